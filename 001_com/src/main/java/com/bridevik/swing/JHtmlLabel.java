/*
 * Shows HTML text holding one anchor and, on a click, maps the mouse point to a character through
 * the label's accessible context, reads that character's anchor href and opens it through the
 * porting layer.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.SafeJLabel;
import com.bridevik.porting.Porting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

/**
 * Creates a hyper text label for url
 */

public class JHtmlLabel extends SafeJLabel
{
	/**
	 * A null link text becomes empty: ("Help","u") gives <HTML><a href="u">Help</a>.
	 */
	public static JHtmlLabel newJHtmlLabel(String link ,String url)
	{
		String text=null;
		String u=link==null?"":link;
		text="<HTML><a href=\""+url+"\">"+u+"</a>";
		return new JHtmlLabel(text);

	}

	public static JHtmlLabel newJHtmlLabel(String before ,String link,String after, String url)
	{
		String text=null;
		String b=(before==null?"":before);
		String u=(link==null?"":link);
		String a=(after==null?"":after);

		// Null parts before and after the anchor become empty strings.
		text="<HTML>"+b+"<a href=\""+url+"\">"+u+"</a>"+a;
		return new JHtmlLabel(text);

	}
  public JHtmlLabel(String text)
  {
    super(text);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
	// The cast requires the accessible context to be a JLabel.AccessibleJLabel.
	JLabel.AccessibleJLabel at = (JLabel.AccessibleJLabel) getAccessibleContext();
	int offset = at.getIndexAtPoint(e.getPoint());
	AttributeSet attrs = at.getCharacterAttribute(offset);
	Object a = attrs.getAttribute(HTML.Tag.A);
	// Clicks on text outside the anchor do nothing.
	if (a != null)
	  {
	    String urlStr = (String) ((AttributeSet)a).getAttribute(HTML.Attribute.HREF);
	    followLink(urlStr);
	  }
      }
    });
  }

  public void followLink(String urlStr)
  {
    // Any exception from opening the URL is printed and not rethrown.
    try {
	  Porting.getPorting().openURL(urlStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
