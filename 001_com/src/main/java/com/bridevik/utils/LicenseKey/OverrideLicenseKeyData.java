/*
 * Loads override settings from a local file into a settings map, exposing the field names it uses
 * as constants. A missing file leaves the map empty, and read errors are only logged, so callers
 * always get an object and must check fields themselves.
 */
package com.bridevik.utils.LicenseKey;

import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.Debug;

import java.io.File;

public class OverrideLicenseKeyData extends MySettings1 {

    public static final String kKeyFieldName = "KEY";
    public static final String kValidityDateFieldName = "last_validity_date";
    public static final String kJobChannelFieldName = "job_channel_id";
    
    private OverrideLicenseKeyData () { // default constructor
        setIgnoreMissingValues();
        setConvertUnknownToMap();
    }
    

    // build from existing local file
    public OverrideLicenseKeyData ( File overrideFile ) {
        this();
        try {
            // A missing file is not an error here; the object simply stays empty.
            if (!overrideFile.exists()) {
                return;
            } else {
                load(overrideFile);
            }
        } catch (Exception e) {
            Debug.debug("failed reading OverrideLicenseKeyData from file " + overrideFile.getAbsolutePath());
            Debug.debug("reason: " + e.getMessage(), e);
        }
    }

    
}
