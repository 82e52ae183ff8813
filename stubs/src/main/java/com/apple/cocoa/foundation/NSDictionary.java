// Stand-in for the Apple Cocoa-Java bridge class com.apple.cocoa.foundation.NSDictionary (Mac OS X
// only, no registry serves it): not the real library. A plain key/value table.
package com.apple.cocoa.foundation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSDictionary
{
    private final Map<Object, Object> fMap;

    public NSDictionary(Map<Object, Object> map)
    {
        fMap = new LinkedHashMap<Object, Object>(map);
    }

    public Enumeration keyEnumerator()
    {
        return Collections.enumeration(fMap.keySet());
    }

    public Object objectForKey(Object key)
    {
        return fMap.get(key);
    }
}
