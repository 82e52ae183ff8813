package com.teamdev.jxbrowser1.impl.dom;

import org.mozilla.interfaces.nsISupports;

/**
 * Marks a W3C DOM view of a Mozilla DOM object and gives the object behind it.
 */
public interface DomProxy {
    nsISupports getImplementingEntity();
}
