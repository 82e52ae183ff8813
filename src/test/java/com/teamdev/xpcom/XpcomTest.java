package com.teamdev.xpcom;

import static org.junit.Assert.assertSame;

import java.security.Permission;

import org.junit.Test;

public class XpcomTest {

	/**
	 * A host application that runs under its own security manager and starts the Mozilla engine keeps
	 * its manager, whatever the engine start then does.
	 */
	@Test
	public void initializeKeepsTheHostSecurityManager() throws Exception {
		SecurityManager host = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}
		};
		System.setSecurityManager(host);
		try {
			try {
				Xpcom.initialize();
			} catch (Throwable expected) {
				// no XULRunner here: the start itself fails
			}
			assertSame(host, System.getSecurityManager());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
