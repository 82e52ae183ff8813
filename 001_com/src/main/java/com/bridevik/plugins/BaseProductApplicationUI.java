/*
 * Base frame for a hosted product editor. It keeps the menu bar given to it by the host, turns a
 * markforsave property event into a pending-save mark, and runs the save prompt when it is closed.
 * The toolbar it builds comes from an action provider whose Save, Save As and Close commands call
 * back into save, the abstract save(boolean) and the stored menu bar. Subclasses supply the menus,
 * the action list, file loading and the actual saving.
 */
package com.bridevik.plugins;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.commands.SimpleCommand;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.ui.MainToolbar;
import com.bridevik.ui.MainToolbarActionProvider;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXPanel;

public abstract class BaseProductApplicationUI extends AppFrame implements PropertyChangeListener {

    public BaseProductApplicationUI() {
        super();
    }

    public BaseProductApplicationUI(int bgType, String bgFileName) {
        super(bgType, bgFileName);
    }
    public abstract void installChangeListener(PropertyChangeListener listener);

    public abstract List<MenuElement> getMenuBar();
    @Override
    public abstract List<MenuElement> getToolsMenus();
    public abstract List<Action> getMenuBarActions();
    public abstract void loadFile(String fileName);

    /**
     * Set through setMenuBar, which BaseProductPlugIn calls with the host's bar. The toolbar's
     * Close command casts this field to SharedMenuBar, so a bar of that type must be stored before
     * Close is used.
     */
    JMenuBar menuBar;

    public void setMenuBar(JMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    public abstract void setMacMenuBar(JXPanel panel);

    public JMenuBar getCurrentMenuBar() {
        return menuBar;
    }

    @Override
    public void updateMenus() {
    }

    @Override
    public void setUndoMenu() {
        // Not used for now.
    }

    @Override
    public String getTitle() {
        return "";
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The name is matched ignoring case, so MarkForSave also triggers. Events must carry a
        // non-null property name.
        if (evt.getPropertyName().equalsIgnoreCase("markforsave")) {
            markForSave(true);
        }
    }

    public boolean close() {

        boolean result = false;

        // On an in-store system the frame closes at once, with no save prompt and nothing saved.
        if (InStoreManager.inStoreSystem()) {
            result = true;
        } else {
            // shouldSave returns NO_OPTION without asking when nothing needs saving, so a document
            // with no changes closes.
            int status = shouldSave();

            if (JOptionPane.CANCEL_OPTION == status) {
                result = false;
            } else if (JOptionPane.NO_OPTION == status) {
                result = true;
            } else {
                // Any status other than CANCEL_OPTION or NO_OPTION closes the frame. Only
                // YES_OPTION runs save first, and save's result then decides whether the close
                // goes ahead.
                result = true;
                if (JOptionPane.YES_OPTION == status) {
                    result = save();

                }
            }

        }

        return result;
    }

    public boolean save() {
        // This base version only clears the save mark and reports success; it writes nothing.
        markForSave(false);
        return true;
    }

    public abstract boolean save(boolean saveAs);

    public int shouldSave() {
        int result = JOptionPane.NO_OPTION;
        if (needsSave()) {
            // close compares the answer from SwingTools.showConfirmDialog against JOptionPane's
            // YES, NO and CANCEL values.
            result = SwingTools.showConfirmDialog(this, Messages.getString("NEED_SAVE"));
        }
        
        return result;
    }

    protected MainToolbarActionProvider getMainToolbarActionProvider() {

        // A new provider is built on each call. Its methods call back into this frame, so the
        // lists reflect the frame's state when they are asked for, not when the provider was made.
        MainToolbarActionProvider mainToolbarActionProvider = new MainToolbarActionProvider() {

            /**
             * @see com.bridevik.ui.MainToolbarActionProvider#getAppMenuActions()
             */
            public List<Action> getAppMenuActions() {
                return getMenuBarActions();
            }

            /**
             * @see com.bridevik.ui.MainToolbarActionProvider#getMenuCommands()
             */
            public List<Action> getMenuCommands() {

                // A new list on each call, holding Save, Save As and Close in that order.
                List<Action> menuActions = new ArrayList<Action>();

                // The button styling casts the current look and feel to BrideVikLookAndFeel, so
                // that look and feel must be installed.
                Action saveAction = new SimpleCommand(Messages.getString("WindowFrame.SAVE")) {
                    public void actionPerformed(ActionEvent e) {
                        save();
                    }

                    @Override
                    public void prepareButtonLooks(JButton b) {
                        ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
                    }
                };
                menuActions.add(saveAction);

                Action saveAsAction = new SimpleCommand(Messages.getString("WindowFrame.SAVE_AS")) {
                    public void actionPerformed(ActionEvent e) {
                        // This goes through the abstract save(boolean) with saveAs true, not the
                        // no-argument save above.
                        save(true);
                    }

                    @Override
                    public void prepareButtonLooks(JButton b) {
                        ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
                    }
                };
                menuActions.add(saveAsAction);

                Action closeAction = new SimpleCommand(Messages.getString("WindowFrame.CLOSE")) {
                    // Close goes through the stored menu bar's performClose rather than this
                    // frame's close method.
                    public void actionPerformed(ActionEvent e) {
                        ((SharedMenuBar) menuBar).performClose();
                    }

                    @Override
                    public void prepareButtonLooks(JButton b) {
                        ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
                    }
                };
                menuActions.add(closeAction);

                return menuActions;
            }

            /**
             * @see com.bridevik.ui.MainToolbarActionProvider#getSpecialCommands()
             */
            public List<Action> getSpecialCommands() {
                // By default this yields null, because getProjectSpecificSpecialCommands returns
                // null unless it is overridden.
                return getProjectSpecificSpecialCommands();
            }

            /**
             * @see com.bridevik.ui.MainToolbarActionProvider#getAppCursorCommands()
             */
            public List<Action> getAppCursorCommands() {
                // Always a new, empty list.
                return new ArrayList<Action>();
            }
        };

        return mainToolbarActionProvider;
    }

    protected MainToolbar getMainToolbar() {

        // A new toolbar on each call, built from the inherited common UI context and the provider
        // above.
        MainToolbar mainToolbar = MainToolbar.factoryMethod(getCommonUIContext(), getMainToolbarActionProvider());

        return mainToolbar;
    }

    public List<Action> getProjectSpecificSpecialCommands() {
        // Returns null, not an empty list.
        return null;
    }

}//End of class
