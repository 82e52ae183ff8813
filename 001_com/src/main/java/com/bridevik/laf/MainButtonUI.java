package com.bridevik.laf;

import com.bridevik.laf.attribs.ButtonAttributes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceButtonUI;
import org.jvnet.substance.utils.ButtonBackgroundDelegate;
import org.jvnet.substance.utils.SubstanceTextUtilities;

/**
 * Button delegate of the program's look and feel: the background is painted by the
 * ButtonAttributes stored on the button (client property under the ButtonAttributes class name)
 * or default ones; text is drawn in the hover colour of those attributes while rolled over, and in
 * getDisabledTextColor() when disabled.
 */
public class MainButtonUI extends SubstanceButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new MainButtonUI();
	}

	private static ButtonAttributes getAttributes(AbstractButton button) {
		Object attribs = button.getClientProperty(ButtonAttributes.class.getName());
		return (attribs instanceof ButtonAttributes) ? (ButtonAttributes) attribs : null;
	}

	// toggle buttons take this delegate too (MainToggleButtonUI, KodakToggleButtonUI): Substance's own
	// contains takes JButtons only
	public boolean contains(JComponent c, int x, int y) {
		return ButtonBackgroundDelegate.contains((AbstractButton) c, x, y);
	}

	public void update(Graphics g, JComponent c) {
		updateBackground(g, (AbstractButton) c);
		paint(g, c);
	}

	public void updateBackground(Graphics g, AbstractButton button) {
		ButtonAttributes attribs = getAttributes(button);
		if (attribs == null) {
			attribs = new ButtonAttributes();
		}
		attribs.updateBackground(g, button);
	}

	protected Color getDisabledTextColor() {
		Color c = UIManager.getColor("Button.disabledText");
		return c != null ? c : Color.gray;
	}

	protected void paintButtonText(Graphics g, AbstractButton button, Rectangle textRect, String text) {
		Color color = button.getForeground();
		if (!button.isEnabled()) {
			color = getDisabledTextColor();
		}
		else if (button.getModel().isRollover()) {
			ButtonAttributes attribs = getAttributes(button);
			if (attribs != null && attribs.getHoverTextColor() != null) {
				color = attribs.getHoverTextColor();
			}
		}
		SubstanceTextUtilities.paintText(g, button, textRect, text, button.getDisplayedMnemonicIndex(),
				button.getFont(), color, null);
	}
}
