/*
 * Wraps a message of any type number together with its body kept as raw bytes. A type with no
 * dedicated class can still be written back out and passed to the dispatcher through
 * onSshMsgUnknown. There is no readFrom here; instances come only from the constructor, which
 * accepts any type number and requires non-null data.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.OutputStream;

public class SshMsgUnknown extends Message implements TransportDispatchable {

    private final byte[] data;

    private static final String TO_STRING_PREFIX;

    // decodes the obfuscated text at class load
    static {
        // Each char is XORed with a key chosen by its index modulo 5, and the result is interned
        // once for toString.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TO_STRING_PREFIX = new String(chars).intern();
    }

    public SshMsgUnknown(int messageType, byte[] data) {
        super(messageType);
        Checks.checkNotNull(data);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        // The bytes are written as they are, with no length prefix, so data must already be in its
        // final wire form.
        os.write(data);
    }

    @Override
    public void writeTo(SshWriter output) throws IOException {
        super.writeTo(output);
        output.write(data);
    }

    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgUnknown(this);
    }

    @Override
    public String toString() {
        // The output shows the type number given at construction, not the payload.
        return TO_STRING_PREFIX + type;
    }
}
