/*
 * Copies, appends, deletes and moves files and directory trees, and tells registered FileListener
 * objects about each file copied or deleted. Public entry points such as copy, moveAll and delete
 * dispatch on whether each argument is a file or a directory, and recurse through directory trees.
 * Listener registration and notification share the listeners Vector under the instance lock. The
 * age-filter fields, set through their setters, change how delete behaves. Exception text and one
 * file access mode come from the static messages table, which the static initializer fills through
 * decode.
 */
package com.elrorio.files;

import com.elrorio.util.pattern.PatternCompilerFactory;
import com.elrorio.util.pattern.PatternMatcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileUtils2 {
    /**
     * Registered listeners, in the order added; the fire methods iterate a clone of this, never
     * the live Vector.
     */
    private Vector listeners = new Vector();
    /**
     * When true, delete removes only files that isOlderThan accepts, and it keeps any directory
     * that still has children afterwards.
     */
    private boolean ageFilterEnabled = false;
    /**
     * Number of days passed to isOlderThan; it matters only while the age filter is enabled.
     */
    private int maxAgeDays = 0;

    public FileUtils2() {
    }

    /**
     * Reads the whole file into memory one byte at a time through a buffered stream; the read loop
     * ends when read returns -1.
     */
    public byte[] readAllBytes(final File file)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        BufferedInputStream in = openInputStream(file);
        int c = -1;

        while (true) {

            c = in.read();

            if (-1 == c) break; // -1 is returned at the end of the stream
            out.write(c); // write out the byte read

        }
        in.close();

        return out.toByteArray();
    }


    //-- EVENT WIRING --//

    public synchronized void addListener( FileListener request_listener ) {
        this.listeners.addElement( request_listener );
    }

    /**
     * A null source returns at once. A source that is neither a file nor a directory, with a
     * target that is not a directory, also falls through every branch and returns without doing
     * anything.
     */
    public void appendFile( File src_file, File tgt_file )
            throws java.io.IOException {
        if ( src_file == null )
            return;

        if (( src_file.isFile()) && (!tgt_file.isDirectory())) {
            // Copies in chunks of up to 1024 bytes; appendBytes reopens the target for each chunk,
            // so the target grows one chunk per call.
            byte[] buf = new byte[ 1024 ];
            int read = -1;
            BufferedInputStream in = openInputStream( src_file );

            while(( read = in.read( buf )) != -1 )
                appendBytes( buf, 0, read, tgt_file );
            in.close();
            return;
        }

        if ( src_file.isDirectory())
            throw new IOException(messages[3] + src_file.getAbsolutePath());

        if ( tgt_file.isDirectory())
            throw new IOException(messages[2] + tgt_file.getAbsolutePath());
    }

    public void appendBytes( byte[] bytes, File file )
            throws java.io.IOException {
        appendBytes( bytes, 0, bytes.length, file );
    }

    /**
     * Opens the file with the access mode held in messages[10] and seeks to its current length, so
     * the bytes go after any existing content. The third int goes to write as a count, so callers
     * pass a length, as appendFile does with the number of bytes just read.
     */
    public void appendBytes( byte[] bytes, int start, int end, File file )
            throws java.io.IOException {
        RandomAccessFile raf = new RandomAccessFile( file, messages[10] );
        raf.seek( raf.length());
        raf.write( bytes, start, end );
        raf.close();
    }

    /**
     * Appends in array order; the first IOException stops the loop, and the files already appended
     * stay appended.
     */
    public void appendAll( java.io.File[] files, java.io.File into )
            throws java.io.IOException {
        for( int i = 0; i < files.length; i++ )
            appendFile(files[i],into);
    }

    /**
     * Every element must be a File; the cast throws ClassCastException for any other element.
     */
    public void appendAll( java.util.Enumeration e, java.io.File into )
            throws java.io.IOException {
        while( e.hasMoreElements())
            appendFile((java.io.File)e.nextElement(),into);
    }

    /**
     * A null, missing or non-directory argument returns silently; each listed entry goes through
     * delete, so the age filter and the listener events apply to it.
     */
    public void clearDirectory( File dir ) throws IOException {
        if (( dir == null ) || (!dir.exists()) || (!dir.isDirectory()) )
            return;

        String prefix = dir.getAbsolutePath();
        String[] ls = dir.list();

        for( int i = 0; i < ls.length; i++ ) {
            File child = new File(prefix + "" + ls[ i ] );
            delete( child );
        }
    }

    /**
     * Picks one of three cases: file to file overwrites dst, file to directory copies under the
     * same name, and directory to directory copies recursively into a new subdirectory of dst.
     */
    public void copy( File src, File dst ) throws IOException {
        if (( src == null ) || (!src.exists()))
            throw new IOException(messages[9] + src.getAbsolutePath() + messages[8]);

        // file<->file (overwrite dst)
        if (( src.isFile()) && (!dst.isDirectory())) {
            copyFileContents( src, dst );
            return;
        }

        // file<->directory (same name, new dir)
        if (( src.isFile()) && ( dst.isDirectory())) {
            copyFileInto( src, dst );
            return;
        }

        // directory<->directory (copy all contents)
        if (( src.isDirectory()) && ( dst.isDirectory())) {
            copyDirectoryInto( src, dst );
            return;
        }

        // Reached, for example, when a directory source meets a target that is an existing file or
        // does not exist yet.
        throw new IOException(messages[7] + src.getAbsolutePath() + messages[6] + dst.getAbsolutePath());
    }

    public void copyAll( File[] srcs, File dst ) throws IOException {
        // A null array is ignored; otherwise the first failing copy stops the rest.
        if ( srcs == null) return;

        for( int i = 0; i < srcs.length; i++ )
            copy( srcs[ i ], dst );
    }

    public void copyAll( Enumeration srcs, File dst ) throws IOException {
        while( srcs.hasMoreElements())
            copy(( File )srcs.nextElement(), dst );
    }

    /**
     * With mkdirs true, the copy goes into a subdirectory of dst named after src: src /a/lib with
     * dst /b gives /b/lib. With mkdirs false, the contents of src go straight into dst. A null,
     * missing or non-directory src returns silently.
     */
    public void copyDirectory( File src, File dst, boolean mkdirs )
            throws IOException {
        if (( src == null ) || ( !src.exists())) return;

        // if this is a file, give up
        if (!src.isDirectory()) return;

        // if the source is a dir, create dst if necessary
        File dirToBuild = null;
        if ( mkdirs ) dirToBuild = new File( dst, src.getName());
        else dirToBuild = dst;
        // The source timestamp is copied only when the target directory is newly created; an
        // existing target keeps its own.
        if ( !isExistingDirectory(dirToBuild)) {
            dirToBuild.mkdirs();
            copyTimestamp( src, dirToBuild );
        }

        // copy files and directories from src to dst
        File[] files = src.listFiles();
        // listFiles returns null when the directory cannot be listed, so the method ends without
        // copying children.
        if ( files == null ) return;
        for( int i = 0; i < files.length; i++ ) {
            File child = files[ i ];

            // file<->directory
            if ( child.isFile() && dirToBuild.isDirectory()) {
                copyFileInto( child, dirToBuild );
            } else if ( child.isDirectory() && dirToBuild.isDirectory()) {

                // directory<->directory
                copyDirectory( child, dirToBuild, true );
            } else {

                // anything else
                throw new IOException(messages[7] + src.getAbsolutePath() + messages[6] + dst.getAbsolutePath());
            }
        }
    }

    /**
     * Stops at the first failure; earlier deletions are not undone.
     */
    public void deleteAll( File[] files ) throws IOException {
        for( int i = 0; i < files.length; i++ )
            delete( files[ i ] );
    }

    /**
     * Looks only at regular files directly inside dir, not in subdirectories. A null dir becomes
     * new File(""), which is a relative path. Failed deletions are noted and the loop goes on, so
     * every match is tried before one IOException reports the directory.
     */
    public void deleteMatching( File dir, String pattern )
            throws Exception {
        if ( dir == null )
            dir = new File( "" );

        pattern = normalizePattern( pattern );

        File[] zap  = dir.listFiles();
        boolean err = false;

        // The pattern is compiled before the null-listing check, so an unusable pattern fails even
        // when dir cannot be listed.
        PatternMatcher filt = new PatternCompilerFactory().create().compile( pattern );
        if ( zap == null ) return;
        File   cur;
        for( int i = 0; i < zap.length; i++ ) {
          cur = zap[ i ];

          if (!cur.isFile()) continue;
          if (!filt.matches( cur.getName()))    continue;       

          try {
            delete( cur );
          } catch( IOException ioe ) {
            err = true;
          }
        }
        if( err )
            throw new IOException(messages[1] + dir.getAbsolutePath());
    }

    /**
     * Deletes recursively, children first. The absolute path is captured once and used both for
     * the delete event and for the error text.
     */
    public void delete( File f ) throws IOException {
        if (( f == null ) || (!f.exists())) return;

        String f_label = f.getAbsolutePath();
        if ( f.isFile()) {
            boolean deleted = false;
            if ( this.ageFilterEnabled ) {
                // A file newer than the age limit is skipped silently: no event and no exception.
                if ( !isOlderThan( f, this.maxAgeDays )) return;
                deleted = f.delete();
            } else deleted = f.delete();
            if ( deleted )
                fireDeleted( f_label );
            else
                throw new IOException(messages[5] + f_label );

        } else {
            File[] files = f.listFiles();
            if ( files != null ) {
                for( int i = 0; i < files.length; i++ )
                    delete( files[ i ] );
            }

            // a directory that still has children under the age filter is kept
      boolean rmdir = false;
            // With the filter on, a directory that still has children after the recursive pass is
            // kept without an error. Otherwise a failed rmdir throws.
            if ( this.ageFilterEnabled &&
                    (f.listFiles().length > 0)) {
        return;
            } else {
        rmdir = f.delete();
            }

      if ( rmdir ) {
        fireDeleted( f_label );
      } else {
        throw new IOException(messages[5] + f_label );
            }
    }
    }

    /**
     * Wraps src in a one-element array so a single move follows the same copy-then-delete path as
     * moveAll.
     */
    public void move( File src, File dst ) throws IOException {
        moveAll( new File[] { src }, dst );
    }

    /**
     * A move is a full copy followed by deletion of the sources. If any copy fails, nothing is
     * deleted. Because delete honours the age filter, newer sources can stay in place after a
     * move.
     */
    public void moveAll( File[] src_fars, File dst ) throws IOException {
        if ( src_fars == null )
          throw new IOException(messages[11]);

            copyAll( src_fars, dst );
            deleteAll( src_fars );
    }

    /**
     * Drains the enumeration into an array first, so every source is copied before any is deleted.
     */
    public void moveAll( Enumeration source, File destination )
            throws java.io.IOException {
        Vector sources = new Vector();
        while( source.hasMoreElements())
            sources.add( source.nextElement());

        File[] src = new File[ sources.size() ];
        for( int i = 0; i < sources.size(); i++ )
            src[ i ] = ( File )sources.get( i );

        moveAll( src, destination );
    }

    public synchronized void removeListener( FileListener request_listener ) {
        this.listeners.removeElement( request_listener );
    }

    /**
     * Synchronized with the listener methods; delete reads the value without taking the lock.
     */
    public synchronized void setMaxAgeDays( int days ) {
        this.maxAgeDays = days;
    }

    public synchronized void setAgeFilterEnabled( boolean enabled ) {
        this.ageFilterEnabled = enabled;
    }

    /**
     * The listener list is cloned and the event built under the lock. Listeners then run outside
     * it, so a callback that adds or removes listeners does not change the current notification
     * pass.
     */
    protected void fireCopied( File src, File dst ) {
        CopyEvent event = null;
        Vector targets = new Vector();

        synchronized( this ) {
            targets = ( Vector )this.listeners.clone();
            event = new CopyEvent( this, src.getAbsolutePath(),
                    dst.getAbsolutePath());
        }

        FileListener listener;
        for( int i = 0; i < targets.size(); i++ ) {
            listener = ( FileListener )targets.elementAt( i );
            listener.fileCopied( event );
        }

    }

    /**
     * Same snapshot-then-notify pattern as fireCopied, using the already-captured absolute path as
     * the event name.
     */
    protected void fireDeleted( String name ) {
        Vector targets = new Vector();
    DeleteEvent event = null;

        synchronized( this ) {
            targets = ( Vector )this.listeners.clone();
       event = new DeleteEvent( this, name );
        }

        FileListener listener;
        for( int i = 0; i < targets.size(); i++ ) {
            listener = ( FileListener )targets.elementAt( i );
            listener.fileDeleted( event );
        }
    }

    /**
     * Same snapshot-then-notify pattern, carrying the source and destination names as given.
     */
    protected void fireMoved( String src_name, String dst_name ) {
    MoveEvent event = null;
        Vector targets = new Vector();

        synchronized( this ) {
            targets = ( Vector )this.listeners.clone();
            event = new MoveEvent( this, src_name, dst_name );
        }

        FileListener listener;
        for( int i = 0; i < targets.size(); i++ ) {
            listener = ( FileListener )targets.elementAt( i );
            listener.fileMoved( event );
        }
    }

    private BufferedInputStream openInputStream( File f ) throws IOException {
        FileInputStream in = new FileInputStream( f );
        return new BufferedInputStream( in );
    }

    private BufferedOutputStream openOutputStream( File f )
            throws IOException {
        FileOutputStream fos = new FileOutputStream( f );
        return new BufferedOutputStream( fos );
    }

    /**
     * Replaces each empty token in given string with messages[0].
     */
    private static String collapseEmptyTokens( String s ) {
      // The tokenizer returns delimiters as tokens. An input with no tokens at all is returned
      // unchanged, without building a StringBuffer.
      StringTokenizer st = new StringTokenizer( s, "", true );
        StringBuffer result;
        String c;
        if ( st.hasMoreElements() ) {
            result = new StringBuffer();
            while( st.hasMoreTokens() ) {
                c = st.nextToken();
                if ( !c.equals( "" )) {
                    result.append( c );
                } else {
          result.append(messages[0]);
                }
            }
            return result.toString();
        }
        return s;
    }

    /**
     * Replaces each empty token in given string with messages[4].
     */
    private static String collapseEmptyTokensWithDefault( String s ) {
      StringTokenizer st = new StringTokenizer( s, "", true );
        StringBuffer result;
        String c;
        if ( st.hasMoreElements() ) {
            result = new StringBuffer();
            while( st.hasMoreTokens() ) {
                c = st.nextToken();
                if ( !c.equals( "" )) {
                    result.append( c );
                } else {
          result.append(messages[4]);
        }
            }
            return result.toString();
        }
        return s;
    }

    /**
     * Normalizes supplied search pattern.
     */
    private static String normalizePattern( String s ) {
      // The messages[4] pass runs first and its output feeds the messages[0] pass; swapping the
      // order would change which replacement an input sees first.
      return collapseEmptyTokens( collapseEmptyTokensWithDefault( s ));
    }

    private void copyDirectoryInto( File src, File dst ) throws IOException {
        copyDirectory( src, dst, true );
    }

    private void copyTimestamp( File src, File dst ) throws IOException {
        dst.setLastModified( src.lastModified());
    }

    private void copyFileInto( File src, File tgt_dir )
            throws IOException {
        // The target keeps the source's simple name inside tgt_dir and is overwritten if it
        // exists.
        File file = new File( tgt_dir, src.getName());
        copyFileContents( src, file );
    }

    private void copyFileContents( File src, File dst ) throws IOException {
        // An existing target that cannot be written is rejected before any stream is opened, so it
        // is left untouched.
        if (( dst.exists()) && (!dst.canWrite()))
            throw new IOException(messages[12] + dst.getAbsolutePath());

        int read;
        BufferedInputStream bis = openInputStream( src );
        BufferedOutputStream bos = openOutputStream( dst );

        while(( read = bis.read()) != -1 )
            bos.write( read );

        bos.flush();
        bos.close();

        bis.close();

        // The timestamp is copied only after the output stream is closed, because a later write
        // would set the modification time again. Listeners hear about the copy only once the file
        // is complete.
        copyTimestamp( src, dst );
        fireCopied( src, dst );
    }

    private boolean isExistingDirectory( File f ) {
        return ( f.exists() ) && ( f.isDirectory() );
    }

    /**
     * Returns true when the file's modification time is at or before now minus days calendar days.
     * For example, with days 3 and now Friday 12:00, the cutoff is Tuesday 12:00; a file changed
     * Tuesday 11:00 gives true, and one changed Wednesday gives false. With days 0 the cutoff is
     * now.
     */
    private boolean isOlderThan( File src, int days ) {
        long fmod = src.lastModified();

        // note when file was last modified
        Calendar calFileMod = Calendar.getInstance();
        calFileMod.setTime( new Date( fmod ));

        // note day before n days
        Calendar nDaysBefore = Calendar.getInstance();
        nDaysBefore.add( Calendar.DAY_OF_YEAR, -days );

        return !nDaysBefore.before( calFileMod );
    }
    /**
     * Thirteen entries, filled by index in the static initializer; code reads them by fixed index
     * for exception text and for the RandomAccessFile mode.
     */
    private static final String[] messages = new String[13];


    public static int tamperCounter = 0;
    /**
     * XORs each char with a mask picked by its index modulo 5: positions 0 to 4 use 85, 40, 7, 42
     * and 104, so index 6 uses 40. Applying the same XOR twice gives the input back. The result is
     * interned.
     */
    private static String decode(final String input) {
        final char[] chars = input.toCharArray();
        int mask = 0;
        for( int i = 0, len = chars.length; i < len; i++ ) {
            switch( i % 5 ) {
                case 1:
                    mask = 40;
                    break;
                case 0:
                    mask = 85;
                    break;
                case 3:
                    mask = 42;
                    break;
                case 2:
                    mask = 7;
                    break;
                default:
                    mask = 104;
            }
            chars[ i ] = (char)( chars[ i ] ^ mask );
        }

        return new String( chars ).intern();
    }

    static {
        // Fills entries 0 to 12 in order through the shared counter i, so each line's position
        // fixes the index the rest of the class reads it from.
        int i=0;messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
        messages[i++] = decode( "" );;
    }
}
