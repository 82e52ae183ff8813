/*
 * Sets the mode of a remote file through chmod(). It takes the mode first and the file second, and
 * passes the mode text on without parsing it.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command chmod: change the permissions of a remote file.
 */
public class ChangePermissionsCommand extends Command {

    public ChangePermissionsCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"chmod"};
    }

    public String getArguments() {
        return "<octal-mode> <remote-file>";
    }

    public String getDescription() {
        return "change the permissions of a remote file";
    }

    public String execute(String[] args) throws Exception {
        transfer.chmod(arg(args, 0), arg(args, 1));
        // args[1] exists here because arg(args, 1) would already have thrown the usage error.
        return "Mode of " + args[1] + " set to " + args[0];
    }
}
