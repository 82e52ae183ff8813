/*
 * Holds a target file and an output format for printing to a file; either may be null, as after
 * the no-argument constructor.
 */
package com.teamdev.jxbrowser1.printing;

import java.io.File;

public class PrintToFileSettings {
  private File file;
  private Format outputFormat;

  public PrintToFileSettings() {
  }

  public PrintToFileSettings(File file, Format outputFormat) {
    this.file = file;
    this.outputFormat = outputFormat;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public Format getOutputFormat() {
    return outputFormat;
  }

  public void setOutputFormat(Format outputFormat) {
    this.outputFormat = outputFormat;
  }

  public enum Format {
    PostScript((short) 1),
    PDF((short) 2),
    NativePrintenter((short) 0);

    /**
     * Set per constant at declaration (PostScript 1, PDF 2, NativePrintenter 0), so it does not
     * match ordinal().
     */
    private final short mozillaFormatId;

    Format(short mozillaFormatId) {
      this.mozillaFormatId = mozillaFormatId;
    }

    public short getMozillaFormatID() {
      return mozillaFormatId;
    }
  }
}
