package com.bridevik.photobook.content;

import com.dordefen.shared.util.Debug;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;

/**
 *  Loads and manages all the content sources from the previously selected by user content policy.
 *
 */
public class ContentManager {

	/**
	 * Single shared instance. contentPolicy is static, so "instance.contentPolicy" and
	 * "contentPolicy" are the same field.
	 */
	private static ContentManager instance = new ContentManager();
	private static ContentPolicy contentPolicy = null;
	/**
	 * The user shared folder. getPolicyFile searches it first and falls back to the installed
	 * folder for that lookup only.
	 */
	private static String contentPolicyDir = ApplicationSupport.getUserSharedFolder().toString();
    
    private ContentManager() {}
    
    /**
     * Loads the default policy on first access. Throws RuntimeException if the default policy file
     * is in neither folder.
     */
    public synchronized static ContentManager getInstance() {
    	if (contentPolicy == null) {
    		setDefaultPolicy();
    	}
		return instance;
	}

	/**
	 * Initializes the object based on the content policy associated with the provided object. 
	 */
    public synchronized void setPolicy(ContentPolicyAssociation policyAssociation){
    	// A null or empty reference falls back to the default policy, reloading it even when it is
    	// already active.
    	String policyName = policyAssociation.getContentPolicyRef();
    	if(policyName == null || policyName.length() == 0){
    		setDefaultPolicy();
    	} else {
    		setPolicy(policyName);
    	}
    }

	/**
	 * Initializes the object for the provided content policy name. 
	 */
    public synchronized void setPolicy(String policyName){
    	// Dereferences the current policy without a null check, so getInstance must have run
    	// first. A name equal to the current one, ignoring case, changes nothing. A new name
    	// reuses the current policy object and loads the new file on top of it. Entry types absent
    	// from the new file keep their old values.
    	if(policyName != null && !policyName.equalsIgnoreCase(instance.contentPolicy.getName())){
    		File policyFile = getPolicyFile(policyName);
    		// A missing policy file silently leaves the current policy in place.
    		if(policyFile.exists()){
    			instance.contentPolicy.setName(policyName);
    			instance.contentPolicy.loadPolicy(policyFile);
    		}
    	} else if((policyName == null || policyName.length() == 0) && !instance.contentPolicy.name.equalsIgnoreCase(ContentPolicy.DEFAULT_POLICY)){
    		setDefaultPolicy();
    	}
    }
    
    /**
     * Replaces the policy with a fresh object, so entries from any earlier policy are dropped.
     */
    public synchronized static void setDefaultPolicy(){
		File policyFile = getPolicyFile(ContentPolicy.DEFAULT_POLICY);

    	if(policyFile.exists()){
			instance.contentPolicy = new ContentPolicy(ContentPolicy.DEFAULT_POLICY);
			instance.contentPolicy.loadPolicy(policyFile);
    	}else{
    		Debug.debug("Can not fild content policy file: " + policyFile);
    		throw new RuntimeException("Default content policy file is missing: " + policyFile.getPath());
    	}
    	
    }
    
    public String getPolicyName(){
    	return instance.contentPolicy.getName();
    }

    /**
     * Finds the policy file for given content policy name and returns its reference.
     * 
     * @param policyName content policy name
     * @return file reference
     */
    private static File getPolicyFile(String policyName){
    	// Search explicit user area first
    	File policyFile = new File(contentPolicyDir + File.separator + policyName + ".xml");

		// If we don't find it then search for it in the product's default area.
    	if(!policyFile.exists()){
    		// The fallback applies to this lookup only; later lookups search the user folder first.
    		return new File(ApplicationSupport.getInstalledSharedFolder().getAbsolutePath() + File.separator + policyName + ".xml");
    	}
		
    	
    	// The returned file may still not exist; callers check exists().
    	return new File(contentPolicyDir + File.separator + policyName + ".xml");
    }

    /**
	 * Returns a path to layout xml file root.
	 */
    public File getLayoutsDir() {
		// Like every getter below, fails with NullPointerException if the active policy has no
		// entry of this type.
		return instance.contentPolicy.getLayoutsDir();
	}

	/**
	 * Returns a path to layout templates directory.
	 */
    public File getLayoutsTemplatesDir() {
		return instance.contentPolicy.getLayoutsTemplatesDir();
	}

	/**
	 * Returns a path to layout elements directory.
	 */
    public File getLayoutsElementsDir() {
		return instance.contentPolicy.getLayoutsElementsDir();
	}
    
	/**
	 * Returns a path to templates root.
	 */
    public File getTemplatesDir() {
		return instance.contentPolicy.getTemplatesDir();
	}
    
	/**
	 * Returns a path to templates elements directory.
	 */
    public File getTemplatesElementsDir() {
		return instance.contentPolicy.getTemplatesElementsDir();
	}
    
    
	/**
	 * Returns a path to THEME root.
	 */
    public File getThemesDir() {
		return instance.contentPolicy.getThemesDir();
	}

	/**
	 * Returns a path to BACKGROUND root.
	 */
    public File getBackgroundsDir() {
		return instance.contentPolicy.getBackgroundsDir();
	}

	/**
	 * Returns a path to BACKGROUND thumbnail directory.
	 */
    public File getBackgroundsThumbnailDir() {
		return instance.contentPolicy.getBackgroundsThumbnailDir();
	}

    /**
	 * Returns a path to BORDERS root.
	 */
    public File getBordersDir() {
		return instance.contentPolicy.getBordersDir();
	}

	/**
	 * Returns a path to TEXTURES thumbnail directory.
	 */
    public File getTexturesThumbnailDir() {
		return instance.contentPolicy.getTexturesThumbnailDir();
	}

    /**
     * Returns a path to layout files.
     * @return path to layout file
     */
    public File getLayoutsFile() {
		return instance.contentPolicy.getLayoutsFile();
	}

    /**
     * Returns a path to secondary layout files.
     * @return path to layout file
     */
    public File getLayoutsFile2() {
		return instance.contentPolicy.getLayoutsFile2();
	}

	/**
     * Returns a path to generated layout file.
     * @return path to layout file
     */
    public File getGeneratedLayoutsFile() {
		return instance.contentPolicy.getGeneratedLayoutsFile();
	}

    /**
     * Returns a path to themes file.
     * @return path to themes file
     */
    public File getThemesFile() {
		return instance.contentPolicy.getThemesFile();
	}
	
    /**
     * Returns a path to template TOC file.
     * @return path to template TOC file
     */
    public File getTemplatesTOC(){
		return instance.contentPolicy.getTemplatesTOC();
	}
	
    /**
	 * Returns a path to the borders specification file.
	 * 
	 * @return path to the borders specification file
	 */
	public File getBordersFile() {
		return instance.contentPolicy.getBordersFile();
	}

	/**
	 * Returns a path to the book types folder.
	 * 
	 * @return path to the book types folder
	 */
	public File getBookTypesDir() {
		return instance.contentPolicy.getBookTypesDir();
	}

	/**
	 * Returns a path to the book types file.
	 * 
	 * @return path to the book types file
	 */
	public File getBookTypesFile() {
		return instance.contentPolicy.getBookTypesFile();
	}
	
	/**
	 * Returns a path to the product families file.
	 * 
	 * @return path to the product families file
	 */
	public File getProductFamiliesFile() {
		return instance.contentPolicy.getProductFamiliesFile();
	}

	/**
	 * Returns a path to the clipart folder.
	 * 
	 * @return path to the clipart folder
	 */
	public File getClipartDir() {
		return instance.contentPolicy.getClipartDir();
	}
}
