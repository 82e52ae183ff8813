/*
 * Abstract Swing frame shared by the calendar and card editors. Static factory methods build a
 * calendar or cards frame on the Swing thread, then either fill it from a wizard or load it from a
 * file. Subclasses supply the drawing pane, scroll pane, desktop and printing view.
 * initComponentsCompleted builds the desktop view inside the scroll pane, and dispose and the
 * resize repaint depend on that desktop existing. Saving, template saving, export and printing all
 * go through the drawing pane and its template, with files chosen through dialogs and output
 * produced by controller objects working on copies of the printing view.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.BaseApplication;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.calendar.PreflightReport;
import com.bridevik.calendar.controllers.PDFPrintController;
import com.bridevik.calendar.dialogs.CalendarWizardInfo;
import com.bridevik.calendar.dialogs.CardsWizardInfo;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.CalendarAndCardConstants;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.utils.AutoUpdate;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.FileHelper;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public abstract class BaseFrame extends AppFrame implements BaseWindow, FrameCommandHandler, BridevikConstants, CalendarAndCardConstants {

	/**
	 * Frame type codes are compared by value in mapFrameType, factoryMethod and GetMyFileFilter,
	 * so each one must stay distinct.
	 */
	public static final int kUnDefined = -1;
	public static final int kOpenNone = -1;
	public static final int kOpenAny = 0;
	public static final int kCalendarFrame = 1;
	public static final int kCardsFrame = 2;

	/**
	 * Key and key=value prefixes for job tags; kAppIDTag already carries its value.
	 */
	public static final String kAppIDTag = "AppID=1";
	public static final String kAppVersionTag = "AppVersion=";
	public static final String kPageTypeTag = "PageType=";
	public static final String kPagesInJobTag = "PagesInJob=";
	public static final String kCouponIDTag = "CouponID=";

	/**
	 * File extensions, compared case-insensitively by mapFrameType; getType supplies the extension
	 * saveFile appends.
	 */
	public static final String kCardsFileType = "cld";
	public static final String kCalendarFileType = "cal";
	public static final String kOneYearCalendarFileType = "cyl";

	public static String fFilePosix = null;

	protected BaseApplication fApplication;

	private Desktop fDesktop;

	PrintingView fPrintingView;

	/**
	 * Starts true and is cleared only at the end of initComponentsCompleted, after the view, title
	 * and menus exist.
	 */
	protected boolean fBlockStateChangedCommands = true;
	private boolean fPDFHasPreview = true;

	/**
	 * Read once when the class loads, so a later change in PrivateLabelManager does not affect
	 * this value.
	 */
	public static final boolean kDoImposition = PrivateLabelManager.doImposition();

	protected boolean fSupportExport = false;

	/**
	 * UI settings shared by all frames; they supply the colours for the desktop background and the
	 * proof tag and cut marks.
	 */
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	public static final boolean kUseXML = true;

	public abstract String getType();

	/**
	 * The wait cursor set here stays until show resets it, covering the time the frame spends
	 * being built.
	 */
	public BaseFrame(BaseApplication theApplication)
	{
		super();
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		fApplication=theApplication;

	}

	public void show(){
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		super.show();
	}

	/**
	 * Only the text after the last dot is checked. "Gift.CLD" maps to kCardsFrame, while "a.cyl"
	 * and a name with no dot map to kCalendarFrame, the default.
	 */
	public static int mapFrameType(java.io.File f) {
		String name = f.getName();
		int result = kCalendarFrame;
		String fileType = name.substring(name.lastIndexOf(".") + 1);
		if (fileType.equalsIgnoreCase(kCardsFileType)) {
			result = kCardsFrame;
		} else if (fileType.equalsIgnoreCase(kCalendarFileType)) {
			result = kCalendarFrame;
		}

		return result;
	}

	/**
	 * Every call with true fires a "windowopened" change, including the re-show done by the
	 * file-loading factory after a successful load.
	 */
	public void setVisible(boolean b){
		super.setVisible(b);
		if(b)
			AppApplication.firePropertyChange(
					new PropertyChangeEvent(this,"windowopened", Boolean.FALSE,Boolean.TRUE));

	}
	/**
	 * The frame type comes from the file's extension via mapFrameType, and the frame is built with
	 * a fresh NewCalInfo before the file is read into it. The frame is hidden while loading.
	 */
	public static BaseFrame factoryMethod(int frameType,BaseApplication application, File path) {

		BaseFrame aFrame = factoryMethod(mapFrameType(path),
				application, new NewCalInfo());

		if (aFrame == null) {
			return null;
		}

		aFrame.setVisible(false);

		// A failed load closes the half-built frame and returns null. Callers must handle a null
		// frame. A loaded frame is shown again.
		if (aFrame.OpenFromFile(path) == null) {
			application.CloseFrame(aFrame);
			aFrame = null;
		} else {
			aFrame.ThingsChanged();
			aFrame.setVisible(true);
		}

		return aFrame;
	}

	/**
	 * Delegates with a null NewCalInfo, so a calendar frame built this way gets no calendar info.
	 */
	public static BaseFrame factoryMethod(int frameType,BaseApplication application, int cType) {
		return factoryMethod(frameType, application, null, cType);
	}

	/**
	 * Uses the folded 4x6 box-of-24 card product ID as the card type. It matters only when
	 * frameType is kCardsFrame.
	 */
	public static BaseFrame factoryMethod(int frameType, BaseApplication application, NewCalInfo calInfo) {
		return factoryMethod(frameType, application, calInfo, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID());
	}

	public JButton getOrderButton() {
		return null;
	}

	/**
	 * Builds "application name - window title - product name". It needs a drawing pane with a
	 * template, and the title is applied only when GetFrame returns a frame.
	 */
	public void setWindowTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("APPLICATION_NAME"));
		sb.append(" - ");
		sb.append(getWindowTitle());
		sb.append(" - ");
		sb.append(getDrawingPane().GetTemplate().GetProductName());
		if (GetFrame() != null) {
            ((ApplicationWindow) GetFrame()).setWindowTitle(sb.toString());
		}
	}

	/**
	 * Construction runs through safeInvokeAndWait and the caller waits for the result. An
	 * exception inside the constructor is logged and leaves the result null, so callers get null
	 * instead of an exception.
	 */
	private static CalFrame newCalFrame(final NewCalInfo calInfo, final BaseApplication theApplication) {

		CalFrame result = null;
		SwingRunnable runnable = new SwingRunnable() {

			public void run() {
				try	{
					setResult(new CalFrame(calInfo, theApplication));
				} catch (Exception e) {
					Debug.debug(e);
				}

			}

		};
		try	{
			com.dordefen.shared.swing.SwingTools.safeInvokeAndWait(runnable);
			result = (CalFrame) runnable.getResult();
		} catch (Exception e){
			Debug.debug(e);
		}
		return result;
	}

	/**
	 * Same pattern as newCalFrame: cards are built on the Swing thread, and a failure is logged
	 * and returned as null.
	 */
	private static CardsFrame newCardsFrame(final BaseApplication theApplication, final int cType) {

		CardsFrame result = null;
		SwingRunnable runnable = new SwingRunnable() {

			public void run() {
				try	{
					setResult(new CardsFrame(theApplication, cType));
				} catch (Exception e) {
					Debug.debug(e);
				}

			}

		};
		try	{
			com.dordefen.shared.swing.SwingTools.safeInvokeAndWait(runnable);
			result = (CardsFrame) runnable.getResult();
		} catch (Exception e){
			Debug.debug(e);
		}
		return result;
	}

	/**
	 * Calendar wizards get a fresh frame with default localization options applied before preFill.
	 * Cards wizards pass their card type to the constructor. Any other WizardInfo yields null, and
	 * any exception shows its message in a dialog and also yields null.
	 */
	public static BaseFrame factoryMethod(WizardInfo wizardInfo, BaseApplication application) {

		BaseFrame frame = null;
		try {
			if (wizardInfo instanceof CalendarWizardInfo) {
				CalFrame calFrame =	newCalFrame(new NewCalInfo(), application);
				calFrame.getDrawingPane().GetCalendar().setDefaultLocalizationOptions();
				calFrame.preFill((CalendarWizardInfo) wizardInfo);
				frame = calFrame;
			} else if (wizardInfo instanceof CardsWizardInfo){
				CardsFrame cardsFrame = newCardsFrame(application, ((CardsWizardInfo) wizardInfo).getCardType());
				cardsFrame.preFill((CardsWizardInfo) wizardInfo);
				frame = cardsFrame;
			}
		} catch (Exception e) {
			Debug.debug(BaseFrame.class, e);
			SwingTools.showMessageDialog(null, e.getMessage());
			frame = null;
		}
		return frame;
	}

	/**
	 * Creates BaseFrame from specified <code>frameType</code>.
	 *
	 * @param frameType -
	 *            Application specific form type
	 * @param application - Reference of object of type of <code>BaseApplication</code>
	 *            which is parent of current frame.
	 * @return newly created subclass of BaseFrame, or null on failure
	 */
	public static BaseFrame factoryMethod(int frameType,
			BaseApplication application, NewCalInfo calInfo, int cType) {

		// A frameType other than kCalendarFrame or kCardsFrame leaves frame null. calInfo is used
		// only for calendars and cType only for cards.
		BaseFrame frame = null;

		try {
			if (frameType == kCalendarFrame) {
				CalFrame calFrame = newCalFrame(calInfo, application);
 				frame = calFrame;
			} else if (frameType == kCardsFrame) {
				if(cType == BridevikConstants.kProduct_Card_TradingCardsBox.getProductID()){
					CardsFrame cardsFrame = newCardsFrame(application, cType);
					frame = cardsFrame;
				}else{
					CardsFrame cardsFrame = newCardsFrame(application, cType);
					frame =cardsFrame;
				}
			}

		} catch (Exception e) {
			Debug.debug(BaseFrame.class, e);
			SwingTools.showMessageDialog(null, e.getMessage());
			frame = null;
		}

		return frame;

	}

	/**
	 * UpdateViewportView must run first because it creates fDesktop, which later calls such as
	 * dispose and the resize repaint dereference. Commands driven by state changes are unblocked
	 * only after title and menus are current.
	 */
	public void initComponentsCompleted() {

		UpdateViewportView();
		ThingsChanged();
		validate();

		updateMenus();

		fBlockStateChangedCommands = false;

		validate();
		repaint();
	}

	/**
	 * The frame is validated before teardown. fDesktop must be non-null here, which means
	 * initComponentsCompleted (or UpdateViewportView) has run.
	 */
	public void dispose() {
		new SwingValidator().validate(this);

		fDesktop.CleanUp();
		fDesktop = null;
		fApplication = null;

		super.dispose();
	}

	public void preFill() {
	}

	public abstract JScrollPane getScrollPane();

	public abstract DrawingPane getDrawingPane();

	/**
	 * Drag-over handling is delegated entirely to the drawing pane.
	 */
	public Drawabale handleDragOver(Object draggedObject, java.awt.Point location) {
		return getDrawingPane().handleDragOver(draggedObject, location);
	}

	public abstract PrintingView getPrintHandlerPane();

	/**
	 * Each call replaces fDesktop with a new desktop from the subclass and puts a new DesktopView
	 * into the scroll pane's viewport. The old desktop is not cleaned up here.
	 */
	public void UpdateViewportView(){

		fDesktop = CreateDesktop();
		fDesktop.setOpaque(false);


		DesktopView view = new DesktopView( fDesktop, this);
		getScrollPane().setViewportView( view );

	}

	public abstract boolean showNextPrevButtons();

	public abstract void movePage(int pnum);

	public abstract Desktop CreateDesktop();


	/**
	 * Viewport content: previous and next page buttons at the west and east edges, and the desktop
	 * centred between them by MyCenterLayoutManager.
	 */
	private static class DesktopView extends JPanel {

        Desktop theDesktop;
		JButton prevPageButton;
		JButton nextPageButton;
		BaseFrame frame;

		public DesktopView(Desktop desktop, BaseFrame baseFrame) {
			this.frame = baseFrame;
			setOpaque(true);
			setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY));

			theDesktop = desktop;

			setLayout(new BorderLayout());

			Action action;
			// The button actions move relative to the current page: -1 for previous, +1 for next.
			// The four images are the normal, disabled, highlighted and pressed states.
			action =  com.bridevik.framework.menus.MyAction.createAction(Messages.getString("GO_PREV"),
					BridevikUtils.getResourceFile("pageBack.png"),
					BridevikUtils.getResourceFile("pageBack_dis.png"),
					BridevikUtils.getResourceFile("pageBackH.png"),
					BridevikUtils.getResourceFile("pageBackP.png"),
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							baseFrame.movePage(-1);
						}
					});
			prevPageButton = PortingUI.makeToolbarButton(action);
			prevPageButton.setToolTipText(Messages.getString("GO_PREV"));

			JComponent prevPageButtonComponent = SwingTools.wrapAtNaturalSize(prevPageButton);
			this.add(prevPageButtonComponent, BorderLayout.WEST);

			action =  com.bridevik.framework.menus.MyAction.createAction(Messages.getString("GO_NEXT"),
					BridevikUtils.getResourceFile("pageNext.png"),
					BridevikUtils.getResourceFile("pageNext_dis.png"),
					BridevikUtils.getResourceFile("pageNextH.png"),
					BridevikUtils.getResourceFile("pageNextP.png"),
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							baseFrame.movePage(1);
						}
					});
			nextPageButton = PortingUI.makeToolbarButton(action);
			nextPageButton.setToolTipText(Messages.getString("GO_NEXT"));

			JComponent nextPageButtonComponent = SwingTools.wrapAtNaturalSize(nextPageButton);
			this.add(nextPageButtonComponent, BorderLayout.EAST);

			JPanel p = new JPanel();
			p.setOpaque(false);

			p.setLayout(new MyCenterLayoutManager(desktop));
			p.add(desktop);

			this.add(p, BorderLayout.CENTER);

		}

        /**
         * The desktop is given the current clip before painting so it can limit its own drawing.
         * Button visibility is re-read from the frame on every paint, so showNextPrevButtons can
         * change between repaints without any other notification.
         */
        public void paint(Graphics g) {
			theDesktop.setClipToUse(g.getClipBounds());

			prevPageButton.setVisible(frame.showNextPrevButtons() );
			nextPageButton.setVisible(frame.showNextPrevButtons() );
			super.paint(g);
		}
	}

	/**
	 * Lays out a single child at its preferred size, centred in the parent. On an axis where the
	 * parent is not larger, the child sits at 0. For example, a parent 800 wide with a child 600
	 * wide gives x = 400 - 300 = 100.
	 */
	private static final class MyCenterLayoutManager implements LayoutManager {
	    private final Component child;
	    private static final int inset = 10;

	    public MyCenterLayoutManager( Component child ) {
	      this.child = child;
	    }
	    public void addLayoutComponent( String name, Component comp ) {
	      // nothing to do - no state
	    }
	    public void layoutContainer( Container parent ) {
	      Dimension parent_d = parent.getSize();
	      Dimension child_d = child.getPreferredSize();
	      int width = child_d.width;
	      int height = child_d.height;
	      int x = parent_d.width>width ? (parent_d.width/2)-(width/2) : 0;
	      int y = parent_d.height>height ? (parent_d.height/2)-(height/2) : 0;
	      Rectangle r = new Rectangle( x, y, width, height );
	      child.setBounds( r );
	    }
	    /**
	     * Minimum and preferred sizes are the child's preferred size plus a 10-pixel inset on each
	     * side. A 600x400 child reports 620x420, so the scroll pane shows a margin around the
	     * desktop.
	     */
	    public Dimension minimumLayoutSize( Container parent ) {
	      Dimension result = child.getPreferredSize();
	      result = new Dimension( result.width+2*inset, result.height+2*inset );
	      return result;
	    }
	    public Dimension preferredLayoutSize( Container parent ) {
	      Dimension result = child.getPreferredSize();
	      result = new Dimension( result.width+2*inset, result.height+2*inset );
	      return result;
	    }
	    public void removeLayoutComponent( Component comp ) {
	      // nothing to do - no state
	    }
	  }

	/**
	 * Closing goes through the application so it can remove the frame from its own bookkeeping.
	 */
	void thisWindowClosing(EventObject e) {
		fApplication.CloseFrame(this);
  }

	public BaseClipboard GetClipboard(){
		return fApplication.GetClipboard();
	}

	public FrameCommandHandler getCommandHandler(){
		return this;
	}

	/**
	 * Returns a copy, so callers may change it without resizing the scroll pane.
	 */
	public Dimension GetScrollerSize(){
		return new Dimension(getScrollPane().getSize());
	}

	public JScrollPane GetScrolPane(){
		return getScrollPane();
	}

	public void thisComponentResized(java.awt.event.ComponentEvent e) {
		thisComponentResized(e.getComponent().getSize());
	} // thisComponentResized

	/**
	 * The size argument is not used; the desktop repaint is queued with invokeLater so it runs
	 * after the current event finishes.
	 */
	public void thisComponentResized(Dimension compSize) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fDesktop.repaint();
			}
		});
	} // thisComponentResized

	/**
	 * Any type other than kCardsFrame, including kUnDefined, gets the calendar filter.
	 */
	public static MyFileFilter GetMyFileFilter(int frameType) {
		if (frameType == BaseFrame.kCalendarFrame)
		{
			return CalFrame.GetFileFilter();
		} else if (frameType == BaseFrame.kCardsFrame)
		{
			return CardsFrame.GetFileFilter();
		} else {
			return CalFrame.GetFileFilter();
		}
	}

	public abstract com.dordefen.shared.storage.MyFileFilter GetMyFileFilter();

	/**
	 * Plain save goes through SaveAsXMLOnly, while export uses SaveAsXML. The returned file is
	 * what callers keep as the frame's file, and null is treated as failure.
	 */
	public File actualSave(File file) {
		return getDrawingPane().SaveAsXMLOnly(file);
	}

	/**
	 * The template flag and the page index go to the drawing pane as keyed parameters. A usePage
	 * of -1 comes from performSaveTemplate when the dialog's page choice is 0.
	 */
	public File actualSaveAsTemplate(File file, int usePage) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("_BOOLEAN_SAVE_AS_TEMPLATE", new Boolean(true));
		params.put("_PARAM_KEY_INTEGER_USE_PAGE", new Integer(usePage));
		return getDrawingPane().SaveAsXMLOnly(file, params);
	}

	public File actualExport(File file) {
		return getDrawingPane().SaveAsXML(file);
	}

	public File saveFile(Component parent) {
		File saveFolder = ProjectsToc.getProjectsFolder();
		return saveFile(parent, saveFolder);
	}

	/**
	 * The extension is always the calendar one, whatever the frame type. The file name is taken
	 * from the chooser, and ".cal" is added only when missing: "Winter" becomes "Winter.cal" in
	 * the current directory, while "Winter.cal" stays as it is. An error result shows a message
	 * and, like cancel, returns null.
	 */
	public File saveReplaceFile(Component parent, File saveFolder, String dialogTitle) {
		String _fileType = kCalendarFileType;
		JFileChooser chooser = BridevikUtils.makeFileChooser(_fileType, saveFolder);
		chooser.setDialogTitle(dialogTitle);
		String type = "." + _fileType;
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), getDrawingPane().getProjectName()));
		File target = null;
		int retVal = chooser.showSaveDialog(parent);
		if (retVal == JFileChooser.ERROR_OPTION) {
			SwingTools.showMessageDialog(parent, Messages.getString("MyJFileChooser.ErrorSavingFile"), Messages.getString("MyJFileChooser.ErrorSavingFile"), JOptionPane.ERROR_MESSAGE);
		} else if (retVal == JFileChooser.CANCEL_OPTION) {
			target = null;
		} else {
			String fileName = Porting.getPorting().getChooserFilename(chooser);
			String ext = fileName.endsWith("." + _fileType) ? "" : "." + _fileType;
			target = new File(chooser.getCurrentDirectory().getAbsolutePath() + File.separator + fileName + ext);
		}
		return target;
	}

	/**
	 * Asks for a project name, not a path. A null, empty or all-blank answer returns null with no
	 * message. A name with illegal characters shows the advice and returns null. A name that
	 * already exists in saveFolder shows a notice and asks again through recursion until the user
	 * gives a new name or cancels. The folder is created if missing, and getType supplies the
	 * extension.
	 */
	public File saveFile(Component parent, File saveFolder) {
		File theFile = null;
		String msg = MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars());
		msg = Messages.getString("SAVEAS.ProjectName") + "\n" + msg;
		String inputValue = SwingTools.showInputDialog(parent, msg);
		if (inputValue != null && inputValue.length() > 0)
		{
			inputValue = inputValue.trim();
			if (inputValue.length() > 0)
			{
				if (!FileHelper.isValidFileName(inputValue))
				{
					SwingTools.showMessageDialog(parent, MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"),
							FileHelper.getIllegalChars()), Messages.getString("NAME_ILLEGAL_CHARS"), JOptionPane.ERROR_MESSAGE);
					return theFile;
				}

				if (!saveFolder.exists()) {
					saveFolder.mkdir();
				}
				theFile = new File(saveFolder, inputValue + "." + getType());
				if (theFile.exists())
				{
					JOptionPane.showMessageDialog(parent, Messages.getString("SAVEAS.ProjectExist"));
					return saveFile(parent, saveFolder);
				}

			}
		}

		return theFile;
	}

	/**
	 * Refreshes the title from the current template and takes focus. The file-loading factory and
	 * initComponentsCompleted call it after content changes.
	 */
	public void ThingsChanged() {

		setWindowTitle();
		requestFocus();

	}

	/**
	 * The file returned by OpenXML becomes the associated file, and a null result signals failure
	 * to the file-loading factory. refreshForFileOpened runs even when loading fails.
	 */
	public File OpenFromFile(File path) {
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		File result = getDrawingPane().OpenXML(path);
		refreshForFileOpened();
		setAssociatedFile(result);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		return result;
	}
	public void refreshForFileOpened() {

	}
	/**
	 * Tests if a specified file should be included in a file list.
	 *
	 * @param dir
	 *            The File parameter
	 * @param name
	 *            The String parameter
	 * @return true if and only if the name should be included in the file list;
	 *         false otherwise
	 */
	public abstract boolean accept(File dir, String name);

	/**
	 * Answers if the UI can present an embedded PDF preview.
	 *
	 * @return true if PDF preview is enabled and the UI is shown.
	 */
	public boolean PDFHasPreview() {
		// Preview needs both the frame flag, which is never changed here, and a visible
		// application UI.
		return fPDFHasPreview && Application.showUI();
	}


	public abstract String getJobPrefix();
	public abstract Number getJobTypeID();
	public abstract int getProductFamily();
	public abstract Number getProductID();
	public boolean isLandscape(){return false;}

	/**
	 * Wraps the array in a Vector; fileNames is not used.
	 */
	public File CreateBrideVikPrintPackage(File[] fileList, String[] fileNames)
			throws Exception {
		return CreateBrideVikPrintPackage(new Vector(Arrays.asList(fileList)));
	}

	/**
	 * The user picks the package file. Cancelling returns null, and ".dgl" is added when the name
	 * lacks it. A success message naming the file and partner is shown only after the zip is
	 * written. Errors while writing propagate to the caller.
	 */
	public File CreateBrideVikPrintPackage(Vector filelist)
	throws Exception {

		File file;
		MyFileFilter filter = new MyFileFilter(
				"dgl", Messages.getString("BaseFrame.PRINT_PACKAGE_NAME", PrivateLabelManager.getPartnerName()));
		file = com.bridevik.calendar.util.MyFormats.saveFile(this, filter);
		if (file == null)
		{
			return null;
		}

		if (!file.getName().toLowerCase().endsWith(".dgl"))
		{
			file = new DebugFile(file.getParentFile(), file.getName() + ".dgl"); //$NON-NLS-1$
		}

		if (!SaveZipFile(file, filelist))
		{
			return null;
		}

		SwingTools.showMessageDialog(this,
				Messages.getString("BaseFrame.MESSAGE_9") + "\n\n"
				+ Messages.getWrappedString("BaseFrame.MESSAGE_10", file.getName()) + "\n"
				+ Messages.getWrappedString("BaseFrame.MESSAGE_11", PrivateLabelManager.getPartnerName()) + "\n"
				+ Messages.getWrappedString("BaseFrame.MESSAGE_14"));
		return file;
	}

	/**
	 * Returns true whenever no exception occurs. The temporary PDF is stored under
	 * Environment.fPDFNameOnly so the package holds a fixed name, and every other file keeps its
	 * own name. For example, [temp PDF, photo.jpg] gives entries [fPDFNameOnly, photo.jpg].
	 */
	private boolean SaveZipFile(File outputFile, Vector filelist)
	throws Exception {

		Vector zipAdditions = new Vector(5,5);

		File f;
		String name;
		for (int i = 0; i < filelist.size(); i++) {
			f = (File) filelist.elementAt(i);
			name = f.equals(Environment.getTempPDFFile()) ? Environment.fPDFNameOnly : f.getName();
			zipAdditions.add(new MyZip.AdditionFile(name, f));
		}

		new MyZip().createZip(outputFile, zipAdditions);
		return true;
	}

	/**
	 * With a file, the upload URL gets "?file=" plus the file's path. With null, the bare upload
	 * URL is opened.
	 */
	public void HTTPBased(File file) {

		String param = (file != null) ? "?file=" + file.getPath() : "";
		String url = PrivateLabelManager.getWebUploadURL() + param;

		Porting.getPorting().openURL(url);
	}

	public boolean drawMarksInProof(){
		return false;
	}

	public static void DrawProofTag(Graphics2D g2d, Font theFont) {
		DrawProofTag(g2d, theFont, 0, 0, false, 0);
	}

	/**
	 * The outline of "P r o o f" is drawn at (72,144), rotated 30 degrees. The saved transform is
	 * restored before any cut marks, so the marks use the caller's coordinates. With cut marks,
	 * the page rectangle shrinks by the bleed on every side: width 600 with bleed 9 gives a
	 * rectangle from x 9, 582 wide.
	 */
	public static void DrawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks, int bleedVal) {

		AffineTransform saveAT = g2d.getTransform();
		FontRenderContext frc = g2d.getFontRenderContext();
		TextLayout tl = new TextLayout("P r o o f", theFont, frc);
		Shape theShape = tl.getOutline(null);

		g2d.setPaint(us.getMidColor());
		g2d.translate(72,144);
		// 30 degrees
		g2d.rotate(0.5235987755982988);
		g2d.draw(theShape);
		g2d.setTransform(saveAT);

		if(drawCutMarks){
			Rectangle pageRect = new Rectangle((int)width, (int)height);

			pageRect.grow(-bleedVal, -bleedVal);

			DrawingPane.DrawMarks(g2d, pageRect, false);
		}

	}

	/**
	 * Draws two vertical and two horizontal lines across the whole page, each inset by the bleed.
	 * For example, width 600 and bleed 9 put the vertical lines at x 9 and x 591. Only the stroke
	 * is restored afterwards.
	 */
	public static void DrawProofCutMarks(Graphics2D g2d, int width, int height, int bleedVal){
		Stroke stroke = g2d.getStroke();
		g2d.setColor(us.getMidColor());
		g2d.setStroke(new BasicStroke(1));

		g2d.drawLine(bleedVal, 0, bleedVal, height);
		g2d.drawLine(width - bleedVal, 0, width - bleedVal, height );

		g2d.drawLine(0, bleedVal, width, bleedVal);
		g2d.drawLine(0, height - bleedVal, width, height - bleedVal);

		g2d.setStroke(stroke);
	}
	public abstract String getXML();

	//subclasses can extend the project info data
	protected String getSpecificProjectInfoData(){
		return "";
	}

	/**
	 * Builds an XML fragment of counters, then used-content entries, then subclass data. Frame
	 * content counts internal images that are neither clip art nor the default image. Clip art is
	 * counted separately. A template with two frame images and one clip art yields frame 2 and
	 * clipArt 1. The drop shadow counter is always 0. Any Throwable makes the whole result empty.
	 */
	protected String getProjectInfoData() {

		String info = "";
		String s;
		try {
			StringBuffer sinfoCounters = new StringBuffer(255);
			StringBuffer sinfoContent = new StringBuffer(255);
			int enhancedImages = 0;
			List  files = getDrawingPane().GetTemplate().GetAllTemplateImages(false);
			int internal = 0;
			Iterator it = files.iterator();
			TemplateImage to;
			int defaultCounter = 0;
			int i = 0;
			for(; it.hasNext();){
				to = (TemplateImage)it.next();
				boolean defaultImage = to.GetImagePath().getName().equalsIgnoreCase(Environment.getDefaultImage().getName());
				if(to.isInternalImage() && !to.isClipArt && !defaultImage){
					sinfoContent.append("<kodak:UsedContent contentType=\"frame\">" + to.GetImagePath().getName() + "</kodak:UsedContent>");
					i++;
				} else if(defaultImage){
					defaultCounter++;
				}

				if(to.isEnhanced()){
					enhancedImages++;
				}
			}
			internal = i - 1 + defaultCounter;
			sinfoCounters.append("<kodak:Counters counterType=\"frame\">" + i + "</kodak:Counters>");

			it = files.iterator();
			i = 0;
			for(; it.hasNext();){
				to = (TemplateImage)it.next();
				if(to.isClipArt){
					sinfoContent.append("<kodak:UsedContent contentType=\"clipArt\">" + to.GetImagePath().getName() + "</kodak:UsedContent>");
					i++;
				}
			}

			sinfoCounters.append("<kodak:Counters counterType=\"clipArt\">" + i + "</kodak:Counters>");
			internal = internal + (i - 1);

			int userImages = 0;
			for(Iterator fit = files.iterator();fit.hasNext();){
				// Every template image counts here, clip art and default images included, unless
				// BridevikUtils.owns claims its path.
				if(!BridevikUtils.owns(((TemplateImage)fit.next()).GetImagePath())){
					userImages++;
				}
			}

			sinfoCounters.append("<kodak:Counters counterType=\"userImages\">" + userImages + "</kodak:Counters>");

			//append drop shadow and image optimizer counters
			sinfoCounters.append("<kodak:Counters counterType=\"dropshadow\">");
			sinfoCounters.append("0");
			sinfoCounters.append("</kodak:Counters>");

			sinfoCounters.append("<kodak:Counters counterType=\"imageOptimize\">");
			sinfoCounters.append(""+enhancedImages);
			sinfoCounters.append("</kodak:Counters>");

			s = getSpecificProjectInfoData();
			info = sinfoCounters.toString() + sinfoContent.toString() + s;
		} catch (Throwable e) {
			info = "";
		}

		return info;
	}

	/**
	 * Collects job metadata in a Hashtable. Hashtable rejects null values, so the partner ID, job
	 * channel ID and bleed value must be non-null here or the put throws. Orientation is "ls" when
	 * isLandscape is true and "pt" otherwise.
	 */
	public Map getMetaData() {
		Map metadata = new Hashtable();
		metadata.put("AppID", new Integer(1));
		metadata.put("AppVersion", new Integer(ApplicationEnvironment.getIntVersion()));
		metadata.put("Price", new Integer(0));
		metadata.put("CouponID", PrivateLabelManager.getPartnerID());
		metadata.put("software_id", new Integer(2));
		metadata.put("job_channel_id", PrivateLabelManager.getJobChannelID());
		metadata.put("cor", isLandscape()?"ls":"pt");
		metadata.put("OutputType", "pdf"); //$NON-NLS-1$ //$NON-NLS-2$

		metadata.put("Bleed", PrivateLabelManager.getBleedValue());
		Debug.debug("baseframe job_channel_id", PrivateLabelManager.getJobChannelID());
		return metadata;
	}

	public abstract String getProductName();

	/**
	 * Ask the sub classes whether this application can print the project as-is.
	 */
	public abstract boolean canPrint();

	/**
	 * Runs the template preflight and, when it reports issues, shows them in a
	 * PreflightReport dialog and asks the user whether to continue.
	 *
	 * @param isPrinting
	 *            true if this is a preflight before printing, false if preflight triggered from menu
	 * @return TRUE if there were no issues or they selected YES;
	 */
	public boolean DoPreflight(boolean isPrinting) {
		// An empty preflight list returns true. When triggered from the menu, it also shows the
		// resolution message. When there are issues, the report is modal, and only a dialog status
		// of 1 counts as continuing.
		boolean result = true;
		Vector preflight = getDrawingPane().GetTemplate().DoPreflight();
		// Did we have ANY exception to display ???
		if (preflight.size() > 0)
		{
			PreflightReport dialog = new PreflightReport(GetFrame(), preflight, isPrinting);
			dialog.setVisible(true);
			result = dialog.GetStatus() == 1;
			dialog.dispose();
		} else if (!isPrinting)
		{
			SwingTools.showMessageDialog(this, Messages.getString("BaseFrame.RESOLUTION_MESSAGE"));
		}

		return result;
	}

	protected abstract void notSupportedSizeMessage();

	/**
	 * Server applications skip both the printable-size check and the preflight. Otherwise an
	 * unsupported size shows the subclass message and stops, and the preflight answer decides
	 * whether to go on. Upload and printing are started by a controller on a copy of the printing
	 * view, with the application's PDF file name.
	 */
	public void SendToPrint() {
		boolean doContinue = true;
		if (!fApplication.isServerApplication())
		{
			if (!getDrawingPane().GetTemplate().CanPrintAtBrideVik())
			{
				notSupportedSizeMessage();
				return;
			}
			doContinue = DoPreflight(true);
		}


		if (doContinue && !fApplication.isServerApplication())
		{
			String message;
			if( PrivateLabelManager.inStoreSystem())
				message = Messages.getString("BaseFrame.ORDER_MESSAGE_1") + "\n\n"
				+ Messages.getWrappedString("BaseFrame.ORDER_MESSAGE_2") + "\n\n"
					+ Messages.getWrappedString("BaseFrame.ORDER_MESSAGE_3") + "\n";
			else
				message = Messages.getWrappedString("BaseFrame.ORDER_MESSAGE_1", PrivateLabelManager.getPartnerName()) + "\n\n"
				+ Messages.getWrappedString("BaseFrame.SEND_MESSAGE_4") + "\n\n"
				+ Messages.getWrappedString("BaseFrame.SEND_MESSAGE_6") + "\n\n"
				+ Messages.getWrappedString("BaseFrame.SEND_MESSAGE_8", PrivateLabelManager.getSupportEmail()) + "\n\n"
				+ Messages.getWrappedString("BaseFrame.SEND_MESSAGE_9") + "\n\n";


			doContinue = true;
		}

		if (doContinue)
		{
			fPrintingView = getPrintHandlerPane();
			com.bridevik.calendar.controllers.JobUploadPrintController pc =
					new com.bridevik.calendar.controllers.JobUploadPrintController(this,
							this, fPrintingView.makeCopy(), fApplication.isServerApplication(), fApplication.getPDFFileName());
			pc.start();
		}
	}
	/**
	 * Returns the current application object.
	 *
	 * @see BaseApplication
	 */
	public final BaseApplication getApplication() {
		return fApplication;
	}

	public void ShowUserGuide() {
		Porting.getPorting().openURL(PrivateLabelManager.getUserGuideURL());
	}

	public void ShowUserHelp() {
		Porting.getPorting().openURL(PrivateLabelManager.getFAQUrl());
	}

	public boolean shouldCheckForUpdates() {
		return false;
	}

	/**
	 * Passes the next-version URL, the current integer version and the job channel ID, which must
	 * be non-null because intValue is called on it.
	 */
	protected AutoUpdate getAutoUpdate() {

		return new AutoUpdate(GetFrame(), fApplication, PrivateLabelManager.getNextVersionUrl(),
				1, ApplicationEnvironment.getIntVersion(), PrivateLabelManager.getJobChannelID().intValue());
	}

	public void BuyFullVersionNowActionPerformed() {
		com.bridevik.keys.SoftwareRegistration.buyKey(GetFrame());
	}

	public void WebPackageActionPerformed() {
		HTTPBased(null);
	}

	/**
	 * Export starts only through the key check's callback. The work is then queued with
	 * safeInvokeLater so it runs on the Swing thread after the callback returns.
	 */
	public void FileExportasJPEG() {
		 {
	            com.bridevik.keys.SoftwareRegistration.checkForNeededKey(GetFrame(), "can_export_pdf", new java.awt.event.ActionListener()
	            {				@Override
					public void actionPerformed(ActionEvent e)
	                {
	                    SwingTools.safeInvokeLater(new Runnable() {				@Override
	public void run()
                        {
                          BaseFrame.this.doExport();
                        }
                      });
	                }
	            });
	        }

	}
	/**
	 * Export rights are checked again before asking for a destination. Cancelling the chooser
	 * stops export. fPrintingView is replaced with a copy before the JPEG controller starts.
	 */
	private void doExport()
	{
		if (com.bridevik.keys.SoftwareRegistration.silentCanExport())
        {
			File dst = MyFormats.saveFile(this, (MyFileFilter)null);
	          if (dst == null)
	          {
	            return;
	          }
			fPrintingView = getPrintHandlerPane().makeCopy();

	        new com.bridevik.calendar.controllers.JPEGPrintController(this, this, fPrintingView, dst).start();
        }
    }

	public void FileExportasPDF() {
		 {
	            com.bridevik.keys.SoftwareRegistration.checkForNeededKey(GetFrame(), "can_export_pdf", new java.awt.event.ActionListener()
	            {				@Override
					public void actionPerformed(ActionEvent e)
	                {
	                    SwingTools.safeInvokeLater(new Runnable() {				@Override
	public void run()
                        {
                          BaseFrame.this.exportPDF();
                        }
                      });
	                }
	            });
	        }

	}

	/**
	 * Same gate as doExport. ".pdf" is added when the name lacks it, and the file's parent folder
	 * and the file itself are both passed to the PDF controller with a copy of the printing view.
	 */
	private void exportPDF()
	{

          if (com.bridevik.keys.SoftwareRegistration.silentCanExport())
          {
            MyFileFilter filter = new MyFileFilter("pdf", "PDF File");
            File file = MyFormats.saveFile(this, filter);
            if (file == null)
            {
              return;
            }
            if (!file.getName().toLowerCase().endsWith(".pdf"))
            {
              file = new DebugFile(file.getParentFile(), file.getName() + ".pdf");
            }
            fPrintingView = getPrintHandlerPane();
            new PDFPrintController(this,
              this, fPrintingView.makeCopy(), false, file.getParentFile(), true,
              file, true, false).start();
          }


	}

	/**
	 * A plain save with a known file overwrites it in place. Otherwise the user names a new
	 * project file through saveFile. Only the second path fires the "save" or "saveas" change. The
	 * frame is marked as needing a save again whenever didSave ends false, including a cancelled
	 * name dialog.
	 */
	@Override
	public boolean performSave(boolean saveAs) {
		boolean didSave = false;
		if (!saveAs && fFile != null) {
			fFile = actualSave(fFile);
			if (fFile != null) {
				didSave = true;
				setWindowTitle();
				saveTOC(fFile);
			}
		} else {
			File file = saveFile(this);
			if (file != null) {
				fFile = actualSave(file);
				if (fFile != null) {
					didSave = true;
					saveTOC(fFile);
					setWindowTitle();
					firePropertyChange(saveAs ? "saveas" : "save", "", getWindowTitle());
				} else {
					SwingTools.showMessageDialog(this, Messages.getString("AppFrame.SaveCanceled"));
				}
			}
		}
		markForSave(!didSave);
		return didSave;
	}

	/**
	 * The template folder is named by the product's "template" entry, falling back to "P" when
	 * there is no product info or no entry.
	 */
	protected File getTemplateDirectory() {

		Map info = CalTemplate.getProductInfo(getDrawingPane().GetTemplate().getProductID().intValue()) ;
		String prefix ="P";
		if(info !=null){
			 String p = (String) info.get("template");
			 if(p!=null)
				 prefix = p;
		}

		return new File(Environment.getCalTtemplatesFolder(),prefix);
	}

	// Used only for CalFrames
	public boolean performSaveTemplate() {
		boolean didSave = false;
		File calTemplateFolder = getTemplateDirectory();

		File file = saveReplaceFile(this, calTemplateFolder, Messages.getString("WindowFrame.SAVE_AS_TEMPLATE_TEXT"));
		if (file == null)
		{
			return didSave;
		}

		SaveAsTemplateDialog dialog = new SaveAsTemplateDialog(this, this, file, Messages.getString("WindowFrame.SAVE_AS_TEMPLATE_TEXT"));
		dialog.show();
		if (dialog.bCanceled())
			return didSave;

		if(file != null){
			int usePage = dialog.getUsePage() == 0?-1:(dialog.getUsePage()-1);
			File saveFile = actualSaveAsTemplate(file, usePage);
			if (saveFile != null) {
				try {
					javax.imageio.ImageIO.write(dialog.getTNImage(), "png", dialog.getTnFile());
					if(dialog.bCreateTopTn())
						javax.imageio.ImageIO.write(dialog.getTNTopImage(), "png", dialog.getTnTopFile());
				} catch (IOException ioE) {
					Debug.debug("Couldn't create template thumb: ");
					Debug.debug(ioE);
				}
				didSave = true;
			}else {
				SwingTools.showMessageDialog(this, Messages.getString("AppFrame.SaveCanceled"));
			}
		}
		return didSave;
	}
	/**
	 * Called after each successful project save. The base version does nothing.
	 */
	public void saveTOC(File file) {
	}

	public abstract String getFilePostfix();

	public void jMenuPersonalCalendarlookDaysHeaderActionPerformed(java.awt.event.ActionEvent e) {
		// overwriting subclasses should continue here.
	}

	public void jMenuPersonalCalendarlookDateLocationActionPerformed(java.awt.event.ActionEvent e) {
		// overwriting subclasses should continue here.
	}

	public void jMenuPersonalCalendarlookColorsFontsActionPerformed(java.awt.event.ActionEvent e) {
		// overwriting subclasses should continue here.
	}

	public void jMenuPersonalCalendarlookDayContentsActionPerformed(java.awt.event.ActionEvent e) {
		// overwriting subclasses should continue here.
	}

	public void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(java.awt.event.ActionEvent e) {
		// overwriting subclasses should continue here.
	}


	public boolean getBaseGridItemLocked() {
		return false;
	}

	 public void BuildMonthMenu(){

	 }
	 public void updateMonthChoice(int index) {

		}

	public abstract void savePtrefs();
}
