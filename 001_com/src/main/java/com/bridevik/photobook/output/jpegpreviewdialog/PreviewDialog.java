/*
 * Modal dialog base for paging through a book's rendered page images in an output folder, with a
 * caption row, a proof-tagged page area and previous/OK/next buttons. The constructor stores the
 * settings and calls init, which builds the layout and asks the subclass for the page-slot size
 * through configureScreenSize. init then calls the subclass's show(0), and the buttons later call
 * show(-1) and show(+1). Subclasses fill leftPage and rightPage using getFileName, getImage and
 * the shared currentSpread. The inner image view crops bleed from the images and draws trim guides
 * over the cover.
 */
package com.bridevik.photobook.output.jpegpreviewdialog;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.PDFWriter;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.porting.Porting;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class PreviewDialog extends SafeJDialog {

	PrintableBook view;
	File folder ;
	/**
	 * Spread currently shown; show moves it by its direction argument, and PagesPreviewDialog uses
	 * -1 for the cover.
	 */
	int currentSpread = 0;
	JPanel leftPage = new JPanel();
	JPanel rightPage = new JPanel();
	JLabel leftLabel;
	JLabel rightLabel;
	/**
	 * Size of one page slot, set by configureScreenSize; every image view and background load uses
	 * it.
	 */
	Dimension prefSize;
	final static int buttonsHeight = 35;
	final static int labelHeight = 20;
	Dimension pageSize,coverSize;
	int bleedAmount;
	boolean booksDrawasOnInnerCovers;
	/**
	 * Hinge width read from the product; paintOver converts it to display pixels as hingh * 300 *
	 * scale.
	 */
	float hingh  =0.0f;

	/**
	 * Fields are assigned before init because init runs the subclass's configureScreenSize and
	 * show(0), which read them. Those calls happen inside this constructor, before any subclass
	 * field initializer or constructor body has run. view must be a PrintableBook, or the cast
	 * throws ClassCastException.
	 */
	public PreviewDialog(Frame owner, File outoutFolder, DLPrintable view,
			int bleedAmount, boolean booksDrawasOnInnerCovers, Dimension pageSize, Dimension coverSize) {
		super(owner);

		this.folder = outoutFolder;
		this.view = (PrintableBook)view;
		hingh = this.view.getBook().getProduct().getHinge();
		this.pageSize = pageSize;
		this.coverSize = coverSize;
		this.bleedAmount = bleedAmount; 
		this.booksDrawasOnInnerCovers = booksDrawasOnInnerCovers;
		init();
	}

	/**
	 * Picks the layout by type: 1 gives SpreadPreviewDialog, 3 gives SingleSideBookPreviewDialog,
	 * and any other value gives PagesPreviewDialog. Each one is laid out, sized and set modal
	 * inside its own constructor.
	 */
	static public PreviewDialog factorymethod(Frame owner, File outoutFolder, DLPrintable pview,
			int bleedAmount, boolean booksDrawasOnInnerCovers, Dimension pageSize, Dimension coverSize, int type){
		PreviewDialog result =
			type== 1
			? new SpreadPreviewDialog(owner, outoutFolder, pview, bleedAmount,booksDrawasOnInnerCovers,pageSize,coverSize)
			: type== 3
			? new SingleSideBookPreviewDialog(owner, outoutFolder, pview, bleedAmount,booksDrawasOnInnerCovers,pageSize,coverSize)			
			: new PagesPreviewDialog  (owner, outoutFolder, pview, bleedAmount,booksDrawasOnInnerCovers,pageSize,coverSize)
		;
		return result;		
	}
	
	protected abstract void configureLeftPage(JPanel leftOPanel);

	protected abstract Dimension configureScreenSize(Dimension imageSpaceSize, Dimension screenSize);

	/**
	 * Builds a light panel with captions in NORTH, the proof panel holding leftPage and rightPage
	 * in CENTER, and buttons in SOUTH. The panels must exist before the sizing step at the end,
	 * because show(0) fills them before pack measures the dialog.
	 */
	private void init() {
		Porting.getPortingUI().setWindowOpaque(this, false);
		Container container = getContentPane();

		container.setLayout(new BorderLayout(0, 0));

		JPanel p = JFactory.newJPanel();

		p.setLayout(new BorderLayout(0, 0));
		p.setOpaque(true);
		p.setBackground(Porting.getPortingUI().getUISettings()
				.getLightestBgColor());
		container.add(p, BorderLayout.CENTER);

		JPanel thePanel = new proofPanel();

		thePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0)); 

		JPanel dummy = JFactory.newJPanel();
		dummy.setLayout(new BorderLayout(0, 0));
		dummy.add(SwingTools.wrapAtNaturalSize(thePanel),BorderLayout.CENTER);
		p.add(SwingTools.wrapWithInset(dummy,5),BorderLayout.CENTER);

		configureLeftPage(leftPage);
		rightPage.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0)); 

		thePanel.add(leftPage);
		thePanel.add(rightPage);

		JPanel labelPanel = JFactory.newJPanel();
		labelPanel.setLayout(new GridLayout(0, 2,0,5)); 
		labelPanel.setBorder(new EmptyBorder(0,5,0,0));
		p.add(labelPanel,BorderLayout.NORTH);

		leftLabel = JFactory.newJLabel(" ",SwingConstants.CENTER); //$NON-NLS-1$
		labelPanel.add(leftLabel);
		rightLabel = JFactory.newJLabel(" ",SwingConstants.CENTER); //$NON-NLS-1$
		labelPanel.add(rightLabel);

		JPanel buttons = JFactory.newJPanel();
		buttons.setOpaque(false);
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5)); 
		p.add(buttons,BorderLayout.SOUTH);

		JButton prevButton =new JButton();
		prevButton.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "goPrevious.png").getAbsolutePath())); //$NON-NLS-1$

		prevButton.setMargin(new Insets(1, 1, 1, 1));
		prevButton.setContentAreaFilled(false);
		prevButton.setOpaque(false);
		prevButton.setBorderPainted(false);
		prevButton.setFocusable(false);
		Porting.getPorting().setToolbarButtonsRollOver(prevButton);

		prevButton.setVerticalAlignment (SwingConstants.BOTTOM);

		prevButton.setToolTipText(Messages.getString("GO_PREV")); //$NON-NLS-1$
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(-1); 				
			}
		});
		buttons.add(prevButton);

		JButton OkButton = JFactory.newJButton(Messages.getString("OK")); //$NON-NLS-1$
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK hides the dialog, asks the shared image loader to free memory, then disposes
				// the window.
				setVisible(false);
				MemoryManager.getImageLoader().cleanSomeMemory();
				PreviewDialog.this.dispose();
				Debug.brief_pause();
			}
		});
		buttons.add(OkButton);

		JButton nextButton =new JButton();
		nextButton.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "goNext.png").getAbsolutePath())); //$NON-NLS-1$

		nextButton.setMargin(new Insets(1, 1, 1, 1));
		nextButton.setContentAreaFilled(false);
		nextButton.setOpaque(false);
		nextButton.setBorderPainted(false);
		nextButton.setFocusable(false);
		Porting.getPorting().setToolbarButtonsRollOver(nextButton);

		nextButton.setVerticalAlignment (SwingConstants.BOTTOM);

		nextButton.setToolTipText(Messages.getString("GO_NEXT")); //$NON-NLS-1$
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(+1); 				
			}
		});
		buttons.add(nextButton);


		final int nonFullScreenVRoom = 216;
		final int borderWidth = 144;
		Dimension screenSize = new  Dimension(borderWidth,borderWidth);
		// The usable area is the screen less 144 pixels across and 216 down.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension imageSpaceSize = new Dimension(500,500);
		screenSize.width -=borderWidth;
		screenSize.height -=nonFullScreenVRoom;
		// The page size is read from 001.jpgx. If that throws, the exception is ignored and
		// 500x500 is used.
		try {
			 imageSpaceSize = new Dimension(Imaging.getImageSize(new File(folder, "001.jpgx")));
		} catch (Exception e) {
		}
		// configureScreenSize may change imageSpaceSize in place; PagesPreviewDialog doubles its
		// width and takes 103 off its height. The fit below therefore starts from whatever the
		// subclass left.
		prefSize = configureScreenSize(imageSpaceSize, screenSize);

		imageSpaceSize.height-=103;

		Rectangle pageDisplayArea = GeometricTransforms.fitInsideRect(imageSpaceSize, new Rectangle(screenSize), true);
		// The caption row and button row are made exactly as wide as the fitted area, at their
		// fixed heights.
		Dimension labelD = new Dimension(pageDisplayArea.width,labelHeight);
		labelPanel.setSize(labelD); labelPanel.setPreferredSize(labelD);labelPanel.setMinimumSize(labelD);labelPanel.setMaximumSize(labelD);

		Dimension buttonsD = new Dimension(pageDisplayArea.width,buttonsHeight);
		buttons.setSize(buttonsD); buttons.setPreferredSize(buttonsD);buttons.setMinimumSize(buttonsD);buttons.setMaximumSize(buttonsD);
		
		// Dialog size is the fitted area plus 32 pixels across, and plus both rows and 48 pixels
		// down. For example, a 1200x700 area gives 1232x803.
		Dimension dialogD = new Dimension(pageDisplayArea.width+32,pageDisplayArea.height +buttonsHeight +labelHeight +48
				);
		setSize(dialogD); setPreferredSize(dialogD);setMinimumSize(dialogD);setMaximumSize(dialogD);

		// Fills the pages for spread 0 before pack so the layout has the page images to measure.
		show(0);
		
		SwingTools.maximizeWindow(this,borderWidth);
		
		pack();
		validate();
		setTitle(Messages.getString("UploadPrinting.UploadDialog")); //$NON-NLS-1$
		setResizable(false);
		SwingTools.centerOnScreen(this, borderWidth/2);
		setModal(true);

	}

	/**
	 * Makes a fixed-size image view for one page slot with no loader notifier and a gray frame.
	 * viewNumber is stored as the view's index, which decides both bleed cropping in getImage and
	 * cover guides in paintOver.
	 */
	protected PreviewAsynchImageView  getImage(final File file, int viewNumber){
		PreviewAsynchImageView result = new PreviewAsynchImageView(null,viewNumber );
		result.setPreferredSize(prefSize);
		result.setSize(prefSize);
		result.setMinimumSize(prefSize);
		result.setMaximumSize(prefSize);
		result.setFrameColor(Color.GRAY);
		result.setFile(file);
		result.repaint();
		return result;
	}

	protected abstract void show(int offset);

	
	/**
	 * Lets show tell the cover caption apart from page numbers, comparing case-insensitively with
	 * the localized COVER text.
	 */
	protected boolean isCoverLabel(String value) {
		return value.equalsIgnoreCase(Messages.getString("COVER")); //$NON-NLS-1$
	}
	/**
	 * Maps a file index to a name in the output folder. 0 is the front cover and the page count
	 * plus one is the back cover. Anything else is zero-padded to at least three digits, so 7
	 * gives 007.jpgx and 1234 gives 1234.jpgx.
	 */
	public String getFileName(int i) {
		if(i == 0)
			return "cover.jpgx"; //$NON-NLS-1$
		if(i == view.getActualPageCount()+1)
			return "back_cover.jpgx"; //$NON-NLS-1$
			
		NumberFormat formatter = new DecimalFormat("000"); //$NON-NLS-1$
		return "" + formatter.format(i) + ".jpg" + "x"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	class proofPanel extends JPanel{

		public proofPanel(){
			super();
		}
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			int w = this.getWidth();
			int h = this.getHeight();

			PDFWriter.drawProofTag((Graphics2D)g, new Font("Ariel", Font.PLAIN, 2*w/10), w, h, false, 0, 0);				 //$NON-NLS-1$
		}
	}

	private class PreviewAsynchImageView extends AsynchImageView{

		int index = 0;
		public PreviewAsynchImageView(
				LoaderNotifier loader, int index ) {
			super(loader);
			this.index = index;
		}

		/**
		 * Draws an 18-unit mark in black, then the same mark in white one pixel over: left for
		 * orientations 1 and 3, up for the others. Drawing both colours keeps the mark from
		 * blending into the page.
		 */
		private void drawMark(Graphics g, int x, int y, int orientation) {																		

			PDFWriter.drawMark(g, new Point(x, y), orientation, 18, Color.BLACK);
			if(orientation ==1 || orientation ==3) x--;
			else y--;
			PDFWriter.drawMark(g, new Point(x, y), orientation, 18, Color.WHITE);
		}

		/**
		 * Puts two marks at each corner of imageRect, each pair using the two orientations given
		 * for that corner.
		 */
		protected void drawMarks(Graphics g, Rectangle imageRect) {
			drawMark(g, imageRect.x, imageRect.y, 1);
			drawMark(g, imageRect.x, imageRect.y, 4);
			drawMark(g, imageRect.x, imageRect.y+imageRect.height, 3);
			drawMark(g, imageRect.x, imageRect.y+imageRect.height, 4);
			drawMark(g, imageRect.x+imageRect.width, imageRect.y, 1);
			drawMark(g, imageRect.x+imageRect.width, imageRect.y, 2);
			drawMark(g, imageRect.x+imageRect.width, imageRect.y+imageRect.height, 3);
			drawMark(g, imageRect.x+imageRect.width, imageRect.y+imageRect.height, 2);
		}

		
		/**
		 * Washes the image outside the cover with 50% white, then draws dashed guides along the
		 * page edges and, when hingh is positive, the hinge strips. leftPage and rigthPage here
		 * shadow the dialog's fields, and the int hingh shadows the float field.
		 */
		protected void drawCoverMarks(Graphics g, BufferedImage image, Rectangle leftPage, Rectangle rigthPage,  int hingh ) {		
			Rectangle r = new Rectangle(leftPage);
			r =r.union(rigthPage);
		
			Rectangle imageRect = getImageBounds(getImage());
			Area clip = new Area(imageRect);
			// Rectangle.union returns the bounding box of both pages, spine included, so the wash
			// covers only what lies outside the whole cover.
			clip.subtract(new Area(r));
			
			Shape svClip = g.getClip();
			g.setClip(clip);
			
			Composite svComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));    
			g.setColor(Color.white);
			((Graphics2D)g).fill(imageRect);
			((Graphics2D)g).setComposite(svComposite);
			
			

			float dash1[] = {5.0f};
			// The dash pattern is 5 pixels on and 5 off.
			BasicStroke bs = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 5, dash1, 0.0f);
			Stroke svStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(bs);
			((Graphics2D)g).setPaint(Color.BLACK);
			// The clip is cleared so the guides run across the washed margins. They are bounded
			// instead by the image rectangle shrunk by 16 on each side.
			g.setClip(null);
			
			imageRect.grow(-16, -16);
			// Horizontal guides run at the pages' top and bottom edges; vertical guides run at
			// both edges of each page.
			g.drawLine( imageRect.x,leftPage.y, 											imageRect.x+imageRect.width,   leftPage.y );
			g.drawLine( imageRect.x,leftPage.y+leftPage.height, imageRect.x+imageRect.width,   leftPage.y+leftPage.height );
			g.drawLine( leftPage.x, imageRect.y, leftPage.x,    imageRect.y+imageRect.height );
			g.drawLine( leftPage.x+leftPage.width, 	imageRect.y, leftPage.x+leftPage.width,    	imageRect.y+imageRect.height );
			g.drawLine( rigthPage.x, imageRect.y, rigthPage.x,    imageRect.y+imageRect.height );
			g.drawLine( rigthPage.x+rigthPage.width,						imageRect.y, rigthPage.x+rigthPage.width,						imageRect.y+imageRect.height );

			// Draws a faint gray line hingh pixels in from each page's spine-side edge and washes
			// the strip between with 10% white. The colour and composite are restored afterwards.
			if(hingh>0){
				Color svColor = g.getColor();
				Composite svComposute = ((Graphics2D)g).getComposite();

				g.setColor(Color.GRAY);
				((Graphics2D)g).setStroke(new BasicStroke(0.1f));
				Rectangle left = new Rectangle(leftPage.x+leftPage.width-hingh, leftPage.y, hingh, leftPage.height);
				Rectangle right = new Rectangle(rigthPage.x, rigthPage.y, hingh, rigthPage.height);
				((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));    
				g.drawLine(left.x, left.y, left.x, left.y+left.height);
				g.drawLine(right.x+right.width, right.y, right.x+right.width, right.y+right.height);

				((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));     
				g.setColor(Color.white);
				((Graphics2D)g).fill(left);
				((Graphics2D)g).fill(right);
				
				((Graphics2D)g).setComposite(svComposute);
				g.setColor(svColor);

			}
			
			((Graphics2D)g).setStroke(svStroke);
			((Graphics2D)g).setClip(svClip);
			g.setClip(svClip);
		}



		@Override
		protected void paintOver(Graphics g, BufferedImage image) {
			// Only index 0 gets an overlay. Any exception, such as an unreadable image size,
			// leaves the image without the guides.
			try{
				if (index == 0) {
					Rectangle imageRect = getImageBounds(getImage());
					
					Dimension imageSize = Imaging.getImageSize(getFile());
					// scale is displayed width over file width. A 4000-pixel file shown 800 wide
					// gives 0.2, so a 3800x1800 coverSize becomes 760x360 and an 1850-wide page
					// becomes 370.
					double scale = imageRect.getWidth() / imageSize.getWidth(); 
					Dimension scaledCoverSize = new Dimension((int) (scale * coverSize.getWidth()), (int)(scale * coverSize.getHeight()));		
					Dimension scaledPageSize = new Dimension((int) (scale * pageSize.getWidth()), (int)(scale * pageSize.getHeight()));

					// Centres the scaled cover inside the displayed image.
					int x = imageRect.x + (imageRect.width - scaledCoverSize.width) / 2;
					int y = imageRect.y + (imageRect.height - scaledCoverSize.height) / 2;
					
					Rectangle rect = new Rectangle(x, y, scaledCoverSize.width, scaledCoverSize.height);
					
					Rectangle leftPage = new Rectangle(rect.x, rect.y, scaledPageSize.width, rect.height);
					// The left page sits at the cover's left edge and the right page is flush with
					// its right edge. In the example above the right page starts 390 in, leaving a
					// 20-pixel spine.
					Rectangle rightPage = new Rectangle(rect.x + scaledCoverSize.width - scaledPageSize.width, rect.y, scaledPageSize.width, rect.height);
					drawCoverMarks(g, image, leftPage,rightPage, (int)(hingh*300F*scale));
				} 
			}
			catch(Exception e) {}
			
		}

		@Override
		protected BufferedImage getImage(){
			BufferedImage image = super.getImage();
			if (index > 0 || bleedAmount > 0){
				try{
					Rectangle imageRect = new Rectangle(image.getWidth(), image.getHeight());
					Dimension imageSize = Imaging.getImageSize(getFile());
					double scale = imageRect.getHeight()/ imageSize.getHeight();
					int scaledBleed = (int)(bleedAmount* scale);
					Rectangle crop = new Rectangle(imageRect.width, imageRect.height);
					crop.grow(-scaledBleed, -scaledBleed);
					image = BaseImageTransforms.CropImage(image, crop);
				}catch(Exception e){
				}
			}
			return image;
		}

	}
}
