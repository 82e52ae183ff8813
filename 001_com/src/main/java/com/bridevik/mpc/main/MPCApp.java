/*
 * Holds the MPC main window and menus: init registers the storage translators with MySettings and
 * builds the menus, and the main window is created lazily on first request.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.plugins.TOCItem;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryFile;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryInformation;
import com.bridevik.plugins.webgalleries.guplod.UploadedFile;
import com.bridevik.plugins.webgalleries.guplod.UploadedFileList;
import com.bridevik.plugins.webgalleries.guplod.UploadedFileSet;
import com.bridevik.plugins.webgalleries.guplod.WebUploadInfo;

import java.util.List;

import javax.swing.MenuElement;

/**
 * This class, when hooked up properly with the Platform, can participate to
 * provide hosted MPC functionality.
 * 
 */
public class MPCApp {
	public static final String INTERNAL_APPLICATION_NAME = "mpc";
	/**
	 * Created and initialized once, in getMainWindow.
	 */
	MainWindow mainWindow = null;
	
	/**
	 * Static, so all instances share one Menus; it stays null, and getToolsMenus throws
	 * NullPointerException, until init runs.
	 */
	static Menus menus = null;
	
	
	public void init() {
		initStorageTranslators();
		menus = new Menus();
	}


	/**
	 * Each gallery, upload, TOC and rotated-file type adds its TRANSLATOR to MySettings.
	 */
	private void initStorageTranslators() {
		MySettings.addTranslator(GalleryInformation.TRANSLATOR);
		MySettings.addTranslator(GalleryCategory.TRANSLATOR);
		MySettings.addTranslator(Gallery.TRANSLATOR);
		MySettings.addTranslator(TOCItem.TRANSLATOR);
		MySettings.addTranslator(RotatedFile.TRANSLATOR);
		MySettings.addTranslator(GalleryFile.TRANSLATOR);
		
		MySettings.addTranslator(WebUploadInfo.TRANSLATOR);
		MySettings.addTranslator(UploadedFile.TRANSLATOR);
		MySettings.addTranslator(UploadedFileList.TRANSLATOR);
		MySettings.addTranslator(UploadedFileSet.TRANSLATOR);
		
	}

	
	public MainWindow getMainWindow() {
		if(mainWindow == null){
			mainWindow = MainWindow.factoryMethod();
			mainWindow.init();
		}
		// Runs on every call, not just the first, so each request registers the window with
		// ScreenTracker again.
		ScreenTracker.getInstance().setWindow(mainWindow);
		return mainWindow;
	}

	
	public static Menus getMenus() {
		return menus;
	}
	
	public static List<MenuElement> getToolsMenus() {
		return menus.getToolsMenus();
	}
}
