/*
 * Builds a text-formatting bar from a font menu, a size menu, bold/italic buttons, optional
 * justification buttons and a color chooser, and re-announces any user change as its own property
 * change named after the kind of change. Every child listener funnels into selectionChanged, which
 * fires only when fDoNotNotifyChanges is false. That flag is raised during construction, setup and
 * enable so programmatic updates stay silent. Callers read the resulting values through
 * getTextFont, getTextJust and getTextColor, and can classify an event with getChnageType. The
 * parent component can close the color chooser's popup by firing a PopupClenaup property change.
 */
package com.bridevik.framework.menus;

import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UIItems;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TextAttributesPanel extends JPanel {
  public static final int kSingleLineLayout = 1;
  public static final int kStackedLineLayout = 2;
  public static final String kFontChange = "FontChange"; //$NON-NLS-1$
  public static final String kSizeChange = "SizeChange"; //$NON-NLS-1$
  public static final String kStyleChange = "StyleChange"; //$NON-NLS-1$
  public static final String kJustChange = "JustChange"; //$NON-NLS-1$
  public static final String kColorChange = "ColorChange"; //$NON-NLS-1$
  /**
   * Button size handed to the color chooser when smallSize is requested; otherwise null is passed.
   */
  public static final Dimension kSamllButtonSize = new Dimension(16,16);
  JFontComboBox fFontMenu;
  FontSizeComboBox fSizeMenu;
  TextStylePanel fStylePanel;
  TextJustPanel fJustPanel;
  JColorChooserPopUp fColorChooser;
  /**
   * True while the panel changes its own controls. It starts true so nothing is announced before
   * the constructor finishes wiring the listeners.
   */
  boolean fDoNotNotifyChanges = true;
  /**
   * Codes returned by getChnageType, one for each change-name constant, with 0 for an unrecognized
   * name.
   */
  public static final int kNoChnageOnly = 0;
  public static final int kFontChnageOnly = 1;
  public static final int kSizeChnageOnly = 2;
  public static final int kStyleChnageOnly = 3;
  public static final int kJustChnageOnly = 4;
  public static final int kColorChnageOnly = 5;

  public TextAttributesPanel(JComponent parent) {
    this(kSingleLineLayout,true,parent,true);
  }
  public TextAttributesPanel(int layout,boolean smallSize,JComponent parent) {
    this(kSingleLineLayout,smallSize,parent,true);
  }

  /**
   * The two rows sit side by side in a left-aligned FlowLayout, or one above the other for
   * kStackedLineLayout. When includeJustPanel is false, the justification panel is still created,
   * so setup, enable and getTextJust keep working. It is not shown, however, and its events are
   * not listened to.
   */
  public TextAttributesPanel(int layoutStyle,boolean smallSize,JComponent parent,boolean includeJustPanel) {
    super();
    setOpaque(true);
    setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(
        Porting.getPortingUI().getUISettings().getLightestBgColor(),TransparencyLevel.FULL_TRANSPARENCY));
    Dimension buttonSize = null; 
    if (smallSize) {
      buttonSize = kSamllButtonSize; 
    }
    fFontMenu = new JFontComboBox();
    BridevikUtils.getUISettings().fixComboBox(fFontMenu,null,BridevikUtils.getUISettings().getTextListCellRenderer());
    fSizeMenu = new FontSizeComboBox();
    BridevikUtils.getUISettings().fixComboBox(fSizeMenu,null,BridevikUtils.getUISettings().getTextListCellRenderer());
    fStylePanel = new TextStylePanel();
    fJustPanel = new TextJustPanel();
    Image img = getToolkit().getImage(UIItems.kTextColorIcon);
    fColorChooser = new JColorChooserPopUp(img,buttonSize,parent,false); 

    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
    panel1.setOpaque(true);
    panel1.setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(
        Porting.getPortingUI().getUISettings().getLightestBgColor(),TransparencyLevel.FULL_TRANSPARENCY));
    panel1.add(fFontMenu);
    panel1.add(fSizeMenu);

    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
    panel2.setOpaque(true);
    panel2.setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(
        Porting.getPortingUI().getUISettings().getLightestBgColor(),TransparencyLevel.FULL_TRANSPARENCY));
    panel2.add(fStylePanel);
    if (includeJustPanel) {
      panel2.add(fJustPanel);
    }
    panel2.add(fColorChooser);

    
    if (layoutStyle == kStackedLineLayout) {
      setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
    }
    else {    
      setLayout(new FlowLayout(FlowLayout.LEFT,1,0));
    }
    add(panel1);
    add(panel2);

    fFontMenu.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e)
      {
        fontMenuItemStateChanged(e);
      }
    });
    fSizeMenu.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e)
      {
        sizeMenuItemStateChanged(e);
      }
    });
    fStylePanel.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        stylePanelPropertyChanged(evt);
      }
    });
    if (includeJustPanel) {
      fJustPanel.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          justPanelPropertyChanged(evt);
        }
      });
    }
    fColorChooser.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        colorChooserPropertyChanged(evt);
      }
    });
    // Registers on parent, so parent must be non-null or this throws NullPointerException.
    parent.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        parentPropertyChanged(evt);
      }
    });
    fDoNotNotifyChanges = false;
  }

  /**
   * Gives the font and size menus short prototype display values so the panel takes less width.
   */
  public void minimizeSizeUsed() {
    fFontMenu.setPrototypeDisplayValue("Arial Italic");
    fSizeMenu.setPrototypeDisplayValue("10");
  }
  public void setColor(Color color) {
    fColorChooser.setSelectedColor(color);
  }
  /**
   * theFont must be non-null; its name, size and style go to the three font controls, and just is
   * 1-based as in TextJustPanel. The flag wraps the updates so the events they cause are not
   * re-announced.
   */
  public void setup(Font theFont,int just,Color color) {
    fDoNotNotifyChanges = true;
    fFontMenu.setSelectedFontName(theFont);
    fSizeMenu.setSelectedSize(theFont);
    fStylePanel.setStyle(theFont.getStyle());
    fJustPanel.setJust(just);
    fColorChooser.setSelectedColor(color);
    fDoNotNotifyChanges = false;
  }
  /**
   * Each argument enables or disables one control, and notifications are suppressed while the
   * controls change state.
   */
  public void enable(boolean font,boolean size,boolean style,boolean just,boolean color) {
    fDoNotNotifyChanges = true;
    fFontMenu.setEnabled(font);
    fSizeMenu.setEnabled(size);
    fStylePanel.setEnabled(style);
    fJustPanel.setEnabled(just);
    fColorChooser.setEnabled(color);
    fDoNotNotifyChanges = false;
  }
  public void enable() {
    enable(true,  true,  true,  true,  true);  
  }
  public void disable() {
    enable(false,  false,  false, false,  false);
  }
  public void cleanAnyPopUps() {
    fColorChooser.cleanPopUp();
  }

  public void fontMenuItemStateChanged(ActionEvent e) {
    selectionChanged(kFontChange);
  };

  public void sizeMenuItemStateChanged(ActionEvent e) {
    selectionChanged(kSizeChange);
  }

  public void stylePanelPropertyChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("TextStyle")) {
      selectionChanged(kStyleChange);
    }
  }
  public void justPanelPropertyChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("TextJust")) {
      selectionChanged(kJustChange);
    }
  }
  public void colorChooserPropertyChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("ColorChange")) {
      selectionChanged(kColorChange);
    }
  }
  public void parentPropertyChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("PopupClenaup")) {
      cleanAnyPopUps();
    }
  }
  
  /**
   * The old value 0 and new value 1 always differ, so every unsuppressed change fires. Listeners
   * learn what changed only from the property name and must read the new value through the
   * getters.
   */
  private void selectionChanged(String change) {
    if (!fDoNotNotifyChanges) {
      firePropertyChange(change,0,1);
    }
  }
  
  /**
   * Combines the three controls into a new Font. The style is the sum of Font.BOLD (1) and
   * Font.ITALIC (2), so with both buttons selected and size 12 the result is a bold-italic
   * 12-point font in the selected family.
   */
  public Font getTextFont() {
    return(new Font(fFontMenu.getSelectedFontName(),fStylePanel.getStyle(),fSizeMenu.getSelectedFontSize()));
  }
  
  public int getTextJust() {
    return(fJustPanel.getJust());
  }
  public Color getTextColor() {
    return(fColorChooser.getSelectedColor());
  }

  /**
   * Compares the event name case-insensitively against the change constants. For example, a name
   * of sizechange yields kSizeChnageOnly (2), and any unrecognized name yields kNoChnageOnly (0).
   */
  public static final int getChnageType(PropertyChangeEvent evt) {
    int res = kNoChnageOnly;
    String change = evt.getPropertyName();
    if (change.equalsIgnoreCase(kFontChange)) {
      res = kFontChnageOnly;
    }
    else if (change.equalsIgnoreCase(kSizeChange)) {
      res = kSizeChnageOnly;
    }
    else if (change.equalsIgnoreCase(kStyleChange)) {
      res = kStyleChnageOnly;
    }
    else if (change.equalsIgnoreCase(kJustChange)) {
      res = kJustChnageOnly;
    }
    else if (change.equalsIgnoreCase(kColorChange)) {
      res = kColorChnageOnly;
    }
    return(res);
  }


  public JFontComboBox getFontMenu() {
    return fFontMenu;
  }
  public FontSizeComboBox getFontSizeMenu() {
    return(fSizeMenu);
  }
  public AbstractButton getBoldButton() {
    return(fStylePanel.getBoldButton());
  }
  public AbstractButton getItalicsButton() {
    return(fStylePanel.getItalicsButton());
  }
  public AbstractButton getLeftButton() {
    return(fJustPanel.getLeftButton());
  }
  public AbstractButton getCenterButton() {
    return(fJustPanel.getCenterButton());
  }
  public AbstractButton getRightButton() {
    return(fJustPanel.getRightButton());
  }
  public JColorChooserPopUp getFontColorChooser() {
    return fColorChooser;
  }
  /**
   * Returns only the three justification buttons, in left, center, right order, in a new Vector on
   * each call.
   */
  public Vector<JComponent> getControls() {
    Vector<JComponent> result = new Vector<JComponent>();
    result.add(getLeftButton());
    result.add(getCenterButton());
    result.add(getRightButton());
    return(result);
  }
}
