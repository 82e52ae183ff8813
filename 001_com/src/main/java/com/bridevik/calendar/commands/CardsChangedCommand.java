/*
 * Switches a template's card type as an undoable command and moves the canvas to a page the new
 * type still has. The constructor records the current page and the target page. Do sets the new
 * type and refreshes the month menu and canvas for both doIt and redoIt, while undoIt restores the
 * old type and page.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.util.Utils;

public class CardsChangedCommand extends Command {
    TemplateCommands fTemplate = null;
    int fOldCardType;
    int fNewCardType;
    DrawingPane fTheCanvas;
    int fCurrentPageIndex;
    int fnewPageIndex;

    public CardsChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateCommands template, int oldCardType,
            int newCardType) {
        super(theWindow);
        fTheCanvas = theCanvas;
        fTemplate = template;
        fOldCardType = oldCardType;
        fNewCardType = newCardType;
        fCurrentPageIndex = fTheCanvas.GetCurrentPage().GetPageIndex();
        // The target page is capped by the new type's page limit; moving from page 3 to a type
        // whose maximum is 2 gives page 2.
        fnewPageIndex = Math.min(fCurrentPageIndex, CardsTemplate.getCardMaxPages(fNewCardType));

        fCommandName = Messages.getString("CardsChangedCommand.CARD_CHAMGE");
    }

    /**
     * After commit, the command cannot be undone or redone, since both need these references.
     */
    public void commit() {
        fTemplate = null;
        fTheCanvas = null;
        super.commit();
    }

    public void doIt() {
        Do();
        super.doIt();
    }

    private void Do() {
        fTemplate.SetPageType(Utils.Num2String(fNewCardType));
        fTheCanvas.GoToPage(fnewPageIndex);
        fTheWindow.BuildMonthMenu();
        fTheWindow.ThingsChanged();
        fTheCanvas.DoUpdate();

    }

    public void undoIt() {
        fTemplate.SetPageType(Utils.Num2String(fOldCardType));
        fTheCanvas.GoToPage(fCurrentPageIndex);
        fTheWindow.BuildMonthMenu();
        fTheWindow.ThingsChanged();
        fTheCanvas.DoUpdate();
        super.undoIt();
    }

    public void redoIt() {
        Do();
        super.redoIt();
    }
}
