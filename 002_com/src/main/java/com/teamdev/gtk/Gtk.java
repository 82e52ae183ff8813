/*
 * Static wrappers over the GTK X11 library, resolved once at class initialisation. GTK must be
 * started with initCheck before any window or widget is created. After that, the main loop runs
 * either through mainLoop until mainQuit is called, or step by step with eventsPending and the
 * iteration methods. Widget handles travel as WidgetPointer and GdkWindow handles as
 * WindowPointer. containerForall walks a container's children by bridging a native callback to a
 * WidgetVisitor.
 */
package com.teamdev.gtk;

import com.jniwrapper.Bool;
import com.jniwrapper.Callback;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.teamdev.gdk.WindowPointer;

public class Gtk {

  private static final Library gtkLibrary = new Library("libgtk-x11-2.0.so.0");

  private static final Function eventsPending = gtkLibrary.getFunction("gtk_events_pending");
  private static final Function initCheck = gtkLibrary.getFunction("gtk_init_check");
  private static final Function mainIterationDo = gtkLibrary.getFunction("gtk_main_iteration_do");
  private static final Function mainLoop = gtkLibrary.getFunction("gtk_main");
  private static final Function mainQuit = gtkLibrary.getFunction("gtk_main_quit");
  private static final Function grabAdd = gtkLibrary.getFunction("gtk_grab_add");
  private static final Function grabRemove = gtkLibrary.getFunction("gtk_grab_remove");
  private static final Function getToplevel = gtkLibrary.getFunction("gtk_widget_get_toplevel");
  private static final Function mainIteration = gtkLibrary.getFunction("gtk_main_iteration");
  private static final Function widgetDestroy = gtkLibrary.getFunction("gtk_widget_destroy");
  private static final Function widgetEvent = gtkLibrary.getFunction("gtk_widget_event");
  private static final Function propagateEvent = gtkLibrary.getFunction("gtk_propagate_event");
  private static final Function mainDoEvent = gtkLibrary.getFunction("gtk_main_do_event");
  private static final Function getCurrentEvent = gtkLibrary.getFunction("gtk_get_current_event");
  private static final Function containerForall = gtkLibrary.getFunction("gtk_container_forall");
  private static final Function widgetGrabFocus = gtkLibrary.getFunction("gtk_widget_grab_focus");
  private static final Function widgetHide = gtkLibrary.getFunction("gtk_widget_hide");
  private static final Function widgetRealize = gtkLibrary.getFunction("gtk_widget_realize");
  private static final Function widgetSetSensitive = gtkLibrary.getFunction("gtk_widget_set_sensitive");
  private static final Function widgetSetUsize = gtkLibrary.getFunction("gtk_widget_set_usize");
  private static final Function widgetShow = gtkLibrary.getFunction("gtk_widget_show");
  private static final Function windowActivateFocus = gtkLibrary.getFunction("gtk_window_activate_focus");
  private static final Function windowGetFocus = gtkLibrary.getFunction("gtk_window_get_focus");
  private static final Function windowNew = gtkLibrary.getFunction("gtk_window_new");

  public static Bool eventsPending() {
    Bool result = new Bool();
    eventsPending.invoke(result);
    return result;
  }

  public static void initCheck() {
    // argc points to an int of zero and argv is a null pointer, so GTK is given no command-line
    // arguments to parse.
    initCheck.invoke(null, new Pointer(new Int(0)), new Pointer.Void());
  }

  public static void mainIteration() {
    mainIteration.invoke(null);
  }

  /**
   * With blocking true, the native call waits until an event arrives; the returned Bool is true
   * when the innermost main loop has been asked to quit.
   */
  public static Bool mainIterationDo(Bool blocking) {
    Bool result = new Bool();
    mainIterationDo.invoke(result, blocking);
    return result;
  }

  public static void mainIterationOnce() {
    mainIteration.invoke(null);
  }

  public static void mainLoop() {
    mainLoop.invoke(null);
  }

  public static void mainQuit() {
    mainQuit.invoke(null);
  }

  public static void grabAdd(Pointer.Void pointer) {
    grabAdd.invoke(null, pointer);
  }

  public static void grabRemove(Pointer.Void pointer) {
    grabRemove.invoke(null, pointer);
  }

