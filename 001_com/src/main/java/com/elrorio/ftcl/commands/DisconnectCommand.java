/*
 * Disconnects the transfer and replies "Disconnected". Any words typed after the name are ignored.
 * This does the same as close, under a different name and with a different reply.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command disconnect: close the connection to the server.
 */
public class DisconnectCommand extends Command {

    public DisconnectCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"disconnect"};
    }

    public String getDescription() {
        return "close the connection to the server";
    }

    public String execute(String[] args) throws Exception {
        transfer.disconnect();
        return "Disconnected";
    }
}
