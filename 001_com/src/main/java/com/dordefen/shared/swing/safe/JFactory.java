package com.dordefen.shared.swing.safe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * Makes the Swing widgets of the application. Panels, buttons, labels, check boxes, lists,
 * sliders and toolbars are the Safe* kinds; each widget goes through configure.
 */
public class JFactory
{
    protected JFactory()
    {
    }

    /**
     * Gives the component the current look and feel's font for its kind (for a JCheckBox the
     * "CheckBox.font" default), so widgets made before the look and feel was installed match it.
     */
    public static void configure(JComponent component)
    {
      String uiClassID = component.getUIClassID();
      if (uiClassID != null && uiClassID.endsWith("UI"))
      { Font font = UIManager.getFont(uiClassID.substring(0, uiClassID.length() - 2) + ".font");
        if (font != null) component.setFont(font);
      }
    }

    // ------------------------------------------------------------------ panels and containers

    /** A non-opaque panel. */
    public static JPanel newJPanel()
    {
      return newJPanel(false);
    }

    public static JPanel newJPanel(boolean opaque)
    {
      JPanel result = new SafeJPanel();
      configure(result);
      result.setOpaque(opaque);
      return result;
    }

    public static JScrollPane newJScrollPane()
    {
      JScrollPane result = new JScrollPane();
      configure(result);
      return result;
    }

    public static JScrollPane newJScrollPane(Component view)
    {
      JScrollPane result = new JScrollPane(view);
      configure(result);
      return result;
    }

    public static JScrollPane newJScrollPane(Component view, int vsbPolicy, int hsbPolicy)
    {
      JScrollPane result = new JScrollPane(view, vsbPolicy, hsbPolicy);
      configure(result);
      return result;
    }

    public static JToolBar newJToolBar()
    {
      JToolBar result = new SafeJToolBar();
      configure(result);
      return result;
    }

    public static JTabbedPane newJTabbedPane()
    {
      JTabbedPane result = new JTabbedPane();
      configure(result);
      return result;
    }

    public static JSplitPane newJSplitPane(int orientation)
    {
      JSplitPane result = new JSplitPane(orientation);
      configure(result);
      return result;
    }

    public static JFrame newJFrame()
    {
      return new JFrame();
    }

    // ------------------------------------------------------------------ labels and text

    public static JLabel newJLabel()
    {
      return newJLabel("");
    }

    public static JLabel newJLabel(String text)
    {
      JLabel result = new SafeJLabel(text);
      configure(result);
      return result;
    }

    public static JLabel newJLabel(String text, int horizontalAlignment)
    {
      JLabel result = new SafeJLabel(text, horizontalAlignment);
      configure(result);
      return result;
    }

    public static JLabel newJLabel(Icon icon)
    {
      JLabel result = new SafeJLabel();
      result.setIcon(icon);
      configure(result);
      return result;
    }

    public static JLabel newJLabel(Icon icon, int horizontalAlignment)
    {
      JLabel result = newJLabel(icon);
      result.setHorizontalAlignment(horizontalAlignment);
      return result;
    }

    /** An icon label with a tool tip. */
    public static JLabel newJLabel(Icon icon, int horizontalAlignment, String toolTip)
    {
      JLabel result = newJLabel(icon, horizontalAlignment);
      result.setToolTipText(toolTip);
      return result;
    }

    public static JLabel newJLabel(String text, Icon icon, int horizontalAlignment)
    {
      JLabel result = newJLabel(text, horizontalAlignment);
      result.setIcon(icon);
      return result;
    }

    public static JTextField newJTextField()
    {
      return newJTextField(null, null, 0);
    }

    public static JTextField newJTextField(String text)
    {
      return newJTextField(null, text, 0);
    }

    public static JTextField newJTextField(String text, int columns)
    {
      return newJTextField(null, text, columns);
    }

    public static JTextField newJTextField(Document document)
    {
      return newJTextField(document, null, 0);
    }

    public static JTextField newJTextField(Document document, String text)
    {
      return newJTextField(document, text, 0);
    }

    private static JTextField newJTextField(Document document, String text, int columns)
    {
      JTextField result = new JTextField(document, text, columns);
      configure(result);
      return result;
    }

    public static JTextArea newJTextArea()
    {
      JTextArea result = new JTextArea();
      configure(result);
      return result;
    }

    public static JTextArea newJTextArea(String text)
    {
      JTextArea result = new JTextArea(text);
      configure(result);
      return result;
    }

    public static JTextArea newJTextArea(Document document)
    {
      JTextArea result = new JTextArea(document);
      configure(result);
      return result;
    }

    public static JTextArea newStaticJTextArea()
    {
      return newStaticJTextArea("");
    }

    /**
     * A text area used as a multi-line label: not editable or focusable, wraps at word ends,
     * transparent, no border, in the label font.
     */
    public static JTextArea newStaticJTextArea(String text)
    {
      JTextArea result = newJTextArea(text);
      result.setEditable(false);
      result.setFocusable(false);
      result.setLineWrap(true);
      result.setWrapStyleWord(true);
      result.setOpaque(false);
      result.setBorder(null);
      Font font = UIManager.getFont("Label.font");
      if (font != null) result.setFont(font);
      return result;
    }

    public static JTextPane newJTextPane()
    {
      JTextPane result = new JTextPane();
      configure(result);
      return result;
    }

    // ------------------------------------------------------------------ buttons

    public static JButton newJButton()
    {
      return newJButton((String) null);
    }

