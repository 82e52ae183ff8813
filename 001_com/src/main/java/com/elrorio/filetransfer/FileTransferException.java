package com.elrorio.filetransfer;

/**
 * Thrown when a file transfer operation fails, whatever the protocol.
 */
public class FileTransferException extends Exception {

    public FileTransferException(String message) {
        super(message);
    }

    public FileTransferException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
