/*
 * Lets the user arrange pictures into pages through a PageOrgenizerView, optionally inside its own
 * dialog, and returns the result to a LayoutMapReceiver. The constructor only stores the original
 * pictures, layout map and product. init must run next: it rejects null pictures and builds the
 * scroller, buttons, zoom slider and view, and with asFrame it also builds the dialog that
 * displayFrame shows. OK sends the view's processed files and layout map to the receiver, while
 * Cancel or closing the window sends the originals back. Both paths then close the dialog. The
 * add, delete and zoom controls forward to the view.
 */
package com.bridevik.photobook.ui.placepictures;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.wizard.LayoutMapReceiver;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pane for previewing images that need to be processed
 * 
 */
public class PageOrgenizer extends JPanel
{
	public static final Dimension defaultImageSize = new Dimension(72, 72);
//------- GUI
	private MyBaseDialog frame = null;
	JScrollPane scroller = null;

	/**
	 * Kept unchanged so that cancelling can return them. setPictures changes only this field, so
	 * it affects the view only if called before init.
	 */
	protected Vector originalPictureFiles = null;
	ArrayList<Integer> originalLayoutMap = null;
	BookProduct bookProduct = null;

	/**
	 * Null until init, so the zoom listener, the add and delete actions, and the content getters
	 * all need init first.
	 */
	PageOrgenizerView pagesView;

//------- WIZARD RELATED	
	protected LayoutMapReceiver receiver = null;

	// ======================================================================
	// CONTROLS

	protected JSizeSlider zoomSlider;

	protected JButton addButton;
	protected JButton deleteButton;

	private boolean ok = false;

	JComponent parent;

	public PageOrgenizer(JComponent parent, Vector pictureFiles, ArrayList<Integer> layoutMap,
			BookProduct bookProduct)
	{
		this.originalPictureFiles = pictureFiles;
		this.originalLayoutMap = layoutMap;
		this.bookProduct = bookProduct;
		this.parent = parent;
	}

