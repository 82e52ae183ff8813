/*
 * Renders the book into transparent PNG page images in an output folder, writes an info.xml
 * describing the book and the placeholder items on each spread, and afterwards zips that folder
 * into a ".vdp" package. The constructor runs the inner data writer right after the superclass
 * constructor, so info.xml is written while the object is still being built. The writer walks the
 * spreads: spread 0 pairs the back and front covers, and later spreads pair inner pages. Each
 * default picture or default-text caption becomes a numbered item, with a scaled location shifted
 * by bleed. post_process closes the progress dialog, asks for a target file on the Swing thread,
 * and packs the folder.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.MyZip;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.commons.lang.StringUtils;
import org.apache.sanselan.util.Debug;

public class VDPBook extends UploadJPEGBook
{
   /**
    * The view must be a VDPPrintableBook; any other PrintableBook makes the cast throw
    * ClassCastException before info.xml is written.
    */
   public VDPBook(Component parent, JFrame pFrame, PrintableBook view, File outputFolder, boolean has_license, 
         Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion)
   {
      super(parent, pFrame, view, outputFolder, has_license, md, x, pid, jtID, prefix, appID, appVersion);
      
      vdpDataWriter vdpData = new vdpDataWriter(parent, view.getBook(), (VDPPrintableBook) view, getOutputFolder());
      vdpData.writeVDPData();
   }
   
   /**
    * Fills with a fully transparent colour under the SRC composite, because under the default
    * SRC_OVER a zero-alpha fill would leave the pixels untouched. The saved composite is restored
    * so later drawing blends normally.
    */
   @Override
   protected void initGraphicsBackground(Graphics2D big, int w, int h)
   {
      Composite svComposite = big.getComposite();
      big.setBackground(new Color(0,0,0,0));
      big.setColor(new Color(0,0,0,0));
      big.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
      big.fillRect(0, 0, w, h);
      big.setComposite(svComposite);
   }

   protected boolean extraFirstAndLastpageBleed()
   {
      return false;
   }

   /**
    * An alpha channel is needed so the transparent background set in initGraphicsBackground
    * survives into the PNG files.
    */
   @Override
   protected BufferedImage createBufferedImage(int w, int h)
   {
      return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
   }

   @Override
   public void process_result_file(File f)
   {
   }
   
   /**
    * Runs after the pages are rendered, when the output folder holds the page images and info.xml.
    * A cancelled chooser leaves the folder unzipped and only reports the cancel.
    */
   protected void post_process()
   {
      if (PrintProgressDialog.getProgressDialog()!=null) PrintProgressDialog.endProgressDilaog(); 
      
      // The chooser is a Swing dialog, so it is shown on the event thread while this one waits.
      com.dordefen.shared.swing.SwingRunnable chooser = new com.dordefen.shared.swing.SwingRunnable() {
         public void run() { setResult(MyJFileChooser.saveFile(parent)); }
      };
      SwingTools.safeInvokeAndWait(chooser);
      File vdpPackage = (File) chooser.getResult();
      if (vdpPackage != null)
      {
         MyZip zip = new MyZip();
         String zipName = vdpPackage.getName();
         // Drops the extension only when the dot is not the first character. For example,
         // "book.zip" becomes "book.vdp", while ".hidden" keeps its whole name and becomes
         // ".hidden.vdp".
         if (zipName.lastIndexOf(".")>0)
            zipName = zipName.substring(0, zipName.lastIndexOf("."));
         vdpPackage = new File(vdpPackage.getParentFile(), zipName + ".vdp");
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         zip.createZipFromFolder(vdpPackage, getOutputFolder());
         parent.setCursor(Cursor.getDefaultCursor());
         
         SwingTools.showMessageDialog(parent, "VDP Creation Done.\n\n" + vdpPackage.getPath());
      }
      else
      {
         SwingTools.showMessageDialog(parent, "VDP Creation canceled.");
      }
   }
   
   /**
    * Replaces every "jpg" in the inherited name, not only the extension, so "page_1.jpg" becomes
    * "page_1.png" and the name matches the PNG bytes saveImage writes.
    */
   public String getFileName(int index)
   {
      String result = super.getFileName(index);
      result = StringUtils.replace(result, "jpg", "png");
      return result;
   }
   
   /**
    * Encodes the whole image to PNG in memory first, then writes it under the name from
    * getFileName. The finally block closes the stream even when the write fails.
    */
   protected void saveImage(BufferedImage image, File outFolder, int index)
         throws Exception
   {
      image = debugImage(image, index);
      byte[] buf = Imaging.writeImageToPNGByteArray(image);
      FileOutputStream out = new FileOutputStream(new File(outFolder, getFileName(index)));
      try
      {
         out.write(buf);
         out.flush();
      }
      finally
      {
         out.close();
      }
   }

   private BufferedImage debugImage(BufferedImage image, final int index) 
   {
      return image;
   }
   
   /**
    * Gathers book, product and placeholder layout data into nested MySettings and saves them as
    * info.xml in the output folder.
    */
   private class vdpDataWriter
   {
      Component      parent;
      Book           book;
      VDPPrintableBook view;
      File           outputFolder;

      vdpDataWriter(Component parent, Book book, VDPPrintableBook view, File outputFolder)
      {
         this.parent = parent;
         this.book = book;
         this.view = view;
         this.outputFolder = outputFolder;
      }

      /**
       * Converts a value with the outer book's getScale() and truncates toward zero. For example,
       * 10 at scale 2.5 gives 25, and 3 at scale 0.5 gives 1.
       */
      private int scale( int val )
      {
         return (int) (val * getScale());
      }

      /**
       * The fixed DPI is written as "resolution". It also converts the product width into the
       * right-page offset on the cover spread.
       */
      private int getDPI()
      {
         return 300;
      }

      /**
       * Errors are shown in a dialog and not rethrown, so the VDPBook constructor still completes
       * when info.xml cannot be saved.
       */
      private void writeVDPData()
      {
         try
         {
            MySettings settings = getBookSettings();
            settings.save(new File(outputFolder, "info.xml"));
         }
         catch (Exception e)
         {
            Debug.debug(e);
            SwingTools.showMessageDialog(parent, "VDP Creation: Err saving book info file. ("+e.getMessage()+")");
         }
      }

      private MySettings getBookSettings()
      {
         MySettings settings = MySettings.factoryMethod();
         getBookInfo(settings);
         settings.put("imageCount", countImages());
         getPageInfo(settings);
         return settings;
      }

      private void getBookInfo(MySettings settings)
      {
         settings.put("OwnerID", PrivateLabelManager.getJobChananID());
         settings.put("OwnerName", PrivateLabelManager.getPartnerName());
         settings.put("ProductName", book.getProduct().getName());
         settings.put("ProductID", book.getProduct().getProductID());
         settings.put("bookWidth", book.getProduct().getDisplayedWidth());
         settings.put("bookHight", book.getProduct().getDisplayedHeight());
         settings.put("bookDescription", book.getProduct().getDescription());
         
         // With 22 pages this gives 11 spreads when pages are drawn on inner covers and 12
         // otherwise; bookPages is then 20. getPageInfo uses the same formula, so the spread count
         // and the S keys agree.
         int numOfPages = book.getPages().size();
         settings.put("bookSpreads", view.isBooksDrawasOnInnerCovers() ? 
               numOfPages / 2 : 1+ (numOfPages/2));
         settings.put("bookPages", numOfPages-2);
         settings.put("resolution", getDPI());
      }

      /**
       * Sums getImageVDPIndex(null) over all editor pages.
       */
      private int countImages()
      {
         List<EditorPage> pages = view.getEditor().getPages();
         int counter = 0;
         for (int i = 0; i < pages.size(); i++)
         {
            counter += pages.get(i).getImageVDPIndex(null);
         }
         return counter;
      }
      
      /**
       * Keys are S0 for the cover and S1 up to S(n-1) for the other spreads. For example, 22 pages
       * with inner covers give S0 through S10.
       */
      private void getPageInfo(MySettings settings)
      {
         settings.put("S0", getCoverPageInfo());
         int numOfPages = book.getPages().size();
         int numOfSpreads = view.isBooksDrawasOnInnerCovers() ? 
               numOfPages / 2 : 1+ (numOfPages/2);
               
         for ( int index=1;index<numOfSpreads; index++ )
         {
            settings.put( "S"+index , getSpreasdInfo(index));
         }
      }

      /**
       * The vertical bleed uses the cover bleed minus 9 before scaling, matching the left offset
       * getSpreadItems builds for spread 0.
       */
      private MySettings getCoverPageInfo()
      {
         MySettings settings = MySettings.factoryMethod();
         settings.put("bleedx", scale(PrivateLabelManager
               .getCoverBleedValue()));
         settings.put("bleedy", scale(PrivateLabelManager
               .getCoverBleedValue() - 9));
         
         // "items" is only added when the spread has at least one placeholder, so readers must
         // handle its absence.
         MySettings items = getSpreadItems( 0);
         if( items != null && items.size()>0 )
            settings.put("items", items);            
         
         return settings;
      }

      private MySettings getSpreasdInfo(int index)
      {
         MySettings settings = MySettings.factoryMethod();
         settings.put("index", index);
         settings.put("bleedx", scale(PrivateLabelManager.getBleedValue()));
         settings.put("bleedy", scale(PrivateLabelManager.getBleedValue()));
         
         MySettings items = getSpreadItems(index);
         if( items != null && items.size()>0 )
            settings.put("items", items);            
         
         return settings;
      }

      /**
       * Spread 0 puts the back cover on the left and the front cover on the right. The right page
       * is shifted by the scaled spine width (computed for pages minus 2, when a spine exists)
       * plus the product width times 300. For inner spreads, both offsets start at the scaled
       * bleed, and the right page is shifted by the page format width. With inner covers, spread i
       * uses pages 2i-1 and 2i (spread 3: pages 5 and 6). Otherwise, spread 1 has only page 1 on
       * the right, and spread 3 uses pages 4 and 5.
       */
      private MySettings getSpreadItems( int index)
      {
         Page leftPage    = null;
         Page rightPage   = null;
         int bleed        = PrivateLabelManager.getBleedValue() ;
         Point leftOffset;
         Point rightOffset;
         
         if ( index == 0 )
         {
            leftPage = book.getBackCover();
            rightPage = book.getFrontCover();
            bleed = PrivateLabelManager.getCoverBleedValue();
            leftOffset = new Point(scale(PrivateLabelManager.getCoverBleedValue()), 
                  scale(PrivateLabelManager.getCoverBleedValue() - 9));
            rightOffset = new Point(leftOffset);
            
            if ( book.getProduct().getSpine() != null)
               rightOffset.x += scale(book.getProduct().getSpine().getSpineWidth(
                     book.getPages().size()-2));

            rightOffset.x += book.getProduct().getWidth()*getDPI() ;
            
         }
         else
         {
            PageFormat page = view.getActualPageFormat();
            
            leftOffset = new Point(scale(bleed), 
                  scale(bleed));
            rightOffset = new Point(leftOffset);
            rightOffset.x += page.getWidth()*getScale();
            
            if ( view.isBooksDrawasOnInnerCovers() )
            {
               int leftPageIndex = index * 2 - 1;
               leftPage =  book.getPage(leftPageIndex);
               rightPage = book.getPage(leftPageIndex+1);
            }
            else
            {
               // take original pages
               if ( index == 1 )
               {
                  rightPage = book.getPage(1);
               }
               else if ( (index-1) * 2 > view.getActualPageCount()-1)
               {
                  leftPage = book.getPage( (index-1) * 2);
               }
               else
               {
                  int leftPageIndex = (index-1) * 2 ;
                  leftPage =  book.getPage(leftPageIndex);
                  rightPage = book.getPage(leftPageIndex+1);
                  
               }
            }
         }

         MySettings settings = MySettings.factoryMethod();
         if (leftPage != null)
         {
            getSpreadItems( settings, leftPage, leftOffset, false );
         }
         if (rightPage != null)
         {
            getSpreadItems( settings, rightPage, rightOffset, true );
         }
         
         return settings;
      }
      
      /**
       * Numbering continues from the current size of settings, so right-page items follow
       * left-page items without overwriting them. Pictures are numbered before captions. Only
       * default images and captions whose trimmed text equals the default text (ignoring case) are
       * exported. Mirrored elements are dropped only on the right page.
       */
      private void getSpreadItems(MySettings settings, Page page, Point offset, boolean skipMirrord)
      {
         Vector<PagePicture> pictures = page.getPictures();
         Iterator<PagePicture> it = pictures.iterator();
         int index = settings.size();
         while (it.hasNext())
         {
            PagePicture picture = it.next();
            boolean isMirrored = picture.getMirrorIDs()!=null && 
                  picture.getMirrorIDs().size()>0;
            if ( ImageUtil.isDefaultImage(picture.getImage()) && 
                  (!skipMirrord || !isMirrored) )
               getPictureInfo(settings, picture, index++, offset);
         }

         Vector<Caption> captions = page.getCaptions();
         Iterator<Caption> itc = captions.iterator();
         while (itc.hasNext())
         {
            Caption caption = itc.next();
            boolean isMirrored = caption.getMirrorIDs()!=null && 
                  caption.getMirrorIDs().size()>0;
            String text = caption.getDocument().getPlainText();
            if (text.trim().equalsIgnoreCase(CaptionText.DEFAULT_TEXT) &&
                  (!skipMirrord || !isMirrored)) 
               getCaptionInfo(settings, caption, index++, offset);
         }
      }

      /**
       * Page coordinates are scaled, then moved by the page offset. A FadeOp value of 50 is stored
       * as 0.5, and 0 is used when there are no colour ops or no FadeOp.
       */
      private void getPictureInfo(MySettings settings, PagePicture picture, int index, Point offset)
      {

         Rectangle location = new Rectangle(scale(picture.getX()), scale(picture.getY()), scale(picture.getWidth()),
               scale(picture.getHeight()));
         location.translate(offset.x, offset.y);

         MySettings item = MySettings.factoryMethod();
         item.put("type", "picture");
         item.put("location", location);
         item.put("filter", ImageColorOpsVector.getFilterType( picture.getColorOps()));
         item.put("rotation", picture.getHolder().getRotation());

         int  fade = picture.getColorOps() == null
               || picture.getColorOps().getImageOp("FadeOp") == null ? 0
               : ((FadeOp) picture.getColorOps().getImageOp("FadeOp")).GetFade();
          item.put("fade", fade/100f);           
                  
         settings.put("item_" + index, item);
      }
      
      /**
       * Font, colour and alignment are read from position 0 of the caption document only, so later
       * styling is not exported.
       */
      private void getCaptionInfo(MySettings settings, Caption caption, int index, Point offset)
      {
         Rectangle r = caption.getBounds();
         Rectangle location = new Rectangle(scale(r.x), scale(r.y), scale(r.width),
               scale(r.height));
         location.translate(offset.x, offset.y);

         MySettings item = MySettings.factoryMethod();
         item.put("type", "caption");
         item.put("location", location);
         item.put("font", caption.getDocument().getFont(0));
         item.put("color", caption.getDocument().getColor(0));
         item.put("align", caption.getDocument().getAlign(0));
         item.put("rotation", caption.getRotationAngle());
                  
         settings.put("item_" + index++, item);
      }
   }
}
