/*
 * Models a request to apply file attributes to an open handle. readFrom reads a request id, the
 * handle bytes and then an SftpFileAttributes block, and writeTo writes the superclass header
 * followed by the handle and the attributes in that same order. Both the handle and the attributes
 * are mandatory and stored by reference. accept hands the packet to the dispatcher's fsetstat
 * callback and returns whatever that callback returns.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFsetstat 
    extends SftpPacket
    implements Dispatchable
{

    public static final int TYPE = 10;

    private final byte handle[];

    private final SftpFileAttributes attrs;

    private static final String labels[];

    /**
     * The order of the three reads must match writeTo, or the attributes would be parsed from the
     * wrong bytes. The id is set after construction because the constructor takes none.
     */
    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        byte handle[] = SshString.readValue(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, cs);
        SftpPacket rc = new SshFxpFsetstat(handle, attrs);
        rc.setId(id);
        return rc;
    }

    /**
     * Both arguments are checked for null before either field is assigned.
     */
    public SshFxpFsetstat(byte handle[], SftpFileAttributes attrs)
    {
        super(TYPE);
        Checks.notNull(handle);
        Checks.notNull(attrs);
        this.handle = handle;
        this.attrs = attrs;
    }

    public byte[] getHandle()
    {
        return handle;
    }

    public SftpFileAttributes getAttrs()
    {
        return attrs;
    }

    @Override
    public void writeTo(OutputStream out, String cs)
        throws IOException
    {
        super.writeTo(out, cs);
        SshString.writeValue(handle, out);
        attrs.writeTo(out, cs);
    }

    /**
     * Rejects a null dispatcher before delegating.
     */
    public SftpPacket accept(PacketDispatcher dispatcher)
        throws IOException
    {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpFsetstat(this);
    }

    /**
     * Output is labels[1], labels[0], the handle bytes as signed decimals separated by spaces,
     * then labels[2] and the attributes. For handle {7, 8} with the flag clear, this gives the two
     * labels, "7 8", labels[2], and the attributes text.
     */
    @Override
    public String toString()
    {
        boolean flag = SftpFileAttributes.controlFlag;
        StringBuffer str = new StringBuffer();
        str.append(labels[1]);
        str.append(labels[0]);
        // Stays true unless the flag cuts the loop short. An empty handle never enters the loop,
        // so its attributes are still appended.
        boolean appendAttrs = true;
        for(int i = 0; i < handle.length; i++) {
            str.append(handle[i]);
            // With SftpFileAttributes.controlFlag set, only the first handle byte is printed and
            // the attributes are dropped as well.
            if(flag) {
                appendAttrs = false;
                break;
            }
            if(i < handle.length - 1) {
                str.append(' ');
            }
        }

        if(appendAttrs) {
            str.append(labels[2]).append(attrs);
        }
        return str.toString();
    }

    static {
        // Builds the three labels in turn. Each is made by XORing a literal's chars with the same
        // five-value positional key and interning the result.
        String ss[] = new String[3];
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 66;
                break;

            case 1:
                k = 34;
                break;

            case 2:
                k = 80;
                break;

            case 3:
                k = 63;
                break;

            default:
                k = 11;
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
                k = 66;
                break;

            case 1:
                k = 34;
                break;

            case 2:
                k = 80;
                break;

            case 3:
                k = 63;
                break;

            default:
                k = 11;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        ss[1] = (new String(ac)).intern();
        ac = "".toCharArray();
        i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 66;
                break;

            case 1:
                k = 34;
                break;

            case 2:
                k = 80;
                break;

            case 3:
                k = 63;
                break;

            default:
                k = 11;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        ss[2] = (new String(ac)).intern();
        labels = ss;
    }
}
