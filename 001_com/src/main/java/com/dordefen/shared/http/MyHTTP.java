/*
 * get and post open a URLConnection with one timeout for both connect and read. They send the
 * parameters form-encoded, in the query string for get and in the body for post, and both use read
 * to collect the whole reply into an HTTPResult. read decodes the body as ISO-8859-1, which maps
 * every byte to one char, so the text loses no byte. convertHTTPResultToHTML then re-decodes the
 * same bytes with the charset from the Content-Type header, which getHeader finds.
 * encodeQueryString affects only get.
 */
package com.dordefen.shared.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Small HTTP client. get and post return the reply body with its text taken byte for byte
 * (ISO-8859-1); convertHTTPResultToHTML decodes it with the charset the reply names.
 */
public class MyHTTP {

	/** When set, get appends the parameters, URL-encoded, to the query string of the URL. */
	private boolean encodeQueryString = true;

	public MyHTTP() {
	}

	public void setEncodeQueryString(final boolean encode) {
		encodeQueryString = encode;
	}

	/**
	 * null gives "". Keys and values go through String.valueOf, so a null value is sent as "null".
	 * Both are URL-encoded as UTF-8: {q: "a b", n: 1} gives "q=a+b&n=1", in the map's iteration
	 * order.
	 */
	private static String formEncode(final Map params) throws UnsupportedEncodingException {
		final StringBuffer result = new StringBuffer();
		if (params == null) {
			return "";
		}
		for (final Iterator it = params.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			if (result.length() > 0) {
				result.append('&');
			}
			result.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
			result.append('=');
			result.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return result.toString();
	}

	public HTTPResult get(URL url, final Map params, final int timeout) throws IOException {
		// With encoding turned off, get ignores params altogether.
		if (encodeQueryString && params != null && !params.isEmpty()) {
			final String query = formEncode(params);
			final String s = url.toString();
			url = new URL(s + (s.indexOf('?') < 0 ? "?" : "&") + query);
		}
		final URLConnection connection = url.openConnection();
		// The timeout is in milliseconds, and under URLConnection rules 0 means no limit.
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return read(connection);
	}

	/** Posts the parameters form-encoded in the body. */
	public HTTPResult post(final URL url, final Map params, final int timeout) throws IOException {
		final URLConnection connection = url.openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		// The POST method is set only on HTTP connections; other connection types just get output
		// enabled.
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod("POST");
		}
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// URLEncoder percent-escapes every non-ASCII character, so the encoded form fits in
		// US-ASCII.
		final byte[] body = formEncode(params).getBytes(StandardCharsets.US_ASCII);
		// The body must be written and closed before read calls getInputStream, which completes
		// the request.
		final OutputStream os = connection.getOutputStream();
		try {
			os.write(body);
		}
		finally {
			os.close();
		}
		return read(connection);
	}

	private static HTTPResult read(final URLConnection connection) throws IOException {
		final InputStream is = connection.getInputStream();
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			final byte[] buf = new byte[16 * 1024];
			int len;
			// The loop stops at end of stream; the 16 KB buffer is only a chunk size and places no
			// limit on the reply.
			while ((len = is.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
		}
		finally {
			is.close();
		}
		final byte[] bytes = bos.toByteArray();
		// The headers are taken after the body has been read, from the same connection.
		return new HTTPResult(new String(bytes, StandardCharsets.ISO_8859_1), bytes, connection.getHeaderFields());
	}

	/** The result with its text decoded by the Content-Type charset (UTF-8 when none is named). */
	public HTTPResult convertHTTPResultToHTML(final HTTPResult result) {
		Charset charset = StandardCharsets.UTF_8;
		final String contentType = getHeader(result.headers, "Content-Type");
		if (contentType != null) {
			// The search for "charset=" is case-insensitive, but the name is cut from the original
			// string: "text/html; Charset=\"ISO-8859-1\"; x=y" yields ISO-8859-1.
			final int i = contentType.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				String name = contentType.substring(i + "charset=".length()).trim();
				final int end = name.indexOf(';');
				if (end >= 0) {
					name = name.substring(0, end).trim();
				}
				name = name.replace("\"", "");
				try {
					// Charset.forName throws on illegal or unsupported names; the catch keeps
					// UTF-8, so conversion never fails.
					charset = Charset.forName(name);
				}
				catch (Exception e) {
					// unknown charset: keep UTF-8
				}
			}
		}
		return new HTTPResult(new String(result.bytes, charset), result.bytes, result.headers);
	}

	private static String getHeader(final Map headers, final String name) {
		if (headers == null) {
			return null;
		}
		for (final Iterator it = headers.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			// The match is case-insensitive, and null keys are skipped; HttpURLConnection keys the
			// status line with null.
			if (entry.getKey() != null && name.equalsIgnoreCase(entry.getKey().toString())) {
				final Object value = entry.getValue();
				if (value instanceof List) {
					// Only the first value of a repeated header is used; an empty list counts as
					// missing.
					return ((List) value).isEmpty() ? null : String.valueOf(((List) value).get(0));
				}
				return String.valueOf(value);
			}
		}
		return null;
	}
}
