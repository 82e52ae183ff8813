/*
 * Watches a single file from its own thread, printing a message when its last-modified time
 * changes and stopping once the file no longer exists. The file, the poll interval and the running
 * flag all live on the FileMonitor. run sets the flag and the loop checks it on every pass, so
 * clearing it elsewhere ends polling after the current sleep.
 */
package com.elrorio.files;

class FilePoller extends Thread {

    final FileMonitor monitor;

    FilePoller( FileMonitor monitor ) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
    	{
	        FileMonitor.setRunning( monitor, true );
	
	        // The baseline is read before the loop starts, so the first pass reports no change.
	        long lastTimeStamp = FileMonitor.getFile( monitor ).lastModified();
	
	        while( FileMonitor.isRunning( monitor ) ) {
	            System.out.println( strings[2] );
	            try {
	                if( FileMonitor.getFile( monitor ).exists() ) {
	                    long timeStamp = FileMonitor.getFile( monitor ).lastModified();
	                    // The times are compared for inequality, so a change from 5000 to 4000 is
	                    // reported just like a change from 5000 to 6000.
	                    if( timeStamp != lastTimeStamp ) {
	                        lastTimeStamp = timeStamp;
	                        System.out.println( strings[1] );
	                    }
	
	                    // The thread sleeps only while the file exists, and a missing file ends
	                    // the thread at once.
	                    Thread.sleep( FileMonitor.getPollInterval( monitor ) );
	                }
	                else {
	                    System.out.println( strings[0] );
	                    FileMonitor.setRunning( monitor, false );
	                    return;
	                }
	            }
	            catch ( InterruptedException e ) {
	                // After an interrupt the loop carries on for as long as the running flag stays
	                // set.
	                e.printStackTrace();
	            }
	        }
	    }
    }

    private static final String[] strings;

    /**
     * Returns one of five fixed values chosen by index modulo 5, and the static block uses it on
     * every character of the message table.
     */
    private static int xorKey( int index ) {
        switch ( index % 5 ) {
            case 0:
                return 16;
            case 1:
                return 78;
            case 2:
                return 43;
            case 3:
                return 5;
            default:
                return 113;
        }
    }

    // decodes the obfuscated string constants
    static {
        String[] s = new String[3];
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

        strings = s;
    }
}
