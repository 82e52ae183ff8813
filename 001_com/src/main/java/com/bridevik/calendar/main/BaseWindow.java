package com.bridevik.calendar.main;

import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.utils.BaseClipboard;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * This interface defines the way to programtically 
 * manipulate the CalendarWindow.
 * This allows code to interface with the CalendarWindow class
 * without creating actual dependencies on that Class.
 */
public interface BaseWindow
{
    // menu methods
    //
    /**
     * Notifies the window to rebuild its Load Month menu.
    */
    void BuildMonthMenu();
    
    /**
     * Notifies the window to update the date choice widget (typically the menu) to the date in the provided month.
     * @param monthInYear the month to select
     */
    void updateMonthChoice(int monthInYear);
    
    /**
     * Notifies the window that the right hand side Tools panel should put forward a new tab based on the current selected ellement.
     */
    void updateToolsTabs();
    
    /**
     * Notifies the window that the picture in the right hand side lens panel needs update.
     */
    void updateImagePanel();
    
    /**
     * Notifies the window that the right hand side thumbnails need to be updated.
     */
    void updatePagesPanel();
    
    /**
     * Obtains that size of the scroll region.
     */
    Dimension GetScrollerSize();
    
    /**
     * Obtains the ScrollPane that holds the map (the panel on which the calendar/cards are drawn)
     * @return the scroller or null
     */
    JScrollPane GetScrolPane();
    
    /**
     * Causes the top-level menus to be re-evaluated.
     */
    void updateMenus();
    
    
    //-----------------------------------------
    // methods related to cursor manipulation:
    //
    /**
     * Set the cursor to the specificed cursor instance.
     * @param c The specific Cursor that will be used
     */
    void setCursor(Cursor c);
    
    /**
     * Set the cursor to the default cursor.
     */
    void SetDefaultCursor();
    
    /**
     * Get the defualt cursor
     * @return The Default cursor of the Drawing Pane
     */
    Cursor getDeafultCursor();
    
    
    /**
     * @return A value from CursorStateMachine.getMode
     */
    int getCursorStateType();
    
    //-----------------------------------------
    // methods related to clipboard type actions:
    //
    /**
     * May be null
     */
    BaseClipboard GetClipboard();
    
    /**
     * Gives the window's AppFrame. GetFrame below gives its JFrame.
     */
    AppFrame GeApptFrame();
    
    JFrame GetFrame();
    
    /**
     * May be null when operating in partial states
     */
    FrameCommandHandler getCommandHandler();
    
    //-----------------------------------------
    // methods related to data modification:
    //
    /**
     * Notes the change to the document since the last Save/New/Open/Webupdate
     */
    void ThingsChanged();
    
    /**
     * Register the CommandUndoRedo object with the undo/redo system
     * @param inCommand object that extends CommandUndoRedo
     */
    void registerCommand(CommandUndoRedo inCommand);
    
    /**
     * Clean up popups.
     */
    void PopupClenaup();
    
    /**
     * Gets the default font (works arround desktops no selection version)
     */
    Font getDefaultFont();
    /**
     * Gets the default text color (works arround desktops no selection version)
     */
    Color getDefaultColor();
    /**
     * Gets the default text alignment (works arround desktops no selection version)
     */
    int getDefaultJust();
    /**
     * Get the default frame color (works arround desktops no selection version)
     */
    Color getDefaultFrameColor();
    /**
     * Get the default frame shadow color (works arround desktops no selection version)
     */
    Color getDefaultFrameFillColor();
    /**
     * Gets the default frame shadow width (works arround desktops no selection version)
     */
    int getDefaultFrameFillWidth();
    
    /**
     * Shows a marquee for aObject at the given point and returns the Drawabale that was shown.
     * hideMarquee removes it.
     */
    Drawabale showMarquee(Object aObject, Point marqueLocation);
    
    void hideMarquee();
    
    /**
     * Returns a thumbnail image for the page at index i.
     */
    BufferedImage getPageThumbnail(int i);
}
