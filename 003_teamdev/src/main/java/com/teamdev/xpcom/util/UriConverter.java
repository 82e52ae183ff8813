package com.teamdev.xpcom.util;

import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;

import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.XPCOMException;

/**
 * Converts between Java URIs, files and Mozilla URIs.
 */
public class UriConverter {

    /**
     * Instance of {@link nsIIOService} - unique for application.
     */
    private nsIIOService getIoService() {
        // The service is looked up and wrapped on every call. The proxy is requested with a flag
        // saying whether the current thread is the Mozilla thread.
        nsIIOService service = XPCOMManager.getInstance().getService("@mozilla.org/network/io-service;1",
                nsIIOService.class);
        return ProxyManager.getInstance().proxyForObject(
                service, nsIIOService.class, Xpcom.isMozillaThread());
    }

    public UriConverter() {
    }

    /**
     * Creates an instance of {@link nsIURI} from a string using UTF-8.
     *
     * @param uri is a string uri that is using for creating instance of {@link nsIURI}.
     * @return {@link nsIURI} is created instance.
     */
    public nsIURI toNsUri(String uri) {
        // Charset is always UTF-8, and there is no base URI, so uri must be absolute.
        return createUri(uri, Charset.forName("UTF-8"), null);
    }

    /**
     * This method can be used for creating instances.
     *
     * @param str     is a string with uri.
     * @param charset is a charset of file.
     * @param baseUri is a base uri for creating.
     * @return {@link nsIURI}is initialized instance.
     */
    public nsIURI createUri(String str, Charset charset, nsIURI baseUri) {
        // Any XPCOMException becomes an IllegalArgumentException with a fixed message and no
        // cause. A null charset throws NullPointerException before the call.
        try {
            return getIoService().newURI(str, charset.name(), baseUri);
            //CHECKSTYLE:OFF
        } catch (XPCOMException e) {
            //CHECKSTYLE:ON
            throw new IllegalArgumentException("URISyntaxException");
        }
    }

    /**
     * This method can be used for converting java uri to mozilla url.
     *
     * @param uri is a java uri
     * @return {@link nsIURI} is a <code>nsIURI</code>.
     */
    public nsIURI toNsUri(URI uri) {
        return toNsUri(uri.toString());
    }

    /**
     * The method can be used for converting from <code>nsIURI</code> to java URI.
     *
     * @param uri is a mozilla uri.
     * @return {@link URI} is a java uri.
     */
    public URI toJavaUri(nsIURI uri) {
        // URI.create throws IllegalArgumentException when the spec is not a valid Java URI.
        return URI.create(uri.getSpec());
    }

    /**
     * This method can be used for converting {@link nsILocalFile} to URI.
     *
     * @param localFile is file for converting.
     * @return {@link nsIURI} is a instance of <code>nsIURI</code>.
     */
    public nsIURI localFileToNsUri(nsILocalFile localFile) {
        try {
            return getIoService().newFileURI(localFile);
        } catch (XPCOMException e) {
            throw new IllegalArgumentException("URISyntaxException");
        }
    }

    /**
     * This method can be used for converting {@link File} to URI.
     *
     * @param localFile is file for converting.
     * @return {@link nsIURI} is a instance of <code>nsIURI</code>.
     */
    public nsIURI fileToNsUri(File localFile) {
        // The File is made absolute before conversion.
        return localFileToNsUri(LocalFiles.toNsLocalFile(localFile));
    }
}
