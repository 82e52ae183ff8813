/* Stand-in for the Internet Explorer control of the native-call library (com.jniwrapper.win32.ie): not the real library. A plain engine stand-in: no rendering, no scripts. */
package com.jniwrapper.win32.ie.proxy;

import java.util.Set;

/** Proxy settings of a browser control. Slots: 0 http, 1 https, 2 ftp, 3 socks, 4 gopher. */
public interface ProxyConfiguration {
    void setConnectionType(int type);

    void setAutoconfigProxyAddress(String address);

    void setProxyExceptions(Set exceptions);

    void setProxy(String proxy, int slot);

    void setUserName(String userName, int slot);

    void setPassword(String password, int slot);
}
