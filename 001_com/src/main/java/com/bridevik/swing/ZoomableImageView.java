/*
 * Shows one image file in a Swing component and lets the user pan it by dragging and zoom it with
 * the mouse wheel, keeping the drawn rectangle (imageLocation) covering a bounding box that by
 * default is the whole component. setFile records the file, its rotation and pixel size;
 * placeImage then fits the image and sets imageLocation and imageBoundingBox, which grow and drag
 * both read. Each paint gets the image from the shared image loader at the drawn size, applies the
 * color operations in imageOps, may keep the result in the shared cache under fDisplayCacheKey,
 * rotates it and draws overlays on top. Changes reach listeners as property change events for
 * resolution, zoom or pan, and "markforsave".
 */
package com.bridevik.swing;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.GenericCache;
import com.dordefen.shared.image.cache.ImageCacheElement;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.swing.progress.LoadingprogressIndicator;
import com.bridevik.ui.MyCursor;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

public class ZoomableImageView extends JComponent implements SupportsImageEffects, LoaderNotifier {
	/**
	 * Fill color used by paintImage when there is no image and no background color is passed.
	 */
	final static protected Color defaultColor = new Color(199, 215, 230);
	/**
	 * Property names fired by broadcastDPI and notifyChange; listeners must use these exact
	 * strings.
	 */
	public final static String kResolutionChnage = "resolution";
	public final static String kZoomChnage = "zoompanchamge";

	protected RotatedFile file;
	/**
	 * Pixel size of the file, with width and height swapped for a rotation of 90 or 270; set to
	 * 640x480 when reading the size fails.
	 */
	protected Dimension imageSize;
	/**
	 * Where the image is drawn, in component coordinates; its width against imageSize.width sets
	 * both the zoom and the DPI.
	 */
	protected Rectangle imageLocation;
	/**
	 * Area the drawn image must keep covering while panning and shrinking.
	 */
	protected Rectangle imageBoundingBox;
	ImageColorOpsVector imageOps = new ImageColorOpsVector();

	/**
	 * Only when true does getImage store color-corrected images in the shared cache.
	 */
	boolean useLocalCache = false;

	/**
	 * Key of this view's entry in the shared image cache; null means no entry is held.
	 */
	private GenericCache.HashKey fDisplayCacheKey = null;

	LoadingprogressIndicator loadingprogressIndicator = new LoadingprogressIndicator();

	public ZoomableImageView() {
		this(false);
	}

