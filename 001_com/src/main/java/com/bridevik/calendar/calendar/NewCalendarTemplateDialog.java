/*
 * Lets the user pick a calendar template from thumbnails in a "tn" folder beside the current
 * template, with a large preview and a palette of background color variants. init builds the
 * layout and must call makeTemplatePanel first, since that creates templateList, files and
 * previewPanel, which the rest of init and the color logic read. A new list selection runs
 * reorderColorChooser, which shows only palette colors that have a colored thumbnail, and then
 * bgColorChanged, which picks the image the preview paints. Choosing a color runs bgColorChanged
 * again. getSelectedTemplate and getTemplateBgColor map the final choice back to a .cal file and a
 * color.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ImageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class NewCalendarTemplateDialog extends BaseDialog implements ListSelectionListener, ChangeListener
{
	JList templateList;
	/**
	 * Filtered, sorted thumbnail files; index i matches entry i of templateList, and the renderer,
	 * the preview painter and getSelectedTemplate all rely on that alignment.
	 */
	File [] files;
	JXPanel previewPanel;
	JLabel captionInfo = new JLabel("   x x x x   ", JLabel.LEADING);
	
	/**
	 * Index of the entry last drawn as selected, set by the cell renderer; -1 keeps the preview
	 * blank until a selected cell has been drawn.
	 */
	int currentIndex = -1;
	/**
	 * Edge lengths in pixels; list cells are fixed to a thumbSize square and the preview panel to
	 * a previewSize square.
	 */
	int thumbSize = 100;
	int previewSize = 500;
	JPanel _colorPanel = null;
	JColorChooser _colorChooser = null;
	/**
	 * When set and the file exists, the preview paints this file instead of files[currentIndex];
	 * bgColorChanged points it at a colored variant or at the plain thumbnail.
	 */
	protected File _displayThumbFile = null;
	/**
	 * Marks "no background color"; it is compared by equals and by RGB, and its name keys the
	 * palette button that turns colors off.
	 */
	public static final TemplateColor _noneColor = new TemplateColor(0xFF,0xFF,0xFF, Messages.getEnglishString("CALENDAR_BG_COLOR_NONE"));
	
	/**
	 * Background colors offered; each entry's template color name forms thumbnail suffixes such as
	 * _<name>.png and keys a button in the chooser panel.
	 */
	public static final TemplateColor[] _colors = {
	               new TemplateColor(0x00,0x00,0x00, Messages.getEnglishString("CALENDAR_BG_COLOR_BLACK")),
				   new TemplateColor(0x0D,0x5C,0x9B, Messages.getEnglishString("CALENDAR_BG_COLOR_BLUE")),
				   new TemplateColor(0x27,0xA9,0xE1, Messages.getEnglishString("CALENDAR_BG_COLOR_CYAN")),
				   new TemplateColor(0x30,0x89,0x44, Messages.getEnglishString("CALENDAR_BG_COLOR_GREEN")),
				   new TemplateColor(0xF1,0x58,0x2B, Messages.getEnglishString("CALENDAR_BG_COLOR_ORANGE")),
				   new TemplateColor(0x26,0x3A,0x91, Messages.getEnglishString("CALENDAR_BG_COLOR_PURPLE")),
				   new TemplateColor(0xE1,0x20,0x28, Messages.getEnglishString("CALENDAR_BG_COLOR_RED")),
				   new TemplateColor(0xE1,0xE4,0x1C, Messages.getEnglishString("CALENDAR_BG_COLOR_YELLOW")),
	};
	/**
	 * Theme colors read by the gradient painters.
	 */
	protected final static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	
	private static Logger _logger = Logger.getLogger(NewCalendarTemplateDialog.class);
	
    public NewCalendarTemplateDialog(JComponent parent, File currentTemplateFile, Color templateBgColor, boolean singlePage)
    {    	
    	super(parent);
		init(currentTemplateFile, templateBgColor, singlePage);
    }

    public NewCalendarTemplateDialog(JFrame parent, File currentTemplateFile, Color templateBgColor, boolean singlePage)
    {
    	super(parent);
		init(currentTemplateFile, templateBgColor, singlePage);	
    }
    /**
     * Requires currentTemplateFile to have a parent folder holding a "tn" thumbnail folder. The
     * order matters: previewPanel only exists after makeTemplatePanel, and reorderColorChooser
     * reads both templateList's selection and the chooser built further down.
     */
    public void init(File currentTemplateFile, Color templateBgColor, boolean singlePage)
    {
    	setLayout(new java.awt.BorderLayout());
    	setPreferredSize(new Dimension (608,641));

		JPanel root_panel = JFactory.newJPanel();
		root_panel.setOpaque(false);

		Container container = getContentPane();
		JXPanel bgP = new JXPanel();
		bgP.setLayout(new java.awt.BorderLayout());
		bgP.setOpaque(true);
		// Diagonal gradient from top-left to bottom-right behind the whole dialog.
		bgP.setBackgroundPainter(new Painter()
		{
			public void paint(java.awt.Graphics2D g, Object object, int w, int h)
			{					 					
                    Rectangle drawrect = new Rectangle(0, 0, w, h);
                    Point2D start = new Point2D.Float((0f)*w, (0f)*h);
                    Point2D end = new Point2D.Float((1f)*w, (1f)*h);
                    float [] dist = {0.0f, 1.0f};
                    Color[] ca1 = {us.getLightColor(),us.getLightestBgColor()};
                    Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
                    g.setPaint(p);
                    g.fill(drawrect);
			}});                    
		container.add(bgP);
		

		root_panel.setLayout(new BoxLayout(root_panel, BoxLayout.Y_AXIS));
		
		bgP.add(root_panel);
		
		
		JPanel  panel = JFactory.newJPanel();
		
		panel.setBorder(BorderFactory.createMatteBorder(1,0,0,0,
		                                    us.getLightColor()));
		panel.setOpaque(false);
		panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 5));

		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));
		
		// platform 1 puts Cancel before OK
		if (Porting.getPorting().getPlatform() == 1)
		{
			panel.add(CancelButton);
			panel.add(OkButton);
			
		}else
		{
			panel.add(OkButton);
			panel.add(CancelButton);
		}
		
		OkButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e)
														{OkButtonActionPerformed(e);}});
		CancelButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e)
														{CancelButtonActionPerformed(e);}});
		
		JPanel main_panel = JFactory.newJPanel();
		main_panel.setLayout(new BoxLayout(main_panel, BoxLayout.X_AXIS));
		main_panel.setOpaque(false);
		main_panel.setBorder(new EmptyBorder(0,0,0,0));
		
		JPanel templatePanel = JFactory.newJPanel();
		templatePanel.setOpaque(false);
		templatePanel.setLayout(new BorderLayout());
		templatePanel.setBorder(new EmptyBorder(0,0,0,0));
		
		// Both folder arguments are the "tn" folder beside the current template; only the second
		// is read.
		templatePanel.add(makeTemplatePanel(new File(currentTemplateFile.getParentFile(), "tn"), new File(currentTemplateFile.getParentFile(), "tn"), 
				currentTemplateFile, singlePage));
		
		main_panel.add(templatePanel);
		
		JPanel tnPanel =  new JPanel();
		tnPanel.setLayout(new BoxLayout(tnPanel, BoxLayout.PAGE_AXIS));
		tnPanel.setOpaque(false);
		
		
		main_panel.add(tnPanel);

		JPanel lp = new JPanel(new BorderLayout());
		lp.setOpaque(false);
		lp.add(captionInfo, BorderLayout.WEST);

		tnPanel.add(lp);
		
		tnPanel.add(previewPanel);
		
		_colorPanel = new JPanel();
		_colorPanel.setOpaque(false);;
		_colorChooser = new JColorChooser();
		_colorChooser.setOpaque(false);
		// Registered before setColor, so setting the initial color below can already reach
		// stateChanged.
		_colorChooser.getSelectionModel().addChangeListener(this);
		JPanel ccp = new JPanel();
		ccp.setOpaque(false);
		// An empty panel replaces the chooser's default preview, so only the custom palette shows.
		_colorChooser.setPreviewPanel(ccp);

		// The palette panel is the only chooser panel; setTemplateBgColor and reorderColorChooser
		// reach it as getChooserPanels()[0].
		ColorChooserPanel mainCcp = new ColorChooserPanel();
		mainCcp.setOpaque(false);
		AbstractColorChooserPanel[] panels = { mainCcp };
		_colorChooser.setChooserPanels(panels);
		if (templateBgColor != null)
			_colorChooser.setColor(templateBgColor);
		// Hides palette colors the preselected template lacks, falls back to the none color if the
		// current one is not offered, and points the preview at the matching thumbnail.
		bgColorChanged(reorderColorChooser());
		previewPanel.repaint();
		_colorPanel.add(_colorChooser);
		
		tnPanel.add(_colorPanel);

		
		root_panel.add(main_panel);
		root_panel.add(panel);
		
		
		
		SetDialogInfo(Messages.getString("CalendarTemplateDialog.SELECT_TEMPLATE"), true);
				
		pack();
		SwingTools.centerOnScreen(this, 10);

    }
    
    /**
     * Index whose caption text is currently shown; it lets repeated renders of the same selection
     * skip re-reading the template.
     */
    int last = -1;
    /**
     * Called from the renderer on every draw of the selected cell; the template file is inspected
     * only when the selected index changed since the previous call.
     */
    private void updateCaptionInfo()
    {
	    	if (last != currentIndex)
	    	{
		    	File templateFileName = thumbnailToTemplate(files[currentIndex]);
		    	String captionMessage = null;
		    	new Date().getTime();
				int hasCaptions = CalTemplate.hasCaptions(templateFileName);

				// 2: captions on all pages, 1: captions on the cover only
				if (hasCaptions == 2)
					captionMessage = Messages.getString("CalendarWizard.HAS_CAPTIONS");
				else if (hasCaptions == 1)
					captionMessage = Messages.getString("CalendarWizard.HAS_COVER_CAPTIONS");
				else
					captionMessage = Messages.getString("CalendarWizard.HAS_NO_CAPTIONS");
				captionInfo.setText(captionMessage);
				last = currentIndex;
	    	}
    }
    
    /**
     * Builds a fresh panel for each ImageView; drawing the selected cell is also how currentIndex,
     * the preview and the caption text follow the selection.
     */
    private final ListCellRenderer cellRenderer = new ListCellRenderer(){

		public Component getListCellRendererComponent(
				                           JList list, 
				                           Object value, 
				                           final int index, 
				                           boolean isSelected, 
				                           boolean cellHasFocus)
		{
			final ImageView ti = (ImageView)value;
			JXPanel cell = new JXPanel();
			
			cell.setOpaque(isSelected);
			if (isSelected)
			{
				// The preview painter reads currentIndex, so it is updated here before the repaint
				// is requested.
				currentIndex = index;
				previewPanel.repaint();
				updateCaptionInfo();
				cell.setBackgroundPainter(new Painter()
					{
						public void paint(java.awt.Graphics2D g, Object object, int w, int h)
						{					 					
		                    Rectangle drawrect = new Rectangle(0, 0, w, h);
		                    Point2D start = new Point2D.Float((0f)*w, (0f)*h);
		                    Point2D end = new Point2D.Float((1f)*w, (1f)*h);
		                    float [] dist = {0.0f, 1.0f};
		                    Color[] ca1 = {us.getLightColor(),us.getDarkColor()};
		                    Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
		                    g.setPaint(p);
		                    g.fill(drawrect);
							// Anchors the thumbnail at the bottom-right: x = w - thumbSize, so in
							// a 100x100 cell it lands at 0,0 and fills the cell.
							g.drawImage(ti.getImage(), 
							drawrect.x-thumbSize+drawrect.width,
							drawrect.y-thumbSize+drawrect.height, 
							thumbSize, 
							thumbSize, 
							(JXPanel)object);
						}});
				
			}else
			{
				cell.setBackgroundPainter(new Painter()
				{
					public void paint(java.awt.Graphics2D g, Object object, int w, int h)
					{					 					
	                    Rectangle drawrect = new Rectangle(0, 0, w, h);
						g.drawImage(ti.getImage(), 
						                drawrect.x-thumbSize+drawrect.width,
						                drawrect.y-thumbSize+drawrect.height, 
						                thumbSize, 
						                thumbSize, 
						                (JXPanel)object);
					}});
						
			}
			
			return cell;
		}

    };

    /**
     * Accepts any name ending in .png, including the _top variants.
     */
    public static class ImageFilter implements FilenameFilter 
    { 
        public final static String imageType = ".png";
        public boolean accept(File dir, String name) 
        { 
            return( name.endsWith(imageType) ); 
        }
        
        public static final String getImageType()
        {
        	return imageType;
        }
    }; 
    
    
    /**
     * Like ImageFilter, but it rejects single-page thumbnails: a.png is accepted and a_top.png is
     * not.
     */
    public static class NoTopImageFilter extends ImageFilter implements FilenameFilter 
    { 
        @Override
        public boolean accept(File dir, String name) 
        { 
            return( name.endsWith(imageType) && !name.endsWith("_top"+imageType)); 
        }
    }; 

