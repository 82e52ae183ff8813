/*
 * Console command that renames one remote file from its first argument to its second.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command rename: rename a remote file.
 */
public class RenameFileCommand extends Command {

    public RenameFileCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"rename", "mv"};
    }

    public String getArguments() {
        return "<from> <to>";
    }

    public String getDescription() {
        return "rename a remote file";
    }

    public String execute(String[] args) throws Exception {
        transfer.renameFile(arg(args, 0), arg(args, 1));
        // The reply echoes both names exactly as typed.
        return "Renamed " + args[0] + " to " + args[1];
    }
}
