/*
 * Adapts the FTP console's command-line parsing to SFTP. The constructor fixes the protocol to
 * SFTP, option() takes -key or -i and rejects the FTP-only -active and -ftps before passing every
 * other option to the parent, and createTransfer() lets the parent build the transfer and then
 * attaches the key file. Without a user name, the local account name from the user.name property
 * logs in.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.Protocol;
import com.elrorio.filetransfer.SftpTransfer;

import java.io.File;

/**
 * The command line of the SFTP console:
 * <pre>ConsoleSftpClient [-port N] [-key private-key-file] [user@]host[:port] [password]</pre>
 * Without a user name the local user name is used.
 */
public class CommandLineArgsSftp extends CommandLineArgs {

    private File keyFile;

    public CommandLineArgsSftp(String[] args) throws ClientException {
        super(args, Protocol.SFTP);
    }

    protected int option(String[] args, int i) throws ClientException {
        if ("-key".equals(args[i]) || "-i".equals(args[i])) {
            if (i + 1 >= args.length) {
                throw new ClientException("Missing key file\n" + usage());
            }
            keyFile = new File(args[i + 1]);
            return i + 1;
        }
        // This check must run before super.option(), which would accept these words and set
        // passive mode or FTPS.
        if ("-active".equals(args[i]) || "-ftps".equals(args[i])) {
            throw new ClientException("Unknown option: " + args[i] + "\n" + usage());
        }
        return super.option(args, i);
    }

    protected String usage() {
        return "usage: ConsoleSftpClient [-port N] [-key private-key-file] [user@]host[:port] [password]";
    }

    protected String defaultUser() {
        return System.getProperty("user.name");
    }

    public FileTransfer createTransfer() throws ClientException {
        // The parent builds the transfer with Protocol.SFTP, and the cast relies on that. keyFile
        // is still null when no -key was given.
        FileTransfer transfer = super.createTransfer();
        ((SftpTransfer) transfer).setKeyFile(keyFile);
        return transfer;
    }
}
