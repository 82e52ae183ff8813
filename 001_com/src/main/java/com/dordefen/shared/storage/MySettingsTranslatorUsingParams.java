package com.dordefen.shared.storage;

import java.util.Hashtable;

/**
 * Base for translators that read options from a param table.
 */
public abstract class MySettingsTranslatorUsingParams implements MySettingsTranslator {
	
	protected Hashtable<String, Object> _params = new Hashtable<String, Object>();
	
    public void setParams(final Hashtable<String, Object> params) { 
        // Stores the given table itself, so later changes to it are seen here.
        _params = params;
    }
    
	// Looks up the param in the passed in table.
	public Object getParam(final String key) {
        return _params.get(key);
    }
}
