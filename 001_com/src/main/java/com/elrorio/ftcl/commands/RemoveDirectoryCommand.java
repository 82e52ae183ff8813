/*
 * Console command that removes one remote directory, and with -r also removes its content.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command rmdir: remove a remote directory (-r with its content).
 */
public class RemoveDirectoryCommand extends Command {

    public RemoveDirectoryCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"rmdir"};
    }

    public String getArguments() {
        return "[-r] <remote-dir>";
    }

    public String getDescription() {
        return "remove a remote directory (-r with its content)";
    }

    public String execute(String[] args) throws Exception {
        // -r counts as the flag only when a name follows it. A lone "rmdir -r" treats "-r" as the
        // directory name.
        boolean recursive = args.length > 1 && "-r".equals(args[0]);
        // The flag shifts the directory name to the second argument.
        String dir = arg(args, recursive ? 1 : 0);
        transfer.deleteDir(dir, recursive);
        return "Removed " + dir;
    }
}
