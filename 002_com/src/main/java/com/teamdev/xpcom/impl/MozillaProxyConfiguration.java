/*
 * Reads and writes the Mozilla network proxy preferences, each accessor wrapping one preference
 * under the network.proxy. branch in a Runnable handed to Xpcom. Getters go through invokeAndWait
 * and pass their result back in a one-element array, because an anonymous class can only capture
 * final locals. Setters hand their write to invokeLater and return nothing. Every Runnable fetches
 * a fresh branch from getPrefBranch. A single lazily created instance also keeps a per-server-type
 * map of authentication handlers, which is read and written directly without going through Xpcom.
 */
package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Xpcom;

import java.util.Map;
import java.util.TreeMap;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class MozillaProxyConfiguration implements ProxyConfiguration {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object
     * once the field is non-null.
     */
    private static volatile MozillaProxyConfiguration instance;
    /**
     * TreeMap with natural ordering, so ProxyServerType keys must be mutually comparable, and a
     * null type throws NullPointerException on put or get.
     */
    private final Map<ProxyServerType, PoxyAuthenticationHandler> handlers = new TreeMap<ProxyServerType, PoxyAuthenticationHandler>();

    /**
     * Double-checked locking: the unlocked test avoids the lock after creation, and the second
     * test inside the lock stops two racing threads from each building an instance.
     */
    public static ProxyConfiguration getInstance() {
        if (null == instance) {
            synchronized (MozillaProxyConfiguration.class) {
                if (null == instance) {
                    instance = new MozillaProxyConfiguration();
                }
            }
        }

        return instance;
    }

    private MozillaProxyConfiguration() {
    }

    public String getAutoconfigUrl() {
        // The value is set only if the Runnable has run before invokeAndWait returns; otherwise
        // the array still holds null when it is read below.
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getCharPref("autoconfig_url");
            }
        });

        // A null or empty result is reported as null, so a stored "" comes back as null, while any
        // other string is returned as is.
        return (null == values[0] || "".equals(values[0]) ? null : values[0]);
    }

    /**
     * The url is passed on unchanged, so null or "" reach setCharPref as given; the getter later
     * maps "" back to null.
     */
    public void setAutoconfigUrl(final String url) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("autoconfig_url", url);
            }
        });
    }

    public String getFtpHost() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // Unlike getAutoconfigUrl, this getter and the other host getters return the
                // stored string as is, empty string included.
                values[0] = branch.getCharPref("ftp");
            }
        });
        return values[0];
    }

    public void setFtpHost(final String host) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("ftp", host);
            }
        });
    }

    public int getFtpPort() {
        // Int getters use an int array, so if the Runnable did not run the result is the default 0
        // rather than null.
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // The key is relative to the branch, so this reads network.proxy.ftp_port.
                values[0] = branch.getIntPref("ftp_port");
            }
        });
        return values[0];
    }

    /**
     * The port is stored as given, without range checking: for example -1 or 70000 is written
     * unchanged.
     */
    public void setFtpPort(final int port) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("ftp_port", port);
            }
        });
    }

    public String getGopherHost() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getCharPref("gopher");
            }
        });
        return values[0];

    }

    public void setGopherHost(final String host) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("gopher", host);
            }
        });
    }

    public int getGopherPort() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getIntPref("gopher_port");
            }
        });

        return values[0];
    }

    public void setGopherPort(final int port) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("gopher_port", port);
            }
        });
    }

    public String getHttpHost() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getCharPref("http");
            }
        });

        return values[0];
    }

    public void setHttpHost(final String host) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("http", host);
            }
        });
    }

    public int getHttpPort() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getIntPref("http_port");
            }
        });

        return values[0];
    }

    public void setHttpPort(final int port) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("http_port", port);
            }
        });
    }

    public String getSkipProxyFor() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // no_proxies_on holds the host list as one string; it is returned without
                // splitting or parsing.
                values[0] = branch.getCharPref("no_proxies_on");
            }
        });

        return values[0];
    }

    public void setSkipProxyFor(final String hosts) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("no_proxies_on", hosts);
            }
        });
    }

    public String getSocksHost() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getCharPref("socks");
            }
        });

        return values[0];
    }

    public void setSocksHost(final String host) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("socks", host);
            }
        });
    }

    public int getSocksPort() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getIntPref("socks_port");
            }
        });

        return values[0];
    }

    public void setSocksPort(final int port) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("socks_port", port);
            }
        });
    }

    public int getSocksVersion() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // The SOCKS version is returned as the raw stored int, with no check of its value.
                values[0] = branch.getIntPref("socks_version");
            }
        });

        return values[0];
    }

    public void setSocksVersion(final int version) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("socks_version", version);
            }
        });
    }

    public String getSslHost() {
        final String[] values = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getCharPref("ssl");
            }
        });

        return values[0];
    }

    public void setSslHost(final String host) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setCharPref("ssl", host);
            }
        });
    }

    public int getSslPort() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                values[0] = branch.getIntPref("ssl_port");
            }
        });

        return values[0];
    }

    public void setSslPort(final int port) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("ssl_port", port);
            }
        });
    }

    public int getType() {
        final int[] values = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // The proxy type comes back as the stored int; no conversion to ProxyServerType is
                // done here.
                values[0] = branch.getIntPref("type");
            }
        });

        return values[0];
    }

    public void setType(final int type) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                branch.setIntPref("type", type);
            }
        });
    }

    public boolean getShareProxySettings() {
        final boolean[] values = new boolean[1];
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // Only this getter catches XPCOMException; the other getters let it escape from
                // their Runnable.
                try {
                    values[0] = branch.getBoolPref("share_proxy_settings");
                } catch (XPCOMException e) {
                    // On this error code false is stored explicitly. On any other code the catch
                    // still swallows the exception and the array keeps its default false, so every
                    // XPCOMException ends as false.
                    if( e.errorcode == -2147418113L ) {
                        values[0] = false;
                    }
                }
            }
        });

        return values[0];
    }

    public void setShareProxySettings(final boolean enabled) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIPrefBranch branch = getPrefBranch();
                // setBoolPref takes an int in this binding, so true is written as 1 and false as
                // 0.
                branch.setBoolPref("share_proxy_settings", enabled ? 1 : 0);
            }
        });
    }

    private nsIPrefBranch getPrefBranch() {
        // The preferences service is looked up again on each call; the accessors call this only
        // inside the Runnables they pass to Xpcom.
        final nsIPrefService service = ((nsIPrefService) Mozilla.getInstance().getServiceManager().getServiceByContractID("@mozilla.org/preferences-service;1", "{decb9cc7-c08f-4ea5-be91-a8fc637ce2d2}"));
        // Keys used by the accessors are relative to this prefix: "http" resolves to
        // network.proxy.http, and "socks_port" to network.proxy.socks_port.
        return service.getBranch("network.proxy.");
    }

    public void setPoxyAuthenticationHandler(ProxyServerType type, PoxyAuthenticationHandler handler) {
        // A later handler for the same type replaces the earlier one; a null handler is stored and
        // then returned as null by getAuthenticationHandler.
        handlers.put(type, handler);
    }

    public PoxyAuthenticationHandler getAuthenticationHandler(ProxyServerType type) {
        // Returns null for a type with no handler registered.
        return handlers.get(type);
    }
}
