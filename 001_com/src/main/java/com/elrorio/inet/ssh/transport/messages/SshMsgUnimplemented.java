/*
 * Represents a message of type 3 whose payload is one unsigned 32-bit number, messageNo. On raw
 * streams it is read and written with SshUint32; otherwise with readUint32 and writeUint32 on
 * SshReader and SshWriter. The constructor stores the value as given without range checks, and
 * toString appends it to a prefix built once at class load.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgUnimplemented extends Message {

    public static final int TYPE = 3;

    /**
     * A long can hold the full unsigned 32-bit range, for example 4294967295, which an int would
     * read back as -1.
     */
    private final long messageNo;

    private static final String TO_STRING_PREFIX;

    // decodes the obfuscated text at class load
    static {
        // Each char is XORed with a key that cycles on index modulo 5, and the result is interned
        // once.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TO_STRING_PREFIX = new String(chars).intern();
    }

    public static SshMsgUnimplemented readFrom(InputStream input) throws IOException {
        Checks.checkNotNull(input);
        long messageNo = SshUint32.readLongFrom(input);
        return new SshMsgUnimplemented(messageNo);
    }

    public static Message readFrom(SshReader input) throws IOException {
        Checks.checkNotNull(input);
        long messageNo = input.readUint32();
        return new SshMsgUnimplemented(messageNo);
    }

    public SshMsgUnimplemented(long messageNo) {
        super(TYPE);
        this.messageNo = messageNo;
    }

    public long getMessageNo() {
        return messageNo;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        // The number is written after the superclass output, in the same order readFrom reads it.
        SshUint32.writeLongTo(messageNo, os);
    }

    @Override
    public void writeTo(SshWriter output) throws IOException {
        super.writeTo(output);
        output.writeUint32(messageNo);
    }

    @Override
    public String toString() {
        // The number is printed as a signed long in decimal, so the values 0 to 4294967295 appear
        // without sign wrapping.
        return TO_STRING_PREFIX + messageNo;
    }

}
