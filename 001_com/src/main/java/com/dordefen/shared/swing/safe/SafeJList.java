/*
 * A JList subclass that adds nothing beyond its two constructors, which pass straight through to
 * JList.
 */
package com.dordefen.shared.swing.safe;

import java.util.Vector;

import javax.swing.JList;

public class SafeJList extends JList
{
    public static final long serialVersionUID = 1L;

    public SafeJList()
    { super();
    }

    public SafeJList(Vector vector)
    { super(vector);
    }

}
