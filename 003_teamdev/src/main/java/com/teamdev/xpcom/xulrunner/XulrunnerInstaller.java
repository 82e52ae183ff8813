/*
 * Makes a XULRunner runtime available by setting the GRE_HOME system property and, when needed,
 * unpacking the bundled archive. If GRE_HOME is already set, install only logs it. Otherwise
 * install checks the platform, reads the bundled version, and calls prepareDestination, which sets
 * GRE_HOME to <cache dir>/<version>/xulrunner-<platform>[-64]. prepareDestination returns null
 * when the xpcom library already exists there. Only when it returns a folder is the classpath
 * archive verified and unpacked inside a privileged block, with any exception rethrown as Error.
 */
package com.teamdev.xpcom.xulrunner;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XULRunner installer.
 * Uses auxiliary mechanism to find/locate required environment variables for
 * GRE_HOME, configuration etc.
 * <p/>
 * <p/>
 * XULRunner is a runtime environment for XUL-based applications. XUL-based
 * applications are user interface applications that run directly on the
 * XULRunner platform instead of within a browser. They allow developers to
 * create applications that run on virtually all desktop operating systems using
 * the same codebase. The platform offers both C++ and JavaScript APIs for
 * performing operations like reading and writing files, storing user
 * preferences, accessing services over the Internet, and more.
 */
public class XulrunnerInstaller {

	private static final Logger logger = LoggerFactory
			.getLogger(XulrunnerInstaller.class);

	/**
	 * Built once at class load, e.g. /xulrunner-linux.info. On an OS other than the three known
	 * ones, os.name is used as is.
	 */
	public static final String versionInfoResource = "/xulrunner-"
			+ getPlatformName() + ".info";

	public static final String UNKNOWN_VERSION = "xulrunner-version--unknown";

	private static String getPlatformName() {
		if (PlatformContext.isWindows())
			return "windows";
		if (PlatformContext.isLinux())
			return "linux";
		if (PlatformContext.isMacOS())
			return "mac";

		return System.getProperty("os.name");
	}

	/**
	 * Returns -64 only when sun.arch.data.model is exactly 64. It returns an empty string for 32,
	 * for any other value, or when the property is missing.
	 */
	private static String getDataModelSuffix() {
		String dataModel = getDataModel();

		if (dataModel == null) {
			return "";
		} else {
			return dataModel.equals("64") ? "-64" : "";
		}
	}

	private static String getDataModel() {
		return System.getProperty("sun.arch.data.model");
	}

	private static String getUserHome() {
		return System.getProperty("user.home");
	}

	/**
	 * These two checks need sun.arch.data.model to be set, because a missing property makes equals
	 * throw NullPointerException.
	 */
	private static boolean is32Bit() {
		return getDataModel().equals("32");
	}

	private static boolean is64Bit() {
		return getDataModel().equals("64");
	}

	public void install() {
		if (!isGreHomeSet()) {
			checkSupportedOs();

			String version = readVersion();

			final Unpacker unpacker = new UnpackerFactory().create();

			// Provides prepared destination path
			final File destination = prepareDestination(version);

			if (null != destination) {
				logger.info("JxBrowser is unpacking XULRunner to "
						+ destination
						+ " It's may spend some time which is depends on computer performance...");

				// Unpacking runs under doPrivileged, so file access uses this code's own
				// permissions. Any exception becomes an Error, while an Error from verifyResource
				// passes through unchanged.
				AccessController.doPrivileged(new PrivilegedAction<Void>() {
					public Void run() {
						try {
							verifyResource();
							unpacker.unpack(destination);
						} catch (Exception e) {
							throw new Error(e);
						}
						return null;
					}
				});

				// Logs GRE_HOME, which prepareDestination set to the xulrunner folder inside the
				// unpack destination.
				logger.info("JxBrowser has extracted XULRunner to "
						+ getGreHome());
			} else {
				logger.info("XULRunner is already extracted to " + getGreHome());
			}
		} else {
			logger.info("JxBrowser has GRE_HOME property: " + getGreHome());
		}
	}

	private void checkSupportedOs() {
		boolean supported = false;
		// Windows needs both a 32-bit OS and a 32-bit JVM, macOS needs a 32-bit JVM, and Linux is
		// always accepted. Anything else throws an Error listing the OS and JVM properties.
		if (PlatformContext.isWindows() && PlatformContext.isX32()
				&& is32Bit()) {
			supported = true;
		} else if (PlatformContext.isLinux()) {
			supported = true;
		} else if (PlatformContext.isMacOS() && is32Bit()) { // Only 32-bit JVM is supported on Mac
			supported = true;
		}

		if (!supported) {
			StringBuilder sb = new StringBuilder();
			sb.append("JxBrowser library doesn't support current operating system: \n")
					.append("\tOS: ")
					.append(System.getProperty("os.name"))
					.append("\n")
					.append("\tOS architecture: ")
					.append(System.getProperty("os.arch"))
					.append("\n")
					.append("\tJava vendor: ")
					.append(System.getProperty("java.vendor"))
					.append("\n")
					.append("\tJava version: ")
					.append(System.getProperty("java.version"))
					.append("\n")
					.append("\tExecution data model: ")
					.append(System.getProperty("sun.arch.data.model"))
					.append("-bit").append("\n");

			throw new Error(sb.toString());
		}
	}

