/*
 * An abstract Swing panel that shows one page of a calendar project at a zoom factor, sends mouse
 * and drop input to the current Page, and saves and loads projects. The listeners added by
 * initDrawingPane forward events to the thisMouse* methods, which delegate to the PageManager's
 * current page. A drag builds a Command on its first event, feeds it later moves, and runs it on
 * release. Painting scales the Graphics by fScale, fills the page and its bleed, lets the
 * PageManager draw, then overlays the grid, print borders, the drop marquee, the non-printable
 * mask and the feedback rectangle. Saving writes a hybrid file made of a signature, a version, the
 * XML length, the XML text and the embedded image files; getFileType detects the file's kind and
 * the open methods read it back in the same order. fTheTemplate must be set before
 * initDrawingPane, because initDrawingPane sizes the panel from the template's page size.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.GridDialog;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DragAndAddCommand;
import com.bridevik.calendar.misc.DragListner;
import com.bridevik.calendar.misc.MultiFileWriter;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.DLPrintable;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.ui.MyCursor;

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
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

import org.apache.commons.io.FileUtils;

public abstract class DrawingPane extends SafeJPanel implements Printable, Cloneable, PrintingView {
	/**
	 * createHybridFile writes this as the first UTF string of a hybrid file, and getFileType
	 * compares the first UTF string of any file against it to tell signed binary files from plain
	 * XML.
	 */
	static protected final String fSignature = "NRAYpgi2001Mbr";

	// -----------------------------------------
	/** top margin */
	public static final int kPrinterTopMargin = 36;
	/** bottom margin */
	public static final int kPrinterBottomMargin = 36;
	/** right margin */
	public static final int kPrinterRightMargin = 36;
	/** left margin */
	public static final int kPrinterLeftMargin = 36;
	/**
	 * A crop mark drawn by DrawMark runs from kMarkDistance to kMarkSize units beyond a page
	 * corner, so each mark is 3 units long (7 - 4).
	 */
	public static final int kMarkDistance = 4;
	public static final int kMarkSize = 7;

	//changes for XML persistency
	public static final int V1 = 1;
	public static final int V2 = 2;
	public static final int V3 = 3;
	public static final int V4 = 4;
	public static final int V5 = 5;
	public static final int V6 = 6;
	public static final int V7 = 7;
	public static final int V8 = 8;
	public static final int V9 = 9;
	public static final int V10 = 10;
	public static final int V11 = 11;
	public static final int V12 = 12;
	public static final int V13 = 13; //The first XML file version.

	/**
	 * getFileType treats a signed file as hybrid only when its version is at least
	 * kiFrstXMLVersion. CurentVersion is the version createHybridFile writes, and because the two
	 * are equal, new files read back as hybrid.
	 */
	public static final int kiFrstXMLVersion = V13;
	public static final int CurentVersion = V13;

	/**
	 * These are the return values of getFileType. OpenXML sends kNonXML to the subclass's Open and
	 * sends the other two kinds to OpenAsXML.
	 */
	public static final int kNonXML = 1;
	public static final int kHybridXML = 2;
	public static final int kOnlyXML = 3;

	/**
	 * When true, paintComponent widens the clip by the bleed value and washes the rim outside the
	 * page with half-transparent white.
	 */
	boolean fDrawBleed = false;

	protected BaseWindow fTheWindow;

	/**
	 * This is the zoom from page units to screen pixels: at 0.5, a page 600 units wide is shown as
	 * 300 pixels. The ReverseScale* methods divide by it, so it must not be zero.
	 */
	protected double fScale = 0.5;

	protected PageManager fPageManager;

	/**
	 * A non-null value counts as an open popup, which makes ignoreKeyboardEvents true until
	 * HidePop clears it.
	 */
	private JPopupMenu fTempPopUpMenu = null;

	/**
	 * imitate copies this value. While it is true, the gray grid is not painted.
	 */
	boolean fForceImages = false;

	protected TemplateCommands fTheTemplate;

	protected boolean fPrintingCanceled = false;

	protected boolean fPrintingIsLocal = false;

	/**
	 * OpenAsXML clears this while a file loads, so paintComponent(Graphics) draws nothing from
	 * half-built data.
	 */
	protected boolean fCanDraw = true;

	protected boolean fShowPrintBorders = false;

	protected boolean fDoFlipEffect = false;

	private boolean fFlippingPages = false;

	/**
	 * The press point recorded by thisMousePressed, used as the origin of the next drag command.
	 */
	private Point fPrevMouse;

	/**
	 * This holds the command for the drag in progress. It is created on the first drag event,
	 * given each later drag position through mouseFeedback, and run and cleared on release. A
	 * popup release or an exception during a drag clears it without running it.
	 */
	private Command fMouseMotionCommand = null;

	/**
	 * A rectangle in page units. paintComponent draws it after scaling, and setMouseFeedback
	 * converts it to pixels for repainting.
	 */
	private Rectangle fMouseFeedbackArea = null;

	protected boolean fPrinting = false;

	/**
	 * UI settings from the porting layer, loaded once by the static initializer. They supply every
	 * color used here, including in the static drawing methods.
	 */
	protected static PortingUI.UISettings us;

	static {
		us = Porting.getPortingUI().getUISettings();
	}

	// ------------------------
	public DrawingPane() {
		// The constructor sets only the look of the panel. There is no template or page manager
		// yet, so initDrawingPane has to follow before painting or input.
		setBackground(us.getLightestGrayColor());
		setForeground(us.getLightestGrayColor());
		setOpaque(true);
		setEnabled(true);
		setVisible(true);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, us.getLightColor(), us.getDarkestGrayColor(), us.getMediumGrayColor(), us.getDarkestGrayColor()));
	}

	public abstract DrawingPane myclone();

	/**
	 * Copies the view settings and shares the same template, window and page manager objects as
	 * other. The drag, popup and feedback state is reset, so the new pane starts with no gesture
	 * in progress, and drawing is enabled whatever other's state.
	 */
	public void imitate(DrawingPane other) {
		// this is what used to be the shallow clone.
		fCanDraw = true;
		fDoFlipEffect = false;
		fFlippingPages = false;
		fForceImages = other.fForceImages;
		fMouseFeedbackArea = null;
		fMouseMotionCommand = null;
		fPrevMouse = null;
		fScale = other.fScale;
		fShowPrintBorders = other.fShowPrintBorders;
		fTempPopUpMenu = null;

		fTheTemplate = other.fTheTemplate;
		fTheWindow = other.fTheWindow;
		fPageManager = other.fPageManager;
	}

	// Cleanup --------------------------
	//prepare for deletion --------------------------
	public void CleanUp() {
		// HidePop must run before fTheWindow is nulled, because it calls
		// GetWindow().PopupClenaup(). After this method, any call that reaches fPageManager or
		// fTheTemplate throws NullPointerException, so the pane must not be used again.
		new SwingValidator().validate(this);
		HidePop();
		fPageManager.CleanUp();
		fTheTemplate.CleanUp();
		fPageManager = null;
		fTheTemplate = null;
		fTempPopUpMenu = null;
		fTheWindow = null;
		fPrevMouse = null;
		fMouseMotionCommand = null;
	}

	/**
	 * SetPrefereSize reads the page size from fTheTemplate, so the template must already be set.
	 * The listeners assume fPageManager is set by the time events arrive.
	 */
	public void initDrawingPane(BaseWindow theWindow) {
		fTheWindow = theWindow;
		SetPrefereSize();

		addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Each wheel notch becomes a zoom step of 8 on the selected drawable: a rotation
				// of -2 passes -16 to ZoomPressed. The command is marked not undoable before it
				// runs, and nothing happens without a current page or a selection.
				Page page = GetCurrentPage();
				if (page != null) {
					Drawabale d = page.GetSelectedDrawabaleObject();
					if (d != null) {
						Command zoomCommand = d.ZoomPressed(e.getWheelRotation() * 8);
						if (zoomCommand != null) {
							zoomCommand.setCanUndo(false);
							zoomCommand.doIt();
						}
					}
				}
			}
		});

		// Each handler catches Throwable and logs it through Debug, so a failure in page code does
		// not propagate out of the event thread's dispatch.
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					thisMouseClicked(e);
				} catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				try {
					thisMouseReleased(e);
				} catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				try {
					thisMouseDragged(e);
				} catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				try {
					thisMouseMoved(e);
				} catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				try {
					thisMousePressed(e);
				} catch (Throwable t) {
					Debug.debug(t);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Unlike the other handlers, this one has no try/catch. It tells the page manager
				// the mouse left, then resets the cursor to the window default.
				fPageManager.mouseExited();
				setCursor();
			}
		});

		//Drop Stuff
		new DropTarget((BaseFrame) GetWindow(), DnDConstants.ACTION_COPY, new DragListner(GetTemplate(), (BaseFrame) GetWindow()));
	}

	/**
	 * Repaints the old and the new rectangle, each converted to pixels and grown by 2 pixels to
	 * cover the outline stroke. At scale 0.5, a page rectangle (100,100,40,20) becomes
	 * (50,50,20,10), then (48,48,24,14). Passing null erases the current rectangle.
	 */
	public void setMouseFeedback(Rectangle r) {
		if (fMouseFeedbackArea != null) {
			Rectangle r1 = ScaleRect(fMouseFeedbackArea);
			r1.grow(2, 2);
			repaint(r1);
		}
		if (r != null) {
			Rectangle r1 = ScaleRect(r);
			r1.grow(2, 2);
			repaint(r1);
		}
		fMouseFeedbackArea = r;
	}

	@Override
	public void setCursor(Cursor cursor) {
		// The hand and move cursors are swapped for MyCursor versions on this panel, while the
		// window receives the cursor as passed. A null cursor throws NullPointerException on
		// getType.
		Cursor c = cursor;
		if (c.getType() == Cursor.HAND_CURSOR)
			c = MyCursor.getCursor(Cursor.HAND_CURSOR).getCursor();
		else if (c.getType() == Cursor.MOVE_CURSOR)
			c = MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor();
		super.setCursor(c);
		GetWindow().setCursor(cursor);
	}

	public void setCursor() {
		// Resets the cursor to the window's default.
		setCursor(GetWindow().getDeafultCursor());
	}

	public Dimension GetPageSize() {
		return fTheTemplate.GetPageSize();
	}

	public PageManager GetYear() {
		return fPageManager;
	}

	/**
	 * Returns null rather than throwing once CleanUp has cleared the page manager.
	 */
	public Page GetCurrentPage() {
		if (fPageManager == null)
			return null;
		return fPageManager.GetCurrentPage();
	}

	public Point GetPosition() {
		return new Point(0, 0);
	}

	public void SetPrefereSize() {
		SetPrefereSize(GetPageSize());
	}

	/**
	 * Sets both the preferred and the actual size, so the panel resizes even before the container
	 * lays it out again. The no-argument form passes the page size in page units, not multiplied
	 * by fScale; SetScale and ThingsChanged apply the scale.
	 */
	public void SetPrefereSize(Dimension s) {
		setPreferredSize(s);
		setSize(s);
		invalidate();
		revalidate();
		validate();
		repaint();
	}

	public Dimension GetPrefereSize() {
		return GetPageSize();
	}

	public BaseWindow GetWindow() {
		return fTheWindow;
	}

	public String getProjectName() {
		// The window is cast to WindowFrame, so any other BaseWindow type throws
		// ClassCastException here.
		return ((WindowFrame) GetWindow()).getWindowTitle();
	}

	public synchronized boolean IsPrinting() {
		return fPrinting;
	}

	public TemplateCommands GetTemplate() {
		return fTheTemplate;
	}

	public void SetTemplate(TemplateCommands newTemplate) {
		fTheTemplate = newTemplate;
	}

	public boolean HasSelection() {
		return fPageManager.HasSelection();
	}

	//Mouse
	public void thisMousePressed(MouseEvent e) {
		// Only records the press point; thisMouseDragged uses it as the drag origin.
		fPrevMouse = e.getPoint();
	}

	/**
	 * The current page reports whether some drawable under location accepts the dragged object. If
	 * none does, the location lies within the panel's bounds and the object is not a
	 * PictureBorder, the whole-pane marquee is animated; otherwise it is stopped. The drawable, or
	 * null, is returned.
	 */
	public Drawabale handleDragOver(Object draggedObject, Point location) {
		Drawabale d = GetCurrentPage().showMarquee(draggedObject, location);
		if (d == null && getBounds().contains(location) && !(draggedObject instanceof PictureBorder)) {
			startMarquee();
		} else {
			endMarquee();
		}

		return d;
	}

	public Drawabale showMarquee(Object draggedObject, Point location) {
		return GetCurrentPage().showMarquee(draggedObject, location);
	}

	public void hideMarquee() {
		// Clears the page's own drop highlight and stops the whole-pane marquee.
		GetCurrentPage().hideMarquee();
		endMarquee();
	}

	/**
	 * A click already consumed elsewhere is not passed to the page, but every click is then
	 * consumed and the menus are refreshed to match any new selection.
	 */
	public void thisMouseClicked(MouseEvent e) {
		try {
			if (!e.isConsumed()) {
				GetCurrentPage().DoMouseClick(false, e);
			}
			e.consume();
			UpdateMenus();
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	public void thisMouseReleased(MouseEvent e) {
		try {
			// A popup trigger, as the porting layer defines it, goes to the page as a click so the
			// page can open its menu, and any pending drag command is dropped unrun. Otherwise the
			// pending drag command runs exactly once here; after a DragAndAddCommand the window's
			// cursor is set back to its default.
			HidePop();
			if (Porting.getPorting().isPopupEvent(e)) {
				GetCurrentPage().DoMouseClick(false, e);
				fMouseMotionCommand = null;
			}
			else if (fMouseMotionCommand != null) {
				fMouseMotionCommand.doIt();
				if (fMouseMotionCommand instanceof DragAndAddCommand) {
					fTheWindow.SetDefaultCursor();
				}
				fMouseMotionCommand = null;
			}
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	public Drawabale getItemUnderMouse(Point mouse, int type) {
		return GetCurrentPage().getItemUnderMouse(mouse, type);
	}

	/**
	 * Only the first drag event of a gesture builds a command. Cursor state 0 selects under the
	 * pointer and asks the page for a drag command from fPrevMouse; any other state builds a
	 * DragAndAddCommand for the current page's templates with that state as its type. If the page
	 * returns null, the next drag event tries again. Later events only update feedback.
	 */
	public void thisMouseDragged(MouseEvent e) {
		try {
			HidePop();
			if (fMouseMotionCommand == null) {
				int dragType = fTheWindow.getCursorStateType();
				if (dragType == 0) {
					GetCurrentPage().EnsureSelection(e);
					fMouseMotionCommand = GetCurrentPage().DoMouseDragged(fPrevMouse, e);
				} else
					fMouseMotionCommand = new DragAndAddCommand(fTheWindow, this, GetTemplate().GetPageTemplates(GetCurrentPage().GetPageIndex()), dragType, fPrevMouse);
			} else {
				fMouseMotionCommand.mouseFeedback(e);
			}
		} catch (Exception ex) {
			Debug.debug(ex);
			// Dropping the command means a half-built drag is not run on release.
			fMouseMotionCommand = null;
		}
	}

	public void thisMouseMoved(MouseEvent e) {
		try {
			// Hit testing only while no image or graphic is being added.
			if (fTheWindow.getCursorStateType() == 0) {
				GetCurrentPage().DoMouseMoved(e);
			}
			else {
				// While an item is being added, every move resets the cursor to the window default
				// instead of hit testing.
				setCursor();
			}
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	/**
	 * Converts a point relative to this panel into screen coordinates. getLocationOnScreen throws
	 * IllegalComponentStateException if the panel is not showing.
	 */
	public Point AdjustPointToScreen(Point p) {
		Point topLeftOnScreen = getLocationOnScreen();
		return new Point(topLeftOnScreen.x + p.x, topLeftOnScreen.y + p.y);
	}

	public void clipArtDropped(ClipArt clipArt, Point mouse) {
		GetCurrentPage().addClipArtActionPerformed(clipArt, mouse);
	}

	/**
	 * The popup is shown first so that it has its real size. Its screen rectangle is then fitted
	 * inside the screen inset by 32 pixels on each side, which on a 1920x1080 screen is
	 * (32,32,1856,1016), and the popup is moved only if fitting changed it. A null menu is
	 * ignored.
	 */
	public void DispalyPopUpMenu(JPopupMenu thePop, int x, int y) {
		if (thePop != null) {
			fTempPopUpMenu = thePop;
			thePop.show(this, x, y);

			Rectangle screenRect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			screenRect.grow(-32, -32);
			Rectangle popRect = new Rectangle(thePop.getSize());
			Point topLeftOnScreen = getLocationOnScreen();
			popRect.setLocation(topLeftOnScreen.x + x, topLeftOnScreen.y + y);
			Rectangle realLocation = Utils.BoundRect(screenRect, popRect);
			if (!realLocation.equals(popRect)) {
				thePop.setLocation(realLocation.x, realLocation.y);
			}
		}
	}

	//Printing Support
	public boolean printingCanceled() {
		return fPrintingCanceled;
	}

	/**
	 * Rebuilds and repaints only when the target differs from the visible page. The return value
	 * is the page the manager actually went to, which may differ from i; when the page is already
	 * visible, i is returned unchanged.
	 */
	public int GoToPage(int i) {
		int vis = i;
		if (fPageManager.GetVisibalePage() != i) {
			vis = fPageManager.GoToPage(i);
			DoUpdate(fDoFlipEffect);
		}
		return vis;
	}

	public boolean ignoreKeyboardEvents() {
		return hasPopupOpen();
	}

	public boolean hasPopupOpen() {
		return fTempPopUpMenu != null;
	}

	/**
	 * The window's popup cleanup always runs. Then, for each popup child whose simple class name
	 * is JMenuItem (ignoring case, so subclasses such as JCheckBoxMenuItem do not match), the
	 * first registered ActionListener is detached. The reference is cleared, but the popup itself
	 * is not hidden here.
	 */
	public void HidePop() {
		GetWindow().PopupClenaup();
		if (fTempPopUpMenu != null) {
			String className = "JMenuItem";
			int size = fTempPopUpMenu.getComponentCount();
			Component mi;
			for (int i = 0; i < size; i++) {
				mi = fTempPopUpMenu.getComponent(i);
				if (mi.getClass().getSimpleName().equalsIgnoreCase(className)) {
					EventListener[] el = mi.getListeners(java.awt.event.ActionListener.class);
					if (el != null && el.length > 0) {
						((JMenuItem) mi).removeActionListener((ActionListener) el[0]);
					}
				}
			}
			fTempPopUpMenu = null;
		}
	}

	/**
	 * Each coordinate is multiplied and truncated toward zero: at 0.5, (101,33) becomes (50,16).
	 */
	public Point ScalePoint(Point p) {
		return new Point((int) (p.x * fScale), (int) (p.y * fScale));
	}

	public Dimension ScaleDimension(Dimension d) {
		return new Dimension((int) (d.width * fScale), (int) (d.height * fScale));
	}

	/**
	 * Divides by fScale and truncates, so a round trip can lose a unit: at 0.5, 101 scales to 50
	 * and reverses to 100.
	 */
	public Dimension ReverseScaleDimension(Dimension d) {
		return new Dimension((int) (d.width / fScale), (int) (d.height / fScale));
	}

	public Dimension GetRaelSize() {
		// The panel's size in page units: a 300x400 pixel pane at 0.5 gives 600x800.
		return GetReversedScaledBounds().getSize();
	}

	public Point ReverseScalePoint(Point p) {
		return new Point((int) (p.x / fScale), (int) (p.y / fScale));
	}

	public Rectangle GetReversedScaledBounds() {
		return ReverseScaleRect(getBounds());
	}

	public Rectangle ReverseScaleRect(Rectangle r) {
		// Each field is divided and truncated on its own, so width and height do not follow from
		// the rounded corners.
		return new Rectangle((int) (r.x / fScale), (int) (r.y / fScale), (int) (r.width / fScale), (int) (r.height / fScale));
	}

	public Rectangle ScaleRect(Rectangle r) {
		return new Rectangle((int) (r.x * fScale), (int) (r.y * fScale), (int) (r.width * fScale), (int) (r.height * fScale));
	}

	public CalendarMgr GetCalendar() {
		// Returns null in this class; callers must handle null unless a subclass overrides it.
		return null;
	}

	// for use by widgets so they can find the frame where then live
	public JComponent GeApptFrame() {
		return GetWindow().GeApptFrame();
	}

	public JFrame GetFrame() {
		return GetWindow().GetFrame();
	}

	public FrameCommandHandler getCommandHandler() {
		return GetWindow().getCommandHandler();
	}

	public int PagesInJob() {
		// Returns 0 in this class.
		return 0;
	}

	public UserInfo GetUserInfo() {
		//truly a dummy fuction
		return null;
	}

	public double GetScale() {
		return fScale;
	}

	public void SetScale() {
		// Reapplies the current zoom, recomputing the pixel size from the template's current page
		// size.
		SetScale(fScale);
	}

	public boolean DoForceImages() {
		return fForceImages;
	}

	/**
	 * For example, an 800x600 page at 0.75 gives a preferred size of 600x450 pixels, truncated to
	 * whole pixels; the menus are then refreshed.
	 */
	public void SetScale(double scale) {
		fScale = scale;

		double width = GetPageSize().width * fScale;
		double height = GetPageSize().height * fScale;

		SetPrefereSize(new Dimension((int) width, (int) height));
		UpdateMenus();
		repaint();
	}

	public boolean CanDraw() {
		return fCanDraw;
	}

	@Override
	public void paintComponent(Graphics g) {
		// While drawing is disabled nothing is painted, not even the background, and
		// super.paintComponent is never called.
		if (CanDraw()) {
			paintComponent(g, false);
		}
	}

	protected Stroke GetPrintBordersStroke() {
		// A 1-unit line with 7-unit dashes and 7-unit gaps, starting 5 units into the pattern.
		float[] dashPattern = { 7.f };
		return new BasicStroke((float) 1.0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 5);
	}

	protected abstract void DrawPrintBorders(Graphics g);

	protected void maskNonPrintableArea(Graphics g, Dimension d, Rectangle maxOrintable) {
		maskNonPrintableArea(g, d, new Area(maxOrintable));
	}

	protected void maskNonPrintableArea(Graphics g, Dimension d, Shape maxOrintable) {
		// The rectangle of size d, grown by 1 on every side, is XORed with the printable shape.
		// When the printable shape lies inside d, what remains is the rim outside it. For d =
		// 100x100 and printable (10,10,80,80), the band between (-1,-1,102,102) and the inner
		// rectangle is filled light gray.
		Rectangle r = new Rectangle(d);
		r.grow(1, 1);
		Area shape = new Area(r);
		shape.exclusiveOr(new Area(maxOrintable)); //Create a non-printeble rim.
		g.setColor(us.getLightestGrayColor());
		((Graphics2D) g).fill(shape);
	}

	protected abstract void maskNonPrintableArea(Graphics g);

	public void setDrawBleed(boolean val) {
		// Turning bleed off repaints the grandparent, so the area outside the page that the bleed
		// rim covered is redrawn. This needs two levels of parent; otherwise it throws
		// NullPointerException.
		fDrawBleed = val;
		if (!val)
			getParent().getParent().repaint();
	}

	protected boolean getDrawBleed() {
		return fDrawBleed;
	}

	/**
	 * While the marquee is on, the timer adds 1 to phase every 50 ms, and paintComponent uses
	 * phase as the dash offset, so the outline appears to crawl.
	 */
	private Timer timer = null;
	private float phase = 0;
	final float dash[] = { 5f };
	private BasicStroke dashed;

	static final Color plainColor = Color.white;
	static final Color strokeColor = Color.black;

	// stroke thickness of the drag marquee
	protected int thickness = 5;

	/**
	 * thickness is drawn after the Graphics is scaled, so it is in page units: 5 shows as 2.5
	 * pixels at scale 0.5.
	 */
	protected boolean marqueeOn = false;

	//set the state of the drag marquee on or off. 
	public void startMarquee() {
		// The guard keeps a second timer from being started while one runs. Each tick repaints the
		// whole pane.
		if (marqueeOn) {
			return;
		}
		timer = new Timer(50, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				phase += 1;
				repaint();
			}
		});
		timer.setRepeats(true);
		timer.start();
		marqueeOn = true;
	}

	public void endMarquee() {
		// The final repaint erases the outline once the timer stops.
		if (marqueeOn) {
			timer.stop();
			marqueeOn = false;
			repaint();
		}
	}

	public static final int kIgnore = 0;
	public static final int kTopLeft = 1;
	public static final int kTopRight = 2;
	public static final int kBottomLeft = 3;
	public static final int kBottomRight = 4;

	public static final int kTopOfPage = 1;
	public static final int kBottomOfPage = 2;

	/**
	 * kNorth to kWest select the side of a corner on which DrawMark draws a crop mark.
	 */
	public static final int kNorth = 1;
	public static final int kEast = 2;
	public static final int kSouth = 3;
	public static final int kWest = 4;

	public void paintComponent(Graphics g, boolean isPrinitng) {
		// The clip and transform are saved here and restored at the end, so the caller's Graphics
		// is left as it was. On screen, the Graphics is scaled by fScale, so all later drawing is
		// in page units; when printing, the caller's transform is used as it is.
		Shape svClip = ((Graphics2D) g).getClip();
		AffineTransform saveAT = null;
		saveAT = ((Graphics2D) g).getTransform();
		if (isPrinitng && getPrintRemotely()) {
		}
		if (!isPrinitng) {
			((Graphics2D) g).scale(fScale, fScale);
		}
		// For example, a 600x800 page with a bleed of 9 gives (-9,-9,618,818). It is filled white
		// on every paint.
		Rectangle bleedRect = new Rectangle(fTheTemplate.GetPageSize());
		bleedRect.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		if (getDrawBleed()) {
			// The current clip is widened by the bleed and then cut back to bleedRect, so page
			// content may spill into the rim but no further.
			Rectangle curentClip = g.getClipBounds();
			curentClip.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
			g.setClip(curentClip.x, curentClip.y, curentClip.width, curentClip.height);
			g.clipRect(bleedRect.x, bleedRect.y, bleedRect.width, bleedRect.height);

		}

		//Saturate the background
		g.setColor(Color.WHITE);
		g.fillRect(bleedRect.x, bleedRect.y, bleedRect.width, bleedRect.height);

		fPageManager.paintComponent(g, isPrinitng);
		if (getDrawBleed()) {
			// half-transparent white over the bleed rim
			Area shape = new Area(bleedRect);
			shape.subtract(new Area(new Rectangle(fTheTemplate.GetPageSize())));
			Composite svComposite = ((Graphics2D) g).getComposite();
			AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
			((Graphics2D) g).setComposite(composite);
			g.setColor(Color.WHITE);
			((Graphics2D) g).fill(shape);
			((Graphics2D) g).setComposite(svComposite);
		}

		// Draw gray grid
		if (!isPrinitng && !fForceImages) {
			GridDialog.DrawGrid(g, fTheTemplate.GetPageSize());
		}

		//Draw the print boundary.
		if (!isPrinitng && fShowPrintBorders) {
			DrawPrintBorders(g);
		}

		// The dashed outline follows the pane's bounds shrunk by 3, converted back to page units
		// because the Graphics is scaled, with the timer's phase as dash offset.
		if (!isPrinitng && marqueeOn) {
			Stroke svStroke = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setColor(strokeColor);
			((Graphics2D) g).setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, new float[] { 5f }, phase));
			Rectangle r = getBounds();
			r.grow(-3, -3);
			r = ReverseScaleRect(r);
			g.drawRect(r.x, r.y, r.width, r.height);
			((Graphics2D) g).setStroke(svStroke);
		}
		// The mask runs after all page content, on screen and when printing, so only the feedback
		// rectangle is drawn over it.
		maskNonPrintableArea(g);

		if (!isPrinitng && fFlippingPages) {
		}

		if (fMouseFeedbackArea != null) {
			g.setColor(us.getMidColor());
			g.drawRect(fMouseFeedbackArea.x, fMouseFeedbackArea.y, fMouseFeedbackArea.width, fMouseFeedbackArea.height);
		}
		((Graphics2D) g).setTransform(saveAT);
		((Graphics2D) g).setClip(svClip);
	}

	/**
	 * Uses Object.clone through Cloneable: a field-by-field copy whose referenced objects are
	 * shared with the source.
	 */
	protected Object doClone() throws Exception {
		return super.clone();
	}

	public static void DrawMarks(Graphics g, Rectangle pageRect, boolean bindTitle) {
		// The clip is replaced, not restored, by the page rectangle grown by 36 on each side so
		// the marks outside the page stay visible. Each corner gets two marks pointing outward.
		// The bind text is centered across pageRect.width measured from x = 0, 5 units above y =
		// 0.
		Rectangle newClip = new Rectangle(pageRect);
		newClip.grow(kPrinterTopMargin, kPrinterTopMargin);
		g.setClip(newClip);
		DrawMark(g, new Point(pageRect.x, pageRect.y), kNorth);
		DrawMark(g, new Point(pageRect.x, pageRect.y), kWest);
		DrawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kWest);
		DrawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kSouth);
		DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kSouth);
		DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kEast);
		DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kEast);
		DrawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kNorth);

		if (bindTitle) {
			String theString = "-- Bind --  Bind --  Bind --  Bind --";
			g.setFont(new Font("Arial", Font.PLAIN, 4));
			int w = g.getFontMetrics().stringWidth(theString);
			g.drawString(theString, (pageRect.width - w) / 2, -5);
		}
	}

	/**
	 * Draws a 0.2-wide line kMarkDistance to kMarkSize units away from p: kNorth at (100,100)
	 * gives (100,96) to (100,93). Any other direction draws nothing. The stroke is restored but
	 * the color is left set.
	 */
	public static void DrawMark(Graphics g, Point p, int direction) {
		Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
		((Graphics2D) g).setStroke(new BasicStroke((float) 0.2));
		g.setColor(us.getDarkestGrayColor());
		switch (direction) {
		case kNorth:
			g.drawLine(p.x, p.y - kMarkDistance, p.x, p.y - kMarkSize);
			break;
		case kEast:
			g.drawLine(p.x + kMarkSize, p.y, p.x + kMarkDistance, p.y);
			break;
		case kSouth:
			g.drawLine(p.x, p.y + kMarkDistance, p.x, p.y + kMarkSize);
			break;
		case kWest:
			g.drawLine(p.x - kMarkSize, p.y, p.x - kMarkDistance, p.y);
			break;
		}
		((Graphics2D) g).setStroke(fCurrentStroke);
	}

	/**
	 * Draws two concentric circles of diameter 4 and 8 and a cross reaching 6 units each way from
	 * location, then restores the stroke.
	 */
	public static void DrawPositionMark(Graphics g, Point location) {
		Stroke fCurrentStroke = ((Graphics2D) g).getStroke();
		((Graphics2D) g).setStroke(new BasicStroke((float) 0.2));
		g.setColor(us.getDarkestGrayColor());
		g.drawRoundRect(location.x - 2, location.y - 2, 4, 4, 4, 4);
		g.drawRoundRect(location.x - 4, location.y - 4, 8, 8, 8, 8);
		g.drawLine(location.x, location.y - 6, location.x, location.y + 6);
		g.drawLine(location.x - 6, location.y, location.x + 6, location.y);
		((Graphics2D) g).setStroke(fCurrentStroke);
	}

	public void DrawPageNumber(Graphics g, Point location, int i) {
		try {
			//Copy the current rendering hints and turn on text anti-aliasing and fractional metrics.
			RenderingHints rh = ((Graphics2D) g).getRenderingHints();
			RenderingHints hints = new RenderingHints(null);
			Set keys = rh.keySet();
			java.util.Iterator it = keys.iterator();
			while (it.hasNext()) {
				RenderingHints.Key key = (RenderingHints.Key) it.next();
				hints.add(new RenderingHints(key, rh.get(key)));
			}

			hints.add(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
			hints.add(new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON));

			((Graphics2D) g).setRenderingHints(hints);
			g.setFont(new Font("Arial", Font.PLAIN, 8));
			g.setColor(us.getDarkColor());
			g.drawString("" + i, location.x, location.y - 4);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	abstract void PrintPage(Graphics g, int pageIndex, boolean printing);

	// Things have changed a bit
	public void ThingsChanged() {
		// Sizes the panel like SetScale, but truncates the page size to integers before scaling
		// and does not refresh the menus.
		int width = (int) GetPageSize().getWidth();
		int hieght = (int) GetPageSize().getHeight();
		Point size = ScalePoint(new Point(width, hieght));
		SetPrefereSize(new Dimension(size.x, size.y));
	}

	public void UpdateMenus() {
		try {
			if (GetWindow() != null) {
				GetWindow().updateMenus();
			}
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	public void DoUpdate(boolean flip) {
		// The no-argument and rectangle forms pass true for flip. The rectangle is in pixels, not
		// page units.
		DoUpdate(flip, getBounds());
	}

	public void DoUpdate() {
		DoUpdate(true, getBounds());
	}

	public void DoUpdate(Rectangle updateRect) {
		DoUpdate(true, updateRect);
	}

	public void DoUpdate(boolean doFlip, Rectangle updateRect) {
		// The page is rebuilt from the template before the repaint, so the repaint shows the
		// changes.
		fPageManager.BuildPage();
		DoVisualUpdate(doFlip, updateRect);
	}

	public void DoPartialUpdate(TemplateObject target, int action) {
		// The target and action are ignored here and the whole page is rebuilt.
		this.DoUpdate();
	}

	public void DoPartialUpdate(TemplateObject target, int action, int index) {
		this.DoUpdate();
	}

	public void DoVisualUpdate() {
		// Repaints the whole page, converted from page units to pixels, without rebuilding it.
		DoVisualUpdateScaled(false, new Rectangle(fTheTemplate.GetPageSize()));
	}

	public void DoVisualUpdateScaled(boolean doFlip, Rectangle updateRect) {
		DoVisualUpdate(doFlip, ScaleRect(updateRect));
	}

	public void DoVisualUpdate(boolean doFlip, final Rectangle updateRect) {
		// the repaint itself is queued on the event thread
		HidePop();
		UpdateMenus();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				repaint(updateRect);
			}
		});
	}

	public abstract String getPaneType();

	public abstract void getImageList(Vector fileList);

	/*
	 * Brings the data read from a file up to the current version.
	 * Returns the index of the page to show.
	 */
	public abstract int postRead(Map fileMap, DrawingPane pane);

	public abstract Map<File, File> verifyFileLocations(List files);

	public MySettings SaveAsXML(Vector fileList) {
		// The subclass appends the image files it uses to fileList, which the caller then embeds.
		MySettings props = getAsMap();
		getImageList(fileList);
		return props;
	}

	public MySettings getAsMap() {
		return getAsMap(null);
	}

	public MySettings getAsMap(Hashtable<String, Object> params) {
		// The pane itself is stored under its pane-type key, and initFromXML reads it back under
		// the same key. If params maps "_BOOLEAN_SAVE_AS_TEMPLATE" to true, an empty image panel
		// list is stored; if the key is absent or false, the window's list is stored. A
		// non-Boolean value throws ClassCastException.
		MySettings props = MySettings.factoryMethod();
		// when saving as a template, the image panel list is left empty
		Boolean bSaveAsTemplate = null;
		if (params != null)
			bSaveAsTemplate = (Boolean) params.get("_BOOLEAN_SAVE_AS_TEMPLATE");
		props.put(getPaneType(), this);

		Vector imagePanleList = ((WindowFrame) GetWindow()).getImagePanelList();
		props.putList("imagePanelList", (bSaveAsTemplate != null && bSaveAsTemplate.booleanValue()) ? new Vector() : imagePanleList);
		return props;
	}

	public File createHybridFile(MySettings props, MultiFileWriter fileList, File file)
	throws Exception {

		boolean xmlPartOnly = false; //can be made a parameter.
		// The layout is: UTF signature, int version, int XML length in characters, the XML text,
		// then the embedded files from fileList. OpenAsXML and importFile read the parts in this
		// order. The stream is closed in the finally block even when a write fails.
		CalDataOutputStream stream = new CalDataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
		//Generate the XML representation of the project file first.
		StringWriter xml = props.save();

		//If xmlPartOnly is set, write just the XML text without header or images.
		if (xmlPartOnly) {
			// With xmlPartOnly fixed at false, this branch is never taken.
			stream.writeBytes(xml.getBuffer().toString());
		} else {
			stream.writeUTF(fSignature); //allows knowing the hybrid file from the text file
			stream.writeInt(CurentVersion);
			int xmlLength = xml.getBuffer().length();
			stream.writeInt(xmlLength);
			stream.writeBytes(xml.getBuffer().toString());
			fileList.writeFiles(stream);
		}
		stream.flush();
		} finally {
			stream.close();
		}
		stream = null;

		return file;
	}

	/**
	 * Store this object in XMl Only no Images
	 */
	public File SaveAsXMLOnly(File fileName) {
		return SaveAsXMLOnly(fileName, null);
	}

	public File SaveAsXMLOnly(File fileName, Hashtable<String, Object> params) {
		// Writes only the MySettings XML, with no signature and no embedded files, so getFileType
		// later reports kOnlyXML. A failure shows a message and returns null; the cursor is
		// restored on both paths.
		File result = null;
		Cursor theCursor = this.getCursor();
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			MySettings props = getAsMap(params);
			//put the hash table of params into the MySettings so they are
			//avaliable to us later
			if (params != null) {
				props.setParams(params);
			}
			props.save(fileName);
			result = fileName;
		} catch (Exception e) {
			//LOC
			String msg = Messages.getString("DrawingPane.WRITE_ERROR_0") + "\n\n" + //$NON-NLS-1$
					Messages.getString("DrawingPane.WRITE_ERROR_1", e.getMessage()) + "\n\n" + //$NON-NLS-1$//$NON-NLS-2$
					Messages.getString("DrawingPane.WRITE_ERROR_2") + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
			SwingTools.showMessageDialog(this, msg);
		}
		this.setCursor(theCursor);
		return result;
	}

	/**
	 * Store this object in XML
	 */
	public File SaveAsXML(File fileName) {
		Cursor theCursor = this.getCursor();
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			File tempFile = fileName;

			Vector fileList = new Vector(50, 10);
			// The subclass fills fileList, and the MultiFileWriter wrapping it is stored in props
			// before the XML is generated. The same writer then appends the file contents after
			// the XML. The method returns fileName on success or null after a message on failure,
			// and restores the cursor on both paths.
			MySettings props = SaveAsXML(fileList);
			Vector imagePanleList = ((WindowFrame) GetWindow()).getImagePanelList();
			props.putList("imagePanelList", imagePanleList);
			MultiFileWriter imageList = new MultiFileWriter(fileList);
			props.put("imageList", imageList);

			createHybridFile(props, imageList, tempFile);

			this.setCursor(theCursor);
			return fileName;
		} catch (Exception e) {
			Debug.debug(e);
			//LOC
			String msg = Messages.getString("DrawingPane.WRITE_ERROR_0") + "\n\n" + //$NON-NLS-1$
					Messages.getString("DrawingPane.WRITE_ERROR_1", e.getMessage()) + "\n\n" + //$NON-NLS-1$//$NON-NLS-2$
					Messages.getString("DrawingPane.WRITE_ERROR_2") + "\n\n" + //$NON-NLS-1$ //$NON-NLS-2$
					Messages.getString("DrawingPane.WRITE_ERROR_3") + "\n\n" + //$NON-NLS-1$ //$NON-NLS-2$
					Messages.getString("DrawingPane.WRITE_ERROR_4") + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
			SwingTools.showMessageDialog(this, msg);
			this.setCursor(theCursor);
			return null;
		}
	}

	public abstract File Save(File fileName);

	public abstract File Open(File fileName);

	public int initFromXML(String xmlData, Map fileMap) {
		// The pane read from the XML may be a different object from this. postRead receives it to
		// bring the data up to date and returns the page to show. Parse errors are logged and
		// rethrown as RuntimeException, which OpenAsXML's catch turns into an open-error message.
		DrawingPane dp = this;
		ArrayList<File> imageListFiles = null;
		Vector imagePanelImageList = null;
		try {
			MySettings props = MySettings.factoryMethod();
			props.load(new StringReader(xmlData));
			// If parsing fails, the exception is passed to the caller and nothing further runs.
			dp = (DrawingPane) props.get(getPaneType());

			Collection imageList = props.getList("imagePanelList");
			imageListFiles = new ArrayList();
			if (imageList != null)
				imageListFiles.addAll(imageList);
		} catch (Exception e) {
			Debug.debug(e);
			throw new RuntimeException(e);
		}

		int visbalePage = postRead(fileMap, dp);

		Map<File, File> newLocmap = verifyFileLocations(imageListFiles);

		//send the image list to the image panel
		ArrayList newImageListFiles = new ArrayList(); //contains the fix files location map
		if (imageListFiles != null) {
			// Each image path is replaced by its relocated path when verifyFileLocations gives
			// one: with the map {a→b}, the list [a,c] becomes [b,c].
			for (File f : imageListFiles) {
				File path = newLocmap.get(f);
				newImageListFiles.add(path == null ? f : path);
			}
			((WindowFrame) GetWindow()).initImagePanel(newImageListFiles);
		}
		((WindowFrame) GetWindow()).updateImagePanel();
		return visbalePage;
	}

	/**
	 * Load a project from an XML-only or hybrid file; embedded images are extracted to the temp folder.
	 */
	public File OpenAsXML(File fileName, boolean xmlOnly) {
		// The steps run in order: read the XML, extract any embedded files to the temp folder
		// (hybrid files only, so fileMap stays null for XML-only files), restore the pane, rebuild
		// the month menu, resize, go to the page, rebuild it and sync the month choice. The return
		// value is fileName or null on failure, and drawing is re-enabled on both paths.
		Cursor theCursor = this.getCursor();
		// don't draw while loading the file
		fCanDraw = false;

		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		FileInputStream file = null;
		CalDataInputStream stream = null;
		try {
			Map fileMap = null;
			file = new FileInputStream(fileName);
			String xmlData;
			if (xmlOnly) {
				byte[] buf = new byte[(int) fileName.length()];
				file.read(buf);
				xmlData = new String(buf);
			} else {
				stream = new CalDataInputStream(
						new BufferedInputStream(file, 1024));
				// The signature and version are read only to move past them; getFileType has
				// already checked them.
				stream.readUTF(); //Get the file signature.
				stream.readInt(); //Get the version number.
				int xmlLength = readXmlLength(stream, fileName);
				byte[] buf = new byte[xmlLength];
				stream.readFully(buf);
				xmlData = new String(buf);
				fileMap = MultiFileWriter.readFiles(stream, Environment.getTempFolder());
			}
			int pageIndex = initFromXML(xmlData, fileMap);
			GetWindow().BuildMonthMenu();
			SetPrefereSize();
			GoToPage(pageIndex);
			DoUpdate();
			GetWindow().updateMonthChoice(pageIndex);
			this.setCursor(theCursor);
			UpdateMenus();
		} catch (Exception e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(this, Messages.getString("MonthCanvas.OPEN_ERROR_MESSAGE_1"));
			fileName = null;
		} finally {
			try {
				if (stream != null)
					stream.close();
				else if (file != null)
					file.close();
			} catch (IOException e) {
				Debug.debug(e);
			}
			stream = null;
			file = null;
		}
		// drawing allowed again after loading
		fCanDraw = true;
		this.setCursor(theCursor);
		return fileName;
	}

	private static int readXmlLength(CalDataInputStream stream, File source) throws Exception {
		// A negative length, or one longer than the whole file, is rejected before the buffer is
		// allocated. For a 1000-byte file, a length of 5000 throws IOException.
		int xmlLength = stream.readInt();
		if (xmlLength < 0 || xmlLength > source.length()) {
			throw new IOException("Invalid XML length in " + source.getName());
		}
		return xmlLength;
	}

	/**
	 * Return the possible file type that is represented by passed in file.  This does not verify that the file contents are valid, just that we think that the content is something that we can open.
	 * @param fileName -- File to check
	 * @return possible file type 
	 * 		kNonXML = 1;
	 *      kHybridXML = 2;
	 * 		kOnlyXML = 3;
	 */
	public static int getFileType(File fileName) {
		// If the file cannot be opened, the initial kNonXML is returned, so OpenXML hands the file
		// to Open. A signed file with version 12 is kNonXML and one with version 13 is kHybridXML.
		// An unsigned file, or a failed signature read, gives kOnlyXML.
		int result = kNonXML;
		FileInputStream file = null;
		CalDataInputStream stream = null;
		try {
			file = new FileInputStream(fileName);
			stream = new CalDataInputStream(
					new BufferedInputStream(file, 1024));

			// A file with our signature is hybrid if its version is high enough, otherwise non-XML.
			// A file without the signature is treated as XML only.
			try {
				String fileSignature = stream.readUTF(); // Get the file signature.
				if (fSignature.equals(fileSignature)) { // this must be a known file got a valid signature.
					result = stream.readInt() >= kiFrstXMLVersion ? kHybridXML : kNonXML; // got a version number
				} else {
					result = kOnlyXML;
				}
			} catch (Exception ex) {
				result = kOnlyXML; // read signature failed. Must be XML_ONLY file.
			}
			stream.close();
			stream = null;
			file = null;
		} catch (Exception e) {
			stream = null;
			file = null;
		}
		return result;
	}

	public File OpenXML(File fileName) {
		int type = getFileType(fileName);
		File result = null;
		if (type == kNonXML)
			result = Open(fileName);
		else if (type == kHybridXML)
			result = OpenAsXML(fileName, false);
		else
			result = OpenAsXML(fileName, true);
		return result;
	}

	/**
	 * Import another calendar file, opened and saved using this version of the program.
	 * 
	 * @param c -- parent component for the file chooser and messages
	 */
	public static File importFile(Component c) {
		// Only hybrid files are accepted. If "x.cal" exists in the projects folder, the names
		// "1_x.cal", "2_x.cal" and so on are tried until one is free, and the image folder is
		// "images_" plus that name. The method returns null on every path.
		File importFile = MyJFileChooser.openFile(c);
		if (importFile != null) {
			//If the file is an old one, throw an error message.
			int type = getFileType(importFile);
			if (type != kHybridXML) {
				JOptionPane.showMessageDialog(c, Messages.getString("MonthCanvas.OPEN_ERROR_MESSAGE_1") + "\n" + Messages.getString("DrawingPane.IMPORT_ERREOE"));
			} else if (type == kHybridXML) {
				Cursor theCursor = c.getCursor();

				// now create a normal project file and image folder for
				// the imported file
				String name = importFile.getName();

				File projectFile = new File(ProjectsToc.getProjectsFolder(), name);
				int index = 1;
				while (projectFile.exists()) {
					// prefix name with integer until we have a name that doesn't exist
					projectFile = new File(ProjectsToc.getProjectsFolder(), "" + index++ + "_" + name);
				}
				File imageFolder = new File(ProjectsToc.getProjectsFolder(), "images_" + projectFile.getName());
				boolean folderCreated = imageFolder.mkdir();
				c.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FileInputStream fileStream = null;
				CalDataInputStream stream = null;
				FileOutputStream fileOutputStream = null;
				try {
					// Creating the empty project file reserves the chosen name before anything is
					// extracted.
					projectFile.createNewFile();
					Map fileMap = null;
					fileStream = new FileInputStream(importFile);
					stream = new CalDataInputStream(
							new BufferedInputStream(fileStream, 4096));
					stream.readUTF(); //Get the file signature.
					stream.readInt(); //Get the version number.
					int xmlLength = readXmlLength(stream, importFile);
					byte[] buf = new byte[xmlLength];
					stream.readFully(buf);
					String xmlData = new String(buf);
					fileMap = MultiFileWriter.readFiles(stream, imageFolder);

					// now remove missing files from xml and write image files back out to new location
					Set keys = fileMap.keySet();
					Iterator it = keys.iterator();
					while (it.hasNext()) { // get the next file string as a key in the map 
						String key = (String) it.next();
						File theOriginalFile = new File(key); /// original file location reference
						File theNewFile = (File) fileMap.get(key); // new imported location
						// if the original file still exists, drop the extracted copy;
						// otherwise point the xml at the extracted copy
						if (theOriginalFile.exists())
							theNewFile.delete();
						else
						if (theNewFile != null)
							xmlData = StringUtils.replaceStringInString(xmlData, key, theNewFile.getAbsolutePath());
					}
					// new xml now accounts for file locations
					new FileIO().writeToFile(xmlData.getBytes(), projectFile);

					// Now that we have written file update the ProjectsToc with this project
					// need to determine type aka template or Calendar
					int pid = projectFile.getName().endsWith("cal") ? 54 : 12;
					// get the product ID from the digits of the fProductID entry
					int pidOffsetStart = xmlData.indexOf("fProductID");
					// The default ID depends on whether the file name ends in "cal". If
					// "fProductID" occurs, every digit between it and the next "/>" is appended to
					// "0": digits 4 and 2 give "042", which parses to 42, and no digits give 0. A
					// match at index 0 is not used.
					if (pidOffsetStart > 0) {
						int pidOffsetEnd = xmlData.indexOf("/>", pidOffsetStart);
						String pidLine = xmlData.substring(pidOffsetStart, pidOffsetEnd);
						String pidString = "0"; // for each char of file check to see if the substring is a  number if so add it to the string;
						for (int i = 0; i < pidLine.length(); i++) {
							String ch = pidLine.substring(i, i + 1);
							if (org.apache.commons.lang.StringUtils.isNumeric(ch))
								pidString += ch;
						}
						pid = Integer.parseInt(pidString);
					}
					// Registers the new project under the chosen ID. Any failure above deletes the
					// project file, deletes the image folder only if this call created it, and
					// shows the open error.
					Application.getToc().updateTOC(projectFile, pid);
				} catch (Exception e) {
					Debug.debug(e);
					projectFile.delete();
					if (folderCreated)
						FileUtils.deleteQuietly(imageFolder);
					JOptionPane.showMessageDialog(c, Messages.getString("MonthCanvas.OPEN_ERROR_MESSAGE_1"));
				} finally {
					try {
						if (stream != null)
							stream.close();
						else if (fileStream != null)
							fileStream.close();
					} catch (IOException e) {
						Debug.debug(e);
					}
					stream = null;
					fileStream = null;
					fileOutputStream = null;
					c.setCursor(theCursor);
				}

				c.setCursor(theCursor);
			}
		}
		return null;
	}

	public TranslationTable GetTranslationTable() {
		return null;
	}

	private boolean fPrintRemotely = false;

	public boolean getPrintRemotely() {
		return fPrintRemotely;
	}

	public void setPrintRemotely(boolean b) {
		fPrintRemotely = b;
	}

	//PrintingView implementation
	private boolean fExporting = false;

	/**
	 * The PDF-export flag for PrintingView, only stored and returned here.
	 */
	@Override
	public boolean getExportAsPDF() {
		return fExporting;
	}

	@Override
	public void setExportAsPDF(boolean ex) {
		fExporting = ex;
	}

	private DLPrintable.Listener listener = null;

	@Override
	public void setListener(DLPrintable.Listener listener) {
		this.listener = listener;
	}

	protected boolean UpdateProgressMonitor(int i) {
		// Returns true when no listener is set; otherwise returns whatever the listener's
		// setProgress returns.
		if (listener == null) {
			return true;
		}
		return listener.setProgress(i);
	}

	public Drawabale getDrawableForTemplateObject(TemplateObject to) {
		// Returns null when there is no current page or the page has no drawable for the template
		// object.
		Drawabale result = null;
		Page page = GetCurrentPage();
		if (page != null) {
			result = page.GetDrawabaleObject(to);
		}
		return result;
	}
}
