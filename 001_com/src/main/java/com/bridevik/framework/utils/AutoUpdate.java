/*
 * Checks a server for a newer build and, if the user agrees, downloads and launches it.
 * CheckForUpdate gets an update URL from HTTPUtils. Once the user confirms, GetOnlineUpdate
 * streams the file on a background thread into swupdate.exe in the application root folder, while
 * a progress monitor shows the bytes received. A Swing Timer started by ListenToDownload polls the
 * shared download status every five seconds. downloadCompleted then reports the outcome and, if
 * the user continues, opens the downloaded file and exits the application. Both threads read and
 * write the status only through its synchronized accessors.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.porting.Porting;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class AutoUpdate
{

	private Timer fTimer = null;
	private final JFrame fParent;
	private final String fDownloadURL;
	private final int fAppID;
	private final int fVersion;
	private final int fPartnerID;
	/**
	 * Holds one of the kDownload values below, starting at kDownloadDidNotStart.
	 */
	private int fDownloadStatus = kDownloadDidNotStart;
	public static final int kDownloadDidNotStart = 0;
	public static final int kDownloadInProgress = 1;
	public static final int kDownloadCanceled = 2;
	public static final int kDownloadError = 3;
	public static final int kDownloadCompleted = 4;
	public static final String newline = System.getProperty("line.separator");
	private static final int lineWidth = 50;
	private final Killable fApplication;
	/**
	 * Fixed download target, resolved through the porting layer when the instance is built; each
	 * download overwrites it.
	 */
	private final File fUpdateFile = new File(Porting.getPorting().getAppRootFolder(), "swupdate.exe");

	public  AutoUpdate(JFrame parent, Killable app, String downloadURL, int appID, int version, int partnerID)
	{
		fParent = parent;
		fDownloadURL = downloadURL;
		fAppID = appID;
		fVersion = version;
		fPartnerID = partnerID;
		fApplication = app;
	}

	public void LaunchDownloadWebPage()
	{
		Porting.getPorting().openURL(fDownloadURL);
	}

	private boolean CheckOnline()
	{	
		return true;
	}

	public void CheckForUpdate(boolean showFeedback)
	{
		StringPointer resultPTR = new StringPointer();
		new HTTPUtils().getSoftwareUpdateURL(new Integer(fAppID), new Integer(fPartnerID), new Integer(fVersion), resultPTR);

		// A null, empty or NONE reply, in any letter case, means no update; the up-to-date message
		// appears only when showFeedback is set.
		if ((resultPTR == null) || (resultPTR.value == null) || (resultPTR.value.length() == 0) || (resultPTR.value.equalsIgnoreCase("NONE")))
		{
			//no update available
			if (showFeedback)
			{
				SwingTools.showMessageDialog( fParent, 
							      Messages.getString("AutoUpdate.AppUpToDate") + newline);
			}
		}
		else
		{
			String msg =	Messages.getString("AutoUpdate.SwUpdateAvailable") + newline +
							Messages.getString("AutoUpdate.SwSuggestDownload ") + newline + newline;
			int status = SwingTools.showConfirmDialog( fParent, 
								   msg,
								   Messages.getString("AutoUpdate.SWUpdate"),
								   JOptionPane.YES_NO_OPTION);

			if (status == JOptionPane.YES_OPTION)
			{
				GetOnlineUpdate(resultPTR);
			}
		}
	}

	public void GetOnlineUpdate(final StringPointer resultPTR)
	{
		try
		{
			// Opening the connection and reading its headers happen on the calling thread before
			// any progress appears; a failure here only sets the error status.
			URL url = new URL(resultPTR.value);
			URLConnection connection = url.openConnection();

			final InputStream stream = connection.getInputStream();
			// URLConnection returns -1 when the server sends no length, and that value then
			// becomes the monitor's maximum.
			final int downloadLength = connection.getContentLength();
			final int avail = stream.available();

			final SafeProgressMonitor progressMonitor = new SafeProgressMonitor(fParent, 
												Messages.getString("AutoUpdate.UpdatesDownloading"),
												Messages.getString("AutoUpdate.Downloading"),
												1, downloadLength);
			Runnable downloader = new Runnable ()
			{
				// a zero-length buffer would never advance the read loop
				byte[] buf = new byte[Math.max(avail, 8192)];

				// Tracked locally during the download and published through setDownloadStatus only
				// after both streams are closed.
				int fStatus = kDownloadInProgress;

				public void run()
				{
					FileOutputStream outStream = null;

					try 
					{
						File outFile = fUpdateFile;
						outStream = new FileOutputStream(outFile);

						int total = 0;
						// Reads until read returns -1 at end of stream or until the monitor
						// reports a cancel; bytes already written stay in the file.
						for (int result = stream.read(buf); (result >= 0) && (fStatus != kDownloadCanceled); result = stream.read(buf))
						{
							outStream.write(buf, 0, result);
							total+=result;
							boolean canceld = progressMonitor.updateProgress(total);
							if (canceld)
							{
								fStatus = kDownloadCanceled;
							}
						}
						if (fStatus != kDownloadCanceled)
						{
							fStatus = kDownloadCompleted;
						}
					}
					catch (Exception e)
					{
						fStatus = kDownloadError;
					}
					finally
					{
						// Close failures are ignored, including the case where the output file
						// could not be created.
						try {	outStream.close();	}
						catch (Exception e)		{	}
						try {	stream.close();	}
						catch (Exception e)		{	}
					}

					setDownloadStatus(fStatus);
					progressMonitor.close();
				}
			};

			// Set before the thread starts, so the timer never sees kDownloadDidNotStart and ends
			// early, and the worker's final status is not overwritten afterward.
			setDownloadStatus(kDownloadInProgress);
			Thread downloaderThread = Debug.newThread(downloader);
			downloaderThread.start();

			ListenToDownload();
		}
		catch (Exception e)
		{
			setDownloadStatus(kDownloadError);
		}
	}

	public synchronized void setDownloadStatus(int status)
	{
		fDownloadStatus = status;
	}

	public synchronized int getDownloadStatus()
	{
		return fDownloadStatus;
	}

	protected void ListenToDownload()
	{
		int delay = 5000;

		ActionListener taskPerformer = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Any status other than in progress ends the wait; downloadCompleted stops the
				// timer first, so this branch runs once.
				if (getDownloadStatus() != kDownloadInProgress)
				{
					downloadCompleted();
				}
			}
		};

		fTimer = new Timer(delay, taskPerformer);
		fTimer.start();
	}

	public void downloadCompleted()
	{
		fTimer.stop();
		int status = getDownloadStatus();
		if (status == kDownloadError)
		{
			JOptionPane.showMessageDialog( fParent, 	
							Messages.getString("AutoUpdate.ErrConnect") + newline +
							Messages.getWrappedString("AutoUpdate.ErrTryAgain") + newline + newline);
		}
		else if (status == kDownloadCanceled)
		{
			SwingTools.showMessageDialog( fParent, 
						      Messages.getString("AutoUpdate.UpdateDnlCancelled") + newline + newline);
		}
		else 
		{
			String msg =	Messages.getWrappedString("AutoUpdate.UploadSuccess") + newline +
							Messages.getString("AutoUpdate.SelectOne") + newline + newline;
			// Continue sits at index 0, which equals JOptionPane.YES_OPTION, so the check below
			// treats Continue as yes and Cancel or closing the dialog as no.
			String[] options = {Messages.getString("Continue"),Messages.getString("Cancel")};

			int result = SwingTools.showOptionDialog( fParent, 
						msg,
						Messages.getString("AutoUpdate.SWUpdate"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.PLAIN_MESSAGE,
						null,
						options,
						options[0]);

			if (result != JOptionPane.YES_OPTION)
			{
				SwingTools.showMessageDialog( fParent, 
							      Messages.getString("AutoUpdate.UpdCancelledPeriod"));
			}
			else
			{
				fApplication.PreapreForExit();
				Porting.getPorting().OpenInApplication(fUpdateFile.getAbsolutePath(), fUpdateFile.getAbsolutePath());
				// Exits with code 0 after a 15-second pause, even if the sleep throws.
				Debug.newThread(new Runnable()
								{
									public void run()
									{
										try
										{
											int delay = 15000; //milliseconds
											Thread.sleep(delay);
										}
										catch (Throwable e)
										{
											Debug.debug(e);
										}
										AppApplication.SystemExit(0);
									}
								}
							).start();
			}
		}
	}

	public boolean performUpdate()
	{
		return false;
	}
}
