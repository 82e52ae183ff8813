/*
 * Swing wizard dialog that leads the user through three steps: choosing a source file, choosing an
 * images destination directory, and reviewing a summary. Each step panel's next method checks its
 * input, writes the results into the shared ImportProjectWizard (type, name, images destination,
 * target file name) and returns the following panel, or itself to keep the user on the current
 * step. Closing switches the bottom area to the progress card and starts the wizard's background
 * import. As the ProgressReporter, the view shows import messages in its progress panel, and
 * finish closes the dialog.
 */
package com.bridevik.utils;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * A view of an import by wizard. The class is responsible for the
 * view and interaction with the user. 
 *
 */
public class ImportProjectWizardView extends BaseWizard implements ProgressReporter
{
    private final boolean DEBUG = false;
    private ImportProjectWizard wizard;
    private File source;
    private JCheckBox openProjectSelection = null;
    /**
     * Order matters: the source step uses the first filter that accepts the file. Filters added
     * later are placed before the default one and must be added before show builds the chooser.
     */
    private ArrayList<FileFilter> filters = new ArrayList<FileFilter>();
    /**
     * Constructor of the view
     * @param parent
     * @param wizard
     */
    public ImportProjectWizardView(Component parent, ImportProjectWizard wizard) {
        super( parent, Messages.getString( "IMPORT_WIZARD_NAME" ), false, true );
        this.dialog.setResizable( false );
        this.wizard = wizard;
        filters.add(new FileFilter() {

            public boolean accept(File f) {
                // Accepts directories, so the chooser can browse, and names ending in dlp, .cal or
                // .crd, compared without case.
                return (f != null && (f.isDirectory() 
                        || f.getName().toLowerCase().endsWith("dlp".toLowerCase()) 
                        ||f.getName().toLowerCase().endsWith(".cal")
                        ||f.getName().toLowerCase().endsWith(".crd")));
            }

            public String getDescription() {
                return Messages.getString( "IMPORT_WIZARD_NAME" );
            }});
    }
    /**
     * Adds a file filter to the chooser
     * @param filter
     */
    public void addFileFilter(FileFilter filter) {
        // Inserted at index 0 so that filters added by the caller are checked before the default
        // filter.
        filters.add(0,filter);
    }
    
    public void show() {
        // Every show starts again at the source step with a new chooser.
        ImportWizardPanel panel = new ImportSourcePanel();
        start(panel);
        super.show();
    }
    
    protected void close( int status ) {
        // The checkbox exists only once the summary panel has built its content, so this relies on
        // the summary step having been displayed.
        this.wizard.setOpenAfterImport(openProjectSelection.isSelected());
        CardLayout cl = (CardLayout)(bottomPanel.getLayout());
        // Shows the progress card so that the messages from setMessage are visible while the
        // import runs.
        cl.show( bottomPanel, "progress" );
        wizard.finish();
    }

    public Dimension getWizardPanelSize() {
    	return getCurrentScreenInfoHolder().getSize();
    }

    protected void updateButtons (String header) {
    	super.updateButtons(header);
    }

    protected String getBGText () {
    	return Messages.getString("IMPORTING");
    }
	protected int getNumberOfSteps() {
		// Matches the panels' getIndex values 1, 2 and 3.
		return 3;
	}

    /**
     * Base class for the step panels. Its defaults allow Next, report closing status 1 and use
     * index -1 until a subclass overrides them.
     */
    abstract class ImportWizardPanel extends WizardPanel {
        private Dimension panelSize;
        
        abstract public JComponent getPanel();

