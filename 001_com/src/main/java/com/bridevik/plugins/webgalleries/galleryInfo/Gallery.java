/*
 * Models a web gallery as gallery information plus an ordered list of image categories, stored in
 * an XML settings file through TRANSLATOR under the key "Gallery". Building a gallery from a
 * folder picks a free file name, then shows a progress dialog whose background worker counts the
 * images and adds the folder's loose images and each subfolder as categories. Saving writes the
 * settings and then regenerates a 200-pixel PNG cover thumbnail. Loading decodes the settings and
 * remaps any moved image paths. The public editing methods address categories by their index in
 * the shared categories vector.
 */
package com.bridevik.plugins.webgalleries.galleryInfo;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.webgalleries.GalleriesPlugIn;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagelist.JImageList;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.MissingFileMapper;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

public class Gallery {
	/**
	 * Single filter shared by addFolderIntoGalery and GalleryCategory.accept; an image file is
	 * accepted if any filter in this array accepts it.
	 */
	public static final MyFileFilter filter[] = {ImageTypes.GetDefaultImageFileFilter()};
	File galeryFile;
	GalleryInformation info;
	Vector<GalleryCategory> categories;
	File baseFolder;
	/**
	 * When true, the progress dialog is created with a null parent instead of the application's
	 * first window.
	 */
	boolean standAloneUploader = false;

	/**
	 * Leaves info, categories and galeryFile null; TRANSLATOR.decode fills the first two through
	 * setters and load sets the file.
	 */
	public Gallery() {
		super();
	}

	public Gallery(String name, File baseFolder) {
		this(name, baseFolder, false);
	}

	public Gallery(String name, File baseFolder, boolean standAloneUploader) {
		super();
		this.standAloneUploader = standAloneUploader;
		// Example: for name "Trip", if the first candidate exists the loop tries Trip_1.xml, then
		// Trip_2.xml, and so on in the galleries base folder until a name is free.
		galeryFile = GalleriesPlugIn.getGalleryFile(name);
		int idx = 1;
		while (galeryFile.exists()) {
			galeryFile = new File(GalleriesPlugIn.getGaleriesBase(), name + "_" + idx + ".xml");
			idx++;
		}
		// Only a directory is loaded; for any other path info and categories stay null.
		createGalery(baseFolder);
	}

	public static String getGalleriesConstantHost() {
		return PrivateLabelManager.getGalleriesConstantHost();
	}

	public static Gallery getGalery(String galeryName) {
		return load(GalleriesPlugIn.getGalleryFile(galeryName));
	}

	/**
	 * Returns null on any failure, including a missing file or an entry that is not a Gallery (the
	 * null dereference is caught), so callers must check the result.
	 */
	private static Gallery load(File gf) {
		MySettings galery = MySettings.factoryMethod();
		Gallery g = null;
		try {
			galery.load(gf);
			g = (Gallery) galery.get("Gallery");
			// The gallery file path is not part of the encoded map, so it is restored from the
			// path that was loaded.
			g.setGaleryFile(gf);
		} catch (Exception e) {
			Debug.debug("Exception: load () - gallery file not loaded: " + gf.getPath());
			Debug.debug("Exception: load : " + e.getMessage());
		}
		return g;
	}

