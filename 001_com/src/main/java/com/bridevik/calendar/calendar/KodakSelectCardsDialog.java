/*
 * Shows a dialog for picking a card product, with the supported cards of one family shown as
 * thumbnail cells in a product selector. init builds a title row, the selector and a
 * Continue/Cancel row, all sized from the application's first window; getProducts filters and
 * names the cards. Continue, or a double-click on a cell, passes the selected cell's id to
 * setCardType and then runs the base dialog's OK handling. The dialog registers itself with the
 * selector, so double-clicks arrive through propertyChange.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.dialogs.KodakCardListCell;
import com.bridevik.calendar.dialogs.KodakCardsWizard;
import com.bridevik.calendar.dialogs.KodakListCell;
import com.bridevik.calendar.dialogs.KodakProductSelector;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXPanel;

public class KodakSelectCardsDialog extends SelectCardsDialog implements PropertyChangeListener {
	   /**
	    * Family that getProducts compares against each card's family type; the value 2 also admits
	    * folded cards and postcards that have family -1.
	    */
	   int _family=-1;
	    KodakProductSelector selPanel;
	    /**
	     * Kept as a field, unlike Cancel, so propertyChange can click it.
	     */
	    JButton OkButton;
	   
	    public KodakSelectCardsDialog(JFrame parent, int currentCardType, int currentFamilyType, boolean allowSave, boolean fFirst){
			super(parent,currentCardType,currentFamilyType,allowSave,fFirst);
	        
	    }
	
		@Override
		protected void init(int currentCardType, int currentFamilyType, boolean allowSave, boolean fFirst) {
	    	// Stored first because getProducts, called later in this method, filters on it.
	    	_family = currentFamilyType;
	    	this.setModal(true);
	        setTitle(Messages.getString("WIZARD_CHANGE_A_CARD_TYPE"));
	        Porting.getPortingUI().setWindowOpaque(this, false);
	               
	        JLabel thisTitle = new JLabel();
	        thisTitle.setOpaque(false);
	        thisTitle.setForeground(BridevikUtils.getUISettings().getHighlightColor());
	        thisTitle.setFont(new Font(thisTitle.getFont().getName(), thisTitle.getFont().getStyle(), 24));
	        thisTitle.setText(Messages.getString("WIZARD_CHANGE_A_CARD_TYPE"));
	        JPanel titlePanel = new JPanel(new BorderLayout());
	        titlePanel.setOpaque(false);
	        titlePanel.add(thisTitle,BorderLayout.WEST);        
	        JPanel root = JFactory.newJPanel();
	        root.setOpaque(false);
	        root.setLayout(new BorderLayout());
	        // A 10-pixel border frames the content. The root is given getDialogSize as its
	        // preferred and minimum size, so pack sizes the dialog from it.
	        root.setBorder(new LineBorder(KodakUISettings._wizardNotCurrentStepBottom,10));
	        root.setPreferredSize(getDialogSize());
	        root.setMinimumSize(getDialogSize());
	        Container contentPane = this.getContentPane();
	        contentPane.setLayout(new BorderLayout());
	        contentPane.add(BorderLayout.CENTER, root);
	      
	        // pane holding everything except buttons
	        JPanel bgP = JFactory.newJPanel();
	        bgP.setOpaque(false);
	        bgP.setLayout(new BorderLayout());

	        JPanel currentScreenInfoHolder = JFactory.newJPanel();
	        currentScreenInfoHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
	        currentScreenInfoHolder.setOpaque(false);
	        bgP.add(currentScreenInfoHolder);

	        JXPanel center = new JXPanel();   
	        center.setOpaque(false);
	        center.setLayout(new BorderLayout());
	        
	        root.add(BorderLayout.NORTH,titlePanel);
	        root.add(BorderLayout.CENTER, bgP);

	        JPanel buttonPanel = makeButtons();
	        buttonPanel.setOpaque(false);

	        root.setOpaque(true);
	        root.setBackground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
	        root.add(BorderLayout.SOUTH, buttonPanel);
	  
	    	    
	        // and now display ////////////////////////////////////////////////////////////////////////////////////////////////
	    	selPanel = new KodakProductSelector(getDialogSize());
	    	selPanel.addPropertyChangeListener("selection", this);
	    	selPanel.addDoubleClickListener(this);
	        Vector<KodakListCell> products = getProducts();
	    	selPanel.setListData(products,0);
		    selPanel.setup();
		    selPanel.setOpaque(false);
		    JPanel panel = new JPanel(new BorderLayout());
		    panel.setOpaque(false);
		    panel.add(selPanel,BorderLayout.CENTER);
		    // Top padding is a third of the spare height: a dialog 900 high against a minimum of
		    // 768 leaves 132, giving a 44-pixel gap.
		    panel.setBorder(new EmptyBorder((getPadSize().height/3),0,0,0));
		    bgP.add(panel);
		    
		    ProgressReportPanel progressPanel = new ProgressReportPanel();
		    progressPanel.setOpaque(false);
		    progressPanel.setMessageDuration(500);
		    
	        pack();
	    	centerOnParent();
	    	
	    }
	
	    /**
	     * How far the dialog exceeds the minimum supported resolution on each axis. The width can
	     * be -50 when getDialogSize falls back to its narrower size.
	     */
	    protected Dimension getPadSize(){
		     	int width = getDialogSize().width-BridevikUtils.getUISettings().getMinimumResolutionSupported().width;
		    	int height = getDialogSize().height-BridevikUtils.getUISettings().getMinimumResolutionSupported().height;
		    	return new Dimension(width,height);
	     }
	     
	     /**
	      * Transparent radio button that carries the product id of the card it names.
	      */
	     private class myJRadioButton extends JRadioButton {
	    	 int productID;
	    	 
	    	 public myJRadioButton(String name, int pid){
	    		 super(name);
	    		 productID = pid;
	               setOpaque(false);
	    	 }
	    	 
	    	 public int getProductID(){
	    		 return productID;		
	    	 }
	     }
	     
		protected Vector<KodakListCell> getProducts() {
			Vector<KodakListCell> products = new Vector<KodakListCell>();

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0,1,0,0));
			topBox.setOpaque(false);
			
			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CardsWizard.SELECT_SIZE"));
			label.setColumns(40);
			
			// create the choices

			JPanel choicePanel =JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0,1,0,0));
			choicePanel.setOpaque(false);	
			List cardInfo = CardInfo.getSupportedCardList();		
			Iterator it = cardInfo.iterator();
			
			// Sized to the full card list, which bounds index because index grows only for kept
			// cards. An empty list leaves the array null, but then the loop body never runs.
			myJRadioButton buttons[] = null;
			if(cardInfo.size() > 0)
				buttons = new myJRadioButton[cardInfo.size()];

	        int index = 0;
	   
	        while(it.hasNext())
	        {
	        	CardInfo card = (CardInfo) it.next();
	        	String name = card.getCardName();
		    
		    	// Sizes are in points at 72 per inch, converted at 2.54 cm per inch with exactly
		    	// two decimals in the default locale: 360 by 504 points becomes (12.70 x 17.78
		    	// cm).
		    	if(PrivateLabelManager.getDisplayUnits()!=1) {
				    // show the size in centimetres (72 points per inch)
				    double width_cm = (card.getCardSize().width*2.54)/72;
				    double height_cm = (card.getCardSize().height*2.54)/72;
					NumberFormat nf = NumberFormat.getNumberInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					name = name + " ("+nf.format(width_cm)+" x "+nf.format(height_cm)+" cm)";
			    }
			        
		    	if(_family == (card.getFamilyType()) || (_family == 2 && (card.getFamilyType() == -1 && (card.isFolded() || card.isPostcard())))){
			    	// A "_" marks negative ids: id 12 gives ProductName.12 and id -5 gives
			    	// ProductName._5. A result equal to the key wrapped in "!", compared ignoring
			    	// case, counts as missing, and the card name with any cm suffix is used
			    	// instead.
			    	String key = "ProductName."+((card.getProductID()<0)?"_":"")+Math.abs(card.getProductID())+"";
			    	String cardName = Messages.getString(key);
			    	if (cardName.equalsIgnoreCase("!"+key+"!")){
			    		cardName = name;
			    	}
			        buttons[index] = new myJRadioButton(cardName,card.getProductID());
			        // Family 2 adds a landscape cell with orientation 1 and a portrait cell with
			        // orientation 2. Both carry the same product id, so either choice sets the
			        // same card type.
			        if(_family == 2){  
				        products.add(new KodakCardListCell(card.getProductID(),cardName+" "+Messages.getString("WIZARD_LANDSCAPE"),cardName+" (Landscape)", KodakCardsWizard.getProductThumb(card,1),1));
				        products.add(new KodakCardListCell(card.getProductID(),cardName+" "+Messages.getString("WIZARD_PORTRAIT"),cardName+" (Portrait)", KodakCardsWizard.getProductThumb(card,2),2));
			        }
			        else
			        	products.add(new KodakCardListCell(card.getProductID(),cardName,cardName, KodakCardsWizard.getProductThumb(card)));
			        choicePanel.add(buttons[index]);
			        index++;
		    	}
	        }
	        
	        choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
	        
			topBox.add( SwingTools.wrapInFlowLayout( SwingTools.wrapAtNaturalSize(choicePanel)));
	
			return products;
	
		}
		
	    protected JPanel makeButtons() {
	        // now, buttons
	        JPanel buttonsPanel = JFactory.newJPanel();
	        buttonsPanel.setOpaque(false);
	        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	        OkButton = JFactory.newJButton(Messages.getString("CAL_CONTINUE"),
	                new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                      OkButtonActionPerformed(e);
	                }
	            });
	       
	        JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"),
	            new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                      CancelButtonActionPerformed(e);
	                }
	            });
	        JFactory.newJButton(Messages.getString("SelectCardsDialog.OPEN_SAVED"),
	                new ActionListener() {
	                    public void actionPerformed(ActionEvent e) {
	                        OpenButtonActionPerformed(e);
	            }
	        });
	        // platform 1 puts Cancel before OK
	        if (Porting.getPorting().getPlatform()==1) {
	        	buttonsPanel.add(CancelButton);
	        	buttonsPanel.add(OkButton);
	        } else {
	        	buttonsPanel.add(OkButton);
	        	buttonsPanel.add(CancelButton);
	        }
	        return buttonsPanel;
	        
	    }
	
	    @Override
	    public void OkButtonActionPerformed(ActionEvent e) {
	    	// The selection is read only now and cast to KodakCardListCell, the cell type
	    	// getProducts supplies. The id is set before the base handler runs.
	    	setCardType(((KodakCardListCell)selPanel.getSelection()).getId());
	        super.OkButtonActionPerformed(null);
	    }
	
	    /**
	     * On each axis, the dialog fits inside the first window less the wizard insets when the
	     * window is large enough; otherwise it falls back to the minimum resolution, 50 narrower
	     * in width. With a minimum width of 1024 and insets of 100, a 1400-wide window gives 1300
	     * and a 1000-wide window gives 974.
	     */
	    protected Dimension getDialogSize(){
	    	Dimension rootWindowDimension = ApplicationHost.getInstance().getFirstWindow().getSize();
	    	Dimension insets = BridevikUtils.getUISettings().getInsetsForWizards();
	    	Dimension minimumSupportedResolution = BridevikUtils.getUISettings().getMinimumResolutionSupported();
	    	return new Dimension((rootWindowDimension.width >= minimumSupportedResolution.width + insets.width)?rootWindowDimension.width-insets.width:minimumSupportedResolution.width-50,
	    			(rootWindowDimension.height >= minimumSupportedResolution.height + insets.height)?rootWindowDimension.height-insets.height:minimumSupportedResolution.height);
	    }
	
		public final void centerOnParent() {
			// getLocationOnScreen needs a showing component, so an absent or hidden parent falls
			// back to centering on the screen.
			if ((fParent == null) || !fParent.isVisible()) {
				SwingTools.centerOnScreen(this, 10);
			} else {
				SwingTools.centerOnRect(this, new Rectangle(fParent.getLocationOnScreen(), fParent.getSize()));
			}
		}
		
	    /**
	     * Setting the cursor on the root pane makes it show over the whole dialog; failures are
	     * only logged.
	     */
	    public void showBusy(boolean showWaitState){
	            Cursor cursor = null;        // non special cursor
	            if(showWaitState)
	                cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);    // display a spinner
	            else
	                cursor = Cursor.getDefaultCursor(); // go back to normal pointer state

	            try {
	                getRootPane().setCursor(cursor);
	            } catch(Exception e) {
	                Debug.debug(e);
	            }

	        }
	    
		/**
		 * Only "doubleclick" acts, and "selection" events pass with no effect. It shows the wait
		 * cursor, then clicks Continue, which runs the same listener as a press and so
		 * OkButtonActionPerformed.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName()=="doubleclick"){
		    	this.showBusy(true);		
		    	OkButton.doClick();
			}	
	    }
}
