/*
 * Holds the application's icon and thumbnail locations as static string constants, computed once
 * when the class is first initialized. Most icon paths are built by handing a file name to
 * BridevikUtils.getResourceFile and taking the absolute path, so all those lookups run during
 * class initialization, and a failure in one stops the class from loading. The thumbnail constants
 * are plain relative strings that go through no lookup. The class is abstract with a private
 * constructor, so it is used only through its static members.
 */
package com.bridevik.calendar.misc;

import com.bridevik.utils.BridevikUtils;

import java.io.File;

public abstract class UIItems {
	

	/**
	 * Private, and the class is abstract, so no instance can be created and no outside subclass
	 * can call this constructor.
	 */
	private UIItems()
	{	
	}

	public static File getResourceDir()
	{
		// Returns the same File object held in resourceDir; class initialization has already set
		// that field by the time an outside caller reaches this method.
		return resourceDir;
	}
	
	/**
	 * The "resource" folder under the application root. The icon paths below are resolved through
	 * BridevikUtils.getResourceFile, not through this field.
	 */
	public static final File resourceDir = new File(BridevikUtils.getAppRootFolder(),"resource")	;

	
	/**
	 * The text color button and the text tool (kTextIcon below) both use font.png, so replacing
	 * that file changes both.
	 */
	public static final String kTextColorIcon =  BridevikUtils.getResourceFile("font.png").getAbsolutePath();
	public static final String kTextStyleBoldIcon = BridevikUtils.getResourceFile("text_bold.png").getAbsolutePath();
	public static final String kTextStyleItalicIcon = BridevikUtils.getResourceFile("text_italic.png").getAbsolutePath();
	public static final String kTextAlignLeftIcon = BridevikUtils.getResourceFile("text_align_left.png").getAbsolutePath();
	public static final String kTextAlignRightIcon = BridevikUtils.getResourceFile("text_align_right.png").getAbsolutePath();
	public static final String kTextAlignCenterIcon = BridevikUtils.getResourceFile("text_align_center.png").getAbsolutePath();

	/**
	 * The field names keep the spelling Disbaled, so references to them must use that spelling
	 * too.
	 */
	public static final String kZoomInDisbaledIcon  = BridevikUtils.getResourceFile("pageZoomIn_d.png").getAbsolutePath();
	public static final String kZoomOutDisbaledIcon = BridevikUtils.getResourceFile("pageZoomOut_d.png").getAbsolutePath();
	public static final String kZoomOutIcon         = BridevikUtils.getResourceFile("pageZoomOut.png").getAbsolutePath();

	public static final String kImageZoomInIcon          = BridevikUtils.getResourceFile("picZoomIn.png").getAbsolutePath();
	public static final String kImageZoomInDisbaledIcon  = BridevikUtils.getResourceFile("picZoomIn_d.png").getAbsolutePath();
	public static final String kImageZoomOutIcon         = BridevikUtils.getResourceFile("picZoomOut.png").getAbsolutePath();
	public static final String kImageZoomOutDisbaledIcon = BridevikUtils.getResourceFile("picZoomOut_d.png").getAbsolutePath();

	/**
	 * All three new-document states resolve to book_add.png, so they show the same image.
	 */
	public static final String kNewDisbaledIcon    = BridevikUtils.getResourceFile("book_add.png").getAbsolutePath();
	public static final String kNewIcon            = BridevikUtils.getResourceFile("book_add.png").getAbsolutePath();
	public static final String kNewRollOverIcon    = BridevikUtils.getResourceFile("book_add.png").getAbsolutePath();

	public static final String kSaveDisbaledIcon   = BridevikUtils.getResourceFile("save_dis.png").getAbsolutePath();
	public static final String kSaveIcon           = BridevikUtils.getResourceFile("nsave.png").getAbsolutePath();

	public static final String kPrintIcon           = BridevikUtils.getResourceFile("printer.png").getAbsolutePath();
	public static final String kPrintDisableIcon   = BridevikUtils.getResourceFile("printer_dis.png").getAbsolutePath();

	
	/**
	 * The disabled and normal open icons resolve to the same file, book_edit.png.
	 */
	public static final String kOpenDisbaledIcon   = BridevikUtils.getResourceFile("book_edit.png").getAbsolutePath();
	public static final String kOpenIcon           = BridevikUtils.getResourceFile("book_edit.png").getAbsolutePath();