	/**
	 * Any failure here is logged and swallowed, so saving never fails because of the thumbnail.
	 */
	public void saveCoverTN() {
		try {

			RotatedFile covorFile = getCoverImageFile();
			int rotation = covorFile.getRotation();
			Dimension size = Imaging.getImageSize(covorFile);
			Dimension reqSize;
			int targetSize = 200;
			// The 200-pixel target goes on the side that ends up horizontal: a 4000x3000 image at
			// rotation 0 gives 200x150, while at rotation 90 it gives 266x200, which the later
			// rotation turns into 200x266.
			if (rotation == 0 || rotation == 180) {
				reqSize = new Dimension(targetSize, (int) ((float) size.height * targetSize / size.width));
			} else {
				reqSize = new Dimension((int) ((float) size.width * targetSize / size.height), targetSize);
			}
			// The loader receives the requested size as a hint, and scaleImage then forces the
			// exact size.
			BufferedImage image = MemoryManager.getImageLoader().loadImage(covorFile.getFile(), reqSize);
			image = Imaging.scaleImage(image, reqSize);
			if (rotation != 0) {
				image = BaseImageTransforms.RotateImage(image, rotation);
			}
			// A null image from loading, scaling or rotation skips writing the thumbnail.
			if (image != null) {
				File tnOutputFile = GalleriesPlugIn.getGaleryTNFile(galeryFile);
				tnOutputFile.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(tnOutputFile);
				// The finally block closes the stream even when the write fails.
				try {
					fos.write(Imaging.writeImageToPNGByteArray(image));
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Debug.debug(e);
		}

	}

	public void save(boolean promptForFileName) {
		MySettings galery = MySettings.factoryMethod();
		galery.put("Gallery", this);
		try {
			// A failed settings write is only logged; the cover thumbnail is still regenerated.
			galery.save(galeryFile);
		} catch (Exception e) {
			Debug.debug("save () - gallery file not saved.");
			Debug.debug(e);
		}
		saveCoverTN();
	}

	public String getName() {
		MyFileSystem fileSystem = new MyFileSystem();
		// The name comes from the settings file, so a suffixed file such as Trip_1.xml yields
		// "Trip_1".
		return fileSystem.getFilenameWithoutExtension(galeryFile);
	}

	public String getDate() {
		return info.getDate();
	}

	public void setCoverImageFile(RotatedFile f) {
		getInfo().setCoverImageFile(f);
	}

	/**
	 * Fallback order: the explicit cover, then the first file of the first non-empty category,
	 * then defaultGallery.png from the resource folder with no rotation.
	 */
	public RotatedFile getCoverImageFile() {
		RotatedFile cif = getInfo().getCoverImageFile();
		for (int i = 0; i < categories.size() && cif == null; i++) {
			List<RotatedFile> fileList = categories.get(i).getFiles();
			if (fileList != null && fileList.size() > 0) {
				// Plain File entries are wrapped so that callers always get a RotatedFile.
				cif = (fileList.get(0) instanceof RotatedFile) ? fileList.get(0) : new RotatedFile(fileList.get(0).getPath());
			}
		}
		if (cif == null) {
			cif = new RotatedFile(new File(BridevikUtils.getResourceDir(), "defaultGallery.png").getPath(), 0);
		}
		return cif;
	}

	public List<File> getFileList() {
		ArrayList<File> out = new ArrayList<File>();
		// Files are flattened in category order, matching the running index used by getImageIndex.
		for (GalleryCategory cat : categories) {
			out.addAll(cat.getFileListAsFiles());
		}
		return out;
	}

	public void verifyFileLocations(Map pathMap) {
		for (GalleryCategory cat : categories) {
			cat.verifyFileLocations(pathMap);
		}
	}

	/**
	 * Get image index for the gallery.
	 */
	public int getImageIndex(File selectedImage) {
		// The index runs across categories in order: with categories of 5 and 3 images, the image
		// at position 1 of the second gives 6. An image found nowhere returns the total count
		// rather than -1.
		int idx = 0;
		for (GalleryCategory cat : categories) {
			int catIdx = cat.getImageImdex(selectedImage);
			if (catIdx >= 0) {
				return idx + catIdx;
			}
			idx += cat.getNumberOfImages();
		}
		return idx;
	}

	private void createGalery(File baseFolder) {
		if (baseFolder.isDirectory()) {
			this.baseFolder = baseFolder;
			loadFolderIntoGalery(baseFolder);
		}
	}

	/**
	 * The dialog drives the initial folder load: making it visible starts a worker that fills the
	 * enclosing gallery's categories.
	 */
	public class LoadGalleryProgressDialog extends MyBaseDialog {
		JLabel progressInfo;
		JProgressBar progressBar;
		File folder;
		int totalImages;
		/**
		 * The flag is volatile because it is set on the event thread by Cancel and read by the
		 * worker thread through reportProgress.
		 */
		volatile boolean canceled = false;

		public LoadGalleryProgressDialog(JFrame parent, File folder) {
			super(parent);
			this.folder = folder;
			progressInfo = new JLabel(Messages.getString("GALLERY_LOADING"));
			progressBar = new JProgressBar(0, 100);

			setLayout(new BorderLayout(16, 16));
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout(16, 16));
			panel.setOpaque(true);

			panel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
			getContentPane().add(panel);

			JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doCancel();
				}
			});
			panel.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(CancelButton), 12), BorderLayout.SOUTH);
			panel.add(SwingTools.wrapWithInset(progressInfo, 12), BorderLayout.CENTER);
			panel.add(SwingTools.wrapWithInset(progressBar, 12), BorderLayout.NORTH);
			setDialogInfo(Messages.getString("GALLERY_LOADING"));
			setPreferredSize(new Dimension(320, 200));
			pack();
			SwingTools.centerOnScreen(this, 10);

		}

		@Override
		public void setVisible(boolean vis) {
			// The worker starts only on a hidden-to-visible transition, so repeated
			// setVisible(true) calls do not start a second load.
			if (vis && !isVisible()) {
				// load the folder in the background while the dialog is shown
				final class LoadingTask extends SwingWorker {
					File folder;

					public LoadingTask(File folder) {
						this.folder = folder;
					}

					@Override
					public Boolean doInBackground() {
						// The total becomes the bar maximum, while reportProgress receives the
						// images in subfolders already added.
						totalImages = Gallery.this.countFiles(folder);
						// the look and feel takes component changes only on the event thread
						SwingTools.safeInvokeLater(new Runnable() {
							public void run() {
								progressBar.setMaximum(totalImages);
							}
						});
						// Runs on the worker thread and appends to the shared categories vector;
						// progress reaches this dialog through the loadGalleryProgressDialog
						// field.
						Gallery.this.addFolderIntoGalery(folder);
						return Boolean.TRUE;
					}

					@Override
					public void done() {
						// Hides the dialog once the worker finishes, whether loading completed,
						// was cancelled or threw.
						setVisible(false);
					}
				}
				;
				LoadingTask loader = new LoadingTask(folder);
				loader.execute();
			}

			super.setVisible(vis);

		}

		/**
		 * The label text is built on the calling thread; only the component updates are posted to
		 * the event thread. The returned flag lets the loader stop before the next subfolder.
		 */
		public boolean reportProgress(File file, final int count) {
			String[] vars = new String[] {file.getName(), "" + count, "" + totalImages};
			final String text = Messages.getString("GALLERY_LOADING_PROGRESS", vars);
			SwingTools.safeInvokeLater(new Runnable() {
				public void run() {
					progressBar.setValue(count);
					progressInfo.setText(text);
					repaint();
				}
			});
			return canceled;
		}

		@Override
		public void doCancel() {
			// Loading stops only at the next subfolder boundary, and categories already added are
			// kept.
			canceled = true;
			super.doCancel();
		}

	};

	/**
	 * Set before the dialog is shown and never cleared in this class, so later addFolderIntoGalery
	 * calls also report progress to it.
	 */
	LoadGalleryProgressDialog loadGalleryProgressDialog = null;

	private void loadFolderIntoGalery(File baseFolder) {
		// Both collections must exist before the dialog's worker starts adding categories.
		info = new GalleryInformation();
		categories = new Vector<GalleryCategory>(10);
		loadGalleryProgressDialog = new LoadGalleryProgressDialog((standAloneUploader) ? null : ApplicationHost.getInstance().getFirstWindow(), baseFolder);
		loadGalleryProgressDialog.setVisible(true);
	}

	/**
	 * Counts visible image files recursively; an unreadable folder, where listFiles returns null,
	 * counts as 0.
	 */
	private int countFiles(File folder) {
		int count = 0;
		File[] files = folder.listFiles();
		if (files == null) {
			return count;
		}
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isHidden()) {
				if (files[i].isDirectory()) {
					count += countFiles(files[i]);
				} else if (ImageTypes.GetDefaultImageFileFilter().accept(files[i])) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Loose images in the folder become one category named after the folder. Each visible
	 * subfolder becomes one category holding every image under it recursively, flattened. Only the
	 * categories added by this call are returned.
	 */
	public List<GalleryCategory> addFolderIntoGalery(File folder) {
		MyFileSystem fs = new MyFileSystem();
		File files[] = folder.listFiles();
		Vector<File> flist = new Vector<File>(files.length);
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isHidden()) {
				if (files[i].isDirectory() || ImageTypes.GetDefaultImageFileFilter().accept(files[i])) {
					flist.add(files[i]);
				}
			}
		}

		// The collected files are narrowed to plain files and then filtered again against the
		// shared filter array.
		Vector<File> fileList = fs.filterFilesOnly(flist);
		fileList = fs.filterOnly(fileList, filter);
		Vector<File> folderList = fs.filterFoldersOnly(flist);
		ArrayList<GalleryCategory> catList = new ArrayList<GalleryCategory>(200);
		if (fileList.size() > 0) {
			GalleryCategory cat = new GalleryCategory(folder.getName(), fileList, this);
			cat.sortCategory();
			categories.add(cat);
			catList.add(cat);
		}

		boolean canceled = false;
		int totalImageCount = 0;
		for (int i = 0; i < folderList.size() && !canceled; i++) {
			File folderToAdd = folderList.get(i);
			if (!folderToAdd.isHidden()) {
				if (loadGalleryProgressDialog != null) {
					// The count passed covers only the subfolders finished so far, so the bar lags
					// by the subfolder being read.
					canceled = loadGalleryProgressDialog.reportProgress(folderToAdd, totalImageCount);
				}
				GalleryCategory cat = new GalleryCategory(folderToAdd, this);
				cat.sortCategory();
				totalImageCount += cat.getNumberOfImages();
				categories.add(cat);
				catList.add(cat);
			}
		}
		// The whole categories vector is re-sorted, so earlier categories can change position too,
		// not only the new ones.
		Collections.sort(catList, JImageList.getComparator(0));
		Collections.sort(categories, JImageList.getComparator(0));

		return catList;
	}

	public void setCategoryName(int idx, String newName) {
		categories.get(idx).setName(newName);
	}

	public void addToCategroy(int idx, List filesToAdd) {
		categories.get(idx).addToCategroy(filesToAdd);
	}

	public void removeFromCategory(int idx, List filesToRemove) {
		categories.get(idx).removeFromCategory(filesToRemove);
	}

	public void fileRenamed(RotatedFile oldFile, RotatedFile newFile) {
		for (GalleryCategory cat : categories) {
			cat.fileRenamed(oldFile, newFile);
		}
	}

	/**
	 * A category may be deleted only when empty; deleteCategory itself does not check this.
	 */
	public boolean canDeleteCategory(int category) {
		return categories.get(category).isEmpty();
	}

	public void deleteCategory(int idx) {
		categories.remove(idx);
	}

	public String addCategory() {
		// The default name uses the current count: with 3 categories it is "Category #3".
		// Duplicate names are not checked.
		return addCategory("Category #" + (categories.size()));
	}

	public String addCategory(String baseName) {
		String categoryName = baseName;
		GalleryCategory category = new GalleryCategory(this, baseName);
		categories.add(category);
		return categoryName;
	}

	/**
	 * Returns -1 when the category moved up and 0 when it was already first, so a caller can shift
	 * its selection by the result; moveCategoryDown returns 1 or 0 the same way.
	 */
	public int moveCategoryUp(int idx) {
		int rc = 0;
		if (idx > 0) {
			changeOrder(idx, idx - 1);
			rc = -1;
		}
		return rc;
	}

	public int moveCategoryDown(int idx) {
		int rc = 0;
		if (idx < categories.size() - 1) {
			changeOrder(idx, idx + 1);
			rc = 1;
		}
		return rc;
	}

	// swap the positions of the two categories
	public void changeOrder(int cat1, int cat2) {
		GalleryCategory n1 = categories.get(cat1);
		GalleryCategory n2 = categories.get(cat2);
		categories.set(cat1, n2);
		categories.set(cat2, n1);
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "Gallery";
		}

		public boolean canEncode(Object obj) {
			return (obj instanceof Gallery);
		}

		// Only baseFolder, info and categories are stored; the gallery file path and the
		// standAloneUploader flag are not.
		public Map encode(Object obj) {
			MyMap map = new MyMap();
			Gallery g = (Gallery) obj;
			map.put("baseFolder", g.getBaseFolder());
			map.put("info", g.getInfo());
			map.put("categories", g.getCategories());
			return map;
		}

		public Object decode(MyMap map) {
			Gallery g = new Gallery();
			g.setBaseFolder((File) map.get("baseFolder"));
			g.setInfo((GalleryInformation) map.get("info"));
			g.setCategories((Vector) map.get("categories"));

			// Decoding asks MissingFileMapper, with the application's first window, about the
			// gallery's files, then swaps in any relocated paths it returns.
			Map<File, File> pathMap = MissingFileMapper.veriftFileLocations(ApplicationHost.getInstance().getFirstWindow(), g.getFileList());
			g.verifyFileLocations(pathMap);
			return g;
		}
	};

	public File getBaseFolder() {
		return baseFolder;
	}

	public void setBaseFolder(File folder) {
		this.baseFolder = folder;
	}

	public List<GalleryCategory> getCategories() {
		return categories;
	}

	public void setCategories(Vector categories) {
		this.categories = categories;
	}

	public GalleryInformation getInfo() {
		return info;
	}

	public void setInfo(GalleryInformation info) {
		this.info = info;
	}

	public File getGaleryFile() {
		return galeryFile;
	}

	public int getNumberOfImsges() {
		int count = 0;
		for (GalleryCategory cat : categories) {
			count += cat.getNumberOfImages();
		}
		return count;
	}

	public void setGaleryFile(File gf) {
		galeryFile = gf;
	}

	/**
	 * Collects the RotatedFile entries of every category in category order.
	 */
	public List<File> getAllGalleryFiles() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < categories.size(); i++) {
			list.addAll(categories.get(i).getFiles());
		}
		return list;
	}

	public boolean inGallery(File file) {
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).inCategory(file))
				return true;
		}
		return false;
	}
}
