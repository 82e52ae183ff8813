/*
 * Console command that prints only the entry names of a remote directory. It answers to two names
 * and returns the transfer object's name listing as its output.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command nlst: list the names in the remote directory.
 */
public class ListNamesCommand extends Command {

    public ListNamesCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"nlst", "nlist"};
    }

    public String getArguments() {
        return "[remote-path]";
    }

    public String getDescription() {
        return "list the names in the remote directory";
    }

    public String execute(String[] args) throws Exception {
        // The optional path goes through arg with a null fallback and is passed on unchanged; no
        // text is added to the listing.
        return transfer.getNameListing(arg(args, 0, null));
    }
}
