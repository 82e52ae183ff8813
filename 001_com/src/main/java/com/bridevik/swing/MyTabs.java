/*
 * Abstract tab container on a transparent background; subclasses implement the tab operations. The
 * factory builds vertical tabs for kVerticalTab and horizontal tabs for any other value, with
 * horizontal tabs placed where BaseUI says.
 */
package com.bridevik.swing;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platformui.BaseUI;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class MyTabs extends TransparentBackground {
	
	public static final int kVerticalTab = 1;
	public static final int kHorizontalTab = 2;
	
	protected MyTabs() {
		this(TransparencyLevel.NO_TRANSPARENCY);
	}
	
	/**
	 * init runs from this constructor, before any subclass field initializers have run, so
	 * implementations must not depend on their own initialized fields.
	 */
	protected MyTabs(TransparencyLevel transparencyLevel) {
		init (transparencyLevel);
	}
	
	public static MyTabs factoryMethod(int type) {
		return factoryMethod(type, TransparencyLevel.NO_TRANSPARENCY);
	}
	
	public static MyTabs factoryMethod(int type, TransparencyLevel transparencyLevel) {
		return (type == kVerticalTab)? new VerticalTabs(transparencyLevel) : 
				new HorizontalTabs(transparencyLevel, BaseUI.getInstance().getAssetsTabPlacment());
	}

	protected abstract void init(TransparencyLevel transparencyLevel);
	
	public abstract void addTab(String tabName, Icon icon, Icon disabledIcon, JComponent component, String string);
	
	public abstract void removeTabAt (int index);

	public abstract int indexOfTab(String title);

	public abstract void setEnabledAt(int index, boolean b);

	public abstract void setSelectedIndex(int index);

	public abstract Component getComponentAt(int tabIndx);

	public abstract Component getSelectedComponent();
	

}
