/*
 * Static helpers that print messages, throwables, stack frames, memory figures, map entries and
 * elapsed times to System.out. The overloads that take a Throwable all end in debug(Throwable),
 * which prints the full trace, while debug(Throwable, int) caps the number of frames. TimeStamp
 * keeps one shared time stamp, so each call measures from the previous call made by any thread.
 */
package com.dordefen.shared.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Central logging and diagnostics. Everything goes to System.out / System.err, which
 * DebugLogManager redirects into the log file.
 */
public final class Debug {

	private Debug() {
	}

	private static final long kBriefPause = 100;

	public static void debug() {
		// Frame 0 is this method, so frame 1 is the caller; a trace with one frame or none prints
		// only the prefix.
		final StackTraceElement[] trace = new Throwable().getStackTrace();
		System.out.println("debug: " + (trace.length > 1 ? trace[1].toString() : ""));
	}

	public static void debug(final String message) {
		System.out.println(message);
	}

	public static void debug(final Object o) {
		System.out.println(String.valueOf(o));
	}

	public static void debug(final Throwable e) {
		if (e == null) {
			System.out.println("debug: null exception");
			return;
		}
		e.printStackTrace(System.out);
	}

	/** Logs the throwable with at most depth stack frames. */
	public static void debug(final Throwable e, final int depth) {
		if (e == null) {
			System.out.println("debug: null exception");
			return;
		}
		System.out.println(e.toString());
		final StackTraceElement[] trace = e.getStackTrace();
		// Stops at the trace length or at depth, whichever comes first, so a depth of zero or less
		// prints only e.toString().
		for (int i = 0; i < trace.length && i < depth; i++) {
			System.out.println("\tat " + trace[i]);
		}
	}

	public static void debug(final String message, final Throwable e) {
		System.out.println(message);
		debug(e);
	}

	public static void debug(final Class c, final Throwable e) {
		// A null class prints the word null before the trace.
		System.out.println(c == null ? "null" : c.getName());
		debug(e);
	}

	public static void debug(final String label, final Object value) {
		System.out.println(label + ": " + value);
	}

	public static void brief_pause() {
		brief_pause(kBriefPause);
	}

	/** Sleeps quietly; an interruption ends the pause early. */
	public static void brief_pause(final long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			// Sleep clears the interrupt flag when it throws, so it is set again here for callers
			// further up to see.
			Thread.currentThread().interrupt();
		}
	}

	public static String MemMB(final long bytes) {
		// Integer division drops the fraction, so 1572864 bytes (1.5 MB) prints as "1 MB".
		return (bytes / (1024L * 1024L)) + " MB";
	}

	public static void TempMemoryStatus2(final String label) {
		final Runtime r = Runtime.getRuntime();
		// Used memory is the heap already allocated minus the free part of it; max is the ceiling
		// the heap may grow to.
		final long used = r.totalMemory() - r.freeMemory();
		System.out.println(label + " - memory used: " + MemMB(used) + ", total: " + MemMB(r.totalMemory())
				+ ", max: " + MemMB(r.maxMemory()));
	}

	public static void purge_memory() {
		System.gc();
		System.runFinalization();
		// The second gc gives objects released by the finalizers a chance to be collected within
		// the same call.
		System.gc();
	}

	public static void dumpStack() {
		new Throwable("stack dump").printStackTrace(System.out);
	}

	public static void dumpStack(final int depth) {
		final StackTraceElement[] trace = new Throwable().getStackTrace();
		// Unlike dumpStack(), depth counts only caller frames, so dumpStack(2) prints the caller
		// and the caller's caller.
		System.out.println("stack dump:");
		// frame 0 is this method
		for (int i = 1; i < trace.length && i <= depth; i++) {
			System.out.println("\tat " + trace[i]);
		}
	}

	public static void StackTrace(final Exception e) {
		debug(e);
	}

	public static String getType(final Object o) {
		return o == null ? "null" : o.getClass().getName();
	}

	/**
	 * Set when the class is initialised, so the first TimeStamp reports the time since Debug was
	 * first used.
	 */
	private static long lastTimeStamp = System.currentTimeMillis();

	/** Logs the label with the milliseconds passed since the previous time stamp. */
	public static synchronized void TimeStamp(final String label) {
		final long now = System.currentTimeMillis();
		System.out.println("TimeStamp " + label + ": " + (now - lastTimeStamp) + " ms");
		lastTimeStamp = now;
	}

	public static void debugTimeStamp(final String label) {
		TimeStamp(label);
	}

	public static void dump(final String label, final Map map) {
		// A null map prints "label: null" and stops; otherwise the label line ends in a colon and
		// each entry follows on its own tab-indented line.
		System.out.println(label + ":" + (map == null ? " null" : ""));
		if (map == null) {
			return;
		}
		for (final Iterator it = map.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			System.out.println("\t" + entry.getKey() + ": " + entry.getValue());
		}
	}

	/** Returns an unstarted thread whose uncaught exceptions are logged. */
	public static Thread newThread(final Runnable runnable) {
		final Thread thread = new Thread(runnable);
		// The handler sends the thread name and the full trace through debug(String, Throwable).
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(final Thread t, final Throwable e) {
				debug("uncaught exception in thread " + t.getName(), e);
			}
		});
		return thread;
	}
}
