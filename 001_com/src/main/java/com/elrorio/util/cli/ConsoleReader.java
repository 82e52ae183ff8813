package com.elrorio.util.cli;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads lines typed at the console, or from standard input when there is no console (e.g.
 * commands piped in). Passwords are read without echo when there is a console.
 */
public class ConsoleReader {
    private static ConsoleReader instance;

    private final Console console = System.console();
    private BufferedReader in;

    public static synchronized ConsoleReader getInstance() {
        if (instance == null) {
            instance = new ConsoleReader();
        }
        return instance;
    }

    /** Shows the prompt and returns the next line, or null at the end of the input. */
    public String readLine(String prompt) throws IOException {
        if (console != null) {
            return console.readLine("%s", prompt);
        }
        System.out.print(prompt);
        System.out.flush();
        if (in == null) {
            in = new BufferedReader(new InputStreamReader(System.in));
        }
        return in.readLine();
    }

    /** Shows the prompt and returns the next line typed without echo. */
    public String readPassword(String prompt) throws IOException {
        if (console != null) {
            char[] password = console.readPassword("%s", prompt);
            return password == null ? null : new String(password);
        }
        return readLine(prompt);
    }
}
