/*
 * Shows a modal dialog where the user picks a book theme from a list loaded through BookThemeDAO
 * and applies it with ThemeApplyCommand. The constructor builds the layout through init(), which
 * subclasses can override. The selector's "selection" property events turn the OK button on and
 * off. Pressing OK swaps the bottom card from the buttons to a progress panel and runs the command
 * with the dialog as its ProgressReporter, so command messages show in the dialog and finish()
 * closes it after a pause.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.ThemeApplyCommand;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.ThemeSelector;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class BookThemeDialog extends MyBaseDialog implements ProgressReporter, PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    public static final int CANCEL = 0;
    public static final int PROCEED = 1;

    protected static final String CANCEL_MESSAGE = Messages.getString("CANCEL");
    protected static final String PROCEED_MESSAGE = Messages.getString("OK");

    /**
     * Card names under which the button row and the progress panel are registered in the
     * CardLayout of bottom; doOK shows the TEXTPANEL card by this name.
     */
    static final String BUTTONPANEL = "buttons";
    static final String TEXTPANEL = "message";

    /**
     * Built in a field initializer, so it already exists when the constructor calls init().
     */
    protected JPanel bottom = new JPanel(new CardLayout());
    protected JPanel buttonPanel = null;
    protected ProgressReportPanel progressPanel = null;

    protected JButton cancel = null;
    protected JButton ok = null;

    protected ThemeSelector themeSelector = null;

    protected MainWindow window = null;
    /**
     * The book given to the two-argument constructor, or null when the one-argument constructor is
     * used; this class does not read it, but the subclass passes it to its selector.
     */
    protected Book _book = null;

    /* Constructor methods */

    public BookThemeDialog(MainWindow window) {
        this(window, null);
    }

    public BookThemeDialog(MainWindow window, Book book) {
        super(window.getWindow());
        this.window = window;
        _book = book;
        // init() is overridable and runs from the constructor, so an override must not rely on
        // fields that its own class sets in their declarations.
        init();
    }

    /**
     * Initializes this dialog.
     */
    protected void init() {
        getContentPane().add(makeInstructions(), BorderLayout.NORTH); // Instructions go here

        themeSelector = makeCenter();
        themeSelector.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        getContentPane().add(themeSelector, BorderLayout.CENTER); // Theme list goes here

        // makeButtons assigns the ok and cancel fields, so it must run before OK's initial enabled
        // state is set below.
        buttonPanel = makeButtons();
        getContentPane().add(bottom, BorderLayout.SOUTH);

        progressPanel = new ProgressReportPanel();
        progressPanel.setMessageDuration(500); // 1/2 sec message duration

        // The button card is added first, so CardLayout shows it until doOK switches to the
        // progress card.
        bottom.add(buttonPanel, BUTTONPANEL);
        bottom.add(progressPanel, TEXTPANEL);

        // OK is only enabled once a theme is selected
        ok.setEnabled(themeSelector.getSelection() != null);

        boolean modal = true;
        boolean resizable = false;
        setDialogInfo(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"), modal, resizable);
    }

    protected JPanel makeInstructions() {
        JPanel result = JFactory.newJPanel();
        result.setLayout(new BorderLayout());
        result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JTextArea message = JFactory.newStaticJTextArea();
        message.setColumns(20);
        message.setWrapStyleWord(true);
        message.setLineWrap(true);
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("THEME_APPLY_CONFIRM1"));
        sb.append(Environment.NEWLINE);
        sb.append(Messages.getString("THEME_APPLY_CONFIRM2"));
        message.setText(sb.toString());

        result.add(message, BorderLayout.CENTER);
        result.setOpaque(true);
        return result;
    }

    protected ThemeSelector makeCenter() {
        ThemeSelector result = new ThemeSelector();
        BookThemeDAO dao = new BookThemeDAO();
        // Thumbnails are requested at a fixed size before retrieval; the subclass's getThemes uses
        // the same size.
        dao.setThumbnailSize(new Dimension(435, 345));
        Vector themes = dao.retrieveThemes();
        result.setListData(themes);
        result.setup();
        // Registered for the "selection" property only; propertyChange relies on that event
        // carrying a Boolean.
        result.addPropertyChangeListener("selection", this);
        return result;
    }

    protected JPanel makeButtons() {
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
        // button order depends on the platform
        if (Porting.getPorting().getPlatform() == 1) {
            // Platform code 1 puts Cancel to the left of OK; any other value reverses the order.
            result.add(cancel);
            result.add(ok);
        } else {
            result.add(ok);
            result.add(cancel);
        }
        // Enter triggers Cancel here; the subclass resets the default to OK after calling this.
        getRootPane().setDefaultButton(cancel);
        return result;
    }

    public boolean doOK() {
        // turn control over to the progress report panel
        CardLayout cl = (CardLayout) bottom.getLayout();
        // Hiding the button card keeps OK and Cancel from being pressed again while the theme is
        // applied.
        cl.show(bottom, TEXTPANEL);

        execute();

        // DON'T dismiss this dialog, it will dismiss when finished
        return false;
    }

    /**
     * The selection is cast to BookTheme, and the dialog registers itself as the reporter, so the
     * command's messages reach progressPanel through setMessage and its finish() call closes the
     * dialog.
     */
    protected boolean execute() {
        boolean result = true;

        ThemeApplyCommand command = new ThemeApplyCommand(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"), window);
        command.setTheme((BookTheme)themeSelector.getSelection());
        command.setReporter(this);
        command.doIt();
        return result;
    }

    // ProgressReporter implementation
    public void setMessage(String message) {
        progressPanel.setMessage(message);
    }

    /**
     * The panel's duration is fixed at 500 ms in init, so durations sent by a reporter's caller
     * are ignored.
     */
    public void setMessageDuration(long time) {
        // no-op
    }

    /**
     * Closes through the base dialog's doOk after the pause, completing the dismissal that doOK
     * put off by returning false.
     */
    public void finish() {
        Debug.brief_pause(2000); // short pause before closing
        super.doOk();
    }

    /**
     * Only the no-argument finish closes the dialog; this variant leaves it open.
     */
    public void finish(boolean status) {
        // no-op
    }

    // PropertyChangeListener
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value must be a Boolean: true enables OK and false disables it.
        ok.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
    }
}
