/*
 * Adapts the program's platform layer to macOS. It reports platform and CPU codes, chooses the
 * embedded browser engine by OS version and JVM width, and on 10.4 points GRE_HOME at a per-user
 * xulrunner folder during startup. It also adds Home, Desktop and volume shortcuts to file
 * choosers, opens files and URLs through NSWorkspace, the open command or BrowserLauncher, and
 * routes MRJ open, about and quit events to a StartupListener. The two GRE_HOME fields stay empty
 * until platformStart has run on 10.4. The getters for them throw on any other version.
 */
package com.bridevik.porting.mac;

import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenApplicationHandler;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.browser.Browser;
import com.bridevik.browser.DefaultBrowser;
import com.bridevik.browser.Mac_10_4_Browser;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.framework.menus.ButtonBorder;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.eaio.MacAddress;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.teamdev.jxbrowser.BrowserType;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

public class MacPorting extends Porting
{
   /**
    * Platform code returned by getPlatform; it is an instance field, so it is read through an
    * object rather than statically.
    */
   public final int kPlatform = 1;
   private static Logger _logger = Logger.getLogger(MacPorting.class);

   public int getPlatform() {
      return kPlatform;
   }
   /**
    * Only an os.arch of "ppc", in any case, yields 2; any other value, such as "i386" or "x86_64",
    * yields 1.
    */
   public int getArchitecture() {
      String arch = System.getProperty("os.arch");
      return ( arch.equalsIgnoreCase("ppc"))? 2 : 1;
   }

	/**
	 * Returns null on PowerPC (architecture 2) or on 10.4, and Safari otherwise;
	 * getBrowser(String) passes this value on, but on 10.4 getBrowser ignores the type anyway.
	 */
	public BrowserType getPreferedWebBrowser() {
		if (getArchitecture() == 2) {
			return null;
		}

		if (isMac10_4()) {
			return null;
		}
		return BrowserType.Safari;
	}

   public String getPlatformName() {
      return "Macintosh";
   }
   
   public String getBridevikFolderName() {
      return "bridevik";
   }

   /**
    * Prefix test on os.version, so "10.4.11" gives true and "10.5.8" gives false; platformStart,
    * getBrowser and openShoppingCartURL all branch on it.
    */
   public boolean isMac10_4() {
      return System.getProperty("os.version").startsWith("10.4");
   }

   public boolean isMac10_5() {
      return System.getProperty("os.version").startsWith("10.5");
   }

   public boolean is64bit() {
	   System.getProperty("sun.arch.data.model");
	   // True only when the JVM reports a data model of exactly "64"; getGalleryBrowserType picks
	   // Safari in that case.
	   return (System.getProperty("sun.arch.data.model").equals("64") );
   }

   /**
    * Does nothing unless running on 10.4; the nested isMac10_4 tests below therefore always take
    * their 10.4 branch.
    */
   public void platformStart() {
      if ( isMac10_4() ) {
         // Per-user engine path built from the main folder and folder name, giving
         // ~/Library/Preferences/bridevik/xulrunner-mac.
         osx10_4GreHome = Porting.getPorting().getUserAppMainFolderStr() + File.separator + 
         						Porting.getPorting().getBridevikFolderName() + 
         						File.separator + "xulrunner-mac";

         File dataFolder = ApplicationSupport.getUserSharedFolder();
         // An existing but empty shared folder is moved aside under a time-stamped name. Calendar
         // fields are appended unpadded with no separator, and MONTH counts from zero, so a month
         // field of 2 followed by day 5 contributes "25".
         if ( dataFolder.exists() && dataFolder.list().length == 0 ) {
            Calendar cal = Calendar.getInstance();
            dataFolder.renameTo(new File(dataFolder.getAbsolutePath() + "_" + cal.get(Calendar.YEAR) +
                                         cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH) +
                                         cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) +
                                         cal.get(Calendar.SECOND) + cal.get(Calendar.MILLISECOND)));
            
         }
         

