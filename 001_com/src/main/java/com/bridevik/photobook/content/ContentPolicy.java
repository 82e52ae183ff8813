/*
 * Holds the named set of content locations read from a policy file. loadPolicy fills a map from
 * type key to ContentDef, and each getter looks up one fixed key and resolves it to a File under
 * the user data folder. ContentManager creates, renames and loads instances, so a name change and
 * a reload come as a pair of calls.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Provides a content set for loading and managing content files based on the associated content policy.
 * 
 */
public class ContentPolicy {
	
	/**
	 * The policy name the manager falls back to when none is given; it is also the base name of
	 * the default policy file.
	 */
	static final String DEFAULT_POLICY = "default";
	
	public static final String POLICY = "contentPolicy";
	
	protected String name;
	/**
	 * Keyed by ContentDef.type. A later entry with the same type replaces an earlier one.
	 */
	private HashMap<String, ContentDef> contents = new HashMap<String, ContentDef>();
	
	/**
	 * Starts with an empty map; getters only work once loadPolicy has succeeded.
	 */
	ContentPolicy(String name){
		this.name = name;
	}
	
	String getName(){
		return name;
	}

	void setName(String name){
		this.name = name;
	}

	/**
	 * Entries are added to the existing map without clearing it first, so loading another file
	 * overlays the old entries. Any exception, such as a missing "Policy" vector, is swallowed,
	 * which can leave the map partly filled or unchanged.
	 */
	void loadPolicy(File policyFile){
		MySettings props = new MySettings1();
		try{
			props.load(policyFile);
			Vector<ContentDef> elements = props.getVector("Policy");
			for (ContentDef cd : elements) {
				contents.put(cd.type, cd);
			}
		}catch(Exception e){
		}
	}
	
    /**
     * Each getter throws NullPointerException when the policy file defined no entry for its key.
     */
    File getLayoutsDir() {
		return contents.get(ContentDef.LAYOUTS_DIR).getFile();		
	}

    File getLayoutsFile() {
		return contents.get(ContentDef.LAYOUTS_FILE).getFile();		
	}

    File getLayoutsFile2() {
		return contents.get(ContentDef.LAYOUTS_FILE_2).getFile();		
	}
    
    File getGeneratedLayoutsFile() {
		return contents.get(ContentDef.LAYOUTS_GENERATED_FILE).getFile();		
	}
    
    File getLayoutsTemplatesDir() {
		return contents.get(ContentDef.LAYOUTS_TEMPLATES_DIR).getFile();		
	}

    File getLayoutsElementsDir() {
		return contents.get(ContentDef.LAYOUTS_ELEMENTS_DIR).getFile();		
	}
    
    File getTemplatesDir() {
		return contents.get(ContentDef.TEMPLATES_DIR).getFile();		
	}

    File getTemplatesTOC() {
    	return contents.get(ContentDef.TEMPLATES_FILE).getFile();
    }

    File getTemplatesElementsDir(){
    	return contents.get(ContentDef.TEMPLATES_ELEMENTS_DIR).getFile();
    }
    
    File getThemesDir() {
		return contents.get(ContentDef.THEMES_DIR).getFile();		
	}
    
    File getThemesFile(){
		return contents.get(ContentDef.THEMES_FILE).getFile();
    }
        
    File getBackgroundsDir() {
		return contents.get(ContentDef.BACKGROUNDS_DIR).getFile();		
	}

    File getBackgroundsThumbnailDir() {
		return contents.get(ContentDef.BACKGROUNDS_THUMB_DIR).getFile();		
	}

    File getBordersDir() {
		return contents.get(ContentDef.BORDERS_DIR).getFile();		
	}

    File getBordersFile() {
		return contents.get(ContentDef.BORDERS_FILE).getFile();		
	}

    File getTexturesThumbnailDir() {
		return contents.get(ContentDef.TEXTURES_THUMB_DIR).getFile();		
	}
    
	File getBookTypesDir() {
		return contents.get(ContentDef.BOOKTYPES_DIR).getFile();	
	}

    File getBookTypesFile() {
		return contents.get(ContentDef.BOOKTYPES_FILE).getFile();		
	}

    File getProductFamiliesFile() {
		return contents.get(ContentDef.PRODUCT_FAMILIES_FILE).getFile();		
	}

    File getClipartDir() {
		return contents.get(ContentDef.CLIPART_DIR).getFile();		
	}
}
