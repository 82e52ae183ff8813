/*
 * Holds FTP connection details in four final fields, with a settings translator that turns a token
 * into a map of those fields and back.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.storage.MySettingsTranslator;

import java.util.Map;

/**
 * FTP credentials that can be kept in XML settings; MySettings registers kTranslator.
 */
public class FTPLoginToken {
	public final String host;
	public final int port;
	public final String username;
	public final String password;

	public FTPLoginToken(final String host, final int port, final String username, final String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	/**
	 * canEncode chooses this translator only for FTPLoginToken objects; encode and decode must use
	 * the same four keys for a token to come back unchanged.
	 */
	public static final MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature() {
			return "FTPLoginToken";
		}

		public boolean canEncode(final Object o) {
			return o instanceof FTPLoginToken;
		}

		public Map encode(final Object o) {
			final FTPLoginToken token = (FTPLoginToken) o;
			final MyMap result = new MyMap();
			result.put("host", token.host);
			// The int port is boxed as an Integer so the map holds only objects.
			result.put("port", Integer.valueOf(token.port));
			result.put("username", token.username);
			result.put("password", token.password);
			return result;
		}

		public Object decode(final MyMap map) {
			// 21, the well-known FTP control port, is passed as the default for the port entry.
			return new FTPLoginToken(map.getString("host"), map.get("port", 21), map.getString("username"),
					map.getString("password"));
		}
	};
}
