package com.bridevik.photobook.builder;

import com.bridevik.content.SupportsRemoteContent;

/**
 * BookFormattingSource handles a "theme" of layouts and formatting parameters.
 *
 */
public interface BookFormattingSource extends SupportsRemoteContent{
  /**
   * BookBuilder keeps a formatting source only when it is also a BookTheme.
   */
  public void configForLeftStart();
  public String getName();
}
