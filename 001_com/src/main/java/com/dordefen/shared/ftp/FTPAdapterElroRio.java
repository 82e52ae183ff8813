/*
 * Adapts an FTP session from the ElroRio library to the FTPAdapter interface, with listing,
 * directory, delete, rename, upload and upload-check operations. Calls go in order: connect stores
 * host and port, then login builds, configures and opens the Ftp object that every other method
 * uses. The fields keep the host, credentials, proxy settings, transfer type and a history of
 * directory changes. reconnect uses them to rebuild a dropped session and return to the same
 * remote directory. Uploads check the remote file size first, skip data already on the server and
 * pass byte counts to a ProgressListener.
 */
package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.elrorio.inet.ftp.Ftp;
import com.elrorio.inet.ftp.FtpAdapter;
import com.elrorio.inet.ftp.FtpFile;
import com.elrorio.inet.ftp.FtpProgressEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one ElroRio Ftp session. connect only records host and port; login creates and opens the
 * session. Host, credentials, transfer type and directory history are kept so reconnect can
 * rebuild the same session state.
 */
public class FTPAdapterElroRio extends FTPAdapter {
	
	
	/**
	 * Milliseconds that reconnect waits between dropping the old session and opening a new one.
	 */
	protected static final int kFTPServerTimeoutWait = 5000;
	
	protected int getFTPServerTimeoutWait(){
		return kFTPServerTimeoutWait;
	}
	
	/**
	 * Milliseconds given to ftp.setTimeout, and raised by increaseServerTimeout.
	 */
	private int ftpServerTimeout=15000;
	
	protected static final int kDefaultBlockSize = 16*1024;

	//connection properties to recover connection
	private String host = null;
	private int port = 21;
	private String username=null;
	private String password=null;
	/**
	 * -1 means setTransferType was never called; 0 is binary and 1 is ASCII.
	 */
	private int transfer_type=-1;
	
	private String proxyHost = null;
	private int proxyPort=-1;
	private String proxyType=null;
	private String proxyUsername=null;
	private String proxyPassword=null;
	
	private Ftp  ftp=null;
	
	/**
	 * Holds the relative paths passed to changeDirectory, so that replaying them in order after
	 * login returns to the same remote directory.
	 */
	private List chdir_history= new Vector();

