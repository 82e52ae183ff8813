/*
 * Checks that an HTTP proxy set with a user name and password sends those credentials itself, with
 * no prompt. A loopback HTTP server plays the proxy and serves a titled page only to a request
 * with the right header. The test changes the shared BrowserServices state, and the finally block
 * restores a direct connection and the original prompt service.
 */
package com.teamdev.jxbrowser.ie;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class IEProxyConfigTest {

	/**
	 * An HTTP proxy set with its user name and password and no authentication handler: the page
	 * comes through with the stored credentials (the prompt service answers nothing).
	 */
	@Test
	public void storedCredentialsAnswerTheProxy() throws Exception {
		// Basic scheme over user:secret, which encodes to dXNlcjpzZWNyZXQ=.
		String expected = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean ok = expected.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
			byte[] body = "<html><head><title>Through the proxy</title></head></html>".getBytes(StandardCharsets.UTF_8);
			// Without the right header the reply is 407 with no body (length -1), so the expected
			// title cannot arrive.
			exchange.sendResponseHeaders(ok ? 200 : 407, ok ? body.length : -1);
			if (ok)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		BrowserServices services = BrowserServices.getInstance();
		ProxyConfig proxyConfig = services.getProxyConfig();
		PromptService prompts = services.getPromptService();
		// Every prompt call returns null, so credentials cannot come from a prompt.
		services.setPromptService((PromptService) Proxy.newProxyInstance(PromptService.class.getClassLoader(),
				new Class[] {PromptService.class}, (p, m, a) -> null));
		Browser browser = IEBrowsers.create();
		try {
			proxyConfig.setAuthenticationHandler(ServerType.HTTP, null);
			proxyConfig.setProxy(ServerType.HTTP,
					new ProxyServer("127.0.0.1", server.getAddress().getPort(), "user", "secret"));
			// The request for this host goes to the proxy, which serves the page for any path.
			String url = "http://proxied.test/page.html";
			browser.navigate(url);
			// Polls every 20 ms for up to 10 seconds until navigation has finished on the
			// requested URL; on timeout the title assertion fails.
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end && !(browser.isNavigationFinished() && url.equals(browser.getCurrentLocation())))
				Thread.sleep(20);
			assertEquals("Through the proxy", browser.getTitle());
		} finally {
			browser.dispose();
			proxyConfig.getCurrentConfiguration().clear();
			proxyConfig.setDirectConnection();
			services.setPromptService(prompts);
			server.stop(0);
		}
	}
}
