/*
 * Static helpers that show Swing dialogs for opening, importing, saving and picking an application
 * or a folder, and that remember the last save and last open folders in the application settings.
 * Each file dialog, apart from the folder chooser, is built by newMyFileChooser on the Swing
 * thread. configure then adds filters and an optional preview. The subclass's approveSelection
 * checks the chosen file against a mode (must exist, no overwrite or confirm overwrite) before the
 * dialog may close. getInitialFolder picks where a dialog starts, and setResult stores the folder
 * of an approved choice back into the settings. selectFolder uses a separate folder chooser and
 * keeps the last approved shell folder in static state, which getCurrDirAlbumPath reads.
 */
package com.bridevik.swing;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JFolderChooser.JFolderChooser;
import com.bridevik.swing.JFolderChooser.SystemFileView;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.bridevik.swing.JFolderChooser.onlinesources.OnlineShellAlbum;
import com.bridevik.swing.multifilechooser.JFileTree;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public abstract class MyJFileChooser {
	private static final boolean kUSE_FILE_DIALOG	= true;

	/**
	 * Validation modes read by MyFileChooser.approveSelection; kModeNone lets any selection
	 * through.
	 */
	private static final int kModeNone				= 0;
	private static final int kModeVerifyOverwrite	= 1;
	private static final int kModeNoOverwrite		= 2;
	private static final int kModeMustExist			= 3;

	/**
	 * Settings keys under which a folder is stored; save dialogs and open dialogs each remember
	 * their own folder.
	 */
	private static final String kLastSavedFolder 	= "last_saved";
	private static final String kLastOpenedFolder 	= "last_opened";

	/**
	 * Assigned only when selectFolder is approved, so it keeps the last approved folder until the
	 * next approval.
	 */
	private static MyShellFolder m_currentFolder = null;

	/**
	 * Returns the last opened folder, or a default folder if none is stored.
	 * 
	 */
	public static File getDefautDirectory() {
		return getInitialFolder( null, kLastOpenedFolder );
	}

	/**
	 * A missing or null file is ignored, and an existing file is reduced to its folder before
	 * being stored as the last opened folder.
	 */
	public static void setDefautDirectory( File s ) {
		setResult( s, kLastOpenedFolder );
	}

	/**
	 * The stored value is always a folder, because a file is replaced by its parent. The settings
	 * are saved on every call that gets past the existence check.
	 */
	private static void setResult( File s, String type ) {
		if ( s == null || !s.exists() )
			return;

		// Made absolute first so that a bare relative name such as "a.txt" still has a non-null
		// parent.
		s = s.getAbsoluteFile();
		File last_folder = s.isDirectory() ? s : s.getParentFile();
		MySettings settings = BridevikUtils.GetSettings();
		settings.put( type, last_folder );
		BridevikUtils.SaveSettings();
	}

	/**
	 * Tries in order: the argument (its folder, if it is a file), the stored folder, the file
	 * system view's default directory, the user home, and finally ".". For example, an existing
	 * /docs/a.txt gives /docs. A null argument with no stored folder gives the system default
	 * directory.
	 */
	private static File getInitialFolder( File s, String type ) {
		// if s is a file, return the parent directory of the file
		if ( null != s && s.exists() ) {
			if ( s.isFile() ) { return s.getAbsoluteFile().getParentFile(); }

			if ( s.isDirectory() ) { return s; }
		}

		// get default folder from settings
		MySettings settings = BridevikUtils.GetSettings();
		// A stored folder that has since been deleted, or that is now a file, is skipped.
		File result = settings.getFile( type );
		if ( null != result && result.exists() && result.isDirectory() ) { return result; }

		// use default file system view
		try {
			result = null;
			// Any exception from the file system view counts as no result and moves on to the user
			// home.
			result = FileSystemView.getFileSystemView().getDefaultDirectory();
		}
		catch ( Exception e ) {
			result = null;
		}
		if ( result != null ) { return result; }

		// use user home folder
		String user_home = System.getProperty( "user.home" );
		if ( user_home != null ) {
			result = new File( user_home );
			if ( result.exists() && result.isDirectory() ) return result;
		}

		// return current place
		return new File( "." );
	}

	/**
	 * Creates the chooser inside SwingTools.safeInvokeAndWait, so the component is built on the
	 * event thread while the caller waits for it. The instance comes back through the runnable's
	 * result.
	 */
	@SuppressWarnings("serial")
	private static MyFileChooser newMyFileChooser(final File s) {
		SwingRunnable runnable = new SwingRunnable() {
			@Override
			public void run() {
				// This is the runnable's own one-argument setResult, not the settings-saving
				// setResult(File, String) of the outer class.
				setResult(new MyFileChooser (s));
			}
		};

		SwingTools.safeInvokeAndWait(runnable);
		return (MyFileChooser) runnable.getResult();
	}

	/**
	 * JFileChooser that takes its platform file system view and file view from Porting, and
	 * validates the selection against fMode on approval.
	 */
	private static class MyFileChooser extends JFileChooser {
		private MyFileChooser(File s) {
			super(s);
			init();
		}

		private void init() {
			// Platform setup runs first. The file system view and file view are replaced only when
			// the porting layer returns one; otherwise JFileChooser's defaults stay.
			Porting.getPorting().InitializeJFileChooser(this);
			FileSystemView fsv = Porting.getPorting().getFileSystemView();
            if (fsv != null) {
            	setFileSystemView(fsv);
            }
            FileView fv = Porting.getPorting().getFileView();
            if (fv != null) {
            	setFileView(fv);
            }
		}

		// ///////////////////////////////////////////////////////
		// Validate selected file before approving

		private int fMode = kModeNone;
		// the extension saveFile adds to a name typed without one
		private String fDefaultExtension = null;

		/**
		 * Only one mode is active at a time; each setter replaces the previous one.
		 */
		public void setPermitAll() {
			fMode = kModeNone;
		}

		public void setVerifyOverwrite() {
			fMode = kModeVerifyOverwrite;
		}

		public void setNoOverwrite() {
			fMode = kModeNoOverwrite;
		}

		public void setMustExist() {
			fMode = kModeMustExist;
		}

		@Override
		public void approveSelection() {
			File f = getSelectedFile();
			// saved is the name that saveFile will return once the default extension is added. For
			// example, typing "photo" with the default extension "jpg" checks both photo and
			// photo.jpg, so no-overwrite also refuses a target that would only exist after the
			// extension is added.
			File saved = (fDefaultExtension != null && getExtension(f) == null) ? setExtension(f, fDefaultExtension) : f;
			if ((fMode == kModeNoOverwrite) && (f.exists() || saved.exists())) {
				SwingTools.showMessageDialog(this, Messages.getString("MyJFileChooser.FileNameExists"), //$NON-NLS-1$
						Messages.getString("MyJFileChooser.CannotOverwrite"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$
				return;
			}

			// Must-exist checks the name exactly as selected, with no default extension added.
			if ((fMode == kModeMustExist) && (!f.exists())) {
				SwingTools.showMessageDialog(this, Messages.getString("MyJFileChooser.FileNotExist"), //$NON-NLS-1$
						Messages.getString("MyJFileChooser.FileNotExistPeriod"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$
				return;
			}

			Object[] params = new Object[] { f.getName() };

			// Confirming an overwrite looks only at the name as typed. Answering No, or closing
			// the question, returns without approving, so the chooser stays open.
			if ((fMode == kModeVerifyOverwrite)
					&& f.exists()
					&& (SwingTools.showConfirmDialog(
							this,
							Messages.getString("MyJFileChooser.FileExistsOverwrite", params), //$NON-NLS-1$
							Messages.getString("MyJFileChooser.OverwriteQuestionMark"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
							JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)) {
				return;
			}

			setSelectedFile(f);
			super.approveSelection();
		}
	}

	// ///////////////////////////////////////////////
	// import file

	public static File importFile(JComponent parent, String msg, MyFileFilter[] choosable) {
		// Import starts in the last save folder, and its result is not stored back as a folder.
		MyFileChooser chooser = newMyFileChooser(getInitialFolder(null, kLastSavedFolder));
		chooser.setMustExist();
		if (choosable != null && choosable.length > 0) {
			for (int i = 0; i < choosable.length; i++) {
				FileFilter filter = choosable[i];
				if (filter != null) {
					chooser.addChoosableFileFilter(filter);
				}
			}
			// The first filter in the array becomes the active one.
			chooser.setFileFilter(choosable[0]);
		}
		chooser.setDialogTitle(msg);
		chooser.setApproveButtonText(Messages.getString("MyJFileChooser.ImportFile")); //$NON-NLS-1$

		// Cancel or closing the dialog returns null.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) { return null; }

		return chooser.getSelectedFile();
	}

	/**
	 * 
	 * @param parent
	 *            a parent window
	 * @return the application path or null if canceled
	 */
	public static String selectApplication(JFrame parent) {

		// Like import, this starts in the last save folder and does not store the chosen folder.
		MyFileChooser chooser = newMyFileChooser(getInitialFolder(null, kLastSavedFolder));

		chooser.setMustExist();

		String[] type = Porting.getPorting().getApplicationFileTypes();
		chooser.setFileFilter(new MyFileFilter(type, Messages.getString("MyJFileChooser.Application"))); //$NON-NLS-1$

		chooser.setDialogTitle(Messages.getString("MyJFileChooser.SelectDefltImageEditor")); //$NON-NLS-1$
		chooser.setApproveButtonText(Messages.getString("MyJFileChooser.SelectApp")); //$NON-NLS-1$

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) { return null; }

		File result = chooser.getSelectedFile();
		// The porting layer turns the chosen file into the returned path string.
		return Porting.getPorting().formatApplicationPath(result);
	}

	// ///////////////////////////////////////////////
	// saving an asset

	public static File saveFile(Component parent) {
		// Without a default filter no extension is appended, and existing files are refused
		// because overwrite is false.
		return saveFile(parent, Messages.getString("MyJFileChooser.SaveFile"), null, null, null); //$NON-NLS-1$
	}
	
	public static File saveFile(Component parent, String defualtName) {
		// Passing overwrite as true skips the no-overwrite check; defualtName becomes the initial
		// file name under the fixed save title.
		return saveFile(parent, null, defualtName, Messages.getString("MyJFileChooser.SaveFile"), null, null, null, true); //$NON-NLS-1$
	}

	public static File saveFile(Component parent, String title, MyFileFilter choosable) {
		// The single filter is both the only choosable filter and the default, so its default
		// extension is applied to the result.
		return saveFile(parent, title, null, new FileFilter[] { choosable }, choosable);
	}

	public static File saveFile(Component parent, String title, String ok_button_text, FileFilter[] choosable,
			MyFileFilter defult) {
		return saveFile(parent, null, title, ok_button_text, choosable, defult);
	}

	public static File saveFile(Component parent, File s, String title, String ok_button_text, FileFilter[] choosable,
			MyFileFilter defult) {
		return saveFile(parent, s, title, ok_button_text, choosable, defult, false);
	}

	public static File saveFile(Component parent, File initial_value, String title, String ok_button_text,
			FileFilter[] choosable, MyFileFilter defult, boolean overwrite) {
		return saveFile(parent, initial_value, null, title, ok_button_text, choosable, defult, overwrite);
	}

	public static File saveFile(Component parent, File initial_value, String initialFileName, String title, 
				String ok_button_text, FileFilter[] choosable, MyFileFilter defult, boolean overwrite) {
		
		// An initial file name is joined to the start folder, so the dialog opens with, for
		// example, /docs/report preselected.
		File inifialFolder = getInitialFolder(initial_value, kLastSavedFolder); 
		if ( (inifialFolder != null) && (inifialFolder.isDirectory()) && (initialFileName != null)) {
			inifialFolder = new File (inifialFolder, initialFileName);
		}
		MyFileChooser chooser = newMyFileChooser(inifialFolder);
		// Folders can be selected too, so the result may be a directory.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setSelectedFile(inifialFolder);

		// When overwriting is not allowed, existing targets are refused. The default extension is
		// handed to approveSelection so that it checks the name that will actually be returned.
		if (!overwrite) {
			chooser.setNoOverwrite();
			chooser.fDefaultExtension = (defult != null) ? defult.getDefaultExtension() : null;
		}
		configure(chooser, parent, title, choosable, defult, null);

		// With a null initial_value this builds a name relative to the working directory.
		// setDefaultPath acts only if that file exists, in which case it selects the file and its
		// folder.
		File initial = new File(initial_value, initialFileName == null ? Messages.getString("Untitled") : initialFileName); //$NON-NLS-1$
		setDefaultPath(chooser, initial);

		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) { return null; }

		File result = chooser.getSelectedFile();
		// For example, "photo" with the default extension "png" becomes "photo.png". A name that
		// already has any extension is kept unchanged.
		if (getExtension(result) == null && defult != null) {
			// user didn't provide extension -> take default extension
			result = setExtension(result, defult.getDefaultExtension());
		}

		// Stores the result's parent as the last save folder; setResult ignores a parent that does
		// not exist.
		setResult(result.getAbsoluteFile().getParentFile(), kLastSavedFolder);
		return result;
	}

	// ///////////////////////////////////////////////
	// loading an asset file

	public static File openFile(Component parent, File s, String title, FileFilter choosable) {
		// The single filter serves both as the list of choosable filters and as the default.
		return openFile(parent, s, title, new FileFilter[] { choosable }, choosable);
	}

	public static File openFile(Component parent, String title, FileFilter choosable) {
		return openFile(parent, null, title, new FileFilter[] { choosable }, choosable);
	}

	public static File openFile(Component parent) {
		// With no filters, the chooser keeps its built-in filter.
		return openFile(parent, null, Messages.getString("MyJFileChooser.SelectAFile"), null, null); //$NON-NLS-1$
	}

	public static File openFile(Component parent, String title, FileFilter[] choosable, FileFilter defult) {
		return openFile(parent, null, title, choosable, defult);
	}

	public static File openFile(Component parent, File initial_value, String title, FileFilter[] choosable,
			FileFilter defult) {
		return openFile(parent, initial_value, title, choosable, defult, null);
	}

	public static File openFile(Component parent, File initial_value, String title, FileFilter[] choosable,
			FileFilter defult, ImagePreview preview) {
		// The start folder is derived from initial_value, falling back to the last opened folder.
		// setDefaultPath then preselects initial_value when it is an existing file.
		MyFileChooser chooser = newMyFileChooser(getInitialFolder(initial_value, kLastOpenedFolder));

		chooser.setMustExist();
		chooser.setCurrentDirectory(getInitialFolder(initial_value, kLastOpenedFolder));
		setDefaultPath(chooser, initial_value);

		configure(chooser, parent, title, choosable, defult, preview);

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) { return null; }

		File result = chooser.getSelectedFile();
		// The folder of the opened file becomes the last opened folder.
		setResult(result, kLastOpenedFolder);
		return result;
	}

	/**
	 * Null or missing paths are ignored. A directory changes only the current folder, while a file
	 * also becomes the selection. Exceptions are logged through Debug and not rethrown.
	 */
	private static void setDefaultPath(MyFileChooser chooser, File default_path) {
		try {
			if (default_path == null) { return; }
			if (!default_path.exists()) { return; }
			if (default_path.isDirectory()) {
				chooser.setCurrentDirectory(default_path);
			}
			else {
				chooser.setCurrentDirectory(default_path.getParentFile());
				chooser.setSelectedFile(default_path);
			}
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	public static File selectExportFolder(Component parent, String title, String ok_button_text) {
		// allowNewDirectory set to true makes selectFolder use the folder chooser's save dialog.
		return selectFolder(parent, null, title, ok_button_text, null, 1, true);
	}

	public static File selectFolder(Component parent, String title, String ok_button_text) {
		return selectFolder(parent, null, title, ok_button_text);
	}

	public static File selectFolder(Component parent, String title, String ok_button_text, File initial_value) {

		return selectFolder(parent, initial_value, title, ok_button_text);
	}

	public static File selectFolder(Component parent, File initial_value, String title, String ok_button_text) {
		return selectFolder(parent, initial_value, title, ok_button_text, null);
	}
	public static File selectFolder(Component parent, File initial_value, String title, String ok_button_text,
			ImagePreview preview) {
		// Defaults to the open dialog of the folder chooser.
		return selectFolder(parent, initial_value, title, ok_button_text, preview, 
			1, false);
	}

	/**
	 * Uses JFolderChooser instead of MyFileChooser, so the approveSelection modes do not apply.
	 * The last opened folder is shared with openFile.
	 */
	public static File selectFolder(Component parent, File initial_value, String title, String ok_button_text,
			ImagePreview preview, int showOption, boolean allowNewDirectory) {
		
		File result = null;
		
		JFolderChooser ch = new JFolderChooser();
		ch.setFileView(new SystemFileView());
		JFileTree.setupFolderListDefaults(ch, getInitialFolder(initial_value, kLastOpenedFolder));
		ch.setCurrentDirectory(getInitialFolder(initial_value, kLastOpenedFolder));

		ch.setTitle( Messages.getString("MyJFileChooser.LoadFolder") ); //$NON-NLS-1$
		
		// allowNewDirectory chooses between the save dialog and the open dialog; a result is taken
		// only on approval.
		if ( JFileChooser.APPROVE_OPTION == (allowNewDirectory?ch.showSaveDialog(parent):ch.showOpenDialog( parent ) ) ) {
			result = ch.getSelectedFile();
			// Updated only on approval, so cancelling leaves the previous folder in place.
			m_currentFolder = ch.getCurrFolder();
		}

		if (result != null) {
			// A selected file is stored by its parent folder.
			File last_folder = result.isFile()? result.getParentFile() : result;
			// For an online album folder, the album's method runs before the folder is stored.
			if (m_currentFolder instanceof OnlineShellAlbum) {
				((OnlineShellAlbum)m_currentFolder).ChkImgesFullRes();
			}
			setResult(last_folder, kLastOpenedFolder);
		}
		return result;
	}

	/**
	 * Returns the storage file of the selected folder in local folder dialog.
	 * 
	 * @return the storage file of the selected folder or null if
	 * 
	 * 1) the current folder is not a on line folder 2) we left the selection dialog
	 * 
	 */
	static File getCurrDirAlbumPath() {
		// Returns null unless the last approved folder was an OnlineShellAlbum.
		File file = null;

		if (m_currentFolder != null) {
			if (m_currentFolder instanceof OnlineShellAlbum) {
				OnlineShellAlbum onlineShellAlbum = ((OnlineShellAlbum) m_currentFolder);
				file = onlineShellAlbum.getStorageFile();
			}
		}
		return file;
	}

	@SuppressWarnings("unused")
	private static JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory) {
		return null;
	}

	// ///////////////////////////////////////////////
	// configure common settings (ok btn, filters, preview)

	private static void configure(MyFileChooser chooser, Component parent, String title, FileFilter[] choosable,
			FileFilter defult, ImagePreview preview) {
		// The default filter is added first and left out of the loop by identity, so it is listed
		// once; it is then made the active filter.
		if (title != null) {
			chooser.setDialogTitle(title);
		}
		if (defult != null) {
			chooser.addChoosableFileFilter(defult);
		}
		if (choosable != null) {
			for (int i = 0; i < choosable.length; i++) {
				FileFilter filter = choosable[i];
				if (filter != null && filter != defult) {
					chooser.addChoosableFileFilter(filter);
				}
			}
		}
		if (defult != null) {
			chooser.setFileFilter(defult);
		}

		if (preview != null) {
			// The preview is registered for the chooser's property change events.
			chooser.addPropertyChangeListener(preview);
		}
		// getAccessoryPanel returns null, so a non-null preview itself becomes the accessory.
		JComponent accessory = getAccessoryPanel(chooser, preview);
		if (null != accessory) {
			chooser.setAccessory(accessory);
		}
		else if (null != preview) {
			chooser.setAccessory(preview);
		}
	}

	// ///////////////////////////////////////////////
	// set file extension

	public static File setExtension(File file, String ext) {
		// Replaces the text after the last dot, or appends a dot and the extension. For example,
		// with "png": "a.txt" gives "a.png", "a" gives "a.png", and "a." gives "a.png". Only the
		// file name is examined, so dots in folder names don't count.
		int index;
		File parent = file.getParentFile();
		String name = file.getName();

		if ((index = name.lastIndexOf('.')) < 0) {
			name += '.' + ext;
		}
		else {
			name = name.substring(0, index + 1) + ext;
		}

		return new File(parent, name);
	}

	// ///////////////////////////////////////////////
	// get file extension

	private static final String getExtension(File f) {
		return getExtension(f.getName());
	}

	/**
	 * Returns the lower-cased text after the last dot, or null if there is no dot. For example,
	 * "A.JPG" gives "jpg", "a." gives an empty string, and ".profile" gives "profile".
	 */
	private static final String getExtension(String name) {
		int index = name.lastIndexOf('.');

		if (index < 0) { return null; }

		String ext = name.substring(index + 1);

		return ext.toLowerCase();
	}
}
