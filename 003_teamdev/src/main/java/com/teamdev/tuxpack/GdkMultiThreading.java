/*
 * Lazily created wrapper around the GLib thread library that reads whether threads are
 * initialised, initialises them, and takes or releases the GDK lock through GdkLib's functions.
 */
package com.teamdev.tuxpack;

import com.jniwrapper.Function;
import com.jniwrapper.IntBool;
import com.jniwrapper.Pointer;

public class GdkMultiThreading extends LinuxLibrary {
  private static GdkMultiThreading instance;

  public static GdkMultiThreading getInstance() {
    // The instance is created on the first call, not when the class loads.
    return (instance == null) ? (instance = new GdkMultiThreading()) : instance;
  }

  private GdkMultiThreading() {
    super("libgthread-2.0");
  }

  public boolean areThreadsInitialized() {
    IntBool initialized = new IntBool();
    // The exported variable's value is copied into the given parameter.
    getVariable("g_threads_got_initialized", initialized);
    return initialized.getBooleanValue();
  }

  public void initGThreads() {
    Function function = getFunction("g_thread_init");
    // A single null void pointer is passed as the only argument.
    function.invoke(null, new Pointer.Void());
  }

  public void enterGdkThreads() {
    // Enter and leave are looked up in GdkLib's library list, not in this class's own libraries.
    Function function = GdkLib.getInstance().getFunction("gdk_threads_enter");
    function.invoke(null);
  }

  public void leaveGdkThreads() {
    Function function = GdkLib.getInstance().getFunction("gdk_threads_leave");
    function.invoke(null);
  }
}
