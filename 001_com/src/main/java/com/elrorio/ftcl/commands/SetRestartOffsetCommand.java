/*
 * Console command that sets the byte offset at which the next transfer starts, after checking that
 * it is a non-negative whole number.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command restart: start the next get or put at this byte.
 */
public class SetRestartOffsetCommand extends Command {

    public SetRestartOffsetCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"restart", "rest"};
    }

    public String getArguments() {
        return "<offset>";
    }

    public String getDescription() {
        return "start the next get or put at this byte";
    }

    public String execute(String[] args) throws Exception {
        long offset;
        try {
            // Text that is not a number and numbers beyond the long range both raise
            // NumberFormatException and get the same message.
            offset = Long.parseLong(arg(args, 0));
        } catch (NumberFormatException e) {
            throw new ClientException("Not a byte offset: " + args[0]);
        }
        // Zero is accepted. Negative values such as -5 parse but are rejected here with the same
        // message.
        if (offset < 0) {
            throw new ClientException("Not a byte offset: " + args[0]);
        }
        transfer.setRestartOffset(offset);
        return "Next transfer starts at byte " + offset;
    }
}
