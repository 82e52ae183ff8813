/*
 * A modal dialog that shows a ProofBookGridSelector for a book's type, theme and pictures, then
 * runs a ChangeProofBookGridCommand with the chosen grid and page count. The constructor only sets
 * the size; init must be called before the dialog is shown, because it builds the selector, the
 * buttons and a card-layout bottom area. OK swaps the buttons for a progress panel and runs the
 * command with this dialog as its progress reporter. When the command calls finish, registered
 * change listeners are notified; if there are none, the dialog pauses and closes itself.
 * propertyChange enables OK from the event's Boolean value.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.ChangeProofBookGridCommand;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.ProofBookGridSelector;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProofBookGridDialog extends MyBaseDialog
		implements ProgressReporter, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	public static final int CANCEL = 0;
	public static final int PROCEED = 1;

	private static final String CANCEL_MESSAGE = Messages.getString("CANCEL"); //$NON-NLS-1$
	private static final String PROCEED_MESSAGE = Messages.getString("OK"); //$NON-NLS-1$

	static final String BUTTONPANEL = "buttons"; //$NON-NLS-1$
	static final String TEXTPANEL = "message"; //$NON-NLS-1$
	/**
	 * Holds the BUTTONPANEL and TEXTPANEL cards. CardLayout shows the first card added, so the
	 * buttons are visible until doOK switches cards.
	 */
	private JPanel bottom = new JPanel(new CardLayout());
	private JPanel buttonPanel = null;
	private ProgressReportPanel progressPanel = null;
	private JButton cancel = null;
	private JButton ok = null;

	private ProofBookGridSelector gridSelector = null;
	
	private MainWindow window = null;
	private List <ChangeListener> listeners = new ArrayList<>();

	public ProofBookGridDialog(Frame parent) {
		super(parent);
		// Size, minimum size and preferred size are all pinned to 540x400.
		setSize(540, 400);
		setMinimumSize(new Dimension(540, 400));
		setPreferredSize(new Dimension(540, 400));
	}

	public void init(BookType bookType, BookTheme bookTheme, List<File> pictures, int excludePages, MainWindow window) {
		this.window = window;
		
		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		getContentPane().add(bgP);
		bgP.setLayout(new BorderLayout());

		getContentPane().add(bgP, BorderLayout.CENTER);

		gridSelector = makeCenter(bookType, bookTheme, pictures, excludePages);
		gridSelector.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		
		bgP.add(gridSelector, BorderLayout.CENTER);
		buttonPanel = makeButtons();
		bgP.add(bottom, BorderLayout.SOUTH);
		progressPanel = new ProgressReportPanel();
		progressPanel.setMessageDuration(500);

		bottom.add(buttonPanel, BUTTONPANEL);
		bottom.add(progressPanel, TEXTPANEL);

		// OK starts disabled when the selector has no selection.
		ok.setEnabled(gridSelector.getSelection() != null);

		boolean modal = true;
		boolean resizable = false;
		setDialogInfo(Messages.getString("PROOFBOOK_WIZARD_SELECT_LAYOUT"), modal, resizable); //$NON-NLS-1$

	}

	private JPanel makeInstructions() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JTextArea message = JFactory.newStaticJTextArea();
		message.setColumns(20);
		message.setWrapStyleWord(true);
		message.setLineWrap(true);
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("THEME_APPLY_CONFIRM1")); //$NON-NLS-1$
		sb.append(Environment.NEWLINE);
		sb.append(Messages.getString("THEME_APPLY_CONFIRM2")); //$NON-NLS-1$

		message.setText(sb.toString());
		result.add(message, BorderLayout.CENTER);
		return result;
	}

	private ProofBookGridSelector makeCenter(BookType bookType, BookTheme bookTheme, List<File> pictures, int excludePages) {
		ProofBookGridSelector result = new ProofBookGridSelector();
		result.init(bookType, bookTheme, pictures, excludePages);
		return result;
	}

	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});

		ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});

		// When the porting layer reports platform 1, Cancel is placed before OK; otherwise OK
		// comes first.
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancel);
			result.add(ok);
		} else {
			result.add(ok);
			result.add(cancel);
		}

		// Pressing Enter triggers Cancel, not OK.
		getRootPane().setDefaultButton(cancel);
		return result;
	}

	/**
	 * Hides the buttons behind the progress card, then runs the command on the calling thread. It
	 * always returns false, because closing is left to finish via fireStateChanged.
	 */
	public boolean doOK() {
		CardLayout cl = (CardLayout) bottom.getLayout();
		cl.show(bottom, ProofBookGridDialog.TEXTPANEL);
		execute();		
		return false;
	}
	
	/**
	 * Expects gridSelector.getSelection() to be non-null; both the grid and the page count are
	 * read from it.
	 */
	private boolean execute() {
		boolean result = true;
		ChangeProofBookGridCommand command = new ChangeProofBookGridCommand(
				Messages.getString("COMMAND_NAME_CHANGE_PROOFBOOK_LAYOUT"), //$NON-NLS-1$
				window);
		command.init(gridSelector.getSelection().grid, gridSelector.getSelection().numOfPages);
		command.setReporter(this);
		command.doIt();
		return result;
	}

	// ------------------------------------------------------
	// Implementation of the ProgressReporter interface
	// ------------------------------------------------------

	public void setMessage(String message) {
		progressPanel.setMessage(message);
	}

	/**
	 * Called by the command when it completes; this is what leads to closing or to listener
	 * notification.
	 */
	public void finish() {
		fireStateChanged();
	}

	/**
	 * The panel's own duration is fixed at 500 in init, so values passed by the command are
	 * ignored.
	 */
	public void setMessageDuration(long time) {
		//do nothing
	}

	// ------------------------------------------------------
	// PropertyChangeListener methods
	// ------------------------------------------------------
	
	public void propertyChange(PropertyChangeEvent evt) {
		ok.setEnabled((Boolean) evt.getNewValue());
	}


	/**
	 * The completion status is ignored; only finish() drives the next step.
	 */
	public void finish(boolean status) {
	}

	// --------------------------------------------------------
	// Listener Management
	// --------------------------------------------------------
	
	public synchronized void addChangeListener(ChangeListener l) {
		// Null is ignored. The same listener can be added more than once and will then be notified
		// once per registration.
		if (l != null) {
			listeners.add(l);
		}
	}

	public synchronized void removeChangeListener(ChangeListener listener) {
		// Removes one registration of the listener per call.
		if ((listeners != null) && (!listeners.isEmpty()) && (listener != null)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Each listener receives its own ChangeEvent with this dialog as source. When listeners exist,
	 * the dialog is not closed here, so closing is up to them.
	 */
	public void fireStateChanged() {
		if (!listeners.isEmpty()) {
			for (ChangeListener listener : listeners) {
				listener.stateChanged(new ChangeEvent(this));
			}
		} else {
			// Sleep for 2 seconds and then proceed to close the dialog for
			// proofbook selection
			Debug.brief_pause(2000);
			super.doOk();
		}
	}
	
	// --------------------------------------------------------
	// Getters
	// --------------------------------------------------------

	public Dimension getGrid() {
		// Reads the selector's current selection at call time, so it reflects any change made
		// after OK.
		return gridSelector.getSelection().grid;
	}
	
	public int getNumberOfPages() {
		return gridSelector.getSelection().numOfPages;
	}
	
}
