/*
 * Console command that shows the transfer type, or sets it from a word and then shows it.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command type: show or set the transfer type.
 */
public class SetTransferTypeCommand extends Command {

    public SetTransferTypeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"type"};
    }

    public String getArguments() {
        return "[ascii|binary]";
    }

    public String getDescription() {
        return "show or set the transfer type";
    }

    public String execute(String[] args) throws Exception {
        // With no argument only the current type is reported, and nothing changes.
        if (args.length == 0) {
            return "Transfer type " + (transfer.isAscii() ? "ascii" : "binary");
        }
        // Besides the full words, the one-letter codes "a" and "i" and the word "image" are
        // accepted, in any case.
        if ("ascii".equalsIgnoreCase(args[0]) || "a".equalsIgnoreCase(args[0])) {
            transfer.setAscii();
        } else if ("binary".equalsIgnoreCase(args[0]) || "i".equalsIgnoreCase(args[0]) || "image".equalsIgnoreCase(args[0])) {
            transfer.setBinary();
        } else {
            // An unknown word leaves the type as it was and fails with the usage text.
            throw new ClientException("usage: " + getUsage());
        }
        // The reply reads the type back from the transfer object, so it shows what was really set.
        return "Transfer type " + (transfer.isAscii() ? "ascii" : "binary");
    }
}
