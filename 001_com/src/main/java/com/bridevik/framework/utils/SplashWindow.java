/*
 * Shows a window holding the splash image and a version line, with either a progress strip (splash
 * mode) or an OK button (about mode), and takes loading messages as a ProgressReporter. The
 * constructor builds, centres and shows the window straight away. A mouse click closes it unless
 * setClosingAllowed(false) was called. finish allows closing again and fires the CLOSING property
 * change so listeners can react.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJWindow;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class SplashWindow extends SafeJWindow implements ProgressReporter {
	/**
	 * Any mode other than kSplashScreenMode gets the about layout with an OK button.
	 */
	public static final int kSplashScreenMode = 1;

	public static final int kSAboutScreenMode = 2;

	/**
	 * Property name fired by finish, going from 0 to 1.
	 */
	public static final String CLOSING = "closing";

	Image splashIm;

	/**
	 * Set only in splash mode; setMessage and setMessageDuration do nothing while it is null.
	 */
	ProgressReportPanel progress = null;

	/**
	 * Guards only mouse-click closing; the OK button closes the window whatever this flag holds.
	 */
	private boolean closingAllowed = true;

	protected SplashWindow(JFrame frame) {
		super(frame);
	}

	public static SplashWindow factoryMethod(JFrame parent, String msg, int mode) {
		// Uses en as the language code.
		return factoryMethod(parent, msg, mode, "en");
	}

	public static SplashWindow factoryMethod(JFrame parent, String msg, int mode, String langCode) {
		return new SplashWindow(parent, msg, mode, langCode);
	}

	public SplashWindow(JFrame parent, String msg, int mode, String langCode) {
		super(parent);

		// Create and set-up the content pane
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout(0, 0));
		setSize(540, 400);
		Font splashFont = new Font("SansSerif", Font.PLAIN, 10);
		Object args[] = { msg };
		// msg is the only argument substituted into the localized version message.
		String versionText = Messages.getString("SplashWindow.BuildRightsReserved", args);
		FontMetrics metrics = getFontMetrics(splashFont);
		int versionWidth = metrics.stringWidth(versionText);
		PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
		Color versionColor = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getSpalshVersionColor();
		JLabel version = JFactory.newJLabel(versionText);
		version.setForeground(versionColor);
		version.setFont(splashFont);
		version.setOpaque(false);
		// Right-aligns the label so that its right edge sits at x 515: for a 100-pixel string it
		// starts at 399 and is 116 wide.
		version.setLocation(515 - versionWidth - 16, 375);
		version.setSize(versionWidth + 16, 20);
		pane.add(version);
		if (mode == kSplashScreenMode) {
			// Splash mode adds 32 pixels of height below the 400-pixel image for the progress
			// strip.
			setSize(540, 432);
			progress = new ProgressReportPanel(BridevikUtils.getUISettings().getSpalshScreenProgressColor());
			Border outsideBorder = BorderFactory.createLineBorder(uiSettings.getMediumGrayColor());
			Border insideBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
			Border compound = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
			progress.setBorder(compound);
			progress.setMessageDuration(0);
			progress.setOpaque(true);
			progress.setMessage(Messages.getString("SplashWindow.Loading"));
			pane.add(progress, BorderLayout.SOUTH);
		} else {
			JButton OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							closeSplash();
						}
					});
			OkButton.setSize(72, 21);
			// Centres the button under the image: 234 plus half of 72 is 270, half of 540.
			OkButton.setLocation(234, 370);
			pane.add(OkButton);
		}
		// The splash image file is chosen by the language code.
		JLabel splashLabel = JFactory.newJLabel(new ImageIcon(ApplicationSupport.getSplashScreenFile(langCode).getAbsolutePath()));
		splashLabel.setSize(540, 400);
		splashLabel.setOpaque(false);
		pane.add(splashLabel, BorderLayout.CENTER);
		addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent me) {
						if (closingAllowed) {
							closeSplash();
						}
					}
				});
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle winDim = getBounds();
		// The centre is worked out from the setSize bounds before pack runs; for example, on a
		// 1920x1080 screen a 540x432 window is placed at 690, 324.
		setLocation((screenDim.width - winDim.width) / 2, (screenDim.height - winDim.height) / 2);
		pack();
		setVisible(true);
		// Queues toFront and repaint on the Swing thread, so the window is raised and drawn after
		// construction.
		updateSplashScreen();
	}

	protected void closeSplash() {
		dispose();
	}

	public void updateSplashScreen() {
		final SplashWindow sp = this;
		SwingTools.safeInvokeLater(new Runnable() {
					public void run() {
						sp.toFront();
						sp.repaint();
					}
				});
	}

	/**
	 * @return the closingAllowed
	 */
	public boolean isClosingAllowed() {
		return closingAllowed;
	}

	/**
	 * @param closingAllowed the closingAllowed to set
	 */
	public void setClosingAllowed(boolean closingAllowed) {
		this.closingAllowed = closingAllowed;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.ProgressReporter#finish()
	 */
	@Override
	public void finish() {
		setClosingAllowed(true);
		firePropertyChange(CLOSING, 0, 1);
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.ProgressReporter#finish(boolean)
	 */
	@Override
	public void finish(boolean status) {
		// The status is ignored; both finish variants do the same thing.
		finish();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.ProgressReporter#setMessage(java.lang.String)
	 */
	@Override
	public void setMessage(String message) {
		// Messages sent to an about-mode window are dropped. The repaint is queued on the Swing
		// thread rather than run in the caller's thread.
		if (progress != null) {
			progress.setMessage(message);
			SwingTools.safeInvokeLater(new Runnable() {
						public void run() {
							SplashWindow.this.progress.repaint();
						}
					});
		}
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.ProgressReporter#setMessageDuration(long)
	 */
	@Override
	public void setMessageDuration(long time) {
		if (progress != null) {
			progress.setMessageDuration(time);
		}
	}

}
