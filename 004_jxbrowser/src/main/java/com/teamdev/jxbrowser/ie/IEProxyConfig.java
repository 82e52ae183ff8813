/*
 * Connects an IE browser peer to the shared proxy settings in two ways. Unless a custom
 * configuration is requested, a listener copies each change of the common proxy configuration into
 * the peer's proxy configuration and reapplies it, and dispose detaches that listener again.
 * Separately, an authentication handler answers proxy login requests from the peer: it takes
 * credentials from a registered handler, else from the stored server entry, else from a login
 * prompt. Because the listener is registered on a shared object, dispose must be called when the
 * browser goes away.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.Browser;
import com.jniwrapper.win32.ie.event.AuthenticationHandler;
import com.jniwrapper.win32.ie.proxy.ProxyConfiguration;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.LoginParams;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ProxyServerLogin;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.jxbrowser.proxy.impl.ProxyConfigurationListener;

import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

class IEProxyConfig {
    /**
     * Null when a custom proxy configuration is used; dispose relies on that to skip removal.
     */
    private DefaultProxyConfigurationListener listener;

    /**
     * Creates new configuration instance. Unless the flag is set, the browser follows
     * the changes of the common proxy configuration.
     */
    IEProxyConfig(Browser browser, boolean useCustomProxyConfig) {
        if (!useCustomProxyConfig) {
            BrowserServices browserServices = BrowserServices.getInstance();
            // Listener registration lives on CommonProxyConfig, so the shared configuration must
            // be of that type or the cast throws ClassCastException.
            CommonProxyConfig proxyConfig = (CommonProxyConfig)browserServices.getProxyConfig();
            listener = new DefaultProxyConfigurationListener(browser);
            proxyConfig.addProxyConfigurationListener(listener);
        }
    }

    /**
     * Sets the proxy authentication handler for the browser.
     *
     * @param browser the browser the authentication handler should be set for
     */
    public void setAuthenticationHandler(IEBrowser browser) {
        // A new handler is built on each call and installed on the peer, replacing whatever
        // handler the peer had.
        ProxyAuthenticationHandler proxyAuthenticationHandler = new ProxyAuthenticationHandler(browser);
        browser.getPeer().setAuthenticationHandler(proxyAuthenticationHandler);
    }

    /**
     * Cleans up all resources.
     */
    public void dispose() {
        // Only a browser that follows the common configuration registered a listener, so there is
        // nothing to remove otherwise.
        if (null != listener) {
            BrowserServices browserServices = BrowserServices.getInstance();
            CommonProxyConfig proxyConfig = (CommonProxyConfig)browserServices.getProxyConfig();
            proxyConfig.removeProxyConfigurationListener(listener);
        }
    }

    private static class ProxyAuthenticationHandler implements AuthenticationHandler {
        private IEBrowser browser;
        /**
         * Captured once; onAuthenticate reads the current scheme from it on every request.
         */
        private final IEBrowserEvents events;
        private ProxyServerLogin login;
        private com.teamdev.jxbrowser.proxy.AuthenticationHandler handler;

        private ProxyAuthenticationHandler(IEBrowser browser) {
            this.browser = browser;
            this.events = browser.getEvents();
        }

        public void onAuthenticate() {
            // Reset so credentials from an earlier request never answer a later one; the accessors
            // return null unless a step below sets login.
            login = null;

            String serverType = events.getCurrentScheme();

            // A scheme with no matching server type gives null, which leaves login null and
            // supplies no credentials.
            ServerType type = ServerType.getType(serverType);
            if (type != null) {
                BrowserServices browserServices = BrowserServices.getInstance();
                ProxyConfig proxyConfig = browserServices.getProxyConfig();

                // Example: for an HTTP scheme with a stored HTTP server, its user and password are
                // taken first, then replaced by whatever a registered HTTP handler returns.
                ProxyServer server = proxyConfig.getCurrentConfiguration().get(type);
                if (server != null) {
                    login = new ProxyServerLogin(server.getUserName(), server.getPassword());
                    handler = proxyConfig.getAuthenticationHandler(type);
                    if (handler != null) {
                        login = handler.authenticationRequired(type);
                        return;
                    }
                } else if (null != proxyConfig.getAutoConfigUrl()) {
                    handler = proxyConfig.getAuthenticationHandler(type);
                    if (handler != null) {
                        login = handler.authenticationRequired(type);
                        return;
                    }
                }

                PromptService promptService = browserServices.getPromptService();

                // Stored credentials answer without a prompt; the user is asked when there are none.
                if (server == null || server.getUserName() == null) {
                    // The dialog is parented to the browser's component, and the entered user name
                    // and password are read back from params after the call.
                    LoginParams params = new LoginParams(
                            browser, "", "Authentication required",
                            LoginParams.Type.USERNAME_AND_PASSWORD, "", "",
                            false, "", false, browser.getComponent());

                    CloseStatus status = promptService.loginRequested(params);
                    // A null close status leaves no credentials; any other status takes the values
                    // entered in params.
                    if (status == null) {
                        login = null;
                    } else {
                        login = new ProxyServerLogin(params.getUserName(), params.getPassword());
                    }
                }
            }
        }

        public String getUserName() {
            // Both accessors return null when onAuthenticate produced no login.
            return (login != null) ? login.getUserName() : null;
        }

        public String getPassword() {
            return (login != null) ? login.getPassword() : null;
        }
    }

    private static class DefaultProxyConfigurationListener implements ProxyConfigurationListener {
        private final Browser browser;
        private final ProxyConfiguration configuration;

        public DefaultProxyConfigurationListener(Browser browser) {
            this.browser = browser;
            // The peer's configuration is read once and then changed by each callback; apply
            // writes the whole object back, so settings accumulate, for example exceptions set
            // earlier stay after a later manual configuration.
            configuration = browser.getProxy();
        }

        private void apply() {
            browser.setProxy(configuration);
        }

        public void autoConfigURLApplied(URL url) {
            // auto-configuration script
            configuration.setConnectionType(4);
            // The URL must be non-null, or toString throws NullPointerException.
            configuration.setAutoconfigProxyAddress(url.toString());
            apply();
        }

        public void proxyExceptionsApplied(String proxyExceptions) {
            Set list = new HashSet();
            // Splits on commas and spaces, so "localhost, *.local" gives the set {localhost,
            // *.local}; the set drops duplicates and no empty tokens are produced.
            StringTokenizer st = new StringTokenizer(proxyExceptions, ", ");
            while(st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            configuration.setProxyExceptions(list);
            apply();
        }

        public void autoDetectApplied() {
            // auto-detect
            configuration.setConnectionType(8);
            apply();
        }

        public void directConnectionApplied() {
            // direct connection
            configuration.setConnectionType(1);
            apply();
        }

        public void manualConfigApplied(Map<ServerType, ProxyServer> servers) {
            // manual proxy
            configuration.setConnectionType(2);
            // Each server writes host:port, user and password to its own slot: HTTP 0, SSL 1, FTP
            // 2, SOCKS 3, GOPHER 4, and other types are ignored. Example: host proxy with port
            // 8080 gives "proxy:8080". Slots for types absent from the map keep earlier values.
            for(Map.Entry<ServerType, ProxyServer> entry : servers.entrySet()) {
                ServerType serverType = entry.getKey();
                ProxyServer server = entry.getValue();
                String proxy = server.getHost() + ":" + server.getPort();
                String user = server.getUserName();
                String password = server.getPassword();
                if (ServerType.HTTP == serverType) {
                    configuration.setProxy(proxy, 0);
                    configuration.setUserName(user, 0);
                    configuration.setPassword(password, 0);
                } else if (ServerType.SSL == serverType) {
                    configuration.setProxy(proxy, 1);
                    configuration.setUserName(user, 1);
                    configuration.setPassword(password, 1);
                } else if (ServerType.FTP == serverType) {
                    configuration.setProxy(proxy, 2);
                    configuration.setUserName(user, 2);
                    configuration.setPassword(password, 2);
                } else if (ServerType.GOPHER == serverType) {
                    configuration.setProxy(proxy, 4);
                    configuration.setUserName(user, 4);
                    configuration.setPassword(password, 4);
                } else if (ServerType.SOCKS == serverType) {
                    configuration.setProxy(proxy, 3);
                    configuration.setUserName(user, 3);
                    configuration.setPassword(password, 3);
                }
            }
            // A single apply after all slots are filled pushes the finished configuration to the
            // browser once.
            apply();
        }
    }
}
