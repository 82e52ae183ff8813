/*
 * Replaces the image shown in an existing picture frame with a new file, as an undoable command.
 * actionPerformed takes the picture, the file and the effects flag from an ImageAddEvent. doIt
 * then applies the change through addImage and registers the command with the window. addImage
 * first records the picture's current path and color operations, which undoIt later puts back;
 * redoIt runs addImage again. After each change the book images panel is refreshed, the page is
 * selected and a state change is fired, and commit drops all held references.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.helper.PageLayoutGrid;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.event.ActionEvent;
import java.io.File;

public class ImageAddCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	private PictureImage picture;
	private File image;
	/**
	 * Path the picture showed before the last addImage; undoIt restores it.
	 */
	private File savedImage;
	/**
	 * Color operations in place before the last addImage, restored with savedImage by undoIt; may
	 * be null.
	 */
	private ImageColorOpsVector saveColorOps = null;
	/**
	 * When true, an image effect is registered on the picture before each change and each undo.
	 */
	boolean useEffects = true;
	
	public ImageAddCommand(String label, MainWindow window)
	{
		super(label,window);
	}

	/**
	 * The copy shares the same picture, files and color operations with the source; copy() builds
	 * it through this constructor.
	 */
	public ImageAddCommand(ImageAddCommand command)
	{
		super(command);
		
		this.window = command.window;
		this.picture = command.picture;
		this.image = command.image;
		this.savedImage = command.savedImage;
        saveColorOps =  command.saveColorOps;
		this.useEffects = command.useEffects;
		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Other event types are ignored, so the command only runs when the event supplies a
		// picture and a file.
		if (!(e instanceof ImageAddEvent))
			return;
		
		ImageAddEvent event = (ImageAddEvent)e;
		picture = (PictureImage)event.getSource();
		image = event.getImage();
		useEffects = event.useEffects();

		doIt();
	}

	public void doIt()
	{
		logStart();
		logPageInfo(window.getUIContext().getBookEditor().getCurrentPageNumber());

		addImage();
		window.registerCommand(this);
		
		logEnd();
	}
	
	/**
	 * Engine to add an image to the page.  Called by doIt and redoIt.
	 */
	private void addImage()
	{
		if(useEffects)
		{
			ImagEffect.registerImageEffect(picture);
		}
		
		// Captured before formatPicture, because after it the picture reports the new image and
		// its color operations.
		savedImage = picture.getImagePath();
		saveColorOps = picture.getColorOps();
		
        // The picture is handed a clone rather than the saved vector, so the object kept for undo
        // is not the one the picture now holds; a null vector stays null.
        ImageColorOpsVector newColorOps = saveColorOps==null ? null : (ImageColorOpsVector) saveColorOps.clone();
		picture.formatPicture(image, newColorOps);


		// Runs after formatPicture so that the caption reads the new image path.
		handleProofBookImage();

		
		// Add the image to the in use panel.
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		
		((BaseDrawingPanel)picture.getParent()).setSelect(true);
		((EditorPage)picture.getParent()).fireStateChanged();
	}

	/**
	 * On a proof book page, sets the caption linked to this picture to the file name of the
	 * picture's current image. Other pages, or pictures with no caption, are left as they are.
	 */
	private void handleProofBookImage()
	{
		EditorPage page = window.getUIContext().getPageContainer().getCurrentPage();
		if(!(page instanceof ProofBookEditorPage))
			return;

		// do changing of the extra caption for proof book
		PageLayoutGrid grid = ((ProofBookEditorPage)page).getLayoutGrid();
		CaptionText caption = grid.getCaptionForPicture(picture);
		if(caption != null)
		{
			caption.getData().getDocument().replaceText(ImageUtils.getFileName(picture.getImagePath()));
		}
	}

	public boolean canUndo()
	{
		return true;
	}
	
	public void undoIt()
	{
		logUndo();
		
		if(useEffects)
		{
			ImagEffect.registerImageEffect(picture);
		}
		
		// Puts back the path and color operations captured by the last addImage, then refreshes
		// the proof book caption from that restored path.
		picture.formatPicture(savedImage, saveColorOps);
		

		handleProofBookImage();


		((EditorPage)picture.getParent()).getDrawingPanel().repaint();
		((EditorPage)picture.getParent()).getDrawingPanel().fireUndoEvent();
		
		window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		((BaseDrawingPanel)picture.getParent()).setSelect(true);
		((EditorPage)picture.getParent()).fireStateChanged();
	}
	
	/**
	 * Retargets the command at the given picture, then redoes the change on it.
	 */
	public void redoIt(PictureImage thePicture)
	{
		picture = thePicture;
		redoIt();
	}
	
	public void redoIt()
	{
		logRedo();
		addImage();
		((EditorPage)picture.getParent()).getDrawingPanel().fireUndoEvent();

	}
	
	/**
	 * Releases the window, picture, files and color operations held for undo and redo.
	 */
	public void commit()
	{
		super.commit();
		window = null;
		picture = null;
		image = null;
		savedImage = null;
        saveColorOps = null;
	}
	
	public SimpleCommand copy()
	{
		return new ImageAddCommand(this);
	}


}
