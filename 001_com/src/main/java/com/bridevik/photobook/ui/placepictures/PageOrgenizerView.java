/*
 * Displays a photo book as an optional cover followed by a row-wrapped sequence of spreads,
 * rebuilding its whole component tree from a PagesImageList whenever the data, the component size
 * or the zoom changes. Edits (move, delete, insert pages) go to the list first, and the view is
 * then rebuilt from it. Drag and drop runs through static state: drag sources set
 * dndThumbnailProvider, dragOver uses it with ListDndFeedback for the floating thumbnail and
 * InsertionPointFeedback for the target marker, and drop moves the image or page in the list. The
 * static currentSelection is shared the same way and is consumed by delete().
 */
package com.bridevik.photobook.ui.placepictures;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.imagelist.ListDndFeedback;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * PageOrgenizerView shows the pages of a book as a cover followed by a sequence of spreads ({@link SpreadView}).
 * Each spread holds one or two pages, each page is a {@link PageImagesView} showing the images of a
 * {@link PageImages}, and each image ({@link PaheImage}) is shown by a {@link PageImageView}.
 * 
 * Each time the list changes it is normalized.
 *  
 * PageOrgenizerView handles drop operations:
 * 1. Drop an image onto the view.
 * 2. Drop a page onto the view.
 * 3. Spread drops are ignored by the drop handler.
 * 
 * Insertion point feedback is handled by the InsertionPointFeedback class.
 */
public class PageOrgenizerView extends JComponent {
	/**
	 * Base thumbnail size at zoom 1.0; zoomChanged scales it into defaultSize, and dragOver uses
	 * half of it as the scroll margin around the mouse.
	 */
	static final Dimension constantDefaultSize = new Dimension(96,96);
	/**
	 * Item being dragged, set by drag sources; while it is null dragOver rejects every drag, and
	 * performDrop reads its drop type and payload.
	 */
	public static TumbnailProvider dndThumbnailProvider =null;
	/**
	 * Selection shared by all instances; go through setCurrentSelection so the previous item is
	 * unmarked before the new one is marked.
	 */
	public static TumbnailProvider currentSelection = null;
	
	
	
	/**
	 * Current thumbnail size after zoom; used for each new PageImageView and for the
	 * preferred-size calculation.
	 */
	Dimension defaultSize = new Dimension(96,96);
	PagesImageList pageList;
	PageOrgenizerView theImageView;//Reference to this view for use inside the drop listener
	
