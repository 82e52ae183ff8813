/*
 * Runs one upload session to an FTP server. It connects and logs in, creates the target folder
 * under the drop folder, and has UploadFilesList send every item. The FTPAdapter and
 * ProgressHandler held here are shared with all items, which reach them through the getters and
 * call changeDirectory and recoverTransfer to move or reconnect. After the items, the server is
 * told whether the upload completed or was cancelled, the progress display is closed and the
 * connection is dropped.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Component;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

public class UploadFileList {
	Component parent;
	String host;
	String user;
	String password;
	int port;
	String dropDir;
	String theJplodDir;
	List filelist;
	FTPAdapter adapter;
	ProgressHandler progressHandler;
	UploadFilesList fileUploadList;
	/**
	 * Set when the object is built, so the start time and elapsed time sent to the server include
	 * any time before upload is called.
	 */
	long startUpload = new Date().getTime();


	public UploadFileList(Component parent, String host,String user, String password, int port, String dropDir,
								String theJplodDir,List filelist) {
		this.parent = parent;
		this.host = host;
		this.user = user;
		this.password = password;
		this.port = port;
		this.dropDir = dropDir;
		this.theJplodDir = theJplodDir;
		this.filelist = filelist;
		// The handler, and with it the kind of display, is chosen once here from whether a print
		// progress dialog exists.
		progressHandler = ProgressHandler.factoryMethod(parent);
		fileUploadList = new UploadFilesList(filelist, this);
	}
	public FTPAdapter getAdapter() {return adapter;}
	public ProgressHandler getProgressHandler() {return progressHandler;}


	/**
	 * Returns true unless the upload was cancelled, and throws once connection retries run out.
	 */
	public boolean upload() throws Exception{
		return upload(0);

	}
	public ArrayList<File> getUploadedFiles() {
		return fileUploadList.getUploadedFiles();
	}
	Timer tester;
	private void startStressTesting() {
	}
	private void endStressTesting() {
		if(tester!=null) tester.stop();
		tester = null;
	}

	private boolean upload(int attempt) throws Exception {
		Debug.debug("start upload: "+theJplodDir);
			// Count taken before this try, used afterwards to see whether the try got more files
			// through.
			int uploadedFilesCount = fileUploadList.getUplodedCount();
			try {
				connect();
				startStressTesting();
				fileUploadList.uploadFileList();
			} catch (Exception e) {
				disconnect();
				if(attempt>=3) {
					progressHandler.closeProgress();
					throw e;
				}
				Debug.debug("Fails to conect: retry - attemps #"+attempt+"    Error:"+e.getMessage());
					// The retry restarts at 0 when this try raised the uploaded count, unless
					// PrivateLabelManager asks for web upload on failure. E.g. 2 files before and
					// 5 after gives 0, while no change moves attempt 1 to 2; a failure at attempt
					// 3 closes progress and rethrows.
					return upload(uploadedFilesCount<fileUploadList.getUplodedCount()&& !PrivateLabelManager.getUseWebUploadOnFail()?
						0:attempt+1);
			}
			if(progressHandler.isCenceled()) {
				String CompleteMsg = "UploadCanceled\n);" + "Upload size:" + fileUploadList.getUplodSize() + "\n";
				// Elapsed time is sent in whole seconds, e.g. 65432 ms gives "65 sec.".
				String defdata = (new Date().getTime() - startUpload)/1000 + " sec.";
				setUploadCanceled(CompleteMsg, defdata, 0);
				SwingTools.showMessageDialog(parent,Messages.getString("UploadPrinting.UploadCancelled"));
				
			} else {
				String CompleteMsg = "UploadComplete\n);" + "Upload size:" + fileUploadList.getUplodSize() + "\n";
				String defdata = (new Date().getTime() - startUpload)/1000 + " sec.";
				setUploadComplete(CompleteMsg, defdata, 0);
			}
			endStressTesting();
			progressHandler.closeProgress();
			adapter.disconnect();
		return !progressHandler.isCenceled();
	}
	public void hideProgressMonitor() {
		progressHandler.hideProgressMonitor();
	}
	/**
	 * Reports cancellation to the server, retrying after 2-second pauses with a reconnect before
	 * each retry, up to attempt 10; a failure that remains after that is only logged.
	 */
	private void setUploadCanceled(String msg,String defdata,int attempt) throws Exception {
		try {
			if(attempt>0)
				recoverTransfer(0, null);
			Debug.debug("set uplod canceled");
			adapter.SendUploadFailure(msg, startUpload, defdata);
		} catch (Exception e) {
			Debug.debug("Failed upload complete. Trying again ("+attempt+")");
			if(attempt<10) {
				 try {
					 Debug.brief_pause(2000);
					 setUploadCanceled(msg,defdata,attempt+1);
				 } catch (Exception ex) {}
			}
		}
	}
	/**
	 * Reports completion with the same retry pattern as setUploadCanceled.
	 */
	private void setUploadComplete(String msg,String defdata,int attempt) throws Exception {
		try {
			if(attempt>0)
				recoverTransfer(0, null);
			Debug.debug("set uplod complete");
			adapter.SendUploadComplete(msg, startUpload, defdata);
		} catch (Exception e) {
			Debug.debug("Failed upload complete. Trying again ("+attempt+")");
			if(attempt<10) {
				 try {
					 Debug.brief_pause(2000);
					 setUploadComplete(msg,defdata,attempt+1);
				 } catch (Exception ex) {}
			}
		}
	}
	private void connect() throws Exception {
		Debug.debug("Connect to FTP server: " + host);
		// Each connect builds a new adapter and restarts the progress range at the total size, so
		// a reconnect replaces the previous connection object.
		adapter = FTPAdapter.factoryMethod(2);
		progressHandler.newProgress((int)fileUploadList.getUplodSize());
		adapter.connect(host, port);
		Debug.debug("Connecting.");
		try {
			// A proxy that ProxyManager returns for this host is passed on as SOCKS5 with its
			// credentials; a failure here is logged and the connection goes ahead without it.
			Proxy proxy = ProxyManager.getInstance().getProxy(host);
			if(proxy!=null) {
				InetSocketAddress addr = (InetSocketAddress)proxy.address();
				if(addr!=null) {
					String proxyHost = addr.getHostName();
					int proxyPort = addr.getPort();
					String proxyType = "SOCKS5";
					String proxyUsername = ProxyManager.getInstance().getProxyUser();
					String proxyPassword = ProxyManager.getInstance().getProxyPassword();
					adapter.setProxyInfo(proxyHost, proxyPort, proxyType, proxyUsername, proxyPassword);
				}
			}
		}
		catch(Exception e) {
			Debug.debug("Failed to set FTP proxy server. "+e.getMessage());
		}

		adapter.login(user, password);
		adapter.setTransferType(0);
		adapter.changeDirectory(dropDir);
		try {
			// The folder may already exist, so a failed create is ignored and the following
			// changeDirectory decides.
			adapter.makeDirectory(theJplodDir);
		} catch (Exception e) { }
		adapter.changeDirectory(theJplodDir);
		Debug.debug("Folder: " + theJplodDir);
	}
	private void disconnect() throws Exception {
		try {
			if(adapter!=null) {
				adapter.disconnect();
			}
		} catch (Exception e) {}
	}
	long lastDataSize = 0;
	boolean makingProgress = true;
	/**
	 * Creates the folder if it is missing, then enters it, retrying every 500 ms; the failure at
	 * attempt 5 is rethrown, after six tries in all. A null dir does nothing, which leaves a
	 * reconnected session in the upload folder.
	 */
	protected void changeDirectory(int attempt,String dir) throws Exception {
		Debug.debug("changeDirectory: "+dir);
		if(dir!=null) {
			try {
				adapter.makeDirectory(dir);
			} catch (Exception e) {
			}
			try {
				adapter.changeDirectory(dir);
			} catch (Exception ex) {
				if(attempt==5) throw ex;
				Debug.brief_pause(500);
				changeDirectory(attempt+1,dir);
			}
		}
	}

	/**
	 * Drops and reopens the connection, which lands in the upload folder, then enters dir, a path
	 * relative to that folder such as "img/a". Failures repeat every second, and the failure at
	 * attempt 6 is rethrown.
	 */
	protected void recoverTransfer(int attempt,String dir) throws Exception {
		try {
			disconnect();
			connect();
			changeDirectory(0,dir);
		} catch (Exception e) {
			if(attempt==6) throw e;
			Debug.brief_pause(1000);
			recoverTransfer(attempt+1,dir);
		}
	}
	
}