        public boolean enableNext() {
            return true;
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() 
        { return null; }

        public void aboutToClose()
        {}

        public void wizrdResized() {
        }

        public int getClosingStatus() {
            return 1;
        }

        public boolean willDialogClose() { return false; }

        public int getIndex() { return -1; }

        // utilities
        public JPanel configurePanel( JPanel child, String instructions ) {
            // Stacks the instructions, a blank spacer line and the child in one column, then
            // indents them through the method below.
            JPanel parent = new JPanel();
            parent.setOpaque( false );
            parent.setLayout( new GridLayout2( 0, 1, 0, 0 ) );
            parent.add( JFactory.newJLabel( instructions ) );
            parent.add( JFactory.newJLabel( "    " ) );
            parent.add( child );
            return configurePanel( parent );
        }
       
        public JPanel configurePanel( JPanel child ) {
            JPanel parent = new JPanel();
            parent.setLayout( new GridLayout2( 0, 1, 0, 0 ) );
            parent.setOpaque( false );
            JPanel center = new JPanel();
            center.setOpaque( false );
            center.setLayout( new FlowLayout( FlowLayout.LEFT ) );
            // Indents the content by 30 pixels from the left edge.
            center.setBorder( BorderFactory.createEmptyBorder( 0, 30, 0, 0 ) );
            center.add( child );
            parent.add( center );
            return parent;
        }
        
        public void setPanelSizes(JComponent component) {
        	// Fixes all four sizes to the wizard panel size so that the layout can neither grow
        	// nor shrink the component.
        	component.setSize(getWizardPanelSize());
        	component.setMinimumSize(getWizardPanelSize());
        	component.setMaximumSize(getWizardPanelSize());
        	component.setPreferredSize(getWizardPanelSize());
        }
        
        private JPanel makeHeading(String heading) {
        	JLabel label = new JLabel(heading);
        	// Bold and two points larger than the label's default font, shown in a row 64 pixels
        	// high spanning the panel width.
        	label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize() + 2 ));
        	label.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
        	label.setHorizontalTextPosition(SwingConstants.LEFT);
        	
