/*
 * Shows when a remote file was last changed. It takes the date from getModificationTime() and
 * formats it in GMT, so the output does not depend on the local time zone.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Console command modtime: show when a remote file was last changed.
 */
public class GetModificationTimeCommand extends Command {

    public GetModificationTimeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"modtime", "mdtm"};
    }

    public String getArguments() {
        return "<remote-file>";
    }

    public String getDescription() {
        return "show when a remote file was last changed";
    }

    public String execute(String[] args) throws Exception {
        String file = arg(args, 0);
        // The pattern's z prints the zone name, which is "GMT" once the zone below is set.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return file + " " + format.format(transfer.getModificationTime(file));
    }
}
