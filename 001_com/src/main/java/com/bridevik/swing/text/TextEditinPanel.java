/*
 * Builds a rich-text editing panel with a top bar and a scrolling TextComponent below it; the bar
 * holds text attribute controls, an import button, a spell-check button and an optional
 * spelling-language picker. Caret moves flow from the text pane into updateTextAtributes, which
 * shows the font, style, size, colour and alignment at the caret in textAttributesPanel. Changes
 * the user makes in that panel flow back through textPanelPropertyChanged into the setText
 * methods, which apply them to the text. Those setters and the caret handler wrap their work in
 * saveSeelction and restoreSeelction, which detach the caret listener so the panel is not
 * re-synced mid-edit, and then put the selection back. setSafeBackgroundColor runs after the
 * document, text colour or imported content changes, so the background is moved off any colour the
 * text uses while an unused safe colour remains.
 */
package com.bridevik.swing.text;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.menus.LangugeSelectorPopup;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.text.spell.InlineSpellChecker;
import com.bridevik.swing.text.spell.InteractiveSpellChecker;
import com.bridevik.swing.text.spell.SpellUtilis;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class TextEditinPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shows the attributes at the caret and reports user edits as property change events named
	 * FontChange, StyleChange, SizeChange, ColorChange and JustChange.
	 */
	TextAttributesPanel textAttributesPanel;
	
	TextComponent textPane;
	Window parent;
	
	/**
	 * Kept in a field so saveSeelction and restoreSeelction can remove and re-add this same
	 * instance.
	 */
	CaretListener caretListener;
	
	LangugeSelectorPopup spellLanguages;
	
	/**
	 * Stays null when the inline checker cannot be built, and its use in
	 * setSpellinSupportedLanguages checks for null first.
	 */
	InlineSpellChecker inlineSpelling = null;
	
	/**
	 * Candidate backgrounds, tried in order from white to black, when the current background
	 * matches a colour used by the text.
	 */
	private static Color [] safeColors = new Color[]{Color.WHITE,Color.LIGHT_GRAY,Color.GRAY,Color.DARK_GRAY,Color.BLACK};
	
	public TextEditinPanel(Window parent)
	{
		// Starts with an empty document, without selecting all text, and keeps the text pane's own
		// background.
		this(parent,new DefaultStyledDocument(),false,null);
	}
	
	/**
	 * A null document is replaced by an empty DefaultStyledDocument, selectAll is handed to the
	 * pane's seltSelection, and a non-null bgColor is applied before setSafeBackgroundColor, so it
	 * can still be replaced if the text uses that colour.
	 */
	public TextEditinPanel(Window parent,StyledDocument document,boolean selectAll,Color bgColor)
	{
		this.parent = parent;
		setLayout(new BorderLayout(5,5));
		setOpaque(false);
		
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		textAttributesPanel = new TextAttributesPanel(topPanel);
		topPanel.add(SwingTools.wrapAtNaturalSize(textAttributesPanel));
		// Every attribute the user changes in the panel is routed to textPanelPropertyChanged,
		// which applies it to the text pane.
		textAttributesPanel.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange (PropertyChangeEvent e)
			{
				textPanelPropertyChanged(e);
			}	
		});
		
		JButton importButton = new JButton(Messages.getString("Text.IMPORT_RTF"));
		importButton.setToolTipText(Messages.getString("Text.IMPORT_TEXT_TOOLTIP"));
		importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				importFile();
			}
		});
		
		
		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(SwingTools.wrapAtNaturalSize(importButton));
		
		Action action = MyAction.createAction("spellcheck",BridevikUtils.getResourceFile("spellcheck.png"),BridevikUtils.getResourceFile("spellcheck.png"),BridevikUtils.getResourceFile("spellcheck.png"),BridevikUtils.getResourceFile("spellcheck.png"),new ActionListener()
			{
				public void actionPerformed (ActionEvent ae)
				{
					spellCheck();
				}
			});		
		AbstractButton spellingButton = PortingUI.makeToolbarButton(action);
		spellingButton.setToolTipText(Messages.getString("Text.Spelling"));
		BridevikUtils.getUISettings().prepareSpellCheckButton((JButton)spellingButton);
		
		
		
		JPanel spelling = new JPanel();
		spelling.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		spelling.add(SwingTools.wrapAtNaturalSize(spellingButton));
		spelling.setOpaque(false);
		
		spellLanguages = new LangugeSelectorPopup(null,SpellUtilis.getSupportedLanguages(),SpellUtilis.getSelectedLanguages());
		AbstractButton langugeButton = spellLanguages.getButtonControl();

		// The language button is shown only when the UI settings ask for it, but the listener
		// below is attached either way.
		if (BridevikUtils.getUISettings().bDisplaySpellCheckLangs())
			spelling.add(SwingTools.wrapAtNaturalSize(langugeButton));

		langugeButton.setEnabled(true);
		
		topPanel.add(SwingTools.wrapAtNaturalSize(spelling));
		
		
		// When the chosen spelling languages change, the new list is stored and the inline checker
		// is reset to match.
		langugeButton.addPropertyChangeListener("spelllanguageschanged", new PropertyChangeListener()
			{
				public void propertyChange (PropertyChangeEvent evt)
				{
					String [] languages = spellLanguages.getSeelctedLanguages(); 
					setSpellinSupportedLanguages(languages);					
				}
				
			});
		
		add(topPanel,BorderLayout.NORTH);
		
		JPanel centerPanel = JFactory.newJPanel();
		centerPanel.setLayout(new BorderLayout(3,3));
		
		textPane = new TextComponent();
		
		setDocument(document!= null?document:new DefaultStyledDocument());
		if (bgColor != null)
		{
			textPane.setBackground(bgColor);
		}
		// Must run after the document and any bgColor are set, since it compares the pane's
		// current background with the colours the document uses.
		setSafeBackgroundColor();
		
		caretListener = new CaretListener()
		{

			public void caretUpdate(CaretEvent e) {

				int selectionStart = textPane.getSelectionStart();
				
				int textLength = textPane.getDocument().getLength();
				
				AttributeSet charAttributeSet;
				AttributeSet paragraphAttributeSet;
				//if we are at the end of text 
				if (selectionStart > 0 && selectionStart >= textLength)
				{
					// At the end of the text no character follows the caret, so the caret is
					// briefly moved back one place to read the last character's attributes; for
					// example, with 10 characters and the caret at 10, they are read at 9. The
					// listener is detached during the move, so this handler is not re-entered, and
					// the selection is then restored.
					saveSeelction();
					textPane.setSelectionStart(selectionStart-1);
					textPane.setSelectionEnd(selectionStart-1);
					charAttributeSet = textPane.getCharacterAttributes();
					paragraphAttributeSet = textPane.getParagraphAttributes();
					restoreSeelction();
				}
				else
				{
					charAttributeSet = textPane.getCharacterAttributes();
					paragraphAttributeSet = textPane.getParagraphAttributes();
				}
				// When text is selected, updateTextAtributes replaces these character attributes
				// with those of the last selected character.
				updateTextAtributes(charAttributeSet,paragraphAttributeSet);
								
			}
			
		};
				
		textPane.addCaretListener(caretListener);
		
		
		textPane.seltSelection(selectAll);
		
		// Any failure building the inline checker, errors included, is logged and leaves the
		// editor working without inline spelling.
		try {
			inlineSpelling = new InlineSpellChecker(this.textPane);
		}
		catch(Throwable e){
			Debug.debug("Spell checker failed to inilize: "+e.getMessage());
			inlineSpelling = null;
		}
		
		
		
		
		JScrollPane scroll = new JScrollPane(textPane);
		scroll.setOpaque(true);
		scroll.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		// No horizontal scroll bar is ever shown, and the vertical one appears only when the text
		// is taller than the view.
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				
		centerPanel.add(scroll,BorderLayout.CENTER);
		add(centerPanel,BorderLayout.CENTER);
	
	}
	
	/**
	 * Stores the languages through SpellUtilis, then resets the inline checker with the current
	 * spell session, or with null when the list is null or empty. Exceptions are logged and
	 * otherwise ignored.
	 */
	private void setSpellinSupportedLanguages(String [] languges)
	{
		try{
			SpellUtilis.setSpellinSupportedLanguages(languges);
			if (inlineSpelling != null)
				inlineSpelling.reset(languges != null && languges.length > 0 ? SpellUtilis.getSpellSession() :  null);
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}
	}
	
	/**
	 * Makes the current selection black, which also re-checks the background, and sets line
	 * spacing 1.2 on every paragraph.
	 */
	private void initDefaultTextComponents()
	{
		setTextColor(Color.BLACK);
		setLineSpacing(1.2f);
	}
	
	/**
	 * Linear scan using equals, so colours match by RGB and alpha values, not by identity.
	 */
	private boolean documentContainsColor(ArrayList<Color> usedColors,Color color)
	{
		for(Color c : usedColors)
		{
			if (c.equals(color))
				return true;
		}
		return false;
	}
	
	
	/**
	 * This only acts on a MyStyledDocument that reports used colours. If the colour returned by
	 * textPane.getBackground() is used by the text, the text pane gets the first entry of safeColors that
	 * no text uses. If all five are in use, the background stays as it is.
	 */
	private void setSafeBackgroundColor()
	{
		StyledDocument document = getDocument();
		if (document instanceof MyStyledDocument)
		{
			MyStyledDocument mystyledDocument = (MyStyledDocument)document;
			ArrayList<Color> usedColors = mystyledDocument.getUsedColors();
			if (usedColors != null && usedColors.size() >0)
			{
				if (documentContainsColor(usedColors,textPane.getBackground()))
				{
					boolean found;
					for (Color c : safeColors)
					{
						found = documentContainsColor(usedColors,c);
						if (!found)
						{
							textPane.setBackground(c);
							textPane.repaint();
							return;
						}
					}
				}
			}
		}
	}
		
	/**
	 * With a selection, character attributes come from the last selected character at
	 * selectionEnd-1; for example, selecting offsets 3 to 7 reads offset 6. MyStyledDocument
	 * supplies them through its own lookup, other documents through their character element.
	 */
	private void updateTextAtributes(AttributeSet charAttributeSet,AttributeSet paragraphAttributeSet)
	{
		if (textPane.getSelectionStart() != textPane.getSelectionEnd() )
		{
			if (getDocument() instanceof MyStyledDocument)
				charAttributeSet = ((MyStyledDocument)getDocument()).getCharacterAtributews(textPane.getSelectionEnd()-1);
			else
				charAttributeSet = getDocument().getCharacterElement(textPane.getSelectionEnd()-1).getAttributes();
		}
		
		// Any of these may be null when the attribute is unset; size and colour then fall back to
		// 12 and black below, while a null family is passed to the Font constructor as it is.
		String name = (String)charAttributeSet.getAttribute(StyleConstants.FontFamily);
		Boolean isBold = (Boolean)charAttributeSet.getAttribute(StyleConstants.Bold);
		Boolean isItalic = (Boolean)charAttributeSet.getAttribute(StyleConstants.Italic);
		Integer size = (Integer)charAttributeSet.getAttribute(StyleConstants.Size);
		Color color = (Color)charAttributeSet.getAttribute(StyleConstants.Foreground);
		Integer align = (Integer)paragraphAttributeSet.getAttribute(StyleConstants.Alignment);
		// justification codes of the attributes panel: 1 left, 2 center, 3 right, 4 justify
		int just = 1;
		if (align != null)
		{
			switch (align)
			{					
			case StyleConstants.ALIGN_RIGHT:  
				just = 3;
				break;
			case StyleConstants.ALIGN_CENTER:  
				just = 2;
				break;
			case StyleConstants.ALIGN_JUSTIFIED:
				just = 4;
				break;
			default:
				just = 1;
				break;
			}
		}
			
		// Builds the Font style bit mask: bold adds 1 (Font.BOLD) and italic adds 2 (Font.ITALIC),
		// so bold italic gives 3.
		int style = Font.PLAIN;
		if (isBold != null && isBold)
		{
			style++;
		}
		if (isItalic != null && isItalic)
		{
			style+=2;
		}
		textAttributesPanel.setup(new Font(name,style,size == null?12:size),just,color==null?Color.BLACK:color);		
	}
			
	/**
	 * Selection saved by saveSeelction for restoreSeelction; only one pair is held, so saves and
	 * restores must pair up without nesting.
	 */
	int selStart, selEnd;
	
	/**
	 * Detaches the caret listener before recording the selection, so the temporary selection
	 * changes that follow do not refresh the attributes panel; must be paired with
	 * restoreSeelction, which re-attaches it.
	 */
	private void saveSeelction()
	{
		textPane.removeCaretListener(caretListener);
		selStart = textPane.getSelectionStart();
		selEnd = textPane.getSelectionEnd();
	}
	
	/**
	 * Restores the selection before re-adding the listener, then gives focus back to the text
	 * pane, which the user may have left by clicking a toolbar control.
	 */
	private void restoreSeelction()
	{
		textPane.setSelectionStart(selStart);
		textPane.setSelectionEnd(selEnd);
		textPane.addCaretListener(caretListener);
		textPane.requestFocusInWindow();
		textPane.repaint();
	}
	
	
	/**
	 * Font, style and size changes all re-apply the panel's whole font; unknown property names are
	 * ignored.
	 */
	private void textPanelPropertyChanged (PropertyChangeEvent evt)
	{

		if (evt.getPropertyName().equalsIgnoreCase("FontChange") || evt.getPropertyName().equalsIgnoreCase("StyleChange")
				|| evt.getPropertyName().equalsIgnoreCase("SizeChange"))
		{
			setTextFont(textAttributesPanel.getTextFont());
		}
		else if (evt.getPropertyName().equalsIgnoreCase("ColorChange"))
		{
			setTextColor(textAttributesPanel.getTextColor());
		}
		else if (evt.getPropertyName().equalsIgnoreCase("JustChange"))
		{
			setTextJust(textAttributesPanel.getTextJust());
		}
		
	}
	
	/**
	 * Lets the user pick a file and adds its content to the current document, then puts the caret
	 * at the end and re-checks the background. Only the rtf and txt extensions are accepted, in
	 * any case, and others show an error dialog. Read and parse errors are logged, not shown.
	 */
	private void importFile()
	{
		MyFileFilter [] filters = new MyFileFilter []{new MyFileFilter("rtf",Messages.getString("Text.IMPORT_RTF_Format")),new MyFileFilter("txt",Messages.getString("Text.IMPORT_TEXT_Format")) }; 
		File file = MyJFileChooser.importFile(this,Messages.getString("Text.IMPORT_RTF"), filters);
		if (file != null && file.exists() && file.isFile() )
		{
			
			try
			{
				boolean rtf = false;
				boolean txt = false;
			    String ext = ImageUtils.getExtension(file);
			    if (ext != null)
			    {
			    	rtf = ext.equalsIgnoreCase("rtf");
			    	txt = ext.equalsIgnoreCase("txt");
			    }
				if (rtf || txt)
				{
					FileInputStream fi = new FileInputStream(file);
					try
					{
						if (rtf)
						{
							// RTF is parsed by the pane's editor kit and inserted at offset 0,
							// ahead of any existing text.
							textPane.getEditorKit().read(fi,textPane.getDocument(),0);
						}
						else
						{
							// The buffer is sized from file.length() cast to int. The text is
							// appended in SanSerif 12 black, or in a plain document's own style.
							byte []buf = new byte[(int)file.length()];
							fi.read(buf);
							// Bytes are decoded with the platform default charset.
							String s = new String(buf);
							if (textPane.getDocument() instanceof MyStyledDocument)
								((MyStyledDocument)textPane.getDocument()).appendText(s,new Font("SanSerif",Font.PLAIN,12), Color.BLACK);
							else
								textPane.getDocument().insertString(textPane.getDocument().getLength(), s, null);
						}
					}
					finally
					{
						// Runs in finally, so the stream is closed even when parsing fails.
						fi.close();
					}
					// Collapses the selection at the end of the document, so the caret sits after
					// the imported text.
					textPane.setSelectionStart(textPane.getDocument().getLength());
					textPane.setSelectionEnd(textPane.getDocument().getLength());
					setSafeBackgroundColor();
				}
				else
				{
					SwingTools.showMessageDialog(this,Messages.getWrappedString("Text.IMPORT_Format_Error"));
				}
			}
			catch (Exception e)
			{
				Debug.debug(e);
			}
		}
	}
	
	/**
	 * Makes sure there is a MyStyledDocument, wrapping a plain document if needed, and runs its
	 * cleanup. It then installs a new MyStyledDocument built from the cleaned one.
	 */
	public void clenaupDocument()
	{
		MyStyledDocument document = getDocument() instanceof MyStyledDocument ? (MyStyledDocument)getDocument() : new MyStyledDocument(getDocument());
		document.clenaupDocument();
		document = new MyStyledDocument(document);
		setDocument(document);
	}
	
	private void spellCheck()
	{
		// A new interactive checker is created for each run, working on the current text pane.
		InteractiveSpellChecker spellChecker = new InteractiveSpellChecker(parent,getTextPane());
		spellChecker.spellCheck();
	}
	
	/**
	 * Applies family, size, bold and italic to the selection while keeping its other attributes,
	 * such as colour, because replace is false.
	 */
	private void setTextFont( Font font )
	{
		if (font != null)
		{
			saveSeelction();
			MutableAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setFontFamily(attr,font.getFamily());
			StyleConstants.setFontSize(attr,font.getSize());
			StyleConstants.setBold(attr,font.isBold());
			StyleConstants.setItalic(attr,font.isItalic());
			textPane.setCharacterAttributes(attr, false);
			restoreSeelction();
			repaint();
		}
	}
	
	/**
	 * Colours the selection, then re-checks the background, since the new colour may equal it.
	 */
	private void setTextColor( Color color )
	{
		if (color != null)
		{
			saveSeelction();
			MutableAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, color);
			textPane.setCharacterAttributes(attr, false);
			restoreSeelction();
			setSafeBackgroundColor();
			repaint();
		}
	}
	
	/**
	 * Alignment is a paragraph attribute and here covers the whole document: all text is selected,
	 * the alignment is set and the saved selection is put back.
	 */
	private void setTextJust( int just )
	{
		saveSeelction();
		textPane.selectAll();
		// justification codes of the attributes panel: 2 center, 3 right, 4 justify, anything else left
		int align = StyleConstants.ALIGN_LEFT;
		switch (just)
		{		
		case 3:
			align = StyleConstants.ALIGN_RIGHT;
			break;
		case 4:
			align = StyleConstants.ALIGN_JUSTIFIED;
			break;
		case 2:
			align = StyleConstants.ALIGN_CENTER;
			break;
		default:
			align = StyleConstants.ALIGN_LEFT;
			break;			
		}
		MutableAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setAlignment(attr, align);
		textPane.setParagraphAttributes(attr, false);
		
		restoreSeelction();
		repaint();
	}
	
	/**
	 * As in setTextJust, selects all text first so the spacing reaches every paragraph.
	 */
	private void setLineSpacing( float spacing)
	{
		saveSeelction();
		textPane.selectAll();
		MutableAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setLineSpacing(attr,spacing);
		textPane.setParagraphAttributes(attr, false);
		restoreSeelction();
		repaint();
	}
	
	public TextComponent getTextPane()
	{
		return textPane;
	}
	
	/**
	 * Casts the pane's document, so the pane must hold a StyledDocument.
	 */
	public StyledDocument getDocument()
	{
		return (StyledDocument)getTextPane().getDocument();
	}
	
	/**
	 * Swaps the pane's document without re-checking the background; the constructor calls
	 * setSafeBackgroundColor itself after this.
	 */
	public void setDocument(StyledDocument document)
	{
		getTextPane().setDocument(document);
	}
	
	
	
}
