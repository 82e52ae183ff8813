/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.jawt;

import com.jniwrapper.Pointer;

/** The drawing surface of an AWT component. */
public interface JAWT_DrawingSurface {
    int lock();

    void unlock();

    void getDrawingSurfaceInfo(Pointer info);

    void freeDrawingSurfaceInfo(Pointer info);
}
