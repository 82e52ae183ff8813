/*
 * Shows a folder tree of shell folders inside a scroll pane. Callers set a starting directory and
 * filters. rescanCurrentDirectory then rebuilds a parent-to-children map: first optional online
 * gallery roots, then the file chooser combo box folders, then the ancestors of the current
 * folder. It wraps that map in a new FolderTreeModel for the tree. firstTimeShowing runs the
 * rescan, expands the current folder and the gallery root, and selects the current folder.
 */
package com.bridevik.swing.JFolderChooser;

import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.bridevik.swing.JFolderChooser.onlinesources.OnlineGalleryEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileView;
import javax.swing.tree.TreePath;

import org.apache.sanselan.util.Debug;

import sun.awt.shell.ShellFolder;

public class JFolderList extends JPanel implements TreeSelectionListener {
    public FolderTreeModel model;
    /**
     * Passed to MyShellFolder.convert when a parent's child list is loaded, and to each new
     * FolderTreeModel.
     */
    protected FileFilter showFilter = new DirectoryFileFilter();
    /**
     * Handed with acceptFilterOnly to MyShellFolder.accept; null until setAcceptFilter is called.
     */
    protected FileFilter acceptFilter;
    protected boolean acceptFilterOnly = false;
    /**
     * Static, so every JFolderList shares it and each constructor replaces it; scroll below
     * behaves the same way.
     */
    protected static FolderJTree jTree1 = null;

    protected FileView fileView = new SystemFileView();
    /**
     * Built during field initialisation, so showFolderCheckBox runs before any subclass
     * constructor body; an override must not read subclass fields.
     */
    protected FolderTreeCellRenderer renderer = new FolderTreeCellRenderer(fileView, showFolderCheckBox());
    protected FolderTreeCellEditor editor;
    private static JScrollPane scroll = null;
    protected int returnValue;

    /**
     * Folder to expand and select, taken from m_dir or the system default directory in
     * generateMap.
     */
    protected MyShellFolder currentFolder;
    /**
     * Directory recorded by setCurrentDirectory; read only by generateMap.
     */
    private File m_dir;

    /**
     * Root node of the online gallery branch, or null when galleries are not supported.
     */
    MyShellFolder rootOnlineGalleries;
    /**
     * Parent-to-child-list map given to FolderTreeModel; insertion order of keys is kept. Each
     * folder added by generateRoot or generateTreeForAFile also gets its own entry, empty when
     * new.
     */
    private LinkedHashMap<MyShellFolder, ArrayList<MyShellFolder>> map;


    public JFolderList() {
        super();
        renderer.setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
        editor = new FolderTreeCellEditor(fileView, jTree1, renderer);
        currentFolder = null;
        m_dir = null;
        rootOnlineGalleries = null;
        map = new LinkedHashMap<MyShellFolder, ArrayList<MyShellFolder>>();
        jTree1 = null;
        jTree1 = new FolderJTree();
        scroll = null;
        scroll = new JScrollPane(jTree1);
        // Must follow creation of the new tree and scroll pane, because setup configures them and
        // adds scroll to this panel.
        setup();
    }

    protected boolean showFolderCheckBox() {
        return false;
    }

    private void setup() {
        setOpaque(false);
        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(scroll, BorderLayout.CENTER);
        scroll.setOpaque(false);
        try {
            File fic[] = (File[]) ShellFolder.get("fileChooserShortcutPanelFolders");
        } catch (Exception e) {
        }
        jTree1.setOpaque(false);
        jTree1.setCellRenderer(renderer);
        jTree1.setCellEditor(editor);
        // Hides the model's root so only its descendants appear as rows.
        jTree1.setRootVisible(false);
        jTree1.setEditable(true);
        jTree1.addTreeSelectionListener(this);
    }

    /**
     * The rescan reads m_dir, so setCurrentDirectory must be called before this for the folder to
     * be used.
     */
    protected void firstTimeShowing() {
        rescanCurrentDirectory();
        if (currentFolder != null) {
            TreePath path;
            path = model.getTreePath(currentFolder);
            jTree1.expandPath(path);
            if (rootOnlineGalleries != null) {
                TreePath pathOnlineGalleries = model.getTreePath(rootOnlineGalleries);
                jTree1.expandPath(pathOnlineGalleries);
            }
            jTree1.setSelectionPathLater(path, false);
        }
    }

