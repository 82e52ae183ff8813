/*
 * Appends a local file to a remote file by calling upload() with its append flag set to true. When
 * no remote name is given, the last part of the local path is used.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command append: append a local file to a remote file.
 */
public class AppendFileCommand extends Command {

    public AppendFileCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"append"};
    }

    public String getArguments() {
        return "<local-file> [remote-file]";
    }

    public String getDescription() {
        return "append a local file to a remote file";
    }

    public String execute(String[] args) throws Exception {
        String local = arg(args, 0);
        // For example, "append logs/today.txt" appends to the remote file "today.txt".
        String remote = arg(args, 1, new File(local).getName());
        transfer.upload(local, remote, true);
        return "Appended " + local + " to " + remote;
    }
}
