/*
 * Writes values as tab-separated text in the layout TabFile reads back. The multi-part writers
 * (rectangle, color, font, dimension) put tabs between their parts but none after the last, so
 * callers add WriteTab or WriteEOL between successive values. Strings become bytes in the platform
 * default charset.
 */
package com.bridevik.calendar.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TabFileExporter extends FileOutputStream
{

  byte fDel = (byte)'\t';

  /**
   * This is the platform line separator, CR LF or LF. TabFile treats both CR and LF as delimiters,
   * so either form reads back.
   */
  public static final String fEOL = System.getProperty( "line.separator" );

  public TabFileExporter( String fileName, boolean append ) throws FileNotFoundException
  {
    super( fileName, append );
  }

  public TabFileExporter( String fileName ) throws FileNotFoundException
  {
    super( fileName );
  }

  public TabFileExporter( File fileName, boolean append ) throws FileNotFoundException
  {
    super( fileName, append );
  }

  public TabFileExporter( File fileName ) throws FileNotFoundException
  {
    super( fileName );
  }

  /********************************************************************/
  // Basic Type Operations

  public void WriteTab() throws IOException
  {
    write( fDel );
  }

  public void WriteEOL() throws IOException
  {
    WriteString( fEOL );
  }

  public void WriteString( String theString ) throws IOException
  {
    write( theString.getBytes() );
  }

  /********************************************************************/
  // More Complicated operations

  public void WriteStringTab( String theString ) throws IOException
  {
    WriteString( theString );
    WriteTab();
  }

  public void WriteStringEOL( String theString ) throws IOException
  {
    WriteString( theString );
    WriteEOL();
  }

  public void WriteInt( int theInt ) throws IOException
  {
    WriteString( Utils.Num2String( theInt ) );
  }

  /**
   * The order is x, y, width, height, which is the order TabFile.GetRect passes its four GetInt
   * results to the Rectangle constructor.
   */
  public void WriteRect( Rectangle theRect ) throws IOException
  {
    WriteInt( theRect.x );
    WriteTab();
    WriteInt( theRect.y );
    WriteTab();
    WriteInt( theRect.width );
    WriteTab();
    WriteInt( theRect.height );
  }

  public void WriteColor( Color theColor ) throws IOException
  {
    WriteInt( theColor.getRed() );
    WriteTab();
    WriteInt( theColor.getGreen() );
    WriteTab();
    WriteInt( theColor.getBlue() );
  }

  public void WriteBoolean( boolean theBoolean ) throws IOException
  {
    // The words are written in upper case, but the reader compares without regard to case, so TRUE
    // reads back as true.
    WriteString( theBoolean ? "TRUE" : "FALSE" );
  }

  public void WriteFont( Font theFont ) throws IOException
  {
    WriteString( theFont.getName() );
    WriteTab();
    // check style
    switch ( theFont.getStyle() )
    {
      // getStyle returns a bit mask, so BOLD combined with ITALIC matches neither case and is
      // written as PLAIN.
      case Font.BOLD :
        WriteString( "BOLD" );
        WriteTab();
        break;
      case Font.ITALIC :
        WriteString( "ITALIC" );
        WriteTab();
        break;
      default :
        WriteString( "PLAIN" );
        WriteTab();
    }
    // The size follows the style and its tab, giving name, style, size as TabFile.GetFont expects.
    WriteInt( theFont.getSize() );
  }

  public void WriteDimension( Dimension theDimension ) throws IOException
  {
    WriteInt( theDimension.width );
    WriteTab();
    WriteInt( theDimension.height );
  }

}
