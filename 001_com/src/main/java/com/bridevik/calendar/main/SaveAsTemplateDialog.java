/*
 * Builds a dialog where the user picks which calendar page, or all pages, supplies the design of a
 * new template, and previews the images that will be stored with it. On construction, init works
 * out the existing image file and its "_top" companion from the template name, chooses the default
 * layout, builds and lays out the controls, and then renders both previews. Every control's
 * listener leads to drawTn and/or drawTnTop. These either load an existing file or composite fresh
 * screen dumps from the frame's MonthCanvas in getTnImage. After the dialog closes, callers read
 * the result through getUsePage, bCanceled, bCreateTopTn and the image and file getters.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.JFactory;
import com.bridevik.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.sanselan.util.Debug;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

/**
 * The ListSelectionListener method is empty, so all interaction runs through ActionListeners on
 * the combo box, radio buttons and check box.
 */
public class SaveAsTemplateDialog extends MyBaseDialog implements ListSelectionListener {

	// preferred size of the dialog's display panel
	public static final Dimension wSize = new Dimension(1000, 750);

	JButton cancelButton = JFactory.newJButton();
	JButton okButton = JFactory.newJButton();
	JPanel display;
	/**
	 * Item 0 is "all pages" and items 1 to 12 are the months. The preview code maps the selected
	 * index to a page by subtracting one and clamping to 0.
	 */
	protected JComboBox _usePage = null;
	/**
	 * Set by doCancel and cleared by doOk, before the base class handles the close.
	 */
	protected boolean _bCanceled = false;
	JLabel _tn = null;
	/**
	 * Width and height in pixels of every generated or placeholder preview. Screen dumps and the
	 * spiral are scaled with a target of _TN_SIZE-200 = 300, which leaves room inside the
	 * 500-pixel square.
	 */
	static final int _TN_SIZE = 500;
	BaseFrame _frame = null;

	File _newTemplateFile = null;
	/**
	 * Computed once in init. It preselects the center spiral and the dual layout instead of no
	 * spiral and the single layout.
	 */
	boolean _bTopBoundIsDefaultTn = false; 

	/**
	 * Controls whether getTnImage stacks a bottom half under the top half, how it centers
	 * vertically, and which spiral image it asks for.
	 */
	boolean _bSinglePagePerSheet = false;
	File _existingTNFile = null; //file that contains the previous existing tn

	JCheckBox _useExistingTN = null; //do we want to use the thumb already created?

	// spiral location selection ...
	ButtonGroup _spiralLocationState = null;
	JRadioButton _spiralNone = null;
	JRadioButton _spiralCenter = null;
	JRadioButton _spiralTop = null;
	JPanel _radioPanel = null;

	JPanel _useExistingPanel = null;

	ButtonGroup _calendarTypeState = null;
	JRadioButton _singleFormatType = null;
	JRadioButton _centerAndTopType = null;
	JPanel _calendarTypeRadioPanel = null;

	//top overlay tn
	JLabelWTransparency _tnTop = null;
	/**
	 * Companion of _existingTNFile whose name ends with "_top" plus the image type. It is derived
	 * in init whether or not the file exists on disk.
	 */
	File _existingTNFileTop = null;

	
	/**
	 * _frame and _newTemplateFile must be assigned before init, because init reads both.
	 * newTemplateFile must be non-null since its name is used here and in init.
	 */
	public SaveAsTemplateDialog(Component parent, BaseFrame frame, File newTemplateFile, String title) {
		_frame = frame;	
		_newTemplateFile = newTemplateFile;
		init();
		setDialogInfo(title + " -- " + newTemplateFile.getName(), true, false);
	}

	/**
	 * Paints through a copy of the Graphics with a SRC_OVER composite at _alphaLevel, so the whole
	 * label and its icon appear at that opacity; 0.25 gives a quarter-opacity ghost. Disposing the
	 * copy leaves the caller's Graphics composite unchanged.
	 */
	class JLabelWTransparency extends JLabel { //special label with transparency
		public float _alphaLevel = 1.0f;