  public static Pointer.Void getToplevel(Pointer.Void pointer) {
    WidgetPointer widget = new WidgetPointer();
    // The native result is written into a new WidgetPointer, so callers may cast the returned
    // value to WidgetPointer to read widget fields.
    getToplevel.invoke(widget, pointer);
    return widget;
  }

  public static void widgetDestroy(WidgetPointer widgetPointer) {
    widgetDestroy.invoke(null, widgetPointer);
  }

  public static void widgetHide(WidgetPointer widgetPointer) {
    widgetHide.invoke(null, widgetPointer);
  }

  public static void widgetRealize(WidgetPointer widgetPointer) {
    widgetRealize.invoke(null, widgetPointer);
  }

  public static void widgetSetUsize(WidgetPointer widgetPointer, Int x, Int y) {
    widgetSetUsize.invoke(null, new Parameter[]{widgetPointer, new Int(x), new Int(y)});
  }

  public static void widgetShow(WidgetPointer widgetPointer) {
    widgetShow.invoke(null, widgetPointer);
  }

  public static WidgetPointer newWindow(WindowType windowType) {
    WidgetPointer window = new WidgetPointer();
    // The native handle is written into the new WidgetPointer; windowType selects toplevel (0) or
    // popup (1).
    windowNew.invoke(window, windowType);
    return window;
  }

  public static void widgetSetSensitive(WidgetPointer widgetPointer, Bool sensitive) {
    widgetSetSensitive.invoke(null, widgetPointer, sensitive);
  }

  public static boolean windowActivateFocus(WindowPointer window) {
    Bool result = new Bool();
    windowActivateFocus.invoke(result, window);
    // The native gboolean is unwrapped into a Java boolean here, whereas eventsPending returns the
    // Bool wrapper.
    return result.getValue();
  }

  public static Pointer.Void windowGetFocus(WindowPointer window) {
    Pointer.Void text = new Pointer.Void();
    windowGetFocus.invoke(text, window);
    return text;
  }

  public static void widgetGrabFocus(WidgetPointer focusWidget) {
    widgetGrabFocus.invoke(null, focusWidget);
  }

  public static boolean widgetEvent(WidgetPointer widget, Pointer gdkEvent) {
    Bool result = new Bool();
    widgetEvent.invoke(result, widget, gdkEvent);
    // True means that a handler consumed the event.
    return result.getValue();
  }

  public static void propagateEvent(WidgetPointer widget, Pointer event) {
    propagateEvent.invoke(null, widget, event);
  }

  public static Pointer.Void getCurrentEvent() {
    Pointer.Void event = new Pointer.Void();
    // The pointer comes back empty when no event is being processed.
    getCurrentEvent.invoke(event);
    return event;
  }

  public static void mainDoEvent(Pointer event) {
    mainDoEvent.invoke(null, event);
  }

  public static void containerForall(WidgetPointer parentWidget, WidgetVisitor visitor) {
    // The callback is created before the null check, so the finally block can always dispose of
    // it, even when the argument exception is thrown.
    ForallCallback callback = new ForallCallback(visitor);
    try {
      if (parentWidget.isNull()) {
        throw new IllegalArgumentException("widget can't be null");
      }
      // The visitor runs synchronously for each child inside this call, so disposing of the
      // callback afterwards cannot cut a walk short.
      containerForall.invoke(null, parentWidget, callback, new Pointer.Void());
    } finally {
      callback.dispose();
    }
  }

  /**
   * Adapts the native per-child callback to a WidgetVisitor. The same WidgetPointer object
   * receives each child in turn, so a visitor that keeps the reference will see it overwritten by
   * the next child.
   */
  private static class ForallCallback extends Callback {

    private WidgetPointer widget;
    private WidgetVisitor visitor;

    protected ForallCallback(WidgetVisitor visitor) {
      widget = new WidgetPointer();
      this.visitor = visitor;
      // The parameters are the child widget and a user-data pointer that callback never reads,
      // matching the arguments containerForall passes.
      init(new Parameter[]{widget, new Pointer.Void()}, new Pointer.Void());
    }

    public void callback() {
      visitor.visitWidget(widget);
    }
  }
}
