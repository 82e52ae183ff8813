/*
 * Console command that shows, toggles or sets passive mode on the transfer object and reports the
 * resulting state.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command passive: show, toggle or set passive mode.
 */
public class PassiveModeCommand extends Command {

    public PassiveModeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"passive", "pasv"};
    }

    public String getArguments() {
        return "[on|off]";
    }

    public String getDescription() {
        return "show, toggle or set passive mode";
    }

    public String execute(String[] args) throws Exception {
        // With no argument the current setting flips. Otherwise only "on" or "true", in any case,
        // select passive, so every other word reads as off at first.
        boolean passive = args.length == 0 ? !transfer.getPassive() : "on".equalsIgnoreCase(args[0]) || "true".equalsIgnoreCase(args[0]);
        // That off reading stands only for "off" or "false". Any other word, such as "yes", fails
        // with the usage text before the setting changes.
        if (args.length > 0 && !passive && !"off".equalsIgnoreCase(args[0]) && !"false".equalsIgnoreCase(args[0])) {
            throw new ClientException("usage: " + getUsage());
        }
        transfer.setPassive(passive);
        // The reply is read back from the transfer object, not taken from the local flag.
        return "Passive mode " + (transfer.getPassive() ? "on" : "off");
    }
}
