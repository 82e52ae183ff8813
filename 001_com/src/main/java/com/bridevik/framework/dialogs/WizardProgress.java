/*
 * Draws the wizard's top bar, with header text on the left and a row of boxed step numbers on the
 * right; the current step is bold and filled. The int constructor sets the step count and calls
 * init, which builds the labels and fonts. setCurrent then moves the highlight and rewrites the
 * header. The colors are static fields shared by every instance.
 */
package com.bridevik.framework.dialogs;

import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.FontUIResource;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.painter.Painter;

// Progress bar like display, generic.
public class WizardProgress  extends JPanel{
	int steps ;
	JLabel [] labels;
	int curentMark = 0;
	Font activeFont;
	Font nonAtiveFont;
	JXLabel header;
	PortingUI.UISettings  us = Porting.getPortingUI().getUISettings();

	protected String _bgFontName = "Angleterre Book";
	
	
	/**
	 * Leaves steps at 0 and builds nothing; init must run before setCurrent, which reads labels
	 * and header.
	 */
	public WizardProgress(){
		
	}

	public WizardProgress(int totalSteps) {
		steps=totalSteps;
		init();
	}
	protected static Color  fontColor = Porting.getPortingUI().getWizardTopFontColor();
	protected static Color  bgColor =Porting.getPortingUI().getWizardTopBackgroundColor();	
	/**
	 * Static initialisers run in order, so the selected colors start as copies of the font and
	 * background colors already read.
	 */
	protected static Color  selectedStage= fontColor;
	protected static Color  selectedStageBg= bgColor;

	protected void init() {
		
		// Each fallback also sets the matching selected color, so with both colors missing the
		// selected step shows dark text on the lightest background; being static, this applies to
		// every later instance.
		if(fontColor ==null){			
			selectedStageBg =fontColor = us.getLightestBgColor();
		}
		if(bgColor ==null){			
			selectedStage = bgColor = us.getDarkColor();
		}
		
		
		labels = new JLabel[steps];
		
		String headerText ="";
		
		header = new JXLabel(headerText);
		
		header.setForeground(fontColor);

		// The painter draws no background; it only turns on text antialiasing in the graphics it
		// is given.
		header.setBackgroundPainter(new Painter(){
			public void paint(Graphics2D g, Object object, int w, int h) {
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
		});
		
		Font labelFont = UIManager.getDefaults().getFont("Label.font");
		// English uses _bgFontName; other languages use the look-and-feel label font, or SanSerif
		// if none is defined, plain at 15 points.
		Font headerFont = new FontUIResource(
				ApplicationEnvironment.getUserPreferences().getUserLang().equalsIgnoreCase("en")?
						_bgFontName :
							(labelFont!= null)? labelFont.getName():"SanSerif"

						,Font.PLAIN,15);

		header.setFont(headerFont);
		JPanel main = new JPanel();
		main.setBackground(bgColor);
		main.setLayout(new BorderLayout());
		
		JPanel labelsPanel = new JPanel();
		labelsPanel.setBackground(bgColor);
		labelsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		setLayout(new BorderLayout());
		
				
		// border
		Border out = BorderFactory.createMatteBorder(0, 0, 1, 0, 
				
				us.getMidColor());

		Border in = BorderFactory.createEmptyBorder(0, 0, 5, 0);
		this.setBorder(BorderFactory.createCompoundBorder(out, in));
		
		for (int i = 0; i < steps; i++) {
			labels[i] = new JLabel("  "+(i + 1)+" ");
			labels[i].setBorder(BorderFactory.createLineBorder(fontColor,1));
			labels[i].setForeground(fontColor);
			labelsPanel.add(labels[i]);
		}
		main.setBorder(new MatteBorder(5, 10, 5, 5, bgColor));
		main.add(header ,BorderLayout.CENTER );
		main.add(labelsPanel ,BorderLayout.EAST );
		
		
		// The fonts are derived from the first label, so init needs steps of at least 1.
		Font font = labels[0].getFont();
		
		nonAtiveFont = new Font(font.getName(), font.getStyle(), font.getSize());
		activeFont = new Font(font.getName(), Font.BOLD, font.getSize());
		setBackground(bgColor);
		add(main);
		
	}

	public void setCurrent(int current, String headerInp) {
		PortingUI.UISettings  us = Porting.getPortingUI().getUISettings();
		
		// current is 1-based: setCurrent(3, "Review") un-marks the previous label, bolds and fills
		// labels[2], and sets the header to "3. Review"; values outside 1..steps leave the marks
		// unchanged but still update the header.
		if (current > 0 && current <= labels.length) {
			labels[curentMark].setOpaque(false);
			labels[curentMark].setForeground((fontColor!=null)?fontColor: us.getLightestBgColor());
			labels[curentMark].setFont(nonAtiveFont);
			curentMark = current - 1;
			labels[curentMark].setForeground((selectedStage!=null)?selectedStage:  us.getDarkColor())	;
			labels[curentMark].setOpaque(true);
			labels[curentMark].setBackground((selectedStageBg!=null)? selectedStageBg: us.getLightestBgColor());

			labels[curentMark].setFont(activeFont);

		}
		header.setLineWrap(true);
		
		header.setText((headerInp==null || headerInp.length()==0)?"":current+ ". "+headerInp);
	}	

}
