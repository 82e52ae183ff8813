/*
 * Panel showing an icon, an animated progress image by default, to the left of a text message. It
 * has an optional pause after each message change and a switch that suppresses all painting.
 */
package com.bridevik.swing;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressReportPanel extends JPanel {
	private JLabel message = null;
	private JLabel icon = null;
	private long messageDuration = 0;
	private boolean showProgress = true;
	
	public ProgressReportPanel() {
		this(BridevikUtils.getUISettings().getPanelFGColor());
	}
	
	public ProgressReportPanel(Color textColor) {
		super();
		message = new JLabel("");
		message.setForeground(textColor);
		icon = new JLabel();
		this.setLayout(new BorderLayout(8, 0));
		setIcon("animatedProgress.gif");
		this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 10));
		this.add(icon, BorderLayout.WEST);
		this.add(message, BorderLayout.CENTER);
	}
	
	/**
	 * The name is resolved through BridevikUtils' resource lookup; a null name leaves the current
	 * icon unchanged.
	 */
	public void setIcon (String iconName) {
		if (iconName != null) {
			File file = BridevikUtils.getResourceFile(iconName);
			icon.setIcon(new ImageIcon (file.getAbsolutePath()));
		}
	}

	public void setMessage(String message) {
		this.message.setText(message);
		// The pause length is messageDuration, which is zero unless setMessageDuration has changed
		// it.
		Debug.brief_pause(messageDuration);
	}

	public void setMessageDuration(long time) {
		messageDuration = time;
	}

	public JLabel getMessageLabel() {
		return message;
	}

	@Override
	public void paint(Graphics g) {
		// When showProgress is false nothing is painted, including children and border, but the
		// panel still takes up its layout space.
		if (showProgress) {
			super.paint(g);
		}
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
}