	public ZoomableImageView(boolean bAllowImageToCache) {
		useLocalCache = bAllowImageToCache;
		this.setLayout(null);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				ZoomableImageView.this.resized();
			}
		});

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {

				if (ZoomableImageView.this.file != null) {
					doMouseDrag(e);
				}
			}

			public void mouseMoved(MouseEvent e) {
				String s = null;

				// The tooltip appears only while the pointer is over the low-resolution icon, and
				// is cleared everywhere else.
				Rectangle r = getLowResWariningRect();

				if (r != null && r.contains(e.getPoint())) {
					s = com.bridevik.Messages.getString("RESOLUTION_WARNING", new Integer(getDPI()));
				}

				ZoomableImageView.this.setToolTipText(s);
			}
		});

		this.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Each wheel notch moves each horizontal edge by 10 pixels, so one notch down
				// widens the image by 20 and a notch up narrows it.
				grow(10 * e.getWheelRotation());
			}
		});

		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A new press clears the last point, so the first drag event only records where
				// the drag starts.
				prevMouse = null;
			}

			public void mouseEntered(MouseEvent e) {
				mouseIsOver = true;
				setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
				repaint();

			}

			public void mouseExited(MouseEvent e) {
				mouseIsOver = false;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}
		});
	}

	boolean mouseIsOver = false;
	private static BufferedImage paneImage;
	static {

		// Loads the pan and warning icons once for all instances; if loading fails the exception
		// is ignored and the fields stay null.
		try {

			ZoomableImageView.paneImage = com.bridevik.imaging.Imaging.getBufferedImage(BridevikUtils.getResourceFile("move_32.png"));
			ZoomableImageView.resolutionWarning = com.bridevik.imaging.Imaging
					.getBufferedImage(BridevikUtils.getResourceFile("resolutionwarning.png"));
		} catch (Exception e) {
		}
	}

	Point prevMouse = null;

	/**
	 * Pans by the change since the previous drag event. Each axis is checked on its own and zeroed
	 * if the move would uncover the bounding box. Example: box x=0, width 400, image x=-50, width
	 * 600; dx=+60 gives a left edge of 10, inside the box, so dx becomes 0, while dx=+30 gives -20
	 * with the right edge at 550 and is applied.
	 */
	private void doMouseDrag(MouseEvent e) {
		if (prevMouse == null) {
			prevMouse = e.getPoint();
		} else {

			Point p = e.getPoint();

			Point offest = new Point(p.x - prevMouse.x, p.y - prevMouse.y);

			prevMouse = p;

			// validate offset
			if (imageLocation.x + offest.x > imageBoundingBox.x
					|| imageLocation.x + imageLocation.width + offest.x < imageBoundingBox.x + imageBoundingBox.width) {
				offest.x = 0;
			}

			if (imageLocation.y + offest.y > imageBoundingBox.y
					|| imageLocation.y + imageLocation.height + offest.y < imageBoundingBox.y + imageBoundingBox.height) {
				offest.y = 0;
			}

			imageLocation.setLocation(imageLocation.x + offest.x, imageLocation.y + offest.y);
			notifyChange();

			repaint();
		}

		// Fires even on the first event of a drag, when nothing moved.
		markForSave();
	}

	/**
	 * The component's own area at the origin; subclasses can override it to change the box that
	 * panning and zooming keep covered.
	 */
	protected Rectangle getMinimaalBoundingBox() {
		return new Rectangle(this.getSize());
	}

	public void resetImageboundingBox() {
		imageBoundingBox = getMinimaalBoundingBox();
		notifyChange();
	}

	/**
	 * Zooms around the image center, because Rectangle.grow moves each edge outward by the step.
	 * The vertical step keeps the aspect ratio: with a 1200x800 image, step 10 gives 6
	 * (truncated). Shrinking is refused once either side already equals the box. If the result is
	 * smaller than the box, its size is replaced with the fitted size. Then any edge left inside
	 * the box is pushed back out, to x or y 0 on the leading side, or aligned with the box's far
	 * edge.
	 */
	public void grow(int step) {
		if (imageSize != null) {
			if (step >= 0 || (imageLocation.width != imageBoundingBox.width && imageLocation.height != imageBoundingBox.height)) {
				int x = step;
				int y = (int) (step * (float) imageSize.height / imageSize.width);

				imageLocation.grow(x, y);

				if (imageLocation.width < imageBoundingBox.width || imageLocation.height < imageBoundingBox.height) {
					Rectangle newImageLocation = MyGeometry.fitInsideRect(imageSize, imageBoundingBox, false);
					imageLocation.setSize(newImageLocation.getSize());
				}

				if (imageLocation.x > imageBoundingBox.x) {
					imageLocation.x = 0;
				} else if (imageLocation.x + imageLocation.width < imageBoundingBox.x + imageBoundingBox.width) {
					imageLocation.x = imageBoundingBox.x + imageBoundingBox.width - imageLocation.width;
				}

				if (imageLocation.y > imageBoundingBox.y) {
					imageLocation.y = 0;
				} else if (imageLocation.y + imageLocation.height < imageBoundingBox.y + imageBoundingBox.height) {
					imageLocation.y = imageBoundingBox.y + imageBoundingBox.height - imageLocation.height;
				}

				broadcastDPI();
				notifyChange();

				repaint();
			}
		}
	}

	/**
	 * Registers the current (unrotated) image for a visual transition effect.
	 */
	private void visualEffect() {
		// Records the current look as the start of a transition, but only for files whose rotation
		// is a multiple of 360.
		if (this.file != null && this.file.getRotation() % 360 == 0) {

			com.bridevik.framework.uipanel.feedback.ImagEffect.registerImageEffect(this, this.getImage());
		}
	}

	ImagEffect imagEffect = null;

	/**
	 * While an effect is set, paintImage draws the effect's base image first and then the current
	 * image at the effect's transparency.
	 */
	public void setEffect(ImagEffect theEffect) {
		this.imagEffect = theEffect;
	}

	public BufferedImage getScreenImage() {
		return this.getImage();
	}

	public void repaintFromTop() {
		this.repaint();
	}


	public void filterImage(int iFilter ) {
		// Registered before the ops change, so the effect starts from the image as it looked
		// before the filter.
		visualEffect();
		ImageColorOpsVector ops = ImageColorOpsVector.SetImageFilter(iFilter, imageOps);
		setImageOps(ops);
		this.repaint();

		notifyChange();

	}
	
	public int getFilterType(){
		return ImageColorOpsVector.getFilterType( imageOps);
	}

	public void enhanceImage(boolean bEnabled, PerfectlyClearParamBlock params) {
		visualEffect();
		// Enabled is passed as 1 and disabled as 2.
		int iVal = bEnabled ? 1 : 2;

		ImageColorOpsVector ops = ImageColorOpsVector.setImageEnhancment(iVal, imageOps, params);
		setImageOps(ops);
		notifyChange();
		this.repaint();
	}

	public PerfectlyClearParamBlock getEnhancmentParams() {
		PerfectlyClearParamBlock result = null;

		PerfectlyClearImageColorOp ih = getPerfectlyClearImageColorOp();
		if (ih != null) {
			result = ih.getParams();
		}

		return result;
	}

	public boolean hasImageEnhancment() {
		boolean result = false;

		PerfectlyClearImageColorOp ih = getPerfectlyClearImageColorOp();
		if (ih != null) {
			result = ih.getState();
		}

		return result;
	}

	/**
	 * Returns null when there are no ops or when the lookup fails or returns another type, since
	 * any exception is caught.
	 */
	private PerfectlyClearImageColorOp getPerfectlyClearImageColorOp() {
		PerfectlyClearImageColorOp result = null;

		try {
			if (imageOps != null) {
				result = (PerfectlyClearImageColorOp) imageOps.getImageOp(PerfectlyClearImageColorOp.XMLType);
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public void correctRedEyeImage(boolean bSet) {
		visualEffect();

		ImageColorOpsVector ops = ImageColorOpsVector.setImageRedEyeReduction(bSet, imageOps);
		setImageOps(ops);
		notifyChange();
		this.repaint();
	}

	public boolean hasRedEyeCorection() {

		return ImageColorOpsVector.getRedEyeReductionState(imageOps);
	}

	/**
	 * New size means a new bounding box, and a cached image sized for the old layout is dropped.
	 */
	public void resized() {
		this.resetImageboundingBox();
		this.invalidateCache();
	}

	public void clearFile() {
		visualEffect();
		this.file = null;
		this.imageSize = null;
		this.invalidateCache();
	}

	/**
	 * A RotatedFile is copied with its own rotation; any other file takes its rotation from the
	 * metadata cache. This does not place the image, so callers follow it with placeImage.
	 */
	public void setFile(File f) {
		this.visualEffect();
		this.file = (f instanceof RotatedFile) ? new RotatedFile(f) : new RotatedFile(f, MemoryManager.getImageMetadataCache()
				.getRotation(f));
		this.invalidateCache();

		try {
			this.imageSize = Imaging.getImageSize(this.file);

			int rotate = this.file.getRotation();

			if (rotate == 90 || rotate == 270) {
				this.imageSize = new Dimension(imageSize.height, this.imageSize.width);
			}

		} catch (Exception e) {
			Debug.debug(e);
			this.imageSize = new Dimension(640, 480);
		}
	}

	/**
	 * The box is reset first so the image is fitted to the current component size; with no file
	 * size only a repaint happens.
	 */
	public void placeImage() {
		this.resetImageboundingBox();

		if (this.imageSize != null) {
			this.imageLocation = MyGeometry.fitInsideRect(this.imageSize, this.imageBoundingBox, false);
			broadcastDPI();
			notifyChange();
		}

		this.repaint();
	}

	/**
	 * Renders the view at a height of 288 pixels, keeping the component's aspect ratio, which
	 * needs a nonzero component height. Example: an 800x600 view gives 384x288, drawn at a scale
	 * of 0.48. The background is not filled, so uncovered pixels stay transparent.
	 */
	public BufferedImage getThumbnail() {

		Dimension size = this.getSize();
		int height = 288;
		int width = size.width * height / size.height;

		BufferedImage tn = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = (Graphics2D) tn.getGraphics();
		g.scale(width / (double) size.width, height / (double) size.height);

		paintComponent(g, false);

		g.dispose();

		return tn;

	}

	/**
	 * Frees cache memory four times before loading the file at up to maxSize, then applies the
	 * color ops; rotation is not applied here.
	 */
	protected BufferedImage getPrintingImage(Dimension maxSize) throws Exception {
		// clear out the cache so as not to blow the heap
		MemoryManager.cleanSomeMemory();
		MemoryManager.cleanSomeMemory();
		MemoryManager.cleanSomeMemory();

		MemoryManager.cleanSomeMemory();

		BufferedImage image = com.bridevik.imaging.Imaging.getBufferedImage(file, maxSize);

		if (this.imageOps != null)
			image = this.imageOps.CorrectImage(image);

		return image;

	}

	protected JComponent getImageView() {
		return this;
	}

	/**
	 * If the cache has dropped the entry, the key is cleared so that getImage loads the image
	 * again.
	 */
	protected BufferedImage getCachedImage() {
		BufferedImage result = null;

		if (fDisplayCacheKey != null) {
			ImageCacheElement ce = (ImageCacheElement) MemoryManager.getImageLoader().getImageCache().getFromCacheByKey(fDisplayCacheKey);

			if (ce != null) {
				result = ce.getImage();
			} else {// If it's not in the cache we need to remove the
					// key and try reloading the image.
				fDisplayCacheKey = null;
			}
		}

		return result;
	}

	/**
	 * Stores the image under a fresh key, paired with the current file.
	 */
	protected void putCachedImage(BufferedImage image) {
		fDisplayCacheKey = MemoryManager.getImageLoader().getImageCache().getKey();
		MemoryManager.getImageLoader().getImageCache().addToCacheByKey(fDisplayCacheKey, new ImageCacheElement(image, this.file));
	}

	public void invalidateCache() {
		if (fDisplayCacheKey != null) {
			MemoryManager.getImageLoader().getImageCache().removeFromCacheByKey(fDisplayCacheKey);
		}

		fDisplayCacheKey = null;
	}

	/**
	 * Uses the cached image unless the user has zoomed in past it: with a 3000 pixel wide file, an
	 * 800 pixel cached image and a 1000 pixel drawn width, the entry is dropped and the image
	 * reloaded at 1000. Loads are requested at the drawn size, or 72x72 before placement, with
	 * this view as the loader's callback. Images are cached here only after the ops change
	 * something and useLocalCache is set.
	 */
	protected BufferedImage getImage() {
		BufferedImage image = null;

		if (file != null) {
			image = getCachedImage();

			if (image != null) {
				// The user zoomed in, we need to reload the image.
				if (imageSize.width > imageLocation.width && image.getWidth() < imageLocation.width) {
					this.invalidateCache();// Invalidate the cache.
					image = null;// Clear the reference so it will load the new
									// image.
				}
			}

			if (image == null) {
				image = MemoryManager.getImageLoader().loadImage(file,
						this.imageLocation != null ? this.imageLocation.getSize() : new Dimension(72, 72), this);

				if (imageOps != null && !imageOps.doesNothing()) {
					image = imageOps.CorrectImage(image);
					if (this.useLocalCache) {
						this.putCachedImage(image);
					}
				}
			}
		}

		return image;
	}

	public void setBusy(boolean isBusy) {
		this.loadingprogressIndicator.setBusy(isBusy, this.getImageView());
	}

	/**
	 * Loader callback: clears the busy state, drops the cached copy and repaints, so the next
	 * paint asks the loader again.
	 */
	public void updateImage(int id, String imageURL, File f) {

		this.loadingprogressIndicator.setBusy(false, this.getImageView());

		this.invalidateCache();

		this.repaint();
	}

	static protected BufferedImage resolutionWarning;

	protected void paintComponent(Graphics g) {
		paintComponent(g, true);
	}

	protected void fillBackground(Graphics g) {

		g.setColor(this.getBackground());
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.setColor(this.getForeground());

	}

	/**
	 * Rotation is applied on every paint to the image from getImage. The order is background,
	 * image, then overlays.
	 */
	protected void paintComponent(Graphics g, boolean fillBackground) {
		if (fillBackground) {
			fillBackground(g);
		}

		paintImage(g, this.file != null ? com.bridevik.utils.imaging.BaseImageTransforms.RotateImage(this.getImage(), this.file
				.getRotation()) : null);

		paintOver(g);
	}

	/**
	 * Later overlays are drawn on top, so the low-resolution icon is topmost.
	 */
	protected void paintOver(Graphics g) {
		paintLoadingProgress(g);
		paintMoveCursor(g);
		paintDragImageMessage(g);
		paintLowResolutionWarning(g);
	}

	/**
	 * A DPI of -1 means unknown and never counts as low.
	 */
	protected boolean isLowResolution() {
		int dpi = getDPI();
		return dpi != -1 && dpi < PrivateLabelManager.getLowResolutionThreashhold();
	}

	/**
	 * Top-right corner with a 4 pixel margin, sized to the icon; null when resolution is not low.
	 * The same rectangle is used for painting and for the tooltip hit test.
	 */
	protected Rectangle getLowResWariningRect() {
		Rectangle r = null;

		if (isLowResolution()) {
			r = new Rectangle(resolutionWarning.getWidth(), resolutionWarning.getHeight());
			r.setLocation(getWidth() - (int) r.getWidth() - 4, 4);

		}

		return r;
	}

	protected void paintLowResolutionWarning(Graphics g) {
		if (isLowResolution()) {
			Rectangle r = getLowResWariningRect();

			g.drawImage(resolutionWarning, r.x, r.y, null);
		}
	}

	/**
	 * Centers the pan icon: in a 400x300 view with a 32x32 icon, the 1x1 rectangle at (200,150)
	 * grows to start at (184,134).
	 */
	private void paintMoveCursor(Graphics g) {
		if (this.mouseIsOver && BaseUI.getInstance().isShowImagePaneTool() == true) {

			Rectangle r = new Rectangle(this.getSize().width / 2, this.getSize().height / 2, 1, 1);
			r.grow(paneImage.getWidth(null) / 2, paneImage.getHeight(null) / 2);

			g.drawImage(paneImage, r.x, r.y, null);
		}
	}

	/**
	 * Shown only when no file is set; the font is a third of the height but no more than 64, in a
	 * box inset 108 pixels on each side.
	 */
	private void paintDragImageMessage(Graphics g) {
		if (getFile() == null) {
			String msg = com.bridevik.Messages.getString("TAB_PICTURE_BROWSER_TOOLTIP");

			Font font = new Font("Serif", Font.PLAIN, Math.min(64, getSize().height / 3));

			Porting.getPorting();
			StyledText text = new StyledText(msg, font, com.bridevik.porting.Porting.getPortingUI().getDefaultElementBorderColor());

			Rectangle r = new Rectangle(this.getSize());

			r.grow(-108, -108);

			SimpleTextBox.DrawTextBox(g, r, text, 2, 2, false, Color.WHITE, false,
					Color.WHITE, true);
		}
	}

	private void paintLoadingProgress(Graphics g) {
		loadingprogressIndicator.paintProgressr((Graphics2D) g, 0, 0, this.getSize().width, this.getSize().height);
	}

	protected void paintImage(Graphics g, BufferedImage image) {
		this.paintImage(g, image, null);
	}

	/**
	 * Both images are stretched to imageLocation, and the caller's composite is restored
	 * afterwards. With no image the whole component is filled with the given background or
	 * defaultColor.
	 */
	protected void paintImage(Graphics g, BufferedImage image, Color background) {
		if (image != null) {

			Composite fSaveComposite = ((Graphics2D) g).getComposite();

			if (imagEffect != null) {
				BufferedImage baseImage = imagEffect.getBaseImage();

				if (imagEffect != null) {
					((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));

					((Graphics2D) g).drawImage(baseImage, imageLocation.x, imageLocation.y, imageLocation.x + imageLocation.width,
							imageLocation.y + imageLocation.height, 0, 0, baseImage.getWidth(), baseImage.getHeight(), null);
				}
			}

			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, imagEffect == null ? 1 : imagEffect
					.getTransparency()));

			((Graphics2D) g).drawImage(image, imageLocation.x, imageLocation.y, imageLocation.x + imageLocation.width, imageLocation.y
					+ imageLocation.height, 0, 0, image.getWidth(), image.getHeight(), null);

			((Graphics2D) g).setComposite(fSaveComposite);

		} else {
			Rectangle r = new Rectangle(this.getSize());

			g.setColor(background == null ? defaultColor : background);
			((Graphics2D) g).fill(r);

		}
	}

	public RotatedFile getFile() {
		return this.file;
	}

	/**
	 * Gives the visible area as fractions of the drawn image. Example: image at (-100,-50) drawn
	 * 800x600 in a 400x300 view gives (0.125, 0.0833, 0.5, 0.5); with no imageLocation the view
	 * itself is used, giving (0,0,1,1).
	 */
	public Rectangle2D.Float getNormalizedCrop() {
		Rectangle bounds = new Rectangle(this.getSize());

		Rectangle useImageLocation = this.imageLocation == null ? new Rectangle(this.getSize()) : this.imageLocation;

		bounds.translate(-useImageLocation.x, -useImageLocation.y);

		Rectangle2D.Float normalizedCrop = new Rectangle2D.Float(bounds.x / (float) useImageLocation.width, bounds.y
				/ (float) useImageLocation.height, bounds.width / (float) useImageLocation.width, bounds.height
				/ (float) useImageLocation.height);

		return normalizedCrop;
	}

	/**
	 * Inverse of getNormalizedCrop. Inside this method imageLocation is the parameter, not the
	 * field. The offset is clamped to at least 0 and the size to at most 1, but the scale uses the
	 * unclamped size. Example: a 1600x1200 file, crop (0.125, 0.25, 0.5, 0.5), 400x300 view:
	 * offset (-200,-300), scale min(400/800, 300/600)=0.5, result (-100,-150,800,600).
	 */
	public Rectangle getImageLocationFromNormalizedCrop(Rectangle2D.Float imageLocation) {

		Rectangle2D.Float safeImageLocation = new Rectangle2D.Float(Math.max(imageLocation.x, 0), Math.max(imageLocation.y, 0), Math
				.min(imageLocation.width, 1), Math.min(imageLocation.height, 1));

		Rectangle fullCrop = new Rectangle((int) ((double) safeImageLocation.x * imageSize.width),
				(int) ((double) safeImageLocation.y * imageSize.height), imageSize.width, imageSize.height);

		fullCrop.setLocation(-fullCrop.x, -fullCrop.y);

		double scale = Math.min(getSize().width / (imageLocation.width * (double) imageSize.width), getSize().height
				/ (imageLocation.height * (double) imageSize.height));

		Rectangle newLocation = new Rectangle((int) Math.round(fullCrop.x * scale), (int) Math.round(fullCrop.y * scale), (int) Math
				.round(fullCrop.width * scale), (int) Math.round(fullCrop.height * scale));

		return newLocation;
	}

	/**
	 * The location goes through setImageLocation, which may enlarge it, before the bounding box is
	 * reset.
	 */
	public void setImageLocationFromNormalizedCrop(Rectangle2D.Float imageLocation) {
		Rectangle newLocation = getImageLocationFromNormalizedCrop(imageLocation);

		this.setImageLocation(newLocation);
		this.resetImageboundingBox();
	}

	public Rectangle getImageLocation() {
		return this.imageLocation;
	}

	/**
	 * If the rectangle does not cover the component, it is enlarged keeping its aspect ratio,
	 * height first and then width; its position is unchanged. Example: 300x200 in a 400x300 view
	 * becomes 450x300.
	 */
	private Rectangle safeImageLocation(Rectangle imageLocation) {
		Rectangle result = imageLocation;
		// Check to see if the image will fill the pane.
		Rectangle minimaalBoundingBox = this.getMinimaalBoundingBox();
		if (!imageLocation.contains(minimaalBoundingBox)) {
			Rectangle tempLocation = new Rectangle(imageLocation);

			if (tempLocation.height < minimaalBoundingBox.height) {
				// Use the height as the reference.

				tempLocation.height = minimaalBoundingBox.height;
				tempLocation.width = (int) (tempLocation.height * (float) imageLocation.width / imageLocation.height);
			}

			if (tempLocation.width < minimaalBoundingBox.width) {
				// Use the Width as the reference.
				tempLocation.width = minimaalBoundingBox.width;
				tempLocation.height = (int) (tempLocation.width * (float) imageLocation.height / imageLocation.width);
			}

			result = tempLocation;
		}

		return result;
	}

	public void setImageLocation(Rectangle imageLocation) {

		this.imageLocation = safeImageLocation(imageLocation);
		broadcastDPI();
	}

	public ImageColorOpsVector getImageOps() {
		return this.imageOps;
	}

	public void setImageOps(ImageColorOpsVector imageOps) {
		this.imageOps = imageOps;
		this.invalidateCache();
		this.repaint();
	}

	/**
	 * 72 times file pixels per drawn pixel: a 1200 pixel wide file drawn 600 wide gives 144. The
	 * result is -1 when there is no file, size or location, or a zero width.
	 */
	public int getDPI() {
		int dpi = -1;

		if (imageSize != null && imageLocation != null && imageSize.width > 0 && file != null && imageLocation.width > 0) {
			dpi = (int) (imageSize.width * 72.0f / imageLocation.width);
		}

		return dpi;
	}

	protected void broadcastDPI() {
		// Swing fires only when old and new values differ, so no event is sent while the DPI is
		// -1.
		firePropertyChange(kResolutionChnage, -1, getDPI());
	}

	protected void notifyChange() {
		// The fixed values 0 and 1 always differ, so every call fires an event.
		firePropertyChange(kZoomChnage, 0, 1);
	}

	protected LoadingprogressIndicator getLoadingprogressIndicator() {
		return loadingprogressIndicator;
	}

	protected void markForSave() {
		firePropertyChange("markforsave", false, true);
	}
}
