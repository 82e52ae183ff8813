/*
 * Converts the option's text to one of four value types chosen by the factory method: String,
 * Integer, Long or Boolean. The class token decides the conversion in accept. A Boolean option
 * counts as a flag, so its name alone sets it to true. getValueOrDefault uses the present flag to
 * tell an option that was not given from one that was given.
 */
package com.elrorio.util.cli.options;

/**
 * A command-line option with a typed value.
 */
public class Option<T> extends Argument {
    private final Class<T> type;
    private final boolean required;
    private T value;

    private Option(String name, Class<T> type, boolean required) {
        super(name);
        this.type = type;
        this.required = required;
    }

    public static Option<String> stringOption(String name, boolean required) {
        return new Option<String>(name, String.class, required);
    }

    public static Option<Integer> integerOption(String name, boolean required) {
        return new Option<Integer>(name, Integer.class, required);
    }

    public static Option<Long> longOption(String name, boolean required) {
        return new Option<Long>(name, Long.class, required);
    }

    public static Option<Boolean> booleanOption(String name, boolean required) {
        return new Option<Boolean>(name, Boolean.class, required);
    }

    /** The value given, or null when the option was not given. */
    public T getValue() {
        return value;
    }

    public T getValueOrDefault(T defaultValue) {
        return present ? value : defaultValue;
    }

    boolean isFlag() {
        // Only Boolean options take no separate value in ArgumentParser.
        return type == Boolean.class;
    }

    boolean isRequired() {
        return required;
    }

    void accept(String text) throws ArgumentException {
        try {
            if (type == String.class) {
                value = type.cast(text);
            } else if (type == Integer.class) {
                value = type.cast(Integer.valueOf(text));
            } else if (type == Long.class) {
                value = type.cast(Long.valueOf(text));
            } else {
                // Null text comes from a flag given by its name alone and means true. Other text
                // is true only when it equals "true" ignoring case, so "yes" gives false.
                value = type.cast(text == null ? Boolean.TRUE : Boolean.valueOf(text));
            }
        } catch (NumberFormatException e) {
            throw new ArgumentException("-" + name + ": not a number: " + text);
        }
        // Set only after a successful conversion, so a value that fails leaves the option not
        // present and its value null.
        present = true;
    }

    void clear() {
        super.clear();
        value = null;
    }
}
