/*
 * Builds and owns the user actions of the photo book window, keeps them in one shared list, and
 * lets callers switch them off and back on as a group. The constructor creates each action with a
 * localized label and the main window, sets its starting enabled state, sometimes an icon or a
 * mode value, and appends it to the list. disableActiveCommands takes a snapshot of the actions
 * that are enabled, turns them off and clears the activity flag. enableCommands re-enables the
 * actions of whatever vector it is handed, so passing back that snapshot restores the earlier
 * state. Undo and redo share one UndoManager set through setUndoHandler, and setActivityEnabled
 * and disableActiveCommands call the picture controller's updateState without a null check, so a
 * controller must be registered first.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.action.EnhanceAllImages;
import com.bridevik.photobook.command.action.EnhanceRemoveAllImages;
import com.bridevik.photobook.command.action.FormatSelected;
import com.bridevik.photobook.command.action.InvokeEditText;
import com.bridevik.photobook.command.action.PageSetup;
import com.bridevik.photobook.command.action.ShowBookThemeDialog;
import com.bridevik.photobook.command.action.ShowPositionAndSizeDialog;
import com.bridevik.photobook.command.action.ShowProofBookGridDialog;
import com.bridevik.photobook.command.action.SwitchBookDisplay;
import com.bridevik.photobook.command.action.ValidateBook;
import com.bridevik.photobook.command.event.BookCreateProofCommand;
import com.bridevik.photobook.editor.PictureEditorController;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Receives ChangeEvents from the actions that register it (close, new, open, the two wizards, undo
 * and redo), but reacts only when the source is a CommandUndoRedo.
 */
public class CommandContext implements ChangeListener {
    /**
     * Stays null until setUndoHandler; undo and redo receive this same instance.
     */
    private UndoManager undoHandler = null;
    /**
     * Starts true. disableActiveCommands sets it false, while enableCommands with a non-null
     * vector and setActivityEnabled set it again; the picture controller is told through
     * updateState after those writes, except in enableCommands when no controller is registered.
     */
    private boolean activityEnabled = true;
    
    /**
     * Null until registerPictureController. Like the action fields below it is package-private, so
     * classes in this package can read it directly.
     */
    PictureEditorController pictureController;

    /**
     * Each action field is assigned once, in init, and is not replaced afterwards; the getters
     * below hand out these same instances.
     */
    BookCloseCommand bookCloseCommand;
    BookNewCommand bookNewCommand;
    BookOpenCommand bookOpenCommand;
    BookSaveCommand bookSaveCommand;
    BookSaveAsCommand bookSaveAsCommand;
    BookAutofillCommand bookAutofillCommand;
    BookDeleteCommand bookDeleteCommand;
    BookCreateVDPPackageCommand bookCreateVDPPackageCommand;
    BookSendToPrintCommand bookSendToPrintCommand;
    BookPrintCommand bookPrintCommand;
    BookExportAsPDFCommand bookExportAsPDFCommand;
    BookExportAsJPEGCommand bookExportAsJPEGCommand;
    ProjectExportCommand projectExportCommand;
    ProjectImportCommand projectImportCommand;
    BookShareCommand bookShareCommand;
    BookCreateProofCommand bookExportAsProofCommand;
    BookChangeCommand bookChangeCommand;
    ValidateBook validateBookAction;
    InvokeEasyWizardCommand invokeWizardCommand;
    InvokeProofBookWizardCommand invokeProofBookWizardCommand;
    PageSetup pageSetup;
    
    PageNewCommand pageInsertCommand;
    PageNewCommand pageAppendCommand;
    PageClearCommand pageClearCommand;
    PageDeleteCommand pageDeleteCommand;
    PageMoveCommand pageMoveCommand;
    PageAddBackgroundCommand pageAddBackgroundCommand;
    PageAddDraggedImageCommand pageAddDraggedImageCommand;
    PageRemoveBackgroundCommand pageRemoveBackgroundCommand;
    PageRemoveBackgroundOverlayCommand pageRemoveBackgroundOverlayCommand;
    PageLayoutCommand pageLayoutCommand;
    PageSaveAsLayoutCommand pageSaveAsLayoutCommand;

    PictureAddCommand pictureAddSquareCommand;
    PictureAddCommand pictureAddHorizontalCommand;
    PictureAddCommand pictureAddVerticalCommand;
    ItemRemoveCommand itemRemoveCommand;

    ItemCutCommand itemCutCommand;
    ItemCopyCommand itemCopyCommand;
    ItemPasteCommand itemPasteCommand;
    PictureSetBorderCommand pictureSetBorderCommand;
    PictureRemoveBorderCommand pictureRemoveBorderCommand;
    PictureRemoveBorderCommand pictureRemoveOuterBorderCommand;
    PictureRemoveBorderCommand pictureRemoveShapeCommand;

    PictureMoveLayerCommand pictureMoveBTFCommand;
    PictureMoveLayerCommand pictureMoveSTBCommand;
    PictureMoveLayerCommand pictureMoveBFCommand;
    PictureMoveLayerCommand pictureMoveSBCommand;

    ItemAlignCommand itemAlignLCommand;
    ItemAlignCommand itemAlignRCommand;
    ItemAlignCommand itemAlignTCommand;
    ItemAlignCommand itemAlignBCommand;
    ItemAlignCommand itemAlignVCCommand;
    ItemAlignCommand itemAlignHCCommand;

    ItemAlignToPageCommand itemAlignToPageCenterCommand;
    ItemAlignToPageCommand itemAlignToPageHCenterCommand;
    ItemAlignToPageCommand itemAlignToPageVCenterCommand;

    PictureFitFrameCommand pictureFitFrameCommand;
    DropShadowCommand dropShadowCommand;

    InvokeEditText invokeEditText;
    CaptionAddCommand captionAddCommand;
    CaptionFormatCommand captionFormatCommand;
    CaptionEditCommand captionEditCommand;

    FormatSelected formatSelected;
    DuplicateCommand duplicateObjectCommand;

