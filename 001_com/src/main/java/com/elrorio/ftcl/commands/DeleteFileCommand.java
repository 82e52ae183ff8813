package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command delete: delete a remote file.
 */
public class DeleteFileCommand extends Command {

    public DeleteFileCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"delete", "rm", "del"};
    }

    public String getArguments() {
        return "<remote-file>";
    }

    public String getDescription() {
        return "delete a remote file";
    }

    public String execute(String[] args) throws Exception {
        transfer.deleteFile(arg(args, 0));
        // The reply is built only when deleteFile() returns; a failure reaches dispatch() as an
        // error instead.
        return "Deleted " + args[0];
    }
}
