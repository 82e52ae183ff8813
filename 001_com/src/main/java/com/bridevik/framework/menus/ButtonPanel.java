/*
 * A fixed, borderless toolbar that lays out a left-aligned row of buttons, each built from an
 * Action. The type passed to the constructor decides whether the buttons are toggle buttons or
 * plain buttons. setup must be called before any index-based method, because it creates the button
 * array they all read. Unless multi-check is requested, every button joins one ButtonGroup, so
 * selecting one clears the rest. Selection queries scan the buttons in array order.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonPanel extends SafeJToolBar {

    /**
     * Button type codes; only kToggleType gets an initial selection in setup.
     */
    public static final int kToggleType = 1;
    public static final int kNonToggleType = 2;

    AbstractButton[] fButtuns;
    ButtonGroup fButtonGroup = new ButtonGroup();

    String fName;

    int buttonsType = kToggleType;

    public ButtonPanel() {
        this(kToggleType);
    }

    public ButtonPanel(int buttonType) {
        buttonsType = buttonType;

        setOrientation(HORIZONTAL);
        setRollover(true);
        setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        setFloatable(false);
    }

    public ButtonPanel(String name, Action[] actions, int selectedIndex, final String[] toolTips) {
        this();
        setup(name, actions, selectedIndex, toolTips, false);
    }

    private AbstractButton buildButton(String name, Action action, String tooltip) {
        AbstractButton burtton;
        // The type is read when each button is built, so changing it later has no effect on
        // buttons that already exist.
        if (buttonsType == kToggleType) {
            burtton = Porting.getPortingUI().makeToolbarToggleButton(action);
        } else {
            burtton = Porting.getPortingUI().makeToolbarButton(action);
        }

        if (tooltip != null) {
            burtton.setToolTipText(tooltip);
        }

        burtton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                buttonStateChanged(e);
            }
        });

        return burtton;
    }

    /**
     * Replaces the button array with one button per action, in order. toolTips may be null, but if
     * given it must be at least as long as actions. An out-of-range selectedIndex such as -1
     * leaves every button unselected.
     */
    public void setup(String name, Action[] actions, int selectedIndex, final String[] toolTips, boolean allowMulticheck) {
        fButtuns = new AbstractButton[actions.length];
        for (int i = 0; i < actions.length; i++) {
            fButtuns[i] = buildButton(name, actions[i], toolTips == null ? null : toolTips[i]);
            add(fButtuns[i]);

            if (!allowMulticheck) {
                fButtonGroup.add(fButtuns[i]);
            }
        }

        if (buttonsType == kToggleType && selectedIndex >= 0 && selectedIndex < fButtuns.length) {
            fButtuns[selectedIndex].setSelected(true);
        }

    }

    /**
     * The button is disabled and taken off the toolbar but kept in the array, so the indexes of
     * the other buttons do not shift.
     */
    public void hide(int index) {
        setEnabled(false, index);
        remove(fButtuns[index]);
    }

    public void setToolTips(final String[] toolTips) {
        if (toolTips != null) {
            for (int i = 0; i < toolTips.length && i < fButtuns.length; i++) {
                fButtuns[i].setToolTipText(toolTips[i]);
            }
        }
    }

    public void buttonStateChanged(ChangeEvent e) {
        updateButtonPanel();
    }

    /**
     * The index is clamped into range: with three buttons, 7 selects button 2 and -1 selects
     * button 0.
     */
    public void setSelecteIndex(int index, boolean state) {
        fButtuns[Math.max(0, Math.min(fButtuns.length - 1, index))].setSelected(state);
        updateButtonPanel();
    }

    /**
     * Returns the first selected button's index, or -1 if none is selected.
     */
    public int getSelecteIndex() {
        return getSelecteIndex(1);
    }

    public boolean isSelected(int index) {
        return fButtuns[index].isSelected();
    }

    public void setEnabled(boolean enabled, int index) {
        fButtuns[index].setEnabled(enabled);
    }

    /**
     * Each button is switched as well as the toolbar itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < fButtuns.length; i++) {
            fButtuns[i].setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Returns the index of the count-th selected button. For example, if buttons 1 and 3 are
     * selected, count 2 gives 3; if fewer than count buttons are selected, it returns -1.
     */
    public int getSelecteIndex(int count) {
        for (int i = 0; i < fButtuns.length; i++) {
            if (isSelected(i)) {
                if (--count == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void addActionListener(int index, ActionListener l) {
        fButtuns[index].addActionListener(l);
    }

    private void updateButtonPanel() {
    }

    /**
     * Returns null when the index is past the end.
     */
    public AbstractButton getButtonAt(int index) {
        AbstractButton result = null;
        if (index < fButtuns.length) {
            result = fButtuns[index];
        }
        return result;
    }

    // Misspelled alias of setEnabled(boolean).
    public void setEnbaled(boolean enabled) {
        setEnabled(enabled);
    }

    public AbstractButton[] getButtuns() {
        return fButtuns;
    }
}
