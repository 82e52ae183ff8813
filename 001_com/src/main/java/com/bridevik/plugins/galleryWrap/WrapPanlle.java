/*
 * Hosts a single WrapDrawingPanel that shows an image on a wrap layout, fits it inside the parent
 * and converts the image rectangle between screen pixels and print points. Wrap measurements are
 * kept in points (72 per inch). updateWrap derives the full size with bleed, and setScreenSize,
 * save, load and zoomImage all scale against it. Events from the drawing panel are passed on as
 * "resolution" and "markforsave" events of this panel. For an order, the drawing panel writes the
 * print image and thumbnail, and this class builds the XML data file and metadata map from the
 * product ID and application settings.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Wrap plug-in
 *
 */
public class WrapPanlle extends JPanel 
{
	/**
	 * Pixel margin kept free on every side of the parent when setScreenSize fits the drawing
	 * panel.
	 */
	public static final int kInset = 16;
	/**
	 * Fraction of the unbled wrap width added or removed per zoom step.
	 */
	public static final float kZoomstep = 0.05f;
	
	/**
	 * The default 576 x 720 points is 8 x 10 inches at 72 points per inch.
	 */
	Dimension wrapSize = new Dimension(576, 720); // in postscript points without bleed
	/**
	 * Starts as the same object as wrapSize; updateWrap replaces it with the bled size.
	 */
	Dimension finalWithBleedWrapSize = wrapSize;
	/**
	 * Stretch and base bleed are half an inch each, which is 36 points.
	 */
	int stretchSize = (int)(0.5*72);
	int baseBleed = (int)(0.5*72);
	/**
	 * The int cast truncates this to 5 points.
	 */
	int extraBleed = (int)(0.07621389*72);
	String type = "Wrap";
	int productID;
	
