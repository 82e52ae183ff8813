/*
 * Lets the user edit the rectangle in which a TemplateDay draws its days. The constructor builds a
 * form with four text fields, fills them from GetDrawingDaysLocation, and adds OK and Cancel in an
 * order that depends on the platform. Key releases in each field go to BaseDialog's FilterChars.
 * On OK the four texts are parsed into a new rectangle, with width and height raised to minimums,
 * and stored on the same TemplateDay the caller passed in before the base class's OK handling
 * runs. GetTemplateDay hands back that object.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.util.Utils;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DateLocationDialog extends BaseDialog
{
    TemplateDay fPrefInfo;
    /**
     * "16" is only the starting text; the constructor overwrites all four fields from the
     * template's current rectangle before the dialog can be shown.
     */
    JTextField TopLocation = JFactory.newJTextField("16"); //$NON-NLS-1$
    JTextField LeftLocation = JFactory.newJTextField("16"); //$NON-NLS-1$
    JTextField WidthLocation = JFactory.newJTextField("16"); //$NON-NLS-1$
    JTextField HeightLocation = JFactory.newJTextField("16"); //$NON-NLS-1$

    public DateLocationDialog(JFrame itsFrame, TemplateDay aPrefInfo)
    {
        super(itsFrame);
        JPanel root_panel = JFactory.newJPanel();
        Container container = getContentPane();
        container.setLayout(new BorderLayout(5, 5));
        root_panel.setLayout(new BorderLayout(5, 5));
        // With add(String, Component), BorderLayout takes the string as the region constraint.
        container.add("Center", root_panel); //$NON-NLS-1$
        root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // South panel
        JPanel panel = JFactory.newJPanel();
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        root_panel.add("South", panel); //$NON-NLS-1$

        JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
        JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$
        // platform 1 puts Cancel before OK
        if (Porting.getPorting().getPlatform() == 1 )
        {
            panel.add(CancelButton);
            panel.add(OkButton);
        }
        else
        {
            panel.add(OkButton);
            panel.add(CancelButton);
        }

        OkButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                OkButtonActionPerformed(e);
            }
        });

        CancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                CancelButtonActionPerformed(e);
            }
        });

        JPanel main_panel = JFactory.newJPanel();
        main_panel.setOpaque(false);
        main_panel.setLayout(new GridLayout2(0, 1, 5, 5));
        root_panel.add("Center", main_panel); //$NON-NLS-1$
        // The "<HTML><B>" prefix makes Swing render the label text as bold HTML.
        main_panel.add(JFactory.newJLabel("<HTML><B>"+Messages.getString("DateLocationDialog.LOCATION"), JLabel.LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
        JPanel jPanel4 = JFactory.newJPanel();
        jPanel4.setLayout(new GridLayout2(0, 4, 5, 5));
        main_panel.add(jPanel4);
        jPanel4.add(JFactory.newJLabel(Messages.getString("DateLocationDialog.TOP"), JLabel.RIGHT)); //$NON-NLS-1$
        jPanel4.add(TopLocation);
        jPanel4.add(JFactory.newJLabel(Messages.getString("DateLocationDialog.LEFT"), JLabel.RIGHT)); //$NON-NLS-1$
        jPanel4.add(LeftLocation);
        jPanel4.add(JFactory.newJLabel(Messages.getString("DateLocationDialog.WIDTH"), JLabel.RIGHT)); //$NON-NLS-1$
        jPanel4.add(WidthLocation);
        jPanel4.add(JFactory.newJLabel(Messages.getString("DateLocationDialog.HEIGHT"), JLabel.RIGHT)); //$NON-NLS-1$
        jPanel4.add(HeightLocation);
        // The row and column counts set the text area's preferred size, which the pack() call
        // below uses to size the dialog.
        JTextArea TextMessage = JFactory.newStaticJTextArea();
        TextMessage.setRows(14);
        TextMessage.setColumns(30);
        String msg =  Messages.getWrappedString("DateLocationDialog.MESSAGE"); //$NON-NLS-1$
        TextMessage.setText(msg);
        main_panel.add(TextMessage);
        // Each field filters on key release, passing FilterChars the field itself with the
        // released key's code and character.
        TopLocation.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased( java.awt.event.KeyEvent e )
            {
                TopLocationKeyReleased(e);
            }
        });

        LeftLocation.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased( java.awt.event.KeyEvent e )
            {
                LeftLocationKeyReleased(e);
            }
        });

        WidthLocation.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased( java.awt.event.KeyEvent e )
            {
                WidthLocationKeyReleased(e);
            }
        });

        HeightLocation.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased( java.awt.event.KeyEvent e )
            {
                HeightLocationKeyReleased(e);
            }
        });

        fPrefInfo = aPrefInfo;
        // The form shows y as Top and x as Left, the reverse of the Rectangle field order.
        Rectangle ds = fPrefInfo.GetDrawingDaysLocation();
        TopLocation.setText(Utils.Num2String(ds.y));
        LeftLocation.setText(Utils.Num2String(ds.x));
        WidthLocation.setText(Utils.Num2String(ds.width));
        HeightLocation.setText(Utils.Num2String(ds.height));

        SetDialogInfo(Messages.getString("DateLocationDialog.DIALOG_TITLE"), true); //$NON-NLS-1$
        // pack() must come before centering so that centerOnScreen works with the dialog's final
        // size.
        this.pack();
        SwingTools.centerOnScreen(this, 10);
    }

    private boolean mShown = false;

    /**
     * Returns the object passed to the constructor, so after OK the caller sees the new location
     * on its own TemplateDay.
     */
    public TemplateDay GetTemplateDay()
    {
        return fPrefInfo;
    }

    public void OkButtonActionPerformed( ActionEvent e)
    {
        // Left becomes x and Top becomes y, and width and height are raised to at least 35 and 25:
        // Left "12", Top "30", Width "20", Height "40" gives Rectangle(12, 30, 35, 40). An empty
        // or non-numeric field makes new Integer throw NumberFormatException before anything is
        // stored.
        Rectangle newLoc = new Rectangle( new Integer(LeftLocation.getText()).intValue(),
                                          new Integer(TopLocation.getText()).intValue(),
                                          Math.max(new Integer(WidthLocation.getText()).intValue(), 35),
                                          Math.max(new Integer(HeightLocation.getText()).intValue(), 25));
        fPrefInfo.SetDrawingDaysLocation(newLoc);
        // The base OK handling runs only after the new rectangle is stored, so a parse failure
        // above skips it; it is given a null event.
        super.OkButtonActionPerformed(null);
    }

    /**
     * Each of the four key handlers sends its own field to FilterChars.
     */
    public void TopLocationKeyReleased(java.awt.event.KeyEvent e)
    {
        FilterChars(TopLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void LeftLocationKeyReleased(java.awt.event.KeyEvent e)
    {
        FilterChars(LeftLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void WidthLocationKeyReleased(java.awt.event.KeyEvent e)
    {
        FilterChars(WidthLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void HeightLocationKeyReleased(java.awt.event.KeyEvent e)
    {
        FilterChars(HeightLocation, e.getKeyCode(), e.getKeyChar());
    }

}
