/*
 * Splits typed lines into words and routes each line to a registered Command. addCommand() links a
 * command to this session and indexes it under each of its names in lower case. dispatch() breaks
 * the line up with split(), looks up the first word without regard to case and prints the
 * command's result or its error. The command list keeps the order of registration, and help
 * follows that order.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransferException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the commands of a console client and runs command lines: the first word names the
 * command, the others (double quotes keep spaces in a word) are its arguments. Results go to
 * standard output; a failing command prints its error and the session goes on.
 */
public abstract class CommandSession implements CommandHandler {

    /**
     * Maps a lower-cased name to its command; a later command with the same name replaces the
     * mapping, while both stay in commands.
     */
    private final Map<String, Command> byName = new LinkedHashMap<String, Command>();
    private final List<Command> commands = new ArrayList<Command>();

    protected void addCommand(Command command) {
        command.setSession(this);
        commands.add(command);
        String[] names = command.getNames();
        for (int i = 0; i < names.length; i++) {
            byName.put(names[i].toLowerCase(), command);
        }
    }

    public List<Command> getCommands() {
        return commands;
    }

    public void dispatch(String commandLine) {
        List<String> words = split(commandLine);
        if (words.isEmpty()) {
            return;
        }
        // Lower-casing here and in addCommand() lets "GET" and "get" find the same command.
        String name = words.get(0).toLowerCase();
        Command command = byName.get(name);
        if (command == null) {
            System.out.println("Unknown command: " + words.get(0) + " (help lists the commands)");
            return;
        }
        // For "get a.txt b.txt", args is {"a.txt", "b.txt"}; a name typed alone gives an empty
        // array.
        String[] args = words.subList(1, words.size()).toArray(new String[words.size() - 1]);
        try {
            String result = command.execute(args);
            if (result != null && result.length() > 0) {
                // One trailing "\n" is dropped because println adds its own line end.
                System.out.println(result.endsWith("\n") ? result.substring(0, result.length() - 1) : result);
            }
        } catch (ClientException e) {
            // Usage and other client errors print as they are, transfer errors get an "Error: "
            // prefix, and any other exception shows its class via toString; the session keeps
            // running in each case.
            System.out.println(e.getMessage());
        } catch (FileTransferException e) {
            System.out.println("Error: " + e.getMessage());
        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
    }

    /**
     * A quote flips quoting and starts a word even when nothing follows, so "" yields an empty
     * word. The quote marks themselves are never kept: put "my file.txt" x gives [put, my
     * file.txt, x], and ab"c d"e gives one word, abc de. An unclosed quote runs to the end of the
     * line, and a blank line gives an empty list.
     */
    static List<String> split(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
