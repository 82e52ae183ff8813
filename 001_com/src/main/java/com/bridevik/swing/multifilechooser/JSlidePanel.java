package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JComponent;

/*
 * Create a panel that represents a slide and can be customized its background can be painted
 */
public class JSlidePanel extends SafeJPanel {
	
	/**
	 * Static and final, so the settings are read once when the class loads; later changes to the
	 * UI settings do not reach these values.
	 */
	final static PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
	final static PortingUI.GradientBackgroundSettings gradientSettings = Porting.getPortingUI().getGradientBackgroundSettings();
	public final Color klBorderColor = uiSettings.getDarkColor();
	/**
	 * Shared with JStackedSlidePanel, which paints its background with the same colours.
	 */
	public static final Color colors[] = {gradientSettings.getLighterColor(), gradientSettings.getdarkerColor()};
	public final Color[] selectedColors =  {uiSettings.getDarkColor(), gradientSettings.getdarkerColor()};
	SildeBorder border;
	
	boolean isSelected = false;

	public JSlidePanel(JComponent image, boolean isSelected) {
		super();
		if(image!= null)
			add(image);
		setOpaque(true);
		border = new SildeBorder();
		this.isSelected = isSelected;
		setBorder(border);

	}

	public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
	/**
	 * Check wether the particular file contained in this panel is selected or not
	 * 
	 * @return yes if it is selected
	 */
	public boolean isSelected() { return isSelected; }

	
	
	public void setImage(JComponent image, boolean isSelected) {
		removeAll();
		add(image);
		setSelected(isSelected);
	}

	@Override
	public void paintComponent(Graphics g) {
		// The border narrows the clip to its shape; restoring it afterwards keeps later painting
		// from being cut to that shape.
		Shape clip = g.getClip();

		//paint the background border
		border.setClip(g,0,0,getSize().width,getSize().height);

		if(isSelected){
			BridevikUtils.getUISettings().paintSlideSelectedColor(g,selectedColors,getSize());
		} else if (isOpaque()) {
			GradientBackground.paintComponent(g,colors,getSize());
		}
		g.setClip(clip);
	}
	
}
