/*
 * A panel that shows content above a centered row of buttons, one button per option string.
 * Pressing a button stores that button's index as the status and fires a "dialogstatechanged"
 * property change, which a caller listens for to learn the choice. The Enter key fires the current
 * status again, which starts as the given initial value. Each of the other constructors first runs
 * the button-building constructor, then puts a message, a component or a vertical stack in the
 * center.
 */
package com.bridevik.output.printControlers.progress;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class JDilaogPanel extends JPanel {
  
  /**
   * Index of the last chosen option. It starts at the constructor's initial value, which need not
   * match any button.
   */
  int status = 0;
  
  public JDilaogPanel(final int initialValue, final String [] options){
    status = initialValue;
    
    this.setLayout(new BorderLayout(5,5));
    this.setOpaque(false);
    
    final JPanel  buttonsPanel = new JPanel();
    this.add(buttonsPanel, BorderLayout.SOUTH);
    buttonsPanel.setOpaque(false);
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5,5));
    
    // Button i reports index i, so options {"OK","Cancel"} give 0 for OK and 1 for Cancel; the
    // copy into val is needed because the anonymous listener can only capture a final local.
    for (int i = 0; i < options.length; i++) { //create buttons
      final int val = i;
      JButton  button = JFactory.newJButton(options[i], new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          buttonPressed(val);
        }
      });
      buttonsPanel.add(SwingTools.wrapAtNaturalSize(button));
    }
    
    // Enter confirms whatever status holds, so with initial value 0 and no click it chooses option
    // 0; Swing delivers key events only while this panel has keyboard focus.
    addKeyListener(new KeyAdapter(){
    	@Override
    	public void keyPressed(KeyEvent e) {
    		if(e.getKeyCode()==KeyEvent.VK_ENTER)
    			buttonPressed(status);
    	}
    });
    
  }
  public JDilaogPanel(String msg, int option, String [] options){
    this(option, options);
    JTextArea message = JFactory.newJTextArea(msg);
    message.setEditable(false);
    message.setOpaque(false);
    add(SwingTools.wrapWithInset(message, 32),BorderLayout.CENTER);
  }
  
  public JDilaogPanel(Component c, int option, String [] options){
    this(option, options);
    add(c,BorderLayout.CENTER);
  }
  
  /**
   * Each JComponent gets a 16-pixel inset and each String becomes a read-only text area in the
   * panel text color; any other type adds nothing but still gets the 16-pixel gap after it, and a
   * 144-pixel strut closes the stack.
   */
  public JDilaogPanel(Object [] objects, int option, String [] options){
    this(option, options);
    JPanel  panel = JFactory.newJPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    for(int i =0; i < objects.length; i++){
      if(objects[i] instanceof JComponent)
    	  panel.add(SwingTools.wrapWithInset((JComponent)objects[i], 16));
      else if(objects[i] instanceof String){
        JTextArea message= JFactory.newJTextArea((String)objects[i]);
        message.setEditable(false);
        message.setOpaque(false);
        message.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        panel.add(SwingTools.wrapWithInset(message, 16),BorderLayout.CENTER);
      }
      panel.add(Box.createVerticalStrut(16));
    }
    panel.add(Box.createVerticalStrut(144));
    add(SwingTools.wrapWithInset(panel, 16),BorderLayout.CENTER);
  }
  
  public int getStaus(){return status;}
  
  private void buttonPressed(int value){
    status = value;
    // firePropertyChange skips the event when the old and new values are equal, so passing -1 as
    // the old value makes every button index (0 or more) fire, even when the same option is chosen
    // twice.
    firePropertyChange("dialogstatechanged",-1, value);
  }
  
}