	private void verifyResource() {
		String resourceName = null;
		// Maps JVM bitness and OS to the archive name, e.g. a 64-bit JVM on Linux gives
		// /xulrunner-linux-64.tar.bz2. When nothing matches, reportMissingResource throws.
		if (is32Bit()) {
			if (PlatformContext.isWindows()) {
				resourceName = ZipUnpacker.WIN_32_RESOURCE;
			} else if (PlatformContext.isLinux()) {
				resourceName = LinuxUnpacker.LINUX_32_RESOURCE;
			} else if (PlatformContext.isMacOS()) {
				resourceName = ZipUnpacker.MAC_32_RESOURCE;
			}
		} else if (is64Bit()) {
			if (PlatformContext.isWindows()) {
				resourceName = ZipUnpacker.WIN_64_RESOURCE;
			} else if (PlatformContext.isLinux()) {
				resourceName = LinuxUnpacker.LINUX_64_RESOURCE;
			} else if (PlatformContext.isMacOS()) {
				resourceName = ZipUnpacker.MAC_64_RESOURCE;
			}
		}
		if (resourceName == null) {
			reportMissingResource(resourceName);
		}

		InputStream resource = getClass().getResourceAsStream(resourceName);
		try {
			// A missing resource, or one reporting no available bytes, counts as missing. The
			// stream only probes existence and is closed right away.
			if (resource == null || resource.available() == 0) {
				reportMissingResource(resourceName);
			}
		} catch (IOException e) {
			reportMissingResource(resourceName);
		} finally {
			closeQuietly(resource);
		}
	}

	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void reportMissingResource(String resourceName) {
		StringBuilder builder = new StringBuilder();
		builder.append("JxBrowser cannot find XULRunner library in class path.\n");
		builder.append("\tXULRunner is expected to be in <any-jar-in-your-application-class-path>")
				.append(resourceName).append("\n");
		builder.append("\tCurrent class path: ")
				.append(System.getProperty("java.class.path")).append("\n");
		// Thrown as Error, so blocks that catch Exception, such as the privileged action in
		// install, let it pass.
		throw new Error(builder.toString());
	}

	private File prepareDestination(String version) {
		File destination;
		// Default directory where to put XULRunner in case user wasn't specify location
		// by java property
		String defaultCacheDir = getUserHome() + File.separator + ".JxBrowser";
		// The jxbrowser.xulrunner.dir system property overrides the default folder under
		// user.home.
		String cacheDir = System.getProperty("jxbrowser.xulrunner.dir",
				defaultCacheDir);

		// Prepare destination by default
		destination = new File(cacheDir);

		if (!destination.exists()) {
			if (!destination.mkdirs()) {
				throw new IllegalStateException(
						"Cannot create required directories: " + destination);
			}
		}

		String platform = getPlatformName();

		File destinationByVersion = new File(destination, version);
		// For example, on a 64-bit JVM on Linux this yields
		// <cacheDir>/<version>/xulrunner-linux-64, and on a 32-bit JVM xulrunner-linux.
		File greHome = new File(destinationByVersion, "xulrunner-" + platform
				+ getDataModelSuffix());

		// GRE_HOME is set before the existence check, so it points to this folder whether or not
		// unpacking follows.
		setGreHome(greHome.getAbsolutePath());

		// Only the three platform names reach this point, because checkSupportedOs has already
		// thrown for any other OS.
		String lib = null;
		if ("windows".equals(platform)) {
			lib = "xpcom.dll";
		} else if ("linux".equals(platform)) {
			lib = "libxpcom.so";
		} else if ("mac".equals(platform)) {
			lib = "libxpcom.dylib";
		}

		boolean libraryExists = new File(greHome, lib).exists();

		// Any missing piece (the version folder, the xulrunner folder or the xpcom library)
		// returns the version folder as the unpack target. Returning null tells install the
		// runtime is already in place.
		if (!destinationByVersion.exists() || !greHome.exists() || !libraryExists) {
			if (!destinationByVersion.exists()) {
				if (!destinationByVersion.mkdir()) {
					throw new RuntimeException(
							"Cannot create destination directory: "
									+ destinationByVersion.getAbsolutePath());
				}
			}

			destination = destinationByVersion;

		} else {
			// XULRunner is already extracted
			destination = null;
		}
		return destination;
	}

	public String readVersion() {
		InputStream versionStream = null;
		try {
			versionStream = getClass()
					.getResourceAsStream(versionInfoResource);

			if (null == versionStream) {
				// A missing info resource yields UNKNOWN_VERSION, which then names the version
				// folder.
				return UNKNOWN_VERSION;
			}

			// The buffer is sized from available() and filled by a single read. An empty resource
			// gives a zero-length buffer, read returns 0, and the file is reported as corrupted.
			byte[] textBytes = new byte[versionStream.available()];

			// Decodes with the platform default charset, then replaces colons and spaces with
			// hyphens so the text can name a folder, e.g. "a b:c" becomes "a-b-c".
			CharsetDecoder uS_ASCIIDecoder = Charset.defaultCharset()
					.newDecoder();

			if (versionStream.read(textBytes) < 1) {
				throw new IllegalStateException("XULRunner version file is corrupted.");
			}

			ByteBuffer bb = ByteBuffer.wrap(textBytes);

			return uS_ASCIIDecoder.decode(bb).toString().replaceAll(":", "-")
					.replaceAll(" ", "-");
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			closeQuietly(versionStream);
		}
	}

	private static boolean isGreHomeSet() {
		String greHome = System.getProperty("GRE_HOME");
		// An empty GRE_HOME counts as unset.
		return greHome != null && greHome.length() > 0;
	}

	private void setGreHome(String path) {
		System.setProperty("GRE_HOME", path);
	}

	private String getGreHome() {
		return System.getProperty("GRE_HOME");
	}
}