    ImageAddCommand imageAddCommand;
    ImageRemoveCommand imageRemoveCommand;
    EnhanceAllImages enhanceAllImages;
    EnhanceRemoveAllImages enhanceRemoveAllImages;

    TemplateApplyCommand templateApplyCommand;
    TemplateSaveCommand templateSaveCommand;

    ApplyToAllBorderCommand applyToAllBorderCommand;
    ApplyToAllCaptionFormatCommand applyToAllCaptionFormatCommand;
    ApplyToAllDropShadowCommand applyToAllDropShadowCommand;

    ExitCommand exitCommand;

    UndoCommand undoCommand;
    RedoCommand redoCommand;

    SwitchBookDisplay singlePageDisplay;
    SwitchBookDisplay spreadPageDisplay;

    ShowPositionAndSizeDialog showPositionAndSize;
    ShowBookThemeDialog showBookThemeDialog;
    ShowProofBookGridDialog showProofBookGridDialog;
    
    /**
     * Every action built in init, in creation order. getActiveCommands scans only this list, so an
     * action that is not added here is never touched by the group disable and enable.
     */
    private Vector<AbstractAction> commands = new Vector<AbstractAction>(); 

    /**
     * Every action field is set before the constructor returns; the picture controller and the
     * undo manager are not, and must be supplied through their own methods.
     */
    public CommandContext(MainWindow window) {
        init(window);
    }

