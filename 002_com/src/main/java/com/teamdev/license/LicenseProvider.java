package com.teamdev.license;

import java.util.List;

/**
 * Provides a collection of licenses.
 */
public interface LicenseProvider {

  /**
   * Returns a list of License objects.
   */
  List getLicenses();

}
