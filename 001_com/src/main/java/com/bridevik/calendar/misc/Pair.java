/*
 * Holds a case-insensitive mapping from one source string to a destination string, which Replace
 * can change later.
 */
package com.bridevik.calendar.misc;

public class Pair
{
    String fSource;
    String fDestenation;
    
    public Pair(String source, String destenation)
    {
        super();

        fSource = source;
        fDestenation = destenation;
    }

    public String GetSource()
    {
        return fSource;
    }
    
    public String GetDestenation()
    {
        return fDestenation;
    }

    public boolean equal(String s)
    {
        return fSource.equalsIgnoreCase(s);
    }

    /**
     * Gives the destination on a match and otherwise the stored source, not s itself.
     */
    public String Translate(String s)
    {
        return equal(s) ? fDestenation : fSource;
    }

    public boolean Replace(String src, String dest)
    {
        if(equal(src))
        {
            fDestenation = dest;
            return true;
        }

        return false;
    }
    
}
