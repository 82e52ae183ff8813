/*
 * Builds a dialog that lists the card products of one family as radio buttons in a single
 * ButtonGroup. The buttons are split into a column for printing with the partner or store and,
 * when home printing is allowed and offered, a second column for home printing. init filters
 * CardInfo.getAll() by family, by PrivateLabelManager and by the appStarting flag, then creates
 * one radio per card through newJRadioButton. Each radio's listener writes last_card_type, which
 * getCardType reads after the dialog closes. The Open button, shown only when showOpen is true,
 * closes the dialog with its own status instead of a card choice.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Dialog for choosing one card product of a given family. getCardType returns the product ID of
 * the last radio button clicked, or of the preselected card (else the cardType passed in) if none
 * was clicked.
 */
public class SelectCardsDialog extends BaseDialog {

   
    // true when there is only one card option
    protected boolean onlyOneOption = false;

    /**
     * Product ID of the current choice. It starts as the cardType given to init and is overwritten
     * by a preselection in init, a radio click or setCardType.
     */
    protected int last_card_type ;
    

    /**
     * Builds the whole UI in the constructor. cardType is the product to preselect, familyType
     * limits the list, showOpen shows the Open button, and appStarting lets the two box products
     * into the list.
     */
    public SelectCardsDialog(JFrame frame, int cardType, int familyType, boolean showOpen, boolean appStarting) {
        super(frame);
        init(cardType, familyType, showOpen, appStarting);
    }
    
