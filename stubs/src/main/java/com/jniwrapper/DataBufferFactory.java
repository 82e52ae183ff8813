/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class DataBufferFactory {
    private static final DataBufferFactory INSTANCE = new DataBufferFactory();

    public static DataBufferFactory getInstance() {
        return INSTANCE;
    }

    /** Memory at a native address cannot be reached without native code. */
    public MemoryBuffer createExternMemoryBuffer(long address, int length) {
        throw new JNIWrapperException("native memory at 0x" + Long.toHexString(address) + " cannot be read: no native code in this build");
    }
}
