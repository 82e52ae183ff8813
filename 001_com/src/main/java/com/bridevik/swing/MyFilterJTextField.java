package com.bridevik.swing;

import com.dordefen.shared.swing.safe.JFactory;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public abstract class MyFilterJTextField {

	public static final String kNumbers = "1234567890";
	public static final String kLettersUpperCase = "QWERTYUIOPASDFGHJKLZXCVBNM";
	public static final String kLettersLowercase = kLettersUpperCase.toLowerCase();
	public static final String kLetters = kLettersUpperCase + kLettersLowercase;
	public static final String kLetterNumbers = kNumbers + kLetters;
	/**
	 * Includes '.', so filename fields reject extension dots as well as path separators.
	 */
	public static final String kNotAllowedInFiles = "\\/:*?\"<>|'!&.";

	// ================================================================================
	
	public static abstract class CharacterFilter {
		public abstract boolean isValidChar(char c);
		public boolean lengthValid(int length){ return true; }
		public boolean lengthValid(String text){ return true; }

		/**
		 * Returns a new document on each call, so one static filter can serve many fields without
		 * sharing text.
		 */
		public Document getDocument() {
			Document doc = new PlainDocument(){
				public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
					StringBuffer buffer = new StringBuffer();
					char[] chars = str.toCharArray();
					// Check the whole existing text once, then check the length before each
					// accepted character. A paste is cut short rather than rejected:
					// LengthFilter(5) with 3 chars present and "abcd" pasted inserts "ab".
					if (lengthValid(this.getText(0, this.getLength()))){
						for (int i=0; i<chars.length && lengthValid(this.getLength() + buffer.length()); i++)
							if (isValidChar(chars[i])) buffer.append(chars[i]);
					}
					String result = buffer.toString();
					// When every character is rejected, nothing is inserted and no document event
					// fires.
					if (result.length() > 0)
						super.insertString(offset, result, a);
				}
			};
			return doc;
		}
	}

	// ================================================================================

	private static final CharacterFilter kLetterNumbersFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			return kLetterNumbers.indexOf(c) >= 0;
		}
	};
	public static final JTextField getLetterNumbers() { return getLetterNumbers(""); }
	public static final JTextField getLetterNumbers(String init) {
		return JFactory.newJTextField(kLetterNumbersFilter.getDocument(), init);
	}

	private static final CharacterFilter kDecimalFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			return kNumbers.indexOf(c) >= 0 || c == '.';
		}
	};
	public static final JTextField getDecimal() { return getDecimal(""); }
	public static final JTextField getDecimal(String init) {
		return JFactory.newJTextField(kDecimalFilter.getDocument(), init);
	}

	private static final CharacterFilter kIntegerFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			return kNumbers.indexOf(c) >= 0;
		}
	};
	public static final JTextField getInteger() { return getInteger(""); }
	public static final JTextField getInteger(String init) {
		return JFactory.newJTextField(kIntegerFilter.getDocument(), init);
	}
	public static final JTextField getInteger(String init, int columns) {
		JTextField result = JFactory.newJTextField(kIntegerFilter.getDocument(), init);
		result.setColumns(columns);
		return result;
	}

	private static final CharacterFilter kNegativeDecimalFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			// Each character is checked alone, so the count and position of '.' and '-' are not
			// enforced.
			return kNumbers.indexOf(c) >= 0 || c == '.' || c == '-';
		}
	};
	public static final JTextField getNegativeDecimal() { return getNegativeDecimal(""); }
	public static final JTextField getNegativeDecimal(String init) {
		return JFactory.newJTextField(kNegativeDecimalFilter.getDocument(), init);
	}

	/**
	 * Get a filename text field
	 */

	private static final CharacterFilter kFilenameFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			// Newline is rejected separately so a pasted multi-line value collapses to one line.
			return kNotAllowedInFiles.indexOf(c) < 0 && "\n".indexOf(c) < 0;
		}
	};
	public static final JTextField getFilename() { return getFilename(""); }
	public static final JTextField getFilename(String init) {
		return JFactory.newJTextField(kFilenameFilter.getDocument(), init);
	}

	/**
	 * Get an alpha numeric text field
	 */

	private static final CharacterFilter kAlphaNumericFilter = new CharacterFilter() {
		public boolean isValidChar(char c){
			return kNumbers.indexOf(c) >= 0 || kLetters.indexOf(c) >= 0;
		}
	};
	
	public static final JTextField getAlphaNumeric() { return getAlphaNumeric(""); }
	public static final JTextField getAlphaNumeric(String init) {
		return JFactory.newJTextField(kAlphaNumericFilter.getDocument(), init);
	}

	private static final CharacterFilter kYishaiFilter = new CharacterFilter() {
		String format_name_chars = kLetterNumbers + "*$%&()-_\"'[]{}+:<>,. ";
		public boolean isValidChar(char c){
			for (int i=0; i<format_name_chars.length(); i++)
				if (format_name_chars.charAt(i) == c) return true;
			return false;
		}
	};

	public static final JTextField getYishai() { return getYishai(""); }
	public static final JTextField getYishai(String init) {
		return JFactory.newJTextField(kYishaiFilter.getDocument(), init);
	}

	// ================================================================================
	
	/**
	 * Factory method.  
	 * The convenience factories for creating the typical JTextField/Document combinations above
	 * they are not necessary in that one can simply create a JTextField in the regular way
	 * and then call setDocument( ... ) on that object using a single instance of the
	 * appropriate CharacterFilter returned from a factory call.  If you have a new type
	 * of text field, just construct a subclass of the CharacterFilter and consider adding
	 * a factory call below for that new type, but this is as easy as declaring and using the
	 * CharacterFiler directly.
	 */
	public static final JTextField factoryMethod(CharacterFilter filter) {
		return JFactory.newJTextField(filter.getDocument());
	}

	/**
	 * Factory method.  
	 * Simple case which accepts only the characters of the given string,
	 * then returns a factory (see above) with the appropriate filter.  Makes it easy to define
	 * a filter with the minimum of effort. 
	 * 
	 * Note: If it is the case that the code uses a single implementation of this 
	 * filter, you could consider adding a factory method below for it.
	 */
	public static final JTextField factoryMethod(final String toAdd)
	{
		final String subset = toAdd;
		
		return factoryMethod(new CharacterFilter() {
			public boolean isValidChar(char c){
				// Only characters found in toAdd are accepted; an empty toAdd accepts nothing.
				return subset.indexOf(c) >= 0;
			}
		});
	}
	
	public static final JTextField getDateTextField(final String dateString, int col)
	{
		final String subset = dateString;
		JTextField t =  factoryMethod(new CharacterFilter() {
			public boolean isValidChar(char c){
				return kNumbers.indexOf(c) >= 0 || c == '/' || c == '.';
			}
		});
		t.setColumns(col);
		// setText passes through the filter, so characters other than digits, '/' and '.' are
		// dropped from dateString.
		t.setText(dateString);
		return t;
	}

	// ================================================================================
	// size limited options
	
	static class LengthFilter extends CharacterFilter {
		int maxLength;
		public LengthFilter(int length){ this.maxLength = length; }
		/**
		 * Strict comparison: maxLength 5 allows at most 5 characters, since the sixth would be
		 * checked at length 5.
		 */
		public boolean lengthValid(int length){ return maxLength > length; }
		public boolean isValidChar(char c){ return true; }
	}
	
	static class LineLimitFilter extends CharacterFilter {
		int maxLines, colums, maxLength;
		public LineLimitFilter(int maxLines, int colums){ 
			this.maxLines = maxLines;
			this.colums = colums;
			// Capacity in character cells, for example 3 lines of 10 columns gives 30.
			this.maxLength = this.colums * maxLines;
		}
		public boolean lengthValid(String text){ 
			char[] chars = text.toCharArray();
			int reallength = 0;
			for (int i=0; i<chars.length; i++){
				if (chars[i] == '\n')
					reallength = ((reallength / colums) + 1) * colums;
				else reallength++;
			}
			// Only the check on existing text is line-aware; the per-character check during
			// insertion uses the raw length.
			return lengthValid(reallength);   
		}
		public boolean lengthValid(int length){ return maxLength > length; }
		public boolean isValidChar(char c){ return true; }
	}
	
	public static final JTextArea getLimitedLenthTextArea(int maxLength) {
		return JFactory.newJTextArea(new LengthFilter(maxLength).getDocument()); 
	}
	
	public static final JTextArea getLimitedLineTextArea(int maxLines, int colums) {
		JTextArea area = JFactory.newJTextArea(new LineLimitFilter(maxLines,colums).getDocument()); 
		area.setRows(maxLines);
		area.setColumns(colums);
		return area;
	}

}
