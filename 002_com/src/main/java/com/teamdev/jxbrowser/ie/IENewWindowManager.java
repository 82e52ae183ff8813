/*
 * Connects the IE peer's new-window requests to the application's NewWindowManager, looked up from
 * BrowserServices on each request. register installs one handler per browser peer.
 * evaluateNewWindow asks the manager for a container, using the requested URL, name and the bounds
 * taken from the feature string, and keeps the result in the handler's field. newWindow uses that
 * stored container, or asks the manager again with the current bounds and an empty name and URL.
 * With a container it puts a child IEBrowser into it and tells the native side to use the child's
 * peer; otherwise it cancels the window.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.Browser;
import com.jniwrapper.win32.ie.event.NewWindowEventHandler;
import com.jniwrapper.win32.ie.event.NewWindowEventHandlerExt2;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.NewWindowContainer;
import com.teamdev.jxbrowser.NewWindowManager;
import com.teamdev.jxbrowser.NewWindowParams;

import java.awt.Rectangle;

/**
 * Responsible for dealing with the various new window requests.
 *
 * @see com.jniwrapper.win32.ie.event.NewWindowEventHandler
 */
final class IENewWindowManager {
  /**
   * Installs the new window handler on the peer of the given browser.
   */
  public static void register(IEBrowser pBrowser) {
    Browser webBrowser = pBrowser.getPeer();
    webBrowser.setNewWindowHandler(new DefaultNewWindowHandler(webBrowser));
  }

  /**
   * The container field carries state between evaluateNewWindow and the next newWindow call, and
   * is cleared once it has been used.
   */
  private static class DefaultNewWindowHandler implements NewWindowEventHandlerExt2 {
    private NewWindowContainer container;
    private Browser browser;

    private DefaultNewWindowHandler(Browser pBrowser) {
      browser = pBrowser;
    }

    public NewWindowEventHandler.NewWindowAction newWindow() {

      // The action starts as a cancel, and it is returned unchanged when there is no manager or no
      // container.
      NewWindowEventHandler.NewWindowAction action = new NewWindowEventHandler.NewWindowAction(NewWindowEventHandler.NewWindowAction.ACTION_CANCEL);
      if (container == null) {
        BrowserServices services = BrowserServices.getInstance();
        NewWindowManager manager = services.getNewWindowManager();
        if (manager != null) {
          Rectangle b = browser.getBounds();
          // Fallback request with the current browser's bounds and an empty name and URL, since
          // the request details are not known here.
          container = manager.evaluateWindow(new NewWindowParams(b, "", ""));
        }
      }
      if (container != null) {
        // The child peer is built from the current peer. Wrapping it in IEBrowser also registers a
        // handler on the child, so pop-ups opened from it are handled too.
        IEBrowser newBrowser = new IEBrowser(new Browser(browser));
        container.insertBrowser(newBrowser);
        action.setBrowser(newBrowser.getPeer());
        action.setType(NewWindowEventHandler.NewWindowAction.ACTION_REPLACE_BROWSER);
        // Cleared so the same container is not reused for a later request.
        container = null;
      }
      return action;
    }

    public boolean evaluateNewWindow(String pUrl, String pName, String pTitle, String pOptions, boolean pIsUrlDefined, long pOptionlistEnabled, long pOptionlistDisabled) {
      BrowserServices services = BrowserServices.getInstance();
      NewWindowManager manager = services.getNewWindowManager();

      if (manager != null) {
        Rectangle r = getWindowBounds(pOptions);
        // Overwrites any stored container, with null as well when the manager declines; true is
        // returned only when a container was given.
        container = manager.evaluateWindow(new NewWindowParams(r, pName, pUrl));
        if (container != null) {
          return true;
        }
      }
      return false;
    }

    /**
     * Starts from a copy of the current browser bounds and replaces x, y, width or height only
     * where the parsed feature value is positive. For example, bounds (10,20,800,600) with left
     * 100, top 0, width 0 and height 300 give (100,20,800,300).
     */
    public Rectangle getWindowBounds(String pOptionString) {
      NewWindowFeatures f = new NewWindowFeatures(pOptionString);

      int xWindow = f.getLeft();
      int yWindow = f.getTop();
      int wWindow = f.getWidth();
      int hWindow = f.getHeight();
      Rectangle result = new Rectangle(browser.getBounds());
      // A zero or negative value counts as not given, so the current coordinate is kept.
      if (xWindow > 0) {
        result.setLocation(xWindow, result.y);
      }
      if (yWindow > 0) {
        result.setLocation(result.x, yWindow);
      }

      if (wWindow > 0) {
        result.setSize(wWindow, result.height);
      }
      if (hWindow > 0) {
        result.setSize(result.width, hWindow);
      }
      return result;
    }
  }
}
