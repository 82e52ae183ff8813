/*
 * Disconnects the transfer and confirms that it did. Any words typed after the name are ignored.
 * This does the same as disconnect; only the name and the reply differ.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command close: close the connection to the server.
 */
public class CloseConnectionCommand extends Command {

    public CloseConnectionCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"close"};
    }

    public String getDescription() {
        return "close the connection to the server";
    }

    public String execute(String[] args) throws Exception {
        transfer.disconnect();
        return "Connection closed";
    }
}
