/*
 * Performs cut, copy or delete on a selection of template objects on one page. The constructor
 * builds fNewTemplateList without the selection and counts how far the page's day-info layer index
 * must drop. Do installs that list for cut and delete, puts copies of the selection on the window
 * clipboard for cut and copy, and repaints. undoIt puts the old list object back and raises the
 * layer again, and redoIt repeats Do.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.util.Vector;

public class CutCopyDeleteCommand extends Command {
    /**
     * Values for the type argument. Any other value sets no command name and makes Do change
     * nothing.
     */
    public static final int kCut = 1;
    public static final int kCopy = 2;
    public static final int kDelete = 3;

    DrawingPane fTheCanvas; // for updating things
    TemplateCommands fTemplate;
    /**
     * The page's own list object as returned by GetPageTemplates; undoIt installs it again as it
     * is.
     */
    TemplateObjectVector fOldTemplateList;
    TemplateObjectVector fNewTemplateList;
    Vector fSelectedTemplateObject;
    int fPageIndex;
    int fType;
    /**
     * Number of removed objects that sat below the day-info layer. It stays 0 for copy and when
     * the layer is outside the range checked below.
     */
    int dateLayerIndexChange = 0;

    public CutCopyDeleteCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateCommands template, int pageIndex,
            Vector theTemplateObject, int type) {
        super(theWindow);
        fTheCanvas = theCanvas;
        fTemplate = template;
        fPageIndex = pageIndex;
        fOldTemplateList = template.GetPageTemplates(pageIndex);
        // A new list holding the same objects, so removing the selection leaves the page's current
        // list untouched until Do installs this one.
        fNewTemplateList = new TemplateObjectVector(10, 5);
        for (int i = 0; i < fOldTemplateList.size(); i++) {
            fNewTemplateList.add(fOldTemplateList.get(i));
        }

        // count removed objects lying below the day info layer
        if (pageIndex >= 0 && (type == kCut || type == kDelete)) {
            int layerIndex = template.GetDayInfoLayer(pageIndex);

            // The layer index is adjusted only when it lies strictly between 0 and the list size.
            // Each selected object placed below the layer lowers it by one. Every
            // selected object is checked, wherever it sits in the selection. For example, with the layer at 3 and
            // removed objects at positions 0 and 5, the layer drops to 2.
            if (layerIndex < fOldTemplateList.size() && layerIndex > 0) {
                for (int i = 0; i < theTemplateObject.size(); i++) {
                    int index = fOldTemplateList.indexOf(theTemplateObject.get(i));

                    if (index >= 0 && index < layerIndex) {
                        dateLayerIndexChange++;
                    }
                }
            }
        }

        fNewTemplateList.removeAll(theTemplateObject);
        for (int i = 0; i < theTemplateObject.size(); i++) {
            Object o = theTemplateObject.elementAt(i);
            fNewTemplateList.remove(o);
        }

        fSelectedTemplateObject = theTemplateObject;
        fType = type;
        // Copy turns off undo, so its doIt only fills the clipboard and the command is never
        // registered.
        switch (type) {
        case kCut:
            fCommandName = Messages.getString("CutCopyDeleteCommand.CUT");
            break;
        case kCopy:
            fCommandName = Messages.getString("CutCopyDeleteCommand.COPY");
            fSupportUndo = false;
            break;
        case kDelete:
            fCommandName = Messages.getString("CutCopyDeleteCommand.DELETE");
            break;
        default:
            break;
        }
    }

    public void commit() {
        fTheCanvas = null;
        fOldTemplateList = null;
        fNewTemplateList = null;
        fSelectedTemplateObject = null;
        super.commit();
    }

    public void doIt() {
        Do();
        // The image panel is refreshed after every do, undo and redo.
        fTheCanvas.GetWindow().updateImagePanel();
        super.doIt();
    }

    private void Do() {
        // Applied to the current layer value; undo adds the count back, so each redo subtracts it
        // from the restored value.
        if (dateLayerIndexChange > 0) {
            fTemplate.SetDayInfoLayer(fPageIndex, fTemplate.GetDayInfoLayer(fPageIndex) - dateLayerIndexChange);
        }

        if (fType == kCut || fType == kDelete) {
            fTemplate.SetPageTemplates(fPageIndex, fNewTemplateList);
        }
        if (fType == kCut || fType == kCopy) {
            try {
                // A single object goes to the clipboard as one copy, and more than one as a
                // TemplateObjectVector of copies. An empty selection makes elementAt(0) throw,
                // which is caught and logged.
                if (fSelectedTemplateObject.size() <= 1) {
                    TemplateObject to = (TemplateObject) fSelectedTemplateObject.elementAt(0);

                    fTheWindow.GetClipboard().setContents(to.makeCopy());
                } else {
                    TemplateObjectVector v = new TemplateObjectVector(10, 5);
                    for (int i = 0; i < fSelectedTemplateObject.size(); i++) {
                        TemplateObject to = (TemplateObject) fSelectedTemplateObject.elementAt(i);
                        v.add(to.makeCopy());
                    }
                    fTheWindow.GetClipboard().setContents(v);
                }
            } catch (Exception e) {
                Debug.debug(e);
            }
        }
        if (fType == kCut || fType == kDelete) {
            // A single removed object gets a partial repaint; several get a full DoUpdate.
            if (fSelectedTemplateObject.size() == 1) {
                fTheCanvas.DoPartialUpdate((TemplateObject) fSelectedTemplateObject.elementAt(0),
                        kObjectRemoved);
            } else {
                fTheCanvas.DoUpdate();
            }
        }
    }

    public void undoIt() {
        // Adds back the count that Do subtracted, before the old list is restored.
        if (dateLayerIndexChange > 0) {
            fTemplate.SetDayInfoLayer(fPageIndex, fTemplate.GetDayInfoLayer(fPageIndex) + dateLayerIndexChange);
        }
        if (fType == kCut || fType == kDelete) {
            fTemplate.SetPageTemplates(fPageIndex, fOldTemplateList);
        }
        if (fType != kCut && fType == kCopy) {

        }
        if (fType == kCut || fType == kDelete) {
            if (fSelectedTemplateObject.size() == 1) {
                // Repaints with kObjectAdded, mirroring the kObjectRemoved update that Do made for
                // a single object.
                fTheCanvas.DoPartialUpdate((TemplateObject) fSelectedTemplateObject.elementAt(0), kObjectAdded);
            } else {
                fTheCanvas.DoUpdate();
            }
        }
        fTheCanvas.GetWindow().updateImagePanel();
        super.undoIt();
    }

    public void redoIt() {
        Do();
        fTheCanvas.GetWindow().updateImagePanel();
        super.redoIt();
    }
}
