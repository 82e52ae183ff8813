/*
 * Keeps one registered handler per online gallery, keyed by name, and runs the browser-based
 * sign-in that feeds each handler's authentication step. Every instance adds itself to the shared
 * static map when constructed, so getFactory returns the stored handler or builds the subclass
 * whose name matches the folder, and resetLogin uses that registry to start or skip sign-in.
 * startUIAuthentication shows a sign-in page in a dialog, reads the panel's HTML once the dialog
 * returns, and passes that text to the subclass's CompleteAuthentication. resetGalleryEntries
 * deletes the cached gallery folder and empties the registry, so later lookups create fresh
 * handlers.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JFolderChooser.JFolderList;
import com.bridevik.utils.BridevikUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class OnlineGalleryEntity {

	String m_strName;
	
	/**
	 * Localized names that getFactory compares with a folder's name to choose which subclass to
	 * build.
	 */
	public final static String Picasa_2 = new String(Messages.getString("OnlineGalleries.Picasa"));   
	public final static String Flicker = new String(Messages.getString("OnlineGalleries.Flicker"));   
	public final static String Facebook = new String(Messages.getString("OnlineGalleries.Facebook"));

	/**
	 * Localized name of the folder under the user application folder that resetGalleryEntries
	 * deletes.
	 */
	public static String galleries = 
		new String(Messages.getString("OnlineGalleries.OnlineGalleries"));
	public static String bridevikGalleries = 
		new String(Messages.getString("DLPROGALLERIES"));

	/**
	 * Registry of live handlers keyed by name; the constructor inserts each new instance,
	 * replacing any earlier one with the same name, and resetGalleryEntries swaps in an empty map.
	 */
	private static
	LinkedHashMap<String,OnlineGalleryEntity > m_mapGalleryTypes = new LinkedHashMap<String,OnlineGalleryEntity >();

	protected ArrayList<Object> nestedAlbums = new ArrayList<Object>();
	
	/**
	 * Starts true, so the first resetLogin on a registered handler starts sign-in; resetLogin
	 * clears it before calling startAuth, and later calls only expand the folder tree unless
	 * something sets it back to true.
	 */
	protected boolean m_isAuthorizFailed = true;
	public JDialog dlg = null;
	/**
	 * Holds the first sign-in page only while it is shown and goes back to null after it closes.
	 */
	public ShoppingCartPanel m_panel = null;
	
	protected OnlineGalleryEntity(String name){
		m_strName = name;
		m_mapGalleryTypes.put(name, this);
	}

	public abstract String getImgPath(Object album, String strFileDesiredName);
	
	public abstract boolean getThumbnailFile(File file, Object albumPhoto);
	public abstract boolean getImgFile(File file, Object albumPhoto);
	
	abstract void CompleteAuthentication(MyShellFolder parentShellFolder, String url);
	
	abstract void startAuth();

	/* Tells whether auto login is allowed; it is not allowed
	 * in the in-store system
	 */
	protected boolean allowAutoLogin() {
		if (PrivateLabelManager.inStoreSystem()) {
			return false;
		}
		return true;
	}
	/**
	 * When no handler is registered for the folder's name, this call only builds one through
	 * getFactory and starts no sign-in.
	 */
	public static void resetLogin(OnlineShellFolder myShellFolder) {
		OnlineGalleryEntity entity = m_mapGalleryTypes.get(myShellFolder.m_name);
		if (entity == null) {
			entity = getFactory(myShellFolder);
		} else {
			if (entity.m_isAuthorizFailed) {
				entity.m_isAuthorizFailed = false;
				entity.startAuth();
			} else {
				myShellFolder.expandTree();
			}
		}
	}

	public static void resetGalleryEntries() {
		File folder = new File(BridevikUtils.getUserAppFolder(), galleries);
		if (folder.exists()) {
			MyFileSystem.delete(folder);
		}
		
		// A new map rather than clear(): references already held to old handlers stay valid, but
		// getFactory and getFactoryByName no longer find them.
		m_mapGalleryTypes = new LinkedHashMap< String,OnlineGalleryEntity>();
	}
	
	String getName() {
		return m_strName;
	}
	
	public List<Object> getListOfAlbums() {
		return nestedAlbums;
	}
	
	public static OnlineGalleryEntity getFactoryByName(String name) {
		return m_mapGalleryTypes.get(name);
	}
	
	/**
	 * Returns the registered handler if there is one; otherwise builds a subclass, which registers
	 * itself through this class's constructor, and returns null when the name matches none of the
	 * four gallery names.
	 */
	public static OnlineGalleryEntity getFactory(MyShellFolder myShellFolder) {
		OnlineGalleryEntity entity = m_mapGalleryTypes.get(myShellFolder.m_name);
		if (entity == null) {
			if(myShellFolder.m_name.compareTo(Picasa_2)== 0 ){
				entity = new Picasa(myShellFolder);
			} else if(myShellFolder.m_name.compareTo(Flicker)== 0){
				entity = new Flicker(myShellFolder);
			}  else if(myShellFolder.m_name.compareTo(Facebook)== 0){
				entity = new Facebook(myShellFolder);
			}  else if(myShellFolder.m_name.compareTo(bridevikGalleries)== 0){
				entity = new BridevikPro(myShellFolder);
			}
		}
		return entity;
	}

	abstract void getImagesForAlbum(OnlineShellAlbum myShellAlbum);
	
	/**
	 * This function displays the Auth page in Browser Panel
	 * and wait for the user to complete it
	 * 
	 * @return the result set by the runnable
	 */
	protected JFrame startUIAuthentication(String finalUrl, 
			final MyShellFolder parentShellFolder, final String nextURL) {
		final Container parentWin = JFolderList.getParentWin();
		SwingRunnable runnable = new SwingRunnable() {
			void UseDialog(MyShellFolder parentShellFolder)
			{
				String title = new String(Messages.getString("OnlineGalleries.Auth", m_strName));
				// The dialog is modal when the parent is a Dialog or Frame, so setVisible(true)
				// below blocks until the user closes it; other parents go through the porting
				// layer or get an ownerless JDialog.
				if (parentWin instanceof Dialog)
					dlg = new JDialog((Dialog)parentWin, title, true);
				else if (parentWin instanceof Frame)
					dlg = new JDialog((Frame)parentWin, title, true);
				else if (parentWin instanceof Window && Porting.getPortingVM().bSupportsJDialogFromWindow()) {
					dlg = Porting.getPortingVM().getJDialogFromWindow((Window)parentWin, title);
				} else {
					dlg = new JDialog();
				}

				if (dlg != null) {
					dlg.setMinimumSize(new Dimension(144, 144));
					GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
					Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
					// Leaves a margin around the usable screen area: with 1920x1040 bounds the
					// preferred size is 1776x968.
					dlg.setPreferredSize(new Dimension(gcr.width-144, gcr.height-72));
					dlg.setLocationRelativeTo(parentWin);
					// Replaces the position from setLocationRelativeTo; with bounds at the origin
					// this leaves 72 px at each side and 36 px above and below.
					dlg.setLocation(new Point(72, 36));
					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

					m_panel = BridevikUtils.getUISettings().getShoppingCartPanel(finalUrl,
							Porting.getPorting().getGalleryBrowserType());
					// Clear cookies when auto login is not allowed
					if (m_panel != null && !allowAutoLogin()){
						m_panel.deleteCookies();
					}
					// Without a panel the dialog is never shown and CompleteAuthentication is not
					// called.
					if (m_panel == null) {
						return;
					}
					// Only the Facebook handler gets the alternate logout display, matched
					// case-insensitively.
					boolean fFacebook = (m_strName.compareToIgnoreCase(Facebook) == 0);
					m_panel.setLogoutDisplay(fFacebook);
					boolean logoutEnabled = true;
					m_panel.setLogoutVisible(logoutEnabled);
					
					String endURL = null;
					m_panel.setParent(dlg);
					dlg.getContentPane().add(m_panel);
					dlg.invalidate();
					dlg.pack();
					dlg.setVisible(true);
					// Whatever getHTML returns once the dialog is closed is what
					// CompleteAuthentication later receives as its url argument.
					endURL = m_panel.getHTML();
					m_panel.removeCloseListener();
					// Cleared so showExceptionMsg, which uses m_panel as its dialog parent, no
					// longer points at this page.
					m_panel = null;
					
					// An optional follow-up page reuses the same dialog with the default browser
					// type; its result is not read.
					if (nextURL != null) {
						dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
						ShoppingCartPanel panelNext = 
							BridevikUtils.getUISettings().getShoppingCartPanel(nextURL);
						panelNext.setParent(dlg);
						dlg.getContentPane().add(panelNext);
						dlg.invalidate();
						dlg.pack();
						dlg.setVisible(true);
						panelNext.removeCloseListener();
					}
					
					// Runs only after both pages have been closed, still inside the runnable.
					CompleteAuthentication(parentShellFolder, endURL);
				}
			}
	
			@Override
			public void run() {
				try {
					UseDialog(parentShellFolder);
					// Reached only when UseDialog returns normally; an exception is logged through
					// Debug and skips setResult.
					setResult(null);
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		
		return (JFrame)runnable.getResult();
	}

	/**
	 * Prints the title, reason and exception message to standard output, then shows the localized
	 * reason in a warning dialog anchored to m_panel.
	 */
	protected void showExceptionMsg(Exception e, String titleID, String reasonID)
	{
		String title = new String(Messages.getString(titleID));
		String err = new String(Messages.getString(reasonID));
		System.out.println( e.getStackTrace() );
		System.out.println( title + " - " + err );
		System.out.println( e.getMessage() );
		SwingTools.showMessageDialog(m_panel, err, title, JOptionPane.WARNING_MESSAGE);
	}

	int n_numOfTrials = 5;
}