	/**
	 * Computes and draws the insertion point; a drop only proceeds when it reports one, so its
	 * state must come from the last dragOver.
	 */
	InsertionPointFeedback insertionPointFeedback;
	
	
	
	
	/**
	 * The page list must exist before buildViewPanel runs, and the drop target is attached only
	 * after both the list and the feedback are set up.
	 */
	public PageOrgenizerView(Vector pictureFiles, ArrayList<java.lang.Integer> layoutMap, BookProduct bookProduct){
		insertionPointFeedback = new InsertionPointFeedback(this);
		theImageView = this;
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		pageList = new PagesImageList(pictureFiles,layoutMap, bookProduct);
		buildViewPanel();
		// Rebuild on resize because the preferred width is derived from the current width and the
		// flow layout re-wraps spreads into rows.
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				buildViewPanel();
			}
		});
		setDropTarget();
	}
	
	/**
	 * Throws away every child and recreates the cover and all spreads from pageList, so component
	 * references held elsewhere become stale after each call. All spreads go into one left-aligned
	 * FlowLayout panel, which wraps them into rows as the width allows.
	 */
	private void buildViewPanel() {
		removeAll();
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		JPanel linePanel = new JPanel();
		linePanel.setOpaque(false);
		linePanel.setLayout(new FlowLayout(FlowLayout.LEFT,15,2));
		// Largest image count of any single spread, at least 1, used to size the preferred width.
		int maxImagesOnLine = 1;
		int coverIndex =  pageList.getCoverIndex();
		if(coverIndex != -1){//PagesImagList.getCoverIndex() == -1 if there is no cover
			// A non-custom cover is shown as a blank placeholder page (null model) that refuses
			// drops.
			PageImages pageImags = pageList.hasCustomozedCover() ? pageList.get(coverIndex): null;
			linePanel.add(SwingTools.wrapInFlowLayout(getDisplayPage(pageImags, pageList.getPageName(coverIndex), 1), FlowLayout.LEFT));
		}
		
		// Counts one row for the cover slot plus one per spread, driving the preferred height.
		int spreadCounter = 1;

		// Ends by setting spreadIndex to -1 once no pages remain; the loop increment then makes it
		// 0 and the condition spreadIndex > 0 fails.
		for(int spreadIndex = 1;spreadIndex > 0;spreadIndex++){
			int[] spreadIndexes = pageList.getSpreadImdex(spreadIndex);

			if(spreadIndexes[0] == -1 && spreadIndexes[1] == -1){//no page on the left & right page - done
				spreadIndex = -1;
			}else{//one of the pages is valid so we process them - we create a spread with what we have.
				spreadCounter++;
				PageImages pageImags1 = spreadIndexes[0] > -1? pageList.get(spreadIndexes[0]):null;
				String pageName1 = spreadIndexes[0] > -1 ? (pageList.getPageName(spreadIndexes[0])): null;
				PageImages pageImags2 = spreadIndexes[1]> -1? pageList.get(spreadIndexes[1]):null;
				String pageName2 = spreadIndexes[1] > -1 ? (pageList.getPageName(spreadIndexes[1])): null;
				// A spread with 3 images on the left and 2 on the right contributes 5.
				maxImagesOnLine = Math.max(maxImagesOnLine, (pageImags1 == null ?0 :pageImags1.size()) + (pageImags2 == null ?0 :pageImags2.size()));

				// The right page of a first spread with no left page is limited to 1 image; every
				// other page gets 8. A -1 index becomes a null model, which renders as a blank
				// placeholder page.
				linePanel.add(getDisplaySpread(pageImags1, pageName1, 8, pageImags2, pageName2,(spreadIndex == 1 & spreadIndexes[0] == -1)  ? 1 :8 ));
			}
		}
		add(linePanel);
		//Calculate new display size and resize to this size (hence preffered size)
		setPreferredSize(new Dimension(Math.max(getSize().width, maxImagesOnLine* defaultSize.width*3/2), spreadCounter * defaultSize.height *3/2));
		// The preferred size just set is max(current width, maxImagesOnLine * width * 3/2) by
		// spreadCounter * height * 3/2; at 96 pixels, 5 images and 4 counted rows give at least
		// 720 by 576. Validating now lays the children out at once, and the root repaint covers
		// ancestors such as a scroll pane whose extent may have changed.
		invalidate();
		validate();
		repaintParent();
	}
	
	/**
	 * Fills the whole area with the configured panel colour before normal painting, since the
	 * component declares itself opaque.
	 */
	protected void paintComponent(Graphics g) { 
		g.setColor(BridevikUtils.getUISettings().getPanelBGColor());
		g.fillRect(0, 0, getSize().width, getSize().height);
		super.paintComponent(g);
	}

	/**
	 * Repaints from the top-level ancestor when attached so surrounding containers pick up the
	 * size change; otherwise only this component is repainted.
	 */
	private void repaintParent() {
		if(SwingUtilities.getRoot(this) != null)
			SwingUtilities.getRoot(this).repaint();
		else 
			repaint();
	}

	
	/**
	 * newSize is a scale factor applied to the 96x96 base; 1.5 gives 144x144 thumbnails. The
	 * insertion point feedback is told only after the rebuild so it measures the new layout.
	 */
	protected void zoomChanged(double newSize) {
		ImagePanel.setScreenSize(newSize);
		defaultSize = new Dimension((int)(constantDefaultSize.width * newSize), (int)(constantDefaultSize.height * newSize));
		buildViewPanel();
		insertionPointFeedback.viewResized();
		
	}

	/**
	 * Deletes whatever currentSelection holds: an image goes to deleteImage, a page enclosing
	 * panel to deletePage, which may refuse and show a dialog. The selection is cleared for those
	 * two types even if the page was refused; any other selection type is left as is, but the view
	 * is still rebuilt.
	 */
	protected void delete() {
		if(currentSelection!= null){
			if(currentSelection instanceof PageImageView){
				pageList.deleteImage(((PageImageView)currentSelection).getPageImage());
				currentSelection = null;
			}else if(currentSelection instanceof PageImagesView.PageEnclosingPanel){
				pageList.deletePage(SwingUtilities.getRoot(this), ((PageImagesView.PageEnclosingPanel)currentSelection).getPageImags());
				currentSelection = null;
			}
			buildViewPanel();
		}
	}
	/**
	 * A nonzero result from insertNewPages is the book's maximum page count and is shown in an
	 * error dialog; the view is rebuilt only when pages were added.
	 */
	protected void insertNewPages(){
		int result = pageList.insertNewPages();
		if(result!=0){
			Object[] param = {"" + result};
			SwingTools.showMessageDialog(this,Messages.getWrappedString("ADD_PAGES_ERR", param,200));
		}else{
			buildViewPanel();
		}
	}
	
	/********************************************************************************************************************
	 * Section - Display data
	 ********************************************************************************************************************/

	private JComponent getDisplayImage(PaheImage paheImage) {
		// A null image yields a blank PageImageView; each image gets a 3 pixel inset.
		PageImageView imageView = new PageImageView(paheImage, defaultSize);
		return SwingTools.wrapWithInset(imageView, 3);
	}
	
	/**
	 * Builds one page: a PageImagesView of its images limited by maxImages, enclosed in a
	 * PageEnclosingPanel with the images centred and the page name below, all inside a light grey
	 * line border. A null name shows as a single space so the label keeps its height.
	 */
	private JComponent getDisplayPage(PageImages pageImags, String pageName, int maxImages) {
		//createing a bag of images 
		PageImagesView pagePanel = new PageImagesView(pageImags,maxImages);
		
		//if the page is null - this mean we will be dealing with a default page (front/back cover)
		if(pageImags == null){
			//one page gets a wrapped blank page & can't accpet a drop
			pagePanel.add(getDisplayImage(null));
			pagePanel.setAcceptsDrop(false);
		}else
			for(PaheImage image:pageImags){
				pagePanel.add(getDisplayImage(image));
			}

		
		//Enclose imagesBag in a pageEncloser.
		PageImagesView.PageEnclosingPanel pagelEnclosing = new PageImagesView.PageEnclosingPanel(pagePanel);
		
		pagelEnclosing.add(SwingTools.wrapAtNaturalSize(pagePanel), BorderLayout.CENTER);
		//Page Lable panel
		JLabel pageNameLabel = new JLabel(pageName != null ? pageName :" ",JLabel.CENTER);
		pageNameLabel.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		pagelEnclosing.add(SwingTools.wrapAtNaturalSize(pageNameLabel), BorderLayout.SOUTH);

		//Box in the page a envelopeing compnent
		return SwingTools.wrapWithBorder(pagelEnclosing, BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
	}
	
	/**
	 * The SpreadView keeps both page models so it can act as a drag item; both sides are always
	 * added, so a missing page still takes up space as a blank placeholder. The result gets a 3
	 * pixel inset and a 3 pixel grey border, and is held at natural size in a left flow wrapper.
	 */
	private JComponent getDisplaySpread(PageImages pageImags1, String pageName1, int maxImages1,PageImages pageImags2, String pageName2, int maxImages2) {
		SpreadView panel = new SpreadView(pageImags1,pageImags2);
		panel.add(getDisplayPage(pageImags1, pageName1, maxImages1));
		panel.add(getDisplayPage(pageImags2, pageName2, maxImages2));
		JComponent result = SwingTools.wrapWithInset(panel, 3);
		
		return SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(SwingTools.wrapWithBorder(result,BorderFactory.createLineBorder(Color.GRAY, 3))), FlowLayout.LEFT);
	}

	/********************************************************************************************************************
	 * Section - Selection Handling
	 ********************************************************************************************************************/

	protected PagesImageList getPageList() {
		return pageList;
	}

	public static TumbnailProvider getDndThumbnailProvider() {
		return dndThumbnailProvider;
	}

	public static void setDndThumbnailProvider(TumbnailProvider thumbnailProvider) {
		PageOrgenizerView.dndThumbnailProvider = thumbnailProvider;
	}
	
	/**
	 * Unmarks the previous selection before marking the new one; passing null just clears it.
	 */
	public static void setCurrentSelection(TumbnailProvider thumbnailProvider) {
		if(PageOrgenizerView.currentSelection  != null ){
			PageOrgenizerView.currentSelection.setSelected(false);
		}
		PageOrgenizerView.currentSelection = thumbnailProvider;
		if(PageOrgenizerView.currentSelection  != null)
			PageOrgenizerView.currentSelection.setSelected(true);
	}
	/********************************************************************************************************************
	 * Section - Drop Feedback
	 ********************************************************************************************************************/
	private void findDropLocation(Point mouse,boolean showFeedback){
		insertionPointFeedback.findDropLocation(mouse,showFeedback,getDndThumbnailProvider());
	}
	/********************************************************************************************************************
	 * Section - DND Handler
	 ********************************************************************************************************************/
	private void performDrop(Point dropPoint){
		// Acts on the drag item's type: an image is moved before or after the image view under the
		// point, a page before or after the page view under it. If nothing lies under the point,
		// or the type is the spread type, the list is unchanged and the view is not rebuilt.
		if(getDndThumbnailProvider().getDropType() == TumbnailProvider.kImageDropType){
			PaheImage droppedImage = (PaheImage)getDndThumbnailProvider().getDroppedItem();
			PageImageView piv =insertionPointFeedback.getPageImageView(dropPoint);
			if(piv != null){
				PaheImage droppedOn = piv.getPageImage(); 
				boolean before = insertionPointFeedback.isMouseBefore(dropPoint, piv);
				pageList.moveImage(droppedImage, droppedOn, before);
				buildViewPanel();
			}
		}else  if(getDndThumbnailProvider().getDropType() == TumbnailProvider.kPageDropType){
			PageImages droppedPage = (PageImages)getDndThumbnailProvider().getDroppedItem();
			PageImagesView piv = insertionPointFeedback.getPageView(dropPoint);
			PageImages droppedOn = null;
			if(piv != null)
				droppedOn = insertionPointFeedback.getPageView(dropPoint).getPageImags();
			if( droppedOn != null){
				boolean before = insertionPointFeedback.isMouseBefore(dropPoint, piv);
				pageList.movePage(droppedPage, droppedOn, before);
				buildViewPanel();
			}
		}
	}


	/**
	 * Registers this component as a copy-only drop target; the listener below works from the
	 * static drag item and the insertion point feedback.
	 */
	protected void setDropTarget() {
		new DropTarget(this,DnDConstants.ACTION_COPY, new DropTargetListener(){

			// Window the floating feedback is drawn in, cached when feedback starts and reused to
			// convert later mouse points.
			Window frame;
			
			public void dragEnter(DropTargetDragEvent evt) {
			}
			// Turns a file-list transfer into FileProviders: a non-empty List is returned as
			// given, a single FileProvider is wrapped, and a File becomes a RotatedFile. Any other
			// content, or a transfer exception (which is logged), yields an empty list.
			private List<FileProvider> getDragObject(DropTargetDragEvent event) {
				List<FileProvider> result = new ArrayList<FileProvider>();
				Transferable trans = event.getTransferable();
				try {
					if(trans .isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
						Object list = trans.getTransferData(DataFlavor.javaFileListFlavor);
						if(list instanceof List && ((List)list).size() > 0){
							result = (List)list;
						}	
						else if(list instanceof FileProvider){
							result.add((FileProvider)list);
						}
						else if(list instanceof File){
							result.add(new RotatedFile((File)list));
						}
					}

				} catch (Exception e) {
					Debug.debug(e);
				}
				return result;
			}
			// Walks up the parent chain to the nearest Window, or returns null when this view is
			// not inside one.
			private Window getFrame(){
				Container c = theImageView.getParent();
				while(c != null){
					if(c instanceof Window)
						return (Window)c ;
					c = c.getParent();
				}
				return null;
			}
			// The first call of a drag, when no feedback is showing, only starts the floating
			// thumbnail at the mouse position in window coordinates. Later calls scroll, recompute
			// the drop location and accept the drag only when an insertion point exists.
			public void dragOver(DropTargetDragEvent evt) {
				if(getDndThumbnailProvider() == null){
					evt.rejectDrag();
					return;
				}
				//show feedback
				if(!ListDndFeedback.hasFeedback()){
					frame = getFrame();
					Point[] locs = {SwingUtilities.convertPoint(theImageView, evt.getLocation(), frame)};
					Object[] items = {getDndThumbnailProvider().getTumbnail()};
					Point curentMouse = SwingUtilities.convertPoint(theImageView, evt.getLocation(), frame);
					ListDndFeedback.startFeedback(frame, curentMouse,items,locs);
					
				}else{//scroll panel (to reveilt drop location)
					// A 72x72 box at the mouse, grown by 48 on each side; at (100,100) it spans
					// (52,52) to (220,220), so the view scrolls to keep the neighbours of the drop
					// spot visible.
					Rectangle r = new Rectangle(evt.getLocation().x,evt.getLocation().y,72,72);
					r.grow(constantDefaultSize.width/2, constantDefaultSize.height/2);
					theImageView.scrollRectToVisible(r);
					findDropLocation(evt.getLocation(),true);					
					if(insertionPointFeedback.hasInsertionPoint())
						evt.acceptDrag(DnDConstants.ACTION_COPY);
					Point curentMouse = SwingUtilities.convertPoint(theImageView, evt.getLocation(), frame);
					ListDndFeedback.showFeedbackk(curentMouse);
				}
			}

			// Leaving the view clears both the marker and the floating thumbnail so neither is
			// left on screen.
			public void dragExit(DropTargetEvent evt) {
				insertionPointFeedback.hideFeedback();
				ListDndFeedback.endFeedback();
			}

			public void dropActionChanged(DropTargetDragEvent evt) {
			}

			// Whether to drop is decided by the insertion point from the last dragOver, read
			// before the feedback is hidden; both feedbacks are removed in either case.
			public void drop(DropTargetDropEvent evt) {
				boolean doDrop = insertionPointFeedback.hasInsertionPoint();
				ListDndFeedback.endFeedback();
				insertionPointFeedback.hideFeedback();
				ListDndFeedback.endFeedback();
				if(doDrop){
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					performDrop(evt.getLocation());
					evt.dropComplete(true);
				}else
					evt.rejectDrop();
			}
		});
	}
}
