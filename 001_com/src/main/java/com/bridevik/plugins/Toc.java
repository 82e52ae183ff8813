/*
 * Holds an ordered list of uTocItem entries, a type number, and the file they are stored in.
 * Adding an item, deleting one, or updating a cover edits the list and then writes the whole Toc
 * through MySettings under the key "toc". A failed write is logged, not thrown. factoryMethod
 * loads a Toc from its file or starts an empty one bound to that file; save needs tocFile set.
 * TRANSLATOR flattens the list into numbered keys.
 */
package com.bridevik.plugins;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Toc {
	protected int tocType;
	protected List<uTocItem> tocItems = new ArrayList<uTocItem>();
	protected File tocFile;
	
	public Toc(int tocType){
		this.tocType = tocType;
	}
	
	public int getTOCType(){
		return tocType;
	}

	public int getTOCCount(){
		return tocItems.size();
	}
	
	public boolean deleteTocItem(uTocItem item)
	{
		// The result reports only whether the save worked, so removing null or an item not in the
		// list still returns true.
		boolean succses = true;
		try
        {			
			Debug.debug("Toc item removed: "+(item != null ? item.getName() : null));
			tocItems.remove(item);
			save();
		}
        catch (Exception e)
        {
        	succses = false;
        	Debug.debug("failed writing toc file (in deleteTocItem): ");
            Debug.debug(e);
        }
		return succses;
	}

	public boolean deleteTocItem(String name)
	{
		return deleteTocItem(getTocItem(name));
	}
		
	public uTocItem getTocItem(String name){
		Iterator<uTocItem> it = tocItems.iterator();
		while(it.hasNext()){
			uTocItem item = it.next();
			// The match ignores case, and when names differ only in case the first one in the list
			// wins.
			if(item.getName().equalsIgnoreCase(name))
				return item;
		}
		return null;
	}

	public uTocItem getTocItem(int index){
		// An index at or past the end gives null; with 3 items, index 3 returns null.
		if(index < tocItems.size())
			return tocItems.get(index);
		return null;
	}
	
	public uTocItem addTocItem(String name, Date date, RotatedFile tnFile, String description){
		uTocItem item = new uTocItem(name,date,tnFile,description);
		tocItems.add(item);
		try
        {
			save();
        }
        catch (Exception e)
        {
            Debug.debug("failed writing toc file: ");
            Debug.debug(e);
        }
		return item;
	}
	
	public void updateCoverImage(RotatedFile file, String tocItemName)
	{
		uTocItem item = getTocItem(tocItemName);
		// An unknown name changes nothing, but the Toc is still saved.
		if(item != null)
		{
			item.setTnFile(file);
		}
		try
        {
			save();
        }
        catch (Exception e)
        {
            Debug.debug("cant save toc file: ");
            Debug.debug(e);
        }		
	}
	
    public void save()
    throws Exception
    {
        // Each save starts from a new settings object that holds just this Toc under "toc", the
        // key factoryMethod reads back.
        MySettings toc = MySettings.factoryMethod();
        toc.put("toc", this);
        toc.save(getTocFile());
    }

	public List<uTocItem> getTocItems() {
		return tocItems;
	}

	public void setTocItems(List<uTocItem> tocItems) {
		this.tocItems = tocItems;
	}
    public static final Toc factoryMethod(int type, File file)
    {
    	MySettings toc = MySettings.factoryMethod();
    	Toc theToc = null;
    	try
    	{
    		if(file.exists())
    		{
    			// Any load failure falls to the catch and yields an empty Toc bound to the same
    			// file. This includes a missing "toc" entry, whose null fails at setTocFile, and
    			// an entry of the wrong type.
    			toc.load(file);
        		theToc = (Toc)toc.get("toc");
        		theToc.setTocFile(file);
        		theToc.cleanToc();
      		}
    		else
    		{
    			theToc = new Toc(type);
    			theToc.setTocFile(file);
    		}
    	}
    	catch(Exception e)
    	{
    		Debug.debug(e);
    		theToc = new Toc(type);
    		theToc.setTocFile(file);
    	}
    	
       return theToc;
    }
    
    private void cleanToc()
    {
    }

	public File getTocFile() {
		return tocFile;
	}

	public void setTocFile(File tocFile) {
		this.tocFile = tocFile;
	}

    public static MySettingsTranslator TRANSLATOR =
    	new MySettingsTranslator(){
        public String getSignature(){
            return "Toc";
        }
        public boolean canEncode(Object o)
        {
            return (o instanceof Toc);
        }
        public Map encode(Object o){
            MyMap map = new MyMap();
            Toc gtoc = (Toc)o;
            map.put("toptype", gtoc.getTOCType());
	    	List<uTocItem> tocItems = gtoc.getTocItems();
	    	// Items go under e0, e1 and so on in list order; three items give e0, e1, e2.
	    	for(int i=0;i<tocItems.size();i++ ){
	    		    uTocItem item = tocItems.get(i);
	        	    map.put("e"+i, item);
	    	}
            return map;
        }
        public Object decode(MyMap map){
        	// The type defaults to 0. Reading stops at the first missing key, so with e0, e1 and
        	// e3 present only two items come back.
        	int type = map.get("toptype",0);
        	Toc gi = new Toc(type);
        	List<uTocItem> gtoc = new ArrayList<uTocItem>();
        	int index = 0;
        	uTocItem item = (uTocItem)map.get("e"+index);
        	while(item != null){
        		gtoc.add(item);
        		index++;
        		item = (uTocItem)map.get("e"+index);
        	}
        	
        	gi.setTocItems(gtoc);
          	return gi;
        }
    };

}
