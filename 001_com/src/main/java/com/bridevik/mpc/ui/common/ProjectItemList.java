/*
 * A horizontally wrapping, single-selection Swing list of project items that tracks which cell is
 * under the mouse, opens the selected project on double-click and paints its own gradient
 * background. Mouse listeners feed pointer positions into trackMouseOverCell, which updates
 * curentMouseOverCell and repaints only the cells whose hover state changed. The open action is
 * injected with setOpenProjectCommand and is shared by double-click and openProject. When the
 * combined projects list is in use and empty, paintComponent also draws a two-part prompt with an
 * icon between the text runs.
 */
package com.bridevik.mpc.ui.common;

import com.bridevik.Messages;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.ui.actions.OpenProjectAction;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class ProjectItemList extends JList {
	public static final String kMouseExit = "mouseExit"; //$NON-NLS-1$
	/**
	 * Gradient colors passed to GradientBackground on every opaque paint.
	 */
	Color[] colors = PrivateLabelManager.getAllInOneDesktopColor();
	private DefaultListModel model = new DefaultListModel();
	private OpenProjectAction openProjectCommand = null;
	/**
	 * Index of the cell under the pointer, or -1 when the pointer is over no cell or the list is
	 * empty; exposed through getCurentMouseOverCell.
	 */
	private int curentMouseOverCell = -1;
	/**
	 * Stays -1 unless the int constructor sets it; with HORIZONTAL_WRAP a value of zero or less
	 * lets JList fit as many rows as the list height allows.
	 */
	private int _visibleRowCount = -1; 
	boolean projectListFloaws = false;

	
	public ProjectItemList(int visibleRowCount){
		setModel(model);
		_visibleRowCount = visibleRowCount;
		init();
	}
	public ProjectItemList(){
		setModel(model);
		init();
	}
	/**
	 * Uses the supplied model instead of the internal one; the other constructors install the
	 * internal model returned by getData.
	 */
	public ProjectItemList(ListModel dataModel) {
		super(dataModel);
		init();
	}

	private void init() {
		setOpaque(true);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setVisibleRowCount(_visibleRowCount);
		// The renderer is chosen once, at construction, from the BaseUI combined-list flag.
		setCellRenderer(BaseUI.getInstance().useCombineedProjectsList() ? new CombinedListProjectItemListCellRenderer():new DefaultProjectItemListCellRenderer());
		addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {
				trackMouseOverCell(e.getPoint());
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				trackMouseOverCell(e.getPoint());
			}
			
			
		});
		
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseExited(java.awt.event.MouseEvent e) {
				// (-1, -1) lies in no cell, so leaving the list clears the hover index and
				// repaints the previously hovered cell.
				trackMouseOverCell(new Point(-1, -1));
			}

			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// Only double-clicks fire the action, and only after an action has been set; here
				// the event source is the listener object, not the list.
				if ((e.getClickCount() == 2) &&
						(openProjectCommand != null)) {
					openProjectCommand.actionPerformed(
							new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleclick")); //$NON-NLS-1$
				}
			}
		});
	}
	
	
	/**
	 * Selects the project without scrolling to it before firing the action, so the selection
	 * matches the project; nothing happens when no action is set or the project is null.
	 */
	public void openProject(Object project){
		if ((openProjectCommand != null) && project != null){
			setSelectedValue(project, false);
 			openProjectCommand.actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleclick")); //$NON-NLS-1$
		}
		
	}
	
	public int getCurentMouseOverCell(){
		return this.curentMouseOverCell;
	}
	/**
	 * Scans cells in index order and takes the first whose bounds contain p. Repaints happen only
	 * on a change: moving from cell 2 to cell 3 repaints both cells, while moving within cell 2
	 * repaints nothing.
	 */
	private void trackMouseOverCell(Point p){
		if (getModel().getSize()>0){
			int oldValue=curentMouseOverCell, newValue=-1;
			for (int i = 0; i <  getModel().getSize(); i++) {
				 if (getCellBounds(i, i).contains(p)){
					 newValue=i;
					 break;
				 }
			}
			if (oldValue != newValue){
				// repaint old and new item
				if (oldValue != -1 && (getCellBounds(oldValue, oldValue) !=null)){
					repaint(getCellBounds(oldValue, oldValue));
				}
				
				curentMouseOverCell = newValue;
				if (newValue != -1){
					repaint(getCellBounds(newValue, newValue));
				}
				
			}	
			
		}
		else{
			// An empty model only resets the index and triggers no repaint.
			curentMouseOverCell = -1;
		}

	}
	public  DefaultListModel getData() {

		return this.model;
	}


	
	public void setOpenProjectCommand(OpenProjectAction openCommand) {
		openProjectCommand = openCommand;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// Opacity is cleared around super.paintComponent so the UI delegate does not fill the
		// background over the gradient, then restored at the end.
		boolean opaque = this.isOpaque();
		if ( opaque){ 
			GradientBackground.paintProjectlistComponent(g, colors, new Point(0,this.getSize().height/2), 
					new Point(this.getSize().width,this.getSize().height/2), this.getSize());
		}
		this.setOpaque(false);
		super.paintComponent(g);
		if (BaseUI.getInstance().useCombineedProjectsList() && getModel().getSize() == 0) {
			Graphics2D g2d = (Graphics2D) g;
	        int w = g2d.getClipBounds().width;
			int h = g2d.getClipBounds().height;
			
			
			String _bgFontName = "SansSerif"; //$NON-NLS-1$
			Font labelFont =UIManager.getDefaults().getFont("Label.font");//$NON-NLS-1$
		    // English selects the SansSerif name; other languages use the Label.font family, and
		    // the prompt below is drawn only in the SansSerif case checked next.
		    Font bgFont = new FontUIResource(ApplicationEnvironment.getUserPreferences().getUserLang().equalsIgnoreCase("en")?_bgFontName:labelFont!=null?labelFont.getName():"SanSerif", //$NON-NLS-1$
		    		Font.PLAIN, 72);
			if (_bgFontName == bgFont.getName()){
				Font f = new FontUIResource(_bgFontName,
		    		    Font.PLAIN, 25);
				String text2 = Messages.getString("CREATENEW_MESSAGE_1"); //$NON-NLS-1$
				String text3 = Messages.getString("CREATENEW_MESSAGE_2"); //$NON-NLS-1$
				
				// Pixel bounds of the first message in the 25-point font, used to place the icon
				// and the second message after it.
				Rectangle b2 = new TextLayout(text2, f,  g2d.getFontRenderContext()).getBounds().getBounds();
				float transparency = 0.7f; 
				BufferedImage img = null;
				RescaleOp rop = null;
				Rectangle emptyRect = null;
				try{
					File addAllIcon =  new File(ApplicationSupport.getResourceFolder(), "createNewBlue.png"); //$NON-NLS-1$
					img =  ImageIO.read(addAllIcon);
					// Scales only the alpha channel to 70% and leaves RGB unchanged, with zero
					// offsets.
					float[] scales = { 1f, 1f, 1f, transparency };
					float[] offsets = new float[4];
					rop = new RescaleOp(scales, offsets, null);
				
				}
				catch(Exception ex){
					// icon not available: draw a placeholder rectangle instead
					emptyRect = new Rectangle(0,0, 22, 39);
				}
				// If the icon could not be loaded, the 22x39 placeholder gives the size used for
				// layout.
				int imgw = img != null ? img.getWidth() : emptyRect.width;
				int imgh = img != null ? img.getHeight() : emptyRect.height;
				
				
						
					
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
		                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2d.setFont(f);
				// text uses the UI's dark color with the same transparency as the icon
				Color c = Porting.getPortingUI().getUISettings().getDarkColor();
				// Alpha is 255 * 0.7, truncated to 178.
				c = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int)(255* transparency));
		        g2d.setColor(c);
		        // text x,y coordinates and text display .
		        // get max
		        int line2h = b2.height > imgh? b2.height: imgh;
		        // The first text starts at x=35 on baseline 51, with a gap of half the icon width
		        // on each side of the icon. For a 200 px text and a 30 px icon: icon at
		        // x=35+200+15=250, second text at 250+30+15=295.
		        int b2x = 35; int b2y = 51; int space = imgw/2;
		        int imgx = b2x+b2.width+space;
		        int highty =line2h > imgh ? line2h: imgh; 
		        // Places the icon's bottom 6 px below the baseline: for a 39 px tall icon, imgy =
		        // 51+6-39 = 18.
		        int imgy = b2y+ (6 - highty );
		        g2d.drawString(text2, b2x, b2y);
		        if (img != null){
		        	g2d.drawImage(img, rop, imgx, imgy);
		        }
		        else {
		        	g2d.setColor(c);
		        	g2d.fillRect(imgx, imgy, emptyRect.width, emptyRect.height);
		        }
		        
		        g2d.drawString(text3, imgx+imgw+space, b2y);
		 	}// supported font found
		}// running combined ui
		this.setOpaque(opaque);
	}
	

}
