package com.teamdev.license;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A signed licence file: lines "Label: value". Fields whose label starts with "*" are secondary
 * fields. The "Signature" line holds the Base64 signature of all other lines, checked against the
 * vendor's public key (resource "license.pub" beside this class, X.509 DSA). A file is valid only
 * when that key is present and the signature matches.
 */
public class LicenseFile {
    private static final String SIGNATURE = "Signature";

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, String> secondaryFields = new LinkedHashMap<String, String>();
    private final StringBuilder signedText = new StringBuilder();
    private String signature;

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
                signature = value;
                continue;
            }
            signedText.append(line).append('\n');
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

    public boolean isSignatureValid() {
        if (signature == null) {
            return false;
        }
        InputStream keyStream = LicenseFile.class.getResourceAsStream("license.pub");
        if (keyStream == null) {
            return false;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = keyStream.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            keyStream.close();
            PublicKey key = KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(bytes.toByteArray()));
            Signature verifier = Signature.getInstance("SHA1withDSA");
            verifier.initVerify(key);
            verifier.update(signedText.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The library hides some of its strings in an encoded form. No decoder for them is part of
     * this build: the text is returned as it is, so an encoded marker never matches a field.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
