/*
 * Lets the user pick a card frame template from tabs of thumbnails, one tab per category, and
 * turns the pick into a map describing the card's sides; it also holds a batch routine that builds
 * those thumbnails. The static folder fields are reassigned by every dialog's init, so the static
 * helpers fileToThumb and thumbToFile resolve paths against the folders of the most recently built
 * dialog. Tabs come from the subfolders of CardsImages, and each tab lists the files under
 * Thumbnails/<category> whose orientation matches the dialog. processCardTemplates writes those
 * thumbnails. getResult and getResultMap map the selected thumbnail back to a frame file and wrap
 * it as Side1, plus Side2 for trader cards.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.FrameInfo;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * This class is represents a dialog that is used by to choose a card template.
 */

public class CardTemplateChooserDialog extends ArtChooserDialog
{
	CardInfo fCardInfo = null;
	boolean fLandscape = true;
	String fCardTypeName = "";
	/**
	 * Filled once by initCartTemplateList and then shared by every caller in the process, whatever
	 * path they later pass.
	 */
	static Vector fCardTemplates = null;
	static File []fFileList = null;
	private File fCurrent = null;
	/**
	 * Static and overwritten by each dialog's init, so the initializer values only apply until the
	 * first dialog is built.
	 */
	static File baseFolder = Environment.getCardsTemplateFolder();
	static File cardThumbnails = new File(baseFolder,"Thumbnails");
	static File cardImages = new File(baseFolder,"CardsImages");
	static File cardXML = new File(baseFolder,"Cards");
	static String kDefaultCategory = "General";
	/**
	 * UI settings shared by the dialog and the thumbnail builder for background, border and text
	 * colors.
	 */
	static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	/**
	 * Both constructors differ only in the owner window type and finish through the same init.
	 */
	public CardTemplateChooserDialog(JFrame fram, File path, CardInfo cardInfo, boolean landscape, File current) 
	{
		super(fram);
		init(path,cardInfo,landscape,current);
		
	}
	
	public CardTemplateChooserDialog(JDialog fram, File path, CardInfo cardInfo, boolean landscape, File current) 
	{
		super(fram);
		init(path,cardInfo,landscape,current);
	}
	
	/**
	 * Sets instance fields and the shared static folders before the inherited two-argument init,
	 * so any overridden hooks reached from there see this dialog's card type, orientation, current
	 * file and folders.
	 */
	private void init(File path, CardInfo cardInfo, boolean landscape, File current)
	{
		fCardInfo = cardInfo;
		fLandscape = landscape;
		fCardTypeName = MapCardType(cardInfo);
		fCurrent = current;
		baseFolder = path;
		cardThumbnails = new File(baseFolder,"Thumbnails");
		cardImages = new File(baseFolder,"CardsImages");
		cardXML = new File(baseFolder,"Cards"); 
		init(path,false);
	}
	
	private static final int kDefaultDelta = 8;
	public static String []extentions =  
	{
		".png",
		".gif",
		".jpg",
		".jpeg",
		".tif",
		"svg"
	};
	
	/**
	 * Returns null for a null thumb; otherwise the frame comes from a FrameInfo built on the thumb
	 * and its getFrame, with the trader flag set only when the card type ID is 69.
	 */
	public static File thumbToFile(File thumb,CardInfo cardInfo,Component comp) {
		File result = null;
		if(thumb!=null) {
			File fullCategory = new File(cardImages,thumb.getParentFile().getName());
			String fileName = thumb.getName();
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
			boolean bTraderCard = cardInfo.getCardTypeID() == 69;
			FrameInfo info = new FrameInfo(2,thumb, null,1);
			result = info.getFrame(comp, bTraderCard);
		}
		return(result);
	}
	/**
	 * Maps a template image to its thumbnail by keeping the category folder name and swapping the
	 * extension, e.g. CardsImages/Birthday/rose.png becomes Thumbnails/Birthday/rose.jpg; a name
	 * without a dot makes substring throw.
	 */
	public static File fileToThumb(File file) {
		File result = null;
		if(file!=null) {
			String categoryName = file.getParentFile().getName();
			String thumnbName = file.getName();
			thumnbName = thumnbName.substring(0,thumnbName.lastIndexOf("."))+".jpg";
			result = new File(new File(cardThumbnails,categoryName), thumnbName);
		}
		return(result);
	}