    public static JButton newJButton(String text)
    {
      JButton result = new SafeJButton(text);
      configure(result);
      return result;
    }

    public static JButton newJButton(String text, ActionListener listener)
    {
      JButton result = newJButton(text);
      result.addActionListener(listener);
      return result;
    }

    public static JButton newJButton(String text, Icon icon, ActionListener listener)
    {
      JButton result = newJButton(text, listener);
      result.setIcon(icon);
      return result;
    }

    /** An icon button with a tool tip. */
    public static JButton newJButton(Icon icon, String toolTip, ActionListener listener)
    {
      JButton result = newJButton((String) null, icon, listener);
      result.setToolTipText(toolTip);
      return result;
    }

    /** An icon button that shows rolloverIcon under the mouse, with a fixed size when size is given. */
    public static JButton newJButton(Icon icon, Icon rolloverIcon, String toolTip, Dimension size, ActionListener listener)
    {
      return newJButton(null, icon, rolloverIcon, toolTip, size, listener, null);
    }

    /** Any argument but the first may be null, leaving that part at Swing's default. */
    public static JButton newJButton(String text, Icon icon, Icon rolloverIcon, String toolTip, Dimension size,
                                     ActionListener listener, Insets margin)
    {
      JButton result = newJButton(text, icon, listener);
      if (rolloverIcon != null)
      { result.setRolloverEnabled(true);
        result.setRolloverIcon(rolloverIcon);
      }
      if (toolTip != null && toolTip.length() > 0) result.setToolTipText(toolTip);
      if (size != null)
      { result.setPreferredSize(size);
        result.setMinimumSize(size);
        result.setMaximumSize(size);
      }
      if (margin != null) result.setMargin(margin);
      return result;
    }

    public static JRadioButton newJRadioButton()
    {
      return newJRadioButton(null);
    }

    public static JRadioButton newJRadioButton(String text)
    {
      JRadioButton result = new JRadioButton(text);
      configure(result);
      result.setOpaque(false);
      return result;
    }

    public static JCheckBox newJCheckBox()
    {
      return newJCheckBox(null);
    }

    public static JCheckBox newJCheckBox(String text)
    {
      JCheckBox result = new SafeJCheckBox(text);
      configure(result);
      return result;
    }

    // ------------------------------------------------------------------ menus

    public static JMenuBar newJMenuBar()
    {
      JMenuBar result = new JMenuBar();
      configure(result);
      return result;
    }

    public static JMenu newJMenu(String text)
    {
      JMenu result = new JMenu(text);
      configure(result);
      return result;
    }

    public static JPopupMenu newJPopupMenu()
    {
      JPopupMenu result = new JPopupMenu();
      configure(result);
      return result;
    }

    /** A separator for menus and popup menus. */
    public static JSeparator newJSeparator()
    {
      return new JPopupMenu.Separator();
    }

    public static JMenuItem newJMenuItem()
    {
      return newJMenuItem((String) null);
    }

    public static JMenuItem newJMenuItem(String text)
    {
      JMenuItem result = new JMenuItem(text);
      configure(result);
      return result;
    }

    public static JMenuItem newJMenuItem(String text, ActionListener listener)
    {
      return newJMenuItem(text, null, listener);
    }

    public static JMenuItem newJMenuItem(String text, String toolTip, ActionListener listener)
    {
      JMenuItem result = newJMenuItem(text);
      if (toolTip != null) result.setToolTipText(toolTip);
      if (listener != null) result.addActionListener(listener);
      return result;
    }

    /** A menu item for the action, showing text instead of the action's name. */
    public static JMenuItem newJMenuItem(String text, Action action)
    {
      JMenuItem result = new JMenuItem(action);
      result.setText(text);
      configure(result);
      return result;
    }

    public static JCheckBoxMenuItem newJCheckBoxMenuItem()
    {
      return newJCheckBoxMenuItem(null, null, null);
    }

    public static JCheckBoxMenuItem newJCheckBoxMenuItem(String text, String toolTip, ActionListener listener)
    {
      JCheckBoxMenuItem result = new JCheckBoxMenuItem(text);
      configure(result);
      if (toolTip != null) result.setToolTipText(toolTip);
      if (listener != null) result.addActionListener(listener);
      return result;
    }

    // ------------------------------------------------------------------ choosers and values

    public static JComboBox newJComboBox()
    {
      JComboBox result = new JComboBox();
      configure(result);
      return result;
    }

    public static JComboBox newJComboBox(Vector items)
    {
      JComboBox result = new JComboBox(items);
      configure(result);
      return result;
    }

    public static JComboBox newJComboBox(Object[] items)
    {
      JComboBox result = new JComboBox(items);
      configure(result);
      return result;
    }

    public static JList newJList()
    {
      JList result = new SafeJList();
      configure(result);
      return result;
    }

    public static JList newJList(Object[] items)
    {
      JList result = new SafeJList(new Vector(Arrays.asList(items)));
      configure(result);
      return result;
    }

    public static JSpinner newJSpinner()
    {
      JSpinner result = new JSpinner();
      configure(result);
      return result;
    }

    public static JSpinner newJSpinner(SpinnerModel model)
    {
      JSpinner result = new JSpinner(model);
      configure(result);
      return result;
    }

    public static JSlider newJSlider()
    {
      JSlider result = new SafeJSlider();
      configure(result);
      return result;
    }

    public static JTable newJTable()
    {
      JTable result = new JTable();
      configure(result);
      return result;
    }
}
