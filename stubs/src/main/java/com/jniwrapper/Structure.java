/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Native structure: an ordered list of member parameters. */
public class Structure extends Parameter {
    private final List<Parameter> members = new ArrayList<Parameter>();
    private short alignment;

    protected Structure() {
    }

    public Structure(Parameter[] members) {
        init(members);
    }

    protected void init(Parameter[] members) {
        this.members.clear();
        this.members.addAll(Arrays.asList(members));
    }

    protected void init(Parameter[] members, short alignment) {
        init(members);
        this.alignment = alignment;
    }

    public Parameter[] getMembers() {
        return members.toArray(new Parameter[members.size()]);
    }

    /** Copies the member values of another structure of the same layout. */
    public void initFrom(Structure other) {
        Parameter[] src = other.getMembers();
        for (int i = 0; i < src.length && i < members.size(); i++) {
            Parameter d = members.get(i);
            Parameter s = src[i];
            if (d instanceof IntegerParameter && s instanceof IntegerParameter) ((IntegerParameter) d).setValue(((IntegerParameter) s).getValue());
            else if (d instanceof DoubleFloat && s instanceof DoubleFloat) ((DoubleFloat) d).setValue(((DoubleFloat) s).getValue());
            else if (d instanceof Bool && s instanceof Bool) ((Bool) d).setValue(((Bool) s).getValue());
            else if (d instanceof Pointer.Void && s instanceof Pointer.Void) ((Pointer.Void) d).setValue(((Pointer.Void) s).getValue());
            else if (d instanceof Structure && s instanceof Structure) ((Structure) d).initFrom((Structure) s);
        }
    }

    /**
     * Always throws in this stub, unlike the library's Structure, which reads its members' values
     * from the given native buffer at that offset.
     */
    public void read(DataBuffer buffer, int offset, boolean readUnsigned) throws MemoryAccessViolationException {
        throw new JNIWrapperException("native memory cannot be read: no native code in this build");
    }

    public int getLength() {
        int len = 0;
        for (Parameter p : members) len += p.getLength();
        return len;
    }
}
