/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library.
   A plain engine stand-in: a blank component that loads the page text (file:, http:, https:, about:blank), keeps the
   history and reports navigation started/finished, title and location to its listeners. No rendering, no scripts, no DOM. */
package com.jniwrapper.win32.ie;

import com.jniwrapper.win32.ie.event.AuthenticationHandler;
import com.jniwrapper.win32.ie.event.NavigationEventListener;
import com.jniwrapper.win32.ie.event.NewWindowEventHandler;
import com.jniwrapper.win32.ie.proxy.ProxyConfiguration;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.w3c.dom.Document;

public class Browser extends JComponent implements WebBrowser {
    private static final String DEFAULT_USER_AGENT = "Mozilla/4.0 (compatible; engine stand-in)";
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** Cookies are shared by all controls of the process, as the system's internet settings share them. */
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    private final List<NavigationEventListener> listeners = new CopyOnWriteArrayList<NavigationEventListener>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "browser control events");
        t.setDaemon(true);
        return t;
    });
    private final List<String> history = new ArrayList<String>();
    private int historyIndex = -1;
    private volatile int navigationId;
    private volatile boolean closed;
    private volatile String location = "about:blank";
    private volatile String content = "";
    private volatile String title = "";
    private String userAgent;
    private NewWindowEventHandler newWindowHandler;
    private AuthenticationHandler authenticationHandler;
    private ProxySettings proxy = new ProxySettings();

    public Browser() {
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    /** A control for a new window opened from the given one; it takes over its settings. */
    public Browser(Browser opener) {
        this();
        userAgent = opener.userAgent;
        proxy = opener.proxy.copy();
        authenticationHandler = opener.authenticationHandler;
    }

    /**
     * Fills the area with the background colour only, where the library's control shows the
     * rendered page.
     */
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public void addNavigationListener(NavigationEventListener listener) {
        listeners.add(listener);
    }

    public void removeNavigationListener(NavigationEventListener listener) {
        listeners.remove(listener);
    }

    public void navigate(String url) {
        load(url, null, true);
    }

    /** The stand-in has no frames: a frame target loads into the whole control. */
    public void navigate(String frameName, String url) {
        load(url, null, true);
    }

    public void setContent(String html) {
        load("about:blank", html, true);
    }

    public synchronized void goBack() {
        if (historyIndex > 0) {
            historyIndex--;
            load(history.get(historyIndex), null, false);
        }
    }

    public synchronized void goForward() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            load(history.get(historyIndex), null, false);
        }
    }

    public void refresh() {
        load(location, null, false);
    }

    public void stop() {
        navigationId++;
    }

    public void close() {
        if (!closed) {
            closed = true;
            navigationId++;
            events.shutdown();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public String getLocationURL() {
        return location;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /** The cookies of all browser controls. */
    public static CookieStore getCookieStore() {
        return COOKIES.getCookieStore();
    }

    /**
     * Always throws in this stub, whereas the library's control returns the DOM document of the
     * loaded page.
     */
    public Document getDocument() {
        throw new UnsupportedOperationException("the engine stand-in builds no DOM");
    }

    /**
     * Always throws in this stub, whereas the library's control runs the script in the loaded page
     * and returns its result.
     */
    public Object executeScript(String script) {
        throw new UnsupportedOperationException("the engine stand-in runs no scripts");
    }

    /**
     * The image holds only the blank fill from paintComponent, not the page content the library's
     * control would capture.
     */
    public Image getScreenShot(boolean onlyVisibleRegion) {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        paint(g);
        g.dispose();
        return image;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getDefaultUserAgent() {
        return DEFAULT_USER_AGENT;
    }

    public ProxyConfiguration getProxy() {
        return proxy.copy();
    }

    public void setProxy(ProxyConfiguration configuration) {
        proxy = ((ProxySettings) configuration).copy();
    }

    public void setAuthenticationHandler(AuthenticationHandler handler) {
        authenticationHandler = handler;
    }

    public void setNewWindowHandler(NewWindowEventHandler handler) {
        newWindowHandler = handler;
    }

    private void load(final String url, final String html, final boolean newEntry) {
        if (closed) {
            throw new IllegalStateException("the browser control is closed");
        }
        final int id = ++navigationId;
        events.execute(() -> {
            if (id != navigationId) return;
            for (NavigationEventListener l : listeners) call(() -> l.beforeNavigate(this, url));
            String text;
            try {
                text = html != null ? html : fetch(url);
            } catch (Exception e) {
                text = "";
            }
            if (id != navigationId) return;
            boolean back, forward;
            synchronized (this) {
                if (newEntry) {
                    while (history.size() > historyIndex + 1) history.remove(history.size() - 1);
                    history.add(url);
                    historyIndex = history.size() - 1;
                }
                back = historyIndex > 0;
                forward = historyIndex < history.size() - 1;
            }
            location = url;
            content = text;
            Matcher m = TITLE.matcher(text);
            title = m.find() ? m.group(1).trim() : url;
            for (NavigationEventListener l : listeners) call(() -> l.navigationCompleted(this, url));
            for (NavigationEventListener l : listeners) call(() -> l.titleChanged(this, title));
            for (NavigationEventListener l : listeners) call(() -> l.commandStateChanged(this, back, forward));
            for (NavigationEventListener l : listeners) call(() -> l.entireDocumentCompleted(this, url));
        });
    }

    private static void call(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private String fetch(String address) throws Exception {
        if (address == null || address.equals("about:blank")) return "";
        URL url = new URL(address);
        String login = null;
        for (int attempt = 0; attempt < 2; attempt++) {
            URLConnection con = url.openConnection(proxy.proxyFor(url.getProtocol()));
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestProperty("User-Agent", userAgent != null ? userAgent : DEFAULT_USER_AGENT);
            if (login != null) con.setRequestProperty("Proxy-Authorization", "Basic " + login);
            for (Map.Entry<String, List<String>> h : COOKIES.get(url.toURI(), Collections.<String, List<String>>emptyMap()).entrySet()) {
                if (!h.getValue().isEmpty()) con.setRequestProperty(h.getKey(), String.join("; ", h.getValue()));
            }
            if (con instanceof HttpURLConnection) {
                ((HttpURLConnection) con).getResponseCode();
                COOKIES.put(url.toURI(), con.getHeaderFields());
            }
            if (con instanceof HttpURLConnection
                    && ((HttpURLConnection) con).getResponseCode() == HttpURLConnection.HTTP_PROXY_AUTH
                    && authenticationHandler != null && login == null) {
                authenticationHandler.onAuthenticate();
                String user = authenticationHandler.getUserName();
                if (user == null) break;
                String password = authenticationHandler.getPassword();
                login = Base64.getEncoder().encodeToString((user + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
                continue;
            }
            InputStream in = con instanceof HttpURLConnection && ((HttpURLConnection) con).getResponseCode() >= 400
                    ? ((HttpURLConnection) con).getErrorStream() : con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                in.close();
            }
            return out.toString(charsetOf(con.getContentType()).name());
        }
        return "";
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                try {
                    return Charset.forName(contentType.substring(i + 8).replace("\"", "").trim());
                } catch (RuntimeException e) {
                    // falls back to UTF-8
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** Connection type 1 direct, 2 manual, 4 auto-config script, 8 auto-detect. */
    private static final class ProxySettings implements ProxyConfiguration {
        int connectionType = 1;
        String autoconfigAddress;
        Set exceptions = new HashSet();
        final String[] proxies = new String[5];
        final String[] userNames = new String[5];
        final String[] passwords = new String[5];

        ProxySettings copy() {
            ProxySettings c = new ProxySettings();
            c.connectionType = connectionType;
            c.autoconfigAddress = autoconfigAddress;
            c.exceptions = new HashSet(exceptions);
            System.arraycopy(proxies, 0, c.proxies, 0, 5);
            System.arraycopy(userNames, 0, c.userNames, 0, 5);
            System.arraycopy(passwords, 0, c.passwords, 0, 5);
            return c;
        }

        /**
         * Only manual mode (2) picks a proxy; auto-config (4) and auto-detect (8) connect
         * directly, and the exceptions set is never consulted, unlike the library's control, which
         * applies these through the system's proxy settings.
         */
        Proxy proxyFor(String protocol) {
            int slot = "http".equals(protocol) ? 0 : "https".equals(protocol) ? 1 : "ftp".equals(protocol) ? 2 : -1;
            if (connectionType != 2 || slot < 0 || proxies[slot] == null) return Proxy.NO_PROXY;
            String p = proxies[slot];
            int colon = p.lastIndexOf(':');
            String host = colon > 0 ? p.substring(0, colon) : p;
            int port = colon > 0 ? Integer.parseInt(p.substring(colon + 1)) : 80;
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
        }

        public void setConnectionType(int type) {
            connectionType = type;
        }

        public void setAutoconfigProxyAddress(String address) {
            autoconfigAddress = address;
        }

        public void setProxyExceptions(Set exceptions) {
            this.exceptions = new HashSet(exceptions);
        }

        public void setProxy(String proxy, int slot) {
            proxies[slot] = proxy;
        }

        public void setUserName(String userName, int slot) {
            userNames[slot] = userName;
        }

        public void setPassword(String password, int slot) {
            passwords[slot] = password;
        }
    }
}
