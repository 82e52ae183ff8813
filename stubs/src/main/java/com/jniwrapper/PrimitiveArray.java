/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Fixed-length array of one parameter type. */
public class PrimitiveArray extends Parameter {
    private final Parameter[] elements;
    private byte[] bytes;

    public PrimitiveArray(Class elementType, int length) {
        elements = new Parameter[length];
        for (int i = 0; i < length; i++) {
            try {
                elements[i] = (Parameter) elementType.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create element of " + elementType, e);
            }
        }
    }

    public PrimitiveArray(byte[] data) {
        this(data, Int8.class);
    }

    public PrimitiveArray(byte[] data, Class elementType) {
        elements = new Parameter[0];
        bytes = data;
    }

    public Parameter getElement(int index) {
        return elements[index];
    }

    public void setElement(int index, Parameter value) {
        elements[index] = value;
    }

    /** Writes the bytes into the array from its start, as native code writing into its memory does. */
    public void setBytes(byte[] data) {
        System.arraycopy(data, 0, bytes, 0, data.length);
    }

    protected byte[] toBytes() {
        if (bytes != null) return bytes.clone();
        return super.toBytes();
    }

    public int getLength() {
        if (bytes != null) return bytes.length;
        int len = 0;
        for (Parameter p : elements) len += p.getLength();
        return len;
    }
}
