/*
 * Console command, with three names, that switches the transfer object to transfers of unchanged
 * bytes.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command binary: transfer files as they are.
 */
public class SetBinaryModeCommand extends Command {

    public SetBinaryModeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"binary", "bin", "image"};
    }

    public String getDescription() {
        return "transfer files as they are";
    }

    public String execute(String[] args) throws Exception {
        transfer.setBinary();
        // Any arguments are ignored, and the reply is fixed text rather than read back from the
        // transfer object.
        return "Transfer type binary";
    }
}
