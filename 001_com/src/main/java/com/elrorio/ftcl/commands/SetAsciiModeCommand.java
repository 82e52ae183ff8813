/*
 * Console command that switches the transfer object to text transfers.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command ascii: transfer files as text.
 */
public class SetAsciiModeCommand extends Command {

    public SetAsciiModeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"ascii"};
    }

    public String getDescription() {
        return "transfer files as text";
    }

    public String execute(String[] args) throws Exception {
        transfer.setAscii();
        // Any arguments are ignored, and the reply is fixed text rather than read back.
        return "Transfer type ascii";
    }
}
