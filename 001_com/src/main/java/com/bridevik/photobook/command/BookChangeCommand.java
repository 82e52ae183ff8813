/*
 * Applies a book-product change chosen in ChangeBookWizard to the open book. doIt shows the wizard
 * with this command as its callback, and wizardFinished reads the old and new products from it.
 * When a size, cover, family, simplex/duplex or page-number change is flagged, wizardFinished sets
 * the new product, clears undo and starts a Worker, with an Updater listening for progress. The
 * worker reshapes the page set, then hands the size, cover and spine rebuilds to the event thread.
 * Its done() calls finish(), which refreshes the window and then nulls the shared fields.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.ui.impl.ShadowImage;
import com.bridevik.photobook.wizard.ChangeBookWizard;
import com.bridevik.utils.WizardCallback;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingworker.SwingWorker;

/**
 * The instance fields are set in wizardFinished, read by the worker and by finish(), then cleared
 * by cleanup(), so they hold values only between those points.
 */
public class BookChangeCommand extends SimpleCommand implements WizardCallback {

    private static final long serialVersionUID = 1L;

    private BookEditor editor;
    private Book book;
    private ChangeBookWizard wizard = null;
    /**
     * The product before the change; the scaling and page-count steps compare it with
     * newBookProduct, the product picked in the wizard.
     */
    private BookProduct bookProduct;
    private BookProduct newBookProduct;
    /**
     * Set by Worker.done(): true only when doInBackground returned without an exception; finish()
     * saves or marks for save only in that case.
     */
    private boolean finished = false;

