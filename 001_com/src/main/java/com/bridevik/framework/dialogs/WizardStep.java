/*
 * Models a wizard step as a group number, title, subtitle and educational note, with optional
 * sub-steps that make the steps a tree. Sub-steps are kept in an ArrayList and handed out as new
 * arrays.
 */
package com.bridevik.framework.dialogs;

import java.util.ArrayList;

// main step
// each can have n sub stages
// this object coponetize the logic for me
public class WizardStep {
	protected ArrayList<WizardStep> _subSteps = null;
	protected int _group = -1;
	protected String _title = null;
	protected String _subTitle = null;

	protected String _educationalNote = null;
	public WizardStep(int group, String title, String subTitle) {
		// The shorter constructor gives an empty educational note.
		this(group, title,"", subTitle);
	}	

	public WizardStep(int group, String title, String educationalNote, String subTitle) {
		setGroup(group);
		setTitle(title);
		setSubTitle(subTitle);
		_educationalNote  =educationalNote;

	}

	// setters
	public void setGroup(int group) {
		_group = group;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setSubTitle(String subTitle) {
		_subTitle = subTitle;
	}



	// set and get steps
	public void setSteps(WizardStep[] subSteps) {
		 // Replaces any existing sub-steps with a new list; a null array throws.
		 this._subSteps = new ArrayList<WizardStep>();
		for(int i =0; i<subSteps.length; i++){
			_subSteps .add(subSteps[i]);
		}
	}

	// getters
	public int getGroup() {

		return _group;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public String getSubTitle() {
		return _subTitle;
	}



	public String getEducationalNote() {
		return _educationalNote;
	}

	public void setEducationalNote(String educationalNote) {
		this._educationalNote = educationalNote;
	}

	public WizardStep[] getSubSteps() {
		
		// Null means no sub-steps were ever set; otherwise the caller gets a new array, so
		// changing that array does not alter the list.
		if(_subSteps == null){
			return null;
		}
		
		 WizardStep[] steps  = new WizardStep[ _subSteps.size()];
		
		for(int i =0; i<steps.length; i++){
			steps[i] = _subSteps.get(i);
		}
		return steps;
	}

	public static WizardStep[] arrayListToWizardStepArray(ArrayList<WizardStep> al){
		if(al == null){
			return null;
		}
		
		WizardStep[] steps  = new WizardStep[ al.size()];
		
		for(int i =0; i<steps.length; i++){
			steps[i] = al.get(i);
		}
		return steps;		
	}
	
	public void addSubStep(WizardStep ss){
		WizardStep[] sa = {ss};
		// The first sub-step added creates the list through setSteps; later ones are appended.
		if(getSubSteps() == null){
			setSteps(sa);
		} else {
			_subSteps.add(ss);
		}
		
	}
	
	public static void printoutSteps(WizardStep[] steps){
		// Each call, including each recursive one, starts a new line, so every sub-step list
		// prints on its own line after its parent, as "group~title >> ".
		System.out.println();
		for(int i =0; i<steps.length; i++){
			System.out.print((steps[i].getGroup()+"~") +steps[i].getTitle() + " >> ");
			if(steps[i].getSubSteps()!=null  && steps[i].getSubSteps().length>0 ){
				printoutSteps(steps[i].getSubSteps());
			}
		}
	}

}
