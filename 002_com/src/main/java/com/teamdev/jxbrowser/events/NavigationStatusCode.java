/*
 * Value type pairing a numeric navigation status with a readable description, with a predefined
 * constant for each common HTTP status code. Equality and hashing use only the numeric value, so
 * any instance compares equal to the constant with the same number whatever its description. The
 * public constructor allows codes outside the predefined set.
 */
package com.teamdev.jxbrowser.events;

public class NavigationStatusCode {

    /**
     * Sentinel for a status with no real HTTP code, using -1 so it cannot clash with any valid
     * HTTP status number.
     */
    public static final NavigationStatusCode UNKNOWN = new NavigationStatusCode(-1L, "Unknown navigation status code");

    /**
     * Informational 1xx responses, with the standard HTTP reason phrases as descriptions.
     */
    public static final NavigationStatusCode CONTINUE = new NavigationStatusCode(100L, "Continue");
    public static final NavigationStatusCode SWITCHING_PROTOCOLS = new NavigationStatusCode(101L, "Switching Protocols");
    public static final NavigationStatusCode PROCESSING = new NavigationStatusCode(102L, "Processing");
        
    /**
     * Successful 2xx responses; 226 follows 207 because the codes in between are not defined here.
     */
    public static final NavigationStatusCode OK = new NavigationStatusCode(200L, "OK");
    public static final NavigationStatusCode CREATED = new NavigationStatusCode(201L, "Created");
    public static final NavigationStatusCode ACCEPTED = new NavigationStatusCode(202L, "Accepted");
    public static final NavigationStatusCode NON_AUTHORITATIVE_INFORMATION = new NavigationStatusCode(203L, "Non-Authoritative Information");
    public static final NavigationStatusCode NO_CONTENT = new NavigationStatusCode(204L, "No Content");
    public static final NavigationStatusCode RESET_CONTENT = new NavigationStatusCode(205L, "Reset Content");
    public static final NavigationStatusCode PARTIAL_CONTENT = new NavigationStatusCode(206L, "Partial Content");
    public static final NavigationStatusCode MULTI_STATUS = new NavigationStatusCode(207L, "Multi-Status");
    public static final NavigationStatusCode IM_USED = new NavigationStatusCode(226L, "IM Used");
    
    /**
     * Redirection 3xx responses; 306 is absent from the list, so 305 is followed directly by 307.
     */
    public static final NavigationStatusCode MULTIPLE_CHOICES = new NavigationStatusCode(300L, "Multiple Choices");
    public static final NavigationStatusCode MOVED_PERMANENTLY = new NavigationStatusCode(301L, "Moved Permanently");
    public static final NavigationStatusCode FOUND = new NavigationStatusCode(302L, "Found");
    public static final NavigationStatusCode SEE_OTHER = new NavigationStatusCode(303L, "See Other");
    public static final NavigationStatusCode NOT_MODIFIED = new NavigationStatusCode(304L, "Not Modified");
    public static final NavigationStatusCode USE_PROXY = new NavigationStatusCode(305L, "Use Proxy");
    public static final NavigationStatusCode TEMPORARY_REDIRECT = new NavigationStatusCode(307L, "Temporary Redirect");
    
