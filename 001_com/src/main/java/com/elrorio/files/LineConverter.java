/*
 * Rewrites a text file so that each line delimiter becomes a different delimiter, then notifies
 * the registered listeners. Every public convert method fixes a pair of source and target
 * delimiters, chosen from LF, CR and a default set in the static block, and hands off to
 * convertLines. The one-argument forms pass the same file as source and target, which converts it
 * in place. convertLines reads lines through a LineReader split on the source delimiter and writes
 * each line, adding the target delimiter when the reader reports one. For in-place runs it writes
 * to a temporary file and moves that file onto the target.
 */
package com.elrorio.files;

import com.elrorio.util.LineReader;
import com.elrorio.util.RuntimeFlags;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineConverter {

    /**
     * This value is set in the static block and is used by the Default conversions on the side
     * that names the default.
     */
    private static final String defaultDelimiter;
    private static final String LF = "\n";
    private static final String CR = "\r";

    private String name;
    /**
     * The copy-on-write list lets notifyListeners iterate over a snapshot, so adding or removing a
     * listener during a notification does not disturb that loop.
     */
    private List<FileChangeListener> listeners;

    public LineConverter( String name ) {
        this.name = name;
        listeners = new CopyOnWriteArrayList<FileChangeListener>();
    }

    public LineConverter() {
        this( null );
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void addListener( FileChangeListener listener ) {
        RuntimeFlags.check( listener );
        listeners.add( listener );
    }

    public void removeListener( FileChangeListener listener ) {
        listeners.remove( listener );
    }

    public void convertToLf(  File source, File target ) throws IOException {
        convertLines( source, defaultDelimiter, target, LF );
    }

    /**
     * Source and target are the same File here, which makes convertLines take the temporary-file
     * path.
     */
    public void convertToLf( File target ) throws IOException {
        convertLines( target, defaultDelimiter, target, LF );
    }

    public void convertToCr( File source, File target ) throws IOException {
        convertLines( source, defaultDelimiter, target, CR );
    }

    public void convertToCr( File target ) throws IOException {
        convertLines( target, defaultDelimiter, target, CR );
    }

    public void convertLfToDefault( File source, File target ) throws IOException {
        convertLines( source, LF, target, defaultDelimiter );
    }

    public void convertLfToDefault( File target ) throws IOException {
        convertLines( target, LF, target, defaultDelimiter );
    }

    public void convertLfToCr( File source, File target ) throws IOException {
        convertLines( source, LF, target, CR );
    }

    public void convertLfToCr( File target ) throws IOException {
        convertLines( target, LF, target, CR );
    }

    public void convertCrToDefault( File source, File target ) throws IOException {
        convertLines( source, CR, target, defaultDelimiter );
    }

    public void convertCrToDefault( File target ) throws IOException {
        convertLines( target, CR, target, defaultDelimiter );
    }

    public void convertCrToLf( File source, File target ) throws IOException {
        convertLines( source, CR, target, LF );
    }

    public void convertCrToLf( File target ) throws IOException {
        convertLines( target, CR, target, LF );
    }

    public void convertLines( File source, String sourceDelimiter, File target, String targetDelimiter )
        throws IOException {
    	{
	        File       returnVal = null;
	        File       tempFile  = null;
	        FileInputStream       in  = null;
	        FileOutputStream out       = null;
	        BufferedWriter      bw = null;
	        LineReader      lr     = null;
	        // File.equals compares abstract pathnames, so in-place mode is chosen only when both
	        // objects name the same path.
	        boolean useTempFile   = source.equals( target );
	        String         s    = null;

	        // converting in place writes to a temporary file first
	        if ( useTempFile ) {
	            // The prefix is the current time in milliseconds, which is far longer than the
	            // three characters createTempFile requires.
	            tempFile = File.createTempFile( Long.toString( System.currentTimeMillis() ), strings[2] );
	            returnVal = tempFile;
	        }
	        else {
	            returnVal = target;
	        }

	        in = new FileInputStream( source );
	        out = new FileOutputStream( returnVal );
	        bw = new BufferedWriter( new OutputStreamWriter( out ) );
	        // The reader splits the input on the characters of the source delimiter.
	        lr = new LineReader( in, sourceDelimiter.toCharArray() );
	
	        while ( ( s = lr.readLine() ) != null ) {
	            bw.write( s );
	
	            // The target delimiter is written only when the reader reports that the line ended
	            // with a delimiter, so if it reports none for the final line, none is added.
	            if ( lr.hasDelimiter() ) {
	                bw.write( targetDelimiter );
	            }
	        }
	
	        // The writer is flushed and closed before the underlying streams are closed, so all
	        // buffered output reaches the file.
	        bw.flush();
	        bw.close();
	        in.close();
	        out.close();

	        if ( useTempFile ) {
	            // The move happens only after every stream is closed, so the temporary file is
	            // complete before it replaces the target.
	            new FileUtils2().move( tempFile, target );
	        }
	
	        // Listeners are told about the original source and target, which are the same file for
	        // an in-place run, and they are not notified if any step above throws an IOException.
	        notifyListeners( source, target );
	    }
    }

    @Override
    public String toString() {
    	{
	        final StringBuffer sb = new StringBuffer();
	        // Produces the name in quotes, followed by the listener list and a closing brace.
	        sb.append( strings[0] ).append( name ).append( '\'' );
	        sb.append( strings[1] ).append( listeners );
	        sb.append( '}' );
	        return sb.toString();
	    }
    }

    protected void notifyListeners( File source, File target ) {
    	{
	        // A single event is shared by all listeners, and if one listener throws, the exception
	        // propagates and the listeners after it are skipped.
	        FileEvent event = new FileEvent( this, source, target );
	
	        for ( FileChangeListener listener : listeners ) {
	            listener.fileChanged( event );
	        }
	    }
    }

    private static final String[] strings;

    /**
     * Returns one of five fixed values chosen by index modulo 5, and the static block applies it
     * to each character, starting with the default delimiter and then the message table.
     */
    private static int xorKey( int index ) {
        switch ( index % 5 ) {
            case 0:
                return 86;
            case 1:
                return 90;
            case 2:
                return 23;
            case 3:
                return 53;
            default:
                return 41;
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
        defaultDelimiter = new String(c).intern();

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
