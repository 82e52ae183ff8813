/*
 * Applies a book template picked elsewhere. actionPerformed accepts only a TemplateApplyEvent, may
 * ask the user to confirm, downloads missing template content, then clears undo history and runs
 * the template handler on a SwingWorker. The worker relays the handler's PAGE_LOADED events, the
 * Updater turns them into status-bar progress text, and the command re-fires each worker property
 * change to its own listeners. When the worker finishes, it resets the page view, marks the book
 * for save, refreshes the image panels and drops its references to the handler and template.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.TemplateApplyEvent;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.ui.dialog.RemoteContentDialog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

public class TemplateApplyCommand extends SimpleCommand implements PropertyChangeListener
{

	private static final long serialVersionUID = 1L;

	/**
	 * Both this and template are taken from the triggering event and nulled by cleanup when the
	 * worker is done.
	 */
	BookTemplateHandler handler;

	BookTemplateSummary template;
	
	/**
	 * When true, the confirmation dialog is skipped and the template is applied straight away.
	 */
	private boolean isSilent = false;
	
	public TemplateApplyCommand(String resourceName, MainWindow mainWindow)
	{
		super(resourceName, mainWindow);
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		if (!(arg0 instanceof TemplateApplyEvent))
		{
			return;
		}
		
		if (!isEnabled())
		{
			return;
		}
		
		logStart();
		if (!isSilent)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("TEMPLATE_APPLY_CONFIRM_1"));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("TEMPLATE_APPLY_CONFIRM_2"));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("CONFIRM_OR_CANCEL"));

			Object[] options = { Messages.getString("TEMPLATE_APPLY"), Messages.getString("CANCEL") };

			int choice = SwingTools.showOptionDialog(window, sb.toString(), Messages.getString("CONFIRM_OPERATION"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(), options,
					options[1]);

			// Index 1 is the CANCEL option, which is also the dialog's default; closing the dialog
			// counts as a cancel too.
			if (choice == 1 || choice == JOptionPane.CLOSED_OPTION)
			{
				logCancel();
				return;
			}
		}
		
		TemplateApplyEvent event = (TemplateApplyEvent) arg0;
		// The event's source must be a BookTemplateHandler, or this cast throws.
		handler = (BookTemplateHandler) event.getSource();
		template = event.getTemplate();

		boolean proceed = false;
		if (!template.isLocalContentAvailable())
		{
			// If the user does not accept the download dialog, nothing is applied and the undo
			// history is left as it was.
			proceed = downloadContent();
		}
		else
		{
			proceed = true;
		}
		
		if (proceed)
		{
			window.clearUndo();
			Worker worker = new Worker();
			// The worker listens to the handler so it can pass page-load events on from the
			// background work.
			handler.addPropertyChangeListener(worker);
			// The Updater is built here, on the calling thread, so it reads the page count and
			// shows the progress bar before execute starts the background work.
			worker.addPropertyChangeListener(new Updater());
			worker.addPropertyChangeListener(this);
			worker.execute();
		}
	}
	
	private boolean downloadContent()
	{
		boolean result = true;
		RemoteContentDialog remoteContentDialog = new RemoteContentDialog(window.getWindow());
	
		remoteContentDialog.setFilesToDownload(template.listRemoteContent());
		remoteContentDialog.show();
		result = remoteContentDialog.isOkay();
		return result;
	}
	
	
	class Worker extends SwingWorker implements PropertyChangeListener
	{

		protected Object doInBackground() throws Exception
		{

			Vector disabledCommands = null;

			try
			{

				// Commands active at this point are disabled while the template is applied and are
				// re-enabled in finally even if handling fails. A failure is only logged, and the
				// worker still completes.
				disabledCommands = window.getCommandContext().disableActiveCommands();

				handler.handleBookTemplate(template);

			}
			catch (Throwable t)
			{
				PhotoBookApp.getLogger().error("Exception while applying template", t);
				return null;
			}
			finally
			{
				window.getCommandContext().enableCommands(disabledCommands);
			}

			return null;
		}

		public void propertyChange(PropertyChangeEvent arg0)
		{
			if ("PAGE_LOADED".equals(arg0.getPropertyName()))
			{
				// SwingWorker notifies its own property listeners on the event dispatch thread, so
				// re-firing here lets the Updater change Swing components on that thread.
				firePropertyChange("PAGE_LOADED", arg0.getOldValue(), arg0.getNewValue());
			}

		}

		@Override
		protected void done()
		{
			// The worker detaches from the handler before cleanup nulls the handler reference.
			handler.removePropertyChangeListener(this);

			window.getTopPanel().getBrowseBookPanel().setSelectedPage(0);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(0);

			// Mark for save because the new template has not been saved
			window.markForSave(true);
			window.getUIContext().getBookEditor().revalidateBook();
			
			cleanup();

			// Update image thumbnails in used/un-used panels
			window.getUIContext().getBookImagesPanel().addActiveList(
					window.getUIContext().getBookEditor().getBookPictures(true));
			
			logEnd();
		}
	}
	
	class Updater implements PropertyChangeListener
	{
		StatusBar status;
		
		JProgressBar progress;
		
		int numberOfPages;
		
		MessageFormat mf;
		
		Updater()
		{
			mf = new MessageFormat(Messages.getString("FORMATTING_PAGE"));
			init();
		}
		
		private void init()
		{
			// The page count is read once at creation, and the bar runs from -1 to numberOfPages -
			// 1.
			numberOfPages = window.getUIContext().getBookEditor().getPageCount();
			
			status = window.getUIContext().getStatusBar();
			progress = status.getProgressBar();

			progress.setMinimum(-1);
			progress.setMaximum(numberOfPages - 1);
			progress.setString( MessageFormat.format(Messages.getString("TEMPLATE_FORMATTING"), template.getName()) );
			
			status.displayProgressBar();
		}
		
		public void propertyChange( PropertyChangeEvent arg0 )
		{
			if ( "PAGE_LOADED".equals(arg0.getPropertyName()) )
			{
				updateDisplay( ((Integer) arg0.getNewValue()).intValue() );	
			}
			else if( "state".equals( arg0.getPropertyName() ) && arg0.getNewValue().equals(SwingWorker.StateValue.DONE) )
			{
				// Reached when the worker's state property becomes DONE, whether or not applying
				// the template succeeded.
				status.hideProgressBar();	
			}
		}
		
		public void updateDisplay( int pageNum )
		{
			try
			{
				int page = 0;
				String display = "";
				
				// Some page numbers map to fixed messages: 0 shows the front message at position
				// 0, 1000 the back message at position 1, and 1005 the spine message with the
				// position left at 0. Any other number is used directly; with 22 pages, 5 formats
				// FORMATTING_PAGE with 5 and 20 and moves the bar to 5.
				switch ( pageNum )
				{
					case 0: page = 0; display = Messages.getString("FORMATTING_FRONT"); break;
					
					case 1000:  page = 1; display = Messages.getString("FORMATTING_BACK"); break;
					
					case 1005: display = Messages.getString("FORMATTING_SPINE"); break;
					
					default:
						page = pageNum;
						Object[] args = { pageNum, numberOfPages - 2 };
						display = mf.format(args);
				}
				
				progress.setString(display);
				progress.setValue(page);
			}
			catch ( Exception e) {}
		}
	}

	//release the references so the garbage collection can kick in
	private void cleanup()
	{
		handler = null;
		template = null;
	}

	public void setSilent(boolean isSilent)
	{
		this.isSilent = isSilent;
	}
	
	public void propertyChange(PropertyChangeEvent arg0)
	{
		// Each worker property change, including state and PAGE_LOADED, is re-fired through this
		// Action's own property-change support.
		firePropertyChange(arg0.getPropertyName(), arg0.getOldValue(), arg0.getNewValue());		
	}	
}
