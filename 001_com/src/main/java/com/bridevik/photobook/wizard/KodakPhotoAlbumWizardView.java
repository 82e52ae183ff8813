/*
 * Photo album variant of the Kodak easy-book wizard view. It passes its arguments straight to the
 * superclass, fixes the book type category at 1, and answers each title and instruction hook with
 * a photo album message key from Messages.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.Messages;

import java.awt.Component;

public class KodakPhotoAlbumWizardView extends KodakEasyBookWizardView {


	/**
	 * PhotoAlbumWizardView
	 * 
	 * @param parent
	 * @param wizard
	 * @param standalone
	 */
	public KodakPhotoAlbumWizardView( Component parent, EasyBookWizard wizard, boolean standalone )
	{
		// Has no setup of its own; the parent, wizard and standalone flag go to the superclass
		// unchanged.
		super( parent, wizard,  standalone);
	}
	
	protected int getBookTypeCategory()
	{
		// Category 1, which the change-book product list treats as interchangeable with category
		// 0.
		return 1;
	}
	
	protected String getNewProjectName()
	{
		// The localized WIZARD_NEW_PHOTOALBUM text, returned wherever the superclass asks for a
		// new project name.
		return Messages.getString("WIZARD_NEW_PHOTOALBUM");
	}
	
	protected String getWizardName()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_NAME");
	}
	
	protected String getOrientationsTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_ORIENTATION");
	}
	
	protected String getSizeTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_SIZE");
	}
	
	protected String getCoverTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_COVER");
	}
	
	/*
	 * Returns a localized string that would describe that kind of newly created album 
	 */
	protected String getStartEmptyBookMessage()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_START_EMPTY_PHOTO_BOOK");
	}
	/*
	 * Returns a localized string for the product selection title
	 */
	protected String getProductSelectionTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_PRODUCT");
	}
	
	protected String getThemesTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_THEME");
	}
	
	protected String getSelectPicturesTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SELECT_PICS");
	}
	
	protected String getPreviewPicturesTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_PREVIEW_PICS");
	}
	
	protected String getSummaryTitle()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY");
	}
	
	protected String getSummaryInstr1()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY1");
	}
	
	protected String getSummaryInstr2()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_SUMMARY2");
	}
	
	
	protected String getFinalInstr1()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_FINAL_INST1");
	}
	
	protected String getFinalInstr2()
	{
		return Messages.getString("PHOTOALBUM_WIZARD_FINAL_INST2");
	}
	
	protected String getBGText()
	{
		// The background text is the localized photo albums category name.
		return Messages.getString("PHOTO_ALBUMS");
	}
	
}
