/*
 * Console command that reports the session state: locally held settings when offline, or the
 * transfer object's status text when connected.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command status: show the state of the connection.
 */
public class StatusCommand extends Command {

    public StatusCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"status", "stat"};
    }

    public String getDescription() {
        return "show the state of the connection";
    }

    public String execute(String[] args) throws Exception {
        // When not connected, no server request is made. The line is built from the protocol, host
        // and port held locally.
        if (!transfer.isConnected()) {
            return "Not connected (" + transfer.getProtocol() + " " + transfer.getHost() + ":" + transfer.getPort() + ")";
        }
        return transfer.getStatus();
    }
}
