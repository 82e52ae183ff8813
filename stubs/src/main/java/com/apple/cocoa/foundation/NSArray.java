// Stand-in for the Apple Cocoa-Java bridge class com.apple.cocoa.foundation.NSArray (Mac OS X only,
// no registry serves it): not the real library. Holds the objects it was made with.
package com.apple.cocoa.foundation;

public class NSArray
{
    private final Object[] fObjects;

    public NSArray(Object object)
    {
        fObjects = new Object[] { object };
    }

    public int count()
    {
        return fObjects.length;
    }

    public Object objectAtIndex(int index)
    {
        return fObjects[index];
    }
}
