/*
 * Reads a file in the keyed format, skipping its 1024-byte header and XOR-decoding each content
 * byte through an EncryptorDecreptor. The constructor tries the given key2 first; if the header
 * doesn't match, it retries with the number in the system property bridevik.plid as key2. It then
 * skips the header on the raw stream so the keystream lines up with the first content byte. All
 * reads, and skip, pass through the keystream in file order.
 */
package com.dordefen.shared.util.io;

import com.dordefen.shared.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EncryptedFileInputStream extends FilterInputStream {
	
	long fileSize = -1;
	
	EncryptorDecreptor encryptor=null;
	
    protected static final long k2 = 234898L;
    
    protected static final long k3 = 780034L;
    
    public EncryptedFileInputStream(File file)
	throws FileNotFoundException, UnsupportedEncodingException  {
        this(file, k2, k3);
    }
    
	public EncryptedFileInputStream(File file, long key2, long key3)
	throws FileNotFoundException, UnsupportedEncodingException  {
		super(new FileInputStream(file));
		try {
			
			encryptor = new EncryptorDecreptor(file, key2, key3);
			
			if(!encryptor.shoulDecrypt()){
				// fall back to a key derived from the partner id given as system property
				boolean shoulDecrypt = false;
				// Read each time a stream is opened; without the property there is no fallback.
				String plid = System.getProperty("bridevik.plid");
				if (plid != null) {
					// A non-numeric property value throws NumberFormatException, which the catch
					// turns into FileNotFoundException; key3 is fixed here instead of using k3.
					encryptor = new EncryptorDecreptor(file, new Integer(plid).longValue(), 0x68ACL);
					shoulDecrypt = encryptor.shoulDecrypt();
				}
				if (!shoulDecrypt) {
					throw new UnsupportedEncodingException("invalid key2");
				}
			}
			
	        // Skips on the wrapped stream so the header doesn't use up keystream.
	        in.skip(encryptor.getHeaderSize());
	        fileSize = file.length() - encryptor.getHeaderSize();
	        
		} catch(Exception e){
        	Debug.debug(e);
			try {
				in.close();
			} catch (IOException ignored) {
			}
        	throw new FileNotFoundException();
        }
    }
	
	public long length(){
		// File size minus the 1024-byte header; a 5,000-byte file gives 3,976.
		return fileSize;
	}
    
	public static final boolean shouldDecrypt(File file, long key2, long key3){
	    return EncryptorDecreptor.shoulDecrypt(file, key2, key3);
	}
	
	public static final boolean shouldDecrypt(File file){
		return shouldDecrypt(file, k2, k3);
    }
	
	public static int getPartnerFromValue(int val){
		return EncryptorDecreptor.getPartnerFromValue(val);
	}
	
	public static long getValueForPartner(int pid){
		return EncryptorDecreptor.getValueForPartner(pid);
	}

	public boolean markSupported() {
        return false;
    }
    public void reset() throws IOException {
        super.reset();
    }
    
    public int read() throws IOException {
		int c = in.read();
		if (c == -1) {
			return -1;
		}
		// One keystream draw per byte, the same as in the bulk read below.
		return encryptor.transform((byte) c) & 0xFF;
	}
    
    public int read(byte b[]) throws IOException {
        return read(b, 0, b.length);
    }
	
    public int read(byte b[], int off, int len) throws IOException {
		 // Only the bytes actually read are transformed; -1 at end of stream leaves the loop idle.
		 int result = in.read(b, off, len);
		for (int i = 0; i < result; i++) {
			b[off + i] = encryptor.transform(b[off + i]);
		}
		return result;
	}

    /**
     * Decodes through read() to keep the keystream in step; near end of stream it returns fewer
     * than n.
     */
    public long skip(long n) throws IOException {
		long result = 0;
		for(int i =0; i < n; i++){
			if (read() == -1) {
				break;
			}
			result++;
		}
		return result;
    }
 
}
