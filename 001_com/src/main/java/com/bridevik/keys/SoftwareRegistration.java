/*
 * Decides whether the current application may run under its stored license key and drives the
 * purchase and activation dialogs. swRegistrationIsValid reads the stored key data for the current
 * app. When there is none, it picks a partner key by app type, activates it, saves it on success
 * and then records usage. needFirstTimeRegistration uses a persisted counter to decide when to
 * prompt. handleRegistration runs the purchase or activation dialogs on a background worker and
 * then calls back the listener, while the silentCan methods and checkForNeededKey read single
 * permission flags from the stored key data.
 */
package com.bridevik.keys;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;

import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.swingworker.SwingWorker;

/** Handles activation, usage recording and purchase prompts for the software license key.
 * @see com.bridevik.utils.LicenseKey.LicenseKeyUtils  */
public abstract class SoftwareRegistration 
{
		/**
		 * Display name used only to fill the purchase dialog text, never for key lookups.
		 */
		private static String currentAppName = getAppName();
		/**
		 * Application identifier used for every key lookup and activation, and to choose which
		 * partner key is activated.
		 */
		private static String currentApp = ApplicationEnvironment.getAppName();
		/**
		 * User name, partner tag and a null third slot, sent along with activation and usage
		 * recording.
		 */
		private static String[] userInfo = { System.getProperty("user.name",""), "PL=" + PrivateLabelManager.getPartnerName(), null };
		//Permissions to check for
		public static final String kCanPrint = "can_print";
		public static final String kCanExport = "can_export_pdf";
		/**
		 * Read through silentCan, where any nonzero value in the key data counts as granted.
		 */
		public static final String kIsServerTool = "is_server_tool";
		/** Returns the private label app name, or a default name if none is set.*/
		public static String getAppName(){
			String appName = PrivateLabelManager.getAppName();
			// A name of zero or one character is treated as unset, so the default is returned.
			return (appName != null && appName.length() > 1) ? appName : "My Photo Creations";
		}
		
		/**
		 * The class is abstract with a private constructor, so it is used only through its static
		 * members.
		 */
		private SoftwareRegistration() {};
		
