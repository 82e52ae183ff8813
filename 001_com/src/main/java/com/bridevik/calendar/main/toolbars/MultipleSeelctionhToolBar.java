/*
 * Builds the toolbar shown for a multiple selection and, on each update, shows or hides its tool
 * groups according to which kinds of objects are selected. init lays out the rotate, drop shadow,
 * fit and fill, filter, red-eye and enhancement controls and the text attributes panel, and keeps
 * in fields the separators that must hide along with the image tools. updateTools ignores its
 * arguments and reads the selection from the drawing pane's current page, so it reflects whatever
 * is selected when it is called.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.ObjectsAlignmentPopup;
import com.bridevik.framework.menus.RotatePanel;
import com.bridevik.framework.menus.TextAttributesPanel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

public class MultipleSeelctionhToolBar extends MyJToolBar {


	ObjectsAlignmentPopup objectsAlignment;		
	protected TextAttributesPanel fTextAttributesPanel;	
	RotatePanel rotatePanel;
	
	JToggleButton dropShadowButton;	
	AbstractButton fResizeToFill;
	AbstractButton resizeImageToFit;
	JToggleButton enhancmentOption;
	ImageFilterPanel imageFilterPanel;
	JToggleButton redEyeButton;

	Separator CornersSeperator;
	Separator dropShadowSeperator;
	Separator resizeToFillSeperator;
	Separator imageFilterSeperator;
	Separator imageFadeSeperator;
	Separator redEyeSeperator;
	
	public MultipleSeelctionhToolBar(WindowFrame windowFrame) {
		super(windowFrame);		

	}
	// Adds a fixed-size separator and returns it so its visibility can be toggled.
	private  Separator myAddSeparator(){
		Separator s = new Separator(new Dimension(10,24));
		add(s);
		return s;
		
	}	
	/**
	 * Runs from the MyJToolBar constructor, before this class's constructor body, so components
	 * appear left to right in exactly this order.
	 */
	protected void init() {
		/* Rotate panel*/
		rotatePanel = newRotatePanel();
		add(SwingTools.wrapAtNaturalSize(rotatePanel));
		// This separator is not stored, so it stays visible; the separators kept in fields are the
		// ones hidden together with the image tools.
		myAddSeparator();
				
		
		
		/* Drop Shadow */
		dropShadowButton  = newDropShadowButton();
		add(SwingTools.wrapAtNaturalSize(dropShadowButton));
		dropShadowSeperator = myAddSeparator();
		
		/*Resize to Fill & Resize To Fit*/
		resizeImageToFit = newResizeToFit();
		add(SwingTools.wrapAtNaturalSize(resizeImageToFit));		
		
		fResizeToFill = newResizeToFill();
		add(SwingTools.wrapAtNaturalSize(fResizeToFill));
		resizeToFillSeperator = myAddSeparator();		
		
		imageFilterPanel = newImageFilterPanel();
		add(SwingTools.wrapAtNaturalSize(imageFilterPanel));
		imageFilterSeperator = myAddSeparator();		
		
		/* redEye & image enhancement*/
		redEyeButton = newRedEyeButton();
		add(SwingTools.wrapAtNaturalSize(redEyeButton));
		
		
		enhancmentOption= newImageEnhancmentButton(); 
		add(SwingTools.wrapAtNaturalSize(enhancmentOption));
		redEyeSeperator = myAddSeparator();
		
		/*Text Attributes*/
		fTextAttributesPanel = newTextAttributesPanel();
		add(SwingTools.wrapAtNaturalSize(fTextAttributesPanel));
	}

	public void updateTools(TemplateObject to, int cornerVal) {
		// The list is raw and each element is cast to TemplateObject, so it must hold only
		// template objects. An empty selection leaves all three flags false, which hides every
		// image tool and the text panel.
		List selectedObjects = windowFrame.getDrawingPane().GetCurrentPage()
				.GetSelectedTemplateObjects();
		
		boolean hasImages = false;
		boolean hasText = false;
		boolean hasGraphics = false;

		// class ids: 1 = graphic, 2 = image, 3 = text
		for (int i = 0; i < selectedObjects.size(); i++) {
			TemplateObject tov = (TemplateObject) selectedObjects.get(i);
			if (tov.GetClassID() == TemplateObject.RECT)
				hasGraphics = true;
			else if (tov.GetClassID() == TemplateObject.IMAGE)
				hasImages = true;
			else if (tov.GetClassID() == TemplateObject.TEXT)
				hasText = true;
		}
		dropShadowSeperator.setVisible(hasImages);
		resizeToFillSeperator.setVisible(hasImages);
		imageFilterSeperator.setVisible(hasImages);
		redEyeSeperator.setVisible(hasImages);				
		fTextAttributesPanel.setVisible(hasText);
		// Drop shadow is offered only when images are selected with no text; images mixed only
		// with graphics still show it.
		dropShadowButton.setVisible(hasImages&&! hasText);
		fResizeToFill.setVisible(hasImages);
		resizeImageToFit.setVisible(hasImages);
		enhancmentOption.setVisible(hasImages);
		
		
		
		// Starts true and stays true unless a selected image fails the check below, and the loop
		// stops at the first failure. For example, with a text item, an ordinary image and a
		// clipart image selected, the flag turns false at the third item and the button is
		// disabled. With no images it stays enabled, though the button is hidden.
		boolean bEnableEnhancement = true;
		for (int i = 0; bEnableEnhancement && i < selectedObjects.size(); i++) {
			TemplateObject tov = (TemplateObject) selectedObjects.get(i);
			if (tov.GetClassID() == TemplateObject.IMAGE) {
				// Allow the image enhancement only when the image is not an owned personalization asset, clipart or default image
				bEnableEnhancement = !(Environment.owns(((TemplateImage) tov)
						.GetImagePath()) || Environment
						.ownsClipart(((TemplateImage) tov).GetImagePath())|| Environment.isDefaultImage(((TemplateImage)tov).GetImagePath()));
					}
		}
		enhancmentOption.setEnabled(bEnableEnhancement);		
		imageFilterPanel.setVisible(hasImages);
		redEyeButton.setVisible(hasImages);
		

	}

		
}
