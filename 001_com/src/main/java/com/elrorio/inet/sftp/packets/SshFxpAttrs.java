/*
 * Models a packet that carries a request id and a set of file attributes. readFrom parses the id
 * and then an SftpFileAttributes block, and writeTo emits the superclass header followed by the
 * same block, so both sides use the same field order. The attributes object is required at
 * construction and stored by reference, so getAttrs returns the same instance that writeTo
 * serialises.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpAttrs
    extends SftpPacket
{

    public static final int TYPE = 105;

    private final SftpFileAttributes attrs;

    private static final String prefix;

    /**
     * Reads the id before the attributes to match their order on the wire. The id is applied after
     * construction because the public constructor takes none.
     */
    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, cs);
        SftpPacket rc = new SshFxpAttrs(attrs);
        rc.setId(id);
        return rc;
    }

    public SshFxpAttrs(SftpFileAttributes attrs)
    {
        super(TYPE);
        Checks.notNull(attrs);
        this.attrs = attrs;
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
        attrs.writeTo(out, cs);
    }

    @Override
    public String toString()
    {
        // Produces the prefix directly followed by the attributes' own toString output.
        return (new StringBuilder()).append(prefix).append(attrs).toString();
    }

    /**
     * Computes the prefix once at class load. Each char of a literal is XORed with a key that
     * cycles through five values by position, and the result is interned.
     */
    static
    {
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++) {
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 8;
                break;

            case 1:
                k = 13;
                break;

            case 2:
                k = 14;
                break;

            case 3:
                k = 112;
                break;

            default:
                k = 47;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        prefix = (new String(ac)).intern();
    }
}
