/*
 * Toolbar control for a picture's fade amount, in which a minus button, a gray display panel and a
 * plus button drive a 0..100 spinner model in steps of 1. Each model change repaints the display
 * panel. Through stateChanged, each change also stores the value in the bound action as
 * "fadeValue" and fires the action, but only while the toolbar is enabled and the picture is not a
 * placeholder. init must run before anything else because it creates the model and buttons the
 * other methods use. updateState loads the value from a picture's fade operation, and
 * propertyChange mirrors the action's enabled state.
 */
package com.bridevik.photobook.editor.handler;

import com.bridevik.Messages;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider UI responsible for displaying the fade towards gray
 * 
 * 
 */
public class Fader extends JToolBar implements PropertyChangeListener,
		ChangeListener {

	private static final long serialVersionUID = 1L;

	private JButton plus;
	private JButton minus;
	private SpinnerNumberModel model;
	private GrayEditor editor;
	/**
	 * Receives the fade value, and its enabled property drives setEnabled.
	 */
	private AbstractAction action;
	/**
	 * stateChanged fires the action only when this is non-null and not a placeholder.
	 */
	private PictureImage picture;

	public void init(final AbstractAction action) {
		this.action = action;
		action.addPropertyChangeListener(this);
		SpinnerNumberModel m = new SpinnerNumberModel(Integer.valueOf(0),
				Integer.valueOf(0), Integer.valueOf(100), Integer.valueOf(1));
		// The model is installed before layoutComponents because GrayEditor's constructor reads it
		// and registers on it; updateDisplay runs last because it needs the buttons.
		setModel(m, this);
		formatAppearance();
		layoutComponents();
		updateDisplay();
	}

	private void formatAppearance() {
		setRollover(true);
		setFloatable(false);
	}

	private void layoutComponents() {
		minus = makeButton("goPrevious.png", "goPrevious_dis.png",
				Messages.getString("FADER_LESS"));
		minus.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {

				// getPreviousValue returns null at the minimum, so the value then stays at the
				// minimum.
				Object value = model.getPreviousValue();
				if (value != null) {
					model.setValue(value);
				} else {
					model.setValue(model.getMinimum());
				}
				updateDisplay();
			}
		});
		add(minus);

		editor = new GrayEditor(this);
		add(editor);

		plus = makeButton("goNext.png", "goNext_dis.png",
				Messages.getString("FADER_MORE"));
		plus.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {

				Object value = model.getNextValue();
				if (value != null) {
					model.setValue(value);
				} else {
					model.setValue(model.getMaximum());
				}
				updateDisplay();
			}
		});
		add(plus);
	}

	public void addChangeListener(final ChangeListener listener) {
		model.addChangeListener(listener);
	}

	private void setModel(final SpinnerNumberModel model,
			final ChangeListener listener) {
		this.model = model;
		model.addChangeListener(listener);

	}

	public SpinnerNumberModel getModel() {
		return this.model;
	}

	private void updateDisplay() {
		// Plus is disabled at 100 and minus at 0. The enable helpers act only while the toolbar is
		// enabled, so a disabled fader keeps both buttons off.
		if (((Comparable<Integer>) model.getMaximum()).compareTo(model.getNumber().intValue()) == 0) {
			disableForward();
		} else {
			enableForward();
		}
		if (((Comparable<Integer>) model.getMinimum()).compareTo(model.getNumber().intValue()) == 0) {
			disableBackward();
		} else {
			enableBackward();
		}
	}
	
	public void updateState(PictureImage picture) {
		this.picture = picture;
		// A missing or placeholder picture disables the fader, which also resets the value to the
		// minimum.
		if(picture == null || (picture != null && picture.isDefaultPlaceHolder())) {			
			setEnabled(false);
			return;
		}
		// Set slider to the fade component if there is a fade applied
		
		ImageColorOpsVector ops = picture.getColorOps();
		if (ops!=null && ops.getImageOp("FadeOp") !=null) {
			// Setting a different value notifies stateChanged, so while enabled the picture's own
			// fade is sent back through the action.
			model.setValue(Integer.valueOf(((FadeOp) ops.getImageOp("FadeOp")).GetFade()));
		} else {
			model.setValue(0);
		}
		updateDisplay();
	}	

	private void enableForward() {
		if (isEnabled()) {
			plus.setEnabled(true);
		}
	}

	private void enableBackward() {
		if (isEnabled()) {
			minus.setEnabled(true);
		}
	}

	private void disableForward() {
		plus.setEnabled(false);
	}

	private void disableBackward() {
		minus.setEnabled(false);
	}

	public void setEnabled(final boolean enabled) {
		// super.setEnabled runs first, so the reset to the minimum below finds the fader disabled
		// and stateChanged does not fire the action.
		super.setEnabled(enabled);
		minus.setEnabled(enabled);
		plus.setEnabled(enabled);
		if (!enabled) {
			model.setValue(this.model.getMinimum());
		}
	}

	private JButton makeButton(final String iconName,
			final String disabledIconName, final String tooltip) {
		JButton button = new JButton();
		// Icons are loaded by file name from the application's resource folder; the disabled icon
		// is optional.
		button.setIcon(new ImageIcon(new File(ApplicationSupport
				.getResourceFolder(), iconName).getAbsolutePath()));
		if (disabledIconName != null) {
			File disFile = new File(ApplicationSupport.getResourceFolder(),
					disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setRolloverEnabled(true);
		button.setBorderPainted(true);
		button.setVerticalAlignment(SwingConstants.BOTTOM);
		button.setToolTipText(tooltip);
		return button;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// Only the bound action's enabled property is mirrored; other property changes are
		// ignored.
		if (evt.getSource() == action
				&& evt.getPropertyName().equalsIgnoreCase("enabled")) {
			setEnabled(action.isEnabled());
		}
	}

	/**
	 * 
	 * Editor that displays the numeric representation of the fade and a bar
	 * that gets darker as it goes from 0 to 100%
	 * 
	 * 
	 */
	class GrayEditor extends JPanel implements ChangeListener {

		JLabel label = new JLabel(Messages.getString("FADER_LABEL"));
		JLabel display = new JLabel("");

		final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

		/**
		 * 
		 * @param spinner
		 */
		public GrayEditor(final Fader spinner) {
			setLayout(new GridLayout());
			setSize(new Dimension(72, 14));
			setPreferredSize(new Dimension(72, 14));
			setOpaque(true);
			setToolTipText(Messages.getString("FADE_SPINNER_TOOLTIP"));
			// update display to current setting
			SpinnerNumberModel myModel = spinner.getModel();
			// The background shows the current value as a gray level.
			setBackground(getColor(myModel));

			// listen to changes
			spinner.addChangeListener(this);

			// create label
			int value = myModel.getNumber().intValue();
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			// Text is dark above 50 and light otherwise, so it contrasts with the background,
			// which lightens as the value grows.
			label.setForeground(value > 50 ? us.getDarkestGrayColor()
					: us.getLightestGrayColor());

			// create display
			display.setHorizontalAlignment(SwingConstants.LEFT);
			display.setForeground(value > 50 ? us.getDarkestGrayColor()
					: us.getLightestGrayColor());
			display.setText(value + "%");

			setFont(getFont().deriveFont(getFont().getSize() - 2));
			add(label);
			add(display);
		}

		public void stateChanged(final ChangeEvent e) {
			SpinnerNumberModel myModel = (SpinnerNumberModel) e.getSource();
			setBackground(getColor(myModel));
			int value = myModel.getNumber().intValue();
			label.setForeground(value > 50 ? us.getDarkestGrayColor() : us
					.getLightestGrayColor());
			display.setForeground(value > 50 ? us.getDarkestGrayColor() : us
					.getLightestGrayColor());
			display.setText(value + "%");
		}

		private Color getColor(final SpinnerNumberModel model) {
			// Maps 0..100 to a gray level: 0 gives black, 50 gives 127 and 100 gives 255, which is
			// white.
			float num = (model.getNumber().floatValue() * 2.55F);
			return new Color(((int) num), ((int) num), ((int) num));
		}
	}

	public void cleanup() {
	}

	public void stateChanged(ChangeEvent e) {
		// Changes made while disabled, including the reset in setEnabled, are not forwarded.
		if (this.isEnabled()) {
			if (picture != null && !picture.isDefaultPlaceHolder()) {
				// The value travels as the action's fadeValue property, and the action is then
				// invoked directly with its own command key.
				action.putValue("fadeValue", Integer.valueOf(model.getNumber()
						.intValue()));
				action.actionPerformed(new ActionEvent(action,
						java.awt.event.ActionEvent.ACTION_FIRST,
						(String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}
		}

	}

}
