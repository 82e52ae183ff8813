/*
 * Downloads a remote file and reports the size of the local copy and the time the download took.
 * When no local name is given, the last part of the remote path is used.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command get: download a file into the local directory.
 */
public class GetFileCommand extends Command {

    public GetFileCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"get", "recv"};
    }

    public String getArguments() {
        return "<remote-file> [local-file]";
    }

    public String getDescription() {
        return "download a file into the local directory";
    }

    public String execute(String[] args) throws Exception {
        String remote = arg(args, 0);
        String local = arg(args, 1, new File(remote).getName());
        // The timing covers only the download() call and is measured by the wall clock.
        long start = System.currentTimeMillis();
        transfer.download(remote, local);
        return "Downloaded " + remote + " to " + local + " (" + transferred(local) + " bytes, " + (System.currentTimeMillis() - start) + " ms)";
    }

    /**
     * A relative local path is taken against the transfer's local directory, not the process's
     * working directory. File.length() gives 0 if the file is not there.
     */
    private long transferred(String path) {
        File f = new File(path);
        return (f.isAbsolute() ? f : new File(transfer.getLocalDir(), path)).length();
    }
}
