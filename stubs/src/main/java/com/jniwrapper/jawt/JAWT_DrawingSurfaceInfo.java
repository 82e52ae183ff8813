/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.jawt;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/** JAWT drawing surface info structure. */
public class JAWT_DrawingSurfaceInfo extends Structure {
    public JAWT_DrawingSurfaceInfo(Structure platformInfo) {
        init(new Parameter[] {platformInfo});
    }
}
