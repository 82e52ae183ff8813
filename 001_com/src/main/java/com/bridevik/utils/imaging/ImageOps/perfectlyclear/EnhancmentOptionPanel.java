/*
 * Swing panel of four checkboxes and a restore-defaults button that edits a
 * PerfectlyClearParamBlock for the selected pictures and passes each change to an
 * EnhanceImageCommand. updateState takes the pictures and their parent components, and loads
 * params from the first picture, falling back to the system default block. becameVisible(true)
 * creates the command from that state, and becameVisible(false) runs it with doIt and drops it.
 * The checkbox listeners write into the shared params object and call doUpdate, which forwards
 * params to the command's feedback only while a command exists.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.menus.popdown.Visible;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EnhancmentOptionPanel extends JComponent implements Visible {
    CommandHandler commandHandler;
    /**
     * Non-null only between becameVisible(true) with at least one picture and the next
     * becameVisible(false); while null, doUpdate does nothing.
     */
    EnhanceImageCommand eic = null;

    // state info
    PerfectlyClearParamBlock params = null;
	/**
	 * Set together with parentList by updateState from a two-element array; becameVisible and
	 * canPerform read it, and element 0 supplies the enhancement state.
	 */
	SupportsColorOps[] pictureList;
	Component[] parentList;
	
    JCheckBox sharpen = null;
    JCheckBox skinTone = null;
    JCheckBox trueColor = null;
    JCheckBox lightDiffusion = null;

    public EnhancmentOptionPanel(CommandHandler theCommandHandler){
        commandHandler = theCommandHandler;
        builPanel();
    }
	

	
	/**
	 * Expects items[0] to be a SupportsColorOps[] and items[1] a Component[]; any other shape
	 * leaves the picture lists as they were and only makes sure params is set. For example, with
	 * one picture whose getEnhancmentParams returns null, params becomes the system default block
	 * and the checkboxes are refreshed from it.
	 */
	public void updateState(Object[] items){
		if(items != null && items.length == 2 && items[0] != null && items[1] != null) {
			pictureList = (SupportsColorOps[])items[0];
			parentList = (Component[])items[1];
			// An open command is pointed at the new selection through reset instead of being
			// replaced.
			if(eic != null) {
				eic.reset(pictureList, parentList);
				if(params == null) {
					params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
				}
			}
			// The first picture's own settings replace whatever params held, so the checkboxes
			// show that picture's state.
			if(pictureList.length > 0 && pictureList[0] != null) {
				params = pictureList[0].getEnhancmentParams();
				if(params == null) {
					params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
				}
				updateUI();
			}
		}
		// The default lookup is guarded against NoClassDefFoundError; if it is thrown, params
		// stays null and canPerform returns false, so the checkbox listeners make no change.
		if(params == null) {
			try {
				params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
			} catch (NoClassDefFoundError e) {
				Debug.debug("PC not intiilized'");
				params = null;
			}
		}		
	}
    
    /**
     * On show, the command is seeded with whether the first picture already has an enhancement;
     * with no pictures no command is made. On hide, doIt commits the command and eic is cleared so
     * a second hide does not commit it again.
     */
    public void becameVisible(boolean status) {
    	if(status == true) {
    		boolean enhance = false;
    		if(pictureList != null && pictureList.length > 0) {
    			enhance = pictureList[0].hasImageEnhancment();
    			eic = new EnhanceImageCommand(commandHandler, pictureList,parentList, enhance);
    			params = pictureList[0].getEnhancmentParams();
    			if(params == null) {
    				params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
    			}
    		}
    	} else {
    		if(eic != null) {
    			eic.doIt();
    			eic = null;
    		}
    	}
	}
    
    /**
     * Copies the four flags from params into the checkboxes; params must be non-null when this
     * runs.
     */
    public void updateUI(){
        sharpen.setSelected(params.sharpen);
        skinTone.setSelected(params.applySkinTone);
        trueColor.setSelected(params.useTrueColorCalibration);
        lightDiffusion.setSelected(params.lightDiffusion);
    }

    /**
     * Gate for the checkbox listeners: a change is applied only when there is at least one picture
     * and a params block.
     */
    public boolean canPerform(){
		return pictureList != null && pictureList.length > 0 && params != null;
	}
    
    /**
     * Builds a one-column grid in which each row is a flow panel holding one control, in the order
     * sharpen, skin tone, true color, light diffusion, restore defaults, logo.
     */
    private void builPanel(){
        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        JPanel c = JFactory.newJPanel();
        add(c);
        c.setLayout(new GridLayout2(0, 1, 0, 0));
        JPanel temp = JFactory.newJPanel();;
        temp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

        sharpen = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.Sharpen"));
        com.bridevik.porting.Porting.getPorting().reconfigureFont(sharpen);
        sharpen.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    boolean val = sharpen.isSelected();
                    // Feedback is sent only when the box's new state differs from the flag in
                    // params.
                    if (canPerform() &&  val != params.sharpen) {
                      params.sharpen = val;
                      doUpdate();
                    }
                }
        });
        temp.add(sharpen);
        c.add(temp);
        


        temp = JFactory.newJPanel();
        temp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
        skinTone = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.SkinTone"));
        com.bridevik.porting.Porting.getPorting().reconfigureFont(skinTone);
        skinTone.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    boolean val = skinTone.isSelected();
                    if (canPerform() &&  val != params.applySkinTone) {
                      params.applySkinTone = val;
                      doUpdate();
                    }
                }
        });
        temp.add(skinTone);
        c.add(temp);



        temp = JFactory.newJPanel();
        temp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
        trueColor = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.TrueColor"));
        com.bridevik.porting.Porting.getPorting().reconfigureFont(trueColor);
        trueColor.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    boolean val = trueColor.isSelected();
                    if (canPerform() &&  val != params.useTrueColorCalibration) {
                      params.useTrueColorCalibration = val;
                      doUpdate();
                    }
                }
        });
        temp.add(trueColor);
        c.add(temp);


        temp = JFactory.newJPanel();
        temp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
        lightDiffusion = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.OptimalLightDiffusion"));
        com.bridevik.porting.Porting.getPorting().reconfigureFont(lightDiffusion);
        lightDiffusion.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    boolean val = lightDiffusion.isSelected();
                    if (canPerform() &&  val != params.lightDiffusion) {
                      params.lightDiffusion = val;
                      doUpdate();
                    }
                }
        });
        temp.add(lightDiffusion);
        c.add(temp);

        temp = JFactory.newJPanel();
        temp.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
        JButton defaults = JFactory.newJButton(Messages.getString("EnhancmentOptions.RestoreDefaults"));
        com.bridevik.porting.Porting.getPorting().reconfigureFont(defaults);
        defaults.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e) {
                 // Replaces params with a new system default block instead of editing the old one,
                 // then refreshes the checkboxes and sends the block to the open command; this
                 // runs without the canPerform check.
                 params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
                 updateUI();
                 doUpdate();
                
             }
       	});
        temp.add(defaults);
        c.add(temp);
        temp = JFactory.newJPanel();
        temp.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
        // The logo is read from resource/pfclogo.png under the application root folder.
        File resources = new File(com.bridevik.porting.Porting.getPorting().getAppRootFolder(),"resource");
        ImageView logo = new ImageView(new File(resources,"pfclogo.png"));
        temp.add(logo);
        c.add(temp);
    }

    public PerfectlyClearParamBlock getParams() {
        return params;
    }
    
    public void setParams (PerfectlyClearParamBlock p) {
    	params = p;
    }

    /**
     * Passes the current params to the open command's feedback; does nothing when no command is
     * open.
     */
    public void doUpdate() {
    	if(eic != null) {
    		eic.feedback(getParams());
    	}
    }

}
