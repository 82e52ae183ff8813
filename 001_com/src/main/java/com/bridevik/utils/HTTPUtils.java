/*
 * Sends request/reply transactions to a web server for jobs, galleries, book hosts, software keys
 * and usage, and provides string sanitizers and local network checks. Each domain method builds a
 * script name and a parameter map, then calls doTransaction, which joins a base URL and script and
 * passes them to doHTTP. doHTTP moves any query string into the map, adds network metadata,
 * retries, and falls back to a plain GET connection when a request throws. doHTTPSingle checks the
 * reply's required prefix and strips it, and sends a POST for URLs ending in ".asp" and a GET
 * otherwise. The static printHttp flag and the static request counter are shared by every
 * instance.
 */
package com.bridevik.utils;

import com.dordefen.shared.http.HTTPResult;
import com.dordefen.shared.http.MyHTTP;
import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;

/**
 * Most public methods return the reply text with the required prefix removed, or null when the
 * server could not be reached or the reply did not match.
 */
public class HTTPUtils implements BridevikConstants {

    /**
     * Static, so one setting controls logging detail for every instance and thread; when false,
     * failures are logged as one short line instead of a full stack trace.
     */
    static boolean printHttp = true;

    protected final Object lock = new Object();

    /**
     * With a base URL, that URL is the whole endpoint: the script is empty, no map is built and
     * job_id is not sent. Without one, job_id goes in the query string, and doHTTP later moves it
     * into the POST parameters.
     */
    public String resolveJobToHost(String baseResove, String job_id) {
        String required_reply_prefix = "RESULT=";
        if (baseResove != null) {
            return doTransaction(baseResove, "", null, required_reply_prefix, null);
        }
        // Example: job_id "7" gives "ResolveJobToHost.asp?job_id=7", which doHTTP splits into url
        // "ResolveJobToHost.asp" and map {job_id=7}.
        String script = "ResolveJobToHost.asp?job_id=" + job_id;
        return doTransaction(script, required_reply_prefix, null);
    }
    
    /**
     * Returns true only when a reply arrived that starts with "RESULT=". Every value in metadata
     * must be non-null, because it is copied into Hashtables further down.
     */
    public boolean sendJobMetadata(Map metadata) {
        String required_reply_prefix = "RESULT=";
        String script = "JobMetadata.asp";
        String result = doTransaction(script, metadata, required_reply_prefix, null);
        System.out.println("result: " + result);
        return result != null;
    }
    
    /**
     * Runs the transaction on a separate thread, so the caller does not wait; the reply is
     * discarded.
     */
    public final void updateSoftwareID() {
        Runnable run = new Runnable() {

            public final void run() {
                doTransaction("UpdateSoftwareID.asp", "RESULT=", null);
            }
        };
        Debug.newThread(run).start();
    }
    public String getUserGalleries(String acountID){
    	
        String required_reply_prefix = "RESULT=";
        System.out.println("getUserGalleries: " + acountID);
        // The account ID is concatenated without encoding, so an "&" or "=" inside it would be
        // split into extra parameters when doHTTP parses the query string.
        String script = "getusergalleries.asp?userid=" + acountID;
        return doTransaction(script, required_reply_prefix, null);
    }

    public String getGalleryVisitors(String acountID,String eventID){    	
        // An empty prefix passes any reply, because every string starts with ""; the trimmed reply
        // is returned as it is.
        String required_reply_prefix = "";
        System.out.println("getvisitorlist.asp: " + eventID);
        String script = "getvisitorlist.asp?accountid=" + acountID + "&eventid=" + eventID;
    	  return doTransaction(script, required_reply_prefix, null);

    }
    
    public String getVisitorFavourits(String acountID,String eventID,String visitorId){
        String required_reply_prefix = "";
        System.out.println("getfavoritelist.asp: " + eventID);
        // All three IDs travel in the query string and end up as POST parameters, because the
        // script ends in ".asp".
        String script = "getfavoritelist.asp?accountid=" + acountID + "&eventid=" + eventID+"&visitor_id="+visitorId;
    	  return doTransaction(script, required_reply_prefix, null);

    }


    //----------------------------------------------------------------
    // GetNewBookSharingHost
    public final String getNewBookSharingHost(StringPointer result_ptr) {
        // Uses the default transaction base URL, an empty parameter map and an empty prefix, so
        // any reply counts as success; result_ptr also receives the trimmed raw reply.
        String script = "GetNewBookSharingHost.asp";
        Map map = new Hashtable();
        String result = doTransaction(script, map, "", result_ptr);
        Debug.debug("result", result);
        Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
        return result;
    }

    //----------------------------------------------------------------
    // CreateBookIdOnly
    public final String CreateBookIdOnly(String bookHost, StringPointer result_ptr) {
        String script = "CreateBookIdOnly.php";
        String host = "http://" + bookHost + "/transaction/";
        Map map = new Hashtable();
        String result = doTransaction(host, script, map, "", result_ptr);
        Debug.debug("result", result);
        Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
        return result;
    }

    //----------------------------------------------------------------
    // GetBookHashFromId
    public final String getBookHashFromID(String bookHost, String bookId, StringPointer result_ptr) {
        String script = "GetBookHashFromId.php";
        String host = "http://" + bookHost + "/transaction/";
        Map map = new Hashtable();
        // The null check is needed because Hashtable throws NullPointerException on null values;
        // without an ID the request goes out with no "bookid".
        if (bookId != null) {
            map.put("bookid", bookId);
        }
        String result = doTransaction(host, script, map, "", result_ptr);
        Debug.debug("result", result);
        Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
        return result;
    }

