/*
 * Shows a form that collects order details for a print job and turns them into an order text. The
 * form is prefilled from a saved preferences file and from the caller's job metadata map. getPOF
 * builds and shows the dialog on the Swing thread, takes the dialog back once it returns, writes
 * the contact and ship-to fields back to the preferences file, and then asks getresult for the
 * output. The output is either the MySettings serialized form or a key=value block framed by
 * header and end markers.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class POFSupport extends MyBaseDialog {
	/**
	 * Selects the getresult branch that collects every field into a MySettings and returns its
	 * serialized form.
	 */
	public static final int kPOFXML = 1;

	/**
	 * Selects the line-based key=value output; any pofType other than kPOFXML also takes this
	 * branch.
	 */
	public static final int kPOFText = 2;

	/**
	 * Read when the dialog is built and written by saveDefaults, so name, email and ship-to values
	 * carry over from one order to the next.
	 */
	public static final File pofSettings = new File(BridevikUtils.getUserPrefsFolder(), "pofprefs.xml");

	/**
	 * Either kPOFXML or kPOFText; only getresult checks it.
	 */
	int pofType;

	/**
	 * Caller-supplied job metadata: JobID and ProductName are read as String, product_id and
	 * PagesInJob as Integer.
	 */
	Map metaData;

	/**
	 * The editable fields are kept from buildLine so that getresult and saveDefaults can read the
	 * typed text after the dialog has closed.
	 */
	JTextField customerName;

	JTextField customerNumber;

	JTextField ConfirmTo;

	JTextField Reference;

	JTextField PurchaseOrder;

	JTextField OriginalOrder;

	JTextField ProductQty;

	JTextField ShipToName;

	JTextField ShipToStreet;

	JTextField ShipToCity;

	JTextField ShipToState;

	JTextField ShipToZip;

	JTextField ShipToPhone;

	JTextField ShipToAltPhone;

	JTextField ShipToNotes;

	JTextField OrderNotes;

	public POFSupport(Frame parent, Map metadata, int type) {
		super(parent);
		pofType = type;
		metaData = metadata;

		// panels
		JPanel bgPanel = JFactory.newJPanel();
		bgPanel.setOpaque(true);
		bgPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new BorderLayout(1, 1));
		getContentPane().add(bgPanel, BorderLayout.CENTER);

		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(5, 5));
		bgPanel.add(mainPanel, BorderLayout.CENTER);

		JPanel buttonsPart = JFactory.newJPanel();
		mainPanel.add(buttonsPart, BorderLayout.SOUTH);
		// doOk comes from MyBaseDialog; the field values are not read here but later by getPOF.
		JButton OkButton = JFactory.newJButton("OK", new ActionListener() { 
					@Override
					public void actionPerformed(ActionEvent e) {
						doOk();
					}
				});
		buttonsPart.add(OkButton);

		JPanel pofPanel = JFactory.newJPanel();
		mainPanel.add(SwingTools.wrapWithInset(pofPanel, 6), BorderLayout.CENTER);
		// buildLine adds two components per call, a header and a value, which matches the two
		// columns given here.
		pofPanel.setLayout(new GridLayout2(0, 2, 3, 3));

		MySettings prefs = MySettings.factoryMethod();
		// A missing or unreadable preferences file is ignored; buildLine turns any null value it
		// receives into an empty string.
		try {
			prefs.load(pofSettings);
		} catch (Exception ignore) {
		}
		// Order number and description are read-only labels, so buildLine returns null and no
		// field is kept; getresult reads both again from metaData.
		buildLine(pofPanel, "Order Number:", (String) metadata.get("JobID"), false);
		customerName = buildLine(pofPanel, "Name:", (String) prefs.get("customerName"), true);
		customerNumber = buildLine(pofPanel, "Customer Number:", "", true);
		ConfirmTo = buildLine(pofPanel, "Email:", (String) prefs.get("ConfirmTo"), true);
		Reference = buildLine(pofPanel, "Reference:", "", true);
		PurchaseOrder = buildLine(pofPanel, "Purchase Order:", "", true);
		OriginalOrder = buildLine(pofPanel, "Original Order:", "", true);
		String description = (String) metadata.get("ProductName");
		buildLine(pofPanel, "Description:", description, false);
		// Copies starts at 1 and is passed on as plain text with no numeric check.
		ProductQty = buildLine(pofPanel, "Copies:", "1", true);
		ShipToName = buildLine(pofPanel, "Ship To:", (String) prefs.get("ShipToName"), true);
		ShipToStreet = buildLine(pofPanel, "Street:", (String) prefs.get("ShipToStreet"), true);
		ShipToCity = buildLine(pofPanel, "City:", (String) prefs.get("ShipToCity"), true);
		ShipToState = buildLine(pofPanel, "State:", (String) prefs.get("ShipToState"), true);
		ShipToZip = buildLine(pofPanel, "Zip Code:", (String) prefs.get("ShipToZip"), true);
		ShipToPhone = buildLine(pofPanel, "Day Phone:", (String) prefs.get("ShipToPhone"), true);
		ShipToAltPhone = buildLine(pofPanel, "Evening Phone:", (String) prefs.get("ShipToAltPhone"), true);
		ShipToNotes = buildLine(pofPanel, "Shipping Notes:", "", true);
		OrderNotes = buildLine(pofPanel, "Order Notes:", "", true);

		// pack sizes the dialog to the grid before it is centred.
		pack();
		validate();
		SwingTools.centerOnScreen(this, 72);
	}

	/**
	 * Shorthand that always asks for the text format.
	 */
	public static String getPOF(final Frame parent, final Map md) {
		return getPOF(parent, md, POFSupport.kPOFText);
	}

	public static String getPOF(final Frame parent, final Map md, final int pofType) {
		String result = null;
		// The dialog is built and shown inside the runnable, and the runnable hands it back as its
		// result for the waiting caller.
		SwingRunnable runnable = new SwingRunnable() {
			@Override
			public void run() {
				POFSupport pofDialog = new POFSupport(parent, md, pofType);
				pofDialog.setDialogInfo("", true, false);
				pofDialog.setVisible(true);
				this.setResult(pofDialog);
			}
		};
		// The calling thread waits here until the runnable has run on the Swing thread.
		SwingTools.safeInvokeAndWait(runnable);
		POFSupport dialog = (POFSupport) runnable.getResult();
		// Defaults are saved before the output is built, every time the dialog has been shown.
		dialog.saveDefaults();
		return dialog.getresult();
	}

	/**
	 * Adds a right-aligned header, then either a left-aligned label for read-only rows or a
	 * 24-column text field; returns the field, or null for a read-only row.
	 */
	private JTextField buildLine(JPanel pofPanel, String header, String text, boolean editabale) {
		JTextField result = null;
		pofPanel.add(JFactory.newJLabel(header, SwingConstants.RIGHT));
		if (!editabale) {
			pofPanel.add(JFactory.newJLabel((text != null) ? text : "", SwingConstants.LEFT));
		} else {
			result = JFactory.newJTextField();
			result.setText((text != null) ? text : "");
			result.setColumns(24);
			pofPanel.add(result);
		}
		return result;
	}

	/**
	 * Builds a new MySettings holding the contact and ship-to texts and saves it to pofSettings;
	 * any save error is ignored.
	 */
	private void saveDefaults() {
		MySettings prefs = MySettings.factoryMethod();
		prefs.put("customerName", customerName.getText());
		prefs.put("customerNumber", customerNumber.getText());
		prefs.put("ConfirmTo", ConfirmTo.getText());
		prefs.put("ShipToName", ShipToName.getText());
		prefs.put("ShipToStreet", ShipToStreet.getText());
		prefs.put("ShipToCity", ShipToCity.getText());
		prefs.put("ShipToState", ShipToState.getText());
		prefs.put("ShipToZip", ShipToZip.getText());
		prefs.put("ShipToPhone", ShipToPhone.getText());
		prefs.put("ShipToAltPhone", ShipToAltPhone.getText());
		try {
			prefs.save(pofSettings);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Appends one key=value line ended by the platform line separator; the value is appended as
	 * is, so a null value is written as the text null.
	 */
	private void put(StringBuffer buf, String key, String value) {
		buf.append(key);
		buf.append("=");
		buf.append(value);
		buf.append(System.getProperty("line.separator"));
	}

	/**
	 * Both branches write the same keys in the same order from the current field texts and
	 * metaData, stamping OrderDate with the current local time. Any exception, for example a
	 * missing product_id or PagesInJob entry, leaves the result null.
	 */
	public String getresult() {
		String result = null;
		try {
			if (pofType == kPOFXML) {
				MySettings prefs = MySettings.factoryMethod();
				prefs.put("OrderNumber", (String) metaData.get("JobID"));
				prefs.put("CustomerName", customerName.getText());
				prefs.put("CustomerNumber", customerNumber.getText());
				prefs.put("ConfirmTo", ConfirmTo.getText());
				long time = (new Date()).getTime();
				// Fourteen digits, from the four-digit year down to seconds.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				prefs.put("OrderDate", dateFormat.format(new Date(time)));
				prefs.put("Reference", Reference.getText());
				prefs.put("PurchaseOrder", PurchaseOrder.getText());
				prefs.put("OriginalOrder", OriginalOrder.getText());
				prefs.put("ProductDescription", (String) metaData.get("ProductName"));
				prefs.put("ProductQty", ProductQty.getText());
				// Padded to at least four digits, so 42 becomes 0042; the text branch writes the
				// same id unpadded as 42.
				String id = new DecimalFormat("0000").format(((Integer) metaData.get("product_id")).intValue());
				prefs.put("ProductCode", id);
				prefs.put("NumberOfPages", ((Integer) metaData.get("PagesInJob")).intValue() + "");
				prefs.put("ShipToName", ShipToName.getText());
				prefs.put("ShipToStreet", ShipToStreet.getText());
				prefs.put("ShipToCity", ShipToCity.getText());
				prefs.put("ShipToState", ShipToState.getText());
				prefs.put("ShipToZip", ShipToZip.getText());
				prefs.put("ShipToPhone", ShipToPhone.getText());
				prefs.put("ShipToAltPhone", ShipToAltPhone.getText());
				prefs.put("ShipToNotes", ShipToNotes.getText());
				prefs.put("OrderNotes", OrderNotes.getText());

				// MySettings serializes the collected keys into the returned string.
				StringWriter writer = prefs.save();
				result = writer.toString();
			} else {
				StringBuffer buf = new StringBuffer();
				// The text form opens with the header marker and a Schema=6 line, then has one
				// line per key, then the version line and the end marker.
				buf.append("[BEGIN_ORDER_HEADER]" + System.getProperty("line.separator") + "Schema=6" + System.getProperty("line.separator"));
				put(buf, "OrderNumber", (String) metaData.get("JobID"));
				put(buf, "CustomerName", customerName.getText());
				put(buf, "CustomerNumber", customerNumber.getText());
				put(buf, "ConfirmTo", ConfirmTo.getText());
				long time = (new Date()).getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				put(buf, "OrderDate", dateFormat.format(new Date(time)));
				put(buf, "Reference", Reference.getText());
				put(buf, "PurchaseOrder", PurchaseOrder.getText());
				put(buf, "OriginalOrder", OriginalOrder.getText());
				put(buf, "ProductDescription", (String) metaData.get("ProductName"));
				put(buf, "ProductQty", ProductQty.getText());
				put(buf, "ProductCode", ((Integer) metaData.get("product_id")).intValue() + "");
				put(buf, "NumberOfPages", ((Integer) metaData.get("PagesInJob")).intValue() + "");
				put(buf, "ShipToName", ShipToName.getText());
				put(buf, "ShipToStreet", ShipToStreet.getText());
				put(buf, "ShipToCity", ShipToCity.getText());
				put(buf, "ShipToState", ShipToState.getText());
				put(buf, "ShipToZip", ShipToZip.getText());
				put(buf, "ShipToPhone", ShipToPhone.getText());
				put(buf, "ShipToAltPhone", ShipToAltPhone.getText());
				put(buf, "ShipToNotes", ShipToNotes.getText());
				put(buf, "OrderNotes", OrderNotes.getText());
				put(buf, "version", ApplicationEnvironment.getStrVersion());
				buf.append("[END_OF_ORDER]");
				buf.append(System.getProperty("line.separator"));
				result = buf.toString();
			}
		} catch (Exception ignore) {
		}
		return result;
	}
}
