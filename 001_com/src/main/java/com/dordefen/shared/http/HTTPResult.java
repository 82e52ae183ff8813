package com.dordefen.shared.http;

import java.util.Map;

/**
 * One HTTP reply: the body as text (value) and as bytes, and the reply headers.
 */
public class HTTPResult {
	public final String value;
	public final byte[] bytes;
	public final Map headers;

	public HTTPResult(final String value, final byte[] bytes, final Map headers) {
		this.value = value;
		this.bytes = bytes;
		this.headers = headers;
	}
}
