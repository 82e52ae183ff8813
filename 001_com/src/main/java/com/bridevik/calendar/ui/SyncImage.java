/*
 * Displays one image from a Blob inside a frame rectangle on a drawing pane, and handles its
 * painting, printing, drop shadow, border masks and PDF export data. Two rectangles are kept
 * together: fLocation is the frame, and fImageLocation is the image rectangle, stored relative to
 * the frame's top-left corner. paintComponent adds the two, applies the border clips and any
 * rotation stored on the file, then hands the pixels or the file to imageDrawer. User edits such
 * as load, crop, fade, rotate, resize and border changes are built as Command objects from the
 * window, canvas and template object, and each is executed with doIt(). Images are loaded
 * asynchronously with this object as the notifier, so a finished load triggers a repaint.
 */
package com.bridevik.calendar.ui;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CropDialog;
import com.bridevik.calendar.calendar.FadeDilaog;
import com.bridevik.calendar.calendar.SettingDialog;
import com.bridevik.calendar.commands.AddImageBorderCommand;
import com.bridevik.calendar.commands.CalSwitchDragCommand;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.CropCommand;
import com.bridevik.calendar.commands.EnhanceImageCommand;
import com.bridevik.calendar.commands.FadeCommand;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.ImageResizeCommand;
import com.bridevik.calendar.commands.InternalDragCommand;
import com.bridevik.calendar.commands.InternalImageResizeCommand;
import com.bridevik.calendar.commands.LoadImageCommand;
import com.bridevik.calendar.commands.ResizeCommand;
import com.bridevik.calendar.commands.RotateImageCommand;
import com.bridevik.calendar.controllers.ExporrtUtils;
import com.bridevik.calendar.dialogs.ClipArtChooserDialog;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.JPopupFactory;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.uipanel.ImageDrawer;
import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.output.PDFInfo;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.dlborders.DLBorder;
import com.bridevik.swing.dlborders.LinesBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * fImageLocation may extend beyond the frame: ContainResize unites it with the frame, and
 * paintComponent draws it through the border clip.
 */
public final class SyncImage extends Drawabale implements PDFInfo, SupportsImageEffects, LoaderNotifier {
	/**
	 * Read once when the class loads; ResizeItemActionPerformed grows the page rectangle by this
	 * amount on every side.
	 */
	static public final int kPrintBleed = PrivateLabelManager.getBleedValue();
	int fScale;

	/**
	 * When true, the next paintComponent uses the justified rectangle from GetDrawingLocation
	 * instead of GetLocation, writes that rectangle back into fLocation and clears the flag, so it
	 * affects a single paint.
	 */
	boolean fSetSizeSet = false;
	Blob fImageBlob = null;
	/**
	 * Frame-relative image rectangle; the constructor fills it from the template object when none
	 * is passed, and getImageLocation returns this same object, so callers that mutate the result
	 * change this state.
	 */
	Rectangle fImageLocation = null;
	
	/**
	 * Clip art gets only corner handles, no pan tool, no borders from applyBorder, and it rejects
	 * masking-border drops.
	 */
	boolean isClipArt = false;

	/**
	 * Passes a null image location, so the full constructor derives it through setImageLocation,
	 * and uses no frame, white frame colour and zero frame width and corner.
	 */
	public SyncImage(Blob imageBlob, Rectangle frameLocation, int vJust, int hJust, int scale, double rotation, DrawingPane theCanvas, TemplateObject theTemplateObject) {
		this(imageBlob, null, frameLocation, false, Color.white, 0, 0, vJust, hJust, scale, rotation, theCanvas, theTemplateObject);
	}
	
	/**
	 * Chosen in the constructor from the blob's file name; setMask pushes the current border mask
	 * into it, and paintComponent reads it back from here.
	 */
	ImageDrawer imageDrawer;
	ImageMask fImageMask;
	
	/**
	 * imageBlob must be non-null because its file name is read immediately; a null imageLocation
	 * is replaced by the template object's image rectangle.
	 */
	public SyncImage(Blob imageBlob, Rectangle imageLocation, Rectangle frameLocation, boolean doFrame, Color frameColor, int frameWidth, int fFrameCorner,
			int vJust, int hJust, int scale, double rotation, DrawingPane theCanvas, TemplateObject theTemplateObject) {
		super(frameLocation, vJust, hJust, theCanvas, doFrame, frameColor, frameWidth, fFrameCorner, false, Color.white, rotation, theTemplateObject);
		fImageBlob = imageBlob;
		imageDrawer = ImageDrawer.factoryMethod(imageBlob.GetFileName(), false);
		fScale = scale;
		fImageLocation = imageLocation;
		if (fImageLocation == null)
			setImageLocation();
	}
	/**
	 * Full-resolution load that blocks until done; getImage uses it for PDF output and the
	 * transparent drop-shadow silhouette.
	 */
	public BufferedImage LoadOriginalImageSynch() {
		return fImageBlob.LoadImage();
	}

	public void CleanUp() {
		new SwingValidator().validate(this);
		super.CleanUp();
	}
	@Override
	public Rectangle ContainResize(Rectangle oldRect, Rectangle newRect, float aspectRatio, int ancor) {
		Rectangle newResult;
		// corner anchors: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right
		if (ancor == 3 || ancor == 4 || ancor == 1 || ancor == 2) {
			// Fits the old frame's proportions into the requested rectangle, then the width is
			// recomputed from the height and aspectRatio. For example, old 200x100 into new
			// 100x100 gives 100x50; with aspectRatio 2 the width stays 100.
			Dimension imageSize = GetImageDrawingSize(0,newRect, oldRect.getSize());
			imageSize.width = (int)(imageSize.height * aspectRatio);
			Rectangle current = GetLocation();
			Rectangle newLoc = new Rectangle(imageSize);
			switch(ancor) {
			case 1:
				newLoc.translate(current.x, current.y);
				break;
			case 2:
				newLoc.translate(current.x, current.y);
				newLoc.translate(current.width, 0);
				newLoc.translate(-imageSize.width, 0);
				break;
			case 3:
				newLoc.translate(current.x, current.y);
				newLoc.translate(0, current.height);
				newLoc.translate(0, -imageSize.height);
				break;
			// Anchor 4 keeps the bottom-right corner fixed: with current (10,10,200,100) and a new
			// size of 100x50 the result is (110,60,100,50).
			case 4:
				newLoc.translate(current.x, current.y);
				newLoc.translate(current.width, current.height);
				newLoc.translate(-imageSize.width, -imageSize.height);
				break;
			default:
				break;
			}
			// fLocation is updated here before the image rectangle is recomputed below, because
			// the image steps that follow use the new frame origin.
			fLocation.setBounds(newLoc);
			newResult = newLoc;
		} else {
			newResult = super.ContainResize(oldRect, newRect, aspectRatio, ancor);
		}
		// Uses the smaller of the two axis ratios, so the image shrinks or grows uniformly;
		// 200x100 to 100x50 gives 0.5 on both axes.
		float scale = Math.min((float) newResult.width / oldRect.width, (float) newResult.height / oldRect.height);

		// Scales the image rectangle, moves it to absolute coordinates, and unites it with the
		// frame so that it covers the frame. It then refits it to the blob's pixel size with
		// GeometricTransforms.fit, and moves it back to frame-relative coordinates.
		Rectangle loc = new Rectangle(fImageLocation);
		loc.setSize((int)(loc.width * scale), (int)(loc.height * scale));
		loc.translate(fLocation.x, fLocation.y);
		loc.add(fLocation);
		Dimension d = fImageBlob.GetImageSize();
		loc = GeometricTransforms.fit(d, loc, true);
		loc.translate(-fLocation.x, -fLocation.y);
		fImageLocation = loc;
		return newResult;
	}

