/*
 * Holds an API key and secret in a two-entry map that the gallery factories pass on to the
 * galleries they build.
 */
package com.bridevik.imagegalleries;

import java.util.HashMap;
import java.util.Map;

public class AuthParams {

    private static final String KEY = "key";
    private static final String SECRET = "secret";

    /**
     * Keyed by the KEY and SECRET names; null arguments are stored as null values.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public AuthParams(String key, String secret) {
        params.put(KEY, key);
        params.put(SECRET, secret);
    }

    /**
     * Returns the internal map itself, not a copy, typed with a wildcard so callers only read
     * values from it.
     */
    public Map<String, ?> getParamsMap() {
        return params;
    }

    public String getKey() {
        return params.get(KEY);
    }

    public String getSecret() {
        return params.get(SECRET);
    }
}
