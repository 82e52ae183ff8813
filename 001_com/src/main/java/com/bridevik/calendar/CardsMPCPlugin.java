/*
 * Plugin for the card-style project families, where the family number chooses the cover thumbnail,
 * the wizard descriptor and the button label. Families 2 to 6 each have their own cover image and
 * label key; any other value falls back to the greeting-card ones. Every family shares the .cld
 * extension.
 */
package com.bridevik.calendar;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.spi.ProjectItem;

public class CardsMPCPlugin extends AbstractMPCPlugin {

	public CardsMPCPlugin(int family) {
		super(family);
	}
	
	public boolean hasSupportedProjects() {
		// Family 2 also counts as supported when the -1 entry supports cards.
		// hasSupportedGiftsProjects likewise looks up family 2 under -1.
		if (family == 2)
			return CardInfo.supportsCards(family) ||
			CardInfo.supportsCards(-1);
		return CardInfo.supportsCards(family);
	}
	
	public boolean hasSupportedGiftsProjects() {
		return CardInfo.supportsGifts(family == 2 ? -1 : family);
	}


	@Override
	protected String getDefaultTNName() {
		String result = "greetingCard_def_cover.png";
		switch (family) {
    	case 2:
    		result = "greetingCard_def_cover.png";
			break;
    	case 3:
    		result = "playingCard_def_cover.png";
			break;
    	case 4:
    		result = "traderCard_def_cover.png";
    		break;
    	case 5:
    		result = "prints_def_cover.png";
    		break;
    	case 6:
    		result = "businessCard_def_cover.png";
    		break;
    	}
		return result;
	}

	public static String getStartWithWizardDescriptor(int type) {
		// The type number is appended, so type 3 yields the same prefix followed by 3.
		return "kLaunchCcardWithWizard@659387" + type;
	}
	
	public ProjectItem newProjectItem() {
        return newProjectItem(getStartWithWizardDescriptor(family));
	}
	
	@Override
	protected String getProjectFileExtention() {
		return ".cld";
	}

	public String getProjectTypeName() {
		String key = "BUTTON_GREETINGCARDS";
		switch (family) {
    	case 2:
    		key = "BUTTON_GREETINGCARDS";
    		break;
    	case 3:
    		key = "BUTTON_PLAYINGCARDS";
			break;
    	case 4:
    		key = "BUTTON_TRADERCARDS";
    		break;
    	case 5:
    		// Family 5 is labelled as gifts when gifts are supported for it, and as posters
    		// otherwise.
    		key = hasSupportedGiftsProjects() ?
    			"BUTTON_GIFTS" : "BUTTON_POSTERS";
    		break;
    	case 6:
    		key = "MENU_BUSINESSCARDS";
    		break;
    	}
		return Messages.getString(key);
	}
	
	public void removeProjectItemListener(ProjectItem item) {
		
	}
}
