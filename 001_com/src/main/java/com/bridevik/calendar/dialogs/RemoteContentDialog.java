/*
 * Modal dialog that shows a download confirmation message and then reports the progress of
 * updating the queued file names. The bottom area is a CardLayout holding the Cancel/OK buttons
 * and a ProgressReportPanel. OK switches to the progress card and hands each queued name to the
 * ContentUpdater, with this dialog registered as its reporter. The updater reports back through
 * setMessage and ends the dialog through finish, which closes it through the base class doOk.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RemoteContentDialog extends MyBaseDialog implements ProgressReporter {
    
    private static final long serialVersionUID = 1L;

    public final static int CANCEL = 0;
    public final static int PROCEED = 1;
    
    
    private final static String CANCEL_MESSAGE
        = Messages.getString("CAL_CANCEL");
    private final static String PROCEED_MESSAGE
        = Messages.getString("CAL_OKAY");
        
    /**
     * Card names under which the button panel and the progress panel are registered in bottom.
     */
    static final String BUTTONPANEL = "buttons";
    static final String TEXTPANEL = "message";
    
    private JPanel bottom = new JPanel(new CardLayout());
    
    private JPanel buttonPanel = null;
    private ProgressReportPanel progressPanel = null;
    
    private JButton cancel = null;
    private JButton ok = null;
    
    /**
     * Names queued through addFile; they are passed to the updater in insertion order, and a
     * duplicate name is passed twice.
     */
    private ArrayList<String> fileName = new ArrayList<String>();
    
    ContentUpdater updater;
    
    public RemoteContentDialog(Frame parent, ContentUpdater updater) {
        super(parent);
        this.updater = updater;
        
        init();
    }

    private void init() {

        JPanel bgP = JFactory.newJPanel();
        
        bgP.setOpaque(true);
        
        bgP.setBackground(
            Porting.getPortingUI().getUISettings().getLightestBgColor());
        
        getContentPane().add(bgP,BorderLayout.CENTER);
        
        bgP.setLayout(new BorderLayout());
        
        bgP.add(makeMessage(),BorderLayout.CENTER);
        
        
        buttonPanel = makeButtons();

        bgP.add(bottom,BorderLayout.SOUTH);

        progressPanel = new ProgressReportPanel();
        progressPanel.setMessageDuration(500);
        
        bottom.add(buttonPanel,BUTTONPANEL);
        bottom.add(progressPanel,TEXTPANEL);
        
        boolean modal = true;
        boolean resizable = false;
        setDialogInfo(Messages.getString("UPDATER_NEEDS_DOWNLOAD"), modal, resizable);
    }

       
    private JPanel makeMessage(){
        JPanel result = JFactory.newJPanel();
        
        result.setLayout(new BorderLayout());
        
        result.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        // Forty columns with word wrap fix the message width, so the two joined texts wrap onto
        // new lines instead of widening the dialog.
        JTextArea message = JFactory.newStaticJTextArea();
        message.setColumns(40);
        message.setWrapStyleWord(true);
        message.setLineWrap(true);
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("UPDATER_CONTENT_REMOTE"));
        sb.append("\n\n");
        sb.append(Messages.getString("UPDATER_DOWNLOAD_CONFIRM")   );     
        
        message.setText(sb.toString());
        
        result.add(message, BorderLayout.CENTER);

        
        return result;
    }
    
    private JPanel makeButtons() {
        
        JPanel result = JFactory.newJPanel();
        
        result.setBorder(BorderFactory.createEmptyBorder(10,0,10,0 ));
        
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
        
        // the button order depends on the platform
        if (Porting.getPorting().getPlatform() == 1) {
            // Platform 1 places Cancel before OK; every other platform gets OK first.
            result.add(cancel);
            result.add(ok);
        } else {
            result.add(ok);
            result.add(cancel);
        }
        
        // Enter activates Cancel, so pressing it declines rather than starts the download.
        getRootPane().setDefaultButton(cancel);

        return result;
    }
    
   
    public boolean doOK() {
        // Switching cards before execute shows the progress panel in place of the buttons, so they
        // cannot be pressed again while the updates run.
        CardLayout cl = (CardLayout)(bottom.getLayout());
        cl.show(bottom,TEXTPANEL);
        
        execute();
        
        return false;  // we don't want to auto-close the dialog - we'll do it when finish() is called
    }
    
    /**
     * Registers this dialog as reporter before the first update so that messages and finish reach
     * it; updates are requested one at a time in queued order, and the result is always true.
     */
    private boolean execute() {
        boolean result = true;
        
        updater.setReporter(this);
        
        Iterator<String> it = fileName.iterator();
        while(it.hasNext()){
            updater.update(it.next());
        }
        
        return result;
    }
    
    public void addFile(String fileName){
        // Call before OK is pressed; names added after execute has run are not sent.
        this.fileName.add(fileName);
    }
    
   
    public void setMessage(String message) {
        // Shows the reporter's status text on the progress card.
        progressPanel.setMessage(message);
    }
    
    public void setMessageDuration(long time) {
        
    }
    
    public void finish() {
        // Pauses via Debug.brief_pause(2000), then closes through the base class doOk, not this
        // class's doOK, which would switch cards and request every update again.
        Debug.brief_pause(2000);
        super.doOk();
    }
    
    public void finish(boolean status) {
        // The status argument is not consulted; success and failure close the dialog the same way.
        finish();
    }

    
}
