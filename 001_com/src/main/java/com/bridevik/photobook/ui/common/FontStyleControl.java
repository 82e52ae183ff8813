/*
 * Bold and italic toggle buttons that keep one AWT font-style value and tell listeners when it
 * changes. Each toggle adds or subtracts its Font flag from fontStyle and fires "StyleChange". The
 * fixed 0 and 1 values only make every toggle fire, so listeners must read getFontStyle to learn
 * the style. setFontStyle goes the other way, loading a style and selecting the buttons to match.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class FontStyleControl  {
	private PropertyChangeSupport changeSupport = null;
	private AbstractButton boldButton = null;
	private AbstractButton italicsButton = null;
	/**
	 * Sum of Font.BOLD (1) and Font.ITALIC (2), from 0 to 3; the add and subtract steps stay
	 * correct only while this matches the buttons' selection.
	 */
	private int fontStyle = Font.PLAIN;
	
	public FontStyleControl(){
		init();
	}
	
	private void init() {
		changeSupport = new PropertyChangeSupport(this);
		makeButtons();
	}
	
	private void makeButtons(){
		boldButton = new JToggleButton();
		boldButton.setMargin(new Insets(2,2,2,2));
		ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("text_bold.png").getAbsolutePath());
		ImageIcon dis_icon = new ImageIcon(BridevikUtils.getResourceFile("text_bold_dis.png").getAbsolutePath());
		ImageIcon iconH = new ImageIcon(BridevikUtils.getResourceFile("text_boldH.png").getAbsolutePath());
		ImageIcon iconP = new ImageIcon(BridevikUtils.getResourceFile("text_boldP.png").getAbsolutePath());
		boldButton.setIcon(icon);
		boldButton.setDisabledIcon(dis_icon);
		boldButton.setRolloverIcon(iconH);
		boldButton.setPressedIcon(iconP);
		boldButton.setSelectedIcon(iconP);
		boldButton.setToolTipText(Messages.getString("FONT_BOLD"));
		boldButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Example: from plain 0, turning bold on gives 1, italic on then gives 3, and bold
				// off gives 2.
				if (boldButton.isSelected()) {
					fontStyle += Font.BOLD;
				} else { 
					fontStyle -= Font.BOLD;
				} 
				changeSupport.firePropertyChange("StyleChange", 0, 1);		
			}
		});
		Porting.getPorting().setToolbarButtonsRollOver(boldButton);
		
		italicsButton = new JToggleButton();
		italicsButton.setMargin(new Insets(2,2,2,2));
		icon = new ImageIcon(BridevikUtils.getResourceFile("text_italic.png").getAbsolutePath());
		dis_icon = new ImageIcon(BridevikUtils.getResourceFile("text_italic_dis.png").getAbsolutePath());
		iconH = new ImageIcon(BridevikUtils.getResourceFile("text_italicH.png").getAbsolutePath());
		iconP = new ImageIcon(BridevikUtils.getResourceFile("text_italicP.png").getAbsolutePath());
		italicsButton.setIcon(icon);
		italicsButton.setDisabledIcon(dis_icon);
		italicsButton.setRolloverIcon(iconH);
		italicsButton.setPressedIcon(iconP);
		italicsButton.setSelectedIcon(iconP);
		italicsButton.setToolTipText(Messages.getString("FONT_ITALIC"));
		italicsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (italicsButton.isSelected()) {
					fontStyle += Font.ITALIC;
				} else { 
					fontStyle -= Font.ITALIC;
				}
				changeSupport.firePropertyChange("StyleChange", 0, 1);		
			}
		});
		Porting.getPorting().setToolbarButtonsRollOver(italicsButton);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public int getFontStyle() {
		return fontStyle;
	}

	/**
	 * Selects bold for 1 or 3 and italic for 2 or 3. setSelected fires no action event, so this
	 * neither changes fontStyle again nor notifies listeners.
	 */
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
		boldButton.setSelected(fontStyle == Font.BOLD || fontStyle == Font.BOLD+Font.ITALIC );
		italicsButton.setSelected(fontStyle ==Font.ITALIC || fontStyle == Font.BOLD+Font.ITALIC);

	}	
	/**
	 * 
	 * make a List for Text Styles controls
	 * @return Vector
	 */
	public Vector<JComponent> getControls() {
		// Returns bold before italic; each call builds a new list holding the same two button
		// instances.
		Vector<JComponent> result = new Vector<JComponent>();
		result.add(boldButton);	
		result.add(italicsButton);	
		return(result);
		
	}
	
	
}