		@Override
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _alphaLevel));
			super.paint(g2);
			g2.dispose();
		}
	}

	protected void init() {	
		_tn = new JLabel();
		_tn.setOpaque(false);

		// top overlay tn
		_tnTop = new JLabelWTransparency();
		_tnTop.setOpaque(false);

		// Only the name of newTemplateFile is kept. The file is looked up in the frame's template
		// directory, whatever directory the given File pointed to.
		String newTemplatePath = _frame.getTemplateDirectory().getAbsolutePath() + File.separator + _newTemplateFile.getName();

		// The drawing pane must be a MonthCanvas, otherwise the cast throws ClassCastException.
		// The same cast is repeated wherever the code needs screen dumps or the printing style.
		_bSinglePagePerSheet = ((MonthCanvas) _frame.getDrawingPane()).GetTemplate().GetPagesPerSheet() == 1;

		_existingTNFile = NewCalendarTemplateDialog.templateToThumbnail(new File(newTemplatePath), "tn", _bSinglePagePerSheet);

		// top overlay tn ...
		// is there an existing top tn?

		String topBoundSuffix = "_top" + NewCalendarTemplateDialog.ImageFilter.getImageType();
		// templateToThumbnail may return either the plain or the "_top" file, so both names are
		// normalised here. If the image type were ".png", "x_top.png" gives a top file "x_top.png"
		// and a base file "x.png", and "x.png" gives a top file "x_top.png".
		boolean bTopBoundTn = _existingTNFile.getName().endsWith(topBoundSuffix);
		if (bTopBoundTn) {
			_existingTNFileTop = new File(_existingTNFile.getAbsolutePath());
			_existingTNFile = new File(_existingTNFile.getParentFile(), _existingTNFile.getName().substring(0, 
					_existingTNFile.getName().lastIndexOf(topBoundSuffix)) + NewCalendarTemplateDialog.ImageFilter.getImageType());
		} else { 
			// The base name is cut at its last dot, so its own extension is replaced by the "_top"
			// suffix. A name without a dot makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			_existingTNFileTop = new File(_existingTNFile.getParentFile(), _existingTNFile.getName().substring(0, _existingTNFile.getName().lastIndexOf(".")) + topBoundSuffix);
		}

		// default to center and top tn for multi-page sheets, an existing top tn or printing style 3 ...
		// ----------------------------------------------------------------------
		_bTopBoundIsDefaultTn = !_bSinglePagePerSheet || _existingTNFileTop.exists() || ((MonthCanvas) _frame.getDrawingPane()).getPrintingStyle() == 3;

		_usePage = new JComboBox();		

		// show the label text of the combo box items
        _usePage.setRenderer(new DefaultListCellRenderer(){

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                
            	// Items are JLabels, whose toString is not their text, so the renderer unwraps
            	// getText. Any other value is rendered normally.
            	if (value instanceof JLabel){            
            		return super.getListCellRendererComponent(list,((JLabel)value).getText(),index,isSelected,cellHasFocus);
            	} else {
            		return super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            	}
            }

        });
		_usePage.setOpaque(false);
		_usePage.setMaximumRowCount(20);
		// all pages
		_usePage.addItem(new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_ALL_PAGES")));
		// jan thru dec
		for(int i=0;i<12;i++) {
			// The first parameter is the 1-based month number. GetLocMonthName takes the 0-based
			// index i.
			String[] params = {(new Integer(i+1)).toString(), _frame.getDrawingPane().GetCalendar().GetLocMonthName(i)};
			_usePage.addItem(new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_PAGE", params)));
		}
		
		//set up listeners on combo box
		_usePage.addActionListener(new ActionListener() {
			// Both previews depend on the selected page, so a page change redraws both.
			public void actionPerformed(ActionEvent evt) {
				drawTn();
				drawTnTop();
			}
		});

		_spiralLocationState = new ButtonGroup();
		_spiralNone = new JRadioButton(Messages.getString("CALENDAR_SAVEASTEMPLATE_SPIRAL_NONE"));
		_spiralNone.addActionListener(new ActionListener() {
			// Spiral choices redraw only _tn. drawTnTop always asks for the spiral at the top,
			// whatever is chosen here.
			public void actionPerformed(ActionEvent evt) {
				drawTn();
			}
		});
		_spiralCenter = new JRadioButton(Messages.getString("CALENDAR_SAVEASTEMPLATE_SPIRAL_CENTER"));
		_spiralCenter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				drawTn();
			}
		});
		_spiralTop = new JRadioButton(Messages.getString("CALENDAR_SAVEASTEMPLATE_SPIRAL_TOP"));
		_spiralTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				drawTn();
			}
		});
		_spiralLocationState.add(_spiralNone);
		_spiralLocationState.add(_spiralCenter);
		_spiralLocationState.add(_spiralTop);
		// Exactly one of none or center is preselected, following _bTopBoundIsDefaultTn. Top is
		// never the default.
		_spiralNone.setSelected(!_bTopBoundIsDefaultTn);
		_spiralNone.setOpaque(false);
		_spiralCenter.setSelected(_bTopBoundIsDefaultTn);
		_spiralCenter.setOpaque(false);
		_spiralTop.setSelected(false);
		_spiralTop.setOpaque(false);

		_radioPanel = new JPanel();
		_radioPanel.add(new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_SPIRAL_OPTION")));
		_radioPanel.add(_spiralNone);
		_radioPanel.add(_spiralCenter);
		_radioPanel.add(_spiralTop);
		_radioPanel.setOpaque(false);
		// -----------------------------------------------------------------------------------

		// top overlay tn ...
		_calendarTypeState = new ButtonGroup();
		_singleFormatType= new JRadioButton(Messages.getString("CALENDAR_SAVEASTEMPLATE_SINGLE_THUMB"));
		_singleFormatType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Switching layout changes whether the spiral options apply, so visibility is
				// updated before both previews are redrawn.
				createTnTopChanged();
			}
		});
		_centerAndTopType = new JRadioButton(Messages.getString("CALENDAR_SAVEASTEMPLATE_DUAL_THUMB"));
		_centerAndTopType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createTnTopChanged();
			}
		});
		_calendarTypeState.add(_singleFormatType);
		_calendarTypeState.add(_centerAndTopType);
		_singleFormatType.setSelected(!_bTopBoundIsDefaultTn);
		_singleFormatType.setOpaque(false);
		_centerAndTopType.setSelected(_bTopBoundIsDefaultTn);
		_centerAndTopType.setOpaque(false);

		_calendarTypeRadioPanel = new JPanel(new GridLayout(2, 1));
		_calendarTypeRadioPanel.add(_singleFormatType);
		_calendarTypeRadioPanel.add(_centerAndTopType);
		_calendarTypeRadioPanel.setOpaque(false);

		_useExistingPanel = new JPanel(new BorderLayout());
		_useExistingPanel.setOpaque(false);
		_useExistingTN = new JCheckBox();
		_useExistingTN.setOpaque(false);

		// The check box is added, preselected and wired only when the base image file exists.
		// Otherwise it stays unselected and is never placed, so the previews are always built
		// fresh.
		if (_existingTNFile != null && _existingTNFile.exists()) {
  		_useExistingPanel.add(_useExistingTN, BorderLayout.WEST);
			JLabel use = new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_USE_EXISTING_THUMB"));
			_useExistingPanel.add(use, "Center");
			_useExistingTN.setSelected(true);
			_useExistingTN.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					useExistingTnChanged(evt);
				}
			});
		} else {
			_useExistingTN.setSelected(false);
			_useExistingPanel.add(new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_NO_THUMB_EXISTS")), BorderLayout.WEST);
		}
		// Must run after both button groups and the check box exist, since it reads their
		// selection.
		setSpiralLocationPanelVisibility();

		// Creates the display panel, which must exist before it is added to mainPanel below.
		arrangeDisplayElements();

		JXPanel mainPanel = new JXPanel();
		// gradient background
		mainPanel.setBackgroundPainter(new Painter() {
			// Fills the panel with a diagonal gradient from the top-left to the bottom-right
			// corner, going from the UI light color to the lightest background color.
			public void paint(Graphics2D g, Object object, int w, int h) {
				Rectangle drawrect = new Rectangle(0, 0, w, h);
				Point2D start = new Point2D.Float(w * 0.0f, h * 0.0f);
				Point2D end = new Point2D.Float(w * 1.0f, h * 1.0f);
				float[] dist = { 0.0f, 1.0f };
				Color[] ca1 = { Porting.getPortingUI().getUISettings().getLightColor(), Porting.getPortingUI().getUISettings().getLightestBgColor() };
				Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
				g.setPaint(p);
				g.fill(drawrect);
			}
		});
		mainPanel.setLayout(new BorderLayout(3, 3));

		getContentPane().add(mainPanel);
		mainPanel.add(display, BorderLayout.CENTER);
		mainPanel.add(makeButtons(), BorderLayout.SOUTH);

		// Initial render once all controls are built, so both labels have icons before the dialog
		// is shown.
		drawTn();
		drawTnTop();
	}

	/**
	 * Grid rows are: 0 instructions, 1 page chooser, 2 layout type, 3 both previews side by side,
	 * 4 existing-image option, 5 spiral options. The constraints object c is reused, so weight,
	 * anchor and fill settings from earlier rows carry into later rows unless reset.
	 */
	protected void arrangeDisplayElements() {		
		int insets = 10;
		GridBagLayout gbl = new GridBagLayout();
		display = new JPanel(gbl);
		display.setOpaque(false);
		display.setPreferredSize(wSize);
		display.setBorder(new EmptyBorder(new Insets(insets,insets,insets,insets)));
		GridBagConstraints c = new GridBagConstraints();

		JTextArea selectPageText = new JTextArea(Messages.getString("CALENDAR_SAVEASTEMPLATE_SELECT_PAGE_TEXT"));
		selectPageText.setBorder(new EmptyBorder(20,50,0,0));
		selectPageText.setOpaque(false);
		selectPageText.setEditable(false);
		c.weightx = 1.0;
		c.weighty = 1.0;				
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 0;
		gbl.setConstraints(selectPageText, c);	
		display.add(selectPageText);

		JPanel designPanel = new JPanel();
		designPanel.setOpaque(false);
		JLabel dLabel = new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_USE_DESIGN_OF"));
		dLabel.setOpaque(false);
		designPanel.add(dLabel);
		designPanel.add(_usePage);
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 1;
		JPanel tmp = new JPanel(new BorderLayout());
		tmp.setOpaque(false);
		// A minimum height of 65 keeps space for the page chooser row when the grid shrinks.
		tmp.setMinimumSize(new Dimension(designPanel.getPreferredSize().width, 65));
		tmp.add(designPanel, BorderLayout.NORTH);
		gbl.setConstraints(tmp, c);
		display.add(tmp);

		// top overlay tn ...
		GridBagLayout tgbl = new GridBagLayout();
		JPanel templateType = new JPanel(tgbl);
		templateType.setOpaque(false);
		GridBagConstraints tc = new GridBagConstraints();
		tc.weightx = 1.0;
		tc.weighty = 1.0;
		tc.anchor = GridBagConstraints.NORTH;

		tc.gridx = 0; 
		tc.gridy = 0; 
		JLabel l = new JLabel(Messages.getString("CALENDAR_SAVEASTEMPLATE_TEMPLATE_TYPE"));
		l.setOpaque(false);
		l.setBorder(new EmptyBorder(3,0,0,0));
		tgbl.setConstraints(l, tc);
		templateType.add(l);

		tc.gridx = 1; 
		tc.gridy = 0;
		tgbl.setConstraints(_calendarTypeRadioPanel, tc);
		templateType.add(_calendarTypeRadioPanel);

		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.NONE;
		gbl.setConstraints(templateType, c);
		display.add(templateType);

		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
		gbl.setConstraints(_tn, c);
		display.add(_tn);

		c.gridx = 1;
		c.gridy = 3;
		gbl.setConstraints(_tnTop, c);
		display.add(_tnTop);

		c.gridx = 0;
		c.gridy = 4;
		gbl.setConstraints(_useExistingPanel, c);
		display.add(_useExistingPanel);

		//below the panel w/ the spiral location
		c.gridx = 0;
		c.gridy = 5;
		tmp = new JPanel();
		tmp.setOpaque(false);
		// A minimum height of 50 keeps the row's space even while _radioPanel is hidden.
		tmp.setMinimumSize(new Dimension(_radioPanel.getPreferredSize().width,50));
		tmp.add(_radioPanel);
		gbl.setConstraints(tmp, c);
		display.add(tmp);
	}

	//original single thumb
	protected void drawTn() {
		// Order decides the result. An existing file wins; then the dual layout or a center choice
		// both give a centered spiral; then none; and only otherwise the top spiral. In the dual
		// layout the spiral buttons are hidden and ignored.
		if (_useExistingTN.isSelected() && _existingTNFile != null && _existingTNFile.exists()) {
			drawTnFromExistingFile();
		} else if (_centerAndTopType.isSelected() || _spiralCenter.isSelected()) {
			drawTnCenteredSpiralSelected();
		} else if (_spiralNone.isSelected()) {
			drawTnNoneSpiralSelected();
		} else {
			drawTnTopSpiralSelected();
		}
	}

	// top overlay tn ...
	protected void drawTnTop() {

		// Reset on every call, so switching back to the dual layout shows the top preview at full
		// opacity.
		_tnTop._alphaLevel = 1.0f;
		BufferedImage topImage = null;

		// With the existing option on, it falls back from the "_top" file to the base file, and
		// then to a freshly rendered image with the spiral at the top.
		if (_useExistingTN.isSelected()) {
			if (_existingTNFileTop != null && _existingTNFileTop.exists()) {
				topImage = getExistingTnImage(_existingTNFileTop);
			} else if (_existingTNFile != null && _existingTNFile.exists()) {
				topImage = getExistingTnImage(_existingTNFile);
			} else {
				//else get the same top image part as the calendar display as single page format
				topImage = getTnImageWithSpiral((_usePage.getSelectedIndex() <= 0 ? 0 : _usePage.getSelectedIndex()-1), true);
			}
		} else {
			topImage = getTnImageWithSpiral((_usePage.getSelectedIndex() <= 0 ? 0 : _usePage.getSelectedIndex()-1), true);	
		}

		// In the single layout the top preview is only a faint guide. copyData(null) gives the new
		// image its own raster, and the 0.25 alpha is applied only when the label paints.
		if (!_centerAndTopType.isSelected()) {
			//make a temp image for fading the single thumb on top of the first image ...
			ColorModel cm = topImage.getColorModel();
			boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
			WritableRaster raster = topImage.copyData(null);

			BufferedImage fadedImage = new BufferedImage(cm, raster, isAlphaPremultiplied, null);

			_tnTop._alphaLevel = 0.25f;
			_tnTop.setIcon(new ImageIcon(fadedImage));

		} else if (topImage != null) {
			_tnTop.setIcon(new ImageIcon(topImage));
		}
	}

	/**
	 * Paints 75%-opaque white over the whole image in place, which lightens it permanently.
	 */
	protected void fadeImage(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(1.0f,1.0f,1.0f,0.75f));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		image.flush();
	}

	/**
	 * Always uses the base file, even in the dual layout.
	 */
	protected void drawTnFromExistingFile() {
		_tn.setIcon(new ImageIcon(getExistingTnImage(_existingTNFile)));
	}

	protected void drawTnCenteredSpiralSelected() {
		// Selected index 0 (all pages) and 1 (first month) both render page 0, and index 12
		// renders page 11.
		_tn.setIcon(new ImageIcon(getTnImageWithSpiral((_usePage.getSelectedIndex() <= 0 ? 0 : _usePage.getSelectedIndex()-1), false)));
	}

	protected void drawTnTopSpiralSelected() {
		_tn.setIcon(new ImageIcon(getTnImageWithSpiral((_usePage.getSelectedIndex() <= 0 ? 0 : _usePage.getSelectedIndex()-1), true)));
	}

	protected void drawTnNoneSpiralSelected() {
		_tn.setIcon(new ImageIcon(getTnImageWithoutSpiral((_usePage.getSelectedIndex() <= 0 ? 0 : _usePage.getSelectedIndex()-1))));
	}

	/**
	 * The spiral choice affects drawTn only in the single layout without an existing image, so the
	 * panel is shown just in that case.
	 */
	protected void setSpiralLocationPanelVisibility() {
		if (_singleFormatType.isSelected() && !_useExistingTN.isSelected()) {
			_radioPanel.setVisible(true);
		} else {
			_radioPanel.setVisible(false);
		}
	}

	protected void useExistingTnChanged(ActionEvent evt) {	
		setSpiralLocationPanelVisibility();
		drawTn();
		drawTnTop();
	}

	protected void createTnTopChanged() {
		setSpiralLocationPanelVisibility();
		drawTn();
		drawTnTop();
	}
	
	// top overlay tn
	protected void useExistingTnTopChanged(ActionEvent evt) {
		drawTnTop();
	}

	protected BufferedImage getTnImageWithoutSpiral(int page) {
		return getTnImage(page, false, false);
	}

	protected BufferedImage getTnImageWithSpiral(int page, boolean bDisplaySpiralTop) {
		return getTnImage(page, true, bDisplaySpiralTop);
	}

	/**
	 * A null or missing file yields a blank black 500x500 RGB image instead of failing.
	 */
	protected BufferedImage getExistingTnImage(File tn) {
		if (tn != null && tn.exists()) {
			return MemoryManager.getImageLoader().loadImage(tn, new Dimension(_TN_SIZE, _TN_SIZE), true);			
		}
		return new BufferedImage(_TN_SIZE, _TN_SIZE, BufferedImage.TYPE_INT_RGB);

	}

	/**
	 * Composites one or two page dumps, an outline and an optional spiral into a 500x500 image. On
	 * any exception it logs and returns whatever image was last assigned, which may be blank or
	 * partly drawn.
	 */
	protected BufferedImage getTnImage(int page, boolean bIncludeSpiral, boolean bDisplaySpiralTop) {
		BufferedImage tnImage = new BufferedImage(_TN_SIZE, _TN_SIZE, BufferedImage.TYPE_INT_RGB);
		try {
			// The two dumps differ only in their last argument. They are used as the upper and
			// lower halves of the sheet.
			BufferedImage biTop = Imaging.scaleImage(((MonthCanvas) _frame.getDrawingPane()).getScreenDump(page, true, 1.0, false), _TN_SIZE-200);
			BufferedImage biBottom = Imaging.scaleImage(((MonthCanvas) _frame.getDrawingPane()).getScreenDump(page, true, 1.0, true), _TN_SIZE-200);			

			tnImage = new BufferedImage(_TN_SIZE, _TN_SIZE, BufferedImage.TYPE_INT_RGB);
			// try optimizing
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			// Replaces the earlier allocations with a translucent image compatible with the
			// default screen. Areas that are not drawn stay fully transparent.
			tnImage = gc.createCompatibleImage(_TN_SIZE, _TN_SIZE, Transparency.TRANSLUCENT);
			Graphics2D g = tnImage.createGraphics();


			// dont forget to re-draw image if spiral changes location
			// Center calendar
			int xStart = (_TN_SIZE - biTop.getWidth())/2;
			if (xStart < 0) {
				xStart = 0;
			}
			int yStart = (_TN_SIZE - (biTop.getHeight() + (!_bSinglePagePerSheet ? biBottom.getHeight() : 0)))/2;
			if (yStart < 0) {
				yStart = 0;
			}
			g.drawImage(biTop, xStart, yStart, null);	
			//box to look like an actual page
			g.setColor(Color.decode("#888888"));
			// Top and side edges of the upper half. The closing bottom edge is drawn below either
			// the upper or the lower half, depending on the sheet type.
			g.drawLine(xStart, yStart, xStart+biTop.getWidth()-1, yStart);
			g.drawLine(xStart, yStart, xStart, yStart+biTop.getHeight()-1);
			g.drawLine(xStart+biTop.getWidth()-1, yStart, xStart+biTop.getWidth()-1, yStart+biTop.getHeight()-1);
			if (!_bSinglePagePerSheet) { //box to look like an actual page, bottom half of a 2-page-per-sheet template
				g.drawImage(biBottom, xStart, yStart+biTop.getHeight(), null);
				g.drawLine(xStart, yStart+biTop.getHeight(), xStart, yStart+biTop.getHeight()+biBottom.getHeight()-1);
				g.drawLine(xStart+biTop.getWidth()-1, yStart+biTop.getHeight(), xStart+biTop.getWidth()-1, yStart+biTop.getHeight()+biBottom.getHeight()-1);
				g.drawLine(xStart, yStart+biTop.getHeight()+biBottom.getHeight()-1, xStart+biTop.getWidth()-1, yStart+biTop.getHeight()+biBottom.getHeight()-1);
			} else {
				g.drawLine(xStart, yStart+biTop.getHeight()-1, xStart+biTop.getWidth()-1, yStart+biTop.getHeight()-1);
			}
			//now do spiral
			if (bIncludeSpiral) {
				BufferedImage spiral = Imaging.scaleImage(CalendarDesktop.getSpiral(_bSinglePagePerSheet), _TN_SIZE-200);
				// Centers the spiral vertically on the sheet's top edge, on the middle of a single
				// page, or on the seam between the two halves. Example: yStart 150, page height
				// 200, spiral height 40, centered, single page gives 150-20+100 = 230.
				int spiralY = yStart-(spiral.getHeight()/2) + (bDisplaySpiralTop ? 0 : (_bSinglePagePerSheet ? biTop.getHeight()/2 : biTop.getHeight()));
				g.drawImage(spiral, xStart, spiralY, null);
			}
			g.dispose();
			tnImage.flush();
		} catch (Exception e) {
			Debug.debug("Cannot create template thumb:");
			Debug.debug(e);
		}
		return tnImage;
	}

	private JPanel makeButtons() {

		JPanel result = JFactory.newJPanel();
		result.setOpaque(false);
		result.setLayout(new FlowLayout(FlowLayout.CENTER,2,2));
		Border out = BorderFactory.createMatteBorder(1,0,0,0, Porting.getPortingUI().getUISettings().getMidColor());
		result.setBorder(out);

		JButton cancelButton = JFactory.newJButton(Messages.getString("Cancel"),new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		JButton okButton = JFactory.newJButton(Messages.getString("OK"),new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});

		// put the ideal button order for the platform
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancelButton);
			result.add(okButton);
		} else {
			result.add(okButton);
			result.add(cancelButton);
		}
		return result;
	}

	@Override
	public void doCancel() {
		_bCanceled = true;
		super.doCancel();
	}
	@Override
	public boolean doOk() {
		_bCanceled = false;
		return super.doOk();
	}
	/**
	 * Returns the raw combo index: 0 for all pages and 1 to 12 for months. Preview code uses this
	 * value minus one.
	 */
	public int getUsePage() {
		return _usePage.getSelectedIndex();
	}
	public boolean bCanceled() {
		return _bCanceled; 
	}
	public void valueChanged(ListSelectionEvent e) {}

	/**
	 * Each icon set on the preview labels wraps a BufferedImage, which this cast relies on.
	 */
	public BufferedImage getTNImage() {
		return (BufferedImage) (((ImageIcon) _tn.getIcon()).getImage());
	}

	/**
	 * True when the dual layout is chosen, meaning the caller should also store the top image.
	 */
	public boolean bCreateTopTn() {
		return _centerAndTopType.isSelected();
	}

	/**
	 * In the single layout the 0.25 alpha is applied only when painting, so the returned pixels
	 * are not faded.
	 */
	public BufferedImage getTNTopImage() {
		return (BufferedImage) (((ImageIcon) _tnTop.getIcon()).getImage());
	}

	/**
	 * May name a file that does not exist; callers should check before reading it.
	 */
	public File getTnFile() {
		return _existingTNFile;
	}

	public File getTnTopFile() {
		return _existingTNFileTop;
	}
}
