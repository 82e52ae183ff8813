/*
 * Describes one preflight entry: a type, the image view it concerns, a location that SetLocation
 * can change later, and a message, all set by the constructor.
 */
package com.bridevik.calendar.misc;

import com.bridevik.swing.ImageView;

public class PreflightItem
{
    public static final int kWarning = 1;
    public static final int kProblem = 2;

    int fProblemItemType;

    int fType;
    ImageView fImage;
    String fLocation;
    String fMessage;
    int fDPI = -1;

    /**
     * The type is returned unchanged by GetType and is not checked against kWarning or kProblem.
     */
    public PreflightItem(int type, ImageView image, String location, String message)
    {
        super();

        fType = type;
        fImage = image;
        fLocation = location;
        fMessage = message;
    }

    public ImageView GetImage()
    {
        return fImage;
    }
    
    public int GetType()
    {
        return fType;
    }

    public String GetLocation()
    {
        return fLocation;
    }
    
    public void SetLocation(String l)
    {
        fLocation = l;
    }
    
    public String GetMessage()
    {
        return fMessage;
    }
    
}
