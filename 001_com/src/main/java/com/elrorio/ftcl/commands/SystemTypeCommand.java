/*
 * Console command that prints the server's system type as the transfer object reports it.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command system: show the server's system type.
 */
public class SystemTypeCommand extends Command {

    public SystemTypeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"system", "syst"};
    }

    public String getDescription() {
        return "show the server's system type";
    }

    public String execute(String[] args) throws Exception {
        // Any arguments are ignored, and the answer is returned without a prefix.
        return transfer.getSystemType();
    }
}
