/*
 * Applies a page layout delivered by a PageLayoutEvent to an editor page as an undoable command.
 * actionPerformed takes the event's layout through copy() and scales it for the page and book
 * type. It then trims the bleed, converts the dimensions to screen units and adjusts the gutter
 * before doIt stores the page's current layout and applies the new one. Each application takes
 * snapshots of the page before and after through FeedbackHelper, plays the resulting effect and
 * revalidates mirrors when the effect completes. Undo reapplies the saved layout, and redo
 * reapplies the prepared one.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.FeedbackHelper;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class PageLayoutCommand extends SimpleCommand {

	private static final int kDoit = 1;
	private static final int  kReDoit = 3;

	private static final long serialVersionUID = 1L;
	private EditorPage panel;
	/**
	 * The page's layout before doIt, reapplied by undoIt.
	 */
	private PageLayout savedLayout;
	private Vector<CaptionText> savedCaptions;
	private Vector<PictureImage> savedPpictures;
	private PageLayout layout;
	/**
	 * Mouse position from the event, passed to FeedbackHelper for the visual feedback.
	 */
	private Point mouse;
	
	public PageLayoutCommand(String actionName, MainWindow window){
		super(actionName, window);
		
	}
	
	public PageLayoutCommand(PageLayoutCommand command){
		super(command);
		this.window = command.window;
		this.panel = command.panel;
		this.savedLayout = command.savedLayout;
		this.savedCaptions = command.savedCaptions;
		this.savedPpictures  = command.savedPpictures;
		this.layout = command.layout;

	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any other event type is ignored and nothing is registered.
		if(e instanceof PageLayoutEvent == false){
			return;
		}
		PageLayoutEvent evt = (PageLayoutEvent)e;
		panel = (EditorPage)evt.getSource();
		mouse = evt.getMouse();
		// The steps below run on the object returned by copy(), in this order: scale, trim bleed,
		// convert to screen units, adjust the gutter. The gutter step returns the object that is
		// kept.
		layout = evt.getLayout().copy();
		LayoutHelper.scaleLayout(layout, panel.getPage().getNumber(), window.getUIContext().getBookEditor().getBook().getType());
		//trim bleed
		LayoutHelper.trimLayoutBleed(layout, panel.getPage(), window.getUIContext().getBookEditor().getBook().getType());
		PageLayoutDAO.translateDimensionsToScreen(layout);
    	layout = LayoutHelper.adjustLayoutGutterForApply(layout, panel.getPage().getNumber(), window.getProject().getBook().getType());
		doIt();
		
	}

	@Override
	public void doIt(){	
		logStart();
		PhotoBookApp.getLogger().debug("        "+layout.getName());
		logPageInfo(panel.getPage().getNumber());
		// Read before layoutPage so that undo can restore it.
		savedLayout = panel.getPageLayout();
		layoutPage();
		
		window.registerCommand(this);
		logEnd();
	}

	private void layoutPage (PageLayout _layout)
	{
		FeedbackHelper helper = new FeedbackHelper(mouse);
		// The snapshots taken around panel.layoutPage let the helper work out the effects for each
		// item.
		helper.preSnapShot(panel, true);
		panel.layoutPage(_layout);    	
		helper.postSnapShot(panel, true);
		// create the effect
      	Effect vf = Effect.factoryMethod(helper.getItemEffects(), panel, new effcetNotifier()
		{
			@Override
			public void visualeFeedbackCompleted ()
			{
				// Mirrors are revalidated when the effect finishes, not right after layoutPage.
				panel.validateMirrors();
			}
		});
		vf.perform();
	}
	private void layoutPage() {
		layoutPage (layout);
    	//display content on thumbnails panel in book editor
    	window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		
	}
	
	@Override
	public boolean canUndo() {		
		return true;
	}

	@Override
	public void undoIt() {
		logUndo();
		logPageInfo(panel.getPage().getNumber());
		layoutPage(this.savedLayout);
		
		panel.fireUndoEvent();		
    	//display content on thumbnails panel in book editor
    	window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
	}	

	@Override
	public void redoIt() {
		// Does nothing when panel is null, as it is after commit.
		if(panel!=null){
			logRedo();
			logPageInfo(panel.getPage().getNumber());
			layoutPage();
			panel.fireUndoEvent();						
		}
	}
	
	/**
	 * commit clears window, panel and both layouts.
	 */
	public void commit() {
		super.commit();
		window = null;
		savedLayout = null;
		panel = null;
		layout = null;
	}

	public SimpleCommand copy() {		
		return new PageLayoutCommand(this);
	}

	
}
