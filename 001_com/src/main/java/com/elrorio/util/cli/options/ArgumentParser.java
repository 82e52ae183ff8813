/*
 * Matches each command-line argument to an option, hands that option its value, and then checks
 * that every required option was given. parse first clears all the options, so one set of options
 * can be parsed again. Names are matched in array order, and a value comes from the text after
 * '=', from the next argument, or is left out for a flag.
 */
package com.elrorio.util.cli.options;

/**
 * Fills options from command-line arguments. Each option is written "-name", "-name value" or
 * "-name=value" (one or two dashes); flags (boolean options) take no separate value. An option
 * name that several options share fills the first one not yet given.
 */
public class ArgumentParser {
    private static final ArgumentParser instance = new ArgumentParser();

    public static ArgumentParser getInstance() {
        return instance;
    }

    public void parse(String[] args, Argument[] options) throws ArgumentException {
        for (int i = 0; i < options.length; i++) {
            options[i].clear();
        }
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!arg.startsWith("-")) {
                throw new ArgumentException("unexpected argument: " + arg);
            }
            // Both dash forms reduce to the same name, so "--port" and "-port" match the same
            // option.
            String name = arg.startsWith("--") ? arg.substring(2) : arg.substring(1);
            String inline = null;
            // Only the first '=' splits, so "-define=a=b" gives the name "define" and the inline
            // value "a=b".
            int eq = name.indexOf('=');
            if (eq >= 0) {
                inline = name.substring(eq + 1);
                name = name.substring(0, eq);
            }
            Argument target = null;
            boolean known = false;
            // Stops at the first option of that name not yet filled; known records that the name
            // matched at all, which tells a repeated option from an unknown one.
            for (int j = 0; j < options.length && target == null; j++) {
                if (options[j].getName().equals(name)) {
                    known = true;
                    if (!options[j].isFilled()) {
                        target = options[j];
                    }
                }
            }
            if (target == null) {
                throw new ArgumentException(known ? "option given twice: " + arg : "unknown option: " + arg);
            }
            // An inline value is passed even to a flag, so "-verbose=false" sets a boolean option
            // to false.
            if (inline != null) {
                target.accept(inline);
            } else if (target.isFlag()) {
                target.accept(null);
            } else {
                if (i + 1 >= args.length) {
                    throw new ArgumentException("missing value of " + arg);
                }
                // Takes the next argument as the value even when it starts with a dash, and the
                // pre-increment makes the outer loop skip it.
                target.accept(args[++i]);
            }
        }
        // Required options are checked only after every argument is read, so their place on the
        // command line does not matter.
        for (int i = 0; i < options.length; i++) {
            if (options[i].isRequired() && !options[i].isPresent()) {
                throw new ArgumentException("missing option -" + options[i].getName());
            }
        }
    }
}
