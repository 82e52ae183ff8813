package com.elrorio.crypto;

import java.math.BigInteger;

/**
 * An RSA key: modulus and (public or private) exponent.
 */
public interface RsaKey {

    BigInteger getModulus();

    BigInteger getExponent();
}
