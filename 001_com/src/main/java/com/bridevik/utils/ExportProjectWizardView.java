/*
 * Runs a two-step wizard that picks a new export file and then hands the export to the
 * ExportProjectWizard passed in. show() opens on ExportTargetPanel. Its next() builds the target
 * path, refuses a file that already exists, stores the target on the wizard and moves to
 * SummaryPanel. SummaryPanel shows the target and, when the wizard lists unused files, a checkbox
 * that is created there but read by close(). close() copies that choice to the wizard, switches
 * the bottom area to its progress card and starts the export. As a ProgressReporter, setMessage
 * feeds the progress panel and finish() closes the dialog.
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
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * This wizard get the export target name and makes the actual export
 */
public class ExportProjectWizardView extends BaseWizard implements ProgressReporter {
    private final boolean DEBUG = false;
    /**
     * Assigned once in the constructor; supplies the default name and the unused-file list,
     * receives the target and the unused-file choice, and performs the export in finish().
     */
    private ExportProjectWizard wizard;
    /**
     * Stays null unless SummaryPanel builds its unused-files section, which happens only when
     * wizard.getUnusedFiles() is non-null; close() treats null as unticked.
     */
    private JCheckBox unusedFilesSelection = null;

    public ExportProjectWizardView(Component parent, ExportProjectWizard wizard) {
        super(parent, Messages.getString("EXPORT_WIZARD_NAME"), false, true);

        dialog.setResizable(false);
        this.wizard = wizard;
    }

    public void show() {
        ExportWizardPanel panel;

        // The first step; each panel's next() supplies the step that follows it.
        panel = new ExportTargetPanel();

        start(panel);
        super.show();

    }

    /**
     * The unused-files flag is set before wizard.finish() so the export sees the user's choice;
     * with no checkbox it is explicitly set to false.
     */
    protected void close(int status) {
        if (unusedFilesSelection != null && unusedFilesSelection.isSelected()) {
            // get the user's preference if he wants to export unused files.
            wizard.setExportUnusedFiles(true);
        } else {
            wizard.setExportUnusedFiles(false);
        }
        // display the progress card of the bottom panel
        CardLayout cl = (CardLayout) bottomPanel.getLayout();
        cl.show(bottomPanel, "progress");
        // do the actual export
        wizard.finish();

    }

    /**
     * Shared by setPanelSizes and makeHeading, so every step is sized from the current screen
     * info.
     */
    public Dimension getWizardPanelSize() {
        return getCurrentScreenInfoHolder().getSize();
    }

    protected void updateButtons(String header) {
        super.updateButtons(header);
    }

    protected String getBGText() {
        return Messages.getString("EXPORTING");
    }

    protected int getNumberOfSteps() {
        // Two steps: the target chooser (index 1) and the summary (index 2).
        return 2;
    }

    /**
     * Default step behaviour: Next enabled, hasNext true, next() null, closing status 1, dialog
     * stays open, index -1. Subclasses supply getPanel and override next, hasNext and getIndex as
     * needed.
     */
    abstract class ExportWizardPanel extends WizardPanel {
        public abstract JComponent getPanel();

        private Dimension panelSize;

        public boolean enableNext() {
            return true;
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            return null;
        }

        public void aboutToClose() {
        }

        public void wizrdResized() {
        }

        public int getClosingStatus() {
            return 1;
        }

        public boolean willDialogClose() {
            return false;
        }

        public int getIndex() {
            return -1;
        }

        public JPanel configurePanel(JPanel child, String heading, String instructions) {
            // Sets the header, stacks the instructions, a blank spacer label and the child in one
            // column, then applies the indented wrapping of the one-argument overload.
            setHeader(heading);

            JPanel parent = new JPanel();
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            parent.setOpaque(false);

            parent.add(JFactory.newJLabel(instructions));
            parent.add(JFactory.newJLabel("    "));

            parent.add(child);
            return configurePanel(parent);
        }

