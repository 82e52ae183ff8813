/*
 * Describes one content entry as a type key plus a path relative to the user data folder. It also
 * exposes the application, user and remote data roots. TRANSLATOR lets the settings storage read
 * and write entries, which is how ContentPolicy builds its map from a policy file.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;
import java.util.Map;

public class ContentDef {

	public static final String LAYOUTS_DIR = "layouts_dir";
	public static final String LAYOUTS_FILE = "layouts_file";
	public static final String LAYOUTS_FILE_2 = "layouts_file_2";
	public static final String LAYOUTS_GENERATED_FILE = "layouts_gen_file";
	public static final String LAYOUTS_TEMPLATES_DIR = "layouts_templates_dir";
	public static final String LAYOUTS_ELEMENTS_DIR = "layouts_elements_dir";	
	public static final String TEMPLATES_DIR = "templates_dir";
	public static final String TEMPLATES_FILE = "templates_file";
	public static final String TEMPLATES_ELEMENTS_DIR = "templates_elements_dir";
	public static final String THEMES_DIR = "themes_dir";
	public static final String THEMES_FILE = "themes_file";
	public static final String BACKGROUNDS_DIR = "backgrounds_dir";
	public static final String BACKGROUNDS_THUMB_DIR = "backgrounds_thumbnail_dir";
	public static final String BORDERS_DIR = "borders_dir";
	public static final String BORDERS_FILE = "borders_file";
	public static final String PRODUCT_FAMILIES_FILE = "product_families_file";
	public static final String BOOKTYPES_DIR = "booktypes_dir";
	public static final String BOOKTYPES_FILE = "booktypes_file";
	public static final String TEXTURES_THUMB_DIR = "textures_thumbnail_dir";
	public static final String CLIPART_DIR = "clipart_dir";
	
	/**
	 * Segment appended to the remote update URL, always "/data/" with URL slashes, so the
	 * remote root ends in a separator.
	 */
	private static final String dataRoot = "/data/";
	
	/**
	 * Package-visible; ContentPolicy uses it directly as the map key, so it should match one of
	 * the constants above.
	 */
	String type = null;
	/**
	 * Appended as-is to the user data root, with no separator added between them.
	 */
	private String file = null;
	
	/**
	 * Leaves both fields null.
	 */
	ContentDef(){
	}
	
	ContentDef(String type, String file){
		this.type = type;
		this.file = file;
	}

	/**
	 * Resolves only against the user data root, never the installed root. Example: file
	 * "layouts/a.xml" gives <user shared folder>/layouts/a.xml.
	 */
	public File getFile(){
		return new File(getUserDataRoot() + file);
	}

	/**
	 * Installed shared folder with a trailing separator, so callers can append a name directly.
	 */
	public static String getApplicationDataRoot(){
		return ApplicationSupport.getInstalledSharedFolder() + File.separator;
	}
	
	public static String getUserDataRoot(){
		return ApplicationSupport.getUserSharedFolder() + File.separator;
	}
	
	public static String getRemoteDataRoot(){
		return PrivateLabelManager.getRemoteUpdateURL() + dataRoot;
	}

	/**
	 * The signature "ContentDef" ties stored maps to this translator. encode writes the keys
	 * "type" and "file", and decode reads the same keys back into a new entry.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		
		public String getSignature() {
			return "ContentDef";
		}
		
		public boolean canEncode(Object obj){ return obj instanceof ContentDef;}
		
		public Map encode(Object obj){
			MyMap map = new MyMap();
			ContentDef src = (ContentDef)obj;
			
			map.put("type", src.type);
			map.put("file", src.file);
            
			return map;
		}
				
		public Object decode(MyMap myMap) {
			return new ContentDef(myMap.getString("type"), myMap.getString("file"));
		}
	};
}
