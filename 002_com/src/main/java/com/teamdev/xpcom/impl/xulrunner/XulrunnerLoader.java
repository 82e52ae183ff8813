/*
 * Makes sure a xulrunner is installed and points the GRE_HOME system property at it. The
 * constructor picks and creates the base directory. installIfMissing does nothing when GRE_HOME is
 * already set. Otherwise it reads the version string from a platform resource, makes a per-version
 * directory under the base and unpacks there with the platform's unpacker. An existing version
 * directory counts as installed and only sets GRE_HOME. A failed unpack removes the version
 * directory, so the next start tries again.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XulrunnerLoader {

  /**
   * Resource that contains the xulrunner version.
   */
  public static final String VERSION_RESOURCE = "/xulrunner-" + platformName() + ".info";

  /**
   * By default this directory is ${user.home}/.JxBrowser.
   * Can be changed by setting System property jxbrowser.xulrunner.dir at the system startup.
   */
  private final File xulrunnerDir;

  public XulrunnerLoader() {
    // configuration
    final String userDir = System.getProperty("jxbrowser.xulrunner.dir");
    // init
    xulrunnerDir = new File(null != userDir ? userDir : System.getProperty("user.home") + File.separator + ".JxBrowser");
    // check
    if (!xulrunnerDir.exists() && !xulrunnerDir.mkdirs()) {
      throw new IllegalStateException("Cannot create required directories.");
    }
  }

  private static String platformName() {
    if (PlatformContext.isWindows()) {
      return "windows";
    } else if (PlatformContext.isLinux()) {
      return "linux";
    } else if (PlatformContext.isMacOS()) {
      return "mac";
    } else {
      // Any other system uses its raw os.name value in resource and folder names.
      return System.getProperty("os.name");
    }
  }

  /**
   * Unpacks xulrunner unless GRE_HOME is set or the version directory already exists.
   */
  public void installIfMissing() {
    Logger log = LoggerFactory.getLogger(getClass());
    String greHome = System.getProperty("GRE_HOME");
    if (null != greHome && 0 != greHome.length()) {
      log.info("JxBrowser. Have GRE_HOME. GRE_HOME = " + greHome);
    } else {
      final String version = readVersion();

      final Unpacker unpacker = new UnpackerFactory().create();
      // Returns null when this version is already unpacked; GRE_HOME is then already set and
      // nothing is unpacked.
      final File destination = createVersionDirectory(version);
      if (null != destination) {
        log.info("JxBrowser is unpacking Mozilla XULRunner. It's may spend some time which is depends on computer speed");
        // Runs the unpack with this class's own permissions rather than those of less privileged
        // callers on the stack.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
          public Void run() {
            // unpacked becomes true only after unpack returns, so the directory is removed on an
            // IOException and on any unchecked exception too.
            boolean unpacked = false;
            try {
              unpacker.unpack(destination);
              unpacked = true;
              return null;
            } catch (IOException e) {
              throw new IllegalStateException(e);
            } finally {
              // A partly unpacked version directory would be taken as installed on the next start.
              if (!unpacked) {
                deleteRecursively(destination);
              }
            }
          }
        });
        log.info("JxBrowser has been unpacked the XULRunner");
      }
    }

  }

  private static void deleteRecursively(File file) {
    // A link unpacked from the archive is removed itself; what it points to is left alone.
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }

  private File createVersionDirectory(String version) {
    // The version string is used directly as the name of a child directory.
    File destination = new File(xulrunnerDir, version);
    if (destination.exists() && !destination.isDirectory()) {
      throw new IllegalStateException("XULRunner destination cannot be created. Clear folder that contains destination or use GRE_HOME Java System property");
    }
    if (destination.exists()) {
      setGreHome(destination);
      return null;
    }

    if (!destination.mkdir()) {
      throw new IllegalStateException("Cannot create " + destination.getAbsolutePath() + " directory.");
    }
    setGreHome(destination);
    return destination;
  }

  public String readVersion() {
    try {
      InputStream stream = getClass().getResourceAsStream(VERSION_RESOURCE);
      try {
        // The buffer is sized by available() and filled by one read; reading nothing is treated as
        // a corrupted file.
        byte[] b = new byte[stream.available()];
        CharsetDecoder dec = Charset.defaultCharset().newDecoder();
        if (stream.read(b) < 1) {
          throw new IllegalStateException("XULRunner version file is corrupted.");
        }
        // Colons and spaces become hyphens so the version can name a directory; for example, "a
        // b:c" becomes "a-b-c".
        return dec.decode(ByteBuffer.wrap(b)).toString().replaceAll(":", "-").replaceAll(" ", "-");
      } finally {
        stream.close();
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private void setGreHome(File destination) {
    final String platformName = platformName();
    // GRE_HOME points at the xulrunner-<platform> folder inside the version directory, for example
    // <base>/<version>/xulrunner-linux.
    final File xulrunnerFolder = new File(destination, "xulrunner-" + platformName);
    System.setProperty("GRE_HOME", xulrunnerFolder.getAbsolutePath());
  }

}
