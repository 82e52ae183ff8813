/*
 * Models a close request that names a handle as a byte array. readFrom takes a request id and then
 * the handle via SshString, and writeTo writes the superclass header followed by the handle the
 * same way. accept routes the packet to the dispatcher's close callback. The handle array is
 * stored by reference, so later changes made by the caller show through getHandle and writeTo.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpClose extends SftpPacket implements Dispatchable {

    public static final int TYPE = 4;

    private final byte handle[];

    private static final String labels[];

    public static SftpPacket readFrom(InputStream in, String cs) throws IOException {
        long id = SshUint32.readLongFrom(in);
        return new SshFxpClose(id, SshString.readValue(in));
    }

    /**
     * Private so that only readFrom can attach a parsed id. It delegates the null check and the
     * field assignment to the public constructor.
     */
    private SshFxpClose(long id, byte handle[]) {
        this(handle);
        setId(id);
    }

    public SshFxpClose(byte handle[]) {
        super(TYPE);
        Checks.notNull(handle);
        this.handle = handle;
    }

    public byte[] getHandle() {
        return handle;
    }

    @Override
    public void writeTo(OutputStream out, String cs) throws IOException {
        super.writeTo(out, cs);
        SshString.writeValue(handle, out);
    }

    /**
     * Rejects a null dispatcher first, then returns whatever packet the dispatcher's close
     * callback returns.
     */
    @Override
    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpClose(this);
    }

    /**
     * Prints labels[1], then labels[0], then each handle byte as a signed decimal with single
     * spaces between them. For example, handle {1, -2, 3} gives "1 -2 3" after the labels, and an
     * empty handle yields only the labels.
     */
    @Override
    public String toString() {
        boolean flag = SftpFileAttributes.controlFlag;
        StringBuffer sb = new StringBuffer(labels[1]);
        sb.append(labels[0]);
        for(int i = 0; i < handle.length; i++) {
            sb.append(handle[i]);
            // When SftpFileAttributes.controlFlag is true, the loop stops after appending the
            // first byte, so no separators are written.
            if(flag) {
                break;
            }
            if(i < handle.length - 1) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    static {
        // Fills labels with two strings, each made by XORing a literal's chars with a five-value
        // positional key and interning the result. toString prints index 1 before index 0.
        String ss[] = new String[2];
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 60;
                break;
            case 1:
                k = 66;
                break;
            case 2:
                k = 27;
                break;
            case 3:
                k = 76;
                break;
            default:
                k = 5;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        ss[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 60;
                break;
            case 1:
                k = 66;
                break;
            case 2:
                k = 27;
                break;
            case 3:
                k = 76;
                break;
            default:
                k = 5;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        ss[1] = (new String(ac)).intern();
        labels = ss;
    }
}
