package com.teamdev.jxbrowser1;

import com.teamdev.jxbrowser1.event.ContextMenuListener;
import com.teamdev.jxbrowser1.event.HistoryChangeListener;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * <p>
 * WebBrowser is the core component of JxBrowser. Every browser instance has an associated visual window.
 * See {@link com.teamdev.jxbrowser1.WebBrowser#getComponent()} method for more details.
 * </p>
 */
public interface WebBrowser {

    /**
     * Navigates to the specified URL.
     *
     * @param url An URL to open.
     */
    void navigate(String url);


    /**
     * Opens page in Web Browser.
     *
     * @param pageURL  An URL to open.
     * @param postData Additional request data.
     */
    void navigate(String pageURL, String postData);

    /**
     * Display the content of string content.
     *
     * @param content Content to display.
     */
    void setContent(String content);

    /**
     * Display the content of string content.
     *
     * @param content     Content to display.
     * @param contentType MIME type of content, E.g. "text/html"
     */
    void setContent(String content, String contentType);

    /**
     * Sets content of the web browser.
     *
     * @param content         Content to display.
     * @param contentType     MIME type of content, E.g. "text/html"
     * @param contentCharsets Charset of content, E.g "UTF-8".
     */
    void setContent(String content, String contentType, String contentCharsets);

    /**
     * Sets content of the web browser but with specified base href.
     *
     * @param content     Content to display.
     * @param baseHref    base href
     * @param contentType MIME type of content, E.g. "text/html"
     */
    void setContentWithContext(String content, String baseHref, String contentType);

    /**
     * <p>
     * Returns the Uniform Resource Locator (URL) for the current location that was navigated to.
     * </p>
     *
     * @return The value of the URL property.
     */
    String getLocationURL();

    /**
     * Returns the title of the current document.
     *
     * @return The title of the current document.
     */
    String getTitle();

    /**
     * Moves one step forward in the session history. Whether a forward entry exists is reported by
     * the WebBrowserHistory from getHistory(), which replaces the deprecated getCanGoForward().
     */
    void goForward();

    /**
     * Moves one step back in the session history. Whether a back entry exists is reported by the
     * WebBrowserHistory from getHistory(), which replaces the deprecated getCanGoBack().
     */
    void goBack();

    /**
     * Indicates the history state of the browser.
     *
     * @return Returns true if the browser history allows to go back.
     * @deprecated use  WebBrowserHistory.canGoBack to get browser state.
     * @see #getHistory()
     * @see WebBrowserHistory
     */
    @Deprecated
    boolean getCanGoBack();

    /**
     * Indicates the history state of the browser.
     *
     * @return Returns true if the browser history allows to go forward.
     * @deprecated use WebBrowserHistory.canGoForward to get browser state.
     * @see #getHistory()
     * @see WebBrowserHistory
     */
    @Deprecated
    boolean getCanGoForward();

    /**
     * Stops the current navigation or page load; use refresh() to load the current document again
     * instead.
     */
    void stop();

    /**
     * Reloads the current document.
     */
    void refresh();

    /**
     * Search for a string on the current document.
     *
     * @param text searchable text.
     * @return true, if string found, otherwise - false.
     */
    boolean findString(final String text);

    /**
     * Search for a string on the current document starting at the start position.
     *
     * @param text Searchable text.
     * @param params Search parameters.
     * @return true, if string found, otherwise - false.
     */
    boolean findNext(final String text, final SearchParams params);

    /**
     * Adds the listener to receive RequestEvents from WebBrowser.
     *
     * @param listener Listener for request events.
     */
    void addRequestListener(final RequestListener listener);

    /**
     * Removes the listener from list of RequestEvents receivers.
     *
     * @param listener Listener for request events.
     */
    void removeRequestListener(final RequestListener listener);

    /**
     * Adds the listener to receive status changes events.
     *
     * @param listener the StatusChangeListener to add.
     */
    void addStatusChangeListener(final StatusChangeListener listener);

    /**
     * Removes the StatusChangeListener from receiving status changes events.
     *
     * @param listener the StatusChangeListener to remove.
     */
    void removeStatusChangeListener(final StatusChangeListener listener);

    /**
     * Adds the listener to receive title changes events.
     *
     * @param listener the TitleChangeListener to add.
     */
    void addTitleChangeListener(final TitleChangeListener listener);

    /**
     * Removes the TitleChangeListener from receiving title changes events.
     *
     * @param listener the TitleChangeListener to remove.
     */
    void removeTitleChangeListener(final TitleChangeListener listener);

    /**
     * Adds the listener to receive context menu events.
     *
     * @param listener the ContextMenuListener to add.
     */
    void addContextMenuListener(final ContextMenuListener listener);

    /**
     * Removes the ContextMenuListener from receiving context menu events.
     *
     * @param listener the ContextMenuListener to remove.
     */
    void removeContextMenuListener(final ContextMenuListener listener);

    /**
     * Adds the listener to receive history change events.
     *
     * @param listener the HistoryChangeListener to add.
     */
    void addHistoryChangeListener(final HistoryChangeListener listener);

    /**
     * Removes the HistoryChangeListener from receiving history change events.
     *
     * @param listener the HistoryChangeListener to remove.
     */
    void removeHistoryChangeListener(final HistoryChangeListener listener);

    /**
     * Returns the browser's visual component.
     *
     * @return The component which displays the browser.
     */
    Component getComponent();

    /**
     * Sets a new WindowCreator used by browser to create new windows.
     *
     * @param windowCreator New WindowCreator to use.
     */
    void setWindowCreator(final WindowCreator windowCreator);

    /**
     * Get the browsers root DOM node as DOM Document.
     *
     * @return the DOM tree encoded in a W3C Document Object.
     */
    Document getDocument();

    /**
     * Browser history allows to navigate through the user session history.
     *
     * @return Current browser history.
     * @see com.teamdev.jxbrowser1.WebBrowserHistory
     */
    WebBrowserHistory getHistory();

    /**
     * Disposes the browser and frees its native resources. You can't use browser after disposing.
     */
    void dispose();

    /**
     * Indicates that the WebBrowser has been disposed.
     *
     * @return Returns true if WebBrowser has been disposed.
     */
    boolean isDisposed();

    /**
     * Activates the WebBrowser's window.
     */
    void activate();

    /**
     * Deactivates the WebBrowser's window.
     */
    void deactivate();

    /**
     * Evaluate JavaScript in current WebBrowser and get the result.
     *
     * @param script the JavaScript source string to be evaluated.
     * @return the script evaluation result.
     */
    String evaluateScript(final String script);

    /**
     * Sets handler for asynchronous WebBrowser actions.
     *
     * @param handler Async handler factory.
     * @see AsyncHandlerFactory
     */
    void setAsyncHandler(final AsyncHandlerFactory handler);

    /**
     * Returns asynchronous handler factory.
     *
     * @return Async handler factory.
     * @see AsyncHandlerFactory
     * @see #setAsyncHandler(com.teamdev.xpcom.AsyncHandlerFactory)
     */
    AsyncHandlerFactory getAsyncHandler();

    /**
     * Saves content of the URL to file.
     *
     * @param reference URL address to retrieve content from.
     * @param file      File to save content.
     * @param listener  Listener to receive request events.
     */
    void saveURLtoFile(final URL reference, final File file, final RequestListener listener);

    /**
     * Saves current document to the specified file.
     *
     * @param file     The File to save the document in.
     * @param listener The listener to receive request events while saving document.
     */
    void saveCurrentDocument(final File file, final RequestListener listener);

    /**
     * Show WebBrowser's built-in dialog to select a file to open.
     *
     * @see ContentHandler
     */
    void showOpenFileDialog();

    /**
     * Show WebBrowser's built-in dialog to select a file to save.
     *
     * @see ContentHandler
     */
    void showSaveFileDialog();

    /**
     * Adds new instance of {@link ContentHandler} interface implementation.
     *
     * @param handler Custom ContentHandler instance.
     */
    void addContentHandler(final ContentHandler handler);

    /**
     * Sets the handler that is called when a bad certificate is encountered.
     *
     * @param handler Bad certificate handler.
     */
    void resetBadCertificateHandler(final BadCertificateHandler handler);

    /**
     * Entry to the clipboard commands group, kept apart from the browser itself in the same way as
     * getPrinting() and getHistory().
     */
    ClipboardSupport getClipboardSupport();

    /**
     * WebBrowser Printing gives access to the printing commands.
     *
     * @return The entry to the printing commands group.
     */
    WebBrowserPrinting getPrinting();

    /**
     * Moves input focus to the first element of the loaded document.
     */
    void setFocusAtFirstElement();

    /**
     * Applies a whole BrowserAttributes object to this browser; read the attributes currently in
     * force with getAttributes().
     */
    void setAttributes(final BrowserAttributes attributes);

    /**
     * Attributes currently applied to this browser; see setAttributes() to change them.
     */
    BrowserAttributes getAttributes();

    /**
     * True shows the current document as its source text, false shows it rendered.
     */
    void displayAsSource(final boolean value);

    /**
     * Returns the current document's content as a string; enc is a charset name in the same form
     * as contentCharsets in setContent, e.g. "UTF-8".
     */
    String getDocumentContent(final String enc);

    /**
     * Scrolls the current document up by one page.
     */
    void pageUp();

    /**
     * Scrolls the current document down by one page.
     */
    void pageDown();

    /**
     * @return a BufferedImage object that represents the visual image of this object
     */
    BufferedImage toImage();
}
