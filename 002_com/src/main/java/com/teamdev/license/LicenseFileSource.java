/*
 * Supplies at most one license from classpath resources for LicenseChecker. getLicenses tries the
 * primary resource name first and consults the alternate name only when the primary is absent,
 * throwing a formatted failure when neither exists. loadLicense treats a missing resource as null
 * but rejects a name found more than once.
 */
package com.teamdev.license;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class LicenseFileSource implements LicenseProvider {

  protected String product;
  private String licenseFile;
  private String alternateLicenseFile;

  public LicenseFileSource(String product, String licenseFile, String alternateLicenseFile) {
    this.product = product;
    this.licenseFile = licenseFile;
    this.alternateLicenseFile = alternateLicenseFile;
  }

  public List getLicenses() {
        List<License> licenses = new LinkedList<License>();
        License l1;
        // A primary license stops the search, so the alternate file is never read then.
        if ((l1 = loadLicense(licenseFile)) != null) {
            licenses.add(l1);
            return licenses;
        }
        License l2;
        if ((l2 = loadLicense(alternateLicenseFile)) != null) {
            licenses.add(l2);
            return licenses;
        }
        // The message names only the primary file even though both names were tried.
        String msg = MessageFormat.format(
                "{0} license file ''{1}'' cannot be found in the classpath.",
                product, licenseFile
        );
        throw LicenseChecker.createFailure(product, msg);
    }

  public String getLicenseFile() {
    return licenseFile;
  }

  public String getAlternateLicenseFile() {
    return alternateLicenseFile;
  }

  private License loadLicense(String resource) {
        try {
            // Check for multiple license files on the classpath
            Enumeration<URL> resources = getClass().getClassLoader().getResources(resource);
            if (!resources.hasMoreElements()) {
                return null;
            }
            URL url = resources.nextElement();
            if (resources.hasMoreElements()) {
                // This failure is not caught here, so it ends getLicenses instead of falling back
                // to the alternate name.
                throw LicenseChecker.createFailure(product,
                        "There's more than one license file '" + resource + "' in the classpath.");
            }
            InputStream in = url.openStream();
            LicenseFile licenseFile = new LicenseFile(in);
            in.close();
            return new License(licenseFile, resource);
        } catch (IOException e) {
            // IO failures are rethrown unchecked, which LicenseChecker logs and rethrows.
            throw new RuntimeException(e);
        }
    }
}