    public BookChangeCommand(String label, MainWindow window) {
        super(label, window);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    @Override
    public void doIt() {
        logStart();

        // With no open project there is no book to change, so the wizard is not shown.
        if (window.getProject() == null)
            return;

        wizard = new ChangeBookWizard(window);
        // The wizard starts from the book's current product type, which it later reports as
        // getBookProduct() beside the new choice.
        wizard.setBookProduct(window.getUIContext().getBookEditor().getBook().getType());
        wizard.setCallback(this);
        wizard.display();
    }

    @Override
	public void wizardFinished() {

        // Read when the wizard closes; these become the editor and book that the worker and
        // finish() work on.
        editor = window.getUIContext().getBookEditor();
        book = editor.getBook();

        bookProduct = wizard.getBookProduct();
        newBookProduct = wizard.getNewBookProduct();

        // isRealSizeChanged compares corrected width and height, so differing printable dimensions
        // trigger the work even when the wizard reports no size change. If nothing matches, the
        // book is left untouched and no worker runs.
        if (wizard.isSizeChanged() || isRealSizeChanged()
                || wizard.isCoverChanged() || wizard.isFamilyChanged()
                || wizard.isSimplexDuplexChanged()
                || wizard.isPageNumberChanged()) {

            // The new product is set before the worker starts; the page-insert loops in
            // changeDuplexSinplex put bookProduct back briefly and then restore newBookProduct.
            book.setProduct(newBookProduct);

            window.getProject().setDescription(
                    newBookProduct.getShortDescription());

            // Undo is cleared before the rebuild, so no undo step reaches back across the product
            // change.
            window.clearUndo();

            // Perform the change in the BG
            Worker worker = new Worker();
            // The Updater is attached before execute(), so it receives every relayed PAGE_LOADED
            // event and the final DONE state change that hides the bar.
            worker.addPropertyChangeListener(new Updater());
            worker.execute();
        }
    }

    /**
     * Get a default book product out of the new product line
     */
    private void adjustBookProduct() {
        BookProduct product = null;

        // Resolve the most basic
        if (book.getProduct().contains("theme")) {

            // Figure out the theme
            String themeID = (String) book.getProduct().getAttribute("theme")
                    .getValue();
            ProductAttribute attr = new ProductAttribute("theme", themeID);

            // Now pick a suitable product
            Vector<BookProduct> products = newBookProduct
                    .filterByProductAttribute(attr);
            if (!products.isEmpty()) {
                product = products.elementAt(0);
            }
        }

        book.setProduct(product);
        ContentManager.getInstance().setPolicy(product);
    }

    /**
     * Called on the event thread through invokeAndWait. It scales the regular pages, the spine and
     * the editor's internal book pages from bookProduct's size to newBookProduct's, writes each
     * set back, and then reloads the editor.
     */
    private void changeSize() {
        // disable commands
        Vector commands = null;
        try {

            // Active commands are turned off during the rescale; finally hands this same vector
            // back to re-enable them, and it is still null if disabling threw.
            commands = window.getCommandContext().disableActiveCommands();

            // The size calculator is switched to the new product before any page is scaled.
            window.getSizeCalculator().setBookType(newBookProduct);

            Vector<Page> pages = editor.extractPages();
            for (Page page : pages) {
                LayoutHelper.scalePage(page, newBookProduct, bookProduct);
            }

            book.setPages(pages);

            Page spine = editor.extractSpine();
            LayoutHelper.scalePage(spine, newBookProduct, bookProduct);
            book.setSpine(spine);

            Vector<Page> internalPages = editor.getInternalBook().getPages();
            for (Page internalPage : internalPages) {
                LayoutHelper.scalePage(internalPage, newBookProduct,
                        bookProduct);
            }
            editor.getInternalBook().setPages(internalPages);

            // publishing the final result Otherwise UI won't refresh
            editor.reloadBook(book);

        } catch (Throwable t) {
            // Any error is logged here and the remaining steps of the rescale are skipped;
            // commands are still re-enabled by the finally block.
            logError("BookChange: error in execution", t);
            return;

        } finally {
            // enable commands
            window.getCommandContext().enableCommands(commands);
        }
    }

    private void changeCover() {

        // A punch-out cover ties a shadow image on page 0 to a master picture on page 1. The link
        // is released and both the master and page 1's layout are unlocked before the covers are
        // cleared.
        if (bookProduct.getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT) {

            // Expects the first picture on page 0 to be the ShadowImage; any other type fails the
            // cast.
            ShadowImage shadow = (ShadowImage) editor.getPage(0).getPictures()
                    .elementAt(0);
            shadow.releaseMaster();

            PictureImage master = editor.getPage(1)
                    .getPictures().elementAt(0);
            master.setLocked(false);
            ((BaseDrawingPanel) master.getParent())
                    .lockSizeAndPosition(false);
            book.getPage(1).setLayoutLocked(false);
        }

        // Editor page numbers 0 and 1000 are the ones Updater labels as front and back cover.
        editor.getPage(0).clear(true);
        editor.getPage(1000).clear(true);

        // Both covers are built from newBookProduct; then, for each cover, the old one is removed
        // from the book, the new one set, and the editor's page replaced.
        Page frontCover = BookHelper.makeCover(newBookProduct, Page.FRONT_COVER);

        Page backCover = BookHelper.makeCover(newBookProduct, Page.BACK_COVER);

        book.removeFrontCover();
        book.setFrontCover(frontCover);
        editor.replacePage(frontCover);

        book.removeBackCover();
        book.setBackCover(backCover);
        editor.replacePage(backCover);

        // For a punch-out product the link is rebuilt: page 1 gets a locked punch-out layout, its
        // picture's panel is locked in size and position, and the new cover's shadow becomes a
        // see-through view of that picture.
        if (newBookProduct.getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT) {

            PageLayout layout = LayoutHelper
                    .makePunchOutLayout(newBookProduct);
            editor.getBook().getPage(1).setLayoutLocked(true);
            editor.getPage(1).layoutPage(layout);

            ShadowImage shadow = (ShadowImage) editor.getPage(0).getPictures()
                    .elementAt(0);

            PictureImage master = editor.getPage(1)
                    .getPictures().elementAt(0);

            ((BaseDrawingPanel) master.getParent())
                    .lockSizeAndPosition(true);

            shadow.setMaster(master);

            shadow.setAsSeeThrough();
            // A 0-to-1 "shadow" change on the master tells its listeners that the shadow link now
            // exists.
            master.firePropertyChange("shadow", 0, 1);
        }

        // Change spine as well
        changeSpine();
    }

    /**
     * Builds a fresh spine from the current book and swaps it into both the book and the editor;
     * changeCover ends with it, and the worker calls it alone only when the cover is unchanged.
     */
    private void changeSpine() {

        Page spine = BookHelper.makeSpine(book);
        book.setSpine(spine);

        editor.replaceSpine(spine);
    }

    /**
     * Runs on the worker thread. It converts between single-sided and double-sided page sets, then
     * brings the page count within newBookProduct's minimum, maximum and increment.
     */
    private void changeDuplexSinplex() {
        boolean oldisSingleside = bookProduct.isSingleSidePagesBook();
        boolean newIsSingleside = newBookProduct.isSingleSidePagesBook();

        // Single-sided to double-sided removes the editor pages at indexes 2, 4, 6 and so on. With
        // 7 pages, indexes 2, 4 and 6 go. References are gathered first because each removal
        // shifts the later indexes.
        if (oldisSingleside && !newIsSingleside) {

            int pageCount = editor.getPageCount();
            ArrayList<EditorPage> toRemove = new ArrayList<EditorPage>();

            // gather references first, then remove them
            for (int i = 2; i < pageCount; i += 2)
                toRemove.add(editor.getPage(i));

            for (int i = 0; i < toRemove.size(); i++)
                editor.removePage(toRemove.get(i));
        }

        // Double-sided to single-sided inserts one blank, non-editable page per reference from
        // editor index 2 onward, numbered at that reference's current index. With 5 pages, inserts
        // are made for the pages that started at indexes 2, 3 and 4.
        if (!oldisSingleside && newIsSingleside) {

            int pageCount = editor.getPageCount();

            ArrayList<EditorPage> refrences = new ArrayList<EditorPage>();

            for (int i = 1; i < pageCount; i++)
                refrences.add(editor.getPage(i));

            // The book carries the old product while these pages are added, and newBookProduct is
            // set again afterwards.
            book.setProduct(bookProduct);

            // add the additional pages to the book
            for (int i = 1; i < refrences.size(); i++) {
                int insertionIndex = editor.getPages().indexOf(
                        refrences.get(i));

                Page page = new Page();
                page.setEditingAllowed(false);
                page.setNumber(insertionIndex);

                editor.addPage(page);
            }

            book.setProduct(newBookProduct);
        }

        editor.getPages();
        // Logs each editor index with the page number it holds, to trace the renumbering.
        for (int i = 0; i < editor.getPageCount(); i++) {
            Debug.debug(" #" + i + ":" + editor.getPage(i).getPage().getNumber());
        }

        // The editor switches to the new model before the counts below are taken.
        editor.changeBookModel(newBookProduct);

        // Now add pages as necessary
        int addPages = Math.max(0, newBookProduct.getMinPages()
                - editor.getPageCount());
        addPages += (newBookProduct.getPageIncrement() - (editor.getPageCount() + addPages)
                % newBookProduct.getPageIncrement()) % newBookProduct.getPageIncrement();

        // New pages are numbered after the current last page: last + 1, last + 2 and so on.
        int insertionIndex = editor.getLastPageNumber();

        if (addPages > 0) {
            // add the pages to the book
            book.setProduct(bookProduct);

            for (int i = 0; i < addPages; i++) {
                Page page = new Page();
                page.setNumber(insertionIndex + i + 1);
                // Each new page is filled from the product's template for the next regular page
                // position.
                PageTemplateHelper.processTemplate(editor.getBook().getType(),
                        page, editor.getRegularPageCount() + 1);
                editor.addPage(page);
            }
            book.setProduct(newBookProduct);
        }

        // Now remove the pages
        int removePages = Math.max(0, editor.getPageCount()
                - newBookProduct.getMaxPages());
        removePages += (editor.getPageCount() - removePages) % newBookProduct.getPageIncrement();
        int removeIndex = editor.getLastPageNumber();
        // Pages are removed from the last page number downward.
        for (int i = 0; i < removePages; i++) {
            editor.removePage(removeIndex--);
        }
    }

    private void changeFamily() {
    }

    private void changePageNumber() {
        // No action required here
    }

    /**
     * Runs the change off the event thread; the size, cover and spine steps, which rebuild the
     * pages on show, run on it, and an exception of theirs reaches done(). It relays the editor's
     * PAGE_LOADED events to its own listeners, so Updater can drive the progress bar.
     */
    class Worker extends SwingWorker implements PropertyChangeListener {

        Worker() {
            // Registered in the constructor so the editor's PAGE_LOADED events are relayed from
            // the start; done() unregisters it.
            editor.addPropertyChangeListener(this);
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Compares the two products' sidedness directly; the wizard offers no flag for this
            // check.
            if (wizard.getBookProduct().isSingleSidePagesBook() != wizard
                    .getNewBookProduct().isSingleSidePagesBook()) {
                changeDuplexSinplex();
            }
            if (isRealSizeChanged()) {
                // invokeAndWait blocks this thread until the step finishes on the event thread, so
                // the steps stay in order.
                SwingUtilities.invokeAndWait(new Runnable() { public void run() { changeSize(); } });
            }

            // A cover change already rebuilds the spine, so the spine alone is rebuilt only when
            // the cover is unchanged.
            if (wizard.isCoverChanged()) {
                SwingUtilities.invokeAndWait(new Runnable() { public void run() { changeCover(); } });
            } else if (wizard.isSpineChanged()) {
                SwingUtilities.invokeAndWait(new Runnable() { public void run() { changeSpine(); } });
            }

            if (wizard.isFamilyChanged()) {
                changeFamily();
            }

            if (wizard.isPageNumberChanged()) {
                changePageNumber();
            }

            // Now add pages as necessary
            if (wizard.getAdditionalPages() > 0) {
                // Extra pages are appended after the last page number. With last page 24 and 2 to
                // insert, they are numbered 25 and 26.
                int insertionIndex = editor.getLastPageNumber();
                int toInsert = wizard.getAdditionalPages();

                for (int i = 1; i <= toInsert; i++) {
                    Page page = new Page();
                    page.setNumber(insertionIndex + i);
                    editor.addPage(page);
                }
            }

            else {
                // Only empty regular pages are removed, and at most the requested number. If fewer
                // pages are empty, fewer are removed.
                if (wizard.getPagesToRemove() > 0) {
                    int pageCount = wizard.getPagesToRemove();
                    int counter = 0;
                    for (EditorPage page : editor.getRegularPages()) {

                        if (counter == pageCount) {
                            break;
                        }

                        if (page.isEmpty()) {
                            editor.removePage(page);
                            counter++;
                        }
                    }
                }
            }

            // The result is unused; done() calls get() only so that an exception from this method
            // surfaces.
            return null;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if ("PAGE_LOADED".equals(evt.getPropertyName())) {
                firePropertyChange("PAGE_LOADED",
                        evt.getOldValue(), evt.getNewValue());
            }
        }

        /**
         * Runs on the event thread after doInBackground, whether or not it threw; finished tells
         * finish() whether the steps all ran.
         */
        @Override
        protected void done() {
            // uplug
            editor.removePropertyChangeListener(this);
            // get() rethrows an exception from doInBackground wrapped in an ExecutionException,
            // which is what decides finished.
            try {
                get();
                finished = true;
            } catch (Exception e) {
                logError("BookChange: error in execution", e);
                finished = false;
            }
            // The layouts panel is reloaded for the new product whether or not the change
            // finished.
            window.getUIContext().getLayoutsPanel().loadLayouts(
                    newBookProduct);
            finish();
        }
    }

    /**
     * Refreshes the window after the worker ends; the book is saved or marked for save only when
     * the change finished. cleanup() must stay last, since the steps before it still read editor,
     * book and the products.
     */
    private void finish() {

        // Announces the new product description to this command's listeners.
        firePropertyChange("description", "aaaaa", newBookProduct
                .getShortDescription());

        // A family change forces an immediate save through the shared BookSaveCommand, then fires
        // "family" with the old product's name.
        if (finished && wizard.isFamilyChanged()) {
            // force save,
            BookSaveCommand command = window.getCommandContext()
                    .getBookSaveCommand();
            command.actionPerformed(null);

            firePropertyChange("family", "", bookProduct
                    .getName());
        }
        // re-show
        window.getTopPanel().getBrowseBookPanel().setSelectedPage(0);
        window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(0);

        // The images panel is refreshed with the pictures now in the rebuilt book.
        window.getUIContext().getBookImagesPanel()
                .addActiveList(
                        window.getUIContext().getBookEditor()
                                .getBookPictures(true));

        window.getBottomPanel().initTabs(book);

        if (finished)
            window.markForSave(true);

        setWindowTitle();

        editor.revalidateBook();
        editor.showPage(0);

        cleanup();

        logEnd();
    }

    /**
     * Exact comparison of corrected width and height. It reads both product fields, so it can only
     * be called between wizardFinished and cleanup().
     */
    public boolean isRealSizeChanged() {
        return (newBookProduct.getCorrectedWidth() != bookProduct
                .getCorrectedWidth() || newBookProduct.getCorrectedHeight() != bookProduct
                .getCorrectedHeight());
    }

    /**
     * The title is the project name, or the untitled text when the project has no name, then a
     * dash and the product's short description.
     */
    private void setWindowTitle() {
        StringBuffer sb = new StringBuffer();
        sb
                .append(window.getProject().getName() != null ? window
                        .getProject().getName() : Messages
                        .getString("BOOK_NEW_UNTITLED"));
        sb.append(" - ").append(
                editor.getBook().getType().getShortDescription());
        window.setWindowTitle(sb.toString());
    }

    /**
     * Drives the status-bar progress bar from the worker's relayed events and hides the bar when
     * the worker's state becomes DONE.
     */
    class Updater implements PropertyChangeListener {

        StatusBar status;
        JProgressBar progress;
        int numberOfPages;
        MessageFormat mf = new MessageFormat(Messages
                .getString("PAGE_LOADING"));

        Updater() {
            init();
        }

        private void init() {
            // The page count is read once, when the Updater is built, before the worker changes
            // any pages.
            numberOfPages = window.getProject().getBook().getPages().size();

            status = window.getUIContext().getStatusBar();
            progress = status.getProgressBar();

            // The range runs from -1 to the page count minus 1, so the front cover at value 0
            // already shows some progress and the back cover fills the bar.
            progress.setMinimum(-1);
            progress.setMaximum(numberOfPages - 1);
            progress.setString("");

            status.displayProgressBar();
        }

        /*
         * (non-Javadoc)
         *
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if ("PAGE_LOADED".equals(evt.getPropertyName())) {
                updateDisplay(((Integer) evt.getNewValue()).intValue());
            } else if ("state".equals(evt.getPropertyName())) {
                if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
                    status.hideProgressBar();
                }
            }
        }

        public void updateDisplay(int pageNum) {
            int page = 0;
            String display = "";

            // With 22 pages, page 5 shows "5" of 20 (the total minus the two covers) at bar value
            // 5. The back cover (1000) sets value 21, and the spine (1005) sets value 0.
            switch (pageNum) {

            case 0:
                page = 0;
                display = Messages.getString("FRONT_COVER_LOADING");
                break;
            case 1000:
                page = numberOfPages - 1;
                display = Messages.getString("BACK_COVER_LOADING");
                break;
            case 1005:
                display = Messages.getString("SPINE_LOADING");
                break;
            default:
                page = pageNum;
                Object[] args = { Integer.valueOf(pageNum),
                        Integer.valueOf(numberOfPages - 2) };
                display = mf.format(args);
                break;
            }

            progress.setString(display);
            progress.setValue(page);
        }
    }

    /**
     * Drops every reference once a run is done, so the command keeps no book between changes.
     */
    private void cleanup() {
        editor = null;
        book = null;
        wizard = null;
        bookProduct = null;
        newBookProduct = null;
    }

    /**
     * Casts the installed look-and-feel, so any other look-and-feel throws ClassCastException
     * here.
     */
    @Override
	public void prepareButtonLooks(JButton b) {
        ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings()
                .prepareBWTextButton(b);
    }

}