		// Validates the registration:
		// * activate the key on first use (needs an internet connection)
		// * record usage of an existing key
		public static boolean swRegistrationIsValid(boolean allowNoInternet) { return swRegistration(allowNoInternet, true); }
		/**
		 * Returns true when key data is already stored or was just activated and saved. With
		 * allowNoConnection, a failed activation that LicenseKeyUtils reports as a missing
		 * connection also returns true, without saving anything.
		 */
		private static boolean swRegistration(boolean allowNoConnection, boolean recordUsage) {
			boolean licensePassed = false;
			LicenseKeyData lkd = LicenseKeyUtils.getLicenseKey(currentApp);
			if (lkd == null){
				// first time - register/activate 
				String key = null;
				// Only these three identifiers, compared case-insensitively, have a partner key;
				// any other app leaves key null and the method returns false.
				if(currentApp.equalsIgnoreCase("all_in_one"))
				{
					key = PrivateLabelManager.getMPCSoftwareKey();
				}else if(currentApp.equalsIgnoreCase("store_ui"))
				{
					key = PrivateLabelManager.getInStoreSoftwareKey();
				}else if(currentApp.equalsIgnoreCase("server_tools"))
				{
					key = PrivateLabelManager.getServerToolKey();
				}
				
				if (key == null) {
					Debug.debug("Could not register software! Software does not have a " + currentApp +
							" key for PL " + PrivateLabelManager.getPartnerName());
					return false;
				}
				
				// The returned data is judged by mayRun below, not by being non-null.
				lkd = LicenseKeyUtils.activateLicense_GetKeyData(
					PrivateLabelManager.getJobChannelID(), key, userInfo);

				licensePassed = LicenseKeyUtils.mayRun(lkd, currentApp);
				if(!licensePassed){
					if(allowNoConnection){
						// If no Internet connection, then allow use the first time
						if( LicenseKeyUtils.isNoConnection(lkd) )
						{
							Debug.debug("No internet connection - allowing software to continue without key activation/registration");
							// Nothing is saved here, so the next call finds no stored key and
							// tries activation again.
							return true;
						}
					}
					Debug.debug("license failed- ");
					Debug.debug("reasonForFailure - " + LicenseKeyUtils.getReasonForFailure());
					Debug.debug("reasonForKeyFailure - " + LicenseKeyUtils.getReasonForKeyFailure());
					return false;
				} else {
					// success, record the registration so don't come here again
					LicenseKeyUtils.saveLicenseKey(lkd, true);
				}
			}

			// Reached either with stored key data or with data that was just activated and saved.
			if(lkd != null) {
				if (recordUsage) {
					// A failed usage recording is only logged; the license still counts as valid.
					boolean recorded = LicenseKeyUtils.UpdateLicenseKeyUsage(PrivateLabelManager.getJobChannelID(),userInfo, false);
					Debug.debug("License key valid, usage recording success = " + recorded);
				} else {
					Debug.debug("License key valid, not recording usage");
				}
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * This method will keep a count of how many times it's been called and remind the user every once in awhile to buy software. 
		 * @return true if the user should be prompted to register
		 */
		public static boolean needFirstTimeRegistration(String appName) {
			UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
			// The counter is read before this call increments it, so the first call sees 0.
			int counter = prefs.getPurchaseCounter();
			
			//check licensekey for "could print"
			LicenseKeyData lkd = LicenseKeyUtils.getLicenseKey(appName);
			// A stored key counts as a registration only if printing or PDF export is exactly 1;
			// no stored key, or other values, mean unregistered.
			boolean hasValidRegistration = (lkd != null) ? 
						((lkd.getInteger(kCanPrint, 0)==1) || (lkd.getInteger(kCanExport,0)==1)) 
						: false;
			
			// only pop up the registration if not an in-store system and the software can buy, print or export
			boolean result = !PrivateLabelManager.inStoreSystem() && ( 
							 PrivateLabelManager.canBuy() || 
							 PrivateLabelManager.canPrint() ||
							 PrivateLabelManager.canExport() ) && !hasValidRegistration;
			// In release builds the prompt shows when the counter is 0, 1, 2, 5, 10 or 15, which
			// is six of the first twenty calls, and never from 20 on. Other builds prompt on every
			// call.
			if (result) {
				// release builds prompt only on some calls, other builds always prompt
				result =	     (  ApplicationEnvironment.isReleaseBuild() &&
							       (counter < 3 || (counter < 20 && counter%5==0)) ) ||
						     (!ApplicationEnvironment.isReleaseBuild());
			} 
			// The counter advances and is saved on every call, including calls that do not prompt.
			prefs.setPurchaseCounter(counter+1);
			prefs.save();
			return result;
		}
		
		public static void handleRegistration(final JFrame frame) {
			handleRegistration(frame, null);
		}
		
		/** Handle registration process. The listener is notified once the worker task is complete */
		public static void handleRegistration(final JFrame frame, final ActionListener listener) {
			
			// Keeps the dialog sequence off the calling thread; activateSoftware and the shopping
			// cart step hand their Swing work to safeInvokeAndWait.
			class Worker extends SwingWorker {
				@Override
		        protected Object doInBackground() throws Exception 
		        {
					// Any throwable is caught here, so doInBackground always returns null and the
					// worker completes normally.
					try
					{ 
						Debug.brief_pause();
						swPurchaseOrActivate(frame, currentApp);	
						Debug.brief_pause();
					} 
					catch (Throwable t)
					{}
					return null;
		        }

				/**
				 * SwingWorker runs done on the event dispatch thread after doInBackground ends;
				 * the listener receives a null event whatever the dialogs' outcome.
				 */
				@Override
		        protected void done() {
					if (listener != null)
						listener.actionPerformed(null);
				}
			}
			
			// Each call starts its own worker.
			Worker swWorker = new Worker();
			swWorker.execute();
		}
		
		@SuppressWarnings("unused")
		private static void swPLActivate(JFrame frame, String appName)
		{
			return;
		}
		
		// Registration process prompts for paid keys
		private static void swPurchaseOrActivate(JFrame frame, String appName)
		{		
			// When the partner key already allows printing, the purchase offer is skipped and the
			// activation dialog opens directly.
			if (PrivateLabelManager.isMPCSoftwareKeyAllowsPrinting()){
				activateSoftware(frame);
				return;
			}
			swPurchaseOrActivationDialog(frame, appName);
		}
		
		private static void swPurchaseOrActivationDialog(JFrame fr, String appName){
			// These values fill the placeholders of both message strings: display name, partner
			// name and a web link.
			Object[] params = { currentAppName, PrivateLabelManager.getPartnerName(), "http://www.photo-software.example" };
			String regMsg = Messages.getString("SoftwareRegistration.PrintWith", params)+"\n\n"+
					  Messages.getWrappedString("SoftwareRegistration.FreeFullVersion1", params, 75)+"\n\n";
			
			String[] options = new String[] { Messages.getString("SoftwareRegistration.optPurchase"), 
											  Messages.getString("SoftwareRegistration.optUseFree") };
			int result = SwingTools.showOptionDialog( fr, regMsg, Messages.getString("SoftwareRegistration.PurchaseSW"), JOptionPane.YES_NO_OPTION,
											  JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
			
			// YES = purchase 1st, NO = use free version 2nd
			
			if( result != 0 ) return;
			
			// Only option index 0 (purchase) reaches here; choosing the free version, or any other
			// result, returns above.
			purchaseSoftware(fr);
		}
		
		public static void purchaseSoftware( JFrame fr ) {
			String[] options = new String[] { Messages.getString("SoftwareRegistration.ActivateSW"), 
					  Messages.getString("SoftwareRegistration.BuyKeyOnline"),
					  Messages.getString("Cancel")
			};
			String msg = Messages.getString("SoftwareRegistration.selectBuyOnline1")+"\n\n"
				+Messages.getWrappedString("SoftwareRegistration.selectBuyOnline2");
			
			// Option 1, buying online, is the preselected choice.
			int sel = SwingTools.showOptionDialog(fr, msg, Messages.getString("SoftwareRegistration.PurchaseSW"), 
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
			
			// Index 0 opens activation, 1 opens the shopping cart and then activation, and Cancel
			// or any other result does nothing.
			if (sel==0) {
				activateSoftware(fr);
			} else if (sel==1) {
				
				// Opens the cart window on the Swing thread and hands it back as the runnable's
				// result.
				SwingRunnable runnable = new SwingRunnable() {

					public void run() {
						Porting.getPorting();
						JFrame frTemp = Porting.openShoppingCartURL(PrivateLabelManager.getBuyUrl());
						setResult(frTemp);
					}
				};

				// Waits for the cart window to be created. The loop after it then polls every 1000
				// ms until the window is hidden, so activation opens only after the user closes
				// the cart.
				SwingTools.safeInvokeAndWait(runnable);
				while (((JFrame)runnable.getResult()).isVisible()) Debug.brief_pause(1000);
				activateSoftware(fr);
			}
		}

		/**
		 * Builds and shows the activation dialog on the Swing thread and returns once
		 * safeInvokeAndWait does.
		 */
		private static void activateSoftware(final JFrame fr) {
			Runnable runnable = new Runnable() {

				public void run() {
					SWActivationDialog activationDialog = SWActivationDialog.factoryMethod(fr, currentApp);
					activationDialog.show();
				}
			};
			SwingTools.safeInvokeAndWait(runnable);
		}
		
		/**
		 * Grants only when the stored value for actionType is exactly 1. With a listener, a grant
		 * fires it at once, and a missing grant starts the registration dialogs, whose worker
		 * fires it when they finish. The return value reflects only the check made before any
		 * dialog.
		 */
		public static boolean checkForNeededKey(final JFrame frame, final String actionType, final ActionListener listener) {
			LicenseKeyData lkd = null;
			lkd = LicenseKeyUtils.getLicenseKey(currentApp);
			boolean hasValidRegistration = (lkd != null) ? lkd.getInteger(actionType, 0)==1 : false;
			if (listener != null) {
				if (hasValidRegistration) {
					listener.actionPerformed(null);
				} else {
					handleRegistration(frame,listener);
				}
			}
			return hasValidRegistration;
		}
		
		/**
		 * Unlike checkForNeededKey, any nonzero value grants the permission, and no dialog is ever
		 * shown.
		 */
		private static boolean silentCan(String actionType) {
			LicenseKeyData lkd = LicenseKeyUtils.getLicenseKey(currentApp);
			return ((lkd != null) ? lkd.getInteger(actionType, 0)!=0 : false );
		}
		
		public static boolean silentCanPrint() {
			return silentCan(kCanPrint);
		}
		
		public static boolean silentCanExport() {
			return silentCan(kCanExport);
		}
		
		public static void buyKey( final JFrame fr ) {
			SoftwareRegistration.handleRegistration(fr);
		}

		public static boolean isServerTool() {
			return silentCan(kIsServerTool);
		}
}
