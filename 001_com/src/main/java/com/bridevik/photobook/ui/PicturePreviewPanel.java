/*
 * Shows a vector of picture files as zoomable thumbnails, optionally inside a dialog with OK and
 * Cancel buttons, and hands the resulting list to a PictureReceiver. Pictures must be set through
 * the constructor or setPictures before init, which builds the scroller, the zoom slider and the
 * ImageListPanel, and builds the dialog when asked. displayFrame then sizes and shows that dialog.
 * OK, Cancel and closing the window each record the outcome in the ok flag, pass getPictures to
 * the receiver and dispose the dialog.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.photobook.wizard.PictureReceiver;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.SmartImageView;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PicturePreviewPanel extends JPanel {

	public static final Dimension defaultImageSize = new Dimension(72, 72);
	
	private MyBaseDialog frame = null;
	JScrollPane scroller = null;
	
	protected Vector originalPictureFiles = null;
	protected PictureReceiver receiver = null;
	protected ImageListPanel list;
	
	protected JSizeSlider zoomSlider;
	
	
	/**
	 * Set by doOK and doCancel, and read by getPictures to choose between the list panel's
	 * contents and the original vector; it starts false, so before any button is pressed
	 * getPictures returns the originals.
	 */
	private boolean ok = false;

	public PicturePreviewPanel() {
		this(null);
		}
	
	public PicturePreviewPanel(Vector pictureFiles) {
		originalPictureFiles = pictureFiles;
		}

	public void init(boolean asFrame) {
		// The list panel further down is built from this vector, so init cannot run without it.
		if(originalPictureFiles == null)
			throw new RuntimeException("Can't init PicturePreviewPanel as pictures are not set.");
		
		setOpaque(true);

		// --Init scroller
		scroller = new JScrollPane(this);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// -- Init contents
		setLayout(new BorderLayout());


		// --Add Zoom Controls
		JPanel zoomPanel = new JPanel();
		zoomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		zoomPanel.setOpaque(false);

		zoomSlider = new JSizeSlider();
		zoomSlider.setFocusable(false);
		File resFolder = new File(Porting.getPorting().getAppRootFolder(), "resource");
		zoomSlider.setCurentSize(1.0d);
		BridevikUtils.getUISettings().fixSliderSize(zoomSlider);
		// The slider is wrapped with zoom icons only when both image files exist; if either is
		// missing, the bare slider is added instead.
		if(BridevikUtils.getResourceFile("zoomOut.png").exists() && BridevikUtils.getResourceFile("zoomIn.png").exists())
			zoomPanel.add(zoomSlider.wrap(true, BridevikUtils.getResourceFile("zoomOut.png"),Messages.getString("JMultiFilePane.ZoomOut"), BridevikUtils.getResourceFile("zoomIn.png"),Messages.getString("JMultiFilePane.ZoomIn")));
		else
			zoomPanel.add(zoomSlider);
		zoomSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// The slider value becomes the shared ImagePanel screen size, and each list cell
				// is then fixed to that size plus a margin.
				double newSize = ((JSizeSlider)e.getSource()).getCurentSize();
				ImagePanel.setScreenSize(newSize);
				Dimension d = ImagePanel.getScreenSize();
				// Example: if getScreenSize returns 72x72, cells become 88 wide and 96 high.
				list.getList().setFixedCellHeight(d.height+24);
				list.getList().setFixedCellWidth(d.width+16);
				// Invalidating and repainting makes the layout pick up the new fixed cell sizes.
				PicturePreviewPanel.this.invalidate();
				PicturePreviewPanel.this.repaint();
			}});

		// The zoom listener above reads this field, so it depends on the slider not changing
		// before this line has run.
		list = new ImageListPanel(originalPictureFiles, GridBagConstraints.HORIZONTAL, null);
		add(list, BorderLayout.CENTER);

		// -- If it's a frame - make it so.
		if(asFrame)
			makeFrame();
		
		
	}

	/**
	 * Builds one thumbnail view at the default 72x72 size, labelled with the file's name.
	 */
	private SmartImageView makeImageView(int id, File file) {
		String label = file.getName();
		return new SmartImageView(id, defaultImageSize, file, label, this);
	}

	/**
	 * The scroller wrapping this panel fills the dialog's centre, with instructions and zoom
	 * controls above it and the buttons below.
	 */
	private void makeFrame() {
		frame = new PreviewFrame();
		frame.setDialogInfo(Messages.getString("PICTURES_PREVIEW"), true, true);
		frame.getContentPane().setLayout(new BorderLayout());
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(scroller, BorderLayout.CENTER);
		
        // --Create building blocks of the Menu
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setOpaque(false);
        p.add(makeInstructionsPanel(), BorderLayout.WEST);
        
        JPanel sliderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sliderPanel.setOpaque(false);
        ImageIcon zoomInIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "page_zoom_in.png").getAbsolutePath());
        ImageIcon zoomOutIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "page_zoom_out.png").getAbsolutePath());
        sliderPanel.add(new JLabel(zoomOutIcon));
        // A Swing component has only one parent, so adding the slider here removes it from any
        // container it was placed in during init.
        sliderPanel.add(zoomSlider);
        sliderPanel.add(new JLabel(zoomInIcon));
        p.add(sliderPanel, BorderLayout.CENTER);
        mainPanel.add(p, BorderLayout.NORTH);
        mainPanel.add(makeButtonsPanel(), BorderLayout.SOUTH);

        // Closing the window through the window system is handled the same way as pressing Cancel.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               doCancel();
            }
        });
	}
	
	private JPanel makeButtonsPanel() {
		JPanel buttons = JFactory.newJPanel();
		buttons.setOpaque(true);
		JButton cancel = JFactory.newJButton(Messages.getString("CANCEL"),
			new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					doCancel();
				}
			}
		);

		JButton ok = JFactory.newJButton(Messages.getString("OK"),
				new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						doOK();
					}
				}
			);

		// Button order depends on the platform value: Cancel comes before OK when it is 1, and OK
		// comes before Cancel otherwise.
		if(Porting.getPorting().getPlatform() == 1) {
			buttons.add(cancel);
			buttons.add(ok);
		} else {
			buttons.add(ok);
			buttons.add(cancel);
		}
		return buttons;
	}
	
	protected JPanel makeInstructionsPanel() {
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
		panel.setOpaque(true);
		JLabel instructions = new JLabel();
		instructions.setText(Messages.getString("PICTURES_PREVIEW_INST"));
		File file = new File(ApplicationSupport.getResourceFolder(), "information.png");
		instructions.setIcon(new ImageIcon(file.getAbsolutePath()));
		panel.add(instructions);
		return panel;
	}

	protected void doOK() {
		ok = true;
		if(receiver != null)
			receiver.setPictures(getPictures());
		close();
	}

	private void doCancel() {
		ok = false;
		// Because ok was just set to false, the receiver gets the original vector back rather than
		// the list contents.
		if(receiver != null)
			receiver.setPictures(getPictures());
		close();
	}

	/**
	 * This relies on frame, which exists only after init(true), so calling it after init(false)
	 * would dereference null.
	 */
	protected void close() {
		frame.setVisible(false);
		frame.dispose();
	}
	/**
	 * This does nothing unless init(true) built the dialog; pack runs first, and setFrameSize then
	 * overrides the packed size.
	 */
	public void displayFrame() {
		if(frame != null) {
			frame.pack();
			frame.validate();
			setFrameSize(frame);
			frame.setVisible(true);
		}
	}
	
	private void setFrameSize(final JDialog frame) {
		GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle bounds = g.getMaximumWindowBounds();
		// The dialog is made 144 pixels smaller than the usable screen in each direction; for
		// example, bounds of 1920x1040 give a 1776x896 dialog.
		frame.setSize(bounds.width - 48*3, bounds.height - 48*3);
		frame.setPreferredSize(new Dimension(bounds.width - 48*3, bounds.height - 48*3));
		SwingTools.centerOnScreen(frame, 72); 
	}	
	
	public Vector getPictures() {
		return getPictures(ok);
	}

	public Vector getPictures(boolean status) {
		// When status is true, the list panel's current contents are returned; when it is false,
		// the vector last passed to the constructor or setPictures is returned.
		return (status)?extractProcessedFiles():originalPictureFiles;
	}	
	
	/*****************************************
	 * WARNING: *
	 * This has to be overriden to get *
	 * manipulated pictures *
	 *****************************************/
	protected Vector extractProcessedFiles() {
		// This returns the vector held by the list component, so any changes made through the list
		// panel show up here.
		return list.getList().getList();
	}

	public void setPictures(Vector pictureFiles) {
		// Only an init that runs after this call will read the new vector, but getPictures(false)
		// returns it straight away.
		originalPictureFiles = pictureFiles;
	}

	public PictureReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(PictureReceiver receiver) {
		this.receiver = receiver;
	}
	
	private class PreviewFrame extends MyBaseDialog {
		public PreviewFrame() {
		}
	}
	
	public JSizeSlider getZoomSlider() {
		return zoomSlider;
	}
}
