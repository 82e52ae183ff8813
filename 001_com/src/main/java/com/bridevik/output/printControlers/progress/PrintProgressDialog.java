/*
 * A single non-modal dialog that tracks a print job through four stages, shown as a trail of
 * labels with the current stage in bold. The static instance is created by startProgressDilaog and
 * cleared by endProgressDilaog or by closing the window. Worker threads drive it. startProgress
 * shows the progress bar panel, and setProgress moves the bar, changes the message and returns
 * whether cancel was asked. nextStep with options swaps in a JDilaogPanel, then the calling thread
 * sleeps until a button fires "dialogstatechanged" and the chosen index is returned. Changes to
 * Swing components are handed to the event thread through SwingTools.
 */
package com.bridevik.output.printControlers.progress;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.UISettings;
import com.bridevik.platformui.BaseUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class PrintProgressDialog extends SafeJDialog {
  
  /**
   * The one dialog shared by the static methods; null means no print is in progress.
   */
  static PrintProgressDialog instance = null;

  JPanel  container;
  JLabel  title;
  JLabel  msg;
  
  /**
   * Set by the Cancel button or by the window closing, and never reset on this instance, so once
   * canceled the dialog stays canceled.
   */
  boolean cancelRequested = false;

  JProgressBar progressBar;
  JPanel       progressPanel;
  
  JLabel [] steps;
  /**
   * Index into steps of the highlighted stage, where -1 means none; startProgress advances it to
   * 0, so the first stage is current.
   */
  int step = -1;
	
  /**
   * Preferred size of the content area; the progress bar width comes from it, 550 - 100 = 450
   * pixels.
   */
  private static Dimension kDiaogSize = new Dimension(550,500);
  
  public PrintProgressDialog(Frame parent){
    super(parent);
    init();
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Closing the window clears the static instance, so the next start builds a fresh dialog, and
    // raises the cancel flag so a worker polling setProgress sees true.
    addWindowListener(new WindowAdapter() {
      @Override
	public void windowClosed(WindowEvent e) {
    	instance = null;
    	cancelRequested = true;
      }
    });
  }
  
  private void init(){

	  JPanel main = JFactory.newJPanel();
      main.setOpaque(true);
      main.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
      this.getContentPane().setBackground(BridevikUtils.getUISettings().getPanelBGColor());
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(main);
      
      main.setLayout(new BorderLayout(5,5));
      
      JPanel  stepPanel = JFactory.newJPanel();
      stepPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 16, 4));
      main.add(stepPanel,BaseUI.getInstance().getDialogProgressInfoLocation());
      
      String [] text = new String[]{
    	 Messages.getString("PrintProgressDialog.PREPARE"),
    	 Messages.getString("PrintProgressDialog.PREVIEW"),
    	 Messages.getString("PrintProgressDialog.SEND"),
    	 Messages.getString("PrintProgressDialog.ORDER")
      }; 
      
      steps = new JLabel[text.length];
      step = -1;
      // A " > " separator goes before every label except the first, giving four labels joined by
      // three arrows.
      for(int i = 0; i < steps.length; i++){
    	if(i>0){
    		JLabel l = new JLabel(" > ");
    		l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    		stepPanel.add(SwingTools.wrapAtNaturalSize(l));
    	}
        steps[i] = new JLabel(text[i]);
        stepPanel.add(SwingTools.wrapAtNaturalSize(steps[i]));
      }
       
      container = JFactory.newJPanel();
      container.setOpaque(false);
      container.setLayout(new BorderLayout(5,5));
      
      main.add(container,BorderLayout.CENTER);
      
      setProgressPanel();
      
      container.setPreferredSize(kDiaogSize);
  }
  
  protected void close(){
    setVisible(false);
    dispose();
  }
  
  /**
   * Builds the dialog by reflection through its Frame constructor; while an instance exists,
   * repeat calls return it and ignore the parent given.
   */
  public static PrintProgressDialog startProgressDilaog(Frame parent){
    if(instance == null){
      Class<?> [] paramTypes = {java.awt.Frame.class};
      Object [] args = {parent};
      instance = (PrintProgressDialog)SwingTools.newInstance(PrintProgressDialog.class, paramTypes, args);
    }
    return instance;
  }
  
  /**
   * Hiding and disposing the window can also fire windowClosed, which clears the instance and
   * raises cancelRequested on it.
   */
  public static void endProgressDilaog(){
    if(instance != null){
      instance.close();
      instance = null;
    }
  }
  
  public static PrintProgressDialog getProgressDialog(){
    return instance;
  }
  
  public static boolean printingInProgress() {
      return instance != null;
  }
    
  /**
   * The bar range is queued first, then both labels are set, then the progress panel is swapped in
   * with a stage advance, and only then does setVisible pack and center the window.
   */
  public void startProgress(String title, String msg, int min, int max){
    setProgressInfo(min, max);
    this.title.setText(title);
    this.msg.setText(msg);
    nextStep(progressPanel,true);
    this.setVisible(true);
  }
  
  public void setProgressInfo(final int min, final int max) {
      // the print threads call this; the look and feel only takes bar changes on the event thread
      SwingTools.safeInvokeLater(new Runnable(){
        public void run(){
          progressBar.setMinimum(min);
          progressBar.setMaximum(max);
        }
      });
  }
    
  boolean  tempDone = false;
  /**
   * Adds a listener that sets tempDone when the component fires "dialogstatechanged", then sleeps
   * in 500 ms steps until that happens; the flag is cleared at the end so the next wait starts
   * fresh.
   */
  public void wait(Component comp){
    tempDone =false;
    comp.addPropertyChangeListener("dialogstatechanged", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
          if(evt.getPropertyName().equalsIgnoreCase("dialogstatechanged"))
              tempDone = true;
      }
    });
    while(!tempDone){
      Debug.brief_pause(500);
    }
    tempDone = false;
  }
  
  /**
   * The panel is built on the event thread and handed back through the runnable's result, then
   * shown as the next stage, then awaited. The return value is the pressed button's index; for
   * example, options {"Retry","Cancel"} with Cancel pressed return 1.
   */
  public int nextStep(final Object [] objects, final int initialOption, final String [] options, boolean doesprogress){
     SwingRunnable runnable = new SwingRunnable(){
       @Override
    public void run(){
    	JDilaogPanel  panel = new JDilaogPanel(objects, initialOption, options);
    	setResult(panel);
    	setInvoked(true);
       }
     };
     SwingTools.safeInvokeAndWait(runnable);
     JDilaogPanel  comp = (JDilaogPanel)runnable.getResult();
     this.nextStep(comp,doesprogress);
     wait(comp);
     return comp.getStaus();
  }
  
  /**
   * Wraps the message as a one-element array so it takes the String branch of the panel's stack.
   */
  public int nextStep(String msg, int initialOption, String [] options, boolean doesprogress){
	  Object  [] objects = {msg};
	  return nextStep(objects,initialOption,options,doesprogress);
  }
  
  public void nextStep(final Component c, final boolean doesprogress){
    // the order threads call this; the look and feel only takes component changes on the event
    // thread (the panel taken out holds the button just pressed, still under the mouse)
    SwingTools.safeInvokeAndWait(new Runnable(){
      public void run(){
        showStep(c, doesprogress);
      }
    });
  }

  /**
   * Replaces the center content with c, then recolors every stage label. The stage equal to step
   * gets the current-step color and a bold font, and the rest get the plain panel color. For
   * example, with step 1 only the PREVIEW label is bold. A repaint is queued at the end.
   */
  private void showStep(Component c, boolean doesprogress){
    // Without doesprogress the same stage stays highlighted, which suits a follow-up screen within
    // one stage.
    if(doesprogress) step ++;
    container.removeAll();
    container.add(c, BorderLayout.CENTER);
    // The current look and feel must be a BrideVikLookAndFeel, or this cast throws
    // ClassCastException.
    UISettings ui = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings();
    for(int i = 0; i < steps.length; i++){
      steps[i].setForeground(i == step ? ui.getCurrentStepProgressColor() : ui.getPanelFGColor());
      Font  font = steps[i].getFont();
      steps[i].setFont(new Font(font.getName(), i == step ? Font.BOLD : Font.PLAIN, font.getSize()));
    }
    SwingTools.safeInvokeLater(new Runnable(){
    	public void run(){
    		update();
    	}
    });
  }
  
  /**
   * A value below 0 leaves the bar alone and a null message keeps the old text, so setProgress(-1,
   * "Uploading") changes only the text. The return value is the cancel flag, which lets a loop
   * stop early.
   */
  public boolean setProgress(final int nv, String msg){
	  if(nv > -1)SwingTools.safeInvokeLater(new Runnable(){ public void run(){ progressBar.setValue(nv); } });
	  if(msg != null)this.msg.setText(msg);
	  update();
	  return isCanceled();
  }
  
  public boolean isCanceled(){
    return cancelRequested;
  }
  
  private void update(){
	  SwingTools.safeInvokeLater(new Runnable(){
	    	public void run(){
	    		repaint();
	    	}
	    });
  }
  
  /**
   * Builds the title at the top, the bar and message in the middle and Cancel at the bottom; the
   * bar starts at 1 on a 0 to 100 range until setProgressInfo changes the range.
   */
  private void setProgressPanel(){
    progressPanel = new JPanel();
    progressPanel.setOpaque(false);
    progressPanel.setLayout(new BorderLayout(5,5));
    title = new JLabel("");
    progressPanel.add(title,  BorderLayout.NORTH);

    // Cancel only raises the flag and leaves the dialog open; the worker has to notice it through
    // setProgress or isCanceled.
    JButton   CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener(){
      public void actionPerformed(ActionEvent e){
        cancelRequested = true;
      }
    });
    progressPanel.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(CancelButton),16),
        BorderLayout.SOUTH);

    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BorderLayout(5,5));
    JComponent ppanel = SwingTools.wrapAtNaturalSize(panel);
    ppanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
    progressPanel.add(ppanel, BorderLayout.CENTER);
    progressBar = new JProgressBar(0,100);
    progressBar.setValue(1);
    progressBar.setPreferredSize(new Dimension(kDiaogSize.width - 100, 24));
    panel.add(SwingTools.wrapAtNaturalSize(progressBar), BorderLayout.CENTER);
    msg = new JLabel("");
    msg.setOpaque(false);
    msg.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    panel.add(msg,BorderLayout.SOUTH);
  }
  
  @Override
public void setVisible(boolean b){
    if(b){
        pack();
        validate();
        SwingTools.centerOnScreen(this, 10);
        this.setTitle(Messages.getString("UploadPrinting.UploadDialog"));
        this.setResizable(false);
        this.setModal(false);
    }
    super.setVisible(b);
  }
}
