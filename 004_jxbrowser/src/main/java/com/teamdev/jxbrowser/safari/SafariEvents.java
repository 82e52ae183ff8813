/*
 * Bridges the native browser peer's callbacks to the SafariBrowser's title, status, navigation and
 * progress listeners. The constructor registers an inner BrowserListener and a PolicyDelegate on
 * the peer, so the browser's peer must already be available when an instance is created. Each
 * callback builds one event object and passes it to every listener in the list the browser returns
 * at that moment. Along the way it records the last title and whether the last navigation
 * finished, and the getters expose both.
 */
package com.teamdev.jxbrowser.safari;

import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.NavigationStatusCode;
import com.teamdev.jxbrowser.events.ProgressChangedEvent;
import com.teamdev.jxbrowser.events.ProgressListener;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.events.TitleListener;
import com.teamdev.jxbrowser.webkit.event.BrowserEvent;
import com.teamdev.jxbrowser.webkit.event.BrowserListener;

import java.util.List;

class SafariEvents {

  private SafariBrowser browser;

  private String title;
  private boolean navigationFinished;

  public SafariEvents(SafariBrowser browser) {
    this.browser = browser;
    this.browser.getPeer().addBrowserListener(new SafariBrowserListener());
    this.browser.getPeer().setWebPolicyDelegate(new PolicyDelegate(this));
  }

  private class SafariBrowserListener implements BrowserListener {

    /**
     * Alias for the enclosing instance, through which the callbacks write its private fields.
     */
    private SafariEvents events = SafariEvents.this;

    public void onTitleChange(BrowserEvent e) {
      // The title is stored before listeners are notified, so a listener calling getTitle already
      // sees the new value.
      events.title = e.getTitle();
      List<TitleListener> titleListeners = events.browser.getTitleListeners();
      TitleChangedEvent event = new TitleChangedEvent(events.browser, events.title);
      for (TitleListener titleListener : titleListeners) {
        titleListener.titleChanged(event);
      }
    }

    public void onStatusChange(BrowserEvent e) {
      String status = e.getStatus();
      List<StatusListener> statusListeners = events.browser.getStatusListeners();
      StatusChangedEvent event = new StatusChangedEvent(events.browser, status);
      for (StatusListener statusListener : statusListeners) {
        statusListener.statusChanged(event);
      }
    }

    public void onDownloadBegin(BrowserEvent e) {
      // The flag is cleared when a download starts and set again on completion, so
      // isNavigationFinished reports false while a page loads.
      events.navigationFinished = false;
      List<NavigationListener> navigationListeners = events.browser.getNavigationListeners();
      NavigationEvent event = new NavigationEvent(events.browser, e.getUrl());
      for (NavigationListener navigationListener : navigationListeners) {
        navigationListener.navigationStarted(event);
      }
    }

    public void onDownloadComplete(BrowserEvent e) {
      events.navigationFinished = true;
      List<NavigationListener> navigationListeners = events.browser.getNavigationListeners();
      // Converts the peer's status code into a NavigationStatusCode by copying its value and
      // description.
      NavigationFinishedEvent event = new NavigationFinishedEvent(events.browser,
                                                                  new NavigationStatusCode(e.getStatusCode().getValue(),
                                                                                           e.getStatusCode().getDescription()),
                                                                  e.getUrl());
      for (NavigationListener navigationListener : navigationListeners) {
        navigationListener.navigationFinished(event);
      }
    }


    /**
     * Failures are also reported through navigationFinished, but the navigationFinished flag is
     * left as it is. After an error during loading it stays false until onDownloadComplete or
     * setNavigationFinished runs.
     */
    public void onNavigationErrorOccurred(BrowserEvent e) {
      List<NavigationListener> navigationListeners = events.browser.getNavigationListeners();
      NavigationFinishedEvent event = new NavigationFinishedEvent(events.browser,
                                                                  new NavigationStatusCode(e.getStatusCode().getValue(),
                                                                                           e.getStatusCode().getDescription()),
                                                                  e.getUrl());
      for (NavigationListener navigationListener : navigationListeners) {
        navigationListener.navigationFinished(event);
      }
    }

    public void onProgressChanged(long progressPercent) {
      List<ProgressListener> progressListeners = events.browser.getProgressListeners();
      // Progress is reported against a fixed maximum of 100; for example, 40 becomes 40 of 100.
      ProgressChangedEvent event = new ProgressChangedEvent(events.browser, progressPercent, 100L);
      for (ProgressListener progressListener : progressListeners) {
        progressListener.progressChanged(event);
      }
    }
  }

  public SafariBrowser getBrowser() {
    return browser;
  }

  public boolean isNavigationFinished() {
    return navigationFinished;
  }

  /**
   * Status text is not kept by this class; it reaches only the StatusListener events.
   */
  public String getStatusMessage() {
    return "";
  }

  public String getTitle() {
    return title;
  }

  /**
   * Lets callers override the flag that the download callbacks otherwise maintain.
   */
  public void setNavigationFinished(boolean navigationFinished) {
    this.navigationFinished = navigationFinished;
  }
}