    /**
     * Returns the parent of the static scroll pane's root pane, or the scroll pane itself while it
     * has no root pane.
     */
    public static Container getParentWin() {
        if (scroll.getRootPane() != null) {
            return scroll.getRootPane().getParent();
        } else {
            return scroll;
        }
    }

    public void expandTree(MyShellFolder myShellFolder) {
        TreePath path = model.getTreePath(myShellFolder);
        jTree1.expandPath(path);


    }

    /**
     * Before the panel is in a window getRootPane returns null; the exception that follows is
     * swallowed, so the cursor change is partial and silent.
     */
    public void showBusy(boolean busy) {
        Cursor cursor = Cursor.getDefaultCursor();
        if (busy) {
            cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        }
        try {
            this.setCursor(cursor);
            scroll.getRootPane().setCursor(cursor);
            this.getRootPane().setCursor(cursor);
        } catch (Exception ignore) {
        }
    }

    public void valueChanged(TreeSelectionEvent e) {


    }

    protected boolean accept(MyShellFolder sf) {
        return sf.accept(acceptFilter, acceptFilterOnly);
    }

    public void setAcceptFilter(FileFilter acceptFilter, boolean acceptFilterOnly) {
        this.acceptFilter = acceptFilter;
        this.acceptFilterOnly = acceptFilterOnly;
    }

    /**
     * The one-argument form passes false for acceptFilterOnly.
     */
    public void setAcceptFilter(FileFilter acceptFilter) {
        setAcceptFilter(acceptFilter, false);
    }


    /**
     * Steps run in a fixed order. fillCurrentDirectory stops at a parent that already has a
     * non-empty child list, so the gallery and combo box steps decide where the ancestor walk
     * ends.
     */
    private void generateMap() {
        if (PrivateLabelManager.supportOnlineGalleries()) {
            // The galleries root has no parent, so it becomes a key but no one's child; the
            // services below become its children in call order.
            rootOnlineGalleries = generateRoot(OnlineGalleryEntity.galleries, null);
            generateRoot(OnlineGalleryEntity.Picasa_2, rootOnlineGalleries);
            generateRoot(OnlineGalleryEntity.Flicker, rootOnlineGalleries);
            generateRoot(OnlineGalleryEntity.Facebook, rootOnlineGalleries);
            if (PrivateLabelManager.supportsWebGalleirs()) {
                // Scales the branding image to 16 by 16 pixels for use as the row icon.
                ImageIcon icon = new ImageIcon(ApplicationSupport.getWindowBrandingFile().getAbsolutePath());
                Image img = icon.getImage() ;
                Image  newimg = img.getScaledInstance( 16, 16, java.awt.Image.SCALE_SMOOTH ) ;
                icon = new ImageIcon(newimg);
                generateRoot(OnlineGalleryEntity.bridevikGalleries, rootOnlineGalleries, icon);
            }
        }
        // Asks the shell for the folders the file chooser combo box lists, and hangs each under
        // its parent.
        File fic[] = (File[]) ShellFolder.get("fileChooserComboBoxFolders");
        for (File f:fic) {
            File parent = f.getParentFile();
            generateTreeForAFile(f);
        }

        if (m_dir != null) {
            currentFolder = MyShellFolder.getMyShellFolder(m_dir);
        }

        // Used when no directory was requested and none remains from an earlier rescan; if the
        // default directory cannot be resolved, no ancestors are added.
        if (currentFolder == null) {
            try {
                ShellFolder tmpCurrFolder = ShellFolder.getShellFolder(SystemFileView.getFileSystemView().getDefaultDirectory());
                currentFolder = MyShellFolder.getMyShellFolder(tmpCurrFolder.getAbsoluteFile());
            } catch (FileNotFoundException ex1) {
            }
        }
        if (currentFolder != null) {
            fillCurrentDirectory(currentFolder);
        }

        getMapKeys();

    }

    private void getMapKeys() {
        MyShellFolder tmpFolder = null;
        int size = map.size();
        if (size > 0) {
            Set<MyShellFolder> keys = map.keySet();
            Iterator<MyShellFolder> iterator = keys.iterator();
            while (iterator.hasNext()) {
                tmpFolder = iterator.next();
                String displayedName = tmpFolder.getDisplayedName();
            }
        }
    }


    private MyShellFolder generateRoot(String name, MyShellFolder parent) {
        return generateRoot(name, parent, null);
    }


