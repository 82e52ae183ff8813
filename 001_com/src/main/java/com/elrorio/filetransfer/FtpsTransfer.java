package com.elrorio.filetransfer;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.IOException;

/**
 * FileTransfer over FTP secured with explicit TLS (AUTH TLS): control and data channels are
 * encrypted.
 */
public class FtpsTransfer extends FtpTransfer {

    public FtpsTransfer(String host, int port, String username, String password) {
        super(host, port, username, password);
    }

    public Protocol getProtocol() {
        return Protocol.FTPS;
    }

    protected FTPClient createClient() {
        return new FTPSClient(false);
    }

    protected void afterLogin(FTPClient c) throws IOException {
        FTPSClient s = (FTPSClient) c;
        s.execPBSZ(0);
        s.execPROT("P");
    }
}
