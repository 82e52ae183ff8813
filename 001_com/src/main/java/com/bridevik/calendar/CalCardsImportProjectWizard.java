/*
 * Extends the project import wizard so it also recognises calendar (.cal) and cards (.cld) files,
 * matched by a case-insensitive name ending. When the chosen source matches one of these, or no
 * source is chosen, finish runs the package processor on a SwingWorker thread and reports success
 * afterwards. Any other source goes through the inherited finish.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.utils.ImportProjectWizard;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.jdesktop.swingworker.SwingWorker;

public class CalCardsImportProjectWizard extends ImportProjectWizard {

	public CalCardsImportProjectWizard(Component parent) {
		super(parent);
		// Field initialisers run before this constructor body, so both filters already exist when
		// they are added to the view.
		this.getView().addFileFilter(calFilter);
		this.getView().addFileFilter(cardsFilter);
	}

	FileFilter calFilter = new FileFilter() {

		@Override
		public boolean accept(File f) {
	        return ((f != null) &&  f.getName().toLowerCase().endsWith(
                   ".cal".toLowerCase()) );
		}

		@Override
		public String getDescription() {
			return Messages.getString("CalFrame.CAL_FILE");
		}
		
	};
	
	FileFilter cardsFilter = new FileFilter() {

		@Override
		public boolean accept(File f) {
	        return ((f != null) &&  f.getName().toLowerCase().endsWith(
                   ".cld".toLowerCase()) );
		}

		@Override
		public String getDescription() {
			return Messages.getString("CardsFrame.CARD_FILE");
		}
		
	};
	
	@Override
	public void finish() {
		File source = getView().getSource();
		if (source == null || calFilter.accept(source) || cardsFilter.accept(source)) {
			Worker worker = new Worker();
			worker.execute();
		} else
			super.finish();
	}

	class Worker extends SwingWorker {
		/**
		 * Set on the worker thread and read in done(), which SwingWorker runs on the event
		 * dispatch thread after doInBackground returns.
		 */
		private boolean failed;

		@Override
		protected Object doInBackground() throws Exception {
			try {
				getProcessor().processPackage(null);
			} catch (Throwable t) {
				failed = true;
				// The failure message is set before the reporter is finished, and the throwable is
				// logged last.
				getReporter().setMessage(Messages.getString("IMPORT_FAILURE"));
	            Debug.brief_pause(2000);
	            getReporter().finish();
				ApplicationHost.getInstance().getLogger().error(t);

			}
			return null;
		}

		@Override
		protected void done() {
			if (failed)
				return;
			reportSuccess(null);
		}
	}
	
}
