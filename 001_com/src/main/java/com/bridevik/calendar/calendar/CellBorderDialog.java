/*
 * Shows a modal dialog for choosing how a calendar day cell's frame is drawn: solid, none,
 * partial, rounded or diamond, along with frame color, frame width, corner angle and background
 * fill. The constructor builds the panels and loads every control from the given TemplateDay. Most
 * listeners then only repaint two preview panels. The dialog is itself the Border installed on
 * both previews, so each repaint runs paintBorder, which reads the live control values and hands
 * them to SyncMonth.drawDayFrame. GetTemplateDay returns a clone of the TemplateDay with the
 * control values written in, using frame type codes 1 none, 2 solid, 3 partial, 4 rounded and 5
 * diamond.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.ColorSample;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.laf.BrideVikLookAndFeel;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implementing Border lets the dialog paint its own previews: PartialPanel and RoundedPanel both
 * get this object as their border, and paintBorder tells them apart by component identity.
 */
public class CellBorderDialog extends BaseDialog implements Border { 
	/**
	 * Upper limit for the rounded-corner slider, enforced in RoundAngaleSliderStateChanged rather
	 * than through the slider's own maximum.
	 */
	public final static int kFrameAngle = 60;
	JSpinner FrameWidthSpinner = JFactory.newJSpinner();
	ColorSample color_sample = new ColorSample();
	protected final JColorChooserPopUp fCellFrameChooser;
	protected final JColorChooserPopUp fBackgroundChooser;
	/**
	 * Shared static settings object read by paintBorder for the preview fill color and by the
	 * background listener for the color that counts as no background.
	 */
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	/**
	 * Fixed preview size; it is set as preferred, minimum, maximum and current size so the
	 * previews do not stretch with the layout.
	 */
	private final Dimension fDateSize = new Dimension(144, 144);
	JRadioButton SolidBorder = JFactory.newJRadioButton();
	JRadioButton NoBorder = JFactory.newJRadioButton();
	JRadioButton PartialBorder = JFactory.newJRadioButton();
	JPanel PartialPanel = JFactory.newJPanel();
	JSlider xSFrameSlider = JFactory.newJSlider();
	JSlider ySFrameSlider = JFactory.newJSlider();
	JRadioButton RoundBorder = JFactory.newJRadioButton();
	JRadioButton DimondShapeBorder = JFactory.newJRadioButton();
	JPanel RoundedPanel = JFactory.newJPanel();
	JSlider RoundAngaleSlider = JFactory.newJSlider();
	JCheckBox BackgroundCheckBox = JFactory.newJCheckBox();
	JCheckBox FrameAllCheckBox = JFactory.newJCheckBox();
	/**
	 * Spinner labels matched by index to kWidthValues; both arrays have 13 entries and must keep
	 * the same order and length, because GetFrameWidth and the constructor convert between them by
	 * position.
	 */
	static String[] kWidthOptions = new String[] {
		Messages.getString("CellBorderDialog.HAIRLINE"),
		Messages.getString("CellBorderDialog..25_POINT"),
		Messages.getString("CellBorderDialog..50_POINT"),
		Messages.getString("CellBorderDialog..75_POINT"), Messages.getString("CellBorderDialog.1_POINT"),
		Messages.getString("CellBorderDialog.1.25_POINT"),
		Messages.getString("CellBorderDialog.1.50_POINT"),
		Messages.getString("CellBorderDialog.1.75_POINT"), Messages.getString("CellBorderDialog.2.00_POINT"),
		Messages.getString("CellBorderDialog.2.25_POINT"),
		Messages.getString("CellBorderDialog.2.55_POINT"),
		Messages.getString("CellBorderDialog.2.75_POINT"), Messages.getString("CellBorderDialog.3.00_POINT") };
	/**
	 * Frame widths in points; the first entry, 0, pairs with the hairline label.
	 */
	static float[] kWidthValues = new float[] { 0, .25f, .5f, .75f, 1f, 1.25F, 1.5f, 1.75f, 2f, 2.25f, 2.5f, 2.75f, 3f };

	/**
	 * Makes the five frame-type radio buttons mutually exclusive, so selecting one from code, as
	 * the slider handlers do, clears the others.
	 */
	ButtonGroup fCellType = new ButtonGroup();
	/**
	 * Settings the dialog was opened with; GetTemplateDay clones it and overwrites only the
	 * frame-related fields.
	 */
	TemplateDay fTemplateDayfInfo;

