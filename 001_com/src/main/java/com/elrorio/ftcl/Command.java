package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;

/**
 * One command of a console client, working on the session's FileTransfer.
 */
public abstract class Command {

    protected final FileTransfer transfer;
    protected CommandSession session;

    protected Command(FileTransfer transfer) {
        this.transfer = transfer;
    }

    void setSession(CommandSession session) {
        this.session = session;
    }

    /** The names the command is typed as; the first is its main name. */
    public abstract String[] getNames();

    /** Arguments, as shown by help and in the usage error. */
    public String getArguments() {
        return "";
    }

    public abstract String getDescription();

    /**
     * Runs the command with the words typed after its name. Returns the text to show, or null.
     */
    public abstract String execute(String[] args) throws Exception;

    /** The argument at index, or a ClientException with the usage when it is missing. */
    protected String arg(String[] args, int index) throws ClientException {
        if (args.length <= index) {
            throw new ClientException("usage: " + getUsage());
        }
        return args[index];
    }

    /** The argument at index, or def when it is missing. */
    protected static String arg(String[] args, int index, String def) {
        return args.length > index ? args[index] : def;
    }

    public String getUsage() {
        String a = getArguments();
        return a.length() == 0 ? getNames()[0] : getNames()[0] + " " + a;
    }
}
