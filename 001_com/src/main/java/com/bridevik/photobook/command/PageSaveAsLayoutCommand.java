/*
 * Saves the current page's arrangement as a user page layout. When no project is open nothing
 * happens. Otherwise a layout is extracted using the book type's orientation, scaled to base,
 * gutter-adjusted for the page number, and given a thumbnail rendered from a second extracted
 * page. The layout is then saved through PageLayoutDAO, and the layouts panel is reloaded with it
 * selected.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

public class PageSaveAsLayoutCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    public PageSaveAsLayoutCommand(String name, MainWindow window) {
        super(name, window);

    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bridevik.photobook.ui.Command#doIt()
     */
    @Override
    public void doIt() {
        if (window.getProject() == null) {
            return;
        }
        
        BookType bookType = window.getProject().getBook().getType();
        int orientation = bookType.getOrientation();
        EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
        // extractPage is called twice: this result is used only for the thumbnail, and the call
        // below supplies the layout.
        Page thumbnailPage = page.extractPage();
        
        PageLayout layout = LayoutHelper.extractLayout(page.extractPage(), orientation, bookType);
        layout.setType(PageLayout.TYPE_USER);

        // Called for its effect on layout. The object returned by adjustLayoutGutterForSave is the
        // one that gets the thumbnail and is saved.
        LayoutHelper.scaleLayoutToBase(layout, page.getPage().getNumber(), window.getProject().getBook().getType());
        
        PageLayout theLayout = LayoutHelper.adjustLayoutGutterForSave(layout, page.getPage().getNumber(), window.getProject().getBook().getType());

        LayoutHelper.prepareForLayoutThumbnail(thumbnailPage);
        BufferedImage bi = LayoutHelper.createLayoutThumbnail(thumbnailPage, window);

        theLayout.setThumbnail(bi);

        PageLayoutDAO dao = new PageLayoutDAO();
        dao.save(theLayout);
        window.getUIContext().getLayoutsPanel().reloadLayouts(bookType);
        window.getUIContext().getLayoutsPanel().getList().setSelectedValue(theLayout, true);
        window.getUIContext().getBottomPanel().getTabs().setSelectedTab(0);
        
    }

}
