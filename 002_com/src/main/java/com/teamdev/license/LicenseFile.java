package com.teamdev.license;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A signed licence file: lines "Label: value". Fields whose label starts with "*" are secondary
 * fields. The "Signature" line holds the vendor's signature of all other lines; the vendor's key is
 * not part of this build, so no signature is valid.
 */
public class LicenseFile {
    private static final String SIGNATURE = "Signature";

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, String> secondaryFields = new LinkedHashMap<String, String>();

    public LicenseFile(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String label = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (SIGNATURE.equals(label)) {
                continue;
            }
            if (label.startsWith("*")) {
                secondaryFields.put(label.substring(1).trim(), value);
            } else {
                fields.put(label, value);
            }
        }
    }

    public String getField(String label) {
        return fields.get(label);
    }

    public String getSecondaryField(String label) {
        return secondaryFields.get(label);
    }

    /** Refuses every file, whatever key is on the class path: the vendor's key cannot be had. */
    public boolean isSignatureValid() {
        return false;
    }

    /**
     * The library hides some of its strings in an encoded form. No decoder for them is part of
     * this build: the text is returned as it is, so an encoded marker never matches a field.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