	@Override
	protected void reconnect() throws Exception{
		
		try{
			// disconnect throws when there is no session; the wait is then skipped and the catch
			// only logs.
			disconnect();

			//wait before reconnecting. 
			Thread.currentThread().join(getFTPServerTimeoutWait());
		}catch(Exception e){
			Debug.debug("fail disconnect in  reconnect. "+e.getMessage());
		}
		
		if(verbose_debug_mode){
			Debug.debugTimeStamp("reconnect");
		}
		
		connect(host,port);
		login(username, password);
		
		// setDefaults inside login switches to binary, so a stored ASCII setting has to be applied
		// again here.
		if(transfer_type!=-1)
			setTransferType(transfer_type);
		
		if(0<chdir_history.size()){
			Debug.debug("recovering path");
		}
		// Example: changeDirectory("a"), ("b"), ("..") leaves [a], so the replay calls setDir("a")
		// once.
		for(int i=0; i<chdir_history.size();i++){
			String current_dir=(String)chdir_history.get(i);
			System.out.println("doChangeDirectory("+i+"): "+current_dir);
			doChangeDirectory(current_dir);
		}
	}
	private void doChangeDirectory(String path) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterEnterprisedt.changeDirectory: not connected");
		ftp.setDir(path);
	}

	
	
	public long getTotalRemoteDataSize() {
		long size=0;
		try{
		// Any failure, including a null session, is caught and gives a total of 0.
		Enumeration en =ftp.getDirListing();
		while(en.hasMoreElements()){
			FtpFile f=(FtpFile)en.nextElement();
			long file_size=f.getFilesize();
			size+=file_size;
		}
		}catch(Exception e){
			size=0;
		}
		
		return size;
	}

	public Vector dir() throws Exception{
		Enumeration en =ftp.getDirListing();
		Vector l = new Vector();
		
		while(en.hasMoreElements()){
			FtpFile fd= (FtpFile)en.nextElement();
			// The flag is true only for entries that are neither a directory nor a link.
			l.add(new ListItem(fd.getFilename(),!fd.isDirectory() && (!fd.isLink())));
		}
		return l;
	}
	
	private PrintWriter fListener=null;
	public void setListener(PrintWriter l){
		this.fListener=l;
	}
	
	
	public void connect(String ftpSite, int port) throws Exception {
		
		// Host and port are stored before the already-connected check, so a call that throws still
		// changes the target of the next login.
		this.host=ftpSite;
		this.port=port;
		
		if(ftp!=null){
			throw new Exception("FTPAdapterElroRio.connect: Already connected");
		}
		
		Debug.debug("ftp connecting", ftpSite);
		
		//the user has to call the login explicitly
	}

	public boolean isInitialized() {
		boolean status=false;
		status=(ftp!=null);
		return status;
	}
	public void setProxyInfo(String proxyHost, int proxyPort, String proxyType, String proxyUsername, String proxyPassword){
		this.proxyHost=proxyHost;
		this.proxyPort=proxyPort;
		this.proxyType=proxyType;
		this.proxyUsername=proxyUsername;
		this.proxyPassword=proxyPassword;
	}
	public void login(String username, String password) throws Exception {
		this.username=username;
		this.password=password;
		
		// Proxy, port, keep-alive and block size are set before ftp.connect opens the session.
		// Timeout, binary mode and passive mode are applied after it, in setDefaults.
		ftp = new Ftp( host,this.username,this.password);
		ftp.setPort(port);
		ftp.setKeepAlive(true);
		if( proxyHost!=null && proxyPort>0){
			ftp.setProxyHost(proxyHost,proxyPort);
			ftp.setProxyType(proxyType);
			if (proxyUsername!=null && proxyPassword!=null){
				ftp.setProxyAuthentication(proxyUsername,proxyPassword);
			}
			
		}
		ftp.setBlockTransferSize(kDefaultBlockSize);
		
		if(ftp==null)
			throw new Exception("FTPAdapterEnterprisedt.login: not connected");
		ftp.connect();
			setDefaults();
	}
	private void setDefaults() throws Exception{
		
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.setDefaults: not connected");
		
		ftp.setTimeout(ftpServerTimeout);
		ftp.setBinary();
		System.out.println("\ttimeout: '"+ftp.getTimeout()+"'");
		System.out.println("FTP Connecting to: "+this.host);
		
		//try to use passive mode on all connections
		ftp.setPassive(true);
	}
	public void setTransferType(int transferType)  throws Exception {
		// The type is stored before the null check, so a later reconnect applies it even if this
		// call threw.
		this.transfer_type=transferType;
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.setTransferType: not connected");
		
		switch(transfer_type){
		case 0:
		ftp.setBinary();
			break;
		case 1:
		ftp.setAscii();
			break;
		default:
			throw new Exception("FTPAdapterElroRio.setTransferType: unknown transfer type");
		}
		
	}
	
	public void changeDirectory(String sRemoteDir) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.changeDirectory: not connected");
			
		if (chdir_debug)
			Debug.debug("changeDirectory", sRemoteDir);
			
		// "." is never recorded. ".." removes the last entry, or is stored itself when the history
		// is empty, so that a replay still goes up.
		if (!sRemoteDir.equals(".")) {
			if (sRemoteDir.equals("..") && (chdir_history.size() > 0)) //if location is up. remove last entry
				chdir_history.remove(chdir_history.size() -1);
			else
				chdir_history.add(sRemoteDir);
		}
			
		if (chdir_debug) {
			Debug.debug("changeDirectory new chdir_history", chdir_history);
			Debug.dumpStack(8);
		}
		
		doChangeDirectory(sRemoteDir);
	}
	
	public boolean renameFile(String old_file, String new_file) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.renameFile: not connected");
		
		//we don't really need to return the result, since it throw and exeption if the operation is not successful
		ftp.renameFile(old_file, new_file);
		return true;
	}
	public boolean deleteFile(String sFile) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.deleteFile: not connected");
		ftp.deleteFile(sFile);
		return true;
	}
	
	public boolean deleteFileSilent(String sFile) throws Exception {
		try {
			return deleteFile(sFile);
		} catch (Exception e) {
			//no message to show
		}
		return false;
	}
	
	
	public boolean makeDirectory(String dir_name)  throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.makeDirectory: not connected");
		ftp.makeDir(dir_name);
		return true;
	}
	
	public boolean makeDirectorySilent(String dir_name)  throws Exception {
		try {
			return makeDirectory(dir_name);
		} catch (Exception e) {
			//no message must be shown
		}
		return false;
	}
	public boolean removeDirectory(String dir_name) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.removeDirectory: not connected");
		ftp.deleteDir(dir_name);
		return true;
	}
	public void disconnect() throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.disconnect: not connected");
		
		try{
			ftp.disconnect();
		}finally{
			// The field is cleared even if the library disconnect throws, so isInitialized reports
			// false and login can build a new session.
			ftp=null;
		}
	}

	
	public String getName() {
		return "ElroRio SFTP";
	}
	
	public int verifyUpload(File src_file, long remote_size, String dst_file) {
		
		// Codes: 0 means both tests passed, 1 a different signature, 2 a different size, 4 no
		// session or an exception.
		int verify_result=0;
		
		if(ftp== null){
			Debug.debug("verifyUpload: "+dst_file+" -  ftp connection is NULL");
			verify_result=4;
		} else {
			//attempt signature
			boolean samesignature=false;
			try{
				samesignature=ftp.checksum(src_file, dst_file);
				if(!samesignature){
					verify_result=1;
					Debug.debug("verifyUpload: "+dst_file+" -  File signature test failed");
				}else{
					verify_result=0;
					Debug.debug("verifyUpload: "+dst_file+" -  File signature test passed");
				}
			}catch(Exception e){
				Debug.debug("verifyUpload: "+dst_file+" -  Excpetion while verifing checksum: "+e.getMessage());
				verify_result=4;
			}
		
			try{
				// The size test runs after the signature test and sets the result again, so the
				// returned code comes from this test. The signature outcome then shows only in the
				// log.
				long ripstat = ftp.getFilesize(dst_file);
				if( ripstat!= remote_size) {
					verify_result=2;
					Debug.debug("verifyUpload: "+dst_file+" -  File size test: Fail: "+ripstat+" <> "+remote_size);
				}else{
					verify_result=0;
					Debug.debug("verifyUpload: "+dst_file+" -  File size test: Succses: "+ripstat+" == "+remote_size);
				}
			}catch(Exception e){
				Debug.debug("verifyUpload: "+dst_file+" -  Excpetion while verifing size"+e.getMessage());
				verify_result=4;
			}
		}
		
		return verify_result;
	}

	public long getRemoteFileLength(String dst_file) throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.upload 1: not connected");

		// A missing file or a failed size query gives 0, which upload callers treat as nothing on
		// the server.
		long remote_size = 0;
		try{
			remote_size = ftp.getFilesize(dst_file);
		}catch(Exception e){
			//No related message for the user
		}
		return remote_size;
	}
	
	/**
	 * Returns true only when the remote size equals input_length exactly; a larger or smaller file
	 * gives false.
	 */
	public boolean fileUploded(InputStream src, long input_length, String dst_file) throws Exception {

		
		if (!ftp.isConnected()) {
			Debug.debug("uploadSingleAttempt - ftp conncetion lost - reconnecting");
			reconnect();
		}
		// REST 0 clears any restart offset left by an earlier resumed transfer before sizes are
		// queried.
		resetTransfer();
		doNOOP();

		long remote_size = getRemoteFileLength(dst_file);
		
		if (remote_size == input_length) //if same, just return. No need to upload again
			return true;
		else
			return false;
		
	}
	protected boolean uploadInputStream(InputStream src, String dst_file, long input_length, boolean resume, ProgressListener prgListener, long initPos) throws Exception {
		return uploadSingleAttempt(src, dst_file, input_length, resume, prgListener, initPos);
	}
	/**
	 * Read by the progress listener each time progress arrives, so it holds the offset of the most
	 * recent upload call.
	 */
	long globalCurrent=0;
	private final boolean uploadSingleAttempt(InputStream src, String dst_file, long input_length, boolean resume_if_possible, final ProgressListener prgListener, long current) throws Exception {

		
		if (!ftp.isConnected()) {
			Debug.debug("uploadSingleAttempt - ftp conncetion lost - reconnecting");
			reconnect();
		}
		resetTransfer();
		doNOOP();

		int file_progress = 0;

		long remote_size = getRemoteFileLength(dst_file);
		boolean append = false;

		BufferedInputStream bis = new BufferedInputStream(src);

		// A remote file at least as long as the input counts as done, and nothing is sent.
		if (remote_size >= input_length) { //if same, just return. No need to upload again
			System.out.println("no need to upload!");
			return true;
		}

		// Example: remote 4096 bytes of 10000 with resume allowed; the first 4096 local bytes are
		// read and dropped, and the other 5904 are appended.
		if (resume_if_possible && remote_size > 0) {

			System.out.println("resume_if_possible. remote_size: " + remote_size);
			file_progress += remote_size;

			// skip the part already present on the server
			for (int i = 0; i < remote_size; i++)
				bis.read();
			append = true;

		}
		// Final copy so that the anonymous listener can read it; it is 0 when the upload starts
		// from the beginning.
		final long resumed_size = append ? remote_size : 0;
		globalCurrent=current;
		FtpAdapter progressAdapter = new FtpAdapter() {
			public void progress(FtpProgressEvent event) {
				long trasfered = event.getBytes();
				if (prgListener != null) {
					// Reported progress is the resumed remote part plus the caller's offset plus the
					// bytes sent. For example, 4096 + 0 + 1000 = 5096. uploadSimple passes -1, which
					// shifts the value by one.
					prgListener.updateProgress(resumed_size+globalCurrent+trasfered);
				}
			}
		};
		// The listener is added for this upload only. The finally block removes it so later
		// uploads do not report through it.
		ftp.addFtpListener(progressAdapter);
		
		try {
			ftp.upload(bis, dst_file, append);
		} catch (Exception e) {
			endStayAlive();
			System.out.println("FTPAdapterElroRio.uploadSingleAttempt: "+e.getMessage());
			throw e;
		} finally {
			if (ftp != null)
				ftp.removeFtpListener(progressAdapter);
		}
		
		return true;

	}

	protected boolean uploadSimple(byte[] barray,String dst_file, boolean append) throws Exception{
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.upload 1: not connected");
		
		InputStream is=new ByteArrayInputStream(barray);
		// The append flag is passed as the resume flag, so appending happens only when the remote
		// file already has bytes. A progress offset of -1 is passed with no listener.
		boolean status=uploadSingleAttempt(is, dst_file, barray.length, append, null, -1);
		is.close();
		return status;
		
	}
	public boolean getSimple(File output,String filename) throws Exception{
		return false;
	}
	
	public void createEmptyFile(String name) throws Exception {
		// Uploads a zero-length array, which writes a file with no content under the given name.
		ftp.upload(new byte[0],name);
	}
	protected void doNOOP() throws Exception {
		// A NOOP before each upload checks that the control connection still answers.
		ftp.noop();
	}
	
	protected void resetTransfer() throws Exception {
		if(ftp==null)
			throw new Exception("FTPAdapterElroRio.upload 1: not connected");
		
		try{
			// A failed REST is ignored, since the upload goes on without it.
			ftp.issueCommand("REST 0");
		}catch(Exception e){
			//no one care
		}
	}
	protected void increaseServerTimeout(int timeToAdd){
		// timeToAdd is in seconds, so 10 raises the default 15000 ms to 25000 ms. A live session
		// gets the new value at once; otherwise setDefaults applies it at the next login.
		ftpServerTimeout+=(timeToAdd*1000);
		if(ftp!=null){
			ftp.setTimeout(ftpServerTimeout);
		}
	}
	@Override
	protected String safeFileName(String filename_full_path, int attempt) {
		//NOT NEEDED
		return filename_full_path;
	}
	public String getPath() throws Exception {
		// Asks the server for the current directory rather than building it from chdir_history.
		return ftp.getDir();
	}

}
