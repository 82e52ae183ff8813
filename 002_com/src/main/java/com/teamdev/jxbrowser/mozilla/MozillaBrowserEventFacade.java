package com.teamdev.jxbrowser.mozilla;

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
import com.teamdev.jxbrowser1.event.LocationEvent;
import com.teamdev.jxbrowser1.event.ProgressEvent;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.SecurityEvent;
import com.teamdev.jxbrowser1.event.StateEvent;
import com.teamdev.jxbrowser1.event.StatusChangeEvent;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.StatusEvent;
import com.teamdev.jxbrowser1.event.TitleChangeEvent;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;

import java.util.List;

import org.mozilla.interfaces.nsIHttpChannel;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIURIContentListener;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class notifies listeners of browser navigation, status and title changes.
 */
class MozillaBrowserEventFacade {
    /**
     * The logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(MozillaBrowserEventFacade.class);
    /**
     * XPCOM error code NS_ERROR_NOT_IMPLEMENTED.
     */
    private static final long NS_ERROR_NOT_IMPLEMENTED = 0x80004001L;
    /**
     * The reference to the browser.
     */
    private MozillaBrowser browser;

    /**
     * Creates a new facade instance.
     *
     * @param browser the reference to the browser.
     */
    MozillaBrowserEventFacade(MozillaBrowser browser) {
        // The facade is created once per browser and attaches all of its listeners here, so
        // creating a second facade for the same browser would deliver every event twice.
        this.browser = browser;
        this.browser.getPeer().addRequestListener(new DefaultRequestListener(this));
        this.browser.getPeer().addStatusChangeListener(new DefaultStatusListener(this));
        this.browser.getPeer().addTitleChangeListener(new DefaultTitleListener(this));
        // The peer must be a MozillaWebBrowser, or this cast throws ClassCastException.
        final nsIWebBrowser wb = ((MozillaWebBrowser)browser.getPeer()).getWebBrowser();
        // Installed as the parent URI content listener, so every load and content-type decision
        // passes through the web policy delegate.
        wb.setParentURIContentListener(new BeforeURLLoadedAdaptor());
    }
   
    /**
     * Maps a finished request to a status code: OK when the request succeeded, otherwise the HTTP
     * status and text, and UNKNOWN when no channel is available.
     */
    private static NavigationStatusCode getNavigationStatusCode(final StateEvent stateEvent) {
        final nsIRequest request = stateEvent.getRequest();
        // The queried interface is cast to nsIHttpChannel; a null result is reported as UNKNOWN.
        final nsIHttpChannel channel = (nsIHttpChannel)request.queryInterface("{9277fe09-f0cc-4cd9-bbce-581dd94b0260}");
        try {
            if (channel == null) {
                return NavigationStatusCode.UNKNOWN;
            }
            final boolean requestSucceeded = channel.getRequestSucceeded();
            if (requestSucceeded) {
                return NavigationStatusCode.OK;
            }
            final long responseStatus = channel.getResponseStatus();
            final String responseStatusText = channel.getResponseStatusText();
            return new NavigationStatusCode(responseStatus, responseStatusText);
        }
        catch (Exception e) {
            // Getters on the channel can throw while the response has not arrived; the error is
            // logged and UNKNOWN is returned rather than propagated.
            logger.error("Response Status was not available because method called before the response has been received.", e);
            return NavigationStatusCode.UNKNOWN;
        }
    }

    /**
     * A nsIURIContentListener that lets the web policy delegate decide
     * whether a URL load or a MIME type is allowed.
     */
    private class BeforeURLLoadedAdaptor implements nsIURIContentListener {
        private MozillaBrowserEventFacade facade;

        /**
         * Creates a new <code>BeforeURLLoadedAdaptor</code> instance.
         */
        private BeforeURLLoadedAdaptor() {
            this.facade = MozillaBrowserEventFacade.this;
        }

        public nsISupports queryInterface(String uuid) {
            return Mozilla.queryInterface(this, uuid);
        }

        /**
         * Asks the web policy delegate whether the navigation is allowed.
         * Returns <code>true</code> to cancel the load; in that case the navigation
         * is marked as finished.
         */
        public boolean onStartURIOpen(nsIURI aUrl) {
            // The delegate answers "allow", but Mozilla expects "abort", so the result is inverted
            // on return. A rejected load is marked finished because no completion state event
            // follows it.
            final boolean allow = facade.browser.getServices().getWebPolicyDelegate().allowNavigation(new NavigationEvent(facade.browser, aUrl.getSpec()));
            if (!allow) {
                facade.setNavigationFinished(true);
            }
            return !allow;
        }

