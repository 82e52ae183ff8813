/*
 * Turns command-line arguments into an immutable set of connection settings and converts them into
 * session settings. parse registers ten fixed typed options and twenty generic key/value slots
 * with the argument parser. It then reads the fixed options' values and gathers every filled slot
 * into a CommandSet. Parsed values live in the static Option objects, so each parse reads what the
 * parser most recently stored there. toSessionSettings maps the nullable fields onto
 * SessionSettings, picking SFTP only when secure is true and keeping passive mode unless passive
 * is false.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.Protocol;
import com.elrorio.ftcl.session.SessionSettings;
import com.elrorio.ftcl.strings.CommandSet;
import com.elrorio.util.RuntimeFlags;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.cli.options.Argument;
import com.elrorio.util.cli.options.ArgumentException;
import com.elrorio.util.cli.options.ArgumentParser;
import com.elrorio.util.cli.options.KeyValueOption;
import com.elrorio.util.cli.options.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ConnectionOptions {

    private static final Option<String> hostOption;
    private static final Option<String> usernameOption;
    private static final Option<Integer> portOption;
    private static final Option<Long> timeoutOption;
    private static final Option<String> directoryOption;
    private static final Option<String> passwordOption;
    private static final Option<Boolean> secureOption;
    private static final Option<String> keyFileOption;
    private static final Option<Boolean> passiveOption;
    private static final Option<String> localDirectoryOption;
    private static final String EMPTY = "";
    /**
     * Number of generic key/value slots createOptionList builds on each parse call.
     */
    private static final int OPTION_COUNT = 20;
    /**
     * These fields may be null to mean the option was not given; host is the exception.
     */
    public final String host;
    public final String username;
    public final Integer port;
    public final TimeInterval timeout;
    public final String directory;
    public final String password;
    public final Boolean secure;
    public final String keyFilePath;
    public final Boolean passive;
    public final String localDirectory;
    public final CommandSet commandSet;
    public static final String CONFIG_HEADER;
    private static final String[] strings;

    /**
     * Order matters here. The slots must exist before argParser.parse so the parser can fill them,
     * and buildCommandSet must run after it so isPresent reflects the arguments. An absent timeout
     * becomes null rather than a zero TimeInterval, and other absent options fall back to null
     * through getValueOrDefault(null).
     */
    public static ConnectionOptions parse(String[] args) throws ArgumentException {
        ArgumentParser argParser = ArgumentParser.getInstance();
        List<KeyValueOption> commandOptions = createOptionList();
        argParser.parse(args, toOptionArray(commandOptions));
        CommandSet commandSet = buildCommandSet(commandOptions);
        return new ConnectionOptions(
            hostOption.getValue(),
            usernameOption.getValueOrDefault(null),
            portOption.getValueOrDefault(null),
            timeoutOption.isPresent() ? TimeInterval.of(timeoutOption.getValue()) : null,
            directoryOption.getValueOrDefault(null),
            passwordOption.getValueOrDefault(null),
            secureOption.getValueOrDefault(null),
            keyFileOption.getValueOrDefault(null),
            passiveOption.getValueOrDefault(null),
            localDirectoryOption.getValueOrDefault(null),
            commandSet);
    }

    /**
     * Puts the ten fixed options first and the slots after them, so twenty slots give a
     * thirty-entry array. The LinkedList copy is needed because the fixed-size Arrays.asList view
     * would reject addAll.
     */
    private static Argument[] toOptionArray(List<KeyValueOption> commandOptions) {
        List<Argument> allCommandOptions = new LinkedList(Arrays.asList(hostOption, usernameOption, portOption, timeoutOption, directoryOption, passwordOption, secureOption, keyFileOption, passiveOption, localDirectoryOption));
        allCommandOptions.addAll(commandOptions);
        return allCommandOptions.toArray(new Argument[allCommandOptions.size()]);
    }

    private static List<KeyValueOption> createOptionList() {
        // Every slot is built from the same EMPTY constant, so slots differ only in what parsing
        // puts into them.
        List<KeyValueOption> options = new ArrayList(OPTION_COUNT);
        for (int i = 0; i < OPTION_COUNT; i++) {
            options.add(new KeyValueOption(EMPTY));
        }
        return options;
    }

    private static CommandSet buildCommandSet(List<KeyValueOption> commandOptions) {
        CommandSet set = new CommandSet();
        for (KeyValueOption commandOption : commandOptions) {
            // Unfilled slots are skipped, so a command line with no key/value arguments yields an
            // empty set.
            if (commandOption.isPresent()) {
                set.add(commandOption.getKey(), commandOption.getValue());
            }
        }
        return set;
    }

    public ConnectionOptions(
        final String host, final String username, final Integer port, final TimeInterval timeout,
        final String directory, final String password, final Boolean secure, final String keyFilePath,
        final Boolean passive, final String localDirectory, final CommandSet commandSet
    ) {
        // Host is the only argument checked; the rest are stored as given, null included.
        RuntimeFlags.checkNotNull(host);
        this.host = host;
        this.username = username;
        this.port = port;
        this.timeout = timeout;
        this.directory = directory;
        this.password = password;
        this.secure = secure;
        this.keyFilePath = keyFilePath;
        this.passive = passive;
        this.localDirectory = localDirectory;
        this.commandSet = commandSet;
    }

    /**
     * Arguments are positional, so their order must match the SessionSettings constructor; unused
     * slots get null. Worked cases: secure null or false gives FTP and true gives SFTP; passive
     * null or true gives true, and only false gives false; a null keyFilePath gives a null File.
     */
    public SessionSettings toSessionSettings() {
        return new SessionSettings(
            secure != null && secure ? Protocol.SFTP : Protocol.FTP, // protocol
            username,      // username
            port,          // port
            timeout,       // timeout
            directory,     // directory
            password,      // password
            null,
            null,
            passive == null || passive, // passive
            null,
            null,
            keyFilePath != null ? new File(keyFilePath) : null, // keyFile
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        );
    }

    @Override
    public String toString() {
        // Labels are read from strings in the index order 10, 9, 6, 2, 4, 8, 3, 0, 7, 5, 1. A
        // quote follows each string-valued field, and null fields print as the text null.
        return strings[10] + host + '\'' + strings[9] + username + '\'' + strings[6] + port + strings[2] + timeout + strings[4] + directory + '\'' + strings[8] + password + '\'' + strings[3] + secure + strings[0] + keyFilePath + '\'' + strings[7] + passive + strings[5] + localDirectory + '\'' + strings[1] + commandSet + '}';
    }

    /**
     * A one-character input has that character XOR'ed with 32 before decode runs; longer inputs
     * come back unchanged as a char array.
     */
    private static char[] toXorChars(String input) {
        char[] inputChars = input.toCharArray();
        if (inputChars.length < 2) {
            inputChars[0] = (char) (inputChars[0] ^ 32);
        }
        return inputChars;
    }

    // Reverses the repeating XOR key applied to the stored string literals.
    private static String decode(char[] chars) {
        char[] ac;
        // ac aliases chars, so the loop rewrites the caller's array in place and new String(chars)
        // sees the decoded result.
        int i = (ac = chars).length;
        for (int j = 0; j < i; j++) {
            char c = ac[j];
            // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2 and uses
            // '*', and index 10 wraps back to '?'.
            switch (j % 5) {
                case 0:
                    c = (char) (c ^ '?');
                    break;
                case 1:
                    c = (char) (c ^ 'W');
                    break;
                case 2:
                    c = (char) (c ^ '*');
                    break;
                case 3:
                    c = (char) (c ^ '_');
                    break;
                default:
                    c = (char) (c ^ ' ');
                    break;
            }
            ac[j] = c;
        }
        // intern hands back the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, before any parse. Only the host option passes true as its
        // second argument, and host is also the one field the constructor checks.
        hostOption = Option.stringOption(decode(toXorChars("")), true);
        usernameOption = Option.stringOption(decode(toXorChars("")), false);
        portOption = Option.integerOption(decode(toXorChars("")), false);
        timeoutOption = Option.longOption(decode(toXorChars("")), false);
        directoryOption = Option.stringOption(decode(toXorChars("")), false);
        passwordOption = Option.stringOption(decode(toXorChars("")), false);
        secureOption = Option.booleanOption(decode(toXorChars("")), false);
        keyFileOption = Option.stringOption(decode(toXorChars("")), false);
        passiveOption = Option.booleanOption(decode(toXorChars("")), false);
        localDirectoryOption = Option.stringOption(decode(toXorChars("")), false);
        CONFIG_HEADER = decode(toXorChars(""));
        // Eleven labels at indexes 0 to 10, all read by toString.
        strings = new String[]{decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars(""))};
    }
}
