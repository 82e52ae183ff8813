/*
 * Holds the key/value results of a license server action (activate, verify, deactivate, counting)
 * or of a stored license file, as a settings map inherited from MySettings1. Both public
 * constructors first run the private constructor and then load their input. When the loaded data
 * carries a non-empty LICENSE byte array, loadLicense replaces the map with the decrypted contents
 * of that array. If reading fails, ACTION is set to UNKNOWN with a failure text in RESPONSE, so
 * opSuccess then returns false. saveLicenseKeyData writes the map back through an encrypting
 * stream.
 */
package com.bridevik.utils.LicenseKey;

import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;
import java.io.FileOutputStream;

public class LicenseKeyData extends MySettings1 {

    /**
     * Placed in ACTION whenever no usable data was read; opSuccess rejects it as a query, so it
     * can never count as a success.
     */
    public static final String kUNKNOWNop = "UNKNOWN";

    public static String activateActionName = "ACTIVATE";
    public static String verifyActionName = "VERIFY";
    public static String deactivateActionName = "DEACTIVATE";
    public static final String connectionFailure = "INTERNET CONNECTION FAILURE";
    public static String countUsageName = "COUNTING";
    
    private static final String tempLicenseKeyFileName = "tempR.xml";
    
    /**
     * Shared setup that both public constructors run first through this().
     */
    private LicenseKeyData () { // default constructor
        setIgnoreMissingValues();
        setConvertUnknownToMap();
    }
    
    // build from input result of HTTP send 
    public LicenseKeyData (String result) {
        this();
        
        try {
            // A null result is recorded as a connection failure, so opSuccess returns false for
            // every action.
            if ( (result == null) )
            {
                put("ACTION", kUNKNOWNop);
                put("RESPONSE", connectionFailure);
                put("DATA_BYTES", "NULL");
                Debug.debug("result from HTTP license action was NULL or did not have the required action prefix!");
            } else
            {
                // getBytes() uses the platform default charset to turn the response text into
                // bytes for loading.
                byte[] bytes = result.getBytes();
                load(bytes);
                loadLicense();            
            } // if result != null            
        } catch (Exception e) {
            Debug.debug("failed reading LicenseKeyData result ");
            Debug.debug("EXCEPTION reason: " + e.getMessage(), e);
            Debug.debug("rish:");
            Debug.debug(result);
            
            // try to recover, maybe there is just some junk after the xml
            boolean gotIt = false;
            // Recovery is tried only when the text starts like the expected XML preferences
            // format. For example, if "</Preferences>" starts at index 100, endI is 114 and
            // substring(0,114) keeps everything through the closing tag, dropping trailing junk.
            if (result != null && (result.startsWith("<?xml version=") || result.startsWith("<Preferences use_content_not_value="))) {
                try {
                    // find end of XML, and get xml only!!!
                    int endP = result.indexOf("</Preferences>");
                    int endI = endP + "</Preferences>".length();
                    Debug.debug("endP = "+endP+" endI = "+endI);
                    // When the closing tag is missing, indexOf gives -1, and the whole text is
                    // reloaded unchanged.
                    if (endP > 0) {
                        result = result.substring(0,endI); // cut suffix
                        Debug.debug(" new result=\n"+result);
                    }
                    byte[] bytes = result.getBytes();
                    load(bytes);
                    gotIt = true;
                    Debug.debug("try again: reading LicenseKeyData - loaded successfully");
                } catch (Exception e1) {
                    Debug.debug("double failure while reading LicenseKeyData result - ");
                    Debug.debug("EXCEPTION reason: " + e1.getMessage(), e1);
                }
            } else {
                Debug.debug("response is not a valid XML ???");
            }
            // When recovery also failed, the map records the failure and the raw text. It is then
            // saved to a new, uniquely named file in the log folder so the bad response can be
            // inspected.
            if (!gotIt) {
                put("ACTION", kUNKNOWNop);
                put("RESPONSE", "Failure - illegal data");
                if (result==null) {
                    put("DATA_BYTES", "NULL");
                } else {
                    put("DATA_BYTES", result);
                }
                // create a temp file with input result for debugging
                try {
                    File tempRishProxy = File.createTempFile("logProxy_", ".txt", ApplicationSupport.getLogFolder() );
                    save(tempRishProxy);
                } catch (Exception e2) {
                    Debug.debug("could not create temp file with result");
                    Debug.debug(result);
                }
            }
        } // try - catch
    }
    
