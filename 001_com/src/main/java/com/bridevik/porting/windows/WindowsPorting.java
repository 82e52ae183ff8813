/*
 * Windows implementation of the Porting platform layer. It answers fixed platform facts: id, name,
 * accelerator mask, delete key and selection modifiers. It finds per-user folders under user.home
 * and copies old settings files into a newly created prefs folder. It starts external programs by
 * passing quoted command strings to Runtime.exec, and when a launch fails it opens the file
 * through openURL instead. GetFontFolder finds the system font folder through the system root,
 * fixed drive paths, a saved setting or a folder prompt, and saves the user's choice. State kept
 * across calls is limited to the lazily filled macAddress cache and one shared small font.
 */
package com.bridevik.porting.windows;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.browser.Browser;
import com.bridevik.browser.DefaultBrowser;
import com.bridevik.laf.api.renderers.MainDefaultComboBoxRenderer;
import com.bridevik.porting.Porting;
import com.bridevik.porting.eaio.MacAddress;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.teamdev.jxbrowser.BrowserType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class WindowsPorting extends Porting {
    /**
     * The platform id returned by getPlatform; callers compare against this number to tell
     * platforms apart.
     */
    public final int kPlatform = 2;
    
    public int getPlatform() {
        return kPlatform;
    };

    public int getArchitecture() {
        return 1;
    }

    public BrowserType getPreferedWebBrowser() {
    
        // IE on 64 bit runtimes, Mozilla otherwise
        return javaRuntime64bit() ? BrowserType.IE : BrowserType.Mozilla;
    }

    public String getPlatformName() {
        return "Windows";
    }
   
    /**
     * With appPath "data", the result is <user.home>/.bridevik/data. The result of mkdirs is not
     * checked, so the File comes back even when it could not be created.
     */
    public File getUserAppFolder(String appPath) {
        File result = new File(System.getProperty("user.home"), getBridevikFolderName() + File.separator + appPath);
        if (!result.exists())
            result.mkdirs();
        return result;
    }

    public String getBridevikFolderName() {
        return ".bridevik";
    }

    /**
     * For name "app", the folder is <user.home>/.app. A missing home, or a folder that cannot be
     * created, yields default_folder. An existing folder is returned at once with no copying. Only
     * a folder created on this call gets settings.xml, userprefs.xml and labinfodef.xml copied
     * from default_folder, each only when the target file is absent.
     */
    public File getUserPrefsFolder( String name, File default_folder ) {
        File user_home = new File( System.getProperty("user.home") );
        if (!user_home.exists()) 
            return default_folder;
        File result = new File( user_home, "." + name );
        if (result.exists()) 
            return(result);
        result.mkdirs();
        if (!result.exists()) 
            return(default_folder);

        // One try covers all three copies, so an exception skips the files still to come. It is
        // only logged, and the new folder is returned anyway.
        try {
            File oldSettingsFile = new File( default_folder, "settings.xml" );
            File newSettingsFile = new File( result, "settings.xml" );
            if( oldSettingsFile.exists() && !newSettingsFile.exists() ){
                byte bytes[] = (new FileIO()).getByteFile( oldSettingsFile );
                (new FileIO()).writeToFile( bytes, newSettingsFile );
            }

            File oldUserPrefsFile = new File( default_folder, "userprefs.xml" );
            File newUserPrefsFile = new File( result, "userprefs.xml" );
            if( oldUserPrefsFile.exists() && !newUserPrefsFile.exists() ){
                byte bytes[] = (new FileIO()).getByteFile( oldUserPrefsFile );
                (new FileIO()).writeToFile( bytes, newUserPrefsFile );
            }

            File oldLabInfoFile = new File( default_folder, "labinfodef.xml" );
            File newLabInfoFile = new File( result, "labinfodef.xml" );
            if( oldLabInfoFile.exists() && !newLabInfoFile.exists() ){
                byte bytes[] = (new FileIO()).getByteFile( oldLabInfoFile );
                (new FileIO()).writeToFile( bytes, newLabInfoFile );
            }
        } catch(Exception e){
            Debug.debug( "getUserPrefsFolder", e );
        }

        return(result);
    }

    /**
     * Search order is home/My Documents, then home/Documents, then the working directory, and
     * finally the relative path ".".
     */
    public File getDefaultSaveLocation() {
        File user_home = new File( System.getProperty("user.home") );
        if (user_home.exists()) {
            File result = new File(user_home,"My Documents");
            if (result.exists()) 
                return(result);
            result = new File(user_home,"Documents");
            if (result.exists()) 
                return(result);
        }
        File user_dir = new File( System.getProperty("user.dir") );
        if (user_dir.exists()) 
            return(user_dir);
        return(new File("."));
    }

    /**
     * Empty list with showVolumeListInJFileChooser false: no volume list is offered on this
     * platform.
     */
    public Vector getVolumes() {
        Vector result = new Vector();
        return(result);
    }

    /**
     * A null view leaves the file chooser on its own default file system view and file view.
     */
    public FileSystemView getFileSystemView() {
        return(null);
    }

    public FileView getFileView() {
        return(null);
    }

    public boolean showVolumeListInJFileChooser() {
        return(false);
    }

    public JComponent getAccessoryPanel(JFileChooser chooser, JComponent creation_panel) {
        return(null);
    }

    public String getPlatformDescription() {
        return("Windows");
    }

    public void writeSystemSpecificInfoToLogs() {
    }

    public boolean hideProofbookStudioPrinting() {
       return(false);
    }

    public boolean getUseTitleForMessage() {
        return(false);
    }

    public boolean hideExitMenuItem() {
        return(false);
    }

    /**
     * Menu accelerators use the Ctrl key here.
     */
    public int getAcceleratorMask() {
        return(InputEvent.CTRL_MASK);
    }

    /**
     * Both letter cases are listed, so a match does not depend on how the extension is written.
     */
    public String[] getApplicationFileTypes() {
        return(new String[] { "EXE", "exe" });
    }

    public String formatApplicationPath(File file) {
        if( file == null ) return(null);
        return(file.getPath());
    }

    public File formatProofbookFileToOpen(File file) {
        return(file);
    }

    public File formatProofbookFileForDisplay(File file) {
        return(file);
    }

    /**
     * The command is "appName" "params", so params is quoted as one argument even when it holds
     * spaces. An IOException is logged and null is returned, so callers must handle a null
     * Process.
     */
    public Process launchApplication(String appName, String params) {
        System.out.println("launchApplication, appName: " + appName + "   params:" + params);
        Process process = null;
        try {
            String command = "\"" + appName + "\" \"" + params + "\"";
            System.out.println(command);
            process = Runtime.getRuntime().exec(command);
        }catch(IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace(System.out);
        }
        return process;
    }

    /**
     * @see Porting#OpenInApplication(String, File)
     */
    public Process OpenInApplication(String appName, File fileName) {
        // fileName must be non-null, since its absolute path is read before the try. If the exec
        // fails, the file is opened through openURLLocal instead, and that may also return null.
        System.out.println("OpenInApplication, appName: " + appName + ", file: " + fileName.getAbsolutePath());
        Process process = null;
        try {
            String command = "\"" + appName + "\" \"" + fileName.getAbsolutePath() + "\"";
            System.out.println(command);
            process = Runtime.getRuntime().exec(command);
        }catch(IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace(System.out);
            process = openURLLocal(fileName);
        }
        return process;
    }

    /**
     * @see Porting#OpenInDefaultApplication(File)
     */
    public Process OpenInDefaultApplication(File fileName) {
        Process process = null;
        if(fileName != null){
            System.out.println("OpenInDefaultApplication, fileName: " + fileName.getAbsolutePath());
            try {
                // cmd /C with a quoted file path has the shell open the file by its association. A
                // null fileName skips everything and returns null.
                String command = "cmd /C \"" + fileName.getAbsolutePath() + "\"";
                System.out.println(command);
                process = Runtime.getRuntime().exec(command);
            }catch(IOException e) {
                System.out.println(e.getMessage());
                e.printStackTrace(System.out);
                process = openURLLocal(fileName);
            }
        }
        return process;
    }

    /**
     * @param url the URL to open
     * @return the process which was launched
     */
    public Process openURL(URL url) {
        Debug.debug("openURL, url: " + url);
        Process process = null;
        try {

            // rundll32 exists only on Windows; elsewhere the desktop's opener takes the URL
            String cmd = (File.separatorChar == '\\' ? "rundll32 url.dll,FileProtocolHandler " : "xdg-open ")+url;

            // For non-file URLs ending in .htm/.html, the trailing 'm' is escaped as %6D
            boolean isFile = url.getProtocol().toLowerCase().startsWith("file");
            if(!isFile){
                if (cmd.endsWith(".htm")){
                    cmd = cmd.substring(0, (cmd.length() - 1)) + "%6D";
                }else if (cmd.endsWith(".html")){
                    cmd = cmd.substring(0, (cmd.length() - 2)) + "%6Dl";
                }
            }
            
            process = Runtime.getRuntime().exec(cmd);
        } catch(IOException e) {
            Debug.debug(getClass().getName() + " openURL", e);
            com.dordefen.shared.swing.SwingTools.showMessageDialog(null, e.getMessage());
        }
        return(process);
    }

    /**
     * The file is turned into a file: URL, so openURL skips the .htm escaping. Any failure,
     * including a null path, is logged and gives null.
     */
    public Process openURLLocal(File localFilePath) {
        try {
            return(openURL(localFilePath.toURL()));
        } catch(Exception e) {
            Debug.debug(e);
            return(null);
        }
    }

    public Insets getToolbarButtonsInsets() {
        return(new Insets(0,0,0,0));
    }

    /**
     * Assumes getPortingUI returns a WindowsPortingUI; the cast fails for any other UI class.
     */
    public void setToolbarButtonsBorder(AbstractButton button) {
        ((WindowsPortingUI)getPortingUI()).setToolbarButtonsBorder(button);
    }

    /**
     * Rollover only turns border painting on; nothing here turns it back off.
     */
    public void setToolbarButtonsRollOver(AbstractButton button) {
        button.setBorderPainted(true);
    }

    public void setButtonBackground(AbstractButton button, Color color) {
        ((WindowsPortingUI)getPortingUI()).setButtonBackground(button, color);
    }

    public void setTreeLookAndFeel(JTree tree) {
    }

    /**
     * A single FontUIResource, plain at size 11, is shared by every component that reconfigureFont
     * touches.
     */
    final FontUIResource smallControlTextFont = new FontUIResource(new Font("SanSerif", Font.PLAIN, 11));
    /**
     * Settings key under which a font folder the user picked is stored and read back by
     * GetFontFolder.
     */
    private static final String kKEY_FontsFolder = "FontsFolder";

    public void reconfigureFont(JComponent c) {
       c.setFont(smallControlTextFont);
   }

    /**
     * @see Porting#InitializeJFileChooser(javax.swing.JFileChooser)
     */
    public void InitializeJFileChooser(JFileChooser jfc) {
    }

    /**
     * @see Porting#PlatFormSpecificInitPerApp(Porting.StartupListener)
     */
    public boolean PlatFormSpecificInitPerApp(StartupListener startupListener) {
        // No per-app platform setup is done on Windows, so this always answers false.
        return false;
    }

    /**
     * @see Porting#getAppRootFolder()
     */
    public File getAppRootFolder(){
        // The app root is the JVM's working directory, so it depends on where the process was
        // started.
        return new File(System.getProperty("user.dir"));
    }

    /**
     * Get the Windows Installation folder
     * @return the Windows Installation folder if found, otherwise return null
     */
    private String getWindowsInstallationFolder(){
        
        // The name is passed with its percent signs so that cmd expands it when it echoes.
        return getWindowsEnvironmentVariableValue("%systemroot%");
    }
    
    /**
     * The given environment variable name if present on the system.
     * This is done by running the command:<br><br>
     * <code>
     *      cmd /c "echo "+Variable"
     * </code>
     * 
     * @param variable the name of the variable to get
     * @return the string holding the variable value, otherwise return null
     */
    private String getWindowsEnvironmentVariableValue( String variable ){
        String value = null;
        Process process = null;

        try{
            // waitFor runs before the output is read, so only output the process has finished
            // writing is seen. Just the first line is kept, and the exitValue result is discarded.
            process = Runtime.getRuntime().exec("cmd /c \"echo "+ variable+"\"");
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            value = bufferedReader.readLine();
            process.exitValue();
        }catch(Exception ex){
            Debug.debug("getEnvironmentVariableValue", ex );
        }finally{
            // All three process streams are closed whether or not the read worked; a close failure
            // is only logged.
            if( process!=null ){
                try{
                    process.getInputStream().close();
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                }catch(IOException e){
                    Debug.debug("getEnvironmentVariableValue", e );
                }
            }
        }
        return value;
    }
    
    
    /**
     * Find the font folders or ask the user to locate it.
     * Once found the user specified location is saved in the user settings for next time
     * @return a Vector with the font folders
     */
    public Vector GetFontFolder()
    {
        // Returns a Vector with at most one folder path. When no folder is found and the user
        // cancels the prompt, the Vector is empty.
        Vector result = new Vector();
        MySettings settings = BridevikUtils.GetSettings();
        String fontsFolder = null;
        // First try to get the Windows Installation folder
        String root = getWindowsInstallationFolder();
        if( root != null ){
            // Under the system root, "fonts" is preferred over "font".
            if( (new File(root+File.separator+"fonts") ).exists() ) {
                fontsFolder = root+File.separator+"fonts";
            }else if( (new File(root+File.separator+"font") ).exists() ) {
                fontsFolder = root+File.separator+"font";
            }
        }
        // When the system root gives no folder, hard-coded folders are tried in the order
        // c:\winnt\fonts, c:\windows\fonts, c:\windows\font. If none exists, the folder saved in
        // settings is used, and it is dropped when it is no longer an existing directory.
        if( fontsFolder!=null ) {
            // the folder found under the system root is kept
        }else if( (new File("c:\\winnt\\fonts")).exists() ) {
            fontsFolder = "c:\\winnt\\fonts";
        }else if( (new File("c:\\windows\\fonts")).exists() ) {
            fontsFolder = "c:\\windows\\fonts";
        }else if( (new File("c:\\windows\\font")).exists() ) {
            fontsFolder = "c:\\windows\\font";
        }else{
            // The saved setting is reached only when no system or hard-coded folder exists. It is
            // trusted only while it is still an existing directory.
            fontsFolder = (String)settings.get( kKEY_FontsFolder );
            if( null!=fontsFolder ){
                File folder = new File( fontsFolder );
                if( !folder.exists() || !folder.isDirectory() ){
                    fontsFolder = null;
                }
            }
        }
        
        // A folder found without prompting is returned here, so the prompt below runs only when
        // nothing was found.
        if( fontsFolder!=null && fontsFolder.length()>0 ){
            result.add( fontsFolder );
            return result;
        }
        
        if( fontsFolder==null || fontsFolder.length()==0 ){
            String msg = 
                Messages.getString( "Porting.PointSWToFontFolder1" ) + newline +
                newline + 
                Messages.getWrappedString( "Porting.PointSWToFontFolder2" ) + newline +
                newline;
            SwingTools.showMessageDialog( null, msg );
            java.io.File file = MyJFileChooser.selectFolder( 
                null, 
                Messages.getString( "Porting.FindSysFonts" ),
                Messages.getString( "Porting.SelectFolder" ) );
            
            // A cancelled chooser returns null and leaves fontsFolder null. Nothing is saved, and
            // the result stays empty.
            if( file!=null ) 
                fontsFolder = file.getPath();
            if( fontsFolder!=null && fontsFolder.length()!=0 ){
                // The choice is saved so later calls can use it when no system folder is found.
                settings.put( kKEY_FontsFolder, fontsFolder );
                BridevikUtils.SaveSettings();
            }
        }
        
        if( fontsFolder!=null && fontsFolder.length()>0 )
            result.add( fontsFolder );
        
        return( result );
    }
    
    public boolean useFakeFullScreen() {
        return true;
    }

    public void doFakeFullScreenEffects(boolean validating) {
    }

    public boolean isSlideShowSupported() {
        return true;
    }
    
    /**
     * Popup menus follow the platform popup trigger, not a fixed mouse button.
     */
    public boolean isPopupEvent(MouseEvent me) {
        return me.isPopupTrigger();
    }
    
    /**
     * Shift extends a selection, while Ctrl toggles items in or out of it.
     */
    public boolean isShiftSelectionOp(MouseEvent me) {
        return me.isShiftDown();
    }
    
    public boolean isXorSelectionOp(MouseEvent me) {
        return me.isControlDown();
    }
    
    public boolean hasXORMode() {
        return true;
    }
    
    public int getDeleteKey() {
        // 127 matches KeyEvent.VK_DELETE.
        return 127;
    }
    
    public boolean suppressDragAndDrop() {
        return false;
    }
    
    public boolean enableModlessDialogs() {
        return true;
    }

    public void updateLibraries(){
    }
    
    public boolean isMacStyleMenus() {
        return false;
    }

    public String getMacAddress() {
        if( macAddress==null ){
            macAddress = MacAddress.getMacAddress();
            if( macAddress==null || macAddress.length()==0 )
                macAddress = 
                    System.getProperty("user.home") + 
                    "-" +
                    System.getProperty("user.name");
        }
        
        return( macAddress );
    }
    
    public String getUserAppMainFolderStr() {
        return System.getProperty("user.home");
    }
    public Browser getBrowser(String url) {
        // The type comes from the global Porting instance, not from this object, so it can differ
        // if another porting is installed.
        return(getBrowser(url, Porting.getPorting().getPreferedWebBrowser()));
    }
    
    public Browser getBrowser(String url, BrowserType browserType) {
        return new DefaultBrowser(url, browserType);
    }
    
    public String getChooserFilename(JFileChooser fc) {
        // The cast needs a BasicFileChooserUI delegate; any other UI throws ClassCastException.
        return ((BasicFileChooserUI)fc.getUI()).getFileName();
    }
    
	public int getControlKeyID() {
		return 2;
	}
    
    public ListCellRenderer getGalleryWrapsListCellRenderer() {
        MainDefaultComboBoxRenderer defaultCellRenderer = new MainDefaultComboBoxRenderer() {
            public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus) {
                // The shared Porting.getListCellRendererComponent result is passed to the combo
                // box renderer as the cell value, and the superclass builds the final component
                // from it.
                JComponent cb = (JComponent) super.getListCellRendererComponent(
                        list, 
                        com.bridevik.porting.Porting.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus), 
                        index,
                        isSelected,
                        cellHasFocus);
                return cb;
            }
        };
        
        return defaultCellRenderer;
    }
    
    public BrowserType getGalleryBrowserType() {
        // The gallery uses the same browser type as the rest of the app.
        return getPreferedWebBrowser();
    }
    
    
}