	public void init(boolean asFrame)
	{
		// sanity checks:
		if (originalPictureFiles == null)
		{
			// The view cannot be built without pictures, so init fails early instead.
			throw new RuntimeException(
					"Can't init PicturePreviewPanel as pictures are not set.");
		}

		
		setOpaque(true);
		
		// The scroller wraps this panel, and makeFrame puts the scroller, not the panel, into the
		// dialog.
		scroller = new JScrollPane(this);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		setLayout(new BorderLayout());

		// CONTROLS

		addButton = new JButton(Messages.getString("COMMAND_NAME_PAGE_INSERT"));
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				insertNewPages();
			}
		});

		deleteButton = new JButton(Messages.getString("COMMAND_NAME_PICTURE_DELETE"));
		deleteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delete();
			}
		});

		zoomSlider = new JSizeSlider();
		zoomSlider.setFocusable(false);
		// The slider starts at 1.0, and each change passes getCurentSize to pagesView.zoomChanged.
		// The listener reads pagesView when an event fires, by which time init has assigned it.
		zoomSlider.setCurentSize(1.0);

		// The zoom icons are wrapped around the slider only when both resource files exist;
		// otherwise it appears bare.
		if (BridevikUtils.getResourceFile("zoomOut.png").exists()
				&& BridevikUtils.getResourceFile("zoomIn.png").exists())
		{
			zoomSlider.wrap(true, BridevikUtils.getResourceFile("zoomOut.png"), Messages
							.getString("JMultiFilePane.ZoomOut"), BridevikUtils
							.getResourceFile("zoomIn.png"), Messages.getString("JMultiFilePane.ZoomIn"));
		}

		zoomSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				double newSize = ((JSizeSlider) (e.getSource())).getCurentSize();
				pagesView.zoomChanged(newSize);


			}
		});

		// pic area

		this.pagesView = new PageOrgenizerView(originalPictureFiles, originalLayoutMap,
				bookProduct);

		add(pagesView,BorderLayout.CENTER);
		
		pagesView.addComponentListener(new ComponentAdapter()
		{
			//This is the main method we listen to for size changes
			public void componentResized(ComponentEvent e)
			{
				//The preferred scroller also needs to learn about the new size;
				setSize(pagesView.getSize());
				// invalidate followed by validate relays out the panel at the view's new size, so
				// the scroll bars match the view's extent.
				invalidate();
				validate();
			}
		});

		// Without asFrame, frame stays null and displayFrame does nothing.
		if (asFrame)
			makeFrame();

	}

	private void makeFrame()
	{
		// Dialog layout: instructions and the tool row at the top, the scroller in the centre, and
		// OK/Cancel at the bottom.
		frame = new PreviewFrame();
		frame.setDialogInfo(Messages.getString("PICTURES_PREVIEW"), true, true);
		frame.getContentPane().setLayout(new java.awt.BorderLayout());

		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new java.awt.BorderLayout());
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		frame.getContentPane().add(mainPanel,BorderLayout.CENTER);

		mainPanel.add(scroller,BorderLayout.CENTER);
		
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setOpaque(false);
		p.add(makeInstructionsPanel(), BorderLayout.NORTH);
	
		JPanel tools = new JPanel();

		tools.setLayout(new FlowLayout(FlowLayout.CENTER,14,4));
		
		JPanel sliderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		sliderPanel.setOpaque(false);
		
		ImageIcon zoomInIcon = new ImageIcon( new File(BridevikUtils.getResourceDir(),"page_zoom_in.png").getAbsolutePath());
		ImageIcon zoomOutIcon = new ImageIcon( new File(BridevikUtils.getResourceDir(),"page_zoom_out.png").getAbsolutePath());

		sliderPanel.add(new JLabel(zoomOutIcon));

		sliderPanel.add(zoomSlider);
   		sliderPanel.add(new JLabel(zoomInIcon));

   		tools.add(sliderPanel);
		tools.add(Box.createHorizontalStrut(50));
		tools.add(SwingTools.wrapAtNaturalSize(addButton));
		tools.add(Box.createHorizontalStrut(25));
		tools.add(SwingTools.wrapAtNaturalSize(deleteButton));
		zoomSlider.setPreferredSize(new Dimension(200,36));
		
		
		p.add(SwingTools.wrapAtNaturalSize(tools),BorderLayout.SOUTH);
		mainPanel.add(p,BorderLayout.NORTH);
		mainPanel.add(makeButtonsPanel(), BorderLayout.SOUTH);


		// Closing the window through its close control counts as Cancel, so the receiver gets the
		// original pictures and layout.
		frame.addWindowListener(new java.awt.event.WindowAdapter()
		{

			public void windowClosing(java.awt.event.WindowEvent e)
			{
				doCancel();
			}

		});
		
	}
	

	private JPanel makeButtonsPanel()
	{
		JPanel buttons = JFactory.newJPanel();
		buttons.setOpaque(true);


		JButton cancel = JFactory.newJButton(Messages.getString("CANCEL"), new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doCancel();
			}
		});

		JButton ok = JFactory.newJButton(Messages.getString("OK"), new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				doOK();
			}
		});

		// platform 1 puts cancel before OK
		if (Porting.getPorting().getPlatform() == 1)
		{
			// Both buttons are created for every platform; only their order depends on the
			// platform.
			buttons.add(cancel);
			buttons.add(ok);
		}
		else
		{
			buttons.add(ok);
			buttons.add(cancel);
		}

		return buttons;
	}

	protected JPanel makeInstructionsPanel()
	{
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20, 10));

		panel.setOpaque(true);

		JLabel instructions = new JLabel();
		instructions.setText(Messages.getString("PICTURES_PREVIEW_INST"));
		instructions.setIcon(new ImageIcon(new File(ApplicationSupport.getResourceFolder(),
				"information.png").getAbsolutePath()));

		panel.add(instructions);

		return panel;
	}

	protected void doOK()
	{
		// The results are read from the view before close disposes the dialog.
		ok = true;

		// hand the edited pictures and layout to the receiver
		if (receiver != null)
			receiver.setLayoutMAp(extractProcessedFiles(), getLayoutMap());

		close();
	}

	private void doCancel()
	{
		ok = false;

		// send the original pictures and layout back to the receiver
		if (receiver != null)
			receiver.setLayoutMAp(originalPictureFiles, originalLayoutMap);

		close();
	}

	protected void close()
	{
		// frame exists only after init(true), so close depends on that path.
		frame.setVisible(false);
		frame.dispose();

	}

	// ======================================================================
	// MISC

	public void displayFrame()
	{
		if (frame != null)
		{
			// pack runs first, and setFrameSize then replaces the packed size with one derived
			// from the screen.
			frame.pack();
			frame.validate();
			setFrameSize(frame);
			frame.setVisible(true);
		}
	}

	private void setFrameSize(JDialog frame)
	{
		GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		// Example: maximum window bounds of 1920x1040 give a dialog of 1776x896.
		frame.setSize(gcr.width - 144, gcr.height - 144);
		frame.setPreferredSize(new Dimension(gcr.width - 144, gcr.height - 144));
		SwingTools.centerOnScreen(frame, 72);
	}

	/**
	 * Adds nothing to MyBaseDialog; it only gives the dialog its own type.
	 */
	private class PreviewFrame extends MyBaseDialog
	{
		public PreviewFrame()
		{
		}
	}

	// ======================================================================
	// ACTIONS and PANEL

	private void insertNewPages()
	{
		pagesView.insertNewPages();
	}

	private void delete()
	{
		pagesView.delete();
	}

	// ======================================================================
	// CONTENT TRANSFORMS

	protected Vector extractProcessedFiles()
	{
		// Both getters read the view's page list at the moment of the call, so they reflect any
		// edits made so far.
		return pagesView.getPageList().extractProcessedFiles();
	}

	protected ArrayList<Integer> getLayoutMap()
	{
		return pagesView.getPageList().getLayoutMap();
	}

	// ======================================================================
	// GETS /SETS
	public void setPictures(Vector pictureFiles)
	{
		originalPictureFiles = pictureFiles;

	}

	public LayoutMapReceiver getReceiver()
	{
		return receiver;
	}

	public void setReceiver(LayoutMapReceiver receiver)
	{
		this.receiver = receiver;
	}

	public JSizeSlider getZoomSlider()
	{
		return zoomSlider;
	}

	public PageOrgenizerView getPagesView()
	{
		return pagesView;
	}

	public JButton getAddButton()
	{
		return addButton;
	}

	public JButton getDeleteButton()
	{
		return deleteButton;
	}

	public Object[] getPreviewInfo()
	{
		// Index 0 holds the processed files and index 1 the layout map, the same pair doOK sends
		// to the receiver.
		Object result[] = new Object[2];
		result[0] = extractProcessedFiles();
		result[1] = getLayoutMap();
		return result;
	}
}
