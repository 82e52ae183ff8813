/*
 * Crops the image of one template image element into a new temporary JPEG and points the element
 * at that file, as an undoable command. The loaded pixels are first turned by the rotation in the
 * file's metadata, so fCropRect applies to the upright image. undoIt and redoIt only switch the
 * element between the original and cropped paths. The temporary file is not removed on undo, so
 * redo reuses it.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

public class CropCommand extends Command {
    DrawingPane fTheCanvas;
    TemplateImage fTheTemplateObject;
    File fOriginalFile = null;
    File fCroppedFile = null;
    Rectangle fCropRect;

    public CropCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, Rectangle cropRect) {
        super(theWindow);
        fTheCanvas = theCanvas;
        fTheTemplateObject = theTemplateObject;
        fOriginalFile = theTemplateObject.GetImagePath();
        fCropRect = cropRect;
        fCommandName = Messages.getString("CropCommand.IMAGE_CROP");
    }

    @Override
    public void commit() {
        fTheCanvas = null;
        fTheTemplateObject = null;
        fOriginalFile = null;
        super.commit();
    }

    @Override
    public void doIt() {
        // Any failure while loading, rotating, cropping or writing is logged, and doIt returns
        // early without repainting or registering the command.
        try {
            BufferedImage bimage = MemoryManager.getImageLoader().loadImage(fOriginalFile);
            int rotation = ImageMetadata.getRotation(fOriginalFile);
            if (rotation != 0) {
                bimage = BaseImageTransforms.RotateImage(bimage, rotation);
            }
            BufferedImage simage = BaseImageTransforms.CropImage(bimage, fCropRect);
            File cropped = File.createTempFile("image", ".jpg", Environment.getTempFolder());
            Files.write(cropped.toPath(), ImagingGlue.writeImageToJPEGByteArray(simage, 100));
            // The colour operations are read before SetImagePath and set again after it, so they
            // stay on the element across the path change.
            ImageColorOpsVector ops = fTheTemplateObject.getInageOps();
            fTheTemplateObject.SetImagePath(cropped);
            fTheTemplateObject.setInageOps(ops);
            // Stored as the element reports it, so redoIt can restore the same path.
            fCroppedFile = fTheTemplateObject.GetImagePath();
        } catch (Exception e) {
            Debug.debug(e);
            return;
        }
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectChanged);
        super.doIt();
    }

    @Override
    public void undoIt() {
        fTheTemplateObject.SetImagePath(fOriginalFile);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectChanged);
        super.undoIt();
    }

    @Override
    public void redoIt() {
        fTheTemplateObject.SetImagePath(fCroppedFile);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, kObjectChanged);
        super.redoIt();
    }
}