        /**
         * Puts the child in a left-aligned flow panel with a 30-pixel left inset, inside a
         * single-column grid.
         */
        public JPanel configurePanel(JPanel child) {
            JPanel parent = new JPanel();
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            parent.setOpaque(false);

            JPanel center = new JPanel();
            center.setOpaque(false);
            center.setLayout(new FlowLayout(FlowLayout.LEFT));
            center.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
            center.add(child);

            parent.add(center);
            return parent;
        }

        /**
         * All four sizes get the same wizard dimension, so no layout manager can stretch or shrink
         * the component.
         */
        public void setPanelSizes(JComponent component) {
            component.setSize(getWizardPanelSize());
            component.setMinimumSize(getWizardPanelSize());
            component.setMaximumSize(getWizardPanelSize());
            component.setPreferredSize(getWizardPanelSize());
        }

        private JPanel makeHeading(String heading) {
            JLabel label = new JLabel(heading);
            // Bold and two points larger than the label's font, e.g. 12 pt becomes 14 pt; the
            // panel below is 64 pixels high and spans the wizard width.
            label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize() + 2));
            label.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
            label.setHorizontalTextPosition(SwingConstants.LEFT);

            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEADING));

            Dimension size = new Dimension(getWizardPanelSize().width, 64);
            panel.setSize(size);
            panel.setMinimumSize(size);

            panel.add(label);
            return panel;
        }
    }

    final class ExportTargetPanel extends ExportWizardPanel {
        private JPanel panel = new JPanel();
        private JFileChooser chooser;
        private File selectedFile = null;

        public ExportTargetPanel() {

            setHeader(Messages.getString("EXPORT_WIZARD_SELECT_TARGET"));
            // Next starts disabled; makeFileChooser enables it again when the wizard supplies a
            // default name.
            getNextButton().setEnabled(false);

            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);

            chooser = makeFileChooser();
            panel.add(chooser, BorderLayout.CENTER);
        }

        private JFileChooser makeFileChooser() {
            JFileChooser result = new JFileChooser() {
                // Moves up by setting the current directory to the file system view's parent of
                // the current one.
                public void changeToParentDirectory() {
                    File oldValue = getCurrentDirectory();

                    setCurrentDirectory(getFileSystemView().getParentDirectory(oldValue));

                }

            };
            result.setOpaque(false);
            result.setDialogType(JFileChooser.CUSTOM_DIALOG);
            result.setFileSelectionMode(JFileChooser.FILES_ONLY);

            // set file filter
            FileFilter filter = new FileFilter() {
                public boolean accept(File f) {
                    // Shows directories and names ending in "dlp" in any letter case, e.g.
                    // "Plan.DLP".
                    return (f != null)
                            && (f.isDirectory() || f.getName().toLowerCase().endsWith("dlp".toLowerCase()));
                }

                public String getDescription() {
                    return Messages.getString("EXPORT_WIZARD_NAME");
                }
            };

            result.setFileFilter(filter);

            // set predefined name
            if (wizard.getDefaultFileName() != null) {
                // With default name "Report" and current directory "docs", the preselected file is
                // "docs" + separator + "Report.dlp".
                String fileName = result.getCurrentDirectory().getPath() + File.separator + wizard.getDefaultFileName()
                        + "." + "dlp";
                selectedFile = new File(fileName);
                result.setSelectedFile(selectedFile);
                getNextButton().setEnabled(true);
            }

            result.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {

                }

            });

            // The chooser's own approve and cancel buttons are hidden; the wizard's Next button
            // moves on.
            result.setControlButtonsAreShown(false);
            return result;
        }

        public JComponent getPanel() {

            return panel;

        }

        public boolean hasNext() {

            return true;
        }

        public WizardPanel next() {
            String fileName = Porting.getPorting().getChooserFilename(chooser);
            // The extension check is case-sensitive: "Report" becomes "Report.dlp", "Report.dlp"
            // is unchanged, and "Report.DLP" becomes "Report.DLP.dlp".
            String ext = fileName.endsWith(".dlp") ? "" : ".dlp";

            // The path uses the chooser's current directory plus the name, not the selected file's
            // own parent.
            File target = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + fileName + ext);

            WizardPanel result;
            // An existing file is never chosen: after the message a fresh target panel is
            // returned, with a new chooser and the default name applied again.
            if (target.exists()) {
                SwingTools.showMessageDialog(dialog, Messages.getString("MyJFileChooser.FileNameExists"));
                result = new ExportTargetPanel();
            } else {
                // The target must be stored before SummaryPanel is shown, because makeSummary
                // reads wizard.getTarget().
                wizard.setTarget(target);
                result = new SummaryPanel();
            }

            return result;
        }

        public int getIndex() {
            return 1;
        }

    }

    final class SummaryPanel extends ExportWizardPanel {
        private JPanel panel = new JPanel();

        public SummaryPanel() {

            setHeader(Messages.getString("EXPORT_WIZARD_SUMMARY"));

        }

        /**
         * Fills the same panel field on each call. The unused-files section, and with it the
         * checkbox close() reads, appears only when the wizard returns a non-null list.
         */
        public JComponent getPanel() {
            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);

            panel.add(makeSummary(), BorderLayout.CENTER);
            if (wizard.getUnusedFiles() != null) {
                panel.add(makeUnusedFilesPanel(), BorderLayout.SOUTH);
            }
            return configurePanel(panel);
        }

        private JPanel makeSummary() {
            JPanel result = new JPanel();
            result.setOpaque(false);
            result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));

            result.add(new JLabel(Messages.getString("EXPORT_WIZARD_SUMMARY1")));
            result.add(new JLabel(wizard.getTarget().toString()));

            // The localized "Finish" label fills the {0} placeholder of the second summary line.
            result.add(new JLabel(MessageFormat.format(Messages.getString("EXPORT_WIZARD_SUMMARY2"), new Object[] { Messages
                    .getString("Finish") })));

            return result;
        }

        private JPanel makeUnusedFilesPanel() {
            JPanel result = new JPanel();
            result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
            result.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));

            result.setOpaque(false);

            // Placeholder {0} is the file count and {1} is the total size text from
            // calcUnusedFilesSize.
            Object args[] = new Object[] { wizard.getUnusedFiles().size(), calcUnusedFilesSize() };
            result.add(new JLabel(MessageFormat.format(Messages.getString("EXPORT_WIZARD_UNUSED_FILES1"), args)));
            result.add(new JLabel(Messages.getString("EXPORT_WIZARD_UNUSED_FILES2")));

            unusedFilesSelection = new JCheckBox(Messages.getString("EXPORT_WIZARD_UNUSED_FILES3"));
            // Starts unticked, so unused files are exported only if the user opts in.
            unusedFilesSelection.setSelected(false);
            unusedFilesSelection.setOpaque(false);
            result.add(unusedFilesSelection);

            return result;
        }

        private String calcUnusedFilesSize() {
            // Sums File.length() and integer-divides by 1048576, dropping the remainder: 3,500,000
            // bytes shows as 3, and anything under one mebibyte shows as 0. Grouping follows the
            // default locale.
            long total = 0;
            for (File file : wizard.getUnusedFiles()) {
                total += file.length();
            }
            NumberFormat nf = NumberFormat.getIntegerInstance();
            return nf.format(total / (1024 * 1024));
        }

        public boolean hasNext() {
            // Last step; Finish leads to close(), which starts the export.
            return false;
        }

        public WizardPanel next() {
            return null;
        }

        public int getIndex() {
            return 2;
        }
    }

    public void finish() {
        // Calls the base close directly, so this class's close override, which starts the export,
        // is not entered again.
        super.close(1);

    }

    public void setMessage(String message) {
        // Writes to the inherited progress panel that close() brought to the front.
        progressPanel.setMessage(message);

    }

    /**
     * The duration is ignored; only finish() with no argument closes the dialog.
     */
    public void setMessageDuration(long time) {
    }

    public void finish(boolean status) {

    }
}
