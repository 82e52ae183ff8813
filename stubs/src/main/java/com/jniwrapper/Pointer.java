/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Pointer to a value held in Java; the nested Void is an untyped address. */
public class Pointer extends Parameter implements PointerParameter {
    private Parameter referencedObject;
    private Class referencedType;
    private boolean autoDeallocate;

    public Pointer(Parameter referencedObject) {
        this(referencedObject, true);
    }

    public Pointer(Parameter referencedObject, boolean autoDeallocate) {
        this.referencedObject = referencedObject;
        this.autoDeallocate = autoDeallocate;
    }

    public Pointer(Class referencedType) {
        this.referencedType = referencedType;
    }

    public Parameter getReferencedObject() {
        return referencedObject;
    }

    public void setReferencedObject(Parameter referencedObject) {
        this.referencedObject = referencedObject;
    }

    public boolean isNull() {
        return referencedObject == null;
    }

    /** Stores this pointer as an untyped address. A value held in Java has no native address: it stands for
     *  itself by its identity in the JVM instead (never 0), and no native memory is behind that. */
    public void castTo(Pointer.Void target) {
        target.setValue(isNull() ? 0 : 0x100000000L + System.identityHashCode(referencedObject));
    }

    public void read(DataBuffer buffer, int offset, boolean readUnsigned) throws MemoryAccessViolationException {
        throw new JNIWrapperException("native memory cannot be read: no native code in this build");
    }

    public int getLength() {
        return 8;
    }

    /** Untyped pointer: a plain address value. */
    public static class Void extends Parameter implements PointerParameter {
        private long value;

        public Void() {
        }

        public Void(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public boolean isNull() {
            return value == 0;
        }

        public void castTo(Pointer p) {
            if (value != 0) throw new JNIWrapperException("native memory at 0x" + Long.toHexString(value) + " cannot be read: no native code in this build");
            p.setReferencedObject(null);
        }

        public int getLength() {
            return 8;
        }
    }
}
