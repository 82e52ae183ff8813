/*
 * Connects the online folder tree to a Picasa gallery; the constructor takes the login file and
 * parent path from the parent folder and then runs startAuth at once. startAuth may load saved
 * credentials, always asks for them in a modal dialog, and authenticates. It then turns each
 * nested album of the root album into a child shell folder stored under the parent path, the user
 * name and the album title. The other methods list an album's images and download thumbnails and
 * full images into local files, with a retry counter for full images.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.imagegalleries.AuthenticationException;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.imagegalleries.factories.WebGalleryFactory;
import com.bridevik.imagegalleries.factories.WebGalleryType;
import com.bridevik.imagegalleries.picasa.PicasaCommunicationException;
import com.bridevik.imagegalleries.support.AuthenticationHelper;
import com.bridevik.utils.BridevikUtils;
import com.google.gdata.util.ServiceException;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Picasa extends OnlineGalleryEntity {
	protected static WebGalleryFactory factory;	
	WebAlbum rootAlbum = null;
	OnlineShellFolder onlineShellFolder;
	/**
	 * These are static, so the most recently built instance sets the login file and parent path
	 * for all instances.
	 */
	static  String m_parentPath = null;
	private static String m_propertyPath = new String("");
	private String m_strUserName = new String("");
	private String m_strPassword = new String("");
    
	/**
	 * The parent must be an OnlineShellFolder or the cast throws; authentication runs
	 * synchronously inside the constructor.
	 */
	Picasa(MyShellFolder parentShellFolder) 
	{
		super (Picasa_2);
		onlineShellFolder = (OnlineShellFolder) parentShellFolder;
		m_propertyPath = onlineShellFolder.getGalleryPath() + MyShellFolder.m_strFolderSep + "login.bin";
		m_parentPath = onlineShellFolder.getGalleryPath();		
		startAuth();
	}

	@Override
	void startAuth()
	{
		// Saved credentials only prefill the dialog; getLoginInfo shows the dialog on every call.
		if (allowAutoLogin())
			getPrevLoginValues();
		
		getLoginInfo();
		if (onlineShellFolder instanceof OnlineShellFolder) 
			onlineShellFolder.showBusy(true);
		
		try
		{
			factory = WebGalleryFactory.newInstance(WebGalleryType.PICASA, null);
			WebGallery gallery = factory.createGallery();
			try
			{
				String userName = getUserName();
				String pass = getPassword();
				AuthenticationHelper.passAutomaticAuthentication(gallery, userName, pass);
				rootAlbum =  gallery.getRootAlbum();	
				if (rootAlbum != null)
				{
					List<WebAlbum> lstAlbum = rootAlbum.getNestedAlbums();
					
					 // Each nested album is recorded in nestedAlbums and becomes a child folder at
					 // parent path / user name / sanitized title.
					 for (WebAlbum album : lstAlbum)
					 {
						 nestedAlbums.add(album);
						 String title = album.getTitle();
						 MyShellFolder.getMyShellFolder(title, onlineShellFolder,
								 album, m_parentPath + MyShellFolder.m_strFolderSep +
								 userName + MyShellFolder.m_strFolderSep + toFileName(title));
					 }
					 onlineShellFolder.expandTree();
					 m_isAuthorizFailed = false;
					
				}
			}catch(AuthenticationException e)
			{
				// An authentication failure and any other error are handled alike: a message is
				// shown and the login is marked failed. The busy indicator is cleared in both
				// cases.
				showExceptionMsg (e, "OnlineGalleries.ErrPicasa",
						"OnlineGalleries.FailedAuthenticate");
				m_isAuthorizFailed = true;
			}
		}
		catch ( Exception e) 
		{
			showExceptionMsg (e, "OnlineGalleries.ErrPicasa",

			"OnlineGalleries.FailedAuthenticate");
			m_isAuthorizFailed = true;
		}
		if (onlineShellFolder instanceof OnlineShellFolder) 
			onlineShellFolder.showBusy(false);
	}
	
	@Override
	public void getImagesForAlbum(OnlineShellAlbum shellAlbum)
	{
		if (onlineShellFolder instanceof OnlineShellFolder) 
			onlineShellFolder.showBusy(true);
		
		List<WebImage> images = null;
		WebAlbum album = (WebAlbum) shellAlbum.m_albumWebGallery;
		try 
		{
			// If listing fails partway, images already added stay in the list and the error is
			// otherwise ignored.
			images = album.getImages();
			for (WebImage image : images)
				shellAlbum.m_webImages.add(image);
		} catch (Exception e) 
		{
			if(e instanceof  ServiceException){
			}
		}
		
		if (onlineShellFolder instanceof OnlineShellFolder) 
			onlineShellFolder.showBusy(false);

	}
	
	@Override
	public String getImgPath (Object image, String path)
	{
		return path + MyShellFolder.m_strFolderSep + toFileName(((WebImage)image).getTitle());
	}

	/**
	 * Keeps only the last path segment after turning backslashes into slashes, so
	 * "trips\summer/beach" becomes "beach". A bare "." or ".." becomes "_" or "__", and a null
	 * title becomes "null" through String.valueOf.
	 */
	private static String toFileName(String title)
	{
		String name = new File(String.valueOf(title).replace('\\', '/')).getName();
		if (name.equals(".") || name.equals(".."))
			name = name.replace('.', '_');
		return name;
	}
	
	@Override
	public boolean getThumbnailFile (File file, Object image)
	{
		boolean ret = false;
		try
		{
			// Copies the whole thumbnail stream into the file and closes the stream even if
			// writing fails; the result is true only when the copy finishes.
			InputStream in = ((WebImage)image).getThumbnailInputStream();
			try
			{
				FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(in));
			} finally
			{
				IOUtils.closeQuietly(in);
			}
			ret = true;
				
		} catch (IOException e)
		{
			showExceptionMsg (e, "OnlineGalleries.Error",
					"OnlineGalleries.CommunicationLost");
		}
		return ret;
	}
	/**
	 * Attempt counter shared by all instances and calls.
	 */
	static  int count = 1;
	@Override
	public boolean getImgFile (File file, Object image)
	{
		boolean ret = false;
		try
		{
			InputStream in = ((WebImage)image).getInputStream();
			try
			{
				FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(in));
			} finally
			{
				IOUtils.closeQuietly(in);
			}
			ret = true;
			count =1;
		}
		catch(IOException e)
		{
	    	count++;
				if ( count < n_numOfTrials)
					ret = getImgFile(file,image);
				else
				{
					count =1;
					System.out.println("Failed to get the image more than 5 times");
					e.printStackTrace();
					showExceptionMsg (e, "OnlineGalleries.Error",
							"OnlineGalleries.CommunicationLost");
				}
		}
		catch(PicasaCommunicationException e)
			{
				count++;
				if ( count < n_numOfTrials)
					ret = getImgFile(file,image);
				else
				{
					count = 1;
					System.out.println("Failed to get the image more than 5 times");
					e.printStackTrace();
					showExceptionMsg (e, "OnlineGalleries.Error",
							"OnlineGalleries.PicasaServerConnect");
				}
			}
		catch(Exception e)
		{
			count++;
				if ( count < n_numOfTrials)
					ret = getImgFile(file,image);
				else
				{
					count = 1;
					System.out.println("Failed to get the image more than 5 times");
					e.printStackTrace();
				showExceptionMsg (e, "OnlineGalleries.Error",
						"OnlineGalleries.Errort");
				}
		}
		
		return ret;

	}

	@Override
	void CompleteAuthentication(MyShellFolder parentShellFolder, String endURL) 
	{
				
	}

	/**
	 * Reads up to 70 bytes in one read call. Bytes before the first byte 10 (the "\n" that
	 * setLogin writes) become the user name, and the remaining buffer bytes after it become the
	 * password, one char per byte. A missing or unreadable file leaves the credentials unchanged.
	 */
	private void getPrevLoginValues()
	{
		String usrName = new String("");
		String pss = new String("");
		try{
			FileInputStream file_input = new FileInputStream(m_propertyPath);
			DataInputStream data_in = new DataInputStream(file_input );

			try{
				byte[] byteLogin = new byte[70];
				data_in.read(byteLogin);
				int i = 0;
				for ( i = 0; i < byteLogin.length; i++)
				{
					// use 10 since we are putting in bytes ofter getBytes()
					if (byteLogin[i] == 10)
							break;
					usrName +=  String.valueOf((char) byteLogin[i]);
				}
				for (int j = i+1; j < byteLogin.length ; j++)
				{
					pss += String.valueOf((char)byteLogin[j]);
				}
				m_strUserName =	usrName;
				m_strPassword = pss;
			}catch(EOFException eof){
				System.out.println("End of File");
			}
			
			data_in.close();
		}catch(IOException e){}
	}
	
	/**
	 * Shows the modal login dialog through SwingTools.safeInvokeAndWait, prefilled with the
	 * current credentials; OK stores the typed values, and Cancel marks authorization as failed.
	 */
	private void getLoginInfo()
	{
		SwingTools.safeInvokeAndWait (new SwingRunnable() {
			
			void showLoginDlg() 
			{
				String oldUserName = m_strUserName;
				String oldPassword = m_strPassword;
				boolean bChangedLogin = false;
				JPanel frame = JFactory.newJPanel();
				JPanel mainFrame = new JPanel (new BorderLayout());
				
				String Login = Messages.getString("Picasa_Login");
				String title = new String(m_strName + " " + Login );
				GridLayout2 layout = new GridLayout2 ();
				layout.setHgap(5);
				layout.setVgap(5);
				layout.setRows(3);
				layout.setColumns(2);
				frame.setLayout(layout);
				ImageIcon icon = new ImageIcon( BridevikUtils.getResourceFile ("googleAccounts.png")
						.getAbsolutePath() );
				JLabel googleAccountsLogo = new JLabel (icon);
				String strUsrName = Messages.getString("Picasa_UserName") + ":";
				JLabel labelUserName = new JLabel(strUsrName);
				String strPss = Messages.getString("Picasa_PassWord") + ":";
				JLabel labelPass = new JLabel (strPss);
				
				JTextField txtFldUserName = new JTextField(m_strUserName, 15);
				JPasswordField fldPass = new JPasswordField(m_strPassword, 15);
				String strSaveLogin = Messages.getString("Picasa_saveLogin");
		
				JCheckBox chkBox = new JCheckBox(strSaveLogin, false);
				
				mainFrame.add(googleAccountsLogo, BorderLayout.NORTH);
				frame.add(labelUserName);
				frame.add(txtFldUserName);
				frame.add(labelPass);
				frame.add(fldPass);
				frame.add(chkBox);
				mainFrame.add(frame,BorderLayout.CENTER);
				try
				{
					int ret = JOptionPane.showConfirmDialog(null, mainFrame, title, JOptionPane.OK_CANCEL_OPTION);
					if (ret == JOptionPane.OK_OPTION)
					{
						m_strUserName = txtFldUserName.getText();
						char [] newPassword = fldPass.getPassword(); 
						m_strPassword = new String (newPassword);
						
						if (oldUserName.compareTo(m_strUserName) != 0 ||
							oldPassword.compareTo(m_strPassword) != 0)
								bChangedLogin = true;
						//Check if saved
						Object [] selected = chkBox.getSelectedObjects();
						// getSelectedObjects returns null when the box is unchecked, so the login
						// is written only when the box is ticked.
						if (selected != null)
						{
							//save the login
							setLogin();
						}
						m_isAuthorizFailed = false;
					}
					else if (ret == JOptionPane.CANCEL_OPTION)
						m_isAuthorizFailed = true;
				}catch(HeadlessException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				
			}

			@Override
			public void run() {
				try
				{
					showLoginDlg();
				}
				catch(Exception e)
				{
					System.out.println(e.getMessage());
				}
			}
		});
		
	}

	/**
	 * Writes the user name, a "\n" separator and the password in platform-default bytes, the
	 * layout that getPrevLoginValues reads back. The file replaces any earlier one, and an IO
	 * error is only printed.
	 */
	void setLogin()
	{
		try{
			FileOutputStream file_output = new FileOutputStream (m_propertyPath);
			DataOutputStream data_out = new DataOutputStream(file_output);
			String sep = new String ("\n");
			data_out.write(m_strUserName.getBytes());
			data_out.write(sep.getBytes());
			data_out.write(m_strPassword.getBytes());
			file_output.close();    
		}catch(IOException e){System.out.println("IO exception = " + e );}
		
	}

	public String getUserName() {
		return m_strUserName;
	}
	
	public String getPassword() {
		return m_strPassword;
	}

	
}
