/*
 * Keeps an ordered list of template objects and tells a single registered PropertyChangeListener,
 * with a null event, after each mutation that goes through its overridden Vector methods. On top
 * of the list it offers queries filtered by class ID: listing, counting and 1-based lookup within
 * a type. It also offers reordering, remapping of image file paths, and TransferContent, which
 * carries user-set pictures and texts from another vector into this one. It serves clipboard and
 * drag data as a Transferable that hands out a clone. A static translator stores the elements
 * under keys "templateObject0", "templateObject1" and so on, and reads them back up to the first
 * missing key.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.main.DrawingPane;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class TemplateObjectVector extends Vector implements Cloneable, Transferable
{
	/**
	 * The one listener that every notifying method calls; registering again replaces it rather
	 * than adding a second one.
	 */
	PropertyChangeListener fPropertyChangeListener = null;
	
	public TemplateObjectVector(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	public void registerToListen(PropertyChangeListener listner)
	{
		fPropertyChangeListener = listner;
	}
	
	public void notifyChange()
	{
		if (fPropertyChangeListener != null)
		{
			fPropertyChangeListener.propertyChange(null);
		}
	}
	
	/**
	 * Each mutator below first lets Vector do the work and then notifies, so the listener always
	 * sees the list already changed.
	 */
	public void add(int index, Object element)
	{
		super.add(index, element);
		notifyChange();		
	}

	public boolean add(Object o)
	{
		boolean result = super.add(o);
		notifyChange();	
		return result;
	}

	public boolean addAll(Collection c)
	{
		boolean result = super.addAll(c);
		notifyChange();	
		return result;
	}

	public boolean addAll(int index, Collection c)
	{
		boolean result = super.addAll(index, c);
		notifyChange();	
		return result;
	}

	public void addElement(Object obj)
	{
		super.addElement(obj);
		notifyChange();	
	}

	public Object set(int index, Object element)
	{
		Object result = super.set(index, element);
		notifyChange();	
		return result;
	}

	public void setElementAt(Object obj, int index)
	{		
		super.setElementAt(obj, index);
		notifyChange();	
	}	

	public void clear()
	{
		super.clear();
		notifyChange();	
	}
	
	public Object remove(int index)
	{
		Object result = super.remove(index);
		notifyChange();	
		return result;
	}

	public boolean remove(Object o)
	{
		boolean result = super.remove(o);
		notifyChange();	
		return result;
	}

	public boolean removeAll(Collection c)
	{
		boolean result = super.removeAll(c);
		notifyChange();	
		return result;
	}

	public void removeAllElements()
	{
		super.removeAllElements();
		notifyChange();	
	}

	public boolean removeElement(Object obj)
	{
		boolean result = super.removeElement(obj);
		notifyChange();	
		return result;
	}

	public void removeElementAt(int index)
	{
		super.removeElementAt(index);
		notifyChange();	
	}

	protected void removeRange(int fromIndex, int toIndex)
	{
		super.removeRange(fromIndex, toIndex);
		notifyChange();	
	}

	public boolean retainAll(Collection c)
	{
		boolean result = super.retainAll(c);
		notifyChange();	
		return result;
	}
	
	/**
	 * Only the element at index 0 is checked; if it is not a RECT, or the list is empty, the
	 * result is null even when a RECT lies further down.
	 */
	public TemplateObject getPotentialBackground()
	{
		TemplateObject result = null;
		if (size() > 0)
		{
			TemplateObject to = (TemplateObject)get(0);
			if (to.GetClassID() == TemplateObject.RECT)
			{
				result = to;
			}
		}		
		return result;
	}
	
	/**
	 * The elements are cloned while the new vector has no listener yet, so these adds fire no
	 * notifications; the listener is attached only at the end, which means the copy then reports
	 * to the same listener as this vector.
	 */
	public TemplateObjectVector duplicate()
	{
			TemplateObjectVector	itsDuplicate = new TemplateObjectVector(10, 5);
			
			for (int i=0; i<size(); i++) {
				itsDuplicate.add(((TemplateObject)elementAt(i)).clone());
			}
			// sub compoent will keep the initial value
			itsDuplicate.registerToListen(fPropertyChangeListener);

			return itsDuplicate;
	}	

	/**
	 * Does the same as duplicate; theCanvas is not used.
	 */
	public Object clone(DrawingPane theCanvas)
	{
			TemplateObjectVector	itsClone = new TemplateObjectVector(10, 5);
			
			for (int i=0; i<size(); i++) 
			{
					itsClone.add(((TemplateObject)elementAt(i)).clone());
			}
			// sub compoent will keep the initial value
			itsClone.registerToListen(fPropertyChangeListener);
			return itsClone;
	}
	
	public boolean IsElementFirst(TemplateObject obj)
	{	
		// indexOf compares with equals and returns -1 for an absent object, so an object that is
		// not in the list gives false.
		return indexOf(obj) == 0;
	}

	public boolean IsElementLast(TemplateObject obj)
	{	
		// The size check matters for an empty list: there size() - 1 is -1, which is also what
		// indexOf returns for a missing object, so without the check the result would be true.
		return size() > 0 && indexOf(obj) == size() - 1;
	}
	
	/**
	 * removeElement notifies, but insertElementAt is not overridden, so the final notifyChange
	 * reports the insertion. newLocation is not clamped here and must lie within 0..size() after
	 * the removal. If obj was not in the list it is inserted anyway.
	 */
	public void MoveElemnt(TemplateObject obj, int newLocation)
	{	
		removeElement(obj);
		insertElementAt(obj, newLocation);
		notifyChange();
	}

	public void MoveElemnt(int oldLocation, int newLocation)
	{	
		Object obj = elementAt(oldLocation);
		removeElementAt(oldLocation);
		// first remove the object, now calc the real location (in case we went to far)
		newLocation = Math.max(Math.min(newLocation, size()), 0);
		insertElementAt(obj, newLocation);
		notifyChange();
	}

	/**
	 * Elements with class ID 2 are taken as TemplateImage; an image whose current path is not a
	 * key in the map keeps its path.
	 */
	public void verifyFileLocations(Map<File, File>map)
	{
		
		for (int i=0; i<size(); i++)
		{
			// get elements
			if (2 == ((TemplateObject)elementAt(i)).GetClassID())
			{
				TemplateImage ti = (TemplateImage)elementAt(i);
				File newPath = map.get(ti.GetImagePath());
				if (newPath != null)
				{
					ti.SetImagePath(newPath);
				}
			}
		}
	}

	public Vector GetEllemnts(int type)
	{	
		// A new plain Vector with no listener; its elements are the same objects as in this list,
		// not copies.
		Vector result = new Vector(5, 5);
		
		for (int i=0; i<size(); i++)
		{
			// get elements
			if (type == ((TemplateObject)elementAt(i)).GetClassID())
			{
				result.add(elementAt(i));
			}
		}
		return result;
	}   
	// index is 1-based among the elements of the given type
	public TemplateObject GetEllemnt(int type, int index)
	{	
		for (int i=0; i<size(); i++)
		{
			// get elements
			if (type == ((TemplateObject)elementAt(i)).GetClassID())
			{
				// Example: with class IDs [3, 2, 3, 2], GetEllemnt(2, 2) counts down 2 to 1 at
				// index 1 and 1 to 0 at index 3, and returns that element. An index of 0 or below
				// never reaches zero and yields null.
				if (--index == 0)
				{
					return (TemplateObject)elementAt(i);
				}
			}
		}
		return null;
	}
	
	public int countDefaultPictures()
	{
		int result = 0;
		for (int i=0; i<size(); i++)
		{
			if (2 == ((TemplateObject)elementAt(i)).GetClassID())
			{				
				TemplateImage timg = (TemplateImage)elementAt(i);
				// An image counts when its path is null, its file is missing, it is flagged
				// default, or it is customizable and is neither a predefined background, nor
				// internal, nor default.
				if (timg.GetImagePath() == null ||!timg.GetImagePath().exists() ||
					timg.isDefaultImage() || 
					(!timg.isPredefinedTemplateBackground() &&   // if this is not background 
					timg.IsCustomizable() &&						// and user can select this picture
					!timg.isInternalImage() &&						// and this is not internal picture
					!timg.isDefaultImage()))						// and this is NOT a default image
				{
					// this means we have a picture that is defult!!
					result ++;
				}
				
			}
		}
		return result;
	}

	public int CountElements(int type)
	{	
		int result = 0;
		
		for (int i=0; i<size(); i++)
		{
			// get elements
			if (type == ((TemplateObject)elementAt(i)).GetClassID())
			{				
				result ++;
				
			}
		}
		return result;
	}   
	
	/**
	 * Appends a clone when index is 0 or below, or when there are fewer than index elements of
	 * that type; otherwise the clone takes the place of the index-th element of that type.
	 */
	public boolean ReplaceEllement(TemplateObject source, int index, int type)
	{	
		TemplateObject to = (TemplateObject) source.clone();
		// The type-relative index selects the element; the clone is written at that element's
		// position. set or add already notify, so the listener hears this twice. The result is
		// always true.
		if (index > 0 && GetEllemnt(type, index) != null)
		{
			set(indexOf(GetEllemnt(type, index)), to);
		}
		else
		{
			add(to);
		}
		notifyChange();
		return true;
	}   

	public boolean ReplaceEllement(TemplateObject source, TemplateObject dest)
	{	
		boolean result = false;
		// Both objects must exist and share a class ID. Only an image path (ID 2) or a text (ID 3)
		// is copied into dest, and dest keeps its own place and other settings; other matching
		// types return true with nothing changed.
		if (source != null && dest != null && dest.GetClassID() == source.GetClassID())
		{
			switch(dest.GetClassID())
			{
			case 2:
				((TemplateImage) dest).SetImagePath( ((TemplateImage)source).GetImagePath());
				break;
			case 3:
				((TemplateText) dest).SetText(((TemplateText)source).GetText());
				break;
			default:
				break;
			}
			result = true;
		}								
		// The listener is called even when nothing was copied and the result is false.
		notifyChange();
		return result;
	}   


	/**
	 * Runs in three steps: filter the source down to the content a user has set, copy that content
	 * onto matching elements here or append clones, then reset any texts that are still default.
	 */
	public void TransferContent (TemplateObjectVector sourceItems)
	{
		// A scratch list with no listener, so filling it notifies nobody.
		TemplateObjectVector source = new TemplateObjectVector(sourceItems.size(), 5);

		// first aline thye template, we don't want default image of text
		Iterator it = sourceItems.iterator();
		while (it.hasNext())
		{
			TemplateObject to = (TemplateObject) it.next();
			TemplateObject useTo = null;
			if (to.GetClassID() == TemplateObject.IMAGE)
			{
				TemplateImage timg = (TemplateImage)to;
				if (timg.GetImagePath() != null &&
					timg.GetImagePath().exists() && 
					!timg.isPredefinedTemplateBackground() &&   // if this is not background 
					timg.IsCustomizable() &&						// and user can select this picture
					!timg.isInternalImage() &&						// and this is not internal picture
					!timg.isDefaultImage())						// and this is NOT a default image
				{
					// this means we have a picture that is set by the user
					useTo = timg;
				}
			}
			else if (to.GetClassID() == TemplateObject.TEXT)
			{
				TemplateText ttxt = (TemplateText)to;
				String text = ttxt.GetText(); 
				// Empty texts, default texts and texts that hold the year or month placeholders
				// are dropped. Elements with other class IDs pass through unchanged.
				if (ttxt.GetText() != null && 
					(ttxt.GetText().length() > 0) &&
					!TemplateText.isDefaultText(text) &&
					// we don't use substituted text
					text.indexOf("%%%YEAR%%%") < 0 &&
					text.indexOf("%%%MONTH%%%") < 0
					)
				{
					useTo = ttxt;
				}
			}
			else
			{
				useTo = to;
			}
			
			if (useTo != null)
			{
				// we use this path
				source.add(useTo);
			}
		}
		
		
		int sImageCount = source.CountElements(2);
		int sTextCount = source.CountElements(3);

		int dImageCount = CountElements(2);
		CountElements(3);
		// Example: the source has three user images and this vector has one. The first image takes
		// the source path, and for i = 2 and 3 GetEllemnt(2, i) is null here, so the second
		// ReplaceEllement appends clones.
		for (int i=1; i<=sImageCount; i++)
		{
			if (i <= dImageCount)
			{
				//exists - replace
				ReplaceEllement(source.GetEllemnt(2, i), this.GetEllemnt(2, i));  
			}
			else
			{
				// does not exist
				ReplaceEllement(source.GetEllemnt(2, i), i, 2);  
			}
		}

		for (int i=1; i<=sTextCount; i++)
		{
			// ReplaceEllement returns false when this vector has no i-th text (dest is null), and
			// only then is a clone appended.
			if (!ReplaceEllement(source.GetEllemnt(3, i), this.GetEllemnt(3, i)))
			{
				//this means that this template element does not exist				
				ReplaceEllement(source.GetEllemnt(3, i), i, 3);
			}
		}


		// set or reset all template texts that are default
		int i=1;
		TemplateText to;
		// GetEllemnt returns null once i passes the last text, which ends the loop; appended texts
		// are checked too.
		while ((to = (TemplateText) this.GetEllemnt(3, i++)) != null)
		{
			if (TemplateText.isDefaultText(to.GetText()))
			{
				to.setTextFromString(Messages.getString("SyncText.DEFAULT_TEXT_2"));
			}
		}
	}

	/**
	 * Offers one flavor, built from this runtime class with the name "TemplateObjectVector";
	 * isDataFlavorSupported builds the same flavor and compares with equals.
	 */
	public synchronized DataFlavor[] getTransferDataFlavors() {
		DataFlavor [] result = new DataFlavor[1];
		result[0] = new DataFlavor(getClass(), "TemplateObjectVector");
		return result;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(new DataFlavor(getClass(), "TemplateObjectVector"));
	}

	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException 
	{
		if (isDataFlavorSupported(flavor)) {
			// Vector.clone gives a shallow copy: a new vector of this class holding the same
			// element objects and the same listener reference.
			return this.clone();
		} else {
			throw new UnsupportedFlavorException(flavor);
		}	}
	
	/**
	 * Adds every image's path to fileList, including null paths, in list order.
	 */
	public void getImageList(Vector fileList)
	{
		Vector images = GetEllemnts(2);
		for (int i=0; i<images.size(); i++)
		{
			fileList.add (((TemplateImage)images.elementAt(i)).GetImagePath());
		}
	}
	
	/**
	 * Each image remaps its own path through MapImagePath; what happens to paths not in the map is
	 * decided there.
	 */
	public void postReadImageMapping(Map fileMap)
	{
		Vector images = GetEllemnts(2);
		for (int i=0; i<images.size(); i++)
		{
			
			((TemplateImage)images.elementAt(i)).MapImagePath(fileMap);
		}
	}
	
	public static MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature() {
			return "TemplateObjectVector";
		}
		public boolean canEncode(Object o) {
			return o instanceof TemplateObjectVector;
		}
		// The element objects themselves go into the map, each under its index, so writing them
		// depends on their own translators.
		public Map encode(Object o)
		{
			MyMap	props = new MyMap();
			TemplateObjectVector tov = (TemplateObjectVector) o;
			for (int i = 0; i < tov.size(); ++i)
			{
				props.put("templateObject" + i, tov.elementAt(i));
			}
			return props;
		}
		public Object decode(MyMap map)
		{
			TemplateObjectVector tov = new TemplateObjectVector(10, 5);
			int i = 0;
			TemplateObject to = (TemplateObject) map.get("templateObject" + i);

			// Reading stops at the first missing index, so a gap in the keys drops every later
			// element.
			while (to != null)
			{
				tov.add(to);
				++i;
				to = (TemplateObject) map.get("templateObject" + i);
			}
			
			return tov;
		}
			
	};
}
