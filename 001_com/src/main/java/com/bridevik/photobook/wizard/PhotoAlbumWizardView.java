/*
 * Supplies the photo album variant of the easy-book wizard view. Each override returns either a
 * fixed book type category or a localized string looked up through Messages, so all screen logic
 * stays in EasyBookWizardView and only the texts and the category differ.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.Messages;

import java.awt.Component;

public class PhotoAlbumWizardView extends EasyBookWizardView {
	/**
	 * Passes the parent component, the owning wizard and the families flag straight to the base
	 * view without adding any state.
	 */
	public PhotoAlbumWizardView(Component c, EasyBookWizard w, boolean withFamilies) {
		super(c, w, withFamilies);
	}

	@Override
	protected int getBookTypeCategory() {
		return 1;
	}
	
	@Override
	protected String getNewProjectName() {
		return Messages.getString("WIZARD_NEW_PHOTOALBUM");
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
	protected String getThemesTitle() {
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
