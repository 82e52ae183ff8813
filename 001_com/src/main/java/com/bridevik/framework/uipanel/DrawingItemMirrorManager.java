/*
 * Keeps a group of drawing panels that mirror each other, so that a change to one member is copied
 * to every other member. Building a group adds the components, links their mirror IDs in both
 * directions, then copies the source's content, size, rotation and image location onto the rest.
 * After that, each change handler copies one kind of change (location, size, rotation, border,
 * content, selection, mouse-over) and then notifies every member's drawing panel. The handlers
 * share the mirrorOperationOnProgress flag, so changes they make to other members do not start a
 * second round of copying. The group is dissolved once it holds one member or none.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class DrawingItemMirrorManager {
	/**
	 * Passed as is, or negated, to setAssignMirroIDs by recreateMirorSet, so its true value means
	 * IDs are assigned.
	 */
	public static final boolean kAssignMirrorIDs = true;

	/**
	 * Each entry's component is cast to BaseDrawingItem throughout the class; addMirror refuses a
	 * panel already present or one sharing a drawing panel with a member.
	 */
	private ArrayList<BaseDrawingPanel> drawingItemList; // We maintain a list
															// of the objects
															// that are different
															// to mirror

	private boolean mirrorOperationOnProgress = false;
	/**
	 * When false, addMirrorID neither creates IDs nor cross-links them, so mirror IDs already
	 * stored on the items are kept.
	 */
	boolean assignMirroIDs = true;

	public DrawingItemMirrorManager() {
		drawingItemList = new ArrayList<BaseDrawingPanel>();
	}

	/**
	 * Adding may already dissolve the group when fewer than two usable items were given; in that
	 * case initMirrorSet copies nothing.
	 */
	public DrawingItemMirrorManager(ArrayList<JComponent> items, JComponent source) {
		this();

		addMirror(items);

		initMirrorSet(source);
	}

	/**
	 * Two-item shortcut in which item1 acts as the source whose state the other copies.
	 */
	public static DrawingItemMirrorManager factoryMethod(JComponent item1, JComponent item2) {
		ArrayList<JComponent> items = new ArrayList<JComponent>();

		items.add(item1);
		items.add(item2);

		return factoryMethod(items, item1);
	}

	public static DrawingItemMirrorManager factoryMethod(ArrayList<JComponent> items, JComponent source) {
		return new DrawingItemMirrorManager(items, source);
	}

	// Recreates the mirror set without re-assigning the IDs
	public static DrawingItemMirrorManager recreateMirorSet(ArrayList<JComponent> items) {
		// IDs are switched off only while adding, so the IDs already stored on the items stay as
		// they were, and switched back on so later additions link normally; no state is copied
		// from any source.
		DrawingItemMirrorManager result = new DrawingItemMirrorManager();

		result.setAssignMirroIDs(!kAssignMirrorIDs);
		result.addMirror(items);
		result.setAssignMirroIDs(kAssignMirrorIDs);

		return result;
	}

	public void disbaleMirrors() {
		// Raises the same flag the change handlers test, so until enableMirrors is called every
		// handler returns without copying.
		mirrorOperationOnProgress = true;
	}

	public void enableMirrors() {
		mirrorOperationOnProgress = false;
	}

	/**
	 * Prints, for each member counted from 1, its ID once for each mirror ID it holds.
	 */
	private void inspectMirrors() {
		Debug.debug("------------");
		ArrayList<BaseDrawingPanel> list = drawingItemList;
		int index = 1;
		for (BaseDrawingPanel item : list) {
			BaseDrawingItem bdi = (BaseDrawingItem)item.justGetItsComponent();
			Vector v = bdi.getMirrorIDs();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Debug.debug(index + " - " + ((BaseDrawingItem)item.justGetItsComponent()).getID() + " --> " + ": "
							+ v.get(i));
				}
			}
			index += 1;
		}
	}

	private void printDebugDistance(String message) {
		// Only reports with exactly two members, as the second member's location minus the
		// first's.
		if (drawingItemList.size() == 2) {
			BaseDrawingPanel item1 = drawingItemList.get(0);
			BaseDrawingPanel item2 = drawingItemList.get(1);

			Debug.debug(message + ":  " + " X: " + ((item2.getLocation().x) - (item1.getLocation().x)) + "   Y: "
					+ ((item2.getLocation().y) - (item1.getLocation().y)));
		}
	}

	/**
	 * Components that are neither a BaseDrawingPanel nor a BaseDrawingItem are skipped without
	 * notice.
	 */
	public void addMirror(ArrayList<JComponent> items) {
		for (JComponent item : items) {
			if (item instanceof BaseDrawingPanel) {
				addMirror((BaseDrawingPanel)item);
			} else if (item instanceof BaseDrawingItem) {
				addMirror((BaseDrawingItem)item);
			}
		}

		// This is when we are changing the mirror set:
		//			-> We add an item that was not belonging to any mirror --> it ends-up belonging to the active mirror
		//			-> We add an item that belong to a mirror and this last mirror had only one item --> as consequence this 
		//  	   		mirror ends existence
		//  so in any of these cases we need to check if we need to end or not the mirror
		if (shouldEndMirror())
			mirrorEnds();
	}

	/**
	 * True when the panel itself is present or any member has the same getDrawingPanel() object,
	 * so two components from one drawing panel never both join.
	 */
	private boolean doubleMirrorAttempt(BaseDrawingPanel item) {
		boolean result = drawingItemList.contains(item);

		if (!result) { // We are trying to add a mirror from another component belonging to a mirror that already is
						// present in the mirror set
			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel bdp = it.next();

				if (bdp.getDrawingPanel() == item.getDrawingPanel())
					result = true;
			}
		}

		return result;
	}

	/**
	 * Runs before the item is added to the list, so the loop links it only with existing members
	 * and never with itself; an ID of 0 means none has been made yet.
	 */
	private void addMirrorID(BaseDrawingPanel item) {
		if (isAssignMirroIDs()) {
			BaseDrawingItem addedItem = (BaseDrawingItem)item.justGetItsComponent();

			if (addedItem.getID() == 0) { // That item does not have already an ID --> we have to create one
				addedItem.setID();
			}

			// now we have to add all this component in this mirror the ID of the items in the mirror list and vice-versa
			for (BaseDrawingPanel bdp : drawingItemList) {
				addedItem.addMirrorID(((BaseDrawingItem)bdp.justGetItsComponent()).getID());
				((BaseDrawingItem)bdp.justGetItsComponent()).addMirrorID(addedItem.getID());
			}
		}
	}

	/**
	 * Runs after the item has left the list, so only the remaining members drop its ID; the item
	 * then clears its own mirror IDs.
	 */
	private void removeMirrorID(BaseDrawingPanel item) {
		BaseDrawingItem removedItem = (BaseDrawingItem)item.justGetItsComponent();

		// now we have to delete the ID of this item in the other components of the mirror set
		for (BaseDrawingPanel bdp : drawingItemList) {
			((BaseDrawingItem)bdp.justGetItsComponent()).removeMirrorID(removedItem.getID());
		}

		removedItem.removeMirrors();
	}

	/**
	 * Rotation is taken from the first member only for the third and later members; the first two
	 * get theirs from initMirrorSet when the group is built.
	 */
	public void addMirror(BaseDrawingPanel item) {
		if (!doubleMirrorAttempt(item)) {
			addMirrorID(item);
			drawingItemList.add(item);
			((BaseDrawingItem)item.justGetItsComponent()).setMirrorManager(this);

			if (drawingItemList.size() > 2) {
				item.setRotation(drawingItemList.get(0).getRotation());
			}
		}
	}

	public void addMirror(BaseDrawingItem item) {
		addMirror(item.getContaingPanel());
	}

	/**
	 * The panel leaves the list first so removeMirrorID only touches the remaining members; this
	 * overload does not dissolve a group left with one member, the BaseDrawingItem overload and
	 * validateMirror do.
	 */
	public void removeMirror(BaseDrawingPanel item) {
		drawingItemList.remove(item);

		item.removeMirrorItem(true);

		if (null != item.justGetItsComponent()) {
			((BaseDrawingItem)item.justGetItsComponent()).setMirrorManager(null);
		}

		removeMirrorID(item);
	}

	public void removeMirror(BaseDrawingItem item) {
		removeMirror(item.getContaingPanel());

		if (shouldEndMirror())
			mirrorEnds();
	}

	public boolean shouldEndMirror() {
		// For example, removing one member of a pair leaves size 1 and returns true.
		return drawingItemList.size() <= 1 ? true : false;
	}

	/**
	 * Returns null rather than an empty list when there are fewer than two members; the source is
	 * skipped by identity only when includeSource is false.
	 */
	public List<BaseDrawingPanel> getMirroSet(BaseDrawingPanel source, boolean includeSource) {
		ArrayList<BaseDrawingPanel> result = null;

		if (drawingItemList != null && drawingItemList.size() > 1) {
			result = new ArrayList<BaseDrawingPanel>(drawingItemList.size());

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel bdp = it.next();

				if (!includeSource && source == bdp)
					continue;

				result.add(bdp);
			}
		}

		return result;
	}

	/**
	 * Passes false to removeMirrorItem for every member, whereas cancelMirror passes false only
	 * for its source; the list is cleared after the loop so it is not changed while being
	 * iterated.
	 */
	public void mirrorEnds() {
		for (BaseDrawingPanel item : drawingItemList) {
			item.removeMirrorItem(false);
			if (null != item.justGetItsComponent()) {
				((BaseDrawingItem)item.justGetItsComponent()).setMirrorManager(null);
				((BaseDrawingItem)item.justGetItsComponent()).removeMirrors();
			}
		}
		drawingItemList.clear();
	}

	private boolean validMirror(BaseDrawingPanel item) {
		return item.isValidMirror();
	}

	/**
	 * Invalid members are gathered first and removed afterwards because removeMirror changes
	 * drawingItemList, which would break the iterator if done inside the first loop.
	 */
	public void validateMirror() {
		ArrayList<BaseDrawingPanel> list = new ArrayList<BaseDrawingPanel>();

		for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
			BaseDrawingPanel item = it.next();

			if (!validMirror(item))
				list.add(item);
		}

		if (list.size() > 0) {
			for (Iterator<BaseDrawingPanel> it = list.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();
				removeMirror(item);
			}
		}

		if (shouldEndMirror())
			mirrorEnds();
	}

	/**
	 * The flag is raised so that setSize and setRotation on the other members do not copy back
	 * while the source's state is being spread; the source may be given as a panel or as its item.
	 */
	private void initMirrorSet(JComponent s) {
		if (!shouldEndMirror()) {
			mirrorOperationOnProgress = true;

			BaseDrawingPanel source = s instanceof BaseDrawingPanel ? (BaseDrawingPanel)s : ((BaseDrawingItem)s)
					.getContaingPanel();

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				if (item != source) { // we do not change the source
					JComponent component = item.justGetItsComponent();
					if (null != component && component instanceof BaseDrawingItem) {
						((BaseDrawingItem)component).updateFromMirror((BaseDrawingItem)source.justGetItsComponent());
					}

					// Sets and configures all other components
					item.setSize(source.getSize());
					item.setRotation(source.getRotation());

					// The image location is copied only when the target's component is a
					// BaseImage, and the source's component is then cast to BaseImage too.
					if (null != component && component instanceof BaseImage) {
						((BaseImage)component).setImageLocation(((BaseImage)source.justGetItsComponent())
								.getImageLocation());
					}
				}

			}

			mirrorOperationOnProgress = false;

			validateMirror();
		}
	}

	/**
	 * Notifies the drawing panel of every member, including the one that caused the change.
	 */
	private void fireStateChanged() {
		if (drawingItemList != null && drawingItemList.size() > 0) {
			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();
				item.getDrawingPanel().fireStateChanged();
			}
		}
	}

	/**
	 * The source gets false and every other member true for removeMirrorItem; members are notified
	 * before the list is cleared so all of them still hear of it.
	 */
	public void cancelMirror(BaseDrawingPanel source) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				item.removeMirrorItem(item != source);
				if (null != item.justGetItsComponent()) {
					((BaseDrawingItem)item.justGetItsComponent()).setMirrorManager(null);
				}
			}

			fireStateChanged();

			drawingItemList.clear();

			mirrorOperationOnProgress = false;
		}
	}

	/**
	 * Static and independent of any group; each panel's first child must be a BaseDrawingItem, and
	 * the source is notified at the end.
	 */
	public static void initMirroredFromSource(BaseDrawingPanel source, BaseDrawingPanel target) {
		target.setSelect(true);
		target.setRotation(source.getRotation());

		BaseDrawingItem sourceComponent = (BaseDrawingItem)source.getComponents()[0];
		BaseDrawingItem targetComponent = (BaseDrawingItem)target.getComponents()[0];

		targetComponent.updateFromMirror(sourceComponent);
		targetComponent.setBorder(sourceComponent.getBorder());
		targetComponent.borderWasSet(sourceComponent.getBorder());

		target.setMouseOver(true);

		source.fireStateChanged();
	}

	/**
	 * Moves every other member by the same delta, for example a source moved by (5, -3) shifts
	 * each member at (100, 40) to (105, 37).
	 */
	public void locationChanged(BaseDrawingPanel source, BaseDrawingPanel ignore, int deltaX, int deltaY) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true; // It starts now

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				// With no panel to ignore, ignoring the source adds nothing, so only the source is
				// skipped.
				BaseDrawingPanel toIgnore = ignore == null ? source : ignore;

				if (item != source && item != toIgnore) {
					Point pt = item.getLocation();
					item.superSetLocation(new Point(pt.x + deltaX, pt.y + deltaY));
				}
			}

			fireStateChanged();

			// After moving, members that report they are no longer a valid mirror are removed, and
			// the group may end.
			validateMirror();

			mirrorOperationOnProgress = false; // It is done
		}
	}

	/**
	 * Copies the source's whole size instead of a difference, so all members end up equal in size.
	 */
	public void sizeChanged(BaseDrawingPanel source) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				if (item != source) {
					item.setSize(source.getSize());
				}
			}

			fireStateChanged();

			validateMirror();

			mirrorOperationOnProgress = false;
		}
	}

	public void rotationChanged(BaseDrawingPanel source) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				if (item != source) {
					item.setRotation(source.getRotation());
				}
			}

			fireStateChanged();

			validateMirror();

			mirrorOperationOnProgress = false;
		}
	}

	/**
	 * Compares components, not panels, with the source; the marquee border is copied only when the
	 * source has a containing panel, and no validation follows.
	 */
	public void borderChanged(BaseDrawingItem source) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				BaseDrawingItem component = (BaseDrawingItem)item.justGetItsComponent();
				if (null != component && component instanceof BaseDrawingItem && component != source) {
					component.setBorder(source.getBorder());
					component.borderWasSet(source.getBorder());

					if (source.getContaingPanel() != null)
						item.setMarqueeBorder(source.getContaingPanel().getMarqueeBorder());
				}
			}

			fireStateChanged();

			mirrorOperationOnProgress = false;
		}
	}

	/**
	 * Copies content through updateFromMirror on each other member's component, with no validation
	 * afterwards.
	 */
	public void contentChanged(BaseDrawingItem source) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				JComponent component = item.justGetItsComponent();
				if (null != component && component instanceof BaseDrawingItem && component != source) {
					((BaseDrawingItem)component).updateFromMirror(source);
				}
			}

			fireStateChanged();

			mirrorOperationOnProgress = false;
		}
	}

	/**
	 * Sets the same selection value on every other member.
	 */
	public void selectionChanged(BaseDrawingPanel source, boolean val) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				if (item != source)
					item.setSelect(val);
			}

			fireStateChanged();

			mirrorOperationOnProgress = false;
		}
	}

	/**
	 * Sets the same mouse-over value on every other member.
	 */
	public void mirrroStateMouseOverChanged(BaseDrawingPanel source, boolean val) {
		if (!mirrorOperationOnProgress) {
			mirrorOperationOnProgress = true;

			for (Iterator<BaseDrawingPanel> it = drawingItemList.iterator(); it.hasNext();) {
				BaseDrawingPanel item = it.next();

				if (item != source) {
					item.setMouseOver(val);
				}

			}

			fireStateChanged();

			mirrorOperationOnProgress = false;
		}
	}

	public boolean isAssignMirroIDs() {
		return assignMirroIDs;
	}

	/**
	 * Turned off and back on around addMirror by recreateMirorSet.
	 */
	public void setAssignMirroIDs(boolean assignMirroIDs) {
		this.assignMirroIDs = assignMirroIDs;
	}
}
