/*
 * Validates licenses from a LicenseProvider and throws a RuntimeException when none is acceptable.
 * checkLicense runs at most once per day after a success: each license must have a valid signature
 * and then pass verifyLicense, which logs its fields and checks product name, version prefix,
 * optional product binding and expiration. Failures of single licenses are logged and skipped; the
 * last license that passes is remembered for getLicenseField. Subclasses can adjust output and
 * behaviour through log, getExpiredMessage and onVerified.
 */
package com.teamdev.license;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class LicenseChecker {

    /**
     * MessageFormat pattern: for product X and reason "No valid license found." it yields "X
     * license check failed: No valid license found."
     */
    private static final String CHECK_FAILED_FORMAT = "{0} license check failed: {1}";
    /**
     * License dates are parsed as two-digit day, two-digit month and four-digit year separated by
     * hyphens.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Decoded through LicenseFile.decode and compared with the upper-cased expiration field to
     * mark a license without an expiration date.
     */
    private static final String encodedLiteral = "1js3qp8y";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in int arithmetic.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    protected String requiredVersionPrefix;
    protected String productName;
    protected LicenseProvider source;

    /**
     * Zero means no check has succeeded yet; it is set only at the end of a successful check.
     */
    private long lastCheckTime = 0;
    /**
     * File of the last license that passed; getLicenseField returns null until one has.
     */
    private LicenseFile validLicense = null;

    protected LicenseChecker(String productName, String defaultLicenseFile, String alternateLicenseFile,
                             String requiredVersionPrefix) {
        this.productName = productName;
        source = new LicenseFileSource(productName, defaultLicenseFile, alternateLicenseFile);
        this.requiredVersionPrefix = requiredVersionPrefix;
    }

    protected LicenseChecker(String productName, String requiredVersionPrefix, LicenseProvider source) {
        this.productName = productName;
        this.requiredVersionPrefix = requiredVersionPrefix;
        this.source = source;
    }

    /**
     * Returns a value of the custom license field.
     */
    protected String getLicenseField(String label) {
        if (validLicense != null) {
            return validLicense.getField(label);
        }
        return null;
    }

    /**
     * Synchronized so concurrent callers share lastCheckTime and validLicense consistently.
     * Example: after a success at time t, a call at t plus 23 hours returns at once, while a call
     * at t plus 24 hours checks again; a failed check leaves lastCheckTime untouched, so the next
     * call checks again.
     */
    public synchronized void checkLicense() {
        try {
            Date currentDate = new Date();
            long now = currentDate.getTime();
            if (lastCheckTime != 0 && now - lastCheckTime < MILLIS_PER_DAY) {
                // do not check once more than a day
                return;
            }
            // Every license is tried even after one passes, so when several pass, the last one is
            // kept.
            for (Iterator i = source.getLicenses().iterator(); i.hasNext();) {
                try {
                    License license = (License) i.next();
                    log(MessageFormat.format("Checking {0} license {1}:",
                            new Object[]{productName, license.getName()}));
                    LicenseFile licenseFile = license.getFile();
                    if (!licenseFile.isSignatureValid()) {
                        throw createFailure(productName, "Signature is not valid.");
                    }
                    verifyLicense(licenseFile, currentDate);
                    validLicense = license.getFile();
                } catch (RuntimeException e) {
                    logError(e);
                }
            }
            // Reached only after every license was tried; no accepted license means overall
            // failure.
            if (validLicense == null) {
                throw createFailure(productName, "No valid license found.");
            }
            log(MessageFormat.format("{0} license valid.", productName));
            lastCheckTime = now;
        } catch (RuntimeException e) {
            logError(e);
            throw e;
        } catch (Error e) {
            logError(e);
            throw e;
        }
    }

    /**
     * All fields are read and logged before any check, so rejected licenses still appear in the
     * log. Checks run in this order: product name, version prefix, binding, expiration, and the
     * first failure is thrown.
     */
    protected void verifyLicense(LicenseFile licenseFile, Date currentDate) {
        String product = licenseFile.getField("Product");
        String version = licenseFile.getField("Version");
        String to = licenseFile.getField("Licensed to");
        String type = licenseFile.getField("License type");
        // Throws when the expiration field is missing or unparseable, before anything is logged.
        Date expirationDate = parseExpirationDate(licenseFile);
        String info = licenseFile.getField("License info");
        String bindingName = licenseFile.getField("Product binding");
        String bindingInfo = licenseFile.getSecondaryField("Product binding info");
        long now = currentDate.getTime();
        // Zero is only a placeholder; it is compared only when expirationDate is non-null.
        long licenseExpiration = expirationDate != null ? expirationDate.getTime() : 0;
        Date generationDate = parseGenerationDate(licenseFile);
        log("-- Product name: " + product);
        log("-- Licensed version: " + version);
        log("-- Licensed to: " + to);
        log("-- License type: " + type);
        if (bindingName != null) {
            log("-- License bound to product: " + bindingName);
        }
        log("-- Generation date: " + formatDate(generationDate));
        log("-- Expiration date: " + (expirationDate != null ? formatDate(expirationDate) : LicenseFile.decode(encodedLiteral)));
        log("-- License info: " + info);
        log("-- Current date: " + formatDate(currentDate));
        // This hook runs after logging but before any check, so it is called for licenses that are
        // then rejected.
        onVerified();
        if (!productName.equals(product)) {
            throw createFailure(productName, "Wrong product name.");
        }
        // Plain prefix match; the message appends "x" to the required prefix to show the accepted
        // range.
        if (!version.startsWith(requiredVersionPrefix)) {
            throw createFailure(productName, "Wrong product version. Required: " + requiredVersionPrefix +
                    "x, found: " + version + '.');
        }
        // check product binding
        if (bindingName != null) {
            try {
                // The binding holds when the class named by the secondary field can be loaded in
                // this runtime.
                Class.forName(bindingInfo);
            } catch (ClassNotFoundException e) {
                throw createFailure(productName, "This license can only be used with " + bindingName);
            }
        }
        // A parsed date holds midnight at the start of that day, so the license fails from the
        // start of its expiration day, not after it.
        if (expirationDate != null && now >= licenseExpiration) {
            throw createFailure(productName, getExpiredMessage());
        }
    }

    protected void log(String message) {
        System.out.println(message);
    }

    protected void logWithStack(String message, Throwable exception) {
        System.out.println(message);
        // printStackTrace writes to System.err while the message goes to System.out.
        exception.printStackTrace();
    }

    protected String getExpiredMessage() {
        return "License has expired.";
    }

    protected void onVerified() {
    }

    private void logError(Throwable t) {
        // Falls back to System.out if an overridden log throws.
        try {
            log(t.getMessage());
        } catch (Exception e) {
            System.out.println(t.getMessage());
        }
        Throwable cause = t;
        // Clears the stack trace of the throwable and of each cause, so the exception rethrown by
        // checkLicense prints without frames.
        while (cause != null) {
            cause.setStackTrace(new StackTraceElement[0]);
            cause = cause.getCause();
        }
    }

    private String formatDate(Date date) {
        // Default-locale medium style, so logged dates can differ in form from the license fields.
        return SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Public and static so LicenseFileSource builds its failures with the same message format.
     */
    public static RuntimeException createFailure(String product, String reason) {
        String message = MessageFormat.format(CHECK_FAILED_FORMAT, new Object[]{product, reason});
        return new RuntimeException(message);
    }

    private Date parseGenerationDate(LicenseFile licenseFile) {
        String dateString = licenseFile.getField("Generation date");
        if (dateString == null) {
            throw createFailure(productName, "No generation date field found in the license file");
        }
        try {
            return DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            throw createFailure(productName, "Couldn't parse license generation date: " + dateString);
        }
    }

    private Date parseExpirationDate(LicenseFile licenseFile) {
        String dateString = licenseFile.getField("Expiration date");
        if (dateString == null) {
            throw createFailure(productName, "No expiration date field found in the license file");
        }
        // a matching marker value means the license has no expiration date
        if (dateString.toUpperCase().equals(LicenseFile.decode(encodedLiteral))) {
            return null;
        }
        try {
            return DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            throw createFailure(productName, "Couldn't parse license expiration date: " + dateString);
        }
    }

}
