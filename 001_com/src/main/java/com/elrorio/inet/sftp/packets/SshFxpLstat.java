/*
 * Models a request for the attributes of a path. The path is held as a String, decoded from its
 * wire bytes with the charset name cs in readFrom and encoded with cs again in writeTo after the
 * superclass header. accept forwards the packet to the dispatcher's lstat callback.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpLstat
    extends SftpPacket
    implements Dispatchable
{

    public static final int TYPE = 7;

    private final String path;

    private static final String prefix;

    /**
     * Reads the id first and the path second, which is the same order writeTo uses.
     */
    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        SftpPacket rc = new SshFxpLstat(SshString.readValue(in, cs));
        rc.setId(id);
        return rc;
    }

    /**
     * Rejects a null path, while an empty path is accepted.
     */
    public SshFxpLstat(String path)
    {
        super(TYPE);
        Checks.notNull(((Object) (path)));
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public void writeTo(OutputStream out, String cs)
        throws IOException
    {
        // Reading and writing with the same cs is what lets a path round-trip, since a different
        // charset would change its bytes.
        super.writeTo(out, cs);
        SshString.writeValue(path, cs, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
        throws IOException
    {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpLstat(this);
    }

    /**
     * Produces the prefix followed by the path as stored, with no quoting or escaping.
     */
    @Override
    public String toString()
    {
        return (new StringBuilder()).append(prefix).append(path).toString();
    }

    /**
     * Computes the prefix once at class load by XORing each char of a literal with a five-value
     * positional key, then interning it.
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
                k = 11;
                break;

            case 1:
                k = 92;
                break;

            case 2:
                k = 113;
                break;

            case 3:
                k = 45;
                break;

            default:
                k = 5;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        prefix = (new String(ac)).intern();
    }
}
