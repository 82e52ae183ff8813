/*
 * Replaces the predefined background image on page 1 of a card template with a new image read from
 * a file, as an undoable command. doIt finds the current background on that page, removes it and
 * inserts the new image at index 0. It keeps both objects in fields so that undoIt and redoIt can
 * swap them without scanning again. Each step ends by showing page 1, flagging the window as
 * changed and repainting the canvas.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Rectangle;
import java.io.File;

public class AddPostcardBackToCard extends  Command   {
	
	DrawingPane    	 fTheCanvas;
	CardsTemplate        	fCardTemplate;
	File 		 fNewBack;
	
	/**
	 * Kept after doIt so that undo and redo can move the two objects in and out of the page-1
	 * list. fOldBackImage stays null when page 1 has no predefined background.
	 */
	TemplateObject fNewBackImage = null;
	TemplateObject fOldBackImage = null;
	
	
	public AddPostcardBackToCard(BaseWindow theWindow, DrawingPane theCanvas, CardsTemplate cardTemplate, File neweBack) {
		super(theWindow);
		
		fTheCanvas = theCanvas;
		fCardTemplate = cardTemplate;
		fNewBack = neweBack;
		
		fCommandName = Messages.getString("AddPostcardBackToCard.BACK_CHANGE"); //$NON-NLS-1$
	}
	
	
	public void doIt()
	 {		 
		 CardInfo info = fCardTemplate.getCardInfo();
		 TemplateObjectVector tov = fCardTemplate.GetPageTemplates(1);
		 // Scans the whole list without stopping, so if several images are flagged as predefined
		 // backgrounds, the last one found is the one removed.
		 for(int i = 0; i < tov.size(); i++) {
			 TemplateObject to = (TemplateObject)tov.get(i);
			 if((to instanceof TemplateImage) && ((TemplateImage)to).isPredefinedTemplateBackground()) {
				 fOldBackImage = to;
			 }
		 }
		 if(fOldBackImage != null) {
			 tov.remove(fOldBackImage);
		 }
		 
		 TemplateImage bg = new TemplateImage(fNewBack);
		 bg.SetOriginalCustomizationState(false);
		 bg.setPredefinedTemplateBackground(true);
		 bg.SetCustomization(false);
		 // The frame starts at the card size. When the card's orientation differs from the
		 // template's, width and height are swapped and the bleed is added on every side. For
		 // example, 600x400 at (0,0) with bleed 10 becomes 400x600 and then 420x620 at (-10,-10).
		 Rectangle location = new Rectangle(info.getCardSize());
		 if(info.isLandscape() != fCardTemplate.isLandscape()) {
			 location = new Rectangle(location.x, location.y, location.height, location.width);
			 location.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		 }
		 bg.SetLocation(location);
		 // Index 0 puts the new background first in the page list, the same slot BringCommand uses
		 // for "to back".
		 tov.add(0, bg);
		 fNewBackImage = bg;
		 super.doIt();
		 fTheCanvas.GoToPage(1);
		 fTheWindow.ThingsChanged();
		 fTheCanvas.DoUpdate();
	 }


	public void undoIt() {
		 // The old background goes back to index 0 before the new one is removed, so it returns to
		 // the front of the list.
		 if(fOldBackImage != null) {
			 fCardTemplate.GetPageTemplates(1).add(0, fOldBackImage);
		 }
		 fCardTemplate.GetPageTemplates(1).remove(fNewBackImage);
		 super.undoIt();
		 fTheCanvas.GoToPage(1);
		 fTheWindow.ThingsChanged();
		 fTheCanvas.DoUpdate();
	}


	public void redoIt() {
		fCardTemplate.GetPageTemplates(1).remove(fOldBackImage);
		fCardTemplate.GetPageTemplates(1).add(0, fNewBackImage);
		super.redoIt();
		fTheCanvas.GoToPage(1);
		fTheWindow.ThingsChanged();
		fTheCanvas.DoUpdate();
	}
}
