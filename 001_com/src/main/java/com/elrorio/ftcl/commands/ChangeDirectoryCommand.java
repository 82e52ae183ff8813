/*
 * Changes the remote directory and answers with the directory that the transfer reports
 * afterwards. The command can be typed as cd or cwd.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;

/**
 * Console command cd: change the remote directory.
 */
public class ChangeDirectoryCommand extends Command {

    public ChangeDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"cd", "cwd"};
    }

    public String getArguments() {
        return "<remote-dir>";
    }

    public String getDescription() {
        return "change the remote directory";
    }

    public String execute(String[] args) throws Exception {
        transfer.setDir(arg(args, 0));
        // Reading getDir() back shows what the transfer holds after the change, not the text that
        // was typed.
        return transfer.getDir();
    }
}
