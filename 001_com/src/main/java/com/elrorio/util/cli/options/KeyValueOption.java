/*
 * Holds an option value split at its first '=' into key and value; clear resets both, so each
 * parse starts empty.
 */
package com.elrorio.util.cli.options;

/**
 * A command-line option whose value is a key=value pair: "-name key=value".
 */
public class KeyValueOption extends Argument {
    private String key;
    private String value;

    public KeyValueOption(String name) {
        super(name);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    boolean isFlag() {
        return false;
    }

    void accept(String text) throws ArgumentException {
        int index = text.indexOf('=');
        // Index 0 means an empty key, so "=x" fails just like text with no '='; "a=" gives key "a"
        // and an empty value.
        if (index <= 0) {
            throw new ArgumentException("-" + name + ": expected key=value: " + text);
        }
        key = text.substring(0, index);
        value = text.substring(index + 1);
        present = true;
    }

    void clear() {
        super.clear();
        key = null;
        value = null;
    }
}
