package com.dordefen.shared.ftp;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * The program's FTP client API: order delivery, book sharing, web-gallery upload and log upload
 * talk to an FTP server through it. factoryMethod gives the implementation over the ElroRio FTP
 * library (FTPAdapterElroRio).
 */
public abstract class FTPAdapter {

	/** Logs every change of directory when on. */
	protected boolean chdir_debug = true;

	/** Logs reconnects with time stamps when on. */
	protected boolean verbose_debug_mode = false;

	/**
	 * One entry of a remote listing: its name and whether it is a plain file.
	 */
	public static class ListItem {
		public String name;
		public boolean isFile;

		public ListItem(String name, boolean isFile) {
			this.name = name;
			this.isFile = isFile;
		}

		public String toString() {
			return name;
		}
	}

	public static FTPAdapter factoryMethod() {
		return new FTPAdapterElroRio();
	}

	/**
	 * kind selects the implementation; the program has one, the ElroRio adapter, for every kind.
	 */
	public static FTPAdapter factoryMethod(int kind) {
		return new FTPAdapterElroRio();
	}

	public void setChdirDebug(boolean chdir_debug) {
		this.chdir_debug = chdir_debug;
	}

	public abstract void connect(String host, int port) throws Exception;

	public abstract void login(String username, String password) throws Exception;

	public abstract void setProxyInfo(String proxyHost, int proxyPort, String proxyType, String proxyUsername, String proxyPassword);

	public abstract void setTransferType(int transferType) throws Exception;

	public abstract void changeDirectory(String dir) throws Exception;

	public abstract boolean makeDirectory(String dir) throws Exception;

	public abstract boolean makeDirectorySilent(String dir) throws Exception;

	public abstract boolean deleteFile(String file) throws Exception;

	public abstract boolean deleteFileSilent(String file) throws Exception;

	public abstract long getRemoteFileLength(String file) throws Exception;

	public abstract int verifyUpload(File src_file, long remote_size, String dst_file);

	public abstract void disconnect() throws Exception;

	protected abstract void reconnect() throws Exception;

	protected abstract String safeFileName(String filename_full_path, int attempt);

	/**
	 * Sends the stream to dst_file; with resume, a partial remote file is completed rather than
	 * sent again. initPos is the progress already counted before this file.
	 */
	protected abstract boolean uploadInputStream(InputStream src, String dst_file, long input_length, boolean resume,
			ProgressListener prgListener, long initPos) throws Exception;

	protected abstract boolean uploadSimple(byte[] barray, String dst_file, boolean append) throws Exception;

	/**
	 * Uploads a stream, resuming a partial remote file. Returns false when the listener reports
	 * the upload cancelled.
	 */
	public boolean uploasStream(InputStream in, long size, String name, ProgressListener prgListener, long initPos) throws Exception {
		try {
			uploadInputStream(in, name, size, true, prgListener, initPos);
		} finally {
			in.close();
		}
		return prgListener == null || !prgListener.isCanceled();
	}

	/**
	 * Uploads a local file under remote_name, resuming a partial remote file, and shows the
	 * progress on the monitor counted from total. Returns false when the monitor was cancelled.
	 */
	public boolean uploadFile(File file, String remote_name, final SafeProgressMonitor monitor, final long total) throws Exception {
		ProgressListener listener = null;
		if (monitor != null) {
			listener = new ProgressListener() {
				public boolean updateProgress(long progress) {
					monitor.setProgress((int) progress);
					return monitor.isCanceled();
				}

				public boolean isCanceled() {
					return monitor.isCanceled();
				}

				public boolean setMessage(String message) {
					monitor.setNote(message);
					return monitor.isCanceled();
				}
			};
		}
		InputStream in = new FileInputStream(file);
		try {
			uploadInputStream(in, remote_name, file.length(), true, listener, total);
		} finally {
			in.close();
		}
		return monitor == null || !monitor.isCanceled();
	}

	public boolean uploadSimple(byte[] barray, String dst_file) throws Exception {
		return uploadSimple(barray, dst_file, false);
	}

	/**
	 * Reports a finished upload to the server: a text file UploadComplete.txt with the message,
	 * the start time and defdata is written into the current remote directory.
	 */
	public void SendUploadComplete(String msg, long startUpload, String defdata) throws Exception {
		uploadSimple(report(msg, startUpload, defdata), "UploadComplete.txt", false);
	}

	/**
	 * Reports a cancelled or failed upload to the server, as UploadFailure.txt in the current
	 * remote directory.
	 */
	public void SendUploadFailure(String msg, long startUpload, String defdata) throws Exception {
		uploadSimple(report(msg, startUpload, defdata), "UploadFailure.txt", false);
	}

	private static byte[] report(String msg, long startUpload, String defdata) {
		return (msg + "Start: " + new Date(startUpload) + "\nDuration: " + defdata + "\n").getBytes();
	}

	/**
	 * Ends the keep-alive of a long transfer. The adapter keeps its session alive through the
	 * FTP client's own control keep-alive, so there is nothing of its own to stop.
	 */
	protected void endStayAlive() {
	}
}
