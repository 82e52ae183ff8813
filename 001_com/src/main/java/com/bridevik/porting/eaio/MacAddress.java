/*
 * Computes once, at class load, a hex string from UUIDGen.getMacAddress and caches it for
 * getMacAddress; the cached value stays null if that call returns null or throws.
 */
package com.bridevik.porting.eaio;

import com.dordefen.shared.util.Debug;

final public class MacAddress {
	private static String macAddress = null;

	static {
		try {
			Long uuiMacAddress = UUIDGen.getMacAddress();
			if (uuiMacAddress != null)
				macAddress = macToString(uuiMacAddress); //this is in hex string format
		} catch (Exception e) {
			Debug.debug(e);
		}
	}
	
	public static String getMacAddress() {
		return macAddress;
	}
	
	/**
	 * Formats only the low 48 bits as 12 uppercase hex digits, with dashes between pairs:
	 * 0x0A1B2C3D4E5FL gives "0A-1B-2C-3D-4E-5F", and higher bits are ignored.
	 */
	public static String macToString(long mac) {
		StringBuffer sb = new StringBuffer(17);
		for(int i = 44; i >= 0; i -= 4) {
			int nibble = (int)(mac >>> i) & 0x0F;
			char nibbleChar = (char)((nibble > 9) ? nibble + 'A' - 10 : nibble + '0');
		    sb.append(nibbleChar);
			if(((i & 7) == 0) && (i != 0)) {
				sb.append('-');
			}
		}
		return(sb.toString());
	}
}
