/*
 * Static helpers shared by the calendar code: angle and time conversions, number formatting and
 * parsing, rectangle clamping, image and message-window helpers, a connection check that can ask
 * the user whether to continue, two ways of saving a remote file locally, and forwarders to the
 * SecondaryCalendar chosen by a type code. The parsing and download methods log failures through
 * Debug and return 0 or null instead of throwing.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJWindow;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.calendar.util.calendars.SecondaryCalendar;
import com.bridevik.framework.utils.DebugFile;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

public final class Utils
{

  public static final double k1Radian = 57.2957;
  public static final double k1Degree = 0.0174532;

  public static final String kGraphics2D = "Graphics2D";
  public static final int kPort = 21;
  public static int kFtpBufferSize = 262144;

  public static int Radian2Degree( double radian )
  {
    // The int cast truncates toward zero, so 1.0 radian is 57.29... degrees and returns 57.
    return ( int ) ( radian * 360 / ( 2 * Math.PI ) );
  }

  public static double Degree2Radian( int degree )
  {
    return degree * ( 2 * Math.PI ) / 360;
  }

  /**
   * Splits whole seconds into hours, minutes and seconds and picks the shortest form. 3725000 ms
   * gives 3725 s, then 1 hour, 2 minutes and 5 seconds, shown as "1:02:05 hours". Under a minute
   * only the seconds show, for example "45 seconds". Leftover milliseconds are dropped.
   */
  public static String MiliToTime( long miliSeconds )
  {
    int seconds = ( int ) ( miliSeconds / 1000 );
    int hours = seconds / 3600;
    seconds -= ( hours * 3600 );
    int minutes = seconds / 60;
    seconds -= ( minutes * 60 );
    String time;
    if ( hours == 0 && minutes == 0 )
    {
      time = Num2String( seconds ) + " seconds";
    }
    else if ( hours == 0 )
    {
      time = Num2String( minutes ) + ":" + Num2String( seconds, 2 ) + " minutes";
    }
    else
    {
      time = Num2String( hours ) + ":" + Num2String( minutes, 2 ) + ":" + Num2String( seconds, 2 ) + " hours";
    }
    return time;
  }

  public static String Num2String( int i, int padding )
  {
    String num = Num2String( i );
    // Zeros are added in front until the length reaches padding, so (5, 2) gives "05". A minus
    // sign counts toward the length, so (-5, 2) stays "-5".
    for ( int j = num.length(); j < padding; j++ )
    {
      num = "0" + num;
    }
    return num;
  }

  public static String Num2String( int i )
  {
    return "" + i;
  }

  public static String Num2String( long i )
  {
    return "" + i;
  }

  public static int String2Num( String s )
  {
    // Null, empty and unparsable input all give 0, so callers cannot tell a failed parse from a
    // real zero.
    if ( ( s == null ) || ( s.length() == 0 ) )
      return 0;

    try
    {
      return Integer.parseInt( s );
    }
    catch ( Throwable e )
    {
      Debug.debug( "Error parsing string: " + s );
      Debug.debug( e );
      return 0;
    }
  }

  public static BufferedImage Image2BufferedImage( Image im, ImageObserver observer )
  {
    // The image must already be loaded. Before that, getWidth and getHeight can return -1, and
    // BufferedImage rejects sizes that are not positive.
    BufferedImage bi = new BufferedImage( im.getWidth( observer ), im.getHeight( observer ), BufferedImage.TYPE_INT_RGB );
    Graphics2D g2d = bi.createGraphics();
    g2d.drawImage( im, 0, 0, observer );
    return bi;
  }

  public static Point GetCenterScreenPosition( int width, int height )
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    return new Point( ( screen.width - width ) / 2, ( screen.height - height ) / 2 );
  }

  /**
   * Moves innerRect, keeping its size, just far enough to lie inside externalRect. With outer
   * (0,0,100,100) and inner at x 90, width 20, the right edge at 110 overshoots, so x becomes 100
   * - 20 = 80. If inner is larger than outer, it cannot fit and one side hangs over.
   */
  public static Rectangle BoundRect( Rectangle externalRect, Rectangle innerRect )
  {
    Rectangle result = new Rectangle( innerRect );
    if ( externalRect.contains( innerRect ) ) return result;
    int xLocation = innerRect.x;
    int yLocationt = innerRect.y;

    if ( innerRect.x < externalRect.x )
    {
      xLocation = externalRect.x;
    }
    else if ( innerRect.x + innerRect.width > externalRect.x + externalRect.width )
    {
      xLocation = externalRect.x + externalRect.width - innerRect.width;
    }

    if ( innerRect.y < externalRect.y )
    {
      yLocationt = externalRect.y;
    }
    else if ( innerRect.y + innerRect.height > externalRect.y + externalRect.height )
    {
      yLocationt = externalRect.y + externalRect.height - innerRect.height;
    }
    result.setLocation( xLocation, yLocationt );
    return result;

  }

  public static String toUnicode( String s )
  {
    return( toUnicode( s.getBytes() ) );
  }

  public static String toUnicode( byte[] utf8buf )
  { try
   { return( new String ( utf8buf, "UTF8") );
    }
   catch ( Exception e)
    { Debug.debug( e );
      return( null );
    }
   }
  

  public static String RemoteFileCopy( String urlString, String directory )
  {
    DataInputStream dis = null;
    FileOutputStream fos = null;
    String outFileName = null;
    try
    {
      Debug.debug( "     RemoteFileCopy = " + urlString );
      URL url = new URL( urlString );
      String urlfilename = url.getFile();
      if ( urlfilename.indexOf( "/" ) >= 0 )
      {
        urlfilename = urlfilename.substring( urlfilename.lastIndexOf( "/" ) + 1 );
      }
      URLConnection connection = url.openConnection();
      dis = new DataInputStream( connection.getInputStream() );
      outFileName = directory + urlfilename;
      fos = new FileOutputStream( new DebugFile( outFileName ) );

      // copy byte by byte until the end of the stream raises EOFException
      while ( true )
      {
        // readByte throws EOFException at the end of the stream. That is the normal exit: the
        // first catch closes both streams and keeps outFileName as the result.
        fos.write( dis.readByte() );
      }
    }
    catch ( EOFException eofe )
    {
      Debug.debug( Utils.class, eofe );
      try
      {
        dis.close();
        fos.close();
      }
      catch ( IOException ioe )
      {
        Debug.debug( "RemoteFileCopy: IOException: " + ioe.getMessage() );
      }

    }
    catch ( MalformedURLException murle )
    {
      outFileName = null;
      Debug.debug( "RemoteFileCopy: MalformedURLException: " + murle.getMessage() );
    }
    catch ( IOException ioe )
    {
      outFileName = null;
      Debug.debug( "RemoteFileCopy: IOException: " + ioe.getMessage() );
      try
      {
        if ( dis != null ) dis.close();
      }
      catch ( IOException e )
      {
        Debug.debug( "RemoteFileCopy: IOException: " + e.getMessage() );
      }
      try
      {
        if ( fos != null ) fos.close();
      }
      catch ( IOException e )
      {
        Debug.debug( "RemoteFileCopy: IOException: " + e.getMessage() );
      }
    }
    return outFileName;
  }

  public static boolean CheckConnection( String host, int port, String user, String password, boolean displayDialog, JFrame frame )
  {
    
    boolean result = new CalendarHTTP().CheckConnection();
    
    // When the check fails and displayDialog is set, the user is asked whether to continue;
    // answering yes makes the method return true.
    if ( !result && displayDialog )
    {
      String message = 
        Messages.getWrappedString( "Utils.CONECTION_ERROR_1" ) + 
        "\n\n" + 
        Messages.getWrappedString( "Utils.CONECTION_ERROR_2" );
        
      int response = SwingTools.showConfirmDialog( 
        frame,
        message);
      result = response == JOptionPane.YES_OPTION;
    }
    return result;
  }

  /**
   * Spins on the clock until timeOut milliseconds have passed instead of sleeping. Because the
   * method is static synchronized, concurrent callers wait their turn on the class lock.
   */
  public static synchronized void myWait( long timeOut )
  {
    long start = new Date().getTime();
    long loop = start;
    while ( loop < ( start + timeOut ) )
    {
      loop = new Date().getTime();
    }
  }

  public static String CalculateTimeRemaining( long timeStart, long totalsize, long current )
  {
    long now = new Date().getTime();
    // Scales the elapsed time by the ratio of work left to work done. With 10000 ms elapsed and
    // 250 of 1000 done, 10000 * 750 / 250 = 30000 ms, shown as "30 seconds". current must not be
    // zero.
    long rem = ( ( new Date().getTime() - timeStart ) * ( totalsize - current ) / current );

    return MiliToTime( rem );
  }

  public static JWindow ShowMessageWindow( Frame parent, String message )
  {
    JWindow theWindow = new SafeJWindow( parent );

    Container pane = theWindow.getContentPane();
    // With no layout manager, the label's bounds are absolute, leaving a 10-pixel margin inside
    // the 200 by 80 window. The window is returned visible, and nothing here closes it.
    pane.setLayout( null );
    theWindow.setSize( 200, 80 );

    JLabel lbl = JFactory.newJLabel( message );

    lbl.setFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
    lbl.setBounds( 10, 10, 180, 60 );
    lbl.setOpaque( false );
    pane.add( lbl );

    theWindow.setLocation( Utils.GetCenterScreenPosition( theWindow.getWidth(), theWindow
      .getHeight() ) );

    theWindow.setVisible( true );
    return theWindow;
  }
  
  public static final String[] GetSecondaryDate(
    int day,
    int month,
    int year,
    boolean useLoacalLanguage,
    int secondaryType )
  {
    // Each call looks up the calendar for secondaryType again and forwards to it; the two
    // forwarders below work the same way.
    return SecondaryCalendar
      .getSecondaryCalendar( secondaryType )
      .getSecondaryDate( day, month, year, useLoacalLanguage );
  }
  
  public static final String formatSecondaryDateText( String text, int secondaryType )
  {
    return SecondaryCalendar
      .getSecondaryCalendar( secondaryType )
      .formatSecondaryDateText( text );
  }
  
  
  
  public static final int getMonthOverlapDisplayRule( int secondaryType )
  {
    return SecondaryCalendar
      .getSecondaryCalendar( secondaryType )
      .useInMonthOverlap();
  }


  public static final Random fRandom = new Random();
  public static int Random( int range )
  {
    // Returns a value from 0 to range - 1. range must be positive, or nextInt throws
    // IllegalArgumentException.
    return fRandom.nextInt(range);
  }


  
  /**
   * Fetches the whole body into memory through CalendarHTTP, then writes it under dst_dir using
   * the URL's full path, not just its last segment. Returns null when no bytes arrive, when the
   * target resolves outside dst_dir, or on any exception.
   */
  public static File RemoteFileCopy( String urlString, File dst_dir )
  {
    try
    {
      URL url = new URL( urlString );
      byte[] bytes = new CalendarHTTP().getHTTPBytes( url );
      if( bytes==null) return null;
  
      Debug.debug("url",url);
      File dst = new DebugFile( dst_dir, url.getFile() );
      // A null dst_dir is compared against new File(""), whose canonical path is the working
      // directory.
      if ( !isWithinDirectory( dst_dir == null ? new File( "" ) : dst_dir, dst ) )
      {
        Debug.debug( "RemoteFileCopy: destination outside directory: " + url.getFile() );
        return null;
      }
      new FileIO().writeToFile( bytes, dst );
      return dst;
    }
    catch( Exception e )
    {
      Debug.debug( e );
      return null;
    }
  }

  private static boolean isWithinDirectory( File dir, File file ) throws IOException
  {
    String base = dir.getCanonicalPath();
    String path = file.getCanonicalPath();
    // The trailing separator keeps a sibling folder with a shared prefix out: base /data/cal must
    // not accept /data/calendar/x.
    if ( !base.endsWith( File.separator ) )
    {
      base = base + File.separator;
    }
    return path.startsWith( base );
  }

  public static final void brief_pause()
  {
  }


   public static final void brief_pause( long length )
   {
    try
    {
      // An interrupt or a negative length is printed to standard output, and the method then
      // returns early.
      Thread.sleep( length );
    }
    catch ( Exception e )
    {
      System.out.println( e.getMessage() );
      e.printStackTrace( System.out );
      }
    }

}
