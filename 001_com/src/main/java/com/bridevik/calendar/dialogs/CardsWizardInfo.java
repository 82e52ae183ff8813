/*
 * Holds the state of a card-making wizard: the print option, card style and type, image file and
 * placement, front and back text with a font and color per line, and the chosen template.
 * factoryMethod builds an instance and can restore part of it from an XML settings file in the
 * user prefs folder, and save writes it back. Card size, sides and orientation come from the
 * CardInfo entry for cardType. getCardTemplateMap turns this state into nested maps keyed "Side1"
 * and "Side2". setCardStyle clears the chosen template file whenever the style changes, and
 * isLandscape and getCardSize can call it, so they can clear it too.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Map;

public class CardsWizardInfo extends WizardInfo {
	/**
	 * Fetched once when the class loads; it supplies the default text color here and the fallback
	 * color in getCardFontColor.
	 */
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	public final static Color kDefaultColor = us.getMediumGrayColor();
	public final static Font kDefaultFont = new Font("Arial", Font.PLAIN, 18);

	public static final boolean kCardFront = true;
	/**
	 * The one settings file that load reads and save overwrites.
	 */
	public static final File kFile = new File(Environment.getUserPrefsFolder(), "cardswizard.xml");

	public static final Dimension kDefaultImageSize = new Dimension(144, 144);

	public static final int kCard550x425 = 8;
	public static final int kPostcard550x425 = 11;
	public static final int kPostcard400x600 = 50;
	public static final int kCard500x700 = 54;
	public static final int kCard550x850 = 10;

	public static final int kCardWallet = 51;
	public static final int kPoostcard400x550 = 50;
	public static final int kCard400x550 = 52;
	public static final int kPoostcard400x800 = 53;
	public static final int kPoostcard500x700 = 55;
	public static final int kPlayingCard = 68;
	public static final int kBusinesssCard = 67;
	public static final int kTraderCard = 69;
	public static final int kUndefined = -1;
	/**
	 * Style codes held in cardStyle rather than cardType: 1 and 2 count as folding cards in
	 * isFoldingCard, 1 and 3 as landscape in isLandscape, and 2 and 4 are portrait.
	 */
	public static final int kLandsacpeCard = 1;
	public static final int kPortaritCard = 2;
	public static final int kLandsacpePostcard = 3;
	public static final int kPortaritPostcard = 4;

	public static CardsWizardInfo factoryMethod(Component parent)
	{
		return factoryMethod(parent, true);
	}

	/**
	 * With load false the instance keeps the field defaults: print flag true, landscape folding
	 * style, type 0, and no image or text.
	 */
	public static CardsWizardInfo factoryMethod(Component parent, boolean load)
	{
		CardsWizardInfo result = new CardsWizardInfo();
		if (load)
		{
			result.load(parent);
		}
		return result;
	}

	private boolean printAtBrideVik = true;
	/**
	 * isLandscape replaces this with a postcard style when it is kUndefined or when the card's
	 * family type is 5.
	 */
	private int cardStyle = kLandsacpeCard;
	private int cardType = 0;
	private RotatedFile imageFile = null;
	/**
	 * Stored in card-size units, so it does not depend on any display scale; null means no
	 * placement has been set.
	 */
	private Rectangle2D.Float imageLocation = null;
	private String[] cardTextFront = null;
	private Font[] cardTextFrontFont = null;
	private Color[] cardTextFrontColor = null;
	private String[] cardTextBack = null;
	private Font[] cardTextBackFont = null;
	private Color[] cardTextBackColor = null;

	private Map fCurrentTemplateMap = null;
	protected File category = null;

	/**
	 * Used as the Side1 background in the non-trader branch of getCardTemplateMap.
	 */
	File fCurrentTemplateFile = null;

	public void load(Component parent)
	{
		try
		{
			// When the file is missing, every field keeps its current value.
			if (kFile.exists())
			{
				MySettings props = MySettings.factoryMethod();
				props.load(kFile);

				printAtBrideVik = props.get("printAtBrideVik", new Boolean(printAtBrideVik));
				cardStyle = props.get("cardStyle", cardStyle);
				cardType = props.get("cardType", cardType);

				// Only the rotation is restored from the settings; the file itself is always the
				// environment's default image.
				File file = Environment.getDefaultImage();

				int rotation = props.get("imageviews_rotation", 0);

				imageFile = new RotatedFile(file, rotation);
			}
		}

		catch (Exception e)
		{
			// Any failure is only printed. Fields assigned before the failure keep their new
			// values.
			System.out.println("exception");

		}

	}

	public void save()
	{
		try
		{
			// Fonts, colors, template and image location are not written. Each text array becomes
			// a nested settings object with keys text0, text1 and so on.
			MySettings props = MySettings.factoryMethod();
			props.put("printAtBrideVik", printAtBrideVik);
			props.put("cardStyle", cardStyle);
			props.put("cardType", cardType);
			// imageFile must be non-null here; otherwise the exception is caught below and nothing
			// is written.
			props.put("imageviews_file", imageFile.getAbsolutePath());
			props.put("imageviews_rotation", imageFile.getRotation());
			if (cardTextFront != null)
			{
				MySettings frontText = MySettings.factoryMethod();
				for (int i = 0; i < cardTextFront.length; i++)
				{
					frontText.put("text" + i, cardTextFront[i]);
				}
				props.put("cardTextFront", frontText);
			}
			if (cardTextBack != null)
			{
				MySettings backText = MySettings.factoryMethod();
				for (int i = 0; i < cardTextBack.length; i++)
				{
					backText.put("text" + i, cardTextBack[i]);
				}
				props.put("cardTextBack", backText);
			}

			props.save(kFile);
		}

		catch (Exception e)
		{
			System.out.println("exception in saving cardsxml");
		}

	}

	public boolean isPrintAtBrideVik()
	{
		return printAtBrideVik;
	}

	public void setPrintAtBrideVik(boolean printAtBrideVik)
	{
		this.printAtBrideVik = printAtBrideVik;
	}

	public int getCardStyle()
	{
		return cardStyle;
	}

	public void setCardStyle(int value)
	{
		// After a style change, callers must set the template file again before building a
		// non-trader template map.
		if (value != cardStyle)
		{
			fCurrentTemplateFile = null;
		}
		this.cardStyle = value;
	}

	public int getCardType()
	{
		return cardType;
	}

	public void setCartType(int cardType)
	{
		this.cardType = cardType;
	}

	public boolean isFoldingCard()
	{
		return (cardStyle == kLandsacpeCard) || (cardStyle == kPortaritCard);
	}

	public boolean isLandscape()
	{
		// This can change cardStyle as a side effect. Example: with style kUndefined and a card
		// 500 wide by 700 high (family type not 5), the style becomes kPortaritPostcard and the
		// method returns false.
		CardInfo ci = CardInfo.getCardInfo(cardType);

		if (cardStyle == kUndefined || ci.getFamilyType() == 5)
		{
			if (ci.getFamilyType() == 5 && !ci.isGift())
			{
				setCardStyle(kPortaritPostcard);
			} else
			{
				Dimension d = ci.getCardSize();
				setCardStyle(d.height > d.width ? kPortaritPostcard : kLandsacpePostcard);
			}
		}
		return (cardStyle == kLandsacpeCard) || (cardStyle == kLandsacpePostcard);
	}

	public Font getCardTextFont(Font[] currentFonts, int index)
	{
		Font result = null;
		// A null array, or an index outside 0 to length-1, gives a new 18-point Arial font instead
		// of throwing.
		if (currentFonts == null || index < 0 || index >= currentFonts.length)
		{
			result = new Font("Arial", Font.PLAIN, 18);
		} else
		{
			result = currentFonts[index];
		}
		return result;
	}

	public MyMap getCardTextItem(boolean front, Rectangle rect, int index)
	{
		// Each getter falls back to a default when index is past the end of its array, so the item
		// is always complete.
		Font textFont = getCardFont(front, index);
		Color textColor = getCardFontColor(front, index);
		String textText = getCardText(index, front);

		MyMap item = new MyMap();
		item.put("itemType", "text");
		item.put("textColor", textColor);
		item.put("textFont", textFont);
		item.put("location", rect);
		item.put("defaultText", textText);
		return item;
	}

	/**
	 * The arrays are kept by reference, and null entries are replaced by " " inside those same
	 * arrays, so the caller sees the change. Every line's font and color is reset, which discards
	 * earlier setCardTextFontColorInfo choices. A null side keeps that side's previous font and
	 * color arrays.
	 */
	public void setCardText(String[] front, String[] back)
	{
		this.cardTextFront = front;
		this.cardTextBack = back;

		// In a store system a near-black color replaces the UI's medium gray.
		Color defColor = (PrivateLabelManager.inStoreSystem()) ? new Color(0, 5, 0) : kDefaultColor;

		if (front != null)
		{
			cardTextFrontFont = new Font[front.length];
			cardTextFrontColor = new Color[front.length];
			for (int i = 0; i < front.length; i++)
			{
				cardTextFrontFont[i] = new Font("Arial", Font.PLAIN, 18);
				cardTextFrontColor[i] = defColor;
				if (cardTextFront[i] == null)
				{
					cardTextFront[i] = " ";
				}
			}
		}
		if (back != null)
		{
			cardTextBackFont = new Font[back.length];
			cardTextBackColor = new Color[back.length];
			for (int i = 0; i < back.length; i++)
			{
				cardTextBackFont[i] = new Font("Arial", Font.PLAIN, 18);
				cardTextBackColor[i] = defColor;
				if (cardTextBack[i] == null)
				{
					cardTextBack[i] = " ";
				}
			}
		}
	}

	public void setCardTextFontColorInfo(boolean front, int index, Font font, Color color)
	{
		// setCardText must already have built this side's arrays and index must be in range, or
		// this throws.
		if (front)
		{
			cardTextFrontFont[index] = font;
			cardTextFrontColor[index] = color;
		} else
		{
			cardTextBackFont[index] = font;
			cardTextBackColor[index] = color;
		}
	}

	public String[] getFrontCardText()
	{
		return cardTextFront;
	}

	public String[] getBackCardText()
	{
		return cardTextBack;
	}

	public String getCardText(int index, boolean frontPage)
	{
		if (frontPage)
		{
			// Only the upper bound is checked: an index past the end gives "", but a negative
			// index throws.
			return (cardTextFront != null && index < cardTextFront.length) ? cardTextFront[index] : "";
		} else
		{
			return (cardTextBack != null && index < cardTextBack.length) ? cardTextBack[index] : "";
		}
	}

	public Font getCardFont(boolean frontPage, int index)
	{
		if (frontPage)
		{
			// The fallback here is 14-point, while setCardText and getCardTextFont use 18.
			return (cardTextFrontFont != null && index < cardTextFrontFont.length) ? cardTextFrontFont[index] : new Font("Arial", Font.PLAIN, 14);
		} else
		{
			return (cardTextBackFont != null && index < cardTextBackFont.length) ? cardTextBackFont[index] : new Font("Arial", Font.PLAIN, 14);
		}
	}

	public Color getCardFontColor(boolean frontPage, int index)
	{
		if (frontPage)
		{
			// A missing color falls back to the UI's darkest gray.
			return (cardTextFrontColor != null && index < cardTextFrontColor.length) ? cardTextFrontColor[index] : us.getDarkestGrayColor();
		} else
		{
			return (cardTextBackColor != null && index < cardTextBackColor.length) ? cardTextBackColor[index] : us.getDarkestGrayColor();
		}
	}

	public boolean singleSideCard()
	{
		CardInfo ci = CardInfo.getCardInfo(cardType);

		return ci.isSingleSide();
	}

	public Dimension getCardSize()
	{
		CardInfo ci = CardInfo.getCardInfo(cardType);
		// The orientation comes from isLandscape, so this call can also update cardStyle.
		return ci.getCardSize(isLandscape());
	}

	public File getCardTemplateFile()
	{
		return fCurrentTemplateFile;
	}

	public void setCardTemplateFile(File templateFile)
	{
		fCurrentTemplateFile = templateFile;
	}

	public void setCardTemplateMap(Map templateMap)
	{
		fCurrentTemplateMap = templateMap;
	}

	public Map getCardTemplateMap()
	{
		// Trader cards fill text into the stored template map. Every other type gets a fresh map
		// built from the template file and the back text.
		Map result = new MyMap();
		if (getCardType() == CardsWizardInfo.kTraderCard)
		{
			// The stored map itself is passed on and returned, not a copy; it is null if never
			// set.
			result = fCurrentTemplateMap;

			if (cardTextFront != null)
			{
				for (int i = 0; i < cardTextFront.length; i++)
				{
					if (cardTextFront[i] != null && cardTextFront[i].length() > 0)
					{
						CardTemplateChooserDialog.replaceTextItem(result, "Side1", "item" + (i + 2), cardTextFront[i]);
					}
				}
			}
			if (cardTextBack != null)
			{
				for (int i = 0; i < cardTextBack.length; i++)
				{
					if (cardTextBack[i] != null && cardTextBack[i].length() > 0)
					{
						CardTemplateChooserDialog.replaceTextItem(result, "Side2", "item" + (i + 2), cardTextBack[i]);
					}
				}
				if (cardTextFront != null && cardTextFront.length > 1 && cardTextFront[1] != null)
				{
					CardTemplateChooserDialog.replaceTextItem(result, "Side2", "item9", cardTextFront[1]);
				}
				if (cardTextFront != null && cardTextFront.length > 0 && cardTextFront[0] != null)
				{
					CardTemplateChooserDialog.replaceTextItem(result, "Side2", "item8", cardTextFront[0]);
				}
			}

		}

		else
		{
			MyMap front = new MyMap();
			MyMap item1 = new MyMap();
			item1.put("itemType", "background");
			// A template file must be set, or this throws a NullPointerException.
			item1.put("fileName", fCurrentTemplateFile.getAbsolutePath());
			front.put("item1", item1);
			result.put("Side1", front);

			if (cardTextBack != null && cardTextBack.length > 0)
			{
				// The back side is inset 18 on every edge. Bands are a quarter of the inset page
				// height, with 4 kept between bands.
				Rectangle page = new Rectangle(getCardSize());
				page.grow(-18, -18);

				int slice = page.height / 4;
				Rectangle[] textLocs = new Rectangle[cardTextBack.length];
				int distance = 4;

				if (cardTextBack.length > 0)
				{
					// With card height 400, page height is 364 and slice = 91. Text 0 is at y 18 with
					// height 87, text 1 at y 113 with height 174, and text 2 at y 295 with height 87.
					textLocs[0] = new Rectangle(page.x, page.y, page.width, slice - distance);
				}
				if (cardTextBack.length > 1)
				{
					textLocs[1] = new Rectangle(page.x, page.y + slice + distance, page.width, 2 * slice - 2 * distance);
				}
				if (cardTextBack.length > 2)
				{
					textLocs[2] = new Rectangle(page.x, page.y + 3 * slice + distance, page.width, slice - distance);
				}
				for (int i = 3; i < cardTextBack.length; i++)
				{
					textLocs[i] = new Rectangle(page.x, page.y + 3 * slice, page.width, slice);
				}

				MyMap back = new MyMap();
				for (int i = 0; i < cardTextBack.length; i++)
				{
					// Items are numbered from item1, and item i+1 gets line i's text, font and
					// color.
					back.put("item" + (i + 1), getCardTextItem(false, textLocs[i], i));
				}
				result.put("Side2", back);
			}

		}
		return result;
	}

	/**
	 * @return Returns the imageFile.
	 */
	public RotatedFile getImageFile()
	{
		return imageFile;
	}

	/**
	 * @param imageFile
	 *            The imageFile to set.
	 */
	public void setImageFile(RotatedFile imageFile)
	{
		this.imageFile = imageFile;
	}

	public Rectangle getImageLocation(Rectangle newBounds)
	{
		Rectangle result = null;
		if (imageLocation != null)
		{
			// Converts from card units to the new bounds. Example: card width 500 and stored
			// (100,50,200,200) with newBounds width 250 give scale 0.5 and (50,25,100,100).
			// Origins are floored and sizes are ceiled.
			float scale = (float) newBounds.width / getCardSize().width;
			result = new Rectangle((int) Math.floor(imageLocation.x * scale), (int) Math.floor(imageLocation.y * scale), (int) Math.ceil(imageLocation.width * scale),
					(int) Math.ceil(imageLocation.height * scale));
			// The check uses newBounds together with its origin; a rectangle that does not fit is
			// centered on newBounds instead.
			if (!newBounds.contains(result))
			{
				result = GeometricTransforms.centerRectOnRect(result, newBounds);
			}
		}
		return result;
	}

	public void resetImageLocation()
	{
		imageLocation = null;
	}

	public void setImageLocation(Rectangle bounds, Rectangle srcBounds)
	{
		// This is the inverse of getImageLocation. Example: srcBounds width 250 and card width 500
		// give scale 2, so bounds (50,25,100,100) are stored as (100,50,200,200).
		float scale = (float) this.getCardSize().width / srcBounds.width;
		imageLocation = new Rectangle2D.Float(bounds.x * scale, bounds.y * scale, bounds.width * scale, bounds.height * scale);
	}

	public File getCategory()
	{
		return category;
	}

	public void setCategory(File category)
	{
		this.category = category;
	}

}
