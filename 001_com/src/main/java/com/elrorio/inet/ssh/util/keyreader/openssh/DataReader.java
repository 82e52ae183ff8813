/*
 * Reads the primitive fields of a DER-style encoded key body from a stream: unsigned bytes,
 * lengths in short or long form, and integers stored as a length followed by that many big-endian
 * two's-complement bytes. readBigInteger builds on readLength, which builds on readByte, and each
 * call consumes exactly the bytes it decodes, so callers must read fields in the order they are
 * stored.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.util.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    private final DataInputStream stream;

    private static final String invalidLengthMessage = decode("");

    public DataReader(InputStream stream) {
        Checks.checkNotNull(stream);
        // Wrapped to get readFully; reaching the end of the stream in the middle of a field throws
        // EOFException.
        this.stream = new DataInputStream(stream);
    }

    public int readByte() throws IOException {
        // The mask turns the signed byte into a value from 0 to 255.
        return stream.readByte() & 0xff;
    }

    public BigInteger readBigInteger() throws IOException {
        int length = readLength();
        try {
            // A negative length, possible when a long-form length sets its top bit, or one too
            // large to allocate, is turned into an IOException carrying invalidLengthMessage.
            byte[] data = new byte[length];
            stream.readFully(data);
            // BigInteger(byte[]) reads the bytes as signed two's complement, so a leading 0x00
            // keeps a value whose next bit is set positive.
            return new BigInteger(data);
        } catch (NegativeArraySizeException e) {
            throw new IOException(invalidLengthMessage);
        } catch (OutOfMemoryError e) {
            throw new IOException(invalidLengthMessage);
        }
    }

    public int readLength() throws IOException {
        int length = readByte();
        int remaining = 0;
        int longLength = 0;
        // Short form: a first byte below 0x80 is the length itself, so 0x20 gives 32. Long form:
        // the low seven bits count the length bytes that follow, so 0x82 0x01 0x00 gives 256.
        if ((length & 0x80) != 0) {
            length = length % 0x80;
            remaining = length;
            while (remaining > 0) {
                longLength = (longLength << 8) | readByte();
                remaining--;
            }
            length = longLength;
        }
        return length;
    }

    // decodes a string stored XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
