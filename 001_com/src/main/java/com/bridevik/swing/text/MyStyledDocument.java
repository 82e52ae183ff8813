package com.bridevik.swing.text;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.commons.lang.StringUtils;

/**
 * Extends Styled Document to support text replacement using styles
 */
public class MyStyledDocument 
  extends DefaultStyledDocument 
{

	/**
	 * Marks alignment as "leave unchanged"; it lies outside the StyleConstants alignment values,
	 * which run 0 to 3.
	 */
	private static final int kIgnore = -999;
	


  /**
   * Create an empty MyStyledDocument with style set
   */
  public MyStyledDocument() {
    super();

    // initialize some styles
    Style def = getStyle("default");
    StyleConstants.setFontFamily(def, "serif");
    StyleConstants.setFontSize(def, 6);
  }

  /**
   * Creates a MyStyledDocument off StyledDocument
   */
  public MyStyledDocument(StyledDocument document) 
  {
  	// Copies through an RTF round trip, so anything RTFEditorKit does not write is lost.
  	this(MyStyledDocument.getAsByteArray(document));
  }

	/**
	 * Copy Constructor
	 * @param document
	 */
	public MyStyledDocument(MyStyledDocument document) 
	{
		this(((StyledDocument)document));
		// The alignment of the first paragraph is applied to the whole copy.
		this.setAllignment(document.getAlign(0));
	}
  
  /**
   * Creates a MyStyledDocument off RTF textdata
   */
  public MyStyledDocument(byte[] textData) 
  {
  	  this();
  	
  	//get the bytes into the document
      RTFEditorKit rtf = new RTFEditorKit();
      ByteArrayInputStream in = new ByteArrayInputStream(textData);
  	  try 
	  {
  		// Read errors are only logged; the document keeps whatever was read, possibly nothing.
  		rtf.read(in, this, this.getStartPosition().getOffset());
  	  } 
	  catch (Exception e) {Debug.debug(e);}
  }

  /**
   * Creates a MyStyledDocument off String
   */
  public MyStyledDocument(String text, Font font, Color color, int align) 
  {
  	 this();
  	 insertText(text, font, color, 0, align);
  }
  

  


/**
 * Gets the Font of the character at offset
 * @param offset
 * @return
 */
  public Font getFont(int offset)
  {
  	AttributeSet charAttributeSet = getCharacterAtributews( offset);
  	return getFont(charAttributeSet);
	
  }
  
  
  /**
   * Gets the foreground color of each character run
   * @return
   */
  public ArrayList<Color> getUsedColors()
  {
	  ArrayList<Color> result = new ArrayList<Color>();
	  
	  Element run = getCharacterElement(0);
	  while(run != null)
	  {
		  AttributeSet characterAtributes = run.getAttributes();
		  result.add(getForeground(characterAtributes));
		  // Colors are listed per visited run, so a repeated color appears more than once.
		  run = run.getEndOffset() >= getLength() ? null : getCharacterElement(run.getEndOffset());
	  }
	  
	  return result;
  }
  
  public Color getColor(int offset)
  {
  	AttributeSet charAttributeSet = getCharacterAtributews( offset);
  	return getForeground(charAttributeSet);	
  }
  
  public int getAlign(int offset)
  {
  	AttributeSet paragraphAttributeSet = getParagraphAtributews( offset);
  	Integer align = (Integer) paragraphAttributeSet.getAttribute(StyleConstants.Alignment);
  	// A missing alignment is reported as 0, which is StyleConstants.ALIGN_LEFT.
  	return align == null ? 0 : align.intValue();
  }
  

	/**
	 * Gets the char attribute at offset
	 * @param offset
	 * @return
	 */
	public AttributeSet getCharacterAtributews(int offset) {
		//Character attributes
		AttributeSet characterAtributes;
		Element run = getCharacterElement(offset);
		if(run != null)
		{
		  characterAtributes = run.getAttributes();
		}
		else
		{
			// Fallback attributes are Serif 14.
			MutableAttributeSet  attr = new SimpleAttributeSet();
			StyleConstants.setFontFamily(attr, "Serif");
			StyleConstants.setFontSize(attr, 14);
			characterAtributes = attr;
			
		}
		return characterAtributes;
	}

	/**
	 * Gets this document as byte array in rtf format
	 * @return
	 */
	public byte[] getAsByteArray()
	{
		return getAsByteArray(this);
	}
	
	/**
	 * Gets the document as byte array in rtf format
	 * @return
	 */
	public static byte[] getAsByteArray(Document document)
	{
	  	RTFEditorKit rtf = new RTFEditorKit();
	  	ByteArrayOutputStream  out = new ByteArrayOutputStream();
        
		try{
		  // Write errors are swallowed; the result may be empty or partial.
		  rtf.write(out, document, document.getStartPosition().getOffset(), document.getLength());
		} 
		catch(Exception e){
			
		}
	    return out.toByteArray();
	}  

	/**
	 * Paragraph Attributes
	 * @param offset
	 * @return
	 */
	public AttributeSet getParagraphAtributews(int offset) {
		AttributeSet pargraphAtributes;
		Element paragraph = getParagraphElement(offset);
		if(paragraph != null)
		{
			pargraphAtributes =  paragraph.getAttributes();
		}
		else
		{
			MutableAttributeSet  attr = new SimpleAttributeSet();
			StyleConstants.setAlignment(attr, StyleConstants.ALIGN_LEFT);
			pargraphAtributes = attr;
		}
		
		return pargraphAtributes;
	}

	/**
	 * Gets plain text as string
	 * @return
	 */
	public String getPlainText()
	{
		String result = "";
		try
		{
			result = this.getText(0, this.getLength());
		}
		catch(Exception e)
		{
			Debug.debug(e);
		}
		// Returns the empty string if the text cannot be read.
		return result;
	}
	
	/**
	 * Replaces the text with new text keeping style
	 * @param text - string to replace with
	 */
    public void replaceText(String text)
    {
    	// The first character's and first paragraph's attributes are applied to all of the new
    	// text.
    	AttributeSet cahrAttribute =getCharacterAtributews(0);
    	AttributeSet paragraphAttribute =getParagraphAtributews(0);
    	replaceText(text, cahrAttribute, paragraphAttribute);   	

    }
    
    public void trimTrailings() throws BadLocationException {
        // Strips trailing spaces only, not line breaks; for example, "ab  " gives "ab", so
        // remove(2, 2).
        final String trailTrimmedDocText = StringUtils.stripEnd(getPlainText(), " ");
        final int diff = getLength()-trailTrimmedDocText.length();
        remove(trailTrimmedDocText.length(), diff);
    }
    
    /**
     * Replaces the whole text and applies the given attributes
     * @param text - String to replace
     * @param cahrAttribute - Character attributes
     * @param paragraphAttribute - Paragraph Attributes
     */
    private void replaceText(String text, AttributeSet cahrAttribute, AttributeSet paragraphAttribute)
    {
    	try{
    		// With null character attributes, the text is not replaced at all.
    		if(cahrAttribute != null)
    		{
    			replace(0, getLength(), text, cahrAttribute);
    		}
    	}
    	catch(Exception e)
    	{
    		Debug.debug(e);
    	}
    	//Set alignment 
    	if(paragraphAttribute != null)
    		setParagraphAttributes(0, getLength(), paragraphAttribute, false);
    	

    }
    

	
	/**
	 * Replaces the whole text (type -1) or sets a single property of the entire document
	 * @param type - -1 all, 1 font, 2 size, 3 style, 4 alignment, 5 color
	 */
	public void replaceText(String text, Font font, Color color, int align, int type)
	{
		if(type == -1)
		{
			MutableAttributeSet cahrAttribute = null;
			MutableAttributeSet paragraphAttribute = null;
			
	    	cahrAttribute = new SimpleAttributeSet();
			StyleConstants.setFontFamily(cahrAttribute, font.getFamily());
			StyleConstants.setFontSize(cahrAttribute, font.getSize());
			StyleConstants.setBold(cahrAttribute, (font.getStyle() & Font.BOLD) != 0);
			StyleConstants.setItalic(cahrAttribute, (font.getStyle() & Font.ITALIC) != 0);
	    	StyleConstants.setForeground(cahrAttribute, color);

	    	// kIgnore leaves paragraphAttribute null, so alignment stays unchanged.
	    	if(align != kIgnore && (type == -1 || type == 4))
	    	{
	    		paragraphAttribute = new SimpleAttributeSet();
	    		StyleConstants.setAlignment(paragraphAttribute, align);
	    	}
			replaceText(text, cahrAttribute,  paragraphAttribute);
		}
		else
		{
			// Only type values 1 to 5 change anything here; any other value does nothing.
			if(type == 1)
			{
				setFont(font.getFamily());
			}
			if(type == 2)
			{
				setSize(font.getSize());
			}
			if(type == 3)
			{
				setStyle(font.getStyle());
			}
			if(type == 5)
			{
				setColor(color);
			}
			if(type == 4)
			{
				setAllignment(align);
			}
		}
	}
	
	/**
	 * Appends the text with new text acording to index
	 * @param text - string to appen text to document with style
	 */
    public void appendText(String text, Font font, Color color)
    {
    	insertText(text, font, color, getLength(),  kIgnore);   	
    }
    
	/**
	 * inserts the text with new text acording to index
	 * @param text - string to insert text to document with style
	 * @param font
	 * @param color
	 * @param index of 1st character
	 * @param alignment options are StyleContstants::ALIGN_CENTER, ALIGN_JUSTIFIED, ALIGN_LEFT, ALIGN_RIGHT with -999 indticating to ignore alignment setting
	 */
    public void insertText(String text, Font font, Color color, int offset, int align)
    {
    	// Offsets past the end are clamped, so the text is appended.
    	offset =Math.min(offset, getLength());
		//Create the attributevector
		MutableAttributeSet  attr = new SimpleAttributeSet();

		StyleConstants.setFontFamily(attr, font.getFamily());
		StyleConstants.setFontSize(attr, font.getSize());
		StyleConstants.setBold(attr, (font.getStyle() & Font.BOLD) != 0);
		StyleConstants.setItalic(attr, (font.getStyle() & Font.ITALIC) != 0);

		// Copies the color's ARGB into a plain Color, alpha included.
		StyleConstants.setForeground(attr, new Color(color.getRGB()));
		setAllignment(align);

    	try{
			insertString(offset, text, attr);
			//Restore align
			setAllignment(align);
		}
		catch(Exception e)
		{
			Debug.debug(e);
		}



    }

    /**
     * Strips trailing blanks and line separators and appends a fresh line in the style of the last character
     */
    public void clenaupDocument()
    {
    	try
    	{
	    	String text = getPlainText();
	    	//Strip trailing blanks and line separators
	    	String stripped = StringUtils.stripEnd(getPlainText(), " " + System.getProperty("line.separator")); 
	    	//Tail clean up
	    	this.remove(stripped.length(), text.length()-stripped.length());
	    	//Append a new line styled like the last character
	    	if(getLength()  > 1)
	    	{
	    		int offset =  getLength()-1;
	    		insertText("\n  ", getFont(offset) , getColor(offset), this.getLength(), getAlign(offset));
	    	}
    	}
    	catch(Exception e)
    	{
    		Debug.debug(e);
    	}
    }


	public void setAllignment(int align) 
	{
		if( align != kIgnore)
		{
			MutableAttributeSet  attr = new SimpleAttributeSet();
			StyleConstants.setAlignment(attr, align);
			// replace=false merges alignment into existing paragraph attributes instead of
			// dropping them.
			setParagraphAttributes(0, getLength(), attr, false);
		}
	}
	
	/**
	 * Sets color of the entire document
	 * @param color
	 */
	public void setColor(Color color)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setForeground(cahrAttribute, new Color(color.getRGB()));
		setCharacterAttributes(0, getLength(), cahrAttribute, false);
	}
	
	/**
	 * Sets font family of the entire document
	 * @param fontName
	 */
	public void setFont(String fontName)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setFontFamily(cahrAttribute, fontName);
		setCharacterAttributes(0, getLength(), cahrAttribute, false);
	}
	
	/**
	 * Sets font of the entire document
	 * @param font
	 */
	public void setFont(Font font)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setFontFamily(cahrAttribute, font.getFamily());
		StyleConstants.setFontSize(cahrAttribute, font.getSize());
		StyleConstants.setBold(cahrAttribute, (font.getStyle() & Font.BOLD) != 0);
		StyleConstants.setItalic(cahrAttribute, (font.getStyle() & Font.ITALIC) != 0);
		setCharacterAttributes(0, getLength(), cahrAttribute, false);
	}

	
	/**
	 * Sets Size of the entire document
	 * @param size
	 */
	public void setSize(int size)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setFontSize(cahrAttribute, size);
		setCharacterAttributes(0, getLength(), cahrAttribute, false);
	}
	
	/**
	 * Sets Style of the entire document
	 * @param style
	 */
	public void setStyle(int style)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setBold(cahrAttribute, (style & Font.BOLD) != 0);
		StyleConstants.setItalic(cahrAttribute,(style & Font.ITALIC) != 0);
		setCharacterAttributes(0, getLength(), cahrAttribute, false);
	}

	
	private void scaleText(Font font, float scale, int start, int length)
	{
		MutableAttributeSet  cahrAttribute = new SimpleAttributeSet();
		StyleConstants.setFontFamily(cahrAttribute, font.getFamily());
		// The scaled size is truncated, e.g. 11 × 1.5 = 16.5 gives 16.
		StyleConstants.setFontSize(cahrAttribute, (int)(font.getSize() * scale));
		StyleConstants.setBold(cahrAttribute, (font.getStyle() & Font.BOLD) != 0);
		StyleConstants.setItalic(cahrAttribute, (font.getStyle() & Font.ITALIC) != 0);
		setCharacterAttributes(start, length, cahrAttribute, false);
	}
	/**
	 * Scales the font size of every run of equal font
	 * @param scale
	 */
	public void scaleText(float scale)
	{
		int start = 0;
		Font font = getFont(start);
		// Consecutive characters with an equal Font form one run; each run is scaled from its own
		// font.
		for(int i = 1; i < getLength(); i++)
		{
			Font nextFont = getFont(i);
			if(!font.equals(nextFont))
			{
				scaleText(font, scale, start, i - start);
				start = i;
				font = nextFont;
			}
		}
		// The last run is scaled after the loop; for an empty document this is a zero-length call.
		scaleText(font, scale, start, getLength() - start);
	}

	/**
	 * Creates a new document based on src text
	 * @param src
	 * @return
	 */
	public static MyStyledDocument recreateDocument(MyStyledDocument src)
	{
		MyStyledDocument result = new MyStyledDocument();
		String text = src.getPlainText();
		for(int start = 0; start <  text.length();)
		{
			int end = findRun(src, start);
			Font font = src.getFont(start);
			Color color = src.getColor(start);
			int allignment = src.getAlign(start);
			// start always equals the rebuilt length, so each run is appended in order.
			result.insertText(text.substring(start, end), font, color, start, allignment);
			start = end;
		}
		return result;
	}
	
	
	/**
	 * Finds the end of the run of equal font, color and alignment
	 * @param src - dsource
	 * @param offset - index to look for
	 * @return
	 */
	private static int findRun(MyStyledDocument src, int offset)
	{
		// A run is at least one character long, so the caller's loop always advances.
		int result = offset + 1;
		Font f = src.getFont(offset);
		Color c = src.getColor(offset);
		int allignment = src.getAlign(offset);
		while(result < src.getLength() && 
				src.getFont(result).equals(f) &&
				src.getColor(result).equals(c) &&
				src.getAlign(result) == allignment)
		{
			result++;
		}
		return result;
	}
}
