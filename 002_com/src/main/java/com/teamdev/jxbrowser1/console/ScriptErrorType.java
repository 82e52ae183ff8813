/*
 * Lists script console message kinds, each holding a fixed long value set by its constructor.
 */
package com.teamdev.jxbrowser1.console;

public enum ScriptErrorType {

    /**
     * ERROR holds zero, while the other three hold the distinct single-bit values 1, 2 and 4.
     */
    ERROR(0x0000000000000000),
    WARNING(0x0000000000000001),
    EXCEPTION(0x0000000000000002),
    STRICT(0x0000000000000004);

    private final long value;


    private ScriptErrorType(long value) {
        this.value = value;
    }
}
