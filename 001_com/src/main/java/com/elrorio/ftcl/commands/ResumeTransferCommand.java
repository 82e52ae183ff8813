/*
 * Console command that continues an interrupted upload of a local file. It reports the remote
 * file's size afterwards.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.io.File;

/**
 * Console command resume: complete an interrupted upload.
 */
public class ResumeTransferCommand extends Command {

    public ResumeTransferCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"resume", "reput"};
    }

    public String getArguments() {
        return "<local-file> [remote-file]";
    }

    public String getDescription() {
        return "complete an interrupted upload";
    }

    public String execute(String[] args) throws Exception {
        String local = arg(args, 0);
        // With no second argument the remote name is the last path element of the local path, so
        // "resume dir/a.bin" continues "a.bin".
        String remote = arg(args, 1, new File(local).getName());
        transfer.resumeUpload(local, remote);
        // The size is asked of the server after resuming. It is the remote file's whole size at
        // that moment, not the bytes sent by this call, and asking for it costs one more request.
        return "Resumed " + local + " to " + remote + " (" + transfer.getFilesize(remote) + " bytes on the server)";
    }
}