	public static final String kUndoDisbaledIcon   = BridevikUtils.getResourceFile("arrow_undo_dis.png").getAbsolutePath();
	public static final String kUndoIcon           = BridevikUtils.getResourceFile("arrow_undo.png").getAbsolutePath();

	public static final String kCursorIcon         = BridevikUtils.getResourceFile("cursor.png").getAbsolutePath();
	public static final String kCursorIconMO       = BridevikUtils.getResourceFile("cursorMO.png").getAbsolutePath();

	public static final String kTextIcon           = BridevikUtils.getResourceFile("font.png").getAbsolutePath();
	public static final String kPictureIcon        = BridevikUtils.getResourceFile("addPicture.png").getAbsolutePath();
	public static final String kGraphicsIcon       = BridevikUtils.getResourceFile("addGraphics.png").getAbsolutePath();
	public static final String kFrameIcon          = BridevikUtils.getResourceFile("frame_Color.png").getAbsolutePath();
	public static final String kFillcon            = BridevikUtils.getResourceFile("frame_fill.png").getAbsolutePath();

	/**
	 * The kAlight constants are GIF images, separate from the PNG kTextAlign icons above and the
	 * kAlign object-alignment icons further down.
	 */
	public static final String kAlightLeft         = BridevikUtils.getResourceFile("AlignLeft.gif").getAbsolutePath();
	public static final String kAlightCenter       = BridevikUtils.getResourceFile("AlignCenter.gif").getAbsolutePath();
	public static final String kAlightRight        = BridevikUtils.getResourceFile("AlignRight.gif").getAbsolutePath();

	
	/**
	 * These are relative paths that are not resolved through getResourceFile, so they depend on
	 * the base directory of whatever code opens them. kCalPageThumbnail and kLargeSingleThumbnail
	 * name the same image.
	 */
	public static final String kCalPageThumbnail   = "Data/thumbnails/clean-12x18.jpg";
	public static final String kCardsPageThumbnail = "Data/thumbnails/card.jpg";
	public static final String kLargeSingleThumbnail = "Data/thumbnails/clean-12x18.jpg";
	public static final String kSmallSingleThumbnail = "Data/thumbnails/plain-2.jpg";
	public static final String kDoubleThumbnail    = "Data/thumbnails/dp-clean.jpg" ;

	public static final String kRotateCCW			= BridevikUtils.getResourceFile("rotateCCW.png").getAbsolutePath();
	public static final String kRotateCW				= BridevikUtils.getResourceFile("rotateCW.png").getAbsolutePath();
	public static final String kRotateReset			= BridevikUtils.getResourceFile("rotateCancel.png").getAbsolutePath();

	/**
	 * kPlayingCards (cards_deck.png) and kPlayingCard further down (deck-of-card.png) point to
	 * different files, even though their names are nearly the same.
	 */
	public static final String kPlayingCards         = BridevikUtils.getResourceFile("cards_deck.png").getAbsolutePath();
	public static final String kSinglePlayingCards = BridevikUtils.getResourceFile("queen_spades.jpg").getAbsolutePath();
	public static final String kSendToBrideVik = BridevikUtils.getResourceFile("bullet_go_menu.png").getAbsolutePath();
	public static final String kFastTrack = BridevikUtils.getResourceFile("wand.png").getAbsolutePath();
	
	public static final String kFillPage = BridevikUtils.getResourceFile("enlarge.png").getAbsolutePath();

	/**
	 * kLock/kUnLock (GIF) and kLock1/kUnlock (grid PNG) are different images whose names differ
	 * only by a digit or letter case, so check the exact spelling when choosing one.
	 */
	public static final String kLock = BridevikUtils.getResourceFile("lock_24.gif").getAbsolutePath();
	public static final String kUnLock = BridevikUtils.getResourceFile("ulock_24.gif").getAbsolutePath();

	/**
	 * Unlike the other constants, this field is not final, so any code can reassign it at run time
	 * and later readers will see the new path.
	 */
	public static String kAsterisk			= BridevikUtils.getResourceFile("usedImage.png").getAbsolutePath();

	public static final String kCorner = BridevikUtils.getResourceFile("corner.png").getAbsolutePath(); 
	public static final String kRotate = BridevikUtils.getResourceFile("rotate.png").getAbsolutePath(); 
	public static final String kFade = BridevikUtils.getResourceFile("fade.png").getAbsolutePath(); 

