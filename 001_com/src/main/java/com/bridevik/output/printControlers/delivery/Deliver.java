/*
 * Builds the delivery object for a project and packs the project's files into a zip print package
 * with a ".dgl" name that the user picks. getDeliverer chooses among three JobDeliver
 * implementations from the private-label ordering flags, asks the user when needed, and then
 * checks the software registration. CreateBrideVikPrintPackage shows a save dialog on the Swing
 * thread, adds the extension if it is missing, and zips the file list through SaveZipFile before
 * calling the subclass hook displayPrintPacgaeMessage. SaveZipFile renames files through
 * nameMapper and opens each one through Stream, which decrypts when needed. Subclasses configure
 * the zip in setEncryption, and parent and nameMapper must both be set before SaveZipFile is
 * called.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.Messages;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.porting.Porting;

import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public abstract class Deliver {
	protected JFrame frame;

	protected Component parent;

	protected NameMapper nameMapper;

	protected boolean encrypt = false;
	
	String projectName;
	
	int productFamilyType;

	/**
	 * Platform line separator, used to build the blank lines in the multi-paragraph dialog texts.
	 */
	public final static String newline = System.getProperty("line.separator");

	public Deliver(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * A null mapper is replaced by one that returns each file's own name, so SaveZipFile then
	 * renames nothing. This must run before SaveZipFile(Vector), which dereferences nameMapper
	 * with no check.
	 */
	protected void setNameMapper(NameMapper mapper) {
		if (mapper != null)
			nameMapper = mapper;
		else {
			nameMapper = new NameMapper() {

				public String getMappedName(File file) {
					return file.getName();
				}
			};
		}
	}

	/**
	 * An in-store system returns at once and skips the registration check. Otherwise online-only
	 * gives online and offline-only gives offline. Whenever both flags are equal the user is asked
	 * to choose. The registration check runs only after that choice, so an unregistered user is
	 * still shown the prompt before the exception is thrown.
	 */
	public static JobDeliver getDeliverer(Component parent, String projectName)
			throws Exception {

		JobDeliver deliver;
		// base on the project retrieve the proper deliverer
		if (PrivateLabelManager.inStoreSystem()) {
			deliver = new DeliverInStore(projectName);
		} else {
			if(PrivateLabelManager.hasOnlineOrdering() && !PrivateLabelManager.hasOfflineOrdering()){//online ordering but not offline ordering
				deliver = new DeliverOnline(projectName);
			}
			else if(!PrivateLabelManager.hasOnlineOrdering() && PrivateLabelManager.hasOfflineOrdering()){//offline ordering but not online ordering
				deliver = new DeliverOffline(projectName);
			}
			else{// both online and offline ordering
				String[] options = { Messages.getString("Deliver.DeliverOnlineButton"),
						Messages.getString("Deliver.DeliverOfflineButton") };
				int deliverType;
				String msg =
						Messages.getWrappedString("Deliver.DeliverOptionsText1") + newline 
						+ newline
						+ Messages.getWrappedString("Deliver.DeliverOptionsText2") + newline 
						+ newline
						+ Messages.getWrappedString("Deliver.DeliverOptionsText3") + newline 
						+ newline; 
				// When a progress dialog is open, the question goes through its nextStep so it
				// appears inside that dialog rather than in a separate option dialog.
				if(PrintProgressDialog.getProgressDialog()==null){
					deliverType = SwingTools.showOptionDialog(parent,
							msg,
							Messages.getWrappedString("Deliver.DeliverOptionsTitle"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null, options,
							options[0]);
				}
				else{
					deliverType = PrintProgressDialog.getProgressDialog().nextStep(
							msg, 
							0, 
							options, 
							false);
				}
				// A return of 0 is the first option, which is online. Any other value, including a
				// closed dialog, selects offline.
				if (deliverType == JOptionPane.YES_OPTION)
					deliver = new DeliverOnline(projectName);
				else
					deliver = new DeliverOffline(projectName);
			}
			
			boolean isRegsitered = SoftwareRegistration.swRegistrationIsValid(true);
			
			if (!isRegsitered) {
				String msg =
						Messages.getString("ERR_NOT_REGSITERED_1") + "\n\n" +
						Messages.getString("ERR_NOT_REGSITERED_2",PrivateLabelManager.getSupportPhoneNumber());
				
				throw new Exception(msg);
			}
		}
		return deliver;
	}

	/**
	 * Stream swallows open errors, so this can return null.
	 */
	public static InputStream getInputStream(File f) {
		return new Stream(f).getStream();
	}

	public static Stream getStream(File f) {
		return new Stream(f);
	}

	/**
	 * Returns null when the user cancels, when the chooser reports an error, or when SaveZipFile
	 * returns false. Exceptions from zipping propagate to the caller.
	 */
	protected File CreateBrideVikPrintPackage(Vector filelist)
	throws Exception {
		Object[] params1 = { new String("") };
		new MyFileFilter("dgl",//$NON-NLS-1$
				Messages.getString("UploadPrinting.PrintPackage", params1));//$NON-NLS-1$
		final String _fileType = "dgl";

		SwingRunnable runnable = new SwingRunnable()
		{

			public void run() {
				JFileChooser chooser = makeFileChooser();
				chooser.setDialogTitle(Messages.getString("UploadPrinting.SavePackage"));
				String shortProjectName;
				// Only the last extension is stripped: "Album.v2" gives "Album" and the default
				// file "Album.dgl", while "Album" stays as it is.
				if( projectName.lastIndexOf('.') < 0)
					shortProjectName = projectName;
				else
					shortProjectName = projectName.substring(0, projectName.lastIndexOf('.'));
				chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), shortProjectName + "." + _fileType));   //- set currently selected filename

				File target = null;
				int retVal = chooser.showSaveDialog(parent);
				// On an error the message is shown and target stays null, so the caller gets null.
				if (retVal == JFileChooser.ERROR_OPTION) {
					SwingTools.showMessageDialog(
							parent,
							Messages.getString(
							"MyJFileChooser.ErrorSavingFile"),//$NON-NLS-1$
							Messages.getString( "MyJFileChooser.ErrorSavingFile"),//$NON-NLS-1$
							JOptionPane.ERROR_MESSAGE);
				}
				else if (retVal != JFileChooser.CANCEL_OPTION) { 
					String theFile = Porting.getPorting().getChooserFilename(chooser);
					// Like the later check after the chooser returns, this adds .dgl only when
					// no case variant is present.
					String extension = theFile.toLowerCase().endsWith(".dgl") ? "" : ".dgl";
					File chooserSelectedFile = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + theFile + extension);
					target = chooserSelectedFile;
				}
				setResult(target);
			}

			private JFileChooser makeFileChooser() {
				JFileChooser result =
					new JFileChooser() {
					@Override
					public void changeToParentDirectory() {
						File oldValue = getCurrentDirectory();
						setCurrentDirectory(this.getFileSystemView()
								.getParentDirectory(oldValue));
					}

					@Override
					public void approveSelection() {
						File f = getSelectedFile();
						// Both the typed name and the name with the extension are tested, so
						// "Trip" is refused when "Trip.dgl" exists. Returning without
						// super.approveSelection keeps the dialog open.
						File withExt = f.getName().toLowerCase().endsWith(".dgl") ? f : new File(f.getPath() + ".dgl");
						if (f.exists() || withExt.exists()) {
							// existing files are never overwritten
							SwingTools
							.showMessageDialog(
									this,
									Messages
									.getString("MyJFileChooser.FileNameExists"),//$NON-NLS-1$
									Messages
									.getString("MyJFileChooser.CannotOverwrite"),//$NON-NLS-1$
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						setSelectedFile(f);

						super.approveSelection();
					}
				};
				result.setOpaque(false);
				result.setDialogType(JFileChooser.SAVE_DIALOG);
				result
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
				Object[] params1 = { "dgl: " };
				FileFilter filter = new javax.swing.filechooser.FileFilter() { //$NON-NLS-1$
					public boolean accept(File f) {
						// Directories are accepted so the user can navigate. The test has no dot,
						// so any name ending in "dgl" is listed.
						return (f != null) &&
						((f.getName().toLowerCase().endsWith("dgl") ||
						(f.isDirectory()))); //$NON-NLS-1$
					}
					public String getDescription() {
						return Messages.getString(
								"UploadPrinting.PrintPackage",//$NON-NLS-1$
								params1
						); 
					}
				};
				result.setFileFilter(filter);

				result.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
					}
				});
				result.setControlButtonsAreShown(true);
				return result;
			}

		};
		// Blocks until the chooser has closed and setResult has run.
		SwingTools.safeInvokeAndWait(runnable);
		File file = (File)runnable.getResult();
		if( file == null)
			return null;

		if (file.getName().toLowerCase().endsWith(".dgl")){
		}
		else
			file = new DebugFile(file.getParentFile(),file.getName() + ".dgl");
		if( !SaveZipFile(file, filelist))//handle internal copying
			return null;

		displayPrintPacgaeMessage(file);

		return file;
	}

	protected abstract void displayPrintPacgaeMessage(File file);

	/**
	 * Zips a whole folder in one call and then re-reads the output to verify it. The wait cursor
	 * is reset only after verification succeeds.
	 */
	protected boolean SaveZipFile(File outputFile,
			File folder) throws Exception {
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		MyZip zip = new MyZip();
		// The hook runs before the zip is created, so a subclass's settings apply to every entry.
		setEncryption(zip);
		zip.createZipFromFolder(parent, outputFile, folder);

		//			test that the zip is working
		zip.verifyZipFile(outputFile);

		parent.setCursor(Cursor.getDefaultCursor());

		return true;
	}
	
	protected boolean SaveZipFile(File outputFile, Vector filelist)
			throws Exception {
		// If any entry is a directory, the package becomes the zip of that first directory's
		// parent folder. The other entries and the name mapping are then not used.
		for( int i = 0; i < filelist.size(); i++)
			if( ((File)filelist.elementAt(i)).isDirectory() )
				return SaveZipFile(outputFile,((File)filelist.elementAt(i)).getParentFile());
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Vector zipAdditions = new Vector(5, 5);
		Vector openStreams = new Vector();
		try {
		for( int i = 0; i < filelist.size(); i++){
			File f = (File)filelist.elementAt(i);
			String newName = nameMapper.getMappedName(f);
			// The comparison ignores case, so a change of case alone does not rename the file. A
			// rename is permanent on disk, and any existing file with the new name is deleted
			// first.
			if (!newName.equalsIgnoreCase(f.getName())){
				File temp = new File(f.getParentFile(), newName);
				// clear the way for the rename
				temp.delete();
				// rename the file just before using it
				File ff = new File(f.getParentFile(), newName);
				if (!f.renameTo(ff))
					throw new IOException("Could not rename " + f.getName() + " to " + newName);
				f = ff;
			}
			Stream stream = getStream(f);
			// A null stream means the Stream constructor failed to open the file.
			if (stream.getStream() == null)
				throw new IOException("Could not open " + f.getName());
			// Each opened stream is recorded so the finally block closes it even if a later file
			// or the zip step throws.
			openStreams.add(stream.getStream());
			zipAdditions.add(new MyZip.AdditionStream(stream.getName(), 
					stream.getFile(),
					stream.getStream(), 
					stream.getSize()));
		}
		
		SafeProgressMonitor progressMonitor = new SafeProgressMonitor(parent,
				Messages.getString("UploadPrinting.PreparingFiles"),
				"",
				0, 100);
		// The monitor spans 0 to 100 and decides whether to pop up after 50 ms.
		progressMonitor.setMillisToDecideToPopup(50);
		MyZip zip = new MyZip();
		setEncryption(zip);
		zip.createZip(outputFile, zipAdditions, progressMonitor);

//		test that the zip is working
		zip.verifyZipFile(outputFile);
		if (progressMonitor != null)
			progressMonitor.close();
		parent.setCursor(Cursor.getDefaultCursor());
		
		return true;
		} finally {
			// A failed close is only logged, so the remaining streams are still closed.
			for (int i = 0; i < openStreams.size(); i++) {
				try {
					((InputStream)openStreams.elementAt(i)).close();
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		}
	}
	
	/**
	 * Empty by default; subclasses override it to configure encryption on the zip.
	 */
	protected void setEncryption(MyZip zip) {
	}

	/**
	 * Wraps a file as an input stream together with its zip entry name and byte size. The
	 * constructor catches every exception and logs it, leaving stream null and fileSize 0.
	 */
	public static class Stream {
		File file;
		Boolean encryped;
		InputStream stream;
		long fileSize;
		String fileName;
		
		public Stream(File f){
			file = f;
			fileName = f.getName();
			encryped = EncryptedFileInputStream.shouldDecrypt(f);
			try{
				if(encryped){
					stream = new EncryptedFileInputStream(f);
					fileSize = ((EncryptedFileInputStream)stream).length();
					// encrypted files carry an extra trailing "x" on a 3-letter extension
					String fileType = fileName.substring(fileName.lastIndexOf(".")+1);
					if(fileType.length() == 4 && fileType.endsWith("x"))
						fileName= fileName.substring(0, fileName.length()-1);
				}
				else{
					stream = new FileInputStream(f);
					fileSize = f.length();
				}
			}catch(Exception e){
				Debug.debug( e);
			}
		}

		public InputStream getStream() {
			return stream;
		}
	
		public String getName() {
			return fileName;
		}
	
		public long getSize() {
			return fileSize;
		}
		public File getFile() {
			return file;
		}
	}

	public void setProductFamily(int family) {
		productFamilyType = family;
	}
	public int getProductFamily() {
		return productFamilyType;
	}
}
