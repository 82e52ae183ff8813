/*
 * A grid list shows the files of one folder and keeps its own set of ticked files in
 * selectedFileList, separate from the JList selection model. A "DirectorySelected" property change
 * reaches propertyChange, which stops any running loader, clears the model and starts a
 * SwingWorker. That worker lists the folder, adds each showable file on the event thread and sorts
 * the list when it finishes. Mouse presses go to thisMouseClicked: a double click on a folder
 * fires a folder event, and other clicks ask SelctionImage whether to toggle the tick or rotate
 * the image. Ticking a folder ticks the supported images beneath it, and a folder counts as ticked
 * when any file beneath it is.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platformui.BaseUI;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.swing.asynchImageLoader.ImageUpdater;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingworker.SwingWorker;

public class JDirectoryList extends JList implements PropertyChangeListener, ImageUpdater {

	/**
	 * Property name fired with the clicked file after a single-click action, and by selectAll and
	 * deselectAll with the first model element when the model has any.
	 */
	public static final String kNewFileSelected = "newFileSelected";
	/**
	 * Fired instead of kNewFileSelected by selectAll and deselectAll when the model is empty, with
	 * the tick list as the new value.
	 */
	public static final String kNewFileSelectedNoAction = "newFileSelectedNoAction";


	public DefaultListModel		fListModel;

	

	/**
	 * Holds only plain files, because folders are expanded into their contents before anything is
	 * added; getSelectedFiles hands out this same list object.
	 */
	ArrayList<File>   selectedFileList = new ArrayList<File>(500);

	File                 dir           = null;

	Comparator           comparator    = null;

	MyFileFilter[]      filter        = {ImageTypes.GetDefaultImageFileFilter()};

	/**
	 * Index of the cell under the pointer, or -1 for none; the renderer compares each cell's index
	 * with it to draw hover state.
	 */
	private int             mouseOverCell = -1;

	private ProgressReporter progressReporter = null;

	/**
	 * When false, the renderer skips updateComponent and the shared cell component keeps whatever
	 * it last showed.
	 */
	boolean                         allowPainting = true;
	

	/**
	 * Also set by the constructor, so any instance built directly becomes the one factoryMethod
	 * returns.
	 */
	private static JDirectoryList thisList = null;
	public JDirectoryList() {
		super();
		thisList = this;

		// create list model
		this.setOpaque(true);
		fListModel = new DefaultListModel();
		this.setModel(fListModel);

		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// With horizontal wrap and a visible row count of -1, cells fill each row across the
		// available width before starting the next row.
		this.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		this.setVisibleRowCount(-1);
		


		this.setFixedListCellSize();

		// One component tree serves every cell: imageView is refilled for the cell being drawn and
		// wrapped in slide with a 3-pixel inset.
		final SelctionImage imageView = new SelctionImage(this);
		final JSlidePanel   slide = new JSlidePanel(null, false);
		final JComponent cellRendereResult = SwingTools.wrapWithInset(slide, 3);
		
		this.setCellRenderer(new ListCellRenderer() {
			
			public Component getListCellRendererComponent(JList list,
					Object value, final int index, boolean isSelected,
					boolean cellHasFocus) {
				if (value != null && value instanceof File) {
					
					boolean fileSelected = isFileSelected((File)value);
					if(allowPainting){
						imageView.updateComponent((File)value, index, fileSelected, index == getMouseOverCell());
					}
					slide.setImage(
							imageView,
							isSelected
							 && BaseUI.getInstance().isShowSelectedFilesWithChexbox());
					return cellRendereResult;
				} else {
					// Any value that is not a File is drawn as a plain label.
					return JFactory.newJLabel(Messages.getString("Untitled"));
				}
			}

		});

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {

				// Handled on press, so a double click is seen on the second press with a click
				// count of 2.
				thisMouseClicked(e);
			}

		@Override
        public void mouseExited(MouseEvent e) {
        	setMouseOverCell(-1);
        }

		});
		
		this.addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				
				
			}

			public void mouseMoved(MouseEvent e) {
				// locationToIndex can return the nearest cell even when the pointer lies past the
				// last one, so the bounds check below sets hover only when the pointer is inside a
				// cell.
				int index = locationToIndex(new Point(e.getX(), e.getY()));
	        	if (index >= 0) {
	        		Rectangle r = getCellBounds(index, index);
	        		setMouseOverCell(r.contains(new Point(e.getX(), e.getY())) ? index : -1);
	        	}
				
			}});

	}

	private int getMouseOverCell(){
		return mouseOverCell;
	}

	public void setFixedListCellSize() {

		// Each cell is the thumbnail size plus 16 pixels in each direction; for example, a 128 by
		// 96 thumbnail gives 144 by 112 cells.
		this.setFixedCellHeight(SelctionImage.screenSize.height + 16);
		this.setFixedCellWidth(SelctionImage.screenSize.width + 16);
	}
	
	 /**
	  * Repaints only the old and new hover cells, and does nothing if the cell is unchanged. The
	  * old bounds may be null when the model has shrunk since.
	  */
	 private void setMouseOverCell(int cell) {
	        if (cell != mouseOverCell) {
	            int oldCell = mouseOverCell;
	            mouseOverCell = cell;
	            if (oldCell != -1) {
	                Rectangle oldBounds = getCellBounds(oldCell, oldCell);
	                if (oldBounds != null)
	                    repaint(oldBounds);
	            }
	            if (mouseOverCell != -1)
	                repaint(getCellBounds(mouseOverCell, mouseOverCell));
	        }
	    }

	/**
	 * Returns the shared instance, creating it on first use, and turns single-selection mode off
	 * on every call.
	 */
	public static JDirectoryList factoryMethod() {
		
		if (thisList == null) {
			thisList = new JDirectoryList();
		}
		thisList.setbSingleSelection(false);
		return thisList;
	}

	File                 oldSelected  = null;

	public void thisMouseClicked(MouseEvent e) {
		int index = this.locationToIndex(e.getPoint());
		int size = this.getModel().getSize();
		// locationToIndex gives -1 for an empty list, which this check rejects.
		if(index >= size || index<0) {
			return;
		}
		Object obj = this.getModel().getElementAt(index);
		if(obj == null || !(obj instanceof File)){
			return;
		}
		File selected = (File)obj;

		if (selected != null) {
			// A double click on a folder fires the same property name the tree uses, so listeners
			// of folder changes can follow this list too.
			if (e.getClickCount() == 2 && selected.isDirectory()) {
				firePropertyChange(JFileTree.kDirectorySelected, oldSelected, selected);
				oldSelected = selected;
			} else {
				Point mouse = e.getPoint();
				Rectangle cell = getCellBounds(index, index);
				// Moves the press point into the cell's own coordinates before it is passed to
				// intrepertClick.
				mouse.translate(-cell.x, -cell.y);
				// 1 = toggle selection, 3 = rotate left, 2 = rotate right
				int action = SelctionImage.intrepertClick(this, index, mouse, (File)fListModel.get(index));
				if(action == SelctionImage.kSelect){
					if (isFileSelected(selected)) {
						fileDeSelected(selected);
					} else {
						fileSelected(selected);
						// A shift-press also ticks every value in the JList selection. Each value
						// is removed first, so plain files already ticked move to the end of the
						// tick list.
						if(e.isShiftDown()){
							Object[] selectedValues = this.getSelectedValues();
							for(Object item: selectedValues){
								selectedFileList.remove((File)item);
								fileSelected((File)item);
							}
						}
					}
				} else if (action == SelctionImage.kRotateLeft) {
					rotateFile(index, -90);
				} else if (action == SelctionImage.kRotateRight) {
					rotateFile(index, 90);
				}
				// The old value is null, so this event is delivered even when the same file is
				// pressed again, and also after a rotation or a press that matched no action.
				firePropertyChange(kNewFileSelected, null, selected);
				oldSelected = selected;
				repaint(this.getCellBounds(index, index));
					  
			}
		}
		

	}

	/**
	 * A RotatedFile has its angle changed in place. A plain file is wrapped in a new RotatedFile
	 * starting from its cached rotation; for example, a cached 90 plus a left turn of -90 gives 0.
	 * The tick list entry is swapped so the tick follows the new object.
	 */
	private void rotateFile(int index, int rotation) {
		File file = (File) fListModel.get(index);
		if(file instanceof RotatedFile){
			((RotatedFile) file).setRotation(rotation + ((RotatedFile) file).getRotation());
		}
		else{
			int selIntex = selectedFileList.indexOf(file);
			file = new RotatedFile(file, rotation + MemoryManager.getImageMetadataCache().getRotation(file));
			if(selIntex >= 0){
				selectedFileList.set(selIntex, file);
			}
		}
		fListModel.set(index,file);
		repaint(this.getCellBounds(index, index));
	}

	/**
	 * Ticks every element in the model without touching the JList selection. In single-selection
	 * mode each fileSelected call clears the previous ticks.
	 */
	public void selectAll() {
		Object[] args = new Object[fListModel.size()];
		fListModel.copyInto(args);
		for (int i = 0; i < args.length; i++) {
			fileSelected((File) args[i]);
		}
		if(args.length > 0){
			firePropertyChange(kNewFileSelected, oldSelected, args[0]);
			repaint();
		} else {
			firePropertyChange(kNewFileSelectedNoAction, oldSelected, this.selectedFileList);
		}
	    
	}

	public void deselectAll() {
		Object[] args = new Object[fListModel.size()];
		fListModel.copyInto(args);
		for (int i = 0; i < args.length; i++) {
			fileDeSelected((File) args[i]);
		}
		if(args.length > 0){
			firePropertyChange(kNewFileSelected, oldSelected, args[0]);
		}
		else{
			firePropertyChange(kNewFileSelectedNoAction, oldSelected, selectedFileList);
		}
		repaint();
	}

	/**
	 * A plain file is looked up directly. Anything else is listed and searched recursively,
	 * stopping at the first ticked descendant; a path that cannot be listed gives false.
	 */
	private synchronized boolean isFileSelected(File file) {
		boolean result = false;
		if (file != null) {
			if (file.isFile())
				result = selectedFileList.contains(file);
			else {
				File[] list = file.listFiles();
				if (list != null) {
					for (int i = 0; i < list.length && !result; i++) {
						result = isFileSelected(list[i]);
					}
				}
			}
		}
		return result;
	}

	protected boolean bSingleSelection = false;
	/**
	 * In single-selection mode the current ticks are copied to an array and cleared before
	 * anything is added. Plain files are added only if they are supported images and not already
	 * present, and folders recurse into their entries.
	 */
	private synchronized void fileSelected(File file) {
		if(bSingleSelection){
			File[] df = new File[selectedFileList.size()];
			Iterator<File> it = selectedFileList.iterator();
			int i = 0;
			while(it.hasNext()){
				df[i] = it.next();
				i++;
			}
			for (int j = 0; j < df.length; j++) {
				this.fileDeSelected(df[j]);
			}
		}
		if (file.isFile()) {
			if (!isFileSelected(file) && ImageTypes.SuportedImageFile(file)) {

				selectedFileList.add(file);
			}
		} else {
			File[] list = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					fileSelected(list[i]);
				}
			}
		}
	}

	/**
	 * Mirrors fileSelected: plain files are removed, folders recurse, and unlistable paths are
	 * skipped.
	 */
	private synchronized void fileDeSelected(File file) {
		if (file.isFile()) {
			selectedFileList.remove(file);
		} else {
			File[] list = file.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					fileDeSelected(list[i]);
				}
			}
		}

	}

	/**
	 * Adds a stop hook so a new folder load can ask the running worker to quit.
	 */
	private abstract class LoadingSwingWorker extends SwingWorker {
		public abstract void stopLoading();
	}

	private LoadingSwingWorker loadWorker;

	public synchronized void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase(JFileTree.kDirectorySelected)) {
			if (progressReporter != null)
				progressReporter.setMessage(Messages.getString("BaseImage.Loading"));
			
			if(loadWorker != null){
				loadWorker.stopLoading();
				// After the stop flag is set, waits briefly before the model is cleared and a new
				// worker starts.
				Debug.brief_pause(100);
			}
			stopAllUploads();
			fListModel.removeAllElements();
			// The event's new value must be a MyShellFolder, or this cast throws.
			MyShellFolder node = (MyShellFolder) evt.getNewValue();

			dir = node.getStorageFile();

			//load in the backgron to avoid blocking the gui
			loadWorker = new LoadingSwingWorker() {
				// Once set, the background loop ends and any chunks already published by this
				// worker are dropped in addElement.
				boolean stoped = false;
				// Wraps one file so that it is added to the model on the event thread through
				// publish and process.
				class publisher {
					File file;
					public publisher(File f){
						file = f;
					}

					/**
					 * Compares names without regard to case and returns the index of the existing
					 * or newly appended cell; for example, if "IMG.JPG" is listed, "img.jpg" is
					 * not added and that cell's index is returned.
					 */
					int addIfNotThere(File fileItem) {
						boolean bIsThere = false;
						int cellToPaint = -1;
						String fItemName = fileItem.getName();
						int size = fListModel.size();
						for(int i = 0; i < size; i++){
							File file = (File)fListModel.get(i);
							String fname = file.getName();
							if (fname.compareToIgnoreCase(fItemName) == 0) {
								bIsThere = true;
								cellToPaint = i;
								break;
							}
						}
						if (!bIsThere){
							fListModel.addElement(fileItem);
							cellToPaint = fListModel.getSize()-1;
						}
						return cellToPaint;
					}

					public void addElement() {
						if(!stoped) {
							addIfNotThere(file);
							// Takes the bounds of the last cell now and repaints them later on the
							// event thread.
							final int lastCell = fListModel.getSize()-1;			
							final Rectangle r = getCellBounds(lastCell, lastCell);
							SwingTools.safeInvokeLater(new Runnable(){	

								public void run() {
									repaint(r);							
								}});

						}
					}
				}

				@Override
				public void stopLoading() {
					stoped = true;
				}

				@Override
				protected Object doInBackground() throws Exception {
					allowPainting = true;
					File[] files = dir.listFiles();

					for (int i = 0; i < files.length && !stoped; i++) {	
						if(SelctionImage.validToShow(files[i])){
							publish(new publisher(files[i]));
							// Every fifth index triggers a full relayout; this counts every folder
							// entry, not only those shown. The 30 ms pause after each shown file
							// spreads the additions out.
							if(i % 5 == 0){
								SwingTools.safeInvokeLater(new Runnable(){
									public void run() {
										invalidate();
										repaint();
									}});
							}
							Debug.brief_pause(30);
						}
					}				
					return files;
				}

				@Override
                protected void process(List chunks)
				{
					for(Iterator it = chunks.iterator(); it.hasNext();)
					{
					publisher file = (publisher) it.next();
					file.addElement();
					}
				}

				@Override
                public void done() {
					// Clears the field only if no newer worker has replaced this one, so a stopped
					// worker cannot null its successor.
					if (loadWorker == this)
						loadWorker = null;
					// A stopped load leaves sorting and progress completion to the load that
					// replaced it.
					if(!stoped) {
						sortList();
						allowPainting = true;
						if (progressReporter != null)
							progressReporter.finish();
						SwingTools.safeInvokeLater(new Runnable(){
						public void run() {
							invalidate();
							repaint();
						}});
					}
				}};
				loadWorker.execute();
		}
	}

	public void aboutToClose(){
		stopAllUploads();
	}

	private void stopAllUploads() {
		MemoryManager.getImageLoader().stopPendingUploads();
    }
	
	/**
	 * info must be an Integer cell index; only that cell is repainted.
	 */
	public void itemUpdater(Object info){
		int i = (Integer)info;	
		Rectangle rect = getCellBounds(i ,i);
		repaint(rect) ;
	}

	public void setSortingOrder(Comparator c) {
		comparator = c;
		sortList();
		repaint();
	}

