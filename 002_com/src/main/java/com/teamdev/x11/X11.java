/*
 * Static wrappers around six libX11 functions, each looked up once while the class initializes and
 * then invoked through jniwrapper. Every wrapper passes its jniwrapper parameter objects in native
 * argument order. queryTree, reparentWindow and sendEvent return the native result in a new Int,
 * setErrorHandler returns a new pointer object, and free and synchronize return nothing.
 */
package com.teamdev.x11;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;

public class X11 {

  /**
   * The name carries the .so.6 suffix, so the versioned shared object is loaded directly.
   */
  private static final Library x11Library = new Library("libX11.so.6");

  private static final Function freeFunction = x11Library.getFunction("XFree");
  private static final Function queryTreeFunction = x11Library.getFunction("XQueryTree");
  private static final Function reparentWindowFunction =
      x11Library.getFunction("XReparentWindow");
  private static final Function sendEventFunction = x11Library.getFunction("XSendEvent");
  private static final Function setErrorHandlerFunction =
      x11Library.getFunction("XSetErrorHandler");
  private static final Function synchronizeFunction = x11Library.getFunction("XSynchronize");

  /**
   *
   * XFree
   *
   */
  public static void free(Pointer.Void dataPtr) {
    // A null return parameter discards XFree's result.
    freeFunction.invoke(null, dataPtr);
  }

  /**
   *
   * XQueryTree
   *
   */
  public static Int queryTree(
          DisplayPointer displayHandle,
          WindowId windowHandle,
          WindowIdPointer rootWindowHandleOut,
          WindowIdPointer parentWindowHandleOut,
          Pointer childrenOut,
          Pointer numChildrenOut
          ) {
    // retVal receives XQueryTree's status. The children list and its count are written through the
    // caller's pointers, and under Xlib the list is released with free.
    Int retVal = new Int();
    queryTreeFunction.invoke(retVal, new Parameter[] {
            displayHandle,
            windowHandle,
            rootWindowHandleOut,
            parentWindowHandleOut,
            childrenOut,
            numChildrenOut
    });
    return retVal;
  }

  /**
   *
   * XReparentWindow
   *
   */
  public static Int reparentWindow(
          DisplayPointer displayHandle,
          WindowId windowHandle,
          WindowId parentWindowHandle,
          Int x,
          Int y
          ) {
    Int retVal = new Int();
    reparentWindowFunction.invoke(retVal, new Parameter[] {
            displayHandle,
            windowHandle,
            parentWindowHandle,
            x,
            y
    });
    return retVal;
  }

  /**
   *
   * XSendEvent
   *
   */
  public static Int sendEvent(
          DisplayPointer displayHandle,
          WindowId windowHandle,
          Bool propagate,
          UInt eventMask,
          Pointer event
          ) {
    Int retVal = new Int();
    sendEventFunction.invoke(retVal, new Parameter[] {
            displayHandle,
            windowHandle,
            propagate,
            new LongInt(eventMask.getValue()),
            event
    });
    return retVal;
  }

  /**
   *
   * XSetErrorHandler
   *
   */
  public static PointerArgument setErrorHandler(PointerArgument handlerPtr) {
    VoidPointerHandle fOut = new VoidPointerHandle();
    // The cast throws ClassCastException unless the argument is also a Parameter. fOut receives
    // the handler that was installed before, so passing it back later restores that handler.
    setErrorHandlerFunction.invoke(fOut, (Parameter) handlerPtr);
    return fOut;
  }

  /**
   *
   * XSynchronize
   *
   */
  public static void synchronize(DisplayPointer displayHandle, boolean onoff) {
    // With true, Xlib flushes and waits on each request, so an error shows up at the call that
    // caused it; false returns to buffered mode.
    synchronizeFunction.invoke(null, new Parameter[] {displayHandle, new Bool(onoff)});
  }

}
