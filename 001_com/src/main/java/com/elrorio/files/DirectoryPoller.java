/*
 * Polls each configured directory from its own thread and reports added, removed and modified
 * plain files on standard output. It does this by comparing each pass's listing with the listing
 * from the pass before. For each directory index i, three maps carry state between passes: the
 * current listing by name, the previous listing, and the previous last-modified times. run builds
 * the maps and then loops: list each directory, diff the listing against the previous one, store
 * it as previous with its times, and sleep. An interrupt during the sleep clears the running flag
 * and ends the thread.
 */
package com.elrorio.files;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DirectoryPoller extends Thread {

    final WatchConfig config;
    /**
     * These arrays run parallel to the configured directory array, so slot i belongs to directory
     * i and each map inside is keyed by file name.
     */
    private Map[] currentFiles;
    private Map[] previousFiles;
    private Map[]        modTimes;

    DirectoryPoller( WatchConfig config ) {
        this.config = config;

        // This only sizes the arrays, and the slots stay null until run creates the maps.
        currentFiles  =      new HashMap[WatchConfig.getDirectories( config ).length];
        previousFiles =      new HashMap[WatchConfig.getDirectories( config ).length];
        modTimes      =      new HashMap[WatchConfig.getDirectories( config ).length];
    }

    @Override
    public void run() {
    	{
	        WatchConfig.setRunning( config, true );
	
	        for ( int i = 0; i < WatchConfig.getDirectories( config ).length; i++ ) {
	            currentFiles[i]  = new HashMap();
	            previousFiles[i] = new HashMap();
	            modTimes[i]      = new HashMap();
	        }
	
	        // polls until the thread is terminated
	        while ( true ) {
	            // Printed once per pass, before any directory is scanned.
	            System.out.println( strings[3] );

	            for ( int i = 0; i < WatchConfig.getDirectories( config ).length; i++ ) {
	                // listFiles returns null when the path is not a readable directory, and the
	                // listing is then treated as empty, so every file seen on the last pass is
	                // reported removed.
	                File[] fileList = WatchConfig.getDirectories( config )[i].listFiles();
	
	                currentFiles[i].clear();
	
	                if ( fileList != null ) {
	                    for ( int j = 0; j < fileList.length; j++ ) {
	                        // Subdirectories are skipped, so only plain files are tracked.
	                        if ( fileList[j].isFile() ) {
	                            currentFiles[i].put( fileList[j].getName(), fileList[j] );
	                        }
	                    }
	                }
	
	                for ( Iterator it = currentFiles[i].keySet().iterator(); it.hasNext(); ) {
	                    String name = (String) it.next();
	
	                    // On the first pass the previous map is empty, so every file found is
	                    // reported here as new.
	                    if ( !previousFiles[i].containsKey( name ) ) {
	                        System.out.println( strings[2] );
	                    }
	                }
	
	                // modTimes holds an entry for every previous name, because it was filled from
	                // that same listing at the end of the last pass, so the lookup below finds a
	                // value.
	                for ( Iterator it = previousFiles[i].keySet().iterator(); it.hasNext(); ) {
	                    String name = (String) it.next();
	
	                    if ( !currentFiles[i].containsKey( name ) ) {
	                        System.out.println( strings[1] );
	                    }
	                    else {
	                        File file = (File) currentFiles[i].get( name );
	
	                        // Any difference counts as a change, so a stored time of 1000 and a
	                        // current time of 2000 is reported, and so is a time that moved
	                        // backwards.
	                        if ( ( ( Long ) modTimes[i].get( name ) ).longValue() != file.lastModified() ) {
	                            System.out.println( strings[0] );
	                        }
	                    }
	                }
	
	                // Previous is replaced only after both diffs have run, and modTimes is rebuilt
	                // from the new listing so that the next pass compares against these times.
	                previousFiles[i].clear();
	                previousFiles[i].putAll( currentFiles[i] );
	
	                modTimes[i].clear();
	
	                for ( Iterator it = currentFiles[i].keySet().iterator(); it.hasNext(); ) {
	                    String name = (String) it.next();
	                    File file = (File) currentFiles[i].get( name );
	
	                    modTimes[i].put( name, new Long( file.lastModified() ) );
	                }
	            }
	
	            try {
	                // The interval is taken from the config on every pass, in milliseconds.
	                Thread.sleep( WatchConfig.getPollInterval( config ) );
	            }
	            catch ( InterruptedException e ) {
	                WatchConfig.setRunning( config, false );
	                return;
	            }
	        }
	    }
    }

    private static final String[] strings;

    /**
     * Returns one of five fixed values chosen by index modulo 5, so the values repeat every five
     * characters, and the static block applies it to each character of the message table.
     */
    private static int xorKey( int index ) {
        switch ( index % 5 ) {
            case 0:
                return 69;
            case 1:
                return 108;
            case 2:
                return 83;
            case 3:
                return 43;
            default:
                return 96;
        }
    }

    // decodes the obfuscated string constants
    static {
        String[] s = new String[4];
        char[] c;

        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            c[i] ^= xorKey( i );
        }
        s[0] = new String(c).intern();

        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            c[i] ^= xorKey( i );
        }
        s[1] = new String(c).intern();

        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            c[i] ^= xorKey( i );
        }
        s[2] = new String(c).intern();

        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            c[i] ^= xorKey( i );
        }
        s[3] = new String(c).intern();

        strings = s;
    }
}
