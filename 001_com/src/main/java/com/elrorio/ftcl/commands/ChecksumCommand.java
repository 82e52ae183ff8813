/*
 * Compares the MD5 of a local file with that of a remote file through checksum() and reports only
 * whether the two match. When no remote name is given, the last part of the local path is used.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command checksum: compare the MD5 of a local and a remote file.
 */
public class ChecksumCommand extends Command {

    public ChecksumCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"checksum", "md5"};
    }

    public String getArguments() {
        return "<local-file> [remote-file]";
    }

    public String getDescription() {
        return "compare the MD5 of a local and a remote file";
    }

    public String execute(String[] args) throws Exception {
        String local = arg(args, 0);
        // With only "dist/app.jar" typed, the remote file compared is "app.jar".
        String remote = arg(args, 1, new File(local).getName());
        return transfer.checksum(new File(local), remote) ? "Checksums match" : "Checksums differ";
    }
}