	public static final String kLock1 = BridevikUtils.getResourceFile("grid_lock.png").getAbsolutePath(); 
	public static final String kUnlock = BridevikUtils.getResourceFile("grid_unlock.png").getAbsolutePath(); 

	public static final String kLock1H = BridevikUtils.getResourceFile("grid_lockH.png").getAbsolutePath(); 
	public static final String kUnlockH = BridevikUtils.getResourceFile("grid_unlockH.png").getAbsolutePath(); 

	public static final String kLock1P = BridevikUtils.getResourceFile("grid_lockP.png").getAbsolutePath(); 
	public static final String kUnlockP = BridevikUtils.getResourceFile("grid_unlockP.png").getAbsolutePath(); 

	public static final String kPrevPage = BridevikUtils.getResourceFile("goPrevious.png").getAbsolutePath(); 
	public static final String kNextPage = BridevikUtils.getResourceFile("goNext.png").getAbsolutePath(); 

	public static final String kPrevPageDis = BridevikUtils.getResourceFile("goPrevious_dis.png").getAbsolutePath(); 
	public static final String kNextPageDis = BridevikUtils.getResourceFile("goNext_dis.png").getAbsolutePath(); 
	
	public static final String kLoading = BridevikUtils.getResourceFile("loading.jpg").getAbsolutePath(); 


	/**
	 * Card product pictures, one file per kind: nonfolding and folding cards, each in portrait and
	 * landscape, plus business, playing and trader cards.
	 */
	public static final String kPortraitPostcard = BridevikUtils.getResourceFile("nonfolding-card-portrait.png").getAbsolutePath();
	public static final String kLandscapePostcard = BridevikUtils.getResourceFile("nonfolding-card-landscape.png").getAbsolutePath();
	public static final String kPortraitGreetingCard = BridevikUtils.getResourceFile("folding-card-portrait.png").getAbsolutePath(); 
	public static final String kLandscapeGreetingCard = BridevikUtils.getResourceFile("folding-card-landscape.png").getAbsolutePath(); 
	public static final String kBuisnessCard = BridevikUtils.getResourceFile("business-card.png").getAbsolutePath(); 
	public static final String kPlayingCard = BridevikUtils.getResourceFile("deck-of-card.png").getAbsolutePath(); 
	public static final String kTraderCard = BridevikUtils.getResourceFile("trader-cards.png").getAbsolutePath(); 

	// align objects
	public static final String kAlignLeft = BridevikUtils.getResourceFile("shape_align_left.png").getAbsolutePath(); 
	public static final String kAlignRight = BridevikUtils.getResourceFile("shape_align_right.png").getAbsolutePath(); 
	public static final String kAligHorizontalCenter = BridevikUtils.getResourceFile("shape_align_vert_center.png").getAbsolutePath(); 
	public static final String kAlignTop = BridevikUtils.getResourceFile("shape_align_top.png").getAbsolutePath(); 
	public static final String kAlignBottom = BridevikUtils.getResourceFile("shape_align_bottom.png").getAbsolutePath(); 
	public static final String kAlignVerticalCenter = BridevikUtils.getResourceFile("shape_align_hor_center.png").getAbsolutePath(); 
	public static final String kMoveBackwards = BridevikUtils.getResourceFile("shape_move_backwards.png").getAbsolutePath(); 
	public static final String kMoveBack = BridevikUtils.getResourceFile("shape_move_back.png").getAbsolutePath(); 
	public static final String kMoveFrowatrd = BridevikUtils.getResourceFile("shape_move_forwards.png").getAbsolutePath(); 
	public static final String kMoveFront = BridevikUtils.getResourceFile("shape_move_front.png").getAbsolutePath(); 
	


	public static final String kEnhanceImage = BridevikUtils.getResourceFile("pfc.png").getAbsolutePath(); 

	public static final String kImageBrowser = BridevikUtils.getResourceFile("imageBrowser.png").getAbsolutePath(); 

	public static final String kImagePanIcon = BridevikUtils.getResourceFile("move_32.png").getAbsolutePath(); 

	public static final String kImageResizeToFitIcon = BridevikUtils.getResourceFile("fitFrame.png").getAbsolutePath(); 
	public static final String kImageResizeToFitDisabledIcon = BridevikUtils.getResourceFile("fitFrame_dis.png").getAbsolutePath(); 
	
	public static final String kImageRemoveIcon = BridevikUtils.getResourceFile("cross.png").getAbsolutePath(); 
}
