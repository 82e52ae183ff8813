/*
 * Hosts the current editor view in the centre of a BorderLayout and sizes it for zooming inside a
 * scroll pane. Views that aren't layouts also get previous and next page buttons at the sides.
 * startSize is the reference size: zoom multiplies it, while the fit-to-view and viewport-resize
 * paths replace it. Zoom requests arrive as pageZoom property changes from the page zoom
 * controller. Each resize recentres the view and fires RESIZE_EVENT, or
 * RESIZE_TO_ACTUAL_SIZE_EVENT for actual size. The page buttons change the selection in the browse
 * panel's page list rather than changing the view itself.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.Messages;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.editor.layout.LayoutView;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class EditorsPanel extends SafeJPanel implements ComponentListener, PropertyChangeListener {
	public static final String RESIZE_EVENT = "desktopResize";
	public static final String RESIZE_TO_ACTUAL_SIZE_EVENT = "desktopActualSizeResize";

	private EditorView       editorView = null;
	private Dimension        zoomSize = new Dimension();
	/**
	 * Base for zoom. setSizes, adjustSizes and a non-empty fitToView set it, but zoom and
	 * fitToActualSize don't, so repeated zooms scale from the same base.
	 */
	private Dimension        startSize;
	private JComponent		 nextPageButtonComponent;
	private JComponent		 prevPageButtonComponent;

	private MainWindow       window = null;

	public EditorsPanel(MainWindow window) {
		this.window = window;
		setOpaque(false);
		setLayout(new BorderLayout());
		setSizes();
		window.getUIContext().getCommonUIContext().getPageZoomController().addPropertyChangeListener(this);
	}

	private void setSizes() {
		// Starts 48 pixels smaller than the CenterPanel size in each dimension: for example,
		// 1000x700 gives 952x652.
		Dimension d = window.getSizeCalculator().getComponentSize("CenterPanel");
		setPreferredSize(new Dimension(d.width-48, d.height-48));
		setMinimumSize(new Dimension(d.width-48, d.height-48));
		startSize = getPreferredSize();
	}

	private void adjustSizes() {
		// Runs only once the panel sits in a JViewport inside a visible window. The viewport's
		// parent is then cast to JScrollPane.
		if (!window.isVisible() || getParent() == null || !(getParent() instanceof JViewport)) return;

		JScrollPane scroller = (JScrollPane)getParent().getParent();
		scroller.validate();
		Dimension d = scroller.getSize();
		// With both offsets at 0, the panel takes the full size of the scroll pane, and that size
		// becomes the new zoom base.
		int w = 0, h = 0;
		setPreferredSize(new Dimension(d.width-w, d.height-h));
		setMinimumSize(new Dimension(d.width-w, d.height-h));
		revalidate();
		centerInView();
		startSize = getPreferredSize();
		firePropertyChange(RESIZE_EVENT, new Dimension(), getSize());
	}

	public void clear() {
		removeAll();
		repaint();
	}

	public EditorView getEditorView() { return editorView; }


	public void setEditorView(EditorView i) {
		// The old view and both page buttons are removed first, so no stale component stays in the
		// panel.
		if (editorView != null)
			remove( (java.awt.Component) editorView);
		if (prevPageButtonComponent != null){
			remove(prevPageButtonComponent);
			prevPageButtonComponent = null;
		}
		if (nextPageButtonComponent != null){
			remove(nextPageButtonComponent);
			nextPageButtonComponent = null;
		}

		editorView = i;

		if (!(i instanceof LayoutView)){ // not for layouts
			Action action = MyAction.createAction(Messages.getString("GO_PREV"),
					BridevikUtils.getResourceFile("pageBack.png"),
					BridevikUtils.getResourceFile("pageBack_dis.png"),
					BridevikUtils.getResourceFile("pageBackH.png"),
					BridevikUtils.getResourceFile("pageBackP.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							movePage(-1);
						}
					});
			JButton prevPageButton = PortingUI.makeToolbarButton(action);
			prevPageButton.setToolTipText(Messages.getString("GO_PREV"));
			prevPageButtonComponent = SwingTools.wrapAtNaturalSize(prevPageButton);
			add(prevPageButtonComponent, BorderLayout.WEST);

			action = MyAction.createAction(Messages.getString("GO_NEXT"),
					BridevikUtils.getResourceFile("pageNext.png"),
					BridevikUtils.getResourceFile("pageNext_dis.png"),
					BridevikUtils.getResourceFile("pageNextH.png"),
					BridevikUtils.getResourceFile("pageNextP.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							movePage(1);
						}
					});
			JButton nextPageButton = PortingUI.makeToolbarButton(action);
			nextPageButton.setToolTipText(Messages.getString("GO_NEXT"));
			nextPageButtonComponent = SwingTools.wrapAtNaturalSize(nextPageButton);
			add(nextPageButtonComponent, BorderLayout.EAST);
		}
		// The view must be an AWT Component, because it is cast before being added.
		add ( (java.awt.Component) i, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Moves the browse list selection two places and wraps around. With 10 pages, next goes from 0
	 * to 1, from 7 (pages-3) to 8, from 3 to 5, and from 8 to 0. Previous goes from 0 to 8 and
	 * from 5 to 3. Nothing changes when the list is empty.
	 */
	private void movePage(int type) {
		BrowseBookPanel browseBookPanel = window.getUIContext().getTopPanel().getBrowseBookPanel();
		int pages = browseBookPanel.getList().getModel().getSize();
		int selcted = browseBookPanel.getList().getSelectedIndex();
		int mveTo = selcted;

		if (pages>0){
			if (type > 0) { // next
				if (selcted==pages-3){
					mveTo = pages-2;
				}else if (selcted==0){
					mveTo = 1;
				}else {
					mveTo = (selcted + 2) % pages;
				}

			}else { // prev
				if (selcted==0){
					mveTo = pages-2;
				}else {
					mveTo = (selcted -2 + pages) % pages;
				}
			}

			browseBookPanel.getList().setSelectedIndex(mveTo);
		}
	}

	public void zoom(double zoomfactor) {
		// Fractions are truncated: a base of 1000x800 at factor 1.25 gives 1250x1000, and at 0.333
		// gives 333x266. The actual size is set as well as the preferred size.
		zoomSize.width = new Double(startSize.width * zoomfactor).intValue();
		zoomSize.height = new Double(startSize.height * zoomfactor).intValue();
		setSize(zoomSize);
		setPreferredSize(zoomSize);
		revalidate();
		centerInView();
		firePropertyChange(RESIZE_EVENT, new Dimension(), getSize());
	}

	public void fitToView() {
		// Make sure that Desktop panel is layout...
		window.getUIContext().getDesktop().validate();
		Dimension d = getFitToViewSize();
		setPreferredSize(d);
		// An empty parent size leaves startSize untouched and skips both the centring and the
		// event.
		if (d.width == 0 || d.height == 0){
			// Do not center if current size is empty.
			return;
		}
		startSize = getPreferredSize();
		revalidate();
		centerInView();
		firePropertyChange(RESIZE_EVENT, new Dimension(), getSize());
	}

	public void fitToActualSize() {
		// The view is sized directly as well as the panel. startSize keeps its old value, so a
		// later zoom percentage still scales from the previous base.
		Dimension d = editorView.getActualSize();
		setPreferredSize(d);
		editorView.setSize(d);
		revalidate();
		centerInView();
		firePropertyChange(RESIZE_TO_ACTUAL_SIZE_EVENT, new Dimension(), getSize());
	}

	public Dimension getFitToViewSize() {
		// Uses the parent's size as the space available, so the panel must already be added to a
		// container.
		return getParent().getSize();
	}

	public Dimension getStartSize() { return startSize; }

	private void centerInView() {
		Rectangle r_view = new Rectangle(getParent().getSize().width,
				getParent().getSize().height);
		// The rectangle size comes from the preferred size set by the caller.
		Dimension pref = getPreferredSize();
		Rectangle r_visible = new Rectangle(pref.width, pref.height);
		MyGeometry2 geom = new MyGeometry2();
		// MyGeometry2.centerOn places the preferred-size rectangle against the parent's area, and
		// the result is scrolled into view.
		r_visible = geom.centerOn(r_view, r_visible);
		scrollRectToVisible(r_visible);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
			int direction) {
		return 0;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 0;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public void componentResized(ComponentEvent e) { adjustSizes(); }
	public void componentMoved(ComponentEvent e) { }
	public void componentShown(ComponentEvent e) { }
	public void componentHidden(ComponentEvent e) {}
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase("pageZoom") && evt.getNewValue() != null) {
			// The new value is a percentage, so 150 becomes factor 1.5. The values -2000 and -1000
			// are special requests handled before zoom.
			int c = ( (Integer) evt.getNewValue()).intValue();
			Double d = new Double(c);
			double r = new Double(d.doubleValue()/100);
			if (c == -2000){ // fit to actual size
				fitToActualSize();

				// Extract the resulting zoom factor and reset the zoom controller to it.

				Double dfit = new Double(window.getUIContext().getEditorsPanel().getFitToViewSize().height);

				Double dd = new Double(window.getUIContext().getEditorsPanel().getPreferredSize().height);

				// The resulting zoom is the preferred height as a percentage of the available
				// height, truncated: a height of 600 out of 800 gives 75, which resetZoom passes
				// back to the controller.
				int zf = new Double((dd.doubleValue()/dfit.doubleValue())*100).intValue();
				window.getUIContext().getCommonUIContext().getPageZoomController().resetZoom(zf);
			} else if (c == -1000){ // fit to view
				fitToView();

				// Extract the resulting zoom factor and reset the zoom controller to it.

				Double dfit = new Double(window.getUIContext().getEditorsPanel().getFitToViewSize().height);

				Double dd = new Double(window.getUIContext().getEditorsPanel().getPreferredSize().height);

				int zf = new Double((dd.doubleValue()/dfit.doubleValue())*100).intValue();
				window.getUIContext().getCommonUIContext().getPageZoomController().resetZoom(zf);

			} else
				zoom(r);
		}
	}
}
