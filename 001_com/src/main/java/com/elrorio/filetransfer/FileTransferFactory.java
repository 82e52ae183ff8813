package com.elrorio.filetransfer;

/**
 * Makes the FileTransfer for a protocol.
 */
public class FileTransferFactory {

    /** port 0 or less uses the protocol's default port. */
    public FileTransfer transferFor(Protocol protocol, String host, int port, String username, String password) {
        if (protocol == Protocol.SFTP) {
            return new SftpTransfer(host, port, username, password);
        }
        if (protocol == Protocol.FTPS) {
            return new FtpsTransfer(host, port, username, password);
        }
        return new FtpTransfer(host, port, username, password);
    }
}
