/*
 * Reads PDF.xml from an unzipped job folder into a raw key-to-value map and a typed JobProps. Two
 * layouts are handled. In the line-wise one each property line carries a Value="..." attribute,
 * and readPropertiesFromFile scans it first through readLine and readPropertyFromLine. The
 * element-content layout goes through readNewWay and runs only when no line of the scan returned
 * true. Both paths end in readPropertyFromLine, so the typed conversions are the same.
 */
package com.bridevik.JobImporting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class JobProperties {
	public static final String m_strPropAppVersion = new String("AppVersion");
	
	public static final String m_strPropChannelId = new String("ChannelID"); 
	public static final String m_strPropProductID = new String("ProductID"); 
	public static final String m_strPropNumOfPagesInJob = new String("PagesInJob");
	public static final String m_strOutputType = new String("OutputType");
	public static final String m_strBleed = new String("Bleed");
	public static final String m_strIsFoldingCard = new String("IsFoldingCard");
	public static final String m_strOrientation = new String("Orientation");
	public static final String m_strSingleSideProduct = new String("SingleSideProduct");
	

	
	/**
	 * Every key seen is stored here as a trimmed string, including keys with no typed field.
	 */
	HashMap<String,String> m_mapProperties = new HashMap<String, String>();
	private static String m_PropertiesFileName = new String("PDF.xml");
	JobProps m_jobProps = null;
	public JobProperties() {
		m_jobProps = new JobProps();
	}
	
	String getProperty(String propertyKey) {
		return m_mapProperties.get(propertyKey);
	}
	
	
	/**
	 * Returns false only when the key is on the line but Value=" is not. Example: <Bleed
	 * Type="Integer" Value=" 3 "/> stores "3" and sets nBleed to 3. The last character of the line
	 * is cut before searching for the closing quote.
	 */
	private boolean readPropertyFromLine(String strLine, String propertyKey) {
		boolean ret = true;  // True = Old way;
		if(strLine.indexOf( propertyKey) > -1)
		{
			String strVal = new String("Value=\"");
			int idx = strLine.indexOf(strVal);
			if (idx == -1) {
				ret = false;
			}
			if(idx > -1) {
				String tmp = strLine.substring(idx + strVal.length(), strLine.length() - 1);
				idx = tmp.indexOf("\"");
				String strPropertyValue = tmp.substring(0, idx);
				strPropertyValue = strPropertyValue.trim();
				m_mapProperties.put(propertyKey, strPropertyValue);
				
				if(propertyKey.compareToIgnoreCase( m_strSingleSideProduct) == 0) {
					// Case-insensitive "1" turns the flag on; any other value leaves the false
					// default.
					if(strPropertyValue.compareToIgnoreCase("1") == 0 ) {
						m_jobProps.bIsSingleSideProduct = true;
					}
				} else if(propertyKey.compareToIgnoreCase(m_strBleed) == 0 ) {
					m_jobProps.nBleed = Integer.parseInt(strPropertyValue);
				} else if(propertyKey.compareToIgnoreCase(m_strIsFoldingCard) == 0 ) {
					if(strPropertyValue.compareTo("1") == 0) {
						m_jobProps.bIsFoldingCard = true;
					}
				} else if(propertyKey.compareToIgnoreCase(m_strOrientation) == 0 ) {
					if(strPropertyValue.compareToIgnoreCase("Portrait") == 0) {
						m_jobProps.nOrientation = JobProps.ORIENTATION_PORTRAIT;
					} else 	if(strPropertyValue.compareToIgnoreCase("Landscape") == 0) {
						m_jobProps.nOrientation = JobProps.ORIENTATION_LANDSCAPE ;
					} 	
 				} else if(propertyKey.compareToIgnoreCase(m_strOutputType) == 0 ) {	
 					// Only "pdf" (any case) changes outputType, to 2; anything else keeps the
 					// default.
 					if(strPropertyValue.compareToIgnoreCase("pdf") == 0) {	
 						m_jobProps.outputType = 2;
 					}
 				}
			}
		}
			 
		return ret;
	}

	
	/**
	 * The key runs from index 1 to the first space, so "<Bleed Type=..." gives "Bleed".
	 */
	private boolean readLine(String strLine) {
		boolean ret = true;  // Read keys as the old way.
		if(strLine.indexOf( "Type=") > -1) {
			int idxKeyStart = 1;
			int idxKeyEnd = strLine.indexOf(" ");
			String propertyKey = strLine.substring(idxKeyStart, idxKeyEnd);
			ret = readPropertyFromLine(strLine, propertyKey);
		} 
		return ret;
	}


	/**
	 * Takes the text between the first "<key" and the first "</key" and returns what follows the
	 * first '>'. Example: <PagesInJob Type="Integer">2</PagesInJob> gives "2".
	 */
	private String getValue(String center, String strProp) {
		int start = center.indexOf("<" + strProp);
		int end = center.indexOf("</" + strProp);
		String tmp = center.substring(start, end);
		start = tmp.indexOf(">");
		return tmp.substring(start + 1);
	}


	/**
	 * PDF.xml as the program writes it (use_content_not_value): each property is an element
	 * holding its value as content, e.g. <PagesInJob Type="Integer">2</PagesInJob>. Each known
	 * key found is read by the same rules as a Value="..." line.
	 */
	private void readNewWay(File fileProperties) throws IOException {
		StringBuffer center = new StringBuffer();
		BufferedReader in = new BufferedReader(new FileReader(fileProperties));
		String strLine;
		while ((strLine = in.readLine()) != null) {
			center.append(strLine);
		}
		in.close();
		String[] keys = {m_strPropAppVersion, m_strPropChannelId, m_strPropProductID, m_strPropNumOfPagesInJob,
				m_strOutputType, m_strBleed, m_strIsFoldingCard, m_strOrientation, m_strSingleSideProduct};
		for (int i = 0; i < keys.length; i++) {
			if (center.indexOf("<" + keys[i]) > -1 && center.indexOf("</" + keys[i]) > -1) {
				String value = getValue(center.toString(), keys[i]);
				// The trailing "/" is the character readPropertyFromLine drops from the end, so
				// the closing quote survives.
				readPropertyFromLine(keys[i] + " Value=\"" + value + "\"/", keys[i]);
			}
		}
	}


	/**
	 * Error code -4 means PDF.xml is missing; read errors are rethrown with the I/O message as the
	 * reason.
	 */
	void readPropertiesFromFile(File jobFolder)throws  ImportJobException {
		File fileProperties = new File(jobFolder, m_PropertiesFileName);
		
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(fileProperties));
			boolean bReadNewWay = true;
			try {
				String strLine = new String();
				while ((strLine = in.readLine()) != null) {
					// A true result comes from any line except one holding Type= without Value=",
					// even a line with no Type= at all, and it keeps the line-wise result.
					if(readLine(strLine)) {
						bReadNewWay = false;
					}
				}
			  if(bReadNewWay) {
				  readNewWay(fileProperties);
			  }
			} catch (IOException e) {
				e.printStackTrace();
				ImportJobException exception = new ImportJobException();
				exception.SetReason(e.getMessage());
				throw exception;
			} finally {
				try {
					in.close();
				} catch (IOException e3) {
				}
			}

		}catch (FileNotFoundException e2){
			ImportJobException exception = new ImportJobException();
			exception.setErrCode(-4);
			throw exception;
			
		}
		
		
	}
	
}