    /**
     * Creates a named node, appends it to its parent's child list (creating that list if needed),
     * and gives it its own child list if it has none. Example: generateRoot(Flicker, galleries
     * root) adds Flicker to map[galleries root] and sets map[Flicker] to an empty list.
     */
    private MyShellFolder generateRoot(String name, MyShellFolder parent, Icon icon) {
        MyShellFolder rootName = MyShellFolder.getMyShellFolder(name, parent, this, icon);
        if (parent != null) {
            ArrayList<MyShellFolder> brothers = map.get(parent);
            if (brothers == null) {
                brothers = new ArrayList<MyShellFolder>();
                map.put(parent, brothers);
            }
            brothers.add(rootName);
            map.put(parent, brothers);
        }
        ArrayList<MyShellFolder> fils = map.get(rootName);
        if (fils == null) {
            fils = new ArrayList<MyShellFolder>();
            map.put(rootName, fils);
        }

        return rootName;
    }

    /**
     * Walks up from sf so that each ancestor's child list contains the folder below it. A parent
     * with a missing or empty list is filled with convert(showFilter), and the walk continues
     * upward. Example: for /home/user/docs, map[/home/user] is loaded and docs is added if absent,
     * then /home is handled the same way, until getParentFile returns null or a parent already has
     * children.
     */
    private void fillCurrentDirectory(MyShellFolder sf) {
        try {
            boolean trouve = false;
            MyShellFolder pere = null;
            pere = sf.getParentFile();
            if (pere != null) {
                ArrayList<MyShellFolder> freres = map.get(pere);
                if (freres == null || freres.size() == 0) {
                    freres = pere.convert(showFilter);
                    map.put(pere, freres);
                } else {
                    trouve = true;
                }
                if (!sf.isPartOfList(freres)) {
                    freres.add(sf);
                }
                if (!trouve) {
                    fillCurrentDirectory(pere);
                }
            }
        } catch (Exception e) {
            Debug.debug("Exception handled in JFolderList.fillCurrentDirectory");
            Debug.debug(e);
        }
    }

    /**
     * Adds only one level: the file goes into its parent's list, loading the parent's children
     * when the parent has no list yet, and the file gets its own empty list if it has none. An
     * existing empty list is not refilled here.
     */
    private void generateTreeForAFile(File f) {

        MyShellFolder myShellFolder = MyShellFolder.getMyShellFolder(f);

        MyShellFolder pere = myShellFolder.getParentFile();

        if (pere != null) {

            ArrayList<MyShellFolder> freres = map.get(pere);
            if (freres == null) {

                freres = pere.convert(showFilter);

            }
            if (!freres.contains(myShellFolder)) {

                freres.add(myShellFolder);
            }

            map.put(pere, freres);
        }

        ArrayList<MyShellFolder> fils = map.get(myShellFolder);
        if (fils == null) {
            fils = new ArrayList<MyShellFolder>();
            map.put(myShellFolder, fils);

        }


    }


    public void rescanCurrentDirectory() {
        if (model != null) {
            model.clear();
        }
        // The old model is cleared before generateMap adds to the map; the new model receives the
        // same map instance.
        generateMap();
        model = new FolderTreeModel(showFilter, fileView, map);
        jTree1.setModel(model);
    }

    /**
     * Pushes the view to the renderer, the editor and the current model; a model built later picks
     * up this.fileView.
     */
    public void setFileView(FileView fv) {
        this.fileView = fv;
        renderer.setFileView(fv);
        editor.setFileView(fv);
        if (model != null) {
            model.setFileView(fv);
        }
    }

    /**
     * Takes effect on the next rescanCurrentDirectory; the current model keeps the filter it was
     * built with.
     */
    public void setShowFilter(FileFilter showFilter) {
        this.showFilter = showFilter;
    }

    /**
     * Only records dir for the next rescan. Outside the in-store system,
     * ShellFolder.getShellFolder is called on the parent first; if it throws, m_dir stays
     * unchanged.
     */
    public void setCurrentDirectory(File dir) {
        try {
            if (!InStoreManager.inStoreSystem()) {
                ShellFolder.getShellFolder(dir.getParentFile());
            }
            m_dir = dir;
        } catch (Exception ex) {
            int ti = 0;
        }
    }

    /**
     * The file itself becomes the directory to open; the tree changes only on the next rescan.
     */
    public void setSelectedFile(File fichier) {
        setCurrentDirectory(fichier);
    }
}
