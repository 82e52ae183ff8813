/*
 * STAT request that adds attribute presence flags after the path. readFrom decodes the id, the
 * path in the given encoding and then the flags, and attaches the id to the packet it builds.
 * writeTo emits the superclass fields followed by the flags.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStat2 extends SshFxpStat{
    public SshFxpStat2(String path, AttributePresenceFlags2 flags) {
        super(path);
        // Checked up front because writeTo and toString use the flags without testing them.
        Assert.notNull(flags);
        this.flags = flags;
    }

    @Override
    public String toString() {
        return super.toString() + strings + flags;
    }

    public static SftpPacket readFrom(InputStream in, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readValue(in, encoding);
        // Throws ClassCastException if the flags reader returns any other type.
        AttributePresenceFlags2 flags = (AttributePresenceFlags2) AttributePresenceFlags2.readFrom(in, encoding);

        SftpPacket result = new SshFxpStat2(path, flags);
        result.setId(id);

        return result;
    }

    public AttributePresenceFlags2 getFlags() {
        return flags;
    }

    @Override
    public void writeTo(OutputStream out, String encoding) throws IOException {
        super.writeTo(out, encoding);
        flags.writeTo(out);
    }

    private final AttributePresenceFlags2 flags;
    private static final String strings="".intern();
}
