/*
 * Maps a book's page count to a spine width through an ordered list of page-range steps, and
 * decides whether the spine may be edited. A new Spine has one step covering pages 0 to 999999.
 * getSpineWidth returns the rounded width of the first step whose range holds the count, and 27
 * when no step does. TRANSLATOR writes each step as a nested map under keys s0, s1, and so on, and
 * writes the editable state as 1 or 0.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class Spine {

	final public static int UNDEFINED = -1;
	final public static int UNEDITABLE = 0;
	final public static int EDITABLE = 1;
	
	final public static float defaultSpine = 27;

	/**
	 * Order matters, because getSpineWidth uses the first step that matches.
	 */
	ArrayList<SpineStep> spineList = new ArrayList<SpineStep>(5);
	private int editable = UNDEFINED;

	public Spine(int spine) {
		this((float) spine);
	}

	public Spine(float spine) {
		spineList.add(new SpineStep(0, 999999, spine));
	}

	public Spine() {
		this(defaultSpine);
	}

	protected ArrayList<SpineStep> getSpineList() {
		return spineList;
	}

	/**
	 * With steps 0–40 at 20.4 and 41–999999 at 27.5, 30 pages give 20 and 60 pages give 28 through
	 * Math.round. A count outside every step, such as a negative one, gives 27.
	 */
	public int getSpineWidth(int pages) {
		for (int i = 0; i < spineList.size(); i++) {
			if (spineList.get(i).isRightSpineWidth(pages))
				return Math.round(spineList.get(i).getSpineWidth());
		}

		return (int)defaultSpine;
	}

	/**
	 * UNDEFINED defers to PrivateLabelManager. UNEDITABLE gives false, and any other value,
	 * including EDITABLE, gives true.
	 */
	public boolean isEditable() {
		boolean result = true;
		if (editable == UNDEFINED) {
			if (!PrivateLabelManager.isSpineEditable())
				result = false;
		} else if (editable == UNEDITABLE)
			result = false;

		return result;
	}

	public void setEditable(int editable) {
		this.editable = editable;
	}

	// used by the translator when decoding
	protected void addSpineStep(MyMap map) {
		spineList.add(new SpineStep(map));
	}

	/**
	 * Steps are compared pairwise only up to the length of the shorter list, so extra steps on
	 * either side are never checked.
	 */
	public boolean equals(Spine otherSpine) {
		boolean result = true;
		result = isEditable() == otherSpine.isEditable();
		Iterator<SpineStep> i = otherSpine.getSpineList().iterator();
		SpineStep otherStep = null;
		for (SpineStep s : spineList) {
			if (!i.hasNext())
				break;
			otherStep = i.next();
			result = result && s.equals(otherStep);
		}

		return result;
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "Spine";
		}

		public boolean canEncode(Object o) {
			return o instanceof Spine;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			Spine spine = (Spine) o;
			ArrayList<SpineStep> spineSteps = spine.getSpineList();

			for (int i = 0; i < spineSteps.size(); i++) {
				MyMap item = spineSteps.get(i).writeToMap();
				String key = "s" + i;
				map.put(key, item);
			}
			// Writes the resolved editability, so an UNDEFINED spine comes back from decode as a
			// fixed 1 or 0.
			int isEditable = spine.isEditable() ? 1 : 0;
			map.put("isEditable", isEditable);
			return map;
		}

		public Object decode(MyMap map) {
			Spine spine = new Spine();
			ArrayList<SpineStep> spineSteps = spine.getSpineList();
			// Removes the default step so only decoded steps remain. Reading stops at the first
			// missing index, so a gap hides every later step.
			spineSteps.clear();
			
			int index = 0;
			MyMap item;
			while ((item = (MyMap) map.get("s" + index)) != null){
					spine.addSpineStep(item);
					index++;
			}
			spine.setEditable(map.getInteger("isEditable", UNDEFINED));

			return spine;
		}
	};

	// helper classes
	protected class SpineStep {
		int fromPage;
		int toPage;
		float spineWidth;

		public SpineStep(int from, int to, float value) {
			fromPage = from;
			toPage = to;
			spineWidth = value;
		}

		public SpineStep(MyMap map) {
			// Missing keys fall back to the full 0–999999 range and the 27 default width.
			fromPage = map.get("fromPage", 0);
			toPage = map.get("toPage", 999999);
			spineWidth = (Float) map.get("spineWidth", defaultSpine);
		}

		public MyMap writeToMap() {
			MyMap item = new MyMap();
			item.put("fromPage", fromPage);
			item.put("toPage", toPage);
			item.put("spineWidth", spineWidth);
			return item;
		}

		public float getSpineWidth() {
			return spineWidth;
		}

		public boolean isRightSpineWidth(int page) {
			return (page >= fromPage && page <= toPage) ? true : false;
		}

		public boolean equals(SpineStep otherSpineStep) {
			boolean result = true;
			if (otherSpineStep == null)
				result = false;
			else if (fromPage != otherSpineStep.fromPage)
				result = false;
			else if (toPage != otherSpineStep.toPage)
				result = false;
			else if (spineWidth != otherSpineStep.spineWidth)
				result = false;

			return result;
		}
	}
}
