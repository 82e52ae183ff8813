/*
 * Models a packet that carries only a version number and no request id. readFrom reads a single
 * uint32 as the version, and writeTo writes the type byte and that uint32 directly instead of
 * calling the superclass writer, so the two methods mirror each other. accept routes the packet to
 * the dispatcher's init callback.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpInit
    extends SftpPacket
    implements Dispatchable
{

    public static final int TYPE = 1;

    private final int version;

    private static final String prefix;

    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        // Reads no id, only the version, which it takes as an int.
        return new SshFxpInit(SshUint32.readIntFrom(in));
    }

    public SshFxpInit(int version)
    {
        super(TYPE);
        this.version = version;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Bypasses super.writeTo and emits just the type byte followed by the version as a uint32,
     * matching what readFrom consumes. A null stream is rejected first.
     */
    @Override
    public void writeTo(OutputStream out, String cs)
        throws IOException
    {
        Checks.notNull(out);
        SshByte.writeIntTo(type, out);
        SshUint32.writeIntTo(version, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher)
        throws IOException
    {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpInit(this);
    }

    @Override
    public String toString()
    {
        // Produces the prefix followed by the version in decimal.
        return (new StringBuilder()).append(prefix).append(version).toString();
    }

    /**
     * Computes the prefix once by XORing each char of a literal with a key that cycles through
     * five values, then interning it.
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
                k = 24;
                break;

            case 1:
                k = 19;
                break;

            case 2:
                k = 39;
                break;

            case 3:
                k = 22;
                break;

            default:
                k = 30;
                break;
            }
            ac[j] = (char)(c ^ k);
        }
        prefix = (new String(ac)).intern();
    }
}
