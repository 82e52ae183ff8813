/*
 * Console command that sets a remote file's modification time. The time comes first, as a 14-digit
 * GMT stamp, and the file second.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.ClientException;
import com.elrorio.ftcl.Command;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Console command setmodtime: set when a remote file was last changed (GMT).
 */
public class SetModificationTimeCommand extends Command {

    public SetModificationTimeCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"setmodtime", "mfmt"};
    }

    public String getArguments() {
        return "<yyyyMMddHHmmss> <remote-file>";
    }

    public String getDescription() {
        return "set when a remote file was last changed (GMT)";
    }

    public String execute(String[] args) throws Exception {
        String time = arg(args, 0);
        String file = arg(args, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The typed digits are read as GMT, so the same text means the same instant on any local
        // time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // over into the next year.
        format.setLenient(false);
        try {
            transfer.setModificationTime(file, format.parse(time));
        } catch (java.text.ParseException e) {
            throw new ClientException("Not a time yyyyMMddHHmmss: " + time);
        }
        return "Modification time of " + file + " set";
    }
}