	// Dialog
	public CellBorderDialog(JFrame frame, TemplateDay prefInfo) {
		super(frame);
		BackgroundCheckBox.setText(Messages.getString("CellBorderDialog.SHOW_BACKGROUND")); //$NON-NLS-1$
		FrameAllCheckBox.setText(Messages.getString("CellBorderDialog.FRAME_ALL")); //$NON-NLS-1$

		final JPanel root_panel = JFactory.newJPanel();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(5, 5));
		root_panel.setLayout(new BorderLayout(5, 5));
		container.add("Center", root_panel); //$NON-NLS-1$
		root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		root_panel.setOpaque(true);
		root_panel.setBackground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());

		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		root_panel.add("South", panel);
		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));
		// Button order depends on the platform code: for platform 1, Cancel is placed before OK,
		// and for every other platform OK comes first.
		if (Porting.getPorting().getPlatform() == 1) {
			panel.add(CancelButton);
			panel.add(OkButton);
		} else {
			panel.add(OkButton);
			panel.add(CancelButton);
		}
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);

			}
		});
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);

			}
		});

		final JPanel main_panel = JFactory.newJPanel();
		main_panel.setOpaque(false);
		main_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		root_panel.add("Center", main_panel); //$NON-NLS-1$

		/***********************************************************************
		 * Frame Styles area
		 **********************************************************************/
		JPanel frame_panel = JFactory.newJPanel();
		frame_panel.setOpaque(false);
		frame_panel.setLayout(new GridLayout2(0, 2, 5, 5));
		main_panel.add(frame_panel);
		frame_panel.add(JFactory.newJLabel("<HTML><B>" //$NON-NLS-1$
				+ Messages.getString("CellBorderDialog.FRAME_STYLES"), SwingConstants.LEFT)); //$NON-NLS-1$
		frame_panel.add(JFactory.newJLabel("")); //$NON-NLS-1$

		SolidBorder.setOpaque(false);
		SolidBorder.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		SolidBorder.setText(Messages.getString("CellBorderDialog.SOLID_BORDER")); //$NON-NLS-1$
		final JComponent solidWrapper = SwingTools.wrapWithBorder(SolidBorder,
				BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		solidWrapper.setOpaque(false);
		frame_panel.add(solidWrapper);

		NoBorder.setOpaque(false);
		NoBorder.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		NoBorder.setText(Messages.getString("CellBorderDialog.NO_BORDER")); //$NON-NLS-1$
		final JComponent noneWrapper = SwingTools.wrapWithBorder(NoBorder,
				BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		noneWrapper.setOpaque(false);
		frame_panel.add(noneWrapper);

		// One length shared by the two partial sliders and the rounded-angle slider so they line
		// up along the previews.
		int slider_size = 165;
		/***********************************************************************
		 * Partial border area
		 **********************************************************************/
		JPanel partialContainer = JFactory.newJPanel();
		partialContainer.setOpaque(false);
		partialContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		partialContainer.setLayout(new GridLayout2(0, 1, 5, 5));
		frame_panel.add(partialContainer);
		PartialBorder.setOpaque(false);
		PartialBorder.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		PartialBorder.setText(Messages.getString("CellBorderDialog.PARTIAL_BORDER")); //$NON-NLS-1$
		partialContainer.add(PartialBorder);
		JPanel partial_panel = JFactory.newJPanel();
		partial_panel.setOpaque(false);
		partial_panel.setLayout(new GridLayout2(2, 2, 5, 5));
		partial_panel.add(JFactory.newJLabel()); // just to span an empty position on the grid

		xSFrameSlider.setAlignmentY(0.0F);
		xSFrameSlider.setOpaque(false);
		Dimension xSliderSize = new Dimension(slider_size, 25);
		xSFrameSlider.setSize(xSliderSize);
		xSFrameSlider.setPreferredSize(xSliderSize);
		xSFrameSlider.setValue(0);
		// paintBorder treats these slider values as percentages of the preview's width and height,
		// dividing by 100.
		xSFrameSlider.setMajorTickSpacing(9);
		xSFrameSlider.setPaintTicks(true);
		xSFrameSlider.setPaintTrack(false);
		partial_panel.add(xSFrameSlider);
		ySFrameSlider.setOrientation(SwingConstants.VERTICAL);
		ySFrameSlider.setOpaque(false);
		Dimension ySliderSize = new Dimension(25, slider_size);
		ySFrameSlider.setSize(ySliderSize);
		ySFrameSlider.setPreferredSize(ySliderSize);
		ySFrameSlider.setValue(0);
		ySFrameSlider.setMajorTickSpacing(9);
		ySFrameSlider.setPaintTicks(true);
		ySFrameSlider.setPaintTrack(false);
		partial_panel.add(ySFrameSlider);
		PartialPanel.setOpaque(false);
		// The preview has no children, so a null layout is enough; everything visible comes from
		// its border, which is this dialog.
		PartialPanel.setLayout(null);
		PartialPanel.setPreferredSize(fDateSize);
		PartialPanel.setMaximumSize(fDateSize);
		PartialPanel.setSize(fDateSize);
		PartialPanel.setMinimumSize(fDateSize);
		JComponent partialWrapper = SwingTools.wrapAtNaturalSize(PartialPanel);
		partialWrapper.setOpaque(false);
		partial_panel.add("Center", partialWrapper);
		partialWrapper = SwingTools.wrapAtNaturalSize(partial_panel);
		partialWrapper.setOpaque(false);
		partialContainer.add(partialWrapper);
		JLabel borderMsgLabel = JFactory.newJLabel(Messages.getString("CellBorderDialog.BORDER_MESSAGE"), SwingConstants.CENTER);
		borderMsgLabel.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		partialContainer.add(borderMsgLabel);

		/***********************************************************************
		 * Rounded border area
		 **********************************************************************/

		JPanel roundContainer = JFactory.newJPanel();
		roundContainer.setOpaque(false);
		roundContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		roundContainer.setLayout(new GridLayout2(0, 1, 5, 5));
		frame_panel.add(roundContainer);

		RoundBorder.setOpaque(false);
		RoundBorder.setText(Messages.getString("CellBorderDialog.ROUNDED_BORDER")); //$NON-NLS-1$
		RoundBorder.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		roundContainer.add(RoundBorder);

		DimondShapeBorder.setOpaque(false);
		DimondShapeBorder.setText(Messages.getString("CellBorderDialog.DIAMOND_BORDER")); //$NON-NLS-1$
		DimondShapeBorder.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		roundContainer.add(DimondShapeBorder);

		JPanel panel3 = JFactory.newJPanel();
		panel3.setOpaque(false);
		panel3.setLayout(new BorderLayout(5, 5));
		roundContainer.add(panel3);

		RoundedPanel.setOpaque(false);
		RoundedPanel.setLayout(null);
		RoundedPanel.setPreferredSize(fDateSize);
		RoundedPanel.setMaximumSize(fDateSize);
		RoundedPanel.setSize(fDateSize);
		RoundedPanel.setMinimumSize(fDateSize);
		panel3.add("Center", SwingTools.wrapAtNaturalSize(RoundedPanel)); //$NON-NLS-1$

		RoundAngaleSlider.setOpaque(false);
		Dimension roundSliderSize = new Dimension(25, slider_size);
		RoundAngaleSlider.setSize(roundSliderSize);
		RoundAngaleSlider.setPreferredSize(roundSliderSize);
		RoundAngaleSlider.setOrientation(SwingConstants.VERTICAL);
		RoundAngaleSlider.setValue(0);
		RoundAngaleSlider.setMajorTickSpacing(9);
		RoundAngaleSlider.setPaintTicks(true);
		RoundAngaleSlider.setPaintTrack(false);
		panel3.add("West", RoundAngaleSlider); //$NON-NLS-1$
		panel3.add("West", RoundAngaleSlider); //$NON-NLS-1$

		JPanel bottomPanel = JFactory.newJPanel();
		bottomPanel.setOpaque(false);
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		JPanel backgroundRow = JFactory.newJPanel();
		backgroundRow.setOpaque(false);
		backgroundRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		BackgroundCheckBox.setOpaque(false);
		BackgroundCheckBox.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		backgroundRow.add(BackgroundCheckBox);
		// The background color chooser starts from the TemplateDay's rounded-frame background
		// color.
		fBackgroundChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
		fBackgroundChooser.setOpaque(false);
		fBackgroundChooser.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		fBackgroundChooser.setSelectedColor(prefInfo.GetRoundedFrameBackgroundColor());
		backgroundRow.add(fBackgroundChooser);
		bottomPanel.add(backgroundRow);
		// Picking a background color also drives the checkbox: it becomes selected only when the
		// color is non-null and differs from the lightest background color, so choosing that color
		// unticks it.
		fBackgroundChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				final Color c = fBackgroundChooser.getSelectedColor();
				BackgroundCheckBox.setOpaque(false);
				BackgroundCheckBox.setSelected(c != null && !c.equals(us.getLightestBgColor()));
				UpdateUI();
			}
		});

		FrameAllCheckBox.setOpaque(false);
		FrameAllCheckBox.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		bottomPanel.add(FrameAllCheckBox);
		panel3.add("South", bottomPanel);

		/***********************************************************************
		 * Sub-panel: Cell frame color / frame width area
		 **********************************************************************/
		JPanel sub_panel = JFactory.newJPanel();
		sub_panel.setOpaque(false);
		sub_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		sub_panel.setLayout(new GridLayout2(0, 2, 5, 5));
		main_panel.add(sub_panel);
		JPanel left_panel = JFactory.newJPanel();
		left_panel.setOpaque(false);
		left_panel.setLayout(new BoxLayout(left_panel, BoxLayout.Y_AXIS));
		sub_panel.add(left_panel);
		JPanel cellFrameRow = JFactory.newJPanel();
		cellFrameRow.setOpaque(false);
		cellFrameRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		JLabel cellFrame = JFactory.newJLabel(Messages.getString("CellBorderDialog.CELL_FRAME"));
		cellFrame.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		cellFrameRow.add(cellFrame);
		// The frame color chooser is preloaded from the TemplateDay's frame color field; both
		// previews draw their outline in this color.
		fCellFrameChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
		fCellFrameChooser.setOpaque(false);
		fCellFrameChooser.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		fCellFrameChooser.setSelectedColor(prefInfo.fFrameColor);
		cellFrameRow.add(fCellFrameChooser);
		left_panel.add(cellFrameRow);
		// A frame color change affects both previews, so this repaints both rather than only the
		// rounded one.
		fCellFrameChooser.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent e) {
				UpdateUI();

			}

		});

		JPanel frameWidthRow = JFactory.newJPanel();
		frameWidthRow.setOpaque(false);
		frameWidthRow.setLayout(new GridLayout2(0, 2, 5, 5));
		frameWidthRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		left_panel.add(frameWidthRow);
		JLabel frameWidth = JFactory.newJLabel(Messages.getString("CellBorderDialog.FRAME_WIDTH"), SwingConstants.RIGHT);
		frameWidth.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		frameWidthRow.add(frameWidth);
		FrameWidthSpinner.setOpaque(false);
		frameWidthRow.add(FrameWidthSpinner);

		// Static explanatory text placed in the second column of the color and width panel.
		JTextArea text = JFactory.newStaticJTextArea();
		text.setOpaque(false);
		text.setColumns(40);
		text.setRows(5);
		String msg = Messages.getWrappedString("CellBorderDialog.HAIRLIME_MESSAGE");
		text.setText(msg);
		text.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		sub_panel.add(text);

		// Moving either partial slider selects the partial frame type; see
		// xSFrameSliderStateChanged.
		xSFrameSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				xSFrameSliderStateChanged(e);

			}
		});
		ySFrameSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ySFrameSliderStateChanged(e);

			}
		});
		ySFrameSlider.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				ySFrameSliderPropertyChange(e);
			}
		});
		RoundBorder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RoundBorderActionPerformed(e);
			}
		});

		DimondShapeBorder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DimondShapeBorderActionPerformed(e);
			}
		});

		// The angle slider handler may call setValue on the same slider, which re-enters this
		// listener; see RoundAngaleSliderStateChanged.
		RoundAngaleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				RoundAngaleSliderStateChanged(e);

			}
		});
		BackgroundCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BackgroundCheckBoxActionPerformed(e);

			}
		});
		FrameAllCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FrameAllCheckBoxActionPerformed(e);

			}
		});

		// ///////////PUT VALUES//////////////
		this.fTemplateDayfInfo = prefInfo;
		// The radio buttons join the group before any values are loaded, so selections made by the
		// slider handlers below already clear the other buttons.
		fCellType.add(SolidBorder);
		fCellType.add(NoBorder);
		fCellType.add(PartialBorder);
		fCellType.add(RoundBorder);
		fCellType.add(DimondShapeBorder);
		// The slider change listeners are already attached, so a stored value different from the
		// slider's current one fires them and may force Partial or Round selection. The frame-type
		// selection further down must stay after these calls so that it overrides that side
		// effect.
		Point partialMeasures = prefInfo.getPartialFrameMesures();
		xSFrameSlider.setValue(partialMeasures.x);
		ySFrameSlider.setValue(partialMeasures.y);
		RoundAngaleSlider.setValue(prefInfo.GetRoundedFrameAngale());
		BackgroundCheckBox.setSelected(prefInfo.GetRoundedFrameHasBackground());
		FrameAllCheckBox.setSelected(prefInfo.GetRoundedFrameDrawFramed());
		// From here on, any repaint of either preview calls paintBorder on this dialog.
		PartialPanel.setBorder(this);
		RoundedPanel.setBorder(this);
		// Stored types 1 to 5 each select exactly one button; through the ButtonGroup, deselecting
		// a button that is not selected has no effect.
		SolidBorder.setSelected(prefInfo.GetFrameType() == 2);
		NoBorder.setSelected(prefInfo.GetFrameType() == 1);
		PartialBorder.setSelected(prefInfo.GetFrameType() == 3);
		RoundBorder.setSelected(prefInfo.GetFrameType() == 4);
		DimondShapeBorder.setSelected(prefInfo.GetFrameType() == 5);

		
		// A new SpinnerListModel starts on its first entry, the hairline label. When the stored
		// width matches none of kWidthValues, the loop leaves it there, and GetFrameWidth later
		// returns 0.
		FrameWidthSpinner.setModel(new SpinnerListModel(kWidthOptions));
		float f = prefInfo.GetFrameWidth();
		for (int i = 0; i < kWidthValues.length; i++) {
			if (f == kWidthValues[i]) {
				FrameWidthSpinner.setValue(kWidthOptions[i]);
				break;
			}
		}
		// The listener is attached only after the initial value is set, so loading does not fire a
		// repaint; the UpdateUI call below handles the first paint.
		FrameWidthSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				FrameWidthSpinnerStateChanged(e);

			}
		});
		UpdateUI();
		SetDialogInfo(Messages.getString("CellBorderDialog.TITLE"), true); //$NON-NLS-1$
		pack();
		SwingTools.centerOnScreen(this, 10);
	}

	// EVENT HANDLERS ==========================================================

	/** Invoked when user presses OK */
	@Override
	public void OkButtonActionPerformed(ActionEvent e) {
		// Both OK and Cancel pass null on to the base class instead of the event.
		super.OkButtonActionPerformed(null);
	}

	/** Invoked when user presses Cancel */
	@Override
	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonActionPerformed(null);
	}

	/** Invoked when a value in the Frame Width spinner changes */
	public void FrameWidthSpinnerStateChanged(ChangeEvent e) {
		UpdateUI();
	}

	public TemplateDay GetTemplateDay() {
		// Each call starts from a fresh clone of the stored settings. Every frame field below is
		// then overwritten from the current controls, so repeated calls do not affect one another.
		TemplateDay result = (TemplateDay) fTemplateDayfInfo.clone();
		result.SetFrameColor(fCellFrameChooser.safeGetSelectedColor());
		result.SetFrameWidth(GetFrameWidth());
		
		// The checks run in a fixed order, and solid (2) is the fallback for any state in which
		// none of the other four buttons is selected.
		if (RoundBorder.isSelected())
			result.SetFrameType(4);
		else if (NoBorder.isSelected())
			result.SetFrameType(1);
		else if (PartialBorder.isSelected())
			result.SetFrameType(3);
		else if (DimondShapeBorder.isSelected())
			result.SetFrameType(5);
		else
			result.SetFrameType(2);

		// The partial measures are stored as raw slider values, the percentages that paintBorder
		// scales by the preview size.
		result.SetPartialFrameMesures(new Point(xSFrameSlider.getValue(), ySFrameSlider.getValue()));
		result.SetRoundedFrameAngale(RoundAngaleSlider.getValue());
		result.SetRoundedFrameHasBackground(BackgroundCheckBox.isSelected());
		result.SetRoundedFrameDrawFramed(FrameAllCheckBox.isSelected());
		result.SetRoundedFrameBackgroundColor(fBackgroundChooser.safeGetSelectedColor());
		return result;
	}

	/**
	 * Repaints both previews unconditionally; the repaints run paintBorder, which reads all
	 * current control values.
	 */
	private void UpdateUI() {
		RoundedPanel.repaint();
		PartialPanel.repaint();
	}

	public void ySFrameSliderPropertyChange(PropertyChangeEvent e) {

	}

	/**
	 * Only the partial preview depends on the x and y sliders, so only it is repainted.
	 */
	private void UpdatePartial() {
		PartialPanel.repaint();
	}

	/**
	 * Moving the vertical slider selects the partial frame type, and the ButtonGroup deselects any
	 * other type.
	 */
	public void ySFrameSliderStateChanged(ChangeEvent e) {
		PartialBorder.setSelected(true);
		UpdatePartial();
	}

	/**
	 * Same as the vertical slider: any horizontal change switches the frame type to partial and
	 * repaints its preview.
	 */
	public void xSFrameSliderStateChanged(ChangeEvent e) {
		PartialBorder.setSelected(true);
		UpdatePartial();
	}

	/**
	 * Repaints the rounded preview only while rounded or diamond is selected. With another type
	 * selected, changes to the angle, background or frame-all controls appear only after a repaint
	 * from elsewhere.
	 */
	private void UpdateRound() {
		if (RoundBorder.isSelected() || DimondShapeBorder.isSelected()) {
			RoundedPanel.repaint();
		}
	}

	/**
	 * Adjusting the angle selects rounded unless rounded or diamond is already chosen, so an
	 * existing diamond choice is kept. Values above kFrameAngle are pulled back: dragging to 75
	 * sets 60, which re-enters this method, finds 60 within range and repaints.
	 */
	public void RoundAngaleSliderStateChanged(ChangeEvent e) {
		if (!RoundBorder.isSelected() && !DimondShapeBorder.isSelected()) {
			RoundBorder.setSelected(true);
		}
		if (RoundAngaleSlider.getValue() > kFrameAngle) {
			RoundAngaleSlider.setValue(kFrameAngle);
		}
		UpdateRound();
	}

	/**
	 * The background checkbox is read directly in paintBorder, so only a repaint is needed here.
	 */
	public void BackgroundCheckBoxActionPerformed(ActionEvent e) {
		UpdateRound();
	}

	/**
	 * The frame-all state is read only by GetTemplateDay; this handler just refreshes the rounded
	 * preview.
	 */
	public void FrameAllCheckBoxActionPerformed(ActionEvent e) {
		UpdateRound();

	}

	public void RoundBorderActionPerformed(ActionEvent e) {
		UpdateRound();

	}

	public void DimondShapeBorderActionPerformed(ActionEvent e) {
		UpdateRound();
	}

	/**
	 * A fixed 3-pixel inset on every side, whatever the chosen frame width.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(3, 3, 3, 3);
	}

	/**
	 * Returning false tells Swing the border does not paint every pixel of its area, even though
	 * paintBorder fills the whole rectangle.
	 */
	public boolean isBorderOpaque() {
		return false;
	}

	/**
	 * returns the frame width value according to the Frame Width spinner
	 * 
	 * @return the selected width in points, or .5 if no option matches
	 */
	private float GetFrameWidth() {
		// The spinner holds label strings, so the width is found by a case-insensitive match
		// against kWidthOptions. For example, the fifth label returns 1f, and a value that matches
		// no label falls back to .5f.
		String s = (String) FrameWidthSpinner.getModel().getValue();
		for (int i = 0; i < kWidthOptions.length; i++) {
			if (s.equalsIgnoreCase(kWidthOptions[i]))
				return kWidthValues[i];
		}
		return .5f;
	}

	/**
	 * The rectangle is first filled with the lightest gray. The frame is then drawn one pixel in
	 * from each edge, at x + 1, y + 1, width - 2 and height - 2.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(us.getLightestGrayColor());
		g.fillRect(x, y, width, height);
		Point partial = new Point(width, height);
		int rSlider = 0;
		boolean fillBackground = false;

		float frameWidth = GetFrameWidth();
		// Any component other than the two previews gets a full-size solid frame (type 2).
		int type = 2;
		if (c.equals(PartialPanel)) {
			// Integer percentage scaling, multiplied before dividing: for a 144 by 144 preview
			// with the sliders at 50 and 25, the partial size is (72, 36).
			partial = new Point(width * xSFrameSlider.getValue() / 100, height * ySFrameSlider.getValue() / 100);
			type = 3;
		} else if (c.equals(RoundedPanel)) {
			partial = new Point(width, height);
			rSlider = RoundAngaleSlider.getValue();
			fillBackground = BackgroundCheckBox.isSelected();
			// The rounded preview draws diamond only when diamond is selected and rounded
			// otherwise, even when solid, none or partial is the chosen type.
			type = DimondShapeBorder.isSelected() ? 5 : 4;
		}
		SyncMonth.drawDayFrame(type, partial, rSlider, fillBackground, fBackgroundChooser.safeGetSelectedColor(), frameWidth,
				fCellFrameChooser.safeGetSelectedColor(), g, x + 1, y + 1, width - 2, height - 2, 0);

	}
}
