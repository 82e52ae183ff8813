/*
 * Runs an interactive console client for an SFTP-style connection, using CommandLineArgsSftp to
 * build the transfer. Missing values are first asked for on the console, one by plain line and one
 * by hidden input. The constructor then connects and registers thirty command handlers on that
 * single transfer. The read loop prompts with getCommandName and dispatches trimmed non-blank
 * lines until input ends. End of input exits with status 0; any exception caught in main prints a
 * message and exits with status 1.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.ftcl.commands.ChangeDirectoryCommand;
import com.elrorio.ftcl.commands.ListDirectoryCommand;
import com.elrorio.ftcl.commands.MakeDirectoryCommand;
import com.elrorio.ftcl.commands.RemoveDirectoryCommand;
import com.elrorio.ftcl.commands.DeleteFileCommand;
import com.elrorio.ftcl.commands.RenameFileCommand;
import com.elrorio.ftcl.commands.PrintWorkingDirectoryCommand;
import com.elrorio.ftcl.commands.GetFileCommand;
import com.elrorio.ftcl.commands.PutFileCommand;
import com.elrorio.ftcl.commands.SetAsciiModeCommand;
import com.elrorio.ftcl.commands.SetBinaryModeCommand;
import com.elrorio.ftcl.commands.ChangePermissionsCommand;
import com.elrorio.ftcl.commands.QuitCommand;
import com.elrorio.ftcl.commands.HelpCommand;
import com.elrorio.ftcl.commands.OpenConnectionCommand;
import com.elrorio.ftcl.commands.CloseConnectionCommand;
import com.elrorio.ftcl.commands.SiteCommand;
import com.elrorio.ftcl.commands.SystemTypeCommand;
import com.elrorio.ftcl.commands.FeatureCommand;
import com.elrorio.ftcl.commands.PassiveModeCommand;
import com.elrorio.ftcl.commands.AppendFileCommand;
import com.elrorio.ftcl.commands.LocalDirectoryCommand;
import com.elrorio.ftcl.commands.StatusCommand;
import com.elrorio.ftcl.commands.GetModificationTimeCommand;
import com.elrorio.ftcl.commands.ListNamesCommand;
import com.elrorio.ftcl.commands.GetFileSizeCommand;
import com.elrorio.ftcl.commands.ExecuteCommand;
import com.elrorio.ftcl.commands.SetTransferTypeCommand;
import com.elrorio.ftcl.commands.SetRestartOffsetCommand;
import com.elrorio.ftcl.commands.DisconnectCommand;
import com.elrorio.util.cli.ConsoleReader;

public class ConsoleSftpClient extends CommandSession {

    private static final String commandName;
    private static final String[] messages;

    public static void main(String[] args) throws Exception {
        try {
            final ConsoleReader util = ConsoleReader.getInstance();

            CommandLineArgsSftp cla = new CommandLineArgsSftp(args);
            String command = cla.getCommand();
            // With no command in the arguments, a console line read using messages[0] as the
            // prompt is passed to setInitial.
            if (command == null) {
                cla.setInitial(util.readLine(messages[0]));
            }
            command = cla.getDefaultCommand();
            // This check follows the first prompt, so both questions can be asked in a row. The
            // password prompt here is messages[2], not messages[1].
            if (command == null) {
                cla.setPrompt(util.readPassword(messages[2]));
            }

            // The constructor connects, so a connection failure goes straight to the catch blocks
            // without entering the loop.
            final CommandHandler handler = new ConsoleSftpClient(cla.createTransfer());
            final String prompt = handler.getCommandName();
            while (true) {
                final String commandLine = util.readLine(prompt);
                // A null line signals end of input and is the only exit with status 0.
                if (null == commandLine) {
                    System.exit(0);
                    break;
                }
                // A separate trimmed variable keeps commandLine final; a whitespace-only line
                // becomes empty and is skipped.
                final String trimmedCommandLine = commandLine.trim();
                if (trimmedCommandLine.length() > 0) {
                    handler.dispatch(trimmedCommandLine);
                }
            }
        } catch (final ClientException ce) {
            // A ClientException prints its own message, while other exceptions are prefixed with
            // messages[1]. No newline is added, and both continue to exit status 1.
            System.out.print(ce.getMessage());
        } catch (final Exception e) {
            System.out.print(messages[1] + e.getMessage());
        }

        System.exit(1);
    }

    public ConsoleSftpClient(final FileTransfer transfer) throws FileTransferException {
        // connect comes first, so a FileTransferException leaves no handlers registered. Unlike
        // the FTP console, this list has no ResumeTransferCommand, SetModificationTimeCommand or
        // ChecksumCommand.
        transfer.connect();

        addCommand(new ChangeDirectoryCommand(transfer));
        addCommand(new ListDirectoryCommand(transfer));
        addCommand(new MakeDirectoryCommand(transfer));
        addCommand(new RemoveDirectoryCommand(transfer));
        addCommand(new DeleteFileCommand(transfer));
        addCommand(new RenameFileCommand(transfer));
        addCommand(new PrintWorkingDirectoryCommand(transfer));
        addCommand(new GetFileCommand(transfer));
        addCommand(new PutFileCommand(transfer));
        addCommand(new SetAsciiModeCommand(transfer));
        addCommand(new SetBinaryModeCommand(transfer));
        addCommand(new ChangePermissionsCommand(transfer));
        addCommand(new QuitCommand(transfer));
        addCommand(new HelpCommand(transfer));
        addCommand(new OpenConnectionCommand(transfer));
        addCommand(new CloseConnectionCommand(transfer));
        addCommand(new SiteCommand(transfer));
        addCommand(new SystemTypeCommand(transfer));
        addCommand(new FeatureCommand(transfer));
        addCommand(new PassiveModeCommand(transfer));
        addCommand(new AppendFileCommand(transfer));
        addCommand(new LocalDirectoryCommand(transfer));
        addCommand(new StatusCommand(transfer));
        addCommand(new GetModificationTimeCommand(transfer));
        addCommand(new ListNamesCommand(transfer));
        addCommand(new GetFileSizeCommand(transfer));
        addCommand(new ExecuteCommand(transfer));
        addCommand(new SetTransferTypeCommand(transfer));
        addCommand(new SetRestartOffsetCommand(transfer));
        addCommand(new DisconnectCommand(transfer));
    }

    /**
     * Returns one static value shared by all instances, which main shows as the prompt.
     */
    public String getCommandName() {
        return commandName;
    }

    // Reverses the repeating XOR key applied to the stored string literals.
    private static String decode(final String encoded) {
        // The copy from toCharArray is rewritten, leaving encoded as it was.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key cycles through 94, 99, 114, 66 and 52. For example, index 8 gives 8 % 5 = 3
            // and is XOR'ed with 66, and index 5 wraps back to 94.
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 94);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 99);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 114);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 66);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 52);
                    break;
            }
        }
        // intern returns the canonical instance for the decoded text.
        return new String(chars).intern();
    }

    static {
        // Filled once at class load. main reads messages[0] as the initial-value prompt,
        // messages[1] as the error prefix and messages[2] as the password prompt.
        commandName = decode("");
        messages = new String[]{
            decode(""), 
            decode(""), 
            decode("")};
    }
}
