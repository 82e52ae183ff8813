/*
 * Builds a fixed-size dialog for a custom card size: a folding-card or postcard choice, width and
 * height spinners, a choice of inch, centimetre or pixel units, and OK and Cancel buttons. The
 * constructor hands all building to initComponents. That method places every component at absolute
 * coordinates, nests the radios and spinners inside two bordered panels, and groups the radios so
 * each group holds one selection. It also registers change listeners that forward the unit radios
 * to three handler methods. Texts come from Messages keys and border shades from the porting
 * layer's UISettings.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;

public class CustomCardDialog extends BaseDialog
{
    JButton OkButton = JFactory.newJButton();
    JButton CancelButton = JFactory.newJButton();
    JPanel LocalPanel = JFactory.newJPanel();
    JRadioButton FoldingCardButton = JFactory.newJRadioButton();
    JRadioButton PostcardButton = JFactory.newJRadioButton();
    JLabel jLabel1 = JFactory.newJLabel();
    JLabel jLabel2 = JFactory.newJLabel();
    JPanel jPanel1 = JFactory.newJPanel();
    JSpinner jSpinner1 = JFactory.newJSpinner();
    JRadioButton Inch = JFactory.newJRadioButton();
    JSpinner jSpinner2 = JFactory.newJSpinner();
    JLabel jLabel3 = JFactory.newJLabel();
    JLabel jLabel4 = JFactory.newJLabel();
    JRadioButton CM = JFactory.newJRadioButton();
    JRadioButton Pixels = JFactory.newJRadioButton();


    /** Creates a new instance of CustomCardDialog */
    public CustomCardDialog( JFrame itsFrame, Dimension itsSize, boolean isPostcard)
    {
        // The parent frame goes to BaseDialog before any component is configured.
        super(itsFrame);

        // Any exception thrown while building is caught and passed to Debug.debug rather than
        // rethrown, so the constructor returns normally even if initComponents stopped partway and
        // left components unconfigured or not added.
        try
        {
            initComponents( itsSize, isPostcard);
        }
        catch(  Exception e  )
        {
            Debug.debug(e);
        }
    }


    /**
     * The steps run in a fixed order: configure each component, then nest them and group the
     * radios, then size the dialog, then attach the listeners, and last call SetDialogInfo; the
     * declared Exception is what the constructor's catch absorbs.
     */
    public void initComponents(Dimension itsSize, boolean isPostcard) throws Exception
    {
        // The settings are fetched once and supply the gray shades for the etched borders of both
        // panels.
        PortingUI.UISettings   us = Porting.getPortingUI().getUISettings();

        OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // The content pane and both panels use a null layout, so every component needs an explicit
        // location and size; a component left without setSize stays 0x0 and never appears.
        OkButton.setLocation(new Point(70, 200));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText(Messages.getString("CAL_OKAY"));

        OkButton.setVisible(true);

        CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        CancelButton.setLocation(new Point(170, 200));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText(Messages.getString("CAL_CANCEL"));

        CancelButton.setVisible(true);

        // A null background makes the panel use its parent's background colour.
        LocalPanel.setBackground(null);
        LocalPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, us.getLightestGrayColor(), us.getMediumGrayColor()));
        LocalPanel.setLayout(null);
        // LocalPanel at y=140 sits just under jLabel2 (y=120, 20 high), as jPanel1 at y=40 sits
        // under jLabel1 (y=10 to 30); both panels are 290 wide from x=10, so they end at x=300
        // inside the 318-wide dialog.
        LocalPanel.setLocation(new Point(10, 140));
        LocalPanel.setSize(new Dimension(290, 40));
        LocalPanel.setToolTipText(Messages.getString("CustomCardDialog.MESSAGE"));

        LocalPanel.setVisible(true);

        FoldingCardButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // These coordinates are relative to LocalPanel, not the dialog: the two card-type radios
        // sit at x=10 and x=180 on the panel's single row.
        FoldingCardButton.setLocation(new Point(10, 10));
        FoldingCardButton.setSize(new Dimension(150, 20));
        FoldingCardButton.setText(Messages.getString("CustomCardDialog.6"));

        FoldingCardButton.setVisible(true);

        PostcardButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        PostcardButton.setLocation(new Point(180, 10));
        PostcardButton.setSize(new Dimension(80, 20));
        PostcardButton.setText(Messages.getString("CustomCardDialog.8"));

        PostcardButton.setVisible(true);

        jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jLabel1.setLocation(new Point(10, 10));
        jLabel1.setSize(new Dimension(140, 20));
        jLabel1.setText(Messages.getString("CustomCardDialog.10"));

        jLabel1.setVisible(true);

        jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jLabel2.setLocation(new Point(10, 120));
        jLabel2.setSize(new Dimension(140, 20));
        jLabel2.setText(Messages.getString("CustomCardDialog.12"));

        jLabel2.setVisible(true);

        jPanel1.setBackground(null);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.white, us.getMediumGrayColor()));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(10, 40));
        jPanel1.setSize(new Dimension(290, 70));
        jPanel1.setToolTipText(Messages.getString("CustomCardDialog.MESSAGE"));

        jPanel1.setVisible(true);

        // Inside jPanel1 the first row reads label at x 10 to 50, jSpinner1 at 60 to 140, jLabel4
        // at 160 to 200, jSpinner2 at 200 to 280; the three unit radios fill a second row at y=40.
        jSpinner1.setLocation(new Point(60, 10));
        jSpinner1.setSize(new Dimension(80, 20));

        jSpinner1.setVisible(true);

        Inch.setFont(new Font("SansSerif", Font.PLAIN, 11));
        Inch.setLocation(new Point(80, 40));
        Inch.setSize(new Dimension(60, 20));
        Inch.setText(Messages.getString("CustomCardDialog.INCH"));

        Inch.setVisible(true);

        jSpinner2.setLocation(new Point(200, 10));
        jSpinner2.setSize(new Dimension(80, 20));

        jSpinner2.setVisible(true);

        jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jLabel3.setLocation(new Point(10, 10));
        jLabel3.setSize(new Dimension(40, 20));
        jLabel3.setText(Messages.getString("CustomCardDialog.WIDTH"));

        jLabel3.setVisible(true);

        jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
        jLabel4.setLocation(new Point(160, 10));
        jLabel4.setSize(new Dimension(40, 20));
        jLabel4.setText(Messages.getString("CustomCardDialog.5"));

        jLabel4.setVisible(true);

        CM.setFont(new Font("SansSerif", Font.PLAIN, 11));
        CM.setLocation(new Point(150, 40));
        CM.setSize(new Dimension(60, 20));
        CM.setText(Messages.getString("CustomCardDialog.CM"));

        CM.setVisible(true);

        Pixels.setFont(new Font("SansSerif", Font.PLAIN, 11));
        Pixels.setLocation(new Point(220, 40));
        Pixels.setSize(new Dimension(60, 20));
        Pixels.setText(Messages.getString("CustomCardDialog.PIXELS"));

        Pixels.setVisible(true);

        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.CustomCardDialog");

        LocalPanel.add(FoldingCardButton);
        LocalPanel.add(PostcardButton);
        // Each ButtonGroup makes its radios mutually exclusive, two for card type and three for
        // units; a group does not pick a default selection by itself.
        ButtonGroup cardTypeGroup = new ButtonGroup();
        cardTypeGroup.add(FoldingCardButton);
        cardTypeGroup.add(PostcardButton);
        ButtonGroup unitGroup = new ButtonGroup();
        unitGroup.add(Inch);
        unitGroup.add(CM);
        unitGroup.add(Pixels);
        jPanel1.add(jSpinner1);
        jPanel1.add(Inch);
        jPanel1.add(jSpinner2);
        jPanel1.add(jLabel3);
        jPanel1.add(jLabel4);
        jPanel1.add(CM);
        jPanel1.add(Pixels);
        getContentPane().add(OkButton);
        getContentPane().add(CancelButton);
        getContentPane().add(LocalPanel);
        getContentPane().add(jLabel1);
        getContentPane().add(jLabel2);
        getContentPane().add(jPanel1);
        // The size includes the window decorations, so the OK and Cancel row, which ends at y=223,
        // must fit inside what remains of the 266 pixels.
        setSize(new Dimension(318, 266));


        // A radio's ChangeListener fires on every button-model change, such as rollover, arming
        // and pressing, not only on selection, so a handler that should react only to a new unit
        // must check isSelected.
        Inch.addChangeListener( new javax.swing.event.ChangeListener()
        {
            public void stateChanged( javax.swing.event.ChangeEvent e )
            {
                InchStateChanged(e);
            }
        });
        CM.addChangeListener( new javax.swing.event.ChangeListener()
        {
            public void stateChanged( javax.swing.event.ChangeEvent e )
            {
                CMStateChanged(e);
            }
        });
        Pixels.addChangeListener( new javax.swing.event.ChangeListener()
        {
            public void stateChanged( javax.swing.event.ChangeEvent e )
            {
                PixelsStateChanged(e);
            }
        });

        SetDialogInfo(Messages.getString("CustomCardDialog.CUSTOM_CARDS"), true);
    }

    /**
     * Receives each ChangeEvent from the Inch radio through the listener set in initComponents;
     * CMStateChanged and PixelsStateChanged below play the same role for the other two unit
     * radios.
     */
    public void InchStateChanged(javax.swing.event.ChangeEvent e)
    {
    }

    public void CMStateChanged(javax.swing.event.ChangeEvent e)
    {
    }

    public void PixelsStateChanged(javax.swing.event.ChangeEvent e)
    {
    }
}