        /**
         * Not implemented.
         */
        public boolean doContent(String aContentType, boolean isContentPreferred, nsIRequest aRequest, nsIStreamListener[] aContentHandler) {
            throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
        }

        /**
         * Asks the web policy delegate whether the content type is allowed.
         */
        public boolean isPreferred(String aContentType, String[] aDesiredContentType) {
            // Only the content type is known here, so the event carries no URL. The delegate's
            // answer is returned as is, unlike onStartURIOpen.
            boolean allow = facade.browser.getServices().getWebPolicyDelegate().allowMimeType(aContentType, new NavigationEvent(facade.browser, null));
            if (!allow) {
                facade.setNavigationFinished(true);
            }
            return allow;    
        }

        /**
         * Accepts any content.
         */
        public boolean canHandleContent(String aContentType, boolean isContentPreferred, String[] aDesiredContentType) {
            // Every content type is accepted; filtering by type happens only in isPreferred.
            return true;
        }

        /**
         * Not implemented.
         */
        public nsISupports getLoadCookie() {
            throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
        }

        /**
         * Not implemented.
         */
        public void setLoadCookie(nsISupports nsISupportsAArg) {
            throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
        }

        /**
         * Not implemented.
         */
        public nsIURIContentListener getParentContentListener() {
            throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
        }

        /**
         * Not implemented.
         */
        public void setParentContentListener(nsIURIContentListener aContentListener) {
            throw new XPCOMException(NS_ERROR_NOT_IMPLEMENTED);
        }
    }


    /**
     * The flag is written from Mozilla callbacks and read by callers, so access is synchronized on
     * the facade.
     */
    public synchronized boolean isNavigationFinished() {
        return navigationFinished;
    }

    public synchronized void setNavigationFinished(final boolean navigationFinished) {
        this.navigationFinished = navigationFinished;
    }

    public synchronized String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Only DefaultStatusListener writes the message; the request listener's statusChanged forwards
     * events without storing them.
     */
    private synchronized void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    private String statusMessage;
    private boolean navigationFinished;

    /**
     * Default implementation of the RequestListener.
     * It is intended to notify registered handler of the navigation events.
     */
    private class DefaultRequestListener implements RequestListener {
        /**
         * requestUrl is the last location reported, used to match completion events.
         * previousLocation and loadCompleted track the last fully loaded page so that anchor jumps
         * can be recognized.
         */
        private final MozillaBrowserEventFacade facade;
        private String requestUrl;
        private String previousLocation = "";
        private boolean loadCompleted = false;

        /**
         * Creates a new default request listener.
         * Notifies browser navigation handlers of the navigation
         * events.
         *
         * @param facade - the facade whose browser listeners are notified
         */
        DefaultRequestListener(MozillaBrowserEventFacade facade) {
            this.facade = facade;
        }

        /**
         * Handles action when location in the browser is updated.<br>
         * Fires a navigation started event. If the new location is the previously
         * loaded location plus an anchor, a navigation finished event is fired as well.
         *
         * @param location - the location event
         */
        public void locationChanged(LocationEvent location) {
            // Cleared before the about:blank check, so loading about:blank leaves the flag false,
            // fires no events and keeps the previous requestUrl.
            facade.setNavigationFinished(false);
            final String url = location.getLocation();
            if (url.equals("about:blank")) {
                return;
            }
            requestUrl = url;
            final NavigationEvent event = new NavigationEvent(facade.browser, url);
            final List<NavigationListener> navigationListeners = facade.browser.getNavigationListeners();
            for (final NavigationListener listener : navigationListeners) {
                listener.navigationStarted(event);
            }
            
            // Detect if the published url is its previous page + an anchor
            final int anchorIndex = url.indexOf('#');
            final int previousAnchorIndex = previousLocation.indexOf('#');
            final String previousPage = previousAnchorIndex > -1 ? previousLocation.substring(0, previousAnchorIndex) : previousLocation;
            if (anchorIndex > -1 && loadCompleted && url.substring(0, anchorIndex).equals(previousPage)) {
                facade.setNavigationFinished(true);
                final NavigationFinishedEvent navigationFinishedEvent = new NavigationFinishedEvent(facade.browser, url);
                for (final NavigationListener listener : navigationListeners) {
                    listener.navigationFinished(navigationFinishedEvent);
                }
            } else {
                // Any other location starts a new page: the anchor check is re-armed, and it stays
                // disarmed until stateChanged reports completion. The anchor branch keeps
                // previousLocation, so repeated anchor jumps on the same page also match.
                loadCompleted = false;
                previousLocation = url;
            }
        }