	/**
	 * Copies fImageLocation into the TemplateImage so the model matches what is drawn; the cast
	 * assumes the template object is a TemplateImage.
	 */
	public void Resized() {
		fImageLocation.getSize();
		if (fTheTemplateObject != null)
			((TemplateImage)fTheTemplateObject).setImageLocation(fImageLocation);
		Invalidate();
	}

	public Drawabale getDropTarget(Object draggedObject, Point location) {
		// Accepts a drop only where isClickHandler agrees. The dragged item must be a
		// PictureBorder (masking borders are refused for clip art), a File, or a non-empty List
		// whose first element is a File; later list elements are not checked.
		if (isClickHandler(location) && 
				(draggedObject != null) && 
				((draggedObject instanceof PictureBorder && !(draggedObject instanceof MaskingBorder && isClipArt)) || 
				 (draggedObject instanceof File) || 
				 (((draggedObject instanceof List) && (((List)draggedObject).size() > 0)) && 
				   (((List)draggedObject).get(0) instanceof File)))) {
			return this;
		} else {
			return null;
		}
	}

	public void DoDoubleClick() {
	}

	/**
	 * Control 58 rotates the image content by -90 degrees and control 57 by +90; in either case
	 * the superclass first receives the click as a forced single click. Clicks elsewhere pass
	 * through unchanged.
	 */
	public void DoSingleClick(boolean forceClick, MouseEvent e) {
		Point pt = e.getPoint();
		Rectangle r = getControlRect(58);
		if (r != null && PointInRect(r, pt)) {
			super.DoSingleClick(true, e); // force to be single click
			PerformRotateImageCommand(-90);
		} else {
			r = getControlRect(57);
			if (r != null && PointInRect(r, pt)) {
				super.DoSingleClick(true, e); // force to be single click
				PerformRotateImageCommand(90);
			} else {
				super.DoSingleClick(forceClick, e);
			}
		}

	}

	/**
	 * Non-empty only for a customizable, non-default, non-clip-art image whose DPI is positive and
	 * below the threshold; a DPI of -1 (no image size) yields an empty string.
	 */
	public String getResolutionToolTiop() {
		String result = "";
		if (!fImageBlob.isDefaultImage() && GetTemplateObject().IsCustomizable() && !((TemplateImage)GetTemplateObject()).isClipArt()) {
			int dpi = GetDPI();
			if (dpi < PrivateLabelManager.getLowResolutionThreashhold() && dpi > 0) {
				result = Messages.getString("RESOLUTION_WARNING", new Integer(dpi));
			}
		}
		return result;
	}
	
	public boolean DoMouseMoved(MouseEvent e) throws Exception {
		return super.DoMouseMoved(e);
	}

	/**
	 * The order, rotate, drop-shadow and delete-border items are disabled for background template
	 * objects. Filters, image corrections and cut/copy stay enabled, and the clipboard state is
	 * passed so the paste entry can reflect it.
	 */
	public JPopupMenu BuildPopUp() {

		JPopupFactory popup = new JPopupFactory();
		JMenuItem item;
		item = popup.addOrderSet(GetCurrentPage());
		item.setEnabled(!GetTemplateObject().isBackground());
		
		popup.addSeperator();

		item = popup.addRotateCommands(GetWindow(), getDrawingPane(), this);
		item.setEnabled(!GetTemplateObject().isBackground());
		
		popup.addSeperator();
		popup.addFilterCommands(GetWindow(), getDrawingPane(), this);
		
		popup.addSeperator();
		item = popup.addDropShadowCommands(GetWindow(), getDrawingPane(), this);
		item.setEnabled(!GetTemplateObject().isBackground());
		
		popup.addSeperator();
		popup.addImageCorections(GetWindow(), getDrawingPane(), this);
		
		popup.addSeperator();
		popup.addCutCopySet(GetCurrentPage(), true, GetWindow().GetClipboard().hasContent());
		item = popup.addDeleteBorder(GetWindow(), getDrawingPane(), this);
		item.setEnabled(!GetTemplateObject().isBackground());

		return popup.getPopup();
	}

