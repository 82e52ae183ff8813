/*
 * Reads tab-separated text one field at a time, in the layout TabFileExporter writes. GetString
 * skips delimiter bytes (tab, CR, LF) and then collects bytes up to the next one. Each typed
 * getter calls it once per component, so values must be read in the order they were written.
 */
package com.bridevik.calendar.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class TabFile extends FileInputStream
{

  byte fDel = (byte)'\t';
  byte[] fTemp = new byte[2048];
  boolean fEof = false;
  
  public TabFile( String fileName ) throws FileNotFoundException
  {
     super( fileName );
  }

  public TabFile( File fileName ) throws FileNotFoundException
  {
     super( fileName );
  }
  
  public byte GetByte() throws IOException
  {
     int val = read();     
     fEof = ( val == -1 );
     // read() returns -1 at end of stream, which casts to byte -1, and so does data byte 0xFF; the
     // fEof flag lets eof tell the two apart.
     return new Integer( val ).byteValue();
     
  }
  
  public boolean eof( byte b )
  {
      return ( b == -1 && fEof );
  }

  public boolean Stop( byte b )
  {
    return ( ( b == '\t' ) || ( b == '\r' ) || ( b == '\n' ) );    
  }

  
  public String GetString() throws IOException
  {
    int i=0;
    byte aChar=GetByte();
    // Skipping leading delimiters makes empty fields vanish, so "12\t\t34" reads as 12 and then
    // 34.
    while ( Stop( aChar ) && !eof( aChar ) )
    {
      aChar = GetByte();
    }
    while ( !Stop( aChar ) && !eof( aChar ) )
    {
      if ( i == fTemp.length ) fTemp = Arrays.copyOf( fTemp, fTemp.length * 2 );
      fTemp[i++] = aChar;
      aChar = GetByte();
    }
    return new String( fTemp, 0, i );
  }
  
  public int GetInt() throws IOException
  {
    String s = GetString();
    // An empty string comes back only at end of file. Non-numeric text throws
    // NumberFormatException.
    if ( s.length()==0 ) return -1;
    return new Integer( s );
  }

  public void SkipVar() throws IOException
  {
     GetString();
  }
  
  public Rectangle GetRect() throws IOException
  {
    return new Rectangle( GetInt(), GetInt(), GetInt(), GetInt() );
  }

  public Color GetColor() throws IOException
  {
    return new Color( GetInt(), GetInt(), GetInt() );
  }

  public boolean GetBoolean() throws IOException
  {
    return GetString().equalsIgnoreCase( "true" ); 
  }
  
  public Font GetFont() throws IOException
  {
     String fontName = GetString();
     String fontFace = GetString();
     int fontSize = GetInt();
     int faceCode;
     // Only the words ITALIC and BOLD are recognized, in any case; anything else gives a plain
     // font.
     if ( fontFace.equalsIgnoreCase( "ITALIC" ) ) faceCode = Font.ITALIC;
     else if ( fontFace.equalsIgnoreCase( "BOLD" ) )  faceCode = Font.BOLD;    
     else  faceCode = Font.PLAIN;
     return new Font( fontName, faceCode, fontSize );
  }
  
  public Dimension GetDimension() throws IOException
  {
     return new Dimension( GetInt(), GetInt() );      
  }
  
}
