/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

import java.util.Arrays;
import java.util.List;

/** Native union: members share storage; one is active. */
public class Union extends Parameter {
    private List<Parameter> members;
    private Parameter active;

    protected Union() {
    }

    public Union(Parameter[] members) {
        init(members);
    }

    public void init(Parameter[] members) {
        this.members = Arrays.asList(members);
        active = members.length > 0 ? members[0] : null;
    }

    public void setActiveMember(Parameter member) {
        if (!members.contains(member)) throw new IllegalArgumentException("not a member of this union");
        active = member;
    }

    public int getLength() {
        int len = 0;
        for (Parameter p : members) len = Math.max(len, p.getLength());
        return len;
    }
}
