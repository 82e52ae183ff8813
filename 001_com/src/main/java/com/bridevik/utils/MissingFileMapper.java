package com.bridevik.utils;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Helper class MissingFileMapper. Provides callback logic
 * to allow user allocating a files missing in a project file 
 * to real file
 */
public class MissingFileMapper
{
    /**
     * The paths in which missing files are searched for
     */
    ArrayList<File> searchpath = new ArrayList<File>();

    /**
     * The parent for dialogs etc
     */
    Component parent;
    /**
     * The collection of files to be mapped
     */
    List<File> files;
    /**
     * set to true if operation was cancelled by user
     */
    boolean canceled = false;
    
    /**
     * The map of file that replaces the files in 
     * missing in a project
     */
    HashMap<File, File> fileMap = new HashMap<File,File>();
    
    /**
     * simple Constructor
     * @param parent
     * @param files
     */
    public MissingFileMapper(Component parent, List<File> files) {
        // Each mapper starts with the resource folder as its only search path. Folders the user
        // picks are added for the rest of this run.
        this.parent = parent;
        this.files = files;
        // initi search path
        searchpath.add(ApplicationSupport.getResourceFolder());
    }
    /**
     * Validates the file locations. For each file not existing senarios of file
     * mapping are executed
     */
    public static Map<File, File> veriftFileLocations(Component parent, List<File> files) {
        // A fresh mapper is built per call, so folders added during one check do not carry over to
        // the next.
        MissingFileMapper mapper = new MissingFileMapper(parent, files);
        return mapper.veriftFileLocations();
    }
    
    /**
     * Evaluates if a file of name as specified in file parameter is member of path.
     * If so file is returned
     * @param file
     * @param path
     * @return the file if present there or null
     */
    private File findFile(File file, File path) {
        // Searches depth first and returns the first file whose name matches without case. A
        // directory with that name never matches. listFiles() returns null for folders it cannot
        // read, and those are skipped.
        File result = null;
        if(path.isFile()) {
            return file.getName().equalsIgnoreCase(path.getName()) ? path : null;
        }
        File[] files = path.listFiles();
        if(files != null) {
            for(int i = 0; i< files.length; i++) {
                result = findFile(file, files[i]);
                if(null != result) {
                    return result;
                }
            }
        }
        return null;
    }
    /**
     * Tries to find a file on the paths specified as class variable array.
     * @return the file if found, null otherwise
     */
    private File findFile(File file) {
        File result = null;
        // Paths are tried in the order added, so the resource folder comes first.
        for(File path : searchpath) {
           result = findFile(file , path);
           if(null != result) {
               return result;
           }
        }
        return result;
    }
    /**
     * Opens a loookIn lookup dialog asking user to search for missing files
     */
    private File selectFolder() {
        SwingRunnable runnable = new SwingRunnable() {

            public void run() {
                try {
                    File lookIn = MyJFileChooser.selectFolder( parent,
                            Messages.getString("MissingFileMapper.Find"), Messages.getString("MissingFileMapper.Find"));
                    setResult(lookIn);
                }
                catch (Exception e) {
                    Debug.debug(e);

                }
            }
        };
        // Runs the folder chooser through SwingTools.safeInvokeAndWait and returns its result. An
        // exception from the chooser is only passed to Debug.debug, and no result is set.
        SwingTools.safeInvokeAndWait(runnable);
        return (File) runnable.getResult();
    }
    /**
     * Maps a file by seeking for it on search path folders or have a user 
     * dialog appears where the missing file path can be resolved
     * The logic is called recursively until the the file path is resolved
     * or user cancels the operation
     * @param file
     * @return the found file or null if not found
     */
    private File mapFile(File file) {
        File result = null;
        // try to find file on the search path
        result = findFile( file );
        if(result == null) {
            String[] options = {
                Messages.getString("MissingFileMapper.Find"), 
                Messages.getString("MissingFileMapper.DontFind"),
                Messages.getString("Cancel") 
                };
            String msg = Messages.getWrappedString("MissingFileMapper.FILE_NOT_FOUND_1", file.getPath() ) + "\n\n"
                            + Messages.getWrappedString("MissingFileMapper.FILE_NOT_FOUND_2") + "\n\n";
            int option = SwingTools.showOptionDialog( parent, msg, 
                    Messages.getString("MissingFileMapper.Title"), 
                    JOptionPane.YES_NO_CANCEL_OPTION, 
                    JOptionPane.QUESTION_MESSAGE, 
                    null, options, options[0]);
            if(0 == option) {
                // The chosen folder is added to the search path, so later missing files are
                // searched there too. If the file is not found, the dialog is shown again. A
                // cancelled chooser leaves this one file unmapped without stopping the loop.
                File lookIn = selectFolder();
                if(lookIn != null) {
                    searchpath.add( lookIn );
                    result = findFile(file, lookIn);
                    if(result != null) {
                        return result;
                    }
                    else {
                        return mapFile(file);
                    }
                }
                else {
                    return null;
                }
            }
            else {
                // Only Cancel stops the whole check. "Don't find" or closing the dialog leaves
                // just this file unmapped.
                if(2 == option) {
                    canceled = true;
                    return null;
                }
            }
        }
        return result;
    }
    /**
     * verifies locations of file in collection and returns action as
     * map
     */
    public Map<File, File> veriftFileLocations() {
        // A null or empty list gives an empty map. Existing files never appear in the map. After a
        // cancel, the mappings found so far are still returned.
        if(files != null && files.size() > 0) {
            Iterator<File> it = files.iterator();
            while(it.hasNext() && !canceled) {
                File file = it.next();
                if(!file.exists()) {
                    File mapped = mapFile(file);
                    if(null != mapped) {
                        fileMap.put(file, mapped);
                    }
                }
            }
        }
        return fileMap;
    }
}