	/**
	 * Picks the tab whose title matches the current file's parent folder name, ignoring case, then
	 * selects and scrolls to its thumbnail in the list at the same index; with no current file the
	 * General tab is chosen. If several tabs match, the last one wins.
	 */
	protected void setCurentlySelected() {
		if(fCurrent!=null) {
			String categoryName = fCurrent.getParentFile().getName();
			for(int i =0;i<fTabbedPane.getTabCount();i++) {
				if(getTitleAt(i).equalsIgnoreCase(categoryName)) {
					fTabbedPane.setSelectedIndex(i);
					File thumb = fileToThumb(fCurrent);
					if(thumb!=null) {
						fLists[i].setSelectedValue(thumb,true);
					}
				}
			}
		} else {
			for(int i =0;i<fTabbedPane.getTabCount();i++) {
				if(getTitleAt(i).equalsIgnoreCase(kDefaultCategory)) {
					fTabbedPane.setSelectedIndex(i);
				}
			}
		}
	}
	
	/**
	 * The local CardProcessor keeps its own folder fields, so this run reads and writes under the
	 * trader or template folder without touching the dialog's static folders.
	 */
	static public final void processCardTemplates(boolean traderCards) 
	{
		final class CardProcessor
		{
			File baseFolder;
			File cardImages;
			File cardThumbnails;
			File cardXML;
			boolean traderCards = false;
			/**
			 * Stays false as constructed, so initServerTemplates, processServerTemplate and
			 * complteServerTemplates return without doing any work.
			 */
			boolean generateServerTemplates = false;
			File serverBase = null;
			MySettings serverXML = null;
			int serverIndex = 0;
			public CardProcessor(File baseFolder,boolean traderCards)
			{
				this.baseFolder = baseFolder;
				this.cardImages = new File(baseFolder,"CardsImages");
				this.cardThumbnails = new File(baseFolder,"Thumbnails");
				this.cardXML = new File(baseFolder,"Cards"); 
				this.traderCards = traderCards;
				this.generateServerTemplates = generateServerTemplates;
			}
			
			/**
			 * When enabled, recreates the output folder and starts an empty settings object with
			 * the entry counter at zero; must run before processServerTemplate adds entries.
			 */
			private void initServerTemplates()
			{
				if(generateServerTemplates) {
					serverBase = new File("D:","Servercards");
					serverBase.delete();
					serverBase.mkdir();
					serverXML = MySettings.factoryMethod();
					serverIndex = 0;
				}
			}
			
			/**
			 * Writes every collected entry to cards.xml; a save failure is only printed, so
			 * processing still completes.
			 */
			private void complteServerTemplates()
			{
				try {
					if(generateServerTemplates) {
						serverXML.save(new File(serverBase,"cards.xml"));
					}
				}catch(Exception e) {
					System.out.println("error savong server template xml: " + e.getMessage());
				}
			}
			
			/**
			 * Trader cards copy the Side1 and Side2 maps of trader.xml into fronttext and backtext
			 * and ignore size and delta, which is why null is passed there; a load error leaves
			 * the map partly or fully empty.
			 */
			private Map gettextMap(Rectangle size, Point delta)
			{
				MySettings cardText = MySettings.factoryMethod();
				if(traderCards) {
					MySettings cardXML = MySettings.factoryMethod();
					Map side1 = null;
					 
					try {
						cardXML.load(new File(baseFolder,"trader.xml"));
						side1 = (Map)cardXML.get("Side1");
						
						cardText.put("fronttext",side1);
						side1 = (Map)cardXML.get("Side2");
						cardText.put("backtext",side1);
						
					}catch(Exception e) {
						
					}
				} else {
					// Shrinks the area by 8 on every side, in place, then splits its height into
					// quarters: top one quarter, center two, bottom one, all shifted by delta. For
					// 504x360 with delta (0,360): box (8,8,488,344), slice 86, top y 368, center y
					// 454 height 172, bottom y 626.
					size.grow(-(kDefaultDelta),-(kDefaultDelta));
					int slice = size.height / 4;
					cardText.put("top",new Rectangle(size.x + delta.x,size.y+delta.y,size.width,slice));
					cardText.put("center",new Rectangle(size.x + delta.x,size.y+slice+delta.y, size.width,slice*2));
					cardText.put("bottom",new Rectangle(size.x + delta.x,(size.y+(slice*3)+delta.y),size.width,slice));
					cardText.put("textColor",us.getMediumGrayColor());
					cardText.put("textFont", new Font("Arial",Font.PLAIN,18));
				} 
				return cardText;
			}
			
			final Dimension kDefaultSeverLandscapeThumb = new Dimension(504,360);
			final Dimension kDefaultSeverPortraitThumb = new Dimension(360,504);
			/**
			 * Scales the frame to a 504x360 or 360x504 bound by its own orientation, takes the
			 * transparent region as the photo opening (or the image inset by 5 pixels when there
			 * is none), writes a PNG per category and records one settings entry.
			 */
			private void processServerTemplate(File f)
			{
				if(generateServerTemplates) {
					try {
						Dimension imageSize = Imaging.getImageSize(f);
						// A square image counts as portrait here.
						boolean landscape = imageSize.width > imageSize.height;
						BufferedImage frameImage = Imaging.getBufferedImage(f,landscape?kDefaultSeverLandscapeThumb:kDefaultSeverPortraitThumb);
						Rectangle frameHole = ImageUtils.GetTranparancyBounds(frameImage);
						if(frameHole==null) {
							frameHole = new Rectangle(frameImage.getWidth(),frameImage.getHeight());
							frameHole.grow(-5,-5);
						}
						String category = f.getParentFile().getName();
						File catBase = new File(serverBase,category);
						String imageName = f.getName();
						// Replaces the last four characters, a dot and a three-letter extension,
						// with .png.
						imageName = imageName.substring(0,imageName.length()-4)+".png";
						imageSize = new Dimension(frameImage.getWidth(),frameImage.getHeight());
						if(!catBase.exists())
							catBase.mkdir();
						File theFile = new DebugFile(catBase,imageName);
						System.out.println("Creatingserver image: " + theFile.getAbsolutePath());
						byte[] png = Imaging.writeImageToPNGByteArray(frameImage);
						FileOutputStream stream = new FileOutputStream(theFile);
						try {
							stream.write(png);
						} finally {
							stream.close();
						}
						MySettings item = MySettings.factoryMethod();
						item.put("category",category);
						item.put("templateName",f.getName());
						item.put("thumb",theFile.getName());
						item.put("thumbSize",imageSize);
						item.put("openingSize",frameHole);
						item.put("orientation",imageSize.width>imageSize.height?"landscape":"portrait");
						// TraderCards specific
						if(traderCards) {
							item.put("cardType","portrait");
							// The back art is looked up in Trader Cards Back three folder levels
							// above the frame, as back_<name>.jpg, and re-encoded as PNG beside
							// the front.
							File base = f.getParentFile().getParentFile().getParentFile();
							String bName = f.getName();
							bName = bName.substring(0,bName.lastIndexOf("."));
							File inBackFile = new File(new File(base,"Trader Cards Back"),"back_"+bName+".jpg");
							File outBackFile = new File(new File(base,"Trader Cards Back"),"back_"+bName+".png");
							BufferedImage bImage = Imaging.getBufferedImage(inBackFile,kDefaultSeverPortraitThumb);
							File bFile = new DebugFile(catBase,outBackFile.getName());
							byte[] bpng = Imaging.writeImageToPNGByteArray(bImage);
							FileOutputStream bstream = new FileOutputStream(bFile);
							try {
								bstream.write(bpng);
							} finally {
								bstream.close();
							}
							item.put("back",bFile.getName());
							item.put("cardtext",gettextMap(null,null));
						} else {
							if(landscape) {
								item.put("cardType","landscape");
								item.put("folding_landscape_text",gettextMap(new Rectangle(504,360),new Point(0,360)));
								item.put("potcard_landscape_text",gettextMap(new Rectangle(504,360),new Point(0,0)));
							} else { 
								item.put("cardType","portrait");
								item.put("potcard_portrait_text",gettextMap(new Rectangle(360,504),new Point(0,0)));
								item.put("folding_portrait_text",gettextMap(new Rectangle(360,504),new Point(360,0)));
							}
						}
						// Entries are keyed card0, card1 and so on in processing order, shared
						// across all categories of one run.
						serverXML.put("card"+(serverIndex++),item);
						
					}catch(Exception e) {
						System.out.println("error generating server template"+e.getMessage());
					}
				}
			}
			
			/**
			 * For each category folder under CardsImages, wipes and recreates its Thumbnails and
			 * Cards subfolders, then builds a thumbnail and a settings entry per image. A failing
			 * card or category is logged and skipped; a missing CardsImages folder makes listFiles
			 * return null and the loop throw.
			 */
			public void procces()
			{
				initServerTemplates();
				File[] categories = cardImages.listFiles();
				for(int i=0; i < categories.length; i++) {
					try {
						String catName = categories[i].getName();
						System.out.println("procesing category " + catName);
						File thumbDir = new File(cardThumbnails,catName);
						// Deleting first means thumbnails of removed templates do not survive a
						// rerun.
						if(thumbDir.exists()) {
							new MyFileSystem();
							MyFileSystem.delete(thumbDir);
						}
						thumbDir.mkdir();
						File xmlDir = new File(cardXML,catName);
						if(xmlDir.exists()) {
							new MyFileSystem();
							MyFileSystem.delete(xmlDir);
						}
						xmlDir.mkdir();
						MySettings prpos = MySettings.factoryMethod();
						prpos.put("category",categories[i].getName());
						File[] imageFiles =  categories[i].listFiles();
						for(int j =0; j < imageFiles.length;j++) {
							try {
								MySettings card = MySettings.factoryMethod();
								card.put("fileName",imageFiles[j].getName());
								System.out.println("procesing card " + imageFiles[j].getName());
								String bfileName = imageFiles[j].getName();
								bfileName.substring(0,bfileName.lastIndexOf(".")-1);
								
								
								Dimension size = Imaging.getImageSize(imageFiles[j]);
								// Orientation comes from the full-size image; a square counts as
								// portrait.
								card.put("cardtype",size.width>size.height?"landscape":"portrait");
								card.put("thumbname",createThumb(imageFiles[j],thumbDir));
								// The key uses the file index, so a card that failed leaves a gap
								// in the numbering.
								prpos.put("card"+j,card);
							}catch(Exception e) {
								Debug.debug("error in procesing card");
								Debug.debug(e);
							}
						}
					}catch(Exception e) {
						Debug.debug("error in procesing a ful card category");
						Debug.debug(e);
					}
				}
				complteServerTemplates();
		    }
			/**
			 * Composites a 288x288-bounded preview: the frame's transparent opening is filled with
			 * sample art chosen by category and orientation, the frame is drawn over it and a
			 * border added. Returns the written JPEG name, the same name fileToThumb later
			 * derives.
			 */
			final Dimension kDefaultThumb = new Dimension(288,288);
			private String createThumb(File f, File targetDir) throws Exception {
				Vector tumbs = new Vector(10,10);
				final class ThumbImage {
					public String category;
					public String portrait;
					public String landscape;
					public ThumbImage(String cat, String p, String l) {
						category = cat;
						portrait = p;
						landscape = l;
					}
				}
				// The first entry is the fallback for categories not listed; several categories
				// share the same art pair.
				tumbs.add(new ThumbImage("default", "default2.jpg","default1.jpg"));
				tumbs.add(new ThumbImage("Christmas", "famlygroup2.jpg","famlygroup1.jpg"));
				tumbs.add(new ThumbImage("Season Greetings", "famlygroup2.jpg","famlygroup1.jpg"));
				tumbs.add(new ThumbImage("New Year", "newyears2.jpg","newyears1.jpg"));
				tumbs.add(new ThumbImage("Hanukah", "famlygroup2.jpg","famlygroup1.jpg"));
				tumbs.add(new ThumbImage("General", "general2.jpg","general1.jpg"));
				tumbs.add(new ThumbImage("Birthday", "birthday2.jpg","birthday1.jpg"));
				tumbs.add(new ThumbImage("Thank You", "birthday2.jpg","birthday1.jpg"));
				tumbs.add(new ThumbImage("Invitation", "birthday2.jpg","birthday1.jpg"));
				tumbs.add(new ThumbImage("Engagement", "engagedcouple2.jpg","engagedcouple1.jpg"));
				tumbs.add(new ThumbImage("Baby", "default2.jpg","default1.jpg"));
				tumbs.add(new ThumbImage("Borders", "general2.jpg","general1.jpg"));
				tumbs.add(new ThumbImage("Seasons", "famlygroup2.jpg","famlygroup1.jpg"));
				tumbs.add(new ThumbImage("Graduation", "engagedcouple2.jpg","engagedcouple1.jpg"));

				
				BufferedImage frameImage = Imaging.getBufferedImage(f,kDefaultThumb);
				Rectangle target = ImageUtils.GetTranparancyBounds(frameImage);
				if(target==null) {
					target = new Rectangle(frameImage.getWidth(),frameImage.getHeight());
					target.grow(-5,-5);
				}
				File image;
				if(traderCards) {
					image = new File(baseFolder, "trader.jpg");
				}
				else {
					String name =targetDir.getName();
					ThumbImage th = (ThumbImage)tumbs.get(0);
					// Compares the category folder name ignoring case; the last match wins, the
					// default stays when none match.
					for(int i = 0; i < tumbs.size();i++) {
						if(((ThumbImage)tumbs.get(i)).category.equalsIgnoreCase(name))
							th = (ThumbImage)tumbs.get(i);
					}
					// The opening's shape, not the whole frame's, picks the art: wider than tall
					// uses the landscape file.
					image = new File(new File(baseFolder,"Thumbbase"),
						target.width>target.height?th.landscape:th.portrait);
				}
				Rectangle imageSize = new Rectangle(Imaging.getImageSize(image));
				// The art is scaled to cover the opening, then grown 3 pixels on each side so no
				// gap shows under the frame's inner edge.
				Rectangle iSize = GeometricTransforms.scaleRectToFillTarget(imageSize,target);
				iSize.grow(3,3);
				BufferedImage backImage = Imaging.getBufferedImage(image,kDefaultThumb);
				BufferedImage thumb = new BufferedImage(frameImage.getWidth(),frameImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2D = thumb.createGraphics();
				g2D.setColor(us.getMidColor());
				g2D.fillRect(0,0,thumb.getWidth(),thumb.getHeight());
				g2D.drawImage(backImage,iSize.x,iSize.y,iSize.width,iSize.height,null);
				// Drawn one pixel up and left and three pixels larger so the frame covers the
				// thumbnail edges. The mid color fills transparent pixels the background art does not cover.
				g2D.drawImage(frameImage,-1,-1,frameImage.getWidth()+3,frameImage.getHeight()+3,null);
				g2D.setColor(us.getDarkestGrayColor());
				g2D.setStroke(new BasicStroke(2.0f));
				// A 2-pixel raised border drawn on the outermost pixels frames every thumbnail
				// alike.
				g2D.draw3DRect(0,0,frameImage.getWidth()-1,frameImage.getHeight()-1,true);
				String thumbName = f.getName();
				thumbName = thumbName.substring(0,thumbName.lastIndexOf("."))+".jpg";
				
				File tf = new File(targetDir,thumbName);
				Imaging.writeImageToJPEG(thumb,tf);
				g2D.dispose();
				// Runs after the thumbnail is written, so a server-template failure cannot prevent
				// the thumbnail.
				processServerTemplate(f);
				return thumbName;
			}	
		}
		CardProcessor p = new CardProcessor(traderCards?Environment.getTraderCardFolder():Environment.getCardsTemplateFolder(),traderCards);
		p.procces();
	}
		
	/**
	 * 69 is the same ID MapCardType names Trader Card.
	 */
	private final boolean isTraderCard() {
		return(fCardInfo.getCardTypeID() == 69);
	}
	
	/**
	 * Groups card type IDs into display names; any ID not listed yields Unknown, so the result is
	 * never null.
	 */
	private String MapCardType(CardInfo  cardInfo)
	{
		String name = null;
		switch(cardInfo.getCardTypeID()) {
			case 7:
			case 8:
			case 50:
			case 52:
				name = "4x6 Card";
				break;

			case 9:
			case 54:
			case 55:
				name = "5x7 Card";
				break;

			case 10:
				name = "HOME";
				break;
			case 11:
				name = "HOME";
				break;

			case 51:
				name = "Wallet Card";
				break;

			case 53:
				name = "4x8 Card";
				break;
			case 67:
				name = "Business  Card";
				break;

			case 69:
				name = "Trader Card";
				break;
			default:
				name = "Unknown";
				break;
		}
		return name;
	}
	protected String getDialogName()
	{
		return Messages.getString("CardTemplateChooserDialog.DIALOG_NAME");
	}
	private static final String kTraderCardsType = "Trader Card";
	
	private static final String kTraderCardsBack =  "Trader Cards Back";
	
	/**
	 * Loads each file in path/Cards as settings on the first call only; unreadable files are
	 * skipped, and a missing Cards folder makes listFiles return null and the length read throw.
	 */
	public static List initCartTemplateList(File path)
	{
		if(fCardTemplates == null) {
			fFileList = new File(path,"Cards").listFiles();
			fCardTemplates = new Vector(fFileList.length);
			for(int i=0; i < fFileList.length;i++) {
				try {
					MySettings xml = MySettings.factoryMethod();
					xml.load(fFileList[i]);
					fCardTemplates.add(xml);
				}
				catch(Exception e){
				
				}
			}
		}
		return fCardTemplates;
	}

	/**
	 * Tabs are the subfolders of dir/CardsImages except one named No Frame in any case. When the
	 * folder is missing or yields nothing, a single placeholder file named with the localized
	 * no-templates message is returned instead of an empty array.
	 */
	protected File[] getDisplayDirectoryList(File dir)
	{
		if(fCardTypeName == null) {
			File[] f = {new File(dir,Messages.getString("CardTemplateChooserDialog.NO_TEMPLATES_MESSAGE"))};
			return f;
		}
		File[] ategories = new DebugFile(dir,"CardsImages").listFiles(new FilenameFilter(){
				public boolean accept(File dir, String name) {
					return(!name.equalsIgnoreCase("No Frame"));
				}
			});
		if(ategories!=null && ategories.length>0) {
			return(ategories);
		}
				
		File[] f = {new File(dir,Messages.getString("CardTemplateChooserDialog.NO_TEMPLATES_MESSAGE"))};
		return f;
		
	}

	/**
	 * Return the thumbnails of the given category whose orientation
	 * matches the dialog's orientation.
	 * @param dir File is the category directory
	 * @return Array of files to display, or null if there are none
	 */
	protected File[] getDisplayFileList(File dir)
	{
		Vector dFiles = new Vector(10, 10);
		String categoryName = dir.getName();
		// Only the category name is taken from dir; the thumbnails are read from the shared static
		// Thumbnails folder.
		File[] files = (new File(cardThumbnails, categoryName)).listFiles();
		for(int i = 0; files != null && i < files.length; i++) {
			try {
				Dimension size = Imaging.getImageSize(files[i]);
				// Unreadable files are skipped by the empty catch; square thumbnails only appear
				// in portrait dialogs.
				if((size.width > size.height) == fLandscape)
					dFiles.add(files[i]);
			}
			catch(Exception exception) { }
		}
		// Returns null rather than an empty array when no thumbnail matches.
		File result[] = null;
		if(dFiles.size() > 0) {
			result = new File[dFiles.size()];
			for(int i = 0; i < dFiles.size(); i++)
				result[i] = (File)dFiles.get(i);
		}
		return result;
	}
	
	/**
	 * Walks set, then the side map, then the item map, and stores val as defaultText; if either
	 * inner map is missing the set comes back unchanged. Returns the same map it was given.
	 */
	public static Map replaceTextItem(Map set, String side, String item, String val)
	{
		Map sideMap = (Map)set.get(side);
		if(sideMap != null) {
			Map itemMap = (Map)sideMap.get(item);
			if(itemMap != null) {
				itemMap.remove("defaultText ");
				itemMap.put("defaultText", val);
			}
		}
		return set;
	}
	
	
	/**
	 * Side1 always starts with item1, a background pointing at the frame's absolute path. For
	 * trader cards, text items are copied from trader.xml as item2, item3 and on until the first
	 * missing index, and Side2 gets the back art plus its own items. Any exception, including a
	 * null frameName, is swallowed and whatever was built so far is returned.
	 */
	public static Map getResultMap(File baseFolder,boolean traderCard, File frameName)
	{
		
		Map result = new MyMap();
		try {
			MySettings textprops = null;
			if(traderCard) {
				textprops = MySettings.factoryMethod();
				textprops.load(new DebugFile(baseFolder,"trader.xml"));
			}

			Map side = new MyMap();
			MyMap item = new MyMap();
			String fileName = null;
			item.put("itemType", "background");
			item.put("fileName", frameName.getAbsolutePath());
			side.put("item1", item);
			fileName = frameName.getName();
			if(traderCard) {
				Map sideText = (Map)textprops.get("Side1");
				if(sideText != null) {
					int index = 2;
					for(Object obj = sideText.get((new StringBuilder()).append("item").append(index).toString()); obj != null; obj = sideText.get((new StringBuilder()).append("item").append(index).toString())) {
						side.put((new StringBuilder()).append("item").append(index).toString(), obj);
						index++;
					}
				}
			}
			result.put("Side1", side);
			if(traderCard && fileName != null) {
				Map back = new MyMap();
				Map item1 = new MyMap();
				// For frame rose.png the back is Trader Cards Back/back_rose.jpg under baseFolder.
				String bfileName = "back_" + fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";
				item1.put("itemType", "background");
				item1.put("fileName", (new DebugFile(new DebugFile(baseFolder, "Trader Cards Back"), bfileName)).getAbsolutePath());
				back.put("item1", item1);
				Map sideText = (Map)textprops.get("Side2");
				if(sideText != null) {
					int index = 2;
					for(Object obj = sideText.get((new StringBuilder()).append("item").append(index).toString()); obj != null; obj = sideText.get((new StringBuilder()).append("item").append(index).toString())) {
						back.put((new StringBuilder()).append("item").append(index).toString(), obj);
						index++;
					}
				}
				result.put("Side2", back);
			}
		}
		catch(Exception exception) { }

		return result;
	}
	
	public Map getResultMap()
	{
		// With nothing selected the thumb is null, thumbToFile returns null and the result map
		// comes back empty, as it does with no tab at all.
		JList theList = fTabbedPane.getSelectedIndex() < 0 ? null : fLists[fTabbedPane.getSelectedIndex()];
		File thumbFile = theList == null ? null : (File)theList.getSelectedValue();
		boolean traderCard = isTraderCard();
		File frameName = thumbToFile(thumbFile,fCardInfo,this);
		// Uses the shared static baseFolder, last set by some dialog's init.
		return getResultMap(baseFolder,traderCard,frameName);
	}
	
	/**
	 * The result is the Side1 item1 file, so for any card type it is the frame itself, or null
	 * when nothing usable is selected.
	 */
	protected File getResult()
	{
		File result = null;
		Map map = getResultMap();
		if(map != null) {
			Map front = (Map)map.get("Side1");
			if(front != null) {
				Map item = (Map)front.get("item1");
				if(item != null && item.get("fileName") != null)
					result = new File((String)item.get("fileName"));
			}
		}
		return result;

	}
}
