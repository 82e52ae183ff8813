/*
 * Console command that sends its arguments to the server as a SITE command and returns the
 * server's answer.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command site: send a SITE command to the server.
 */
public class SiteCommand extends Command {

    public SiteCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"site"};
    }

    public String getArguments() {
        return "<arguments>";
    }

    public String getDescription() {
        return "send a SITE command to the server";
    }

    public String execute(String[] args) throws Exception {
        // The value from arg is not used here.
        arg(args, 0);
        // All arguments are joined again with single spaces, so the server receives them as one
        // line.
        return transfer.site(String.join(" ", args));
    }
}
