/*
 * Console command that closes the session if one is open and then ends the process.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command quit: close the connection and leave.
 */
public class QuitCommand extends Command {

    public QuitCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"quit", "bye", "exit"};
    }

    public String getDescription() {
        return "close the connection and leave";
    }

    public String execute(String[] args) throws Exception {
        // A failed disconnect is swallowed, so a broken connection cannot stop the quit.
        if (transfer.isConnected()) {
            try {
                transfer.disconnect();
            } catch (Exception e) {
                // leaving anyway
            }
        }
        // The farewell is printed directly because System.exit ends the process before any
        // returned text could be shown.
        System.out.println("Goodbye");
        System.exit(0);
        // This return is reached only if System.exit does not end the process.
        return null;
    }
}