    /**
     * Each block follows the same order: construct with the localized label and usually the
     * window, set the starting enabled state, optionally register this listener, set an icon or a
     * mode value, then append to the list. Almost all actions start disabled; project export and
     * import and the dragged image action are set enabled here, and the VDP action takes its state
     * from PrivateLabelManager.supportsVDP().
     */
    private void init(MainWindow window) {
        // The close action gets no icon; only the blocks that call setCommandIcons receive one.
        bookCloseCommand = new BookCloseCommand(Messages.getString("COMMAND_NAME_BOOK_CLOSE"), window);
        bookCloseCommand.setEnabled(false);
        // Registering this context means a ChangeEvent from the close action reaches stateChanged,
        // which ignores it unless the source is a CommandUndoRedo.
        bookCloseCommand.addChangeListener(this);
        commands.add(bookCloseCommand);
        
        bookNewCommand = new BookNewCommand(Messages.getString("COMMAND_NAME_BOOK_NEW"), window);
        bookNewCommand.setEnabled(false);
        bookNewCommand.addChangeListener(this);
        // The icon is looked up by file name through setCommandIcons and stored next to the text
        // label, which stays in place.
        setCommandIcons(bookNewCommand, "book_add.png");
        commands.add(bookNewCommand);
        
        invokeWizardCommand = new InvokeEasyWizardCommand(Messages.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"), window);
        invokeWizardCommand.setEnabled(false);
        invokeWizardCommand.addChangeListener(this);
        setCommandIcons(invokeWizardCommand, "wand.png");
        commands.add(invokeWizardCommand);

        invokeProofBookWizardCommand = new InvokeProofBookWizardCommand(Messages.getString("COMMAND_NAME_INVOKE_PROOFBOOK_WIZARD"), window);
        invokeProofBookWizardCommand.setEnabled(false);
        invokeProofBookWizardCommand.addChangeListener(this);
        // Both wizard actions use the same icon file.
        setCommandIcons(invokeProofBookWizardCommand, "wand.png");
        commands.add(invokeProofBookWizardCommand);


        bookOpenCommand = new BookOpenCommand(Messages.getString("COMMAND_NAME_BOOK_OPEN"), window);
        bookOpenCommand.setEnabled(false);
        bookOpenCommand.addChangeListener(this);
        setCommandIcons(bookOpenCommand, "book_edit.png");
        commands.add(bookOpenCommand);
        
        // From save onward, none of the actions registers this context as a change listener, apart
        // from undo and redo further down.
        bookSaveCommand = new BookSaveCommand(Messages.getString("COMMAND_NAME_BOOK_SAVE"), window);
        bookSaveCommand.setEnabled(false);
        setCommandIcons(bookSaveCommand, "save.png");
        commands.add(bookSaveCommand);
        
        bookSaveAsCommand = new BookSaveAsCommand(Messages.getString("COMMAND_NAME_BOOK_SAVE_AS"), window);
        bookSaveAsCommand.setEnabled(false);
        commands.add(bookSaveAsCommand);
        
        bookDeleteCommand = new BookDeleteCommand(Messages.getString("COMMAND_NAME_BOOK_DELETE"), window);
        bookDeleteCommand.setEnabled(false);
        commands.add(bookDeleteCommand);
        
        bookAutofillCommand = new BookAutofillCommand(Messages.getString("COMMAND_NAME_DISTRIBUTE_PICTURES"), window);
        setCommandIcons(bookAutofillCommand, "distributePics.png");
        bookAutofillCommand.setEnabled(false);
        commands.add(bookAutofillCommand);
        
        // The label is the literal "VDP" rather than a message bundle string, and the enabled
        // state is read once, here, from PrivateLabelManager.supportsVDP().
        bookCreateVDPPackageCommand = new BookCreateVDPPackageCommand("VDP", window);
        bookCreateVDPPackageCommand.setEnabled(PrivateLabelManager.supportsVDP());
        commands.add(bookCreateVDPPackageCommand);
        
        // The label comes from PrivateLabelManager instead of the message bundle.
        bookSendToPrintCommand = new BookSendToPrintCommand(PrivateLabelManager.getSendToText(), window);
        setCommandIcons(bookSendToPrintCommand, "bullet_go_menu.png");
        bookSendToPrintCommand.setEnabled(false);
        commands.add(bookSendToPrintCommand);

        bookPrintCommand = new BookPrintCommand(Messages.getString("COMMAND_NAME_BOOK_PRINT"), window);
        setCommandIcons(bookPrintCommand, "printer.png");
        bookPrintCommand.setEnabled(false);
        commands.add(bookPrintCommand);
        
        bookExportAsPDFCommand = new BookExportAsPDFCommand(Messages.getString("COMMAND_NAME_BOOK_EXPORT_PDF"), window);
        bookExportAsPDFCommand.setEnabled(false);
        commands.add(bookExportAsPDFCommand);
        
        bookExportAsJPEGCommand = new BookExportAsJPEGCommand(Messages.getString("COMMAND_NAME_BOOK_EXPORT_JPEG"), window);
        bookExportAsJPEGCommand.setEnabled(false);
        commands.add(bookExportAsJPEGCommand);
        
        // Project export and import start enabled, unlike the book actions around them, so they
        // appear in the first snapshot taken by disableActiveCommands.
        projectExportCommand = new ProjectExportCommand(Messages.getString("COMMAND_NAME_BOOK_EXPORT"), window);
        projectExportCommand.setEnabled(true);
        commands.add(projectExportCommand);
        
        projectImportCommand = new ProjectImportCommand(Messages.getString("COMMAND_NAME_BOOK_IMPORT"), window);
        projectImportCommand.setEnabled(true);
        commands.add(projectImportCommand);

        bookShareCommand = new BookShareCommand(Messages.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"), window);
        setCommandIcons(bookShareCommand, "shareOnline.png");
        bookShareCommand.setEnabled(false);
        commands.add(bookShareCommand);
        
        // The field named bookExportAsProofCommand holds a BookCreateProofCommand and is handed
        // out by getCreateProofCommand.
        bookExportAsProofCommand = new BookCreateProofCommand(Messages.getString("COMMAND_NAME_BOOK_EXPORT_PROOF"), window);
        bookExportAsProofCommand.setEnabled(false);
        commands.add(bookExportAsProofCommand);

        bookChangeCommand = new BookChangeCommand(Messages.getString("COMMAND_NAME_BOOK_CHANGE"), window);
        bookChangeCommand.setEnabled(false);
        commands.add(bookChangeCommand);

        // The label is read from the UI settings object returned by BridevikUtils rather than from
        // Messages.
        validateBookAction = new ValidateBook(BridevikUtils.getUISettings().getPreflightButtonName(), window);
        validateBookAction.setEnabled(false);
        commands.add(validateBookAction);

        // PageSetup is built from its label alone, without the main window.
        pageSetup = new PageSetup(Messages.getString("MENU_PAGE_SETUP"));
        pageSetup.setEnabled(false);
        commands.add(pageSetup);
        
        pageClearCommand = new PageClearCommand(Messages.getString("COMMAND_NAME_PAGE_CLEAR"), window);
        pageClearCommand.setEnabled(false);
        commands.add(pageClearCommand);

        pageDeleteCommand = new PageDeleteCommand(Messages.getString("COMMAND_NAME_PAGE_DELETE"), window);
        pageDeleteCommand.setEnabled(false);
        commands.add(pageDeleteCommand);
        
        // Insert and append are two instances of PageNewCommand; only the insert instance calls
        // setAppend(false), and the append instance keeps whatever default the class gives it.
        pageInsertCommand = new PageNewCommand(Messages.getString("COMMAND_NAME_PAGE_INSERT"), window);
        pageInsertCommand.setEnabled(false);
        pageInsertCommand.setAppend(false);
        commands.add(pageInsertCommand);
        
        pageAppendCommand = new PageNewCommand(Messages.getString("COMMAND_NAME_PAGE_APPEND"), window);
        pageAppendCommand.setEnabled(false);
        commands.add(pageAppendCommand);
        
        pageMoveCommand = new PageMoveCommand(Messages.getString("COMMAND_NAME_PAGE_MOVE"), window);
        pageMoveCommand.setEnabled(false);
        commands.add(pageMoveCommand);
        
        pageAddBackgroundCommand = new PageAddBackgroundCommand(Messages.getString("COMMAND_NAME_BACKGROUND_ADD"), window);
        pageAddBackgroundCommand.setEnabled(false);
        commands.add(pageAddBackgroundCommand);
        
        // The dragged image action starts enabled, so it is also part of the first snapshot taken
        // by disableActiveCommands.
        pageAddDraggedImageCommand = new PageAddDraggedImageCommand(Messages.getString("PICTURE_ADD"), window);
        pageAddDraggedImageCommand.setEnabled(true);
        commands.add(pageAddDraggedImageCommand);
        
        pageRemoveBackgroundCommand = new PageRemoveBackgroundCommand(Messages.getString("COMMAND_NAME_BACKGROUND_REMOVE"), window);
        pageRemoveBackgroundCommand.setEnabled(false);
        commands.add(pageRemoveBackgroundCommand);
        
        pageRemoveBackgroundOverlayCommand = new PageRemoveBackgroundOverlayCommand(Messages.getString("COMMAND_NAME_BACKGROUND_OVERLAY_REMOVE"), window);
        pageRemoveBackgroundOverlayCommand.setEnabled(false);
        commands.add(pageRemoveBackgroundOverlayCommand);

        pageLayoutCommand = new PageLayoutCommand(Messages.getString("COMMAND_NAME_PAGE_LAYOUT"), window);
        pageLayoutCommand.setEnabled(false);
        commands.add(pageLayoutCommand);
        
        // The icon and the enabled state are separate action properties, so setting the icon
        // before disabling has the same effect as the reverse order.
        pageSaveAsLayoutCommand = new PageSaveAsLayoutCommand(Messages.getString("PAGE_SAVE_AS_LAYOUT"), window);
        setCommandIcons(pageSaveAsLayoutCommand, "page_save_as_layout.png");
        pageSaveAsLayoutCommand.setEnabled(false);
        commands.add(pageSaveAsLayoutCommand);

        // The three picture actions share one class and differ only in label and in the integer
        // passed to the constructor (3, 2 and 1 here); that value is handed on unchanged.
        pictureAddSquareCommand = new PictureAddCommand(Messages.getString("CURSOR_PICTURE_NEW_TOOLTIP"), 3, window);
        pictureAddSquareCommand.setEnabled(false);
        commands.add(pictureAddSquareCommand);
        
        pictureAddHorizontalCommand = new PictureAddCommand(Messages.getString("COMMAND_NAME_PICTURE_NEW_LANDSCAPE"), 2, window);
        pictureAddHorizontalCommand.setEnabled(false);
        commands.add(pictureAddHorizontalCommand);
        
        pictureAddVerticalCommand = new PictureAddCommand(Messages.getString("COMMAND_NAME_PICTURE_NEW_PORTRAIT"), 1, window);
        pictureAddVerticalCommand.setEnabled(false);
        commands.add(pictureAddVerticalCommand);

        itemRemoveCommand = new ItemRemoveCommand(Messages.getString("COMMAND_NAME_PICTURE_DELETE"), window);
        itemRemoveCommand.setEnabled(false);
        commands.add(itemRemoveCommand);

        itemCutCommand = new ItemCutCommand(Messages.getString("MENU_CUT"), window);
        itemCutCommand.setEnabled(false);
        commands.add(itemCutCommand);

        itemCopyCommand = new ItemCopyCommand(Messages.getString("MENU_COPY"), window);
        itemCopyCommand.setEnabled(false);
        commands.add(itemCopyCommand);

        itemPasteCommand = new ItemPasteCommand(Messages.getString("MENU_PASTE"), window);
        itemPasteCommand.setEnabled(false);
        // The paste action is added as a FlavorListener on the application clipboard, so it
        // receives a FlavorEvent whenever the set of data flavors available there changes. It is
        // the only action here that is attached to the clipboard.
        PhotoBookApp.getClipboard().addFlavorListener(itemPasteCommand);
        commands.add(itemPasteCommand);

        pictureSetBorderCommand = new PictureSetBorderCommand(Messages.getString("COMMAND_NAME_BORDER_SET"), window);
        pictureSetBorderCommand.setEnabled(false);
        commands.add(pictureSetBorderCommand);
        
        // Three PictureRemoveBorderCommand instances share one class; this first one keeps the
        // default operation, and the next two call setOperation with 1 and 2.
        pictureRemoveBorderCommand = new PictureRemoveBorderCommand(Messages.getString("COMMAND_NAME_BORDER_REMOVE"), window);
        pictureRemoveBorderCommand.setEnabled(false);
        commands.add(pictureRemoveBorderCommand);

        pictureRemoveOuterBorderCommand = new PictureRemoveBorderCommand(Messages.getString("COMMAND_NAME_BORDER_REMOVE_OUTER"), window);
        pictureRemoveOuterBorderCommand.setOperation(1);
        pictureRemoveOuterBorderCommand.setEnabled(false);
        commands.add(pictureRemoveOuterBorderCommand);

        pictureRemoveShapeCommand = new PictureRemoveBorderCommand(Messages.getString("COMMAND_NAME_SHAPE_REMOVE"), window);
        pictureRemoveShapeCommand.setOperation(2);
        pictureRemoveShapeCommand.setEnabled(false);
        commands.add(pictureRemoveShapeCommand);

        // The four layer actions share one class and differ only in the value given to
        // setMovement: -1000, 1000, -1 and 1, which form two pairs of opposite sign and different
        // size.
        pictureMoveBTFCommand = new PictureMoveLayerCommand(Messages.getString("COMMAND_NAME_LAYER_TO_FRONT"), window);
        pictureMoveBTFCommand.setMovement(-1000);
        pictureMoveBTFCommand.setEnabled(false);
        setCommandIcons(pictureMoveBTFCommand, "shape_move_front.png");
        commands.add(pictureMoveBTFCommand);

        pictureMoveSTBCommand = new PictureMoveLayerCommand(Messages.getString("COMMAND_NAME_LAYER_TO_BACK"), window);
        pictureMoveSTBCommand.setMovement(1000);
        pictureMoveSTBCommand.setEnabled(false);
        setCommandIcons(pictureMoveSTBCommand, "shape_move_back.png");
        commands.add(pictureMoveSTBCommand);

        pictureMoveBFCommand = new PictureMoveLayerCommand(Messages.getString("COMMAND_NAME_LAYER_FORWARD"), window);
        pictureMoveBFCommand.setMovement(-1);
        pictureMoveBFCommand.setEnabled(false);
        setCommandIcons(pictureMoveBFCommand, "shape_move_forwards.png");
        commands.add(pictureMoveBFCommand);

        pictureMoveSBCommand = new PictureMoveLayerCommand(Messages.getString("COMMAND_NAME_LAYER_BACKWARD"), window);
        pictureMoveSBCommand.setMovement(1);
        pictureMoveSBCommand.setEnabled(false);
        setCommandIcons(pictureMoveSBCommand, "shape_move_backwards.png");
        commands.add(pictureMoveSBCommand);

        // Six ItemAlignCommand instances each get a distinct alignment value from 1 to 6. The
        // creation order (L, R, HC, T, B, VC) does not follow those values, so find an action's
        // value by reading its setAlignment call, not by its position in this list.
        itemAlignLCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_LEFT"), window);
        itemAlignLCommand.setAlignment(1);
        itemAlignLCommand.setEnabled(false);
        setCommandIcons(itemAlignLCommand, "shape_align_left.png");
        commands.add(itemAlignLCommand);

        itemAlignRCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_RIGHT"), window);
        itemAlignRCommand.setAlignment(2);
        itemAlignRCommand.setEnabled(false);
        setCommandIcons(itemAlignRCommand, "shape_align_right.png");
        commands.add(itemAlignRCommand);

        itemAlignHCCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_HORIZONTAL_CENTER"), window);
        itemAlignHCCommand.setAlignment(6);
        itemAlignHCCommand.setEnabled(false);
        setCommandIcons(itemAlignHCCommand, "shape_align_hor_center.png");
        commands.add(itemAlignHCCommand);

        itemAlignTCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_TOP"), window);
        itemAlignTCommand.setAlignment(4);
        itemAlignTCommand.setEnabled(false);
        setCommandIcons(itemAlignTCommand, "shape_align_top.png");
        commands.add(itemAlignTCommand);
        
        itemAlignBCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_BOTTOM"), window);
        itemAlignBCommand.setAlignment(5);
        itemAlignBCommand.setEnabled(false);
        setCommandIcons(itemAlignBCommand, "shape_align_bottom.png");
        commands.add(itemAlignBCommand);
        
        itemAlignVCCommand = new ItemAlignCommand(Messages.getString("COMMAND_NAME_ALIGN_VERTICAL_CENTER"), window);
        itemAlignVCCommand.setAlignment(3);
        itemAlignVCCommand.setEnabled(false);
        setCommandIcons(itemAlignVCCommand, "shape_align_vert_center.png");
        commands.add(itemAlignVCCommand);

        // The three page alignment actions pass 0, 1 and 2 to ItemAlignToPageCommand.setAlignment,
        // a different class from the item alignment actions above.
        itemAlignToPageCenterCommand = new ItemAlignToPageCommand(Messages.getString("COMMAND_NAME_ALIGN_PAGE_CENTER"), window);
        itemAlignToPageCenterCommand.setAlignment(0);
        itemAlignToPageCenterCommand.setEnabled(false);
        setCommandIcons(itemAlignToPageCenterCommand, "shape_align_center_page.png");
        commands.add(itemAlignToPageCenterCommand);

        itemAlignToPageHCenterCommand = new ItemAlignToPageCommand(Messages.getString("COMMAND_NAME_ALIGN_PAGE_HORIZONTAL_CENTER"), window);
        itemAlignToPageHCenterCommand.setAlignment(1);
        itemAlignToPageHCenterCommand.setEnabled(false);
        setCommandIcons(itemAlignToPageHCenterCommand, "shape_align_hor_center_page.png");
        commands.add(itemAlignToPageHCenterCommand);

        itemAlignToPageVCenterCommand = new ItemAlignToPageCommand(Messages.getString("COMMAND_NAME_ALIGN_PAGE_VERTICAL_CENTER"), window);
        itemAlignToPageVCenterCommand.setAlignment(2);
        itemAlignToPageVCenterCommand.setEnabled(false);
        setCommandIcons(itemAlignToPageVCenterCommand, "shape_align_vert_center_page.png");
        commands.add(itemAlignToPageVCenterCommand);
        
        pictureFitFrameCommand = new PictureFitFrameCommand(Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME"), window);
        pictureFitFrameCommand.setEnabled(false);
        setCommandIcons(pictureFitFrameCommand, "fitFrame.png");
        commands.add(pictureFitFrameCommand);
        
        dropShadowCommand = new DropShadowCommand(Messages.getString("COMMAND_NAME_DROP_SHADOW"), window);
        dropShadowCommand.setEnabled(false);
        setCommandIcons(dropShadowCommand, "drop_shadow.png");
        commands.add(dropShadowCommand);

        invokeEditText = new InvokeEditText(Messages.getString("COMMAND_NAME_INVOKE_EDIT_TEXT"), window);
        invokeEditText.setEnabled(false);
        commands.add(invokeEditText);
        
        captionAddCommand = new CaptionAddCommand(Messages.getString("COMMAND_NAME_CAPTION_NEW"), window);
        captionAddCommand.setEnabled(false);
        commands.add(captionAddCommand);
        
        captionFormatCommand = new CaptionFormatCommand(Messages.getString("COMMAND_NAME_CAPTION_FORMAT"), window);
        captionFormatCommand.setEnabled(false);
        commands.add(captionFormatCommand);
        
        captionEditCommand = new CaptionEditCommand(Messages.getString("COMMAND_NAME_CAPTION_EDIT"), window);
        captionEditCommand.setEnabled(false);
        commands.add(captionEditCommand);
        
        formatSelected = new FormatSelected(Messages.getString("COMMAND_NAME_FORMAT_SELECTED"), window);
        formatSelected.setEnabled(false);
        commands.add(formatSelected);
        
        duplicateObjectCommand = new DuplicateCommand(Messages.getString("COMMAND_NAME_DUPLICATE"), window);
        duplicateObjectCommand.setEnabled(false);
        commands.add(duplicateObjectCommand);
        
        imageAddCommand = new ImageAddCommand(Messages.getString("COMMAND_NAME_IMAGE_ADD"), window);
        imageAddCommand.setEnabled(false);
        commands.add(imageAddCommand);
        
        imageRemoveCommand = new ImageRemoveCommand(Messages.getString("COMMAND_NAME_IMAGE_REMOVE"), window);
        imageRemoveCommand.setEnabled(false);
        commands.add(imageRemoveCommand);
        
        enhanceAllImages = new EnhanceAllImages(Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_ALL"), window);
        enhanceAllImages.setEnabled(false);
        commands.add(enhanceAllImages);
        
        enhanceRemoveAllImages = new EnhanceRemoveAllImages(Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE_ALL"), window);
        enhanceRemoveAllImages.setEnabled(false);
        commands.add(enhanceRemoveAllImages);
        
        templateApplyCommand = new TemplateApplyCommand(Messages.getString("COMMAND_NAME_TEMPLATE_APPLY"), window);
        templateApplyCommand.setEnabled(false);
        commands.add(templateApplyCommand);
        
        templateSaveCommand = new TemplateSaveCommand(Messages.getString("COMMAND_NAME_TEMPLATE_SAVE"), window);
        templateSaveCommand.setEnabled(false);
        commands.add(templateSaveCommand);
        
        applyToAllBorderCommand = new ApplyToAllBorderCommand(Messages.getString("COMMAND_NAME_APPLY_BORDER_ALL"), window);
        applyToAllBorderCommand.setEnabled(false);
        commands.add(applyToAllBorderCommand);
                                                              
        applyToAllCaptionFormatCommand = new ApplyToAllCaptionFormatCommand(Messages.getString("COMMAND_NAME_APPLY_CAP_FORMAT_ALL"), window);
        applyToAllCaptionFormatCommand.setEnabled(false);
        commands.add(applyToAllCaptionFormatCommand);
                                                                      
        applyToAllDropShadowCommand = new ApplyToAllDropShadowCommand(Messages.getString("COMMAND_NAME_APPLY_DROPSHADOW_ALL"), window);
        applyToAllDropShadowCommand.setEnabled(false);
        commands.add(applyToAllDropShadowCommand);
        
        // Exit starts disabled like most actions, so it is not part of a snapshot from
        // disableActiveCommands unless something enables it first.
        exitCommand = new ExitCommand(Messages.getString("COMMAND_NAME_EXIT"), window);
        exitCommand.setEnabled(false);
        commands.add(exitCommand);
        
        // Undo and redo are built without the window and receive their UndoManager later through
        // setUndoHandler. This context listens to both, and so does the picture controller once
        // registerPictureController has run.
        undoCommand = new UndoCommand(Messages.getString("COMMAND_NAME_UNDO"));
        undoCommand.setEnabled(false);
        undoCommand.addChangeListener(this);
        commands.add(undoCommand);
        
        redoCommand = new RedoCommand(Messages.getString("COMMAND_NAME_REDO"));
        redoCommand.setEnabled(false);
        redoCommand.addChangeListener(this);
        commands.add(redoCommand);

        // Single page and facing pages are two instances of SwitchBookDisplay, told apart here
        // only by their labels.
        singlePageDisplay = new SwitchBookDisplay(Messages.getString("MENU_VIEW_SINGLE_PAGE"), window);
        singlePageDisplay.setEnabled(false);
        commands.add(singlePageDisplay);
        
        spreadPageDisplay = new SwitchBookDisplay(Messages.getString("MENU_VIEW_FACING_PAGES"), window);
        spreadPageDisplay.setEnabled(false);
        commands.add(spreadPageDisplay);
        
        showPositionAndSize = new ShowPositionAndSizeDialog(Messages.getString("POSITION_AND_SIZE"), window);
        showPositionAndSize.setEnabled(false);
        commands.add(showPositionAndSize);
        
        showBookThemeDialog = new ShowBookThemeDialog(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"), window);
        showBookThemeDialog.setEnabled(false);
        commands.add(showBookThemeDialog);
        
        showProofBookGridDialog = new ShowProofBookGridDialog(Messages.getString("COMMAND_NAME_CHANGE_PROOFBOOK_LAYOUT"), window);
        showProofBookGridDialog.setEnabled(false);
        commands.add(showProofBookGridDialog);
    }

	/**
	 * The getters return the instances created in init, not copies, so a caller that changes
	 * enabled state or other properties changes the same objects held in the list.
	 */
	public BookCloseCommand getBookCloseCommand() {
        return bookCloseCommand;
    }

    public BookNewCommand getBookNewCommand() {
        return bookNewCommand;
    }

    public InvokeEasyWizardCommand getEasyWizardCommand() {
        return invokeWizardCommand;
    }

    public InvokeProofBookWizardCommand getProofBookWizardCommand() {
        return invokeProofBookWizardCommand;
    }
        
    public BookOpenCommand getBookOpenCommand() {
        return bookOpenCommand;
    }

    public BookSaveCommand getBookSaveCommand() {
        return bookSaveCommand;
    }

    public BookSaveAsCommand getBookSaveAsCommand() {
        return bookSaveAsCommand;
    }

    public BookDeleteCommand getBookDeleteCommand() {
        return bookDeleteCommand;
    }

    public BookAutofillCommand getBookAutofillCommand() {
        return bookAutofillCommand;
    }
    
    public BookCreateVDPPackageCommand getBookCreateVDPPackageCommand() {
        return bookCreateVDPPackageCommand;
    }
    
    public BookSendToPrintCommand getBookSendToPrintCommand() {
        return bookSendToPrintCommand;
    }
    
    public BookPrintCommand getBookPrintCommand(){
    	return bookPrintCommand;
    }
    
    public BookExportAsPDFCommand getBookExportAsPDFCommand() {
        return bookExportAsPDFCommand;
    }

    public BookExportAsJPEGCommand getBookExportAsJPEGCommand() {
        return bookExportAsJPEGCommand;
    }

    public ProjectExportCommand getProjectExportCommand() {
        return projectExportCommand;
    }
    
    public ProjectImportCommand getProjectImportCommand() {
        return projectImportCommand;
    }
    
    public BookShareCommand getBookShareCommand() {
        return bookShareCommand;
    }
    
    public BookCreateProofCommand getCreateProofCommand() {
        return bookExportAsProofCommand;
    }
    
    public BookChangeCommand getBookChangeCommand() {
    	return bookChangeCommand;
    }
    
    public ValidateBook getValidateBookAction() {
    	return validateBookAction;
    }
    
    public PageNewCommand getPageAppendCommand() {
        return pageAppendCommand;
    }
    
    public PageClearCommand getPageClearCommand() {
        return pageClearCommand;
    }
    
    public PageDeleteCommand getPageDeleteCommand() {
        return pageDeleteCommand;
    }
    
    public PageNewCommand getPageInsertCommand() {
        return pageInsertCommand;
    }
    
    public PageMoveCommand getPageMoveCommand() {
        return pageMoveCommand;
    }
    
    public PageAddBackgroundCommand getPageAddBackgroundCommand() {
        return pageAddBackgroundCommand;
    }
    
    public PageAddDraggedImageCommand getPageAddDraggedImageCommand() {
    	return pageAddDraggedImageCommand;
    }
    
    public PageRemoveBackgroundCommand getPageRemoveBackgroundCommand() {
        return pageRemoveBackgroundCommand;
    }

    public PageRemoveBackgroundOverlayCommand getPageRemoveBackgroundOverlayCommand() {
    	return pageRemoveBackgroundOverlayCommand;
    }
    
    public PageLayoutCommand getPageLayoutCommand() {
        return pageLayoutCommand;
    }
    
    public PageSaveAsLayoutCommand getPageSaveAsLayoutCommand() {
        return pageSaveAsLayoutCommand;
    }
    
    public PictureAddCommand getPictureAddSquareCommand() {
        return pictureAddSquareCommand;
    }

    public PictureAddCommand getPictureAddHorizontalCommand() {
        return pictureAddHorizontalCommand;
    }

    public PictureAddCommand getPictureAddVerticalCommand() {
        return pictureAddVerticalCommand;
    }
    
    public ItemRemoveCommand getItemRemoveCommand() {
        return itemRemoveCommand;
    }

    public ItemCutCommand getItemCutCommand() {
        return itemCutCommand;
    }

    public ItemCopyCommand getItemCopyCommand() {
        return itemCopyCommand;
    }

    public ItemPasteCommand getItemPasteCommand() {
        return itemPasteCommand;
    }
    
    public PictureSetBorderCommand getPictureSetBorderCommand() {
        return pictureSetBorderCommand;
    }

    public PictureRemoveBorderCommand getPictureRemoveBorderCommand() {
        return pictureRemoveBorderCommand;
    }

    public PictureRemoveBorderCommand getPictureRemoveOuterBorderCommand() {
        return pictureRemoveOuterBorderCommand;
    }

    public PictureRemoveBorderCommand getPictureRemoveShapeCommand() {
        return pictureRemoveShapeCommand;
    }

    public PictureMoveLayerCommand getPictureMoveBTFCommand() {
        return pictureMoveBTFCommand;
    }

    public PictureMoveLayerCommand getPictureMoveSTBCommand() {
        return pictureMoveSTBCommand;
    }

    public PictureMoveLayerCommand getPictureMoveBFCommand() {
        return pictureMoveBFCommand;
    }

    public PictureMoveLayerCommand getPictureMoveSBCommand() {
        return pictureMoveSBCommand;
    }
    
    public PictureFitFrameCommand getPictureFitFrameCommand() {
        return pictureFitFrameCommand;
    }
    
    public DropShadowCommand getDropShadowCommand() {
        return dropShadowCommand;
    }

    public InvokeEditText getInvokeEditText() {
        return invokeEditText;
    }

    public CaptionAddCommand getCaptionAddCommand() {
        return captionAddCommand;
    }

    public CaptionFormatCommand getCaptionFormatCommand() {
        return captionFormatCommand;
    }
    
    public CaptionEditCommand getCaptionEditCommand() {
        return captionEditCommand;
    }

    public FormatSelected getFormatSelected() {
        return formatSelected;
    }

    public DuplicateCommand getDuplicateObjectCommand() {
        return duplicateObjectCommand;
    }

    public ImageAddCommand getImageAddCommand() {
        return imageAddCommand;
    }

    public ImageRemoveCommand getImageRemoveCommand() {
        return imageRemoveCommand;
    }
    
    public TemplateApplyCommand getTemplateApplyCommand() {
        return templateApplyCommand;
    }

    public TemplateSaveCommand getTemplateSaveCommand() {
        return templateSaveCommand;
    }

    public ApplyToAllBorderCommand getApplyToAllBorderCommand() {
        return applyToAllBorderCommand;
    }

    public ApplyToAllCaptionFormatCommand getApplyToAllCaptionFormatCommand() {
        return applyToAllCaptionFormatCommand;
    }
    
    public ApplyToAllDropShadowCommand getApplyToAllDropShadowCommand() {
        return applyToAllDropShadowCommand;
    }

    public ExitCommand getExitCommand() {
        return exitCommand;
    }

	public UndoCommand getUndoCommand() {
		return undoCommand;
	}

	public RedoCommand getRedoCommand() {
		return redoCommand;
	}

	public SwitchBookDisplay getSinglePageDisplay() {
		return singlePageDisplay;
	}

	public SwitchBookDisplay getSpreadPageDisplay() {
		return spreadPageDisplay;
	}

    public ShowPositionAndSizeDialog getShowPositionAndSize() {
            return showPositionAndSize;
    }	

    public ShowBookThemeDialog getShowBookThemeDialog() {
    	return showBookThemeDialog;
    }	

    public ShowProofBookGridDialog getShowProofBookGridDialog() {
        return showProofBookGridDialog;
    }   

    public ItemAlignCommand getItemAlignBCommand() {
		return itemAlignBCommand;
	}

	public ItemAlignCommand getItemAlignHCCommand() {
		return itemAlignHCCommand;
	}

	public ItemAlignCommand getItemAlignLCommand() {
		return itemAlignLCommand;
	}

	public ItemAlignCommand getItemAlignRCommand() {
		return itemAlignRCommand;
	}

	public ItemAlignCommand getItemAlignTCommand() {
		return itemAlignTCommand;
	}

	public ItemAlignCommand getItemAlignVCCommand() {
		return itemAlignVCCommand;
	}

	public ItemAlignToPageCommand getItemAlignToPageCenterCommand() {
		return itemAlignToPageCenterCommand;
	}

	public ItemAlignToPageCommand getItemAlignToPageHCenterCommand() {
		return itemAlignToPageHCenterCommand;
	}

	public ItemAlignToPageCommand getItemAlignToPageVCenterCommand() {
		return itemAlignToPageVCenterCommand;
	}

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public EnhanceAllImages getEnhanceAllImages() {
        return enhanceAllImages;
    }

    public EnhanceRemoveAllImages getEnhanceRemoveAllImages() {
        return enhanceRemoveAllImages;
    }
	
    /**
     * Hands the same manager to undo and redo, then keeps it for getUndoHandler. Nothing here
     * calls refresh; refreshUndoHandler does that separately.
     */
    public void setUndoHandler(UndoManager handler) {
    	undoHandler = handler;
    	undoCommand.setUndoHandler(undoHandler);
    	redoCommand.setUndoHandler(undoHandler);
    }
    
	/**
	 * Null until setUndoHandler has been called.
	 */
	public UndoManager getUndoHandler() {
		return undoHandler;
	}

	/**
	 * Asks undo and redo to refresh; clearUndo and a change event from a CommandUndoRedo source
	 * run the same two calls.
	 */
	public void refreshUndoHandler() {
		undoCommand.refresh();
		redoCommand.refresh();
	}
	
	/**
	 * Only events whose source is a CommandUndoRedo refresh undo and redo. Events from the book
	 * actions that also register this listener fall through with no effect unless they are
	 * CommandUndoRedo instances themselves.
	 */
	public void stateChanged(ChangeEvent e) {
		Object trigger = e.getSource();
		if (trigger instanceof CommandUndoRedo) {
			undoCommand.refresh();
			redoCommand.refresh();
		}
	}
	
	/**
	 * Runs the same two refresh calls as refreshUndoHandler; it works only through the two actions
	 * and does not use undoHandler directly.
	 */
	public void clearUndo() {
		undoCommand.refresh();
		redoCommand.refresh();
	}
	
	/**
	 * Sets both actions enabled without consulting undoHandler.
	 */
	public void enableUndo() {
		undoCommand.setEnabled(true);
		redoCommand.setEnabled(true);
	}
	
	/**
	 * Disables both without consulting undoHandler; unlike disableActiveCommands, it keeps no
	 * record of them for later re-enabling.
	 */
	public void disableUndo() {
		undoCommand.setEnabled(false);
		redoCommand.setEnabled(false);
	}
	
    /**
     * @return the activityEnabled
     */
    public boolean isActivityEnabled() {
        return activityEnabled;
    }

    /**
     * @param activityEnabled the activityEnabled to set
     */
    public void setActivityEnabled(boolean activityEnabled) {
        // Changes only the flag and informs the picture controller; no action's enabled state
        // changes here.
        this.activityEnabled = activityEnabled;
        // updateState is called without a null check, so registerPictureController must have run
        // before this setter is used.
        pictureController.updateState();
    }
    
    /**
     * Builds a new Vector each call, holding the listed actions that are enabled at that moment,
     * in creation order; an empty vector means none is enabled. The result is a raw Vector, so
     * callers cast its elements to AbstractAction.
     */
    public Vector getActiveCommands() {
    	Vector result = new Vector();
    	for (AbstractAction command : commands) {
    		if (command.isEnabled()) {
    			result.add(command);
    		}
    	}
    	return result;
    }
    
    /**
     * Disables, on the Swing event thread, every listed action that is enabled right now, clears
     * the activity flag and returns those actions so enableCommands can bring back exactly that
     * set. Actions that were already disabled are not in the result and stay off after the
     * restore. For example, with only open and paste enabled, the returned vector holds those two,
     * and passing it to enableCommands enables those two again while save stays disabled.
     */
    public Vector disableActiveCommands() {
    	// The work is wrapped in a SwingRunnable so that its result can be read back on the
    	// calling thread once safeInvokeAndWait returns.
    	SwingRunnable runnable = new SwingRunnable() {
    		public void run() {
    	    	// The snapshot is taken before any action is disabled; doing it afterwards would
    	    	// give an empty vector and nothing could be restored.
    	    	Vector result = getActiveCommands();
    	    	Iterator i = result.iterator();
    	    	while (i.hasNext()) {
    	    		((AbstractAction)i.next()).setEnabled(false);
    	    	}
    	    	// The flag is written on the Swing thread, after every action in the snapshot has
    	    	// been switched off.
    	    	activityEnabled = false;
            // No null check here, so a picture controller must be registered before this method is
            // called.
            pictureController.updateState();
    	    	// Stores the snapshot in the runnable so the calling thread can fetch it through
    	    	// getResult.
    	    	setResult(result);
    		}
    	};
    	// Blocks until the runnable has finished, so the result is set by the time it is read
    	// below.
    	SwingTools.safeInvokeAndWait(runnable);
    	// The cast relies on run having passed a Vector to setResult.
    	return (Vector)runnable.getResult();
    }
    
    /**
     * Re-enables each non-null action in the given vector on the Swing event thread, then sets the
     * activity flag and updates the picture controller if one is registered. The parameter hides
     * the field of the same name, so inside run the name refers to the argument, not to the full
     * list of actions.
     */
    public void enableCommands(final Vector commands) {
    	SwingTools.safeInvokeAndWait(new Runnable() {
    		public void run() {
    			try {
        	    	// With a null vector nothing happens: no action changes and the activity flag
        	    	// keeps its current value. An empty vector still sets the flag and updates the
        	    	// controller.
        	    	if (commands != null) {
        	    		Iterator i = commands.iterator();
        	    		while (i.hasNext()) {
        	    			AbstractAction action = (AbstractAction)i.next();
        	    			// Null entries are skipped instead of stopping the loop with an
        	    			// exception.
        	    			if (action != null) {
        	    				action.setEnabled(true);
        	    			}
        	    		}
        	        	// The flag is set only after the loop, so if enabling an action throws,
        	        	// the flag keeps its earlier value.
        	        	activityEnabled = true;
        	        	// Unlike setActivityEnabled and disableActiveCommands, this path tolerates
        	        	// a missing controller.
        	        	if (pictureController != null) {
        	            pictureController.updateState();
        	        	}
        	    	}
    			} catch (Exception e) {
            	// Any exception from setEnabled or updateState is logged through Debug and
            	// swallowed, so the caller is not told; actions enabled before the failure stay
            	// enabled.
            	Debug.debug("Exception is CommandContext.enableCommands: " + e.getMessage());
            	Debug.debug(e);
    			}
        	}
    	});
    }
    
    /**
     * Does nothing for a null or empty name; otherwise resolves the name to a resource file and
     * stores an ImageIcon built from its absolute path as the action's SMALL_ICON value.
     */
    private void setCommandIcons(Action action, String iconName) {
    	if (iconName != null && iconName.length() > 0) {
    		// getAbsolutePath is called directly on the result of getResourceFile, so that lookup
    		// must return a File for every icon name used in init.
    		ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile(iconName).getAbsolutePath());
    		action.putValue(Action.SMALL_ICON, icon);
    	}
    }

	/**
	 * Null until registerPictureController has been called.
	 */
	public PictureEditorController getPictureController() {
		return pictureController;
	}

	/**
	 * Stores the controller and adds it as a change listener on undo and redo, so it hears their
	 * changes directly, alongside this context. It must run before setActivityEnabled or
	 * disableActiveCommands, which call updateState on the stored controller without a null check.
	 */
	public void registerPictureController(PictureEditorController pictureController) {
		this.pictureController = pictureController;
		undoCommand.addChangeListener(pictureController);
		redoCommand.addChangeListener(pictureController);
	}
}
