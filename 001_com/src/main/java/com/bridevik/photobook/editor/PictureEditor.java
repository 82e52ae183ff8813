/*
 * Keeps the set of currently selected book items and turns picture-related actions into image
 * commands on them. Selection events reach itemStateChanged, which calls updateActiveItems. That
 * rebuilds the inner ActiveItems list, a Vector of Components that also listens for EditorPage
 * changes, and then refreshes both controllers. actionPerformed dispatches on the action command
 * string and builds picture and parent arrays from the selection before running the matching
 * command. Most query methods simply delegate to ActiveItems. init must run before any update or
 * action, because the controllers it creates are used unguarded throughout.
 */
package com.bridevik.photobook.editor;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.framework.uipanel.commands.FadeImageOpsCommand;
import com.bridevik.framework.uipanel.commands.FilterImageOpsCommand;
import com.bridevik.framework.uipanel.commands.RedEyeReductionCommand;
import com.bridevik.framework.uipanel.commands.RotateCommand;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.command.DropShadowCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.event.PictureItemListener;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.ShapeBorder;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.RedEyeReductionImageColorOp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PictureEditor implements	
	ActionListener, 
	PictureItemListener, 
	PictureEditorConstants
{
	/**
	 * Current selection; replaced wholesale by setItem, otherwise cleared and refilled in place by
	 * ActiveItems.update.
	 */
	private ActiveItems activeItems = new ActiveItems();
	/**
	 * Both controllers stay null until init runs, so updates and actions before init throw
	 * NullPointerException.
	 */
	private PictureEditorController picController;
	private TextFormatController textController; 
	MainWindow window = null;
	
	public PictureEditor( MainWindow window )
	{
		this.window = window;
	}
	
	/**
	 * Creates the controllers and registers the picture controller with the window's command
	 * context; the window's command context must already exist when this runs.
	 */
	public void init()
	{
		textController = new TextFormatController( this );
		picController = new PictureEditorController( this );
		window.getCommandContext().registerPictureController( picController );
	}
	
	/**
	 * Synchronized so that rebuilding the list and refreshing the controllers happen as one step
	 * for concurrent callers; the picture controller is refreshed before the text controller.
	 */
	public synchronized void updateActiveItems( BookItemSelectable source )
	{
		activeItems.update( source );
		picController.updateState();
		textController.updateState();
	}
	
	/**
	 * Refreshes the controllers without touching the selection, for when selected items change
	 * state rather than membership.
	 */
	public void updateActiveItemsState()
	{
		picController.updateState();
		textController.updateState();
	}
	
	/**
	 * Replaces the selection with a fresh ActiveItems holding just this component. No change
	 * listeners are registered for it, unlike the update path.
	 */
	public void setItem( Component item)
	{
		activeItems = new ActiveItems();
		activeItems.add( item );
		picController.updateState();
		textController.updateState();
		
	}
	
	/**
	 * Returns early on an empty selection, so every branch below may assume at least one item.
	 * After any branch runs, only the picture controller is refreshed.
	 */
	public void actionPerformed( ActionEvent e )
	{
		if ( !hasActiveItems() )
		{
			return;
		}
		
		String command = e.getActionCommand();
		// The event source is expected to be a Swing Action, since rotation, filter and fade
		// parameters are read from its properties.
		final Action action= (Action)e.getSource(); 
		

		if ( command.equalsIgnoreCase( "rotateCW" ) 
				|| command.equalsIgnoreCase( "rotateCCW") 
				|| command.equalsIgnoreCase( "rotateCancel" ) )
		{
			// The rotation angle comes from the action's rotationDegree property rather than the
			// command name, so CW, CCW and cancel share one path.
			int degree = ((Integer)action.getValue( "rotationDegree") );
			RotateCommand rc = new RotateCommand(window, activeItems);
			rc.setNewRotation( degree );
		}
		else
		{
			// Element 0 holds the images and element 1 the owning pages; for background images
			// both come from getTargetBackgrounds, otherwise there is a single parent.
			Object[] items =	getAsPictureArray();
			BaseImage[] pictureList = (BaseImage[]) items[0];
			Component[] parentList = (Component[]) items[1];	
		
			if ( command.equalsIgnoreCase("zoomIn") || command.equalsIgnoreCase("zoomOut") )
			{
				// Holding Ctrl zooms in fine steps
				int zoom = 0;
				// Without Ctrl zoomIn gives 5 and zoomOut gives -5; with Ctrl held they give 1 and
				// -1.
				if ( command.equalsIgnoreCase( "zoomIn" ) )
					zoom =  (( e.getModifiers() & ActionEvent.CTRL_MASK )==0)? 5 : 1;
				else
					zoom =   ( ( e.getModifiers() & ActionEvent.CTRL_MASK )==0)? -5 : -1;
				
				ZoomImageCommand zc = null;
				// A background may span pages. With two images the book type's gutter offset is
				// passed, with three an offset of 0, and with one the image is zoomed alone.
				if ( activeItems.isBackgroundImage() )
				{
					if ( pictureList.length == 1 )
						zc = new ZoomImageCommand( window, pictureList[0], zoom );
					else if ( pictureList.length == 2 )
						zc = new  ZoomImageCommand( 
								window, 
								pictureList[0], 
								pictureList[1], 
								zoom, 
								window.getUIContext().getBookEditor().getBook().getType().getGutterOffset() );
					else if ( pictureList.length == 3 )
						zc = new  ZoomImageCommand( 
								window, 
								pictureList[0], 
								pictureList[1], 
								pictureList[2],
								zoom, 
								0 );
						
				}
				else
				{
					// Ordinary selected pictures are zoomed together as one command over the whole
					// array.
					zc = new ZoomImageCommand(window, pictureList, zoom );
				}
					
				zc.doIt();
			}
		 else if ( command.equalsIgnoreCase("filterColor") || command.equalsIgnoreCase("filterBW") || command.equalsIgnoreCase("filterSepia") )
		{
			// The filter kind comes from the action's filterOp property, so color, black-and-white
			// and sepia share this branch.
			int filter = ((Integer) action.getValue("filterOp")).intValue();
			FilterImageOpsCommand ioc = new FilterImageOpsCommand( window, pictureList, parentList,filter );
			ioc.doIt();
		}
		else if ( command.startsWith("filterFade") )
		{
		    // Fade runs only when the action carries a fadeValue and that value is not -1. The
		    // command name joins the localized fade prefix with the action's Name, for example the
		    // prefix, a space, then the name.
		    final Object fadeValue = action.getValue("fadeValue");
		    if (fadeValue != null)
		    {
		        final int fade = ((Integer) fadeValue).intValue();
		        if (fade != -1)
		        {
		            FadeImageOpsCommand ioc = new FadeImageOpsCommand( window, pictureList, parentList );
		            
		            ioc.setCommandName(Messages.getString("COMMAND_NAME_FILTER_FADE") + " " + ((String) action.getValue("Name")));
		            ioc.feedback(fade);
		            ioc.doIt();
		        }
		    }
		}
		else if ( command.equalsIgnoreCase("redEyeReduction") )
		{
			// The boolean tells the command whether it applies (true) or removes (false) the
			// correction; removal here goes through undoIt rather than doIt.
			RedEyeReductionCommand ioc = new RedEyeReductionCommand(window, pictureList, parentList,true );
			ioc.doIt();
		}
		else if ( command.equalsIgnoreCase("redEyeReductionRemove") )
		{
			RedEyeReductionCommand ioc = new RedEyeReductionCommand(window, pictureList, parentList,false );
			ioc.undoIt();
		}
		else if ( command.equalsIgnoreCase("imageEnhancement") )
		{
			EnhanceImageCommand ioc = new EnhanceImageCommand(window, pictureList, parentList,true );
			ioc.doIt();
		}
		else if ( command.equalsIgnoreCase("imageEnhancementRemove") )
		{
			// Enhancement removal, unlike red-eye removal, is run through doIt with the flag set
			// to false.
			EnhanceImageCommand ioc = new EnhanceImageCommand(window, pictureList, parentList,false );
			ioc.doIt();
		}
		else if ( command.equalsIgnoreCase("dropShadow") )
		{
			// One shared drop-shadow command is reused from the command context. Setting
			// ACTION_COMMAND_KEY before doIt tells that instance whether to add or remove the
			// shadow.
			DropShadowCommand dropShadowCommand = window.getCommandContext().getDropShadowCommand();
			dropShadowCommand.putValue( Action.ACTION_COMMAND_KEY, "dropShadow" );
			dropShadowCommand.doIt();
		}
		else if ( command.equalsIgnoreCase("dropShadowRemove") )
		{
			DropShadowCommand dropShadowCommand = window.getCommandContext().getDropShadowCommand();
			dropShadowCommand.putValue( Action.ACTION_COMMAND_KEY, "dropShadowRemove" );
			dropShadowCommand.doIt();
		}
			
		}
		picController.updateState();
	}
	

	
	/**
	 * Only SELECTED events change the selection; other states are ignored, so deselection shows up
	 * through the source's selected-object list on the next SELECTED event.
	 */
	public void itemStateChanged( BookItemEvent event)
	{
		if (event.getState() == BookItemEvent.SELECTED)
			updateActiveItems((BookItemSelectable) event.getSource() );
	
	}
	
	/**
	 * Returns null, not an empty vector, when no picture is selected; getCaptions behaves the same
	 * way.
	 */
	public Vector getPictures()
	{
		return activeItems.getPictures();
	}
	
	public Vector getCaptions()
	{
		return activeItems.getCaptions();
	}
	
	public PictureImage getSinglePicture()
	{
		return activeItems.getSinglePicture();
	}
		
	public Component getFirstComponent()
	{
		return activeItems.getFirstComponent();
	}
	
	public Object[] getAsPictureArray()
	{
		return activeItems.getAsPictureArray();
	}
	
	/**
	 * Returns the live list itself, so callers see later in-place updates and can change it.
	 */
	public Vector getActiveItems()
	{
		return activeItems;
	}
	
	public boolean hasActiveItems()
	{
		return (!activeItems.isEmpty());
	}
	
	
	public boolean isEventHandler()
	{
		return activeItems.isEventHandler();
	}
	
    public boolean hasHomogeneousItems()
	{
		return activeItems.hasHomogeneousItems();
	}
		
	
	public boolean hasPageItems()
	{
		
		return activeItems.hasPageItems();
	}
	
	
	
	public boolean hasBackground()
	{
		return activeItems.isBackgroundImage();
	}
	
	public boolean isBackgroundClipArt()
	{
		return activeItems.isBackgroundClipArt();
	}
	
	public boolean isBackgroundEditable()
	{
		return activeItems.isBackgroundEditable();
	}
	
	public boolean canRotate()
	{
		return activeItems.canRotate();
	}
	
	public boolean hasText()
	{
		return activeItems.hasText();
	}
	
	public boolean hasImage()
	{
		return activeItems.hasImage();
	}
	
	public boolean hasPictures()
	{
		return activeItems.hasPictures();
	}
		
	public boolean isImageEditable()
	{
		return activeItems.isImageEditable();
	}
	
	public boolean hasRedEyeReduction()
	{
		return activeItems.hasRedEyeReduction();
	}
	
	public boolean hasImageEnhancement()
	{
		return activeItems.hasImageEnhancement();
	}
	
	public boolean hasBorder()
	{
		return activeItems.hasBorder();
	}
	
	public boolean hasShape()
	{
		return activeItems.hasShape();
	}
	 
	
	public boolean hasDropShadow()
	{
		return activeItems.hasDropShadow();
	}

	public boolean isBorderAllowed()
	{
	    return activeItems.isBorderAllowed();
	}
	
	/**
	 * Any page that is a ProofBookEditorPage counts as removable even when every selected panel is
	 * locked.
	 */
	public boolean hasRemovableItems()
	{
	    // If we are in a ProofbookEditor then we can always remove the photo contained within the item 
		return activeItems.hasRemovableItems() || window.getUIContext().getBookEditor().getCurrentPage() instanceof ProofBookEditorPage;
	}
	
	public boolean isLayoutLocked()
	{
		// Reads the lock state from the book editor's current page, not from the selected items.
		return window.getUIContext().getBookEditor().getCurrentPage().isLayoutLocked();
	}
	
	public boolean isClipboardNotEmpty()
	{
		// The clipboard contents are fetched twice and cast to ClipboardVector, so this relies on
		// the clipboard holding that type whenever it is non-null.
		return PhotoBookApp.getClipboard().getContents( null ) != null && !(((ClipboardVector)PhotoBookApp.getClipboard().getContents( null )).isEmpty());
		 
	}
	
	public PictureEditorController getController()
	{
		return picController;
	}
	
	/**
	 * The selection list doubles as a ChangeListener so that state changes on selected EditorPage
	 * items refresh both controllers.
	 */
	class ActiveItems extends Vector<Component>
		implements ChangeListener
	{
		public ActiveItems() {
		}
		
		/**
		 * Detaches from the old EditorPage items before clearing, then attaches to the new ones,
		 * so a page that stays selected ends up registered once. With no selected objects the
		 * current page of the page container becomes the sole item, so the list is never left
		 * empty here.
		 */
		public synchronized void update( BookItemSelectable source )
		{
			// Remove us from the listener list if we are currently there
			// so that we don't end up with duplicate entries
			for ( Component item: activeItems )
				if ( item instanceof EditorPage )
					( (EditorPage)item ).removeChangeListener( this );

			clear();
			
			if ( source.getSelectedObjects() == null || source.getSelectedObjects().isEmpty() )
			{
				add( window.getUIContext().getPageContainer().getCurrentPage() );
			}
			else
			{
			    addAll( source.getSelectedObjects() );
			}
			
			// Add ourself as a listener for state change on those items which support it
			for ( Component item: activeItems )
				if ( item instanceof EditorPage )
				    ( (EditorPage)item ).addChangeListener( this );
			
		}
	
		
		/**
		 * Relies on getPictures returning null rather than an empty vector when no picture is
		 * found.
		 */
		public boolean hasPictures()
		{
			return getPictures() != null;
		}
		
		/**
		 * Collects each BaseDrawingPanel whose wrapped component is a PictureImage, in selection
		 * order. The vector is created lazily, so the result is null when there are none.
		 */
		public Vector<PictureImage> getPictures()
		{
			Vector<PictureImage> result = null;
			
			for ( Component item : activeItems )
				if ( item instanceof BaseDrawingPanel && 
						( (BaseDrawingPanel)item ).getItsComponent() != null && 
						( ( (BaseDrawingPanel)item ).getItsComponent() instanceof PictureImage ) )
			    {
				    PictureImage image = (PictureImage) ((BaseDrawingPanel)item).getItsComponent();
				    if (result == null)
				        result = new Vector<PictureImage>();
				    result.add(image);
				}
			return result;
		}
		
		public Vector<CaptionText> getCaptions()
		{
			Vector<CaptionText> result = null;
			
			for ( Component item: activeItems )
				if ( item instanceof BaseDrawingPanel &&  
						( (BaseDrawingPanel)item ).getItsComponent() != null && 
						(((BaseDrawingPanel)item ).getItsComponent() instanceof CaptionText )  )
				{
				    CaptionText caption =(CaptionText) ((BaseDrawingPanel)item).getItsComponent();
				    if (result == null)
				        result = new Vector<CaptionText>();
				    result.add(caption);
				}
			return result;
		}
		
		/**
		 * Throws ArrayIndexOutOfBoundsException on an empty selection, since elementAt does no
		 * bounds check for the caller.
		 */
		public Component getFirstComponent()
		{
			return elementAt( 0 );
		}
		
		/**
		 * Returns the first selected picture in selection order, or null.
		 */
		public PictureImage getSinglePicture()
		{
			PictureImage result = null;
			
			if ( !isEmpty() )
			{
			    for ( Component item: activeItems )
			    {
					if ( item instanceof BaseDrawingPanel &&  ( (BaseDrawingPanel)item ).getItsComponent() instanceof PictureImage )
					{
					    result =(PictureImage) ((BaseDrawingPanel)item).getItsComponent();
				    	break;
					}
			 	}
			}	
			return result;
		
		}
		
		/**
		 * True when any selected drawing panel is not a top drawing panel.
		 */
		public boolean hasPageItems()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item: activeItems )
			    {
					if ( item instanceof BaseDrawingPanel && !((BaseDrawingPanel)item).isTopDrawingPanel() )
					{
					    result = true;
				    	break;
					}
			 	}
			}	
			return result;
		
		}
				
		
		/**
		 * False only when pictures and text are selected together; an empty selection counts as
		 * homogeneous.
		 */
		public boolean hasHomogeneousItems()
		{
			return ( !hasPictures() || !hasText() );
		}
		
		/**
		 * Combines isEventHandler across every drawing panel with AND. It is true on an empty
		 * selection or when no drawing panels are selected.
		 */
		public boolean isEventHandler()
		{
			boolean result = true;
			
			if ( !isEmpty() )
			{			
				for ( Component item :activeItems )
				{
				    if ( item instanceof BaseDrawingPanel )
				        result = result && ( (BaseDrawingPanel)item ).getDrawingPanel().isEventHandler();
				}
			}
			return result;
		}
        
		/**
		 * Scans the whole list without stopping early. Any BaseText component, captions included,
		 * makes the result true.
		 */
		public boolean hasText()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
				for ( Component item: activeItems )
					if ( item instanceof BaseDrawingPanel && 
							( (BaseDrawingPanel)item ).getItsComponent() != null && 
							( (BaseDrawingPanel)item ).getItsComponent() instanceof BaseText	)
					{
					    result = true;
					}
			}
					
			return result;
			
		}
		
		/**
		 * Placeholder pictures are ignored, so a frame with only a default placeholder reports no
		 * image.
		 */
		public boolean hasImage()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems )
			    {
							
					if ( item instanceof BaseDrawingPanel && ( (BaseDrawingPanel)item ).getItsComponent() != null && ( (BaseDrawingPanel)item ).getItsComponent() instanceof PictureImage )
					{
	    			    PictureImage image = (PictureImage) ((BaseDrawingPanel)item).getItsComponent();
	    			    if (!image.isDefaultPlaceHolder())
	    			    {
	    				    result = true;
	    				    break;
	    			    }
					}
			 
			  }
			}
			return result;
        }
		
		/**
		 * False on an empty selection and as soon as any locked picture is found. Non-picture
		 * items are skipped, so text alone counts as editable.
		 */
		public boolean isImageEditable()
		{
			boolean result = true;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems )
			    {
					if ( item instanceof BaseDrawingPanel  &&((BaseDrawingPanel)item ).getItsComponent() != null && 
							((BaseDrawingPanel)item ).getItsComponent() instanceof PictureImage )
					{
					    PictureImage image =(PictureImage) ((BaseDrawingPanel)item ).getItsComponent();
					    if ( image.isImageLocked() )
					    {
	    			        result = false;
	    			        break;
					    }
					}
			 
			    }
			}
			else result = false;
			
			return result;
		
		}
		
		/**
		 * Checks any BaseImage, not just PictureImage, for a red-eye op in its color-op vector,
		 * looked up by that op's XML type.
		 */
		public boolean hasRedEyeReduction()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems )
			    {
					if ( item instanceof BaseDrawingPanel  &&
							( (BaseDrawingPanel)item ).getItsComponent() != null && 
							( (BaseDrawingPanel)item ).getItsComponent() instanceof BaseImage )
					{
					    BaseImage bi = (BaseImage) ((BaseDrawingPanel)item).getItsComponent();
					    ImageColorOpsVector ops = bi.getColorOps();
					    if (ops != null && (ops.getImageOp(RedEyeReductionImageColorOp.getXMLType()) != null))
					    {
		    			        result = true;
	    			        break;
					    }
					}
			 
			    }
			}
			
			return result;
		
		}
	
		
		public boolean hasImageEnhancement()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems)
			    {
					if ( item instanceof BaseDrawingPanel  && ( (BaseDrawingPanel)item ).getItsComponent() != null && (( (BaseDrawingPanel)item ).getItsComponent())  instanceof BaseImage )
					{
					    BaseImage bi = (BaseImage)(( (BaseDrawingPanel)item ).getItsComponent());
					    if ( bi.hasImageEnhancment() )
					    {
	    			        result = true;
						    break;
					    }
					}
			    }
			}
			
			return result;
		
		}
			
		/**
		 * Shape and masking borders are excluded here and handled by hasShape, so only plain frame
		 * borders count.
		 */
		public boolean hasBorder()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems )
			    {
					if ( item instanceof BaseDrawingPanel  &&
							( (BaseDrawingPanel)item ).getItsComponent() != null && 
							( ((BaseDrawingPanel)item ).getItsComponent()  instanceof PictureImage ))
					{
			        	PictureImage image = (PictureImage) (((BaseDrawingPanel)item ).getItsComponent());
	
					    if (image.getPictureBorder() != null)
					    {	
					        if (!(image.getPictureBorder() instanceof ShapeBorder) && !(image.getPictureBorder() instanceof MaskingBorder))
					        {
		    			        result = true;
	    			        	break;
					        }
					    }
					}
			 
			    }
			}
			
			return result;
		
		}
		
		public boolean hasShape()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    for ( Component item : activeItems )
			    {
					if ( item instanceof BaseDrawingPanel  &&
							( (BaseDrawingPanel)item ).getItsComponent() != null && 
							( ((BaseDrawingPanel)item ).getItsComponent()  instanceof PictureImage ))
					{
			        	PictureImage image =(PictureImage) (((BaseDrawingPanel)item ).getItsComponent());
	
					    if (image.getPictureBorder() != null && image.getPictureBorder().hasShape())
					    {	
	    			        result = true;
	    			        break;
					    }
					}
			 
			    }
			}
			
			return result;
		
		}
		
		/**
		 * Built on getPictures, so only selected PictureImages with a non-null drop shadow count.
		 */
		public boolean hasDropShadow()
		{
			boolean result = false;

			if ( hasPictures() )
			{	
			    for ( PictureImage pic : getPictures() )
			    {
				    if (pic.getDropShadow() != null)
				    {
	    				result = true;
					    break;
				    }
				}
			}
			
			return result;
		
		}
		
		/**
		 * True when nothing is selected or no pictures are selected; otherwise every picture must
		 * allow a border.
		 */
		public boolean isBorderAllowed()
		{
			boolean result = true;

			if ( hasPictures() )
			{	
			    for ( PictureImage pic : getPictures() )
			    {
				    result = (result && pic.isBorderAllowed());
				}
			}
			
			return result;
		
		}

		/**
		 * True as soon as one selected drawing panel is unlocked; items that are not drawing
		 * panels never count.
		 */
		public boolean hasRemovableItems()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
				for ( Component item : activeItems )
					if ( item instanceof BaseDrawingPanel && 
							!( (BaseDrawingPanel)item ).isLocked()    ) 
					{
					    result = true;
					    break;
					}
			}
			
			return result;
		}
		
		/**
		 * Looks only at the first item, cast to BaseDrawingPanel, and reports whether its picture
		 * is a background image.
		 */
		public boolean isBackgroundImage()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    BaseDrawingPanel panel = (BaseDrawingPanel)elementAt( 0 );
			    if ( panel != null && 
			            panel.getItsComponent() != null &&
			            panel.getItsComponent() instanceof PictureImage )
			    {
			        PictureImage image = (PictureImage)panel.getItsComponent();
		        	result = image.isBackgroundImage();
			    }
			}
			
			return result;
		}

		public boolean isBackgroundClipArt()
		{
			boolean result = false;
			
			if ( !isEmpty() )
			{
			    BaseDrawingPanel panel = (BaseDrawingPanel)elementAt( 0 );
			    if ( panel != null && 
			            panel.getItsComponent() != null &&
			            panel.getItsComponent() instanceof PictureImage )
			    {
			        PictureImage image = (PictureImage)panel.getItsComponent();
			        result = image.isBackgroundImage() && image.isClipart();
			    }
			}
			
			return result;
		}
		
		/**
		 * Defaults to true when the selection is empty or the first item holds no picture.
		 * Otherwise the picture must be a background and its panel must allow moving the
		 * background.
		 */
		public boolean isBackgroundEditable()
		{
			boolean result = true;
			
			if ( !isEmpty() )
			{
			    BaseDrawingPanel panel = (BaseDrawingPanel)elementAt( 0 );
			    if ( panel != null && 
			            panel.getItsComponent() != null &&
			            panel.getItsComponent() instanceof PictureImage )
			    {
			        PictureImage image = (PictureImage)panel.getItsComponent();
			        result = image.isBackgroundImage() && panel.isBackgroundMovable();
			    }
			}
			
			return result;
		}
	        
		/**
		 * True if any selected item wraps a BaseDrawingItem that allows rotation.
		 */
		public boolean canRotate()
		{
			boolean result = false;
			if ( !isEmpty() )
			{
				for ( Component item: activeItems )
					if ( item instanceof BaseDrawingPanel && ( (BaseDrawingPanel)item ).getItsComponent() != null )
						if ( ( (BaseDrawingPanel)item ).getItsComponent() instanceof BaseDrawingItem )
						{
						    BaseDrawingItem bdi = (BaseDrawingItem) ( (BaseDrawingPanel)item ).getItsComponent();
							if ( bdi.canRotate() )
						    {
						        result = true;
						        break;
						    }
						}
			}
			return result;
	    }
		
		/**
		 * Returns null for an empty selection, for no pictures, or when any exception is thrown
		 * while building the arrays. For ordinary pictures the parent array has one entry: the
		 * owner of the last image copied. For example, three selected pictures give an image array
		 * of length 3 and a parent array of length 1.
		 */
		public Object[] getAsPictureArray()
		{
			Object[] result = null;
			
			try
			{
				if ( !isEmpty() )
				{
				    BaseImage[] pictureList = null;
				    Component[] parentList = null;
				    
				    // Calls the outer field rather than this. The two are the same object except
				    // while setItem is swapping in a new list.
				    if ( activeItems.isBackgroundImage() )
				    {
				        
				    	Object[] objects = getTargetBackgrounds();
				        pictureList = (PictureImage[]) objects[0];
				       parentList = (EditorPage[]) objects[1];
				     }
				     else
				     {
		
				     	Vector items = getPictures();
				     	if (items == null || items.size() == 0)
				    	    return null;
					
					     pictureList = new BaseImage[items.size()];
					     Iterator it = items.iterator();
					     int index = 0;
					     BaseImage image = null;
					     while (it.hasNext())
					     {
					         image = (BaseImage) it.next();
						    pictureList[index++] = image;
					     }
					     parentList = new Component[1];
					     parentList[0] = (EditorPage) image.getOwner();
					 }
				    
				    result = new Object[2];
				    result[0] = pictureList;
				    result[1] = parentList;
				}
			}
			catch (Exception e)
			{
			    result = null;
			}
			
			return result;
		}
	
		/**
		 * For a spread background it pairs each spread member's background image with its page,
		 * index by index. Two spread pages, for example, give two images and two pages. Otherwise
		 * it returns the current page and its background alone.
		 */
		private final Object[] getTargetBackgrounds( )
		{
		    Object[] result = new Object[2];
			PictureImage image[] = null;
		    EditorPage[] source = null; 
			
			if ( window.getUIContext().getBookEditor().getCurrentPage().getPictureBackground().isSpreadBackground() )
			{
			    List<EditorPage> pages = window.getUIContext().getBookEditor().getCurrentPage().getSpreadMembers(true);
				image = new PictureImage[pages.size()];
			    source = new EditorPage[pages.size()];
				for( int i =0; i < pages.size(); i++)
				{
				    image[i] = (PictureImage)(pages.get(i)).getBackgroundImage();
				    source[i] = (pages.get(i));
				}
			}
			else
			{
				image = new PictureImage[] { (PictureImage)window.getUIContext().getBookEditor().getCurrentPage().getBackgroundImage() };
				source = new EditorPage[] { window.getUIContext().getBookEditor().getCurrentPage() };
			}
		 
			result[0] = image;
			result[1] = source;
			return result;	
		}

		/**
		 * Fired by EditorPage items registered in update; it refreshes both controllers without
		 * changing the selection.
		 */
		public void stateChanged( ChangeEvent e )
		{
			picController.updateState();
			textController.updateState();
		}
	}

	public TextFormatController getTextController() {
		return textController;
	}

	public MainWindow getWindow()
	{
		return window;
	}

	/**
	 * Both control methods forward to the picture controller only; the text controller is not
	 * shown or hidden here.
	 */
	public void showControls()
	{
		picController.showControls();
	}
	
	public void hideControls()
	{
		picController.hideControls();
	}
	
	public void disableControls()
	{
		
	}
	
	public void enableControls()
	{
		
	}
}
