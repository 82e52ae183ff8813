/*
 * Supplies a component's displayed RotatedFile together with its name.
 */
package com.bridevik.framework.utils;

public interface ComponentProvider
{
	public RotatedFile getDisplayeFile();
	public String getName();
}
