package com.elrorio.util.cli.options;

/**
 * A named command-line option ("-name" or "-name value" or "-name=value") that ArgumentParser
 * fills in.
 */
public abstract class Argument {
    protected final String name;
    protected boolean present = false;

    protected Argument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPresent() {
        return present;
    }

    /** Whether the option is given by its name alone, without a value. */
    abstract boolean isFlag();

    /** Whether the option, once given, may not be given again. */
    boolean isFilled() {
        return present;
    }

    boolean isRequired() {
        return false;
    }

    /** Takes the value given with the option (null for a flag). */
    abstract void accept(String value) throws ArgumentException;

    void clear() {
        present = false;
    }
}
