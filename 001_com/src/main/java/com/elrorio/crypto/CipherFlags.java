package com.elrorio.crypto;

/**
 * Switch read by TextCipher; 0 is normal operation.
 */
public class CipherFlags {
    public static int flag = 0;
}
