/*
 * Builds an object reflectively inside a runnable handed to SwingTools.safeInvokeAndWait, after
 * Substance's creation-thread check. Exceptions from construction or from the invocation are only
 * logged. When the invocation itself throws, the result stays null.
 */
package com.bridevik.laf;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;

import java.lang.reflect.Constructor;

import javax.swing.JComponent;

import org.jvnet.substance.utils.SubstanceCoreUtilities;

public abstract class SubstanceUtils {

	public static <T> T newInstance(final Class<T> c, JComponent comp) {
		// Null parameter types and null arguments select the class's public no-argument
		// constructor.
		return newInstance(c, null, null, comp);
	}

	public static <T> T newInstance(final Class<T> c, final Class[] paramTypes, final Object[] args, final JComponent comp) {
		Object result = null;
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				try {
					SubstanceCoreUtilities.testComponentCreationThreadingViolation(comp);
					Constructor cons = c.getConstructor(paramTypes);
					Object theObject = cons.newInstance(args);
					this.setResult(theObject);
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		};

		try {
			SwingTools.safeInvokeAndWait(runnable);
			result = runnable.getResult();
		} catch (Exception e) {
			Debug.debug(e);
		}

		// A null result passes the cast unchanged. An object of another type makes the cast throw
		// ClassCastException.
		return c.cast(result);
	}
}// end class SubstanceUtils
