/*
 * Builds the text toolbar from the base class's order, rotation and text-attribute panels. On
 * selection it loads the text object's font, justification and colour into the attribute panel,
 * ignoring the corner value. The selected object must be a TemplateText.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JLineWidthComboBox;
import com.bridevik.framework.menus.MySlider;
import com.bridevik.framework.menus.OrderPanel;
import com.bridevik.framework.menus.RotatePanel;
import com.bridevik.framework.menus.TextAttributesPanel;

import java.awt.Dimension;

@SuppressWarnings({ "unused", "serial" })
public class JTextToolBar extends MyJToolBar {
	JLineWidthComboBox fFrameComboBox;
	JColorChooserPopUp fFrameChooser;
	JColorChooserPopUp fFillChooser;
	protected MySlider fCornersSlider;
	TextAttributesPanel fTextAttributesPanel;
	OrderPanel fOrderPanel;
	RotatePanel fRotatePanel;

	public JTextToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {
		fOrderPanel = newOrderPanel();
		add(SwingTools.wrapAtNaturalSize(fOrderPanel));
		addSeparator(new Dimension(10, 24));

		fRotatePanel = newRotatePanel();
		add(SwingTools.wrapAtNaturalSize(fRotatePanel));
		addSeparator(new Dimension(10, 24));

		addSeparator(new Dimension(10, 24));

		fTextAttributesPanel = newTextAttributesPanel();
		add(SwingTools.wrapAtNaturalSize(fTextAttributesPanel));
	}

	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
		// A negative justification is only logged through Debug; the same value is still passed to
		// the panel unchanged.
		if (((TemplateText)to).GetJust()<0)
		{
			Debug.debug("negative just!!  "+(((TemplateText)to).GetJust()));
		}
		fTextAttributesPanel.setup(((TemplateText)to).GetFont(), ((TemplateText)to).GetJust(), ((TemplateText)to).GetColor());
	}

	// Returns the attribute panel built in init; it holds null until init has run.
	public TextAttributesPanel getTextAttributesPanel() {
		return fTextAttributesPanel;
	}
	public JColorChooserPopUp getFrameColor() {
		return fFrameChooser;
	}
	public JColorChooserPopUp getFillColor() {
		return fFillChooser;
	}
	
	public JLineWidthComboBox getFrameWidth() {
		return fFrameComboBox;
	}

}
