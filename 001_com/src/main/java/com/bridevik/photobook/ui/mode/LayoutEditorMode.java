/*
 * Layout editing mode, entered on top of another mode and left through a return button that asks
 * ModeController for the previous mode. setup builds a LayoutEditor, registers it with the UI
 * context, and wires it to the layouts browser, to book items and to layout-list selection. It
 * also prepares a Blinds guard over the book browse panel. switchTo disables the book-level
 * commands and eight bottom tabs, raises the blinds and hides the picture controls. tearDown
 * reverses the listener, tab and blinds changes, while save and restore do nothing.
 */
package com.bridevik.photobook.ui.mode;

import com.bridevik.Messages;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.common.Blinds;
import com.bridevik.platform.ApplicationSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class LayoutEditorMode extends AppMode {

	/**
	 * A new editor is created in setup and acts as both a book-item listener and a list-selection
	 * listener, so tearDown must remove both registrations.
	 */
	LayoutEditor editor = null ;
	Blinds blinds = null ;
	MainWindow window = null ;
	
	public LayoutEditorMode() {
		super();
		id = LayoutEditorMode.LAYOUT_EDITOR ;
	}

	/**
	 * controller is final because the return button's anonymous listener captures it, and clicking
	 * that button is how this mode is left, through restorePreviousMode.
	 */
	void setup(final ModeController controller, MainWindow window) {
		
		this.window = window ;
		
		editor = new LayoutEditor(window);
		// The editor is registered with the UI context so that other code, including tearDown, can
		// reach it through getLayoutEditor.
		window.getUIContext().registerLayoutEditor(editor);
		editor.setBrowser(window.getUIContext().getLayoutsPanel().getController());
		window.getUIContext().getBookEditor().addBookItemListener(editor);

		window.getUIContext().getLayoutsPanel().getList().addListSelectionListener(editor);
		
		// The blinds guard the book browse panel while this mode is active; switchTo activates
		// them and tearDown deactivates them.
		blinds = new Blinds() ;
		blinds.setGuarded( window.getUIContext().getTopPanel().getBrowseBookPanel());
		
		JButton control = new JButton(Messages.getString("RETURN_TO_BOOK")) ; //$NON-NLS-1$
		// The icon is loaded by absolute path from a file in the application resource folder.
		control.setIcon(new ImageIcon(new File(
		        ApplicationSupport.getResourceFolder(),
		        "arrow_undo.png").getAbsolutePath()));
		control.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// restorePreviousMode saves and tears down this mode and then calls
						// restore on the previous mode, not its switchTo.
						controller.restorePreviousMode();						
					}
				}
		);
		blinds.setControl(control);
			
	}
	
	void switchTo() {		
		// markForSave(false) clears the dirty flag here, and BookEditorMode has already stored its
		// own flag in save and applies it again in restore.
		this.updateCommandContext();
		window.markForSave(false);
		window.getCommandContext().refreshUndoHandler();
		
		// Eight tabs are disabled by index, and tearDown re-enables the same indices, so the two
		// lists must be kept in step.
		window.getUIContext().getBottomPanel().getTabs().disableTab(1) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(2) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(9) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(11) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(5) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(3) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(4) ;
		window.getUIContext().getBottomPanel().getTabs().disableTab(6) ;
		
		blinds.activate() ;
		
		// Zoom is forced to fit and navigation is disabled, and the book mode's saved zoom and
		// navigation state come back through its restore.
		window.getUIContext().getCommonUIContext().getPageZoomController().fitToView();
		window.getUIContext().getCommonUIContext().getNavigationController().disable();
			
		window.getUIContext().getPictureEditor().hideControls();	
		
	}

	/**
	 * This function is a no-op as the layout mode will be
	 * left by returning to the other pre-existing mode
	 */
	void save() {
	}
	
	/**
	 * This function is a no-op for the same reason as
	 * for the save.
	 */
	void restore() {
	}

	/**
	 * Command states are left as they are here, and the returning book mode enables its saved
	 * command set again in restore.
	 */
	void tearDown() {
		blinds.deactivate();
		window.getUIContext().getBookEditor().removeBookItemListener(editor);
		window.getUIContext().getLayoutsPanel().getList().removeListSelectionListener(editor);
		window.getUIContext().getBottomPanel().getTabs().enableTab(1) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(2) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(9) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(11) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(5) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(3) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(4) ;
		window.getUIContext().getBottomPanel().getTabs().enableTab(6) ;
						
		window.getUIContext().getEditorsPanel().clear();
		// The layout is cleared through the UI context's registered editor, which is the one setup
		// registered.
		window.getUIContext().getLayoutEditor().setLayout(null);		
		window.getUIContext().getPictureEditor().hideControls();		
	}

	/**
	 * Updates the current status of the command context
	 * 
	 */
	private void updateCommandContext(){
		// Most book, file and page-structure commands are switched off while a layout is being
		// edited.
		window.getCommandContext().getBookNewCommand().setEnabled(false) ;

		window.getCommandContext().getEasyWizardCommand().setEnabled(false) ;

		window.getCommandContext().getBookOpenCommand().setEnabled(false) ;

		window.getCommandContext().getBookDeleteCommand().setEnabled(false) ;

		window.getCommandContext().getExitCommand().setEnabled(false) ;

		window.getCommandContext().getBookCloseCommand().setEnabled(false) ;

		window.getCommandContext().getBookSaveCommand().setEnabled(false) ;

		window.getCommandContext().getBookSaveAsCommand().setEnabled(false) ;
		
		window.getCommandContext().getPageSaveAsLayoutCommand().setEnabled(false);

		window.getCommandContext().getPageSetup().setEnabled(false) ;
		
		window.getCommandContext().getBookPrintCommand().setEnabled(false) ;

		window.getCommandContext().getBookExportAsPDFCommand().setEnabled(false) ;
		
		window.getCommandContext().getBookExportAsJPEGCommand().setEnabled(false) ;

		window.getCommandContext().getBookShareCommand().setEnabled(false) ;

		window.getCommandContext().getValidateBookAction().setEnabled(false) ;

		window.getCommandContext().getBookSendToPrintCommand().setEnabled(false) ;

		window.getCommandContext().getBookChangeCommand().setEnabled(false) ;

		window.getCommandContext().getBookAutofillCommand().setEnabled(false) ;
		
		window.getCommandContext().getEnhanceAllImages().setEnabled(false);

		window.getCommandContext().getEnhanceRemoveAllImages().setEnabled(false);
		
		window.getCommandContext().getPageDeleteCommand().setEnabled(false) ;

		window.getCommandContext().getPageInsertCommand().setEnabled(false) ;

		window.getCommandContext().getPageAppendCommand().setEnabled(false) ;
		
		// Unlike the surrounding book and page commands, clearing the page and adding captions or
		// pictures stay enabled.
		window.getCommandContext().getPageClearCommand().setEnabled(true);

		window.getCommandContext().getPageRemoveBackgroundCommand().setEnabled(false) ;
		
		window.getCommandContext().getPageRemoveBackgroundOverlayCommand().setEnabled(false) ;
		
		window.getCommandContext().getCaptionAddCommand().setEnabled(true) ;
		
		window.getCommandContext().getPictureAddHorizontalCommand().setEnabled(true) ;

		window.getCommandContext().getPictureAddVerticalCommand().setEnabled(true) ;

		PictureEditor picEditor = window.getUIContext().getPictureEditor();

		// Item commands follow the picture editor's state when switchTo runs: copy, cut, duplicate
		// and the four stacking moves need at least one page item.
		boolean hasItems = picEditor.hasPageItems();
		window.getCommandContext().getItemCopyCommand().setEnabled(hasItems) ;

		window.getCommandContext().getItemCutCommand().setEnabled(hasItems) ;

		window.getCommandContext().getDuplicateObjectCommand().setEnabled(hasItems);

		window.getCommandContext().getPictureMoveBFCommand().setEnabled(hasItems) ;
		
		window.getCommandContext().getPictureMoveBTFCommand().setEnabled(hasItems) ;
		
		window.getCommandContext().getPictureMoveSBCommand().setEnabled(hasItems) ;

		window.getCommandContext().getPictureMoveSTBCommand().setEnabled(hasItems) ;

		boolean hasRemovableItems = picEditor.hasRemovableItems();
		window.getCommandContext().getItemRemoveCommand().setEnabled(hasItems && hasRemovableItems) ;


		// Alignment needs two or more active items; for example, one selected item gives a size of
		// 1, so alignment is off while position-and-size is on if there are items.
		boolean multiSelection = (picEditor.getActiveItems().size() > 1);

		window.getCommandContext().getItemAlignLCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getItemAlignRCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getItemAlignHCCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getItemAlignTCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getItemAlignBCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getItemAlignVCCommand().setEnabled(multiSelection);
		
		window.getCommandContext().getShowPositionAndSize().setEnabled(hasItems && (!multiSelection));

		
		window.getCommandContext().getImageRemoveCommand().setEnabled(false) ;

		window.getCommandContext().getPictureRemoveBorderCommand().setEnabled(false) ;
		
		window.getCommandContext().getInvokeEditText().setEnabled(false) ;

		boolean hasHomogeneousItems = picEditor.hasHomogeneousItems();
		window.getCommandContext().getFormatSelected().setEnabled(hasItems && hasHomogeneousItems);

		window.getCommandContext().getSpreadPageDisplay().setEnabled(false) ;

		window.getCommandContext().getSinglePageDisplay().setEnabled(false) ;		
		
	}
	
}
