/*
 * Guards each authentication call by checking that the WebGallery implements the needed capability
 * interface, then casts it and delegates. Automatic authentication passes the login and password
 * straight through. Manual authentication returns a URL for a chosen AccessPermission and has a
 * separate completion call. An unsupported or null gallery fails the instanceof test, so an error
 * is logged and an IllegalArgumentException is thrown before any cast is reached.
 */
package com.bridevik.imagegalleries.support;

import com.bridevik.imagegalleries.AccessPermission;
import com.bridevik.imagegalleries.AuthenticationException;
import com.bridevik.imagegalleries.AutomaticAuthenticationGallery;
import com.bridevik.imagegalleries.ManualAuthenticationGallery;
import com.bridevik.imagegalleries.WebGallery;

import org.apache.log4j.Logger;

public class AuthenticationHelper {
	
	private static Logger logger = Logger.getLogger(AuthenticationHelper.class);

	public static void passAutomaticAuthentication(WebGallery gallery, String login, String password) throws AuthenticationException {
		
		if (!(gallery instanceof AutomaticAuthenticationGallery)) {
			logAndThrowIllegalArgumentException("Gallery doesn't support automatic authentication");
		}
		
		((AutomaticAuthenticationGallery) gallery).authenticate(login, password);  
	}
	
	public static String getManualAuthenticationURL(WebGallery gallery) {
		 // Without an explicit permission, the URL is requested for READ_AND_WRITE access.
		 return getManualAuthenticationURL(gallery, AccessPermission.READ_AND_WRITE);
	}
	
	public static String getManualAuthenticationURL(WebGallery gallery, AccessPermission accessPermission) {

		if (!(gallery instanceof ManualAuthenticationGallery)) {
			logAndThrowIllegalArgumentException("Gallery doesn't support manual authentication");
		}

		return ((ManualAuthenticationGallery) gallery).getAuthenticationUrl(accessPermission);  
	}
	
	public static void completeManualAuthentication(WebGallery gallery) throws AuthenticationException {
		
		if (!(gallery instanceof ManualAuthenticationGallery)) {
			logAndThrowIllegalArgumentException("Gallery doesn't support manual authentication");
		}
		
		((ManualAuthenticationGallery) gallery).completeAuthentication();
	}
	
	/**
	 * Logs the exception with its stack trace and then throws it; because it is declared void,
	 * callers rely on it never returning normally.
	 */
	private static void logAndThrowIllegalArgumentException(String logMsg) {
		RuntimeException e = new IllegalArgumentException(logMsg); 
		logger.error(logMsg, e);
		throw e;
	}
	
}
