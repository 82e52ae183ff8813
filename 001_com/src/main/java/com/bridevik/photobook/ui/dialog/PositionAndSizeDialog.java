/*
 * A modal dialog that lets the user type the position and size of a component in a chosen
 * measurement unit, then applies them through a PositionAndSizeCommand. setTarget reads the
 * component's bounds into four pixel-valued fields. updateFields shows those values divided by the
 * units controller's translation factor, formatted in the application locale with at most two
 * decimals. On OK, validateFields parses the four text fields, multiplies them back into pixels,
 * and execute hands the resulting rectangle to the command. The dialog registers itself with the
 * window's units controller in init and removes itself in doOK (on success) and in
 * closeActionPerformed.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.command.PositionAndSizeCommand;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.MeasurementUnitsController;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

public class PositionAndSizeDialog extends MyBaseDialog implements ActionListener,
                                                                   MeasurementUnitsController.UnitSelectable {
  public static final int CANCEL  = 0;
  public static final int PROCEED = 1;
  /**
   * Starts as CANCEL and is never reassigned in this class; closeActionPerformed passes this value
   * to the base class.
   */
  private int action = CANCEL;

  private static final String CANCEL_MESSAGE = Messages.getString("CANCEL"); //$NON-NLS-1$
  private static final String PROCEED_MESSAGE = Messages.getString("OK"); //$NON-NLS-1$

  private JPanel buttonPanel = null;  
  private JPanel centerPanel = null;  

  private ButtonGroup unitsSelector = new ButtonGroup();
  private AbstractButton inchButton = null;
  private AbstractButton cmButton = null;
  private AbstractButton mmButton = null;
  private AbstractButton pxButton = null;

  private JButton cancel = null;
  private JButton ok = null;
  
  private JTextField xField, yField, wField, hField;

  /**
   * Pixel thickness of the frame drawn around the target. Half of it is added to the location and
   * all of it is taken off the size. Example: a target at (100,50) sized 206x106 yields x=103,
   * y=53, width 200, height 100.
   */
  private static final int SELECTION_SIZE = 6;
  
  /**
   * These four hold pixels. Conversion to the user's unit happens only when the fields are shown
   * (convertValue) or parsed (convertToPixels).
   */
  private double x_value = 0.0;
  private double y_value = 0.0;
  private double width_value = 0.0;
  private double height_value = 0.0;
  
  /**
   * Created in init before any panel is built. The same instance both formats and parses, so the
   * typed text must use the locale's decimal separator.
   */
  private NumberFormat format = null;
  
  private Component target = null;
  
  private MainWindow window = null;

  public PositionAndSizeDialog(Frame parent, MainWindow window) {
    super(parent);
    this.window = window;
    init();
  }
 
  
  /**
   * Does nothing while target is null. The fields then keep whatever text they were last given.
   */
  private void initValues() {
    if (target != null) {
      Point location = target.getLocation();
      // With SELECTION_SIZE 6 this shifts the point by 3 pixels in each direction, which moves it
      // from the frame's outer corner to its inner edge.
      location.translate(SELECTION_SIZE/2, SELECTION_SIZE/2);
      setX_value(location.getX());
      setY_value(location.getY());
      setWidthValue(target.getWidth() - SELECTION_SIZE);
      setHeightValue(target.getHeight() - SELECTION_SIZE);
      updateFields();
    }
  }
  
  /**
   * Each pixel value is divided by the current translation. Example: with a translation of 10, a
   * width of 200 pixels shows as "20".
   */
  private void updateFields() {
    double d = convertValue(x_value);
    xField.setText(format.format(d));
    d = convertValue(y_value);
    yField.setText(format.format(d));
    d = convertValue(width_value);
    wField.setText(format.format(d));
    d = convertValue(height_value);
    hField.setText(format.format(d));
  }

  /**
   * Reads the typed text back into the pixel fields using the translation in effect at call time.
   * If any field is invalid, it returns false and leaves all four values unchanged; validateFields
   * will already have shown an error dialog for each bad field.
   */
  private boolean updateValues() {
    boolean result = false;
    Rectangle r = validateFields(); 
    
    if (r != null) {
      // the fields already hold values corrected for the selection frame thickness
      setX_value(r.getX());
      setY_value(r.getY());
      setWidthValue(r.getWidth());
      setHeightValue(r.getHeight());
      result = true;
    }
    return result;
  }
  
  private void init() {
    // Must be set before makeCenter runs, because makeUnitsPanel calls setUnits, which formats the
    // fields.
    format = NumberFormat.getInstance(ApplicationEnvironment.getLocale());
    format.setMaximumFractionDigits(2);
    JPanel bgP = JFactory.newJPanel();
    bgP.setOpaque(true);
    bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
    getContentPane().add(bgP, BorderLayout.CENTER);
    bgP.setLayout(new BorderLayout());

    JPanel content = JFactory.newJPanel();
    content.setLayout(new BorderLayout());
    bgP.add(content, BorderLayout.CENTER);
    
    content.add(makeInstructions(), BorderLayout.NORTH);
    centerPanel = makeCenter();
    content.add(centerPanel, BorderLayout.CENTER);
    buttonPanel = makeButtons();
    content.add(buttonPanel, BorderLayout.SOUTH);
    
    // Modal and fixed-size; setDialogInfo applies the title together with both flags.
    boolean modal = true;
    boolean resizable = false;
    setDialogInfo(Messages.getString("POSITION_AND_SIZE"), modal, resizable); //$NON-NLS-1$
    
    // register with the unitsController 
    window.getUIContext().getUnitsController().addControl(this);
  }
  
  private JPanel makeInstructions() {
    JPanel result = JFactory.newJPanel();
    result.setLayout(new BorderLayout());
    result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // The instruction text is the two message strings joined with no separator, word-wrapped in 20
    // columns by 8 rows.
    JTextArea message = JFactory.newStaticJTextArea();
    message.setColumns(20);
    message.setRows(8);
    message.setWrapStyleWord(true);
    message.setLineWrap(true);
    StringBuffer sb = new StringBuffer();
    sb.append(Messages.getString("POSITION_AND_SIZE_INSTR1")); //$NON-NLS-1$
    sb.append(Messages.getString("POSITION_AND_SIZE_INSTR2")); //$NON-NLS-1$
    message.setText(sb.toString());
    result.add(message, BorderLayout.CENTER);
    return result;
  }

  private JPanel makeCenter() {
    JPanel result = JFactory.newJPanel();
    result.setLayout(new BorderLayout());
    new CompoundBorder(
        BorderFactory.createMatteBorder(1, 0, 1, 0, Porting.getPortingUI().getUISettings().getMidColor()),
        BorderFactory.createEmptyBorder(10, 10, 10, 0));
    JPanel top = JFactory.newJPanel();
    top.setLayout(new BorderLayout(2, 2));
    top.add(makePositionPanel(), BorderLayout.CENTER);
    top.add(makeSizePanel(), BorderLayout.SOUTH);
    JPanel bottom = JFactory.newJPanel();
    // makeUnitsPanel calls setUnits, which refreshes all four text fields. It therefore has to run
    // after makePositionPanel and makeSizePanel have created them.
    bottom.add(makeUnitsPanel());
    result.add(top, BorderLayout.CENTER);
    result.add(bottom, BorderLayout.SOUTH);
    return result;
  }
  
  private JPanel makePositionPanel() {
    JPanel result = JFactory.newJPanel();
    result.setBorder(BorderFactory.createTitledBorder(Messages.getString("POSITION"))); //$NON-NLS-1$
    result.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
    JLabel xpos = new JLabel(Messages.getString("X")); //$NON-NLS-1$
    // Four columns wide. The minimum and maximum sizes are pinned to the preferred size.
    xField = new JTextField(4);
    xField.setMinimumSize(xField.getPreferredSize());
    xField.setMaximumSize(xField.getPreferredSize());
    // Shows the raw "0.0" only until setUnits reformats the field through the locale format.
    xField.setText(String.valueOf(x_value));

    JLabel ypos = new JLabel(Messages.getString("Y")); //$NON-NLS-1$
    yField = new JTextField(4);
    yField.setMinimumSize(yField.getPreferredSize());
    yField.setMaximumSize(yField.getPreferredSize());
    yField.setText(String.valueOf(y_value));

    result.add(xpos);
    result.add(Box.createRigidArea(new Dimension(5, 0)));
    result.add(xField);
    result.add(Box.createRigidArea(new Dimension(10, 0)));
    result.add(ypos);
    result.add(Box.createRigidArea(new Dimension(5, 0)));
    result.add(yField);
    return result;
  }
  
  private JPanel makeSizePanel() {
    JPanel result = JFactory.newJPanel();
    result.setBorder(BorderFactory.createTitledBorder(Messages.getString("SIZE"))); //$NON-NLS-1$
    result.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
    
    JLabel wLabel = new JLabel(Messages.getString("WIDTH")); //$NON-NLS-1$
    wField = new JTextField(4);
    wField.setMinimumSize(wField.getPreferredSize());
    wField.setMaximumSize(wField.getPreferredSize());
    wField.setText(String.valueOf(width_value));

    JLabel hLabel = new JLabel(Messages.getString("HEIGHT")); //$NON-NLS-1$
    hField = new JTextField(4);
    hField.setMinimumSize(hField.getPreferredSize());
    hField.setMaximumSize(hField.getPreferredSize());
    hField.setText(String.valueOf(height_value));
    
    result.add(wLabel);
    result.add(Box.createRigidArea(new Dimension(5, 0)));
    result.add(wField);
    result.add(Box.createRigidArea(new Dimension(10, 0)));
    result.add(hLabel);
    result.add(Box.createRigidArea(new Dimension(5, 0)));
    result.add(hField);
    
    result.setBackground(Porting.getPortingUI().getUISettings().getLightBgColor());
    return result;
  }
  
  private JPanel makeUnitsPanel() {
    JPanel result = JFactory.newJPanel();
    result.setBorder(BorderFactory.createTitledBorder(Messages.getString("UNITS"))); //$NON-NLS-1$
    result.setLayout(new FlowLayout(FlowLayout.LEFT));  
    result.setBackground(Porting.getPortingUI().getUISettings().getLightBgColor());

    inchButton = new JRadioButton(Messages.getString("ABBR_INCH")); //$NON-NLS-1$
    inchButton.setBorderPainted(false);
    inchButton.setFocusPainted(false);
    // The action command is the localized label text. That abbreviation is therefore the unit key
    // sent to the controller and matched in setUnits.
    inchButton.setActionCommand(inchButton.getText());
    inchButton.addActionListener(this);
    cmButton = new JRadioButton(Messages.getString("ABBR_CM")); //$NON-NLS-1$
    cmButton.setBorderPainted(false);
    cmButton.setFocusPainted(false);
    cmButton.setActionCommand(cmButton.getText());
    cmButton.addActionListener(this);
    mmButton = new JRadioButton(Messages.getString("ABBR_MM")); //$NON-NLS-1$
    mmButton.setBorderPainted(false);
    mmButton.setFocusPainted(false);
    mmButton.setActionCommand(mmButton.getText());
    mmButton.addActionListener(this);
    pxButton = new JRadioButton(Messages.getString("ABBR_PIXEL")); //$NON-NLS-1$
    pxButton.setBorderPainted(false);
    pxButton.setFocusPainted(false);
    pxButton.setActionCommand(pxButton.getText());
    pxButton.addActionListener(this);
    // Grouping makes the four unit buttons mutually exclusive.
    unitsSelector.add(inchButton);
    unitsSelector.add(cmButton);
    unitsSelector.add(mmButton);
    unitsSelector.add(pxButton);

    result.add(inchButton);
    result.add(cmButton);
    result.add(mmButton);
    result.add(pxButton);
    // Selects the button that matches the controller's current unit and formats the fields in that
    // unit.
    setUnits(window.getUIContext().getUnitsController().getUnits());
    return result;
  }

  private JPanel makeButtons() {
    JPanel result = JFactory.newJPanel();
    result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    
    cancel = JFactory.newJButton(CANCEL_MESSAGE,
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                doCancel();
              }
            });

    ok = JFactory.newJButton(PROCEED_MESSAGE,
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                doOK();
              }
            });
    
   // When the porting layer reports platform 1, Cancel is placed before OK; otherwise OK comes
   // first.
   if (Porting.getPorting().getPlatform() == 1) {
     result.add(cancel);
     result.add(ok);
   } else {
     result.add(ok);
     result.add(cancel);
   }

   // Pressing Enter triggers OK.
   getRootPane().setDefaultButton(ok);
   return result;
  }
   
  /**
   * Closes only when execute accepted the input. On invalid input it returns false: the dialog
   * stays open and stays registered with the units controller. On success it deregisters first,
   * then returns the base class's doOk result.
   */
  public boolean doOK() {
    boolean OK = execute();
    
    if (OK) {
      // de-register from the unitsController
      window.getUIContext().getUnitsController().removeControl(this);
      return super.doOk();
    } else {
      return false;
    }
  }
  
  /**
   * Validates straight from the text fields, not from x_value and the other fields. No command is
   * built or run unless all four values pass. The rectangle is already in pixels and already
   * corrected for the selection frame.
   */
  private boolean execute() {
    boolean result = false;
    
    Rectangle r = validateFields();   
    
    if (r != null) {
      PositionAndSizeCommand command = new PositionAndSizeCommand(Messages.getString("POSITION_AND_SIZE"), window); //$NON-NLS-1$
      command.setTarget(target);
      command.setX(r.x);
      command.setY(r.y);
      command.setWidth(r.width);
      command.setHeight(r.height);

      result = true;
      command.doIt();
    }
    
    return result;
  }
  
  /**
   * The typed text becomes argument 0 and the field label argument 1 of the INVALID_FIELD_VALUE
   * pattern, shown as an error dialog over the main window.
   */
  private void informOnInvalidValue(String field, String value) {
    Object[] args = new String[] { value, field };
    SwingTools.showMessageDialog(window.getWindow(),
            MessageFormat.format(Messages.getString("INVALID_FIELD_VALUE"), args), 
            Messages.getString("INVALID_VALUE"), //$NON-NLS-1$
            JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Each field is checked on its own, so one pass can raise up to four error dialogs. proceed
   * turns false as soon as any field fails, and the method then returns null. X and Y accept zero
   * and negatives, while width and height must be strictly positive. Example: "2.5" with a
   * translation of 37.8 gives 94.5, stored as 94 pixels.
   */
  private Rectangle validateFields() {
    Rectangle result = null;
    
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    
    boolean valid = false;
    boolean proceed = true;
    
    try {
      valid = validate(xField.getText(), true, true); // zero and negative allowed
      proceed = proceed && valid;
      if (valid) { 
        x = convertToPixels(format.parse(xField.getText()).doubleValue());
      } else {
        informOnInvalidValue(Messages.getString("X"), xField.getText());
      }
      
      valid = validate(yField.getText(), true, true);  // zero and negative allowed
      proceed = proceed && valid;
      if (valid) {
        y = convertToPixels(format.parse(yField.getText()).doubleValue());
      } else {
        informOnInvalidValue(Messages.getString("Y"), yField.getText());
      }
      
      valid = validate(wField.getText(), false, false);    
      proceed = proceed && valid;
      if (valid) {
        width = convertToPixels(format.parse(wField.getText()).doubleValue()); 
      } else {
        informOnInvalidValue(Messages.getString("WIDTH"), wField.getText());
      }
      
      valid = validate(hField.getText(), false, false);  
      proceed = proceed && valid;
      if (valid) {
        height = convertToPixels(format.parse(hField.getText()).doubleValue()); 
      } else {
        informOnInvalidValue(Messages.getString("HEIGHT"), hField.getText());
      }
    } catch (ParseException pe) {
      // nothing to be done here; 
    }
    if (proceed) {
      result = new Rectangle();
      result.x = x;
      result.y = y;
      result.width = width;
      result.height = height;
    }
    return result;
  }
  
  /**
   * Accepts a value if it is positive, zero when zeroAllowed, or negative when negativeAllowed.
   * Any parse failure, including an empty string, returns false. NumberFormat.parse reads from the
   * start of the text and ignores trailing characters, so "12px" counts as 12.
   */
  private boolean validate(String value, boolean zeroAllowed, boolean negativeAllowed) {
    boolean result = false;
    try {
      Double d = format.parse(value).doubleValue();
      if ((zeroAllowed && d.doubleValue() == 0) ||
          (negativeAllowed && (d < 0)) ||
          (d > 0)) {
        result = true;
      }
    } catch (Exception e) {
      // do nothing
    }
    return result;
  }
  
  /**
   * Undoes the addControl made in init.
   */
  protected void closeActionPerformed(int status) {
    // de-register from the unitsController
    window.getUIContext().getUnitsController().removeControl(this);
    super.closeActionPerformed(action);
  }
  
  //-------------------------------------------------------- 
  // Implementation of the ActionListener interface
  //--------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    // Reads the values typed in the old unit back into pixels before the controller is given the
    // new unit key. Only then is that key passed on, so numbers entered before the switch keep
    // their pixel meaning.
    if (updateValues()) {
      updateFields();
    }
    // The key is the clicked button's label, as set in makeUnitsPanel.
    String key = e.getActionCommand();
    window.getUIContext().getUnitsController().setUnits(key);
  }
  
  //-------------------------------------------------------- 
  // Unit conversion
  //--------------------------------------------------------
  private double convertValue(double value) {
    // Pixels divided by pixels-per-unit gives units.
    return value/window.getUIContext().getUnitsController().getTranslation();
  }
  
  private int convertToPixels(double value) {
    // intValue truncates toward zero. Example: 94.9 becomes 94, and -3.7 becomes -3.
    return (new Double(value * window.getUIContext().getUnitsController().getTranslation())).intValue();
  }
  
  //-------------------------------------------------------- 
  // Public properties methods
  //--------------------------------------------------------

  public double getHeightValue() {
    return height_value;
  }
  public void setHeightValue(double height_value) {
    this.height_value = height_value;
  }
  public double getWidthValue() {
    return width_value;
  }
  public void setWidthValue(double width_value) {
    this.width_value = width_value;
  }
  public double getX_value() {
    return x_value;
  }
  public void setX_value(double x_pos) {
    this.x_value = x_pos;
  }
  public double getY_value() {
    return y_value;
  }
  public void setY_value(double y_pos) {
    this.y_value = y_pos;
  }

  public Component getTarget() {
    return target;
  }  
  public void setTarget(Component target) {
    this.target = target;
    // Reads the target's bounds straight away and overwrites any text the user has typed.
    initValues();
  }
  
  //-------------------------------------------------------- 
  // implementation of the UnitSelectable interface
  //--------------------------------------------------------

  public void setUnits(String unitKey) {
    // Matching ignores case. Each button's selection follows whether its label equals the key.
    inchButton.setSelected(inchButton.getActionCommand().equalsIgnoreCase(unitKey));
    cmButton.setSelected(cmButton.getActionCommand().equalsIgnoreCase(unitKey));
    mmButton.setSelected(mmButton.getActionCommand().equalsIgnoreCase(unitKey));
    pxButton.setSelected(pxButton.getActionCommand().equalsIgnoreCase(unitKey));
    // Reformats the four fields with the controller's current translation.
    updateFields();
  }
}
