/*
 * Reads one template object from a binary stream. The leading int picks the class by its
 * TemplateObject type code, sets that class id, and then lets the object's Read consume the rest
 * for the given version. Code 0 or any unknown code returns null without reading further.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.util.CalDataInputStream;

import java.io.IOException;

public class TemplateObjectReader
{
    public TemplateObjectReader()
    {
        super();
    }

    public TemplateObject Read(CalDataInputStream stream, int version) throws IOException
    {
        // This is the code that Save writes first; TemplateObject.Read expects it to be consumed
        // already.
        int id = stream.readInt();
        TemplateObject theObject = null;
        switch (id)
        {
        case 0:
            break;
        case TemplateObject.RECT:
            theObject = new TemplateObject();
            theObject.SetClassID(TemplateObject.RECT);
            break;
        case TemplateObject.IMAGE:
            theObject = new TemplateImage();
            theObject.SetClassID(TemplateObject.IMAGE);
            break;
        case TemplateObject.TEXT:
            theObject = new TemplateText();
            theObject.SetClassID(TemplateObject.TEXT);
            break;

        case TemplateObject.DAY:
            theObject = new TemplateDay();

            theObject.SetClassID(TemplateObject.DAY);
            break;
        
        case TemplateObject.MINIMONTH:
            theObject = new TempMiniMonth();
            theObject.SetClassID(TemplateObject.MINIMONTH);
            break;
        }

        if (theObject != null)
            theObject.Read(stream, version);

        return theObject;
    }

}
