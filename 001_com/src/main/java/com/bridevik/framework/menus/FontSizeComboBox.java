/*
 * An editable combo box of font sizes, seeded with a fixed ascending list, whose text editor takes
 * its document from an integer-filtering field. Setting a size either selects a matching entry or
 * inserts the size at its sorted place. Action events are suppressed while this happens, so a
 * selection made by code is not reported as a user choice.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.swing.MyFilterJTextField;

import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

public class FontSizeComboBox extends MyJComboBox {

    private static final Integer kSizes[] = { new Integer(6), new Integer(8), new Integer(9), new Integer(10),
            new Integer(11), new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20),
            new Integer(22), new Integer(24), new Integer(30), new Integer(36), new Integer(48), new Integer(60),
            new Integer(72), new Integer(84), new Integer(96), new Integer(120), new Integer(128), new Integer(144),
            new Integer(168), new Integer(192), new Integer(216), new Integer(240), new Integer(288), new Integer(312),
            new Integer(360) };

    public FontSizeComboBox() {
        // The list is copied into a new Vector, so the model can grow without touching kSizes.
        super(new Vector<Integer>(Arrays.asList(kSizes)));
        setMaximumRowCount(kSizes.length);
        setMaximumRowCount(20);
        setEditable(true);

        JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
        editor.setDocument(MyFilterJTextField.getInteger().getDocument());

        JFactory.configure(this);
    }

    public FontSizeComboBox(Font theFont) {
        this();
        UpdateSizeMenu(theFont);
    }

    public void UpdateSizeMenu(Font theFont) {
        if (theFont != null) {
            setSelectedSize(theFont.getSize());
        }
    }

    /**
     * Action events are off for the whole search, insert and select. For example, 12 is found and
     * its existing entry is selected, while 13 is absent and is inserted just before 14.
     */
    public void setSelectedSize(int size) {
        disableActionEvents();
        Integer sizeToSelect = new Integer(size);

        boolean found = false;
        for (int i = 0; i < dataModel.getSize(); i++) {
            int value = ((Integer) (dataModel.getElementAt(i))).intValue();
            if (value == size) {
                found = true;
                sizeToSelect = ((Integer) (dataModel.getElementAt(i)));
                break;
            }
        }

        if (!found) {
            addItem(sizeToSelect);
        }

        setSelectedItem(sizeToSelect);
        enableActionEvents();
    }

    /**
     * Unlike UpdateSizeMenu, this overload does not check for a null font.
     */
    public void setSelectedSize(Font theFont) {
        setSelectedSize(theFont.getSize());
    }

    public int getSelectedFontSize() {
        // Assumes the selected item is an Integer.
        return ((Integer) getSelectedItem()).intValue();
    }

    @Override
    public Object getPrototypeDisplayValue() {
        // A four-digit value sizes the box so entries up to 9999 fit.
        return new Integer(9999);
    }

    /**
     * Keeps the list in ascending order by inserting before the first entry that is greater than
     * or equal to the new value; a value larger than all entries is appended. For example, 13 goes
     * before 14, and an equal value lands just before its twin.
     */
    @Override
    public void addItem(Object anObject) {
        int size = ((DefaultComboBoxModel) dataModel).getSize();
        boolean added = false;
        for (int i = 0; i < size; i++) {
            Object obj = dataModel.getElementAt(i);
            if (((Integer) anObject).intValue() <= ((Integer) obj).intValue()) {
                super.insertItemAt(anObject, i);
                added = true;
                break;
            }
        }
        if (!added) {
            super.addItem(anObject);
        }
    }
}
