/*
 * Modal Swing dialog that asks for a password and, optionally, a user name and a checkbox state.
 * showAuthDialog builds it, blocks in setVisible until OK or Cancel disposes it, and returns
 * OK_OPTION or -1. The caller's arrays are kept in static fields. The constructor fills the input
 * fields from them and then clears them, so Cancel yields null and false, while OK writes the
 * field contents back. Because this state is static, results belong to the most recently
 * constructed dialog.
 */
package com.teamdev.jxbrowser1.impl.promptservice.swing;

import com.jniwrapper.PlatformContext;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class JAuthPane extends JDialog {
  public static final byte OK_OPTION = 0;
  public static final byte CANSEL_OPTION = -1;
  /**
   * These static holders point at the caller's own arrays, so writes through them reach the caller
   * directly.
   */
  private static String[] userName;
  private static String[] password;
  private static boolean[] checkValue;
  /**
   * Stays -1, which equals CANSEL_OPTION, until OK is pressed.
   */
  private static byte dialogResult = -1;
  private final JLabel messageLabel;
  private final JTextField userNameField;
  private final JPasswordField passwordField;
  private final JCheckBox checkBox;
  private final JButton okBtn;
  private final JButton canselBtn;


  public static byte showAuthDialog(Window owner, String question, String title,
                                   String[] userName, String[] password, String check, boolean[] checkValue) {

    // Because the dialog is modal, setVisible returns only after it has been disposed.
    new JAuthPane(owner, title, question, userName, password, check, checkValue).setVisible(true);
    // userName may be null for a password-only dialog, but password may not, since its element is
    // read unconditionally.
    if(null != userName)
      userName[0] = JAuthPane.userName[0];
    password[0] = JAuthPane.password[0];
    if(null != checkValue) password[0] = JAuthPane.password[0];
    return dialogResult;
  }

  private JAuthPane(Window owner, String title, String question, String[] userName, String[] password,
                   String check, boolean[] checkValue) {
    super(owner, title);
    setModal(true);
    JAuthPane.userName = userName;
    JAuthPane.password = password;
    JAuthPane.checkValue = checkValue;

    messageLabel = new JLabel(question);
    // A null userName leaves out the user-name row, and a null checkValue leaves out the checkbox.
    userNameField = null == userName ? null : new JTextField(userName[0]);
    passwordField = new JPasswordField(password[0]);

    okBtn = new JButton(new OkAction());
    canselBtn = new JButton(new CancelAction());
    checkBox = null == checkValue ? null : new JCheckBox(check);
    if (null != checkBox)
      checkBox.setSelected(checkValue[0]);

    layOut();

    // Clearing happens after the fields have taken the initial values, so the dialog still shows
    // them while a Cancel returns nulls and false.
    if(null != userName)
      JAuthPane.userName[0] = null;
    JAuthPane.password[0] = null;
    if(null != checkValue)
      JAuthPane.checkValue[0] = false;
    // Reset here because dialogResult is static and may still hold OK from an earlier dialog.
    dialogResult = -1;
  }

  private void layOut() {
    final JPanel panel = new JPanel();
    setContentPane(panel);
    panel.setBorder(new EmptyBorder(11, 7, 7, 11));
    final GridBagLayout layout = new GridBagLayout();
    // Three row weights are given, and rows after the third get no extra space.
    layout.rowWeights = new double[]{0.3, 0.6, 0.3};
    panel.setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();

    final Dimension fieldSize = new Dimension(150, 20);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 5, 5, 0);

    JLabel iconLbl = new JLabel();
    // key.png is loaded relative to this class's package.
    iconLbl.setIcon(new ImageIcon(getClass().getResource("key.png")));

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    panel.add(iconLbl, c);
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 2;
    panel.add(messageLabel, c);

    // Row 0 holds the icon and message, followed by either user-name and password rows or a single
    // password row.
    if (null != userNameField) {
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      panel.add(new Label("User name:"), c);
      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 2;
      userNameField.setPreferredSize(fieldSize);
      panel.add(userNameField, c);

      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 1;
      panel.add(new Label("Password:"), c);
      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = 2;
      passwordField.setPreferredSize(fieldSize);
      panel.add(passwordField, c);
    } else {
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      panel.add(new Label("Password:"), c);
      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 2;
      passwordField.setPreferredSize(fieldSize);
      panel.add(passwordField, c);
    }

    // The button row goes below the checkbox when there is one, and spans all three columns.
    if (null != checkBox) {
      c.gridx = 1;
      c.gridy = 3;
      panel.add(checkBox, c);
      c.gridx = 0;
      c.gridy = 4;
    } else {
      c.gridx = 0;
      c.gridy = 3;
    }
    c.gridwidth = 3;

    final JPanel bottomPane = new JPanel();
    bottomPane.setPreferredSize(new Dimension(200, 30));
    bottomPane.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 5));
    Dimension buttonSize = null;
    // Buttons are made wider on platforms other than Windows.
    if (!PlatformContext.isWindows()) {
      buttonSize = new Dimension(120, 25);
    } else {
      buttonSize = new Dimension(80, 25);
    }
    okBtn.setPreferredSize(buttonSize);
    canselBtn.setPreferredSize(buttonSize);
    bottomPane.add(okBtn);
    bottomPane.add(canselBtn);

    panel.add(bottomPane, c);
    pack();
    setLocationRelativeTo(getOwner());
    setResizable(false);
  }

  private class CancelAction extends AbstractAction {
    public CancelAction() {
      super("Cancel");
    }

    public void actionPerformed(ActionEvent e) {
      // Cancel only disposes, which leaves the cleared values and a result of -1.
      dispose();
    }
  }

  private class OkAction extends AbstractAction {

    OkAction() {
      super("OK");
      putValue(MNEMONIC_KEY, KeyEvent.VK_ENTER);
    }

    public void actionPerformed(ActionEvent e) {
      // userNameField exists exactly when userName is non-null, so this check guards it.
      if(null != userName) userName[0] = userNameField.getText();
      password[0] = String.valueOf(passwordField.getPassword());
      if (null != checkBox)
        checkValue[0] = checkBox.isSelected();
      // Set before dispose, so showAuthDialog reads OK once setVisible returns.
      dialogResult = OK_OPTION;
      dispose();
    }
  }
}
