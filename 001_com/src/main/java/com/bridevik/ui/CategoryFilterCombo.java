/*
 * Combo box that hands its selected item to a FilterableDisplay each time it fires an action
 * event. Both constructors install the dispatcher, and the display can be given at construction or
 * later through setFilterable. setFilters swaps in a model built from FilterCategory values.
 */
package com.bridevik.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class CategoryFilterCombo extends JComboBox {
    private FilterableDisplay filterable;

    public CategoryFilterCombo() {
        this.addActionListener(new FilterDispatcher());
    }

    public CategoryFilterCombo(FilterableDisplay filterable) {
        this.filterable = filterable;
        this.addActionListener(new FilterDispatcher());
    }
    
    public void setFilterable(FilterableDisplay filterable) {
        this.filterable = filterable;
    }

    @SuppressWarnings("unchecked")
    public void setFilters(Vector<FilterCategories.FilterCategory> categories) {
        this.setModel(new DefaultComboBoxModel(categories));
    }

    @SuppressWarnings("unchecked")
    private class FilterDispatcher implements ActionListener {
        public FilterDispatcher() {
        }

        public void actionPerformed(ActionEvent e) {
            JComboBox source = (JComboBox) e.getSource();
            // The item may be null, for example after the combo has been emptied; the target
            // decides what to do with it.
            Object key = source.getSelectedItem();
            // no target yet when built with the no-arg constructor
            if (filterable != null) {
                filterable.filter(key);
            }
        }
    }
}
