/*
 * Builds a Swing dialog that edits a drawable item's settings. These are its frame (none, a width
 * of 1, 2, 4 or 8, or a custom width, plus a color), its background fill and fill color, its
 * location rectangle, its rotation in degrees, and its corner rounding as a slider percentage.
 * Each constructor passes its arguments to SettingDialogInit, which calls initComponents. That
 * method lays out the panels, wires the listeners, copies the caller's values into the f-prefixed
 * fields and shows them in the radio buttons, text fields and slider. Pressing OK reads the
 * controls back into those fields and sets fStatus to 1, and the caller then reads the results
 * through getters such as GetFrameWidth, GetRotation and GetNewLocation. Key listeners strip
 * non-digit characters from the numeric fields, and a custom border on the slider panel draws a
 * live preview of the rounded corner.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.ColorSample;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.MyJWrapper;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.Utils;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SettingDialog extends BaseDialog {

	/**
	 * Shared by every instance; its darkest gray is the starting frame and fill color and the pen
	 * for the corner preview.
	 */
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	JButton BackgroundColor = JFactory.newJButton();
	JButton CancelButton = JFactory.newJButton();
	JButton FrameColor = JFactory.newJButton();
	JButton OkButton = JFactory.newJButton();
	JLabel DPIInfo = JFactory.newJLabel();
	ColorSample frameColorPanel = new ColorSample();
	ColorSample backgroundColorPanel = new ColorSample();
	JPanel roundFramePanel = JFactory.newJPanel();
	JRadioButton Fill = JFactory.newJRadioButton();
	JRadioButton Frame1 = JFactory.newJRadioButton("1");
	JRadioButton Frame2 = JFactory.newJRadioButton("2");
	JRadioButton Frame4 = JFactory.newJRadioButton("4");
	JRadioButton Frame8 = JFactory.newJRadioButton("8");
	JRadioButton FrameOther = JFactory.newJRadioButton();
	JRadioButton NoFill = JFactory.newJRadioButton();
	JRadioButton NoFrame = JFactory.newJRadioButton();
	/**
	 * Holds the corner rounding as a percentage of the longer side of the location; initComponents
	 * and GetCornerDegree convert between this percentage and pixels.
	 */
	JSlider jCornerAngleSlider = JFactory.newJSlider();

	JTextField DegreesField = JFactory.newJTextField();
	JTextField FieldCustom = JFactory.newJTextField();
	JTextField HeightLocation = JFactory.newJTextField();
	JTextField LeftLocation = JFactory.newJTextField();
	JTextField TopLocation = JFactory.newJTextField();
	JTextField WidthLocation = JFactory.newJTextField();



	/**
	 * Each group makes its radio buttons mutually exclusive; the members are added in
	 * initComponents after the GUI is built.
	 */
	ButtonGroup fFrameGroup = new ButtonGroup();
	ButtonGroup fFillGroup = new ButtonGroup();

	/**
	 * Whether the frame controls are enabled; when false, OK leaves fHasFrame and fFrameWidth as
	 * they were passed in.
	 */
	boolean fCanHaveFrame;
	boolean fHasFrame;
	int fFrameWidth;
	/**
	 * Stays the default gray unless the caller says there is a frame, so a frameColor passed with
	 * hasFrame false is ignored.
	 */
	Color fFrameColor = us.getDarkestGrayColor();

	boolean fCanHaveFill;
	boolean fHasFill;
	/**
	 * Replaced by the caller's fillColor only when hasFill is true, in the same way as the frame
	 * color.
	 */
	Color fFillColor = us.getDarkestGrayColor();

	/**
	 * A copy of the caller's rectangle, made in initComponents; OK updates it in place and
	 * GetNewLocation returns this same object.
	 */
	Rectangle fLocation;

	boolean fCanRotate;
	/**
	 * Whole degrees; the value is converted from radians on the way in and back to radians in
	 * GetRotation.
	 */
	int fRotation;

	/**
	 * Stays 3 until OK finishes all its parsing, then becomes 1; Cancel does not change it.
	 */
	int fStatus = 3;


	/**
	 * Frame-and-rotation form: frame allowed, fill disabled with white as its unused color,
	 * rotation enabled.
	 */
	public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean hasFrame,
						 int frameWidth, int frameCorner, Color frameColor, 
						 Rectangle location,
						 double rotation) {
		super(frame);
		SettingDialogInit(frame, theDrawabale, true, hasFrame, frameWidth, frameCorner, frameColor,
						  false, false, Color.white, 
						  location,
						  true, rotation);
	}

	/**
	 * Frame-and-fill form, with rotation disabled and a rotation of 0.
	 */
	public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean hasFrame,
						 int frameWidth, int frameCorner, Color frameColor, 
						 boolean hasFill, Color fillColor, Rectangle location) {
		super(frame);
		SettingDialogInit(frame, theDrawabale, true, hasFrame, frameWidth, frameCorner, frameColor,
						  true, hasFill, fillColor, 
						  location,
						  false, 0);
	}

	/**
	 * Like the frame-and-fill form, but the caller decides whether the frame and fill controls are
	 * enabled.
	 */
	public SettingDialog(JFrame frame, Drawabale theDrawabale,
						 boolean canHaveFrame, boolean hasFrame,
						 int frameWidth, int frameCorner, Color frameColor, 
						 boolean canHaveFill, boolean hasFill, Color fillColor,
						 Rectangle location) {
		super(frame);
		SettingDialogInit(frame, theDrawabale, canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor,
						  canHaveFill, hasFill, fillColor, 
						  location,
						  false, 0);
	}

	/**
	 * Full form; every other constructor calls the same initializer and passes fixed values for
	 * the settings it omits.
	 */
	public SettingDialog(JFrame frame, Drawabale theDrawabale,
						 boolean canHaveFrame, boolean hasFrame,
						 int frameWidth, int frameCorner, Color frameColor, 
						 boolean canHaveFill, boolean hasFill, Color fillColor,
						 Rectangle location,
						 boolean canRotate, double rotation) {
		super(frame);
		SettingDialogInit(frame, theDrawabale, canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor,
						  canHaveFill, hasFill, fillColor, 
						  location,
						  canRotate, rotation);
	}

	/**
	 * Any exception from building the UI is logged and shown in an Alert instead of leaving the
	 * constructor, so the dialog can exist only partly built; for example, a location whose width
	 * and height are both 0 throws in the slider setup.
	 */
	public void SettingDialogInit(JFrame frame, Drawabale theDrawabale,
								  boolean canHaveFrame, boolean hasFrame,
								  int frameWidth, int frameCorner, Color frameColor, 
								  boolean canHaveFill, boolean hasFill, Color fillColor,
								  Rectangle location,
								  boolean canRotate, double rotation) {
		try {
			initComponents(theDrawabale,
						   canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor,
						   canHaveFill, hasFill, fillColor,
						   location,
						   canRotate, rotation);
		} catch (Exception e) {
			Debug.debug(e);
			Alert errorAlert = new Alert(frame, e.getMessage());
			errorAlert.show();
		}
	}

	public void initComponents(final Drawabale theDrawabale,
							   boolean canHaveFrame, boolean hasFrame,
							   int frameWidth, int frameCorner, Color frameColor, 
							   boolean canHaveFill, boolean hasFill, Color fillColor,
							   Rectangle location,
							   boolean canRotate, double rotation) throws Exception {
		// The placeholder texts set here are overwritten below from the caller's values, except
		// FieldCustom, which keeps 16 unless the frame width is a custom value.
		jCornerAngleSlider.setMajorTickSpacing(10);
		jCornerAngleSlider.setSize(new Dimension(150, 30));
		jCornerAngleSlider.setValue(0);
		FrameOther.setText(Messages.getString("SettingDialog.OTHER"));
		FieldCustom.setText("16");
		FrameColor.setText(Messages.getString("SettingDialog.COLOR"));
		CancelButton.setText(Messages.getString("CAL_CANCEL"));
		OkButton.setText(Messages.getString("CAL_OKAY"));
		TopLocation.setText("16");
		LeftLocation.setText("16");
		WidthLocation.setText("16");
		HeightLocation.setText("16");
		FieldCustom.setColumns(3);
		DegreesField.setColumns(3);
		WidthLocation.setColumns(3);
		TopLocation.setColumns(3);
		LeftLocation.setColumns(3);
		HeightLocation.setColumns(3);
		DegreesField.setText("0");
		NoFrame.setText(Messages.getString("SettingDialog.NO_FRAME"));
		NoFill.setText(Messages.getString("SettingDialog.NO_BACKGROUND"));
		Fill.setText(Messages.getString("SettingDialog.FILL_BCAKGROUND"));
		BackgroundColor.setText(Messages.getString("SettingDialog.COLOR"));
		DPIInfo.setHorizontalAlignment(SwingConstants.CENTER);
		DPIInfo.setHorizontalTextPosition(SwingConstants.CENTER);

		// Layout:
		//        root_panel: main_panel in the center, OK / Cancel buttons at the bottom
		//        main_panel
		//            top_panel: frame settings (sub_panel), location (sub_panel1)
		//            bottom_panel: fill (sub_panel2), rotation (sub_panel3), rounded corner slider

		JPanel root_panel = JFactory.newJPanel();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(5,5));
		root_panel.setLayout(new BorderLayout(5,5));
		container.add("Center", root_panel);
		root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);;
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		root_panel.add("South", panel);

		// These locals are the buttons actually placed in the button row, and they get their own
		// listeners; the fields with the same names, reached later through this, also get
		// listeners but are not added to any panel in this method.
		JButton OkButton = JFactory.newJButton(Messages.getString("SettingDialog.CAL_OKAY"));
		JButton CancelButton = JFactory.newJButton(Messages.getString("SettingDialog.CAL_CANCEL"));

		// Platform 1 gets Cancel before OK; every other platform gets OK first.
		if(Porting.getPorting().getPlatform()==1){
			panel.add(CancelButton);
			panel.add(OkButton);
		}else{
			panel.add(OkButton);
			panel.add(CancelButton);
		}

		OkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});

		// Main panel
		JPanel main_panel = JFactory.newJPanel();
		main_panel.setLayout(new GridLayout2(0,1,5,5));
		root_panel.add("Center", main_panel);
		// Main panel::top_panel
		JPanel top_panel = JFactory.newJPanel();
		top_panel.setLayout (new GridLayout2(0, 2, 10, 10));

		// Main panel::top_panel::label
		top_panel.add(JFactory.newJLabel(Messages.getString("SettingDialog.FRAME_WITH"),
										 SwingConstants.LEFT));
		top_panel.add(JFactory.newJLabel(Messages.getString("SettingDialog.LOCATION"),
										 SwingConstants.LEFT));
		main_panel.add (top_panel);
		// sub_panel: frame radio buttons / frame color
		JPanel sub_panel = JFactory.newJPanel();
		sub_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
															   BorderFactory.createEmptyBorder(5 ,5, 5, 5)));
		sub_panel.setLayout(new GridLayout2 (0, 2, 5, 5));
		top_panel.add(sub_panel);
		// Main panel::top_panel::sub_panel::left_panel

		JPanel left_panel = JFactory.newJPanel();
		left_panel.setLayout (new GridLayout2(0, 2, 5,5));
		sub_panel.add (left_panel);
		// The radio buttons are added in the order None, 4, 1, 8, 2; neither the button group nor
		// the OK handling depends on this visual order.
		left_panel.add (NoFrame);
		left_panel.add (Frame4);
		left_panel.add (Frame1);
		left_panel.add (Frame8);
		left_panel.add (Frame2);

		JPanel p = JFactory.newJPanel();
		p.setLayout (new GridLayout2(0,2,5,5));
		left_panel.add (p);
		p.add (FrameOther);
		
		p.add(FieldCustom);

		// Main panel::top_panel::sub_panel::right_panel
		JPanel left_panel1 = JFactory.newJPanel();
		left_panel1.setLayout(new GridLayout2 (0, 1, 5, 5));
		sub_panel.add(left_panel1);
		
		left_panel1.add(MyJWrapper.wrap(frameColorPanel));
		left_panel1.add (MyJWrapper.wrap(FrameColor));

		// sub_panel1: Location
		JPanel sub_panel1 = JFactory.newJPanel();
		sub_panel1.setBorder (BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
																 BorderFactory.createEmptyBorder(5 ,5, 5, 5)));
		sub_panel1.setLayout (new GridLayout2(0, 4, 5, 5));
		top_panel.add (sub_panel1);

		sub_panel1.add(JFactory.newJLabel(Messages.getString("SettingDialog.TOP"),
										  SwingConstants.LEFT));
		sub_panel1.add(MyJWrapper.wrap(TopLocation));
		sub_panel1.add(JFactory.newJLabel(Messages.getString("SettingDialog.LEFT"),
										  SwingConstants.LEFT));
		sub_panel1.add(MyJWrapper.wrap(LeftLocation));
		sub_panel1.add(JFactory.newJLabel(Messages.getString("SettingDialog.WIDTH"),
										  SwingConstants.LEFT));
		sub_panel1.add(MyJWrapper.wrap(WidthLocation));
		sub_panel1.add(JFactory.newJLabel(Messages.getString("SettingDialog.HEIGHT"),
										  SwingConstants.LEFT));
		sub_panel1.add(MyJWrapper.wrap(HeightLocation));

		//bottom panel
		JPanel bottom_panel = JFactory.newJPanel();
		bottom_panel.setLayout (new GridLayout2(0, 3, 10, 10));
		main_panel.add(bottom_panel);

		bottom_panel.add(JFactory.newJLabel(Messages.getString("SettingDialog.BG_COLOR"),
											SwingConstants.LEFT));
		bottom_panel.add(JFactory.newJLabel(Messages.getString("SettingDialog.ROTATION"),
											SwingConstants.LEFT));
		bottom_panel.add(JFactory.newJLabel(Messages.getString("SettingDialog.ROUNDED_CORNER"),
											SwingConstants.LEFT));

		// sub_panel2: fill radio buttons / background color
		JPanel sub_panel2 = JFactory.newJPanel();
		sub_panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
																BorderFactory.createEmptyBorder(5 ,5, 5, 5)));
		sub_panel2.setLayout(new GridLayout2 (0, 2, 5, 5));
		bottom_panel.add (sub_panel2);

		sub_panel2.add (NoFill);
		sub_panel2.add (MyJWrapper.wrap(backgroundColorPanel));

		sub_panel2.add (Fill);
		sub_panel2.add (MyJWrapper.wrap(BackgroundColor));

		// sub_panel3: rotation
		JPanel sub_panel3 = JFactory.newJPanel();
		sub_panel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
																BorderFactory.createEmptyBorder(5 ,5, 5, 5)));
		sub_panel3.setLayout(new GridLayout2 (0, 2, 5, 5));
		bottom_panel.add (sub_panel3);
		sub_panel3.add (MyJWrapper.wrap(DegreesField));
		sub_panel3.add (JFactory.newJLabel(Messages.getString("SettingDialog.DEGREES"),
										   SwingConstants.LEFT));

		// Rounded corner slider
		roundFramePanel.setBorder(null);
		roundFramePanel.setLayout(new GridLayout2(0,1,15,15));
		bottom_panel.add(roundFramePanel);

		// The wrapper is made transparent so the slider sits on the panel whose border draws the
		// preview.
		JComponent jc = MyJWrapper.wrap(jCornerAngleSlider);
		jc.setOpaque(false);
		roundFramePanel.add(SwingTools.wrapWithBorder(jc,
													  BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// Each slider change repaints roundFramePanel, so its border redraws the preview at the
		// new value.
		this.jCornerAngleSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged (javax.swing.event.ChangeEvent e) {
				jCornerAngleSliderStateChanged (e);
			}
		});
		this.jCornerAngleSlider.addPropertyChangeListener (new java.beans.PropertyChangeListener() {
			public void propertyChange (java.beans.PropertyChangeEvent e) {
				jCornerAngleSliderPropertyChange (e);
			}
		});

		// The color choosers open on mouse release rather than on action events, and each handler
		// also checks its can-have flag before opening.
		FrameColor.addMouseListener (new java.awt.event.MouseAdapter() {
			public void mouseReleased (java.awt.event.MouseEvent e) {
				FrameColorMouseReleased (e);
			}
		});
		this.OkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		this.CancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		// After every key release, each numeric field has its text filtered through FilterChars.
		TopLocation.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				TopLocationKeyReleased(e);
			}
		});
		LeftLocation.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				LeftLocationKeyReleased(e);
			}
		});
		WidthLocation.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				WidthLocationKeyReleased(e);
			}
		});
		HeightLocation.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				HeightLocationKeyReleased(e);
			}
		});
		DegreesField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				DegreesFieldKeyReleased(e);
			}
		});
		BackgroundColor.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				BackgroundColorMouseReleased(e);
			}
		});

		//end of GUI

		// Initialize
		fCanHaveFrame = canHaveFrame;
		// State is copied only after the GUI is built; the radio selection below reads these
		// fields.
		fHasFrame = hasFrame;
		fFrameWidth = frameWidth;
		if (hasFrame) {
			fFrameColor = frameColor;
		}
		fCanHaveFill = canHaveFill;
		fHasFill = hasFill;
		if (fHasFill) {
			fFillColor = fillColor;
		}
		// Because this is a copy, the caller's rectangle is untouched; the edited rectangle is
		// reached through GetNewLocation.
		fLocation = new Rectangle(location);
		fCanRotate = canRotate;
		// Stored as whole degrees, so a fractional angle comes back from GetRotation only to the
		// nearest whole degree.
		fRotation = Utils.Radian2Degree(rotation);

		fFrameGroup.add(NoFrame);
		fFrameGroup.add(Frame1);
		fFrameGroup.add(Frame2);
		fFrameGroup.add(Frame4);
		fFrameGroup.add(Frame8);
		fFrameGroup.add(FrameOther);

		// Can have Frame?
		if (!fCanHaveFrame) {
			// With frames disallowed, every frame control is disabled and None is selected,
			// whatever hasFrame says.
			NoFrame.setEnabled(false);
			Frame1.setEnabled(false);
			Frame2.setEnabled(false);
			Frame4.setEnabled(false);
			Frame8.setEnabled(false);
			FrameOther.setEnabled(false);
			FieldCustom.setEnabled(false);
			FrameColor.setEnabled(false);
			NoFrame.setSelected(true);
		} else {
			if (!fHasFrame) {
				NoFrame.setSelected(true);
			} else {
				// Widths 1, 2, 4 and 8 map to their own radio buttons; any other width, for
				// example 3 or 0, selects Other and writes the number into FieldCustom.
				if (fFrameWidth==1) {
					Frame1.setSelected(true);
				} else if (fFrameWidth==2) {
					Frame2.setSelected(true);
				} else if (fFrameWidth==4) {
					Frame4.setSelected(true);
				} else if (fFrameWidth==8) {
					Frame8.setSelected(true);
				} else {
					FrameOther.setSelected(true);
					FieldCustom.setText(Utils.Num2String(fFrameWidth));
				}
			}
			// Initialize fFrameColor
			frameColorPanel.setColor(fFrameColor);
		}

		fFillGroup.add(NoFill);
		fFillGroup.add(Fill);
		// Can have Fill?
		if (!fCanHaveFill) {
			// When fill is disallowed, No background is selected and backgroundColorPanel is never
			// given a color.
			NoFill.setEnabled(false);
			Fill.setEnabled(false);
			BackgroundColor.setEnabled(false);
			NoFill.setSelected(true);
		} else {
			if (fHasFill) {
				Fill.setSelected(true);
			} else {
				NoFill.setSelected(true);
			}
			// Initialize fFillColor
			backgroundColorPanel.setColor(fFillColor);
		}

		// Can Rotate?
		if (!fCanRotate) {
			// The rotation field stays visible but cannot be edited, and OK then keeps fRotation
			// as it was passed in.
			DegreesField.setEnabled(false);
		}
		DegreesField.setText(Utils.Num2String(fRotation));

		// Initialize Edit Fields
		TopLocation.setText(Utils.Num2String(fLocation.y));
		LeftLocation.setText(Utils.Num2String(fLocation.x));
		HeightLocation.setText(Utils.Num2String(fLocation.height));
		WidthLocation.setText(Utils.Num2String(fLocation.width));
		int dpi;
		// The DPI line appears only when the drawable reports a positive DPI; that value fills the
		// message's placeholder.
		if ((dpi = theDrawabale.GetDPI()) > 0) {
			root_panel.add("North", DPIInfo);
			String[] DPI = { Utils.Num2String(dpi)};
			DPIInfo.setText(Messages.getString("SettingDialog.IMAGE_DPI",
											   DPI));
		}
		// Stores the corner as a percentage of the longer side; for example, a corner of 20 on a
		// 100 x 50 location gives 20*100/100 = 20. Integer division truncates, and a location
		// whose width and height are both 0 throws here.
		jCornerAngleSlider.setValue(frameCorner*100/Math.max(fLocation.width, fLocation.height));
		// The border draws a preview of the rounded corner
		roundFramePanel.setBorder(new javax.swing.border.Border() {
			public Insets getBorderInsets(Component c) {
				return new Insets(1, 1, 1, 1);
			}
			public boolean isBorderOpaque() {
			    return false;
			}
			public void paintBorder(Component c, Graphics g, int x, int y,int width, int height) {
				DrawCornerSample(c, g, x, y, width, height);
			}
		});

		// pack comes after the DPI label and border are added, so the computed size includes them.
		SetDialogInfo(Messages.getString("SettingDialog.TITLE"), true);
		pack();
		SwingTools.centerOnScreen(this, 10);
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonActionPerformed(e);
	}

	public void OkButtonActionPerformed(ActionEvent e) {
		// When frames are disallowed, the frame state from the constructor is kept.
		if (fCanHaveFrame) {
			if (NoFrame.isSelected()) {
				fHasFrame = false;
			} else {
				fHasFrame = true;
				if (Frame1.isSelected()) {
					fFrameWidth = 1;
				} else if (Frame2.isSelected()) {
					fFrameWidth = 2;
				} else if (Frame4.isSelected()) {
					fFrameWidth = 4;
				} else if (Frame8.isSelected()) {
					fFrameWidth = 8;
				} else {
					// from "Other"
					try {
						// A non-numeric custom width is logged, fStatus stays 3 and the dialog
						// stays open.
						fFrameWidth = (new Integer (FieldCustom.getText()));
					} catch (Exception e2) {
						Debug.debug(e2);
						return;
					}
				}
			}
		}
		// Fill can only become true when fill was allowed.
		fHasFill = (fCanHaveFill && Fill.isSelected());
		if (fCanRotate) {
			// An empty or non-numeric rotation or location field throws NumberFormatException out
			// of this handler and leaves fStatus at 3, even though the frame and fill fields may
			// already have changed.
			fRotation = (new Integer(DegreesField.getText()));
		}
		// Width and height are raised to at least 2, so a typed width of 0 or 1 becomes 2; left
		// and top are taken as typed.
		fLocation.setBounds((new Integer(LeftLocation.getText())).intValue(),
							(new Integer(TopLocation.getText())).intValue(),
							Math.max((new Integer(WidthLocation.getText())).intValue(), 2),
							Math.max((new Integer(HeightLocation.getText())).intValue(), 2));
		// fStatus is set only after all parsing has succeeded, so a value of 1 means every result
		// getter is current.
		fStatus = 1;
		super.OkButtonActionPerformed(e);
	}

	/**
	 * Opens a color chooser that starts from the current frame color; a null result, as from
	 * Cancel, keeps the old color.
	 */
	public void FrameColorMouseReleased(MouseEvent e) {
		if (!fCanHaveFrame) return;
		Color c = JColorChooser.showDialog(
							this,
							Messages.getString("SettingDialog.CHOOSE_FRAME_COLOR"),
							fFrameColor);
		if (c!=null) {
			fFrameColor  = c;
			frameColorPanel.setColor(fFrameColor);
			frameColorPanel.repaint();
		}
	}

	/**
	 * Picking a background color also selects Fill, so choosing a color means using it.
	 */
	public void BackgroundColorMouseReleased(MouseEvent e) {
		if (fCanHaveFill) {
			Color c = JColorChooser.showDialog(
								this,
								Messages.getString("SettingDialog.CHOOSE_BG_COLOR"),
								fFillColor);
			if (c!=null) {
				fFillColor = c;
				backgroundColorPanel.setColor(fFillColor);
				Fill.setSelected(true);
				backgroundColorPanel.repaint();
			}
		}
	}

	public boolean HasFrame() {
		return fHasFrame;
	}

	/**
	 * Returns 0 when there is no frame, whatever width is stored.
	 */
	public int GetFrameWidth() {
		return HasFrame()?fFrameWidth:0;
	}

	public Color GetFrameColor() {
		return fFrameColor;
	}

	public boolean HasFill() {
		return fHasFill;
	}

	public Color GetFillColor() {
		return fFillColor;
	}

	public boolean CanRotate() {
		return fCanRotate;
	}

	/**
	 * Get the angle of rotation in radians
	 * @return The angle of rotation in radians
	 */
	public double GetRotation() {
		// Since only whole degrees are stored, the result is always a whole number of degrees
		// expressed in radians.
		return Utils.Degree2Radian(fRotation);
	}

	public Rectangle GetNewLocation() {
		return fLocation;
	}

	public int GetStatus() {
		return fStatus;
	}

	/**
	 * Reverses the slider mapping using the current width and height text fields rather than
	 * fLocation, so it reflects sizes that are typed but not yet confirmed with OK. For example, a
	 * corner of 7 on a 30 x 20 location sets the slider to 700/30 = 23, and this method then
	 * returns 23*30/100 = 6. Fields that don't parse throw NumberFormatException.
	 */
	public int GetCornerDegree() {
		int width = (new Integer(WidthLocation.getText())).intValue(),
			height = (new Integer(HeightLocation.getText())).intValue();
		return (jCornerAngleSlider.getValue()*Math.max(width, height)/100);
	}

	/**
	 * Runs after the key has already changed the text. If the key code is not 0 to 9 on the main
	 * keys or the numeric keypad, the last
	 * occurrence of the typed character is removed. Keys whose character is not in the text, such
	 * as Backspace or the arrows, leave it unchanged. The caret keeps its place, clamped to the
	 * new length. For example, "12a" with the caret at 3 becomes "12" with the caret at 2.
	 */
	public void FilterChars(JTextField field, int code, char ch) {
		if ((code<KeyEvent.VK_0 || code>KeyEvent.VK_9)
			&& (code<KeyEvent.VK_NUMPAD0 || code>KeyEvent.VK_NUMPAD9)) {
			// Remove the last occurrence of the typed character
			char ArrayChars[] = { ch };

			String Field = field.getText();
			String NewField = Field;
			int cursorposition = field.getCaretPosition();
			int index = Field.lastIndexOf(new String(ArrayChars));
			if (index >= 0) {
				NewField = Field.substring(0, index) +
						   Field.substring(index+1);
			}
			field.setText(NewField);
			field.setCaretPosition(Math.min(cursorposition, NewField.length()));
		}
	}

	/**
	 * Each location and rotation handler passes the key code and character to FilterChars after
	 * the key has already changed the text.
	 */
	public void TopLocationKeyReleased(KeyEvent e) {
		FilterChars(TopLocation, e.getKeyCode(), e.getKeyChar());
	}

	public void LeftLocationKeyReleased(KeyEvent e) {
		FilterChars(LeftLocation, e.getKeyCode(), e.getKeyChar());
	}
	public void WidthLocationKeyReleased(KeyEvent e) {
		FilterChars(WidthLocation, e.getKeyCode(), e.getKeyChar());
	}
	public void HeightLocationKeyReleased(KeyEvent e) {
		FilterChars(HeightLocation, e.getKeyCode(), e.getKeyChar());
	}
	public void DegreesFieldKeyReleased(KeyEvent e) {
		FilterChars(DegreesField, e.getKeyCode(), e.getKeyChar());
	}

	public void jCornerAngleSliderPropertyChange (java.beans.PropertyChangeEvent e) {
	}

	/**
	 * The repaint makes the border call DrawCornerSample with the new value.
	 */
	public void jCornerAngleSliderStateChanged (javax.swing.event.ChangeEvent e) {
		roundFramePanel.repaint();
	}

	/**
	 * Draws a rounded rectangle over the whole component from its top-left corner, ignoring x and
	 * y, with arc sizes scaled by the slider percentage; for example, a 200 x 60 panel at 50 gives
	 * arcs of 199*50/100 = 99 and 59*50/100 = 29.
	 */
	public void DrawCornerSample(Component c, Graphics g, int x, int y,int width, int height) {
		int v = jCornerAngleSlider.getValue();

		g.setColor(us.getDarkestGrayColor());
		g.drawRoundRect(0, 0, (width-1), (height-1), (width-1)*v/100, (height-1)*v/100);
	}

}
