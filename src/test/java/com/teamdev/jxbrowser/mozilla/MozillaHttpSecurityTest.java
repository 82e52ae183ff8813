/*
 * Checks that MozillaHttpSecurity passes a security change to its handler and, when the handler
 * answers ABORT, calls stop on the browser that sent the event.
 */
package com.teamdev.jxbrowser.mozilla;

import static org.junit.Assert.assertTrue;

import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.SecurityEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class MozillaHttpSecurityTest {

	/**
	 * A handler that answers a security change with ABORT stops the load of the browser that
	 * reported the change.
	 */
	@Test
	public void abortAnswerStopsTheLoad() {
		final AtomicBoolean stopped = new AtomicBoolean();
		// Every call on this browser returns null; a call named stop also sets the flag the test
		// checks.
		WebBrowser browser = (WebBrowser) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(),
				new Class<?>[] {WebBrowser.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("stop")) {
							stopped.set(true);
						}
						return null;
					}
				});
		MozillaHttpSecurity security = new MozillaHttpSecurity();
		security.setHttpSecurityHandler(new HttpSecurityHandler() {
			public HttpSecurityAction onSecurityProblem(Set<SecurityProblem> problems) {
				return HttpSecurityAction.ABORT;
			}
		});
		// The event's browser is the recording proxy, and the remaining arguments are null and 0;
		// the handler answers ABORT whatever problems it receives.
		security.securityChanged(new SecurityEvent(browser, null, null, 0));
		assertTrue(stopped.get());
	}
}
