/*
 * Abstract base for dialogs that answer OK or Cancel. On construction the dialog registers itself
 * as key listener and container listener on its whole component tree, and adds or removes that
 * registration as children come and go. keyPressed sends Escape to cancel, Enter to OK, and
 * Ctrl-C, Ctrl-V and Ctrl-X to hooks that subclasses override. The OK and Cancel handlers set
 * fStatus before hiding and disposing, so a caller reads GetStatus after a modal show returns.
 * Static helpers fill font, style, size and month combo boxes, manage justification radio buttons,
 * and wrap the colour chooser.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.safe.SafeJDialog;
import com.bridevik.Messages;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class BaseDialog extends SafeJDialog  implements  ContainerListener,KeyListener {
	public static final boolean kModal = true;
	public static final boolean kConsumeEvent = true;
	public static final boolean kHandleEnterEvent = true;
	/**
	 * Stays kDoCancel unless OkButtonActionPerformed runs, so closing the window any other way
	 * reads as a cancel.
	 */
	public int fStatus = Alert.kDoCancel;
    protected Component fParent=null;
    private static Logger                         _logger       = Logger.getLogger(BaseDialog.class);

	/**
	 * Casts the component's root to JFrame. A component whose root is some other window type makes
	 * this throw ClassCastException.
	 */
	public BaseDialog(JComponent aFrame) {
		this((JFrame)SwingUtilities.getRoot(aFrame));
	}
	
	public BaseDialog(JFrame aFrame) {
		super(aFrame);
		fParent = aFrame; 
		Init();
	}
	public BaseDialog(JDialog aFrame) {
		super(aFrame);
		fParent = aFrame; 
		Init();
	}
		
	/**
	 * Runs from the constructors, before subclasses add content. Children added later are covered
	 * through componentAdded.
	 */
	public void Init(){
		// register this dialog as key and container listener on all its components
		addKeyAndContainerListenerRecursively(this);
		
		getRootPane().setOpaque(true);
	}

	public boolean HandleEnterEvent() {
		return kHandleEnterEvent;
	}

	/**
	 * Centring uses the dialog's current width and height, so the size must already be set before
	 * this call. Each call adds another listener that re-validates and repaints the content on
	 * first open.
	 */
	public void SetDialogInfo(String title, boolean isModal) {
		validate();
		this.setLocation(Utils.GetCenterScreenPosition(this.getWidth(), this
				.getHeight()));
		
		this.setTitle(title);
		this.setResizable(false);
		this.setModal(isModal);
		try {
			final Container container = this.getContentPane();
			this.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					container.validate();
					container.repaint();
				}
			});
		} catch(Exception e) {
			_logger.error("Error adding WindowListener for validating Dialog.");
		}

	}

	/**
	 * A null manager is ignored, so the existing layout stays in place.
	 */
	public void setLayout(LayoutManager mgr) {
		if (mgr != null)
			super.setLayout(mgr);
	}

	/**
	 * Adds to the content pane. That pane already carries this container listener, so
	 * componentAdded then hooks up the new child's subtree.
	 */
	public Component add(Component c) {
		return getContentPane().add(c);
	}

	/**
	 * Keeps key handling working for components added after construction, at any depth.
	 */
	public void componentAdded(ContainerEvent e) {
		addKeyAndContainerListenerRecursively(e.getChild());
	}

	public void componentRemoved(ContainerEvent e) {
		removeKeyAndContainerListenerRecursively(e.getChild());
	}
	
	/*
	 * addKeyAndContainerListenerRecursively
	 * 
	 * @param c Component to recursively add ContainerListener and KeyListener to
	 * 
	 */
	private void addKeyAndContainerListenerRecursively(Component c) {
		// Add KeyListener to the Component passed in
		c.addKeyListener(this);

		// If c is a Container, itself may have Components (the case for JPanels)
		// Also add the KeyListener recursively to
		if (c instanceof Container) {
			// A container listener on every nested container lets additions deep in the tree reach
			// componentAdded as well.
			Container cont = (Container) c;
			cont.addContainerListener(this);
			Component[] children = cont.getComponents();
			for (int i = 0; i < children.length; i++) {
				addKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}
	
	/**
	 * Mirrors the add path, so removed subtrees stop delivering keys to this dialog.
	 */
	private void removeKeyAndContainerListenerRecursively(Component c) {
	 
		// Remove KeyListener from the Component passed in
		c.removeKeyListener( this );
		 
		// If c is a Container, itself may have Components (the case for JPanels)
		// Also remove the KeyListener recursively from them
		if (c instanceof Container) {
			Container cont = (Container)c;
			cont.removeContainerListener( this );
			Component[] children = cont.getComponents();
			for(int i = 0; i < children.length; i++ ){
			    removeKeyAndContainerListenerRecursively(children[i]);
			}
		}
	    
	}

	/**
	 * The status is set before dispose so that code waiting on a modal show sees kDoCancel.
	 */
	public void CancelButtonActionPerformed(ActionEvent e) {
		fStatus = Alert.kDoCancel;
		this.setVisible( false );
		this.dispose();
		Utils.brief_pause();
	}

	/**
	 * Same sequence as cancel, but records kDoOK.
	 */
	public void OkButtonActionPerformed(ActionEvent e) {
		fStatus = Alert.kDoOK;
		this.setVisible( false );
		this.dispose();
		Utils.brief_pause();
	}

	/**
	 * Escape from the keyboard reuses the Cancel button path with a null event.
	 */
	public void performCancelAction(KeyEvent e) {
		CancelButtonActionPerformed(null);
	}

	/**
	 * Returning false from an override leaves the Enter event unconsumed, so other listeners still
	 * receive it.
	 */
	public boolean performEnterAction(KeyEvent e) {
		OkButtonActionPerformed(null);
		return (true);

	}
	public void PerformKeyAction(KeyEvent e){
		
	}

	public void PerformCopyCutAction(KeyEvent e,int type) {
		
	}
	
	public void PerformPasteAction(KeyEvent e) {

	}

	/**
	 * The Ctrl checks compare all modifiers exactly against CTRL_MASK, so Ctrl+Shift+C skips the
	 * copy branch and falls through to PerformKeyAction. The hook's type argument is 2 for copy
	 * and 1 for cut.
	 */
	public void keyPressed(KeyEvent e) {

		int code = e.getKeyCode();
		// Ctrl-Enter is handled as an Enter
		if (code == KeyEvent.VK_ESCAPE) {
			performCancelAction(e);
			e.consume();
		} else if ((HandleEnterEvent()) && (code == KeyEvent.VK_ENTER)) {
			if (performEnterAction(e))
				e.consume();
		} else if ((code == KeyEvent.VK_C) && (e.getModifiers() == KeyEvent.CTRL_MASK)) {
			PerformCopyCutAction(e,2);
		} else if ((code == KeyEvent.VK_V) && (e.getModifiers() == KeyEvent.CTRL_MASK)) {
			PerformPasteAction(e);
		} else if ((code == KeyEvent.VK_X) && (e.getModifiers() == KeyEvent.CTRL_MASK)) {
			PerformCopyCutAction(e,1);
		} else
			PerformKeyAction(e);
	}

	public int GetStatus() {
		return (fStatus);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	/**
	 * For any code outside '0' to '9' (0x30 to 0x39), removes the last occurrence of ch_ from the
	 * field and restores the caret, clamped to the new length. For example, "12a3" with 'a'
	 * becomes "123" and the caret moves to at most 3. Digit codes leave the text untouched.
	 */
	public void FilterChars(JTextField field,int code,char ch_){
		if ((code < 0x30) || (code > 0x39))
		{
			char data[]={ch_};
			String input=field.getText();
			String macthStr = new String(data) ; 
			String result=input;
			int pos=field.getCaretPosition();
			int start = input.lastIndexOf(new String(macthStr));
			if(start >= 0){
				result = input.substring(0,start)+input.substring(start+1);
			} 
			field.setText(result);
			field.setCaretPosition(Math.min(pos, result.length()));
		}
	}

	
	public static   void UpdateFontMenu(JComboBox comboBox ,Font theFont)
	{
		// Selection is by family name. On a non-editable combo, a name missing from the list
		// leaves the selection unchanged.
		if(theFont != null)
			comboBox.setSelectedItem(theFont.getName());
	}
	
	public static   void BuildFontMenu(JComboBox comboBox ,Font theFont) {
		String[] fontList = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		int listSize = fontList.length;
		for (int i = 0; i < listSize; i++) {
			comboBox.addItem(fontList[i]);
		}
		if(theFont != null)
			comboBox.setSelectedItem(theFont.getName());
		
	}

	public static   void UpdateStyleMenu(JComboBox sComboBox ,Font theFont)
	{
		// The indices 0 to 3 follow the order in which BuildStyleMenu adds plain, bold, italic and
		// bold-italic.
		if (theFont != null) {
			if (theFont.getStyle() == Font.BOLD)
				sComboBox.setSelectedIndex(1);
			else if (theFont.getStyle() == Font.ITALIC)
				sComboBox.setSelectedIndex(2);
			else if (theFont.getStyle() == (Font.BOLD + Font.ITALIC))
				sComboBox.setSelectedIndex(3);
			else
				sComboBox.setSelectedIndex(0);
		}
	}
	public static   void BuildStyleMenu(JComboBox sComboBox ,Font theFont) {
		
		sComboBox.addItem(Messages.getString("BaseDialog.PLAIN"));
		sComboBox.addItem(Messages.getString("BaseDialog.BOLD"));
		sComboBox.addItem(Messages.getString("BaseDialog.ITALIC"));
		sComboBox.addItem(Messages.getString("BaseDialog.BOLD_ITALIC"));
		UpdateStyleMenu(sComboBox,theFont);
	}

	public static   void UpdateSizeMenu(JComboBox szComboBox ,Font theFont)
	{
		// The size is selected only when its string form exactly matches one of the entries from
		// BuildSizeMenu.
		if(theFont != null)
			szComboBox.setSelectedItem(Utils.Num2String(theFont.getSize()));
	}
	
	
	public static   void BuildSizeMenu(JComboBox szComboBox ,Font theFont) {
	
		szComboBox.addItem("8");
		szComboBox.addItem("9");
		szComboBox.addItem("10");
		szComboBox.addItem("11");
		szComboBox.addItem("12");
		szComboBox.addItem("14");
		szComboBox.addItem("16");
		szComboBox.addItem("18");
		szComboBox.addItem("20");
		szComboBox.addItem("22");
		szComboBox.addItem("24");
		szComboBox.addItem("30");
		szComboBox.addItem("36");
		szComboBox.addItem("48");
		szComboBox.addItem("60");
		szComboBox.addItem("72");
		szComboBox.addItem("84");
		szComboBox.addItem("96");
		szComboBox.addItem("128");
		szComboBox.addItem("120");
		szComboBox.addItem("144");
		UpdateSizeMenu(szComboBox,theFont);
	}

	static public Font GetCurentFont(JComboBox fComboBox, JComboBox sComboBox,
			JComboBox szComboBox) {
		// Parses the selected size string. A null or non-numeric selection throws here, before any
		// Font is built.
		int theSize = (new Integer((String) szComboBox.getSelectedItem()))
				.intValue();
		String temp = (String) sComboBox.getSelectedItem();
		int theStyle = GetStyle(temp);
		return (new Font((String) fComboBox.getSelectedItem(), theStyle,
				theSize));
	}

	/**
	 * Compares case-insensitively against the same localised labels used in BuildStyleMenu. Any
	 * other text gives Font.PLAIN. Bold-italic is 1 + 2 = 3.
	 */
	public static int GetStyle(String style) {
		int theStyle = 0;
		if (style.equalsIgnoreCase(Messages.getString("BaseDialog.BOLD")))
			theStyle = Font.BOLD;
		else if (style.equalsIgnoreCase(Messages.getString("BaseDialog.ITALIC")))
			theStyle = Font.ITALIC;
		else if (style.equalsIgnoreCase(Messages.getString("BaseDialog.BOLD_ITALIC")))
			theStyle = Font.BOLD + Font.ITALIC;
		else
			theStyle = Font.PLAIN;
		return (theStyle);
	}

	/**
	 * Loaded once at class initialisation from the message bundle, in January-to-December order.
	 */
	private static String monthNames[] = {
	Messages.getString("BaseDialog.JAN"),
	Messages.getString("BaseDialog.FEB"),
	Messages.getString("BaseDialog.MAR"),
	Messages.getString("BaseDialog.APR"),
	Messages.getString("BaseDialog.MAY"), 
	Messages.getString("BaseDialog.JUN"),
	Messages.getString("BaseDialog.JUL"),
	Messages.getString("BaseDialog.AUG"),
	Messages.getString("BaseDialog.SEP"),
	Messages.getString("BaseDialog.OCT"),
	Messages.getString("BaseDialog.NOV"),
	Messages.getString("BaseDialog.DEC") };


	static public String getMonthName(int i) {
	// Wraps indices above 11, so 13 gives the second entry. A negative i stays negative (for
	// example -1 % 12 is -1), and the array access then throws.
	i=i%12;	
	return monthNames[i];
	}

	/**
	 * The longest name plus a space becomes the prototype, which fixes the combo width to fit
	 * every month. currect is a 0-based index and must be between 0 and 11.
	 */
	static public void BuildMontjMenu(JComboBox mnthComboBox,int currect) {
	String proptotype="";
	for (int i = 0; i < monthNames.length; i++) {
	mnthComboBox.addItem(monthNames[i]);
	if(proptotype.length() < monthNames[i].length()){
	proptotype=monthNames[i];
	}
	}
	mnthComboBox.setPrototypeDisplayValue(proptotype+" ");		
	mnthComboBox.setMaximumRowCount(12);
	mnthComboBox.setOpaque(false);
	mnthComboBox.setSelectedIndex(currect);
	}


	public static ButtonGroup  BuildJustificationSet (ButtonGroup justGroup, JRadioButton left, 
			JRadioButton center,JRadioButton right, int just){
				// The passed-in group is replaced by a new one, and only the returned group holds
				// the buttons. The just codes are 1 for left, 2 for center and 3 for right. Any
				// other value leaves all three unselected.
				justGroup = new ButtonGroup();
				justGroup.add(left);
				justGroup.add(center);
				justGroup.add(right);
				left.setSelected(just == 1);
				center.setSelected(just == 2);
				right.setSelected(just == 3);
				UpdateJustificationUI( left,   center,  right,   just);
				return(justGroup);
			}
	
	public static int GetJustification(JRadioButton left, JRadioButton center,JRadioButton right){
		// Any state other than left or center, including no selection at all, reports 3.
		int result = 1;
		if(left.isSelected())
			result = 1;
		else if(center.isSelected())
			result = 2;
		else
			result = 3;
		return(result);
	}
	
	public static void UpdateJustificationUI(JRadioButton left, 
			JRadioButton center,JRadioButton right, int just){
		// The selected button gets a lowered bevel and the others a raised one, so the group looks
		// like toggle buttons.
		left.setBorder(!left.isSelected() ? BorderFactory.createRaisedBevelBorder():
			BorderFactory.createLoweredBevelBorder());
		center.setBorder(!center.isSelected() ? BorderFactory.createRaisedBevelBorder():
			BorderFactory.createLoweredBevelBorder());
		right.setBorder(!right.isSelected() ? BorderFactory.createRaisedBevelBorder():
			BorderFactory.createLoweredBevelBorder());
	}

	public Color DoColorButtonMouseReleased(Color color,String s){
		 // A cancelled chooser returns null, and in that case the original colour is kept.
		 Color c = JColorChooser.showDialog(fParent, s, color);
		 return(  c != null ? c: color );
	}
}