	/**
	 * Status 1 means the user accepted a selection; any other status returns null. The dialog is
	 * disposed and followed by a brief pause before returning.
	 */
	static public File GetClipArtChooser(JDialog frame) {
		File result = null;
		ClipArtChooserDialog dialog = new ClipArtChooserDialog(frame, Environment.getClipArtFolder());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			result = dialog.getSelectedFile();
		}
		dialog.dispose();
		Utils.brief_pause();
		return result;
	}
	/**
	 * Same flow as the JDialog overload, differing only in the owner type.
	 */
	static public File GetClipArtChooser(JFrame frame) {
		File result = null;
		ClipArtChooserDialog dialog = new ClipArtChooserDialog(frame, Environment.getClipArtFolder());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			result = dialog.getSelectedFile();
		}
		dialog.dispose();
		Utils.brief_pause();
		return result;
	}

	/**
	 * Opens the file chooser with the default image filter and a preview pane; the result goes
	 * straight to LoadImage, which ignores null.
	 */
	static public File GetImageChooser(Component frame) {
		MyFileFilter filter = ImageTypes.GetDefaultImageFileFilter();
		return MyFormats.openFile2(frame, filter, new ImagePreview());
	}

	/**
	 * A null file is ignored. After the command runs, the image panel is refreshed; the cast
	 * requires the window to be a WindowFrame.
	 */
	public void LoadImage(File theFile) {
		if (theFile != null) {
			BaseWindow window = GetWindow();
			LoadImageCommand command = new LoadImageCommand(window, fTheCanvas, fTheTemplateObject, theFile);
			command.doIt();
			((WindowFrame)window).updateImagePanel();
		}
	}

	public void LoadImageActionPerformed(ActionEvent e) {
		File theFile = GetImageChooser(GetFrame());
		LoadImage(theFile);
	}

	/**
	 * The command receives both the current frame settings and the dialog's new ones.
	 */
	public void FrameSettingsActionPerformed(ActionEvent e) {
		SettingDialog dialog = new SettingDialog(fTheCanvas.GetFrame(), this, fFrame, fFrameWidth, fFrameCorner, fFrameColor, getBounds(), fRotation);
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			// The new frame width is clamped to between 0 and half of the smaller frame side minus
			// one pixel. For example, a 50x30 frame with 20 requested gives min(20, 24, 14) = 14.
			FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fFrame, fFrameWidth, fFrameCorner, fFrameColor, dialog
					.HasFrame(), Math.max(0, Math.min(dialog.GetFrameWidth(), Math.min((fLocation.width - 2)/2, (fLocation.height - 2)/2))), dialog.GetCornerDegree(),
					dialog.GetFrameColor(), fLocation, dialog.GetNewLocation(), fRotation, dialog.GetRotation());
			command.doIt();
		}
		dialog.dispose();
		Utils.brief_pause();
	}
	/**
	 * Factory used by ResizeItemToFit and ResizeItemActionPerformed, so both go through the
	 * image-specific resize command.
	 */
	protected ResizeCommand getResizeCommand(int opType, TemplateObjectVector tov) {
		return new ImageResizeCommand(GetWindow(), fTheCanvas, this, fTheTemplateObject, tov, opType);
	}
	public boolean isClickHandler(Point p) {
		// A click is rejected only when the template's background is locked and this image is a
		// card frame image; either condition alone still accepts it.
		return super.isClickHandler(p) && (!GetTemplate().isBackgroundLocked() || !((TemplateImage)GetTemplateObject()).isCardFrameImage());
	}
	/**
	 * The pan tool takes precedence. Next comes the switch-drag control 56, which counts only when
	 * that feature is enabled and its icon is loaded. Any other press uses the superclass drag.
	 */
	protected Command getDraggCommand(Vector selectedDrawbales, Vector selectedTemplteObjects, Point prevMouse) {
		Command result = null;
		Rectangle panIcon = getPanToolLocation();
		if (panIcon != null && PointInRect(panIcon, prevMouse)) {
			result = new InternalDragCommand(GetWindow(), fTheCanvas, this, (TemplateImage)fTheTemplateObject, prevMouse);
		} else {
			Rectangle swithDragLocation = getControlRect(56);
			if (BaseUI.getInstance().enableImageSwitchDrag() && (dragSwitchmage != null) && (swithDragLocation != null) && 
				PointInRect(swithDragLocation, prevMouse)) {
				result = new CalSwitchDragCommand(GetWindow(), fTheCanvas, this, (TemplateImage)fTheTemplateObject, prevMouse);
			} else {
				result = super.getDraggCommand(selectedDrawbales, selectedTemplteObjects, prevMouse);
			}
		}
		return result;
	}

	/**
	 * Scales the image rectangle's size to fit inside the current frame and resizes the frame to
	 * that result, with operation type 0 and no page template vector.
	 */
	public void ResizeItemToFit() {	
		ImageResizeCommand command = (ImageResizeCommand)getResizeCommand(0, null);
		Rectangle newSize = new Rectangle(fLocation);
		Rectangle imageBounds = getImageLocation();
		Rectangle newBounds = MyGeometry.scaleToFit(imageBounds.getSize(), newSize, true);
		command.ResizeToFit(newBounds);
		command.doIt();	

	}
	/**
	 * Resizes the image to the full page plus bleed and marks it as background. On sheets with
	 * several pages it targets only the half of the page that the image lies in.
	 */
	public Command ResizeItemActionPerformed(ActionEvent e) {
		TemplateObjectVector tov = GetTemplate().GetPageTemplates(getDrawingPane().GetCurrentPage().GetPageIndex());
		ResizeCommand command = getResizeCommand(0, tov);
		Rectangle target = null;
		int resizeBleed = kPrintBleed;
		if (target == null)
			target = new Rectangle(GetCurrentPage().GetCanvas().GetRaelSize());
		// Grows the page by the bleed on each side: with bleed 9, a 612x792 page at the origin
		// becomes (-9,-9,630,810).
		target.grow(resizeBleed, resizeBleed);
		
		
		if (GetTemplate().GetPagesPerSheet() != 1) {
			Rectangle loc = GetDrawingLocation(null);
			// The top half is one pixel taller than half the height, so it overlaps the bottom
			// half by one row. An image touching only one half is resized to that half; one
			// touching both or neither keeps the full target.
			Rectangle top = new Rectangle(target.x, target.y, target.width, target.height/2 + 1);
			Rectangle bottom = new Rectangle(target.x, target.y + target.height/2, target.width, target.height/2);
			if (loc.intersects(top) && !loc.intersects(bottom)){
				target = top;
			} else if (!loc.intersects(top) && loc.intersects(bottom)){
				target = bottom;
			}			
		}
		command.setMakeAsBackground(true);
		command.ResizeTo(target);
		command.doIt();	
		return command;
	}
	
	/**
	 * Only status 1 applies the fade; cancelling just disposes the dialog.
	 */
	public void FadeItemActionPerformed(ActionEvent e) {
		FadeDilaog dialog = new FadeDilaog(fTheCanvas.GetFrame(), (TemplateImage)fTheTemplateObject);
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			int newFadeValue = dialog.GetFadeValue();
			FadeCommand command = new FadeCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, newFadeValue);
			command.doIt();
		}
		dialog.dispose();
		Utils.brief_pause();
	}
	
	public void EnhanceImageActionPerformed(ActionEvent e) {
		// Toggles enhancement: the command receives the opposite of the blob's current enhanced
		// state.
		EnhanceImageCommand command = new EnhanceImageCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, !fImageBlob.isEnhanced());
		command.doIt();
	}
	
	/**
	 * Returns the command without running doIt, so the caller decides when to execute it;
	 * ZoomPressed below works the same way.
	 */
	public Command FadeSliderPressed() {
		return new FadeCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, this);
	}
	public Command ZoomPressed(int zoom) {
		return new InternalImageResizeCommand(GetWindow(), fTheCanvas, this, (TemplateImage)fTheTemplateObject, zoom);
	}
	
	/**
	 * The fade level is set on the blob before the screen-sized image is loaded, and the same
	 * level is then passed to the blob's filter.
	 */
	public BufferedImage FadeImage(int n) {
		fImageBlob.SetFading(n);
		BufferedImage bi = LoadImage(true);
		bi = fImageBlob.GetFilteredImage(bi, n);
		return bi;
	}

	public void applyBorder(PictureBorder border) {
		// Clip art ignores borders entirely; no command is created.
		if (!isClipArt) {
			AddImageBorderCommand command = new AddImageBorderCommand(GetWindow(), fTheCanvas, this, border);
			command.doIt();
		}
	}
	
	/**
	 * The mask follows the border only for null or DLBorder values; any other Border type leaves
	 * the previous mask in place.
	 */
	public void setBorder(Border b) {
		super.setBorder(b);
		if (b == null || b instanceof DLBorder) {
			setMask(b);
		}
	}

	protected void setMask(Border b) {
		// The cast means callers must pass null or a DLBorder; the mask is stored and also pushed
		// into imageDrawer when one exists.
		fImageMask = (b != null) ? ((DLBorder)b).getMask() : null;
		if (imageDrawer != null)
			imageDrawer.setImageMask(fImageMask);
	}

	public ImageMask getImageMask() {
		return null;
	}

	/**
	 * Converts a crop rectangle given in view coordinates into image pixel coordinates. For
	 * example, a 2000x1000 image shown at 400x200 has ratios of 5, so the crop (40,20,100,50)
	 * becomes (200,100,500,250). imageRect must have a non-zero size.
	 */
	public void CroImageActionPerformed(Rectangle imageRect, Rectangle cropRect) {
		Dimension imageSize = fImageBlob.GetImageSize();
		float xRatio = (float)imageSize.width / imageRect.width;
		float yRatio = (float)imageSize.height / imageRect.height;
		Rectangle actualCrop = new Rectangle(
				(int)(cropRect.x * xRatio),
				(int)(cropRect.y * yRatio),
				(int)(cropRect.width * xRatio),
				(int)(cropRect.height * yRatio));
		CropCommand command = new CropCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, actualCrop);
		command.doIt();
	}
			
	public void CropItemActionPerformed(ActionEvent e) {
		CropDialog dialog = new CropDialog(fTheCanvas.GetFrame(), (TemplateImage)fTheTemplateObject);
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			Rectangle cropRect = dialog.GetCropRect();
			// The dialog's rectangle is passed to the command unchanged, without the view-to-pixel
			// scaling used by CroImageActionPerformed.
			CropCommand command = new CropCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, cropRect);
			command.doIt();
		}
		dialog.dispose();
		Utils.brief_pause();
	}
	/**
	 * Shows a popup over the image's on-screen rectangle with a draggable crop panel that starts
	 * out covering the whole image. The crop is applied when the popup becomes invisible, for any
	 * reason, and the button disabled here is re-enabled only at that point.
	 */
	public JPopupMenu CropImageToolSelected(final JButton cropButton) {
		cropButton.setEnabled(false);
		final JPopupMenu popup;
		int offset = 6;
		Rectangle loc = fTheCanvas.ScaleRect(GetLocation());
		Rectangle popupSize = new Rectangle(loc);
		popupSize.grow(offset, offset);
		// Both operands are Rectangles, so the intersection is a Rectangle and the cast holds;
		// this keeps the popup, grown by 6 pixels, inside the drawing pane.
		popupSize = (Rectangle)popupSize.createIntersection(getDrawingPane().getBounds());

		final ImageView imageView = new ImageView(loc.getSize());


		imageView.SetImage(LoadImage(true));
		imageView.setPreferredSize(loc.getSize());
		imageView.setMaximumSize(loc.getSize());
		imageView.setMinimumSize(loc.getSize());

		final JPanel cropRect = JFactory.newJPanel();
		cropRect.setOpaque(false);
		cropRect.setBorder(MouseHandler.getBorder());
		cropRect.setBounds(0,0, loc.width,loc.height);
		
		// add mouse handlers
		MouseHandler.factoryMethod().add(cropRect);	
		
				
		imageView.setHighlightArea(cropRect);
		cropRect.setToolTipText(Messages.getString("SyncImage.CROP_TEXT"));


		JPanel anotherImagePanel = JFactory.newJPanel();
		// A null layout lets the crop panel and the image view overlap at their own bounds. The
		// crop panel is added first, so Swing places it above the image.
		anotherImagePanel.setLayout(null);
		anotherImagePanel.setPreferredSize(loc.getSize());
		anotherImagePanel.setMaximumSize(loc.getSize());
		anotherImagePanel.setMinimumSize(loc.getSize());

		anotherImagePanel.add(cropRect);
		anotherImagePanel.add(imageView);


		JPanel imagePanel = JFactory.newJPanel();
		imagePanel.setLayout(new GridLayout(1, 1));
		imagePanel.setPreferredSize(popupSize.getSize());
		imagePanel.setMaximumSize(popupSize.getSize());
		imagePanel.setMinimumSize(popupSize.getSize());
		imagePanel.add(anotherImagePanel);

		popup = JFactory.newJPopupMenu();
		popup.setLayout(null);
		popup.setPreferredSize(popupSize.getSize());
		popup.setMaximumSize(popupSize.getSize());
		popup.setMinimumSize(popupSize.getSize());

		popup.add(anotherImagePanel);

		final JButton localCropButton = cropButton;
		final JPopupMenu localPopup = popup;
		// A double click hides the popup, which triggers the crop through the listener below.
		popup.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					localPopup.setVisible(false);
			}
		});

		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Only the part of the crop panel that lies over the image view is cropped, so
				// dragging the panel past the edges cannot exceed the image.
				Rectangle2D cRect = imageView.getBounds().createIntersection(cropRect.getBounds());
				CroImageActionPerformed(imageView.getBounds(), cRect.getBounds());
				localCropButton.setEnabled(true);
			}
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}
		});


		fTheCanvas.DispalyPopUpMenu(popup, popupSize.x, popupSize.y);

		return popup;
	}

	/**
	 * Menu rotation uses PerformRotateCommand, which is separate from the
	 * PerformRotateImageCommand used by the on-image controls.
	 */
	public void RotateRightActionPerformed(ActionEvent e) {
		PerformRotateCommand(90);
	}

	public void RotaetLeftActionPerformed(ActionEvent e) {
		PerformRotateCommand(-90);
	}

	/**
	 * Degrees are passed as given; the on-image controls use -90 and +90.
	 */
	public void PerformRotateImageCommand(int rotation) {
		RotateImageCommand command = new RotateImageCommand(GetWindow(), fTheCanvas, (TemplateImage)fTheTemplateObject, this, rotation);
		command.doIt();
	}


	/**
	 * Returns -1 when the blob reports no size; callers treat only a positive DPI as meaningful.
	 */
	public int CalculateDPI(Dimension drawingSize) {
		Dimension imageSize = fImageBlob.GetImageSize();
		return (imageSize != null) ? ImagingGlue.GetDPI(imageSize, drawingSize) : -1;
	}

	public int GetDPI() {
		// Measures against the template object's image rectangle rather than fImageLocation; the
		// cast assumes a TemplateImage.
		return CalculateDPI(((TemplateImage) GetTemplateObject()).getImageLocation().getSize());
	}

	/**
	 * Centres the icon, sized as the control rectangle for paneImage's dimensions, within the
	 * location. It then draws two dashed rounded outlines, the outer one in the mid colour and the
	 * inner one in the lightest colour, and restores the colour and stroke afterwards.
	 */
	public void drawInternalDragSelectionControl(Graphics g, Rectangle location, Image image) {
		if (location != null && image != null) {
			
			Dimension controlSize = getControlRect(-1, new Dimension(paneImage.getWidth(null), paneImage.getHeight(null))).getSize();
			Rectangle imageLoc = MyGeometry.centerOn(controlSize, location);
			g.drawImage(image, imageLoc.x, imageLoc.y, imageLoc.width, imageLoc.height, null);

			Color svColor = g.getColor();
			Stroke svStroke = ((Graphics2D)g).getStroke();

			g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
			float[] dashPattern = {5};
			Stroke s = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,	10, dashPattern, 5);
			((Graphics2D)g).setStroke(s);
			// Corner arcs are at least 32 pixels, or a quarter of the side when that is larger.
			g.drawRoundRect(location.x, location.y, location.width, location.height, Math.max(32, location.width/4), Math.max(32, location.height/4));
			g.setColor(Porting.getPortingUI().getUISettings().getLightestBgColor());
			// Shrinks the caller's rectangle in place by one pixel for the inner outline.
			location.grow(-1, -1);
			g.drawRoundRect(location.x, location.y, location.width, location.height, Math.max(32, location.width/4), Math.max(32, location.height/4));

			((Graphics2D)g).setStroke(svStroke);
			g.setColor(svColor);

		}
	}

	/**
	 * The pan tool exists only when its icon is loaded, a real (non-default) image is shown, and
	 * the item is not clip art; otherwise this returns null and getDraggCommand skips it.
	 */
	private Rectangle getPanToolLocation() {
		Rectangle result = null;
		if (paneImage != null && !fImageBlob.isDefaultImage() && !isClipArt)
			result = getControlRect(53);
		return result;
	}
	
	public Rectangle GetSelectionRect(int selectionRect) {
		// Clip art offers only the four corner handles, 1 to 4; any other handle index returns
		// null so it is neither drawn nor hit.
		if (isClipArt()) {
			// clip art only offers the corner handles
			if (isClipArt() && (selectionRect == 3 ||
					selectionRect == 4 ||
					selectionRect == 1 ||
					selectionRect == 2)) {
				return super.GetSelectionRect(selectionRect);
			} else {
				return null;
			}
		} else {
			return super.GetSelectionRect(selectionRect);
		}
	}
	
	/**
	 * Builds the silhouette that the drop shadow is cast from, in one of three ways. A DLBorder
	 * other than a lines or shape border is painted into an image enlarged by its insets. A gif,
	 * png or svg file is drawn at its image rectangle so its transparency shapes the shadow.
	 * Anything else becomes a solid black rectangle the size of the frame.
	 */
	private BufferedImage getImageForDropShadow() {
		Dimension size = getSize();
		Rectangle imageLocation = getImageLocation();
		BufferedImage result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = result.createGraphics();
		String fileName = fImageBlob.GetFileName().getName();
		// The type is the text after the last dot; a name without a dot yields the whole name,
		// which matches none of the transparent types.
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
		boolean tranparentImage = fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("svg");
		Border border = getBorder();
		if (border instanceof DLBorder && 
				!(border instanceof LinesBorder) &&
				!(border instanceof ShapeBorder))
		{
			Insets insets = border.getBorderInsets(this);
			Rectangle r = new Rectangle(getSize());
			r.setBounds(r.x - insets.left, r.y - insets.top, 
						r.width + insets.left + insets.right, r.height + insets.top + insets.bottom);
			result = new BufferedImage((int)r.getWidth(), (int)r.getHeight(), BufferedImage.TYPE_INT_ARGB);
			g2d= result.createGraphics();

			border.paintBorder(this, g2d, 0, 0, (int)r.getWidth(), (int)r.getHeight());
		} else if (tranparentImage) {
			BufferedImage bi = getImage();
			g2d.drawImage(bi,
					imageLocation.x, imageLocation.y,
					imageLocation.x + imageLocation.width, imageLocation.y + imageLocation.height,
					0, 0, bi.getWidth(), bi.getHeight(), 
					null);
		} else {
			Shape shape = new Rectangle(GetLocation().getSize()); // this is in 0,0
			g2d.setColor(Color.BLACK);
			g2d.fill(shape);
		}
		g2d.dispose();
		return result;
	}
	
	
	/**
	 * Restores savedClip while painting so the shadow can fall outside the drawable's own clip,
	 * and puts the previous clip back at the end. The silhouette is built only when the shadow
	 * object has none yet.
	 */
	public void paintDropShadow(Graphics g, Shape savedClip, boolean isPrinting) {
		if (hasDropShadow()) {
			Shape clip = g.getClip();
			g.setClip(savedClip);
			if (!dropShadow.hasDropShadow()) {
				dropShadow.setSubject(getImageForDropShadow());
			}
			BufferedImage bi = dropShadow.getShadow();
			
			if (isPrinting) {
				try {
					// Printing uses a shadow upscaled to twice its size with bicubic
					// interpolation; if memory runs out, the screen-resolution shadow is used
					// instead.
					BufferedImage pbi = new BufferedImage(bi.getWidth() * 2, bi.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = pbi.createGraphics();
					g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					g2d.drawImage(bi, 0, 0, pbi.getWidth(), pbi.getHeight(), 0, 0, bi.getWidth(), bi.getHeight(), null);
					g2d.dispose();
					bi = pbi;
				} catch (OutOfMemoryError ex) {
					// failed to create hi-res one, keep the screen one
					Debug.debug("failed to create high-res drop shadow, recovered");
					Debug.debug(ex);
				}				
			}

			Rectangle location = new Rectangle(GetLocation());
			
			Border border = getBorder();
			// Picture borders with a shape clip the shadow to the border's crop shape before it is
			// drawn.
			if (border instanceof DLBorder && border instanceof PictureBorder && ((PictureBorder) border).hasShape())
				clipBorder(g, location);
			// Offsets the shadow by its distance and grows it by the shadow size on every side, so
			// a 100x50 frame with size 5 becomes 110x60.
			location.translate(dropShadow.getShadowDistance().x, dropShadow.getShadowDistance().y);
			location.grow(dropShadow.getShadowSize(), dropShadow.getShadowSize());
			ImageView.DrawDropShadowImage(g, bi, location, true);
			g.setClip(clip);
		}
	}
	public void paintTools(Graphics g) {
		// The low-resolution warning (control 99) is drawn whenever its conditions hold, even when
		// the image is neither hovered nor selected.
		if (!fImageBlob.isDefaultImage() && GetTemplateObject() instanceof TemplateImage &&
				GetTemplateObject().IsCustomizable() && !((TemplateImage)GetTemplateObject()).isClipArt() && !((TemplateImage)GetTemplateObject()).isCardFrameImage()) {
			int dpi = GetDPI();
			if (dpi < PrivateLabelManager.getLowResolutionThreashhold() && dpi > 0) {
				drawControl(g, getControlRect(99), resolutionWarning);
			}
		}
		if (GetTemplateObject() instanceof TemplateImage && !((TemplateImage)GetTemplateObject()).isCardFrameImage()) {
			// The pan tool, rotate controls, switch-drag control, file name and superclass tools
			// are drawn only while hovered or selected, and never for card frame images.
			if (isMouseOver() || IsSelected()) {
				if (BaseUI.getInstance().isShowImagePaneTool()) {
					Rectangle panLocation = getPanToolLocation();
					drawInternalDragSelectionControl(g, panLocation, paneImage);
				}
				if (!BaseUI.getInstance().useSingleImageRotateButton())
					drawControl(g, getControlRect(58), cCWotateCImage);
				// On hover, shades the pan area with a 35% white oval and two dashed rings; the
				// colour, stroke and composite are restored afterwards.
				if (isMouseOver() && BaseUI.getInstance().isShowImagePaneArea()) {
					Rectangle location = getControlRect(53);
					Color svColor = g.getColor();
					Composite svComposite = ((Graphics2D)g).getComposite();
					((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35F));
					g.setColor(Color.white);
					g.fillOval(location.x, location.y, location.width, location.height);
					Stroke svStroke = ((Graphics2D)g).getStroke();
					g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
					float[] dashPattern = {5};
					Stroke s = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,	10, dashPattern, 5);
					((Graphics2D)g).setStroke(s);
					g.drawOval(location.x, location.y, location.width, location.height);
					g.setColor(Porting.getPortingUI().getUISettings().getLightestBgColor());				
					location.grow(-1, -1);
					g.drawOval(location.x, location.y, location.width, location.height);
					((Graphics2D)g).setStroke(svStroke);
					((Graphics2D)g).setComposite(svComposite);
					g.setColor(svColor);
				}
				drawControl(g, getControlRect(57), cWotateCImage);
				if (BaseUI.getInstance().enableImageSwitchDrag())
					drawControl(g, getControlRect(56), dragSwitchmage);
				
				if (PrivateLabelManager.drawFileNameOnImages()) {
					File file = fImageBlob.GetFileName();
					if (file != null && !BridevikUtils.owns(file)) {
						String name = file.getName();
						if (name != null) {
							int fontSize = 11;
							// Converts 11 screen pixels into canvas units so the file name stays
							// the same size on screen at any zoom.
							fontSize = fTheCanvas.ReverseScaleDimension(new Dimension(fontSize, fontSize)).height;
							Font font = new Font("Arial", Font.ITALIC, fontSize);
							Color svColor = g.getColor();
							g.setColor(Color.white);
							FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
							TextLayout layout = new TextLayout(name, font, frc);
							Rectangle r = getControlRect(51);
							// Draws the name just above control 51, offset by the font size plus
							// 8.
							layout.draw((Graphics2D)g, r.x, r.y - fontSize - 8);
							g.setColor(svColor);
						}
					}
				}

				super.paintTools(g);
			}
		}
	}
	
	public Dimension GetImageSize() {
		return fImageBlob.GetImageSize();
	}
	
	public Dimension GetImageDrawingSize(int frameWidth) {
		return GetImageDrawingSize(frameWidth, fLocation);
	}
	public Dimension GetImageDrawingSize(int frameWidth, Rectangle location) {
		return GetImageDrawingSize(frameWidth, location, fImageBlob.GetImageSize());
	}
	
	/**
	 * Fits the image inside the location by the smaller axis ratio and subtracts the frame width.
	 * The constrained axis subtracts the width scaled by the ratio, and the other axis subtracts
	 * it unscaled. For example, a 300x200 location, a 600x300 image and width 10 give ratio 0.5
	 * and a result of 295x140.
	 */
	public static Dimension GetImageDrawingSize(int frameWidth, Rectangle location, Dimension imageSize) {
		
		float ScaleRatio = 1.0f;
		Dimension newSize;
		try {
			if ((float)location.width / imageSize.width < (float)location.height
					/ imageSize.height) {
				ScaleRatio = (float)location.width / imageSize.width;
				newSize = new Dimension(
						(int)(imageSize.width * ScaleRatio - frameWidth * ScaleRatio),
						(int)(imageSize.height * ScaleRatio - frameWidth));
			} else {
				ScaleRatio = (float)location.height / imageSize.height;
				newSize = new Dimension(
						(int)(imageSize.width * ScaleRatio - frameWidth),
						(int)(imageSize.height * ScaleRatio - frameWidth * ScaleRatio));
			}
		} catch (Exception e) {
			Debug.debug(e);
			newSize = location.getSize();
		}
		return newSize;
	}
	
	/**
	 * A TemplateImage recomputes its image rectangle before it is read, and a TemplateDay supplies
	 * its day image rectangle. Anything else, including a missing template object, gets 72x72 at
	 * the origin.
	 */
	public void setImageLocation() {
		if (fTheTemplateObject != null) {
			if (fTheTemplateObject instanceof TemplateImage) {
				((TemplateImage)fTheTemplateObject).setImageLocation();
				fImageLocation = ((TemplateImage)fTheTemplateObject).getImageLocation();
			} else if (fTheTemplateObject instanceof TemplateDay) {
				fImageLocation = ((TemplateDay)fTheTemplateObject).GetDayImageRect();
			} else {
				fImageLocation = new Rectangle(72, 72);
			}	
		} else {
			fImageLocation = new Rectangle(72, 72);
		}
	}

	/**
	 * Stores the caller's rectangle itself, so later changes to it by the caller change this
	 * drawable too.
	 */
	public void setImageLocation(Rectangle loc) {
		fImageLocation = loc;
	}
	
	public Rectangle getImageLocation() {
		return fImageLocation;
	}
	
	/**
	 * Places the justified image size inside the frame. hJust 1 means left, 2 centre and 3 right;
	 * vJust 2 means centre, 4 top and 5 bottom; any other value keeps the frame's corner. For
	 * example, a 300x200 frame with a 300x150 image and vJust 2 gives y = 25.
	 */
	public Rectangle GetDrawingLocation(Image theImage) {
		Dimension drawingSize = GetImageDrawingSize(0);
		int x = fLocation.x, y = fLocation.y;
		switch (fhJust) {
		case 1:
			x = fLocation.x;
			break;
		case 2:
			x = fLocation.x + (fLocation.width - drawingSize.width) / 2;
			break;
		case 3:
			x = fLocation.x + (fLocation.width - drawingSize.width);
			break;
		}
		switch (fvJust) {
		case 2:
			y = fLocation.y + (fLocation.height - drawingSize.height) / 2;
			break;
		case 4:
			y = fLocation.y;
			break;
		case 5:
			y = fLocation.y + (fLocation.height - drawingSize.height);
			break;
		}
		return new Rectangle(x, y, drawingSize.width, drawingSize.height);
	}
	public BufferedImage LoadPartialImage(Rectangle imageRect) {
		return fImageBlob.LoadPartialImage(imageRect);
	}
	
	
	
	/**
	 * When scaling, the requested size is the image rectangle converted to the canvas zoom;
	 * otherwise a null size is passed. This object is the notifier, so updateImage repaints once
	 * loading finishes.
	 */
	public BufferedImage LoadImage(boolean doScale) {
		Dimension drawingSize = null;
		if (doScale) {
			drawingSize = fImageLocation.getSize();
			drawingSize = fTheCanvas.ScaleDimension(drawingSize);
		}
		return fImageBlob.LoadImageAsynch(drawingSize, this);
	}

	public void setBusy(boolean isBusy) {
	}

	public void updateImage(int status, String msg, File file) {
		// The repaint is queued on the Swing event thread, whatever thread reports the load.
		SwingUtilities.invokeLater(new Runnable(){public void run() {
			fTheCanvas.repaint();
		}});
	}
	
	private boolean imageNeedMasking(Rectangle location, Rectangle maskRect) {
		return false; // we do not support
	}
	
	private BufferedImage maskImage(BufferedImage image, Rectangle location, Rectangle maskRect, int maslLevel) {
		BufferedImage result = image;
		// maskImage changes the image only when imageNeedMasking says so; otherwise it returns the
		// input.
		if (imageNeedMasking(location, maskRect)) {
			// Maps the overlap and the mask rectangle from frame coordinates into image pixels and
			// unites them. It then rotates the area by the negative drawable rotation about the
			// image centre before fading.
			Rectangle intersection = maskRect.intersection(location);
			intersection.translate(-location.x, -location.y);
			float xRatio = (float)image.getWidth() / location.width;
			float yRatio = (float)image.getHeight() / location.height;
			
			Rectangle fadeRect = new Rectangle(
					(int)(intersection.x * xRatio),
					(int)(intersection.y * yRatio),
					(int)(intersection.width * xRatio),
					(int)(intersection.height * yRatio));

			Area fadeArae = new Area(fadeRect);

			Rectangle mloc = new Rectangle(maskRect);
			mloc.translate(-location.x, -location.y);
			mloc = new Rectangle(
							(int)(mloc.x * xRatio),
							(int)(mloc.y * yRatio),
							(int)(mloc.width * xRatio),
							(int)(mloc.height * yRatio));

			fadeArae.add(new Area(mloc));
			AffineTransform rotatiobTransform = AffineTransform.getRotateInstance(-GetRotation(), image.getWidth()/2, image.getHeight()/2);
			fadeArae.transform(rotatiobTransform);
			result = FadeDilaog.getFadedImage(image, fadeArae, maslLevel);
		}
		
		
		return result;
	}
	
	/**
	 * Applied only on the screen drawing path in paintComponent; printing and forced image drawing
	 * ignore it.
	 */
	ImagEffect theEffect = null;
	
	public void setEffect(ImagEffect theEffect) {
		this.theEffect = theEffect;
	}
	
	/**
	 * Screen-sized asynchronous load, the same as used for on-screen painting.
	 */
	public BufferedImage getScreenImage() {
		return LoadImage(true);
	}
	
	public void repaintFromTop() {
		getDrawingPane().repaint();
	}

	/**
	 * Narrows the current clip to the border's crop shape; a missing or non-DLBorder border leaves
	 * the clip as it is.
	 */
	public void clipBorder(Graphics g, Rectangle r) {
		Border border = getBorder();
		if (border != null && border instanceof DLBorder){
			Shape clip = ((DLBorder) border).getCrop(g, this, r.x, r.y, r.width, r.height);
			((Graphics2D)g).clip(clip);
		}
	}

	/**
	 * Printing uses the border's print routine; the screen uses its normal paint.
	 */
	public void paintBorder(Graphics g, Rectangle r, boolean isPrinting) {
		Border border = getBorder();
		if (border != null && border instanceof DLBorder){
			if (isPrinting)
				((DLBorder) border).printBorder(this, g, r.x, r.y, r.width, r.height);
			else
				border.paintBorder(this, g, r.x, r.y, r.width, r.height);
		}
	}
	
	/**
	 * Translates g to the image corner and applies the rotation stored on the file. For 90 and 270
	 * the returned width and height are swapped, so the unrotated image drawn at the origin fills
	 * the location after rotation. For example, a 200x100 location with rotation 90 gives a
	 * 100x200 rectangle, a translation of (200,0) and a quarter turn. g's transform is left
	 * modified; paintComponent restores it.
	 */
	protected Rectangle rotateForFilebasedRotation(Graphics g, Rectangle location, int rotation) {
		g.translate(location.x, location.y);
		Rectangle imageLocation = new Rectangle(location.getSize());
		if (rotation == 270) {
			imageLocation.setSize(location.height, location.width);
			((Graphics2D)g).translate(0, location.height);
			((Graphics2D)g).rotate(-MyGeometry.Degree2Radian(90));
		} else if (rotation == 180) {
			((Graphics2D)g).translate(imageLocation.width, imageLocation.height);
			((Graphics2D)g).rotate(MyGeometry.Degree2Radian(180));
		} else if (rotation == 90) {
			imageLocation.setSize(location.height, location.width);
			((Graphics2D)g).translate(imageLocation.height, 0);
			((Graphics2D)g).rotate(-MyGeometry.Degree2Radian(270));
		}
		
		return imageLocation;
	}
	
	/**
	 * When a special PNG export is active, the frame area is cleared to transparency and the frame
	 * rectangle is recorded in the export map under picttinfo; nothing else is drawn.
	 */
	public void paintComponent(Graphics g, boolean isPrinting, Rectangle maskRect, int maskLevel) {
		BufferedImage drawImage = null;
		boolean stateSet = false;
		if (ExporrtUtils.isSpecialPNGExport()) {
			Composite c = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
			((Graphics2D)g).fill(fLocation);
			((Graphics2D)g).setComposite(c);
			MySettings picttinfo = MySettings.factoryMethod();
			picttinfo.put("location", ExporrtUtils.getRect(fLocation));
			ExporrtUtils.getExportMap().put("picttinfo", picttinfo);
			return;
		}
		Composite fSaveComposite = null;
		AffineTransform svTranform = null;
		try {
			// From here the order matters: setup and drop shadow first, then the image inside the
			// border clip, then the border on top, and finally the superclass decorations.
			Shape savedClip = SetUpDrawabale(g);
			fSaveComposite = ((Graphics2D) g).getComposite();
			svTranform = ((Graphics2D) g).getTransform();

			if (fTheCanvas != null) {
				drawImage = null;
					paintDropShadow(g, savedClip, isPrinting);
					
						// Marks that setup succeeded, so the error path below does not repeat it.
						stateSet = true;

					Rectangle newFlocation = (fSetSizeSet) ? GetDrawingLocation(drawImage) : GetLocation();
					int topLeftX = newFlocation.x;
					int topLeftY = newFlocation.y;
					int botRightX = newFlocation.x + newFlocation.width;
					int botRightY = newFlocation.y + newFlocation.height;
					Rectangle mr = new Rectangle(topLeftX, topLeftY, botRightX - topLeftX, botRightY - topLeftY);
					
					boolean imageNeedMasking = imageNeedMasking(mr, maskRect);
					if (imageNeedMasking) {
						drawImage = LoadImage(!isPrinting);
						drawImage = maskImage(drawImage, mr, maskRect, maskLevel);
					}  
					// Absolute image rectangle: the frame corner plus the frame-relative
					// fImageLocation.
					Rectangle r = new Rectangle(topLeftX + fImageLocation.x, topLeftY + fImageLocation.y,
							fImageLocation.width, fImageLocation.height);
					Shape borderSvClip_1 = ((Graphics2D)g).getClip();
						clipBorder(g, newFlocation);

						AffineTransform lTranform = ((Graphics2D) g).getTransform();
						Rectangle useLocation = rotateForFilebasedRotation(g, r, fImageBlob.getRotation());
						
						Border border = getBorder();
						Shape borderSvClip_2 = null;
						// For DLBorders other than lines borders, the clip is pulled in by the
						// border insets and then widened again, so the image slightly overlaps the
						// inner edge of the border.
						if (border != null && border instanceof DLBorder && !(border instanceof LinesBorder)){
							Insets insets = border.getBorderInsets(this);
							if (insets != null) {
								borderSvClip_2 = ((Graphics2D)g).getClip();
								Rectangle clipBounds = borderSvClip_2.getBounds();
								clipBounds.setBounds(clipBounds.x + insets.left, clipBounds.y + insets.top, 
										clipBounds.width - insets.left - insets.right, clipBounds.height - insets.top - insets.bottom);
								int x = 9, y = 9;
								// The overlap is half the thinner inset minus 4, clamped to 3 to
								// 12 pixels: insets of 20 give 6, and insets of 40 give 12.
								x = Math.min(12, Math.max(3, Math.min(insets.left, insets.right)/2 - 4));	
								y = Math.min(12, Math.max(3, Math.min(insets.top, insets.bottom)/2 - 4));	
								clipBounds.grow(x, y);
								((Graphics2D)g).clip(clipBounds);
							}
						}
						
						ImageMask mask = imageDrawer.getImageMask();
						if (mask != null) {
							// The mask is fitted to the current image rectangle, frame size and
							// file rotation before each draw.
							mask.normalizeMask(fImageLocation, fLocation.getSize(), fImageBlob.getRotation());
						}
						
						// Printing and forced-image mode draw through the PDF path: from the file
						// itself with the blob's image operations, or from drawImage when one was
						// prepared above. The screen path draws the asynchronously loaded image
						// with theEffect.
						if (isPrinting || fTheCanvas.DoForceImages()) {
							if (drawImage == null) {
								imageDrawer.pdfDrawImage(g, fImageBlob.GetFileName(), useLocation, 1.0f, 0, fImageBlob.getInageOps());		
							} else
								imageDrawer.pdfDrawImage(g, drawImage, useLocation, 1.0f, 0, null, null);		
						} else {
							drawImage = LoadImage(!isPrinting);
							imageDrawer.drawImage(g, drawImage, useLocation, 1.0f, 0, null, theEffect);					
						}
						
						// Clips and transform are restored in the reverse order of setting, so the
						// border below is painted unclipped by the image's inner clip and
						// unrotated.
						if (borderSvClip_2 != null)
							((Graphics2D)g).setClip(borderSvClip_2);
						
						((Graphics2D)g).setTransform(lTranform);
						((Graphics2D)g).setClip(borderSvClip_1);
				
					paintBorder(g, newFlocation, isPrinting);

					// Commits the justified rectangle used by this paint and clears the one-shot
					// flag.
					if (fSetSizeSet) {
						fLocation.setBounds(newFlocation);
						fSetSizeSet = false;
					}
				
				super.paintComponent(g, isPrinting);
			}
		} catch (Throwable e) {
			Debug.debug(e);
			// If the failure came before setup completed, setup is redone. The superclass then
			// paints as non-printing, and an error marker is drawn in place of the image.
			if (!stateSet)
				SetUpDrawabale(g);

			super.paintComponent(g, false);
			paintX(g, Messages.getString("SyncImage.ERROR_LOADING"));
		} finally {
			((Graphics2D) g).setTransform(svTranform);
			((Graphics2D) g).setComposite(fSaveComposite);

			// The finally block restores the transform and composite saved at the start and resets
			// the drawable state, whether painting succeeded or failed.
			ResetDrawabale(g);
		}
	}


	// 	 ----- PDFInfo -----
	public File getPDFImageName() {
		// PDFInfo: the PDF writer receives the blob's file, the full-resolution image, full
		// opacity, no tiling and a tile resolution of 300.
		return fImageBlob.GetFileName();
	}

	public BufferedImage getImage() {
		return LoadOriginalImageSynch();
	}
	public float getTranparency(){
		return 1;
	}
	public boolean isTile(){
		return false;
	}
	protected boolean supportsInternalDrag() {
		return true;
	}
	protected boolean supportsDragSwitch() {
		return true;
	}
	public int getTileResolution(){
		return 300;
	}
	/**
	 * Compares the blob's type, including its leading dot, without regard to case; only jpg, jpeg,
	 * png and gif are reported as supported.
	 */
	public boolean PDFSupportsImage() {
		String type = fImageBlob.GetType();
		return type.equalsIgnoreCase(".jpg") ||
				type.equalsIgnoreCase(".jpeg") ||
				type.equalsIgnoreCase(".png") ||
				type.equalsIgnoreCase(".gif");
	}
	/**
	 * Encodes the image as JPEG at quality 0.8 into memory, using the first writer ImageIO offers
	 * for the image's type. Any exception, including the lack of a writer, is logged and null is
	 * returned.
	 */
	public byte[] BufferedImage2Jpeg(BufferedImage bi) {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream(16 * 1024);
			ImageTypeSpecifier imageType = ImageTypeSpecifier.createFromRenderedImage(bi);
			Iterator writers = ImageIO.getImageWriters(imageType, "jpeg");
			ImageWriter imageWriter = (ImageWriter) writers.next();
			ImageOutputStream ios = ImageIO.createImageOutputStream(output);
			imageWriter.setOutput(ios);
			JPEGImageWriteParam wparam = new JPEGImageWriteParam(Locale.getDefault());
			wparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			wparam.setCompressionQuality((float)0.8);
			wparam.setDestinationType(imageType);
			imageWriter.getDefaultImageMetadata(imageType,  wparam);
			imageWriter.write(null, new IIOImage(bi, null, null), wparam);
			ios.flush();
			imageWriter.dispose();
			ios.close();
			return output.toByteArray();
		} catch (Exception e) {
			Debug.debug(e);
		}
		return null;
	}

	/**
	 * Delegates to the blob, which prepares the image for the requested size.
	 */
	public PDFImageInfo getPDFReadyImage(Dimension d) {
		return fImageBlob.GetPDFReadyImage(d);
	}
	
	public boolean isClipArt() {
		return isClipArt;
	}
	
	/**
	 * Changes only the flag; the features it limits read it at the time of use, so a change takes
	 * effect on the next click, drop or paint.
	 */
	public void setClipArt(boolean isClipArt) {
		this.isClipArt = isClipArt;
	}
}
