/*
 * Shows a modal start-up chooser and returns the picked start action as an int code. The
 * constructor builds the whole window through configDialog and makeContents, and showStartupDialog
 * reads getResult only after show returns. Each choice button carries its code as a string action
 * command. The shared ButtonListener parses that command back into result and then closes the
 * dialog, so the command strings and the constants must stay in step. Closing the window from its
 * frame stores UNDEFINED instead.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.MyJDialog;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class StartupDialog  
{
  /**
   * Result codes handed back to the caller; buttons store them through String.valueOf, and
   * ButtonListener turns them back with Integer.parseInt, so each value must stay distinct.
   * UNDEFINED is set only by the window-closing listener, never by a button.
   */
  private static final int UNDEFINED = -1;
  
  private static final int NEW_CALENDAR = 1;
  
  private static final int NEW_CARD = 2;
  
  private static final int OPEN_FILE = 0;
  
  private static final int WIZARD = 3;
  
  private static final int CANCEL = 4;
  
  /**
   * Starts at 0, the same value as OPEN_FILE; a button press or a frame close overwrites it before
   * show returns.
   */
  private int result = 0;
  
  private JFrame parent;
  
  private MyJDialog dialog;
  
  /**
   * Supplies the dark text colour for the choice buttons and the background of the bottom panel.
   */
  protected PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

  public StartupDialog(final JFrame frame)
  {
    parent = frame;
    configDialog();
  }
  
  /**
   * Builds a fresh dialog for each call, so no result carries over between calls.
   */
  public final static int showStartupDialog(final JFrame frame)
  {
    final StartupDialog dialog = new StartupDialog(frame);
    dialog.show();
    return dialog.getResult();
  }
  
  public void show()
  {
    dialog.show();
  }
  
  public int getResult()
  {
    return result;
  }
  
  private void configDialog()
  {
    dialog = MyJDialog.factoryMethod(parent);    
    
    dialog.setModal(true);
    dialog.setResizable(false);
    dialog.getRootPane().setWindowDecorationStyle(JRootPane.QUESTION_DIALOG);
    dialog.setTitle(Messages.getString("Application.OPEN_TITLE")); //$NON-NLS-1$
    final Container contentPane = dialog.getContentPane();
    
    contentPane.setLayout(new BorderLayout());
    // The contents are added before pack, so pack sizes the dialog to the buttons that were
    // actually created.
    contentPane.add(BorderLayout.CENTER, makeContents());
    
    dialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent winEvt)
      {
        // Only a close from the window frame reaches this listener; buttons dispose the dialog
        // directly, and that does not fire windowClosing.
        result = UNDEFINED;
      }
    });
    
    // pack runs first so the dialog has its final size before it is centred.
    dialog.pack();
    
    dialog.centerOnParent();
  }
  
  /**
   * Makes a flat, borderless button with its text under its icon; its two images load by file name
   * from the resource folder. The int action becomes the action command that ButtonListener
   * parses.
   */
  private JButton getButton(final String text, final String desc, final String icon, final String rollOverIcon, final int action)
  {
    final JButton button = new JButton();
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.setFocusPainted(false);
    
    button.setText(text);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    
    button.setForeground(us.getDarkColor());
    
    // Bold, 2 points larger than the button's default font size.
    button.setFont(button.getFont().deriveFont(Font.BOLD, button.getFont().getSize2D() + 2));    
    
    button.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), icon).getAbsolutePath()));
    button.setRolloverIcon(new ImageIcon(new File(UIItems.getResourceDir(), rollOverIcon).getAbsolutePath()));
    button.setRolloverEnabled(true);
    
    button.setActionCommand(String.valueOf(action));
    button.addActionListener(new ButtonListener());
    
    // A very large maximum size lets the horizontal BoxLayout stretch each button across the row
    // instead of keeping it at its preferred size.
    button.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    
    button.setAlignmentX((float)0.5);
    
    return button;
  }
  
  /**
   * Places the choice buttons in a transparent centre row over the two-band background and a
   * bottom bar under them. The bottom bar holds Quit on the right and, when a pricing URL exists,
   * a pricing link on the left.
   */
  private JPanel makeContents()
  {
    final JPanel root = new StartupDialogBackground();
    root.setLayout(new BorderLayout());
    
    final JPanel center = new JPanel();
    // The centre row is transparent so the bands painted by StartupDialogBackground show through
    // behind the buttons.
    center.setOpaque(false);
    center.setLayout(new BoxLayout(center, BoxLayout.X_AXIS));
    
    final JPanel bottom = new JPanel();
    bottom.setOpaque(true);
    bottom.setBackground(us.getLightestBgColor());
    bottom.setLayout(new BorderLayout());    
    bottom.setBorder(new EmptyBorder(8, 0, 8, 20));
    
    root.add(center, BorderLayout.CENTER);
    root.add(bottom, BorderLayout.SOUTH);
    
    JButton button;
    
    // The calendar and card buttons appear only when their features are supported; the wizard and
    // open buttons are always added after them.
    if (CalTemplate.supportsCalendars()) 
    {
      button = getButton(Messages.getString("Application.NEW_CAL"), 
                              Messages.getString("Application.NEW_TEXT"),
                              "new_calendar.png", "new_calendar_rollover.png", 
                              NEW_CALENDAR);
      
      center.add(button);
    }
    
    if (CardInfo.supportsCards()) 
    {
      button = getButton(Messages.getString("Application.NEW_CARD"), 
                    Messages.getString("Application.NEW_CARD_TEXT"),
                    "new_card.png", "new_card_rollover.png", 
                    NEW_CARD);
      
      center.add(button);
    }
    
    button = getButton(Messages.getString("Application.FastTrack"), 
                  Messages.getString("Application.FastTrack_TEXT"),
                  "fast_track.png", "fast_track_rollover.png", 
                  WIZARD);
    
    center.add(button);    
    
    
    button = getButton(Messages.getString("Application.OPEN_SAVED"), //$NON-NLS-1$
                  Messages.getString("Application.OPEN_TEXT"),         //$NON-NLS-1$
                  "open_saved.png", "open_saved_rollover.png", OPEN_FILE);
    
    center.add(button);
    
    
    // the bottom button panel
    //
    button = new JButton();
    
    button.setText(Messages.getString("Application.QUIT")); //$NON-NLS-1$
    // Quit goes through the same listener as the choice buttons, so it returns CANCEL (4) rather
    // than UNDEFINED.
    button.setActionCommand(String.valueOf(CANCEL));
    button.addActionListener(new ButtonListener());
    
    button.setAlignmentX((float)0.5);
    
    bottom.add(button, BorderLayout.EAST);
    
    final String pricingURL = PrivateLabelManager.getPricingInformationURL();
    // The pricing button opens the URL without closing the dialog or touching result, since it
    // uses its own action and not ButtonListener.
    if (pricingURL != null)
    {
      button = new JButton(new AbstractAction()
      {
        public void actionPerformed(final ActionEvent e)
        {
          Porting.getPorting().openURL(pricingURL);
        }
      });
      
      button.setText(Messages.getString("PRICE_INFO"));
      button.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "help.png").getAbsolutePath()));
      button.setAlignmentX((float)0.5);
      
      bottom.add(button, BorderLayout.WEST);
    }
    
    return root;
  }
  
  class ButtonListener implements ActionListener
  {
    public void actionPerformed(final ActionEvent e) 
    {
      // Every button given a ButtonListener has an action command made by String.valueOf, so this
      // parse gets a valid int.
      result = Integer.parseInt(e.getActionCommand());
      
      // Hiding and disposing the modal dialog lets the blocked show call return to
      // showStartupDialog.
      dialog.setVisible(false);
      dialog.dispose();
    }
  }

  /**
   * Fills the panel with a mid-colour top band and a light-colour lower band.
   */
  class StartupDialogBackground extends JPanel
  {
    protected PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

    private final Color topColor = us.getMidColor();
    private final Color bottomColor = us.getLightColor();
    
    public StartupDialogBackground()
    {
    }
    
    public void paintComponent(final Graphics g)
    {
      super.paintComponent(g);
      final Graphics2D g2 = (Graphics2D)g;
      
      final Color oldColor = g2.getColor();
      
      g2.setColor(topColor);
      // The top band's height is height / 3 + 18 with integer division; for a panel 300 high that
      // gives 118. The lower band then starts at 118 and is 2 * 100 = 200 high.
      g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight() / 3 + 9 * 2));
      
      g2.setColor(bottomColor);
      g2.fill(new Rectangle2D.Double(0, getHeight() / 3 + 9 * 2, getWidth(), 2 * (getHeight() / 3)));
      
      g2.setColor(oldColor);
    }
  }  
}
