/*
 * Displays one image, loaded from a file or set directly, and paints it scaled into the component;
 * when a highlight component is set, everything outside that component's bounds is dimmed. The
 * instance state is fImage, fFile and rotation, and rotation must be set before a file is loaded
 * because loadImage turns the image by it. The static DrawImage overloads serve screen, print and
 * PDF output. The file-based ones hand a PDFInfo to DLPdfGraphics2D, send vector files on PDF
 * output to svgDrawImage, or prepare a raster. Raster paths rotate about the target's centre and
 * end in drawImage, which applies colour ops, masks, effects and transparency and then passes
 * pixels to an imagePainter.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.adapter2.ImagingAdapter2SvgSalamander;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.output.PDFInfo;
import com.bridevik.porting.Porting;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImagePrep;
import com.bridevik.utils.imaging.imagemasks.ImageMask;
import com.bridevik.utils.imaging.imagemasks.ImageMasking;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class ImageView extends SafeJComponent {
  /**
   * Only kJustificationBottom changes painting; every other justification value draws the image
   * where fitInsideRect places it.
   */
  public static final int kJustificationCenter = 2;
  public static final int kJustificationBottom = 3;
  int justificationDefault = kJustificationCenter;
  /**
   * Image as painted; when loaded through SetFile it has already been turned by rotation, and null
   * means only the background is painted.
   */
  protected BufferedImage fImage = null;
  /**
   * Only this component's getBounds rectangle is used, as a clip taken unchanged in this view's
   * coordinates.
   */
  protected JComponent fHighlightArea = null;
  private File fFile = null;
  /**
   * Cumulative degrees, which may be negative or exceed 360; loadImage normalises the value when
   * it compares sizes.
   */
  int rotation = 0;

  public ImageView() {
  }

  /**
   * Preferred, minimum, maximum and current size are all set to the same value, so layouts keep
   * the view at this size and getImageSize sees it when an image loads.
   */
  public ImageView(final Dimension size) {
    this();
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
    setSize(size);
  }

  public ImageView(final Dimension size, final File f) {
    // The size is set before SetFile so that thumbnail sizing works from the real component size
    // rather than zero.
    this(size);
    SetFile(f);
  }

  public ImageView(final Dimension size, final File f, final BufferedImage image,
      final int rotation) {
    this(size);
    // Rotation is set first so the supplied image, or the file loaded when that image is null, is
    // turned by it.
    setRotation(rotation);
    SetFile(f, image);
  }

  public ImageView(final File f) {
    try {
      // The view is sized to the image's own dimensions; if reading them throws, the exception is
      // dropped and loading works from the current size.
      final Dimension size = Imaging.getImageSize(f);
      setPreferredSize(size);
      setMinimumSize(size);
      setMaximumSize(size);
      setSize(size);
    } catch (final Exception e) {
    }
    SetFile(f);
  }

  public void setHighlightArea(final JComponent highlightArea) {
    fHighlightArea = highlightArea;
  }

  public void setJustification(final int just) {
    justificationDefault = just;
  }

  /**
   * A non-null image is adopted without reading the file, only rotated; unlike SetFile(File), this
   * branch does not call repaint.
   */
  public void SetFile(final File file, final BufferedImage image) {
    fImage = image;
    if (fImage == null) {
      SetFile(file);
    } else {
      fFile = file;
      if (rotation != 0) {
        fImage = BaseImageTransforms.RotateImage(fImage, rotation);
      }
    }
  }

  /**
   * Tries a thumbnail first, falls back to a fast load at the square size from getImageSize, and
   * reloads at that size when the thumbnail would have to be enlarged. Missing files and
   * unsupported types leave fImage unchanged, which after SetFile means null.
   */
  private void loadImage(final File file) {
    if ((file != null) && file.exists()) {
      try {
        if (Imaging.isSupportedImageType(file)) {
          fImage = Imaging.getImageThumbnail(file);
          if (fImage == null) {
            fImage = Imaging.getBufferedImageFast(file, getImageSize());
          } else {
            // now see if we need to zoom up the thumb to fit our shape
            final Dimension id = (((((rotation % 360) + 360) % 360) != 90)
                && ((((rotation % 360) + 360) % 360) != 270))
                ? new Dimension(fImage.getWidth(), fImage.getHeight())
                : new Dimension(fImage.getHeight(), fImage.getWidth());
            // id above is the thumbnail's size as it will appear after rotation: the double modulo
            // maps -90 to 270 and 450 to 90, so on quarter turns width and height are swapped
            // before comparing.
            final Rectangle cr = new Rectangle(getSize());
            final Rectangle ir = MyGeometry.fitInsideRect(id, cr, true);
            // If the rectangle fitted to the component is larger than the thumbnail on either
            // axis, painting would enlarge it, so the full image is read at the component's square
            // size instead.
            if ((ir.width > id.width) || (ir.height > id.height)) { // the image is not big enough to fill
              // need to load the image at the size of the component
              fImage = Imaging.getBufferedImage(file, getImageSize());
            }
          }
          // Whichever load produced fImage, it is turned here, so the stored image is in display
          // orientation.
          if (rotation != 0) {
            fImage = BaseImageTransforms.RotateImage(fImage, rotation);
          }
        }
      } catch (final Throwable e) {
        // Throwable is caught, so errors such as OutOfMemoryError are only logged and the view
        // keeps whatever fImage holds at that point.
        Debug.debug(getClass().getName() + " loadImage", e);
      }
    }
  }

  public void SetFile(final File file) {
    // Clearing first means a failed load leaves no image from the previous file.
    fImage = null;
    fFile = file;
    loadImage(file);
    repaint();
  }

  public void setFile(final File f, final int r) {
    // Rotation is stored before loading because loadImage applies it.
    setRotation(r);
    SetFile(f);
  }

  public File GetFile() {
    return fFile;
  }

  /**
   * Requires a non-null fImage. The buffer has the image's size, while paintComponent lays out
   * against the component's size, so the result is that layout cropped to the buffer and painted
   * at half alpha.
   */
  public BufferedImage getGohstImage() {
    final BufferedImage imgGhost = new BufferedImage(fImage.getWidth(),
        fImage.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
    final Graphics2D g2 = imgGhost.createGraphics();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
    paintComponent(g2);
    g2.dispose();
    return imgGhost;
  }

  public BufferedImage getImage() {
    return fImage;
  }

  /**
   * The image is used exactly as given; rotation is not applied to it.
   */
  public void SetImage(final BufferedImage anImage) {
    fImage = anImage;
    repaint();
  }

  // it gets size for thumbnail
  private Dimension getImageSize() {
    // Returns a square of the longer side, e.g. 300x200 gives 300x300, so the loaded image is
    // large enough in either orientation.
    final Dimension d = getSize();
    final int scale = Math.max(d.width, d.height);
    return new Dimension(scale, scale);
  }

  public int getRotation() {
    return rotation;
  }

  public void setRotation(final int r) {
    rotation = r;
  }

  public void rotate(final int degrees) {
    // Only the delta is applied to the current image, so calls add up: rotation 90 and then
    // rotate(90) records 180 and turns the stored image 90 further.
    rotation += degrees;
    final BufferedImage bi = BaseImageTransforms.RotateImage(getImage(),
        degrees);
    SetImage(bi);
  }

  public void paintComponent(final Graphics g) {
    // we should paint background first
    if (!isOpaque()) {
      g.setColor(getBackground());
      final Dimension d = getSize();
      g.fillRect(0, 0, d.width, d.height);
    }
    if (fImage != null) {
      final int w = fImage.getWidth();
      final int h = fImage.getHeight();

      final Rectangle cr = new Rectangle(getSize());
      final Dimension id = new Dimension(w, h);

      final Rectangle ir = MyGeometry.fitInsideRect(id, cr, true);

      // If fitInsideRect centred the image, e.g. y=40 for a 120-high image in a 200-high view,
      // moving down by y again gives y=80 and the bottom edge meets 200.
      if (justificationDefault == kJustificationBottom) {
        ir.translate(0, ir.y);
      }

      g.drawImage(fImage, ir.x, ir.y, ir.width, ir.height, null);

      if (fHighlightArea != null) {

        // The composite is saved so the half-transparent fill below does not change how later
        // drawing on g blends.
        final Composite c = ((Graphics2D) g).getComposite();

        // dim the whole image with a half-transparent light background color,
        // then redraw the highlighted area undimmed
        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, 0.5f));
        ((Graphics2D) g).setColor(Porting.getPortingUI().getUISettings().getLightestBgColor());
        ((Graphics2D) g).fillRect(ir.x, ir.y, ir.width, ir.height);
        ((Graphics2D) g).setComposite(c);

        // Graphics.setClip replaces the current clip rather than intersecting it, and the old clip
        // is restored afterwards so the narrowed clip does not affect later painting.
        final Shape clip = g.getClip();
        g.setClip(fHighlightArea.getBounds());
        g.drawImage(fImage, ir.x, ir.y, ir.width, ir.height, null);

        g.setClip(clip);
      }
    }
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final File imageFile,
                                     final Rectangle location,
                                     final float transparency, final int rotation) {

    // Convenience overload with no colour ops.
    DrawImage(g, isPrinting, imageFile, location, transparency, rotation, null);

  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting, final PDFInfo pdfInfo,
                                     final Rectangle location,
                                     final int rotation) {
    try {
      // PDF output takes the PDFInfo directly and the rotation argument is not passed to it; other
      // graphics draw pdfInfo's raster with pdfInfo's transparency.
      if ((g instanceof DLPdfGraphics2D)) {
        ((DLPdfGraphics2D) g).DrawImage(pdfInfo, location);
      } else {
        DrawImage(g, isPrinting, pdfInfo.getImage(), location,
            pdfInfo.getTranparency(), rotation);
      }
    } catch (final Exception e) {
      // Any failure on either branch retries the raster path; if that also throws, the exception
      // propagates to the caller.
      Debug.debug("failed in DLPdfGraphics2D.DrawImage for "
          + pdfInfo.getPDFImageName().getAbsolutePath());
      Debug.debug(e.getMessage());
      Debug.debug("Will try using graphic2d drawing");
      DrawImage(g, isPrinting, pdfInfo.getImage(), location,
          pdfInfo.getTranparency(), rotation);
      Debug.debug("recovered");
    }

  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final File imageFile,
                                     final Rectangle location,
                                     final float transparency, final int rotation,
                                     final ImageColorOpsVector opsVector) {
    // Same as the full overload with no mask.
    DrawImage(g, isPrinting, imageFile, location, transparency, rotation,
        opsVector, null);

  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final File imageFile,
                                     final Rectangle location,
                                     final float transparency, final int rotation,
                                     final ImageColorOpsVector opsVector, final ImageMask mask) {
    try {
      if (g instanceof DLPdfGraphics2D) {

        // On PDF output, vector files go through svgDrawImage and skip the PDFInfo path entirely.
        if (AsynchImageLoader.isVectorGraphicsImage(imageFile)) {
          svgDrawImage(g, imageFile, location, transparency, rotation, opsVector);
          return;
        }

        ((DLPdfGraphics2D) g).DrawImage(new PDFInfo() {
          // The requested Dimension is ignored; the PDF-ready image is prepared at the target
          // location's size with the same colour ops.
          public PDFImageInfo getPDFReadyImage(final Dimension d) {
            return ImagePrep.GetPDFReadyImage(imageFile,
                location.getSize(), opsVector);
          }

          public File getPDFImageName() {
            return imageFile;

          }

          public BufferedImage getImage() {
            try {
              // Reads the full image; a read failure is logged and yields null.
              return Imaging.getBufferedImage(imageFile);
            } catch (final Exception e) {
              Debug.debug(e);
              return null;
            }
          }

          public float getTranparency() {
            return transparency;
          }

          public boolean isTile() {
            return false;
          }

          public int getTileResolution() {
            return 300;
          }

          // The mask is handed to the PDF output here, which is why drawImage applies bitmap masks
          // only to non-PDF graphics.
          public ImageMask getImageMask() {
            return mask;
          }

        }, location);
      } else {
        // Colour ops are applied while the raster is prepared, so null ops are passed on below to
        // avoid applying them a second time.
        final BufferedImage image = ImagePrep.getPrintReadyImage(imageFile,
            location.getSize(), opsVector);
        DrawImage(g, isPrinting, image, location, transparency, rotation,
            null, null, mask);
      }
    } catch (final Exception e) {
      // The fallback runs for failures on either branch, preparing the raster again and drawing it
      // through the Graphics2D path.
      Debug.debug("failed in DLPdfGraphics2D.DrawImage for "
          + imageFile.getAbsolutePath());
      Debug.debug(e.getMessage());
      Debug.debug(e);
      Debug.debug("Will try graphics2d drawing");
      final BufferedImage image = ImagePrep.getPrintReadyImage(imageFile,
          location.getSize(), opsVector);
      DrawImage(g, isPrinting, image, location, transparency, rotation, null,
          null, mask);

      Debug.debug("recovered");
    }
  }

  public static final void svgDrawImage(final Graphics g, final File imageFile, final Rectangle location,
      final float transparency, final int rotation, final ImageColorOpsVector opsVector) {

    // Colour ops work on pixels, so a corrected vector image is drawn from its print-ready raster,
    // as DrawImage does on other graphics.
    if ((opsVector != null) && !opsVector.doesNothing()) {
      // isPrinting is passed as true for this raster path.
      DrawImage(g, true, ImagePrep.getPrintReadyImage(imageFile, location.getSize(), opsVector),
          location, transparency, rotation);
      return;
    }

    final AffineTransform saveAT = ((Graphics2D) g).getTransform();

    // g is translated to the location, so the drawing box starts at the origin. The negated angle
    // turns about the box centre (integer halves, so width 101 gives 50), and a positive rotation
    // therefore turns counter-clockwise on screen.
    final Rectangle dropRect = new Rectangle(location.width, location.height);
    ((Graphics2D) g).translate(location.x, location.y);
    ((Graphics2D) g).rotate(-MyGeometry.Degree2Radian(rotation), location.width / 2,
        location.height / 2);

    // The transparency goes into the alpha of each colour the image paints, on PDF graphics too.
    final Composite saveComposite = ((Graphics2D) g).getComposite();
    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
    // The SVG is painted to fill dropRect; the composite is restored before the transform, leaving
    // g as the caller passed it.
    ImagingAdapter2SvgSalamander.paintSVG((Graphics2D) g, dropRect, imageFile);
    ((Graphics2D) g).setComposite(saveComposite);

    ((Graphics2D) g).setTransform(saveAT);
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency, final int rotation) {

    // No colour ops and no effect.
    DrawImage(g, isPrinting, anImage, location, transparency, rotation,
        null, null);
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency, final int rotation,
                                     final ImageColorOpsVector opsVector, final ImagEffect effcet) {

    // Same as the masked overload with no mask.
    DrawImage(g, isPrinting, anImage, location, transparency, rotation,
        opsVector, effcet, null);
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency, final int rotation,
                                     final ImageColorOpsVector opsVector, final ImagEffect effcet, final ImageMask mask) {

    // now save away the transformation
    final AffineTransform saveAT = ((Graphics2D) g).getTransform();

    // Same rotate-about-centre setup as svgDrawImage; the image is then drawn into a box at the
    // translated origin, and the saved transform is restored afterwards.
    final Rectangle dropRect = new Rectangle(location.width, location.height);
    ((Graphics2D) g).translate(location.x, location.y);
    ((Graphics2D) g).rotate(-MyGeometry.Degree2Radian(rotation), location.width / 2,
        location.height / 2);

    DrawImage(g, isPrinting, anImage, dropRect, transparency, opsVector, effcet,
        mask);

    ((Graphics2D) g).setTransform(saveAT);

  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location, final float transparency) {

    // Only the location's size is used: for location (50,60,100,80) the image is drawn into
    // (0,0,100,80) in g's current coordinates.
    DrawImage(g, isPrinting, anImage, new Rectangle(location.width,
        location.height), transparency, null, null);
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency,
                                     final ImageColorOpsVector opsVector,
                                     final ImagEffect effcet) {

    DrawImage(g, isPrinting, anImage, location, transparency, opsVector,
        effcet, null);
  }

  public final static void DrawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency,
                                     final ImageColorOpsVector opsVector,
                                     final ImagEffect effcet, final ImageMask mask) {
    // The painter scales the whole source rectangle onto the destination rectangle with one
    // corner-based drawImage call.
    drawImage(g, isPrinting, anImage, location, transparency, opsVector,
        effcet, mask, new imagePainter() {

      public void drawImage(final Graphics g, final boolean isPrinting,
                            final BufferedImage img, final int dx1, final int dy1,
                            final int dx2, final int dy2, final int sx1, final int sy1,
                            final int sx2, final int sy2) {
        ((Graphics2D) g).drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2,
            sy2, null);
      }
    });
  }

  /**
   * Translates to the location and fills its rectangle with the image as a repeating texture
   * instead of stretching it once.
   */
  public final static void DrawTiledImage(final Graphics g,
                                          final boolean isPrinting,
                                          final BufferedImage anImage,
                                          final Rectangle location, final int resultion,
                                          final float transparency,
                                          final ImageColorOpsVector opsVector,
                                          final ImagEffect effcet) throws Exception {

    // now save away the transformation
    final AffineTransform saveAT = ((Graphics2D) g).getTransform();

    ((Graphics2D) g).translate(location.x, location.y);

    drawImage(g, isPrinting, anImage, new Rectangle(location.getSize()),
        transparency, opsVector, effcet, null, new imagePainter() {

      public void drawImage(final Graphics g, final boolean isPrinting,
                            final BufferedImage img, final int dx1, final int dy1,
                            final int dx2, final int dy2, final int sx1, final int sy1,
                            final int sx2, final int sy2) {
        final BufferedImage tile = img;

        // Each texture cell is the tile's pixel size scaled by 72/resolution; at resolution 300, a
        // 600-pixel-wide tile spans 600 / (300/72) = 144 units.
        final double screenDPIFactor = (resultion / 72.0);
        final TexturePaint paint = new TexturePaint(tile,
            new Rectangle2D.Double(0, 0, tile.getWidth()
                / screenDPIFactor, tile.getHeight()
                / screenDPIFactor));
        // Only the destination corners are used; the source corners are ignored because the
        // texture repeats the whole tile.
        final Rectangle r = new Rectangle(dx1, dy1, dx2 - dx1, dy2
            - dy1);
        ((Graphics2D) g).setPaint(paint);
        ((Graphics2D) g).fill(r);
      }
    });

    ((Graphics2D) g).setTransform(saveAT);
  }

  /**
   * Steps run in a fixed order. Colour ops are applied first, then a bitmap mask on non-PDF
   * graphics, then any effect base image drawn opaque so the main image blends over it. Finally
   * the image is drawn at the effect's transparency, or the given one when there is no effect, and
   * the caller's composite is restored.
   */
  public static final void drawImage(final Graphics g,
                                     final boolean isPrinting,
                                     final BufferedImage anImage,
                                     final Rectangle location,
                                     final float transparency,
                                     final ImageColorOpsVector opsVector,
                                     final ImagEffect effcet, final ImageMask mask,
                                     final imagePainter painter) {
    // With null ops, anImage is used untouched.
    BufferedImage newImage = (opsVector != null) ? opsVector
        .CorrectImage(anImage) : anImage;
    // PDF graphics receive masks through PDFInfo, so no bitmap masking is done for them here.
    if (!(g instanceof DLPdfGraphics2D)) {
      // bitmap based mask
      if ((mask != null) && (newImage != null)) {
        newImage = ImageMasking.maskImage(newImage, mask, isPrinting);
      }
    }
    final Composite fSaveComposite = ((Graphics2D) g).getComposite();

    if (effcet != null) {
      final BufferedImage baseImage = effcet.getBaseImage();
      if (baseImage != null) {
        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, 1.0f));
        // The base image is stretched over the whole location at full opacity, underneath the main
        // image.
        painter.drawImage(g, isPrinting, baseImage, location.x,
            location.y, location.x + location.width, location.y
                + location.height, 0, 0, baseImage
                .getWidth(null), baseImage.getHeight(null));
      }
    }

    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
        AlphaComposite.SRC_OVER, (effcet == null) ? transparency : effcet
        .getTransparency()));

    // For PDF output the transparency is set on the PDF graphics state,
    // which is restored after the image is drawn.
    if ((g instanceof DLPdfGraphics2D) && (transparency != 1.0f)) {
      ((DLPdfGraphics2D) g).saveState();
      ((DLPdfGraphics2D) g).setTranparencyState(transparency);
    }

    try {
      // The source corners come from the original anImage's size, not from newImage.
      painter.drawImage(g, isPrinting, newImage, location.x, location.y,
          location.x + location.width, location.y + location.height, 0, 0,
          anImage.getWidth(null), anImage.getHeight(null));

    } finally {
      // Restoring in finally keeps the PDF graphics state balanced even if the painter throws.
      if ((g instanceof DLPdfGraphics2D) && (transparency != 1.0f)) {
        ((DLPdfGraphics2D) g).restoreState();
      }
    }
    ((Graphics2D) g).setComposite(fSaveComposite);

  }

  /**
   * Fills the rectangle with color at the given transparency, then overlays a fade when fadelevel
   * is non-zero. On PDF output fadelevel is read as a percentage, e.g. 40 becomes state
   * transparency 0.4; the colour and composite are restored.
   */
  public static void drawSolidColor(final Graphics2D g, final Color color,
                                    final Rectangle location, final int fadelevel, final float tranparancy) {

    final Color svColor = g.getColor();
    g.setColor(color);

    final Composite saveComposite = g.getComposite();
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        tranparancy));
    // An opaque fill needs no PDF state change, so save and restore are paired only when
    // transparency differs from 1.0.
    if ((g instanceof DLPdfGraphics2D) && (tranparancy != 1.0f)) {
      ((DLPdfGraphics2D) g).saveState();
      ((DLPdfGraphics2D) g).setTranparencyState(tranparancy);
    }
    g.fillRect(location.x, location.y, location.width, location.height);
    if ((g instanceof DLPdfGraphics2D) && (tranparancy != 1.0f)) {
      ((DLPdfGraphics2D) g).restoreState();
    }
    g.setComposite(saveComposite);

    // A fadelevel of zero skips the fade overlay.
    if (fadelevel != 0) {
      if (g instanceof DLPdfGraphics2D) {
        ((DLPdfGraphics2D) g).saveState();
        ((DLPdfGraphics2D) g).setTranparencyState(fadelevel / 100.0f);
      }
      FadeOp.drawFaded(g, location, fadelevel);
      if (g instanceof DLPdfGraphics2D) {
        ((DLPdfGraphics2D) g).restoreState();
      }
    }

    g.setColor(svColor);
  }

  /**
   * Separates the final draw call from drawImage's preparation so the same steps can stretch an
   * image or tile it; arguments follow the destination-then-source corner order of
   * Graphics.drawImage.
   */
  private static interface imagePainter {
    public void drawImage(Graphics g, boolean isPrinting, BufferedImage img,
                          int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
                          int sy2);
  }

  /**
   * Wraps an in-memory raster for PDF output: fully opaque, not tiled and unmasked, with no file
   * behind it.
   */
  private static class dropShadoPDFInfo implements PDFInfo {
    BufferedImage anImage;

    public dropShadoPDFInfo(final BufferedImage image) {
      anImage = image;
    }

    public PDFImageInfo getPDFReadyImage(final Dimension d) {

      // Only the image's pixel size is supplied; both other PDFImageInfo parts are null.
      return new PDFImageInfo(null, null, new Dimension(anImage.getWidth(),
          anImage.getHeight()));
    }

    public File getPDFImageName() {
      // A fixed name only; no file is read here.
      return new File("dropshadow.gif");
    }

    public BufferedImage getImage() {
      return anImage;
    }

    public float getTranparency() {
      return 1.0f;
    }

    public boolean isTile() {
      return false;
    }

    public int getTileResolution() {
      return 300;
    }

    public ImageMask getImageMask() {
      return null;
    }
  }

  /**
   * On PDF output, OutOfMemoryError triggers retries with copies at half and then one third size,
   * while still declaring the original dimensions. Any other exception is logged and nothing is
   * drawn; other graphics stretch the image into the location.
   */
  public final static void DrawDropShadowImage(final Graphics g,
                                               final BufferedImage anImage,
                                               final Rectangle location,
                                               final boolean imagehasTranparency) {
    final BufferedImage newImage = anImage;
    if (g instanceof DLPdfGraphics2D) {
      try {
        ((DLPdfGraphics2D) g).DrawImage(new dropShadoPDFInfo(anImage),
            location, new Dimension(anImage.getWidth(), anImage.getHeight()));
      } catch (final OutOfMemoryError oom1) {
        Debug.debug("OOM in high-res drop shadow, will try to reduce size");
        try {
          // First retry at half size, so 1200x900 becomes 600x450, scaled down with bicubic
          // interpolation.
          final BufferedImage pbi = new BufferedImage(anImage.getWidth() / 2,
              anImage.getHeight() / 2, BufferedImage.TYPE_INT_ARGB);
          final Graphics2D g2d = pbi.createGraphics();

          g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
              RenderingHints.VALUE_INTERPOLATION_BICUBIC);
          g2d.drawImage(anImage, 0, 0, pbi.getWidth(), pbi.getHeight(), 0, 0,
              anImage.getWidth(), anImage.getHeight(), null);
          g2d.dispose();
          ((DLPdfGraphics2D) g).DrawImage(new dropShadoPDFInfo(pbi),
              location, new Dimension(anImage.getWidth(), anImage
                  .getHeight()));

        } catch (final OutOfMemoryError ex) {
          try {
            Debug
                .debug("Second OOM in high-res drop shadow, will try to reduce size even more");
            // The second retry uses one third, so 1200x900 becomes 400x300.
            final BufferedImage pbi = new BufferedImage(
                anImage.getWidth() / 3,
                anImage.getHeight() / 3,
                BufferedImage.TYPE_INT_ARGB);

            final Graphics2D g2d = pbi.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.drawImage(anImage, 0, 0, pbi.getWidth(), pbi.getHeight(),
                0, 0, anImage.getWidth(), anImage.getHeight(), null);
            g2d.dispose();
            ((DLPdfGraphics2D) g).DrawImage(new dropShadoPDFInfo(pbi),
                location, new Dimension(anImage.getWidth(),
                anImage.getHeight()));
          } catch (final Exception e) {
            Debug.debug(e);
          }

        } catch (final Exception e) {
          Debug.debug(e);
        }
      } catch (final Exception e) {
        Debug.debug(e);
      }
    } else {
      ((Graphics2D) g).drawImage(newImage, location.x, location.y,
          location.x + location.width, location.y + location.height, 0,
          0, anImage.getWidth(null), anImage.getHeight(null), null);
    }

  }

  /**
   * Centres the image's pixel size in the component without the scaling paintComponent applies,
   * e.g. a 100x50 image in a 300x200 view gives (100,75,100,50). With no image, getBounds is
   * returned, which is in parent coordinates.
   */
  public Rectangle getViewableImageBounds() {
	    Rectangle r = getBounds();
	    if (fImage != null) {
	      final int x = (getWidth() - fImage.getWidth()) / 2;
	      final int y = (getHeight() - fImage.getHeight()) / 2;
	      r = new Rectangle(x, y, fImage.getWidth(), fImage.getHeight());
	    }
	    return r;
	  }

}
