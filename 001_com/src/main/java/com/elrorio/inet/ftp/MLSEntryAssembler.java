/*
 * Converts MLSEntry objects to and from a single text line of facts, each written as key=value
 * followed by ';', then a space and the pathname. storeEntry writes the standard facts in a fixed
 * order and then any additional facts, using helpers that format dates in UTC and permissions as
 * flag letters. restoreEntry cuts the line at its first space and maps each fact back to the
 * entry's setters by case-insensitive key, keeping keys it does not recognise as additional facts.
 * The fact keys, date patterns and error messages are static constants set once by the static
 * initializer, and every method reads them.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.RuntimeFlags;
import com.elrorio.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class MLSEntryAssembler {

    /**
     * Fact keys are compared with equalsIgnoreCase when parsing, so a key written in any case maps
     * to the same field.
     */
    private static final String sizeKey;
    private static final String modifyKey;
    private static final String createKey;
    private static final String typeKey;
    private static final String uniqueIdKey;
    private static final String permissionsKey;
    private static final String languageKey;
    private static final String mediaTypeKey;
    private static final String charsetKey;

    /**
     * Each permission flag is one lowercase letter; formatPermissions writes them in the order
     * declared here and parsePermissions accepts them in any order.
     */
    private static final char FILE_APPENDING_FLAG = 'a';
    private static final char FILE_CREATION_FLAG = 'c';
    private static final char DELETION_FLAG = 'd';
    private static final char DIRECTORY_ENTERING_FLAG = 'e';
    private static final char RENAMING_FLAG = 'f';
    private static final char LISTING_FLAG = 'l';
    private static final char DIRECTORY_CREATION_FLAG = 'm';
    private static final char DIRECTORY_PURGING_FLAG = 'p';
    private static final char FILE_READING_FLAG = 'r';
    private static final char FILE_WRITING_FLAG = 'w';

    /**
     * Only the first occurrence of FACT_SEPARATOR in a line counts, so a pathname may itself
     * contain spaces.
     */
    private static final char FACT_SEPARATOR = ' ';
    private static final char FACT_TERMINATOR = ';';
    private static final char EQUALS_SIGN = '=';

    private static final String EMPTY = "";

    /**
     * formatDate picks between these two patterns by whether the time has a sub-second part, and
     * parseDate tries both.
     */
    private static final String secondsDateFormat;
    private static final String millisDateFormat;

    /**
     * Slot 0 is the message for a malformed fact, date or type, and slot 1 is the message for a
     * line without a separator.
     */
    private static final String[] MESSAGES = new String[2];

    /**
     * Builds the facts in a fixed order: size, modify, create, type, unique id, permissions,
     * language, media type, charset, then additional facts, then the separator and the pathname,
     * which is written even if no fact is set.
     */
    public String storeEntry(final MLSEntry entry) {
        RuntimeFlags.checkNotNull(entry);
        StringBuffer buffer = new StringBuffer();

        // A null field is left out entirely rather than written with an empty value.
        if (entry.getSize() != null) {
            appendFact(sizeKey, entry.getSize().toString(), buffer);
        }

        if (entry.getLastModificationDate() != null) {
            appendFact(modifyKey, formatDate(entry.getLastModificationDate()), buffer);
        }

        if (entry.getCreationDate() != null) {
            appendFact(createKey, formatDate(entry.getCreationDate()), buffer);
        }

        // A type with a non-empty OS name is written as "osName=name", for example OS "unix" and
        // name "slink" give "unix=slink"; parseType splits that back at its '='.
        if (entry.getType() != null) {
            MLSEntry.Type type = entry.getType();
            appendFact(typeKey, new StringBuilder()
                .append(type.getOsName().length() > 0 ? type.getOsName() + '=' : EMPTY)
                .append(type.getName())
                .toString(), buffer);
        }

        if (entry.getUniqueId() != null) {
            appendFact(uniqueIdKey, entry.getUniqueId(), buffer);
        }

        if (entry.getPermissions() != null) {
            MLSEntry.Permissions permissions = entry.getPermissions();
            appendFact(permissionsKey, formatPermissions(permissions), buffer);
        }

        if (entry.getLanguage() != null) {
            appendFact(languageKey, entry.getLanguage(), buffer);
        }

        if (entry.getMediaType() != null) {
            appendFact(mediaTypeKey, entry.getMediaType(), buffer);
        }

        if (entry.getCharset() != null) {
            appendFact(charsetKey, entry.getCharset(), buffer);
        }

        // Additional facts come after the standard ones, so when the line is restored a duplicate
        // key is applied after the standard fact of the same name.
        appendFacts(entry.getAdditionalFacts(), buffer);
        // The single separator marks where the facts end; restoreEntry relies on it being the
        // first space in the line.
        buffer.append(FACT_SEPARATOR);
        buffer.append(entry.getPathname());

        return buffer.toString();
    }

    /**
     * Every fact, the last one included, ends with FACT_TERMINATOR.
     */
    private void appendFact(final String key, final String value, final StringBuffer buffer) {
        buffer.append(key)
            .append(EQUALS_SIGN)
            .append(value)
            .append(FACT_TERMINATOR);
    }

    /**
     * Keys are written in the map's own iteration order, and both keys and values are cast to
     * String.
     */
    private void appendFacts(final Map facts, final StringBuffer buffer) {
        for (Iterator iterator = facts.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            String value = (String) facts.get(key);
            // A null value drops the whole fact, so the key does not appear in the output.
            if (value != null) {
                appendFact(key, value, buffer);
            }
        }
    }

    /**
     * Reverses storeEntry: the text before the first space holds the facts, and everything after
     * it becomes the pathname unchanged.
     */
    public MLSEntry restoreEntry(final String entryString) {
        RuntimeFlags.checkNotNull(entryString);

        // For "x=1; a b.txt" the first space is at index 4, giving the facts "x=1;" and the
        // pathname "a b.txt".
        int separatorIndex = entryString.indexOf(FACT_SEPARATOR);
        RuntimeFlags.requireAbove(separatorIndex, 0L, MESSAGES[1]);
        String facts = entryString.substring(0, separatorIndex);
        String pathname = entryString.substring(separatorIndex + 1);

        MLSEntry entry = new MLSEntry(pathname);
        // Each element returned is expected to hold one key=value pair; the key and value are cut
        // at the first '=' below.
        String[] keyValues = StringUtil.split(facts, EMPTY, false);
        for (int i = 0; i < keyValues.length; i++) {
            String keyValue = keyValues[i];
            int equalityIndex = keyValue.indexOf(EQUALS_SIGN);
            // A fact without '=' is rejected with MESSAGES[0]; an index of 0 is still accepted and
            // gives an empty key.
            RuntimeFlags.requireAtLeast(equalityIndex, 0L, MESSAGES[0]);
            String key = keyValue.substring(0, equalityIndex);
            // The value keeps every character after the first '=', so a type value such as
            // "unix=slink" reaches parseType intact.
            String value = keyValue.substring(equalityIndex + 1);

            if (sizeKey.equalsIgnoreCase(key)) {
                entry.setSize(new Long(value));

            } else if (modifyKey.equalsIgnoreCase(key)) {
                entry.setLastModificationDate(parseDate(value));

            } else if (createKey.equalsIgnoreCase(key)) {
                entry.setCreationDate(parseDate(value));

            } else if (typeKey.equalsIgnoreCase(key)) {
                entry.setType(parseType(value));

            } else if (uniqueIdKey.equalsIgnoreCase(key)) {
                entry.setUniqueId(value);

            } else if (permissionsKey.equalsIgnoreCase(key)) {
                entry.setPermissions(parsePermissions(value.toLowerCase())); // guarantee case-insensitive symbols

            } else if (languageKey.equalsIgnoreCase(key)) {
                entry.setLanguage(value);

            } else if (mediaTypeKey.equalsIgnoreCase(key)) {
                entry.setMediaType(value);

            } else if (charsetKey.equalsIgnoreCase(key)) {
                entry.setCharset(value);

            } else {
                entry.setAdditionalFact(key, value);
            }
        }

        return entry;
    }

    /**
     * For example a time of 1500 ms has a remainder of 500 and uses the millisecond pattern, while
     * 2000 ms uses the seconds pattern.
     */
    private String formatDate(final Date date) {
        String dateFormat = date.getTime() % 1000 == 0 ? secondsDateFormat : millisDateFormat;
        return utcDateFormat(dateFormat).format(date);
    }

    /**
     * The millisecond pattern is tried first, and the seconds pattern only if that fails; if both
     * fail the ParseException becomes an IllegalArgumentException.
     */
    private Date parseDate(final String dateString) {
        try {
            return utcDateFormat(millisDateFormat).parse(dateString);
        } catch (ParseException e) {
            try {
                return utcDateFormat(secondsDateFormat).parse(dateString);
            } catch (ParseException e1) {
                throw new IllegalArgumentException(MESSAGES[0]);
            }
        }
    }

    // MLSD time values are always in UTC, whatever the host's zone
    private static SimpleDateFormat utcDateFormat(final String pattern) {
        // A new formatter is made on each call, so no formatter state is shared between calls or
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The four standard type names match case-insensitively; any other value must have the form
     * osName=name.
     */
    private MLSEntry.Type parseType(final String typeString) {
        if (MLSEntry.Type.FILE.getName().equalsIgnoreCase(typeString)) {
            return MLSEntry.Type.FILE;
        } else if (MLSEntry.Type.CURRENT_DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return MLSEntry.Type.CURRENT_DIRECTORY;
        } else if (MLSEntry.Type.PARENT_DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return MLSEntry.Type.PARENT_DIRECTORY;
        } else if (MLSEntry.Type.DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return MLSEntry.Type.DIRECTORY;
        }

        // A non-standard type without '=' is rejected with MESSAGES[0].
        int equalsIndex = typeString.indexOf(EQUALS_SIGN);
        RuntimeFlags.requireAtLeast(equalsIndex, 0L, MESSAGES[0]);

        String osName = typeString.substring(0, equalsIndex);
        String name = typeString.substring(equalsIndex + 1);

        return new MLSEntry.Type(osName, name);
    }

    /**
     * For example, listing, reading and writing allowed gives "lrw"; no allowed permission gives
     * an empty string.
     */
    private String formatPermissions(final MLSEntry.Permissions permissions) {
        StringBuffer buffer = new StringBuffer();

        if (permissions.isFileAppendingAllowed()) {
            buffer.append(FILE_APPENDING_FLAG);
        }
        if (permissions.isFileCreationAllowed()) {
            buffer.append(FILE_CREATION_FLAG);
        }
        if (permissions.isDeletionAllowed()) {
            buffer.append(DELETION_FLAG);
        }
        if (permissions.isDirectoryEnteringAllowed()) {
            buffer.append(DIRECTORY_ENTERING_FLAG);
        }
        if (permissions.isRenamingAllowed()) {
            buffer.append(RENAMING_FLAG);
        }
        if (permissions.isListingAllowed()) {
            buffer.append(LISTING_FLAG);
        }
        if (permissions.isDirectoryCreationAllowed()) {
            buffer.append(DIRECTORY_CREATION_FLAG);
        }
        if (permissions.isDirectoryPurgingAllowed()) {
            buffer.append(DIRECTORY_PURGING_FLAG);
        }
        if (permissions.isFileReadingAllowed()) {
            buffer.append(FILE_READING_FLAG);
        }
        if (permissions.isFileWritingAllowed()) {
            buffer.append(FILE_WRITING_FLAG);
        }

        return buffer.toString();
    }

    /**
     * Receives a lowercased string from restoreEntry; a repeated letter just sets the same flag
     * again.
     */
    private MLSEntry.Permissions parsePermissions(final String permissionsString) {
        MLSEntry.Permissions permissions = new MLSEntry.Permissions();
        int length = permissionsString.length();
        for (int i = 0; i < length; i++) {
            // Characters that match no flag are ignored and do not cause an error.
            char flag = permissionsString.charAt(i);
            if (FILE_APPENDING_FLAG == flag) {
                permissions.setFileAppendingAllowed(true);
            } else if (FILE_CREATION_FLAG == flag) {
                permissions.setFileCreationAllowed(true);
            } else if (DELETION_FLAG == flag) {
                permissions.setDeletionAllowed(true);
            } else if (DIRECTORY_ENTERING_FLAG == flag) {
                permissions.setDirectoryEnteringAllowed(true);
            } else if (RENAMING_FLAG == flag) {
                permissions.setRenamingAllowed(true);
            } else if (LISTING_FLAG == flag) {
                permissions.setListingAllowed(true);
            } else if (DIRECTORY_CREATION_FLAG == flag) {
                permissions.setDirectoryCreationAllowed(true);
            } else if (DIRECTORY_PURGING_FLAG == flag) {
                permissions.setDirectoryPurgingAllowed(true);
            } else if (FILE_READING_FLAG == flag) {
                permissions.setFileReadingAllowed(true);
            } else if (FILE_WRITING_FLAG == flag) {
                permissions.setFileWritingAllowed(true);
            }
        }
        return permissions;
    }

    // per-position mask used to decode the encoded constants below
    private static int decodeMask(final int index) {
        // The mask depends only on the index modulo 5, so the sequence repeats every five
        // characters; for example index 7 gives 7 % 5 = 2 and a mask of 52.
        switch (index % 5) {
            case 0:
                return 32;
            case 1:
                return 32;
            case 2:
                return 52;
            case 3:
                return 26;
            default:
                return 86;
        }
    }

    static {
        // Each constant is built the same way: every character is XORed with the mask for its
        // position, and the result is interned. The final fields must all be assigned here, before
        // any method of the class runs.
        char[] data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        uniqueIdKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        mediaTypeKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        sizeKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        permissionsKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        modifyKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        charsetKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        createKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        languageKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        typeKey = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        millisDateFormat = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        secondsDateFormat = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        // MESSAGES[0] is filled in after the keys and date patterns, and restoreEntry, parseDate
        // and parseType use it for malformed input.
        MESSAGES[(0)] = new String(data).intern();

        data = "".toCharArray();
        for (int i = 0; (data.length) > i; i++) {
            data[i] = (char) (data[i] ^ decodeMask(i));
        }
        // MESSAGES[1] is used only by restoreEntry, when the separator check fails.
        MESSAGES[(1)] = new String(data).intern();

    }

}
