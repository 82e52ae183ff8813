/*
 * Reads and writes one name entry in the version-4 layout: the file name as raw SSH string bytes
 * followed directly by its attribute block, with no separate long-name field on the wire. readFrom
 * and writeTo handle the two fields in the same order, so an entry written by one can be parsed by
 * the other.
 */
package com.elrorio.inet.sftp.v4.packets;

import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SftpName2 extends SftpName {
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(strings[1]).append(fileName);
        sb.append(strings[0]).append(attrs);

        return sb.toString();
    }

    public SftpName2(byte[] fileName, SftpFileAttributes2 attrs) {
        // The same byte array is passed for both of the first two superclass arguments, because
        // this layout carries only one name.
        super(fileName, fileName, attrs);
    }

    public static SftpName readFrom(InputStream in, String encoding) throws IOException {
        Assert.notNull(in);

        byte[] fileName = SshString.readValue(in);
        // The cast throws ClassCastException if the attribute reader returns anything other than
        // the version-4 attribute type.
        SftpFileAttributes2 attrs = (SftpFileAttributes2) SftpFileAttributes2.readFrom(in, encoding);

        return new SftpName2(fileName, attrs);
    }

    @Override
    public void writeTo(OutputStream out, String encoding) throws IOException {
        Assert.notNull(out);

        SshString.writeValue(fileName, out);
        attrs.writeTo(out, encoding);
    }

    private static final String[] strings=new String[]{"".intern(),"".intern()};
}
