/*
 * Console command that reports the local directory and, when given a path, first changes it on the
 * transfer object.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command lcd: show or change the local directory.
 */
public class LocalDirectoryCommand extends Command {

    public LocalDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"lcd"};
    }

    public String getArguments() {
        return "[local-dir]";
    }

    public String getDescription() {
        return "show or change the local directory";
    }

    public String execute(String[] args) throws Exception {
        // With no argument nothing changes and only the current directory is reported. Words after
        // the first argument are ignored.
        if (args.length > 0) {
            // The text is wrapped as a File as typed, with no check that it exists.
            transfer.setLocalDir(new File(args[0]));
        }
        // The directory is read back from the transfer object after any change, so the reply shows
        // what it really holds.
        return "Local directory " + transfer.getLocalDir();
    }
}
