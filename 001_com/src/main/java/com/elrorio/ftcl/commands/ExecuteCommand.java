/*
 * Sends the typed words to the server unchanged through issueCommand() and returns the server's
 * reply as the output.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command quote: send a command to the server as it is.
 */
public class ExecuteCommand extends Command {

    public ExecuteCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"quote", "literal"};
    }

    public String getArguments() {
        return "<command line>";
    }

    public String getDescription() {
        return "send a command to the server as it is";
    }

    public String execute(String[] args) throws Exception {
        // Called only to raise the usage error when no words follow the name; its value is unused.
        arg(args, 0);
        // split() has already dropped the spacing and the quotes, so quote SITE  "a b" sends "SITE
        // a b".
        return transfer.issueCommand(String.join(" ", args));
    }
}
