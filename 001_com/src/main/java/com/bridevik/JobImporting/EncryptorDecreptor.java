/*
 * Implements the keyed format. A 1024-byte header begins with bytes from a Random seeded with key2
 * and holds key1 as 8 big-endian bytes at offset 0x135. The content that follows is XORed with
 * bytes from a Random seeded with key1+key2+key3. getSequancer(File,...) checks a header and
 * recovers key1, getHeader builds a header, and transform XORs data in place while advancing the
 * shared keystream, so each instance must see the content bytes strictly in order. Partner ids are
 * mapped to and from the first nextInt value of a Random seeded with the id.
 */
package com.bridevik.JobImporting;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.Random;

class EncryptorDecreptor {
	
	public static final int kInfoLength = 1024;
	
	/**
	 * Only the first 256 header bytes are compared with the key2 sequence.
	 */
	public static final int kKey2ValidityTestLength = kInfoLength / 4;
	
	/**
	 * The key1 bytes overwrite part of the key2 sequence; because 0x135 is 309, they lie past the
	 * 256 bytes that are compared.
	 */
	public static final int offset = 0x135;
	
	/**
	 * Null when the file header didn't match; shoulDecrypt() reports this.
	 */
	private Random randSequancer;
	
	/**
	 * Exclusive upper bound on the partner ids that getPartnerFromValue tries.
	 */
	public static final int kMAxValue = 0x4000;
	
	public EncryptorDecreptor(long key1, long key2, long key3){
		randSequancer = getSequancer( key1, key2, key3);
	}
	
	public EncryptorDecreptor(File file){
		this(file, EncryptedFileInputStream.k2, EncryptedFileInputStream.k3);
	}
	
	public EncryptorDecreptor(File file, long key2, long key3){
		randSequancer = getSequancer( file, key2, key3);
	}

	private static Random getSequancer(long key1, long key2, long key3) {
		// The three parts are added together, so any key combination with the same sum gives the
		// same stream.
		return new Random(key1+ key2 + key3);
	}
	
	private static Random getSequancer(File file, long key2, long key3) {
	        Random result = null;
			FileInputStream is = null;

			try {
				is = new FileInputStream(file);
			
		        boolean isEncoded = true;
		        byte[] header = new byte[kInfoLength];
		        
		        // an encrypted file starts with the random bytes seeded by key2
		        if(is.read(header) > kKey2ValidityTestLength){
			        Random hTest = new Random(key2);
			        byte[] test = new byte[kInfoLength];
			        hTest.nextBytes(test);
			        
			        for(int i=0; i< kKey2ValidityTestLength; i++){
			        	// All 256 positions must match; after a mismatch the loop keeps running
			        	// but the result stays false.
			        	isEncoded = isEncoded && (test[i] == header[i]);
			        }
		        } else {
		        	isEncoded = false;
		        }
		        
				if(isEncoded){
					// key1 is stored in the header at offset
			        byte[] keyByte = new byte[8];
			        for(int i=0; i<8; i++){
			        	keyByte[i] = header[offset + i];
			        }
			        long key1 = toLong(keyByte);
			        
					// Returns the keystream; the finally block still closes the file.
					return getSequancer((key1), key2, key3);
				} else{
					result = null;
				}
			} catch (Exception e){
				result = null;
			} finally {
				try {
					is.close();
				} catch (Exception e){}
			}
			return result;
	}
	
	/**
	 * Brute-force inverse of getValueForPartner: reseeds with each id from 0 to 16383 and returns
	 * the first id whose first nextInt(Integer.MAX_VALUE) equals val, or -1 if none does.
	 */
	public static int getPartnerFromValue(int val){
		Random rand = new Random(0);
		for(int i=0; i<kMAxValue; i++){
			rand.setSeed(i);
			if(rand.nextInt(Integer.MAX_VALUE) == val){
				return i;
			}
		}
		return -1;
	}
	
	public static int getValueForPartner(int id){
		Random rand = new Random(id);
		return rand.nextInt(Integer.MAX_VALUE);
	}

	public int getHeaderSize() {
		return kInfoLength;
	}
	
	/**
	 * Builds a header that the file check accepts: the key2-seeded bytes with key1 at the offset;
	 * key3 is not used here.
	 */
	public byte[] getHeader(long key1, long key2, long key3) throws Exception{
		
		byte[] result = new byte[kInfoLength];
        
        Random rand = new Random(key2);
        rand.nextBytes(result);
        
        byte[] keyBytes = toByteArray(key1);
        for(int i=0; i<8; i++){
           	result[offset + i] = keyBytes[i];
        }
        
        return result;
	}
	
    private byte nextByte() {
        // Draws one value from 0 to 255 for each byte; subtracting 128 and casting gives a fixed
        // byte for each draw.
        return (byte)((randSequancer.nextInt(256) - 128) & 0xFF);
    }
    
    public final boolean shoulDecrypt(){
    	return randSequancer != null;
    }
    
    public static final boolean shoulDecrypt(File file, long key2, long key3){
		return getSequancer(file, key2, key3) != null; 
	}
    
    /**
     * Advances the keystream by n bytes without transforming anything; n must fit in an int.
     */
    public void skip(long n) {
    	byte[] buf = new byte[(int)n];
    	randSequancer.nextBytes(buf);
    }

	public static byte[] toByteArray(long l) {
	    byte[] buf= new byte[8];
	    ByteBuffer bb = ByteBuffer.wrap(buf);
	    bb.putLong(l);
	    return bb.array();
	}
	
	/**
	 * Reads big-endian; fewer than 8 bytes leave the low-order bytes zero, and more than 8 throw
	 * BufferOverflowException.
	 */
	public static long toLong(byte[] b) {
		byte[] buf= new byte[8];
		ByteBuffer bb = ByteBuffer.wrap(buf);
		bb.put(b);
		return bb.getLong(0);
	}
    
    public byte transform(byte b){
    	byte[] buf = new byte[]{b};
    	buf = transform(buf);
    	return buf[0];
    }
    
    public byte[] transform(byte[] bytes) {
    	return transform(bytes, 0, bytes.length);
    }
    
    /**
     * XORs in place and returns the same array; applying the same stream a second time undoes it,
     * so this both encodes and decodes.
     */
    public byte[] transform(byte[] b, int off, int len) {
        for(int i=0; i < len; i++){
        	b[i+off] = (byte) (b[i+off] ^ nextByte());
        }
        return b;            
	}
}