    /**
     * Client error 4xx responses; the gap from 418 to 421 and the code 425 are absent, so no
     * constant matches them.
     */
    public static final NavigationStatusCode BAD_REQUEST = new NavigationStatusCode(400L, "Bad Request");
    public static final NavigationStatusCode UNAUTHORIZED = new NavigationStatusCode(401L, "Unauthorized");
    public static final NavigationStatusCode PAYMENT_REQUIRED = new NavigationStatusCode(402L, "Payment Required");
    public static final NavigationStatusCode FORBIDDEN = new NavigationStatusCode(403L, "Forbidden");
    public static final NavigationStatusCode NOT_FOUND = new NavigationStatusCode(404L, "Not Found");
    public static final NavigationStatusCode METHOD_NOT_ALLOWED = new NavigationStatusCode(405L, "Method Not Allowed");
    public static final NavigationStatusCode NOT_ACCEPTABLE = new NavigationStatusCode(406L, "Not Acceptable");
    public static final NavigationStatusCode PROXY_AUTHENTICATION_REQUIRED = new NavigationStatusCode(407L, "Proxy Authentication Required");
    public static final NavigationStatusCode REQUEST_TIMEOUT = new NavigationStatusCode(408L, "Request Timeout");
    public static final NavigationStatusCode CONFLICT = new NavigationStatusCode(409L, "Conflict");
    public static final NavigationStatusCode GONE = new NavigationStatusCode(410L, "Gone");
    public static final NavigationStatusCode LENGTH_REQUIRED = new NavigationStatusCode(411L, "Length Required");
    public static final NavigationStatusCode PRECONDITION_FAILED = new NavigationStatusCode(412L, "Precondition Failed");
    public static final NavigationStatusCode REQUEST_ENTITY_TOO_LARGE = new NavigationStatusCode(413L, "Request Entity Too Large");
    public static final NavigationStatusCode REQUEST_URI_TOO_LONG = new NavigationStatusCode(414L, "Request-URI Too Long");
    public static final NavigationStatusCode UNSUPPORTED_MEDIA_TYPE = new NavigationStatusCode(415L, "Unsupported Media Type");
    public static final NavigationStatusCode REQUESTED_RANGE_NOT_SATISFIABLE = new NavigationStatusCode(416L, "Requested Range Not Satisfiable");
    public static final NavigationStatusCode EXPECTATION_FAILED = new NavigationStatusCode(417L, "Expectation Failed");
    public static final NavigationStatusCode UNPROCESSABLE_ENTITY = new NavigationStatusCode(422L, "Unprocessable Entity");
    public static final NavigationStatusCode LOCKED = new NavigationStatusCode(423L, "Locked");
    public static final NavigationStatusCode FAILED_DEPENDENCY = new NavigationStatusCode(424L, "Failed Dependency");
    public static final NavigationStatusCode UPGRADE_REQUIRED = new NavigationStatusCode(426L, "Upgrade Required");
        
    /**
     * Server error 5xx responses; 508 and 509 are absent, so 510 is the highest constant.
     */
    public static final NavigationStatusCode INTERNAL_SERVER_ERROR = new NavigationStatusCode(500L, "Internal Server Error");
    public static final NavigationStatusCode NOT_IMPLEMENTED = new NavigationStatusCode(501L, "Not Implemented");
    public static final NavigationStatusCode BAD_GATEWAY = new NavigationStatusCode(502L, "Bad Gateway");
    public static final NavigationStatusCode SERVICE_UNAVAILABLE = new NavigationStatusCode(503L, "Service Unavailable");
    public static final NavigationStatusCode GATEWAY_TIMEOUT = new NavigationStatusCode(504L, "Gateway Timeout");
    public static final NavigationStatusCode HTTP_VERSION_NOT_SUPPORTED = new NavigationStatusCode(505L, "HTTP Version Not Supported");
    public static final NavigationStatusCode VARIANT_ALSO_NEGOTIATES = new NavigationStatusCode(506L, "Variant Also Negotiates");
    public static final NavigationStatusCode INSUFFICIENT_STORAGE = new NavigationStatusCode(507L, "Insufficient Storage");
    public static final NavigationStatusCode NOT_EXTENDED = new NavigationStatusCode(510L, "Not Extended");

    /**
     * Not final, but only the constructor assigns them, so an instance keeps its value and
     * description once built.
     */
    private long value;
    private String description;
    
    /**
     * Neither argument is checked, so a negative value or a null description is stored as passed.
     */
    public NavigationStatusCode(long value, String description) {
        this.value = value;
        this.description = description;
    }

    public long getValue() {
        return value;
    }


    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Formats value and description with a colon separator, e.g. NOT_FOUND prints as "404 :
        // Not Found".
        return getValue() + " : " + getDescription();
    }
    
    /**
     * Derived from the value alone to match equals: 404 gives 31 + 404 = 435, and UNKNOWN gives 31
     * + (-1) = 30. The long is narrowed to int first, so two values that differ by a multiple of
     * 2^32 share a hash yet stay unequal.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        return hash = 31 + (int) value;
    }

    /**
     * Compares only the numeric value, so new NavigationStatusCode(404, "Missing") equals
     * NOT_FOUND. Null or any other type fails the instanceof test and yields false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof NavigationStatusCode && this.getValue() == ((NavigationStatusCode)o).getValue()) {
            return true;
        }

        return false;
    }
}