/**
 * Fills files, builds templateList and previewPanel, and returns the list in a scroll pane;
 * pFolder is not read. At least one thumbnail must remain after filtering, because the final
 * selection reads iv[currentSelectionIndex], which starts at 0.
 */
protected JComponent makeTemplatePanel(File pFolder, File folder, 
																			  File currentTemplateFile, boolean singlePage) 
	{
		ArrayList<File> tempFileListArr = new ArrayList<File>();
		File[] tempFileList = folder.listFiles(new ImageFilter());
		
		for( int i = 0; i < tempFileList.length; i++ )
		{
			// Strips "_top" so that a.png and a_top.png both map to a.cal in the parent of the
			// thumbnail folder; thumbnails without an existing template are dropped.
			File notTop = new File(tempFileList[i].getParentFile(), tempFileList[i].getName().replace("_top.", "."));
			File templateFile = thumbnailToTemplate(notTop);
			if (templateFile != null && templateFile.exists())
				tempFileListArr.add(tempFileList[i]);
		}

		int counter = 0;
		// If any kept name contains "_top" after its first character, the folder is treated as
		// offering separate single-page and multi-page thumbnails.
		boolean suppoertsTwoThumbnailsType = false;
		for(int j=0; j<tempFileListArr.size(); j++)
		{
			if( tempFileListArr.get(j).getName().indexOf("_top") > 0)
			{
				suppoertsTwoThumbnailsType = true;
				break;
			}
		}
		files = new File[tempFileListArr.size()];
		for( int i = 0; i < files.length; i++ )
		{
			files[i] = tempFileListArr.get(i);
		}		
		// Keeps only _top thumbnails for singlePage and only plain ones otherwise, counting first
		// and then filling. For example, a.png, a_top.png and b.png yield [a_top.png] for single
		// pages and [a.png, b.png] otherwise.
		if( suppoertsTwoThumbnailsType )
		{
			for(int i=0; i<tempFileListArr.size(); i++)
			{
				if( ((tempFileListArr.get(i).getName().indexOf("_top") > 0) && singlePage) ||
					((tempFileListArr.get(i).getName().indexOf("_top") < 0) && !singlePage) )
					counter++;
			}
			files = new File[counter];
			int index = 0;
			for(int i=0; i<tempFileListArr.size(); i++)
			{
				if( ((tempFileListArr.get(i).getName().indexOf("_top") > 0) && singlePage) ||
					((tempFileListArr.get(i).getName().indexOf("_top") < 0) && !singlePage) )
					files[index++] = tempFileListArr.get(i);
			}
		}
		// Sorts by path; iv is built from files after sorting, so list indexes and files indexes
		// stay aligned.
		Arrays.sort(files);
		final ImageView[] iv = new ImageView[files.length];
		int currentSelectionIndex = 0;
		
		for( int i = 0; i < iv.length; i++ )
		{
			iv[i] = new ImageView(new Dimension(thumbSize, thumbSize), files[i]);
			// Preselects the thumbnail whose template matches the current one, ignoring a _colors
			// suffix: winter_colors.cal matches winter.png. Without a match the first entry is
			// selected.
			if (currentTemplateFile.getName().replace("_colors.", ".").equals(thumbnailToTemplate(files[i]).getName()))
				currentSelectionIndex = i;
		}
		
		templateList = JFactory.newJList(iv);
		
		templateList.setOpaque(false);
		templateList.setCellRenderer(cellRenderer);
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With HORIZONTAL_WRAP, a visible row count of -1 wraps cells into as many per row as the
		// width allows.
		templateList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		templateList.setVisibleRowCount(-1);
		previewPanel = new JXPanel();
		previewPanel.setLayout(new BorderLayout());
		previewPanel.setPreferredSize(new Dimension(previewSize,previewSize));		
		previewPanel.setMinimumSize(new Dimension(previewSize,previewSize));		
		previewPanel.setMaximumSize(new Dimension(previewSize,previewSize));		
		previewPanel.setSize(new Dimension(previewSize,previewSize));
		previewPanel.setOpaque(false);;
		previewPanel.setAlignmentX(0.5f);
		previewPanel.setAlignmentY(0.5f);

		// Paints the large image anchored at the bottom-right, preferring _displayThumbFile when
		// it exists; a new ImageView is created on each paint.
		previewPanel.setBackgroundPainter(new Painter()
		{
			public void paint(java.awt.Graphics2D g, Object object, int w, int h)
			{					 					
                Rectangle drawrect = new Rectangle(0, 0, w, h);
	        	if(currentIndex >=0 && files[currentIndex] != null)
	        	{
	        		ImageView i = new ImageView(new Dimension(previewSize, previewSize),
	        				(_displayThumbFile != null && _displayThumbFile.exists())? _displayThumbFile:files[currentIndex]);
					g.drawImage(i.getImage(), 
					                drawrect.x-previewSize+drawrect.width,
					                drawrect.y-previewSize+drawrect.height, 
					                previewSize, 
					                previewSize, 
					                (JXPanel)object);
	        	}
			}});
						

		try
		{
				Dimension defSize = new Dimension(thumbSize, thumbSize);
				templateList.setFixedCellHeight(defSize.height);
				templateList.setFixedCellWidth(defSize.width);
				
		}catch (Exception e)
		{
				templateList.setFixedCellHeight(thumbSize);
				templateList.setFixedCellWidth(thumbSize);
		}
		// A double-click accepts the selection, like the OK button.
		templateList.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                    	if (e.getClickCount() == 2) 
                    	{
                    		OkButtonActionPerformed(null);
                    	} 
	  			}
    	});
		
		JScrollPane listScroller = JFactory.newJScrollPane(templateList);
		listScroller.setPreferredSize(new Dimension(thumbSize, previewSize));
		listScroller.setSize(new Dimension(thumbSize, previewSize));
		
		// The selection is set before the listener is added, so valueChanged does not run during
		// construction while _colorChooser is still null; init applies the color logic itself
		// afterwards.
		templateList.setSelectedValue(iv[currentSelectionIndex], true);

		templateList.addListSelectionListener(this);

		return listScroller;
	}


	void thisWindowClosing(java.awt.event.WindowEvent e)
	{
		CancelButtonActionPerformed(null);
	}
	/**
	 * For a real color, the _colors part of the name becomes _<color name> and the file is placed
	 * one level deeper, so the overload below looks in tnFolder/colors: dir/w_colors.cal becomes
	 * dir/tnFolder/colors/w_<name>.png or its _top form. For null or the none color, _colors is
	 * dropped and tnFolder is used directly.
	 */
	public static File templateToThumbnail(File templateFileName, TemplateColor templateBgColor, String tnFolder, boolean singlePage)
	{
		if (templateBgColor != null && !templateBgColor.equals(_noneColor))
		{
			return templateToThumbnail(
					new File(new File(templateFileName.getParentFile(), tnFolder), 
							 templateFileName.getName().replace("_colors.cal", "_" + templateBgColor.getTemplateColorName() + ".cal")), 
							 coloredName,
							 singlePage);
		}else
		{
			return templateToThumbnail(new File(templateFileName.getParent(), 
					                          templateFileName.getName().replace("_colors.cal", ".cal")), 
			                          tnFolder,
			                          singlePage);
		}
		
	}
	
	/**
	 * Builds folder/tnFolder/<base>.png, where base is the name before its first ".cal",
	 * preferring <base>_top.png for singlePage when that file exists. The name must contain
	 * ".cal"; otherwise substring receives -1 and throws.
	 */
	public static File templateToThumbnail(File templateFileName, String tnFolder, boolean singlePage)
	{
		File result = null;
		File folder = new File(templateFileName.getParentFile(), tnFolder);
		String fileName = templateFileName.getName().substring(0,templateFileName.getName().indexOf(".cal"));
		if( singlePage )
		{
			result = new File(folder, fileName+"_top"+ImageFilter.getImageType());;
			if( !result.exists() )
				result = null;
		}
		if( result == null )
		{
			result = new File(folder, fileName+ImageFilter.getImageType());
		}
		return result;
	}

	
	/**
	 * Inverse mapping: the template sits in the parent of the thumbnail's folder, with the
	 * extension and every "_top" removed, so dir/tn/w_top.png gives dir/w.cal.
	 */
	public static File thumbnailToTemplate(File tn)
	{
	    File folder = tn.getParentFile().getParentFile();
	    String fileName = tn.getName().substring(0, tn.getName().lastIndexOf("."));
	    fileName = StringUtils.replaceAll(fileName, "_top", "");
	    return  new File(folder, fileName + ".cal");
	}
	
	/**
	 * The list index doubles as the files index. When a color is in use and a <name>_colors.cal
	 * sibling exists, that file is returned instead of the plain template.
	 */
	public File getSelectedTemplate()
	{
		File retVal = thumbnailToTemplate(files[templateList.getSelectedIndex()]);
		if(bUsingColor())
		{
		    File colorFile = new File(retVal.getParentFile(), retVal.getName().replace(".cal", "_colors.cal"));
		    if(colorFile != null && colorFile.exists())
		    	return colorFile;
		}
		
		return retVal;
	}
	
	/**
	 * Returns null when the palette is hidden or disabled or the none color is chosen; otherwise
	 * it returns the model's color cast to TemplateColor.
	 */
	public TemplateColor getTemplateBgColor()
	{
		
		return bUsingColor()? 
				(TemplateColor)_colorChooser.getSelectionModel().getSelectedColor():null;
	}
	
	/**
	 * Finds the palette key by RGB, checking the none color first and then the palette, where a
	 * later palette match overrides. If no button exists for the key, nothing changes.
	 */
	public void setTemplateBgColor(Color templateBgColor)
	{
		String key = null;
		if (templateBgColor != null && templateBgColor.getRGB() == _noneColor.getRGB())
			key = _noneColor.getTemplateColorName();
		for (int i = 0; templateBgColor != null && i < _colors.length; i++)
			if (_colors[i].getRGB() == templateBgColor.getRGB())
				key = _colors[i].getTemplateColorName();
		ColorJToggleButton b = ((ColorChooserPanel)_colorChooser.getChooserPanels()[0])._colors.get(key);
		if(b != null)
		{
			b.setSelected(true);
			previewPanel.repaint();
		}
	}
	
	public static final String coloredName = "colors";
	/**
	 * For the selected thumbnail, shows only palette buttons whose colored thumbnail exists under
	 * tn/colors; w_top.png, for instance, looks for colors/w_<name>_top.png. The current color
	 * stays selected if still offered, otherwise the none button is selected. With no variant at
	 * all the color panel is hidden, which makes bUsingColor false. Returns the color now in
	 * effect.
	 */
	protected TemplateColor reorderColorChooser()
	{
		ImageView tView = ((ImageView)templateList.getSelectedValue());
		// Resets the preview to the plain thumbnail; bgColorChanged, which both callers run next,
		// may replace it.
		_displayThumbFile = tView.GetFile();
		ColorJToggleButton b = null;
		boolean bSelected = false;
		TemplateColor retVal = _noneColor;
		int numOfSupportedColors = 0;
		for (int i=0; i < _colors.length; i++)
		{
			String colorName = _colors[i].getTemplateColorName();
			File colorFile = null;
			if(tView.GetFile().getName().endsWith("_top.png"))
				colorFile = new File((new File(tView.GetFile().getParentFile(), coloredName)),tView.GetFile().getName().replace("_top.png", "_" +colorName+"_top.png"));
			else
				colorFile = new File((new File(tView.GetFile().getParentFile(), coloredName)),tView.GetFile().getName().replace(".png", "_" +colorName+".png"));

			b = ((ColorChooserPanel)_colorChooser.getChooserPanels()[0])._colors.get(_colors[i].getTemplateColorName());
			if (colorFile != null && colorFile.exists())
			{
				b.setVisible(true);
				if(b.getColor().equals(_colorChooser.getSelectionModel().getSelectedColor()))
				{
					b.setSelected(true);
					retVal = b.getColor();
					bSelected = true;
				}
				numOfSupportedColors ++;
				
			}else
			{
				b.setVisible(false);
			}
		}
		if(!bSelected)
		{
			b = ((ColorChooserPanel)_colorChooser.getChooserPanels()[0])._colors.get(_noneColor.getTemplateColorName());
			retVal = _noneColor;
			b.setSelected(true);
		}
		if(numOfSupportedColors < 1)
		{
			_colorChooser.setEnabled(false);
			_colorPanel.setVisible(false);
		}else
		{
			_colorChooser.setEnabled(true);
			_colorPanel.setVisible(true);
		}
		return retVal;
	}
	
	/**
	 * Points the preview at colors/<base>_<tColor>.png, or its _top form, when that file exists,
	 * otherwise at the plain thumbnail. tColor enters the name through its string form.
	 */
	protected void bgColorChanged(TemplateColor tColor)
	{
			ImageView tView = ((ImageView)templateList.getSelectedValue());
			File colorFile = null;
			if(tView.GetFile().getName().endsWith("_top.png"))
				colorFile = new File((new File(tView.GetFile().getParentFile(), coloredName)),tView.GetFile().getName().replace("_top.png", "_" +tColor+"_top.png"));
			else
				colorFile = new File((new File(tView.GetFile().getParentFile(), coloredName)),tView.GetFile().getName().replace(".png", "_" +tColor+".png"));
			if (colorFile != null && colorFile.exists())
			{
				_displayThumbFile = colorFile;
			}else
			{
				_displayThumbFile = tView.GetFile();
			}
	}
	
	/**
	 * Runs on list selection changes once construction has finished; it re-filters the palette for
	 * the new template and refreshes the preview.
	 */
	public void valueChanged(ListSelectionEvent arg0)
	{
		bgColorChanged(reorderColorChooser());
		previewPanel.repaint();
	}
	
	/**
	 * True only while the color chooser is enabled and a color other than the none color is
	 * selected.
	 */
	public boolean bUsingColor()
	{
		return (_colorChooser.isEnabled() && !_colorChooser.getSelectionModel().getSelectedColor().equals(_noneColor));
	}
	
	/**
	 * Fired by the chooser's selection model when a color is set; the casts expect a
	 * DefaultColorSelectionModel holding a TemplateColor.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		DefaultColorSelectionModel colorModel = (DefaultColorSelectionModel)(evt.getSource());
		TemplateColor tColor = (TemplateColor)colorModel.getSelectedColor();
		bgColorChanged(tColor);
		previewPanel.repaint();
	}

}
