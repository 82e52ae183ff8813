/*
 * Provides bold and italic buttons, converts between their selection states and a java.awt.Font
 * style value, and fires a TextStyle property change with values 0 and 1 on each click.
 */
package com.bridevik.framework.menus;

import com.bridevik.utils.BridevikUtils;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class TextStylePanel extends ButtonPanel {
  final static int kBold = 0;
  final static int kItalic = 1;
  ActionListener listner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      TextStyleActionPerformed(e);
    }
  };

  public TextStylePanel() {
    Action actions[] = new Action [2];
    actions[0] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("text_bold.png"),
        BridevikUtils.getResourceFile("text_bold_dis.png"),
        BridevikUtils.getResourceFile("text_boldH.png"), BridevikUtils.getResourceFile("text_boldP.png"),
        listner); 
    actions[1] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("text_italic.png"),
        BridevikUtils.getResourceFile("text_italic_dis.png"),
        BridevikUtils.getResourceFile("text_italicH.png"),BridevikUtils.getResourceFile("text_italicP.png") ,
        listner); 
    setup("StylePanel",actions,0,null,true); 
    // Starts with both buttons deselected.
    setStyle(Font.PLAIN);
  }

  public void TextStyleActionPerformed(ActionEvent e) {
    firePropertyChange("TextStyle",0,1);
  }
  /**
   * Recognizes exactly three style values: Font.BOLD (1) selects only bold, Font.ITALIC (2) only
   * italic, and 3 both. PLAIN (0) or any other value deselects both.
   */
  public void setStyle(int style) {
   setSelecteIndex(kBold, ((style == Font.BOLD) || (style == Font.BOLD+Font.ITALIC))); 
   setSelecteIndex(kItalic, ((style == Font.ITALIC) || (style == Font.BOLD+Font.ITALIC))); 
  }
  /**
   * Adds the bit of each selected button to PLAIN (0). With both selected the result is 1 + 2 = 3,
   * the same as BOLD | ITALIC.
   */
  public int getStyle() {
    int style = Font.PLAIN;
    if (isSelected(kBold)) {
      style = style + Font.BOLD;
    }
    if (isSelected(kItalic)) {
      style = style + Font.ITALIC;
    }
    return(style);
  }
  public AbstractButton getBoldButton() {
    return(getButtonAt(kBold));
  }
  public AbstractButton getItalicsButton() {
    return(getButtonAt(kItalic));
  }

}
