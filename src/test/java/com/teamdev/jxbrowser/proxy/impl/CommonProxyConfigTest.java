/*
 * Checks that setting one proxy after a manual configuration keeps the existing manual entries.
 */
package com.teamdev.jxbrowser.proxy.impl;

import static org.junit.Assert.assertSame;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class CommonProxyConfigTest {

	/** A proxy changed after a manual configuration leaves the other manual entries in place. */
	@Test
	public void setProxyKeepsManualConfiguration() {
		CommonProxyConfig config = new CommonProxyConfig();
		ProxyServer http = new ProxyServer("proxy", 8080);
		Map<ServerType, ProxyServer> manual = new EnumMap<ServerType, ProxyServer>(ServerType.class);
		manual.put(ServerType.HTTP, http);
		config.setConfigurationManually(manual);
		config.setProxy(ServerType.SSL, new ProxyServer("secure", 8443));
		// assertSame requires the very same HTTP ProxyServer object, not an equal copy.
		assertSame(http, config.getCurrentConfiguration().get(ServerType.HTTP));
	}
}