    //----------------------------------------------------------------
    // GetJobID
    public final String getJobID(String baseURL, Number fJobTypeID, Number product_id, StringPointer result_ptr) {
        String result = null;
        // Numbers are stored as objects and become text through toString when the query string or
        // POST body is built.
        Map map = new Hashtable();
        if (fJobTypeID != null) {
            map.put("JobTypeID", fJobTypeID);
        }
        if (product_id != null) {
            map.put("product_id", product_id);
        }
        // A non-empty baseURL is used as the full endpoint with an empty script; otherwise
        // GetJobID.asp on the default base is used.
        if (baseURL != null && baseURL.length() > 0) {
            result = doTransaction(baseURL, "", map, "RESULT=", result_ptr);
        } else {
            String script = "GetJobID.asp";
            result = doTransaction(script, map, "RESULT=", result_ptr);
        }
        Debug.debug("result", result);
        Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
        return result;
    }

    
    
    //----------------------------------------------------------------
    // handleSoftwareKey
    public final String handleSoftwareKey(String baseURL, Number job_channel_id, String job_id, String[] userInfo, String key, String machine_unique_id, String action_prefix, StringPointer result_ptr, boolean debugPrintingOn) {
        String result = null;
        // Returns null without any network call unless key and machine_unique_id are given, along
        // with at least one of job_channel_id or job_id.
        if ((key == null) || (machine_unique_id == null) || (job_channel_id == null && job_id == null)) {
            Debug.debug("software key parameters not complete - aborting " + action_prefix);
            return result;
        }

        Map map = new Hashtable();
        if (job_channel_id != null) {
            map.put("job_channel_id", job_channel_id);
        }
        if (job_id != null) {
            map.put("job_id", job_id);
        }

        // userInfo is read by position: index 0 first name, 1 last name, 2 email. Shorter arrays
        // or null entries just leave those fields out.
        if (userInfo != null) {
            if (userInfo.length > 0 && userInfo[0] != null) {
                map.put("firstname", userInfo[0]);
            }
            if (userInfo.length > 1 && userInfo[1] != null) {
                map.put("lastname", userInfo[1]);
            }
            if (userInfo.length > 2 && userInfo[2] != null) {
                map.put("email", userInfo[2]);
            }
        }

        if (key != null) {
            map.put("key", key);
        }
        if (machine_unique_id != null) {
            map.put("machine_unique_id", machine_unique_id);
        }
        // The required prefix is built from action_prefix, e.g. "KEY" gives "KEY=". No request is
        // made, and null is returned, when baseURL is null or empty.
        if (baseURL != null && baseURL.length() > 0) {
            boolean isPrintHttp = isPrintHttp();
            // Logging detail is switched for this one call and then restored. Because printHttp is
            // static, requests on other threads in the meantime see the same setting.
            setPrintHttp(debugPrintingOn);
            result = doTransaction(baseURL, "", map, action_prefix + "=", result_ptr);
            setPrintHttp(isPrintHttp);
        }
        return result;
    }

    //----------------------------------------------------------------
    // testGetSoftwareKey
    public final String testGetSoftwareKey(String baseURL, String app_type, int num_act, Number job_channel_id, String job_id,
            boolean is_trial, boolean can_print, boolean can_export_pdf, boolean can_use_agx, boolean can_share,
            boolean storeui_has_full_bleed, boolean has_online_ordering, boolean has_offline_ordering, boolean has_web_ordering,
            boolean is_server_tool, StringPointer result_ptr) {
        // Only a non-empty baseURL triggers a request; otherwise null is returned. The reply must
        // start with "KEY=".
        String result = null;
        Map map = new Hashtable();
        final String base = "KEY=";
        if (app_type != null) {
            map.put("app_type", app_type);
        }
        // Zero or negative counts are left out of the request rather than sent.
        if (num_act > 0) {
            map.put("num_act", new Integer(num_act));
        }
        if (job_channel_id != null) {
            map.put("job_channel_id", job_channel_id);
        }
        if (job_id != null) {
            map.put("job_id", job_id);
        }

        // The booleans are autoboxed, so they are sent as "true" or "false" text.
        map.put("is_trial", is_trial);
        map.put("can_print", can_print);
        map.put("can_export_pdf", can_export_pdf);
        map.put("can_use_agx", can_use_agx);
        map.put("can_share", can_share);
        map.put("storeui_has_full_bleed", storeui_has_full_bleed);
        map.put("has_online_ordering", has_online_ordering);
        map.put("has_offline_ordering", has_offline_ordering);
        map.put("has_web_ordering", has_web_ordering);
        map.put("is_server_tool", is_server_tool);
        if (baseURL != null && baseURL.length() > 0) {
            result = doTransaction(baseURL, "", map, base, result_ptr);
        }
        return result;
    }

