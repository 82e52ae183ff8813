/*
 * PrintableBook variant that renders into ARGB images and draws each editor page through printVDP.
 * VDPBook requires its view to be this type so it can write VDP layout data.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class VDPPrintableBook extends PrintableBook
{
   MySettings settings ;
   
   public VDPPrintableBook(Book book, BookEditor editor)
   {
      super(book, editor);
   }
   
   @Override
   protected BufferedImage createBufferedImage(int w, int h)
   {
      return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
   }

   protected void print(Graphics g, EditorPage page)
   {
      page.printVDP(g);
   }
}
