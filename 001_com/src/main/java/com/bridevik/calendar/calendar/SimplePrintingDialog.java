/*
 * Shows a dialog where the user picks a first and a last page, from the front cover through the
 * twelve months, and turns that choice into a bit mask of pages to print. initComponents fills
 * both combo boxes with the same thirteen entries: index 0 is the front cover, and indices 1 to 12
 * are the months from theCalender.MonthName. On OK, CalcPriningRange converts the two selected
 * indices into the mask and stores it in fPrinintgRange before the base class OK handling runs.
 * GetPriningRange returns that stored mask afterwards.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JHtmlLabel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SimplePrintingDialog extends BaseDialog
{

    JButton CancelButton;
    JButton OkButton;
    JComboBox FromComboBox;
    JComboBox ToComboBox;
    JLabel jLabel4;
    /**
     * Page mask saved on OK; it stays 0 if the dialog is cancelled without any earlier OK.
     */
    int fPrinintgRange;

    public SimplePrintingDialog(JFrame frame, CalendarMgr theCalender)
    {
        super(frame);
        CancelButton = JFactory.newJButton();
        OkButton = JFactory.newJButton();
        FromComboBox = JFactory.newJComboBox();
        ToComboBox = JFactory.newJComboBox();
        jLabel4 = JFactory.newJLabel();
        fPrinintgRange = 0;
        // Any failure while building the UI is logged and swallowed, so the dialog can still be
        // shown with only part of its content.
        try
        {
            initComponents(theCalender);
        }
        catch(Exception e)
        {
            Debug.debug(e);
        }
    }

    public void initComponents(CalendarMgr theCalender) throws Exception
    {
        final SimplePrintingDialog localRef = this;

        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        mainPanel.setOpaque(true);
        mainPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
        getContentPane().add(mainPanel);

            // options panel
            JPanel topPanel = JFactory.newJPanel();
            topPanel.setLayout (new FlowLayout(FlowLayout.CENTER));
            topPanel.add(JFactory.newJLabel(Messages.getString("SimplePrintingDialog.PRINT_FROM")));
            topPanel.add(FromComboBox);
            topPanel.add(JFactory.newJLabel(Messages.getString("SimplePrintingDialog.To")));
            topPanel.add(ToComboBox);
            mainPanel.add(SwingTools.wrapWithBorderAndHeaderAndInset(topPanel,
                                       BorderFactory.createEtchedBorder(),
                                       Messages.getString("SimplePrintingDialog.PRINT_PAGES"), 5));

            // The cost label with its link is added only when the job channel ID is 1.
            if (PrivateLabelManager.getJobChananID() == 1)
            {
                jLabel4 = JHtmlLabel.newJHtmlLabel(Messages.getString("SimplePrintingDialog.COST"), "http://www.printshop.example/printwithus.htm");
                jLabel4.setHorizontalAlignment (0);
                jLabel4.setHorizontalTextPosition (0);
                jLabel4.setAlignmentX (0.5F);
                mainPanel.add(jLabel4);
            }

            // button panel
            JPanel buttonsPart = JFactory.newJPanel();
            mainPanel.add(buttonsPart);

            JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {localRef.CancelButtonActionPerformed(e);}
            });

            JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    localRef.OkButtonActionPerformed(e);
                }
            });

        OkButton.setDefaultCapable(true);
        CancelButton.setDefaultCapable(false);

        // On platform 1 Cancel comes before OK; elsewhere OK comes first.
        if (Porting.getPorting().getPlatform() == 1)
        {
            buttonsPart.add(CancelButton);
            buttonsPart.add(OkButton);
        }
        else
        {
            buttonsPart.add(OkButton);
            buttonsPart.add(CancelButton);
        }

            // fill the lists
            FromComboBox.addItem(Messages.getString("SimplePrintingDialog.FRONT_COVER"));
            ToComboBox.addItem(Messages.getString("SimplePrintingDialog.FRONT_COVER"));
            for (int i = 0; i < 12; i++)
            {
                String temp = theCalender.MonthName(i);
                FromComboBox.addItem(temp);
                ToComboBox.addItem(temp);
            }

        // The default is the full range, from the front cover at index 0 to the twelfth month at
        // index 12.
        FromComboBox.setSelectedIndex(0);
        ToComboBox.setSelectedIndex(12);

        SetDialogInfo(Messages.getString("SimplePrintingDialog.OPTIONS"), true);
        pack();
        SwingTools.centerOnScreen(this, 10);
    }

    /**
     * Each combo index is shifted up by one, so bit 1 is the front cover and bits 2 to 13 are the
     * months; every bit from from to to, inclusive, is set. Example: front cover to the third
     * month is indices 0 and 3, so from is 1, to is 4, and the result is 2+4+8+16 = 30. The
     * default full range gives 16382. If the first page is after the last, the loop never runs and
     * the result is 0.
     */
    public int CalcPriningRange()
    {
        int from = FromComboBox.getSelectedIndex() + 1;
        int to = ToComboBox.getSelectedIndex() + 1;
        int result = 0;
        for (int i = from; i <= to; i++)
            result |= 1 << i;

        return result;
    }

    public int GetPriningRange()
    {
        return fPrinintgRange;
    }

    @Override
    public void OkButtonActionPerformed(ActionEvent e)
    {
        // The mask is taken from the combos' selections at the moment OK is pressed.
        fPrinintgRange = CalcPriningRange();
        super.OkButtonActionPerformed(e);
    }

    @Override
    public void CancelButtonActionPerformed(ActionEvent e)
    {
        super.CancelButtonActionPerformed(e);
    }

    public void jLabel4MouseReleased(MouseEvent e)
    {
        Porting.getPorting().openURL("http://www.printshop.example/printwithus.htm");
    }

}
