package com.bridevik.calendar.cards;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.util.CalendarAndCardConstants;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.BridevikConstants;

import java.awt.Dimension;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class CardInfo implements BridevikConstants, CalendarAndCardConstants
{
	private final Dimension fCardSize;
	private final String    fCardName;
	private final String    fPageTypeCode;
	private final String    fProductName;
	protected final String _thumbName;
	private final boolean   fIsPostcard;
	private final int product_id;
	private final int card_type_id;
	private final boolean folded;
	private final boolean home_printing;
	private final boolean singleSide;
	private final int familyType;
	private final boolean fIsGift;
	private final boolean showFrames;

	public CardInfo(int card_type_id, Dimension cardSize, String cardName, String pageTypeCode, String thumbName, String product_name, boolean isPostcard, boolean sSide, int product_id, boolean folded, boolean home_printing, int familyType, boolean isGift, boolean showFrames)
	{
		fCardSize = cardSize;
		fCardName = cardName;
		fPageTypeCode = pageTypeCode;
		fProductName = product_name;
		fIsPostcard = isPostcard;
		// A null thumbName becomes the product id followed by .png, so product 42 gets 42.png.
		_thumbName = thumbName != null ? thumbName : "" + product_id + ".png";
		this.product_id = product_id;
		this.card_type_id = card_type_id;
		this.folded = folded;
		this.home_printing = home_printing;
		this.singleSide = sSide;
		this.familyType = familyType; 
		fIsGift = isGift;
		this.showFrames = showFrames;
		
	}
	
	public boolean shouldShowFrames() {
		return showFrames;
	}
	
	public boolean isSingleSide()
	{
		return singleSide;
	}
	
	/**
	 * If true the width is greater that the height
	 */
	public boolean isLandscape()
	{
		Dimension d = getCardSize();
		return d.width > d.height;
	}

	public int getProductID()
	{
		return product_id;
	}
	public int getCardTypeID()
	{
		return card_type_id;
	}

	/**
	 * Returns the stored size when it already has the requested orientation, otherwise width and
	 * height swapped: a 300x400 card asked for landscape gives 400x300. A square card is never
	 * landscape, so both requests give the same size.
	 */
	public Dimension getCardSize(boolean landscape)
	{
		return landscape == isLandscape()? getCardSize() : new Dimension(fCardSize.height, fCardSize.width);
	}

	
	/**
	 * returns a copy of the size of the card.
	 */
	public Dimension getCardSize()
	{
		return new Dimension(fCardSize);
	}
	
	/**
	 * gets the sizeon the page. so if the product is a folded card (ie card.isFolded())
	 * then the width of the card on the page will be double the width of the card
	 */
	public Dimension getCardSizeOnPage() 
	{
		if (folded)
		{
			// Two panels side by side on the sheet: a 306x396 folded card needs 612x396 on the
			// page.
			return new Dimension(fCardSize.width*2, fCardSize.height); 
		}
		else
		{
			// This is the stored instance, not a copy as getCardSize returns, so callers must not
			// modify it.
			return fCardSize;
		}  
	}
	
	public String getCardName()
	{
		return fCardName;
	}
	
	public String getPageTypeCode()
	{
		return fPageTypeCode;
	}

	public String getProductName()
	{
		return fProductName;
	}

	/**
	 * if true then the card is to be printed on home printers.
	 */
	public boolean isHomePrinting()
	{
		return home_printing;
	}

	public boolean isPostcard() {
		return fIsPostcard;
	}
	
	/**
	 * if True if the card is printed on one sheet of paper that is then folded in half
	 * to make 4 pages.  like a greeting card printed on folded card.
	 * <p>
	 * Some Postcard printed pages have 4 postcards one the single side.  
	 * These are not considered Folded cards.
	 * <p>
	 * if true the width of the getCardSizeOnPage() will be twice that of getCardSize()
	 */
	public boolean isFolded()
	{
		return folded;
	}

	public String getThumbName()
	{
		return _thumbName;
	}

	/**
	 * returns true if a supported card of the given subType is a gift.
	 */
	public static boolean supportsGifts(int subType)
	{
		// Only cards shown by the current private label are searched.
		List supported = CardInfo.getSupportedCardList();
		for (Iterator it = supported.iterator(); it.hasNext();)
		{
			CardInfo info = (CardInfo) it.next();
			if ((info.getFamilyType() == subType) && info.isGift())
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean supportsCards(int subType)
	{
		// Matches the family type alone, so gift and non-gift cards both count.
		List supported = CardInfo.getSupportedCardList();
		for (Iterator it = supported.iterator(); it.hasNext();)
		{
			CardInfo info = (CardInfo) it.next();
			if ((info.getFamilyType() == subType))
			{
				return true;
			}
		}
		return false;
	}

	public static void forceReloadProductList() {
		// Clearing the cache makes the next lookup read the card types file again.
		cards = null;
	}
	
	/**
	 * returns true if the product supports cards or gifts.
	 */
	public static boolean supportsCards()
	{
		return CardInfo.getSupportedCardList().size() > 0 ? true : false;
	}

	
	/**
	 * gets the cards shown by the current private label, sorted by size.
	 */
	public static List getSupportedCardList() {
		final Vector v = getCardsInfo();
		final Vector result = new Vector();
		for (Iterator it = v.iterator(); it.hasNext();)
		{
			CardInfo info = (CardInfo) it.next(); 
			//this call determines if the product should be supported by the current private label
			if (PrivateLabelManager.shouldShowProduct(info.getProductID()))
			{
				result.add(info);
			}
		}

		/*now sort the list by size, smallest first, and finally postcard to 
		 non postcard. */
		Collections.sort(result, new Comparator() {
			public int compare(Object arg0, Object arg1) 
			{
				int result = 0;
				CardInfo ci1 = (CardInfo)arg0;
				CardInfo ci2 = (CardInfo)arg1;				
				Dimension size1 = ci1.getCardSize();
				Dimension size2 = ci2.getCardSize();
				//make the size wide were wide > height
				size1 = size1.width > size1.height ? size1 : new Dimension(size1.height, size1.width);
				size2 = size2.width > size2.height ? size2 : new Dimension(size2.height, size2.width);
				if (size1.width < size2.width)
				{
					result = -1;
				}
				else if (size1.width > size2.width)
				{
					result = 1;
				}
				else if (size1.height < size2.height)
				{
					result = -1;
				}
				else if (size1.height > size2.height)
				{
					result = 1;
				}
				else
				{
					//just doing this to make postcards early in the list
					//for greeting card with the same size as a postcard
					result = ci1.isPostcard() == ci2.isPostcard() ? 0 : (ci1.isPostcard() ? -1 : 1);
				}
				
				return result;
			}
		});
		
		return result;
	}
	
	private static Vector getCardsInfo() 
	{
		// Loads once and caches the result in cards. Every entry needs cardWidth, cardHeight,
		// pageTypeCode, isPostcard, singleSide, productID and homePrinting. An entry with a missing
		// or wrongly typed value is logged and skipped; the other entries are kept. If the file
		// cannot be loaded, nothing is cached, an empty Vector is returned and the next call tries
		// again.
		if (cards == null)
		{
			try
			{
				File file = Environment.getCardTypes();
				MySettings props = MySettings.factoryMethod();
				props.load(file);
				int i = 0;
				Vector loaded = new Vector(20, 10);
				
				for(Enumeration e = props.elements(); e.hasMoreElements(); )
				{
					try
					{
					Map map = (Map)e.nextElement();
					int width = ((Integer)map.get("cardWidth")).intValue();
					int height = ((Integer)map.get("cardHeight")).intValue();
					String pageTypeCode = 		(String)map.get("pageTypeCode");
					String product_name = 		(String)map.get("productName");
					String thumbFilename = 		(String)map.get("thumbnailName"); 
					boolean isPostcard =	((Boolean)map.get("isPostcard")).booleanValue();
					boolean singleSide =	((Boolean)map.get("singleSide")).booleanValue();
					int productID =         ((Integer)map.get("productID")).intValue();
				
					//subType may be missing; then the family type is -1.
					Object o = map.get("subType");
					int familyType = o != null? ((Integer)o).intValue() : -1;
					boolean homePrinting = ((Boolean)map.get("homePrinting")).booleanValue();
					// Negative ids use an underscore, so -7 gives ProductName._7 and 12 gives
					// ProductName.12.
					String key = "ProductName." + (productID < 0? "_" : "") + Math.abs(productID); 
					String newName = Messages.getString(key);
					// A result of the form !key! counts as no translation, and the name from the
					// file is kept.
					if (!newName.equalsIgnoreCase("!" + key + "!")) 
						product_name = newName;
					
					//the gift flag may be stored as a Boolean or as an Integer
					o = map.get("isGift");
					// Only the Integer 1 counts as a gift, and a missing flag means not a gift.
					boolean isGift = o == null ? false : 
						(o instanceof Boolean ? ((Boolean)o).booleanValue() : (((Integer)o).intValue() == 1));
					
					boolean showFrames = false;
					o = map.get("showFrames");
					// Without an explicit setting, frames are off for family types 3, 5 and 6 and
					// for gifts, and on otherwise.
					if (o == null)
						showFrames = familyType == 5 || familyType == 6 || familyType == 3 || isGift ? false : true;
					else 
						showFrames = ((Boolean)o).booleanValue();
					
					// The page type code must be numeric because it becomes the card type id.
					// Otherwise a NumberFormatException skips the entry. Every non-postcard is
					// treated as folded, and the product name also serves as the card name.
					CardInfo cinfo = new CardInfo(new Integer(pageTypeCode), new Dimension(width, height), product_name, pageTypeCode, thumbFilename, product_name, isPostcard, singleSide, productID, !isPostcard, homePrinting, familyType, isGift, showFrames);
					loaded.add(cinfo);
					}
					catch(Exception ex)
					{
						Debug.debug("bad entry in CardTypes.xml", ex);
					}
				}	
				cards = loaded;
			}
			catch(Exception e)
			{
				Debug.debug("can not find/load CardTypes.xml", e);
			}
			
		}
	
		return cards != null ? cards : new Vector();
	}
	
	private static Vector   cards = null; 

	/**
	 * gets the card information from the product id. 
	 * @param product_id
	 */
	public static CardInfo getCardInfoByProduct(int product_id)
	{
		// Searches every loaded card, not only those the private label shows.
		Vector info = getCardsInfo();
		for (int i = 0; i < info.size(); i++)
		{
			CardInfo card = (CardInfo)info.get(i);
			if (card.product_id == product_id)
			{
				return card;
			}			
		}
		
		//otherwise look for the page type code
		for (int i = 0; i < info.size(); i++)
		{
			CardInfo card = (CardInfo)info.get(i);
			if (card.fPageTypeCode != null && card.fPageTypeCode.trim().equalsIgnoreCase(("" + product_id).trim()))
			{
				return card;
			}
		}
		//otherwise fall back to the first card, so the Error below is thrown only when no cards
		//were loaded
		if (info.size() > 0)
		{
			return (CardInfo)info.get(0);
		}
		throw new Error("product_id: " + product_id);	
	}

	/**
	 * same as getCardInfoByProduct(int)
	 * @param card_type_id
	 */
	public static CardInfo getCardInfo(int card_type_id)
	{
		return CardInfo.getCardInfoByProduct(card_type_id);
	}
	
	
	public static Vector getAll()
	{
		return getCardsInfo();
	}

	
	public int getFamilyType()
	{
		return familyType;
	}

	/**
	 * Returns true if the card is a gift card.
	 */
	public boolean isGift() {
		return fIsGift;
	}
	
}
