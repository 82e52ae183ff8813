/*
 * Preferences page that shows one auto-enhance checkbox bound to UserPrefs and turns a map of
 * stored flags into the process-wide default PerfectlyClearParamBlock. The constructor takes the
 * auto-correct map from prefs and sets the checkbox through updateControls. updatePrefs stores a
 * new MySettings as the auto-correct map, writes the checkbox state, then installs a default block
 * built from the map held in prefsBlock. The static setDefaultPerfectlyClearParamBlock starts from
 * the system default block and overrides each flag found in the map under the keys sharpen,
 * skinTone, trueColor and lightDiffusion.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class EnhancmentPrefrencesPanel extends PrefProvider {
  public static final  String               imageEnhnacmentPrefs = "ImageEnhancmentPrefs";

  JCheckBox sharpen = null;
  JCheckBox skinTone = null;
  JCheckBox trueColor = null;
  JCheckBox lightDiffusion = null;
  JCheckBox autoCorrect = null;
  UserPrefs prefs = null;
  private Logger  _logger = Logger.getLogger(EnhancmentPrefrencesPanel.class);
  
  /**
   * Map from flag key to value, read through getValue; values are cast to Boolean when the default
   * block is built.
   */
  Map prefsBlock; 


  public EnhancmentPrefrencesPanel(UserPrefs prefs){
  	super();
	this.prefs = prefs;
	prefsBlock = prefs.getAutoCorrectPrefs();
	setOpaque(false);
    	JPanel controlsPanel = JFactory.newJPanel();
    	controlsPanel.setBorder(new EmptyBorder(0,30,0,0));
    	controlsPanel.setLayout( new GridLayout2(0,1,2,2));
    	controlsPanel.add(JFactory.newJLabel(" "));
    	autoCorrect = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.AutoEnhance"));
    	autoCorrect.setOpaque(false);
	    autoCorrect.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    	controlsPanel.add(autoCorrect);
    
	setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));;
    	add(SwingTools.wrapAtNaturalSize(controlsPanel));

	updateControls();
  }

	/**
	 * Resets the map to a new MySettings and the auto-correct flag to the private-label default,
	 * then refreshes the checkbox.
	 */
	private void setDefaults() {
		prefsBlock = MySettings.factoryMethod(); 
		prefs.setAutoCorrect(PrivateLabelManager.autoImageEnhancmentDefault());
		updateControls();
	}

 
	private Object getValue(String key, Object def) {
		return getValue(prefsBlock, key, def);
	}

	/**
	 * Returns def when the key is absent or maps to null, so a missing flag keeps the system
	 * default value.
	 */
	private static Object getValue(Map prefsBlock, String key, Object def) {
		Object obj = prefsBlock.get(key);
		return obj == null ? def : obj;
	}

	
	/**
	 * Does nothing when prefsBlock is null, leaving the current default block in place; a value
	 * that is not a Boolean makes the cast throw ClassCastException. For example, a map holding
	 * only sharpen=false yields the system default block with sharpen cleared.
	 */
	public static final void setDefaultPerfectlyClearParamBlock(Map prefsBlock) {
		PerfectlyClearParamBlock params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
		if(prefsBlock != null) {
			params.sharpen = ((Boolean) getValue(prefsBlock, "sharpen", new Boolean(params.sharpen))).booleanValue();

		    params.applySkinTone = ((Boolean) getValue(prefsBlock, "skinTone", new Boolean(params.applySkinTone))).booleanValue();

		    params.useTrueColorCalibration = ((Boolean) getValue(prefsBlock, "trueColor", new Boolean(params.useTrueColorCalibration))).booleanValue();

			params.lightDiffusion = ((Boolean) getValue(prefsBlock, "lightDiffusion", new Boolean(params.lightDiffusion))).booleanValue();
			PerfectlyClearParamBlock.setDefaultPerfectlyClearParamBlock(params);
		}
	}


	private void updateControls(){
		PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
		autoCorrect.setSelected(prefs.getAutoCorrect());
	}

    /**
     * Wraps this panel with the icon /imagePref.png and a localized title through the PrefProvider
     * helper.
     */
    public Component getPrefUI() {
    	File iconFile = BridevikUtils.getResourceFile("/imagePref.png");
        return getPrefUI(iconFile, Messages.getString("EnhanceImageCommand.EnhancePrefs"), _logger);
    }

    public Component getPrefPanel() {
      return this;
    }

    /**
     * The default block is rebuilt from the map held in prefsBlock, not from the new MySettings
     * just stored in prefs.
     */
    public void updatePrefs(UserPrefs prefs) {
    	MySettings	autoCorrectPrefs = MySettings.factoryMethod();
	    prefs.setAutoCorrectPrefs(autoCorrectPrefs);
	    prefs.setAutoCorrect(autoCorrect.isSelected());
		setDefaultPerfectlyClearParamBlock(prefsBlock);
    }

}
