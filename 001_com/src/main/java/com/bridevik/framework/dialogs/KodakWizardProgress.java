/*
 * Shows wizard progress as a row of step panels across the top and, below it, a title and note for
 * the current step. The constructor stores the steps and a map from group number to group name,
 * then calls init, which builds both parts once. setCurrent is then called as the wizard moves: it
 * changes the title and note text and gives each group panel a gradient background, a strong one
 * for the current group and a flat one for the rest. Panels are found through _groupPanels, which
 * init fills by group number.
 */
package com.bridevik.framework.dialogs;

import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class KodakWizardProgress extends WizardProgress {

	
	WizardStep[] _steps = null;
	
	/**
	 * Maps a group number to the step panel built for it in init; setCurrent walks this map to
	 * restyle every panel.
	 */
	HashMap<Integer, JXPanel> _groupPanels = new HashMap<Integer, JXPanel>();
	JXPanel _stepsPanel = null;
	JXPanel _thisStepPanel = null;
	JLabel _thisTitle = null;
	JLabel _thisEducationalNote = null;
	HashMap<Integer, String> _groupNames = null;
	public KodakWizardProgress(WizardStep[] steps, HashMap<Integer, String> groupNames){
		super();
		_steps = steps;
		_groupNames = groupNames;
		init();
	}
	
	public WizardStep[] getSteps(){
		return _steps;
	}
	@Override
	protected void init(){
		setLayout(new BorderLayout());
		 _stepsPanel = new JXPanel();
		 _thisStepPanel = new JXPanel();
		 _thisStepPanel.setLayout(new BorderLayout());

		 add(_stepsPanel, BorderLayout.NORTH);
		 add(_thisStepPanel, BorderLayout.SOUTH);
		 
		 _thisTitle = new JLabel();
		 _thisTitle.setOpaque(false);
		 _thisTitle.setForeground(BridevikUtils.getUISettings().getHighlightColor());
		 _thisTitle.setFont(new Font(_thisTitle.getFont().getName(), _thisTitle.getFont().getStyle(), 24));
		 
		 _thisEducationalNote = new JLabel();
		 _thisEducationalNote.setOpaque(false);
		 _thisEducationalNote.setForeground(BridevikUtils.getUISettings().getHighlightColor());
		 // The note reuses the title's font name and style at a smaller size, 15 instead of 24.
		 _thisEducationalNote.setFont(new Font(_thisTitle.getFont().getName(), _thisTitle.getFont().getStyle(), 15));
		 
		 JPanel p = new JPanel(new BorderLayout());
		 p.setOpaque(false);
		 p.add(_thisTitle, BorderLayout.NORTH);
		 p.add(_thisEducationalNote, BorderLayout.SOUTH);
		_thisStepPanel.setBackground(KodakUISettings._bgColor);
		_thisStepPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
		 _thisStepPanel.add(p, BorderLayout.WEST);
	
		 
		 _stepsPanel.setBackground(us.getDarkColor());
		_stepsPanel.setLayout(new BoxLayout(_stepsPanel, BoxLayout.LINE_AXIS));
		JXPanel jxp = null;
		// one panel per step, labelled with the step's group name
		for(int i = 0; i < _steps.length;i++){
			jxp = new JXPanel(new BorderLayout());
			jxp.setPreferredSize(new Dimension(jxp.getPreferredSize().width, 50));
			// A group number with no entry in _groupNames gives a null title, so the label shows
			// no text.
			String title = _groupNames.get(new Integer(_steps[i].getGroup()));
			JLabel l = new JLabel(title);
			l.setFont(l.getFont().deriveFont(14f));
			l.setForeground(KodakUISettings._projectSelectColor);
			
			l.setBorder(new EmptyBorder(0, 20, 0, 0));
			jxp.add(l, BorderLayout.CENTER);
			_stepsPanel.add(jxp);
			// The key is the step's group, so a later step with the same group replaces the
			// earlier entry in the map.
			_groupPanels.put(new Integer(_steps[i].getGroup()), jxp);
	
		}
		
	}

	@Override
	public void setCurrent(int current, String title) {
		// With no note given, an empty string is used so the previous step's note is cleared.
		this.setCurrent(current, title, "");
		
	}

	/**
	 * current is compared with group numbers, not step indexes, so it must be the group of the
	 * step being shown.
	 */
	public void setCurrent(int current, String title, String educationalNote) {
		_thisTitle.setText(title);
		_thisEducationalNote.setText(educationalNote);
		JXPanel p =null;
		Set<Map.Entry<Integer, JXPanel>> es =  _groupPanels.entrySet();
		Iterator<Map.Entry<Integer, JXPanel>> i=  es.iterator();
		Map.Entry<Integer, JXPanel> e = null;
		while(i.hasNext()){
			e= i.next();
			p = e.getValue();
			int group = e.getKey().intValue();
			// A fresh painter is installed on every call, so only the latest current value decides
			// how each panel is painted.
			p.setBackground(group == current ? BridevikUtils.getUISettings().getHighlightColor(): Color.green);
			p.setBackgroundPainter(new Painter(){
				
				public void paint(Graphics2D g, Object object, int w, int h) {

					// A vertical gradient: both points are at half the width, running from the top
					// edge to the bottom edge.
					Point2D start = new Point2D.Float((w * 0.50f), (h * 0.00f));
					Point2D end = new Point2D.Float((w * 0.50f), (h * 1.00f));
					float[] dist = { 0.0f, 1.0f };
					// The current group fades from its top colour to its bottom colour, while
					// other groups use the same top colour at both ends and so paint a flat fill.
					Color[] colors = {group == current ? KodakUISettings._wizardCurrentStepTop : KodakUISettings._wizardNotCurrentStepTop, 
							group == current ? KodakUISettings._wizardCurrentStepBottom : KodakUISettings._wizardNotCurrentStepTop };
					Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
					Rectangle drawrect = new Rectangle(0, 0, w, h);
					g.setPaint(p);
					g.fill(drawrect);
					
					
				}
				
			});
		}
	}
	
}
