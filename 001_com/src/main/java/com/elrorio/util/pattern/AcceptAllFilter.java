package com.elrorio.util.pattern;

/**
 * NameFilter that selects every name.
 */
public class AcceptAllFilter extends NameFilter {

    public boolean accept(String name) {
        return true;
    }
}
