package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.cookie.HttpCookieStorage;
import com.teamdev.jxbrowser.prompt.DefaultPromptService;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;

/**
 * Creates shared services for all {@link com.teamdev.jxbrowser.Browser} instances
 */
public final class BrowserServices {

    /**
     * Created lazily by getInstance(), once per class loader.
     */
    private static volatile BrowserServices instance = null;

    private PromptService promptService;
    private NewWindowManager newWindowManager;
    private WebPolicyDelegate webPolicyDelegate;
    /**
     * No setter exists, so this watcher stays the same for the lifetime of the singleton.
     */
    private ScriptErrorWatcher scriptErrorWatcher = new ScriptErrorWatcher();
    private final ProxyConfig proxyConfig = new CommonProxyConfig();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BrowserServices getInstance() {
        if (null == instance) {
            synchronized (BrowserServices.class) {
                if (null == instance) {
                    instance = new BrowserServices();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults are installed here, so the getters return non-null values until a setter is passed
     * null.
     */
    private BrowserServices() {
        this.newWindowManager = new DefaultNewWindowManager();
        this.promptService = new DefaultPromptService();
        this.webPolicyDelegate = new DefaultWebPolicyDelegate();
    }

    /**
     * Returns new window manager
     *
     * @return new window manager
     */
    public synchronized final NewWindowManager getNewWindowManager() {
        return newWindowManager;
    }

    /**
     * Sets new window manager to the browser
     *
     * @param newWindowManager new window manager
     * @see com.teamdev.jxbrowser.DefaultNewWindowManager
     */
    public synchronized final void setNewWindowManager(NewWindowManager newWindowManager) {
        this.newWindowManager = newWindowManager;
    }

    /**
     * @return prompts service
     */
    public synchronized final PromptService getPromptService() {
        return promptService;
    }

    /**
     * Sets prompts service
     *
     * @param promptService prompts service
     */
    public synchronized final void setPromptService(PromptService promptService) {
        this.promptService = promptService;
    }

    /**
     * @return the proxy settings shared by all browsers.
     */
    public final ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public synchronized final ScriptErrorWatcher getScriptErrorWatcher() {
        return scriptErrorWatcher;
    }

    /**
     * @return web policy delegate.
     */
    public synchronized final WebPolicyDelegate getWebPolicyDelegate() {
        return webPolicyDelegate;
    }

    /**
     * Sets a special component retrieving access to some internal browser behaviours.
     *
     * @param webPolicyDelegate web policy delegate.
     */
    public synchronized final void setWebPolicyDelegate(WebPolicyDelegate webPolicyDelegate) {
        this.webPolicyDelegate = webPolicyDelegate;
    }

    /**
     * @return Cookie storage for specified browser type.
     */
    public synchronized final HttpCookieStorage getCookieStorage(BrowserType type) {
        // Not cached here. Each call asks HttpCookieStorage for the storage of the given type.
        return HttpCookieStorage.getInstance(type);
    }
}
