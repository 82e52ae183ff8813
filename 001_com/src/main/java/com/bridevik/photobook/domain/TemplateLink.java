/*
 * Links a template, named by templateRef, to a set of target pages, and records whether layout and
 * formatting still need to be applied to them. TRANSLATOR stores these four values in a MyMap and
 * restores them, treating missing flags as true to match the field defaults.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

public class TemplateLink {
	//special targets
	public static final int ODD_PAGES=-1000;
	public static final int EVEN_PAGES=ODD_PAGES-1000;
	public static final int ALL_PAGES=EVEN_PAGES-1000;
	
	private String templateRef;
	/**
	 * Can hold page numbers or the special targets above. It is stored and returned as the same
	 * object, not a copy.
	 */
	private Vector<Integer>target;
	private boolean needsLayout=true;
	private boolean needsFormatting=true;
	public TemplateLink() {
	}

	public String getTemplateRef() {
		return templateRef;
	}

	public void setTemplateRef(String templateRef) {
		this.templateRef = templateRef;
	}

	public Vector<Integer> getTarget() {
		return target;
	}

	public void setTarget(Vector<Integer> target) {
		this.target = target;
	}

	public boolean needsLayout() {
		return needsLayout;
	}

	public void setNeedsLayout(boolean needsLayout) {
		this.needsLayout = needsLayout;
	}

	public boolean needsFormatting() {
		return needsFormatting;
	}

	public void setNeedsFormatting(boolean needsFormatting) {
		this.needsFormatting = needsFormatting;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {return "TemplateLink";}
		public boolean canEncode(Object o) {
			return (o instanceof TemplateLink);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			TemplateLink link = (TemplateLink)o;
			map.put("templateRef",link.getTemplateRef());
			map.put("target",link.getTarget());
			map.put("needsLayout",link.needsLayout());
			map.put("needsFormatting",link.needsFormatting());
			return map;
		}

		public Object decode(MyMap map) {
			TemplateLink link = new TemplateLink();
			link.setTemplateRef((String)map.get("templateRef"));
			link.setTarget(map.getVector("target"));
			link.setNeedsLayout(map.getBoolean("needsLayout",Boolean.valueOf(true)));
			link.setNeedsFormatting(map.getBoolean("needsFormatting", Boolean.valueOf(true)));
			return link;
		}
	};
}
