/*
 * Provides an AWT component backed by a native view created and driven through functions looked up
 * in NativeLibrary. The constructor creates an autorelease pool and then a 10x10 native view,
 * whose handle stays in nsViewPointer for every later native call. Geometry and subview methods
 * query the native view directly rather than AWT state, and setSize mirrors each resize into it.
 * addNotify sends SET_OWNER to the native side, and only after that, while the component sits in a
 * window, can postEvent hand runnables over with PERFORM_CALLBACK.
 */
package com.teamdev.awtcocoa;

import com.apple.eawt.CocoaComponent;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

public class CocoaEmbeddedView extends CocoaComponent {
  private static final long serialVersionUID = -8791748158199802740L;
  private static final Logger LOG = Logger.getInstance(CocoaEmbeddedView.class);

  /**
   * Message codes passed to sendMessage: SET_OWNER carries this component, PERFORM_CALLBACK
   * carries a Runnable.
   */
  private static final int SET_OWNER = 1;
  public static final int PERFORM_CALLBACK = 2;

  // autorelease pool created for the constructing thread
  private final Pointer.Void autoReleasePool;
  /**
   * Handle of the native view, assigned only in the constructor and read by every native call
   * below.
   */
  private AtomicReference<Pointer.Void> nsViewPointer;
  /**
   * Becomes true only after addNotify has sent SET_OWNER; isPeerReady depends on it.
   */
  private boolean peerCreated = false;

  private static final NativeLibrary lib = NativeLibrary.getInstance();

  private static final Function createNSView = lib.getFunction("createNSView");
  private static final Function dispoceNSView = lib.getFunction("dispoceNSView");
  //Custom methods
  private static final Function resizeNSView = lib.getFunction("resizeNSView");
  private static final Function getNSViewLeft = lib.getFunction("getNSViewLeft");
  private static final Function getNSViewTop = lib.getFunction("getNSViewTop");
  private static final Function getNSViewWidth = lib.getFunction("getNSViewWidth");
  private static final Function getNSViewHeight = lib.getFunction("getNSViewHeight");
  private static final Function addSubview = lib.getFunction("addSubview");
  private static final Function getSubviewByIndex = lib.getFunction("getSubviewByIndex");
  private static final Function getSubviewsCount = lib.getFunction("getSubviewsCount");

  public CocoaEmbeddedView() {
    // The pool is created first so the native view below is made while a pool exists on the
    // constructing thread.
    autoReleasePool = AutoreleasePool.create();

    Pointer.Void nsview = new Pointer.Void(0L);
    Int32 x = new Int32(0);
    Int32 y = new Int32(0);
    Int32 width = new Int32(10);
    Int32 height = new Int32(10);
    // The first argument is the out-parameter that receives the handle; the view starts at origin
    // 0,0 with size 10x10 until setSize resizes it.
    createNSView.invoke(nsview, x, y, width, height);
    nsViewPointer = new AtomicReference<Pointer.Void>(nsview);
  }

  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
  }

  /**
   * Narrows the handle value from createNSViewLong to int; the long variant returns it in full.
   */
  public final int createNSView() {
    return (int) createNSViewLong();
  }

  public final long createNSViewLong() {
    return nsViewPointer.get().getValue();
  }

  public final Point getNativeLocation() {
    Int32 x = new Int32();
    Int32 y = new Int32();
    // Each native getter writes into its Int32 out-parameter, so the point reflects the native
    // view, which may differ from the AWT location.
    getNSViewLeft.invoke(x, nsViewPointer.get());
    getNSViewTop.invoke(y, nsViewPointer.get());

    return new Point((int) x.getValue(), (int) y.getValue());
  }

  public final Dimension getNativeSize() {
    Int32 width = new Int32();
    Int32 height = new Int32();
    // Width and height come from two separate native calls on the same handle.
    getNSViewWidth.invoke(width, nsViewPointer.get());
    getNSViewHeight.invoke(height, nsViewPointer.get());

    return new Dimension((int) width.getValue(), (int) height.getValue());
  }

  public final Pointer.Void getPointerOnNSView() {
    return nsViewPointer.get();
  }

  public final void addSubview(Pointer.Void subView) {
    addSubview.invoke(null, nsViewPointer.get(), subView);
  }

  public final Set<Pointer.Void> getSubviews() {
    Int32 count = new Int32();
    // Two steps: the native count first, then one lookup per index from 0 to count minus 1; a
    // count of 0 gives an empty set, and the HashSet keeps no index order.
    getSubviewsCount.invoke(count, nsViewPointer.get());
    Set<Pointer.Void> subviews = new HashSet<Pointer.Void>();
    for (int i = 0; i < count.getValue(); i++) {
      Pointer.Void aView = new Pointer.Void();
      getSubviewByIndex.invoke(aView, nsViewPointer.get(), new Int32(i));
      subviews.add(aView);
    }
    return subviews;
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // The superclass call comes first so the peer exists before SET_OWNER is sent, and peerCreated
    // is set only after both.
    sendMessage(SET_OWNER, this);
    peerCreated = true;
  }

  public void setFocus() {
    // The native function is looked up by name on every call rather than cached in a field.
    lib.getFunction("setFocus").invoke(null, nsViewPointer.get());
  }

  public void unsetFocus() {
    lib.getFunction("unsetFocus").invoke(null, nsViewPointer.get());
  }

  @Override
  public void removeNotify() {
    // The native view is shrunk to 0x0 through the overridden setSize before the peer is removed.
    setSize(new Dimension(0, 0));
    super.removeNotify();
  }

  final boolean isPeerReady() {
    // Both conditions are needed: a window ancestor alone does not mean addNotify has run.
    return (SwingUtilities.getWindowAncestor(this) != null) && peerCreated;
  }

  final void postEvent(final Runnable runnable) {
    if (isPeerReady()) {
      sendMessage(PERFORM_CALLBACK, runnable);
    } else {
      throw new IllegalStateException("CocoaComponent should be added to window hierarchy to send events.");
    }
  }

  public final void dispose() {
    dispoceNSView.invoke(null, nsViewPointer.get());
  }

  /**
   * A null runnable is ignored, so nothing runs and nothing is thrown.
   */
  private void callback(final Runnable runnable) {
    if (null != runnable) {
      runnable.run();
    }
  }

  @Override
  public void paint(Graphics g) {
    // Fills the whole component bounds with white; nothing else is drawn from Java.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
  }

  @Override
  public final void setSize(Dimension d) {
    // AWT size is updated first, then the native view gets the same width and height.
    super.setSize(d);
    resizeNSView.invoke(null, nsViewPointer.get(), new Int32(d.width), new Int32(d.height));
  }

  @Override
  public Dimension getMaximumSize() {
    return new Dimension(2980, 2120);
  }

  @Override
  public Dimension getMinimumSize() {
    return new Dimension(0, 0);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(640, 480);
  }
}
