/*
 * Lists the usage and description of each registered command in the order of registration. With an
 * argument, it shows only the command that has that name or alias.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command help: list the commands, or show how to use one.
 */
public class HelpCommand extends Command {

    public HelpCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"help", "?"};
    }

    public String getArguments() {
        return "[command]";
    }

    public String getDescription() {
        return "list the commands, or show how to use one";
    }

    public String execute(String[] args) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Command c : session.getCommands()) {
            // The argument is lower-cased before comparing with the names, and aliases count, so
            // "help RM" shows the delete line. Any words after the first are ignored.
            if (args.length > 0 && !java.util.Arrays.asList(c.getNames()).contains(args[0].toLowerCase())) {
                continue;
            }
            // The usage is padded to 40 columns; a longer usage just pushes the description right.
            sb.append(String.format("%-40s %s%n", c.getUsage(), c.getDescription()));
        }
        // The builder is empty here when the argument matched no command's name.
        if (sb.length() == 0) {
            throw new ClientException("Unknown command: " + args[0]);
        }
        return sb.toString();
    }
}
