/*
 * Loads the native view library once and hands out its functions by name. The constructor locates
 * the library file with the default loader, loads it if not yet loaded and fails with a
 * RuntimeException if loading does not succeed. Callers obtain Functions through getFunction,
 * while the resize function is looked up once and cached.
 */
package com.teamdev.awtcocoa;

import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;

import java.io.File;

public final class NativeLibrary {
  private static NativeLibrary instance;

  private final Library library;
  private final Function resizeFunction;

  public static NativeLibrary getInstance () {
    if (null == instance) {
      synchronized (NativeLibrary.class) {
        if (null == instance) {
          instance = new NativeLibrary();
        }
      }
    }

    return instance;
  }

  private NativeLibrary () {
    // The library file is located by the default library loader, so it must be on that loader's
    // search path.
    File file = Library.getDefaultLibraryLoader().findLibrary("MozillaNSView.dylib");

    library = new Library(file.getAbsolutePath());
    // Loading runs only when the library is not yet loaded, and a second isLoaded check turns a
    // silent failure into an exception.
    if (!library.isLoaded()) {
      library.load();
      if (!library.isLoaded()) {
        throw new RuntimeException("Can not load " + library.getName());
      }
    }

    // Cached once so resizeView skips the by-name lookup that getFunction does on every call.
    resizeFunction = getFunction("resizeNSView");
  }

  public Function getFunction (String name) {
    return library.getFunction(name);
  }

  public Pointer.Void createView () {
    Function create = getFunction("createNSView");

    Pointer.Void nsview = new Pointer.Void(0L);
    // Same origin and 10x10 size that the CocoaEmbeddedView constructor uses; the first argument
    // receives the handle.
    create.invoke(nsview, new Int32(0), new Int32(0), new Int32(10), new Int32(10));

    return nsview;
  }

  public void resizeView (Pointer.Void view, int width, int height) {
    resizeFunction.invoke(null, view, new Int32(width), new Int32(height));
  }
}
