/*
 * Project provider and hosted application for one product type, backed by a table of contents
 * (Toc) of project entries read from tocFile. init registers the settings translators and builds
 * the Toc. Listing, retrieving, creating and importing projects read or add Toc entries and wrap
 * each one in a BaseProductProjectItem through getNewBaseProductProjectItem. Creating or opening a
 * project builds its editor with getApplicationUI, records it in lastProjectItem and asks
 * ApplicationHost for a window. The host-facing UI and menu methods then forward to that last
 * project, so a project must have been created or opened first.
 */
package com.bridevik.plugins;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.HostedApplication;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.ImportPackageProcessor;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXPanel;

public abstract class BaseProductPlugIn implements ProjectProviderSPI, HostedApplication {

    /**
     * Passed to Toc.factoryMethod to choose how the Toc is built from tocFile.
     */
    int tocType;
    File tocFile;
    /**
     * Built lazily by init or getProjectsList. retrieveProjectItem, newProjectItem and
     * deleteProjectItem use it directly, so one of those two must have run first.
     */
    Toc toc = null;
    /**
     * Folder searched for a project's thumbnail, named after the project with a .png suffix.
     */
    File tnBase;
    RotatedFile defaultTN;

    public BaseProductPlugIn(int tocType, File tocFile, File defaultTN, File tnBase) {
        this.tocType = tocType;
        this.tocFile = tocFile;
        // The default thumbnail is wrapped once. newProjectItem, retrieveProjectItem and both
        // import paths pass this same RotatedFile object to addTocItem.
        this.defaultTN = new RotatedFile(defaultTN);
        this.tnBase = tnBase;

    }