    //----------------------------------------------------------------
    // register Usage - run the call from a one-shot timer
    public final String registerUsage(String userID, Number appID, Number version, Number partnerID, String partnerName, String action, String actionInfo, StringPointer result_ptr) {

        // delay the call by a few seconds
        int delay = 5000; //milliseconds
        // The request runs 5000 ms later from a one-shot javax.swing.Timer, so it executes on the
        // Swing event dispatch thread, and the method always returns "" at once without waiting
        // for the reply.
        ActionListener taskPerformer = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                String result = "";
                try {
                    String script = "RegisterUsage.asp";
                    Map map = new Hashtable();
                    // A null appID, userID, version or partnerID makes Hashtable.put throw
                    // NullPointerException; the catch below logs it and no request is sent.
                    map.put("applicationID", appID);
                    map.put("userID", userID);
                    map.put("version", version);
                    map.put("partnerID", partnerID);
                    if (partnerName != null) {
                        map.put("partnerName", partnerName);
                    }

                    if (action != null) {
                        map.put("action", action);
                    }
                    if (actionInfo != null) {
                        map.put("actionInfo", actionInfo);
                    }
                    // A reply counts only if it starts with "YES"; the outcome is not passed back
                    // to the caller.
                    result = doTransaction(script, map, "YES", null);
                } catch (Exception ex) {
                    Debug.debug("register usage failed - no big deal");
                }
            }
        };
        Timer timer = new Timer(delay, taskPerformer);
        timer.setRepeats(false);
        timer.start();
        return "";
    }

    //----------------------------------------------------------------
    // GetSoftwareUpdateURL
    public final String getSoftwareUpdateURL(Number appID, Number partnerID, Number version, StringPointer result_ptr) {
        // partnerID and version must be non-null, or Hashtable.put throws NullPointerException
        // before any request is made.
        String script = "CheckForUpdates.asp";
        Map map = new Hashtable();
        map.put("partnerID", partnerID);
        map.put("versionNumber", version);
        String result = doTransaction(script, map, "RESULT=", result_ptr);
        Debug.debug("result", result);
        Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
        return result;
    }

    //----------------------------------------------------------------- 
    // hasShoppingCartOpened
    public final boolean hasShoppingCartOpened(String fJob_ID) {
        String request = "HasShoppingCartOpened.asp?jobid=" + fJob_ID;
        System.out.println("hasShoppingCartOpened request: " + request);
        // True only when the reply starts with "YES"; a failed request and any other reply both
        // give false.
        String reply = doTransaction(request, "YES", null);
        return reply != null;
    }

    //----------------------------------------------------------------- 
    // verifyRefrenceID
    public final boolean verifyRefrenceID(String refID) {
        // With no verification URL configured, every reference ID is accepted. Otherwise the reply
        // must start with "RESULT=", and the rest must be "VALID" or "OKAY" in any case; e.g.
        // "RESULT=valid" gives true and "RESULT=NO" gives false.
        String verifyURL = PrivateLabelManager.getUserIdentificationVerificationURL();
        boolean result = true;
        if (verifyURL != null) {
            StringPointer result_ptr = new StringPointer();
            Map map = new Hashtable();
            map.put("refID", refID);
            // The verification URL is the whole endpoint (empty script), so its ending decides
            // whether a POST or a GET is sent.
            String callResult = doTransaction(verifyURL, "", map, "RESULT=", result_ptr);
            Debug.debug("result", callResult);
            Debug.debug("result_ptr", result_ptr == null ? "null" : result_ptr.value);
            result = (callResult != null) && (callResult.equalsIgnoreCase("VALID") || callResult.equalsIgnoreCase("OKAY"));
        }
        return result;
    }

    //----------------------------------------------------------------
    // doTransaction
    public final String doTransaction(String script, String required_reply_prefix, StringPointer result_ptr) {
        // Shortest entry point: no parameter map, default base URL.
        return doTransaction(script, null, required_reply_prefix, result_ptr);
    }

    //----------------------------------------------------------------
    // doTransaction
    public final String doTransaction(String script, Map map, String required_reply_prefix, StringPointer result_ptr) {
        // The base comes from PrivateLabelManager on every call, so a change to the configured
        // base takes effect on the next request.
        String defaultBase = PrivateLabelManager.getTransactionBaseURL();
        return doTransaction(defaultBase, script, map, required_reply_prefix, result_ptr);
    }

    //----------------------------------------------------------------
    // doTransaction
    public final String doTransaction(String base, String script, Map map, String required_reply_prefix, StringPointer result_ptr) {
        // A missing base URL is logged with a stack dump and gives null instead of a request to a
        // relative address.
        if (base == null) {
            Debug.debug("No TransactionBaseURL");
            Debug.dumpStack();
            return null;
        }
        // Base and script are joined without a separator, so the base must end with "/" when the
        // script is a bare file name.
        String url_string = base + script;
        return doHTTP(url_string, map, required_reply_prefix, result_ptr);
    }

    //----------------------------------------------------------------
    // makeFilenameWebSafe
    private final String letters = "abcdefghijklmnopqrstuvwxyz".toLowerCase();
    /**
     * Allowed character sets for makeFilenameWebSafe; comparison is done on lower-cased
     * characters, so upper-case letters pass too.
     */
    private final String digits = "0123456789".toLowerCase();

    /**
     * text must be non-null. Example: "My File.v2.jpg" has only allowed characters; the dot pass
     * turns it into "My File_v2.jpg", and the space pass gives "My_File_v2.jpg". "a/b:c.txt"
     * becomes "a b c.txt" and then "a_b_c.txt".
     */
    public final String makeFilenameWebSafe(String text) {
        // This is for file names, not URIs - any other character becomes a space
        String safe_chars = "_-. ";
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (letters.indexOf(Character.toLowerCase(c)) < 0 && digits.indexOf(Character.toLowerCase(c)) < 0 && safe_chars.indexOf(Character.toLowerCase(c)) < 0) {
                c = ' ';
            }
            result.append(c);
        }
        // keep only the last dot, earlier ones become underscores
        String safeName = result.toString().trim();
        int left = safeName.indexOf('.');
        int right = safeName.lastIndexOf('.');
        // Repeats until the first and last dot are the same one, so only the final dot (usually
        // the extension separator) survives.
        while (left >= 0 && left != right) {
            safeName = safeName.substring(0, left) + '_' + safeName.substring(left + 1);
            left = safeName.indexOf('.');
            right = safeName.lastIndexOf('.');
        }
        // Convert spaces to underscores, slashes not allowed!
        int index;
        while ((index = safeName.indexOf(' ')) >= 0) {
            safeName = safeName.substring(0, index) + '_' + safeName.substring(index + 1);
        }
        return safeName;
    }

    //----------------------------------------------------------------
    // makeStringWebSafe
    public final String makeStringWebSafe(String text, String chars_to_strip, Map chars_to_map) {
        // Each character is first checked against chars_to_strip, which must be non-null, and
        // dropped if listed; otherwise its mapping is appended if present, or else the character
        // itself. The result is trimmed.
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars_to_strip.indexOf(c) < 0) {
                Object mapping = null;
                // Lookup keys are one-character strings, so only single-character entries in
                // chars_to_map can ever match.
                if (chars_to_map != null && ((mapping = chars_to_map.get("" + c)) != null)) {
                    result.append(mapping);
                } else {
                    result.append(c);
                }
            }
        }
        return result.toString().trim();
    }

    //----------------------------------------------------------------
    // makeStringWebSafe
    public final String makeStringWebSafe(String text, boolean conservative) {
        // Conservative mode removes quotes, "#", "'" and "&" outright, while the other mode keeps
        // them and doubles double quotes. Example: a"b&c becomes ab c... rather than a""b&c; in
        // both modes "/=:;" and carriage returns are removed and newlines become "<br>".
        if (text == null) {
            return null;
        }
        Map chars_to_map = new Hashtable();
        String chars_to_strip = "/=:;\r";
        if (conservative) {
            chars_to_strip += "\"";
            chars_to_strip += "#'&";
        } else {
            chars_to_map.put("\"", "\"\"");
        }
        chars_to_map.put(System.getProperty("line.separator"), "<br>");
        chars_to_map.put("\n", "<br>");
        return makeStringWebSafe(text, chars_to_strip, chars_to_map);
    }

    public final String makeStringWebSafe_CoverInfo(String text) {
        if (text == null) {
            return null;
        }
        Map chars_to_map = new Hashtable();
        String chars_to_strip = "";
        chars_to_map.put("\"", "\"\"");
        // Carriage returns map to nothing, so "a\r\nb" becomes "a<br>b" while quotes are doubled;
        // nothing is stripped.
        chars_to_map.put("\r", "");
        chars_to_map.put(System.getProperty("line.separator"), "<br>");
        chars_to_map.put("\n", "<br>");
        text = makeStringWebSafe(text, chars_to_strip, chars_to_map);
        return text;
    }

    //----------------------------------------------------------------
    // txtStringToHTMLString
    public final String txtStringToHTMLString(String text) {
        // Converts line breaks only; every other character passes through unchanged.
        if (text == null) {
            return null;
        }
        Map chars_to_map = new Hashtable();
        String chars_to_strip = "";
        chars_to_map.put(System.getProperty("line.separator"), "<br>");
        chars_to_map.put("\n", "<br>");
        text = makeStringWebSafe(text, chars_to_strip, chars_to_map);
        return text;
    }

    //----------------------------------------------------------------
    // makeStringQueryStringSafe
    public final String makeStringQueryStringSafe(String text) {
        // Removes "?" and "=" so the text cannot start a query string or split a key from its
        // value; "&" is kept.
        if (text == null) {
            return null;
        }
        Map chars_to_map = new Hashtable();
        String chars_to_strip = "?=";
        text = makeStringWebSafe(text, chars_to_strip, chars_to_map);
        return text;
    }

    //----------------------------------------------------------------
    // makeStringDBSafe
    public final String makeStringDBSafe(String text) {
        // Doubles each double quote, e.g. say "hi" becomes say ""hi"".
        if (text == null) {
            return null;
        }
        Map chars_to_map = new Hashtable();
        String chars_to_strip = "";
        chars_to_map.put("\"", "\"\"");
        text = makeStringWebSafe(text, chars_to_strip, chars_to_map);
        return text;
    }

    //----------------------------------------------------------------
    // urlEncodeString
    public final String urlEncodeString(String text) {
        // UTF-8 is always supported by the JVM, so the null return after the catch is not reached
        // in practice; spaces become "+".
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // fall through and return null
        }
        return null;
    }
    //----------------------------------------------------------------
    // prepStringForScript

    public final String prepStringForScript(String text) {

        // The order matters: line breaks become "<br>" and quotes are doubled before URL encoding,
        // so the markup and the doubled quotes are encoded too.
        text = txtStringToHTMLString(text);
        text = makeStringDBSafe(text);
        text = urlEncodeString(text);

        // The 255-character limit applies to the encoded text, where each "<" or "\"" takes three
        // characters (e.g. "%3C"), so fewer than 255 source characters may fit.
        if (text != null && text.length() > 255) {
            text = text.substring(0, 255);
        }

        return text;
    }

    //----------------------------------------------------------------
    // stripQueryString
    public final String stripQueryString(String url) {
        // url must be non-null. Example: "a.asp?x=1" gives "a.asp"; a URL without "?" is returned
        // unchanged.
        int index = url.indexOf("?");
        if (index >= 0) {
            return url.substring(0, index);
        }
        return url;
    }

    public final Map getQueryStringAsMap(String url) {
        return getQueryStringAsMap(new Hashtable(), url);
    }

    /**
     * Fills the given map, or a new Hashtable when it is null, and returns it, so a caller's own
     * map receives the parsed entries. Values are URL-decoded but keys are not, and a parameter
     * repeated later overwrites an earlier one or an entry already in the map.
     */
    public final Map getQueryStringAsMap(Map map, String url) {
        if (map == null) {
            map = new Hashtable();
        }
        int index = url.indexOf("?");
        if (index >= 0) {
            String params = url.substring(index + 1);
            url = url.substring(0, index);
            // StringUtils.split treats adjacent "&" as one separator, so "a=1&&b=2" yields two
            // parameters; a piece without "=" is skipped.
            String[] param_split = StringUtils.split(params, "&");
            if (param_split != null) {
                for (int i = 0; i < param_split.length; i++) {
                    String param = param_split[i];
                    index = param.indexOf("=");
                    if (index < 0) {
                        System.out.println("skipping param: '" + param + "'");
                        continue;
                    }
                    String key = param.substring(0, index);
                    String value_raw = param.substring(index + 1);
                    String value = url_decode(value_raw);
                    System.out.println("key: '" + key + "', value: '" + value + "', value_raw: '" + value_raw + "'");
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * On the unreachable UTF-8 failure, falls back to the deprecated one-argument decode, which
     * uses the platform default encoding.
     */
    private String url_decode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (printHttp) {
                Debug.debug(HTTPUtils.class, e);
            } else {
                Debug.debug(HTTPUtils.class + "\n url_decode failed - " + e.toString());
            }

            // backup
            return  URLDecoder.decode(encoded);
        }
    }

    /**
     * Same fallback rule as url_decode, using the one-argument encode.
     */
    private String url_encode(String raw) {
        try {
            return URLEncoder.encode(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            if (printHttp) {
                Debug.debug(HTTPUtils.class, e);
            } else {
                Debug.debug(HTTPUtils.class + "\n rrl_encode failed - " + e.toString());
            }

            // backup
            return  URLEncoder.encode(raw);
        }
    }

    //----------------------------------------------------------------
    // getMapAsQueryString
    public final String getMapAsQueryString(Map map) {
        // Keys are sorted, so the same map always gives the same string; keys must be mutually
        // comparable. Example: {b=2, a="x y"} gives "?a=x+y&b=2&", including the trailing "&"; a
        // null or empty map gives just "?".
        StringBuffer result = new StringBuffer();
        result.append("?");
        if (map != null) {
            Vector keys = new Vector(map.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                Object key = keys.get(i);
                Object value = map.get(key);
                result.append(url_encode(key.toString()) + "=" + url_encode(value.toString()) + "&");
            }
        }
        return result.toString();
    }

    //----------------------------------------------------------------
    // CheckConnection
    public final boolean CheckConnection() {
        // Checks for a non-loopback local address first, so no request is attempted offline; then
        // the server reply must start with "YES".
        if (!hasIPAddress()) {
            return false;
        }
        String result = doTransaction("CheckConnection.asp", "YES", null);
        return result != null;
    }

    //----------------------------------------------------------------
    // getApparentIPAddress
    private boolean first_inet_address_check = true;

    /**
     * Returns the address the local host name resolves to, which may be a LAN address rather than
     * the public one; null if resolution fails.
     */
    public final String getApparentIPAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Throwable e) {
            if (printHttp) {
                Debug.debug("Misc getApparentIPAddress", e);
            } else {
                Debug.debug(HTTPUtils.class + "\n getApparentIPAddress failed - " + e.toString());
            }

        }
        return null;
    }

    //----------------------------------------------------------------
    // getActualIPAddress
    public final String getActualIPAddress() {
        return null;
    }

    //----------------------------------------------------------------
    // hasIPAddress
    private final boolean hasIPAddress() {
        try {
            String ip_address = null;
            ip_address = InetAddress.getLocalHost().getHostAddress();
            boolean result = !ip_address.equals("127.0.0.1");
            if (!result) {
                Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iface = (NetworkInterface) interfaces.nextElement();
                    Enumeration addresses = iface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress addr = (InetAddress) addresses.nextElement();
                        if (!addr.getHostAddress().equals("127.0.0.1")) {
                            return true;
                        }
                    }
                }
            }
            Debug.debug("has ip address", result);
            return result;
        } catch (Throwable e) {
            if (printHttp) {
                Debug.debug(e);
            } else {
                Debug.debug(HTTPUtils.class + "\n hasIPAddress failed - " + e.toString());
            }

        }
        return false;
    }

    //----------------------------------------------------------------
    // connectedToInternet
    public final boolean connectedToInternet() {
        try {
            if (first_inet_address_check) {
                System.out.println("InetAddress.getLocalHost().getHostAddress(): " + InetAddress.getLocalHost().getHostAddress());
            }
            boolean isIt = InetAddress.getLocalHost().getHostAddress().equals("127.0.0.1");
            if (isIt) {
                if (first_inet_address_check) {
                    System.out.println("not connected to internet");
                }
                first_inet_address_check = false;
                return false;
            }
            if (first_inet_address_check) {
                System.out.println("connected to internet");
            }
            first_inet_address_check = false;
            return true;
        } catch (Throwable e) {
            if (printHttp) {
                Debug.debug("Misc connectedToInternet", e);
            } else {
                Debug.debug(HTTPUtils.class + "\n connectedToInternet failed - " + e.toString());
            }

        }
        return false;
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(URL url) {
        // Plain request with no map, default timeout and retries, no prefix check.
        return doHTTP(url.toString(), null);
    }

    //----------------------------------------------------------------
    // getHTTP
    public final String getHTTP(URL url) {
        StringPointer result_ptr = new StringPointer();
        if (null == doHTTP(url.toString(), null, result_ptr)) {
            return null;
        }
        return result_ptr.value;
    }

    //----------------------------------------------------------------
    // getHTTPBytes
    public final byte[] getHTTPBytes(URL url) {
        return getHTTPBytes(url.toString());
    }

    //----------------------------------------------------------------
    // getHTTPBytes
    public final byte[] getHTTPBytes(String url) {
        StringPointer result_ptr = new StringPointer();
        if (null == doHTTP(url, null, result_ptr)) {
            return null;
        }
        return result_ptr.bytes;
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url) {
        return doHTTP(url, null);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, Map map) {
        return doHTTP(url, map, -1);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, int timeout) {
        return doHTTP(url, null, timeout);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, Map map, int timeout) {
        // This path uses three attempts spaced 350 ms apart; the overloads below pass -1 for both,
        // which means three attempts with no pause.
        long retries = 3L;
        long retry_delay = 350L;
        return doHTTP(url, map, timeout, null, null, retries, retry_delay);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, String required_reply_prefix, StringPointer result_ptr) {
        // A null required_reply_prefix lets any reply through unchanged and leaves result_ptr
        // untouched by doHTTPSingle.
        return doHTTP(url, null, -1, required_reply_prefix, result_ptr, -1, -1);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, Map map, String required_reply_prefix, StringPointer result_ptr) {
        return doHTTP(url, map, -1, required_reply_prefix, result_ptr, -1, -1);
    }

    //----------------------------------------------------------------
    // doHTTP
    public final String doHTTP(String url, Map map, int timeout, String required_reply_prefix, StringPointer result_ptr, long retries, long retry_delay) {
        // Central request loop; url must be non-null. A query string in the URL is merged into the
        // map and removed from the URL, so every parameter is sent the same way by doHTTPSingle.
        if (url.indexOf("?") >= 0) {
            map = getQueryStringAsMap(map, url);
            url = stripQueryString(url);
        }
        // add the network metadata, unless we are asking for the actual IP address
        try {
            String askingForActualHost = "RequestActualIPAddress.asp";
            int index = url.toLowerCase().indexOf(askingForActualHost.toLowerCase());
            // The metadata step is skipped for RequestActualIPAddress.asp, matched
            // case-insensitively anywhere in the URL; the map returned by
            // BridevikUtils.getNetMetadataMap replaces the current map.
            if (index < 0) {
                map = BridevikUtils.getNetMetadataMap(map);
            }
        } catch (Exception ex) {
            // ignored, the request goes out without metadata
        }
        // Any retry count below 1 becomes 3, so at least one attempt is always made.
        if (retries < 1) {
            retries = 3L;
        }
        long start_time = System.currentTimeMillis();
        String result = null;
        try {
            // Stops at the first non-null result. A reply without the required prefix returns null
            // from doHTTPSingle, so it is retried like a network failure.
            for (int i = 0; (result == null) && (i < retries); i++) {
                // No pause before the first attempt, and none at all when retry_delay is zero or
                // negative.
                if (retry_delay > 0 && i > 0) {
                    System.out.println("trying again...");
                    try {
                        Thread.sleep(retry_delay);
                    } catch (Throwable e) {
                        if (printHttp) {
                            Debug.debug(HTTPUtils.class, e);
                        } else {
                            Debug.debug(HTTPUtils.class + "\n doHTTP failed - " + e.toString());
                        }
                    }
                }
                try {
                    HTTPResult value = null;
                    value = doHTTPSingle(url, map, timeout, required_reply_prefix, result_ptr);
                    if (value != null) {
                        result = value.value;
                        if (printHttp) {
                            Debug.debug("result", result);
                        }
                    }
                } catch (Throwable e) {
                    if (printHttp) {
                        Debug.debug(HTTPUtils.class, e);
                    } else {
                        Debug.debug(HTTPUtils.class + "\n network access failed - " + e.toString());
                    }
                    // try again with a plain GET connection
                    Debug.debug("Trying the get connection way");
                    try {
                        String useurl = url;
                        // The fallback appends parameters to the URL in the map's iteration order,
                        // unsorted. Values are UTF-8 encoded but keys are not, and "ig1" and
                        // "unique_http" are absent because doHTTPSingle adds them only to its own
                        // copy.
                        if (map != null && map.size() > 0) {
                            StringBuffer theurl = new StringBuffer(128);
                            theurl.append(url);
                            theurl.append((url.indexOf("?") < 0) ? "?" : "&");
                            Set keys = map.keySet();
                            Iterator it = keys.iterator();
                            while (it.hasNext()) {
                                Object key = it.next();
                                theurl.append(key);
                                theurl.append("=");
                                String val = map.get(key).toString();
                                val = java.net.URLEncoder.encode(val, "UTF-8");
                                theurl.append(val);
                                if (it.hasNext()) {
                                    theurl.append("&");
                                }
                            }
                            useurl = theurl.toString();
                        }
                        URLConnection connection = ProxyManager.getInstance().getConnection(null, useurl);
                        InputStream is = connection.getInputStream();
                        byte[] buf = new byte[8192];
                        StringBuffer resultBuf = new StringBuffer();
                        int bytesRead = 0;
                        int count0 = 0;
                        int chunks = 0;
                        // Reads 8192-byte chunks until end of stream, decoding each chunk with the
                        // platform default charset. Zero-byte reads are counted: the check runs
                        // before the increment, so the fifth consecutive zero read ends the loop,
                        // with a 10 ms pause between them.
                        while (true) {
                            bytesRead = is.read(buf);
                            if (bytesRead > 0) {
                                chunks++;
                                String resultI = new String(buf, 0, bytesRead);
                                resultBuf.append(resultI);
                                count0 = 0;
                            } else if (bytesRead == 0) {
                                if (count0 > 3) {
                                    Debug.debug("no more data 3 consecutive times... break!");
                                    break;
                                }
                                count0++;
                                try {
                                    Thread.sleep(10);
                                } catch (Throwable ee) {
                                }
                            } else if (bytesRead == -1) {
                                Debug.debug("EOF!");
                                if (printHttp) {
                                    Debug.debug("EOF on read from " + useurl);
                                }
                            }
                            if (bytesRead < 0) {
                                break;
                            }
                        }
                        if (resultBuf.length() > 0) {
                            Debug.debug("the response has " + resultBuf.length() + " bytes, read in " + chunks + " chunks");
                            result = resultBuf.toString();
                        }
                        // strip the required prefix, as doHTTPSingle does
                        if (result != null && result.length() > 0) {
                            result = result.trim();
                            int netL = result.length();
                            Debug.debug("HTTP result length " + netL + " starts with: " + result.substring(0, netL < 50 ? netL : 50) + " ...");
                            if (required_reply_prefix != null) {
                                int startPoint = 0;

                                // Unlike doHTTPSingle, a missing prefix does not reject the reply.
                                // Example: trimmed "<p>RESULT=abc" keeps "abc" after the first
                                // "RESULT=", and a reply with no "RESULT=" anywhere is returned
                                // whole.
                                if (!result.startsWith(required_reply_prefix)) {
                                    Debug.debug("HTTP result did not start with required prefix " + required_reply_prefix);
                                    // lets take a look
                                    if (result.indexOf(required_reply_prefix) > 0) {
                                        startPoint = result.indexOf(required_reply_prefix) + required_reply_prefix.length();
                                        Debug.debug("HTTP result starts with something before required prefix: " + result.substring(0, result.indexOf(required_reply_prefix)) + " result startPoint " + startPoint);
                                    } else {
                                        Debug.debug("required prefix not found anywhere in HTTP result... just take it as is and hope for the best");
                                    }
                                } else {
                                    startPoint = required_reply_prefix.length();
                                    Debug.debug("result start point=" + startPoint);
                                }

                                result = result.substring(startPoint);
                                netL = result.length();
                                Debug.debug("net HTTP result length " + netL + " starts with: " + result.substring(0, netL < 128 ? netL : 128) + " ...");
                            } else {
                                Debug.debug("no prefix");
                            }

                            netL = result.length();
                            Debug.debug("net result length " + netL + " starts with: " + result.substring(0, netL < 256 ? netL : 256) + " ...");
                        } else {
                            // Empty fallback content becomes an exception so it is logged below;
                            // result stays null and the loop tries again.
                            throw new Exception("HTTP result is NULL");
                        }
                    } catch (Exception ex) {
                        Debug.debug("get conection methond also failed ");
                        Debug.debug(ex);

                    }
                }
            }//end for
        } finally {
            // Runs even when an error escapes, and logs any call over 5000 ms in total, including
            // every retry and pause, with the URL and whether it succeeded.
            long elapsed = System.currentTimeMillis() - start_time;
            long kWARNING_HTTP_TIME = 5000;
            if (elapsed > kWARNING_HTTP_TIME) {
                Debug.debug("In HTTPUtils: doHTTP: Unusually long HTTP: " + new MyDateFormat().getDuration(elapsed) + " " + url + "\n success: " + (result != null) + " ");
            }
        }
        return result;
    }

    //----------------------------------------------------------------
    // doHTTPSingle
    private HTTPResult doHTTPSingle(String url, Map map, int timeout, String required_reply_prefix, StringPointer result_ptr) throws Exception {
        // result_ptr receives the trimmed full reply before the prefix check, so callers can still
        // see what the server said when null is returned for a mismatch. Example: prefix "RESULT="
        // and reply " RESULT=42 " give "42", and result_ptr holds "RESULT=42".
        HTTPResult result = doHTTPSingle(url, map, timeout);
        if (result == null) {
            return null;
        }
        if (required_reply_prefix == null) {
            return result;
        }
        String reply = result.value.trim();
        if (result_ptr != null) {
            result_ptr.value = reply;
        }
        if (!reply.startsWith(required_reply_prefix)) {
            Debug.debug("HTTP result did not start with required prefix " + required_reply_prefix);
            Debug.debug("result was: " + reply.substring(0, Math.min(reply.length(), 256)) + (reply.length() > 256 ? " ..." : " "));
            return null;
        }
        reply = reply.substring(required_reply_prefix.length());
        return new HTTPResult(reply, result.bytes, result.headers);
    }

    //----------------------------------------------------------------
    // doHTTPSingle
    private HTTPResult doHTTPSingle(String url, Map map, int timeout) throws Exception {
        // Zero or negative timeouts become kDefaultTimeout (15000 ms).
        if (timeout < 1)
        {
            timeout = kDefaultTimeout;
        }


        // The map is copied, so the random "ig1" value and the request counter added later never
        // reach the caller's map, and each retry gets fresh values.
        if (map == null) {
            map = new Hashtable();
        } else {
            map = new Hashtable(map);
        }
        map.put("ig1", new Long(new Random().nextLong()));

        System.err.println("timeout: " + timeout);

        // The method is chosen by the URL ending, case-insensitively: "RegisterUsage.ASP" is
        // posted, while "GetBookHashFromId.php" or a URL ending in "/" is fetched with GET.
        if (url.toLowerCase().endsWith(".asp")) {
            return doHTTPPost(url, map, timeout);
        } else {
            return doHTTPGet(url, map, timeout);
        }


    }
    //------------------------------------------------------------------
    // default timeout in milliseconds
    private final int kDefaultTimeout = 15000;

    // a counter appended to each request so requests are unique and can be traced in the logs
    private static long unique_id_count = 0;
    /**
     * Guards unique_id_count, which is static, across all instances and threads.
     */
    private static final Object static_lock = new Object();

    /**
     * Post-increment returns the current value: the first call gives 0, the next 1, and so on for
     * the life of the JVM.
     */
    private long getUniqueID() {
        synchronized (static_lock) {
            return unique_id_count++;
        }
    }

    //----------------------------------------------------------------
    // doHTTPGet
    private HTTPResult doHTTPGet(String the_url, Map map, int timeout) throws Exception {
        // Parameters are both appended to the URL as a sorted query string and passed to
        // MyHTTP.get. Query-string encoding is turned off in MyHTTP, since getMapAsQueryString has
        // already encoded it.
        map.put("unique_http", new Long(getUniqueID()));

        if (printHttp) {
            Debug.debug("doHTTPGet the_url", the_url);
            Debug.debug("doHTTPGet map", map);
        }
        the_url = the_url + getMapAsQueryString(map);
        URL url = new URL(the_url);
        System.err.println("doHTTPGET: " + url.toString());
        MyHTTP http = new MyHTTP();
        http.setEncodeQueryString(false);
        HTTPResult result = http.get(url, map, timeout);
        if (result == null) {
            return null;
        }
        result = http.convertHTTPResultToHTML(result);
        return result;

    }

    //----------------------------------------------------------------
    // doHTTPPost
    private HTTPResult doHTTPPost(String url_string, Map map, int timeout) throws Exception {
        // phony_url is built only for the log line, showing the request as it would look as a GET;
        // the actual request posts the map to the bare URL.
        map.put("unique_http", new Long(getUniqueID()));
        URL url = new URL(url_string);
        String phony_url = url_string + getMapAsQueryString(map);
        if (printHttp) {
            Debug.debug("doHTTPPost phony_url: " + phony_url);
            Debug.debug("doHTTPPost url: " + url);
            Debug.debug("submitPost map: ", map);
        }
        MyHTTP http = new MyHTTP();
        http.setEncodeQueryString(false);
        HTTPResult result = http.post(url, map, timeout);

        if (printHttp && result != null) {
            System.out.println("doHTTPPost result: " + result.value);
        }

        if (result == null) {
            return null;
        }
        result = http.convertHTTPResultToHTML(result);
        return result;
    }
    //----------------------------------------------------------------
    // URLAppend

    public final String URLAppend(String first, String second) {
        // Always inserts one "/", so "a/" and "b" give "a//b"; URLClean can collapse that.
        return first + '/' + second;
    }
    //----------------------------------------------------------------
    // URLClean

    public final String URLClean(String url) {
        // Example: "a\\b/./c//d" becomes "a/b/./c//d", then "a/b/c//d", then "a/b/c/d". The "//"
        // pass applies anywhere, including right after a scheme such as "http:".
        int index;
        // Convert all possible forward/back slashes to one type!
        url = url.replace('\\', '/');
        // Cancel ./ sequences
        while ((index = url.indexOf("./")) >= 0) {
            url = url.substring(0, index) + url.substring(index + 2);
        }
        // Cancel // sequences
        while ((index = url.indexOf("//")) >= 0) {
            url = url.substring(0, index) + '/' + url.substring(index + 2);
        }
        return url;
    }

    /**
     * Reads the static flag shared by all instances.
     */
    public static boolean isPrintHttp() {
        return printHttp;
    }

    /**
     * Changes logging detail for every instance at once.
     */
    public static void setPrintHttp(boolean printHttp) {
        HTTPUtils.printHttp = printHttp;
    }
}
