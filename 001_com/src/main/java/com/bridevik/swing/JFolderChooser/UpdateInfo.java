/*
 * Pairs a file with its image type code for publishing.
 */
package com.bridevik.swing.JFolderChooser;

import java.io.File;

final class UpdateInfo {
  File m_file;
  int m_typeImage;

  UpdateInfo(File file, int typeImage) {
    m_file = file;
    m_typeImage = typeImage;
  }
}
