/*
 * Builds the image-editing toolbar from controls made by base-class factory methods: ordering,
 * rotation, drop shadow, zoom, resize, filter, fade, red-eye and enhancement. It refreshes them
 * when an image is selected. updateTools reads red-eye, drop-shadow and filter state from the
 * window frame, and fading, enhancement and path from the image. It then enables or disables
 * controls by the origin of the image path. Every image read casts, so the selected object must be
 * a TemplateImage.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.CalFadeSlider;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.OrderPanel;
import com.bridevik.framework.menus.RotatePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

@SuppressWarnings({ "unused", "serial" })
public class JImagesToolBar extends MyJToolBar {

	AbstractButton fResizeToFill;
	AbstractButton imageZoomOut;
	AbstractButton resizeImageToFit;
	AbstractButton imageZoomIn;
	JToggleButton enhancmentOption;
	CalFadeSlider fFadeSlider;
	RotatePanel fRotatePanel;
	OrderPanel fOrderPanel;
	JToggleButton dropShadow;
	ImageFilterPanel imageFilterPanel;
	JToggleButton redEyeButton;

	public JImagesToolBar(WindowFrame windowFrame) {
		super(windowFrame);
 	}

	@Override
	protected void init() {
		fOrderPanel = newOrderPanel();
		add(SwingTools.wrapAtNaturalSize(fOrderPanel));

		addSeparator(new Dimension(10, 24));

		// Place a panel with image rotation buttons
		fRotatePanel = newRotatePanel();
		add(SwingTools.wrapAtNaturalSize(fRotatePanel));

		addSeparator(new Dimension(10, 24));

		// Place a drop shadow toggle button
		dropShadow = newDropShadowButton();
		add(SwingTools.wrapAtNaturalSize(dropShadow));

		// Place two buttons for Zoom In and Zoom Out
		addSeparator(new Dimension(10, 24));

		imageZoomOut = newZoomOut();
		add(SwingTools.wrapAtNaturalSize(imageZoomOut));

		imageZoomIn = newZoomIn();
		add(SwingTools.wrapAtNaturalSize(imageZoomIn));

		// Place button for Resize To Fit
		resizeImageToFit = newResizeToFit();
		add(SwingTools.wrapAtNaturalSize(resizeImageToFit));

		// Place button for Resize To Fill
		fResizeToFill = newResizeToFill();
		add(SwingTools.wrapAtNaturalSize(fResizeToFill));

		// Place the image filter panel
		addSeparator(new Dimension(10, 24));

		imageFilterPanel = newImageFilterPanel();
		add(SwingTools.wrapAtNaturalSize(imageFilterPanel));

		addSeparator(new Dimension(10, 24));

		fFadeSlider = newFadeSlider();
		// Only the slider's button control is placed; the slider object is kept so updateTools can
		// call updatePopup and setEnabled on it.
		add(SwingTools.wrapAtNaturalSize(fFadeSlider.getButtonControl()));

		addSeparator(new Dimension(10, 24));

		redEyeButton = newRedEyeButton();
		add(SwingTools.wrapAtNaturalSize(redEyeButton));

		enhancmentOption = newImageEnhancmentButton();
		add(SwingTools.wrapAtNaturalSize(enhancmentOption));
	}

	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
		boolean redEyState = windowFrame.getRedEyeState();
		redEyeButton.setSelected(redEyState);
		// The tooltip names the opposite action: with red-eye reduction on it offers removal,
		// otherwise it offers reduction.
		redEyeButton.setToolTipText(Messages.getString(redEyState?"COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION":"COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
		
		dropShadow.setSelected(windowFrame.hasDropShadow());
		imageFilterPanel.setFilter(windowFrame.getFilterType());
		fFadeSlider.updatePopup(((TemplateImage)to).getFading());
		// Fading is unavailable when Environment owns the path or the path is the default image.
		fFadeSlider.setEnabled(!Environment.owns(((TemplateImage)to).GetImagePath()) && !Environment.isDefaultImage(((TemplateImage)to).GetImagePath()));
		boolean isEnhanced = ((TemplateImage)to).isEnhanced();
		enhancmentOption.setSelected(isEnhanced);
		enhancmentOption.setToolTipText(Messages.getString(isEnhanced?"COMMAND_NAME_IMAGE_ENHANCE_REMOVE":"COMMAND_NAME_IMAGE_ENHANCE"));
		// Enhancement adds one more exclusion, clipart paths. For example, a path for which owns,
		// ownsClipart and isDefaultImage all return false leaves it enabled.
		enhancmentOption.setEnabled(!Environment.owns(((TemplateImage)to).GetImagePath()) && !Environment.ownsClipart(((TemplateImage)to).GetImagePath()) && !Environment.isDefaultImage(((TemplateImage)to).GetImagePath()));
		// Zoom needs only a non-default image, while resize-to-fit also stays off for background
		// images; resize-to-fill is not touched here.
		imageZoomIn.setEnabled(!Environment.isDefaultImage(((TemplateImage)to).GetImagePath()));
		imageZoomOut.setEnabled(!Environment.isDefaultImage(((TemplateImage)to).GetImagePath()));
		resizeImageToFit.setEnabled(!Environment.isDefaultImage(((TemplateImage)to).GetImagePath()) && !((TemplateImage)to).isBackground());
	}

	
}
