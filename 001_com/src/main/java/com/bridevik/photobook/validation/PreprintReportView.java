/*
 * Shows the validation report in a modal dialog with buttons to cancel or proceed with printing.
 * It stores the user's choice in action, which getAction returns. makeUI builds the dialog, which
 * reuses the table produced by ReportView. display blocks until the dialog closes and then copies
 * the dialog's status into action. reset disposes of the dialog and returns action to CANCEL.
 */
package com.bridevik.photobook.validation;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class used to display the preprint report, including the ability to either
 * cancel print job or proceed with printing.
 */
public class PreprintReportView extends ReportView {

    /**
     * Assigned only in makeUI. display, hide and reset dereference it, so makeUI must have run
     * before any of them is called.
     */
    PreprintDialog dialog;
    
	public static final int CANCEL = 0;
	public static final int PROCEED = 1;
	
	/**
	 * The default is CANCEL, and reset restores it. Reading the decision before any dialog has
	 * closed therefore never reports PROCEED.
	 */
	private int action = CANCEL;
	
	private static final String CANCEL_MESSAGE = Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_CANCEL");
	private static final String PROCEED_MESSAGE = Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_PROCEED");

	public PreprintReportView(MainWindow window) {
		super(window);
	}

	@Override
	protected void makeUI() {
        dialog = new PreprintDialog(window.getWindow());
	}
	
	/**
	 * The dialog is marked modal in setDialogInfo, so show returns only after the dialog closes.
	 * Only then is the status read into action.
	 */
	@Override
	public void display() {
	    // display the full-sized view
		dialog.show();
		
		// store the results of the user's action
		action = dialog.getStatus();
	}
	
	@Override
	public void hide() {
	    dialog.setVisible(false);
	}
	
	/**
	 * After dispose, action and the inherited isVisible flag are reset. Later views built from
	 * this object start with no leftover decision or visibility state.
	 */
	@Override
	public void reset() {
	    if (!dialog.isVisible()) {
	        dialog.setVisible(false);
	    }
	    
	    dialog.dispose();
	    
		action = CANCEL;
        isVisible = false;
	}

    public int getAction() {
    	return action;
    }
	
	// encapsulate the print report dialog
    private class PreprintDialog extends MyBaseDialog {

        PreprintDialog(Frame parent) {
            super (parent);

            init();
        }

        private void init() {
    		JScrollPane scroller = JFactory.newJScrollPane();
    		scroller.setOpaque(false);
    		// PreprintReportView.this reaches the outer view, so the report table comes from the
    		// makeTable method it inherits from ReportView.
    		scroller.getViewport().add(PreprintReportView.this.makeTable());

    		JPanel bgP = JFactory.newJPanel();
            bgP.setOpaque(true);
            bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
            bgP.setLayout(new BorderLayout());
    		
    		getContentPane().add(bgP, BorderLayout.CENTER);
            bgP.add (scroller, BorderLayout.CENTER);
            bgP.add (makeInstructions(), BorderLayout.NORTH);
            bgP.add (makeButtons(), BorderLayout.SOUTH);

            // Modal is what makes display block until the user chooses an action. Resizable lets
            // the user enlarge the report table.
            boolean modal = true; boolean resizable = true;
            this.setDialogInfo(Messages.getString("VALIDATOR_REPORT_PRINT_TITLE"), modal, resizable);
        }
        
        private JPanel makeInstructions() {
            JPanel result = JFactory.newJPanel();
            result.setLayout(new BorderLayout());
    		// The padding is 10 pixels on the top, left and bottom and 0 on the right.
    		result.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 00));
            
            StringBuffer sb = new StringBuffer();
            // These two arguments fill the placeholders of the second message. This makes the
            // instructions quote the same localized labels that appear on the buttons.
            Object[] args = {PROCEED_MESSAGE, CANCEL_MESSAGE};
            sb.append(Messages.getString("VALIDATOR_REPORT_PRINT_MSG1"));
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            sb.append(MessageFormat.format(
                    Messages.getString("VALIDATOR_REPORT_PRINT_MSG2"), args)); 

    		JTextArea message = JFactory.newStaticJTextArea();
            message.setText(sb.toString());
            
            result.add (message, BorderLayout.WEST);
            
            return result;
    	}
    	
        private JPanel makeButtons() {
        	JPanel result = JFactory.newJPanel();
    	    result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    	    
    	    JButton cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    			    doCancel();
    		    }
    	    });
    	    JButton ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    			    doOk();
                }
            });

    	    // The button order depends on the platform code. A value of 1 places Cancel before
    	    // Proceed, and every other value reverses the order.
    	    if (Porting.getPorting().getPlatform() == 1) {
        		result.add(cancel);
        		result.add(ok);
    	    } else {
        		result.add(ok);
        		result.add(cancel);
    	    }
    	    
    	    // make Cancel the default button to avoid a default print
    	    getRootPane().setDefaultButton(cancel);
    	    
    	    return result;
    	}
    }	
}
