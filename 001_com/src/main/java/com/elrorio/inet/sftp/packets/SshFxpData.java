/*
 * Models a packet that carries a block of raw bytes with a request id. Every constructor path ends
 * in the range constructor, which copies the bytes into a new array owned by the packet. readFrom
 * reads the id and the bytes via SshString, and writeTo writes the header and then those bytes the
 * same way.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpData 
    extends SftpPacket
{

    public static final int TYPE = 103;

    private final byte data[];

    private static final String text;

    public static SftpPacket readFrom(InputStream in, String cs)
        throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        return new SshFxpData(id, SshString.readValue(in));
    }

    /**
     * Private so that only readFrom can attach the parsed id. The bytes just read are copied once
     * more by the range constructor.
     */
    private SshFxpData(long id, byte data[])
    {
        this(data);
        setId(id);
    }

    public SshFxpData(byte data[])
    {
        this(data, 0, data.length);
    }

    /**
     * Copies length bytes starting at offset. For example, offset 2 and length 3 over a 10-byte
     * array keep indices 2 to 4. A negative length fails at allocation, a range past the end of
     * the source makes System.arraycopy throw IndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public SshFxpData(byte data[], int offset, int length)
    {
        super(TYPE);
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, this.data.length);
    }

    public byte[] getData()
    {
        return data;
    }

    @Override
    public void writeTo(OutputStream out, String cs)
        throws IOException
    {
        super.writeTo(out, cs);
        SshString.writeValue(data, out);
    }

    /**
     * Returns only the fixed text and never includes the data contents, whatever their size.
     */
    @Override
    public String toString()
    {
        return text;
    }

    static {
        // Builds text once by XORing each char of a literal with a key that cycles through five
        // values, then interning it. The loop exits from inside once j reaches the length.
        char ac[] = "".toCharArray();
        int i = ac.length;
        int j = 0;
        do {
            if(i <= j) {
                text = (new String(ac)).intern();
                break;
            }
            char c = ac[j];
            int k;
            switch(j % 5) {
            case 0:
                k = 122;
                break;

            case 1:
                k = 19;
                break;

            case 2:
                k = 84;
                break;

            case 3:
                k = 39;
                break;

            default:
                k = 24;
                break;
            }
            ac[j] = (char)(c ^ k);
            j++;
        } while(true);
    }
}