         // GRE_HOME takes precedence over DL_GRE_HOME; if neither is set, GRE_HOME is left
         // untouched and both fields keep their empty defaults except osx10_4GreHome.
         String orig_gre_home = System.getProperty("GRE_HOME");
         if ( orig_gre_home == null ) {
            orig_gre_home = System.getProperty("DL_GRE_HOME");
         }
         if ( orig_gre_home != null ) {
            // Expands the $JAVAROOT token, so "$JAVAROOT/xul" with an app root of
            // /A/X.app/Contents becomes "/A/X.app/Contents/Resources/java/xul".
            if ( orig_gre_home.indexOf("$JAVAROOT") >= 0 ) {
               File appDolder = BridevikUtils.getAppRootFolder();
               orig_gre_home = StringUtils.replaceAll(orig_gre_home, "$JAVAROOT", appDolder.getPath() + "/Resources/java");
            }
            if ( isMac10_4() ) {
               // Keeps the resolved launcher value, because the next step overwrites GRE_HOME with
               // the per-user path; getOsx10_4OrigGreHome is then the only way back to it.
               osx10_4OrigGreHome = orig_gre_home;
            }
            String gre_home = (isMac10_4())? osx10_4GreHome : orig_gre_home;
            System.setProperty("GRE_HOME", gre_home);
         }
      }
   }

   /**
    * Written only by platformStart; read only through the getters below, which refuse to run off
    * 10.4.
    */
   String osx10_4OrigGreHome = ""; 
   String osx10_4GreHome = ""; 

   public String getOsx10_4OrigGreHome() throws Exception {
      if ( !isMac10_4() ) {
         throw new Exception("For use only on Mac OSX 10.4");
      }
      return osx10_4OrigGreHome;
   }
   public String getOsx10_4GreHome() throws Exception {
      if ( !isMac10_4() ) {
         throw new Exception("For use only on Mac OSX 10.4");
      }
      return osx10_4GreHome;
   }

   /**
    * Resolves ~/Library/Preferences/bridevik/<appPath> and creates it with any missing parents on
    * first use.
    */
   public File getUserAppFolder(String appPath) {
      File result =  new File(System.getProperty("user.home"), "Library/Preferences/" + getBridevikFolderName() + "/" + appPath);
      if ( !result.exists() ) {
         result.mkdirs();
      }
      return result;
   }
   public File getUserPrefsFolder(String name, File default_folder) {
      // Preferences live directly under ~/Library/Preferences/<name>, created on demand.
      File result = new File(System.getProperty("user.home"), "Library/Preferences/" + name);
      if ( !result.exists() ) {
         result.mkdirs();
      }
      return result;
   }
   protected void copyOverOldPrefsToNewLocation() {
   }
   /**
    * Prefers "My Documents" over "Documents" under home; falls back to the current directory when
    * home or both folders are missing.
    */
   public File getDefaultSaveLocation() {
      File user_home = new File(System.getProperty("user.home"));
      if ( !user_home.exists() ) { return new File("."); }
      File result = new File(user_home, "My Documents");
      if ( result.exists() ) { return result; }
      result = new File(user_home, "Documents");
      if ( result.exists() ) { return result; }
      return new File(".");
   }

   public FileSystemView getFileSystemView() { return null; }
   public FileView     getFileView() { return null; }
   
   /**
    * Lists the mount points under /Volumes, skipping any entry whose name starts with a dot.
    */
   public Vector getVolumes() {
      Vector result = new Vector();
      File fVolumes = new File("/Volumes");
      File[] fVolumeList = fVolumes.listFiles();
      for (int i = 0; i < fVolumeList.length; i++) {
         File file = fVolumeList[i];
         if ( file.getName().length() > 0 &&
             file.getName().charAt(0) != '.' ) {
            result.add(file);
         }
      }
      return result;
   }
   public String getPlatformDescription() { return "Mac"; }
   public boolean hideProofbookStudioPrinting() { return true; }
   public boolean getUseTitleForMessage()       { return true; }
   public boolean showVolumeListInJFileChooser() { return true; }
   /**
    * Builds a vertical column: Home and Desktop shortcuts, a blank spacer label, then a scrolling
    * list of volumes if there are any, then the caller's accessory last when it is non-null. Each
    * button's listener captures its own final File, so clicking it moves the chooser to that
    * folder.
    */
   public JComponent getAccessoryPanel(final JFileChooser fJFileChooser, JComponent accessory) {
      final JFileChooser chooser = fJFileChooser;
      JPanel   result = new JPanel();     result.setLayout(new GridLayout2(0, 1, 5, 5));  result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      fJFileChooser.getUI();
      FileSystemView fsv = FileSystemView.getFileSystemView();

      JPanel fShortcutPanel =
         new JPanel();            fShortcutPanel.setLayout(new GridLayout2(0, 1, 5, 5));  fShortcutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JButton button = new JButton(Messages.getString("Home"));  
      button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      button.setHorizontalAlignment(SwingConstants.LEFT);
      fShortcutPanel.add(button);
      final File file = new File(System.getProperty("user.home"));
      Icon icon = fsv.getSystemIcon(file);
      button.setIcon(icon);
      button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chooser.setCurrentDirectory(file); } } );

      button = new JButton(Messages.getString("Desktop"));  
      button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      button.setHorizontalAlignment(SwingConstants.LEFT);
      fShortcutPanel.add(button);
      final File file1 = new File(System.getProperty("user.home"), "Desktop");
      icon = fsv.getSystemIcon(file1);
      button.setIcon(icon);
      button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chooser.setCurrentDirectory(file1); } } );

      result.add(fShortcutPanel);

      // A one-space label gives a vertical gap between the shortcut and volume sections.
      result.add(new JLabel(" ", SwingConstants.LEFT));

      // Goes through the active porting object rather than this one, so the volume list comes from
      // whichever implementation is installed.
      Vector fVolumes = Porting.getPorting().getVolumes();

      // The "Volumes" heading and its scroll pane are added only when at least one volume is
      // listed.
      if ( fVolumes.size() > 0 ) {
         JPanel fVolumePanel = new JPanel();
                                   fVolumePanel.setLayout(new GridLayout2(0, 1, 5, 5));  
                                   fVolumePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

         for ( int i = 0; i < fVolumes.size(); i++ ) {
            final File file2 = (File)fVolumes.get(i);

            button = new JButton(file2.getName());  
            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            fVolumePanel.add(button);
            icon = fsv.getSystemIcon(file2);
            button.setIcon(icon);
            button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chooser.setCurrentDirectory(file2); } } );
         }
      
         result.add(new JLabel(Messages.getString("Volumes"), SwingConstants.LEFT));
         result.add(new JScrollPane(fVolumePanel));
      }

      if ( accessory != null ) {
         result.add(accessory);
      }
      
      return result;
   }

   public void writeSystemSpecificInfoToLogs() {
      // Log info
      try {
         // Prints every key and value of the frontmost application's dictionary; any Throwable,
         // including a missing Cocoa bridge, is caught and only its message is printed, so failure
         // here does not propagate.
         NSDictionary dict = NSWorkspace.sharedWorkspace().activeApplication();
         Enumeration e = dict.keyEnumerator();
         System.out.println();
         System.out.println("Mac info:");
         while (e.hasMoreElements() ) {
            Object key = e.nextElement();
            Object value = dict.objectForKey(key);
            System.out.println(key + " -> " + value);
         }
         System.out.println();

      } catch (Throwable er) {
         System.out.println(er.getMessage());
      }

   }
   
   public boolean hideExitMenuItem() { return true; }

   // Command key
   public int getAcceleratorMask() { return InputEvent.META_DOWN_MASK;}

   /**
    * Launches by application name through NSWorkspace; no Process is created, so callers always
    * get null and have no handle to wait on.
    */
   public Process launchApplication(String appName, String params) {
      System.out.println("launchApplication, appName: " + appName);
      NSWorkspace.sharedWorkspace().launchApplication(appName, true, false);
      return null;
   }
   
   /**
    * Asks NSWorkspace to open the file in the named application; returns null for the same reason
    * as launchApplication.
    */
   public Process OpenInApplication(String appName, File file) {
      System.out.println("OpenInApplication, appName: " + appName + ", file: " + file.getAbsolutePath());
      NSWorkspace.sharedWorkspace().openFile(file.getAbsolutePath(), appName, false);
      return null;
   }

   public Process OpenInDefaultApplication(File file) {
      Process process = null;
      try {
         // Runtime.exec(String) splits its argument on whitespace, but the file URI
         // percent-encodes spaces, so "My File.pdf" stays a single argument ("...My%20File.pdf").
         process = Runtime.getRuntime().exec("open " + file.toURI());
         // Check for failure
         BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
         String s;
         try {
				 // Reading stderr to its end echoes each line and logs the non-empty ones as
				 // errors; it also keeps this method waiting until open closes that stream.
				 while ( (s = err.readLine()) != null ) {
					 System.out.println (s);
					 if ( s.length() > 0 ) {
					 	_logger.error(s);
					 }
				 }
         } finally {
            // All three process streams are closed even if reading fails; an IOException is logged
            // and the process, possibly null, is returned.
            err.close();
            process.getOutputStream().close();
            process.getInputStream().close();
         }
     } catch (IOException e) {
         _logger.error(e.getMessage());
     }
		return process;
	}

   /**
    * Hands the file's URL to the Preview bundle through openURLs; any Throwable is only
    * debug-logged, and null is always returned.
    */
   public Process printFile(File file) {
		Debug.debug("file", file.getAbsolutePath());
		try {
			URL url = file.toURL();
			Debug.debug("url", url);
			// Creates an array containing the given URL
			NSArray fNSArray = new NSArray(url);
			String NSApplicationBundleIdentifier = "com.apple.Preview";
			NSWorkspace.sharedWorkspace().openURLs(fNSArray, NSApplicationBundleIdentifier, 2, null, null);
		} catch (Throwable e) {
			Debug.debug(e);
		}

  return null;
   }
   /**
    * Starts BrowserLauncher on a new thread so the caller is not blocked; the method returns null
    * at once, before any browser has opened. Failures inside the thread are logged with a stack
    * trace, and the outer catch covers thread creation.
    */
   public Process openURL(final URL url) {
   Debug.debug("openURL, url: " + url);
   try {
		Debug.newThread(new Runnable() {
  		public void run() {
       	try {
          BrowserLauncher lanuncer = new BrowserLauncher();
          lanuncer.openURLinBrowser(url.toString());
      	} catch (Exception e) {
      		Debug.debug("Failed to open a browser on a Mac: " + e.getMessage());
      		Debug.StackTrace(e);
      	}
  		}
		}).start();
   } catch (Exception e) {
    Debug.debug("openURL", e);
   }
   return null;
   }
   
   /**
    * Converts the file to a URL and reuses openURL; a conversion failure is logged and yields
    * null.
    */
   public Process openURLLocal(File file) {
   	URL url;
   	try {
   		url = file.toURL();
   		return openURL(url);
   	} catch (Exception e) {
   		Debug.debug(e);
   	}
    return null;
   }



   public void InitializeJFileChooser(JFileChooser jfc) {
      // "never" makes the Aqua chooser treat packages and application bundles as single items
      // instead of folders to browse into.
      jfc.putClientProperty("JFileChooser.packageIsTraversable", "never");
      jfc.putClientProperty("JFileChooser.appBundleIsTraversable", "never");
   }
   public String[] getApplicationFileTypes() { return new String[]{"appl"}; }
 
   /**
    * Only the last path element is kept, so /Applications/Preview.app formats as "Preview.app";
    * null in gives null out.
    */
   public String formatApplicationPath(File f) {
      if ( f == null ) { return null; }
      return f.getName();
   }
 
   /**
    * Registers application-wide MRJ handlers: open-document sets the flag and passes the file to
    * l.load, About shows the splash with no owner, print only logs, and quit calls l.exit. The
    * one-element array lets the anonymous handler write a flag the method can read. The method
    * returns true only if an open-document event arrived before the return.
    */
   public boolean PlatFormSpecificInitPerApp(final StartupListener l)
   {
   	final boolean[] loaded = { false };
   	MRJApplicationUtils.registerOpenApplicationHandler(new MRJOpenApplicationHandler() {
    	public void handleOpenApplication() {
     		System.out.println("MRJApplicationUtils.handleOpenApplication");
     	}
   	});
    MRJApplicationUtils.registerOpenDocumentHandler(new MRJOpenDocumentHandler() {
    	public void handleOpenFile(File f) {
    		loaded[0] = true;
    		System.out.println("MRJApplicationUtils.handleOpenFile");
    		System.out.println("f: " + f.getAbsolutePath());
    		System.out.println("f2: " + f.getAbsolutePath());
    		l.load(f);
    	}
    });
    MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
     	public void handleAbout() throws IllegalStateException {
     		System.out.println("MRJApplicationUtils.handleAbout");
     		l.showSplashScreen(null);
     	}
    });
    MRJApplicationUtils.registerPrintDocumentHandler(new MRJPrintDocumentHandler() { 
     	public void handlePrintFile(File f) {
      	System.out.println("MRJApplicationUtils.handlePrintFile");
        System.out.println("f: " + f.getAbsolutePath());
      }
    });
    MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {
    	public void handleQuit() throws IllegalStateException { 
    		System.out.println("MRJApplicationUtils.handleQuit");
     		l.exit(); 
     	}  
     });
    
    
    Debug.debug("loaded[0] before: " + loaded[0]);

    Debug.debug("loaded[0] afer: " + loaded[0]);
    
    return loaded[0];
   }
   
   /**
    * Registers an About handler that passes this window to showSplashScreen as the splash owner.
    */
   public void PlatFormSpecificInitPerWindow(final StartupListener app, final JFrame c)
   {
    MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
	     public void handleAbout() {
     		System.out.println("MRJApplicationUtils.registerAboutHandler");
		     app.showSplashScreen(c);
     	}
     });
   }
   
   public File getAppRootFolder() {
      // The working directory at JVM launch, not necessarily the application bundle.
      return new File(System.getProperty("user.dir"));
   }

   public Vector GetFontFolder() {
     // Collect the standard font folders; if none exist, fall back to the saved folder or ask the user for one.
      
      Vector result = new Vector();
      MySettings settings = BridevikUtils.GetSettings();

      String fontsFolder = null;
      
      // Standard folders are tried in this order: user, local, network, system, then the classic
      // System Folder; only those that exist are added.
      File f = new File(System.getProperty("user.home"), "/Library/Fonts/");
      if ( f.exists() ) {
         result.add(f.getPath());
      }
   	 File f1 = new File("/Library/Fonts/");
      if ( f1.exists() ) {
         result.add(f1.getPath());
      }
      
   	 File f2 = new File("/Network/Library/Fonts/");
      if ( f2.exists() ) {
         result.add(f2.getPath());
      }
      
      File f3 = new File("/System/Library/Fonts/");
      if ( f3.exists() ) {
         result.add(f3.getPath());
      }

      File f4 = new File("/System Folder/Fonts/");
      if ( f4.exists() ) {
         result.add(f4.getPath());
      }

      // A saved folder that no longer exists or is not a directory is discarded here, so it can
      // trigger the prompt below.
      fontsFolder = (String)settings.get("FontsFolder");
      if ( null != fontsFolder ) {
         File folder = new File(fontsFolder);
         if ( !folder.exists() || !folder.isDirectory() ) {
            fontsFolder = null;
         }
      }

      // When any standard folder exists, the saved folder is not used at all.
      if ( result.size() > 0 ) {
   	     return result;
      }
      
      // With no standard folders and no valid saved one, the user is told why and asked to pick a
      // folder.
      if ( fontsFolder == null || fontsFolder.length() == 0 ) {
         
         String msg = Messages.getString("Porting.PointSWToFontFolder1") + newline + newline +
                      Messages.getWrappedString("Porting.PointSWToFontFolder2") + newline + newline;
         	
  	      com.dordefen.shared.swing.SwingTools.showMessageDialog(null, msg);
         File file =  MyJFileChooser.selectFolder(null, Messages.getString("Porting.FindSysFonts"), Messages.getString("Porting.SelectFolder"));
         if ( file != null ) {
      	   fontsFolder = file.getPath();
         }
      	 // Cancelling the chooser returns the empty vector and saves nothing.
      	 if ( fontsFolder == null || fontsFolder.length() == 0 ) {
       		return result;
         }
      	 // The chosen folder is stored under "FontsFolder" and saved, so later calls reuse it
      	 // without prompting.
      	 settings.put("FontsFolder", fontsFolder);
         BridevikUtils.SaveSettings();
      } 
      
      // Here the vector is empty, so the saved or chosen folder becomes its only entry.
      if ( fontsFolder != null && fontsFolder.length() > 0 ) {
         result.add(fontsFolder);
      }
      return result;
   }
   
   public boolean useFakeFullScreen()       { return true;  }
   /**
    * Delegates to a fresh MacScreenUtils: true hides everything, false shows it again.
    */
   public void    doFakeFullScreenEffects(boolean bHide) {
		MacScreenUtils msu = new MacScreenUtils();
      
      if ( bHide ) {
        msu.doHideAll();
      } else {
        msu.doShowAll();
      }
   }

   public boolean isSlideShowSupported() { return true; }
   
   public boolean enableModlessDialogs() { return false; }

   /**
    * A popup event is the platform trigger, any non-primary button, or a plain Control-click.
    * Control-Shift-click is not caught by the Control rule; it counts only if the platform reports
    * it as a trigger.
    */
   public boolean isPopupEvent(MouseEvent e) {
   	if ( e.isPopupTrigger() ) {
   		return true;
   	}
   	if ( e.getButton() != MouseEvent.BUTTON1 ) {
   		return true;
   	}
   	if ( e.getButton() == MouseEvent.BUTTON1 &&
   		 e.isControlDown() &&
   		 !e.isShiftDown() &&
   		 !e.isAltDown() &&
   		 !e.isMetaDown() ) {
   		return true;
   	}
   	return false;
   }
   /**
    * Command toggles a selection item, and Shift extends the selection.
    */
   public boolean isXorSelectionOp(MouseEvent e)   { return e.isMetaDown(); }
   public boolean isShiftSelectionOp(MouseEvent e) { return e.isShiftDown(); }

   public boolean hasXORMode() { return false; }
   
   /**
    * Backspace acts as the delete key.
    */
   public int     getDeleteKey() { return KeyEvent.VK_BACK_SPACE; }
   
   public boolean suppressDragAndDrop() { return false; }
   
   public boolean centerCursorOnImageDragAndDrog() { return true; }

   public void updateLibraries() {
   }
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getToolbarButtonsInsets()
	 */
   public Insets  getToolbarButtonsInsets() { return new Insets(2, 2, 4, 2); }
   
   /**
    * The border stays hidden until the pointer enters an enabled button, and exiting always hides
    * it again. The repaint calls make each change show at once.
    */
   public void    setToolbarButtonsRollOver(final AbstractButton b) {
		b.setBorderPainted(false);
        b.setBorder(new ButtonBorder());
        b.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
        if ( b.isEnabled() ) {
          b.setBorderPainted(true);
          b.repaint();
        }
        }
        public void mouseExited(MouseEvent e) {
          b.setBorderPainted(false);
          b.repaint();
        }
        });
   }
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getMacAddress()
	 */
	public String getMacAddress() {
	  // The value is cached after the first lookup. If no hardware address is found, it falls back
	  // to home plus user name, for example "/Users/u-u".
	  if ( macAddress == null ) {
	        macAddress = MacAddress.getMacAddress();
	        if ( macAddress == null || macAddress.length() == 0 ) {
	           macAddress = System.getProperty("user.home") + "-" + System.getProperty("user.name");
	        }
	    }
		return macAddress;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#isMacStyleMenus()
	 */
	public boolean isMacStyleMenus() { return true; }
	
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getUserAppMainFolderStr()
	 */
	public String getUserAppMainFolderStr() {
		// The absolute ~/Library/Preferences path, which platformStart uses as the base of the
		// xulrunner folder.
		return new File(System.getProperty("user.home"), "Library/Preferences").getAbsolutePath();
	}
	
	public Browser getBrowser(String url) {
		// Uses the active porting object's preferred engine, which can be null on PowerPC or 10.4.
		return getBrowser(url, Porting.getPorting().getPreferedWebBrowser());
	}
    public Browser getBrowser(String url, BrowserType browserType) {
		// On 10.4 the requested type is ignored and Mac_10_4_Browser is used; a construction
		// failure is logged and yields null.
		if ( isMac10_4() ) {
			try {
				return new Mac_10_4_Browser(url);
			} catch (Exception e) {
				Debug.debug(e);
			}
			return null;
		} else {
			return new DefaultBrowser(url, browserType);
		}
	}
	
	/**
	 * On 10.4, builds a stand-alone window holding a ShoppingCartPanel on the Swing thread and
	 * waits for it, then returns the frame stored through setResult. On other versions, it uses
	 * the base implementation.
	 */
	public static JFrame openShoppingCartURL(final String finalUrl) {
		if ( Porting.getPorting().isMac10_4() ) {
			SwingRunnable runnable = new SwingRunnable() {
				public void run() {
					JFrame frame = ApplicationHost.getInstance().allocateStandAloneWindow();
					setResult(frame);
					Debug.debug( finalUrl );
					ShoppingCartPanel panel = new ShoppingCartPanel(finalUrl);
					panel.setParent(frame);
					frame.getContentPane().add(panel);
					frame.pack();
					frame.setVisible(true);
				}
			};
			SwingTools.safeInvokeAndWait(runnable);
			return (JFrame) runnable.getResult();
		} else {
			return Porting.openShoppingCartURL(finalUrl);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getChooserFilename(javax.swing.JFileChooser)
	 */
	public String getChooserFilename(JFileChooser chooser) {
      // Delegates to the VM-specific porting object.
      return Porting.getPortingVM().getChooserFilename(chooser);
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getControlKeyID()
	 */
	public int getControlKeyID() {
		return 4;
	}	

	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getMiniMonthFontSize()
	 */
	public int getMiniMonthFontSize() { 
		return 6; 
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getGalleryWrapsListCellRenderer()
	 */
    public ListCellRenderer getGalleryWrapsListCellRenderer() {
		// When the shared renderer returns a JLabel, only its text goes to the default renderer.
		// Any other component is passed as is, and the default renderer shows it through toString.
		return new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, 
					boolean isSelected, boolean cellHasFocus) {
				Component c = Porting.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return super.getListCellRendererComponent(list, (c instanceof JLabel)? ((JLabel)c).getText() : c, index, isSelected, cellHasFocus);
			}
		};
	};
	
	/* (non-Javadoc)
	 * @see com.bridevik.porting.Porting#getGalleryBrowserType()
	 */
	public BrowserType getGalleryBrowserType() {
		// Safari on a 64-bit JVM, and Mozilla otherwise.
		return (is64bit())? BrowserType.Safari : BrowserType.Mozilla;
	}
}
