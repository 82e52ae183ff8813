package com.elrorio.ftcl.strings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Commands given on the command line, each a name with its value, in the order given.
 */
public class CommandSet {
    private final Map<String, String> commands = new LinkedHashMap<String, String>();

    public void add(String name, String value) {
        commands.put(name, value);
    }

    public Map<String, String> getCommands() {
        return commands;
    }

    @Override
    public String toString() {
        return commands.toString();
    }
}