    protected void init(int cardType, int familyType, boolean showOpen, boolean appStarting) {
        last_card_type = cardType;
        final SelectCardsDialog localRef = this;
        
        // One group spans both columns, so selecting a home card clears a remote one and the other
        // way round.
        ButtonGroup group = new ButtonGroup();
        
        setTitle(Messages.getString("Calendar.CardsWizard"));
        Porting.getPortingUI().setWindowOpaque(this, false);
 
        Container container = getContentPane();
        container.setLayout(new BorderLayout(5, 5));
        
        JPanel bgP = JFactory.newJPanel();
        bgP.setOpaque(true);
        bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
        bgP.setLayout (new BorderLayout ());
        container.add("South", bgP);
        
            JPanel buttonsPanel = JFactory.newJPanel();  
            buttonsPanel.setOpaque(false);
            buttonsPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 5,5));
            bgP.add("South", buttonsPanel);
            
                JButton OkButton = JFactory.newJButton(Messages.getString("CAL_CONTINUE"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {localRef.OkButtonActionPerformed(e);}});
                
                JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {localRef.CancelButtonActionPerformed(e);}});
                
                  JButton OpenButton = JFactory.newJButton(Messages.getString("SelectCardsDialog.OPEN_SAVED"), new ActionListener()
                  {public void actionPerformed(ActionEvent e) { localRef.OpenButtonActionPerformed(e); } });
                  
                  buttonsPanel.add(OpenButton);
                  // Button order depends on the platform code: on platform 1 Cancel comes before
                  // Continue, and elsewhere Continue comes first.
                  if (Porting.getPorting().getPlatform() == 1) {
                    buttonsPanel.add(CancelButton);
                    buttonsPanel.add(OkButton);
                    } else {
                        buttonsPanel.add(OkButton);
                        buttonsPanel.add(CancelButton);
                    }
                    
                    OpenButton.setEnabled(showOpen);
                    OpenButton.setVisible(showOpen);
                    
                    Vector cardsInfo = CardInfo.getAll();
                    // home printing cards info.
                    ArrayList<CardInfo> homePrintingCards = new ArrayList();
                    // printing with partner cards info.
                    ArrayList<CardInfo> remotePrintingCards = new ArrayList();
                    
                    // Home printing needs print rights and a system that is not a store system. If
                    // either check fails, the family's home-printing cards are listed under remote
                    // printing instead.
                    boolean canPrintatHome = PrivateLabelManager.canPrint() && !PrivateLabelManager.inStoreSystem();
                    
                    for (int i=0; i<cardsInfo.size(); i++) {
                        CardInfo card = (CardInfo)cardsInfo.get(i);
                        // card boxes are only offered when the app is starting
                        if (!appStarting &&
                            (card.getProductID() == BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID() ||
                            card.getProductID() == BridevikConstants.kProduct_Card_TradingCardsBox.getProductID())) {
                            continue;
                        }
                        if( !PrivateLabelManager.shouldShowProduct (card.getProductID()) ) {
                            continue;
                        }
                        // Cards of other families are dropped, and every card that passes goes
                        // into exactly one of the two lists.
                        if (card.getFamilyType() == familyType) {
                            if (card.isHomePrinting() && canPrintatHome) {
                                homePrintingCards.add(card);
                            }else {
                                remotePrintingCards.add(card);
                            }
                        }
                    }
                    
                    // The home column appears only if at least one home card survived the filters.
                    // Example: with print rights but only remote cards in the family, the home
                    // list is empty, canPrintatHome becomes false and the grid gets a single
                    // column.
                    canPrintatHome = canPrintatHome && homePrintingCards.size() >0;
                    
                    JPanel top_panel = JFactory.newJPanel();
                    top_panel.setOpaque(false);
                    // The grid has 0 rows and 1 or 2 columns. The heading labels are added before
                    // the card panels so that each heading comes ahead of its list.
                    top_panel.setLayout(new GridLayout2(0, canPrintatHome ?2:1,5,5));
                    top_panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                    bgP.add("Center", top_panel);
                    
                    JLabel jLabel1 = JFactory.newJLabel();
                    String printAt[] = new String[1];
                     
                    // The single message argument is the store text in a store system, and
                    // otherwise the partner name.
                    printAt[0] = (PrivateLabelManager.inStoreSystem() ? Messages.getString("SelectCardsDialog.STORE") :
                                                                        PrivateLabelManager.getPartnerName() );
                    jLabel1.setText(Messages.getString("SelectCardsDialog.PRINTING_WITH", printAt));
                    
                    jLabel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                    top_panel.add(jLabel1);
                    
                    if (canPrintatHome) {
                        JLabel jLabel2 = JFactory.newJLabel(Messages.getString("SelectCardsDialog.HOME_PRINTING"));
                        jLabel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                        top_panel.add(jLabel2);
                    }
                    
                    // Remote radio buttons are added to this panel; home ones go in a second
                    // panel beside it.
                    final JPanel rempteprintingPanel = JFactory.newJPanel();
                    rempteprintingPanel.setOpaque(false);
                    rempteprintingPanel.setLayout(new GridLayout2(0, 1,5,5));
                    top_panel.add(SwingTools.wrapWithTripleBorder(rempteprintingPanel, 3));
                    
                    JRadioButton cardButton = null;
                    // create radio buttons for remote printing cards.
                    for (Iterator it = remotePrintingCards.iterator(); it.hasNext();) {
                        CardInfo card = (CardInfo)it.next();
                        // newJRadioButton has already selected this radio if its product equals
                        // cardType, and has already added it to the group.
                        cardButton = newJRadioButton(card, group, cardType);
                        rempteprintingPanel.add(cardButton);
                        // A sole remote card is preselected even when its ID differs from
                        // cardType. setSelected fires no ActionEvent, so last_card_type is set
                        // here to match the visible selection.
                        if (remotePrintingCards.size()==1) {
                            cardButton.setSelected(true);
                            last_card_type = card.getProductID();
                        }
                    }
                    
                    // create radio buttons for home printing cards.
                    if (canPrintatHome) {
                        final JPanel homeprintingPanel = JFactory.newJPanel();
                        homeprintingPanel.setOpaque(false);
                        homeprintingPanel.setLayout(new GridLayout2(0, 1,5,5));
                        top_panel.add(SwingTools.wrapWithTripleBorder(homeprintingPanel, 3));
                        // ButtonGroup.add deselects a newly added selected radio when the group
                        // already holds a selection. So if a sole remote card was preselected
                        // first, isSelected below is false, and last_card_type changes only for a
                        // home card that really kept the selection.
                        for (Iterator it = homePrintingCards.iterator(); it.hasNext();) {
                            CardInfo card = (CardInfo)it.next();
                            cardButton = newJRadioButton(card, group, cardType);
                            homeprintingPanel.add(cardButton);
                            if (cardButton.isSelected()) {
                                last_card_type = card.getProductID();
                            }
                        }
                    }
                    
            
        // pack runs after all panels are filled, so the dialog is sized to the full card lists
        // before it is centered.
        SetDialogInfo(Messages.getString("SelectCardsDialog.TITLE"), true);
        pack();
        SwingTools.centerOnScreen(this, 10);
    }
    
    /**
     * Builds one radio for a card. Its label is the card name, with a metric size suffix when the
     * display units are not 1. It starts selected when the product ID equals card_type, and on
     * every user click its listener copies the product ID into last_card_type.
     */
    protected JRadioButton newJRadioButton(final CardInfo info, ButtonGroup group, int card_type) {
        
        final CardInfo card = info;
        String name = card.getCardName();
        if( PrivateLabelManager.getDisplayUnits() != 1 ) {
            // Card size is in units of 1/72 inch, so multiplying by 2.54/72 gives centimetres.
            // Example: a 360 by 504 card gives 12.70 by 17.78, shown with exactly two decimals and
            // the default locale's separator.
            double width_cm  = card.getCardSize().width*2.54/72.0;  // 72dpi
            double height_cm = card.getCardSize().height*2.54/72.0; // 72dpi
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            name += " (" + nf.format(width_cm) + " x " + nf.format(height_cm) + " cm)";
        }
        final JRadioButton radio = JFactory.newJRadioButton(name);
        boolean selected = (card.getProductID() == card_type);
        radio.setSelected(selected);

        if (selected) {
            // request focus once the dialog has been laid out
            SwingUtilities.invokeLater(new Runnable() {
                @Override 
                public void run() {
                    radio.requestFocus();
                    radio.requestFocusInWindow();
                }
            });
        }
        // The radio is added to the group after setSelected, so the group keeps this selection
        // only if no other radio in it is selected yet.
        group.add(radio);
        // Only user activation reaches this listener, because setSelected fires no ActionEvent;
        // init therefore sets last_card_type itself for preselections.
        radio.addActionListener(new ActionListener() {
           @Override
            public void actionPerformed(ActionEvent e) {
                last_card_type = card.getProductID();
            }
        });
        return radio;
    }
  
    
    
    @Override
    public void OkButtonActionPerformed(ActionEvent e) {
        super.OkButtonActionPerformed(null);
    }
    
     @Override
     public void CancelButtonActionPerformed(ActionEvent e) {
        super.CancelButtonActionPerformed(null);
    }
    
    /**
     * Leaves through status 4 rather than through the base class OK or Cancel paths. The dialog is
     * hidden and disposed before Utils.brief_pause runs.
     */
    public void OpenButtonActionPerformed(ActionEvent e) {
        fStatus = 4; // open
        setVisible(false);
        dispose();
        Utils.brief_pause();
        return;
    }

        
    public boolean hasMoreThanOneOption() {
        return !onlyOneOption;
    }
    
    public int getCardType() {
        return last_card_type;
    }
    
    /**
     * Changes only the stored ID; the radio selection on screen stays as it was.
     */
    public void setCardType(int type) {
        last_card_type = type;
    }
}
