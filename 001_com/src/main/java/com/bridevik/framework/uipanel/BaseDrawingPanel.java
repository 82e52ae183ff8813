/*
 * Implements a layered Swing panel that plays one of two roles. It is either a page (the top
 * panel, whose parent is not a BaseDrawingPanel) or a wrapper around a single drawing item nested
 * in a page. The top panel takes mouse, key and drag-and-drop input and hit-tests nested panels
 * through their transforms to find a MouseEventOwner. It turns press, drag and release into
 * command objects (drag, resize, rotate, crop, switch) run through the shared CommandHandler.
 * Painting walks the layers by hand: background images first, then the other layers, then
 * selection handles, controls and warnings; printing takes a parallel path that leaves out
 * background and non-printable layers among the children. Size, location and rotation changes on
 * item panels are reported to the item's mirror manager, guarded by a static flag shared by every
 * panel.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.commands.AddCommand;
import com.bridevik.framework.uipanel.commands.CropDragCommand;
import com.bridevik.framework.uipanel.commands.DeleteCommand;
import com.bridevik.framework.uipanel.commands.DragCommand;
import com.bridevik.framework.uipanel.commands.DuplicateCommand;
import com.bridevik.framework.uipanel.commands.LayerCommand;
import com.bridevik.framework.uipanel.commands.MouseCommand;
import com.bridevik.framework.uipanel.commands.MoveCommand;
import com.bridevik.framework.uipanel.commands.PasteCommand;
import com.bridevik.framework.uipanel.commands.ResizeCommand;
import com.bridevik.framework.uipanel.commands.RotateCommand;
import com.bridevik.framework.uipanel.commands.RotateImageCommand;
import com.bridevik.framework.uipanel.commands.SwitchDragCommand;
import com.bridevik.framework.uipanel.commands.UndoNotifier;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.framework.uipanel.feedback.SuppoertEffects;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.swing.dlborders.DLBorder;
import com.bridevik.swing.glassPanes.PuctureGlasspaneHandler;
import com.bridevik.ui.MyCursor;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class BaseDrawingPanel extends JLayeredPane implements PropertyChangeListener, GridOwner,
							MouseMotionListener, MouseWheelListener, MouseListener, Cloneable, UndoNotifier, SuppoertEffects 
{
	/**
	 * Mirror kinds passed to addMirrors; shouldMirror in this class only ever yields kMirrorNone,
	 * kMirrorRight or kMirrorLeft, so the remaining values are not produced here.
	 */
	public static final int kMirrorNone = 0;
	
	public static final int	kMirrorRight = 1;

	public static final int	kMirrorLeft = 2;

	public static final int	kMirrorTop = 3;
	
	public static final int	kMirrorBottom = 4;

	public static final int	kMirrorCoverRight 	= 5;

	public static final int	kMirrorCoverLeft 	= 6;

	
	/**
	 * Control icons shared by every panel and loaded once in the static block below; a load
	 * failure leaves the image null, and getControlRect then falls back to defaultControlSize
	 * through its catch.
	 */
	private static Image editImages,controlImages, lockImages, rotateSelectionImages, paneImage, dragSwitchImage, cWotateCImage, cCWotateCImage, resolutionWarning;
	
	/**
	 * Hover flag written by setMouseOver from the top panel's mouseMoved; paintSelection draws the
	 * item controls while this is true or while the panel is selected.
	 */
	boolean					mouseIsOver = false; 

	/**
	 * On the top panel the resolution warning sits this far in from the top-right corner, at x =
	 * width - iconWidth - 64 and y = 32.
	 */
	public static final Point	kWarningOffset 				= new Point(64, 32);
	static
	{
		// Any exception while loading ends the block, so images after the failing one stay null as
		// well; nothing here is rethrown.
		try
		{
			editImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("edit_menu.png"));  //$NON-NLS-1$
			controlImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("edit_menu.png"));  //$NON-NLS-1$
			
			lockImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("grid_lock.png"));  //$NON-NLS-1$
			rotateSelectionImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotatePicture.png")); //$NON-NLS-1$
			paneImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("move_32.png")); //$NON-NLS-1$
			dragSwitchImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("switch.png")); //$NON-NLS-1$
			cWotateCImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCW_white.png")); //$NON-NLS-1$
			cCWotateCImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCCW_white.png")); //$NON-NLS-1$
			resolutionWarning = Imaging.getBufferedImage(BridevikUtils.getResourceFile("resolutionwarning.png")); //$NON-NLS-1$
		}
		catch (Exception e) {}
	
	}
	/**
	 * Default for setBackgroundImage's replace flag: true removes the existing background images
	 * and passes the first one's colour settings on to the new image.
	 */
	public static final boolean	kReplaceBackground 			= true;	
	/**
	 * Children in NON_PRINTABLE_LAYER are drawn on screen but skipped by printChildren; children
	 * in BACKGROUND_LAYER are never drawn as ordinary children, only through paintBackground and
	 * printBackground.
	 */
	public static final Integer	NON_PRINTABLE_LAYER 		= new Integer(500);
	public static final Integer	BACKGROUND_LAYER 			= new Integer(600);

	/**
	 * Static, so one value is shared by every panel in the process; markAsFirstSelected sets it
	 * only while the page has no selection, so the first item of a multiple selection keeps the
	 * mark.
	 */
	static BaseDrawingPanel		firstSelected 				= null;

	/**
	 * Frame passed to the main constructor; the item-panel constructor leaves it null.
	 */
	JFrame						fParentFrame 				= null;
	Grid						fGrid 						= null;
	/**
	 * On the top panel this is the zoom transform applied in paint; on an item panel it is the
	 * rotation about the panel centre built by setRotationAskNoQuestion.
	 */
	protected AffineTransform	fTransform 					= null;
	int							fRotation 					= 0;
	boolean						fSizeFixed 					= false;
	/**
	 * True when the constructor installed listeners and key bindings; disableEventHandling clears
	 * it, which also stops postPaint from drawing the grid.
	 */
	boolean						fEventHandler 				= false;
	boolean						fSelected 					= false;
	boolean						fAllowMultipleSelection 	= false;
	boolean						fIsLocked 					= false;
	protected JComponent		fItsComponent 				= null;
	Shape						fClipRect 					= null;
	/**
	 * Extra margin added to each side of the bounds in the main constructor; getPrintingSize,
	 * getPageBasedBleed, fillPanel and getAsTemplateObjectsList subtract or add it again.
	 */
	int							fBleedExtra 				= 0;

	/**
	 * When null, copy, paste and drop do nothing instead of failing.
	 */
	private ClipboardProvider	fClipboardProvider 			= null;
	BaseDrawingItemProvider		fBaseDrawingItemProvider = null;
	protected CommandHandler	fCommandHandler 			= null;
	
	/**
	 * When true, getDragBounds returns the panel shrunk by 18 on every side, and mouseDragged
	 * clips the rubber-band rectangle to it.
	 */
	private boolean 			fProtectedDrag				= true; 

	protected boolean					forceProportionalScaling	= false;
	
	/**
	 * Size without zoom or bleed; the top panel uses it as the page size for background placement,
	 * zoom sizing, bitmap rendering, drag clamping and mirror checks.
	 */
	private Dimension 			fNonZoomSize				= null;
	
	/**
	 * Bitmap that getAsBufferedImage(Dimension) returns instead of rendering when either of its
	 * sides matches the target; fireStateChanged drops it after every drag.
	 */
	BufferedImage fThumbnail = null;
	
	/**
	 * When false, paintComponent skips the solid background fill of the top panel.
	 */
	protected boolean			drawOpaque					= true;
	
	/**
	 * Holds the clip and the transform of the paint pass in progress; it is set after paint has
	 * clipped and transformed, and cleared in paint's finally block, so it is null outside paint.
	 */
	private Object[] currentPaintClip = null; 
	private static Object[] printingCurrentPaintClip = null;
	
	private boolean forceShowBleed  = false;

	/**
	 * Static switch read by shouldMirror; when false no panel asks for mirrors.
	 */
	private static boolean allowMirroring = true; 


	/**
	 * Builds an item panel around one component with no frame, no input handling and no bleed. The
	 * component is placed half a handle size (3 with kSelectionSize 6) in from the corner, so
	 * selection handles fit around it.
	 */
	public BaseDrawingPanel(Rectangle bounds, JComponent component)
	{
		this(null, bounds, false, false, 0);
		setOpaque(false);
		fItsComponent = component;
		component.setLocation(new Point(getSelectionSize() >> 1, getSelectionSize() >> 1));
		fNonZoomSize = bounds.getSize();
		// add runs setRefrences, which makes a BaseDrawingItem component owned by this panel as
		// well as its fItsComponent.
		add(component);
	}
	
	/**
	 * Main constructor. The bounds are widened by bleedExtra on each side: 600x400 with bleedExtra
	 * 9 gives a 618x418 panel, while fNonZoomSize keeps 600x400. With eventHandler true it
	 * installs mouse listeners, key bindings and a drop target.
	 */
	public BaseDrawingPanel(JFrame parentFrame, Rectangle bounds, boolean sizeFixed, boolean eventHandler, int bleedExtra)
	{
		fParentFrame = parentFrame;
		fSizeFixed = sizeFixed;
		fEventHandler = eventHandler;
		fBleedExtra = bleedExtra;
		
		Rectangle localBounds  = new Rectangle(bounds);

		fNonZoomSize = bounds.getSize();
		
		setBackground(Color.white);
		setOpaque(true);
		setLayout(null);

		Rectangle newBounds  = new Rectangle(localBounds);
		newBounds.width += 2 * bleedExtra;  
		newBounds.height += 2 * bleedExtra;

		// setBounds runs through this class's overrides; with no parent yet the panel counts as
		// the top panel, so the rotation and mirror steps inside them are skipped.
		setBounds(newBounds);

		if (fEventHandler)
		{
			addMouseMotionListener(this);
			addMouseListener(this);
			
			// The bindings go into the default focused input map, so they fire only while this
			// panel has keyboard focus; setSelect requests focus for the page whenever it has a
			// selection.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_D, Porting.getPorting().getControlKeyID()), "DuplicateSelected"); //$NON-NLS-1$
			getActionMap().put("DuplicateSelected", new AbstractAction("Duplicate")
			{ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled()) handleDuplicate();
				}
			});

			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "DeleteSelected"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "DeleteSelected"); //$NON-NLS-1$
			getActionMap().put("DeleteSelected", new AbstractAction("DeleteSelected")
			{ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						handleDelete();
					}
				}
			});

			// The arrow keys move the selection by one unit through moveSelected, which itself
			// leaves locked items out.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), "MoveSelectedDown"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "MoveSelectedDown"); //$NON-NLS-1$
			getActionMap().put("MoveSelectedDown", new AbstractAction("MoveSelectedLeft")
			{ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled() && !isLocked())
					{
						moveSelected(0, 1);
					}
				}
			});

			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), "MoveSelectedLeft"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "MoveSelectedLeft"); //$NON-NLS-1$
			getActionMap().put("MoveSelectedLeft", new AbstractAction("MoveSelectedLeft")
			{ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						moveSelected(-1, 0);
					}
				}
			});

			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), "MoveSelectedRight"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "MoveSelectedRight"); //$NON-NLS-1$
			getActionMap().put("MoveSelectedRight", new AbstractAction("MoveSelectedRight")
			{ //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						moveSelected(1, 0);
					}
				}
			});
			
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), "MoveSelectedUp"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "MoveSelectedUp"); //$NON-NLS-1$
			getActionMap().put("MoveSelectedUp", new AbstractAction("MoveSelectedUp")
			{ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						moveSelected(0, -1);
					}
				}
			});
			
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Porting.getPorting().getControlKeyID()), "CopySelected"); //$NON-NLS-1$
			getActionMap().put("CopySelected", new AbstractAction("CopySelected")
			{ //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						copySelected();
					}
				}
			});

			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Porting.getPorting().getControlKeyID()), "PerformPaste"); //$NON-NLS-1$
			getActionMap().put("PerformPaste", new AbstractAction("PerformPaste")
			{ //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						performPaste();
					}
				}
			});

			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, Porting.getPorting().getControlKeyID()), "CutSelected"); //$NON-NLS-1$
			getActionMap().put("CutSelected", new AbstractAction("CutSelected")
			{ //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						cutSelected();
					}
				}
			});

			// Calls PerformUndo, which does nothing in this class.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Porting.getPorting().getControlKeyID()), "PerformUndo"); //$NON-NLS-1$
			getActionMap().put("PerformUndo", new AbstractAction("PerformUndo")
			{ //$NON-NLS-1$ //$NON-NLS-2$
				public void actionPerformed(ActionEvent evt)
				{
					if (isActivityEnabled())
					{
						PerformUndo();
					}
				}
			});

			// Drop support is installed only for panels that handle events.
			setDropTarget();
		}
	}
	
	/**
	 * When true, Ctrl or Shift clicks and drags add to the selection instead of clearing it first.
	 */
	public void allowMultipleSelection(boolean state){
		fAllowMultipleSelection = state;
	}
	
	public void setNonZoomSize(int width, int height) {
		fNonZoomSize = new Dimension(width, height);
	}
	
	public Dimension getNonZoomSize() {
		return fNonZoomSize;
	}

	/**
	 * Reverses the constructor's setup for the keystrokes listed here, removes the mouse listeners
	 * and deactivates the drop target.
	 */
	public void disableEventHandling()
	{
			removeMouseMotionListener(this);
			removeMouseListener(this);
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_D, Porting.getPorting().getControlKeyID()));
			getActionMap().remove("DuplicateSelected"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0));
			getActionMap().remove("DeleteSelected"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0));
			getActionMap().remove("MoveSelectedDown"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0));
			getActionMap().remove("MoveSelectedLeft"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0));
			getActionMap().remove("MoveSelectedRight"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0));
			getActionMap().remove("MoveSelectedUp"); //$NON-NLS-1$
				
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, Porting.getPorting().getControlKeyID()));			
			getActionMap().remove("CopySelected"); //$NON-NLS-1$

			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_V, Porting.getPorting().getControlKeyID()));
			getActionMap().remove("PerformPaste"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_X, Porting.getPorting().getControlKeyID()));
			getActionMap().remove("CutSelected"); //$NON-NLS-1$
			
			getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Porting.getPorting().getControlKeyID()));
			getActionMap().remove("PerformUndo"); //$NON-NLS-1$

			if (getDropTarget() != null) {
			getDropTarget().setActive(false);
			}
			
			fEventHandler = false;
	}
	
	public boolean isEventHandler(){
		return fEventHandler;
	}
	
	/**
	 * Hook bound to Ctrl+Z; empty in this class.
	 */
	public void PerformUndo()
	{
		// override this		 
	}

	public void handleDelete()
	{

				deleteSelected();

	}
	
	/**
	 * Building a DropTarget with this component registers it with the component. dragOver accepts
	 * every drag as a copy, and each drop is handed to dropAction.
	 */
	protected void setDropTarget()
	{
		new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener()
		{
			public void dragEnter(DropTargetDragEvent evt) {}

			public void dragOver(DropTargetDragEvent evt)
			{
				evt.acceptDrag(DnDConstants.ACTION_COPY);
			}

			public void dragExit(DropTargetEvent evt) {}

			public void dropActionChanged(DropTargetDragEvent evt) {}

			public void drop(DropTargetDropEvent evt)
			{
				dropAction(evt);
			}
		});
	}

	/**
	 * A null menu makes doPopupMenu do nothing on popup clicks over the page.
	 */
	protected JPopupMenu getPopupMenu()
	{
		return null;
	}

	public void setClipboardProvider(ClipboardProvider clipboardProvider)
	{
		fClipboardProvider = clipboardProvider;
	}

	public void setBaseBaseDrawingItemProvider(BaseDrawingItemProvider baseBaseDrawingItemProvider)
	{
		fBaseDrawingItemProvider = baseBaseDrawingItemProvider;
	}

	public void setCommandHandler(CommandHandler commandHandler)
	{
		fCommandHandler = commandHandler;
	}

	public CommandHandler getCommandHandler()
	{
		return fCommandHandler;
	}
	
	/**
	 * Shallow copy through Object.clone: reference fields such as fItsComponent, fTransform and
	 * the command handler are shared with the original. If cloning throws, the same instance is
	 * returned.
	 */
	public Object clone()
	{
		BaseDrawingPanel object = this;

		try
		{
			object = (BaseDrawingPanel) super.clone();
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		return object;
	}

	public void setBackgroundImage(BaseImage bgImage)
	{
		setBackgroundImage(bgImage, false, kReplaceBackground);
	}
	
	/**
	 * Sizes the background to the page plus PDFPrinting.kBleed on every side, centres it on the
	 * panel and clamps its corner to at most -kBleed. With a 600x400 page on a 1200x800 zoomed
	 * panel, centring gives a positive x that the clamp pulls back to -kBleed. A null image
	 * removes every background.
	 */
	public void setBackgroundImage(BaseImage bgImage, boolean infoIsSet, boolean replace)
	{
		
		BaseImage backgroundImage = bgImage;

		if (bgImage != null)
		{
			// The image is told its owner before sizing.
			backgroundImage.setOwner(this);
		}
		
		if(bgImage!=null){
			
			Dimension size = fNonZoomSize;
			Rectangle bounds = new Rectangle(size.width + 2 * PDFPrinting.kBleed, size.height + 2 * PDFPrinting.kBleed);
			Rectangle loc = GeometricTransforms.centerRectOnRect(bounds, new Rectangle(getSize()));
			// Math.min keeps the background from starting right of or below (-kBleed, -kBleed),
			// whatever the panel size.
			loc.setLocation(Math.min(-PDFPrinting.kBleed,loc.x), Math.min(-PDFPrinting.kBleed,loc.y));
			bgImage.setBounds(loc);

		}

		// When infoIsSet is false, the same size and clamped location are applied again through
		// setSize and setLocation.
		if (bgImage != null && !infoIsSet)
		{
			
			Dimension size = fNonZoomSize;
			bgImage.setSize(size.width + 2 * PDFPrinting.kBleed, size.height + 2 * PDFPrinting.kBleed);
			Rectangle loc = GeometricTransforms.centerRectOnRect(new Rectangle(bgImage.getSize()), new Rectangle(getSize()));
			loc.setLocation(Math.min(-PDFPrinting.kBleed,loc.x), Math.min(-PDFPrinting.kBleed,loc.y));
			bgImage.setLocation(loc.x, loc.y);
			
		}

		addBackground(backgroundImage, replace);
	}

	/**
	 * Removes every component in the background layer, each looked up by its current index just
	 * before removal.
	 */
	private void removeBackground()
	{
		if (hasBackground())
		{
			Component[] comp = getBackgroundImageList();

			for (int i = 0; i < comp.length; i++)
			{
				int index = getIndexOf(comp[i]);
				remove(index);

			}
		}
	}

	/**
	 * Removes only the last component in the background layer; for images added through
	 * addBackground this is the most recently added one and the one paintBackground draws last.
	 */
	public void removeBackgroundOverlay()
	{
		if (hasBackground())
		{
			Component[] comp = getBackgroundImageList();

			{
				int index = getIndexOf(comp[comp.length-1]);
				remove(index);
			}
		}
	}

	/**
	 * Copies colour settings from the source page's first background to this page's first
	 * background; does nothing unless both pages have one.
	 */
	public void syncBacgrounds(BaseDrawingPanel src){
			
		Component[] dstComp = getBackgroundImageList();
		Component[] srcComp = src.getBackgroundImageList();

		if(dstComp!=null && dstComp.length > 0 && srcComp !=null && srcComp.length > 0){
			
			syncBacgrounds((BaseImage)srcComp[0], (BaseImage)dstComp[0]);
			
		}
		
		
	}
	
	
	/**
	 * Clipart destinations are left untouched. Colour ops are cloned, so later edits on one page
	 * do not change the other, and a null ops value is copied as null. Enhancement is copied and
	 * applied only when the source has one; otherwise the destination keeps its own.
	 */
	private void syncBacgrounds(BaseImage srcImage, BaseImage dstImage){
		
		if(srcImage!=null && dstImage!=null && !dstImage.isClipart()){
			ImageColorOpsVector ops = srcImage.getColorOps();
			if(ops!=null){
				ops = (ImageColorOpsVector) ops.clone();
			}
			dstImage.setColorOps(ops);
			dstImage.setTrasparency(srcImage.getTrasparency());
			if(srcImage.hasImageEnhancment()){
				dstImage.setEnhancmentParams(srcImage.getEnhancmentParams());
				dstImage.enhanceImage();
			}
				
		}
		
	}
	
	/**
	 * Installs bgImage in BACKGROUND_LAYER, or removes every background when bgImage is null.
	 */
	private void addBackground(BaseImage bgImage, boolean replace)
	{

			// remove background and get colorOps if exist
			if (bgImage != null)
			{
				if (replace){
					
					// The old list is captured before removal so that its first image can still
					// pass its colour settings to the new one.
					Component[] comp = null;
					
					if (hasBackground()){
						
						 comp = getBackgroundImageList();
					}
					
					removeBackground();
					if(comp!=null && comp[0] instanceof BaseImage){
						
						syncBacgrounds((BaseImage)comp[0], bgImage) ;
					}
					
				}else {

					// Overlays get weaker the more backgrounds already exist: transparency
					// 1/(n+3), so 0.25 with one existing background and 0.2 with two.
					if (hasBackground()) {
			
						Component[] comp = getBackgroundImageList();
						bgImage.setTrasparency(1/(float)(comp.length + 3));
					}
				}

				add(bgImage, BACKGROUND_LAYER);
			}
			else
			{
				removeBackground();
			}
	}

	/**
	 * Adds the given components back into the background layer without clearing what is already
	 * there; a null or empty array removes all backgrounds instead.
	 */
	public final void restoreBackgroundImage(Component[] img)
	{
		
		if(img!=null && img.length>0){
			for (int i =0; i<img.length; i++)
				add(img[i], BACKGROUND_LAYER);
		} else
			removeBackground();
	}

	/**
	 * Returns the first background component, cast to BaseImage, or null when the layer is empty.
	 */
	public final BaseImage getBackgroundImage()
	{
		return hasBackground() ? (BaseImage) getBackgroundImageList()[0] : null;
	}

	public final Component[] getBackgroundImageList()
	{
		return getComponentsInLayer(BACKGROUND_LAYER.intValue());
	}

	public final boolean hasBackground()
	{
		Component[] comp = getBackgroundImageList();
		return comp != null && comp.length > 0;
	}

	/**
	 * Same as silenSetTransform followed by a repaint.
	 */
	public final void setTransform(AffineTransform transform)
	{
		silenSetTransform(transform);
		repaint();
	}

	/**
	 * Stores the transform; on the top panel it also resizes to the zoomed page size, but only
	 * when both sides grow. With a 600x400 page, a scale of 2 gives 1200x800, while a scale of 0.5
	 * gives 300x200, which is not larger, so the panel stays 600x400.
	 */
	public final void silenSetTransform(AffineTransform transform)
	{
		fTransform = transform;

		if (isTopDrawingPanel() && transform != null && fNonZoomSize != null && fNonZoomSize.width > 0 && fNonZoomSize.height > 0)
		{
			Dimension newSize = getScreenSize(new Dimension(fNonZoomSize.width, fNonZoomSize.height));
			if (newSize.width > fNonZoomSize.width && newSize.height > fNonZoomSize.height)
			{
				// super.setSize skips this class's setSize, which would reset rotation and resize
				// an inner component.
				super.setSize(newSize);
			}
			else
			{
				super.setSize(fNonZoomSize);
			}

		}
	}
	
	public final AffineTransform getTransform()
	{
		return fTransform;
	}

	/**
	 * Rebuilds the transform as a rotation about the panel centre: 90 degrees on a 100x60 panel
	 * rotates about (50,30). Zero gives an identity transform, not null. fItsComponent must be
	 * null or a BaseDrawingItem because of the cast used for the mirror manager.
	 */
	private final void setRotationAskNoQuestion(int rotation)
	{
		BaseDrawingItem component = (BaseDrawingItem) getItsComponent();

			fRotation = rotation;			

			fTransform = rotation == 0 ? new AffineTransform() : AffineTransform.getRotateInstance(GeometricTransforms.degree2Radian(rotation),
					getSize().width >> 1, getSize().height >> 1);

			setTransform(fTransform);

			// Placed after the transform so that shouldMirror measures the rotated bounds.
			doTheMirroThing();
			
			if (fItsComponent != null && ((BaseDrawingItem)fItsComponent).getMirrorManager() != null) {
				((BaseDrawingItem)fItsComponent).getMirrorManager().rotationChanged(this);
			}

	}
	
	/**
	 * Ignored on the top panel, so a page is never rotated this way; a new item panel gets its
	 * rotation only after it has a BaseDrawingPanel parent.
	 */
	public final void setRotation(int rotation)
	{
		if (!isTopDrawingPanel())
		{
			setRotationAskNoQuestion(rotation);
		}
		
	}

	public final int getRotation()
	{
		return fRotation;
	}

	/**
	 * Panel size grown by kBleed on every side, so the origin moves to (-kBleed, -kBleed).
	 */
	public final Rectangle getPrintingBounds()
	{
		Rectangle itsBounds = new Rectangle(getSize());
		itsBounds.grow(PDFPrinting.kBleed, PDFPrinting.kBleed);
		return itsBounds;
	}

	/**
	 * Removes the constructor's bleed margin: a 618x418 panel with bleedExtra 9 reports 600x400.
	 */
	public final Dimension getPrintingSize()
	{
		Dimension itsSize = getSize();
		return new Dimension(itsSize.width - (fBleedExtra * 2), itsSize.height - (fBleedExtra * 2));
	}

	public final JFrame getJFrame()
	{
		return fParentFrame;
	}

	public final void setJFrame(JFrame parentFrame)
	{
		fParentFrame = parentFrame;
	}

	/**
	 * The grid is always read from the top panel, so a grid set on an item panel is ignored here.
	 */
	public final Grid getGrid()
	{
		
		return getDrawingPanel().fGrid;
	}

	public final void setGrid(Grid grid)
	{
		fGrid = grid;
		repaint();
	}

	public boolean isTopDrawingPanel()
	{
		return this == getDrawingPanel();
	}
	
	/**
	 * Walks up through BaseDrawingPanel parents and returns the highest one, which is this panel
	 * when its parent is anything else or null.
	 */
	public BaseDrawingPanel getDrawingPanel()
	{
		Component c = getParent();

		if (c != null && c instanceof BaseDrawingPanel)
		{
			return ((BaseDrawingPanel) c).getDrawingPanel();
		}

		return this;
	}
	
	/**
	 * Tells the image of each direct child panel to drop its cache; deeper levels are not visited.
	 */
	public void pageBecameInvisiable() {
		Component[] comps = getComponents();
		
		for (int i=0; i< comps.length; i++) {
			if (comps[i] instanceof BaseDrawingPanel) {
				JComponent c = ((BaseDrawingPanel)comps[i]).getItsComponent();
				if (c != null && c instanceof BaseImage) {
					((BaseImage)c).invalidateCache();
				}
			}
		}
	}
	
	/**
	 * A nested panel with a transform paints outside its unrotated bounds, so the dirty rectangle
	 * is mapped through the transform, shifted by this panel's location and passed to the parent.
	 * A 90 degree turn of an 80x40 panel at (100,50) turns (0,0,80,40) into (20,-20,40,80), and
	 * the parent repaints (120,30,40,80).
	 */
	public void repaint(long tm, int x, int y, int width, int height)
	{
		Component c = getParent();

		if (fTransform != null && c != null && c instanceof BaseDrawingPanel)
		{
			Rectangle dirtyRect = new Rectangle(x, y, width, height);
			if (isTopDrawingPanel()) {
				 //Grow by the bleed
				 Insets insets = getBleedInsets(true);
				 dirtyRect.setBounds(dirtyRect.x - insets.left, dirtyRect.y - insets.top, 
				 dirtyRect.width + insets.left + insets.right, dirtyRect.height + insets.top + insets.bottom);
			}
						
			Rectangle r = fTransform.createTransformedShape(dirtyRect).getBounds();
			Point loc = getLocation();
			r.translate(loc.x, loc.y);

			c.repaint(tm, r.x, r.y, r.width, r.height);
		}
		else
		{
			super.repaint(tm, x, y, width, height);
		}
	}

	/**
	 * Each repaint overload funnels into repaint(long, int, int, int, int) so that the transform
	 * mapping applies to all of them.
	 */
	public void repaint(Rectangle dirtyRect)
	{
		repaint(0, dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height);
	}
	
	public void repaint()
	{
		Rectangle r = new Rectangle(getSize());
		repaint(r);
		
	}
	
	public void repaintFromTop() 
	{
		repaint();
	}
	
	public void repaint(int x, int y, int width, int height)
	{
		repaint(0, x, y, width, height);
	}

	private Shape getClipShape()
	{
		return (fClipRect != null) ? fClipRect : new Rectangle(getSize());
	}

	/**
	 * Hook run after the children in paint, print and the bitmap renderers, so a subclass can
	 * shade the area outside the printable page over everything else.
	 */
	protected void hideNonPrintableArea(Graphics g) {
    	// For override
    }
	
	/**
	 * Hook for the top panel's clip when needsGutter is true; the base version returns the page
	 * rectangle unchanged.
	 */
	protected Rectangle adjustForGutter(Rectangle bounds) {
		return bounds;
	}
	
	public boolean needsGutter() {
		return true;
	}
	
	public void paint(Graphics g){
	
		paint(g, needsGutter());
	
	}
	
	public void setForceShowBleed(boolean val){
		forceShowBleed = val;	
	}
	
	public boolean forceShowBleed(){
		return forceShowBleed;	
	}
	
	/**
	 * Fills the ring between itsBounds and originalBounds with white at the given alpha, then
	 * draws a black outline around originalBounds that is one screen pixel wide at any zoom.
	 */
	private void drawFrameAround(Graphics2D g, Rectangle originalBounds, Rectangle itsBounds, float tranparancy) {
		Area shape = new Area(itsBounds);
        
		shape.subtract(new Area(originalBounds));
		
		Composite svComposite = g.getComposite();
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,tranparancy);
        g.setComposite(composite);
        g.setColor(Color.WHITE);
        g.fill(shape);
        
        g.setComposite(svComposite);

		g.setStroke(new BasicStroke(getScaleValue(1)));
		g.setColor(Color.black);
		g.drawRect(originalBounds.x, originalBounds.y, originalBounds.width, originalBounds.height);
		
	}
	
	/**
	 * Paints the panel with zoom or rotation, optional bleed margin, background, children, borders
	 * and selection decorations. The transform and clip of g are saved first and restored in
	 * finally, so no change leaks to the caller even when an exception is logged.
	 */
	public void paint(Graphics g, boolean adjustForGutter)	{
		AffineTransform saveAT = ((Graphics2D) g).getTransform();
		Shape svClip = ((Graphics2D) g).getClip();
		Insets insets = null;
		// The top panel measures the page without zoom because the zoom transform is applied to g
		// below; an item panel uses its own size.
		Rectangle itsBounds = isTopDrawingPanel() ? new Rectangle(getNonZoomSize()) : new Rectangle(getSize());
		Rectangle originalBounds = null;

		
		try
		{
			if (isTopDrawingPanel())
			{
				insets = getBleedInsets(forceShowBleed());
				// A bleed frame is drawn only when some inset is non-zero; otherwise insets is set
				// to null to skip it.
				if (insets != null && (insets.right != 0 || insets.left != 0 || insets.top != 0 || insets.bottom != 0)) {
					Rectangle viewBounds = getViewBounds();
					if (viewBounds != null) {
						g.setClip(viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height);
					}
				} else {
					insets = null;
				}

			}

			// From here on, g draws in page units for the top panel, or in the unrotated frame for
			// an item panel.
			if (fTransform != null)
			{
				((Graphics2D) g).transform(fTransform);
			}

			if (adjustForGutter && isTopDrawingPanel()) {
				 itsBounds = adjustForGutter(new Rectangle(getNonZoomSize()));
			}
			
			// Extends the drawing area by the bleed: a 600x400 page with 9 on every side gives
			// itsBounds (-9,-9,618,418), and originalBounds keeps (0,0,600,400).
			if (insets != null) {
				originalBounds = new Rectangle(itsBounds);
				itsBounds.x -= insets.left;
				itsBounds.y -= insets.top;
				itsBounds.width += insets.left + insets.right;
				itsBounds.height += insets.bottom + insets.top;
				
				
			}
			  // clipRect intersects with the clip already set, so nothing in this pass draws
			  // outside the page plus bleed.
			  g.clipRect(itsBounds.x, itsBounds.y, itsBounds.width, itsBounds.height);

			 
				// Recorded after clipping and transforming, so getCurrentPaintClip sees the same
				// clip and transform the children are painted with.
				setCurrentPaintClip(((Graphics2D) g).getClip(), ((Graphics2D) g).getTransform());	
				
				// First pass: the bleed ring is filled opaque white before any content, so the
				// content draws over a clean ring.
				if (originalBounds != null) {
					drawFrameAround ((Graphics2D) g, originalBounds, itsBounds, 1F);
				}

				paintComponent(g);  

			// A DLBorder crop limits only the children; the clip is restored before the border
			// itself is painted.
			Shape svBorderClip = ((Graphics2D) g).getClip();
			if (!isTopDrawingPanel() && getBorder() != null && getBorder() instanceof DLBorder) {
				Shape crop = ((DLBorder) getBorder()).getCrop(g, this, 3, 3, getWidth() - 6, getHeight() - 6);
				if (crop != null){
					((Graphics2D) g).clip(crop);
				}
			}
			paintChildren(g);
			((Graphics2D) g).setClip(svBorderClip);
			paintBorder(g); 

			
			// On the top panel the border is painted again after the non-printable shading, so it
			// stays visible above it, and the effects layer goes on top.
			if (isTopDrawingPanel())
			{
				// fill the non printable area with darker shadow
				hideNonPrintableArea(g);
				paintBorder(g);
				paintEffectsLayer(g); 
			}
			
			// Selection handles, marquee, warning and rubber band are drawn after all content so
			// they stay on top.
			paintSelection(g);
			paintMarquee(g);
			paintWarning(g);
			postPaint(g);

			
			// Second pass at half opacity over the finished content veils whatever reaches into
			// the bleed.
			if (originalBounds != null) {
				drawFrameAround ((Graphics2D) g, originalBounds, itsBounds, 0.5F);
			}
			

		}
		catch (Exception e)
		{
			Debug.debug(e);

		}
		finally
		{
			
			// Clearing the stored clip here keeps getCurrentPaintClip null between paint passes.
			setCurrentPaintClip(null, null);
			((Graphics2D) g).setTransform(saveAT);
			((Graphics2D) g).setClip(svClip);
		}
	}
	
	protected void paintEffectsLayer(Graphics g) {
    	// For override
    }
	
	/**
	 * Draws the rubber-band rectangle and the grid. The fill is 10% opaque in whatever colour g
	 * currently holds, and the outline is light grey, one screen pixel wide.
	 */
	public void postPaint(Graphics g)
	{
		if (fDragRect != null)
		{
			
			
			Composite svComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F) );
			
			g.fillRect(fDragRect.x, fDragRect.y, fDragRect.width, fDragRect.height);
			
			((Graphics2D)g).setComposite(svComposite );
			
			g.setColor(Color.LIGHT_GRAY);
			((Graphics2D) g).setStroke(new BasicStroke(getScaleValue(1)));
			g.drawRect(fDragRect.x, fDragRect.y, fDragRect.width, fDragRect.height);
		}

		// The grid is drawn only on an input-handling panel and never into a bitmap made by
		// getAsBufferedImage, which is detected by comparing g with big.
		if (fGrid != null && isEventHandler() && !drawingAsBufferedImage(g))
		{
			
			fGrid.DrawGrid(g, fNonZoomSize, getScaleValue(),getSaftyZone());
		}
	}

	public boolean getDrawOpaque() {
		return drawOpaque;
	}
	public void setDrawOpaque(boolean val) {
		 drawOpaque = val;
	}
	
	/**
	 * On the top panel with drawOpaque set, fills the panel size grown by one pixel on every side
	 * with the background colour, then paints the background images.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (isTopDrawingPanel() && drawOpaque){
			
			g.setColor(getBackground());
			Rectangle r = new Rectangle(getSize());
			r.grow(1,1);
			g.fillRect(r.x, r.y, r.width, r.height);
			
		}
		
		paintBackground(g);
	}

	/**
	 * Draws every background in list order, so later ones paint over earlier ones, then the lock
	 * tag, which drawSelctionControls shows only for locked panels whose item allows it.
	 */
	protected void paintBackground(Graphics g)
	{
		if (hasBackground())
		{
			Component[] bgs = getBackgroundImageList();
			  for (int i = 0; i < bgs.length; i++)
			      	{
			      		((BaseImage)bgs[i]).paintComponent(g);
			      	}
			  drawSelctionControls(g, kShowLockTag);
		}
		
	}

	/**
	 * Decides whether a child is drawn as an ordinary child: background-layer children never are,
	 * and non-printable-layer children are left out only when printing.
	 */
	public boolean shouldDrawChiled(Component component, boolean isPrinting)
	{
		boolean result = true;
		
		int layer = getLayer(component);

		if (isPrinting)
		{
			result = layer != BACKGROUND_LAYER.intValue() && layer != NON_PRINTABLE_LAYER.intValue();
			
		}
		else
		{
			result = layer != BACKGROUND_LAYER.intValue();
		}

		return result;
	}
	/**
	 * True when the item's bounds meet the clip, or always when there is no clip. A rotated item
	 * is tested against its unrotated bounds joined with its rotated bounding box plus 4 units, so
	 * corners that stick out after rotation still trigger painting.
	 */
	protected boolean itemVisibale(Rectangle clip, Component item) {
		boolean result = true;
		
		if (clip != null) {
			Rectangle itemBounds = item.getBounds();// rotated items are grown to their rotated bounds
			if (item instanceof BaseDrawingPanel && ((BaseDrawingPanel)item).getRotation() != 0) {
				AffineTransform t = AffineTransform.getRotateInstance(MyGeometry.Degree2Radian(((BaseDrawingPanel)item).getRotation()));
				Rectangle r = new Rectangle(itemBounds);
				
				r = t.createTransformedShape(r).getBounds();
				r = GeometricTransforms.centerRectOnRect(r, itemBounds);
				
				r.grow(4, 4);
				itemBounds.add(r);
			}
			
			result = clip.intersects(itemBounds);
		}
		
		return result;
	}
	
	/**
	 * Paints the layers listed in the layers array, skipping index 0, and for each layer paints
	 * from the highest component index down to 0. Index 0 is therefore drawn last and appears in
	 * front, and NON_PRINTABLE_LAYER, listed last, appears above all other layers.
	 */
	protected void paintChildren(Graphics g)
	{
		// layer 0 is the background, painted separately
		Rectangle clip = g.getClipBounds();
		
		for ( int layer = 1; layer < layers.length; layer++ )
		{
			Component[] comps = getComponentsInLayer(layers[layer]);
			if (comps != null && comps.length > 0)
			{
				// Children outside the clip are skipped entirely, which saves work when only part
				// of the page is repainted.
				for (int i = comps.length - 1; i >= 0; i--)
				{
					if ( shouldDrawChiled(comps[i], false) &&
							itemVisibale(clip,comps[i])) {
							// Each child is painted in its own coordinates by translating g to its
							// location; the finally block restores the transform, so one failing
							// child does not shift the ones after it.
							AffineTransform saveAT = ((Graphics2D) g).getTransform();

							try{
								Point itsLocation = comps[i].getLocation();
								((Graphics2D) g).translate(itsLocation.x, itsLocation.y);

									comps[i].paint(g);
							} catch (Exception e){
								Debug.debug(e);
							} finally {
								((Graphics2D) g).setTransform(saveAT);
							} 
					}
				}
			}
		}
	}

	/**
	 * A DLBorder is painted into a box inset 3 units on each side of the panel; any other border
	 * is left to Swing.
	 */
	protected void paintBorder(Graphics g)
	{
		Border border = getBorder();

		if (border != null && border instanceof DLBorder)
		{
			border.paintBorder(this, g, 3, 3, getWidth() - 6, getHeight() - 6);
		}
		else
		{
			super.paintBorder(g);
		}
	}

	/**
	 * Draws the proof tag across the top panel only, with a font whose size is a fifth of the
	 * width, such as 120 for a 600-wide page; the transform is restored even if drawing fails.
	 */
	public void printProofTag(Graphics g)
	{
		if (isTopDrawingPanel())
		{
			AffineTransform saveAT = ((Graphics2D) g).getTransform();

			try
			{
				PDFWriter.drawProofTag((Graphics2D) g, new Font("Arial", Font.PLAIN, 2 * getWidth() / 10), getWidth(), getHeight(), false, 0, 0); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				Debug.debug(e);
				
			}
			finally
			{
				((Graphics2D) g).setTransform(saveAT);
			}
		}
	}
	
	/**
	 * Offset used to move the page origin when printing. Panels built with a bleed margin already
	 * contain part of it: with bleedExtra 0 the shift is the full kBleed, with bleedExtra equal to
	 * kBleed it is zero.
	 */
	public Point getPageBasedBleed(){
		return new Point(PDFPrinting.kBleed-fBleedExtra, PDFPrinting.kBleed-fBleedExtra);
	}
	
	
	
	/**
	 * Static flag, true only while printVDP runs and reset in its finally block, so other code can
	 * ask through isVDPPrinting whether the current print is a VDP pass.
	 */
	static boolean isVDPPrinting = false;
	
	
	public static boolean isVDPPrinting(){
		return isVDPPrinting;
	}
	
	
	/**
	 * Clears a white area the size of the panel plus twice the cover bleed, starting at the
	 * origin, then prints the panel; any Throwable is logged and swallowed.
	 */
	public void printVDP(Graphics g) {
		try{
			isVDPPrinting = true;
			  Rectangle pageSize = new Rectangle(getSize());
			  pageSize.grow(PrivateLabelManager.getCoverBleedValue(), PrivateLabelManager.getCoverBleedValue());
			
	   		 ((Graphics2D)g).setBackground(Color.white);
	   		 ((Graphics2D)g).clearRect(0,0,pageSize.width, pageSize.height);
	   		 print(g);
		} catch(Throwable t){
			Debug.debug("Error is printVDP: " + t.getMessage());
		} finally {
			isVDPPrinting = false;
		}
	}
	
	
	/**
	 * Prints without the screen zoom. The top panel only shifts by getPageBasedBleed, while an
	 * item panel applies its rotation transform. The transform is restored in finally; the clip is
	 * restored only after a crop.
	 */
	public void print(Graphics g)
	{
		AffineTransform saveAT = ((Graphics2D) g).getTransform();

		try
		{
			boolean isTopPanel = isTopDrawingPanel();
			
			if(isTopPanel){
				
				Point bleed= getPageBasedBleed(); 
				g.translate(bleed.x, bleed.y);
				
			}else if (fTransform != null)
			{
				((Graphics2D) g).transform(fTransform);
			}
			
			Shape svBorderClip = ((Graphics2D) g).getClip();
			if (!isTopDrawingPanel() && getBorder() != null && getBorder() instanceof DLBorder) {
				Shape crop = ((DLBorder) getBorder()).getCrop(g, this, 3, 3, getWidth() - 6, getHeight() - 6);
				if (crop != null){
					((Graphics2D) g).clip(crop);
				}
			}
			printComponent(g);
			printChildren(g);
			((Graphics2D) g).setClip(svBorderClip);
			// Item borders are printed, but the page border is not; only the top panel gets the
			// non-printable shading.
			if (!isTopPanel)
				printBorder(g);
			if(isTopPanel) {
				
				hideNonPrintableArea(g);
			}

			
		}
		finally
		{
			((Graphics2D) g).setTransform(saveAT);
		}
	}
	
	protected void printBorder(Graphics g)
	{
		Border border = getBorder();

		if (border != null && border instanceof DLBorder)
		{
			((DLBorder) border).printBorder(this, g, 3, 3, getWidth() - 6, getHeight() - 6);
		}
		else
		{
			super.printBorder(g);
		}
	}
	
	/**
	 * Same layer and back-to-front order as paintChildren, without the visibility test; background
	 * and non-printable children are both left out.
	 */
	protected void printChildren(Graphics g)
	{

		for ( int layer = 1; layer < layers.length; layer++ )
		{
			Component[] comps = getComponentsInLayer(layers[layer]);
			if (comps != null && comps.length > 0)
			{
				for (int i = comps.length - 1; i >= 0; i--)
				{
					if (shouldDrawChiled(comps[i], true))
					{
						AffineTransform saveAT = ((Graphics2D) g).getTransform();
						Point itsLocation = comps[i].getLocation();
						((Graphics2D) g).translate(itsLocation.x, itsLocation.y);
						comps[i].print(g);
						((Graphics2D) g).setTransform(saveAT);
					}
				}
			}
		}
	}
	
	/**
	 * Returns a copy grown by kBleed on every side; r itself is not changed.
	 */
	protected Rectangle adjustForBleed(Rectangle r)
	{
		Rectangle rect = new Rectangle(r);
		rect.grow(PDFPrinting.kBleed, PDFPrinting.kBleed);
		return rect;
	}
	
	/**
	 * Backgrounds take priority. Without them, the top panel fills its area grown by kBleed with a
	 * non-white background colour; a white background is not filled. For a 600x400 page the fill
	 * covers (0,0,599,399) grown by kBleed on every side.
	 */
	public void printComponent(Graphics g)
	{
		
		if (hasBackground())
		{
			printBackground(g);
		}
		else if (isTopDrawingPanel())
		{
			Color bg = getBackground();

			if (bg != null && !bg.equals(Color.WHITE))
			{

				Shape svClip = g.getClip();
				AffineTransform svTRansform = ((Graphics2D) g).getTransform();

				Rectangle clipRect = new Rectangle(0, 0, getSize().width - 1, getSize().height - 1);
				clipRect = adjustForBleed(clipRect);
				((Graphics2D) g).setClip(clipRect);

				Color svColor = g.getColor();
				g.setColor(bg);
				g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
				g.setColor(svColor);

				((Graphics2D) g).setTransform(svTRansform);
				((Graphics2D) g).setClip(svClip);
				
				
			}
		}
		
		
	}
	/**
	 * Prints every background. The caller's clip and transform are saved before and restored
	 * after, so a background that changes them does not affect what follows.
	 */
	public void printBackground(Graphics g){
		
		 Shape svClip = g.getClip();
		 AffineTransform svTRansform = ((Graphics2D) g).getTransform();
		  

		 Component[] bgs = getBackgroundImageList();
		 if(bgs!=null && bgs.length > 1 ){
			 
			 // several backgrounds are rendered together into an image at 4x scale and drawn back
			 boolean tryBigImage = true;
			 // With bleed 9 on a 600x400 page, r is (-9,-9,617,417), so the bitmap is 2468x1668 at
			 // scale 4.
			 final int scale = 4;
		     try  {
		    	 
				// The bleed comes from the page's top inset; the base getBleedInsets returns
				// zeros, which makes the bitmap cover just the page.
				Insets insets  = getDrawingPanel().getBleedInsets(true);
			    int bleed = insets.top;
				 Rectangle r = new Rectangle(0,0, getSize().width -1, getSize().height -1);
				 r.grow(bleed,bleed);
				 BufferedImage bi = new BufferedImage((r.width)*scale, 
						 									(r.height)*scale, 
						 										BufferedImage.TYPE_INT_ARGB);
				 
				 if(tryBigImage){
			     
				   	Graphics2D gg = bi.createGraphics();
				    // Translating by bleed*scale first puts page point (-bleed,-bleed) at the
				    // bitmap corner, so the bleed area is captured too.
				    gg.translate(bleed*scale, bleed*scale);
				    gg.scale(scale,scale);
					 	
					     for (int i = 0; i < bgs.length; i++)
				      	{
				      		((BaseImage)bgs[i]).printComponent(gg);
				      	}	
					     
					    gg.dispose();
			gg = null;
					     
					// The composited bitmap is drawn back over the same page-plus-bleed rectangle
					// it was rendered from.
					ImageView.DrawImage(g, true, bi, new Rectangle(-bleed, -bleed, getSize().width -1 + bleed*2, getSize().height - 1 + bleed*2), 1,0,null,null); 
				 }
		     } catch (OutOfMemoryError oom){
		    	 tryBigImage = false;
		     }
		     
		     // When the bitmap cannot be allocated, each background is printed straight onto g
		     // instead.
		     if(!tryBigImage){
		      for (int i = 0; i < bgs.length; i++)
		      	{
		      		((BaseImage)bgs[i]).printComponent(g);
		      	}
		     }
		     
		 } else 
		 {
		      	for (int i = 0; i < bgs.length; i++)
		      	{
		      		((BaseImage)bgs[i]).printComponent(g);
		      	}
         }
		 
	     ((Graphics2D) g).setTransform(svTRansform);
		 ((Graphics2D) g).setClip(svClip);
		
	}

	/**
	 * Builds the rectangle spanning both points and positions it against this panel's bounds with
	 * GeometricTransforms.positionRectOnRect and the anchor.
	 */
	private Rectangle setActualSize(Point pt1, Point pt2, int anchor)
	{
		Rectangle result = new Rectangle(pt1);
		result.add(pt2);
		result = GeometricTransforms.positionRectOnRect(result, getBounds(), anchor);
		return result;
	}

	/**
	 * Builds the new bounds for a resize drag. pt is the corner or edge of bounds opposite the
	 * dragged handle, and nMouse is the far corner of the handle-sized square around the mouse.
	 * Dragging kTopLeft with bounds (10,10,100,50) and the mouse at (200,120), with no zoom, gives
	 * a square (197,117,7,7), so nMouse is (204,124).
	 */
	public Rectangle getDragRect(Rectangle bounds, Point mouse, int anchor)
	{
		Point pt = null;
		Point nMouse = null;
		Rectangle selRect = getSelectionRect(mouse.x, mouse.y);
		Rectangle limits = null;

		switch (anchor)
		{
			case kTopLeft:
				pt = new Point(bounds.x, bounds.y);
				nMouse = new Point(selRect.x + selRect.width, selRect.y + selRect.height);
				if (limits != null)
				{
					nMouse = new Point(Math.min(limits.x + limits.width, nMouse.x), Math.min(limits.y + limits.height, nMouse.y));
				}
				break;

			case kTopRight:
				pt = new Point(bounds.x + bounds.width, bounds.y);
				nMouse = new Point(selRect.x, selRect.y + selRect.height);
				if (limits != null)
				{
					nMouse = new Point(Math.max(limits.x, nMouse.x), Math.min(limits.y + limits.height, nMouse.y));
				}
				break;

			case kBottomLeft:
				pt = new Point(bounds.x, bounds.y + bounds.height);
				nMouse = new Point(selRect.x + selRect.width, selRect.y);
				if (limits != null)
				{
					nMouse = new Point(Math.min(limits.x + limits.width, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;

			case kBootomRight:
				pt = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
				nMouse = new Point(selRect.x, selRect.y);
				if (limits != null)
				{
					nMouse = new Point(Math.max(limits.x, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;

			// Edge anchors take the other dimension from bounds, so only one side of the rectangle
			// follows the mouse.
			case kLeft:
				pt = new Point(bounds.x, bounds.y);
				nMouse = new Point(selRect.x + selRect.width, bounds.y + bounds.height);
				if (limits != null)
				{
					nMouse = new Point(Math.min(limits.x + limits.width, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;

			case kRight:
				pt = new Point(bounds.x + bounds.width, bounds.y);
				nMouse = new Point(selRect.x + selRect.width, bounds.y + bounds.height);
				if (limits != null)
				{
					nMouse = new Point(Math.max(limits.x, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;

			case kBottom:
				pt = new Point(bounds.x, bounds.y + bounds.height);
				nMouse = new Point(bounds.x + bounds.width, selRect.y);
				if (limits != null)
				{
					nMouse = new Point(Math.min(limits.x + limits.width, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;

			case kTop:
				pt = new Point(bounds.x, bounds.y);
				nMouse = new Point(bounds.x + bounds.width, selRect.y);
				if (limits != null)
				{
					nMouse = new Point(Math.max(limits.x, nMouse.x), Math.min(limits.y + limits.height, nMouse.y));
				}
				break;

			default:
				pt = new Point(bounds.x, bounds.y + bounds.height);
				nMouse = new Point(selRect.x, selRect.y + selRect.height);
				if (limits != null)
				{
					nMouse = new Point(Math.min(limits.x + limits.width, nMouse.x), Math.max(limits.y, nMouse.y));
				}
				break;
		}

		return setActualSize(pt, nMouse, anchor);
	}

	/**
	 * Finds what the press point hits and returns a handle id or a drag type. The four corners are
	 * tested first, then the four edges (left out for proportional items), then the item's
	 * controls, each only if the item allows that action. Corner and edge results pass through
	 * mapDragType so they follow the rotation. kRotate, kInternalDrag and kAddItemDrag are
	 * returned unchanged.
	 */
	private int setDragType(MouseEventOwner eventOwner, int type)
	{
		// The hit test uses the first mouse point of the gesture, mapped into this panel's
		// coordinates.
		Point curentMouse = eventOwner.globalToLocal(eventOwner.getFirstMouse());
		Rectangle r = new Rectangle(getSize());
		r.grow(-(getSelectionSize() >> 1), -(getSelectionSize() >> 1));
		// A point that hits nothing stays a plain body drag.
		int dragType = kBodyDrag;

		if (type != kRotate && type != kInternalDrag && type != kAddItemDrag)
		{
			dragType = kBodyDrag;
			SupportsUICommands component = getSelectedEditableItem(this);
			boolean proportionalScaledItem = resizeProportianly();

			if (new Rectangle(getSelectionRect(kTopLeft)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kTopLeft, eventOwner.getOwner());
			}
			else if (new Rectangle(getSelectionRect(kBottomLeft)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kBottomLeft, eventOwner.getOwner());
			}
			else if (new Rectangle(getSelectionRect(kTopRight)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kTopRight, eventOwner.getOwner());
			}
			else if (new Rectangle(getSelectionRect(kBootomRight)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kBootomRight, eventOwner.getOwner());
			}
			else if (!proportionalScaledItem && new Rectangle(getSelectionRect(kTop)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kTop, eventOwner.getOwner());
			}
			else if (!proportionalScaledItem && new Rectangle(getSelectionRect(kBottom)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kBottom, eventOwner.getOwner());
			}
			else if (!proportionalScaledItem && new Rectangle(getSelectionRect(kRight)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kRight, eventOwner.getOwner());
			}
			else if (!proportionalScaledItem && new Rectangle(getSelectionRect(kLeft)).contains(curentMouse.x, curentMouse.y))
			{
				dragType = mapDragType(kLeft, eventOwner.getOwner());
			}
			else if (component != null)
			{
				// Controls are only hit-tested when the panel holds a SupportsUICommands item.
				if (new Rectangle(getControlRect(kRotateSelectionTag)).contains(curentMouse.x, curentMouse.y) && component.canRotate())
				{
					dragType = kRotate;
				}
				else if (new Rectangle(getControlRect(kEditSelectionTag)).contains(curentMouse.x, curentMouse.y) && component.canEdit())
				{
					dragType = kEditDrag;
				}
				else if (new Rectangle(getControlRect(kInternalDragSelectionTag)).contains(curentMouse.x, curentMouse.y) && component.canMoveInteranly())
				{
					dragType = kInternalDrag;
				}
				else if (BaseUI.getInstance().enableImageSwitchDrag()
						&& new Rectangle(getControlRect(kShowDragSwitchTag)).contains(curentMouse.x, curentMouse.y)
						&& component.canMoveInteranly() && !isLocked())
				{
					dragType = kSwitchDrag;
				}
				else if (new Rectangle(getControlRect(kShowCWRotateTag)).contains(curentMouse.x, curentMouse.y) && component.canMoveInteranly())
				{
					dragType = kCWRotateDrag;
				}
				else if (new Rectangle(getControlRect(kShowCCWRotateTag)).contains(curentMouse.x, curentMouse.y) && component.canMoveInteranly())
				{
					dragType = kCCWRotateDrag;
				}
			}
		}
		else
		{
			dragType = type;
		}

		return dragType;
	}

	/**
	 * Returns the stored component as-is, even on the top panel, unlike getItsComponent.
	 */
	public JComponent justGetItsComponent()
	{
		return fItsComponent;
	}

	/**
	 * On the top panel this returns the first background image, or null; on an item panel it
	 * returns the wrapped component. Callers can thus treat the page background like any item.
	 */
	public JComponent getItsComponent()
	{
		JComponent result = null;

		if (isTopDrawingPanel())
		{
			if (hasBackground())
			{
				result = getBackgroundImage();
			}
		}
		else
		{
			result = fItsComponent;
		}

		return result;
	}

	public JComponent getComponent()
	{
		return fItsComponent;
	}

	public int getAngale(Point pt)
	{
		return getAngale(pt.x, pt.y);
	}

	// angle of the point around the center, clockwise from the top
	public int getAngale(int x, int y)
	{
		// On a 100x100 panel with centre (50,50): (50,0) gives 0, (100,50) gives 90, (50,100)
		// gives 180 and (0,50) gives 270. The centre itself gives 270, because py is 0 and px is
		// not positive.
		int cx = getSize().width >> 1;
		int cy = getSize().height >> 1;
		int px = x - cx;
		int py = cy - y;
		int degree;

		if (py == 0)
		{
			degree = px > 0 ? 90 : 270;
		}
		else
		{
			// When px is 0, the division yields infinity and atan gives 90, so points straight
			// above or below the centre still work.
			degree = (int) Math.toDegrees(Math.atan((double) Math.abs(py) / Math.abs(px)));

			if (px >= 0 && py < 0)
			{
				degree += 90;
			}
			else if (px < 0 && py < 0)
			{
				degree = 270 - degree;
			}
			else if (px < 0 && py > 0)
			{
				degree += 270;
			}
			else
			{
				degree = 90 - degree;
			}
		}

		return degree;
	}

	/**
	 * Entry point for resize commands; same as setBounds with an anchor.
	 */
	public void resizeSetBounds(Rectangle r, int anchor)
	{
		setBounds(r, anchor);
	}

	/**
	 * Hook; returning null means no mirror panel is created.
	 */
	public BaseDrawingPanel addMirrors(int mirrroType)
	{
		return null;
	}

	public void endMirrors()
	{
		if (hasMirror())
		{
			((BaseDrawingItem) getItsComponent()).getMirrorManager().cancelMirror(this);
		}
	}

	/**
	 * Static guard shared by every panel. While it is set, doTheMirroThing does nothing, so
	 * setLocation or a rotation reached from inside addMirrors cannot start a second mirror pass;
	 * disableMirroring and enaleMirroring set it by hand.
	 */
	static boolean mirrroOperatonInProgress = false;

	/**
	 * Asks addMirrors for a mirror of the kind chosen by shouldMirror; the top panel never
	 * mirrors. Exceptions are logged, and the guard is cleared in finally so one failure does not
	 * block later mirroring.
	 */
	private BaseDrawingPanel doTheMirroThing()
	{
		BaseDrawingPanel newMirrroPanel = null;

		if (!mirrroOperatonInProgress && !isTopDrawingPanel())
		{
			mirrroOperatonInProgress = true;

			try
			{
				newMirrroPanel = addMirrors(shouldMirror());
			}
			catch (Exception e)
			{
				Debug.debug(e);
			}
			finally
			{
				mirrroOperatonInProgress = false;
			}
		}

		return newMirrroPanel;
	}

	public void disableMirroring()
	{
		mirrroOperatonInProgress = true;
	}

	public void enaleMirroring()
	{
		mirrroOperatonInProgress = false;
	}

	/**
	 * Moves the panel, lets mirroring react, then gives the mirror manager the move as a
	 * difference: moving from (10,10) to (15,8) reports 5 and -2. Only this Point overload runs
	 * these steps; the int overload inherited from Component goes straight to setBounds.
	 */
	public void setLocation(Point loc)
	{
		Point current = getLocation();
		superSetLocation(loc);
		BaseDrawingPanel newMirrroPanel = doTheMirroThing();

		if (!isTopDrawingPanel() && fItsComponent != null && ((BaseDrawingItem) fItsComponent).getMirrorManager() != null)
		{
			((BaseDrawingItem) fItsComponent).getMirrorManager().locationChanged(this, newMirrroPanel, loc.x - current.x, loc.y - current.y);
		}
	}

	public void superSetLocation(Point loc)
	{
		super.setLocation(loc);
	}

	/**
	 * Resizes first, then places the panel. For an unrotated panel, a real anchor keeps that
	 * anchor of the old bounds in place and kNoAnchor takes r's own location. A rotated panel is
	 * centred on its previous bounds, so the centre it rotates about does not jump.
	 */
	public void setBounds(Rectangle r, int anchor)
	{
		Rectangle current = new Rectangle(getBounds());
		setSize(r.getSize());
		Rectangle rb = new Rectangle(getSize());
		Point loc;

		if (getRotation() == 0)
		{
			loc = anchor != kNoAnchor ? GeometricTransforms.positionRectOnRect(rb, current, anchor).getLocation() : r.getLocation();
		}
		else
		{
			loc = GeometricTransforms.centerRectOnRect(rb, current).getLocation();
		}

		setLocation(loc);

		if (fItsComponent != null && ((BaseDrawingItem) fItsComponent).getMirrorManager() != null)
		{
			((BaseDrawingItem) fItsComponent).getMirrorManager().sizeChanged(this);
		}
	}

	/**
	 * Always uses kNoAnchor, so the rectangle's own location is used.
	 */
	public void setBounds(Rectangle r)
	{
		Rectangle nr = r;
		if (fSizeFixed) {}
		setBounds(nr, kNoAnchor);
	}

	/**
	 * Sizes the wrapped component to d minus half a handle size and the border insets on each
	 * side: a 106x66 panel without border gives a 100x60 component at (3,3). The panel itself then
	 * takes d exactly.
	 */
	public void setSize(Dimension d)
	{
		Dimension actualSize = d;
		int selectionSize = getSelectionSize() / 2;

		if (fItsComponent != null)
		{
			Border border = getBorder();
			Insets currentInsets;

			if (border != null)
			{
				Insets insets = getBorderInsets(border);
				currentInsets = new Insets(selectionSize + insets.top, selectionSize + insets.left,
						selectionSize + insets.bottom, selectionSize + insets.right);
			}
			else
			{
				currentInsets = new Insets(selectionSize, selectionSize, selectionSize, selectionSize);
			}

			Dimension internalSize = new Dimension(d.width - currentInsets.left - currentInsets.right,
					d.height - currentInsets.top - currentInsets.bottom);
			fItsComponent.setSize(internalSize);
			fItsComponent.setLocation(currentInsets.left, currentInsets.top);
		}

		// resize unrotated, then restore the rotation around the new center
		int rotation = fRotation;
		// Setting rotation to 0 and back rebuilds the rotation transform about the centre of the
		// new size; on the top panel both calls are ignored.
		setRotation(0);
		super.setSize(actualSize);
		setRotation(rotation);

		if (fItsComponent != null && ((BaseDrawingItem) fItsComponent).getMirrorManager() != null)
		{
			((BaseDrawingItem) fItsComponent).getMirrorManager().sizeChanged(this);
		}
	}

	/**
	 * Handle size in screen pixels; half of it is the padding between an item panel and its
	 * component.
	 */
	public static int getSelectionSize()
	{
		return kSelectionSize;
	}

	/**
	 * Places a handle on the rectangle inset by half a handle size. For a 106x66 panel that
	 * rectangle is (3,3,100,60): kTopRight centres at (102,3), kRight at (103,33) and kBottom at
	 * (53,63).
	 */
	private Rectangle getSelectionRect(int type)
	{
		Rectangle r = new Rectangle(getSize());
		r.grow(-(getSelectionSize() >> 1), -(getSelectionSize() >> 1));
		Rectangle result;

		switch (type)
		{
			case kTopLeft:
				result = getSelectionRect(r.x, r.y);
				break;

			case kTopRight:
				result = getSelectionRect(r.x + r.width - 1, r.y);
				break;

			case kBottomLeft:
				result = getSelectionRect(r.x, r.y + r.height - 1);
				break;

			case kBootomRight:
				result = getSelectionRect(r.x + r.width - 1, r.y + r.height - 1);
				break;

			case kLeft:
				result = getSelectionRect(r.x, r.y + r.height / 2);
				break;

			case kRight:
				result = getSelectionRect(r.x + r.width, r.y + r.height / 2);
				break;

			case kBottom:
				result = getSelectionRect(r.x + r.width / 2, r.y + r.height);
				break;

			case kTop:
				result = getSelectionRect(r.x + r.width / 2, r.y);
				break;

			default:
				result = getSelectionRect(r.x, r.y);
				break;
		}

		return result;
	}

	/**
	 * Returns a square handle centred on (x,y). Its size goes through the inverse page transform
	 * so it stays about six screen pixels: at zoom 2 it becomes 3, giving the 3x3 square (x-1,
	 * y-1, 3, 3).
	 */
	private Rectangle getSelectionRect(int x, int y)
	{
		int selectionSize = getSelectionSize();
		AffineTransform transform = getDrawingPanel().getTransform();

		try
		{
			// keep the handle size constant on screen
			if (transform != null)
			{
				Point p = new Point(getSelectionSize(), getSelectionSize());
				transform.inverseTransform(p, p);
				selectionSize = p.x;
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		Rectangle result = new Rectangle(x, y, 1, 1);
		result.grow(selectionSize >> 1, selectionSize >> 1);
		return result;
	}

	/**
	 * Taken from the current look-and-feel, so handle colour follows the platform theme.
	 */
	protected Color getSelectionColor()
	{
		return UIManager.getLookAndFeel().getDefaults().getColor("List.selectionBackground"); //$NON-NLS-1$
	}

	/**
	 * True only for clipart images, which hides the edge handles and ignores hits on them so such
	 * items scale through corners only.
	 */
	protected boolean resizeProportianly()
	{
		return fItsComponent != null && fItsComponent instanceof BaseImage ? ((BaseImage) fItsComponent).isClipart() : false;
	}

	/**
	 * Number of page units that one screen pixel covers under the page zoom.
	 */
	public float getScaleValue()
	{
		return getScaleValue(1);
	}

	/**
	 * Converts a screen length to page units through the inverse page transform, with a floor of
	 * 0.001: at zoom 4, getScaleValue(1) is 0.25, so a stroke that wide draws one screen pixel. A
	 * non-invertible transform leaves the value unchanged.
	 */
	public float getScaleValue(int value)
	{
		float result = value;
		AffineTransform transform = getDrawingPanel().getTransform();

		try
		{
			if (transform != null)
			{
				Point2D.Float pt = new Point2D.Float(value, value);
				Point2D.Float localPt = pt;
				transform.inverseTransform(pt, localPt);
				result = Math.max(0.001F, localPt.x);
			}
		}
		catch (Exception e)
		{}

		return result;
	}

	/**
	 * Shows the warning icon for low-resolution images: at the top right inside an item panel, or
	 * at kWarningOffset from the top-right corner on the top panel.
	 */
	private void paintWarning(Graphics g)
	{
		JComponent comp = getItsComponent();

		if (comp instanceof BaseImage && ((BaseImage) comp).isLowResolution())
		{
			Rectangle location = getControlRect(kResolutionWarning);

			if (isTopDrawingPanel())
			{
				Dimension d = getSize();
				location.setLocation(d.width - location.width - kWarningOffset.x, kWarningOffset.y);
			}

			drawSelectionControl(g, location, resolutionWarning, false, false);
		}
	}

	/**
	 * Draws handles and frame for a selected panel, and the item controls while it is hovered or
	 * selected; nothing is drawn when the item does not support the UI.
	 */
	private void paintSelection(Graphics g)
	{
		if (uiEnabled())
		{
			if (fSelected)
			{
				Color c = getSelectionColor();
				g.setColor(c);
				((Graphics2D) g).setStroke(new BasicStroke(1.0F));

				// Handles appear only when the item may be selected; proportional items get corner
				// handles only, which matches the hit test in setDragType.
				if (canSelect())
				{
					drawSelectionRect(g, kTopLeft, true);
					drawSelectionRect(g, kBottomLeft, true);
					drawSelectionRect(g, kTopRight, true);
					drawSelectionRect(g, kBootomRight, true);

					if (!resizeProportianly())
					{
						drawSelectionRect(g, kLeft, true);
						drawSelectionRect(g, kRight, true);
						drawSelectionRect(g, kTop, true);
						drawSelectionRect(g, kBottom, true);
					}
				}

				((Graphics2D) g).setStroke(new BasicStroke(getScaleValue(1)));
				// The frame's inset depends on zoom: at zoom 1, d is 2 and the inset is 2; at zoom
				// 4, d is 0.5 and the inset is 3; at zoom 0.5, d is 4 and the inset is 0.
				float d = getScaleValue(2);
				int distance = 4 - (d < 1.0F ? 1 : Math.max(2, (int) d));
				Rectangle frame = new Rectangle(getSize());
				frame.setBounds(frame.x + distance, frame.y + distance, frame.width - distance - distance, frame.height - distance - distance);
				g.drawRect(frame.x, frame.y, frame.width, frame.height);
			}

			if (isMouseOver() || isSelected())
			{
				drawSelctionControls(g, kRotateSelectionTag);
				drawSelctionControls(g, kEditSelectionTag);
				drawSelctionControls(g, kInternalDragSelectionTag);
				drawSelctionControls(g, kShowControlsTag);
				drawSelctionControls(g, kShowLockTag);
				drawSelctionControls(g, kShowDragSwitchTag);
				drawSelctionControls(g, kShowCWRotateTag);
				drawSelctionControls(g, kShowCCWRotateTag);
				drawFileName((Graphics2D) g);
			}
		}
	}

	/**
	 * Returns an empty string, not null, when the owner's item is not a low-resolution image.
	 */
	public String getResolutionToolTiop(BaseDrawingPanel owner)
	{
		String result = ""; //$NON-NLS-1$
		JComponent comp = owner.getItsComponent();

		if (comp instanceof BaseImage && ((BaseImage) comp).isLowResolution())
		{
			result = Messages.getString("RESOLUTION_WARNING", new Integer(((BaseImage) comp).getDPI())); //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Picks tooltip text for the point. On the page only the resolution warning has a tip. On an
	 * item, a resize cursor on a selected item wins, then the controls in a fixed order, then the
	 * body. The result is null when nothing matches.
	 */
	public String getMappedToolTipText(MouseEventOwner mouseEventOwner, Point curentMouse)
	{
		String result = null;

		if (mouseEventOwner.getOwner().isTopDrawingPanel())
		{
			if (mouseEventOwner.getOwner().getControlRect(kResolutionWarning).contains(curentMouse.x, curentMouse.y))
			{
				result = getResolutionToolTiop(mouseEventOwner.getOwner());
			}
		}
		else
		{
			if (mouseEventOwner.getOwner().isSelected())
			{
				// Reads the cursor that mouseMoved has just set, so this runs after the cursor
				// choice.
				Cursor cursor = getCursor();

				if (MyCursor.isCursorOfType(cursor, Cursor.SE_RESIZE_CURSOR) || MyCursor.isCursorOfType(cursor, Cursor.NE_RESIZE_CURSOR)
						|| MyCursor.isCursorOfType(cursor, Cursor.SW_RESIZE_CURSOR) || MyCursor.isCursorOfType(cursor, Cursor.NW_RESIZE_CURSOR)
						|| MyCursor.isCursorOfType(cursor, Cursor.W_RESIZE_CURSOR) || MyCursor.isCursorOfType(cursor, Cursor.E_RESIZE_CURSOR)
						|| MyCursor.isCursorOfType(cursor, Cursor.S_RESIZE_CURSOR) || MyCursor.isCursorOfType(cursor, Cursor.N_RESIZE_CURSOR))
				{
					result = Messages.getString("RESIZE_TOOL"); //$NON-NLS-1$
					return result;
				}
			}

			if (mouseEventOwner.getOwner().getControlRect(kResolutionWarning).contains(curentMouse.x, curentMouse.y))
			{
				result = getResolutionToolTiop(mouseEventOwner.getOwner());
			}
			else if (mouseEventOwner.getOwner().getControlRect(kInternalDragSelectionTag).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("PAN_TOOL"); //$NON-NLS-1$
			}
			else if (mouseEventOwner.getOwner().getControlRect(kShowDragSwitchTag).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("DRAG_SWITCH"); //$NON-NLS-1$
			}
			else if (mouseEventOwner.getOwner().getControlRect(kRotateSelectionTag).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("FREE_ROTETE_TOOL"); //$NON-NLS-1$
			}
			else if (mouseEventOwner.getOwner().getControlRect(kShowCCWRotateTag).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("CCW_ROTATET_TOOL"); //$NON-NLS-1$
			}
			else if (mouseEventOwner.getOwner().getControlRect(kShowCWRotateTag).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("CW_ROTATET_TOOL"); //$NON-NLS-1$
			}
			else if (new Rectangle(mouseEventOwner.getOwner().getSize()).contains(curentMouse.x, curentMouse.y))
			{
				result = Messages.getString("DRAG_TOOL"); //$NON-NLS-1$
			}
		}

		return result;
	}

	/**
	 * Looks up the icon size for a control, falling back to 20x20 when the icon is missing or the
	 * type is unknown, then places it.
	 */
	private Rectangle getControlRect(int type)
	{
		Dimension size = defaultControlSize;

		try
		{
			switch (type)
			{
				case kRotateSelectionTag:
					size = new Dimension(rotateSelectionImages.getWidth(null), rotateSelectionImages.getHeight(null));
					break;

				case kEditSelectionTag:
					size = new Dimension(editImages.getWidth(null), editImages.getHeight(null));
					break;

				case kInternalDragSelectionTag:
					size = new Dimension(paneImage.getWidth(null), paneImage.getHeight(null));
					break;

				case kShowControlsTag:
					size = new Dimension(controlImages.getWidth(null), controlImages.getHeight(null));
					break;

				case kShowLockTag:
					size = new Dimension(lockImages.getWidth(null), lockImages.getHeight(null));
					break;

				case kShowDragSwitchTag:
					size = new Dimension(dragSwitchImage.getWidth(null), dragSwitchImage.getHeight(null));
					break;

				case kShowCWRotateTag:
					size = new Dimension(cWotateCImage.getWidth(null), cWotateCImage.getHeight(null));
					break;

				case kShowCCWRotateTag:
					size = new Dimension(cCWotateCImage.getWidth(null), cCWotateCImage.getHeight(null));
					break;

				case kResolutionWarning:
					size = new Dimension(resolutionWarning.getWidth(null), resolutionWarning.getHeight(null));
					break;

				default:
					size = defaultControlSize;
					break;
			}
		}
		catch (Exception e)
		{
			size = defaultControlSize;
		}

		return getControlRect(type, size);
	}

	/**
	 * Places a control inside the area within the border insets. Icon sizes go through the inverse
	 * page transform so icons keep their screen size, while the 8-unit margins are in page units.
	 */
	private Rectangle getControlRect(int type, Dimension size)
	{
		Insets insets = getBorderInsets(getBorder());
		Rectangle r = new Rectangle(getSize());
		r.setBounds(insets.left, insets.top, r.width - insets.left - insets.right, r.height - insets.top - insets.bottom);
		Dimension localSize = size;
		AffineTransform transform = getDrawingPanel().getTransform();

		try
		{
			if (transform != null)
			{
				Point pt = new Point(size.width, size.height);
				Point localPt = pt;
				transform.inverseTransform(pt, localPt);
				localSize = new Dimension(localPt.x, localPt.y);
			}
		}
		catch (Exception e)
		{}

		Rectangle result = new Rectangle(localSize);

		if (type == kResolutionWarning)
		{
			// Resolution warning sits at the top right, the same spot as the edit tag; on the top
			// panel it moves to kWarningOffset.
			result.setLocation(r.x + r.width - localSize.width - 8, r.y + 8);

			if (isTopDrawingPanel())
			{
				Dimension d = getSize();
				result.setLocation(d.width - result.width - kWarningOffset.x, kWarningOffset.y);
			}
		}
		else if (type == kRotateSelectionTag)
		{
			// Rotate tag sits at the bottom left.
			result.setLocation(r.x + 8, r.y + r.height - localSize.height - 8);
		}
		else if (type == kEditSelectionTag)
		{
			result.setLocation(r.x + r.width - localSize.width - 8, r.y + 8);
		}
		else if (type == kShowControlsTag)
		{
			// Controls tag sits one icon plus one margin to the left of the edit tag.
			result.setLocation(r.x + r.width - localSize.width - 8 - localSize.width - 8, r.y + 8);
		}
		else if (type == kInternalDragSelectionTag)
		{
			// The pan tag is roughly centred, then grown by 12 on every side, so a 32-unit icon on
			// a 200-wide area gets a 56-unit target at x = 72.
			result.setLocation((r.x + r.width - localSize.width) / 2, (r.y + r.height - localSize.height) / 2);
			result.grow(12, 12);
		}
		else if (type == kShowLockTag)
		{
			// Lock tag sits at the top left.
			result.setLocation(r.x + 8, r.y + 8);
		}
		else if (type == kShowDragSwitchTag)
		{
			// Switch tag sits at the bottom, starting half an icon right of the centre: (0 + 200 +
			// 32) / 2 = 116 on a 200-wide area.
			result.setLocation((r.x + r.width + localSize.width) / 2, r.y + r.height - localSize.height - 8);
		}
		else if (type == kShowCWRotateTag)
		{
			// Clockwise rotate tag sits at the bottom right.
			result.setLocation(r.x + r.width - localSize.width - 8, r.y + r.height - localSize.height - 8);
		}
		else if (type == kShowCCWRotateTag)
		{
			if (!BaseUI.getInstance().useSingleImageRotateButton())
			{
				result.setLocation(r.x + 8 + result.width + 8, r.y + r.height - localSize.height - 8);
			}
			else
			{
				// An empty rectangle never contains a point, so the counter-clockwise button
				// cannot be hit when a single rotate button is used.
				result.setBounds(0, 0, 0, 0);
			}
		}

		return result;
	}

	/**
	 * Draws the pan icon centred in the grown target area and, while the mouse is over the panel,
	 * a 35% white disc with a dashed ring and a lighter inner ring marking the area.
	 */
	public void drawInternalDragSelectionControl(Graphics g, Rectangle location, Image image)
	{
		if (BaseUI.getInstance().isShowImagePaneTool())
		{
			Dimension controlSize = getControlRect(kInternalDragSelectionTag,
					new Dimension(paneImage.getWidth(null), paneImage.getHeight(null))).getSize();
			Rectangle imageLoc = MyGeometry.centerOn(controlSize, location);
			imageLoc = MyGeometry.centerOn(new Dimension(paneImage.getWidth(null), paneImage.getHeight(null)), imageLoc);
			g.drawImage(image, imageLoc.x, imageLoc.y, imageLoc.width, imageLoc.height, null);
		}

		if (BaseUI.getInstance().isShowImagePaneArea() && isMouseOver())
		{
			Color svColor = g.getColor();
			Composite svComposite = ((Graphics2D) g).getComposite();
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35F));
			g.setColor(Color.white);
			g.fillOval(location.x, location.y, location.width, location.height);

			Stroke svStroke = ((Graphics2D) g).getStroke();
			g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
			float[] dashPattern = {5.0F};
			Stroke s = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, dashPattern, 5.0F);
			((Graphics2D) g).setStroke(s);
			g.drawOval(location.x, location.y, location.width, location.height);

			g.setColor(Porting.getPortingUI().getUISettings().getLightestBgColor());
			// The inner ring is one unit inside the dashed one; this changes the location
			// rectangle the caller passed in.
			location.grow(-1, -1);
			g.drawOval(location.x, location.y, location.width, location.height);

			((Graphics2D) g).setStroke(svStroke);
			((Graphics2D) g).setComposite(svComposite);
			g.setColor(svColor);
		}
	}

	/**
	 * Draws the icon scaled into location; with doLine, a vertical line first runs from the
	 * panel's top edge to the icon's centre.
	 */
	public void drawSelectionControl(Graphics g, Rectangle location, Image image, boolean doLine, boolean doFrame)
	{
		if (doLine)
		{
			Point center = new Point(location.x + location.width / 2, location.y + location.height / 2);
			g.drawLine(center.x, 0, center.x, center.y);
		}

		int kCorner = 2 + location.width / 2;
		g.drawImage(image, location.x, location.y, location.width, location.height, null);
	}

	/**
	 * False here, so drawSelctionControls and drawFileName draw nothing unless a subclass returns
	 * true.
	 */
	protected boolean supportSpecialSelectionCommands()
	{
		return false;
	}

	/**
	 * True for an empty panel; otherwise the item, cast to BaseDrawingItem, decides.
	 */
	protected boolean uiEnabled()
	{
		return getItsComponent() == null || ((BaseDrawingItem) getItsComponent()).uiSupported();
	}

	private boolean isMouseOver()
	{
		return mouseIsOver;
	}

	/**
	 * The hover state is passed to the mirror manager so that mirror copies can follow it.
	 */
	public void setMouseOver(boolean val)
	{
		mouseIsOver = val;

		if (hasMirror())
		{
			((BaseDrawingItem) getItsComponent()).getMirrorManager().mirrroStateMouseOverChanged(this, val);
		}
	}

	/**
	 * Sets hover on the direct item that owns the mouse and clears it on every other direct item;
	 * the page repaints only if at least one flag changed.
	 */
	private void setMouseOver(BaseDrawingPanel topPanel, MouseEventOwner owner)
	{
		boolean repaint = false;
		Vector items = topPanel.getItems();
		Iterator it = items.iterator();

		while (it.hasNext())
		{
			Object c = it.next();

			if (c instanceof BaseDrawingPanel)
			{
				BaseDrawingPanel p = (BaseDrawingPanel) c;
				boolean isMouseOver = owner != null && p.equals(owner.getOwner());
				repaint = repaint || isMouseOver != p.isMouseOver();
				p.setMouseOver(isMouseOver);
			}
		}

		if (repaint)
		{
			repaint();
		}
	}

	/**
	 * Checked on the top panel before any control icon or file name is drawn.
	 */
	protected boolean drawControls()
	{
		return true;
	}

	/**
	 * Writes the item's file name in white above the bottom controls. Font size 11 is converted to
	 * page units. The baseline is height minus bottom inset minus clockwise icon height minus 10
	 * minus font size: 155 on a 200-tall panel with a 24-unit icon and no border.
	 */
	private void drawFileName(Graphics2D g)
	{
		if (PrivateLabelManager.drawFileNameOnImages() && getDrawingPanel().drawControls() && supportSpecialSelectionCommands())
		{
			SupportsUICommands component = getSelectedEditableItem(this);
			String name = component.getFileName();

			if (name != null)
			{
				int fontSize = 11;
				AffineTransform transform = getDrawingPanel().getTransform();

				try
				{
					if (transform != null)
					{
						Point pt = new Point(fontSize, fontSize);
						Point localPt = pt;
						transform.inverseTransform(pt, localPt);
						fontSize = new Dimension(localPt.x, localPt.y).height;
					}
				}
				catch (Exception e)
				{}

				Font font = new Font("Arial", Font.ITALIC, fontSize); //$NON-NLS-1$
				Color svColor = g.getColor();
				g.setColor(Color.white);
				FontRenderContext frc = g.getFontRenderContext();
				TextLayout layout = new TextLayout(name, font, frc);
				Insets insets = getBorderInsets(getBorder());
				int x = insets.left + 8;
				int y = getSize().height - insets.bottom - cWotateCImage.getHeight(null) - 10 - fontSize;
				layout.draw(g, x, y);
				g.setColor(svColor);
			}
		}
	}

	/**
	 * Draws at most the one control named by type, and only when the item allows the matching
	 * action.
	 */
	private void drawSelctionControls(Graphics g, int type)
	{
		if (getDrawingPanel().drawControls() && supportSpecialSelectionCommands())
		{
			new Rectangle(getSize());
			SupportsUICommands component = getSelectedEditableItem(this);

			if (component != null)
			{
				if (type == kRotateSelectionTag && component.canRotate())
				{
					Rectangle location = getControlRect(type,
							new Dimension(rotateSelectionImages.getWidth(null), rotateSelectionImages.getHeight(null)));
					drawSelectionControl(g, location, rotateSelectionImages, false, false);
				}
				else if (type == kEditSelectionTag && component.canEdit())
				{
					Rectangle location = getControlRect(type, new Dimension(editImages.getWidth(null), editImages.getHeight(null)));
					drawSelectionControl(g, location, editImages, false, true);
				}
				else if (type == kInternalDragSelectionTag && component.canMoveInteranly())
				{
					Rectangle location = getControlRect(type, new Dimension(paneImage.getWidth(null), paneImage.getHeight(null)));
					drawInternalDragSelectionControl(g, location, paneImage);
				}
				else if (type == kShowLockTag && isLocked())
				{
					Rectangle location = getControlRect(type, new Dimension(lockImages.getWidth(null), lockImages.getHeight(null)));
					drawSelectionControl(g, location, lockImages, false, false);
				}
				else if (type == kShowDragSwitchTag && BaseUI.getInstance().enableImageSwitchDrag() && component.canMoveInteranly() && !isLocked())
				{
					Rectangle location = getControlRect(type,
							new Dimension(dragSwitchImage.getWidth(null), dragSwitchImage.getHeight(null)));
					drawSelectionControl(g, location, dragSwitchImage, false, false);
				}
				else if (type == kShowCWRotateTag && component.canMoveInteranly())
				{
					Rectangle location = getControlRect(type,
							new Dimension(cWotateCImage.getWidth(null), cWotateCImage.getHeight(null)));
					drawSelectionControl(g, location, cWotateCImage, false, false);
				}
				else if (!BaseUI.getInstance().useSingleImageRotateButton() && type == kShowCCWRotateTag && component.canMoveInteranly())
				{
					Rectangle location = getControlRect(type,
							new Dimension(cCWotateCImage.getWidth(null), cCWotateCImage.getHeight(null)));
					drawSelectionControl(g, location, cCWotateCImage, false, false);
				}
			}
		}
	}

	/**
	 * Fills or outlines one handle, cut to the current clip bounds first.
	 */
	private void drawSelectionRect(Graphics g, int type, boolean fill)
	{
		Rectangle r = getSelectionRect(type);
		r = r.intersection(g.getClip().getBounds());

		if (fill)
		{
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		else
		{
			g.drawRect(r.x, r.y, r.width, r.height);
		}
	}

	/**
	 * Draws four nested outlines 2 units apart (black, red, green, blue) at the panel's edge.
	 */
	public void debugPaintComponent(Graphics g)
	{
		Rectangle r = new Rectangle(getSize());
		r.width--;
		r.height--;
		Stroke currentStroke = ((Graphics2D) g).getStroke();
		((Graphics2D) g).setStroke(new BasicStroke(new Integer(1).floatValue()));
		g.setColor(Color.black);
		g.drawRect(r.x, r.y, r.width, r.height);
		r.grow(-2, -2);
		g.setColor(Color.red);
		g.drawRect(r.x, r.y, r.width, r.height);
		r.grow(-2, -2);
		g.setColor(Color.green);
		g.drawRect(r.x, r.y, r.width, r.height);
		r.grow(-2, -2);
		g.setColor(Color.blue);
		g.drawRect(r.x, r.y, r.width, r.height);
		((Graphics2D) g).setStroke(currentStroke);
	}

	private SupportsUICommands getSelectedEditableItem()
	{
		Vector sel = getSelectedItems();
		// Returns null when nothing is selected. It takes the first one in component order, not
		// firstSelected.
		if (sel.isEmpty())
		{
			return null;
		}
		BaseDrawingPanel dp = (BaseDrawingPanel) sel.get(0);
		return getSelectedEditableItem(dp);
	}

	/**
	 * Returns the panel's item only if it supports UI commands; for the top panel this is its
	 * first background image.
	 */
	private SupportsUICommands getSelectedEditableItem(BaseDrawingPanel dp)
	{
		JComponent c = dp.getItsComponent();

		if (c != null && c instanceof SupportsUICommands)
		{
			return (SupportsUICommands) c;
		}

		return null;
	}

	/**
	 * With dropLocked true, selected children whose canSelect() is false are left out; isLocked is
	 * not consulted. Only direct children are checked.
	 */
	public Vector getSelectedItems(boolean dropLocked)
	{
		if (!dropLocked)
		{
			return getSelectedItems();
		}

		Component[] comps = getComponents();
		Vector result = new Vector(comps.length);

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof BaseDrawingPanel && ((BaseDrawingPanel) comps[i]).isSelected()
					&& ((BaseDrawingPanel) comps[i]).canSelect())
			{
				result.add((BaseDrawingPanel) comps[i]);
			}
		}

		return result;
	}

	/**
	 * Collects the image items of the selected direct children, in component order.
	 */
	public Vector getSelectedImageItems()
	{
		Vector result = new Vector();
		Vector selected = getSelectedItems();
		Iterator it = selected.iterator();

		while (it.hasNext())
		{
			BaseDrawingPanel panel = (BaseDrawingPanel) it.next();

			if (panel.getItsComponent() instanceof BaseImage)
			{
				result.add(panel.getItsComponent());
			}
		}

		return result;
	}

	public Vector getSelectedTextItems()
	{
		Vector result = new Vector();
		Vector selected = getSelectedItems();
		Iterator it = selected.iterator();

		while (it.hasNext())
		{
			BaseDrawingPanel panel = (BaseDrawingPanel) it.next();

			if (panel.getItsComponent() instanceof BaseText)
			{
				result.add(panel.getItsComponent());
			}
		}

		return result;
	}

	/**
	 * True when every selected item is text or every one is an image; with nothing selected both
	 * counts are 0, so it is true.
	 */
	public boolean isUnifedSelection()
	{
		int selcted = getSelectedItems().size();
		return selcted == getSelectedTextItems().size() || selcted == getSelectedImageItems().size();
	}

	/**
	 * Direct children only, in component order, so index 0 (the front-most in its layer) comes
	 * first.
	 */
	public Vector getSelectedItems()
	{
		Component[] comps = getComponents();
		Vector result = new Vector();

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof BaseDrawingPanel && ((BaseDrawingPanel) comps[i]).isSelected())
			{
				result.add((BaseDrawingPanel) comps[i]);
			}
		}

		return result;
	}

	public Vector<BaseDrawingPanel> getItems()
	{
		Component[] comps = getComponents();
		Vector<BaseDrawingPanel> result = new Vector<BaseDrawingPanel>(comps.length);

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof BaseDrawingPanel)
			{
				result.add((BaseDrawingPanel) comps[i]);
			}
		}

		return result;
	}

	public boolean isSpine()
	{
		return false;
	}

	/**
	 * A panel with no component is always selectable; otherwise the item decides.
	 */
	protected boolean canSelect()
	{
		return getComponent() == null || ((BaseDrawingItem) getItsComponent()).canSelect();
	}

	/**
	 * Gives each direct child of the page that has mirrors its current selection state through its
	 * mirror manager.
	 */
	private void selectionChanged()
	{
		Component[] comps = getDrawingPanel().getComponents();

		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof BaseDrawingPanel)
			{
				BaseDrawingPanel comp = (BaseDrawingPanel) comps[i];

				if (comp.hasMirror())
				{
					((BaseDrawingItem) comp.getItsComponent()).getMirrorManager().selectionChanged(comp, comp.isSelected());
				}
			}
		}
	}

	/**
	 * The top panel itself never becomes selected. Deselecting is always allowed; selecting needs
	 * canSelect. The page repaints and fires a "selection" change from false to true, which
	 * listeners always see as a change.
	 */
	public void setSelect(boolean val)
	{
		if (getDrawingPanel() != this && (!val || canSelect()))
		{
			fSelected = val;
			getDrawingPanel().repaint();
			getDrawingPanel().firePropertyChange("selection", false, true); //$NON-NLS-1$
		}

		// Focus goes to the page whenever it has a selection, which keeps the focused key bindings
		// working.
		if (getDrawingPanel().hasSelection())
		{
			getDrawingPanel().requestFocusInWindow();
		}
	}

	/**
	 * Must run before setSelect(true) on the same panel, since it checks that the page has no
	 * selection yet.
	 */
	private void markAsFirstSelected()
	{
		if (!getDrawingPanel().hasSelection())
		{
			firstSelected = this;
		}
	}

	public boolean isFirstSelected()
	{
		return firstSelected == this;
	}

	public boolean isSelected()
	{
		return fSelected;
	}

	/**
	 * Returns null when the marked panel is not among this panel's selected direct children.
	 */
	public Component getFirstSelectedItem()
	{
		Component result = null;
		Vector selected = getSelectedItems();
		Iterator i = selected.iterator();

		while (i.hasNext())
		{
			BaseDrawingPanel item = (BaseDrawingPanel) i.next();

			if (item.isFirstSelected())
			{
				result = item;
				break;
			}
		}

		return result;
	}

	/**
	 * The top panel passes the call to each direct item; an item panel cleans up its
	 * BaseDrawingItem.
	 */
	public void pageCleanup()
	{
		if (isTopDrawingPanel())
		{
			Vector<BaseDrawingPanel> items = getItems();

			if (items != null && items.size() > 0)
			{
				for (int i = 0; i < items.size(); i++)
				{
					items.get(i).pageCleanup();
				}
			}
		}
		else
		{
			JComponent comp = getItsComponent();

			if (comp != null && comp instanceof BaseDrawingItem)
			{
				((BaseDrawingItem) comp).cleanup();
			}
		}
	}

	public void deselectItems()
	{
		if (isTopDrawingPanel())
		{
			selectItems(getSelectedItems(), false);
		}
		else
		{
			setSelect(false);
		}
	}

	/**
	 * Selects only items whose bounds lie wholly inside r; items already selected stay selected.
	 */
	public void selectItems(Rectangle r)
	{
		Vector<BaseDrawingPanel> items = getItems();

		for (BaseDrawingPanel item : items)
		{
			if (r.contains(item.getBounds()))
			{
				item.setSelect(true);
			}
		}

		repaint();
	}

	public void selectItems(List sel)
	{
		selectItems(sel, true);
	}

	public void selectItems(List sel, boolean select)
	{
		for (int i = 0; i < sel.size(); i++)
		{
			BaseDrawingPanel item = (BaseDrawingPanel) sel.get(i);
			item.setSelect(select);
		}
	}

	public boolean isMultopleSelection()
	{
		return getSelectedItems().size() > 1;
	}

	public boolean hasSelection()
	{
		return getSelectedItems().size() > 0;
	}

	/**
	 * Needs a selected item that supports UI commands, since the handler is called without a null
	 * check; 1 simulates a single click, any other value a double click.
	 */
	public void editSelected(int simulateClicks)
	{
		SupportsUICommands sel = getSelectedEditableItem();

		if (simulateClicks == 1)
		{
			sel.handleSingleClick(null);
		}
		else
		{
			sel.handleDoubleClick(null);
		}
	}

	/**
	 * Moves the selected items by (x, y) through a MoveCommand; locked items are dropped from the
	 * list first.
	 */
	public void moveSelected(int x, int y)
	{
		Vector sel = getSelectedItems();
		ArrayList unlockedSel = new ArrayList(sel.size());
		Iterator it = sel.iterator();

		while (it.hasNext())
		{
			BaseDrawingPanel bdp = (BaseDrawingPanel) it.next();

			if (!bdp.isLocked())
			{
				unlockedSel.add(bdp);
			}
		}

		MoveCommand command = new MoveCommand(fCommandHandler, unlockedSel, new Point(x, y), this);
		command.doIt();
	}

	/**
	 * Deletes every selected direct child, locked or not, through a DeleteCommand.
	 */
	public void deleteSelected()
	{
		Vector sel = getSelectedItems();
		DeleteCommand command = new DeleteCommand(fCommandHandler, this, sel);
		command.doIt();
	}

	private void deleteObject(JComponent c)
	{
		remove(c);
	}

	/**
	 * Sends only the first selected item, in component order, to the clipboard; nothing happens
	 * with no selection or no clipboard provider.
	 */
	public void copySelected()
	{
		SupportsUICommands c = getSelectedEditableItem();

		if (c != null)
		{
			doCopyObject(c);
		}
	}

	private void doCopyObject(SupportsUICommands c)
	{
		if (fClipboardProvider != null)
		{
			fClipboardProvider.copyObject(c);
		}
	}

	/**
	 * Asks the clipboard provider for its object and adds it through a PasteCommand; without a
	 * provider nothing happens.
	 */
	public void performPaste()
	{
		if (fClipboardProvider != null)
		{
			DataContainer obj = fClipboardProvider.getPastedObject();
			PasteCommand command = new PasteCommand(fCommandHandler, this, obj);
			command.doIt();
		}
	}

	public List handleDuplicate()
	{
		return duplicateSelected();
	}

	/**
	 * Clones the item of each selected, unlocked panel that supports UI commands, and lets a
	 * DuplicateCommand add the copies next to their originals. If cloning throws, collection
	 * stops, but the command still runs with what was gathered; the new items come from the
	 * command.
	 */
	public List duplicateSelected()
	{
		ArrayList<BaseDrawingItem> items = new ArrayList<BaseDrawingItem>(10);
		ArrayList<BaseDrawingPanel> originals = new ArrayList<BaseDrawingPanel>(10);

		try
		{
			Vector sel = getSelectedItems();

			for (int i = 0; i < sel.size(); i++)
			{
				BaseDrawingPanel base = (BaseDrawingPanel) sel.get(i);
				SupportsUICommands item = getSelectedEditableItem(base);

				if (item != null && !base.isLocked())
				{
					BaseDrawingItem dup = (BaseDrawingItem) item.getUIDrawingItem().clone();
					items.add(dup);
					originals.add(base);
				}
			}
		}
		catch (Exception e)
		{
			Debug.debug("DuplicateSelected: Error " + e.getMessage()); //$NON-NLS-1$
		}

		DuplicateCommand command = new DuplicateCommand(fCommandHandler, this, items, originals);
		command.doIt();
		return command.getNewItems();
	}

	public void cutSelected()
	{
		Vector sel = getSelectedItems();
		// Does nothing when nothing is selected. Only the first selected item goes to the clipboard,
		// while all selected items are deleted.
		if (sel.isEmpty())
		{
			return;
		}
		BaseDrawingPanel d = (BaseDrawingPanel) sel.get(0);
		SupportsUICommands c = getSelectedEditableItem(d);

		if (c != null)
		{
			doCopyObject(c);
		}

		DeleteCommand command = new DeleteCommand(fCommandHandler, this, sel);
		command.doIt();
		repaint();
	}

	/**
	 * True when the panel does not lie wholly within the page shrunk by 36 on each side: for a
	 * 600x400 page that is (36,36,528,328).
	 */
	public boolean closeToPageEdge()
	{
		Rectangle pageBounds = new Rectangle(getDrawingPanel().getSize());
		pageBounds.grow(-36, -36);
		return !pageBounds.contains(getBounds());
	}

	public int getSaftyZone()
	{
		return PrivateLabelManager.getSafeZoneDistance(false);
	}
	
	/**
	 * Drag state for one gesture: rubber-band rectangle, the owner found at press, the active
	 * mouse command and the selection at press; clearDrag resets all four.
	 */
	Rectangle	fDragRect = null;
	MouseEventOwner				fCurrentMouseEventOwner = null;
	MouseCommand				fMouseCommand = null;
	Vector fOriginalSelected = null;

	/**
	 * Snaps a proposed item location to the grid, then keeps it off the page edges or pushes it
	 * fully into the bleed, depending on the platform's content rules. The point passed in is
	 * changed and returned.
	 */
	public  Point adjustDragging(Point aPoint) {
		
		boolean doNotBleedContent	= PrivateLabelManager.forceSafeNoBleedContent();
		Grid grid = getGrid();
		aPoint = grid != null ? grid.SnapToGridPoint(aPoint) : aPoint; 
		Insets insets  = getDrawingPanel().getBleedInsets(PrivateLabelManager.forceFullBleedContent());
		// The safe-zone distance applies only when content must be full bleed; otherwise the edge
		// is the page edge itself.
		int distance = PrivateLabelManager.forceFullBleedContent() ? getSaftyZone() : 0;

		// When content must not bleed, only grid snapping is applied.
		if(!doNotBleedContent){
		
			int x = aPoint.x;
			int y = aPoint.y;
			// With left inset 9 and distance 0, x = -3 becomes min(-3, -9) = -9, so a partial
			// overhang covers the whole bleed; with distance 12, x = 5 becomes 12.
			if(aPoint.x < distance && insets.left!=0 ){
				x = (aPoint.x <0 && !doNotBleedContent) ? Math.min(aPoint.x, -insets.left) : distance; 
			}
			if( aPoint.y < distance && insets.top!=0) {
				y = (aPoint.y < 0 && !doNotBleedContent) ? Math.min(aPoint.y, -insets.top) : distance;
			}
	
			
			Dimension parentSize = getDrawingPanel().getSize(); 
			// The page size without zoom is used, because item locations are in page units.
			parentSize = getDrawingPanel().getNonZoomSize(); 
			Dimension thisSize = getSize();
		
			
			// Page 600 wide, item 100 wide, right inset 9, distance 0: x = 505 ends at 605, right
			// = max(605, 609) = 609, delta = -4, so x becomes 509 and the item ends on the bleed
			// edge.
			if(insets.right!=0 && (aPoint.x + thisSize.width > (parentSize.width - distance ))){
	
				if(aPoint.x + thisSize.width > parentSize.width  && !doNotBleedContent){
					int right = Math.max(aPoint.x + thisSize.width, parentSize.width + insets.right);
					int delta = (aPoint.x + thisSize.width - right	); 
					x = x - delta;
				} else {
					x =  parentSize.width - thisSize.width - distance;
				}
			}
			
			// The bottom edge follows the same rules as the right one, using height and the bottom
			// inset.
			if(insets.bottom!=0 && (aPoint.y + thisSize.height > (parentSize.height - distance ))){
		
				if(aPoint.y + thisSize.height > parentSize.height && !doNotBleedContent){
					
					int bottom = Math.max(aPoint.y + thisSize.height, parentSize.height + insets.bottom);
					int delta = (aPoint.y + thisSize.height - bottom);
					y = y - delta ;
				} else {
					y =  parentSize.height - thisSize.height - distance;
				}
			}
			
			aPoint.setLocation(x, y);
		}
		
		 return aPoint;
		 
	}
	
	
	public void propertyChange(PropertyChangeEvent evt)
	{
	}

	/**
	 * Clears selection on this panel (unless it is leave or the top panel), then on each selected
	 * child and their children; every level fires a "selection" change and repaints.
	 */
	protected final void deselectAll(Object leave)
	{
		if (this != leave && !isTopDrawingPanel())
		{
			setSelect(false);
		}

		Vector sel = getSelectedItems();
		for(int i =0; i< sel.size(); i++){
			BaseDrawingPanel item = (BaseDrawingPanel) sel.get(i); 
			item.deselectAll(leave);
		}
		
		 firePropertyChange("selection", false, true);
		 repaint();
	}

	/**
	 * Shows the menu from getPopupMenu at the click point, or does nothing when there is none.
	 */
	private void doPopupMenu(MouseEvent event) {
		  JPopupMenu popupMenu = getPopupMenu();
		  if (popupMenu != null) {
		        popupMenu.show(event.getComponent(), event.getX(), event.getY());
		  }
	  }
	
		/**
		 * Set instead of a real Swing border when setBorder receives a BaseMarqueeBorder;
		 * paintMarquee draws it over the whole panel after the selection.
		 */
		Border marqueeBorder = null;
		
		private void paintMarquee(Graphics g){

			if (marqueeBorder !=null){
				
				marqueeBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
				
			}
		
		}
		
		/**
		 * Insets are measured against the wrapped component when there is one; without a border
		 * they are zero.
		 */
		private Insets getBorderInsets(Border border){
			
  			JComponent comp = fItsComponent;
  			return border != null ? border.getBorderInsets(comp == null ? this : comp) : new Insets(0, 0, 0, 0);
		}
	
	
		/**
		 * Item panels take the path that resizes around the component; the top panel and empty
		 * panels set the border directly.
		 */
		@Override
		  public void setBorder(Border border) {
			
			setBorder(border,  fItsComponent != null && !isTopDrawingPanel());
		  }
	
		  /**
		   * With justDoIt, the panel grows outward by the new border's insets and the component
		   * shifts inward by the same amount, so the item stays where it was on the page. At
		   * (100,100) and 106x66 with insets of 5, the panel becomes (95,95) and 116x76. Needs
		   * fItsComponent to be non-null.
		   */
		  public void setBorder(Border border, boolean justDoIt) {
			 // Any earlier marquee border is dropped on every call, including when a normal border
			 // is set.
			 marqueeBorder = null;
			 
			if (!justDoIt)
		    {
		      super.setBorder(border);
		    }
		    else
		    {
		      // A marquee border is only stored, so panel size and component position stay as they
		      // are.
		      if (border instanceof BaseMarqueeBorder){
		    	  
		    	  marqueeBorder = border;//special case
		    	    
		      } else {
		      
			      // The old border is taken off first, which shrinks the panel back to its size
			      // without a border before the new insets are added.
			      Border curentBorder = getBorder();
			      if (curentBorder != null)
			      {
			        Insets insets = getBorderInsets(curentBorder);
			        Rectangle bounds = getBounds();
			        setLocation(bounds.x+insets.left,bounds.y+insets.top);
			        setSize(bounds.width-insets.left-insets.right,bounds.height-insets.top-insets.bottom);
			        Point compLocation = fItsComponent.getLocation();
			        fItsComponent.setLocation(compLocation.x - insets.left,compLocation.y - insets.top);
			        super.setBorder(null);
			      }
			      if (border!=null)
			      {
			        Insets insets = getBorderInsets(border);
			        Rectangle bounds = getBounds();
			        setLocation(bounds.x-insets.left,bounds.y-insets.top);
			        setSize(bounds.width+insets.left+insets.right,bounds.height+insets.top+insets.bottom);
			        Point compLocation = fItsComponent.getLocation();
			        fItsComponent.setLocation(compLocation.x + insets.left,compLocation.y + insets.top);
			        super.setBorder(border);
			      }
		      }
		    }
		}
	
	
	/**
	 * Adds the template object at the location stored in the object itself.
	 */
	public BaseDrawingPanel dddTemplateObjectAsDrawingItem(DataContainer tob)
	{
		return addTemplateObjectAsDrawingItem(tob, tob.getBounds().getLocation());
	}
	
	/**
	 * Builds an item from a copy of the template object and adds it at location on the object's
	 * layer; the original is not changed. Exceptions are logged, and null is returned.
	 */
	public BaseDrawingPanel addTemplateObjectAsDrawingItem(DataContainer tob, Point location)
	{	
		
		BaseDrawingPanel dp = null;
		
		try{
		
			DataContainer to = (DataContainer) tob.clone();
			
			int rotation = to.getRotationAngle();
			Rectangle loc = to.getBounds();

			// Rotation and position are stripped from the copy so the item is built unrotated at
			// the origin; the rotation is applied to the new panel instead.
			to.setRotationAngle(0);
			to.setBounds(new Rectangle(loc.getSize()));

			BaseDrawingItem item = BaseDrawingItem.factoryMethod(to, fBaseDrawingItemProvider);
	
			item.setBounds(new Rectangle(loc.getSize()));
			
			dp = addDrawingItem(item, rotation, location, tob.getLayer());
		} catch(Exception e){
			
			Debug.debug(e);
		}
		
		return dp;
	}
	

	/**
	 * Any BaseDrawingItem added to this panel becomes fItsComponent and is told this panel owns
	 * it; other components leave fItsComponent as it is.
	 */
	private void setRefrences(Component comp)
	{
		if (comp instanceof BaseDrawingItem)
		{
			fItsComponent = (BaseDrawingItem) comp;
			((BaseDrawingItem) comp).setOwner(this);
		}
	}

	/**
	 * The add overloads below all call setRefrences; add(Component, Object), inherited from
	 * Container, is not overridden, so background images added that way do not change
	 * fItsComponent.
	 */
	public void add(Component comp, Object constraints, int index)
	{
		super.add(comp, constraints, index);
		setRefrences(comp);
	}
	
	public Component add(Component comp, int index)
	{
		Component result = super.add(comp, index);
		setRefrences(comp);

		return result;
	}
	
	public Component add(Component comp)
	{
		Component result = super.add(comp);
		setRefrences(comp);
		return result;
	}

	/**
	 * Adds an item through an AddCommand and returns the panel the command created.
	 */
	public BaseDrawingPanel addItem(DataContainer dataContainer, Point location, Dimension size){
		AddCommand command = new AddCommand(fCommandHandler, this, dataContainer, location, size);
		command.doIt();
		return  command.getAddedItem();
	}
	

	public BaseDrawingPanel addDrawingItem(JComponent component)
	{
		return addDrawingItem(component, DEFAULT_LAYER);
	}

	public BaseDrawingPanel addDrawingItem(JComponent component, Integer layer)
	{
		return addDrawingItem(component, 0, new Point(0, 0), layer);
	}

	public BaseDrawingPanel addDrawingItem(JComponent component, Point location, Integer layer)
	{
		return addDrawingItem(component, 0, location, layer);
	}


	/**
	 * Factory used by addDrawingItem, so subclasses can supply their own panel type.
	 */
	public BaseDrawingPanel createNewDrawingPanel(Rectangle r, JComponent component) {
		
		return new BaseDrawingPanel(r, component);
		
	}
	
	/**
	 * Wraps the component in a panel that is half a handle size larger on each side and adds it at
	 * the front of the given layer. A 100x60 component placed at (50,40) gets a 106x66 panel at
	 * (47,37), which puts the component at (50,40) on the page.
	 */
	public BaseDrawingPanel addDrawingItem(JComponent component, int rotation, Point location, Integer layer)
	{
		Rectangle r = component.getBounds();
		component.setSize(r.getSize());
		r = component.getBounds();
		r.grow(getSelectionSize() >> 1, getSelectionSize() >> 1);
		
		BaseDrawingPanel dp = createNewDrawingPanel(r, component);
		dp.setLocation(location.x - (getSelectionSize() >> 1), location.y - (getSelectionSize() >> 1));
		// Index 0 puts the new panel in front of the others in its layer.
		this.add(dp, layer, 0);
		// The rotation is set after adding, because before that the new panel has no parent,
		// counts as a top panel and would ignore setRotation.
		dp.setRotation(rotation);
		repaint();
		return dp;
	}
	/**
	 * Converts a dropped object through the clipboard provider and adds it with a 144x144 size;
	 * without a provider the drop is ignored.
	 */
	private final void addDroped(Object obj, Point loc)
	{
		if (fClipboardProvider != null)
		{
			DataContainer to = fClipboardProvider.getDroppedObject(obj);

			addItem(to, loc, new Dimension(144, 144));
		}
	}
	
	/**
	 * Accepts the drop as a copy before reading the data, as Java drag-and-drop requires, and asks
	 * for a file list.
	 */
	public void dropAction(DropTargetDropEvent evt)
	{
		try
		{
			evt.acceptDrop(DnDConstants.ACTION_COPY);

			Transferable trans = evt.getTransferable();

			Object obj = trans.getTransferData(DataFlavor.javaFileListFlavor);

			Point loc = evt.getLocation();

			// Handle both a list of dropped items and a single one
			if (obj instanceof List)
			{
				List dropList = (List) obj;
				int listSize = dropList.size();

				// Each further file lands 8 units right and down from the one before: (100,100),
				// (108,108), (116,116).
				for (int i = 0; i < listSize; i++)
				{
					addDroped(dropList.get(i), loc);
					loc.x += 8;
					loc.y += 8;
				}
			}
			else
			{
				addDroped(obj, loc);
			}

			evt.dropComplete(true);
		}
		catch (Throwable e)
		{
			// Any failure, including an unsupported data flavour, ends the drop as failed instead
			// of propagating.
			Debug.debug(getClass().getName() + " drop", e); //$NON-NLS-1$
			evt.dropComplete(false);
		}
	}
	
	/**
	 * Returns the child's position among the direct components, or -1 when it is not a direct
	 * child.
	 */
	public int getComponentIndex(Component c)
	{
		int result = -1;

		Component[] cl = getComponents();

		for (int i = 0; i < cl.length; i++)
		{
			if (cl[i] == c)
			{
				return i;
			}
		}

		return result;
	}

	
	/**
	 * Scales the first selected panel to fill the page grown by one handle size; needs at least
	 * one selected item.
	 */
	public void sizeToFill()
	{
		Vector sel = getSelectedItems();

		JComponent c = (JComponent) sel.get(0);
			
			Rectangle bounds = new Rectangle(getSize());
			bounds.grow(getSelectionSize(), getSelectionSize());
			
			Rectangle r = GeometricTransforms.scaleRectToFillTarget(new Rectangle(c.getSize()), bounds);
			c.setBounds(r);
			repaint();
		
	}

	/**
	 * Moves only the first selected panel between layers through a LayerCommand; needs a
	 * selection.
	 */
	public void moveLayer(int movment)
	{
		Vector sel = getSelectedItems();

		Vector singleSel = new Vector();
		singleSel.add(sel.get(0));
		LayerCommand command = new LayerCommand(fCommandHandler,this, singleSel, movment);
		command.doIt();
	}

	public BufferedImage getPageThumbnail(){
		return fThumbnail;
	}

	public BufferedImage getAsBufferedImage(){
			return getAsBufferedImage(1.0);
	}
	
	
	public BufferedImage getAsBufferedImage(Dimension targetSize)
	{
		return getAsBufferedImage(targetSize, false);
		
	}	
		
	/**
	 * Returns a page bitmap fitted to targetSize, or null when the fitted width is under 4.
	 */
	public BufferedImage getAsBufferedImage(Dimension targetSize, boolean forecLoadong) {
		
		
		BufferedImage result = null;
			
			try
			{
				Dimension d = GeometricTransforms.getRatioSize(fNonZoomSize, targetSize);
				
				if(d.width < 4){
					return null;
				} 
				
					
				// The cached thumbnail is reused when either side matches the target.
				if (fThumbnail != null && (fThumbnail.getWidth()== targetSize.width || fThumbnail.getHeight()== targetSize.height) ) {
					result = fThumbnail;
				} else {
				
					// Scaling is the fitted width over the page width: a fitted width of 150 for a
					// 600-wide page gives 0.25.
					double scaling = (double) d.width / (double) (fNonZoomSize.width);
					// forecLoadong takes the print path at print quality; otherwise the screen
					// paint path is used, and the thumbnail is dropped afterwards.
					if (forecLoadong) {
						result = getAsPrintQualityBufferedImage(scaling);
					} else {
						result = getAsBufferedImage(scaling);
						if (fThumbnail != null) {
							fThumbnail.flush();
							fThumbnail = null;
						}
					}
				}
			} catch (Exception e) {
				Debug.debug("exception caught...");
				Debug.debug(e);
			}
		return result;
	}

	
	/**
	 * Graphics of the bitmap being rendered; postPaint compares g with it to leave out the grid.
	 */
	Graphics2D big = null;
	
	private boolean drawingAsBufferedImage(Graphics g){
		
		return g == big;
	}
	
	
	
	/**
	 * Renders at a fixed default scaling.
	 */
	public BufferedImage getAsPrintQualityBufferedImage(){
		return getAsPrintQualityBufferedImage(4.166666666666667);
	}
	public BufferedImage getAsPrintQualityBufferedImage(double scaling){
		return getAsPrintQualityBufferedImage(null,scaling);
	}
	/**
	 * Renders the page through the print path into an RGB bitmap scaled from the page size:
	 * 600x400 at scaling 2 gives 1200x800. A given cacheBI is drawn into as it is, and its size is
	 * not checked. Out-of-memory errors are logged, and the bitmap may be null or partly drawn.
	 */
	public BufferedImage getAsPrintQualityBufferedImage(BufferedImage cacheBI, double scaling){
		
		BufferedImage bi = null; 
		try
		{
			int w = fNonZoomSize.width;
			int h = fNonZoomSize.height;

			if (scaling != 1)
			{
				w = (int) (w * scaling);
				h = (int) (h * scaling);
			}
			bi = (cacheBI != null)?cacheBI:new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			big = bi.createGraphics();

			// Quality hints for colour, interpolation, rendering and text are set on the bitmap
			// graphics before anything is drawn.
			RenderingHints hints =big.getRenderingHints();
		hints.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		big.setRenderingHints(hints);

			big.setBackground(Color.white);
			big.setColor(Color.white);
			// The bitmap starts white because TYPE_INT_RGB has no transparency.
			big.fillRect(0, 0, w, h);

			big.scale(scaling, scaling);

			//deselect items to avoid painting the marks around them
			Vector v = getSelectedItems();
			selectItems(v, false);
			
			printComponent(big);
			
			if(!isTopDrawingPanel()) {
				printBorder(big);
			}

			printChildren(big);
			hideNonPrintableArea(big);
			// The original selection is restored afterwards; both changes fire selection events
			// and repaints.
			selectItems(v, true);

    	    big.dispose();
    	    big = null;
		}
		catch (OutOfMemoryError e) {
			Debug.debug(e);
		}
		return bi;	
	}
	
	/**
	 * Renders the page through the screen paint path, so zoom is cancelled but on-screen
	 * decorations other than selection can appear. Zero or negative sizes fall back to width 72
	 * and height 72*h/w but at least 16: a 600x400 page gives 72x48.
	 */
	public BufferedImage getAsBufferedImage(double scaling)
	{
		BufferedImage bi = null;

		try
		{
			int w = fNonZoomSize.width;
			int h = fNonZoomSize.height;

			if (scaling != 1)
			{
				w = (int) (w * scaling);
				h = (int) (h * scaling);
			}
			
			if ((w <= 0) || (h <= 0)) {
				w = 72;
				h = Math.max((72 * fNonZoomSize.height / fNonZoomSize.width), 16);
			}
			bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			
			big = bi.createGraphics();
			big.setBackground(Color.white);
			big.setColor(Color.white);
			big.fillRect(0, 0, w, h);
			
			if (scaling != 1)
			{
				big.scale(scaling, scaling);
			}

			// paint applies fTransform again, so applying its inverse first leaves the bitmap at
			// page scale.
			if (getTransform() != null)
			{
				try
				{
					big.transform(getTransform().createInverse());
				}
				catch (Exception e)
				{
					Debug.debug(e);

				}
			}

			// The border is swapped for an empty one during rendering and put back afterwards.
			Border b = getBorder();
			setBorder(BorderFactory.createEmptyBorder());

			//deselect items to avoid painting the marks around them
			Vector v = getSelectedItems();
			
			// Mirrors are disabled during rendering and enabled again afterwards, so selection
			// changes here do not reach the mirror manager's handling.
			if (hasMirror()) {
				getMirrorManager().disbaleMirrors();
			}
			
			selectItems(v, false);
        		
			paint(big);
			
			selectItems(v, true);

			setBorder(b);
			if (hasMirror()) {
				getMirrorManager().enableMirrors();
			}
			 big.dispose();
			 big = null;
		}
		catch (Exception e)
		{
			Debug.debug("exception caught !!!!");
			Debug.debug(e);
		}
		
		return bi;
	}

	/**
	 * Adds an item panel for each DataContainer in the list, then shifts it by fBleedExtra into
	 * the bleed-margined panel.
	 */
	public void fillPanel(Vector templateObjectsList) {
		if (templateObjectsList != null) {
			// The list is walked from last to first and each panel goes to index 0 of its layer,
			// so the list's first element ends up in front within its layer.
			for (int i = templateObjectsList.size() - 1; i >= 0; i--) {
				
				Object obj = templateObjectsList.elementAt(i);
				
				if (obj instanceof DataContainer) {
				BaseDrawingPanel dp = dddTemplateObjectAsDrawingItem((DataContainer) obj);
				
				Point p = dp.getLocation();
				// The shift here is subtracted again by getAsTemplateObjectsList.
				dp.setLocation(p.x + fBleedExtra, p.y + fBleedExtra);
				}
			}
		}
	}
	
	public Vector getAsTemplateObjectsList() {
		return getAsTemplateObjectsList(false);
	}
	
	/**
	 * Converts every direct child panel back into a DataContainer with its rotation and bounds, in
	 * page coordinates without the bleed margin. Each child must hold a SupportsUICommands item.
	 */
	public Vector getAsTemplateObjectsList(boolean compansateForSeelction)
	{
		Vector v = new Vector(10, 10);
		Component[] comps = getComponents();

		// Children are walked from the highest component index down to 0, so the list runs from
		// back to front.
		for (int i = comps.length - 1; i >= 0; i--)
		{
			 					
			if (comps[i] instanceof BaseDrawingPanel)
			{
				
				BaseDrawingPanel dp = (BaseDrawingPanel) comps[i];
				SupportsUICommands c = getSelectedEditableItem(dp);
				DataContainer to = c.getUIDrawingItem().getAsDataContainer();
				to.setRotationAngle(dp.getRotation());
				Rectangle loc  = dp.getBounds();
				 
				// Removes the handle padding: panel (47,37,106,66) becomes (50,40,100,60); with
				// bleedExtra 9 the stored location is (41,31).
				if (compansateForSeelction)loc.grow(-(getSelectionSize() >> 1), -(getSelectionSize() >> 1));
				
				Border curentBorder = dp.getBorder();
				// Border insets are removed too, so the stored bounds are the item's content area.
				if (curentBorder !=null && curentBorder instanceof DLBorder) {
					Insets insets = dp.getBorderInsets(curentBorder);
					loc.setLocation(loc.x + insets.left, loc.y + insets.top);
					loc.setSize(loc.width-insets.left-insets.right,loc.height-insets.top-insets.bottom);
				}
				
				
				to.setBounds(loc);
				to.move(-fBleedExtra,-fBleedExtra);
				v.add(to);
			}
		}

		return v;
	}

	public Dimension getSize(Dimension rv)
	{
		return super.getSize(rv);
	}

	/**
	 * Maps a page size to screen size through the top panel's transform, treating the size as a
	 * point: scale 2 maps 600x400 to 1200x800. Item panels ask the top panel. Failures return the
	 * size unchanged.
	 */
	public Dimension getScreenSize(Dimension size)
	{
		if (isTopDrawingPanel())
		{
			try
			{
				if (fTransform == null)
				{
					return size;
				}

				Point pt = new Point(size.width, size.height);
				Point localPt = new Point(size.width, size.height);

				fTransform.transform(pt, localPt);

				return new Dimension(localPt.x, localPt.y);
			}
			catch (Exception e)
			{
				Debug.debug(e);

				return size;
			}
		}
		else
		{
			return getDrawingPanel().getScreenSize(size);
		}
	}

	/**
	 * Applies this panel's inverse transform, subtracts its location and passes the result to the
	 * parent, repeating up to the top panel, whose result is returned.
	 */
	public Point globalTolocal(Point pt)
	{
		Point localPt = new Point(pt);

		try
		{
			if (fTransform != null)
			{
				fTransform.inverseTransform(pt, localPt);
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		if (!isTopDrawingPanel())
		{
			Point loc = getLocation();
			localPt.translate(-loc.x, -loc.y);
			return ((BaseDrawingPanel) getParent()).globalTolocal(localPt);
		}

		return localPt;
	}

	/**
	 * The reverse walk: applies this panel's transform, adds its location and passes the result to
	 * the parent, up to the top panel.
	 */
	public Point localToGlobal(Point pt)
	{
		Point localPt = new Point(pt);

		try
		{
			if (fTransform != null)
			{
				fTransform.transform(pt, localPt);
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		if (!isTopDrawingPanel())
		{
			Point loc = getLocation();
			localPt.translate(loc.x, loc.y);
			return ((BaseDrawingPanel) getParent()).localToGlobal(localPt);
		}

		return localPt;
	}

	/**
	 * Starts the hit test at the panel that received the event, with an identity mapper.
	 */
	protected MouseEventOwner getMouseEventOwner(Point pt, MouseEvent event)
	{
		return getMouseEventOwner(pt, event, new AffineTransform(), new Point(0, 0));
	}

	/**
	 * Tests a point after undoing this panel's transform.
	 */
	private boolean myContains(Point pt)
	{
		Point tempPoint = new Point(pt);

		try
		{
			if (fTransform != null)
				fTransform.inverseTransform(tempPoint, tempPoint);
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		return contains(tempPoint.x, tempPoint.y);
	}

	/**
	 * Returns null when fProtectedDrag is false; a 600x400 panel gives (18,18,564,364).
	 */
	public Rectangle getDragBounds(){
		Rectangle result = null;
		
		if (fProtectedDrag) {
			result = new Rectangle(getSize());
			result.grow(-18, -18);
		}	

		return result;
	}
	
	/**
	 * Finds the deepest panel under pt. itsMapper collects every parent location and transform, so
	 * pt stays in event coordinates while localPoint is its position in this panel. Returns null
	 * when the point is outside.
	 */
	private MouseEventOwner getMouseEventOwner(Point pt, MouseEvent event, AffineTransform itsMapper, Point delta)
	{
		Point localPoint = new Point(pt);
		AffineTransform localMapper = new AffineTransform(itsMapper);

		try
		{
			// The panel that received the event is not offset by its own location, since event
			// coordinates are already relative to it.
			if (event.getComponent() != this)
			{
				Point loc = getLocation();
				localMapper.translate(loc.x, loc.y);
			}

			if (fTransform != null)
			{
				localMapper.concatenate(fTransform);
			}

			localMapper.inverseTransform(localPoint, localPoint);
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		if (contains(localPoint))
		{
			
			// In add-image or add-text mode, children are not searched, so the page itself owns
			// the gesture.
			boolean addDrag = getPreferedCursorID() == kImageCursor || getPreferedCursorID() == Cursor.TEXT_CURSOR;
			Vector v = new Vector(10, 10);
			Component[] comps = getComponents();

			// Children are tried in component order, front first, and the first hit wins.
			for (int i = 0; i < comps.length && !addDrag; i++)
			{
				if (comps[i] instanceof BaseDrawingPanel)
				{
					{
						MouseEventOwner mouseOwner = ((BaseDrawingPanel) comps[i]).getMouseEventOwner(pt, event, localMapper, delta);

						if (mouseOwner != null) {
							return mouseOwner;
						}
					}
				}
			}

			// No child claimed the point, so this panel owns it, together with the mapper needed
			// to convert later points.
			return new MouseEventOwner(this, this, this, event, pt, localMapper);
		}
		else
		{
			
			return null;
		}
	}
	
	/**
	 * Builds a zoom command for the page background only; without a background the images array is
	 * null.
	 */
	public ZoomImageCommand getZoomImageCommand(CommandHandler commandHandler, int step){
		BaseImage[] images = null;
		BaseImage bgImage = getBackgroundImage();
		
		//no support for multi select yet.
		if(bgImage!=null){
			images = new BaseImage[1];
			images[0] = bgImage;
		} 
		return new ZoomImageCommand(commandHandler, images, step);
	}
	
	/**
	 * Zooms images with the wheel: one notch gives a step of 4 (or -4 in the other direction).
	 * Selected images come first; otherwise the page background is used; with neither nothing
	 * happens.
	 */
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		ZoomImageCommand command = null;
		
		Vector selected = getSelectedImageItems();
		
		if (selected != null && selected.size() > 0 ){
		
			BaseImage[] images = new BaseImage[selected.size()];
			for (int i=0; i< selected.size(); i++) {
				images[i] = (BaseImage)selected.get(i);			
			}
			
			command = new ZoomImageCommand(fCommandHandler, images, e.getWheelRotation() * 4);

		} else 	if (hasBackground()) {
			command = getZoomImageCommand(fCommandHandler, e.getWheelRotation() * 4);
		}
		
		if (command != null)
			command.doIt();
	}
	/**
	 * During a drag, a page-owned gesture draws a rubber-band rectangle, while an item-owned
	 * gesture forwards the point to the mouse command for live feedback. The owner found at press
	 * is reused, so the drag keeps its target even when the mouse leaves it.
	 */
	public void mouseDragged(MouseEvent e)
	{

		if(!isActivityEnabled())return;
		Point pt = new Point(e.getX(), e.getY());
		MouseEventOwner mouseEventOwner = fCurrentMouseEventOwner == null ? getMouseEventOwner(pt, e) : fCurrentMouseEventOwner;
		if (mouseEventOwner == null) return;
		
		// A crop drag started on the page background counts as a command, not a rubber band.
		if (mouseEventOwner.getOwner() == this && !(fMouseCommand instanceof CropDragCommand))
		{
			// Any command chosen at press is dropped, so release will treat this as a rubber-band
			// selection.
			fMouseCommand = null;
			
			Point firstMouse = mouseEventOwner.getFirstMouse();
			Point mouse1 = mouseEventOwner.globalToLocal(firstMouse);
			Point mouse2 = mouseEventOwner.globalToLocal(pt);

			// Pressing at (100,80) and dragging to (40,120) gives the rectangle (40,80,60,40),
			// whichever way the mouse moved.
			int x = Math.min(mouse1.x, mouse2.x);
			int y = Math.min(mouse1.y, mouse2.y);

			int width = Math.abs(mouse1.x - mouse2.x);
			int height = Math.abs(mouse1.y - mouse2.y);
			
			fDragRect = new Rectangle(x, y, width, height);
			
			// keep the drag rectangle inside the drag bounds
			if ( getDragBounds() != null)
				fDragRect = fDragRect.intersection (getDragBounds());
			
			repaint();
			
		}
		else if (fMouseCommand != null)
		{
			
			fMouseCommand.mouseFeedback(pt);
		}

	}

	/**
	 * Turns a handle into the one that sits in that screen position on a rotated item, so the
	 * cursor and the resize follow the visible corner or edge. Types not in cursorMap, such as
	 * kBodyDrag, are returned unchanged.
	 */
	public int mapDragType(int dragType, BaseDrawingPanel owner) {
		int rotation = owner.getRotation();
		int result = dragType;
		
		// With rotation 90, kTopLeft (index 0) becomes index (0 + (135/90)*2) % 8 = 2, kTopRight;
		// 30 degrees changes nothing; -90 is brought to 270 and shifts by 6, giving kBottomLeft.
		if (rotation != 0 ) {
			
			while (rotation < 0) {
				rotation = (rotation + 360) % 360;
			}

			for (int i = 0; i < cursorMap.length; i++) {
				if (cursorMap[i] == dragType) {
					// shift by two map entries for every quarter turn, rounded to the nearest
					result = cursorMap[(i + ((rotation + 45) / 90) * 2) % cursorMap.length];
					break;
				}
			}
		}
	
		return result;
	}

	/**
	 * On every move, updates hover flags, the cursor and the tooltip for whatever is under the
	 * mouse.
	 */
	public void mouseMoved(MouseEvent e)
	{
		if(!isActivityEnabled())return;
		
		MouseEventOwner owner = getMouseEventOwner(e.getPoint(), e);
		
		setMouseOver(this, owner);
		
		// Over an item, the cursor shows what a press would do there; locked items keep the
		// preferred cursor.
		if (owner != null && !owner.getOwner().isTopDrawingPanel()) {
			
			setCursor(getPreferedCursor());
			
			JComponent component = owner.getOwner().getItsComponent();
			
			if (component instanceof BaseDrawingItem) {
				
				if (		
					!owner.getOwner().isLocked()) {
							
						int dragType = owner.getOwner().setDragType(owner, kDrag);
						
						int nDragType = dragType;
						// Edge hits on proportional items are ignored, so the preferred cursor is
						// shown instead of an edge resize cursor.
						if (owner.getOwner().resizeProportianly() && (nDragType == kLeft ||nDragType == kRight ||nDragType == kBottom ||nDragType == kTop) 
								) {
							setCursor(getPreferedCursor());
						} else 
							
							switch (nDragType) {
				
								case kTopLeft:
									setCursor(MyCursor.getCursor(Cursor.NW_RESIZE_CURSOR).getCursor());
									break;
				
								case kTopRight:
									setCursor(MyCursor.getCursor(Cursor.NE_RESIZE_CURSOR).getCursor());
									break;
				
								case kBottomLeft:
									setCursor(MyCursor.getCursor(Cursor.SW_RESIZE_CURSOR).getCursor());
									break;
				
								case kBootomRight:
									setCursor(MyCursor.getCursor(Cursor.SE_RESIZE_CURSOR).getCursor());
									break;
				
								case kLeft:
									setCursor(MyCursor.getCursor(Cursor.W_RESIZE_CURSOR).getCursor());
									break;
				
								case kRight:
									setCursor(MyCursor.getCursor(Cursor.E_RESIZE_CURSOR).getCursor());
									break;
				
								case kBottom:
									setCursor(MyCursor.getCursor(Cursor.S_RESIZE_CURSOR).getCursor());
									break;
				
								case kTop:
									setCursor(MyCursor.getCursor(Cursor.N_RESIZE_CURSOR).getCursor());
									break;
								
								case kInternalDrag:
									setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
									break;
								
								case kDrag:									
								default:
									setCursor(MyCursor.getCursor(Cursor.HAND_CURSOR).getCursor());
									break;
							}
				}
			} else {
				setCursor(getPreferedCursor());
			}
		
		}	else {
			// Over the page, a move cursor signals that the background can be panned, but only in
			// default cursor mode and when a background exists.
			Cursor cursor = getPreferedCursor();
			
			if (cursor.getType() == Cursor.getDefaultCursor().getType() && 
					hasBackground()){
						setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
				} else {
					setCursor(getPreferedCursor());
			}
		}
		
		// The tooltip is computed from the owner's first mouse point, which for a move is the
		// current point.
		String toolTipText = owner != null ? getMappedToolTipText(owner, owner.globalToLocal(owner.getFirstMouse())) : null;
		setToolTipText(toolTipText);
	}
	
	/**
	 * A locked panel blocks body drags, resizes and arrow-key moves, but not pans or switch drags.
	 */
	public void lockSizeAndPosition(boolean state){
		fIsLocked = state;
	}
	
	/**
	 * Base panels never report a locked layout, so dragEnd's rubber-band actions stay enabled.
	 */
	public boolean isLayoutLocked() {
		return false;
	}
	
	public boolean isLocked(){
		return fIsLocked;
	}
	
	/**
	 * Handles clicks: page clicks clear the selection or, on double click, open the background;
	 * item clicks toggle selection, rotate images, start text editing or open the editor. Popup
	 * clicks on items are left to mouseReleased.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(!isActivityEnabled()) return;
		
		Point pt = new Point(e.getX(), e.getY());
		MouseEventOwner mouseEventOwner = getMouseEventOwner(pt, e);
		fCurrentMouseEventOwner = mouseEventOwner;

		int clicks = e.getClickCount();
		if (mouseEventOwner == null) {
			return;
		}
		
		// The page owns the click when no item was hit.
		if (mouseEventOwner.getOwner() == this)
		{
			// double click on the page edits the background
			if (clicks == 2)
			{
				if (hasBackground())
				{
					getBackgroundImage().handleDoubleClick(e);
				}
			}
			else
			{
				deselectAll(null);
				
			}
		}
		else if (!Porting.getPorting().isPopupEvent(e))
		{
			
			Point curentMouse = mouseEventOwner.globalToLocal(mouseEventOwner.getFirstMouse());
			JComponent componet = mouseEventOwner.getOwner().getItsComponent();
			
			// A single click on a rotate button of a movable image turns it at once, 90 degrees
			// clockwise or 90 counter-clockwise.
			if (clicks == 1 && componet != null && componet instanceof BaseImage && 
								((BaseImage)componet).canMoveInteranly() && 
								( mouseEventOwner.getOwner().getControlRect(kShowCWRotateTag).contains(curentMouse.x, curentMouse.y) ||
										(mouseEventOwner.getOwner().getControlRect(kShowCCWRotateTag).contains(curentMouse.x, curentMouse.y))))
							{
				int rotation = 	mouseEventOwner.getOwner().getControlRect(kShowCWRotateTag).contains(curentMouse.x, curentMouse.y ) ? 90 : -90;
				MouseCommand mouseCommand = new RotateImageCommand(fCommandHandler, fCurrentMouseEventOwner,
						(BaseImage) fCurrentMouseEventOwner.getOwner().getItsComponent(), rotation);
				mouseCommand.doIt();		
			}
			else if (clicks == 1 && getPreferedCursorID() == Cursor.TEXT_CURSOR)
			{
				// In text mode, a click selects the item and forwards a double click to start
				// editing; Ctrl keeps other selections when multiple selection is allowed.
				if (!fAllowMultipleSelection || (fAllowMultipleSelection && !e.isControlDown()))
				{
					deselectAll(null);
				}

				mouseEventOwner.getOwner().markAsFirstSelected();
				mouseEventOwner.getOwner().setSelect(true);
				JComponent c = mouseEventOwner.getOwner().getItsComponent();
				if (c instanceof SupportsUICommands)
				{
					((SupportsUICommands) c).handleDoubleClick(mouseEventOwner.getOriginalEvent());
				}
			}
			else if (clicks == 1)
			{
				// Without the modifiers that allow multiple selection, all items are deselected
				// first, so the toggle below always selects.
				if (!fAllowMultipleSelection || (fAllowMultipleSelection && !e.isControlDown() && !e.isShiftDown()))
				{
					deselectAll(null);
				}

				if (!mouseEventOwner.getOwner().isSelected())
				{
					mouseEventOwner.getOwner().markAsFirstSelected();
				}

				// Toggles: with Ctrl or Shift in multiple-selection mode, clicking a selected item
				// deselects it.
				mouseEventOwner.getOwner().setSelect(!mouseEventOwner.getOwner().isSelected());
			}
			else if (clicks >= 2)
			{
				// Two or more clicks open the item's editor if it allows editing.
				JComponent c = mouseEventOwner.getOwner().getItsComponent();
				if (c instanceof SupportsUICommands && ((SupportsUICommands) c).canEdit())
					((SupportsUICommands) c).handleDoubleClick(mouseEventOwner.getOriginalEvent());
			}
		} 
		
		
		// Mirrors are told about the new selection after every handled click.
		selectionChanged();
	}
	
	/**
	 * Cursor mode of the page; dragBegin and dragEnd compare it with kImageCursor and
	 * Cursor.TEXT_CURSOR to switch into add-item modes. The base panel is always in default mode.
	 */
	public int getPreferedCursorID(){
		return Cursor.DEFAULT_CURSOR;
	}
	
	public Cursor getPreferedCursor(){
		return Cursor.getDefaultCursor();
	}
	
	/**
	 * Cleared when the mouse leaves the top panel.
	 */
	Cursor svCursor = null;
	
	/**
	 * Checks a point against the zoomed page size placed at the origin.
	 */
	public boolean mouseInside(Point mouseLocation) {
		return new Rectangle(getScreenSize(getNonZoomSize())).contains(mouseLocation);
	} 

	public void mouseEntered(MouseEvent e)
	{
		if (isTopDrawingPanel()) setCursor(getPreferedCursor());
	}

	public void mouseExited(MouseEvent e)
	{
		if (isTopDrawingPanel()) {
			setCursor(Cursor.getDefaultCursor());
			svCursor = null;
		}
	}
	
	protected Rectangle getDragRect() {
		return fDragRect;
	}

	/**
	 * Returns the panel that was selected at press, but only when exactly one was.
	 */
	protected BaseDrawingPanel getOriginalSelection() {
		if (fOriginalSelected == null || fOriginalSelected.size() > 1 ||
					fOriginalSelected.size() ==0 ) 	return null;

		return (BaseDrawingPanel)fOriginalSelected.get(0);
		
	}
	/**
	 * Hook; commands created here get null and draw no glass-pane feedback.
	 */
	protected PuctureGlasspaneHandler getFeedbackHandler() {
		return null;
	}
	
	/**
	 * Starts a gesture at press: updates the selection, works out the drag type and creates the
	 * matching mouse command, which mouseDragged feeds and dragEnd runs.
	 */
	private void dragBegin(Point pt, MouseEventOwner eventOwner){
		
		// Ends feedback left from an earlier command before a new gesture begins.
		if (fMouseCommand != null){
			fMouseCommand.endMouseFeedback();
		}
			
		fCurrentMouseEventOwner = eventOwner;
		
		// With multiple selection and Ctrl or Shift, no selection change or command happens at
		// press; mouseClicked handles the click.
		if (fAllowMultipleSelection &&(eventOwner.getOriginalEvent().isControlDown()  || eventOwner.getOriginalEvent().isShiftDown())){
			return;
		} else if(!fAllowMultipleSelection || (fAllowMultipleSelection && !fCurrentMouseEventOwner.getOwner().isSelected())){
			
			// An already selected item keeps the rest of the selection in multiple-selection mode,
			// so a body drag moves the whole group.
			deselectItems();
		}
		
		// The owner is marked before it is selected, because marking checks for an empty
		// selection.
		fCurrentMouseEventOwner.getOwner().markAsFirstSelected();
		fCurrentMouseEventOwner.getOwner().setSelect(true);
		
		getDrawingPanel().repaint();
		
		
		
		int dragType = kDrag;
		
		// The base type comes from the cursor mode, and on non-Windows platforms from Alt, before
		// hit testing refines it.
		int preferedCursorID = getPreferedCursorID();
		if(preferedCursorID == kImageCursor || preferedCursorID == Cursor.TEXT_CURSOR){ 
			dragType = kAddItemDrag;
		
		} else if(Porting.getPorting().getPlatform() == Porting.kWindows){ // no alt-drag rotation on this platform
			if(preferedCursorID == Cursor.DEFAULT_CURSOR){
				dragType = kDrag;
			}	
			
		} else {
			dragType = eventOwner.getOriginalEvent().isAltDown() ? kRotate : kDrag; 
		}

		// Handles and controls under the press point override the base type.
		dragType = eventOwner.getOwner().setDragType(eventOwner, dragType);
		eventOwner.setDragType(dragType);
	
		// On the page itself, a body drag becomes a pan of the background and a switch drag stays
		// a switch drag, except in add-item modes.
		if(equals(fCurrentMouseEventOwner.getOwner()) && 
				(dragType == kBodyDrag || dragType == kSwitchDrag) &&
					getPreferedCursorID()!= Cursor.TEXT_CURSOR  && getPreferedCursorID()!= kImageCursor) 
		{
			dragType = dragType == kBodyDrag ? kInternalDrag : kSwitchDrag;
		}
			
		// Locked owners accept only pans and switch drags; every other gesture stops here without
		// a command.
		if ( dragType != kInternalDrag && dragType != kSwitchDrag && fCurrentMouseEventOwner.getOriginalOwner().isLocked()){
			return;
		}
			
		// Each type gets its own command; rotation is not offered on a spine.
		if ( dragType == kRotate && !isSpine()){
				fMouseCommand = new RotateCommand(fCommandHandler, fCurrentMouseEventOwner);
		} else if ( dragType == kBodyDrag){
				fMouseCommand = new DragCommand(fCommandHandler, fCurrentMouseEventOwner, getDrawingPanel().getSelectedItems(), getFeedbackHandler());
		} else if ( dragType == kSwitchDrag){
			fMouseCommand = new SwitchDragCommand(fCommandHandler, fCurrentMouseEventOwner, getFeedbackHandler());
		} else if ( dragType == kInternalDrag){
				JComponent component = null;
				component = fCurrentMouseEventOwner.getOwner().getItsComponent();
				if (component instanceof BaseImage)
				{	
					// The background may be panned only when isBackgroundMovable allows it; other
					// images need to allow internal moves and selection.
					if ((component.equals( getBackgroundImage()) && isBackgroundMovable())	||
							(!component.equals(getBackgroundImage()) && ((BaseImage)component).canMoveInteranly() && ((BaseImage)component).canSelect())){
						fMouseCommand = getCropDragCommand(fCommandHandler, fCurrentMouseEventOwner);
					} 
				} else	if ( !(component instanceof BaseDrawingItem)||
						((component instanceof BaseDrawingItem) && ((BaseDrawingItem)component).canSelect() && !fCurrentMouseEventOwner.getOwner().isLocked())){
						// Non-image items with an internal drag move as a body instead.
						fMouseCommand = new DragCommand(fCommandHandler, fCurrentMouseEventOwner, getDrawingPanel().getSelectedItems(), getFeedbackHandler());
				
				}
		} else if ( dragType == kShowControlsDrag || dragType == kEditDrag){
				// handled on mouse release
		} else
			fMouseCommand = new ResizeCommand(fCommandHandler, fCurrentMouseEventOwner,
				fCurrentMouseEventOwner.isForceProportionalScaling(),
				MIN_WIDTH, MIN_HEIGHT);

		// Mirrors learn the selection made at press.
		selectionChanged();
		
	}
	
	public boolean isBackgroundMovable() {
		return true;
	}
	
	/**
	 * Factory for the background and image pan command, so subclasses can supply their own.
	 */
	public CropDragCommand getCropDragCommand(CommandHandler commandHandler, MouseEventOwner currentMouseEventOwner) {
			return new CropDragCommand(commandHandler, currentMouseEventOwner);
	}
	
	/**
	 * Records the selection before anything changes, for getOriginalSelection, then starts a
	 * gesture if the press hit the panel.
	 */
	public void mousePressed(MouseEvent e)
	{	
			fOriginalSelected = getSelectedItems();
		
		Point pt = new Point(e.getX(), e.getY());
		
		MouseEventOwner eventOwner = getMouseEventOwner(pt, e);
		// A press outside the panel clears the current owner, so a following drag finds its owner
		// afresh.
		if (eventOwner == null)
		{
			fCurrentMouseEventOwner = null;
			return;
		}
		dragBegin(pt, eventOwner);
		
		
		
		eventOwner.getOwner().getItsComponent();

	}
	
	/**
	 * Ends command feedback and resets all drag state; called after every release.
	 */
	protected void clearDrag(){
		if (fMouseCommand != null)
		{
			fMouseCommand.endMouseFeedback();
		}

		fMouseCommand = null;
		fDragRect = null;
		fCurrentMouseEventOwner = null;
		fOriginalSelected = null ;
		
	}
	
	protected void addEmptyImage(Rectangle rect){
		/* For override */
	}
	protected void addEmptyText( Rectangle rect){
		/* For override */
	}

	protected void resetCursor(){
		/* base drawing panel does nothing*/
	}
	
	/**
	 * Finishes a gesture at release: runs the mouse command when it says it should run; otherwise
	 * it applies the rubber-band rectangle or the click actions. It then resets drag state,
	 * updates mirrors and drops the thumbnail.
	 */
	protected void dragEnd(Point pt){         
	
		if ((fMouseCommand != null) && fMouseCommand.shouldPerformCommend()){
			
			fMouseCommand.doIt();	
		
		} else {
			try	{	
				// A non-empty rectangle on an unlocked, active page creates an empty image or text
				// in add-item modes, and otherwise selects the items inside it.
				if (fDragRect != null && !fDragRect.isEmpty() && !isLocked() && isActivityEnabled() && !isLayoutLocked())	{
					if (getPreferedCursorID() == kImageCursor )	{
						addEmptyImage(fDragRect);
						resetCursor();
						setCursor(getPreferedCursor());
					} else if (getPreferedCursorID() == Cursor.TEXT_CURSOR) {
						addEmptyText(fDragRect);
						resetCursor();
						setCursor(getPreferedCursor());
					} else {
						selectItems(fDragRect);
					}	
					
				} else if (getPreferedCursorID() == Cursor.TEXT_CURSOR)	{
					// In text mode without a rectangle, the single item selected at press is
					// selected again and opened for editing.
					BaseDrawingPanel p = getOriginalSelection();
					if ( p !=null) {
						p.markAsFirstSelected();
						p.setSelect(true);
						SupportsUICommands sel = getSelectedEditableItem();
						sel.handleDoubleClick(null);
					}
					
				} else if (fCurrentMouseEventOwner != null && fCurrentMouseEventOwner.getDragType() == kShowControlsDrag) {
					// Controls and edit gestures run on release, as single and double clicks on
					// the owner's item.
					SupportsUICommands sel = getSelectedEditableItem(fCurrentMouseEventOwner.getOwner());
					sel.handleSingleClick(null);
				} else if (fCurrentMouseEventOwner != null && fCurrentMouseEventOwner.getDragType() == kEditDrag) {
					SupportsUICommands sel = getSelectedEditableItem(fCurrentMouseEventOwner.getOwner());
					sel.handleDoubleClick(null);			
				}
				
			}
			catch (Exception e)
			{
				Debug.debug(e);
			}
			
			repaint();
		}
		
		// Runs on every path through this method, including after a command has run.
		clearDrag();
		selectionChanged();
		fireStateChanged();
		
	}
	
	/**
	 * A popup release shows the page menu or the item's right-click handler and cancels the
	 * gesture without running its command; any other release ends the gesture through dragEnd.
	 */
	public void mouseReleased(MouseEvent e){
		
		if (Porting.getPorting().isPopupEvent(e)){
			
			if (fCurrentMouseEventOwner == null || fCurrentMouseEventOwner.getOwner().isTopDrawingPanel())
				doPopupMenu(e);	
			else {
				JComponent c = fCurrentMouseEventOwner.getOwner().getItsComponent();
				if (c instanceof SupportsUICommands) {
					((SupportsUICommands)c).handleRightClick(fCurrentMouseEventOwner.getOriginalEvent());
				}		
			}
			
			clearDrag();
		} else {
			Point pt = new Point(e.getX(), e.getY());
			dragEnd(pt);
		} 

	}

	/**
	 * Asks the mirror manager of each direct child that has mirrors to validate it.
	 */
	public void validateMirrors(){
		Component[] componets = getComponents();
		if (componets !=null && componets.length > 0) {
		
			for (int i = 0; i < componets.length; i++) {
				if (componets[i] != null && componets[i] instanceof BaseDrawingPanel &&
							((BaseDrawingPanel)componets[i]).hasMirror()) {
					
					((BaseDrawingPanel)componets[i]).getMirrorManager().validateMirror();
					
				}
				
			}
		}
	}
	
	/**
	 * Returns the item's mirror manager, or null when the panel has no component.
	 */
	public DrawingItemMirrorManager getMirrorManager(){
		DrawingItemMirrorManager result  = null;
		
		if ((BaseDrawingItem)getItsComponent() != null) {
			result = ((BaseDrawingItem)getItsComponent()).getMirrorManager();
		}
		
		return result;
	}
	
	/**
	 * Returns the mirror set of this panel, or null when it has none.
	 */
	public List<BaseDrawingPanel> getMirrorSet() {
		return hasMirror() ? ((BaseDrawingItem)getItsComponent()).getMirrorManager().getMirroSet(this, false) : null; 
	}
	
	public boolean hasMirror(){
		return getItsComponent() != null && ((BaseDrawingItem)getItsComponent()).hasMirror();
	}
	
	/**
	 * A mirror is valid while its bounds, grown for rotation, still meet the page area.
	 */
	public boolean isValidMirror(){
		return itemVisibale(new Rectangle(getDrawingPanel().getSize()), this);
	}
	
	public BaseDrawingPanel addMirrorItem(Rectangle location){
		return null;
	}
	
	public void removeMirrorItem(boolean logicClearOnly){
		// for override
	}
	
	/**
	 * Chooses a mirror kind for an item panel that has none yet: kMirrorRight when the rotated
	 * bounds reach past the right page edge, else kMirrorLeft when they start left of 0. Overflow
	 * only above or below gives kMirrorNone. Page 600 wide: an item at x 550 and 100 wide ends at
	 * 650, giving kMirrorRight.
	 */
	protected int shouldMirror(){
		int result  = kMirrorNone;
		
		if (!isTopDrawingPanel() && !hasMirror() && allowMirroring) {
			
			Rectangle itemBounds = getBounds();
			
			// Rotated items are measured by their unrotated bounds joined with the rotated box
			// plus 4 units, as in itemVisibale.
			if (getRotation() != 0) {
				AffineTransform t = AffineTransform.getRotateInstance(MyGeometry.Degree2Radian(getRotation()));
				Rectangle r = new Rectangle(itemBounds);
				
				r = t.createTransformedShape(r).getBounds();
				r = GeometricTransforms.centerRectOnRect(r, itemBounds);
				
				r.grow(4, 4);
				itemBounds.add(r);
			}
			
			Rectangle pageRect = new Rectangle(getDrawingPanel().getNonZoomSize());
			
			
			// The page here is its size without zoom, placed at the origin.
			if (!pageRect.contains(itemBounds)) {
				
				if (itemBounds.x + itemBounds.width > pageRect.width) {
					result = kMirrorRight;	
				} else if (itemBounds.x < 0) {
					result = kMirrorLeft;
				} 
			} 	
		}
			
		
		return result;
		
	}
	
	public void removeMirrors() {
		if (fItsComponent != null) {
			((BaseDrawingItem)fItsComponent).removeMirrors();
		}
	}
	
	public void setMirrorManager(DrawingItemMirrorManager mirrorManager){
		if (fItsComponent != null) {
			((BaseDrawingItem)fItsComponent).setMirrorManager(mirrorManager);
		}
	}
	
	public boolean isForceProportionalScaling() {
		return forceProportionalScaling;
	}
	
	public void setForceProportionalScaling(boolean forceProportionalScaling) {
		this.forceProportionalScaling = forceProportionalScaling;
	}
	
	public void fireUndoEvent(){
		// For override
	}
	
	/**
	 * Drops the cached thumbnail so the next getAsBufferedImage(Dimension) renders again.
	 */
	public void fireStateChanged(){
		fThumbnail = null;
	}
	
	protected void reportLoadProgress() {
		// For override
	}
	
	/**
	 * Gates every key action and most mouse handlers; always true here.
	 */
	public boolean isActivityEnabled(){
		return true;
	}

	/**
	 * Zero insets here, so the base panel draws no bleed frame, printBackground renders with no
	 * bleed and adjustDragging leaves out its edge rules.
	 */
	public Insets getBleedInsets(boolean force){
		return new Insets(0,0,0,0);
	}

	
	/**
	 * Clip used by paint on the top panel when bleed insets are non-zero; the whole panel by
	 * default.
	 */
	public Rectangle getViewBounds() {
		return new Rectangle(getSize());	  
	}
	
	protected void startSwithDrag(MouseEventOwner eventOwner){
		// For override
	}
	
	
	public static Object[] printingGetCurrentPaintClip(){
		return printingCurrentPaintClip;
	}
	
	
	/**
	 * Stores the clip bounds, trimmed on the left, together with the transform, or clears them for
	 * null: bounds (0,0,100,50) are stored as (0.24,0,99.76,50).
	 */
	public static void printingSetCurrentPaintClip(Shape theCurrentPaintClip, 
			AffineTransform transform) {
		
		if (theCurrentPaintClip == null) {
			printingCurrentPaintClip = null;
		} else {
			Rectangle2D r = theCurrentPaintClip.getBounds2D();
			// trim a fraction of a pixel off the left edge of the clip
			double pixel = 0.24d;
			
			r.setRect(r.getX() + pixel, r.getY(), r.getWidth() - pixel, r.getHeight());
			printingCurrentPaintClip = new Object[2];
			printingCurrentPaintClip[0] = r;
			printingCurrentPaintClip[1] = transform;
		}
	}
	
	public Object[] getCurrentPaintClip() {
		return currentPaintClip;
	}
	
	
	/**
	 * Unlike the static version, this keeps the clip shape as given, without trimming or reducing
	 * it to bounds.
	 */
	public void setCurrentPaintClip(Shape theCurrentPaintClip, AffineTransform  transform) {
		if (theCurrentPaintClip == null) {
			currentPaintClip = null;
		} else {
			currentPaintClip = new Object[2];
			
			currentPaintClip[0] = theCurrentPaintClip;
			currentPaintClip[1] = transform;
			
		}
	}
	
	/**
	 * On the top panel, true when there is more than one background or any direct child can be
	 * transparent (the search stops at the first one); an item panel asks its item.
	 */
	public boolean canBeTranparent() {
		boolean result = false;

		if (isTopDrawingPanel()) {	
			result = getBackgroundImageList() != null && 
							getBackgroundImageList().length > 1;
			if (!result) {
				Component[] comps = getComponents();
			
				for (int i = 0; i < comps.length ; i ++) {					
						if (comps[i] instanceof BaseDrawingPanel) {
							result = result || ((BaseDrawingPanel)comps[i]).canBeTranparent();
						} 
						if (result){
							return result;
						}
				}
			} 
		} else {
			if (getItsComponent() != null && getItsComponent() instanceof BaseDrawingItem) {
			
				result = ((BaseDrawingItem)getItsComponent()).canBeTranparent();
			}
		}
	
		return result; 	
	}

	public Border getMarqueeBorder() {
		return marqueeBorder;
	}
	public void setMarqueeBorder(Border marqueeBorder) {
		this.marqueeBorder = marqueeBorder;
	}
	
	public static boolean isAllowMirroring() {
		return allowMirroring;
	}
	
	public static void setAllowMirroring(boolean allowMirror) {
		allowMirroring = allowMirror;
	}
	 
	/**
	 * Handle size in screen pixels; items sit half of it, 3 units, inside their panel.
	 */
	public static final int	kSelectionSize 			= 6;
	
	public static final int kDragCursor = 0;
	public static final int kImageCursor = 1;
	public static final int kTextCursor = 2;
	
	/**
	 * Drag types returned by setDragType and stored on the MouseEventOwner.
	 */
	public static final int	kDrag					= 16;
	public static final int	kRotate 				= 17;
	public static final int	kResize 				= 18;
	public static final int kPassHandling 			= 19;
	
	public static final int kInternalDrag 			= 20;
	public static final int kAddItemDrag 			= 21;
	public static final int	kShowControlsDrag		= 22;
	public static final int	kEditDrag 				= 23;
	public static final int	kSwitchDrag 			= 24;
	
	public static final int	kCWRotateDrag 			= 25;
	public static final int	kCCWRotateDrag 			= 26;
	
	/**
	 * With kNoAnchor, setBounds uses the given rectangle's own location.
	 */
	public static final int	kNoAnchor 				= -1;
	public static final int	kCenterAnchor 			= -9999;
	
	// resize anchors in clockwise order, starting top left
	public static int[] cursorMap				 	= {BaseDrawingPanel.kTopLeft,  BaseDrawingPanel.kTop, BaseDrawingPanel.kTopRight, 
											 			BaseDrawingPanel.kRight, BaseDrawingPanel.kBootomRight, BaseDrawingPanel.kBottom, 
											 			BaseDrawingPanel.kBottomLeft, BaseDrawingPanel.kLeft};
	
	//---------
	
	public static final int	kBootomRight 			= 4;
	/**
	 * Handle and anchor ids 1 to 8. setDragType returns either one of these or a drag type from 15
	 * to 26 in the same int, so the two ranges must not overlap.
	 */
	public static final int kTopRight 				= 2;
	
	public static final int	kBottomLeft 			= 3;
	public static final int kTopLeft 				= 1;	
	
	public static final int	kLeft 					= 5;
	public static final int	kRight 					= 6;
	public static final int	kBottom					= 7;
	public static final int	kTop 					= 8;
	//---------
	
	
	public static final int	kRotateSelectionTag 	= 51;
	/**
	 * Control ids used by getControlRect, drawSelctionControls and the tooltip lookup.
	 */
	public static final int	kEditSelectionTag 		= 52;
	public static final int	kInternalDragSelectionTag = 53;
	public static final int	kShowControlsTag 		= 54;
	public static final int	kShowLockTag 			= 55;
	public static final int kShowDragSwitchTag 		= 56;
	
	public static final int	kShowCWRotateTag 		= 57;
	public static final int	kShowCCWRotateTag 		= 58;
	public static final int kResolutionWarning 		= 99;
	
	/**
	 * Default drag type for a press on an item's body; dragBegin turns it into a DragCommand over
	 * the whole selection.
	 */
	public static final int	kBodyDrag 				= 15;
	
	/**
	 * Smallest width and height passed to ResizeCommand.
	 */
	private static final int MIN_WIDTH = 30;
	private static final int MIN_HEIGHT = 30;
	
	/**
	 * Layers painted and printed as children, in this order, after index 0 is skipped; later
	 * layers are drawn over earlier ones, so NON_PRINTABLE_LAYER ends on top.
	 */
	static final int[] layers = {
		BACKGROUND_LAYER, // background is first on this list
		DEFAULT_LAYER,
		PALETTE_LAYER,
		MODAL_LAYER,
		POPUP_LAYER,
		DRAG_LAYER,
		NON_PRINTABLE_LAYER};
		
	/**
	 * Control size used when an icon could not be loaded or the type is unknown.
	 */
	static final Dimension		defaultControlSize 	= new Dimension(20, 20);
	public static final int kDefauktBackgroundFade = 70;

}