    /**
     * Filter used by getProjectsList; this default accepts every entry.
     */
    public boolean validateEntry(uTocItem tocItem) {
        return true;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#getProjectsList()
     */
    public List<ProjectItem> getProjectsList() {
        // Builds the Toc on first use if init has not already done so.
        if (toc == null) {
            toc = Toc.factoryMethod(tocType, tocFile);
        }

        List<uTocItem> tocItems = toc.getTocItems();
        Iterator<uTocItem> it = tocItems.iterator();
        List<ProjectItem> result = new ArrayList<ProjectItem>();
        while (it.hasNext()) {
            uTocItem tocItem = it.next();
            if (validateEntry(tocItem)) {
                // Items built here have no editor attached (null UI). Every call makes a new item
                // object for each accepted entry.
                BaseProductProjectItem item = getNewBaseProductProjectItem(tocItem, null, tnBase, toc);
                result.add(item);
            }
        }
        return result;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#retrieveProjectItem(com.bridevik.spi.ProjectItem)
     */
    public ProjectItem retrieveProjectItem(ProjectItem item) {
        // Returns the given item unchanged.
        return item;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#retrieveProjectItem(java.lang.String)
     */
    public ProjectItem retrieveProjectItem(String projectName) {
        ProjectItem result = null;

        // Looking up a name that is missing adds a new entry with the current date, the default
        // thumbnail and an empty string as its last argument. So this never returns null, and it
        // can grow the Toc.
        uTocItem item = toc.getTocItem(projectName);
        if (item == null) {
            item = toc.addTocItem(projectName, new Date(), defaultTN, "");
        }

        result = getNewBaseProductProjectItem(item, null, tnBase, toc);

        return result;
    }

    public abstract BaseProductApplicationUI getApplicationUI(ProjectItem item);

    /**
     * When subclassing the BaseProductPlugIn in new projects, you don't have to override
     * this last getMewBaseProjectItem. If you want to use a subclass of BaseProductProjectItem 
     * that provides all the extended functionality and support that your application needs, then 
     * override this method to return your own BaseProductProjectItem and you get everything you need. 
     * 
     * @param tocItem
     * @param ui
     * @param tnBase
     * @param toc
     * @return
     */
    protected BaseProductProjectItem getNewBaseProductProjectItem(uTocItem tocItem, BaseProductApplicationUI ui, File tnBase, Toc toc) {
        return new BaseProductProjectItem(tocItem, ui, tnBase, toc);
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#newProjectItem()
     */
    public ProjectItem newProjectItem() {
        // The new entry is named from the UNTITLED message, and no duplicate check is made here,
        // so repeated calls add more entries under that name.
        uTocItem item = toc.addTocItem(Messages.getString("UNTITLED"), new Date(), defaultTN, "");

        // A null item asks the subclass for an editor that is not tied to an existing project.
        BaseProductApplicationUI panel = getApplicationUI(null);

        BaseProductProjectItem result = getNewBaseProductProjectItem(item, panel, tnBase, toc);
        // Recorded before the window is allocated, so getUI and the menu methods of this plug-in
        // already refer to the new project.
        lastProjectItem = result;
        // Marked for save from the start, so the new project counts as unsaved.
        panel.markForSave(true);
        ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID(), panel, panel.getMenuBar(), panel.getToolsMenus(), panel.getMenuBarActions());

        return result;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#saveProjectItem(com.bridevik.spi.ProjectItem)
     */
    public void saveProjectItem(ProjectItem item) {
        // When getApplicationUI returns null, nothing is saved. Otherwise the editor's no-argument
        // save runs.
        BaseProductApplicationUI ui = getApplicationUI(item);
        if (ui != null) {
            ui.save();
        }
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#openProjectItem(com.bridevik.spi.ProjectItem)
     */
    public boolean openProjectItem(ProjectItem item) {

        // The editor is built and the window allocated inside a SwingRunnable passed to
        // SwingTools.safeInvokeAndWait. This method returns true whatever happens inside.
        SwingRunnable runnable = new SwingRunnable() {
            @Override
            public void run() {
                BaseProductApplicationUI panel = getApplicationUI(item);

                // The item must be a BaseProductProjectItem. Its name is the file name passed to
                // loadFile, and the item keeps the editor so that closeProjectItem can reach it.
                panel.loadFile(((BaseProductProjectItem) item).getName());
                ((BaseProductProjectItem) item).setUI(panel);
                lastProjectItem = (BaseProductProjectItem) item;

                ApplicationHost.getInstance().allocateApplicationWindow(getDescriptor().getID(), panel, panel.getMenuBar(), panel.getToolsMenus(), panel.getMenuBarActions());
            }
        };

        SwingTools.safeInvokeAndWait(runnable);

        return true;
    }

    public boolean deleteProjectItem(ProjectItem item) {
        return deleteProjectItem(item, false);
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#deleteProjectItem(com.bridevik.spi.ProjectItem, boolean)
     */
    public boolean deleteProjectItem(ProjectItem item, boolean silent) {
        // Entries are removed by item name, and cleanUpProject runs only when the Toc reports that
        // one was deleted.
        boolean deleted = toc.deleteTocItem(item.getName());

        if (deleted) {
            cleanUpProject(item);
        }
        return deleted;
    }

    protected abstract BaseExportProject getExporter(ProjectItem item);

    protected abstract BaseImportProject getImporter();

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#exportProjectItem(com.bridevik.spi.ProjectItem)
     */
    public boolean exportProjectItem(ProjectItem item) {
        // A null item returns false without asking for an exporter. For a non-null item,
        // getExporter must return an exporter, and its doExport result is returned as is.
        if (item != null) {

            BaseExportProject exporter = getExporter(item);

            return exporter.doExport();
        }
        else return false;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#addProject(com.bridevik.utils.ImportPackageProcessor)
     */
    public void addProject(ImportPackageProcessor importer) {

        // Only a BaseImportProject importer is accepted here, because of this cast.
        File projectFile = ((BaseImportProject) importer).getImportedProjectFile();
        if (projectFile != null) {
            // The project name is the file name before its last dot: for example, wedding.v2.prj
            // gives wedding.v2, and a name with no dot is kept whole.
            String name = StringUtils.substringBeforeLast(projectFile.getName(), ".");
            // A thumbnail named after the project in tnBase is used when it exists; otherwise the
            // shared default thumbnail is used.
            RotatedFile tn = new RotatedFile(new File(getTnBase(), name + ".png"));

            if (!tn.exists()) {
                tn = getDefaultTN();
            }
            uTocItem item = getToc().addTocItem(name, new Date(), tn, "");

            getNewBaseProductProjectItem(item, null, getTnBase(), getToc());
        }

    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#importProjectItem()
     */
    public ProjectItem importProjectItem() {

        BaseProductProjectItem result = null;

        BaseImportProject importer = getImporter();
        if (importer != null) {

            // When doImport yields no file, no entry is added and null is returned.
            File projectFile = importer.doImport();
            if (projectFile != null) {
                String name = StringUtils.substringBeforeLast(projectFile.getName(), ".");
                RotatedFile tn = new RotatedFile(new File(getTnBase(), name + ".png"));

                if (!tn.exists()) {
                    tn = getDefaultTN();
                }
                uTocItem item = getToc().addTocItem(name, new Date(), tn, "");

                result = getNewBaseProductProjectItem(item, null, getTnBase(), getToc());
                // mark project as being open.
                if (importer.isOpenWhenDone()) {
                    // openProjectItem attaches the editor and makes it lastProjectItem before the
                    // item is flagged as open.
                    openProjectItem(result);
                    result.setIsOpen(true);
                }
            }

        }

        return result;
    }

    protected abstract void cleanUpProject(ProjectItem item);

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#closeProjectItem(com.bridevik.spi.ProjectItem)
     */
    public boolean closeProjectItem(ProjectItem item) {
        // An item with no editor attached counts as closed and reports true. Otherwise the
        // editor's close decides the result, and it may prompt to save.
        boolean result = true;
        if (((BaseProductProjectItem) item).getUI() != null) {
            result = ((BaseProductProjectItem) item).getUI().close();
        }

        return result;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#getProjectTypeName()
     */
    public String getProjectTypeName() {
        return getDescriptor().getName();
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#addProjectItemListener(com.bridevik.spi.ProjectItem)
     */
    public void addProjectItemListener(ProjectItem item) {
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#allowsMultipleProjects()
     */
    public boolean allowsMultipleProjects() {
        return true;
    }

    /** (non-Javadoc)
     * @see com.bridevik.spi.ProjectProviderSPI#hasSupportedProjects()
     */
    public abstract boolean hasSupportedProjects();

    /** (non-Javadoc)
     * @see com.bridevik.platform.HostedApplication#getDescriptor()
     */
    public abstract ApplicationDescriptor getDescriptor();

    public void hookup() {
    }

    public void init() {
        // Both translators are registered before the Toc is created below.
        MySettings.addTranslator(uTocItem.TRANSLATOR);
        MySettings.addTranslator(Toc.TRANSLATOR);

        // Only the immediate parent directory is created, and only when both the file and that
        // directory are missing. mkdir makes a single level, so the grandparent must already
        // exist.
        if (!tocFile.exists() && !tocFile.getParentFile().exists()) {
            tocFile.getParentFile().mkdir();

        }

        // This uses the same lazy check as getProjectsList, so whichever runs first builds the Toc
        // and later calls reuse it.
        if (toc == null) {
            toc = Toc.factoryMethod(tocType, tocFile);
        }

    }

    public void start() {
    }

    /**
     * The project most recently created or opened; it can also be set through setLastProjectItem.
     * The host-facing methods below dereference it, and all but getUI also dereference its editor,
     * so they need a project with an attached editor first.
     */
    protected BaseProductProjectItem lastProjectItem = null;

    public JComponent getUI() {
        return lastProjectItem.getUI();
    }

    public List<MenuElement> getMainMenus() {
        return lastProjectItem.getUI().getMenuBar();
    }

    public List<MenuElement> getToolsMenus() {
        return lastProjectItem.getUI().getToolsMenus();
    }

    public void setMenuBar(JMenuBar menuBar, JFrame window) {
        // Installs the bar directly on the given window, unlike the one-argument form, which only
        // stores it in the current editor.
        window.setJMenuBar(menuBar);
    }

    public void setMenuBar(JMenuBar menuBar) {
        lastProjectItem.getUI().setMenuBar(menuBar);
    }

    public JMenuBar getCurrentMenuBar() {
        return lastProjectItem.getUI().getCurrentMenuBar();
    }

    public void setMacMenuBar(JXPanel panel) {
        // Adds the panel to the current editor under the BorderLayout.NORTH constraint.
        lastProjectItem.getUI().add(panel, BorderLayout.NORTH);
    }

    public java.util.List<Action> getMenuBarActions() {
        return lastProjectItem.getUI().getMenuBarActions();
    }

    public Action getWindowCloseAction() {
        // No window close action is offered; callers get null.
        return null;
    }

    public Toc getToc() {
        return toc;
    }

    public BaseProductProjectItem getLastProjectItem() {
        return lastProjectItem;
    }

    public void setLastProjectItem(BaseProductProjectItem lastProjectItem) {
        this.lastProjectItem = lastProjectItem;
    }

    public RotatedFile getDefaultTN() {
        return defaultTN;
    }

    public File getTnBase() {
        return tnBase;
    }

    public File getTocFile() {
        return tocFile;
    }

}//End of class
