/*
 * Turns on antialiasing and fractional metrics before the pane paints or prints, and estimates how
 * tall a styled document renders at a given width. The estimate copies the document through
 * MyStyledDocument and strips trailing newlines and spaces. It then lays the copy out in one
 * shared hidden JTextPane, which is created lazily on the event thread.
 */
package com.bridevik.swing.text;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.swing.text.scaling.ScaledTextComponent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

public class TextComponent 
extends ScaledTextComponent 
{
    private static final long serialVersionUID = 1L;

    /**
     * With selectAll true the whole text is selected; otherwise the selection collapses to the
     * end, e.g. length 10 gives start and end both 10.
     */
    public void seltSelection( boolean selectAll )
	{
		if (selectAll)
		{
			this.setSelectionStart(0);
			this.setSelectionEnd(getDocument().getLength());
		}
		else
		{
			this.setSelectionStart(getDocument().getLength());
			this.setSelectionEnd(getDocument().getLength());
		}
	}
	
	public void paintComponent(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        
        ((Graphics2D)g).setRenderingHint(
        		RenderingHints.KEY_ANTIALIASING,
        		RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
	
	public void printComponent(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        
        ((Graphics2D)g).setRenderingHint(
        		RenderingHints.KEY_ANTIALIASING,
        		RenderingHints.VALUE_ANTIALIAS_ON);
		super.printComponent(g);
	}
	
	
	public void setDocument(Document doc)
	{
		super.setDocument(doc);
	}
	
	// Shared text pane used to measure text height
	static JTextPane dummyEditorPane;

    static JTextPane getDummyTextPane()
    {
    	if(dummyEditorPane == null)
    	{
    		// safeInvokeAndWait is used so that the pane exists before it is returned.
    		SwingTools.safeInvokeAndWait(new Runnable()
    		{
    			public void run()
    			{
    				dummyEditorPane = new JTextPane();
    			}
    		});
    	}
    	
    	return dummyEditorPane;
    }
    
    public static int getTextHight(StyledDocument theDocument, int width)
    {
        try
        {
            // The copy keeps the caller's document unchanged when trailing characters are removed.
            MyStyledDocument document = new MyStyledDocument(theDocument);
            String text = document.getText(0,document.getLength());
            int length = text.length();

            // The loop always keeps at least one character; e.g. "ab \n" becomes "ab" and 2
            // characters are removed.
            while (text.length() > 1 && (text.endsWith("\n") || text.endsWith(" ")))
            {
                text = text.substring(0, text.length()-1);
            }
            if (length-text.length() > 0)
            {
                document.remove(text.length(), length-text.length());
            }
            
            JTextPane dummyEditorPane = getDummyTextPane();
            // Locking the shared pane stops other callers from swapping its document between
            // setting it and reading the height.
            synchronized (dummyEditorPane)
            {
                dummyEditorPane.setDocument(document);
                // Fixing the width lets the preferred height reflect wrapping at that width; 16 is
                // added to the measured height.
                dummyEditorPane.setSize(width,Short.MAX_VALUE);
                return dummyEditorPane.getPreferredSize().height+16;
            }
        }
        catch(Exception e)
        {
        	Debug.debug(e);
        }
        // 12 is returned if copying or measuring throws.
        return 12;
    }
}
