/*
 * Drives a project import: the wizard holds the settings its view collects (project type, project
 * name, images destination, open-after-import flag and an optional package processor) and runs the
 * import on a background SwingWorker when finish is called. The constructor builds the view, which
 * also serves as the progress reporter for the whole import. getProcessor lazily picks a default
 * processor indexed by project type when none was set. After a successful import, a success
 * message is shown; two seconds later the reporter is finished and the callback runs. After a
 * failure, a failure message is shown and the error is logged.
 */
package com.bridevik.utils;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.swing.ProgressReporter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

import org.jdesktop.swingworker.SwingWorker;

public class ImportProjectWizard 
{

    private ImportProjectWizardView view;
    private ProgressReporter reporter = null;
    private File imagesDestination;
    private ExportImportPackage importPackage = new ExportImportPackage(); 
    /**
     * -1 means no type chosen yet. In that case the view derives the type from the selected file.
     */
    private int projectType = -1;
    private ImportPackageProcessor importProcessor;
    private WizardCallback callback;
    private boolean openAfterImport = true;
    private String projectName;
    /**
     * Indexed by project type and may be null. When it is null, getProcessor returns only what
     * setProcessor stored.
     */
    ImportPackageProcessor[] defaultProcessors;
	private int staus = 0;
    
    /**
     * Constructor
     * @param parent
     */
    public ImportProjectWizard(Component parent) {
        // Delegates with no default processors, so only a processor passed to setProcessor can be
        // used.
        this(parent, null);
    }

    /**
     * Constructor
     * @param parent window
     * @param defaultProcessors may hold default project processors in implementations
     */
    public ImportProjectWizard(Component parent, ImportPackageProcessor[] defaultProcessors) {
        view = new ImportProjectWizardView(parent, this);
        // The view doubles as the ProgressReporter, so import progress messages appear inside the
        // wizard dialog itself.
        reporter = view;
        this.defaultProcessors = defaultProcessors;
    }

    /**
     * Shows the import wizard
     */
    public void display() {                        
        view.show();
    }
    
    public File getImagesDestination() {
        return imagesDestination;
    }


    void setImagesDestination(File imagesDestination) {
        this.imagesDestination = imagesDestination;
    }
    
    /**
     * Set the import package processor. The current instance should already be initialized with all related information such 
     * as project type, required project provider et.c
     * 
     * @param processor
     */
    public void setProcessor(ImportPackageProcessor processor) {
        importProcessor = processor;
    }
    
    public ImportPackageProcessor getProcessor() {
        if(importProcessor == null) {
            // Only a type within 0..length-1 selects a default. For example, type 5 with seven
            // defaults picks defaultProcessors[5], while type 5 with three defaults leaves the
            // processor null.
            if(defaultProcessors != null && projectType > -1 && projectType < defaultProcessors.length) {
                importProcessor = defaultProcessors[projectType];
                // Binds the chosen default to this wizard. A processor given through setProcessor
                // is not rebound here.
                importProcessor.setWizard(this);
            }
        }
        return importProcessor;
    }


    public boolean isOpenAfterImport() {
        return openAfterImport;
    }


    public void setOpenAfterImport(boolean openAfterImport) {
        this.openAfterImport = openAfterImport;
    }


    public int getProjectType() {
        return projectType;
    }


    public void setProjectType(int type) {
        this.projectType = type;
    }


    public String getProjectName() {
        return projectName;
    }


    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public ExportImportPackage getImportPackage() {
        return importPackage;
    }
    

    public void finish() {
        // A new worker is created on every call, because a SwingWorker instance executes only
        // once.
        Worker worker = new Worker();
        worker.execute();
    }
    class Worker extends SwingWorker {
        /**
         * Written on the worker thread and read in done on the event thread, hence volatile.
         */
        private volatile boolean failed;

        /* (non-Javadoc)
         * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                importPackage.setReporter(reporter);
                // Reads the field, not getProcessor. A default processor therefore takes part only
                // if getProcessor was called earlier; the source panel's next step does this.
                if(importProcessor != null) {
                    importProcessor.processPackage(importPackage);
                }
                // Runs after the processor so that changes it made to the package, such as a
                // renamed target file, are in effect.
                importPackage.importPackage();
            }
            catch(Throwable t) {
                // Throwable also catches errors. The two-second pause happens on the worker
                // thread, so the failure text stays visible before the reporter closes.
                failed = true;
                staus = 0;
                reporter.setMessage(Messages.getString("IMPORT_FAILURE"));
                Debug.brief_pause(2000);
                reporter.finish();
                ApplicationHost.getInstance().getLogger().error(t);
            }
            return null;
        }

        /* (non-Javadoc)
         * @see org.jdesktop.swingworker.SwingWorker#done()
         */
        @Override
        protected void done() {
            // On failure the reporter was already finished in doInBackground, so the callback is
            // skipped.
            if (failed) {
                return;
            }
            // done runs on the event thread, so the delay is done with a Swing Timer instead of a
            // sleep.
            reportSuccess(new Runnable() {
                public void run() {
                    if(callback != null) {
                        callback.wizardFinished();
                    }
                }
            });
        }
        
    }

    /**
     * Shows the success message, then finishes the reporter two seconds later on the event thread,
     * without holding that thread, and runs the given step after it (null for none).
     */
    protected void reportSuccess(final Runnable then) {
        reporter.setMessage(Messages.getString("IMPORT_SUCCESS"));
        Timer timer = new Timer(2000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reporter.finish();
                if(then != null) {
                    then.run();
                }
            }
        });
        // Fires a single time, so the reporter is finished and the callback runs only once.
        timer.setRepeats(false);
        timer.start();
    }
    /**
     * Starts at 0. SummaryPanel.getClosingStatus() sets it to 1; a failed import sets it back to 0.
     */
    public int getStaus() {
		return staus;
	}

	public void setStaus(int staus) {
		this.staus = staus;
	}
	
	public void setCallback(WizardCallback callback) {
		this.callback = callback;
	}

	public ImportProjectWizardView getView() {
		return view;
	}

	public ProgressReporter getReporter() {
		return reporter;
	}
}
