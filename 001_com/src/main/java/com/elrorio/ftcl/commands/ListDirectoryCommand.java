/*
 * Console command that prints a long-form listing of a remote directory. It answers to three names
 * and returns the transfer object's listing text as its output.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command ls: list the remote directory in long form.
 */
public class ListDirectoryCommand extends Command {

    public ListDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"ls", "dir", "list"};
    }

    public String getArguments() {
        return "[remote-path]";
    }

    public String getDescription() {
        return "list the remote directory in long form";
    }

    public String execute(String[] args) throws Exception {
        // arg is called with null as its fallback, and whatever it yields is handed on unchanged
        // as the path to list.
        return transfer.getDirListingAsString(arg(args, 0, null));
    }
}
