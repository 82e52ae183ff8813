/*
 * Builds three mutually exclusive toggle buttons for left, center and right text alignment, and
 * stores the chosen alignment as an int code. getControls hands the buttons to a caller to place.
 * Clicking a button records its code in justification and notifies property change listeners,
 * which read the new value back with getJustification. setJustification works the other way: it
 * updates the field and the button selection without notifying anyone. init runs in the
 * constructor because every method other than getJustification uses the buttons or changeSupport
 * it creates.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class TextAlignmentControl
{
    /**
     * Alignment codes kept in justification. Because they are private, outside callers pass the
     * raw numbers, for example 2 for centered. UNDEFINED (0) holds until a button is clicked or
     * setJustification is called.
     */
    private static final int UNDEFINED = 0;
    private static final int LEFT = 1;
    private static final int CENTER = 2;
    private static final int RIGHT = 3;
    private PropertyChangeSupport changeSupport = null;
    private AbstractButton leftButton = null;
    private AbstractButton centerButton = null;
    private AbstractButton rightButton = null;
    private int justification = UNDEFINED;

    /**
     * Creates a new TextAlignmentControl object.
     */
    public TextAlignmentControl()
    {
        super();
        init();
    }

    private void init()
    {
        // changeSupport uses this control as the source of every event it fires.
        changeSupport = new PropertyChangeSupport(this);
        makeButtons();
    }

    /**
     * Creates the left, center and right alignment toggle buttons.
     */
    private void makeButtons()
    {
        // The group makes the three buttons mutually exclusive, so selecting one clears the other
        // two.
        ButtonGroup group = new ButtonGroup();
        leftButton = new JToggleButton();
        leftButton.setMargin(new Insets(2, 2, 2, 2));
        // Each button gets four images: normal, disabled, rollover and pressed. The pressed image
        // is also shown while the button stays selected. All of them load from the absolute path
        // of the resource file.
        ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_left.png").getAbsolutePath());
        ImageIcon dis_icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_left_dis.png").getAbsolutePath());
        ImageIcon hIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_leftH.png").getAbsolutePath());
        ImageIcon pIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_leftP.png").getAbsolutePath());
        leftButton.setIcon(icon);
        leftButton.setDisabledIcon(dis_icon);
        leftButton.setRolloverIcon(hIcon);
        leftButton.setPressedIcon(pIcon);
        leftButton.setSelectedIcon(pIcon);
        leftButton.setToolTipText(Messages.getString("ALIGN_LEFT"));
        leftButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The isSelected guard leaves justification unchanged if the click did not leave
                // this button selected.
                if (leftButton.isSelected())
                {
                    justification = LEFT;
                }
                // The old value 0 and new value 1 differ, so PropertyChangeSupport always delivers
                // this event. Listeners get the actual alignment from getJustification, not from
                // the event values.
                changeSupport.firePropertyChange("AlignmentChange", UNDEFINED, LEFT);
            }
        }
        );
        Porting.getPorting().setToolbarButtonsRollOver(leftButton);

        group.add(leftButton);

        centerButton = new JToggleButton();
        centerButton.setMargin(new Insets(2, 2, 2, 2));
        icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_center.png").getAbsolutePath());
        dis_icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_center_dis.png").getAbsolutePath());
        hIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_centerH.png").getAbsolutePath());
        pIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_centerP.png").getAbsolutePath());
        centerButton.setIcon(icon);
        centerButton.setDisabledIcon(dis_icon);
        centerButton.setRolloverIcon(hIcon);
        centerButton.setPressedIcon(pIcon);
        centerButton.setSelectedIcon(pIcon);
        centerButton.setToolTipText(Messages.getString("ALIGN_CENTER"));
        centerButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (centerButton.isSelected())
                {
                    justification = CENTER;
                }
                // Sends the same event values as the left button, so only justification tells
                // listeners which button was clicked.
                changeSupport.firePropertyChange("AlignmentChange", UNDEFINED, LEFT);
            }
        }
        );
        Porting.getPorting().setToolbarButtonsRollOver(centerButton);

        group.add(centerButton);

        rightButton = new JToggleButton();
        rightButton.setMargin(new Insets(2, 2, 2, 2));
        icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_right.png").getAbsolutePath());
        dis_icon = new ImageIcon(BridevikUtils.getResourceFile("text_align_right_dis.png").getAbsolutePath());
        hIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_rightH.png").getAbsolutePath());
        pIcon = new ImageIcon(BridevikUtils.getResourceFile("text_align_rightP.png").getAbsolutePath());
        rightButton.setIcon(icon);
        rightButton.setDisabledIcon(dis_icon);
        rightButton.setRolloverIcon(hIcon);
        rightButton.setPressedIcon(pIcon);
        rightButton.setSelectedIcon(pIcon);
        rightButton.setToolTipText(Messages.getString("ALIGN_RIGHT"));
        rightButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (rightButton.isSelected())
                {
                    justification = RIGHT;
                }
                // Sends the same event values as the other two buttons; justification already
                // holds RIGHT when this fires.
                changeSupport.firePropertyChange("AlignmentChange", UNDEFINED, LEFT);
            }
        }
        );
        Porting.getPorting().setToolbarButtonsRollOver(rightButton);

        group.add(rightButton);
    }

    /**
     * Adds a listener notified when the alignment changes.
     *
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a previously added alignment change listener.
     *
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Gets the justification attribute of the TextAlignmentControl
     * object
     *
     * @return The justification value
     */
    public int getJustification()
    {
        return justification;
    }

    /**
     * Sets the justification attribute of the TextAlignmentControl
     * object
     *
     * @param justification The new justification value
     */
    public void setJustification(int justification)
    {
        // Calling setSelected on a toggle button fires no action event, so no listener is
        // notified. For example, 3 selects only rightButton, and a code outside 1 to 3 matches
        // none of the three comparisons.
        this.justification = justification;

        leftButton.setSelected(justification == LEFT);
        centerButton.setSelected(justification == CENTER);
        rightButton.setSelected(justification == RIGHT);
    }

    /**
     * Gets the controls attribute of the TextAlignmentControl object
     *
     * @return The controls value
     */
    public Vector<JComponent> getControls()
    {
        // Each call returns a new Vector holding the same three live button instances, in left,
        // center, right order.
        Vector<JComponent> result = new Vector<JComponent>();

        result.add(leftButton);
        result.add(centerButton);
        result.add(rightButton);

        return result;
    }
}
