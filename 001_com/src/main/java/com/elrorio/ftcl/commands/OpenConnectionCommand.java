/*
 * Console command that opens the session, optionally first pointing the transfer object at a new
 * host and port. Its reply reads host and port back from the transfer object.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command open: connect to the server (or to another host).
 */
public class OpenConnectionCommand extends Command {

    public OpenConnectionCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"open", "connect"};
    }

    public String getArguments() {
        return "[host [port]]";
    }

    public String getDescription() {
        return "connect to the server (or to another host)";
    }

    public String execute(String[] args) throws Exception {
        if (args.length > 0) {
            // Port 0 is what is passed when only a host is given.
            int port = 0;
            if (args.length > 1) {
                try {
                    // Text that is not a number, as in "open host ftp", becomes a ClientException
                    // that names the bad text instead of a NumberFormatException.
                    port = Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                    throw new ClientException("Not a port number: " + args[1]);
                }
            }
            transfer.setHost(args[0], port);
        }
        // connect runs even with no arguments, and then uses the host already set on the transfer
        // object.
        transfer.connect();
        return "Connected to " + transfer.getHost() + ":" + transfer.getPort();
    }
}
