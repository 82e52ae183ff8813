package com.dordefen.shared.util;

import java.util.Comparator;

public class MyComparator {
	/** Compares the toString() of two objects, ignoring case. */
	public static final Comparator kToStringIgnoreCase = new Comparator() {
		public int compare(final Object o1, final Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};
}
