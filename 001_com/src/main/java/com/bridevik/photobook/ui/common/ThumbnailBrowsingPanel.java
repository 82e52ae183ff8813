/*
 * Shows a single-selection list of entries on the left and, in the center, an image of the
 * selected entry. The image is a generated thumbnail for Thumbnailable values or the icon of a
 * ListStruct. The constructor only builds the list; setListData fills it and selects the first
 * entry, and setup places the list and the label in the panel. The label is created in setup, so
 * selections made before then change nothing on screen, and setup shows the current selection
 * itself.
 */
package com.bridevik.photobook.ui.common;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.ui.Thumbnailable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows a list of entries and a thumbnail of the selected one.
 */
public class ThumbnailBrowsingPanel extends JPanel
{
    private JList list;
    private JLabel label;
    /**
     * Size passed to getThumbnail. A change applies to the next thumbnail drawn, not to the one
     * already shown.
     */
    private Dimension thumbnailSize = new Dimension(64, 64);

    /**
     * Creates a new ThumbnailBrowsingPanel object.
     */
    public ThumbnailBrowsingPanel()
    {
        super();
        configureList();
        setLayout( new BorderLayout() );
    }

    /**
     * Sets the listData attribute of the ThumbnailBrowsingPanel
     * object
     *
     * @param data The new listData value
     */
    public void setListData(Vector data)
    {
        // A fresh model replaces any earlier one, and the entries keep the order of the given
        // vector.
        DefaultListModel model = new DefaultListModel();
        Iterator i = data.iterator();

        while (i.hasNext())
        {
            model.addElement(i.next());
        }
        list.setModel(model);
        list.setOpaque(false);
        // Selects the first entry, which fires the selection listener. With empty data, JList
        // ignores the out-of-range index and nothing is selected, so getSelection returns null.
        list.setSelectedIndex(0);
    }

    public void setup()
    {
        // The list goes on the west side, wrapped in an 8 pixel inset and a titled border.
        add(SwingTools.wrapWithBorder(SwingTools.wrapWithInset(list, 8), BorderFactory.createTitledBorder( Messages.getString("THEMES"))), BorderLayout.WEST);
        label = new JLabel();
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Shows the selection made by setListData, since the listener could not update the label
        // before it existed.
        displayThumbnail();
        add(label, BorderLayout.CENTER);
        revalidate();
    }

    public Object getSelection()
    {
        return list.getSelectedValue();
    }

    public void setThumbnailSize(Dimension d)
    {
        this.thumbnailSize = d;
    }

    /**
     * Creates the list with a renderer that is only opaque for the
     * selected cell, and updates the thumbnail on selection.
     */
    private void configureList()
    {
        list = new JList();
        list.setLayoutOrientation(JList.VERTICAL);
        // The prototype fixes the cell height. setFixedCellWidth must come after it, because
        // setting a prototype also recomputes the fixed width and would replace the 144.
        list.setPrototypeCellValue("ABCDEFGHIG");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFixedCellWidth(144);
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            public java.awt.Component getListCellRendererComponent
                    (
                            JList list,
                            Object value,
                            int index,
                            boolean isSelected,
                            boolean cellHasFocus
                    )
            {
                Component c = super.getListCellRendererComponent
                        (list, value, index, isSelected, cellHasFocus);

                // Only the selected cell paints its background. The other cells stay transparent,
                // like the list itself, so the panel shows through them.
                if (c instanceof JComponent)
                {
                    ((JComponent) c).setOpaque(isSelected);
                }
                return c;
            }
        });
        list.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent e)
            {

                // Skips intermediate events during a mouse drag, and skips the cleared state,
                // where the index is -1.
                if (!e.getValueIsAdjusting() && list.getSelectedIndex() != -1)
                {
                    displayThumbnail();
                }
            }
        });
    }

    /**
     * Shows the thumbnail or icon of the selected entry in the label.
     */
    private void displayThumbnail()
    {
        Object value = list.getSelectedValue();

        if (value != null)
        {
            Icon icon = null;

            // Thumbnailable is tested first, so a value of both types uses its generated
            // thumbnail. Any other type gives a null icon, which clears the label.
            if (value instanceof Thumbnailable)
            {
                BufferedImage image = ((Thumbnailable) value).getThumbnail(thumbnailSize);
                icon = new ImageIcon(image);
            }
            else if (value instanceof ListStruct)
            {
                icon = ((ListStruct) value).getIcon();
            }

            // label is null until setup runs, so a selection made earlier only updates the list.
            if (label != null)
            {
                label.setIcon(icon);
            }
        }
    }
}
