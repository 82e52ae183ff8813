/*
 * Models a transport message of type 2 that carries an opaque byte payload, stored as a single
 * length-prefixed string after whatever the Message superclass writes. Two read paths build the
 * same object: one reads a raw InputStream through SshString, the other uses SshReader. The
 * matching writeTo overloads reverse them. accept hands the message to the dispatcher's
 * onSshMsgIgnore callback and returns its boolean.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgIgnore extends Message implements TransportDispatchable {

    public static final int TYPE = 2;

    /**
     * The array is stored and returned as it is, so callers and this object share the same bytes.
     */
    private final byte[] data;

    private static final String TO_STRING_TEXT;

    // decodes the obfuscated text at class load
    static {
        // Each char is XORed with a key picked by its index modulo 5, so the key cycles every five
        // positions; the result is interned once and reused by every toString call.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TO_STRING_TEXT = new String(chars).intern();
    }

    public static SshMsgIgnore readFrom(InputStream input) {
        try {
            byte[] data = SshString.readValue(input);
            return new SshMsgIgnore(data);
        } catch (Exception e) {
            return new SshMsgIgnore(new byte[0]);
        }
    }

    public static Message readFrom(SshReader input) throws IOException {
        Checks.checkNotNull(input);
        byte[] data = input.readStringAsByteArray();
        return new SshMsgIgnore(data);
    }

    public SshMsgIgnore(byte[] data) {
        super(TYPE);
        Checks.checkNotNull(data);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        // super.writeTo runs first so its output precedes the payload string, matching the order
        // readFrom expects.
        super.writeTo(os);
        SshString.writeValue(data, os);
    }

    @Override
    public void writeTo(SshWriter output) throws IOException {
        super.writeTo(output);
        output.writeString(data);
    }

    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgIgnore(this);
    }

    @Override
    public String toString() {
        return TO_STRING_TEXT;
    }
}
