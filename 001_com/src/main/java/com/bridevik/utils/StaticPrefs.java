package com.bridevik.utils;

/**
 * Compiled-in defaults. The log-upload FTP host is a setting (system properties
 * bridevik.logs.ftp.host/port/user/password), on this machine by default.
 */
public class StaticPrefs {

	public static class FTPHost {
		public final String host;
		public final int port;
		public final String username;
		public final String password;

		public FTPHost(String host, int port, String username, String password) {
			this.host = host;
			this.port = port;
			this.username = username;
			this.password = password;
		}
	}

	public static FTPHost getDefaultFTPHost() {
		return new FTPHost(System.getProperty("bridevik.logs.ftp.host", "127.0.0.1"),
				Integer.getInteger("bridevik.logs.ftp.port", 21).intValue(),
				System.getProperty("bridevik.logs.ftp.user", "anonymous"),
				System.getProperty("bridevik.logs.ftp.password", ""));
	}
}