    // build from existing local file
    public LicenseKeyData (File keyFile) {
        this();
        byte[] license = null;
        try {
            // A missing file is reported through ACTION/RESPONSE instead of an exception, so
            // callers always get an object.
            if (!keyFile.exists()) {
                put("ACTION", kUNKNOWNop);
                put("RESPONSE", "Failure - no such file: "+keyFile.getAbsolutePath());
            } else {
                load(keyFile);
                loadLicense();
            }
        } catch (Exception e) {
            Debug.debug("failed reading LicenseKeyData from file " + keyFile.getAbsolutePath());
            Debug.debug("reason: " + e.getMessage(), e);
            put("ACTION", kUNKNOWNop);
            put("RESPONSE", "Failure - illegal input file");
            Debug.debug("failed reading LicenseKeyData result ");
            Debug.debug("EXCEPTION reason: " + e.getMessage());
        }
    }

    /**
     * Writes the LICENSE bytes to a temp file in the license key folder and reloads the map from
     * that file through a decrypting stream. Write or read errors are only logged, and if the
     * error happens after clear() the map may be left empty.
     */
    private void loadLicense() {
        byte[] license = getByteArray("LICENSE");
        if (license != null && license.length>0) {
            File tempKeyFile = null;
            FileOutputStream out = null;
            try {
                // The temp file name is fixed, so every call overwrites the same file.
                tempKeyFile = new File(LicenseKeyUtils.getLicenseKeyFolder(), tempLicenseKeyFileName);
                out = new FileOutputStream(tempKeyFile);
                out.write(license);
                out.close();
                
                // clear, and reload from the file while decrypting it!!!
                clear();

                EncryptedFileInputStream stream = new EncryptedFileInputStream(tempKeyFile);
                load(stream);
                
            } catch (Exception e1) {
                Debug.debug("failed to write or re-load temp file", e1);
            }
        }
    }

    
    private static final String newline = System.getProperty("line.separator");


     // checks that action and status match what was expected
    public boolean opSuccess (String OP) {
        // A null, empty or UNKNOWN query never succeeds.
        if (OP == null || OP.length()<1 || OP.equalsIgnoreCase(kUNKNOWNop) ) {
            return false; // illegal query
        }
        // Matching is case-insensitive on the query only. "verify" matches a stored "VERIFY",
        // while RESPONSE must be exactly "OK".
        String expectAction = OP.toUpperCase();
        if (    getString("ACTION").equals( expectAction ) &&
                getString("RESPONSE").equals("OK") ) {
            return true;
        }
        return false;
    }

    /**
     * Saves through an encrypting stream and returns false instead of throwing on any failure.
     */
    public boolean saveLicenseKeyData(File keyFile) {
        boolean ok = false;
        try {
            EncryptedFileOutputStream stream = new EncryptedFileOutputStream(keyFile);
            save(stream);
            ok = true;
        } catch (Exception e) {
            Debug.debug("failed writing LicenseKeyData to file " + keyFile.getAbsolutePath());
            Debug.debug("reason: " + e.getMessage());
        }          
        return ok;
    }
    
    /**
     * For example, VERIFY_OVERRIDE true with must_verify missing or 1 gives true. must_verify 0,
     * or VERIFY_OVERRIDE missing or false, gives false.
     */
    public boolean getMandateVerify() {
        // mandate only when override is set and must_verify is missing or 1
        Boolean verifyOverride = getBoolean("VERIFY_OVERRIDE");
        if (verifyOverride != null && verifyOverride &&
            (getInteger("must_verify") == null ||
            getInteger("must_verify").intValue() == 1)) {
            return true;
        }
        return false;
    }


}
