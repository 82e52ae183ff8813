/*
 * Builds file filters for the cal, cld and cyl extensions, plus one that accepts all three, and
 * opens open and save dialogs with them. Most entry points start in the folder stored under
 * klast_folder_key and store the chosen file's parent folder there again. The overloads that take
 * an explicit folder neither read nor update that setting.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.bridevik.Messages;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public abstract class MyFormats
{
    public static final MyFileFilter calendar_FileFilter = new MyFileFilter("cal",Messages.getString("MyFormats.CALENDARS"));
    public static final MyFileFilter cards_FileFilter = new MyFileFilter("cld",Messages.getString("MyFormats.CCARDS"));
    public static final MyFileFilter year_on_a_page_calendar_FileFilter = new MyFileFilter("cyl",Messages.getString("MyFormats.YEAR_ON_A_PAGE"));

    public static final MyFileFilter all_FileFilter = new MyFileFilter( new String[]{ "cal", "cld", "cyl",}, Messages.getString("MyFormats.CALENDARS_AND_CARDS"));
    public static final MyFileFilter all_filters[] = new MyFileFilter[]{all_FileFilter, calendar_FileFilter,  cards_FileFilter, year_on_a_page_calendar_FileFilter, };

    /**
     * Maps each extension to its filter; Hashtable throws NullPointerException on a null key, and
     * an unknown extension gives null.
     */
    private static final Map kTypeMap = new Hashtable<>();

    static {
        kTypeMap.put("cal", calendar_FileFilter);
        kTypeMap.put("cld", cards_FileFilter); 
        kTypeMap.put("cyl", year_on_a_page_calendar_FileFilter);
    }

    public static final String klast_folder_key = "last_folder_key"; 

    public static File openFile2( Component parent, String type ){
    	// An unknown type yields null here, which the next overload replaces with the combined
    	// filter.
    	MyFileFilter filter = (MyFileFilter)kTypeMap.get( type);
    	return openFile2( parent, filter );
    }
    public static File openFile2( Component parent, MyFileFilter filter ){
    	return openFile2( parent, filter, null );
    }

    public static File openFile2( Component parent, MyFileFilter filter, ImagePreview accessory ){
        MySettings settings = BridevikUtils.GetSettings();
        File folder = settings.getFile(klast_folder_key);

        // A null filter shows every calendar and card type.
        if( filter==null ){
            filter = MyFormats.all_FileFilter;
        }
        
        MyFileFilter filters[] = new MyFileFilter[]{filter}; 
        File result = MyJFileChooser.openFile( parent, folder, filter==null?Messages.getString("MyFormats.OPEN"):Messages.getString("MyFormats.OPEN_TEXT") + filter.getDescription(), 
                MyFormats.all_filters, filter, accessory );
        if( result==null ) return null;
        // Cancelling returns null before this point, so the stored folder only changes when a file
        // is chosen.
        settings.put( klast_folder_key, result.getParentFile() );
        BridevikUtils.SaveSettings();
        return result;
    }

    /**
     * Starts in the given folder and leaves the stored last folder untouched.
     */
    public static File openFile2( Component parent, String type, File folder ){
        MyFileFilter filter = (MyFileFilter)kTypeMap.get(type);
        if( filter==null ){
            filter = MyFormats.all_FileFilter;
        }
        return MyJFileChooser.openFile( parent, folder, filter==null?Messages.getString("MyFormats.OPEN"):Messages.getString("MyFormats.OPEN_TEXT") + filter.getDescription(), MyFormats.all_filters, filter, null );
    }

    public static File saveFile(Component parent,String type){
        MySettings settings = BridevikUtils.GetSettings();
        File folder = settings.getFile(klast_folder_key);
        // The stored folder is updated only when the user confirms a file.
        File result = MyFormats.saveFile(parent, type, folder);
        if( result!=null ){
            settings.put( klast_folder_key, result.getParentFile() );
            BridevikUtils.SaveSettings();
        }
        return result;
    }
    
    public static File saveFile(Component parent, String defaultExtension, File location){
        // An unknown extension passes a null filter on, which gives the plain save-as title.
        MyFileFilter filter = (MyFileFilter)kTypeMap.get(defaultExtension);
        return MyFormats.saveFile(parent, filter, location);
    }
    
    public static File saveFile(Component parent,MyFileFilter filter){
        MySettings settings = BridevikUtils.GetSettings();
        File folder = settings.getFile(klast_folder_key);
        File result = MyFormats.saveFile(parent, filter, folder);
        if( result!=null ){
            settings.put( klast_folder_key, result.getParentFile() );
            BridevikUtils.SaveSettings();
        }
        return result;
    }

    public static File saveFile(Component parent,MyFileFilter filter, File location){
        MyFileFilter filters[] = new MyFileFilter[]{filter}; 
        // Unlike the open dialogs, which list all_filters, the save chooser gets only this one
        // filter; a null filter gives the save-as title, and any other filter gives the save title
        // plus its description.
        return MyJFileChooser.saveFile( parent, location, filter==null?Messages.getString("MyFormats.SAVE_AS"):Messages.getString("MyFormats.SAVE") + filter.getDescription(), Messages.getString("MyFormats.SAVE"), filters, filter );
    }
}
