/*
 * Shows a remote file's size from getFilesize() in the form "name N bytes", for example "a.txt
 * 1024 bytes".
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command size: show the size of a remote file.
 */
public class GetFileSizeCommand extends Command {

    public GetFileSizeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"size"};
    }

    public String getArguments() {
        return "<remote-file>";
    }

    public String getDescription() {
        return "show the size of a remote file";
    }

    public String execute(String[] args) throws Exception {
        // The remote name is echoed as it was typed, not as the server resolved it.
        String file = arg(args, 0);
        return file + " " + transfer.getFilesize(file) + " bytes";
    }
}
