/*
 * Holds the canvas grid settings in static fields shared by every caller, lets the user edit them
 * in a dialog, and uses them to paint a dashed grid and to place rectangles. The dialog loads
 * fGridValue, fGridState and fSnapToGrid into its controls when built and writes them back only
 * when OK is pressed, so later DrawGrid and SnapToGrid calls anywhere see the new values. The
 * static setters and getters change the same flags without opening the dialog. Both DrawGrid and
 * SnapToGrid need fGridValue above zero, which the spinner's minimum of 4 keeps for values set
 * through the dialog.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

public class GridDialog extends BaseDialog{

  JButton CancelButton = JFactory.newJButton();
  JButton OkButton = JFactory.newJButton();
  JRadioButton GridOn = JFactory.newJRadioButton(Messages.getString("GridDialog.ON"));
  JRadioButton GridOff = JFactory.newJRadioButton(Messages.getString("GridDialog.OFF"));
  JSpinner jSpinner1 = JFactory.newJSpinner();
  JRadioButton SnapRadio = JFactory.newJRadioButton(Messages.getString("GridDialog.ON"));
  JRadioButton DontSnapRadio = JFactory.newJRadioButton(Messages.getString("GridDialog.OFF"));

  JLabel DPIInfo = JFactory.newJLabel();

  /**
   * Fetched once, when the class loads; DrawGrid takes its line and frame colors from these
   * settings.
   */
  protected static PortingUI.UISettings us=Porting.getPortingUI().getUISettings();

  public static final boolean kGridOn = true;
  public static final boolean kSnapToGrid = true;

  /**
   * Pixel spacing of grid lines and the snapping step. At 0 the DrawGrid loops would never advance
   * and SnapToGrid would divide by zero.
   */
  public static int fGridValue = 36;
  public static boolean fGridState = false;
  public static boolean fSnapToGrid = false;

  /**
   * Inset in pixels of the warning frame on every side of the grid area.
   */
  static final int kDangerZone=18;

  /**
   * Each group lets only one button of its on/off pair be selected at a time.
   */
  ButtonGroup fState = new ButtonGroup();
  ButtonGroup fSnap = new ButtonGroup();

  public GridDialog(JFrame parent) {
    super(parent);
    // Build errors are logged and swallowed, so the caller still gets a dialog object.
    try {
      initComponents();
    }
    catch (Exception ex) {
        Debug.debug(ex);
    }
  }

  public void initComponents() throws Exception {
    // Main Panel
    JPanel bgP = JFactory.newJPanel();
    bgP.setOpaque(true);
    bgP.setBackground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
    getContentPane().add(bgP);

    // Holder panel
    JPanel mainPanel = JFactory.newJPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
    mainPanel.setOpaque(false);
    bgP.add(mainPanel);

    // Top part
    JPanel topPanel = JFactory.newJPanel();
    topPanel.setLayout(new GridLayout(0, 1, 5, 5));
    topPanel.setOpaque(false);

    // Distance value
    JPanel distancePanel = JFactory.newJPanel();
    distancePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    JLabel distanceLabel = JFactory.newJLabel(Messages.getString("GridDialog.DISTANCE"));
      distanceLabel.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    distancePanel.add(distanceLabel);
    distancePanel.add(jSpinner1);
    distancePanel.setOpaque(false);
    topPanel.add(distancePanel);
      JLabel infoTextLabel = JFactory.newJLabel(Messages.getString("GridDialog.INFO_TEXT"));
      infoTextLabel.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
      topPanel.add(infoTextLabel);

    // Grid yes/No + snap
    JPanel radiosPanel = JFactory.newJPanel();
    radiosPanel.setLayout(new GridLayout(2,0,5,5));
    JLabel showGridLabel = JFactory.newJLabel(Messages.getString("GridDialog.SHOW_GRID"));
    showGridLabel.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    radiosPanel.add(showGridLabel);
    radiosPanel.add(GridOn);
    radiosPanel.add(GridOff);
    radiosPanel.setOpaque(false);
    JLabel snapToGridLabel = JFactory.newJLabel(Messages.getString("GridDialog.SNAP_TO_GRID"));
    snapToGridLabel.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    radiosPanel.add(snapToGridLabel);
    radiosPanel.add(SnapRadio);
    radiosPanel.add(DontSnapRadio);
    topPanel.add(radiosPanel);

    mainPanel.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(topPanel, BorderFactory.createEtchedBorder()), 5));

    JPanel buttonsPart = JFactory.newJPanel();
    mainPanel.add(buttonsPart);
    JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"),
      new ActionListener() {
      public void actionPerformed(ActionEvent e) {
              CancelButtonActionPerformed(e);
      }
    });

    JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"),
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
              OkButtonActionPerformed(e);
        }
    });

    // Buttons placement: platform 1 puts Cancel before OK
    	if (Porting.getPorting().getPlatform()==1) {
      buttonsPart.add(CancelButton);
      buttonsPart.add(OkButton);
    } else {
      buttonsPart.add(OkButton);
      buttonsPart.add(CancelButton);
    }

    // The spinner allows 4 to 144 pixels in steps of 1, starting at the stored value;
    // SpinnerNumberModel throws IllegalArgumentException for a starting value outside that range,
    // which the constructor's catch logs.
    Integer value = new Integer(fGridValue);
    Integer min = new Integer(4);
    Integer max = new Integer(144);
    Integer step = new Integer(1);
    jSpinner1.setModel(new SpinnerNumberModel(value, min, max, step));
    jSpinner1.setOpaque(false);

    // On off
    fState.add(GridOn);
    fState.add(GridOff);
    // Selecting one button with the flag and its partner with the negated flag shows the stored
    // state; fGridState false selects GridOff.
    GridOn.setSelected(fGridState);
    GridOn.setOpaque(false);
    GridOn.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    GridOff.setSelected(!fGridState);
    GridOff.setOpaque(false);
    GridOff.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    // Snap / non snap
    fSnap.add(SnapRadio);
    fSnap.add(DontSnapRadio);
    SnapRadio.setSelected(fSnapToGrid);
    SnapRadio.setOpaque(false);
    SnapRadio.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    DontSnapRadio.setSelected(!fSnapToGrid);
    DontSnapRadio.setOpaque(false);
    DontSnapRadio.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());

    // Title & Size
    SetDialogInfo(Messages.getString("GridDialog.TITLE"), true);

    // Location - center on screen
    pack();
    SwingTools.centerOnScreen(this, 10);
  }

  @Override
  public void OkButtonActionPerformed(ActionEvent e) {
    // Only this path copies the controls back into the statics; a spinner value of 48 makes both
    // the grid spacing and the snap step 48 pixels.
    fGridState = GridOn.isSelected();
    fGridValue = ((SpinnerNumberModel)jSpinner1.getModel()).getNumber().intValue();
    fSnapToGrid = SnapRadio.isSelected();
    super.OkButtonActionPerformed(null);
    }

  public static final void SetGridState(boolean state) {
    fGridState = state;
    }

  public static final boolean GetGridState() {
    return fGridState;
    }

  public static final void SetSnapToGrid(boolean state) {
    fSnapToGrid = state;
    }

  public static final boolean GetSnapToGrid() {
    return fSnapToGrid;
    }

  /**
   * Paints nothing while the grid is off. Lines start at fGridValue and stop before the far edge:
   * width 100 with spacing 36 gives vertical lines at x=36 and x=72. The caller's stroke is saved
   * and restored so later painting is not dashed; g must be a Graphics2D for the casts.
   */
  public static final void DrawGrid(Graphics g, Dimension d) {
    if (fGridState) {
      g.setColor(us.getMidColor());
      // 5 pixels drawn, 5 skipped; grid lines start 15 pixels into this pattern and the frame 5
      // pixels in.
      float[] dashPattern = new float[] { 5.0f };
      Stroke svStroke = ((Graphics2D)g).getStroke();
      Stroke s = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER, 10.0f, dashPattern, 15.0f);
      ((Graphics2D)g).setStroke(s);
      for(int i=fGridValue; i<d.width; i+=fGridValue) {
        g.drawLine(i, 0, i, d.height);
      }
      for(int i=fGridValue; i<d.height; i+=fGridValue) {
        g.drawLine(0, i, d.width, i);
      }

      // The frame is the area inset by kDangerZone on each side: a 400x300 area gets a rectangle
      // at (18,18) sized 364x264.
      if (PrivateLabelManager.drawWarningFrame()) {
        Rectangle inside = new Rectangle(d);
        inside.grow(-kDangerZone, -kDangerZone);
        g.setColor(us.getMediumGrayColor());
        s = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
          BasicStroke.JOIN_MITER, 10.0f, dashPattern, 5.0f);
        ((Graphics2D)g).setStroke(s);
        Rectangle zone = new Rectangle(d);
        zone.grow(-kDangerZone, -kDangerZone);
        g.drawRect(zone.x, zone.y, zone.width, zone.height);
      }

      ((Graphics2D)g).setStroke(svStroke);
      }
    }

  /**
   * Without bounds, this either snaps or returns the rectangle's origin unchanged.
   */
  public static final Point SnapToGrid(Rectangle current) {
    return SnapToGrid(current, null, 0);
  }

  /**
   * Snapping rounds each coordinate to the nearest multiple of fGridValue, halves going up: with
   * 36, x=50 gives 36 and x=54 gives 72. Integer division truncates toward zero, so x=-30 gives 0.
   * Without snapping, only the width and height of bounds are used to nudge each axis.
   */
  public static final Point SnapToGrid(Rectangle current, Rectangle bounds, int bleed) {
    int x = current.x;
    int y = current.y;
    if (fSnapToGrid)
      return new Point(((x+fGridValue/2)/fGridValue)*fGridValue, ((y+fGridValue/2)/fGridValue)*fGridValue);
    else {
      // Keep it from touching the bounds (9 pixel margin), if a bounds object is passed in
      if (bounds != null) {
        // With bounds width 500 and rectangle width 55: x from -1 to -8 becomes -9, and x from 0
        // to 8 becomes 9. A right end of 505 (past the edge by under 9) shifts x right by 9, so
        // 450 becomes 459. A right end of 495, or of 509 or more, shifts x left by 9, so 440
        // becomes 431.
        if (x<0)
          x=Math.min(-9,x);
        else if (x<9)
          x=9;
        else if (((current.x+current.width) > bounds.width) && ((current.x+current.width)<bounds.width+9)) {
          int lp=Math.max(current.x+current.width,bounds.width+9);
          x=x+(lp-bounds.width);
        }
        else if ((current.x+current.width) > (bounds.width-9)) {
          int lp=Math.min(current.x+current.width,bounds.width-9);
          x=x+(lp-bounds.width);
        }
        // The vertical axis follows the same rules using y, height and bounds.height.
        if (y<0)
          y=Math.min(-9,y);
        else if (y<9)
          y=9;
        else if (((current.y+current.height) > bounds.height) && ((current.y+current.height)<bounds.height+9)) {
          int bp=Math.max(current.y+current.height,bounds.height+9);
          y=y+(bp-bounds.height);
        }
        else if ((current.y+current.height) > (bounds.height-9)) {
          int bp=Math.min(current.y+current.height,bounds.height-9);
          y=y+(bp-bounds.height);
        }
      }
      return new Point(x,y);
      }
    }
  }
