/*
 * Stores one Toc entry: a name, a thumbnail as a RotatedFile, a display date string together with
 * the same moment in milliseconds, a description, and a value that is never saved. TRANSLATOR
 * turns an entry into a map and back for the settings storage that Toc uses.
 */
package com.bridevik.plugins;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class uTocItem {
	protected String name;
	
	protected RotatedFile tnFile;
	protected Object value;
	protected String date = "";
	/**
	 * longDate stays 0 unless the dated constructor, setLongDate or decode sets it.
	 */
	protected long longDate = 0L;
	protected String description = "";
	
	public uTocItem()
	{
		super();
	}
	
	public uTocItem(String name, Date date, RotatedFile tnFile, String description)
	{
		this();
		this.name = name;
		// The display date uses the JVM's default locale and date style, while longDate keeps
		// exact epoch milliseconds. A null date throws NullPointerException here.
		this.date = DateFormat.getDateInstance().format(date);
		longDate = date.getTime();
		this.tnFile = tnFile;
		this.description = description;
	}
	public RotatedFile getTnFile() {
		return tnFile;
	}
	public void setTnFile(RotatedFile coverFile) {
		this.tnFile = coverFile;
	}
	public File getFileName(File coverDirectory)
	{
		// For example, the name "Spring" gives Spring.xml inside coverDirectory.
		return new File(coverDirectory,getName()+".xml");	
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getLongDate(){
		return longDate;
	}
	public void setLongDate(long longDate){
		this.longDate = longDate;
	}
	public String getDescription(){
		return description;
	}
	public void setDescription(String description){
		this.description = description;
	}
    public static MySettingsTranslator TRANSLATOR =
    	new MySettingsTranslator(){
        public String getSignature(){
            return "uTOCItem";
        }
        public boolean canEncode(Object o)
        {
            return (o instanceof uTocItem);
        }
        // A null tnFile is left out. Rotation is stored under its own key because the path alone
        // does not carry it. Value is never written.
        public Map encode(Object o){
            MyMap map = new MyMap();
            uTocItem gi = (uTocItem)o;
            map.put("name", gi.getName());
            if(gi.getTnFile() != null){
                map.put("coverFile", gi.getTnFile().getPath());
                map.put("rotation", gi.getTnFile().getRotation());
            }
            map.put("date", gi.getDate());
            map.put("longdate", gi.getLongDate());
            map.put("description", gi.getDescription());
            return map;
        }
        public Object decode(MyMap map){
        	uTocItem gi = new uTocItem();
        	gi.setName((String)map.get("name"));
        	String path = (String)map.get("coverFile");
        	if(path != null){
        		// Rotation defaults to 0 when only the path was stored.
        		int rotation = map.get("rotation", 0);
        		gi.setTnFile(new RotatedFile((String)map.get("coverFile"), rotation));
        	}
        	String date = (String)map.get("date"); 
        	if(date != null){
            	gi.setDate(date);        		
            }
        	Object longDate = map.get("longdate");
        	if(longDate != null){
        		// Casting through Number accepts any stored numeric type, Integer or Long alike. A
        		// missing key leaves longDate at 0.
        		long lvalue = ((Number)longDate).longValue();
        		gi.setLongDate(lvalue);
        	}
        	String description = (String)map.get("description");         	
            // A missing description keeps the empty-string default rather than null.
            if(description != null){
            	gi.setDescription(description);
            }
         	return gi;
        }
    };	
}
