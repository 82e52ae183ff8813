/*
 * Downloads one named file from an FTP server into a local directory, returning the local File or
 * null on any failure. Connecting, logging in, switching to binary mode and changing directory
 * must happen in that order before get(), which holds the whole file in memory.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.framework.utils.DebugFile;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;

public final class ServerUtils
{

  public static File FtpRemoteFileCopy( String ftpHost, String user, String password, String ftpDir, File directory, String fileName )
  {
    FTPClient ftp = null;
    try
    {
      // open the FTP client
      ftp = new FTPClient( ftpHost, Utils.kPort );
  
      // login
      ftp.login( user, password );
  
      // set up binary transfers
      ftp.setType( FTPTransferType.BINARY );
  
      // change to the remote directory
      ftp.chdir( ftpDir );
  
      byte[] buf = ftp.get( fileName );
  
      File dst = new DebugFile( directory, fileName );
      new FileIO().writeToFile( buf, dst );
      
      
      // Shifting by 10 divides by 1024 and rounds down, so 3000 bytes are logged as 2 KB.
      Debug.debug( "     File loaded: " + fileName + " (" + Utils.Num2String( buf.length>>10 )  + " KB)" );
      return dst;
      
    }
    catch ( Exception ioe )
    {
      Debug.debug( "fileName", fileName );
      Debug.debug( ioe );
      return null;
    }
    finally
    {
      if ( ftp != null )
      {
        try
        {
          ftp.quit();
        }
        catch ( Exception qe )
        {
          Debug.debug( qe );
        }
      }
    }
  }

}
