package com.dordefen.shared.util;

import java.util.Vector;

/**
 * Shutdown registry: the listeners added are told, once, when the JVM shuts down.
 */
public class Shutdown {

	public static interface Listener {
		void shutdownEvent();
	}

	private static final Vector<Listener> listeners = new Vector<Listener>();
	private static boolean hookAdded = false;

	public static void add(final Listener listener) {
		listeners.add(listener);
	}

	/** Installs the JVM shutdown hook; later calls do nothing. */
	public static synchronized void addShutdownHook() {
		if (hookAdded) {
			return;
		}
		hookAdded = true;
		Runtime.getRuntime().addShutdownHook(new Thread("Shutdown") {
			public void run() {
				final Listener[] all = listeners.toArray(new Listener[0]);
				for (int i = 0; i < all.length; i++) {
					try {
						all[i].shutdownEvent();
					}
					catch (Throwable e) {
						Debug.debug(e);
					}
				}
			}
		});
	}
}
