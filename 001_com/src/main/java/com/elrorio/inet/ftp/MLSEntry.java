/*
 * Holds the facts of one MLSD/MLST entry: the pathname, fixed at construction, and every other
 * fact, filled in afterwards through setters and left null until set. Known facts get typed
 * fields, and the nested Type and Permissions classes model the type and perm facts. Any other
 * fact goes into an ordered map of name to value. Nothing here parses or validates facts; whatever
 * fills an entry decides what each one holds.
 */
package com.elrorio.inet.ftp;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a machine-readable listing (MLSD/MLST, RFC 3659): the pathname and its facts.
 */
public class MLSEntry {
    private final String pathname;
    /**
     * A boxed Long, so null can mean no size fact was set, which is distinct from a size of 0; the
     * other object fields use null the same way.
     */
    private Long size;
    private Date lastModificationDate;
    private Date creationDate;
    private Type type;
    private String uniqueId;
    private Permissions permissions;
    private String language;
    private String mediaType;
    private String charset;
    /**
     * LinkedHashMap keeps facts in the order they were first stored, so iteration returns them in
     * that order. The map is raw and holds Strings only because setAdditionalFact puts Strings in
     * it.
     */
    private final Map additionalFacts = new LinkedHashMap();

    public MLSEntry(String pathname) {
        this.pathname = pathname;
    }

    public String getPathname() {
        return pathname;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Date getLastModificationDate() {
        return lastModificationDate;
    }

    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /** Facts without a field of their own, by fact name. */
    public Map getAdditionalFacts() {
        // Returns the field itself, so any change the caller makes to the map shows up in this
        // entry.
        return additionalFacts;
    }

    /**
     * A key already present gets its value replaced but keeps its original place in the iteration
     * order.
     */
    public void setAdditionalFact(String key, String value) {
        additionalFacts.put(key, value);
    }

    /**
     * The "type" fact: one of the RFC 3659 types, or an OS-specific type written as os=name.
     */
    public static class Type {
        /**
         * Standard types carry an empty osName, while an OS-specific type written as os=name keeps
         * the os part and the name part in separate fields.
         */
        public static final Type FILE = new Type("", "file");
        public static final Type CURRENT_DIRECTORY = new Type("", "cdir");
        public static final Type PARENT_DIRECTORY = new Type("", "pdir");
        public static final Type DIRECTORY = new Type("", "dir");

        private final String osName;
        private final String name;

        /**
         * Type does not override equals, so two Types compare equal only when they are the same
         * object. A new Type("", "dir") is not the DIRECTORY constant, so code matching standard
         * types has to reuse the constants.
         */
        public Type(String osName, String name) {
            this.osName = osName;
            this.name = name;
        }

        public String getOsName() {
            return osName;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The "perm" fact: which operations the server allows on the entry.
     */
    public static class Permissions {
        /**
         * Every flag starts false, so a Permissions object reports an operation as allowed only
         * after its setter has been called with true. A null permissions field on the entry
         * instead means no perm fact was set.
         */
        private boolean fileAppendingAllowed;
        private boolean fileCreationAllowed;
        private boolean deletionAllowed;
        private boolean directoryEnteringAllowed;
        private boolean renamingAllowed;
        private boolean listingAllowed;
        private boolean directoryCreationAllowed;
        private boolean directoryPurgingAllowed;
        private boolean fileReadingAllowed;
        private boolean fileWritingAllowed;

        public boolean isFileAppendingAllowed() {
            return fileAppendingAllowed;
        }

        public void setFileAppendingAllowed(boolean allowed) {
            this.fileAppendingAllowed = allowed;
        }

        public boolean isFileCreationAllowed() {
            return fileCreationAllowed;
        }

        public void setFileCreationAllowed(boolean allowed) {
            this.fileCreationAllowed = allowed;
        }

        public boolean isDeletionAllowed() {
            return deletionAllowed;
        }

        public void setDeletionAllowed(boolean allowed) {
            this.deletionAllowed = allowed;
        }

        public boolean isDirectoryEnteringAllowed() {
            return directoryEnteringAllowed;
        }

        public void setDirectoryEnteringAllowed(boolean allowed) {
            this.directoryEnteringAllowed = allowed;
        }

        public boolean isRenamingAllowed() {
            return renamingAllowed;
        }

        public void setRenamingAllowed(boolean allowed) {
            this.renamingAllowed = allowed;
        }

        public boolean isListingAllowed() {
            return listingAllowed;
        }

        public void setListingAllowed(boolean allowed) {
            this.listingAllowed = allowed;
        }

        public boolean isDirectoryCreationAllowed() {
            return directoryCreationAllowed;
        }

        public void setDirectoryCreationAllowed(boolean allowed) {
            this.directoryCreationAllowed = allowed;
        }

        public boolean isDirectoryPurgingAllowed() {
            return directoryPurgingAllowed;
        }

        public void setDirectoryPurgingAllowed(boolean allowed) {
            this.directoryPurgingAllowed = allowed;
        }

        public boolean isFileReadingAllowed() {
            return fileReadingAllowed;
        }

        public void setFileReadingAllowed(boolean allowed) {
            this.fileReadingAllowed = allowed;
        }

        public boolean isFileWritingAllowed() {
            return fileWritingAllowed;
        }

        public void setFileWritingAllowed(boolean allowed) {
            this.fileWritingAllowed = allowed;
        }
    }
}