	WrapDrawingPanel wrapDrawingPanel = null;

	
	/**
	 * constructor
	 * 
	 */
	public WrapPanlle()
	{
		// Requests double buffering.
		super(true);
		// With no layout manager, the BorderLayout constraint passed to add is not used;
		// setScreenSize sets the drawing panel's bounds by hand.
		setLayout(null);
		setOpaque(false);
		
		wrapDrawingPanel = new WrapDrawingPanel(this);
		add(wrapDrawingPanel, BorderLayout.CENTER);
		wrapDrawingPanel.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(evt.getPropertyName().equalsIgnoreCase("resolution"))
				{
					// Assumes the new value is an Integer.
					int dpi = (Integer)evt.getNewValue();
	
					// Only positive values are passed on. With an old value of 0, the event always
					// fires.
					if(dpi > 0)
						firePropertyChange("resolution", 0, dpi);
				}
				else if(evt.getPropertyName().equalsIgnoreCase("markforsave"))
				{
					// Re-fires the event from this panel so listeners registered here are told of
					// it.
					WrapPanlle.this.markForSave();
				}
			}
		});
	}
	
	/**
	 * @param name
	 * @return MySettings
	 */
	public MySettings save(String name)
	{
		// Stays null if writing the thumbnail or filling the settings throws; the exception is
		// only logged.
		MySettings wrapInfo = null;
		
		BufferedImage tn = wrapDrawingPanel.getThumbnail();
		
		try
		{
			// The thumbnail PNG is written to the file GalleryWrapPanel gives for this name before
			// any settings are built.
			FileOutputStream stream = new FileOutputStream(GalleryWrapPanel.getTumbnailFile(name));
			try
			{
				stream.write(Imaging.writeImageToPNGByteArray(tn));
				stream.flush();
			}
			finally
			{
				stream.close();
			}
			
			wrapInfo = MySettings.factoryMethod();
			
			wrapInfo.put("productID", productID);
			
			wrapInfo.put("file", wrapDrawingPanel.getFile());
			
			Rectangle imageLocation = wrapDrawingPanel.getImageLocation();
			// Screen pixels to points. For example, a bled width of 730 points on a 365-pixel
			// panel gives a scale of 2, so an x of 10 px is stored as 20.
			float scale = (float)finalWithBleedWrapSize.width / wrapDrawingPanel.getSize().width;
			// With no image location, an all-zero rectangle is stored.
			Rectangle realImageLocation = new Rectangle((int)(scale*(imageLocation!=null?imageLocation.x:0)), (int)(scale*(imageLocation!=null?imageLocation.y:0)), (int)(scale*(imageLocation!=null?imageLocation.width:0)), (int)(scale*(imageLocation!=null?imageLocation.height:0)));
			wrapInfo.put("imageLocation", realImageLocation);
			
			wrapInfo.put("ops", wrapDrawingPanel.getImageOps());
			
			// Only the unbled size and the three bleed parts are stored; load rebuilds the bled
			// size through updateWrap.
			wrapInfo.put("wrapSize", wrapSize);
			wrapInfo.put("stretchSize", stretchSize);
			wrapInfo.put("baseBleed", baseBleed);
			wrapInfo.put("extraBleed", extraBleed);
			wrapInfo.put("type", type);
			
			wrapInfo.put("viewType", wrapDrawingPanel.getViewType());
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}
					
		return wrapInfo;
	}
	
	
	/**
	 * @param wrapInfo
	 */
	public void load(MySettings wrapInfo)
	{
		// Every key cast here must be present. Unboxing a missing Integer throws.
		productID = (Integer)wrapInfo.get("productID");
		
		File file = (File)wrapInfo.get("file");
		wrapDrawingPanel.setFile(file);
		
		ImageColorOpsVector ops = (ImageColorOpsVector)wrapInfo.get("ops");
		if(ops != null)
			wrapDrawingPanel.setImageOps(ops);
		
		Dimension wrapSize = (Dimension)wrapInfo.get("wrapSize");
		int stretchSize = (Integer)wrapInfo.get("stretchSize");
		int baseBleed = (Integer)wrapInfo.get("baseBleed");
		int extraBleed = (Integer)wrapInfo.get("extraBleed");
		// Falls back to kWrapViwe when the settings hold no view type.
		int viewType = wrapInfo.get("viewType", WrapDrawingPanel.kWrapViwe);
		String type = (String)wrapInfo.get("type");
		// Must run before the scale below so that finalWithBleedWrapSize and the drawing panel
		// size reflect the loaded wrap.
		updateWrap(wrapSize, stretchSize, baseBleed, extraBleed, type, productID);
		
		Rectangle imageLocation = (Rectangle)wrapInfo.get("imageLocation");
		// The inverse of the scale in save, from points back to the current screen pixels.
		float scale = (float)wrapDrawingPanel.getSize().width / finalWithBleedWrapSize.width;
		Rectangle realImageLocation = new Rectangle((int)(scale*imageLocation.x), (int)(scale*imageLocation.y), (int)(scale*imageLocation.width), (int)(scale*imageLocation.height));
		
		// View type and location are applied after updateWrap has called placeImage.
		wrapDrawingPanel.setViewType(viewType);
		wrapDrawingPanel.setImageLocation(realImageLocation);
		
		// Old 0 and new 1 differ, so listeners are always notified.
		firePropertyChange("imageswitched", 0, 1); // fake as if we changed the image
		
		repaint();		
	}

	/**
	 * @param wrapSize
	 * @param stretchSize
	 * @param baseBleed
	 * @param extraBleed
	 */
	public void updateWrap(Dimension wrapSize, int stretchSize, int baseBleed, int extraBleed, String wrapType, int productID)
	{
		this.wrapSize = wrapSize;	// in postscript points without bleed
		this.stretchSize = stretchSize;
		this.baseBleed = baseBleed;
		this.extraBleed = extraBleed;
		this.type = wrapType;
		this.productID = productID;

		// Each side gets stretch plus both bleeds. With the defaults, 576 + 2*(36+36+5) = 730 wide
		// and 720 + 154 = 874 high.
		finalWithBleedWrapSize = new Dimension(wrapSize.width + 2* (stretchSize+baseBleed+extraBleed), wrapSize.height + 2* (stretchSize+baseBleed+extraBleed));
		
		// Resizes the drawing panel before the wrap type is set and the image is placed.
		setScreenSize();
		
		wrapDrawingPanel.setWrapType(wrapType);
		
		wrapDrawingPanel.placeImage();
	}
	
	/**
	 * Reapplies the current settings; dropAction uses this to refit after a new image.
	 */
	public void updateWrap()
	{
		updateWrap(wrapSize, stretchSize, baseBleed, extraBleed, type, productID);
	}
	
	/**
	 * iNSET managed screen size
	 * 
	 */
	private void setScreenSize()
	{
		// Does nothing until the parent has a positive width, for example before this panel is
		// added.
		if(getParent() != null && getParent().getSize() != null && getParent().getSize().width > 0)
		{
			Dimension size = getParent().getSize();
			// Usable area is the parent less kInset on each side.
			size = new Dimension(size.width - kInset - kInset, size.height - kInset - kInset);
			int height = size.height;
			// Fits to the height first, keeping the bled aspect ratio. A 500 x 400 area with a 730
			// x 874 wrap gives a width of 334.
			int width = (int)(((float)height*finalWithBleedWrapSize.width)/finalWithBleedWrapSize.height);
			
			// If the height-based width overflows, fit to the width instead and derive the height
			// from it.
			if(width > size.width)
			{
				width = size.width;
				height = (int)(((float)width*finalWithBleedWrapSize.height)/finalWithBleedWrapSize.width);
			}
			Dimension screenSize = new Dimension(width, height);
			
			// Scales the existing image rectangle by the new/old width ratio so its placement
			// stays proportional. This is skipped while the drawing panel has no size yet.
			if(wrapDrawingPanel.getSize().width > 0 && wrapDrawingPanel.getSize().height > 0)
			{
				float ratio = (float)screenSize.width / wrapDrawingPanel.getSize().width;
				Rectangle oldImageLocation = wrapDrawingPanel.getImageLocation();

				if(ratio != 1.0 && oldImageLocation != null)
				{
					Rectangle newImageLocation = new Rectangle((int)(ratio*oldImageLocation.x), (int)(ratio*oldImageLocation.y), (int)(ratio*oldImageLocation.width), (int)(ratio*oldImageLocation.height));
					wrapDrawingPanel.setImageLocation(newImageLocation);
				}
			}
			
			wrapDrawingPanel.setSize(screenSize);
			// Centres the panel within the inset area.
			wrapDrawingPanel.setLocation((size.width - screenSize.width) / 2, (size.height - screenSize.height) / 2);
			
			wrapDrawingPanel.setMaximumSize(screenSize);
			wrapDrawingPanel.setMinimumSize(screenSize);
			wrapDrawingPanel.setPreferredSize(screenSize);
			
			float scale = (float)screenSize.width / finalWithBleedWrapSize.width;
			// Total bleed in pixels. For example, 77 points at 334/730 scale truncates to 35 px.
			int bleed = (int)((stretchSize+baseBleed+extraBleed) * scale);
			wrapDrawingPanel.setWrapBleed(bleed);
			
			invalidate();
			validate();
			revalidate();
			repaint();
		}
	}
	
	
	/**
	 * Filter the image
	 * @param filterType
	 */
	public void filterImage(int filterType)
	{
		wrapDrawingPanel.filterImage(filterType);
	}
	
	/**
	 * @return the type of filter applied to the image
	 */
	public int getFilterType()
	{
		return wrapDrawingPanel.getFilterType();
	}
	
	
	/**
	 * zoom the image
	 * @param type -1 is zoom out, 1 is zoom in 
	 */
	public void zoomImage(int type)
	{
		// One step is 5% of the unbled width in pixels. For example, 576*0.05 = 28.8 points times
		// 334/730 truncates to 13 px, then takes the sign of type.
		float scale = (float)wrapDrawingPanel.getSize().width / finalWithBleedWrapSize.width;
		int growBy = type * (int)(wrapSize.width*kZoomstep *scale);
		wrapDrawingPanel.grow(growBy);
	}
	
	/**
	 * enhance the image
	 * @param enahnce if true, image is enhanced
	 * @param params
	 */
	public void enhanceImage(boolean enahnce, PerfectlyClearParamBlock params)
	{
		wrapDrawingPanel.enhanceImage(enahnce, params);
	}

	/**
	 * redeye correct the image
	 * @param corect if true, red eye is corrected
	 */
	public void correctRedEyeImage(boolean corect)
	{
		wrapDrawingPanel.correctRedEyeImage(corect);
	}
		
	/**
	 * @param file
	 * @param location
	 */
	protected void dropAction(File file, Point location)
	{
		// Only drops inside the drawing panel's bounds, in this panel's coordinates, are accepted.
		if(wrapDrawingPanel.getBounds().contains(location.x, location.y))
		{
			// Removes the marquee started by dragOverFeedback.
			stopMarqee();
			
			wrapDrawingPanel.setFile(file);
			
			// Auto-correct enhancement runs with null parameters.
			if(ApplicationEnvironment.getUserPreferences().getAutoCorrect())
				enhanceImage(true, null);
			
			firePropertyChange("imageswitched", 0, 1); // fake as if we changed the image
			markForSave();
			
			// Refits and re-places the new image.
			updateWrap();
		}
	}
	
	
	/**
	 * Non-null only while the drag marquee is shown. svBorder keeps the drawing panel's previous
	 * border for stopMarqee to restore.
	 */
	BaseMarqueeBorder border = null;
	Border svBorder = null;
	protected void dragOverFeedback(Point location) 
	{
		if(wrapDrawingPanel.getBounds().contains(location.x, location.y))
		{
			// Started once on entering the panel and stopped once on leaving it.
			if(border == null){
				startMarqee();
			}
		}
		else if(border != null){
			stopMarqee();
		}
	}
	

	private void startMarqee()
	{
		// Saves the current border before replacing it.
		svBorder = wrapDrawingPanel.getBorder();
		border = new BaseMarqueeBorder();
		wrapDrawingPanel.setBorder(border);
		border.startMarquee();
		repaint();
	}
	
	private void stopMarqee()
	{
		// Safe to call when no marquee is running; the saved border is still put back.
		if(border != null)
			border.stopMarquee();
		border = null;
		
		wrapDrawingPanel.setBorder(svBorder);
		repaint();
	}
	
	
	public void componentResized(ComponentEvent e)
	{
		// Refits the drawing panel to the parent's current size.
		setScreenSize();
	}
	

	/**
	 * @return the underlying imageComponent
	 */
	public WrapDrawingPanel getWrapDrawingPanel()
	{
		return wrapDrawingPanel;
	}
	

	/**
	 * @param target
	 * @return Wrap order file
	 * @throws Exception
	 */
	public File createWrapOrderFile(File target) throws Exception
	{
		// Passes the bled size and the total bleed per side, both in points.
		return wrapDrawingPanel.createWrapOrderFile(target, finalWithBleedWrapSize, stretchSize+baseBleed+extraBleed);
	}
	
	/**
	 * @param target is used to calc the extention of this thown file.
	 * @return the tumbnail file
	 * @throws Exception 
	 */
	public File createWrapTumbnailFile(File target) throws Exception
	{
		return wrapDrawingPanel.createWrapTumbnailFile(target);
	}
	
	/**
	 * @return the product name
	 */
	private String getProductname()
	{
		// Expects at least two maps, the wrap first and the stretch second, each with a "name"
		// entry.
		Map[] maps = GalleryWrapPanel.getWrapInfoForProduct(productID);
		
		Map wrap = maps[0];
		Map stretch = maps[1];
		
		String wrapName = (String)wrap.get("name");
		String stretchName = (String)stretch.get("name");
		
		return "Gallery Wrap - " + wrapName + " - " + stretchName + " (" + type + ")";
	}
	
	/**
	 * @param target
	 * @return the settings file
	 * @throws Exception
	 */
	public File createDataFile(File target) throws Exception
	{
		// The XML is built by string concatenation; only the reference ID is escaped.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		
		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
		String referedID = prefs.getUserRefrenceID();
		boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();
		
		// When private-label settings ask for vendor tags, Preferences is wrapped in a namespaced
		// root element that is closed at the end. Otherwise Preferences is the only root element.
		if(useKodakXmlTags)
		{
			xml += "<jobinfo:PDF_xmlFile" +
		   				" xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" +
		   				" xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\"" +
		   				" xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" +
		   				" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
		}
	   			   			
	   				// Orientation is Landscape only when the width is strictly greater, so a
	   				// square wrap counts as Portrait.
	   				xml += "<Preferences use_content_not_value=\"true\">" +
	   					"<Price Type=\"String\">" + 0 + "</Price>" +
	   					"<PagesInJob Type=\"Integer\">1</PagesInJob>" +
	   					"<AppID Type=\"Integer\">" + 9 + "</AppID>" +
	   					"<PageType Type=\"String\">" + productID + "</PageType>" +
	   					"<CouponID Type=\"String\">" + PrivateLabelManager.getPartnerID() + "</CouponID>" +
	   					"<ChannelID Type=\"Integer\">" + PrivateLabelManager.getJobChannelID().intValue() + "</ChannelID>" +
	   					"<PrintType Type=\"String\">" + "Gallery Wrap" + "</PrintType>" +
	   					"<AppVersion Type=\"String\">" + ApplicationEnvironment.getIntVersion() + "</AppVersion>" +
	   					"<ProductName Type=\"String\">" + getProductname() + " </ProductName>" +
	   					"<OutputType Type=\"String\">" +  "jpg" + "</OutputType>" +
	   					"<Orientation Type=\"String\">" + (wrapSize.width > wrapSize.height ? "Landscape" : "Portrait") + "</Orientation>" +
	   					"<OrderDate Type=\"Long\">" + System.currentTimeMillis() + "</OrderDate>" +
	   					"<ProductID Type=\"String\">" + productID + "</ProductID>" +
	   					(referedID != null && referedID.length() > 0 ? "<RefID Type=\"String\">" + StringEscapeUtils.escapeXml(referedID) + " </RefID>" : "") +
	   				"</Preferences>";
	   			
		if(useKodakXmlTags)
		{
		   		xml += 	"<vendorJobInfo>" +
								"<kodak:ApplicationID>" + 6 + "</kodak:ApplicationID>" +
								"<kodak:ApplicationVersion>" + ApplicationEnvironment.getIntVersion() + "</kodak:ApplicationVersion>" +
								"<kodak:ChannelID>" + PrivateLabelManager.getJobChannelID().intValue() + "</kodak:ChannelID>" +
		   						"<kodak:Language>" +  ApplicationEnvironment.getLocale().toString() + "</kodak:Language>" +
		   						"<kodak:PrintType>" + "Canvas" + "</kodak:PrintType>" +
								"<kodak:ProductID>" + productID + "</kodak:ProductID>" +
								"<kodak:ProductName>" +  getProductname() + "</kodak:ProductName>" +
		   						
							"</vendorJobInfo>";
		   			
       		xml += "</jobinfo:PDF_xmlFile>";
		}
	   			   			
	   			   			
		// Written as UTF-8 to match the declaration. Closing the buffered writer also closes the
		// file stream.
		OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(target),"UTF-8");
		BufferedWriter out = new BufferedWriter(outWriter);
		try
		{
			out.write(xml);
		}
		finally
		{
			out.close();
		}

		return target;
	}	
	
	/**
	 * @return a map filled with meta data about this order
	 */
	public Map getMetaData()
	{
		Map metadata = new Hashtable();
		
		// Uses the same fixed application ID and product ID as the XML data file.
		metadata.put("AppID", 9);
		
		metadata.put("AppVersion", new Integer(ApplicationEnvironment.getIntVersion()));
		
		metadata.put("PagesInJob", new Integer(1));
		
		metadata.put("CouponID", PrivateLabelManager.getPartnerID());
		
		metadata.put("product_id", new Integer(productID));
		
		metadata.put("Price", new Integer(0));		
		
		metadata.put("ProductName",  getProductname());
		
		metadata.put("software_id", new Integer(9));
		
		metadata.put("PageType", new Integer(productID));
		
		metadata.put("PrintType", "Wrap");
		
		// Same rule as the XML Orientation: "ls" only when the width exceeds the height.
		metadata.put("cor", wrapSize.width > wrapSize.height ? "ls" : "pt");
		
		metadata.put("OutputType", "jpg");
		
		metadata.put("Bleed", PrivateLabelManager.getBleedValue());

		Number chanalID = PrivateLabelManager.getJobChannelID();
		// Added only when present, because Hashtable rejects null values.
		if(chanalID != null)
			metadata.put("job_channel_id", PrivateLabelManager.getJobChannelID());
		
		return metadata;
	}
	
	
	/**
	 * @return the porduct id for this wrap order
	 */
	public int getProductID()
	{
		return productID;
	}
	
	
	/**
	 * mark this component for save
	 */
	protected void markForSave()
	{
		// false to true always differs, so the event always fires.
		firePropertyChange("markforsave", false, true);
	}
	

	/**
	 * @return The Size Of The Finished Wrap Product
	 */
	public Rectangle2D.Float getWrapSizeInInch()
	{
		// Points to inches; the default 576 x 720 gives 8 x 10.
		return new Rectangle2D.Float(0,0, wrapSize.width / 72f, wrapSize.height / 72f);
	}

	/**
	 * @return The Size Of The Finished Wrap+Bleed Product
	 */
	public Rectangle2D.Double getCanvasSizeInInch(boolean includeWrappedArea)
	{
		// With the wrapped area included, the default bled 730 x 874 points is about 10.14 x 12.14
		// inches.
		Dimension useSize = includeWrappedArea?finalWithBleedWrapSize:wrapSize;
		return new Rectangle2D.Double(0,0, useSize.width / 72., useSize.height / 72.);
	}
}
