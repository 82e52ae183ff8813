/*
 * Starts up the photo book application. init registers persistence translators with MySettings,
 * builds the main window through SwingTools, then registers install-time content updaters. The
 * window accessors pass menu-bar work to that window, so they need init or setDefaultWindow to
 * have set it first. Layout and table-of-contents paths come from a static user directory that
 * setUserDir sets, while internal books sit under the porting layer's application root. One static
 * clipboard is shared by every instance.
 */
package com.bridevik.photobook;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.clipboard.InternalClipboard;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.LegacyBookUpdater;
import com.bridevik.photobook.content.RootMigrationUpdater;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.domain.TemplateLink;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.FilterOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.RedEyeReductionImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.datatransfer.Clipboard;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class PhotoBookApp
{
	public final static String INTERNAL_APPLICATION_NAME = "PhotoBook";
	public final static String PROOFBOOK_APPLICATION_NAME = "ProofBook";
	public final static String PHOTOALBUM_APPLICATION_NAME = "PhotoAlbum";

	/**
	 * Null until setUserDir runs. The TOC getters call userDir.toString() and would then throw
	 * NullPointerException. getUserLayoutsDir instead passes a null parent to File, which yields
	 * the relative path "layouts".
	 */
	private static File userDir = null;

	/**
	 * Starts and ends with the separator, so it can be put between the application root and a
	 * folder name.
	 */
	private static String dataRoot = File.separator + "data" + File.separator;

	/**
	 * Created once when the class loads and returned by getClipboard. getAppClipboard does not
	 * hand it out.
	 */
	private static Clipboard clipboard = new InternalClipboard();

	/**
	 * Stays null if MainWindow's constructor throws, because initDefaultWindow catches and only
	 * logs the exception. The menu-bar methods then throw NullPointerException.
	 */
	protected MainWindow defaultWindow = null;

	public PhotoBookApp()
	{
	}

	public void init()
	{
		// Translators are registered first, so they are in place before the window is constructed.
		initStorageTranslators();
		initDefaultWindow();
		initContentUpdater();
	}

	private void initStorageTranslators()
	{
		// Each persisted type or DAO adds its TRANSLATOR. Page adds two, TRANSLATOR and
		// PTRANSLATOR.
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookProduct.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(Page.PTRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(Spine.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(FadeOp.TRANSLATOR);
		MySettings.addTranslator(FilterOp.TRANSLATOR);
		MySettings.addTranslator(PerfectlyClearImageColorOp.TRANSLATOR);
		MySettings.addTranslator(PerfectlyClearParamBlock.TRANSLATOR);
		MySettings.addTranslator(RedEyeReductionImageColorOp.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(RotatedFile.TRANSLATOR);
		MySettings.addTranslator(TemplateLink.TRANSLATOR);
		MySettings.addTranslator(ProductFamilyDAO.TRANSLATOR);
		MySettings.addTranslator(ProductAttribute.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		MySettings.addTranslator(ThemeBackground.TRANSLATOR);
		MySettings.addTranslator(ExportImportPackage.TRANSLATOR);
	}

	private void initDefaultWindow()
	{
		SwingRunnable r = new SwingRunnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Any exception here is passed to Debug.debug and not rethrown, so init
					// carries on without a window.
					defaultWindow = new MainWindow();
				}
				catch (Exception ex)
				{
					Debug.debug(ex);
				}
			}
		};
		SwingTools.safeInvokeAndWait(r);
	}

	private void initContentUpdater()
	{
		ContentUpdater contentUpdater = ApplicationHost.getInstance().getContentUpdater();
		//we only need to register the updaters if our ID is our installed ID
		if(PrivateLabelManager.getPartnerID().equalsIgnoreCase(PrivateLabelManager.getInstalledPartnerID()))
		{
			contentUpdater.registerOnInstallUpdater(new LegacyBookUpdater());
			contentUpdater.registerOnInstallUpdater(new RootMigrationUpdater());
		}
	}

	/**
	 * Returns the same field as getDefaultWindow.
	 */
	public JComponent getMainWindow()
	{
		return defaultWindow;
	}

	public JComponent getDefaultWindow()
	{
		return defaultWindow;
	}
	public void setDefaultWindow(MainWindow window)
	{
		defaultWindow = window;
	}
	public JMenuBar getMenuBar(boolean fullMenuSet, int projectType)
	{
		return defaultWindow.getMenuBar(fullMenuSet, projectType);
	}
	public JMenuBar getCurrentMenuBar()
	{
		return defaultWindow.getCurrentMenuBar();
	}
	protected void setMenuBar(JMenuBar menuBar)
	{
		defaultWindow.setMenuBar(menuBar);
	}
	public BaseClipboard getAppClipboard()
	{
		// Always returns null. The clipboard this class holds is reached through the static
		// getClipboard.
		return null;
	}
	public static Clipboard getClipboard()
	{
		return clipboard;
	}

	public static File getUserDir()
	{
		return userDir;
	}
	/**
	 * An instance method that writes a static field, so the value applies to all instances and to
	 * the static path getters.
	 */
	public void setUserDir(File dir)
	{
		userDir = dir;
	}

	public static File getUserLayoutsDir()
	{
		return new File(getUserDir(), "layouts");
	}

	public static File getUserLayoutsFile()
	{
		// With user dir "/home/u/pb" this gives "/home/u/pb/layouts/layouts.xml".
		return new File(getUserLayoutsDir().toString() + File.separator + "layouts.xml");
	}

	//books.toc file in the user directory
	public static File getBooksTOC()
	{
		// With user dir "/home/u/pb" this gives "/home/u/pb/books/books.toc".
		return new File(userDir.toString() + File.separator + "books" + File.separator + "books.toc");
	}

	//books.toc file in the user directory, for proofbooks
	public static File getProofBooksTOC()
	{
		// Proof books get their own folder inside books, giving
		// "<userDir>/books/proofbooks/proofbooks.toc".
		return new File(userDir.toString() + File.separator + "books" + File.separator + "proofbooks"
				+ File.separator + "proofbooks.toc");
	}

	//books.toc file in the user directory, for albums
	public static File getAlbumsTOC()
	{
		// Albums follow the same layout: "<userDir>/books/albums/albums.toc".
		return new File(userDir.toString() + File.separator + "books" + File.separator + "albums"
				+ File.separator + "albums.toc");
	}

	//legacy books.toc file directly in the user directory
	public static File getLegacyBooksTOC()
	{
		// Sits at the top of the user directory, not inside books, unlike getBooksTOC.
		return new File(userDir.toString() + File.separator + "books.toc");
	}

	public static File getInternalBooksDir()
	{
		// With application root "/opt/app" the string is "/opt/app/data/" + "/internalbooks". The
		// doubled separator is kept in the string that is passed to File.
		return new File(Porting.getPorting().getAppRootFolder().toString() + dataRoot + File.separator
				+ "internalbooks");
	}

	public static Logger getLogger()
	{
		// Comes from the ApplicationHost singleton, so every caller shares the host's logger.
		return ApplicationHost.getInstance().getLogger();
	}
}
