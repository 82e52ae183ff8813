/*
 * Lets the user choose how color profiles are handled: whether embedded profiles are used on
 * import, and which profile type (none, default RGB, CMYK or custom) is the target. The settings
 * live in static fields shared by every instance and by the static helpers. initComponents reads
 * them to preselect the radio buttons. The OK handler writes the selections back and persists them
 * with WriteUserPrefs. ReadUserColorPrefs loads them from usercolorprefs.txt in the app data
 * folder, in the same order they are written: boolean, int, then UTF string. GetColorProfile turns
 * the current type into an ICC_Profile, or null.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.swing.ImagePreview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

public class ColorManagment extends BaseDialog {

	JLabel jLabel3 = JFactory.newJLabel();
	JButton CancelButton = JFactory.newJButton();
	JButton OkButton = JFactory.newJButton();
	JPanel jPanel1 = JFactory.newJPanel();
	JPanel jPanel5 = JFactory.newJPanel();
	JRadioButton Ignore = JFactory.newJRadioButton();
	JRadioButton DefaultRGB = JFactory.newJRadioButton();
	JPanel jPanel8 = JFactory.newJPanel();
	JRadioButton DefaultCMYK = JFactory.newJRadioButton();
	JRadioButton CustomProfile = JFactory.newJRadioButton();
	JButton GetICCButton = JFactory.newJButton();
	JLabel jLabel2 = JFactory.newJLabel();
	JPanel jPanel2 = JFactory.newJPanel();
	JPanel jPanel3 = JFactory.newJPanel();
	JRadioButton IgnoreEmbeddedICC = JFactory.newJRadioButton();
	JRadioButton UseEmbeddedProfiles = JFactory.newJRadioButton();
	JPanel jPanel4 = JFactory.newJPanel();
	JLabel jLabel4 = JFactory.newJLabel();


	/**
	 * Type codes stored as an int in the prefs file and matched in GetColorProfile. Any value
	 * other than kRGB, kCMYK or kCustome yields a null profile, the same result as kNone.
	 */
	public static final int kNone = 1;
	public static final int kRGB  = 2;
	public static final int kCMYK = 3;
	public static final int kCustome = 4;

	/**
	 * Static, so these survive across dialog instances and are what GetColorProfile reads. They
	 * keep these defaults until ReadUserColorPrefs succeeds, and fCustomeICC changes only when a
	 * profile file is picked or read back.
	 */
	static boolean fUseImageICC = false;
	static int fColorManangmentType = kRGB;
	static String fCustomeICC = "";

	/**
	 * Each group makes its radio buttons mutually exclusive: fImportGroup covers the two import
	 * choices and fICCGroup the four profile types.
	 */
	ButtonGroup fImportGroup = new ButtonGroup();
	ButtonGroup fICCGroup = new ButtonGroup();

	public ColorManagment(	JFrame frame) {
		super(frame);
		try {
			initComponents(frame);
		} catch (Exception e) { 
			Debug.debug(e); 
		}
	}

	/**
	 * All containers use null layouts, so every component is placed by the explicit location and
	 * size set here. The four profile radios and the Select Profile button sit in jPanel1 at
	 * y=170, and the two import radios in jPanel2 at y=60.
	 */
	public void initComponents(JFrame frame)
		throws Exception {
			
		jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel3.setLocation(new Point(80, 10));
		jLabel3.setSize(new Dimension(110, 20));
		jLabel3.setText(Messages.getString("ColorManagment.COLOR_MANAGMENT"));
		jLabel3.setVisible(true);

		
		
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(130, 320));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText(Messages.getString("CAL_CANCEL"));
		CancelButton.setVisible(true);
		
			
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(30, 320));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText(Messages.getString("CAL_OKAY"));
		OkButton.setVisible(true);
		
		
		
		jPanel1.setBackground(null);
		jPanel1.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(10, 170));
		jPanel1.setSize(new Dimension(230, 130));
		jPanel1.setVisible(true);
		jPanel5.setLayout(null);
		jPanel5.setLocation(new Point(240, 10));
		jPanel5.setSize(new Dimension(70, 20));
		jPanel5.setVisible(true);
		Ignore.setFont(new Font("SansSerif", Font.PLAIN, 11));
		Ignore.setLocation(new Point(10, 10));
		Ignore.setSize(new Dimension(90, 20));
		Ignore.setText(Messages.getString("ColorManagment.IGNORE"));
		Ignore.setVisible(true);
		
		DefaultRGB.setFont(new Font("SansSerif", Font.PLAIN, 11));
		DefaultRGB.setLocation(new Point(10, 40));
		DefaultRGB.setSize(new Dimension(100, 20));
		DefaultRGB.setText(Messages.getString("ColorManagment.RGB"));
		DefaultRGB.setVisible(true);
		
		jPanel8.setLayout(null);
		jPanel8.setLocation(new Point(240, 10));
		jPanel8.setSize(new Dimension(60, 20));
		jPanel8.setVisible(true);
		DefaultCMYK.setFont(new Font("SansSerif", Font.PLAIN, 11));
		DefaultCMYK.setLocation(new Point(10, 70));
		DefaultCMYK.setSize(new Dimension(100, 20));
		DefaultCMYK.setText(Messages.getString("ColorManagment.CMYK"));
		DefaultCMYK.setVisible(true);
		
		CustomProfile.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CustomProfile.setLocation(new Point(10, 100));
		CustomProfile.setSize(new Dimension(110, 20));
		CustomProfile.setText(Messages.getString("ColorManagment.CUSTOM"));
		CustomProfile.setVisible(true);
		
		
		GetICCButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		GetICCButton.setLocation(new Point(120, 100));
		GetICCButton.setSize(new Dimension(100, 23));
		GetICCButton.setText(Messages.getString("ColorManagment.SELECT_PROFILE"));
		GetICCButton.setVisible(true);
		jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel2.setLocation(new Point(10, 147));
		jLabel2.setSize(new Dimension(120, 20));
		jLabel2.setText(Messages.getString("ColorManagment.PDF_TARGET"));
		jLabel2.setVisible(true);
		

		jPanel2.setBackground(null);
		jPanel2.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(10, 60));
		jPanel2.setSize(new Dimension(230, 80));
		jPanel2.setVisible(true);
		jPanel3.setLayout(null);
		jPanel3.setLocation(new Point(240, 10));
		jPanel3.setSize(new Dimension(70, 20));
		jPanel3.setVisible(true);
		IgnoreEmbeddedICC.setFont(new Font("SansSerif", Font.PLAIN, 11));
		IgnoreEmbeddedICC.setLocation(new Point(10, 10));
		IgnoreEmbeddedICC.setSize(new Dimension(170, 20));
		IgnoreEmbeddedICC.setText(Messages.getString("ColorManagment.IGNORE_EMBEDED"));
		IgnoreEmbeddedICC.setVisible(true);
		
		UseEmbeddedProfiles.setFont(new Font("SansSerif", Font.PLAIN, 11));
		UseEmbeddedProfiles.setLocation(new Point(10, 40));
		UseEmbeddedProfiles.setSize(new Dimension(170, 20));
		UseEmbeddedProfiles.setText(Messages.getString("ColorManagment.USE_EMBEDED"));
		UseEmbeddedProfiles.setVisible(true);
		
		jPanel4.setLayout(null);
		jPanel4.setLocation(new Point(240, 10));
		jPanel4.setSize(new Dimension(60, 20));
		jPanel4.setVisible(true);
		
		jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel4.setLocation(new Point(10, 30));
		jLabel4.setSize(new Dimension(120, 20));
		jLabel4.setText(Messages.getString("ColorManagment.IMPORT"));
		jLabel4.setVisible(true);
		
		// With a null layout, the content pane shows components only at the bounds set above, so
		// any new control needs its own location and size.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.ColorManagment");
		jPanel1.add(jPanel5);
		jPanel1.add(Ignore);
		jPanel1.add(DefaultRGB);
		jPanel1.add(jPanel8);
		jPanel1.add(DefaultCMYK);
		jPanel1.add(CustomProfile);
		jPanel1.add(GetICCButton);
		
	
		jPanel2.add(jPanel3);
		jPanel2.add(IgnoreEmbeddedICC);
		jPanel2.add(UseEmbeddedProfiles);
		jPanel2.add(jPanel4);
		getContentPane().add(jLabel3);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel1);
		getContentPane().add(jLabel2);
		getContentPane().add(jPanel2);
		getContentPane().add(jLabel4);

		setSize(new Dimension(256, 381));

		//
		// Register any event handlers
		//
		CancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CancelButtonActionPerformed(e);
				}
			});
		
		OkButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OkButtonActionPerformed(e);
				}
			});
			
		GetICCButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						GetICCButtonActionPerformed(e);
					}
				});

		// The import radios are preselected from the static fUseImageICC and then disabled. The
		// user cannot change them, so OK writes back the value they started with.
		fImportGroup.add(IgnoreEmbeddedICC);
		fImportGroup.add(UseEmbeddedProfiles);
		IgnoreEmbeddedICC.setSelected(!fUseImageICC);
		UseEmbeddedProfiles.setSelected(fUseImageICC);

		IgnoreEmbeddedICC.setEnabled(false);
		UseEmbeddedProfiles.setEnabled(false);
		fICCGroup.add(Ignore);
		fICCGroup.add(DefaultRGB);
		fICCGroup.add(DefaultCMYK);
		fICCGroup.add(CustomProfile);

		// Exactly one radio is selected when the type is 1 to 4. If the prefs file held any other
		// number, none is selected, and OK then matches no branch and leaves fColorManangmentType
		// unchanged.
		Ignore.setSelected(fColorManangmentType == kNone);
		DefaultRGB.setSelected(fColorManangmentType == kRGB);
		DefaultCMYK.setSelected(fColorManangmentType == kCMYK);
		CustomProfile.setSelected(fColorManangmentType ==kCustome);

		// Only None and RGB can be picked here. If the saved type is kCMYK or kCustome, that radio
		// still shows selected while disabled, and OK keeps the type because the button is still
		// selected.
		DefaultCMYK.setEnabled(false);
		CustomProfile.setEnabled(false);
		SetDialogInfo(Messages.getString("ColorManagment.COLOR_MAMANGMENT"), true);

	}

	/**
	 * Offers .icc, .icm and .pf files. The chosen path is stored in the static field at once, not
	 * on OK, so pressing Cancel afterwards does not undo it. A null result from the file dialog
	 * leaves the previous path in place.
	 */
	public void GetICCButtonActionPerformed(ActionEvent e) {
		String[] extensions = { "icc", "icm", "pf" };
		MyFileFilter filter = new MyFileFilter(extensions);
		File file = MyFormats.openFile2(this, filter, new ImagePreview());
		if (file != null)
			fCustomeICC = file.getAbsolutePath();
	}

	/**
	 * Copies the radio selections into the statics, saves them, then runs the base OK handling. A
	 * failed save is only logged inside WriteUserPrefs, so the base handling still runs.
	 */
	public void OkButtonActionPerformed(ActionEvent e) {
		fUseImageICC = UseEmbeddedProfiles.isSelected();
		if (Ignore.isSelected()) {
			fColorManangmentType = kNone;
		} else if (DefaultRGB.isSelected()) {
			fColorManangmentType = kRGB;
		} else if (DefaultCMYK.isSelected()) {
			fColorManangmentType = kCMYK;
		} else if (CustomProfile.isSelected()) {
			fColorManangmentType = kCustome;
		}
		WriteUserPrefs();
		super.OkButtonActionPerformed(null);
	}

	/**
	 * Leaves the static settings as they were, apart from any custom profile path already stored
	 * by GetICCButtonActionPerformed.
	 */
	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonActionPerformed(null);
	}

	/**
	 * The read order must match WriteUserPrefs exactly. A missing file or any read error is logged
	 * and swallowed, and fields read before the failure keep their new values. For example, if the
	 * boolean is read but the int is not, fUseImageICC changes while the type and path keep their
	 * defaults. The stream is closed in finally even when a read throws.
	 */
	public static void ReadUserColorPrefs() {
		try {
			FileInputStream file = new FileInputStream(new DebugFile(Environment.getAppDataFolder(), "usercolorprefs.txt")); //$NON-NLS-1$
			CalDataInputStream stream = new CalDataInputStream(new BufferedInputStream(file, 64 * 1024));
			try {
				fUseImageICC = stream.readBoolean();
				fColorManangmentType = stream.readInt();
				fCustomeICC = stream.readUTF();
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	public static void WriteUserPrefs() {
		try {
			FileOutputStream file = new FileOutputStream(new DebugFile(Environment.getAppDataFolder(), "usercolorprefs.txt")); //$NON-NLS-1$
			CalDataOutputStream stream = new CalDataOutputStream(new BufferedOutputStream(file, 64 * 1024));
			stream.writeBoolean(fUseImageICC);
			stream.writeInt(fColorManangmentType);
			stream.writeUTF(fCustomeICC);
			// The settings are far smaller than the 64 KB buffer, so they reach the file only when
			// close flushes it.
			stream.close();
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	public static ICC_Profile GetColorProfile() {
		return GetColorProfile(fColorManangmentType);
	}

	/**
	 * Maps each type to a profile source: kRGB loads sRGB.pf from the Java ICC folder, kCMYK loads
	 * USWebCoatedSWOP.icc from the app data folder, and kCustome loads the user-chosen path. Any
	 * other value returns null. ICC_Profile.getInstance throws if the file cannot be read; that is
	 * logged and also yields null, so callers must handle null both for kNone and for load
	 * failures.
	 */
	public static ICC_Profile GetColorProfile(int colorManangmentType) {
		ICC_Profile result = null;
		try {
			if (colorManangmentType == kRGB) {
				result = ICC_Profile.getInstance(new DebugFile(Environment.getJavaICC(), "sRGB.pf").getAbsolutePath()); //$NON-NLS-1$
			} else if (colorManangmentType == kCMYK) {
				result = ICC_Profile.getInstance(new DebugFile(Environment.getAppDataFolder(), "USWebCoatedSWOP.icc").getAbsolutePath()); //$NON-NLS-1$
			} else if (colorManangmentType == kCustome) {
				result = ICC_Profile.getInstance(fCustomeICC);
			} else {
				result = null;
			}
		} catch (Exception e) {
			Debug.debug(e);
			result = null;
		}
		return result;
	}

	

}
