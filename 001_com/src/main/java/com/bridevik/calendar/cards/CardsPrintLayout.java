/*
 * Describes where cards go on a printed sheet: a card type id, a name, a description, a paper
 * size, a bleed and one rectangle per card slot. A static block fills a shared list with ten fixed
 * layouts, five for a 612x792 page and five for a 595x841 page. getLayouts keeps the fixed layouts
 * whose slot size equals the card's on-page size in either orientation. If none fit, it builds one
 * computed grid layout per paper size with getGenericLayout.
 */
package com.bridevik.calendar.cards;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikConstants;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

public class CardsPrintLayout implements BridevikConstants
{
	private final int card_type;
	private final String fName;
	private final String fDescription;
	private final Dimension fSize;
	private final int fBleed; 
	/**
	 * Slots are in page coordinates, one per card on the sheet. The array is stored as given, not
	 * copied.
	 */
	private final Rectangle[] fLocations;


	public CardsPrintLayout(int card_type, String name, String description, Dimension size, int bleed, Rectangle[] locations)
	{
		this.card_type = card_type;
		fName = name; 
		fDescription = description;
		fSize = size;
		fBleed = bleed;
		fLocations = locations;
	}
	
	public int getCardType()
	{
		return card_type;
	}
	public String getName()
	{
		return fName;
	}
	public String getDescription()
	{
		return fDescription;
	}
	public Dimension getSize()
	{
		return fSize;
	}
	public int getBleed()
	{
		return fBleed;
	}

	/**
	 * An index outside 0..length-1 gives null rather than an exception.
	 */
	public Rectangle getLocation(int index)
	{
		return index < 0 || index >= fLocations.length ? null : fLocations[index];
	}
	
	/**
	 * returns the size that the a single card/calendar/page should be on the page.
	 * @throws Error if the locations are not all the same size (rotation allowed)
	 */
	public Dimension getSingleSize() {
		// Needs at least one slot, or this line throws ArrayIndexOutOfBoundsException; every fixed
		// layout has one or more, and a computed layout has h*v, at least 1. A rotated slot counts
		// as the same size, so 432x288 and 288x432 pass, and the first slot's size is returned.
		Rectangle first = fLocations[0];
		for (int i = 1; i < fLocations.length; i++)
		{
			Rectangle r = fLocations[i];
			if (r.width != first.width || r.height != first.height )
			{
				if (r.width != first.height || r.height != first.width )
				{
					throw new Error("argh");
				}
			}
		}
		return first.getSize();
	}
	
	public int getNumberOfLayouts()
	{
		return fLocations.length; 
	}
	
