/*
 * Runs a caller's drawing action against the native AWT drawing surface of a component. It gets
 * the surface through JAWT, locks it and fetches the platform surface info into a PlatformInfo. It
 * then calls the action, and afterwards frees the info, unlocks and frees the surface, in reverse
 * order, through nested finally blocks.
 */
package com.teamdev.x11;

import com.jniwrapper.DataBuffer;
import com.jniwrapper.MemoryAccessViolationException;
import com.jniwrapper.Pointer;
import com.jniwrapper.jawt.JAWT;
import com.jniwrapper.jawt.JAWT_DrawingSurface;
import com.jniwrapper.jawt.JAWT_DrawingSurfaceInfo;

import java.awt.Component;

public class DrawingSurfaces {

  public static void drawSurface(Component target, DrawAction action) {
    JAWT_DrawingSurface dsi = JAWT.getDrawingSurface(target);

    try {
      // Only a lock result of exactly 1 throws. In that case unlock is skipped because its try has
      // not been entered yet, but the outer finally still frees the surface.
      if (dsi.lock() == 1) {
        throw new SurfaceLockException();
      }

      try {
        PlatformInfo info = new PlatformInfo();
        JAWT_DrawingSurfaceInfo surfaceInfo = new JAWT_DrawingSurfaceInfo(info);

        // once the surface info has been freed, reading it back is skipped
        final boolean[] locked = new boolean[] {false};

        // The flag is held in a one-element array because the anonymous subclass can capture only
        // effectively final locals, yet the flag has to change later.
        Pointer pointer = new Pointer(surfaceInfo, true) {

          @Override
          public void read(DataBuffer dataBuffer, int i, boolean b)
              throws MemoryAccessViolationException {
            if (!locked[0]) {
              super.read(dataBuffer, i, b);
            }
          }

        };
        dsi.getDrawingSurfaceInfo(pointer);
        try {
          // The action runs while the surface is locked, and info stays valid only until the
          // finally below frees it.
          action.draw(info);
        } finally {
          locked[0] = true;
          dsi.freeDrawingSurfaceInfo(pointer);
        }

      } finally {
        dsi.unlock();
      }

    } finally {
      JAWT.freeDrawingSurface(dsi);
    }
  }

  public interface DrawAction {
    void draw(PlatformInfo info);
  }

}