/**
 * Rebuilds the model in comparator order; a null comparator falls back to File's natural order.
 * Ticked plain files are removed while the model is refilled, then re-ticked in the same sorted
 * order, so the tick list follows the displayed order.
 */
private void sortList(){
	File[] files = new File[fListModel.getSize()];
	fListModel.copyInto(files);
	ArrayList selected = new ArrayList(100);
	Arrays.sort(files, comparator);
	fListModel.removeAllElements();
	for (int i = 0; i < files.length; i++) {
		fListModel.addElement(files[i]);	
		if (files[i].isFile() && isFileSelected(files[i])){
			selected.add(files[i]);				
			fileDeSelected(files[i]);	
		}		
	}
	if (selected.size() > 0){
		Object[] sFiles = selected.toArray();
		Arrays.sort(sFiles, comparator);
		for (int i = 0; i < sFiles.length; i++) {				
			fileSelected((File)sFiles[i]);
		}
	}
}
	public List getSelectedFiles() {
		return selectedFileList;
	}

	/**
	 * Replaces the tick list, so later ticks are added to the caller's list.
	 */
	public void setSelectedFiles(ArrayList list) {
		selectedFileList = list;
		
	}

	public void setProgressReporter(ProgressReporter progressReporter) {
		this.progressReporter = progressReporter;
	}

	public boolean isbSingleSelection() {
		return bSingleSelection;
	}

	public void setbSingleSelection(boolean bSingleSelection) {
		this.bSingleSelection = bSingleSelection;
	}

	/**
	 * Uses the JList selection, which gives -1 when nothing is selected.
	 */
	public int getZoomCenterPoint() {
		return getSelectedIndex();
	}

	/**
	 * Negative indices, such as -1 from getZoomCenterPoint, are ignored.
	 */
	public void centerOnZoomPoint(int index) {
		if(index>=0)
			ensureIndexIsVisible(index);
	}

}
