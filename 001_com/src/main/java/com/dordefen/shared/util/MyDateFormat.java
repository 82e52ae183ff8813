/*
 * Formats dates as fixed date and time text, and millisecond counts as readable durations.
 */
package com.dordefen.shared.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateFormat {

	public MyDateFormat() {
	}

	/** For example "2024-01-31 13:05:09". */
	public String getDateTime(final Date date) {
		// A new formatter on each call means no formatter state is shared between calls.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** For example 3723456 ms gives "1 h 2 min 3.456 sec"; leading zero units are left out. */
	public String getDuration(final long ms) {
		final long hours = ms / 3600000L;
		// For example, 59000 ms gives hours 0 and minutes 0, so both units are left out and the
		// result is "59.000 sec".
		final long minutes = (ms / 60000L) % 60;
		final long seconds = (ms / 1000L) % 60;
		final long millis = ms % 1000L;
		final StringBuffer result = new StringBuffer();
		if (hours > 0) {
			result.append(hours).append(" h ");
		}
		if (hours > 0 || minutes > 0) {
			result.append(minutes).append(" min ");
		}
		result.append(seconds).append('.');
		// Pads millis to three digits: 5 gets two zeros (3.005), 45 gets one (3.045).
		if (millis < 100) {
			result.append('0');
		}
		if (millis < 10) {
			result.append('0');
		}
		result.append(millis).append(" sec");
		return result.toString();
	}
}
