/*
 * Console command that creates one remote directory through the transfer object and confirms it
 * with the name as typed.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command mkdir: create a remote directory.
 */
public class MakeDirectoryCommand extends Command {

    public MakeDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"mkdir"};
    }

    public String getArguments() {
        return "<remote-dir>";
    }

    public String getDescription() {
        return "create a remote directory";
    }

    public String execute(String[] args) throws Exception {
        transfer.makeDir(arg(args, 0));
        // The reply echoes the first argument exactly as typed, not a path reported by the server.
        return "Created " + args[0];
    }
}