	@Override
	public String toString()
	{
		StringBuffer result= new StringBuffer();
		result.append(Messages.getString("CardsPrintLayout.NAME") + getName() + newline); //$NON-NLS-1$
		result.append(Messages.getString("CardsPrintLayout.DESC") + getDescription() + newline); //$NON-NLS-1$
		result.append(Messages.getString("CardsPrintLayout.ID") + getCardType() + newline); //$NON-NLS-1$
		result.append(Messages.getString("CardsPrintLayout.SIZE") + getSize().width+ "x" + getSize().height + newline); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < fLocations.length; i++)
		{
			Rectangle r = fLocations[i];
			// A null slot is printed as the word null instead of its coordinates.
			result.append("	" + i  //$NON-NLS-1$
					+ ": "  //$NON-NLS-1$
					+ (r == null? null :  (r.x +  "x" + r.y + ", " + r.width + "x" + r.height)) + newline); //$NON-NLS-1$ //$NON-NLS-2$
		}
		result.append(newline);
		return result.toString();
	}
	
	/**
	 * returns all of the layouts that can be used to print calendars/cards.
	 */
	public static Vector getAll()
	{
		// Hands out a new Vector, so callers that add or remove entries leave the shared list
		// unchanged; the layout objects inside are still shared.
		return new Vector(layouts);  
	}
	
	private static final Vector layouts = new Vector();
	static
	{
		// A Throwable part way through is only logged, so the layouts added before it stay in the
		// list and the rest are lost.
		try
		{
			layouts.add(	new CardsPrintLayout(1,
					/*name*/ "4 x 6 Postcard (2 per page) (US)",
					/*desc*/ "2 4 x 6 postcards on  a single US page. (AVERY 5389)", 
					/*size*/ new Dimension(612, 792), 
					/*bleed*/ 0,
					new Rectangle[]
					                {
							   			new Rectangle(90,  54,  432, 288),
							   			new Rectangle(90, 450,  432, 288),
									}

			));
			
			
			layouts.add(	new CardsPrintLayout(2,
					/*name*/ "4.25 x 5.5 Postcard (4 per page) (US)",
					/*desc*/ "4 4.25 x 5.5 postcards on  a single US page. (AVERY 3263, 8383, 8387, 8577)",
					/*size*/ new Dimension(612, 792),
					/*bleed*/ 0, 
					new Rectangle[]
						               {
										new Rectangle(  0,   0, 306, 396), 
										new Rectangle(306,   0, 306, 396),
										new Rectangle(  0, 396, 306, 396), 
										new Rectangle(306, 396, 306, 396),
						               }
			));
			
			layouts.add(	new CardsPrintLayout(3,
					/*name*/ "4.25 x 5.5 Note Card (2 per page) (US)",
					/*desc*/ "4 4.25 x 5.5 note cards on  a single US page.",
					/*size*/ new Dimension(612, 792),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle(  0, 0,   612, 396), 
										new Rectangle(  0, 396, 612, 396),
									   }
			));
			
			layouts.add(	new CardsPrintLayout(4,
					/*name*/ "8.5 x 5.5 Greeting Card (1 half fold) (US)",
					/*desc*/ "8.5 x 5.5 folded Cards on  a single US page. (AVERY 200, 3251, 3252, 3260, 3265, 3269, 3297, 3375, 3378, 3382, 8316)",
					/*size*/ new Dimension(612, 792),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle(  0, 0, 612, 792),
						 			  }	
	       ));
			
			layouts.add(	new CardsPrintLayout(5,
					/*name*/ "5 x 7 Greeting Card (1 half fold) (US)",
					/*desc*/ "5 x 7 folded Cards on  a single US page.",
					/*size*/ new Dimension(612, 792),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle(126, 144, 360, 504), 
						 			  }	
	       ));
			
			layouts.add(	new CardsPrintLayout(6,
					/*name*/ "4 x 6 Postcard (2 per page) (A4)",
					/*desc*/ "2 4 x 6 postcards on  a single A4 page.",
					/*size*/ new Dimension(595, 841), 
					/*bleed*/ 0,
					new Rectangle[]
					                {
							   			new Rectangle(  81,  66, 432, 288),
							   			new Rectangle(  81, 487, 432, 288)
									}

			));
			
			
			layouts.add(	new CardsPrintLayout(7,
					/*name*/ "4.25 x 5.5 Postcard (4 per page) (A4)",
					/*desc*/ "4 4.25 x 5.5 postcards on  a single A4 page.",
					/*size*/ new Dimension(595, 841),
					/*bleed*/ 0, 
					new Rectangle[]
						               {
										new Rectangle(  0,  12, 300, 396), 
										new Rectangle(300,   0, 300, 396),
										new Rectangle(  0, 420, 300, 396), 
										new Rectangle(300, 420, 300, 396),
						               }
			));
			
			layouts.add(	new CardsPrintLayout(8,
					/*name*/ "4.25 x 5.5 Note Card (2 per page) (A4)",
					/*desc*/ "4 4.25 x 5.5 note cards on  a single A4 page.",
					/*size*/ new Dimension(595, 841),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle( 0,   0, 595, 420), 
										new Rectangle( 0, 420, 595, 420),
									   }
			));
			
			layouts.add(	new CardsPrintLayout(9,
					/*name*/ "8.5 x 5.5 Greeting Card (1 half fold) (A4)",
					/*desc*/ "8.5 x 5.5 folded Cards on  a single A4 page.",
					/*size*/ new Dimension(595, 841),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle(0, 0, 595, 841),
						 			   }	
	       ));
			
			layouts.add(	new CardsPrintLayout(10,
					/*name*/ "5 x 7 Greeting Card (1 half fold) (A4)",
					/*desc*/ "5 x 7 folded Cards on  a single A4 page.",
					/*size*/ new Dimension(595, 841),
					/*bleed*/ 0,
					new Rectangle[]
						               {
										new Rectangle(117, 168, 360, 504), 
						 			  }	
	       ));
		}
		catch(Throwable e)
		{
			Debug.debug(e);
		}
	}
	

	/**
	 * Example: a folded card of 306x396 is 612x396 on the page. That matches only the 612x396
	 * slots of layout 3, so the result holds that one layout. The fixed slot sizes all agree
	 * within each layout, so getSingleSize does not throw here.
	 */
	public static Vector getLayouts(CardInfo cardinfo)
	{
		Vector result = new Vector();
		
		Dimension card_d =  cardinfo.getCardSizeOnPage();		
		for (int i = 0; i < layouts.size(); i++)
		{
			CardsPrintLayout layout = (CardsPrintLayout)layouts.get(i);
			Dimension d = layout.getSingleSize();

		 
			// The second test lets a portrait card use a landscape slot and the reverse.
			if (card_d.equals(d) || card_d.equals(new Dimension(d.height, d.width)))
			{
				result.add(layout);
			}
		}
		
		// The generic fallback runs only when no fixed layout fits, and it always adds exactly
		// two: letter first, then A4.
		if (result.size() < 1)
		{
			result.add(getGenericLayout(cardinfo, card_d, new Dimension(612, 792), "US Letter")); //$NON-NLS-1$
			result.add(getGenericLayout(cardinfo, card_d, new Dimension(595, 841), "A4")); //$NON-NLS-1$
		}
		
		return result;
	}

	/**
	 * Lays the card out as an even grid inside a 36-unit margin. Example on 612x792 with a 200x300
	 * card: the printable area is 540x720, and upright gives 2x2=4 against 1x3=3 rotated, so
	 * upright is kept. Spacing is 140 across and 120 down, and the slots start at x 36 and 376, y
	 * 36 and 456.
	 */
	private static CardsPrintLayout getGenericLayout(CardInfo card_info, Dimension card_d, Dimension paper_d, String paper_name)
	{
		// The on-page size already spans both halves of a folded card.
		// -1 marks a computed layout rather than one of the fixed ones.
		int card_type = -1;
		String params[] = new String []{ paper_name };
		String name = Messages.getString("CardsPrintLayout.MESSAGE1",params); //$NON-NLS-1$
		String description = Messages.getString("CardsPrintLayout.MESSAGE3") + "\n\n" + Messages.getString("CardsPrintLayout.MESSAGE4") + "\n\n" +  Messages.getString("CardsPrintLayout.MESSAGE5"); //$NON-NLS-1$
		int bleed = 0;
		int margin = 36;
		
		int printable_width = paper_d.width - 2*margin;
		int printable_height = paper_d.height - 2*margin;

		// Integer division counts the whole cards that fit. Math.max keeps at least one even when
		// the card is larger than the printable area, and that card is then centred and may run
		// past the margin.
		int h = Math.max(1, printable_width/card_d.width);
		int v = Math.max(1, printable_height/card_d.height);

		int card_count =  h*v;
		//now find the other orientation to see if it is better
		
		int h1 = Math.max(1, printable_width/card_d.height);
		int v1 = Math.max(1, printable_height/card_d.width);
		
		int card_count1 =  h1*v1;
		// On a tie the rotated orientation wins, and card_d is swapped so the slots below use the
		// rotated size.
		if (card_count1 >= card_count)
		{
			card_count = card_count1;
			h = h1;
			v = v1;
			card_d = new Dimension(card_d.height, card_d.width);
		}
		 
		// The space left over is shared evenly between the gaps, so the outer cards sit on the
		// margins. Any remainder lost to integer division is split by the centring below.
		int h_spacing = h <= 1 ? 0 : (printable_width - h*card_d.width)/(h-1);
		int v_spacing = v <= 1 ? 0 : (printable_height - v*card_d.height)/(v-1);

		// Row and column extents are recomputed from the rounded spacing so the grid can be
		// centred inside the printable area.
		int row_width = h*card_d.width + (h-1)*h_spacing;
		int column_height = v*card_d.height + (v-1)*v_spacing;

		int left = margin + (printable_width - row_width)/2;
		int top = margin + (printable_height - column_height)/2;
		
		Rectangle[] locations = new Rectangle[card_count]; 
		for (int i = 0; i < h; i++)
		{
			for (int j = 0; j < v; j++)
			{
				int x = left + i*h_spacing + i*card_d.width;
				int y = top + j*v_spacing + j*card_d.height;
				Rectangle r = new Rectangle(x, y, card_d.width, card_d.height);
				// Slots are numbered row by row, left to right and then top to bottom. Because
				// card_count is h*v, every array entry is filled.
				locations[i + j*h] = r;
			}
		}
		// The final card count is appended to the description through a message parameter.
		String params1 [] = new String [] { (card_count + "") }; //$NON-NLS-1$
		description = description + "  " + Messages.getString("CardsPrintLayout.MESSAGE6",params1); //$NON-NLS-1$ //$NON-NLS-2$
		return new CardsPrintLayout(card_type, name, description, paper_d, bleed, locations);
	}
}
