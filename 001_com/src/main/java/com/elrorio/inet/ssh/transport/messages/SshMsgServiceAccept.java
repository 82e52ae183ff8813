/*
 * Represents a message of type 6 that carries one service name. On a raw stream, SshString frames
 * the bytes, and the name is converted between bytes and String with the charset named in
 * STRING_CONSTANTS[0]. With SshReader and SshWriter, the string is handled directly by those
 * types. The name is fixed at construction and must be non-null. toString joins the prefix in
 * STRING_CONSTANTS[1] with that name.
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

public class SshMsgServiceAccept extends Message {

    public static final int TYPE = 6;

    private final String serviceName;

    // [0] is the charset name, [1] the toString prefix
    private static final String[] STRING_CONSTANTS;

    // decodes the obfuscated texts at class load
    static {
        // Both entries use the same five-key XOR cycle, with the key chosen by index modulo 5, and
        // both are interned. The array is published to the static field only after both slots are
        // filled.
        String[] strings = new String[2];

        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strings[0] = new String(chars).intern();

        char[] prefixChars = ""
                .toCharArray();
        for (int i = 0; i < prefixChars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 64;
                    break;
            }
            prefixChars[i] = (char) (prefixChars[i] ^ key);
        }
        strings[1] = new String(prefixChars).intern();

        STRING_CONSTANTS = strings;
    }

    public static SshMsgServiceAccept readFrom(InputStream input) throws IOException {
        Checks.checkNotNull(input);
        byte[] data = SshString.readValue(input);
        // new String(byte[], String) throws UnsupportedEncodingException, an IOException, if the
        // charset name is not supported, so that case surfaces from this method rather than from
        // the constructor.
        String serviceName = new String(data, STRING_CONSTANTS[0]);
        return new SshMsgServiceAccept(serviceName);
    }

    public static Message readFrom(SshReader input) throws IOException {
        Checks.checkNotNull(input);
        // This path leaves byte-to-text conversion to SshReader and does not use
        // STRING_CONSTANTS[0].
        String serviceName = input.readString();
        return new SshMsgServiceAccept(serviceName);
    }

    public SshMsgServiceAccept(String serviceName) {
        super(TYPE);
        // A null name is rejected here, so getServiceName, writeTo and toString can rely on a
        // non-null value.
        Checks.checkNotNull((Object) serviceName);
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        // The name is encoded with the same charset name the stream readFrom decodes with, so both
        // directions of the raw-stream path agree.
        SshString.writeValue(serviceName.getBytes(STRING_CONSTANTS[0]), os);
    }

    @Override
    public void writeTo(SshWriter output) throws IOException {
        super.writeTo(output);
        output.writeString(serviceName);
    }

    @Override
    public String toString() {
        // The name is appended after the fixed prefix.
        return STRING_CONSTANTS[1] + serviceName;
    }

}
