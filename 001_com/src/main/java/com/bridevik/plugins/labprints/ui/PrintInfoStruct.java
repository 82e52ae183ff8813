package com.bridevik.plugins.labprints.ui;

import com.bridevik.imaging.ImageMetadata;

import java.io.File;
import java.util.Date;

/**
 * The details PrintInfoPanel shows for one print: its file name, the date the picture was taken
 * (or the file date) and the resolution in DPI at the print's size.
 */
public class PrintInfoStruct {
  private final String fileName;
  private final Date date;
  private final Integer resolution;

  public PrintInfoStruct(PrintControl print) {
    File file = print.getPrint().getFile();
    fileName = file.getName();
    date = ImageMetadata.getBestDate(file);
    resolution = Integer.valueOf(print.getDPI());
  }

  public String getFileName() {
    return fileName;
  }

  public Date getDate() {
    return date;
  }

  public Integer getResolution() {
    return resolution;
  }
}
