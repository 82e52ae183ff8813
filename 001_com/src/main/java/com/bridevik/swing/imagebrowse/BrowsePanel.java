/*
 * Shows image files as a wrapping, scrollable JList of thumbnails, with an optional tool bar,
 * copy-dragging and key deletion. Every constructor runs init, which styles the panel, creates
 * dataList and listModel, installs an ImageListCellRenderer sized from screenSize and wraps the
 * list in a scroll pane. The other methods act on those two fields, so they expect init to have
 * run. loadImages fills the model with File objects, and getFiles, deleteSelected and the drag
 * transferable read them back from the same model.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.MyCursor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class BrowsePanel extends SafeJPanel {
	private static final long	serialVersionUID	= 1L;

	// default
	protected Dimension	screenSize		= new Dimension( 72, 72 );

	public final static boolean kViewAsImages = true;
	
	/**
	 * default
	 */
	public static final int _defaultListWidth = 165;

	/**
	 * We might stylize this panel differently
	 */
	protected JToolBar		toolBar;
	/**
	 * Scrolling list of images and icons
	 */
	protected JScrollPane	scrollingList;
	/**
	 * The list
	 */
	protected JList			dataList;
	
	/**
	 * Holds the File entries shown by dataList; setData swaps it together with the list's model so
	 * both stay the same object.
	 */
	protected DefaultListModel		listModel;

	/**
	 * default
	 */
	private int				defaultListselectionModel	= ListSelectionModel.SINGLE_SELECTION;
	/*
	 * Store in a list the active images
	 */
	protected List			fActiveImageList			= null;
	/*
	 * hold in a member object the checkbox image
	 */
	private Image			fCheckboxMark				= null;

	protected JCheckBox		hideUsed					= null;
	/**
	 * filter used when directory is browsed
	 */

	protected MyFileFilter[]		filter						= { ImageTypes.GetDefaultImageFileFilter() };

	/**
	 * layout orientation of the panel, one of the JList layout constants
	 */
	protected int	orientationType	= JList.VERTICAL_WRAP;

	protected int	fontHeight		= 47;

	public BrowsePanel( int type ) {
		this( false );
	}

	public BrowsePanel() {
		this( false );
	}

	/**
	 * default
	 */
	public BrowsePanel( boolean bTransparent ) {
		this( bTransparent, JList.VERTICAL_WRAP );
	}

	/**
	 * default
	 */
	public BrowsePanel( boolean bTransparent, int orientationType ) {
		// Stored before init because init reads orientationType to choose the scroll bar policies
		// and the tool bar orientation.
		this.orientationType = orientationType;
		init( bTransparent );
	}

	/**
	 * default
	 * @param file
	 */
	public void loadImages( File file ) {

		// Walks directories depth first and adds each supported raster image beneath them; vector
		// graphics files are skipped even when their type is supported.
		if(file.isDirectory())
		{
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be listed, which would otherwise
			// make the loop below throw.
			if( files == null )
				return;
			for(int i=0; i<files.length; i++ )
				loadImages( files[i] );
		}
		else if( (Imaging.isSupportedImageType( file )) && !(AsynchImageLoader.isVectorGraphicsImage( file ))  )
				listModel.addElement( file );
			
			
	}
	
	/**
	 * default
	 * @param bTransparent
	 */
	public void init( boolean bTransparent ) {
		// Order matters: formatAppearance installs the BorderLayout that add relies on, and
		// setList must create dataList before setRenderer configures it.
		formatAppearance( bTransparent );
		setList( bTransparent );

		setRenderer();
		// The list fills the centre of a BorderLayout panel, and that panel, not the list, becomes
		// the scroll pane's view.
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout( 0, 0 ) );
		panel.add( dataList, BorderLayout.CENTER );

		scrollingList = new JScrollPane( panel );

		scrollingList.setOpaque( false );
		scrollingList.getViewport().setOpaque( false );

		scrollingList.setBorder( null );

		// Vertical wrap offers only vertical scrolling and any other orientation only horizontal;
		// both branches give the list horizontal wrapping.
		if( orientationType == JList.VERTICAL_WRAP )
		{
			getScrollingList().setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
			getScrollingList().setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
			setLayoutOrientation( JList.HORIZONTAL_WRAP );

		}
		else {
			getScrollingList().setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
			getScrollingList().setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
			setLayoutOrientation( JList.HORIZONTAL_WRAP );
		}

		add( scrollingList );

		// set up the tool bar
		int toolBarOrientation = ( orientationType == JList.HORIZONTAL_WRAP ) ? JToolBar.VERTICAL
				: JToolBar.HORIZONTAL;
		// A horizontal-wrap panel gets a vertical tool bar, which showToolBar places on the west
		// edge; any other orientation gets a horizontal bar on the north edge.
		toolBar = new JToolBar( toolBarOrientation );

		// The tool bar and inner panel stay opaque but are filled with the lightest background
		// colour at full transparency, matching the panel itself.
		if( bTransparent == true ) {
			toolBar.setOpaque( true );
			panel.setOpaque( true );
			PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
			toolBar.setBackground( us.getColorWithTransparency( us
					.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY ) );
			panel.setBackground( us.getColorWithTransparency( us
					.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY ) );
		}
		toolBar.setFloatable( false );
	}
	
	/**
	 * Sizes the list to fit its content for the current orientation.
	 */
	protected void resetListSize(){	    
		if( orientationType == JList.VERTICAL_WRAP ){
			// Assumes two cells per row. Nine items with 72-pixel cells give ((9+1)/2)*(72+12) =
			// 5*84 = 420, so an odd last item gets a row of its own.
			int height = (((listModel.getSize()+1)/2)*(screenSize.height + 12));
		    getList().setPreferredSize(new Dimension(_defaultListWidth, height));
		}
		else {
			// A single row of cells: five items at 72 pixels give 5*84 = 420 by 84, and an empty
			// model gives width 0.
			int width = (listModel.getSize()*(screenSize.width + 12));
		    getList().setPreferredSize( new Dimension(width, screenSize.height + 12 ) );
		   
		}
	}

	/**
	 * default
	 * @param orienjtation
	 */
	public void setLayoutOrientation( int orienjtation ) {
		dataList.setLayoutOrientation( orienjtation );
	}

	/**
	 * default
	 * @param selectionMode
	 */
	public void setSelectionMode( int selectionMode ) {
		dataList.setSelectionMode( selectionMode );
	}

	/**
	 * set the appearance 
	 * default
	 * @param bTransparent
	 */
	private void formatAppearance( boolean bTransparent ) {
		if( bTransparent == true ) {
			setOpaque( true );
			PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
			setBackground( us.getColorWithTransparency( us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY ) );
		}
		setMinimumSize( new Dimension( 72, 72 ) );
		setBorder( BorderFactory.createEmptyBorder() );	
		setLayout( new BorderLayout() );
	}

	/**
	 * sets the list of thumbnails
	 * 
	 * default
	 * @param bTransparent
	 */
	private void setList( boolean bTransparent ) {
		listModel = new DefaultListModel();
		
		dataList = new JList();

		dataList.putClientProperty( "List.isFileList", Boolean.TRUE );
		// Swing's built-in list dragging is off, so drags start only through the recognizer that
		// setupDnD attaches.
		dataList.setDragEnabled( false );
		
		if( bTransparent == true ) {
			dataList.setOpaque( true );
			PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
			dataList.setBackground( us.getColorWithTransparency( us
					.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY ) );

		}
		dataList.setModel(listModel);
		// The selection model is installed before setSelectionMode because the mode applies to
		// whichever model the list holds at that moment; reversing the two would lose the
		// single-selection default.
		dataList.setSelectionModel( new myDefaultListSelectionModel() );
		dataList.setSelectionMode( defaultListselectionModel );
		dataList.setLayoutOrientation( JList.VERTICAL_WRAP );
		// A visible row count of -1 with a wrapping orientation lets JList fit as many cells per
		// line as the available space allows.
		dataList.setVisibleRowCount( -1 );
	}

	/**
	 * default
	 */
	public void resetList() {
		listModel.clear();
	}

	/**
	 *  creates a single renderer object for all cells
	 *  
	 * default
	 */
	protected void setRenderer() {
		ImageListCellRenderer renderer = new ImageListCellRenderer(); // don't use ListCellValueProvider since the input is always a File
		renderer.setScreenSize( screenSize );
		dataList.setCellRenderer( renderer );
		
		// getScreenSize adds 10 pixels of padding, so the default 72 by 72 gives fixed 82 by 82
		// cells; a width of 0 means per-image sizes, and then no fixed size is set.
		Dimension cellSize = renderer.getScreenSize();
		if ( cellSize.width > 0 ) {
			dataList.setFixedCellHeight( cellSize.height );
			dataList.setFixedCellWidth ( cellSize.width  );
		}
		
	}

	/**
	 * default
	 * @param renderer
	 */
	public void setRenderer( ListCellRenderer renderer ) {
		dataList.setCellRenderer( renderer );
	}

	/**
	 * default
	 * @param model
	 */
	public void setSelectionModel( int model ) {
		dataList.setSelectionMode( model );
	}

	/*
	 * These variables are used for listening to the Drag and Drop Events
	 */
	/**
	 * default
	 */
	protected DragSource		dragSource;
	/**
	 * default
	 */
	protected DragGestureListener	dgListener;
	/**
	 * default
	 */
	protected DragSourceListener	dsListener;

	/**
	 * default
	 */
	public void setupDnD() {
		// Call after init, since the recognizer attaches to dataList; it recognizes copy drags
		// only, and dsListener is passed to each drag as it starts.
		dragSource = DragSource.getDefaultDragSource();
		dgListener = new DGestureListener();
		dsListener = new DSourceListener();

		dragSource.createDefaultDragGestureRecognizer( dataList,
						DnDConstants.ACTION_COPY, dgListener );
	}

	/**
	 * default
	 */
	public void enableDelete() {
		// Delete and Backspace remove the selected entries when the key is released, while the
		// list has focus.
		dataList.addKeyListener( new KeyAdapter() {
			public void keyReleased( KeyEvent e ) {
				if( e.getKeyCode() == KeyEvent.VK_BACK_SPACE
						|| e.getKeyCode() == KeyEvent.VK_DELETE ) {
					deleteSelected();
				}
			}
		} );
	}

	/**
	 * default
	 */
	public void deleteSelected() {
		// The selection is copied to an array first, so removals do not disturb the values still
		// to be read; each value is removed by equality, first match in the model.
		Object selected[] = dataList.getSelectedValues();
		for( int index = 0; index < selected.length; index++ ) {
			listModel.removeElement( selected[index] );
		}
	}

	/**
	 * default
	 * @param newFilter
	 */
	public void setFileFilter( MyFileFilter[] newFilter ) {
		filter = newFilter;
	}

	/**
	 * default
	 *
	 */
	class DSourceListener implements DragSourceListener {
		/**
		 * default
		 */
		public void dragDropEnd( DragSourceDropEvent dsde ) {
		};

		/**
		 * default
		 */
		public void dragEnter( DragSourceDragEvent dsde ) {
			// The hand cursor is set again on each enter and drag-over event, so it persists while
			// the pointer moves across targets.
			dsde.getDragSourceContext().setCursor(
					MyCursor.getCursor( Cursor.HAND_CURSOR )
							.getCursor() );
		}

		/**
		 * default
		 */
		public void dragExit( DragSourceEvent dse ) {
		};

		/**
		 * default
		 */
		public void dragOver( DragSourceDragEvent dsde ) {
			dsde.getDragSourceContext().setCursor(
					MyCursor.getCursor( Cursor.HAND_CURSOR )
							.getCursor() );
		};

		/**
		 * default
		 */
		public void dropActionChanged( DragSourceDragEvent dsde ) {
		};
	}

	/**
	 * default
	 *
	 */
	class DGestureListener implements DragGestureListener {
		/**
		 * Remembers the last gesture handled so the same event does not start a second drag.
		 */
		DragGestureEvent	last	= null;

		/**
		 * default
		 */
		public void dragGestureRecognized( DragGestureEvent e ) {
			try {
				if( last == null || !( last.equals( e ) ) ) {
					last = e;
					Transferable transferable = new TransferableList();
					dragSource.startDrag( e, DragSource.DefaultCopyDrop,
							transferable, dsListener );
				}
			}
			catch( Exception ex ) {
				
				// A failing startDrag, for example while another drag is running, is only logged,
				// and the gesture is dropped.
				Debug.debug(
						"Caugt err id BrowsePanel.dragGestureRecognized: "
								+ ex.getMessage() );
			}
		}
	}

	/**
	 * default
	 *
	 */
	class TransferableList implements Transferable {
		/**
		 * default
		 */
		public DataFlavor[] getTransferDataFlavors() {
			// If the DataFlavor constructor throws, the array still holds one null entry, and
			// isDataFlavorSupported then reports false for any flavor.
			DataFlavor flavars[] = null;
			try {
				flavars = new DataFlavor[1];
				flavars[0] = new DataFlavor( "application/x-java-jvm-local-objectref" );
			}
			catch( Exception ex ) {
			}
			return flavars;
		}

		/**
		 * default
		 */
		public boolean isDataFlavorSupported( final DataFlavor flavor ) {
			boolean result = false;
			DataFlavor flavours[] = this.getTransferDataFlavors();
			if( flavours != null && flavours.length > 0 ) {
				result = flavor.equals( flavours[0] );
			}
			return result;
		}

		/**
		 * default
		 */
		public Object getTransferData( final DataFlavor flavor )
				throws UnsupportedFlavorException, IOException {
			// The requested flavor is not checked: the first selected value is returned, and an
			// empty selection fails with IOException.
			Object[] values = dataList.getSelectedValues();
			if( values.length == 0 )
				throw new IOException( "No selected value" );
			return values[0];
		}
	}

	/**
	 * default
	 */
	public JList getList() {
		return dataList;
	}

	/**
	 * default
	 * @param dataList
	 */
	public void setList( JList dataList ) {
		this.dataList = dataList;
	}

	/**
	 * default
	 */
	public DefaultListModel getData() {
		return listModel;
	}
	public void setData(DefaultListModel listModel) {
		// The list is switched first and the field second, so getData and the displayed list end
		// up sharing one model.
		dataList.setModel(listModel);
		this.listModel = listModel;
	}

	/**
	 * default
	 */
	public Vector getFiles() {

		Vector v = new Vector();
		Enumeration e = listModel.elements();

		while( e.hasMoreElements() ) {
			v.add( e.nextElement() );
		}

		return v;
	}

	/**
	 * default
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * add button bar
	 */
	public void showToolBar() {
		// Placement follows the orientation chosen in init; revalidate lays the panel out again
		// with the new child.
		String location = ( toolBar.getOrientation() == JToolBar.VERTICAL ) ? BorderLayout.WEST
				: BorderLayout.NORTH;
		add( toolBar, location );
		revalidate();
	}

	/**
	 * default
	 * @param buttons
	 */
	public void addButtons( Vector<AbstractButton> buttons ) {
		for( AbstractButton button : buttons ) {
			toolBar.add( button );
		}
	}

	/**
	 * default
	 * @param button
	 */
	public void addButton( AbstractButton button ) {
		toolBar.add( button );
	}

	/**
	 * default
	 */
	public JScrollPane getScrollingList() {
		return scrollingList;
	}

	/**
	 * default
	 * @param scrollingList
	 */
	public void setScrollingList( JScrollPane scrollingList ) {
		this.scrollingList = scrollingList;
	}

	public static class myDefaultListSelectionModel extends
			DefaultListSelectionModel {
	}
}
