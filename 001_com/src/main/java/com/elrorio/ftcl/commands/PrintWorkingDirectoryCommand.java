/*
 * Console command that prints the remote working directory as the transfer object reports it.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command pwd: show the remote directory.
 */
public class PrintWorkingDirectoryCommand extends Command {

    public PrintWorkingDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"pwd"};
    }

    public String getDescription() {
        return "show the remote directory";
    }

    public String execute(String[] args) throws Exception {
        // Any arguments are ignored, and the directory text is returned without a prefix.
        return transfer.getDir();
    }
}
