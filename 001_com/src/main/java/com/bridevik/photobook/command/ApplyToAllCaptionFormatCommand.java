/*
 * Undoable command that copies the font, colour and alignment of one sample caption onto every
 * free caption in the book, keeping each caption's text. Styles are read from position 0 of a
 * caption's document. doIt snapshots the sample once, then formatAll records each caption and its
 * previous format in parallel lists before rewriting it. undoIt replays the saved formats by
 * index, and redoIt reapplies the snapshot taken in doIt.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ApplyToAllCaptionFormatCommand extends SimpleCommand
{
  private CaptionText sample = null;
  private CaptionFormat sampleFormat = null;
  private List<CaptionText> savedCaptions = null;
  private List<CaptionFormat> savedFormats = null;
  private int type = -1;

  public ApplyToAllCaptionFormatCommand(String label, MainWindow window)
  {
    super(label, window);
  }

  public ApplyToAllCaptionFormatCommand(ApplyToAllCaptionFormatCommand command)
  {
    super(command);
    this.window = command.window;
    this.sample = command.sample;
    this.sampleFormat = command.sampleFormat;
    this.savedCaptions = command.savedCaptions;
    this.savedFormats = command.savedFormats;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    logStart();
    doIt();
    logEnd();
  }

  @Override
  public void doIt()
  {
    logStart();
    // The sample is snapshotted only here, so redo reapplies this same format even if the sample
    // caption changed in between.
    sampleFormat = new CaptionFormat(sample);
    // The lists are created here, not in formatAll, so a redo appends to the lists built by doIt.
    savedCaptions = new ArrayList<CaptionText>();
    savedFormats = new ArrayList<CaptionFormat>();
    formatAll();
    window.registerCommand(this);
    logEnd();
  }

  private void formatAll()
  {
    List<CaptionText> captions = window.getUIContext().getBookEditor().getFreeBookCaptions();
    for (CaptionText caption : captions)
    {
      savedCaptions.add(caption);
      savedFormats.add(new CaptionFormat(caption));
      formatCaption(caption, sampleFormat);
    }
  }

  /**
   * Rewrites the caption's document with its own plain text, passing the format's font and colour,
   * its justification turned back into an alignment, and type.
   */
  private void formatCaption(CaptionText caption, CaptionFormat format)
  {
    caption.getData().getDocument().replaceText(caption.getData().getDocument().getPlainText(),
                                                format.font,
                                                format.color,
                                                BaseText.justToAlignment(format.justification),
                                                type);
  }

  @Override
  public boolean canUndo()
  {
    return true;
  }

  @Override
  public void undoIt()
  {
    int i = 0;
    for (CaptionText caption : savedCaptions)
    {
      formatCaption(caption, savedFormats.get(i));
      ++i;
    }
  }

  @Override
  public void redoIt()
  {
    formatAll();
  }

  @Override
  public void commit()
  {
    super.commit();
    window = null;
    sample = null;
    sampleFormat = null;
    savedCaptions = null;
    savedFormats = null;
  }

  @Override
  public SimpleCommand copy()
  {
    return new ApplyToAllCaptionFormatCommand(this);
  }

  public void setSample(CaptionText sample)
  {
    this.sample = sample;
  }

  /**
   * Snapshot of a caption's style taken from the first character; justification is stored in the
   * form alignmentToJust returns and turned back into an alignment in formatCaption.
   */
  private class CaptionFormat
  {
    Font font = null;
    int justification = -1;
    Color color = null;

    CaptionFormat(CaptionText caption)
    {
      Font captionFont = caption.getData().getDocument().getFont(0);
      // A new Font built from name, style and size, so the snapshot is a separate object from the
      // caption's font.
      this.font = new Font(captionFont.getName(), captionFont.getStyle(), captionFont.getSize());
      this.justification = BaseText.alignmentToJust(caption.getData().getDocument().getAlign(0));
      // Color(int) ignores the alpha byte of getRGB, so the stored colour is always opaque.
      this.color = new Color(caption.getData().getDocument().getColor(0).getRGB());
    }
  }
}
