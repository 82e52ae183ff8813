/*
 * Console command that uploads one local file under a chosen or derived remote name. It reports
 * the byte count and the time the upload call took.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command put: upload a file from the local directory.
 */
public class PutFileCommand extends Command {

    public PutFileCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"put", "send"};
    }

    public String getArguments() {
        return "<local-file> [remote-file]";
    }

    public String getDescription() {
        return "upload a file from the local directory";
    }

    public String execute(String[] args) throws Exception {
        String local = arg(args, 0);
        // With no second argument the remote name is the last path element of the local one, so
        // "put dir/a.txt" stores "a.txt".
        String remote = arg(args, 1, new File(local).getName());
        // The measured time covers only the upload call.
        long start = System.currentTimeMillis();
        transfer.upload(local, remote, false);
        return "Uploaded " + local + " to " + remote + " (" + transferred(local) + " bytes, " + (System.currentTimeMillis() - start) + " ms)";
    }

    /**
     * The byte count comes from the local file's size, not from the upload. A relative path is
     * taken against the transfer object's local directory and an absolute path is used as it is. A
     * missing file gives 0.
     */
    private long transferred(String path) {
        File f = new File(path);
        return (f.isAbsolute() ? f : new File(transfer.getLocalDir(), path)).length();
    }
}
