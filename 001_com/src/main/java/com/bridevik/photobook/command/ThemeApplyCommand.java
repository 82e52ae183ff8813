/*
 * Applies the theme set through setTheme to the open book. doIt clears undo history, downloads
 * missing theme content if needed, then runs a SwingWorker that stores the theme on the book and
 * reformats the regular pages and covers for it. Progress goes to an optional ProgressReporter.
 * When done, the worker resets the page view, rebuilds the bottom tabs, marks the book for save,
 * finishes the reporter and nulls every per-run field. After that, setTheme, and setReporter if
 * progress is wanted, must be called again before the next run.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.helper.BookFormattingHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.RemoteContentDialog;
import com.bridevik.swing.ProgressReporter;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

public class ThemeApplyCommand extends SimpleCommand
{

	private static final long serialVersionUID = 1L;

	BookTheme theme = null;
	
	Book book = null;
	
	BookType bookType = null;
	
	ProgressReporter reporter = null;

	/**
	 * This final copy of the constructor's window is where doIt restores the inherited window from
	 * at the start of every run.
	 */
	private final MainWindow ownerWindow;

	public ThemeApplyCommand(String resName, MainWindow pWindow)
	{
		super(resName, pWindow);
		ownerWindow = pWindow;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		doIt();
	}

	public void doIt()
	{
		// With no theme set, or after a finished run has cleared it, the command does nothing.
		if (theme == null)
		{
			return;
		}

		window = ownerWindow;

		logStart();
		
		// Undo history is cleared even if the user then declines the content download.
		window.clearUndo();

		// The book and its type are read when the command runs, not when the theme is set.
		book = window.getBook();

		bookType = book.getType();
		
		boolean proceed = false;
		if (!theme.isLocalContentAvailable())
		{
			proceed = downloadContent();
		}
		else
		{
			proceed = true;
		}
		
		if (proceed)
		{
			Worker worker = new Worker();
			worker.execute();
		}

	}

	private boolean downloadContent()
	{
		boolean result = true;
		RemoteContentDialog remoteContentDialog = new RemoteContentDialog(window.getWindow());
	
		remoteContentDialog.setFilesToDownload(theme.listRemoteContent());
		remoteContentDialog.show();
		result = remoteContentDialog.isOkay();
		return result;
	}

	// Picks the product matching the theme and applies its content policy
	private void adjustBookProduct()
	{
		ProductAttribute attr = new ProductAttribute("theme", theme.getId());
		BookProduct product = null;
		Vector<BookProduct> products = bookType.filterByProductAttribute(attr);
		if (!products.isEmpty())
		{
			product = products.elementAt(0);
		}
		book.setProduct(product);
		ContentManager.getInstance().setPolicy(product);
	}
	
	
	class Worker extends SwingWorker
	{

		protected Object doInBackground() throws Exception
		{

			Vector disabledCommands = null;

			try
			{

				// Commands active now are disabled for the duration and re-enabled in finally.
				// Failures are only logged, and done still runs afterwards.
				disabledCommands = window.getCommandContext().disableActiveCommands();

				applyTheme();

			}
			catch (Throwable t)
			{
				PhotoBookApp.getLogger().error("Exception while applying theme", t);
				return null;
			}
			finally
			{
				window.getCommandContext().enableCommands(disabledCommands);
			}

			return null;
		}

		private void applyTheme()
		{			
			//Set book theme id and name
			book.setThemeID(theme.getId());
			// The theme id and name go onto the book before any formatting, so they stay set even
			// if formatting later throws.
			book.setThemeName(theme.getName());
			
			//Apply the new theme to all of the books pages
			BuildableBook bldbook = BuildableBook.getBook(book.getType(), theme);

			//update the buildableBook with the current page count
			bldbook.setNumberOfPages(window.getUIContext().getBookEditor().getRegularPageCount());
						
			//build or assemble the pages for this theme
			BookFormattingHelper.formatBook(window.getUIContext().getBookEditor().getRegularPages(), bldbook, theme,
					reporter);

			//Format all of the covers
			BookFormattingHelper.formatCovers(book.getType(), theme, reporter, window);						
}
		
		@Override
		protected void done()
		{
			window.getTopPanel().getBrowseBookPanel().setSelectedPage(0);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(0);

			// refresh the view tab
			window.getBottomPanel().initTabs(window.getBook());

			// Mark for save because a new theme has been set
			window.markForSave(true);
			
			// The reporter is optional; without one, no finish message is shown.
			if (reporter != null)
			{
				reporter.finish();
				reporter.setMessage(Messages.getString("FORMATTING_FINISHED"));
			}
			
			// cleanup comes after every use of window in done, since it nulls window.
			cleanup();
			
			logEnd();
		}
	
	}
	
	//Null out member variable so garbage collection can kick in
	private void cleanup()
	{
		// This also clears the inherited window, which doIt sets again from the constructor's
		// window.
		window = null;
		theme = null;
		book = null;
		bookType = null;
		reporter = null;
	}

	private class BackgroundsIterator
	{
		Vector<ThemeBackground> backgrounds = null;
		Iterator<ThemeBackground> iterator = null;

		BackgroundsIterator(Vector<ThemeBackground> backgrounds)
		{
			this.backgrounds = backgrounds;
			iterator = backgrounds.iterator();
		}

		public ThemeBackground next()
		{
			if (!iterator.hasNext())
			{
				iterator = backgrounds.iterator();
			}

			return iterator.next();
		}
	}

	public void setTheme(BookTheme theme)
	{
		this.theme = theme;
	}

	public void setReporter(ProgressReporter reporter)
	{
		// Because cleanup clears this after each run, the reporter has to be set again before
		// every run that should report progress.
		this.reporter = reporter;
	}

}
