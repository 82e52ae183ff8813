/*
 * Shows a single row of toggle buttons, one per template color, and copies the clicked button's
 * color into the chooser's selection model. buildChooser adds the "none" color first and
 * preselects it, then adds one button for each entry of NewCalendarTemplateDialog._colors. Each
 * button is built by createColor with a 30x20 swatch icon and joins one ButtonGroup, so only one
 * stays selected at a time. Each button is also stored in _colors under its template color name.
 * updateChooser is empty, so a color set on the selection model from elsewhere does not change
 * which button appears selected.
 */
package com.bridevik.calendar.calendar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class ColorChooserPanel extends AbstractColorChooserPanel
							   implements ActionListener {

	/**
	 * Keyed by getTemplateColorName(). If two colors share a name, the later put replaces the
	 * earlier entry, but both buttons are still added to the panel. Hashtable throws
	 * NullPointerException for a null name.
	 */
	public Hashtable<String, ColorJToggleButton> _colors = new Hashtable<String, ColorJToggleButton>();

	public ColorChooserPanel() {
		super();
		this.setOpaque(false);
	}

	/**
	 * @see javax.swing.colorchooser.AbstractColorChooserPanel#updateChooser()
	 */
	public void updateChooser() {
	}
	
	protected ColorJToggleButton createColor(TemplateColor tColor) {
		ColorJToggleButton color = new ColorJToggleButton(tColor);
		color.setOpaque(false);
		// The command is the hex form of getRGB(), which includes alpha. An opaque red (255,0,0)
		// gives 0xFFFF0000, so the command is "ffff0000".
		color.setActionCommand(Integer.toHexString(tColor.getRGB()));
		color.addActionListener(this);
		
		// Fills the whole 30x20 image, then outlines it in dark gray. drawRect covers width+1
		// pixels, so passing width-1 and height-1 keeps the border on pixels 0..29 and 0..19,
		// inside the image.
		BufferedImage bi = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.getGraphics();
		
		g.setColor(tColor);
		g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
		
		g.setColor(Color.darkGray);
		g.drawRect(0, 0, bi.getWidth() - 1, bi.getHeight() - 1);
		
		ImageIcon icon = new ImageIcon(bi);
		color.setIcon(icon);
		color.setToolTipText(tColor.getTemplateColorName());
		
		return color;
	}
	
	/**
	 * @see javax.swing.colorchooser.AbstractColorChooserPanel#buildChooser()
	 */
	protected void buildChooser() {
		// One row with any number of columns, so every swatch button gets equal width.
		setLayout(new GridLayout(1, 0));
		this.setOpaque(false);
		ButtonGroup colorGrid = new ButtonGroup();
		ColorJToggleButton b = createColor(NewCalendarTemplateDialog._noneColor);
		b.setOpaque(false);
		b.setSelected(true);
		_colors.put(NewCalendarTemplateDialog._noneColor.getTemplateColorName(), b);
		colorGrid.add(b);
		add(b);
		
		for (int i = 0; i < NewCalendarTemplateDialog._colors.length; ++i){
			b = createColor(NewCalendarTemplateDialog._colors[i]);
			_colors.put(NewCalendarTemplateDialog._colors[i].getTemplateColorName(), b);
			colorGrid.add(b);
			add(b);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The cast relies on this listener being registered only by createColor, whose sources are
		// ColorJToggleButtons.
		ColorJToggleButton cButton = (ColorJToggleButton)e.getSource();
		getColorSelectionModel().setSelectedColor(cButton.getColor());
	}


	/**
	 * @see javax.swing.colorchooser.AbstractColorChooserPanel#getDisplayName()
	 */
	public String getDisplayName() {
		return "Template Background Color Chooser";
	}

	/**
	 * @see javax.swing.colorchooser.AbstractColorChooserPanel#getSmallDisplayIcon()
	 */
	public Icon getSmallDisplayIcon() {
		return null;
	}

	/**
	 * @see javax.swing.colorchooser.AbstractColorChooserPanel#getLargeDisplayIcon()
	 */
	public Icon getLargeDisplayIcon() {
		return null;
	}
	    
	
}
