package com.bridevik.calendar.util;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the listed files and folders into one uncompressed ZIP archive, reporting progress to an
 * optional monitor.
 */
public class ZipPackage
{
  public static final int kArchive = 1;
  public static final int kExtract = 2;
  public static final int kDone = 0;
  public static final int kWorking = 1;

  // the name of the archive file.
  private final File fZipFile;
  private final Vector filelist; // paths to be zipped.

  public ZipPackage( File file, Vector filelist )
  {

    this.fZipFile = file;
    this.filelist = filelist;

    // Any existing archive is replaced by an empty file. Failures here are only logged.
    try
    {
      // remove any existing archive file
      fZipFile.delete();
  
      // create an empty file
      fZipFile.createNewFile();
    }
    catch( Exception e )
    {
      Debug.debug( e );
    }
  }

  /********************************************************************/
  SafeProgressMonitor fProgressMonitor = null;
  int current = 0;

  /********************************************************************/
  /**
   * Performs the actual archiving of the file list.
   */
  public final boolean DoArchive( SafeProgressMonitor progressMonitor )
  {
    // flag to declare if the process is sucessfull or not
    boolean result = false;
    // flag to track if the ZIP operation was interrupted by the user
    boolean canceled = false;

    FileOutputStream fos = null;

    try
    { 
      // keeps the current progress monitor, or null if none is present.
      fProgressMonitor = progressMonitor;

      // keeps the current progress
      current = 0;
      fos = new FileOutputStream( fZipFile );

      ZipOutputStream out = new ZipOutputStream( fos );
      // STORED entries need their size and CRC before data is written, so ZipFile reads each file
      // twice.
      out.setMethod( ZipOutputStream.STORED );

      // Now go through the list of files to be zipped & zip them
      for ( int i = 0 ; i < filelist.size() && !canceled ; i++ )
      {
        File file = (File)filelist.get( i );
        if ( file != null && file.exists() )
        {
          // Top-level items go in at the archive root under their own names. Folders add their
          // name as a path prefix.
          canceled = ZipFile(out, file, file.getName(), "");
        }
      }
      out.close();
      // sinal the success of the operation
      result = !canceled;
    }
    catch( Exception e )
    {
      Debug.debug( e );
      try
      {
        fos.close();
      }
      catch( Exception ex )
      {
        Debug.debug( ex );
      }
    }
    // release the progress monitor
    fProgressMonitor = null;
    return result;
  }

  /**
   * Zip a file. If the file is a folder zip all the entries in it recursively.
   *
   * Return true if the process was canceled by the user, or false otherwise.
   */
  private final boolean ZipFile( ZipOutputStream out, File theFile, String theFileName, String zipDirPrefix )
    throws IOException
  {
    // flag to track if the ZIP operation was interrupted by the user
    boolean canceled = false;

    if ( theFile.isDirectory() )
    {
      File fileList[] = theFile.listFiles();
      for( int i = 0 ; i < fileList.length && !canceled; i++ )
      {
        // Entry names always use "/", as ZIP requires. File a.txt in folder docs becomes
        // "docs/a.txt".
        canceled = ZipFile( out, fileList[i], fileList[i].getName(), zipDirPrefix + theFile.getName() + "/" );
      }
    }
    else
    {
      byte[] buf = new byte[ 0x020000 ]; // read 128 K at a time.
      int len = 0;

      // Compute a CRC, required for STORED entries
      FileInputStream in = new FileInputStream( theFile );
      // follow theFile...
      CRC32 crc32 = new CRC32();
      try
      {
        while ((len = in.read(buf)) > -1)
        {
          crc32.update(buf, 0, len);
        }
      }
      finally
      {
        // ...and close it.
        in.close();
      }

      // Reset - start over.
      ZipEntry zipEntry = new ZipEntry(zipDirPrefix + theFileName);
      // The size must equal the bytes written in the second pass, or closeEntry throws
      // ZipException. The file must not change between the two reads.
      zipEntry.setSize(theFile.length());
      zipEntry.setTime(theFile.lastModified());
      zipEntry.setCrc(crc32.getValue());
      out.putNextEntry(zipEntry);

      in = new FileInputStream(theFile);
      try
      {
        while ( ( len = in.read(buf) ) > 0 && !canceled )
        {
          out.write( buf, 0, len );
          // advance the progress monitor.
          if ( fProgressMonitor != null )
          {
            // current accumulates across all files of one DoArchive run.
            current += buf.length;
            fProgressMonitor.setProgress( current );
            // Cancel is checked after each chunk and passed back up to DoArchive, which then stops
            // before the next top-level item.
            canceled = fProgressMonitor.isCanceled();
          }
        }
      }
      finally
      {
        // ...and close it.
        in.close();
      }
      out.closeEntry();
    }
    return canceled;
  }

}
