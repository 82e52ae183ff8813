/*
 * Gives memory tests a shared base: subclasses supply perform() and report through the
 * ProgressReporter passed in, which the constructor clears at once by sending a null message.
 * Memory figures come from the Runtime heap totals.
 */
package com.bridevik.mpc.testing;

import com.dordefen.shared.util.Debug;
import com.bridevik.swing.ProgressReporter;

import javax.swing.JFrame;

public abstract class BaseTestCase implements Basetest {
  ProgressReporter  reporter;
  JFrame frame;


  public BaseTestCase(JFrame frame, ProgressReporter reporter) {
     this.reporter = reporter;
     this.frame = frame;
     reporter.setMessage(null);
  }

  public void report(String text) {
    reporter.setMessage(text);
  }

  /**
   * Heap in use is total minus free; for example, 256 MB total with 100 MB free gives 156 MB.
   */
  public long getUsedMemory() {
    Runtime r = Runtime.getRuntime();
    return  r.totalMemory() - r.freeMemory();

  }
  /**
   * Reports total, used and free heap. When doGC is true, it calls System.gc() and reports the
   * figures again so the two can be compared. doGC is unboxed, so it must not be null.
   */
  public void MemoryStatus(String title, Boolean doGC) {
    Runtime r = Runtime.getRuntime();
    String total1 = Debug.MemMB(r.totalMemory());
    String free1= Debug.MemMB(r.freeMemory());
    String used1= Debug.MemMB(r.totalMemory() - r.freeMemory());

    reporter.setMessage("----"+ title+ "----------------------");
    reporter.setMessage(title+"   Total: "+ total1+ "  Used: "+used1 + "  Free: "+ free1);

    if(doGC) {
      System.gc();
      total1 = Debug.MemMB(r.totalMemory());
      free1= Debug.MemMB(r.freeMemory());
      used1= Debug.MemMB(r.totalMemory() - r.freeMemory());
      reporter.setMessage("Total (after GC): "+ total1+ "  Used: "+used1 + "  Free: "+ free1);
    }

  }

}
