/*
 * Client for a gallery web service. Most methods build a relative script URL with query parameters
 * and pass it to the inherited doTransaction, with a required reply prefix where one applies. They
 * then turn the reply into a boolean, a trimmed string or null. createGallery instead builds a
 * full URL on a host it chooses and calls doHTTP. Successful activations and coupon checks record
 * the coupon in the shared settings. reserverEventID connects these steps for the user interface:
 * it checks the id's characters, creates the gallery, and shows a dialog if either step fails.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.Component;
import java.net.URL;

import javax.swing.JOptionPane;

public class GalleriesHTTPUtils extends HTTPUtils {

	/**
	 * result_ptr is passed through to doTransaction unchanged, and the folder is appended to the
	 * query as given.
	 */
	public String deactivateEventID(String folder, StringPointer result_ptr) {
		String required_reply_prefix = "RESULT=";
		System.out.println("DeactivateEventID: " + folder);
		String script = "DeactivateEventID.asp?FOLDER=" + folder;
		return doTransaction(script, required_reply_prefix, result_ptr);
	}

	/**
	 * Asks the service which host should receive new galleries; this is used only when no constant
	 * host is set. Returns the trimmed reply, or null when the transaction yields nothing.
	 */
	private String getNewGalleryHost() {
		String script = "GetNewGalleryHost.asp";
		String result = doTransaction(script, null, null);
		if ( result==null )
			return null;
        result = result.trim();
		return result;
	}

	
	/**
	 * For a missing id or an unlocated host, it returns false and puts a message in result_ptr, so
	 * result_ptr must not be null. Otherwise it returns true only when doHTTP gives a non-null
	 * result.
	 */
	public boolean createGallery(String event_id, String account_id, Integer period_days, String projectid, String projectfile, StringPointer result_ptr)
	{
		String constantHost;
		String host;
		if ( event_id == null || event_id.length() < 1 ) {
			result_ptr.value = "Missing Event ID";
			return false;
		}
		if ( account_id==null || account_id.length() < 1 ) {
			result_ptr.value = "Missing Account ID";
			return false;
		}
		// A configured constant host takes precedence over asking the service.
		constantHost = Gallery.getGalleriesConstantHost();
		if ( constantHost == null ) {
			host = getNewGalleryHost();
		} else {
			host = constantHost;
		}
		if ( host==null ) {
			result_ptr.value = "Couldn't locate host";
			return false;
		}
		String base = "http://" + host + "/transaction/";
		String result;
		String required_reply_prefix = "OKAY";
        Debug.debug("createGallery event_id", event_id);
        Debug.debug("createGallery account_id", account_id);
        Debug.debug("createGallery period_days", period_days);
		// Ids and days are appended as given, without encoding; projectid and projectfile are
		// URL-encoded. For example, ids "abc" and "42" with 30
		// days give CreateGallery.asp?event_id=abc&account_id=42&period_days=30&version=2&,
		// trailing '&' included.
		String script = "CreateGallery.asp?";
		script = script + "event_id=" + event_id + "&";
		script = script + "account_id=" + account_id + "&";
		if ( period_days != null )
			script = script + "period_days=" + period_days + "&";
		script = script + "version=2&";
		if(projectid!=null)
			script = script + "projectid=" + urlEncodeString(projectid) + "&";
		if( projectfile!=null)
			script = script + "projectfile=" + urlEncodeString(projectfile) + "&";
		String url_string = base + script;
        Debug.debug("url_string", url_string);
		result = doHTTP(url_string, null, -1, required_reply_prefix, result_ptr, 1, -1);
        Debug.debug("createGallery result", result);
		// Success depends only on the result being non-null; the reply text itself is not
		// inspected here.
		if ( result == null )
			return false;
		return true;
	}


	
	public boolean galleryDBEntryExists(String folder) {
		// Passes a null result pointer, so no server message is kept for the caller.
		String result = galleryDBEntryExists(folder, null);
		// Any reply other than "DOES NOT EXIST" (case ignored) counts as existing; a null reply
		// counts as not existing.
		return result != null && !(result.equalsIgnoreCase("DOES NOT EXIST"));
	}

	public String galleryDBEntryExists(String folder, StringPointer result_ptr) {
		String required_reply_prefix = "RESULT=";
		System.out.println("galleryDBEntryExists: " + folder);
		String script = "GalleryDBEntryExists.asp?FOLDER=" + folder;
		return doTransaction(script, required_reply_prefix, result_ptr);
	}


	public String getusergalleries(String userId, StringPointer result_ptr) {
		String required_reply_prefix = "";
		System.out.println("getusergalleries.asp: " + userId);
		String script = "getusergalleries.asp?userid=" + userId;
		return doTransaction(script, required_reply_prefix, result_ptr);
	}


	// A reply of RESULT=FORCEDIGILABSCART means the user must use the BrideVik checkout.
	public boolean mustUseBrideVikShoppingCart(String userId) {
		String required_reply_prefix = "RESULT=";
		System.out.println("UserCanPayPal: " + userId);
		String script = "MustUseDLShoppingCart.asp?USERID=" + userId;
		String reply = doTransaction(script, required_reply_prefix, null);
		// Calling equalsIgnoreCase on the literal makes a null reply give false rather than throw.
		return "FORCEDIGILABSCART".equalsIgnoreCase(reply);
	}

	public boolean cardCutMarksStyleIsDefault() 
	{
		String required_reply_prefix = "RESULT=";
		String script = "GetCardCutMarksStyle.asp";
		String reply = doTransaction(script, required_reply_prefix, null);
		// True only when the reply equals DEFAULT, ignoring case; a null reply gives false.
		return "DEFAULT".equalsIgnoreCase(reply);
	}

	
	

	/**
	 * Returns the trimmed reply for the folder, or null when the transaction yields nothing.
	 */
	public String resolveEventToHost(String folder) {
		String required_reply_prefix = "RESULT=";
		String script = "ResolveEventToHost.asp?FOLDER=" + folder;
		String result = doTransaction(script, required_reply_prefix, null);
		if ( result==null )
			return null;
		result = result.trim();
		return result;
	}

	
	public String updateGalleryInfo(String fGalleryCode, int fImageCount, boolean private_gallery, String fGalleryDescription,String projectid,String projectfile, String cover_image) throws Exception {
		String required_reply_prefix = "YES";
		// The code and count go in as given, and appendGalleryInfoToScript then adds the privacy,
		// project, cover and description parameters.
		String script = "UpdateGalleryInfo.asp?GalleryCode=" + fGalleryCode + "&ImageCount=" + fImageCount + "&version=" + 2;
		
		script = appendGalleryInfoToScript(script, private_gallery, fGalleryDescription, projectid, projectfile, cover_image);
		String result = "";
		// Up to five attempts, pausing between failures.
		for (int i=0; ++i<6;) {
			try {
				result = doTransaction(script, required_reply_prefix, null);
				if ( result != null || i>= 5 )
					return result;
				Debug.brief_pause(5000);
			} catch (Exception e) {
				if ( i>= 5 )
					throw e;
				Debug.brief_pause(5000);
			}
		}
		return "";
	}
	
	  public String requestGalleryUnzip(String fGalleryCode, String zip_file_name)
	  {
	    String required_reply_prefix = "YES";
	    String script = "GalleryUnzip.asp?eventid=" + fGalleryCode + "&zipfile=" + zip_file_name;
	    
	    System.out.println("requestGalleryUnzip request: " + script);
	    return doTransaction(script, required_reply_prefix, null);
	  }
	  
	  public String requestGalleryUnzipped(String fGalleryCode, String requestid) {
			String required_reply_prefix = "YES";
			
			// requestid is trimmed before use, so it must not be null.
			String script = "GalleryUnzipped.asp?eventid=" + fGalleryCode + "&requestid=" + requestid.trim();
			System.out.println("requestGalleryUnzip request: " + script);
			String result = doTransaction(script, required_reply_prefix, null);
			
			return result;
	}
	
	  public void galleryUploadComplete(String event_id) 
	  {
	    System.out.println("galleryUploadComplete: " + event_id);
	    String script = "Galleryloaded.asp?eventid=" + event_id;
	    // The reply is ignored, so a failed call goes unnoticed by the caller; the two methods
	    // below behave the same way.
	    doTransaction(script, null, null);
	  }

	  public void setGalleryVersion(String event_id, int version)
	  {
	    System.out.println("setGalleryVersion: " + event_id + "  version: " + version);
	    String script = "setgalleryversion.asp?eventid=" + event_id + "&version=" + version;
	    doTransaction(script, null, null);
	  }

	  public void setCoverImageData(String event_id, String covername, int width, int hight)
	  {
	    System.out.println("setCoverImageData: " + event_id + "  covername: " + covername + "  (" + width + ", " + hight + ")");
	    String script = "setcoverimagedata.asp?eventid=" + event_id + "&name=" + covername + "&width=" + width + "&height=" + hight;
	    doTransaction(script, null, null);
	  }

	  
	  
	/**
	 * Always adds makeprivate, projectid and projectfile. cover_image is added only when
	 * non-empty, and Description only when text remains after placeholder removal and
	 * prepStringForScript. For example, a private gallery with an empty cover and the placeholder
	 * description gains only the makeprivate=TRUE, projectid and projectfile parameters.
	 */
	private String appendGalleryInfoToScript(
			String request,
			boolean private_gallery,
			String fGalleryDescription, String projectid, String projectfile, String cover_image) {
		if ( private_gallery )
			request = request + "&makeprivate=TRUE";
		else
			request = request + "&makeprivate=FALSE";
		
		request = request + "&projectid=" + urlEncodeString(projectid);
		request = request + "&projectfile=" + urlEncodeString(projectfile);
		if(null!=cover_image&&cover_image.length()>0)
			 request = request + "&cover_image=" + cover_image;
		String description = fGalleryDescription;
		if ( description != null && description.equals("Double-click to type Name here...") ) // placeholder text means no description
			description = null;
		// prepStringForScript receives null for a missing or placeholder description, and the
		// length check after it decides whether anything is sent.
		description = prepStringForScript(description);
		if ( description != null  &&  description.length() > 0 )
			request = request + "&Description=" + description;
		return request;
	}
	
	
	/**
	 * The email is URL-encoded, while the folder and the valid-for count are appended as given.
	 */
	public boolean activateGallery(String fEventCode, String fPhotographerEmail, int fGalleryValidFor, boolean private_gallery, String fGalleryDescription,String projectid, String projectfile, String cover_image) 	{
		String request = "FastWebsiteActivation.asp?folder=" + fEventCode + "&email=" + urlEncodeString(fPhotographerEmail) + "&validfor=" + fGalleryValidFor + "&version=" + 2;
		
		request = appendGalleryInfoToScript(request, private_gallery,
				fGalleryDescription, projectid, projectfile, cover_image);
		System.out.println("tryToAutoActivate request: " + request);
		String response = doTransaction(request, null, null);
		if (response == null) {
			return false;
		} else {
			response = response.trim().toUpperCase();
			System.out.println("tryToAutoActivate result: " + response);
			// Success is any reply that contains YES after trimming and upper-casing, anywhere in
			// the text. On success the email is saved as the last successful coupon.
			boolean result = response.indexOf("YES") >= 0;
			if ( result )
				setLastSuccessfulCoupon(fPhotographerEmail);
			return result;
		}
	}
	
	
	/**
	 * Settings key shared by the coupon setter and getter.
	 */
	public final String kLastSuccessfulCouponKey = "LastSuccessfulCoupon";
	/*
	 * LAST SUCCESFUL COUPON 
	 */
	private void setLastSuccessfulCoupon(String fCoupon) {
		// Null is ignored, so an earlier coupon is never cleared here. Settings are saved right
		// after the put so the value persists.
		if ( fCoupon == null )
			return;
		MySettings settings;
		settings = BridevikUtils.GetSettings();
		settings.put(kLastSuccessfulCouponKey, fCoupon);
		BridevikUtils.SaveSettings();
		
	}
	
	public String getLastSuccessfulCoupon() {
		MySettings settings;
		settings = BridevikUtils.GetSettings();
		String result = (String) settings.get(kLastSuccessfulCouponKey);
		return result;
	}
	
	public final String kWebAdminPasswordKey = "WebAdminPassword";
	public void setLastWebAdminPassword(String password) 
	{
		// Null is ignored, so a stored password is never cleared through this method.
		if ( password == null )
			return;
		MySettings settings;
		settings = BridevikUtils.GetSettings();
		settings.put(kWebAdminPasswordKey, password);
		BridevikUtils.SaveSettings();
		
	}
	public String getLastWebAdminPassword() {
		MySettings settings;
		settings = BridevikUtils.GetSettings();
		return (String) settings.get(kWebAdminPasswordKey);
	}

	
	
	
	
	/*
	 * VERIFY WEBSITE UPLOAD 
	 */
	public boolean verifyWebsiteUpload(String fEventCode) {
		String request = "IsWebsitePaymentComplete.asp?webid=" + fEventCode;
		String response = doTransaction(request, null, null);
		if (response == null) {
			return false;
		} else {
			response = response.trim().toUpperCase();
			// True when the trimmed, upper-cased reply contains YES; a null reply means false.
			boolean result = response.indexOf("YES") >= 0;
			return result;
		}
	}
	
		
	/*
	 * CHECK ACCOUNT ID 
	 */
	public boolean checkAccountID(String coupon)
	  {
	    String required_reply_prefix = "YES";
	    System.out.println("CouponValidation: " + coupon);
	    String script = "CouponValidation.asp?Coupon=" + coupon;
	    String reply = doTransaction(script, required_reply_prefix, null);
	    // Any non-null reply to the YES-prefixed request counts as valid, and the coupon is then
	    // remembered as the last successful one.
	    boolean result = reply != null;
		if ( result )
			setLastSuccessfulCoupon(coupon);
		return result;
	  }

	  
	  
	/*
	 * UPLOAD NOTIFICATION 
	 */
  public String doUploadNotification(String param)
  {
    // The upload id is URL-encoded. The method returns the trimmed reply, or null when the reply
    // is missing or blank.
    String param2 = urlEncodeString(param);
    String script = "UploadNotification.asp?UPLOAD_ID=" + param2;
    String result = doTransaction(script, null, null);
    System.out.println("doUploadNotification url: " + script);
    System.out.println("doUploadNotification result: " + result);
    if (result == null)
      return null;
    result = result.trim();
    if (result.length() < 1)
      return null;
    return result;
  }

  
  /*
   * FAST TIMEOUT
   */
	public String getURLAsStringFastTimeout(URL url)
	  {
	    // Passes 5000 to doHTTP as the fast timeout for this request.
	    return doHTTP(url.toString(), 5000);
	  }
	
	/*
	 * FILTER FOR EVENT_CODE
	 */
	  
	  
	  private static final MyFilterJTextField.CharacterFilter kEventCodeFilter = new MyFilterJTextField.CharacterFilter()
	  {
	    public boolean isValidChar(char ch)
	    {
	      // Accepts characters in kLetterNumbers plus underscore and dash, the same set the
	      // reserve dialog lists.
	      return MyFilterJTextField.kLetterNumbers.indexOf(ch) >= 0 || ch=='_'|| ch=='-';
	    }
	  };

  public MyFilterJTextField.CharacterFilter getEcentCodeFilter()
  {
    return kEventCodeFilter;
  }
  
  
  /**
   * An empty id passes because no character is checked, while a null id throws on toCharArray.
   */
  public boolean isValidEventID(String eventId)  
	{
		char[] chars = eventId.toCharArray();
		for (int i=0; i<chars.length; i++) {
			if ( ! kEventCodeFilter.isValidChar(chars[i]))
				return false;
		}
		return true;
	}
  
  /**
   * Returns new event id, or null if it could not be reserved.
   */
  public String reserverEventID(Component parent,
		  										String requestedID,
		  										String accountID,
		  										int period_days,
		  										String projectID,
		  										String projectFile) 
  {
		String message;
	
	
		String new_eventid = requestedID;
		// requestedID must be non-null. It is trimmed so that surrounding spaces do not fail the
		// character check.
		new_eventid = new_eventid.trim();
		if ( ! isValidEventID(new_eventid)) {
			new_eventid = null;
			JOptionPane.showMessageDialog(parent,
					"Illegal Character.\n\nYou may " +
					"use any combination of letters, numbers, dashes (-) " +
					"and underscores (_).", "Illegal Character", JOptionPane.ERROR_MESSAGE);
		} else {
			StringPointer result_ptr = new StringPointer();
			boolean gallery_created = createGallery(new_eventid, accountID, period_days, projectID, projectFile, result_ptr);
			if ( ! gallery_created ) {
				message = "Could not reserve Event ID.\n\n";
				// A null message is shown as a connection failure. Any message means the server
				// refused the id, so the user is asked to choose another.
				if ( result_ptr.value == null ) {
					message = message + "Could not connect to Server.\n\n";
				} else {
					message = message + "(Server response: " + result_ptr.value + ")\n\n";
					message = message + "Please select a different Event ID.\n\n";
				}
				JOptionPane.showMessageDialog(parent,
								message, "Error", JOptionPane.ERROR_MESSAGE);
				new_eventid = null;
			}
		}
		return new_eventid;
  }
  
  
  
}
