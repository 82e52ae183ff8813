package com.bridevik.photobook.ui.common;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Creates one radio-button panel per list entry, with the buttons
 * sharing a single button group.
 */
public class RadioButtonBrowsingPanel
{
    private Vector<ListStruct> data = null;
    /**
     * Buttons are added to this shared group in the order makePanels walks data, so a button's
     * position in the group is also the index of its entry in data.
     */
    private ButtonGroup_ buttons = null;
    private int orientation = SwingConstants.HORIZONTAL;
    private boolean debug = false;

    /**
     * Creates a new RadioButtonBrowsingPanel object.
     */
    public RadioButtonBrowsingPanel()
    {
        buttons = new ButtonGroup_();
    }

    /**
     * Creates a new RadioButtonBrowsingPanel object.
     *
     * @param data the list entries
     */
    public RadioButtonBrowsingPanel(Vector<ListStruct> data)
    {
        this.data = data;
        buttons = new ButtonGroup_();
    }

    /**
     * Sets the data attribute of the RadioButtonBrowsingPanel object
     *
     * @param data The new data value
     */
    public void setData(Vector<ListStruct> data)
    {
        this.data = data;
    }

    /**
     * Builds one panel for each list entry.
     *
     * @return the created panels
     */
    public Vector<JPanel> makePanels()
    {
        Vector<JPanel> result = new Vector<JPanel>();
        buttons = new ButtonGroup_();

        // Requires data to be set, by the constructor or setData, before this is called.
        for (ListStruct struct : data)
        {
            JPanel panel = makePanel(struct);
            result.add(panel);
            if (debug)
            {
                panel.setBorder(BorderFactory.createLineBorder(Color.RED));
            }
        }
        return result;
    }

    /**
     * Gets the listSize attribute of the RadioButtonBrowsingPanel object
     *
     * @return The listSize value
     */
    public int getListSize()
    {
        int result = 0;

        if (data != null)
        {
            result = data.size();
        }
        return result;
    }

    /**
     * Builds the panel for a single entry: the radio button, plus an
     * icon and a description when present.
     *
     * @param struct the list entry
     * @return the created panel
     */
    private JPanel makePanel(ListStruct struct)
    {
        JPanel result = new JPanel();

        // An icon part is added only for a non-null icon, and a description part only for text
        // that is not blank after trimming.
        boolean makeIconPanel = (struct.getIcon() != null);
        boolean makeDescriptionPanel = ((struct.getDescription() != null) && (struct.getDescription().trim().length() != 0));

        // One cell for the button, plus one each for icon and description; for example, an icon
        // with a description of "  " gives 2 cells.
        int partCount = 1;

        partCount = makeIconPanel ? ++partCount : partCount;
        partCount = makeDescriptionPanel ? ++partCount : partCount;

        // Any orientation other than HORIZONTAL stacks the parts in a single column.
        if (orientation == SwingConstants.HORIZONTAL)
        {
            result.setLayout(new GridLayout2(1, partCount, 1, 1));
        }
        else
        {
            result.setLayout(new GridLayout2(partCount, 1, 1, 1));
        }
        JRadioButton button = JFactory.newJRadioButton(struct.getText());

        button.setOpaque(false);
        // Sharing one group makes the buttons mutually exclusive across all panels, not just
        // within this one.
        buttons.add(button);
        result.add(button);

        if ( makeIconPanel )
        {
            JPanel iconPanel = new JPanel();
            iconPanel.setOpaque( false );
            iconPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
            JLabel label = JFactory.newJLabel(struct.getIcon());
            iconPanel.add(label);
            iconPanel.setOpaque(false);
            result.add(iconPanel);
            if ( debug )
            {
                iconPanel.setBorder( BorderFactory.createLineBorder( Color.GREEN ));
            }
        }

        if ( makeDescriptionPanel )
        {
            JPanel descPanel = new JPanel();
            descPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
            JTextArea ta = JFactory.newStaticJTextArea(struct.getDescription());
            ta.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
            ta.setColumns(40);
            descPanel.add(ta);
            descPanel.setOpaque(false);
            result.add(descPanel);
            if ( debug )
            {
                descPanel.setBorder( BorderFactory.createLineBorder( Color.GREEN ));
            }
        }
        buttons.getButtons().elementAt(0).setSelected( true );

        result.setOpaque(false);
        return result;
    }

    /**
     * Gets the selection attribute of the RadioButtonBrowsingPanel
     * object
     *
     * @return The selection value
     */
    public ListStruct getSelection()
    {
        ListStruct result = null;
        int i = 0;

        for (AbstractButton b : buttons.getButtons())
        {
            if (b.isSelected())
            {
                // Relies on button order in the group matching entry order in data.
                return data.elementAt(i);
            }
            ++i;
        }
        // Null when no button in the group is selected.
        return result;
    }

    /**
     * Sets the selected attribute of the RadioButtonBrowsingPanel
     * object
     *
     * @param o The new selected value
     */
    public void setSelected(Object o)
    {
        int i = 0;
        for ( ListStruct element : data )
        {
            // Matches by equals() on each entry's object, which must be non-null; only the first
            // match is selected.
            if (element.getObject().equals(o))
            {
                buttons.getButtons().elementAt(i).setSelected(true);
                break;
            }
            ++i;
        }
    }

    /**
     * Sets the selectedKey attribute of the
     * RadioButtonBrowsingPanel object
     *
     * @param name The new selectedKey value
     */
    public void setSelectedKey(String name)
    {
        int i = 0;
        for ( ListStruct element : data )
        {
            // Matches the display text ignoring case; only the first match is selected.
            if (element.getText().equalsIgnoreCase(name))
            {
                buttons.getButtons().elementAt(i).setSelected(true);
                break;
            }
            ++i;
        }
    }

    /**
     * Exposes ButtonGroup's protected buttons vector, which keeps buttons in the order they were
     * added.
     */
    private class ButtonGroup_ extends ButtonGroup
    {

        public ButtonGroup_()
        {
            super();
        }

        public Vector<AbstractButton> getButtons()
        {
            // Returns the group's own vector, so changes to it affect the group.
            return this.buttons;
        }
    }

    /**
     * Sets the orientation attribute of the
     * RadioButtonBrowsingPanel object
     *
     * @param orientation The new orientation value
     */
    public void setOrientation(int orientation)
    {
        // Read by makePanel, so it affects only panels built after this call.
        this.orientation = orientation;
    }
}
