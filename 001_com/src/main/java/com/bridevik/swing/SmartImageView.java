/*
 * Shows one image thumbnail in a bordered panel, with a shortened file-name label under it and,
 * below that, rotate-left, change-file and rotate-right buttons. The constructor can load the
 * image through an asynchronous loader and take its rotation from a RotatedFile or the metadata
 * cache. It then builds a DragableImageView and calls buildPanel; resetUI rebuilds the same layout
 * with or without the buttons and label. The image view owns the file and rotation, and most
 * getters and setters pass straight through to it. Two property listeners on the image view keep
 * the label in step with file changes and re-fire dropped image lists from this panel; the second
 * is registered on the first call to addPropertyChangeListener.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.UIItems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SmartImageView extends SafeJPanel implements LoaderNotifier
{
	/** Property fired when a list of images is dropped on the image view **/
	public static final String kImageListDropped = "ImageListDropped";
    /**
     * Holds the file, image and rotation; it is created in the constructor before buildPanel so
     * the layout can wrap it.
     */
    DragableImageView imageView;
	Component parent;
	int id;
	String name;
	/**
	 * Icon paths handed to the toolkit in buildPanel for the two rotate buttons and the restore
	 * entry.
	 */
	String rotateCCW	= UIItems.kLeftIcon;
	String rotateCW	= UIItems.kRightIcon;
	String rotateCancel	= UIItems.kRestoreon;
	JLabel label	= null;
	/**
	 * Subtracted from the view's rotation by getNonFileBasedRotation; nothing in this class
	 * assigns it, so it starts at 0.
	 */
	int fileBasedRotation = 0;
	//when the flag is set, do not use the name of the file
	//rather use the name given when the object was built
	boolean nameFixed = false;
	// set once the image view forwards dropped image lists to this panel
	private boolean dropForwarderAdded = false;
	
	/**
	 * Passes no loader or metadata cache, so the view starts with no image and rotation 0.
	 */
	public SmartImageView( int itsId, Dimension size, File file, String imageName, Component parentComponent )
	{
		this( itsId, size, file, imageName, parentComponent, null, null );
	}

	public SmartImageView( int itsId, Dimension size, File file, String imageName, Component parentComponent, AsynchImageLoader cache, ImageMetadataCache metadataCache)
	{
		this.setBorder( BorderFactory.createEtchedBorder() );

		id      = itsId;
		parent	= parentComponent;
		name	= imageName;

		BufferedImage image = null;
        int rotation = 0;
		// Without a loader the image stays null and rotation 0. Rotation is looked up only when
		// the loader returned an image, read from a RotatedFile directly or otherwise from the
		// metadata cache. Passing this as notifier lets the loader call updateImage later.
		if ( cache != null) {
            image = cache.loadImage( file, size, this );
            if (image != null) {
                rotation = (file instanceof RotatedFile) ? ((RotatedFile) file).getRotation() : metadataCache.getRotation(file);
            }
        }


        imageView = new DragableImageView( size, file, image, rotation );

		//when the image view's file changes, show the new file name
		//unless the name is fixed
		imageView.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
			    // The event name is compared ignoring case; while the name is fixed the label
			    // keeps the constructor's name. The label check covers events that arrive before
			    // buildPanel has created it.
			    if(evt.getPropertyName().equalsIgnoreCase("updatefilename") && !isNameFixed() ){
			    	name = imageView.GetFile().getName();
			    	if(label!=null){
			    		setImageName(name);
			    	}
			    }
			}
		});

		// Fully transparent, so the panel's own background shows around the image.
		imageView.setBackground(new Color(0,0,0,0));
		buildPanel( true, true );
	}

	public void setBusy( boolean isBusy )
	{
		
	}
	/**
	 * Loader callback that ignores status and msg, reloads the file through the shared loader at
	 * the view's maximum size and repaints; passing this again routes later results back here.
	 */
	public void updateImage( int status, String msg, File file )
	{
		imageView.SetImage( MemoryManager.getImageLoader().loadImage( file, imageView.getMaximumSize(), this ) );
		imageView.repaint();
	}

	private void buildPanel( boolean hasButtons, boolean showLabel )
	{
		// Clearing first lets resetUI rebuild without duplicating children; every build creates a
		// new label and new buttons.
		this.removeAll();

		this.setLayout( new BorderLayout(1,1) );

		JPanel items = JFactory.newJPanel();

		items.setLayout( new BorderLayout(1,1) );
		add( items, BorderLayout.CENTER );

		items.add( SwingTools.wrapAtNaturalSize( imageView ), BorderLayout.NORTH );

		if ( showLabel )
		{
			label = JFactory.newJLabel();

			setImageName(name);

			// The label keeps its font family and style but drops to 10 points.
			Font	font = label.getFont();

			label.setFont( new Font( font.getName(), font.getStyle(), 10 ) );
			items.add( label, BorderLayout.CENTER );


			// BorderLayout keeps one component per region, so this wrapped label replaces the bare
			// label added just above as the center.
			items.add( SwingTools.wrapAtNaturalSize( SwingTools.wrapInFlowLayout( label, 1, 1 ) ), BorderLayout.CENTER );
		}

		if ( hasButtons )
		{
			JPanel	buttonsPanel = JFactory.newJPanel();
			buttonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 1, 1 ) );
			

			// Each icon is loaded from its path and scaled to 16 by 16, and the button is then
			// made flat: no fill, border, margin or opacity.
			Image image = getToolkit().getImage( rotateCCW );

			image = image.getScaledInstance( 16 , 16, Image.SCALE_SMOOTH );

			JButton ccw	= JFactory.newJButton( new ImageIcon( image ), Messages.getString("SmartImageView.RotateCounterClockwise"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Negative degrees turn counter-clockwise; the value goes straight to the
                    // view.
                    rotate(-90);
                }
            } );
            buttonsPanel.add( SwingTools.wrapAtNaturalSize(ccw) );
			ccw.setContentAreaFilled(false);
			ccw.setBorderPainted(false);
			ccw.setOpaque(false);
		    ccw.setMargin(new java.awt.Insets(0, 0, 0, 0));
		    ccw.setBorder(null);

            // Text button that opens the file chooser, coloured from the porting UI settings; it
            // keeps its default font when the look and feel has no Menu.font.
            JButton replaceBtn = JFactory.newJButton( Messages.getString("SmartImageView.Change"), null, null,
                    Messages.getString("SmartImageView.ReplaceImage"), null, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            selectFile();
                        }
                    }, new Insets(1, 2, 1, 2));
            PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
            Porting.getPorting().setButtonBackground( replaceBtn, us.getLightestBgColor());
            Porting.getPorting().setToolbarButtonsBorder( replaceBtn );
            replaceBtn.setForeground(us.getDarkestGrayColor());
            Font menuFont = UIManager.getFont("Menu.font");
            if (menuFont != null)
                replaceBtn.setFont(menuFont);
			buttonsPanel.add(SwingTools.wrapAtNaturalSize(replaceBtn));

			image = getToolkit().getImage( rotateCW );


			image = image.getScaledInstance( 16 , 16, Image.SCALE_SMOOTH);

			JButton cw = JFactory.newJButton( new ImageIcon( image ), Messages.getString("SmartImageView.RotateCounterClockwise"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    rotate(90);
                }
            } );
            cw.setContentAreaFilled(false);
			cw.setBorderPainted(false);
			cw.setOpaque(false);
		    cw.setMargin(new java.awt.Insets(0, 0, 0, 0));
		    cw.setBorder(null);
		    
            buttonsPanel.add( SwingTools.wrapAtNaturalSize(cw));


			items.add( buttonsPanel, BorderLayout.SOUTH );

		}
	}
	
	/**
	 * Names longer than 16 characters become their first 15 plus "...", so "holiday_photo_01.jpg"
	 * (20) shows "holiday_photo_0..." and a 16-character name is unchanged. The label must already
	 * exist.
	 */
	private void setImageName(String theImageName){
		String name = theImageName;
		if(name.length()>16){
			name = name.substring(0,15)+"...";
		}
		label.setText(name);
	}
	
	public void resetUI(boolean showButtons, boolean showLabel){
		buildPanel( showButtons, showLabel );
	}

	public int getID()
	{
		return id;
	}

	public File	getFile()
	{
		return imageView.GetFile();
	}
	public void setFile( File file, int rotate )
	{
	  imageView.setFile(file,rotate);
	}
	public void setFile( File file )
	{
		imageView.SetFile( file );
	}
	private void selectFile()
	{
		// The chooser is limited to the default image filter and shows a preview; it returns null
		// on cancel, which leaves file and name unchanged.
		MyFileFilter[]				filter	=	{	ImageTypes.GetDefaultImageFileFilter() };
		File						file	=	MyJFileChooser.openFile (parent, null, Messages.getString("SelectFile"), filter, filter[0] //$NON-NLS-1$
				, new ImagePreview()) ;

		if ( file != null)
		{
			imageView.SetFile( file );

      // Unlike the image view listener, this updates the name whether or not it is fixed.
      name = file.getName();
			setImageName(name);
		}
	}

	public int getNonFileBasedRotation()
	{
		// For example, a view rotation of 270 with a file-based rotation of 90 gives 180.
		return getRotation() - getFileBasedRotation();
	}

	public int getFileBasedRotation()
	{
		return fileBasedRotation;
	}

	public int getRotation()
	{
		return imageView.getRotation();
	}

	public void setRotation( int r ){
		imageView.setRotation(r);
	}
	public void rotate( int degrees ){
		imageView.rotate(degrees);
	}
	public DragableImageView getImageView()
	{
		return imageView;
	}
	
	
	private void multiImageDrag(PropertyChangeEvent evt){
		
		/* passes the image list dropped on the image view on to this panel's listeners
		 * */
		try{
			if(evt.getPropertyName().equalsIgnoreCase(kImageListDropped)){
				// The old value is this panel and the new value the list, so listeners can tell
				// which view received the drop. A new value that is not a List throws here and is
				// only logged.
				firePropertyChange( kImageListDropped,this,(java.util.List)evt.getNewValue());
			}
		} catch (Exception ex) {
			Debug.debug("multiImageDrag PropertyChangeEvent error?");
		}
	}
	/*
	 * also listen to the image view so dropped image lists get forwarded
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener p){
		super.addPropertyChangeListener(p);
		// Only the first registration adds a forwarder to imageView, so every listener gets a
		// dropped list once.
		if (dropForwarderAdded) {
			return;
		}
		dropForwarderAdded = true;
		// The forwarder hands every property event of the image view to multiImageDrag, which
		// ignores names other than the drop property.
		imageView.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				multiImageDrag(evt);
			}
		});
	}

	/**
	 * @return the nameFixed
	 */
	public boolean isNameFixed() {
		return nameFixed;
	}

	/**
	 * @param nameFixed the nameFixed to set
	 */
	public void setNameFixed(boolean nameFixed) {
		this.nameFixed = nameFixed;
	}
}
