/*
 * Builds a preferences page with an auto-save checkbox, a numeric interval spinner and a caption,
 * and seeds both controls from the UserPrefs given at construction. The panel is itself the
 * preference page: getPrefPanel returns it, and getPrefUI passes an icon file and a localized
 * title to the inherited helper. updatePrefs copies the current control values into whichever
 * UserPrefs it receives.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentPrefrencesPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class AutoSavePrefProvider  extends PrefProvider {
	
    public static final String autoSaveprefws  = "autoSavePrefs";
    JCheckBox autoSave ;
    JSpinner autiSaveInterval ;
    UserPrefs prefs = null;
    
    private Logger _logger = Logger.getLogger(EnhancmentPrefrencesPanel.class);

    /**
     * prefs must be non-null, since its auto-save flag and interval are read here; after this
     * point the controls hold their own values.
     */
    public AutoSavePrefProvider(UserPrefs prefs){
    	this.prefs = prefs; 
    	setOpaque(false);

    	JPanel controlsPanel = JFactory.newJPanel();
    	// Indents the controls 30 pixels from the left edge of the page.
    	controlsPanel.setBorder(new EmptyBorder(0, 30, 0, 0));


    	controlsPanel.setLayout(new BorderLayout(16, 16));

    	JPanel messagePanel = new JPanel();
    	messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 16, 16));
    	controlsPanel.add(SwingTools.wrapAtNaturalSize(messagePanel), BorderLayout.CENTER);

    	messagePanel.setOpaque(false);

    	autoSave = JFactory.newJCheckBox(Messages.getString("AUTOSAVE_AUTOSAVE"));
    	autoSave.setOpaque(false);
    	autoSave.setSelected(prefs.isAutoSave());
    	autoSave.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    	messagePanel.add(autoSave);
    	// The interval spinner runs from 1 to 1440 in steps of 1, and SpinnerNumberModel throws
    	// IllegalArgumentException if the stored interval lies outside that range, for example 0.
    	SpinnerNumberModel numberModel = new SpinnerNumberModel(prefs.getAutoSaveInterval(),1,1440,1);
    	this.autiSaveInterval=JFactory.newJSpinner(numberModel );
    	messagePanel.add(autiSaveInterval);
    	JLabel interval = JFactory.newJLabel(Messages.getString("AUTOSAVE_TIME"));
    	interval.setOpaque(false);
    	interval.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    	messagePanel.add(interval);



    	this.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
    	this.add(SwingTools.wrapAtNaturalSize(controlsPanel));


    }
    
    @Override
    public Component getPrefUI(){
        File iconFile = BridevikUtils.getResourceFile("autosave.png");
        return getPrefUI(iconFile, Messages.getString("AUTOSAVE_LABEL"), this._logger);
    }

    @Override
    public Component getPrefPanel() {
        return this;
    }

    @Override
    public void updatePrefs(UserPrefs prefs) {
        prefs.setAutoSave(this.autoSave.isSelected());
        // The model's Number is narrowed with intValue, and the spinner keeps it between 1 and
        // 1440, so a value of 15 is stored as 15.
        prefs.setAutoSaveInterval(((SpinnerNumberModel)this.autiSaveInterval.getModel()).getNumber().intValue());
    }


}
