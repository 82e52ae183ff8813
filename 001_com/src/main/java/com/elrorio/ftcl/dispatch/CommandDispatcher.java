/*
 * Runs a script's parsed commands against a file-transfer session and the local file system, and
 * writes progress through an optional debug stream. A command reaches the matching handler method
 * through execute, and most settings handlers do three things: evaluate the command against the
 * variable store, update the shared TransferSettings, and mirror the value back into the variable
 * store. The remote-operation handlers need a transfer created by connect. That transfer reports
 * back through the FileTransferListener callbacks, which log through debugLog. Call close at the
 * end: it drops the session and closes a debug file opened by the script.
 */
package com.elrorio.ftcl.dispatch;

import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferChangeDirEvent;
import com.elrorio.filetransfer.FileTransferCommandEvent;
import com.elrorio.filetransfer.FileTransferConnectedEvent;
import com.elrorio.filetransfer.FileTransferCreateDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteFileEvent;
import com.elrorio.filetransfer.FileTransferDisconnectedEvent;
import com.elrorio.filetransfer.FileTransferDownloadEvent;
import com.elrorio.filetransfer.FileTransferFactory;
import com.elrorio.filetransfer.FileTransferListener;
import com.elrorio.filetransfer.FileTransferProgressEvent;
import com.elrorio.filetransfer.FileTransferRenameFileEvent;
import com.elrorio.filetransfer.FileTransferResponseEvent;
import com.elrorio.filetransfer.FileTransferSslHandshakeEvent;
import com.elrorio.filetransfer.FileTransferUploadEvent;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.filetransfer.FtpsTransfer;
import com.elrorio.filetransfer.Protocol;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.ftcl.dispatch.command.AppendUploadCommand;
import com.elrorio.ftcl.dispatch.command.AppendUploadCommandHandler;
import com.elrorio.ftcl.dispatch.command.ChangeDirCommand;
import com.elrorio.ftcl.dispatch.command.ChangeDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.Command;
import com.elrorio.ftcl.dispatch.command.ConnectCommand;
import com.elrorio.ftcl.dispatch.command.ConnectCommandHandler;
import com.elrorio.ftcl.dispatch.command.DecodeVariableCommand;
import com.elrorio.ftcl.dispatch.command.DecodeVariableCommandHandler;
import com.elrorio.ftcl.dispatch.command.DeleteDirCommand;
import com.elrorio.ftcl.dispatch.command.DeleteDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.DeleteFileCommand;
import com.elrorio.ftcl.dispatch.command.DeleteFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.DisconnectCommand;
import com.elrorio.ftcl.dispatch.command.DisconnectCommandHandler;
import com.elrorio.ftcl.dispatch.command.DownloadCommand;
import com.elrorio.ftcl.dispatch.command.DownloadCommandHandler;
import com.elrorio.ftcl.dispatch.command.DownloadDirCommand;
import com.elrorio.ftcl.dispatch.command.DownloadDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.EncodeVariableCommand;
import com.elrorio.ftcl.dispatch.command.EncodeVariableCommandHandler;
import com.elrorio.ftcl.dispatch.command.ExecCommand;
import com.elrorio.ftcl.dispatch.command.ExecCommandHandler;
import com.elrorio.ftcl.dispatch.command.ListDirCommand;
import com.elrorio.ftcl.dispatch.command.ListDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalCopyFileCommand;
import com.elrorio.ftcl.dispatch.command.LocalCopyFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalCopyFileRawCommand;
import com.elrorio.ftcl.dispatch.command.LocalCopyFileRawCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalDeleteDirCommand;
import com.elrorio.ftcl.dispatch.command.LocalDeleteDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalDeleteFileCommand;
import com.elrorio.ftcl.dispatch.command.LocalDeleteFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalMakeDirCommand;
import com.elrorio.ftcl.dispatch.command.LocalMakeDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.LocalMoveFileCommand;
import com.elrorio.ftcl.dispatch.command.LocalMoveFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.MakeDirCommand;
import com.elrorio.ftcl.dispatch.command.MakeDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.MultiDownloadCommand;
import com.elrorio.ftcl.dispatch.command.MultiDownloadCommandHandler;
import com.elrorio.ftcl.dispatch.command.MultiUploadCommand;
import com.elrorio.ftcl.dispatch.command.MultiUploadCommandHandler;
import com.elrorio.ftcl.dispatch.command.PrintCommand;
import com.elrorio.ftcl.dispatch.command.PrintCommandHandler;
import com.elrorio.ftcl.dispatch.command.RawCommand;
import com.elrorio.ftcl.dispatch.command.RawCommandHandler;
import com.elrorio.ftcl.dispatch.command.RenameFileCommand;
import com.elrorio.ftcl.dispatch.command.RenameFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetConnectionTimeoutCommand;
import com.elrorio.ftcl.dispatch.command.SetConnectionTimeoutCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetDebugCommand;
import com.elrorio.ftcl.dispatch.command.SetDebugCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetDebugFileCommand;
import com.elrorio.ftcl.dispatch.command.SetDebugFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetHostnameCommand;
import com.elrorio.ftcl.dispatch.command.SetHostnameCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetLocalDirectoryCommand;
import com.elrorio.ftcl.dispatch.command.SetLocalDirectoryCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetLocalFileCommand;
import com.elrorio.ftcl.dispatch.command.SetLocalFileCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetNumberCommand;
import com.elrorio.ftcl.dispatch.command.SetNumberCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetPassiveCommand;
import com.elrorio.ftcl.dispatch.command.SetPassiveCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetPasswordCommand;
import com.elrorio.ftcl.dispatch.command.SetPasswordCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetPortCommand;
import com.elrorio.ftcl.dispatch.command.SetPortCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetPrimaryAmountCommand;
import com.elrorio.ftcl.dispatch.command.SetPrimaryAmountCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetPrimaryFlagCommand;
import com.elrorio.ftcl.dispatch.command.SetPrimaryFlagCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetProtocolCommand;
import com.elrorio.ftcl.dispatch.command.SetProtocolCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetSecondaryAmountCommand;
import com.elrorio.ftcl.dispatch.command.SetSecondaryAmountCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetSecondaryFlagCommand;
import com.elrorio.ftcl.dispatch.command.SetSecondaryFlagCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetSecurityModeCommand;
import com.elrorio.ftcl.dispatch.command.SetSecurityModeCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetStringListCommand;
import com.elrorio.ftcl.dispatch.command.SetStringListCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetTransferModeCommand;
import com.elrorio.ftcl.dispatch.command.SetTransferModeCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetUseSftpCommand;
import com.elrorio.ftcl.dispatch.command.SetUseSftpCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetUsernameCommand;
import com.elrorio.ftcl.dispatch.command.SetUsernameCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetVariableCommand;
import com.elrorio.ftcl.dispatch.command.SetVariableCommandHandler;
import com.elrorio.ftcl.dispatch.command.SetWireEncodingCommand;
import com.elrorio.ftcl.dispatch.command.SetWireEncodingCommandHandler;
import com.elrorio.ftcl.dispatch.command.Setting;
import com.elrorio.ftcl.dispatch.command.SleepCommand;
import com.elrorio.ftcl.dispatch.command.SleepCommandHandler;
import com.elrorio.ftcl.dispatch.command.UploadCommand;
import com.elrorio.ftcl.dispatch.command.UploadCommandHandler;
import com.elrorio.ftcl.dispatch.command.UploadDirCommand;
import com.elrorio.ftcl.dispatch.command.UploadDirCommandHandler;
import com.elrorio.ftcl.dispatch.command.VariableStore;
import com.elrorio.ftcl.dispatch.command.expression.Expression;
import com.elrorio.util.Amount;
import com.elrorio.util.Checks;
import com.elrorio.util.FileUtils;
import com.elrorio.util.IoUtils;
import com.elrorio.util.Strings;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.codec.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class CommandDispatcher
    implements PrintCommandHandler,
    SetProtocolCommandHandler,
    SetUseSftpCommandHandler,
    SetHostnameCommandHandler,
    SetPortCommandHandler,
    SetConnectionTimeoutCommandHandler,
    SetUsernameCommandHandler,
    SetPasswordCommandHandler,
    SetLocalFileCommandHandler,
    SetTransferModeCommandHandler,
    SetPassiveCommandHandler,
    SetWireEncodingCommandHandler,
    SetDebugCommandHandler,
    SetDebugFileCommandHandler,
    SetPrimaryFlagCommandHandler,
    SetPrimaryAmountCommandHandler,
    SetSecondaryAmountCommandHandler,
    SetSecurityModeCommandHandler,
    SetSecondaryFlagCommandHandler,
    SetStringListCommandHandler,
    SetNumberCommandHandler,
    SetVariableCommandHandler,
    EncodeVariableCommandHandler,
    DecodeVariableCommandHandler,
    SetLocalDirectoryCommandHandler,
    LocalMakeDirCommandHandler,
    LocalDeleteDirCommandHandler,
    LocalDeleteFileCommandHandler,
    LocalMoveFileCommandHandler,
    LocalCopyFileCommandHandler,
    LocalCopyFileRawCommandHandler,
    ExecCommandHandler,
    SleepCommandHandler,
    ConnectCommandHandler,
    DisconnectCommandHandler,
    RawCommandHandler,
    ChangeDirCommandHandler,
    MakeDirCommandHandler,
    DeleteDirCommandHandler,
    ListDirCommandHandler,
    DeleteFileCommandHandler,
    RenameFileCommandHandler,
    DownloadCommandHandler,
    MultiDownloadCommandHandler,
    DownloadDirCommandHandler,
    UploadCommandHandler,
    AppendUploadCommandHandler,
    MultiUploadCommandHandler,
    UploadDirCommandHandler,
    FileTransferListener
{

    static {
        // Fills both static tables once, at class load, before any instance exists. The charset
        // names the encoding of the debug file. The string table has 22 entries, indices 0 to 21,
        // and the methods below reach each entry only by its position, so inserting or reordering
        // entries changes which message or value each call site gets.
        encodedCharset = decode("");
        encodedStrings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    
    // Shared, mutable connection and debug configuration; connect reads it to build each new
    // transfer, and the apply methods write it.
    protected final TransferSettings settings;
    // Builds a FileTransfer from the current settings each time a connect command runs.
    protected final FileTransferFactory transferFactory;
    // Script variables: command arguments are evaluated against this store, and settings handlers
    // write their values back under Setting names.
    protected final VariableStore variables;
    // Codec that the encode and decode variable commands apply to a variable's value before
    // storing it.
    protected final StringCodec pathCodec;

    // Live session, or null before the first connect; connect assigns it, and disconnectQuietly
    // (through close) is the one place that resets it to null, so a plain disconnect command
    // leaves it set.
    protected FileTransfer transfer;
    // Set by applyDebugFile so that close knows a debug file was opened by the script and must be
    // closed.
    protected boolean debugStreamOpened;


    // Every collaborator is checked for null here, so the handlers below use the final fields
    // without further null checks.
    public CommandDispatcher(TransferSettings settings, FileTransferFactory transferFactory, VariableStore variables, StringCodec pathCodec) {
        Checks.notNull(settings);
        this.settings = settings;
        
        Checks.notNull(transferFactory);
        this.transferFactory = transferFactory;

        Checks.notNull(variables);
        this.variables = variables;

        Checks.notNull(pathCodec);
        this.pathCodec = pathCodec;
    }

    // Double dispatch: the command receives this dispatcher and calls back whichever handler
    // method matches its own type.
    public void execute(Command command) throws Exception {
        command.accept(this);
    }

    // Disconnect runs first, so the disconnected event can still be logged before the debug stream
    // it writes to is closed.
    public void close() {
        disconnectQuietly();
        if (TransferSettings.alternateFlow || debugStreamOpened) {
            closeDebugStream();
        }
    }

    // The evaluated expression goes only to debugLog, so nothing prints unless debug mode is on
    // and a stream is set.
    public void applyValue(PrintCommand command) throws Exception {
        debugLog(command.evaluate(variables));
    }

    // The settings keep the Protocol object, while the variable store keeps its name, so scripts
    // can read the current protocol as text.
    public void applyProtocol(SetProtocolCommand command) throws Exception {
        Protocol protocol = command.evaluate(variables);
        settings.setProtocol(protocol);
        Setting.PROTOCOL.store(protocol.name, variables);
    }

    // A true value forces the protocol to SFTP; a false value is recorded but leaves whatever
    // protocol was set earlier.
    public void applyUseSftp(SetUseSftpCommand command) throws Exception {
        boolean useSftp = command.evaluate(variables);
        Setting.USE_SFTP.store(useSftp, variables);
        if (useSftp) {
            settings.setProtocol(Protocol.SFTP);
        }
    }

    public void applyHostname(SetHostnameCommand command) throws Exception {
        String hostname = command.evaluate(variables);
        settings.setHostname(hostname);
        Setting.HOSTNAME.store(hostname, variables);
    }

    // Applies to the next connect only; an existing transfer keeps the port it was built with.
    public void applyPort(SetPortCommand command) throws Exception {
        int port = command.evaluate(variables);
        settings.setPort(port);
        Setting.PORT.store(port, variables);
    }

    // The variable holds the interval's raw value field as a Long, not a TimeInterval, so scripts
    // see a plain number.
    public void applyConnectionTimeout(SetConnectionTimeoutCommand command) throws Exception {
        TimeInterval timeout = command.evaluate(variables);
        settings.setConnectionTimeout(timeout);
        Setting.CONNECTION_TIMEOUT.store(Long.valueOf(timeout.value), variables);
    }

    public void applyUsername(SetUsernameCommand command) throws Exception {
        String username = command.evaluate(variables);
        settings.setUsername(username);
        Setting.USERNAME.store(username, variables);
    }

    // The password is stored as plain text in the variable store as well as in the settings, like
    // every other setting here.
    public void applyPassword(SetPasswordCommand command) throws Exception {
        String password = command.evaluate(variables);
        settings.setPassword(password);
        Setting.PASSWORD.store(password, variables);
    }

    // Settings get a File, while the variable keeps the original string exactly as evaluated.
    public void applyLocalFile(SetLocalFileCommand command) throws Exception {
        String localFileName = command.evaluate(variables);
        settings.setLocalFile(new File(localFileName));
        Setting.LOCAL_FILE.store(localFileName, variables);
    }

    // Besides updating settings, the mode is applied to a live transfer, so a connected session
    // changes mode without reconnecting.
    public void applyTransferMode(SetTransferModeCommand command) throws Exception {
        TransferMode transferMode = command.evaluate(variables);
        settings.setTransferMode(transferMode);
        Setting.TRANSFER_MODE.store(transferMode.name, variables);
        if (null != transfer) {
            transferMode.applyTo(transfer);
        }
    }

    // The setting is pushed into the live transfer too, so later data connections in the current
    // session use the new mode.
    public void applyPassive(SetPassiveCommand command) throws Exception {
        boolean passiveMode = command.evaluate(variables);
        settings.setPassive(passiveMode);
        Setting.PASSIVE.store(passiveMode, variables);
        if (TransferSettings.alternateFlow || null != transfer) {
            transfer.setPassive(passiveMode);
        }
    }

    // Mirrors the new encoding into the transfer when one exists or when alternateFlow is set, as
    // well as into settings.
    public void applyWireEncoding(SetWireEncodingCommand command) throws Exception {
        String wireEncoding = command.evaluate(variables);
        settings.setWireEncoding(wireEncoding);
        Setting.WIRE_ENCODING.store(wireEncoding, variables);
        if (TransferSettings.alternateFlow || null != transfer) {
            transfer.setWireEncoding(wireEncoding);
        }
    }

    // Toggles both this dispatcher's own logging (through settings, read by debugLog) and the
    // transfer's own debug output.
    public void applyDebug(SetDebugCommand command) throws Exception {
        boolean debugMode = command.evaluate(variables);
        settings.setUseDebugMode(debugMode);
        Setting.DEBUG.store(debugMode, variables);
        if (TransferSettings.alternateFlow || null != transfer) {
            transfer.setDebug(debugMode);
        }
    }

    // Parent folders are created before the stream is opened, because the PrintStream constructor
    // fails when the folder does not exist. The previous stream is closed first so that it does
    // not leak, and an existing file at this path is truncated.
    public void applyDebugFile(SetDebugFileCommand command) throws Exception {
        String debugFileName = command.evaluate(variables);
        File debugFile = new File(debugFileName);
        File debugFolder = debugFile.getParentFile();
        FileUtils.makeDirs(debugFolder);
        
        closeDebugStream();
        // The file is written in the charset from the static table; the same stream then serves
        // both debugLog and the transfer.
        PrintStream printStream = new PrintStream(debugFile, encodedCharset);
        settings.setDebugStream(printStream);
        Setting.DEBUG_FILE.store(debugFileName, variables);
        debugStreamOpened = true;
        if (TransferSettings.alternateFlow || null != transfer) {
            transfer.setDebugStream(printStream);
        }
    }

    // Only settings and the variable store change; any transfer already open is not updated.
    public void applyPrimaryFlag(SetPrimaryFlagCommand command) throws Exception {
        boolean value = command.evaluate(variables);
        settings.setPrimaryFlag(value);
        Setting.PRIMARY_FLAG.store(value, variables);
    }

    // The variable keeps only the Amount's value field as a Long.
    public void applyPrimaryAmount(SetPrimaryAmountCommand command) throws Exception {
        Amount value = command.evaluate(variables);
        settings.setPrimaryAmount(value);
        Setting.PRIMARY_AMOUNT.store(Long.valueOf(value.value), variables);
    }

    public void applySecondaryAmount(SetSecondaryAmountCommand command) throws Exception {
        Amount value = command.evaluate(variables);
        settings.setSecondaryAmount(value);
        Setting.SECONDARY_AMOUNT.store(Long.valueOf(value.value), variables);
    }

    // The settings keep the mode object; the variable keeps its name.
    public void applySecurityMode(SetSecurityModeCommand command) throws Exception {
        AftpSecurityMode value = command.evaluate(variables);
        settings.setSecurityMode(value);
        Setting.SECURITY_MODE.store(value.name, variables);
    }

    public void applySecondaryFlag(SetSecondaryFlagCommand command) throws Exception {
        boolean value = command.evaluate(variables);
        settings.setSecondaryFlag(value);
        Setting.SECONDARY_FLAG.store(value, variables);
    }

    // The settings keep the array itself, while the variable store gets the elements joined into
    // one string by Strings.join.
    public void applyStringArray(SetStringListCommand command) throws Exception {
        String[] value = command.evaluate(variables);
        settings.setStringList(value);
        Setting.STRING_LIST.store(Strings.join("", value), variables);
    }

    // The int is widened to a Long for settings, while the variable store receives the int itself.
    public void applyNumber(SetNumberCommand command) throws Exception {
        int value = command.evaluate(variables);
        settings.setNumber(Long.valueOf(value));
        Setting.NUMBER.store(value, variables);
    }

    // Writes a plain script variable; unlike the encode and decode variants, it does not re-apply
    // settings or reopen the debug file.
    public void storeVariable(SetVariableCommand command) throws Exception {
        String value = command.evaluate(variables);
        variables.set(command.name, value);
    }

    // After the encoded value is stored, Setting.apply copies it into settings when the name is a
    // setting. handleDebugCommand then reopens the debug file for the debug-file name, since
    // updating settings alone would leave the old stream open.
    public void storeEncodedValue(EncodeVariableCommand command) throws Exception {
        String value = command.evaluate(variables);
        value = pathCodec.encode(value);
        variables.set(command.name, value);
        Setting.apply(command.name, variables, settings);
        handleDebugCommand(command.name);
    }

    // Mirror of storeEncodedValue that decodes with the same codec; the follow-up steps run in the
    // same order.
    public void storeDecodedValue(DecodeVariableCommand command) throws Exception {
        String value = command.evaluate(variables);
        value = pathCodec.decode(value);
        variables.set(command.name, value);
        Setting.apply(command.name, variables, settings);
        handleDebugCommand(command.name);
    }

    // Unlike most settings handlers, this one writes no Setting variable; it only updates settings
    // and the live transfer.
    public void applyLocalDirectory(SetLocalDirectoryCommand command) throws Exception {
        String fileName = command.evaluate(variables);
        File localDirectory = new File(fileName);
        settings.setLocalDirectory(localDirectory);
        if (TransferSettings.alternateFlow || null != transfer) {
            transfer.setLocalDir(localDirectory);
        }
    }

    // Logs the directory path through the message template at index 8 after FileUtils.makeDirs
    // returns.
    public void createLocalDir(LocalMakeDirCommand command) throws Exception {
        String fileName = command.evaluate(variables);
        File dir = new File(fileName);
        FileUtils.makeDirs(dir);
        debugLog(String.format(encodedStrings[8], dir));
    }

    // Outside alternateFlow, a false result from FileUtils.deleteDirectory becomes an IOException,
    // which stops the script instead of being logged.
    public void deleteLocalDir(LocalDeleteDirCommand command) throws Exception {
        String fileName = command.evaluate(variables);
        File dir = new File(fileName);
        boolean deleted = FileUtils.deleteDirectory(dir, true);
        if (!TransferSettings.alternateFlow) {
            if (deleted) {
                debugLog(String.format(encodedStrings[19], dir));
            } else {
                throw new IOException(String.format(encodedStrings[20], dir));
            }
        }
    }

    // File.delete returns false rather than throwing, for example when the file is missing or a
    // directory is not empty. Outside alternateFlow, that false result is turned into an
    // IOException naming the file.
    public void deleteLocalFile(LocalDeleteFileCommand command) throws Exception {
        String fileName = command.evaluate(variables);
        File file = new File(fileName);
        boolean deleted = file.delete();
        if (!TransferSettings.alternateFlow) {
            if (deleted) {
                debugLog(String.format(encodedStrings[15], file));
            } else {
                throw new IOException(String.format(encodedStrings[16], file));
            }
        }
    }

    // The second argument is the destination; IoUtils.move does the work, and the message logs
    // both File objects.
    public void moveLocalFile(LocalMoveFileCommand command) throws Exception {
        String fromFileName = command.evaluate(variables);
        File fromFile = new File(fromFileName);

        String toFileName = command.evaluateSecond(variables);
        File toFile = new File(toFileName);

        IoUtils.move(fromFile, toFile);
        debugLog(String.format(encodedStrings[14], fromFile, toFile));
    }

    // Outside alternateFlow, an existing target is deleted first and the copy then reads from the
    // source. sourceFile starts out as the target only so that the existence check looks at the
    // destination.
    public void copyLocalFile(LocalCopyFileCommand command) throws Exception {
        String fromFileName = command.evaluate(variables);
        File fromFile = new File(fromFileName);

        String toFileName = command.evaluateSecond(variables);
        File toFile = new File(toFileName);
        File sourceFile = toFile;

        if (!TransferSettings.alternateFlow) {
            if (sourceFile.exists()) {
                FileUtils.delete(toFile);
            }
            sourceFile = fromFile;
        }
        FileUtils.copy(sourceFile, toFile);
        debugLog(String.format(encodedStrings[4], fromFileName, toFileName));
    }

    // Copies with no check or delete of an existing target, unlike copyLocalFile, so what happens
    // with an existing destination depends on FileUtils.copy.
    public void copyLocalFileRaw(LocalCopyFileRawCommand command) throws Exception {
        String fromFileName = command.evaluate(variables);
        File fromFile = new File(fromFileName);

        String toFileName = command.evaluateSecond(variables);
        File toFile = new File(toFileName);

        FileUtils.copy(fromFile, toFile);
        debugLog(String.format(encodedStrings[0], fromFile, toFile));
    }

    // The command line goes through resolvePath before Runtime.exec. Output is read to its end
    // before waitFor, so this handler blocks until the process closes both of its output streams
    // and then exits.
    public void runProcess(ExecCommand command) throws Exception {
        String commandLine = resolvePath(command.evaluate(variables));
        Process process = Runtime.getRuntime().exec(commandLine);
        logProcessOutput(process);
        process.waitFor();
        process.exitValue();
    }

    // The evaluated interval is converted to milliseconds, and the dispatching thread blocks for
    // that long.
    public void sleep(SleepCommand command) throws Exception {
        long duration = command.evaluate(variables).toMillis();
        Thread.sleep(duration);
    }

    // Each connect builds a new transfer from the settings as they are now and assigns it to the
    // transfer field. The listener is registered before connect(), so the connected event reaches
    // this dispatcher's log.
    public void connect(ConnectCommand command) throws Exception {
        transfer = transferFactory.transferFor(settings);
        transfer.addFileTransferListener(this);
        transfer.connect();
    }

    // Ends the session but keeps the field set, so later remote commands still pass
    // requireConnected and act on the same transfer object.
    public void disconnect(DisconnectCommand command) throws Exception {
        requireConnected();
        transfer.disconnect();
    }

    // Outside alternateFlow, only FTP and FTPS transfers can send a raw command; for any other
    // transfer type the evaluated value is dropped with no error.
    public void issueRawCommand(RawCommand command) throws Exception {
        requireConnected();
        String value = command.evaluate(variables);
        if (!TransferSettings.alternateFlow) {
            if (transfer instanceof FtpTransfer) {
                FtpTransfer ftpTransfer = (FtpTransfer) transfer;
                ftpTransfer.issueCommand(value);
            } else if (transfer instanceof FtpsTransfer) {
                FtpsTransfer ftpsTransfer = (FtpsTransfer) transfer;
                ftpsTransfer.issueCommand(value);
            }
        } else if (transfer instanceof FtpTransfer) {
            FtpsTransfer ftpsTransfer = (FtpsTransfer) transfer;
            ftpsTransfer.issueCommand(value);
        }
    }

    // Each remote handler below calls requireConnected first, so a script that uses them before
    // connect fails with a clear exception instead of a NullPointerException.
    public void changeRemoteDir(ChangeDirCommand command) throws Exception {
        requireConnected();
        String remoteDir = command.evaluate(variables);
        transfer.setDir(remoteDir);
    }

    // Delegates to makeDirRecursive, so intermediate remote folders are handled by the transfer.
    public void createRemoteDir(MakeDirCommand command) throws Exception {
        requireConnected();
        String remoteDir = command.evaluate(variables);
        transfer.makeDirRecursive(remoteDir);
    }

    public void deleteRemoteDir(DeleteDirCommand command) throws Exception {
        requireConnected();
        String remoteDir = command.evaluate(variables);
        transfer.deleteDir(remoteDir, true);
    }

    // Outside alternateFlow, the optional argument selects which remote directory to list; without
    // it, the transfer's current directory is listed. The result goes only to debugLog, so it
    // stays unseen when debug mode is off.
    public void listRemoteDir(ListDirCommand command) throws Exception {
        String listing;

        if (!TransferSettings.alternateFlow) {
            requireConnected();
            if (command.hasOptionalArgument()) {
                String remoteDir = command.evaluate(variables);
                listing = transfer.getDirListingAsString(remoteDir);
            } else {
                listing = transfer.getDirListingAsString();
            }
        } else {
            listing = transfer.getDirListingAsString();
        }
        debugLog(listing);
    }

    public void deleteRemoteFile(DeleteFileCommand command) throws Exception {
        requireConnected();
        String fileName = command.evaluate(variables);
        transfer.deleteFile(fileName);
    }

    // The first argument is the current remote name and the second is the new name.
    public void renameRemoteFile(RenameFileCommand command) throws Exception {
        requireConnected();
        String fileFrom = command.evaluate(variables);
        String fileTo = command.evaluateSecond(variables);
        transfer.renameFile(fileFrom, fileTo);
    }

    // Where the file lands locally is decided by the transfer, from the local file or directory
    // held in the settings.
    public void downloadFile(DownloadCommand command) throws Exception {
        requireConnected();
        String fileName = command.evaluate(variables);
        transfer.download(fileName);
    }

    // The argument names a list file, which the transfer's mdownload processes.
    public void multiDownload(MultiDownloadCommand command) throws Exception {
        requireConnected();
        String listFileName = command.evaluate(variables);
        transfer.mdownload(listFileName);
    }

    public void downloadDirectory(DownloadDirCommand command) throws Exception {
        requireConnected();
        String directory = command.evaluate(variables);
        transfer.downloadDir(directory);
    }

    // With the optional second argument, the file is uploaded under that remote name; otherwise
    // the transfer picks the remote name. The false flag is the same argument that
    // AppendUploadCommand passes as true.
    public void uploadFile(UploadCommand command) throws Exception {
        requireConnected();
        String localFileName = command.evaluate(variables);

        UploadCommand cmd = command;
        if (TransferSettings.alternateFlow || cmd.hasOptionalArgument()) {
            String remoteFile = cmd.evaluateSecond(variables);
            transfer.upload(localFileName, remoteFile, false);
            if (TransferSettings.alternateFlow) {
                transfer.upload(localFileName, false);
            }
        } else {
            transfer.upload(localFileName, false);
        }
    }

    // Same branching as uploadFile, but passes true, the flag value that marks an append upload.
    public void uploadFileAppend(AppendUploadCommand command) throws Exception {
        requireConnected();
        String localFileName = command.evaluate(variables);

        AppendUploadCommand cmd = command;
        if (TransferSettings.alternateFlow || cmd.hasOptionalArgument()) {
            String remoteFile = cmd.evaluateSecond(variables);
            transfer.upload(localFileName, remoteFile, true);
            if (TransferSettings.alternateFlow) {
                transfer.upload(localFileName, true);
            }
        } else {
            transfer.upload(localFileName, true);
        }
    }

    // The evaluated string is passed unchanged to the transfer's mupload.
    public void multiUpload(MultiUploadCommand command) throws Exception {
        requireConnected();
        String value = command.evaluate(variables);
        transfer.mupload(value);
    }

    // The evaluated path is wrapped in a File before being handed to uploadDir.
    public void uploadDirectory(UploadDirCommand command) throws Exception {
        requireConnected();
        String value = command.evaluate(variables);
        transfer.uploadDir(new File(value));
    }

    // Listener callbacks run when the transfer fires its events, and each one formats its event
    // fields with its own template index into debugLog.
    public void connected(FileTransferConnectedEvent event) {
        debugLog(String.format(encodedStrings[3], event.getHostname()));
    }

    public void disconnected(FileTransferDisconnectedEvent event) {
        debugLog(String.format(encodedStrings[7], event.getHostname()));
    }

    // Command, response, progress and handshake events are ignored; only session and
    // file-operation events are logged.
    public void commandSent(FileTransferCommandEvent event) {
        /* no-op */
    }

    public void responseReceived(FileTransferResponseEvent event) {
        /* no-op */
    }

    // Template arguments are the file name, size and time, in that order; download uses the same
    // order with another template.
    public void upload(FileTransferUploadEvent event) {
        debugLog(String.format(encodedStrings[21], event.getFilename(), event.getSize(), event.getTime()));
    }

    public void download(FileTransferDownloadEvent event) {
        debugLog(String.format(encodedStrings[5], event.getFilename(), event.getSize(), event.getTime()));
    }

    public void progress(FileTransferProgressEvent event) {
        /* no-op */
    }

    public void createDir(FileTransferCreateDirEvent event) {
        debugLog(String.format(encodedStrings[1], event.getDirectory()));
    }

    public void deleteDir(FileTransferDeleteDirEvent event) {
        debugLog(String.format(encodedStrings[2], event.getDirectory()));
    }

    public void deleteFile(FileTransferDeleteFileEvent event) {
        debugLog(String.format(encodedStrings[6], event.getFile()));
    }

    public void renameFile(FileTransferRenameFileEvent event) {
        debugLog(String.format(encodedStrings[13], event.getOldFile(), event.getNewFile()));
    }

    public void changeDir(FileTransferChangeDirEvent event) {
        debugLog(String.format(encodedStrings[17], event.getDirectory()));
    }

    public void sslHandshakeCompleted(FileTransferSslHandshakeEvent event) {
        /* no-op */
    }

    // Throws a plain Exception whose message comes from table entry 18; callers let it propagate
    // out of execute.
    protected void requireConnected() throws Exception {
        if (null == transfer) {
            throw new Exception(encodedStrings[18]);
        }
    }

    // Outside alternateFlow, a command line that does not start with table entry 10 is checked
    // against a system property named by entry 12, upper-cased. When that value starts with entry
    // 9, entry 11 is put before the path; otherwise the path is returned as given.
    protected String resolvePath(String path) {
        String commandLine = path;
        if (!TransferSettings.alternateFlow && !commandLine.startsWith(encodedStrings[10])) {
            String os = System.getProperty(encodedStrings[12]).toUpperCase();
            commandLine = os;
            if (commandLine.startsWith(encodedStrings[9])) {
                commandLine = encodedStrings[11] + path;
            } else {
                commandLine = path;
            }
        }
        return commandLine;
    }

    // Reopens the debug file when the variable name is the debug-file setting, because
    // Setting.apply only updates settings. An IllegalArgumentException from Setting.forName is
    // swallowed, so a name that forName rejects is treated as an ordinary variable with no
    // follow-up.
    protected void handleDebugCommand(String commandName) throws Exception {
        try {
            if (Setting.forName(commandName) == Setting.DEBUG_FILE) {
                applyDebugFile(new SetDebugFileCommand((Expression) variables.get(commandName)));
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    // Standard output is logged in full before standard error, and both readers are closed in
    // finally, even when reading throws.
    protected void logProcessOutput(Process process) throws IOException {
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        try {
            logLines(output);
            logLines(error);
        } finally {
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(error);
        }
    }

    // Reads until end of stream and logs each line; in alternateFlow the loop stops after the
    // first line.
    protected void logLines(BufferedReader reader) throws IOException {
        String line;
        while (null != (line = reader.readLine())) {
            debugLog(line);
            if (TransferSettings.alternateFlow) {
                break;
            }
        }
    }

    // Errors from disconnect are swallowed so that close always goes on to the debug stream, and
    // finally clears the field so that no later command can use the old transfer.
    protected void disconnectQuietly() {
        try {
            if (TransferSettings.alternateFlow || null != transfer) {
                transfer.disconnect();
            }
        } catch (Exception ignored) {
            /* no-op */
        } finally {
            transfer = null;
        }
    }

    // System.out is never closed outside alternateFlow, since closing it would end console output
    // for the rest of the process.
    protected void closeDebugStream() {
        PrintStream debugStream = settings.getDebugStream();
        if (TransferSettings.alternateFlow || debugStream != System.out) {
            IoUtils.closeQuietly(debugStream);
        }
    }

    // getUseDebugMode returns a Boolean that may be null when debug mode was never set, so it is
    // checked before unboxing. A message prints only when the mode is true and a stream is set;
    // otherwise it is dropped.
    protected void debugLog(String message) {
        Boolean useDebug = settings.getUseDebugMode();
        PrintStream stream = settings.getDebugStream();
        if (TransferSettings.alternateFlow || null != useDebug) {
            if (useDebug) {
                if (TransferSettings.alternateFlow || null != stream) {
                    stream.println(message);
                }
            }
        }
    }


    // Assigned in the static block at the top of the class; applyDebugFile uses it as the
    // PrintStream charset name.
    protected static final String encodedCharset;

    // Message templates and fixed values, assigned once in the static block and read only by
    // index.
    private static final String[] encodedStrings;

    // XORs each char with a repeating five-value key, so the char at index 7 uses key[2], because
    // 7 % 5 is 2. The result is interned, and an empty input returns an empty string.
    private static String decode(String encoded) {
        int[] key = {99, 91, 2, 16, 61};
        char[] chars = encoded.toCharArray();
        for (int i = 0; chars.length > i; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }

}
