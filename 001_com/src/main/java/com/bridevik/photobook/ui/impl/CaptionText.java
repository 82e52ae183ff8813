/*
 * Displays a photo-book caption as a styled text component that acts as its own data handler,
 * carrying editable and locked flags plus its own and its picture's ids. A single click, or
 * doEdit, passes editing to the window's shared TextFormatHandler, creating and registering one if
 * none exists. A double click on a selected page opens a text edit dialog on a trimmed copy of the
 * document. Only when that dialog returns status 1 is the result applied, through the caption edit
 * command, followed by resizing, mirror updates and a validation event. getAsDataContainer
 * snapshots the state into a new Caption. The drop-target methods accept nothing.
 */
package com.bridevik.photobook.ui.impl;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.StyledText;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.TextEditDialog;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DataHandler;
import com.bridevik.framework.uipanel.TextDataContainer;
import com.bridevik.framework.uipanel.TextDataHandler;
import com.bridevik.photobook.command.CaptionEditCommand;
import com.bridevik.photobook.command.event.TextEditEvent;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.handler.TextFormatHandler;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;

public class CaptionText extends BaseText 
							implements PropertyChangeListener, TextDataHandler,
							DragTarget
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default for both ids until one is assigned.
	 */
	public static int UNDEFINED = 0;
	
	/**
	 * Trimmed once here so it compares directly with trimmed caption text.
	 */
	public static final String DEFAULT_TEXT = 
		Messages.getString( "DEFAULT_CAPTION_TEXT" ).trim();
	
	private Border defaultBorder = BorderFactory.createEmptyBorder();	
	
	private boolean editorVisible = false;	
	
	private boolean isEditable = true;
	private boolean isLocked = false;
	
	private long id = UNDEFINED;
	private long pictureID = UNDEFINED;
	
	
	//Constructor
	public CaptionText()
	{
		super();
		setDataHandler(this);
	}
	
	/**
	 * Only the two flags are read here; the caption itself is handed to the base class.
	 */
	public CaptionText( Caption caption )
	{
		super(caption);
		setDataHandler(this);	
		isEditable = caption.isEditable();
		isLocked = caption.isLocked();
	}

	public DragTarget getTarget()
	{
		return this;
	}	
	
	/**
	 * Dropping onto a caption is not supported
	 */
	public void accept(Object o, Point location)
	{
		//do not implement
	}
	
	/**
	 * Delegates with a null location to the two-argument form.
	 */
	public void accept(Object o)
	{
		accept( o, (Point)null );
	}	
	
	private void setPictureBorder( PictureBorder pictureBorder )
	{
		setBorder(pictureBorder.getBorder());
		getParent().repaint();		
	}
	
	/**
	 * Any property change clears the editor-visible flag and repaints the current editor view.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{	
		editorVisible = false; 
		
		getMainWindow().getUIContext().getCurrentEditorView().repaint();			
	}
	
	/**
	 * Builds a fresh Caption from the current data, but takes the id and picture id from this
	 * component's fields rather than from the data.
	 */
	public DataContainer getAsDataContainer()
	{
		Caption result = new Caption();
		
		Caption container = (Caption)getData();

		result.setDocument( container.getDocument() );
		result.setHeight(container.getHeight());
		
		//Place the location of the component.
		result.setOutline( container.getOutline() );
		
		//Place the transparency of the component.
		result.setTransparency( container.getTransparency() );
		
		result.setWidth(container.getWidth());
		
		result.setLayer( container.getLayer() );
		
		result.setEditable(container.isEditable());
		result.setLocked(container.isLocked());
		
		result.setID(getID());
		
		result.setPictureID(getPictureID());
		
		result.setMirrorIDs(getMirrorIDs());
						
		return result;
	}
	
	/**
	 * The copy gets id 0 (UNDEFINED) so it does not share the original's identity. Any failure is
	 * rethrown as InternalError.
	 */
	public Object clone()
	{
		try{
			CaptionText clone = (CaptionText)super.clone();			

			clone.id = 0L;
			return clone;		
		}
		catch( Exception e )
		{	
			throw( new InternalError(e.toString()) );
		}
	}
	
	/**
	 * Passes a null event, which handleSingleClick never reads.
	 */
	public boolean doEdit()
	{
		return handleSingleClick( null );
	}
	
	public boolean doDoubleClick(MouseEvent e)
	{
		return handleDoubleClick( e );
	}
	
	/**
	 * An already registered handler is reused as is, whatever caption it was created with. A new
	 * one is bound to this caption and registered so later clicks find it.
	 */
	public boolean handleSingleClick(MouseEvent e)
	{
		MainWindow window = getMainWindow();
		
		TextFormatHandler t = window.getUIContext().getTextFormatHandler();
		
		if( t == null )
		{
			t = new TextFormatHandler( this, window );
			window.getUIContext().registerTextFormatHandler(t);
		}
		
		t.handleEdit();
		return true;
	}
	
	/**
	 * Does nothing unless the parent page is selected. The parent must be an EditorPage, or the
	 * cast throws.
	 */
	public boolean handleDoubleClick(MouseEvent e)
	{	
		if( ((EditorPage)getParent()).isSelected() )
		{
			MyStyledDocument tempDoc = new MyStyledDocument(this.getData().getDocument());
			
			// If trimming fails, the error is logged and editing continues with the untrimmed
			// copy.
			try{
			tempDoc.trimTrailings();
			}
			catch(BadLocationException exception){
				Debug.debug(exception);
			}
				
			// Line breaks are removed before comparing, so the default text split over two lines,
			// or in another case, still counts as the placeholder.
			boolean placeHolder = StringUtils.removeLineBreaks( tempDoc.getPlainText() ).trim()
				.equalsIgnoreCase( DEFAULT_TEXT );
		
			//display the text dialog editor
			TextEditDialog editor = new TextEditDialog( getMainWindow().GetFrame(), tempDoc,
				placeHolder, Color.white );
				
			editor.setVisible(true);
				
			// Any status other than 1 leaves the caption unchanged.
			if( editor.getStatus() == 1 )
			{				
				//apply the edited document
				TextEditEvent event = new TextEditEvent(
					this, editor.getTextEditingPanel().getTextPane(), 
					(MyStyledDocument)editor.getDocument() );
				
				CaptionEditCommand command =
					getMainWindow().getCommandContext
						().getCaptionEditCommand();
					
				command.actionPerformed(event);
				
				// resize to fit the text
				enlargeTextArea();
								
				// update text in mirror caption
				updateMirrors(); 
				
				// The parent's drawing panel is also expected to be an EditorPage.
				EditorPage container = ((EditorPage)((EditorPage)getParent()).getDrawingPanel());
		    	container.fireValidationEvent();
			}
		}
		
		return true;
	}
	
	
	public TextDataContainer getTextDataObject( StyledText text , int just )
	{
		return null;
	}

	
	/**
	 * Unlike the double-click check, this trims only the ends and does not remove inner line
	 * breaks.
	 */
	protected boolean isDefaultText( String text )
	{ 
		return text.trim().equalsIgnoreCase( DEFAULT_TEXT );  
	}
	
	public JPopupMenu getPopupMenu()
	{
		return getMainWindow().getMenuFactory().getPopup( this );
	} 
	
	protected JPopupMenu getCommonPopupMenu()
	{
		return getMainWindow().getMenuFactory().getCommonPopup();
	}
	
	/**
	 * Clones the inherited data container, so the new data starts as a copy of the current one.
	 */
	protected DataContainer requestNewDataContainer()
	{	      
        return (DataContainer)fDataContainer.clone(); 
	}


	protected DataHandler requestNewDataHandler()
	{
		return this;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.photobook.ui.common.DragTarget#accepts(java.lang.Object)
	 */
	public boolean accepts(Object o) {
		// not supported
		return false;
	}
	
	public boolean isEditable()
	{
		return isEditable;
	}

	/**
	 * Depends only on the editable flag; the locked flag is not considered.
	 */
	public boolean canEdit()
	{
		return isEditable();
	}

	public void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
	}

	public boolean isLocked()
	{
		return isLocked;
	}

	public void setLocked(boolean isLocked)
	{
		this.isLocked = isLocked;	
	}
	
	public long getID()
	{
		return id;
	}
	
	/**
	 * The int hash code is widened to long, so the id falls within the int range.
	 */
	public void setID()
	{
		id = this.hashCode(); 
	}

	public void setID( long id )
	{
		this.id = id;
	}

	public long getPictureID()
	{
		return pictureID;
	}

	public void setPictureID( long pictureID )
	{
		this.pictureID = pictureID;
	}
	
	/**
	 * Requires the drawing panel to be an EditorPage; otherwise the cast throws.
	 */
	private MainWindow getMainWindow()
	{
		return ((EditorPage)getDrawingPanel()).getWindow();
	}
}
