/*
 * Presents the entries of /Volumes as a file chooser's roots and decides whether a file counts as
 * one. getVolumes lists the non-hidden entries there, and getRoots copies them into an array.
 * isRoot matches a file against "/", against children of /Volumes, or against each volume by
 * equality, absolute path or canonical path, and prints each comparison to standard output. Folder
 * creation is passed on to the platform default view held in a field.
 */
package com.bridevik.porting.mac;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class OSXFileSystemView extends FileSystemView {
    /**
     * Holds the platform default view returned by the static getFileSystemView; createNewFolder
     * delegates to it.
     */
    FileSystemView fFileSystemView = getFileSystemView();

    public OSXFileSystemView() {
        super();
    }
    @SuppressWarnings("deprecation")
	public File createNewFolder(File containingDir) throws IOException {
        return fFileSystemView.createNewFolder(containingDir);
    }
 
    public File[] getRoots() {
        Vector v = getVolumes();
        File[] result = new File[v.size()];
        for (int i=0; i<v.size(); i++) {
            result[i] = (File)v.get(i);
        }
        return result;
    }

    /**
     * Returns null when the canonical path cannot be worked out, which makes isRoot skip the
     * canonical comparison for that file or volume.
     */
    @SuppressWarnings("deprecation")
	private String toCanonical(File f) {
        try {
            return f.getCanonicalPath();
        } catch (Exception e) {
            return null;
        }
    }
    
    public boolean isRoot(File f) {
        boolean result = false;
        if (f.getPath().equals("/")) {
            result = true;
        }
        else if (f.getAbsolutePath().equals("/")) {
            result = true;
        }
        else if (f.getParentFile().equals(new File("/Volumes"))) {
            result = true;
        }
        
        String canon = toCanonical(f);
        if (!result) {
            Vector v = getVolumes();
            for (int i=0; i<v.size(); i++) {
                File volume = (File)v.get(i);
                String v_canon = toCanonical(volume);
                System.out.println("\t\t voluem(): "+volume.getPath()+ " ("+volume.getAbsolutePath()+") -> "+toCanonical(volume));
                if (f.equals(volume)) {
                    System.out.println("\tmatch one : "+f.getPath()+" = "+volume.getPath());
                    result = true;
                }
                else if (f.getAbsolutePath().equals(volume.getAbsolutePath())) {
                    System.out.println("\tmatch two : "+f.getAbsolutePath()+" = "+ volume.getAbsolutePath());
                    result = true;
                }
                else {
                    // Comparing canonical paths matches a volume entry that is a symbolic link
                    // with the directory it points to.
                    if ((canon != null) && (v_canon != null)) {
                        if (canon.equals(v_canon)) {
                            System.out.println("\tmatch there : "+canon+" = "+v_canon);
                            result = true;
                        }
                    }
                }
            }
        }

        System.out.println("\tisRoot(): "+f.getPath()+" ("+f.getAbsolutePath() + " ("+canon +") -> "+result);
        return result;
    }

    /*
     * Lists the entries of the /Volumes directory, skipping hidden ones.
     */
    public Vector getVolumes() {
        Vector result = new Vector();
        File fVolumes = new File("/Volumes");
        File fVolumeList[] =  fVolumes.listFiles();

        for(int i=0 ; i<fVolumeList.length ; i++){
            File file = fVolumeList[i];
            // The length check keeps charAt(0) from failing on an empty name.
            if((file.getName().length() > 0) && ( file.getName().charAt(0) != '.')){
                result.add(file);
            }
        }
        return result;
    }
}
