/*
 * Runs the template-based book wizard. When a change event comes from a BookOpenCommand and no
 * empty book was requested, it applies the chosen template through the window's
 * TemplateApplyCommand. It then follows that command's property events to update the progress
 * reporter and finally close it. It registers itself as a listener on the command, and the runner
 * later removes both this listener and the open-command listener.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.builder.TemplateBookBuilder;
import com.bridevik.photobook.command.BookOpenCommand;
import com.bridevik.photobook.command.TemplateApplyCommand;
import com.bridevik.photobook.command.event.TemplateApplyEvent;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import org.jdesktop.swingworker.SwingWorker;

public class TemplateBookWizard extends EasyBookWizard {
	/**
	 * Both fields are set in stateChanged and kept so the runner can detach the listener later.
	 */
	TemplateApplyCommand applyTemplate = null;
	PropertyChangeListener applyTemplateListener = null;
	
	public TemplateBookWizard(MainWindow window) {
		super(window);
	}

	public TemplateBookWizard(ProductFamily pf, MainWindow window) {
		super(pf, window, false);
	}

	@Override
	protected EasyBookWizardView selectView(Component c, boolean familiesDefined) {
		// No family, or a family of type 0, uses the generic view; any other type gets the album
		// view.
		if (productFamily == null) {
			return new TemplateBookWizardView(c, this);
		}
		if (productFamily.getType() == 0) {
			return new TemplateBookWizardView(c, this);
		} else {
			return new TemplateAlbumWizardView(c, this);
		}
	}

	@Override
	protected BookBuilder getBookBuilder(BookFormattingSource bookTemplate, BookType bookType, Vector<File> pictures) {
		// The template builder also receives the preferred page count.
		return new TemplateBookBuilder(bookTemplate, bookType, getPreferedNumberOfPages(), pictures, window);
	}

	@Override
	protected boolean isEmptyBookOptionAvailable() {
		return false;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof BookOpenCommand) {
			if (!makeEmptyBook) {
				// Silent mode is switched on only around the apply call and turned off right after
				// it.
				applyTemplate = window.getCommandContext().getTemplateApplyCommand();
				applyTemplate.setSilent(true);
				applyTemplate.addPropertyChangeListener(this);
				// Recorded so the runner can remove the listener that was just added.
				applyTemplateListener = this;
				TemplateApplyEvent tae = new TemplateApplyEvent(window.getUIContext().getBookEditor(), getBookTemplate());
				window.getCommandContext().getTemplateApplyCommand().actionPerformed(tae);
				applyTemplate.setSilent(false);
			}
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// PAGE_LOADED carries the page number as an Integer. That number is placed in args[0] and
		// formatted into the progress message.
		if ("PAGE_LOADED".equals(evt.getPropertyName())) {
			args[0] = ((Integer)evt.getNewValue()).toString();
			reporter.setMessage(mf.format(args));
		} else if ( "state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE) ) {
			// Only the DONE state coming from the template command ends the progress report and
			// stops listening.
			if (evt.getSource() instanceof TemplateApplyCommand)  {
				reporter.finish();
				stopListening ();
			}
		}
	}

	protected Runnable runner = new Runnable() {
		// Each removal runs only when both the command and its listener are set, so running this
		// before any listener was added does nothing.
		public void run() {
			if (open != null && openListener != null) 
				open.removeChangeListener(openListener);
			
			if (applyTemplate != null && applyTemplateListener != null) {
				applyTemplate.removePropertyChangeListener(applyTemplateListener);
			}
		}
	};

}
