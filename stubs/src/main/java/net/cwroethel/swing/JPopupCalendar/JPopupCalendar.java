/*
 * Stand-in for the JPopupCalendar library (net.cwroethel.swing.JPopupCalendar): not the real
 * library. A popup menu holding a swingx JXMonthView; picking a day closes it and getDate()
 * answers the picked day (null when the popup closed without a pick).
 */
package net.cwroethel.swing.JPopupCalendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXMonthView;

public class JPopupCalendar extends JPopupMenu {
	private final JXMonthView monthView;
	private final Locale locale;
	private Calendar date = null;

	public JPopupCalendar(Locale locale) {
		this.locale = locale;
		monthView = new JXMonthView(locale);
		monthView.setTraversable(true);
		monthView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JXMonthView.COMMIT_KEY.equals(e.getActionCommand()) && monthView.getSelectionDate() != null) {
					Calendar picked = Calendar.getInstance(JPopupCalendar.this.locale);
					picked.setTime(monthView.getSelectionDate());
					date = picked;
				}
				setVisible(false);
			}
		});
		add(monthView);
	}

	/** Shows the given day as selected; it is not a pick. */
	public void setDate(Calendar cal) {
		monthView.setSelectionDate(cal.getTime());
		monthView.ensureDateVisible(cal.getTime());
	}

	public Calendar getDate() {
		return date;
	}
}
