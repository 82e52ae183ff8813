/*
 * Builds a popup of check boxes, one per available spelling language, each pre-checked when its
 * language appears in currentLanguages ignoring case. The boxes are handed to ControlsPopup's init
 * with a drop arrow icon and a title. When popupHidden runs, it collects the checked names into
 * selectedLanguages and fires kSpellingLangugeprefChanged on the button control, after which
 * listeners read the result through getSeelctedLanguages.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

public class LangugeSelectorPopup extends ControlsPopup
{
    private static final long serialVersionUID = 1L;
	public static final String kSpellingLangugeprefChanged = "spelllanguageschanged";
    ActionListener actionListener = null;
    String[] languages;
    String[] currentLanguages;
    List<AbstractButton> items;
    ArrayList<String> selectedLanguages;
    

    public LangugeSelectorPopup( ActionListener actionListener, String[] languages, String[] currentLanguages)
    {
        this.actionListener = actionListener;
        this.languages = languages;
        this.currentLanguages = currentLanguages;
        init();
    }

    private void init()
    {
        File iconFile = BridevikUtils.getResourceFile("dropArrow.gif"); //$NON-NLS-1$
        String itemtitle = Messages.getString("SPELLING_LANGUAGES"); //$NON-NLS-1$
        items = new ArrayList<AbstractButton>();
        // Items keep the order of languages, which is also the order of the names returned later.
        for (int i = 0; i < (languages.length); i++) {
        	items.add(this.assembleItem( languages[i], isCurentlySelected(languages[i])));
        }

        init( iconFile, itemtitle, items );
    }

    /**
     * @param text the language name
     * @param selected whether the check box starts selected
     * @return the check box for the language
     */
    private AbstractButton assembleItem( String text, boolean selected)
    {
        AbstractButton item = new JCheckBox( text );
        item.setForeground( BridevikUtils.getUISettings().getPanelFGColor());
        item.setSelected( selected );
        item.setOpaque( false );
        return item;
    }

    private boolean isCurentlySelected(String language) {
    	if (currentLanguages != null && currentLanguages.length > 0) {
    		for (int i= 0; i < currentLanguages.length; i++) {
    			if (language.equalsIgnoreCase(currentLanguages[i])) {
    				return true;
    			}
       		}
    	}
    	return false;
	}
    

    protected void popupHidden()
    {
    	selectedLanguages = new ArrayList<String>();
    	for (AbstractButton b : items) {
    		if (b.isSelected()) {
    			selectedLanguages.add(b.getText());
    		}
    	}
        // Old false and new true always differ, so the property change is delivered on every hide
        // even when no box changed.
        this.getButtonControl().firePropertyChange( kSpellingLangugeprefChanged, false, true);
    }
    
    /**
     * Returns null rather than an empty array, both before the popup has first been hidden and
     * when no box is checked, so callers must test for null.
     */
    public String[] getSeelctedLanguages() {
    	String[] result = null;
    	if (selectedLanguages != null && selectedLanguages.size() > 0) {
    		result = new String[selectedLanguages.size()];
    		for (int i = 0; i < selectedLanguages.size(); i++) {
    			result[i] = selectedLanguages.get(i);
    		}
    	}
    	return result;
    }
}
