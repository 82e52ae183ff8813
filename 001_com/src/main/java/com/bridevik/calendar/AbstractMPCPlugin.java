/*
 * Exposes calendar, card and poster projects to a host application as project items, one plugin
 * per product family. Projects are listed from the shared ProjectsToc, filtered by this plugin's
 * family. Each project is wrapped in the inner CalendarProjectItem, which holds a CalTocItem and,
 * while the project is open, the WindowFrame that shows it. Create, open, save and close go
 * through the application's frames, and opened windows are registered with ApplicationHost under
 * this plugin's ID. Import and export hand off to CalCardImport and CalCardsExport, and most TOC
 * reads are preceded by a reload.
 */
package com.bridevik.calendar;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.CalTocItem;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.ImportPackageProcessor;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public abstract class AbstractMPCPlugin extends HostedCalendarApplication implements ProjectProviderSPI {

	/**
	 * Family codes passed to the constructor. getProjectType maps them to TOC project types, and
	 * they also form the plugin ID and select products in the TOC.
	 */
	public static final int kCalendar = 1;
	public static final int kCard = 2;
	public static final int kPlayingCard = 3;
	public static final int kTradingCard = 4;
	public static final int kPoster = 5;
	public static final int kBuinessCard = 6;

	/**
	 * Thumbnail edge size passed to getShadowedImage, which is halved for the card-like project
	 * types in getThumbnailImage.
	 */
	protected static final int thumbSize = 200;

	private static Logger _logger = Logger.getLogger(AbstractMPCPlugin.class);

	/**
	 * Set once at construction; it selects this plugin's products, ID and project type.
	 */
	protected int family;

	public AbstractMPCPlugin(int family) {
		this.family = family;
	}

	protected ProjectsToc getToc() {
		return Application.getToc();
	}

 	/**
 	 * Gives the anonymous descriptor a way to reach the mapping, because inside that descriptor a
 	 * call to getProjectType() would resolve to its own override and recurse.
 	 */
 	private int getMappedProjectType() {
		return getProjectType();
	}

	// maps the plugin family to the TOC project type
	private int getProjectType() {
		// An unknown family falls through the default and returns kCalendar, which is 1. For
		// example, kPoster (5) gives 14 and kCard (2) gives 6.
		int type = kCalendar;
		switch (family) {
		case kCalendar:
			type = 5;
			break;
		case kCard:
			type = 6;
			break;
		case kPlayingCard:
			type = 7;
			break;
		case kTradingCard:
			type = 9;
			break;
		case kPoster:
			type = 14;
			break;
		case kBuinessCard:
			type = 8;
			break;
		default:
			break;
		}
		return type;
	}

	public void rebuildToc() {
		Application.getToc().rebuildToc();
	}

	/**
	 * For example, family 2 gives "Calendar_2", which is the ID used when windows are allocated on
	 * ApplicationHost.
	 */
	public static final String getPlaginID(int family) {
		return "Calendar_" + family;
	}

	@Override
	public ApplicationDescriptor getDescriptor() {
		// A new descriptor object is built on each call; its ID and type follow this plugin's
		// family.
		return new CalendarApplicationDescriptor() {
			@Override
			public String getID() {
				return getPlaginID(family);
			}
			@Override
			public String getName() {
				return "My Photo Calendars & Cards";
			}
			@Override
			public int getProjectType(){
				return getMappedProjectType();
			}
		};
	}

	@Override
	protected JMenuBar getMenuBar() {
		// Takes the menu bar from the application's most recently opened window, so that window
		// must be a WindowFrame.
		WindowFrame newFrame = (WindowFrame)((Application)Application.getApplication()).getLastWindow();
		return newFrame.getMenuBar(2);
	}

	/**
	 * Reloads the TOC before filtering its products by this plugin's family.
	 */
	private List<CalTocItem> getCalTocItems() {
		getToc().reload();
		return getToc().getProducts(family);
	}

	/**
	 * Items built here have no frame attached and no provider set.
	 */
	public List<ProjectItem> getProjectsList() {
		List<ProjectItem> result = new ArrayList<ProjectItem>();
		List<CalTocItem> items = getCalTocItems();
		for (CalTocItem item : items) {
			result.add(new CalendarProjectItem(item));
		}
		return result;
	}

	protected abstract String getDefaultTNName();

	/**
	 * Returns null when the frame does not open. Otherwise the item uses the new window's title,
	 * the current time and the default thumbnail from the resource folder, and it is tied to that
	 * frame so it receives its property changes.
	 */
	public ProjectItem newProjectItem(String type) {
		ProjectItem result = null;
		boolean opened = getApplication().newFrame(null, type);
		if (opened) {
			File tn = new File(BridevikUtils.getResourceDir(), getDefaultTNName());
			ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID());
			result = new CalendarProjectItem(new CalTocItem(null, ((WindowFrame)getApplication().getLastWindow()).getWindowTitle(),
			    new Date(), tn, 0), (WindowFrame)getApplication().getLastWindow());
			result.setProjectProvider(this);
		}
		return result;
	}

	public boolean openProjectItem(final ProjectItem item) {
		// The project list opens on a worker thread; the frame loads its file, pages and menus on
		// the Swing thread and this thread waits for it.
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				// Treats the last window as the frame just opened from the item's file.
				boolean opened = getApplication().newFrameFromFile(((CalTocItem)((CalendarProjectItem)item).getDomainObject()).getFile());
				if (opened) {
					WindowFrame ui = (WindowFrame)getApplication().getLastWindow();
					((CalendarProjectItem)item).setUI(ui);
					ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID(), ui, getMainMenus(ui.getMenuBar(2)),
					    getToolsMenus(), getMenuBarActions(ui));
				}
				setResult(opened);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		// A null or false result from the Swing thread both yield false.
		return Boolean.TRUE.equals(runnable.getResult());
	}

	/**
	 * A new exporter is built for each call with the mapped project type and the host's UI.
	 */
	protected CalCardsExport getExporter(ProjectItem item){
		return new CalCardsExport(item, getProjectType(), ApplicationHost.getInstance().getApplication().getUI());
	}

	protected CalCardImport getImporter(){
		return new CalCardImport(getProjectType(), ApplicationHost.getInstance().getApplication().getUI());
	}

	/**
	 * A null item returns false without building an exporter.
	 */
	public boolean exportProjectItem(ProjectItem item) {
		if (item != null) {
			BaseExportProject exporter = getExporter(item);
			return exporter.doExport();
		}
		return false;
	}

	
	/**
	 * Records an already imported file in the TOC under the product ID read from that file.
	 * Nothing happens when the importer has no file. The importer must be a CalCardImport or the
	 * cast throws.
	 */
	public void addProject(ImportPackageProcessor importer) {
		CalendarProjectItem result = null;
		
		File projectFile = ((CalCardImport)importer).getImportedProjectFile();
				
		if (projectFile != null) {
			int pid = ((CalCardImport)importer).getProductID(projectFile);
			getToc().updateTOC(projectFile, pid);
			CalTocItem calTocItem = getToc().getItem(projectFile);
			result = new CalendarProjectItem(calTocItem);
		}
	}
	
	/**
	 * Returns null when there is no importer or the import produces no file.
	 */
	public ProjectItem importProjectItem() {
		CalendarProjectItem result = null;
		
		boolean oldTypeFile = false;
		
		if (!oldTypeFile) {
			CalCardImport importer = getImporter();
			if (importer != null) {
				File projectFile = importer.doImport();
				if (projectFile != null) {
					// The product ID is read from the imported file, so the TOC entry gets the
					// file's own product rather than this plugin's family.
					int pid = importer.getProductID(projectFile);
					getToc().updateTOC(projectFile, pid);
					CalTocItem calTocItem = getToc().getItem(projectFile);
					result = new CalendarProjectItem(calTocItem);
					if (importer.isOpenWhenDone()) {
						// The item is marked open only when the importer asks to open it and a frame opens.
						if (openProjectItem(result)) {
							result.setIsOpen(true);
						}
					}
				}
			}
		}
		
		return result;
	}


	/**
	 * An item without a frame counts as closed. The frame reference is dropped only after a
	 * successful close, so a refused close keeps the item linked to its window.
	 */
	public boolean closeProjectItem(ProjectItem item) {
		WindowFrame ui = ((CalendarProjectItem)item).getUI();
		boolean closed = ui == null ? true : ui.getApplication().CloseFrame(ui);
		if (closed) {
			((CalendarProjectItem)item).setUI(null);
		}
		return closed;
	}

	/**
	 * Does nothing for an item whose project is not open in a frame.
	 */
	public void saveProjectItem(ProjectItem item) {
		WindowFrame ui = ((CalendarProjectItem)item).getUI();
		if (ui != null) {
			ui.getApplication().save(ui);
		}
	}

	/**
	 * Deletes the project file first. The thumbnail folder is deleted only when its canonical path
	 * starts with the user app root, compared case-insensitively; for example, "C:\Data\App\tn"
	 * passes for the root "c:\data\app". IO errors are logged and not rethrown.
	 */
	private void cleanProject(File projectFile, File tnFolder) {
		MyFileSystem fileSys = new MyFileSystem();
		fileSys.deleetFile(projectFile);
		try {
			if (tnFolder.getCanonicalPath().toLowerCase().startsWith(ApplicationSupport.getUserAppRootFolder().getCanonicalPath().toLowerCase())) {
				fileSys.delete(tnFolder);
			}
		} catch (IOException ioE) {
			_logger.error(ioE.getMessage());
		}

	}

	public boolean deleteProjectItem(ProjectItem item) {
		return deleteProjectItem(item, false);
	}

	/**
	 * Removes the entry from the freshly reloaded TOC before deleting files, and returns true in
	 * every case that does not throw.
	 */
	public boolean deleteProjectItem(ProjectItem item, boolean silent) {
		CalTocItem calTocItem = (CalTocItem)((CalendarProjectItem)item).getDomainObject();
		getToc().reload();
		getToc().removeFile(calTocItem.getFile());
		cleanProject(calTocItem.getFile(), calTocItem.getTn().getParentFile());
		return true;
	}

	public void addProjectItemListener(ProjectItem item) {

	}

	public boolean allowsMultipleProjects() {
		return true;
	}

	/**
	 * Updates the item from its open frame, if any, and returns the same instance.
	 */
	public ProjectItem retrieveProjectItem(ProjectItem item) {
		((CalendarProjectItem)item).refresh();
		return item;
	}

	protected abstract String getProjectFileExtention();

	public ProjectItem retrieveProjectItem(String projectName) {
		ProjectItem result = null;
		getToc().reload();
		// The file name is projectName followed by getProjectFileExtention(), inside the shared
		// projects folder.
		File projectFile = new File(ProjectsToc.getProjectsFolder(), projectName + getProjectFileExtention());
		CalTocItem calTocItem = getToc().getItem(projectFile);
		if (calTocItem == null) {
			// can't find in TOC
			getToc().updateTOC(projectFile, family);
			calTocItem = getToc().getItem(projectFile);
			result = new CalendarProjectItem(calTocItem);
		}else{
			result = new CalendarProjectItem(calTocItem);
		}

		return result;
	}

	/**
	 * Project handle given to the host. It pairs a TOC entry with the frame editing it and
	 * refreshes the entry from that frame.
	 */
	class CalendarProjectItem extends AbstractProjectItem {
		CalTocItem item;
		WindowFrame ui;

		public CalendarProjectItem(CalTocItem item, WindowFrame ui) {
			this.item = item;
			setUI(ui);
		}

		public CalendarProjectItem(CalTocItem item) {
			this(item, null);
		}
		
		@Override
		public void setupItem(final AbstractProjectItem item) {
			// Copies the other item's frame reference directly, without the listener registration
			// that setUI performs.
			ui = ((CalendarProjectItem)item).getUI();
		}

		/**
		 * With a frame attached, the name and file are taken from the frame's saved file after a
		 * TOC reload. The thumbnail base is replaced only when the TOC has one for that file.
		 */
		public void refresh() {
			if (ui == null) {
				return;
			}
			File f = ui.getAssociatedFile();
			getToc().reload();
			if (f != null) {
				item.setFile(f);
				item.setName(ImageUtils.getFileName(f));
				File tn = getToc().getProjectTN(f);
				if (tn != null) {
					item.setTnBase(tn);
				}
			}
		}

		public Object getDomainObject() {
			return item;
		}

		public String getName() {
			return item != null ? item.getName() : " ";
		}

		public BufferedImage getThumbnailImage(LoaderNotifier notifier) {

			BufferedImage result = null;

			try {
			// Types 8, 6, 7 and 9 (business card, card, playing card, trading card) get 100 px;
			// calendars and posters get 200 px. Any error yields null, and an OutOfMemoryError
			// also triggers MemoryManager.cleanSomeMemory.
			result = BaseImageTransforms.getShadowedImage((AbstractMPCPlugin.this.getProjectType() == 8 ||
				    AbstractMPCPlugin.this.getProjectType() == 6 ||
				    AbstractMPCPlugin.this.getProjectType() == 7 ||
				    AbstractMPCPlugin.this.getProjectType() == 9) ? thumbSize / 2 : thumbSize,
				    getThumbnail(),
				    -1,
				    -1,
				    7,
				    -1.0F,
				    notifier);
			}catch(Throwable e){
				_logger.error(e.getMessage());
				result = null;
				if(e instanceof OutOfMemoryError){
					MemoryManager.cleanSomeMemory();
				}
			}

			return result;
		}

		@Override
		public void setThumbnail(File f) {
			// Wraps the given path in a RotatedFile as the new thumbnail base.
			item.setTnBase(new RotatedFile(f.getPath()));
		}

		public File getThumbnail() {
			// Falls back to the default resource thumbnail when there is no entry or its thumbnail
			// file is missing.
			return item != null && item.getTn().exists() ? item.getTn() : new File(BridevikUtils.getResourceDir(), getDefaultTNName());
		}

		public String getDate() {
			return item != null ? item.getDate() : " ";
		}

		public long getLongDate() {
			return item != null ? item.getLongDate() : 0;
		}

		/**
		 * Card frames give the product name of their card type's info. Calendar frames give it
		 * from the month view's template. Errors are logged and an empty string is returned.
		 */
		protected String getProductDescriptionByCType(){
			String productDesc = "";
			try {
				if(ui instanceof CardsFrame){
					CardInfo info = CardsTemplate.getCardInfo(ui.getCType());
					productDesc = info.getProductName();
				}

				if(ui instanceof CalFrame){
					MonthCanvas calendar = ((CalFrame)ui).getMonthView();
					CalTemplate template = (CalTemplate)calendar.GetTemplate();
					productDesc = template.GetProductName();
				}
			} catch (Exception e) {
				Debug.debug(e.getMessage());
				Debug.debug(e);
			}
			return productDesc;
		}

		protected String getProductDescription(){
			// Without an attached frame the listed project file is read. Without a saved file, the
			// name comes from the open frame's template.
			File file = ui != null ? ui.getAssociatedFile() : (item != null ? item.getFile() : null);
			if(file == null){
				return getProductDescriptionByCType();
			}

			String productDesc = "";
			try {
				// The saved settings are checked for a "Cards" entry first, then for "Calendar".
				// If neither is present, or loading fails, the result is an empty string.
				MySettings props = MySettings.factoryMethod();
				props.load(file);
				CardsCanvas cards = (CardsCanvas)props.get("Cards");
				if(cards != null){
					CardsTemplate template = (CardsTemplate)cards.GetTemplate();
					productDesc = template.getCardInfo().getProductName();
				}else{
					MonthCanvas calednar = (MonthCanvas)props.get("Calendar");
					if(calednar != null){
						CalTemplate template = (CalTemplate)calednar.GetTemplate();
						productDesc = template.GetProductName();
					}
				}

			} catch (Exception e) {
				Debug.debug(e.getMessage());
				Debug.debug(e);
			}
			return productDesc;
		}

		public String getDescription() {
			return getProductDescription();
		}

		@Override
		public void setDescription(String description) {

		}

		@Override
		public void setName(String name) {
			// With a frame attached, refresh may replace this name with the frame's file name.
			item.setName(name);
			refresh();
		}

		public WindowFrame getUI() {
			return ui;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
		}

		/**
		 * Removing from the previous frame before adding keeps this item registered on one frame at most.
		 */
		public void setUI(WindowFrame ui) {
			if (this.ui != null) {
				this.ui.removePropertyChangeListener(this);
			}
			this.ui = ui;
			if (ui != null) {
				ui.addPropertyChangeListener(this);
			}
		}
	}

}
