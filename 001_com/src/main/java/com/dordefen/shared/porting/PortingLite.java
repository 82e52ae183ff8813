package com.dordefen.shared.porting;

import com.dordefen.shared.util.Debug;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Utility class that identifies the current platform an application is running on.
 * Clients can call {@link #getPlatform() getPlatform} or {@link #getArchitecture() getArchitecture},
 * but must compare the returned int against a corresponding value from the
 * set of public static values given below.
 *
 * @see #getPlatform
 * @see #getArchitecture
 * @see #kIntelArchitecture
 * @see #kMac
 * @see #kPPCArchitecture
 * @see #kWindows
 */
public abstract class PortingLite
{
	/**
	 * Flag retuned from {@link #getPlatform() getPlatform}.
	 * Indicates that the application is running on the Macintosh platform (MacOS).
	 */
	public static final int kMac			= 1;
	/**
	 * Flag retuned from {@link #getPlatform() getPlatform}.
	 * Indicates that the application is running on a platform other than the Macintosh.
	 */
	public static final int kWindows		= 2;

	/**
	 * Flag returned from {@link #getArchitecture() getArchitecture}.
	 * Any CPU that is not reported as Power PC.
	 */
	public static final int kIntelArchitecture  = 1;
	/**
	 * Flag returned from {@link #getArchitecture() getArchitecture}.
	 * Power PC CPU.
	 */
	public static final int kPPCArchitecture    = 2;

	private static Logger			_logger = Logger.getLogger(PortingLite.class);

    /**
     * The application's root directory.
     */
    static File            appDir = getAppRootFolder();
    
    /**
     * The user's data directory.
     */
    static File            dataDir;
    /**
     * The folder returned depends on fOnMacintosh at the moment of the call.
     */
    public static File    getUserFolder(){
    		return fOnMacintosh ?
    		new File(System.getProperty("user.home"),"Library/Preferences/Bridevik/") :
    		new File(System.getProperty("user.home"),".bridevik");
    }
    public static File        getAppRootFolder(){
		return new File(System.getProperty("user.dir"));
	}

	private static boolean	fOnMacintosh;
	private static boolean setWindowOpaqueSupported = false;
	private static Method settingWindowOpaqueMethod = null;

	static {
		// Check if we have the setWindowOpaque supported in the JVM.
		try {
			Class windowUtilsClass = null;
			// Loaded by reflection so this class still loads on JVMs without AWTUtilities. forName
			// throws rather than returning null, and the catch below turns any failure into
			// "unsupported".
			windowUtilsClass = Class.forName("com.sun.awt.AWTUtilities");
			if (windowUtilsClass != null) {
				Class [] window = new Class []{Window.class, Boolean.TYPE};
				Method m = windowUtilsClass.getDeclaredMethod("setWindowOpaque", window);
				if (m != null) {
					settingWindowOpaqueMethod = m;
					setWindowOpaqueSupported = true;
				}
			}
		}
		catch(Exception x) {
			setWindowOpaqueSupported = false;
		}
		// Check if we are on Macintosh.
		try {
			// Macintosh is detected only by the mrj.version property being present; its value is
			// never read.
			fOnMacintosh = null != System.getProperty("mrj.version");
		}
		catch ( final Exception ex ) {
			Debug.debug(PortingLite.class, ex);
			fOnMacintosh = false;
		}
		dataDir = getUserFolder();
	}

	/**
	 * Returns an integer code indicating the platform the application is currently running on.
	 * The integers that can be returned include {@link #kMac kMac}
	 * and {@link #kWindows kWindows}.
	 * This method may be used for all Java applications to determine at run-time
	 * which platform the application is currently running.
	 *
	 * @return The code indicating the platform
	 *
	 * @see #kMac
	 * @see #kWindows
	 */
	public static int getPlatform() {
		if ( fOnMacintosh ) {
			return kMac;
		}
		else {
			return kWindows;
		}
	}

	/**
	 * Returns an integer code indicating the architecture the application is currently running on.
	 * The integers that can be returned include {@link #kIntelArchitecture kIntelArchitecture}
	 * and {@link #kPPCArchitecture kPPCArchitecture}.
	 * This method may be used for all Java applications to determine at run-time
	 * which architecture the application is currently running.
	 *
	 * @return The code indicating the architecture
	 *
	 * @see #kIntelArchitecture
	 * @see #kPPCArchitecture
	 */
	public static int getArchitecture() {
		String architecture = System.getProperty("os.arch");
		// Only an exact "ppc" (any case) counts as Power PC; every other value maps to
		// kIntelArchitecture.
		if ( architecture.equalsIgnoreCase("ppc") ) {
		  return kPPCArchitecture;
		}
		return kIntelArchitecture;
	}

	public static boolean isSetWindowOpaqueSupported() {
		return setWindowOpaqueSupported;
	}

	public static void setWindowOpaque(Window component, boolean val) {
		if (isSetWindowOpaqueSupported()) {
			try {
				// first param is null if static. object if it is not.
				settingWindowOpaqueMethod.invoke(null, new Object[]{component, val});
			}
			catch (Exception e) {
				// We have problem. Most likely due to java incompatibility of the setWindowOpaque method.
				_logger.error(e.getMessage() + "  -  setWindowOpaque failed. Turm opaqe off");
				// After one failure the supported flag stays false, so later calls return without
				// trying again.
				setWindowOpaqueSupported = false;
			}
		}
	}

	public static boolean fileEqual(final File file1, final File file2) {
		if ((file1 == null) || (file2 == null)) {
			// Two nulls are equal; a single null is never equal to a file.
			return ((file1 == null) && (file2 == null));
		}
		if (getPlatform() == kMac) {
			// On Macintosh paths are compared as strings ignoring case, so "Docs/A.txt" equals
			// "docs/a.txt". Elsewhere File.equals decides.
			return file1.getPath().equalsIgnoreCase(file2.getPath());
		}
		else {
			return file1.equals(file2);
		}
	}
}
