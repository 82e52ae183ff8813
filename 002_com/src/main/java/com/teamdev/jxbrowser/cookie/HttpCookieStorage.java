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

    private final CookieStore store = new CookieManager().getCookieStore();

    private HttpCookieStorage() {
    }

    public static synchronized HttpCookieStorage getInstance(BrowserType type) {
        HttpCookieStorage storage = storages.get(type);
        if (storage == null) {
            storage = new HttpCookieStorage();
            storages.put(type, storage);
        }
        return storage;
    }

    /**
     * The store the engine of this type keeps its cookies in.
     */
    public CookieStore getStore() {
        return store;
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
