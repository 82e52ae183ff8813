/*
 * Prompts for a gallery account ID in a modal dialog and turns each gallery name returned for that
 * ID into a child folder under the online shell folder. The constructor runs the whole exchange at
 * once. It stores the parent, then startAuth shows the dialog, saves the remember-me choice to
 * user preferences, fetches the gallery list over HTTP and registers one folder per non-blank
 * line. The image methods only log, except getImgPath, which builds a path from a WebImage title.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.utils.HTTPUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;
import org.apache.sanselan.util.Debug;

/**
 * Online photo folder.
 *
 */
public class BridevikPro extends OnlineGalleryEntity {

	OnlineShellFolder onlineShellFolder;
	static String m_parentPath=null;

	/**
	 * The parent must be an OnlineShellFolder or the cast fails, and the dialog opens before the
	 * constructor returns.
	 */
	BridevikPro(MyShellFolder parentShellFolder) {
		super(OnlineGalleryEntity.bridevikGalleries);
		onlineShellFolder=(OnlineShellFolder)parentShellFolder;
		startAuth();
	}

	/**
	 * Asks for the account ID and adds a folder for each of the user's galleries
	 */
	@Override
	 void startAuth()
	{
		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(6, 6));
		panel.setOpaque(false);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 6));
		inputPanel.setOpaque(false);

		inputPanel.add(JFactory.newJLabel(Messages.getString("GALERY_ACCOUNTID"), SwingConstants.RIGHT));

		JTextField accountID = JFactory.newJTextField(prefs.getWebOwnerID());
		accountID.setColumns(24);
		
		inputPanel.add(accountID);
		inputPanel.add(JFactory.newJLabel("  "));

		panel.add(inputPanel, BorderLayout.CENTER);

		JCheckBox rememebrMe = JFactory.newJCheckBox(Messages.getString("GALLERY_ID_REMEMEBR"));
		rememebrMe.setSelected(prefs.isRememebrWebOwnerID());
		rememebrMe.setOpaque(false);

		panel.add(rememebrMe, BorderLayout.SOUTH);


		// showConfirmDialog gives 0 for OK, so Cancel or closing the dialog leaves preferences and
		// folders untouched.
		boolean doContiinue = 0 == SwingTools.showConfirmDialog(null, panel,  Messages.getString("DeliverOffline.ContactInfoTitle"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (doContiinue)
		{
			// The field is typed OnlineShellFolder, so this test only skips a null parent.
			if(onlineShellFolder instanceof OnlineShellFolder)
				onlineShellFolder.showBusy(true);
			
			String id = accountID.getText();

			boolean doRememeber = rememebrMe.isSelected();
			prefs.setRememebrWebOwnerID(doRememeber);
			// When remember is off, the stored ID is cleared to an empty string, yet the typed ID
			// is still used for the request below.
			prefs.setWebOwnerID(doRememeber ? id : "");

			prefs.save();
			HTTPUtils http = new HTTPUtils();
			String galleries = http.getUserGalleries(id);
			if(galleries != null) {
			// The reply holds one gallery name per line, and CRLF is folded to LF so names carry
			// no trailing carriage return; e.g. "Weddings\r\nPortraits" gives two folders.
			galleries = StringUtils.replace(galleries, "\r\n", "\n");
			String[] list = galleries.split("\n");
			if (list != null && list.length > 0) {
				for (int i = 0; i < list.length; i++) {
					if (list[i] != null && list[i].trim().length() > 0)
						MyShellFolder.getMyShellFolder(list[i].trim(), id, onlineShellFolder);					
				}
			}
			}
			// Reached whenever OK was chosen, even if the request returned null and no folder was
			// added.
			m_isAuthorizFailed = false;
			
			if(onlineShellFolder instanceof OnlineShellFolder)
				onlineShellFolder.showBusy(false);
		}
	}
	
	/**
	 * Does nothing
	 * @param parentShellFolder
	 * @param endURL
	 */
	 @Override
	void CompleteAuthentication(MyShellFolder parentShellFolder, String endURL) { }

	/**
	 * Only logs the call
	 * @param	myShellFolder
	 */
	@Override
	public void getImagesForAlbum(OnlineShellAlbum myShellFolder)
	{
		Debug.debug("getImagesForAlbum");
	}

	/**
	 * Gets image path
	 * @param	image
	 * @param	path
	 * @return image path
	 */
	@Override
	public String getImgPath(Object image, String path)
	{
		Debug.debug("getImgPath");
		// The image must be a WebImage; e.g. path "Root" and title "Beach" give "Root", then the
		// folder separator, then "Beach".
		return path +MyShellFolder.m_strFolderSep+ ((WebImage) image).getTitle();
	}

	/**
	 * Only logs the call
	 * @param	file
	 * @param	image
	 * @return	true
	 */
	@Override
	public boolean getThumbnailFile(File file, Object image)
	{
		Debug.debug("getThumbnailFile");

		return true;
	}

	static int count=1;
	/**
	 * Only logs the call
	 * @param	file
	 * @param	image
	 * @return	true
	 */
	@Override
	public boolean getImgFile(File file, Object image)
	{
		Debug.debug("getImgFile");

		return true;

	}

}
