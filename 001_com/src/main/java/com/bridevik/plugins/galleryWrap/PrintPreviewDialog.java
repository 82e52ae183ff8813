/*
 * Builds a non-resizable dialog. It shows a 320x320 preview of the given file that loads in the
 * background, a bold approval text next to a checkbox, and OK and Cancel buttons ordered by
 * platform. After the dialog closes, the caller reads isApprooved. Both OK and Cancel fire a
 * "dialogstatechanged" property change from the content panel, which getContainer returns so
 * listeners can attach to it.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.porting.Porting;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal dialog showing a preview image together with an approval checkbox.
 */
public class PrintPreviewDialog extends MyBaseDialog
{

	File file;
	JCheckBox approved;
	/**
	 * Content panel and the source of the "dialogstatechanged" events, so listeners have to be
	 * added to the object getContainer returns, not to the dialog.
	 */
	JPanel component;

	public PrintPreviewDialog(Frame parent,File f)
	{
		super(parent);
		file = f;
		init();
	}

	private void init()
	{
		Porting.getPortingUI().setWindowOpaque(this, false);

		final Container container = getContentPane();

		container.setLayout(new BorderLayout(0, 0));

		JPanel p = JFactory.newJPanel();
		p.setLayout(new BorderLayout(8, 8));
		p.setOpaque(false);
		container.add(p, BorderLayout.CENTER);
		component = p;
		
		// Clearing the shared image loader cache first makes the preview load the file again
		// instead of reusing a cached copy of the same path.
		MemoryManager.getImageLoader().clearCache();
		AsynchImageView proof = new AsynchImageView();
		proof.setFile(file);
		p.add(SwingTools.wrapWithInset(proof, 16), BorderLayout.NORTH);
		// A fixed preferred and maximum size keeps the dialog layout stable while the image is
		// still loading.
		Dimension size = new Dimension(320, 320);
		proof.setPreferredSize(size);
		proof.setMaximumSize(size);
		proof.setMaximumSize(size);

		JPanel approve = JFactory.newJPanel();
		approve.setLayout(new BorderLayout(5, 5));
		approve.setOpaque(false);
		p.add(SwingTools.wrapWithInset(approve, 5), BorderLayout.CENTER);

		JPanel approveWrapper = JFactory.newJPanel();
		approveWrapper.setLayout(new BorderLayout(1, 1));
		approveWrapper.setOpaque(false);
		approved = JFactory.newJCheckBox("");
		approved.setOpaque(false);
		approveWrapper.add(approved, BorderLayout.NORTH);
		approve.add(approveWrapper, BorderLayout.WEST);

		String msg = Messages.getString("UploadPrinting.ApprovalText");
		// If building the approval text fails, the error is only logged; the dialog still opens
		// with the checkbox but without its explanation.
		try
		{
			JTextArea approveText = JFactory.newStaticJTextArea();
			 approveText.setOpaque(false);
			approveText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			 approveText.setColumns(35);
			 approveText.setRows(4);
			approveText.setText(msg);
			Font f = approveText.getFont();
			approveText.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			 approve.add(approveText, BorderLayout.CENTER);
		}
		catch (Exception e)
		{
			Debug.debug("try to get this one!");
			Debug.debug(e);
		}

		p.setOpaque(false);

		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doCancel();
			}
		});
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doOk();
			}
		});

		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		p.add(panel, BorderLayout.SOUTH);
		container.add(BorderLayout.SOUTH, p);
		// Platform 1 shows Cancel before OK; every other platform shows OK first.
		if (Porting.getPorting().getPlatform() == 1)
		{
			panel.add(CancelButton);
			panel.add(OkButton);
		}
		else
		{
			panel.add(OkButton);
			panel.add(CancelButton);
		}
		p.add(panel, BorderLayout.SOUTH);

		// pack() sizes the dialog from the preferred sizes set above; resizing is then disabled
		// and the dialog centred.
		pack();
		validate();
		setResizable(false);
		setDialogInfo(Messages.getString("UploadPrinting.UploadDialog"));
		SwingTools.centerOnScreen(this, 72);
		// Modality is set last, so showing the dialog blocks the caller until OK or Cancel closes
		// it.
		setModal(true);
	}

	@Override
	public void doCancel()
	{
		// OK and Cancel fire the same true-to-false change, so listeners can't tell them apart
		// from the event and must ask isApprooved or the dialog result.
		component.firePropertyChange("dialogstatechanged", true, false);
		super.doCancel();
	}
	
	@Override
	public boolean doOk()
	{
		component.firePropertyChange("dialogstatechanged", true, false);
		return super.doOk();
	}

	public JPanel getContainer() {
		return component;
	}
	/**
	 * Returns only the checkbox state, whichever button closed the dialog.
	 */
	public boolean isApprooved()
	{
		return approved.isSelected();
	}

}
