/*
 * Builds an editing panel for a gallery wrap print: a toolbar of wrap size, stretcher bar and wrap
 * type combo boxes plus image tools, above a WrapPanlle preview and a resolution label. The
 * supported-wraps map is read while the toolbar is built, updateWrap turns the combo selections
 * into scaled sizes and pushes them to the preview, and each edit raises a "markforsave" property
 * change. A project is a MySettings file named after the project: save asks for a name when needed
 * and writes the preview's settings with the image list and rotation, and loadFile restores them
 * on the first resize. order compares the preview's DPI with thresholds derived from the wrap size
 * before printing.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.webgalleries.ui.GalleryWrapsUISettings;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.BaseDragFeedbackJPanel;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.ui.EditObjectToolbar;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.FileHelper;
import com.bridevik.utils.MissingFileMapper;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class GalleryWrapPanel extends BaseDragFeedbackJPanel {
	/**
	 * Owner window handed to WrapPrintController when an order is printed.
	 */
	JFrame frame;
	/**
	 * Project name, used as the base of the settings file and thumbnail names; null until the
	 * project has been saved or named through setName.
	 */
	String name;

	/**
	 * Supported-wraps configuration: wraps under keys "e0", "e1", … until a key is missing, plus
	 * "WrapOptions", "baseBleed", "wrapBleedExtra" and optional DPI threshold keys. Assigned in
	 * buildComboBoxPanel while the constructor builds the toolbar.
	 */
	Map wraps;
	
	/**
	 * Maps the localized wrap type text shown in wrapType back to the raw option string that
	 * updateWrap sends to the preview; a second option with the same localized text would replace
	 * the first.
	 */
	HashMap<String, String> wrapLocalization = new HashMap<String, String>();

	JComboBox stretchSize;
	JComboBox wrapSize;
	JComboBox wrapType;
	ImageFilterPanel filterButtons;
	JToggleButton enhancmentOption;
	JToggleButton redeyeOptionOption;
	
	JLabel resolutionLabel;
	JImageListPanel imageListPanel;

	/**
	 * Stays null while the toolbar is built, so updateWrap does nothing until buildMainPanel
	 * creates it.
	 */
	WrapPanlle wrapPanel = null;

	/**
	 * True until the first componentResized, which runs the one-time setup in buildMainPanel.
	 */
	boolean firstTomeResized = true;

	/**
	 * When true, updateWrap swaps the width and height of the selected wrap; saved and reloaded as
	 * "wrapRotated".
	 */
	boolean wrapRotated = false;

	JLabel prototypeSize = new JLabel("100 x 100 fuftzikonim");

	
	/**
	 * Static, so all instances share these thresholds and each constructor overwrites them from
	 * its configuration; the values here apply only until the first panel is built.
	 */
	public static int dpiCutoff = 100;
	public static int dpiWarn = 150;
	public static int dpiOptimal = 220;
	public static int dpiMax = 300;
	
	public GalleryWrapPanel(JFrame frame) {
		this.frame = frame;
		setLayout(new BorderLayout(0, 0));
		// buildPanels fills the wraps map, so the threshold lookups below must come after it. Each
		// configured threshold must be an Integer; a missing key keeps the default.
		add(buildPanels(), BorderLayout.CENTER);
		installDarAndDrop();
		setOpaque(false);
		Object o = wraps.get("dpiCutoff");
		dpiCutoff = o == null ? 100 : (Integer) o;
		
		o = wraps.get("dpiWarn");
		dpiWarn = o == null ? 150 : (Integer) o;
		
		o = wraps.get("dpiOptimal");
		dpiOptimal = o == null ? 220 : (Integer) o;
		
		o = wraps.get("dpiMax");
		dpiMax = o == null ? 300 : (Integer) o;
	}

	/**
	 * Scans wraps "e0", "e1", … and, inside each, its "StretcherSize" entries in the same key
	 * order, stopping at the first stretch whose productID matches. Returns a two-slot array of
	 * wrap and stretch; both stay null when nothing matches or the scan throws.
	 */
	public static Map[] getWrapInfoForProduct(int productID) {
		Map result[] = new Map[2];
		try {
			Map wraps = WrapUtils.getSupportedWraps();

			int wrapIndex = 0;
			Map wrap = (Map) wraps.get("e" + wrapIndex);
			Map myWrap = null;
			Map myStretch = null;
			
			while (wrap != null) {
				int stretchIndex = 0;
				Map stretchSize = (Map) wrap.get("StretcherSize");
				Map stretch = (Map) stretchSize.get("e" + 0);
				while (stretch != null) {
					int pid = (Integer) stretch.get("productID");
					if (productID == pid) {
						myWrap = wrap;
						myStretch = stretch;
						// This only leaves the inner loop; the check on myWrap below ends the
						// outer loop.
						break;
					}
					stretch = (Map) stretchSize.get("e"
							+ (++stretchIndex));
				}
				if (myWrap != null)
					break;
				wrap = (Map) wraps.get("e" + (++wrapIndex));
			}
			result[0]=myWrap;
			result[1]=myStretch;
			return result;
		} 
		catch (Exception e) {
			Debug.debug();
		}
		return result;
	}

	/**
	 * Restores a saved project into the panel; it needs name set and runs from the first resize.
	 * Failures are only logged, leaving the panel partly loaded.
	 */
	public void loadFile() {
		MySettings wrapInfo = MySettings.factoryMethod();
		try {
			wrapInfo.load(GalleryWrapPlugIn.getWrapFile(name));
			
			int productID = (Integer) wrapInfo.get("productID");
			Map[] maps = getWrapInfoForProduct(productID);
			
			final Map finalMyWrap = maps[0];
			final Map finalMmyStretch = maps[1];
			// The wrap size is selected first because its action listener rebuilds the stretch
			// list, so the stretch chosen next is in the list. Wrap type is matched by its
			// localized text.
			SwingTools.safeInvokeAndWait(new Runnable(){
				public void run(){
					wrapSize.setSelectedItem(finalMyWrap);
					stretchSize.setSelectedItem(finalMmyStretch);
					wrapType.setSelectedItem(Messages.getString("WRAP.TYPE." + wrapInfo.get("type")));
				}

			});
			
			File file = (File) wrapInfo.get("file");
			List<File> files = new ArrayList<File>();
			if (file != null)
				files.add(file);
			Vector imageList = (Vector) wrapInfo.get("imageList");

			if ((imageList != null) && (imageList.size() > 0))
				files.addAll(imageList);

			// The main file and the image list are gathered so MissingFileMapper can report new
			// locations for moved files.
			wrapRotated = wrapInfo.get("wrapRotated", Boolean.FALSE);

			Map<File, File> map = MissingFileMapper
					.veriftFileLocations(this, files);

			// A relocated main file replaces "file" in the settings before the preview loads them.
			File path = map.get(file);
			if (path != null) {
				wrapInfo.put("file", path);
			}
			// Builds a copy of the image list where each moved file is swapped for its mapped path
			// and every other file is kept as is; it feeds the image list panel, not the settings.
			Vector newImageList = imageList;
			if ((imageList != null) && (imageList.size() > 0)) {
				newImageList = new Vector();
				for (int i = 0; i < imageList.size(); i++) {
					File f = (File) imageList.get(i);
					File newPath = map.get(f);
					newImageList.add(newPath == null ? f : newPath);
				}
			}

			wrapPanel.load(wrapInfo);
			// The enhancement, red-eye and filter controls are synced from the loaded preview
			// state.
			enhancmentOption.setSelected(wrapPanel.getWrapDrawingPanel().hasImageEnhancment());
			redeyeOptionOption.setSelected(wrapPanel.getWrapDrawingPanel().hasRedEyeCorection());
			filterButtons.setFilter(wrapPanel.getFilterType());
			
			if (newImageList != null) {
				this.imageListPanel.addList(newImageList);
			}
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * The drop point is converted into the preview's coordinates, and the dropped file becomes the
	 * only entry of the image list's active list.
	 */
	protected void dropAction(File file, Object draggedObject, Point location) {
		wrapPanel.dropAction(file, SwingUtilities.convertPoint(this,
				location.x, location.y, wrapPanel));
		List fileList = new ArrayList();
		fileList.add(file);
		imageListPanel.resetActiveList();
		imageListPanel.addActiveList(fileList);
		markForSave();
	}

	protected void markForSave() {
		// The old and new values differ, so the event fires on every call.
		firePropertyChange("markforsave", false, true);
	}

	protected void dragOverFeedback(Point location, Object o) {
		wrapPanel.dragOverFeedback(SwingUtilities.convertPoint(this,
				location.x, location.y, wrapPanel));
	}

	/**
	 * Works from 1.5 times the diagonal of the wrap size and caps the result at dpiWarn. For 16 x
	 * 20: diagonal 25.61, distance 38.42, 1 / (38.42 × 0.000291 / 2) ≈ 178.9, so 178, capped to
	 * 150. For 30 x 40: diagonal 50, distance 75, about 91.6, so 91.
	 */
	public static int getWarnDpi(Rectangle2D.Float wrapSize) {
		float preferedDistance = 1.5f * (float) Math.sqrt((wrapSize.width * wrapSize.width) + (wrapSize.height * wrapSize.height));
		// what is the dpi for this distance
		float bestDpi = 1.0f/((preferedDistance *  .000291f / 2.0f));
		
		return Math.min(dpiWarn, (int)bestDpi);
	}
	
	public int getWarnDpi(){
		return getWarnDpi(wrapPanel.getWrapSizeInInch());
	}
	
	/**
	 * Seventy percent of the warn DPI, capped at dpiCutoff: warn 91 gives min(100, 63) = 63, and
	 * warn 150 gives min(100, 105) = 100.
	 */
	public int getCutofDpi(){
		return Math.min(dpiCutoff,(int) (getWarnDpi() * .7f ));
	}
	
	

	/**
	 * With no image it only shows a message. Below the warn DPI the user must pick option index 1
	 * ("continue"), and below the cutoff a second, longer warning must be accepted too. For a 30 x
	 * 40 wrap (warn 91, cutoff 63), DPI 80 asks once and DPI 50 asks twice. At or above warn it
	 * prints directly.
	 */
	public void order(){
		try {
			int warn = getWarnDpi();
			int cutoff = getCutofDpi();
			int currentDPI = wrapPanel.getWrapDrawingPanel().getDPI();
			Object[] options;
			
			if (wrapPanel.getWrapDrawingPanel().getFile()== null){
				JOptionPane.showMessageDialog(this, Messages.getString("ORDERWRAP.NO_FILE"));
			}
			else if (currentDPI < warn) {
				options = new Object[] {  Messages.getString("ORDER.CANCEL"),
						Messages.getString("ORDER.CONTINUE") };

				String message = MessageFormat.format(Messages
						.getString("WRAP.Resolution_Warning_1"),
						"" + currentDPI)
						+ "\n\n"
						+ Messages.getString(
								"WRAP.Resolution_Warning_2", "" + warn)
						+ "\n\n"
						+ Messages.getString("WRAP.Resolution_Warning_3")
						+ "\n\n";
				if (1 == JOptionPane.showOptionDialog( 
						            this, 
									message, 
									Messages.getString("WRAP.Resolution"), 
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.WARNING_MESSAGE, null, options, options[0]
									)) {
					boolean doContinue = true;
					if (getCurrentDPI() < cutoff) {
						message = MessageFormat.format(Messages
								.getString("WRAP.Resolution_Warning_1"),
								"" + currentDPI)
								+ "\n\n"
								+ Messages.getString(
										"WRAP.Resolution_Warning_2", "" + warn)
								+ "\n\n"
								+ Messages.getString("WRAP.Resolution_Warning_4")
								+ "\n\n"
								+ Messages.getString("WRAP.Resolution_Warning_5")
								+ "\n\n"
								+ Messages.getString("WRAP.Resolution_Warning_3")
								+ "\n\n";
						doContinue = (1 == JOptionPane.showOptionDialog( this, message, Messages.getString("WRAP.Resolution"), 
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options, options[0]));
					}
					if (doContinue) {
						WrapPrintController printControler = new WrapPrintController(
								this.frame, wrapPanel);
						printControler.process();
					}
				}
			}
			else {
				WrapPrintController printControler = new WrapPrintController(
						this.frame, wrapPanel);
				printControler.process();
			}
		}
		catch (Throwable t) {
			Debug.debug(t);
		}
	}

	/**
	 * Returns false when the name prompt is cancelled or empty, the project file already exists,
	 * the name has illegal characters, or writing fails. Otherwise it returns true even if
	 * wrapPanel.save gives null.
	 */
	public boolean save(boolean saveAs) {
		// The project and thumbnail folders are created on demand; only one level is made by
		// mkdir.
		File projects = GalleryWrapPlugIn.getWrapBase();
		if (!projects.exists()) {
			projects.mkdir();
		}
		File tns = GalleryWrapPlugIn.getWrapTumbNailsBase();
		if (!tns.exists()) {
			tns.mkdir();
		}
		// Decided before name can change: "save" only for an already named project saved in place,
		// otherwise "saveas".
		String changeproperty = ((name != null) && (!saveAs)) ? "save"
				: "saveas";
		if ((name == null) || saveAs) {
			String inputValue = JOptionPane.showInputDialog(this, Messages
					.getString("SAVEAS.ProjectName")
					+ "\n"
					+ MessageFormat.format(Messages
							.getString("ILLEGAL_CHARS_ADVICE"),
							FileHelper.getIllegalChars()));
			if (inputValue != null && inputValue.length() > 0) {
				// An existing project file is rejected before the name characters are checked.
				File theFile = new File(projects, inputValue + ".xml");
				if (theFile.exists()) {
					JOptionPane.showMessageDialog(this, Messages
							.getString("SAVEAS.ProjectExist"));
					return false;
				}
				if (!FileHelper.isValidFileName(inputValue)) {
					SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), MessageFormat
							.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()), Messages.getString("NAME_ILLEGAL_CHARS"), JOptionPane.ERROR_MESSAGE);
					return false;
				}

				name = inputValue;
			} else {
				return false;
			}
		}
		
		
		// The preview builds the settings; the image list and rotation are added here so loadFile
		// can restore them.
		MySettings wrapInfo = wrapPanel.save(name);

		if (wrapInfo != null) {
			try {
				Vector imageList = imageListPanel.getList();
				wrapInfo.put("imageList", imageList);
				wrapInfo.put("wrapRotated", wrapRotated);
				wrapInfo.save(GalleryWrapPlugIn.getWrapFile(name));
			} catch (Exception e) {
				Debug.debug(e);
				return false;
			}

			// Listeners get the new name and then the thumbnail file derived from it.
			firePropertyChange(changeproperty, "", name);
			firePropertyChange("thumbnail", null, getTumbnailFile(name));
		}
		return true;
	}

	/**
	 * Thumbnail path for a project: name plus ".png" in the thumbnails folder.
	 */
	public static File getTumbnailFile(String name) {
		return new File(GalleryWrapPlugIn.getWrapTumbNailsBase(), name + ".png");
	}

	/**
	 * The toolbar is built before the main panel so the combo boxes exist when buildMainPanel
	 * calls updateWrap.
	 */
	private JPanel buildPanels() {
		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(2, 2));
		panel.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getMidColor()));

		panel.add(buildToolBar(), BorderLayout.NORTH);
		panel.add(buildMainPanel(), BorderLayout.CENTER);
		panel.add(getInfoPanel(), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Creates resolutionLabel, which the "resolution" listener installed on the first resize fills
	 * with HTML.
	 */
	protected JComponent getInfoPanel() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		resolutionLabel = new JLabel("   ");
		p.add(SwingTools.wrapWithBorder(resolutionLabel, new EmptyBorder(new Insets(0, 16, 0, 0))));
		p.setOpaque(false);
		p.setForeground(((BrideVikLookAndFeel) UIManager
				.getLookAndFeel()).getUISettings()
				.getPanelFGColor());
		return p;
	}

	/**
	 * Creates the preview and forwards its "markforsave" events. The rest of the setup waits for
	 * the first resize: one updateWrap, the resolution and image-switch listeners, a project load
	 * when name is set, and a forced "resolution" event. Every resize is then passed on to the
	 * preview.
	 */
	private JComponent buildMainPanel() {
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new BorderLayout(16, 16));
		panel.setOpaque(false);
		wrapPanel = new WrapPanlle();
		
		wrapPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equalsIgnoreCase("markforsave"))
					markForSave();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (firstTomeResized) {
					updateWrap();
					firstTomeResized = false;
					wrapPanel.addPropertyChangeListener(new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent evt) {
							if (evt.getPropertyName().equalsIgnoreCase("resolution")) {
								int currentDPI = getCurrentDPI();
								File imageFile = wrapPanel.getWrapDrawingPanel().getFile();
								// The label changes only for a positive DPI and an existing image
								// file; otherwise it keeps its last text.
								if ((currentDPI > 0) && (imageFile != null) && imageFile.exists()) {
									Dimension size  = new Dimension(0,0);
									try {
										size = Imaging.getImageSize(imageFile);
									} catch (Exception e) {
										// unreadable image: size stays 0 x 0
									}

									Color fgC = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor();
									String c = "rgb(" + fgC.getRed()+","+fgC.getGreen() + "," + fgC.getBlue() +")";
									// The DPI is drawn in red when it is below the warn DPI, and
									// in the panel text color otherwise.
									String color = currentDPI < getWarnDpi() ? "rgb(255,85,85)" : c;
									String[] params1 = {imageFile.getPath()}; 
									// The DPI argument closes the surrounding font tag and reopens
									// it, so only the number takes the warning color; the file
									// path line is shown only when the UI settings ask for it.
									String[] params2 = {""+size.width,""+size.height,"</font><font color="+ color +">"+ currentDPI+"</font><font color="+ c +">"};
									String message1 = "<font color="+ c +">"+Messages.getString("WRAP.Resolution_info1") + "</font>";
									String message2 = "<font color="+ c +">"+Messages.getString("WRAP.Resolution_info2") + "</font>";
									
									resolutionLabel.setText("<html>"+
										(GalleryWrapsUISettings.getInstance().bDisplayFileName() ? MessageFormat.format(message1, (Object[])params1) : "" )+
										MessageFormat.format(message2, (Object[])params2)+
											"</html>");
								}
							} else if (evt.getPropertyName().equalsIgnoreCase("imageswitched")) {
								markForSave();
								// Adapter that exposes the preview image's color operations;
								// setting them also resyncs the enhancement toggle.
								SupportsColorOps[] pictureList = new SupportsColorOps[] {
										new SupportsColorOps() {

											@Override
											public ImageColorOpsVector getColorOps() {
												return wrapPanel.getWrapDrawingPanel().getImageOps();
											}

											@Override
											public void setColorOps(ImageColorOpsVector colorOps) {
												wrapPanel.getWrapDrawingPanel().setImageOps(colorOps);
												enhancmentOption.setSelected(hasImageEnhancment());
											}

											@Override
											public boolean hasImageEnhancment() {
												return wrapPanel.getWrapDrawingPanel().hasImageEnhancment();
											}

											@Override
											public PerfectlyClearParamBlock getEnhancmentParams() {
												return wrapPanel.getWrapDrawingPanel().getEnhancmentParams();
											}

										}
								};

								Component[] parentList = new Component[] {wrapPanel};
								Object[] obj = new Object[] {pictureList, parentList};
								
								enhancmentOption.setSelected(wrapPanel.getWrapDrawingPanel().hasImageEnhancment());
							} 
						}
					});

					if (name != null) {
						loadFile();
					}
					// The old value -1 never equals a DPI, so this event always reaches the
					// listener and fills the label on first show.
					wrapPanel.firePropertyChange("resolution", -1,wrapPanel.getWrapDrawingPanel().getDPI());
					firstTomeResized = false;
				}
				wrapPanel.componentResized(e);
			}
		});
		panel.add(wrapPanel, BorderLayout.CENTER);
		updateWrap();
		return panel;
	}

	/**
	 * A JLabel value is returned as is, a wrap Map shows its "name" entry, and any other value is
	 * cast to String. Selected cells become opaque with the list's selection background.
	 */
	public static Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {

		JLabel label = null;
		if (value instanceof JLabel) {
			return (JLabel) value;
		}
		if (value instanceof Map) {
			Map wrap = (Map) value;
			String name = (String) wrap.get("name");
			String format = name;
			label = JFactory.newJLabel(format);
		} else {
			label = JFactory.newJLabel((String) value);
		}

		if (isSelected) {
			label.setOpaque(true);
			label.setBackground(list.getSelectionBackground());
		}
		return label;
	}

	/**
	 * Loads the wraps map and fills the three combo boxes from it. The action listeners are added
	 * only after the items, so filling the boxes does not call updateWrap or markForSave.
	 */
	private JComponent buildComboBoxPanel() {
		final JToolBar panel = JFactory.newJToolBar();
		panel.setFloatable(false);
		panel.setOpaque(false);
		
		panel.setLayout(new GridLayout2(0, 100, 0, 1));
		wraps = WrapUtils.getSupportedWraps();

		wrapSize = new JComboBox();
		BridevikUtils
				.getUISettings()
				.fixComboBox(
						wrapSize,
						null,
						GalleryWrapsUISettings
								.getInstance().getListCellRenderer());
		
		wrapSize.setRenderer(GalleryWrapsUISettings.getInstance().getListCellRenderer());
		
		wrapSize.setMaximumRowCount(20);

		int index = 0;
		Map wrap = (Map) wraps.get("e" + index);
		while (wrap != null) {
			wrapSize.addItem(wrap);
			wrap = (Map) wraps.get("e" + (++index));
		}
		JLabel l = new JLabel(Messages.getString("WRAP.Size"));
		l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		panel.add(l);
		panel.add(SwingTools.wrapAtNaturalSize(wrapSize));

		stretchSize = new JComboBox();
		BridevikUtils
				.getUISettings()
				.fixComboBox(
						stretchSize,
						null,
						GalleryWrapsUISettings
								.getInstance().getListCellRenderer());
		
		stretchSize.setRenderer(GalleryWrapsUISettings.getInstance().getListCellRenderer());
		
		stretchSize.setMaximumRowCount(20);

		// The stretch list starts from the first wrap "e0".
		refreshStretchSize((Map) wraps.get("e" + 0));

		panel.addSeparator(new Dimension(25, 24));
		l = new JLabel(Messages.getString("WRAP.Bar"));
		l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		panel.add(l);

		panel.add(SwingTools.wrapAtNaturalSize(stretchSize));

		wrapType = new JComboBox();
		BridevikUtils
				.getUISettings()
				.fixComboBox(
						wrapType,
						null,
						GalleryWrapsUISettings
								.getInstance().getListCellRenderer());
		
		wrapType.setRenderer(GalleryWrapsUISettings.getInstance().getListCellRenderer());
		
		wrapType.setMaximumRowCount(20);

		index = 0;
		Map wrapOptions = (Map) wraps.get("WrapOptions");
		// Wrap types come from "WrapOptions" under keys "e0", "e1", … until a key is missing; each
		// is shown by its localized text.
		String wrapOption = (String) wrapOptions.get("e" + index);
		
		while (wrapOption != null) {
			String locText = Messages.getString("WRAP.TYPE." + wrapOption);
			wrapLocalization.put(locText, wrapOption);
			wrapType.addItem(locText);
			wrapOption = (String) wrapOptions.get("e" + (++index));
		}

		panel.addSeparator(new Dimension(25, 24));
		l = new JLabel(Messages.getString("WRAP.Type"));
		l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		panel.add(l);
		panel.add(SwingTools.wrapAtNaturalSize(wrapType));
		panel.addSeparator(new Dimension(25, 24));
		
		// A new wrap size rebuilds the stretch list before the preview is updated, so updateWrap
		// reads a stretch belonging to that wrap.
		wrapSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox combo = (JComboBox) e.getSource();
				Map stetch = (Map) combo.getSelectedItem();
				refreshStretchSize(stetch);
				
				updateWrap();
				markForSave();
			}
		});
		
		stretchSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateWrap();
				markForSave();
			}
		});
		
		wrapType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				updateWrap();
				markForSave();
			}
		});
		return panel;
	}

	/**
	 * Sizes from the configuration are scaled by 72 and truncated to int: a 16 x 20 wrap gives
	 * 1152 x 1440, or 1440 x 1152 when rotated, and a stretch size of 1.5 gives 108. Nothing
	 * happens while the preview or the stretch selection is null.
	 */
	protected void updateWrap() {
		if (wrapPanel != null) {
			Map size = (Map) wrapSize.getSelectedItem();
			float width = (Float) size.get("width");
			float height = (Float) size.get("height");

			if (wrapRotated) {
				float temp = width;
				width = height;
				height = temp;
			}
			Dimension wSize = new Dimension((int) (width * 72),
					(int) (height * 72));
			Map stretch = (Map) stretchSize.getSelectedItem();

			if (stretch != null) {
				int sSize = (int) (((Float) stretch.get("stretchSize"))
						.floatValue() * 72);
				int productID = ((Integer) stretch.get("productID"))
						.intValue();

				// Turns the shown localized wrap type back into the raw option string.
				String type = wrapLocalization.get((String) wrapType.getSelectedItem());
				int baseBleed = (int) (((Float) wraps.get("baseBleed"))
						.floatValue() * 72);
				int extraBleed = (int) (((Float) wraps
						.get("wrapBleedExtra")).floatValue() * 72);
				wrapPanel.updateWrap(wSize, sSize, baseBleed, extraBleed, type, productID);
			}
		}
	}

	private void rotateWrapView() {
		wrapRotated = (!wrapRotated);
		updateWrap();
	}

	/**
	 * Rebuilds the stretch list for the given wrap and keeps the previous stretch size where it
	 * can. With 1.5 selected and a 1.5 entry in the new wrap, that entry is reselected; otherwise
	 * the box keeps whatever it selected while filling. With no earlier selection the size
	 * compared is Float 0.
	 */
	private void refreshStretchSize(Map wrap) {
		Map current = (Map) stretchSize.getSelectedItem();
		Object curentSise = current == null ? new Float(0) : current
				.get("stretchSize");

		stretchSize.removeAllItems();

		Map stretchs = (Map) wrap.get("StretcherSize");

		int index = 0;
		Map stretch = (Map) stretchs.get("e" + index);
		Object selection = null;
		while (stretch != null) {
			// When several entries match, the last one is kept.
			if (stretch.get("stretchSize").equals(curentSise))
				selection = stretch;

			stretchSize.addItem(stretch);
			index++;
			stretch = (Map) stretchs.get("e" + index);
		}

		if (selection != null) {
			stretchSize.setSelectedItem(selection);
		}
	}

	private JComponent buildToolBar() {
		EditObjectToolbar barHolder = new EditObjectToolbar();
		barHolder.setToolbar(getImageToolBar());

		TransparentBackground result = new TransparentBackground();
		result.setLayout(new BorderLayout(0, 0));

		result.add(barHolder, BorderLayout.NORTH);

		return result;
	}

	/**
	 * Icons are loaded from the absolute paths of the given files; the text is cleared so only the
	 * icon shows.
	 */
	private JButton createIconButton(String toolTiptext, File icon,
			File disIcon, ActionListener action) {
		JButton button = JFactory.newJButton();
		button.setIcon(new ImageIcon(icon.getAbsolutePath()));
		button.setDisabledIcon(new ImageIcon(disIcon.getAbsolutePath()));
		button.setText("");
		configuteButton(button, toolTiptext, action);
		return button;
	}

	/**
	 * Attaches the listener and tooltip and gives the button a flat, unfilled look with toolbar
	 * rollover.
	 */
	private void configuteButton(AbstractButton button, String toolTiptext,
			ActionListener action) {
		button.addActionListener(action);
		button.setToolTipText(toolTiptext);
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusPainted(false);
		Porting.getPorting().setToolbarButtonsRollOver(button);
	}

	/**
	 * Builds the main toolbar: combo boxes, rotate, zoom out, zoom in, zoom reset, color filters,
	 * enhancement, red-eye and view switch. Each image tool marks the project for saving.
	 */
	private JToolBar getImageToolBar() {
		JToolBar imagePanel = JFactory.newJToolBar();
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		imagePanel.setOrientation(SwingConstants.HORIZONTAL);
		imagePanel.setFloatable(false);
		// Sets the background of this panel, not of the toolbar.
		setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.MOST_TRANSPARENT));
		imagePanel.setOpaque(false);
		JComponent c = SwingTools.wrapAtNaturalSize(buildComboBoxPanel());
		c.setOpaque(false);
		
		imagePanel.add(SwingTools.wrapAtNaturalSize(c));
		Action action = null;
		JButton  jbutton = null;
		
		action = MyAction.createAction("rotatewrap",
				BridevikUtils.getResourceFile("rotateCW.png"),
				BridevikUtils.getResourceFile("rotateCW_dis.png"),	
				BridevikUtils.getResourceFile("rotateCWH.png"),
				BridevikUtils.getResourceFile("rotateCW.png"),	
				 new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						rotateWrapView();
						markForSave();
					}
				});
		
		JToggleButton button = PortingUI.makeToolbarToggleButton(action);
		button.setToolTipText(Messages.getString("LABPRINTS_ROTATE_IMAGE_FRAME"));
		
		imagePanel.add(SwingTools.wrapAtNaturalSize(button));
		
		action = MyAction.createAction("zoomOut",
				BridevikUtils.getResourceFile("zoomOut.png"),
				BridevikUtils.getResourceFile("zoomOut_dis.png"),	
				BridevikUtils.getResourceFile("zoomOutH.png"),
				BridevikUtils.getResourceFile("zoomOutP.png"),	
				 new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						wrapPanel.zoomImage(-1);
						markForSave();
					}
				});
		jbutton = PortingUI.makeToolbarButton(action);
		jbutton.setToolTipText(Messages.getString( "COMMAND_NAME_ZOOM_OUT"));
		imagePanel.add(SwingTools.wrapAtNaturalSize(jbutton));
		
		action = MyAction.createAction("zoomIn",
				BridevikUtils.getResourceFile("zoomIn.png"),
				BridevikUtils.getResourceFile("zoomIn_dis.png"),	
				BridevikUtils.getResourceFile("zoomInH.png"),
				BridevikUtils.getResourceFile("zoomInP.png"),	
				 new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						wrapPanel.zoomImage(1);
						markForSave();
					}
				});
		jbutton = PortingUI.makeToolbarButton(action);
		jbutton.setToolTipText(Messages.getString( "COMMAND_NAME_ZOOM_IN"));
		imagePanel.add(SwingTools.wrapAtNaturalSize(jbutton));
		
		action = MyAction.createAction("zoomCancel",
				BridevikUtils.getResourceFile("picZoomCancel.png"),
				BridevikUtils.getResourceFile("picZoomCancel.png"),	
				null,
				null,
				 new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Calling updateWrap without arguments on the preview is the zoom reset.
						wrapPanel.updateWrap();
						markForSave();
					}
				});
		jbutton = PortingUI.makeToolbarButton(action);
		jbutton.setToolTipText(Messages.getString( "ZOOM_CANCEL"));
		
		imagePanel.add(SwingTools.wrapAtNaturalSize(jbutton));
		imagePanel.addSeparator(new Dimension(2, 24));
		
		filterButtons = new ImageFilterPanel();
		// The filter panel reports the chosen filter as an Integer in "ColorFilter", and that
		// value goes straight to the preview.
		filterButtons.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equalsIgnoreCase("ColorFilter")) {
						wrapPanel.filterImage((Integer) evt.getNewValue());
						markForSave();
					}
				}
		});
		imagePanel.add(filterButtons);
		imagePanel.addSeparator(new Dimension(2, 24));
		
		
		action = MyAction.createAction("imageEnhancement",
				BridevikUtils.getResourceFile("pfc.png"),
				BridevikUtils.getResourceFile("pfc_dis.png"),
				null,
				null,
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// The toggle's selection turns enhancement on or off, and the tooltip then
						// switches between the enhance and remove texts.
						wrapPanel.enhanceImage(((JToggleButton) ae.getSource()).isSelected(), null);
						markForSave();
						((JToggleButton) ae.getSource()).setToolTipText(Messages
								.getString(((JToggleButton) ae.getSource())
										.isSelected() ? "COMMAND_NAME_IMAGE_ENHANCE_REMOVE"
										: "COMMAND_NAME_IMAGE_ENHANCE"));
					}
				});
		
		button = PortingUI.makeToolbarToggleButton(action);
		button.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"));
		
		imagePanel.add(button);
		this.enhancmentOption = button;
		
		action = MyAction.createAction("redEyeReductionRemove",
				BridevikUtils.getResourceFile( "RedEye.png"),
				BridevikUtils.getResourceFile(	"RedEye.png"),
				BridevikUtils.getResourceFile( "RedEyeH.png"),
				BridevikUtils.getResourceFile( "RedEyeRemove.png"),
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						
						// Same toggle pattern as enhancement, for red-eye correction.
						wrapPanel.correctRedEyeImage(((JToggleButton) ae.getSource()).isSelected());
						markForSave();
						((JToggleButton) ae.getSource()).setToolTipText(Messages
							.getString(((JToggleButton) ae.getSource())
								.isSelected() ? "COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION" : "COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
					}
		});
		
		button = PortingUI.makeToolbarToggleButton(action);
		button.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
		this.redeyeOptionOption = button;
		imagePanel.add(button);
		imagePanel.addSeparator(new Dimension(2, 24));
		wrapView wrappView = new wrapView();
		// Maps the view switcher's wrapped and full values to the drawing panel's wrap and flat
		// view types; other values are ignored.
		wrappView.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if ("wrapView".equalsIgnoreCase(evt.getPropertyName())) {
						if (((Integer) evt.getNewValue()).intValue() == wrapView.kWrapView) {
							wrapPanel.getWrapDrawingPanel().setViewType(WrapDrawingPanel.kWrapViwe);
							wrapPanel.repaint();
						} else if (((Integer) evt.getNewValue()).intValue() == wrapView.kWrapFullView) {
							wrapPanel.getWrapDrawingPanel().setViewType(WrapDrawingPanel.kFlatViwe);
							wrapPanel.repaint();
						}
					}
				}
		});
		imagePanel.add(SwingTools.wrapAtNaturalSize(wrappView));
		return imagePanel;
	}

	public void setImageListPanel(JImageListPanel imageListPanel) {
		this.imageListPanel = imageListPanel;
	}

	
	/**
	 * These static getters return the thresholds set by the most recently built panel.
	 */
	public static int getDpiMax() {
		return dpiMax;
	}

	public static int getDpiOptimal() {
		return dpiOptimal;
	}



	/**
	 * Overrides Component.getName, so the Swing component name is the project name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Also overrides Component.setName; any caller naming this component changes which file save
	 * and loadFile use.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getCurrentDPI() {
		return  wrapPanel.getWrapDrawingPanel().getDPI();
	}
	
	
}
