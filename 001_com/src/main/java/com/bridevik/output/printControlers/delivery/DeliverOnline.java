/*
 * Delivers a print order by uploading its files to an FTP server and then opening the shopping
 * cart for the job. deliverOrder stores the frame, metadata and product fields, obtains a job ID,
 * adds the user's reference ID to the metadata, and then calls initUpload and upload in that
 * order. The host can depend on job_id, so the ID must be set before initUpload. On success the
 * job ID is reported and LaunchTransaction sends metadata and opens the cart. On failure the user
 * may retry, cancel or, if allowed, build a package for web upload in an external browser.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.browser.StandAloneBrowser;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.delivery.upload.UploadFileList;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.Component;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DeliverOnline extends Deliver implements JobDeliver {
	
	/**
	 * The standard FTP control port, passed to the uploader for every connection.
	 */
	public static final int kPort = 21;
	private static final int kRetryLimit = 3;
		
	/**
	 * Set once per deliverOrder call and reused by host resolution, the upload target, the
	 * metadata and the cart URL.
	 */
	protected String job_id;
	
	protected File tempPdf;
	protected Map metaData;
	protected int appID;
	protected int appVersion;
	protected Number productID;
	Vector filelist;
	
	/**
	 * Created by initUpload; upload and the failure handler use it, so it must exist before upload
	 * runs.
	 */
	UploadFileList uploader = null;
	
	public DeliverOnline(String projectName) {
		super(projectName);
	}
	
	public void deliverOrder(JFrame frame, Component parent, String preferedJobID, Vector filelist, File infoFile,
							NameMapper nameMapper, Map metaData, int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix) throws Exception {
		this.frame = frame;
		this.parent = parent;
		setNameMapper(nameMapper);
		
		this.metaData = metaData;
		this.appID = appID;
		this.appVersion = appVersion;
		this.productID = productID;
		
		
		job_id = getJobID(preferedJobID,jobTypeID,productID,jobPrefix);

		this.filelist = filelist;
		
		// The reference ID goes into metaData before the upload, so it is there when
		// LaunchTransaction later sends the metadata.
		String referedID = ApplicationEnvironment.getUserPreferences().getUserRefrenceID();
		if (referedID != null && referedID.length() > 0) {
			metaData.put("RefID", referedID);
		}
			
		initUpload();
		
		upload();
	}
	
	private void initUpload() {
		String host = "";
		// The host comes from a job-to-host lookup when online job IDs are enabled or a resolver
		// URL is configured. Otherwise the fixed FTP host is used.
		if (PrivateLabelManager.getJobIDOnline() || PrivateLabelManager.getResolveFTPServerURL() != null) {
			// must use a function that resolve the host bases on job id.	
			HTTPUtils loadBalancingFTP = new HTTPUtils();
			host = loadBalancingFTP.resolveJobToHost(PrivateLabelManager.getResolveFTPServerURL(), job_id);
		} else {
			host = PrivateLabelManager.getFTPHost();
		}
		// A null result or one starting with "EXCEPTION:" from the lookup falls back to the
		// configured FTP host.
		if ((host == null) || host.startsWith("EXCEPTION:")) {
			host = PrivateLabelManager.getFTPHost();
		}
		
		uploader = new UploadFileList(
				parent,
				host,
				PrivateLabelManager.getFTPUser(),
				PrivateLabelManager.getFTPPassowrd(),
				kPort,
				PrivateLabelManager.getFTPJobDir(),
				job_id,
				filelist			 
				);
		
	}
	
	private void upload() throws Exception {
		try {
			// If the uploader returns false, no message is shown and nothing further happens.
			boolean uploded = uploader.upload();
			
			if (uploded) {

				String result = job_id;

		        metaData.put("JobID", result);

		        // In info-only mode only the job ID message is shown; the cart and final screen
		        // are skipped.
		        boolean infoOnlyUpload =  PrivateLabelManager.getInfoOnlyUpload(); 

		        Object[] params ={result};

		        String msg = Messages.getString("UploadPrinting.OrderCreated",params) + newline + newline;
		        if (!infoOnlyUpload) 
		        	msg += Messages.getWrappedString("UploadPrinting.OrderUploaded1") + newline + newline +
					Messages.getString("UploadPrinting.OrderUploaded2",Messages.getString("Continue"));
		       	        
		        if (PrintProgressDialog.getProgressDialog() == null) {
		        	SwingTools.showMessageDialog(parent,msg, Messages.getString("UploadPrinting.successful"), JOptionPane.INFORMATION_MESSAGE);
		        } else {
		        	String[] options = { Messages.getString("Continue") };
		          	PrintProgressDialog.getProgressDialog().nextStep( msg, 0, options, false);
		        	// The progress dialog is closed before the cart is launched, so the cart does
		        	// not open as a dialog step.
		        	PrintProgressDialog.endProgressDilaog();
		        }
		        
		        if (!infoOnlyUpload) {
			          String url = LaunchTransaction( result );

			          if ( !PrivateLabelManager.getSkipFinalUploadScreen()) 
			        	  FinalMessage(parent, result, url);
		        }
			}
		} catch (Exception e) {
			Debug.debug(e);
			// Without a localized exception message, a fixed hint about firewalls and proxies is
			// shown instead.
			String errMessage = (e.getLocalizedMessage() != null)?e.getLocalizedMessage():"Fail to establish connection. \nCheck for a Firewall or Proxy server that may block this connection.";
			uploader.hideProgressMonitor();
			

			
			// Without the web-upload fallback the user gets two choices: Try Again (0) or Cancel.
			if (!PrivateLabelManager.getUseWebUploadOnFail()) {
			
			Object[] params ={PrivateLabelManager.getSupportEmail()};

			String msg = Messages.getString("UploadPrinting.UploadError") + newline + newline
					+ errMessage + newline + newline  +
				   Messages.getString("UploadPrinting.UploadErrorAssistance",params)+ newline + newline;
			
			
	          
		      String[] options = new String[2];
            options[0] = Messages.getString("TryAgain");
            options[1] = Messages.getString("Cancel");

			
		    int option = SwingTools.showOptionDialog(parent, msg, 
		    		Messages.getString("UploadPrinting.CommError"),
		      JOptionPane.YES_NO_OPTION,
		      JOptionPane.ERROR_MESSAGE,
		      null,
		      options,
		      options[0]);

		    // Try Again calls upload again with the same uploader, host and job ID; each new
		    // failure brings up this dialog again.
		    if (option == 0) {
		      upload();
		    } else {
		    	PrintProgressDialog.endProgressDilaog();
		    }
            } else {

			String msg = Messages.getString("UploadPrinting.UploadError") + newline + newline
					+ errMessage + newline + newline + Messages.getString("LikeToTryAgain") + newline + newline + 
					Messages.getWrappedString("UploadPrinting.UploadErrorTryAgain") + newline 
					+ Messages.getWrappedString("UploadPrinting.SelectTryAgain") + newline + 
					Messages.getWrappedString("UploadPrinting.SelectTryAlternative");
			
			
	          
		      // With the web-upload fallback there is a third choice: option 1 builds a print
		      // package and opens the web upload page with its path.
		      String[] options = new String[3];
            options[0] = Messages.getString("TryAgain");
            options[1] = Messages.getString("UploadPrinting.TryAlternative");
            options[2] = Messages.getString("Cancel");

			
		    int option = SwingTools.showOptionDialog(parent, msg, 
		    		Messages.getString("UploadPrinting.CommError"),
		      JOptionPane.YES_NO_CANCEL_OPTION,
		      JOptionPane.ERROR_MESSAGE,
		      null,
		      options,
		      options[0]);

		    if (option == 0) {
		      upload();
		    } else if (option == 1) { //create package for web upload
			  msg = Messages.getWrappedString("UploadPrinting.PrintPackageInstructions1") + 
							newline + newline +
						  Messages.getWrappedString("UploadPrinting.PrintPackageInstructions2") + 
						  	newline + newline;
			  SwingTools.showMessageDialog(parent, msg);
			  File f = CreateBrideVikPrintPackage(filelist);
			  // A null package means nothing was created, so the browser is not opened.
			  if (f != null) {
				  HTTPBased(f);
			  }
		    } else {
		    	PrintProgressDialog.endProgressDilaog();
		    }
    		  
            }
			
		}
		
		
	}
	private String LaunchTransaction(String JobID) {
        String shopping_cart_url = PrivateLabelManager.getShoppingCartURL();
		return LaunchTransaction(JobID,shopping_cart_url);
	}
	/**
	 * When the metadata cart is enabled, JobID, product_id and lang are written into the shared
	 * metaData map and posted first. If posting fails, an error is shown, "" is returned and the
	 * cart is not opened.
	 */
	private String LaunchTransaction(String JobID, String shopping_cart_url) 
	{
        if (PrivateLabelManager.UseMetaDataCart()) {
	        Map metadata = metaData;

	        metadata.put("JobID", JobID);
	        metadata.put("product_id", productID);
	        metadata.put("lang", ApplicationEnvironment.getLanguageCode());

	        Debug.dump("metadata",metadata);
	        HTTPUtils utils = new HTTPUtils();
	      
	        boolean sent = utils.sendJobMetadata(metadata);
	        if (!sent) {
	          Object[] params = {"",
	            PrivateLabelManager.getSupportEmail(), JobID};
	          SwingTools.showMessageDialog(parent,
	            Messages.getString("UploadPrinting.CouldntContact",params) + newline +
	        	Messages.getString("UploadPrinting.ConnectAndHelpInstructions1",params)+ newline +
	        	Messages.getString("UploadPrinting.ConnectAndHelpInstructions2",params)+ newline +
	        	Messages.getString("UploadPrinting.ConnectAndHelpInstructions3",params),
	            Messages.getString("UploadPrinting.NetworkError"), JOptionPane.ERROR_MESSAGE);
	          return "";
	        }
        }

        // URLS in shopping cart
		Object pages = metaData.get("PagesInJob");
        if (shopping_cart_url.indexOf('?') < 0)
          shopping_cart_url += "?ig1=ig";
        shopping_cart_url += "&job_id=" + JobID;
        shopping_cart_url += "&path=" + JobID;
        shopping_cart_url += "&fname=PDF";
        shopping_cart_url += "&no_xml=true";
        shopping_cart_url += "&job_channel_id="+PrivateLabelManager.getJobChannelID();
        shopping_cart_url += "&pid=" +   productID;
        shopping_cart_url += "&pgx=" + ((pages == null) ? 0 : ((Integer)pages).intValue());
        // cor, Price and RefID are appended only when present, so the cart must accept them as
        // optional.
        if (metaData.get("cor") != null) {
            shopping_cart_url += "&cor=" +  metaData.get("cor");
        }
        shopping_cart_url += "&lang="+ApplicationEnvironment.getLanguageCode();
        if (metaData.get("Price") != null) {
            shopping_cart_url += "&p=" +  metaData.get("Price");
        }

        String referedID = ApplicationEnvironment.getUserPreferences().getUserRefrenceID();
        if (referedID != null && referedID.length() > 0) {
            shopping_cart_url += "&RefID=" +  referedID;
        }
        

        Porting.getPorting().openShoppingCartURL(shopping_cart_url);
        return shopping_cart_url;
      }
	
	public void FinalMessage(Component parent, String id, String url) {
		sFinalMessage(parent,id,url);
	}

	public static void sFinalMessage(Component parent, String id, String url) {
	  }
	
	/**
	 * Appends the URL-encoded package path as file=... after '?' or '&', depending on whether the
	 * web upload URL already has a query. With a null file the URL just ends in that separator.
	 */
	public void HTTPBased(File file) {
		String param = (file != null)? "file="+encodeParam(file.getPath()):"";
		String url = PrivateLabelManager.getWebUploadURL();
		if (url.indexOf('?') < 0)
			url += "?";
		else
			url += "&";
		url += param;
		StandAloneBrowser.openInExtrenalBrowser(url);
	}

	/**
	 * URLEncoder always supports UTF-8, so the raw-value fallback is only there to satisfy the
	 * checked exception.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * A preferred ID is returned as given, without the space and underscore cleanup. Otherwise an
	 * ID is requested online when a URL is set, or when online IDs are on outside the in-store
	 * system. If that fails or returns null, an ID is built locally.
	 */
	public static String getJobID(String preferedJobID, Number jobTypeID, Number productID, String jobPrefix) {
		String job_id = null;
	    if (preferedJobID != null) {
	      job_id = preferedJobID;
	    } else {
	      String getJobIDURL = PrivateLabelManager.getJobIDOnlineURL();
	      try {
	        if (((getJobIDURL != null) && (getJobIDURL.length() > 0)) ||
	            (PrivateLabelManager.getJobIDOnline() && (!PrivateLabelManager.inStoreSystem()))) {
	          HTTPUtils utils = new HTTPUtils();
	          job_id = utils.getJobID(getJobIDURL, jobTypeID, productID,new StringPointer());
	        }
	      } catch (Exception e) {
	        // A failed online request is only logged; the local ID below takes its place.
	        Debug.debug("Faile to obtain job ID online: " + e.getMessage());
	      }
	      if (job_id == null) {
	        // Built from the prefix, one '_' (added unless the prefix already ends with it), the
	        // current time in milliseconds minus a fixed offset, and a random number from 0 to
	        // 9998 with no separator. Example: "JOB", 5000 and 42 give "JOB_500042". jobPrefix
	        // must not be null here.
	        job_id = jobPrefix + ((jobPrefix.endsWith("_") ? "" : "_"))
	        	+ (new Date().getTime() - 1072224000000L) +
	        	new Random().nextInt(9999)
	          ;

	      }
          job_id = job_id.replaceAll(" ", "");
          // One pass of replacement, so "A__B" becomes "A_B", but "___" becomes "__".
          job_id = job_id.replaceAll("__","_");
	    }
		return job_id;
	}
	
	  /**
	   * Same report as the base flow, but with "..." in place of the partner name and with extra
	   * web upload instructions. It is shown as a progress step when the progress dialog is open.
	   */
	  protected void displayPrintPacgaeMessage(File file) {
			Object[] params ={file.getParentFile().getPath(), file.getName(), "..."};
			
			String msg = Messages.getString("UploadPrinting.PrintPackageCreated") + newline + newline +
			Messages.getString("UploadPrinting.FolderColon",params) + newline +
			Messages.getString("UploadPrinting.FileNameColon",params) + newline + newline +
			Messages.getWrappedString("UploadPrinting.WebBrowserOpen",params) + newline + newline +
			Messages.getWrappedString("UploadPrinting.WebMoreInstructions1") + newline + newline +
			Messages.getWrappedString("UploadPrinting.WebMoreInstructions2") + newline + newline
			;
			
			if (PrintProgressDialog.getProgressDialog() != null) {
				String[] options = { Messages.getString("Continue") };
				PrintProgressDialog.getProgressDialog().nextStep( msg, 0, options, false);
			} else {
				SwingTools.showMessageDialog(parent, msg);
			}


	  }
}