        	JPanel panel = new JPanel();
        	panel.setLayout(new FlowLayout(FlowLayout.LEADING));
        	Dimension size = new Dimension(getWizardPanelSize().width,64);
        	panel.setSize(size);
        	panel.setMinimumSize(size);
        	panel.add(label);
        	return panel;
        }

    }
    /**
     * Manages the source for the import. The view returns a package file (dlp) if the file selected matches
     * the withstanding extension. It returns a legacy file if it matches legacy (cal, crd) 
     * 
     *
     */
    final class ImportSourcePanel extends ImportWizardPanel {
        private JPanel panel = new JPanel();
        private JFileChooser chooser;
        private File selectedFile = null;
        
        public ImportSourcePanel() {
        setHeader( Messages.getString( "IMPORT_WIZARD_SELECT_FILE" ));
            // Next stays disabled until the chooser reports a file that exists.
            getNextButton().setEnabled(false);
            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);
            chooser = makeFileChooser();
            chooser.setOpaque(false);
            panel.add(chooser, BorderLayout.CENTER);
            
        }
        private JFileChooser makeFileChooser() {
            JFileChooser result = new JFileChooser();
            result.setOpaque(false);
            result.setFileSelectionMode( JFileChooser.FILES_ONLY );
            for(FileFilter filter : filters) {
                result.addChoosableFileFilter(filter);
            }
            selectedFile = result.getSelectedFile();
            getNextButton().setEnabled(selectedFile == null? false : selectedFile.exists() );
            result.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    // Only selection changes are handled. A null selection or a path that does not
                    // exist, such as a typed name, keeps Next disabled.
                    if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
                        selectedFile = (File) evt.getNewValue();
                        getNextButton().setEnabled(selectedFile == null? false : selectedFile.exists());
                    }
                    
                }});
            // The chooser's own buttons are hidden, so the wizard's Next button drives the step.
            result.setControlButtonsAreShown(false);
            return result;
        }
        public javax.swing.JComponent getPanel() {
        return panel;
        }
        public boolean hasNext() {
            return true;
        }
        public WizardPanel next() {
            final String ERROR_DLG = Messages.getString("IMPORT_WIZARD_NAME");
            boolean done = false;
            boolean legacyFile = true;
            File packageFile = null;
            // The first accepting filter wins, which is why the order of the filters list matters.
            for(FileFilter filter : filters) {
                if(filter.accept(selectedFile)) {
                    packageFile = selectedFile;
                    // Uses the extension returned by ImageUtils.getExtension, compared without
                    // case. For example, "trip.DLP" is treated as a package, while "trip.crd" is
                    // treated as legacy.
                    legacyFile = !(ImageUtils.getExtension(packageFile).equalsIgnoreCase("DLP"));
                    done = true;
                    break;
                }
            }
            if(packageFile == null) {
                // When no filter accepts the file, a warning is shown and a fresh source panel is
                // returned, which resets the selection.
                SwingTools.showMessageDialog( dialog,
                    Messages.getString("IMPORT_WIZARD_FILETYPE_ERROR"),
                    ERROR_DLG,
                    JOptionPane.WARNING_MESSAGE );
                return new ImportSourcePanel();
            }
            if (!done && !legacyFile) {
                String ext = selectedFile.getAbsolutePath().endsWith(".dlp") ? "" :".dlp";
                packageFile = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + selectedFile.getName() + ext );
            }
            if(! legacyFile) {
                // Reads the package first. Its project type is adopted only when the wizard has no
                // type yet.
                wizard.getImportPackage().initImportPackage(dialog, packageFile);
                if(-1 == wizard.getProjectType() ) {
                    wizard.setProjectType(wizard.getImportPackage().getProjectType());
                }

                // Example: a caller preset the wizard to type 2 but the package is type 3. The
                // dialog names both types, Next is disabled and the user stays on this panel.
                if(wizard.getImportPackage().getProjectType() != wizard.getProjectType()) {
                        final String ERROR_TITLE = Messages.getString("IMPORT_WIZARD_WRONG_PROJECT1");
                        Object[] args = new Object[] {
                                wizard.getImportPackage().getProjectTypeName(wizard.getImportPackage().getProjectType()),
                                wizard.getImportPackage().getProjectTypeName(wizard.getProjectType())
                            };
                        SwingTools.showMessageDialog( dialog,
                                MessageFormat.format(Messages.getString("IMPORT_WIZARD_WRONG_PROJECT2"),args),
                                ERROR_TITLE,
                                JOptionPane.ERROR_MESSAGE );
                        getNextButton().setEnabled(false);
                        return this;

                }
            }
            else {
                // Only an unset type is derived from the file. The extension is compared without
                // case, like the filter, so "A.CAL" maps to 5.
                if(wizard.getProjectType() == -1) {
                    // legacy .cal files map to project type 5, other legacy files to type 6
                    int projectType = packageFile.getName().toLowerCase().endsWith(".cal") ? 5 : 6;
                    wizard.setProjectType(projectType);
                }
            }
            
            // Kept for the summary step and for getSource.
            source = packageFile;
            
            // A legacy file uses its own file name as the project name, while a package supplies
            // the name it stores.
            String projectName = legacyFile? ImageUtils.getFileName(packageFile) : wizard.getImportPackage().getProjectName();
            // Calling getProcessor here also triggers the lazy choice of a default processor,
            // which the background import later uses.
            if(wizard.getProcessor().projectExists(projectName)) {
                Object[] options = {Messages.getString("OVERWRITE"), Messages.getString("NEW_NAME")}; 
                StringBuffer sb = new StringBuffer();
                sb.append(MessageFormat.format( Messages.getString("PROJECT_NAME_EXISTS"), projectName));
                sb.append(System.getProperty("line.separator", "\n"));
                sb.append( Messages.getString("WANT_TO_REPLACE") );
                // options[0] (overwrite) returns YES_OPTION (0) and options[1] (new name) returns
                // NO_OPTION (1); closing the dialog returns -1. New name is the default button.
                int n = SwingTools.showOptionDialog( dialog,
                        sb.toString(),
                        Messages.getString("PROJECT_EXISTS"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, options[1]);
                if(n == JOptionPane.NO_OPTION) {
                      sb = new StringBuffer();
                    sb.append( Messages.getString( "NEW_NAME" ) );
                    sb.append(System.getProperty("line.separator", "\n"));
                    sb.append(MessageFormat.format( Messages.getString("ILLEGAL_CHARS_ADVICE") , FileHelper.getIllegalChars() ));
                    String name = (String) SwingTools.showInputDialog( dialog, 
                            sb.toString(),
                            Messages.getString("PROJECT_IMPORT_AS_NEW"),
                            JOptionPane.QUESTION_MESSAGE,
                            null, null, "");
                    // Cancelling the input, or entering only blanks, keeps the user on this step.
                    if(name == null) {
                        return this;
                    }
                    name = name.trim();
                    if(name.length() <= 0) {
                        return this;
                    }
                    // check name
                    if(! FileHelper.isValidFileName( name )) {
                        SwingTools.showMessageDialog(dialog, 
                                MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE") , FileHelper.getIllegalChars() ),
                                Messages.getString( "NAME_ILLEGAL_CHARS" ),
                                JOptionPane.OK_OPTION);
                        return this;
                    }
                    projectName = name;
                    // The new name also renames the project file inside the package. Overwrite
                    // falls through and keeps the original name.
                    updateProjectFileTarget(projectName);
                }
                else if(n == -1) {
                    // Closing the dialog keeps the user on this step without storing a name.
                    return this;
                }
            }
            // Stored only after every check has passed; the processor reads it through the wizard.
            wizard.setProjectName(projectName);
            return new ImagesDestinationPanel();
        }
        private void updateProjectFileTarget(String newProjectName) {
            ExportImportPackage.Payload payload = wizard.getImportPackage().getProjectFilePayload();
            // The processor supplies the extension without a dot, so one is added here. For
            // example, "Trip2" with extension "xyz" becomes "Trip2.xyz".
            String targetFileName = newProjectName + "." +wizard.getProcessor().getProjectFileExtension();
            payload.setTargetFileName( targetFileName );
        }
        public int getIndex() {
        return 1;
        }
    }
    /**
     * Second step: picks the folder that receives the project's images.
     */
    final class ImagesDestinationPanel extends ImportWizardPanel {
        private JPanel panel = new JPanel();
        private JFileChooser chooser;
        
        public ImagesDestinationPanel() {
        	setHeader( Messages.getString( "IMPORT_WIZARD_SELECT_PIC_DST" ) );
            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);
            chooser = makeFileChooser();
            chooser.setOpaque(false);
            panel.add(chooser, BorderLayout.CENTER);
            
        }
        private JFileChooser makeFileChooser() {
            JFileChooser result = new JFileChooser();
            // Only directories can be chosen in this step.
            result.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
            result.setControlButtonsAreShown(false);
            return result;
        }
        public javax.swing.JComponent getPanel() {
        return panel;
        }
        public boolean hasNext() {
            return true;
        }
        public WizardPanel next() {
            // When no directory is selected, the directory the chooser is currently showing is
            // used.
            File dst = chooser.getSelectedFile() == null? chooser.getCurrentDirectory() :chooser.getSelectedFile();
            wizard.setImagesDestination(dst);
            return new SummaryPanel();
        }
        public int getIndex() {
        return 2;
        }
    }
    /**
     * Final step: shows the chosen source and destination and offers to open the project after
     * import.
     */
    final class SummaryPanel extends ImportWizardPanel {
        private JPanel panel = new JPanel();
        public SummaryPanel() {
        	setHeader( Messages.getString( "IMPORT_WIZARD_SUMMARY" ) );
        }
        public javax.swing.JComponent getPanel() {
            // Builds the content on every call, and a new checkbox replaces the
            // openProjectSelection field each time.
            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);
            panel.add(makeSummary(), BorderLayout.CENTER);
            panel.add(makeOpenProjectPanel(), BorderLayout.SOUTH);
            return configurePanel(panel);
        }
        private JPanel makeSummary() {
            JPanel result = new JPanel();
            result.setOpaque(false);
            result.setLayout( new BoxLayout( result, BoxLayout.Y_AXIS ));
            result.add(new JLabel(Messages.getString("IMPORT_WIZARD_SUMMARY1")));
            // Relies on the source and images destination set by the two earlier steps.
            result.add(new JLabel(source.toString()));
            result.add(new JLabel(Messages.getString("IMPORT_WIZARD_SUMMARY2")));
            result.add(new JLabel(wizard.getImagesDestination().toString()));
            // Puts the Finish button label into the closing instruction text.
            result.add(new JLabel(MessageFormat.format(Messages.getString("IMPORT_WIZARD_SUMMARY3"),Messages.getString("Finish"))));
            return result;
        }
        private JPanel makeOpenProjectPanel() {
            JPanel result = new JPanel();
            result.setOpaque(false);
            result.setLayout( new BoxLayout( result, BoxLayout.Y_AXIS ));
            result.setBorder(BorderFactory.createMatteBorder( 1, 0, 0, 0, Color.LIGHT_GRAY ));
            openProjectSelection = new JCheckBox(Messages.getString("IMPORT_WIZARD_OPEN_PROJECT"));
            // Checked by default, matching the wizard's initial openAfterImport value of true.
            openProjectSelection.setSelected(true);
            openProjectSelection.setOpaque(false);
            result.add(openProjectSelection);
            return result;
        }
        public boolean hasNext() {
            // Last step, so there is no Next.
            return false;
        }
        public int getClosingStatus() {
        	// Sets the wizard's staus to 1. A failed import sets it back to 0.
        	wizard.setStaus(1);
        	return 1;
        }
        public WizardPanel next() {
            return null;
        }
        public int getIndex() {
        return 3;
        }
    }

	public void finish() {
		// Calls BaseWizard.close directly, so the close override above and its import start do not
		// run again.
		super.close(1);
		
	}

	public void setMessage(String message) {
		// Shown in the base wizard's progress panel, which close made visible.
		progressPanel.setMessage(message);
	}

	public void setMessageDuration(long time) {
		// not supported
	}

	public void finish(boolean status) {
	}

	/**
	 * The file accepted in the first step, or null before that step is completed.
	 */
	public File getSource() {
		return source;
	}
}
