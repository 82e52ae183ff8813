/*
 * Stands in for a browser whose native resources are gone, so that any later call through the
 * BrowserCore interface fails fast instead of touching a released peer. Every method, including
 * dispose, isDisposed and the listener accessors, delegates to one helper that throws
 * IllegalStateException. No state is kept and no call order applies.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.BrowserAttributes;
import com.teamdev.jxbrowser1.ClipboardSupport;
import com.teamdev.jxbrowser1.SearchParams;
import com.teamdev.jxbrowser1.WebBrowserHistory;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.event.ContextMenuListener;
import com.teamdev.jxbrowser1.event.DisposeListener;
import com.teamdev.jxbrowser1.event.HistoryChangeListener;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

/**
 * Holds no fields, so one instance can serve any number of disposed browsers.
 */
public class DisposedWebBrowser implements BrowserCore {

  /**
   * Single point of failure for every method below, so the exception type and message stay the
   * same across the whole API.
   */
  private void throwDisposeException() {
    throw new IllegalStateException("Browser instance is already disposed.");
  }

  /**
   * The trailing return after the helper call is needed only because the compiler cannot see that
   * the helper never returns normally; it never runs.
   */
  public nsIWebBrowser getWebBrowser() {
    throwDisposeException();
    return null;
  }

  public void navigate(String url) {
    throwDisposeException();
  }

  public void navigate(String url, String referrer) {
    throwDisposeException();
  }

  public void navigate(String url, String referrer, long loadFlags) {
    throwDisposeException();
  }

  public void setContent(String html) {
    throwDisposeException();
  }

  public void setContent(String content, String mimeType) {
    throwDisposeException();
  }

  public void setContent(String content, String mimeType, String charset) {
    throwDisposeException();
  }

  public void setContentWithContext(String content, String mimeType, String baseUri) {
    throwDisposeException();
  }

  public String getLocationURL() {
    throwDisposeException();
    return null;
  }

  public String getTitle() {
    throwDisposeException();
    return null;
  }

  public void goForward() {
    throwDisposeException();
  }

  public void goBack() {
    throwDisposeException();
  }

  public void stop() {
    throwDisposeException();
  }

  public void refresh() {
    throwDisposeException();
  }

  /**
   * Returns false only to satisfy the compiler, as with every other non-void method here; callers
   * get the exception instead.
   */
  public boolean findNext(String findWhat, SearchParams searchParams) {
    throwDisposeException();
    return false;
  }

  /**
   * Listener registration also throws, so a listener added after disposal is rejected rather than
   * silently kept and never notified.
   */
  public void addRequestListener(RequestListener listener) {
    throwDisposeException();
  }

  public void removeRequestListener(RequestListener listener) {
    throwDisposeException();
  }

  public List<RequestListener> getRequestListeners() {
    throwDisposeException();
    return null;
  }

  public void addStatusChangeListener(StatusChangeListener listener) {
    throwDisposeException();
  }

  public void removeStatusChangeListener(StatusChangeListener listener) {
    throwDisposeException();
  }

  public List<StatusChangeListener> getStatusChangeListeners() {
    throwDisposeException();
    return null;
  }

  public void addTitleChangeListener(TitleChangeListener listener) {
    throwDisposeException();
  }

  public void removeTitleChangeListener(TitleChangeListener listener) {
    throwDisposeException();
  }

  public List<TitleChangeListener> getTitleChangeListeners() {
    throwDisposeException();
    return null;
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    throwDisposeException();
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    throwDisposeException();
  }

  public List<ContextMenuListener> getContextMenuListeners() {
    throwDisposeException();
    return null;
  }

  public void addHistoryChangeListener(HistoryChangeListener listener) {
    throwDisposeException();
  }

  public void removeHistoryChangeListener(HistoryChangeListener listener) {
    throwDisposeException();
  }

  public List<HistoryChangeListener> getHistoryChangeListeners() {
    throwDisposeException();
    return null;
  }

  public Component getComponent() {
    throwDisposeException();
    return null;
  }

  public void setWindowCreator(WindowCreator windowCreator) {
    throwDisposeException();
  }

  public Document getDocument() {
    throwDisposeException();
    return null;
  }

  public WebBrowserHistory getHistory() {
    throwDisposeException();
    return null;
  }

  /**
   * A second dispose through this object throws rather than being ignored.
   */
  public void dispose() {
    throwDisposeException();
  }

  public boolean isDisposed() {
    throwDisposeException();
    return false;
  }

  public void activate() {
    throwDisposeException();
  }

  public void deactivate() {
    throwDisposeException();
  }

  public String evaluateScript(String javaScript) {
    throwDisposeException();
    return null;
  }

  public void saveURLtoFile(URL url, File destFile, RequestListener listener) {
    throwDisposeException();
  }

  public void saveCurrentDocument(File destFile, RequestListener listener) {
    throwDisposeException();
  }

  public ClipboardSupport getClipboardSupport() {
    throwDisposeException();
    return null;
  }

  public WebBrowserPrinting getPrinting() {
    throwDisposeException();
    return null;
  }

  public void setFocusAtFirstElement() {
    throwDisposeException();
  }

  public void setAttributes(BrowserAttributes attributes) {
    throwDisposeException();
  }

  public BrowserAttributes getAttributes() {
    throwDisposeException();
    return null;
  }

  public void displayAsSource(boolean show) {
    throwDisposeException();
  }

  public String getDocumentContent(String mimeType) {
    throwDisposeException();
    return null;
  }

  public BufferedImage toImage() {
    throwDisposeException();
    return null;
  }

  /**
   * Dispose listeners cannot be attached after the fact either.
   */
  public void addDisposeListener(DisposeListener listener) {
    throwDisposeException();
  }

  public void removeDisposeListener(DisposeListener listener) {
    throwDisposeException();
  }

  public List<DisposeListener> getDisposeListeners() {
    throwDisposeException();
    return null;
  }

  /**
   * Throwing here keeps callers that reach for the native peer from getting a null they might
   * dereference later.
   */
  public BrowserWindowChrome getBrowserPeer() {
    throwDisposeException();
    return null;
  }
}
