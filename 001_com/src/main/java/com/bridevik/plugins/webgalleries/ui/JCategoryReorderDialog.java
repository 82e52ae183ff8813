/*
 * Shows a copy of the given categories in a scrollable image list and reports the list's order
 * afterwards through getCategoryList. makePanels layers a gradient background, a transparent layer
 * and a main panel holding the list above an OK/Cancel bar. The shared thumbnail size is reset to
 * default before the list is built and restored when the dialog is hidden, so those two calls must
 * stay paired.
 */
package com.bridevik.plugins.webgalleries.ui;

import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.JFactory;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.imagelist.JImageList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class JCategoryReorderDialog extends MyBaseDialog {
	ImageListPanel imagePanel;

	public JCategoryReorderDialog(List categoryList) {
		super();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		makePanels(categoryList);
	}

	private void makePanels(List categoryList) {
		JPanel gb = new GradientBackground(1, "desktopFilechooser.jpg");
		TransparentBackground bgP = new TransparentBackground();
		gb.add(bgP);
		getContentPane().add(gb);
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout(5, 5));
		bgP.add(mainPanel);
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(panel, BorderLayout.CENTER);

		// The items are copied into a new model, so the caller's List is not changed by the
		// dialog.
		DefaultListModel listModel = new DefaultListModel();
		for (Object item : categoryList)
			listModel.addElement(item);
		ImagePanel.resetTodefaultSize();
		imagePanel = new ImageListPanel(listModel, 2, null, true);
		imagePanel.setOpaque(false);
		JImageList imageList = imagePanel.getList();
		imageList.setOpaque(false);
		JScrollPane scrol = JFactory.newJScrollPane(imagePanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrol.setOpaque(false);
		panel.add(scrol, BorderLayout.CENTER);

		mainPanel.add(makeButtons(Messages.getString("OK"), null, Messages.getString("Cancel")), BorderLayout.SOUTH);
		GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		// Fills the usable screen minus 144 px each way; for example, 1920x1040 usable bounds give
		// 1776x896.
		setSize(gcr.width - 144, gcr.height - 144);
		setPreferredSize(new Dimension(gcr.width - 144, gcr.height - 144));
		setDialogInfo(Messages.getString("GALLERY_ORGENIZE_CATEGORIES"), true, true);
	}

	/**
	 * Reads the order as it now stands in the model. Each element is cast to GalleryCategory, so
	 * any other item type fails here.
	 */
	protected Vector getCategoryList() {
		ListModel model = imagePanel.getList().getModel();
		Vector result = new Vector(model.getSize());
		for (int i = 0; i < model.getSize(); i++)
			result.addElement((GalleryCategory) model.getElementAt(i));
		return result;
	}

	/**
	 * OK calls doOk and Cancel calls doCancel. On platform id 1, Cancel is placed first; otherwise
	 * OK is placed first.
	 */
	private JPanel makeButtons(String firstOK, String secondOK, String cancel) {
		PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
		JPanel buttons = JFactory.newJPanel();
		buttons.setOpaque(true);
		buttons.setBackground(uiSettings.getColorWithTransparency(uiSettings.getLightestBgColor(), TransparencyLevel.MEDIUM_TRANSPARENCY));
		JButton cancelButton = JFactory.newJButton(cancel, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		JButton okButton = JFactory.newJButton(firstOK, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		if (Porting.getPorting().getPlatform() == 1) {
			buttons.add(cancelButton);
			buttons.add(okButton);
		}
		else {
			buttons.add(okButton);
			buttons.add(cancelButton);
		}
		return buttons;
	}

	/**
	 * On any hide, restores the thumbnail size that makePanels reset before building the list.
	 */
	@Override
	public void setVisible(boolean b) {
		if (!b) {
			ImagePanel.restoreLatSize();
		}
		super.setVisible(b);
	}
}
