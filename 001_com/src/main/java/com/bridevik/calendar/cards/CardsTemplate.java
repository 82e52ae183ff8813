/*
 * Models a greeting card as up to three sides of template objects (images and text), and derives
 * its page size and print PageFormat from the card type and the current orientation. SetCardType
 * is the single place where type, size, name and both page formats are set together; the wizard
 * constructor builds on it by rotating, adding an image and text lines, and optionally applying a
 * card template. Folded (non-postcard) cards treat the center-fold side as a spread twice the card
 * size, doubling width when vertical and height when horizontal. The template persists in two
 * ways: as a settings map through kTranslator, and as a binary stream through Save and Read, whose
 * field orders must match.
 */
package com.bridevik.calendar.cards;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.commands.CardTemplateChanged;
import com.bridevik.calendar.commands.RotateCardCommand;
import com.bridevik.calendar.dialogs.CardsWizardInfo;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.template.BaseTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectReader;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.CalendarAndCardConstants;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.BridevikConstants;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CardsTemplate extends BaseTemplate implements TemplateCommands, Cloneable, BridevikConstants, CalendarAndCardConstants {

	public static final int kLastCard = 13;

	/**
	 * Number of sides. Index 0 is the front, index kCenterFold is the center of a folded card or
	 * the back of a postcard, and index 2 is the back of a folded card, matching the labels used
	 * in DoPreflight.
	 */
	public static final int kMaxSides = 3;

	public static final int kCenterFold = 1;

	/**
	 * Side index last passed to CreateEmptyPage.
	 */
	public int fCurrentSideIndex;

	/**
	 * Every constructor fills all slots with empty vectors, so methods such as Save and
	 * DoPreflight index sides without null checks; only CleanUp sets them to null.
	 */
	private TemplateObjectVector fSides[] = new TemplateObjectVector[kMaxSides];

	private String fPageType;

	private PageFormat fPageFormat = null;

	/**
	 * Snapshot of the format built for the card type. RestoreDefaultPageFormat puts it back, and
	 * Save and kTranslator.encode call that first, so a changed format is never persisted.
	 */
	private PageFormat fOriginalPageFormat = null;

	private int fCardType;

	private boolean fCardFrameLocked = true;

	private boolean fAccountForBleed = false;

	/**
	 * Delegates with no image folder, no canvas and card type 50.
	 */
	private CardsTemplate()
	{
		this(null, null, 50);
	}

	public CardsTemplate(File defaultImageFolder, DrawingPane aCanvas, int cType)
	{
		super(null, defaultImageFolder, aCanvas);
		// Sides are allocated before SetCardType so every later path can use any side at once.
		for (int i = 0; i < kMaxSides; i++)
		{
			fSides[i] = new TemplateObjectVector(5, 5);
		}
		SetCardType(cType);

	}
	protected File getBastetemplateFolder(){
		return null;
	}

	public CardsTemplate(File defaultImageFolder, DrawingPane aCanvas, CardsWizardInfo wizardInf)
	{
		this(defaultImageFolder, aCanvas, wizardInf.getCardType());
		// isVertical is true when width is less than height, so a rotation happens only when the
		// card's current orientation disagrees with the wizard's landscape choice.
		if (isVertical() != !wizardInf.isLandscape())
		{
			RotatePage();
		}

		File imageFile = wizardInf.getImageFile();
		try
		{
			if (imageFile != null)
			{
				// The image rectangle is grown by the bleed on every edge, so it overhangs the
				// card. For example, bleed 9 on a 360x504 card gives a rectangle at (-9,-9) sized
				// 378x522.
				int bleedval = PrivateLabelManager.getBleedValue();
				// Add the given image to page 0
				TemplateImage timage = new TemplateImage(imageFile);
				Rectangle cardReact = new Rectangle(fPageSize);
				cardReact.grow(bleedval, bleedval);
				timage.SetLocation(new Rectangle(cardReact));
				timage.setImageLocation(wizardInf.getImageLocation(new Rectangle(cardReact.getSize())));
				timage.autoEnhance();
				fSides[0].add(timage);
			}
			// now add the text
			for (int index = 0; index < 2; index++)
			{
				Rectangle page = new Rectangle(fPageSize);
				int slice = 0;
				int onPage = index == 0 ? 0 : 1;
				if (!isPostCard() && onPage == 1)
				{
					if (isVertical())
					{
						page.setLocation(fPageSize.width, 0);
					}
					else
					{
						page.setLocation(0, fPageSize.height);
					}
				}
				page.grow(-18, -18);
				page.grow(-4, -4);
				slice = page.height / 4;
				String cardtext[] = index == 0 ? wizardInf.getFrontCardText() : wizardInf.getBackCardText();
				if (cardtext != null)
				{
					int distance = 4;
					Rectangle textLocs[] = new Rectangle[cardtext.length];
					if (cardtext.length > 0)
					{
						textLocs[0] = new Rectangle(page.x, page.y, page.width, slice - distance);
					}
					if (cardtext.length > 1)
					{
						textLocs[1] = new Rectangle(page.x, page.y + slice + distance, page.width, 2 * slice - 2 * distance);
					}
					if (cardtext.length > 2)
					{
						textLocs[2] = new Rectangle(page.x, page.y + 3 * slice + distance, page.width, slice - distance);
					}
					for (int i = 3; i < cardtext.length; i++)
					{
						textLocs[i] = new Rectangle(page.x, page.y + 3 * slice, page.width, slice);
					}
					for (int i = 0; i < cardtext.length; i++)
					{
						// Null or empty lines add nothing, but they still use up their slot, so
						// the remaining lines keep their positions.
						if (cardtext[i] != null && cardtext[i].length() > 0)
						{
							TemplateText tt = new TemplateText(textLocs[i], cardtext[i], wizardInf.getCardFont(index == 0, i), wizardInf
									.getCardFontColor(index == 0, i), 2, 2);
							fSides[onPage].add(tt);
						}
					}
				}
			}
			// The template command runs after the image and text are added, so it works on the
			// filled sides.
			if (wizardInf.getCardTemplateFile() != null)
			{
				CardTemplateChanged command = new CardTemplateChanged(aCanvas.GetWindow(), aCanvas, this, wizardInf.getCardTemplateMap(), false);
				command.doIt();
			}
		}
		catch (Exception e)
		{
			// Any failure in the image, text or template stage is only logged. The card keeps
			// whatever had been added before the failure.
			Debug.debug("can not load image in card wizard");
			Debug.debug(e);
		}

	}

	public Object doClone(DrawingPane theCanvas) throws Exception
	{
		// Sides and both page formats are deep-copied so the clone can be edited on its own. Both
		// formats must be non-null, as they are after SetCardType or Read.
		CardsTemplate itsClone = (CardsTemplate) super.doClone(theCanvas);
		itsClone.fSides = new TemplateObjectVector[fSides.length];
		for (int i = 0; i < fSides.length; i++)
		{
			itsClone.fSides[i] = (TemplateObjectVector) fSides[i].clone(theCanvas);
		}
		itsClone.fPageFormat = (PageFormat) fPageFormat.clone();
		itsClone.fOriginalPageFormat = (PageFormat) fOriginalPageFormat.clone();
		return itsClone;
	}

	/**
	 * @see com.bridevik.calendar.template.TemplateCommands#CleanUp()
	 */
	public void CleanUp()
	{
		// After this every side slot is null, so methods that index sides directly, such as Save
		// or CountTemplateObjects, must not be called on this template.
		super.CleanUp();
		for (int i = 0; i < kMaxSides; i++)
		{
			fSides[i].removeAllElements();
			fSides[i] = null;
		}
		fPageFormat = null;
		fOriginalPageFormat = null;
	}

	public void RestoreDefaultPageFormat()
	{
		// Assigns the original object itself rather than a copy, so later changes made through
		// fPageFormat also alter the original.
		fPageFormat = fOriginalPageFormat;
	}

	public PageFormat GetPageFormat()
	{
		// Adds bleed only when SetBleedOption(true) was called. GetRemotePageFormat always adds
		// it, and GetLocalPageFormat returns the stored format unchanged.
		return GetPageFormat(fAccountForBleed);
	}

	public PageFormat GetLocalPageFormat()
	{
		return fPageFormat;
	}

	public PageFormat GetRemotePageFormat()
	{
		return GetPageFormat(true);
	}

	public PageFormat GetPageFormat(boolean expand)
	{
		// Bleed is added once per dimension, not on each edge. For example, a vertical folded
		// 360x504 card becomes 720x504 and then grows by kPrintBleed in both width and height,
		// with the imageable area covering the whole paper.
		int expandSize = (expand) ? SyncImage.kPrintBleed : 0;
		Dimension cardSize = fPageSize;

		if (!isPostCard())
		{
			cardSize = (isVertical()) ? new Dimension(fPageSize.width * 2, fPageSize.height) : new Dimension(fPageSize.width, fPageSize.height * 2);
		}
		Paper thePaper = new Paper();
		thePaper.setSize(cardSize.width + expandSize, cardSize.height + expandSize);
		thePaper.setImageableArea(0, 0, cardSize.width + expandSize, cardSize.height + expandSize);
		PageFormat pageFormat = new PageFormat();
		pageFormat.setOrientation(PageFormat.PORTRAIT);
		pageFormat.setPaper(thePaper);
		return pageFormat;
	}

	public void SetPageFormat(PageFormat page)
	{
		fPageFormat = page;
	}

	public boolean CanPrintAtBrideVik()
	{
		CardInfo info = getCardInfo();
		return (info != null) ? PrivateLabelManager.canPrintProduct(info.getProductID()) : false;
	}

	/**
	 * pageType is ignored, so every card type gets the same 360x504 imageable area at the origin.
	 */
	public Paper GetPaper(String pageType)
	{
		// only the imageable area is set; the paper keeps its default size
		Paper thePaper = new Paper();
		thePaper.setImageableArea(0, 0, 360, 504);
		return thePaper;
	}

	public void SetTo12x18Paper()
	{
		Paper thePaper = GetPaper("12X18");
		fPageFormat = new PageFormat();
		fPageFormat.setOrientation(PageFormat.PORTRAIT);
		fPageFormat.setPaper(thePaper);
		fOriginalPageFormat = (PageFormat) fPageFormat.clone();
		// The page size comes from the P12X18 constant, independent of the card type, and the new
		// format becomes the restore point.
		fPageSize = new Dimension(P12X18);
		fPageType = "12X18";
	}

	public void SetBleedOption(boolean option)
	{
		// True if the template is going to account it for bleed
		fAccountForBleed = option;
	}

	public static CardInfo getCardInfo(int cType)
	{
		return CardInfo.getCardInfo(cType);
	}

	public CardInfo getCardInfo()
	{
		return CardInfo.getCardInfo(fCardType);
	}

	private Dimension getCardSize(int cType)
	{
		return (getCardInfo(cType).getCardSize());
	}

	public int getCardType()
	{
		return fCardType;
	}

	public static Set getCardsTypesSet(int subType)
	{
		// Each settings entry is a map holding productID and an optional subType, and a missing
		// subType counts as 2. The result holds the productIDs whose subType equals the argument.
		HashSet set = new HashSet();
		MySettings types = getCarsType();
		Set keys = types.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();)
		{
			Map product = (Map) types.get(iter.next());
			Object pid = product.get("productID");
			Object sub = product.get("subType");
			int subt = (sub == null) ? 2 : ((Integer) sub).intValue();
			if (subType == subt)
				set.add(pid);
		}
		return set;
	}

	/**
	 * Loaded once on first use. If loading fails it stays null, so every later call tries again.
	 */
	static MySettings carTypes = null;

	public static MySettings getCarsType(){
		if (carTypes == null)
		{
			try
			{
				MySettings props = MySettings.factoryMethod();
				props.load(Environment.getCardTypes());
				carTypes = props;
			}
			catch (Exception e)
			{
				Debug.debug("error reading CardTypes.xml", e);
			}
		}
		return carTypes;
	}

	private String getCardName(int cType)
	{
		return (getCardInfo(cType).getCardName());
	}

	public void SetCardType(int cType)
	{
		// The size comes from the card info in its stored orientation, so calling this again
		// discards any earlier rotation. The format is rebuilt and snapshotted as the new
		// original.
		fCardType = cType;
		fPageSize = getCardSize(cType);
		fPageType = getCardName(cType);
		Paper thePaper = GetPaper(fPageType);
		fPageFormat = new PageFormat();
		fPageFormat.setOrientation(PageFormat.PORTRAIT);
		fPageFormat.setPaper(thePaper);
		fOriginalPageFormat = (PageFormat) fPageFormat.clone();
	}

	public void registerToListen(PropertyChangeListener listner)
	{
		for (int i = 0; i < fSides.length; i++)
			if (fSides[i] != null)
				fSides[i].registerToListen(listner);
	}

	public int CountTemplateObjects(int monthIndex, int type)
	{
		// monthIndex is used as the side index, 0 to kMaxSides - 1.
		return fSides[monthIndex].CountElements(type);
	}

	public TemplateObject GetTemplateObject(int monthIndex, int type, int index)
	{
		return fSides[monthIndex].GetEllemnt(type, index);
	}

	/**
	 * Map form of the template. The key "paperSise" is used by both encode and decode, so it must
	 * stay identical in both.
	 */
	public static MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature()
		{
			return "CardsTemplate";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof CardsTemplate;
		}

		public Map encode(Object o)
		{
			MyMap props = new MyMap();
			CardsTemplate template = (CardsTemplate) o;
			// Mutates the template being encoded: the original format is restored before the paper
			// size is read.
			template.RestoreDefaultPageFormat();
			props.put("fPageSize", template.fPageSize);
			for (int i = 0; i < kMaxSides; ++i)
			{
				// Empty sides are left out, and decode rebuilds any missing side as an empty
				// vector.
				if (template.fSides[i] != null && template.fSides[i].size() > 0)
				{
					props.put("fSide" + i, template.fSides[i]);
				}
			}
			if (template.fCurrentTemplate != null)
			{
				props.put("fCurrentTemplate", template.fCurrentTemplate.getAbsolutePath());
			}
			if (template.fImageFolder != null)
			{
				props.put("fImageFolder", template.fImageFolder.getAbsolutePath());
			}
			props.put("fPageType", template.fPageType);
			if (template.fPageFormat != null)
			{
				Dimension d = new Dimension((int) template.fPageFormat.getPaper().getWidth(), (int) template.fPageFormat.getPaper().getHeight());
				props.put("paperSise", d);
			}
			props.put("fCardType", new Integer(template.fCardType));
			return props;
		}

		public Object decode(MyMap map)
		{
			// The constructor runs SetCardType for the stored type. The fields below then
			// overwrite its size, page type and format, using defaults of 360x504, "12X18" and
			// paper 504x360 when keys are missing.
			int type = map.get("fCardType", 55);
			CardsTemplate template = new CardsTemplate(null, null, type);
			template.fPageSize = (Dimension) map.get("fPageSize", new Dimension(360, 504));
			for (int i = 0; i < kMaxSides; ++i)
			{
				template.fSides[i] = (TemplateObjectVector) map.get("fSide" + i);
				if (template.fSides[i] == null)
				{
					template.fSides[i] = new TemplateObjectVector(10, 5);
				}
			}
			String currentTemplate = (String) map.get("fCurrentTemplate");
			if (currentTemplate != null)
			{
				template.fCurrentTemplate = new DebugFile(currentTemplate);
			}
			String imageFolder = (String) map.get("fImageFolder");
			if (imageFolder != null)
			{
				template.fImageFolder = new DebugFile(imageFolder);
			}
			template.fPageType = map.get("fPageType", "12X18");
			Paper thePaper = new Paper();
			Dimension d = (Dimension) map.get("paperSise", new Dimension(504, 360));
			thePaper.setSize(d.width, d.height);
			thePaper.setImageableArea(0, 0, d.width, d.height);
			template.fPageFormat = new PageFormat();
			template.fPageFormat.setPaper(thePaper);
			// The decoded paper becomes the restore point. The orientation is left at PageFormat's
			// default, since setOrientation is not called here.
			template.fOriginalPageFormat = (PageFormat) template.fPageFormat.clone();
			template.fCardType = map.get("fCardType", 55);
			return template;
		}

	};

	public void getImageList(Vector fileList)
	{
		for (int i = 0; i < fSides.length; i++)
		{
			if (fSides[i] != null)
				fSides[i].getImageList(fileList);
		}
	}

	public void postRead(Map fileMap, DrawingPane canvas)
	{
		// Image paths are remapped only when a map is given, but the canvas is always attached.
		if (fileMap != null)
		{
			for (int i = 0; i < fSides.length; i++)
			{
				if (fSides[i] != null)
					fSides[i].postReadImageMapping(fileMap);
			}
		}
		fCanvas = canvas;

	}

	public void Save(CalDataOutputStream stream) throws IOException
	{

		// Stream layout: width, height, side count, then for each side its object count and
		// objects, then the template path ("x" when none), image folder, page type, paper width
		// and height as doubles, and card type. Read expects exactly this order.
		RestoreDefaultPageFormat();
		stream.writeInt(fPageSize.width);
		stream.writeInt(fPageSize.height);
		stream.writeInt(kMaxSides);
		for (int i = 0; i < kMaxSides; i++)
		{
			stream.writeInt(fSides[i].size());
			for (int j = 0; j < fSides[i].size(); j++)
			{
				((TemplateObject) fSides[i].elementAt(j)).Save(stream, this);
			}
		}
		stream.writeUTF((fCurrentTemplate != null) ? fCurrentTemplate.getAbsolutePath() : "x");
		// fImageFolder must be set here, since its path is written without a null check.
		stream.writeUTF(fImageFolder.getAbsolutePath());

		stream.writeUTF(fPageType);
		stream.writeDouble(fPageFormat.getPaper().getWidth());
		stream.writeDouble(fPageFormat.getPaper().getHeight());
		stream.writeInt(fCardType);
	}

	public void RecoverFile(CalDataInputStream stream, int version) throws IOException
	{
		Read(stream, version);
	}

	public void Read(CalDataInputStream stream, int version) throws IOException
	{

		// Versions 1 to 12 share one layout. Any other version leaves the template unchanged.
		switch (version)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			{
				fPageSize = new Dimension(stream.readInt(), stream.readInt());
				// The side count comes from the stream and must not exceed kMaxSides, because each
				// count indexes fSides. Sides beyond the count keep their current contents.
				int maxSides = stream.readInt();
				TemplateObjectReader tr = new TemplateObjectReader();
				for (int i = 0; i < maxSides; i++)
				{

					// Each side is emptied first so objects read from the stream replace, rather
					// than add to, the existing ones.
					fSides[i].removeAllElements();
					int index = stream.readInt();
					for (int j = 0; j < index; j++)
					{
						fSides[i].addElement(tr.Read(stream, version));
					}
				}

				// The "x" placeholder means no current template was saved.
				String currentTemplate = stream.readUTF();
				fCurrentTemplate = "x".equals(currentTemplate) ? null : new DebugFile(currentTemplate);
				fImageFolder = new DebugFile(stream.readUTF());

				fPageType = stream.readUTF();
				Paper thePaper = new Paper();
				double width = stream.readDouble();
				double height = stream.readDouble();
				thePaper.setSize(width, height);

				thePaper.setImageableArea(0, 0, width, height);
				fPageFormat = new PageFormat();
				fPageFormat.setPaper(thePaper);
				fOriginalPageFormat = (PageFormat) fPageFormat.clone();

				fCardType = stream.readInt();
			}
				break;
			default:
				break;
		}

	}

	public void CreateEmptyPage(Vector drawables, int index)
	{
		// Clears the caller's drawables and records the side before building that side's page into
		// them.
		drawables.removeAllElements();
		fCurrentSideIndex = index;
		BuildPage(drawables, fSides[index]);
	}

	public TemplateObjectVector SetPageTemplates(int index, TemplateObjectVector newVector)
	{
		// Swaps the side's vector and notifies the new one's listeners. The caller gets the old
		// vector back, for example to undo the change.
		TemplateObjectVector result = fSides[index];
		fSides[index] = newVector;
		newVector.notifyChange();
		return result;
	}

	public TemplateObjectVector GetPageTemplates(int index)
	{
		return fSides[index];
	}

	public Vector GetAllPageTemplates()
	{
		Vector result = new Vector(fSides.length);
		for (int i = 0; i < fSides.length; i++)
		{
			result.add(fSides[i]);
		}
		return result;
	}

	public String GetPageType()
	{
		// The page type is the card type number as a string. SetPageType parses it back and resets
		// only when the type differs, so setting the same type keeps a rotation.
		return Utils.Num2String(fCardType);
	}

	public Number getProductID()
	{
		return new Integer(getCardInfo(fCardType).getProductID());
	}

	public void SetPageType(String pageType)
	{
		int cType = Utils.String2Num(pageType);
		if (cType != fCardType)
		{
			SetCardType(cType);
		}
	}

	public String GetPageTypeCode()
	{
		return getCardInfo(fCardType).getPageTypeCode();
	}

	public String GetProductName()
	{
		return getCardInfo(fCardType).getProductName();
	}

	public void RotatePage()
	{
		// Hands the swapped dimensions to a rotate command, so a 360x504 card becomes 504x360.
		// This needs an attached canvas.
		RotateCardCommand command = new RotateCardCommand(GetCanvas().GetWindow(), GetCanvas(), this, new Dimension(fPageSize.height, fPageSize.width));
		command.doIt();
	}

	public void setPageSize(Dimension pageSize)
	{
		fPageSize = new Dimension(pageSize);
	}

	public Dimension GetPrintingPageSize()
	{
		return GetPageSize(false);
	}

	public Dimension GetMaxPageSize()
	{
		// Folded cards report their spread size, the largest page they have, while postcards
		// report the single card.
		return GetPageSize(!isPostCard());
	}

	public Dimension GetPageSize()
	{
		boolean foldingSpread = false;
		try
		{
			// Spread size is used only when the canvas is showing the center fold of a folded
			// card. Any exception, for example when no canvas is attached, falls back to the
			// single card size.
			foldingSpread = !isPostCard() && ((fCanvas.GetCurrentPage().GetPageIndex() == kCenterFold));
		}
		catch (Exception e)
		{
			foldingSpread = false;
		}
		return GetPageSize(foldingSpread);
	}

	public Dimension GetPageSize(boolean foldingSpread)
	{

		Dimension result = super.GetPageSize();
		try
		{
			if (foldingSpread)
			{
				if (isVertical())
				{
					result = new Dimension(result.width * 2, result.height);
				}
				else
				{
					result = new Dimension(result.width, result.height * 2);
				}
			}
		}
		catch (Throwable e)
		{
			Debug.debug(e);
		}
		return result;
	}

	public int GetTemplateDocType()
	{
		// Single-sided is checked before postcard. The code is 1 for single-sided, 2 for postcards
		// and 3 for folded cards, negated when landscape, so a landscape postcard gives -2.
		int cardSize = (isSingleSide()) ? 1 : (isPostCard()) ? 2 : 3;
		return (isVertical()) ? cardSize : -cardSize;
	}

	public static int getCardMaxPages(int cardType)
	{
		// Page counts follow the same order as GetTemplateDocType: 1, 2 or 3, with no sign.
		return (isSingleSide(cardType)) ? 1 : (isPostCard(cardType)) ? 2 : 3;
	}

	public boolean isPostCard()
	{
		return isPostCard(fCardType);
	}

	public boolean isSingleSide()
	{
		return isSingleSide(fCardType);
	}

	public static boolean isSingleSide(int cType)
	{
		return getCardInfo(cType).isSingleSide();
	}

	public static boolean isPostCard(int cType)
	{
		return getCardInfo(cType).isPostcard();
	}

	public boolean isLandscape()
	{
		return !isVertical();
	}

	public boolean isVertical()
	{
		return isVertical(fPageSize);
	}

	public static boolean isVertical(Dimension pageSize)
	{
		// A square page is not vertical, so it counts as landscape.
		return (pageSize.width < pageSize.height);
	}

	public List GetAllTemplateImages(boolean filterInternal)
	{
		Vector result = new Vector(20, 10);
		if (fSides != null)
			for (int j = 0; j < fSides.length; j++)
			{
				if (fSides[j] != null)
				{
					// Elements of type 2 are cast to TemplateImage. With filterInternal, internal
					// images are dropped. GetAllImageFiles walks the sides the same way but
					// returns image paths.
					List imageList = fSides[j].GetEllemnts(2);
					for (int i = 0; i < imageList.size(); i++)
					{
						TemplateImage ti = (TemplateImage) imageList.get(i);
						if (!filterInternal || (filterInternal && !ti.isInternalImage()))
							result.add(ti);
					}
				}
			}
		return result;
	}

	public List GetAllImageFiles(boolean filterInternal)
	{
		Vector result = new Vector(20, 10);
		if (fSides != null)
			for (int j = 0; j < fSides.length; j++)
			{
				if (fSides[j] != null)
				{
					List imageList = fSides[j].GetEllemnts(2);
					for (int i = 0; i < imageList.size(); i++)
					{
						TemplateImage ti = (TemplateImage) imageList.get(i);
						if (!filterInternal || (filterInternal && !ti.isInternalImage()))
							result.add(ti.GetImagePath());
					}
				}
			}
		return result;
	}

	public void verifyFileLocations(Map<File, File> map)
	{
		if (fSides != null)
			for (int j = 0; j < fSides.length; j++)
			{
				if (fSides[j] != null)
				{
					fSides[j].verifyFileLocations(map);
				}
			}
	}

	public Vector DoPreflight()
	{
		Vector result = new Vector();
		for (int i = 0; i < kMaxSides; i++)
		{
			// Sides are passed without null checks, so this requires that CleanUp has not run.
			Vector v = Preflight(fSides[i]);
			String h = "";
			if (v.size() > 0)
			{
				if (isPostCard())
				{
					h = (i == 0) ? "Front:" : "Back:";
				}
				else
				{
					// Postcards label side 0 "Front:" and every other side "Back:". Folded cards
					// label sides 0, 1 and 2 as "Front:", "Center" and "Back:".
					h = (i == 0) ? "Front:" : ((i == kCenterFold) ? "Center" : "Back:");
				}
				for (int j = 0; j < v.size(); j++)
				{
					((PreflightItem) v.elementAt(j)).SetLocation(h);
				}

				result.addAll(v);
				v.clear();
			}
		}
		return result;
	}

	public String getTransparencyPagesList()
	{
		// Lists one-based side numbers for sides with any image that can be transparent, after a
		// leading space and each followed by a comma. For example, sides 0 and 2 give " 1,3,", and
		// no such sides give " ".
		String result = " ";

		for (int i = 0; i < kMaxSides; i++)
		{
			if (fSides[i] != null)
			{
				boolean tranparent = false;
				Vector images = fSides[i].GetEllemnts(2);
				for (int j = 0; j < images.size(); j++)
				{
					tranparent |= ((TemplateImage) images.get(j)).canBeTranparent();
				}
				if (tranparent)
				{
					result += "" + (i + 1) + ",";
				}
			}
		}
		return result;
	}

	public int GetDayInfoLayer(int month)
	{
		// Cards have no day-info layer, so every month yields -1.
		return -1;
	}

	public boolean isCardFrameLocled()
	{
		return fCardFrameLocked;
	}

	public void setCardFrameLocled(boolean cardFrameLocled)
	{
		this.fCardFrameLocked = cardFrameLocled;
	}

	public boolean isBackgroundLocked()
	{
		// The background lock follows the card frame lock, so both change together through
		// setCardFrameLocled.
		return isCardFrameLocled();
	}

}
