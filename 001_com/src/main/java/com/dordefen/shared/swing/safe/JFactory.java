/*
 * Static factory for Swing widgets. Most methods create a component, pass it through configure so
 * it takes the installed look and feel's font for its kind, and then apply whatever extra settings
 * their arguments ask for. Panels, toolbars, labels, buttons, check boxes, lists and sliders come
 * from the Safe* subclasses; the other kinds are plain Swing classes. The shorter overloads mostly
 * delegate to a fuller one, so a change to the fullest form reaches the shorter ones. newJFrame
 * and newJSeparator skip configure, and newStaticJTextArea overwrites the configured font with the
 * label font.
 */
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
    /**
     * Protected and empty: every method is static, so callers never need an instance, but a
     * subclass can still extend the factory.
     */
    protected JFactory()
    {
    }

    /**
     * Gives the component the current look and feel's font for its kind (for a JCheckBox the
     * "CheckBox.font" default), so widgets made before the look and feel was installed match it.
     */
    public static <T extends JComponent> T configure(T component)
    {
      // The defaults key is the UI class ID with its trailing "UI" removed plus ".font"; for a
      // JTextField, "TextFieldUI" becomes "TextField.font".
      String uiClassID = component.getUIClassID();
      // An ID that is null or does not end in "UI" leaves the font untouched rather than looking
      // up a malformed key.
      if (uiClassID != null && uiClassID.endsWith("UI"))
      { Font font = UIManager.getFont(uiClassID.substring(0, uiClassID.length() - 2) + ".font");
        // A look and feel without that key returns null, and the component then keeps the font it
        // already had.
        if (font != null) component.setFont(font);
      }
      return component;
    }

    // ------------------------------------------------------------------ panels and containers

    /** A non-opaque panel. */
    public static JPanel newJPanel()
    {
      // Panels default to transparent so the background of the enclosing container shows through.
      return newJPanel(false);
    }

    public static JPanel newJPanel(boolean opaque)
    {
      JPanel result = new SafeJPanel();
      configure(result);
      // configure changes only the font, so it can run before setOpaque without undoing the
      // opacity.
      result.setOpaque(opaque);
      return result;
    }

    public static JScrollPane newJScrollPane()
    {
      return configure(new JScrollPane());
    }

    public static JScrollPane newJScrollPane(Component view)
    {
      return configure(new JScrollPane(view));
    }

    public static JScrollPane newJScrollPane(Component view, int vsbPolicy, int hsbPolicy)
    {
      return configure(new JScrollPane(view, vsbPolicy, hsbPolicy));
    }

    public static JToolBar newJToolBar()
    {
      return configure(new SafeJToolBar());
    }

    public static JTabbedPane newJTabbedPane()
    {
      return configure(new JTabbedPane());
    }

    public static JSplitPane newJSplitPane(int orientation)
    {
      return configure(new JSplitPane(orientation));
    }

    public static JFrame newJFrame()
    {
      // The frame does not go through configure, so it keeps whatever font Swing gave it when it
      // was built.
      return new JFrame();
    }

    // ------------------------------------------------------------------ labels and text

    public static JLabel newJLabel()
    {
      return newJLabel("");
    }

    public static JLabel newJLabel(String text)
    {
      return configure(new SafeJLabel(text));
    }

    public static JLabel newJLabel(String text, int horizontalAlignment)
    {
      return configure(new SafeJLabel(text, horizontalAlignment));
    }

    public static JLabel newJLabel(Icon icon)
    {
      // The icon is set before configure; order does not matter here because configure touches
      // only the font.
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
      // Each JTextField overload lands in the private three-argument form. A null document makes
      // JTextField build its own default model, and zero columns lets the preferred width follow
      // the text.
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
      // JTextField rejects a negative column count by throwing IllegalArgumentException.
      return configure(new JTextField(document, text, columns));
    }

    public static JTextArea newJTextArea()
    {
      return configure(new JTextArea());
    }

    public static JTextArea newJTextArea(String text)
    {
      return configure(new JTextArea(text));
    }

    public static JTextArea newJTextArea(Document document)
    {
      return configure(new JTextArea(document));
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
      // newJTextArea has already applied "TextArea.font"; the later setFont replaces it, so these
      // steps must stay after that call.
      JTextArea result = newJTextArea(text);
      result.setEditable(false);
      result.setFocusable(false);
      result.setLineWrap(true);
      result.setWrapStyleWord(true);
      result.setOpaque(false);
      // Removing the border together with the opacity lets the text read like a label over the
      // parent's background.
      result.setBorder(null);
      Font font = UIManager.getFont("Label.font");
      // When the look and feel defines no "Label.font", the text area keeps the TextArea font that
      // configure set.
      if (font != null) result.setFont(font);
      return result;
    }

    public static JTextPane newJTextPane()
    {
      return configure(new JTextPane());
    }

    // ------------------------------------------------------------------ buttons

    public static JButton newJButton()
    {
      return newJButton((String) null);
    }

    public static JButton newJButton(String text)
    {
      return configure(new SafeJButton(text));
    }

    public static JButton newJButton(String text, ActionListener listener)
    {
      // A null listener is handed straight to addActionListener; the overrides in SafeJCheckBox
      // show that Safe* widgets may ignore null there.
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
      // No text and no margin are passed, so the button shows only the icon and keeps the look and
      // feel's default insets.
      return newJButton(null, icon, rolloverIcon, toolTip, size, listener, null);
    }

    /** Any argument but the first may be null, leaving that part at Swing's default. */
    public static JButton newJButton(String text, Icon icon, Icon rolloverIcon, String toolTip, Dimension size,
                                     ActionListener listener, Insets margin)
    {
      // Text, icon and listener are applied first by the three-argument overload; the optional
      // parts are layered on top.
      JButton result = newJButton(text, icon, listener);
      if (rolloverIcon != null)
      { result.setRolloverEnabled(true);
        result.setRolloverIcon(rolloverIcon);
      }
      // An empty tool tip counts as absent, so passing "" leaves the button with no tool tip at
      // all.
      if (toolTip != null && toolTip.length() > 0) result.setToolTipText(toolTip);
      // Setting preferred, minimum and maximum to the same size, for example 24 by 24, stops any
      // layout that respects these bounds from stretching or shrinking the button.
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
      // A plain JRadioButton rather than a Safe* class; it is made transparent after configure to
      // match the check boxes.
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
      return configure(new SafeJCheckBox(text));
    }

    // ------------------------------------------------------------------ menus

    public static JMenuBar newJMenuBar()
    {
      return configure(new JMenuBar());
    }

    public static JMenu newJMenu(String text)
    {
      return configure(new JMenu(text));
    }

    public static JPopupMenu newJPopupMenu()
    {
      return configure(new JPopupMenu());
    }

    /** A separator for menus and popup menus. */
    public static JSeparator newJSeparator()
    {
      // Returned as a JSeparator but built as JPopupMenu.Separator, and never passed through
      // configure.
      return new JPopupMenu.Separator();
    }

    public static JMenuItem newJMenuItem()
    {
      return newJMenuItem((String) null);
    }

    public static JMenuItem newJMenuItem(String text)
    {
      return configure(new JMenuItem(text));
    }

    public static JMenuItem newJMenuItem(String text, ActionListener listener)
    {
      return newJMenuItem(text, null, listener);
    }

    public static JMenuItem newJMenuItem(String text, String toolTip, ActionListener listener)
    {
      JMenuItem result = newJMenuItem(text);
      // Null tool tip and null listener are both skipped, so the two-argument overload that passes
      // a null tool tip leaves the item without one.
      if (toolTip != null) result.setToolTipText(toolTip);
      if (listener != null) result.addActionListener(listener);
      return result;
    }

    /** A menu item for the action, showing text instead of the action's name. */
    public static JMenuItem newJMenuItem(String text, Action action)
    {
      // JMenuItem(Action) takes its text from the action's name; setText then replaces that with
      // the caller's text. If the action's name changes later, Swing can copy it over this text
      // again.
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
      // configure runs before the optional parts and touches only the font, so its place among
      // these steps does not matter.
      JCheckBoxMenuItem result = new JCheckBoxMenuItem(text);
      configure(result);
      if (toolTip != null) result.setToolTipText(toolTip);
      if (listener != null) result.addActionListener(listener);
      return result;
    }

    // ------------------------------------------------------------------ choosers and values

    public static JComboBox newJComboBox()
    {
      return configure(new JComboBox());
    }

    public static JComboBox newJComboBox(Vector items)
    {
      // JComboBox builds its model around this Vector.
      return configure(new JComboBox(items));
    }

    public static JComboBox newJComboBox(Object[] items)
    {
      return configure(new JComboBox(items));
    }

    public static JList newJList()
    {
      return configure(new SafeJList());
    }

    public static JList newJList(Object[] items)
    {
      // Arrays.asList throws NullPointerException when items is null. The new Vector copies the
      // elements, so later changes to the caller's array do not show up in the list.
      return configure(new SafeJList(new Vector(Arrays.asList(items))));
    }

    public static JSpinner newJSpinner()
    {
      // With no model given, JSpinner falls back to a numeric model.
      return configure(new JSpinner());
    }

    public static JSpinner newJSpinner(SpinnerModel model)
    {
      return configure(new JSpinner(model));
    }

    public static JSlider newJSlider()
    {
      return configure(new SafeJSlider());
    }

    public static JTable newJTable()
    {
      return configure(new JTable());
    }
}
