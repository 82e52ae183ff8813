package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DrawingItemMirrorManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.sanselan.util.Debug;

/**
 * Adds one or a group of new pages to the book
 * <p>
 * New page may be added at the end of the book or after the current page <br> 
 * If the page at the insertion index is a left page of a spread then the spread is broken. <br> 
 * New pages may be added one by one or in groups. The number of pages in the group depends
 * on the specific book type.<br> 
 * 
 */
@SuppressWarnings("nls")
public class PageNewCommand extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	/** Flag indicating if the pages should be added at the end of the book */
	private boolean append = true;
	
	/** Current page editor panel */
	private BookEditor bookEditor;
	
	/** New pages added to the editor panel */
	private Vector<EditorPage> pages;
	
	/** The spread broken by breaking the left page */
	private EditorPage brokenSpread;
	
	/** The index of the page where new pages should be added after */
	private int insertionIndex;
	
	/** The number of pages added. One or several depending on the specific book type */
	private int pageIncrement;
	
	/** Previous number of pages in book */
	private int prevNumOfPages;
	
	/** The template of the book theme the new pages are taken from */
	private BookTemplate bookTemplate = null; 
		
	public PageNewCommand(String label, MainWindow window) {
		super(label, window);
	}
	
	/**
	 * References are copied, so the copy shares the same pages vector and editor with the source.
	 */
	public PageNewCommand(PageNewCommand source) {
		super(source);
		append = source.append;
		window = source.window;
		bookEditor = source.bookEditor;
		pages = source.pages;
		brokenSpread = source.brokenSpread;
		bookTemplate = source.bookTemplate;
		insertionIndex = source.insertionIndex;
		pageIncrement = source.pageIncrement;
		prevNumOfPages = source.prevNumOfPages;		
	}

	/**
	 * Control if the pages will be added at the end of book or after the current page
	 * @param append If <code>true</code> the pages will be added at the end of book. If <code>false</code>
	 * the pages will be added after the current page
	 */
	public void setAppend(boolean append) {
		this.append = append;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		doIt();
	}
	
	@Override
	public void doIt() {

		logStart();

		// The theme's template is looked up by a case-insensitive name match, and the first match
		// wins. Any exception leaves bookTemplate null, and blank pages are added instead of
		// template pages.
		String theme = window.getBook().getThemeName();
		try
		{
			if ( theme != null  )
			{
				BookTemplateDAO btd = new BookTemplateDAO();
				Vector<BookTemplateSummary> vTempl = btd.retrieveTOC();
				if ( vTempl != null )
				{
					for( Iterator<BookTemplateSummary> itr = vTempl.iterator(); itr.hasNext();)
					{
						BookTemplateSummary summary = itr.next();
						if (summary.getName().equalsIgnoreCase(theme))
						{
							if ( summary.canScale() ) {
								bookTemplate = btd.retrieveTemplateAndScale(summary,window.getBook().getType());
							} else {
								bookTemplate = btd.retrieveTemplate(summary);
							}
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			bookTemplate = null;
			Debug.debug("Non fatal exception");
			Debug.debug(e);
		}

		bookEditor = window.getUIContext().getBookEditor();
		// Captured before anything is added; checkSpine compares the spine width for this count
		// with the width for the new count.
		prevNumOfPages = bookEditor.getPageCount() - 2;
		
		int maxNumOfPages = window.getBook().getType().getMaxPages();
		logInfo("Current number of pages is " + (bookEditor.getPageCount()-2));
		
		// Only an exact match with the maximum blocks the command; the increment below is clamped
		// so the maximum is not passed.
		if( bookEditor.getPageCount() - 2 == maxNumOfPages ) {
			StringBuffer sb = new StringBuffer();
			sb.append(MessageFormat.format(Messages.getString("BOOK_MAX_PAGES"), maxNumOfPages));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("PAGE_CANT_ADD_MORE"));
			SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("PAGE_CANT_ADD"), 
					3, Environment.getWarningIcon());
			logInfo("Page can't be added as the book has max allowed number of pages");
			return;
		}

		// When appending, or when the back cover (1000) is current, the pages go after the last
		// page.
		int pageNum = (append || bookEditor.getCurrentPageNumber()==1000)?
				bookEditor.getLastPageNumber(): 
				bookEditor.getCurrentPageNumber();
		
		insertionIndex = bookEditor.getInsertionIndexAt(pageNum);
		// A left page is not a valid point to insert after. The index moves forward one page while
		// it is below getPageCount()-2. At or past that point it moves back one, but only when a
		// template is in use.
		if( insertionIndex != -1 && !bookEditor.getPage(insertionIndex).isRightPage() ) {
			if (insertionIndex < bookEditor.getPageCount() - 2) {
				++insertionIndex;
			} else if ( bookTemplate != null ) {
				--insertionIndex;
			}
		}
		logInfo("New pages will be inserted after index " + insertionIndex);

		// An invalid (odd) count adds a single page. Otherwise the group is clamped to the
		// remaining room: max 100, current 98, increment 4 gives 2.
		pageIncrement = window.getBook().getType().getPageIncrement();
		if( !window.getUIContext().getBookEditor().isNumberOfPagesValid() )
			pageIncrement = 1;
		else if( bookEditor.getPageCount()-2+pageIncrement > window.getBook().getType().getMaxPages() )
			pageIncrement =  window.getBook().getType().getMaxPages() - (bookEditor.getPageCount()-2);

		// An index of -1 means there is no insertion point; nothing is added or registered.
		if( insertionIndex != -1 ) {
			addPage();
			window.registerCommand(PageNewCommand.this);
		}
		
		logEnd();
	}


	/**
	 * Adds the page(s) to editor and puts the editor in required state
	 */
	private void addPage() {

		breakSpreadIfNeeded();
		
		int min = -1;
		int max = -1;
		int pageNum = -1;
		Vector<Page> templatePages = null;
		if ( bookTemplate != null ) {
			templatePages = bookTemplate.getBook().getRegularPages();
			// Template pages are cycled between min and max. With 20 template pages, the first a
			// right page, and an increment of 2: min=1, max=17. Insertion index 10 then starts at
			// (16%16)+1-1 = 0. When max-min is not positive, blank pages are added instead.
			min = ( templatePages.get(0).isRightPage() ) ? 1 : 2;
			max = templatePages.size()-min-pageIncrement;
			if ( max - min > 0 )
				pageNum = (insertionIndex+6)%(max-min)+min-1;
			else
				templatePages = null;
		}

		pages = new Vector<EditorPage>(pageIncrement);
		EditorPage leftanel = null;
		EditorPage rightPanel = null;

		for(int i=1; i<=pageIncrement; ++i) {
			Page page = new Page();
			if ( templatePages == null ) {
				page = new Page();
			} else {
				page = templatePages.get(pageNum).copy();
				// Wraps back to min once the index passes max, so consecutive pages repeat the
				// template cycle.
				pageNum = (++pageNum>max)?min:pageNum;
			}
			page.setBookStart(bookEditor.getBook().getType().getBookStart());
			// New pages are numbered insertionIndex+1 up to insertionIndex+pageIncrement.
			page.setNumber(insertionIndex + i);
			PageTemplateHelper.processTemplate(bookEditor.getBook().getType(), page, bookEditor.getRegularPageCount()+1);
			EditorPage panel = bookEditor.addPage(page);
			
			// Odd i is a left page and even i its right partner. An odd increment leaves the last
			// left page unpaired and unlinked.
			if( i % 2 == 1 ) {
				leftanel = panel;
			} else {
				rightPanel = panel;
				
				// Items of the left page reaching into the right page are linked
				// with the matching items of the right page
				int panelWidth = rightPanel.getWidth();
				Component[] leftComps = leftanel.getComponentsInLayer(BaseDrawingPanel.DEFAULT_LAYER);
				Component[] rightComps = rightPanel.getComponentsInLayer(BaseDrawingPanel.DEFAULT_LAYER);
				for( int j = 0; j < leftComps.length; j++) {
					Rectangle lBounds = new Rectangle( leftComps[j].getBounds() );
					// Items are matched by exact bounds in left-page coordinates. With width 500,
					// a left item at x=400 and width 200 matches a right item at x=-100 and width
					// 200.
					if( lBounds.x + lBounds.width > panelWidth ) {
						for( int k = 0; k < rightComps.length; k++ ) {
							Rectangle rBounds = new Rectangle( rightComps[k].getBounds() );
							rBounds.x += panelWidth;
							if( rBounds.equals(lBounds) )
								DrawingItemMirrorManager.factoryMethod( (JComponent)leftComps[j], (JComponent)rightComps[k] );
						}
					}
				}
			}
			
			pages.add(panel);
		
			int index = panel.getPage().getNumber();
			logInfo("New page inserted with number " + index);
			// Selection follows each added page, ending on the last one.
			window.getTopPanel().getBrowseBookPanel().setSelectedPage(index);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(index);
		}

		if( !window.getUIContext().getBookEditor().isNumberOfPagesValid() ) {
			logError("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			ErrorReportDialog report = new ErrorReportDialog(window.GetFrame(), DialogHelper.makeReportReasonOddPageCount(window));
			report.setReason("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
			report.show();
		}

		checkSpine();
		
	}
	
	/**
	 * If target page is a left member of spread the spread is broken
	 */
	private void breakSpreadIfNeeded() {
		
		brokenSpread = null;
		EditorPage panel = bookEditor.getPage(insertionIndex);
		// Cover spreads are never broken by adding pages.
		if( panel.isSpread() &&  panel.isLeftPage() && !panel.isCover() ){
			logInfo("Breaking existing page spread");
			bookEditor.breakSpread(panel);
			brokenSpread = panel;
		}
	}
	
	/**
	 * If the page broke a spread then restore the spread
	 */
	private void restoreSpreadIfNeeded() {
		if( brokenSpread != null ) {
			logInfo("Restoring page spread");
			bookEditor.makeSpread(brokenSpread);
		}
	}
	
	/**
	 * Called after pages were added or removed.
	 * If the spine width changed with the page count, the spine is resized and its content moved
	 */
	private void checkSpine() {

		if( bookEditor.getSpine() != null ) {
			Spine spine = window.getBook().getType().getSpine();
			float oldWidth = spine.getSpineWidth(prevNumOfPages);
			float currentWidth = spine.getSpineWidth(bookEditor.getPageCount()-2);
			// The spine is rebuilt only when the width for the new page count differs from the
			// width for prevNumOfPages.
			if( oldWidth != currentWidth ) {
				int oldSpineWidth = bookEditor.getSpine().getWidth();
				int spineWidth = SizeCalculator.translateToScreen(window.getSizeCalculator().getSpineWidth(bookEditor.getPageCount()-2));
				int spineHeight = SizeCalculator.translateToScreen(window.getBook().getType().getHeight());
				bookEditor.getView().configurePageView(bookEditor.getSpine(), new Dimension(spineWidth, spineHeight), true);
				bookEditor.getView().recalculate();
				bookEditor.getView().refresh();
				
				// A spread background on the front cover has to be placed again
				EditorPage frontCover = bookEditor.getPage(0);
				if( frontCover.getBackgroundImage() != null ) {
					
					PictureImage bkg = (PictureImage)frontCover.getBackgroundImage();
					if( bkg.isSpreadBackground() ) {
						bookEditor.correctBackgroundPlacement(-4);
						bookEditor.correctBackgroundPlacement(4);
					}
				}
				
				if( bookEditor.getSpine().pageHasContent() ) {
					// Half the width change keeps spine items centred. Going from 40 to 50 shifts
					// them +5; going from 50 to 40 shifts them -5.
					int delta = (Math.max(spineWidth, oldSpineWidth)-Math.min(spineWidth, oldSpineWidth))>>1;
					delta = oldSpineWidth > spineWidth ? -delta : delta;
					for( BaseDrawingPanel component : bookEditor.getSpine().getItems())
						component.setLocation(component.getX() + delta, component.getY());
						
					JOptionPane.showMessageDialog(window, Messages.getString("SPINE_CHANGED_REASON"), Messages.getString("SPINE_CHANGED"), 
							JOptionPane.INFORMATION_MESSAGE);
				}
			}

		}
	}
	
	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public void undoIt() {

		// pages is null when doIt added nothing.
		if( pages != null ) {

			// Taken before removal, so checkSpine compares the spine width with pages against the
			// width without them.
			prevNumOfPages = bookEditor.getPageCount() - 2;
			
			logUndo();
			
			// Pages are removed in reverse order of insertion.
			for(int i=pages.size()-1; i>=0; i--) {
				EditorPage page = pages.elementAt(i);
				bookEditor.removePage(page);
				logInfo("Removed page "+page.getPage().getNumber());
			}
			
			restoreSpreadIfNeeded();

			if( !window.getUIContext().getBookEditor().isNumberOfPagesValid() ) {
				logError("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
				ErrorReportDialog report = new ErrorReportDialog(window.GetFrame(), DialogHelper.makeReportReasonOddPageCount(window));
				report.setReason("Number of pages is invalid (odd number): " + (window.getUIContext().getBookEditor().getPageCount()-2) );
				report.show();
			}
			
			window.getTopPanel().getBrowseBookPanel().setSelectedPage(insertionIndex);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(insertionIndex);
			
			checkSpine();
		}
	}

	@Override
	public void redoIt() {

		logRedo();
		
		// addPage reuses insertionIndex and pageIncrement from doIt, so redo picks the same
		// template pages. It creates new panels and replaces the pages vector.
		prevNumOfPages = bookEditor.getPageCount() - 2;
		
		addPage();
	}

	@Override
	public void commit() {
		super.commit();
		window = null;
		bookEditor = null;
		pages = null;
		brokenSpread = null;
	}
	
	@Override
	public SimpleCommand copy() {
		return new PageNewCommand(this);
	}

	@Override
	public void prepareButtonLooks( JButton b ) {
		String iconName = "AddPage.png";
        ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile(iconName).getPath());
		b.setIcon(icon);
		// The text is cleared so the button shows only the icon.
		b.setText("");
       	BridevikUtils.customButton(b,iconName);
	}

}
