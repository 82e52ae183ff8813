/*
 * Extends DataContainer with styled text: getting or replacing the document, building one from
 * text, font, colour and size, plus outline and transparency settings.
 */
package com.bridevik.framework.uipanel;

import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Color;
import java.awt.Font;

public interface TextDataContainer extends DataContainer
{
    public TextDataContainer getTextDataContainer();

    public MyStyledDocument getDocument();

    public void setDocument(MyStyledDocument doc);

    public void setDocument(String text, Font font, Color color, int fontSize);

    public boolean getOutline();

    public void setTransparency(float transparency);

    public float getTransparency();

    public void setOutline(boolean outline);
}
