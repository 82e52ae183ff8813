/*
 * A split control made of a main button and an arrow button. The main button draws the current
 * color as a thick stripe under its icon and fires "ColorChange" when clicked. The arrow builds a
 * fresh color panel and shows it in a popup. The chosen color is kept in fColor, where null means
 * no color. On release of the arrow, the choice is committed at once if the pointer left the arrow
 * after the press; otherwise the code waits for the panel's "ColorSelected" event. colorChanged
 * then applies the action the panel requested and fires "ColorChange" only when the color really
 * changed, recording new colors in a recent-colors list shared by every instance.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.menus.popdown.MultiItemButton;
import com.bridevik.porting.Porting;
import com.bridevik.utils.UIItems;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPopupMenu;

public class JColorChooserPopUp extends MultiItemButton {

    JColorPanel fColorPanel;
    JPopupMenu fPopup;

    Color fColor = Color.black;
    Component fParent;

    boolean fMouseExisted = false;
    ImageIcon fImage;
    boolean fAllowNoneColor = false;

    PropertyChangeListener fPropertyChangeListener = null;

    JButton button;
    JButton arrow;

    /**
     * Shared by all instances and capped at 16 entries by updateLastColorsList.
     */
    static Vector fLastColors = new Vector(10, 10);

    private JColorChooserPopUp() {
    }

    public JColorChooserPopUp(Image image, boolean smallButtons, Component parent, boolean allowNone) {
        // When smallButtons is true the icon is scaled to the small button size; when it is false
        // the image is used at its own size.
        this(image, smallButtons ? TextAttributesPanel.kSamllButtonSize : null, parent, allowNone);
    }

    public JColorChooserPopUp(Image image, Dimension scaledSize, Component parent, boolean allowNone) {
        this();

        Image theImage = scaledSize == null ? image : image.getScaledInstance(scaledSize.width, scaledSize.height,
                Image.SCALE_SMOOTH);
        fImage = new ImageIcon(theImage);
        fAllowNoneColor = allowNone;
        init(parent);
    }

    private void init(Component parent) {
        fParent = parent;

        MouseListener arrowMouseListener = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                arrowMousePressed(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                arrowMouseExited(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                arrowMouseReleased(e);
            }
        };

        button = new ColorButton();
        button.setIcon(fImage);
        button.setMargin(new Insets(1, 1, 1, 1));
        Porting.getPorting().setToolbarButtonsRollOver(button);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the main button leaves fColor unchanged, but because 0 and 1 differ the
                // event is always delivered, so listeners can re-apply the current color.
                firePropertyChange("ColorChange", 0, 1);
            }
        });

        add(button);

        // Down arrow
        arrow = JFactory.newJButton();
        arrow.setIcon(new ImageIcon(getToolkit().getImage(UIItems.kdownArrow)));
        arrow.addMouseListener(arrowMouseListener);
        arrow.setMargin(new Insets(1, 0, 1, 0));
        Porting.getPorting().setToolbarButtonsRollOver(arrow);
        add(arrow);

        setPair(button, arrow);

    }

    /**
     * A new panel is built on every press so that it starts from the current color and the latest
     * recent-colors list. The exit flag is reset so the release handler can tell whether the
     * pointer left the arrow in between.
     */
    public void arrowMousePressed(MouseEvent e) {
        if (isEnabled()) {
            fColorPanel = new JColorPanel(fColor, fLastColors, fAllowNoneColor);

            Point loc = getLocationOnScreen();
            loc.y += getSize().height;
            fPopup = new JPopupMenu();
            fPopup.add(fColorPanel);
            fPopup.show(this, 0, getSize().height);

            fMouseExisted = false;
        }
    }

    public void arrowMouseExited(MouseEvent e) {
        fMouseExisted = true;
    }

    /**
     * If the pointer left the arrow between press and release, the panel's requested action is
     * applied immediately; otherwise a listener is attached so that a later "ColorSelected" event
     * from the panel commits it.
     */
    public void arrowMouseReleased(MouseEvent e) {
        if (isEnabled()) {
            if (fMouseExisted) {
                colorChanged();
            } else {
                fPropertyChangeListener = new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent e) {
                        colorPanelPropertyChanged(e);
                    }
                };
                fColorPanel.addPropertyChangeListener(fPropertyChangeListener);
            }
        }
    }

    /**
     * Hides the popup and detaches the listener attached on release; it does nothing when no popup
     * is open.
     */
    public void cleanPopUp() {
        if (fPopup != null) {
            fPopup.setVisible(false);
            fColorPanel.removePropertyChangeListener(fPropertyChangeListener);
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Dim the whole control when disabled
        if (!isEnabled()) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(Porting.getPortingUI().getUISettings().getLightestGrayColor());
            ((Graphics2D) g).fill(new Rectangle(getSize()));
        }
    }

    public AbstractButton getMainutton() {
        return button;
    }

    public AbstractButton getPopupButton() {
        return arrow;
    }

    private void colorChanged() {
        cleanPopUp();
        // Requested actions are read as follows: 3 clears the color to null, 2 takes the panel's
        // selected color, and 1 opens the standard color dialog. Any other value leaves fColor
        // unchanged.
        int action = fColorPanel.getRequasterAction();
        Color currentColor = fColor;
        if (action == 3) {
            fColor = null;
        } else if (action == 2) {
            fColor = fColorPanel.getSelectedColor();
        } else if (action == 1) {
            fColor = useColorChooser();
        }

        // The check handles null on both sides. null to red fires and red to null fires, while
        // null to null or red to an equal red does not. A null color is then skipped by
        // updateLastColorsList.
        if ((currentColor == null && fColor != null) || (currentColor != null && !currentColor.equals(fColor))) {
            setSelectedColor(fColor);
            firePropertyChange("ColorChange", 0, 1);
            updateLastColorsList(fColor);
        }
        fPopup = null;
    }

    /**
     * New colors are appended at the end and repeats are ignored. Once there are more than 16, the
     * oldest entry at index 0 is dropped.
     */
    private void updateLastColorsList(Color color) {
        if (color != null && !fLastColors.contains(color)) {
            fLastColors.add(color);
            if (fLastColors.size() > 16) {
                fLastColors.remove(0);
            }
        }
    }

    public void setSelectedColor(Color color) {
        fColor = color;
    }

    public void colorPanelPropertyChanged(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("ColorSelected")) {
            colorChanged();
        }
    }

    public Color getSelectedColor() {
        return fColor;
    }

    public Color safeGetSelectedColor() {
        // Returns white in place of the no-color state, for callers that need a real color.
        return fColor == null ? Color.white : fColor;
    }

    public Color useColorChooser() {
        Color c = JColorChooser.showDialog(fParent, Messages.getString("JColorChooserPopUp.ChooseTextColor"), fColor);
        // If the dialog is cancelled the current color is returned, so colorChanged sees no change
        // and fires nothing.
        return c != null ? c : fColor;
    }

    private class ColorButton extends JButton {

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            // The caller's color and stroke are saved here and restored at the end, so the stripe
            // does not affect later painting.
            Color oc = g2.getColor();
            Stroke os = g2.getStroke();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            Color c = fColor;
            // A 4-pixel stripe is drawn at y 20, from two pixels past the left inset to x 17.
            // Nothing is drawn for the no-color state.
            if (c != null) {

                g2.setColor(c);
                BasicStroke stroke = new BasicStroke(4f);
                g2.setStroke(stroke);
                Insets insets = getInsets();
                g2.drawLine(insets.left + 2, 20, 17, 20);
            }

            g2.setColor(oc);
            g2.setStroke(os);
        }
    }
}
