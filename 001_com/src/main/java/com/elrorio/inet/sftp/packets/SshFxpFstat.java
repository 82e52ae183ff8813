/*
 * Models a request for the attributes of an open handle. readFrom reads a request id and the
 * handle bytes, writeTo writes the superclass header and then the handle, and accept forwards the
 * packet to the dispatcher's fstat callback. The handle is required and kept by reference, so
 * getHandle exposes the same array that writeTo sends.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFstat
    extends SftpPacket
    implements Dispatchable
{

    public static final int TYPE = 8;

    private final byte handle[];

    private static final String labels[];

    /**
     * Sets the id on the constructed packet after the fact, since the only constructor takes just
     * the handle.
     */
    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        SftpPacket rc = new SshFxpFstat(SshString.readValue(in));
        rc.setId(id);
        return rc;
    }

    /**
     * A null handle is rejected, while an empty array is accepted.
     */
    public SshFxpFstat(byte handle[])
    {
        super(TYPE);
        Checks.notNull(handle);
        this.handle = handle;
    }

    public byte[] getHandle()
    {
        return handle;
    }

    @Override
    public void writeTo(OutputStream out, String cs)
        throws IOException
    {
        super.writeTo(out, cs);
        SshString.writeValue(handle, out);
    }

    /**
     * Rejects a null dispatcher and returns the fstat callback's result unchanged.
     */
    public SftpPacket accept(PacketDispatcher dispatcher)
        throws IOException
    {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpFstat(this);
    }

    /**
     * Prints labels[0], labels[1], then the handle bytes as signed decimals with single spaces
     * between them. For example, {0, 127, -128} becomes "0 127 -128", and an empty handle prints
     * only the labels.
     */
    @Override
    public String toString()
    {
        boolean flag = SftpFileAttributes.controlFlag;
        StringBuffer str = new StringBuffer(labels[0]);
        str.append(labels[1]);
        for(int i = 0; i < handle.length; i++) {
            str.append(handle[i]);
            // When SftpFileAttributes.controlFlag is true, only the first byte is printed.
            if(flag) {
                break;
            }
            if(i < handle.length - 1) {
                str.append(' ');
            }
        }

        return str.toString();
    }

    static {
        // Builds the two labels, each by XORing a literal's chars with a five-value positional key
        // and interning the result. toString prints index 0 first.
        String ss[] = new String[2];
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 121;
                break;

            case 1:
                k = 110;
                break;

            case 2:
                k = 89;
                break;

            case 3:
                k = 87;
                break;

            default:
                k = 51;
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
                k = 121;
                break;

            case 1:
                k = 110;
                break;

            case 2:
                k = 89;
                break;

            case 3:
                k = 87;
                break;

            default:
                k = 51;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        ss[1] = (new String(ac)).intern();
        labels = ss;
    }
}
