package com.bridevik.JobImporting;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is a based class for digilab importing. It holds the storage directory
 * and the decryption keys, which are used through the @see ImportBridevikJob class.
 *
 */
public class ImportJobBase {
	// where to store a bridevik file
	private static String m_strStorageDir = null;
	
	// Vector of all the decryption keys.
	private static Vector<String> m_vectorKeys = new Vector<String>();
	
	/**
	 * Read and written as plain text, one key per line, in the storage directory.
	 */
	private static String m_fnameKeys = "Keys.xml";	

	static public void setStorageDirectory(String dir){ 
		m_strStorageDir = dir;
		
		File file = new File(dir);
		// The folder is created only when nothing exists at the path.
		if ((file.isFile() == false) && (file.exists() == false)){
			file.mkdirs(); 
		}
	}
	
	public static String getStorageDirectory(){
		return m_strStorageDir;  
	}
	
	/**
	 * This is the live vector, not a copy, so changes made by callers change the stored keys.
	 */
	public static Vector<String> getVectorKeys(){
		return m_vectorKeys;
	}
	
	static public void addDecryptionKey(String key){ 
		int i=0;
		for (; i < m_vectorKeys.size(); i++){
			// Keys that differ only in letter case count as duplicates and are not added twice.
			if(m_vectorKeys.get(i).compareToIgnoreCase(key) == 0){
				break;
			}
		}
		if (i == m_vectorKeys.size()){
			// we couldn't find this key.
			m_vectorKeys.add(key);
			try {
				// A failed file write is ignored; the key stays in memory only.
				setKeysInFile();
			} catch (ImportJobException e) {
			} 
		}
	}
		
	static public void removeDecryptionKey(String key){
		if (m_vectorKeys != null){
			for (int i = 0; i < m_vectorKeys.size(); i++){
				// The reference check matches a null key; otherwise matching ignores case. Only
				// the first match is removed.
				if (m_vectorKeys.get(i) == key || (key != null && key.equalsIgnoreCase(m_vectorKeys.get(i)))){
					// found the key that was removed
					m_vectorKeys.remove(i);
					try {
						// A failed file write is ignored; the removal applies in memory only.
						setKeysInFile();
					} catch (ImportJobException e) {
					}
					return;
				}
			}
		}
	}

	/**
	 * this method stores in a file all the decryption keys in the member vector.
	 * @throws ImportJobException
	 */	
	public static void setKeysInFile()throws ImportJobException{
		if (m_strStorageDir == null){
			ImportJobException exception = new ImportJobException();
			exception.SetReason(ImportJobException.IMPORT_JOB_ERR_NO_STORAE_DIR);
			throw exception;			
		}

		File fileKeys = new File(m_strStorageDir, m_fnameKeys);
		BufferedWriter out = null;
		try {
			// FileWriter truncates, so the file always holds exactly the current vector.
			out = new BufferedWriter(new FileWriter(fileKeys));

			for (int i=0; i < m_vectorKeys.size(); i++){
				out.write(m_vectorKeys.get(i));
				out.newLine();
			}
			
			out.close();
		} catch (IOException e) {			
			ImportJobException exception = new ImportJobException();
			exception.SetReason(e.getMessage());
			throw exception;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	
	/**
	 * this method updates the member of vector keys from a file. If we succeed in 
	 * this method the values of the keys in the member vector were replaced with the 
	 * ones from the file. In case that the file cannot be opened the member vector is untouched.
	 * @throws ImportJobException
	 */
	public static void getKeysFromFile()throws ImportJobException{
		if (m_strStorageDir == null){
			ImportJobException exception = new ImportJobException();
			exception.SetReason(ImportJobException.IMPORT_JOB_ERR_NO_STORAE_DIR);
			throw exception;			
		}
		
		File fileKeys = new File(m_strStorageDir, m_fnameKeys);
		
		try{
			BufferedReader in = new BufferedReader(new FileReader(fileKeys));
				
			// Cleared only after the file opened, so a missing file leaves the vector intact; a
			// read error after this point leaves only the lines read so far.
			m_vectorKeys.removeAllElements();
			
			String strLine;
			try {
				// Every line, empty ones included, becomes a key.
				while ((strLine = in.readLine()) != null) {
				    // add key to the vector.
					m_vectorKeys.add(strLine);
				}
				in.close();
			} catch (IOException e) {
				try {
					in.close();
				} catch (IOException e2) {
				}
				ImportJobException exception = new ImportJobException();
				exception.SetReason(e.getMessage());
				throw exception;
			}		
		
		} catch (FileNotFoundException e) {
			ImportJobException exception = new ImportJobException();
			exception.SetReason(e.getMessage());
			throw exception;
		}
		
	}
}
