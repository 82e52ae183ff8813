/*
 * Holds one remote directory entry as values fixed by the constructor and read back through
 * getters. Nothing here parses a listing or checks the arguments it is given.
 */
package com.elrorio.inet.ftp;

import java.util.Date;

/**
 * One entry of a remote directory listing.
 */
public class FtpFile {
    private final String filename;
    private final long filesize;
    private final boolean directory;
    private final boolean link;
    private final Date date;

    public FtpFile(String filename, long filesize, boolean directory, boolean link, Date date) {
        this.filename = filename;
        this.filesize = filesize;
        this.directory = directory;
        this.link = link;
        this.date = date;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isLink() {
        return link;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Only the name is printed, so a list or log showing these entries shows bare file names
     * without their size, type or date.
     */
    @Override
    public String toString() {
        return filename;
    }
}
