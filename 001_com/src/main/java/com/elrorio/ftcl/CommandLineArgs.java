package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferFactory;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.filetransfer.Protocol;

/**
 * The command line of the FTP console:
 * <pre>ConsoleFtpClient [-port N] [-active] [-ftps] [user@]host[:port] [password]</pre>
 * The connection ([user@]host[:port]) and the password may be left off; the console then asks
 * for them (setInitial, setPrompt). Without a user name, "anonymous" logs in.
 */
public class CommandLineArgs {

    protected Protocol protocol;
    protected String connection;
    protected String host;
    protected String user;
    protected String password;
    protected int port = 0;
    protected boolean passive = true;

    public CommandLineArgs(String[] args) throws ClientException {
        this(args, Protocol.FTP);
    }

    protected CommandLineArgs(String[] args, Protocol protocol) throws ClientException {
        this.protocol = protocol;
        int positional = 0;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("-") && arg.length() > 1) {
                i = option(args, i);
            } else if (positional == 0) {
                setInitial(arg);
                positional++;
            } else if (positional == 1) {
                password = arg;
                positional++;
            } else {
                throw new ClientException("Unexpected argument: " + arg + "\n" + usage());
            }
        }
    }

    /** Reads the option at args[i]; returns the index of its last word. */
    protected int option(String[] args, int i) throws ClientException {
        String arg = args[i];
        if ("-port".equals(arg) || "-p".equals(arg)) {
            if (i + 1 >= args.length) {
                throw new ClientException("Missing port number\n" + usage());
            }
            port = parsePort(args[i + 1]);
            return i + 1;
        }
        if ("-active".equals(arg)) {
            passive = false;
            return i;
        }
        if ("-ftps".equals(arg)) {
            protocol = Protocol.FTPS;
            return i;
        }
        throw new ClientException("Unknown option: " + arg + "\n" + usage());
    }

    protected String usage() {
        return "usage: ConsoleFtpClient [-port N] [-active] [-ftps] [user@]host[:port] [password]";
    }

    private static int parsePort(String text) throws ClientException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ClientException("Not a port number: " + text);
        }
    }

    /** The connection given on the command line, [user@]host[:port], or null. */
    public String getCommand() {
        return connection;
    }

    /** Sets the connection, [user@]host[:port]. */
    public void setInitial(String connection) throws ClientException {
        if (connection == null) {
            return;
        }
        String text = connection.trim();
        this.connection = text;
        int at = text.lastIndexOf('@');
        if (at >= 0) {
            user = text.substring(0, at);
            text = text.substring(at + 1);
        }
        int colon = text.lastIndexOf(':');
        if (colon > 0 && text.indexOf(':') == colon) {
            port = parsePort(text.substring(colon + 1));
            text = text.substring(0, colon);
        }
        host = text;
    }

    /** The password given on the command line, or null. */
    public String getDefaultCommand() {
        return password;
    }

    /** Sets the password. */
    public void setPrompt(String password) {
        this.password = password;
    }

    protected String defaultUser() {
        return "anonymous";
    }

    /** The transfer for the connection; the console connects it. */
    public FileTransfer createTransfer() throws ClientException {
        if (host == null || host.length() == 0) {
            throw new ClientException("No host given\n" + usage());
        }
        FileTransfer transfer = new FileTransferFactory().transferFor(protocol, host, port,
                user != null ? user : defaultUser(), password != null ? password : "");
        if (transfer instanceof FtpTransfer) {
            ((FtpTransfer) transfer).setPassive(passive);
        }
        return transfer;
    }
}
