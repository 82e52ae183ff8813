/*
 * Supplies the shared base for the editor's horizontal, non-floating toolbars. Subclasses lay out
 * their controls in init and refresh them in updateTools, while the protected factory methods
 * build each control and wire its events to a handler on the owning WindowFrame. The constructor
 * stores the frame before calling init, so every factory can reach windowFrame both when a
 * listener is created and when it later fires. Factories return the control without placing it,
 * leaving wrapping and order to the subclass, except newFillChooser, which also adds its chooser
 * to this toolbar.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.CalCornerSlider;
import com.bridevik.calendar.ui.CalFadeSlider;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JLineWidthComboBox;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.framework.menus.MySlider;
import com.bridevik.framework.menus.ObjectsAlignmentPopup;
import com.bridevik.framework.menus.OrderPanel;
import com.bridevik.framework.menus.RotatePanel;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public abstract class MyJToolBar extends JToolBar {

	/**
	 * Owning frame. Every control's listener calls back into it, so it must be set before init
	 * runs.
	 */
	WindowFrame windowFrame;

	/**
	 * init is the last step here, so a subclass's init runs before that subclass's own field
	 * initializers and constructor body. Fields assigned in init must therefore have no
	 * initializers of their own, or those would overwrite the values just set.
	 */
	public MyJToolBar(WindowFrame windowFrame) {

		this.windowFrame = windowFrame;

		// Toolbar-wide UI settings are applied before any control is added.
		BridevikUtils.getUISettings().fixAppToolbar(this);

		setOrientation(JToolBar.HORIZONTAL);
		setFloatable(false);

		init();
	}

	/*----------------------------------------------------
	 *  init 
	 *---------------------------------------------------*/
	protected abstract void init();


	/**
	 * Refreshes the controls for the current state. It receives a template object and a corner
	 * value; ObjectToolBar uses both, while the other subclasses read the frame or do nothing.
	 */
	public abstract void updateTools(TemplateObject to , int cornerVal);

	/*----------------------------------------------------
	 * new LineWidthComboBox
	 *----------------------------------------------------*/
	protected JLineWidthComboBox newLineWidthComboBox() {
		// The combo starts at width 0, and the prototype value 1 only sizes the box without
		// changing its selection. Every action event is passed unchanged to
		// frameWidthActionPerformed.
		JLineWidthComboBox tempFrameComboBox = null;
		tempFrameComboBox = new JLineWidthComboBox(0);
		tempFrameComboBox
				.setToolTipText(Messages.getString("MultiItemCommand.FRAME_WIDTH")); //$NON-NLS-1$
		tempFrameComboBox.setPrototypeDisplayValue(1);
		tempFrameComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowFrame.frameWidthActionPerformed(e);
			}
		});

		return tempFrameComboBox;

	}

	/*----------------------------------------------------
	 * new Frame Chooser PopUP
	 *----------------------------------------------------*/
	protected JColorChooserPopUp newFrameChooser() {
		JColorChooserPopUp fframeChooser = null;
		// The icon image is loaded through the AWT toolkit from the resource file's absolute path.
		Image choosed_Color_frame = getToolkit().getImage(
				BridevikUtils.getResourceFile("frame_Color.png") //$NON-NLS-1$
						.getAbsolutePath());

		fframeChooser = new JColorChooserPopUp(choosed_Color_frame, true,
				windowFrame.GetFrame(), true);

		fframeChooser.setToolTipText(Messages
				.getString("MultiItemCommand.FRAME_COLOR")); //$NON-NLS-1$

		// Only the ColorChange property, compared ignoring case, is forwarded; any other property
		// event the chooser fires is dropped.
		fframeChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equalsIgnoreCase("ColorChange")) { //$NON-NLS-1$
					windowFrame.frameColorPropertyChanged(e);
				}
			}
		});

		return fframeChooser;
	}

	/*----------------------------------------------------
	 * new Fill Chooser
	 *----------------------------------------------------*/
	protected JColorChooserPopUp newFillChooser() {
		JColorChooserPopUp ffillChooser = null;
		Image choosed_Color_fill = getToolkit().getImage(
				BridevikUtils.getResourceFile("frame_fill.png").getPath()); //$NON-NLS-1$
		ffillChooser = new JColorChooserPopUp(choosed_Color_fill, true,
				windowFrame.GetFrame(), true);

		ffillChooser.setToolTipText(Messages
				.getString("MultiItemCommand.FRAME_FILL")); //$NON-NLS-1$

		// Unlike the other factories, this one appends the wrapped chooser to the toolbar itself
		// before returning it.
		add(SwingTools.wrapAtNaturalSize(ffillChooser));
		ffillChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equalsIgnoreCase("ColorChange")) { //$NON-NLS-1$
					windowFrame.fillColorPropertyChanged(e);
				}
			}

		});

		
		return ffillChooser;
	}

	/*----------------------------------------------------
	 * new Corner Sldier
	 *----------------------------------------------------*/
	protected CalCornerSlider newCornersSlider() {
		CalCornerSlider calCornerSlider = new CalCornerSlider(windowFrame);
		// The slider is initialised with a null argument before it is returned, so the caller only
		// has to place it.
		calCornerSlider.init(null);

		return calCornerSlider;
	}

	protected CalFadeSlider newFadeSlider() {
		CalFadeSlider calFadeSlider = new CalFadeSlider(windowFrame);
		calFadeSlider.init(null);

		return calFadeSlider;
	}

	
	protected JComponent wrapSlider(MySlider slider, ImageIcon icon,
			String toolTip) {
		// Pairs the slider with a right-aligned label that carries the icon and tooltip, passing
		// true through to MySlider.wrap.
		return slider.wrap(true, JFactory.newJLabel(icon, SwingConstants.RIGHT,
				toolTip));
	}

	/*----------------------------------------------------
	 * new Text Attribute Panel
	 *----------------------------------------------------*/
	protected TextAttributesPanel newTextAttributesPanel() {
		// The panel receives this toolbar as its third argument and is then shrunk to its minimum
		// size.
		TextAttributesPanel fTextAttributesPanel = new TextAttributesPanel(1,
				true, this);		
		fTextAttributesPanel.minimizeSizeUsed();
		

		fTextAttributesPanel
				.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						// Events whose change type is 0 are dropped, and any other change type is
						// forwarded to the frame.
						if (TextAttributesPanel.getChnageType(e) != 0) {
							windowFrame.textPanelPropertyChanged(e);
						}
					}
				});

		return fTextAttributesPanel;
	}

	/*----------------------------------------------------
	 * new Zoom Out 
	 *----------------------------------------------------*/
	protected AbstractButton newZoomOut() {
		Action action = MyAction
				.createAction(
						"zoomOut", //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomOut.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomOut_dis.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomOutH.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomOutP.png"), //$NON-NLS-1$
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								// Zoom out and zoom in differ only in their icons, tooltip and the
								// sign of the step: this one passes -16 and the other passes +16.
								windowFrame.ImageZoomChanged(-16);
							}
						});
		AbstractButton button = PortingUI.makeToolbarButton(
				action);
		button.setToolTipText(Messages
				.getString("COMMAND_NAME_ZOOM_OUT")); //$NON-NLS-1$

		return button;
	}

	/*----------------------------------------------------
	 * new Zoom In 
	 *----------------------------------------------------*/
	protected AbstractButton newZoomIn() {
		Action action = MyAction
				.createAction(
						"zoomIn", //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomIn.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomIn_dis.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomInH.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("zoomInP.png"), //$NON-NLS-1$
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								windowFrame.ImageZoomChanged(+16);
							}
						});
		AbstractButton button = PortingUI.makeToolbarButton(
				action);
		button
				.setToolTipText(Messages
						.getString("COMMAND_NAME_ZOOM_IN")); //$NON-NLS-1$
		return button;
	}

	/*----------------------------------------------------
	 * new Resize To Fit
	 *----------------------------------------------------*/
	protected AbstractButton newResizeToFit() {
		Action action = MyAction
				.createAction(
						"fitframe", //$NON-NLS-1$
						BridevikUtils.getResourceFile("fitFrame.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("fitFrame_dis.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("fitFrameH.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("fitFrameP.png"), //$NON-NLS-1$
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								// The frame handler takes no arguments and receives nothing from
								// the event.
								windowFrame.ResizeToFitFrameActionPerformed();
							}
						});
		Porting.getPortingUI();
		AbstractButton button = PortingUI.makeToolbarButton(action);
		button
				.setToolTipText(Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME")); //$NON-NLS-1$
		return button;
	}

	/*----------------------------------------------------
	 * new Resize To Fill 
	 *----------------------------------------------------*/
	protected AbstractButton newResizeToFill() {
		// The first two icon slots share enlarge.png, and the frame handler is called with null
		// rather than the event.
		Action action = MyAction
				.createAction(
						"resizeToFill", //$NON-NLS-1$
						BridevikUtils.getResourceFile("enlarge.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("enlarge.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("enlargeH.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("enlargeP.png"), //$NON-NLS-1$
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								windowFrame
										.jMenuPersonalResizePictureToFillActionPerformed(null);
							}
						});
		Porting.getPortingUI();
		AbstractButton button = PortingUI.makeToolbarButton(action);
		button.setToolTipText(Messages.getString("WindowFrame.RESIZE_TO_FILL_TEXT")); //$NON-NLS-1$
		return button;
	}

	/*----------------------------------------------------
	 * new Image Enhancement 
	 *----------------------------------------------------*/
	protected JToggleButton newImageEnhancmentButton() {
		// Only two images are supplied and the other two icon slots are null. The control is a
		// toggle, but its listener ignores the selected state and always calls the frame with
		// null.
		Action action = MyAction
				.createAction(
						"imageEnhancement", //$NON-NLS-1$
						BridevikUtils.getResourceFile("pfc.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("pfc_dis.png"), //$NON-NLS-1$
						null, null, new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								windowFrame
										.jMenuPersonalImageEnhancmentActionPerformed(null);
							}
						});
		Porting.getPortingUI();
		JToggleButton button = PortingUI.makeToolbarToggleButton(action);
		button
				.setToolTipText(Messages
						.getString("COMMAND_NAME_IMAGE_ENHANCE")); //$NON-NLS-1$
		return button;
	}

	

	/*----------------------------------------------------
	 * new Rotate Panel
	 *----------------------------------------------------*/
	protected RotatePanel newRotatePanel() {
		RotatePanel rotPanel;
		rotPanel = new RotatePanel();
		// Forwards only RotatePanel property events, compared ignoring case, whose new value is an
		// Integer; null values and other types are ignored, and the value is passed on unchanged.
		rotPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (!evt.getPropertyName().equalsIgnoreCase("RotatePanel")) //$NON-NLS-1$
					return;
				if (evt.getNewValue() != null
						&& evt.getNewValue() instanceof Integer) {
					windowFrame
							.RotateButtonActionPerformed((Integer) evt
									.getNewValue());
				}
			}
		});
		return rotPanel;
	}

	/*----------------------------------------------------
	 * new  Order Panel
	 *----------------------------------------------------*/
	protected OrderPanel newOrderPanel() {
		OrderPanel orderPanelTmp;
		orderPanelTmp = new OrderPanel();
		// Same filtering as the rotate panel, but for the moveorder property. Matching Integer
		// values go to OrderChangeButtonActionPerformed.
		orderPanelTmp.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (!evt.getPropertyName().equalsIgnoreCase("moveorder")) //$NON-NLS-1$
					return;
				if (evt.getNewValue() != null
						&& evt.getNewValue() instanceof Integer) {

					windowFrame
							.OrderChangeButtonActionPerformed((Integer) evt
									.getNewValue());
				}
			}
		});
		return orderPanelTmp;
	}

	/*----------------------------------------------------
	 * new Drop Shadow Button
	 *----------------------------------------------------*/
	protected JToggleButton newDropShadowButton() {
		Action action = MyAction
				.createAction(
						"dropshadow", //$NON-NLS-1$
						BridevikUtils.getResourceFile("drop_shadow.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("drop_shadow_dis.png"), //$NON-NLS-1$
						null, null, new ActionListener() {
							// Reads the selected state from the event source, which must be a
							// JToggleButton like the one built below, so the frame receives the
							// button's state after the click.
							public void actionPerformed(ActionEvent ae) {
								windowFrame
										.dropShadownActionPerformed(((JToggleButton) ae
												.getSource()).isSelected());
							}
						});
		Porting.getPortingUI();
		JToggleButton button = PortingUI.makeToolbarToggleButton(action);
		button.setToolTipText(Messages
				.getString("COMMAND_NAME_DROP_SHADOW")); //$NON-NLS-1$
		return button;
	}

	/*----------------------------------------------------
	 * new Image Filter Panel
	 *----------------------------------------------------*/
	public ImageFilterPanel newImageFilterPanel() {
		// Public, unlike most factories. ColorFilter events are forwarded after casting the new
		// value to Integer with no type check, so the panel must fire that property with an
		// Integer, or the cast throws ClassCastException.
		ImageFilterPanel ImageFilter = new ImageFilterPanel();
		ImageFilter.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (!evt.getPropertyName().equalsIgnoreCase("ColorFilter")) //$NON-NLS-1$
					return;
				windowFrame.filterButtonActionPerformed((Integer) evt
						.getNewValue());
			}
		});
		return ImageFilter;
	}

	/*----------------------------------------------------
	 * new Red Eye Button
	 *----------------------------------------------------*/
	protected JToggleButton newRedEyeButton() {
		// The first two icon slots share RedEye.png. As with drop shadow, the listener passes the
		// toggle's selected state after the click to the frame.
		Action action = MyAction
				.createAction(
						"redEyeReductionRemove", //$NON-NLS-1$
						BridevikUtils.getResourceFile("RedEye.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("RedEye.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("RedEyeH.png"), //$NON-NLS-1$
						BridevikUtils.getResourceFile("RedEyeRemove.png"), //$NON-NLS-1$
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								windowFrame
										.redeyeRemovalButtonActionPerformed(((JToggleButton) ae
												.getSource()).isSelected());
							}
						});
		Porting.getPortingUI();
		JToggleButton button = PortingUI.makeToolbarToggleButton(action);
		button.setToolTipText(Messages
				.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION")); //$NON-NLS-1$
		return button;
	}

	/*----------------------------------------------------
	 * new Objects Alignment Pop up
	 *----------------------------------------------------*/
	public ObjectsAlignmentPopup newObjectsAlignmentPopup() {
		// Maps each alignment command, ignoring case, to a code for
		// JustifyMultipleSelectionButtonActionPerformed: alignleft 2, alignright 1, alignvercenter
		// 3, aligntop 4, alignbottom 5, alignhorcenter 6. Any other command does nothing, and
		// changing a code changes which alignment the frame performs.
		ObjectsAlignmentPopup alignemt = 	new ObjectsAlignmentPopup(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						String command = ae.getActionCommand();
			
						if (command.equalsIgnoreCase("alignleft")) { //$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(2);
			
						} else if (command.equalsIgnoreCase("alignright")) { //$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(1);
						} else if (command.equalsIgnoreCase("alignhorcenter")) {//$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(6);
						} else if (command.equalsIgnoreCase("aligntop")) {//$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(4);
						} else if (command.equalsIgnoreCase("alignbottom")) { //$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(5);
						} else if (command.equalsIgnoreCase("alignvercenter")) { //$NON-NLS-1$
							windowFrame
									.JustifyMultipleSelectionButtonActionPerformed(3);
						}
			
					}
				});
		
	
		return alignemt;
	}
}
