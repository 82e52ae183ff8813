/*
 * Three mutually exclusive toggle buttons, selected in order, map to filter codes 1, 2 and 3.
 * Clicking any of them fires a property change carrying the current code. Their tooltips come from
 * message keys.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class ImageFilterPanel extends ButtonPanel {

    public static final String kImageFilterCommandName = "ColorFilter";

    /**
     * One listener is shared by all three actions, so every click reports whichever button is
     * selected at that moment.
     */
    ActionListener listner = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            colorFilterPerformed(e);

        }
    };

    public ImageFilterPanel() {
        Action[] actions = new Action[3];

        actions[0] = MyAction.createAction("FilterPanel", BridevikUtils.getResourceFile("colorOpColor.png"),
                BridevikUtils.getResourceFile("colorOpColor_dis.png"), BridevikUtils
                        .getResourceFile("colorOpColorH.png"), BridevikUtils.getResourceFile("colorOpColorP.png"),
                listner);

        actions[1] = MyAction.createAction("FilterPanel", BridevikUtils.getResourceFile("colorOpBW.png"),
                BridevikUtils.getResourceFile("colorOpBW_dis.png"), BridevikUtils
                        .getResourceFile("colorOpBWH.png"), BridevikUtils.getResourceFile("colorOpBWP.png"),
                listner);

        actions[2] = MyAction.createAction("FilterPanel", BridevikUtils.getResourceFile("colorOpSepia.png"),
                BridevikUtils.getResourceFile("colorOpSepia_dis.png"), BridevikUtils
                        .getResourceFile("colorOpSepiaH.png"), BridevikUtils.getResourceFile("colorOpSepiaP.png"),
                listner);

        String[] toolTips = { Messages.getString("ImageFilterPanel.RemoveFilter"),
                Messages.getString("ImageFilterPanel.B&WFilter"), Messages.getString("ImageFilterPanel.SepiaFilter") };

        // Button 0 starts selected, which corresponds to filter code 1.
        setup("FilterPanel", actions, 0, toolTips, false);

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    }

    /**
     * Maps codes 2 and 3 to buttons 1 and 2; any other code, including 1, selects button 0.
     */
    public void setFilter(int filter) {
        int val = 0;
        if (filter == 2) {
            val = 1;
        } else if (filter == 3) {
            val = 2;
        }
        setSelecteIndex(val, true);
    }

    /**
     * The inverse mapping: buttons 1 and 2 give codes 2 and 3, and anything else, including -1
     * when no button is selected, gives 1.
     */
    public int getFilter() {
        int index = getSelecteIndex();
        int result = 1;
        if (index == 1) {
            result = 2;
        } else if (index == 2) {
            result = 3;
        }

        return result;
    }

    public void colorFilterPerformed(ActionEvent e) {
        // The old value 0 never equals a code from 1 to 3, so listeners are notified on every
        // click, even when the code has not changed.
        firePropertyChange(kImageFilterCommandName, 0, getFilter());
    }

}
