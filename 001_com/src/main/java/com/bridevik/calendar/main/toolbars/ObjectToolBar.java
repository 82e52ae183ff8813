/*
 * Lays out the frame width, frame colour, fill colour and corner controls for an object. On update
 * it syncs the corner slider to the given corner value and the width box to the given object.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.CalCornerSlider;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JLineWidthComboBox;

import java.awt.Dimension;

public class ObjectToolBar extends MyJToolBar{

	
	

	protected JLineWidthComboBox fFrameComboBox;
	CalCornerSlider fCornersSlider;
		
	JColorChooserPopUp fFrameChooser;
	JColorChooserPopUp fFillChooser;
	
	
	public ObjectToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {
		fFrameComboBox = newLineWidthComboBox();
		add(SwingTools.wrapAtNaturalSize(fFrameComboBox));
		
		fFrameChooser= newFrameChooser();
		add(SwingTools.wrapAtNaturalSize(fFrameChooser));	
		
		fFillChooser= newFillChooser();
		add(SwingTools.wrapAtNaturalSize(fFillChooser));	
		
		
		// A fixed 10 by 24 separator splits the line and colour controls from the corner slider
		// button.
		addSeparator(new Dimension(10,24));
		
		
		fCornersSlider = newCornersSlider();
		add(SwingTools.wrapAtNaturalSize(fCornersSlider.getButtonControl()));
		
	}

	/**
	 * to must not be null. An object without a frame shows width 0 instead of its stored frame
	 * width.
	 */
	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
		fCornersSlider.updatePopup(cornerVal);
		fFrameComboBox.setSelectedWidth(to.hasFrame() ? to.GetObjectFrameWidth() : 0);
	}


}
