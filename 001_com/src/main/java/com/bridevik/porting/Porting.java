package com.bridevik.porting;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.browser.Browser;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.porting.mac.MacPorting;
import com.bridevik.porting.mac.MacPortingUI;
import com.bridevik.porting.mac.MacUIFactory;
import com.bridevik.porting.vm15.PortingVM15;
import com.bridevik.porting.vmLatest.PortingVMLatest;
import com.bridevik.porting.windows.WindowsPorting;
import com.bridevik.porting.windows.WindowsPortingUI;
import com.bridevik.porting.windows.WindowsUIFactory;
import com.teamdev.jxbrowser.BrowserType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public abstract class Porting {
	public static final String newline = System
			.getProperty("line.separator");
	public static final int kMac = 1;
	public static final int kWindows = 2;

	public static final int kIntelArchitecture = 1;
	public static final int kPPCArchitecture = 2;

	public static final int k32bitJRE = 1;
	public static final int k64bitJRE = 2;

	/**
	 * returns true if running a 64-Bit version of java.
	 */
	public boolean javaRuntime64bit() {
		// Only the value "64", in any case, gives true. Any other value, such as "32", gives
		// false.
		return (System.getProperty("sun.arch.data.model").equalsIgnoreCase("64"));
	}

	/**
	 * @see #kWindows
	 * @see #kMac
	 */
	abstract public int getPlatform();

	abstract public int getArchitecture();

	abstract public BrowserType getPreferedWebBrowser();
	
	/**
	 * Used to create a permanent location for all of our user app files.
	 */
	abstract public String getUserAppMainFolderStr();

	/**
	 * Static fields initialise in textual order, so this flag must stay above the three fields
	 * that read it. Any non-null mrj.version counts as Mac.
	 */
	private static boolean fOnMacintosh = System.getProperty("mrj.version") != null;
	/**
	 * Chosen once at class load and shared by every caller. Any VM without mrj.version gets the
	 * Windows implementation, whatever the real OS.
	 */
	private static Porting fPorting = fOnMacintosh ? (Porting) new MacPorting()
			: (Porting) new WindowsPorting();
	private static PortingUI fPortingUI = fOnMacintosh ? (PortingUI) new MacPortingUI()
			: (PortingUI) new WindowsPortingUI();
	private static UIFactory fUIFactory = fOnMacintosh ? (UIFactory) new MacUIFactory()
			: (UIFactory) new WindowsUIFactory();

	// setup some interfaces
	private static PortingVM fPortingVM;

	protected static final String kKEY_FontsFolder = "FontsFolder";

	static {
		// Only versions starting with "1.5" get PortingVM15. Every other version, older or newer,
		// gets PortingVMLatest.
		String vm = System.getProperty("java.version");
		if (vm.startsWith("1.5"))
			fPortingVM = (PortingVM) new PortingVM15();
		else
			fPortingVM = (PortingVM) new PortingVMLatest();
	}// static

	/**
	 * Returns the single instance picked at class load. It never changes for the life of the VM.
	 */
	public static Porting getPorting() {
		return fPorting;
	}

	public static PortingUI getPortingUI() {
		return fPortingUI;
	}

	public static UIFactory getUIFactory() {
		return fUIFactory;
	}

	public static PortingVM getPortingVM() {
		return fPortingVM;
	}

	abstract public String getPlatformName();

	public void platformStart() {
	}

	/**
	 * @param appname
	 *            name of your application. Used to build the directory
	 *            structure for your prefs.
	 * @param allPrefsFolder
	 *            if non null, then the allPreferences file is part of a remote
	 *            preference implementation, and the prefs file that is unique
	 *            to the users machine needs to have a path reference to the
	 *            remote prefs file.
	 */
	abstract public File getUserPrefsFolder(String appname,
			File allPrefsFolder);

	abstract public File getUserAppFolder(String tappName);

	abstract public File getDefaultSaveLocation();

	abstract public java.util.Vector getVolumes();

	abstract public FileSystemView getFileSystemView();

	abstract public FileView getFileView();

	abstract public boolean showVolumeListInJFileChooser();

	/**
	 * Allows a platform to return the accessory panel for the file chooser,
	 * the default one or something completely different.
	 */
	abstract public JComponent getAccessoryPanel(
			JFileChooser fileChooser, JComponent defaultAccessory);

	/**
	 * Returns something like: Mac OS X 10.2.5 OR Windows XP 5.1
	 */
	abstract public String getPlatformDescription();

	abstract public void writeSystemSpecificInfoToLogs();

	abstract public boolean hideProofbookStudioPrinting();

	/**
	 * @return specific concerns of a porting library with conflicts in
	 *         JOptionPane title and message strings.
	 */
	abstract public boolean getUseTitleForMessage();

	/**
	 * true if the platform hides the exit item in the file menu.
	 */
	abstract public boolean hideExitMenuItem();

	abstract public int getAcceleratorMask();

	/**
	 * return an array of String objects with all the file suffixes that the
	 * launching application should be registered for
	 */
	abstract public String[] getApplicationFileTypes();

	abstract public String formatApplicationPath(File appPath);

	/**
	 * Open the spesified document for app filenameStr
	 */
	abstract public Process OpenInApplication(String appFN, File docF);

	abstract public Process launchApplication(String appFN,
			String launchParameter);

	/**
	 * Any exception from the File overload is logged and swallowed, so null means failure and
	 * callers must check for it.
	 */
	public Process OpenInApplication(String appFN,
			String docFullPath) {
		Process p = null;
		try {
			p = this.OpenInApplication(appFN, new File(
					docFullPath));
		} catch (Exception e) {
			Debug.debug(e);
		}
		return p;
	}

	abstract public Process OpenInDefaultApplication(File docFullPath);

	/**
	 * Failures are logged, not thrown, and null is returned in their place.
	 */
	public Process OpenInDefaultApplication(String docFullPath) {
		Process p = null;
		try {
			p = this.OpenInDefaultApplication(new File(docFullPath));
		} catch (Exception e) {
			Debug.debug(e);
		}
		return p;
	}

	/**
	 * A malformed urlStr makes the URL constructor throw. That is logged here and null is
	 * returned.
	 */
	public Process openURL(String urlStr) {
		Process p = null;
		try {
			p = this.openURL(new URL(urlStr));
		} catch (Exception e) {
			Debug.debug(e);
		}
		return p;
	}

	/**
	 * This method should be used when we know we want to use a external web
	 * browser.
	 */
	public Process openURL(File f) {
		// Conversion or launch failures are logged and give null.
		Process p = null;
		try {
			p = this.openURL(f.toURL());
		} catch (Exception e) {
			Debug.debug(e);
		}
		return p;
	}

	abstract public Process openURL(URL urlStr);

	abstract public Process openURLLocal(File f);

	public void installLookAndFeel() {
		// Delegates to the shared static PortingUI chosen at class load, not to anything held by
		// this instance.
		fPortingUI.installLookAndFeel();
	}

	public void setTreeLookAndFeel(JTree tree) {
	}

	abstract public void InitializeJFileChooser(JFileChooser ds);

	static public interface StartupListener {
		void showSplashScreen(JFrame parentFrame);

		void load(File file);

		void exit();
	}// interface StartupListener

	/**
	 * called before any constructors are made give the porting layer a chance
	 * to set some stuff up
	 */
	abstract public boolean PlatFormSpecificInitPerApp(
			StartupListener startupListener);

	/**
	 * @return the application resource folder.
	 */
	abstract public File getAppRootFolder();

	/**
	 * @return a vector of File objects.
	 */
	abstract public java.util.Vector GetFontFolder();

	abstract public boolean useFakeFullScreen();

	/**
	 * Suspends or resumes normal operations of the user's PC. Typically this is
	 * for full screen mode.
	 */
	abstract public void doFakeFullScreenEffects(boolean fullscreen);

	/**
	 * Return true if the hardware suports full scren slide shows
	 */
	abstract public boolean isSlideShowSupported();

	/**
	 * the toolbar buttons, by default, should be inset to give the toolbar a
	 * nice brushed metal look
	 *
	 */
	abstract public Insets getToolbarButtonsInsets();

	public void setToolbarButtonsBorder(AbstractButton button) {
	}

	abstract public void setToolbarButtonsRollOver(
			AbstractButton button);

	public void setButtonBackground(AbstractButton button, Color color) {
		button.setBackground(color);
	}

	public void reconfigureFont(JComponent jc) {
		// to be overridden
	}

	abstract public boolean isPopupEvent(MouseEvent me);

	abstract public boolean isXorSelectionOp(MouseEvent me);

	abstract public boolean isShiftSelectionOp(MouseEvent me); // shift version
																// of the xor
																// method

	/**
	 * A normal click is neither a popup event nor an xor selection.
	 */
	public boolean isNormalClick(MouseEvent me) {
		// Shift selection is not checked, so a shift click that is not an xor selection still
		// counts as a normal click.
		return (!isPopupEvent(me) && !isXorSelectionOp(me));
	}

	abstract public boolean hasXORMode();

	abstract public boolean enableModlessDialogs();

	abstract public int getDeleteKey();

	abstract public boolean suppressDragAndDrop();

	/**
	 * Returns whether to center the cursor during image drag and drop.
	 */
	public boolean centerCursorOnImageDragAndDrog() {
		return false;
	}

	public void initJMenuItem(JMenuItem jmi, int keycode) {
		// Uses this platform's accelerator mask for the shortcut.
		initJMenuItem(jmi, keycode, getAcceleratorMask());
	}

	/**
	 * The mnemonic reuses the accelerator keycode, so both are bound to the same key.
	 */
	public void initJMenuItem(JMenuItem fJMenuItem, int keycode,
			int kAcceleratorMASK) {
		fJMenuItem.setAccelerator(KeyStroke.getKeyStroke(keycode,
				kAcceleratorMASK));
		fJMenuItem.setMnemonic(keycode);
	}

	/**
	 * One shared instance is handed to every caller of the getter below.
	 */
	static final Color defaultElementBorderColor = new Color(0x22, 0x66, 0xaa);
	
	public Color getGefaulrBridevikLineColor(){
		return defaultElementBorderColor;
	}
	
	abstract public boolean isMacStyleMenus();

	/**
	 * MAC Address of the network card of the work station.
	 */
	static protected String macAddress =  null;
	 
	abstract public String getMacAddress();
	
	abstract public String getBridevikFolderName();
	
	
	abstract public Browser getBrowser(String name);
	abstract public Browser getBrowser(String name, BrowserType browserType);
	
	public static JFrame openShoppingCartURL(String finalUrl){
			return ShoppingCartPanel.openURL(finalUrl);
	}
	
	/*
	 * for use only on OSx10.4
	 */
	public String getOsx10_4OrigGreHome() throws Exception {
		// The base version always throws. Only a subclass override can return a value.
		throw new Exception("For use only on Mac OSX 10.4");
	}
	
	/*
	 * for use only on OSx10.4
	 */
	public String getOsx10_4GreHome() throws Exception {
		// The base version always throws. Only a subclass override can return a value.
		throw new Exception("For use only on Mac OSX 10.4");
	}
	
	/**
	 * Depending on the OS returns the chooser file name.
	 **/
	public abstract String getChooserFilename(JFileChooser chooser);
	
	
	public boolean isMac10_4(){
		return false;
	}

	public abstract int getControlKeyID();
	
	public int getMiniMonthFontSize() {
		return 8;
	}
	
	/**
	 * A JLabel value is returned unchanged, so it gets no selection highlight here. A Map supplies
	 * its "name" entry as the text, which is null if that key is absent. Any other value is cast
	 * to String, so other types throw ClassCastException. index and cellHasFocus do not affect the
	 * result.
	 */
	public static Component getListCellRendererComponent(	JList list, Object value, 	int index, boolean isSelected,	boolean cellHasFocus){
		JLabel labelCOmp = null;
		// labelCOmp stays null only on this branch, which returns before it is used.
		if(value instanceof JLabel){
			return (JLabel)value;
		}else{
			if(value instanceof Map){
				Map metadata = (Map) value;
				String projectName = (String) metadata.get("name");
				labelCOmp = JFactory.newJLabel(projectName);
			}else{
				labelCOmp = JFactory.newJLabel((String)value);
			}						
		}
		
		// Only selected, newly built labels are made opaque and given the list's selection
		// background.
		if(isSelected) {
			labelCOmp.setOpaque(true);
			labelCOmp.setBackground(list.getSelectionBackground());
		}
	
	return labelCOmp; 
	
	}
	
	public abstract ListCellRenderer getGalleryWrapsListCellRenderer();
	
	public abstract BrowserType getGalleryBrowserType();
}
