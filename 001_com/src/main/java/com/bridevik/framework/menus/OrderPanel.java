/*
 * Panel of four stacking-order buttons (forward, to front, backward, to back) built with MyAction
 * and set up through ButtonPanel. Each action forwards its click to the shared listner, and
 * orderChangePerformed turns the clicked button into a kROrdeePanelCommandName property change.
 * The new value of that change is the requested move: 1 or -1 for one step, and kMaxOrderMove or
 * its negative for the to-front and to-back buttons.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class OrderPanel extends ButtonPanel
{
	public static final String kROrdeePanelCommandName = "moveorder";  //$NON-NLS-1$
	
    public OrderPanel()
    {
        super( 2 );
        Action[] actions = new Action[4];
        // listner is already non-null here, because field initializers run after super(2) and
        // before the rest of this constructor, even though the field is declared below.
        actions[0] = MyAction.createAction (
                "orderPanel", //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_forwards.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_forwards_dis.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_forwardsH.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_forwardsP.png"), //$NON-NLS-1$
                listner);
        actions[1] = MyAction.createAction (
                "orderPanel", //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_front.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_front_dis.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_frontH.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_frontP.png"),  //$NON-NLS-1$
                listner);
        actions[2] = MyAction.createAction(
                "orderPanel", //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backwards.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backwards_dis.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backwardsH.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backwardsP.png"),  //$NON-NLS-1$
                listner);
        actions[3] = MyAction.createAction(
                "orderPanel", //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_back.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_back_dis.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backH.png"), //$NON-NLS-1$
                BridevikUtils.getResourceFile("shape_move_backP.png"),  //$NON-NLS-1$
                listner);
        // Tool tips follow the same order as the actions array.
        String[] toolTips = {Messages.getString("COMMAND_NAME_LAYER_FORWARD"),  //$NON-NLS-1$
        					Messages.getString("COMMAND_NAME_LAYER_TO_FRONT"), //$NON-NLS-1$
        					Messages.getString("COMMAND_NAME_LAYER_BACKWARD"),  //$NON-NLS-1$
        					Messages.getString("COMMAND_NAME_LAYER_TO_BACK")}; //$NON-NLS-1$
        setup( "orderPanel", actions, 0, toolTips, false); //$NON-NLS-1$

        setLayout( new FlowLayout(FlowLayout.CENTER, 0, 0) );
    }
    
    ActionListener listner = new ActionListener()
    {
        public void actionPerformed( ActionEvent e )
        {
    		orderChangePerformed(e);
        }
    };
    
    public static final int kMaxOrderMove = 99999;
    /**
     * Identifies the button by comparing the event source with fButtuns by identity; a source that
     * matches none of the four fires nothing. The old value is always 0 and every new value is
     * non-zero, so the change is never suppressed as unchanged; for example, the to-front button
     * sends 0 to 99999.
     */
    public void orderChangePerformed(ActionEvent e) {
    	
		if (e.getSource() == fButtuns[0]) {
			firePropertyChange(kROrdeePanelCommandName, 0, 1 ); // $NON-NLS-1$
		} else if (e.getSource() == fButtuns[1]) {
			firePropertyChange(kROrdeePanelCommandName, 0, kMaxOrderMove); // $NON-NLS-1$
		} else if(e.getSource() == fButtuns[2]) {
			firePropertyChange(kROrdeePanelCommandName, 0, -1 ); // $NON-NLS-1$
		} else if(e.getSource() == fButtuns[3]) {
			firePropertyChange(kROrdeePanelCommandName, 0, -kMaxOrderMove); // $NON-NLS-1$
		}
		
	}

}