        /**
         * Checks web browser loading state and fires navigation finished event
         * when loading of the current location is completed.
         * 
         * @param state - the state event.
         */
        public void stateChanged(StateEvent state) {
            // Completion events for other requests, such as sub-resources, are ignored. Before the
            // first locationChanged, requestUrl is null and nothing matches.
            final boolean stateEventApplyToLocation = state.getRequestUrlName().equals(requestUrl);
            if (state.isLoadingCompleted() && stateEventApplyToLocation) {
                facade.setNavigationFinished(true);
                final NavigationFinishedEvent event = new NavigationFinishedEvent(facade.browser, getNavigationStatusCode(state), state.getRequestUrlName());
                for (final NavigationListener listener : facade.browser.getNavigationListeners()) {
                    listener.navigationFinished(event);
                }
                // Recording the completed URL enables the anchor-jump shortcut in locationChanged.
                previousLocation = state.getRequestUrlName();
                loadCompleted = true;
            }
        }

        /**
         * Handles action when progress changed in the browser.<br>
         */
        public void progressChanged(ProgressEvent progressEvent) {
            final long maxSelfProgress = progressEvent.getMaxSelfProgress();
            final long curTotalProgress = progressEvent.getCurTotalProgress();
            final ProgressChangedEvent event = new ProgressChangedEvent(
                    facade.browser, maxSelfProgress, curTotalProgress);
            for (final ProgressListener listener :
                    facade.browser.getProgressListeners()) {
                listener.progressChanged(event);
            }
        }

        /**
         * Handles action when security state changed in the browser.<br>
         */

        public void securityChanged(SecurityEvent securityEvent) {
            // Doesn't process events about security changes
        }


        /**
         * Handles action when message is set to status bar.<br>
         */
        public void statusChanged(StatusEvent statusEvent) {
            // Goes to the same status listeners as DefaultStatusListener, but does not update the
            // facade's stored status message.
            final StatusChangedEvent event = new StatusChangedEvent(
                    facade.browser, statusEvent.getMessage());
            for (final StatusListener listener :
                    facade.browser.getStatusListeners()) {
                listener.statusChanged(event);
            }
        }
    }

    /**
     * Default implementation of the StatusChangeListener.
     * It is intended to notify registered handler of the status changes.
     */
    private static class DefaultStatusListener implements StatusChangeListener {
        private final MozillaBrowserEventFacade facade;

        /**
         * Creates a new default status change listener.
         * Notifies browser status handlers of the status
         * change events.
         *
         * @param facade - the facade whose browser listeners are notified
         */
        DefaultStatusListener(MozillaBrowserEventFacade facade) {
            this.facade = facade;
        }

        /**
         * Handles action when status changed in the browser.<br>
         *
         * @param statusEvent - the episode of status changes.
         */
        public void statusChanged(StatusChangeEvent statusEvent) {
            final String currentStatus = facade.getStatusMessage();
            final String newStatus = statusEvent.getStatus();
            // Only a repeated "Done" is suppressed; any other repeated status is reported again.
            // The initial stored status is null, so the first event always passes. A null new
            // status throws here.
            if (newStatus.equals(currentStatus) && currentStatus.equals("Done")) {
                return;
            }

            facade.setStatusMessage(newStatus);
            StatusChangedEvent event = new StatusChangedEvent(
                    facade.browser, facade.getStatusMessage());
            for (final StatusListener listener :
                    facade.browser.getStatusListeners()) {
                listener.statusChanged(event);
            }
        }
    }

    /**
     * Default implementation of the TitleChangeListener.
     * It is intended to notify registered handler of the title changes.
     */
    private class DefaultTitleListener implements TitleChangeListener {
        private final MozillaBrowserEventFacade facade;

        /**
         * Creates a new default title change listener.
         * Notifies browser title listeners of the title
         * change events.
         *
         * @param facade - the facade whose browser listeners are notified
         */
        public DefaultTitleListener(MozillaBrowserEventFacade facade) {
            this.facade = facade;
        }

        /**
         * Handles action when title changed in the browser.
         *
         * @param titleEvent - the episode of title changes.
         */
        public void titleChanged(TitleChangeEvent titleEvent) {
            TitleChangedEvent event = new TitleChangedEvent(
                    facade.browser, titleEvent.getTitle());
            // Iterates the browser's list directly, unlike MozillaHistory, which notifies from a
            // copy.
            for (final TitleListener listener :
                    facade.browser.getTitleListeners()) {
                listener.titleChanged(event);
            }
        }
    }
}
