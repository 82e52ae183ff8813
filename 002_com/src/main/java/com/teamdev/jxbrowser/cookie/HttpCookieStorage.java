package com.teamdev.jxbrowser.cookie;

import com.teamdev.jxbrowser.BrowserType;

import java.net.CookieManager;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The cookies of one browser type, shared by all browsers of that type.
 */
public class HttpCookieStorage {
    private static final Map<BrowserType, HttpCookieStorage> storages = new EnumMap<BrowserType, HttpCookieStorage>(BrowserType.class);

    private final CookieStore store;

    private HttpCookieStorage(CookieStore store) {
        this.store = store;
    }

    public static synchronized HttpCookieStorage getInstance(BrowserType type) {
        HttpCookieStorage storage = storages.get(type);
        if (storage == null) {
            // The IE engine keeps the process-wide cookies of its controls; other engines get their own store.
            storage = new HttpCookieStorage(type == BrowserType.IE
                    ? com.jniwrapper.win32.ie.Browser.getCookieStore() : new CookieManager().getCookieStore());
            storages.put(type, storage);
        }
        return storage;
    }

    public List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (java.net.HttpCookie c : store.getCookies()) {
            cookies.add(new HttpCookie(c));
        }
        return cookies;
    }

    public void deleteCookie(HttpCookie cookie) {
        store.remove(null, cookie.getCookie());
    }
}
