/*
 * Adapts the photo-book application to the host's project-provider interface. It lists, looks up,
 * creates, opens, deletes, saves, closes, exports and imports book projects, each wrapped as a
 * BookProjectItem that pairs a BookProjectSummary with a thumbnail file. Listing and lookup read
 * the table-of-contents file through a BookProjectDAO built fresh on each call. UI operations
 * fetch their commands from the main window's command context. Creation, opening and deletion hand
 * their work to SwingTools.safeInvokeAndWait and read the outcome from the runnable's result;
 * subclasses retarget everything through the protected hooks at the bottom.
 */
package com.bridevik.photobook;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.command.BookCloseCommand;
import com.bridevik.photobook.command.BookDeleteCommand;
import com.bridevik.photobook.command.BookOpenCommand;
import com.bridevik.photobook.command.BookSaveCommand;
import com.bridevik.photobook.command.InvokeEasyWizardCommand;
import com.bridevik.photobook.command.ProjectExportCommand;
import com.bridevik.photobook.command.ProjectImportCommand;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.ui.BookMenuBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.ImportPackageProcessor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;

public class PhotoBookMPCPlugin extends HostedPhotoBookApp implements
		ProjectProviderSPI {

	protected static final int thumbSize=200;
	/**
	 * Builds one item per TOC summary, so an empty TOC gives an empty list; each thumbnail is the
	 * DAO's thumbnail path rewrapped as a File.
	 */
	@Override
	public List<ProjectItem> getProjectsList() {
		List<ProjectItem> result = new ArrayList<ProjectItem>();
		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());
		List<BookProjectSummary> summaries = dao.retrieveTOC();
		for (BookProjectSummary summary : summaries) {
			BookProjectItem tocItem = new BookProjectItem();
			File tnFile = new File(dao.retrieveProjectThumbnail(summary).getPath());
			tocItem.setThumbnail(tnFile);
			tocItem.setBookSummary(summary);
			result.add(tocItem);
		}
		return result;
	}

	/**
	 * Mutates and returns the same object, which must be a BookProjectItem or the cast throws.
	 * Names match case-insensitively and the last match wins; with no match the item comes back
	 * unchanged.
	 */
	@Override
	public ProjectItem retrieveProjectItem(ProjectItem item) {
		BookProjectItem result = (BookProjectItem) item;
		BookProjectDAO dao  = new BookProjectDAO(getBooksTOC());
		List<BookProjectSummary> summaries=dao.retrieveTOC();
		for(BookProjectSummary summary: summaries)
		{
			if(summary.getName().equalsIgnoreCase(item.getName()))
			{
				File tnFile=new File(dao.retrieveProjectThumbnail(summary).getPath());
				result.setThumbnail(tnFile);
				result.setBookSummary(summary);
			}
		}
		
		return result;
	}

	/**
	 * With no TOC match, the result keeps the fresh default summary, renamed to projectName.
	 */
	@Override
	public ProjectItem retrieveProjectItem(String projectName) {
		AbstractProjectItem item = new BookProjectItem();
		item.setName(projectName);
		return retrieveProjectItem(item);
	}

	/**
	 * If the content manager's booktypes file is missing, the DAO reads booktypes/booktypes.xml
	 * under the installed shared folder; otherwise it is used as constructed. The answer is true
	 * when any product exists for this plugin's project type.
	 */
	@Override
	public boolean hasSupportedProjects() {
		BookTypesDAO dao = new BookTypesDAO();
		if(!ContentManager.getInstance().getBookTypesFile().exists()){
			dao.setFile(new File(ApplicationSupport.getInstalledSharedFolder().toString()+File.separator+"booktypes"+File.separator+"booktypes.xml"));
		}
		return !dao.retrieveProducts(getProjectType(),false).isEmpty();
	}

	/**
	 * Returns null, without allocating a window, when the wizard yields no project; otherwise the
	 * item gets the default cover image rather than a DAO thumbnail.
	 */
	@Override
	public ProjectItem newProjectItem() {

		BookProjectItem result = null;

		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				InvokeEasyWizardCommand command = getInvokeWizardCommand();
				command.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
				setResult(command.getProject());
			}
		};
		// Blocks until the wizard finishes, so the result read on the next line is already set.
		SwingTools.safeInvokeAndWait(runnable);
		BookProject book = (BookProject) runnable.getResult();
		if (book != null) {
			result = new BookProjectItem();
			result.setBookSummary(book);
			result.setThumbnail(new File(ApplicationSupport.getResourceFolder(),"book_def_cover.png"));
			ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID());
		}
		return result;
	}

	@Override
	public boolean openProjectItem(final ProjectItem item) {
		if (!(item instanceof BookProjectItem)) {
			throw new RuntimeException("PhotoBookMPCPlugin expects instance of BookProjectItem to be passed.");
		}
		// The project list opens on a worker thread; the main window is initialised (before a
		// book is opened), allocated and the book opened on the Swing thread, and this thread
		// waits for it.
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				if(!((MainWindow)getUI()).isReady()){
					((MainWindow)getUI()).init();
				}
				ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID());
				BookOpenCommand open = ((MainWindow) app.getMainWindow()).getCommandContext().getBookOpenCommand();
				open.setWindow((MainWindow)getUI());
				BookProjectDAO bookDao = new BookProjectDAO(getBooksTOC());
				open.setDao(bookDao);
				// The item's summary is swapped for the full project loaded from the DAO, so the
				// caller's item holds the opened project afterwards.
				BookProject project = bookDao.retrieveProject(((BookProjectItem)item).getBookSummary());
				((BookProjectItem)item).setBookSummary(project);		
				open.setProject(project);
				open.openBook(true);
				// Reached only when the open command threw nothing.
				setResult(true);
			}
		};
		// Waits for the Swing-thread work; a run that ends without setting a result gives null,
		// which the next line reads as false.
		SwingTools.safeInvokeAndWait(runnable);
		return Boolean.TRUE.equals(runnable.getResult());
	}

	@Override
	public boolean deleteProjectItem(final ProjectItem item) {
		// Non-silent delete.
		return deleteProjectItem(item, false);
	}

	@Override
	public boolean deleteProjectItem(final ProjectItem item, final boolean silent) {
		if (!(item instanceof BookProjectItem)) {
			throw new RuntimeException("PhotoBookMPCPlugin expects instance of BookProjectItem to be passed.");
		}
		boolean result = false;
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				BookDeleteCommand delete = ((MainWindow) app.getMainWindow()).getCommandContext().getBookDeleteCommand();
				delete.setWindow((MainWindow)getUI());
				delete.setProjectSummary(((BookProjectItem)item).getBookSummary());
				// The silent flag is passed straight to the delete command; the returned value is
				// the command's own completion status.
				delete.doIt(silent);
				setResult(delete.isCompletionSuccess());
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		result = (Boolean) runnable.getResult();
		return result;		
	}

	/**
	 * Registers the item on the save, save-as and change commands; removeProjectItemListener must
	 * detach from exactly these three.
	 */
	@Override
	public void addProjectItemListener(ProjectItem item) {
	((MainWindow)app.getMainWindow()).getCommandContext().getBookSaveCommand().addPropertyChangeListener(item);
	((MainWindow)app.getMainWindow()).getCommandContext().getBookSaveAsCommand().addPropertyChangeListener(item);
	((MainWindow)app.getMainWindow()).getCommandContext().getBookChangeCommand().addPropertyChangeListener(item);
	}
	
	@Override
	public void removeProjectItemListener(ProjectItem item) {
		((MainWindow)app.getMainWindow()).getCommandContext().getBookSaveCommand().removePropertyChangeListener(item);
		((MainWindow)app.getMainWindow()).getCommandContext().getBookSaveAsCommand().removePropertyChangeListener(item);
		((MainWindow)app.getMainWindow()).getCommandContext().getBookChangeCommand().removePropertyChangeListener(item);
	}

	/**
	 * The item is ignored: whatever book the save command currently targets is saved.
	 */
	@Override
	public void saveProjectItem(ProjectItem item) {
		BookSaveCommand command = ((MainWindow)app.getMainWindow()).getCommandContext().getBookSaveCommand();
		command.execute();
	}

	/**
	 * Also ignores the item; closes the current book and returns the close command's result.
	 */
	@Override
	public boolean closeProjectItem(ProjectItem item) {
		BookCloseCommand close =((MainWindow)app.getMainWindow()).getCommandContext().getBookCloseCommand();
		return close.execute();
	}

	/**
	 * Identifies the project by name and this plugin's type, and returns true whenever doIt
	 * returns without throwing.
	 */
	@Override
	public boolean exportProjectItem(ProjectItem item) {
		if (!(item instanceof BookProjectItem)) {
			throw new RuntimeException("PhotoBookMPCPlugin expects instance of BookProjectItem to be passed.");
		}
		boolean result = false;
		ProjectExportCommand export = ((MainWindow) app.getMainWindow()).getCommandContext().getProjectExportCommand();
		export.setWindow((MainWindow) getUI());
		export.setProjectName(item.getName());
		export.setProjectType(getProjectType());
		export.doIt();
		result=true;
		return result;
	}

	@Override
	public void addProject(ImportPackageProcessor importer) {
	}

	/**
	 * Runs the import command on the calling thread and wraps the imported project with the DAO's
	 * thumbnail for it.
	 */
	@Override
	public ProjectItem importProjectItem() {
		BookProjectItem result = new BookProjectItem();
		ProjectImportCommand importer = ((MainWindow) app.getMainWindow()).getCommandContext().getProjectImportCommand();
		importer.setProjectType(getProjectType());
		importer.doIt();
		BookProject project =importer.getProject();
		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());
		result.setThumbnail(dao.retrieveProjectThumbnail(project));
		result.setBookSummary(project);
		// Opening after import initialises the main window on the Swing thread only if it isn't
		// ready yet, then allocates the window and opens the book on the calling thread, marking
		// the item open.
		if(importer.isOpenAfterImport()){
			if(!((MainWindow)this.getUI()).isReady()){
				SwingRunnable runnable = new SwingRunnable() {
					public void run() {	
						((MainWindow)getUI()).init();
					}
				};
				SwingTools.safeInvokeAndWait(runnable);
			}
			ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID());
			BookOpenCommand open = ((MainWindow) app.getMainWindow()).getCommandContext().getBookOpenCommand();
			open.setWindow((MainWindow)getUI());
			open.setDao(dao);
			open.setProject(project);
			open.openBook(true);
			result.setIsOpen(true);
		}
		return result;
	}

	@Override
	public void rebuildToc() {
		Debug.debug("Perform rebuild TOC books: "+this.getBooksTOC().getPath());
		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());
		dao.rebuildToc();
	}

	@Override
	public String getProjectTypeName() {
		return getDescriptor().getName();
	}

	@Override
	public boolean allowsMultipleProjects() {
		return false;
	}

	/**
	 * Asks for the reduced menu bar (fullMenuSet false) for this project type and copies its
	 * top-level elements; each must be a JMenu or the cast throws.
	 */
	@Override
	public List<MenuElement> getMainMenus() {
		List<MenuElement> result = new Vector<MenuElement>();
		boolean fullMenuSet = false;
		MenuElement menus[] = app.getMenuBar(fullMenuSet, getProjectType()).getSubElements();
		for (int i = 0; i < menus.length; i++) {
			result.add((JMenu)menus[i]);
		}
		return result;
	}

	@Override
	public List<MenuElement> getToolsMenus() {
		return ((BookMenuBar) app.getMenuBar(false, getProjectType())).getToolsMenus();
	}

	/**
	 * A new descriptor is created on every call.
	 */
	@Override
	public ApplicationDescriptor getDescriptor() {
		return new PhotoBookAppDescriptor();
	}
	
	/**
	 * Hooks overridden by the proof-book subclass: TOC file, wizard command, default name and
	 * project type.
	 */
	protected  File getBooksTOC() {
		return PhotoBookApp.getBooksTOC();
	}
	
	protected InvokeEasyWizardCommand getInvokeWizardCommand(){
		return new InvokeEasyWizardCommand("", (MainWindow) app.getMainWindow());
	}
		
	protected String getDefaultProjectName(){
		return Messages.getString("WIZARD_DEFAULT_PROJECT_NAME");
	}
	
	/**
	 * Photo books are project type 0.
	 */
	protected int getProjectType(){
		return 0;
	}
	
	/**
	 * Inner (non-static) so the constructor can call the enclosing plugin's getDefaultProjectName;
	 * every new item starts with a fresh summary carrying that name.
	 */
	class BookProjectItem extends AbstractProjectItem
	{
		private File tnFile =null;
		private BookProjectSummary summary=null;
		
		public BookProjectItem()
		{
			summary = new BookProjectSummary();
			summary.setName(getDefaultProjectName());
		}


		@Override
		public String getDate() {
			return summary.getCreationDate();
		}
		
		public long getLongDate()
		{
			return summary.getLongCreationDate();
		}

		@Override
		public String getName() {
			return summary.getName();
		}

		/**
		 * Draws only when a thumbnail file is set and <location>/<name>_tn/1.jpg exists; otherwise
		 * returns null. Any exception during loading or drawing also yields null.
		 */
		@Override
		public BufferedImage getThumbnailImage(LoaderNotifier notifier) {
			BufferedImage result = null;
			try {
				if (getThumbnail() != null) {
					// This local shadows the field: the field only gates drawing, and the image
					// itself comes from the _tn folder.
					File tnFile = new File(new File(getBookSummary().getLocation(), getBookSummary().getName()+"_tn"),"1.jpg");
					if(tnFile.exists()){
				 		boolean booksDrawasOnInnerCovers=getBookSummary().isBooksDrawasOnInnerCovers();
				 		File tnFile0 = null;
				 		// The second page is used only when the summary asks for inner-cover
				 		// drawing and 2.jpg exists.
				 		if(booksDrawasOnInnerCovers){
				 			tnFile0 = new File(new File(getBookSummary().getLocation(), getBookSummary().getName()+"_tn"),"2.jpg");
					 		if(!tnFile0.exists()){ tnFile0=null; }
				 		}

				 		BufferedImage tn = MemoryManager.getImageLoader().loadImage(tnFile, null,notifier);
				 				 				 		
				 		BufferedImage tn0 = null;
				 		if (tnFile0 != null) { tn0 = MemoryManager.getImageLoader().loadImage(tnFile0, null,notifier); }
				 				 		
				 		// frame image picked by the thumbnail's orientation (landscape, portrait or square)
				 		BufferedImage frame = MemoryManager.getImageLoader().loadImage(new File(BridevikUtils.getResourceDir(), (tn.getWidth()>tn.getHeight()? "book_l.png":(tn.getWidth()<tn.getHeight()?"book_p.png":"book_s.png"))));
				 		
				 		// The composite takes the frame image's size, so r below spans exactly the
				 		// frame.
				 		result = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
				 		Graphics2D g = result.createGraphics();
				 		g.setBackground(Color.white);
				 		
				 		Rectangle r = new Rectangle(result.getWidth(), result.getHeight());
				 		int margin=3;
				 		// Since r equals the frame size, the offsets reduce to the margin; for a
				 		// 200x150 frame this fills (3,3) with 194x144.
				 		g.fillRect(r.x+(r.width-frame.getWidth())+margin, r.y+(r.height-frame.getHeight())+margin, frame.getWidth()-2*margin, frame.getHeight()-2*margin);
				 		// with an inner-cover page, the first page goes on the left half and the second on the right
				 		if(tn0 != null) { 
				 			// First page goes into the left half: for a 200-wide frame, x 3 to
				 			// 100.
				 			g.drawImage(tn,
				 					r.x+r.width-frame.getWidth()+margin, r.y+r.height-frame.getHeight()+margin, 
				 					r.x+r.width/2, r.y+r.height-margin, 
				 					0, 0, tn.getWidth(), tn.getHeight(), null );
				 			// The second page then takes the right half in the next draw.
				 			tn=tn0; }
				 		// Right half, x from width/2 to width-margin (100 to 197 for 200 wide);
				 		// without an inner cover only this half holds a page.
				 		g.drawImage(tn, r.x+r.width-frame.getWidth()/2, r.y+r.height-frame.getHeight()+margin, r.x+r.width-margin, r.y+r.height-margin, 0, 0, tn.getWidth(), tn.getHeight(), null );
				 		// The frame is drawn last, over the pages.
				 		g.drawImage(frame, r.x+r.width-frame.getWidth(), r.y+r.height-frame.getHeight(), r.x+r.width, r.y+r.height, 0, 0, frame.getWidth(), frame.getHeight(), null);
				 		g.dispose();
				 		// The cast requires the BrideVik look and feel to be installed; otherwise
				 		// the exception is caught and null returned.
				 		result = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getShadowedImage(0, result, -1,-1,5,0.5f);				 		

					}
				}

			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		public File getThumbnail() {
			return tnFile;
		}

		@Override
		public void setThumbnail(File tnFile) {
			this.tnFile=tnFile;
		}
		
		public void setBookSummary(BookProjectSummary summary)
		{
			this.summary=summary;
		}
		
		public BookProjectSummary getBookSummary()
		{
			return summary;
		}

		@Override
		public String getDescription() {
			return summary.getDescription();
		}
		
		public void setDescription(String description ){
			this.description=description;
		}

		/**
		 * Renames the summary itself, so getName reflects the change.
		 */
		@Override
		public void setName(String name) {
			summary.setName(name);
		}

		@Override
		public void setupItem(AbstractProjectItem item) {
		}		
	}


}
