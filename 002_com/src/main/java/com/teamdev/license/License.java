package com.teamdev.license;

/**
 * A licence file together with the resource name it was read from.
 */
public class License {
    private final LicenseFile file;
    private final String name;

    public License(LicenseFile file, String name) {
        this.file = file;
        this.name = name;
    }

    public LicenseFile getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
