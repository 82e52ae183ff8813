/*
 * Supplies the album variant of the template book wizard view, with category 1 and photo album
 * texts from Messages. TemplateBookWizard picks this view whenever the product family it was given
 * has a non-zero type.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.Messages;

import java.awt.Component;

public class TemplateAlbumWizardView extends TemplateBookWizardView {
	/**
	 * Adds no state; the parent component and the wizard go straight to TemplateBookWizardView.
	 */
	public TemplateAlbumWizardView(Component c, EasyBookWizard w) {
		super(c, w);
	}

	@Override
	protected int getBookTypeCategory() {
		return 1;
	}
	
	@Override
	protected String getNewProjectName() {
		return Messages.getString("MENU_NEW_PHOTOALBUM");
	}
	
	@Override
	protected String getWizardName() {
		return Messages.getString("PHOTOALBUM_WIZARD_NAME");
	}

	@Override
	protected String getOrientationsTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_ORIENTATION");
	}

	@Override
	protected String getSizeTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_SIZE");
	}

	@Override
	protected String getCoverTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_COVER");
	}

	@Override
	protected String getStartEmptyBookMessage() {
		return Messages.getString("PHOTOALBUM_WIZARD_START_EMPTY_BOOK");
	}

	@Override
	protected String getProductSelectionTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_PRODUCT");
	}

	@Override
	protected String getTemplatesTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_THEME");
	}

	@Override
	protected String getSelectPicturesTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_PICS");
	}

	@Override
	protected String getPreviewPicturesTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_PREVIEW_PICS");
	}

	@Override
	protected String getSummaryTitle() {
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY");
	}

	@Override
	protected String getSummaryInstr1() {
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY1");
	}

	@Override
	protected String getSummaryInstr2() {
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY2");
	}

	@Override
	protected String getFinalInstr1() {
		return Messages.getString("PHOTOALBUM_WIZARD_FINAL_INST1");
	}

	@Override
	protected String getFinalInstr2() {
		return Messages.getString("PHOTOALBUM_WIZARD_FINAL_INST2");
	}

	@Override
	protected String getBGText() {
		return Messages.getString("PHOTO_ALBUMS");
	}

}
