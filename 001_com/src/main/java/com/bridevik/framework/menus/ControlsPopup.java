/*
 * Builds a popup menu with a title strip over a column of the given buttons, plus a separate
 * trigger button that opens the popup just below itself. init must run first, because it creates
 * both the popup and the trigger that the other methods use. The trigger starts disabled, and its
 * enabled state then follows the items: this object listens for "enabled" changes on each item and
 * copies the newest value to the trigger, so whichever item changed last decides. Subclasses can
 * override popupHidden, which runs as the popup is about to close.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.GridLayout2;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class ControlsPopup implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private AbstractButton buttonControl;

    private JPopupMenu popup;

    public ControlsPopup() {

    }

    /**
     * iconFile must not be null, because its path is used to load the trigger's icon.
     */
    public void init(File iconFile, String itemtitle, List<AbstractButton> items) {
        layoutComponents(iconFile, itemtitle, items);
    }

    public void hideDependants() {
        popup.setVisible(false);
    }

    private void layoutComponents(File iconFile, String itemtitle, List<AbstractButton> items) {
        JPanel p1 = new TransparentBackground();

        JPanel panel = new JPanel();
        panel.setOpaque(true);
        panel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
        panel.setLayout(new GridLayout2(0, 1));

        // Title
        JLabel title = new JLabel(itemtitle);
        title.setOpaque(false);
        title.setBorder(new EmptyBorder(0, 5, 2, 0));
        title.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        title.setFont(title.getFont().deriveFont(Font.BOLD));

        JPanel tPanel = new JPanel();
        tPanel.setOpaque(true);
        // The title strip uses the panel foreground color at medium transparency, behind a label
        // drawn in the same foreground color.
        tPanel.setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(BridevikUtils.getUISettings().getPanelFGColor(), TransparencyLevel.MEDIUM_TRANSPARENCY));
        tPanel.add(title);

        panel.add(tPanel);

        popup = new JPopupMenu();
        popup.setOpaque(true);
        popup.setBackground(BridevikUtils.getUISettings().getPanelBGColor());

        p1.add(panel);
        popup.add(p1);

        for (AbstractButton b : items) {
            JPanel itemPanel = new JPanel();
            itemPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            itemPanel.setOpaque(true);
            itemPanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());

            // A menu item is replaced by a JButton that shares its Action, styled as a colored
            // text button. The cast requires BrideVikLookAndFeel to be the installed look and
            // feel.
            if (b instanceof JMenuItem != false) {
                b = new JButton(b.getAction());
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings()
                        .prepareColorTextButton((JButton) b, BridevikUtils.getUISettings().getPanelFGColor(),
                                BridevikUtils.getUISettings().getPanelBGColor());

                b.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseEntered(MouseEvent e) {
                    }

                    @Override
                    public void mouseExited(MouseEvent e) {
                    }
                });
            }

            b.setBorder(BorderFactory.createEmptyBorder());
            itemPanel.add(b);

            popup.add(itemPanel);

            // The listener goes on the component that was actually added, which for a menu item is
            // its JButton replacement.
            b.addPropertyChangeListener("enabled", this);
        }

        buttonControl = new JButton();
        // The trigger stays disabled until an item reports an "enabled" change or setEnabled is
        // called.
        buttonControl.setEnabled(false);
        buttonControl.setIcon(new ImageIcon(iconFile.getPath()));
        buttonControl.setToolTipText(itemtitle);
        buttonControl.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonControl.setMargin(new Insets(2, 2, 2, 2));

        // Registered once, so popupHidden() runs a single time per hide.
        popup.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                popupHidden();
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }
        });

        buttonControl.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The popup opens at x 0 and y equal to the trigger's height, which puts it
                // directly under the trigger's bottom edge.
                popup.show(buttonControl, 0, buttonControl.getHeight());
            }
        });
    }

    protected void popupHidden() {
        int xx = 0;
    }

    public void setEnabled(boolean enabled) {
        buttonControl.setEnabled(enabled);
    }

    public AbstractButton getButtonControl() {
        return buttonControl;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("enabled")) {
            // The new value of the "enabled" property is expected to be a Boolean.
            setEnabled(((Boolean) evt.getNewValue()).booleanValue());
        }
    }
}
