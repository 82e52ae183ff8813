/*
 * Shows the breadcrumb of sub-steps for one wizard group and highlights the current one by color.
 * setSteps stores the top-level steps, and updateBottomProgress rebuilds the labels from them.
 */
package com.bridevik.framework.dialogs;

import com.bridevik.utils.BridevikUtils;

import java.awt.Font;
import java.util.Objects;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;

public class WizardSubProgress extends JXPanel {
WizardStep[] _steps = null;
	public WizardSubProgress(){
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setOpaque(false);
	}
	
	public void setSteps(WizardStep[] steps){
		_steps=  steps;	
		
	}
	
	// -> group title and sub titles
	// <group title>
	// > <sub title>
	public void updateBottomProgress(String currentSubTitle,int currentGroup){
		// Clearing first means a group without sub-steps leaves the panel empty; setSteps must
		// have supplied a step with currentGroup, because s is used without a null check.
		removeAll();
		WizardStep s = null;
		// find the step
		for(int i =0; i< _steps.length;i++){
			if( _steps[i].getGroup() == currentGroup){
				s = _steps[i];
				break;
			}
		}
		
		
		if(s.getSubSteps() == null){
			return;
		}
		// add the step name
		JLabel l = new JLabel(s.getSubTitle());
		l.setFont(new Font(l.getFont().getName(), Font.BOLD,15));

		// Objects.equals also matches nulls, so a null current subtitle highlights any label whose
		// subtitle is null.
		l.setForeground( 
				Objects.equals(s.getSubTitle(), currentSubTitle)?
								BridevikUtils.getUISettings().getWizardSubProgressCurrentTitleColor() :
									BridevikUtils.getUISettings().getWizardSubProgressNotCurrentTitleColor()
				);
		 add(l);
		WizardStep[]steps = s.getSubSteps();
		
		
		for(int i =0; i<steps.length; i++){
			WizardStep ss = steps[i];
			l = new JLabel(" > "+ss.getSubTitle());
			l.setFont(new Font(l.getFont().getName(), Font.BOLD,15));

			l.setForeground(
					( Objects.equals(ss.getSubTitle(), currentSubTitle)?
								BridevikUtils.getUISettings().getWizardSubProgressCurrentTitleColor()
							: BridevikUtils.getUISettings().getWizardSubProgressNotCurrentTitleColor()
					)
				);
			 add(l);
		} 

	}
	

	
}
