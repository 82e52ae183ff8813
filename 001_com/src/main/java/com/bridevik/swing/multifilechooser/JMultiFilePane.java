package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UIItems;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A file chooser panel with a folder tree on the left and a selectable
 * list of the files of the chosen folder on the right.
 */
public class JMultiFilePane extends JPanel implements ProgressReporter{

    /**
     * Minimum size of both the directory view and the picture pane, so a split divider cannot
     * squeeze either below 144 x 72.
     */
    private static final Dimension kMinSize = new Dimension( 144,72);
    
    /**
     * Index into the sort combo box, shared by all instances; a change of sort order is stored
     * back here, so the next pane created starts with the last choice.
     */
    public static int kDefaultSorting = PrivateLabelManager.getDefaukrSortOrder();

    JFileTree fileListPane;
    JScrollPane pictureScrollPane;
    JDirectoryList directoryListPane;
    JComponent rightPane;
    JComponent splitPane;
    JPanel topPanel;
    JComponent toolsPanel;
    JComboBox sort;
    JSizeSlider zoom;
    JLabel fileInfo;
    JLabel targetInfo;
    JPanel progressPanel;
    
    /* I use this to tell the user about how many 
       images were selected. This is typically the number
       of images that will be added to the page.*/
    int targetImages = -1;
    String _title = "";
    String _educationalText = "";
    
	protected JButton selectButton = null;
	protected JButton deselectButton = null;
	
	public JMultiFilePane(File dir)
	{
		this(dir, -1);
	}
    public JMultiFilePane(File dir, int targetImages)
    {
    	this(dir,false,JSplitPane.VERTICAL_SPLIT,targetImages);
    }
    
    public JMultiFilePane(File dir, boolean showPicturePane, int picturePanleSplitType, int target)
    {
    	this(dir,showPicturePane,true,picturePanleSplitType,target);
    }
    
    public JMultiFilePane(File dir, boolean showPicturePane, boolean bShowToolPane, int picturePanleSplitType, int target)
    {
    	this(dir,showPicturePane,bShowToolPane,picturePanleSplitType,target,null);
    }
    /**
     * This constructor calls overridable methods (getHorizontalStrut, getToolsPanelLocation,
     * addTextPanel, getToolsPanel, fixSplitPaneLooks), so a subclass override runs before the
     * subclass's own fields are initialised.
     */
    public JMultiFilePane(File dir, boolean showPicturePane, boolean bShowToolPane, int picturePanleSplitType, int target, String title) {
        super();
        
        // Set before the listeners are built; they read the field when an event arrives, not when
        // they are created.
        this.targetImages = target;
        
        //Create right pane with selected files
        
        JPanel picturePanel = JFactory.newJPanel();
        picturePanel.add(JFactory.newJLabel(Messages.getString("JMultiFilePane.picture"))); //$NON-NLS-1$
        pictureScrollPane = new JScrollPane(picturePanel);
       
        pictureScrollPane.setMinimumSize(kMinSize);
		
		//Create the files/folders directoryList

		//Create a file chooser
		directoryListPane = JDirectoryList.factoryMethod();
		directoryListPane.setProgressReporter(this); //TODO: work on this
		
		directoryListPane.setOpaque(false);
		directoryListPane.addPropertyChangeListener( new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				// Passed on under the name "newFileSelected" with the whole selection list as new
				// value, but the info labels are left unchanged.
				if(evt.getPropertyName().equalsIgnoreCase("newFileSelectedNoAction"))
				{
					firePropertyChange("newFileSelected", evt.getOldValue(), directoryListPane.selectedFileList);
					return;
				}
				if(evt.getPropertyName().equalsIgnoreCase("newFileSelected"))
				{
					// Listeners of this pane get the full selection list, while the event's own
					// new value, a File, is used below for the labels.
					firePropertyChange(evt.getPropertyName(), evt.getOldValue(), directoryListPane.selectedFileList);
					File f  = (File)evt.getNewValue();
					String info =f.getName();
					try
					{
						// Only files get a size suffix; folders show the name alone, and any
						// failure reading the image size also leaves just the name.
						if(f.isFile())
						{
							Dimension size = Imaging.getImageSize(f);
							info += " ("+size.width+" x "+size.height+")";
						}
					}catch(Exception e)
					{
						
					}
					fileInfo.setText(info);
					int selected = directoryListPane.getSelectedFiles().size();
					String selectedInfo;
					// For example, 3 selected with a target of 10 gives the "out of" message with
					// 3 and 10; with no target (the default -1, or any value of zero or less) the
					// plain message is used.
					Object[] params = new Object[]{new Integer(selected),new Integer(targetImages)};
					if(targetImages > 0)
						selectedInfo = Messages.getString("JMultiFilePane.imagesSelectedOutOf",params); //$NON-NLS-1$
					else	
						selectedInfo = Messages.getString("JMultiFilePane.imagesSelected",params); //$NON-NLS-1$
					targetInfo.setText(selectedInfo);
					return;
				}

			}

		});
		
		directoryListPane.addPropertyChangeListener( new PropertyChangeListener() { //TODO: I can get rid of this one

			public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equalsIgnoreCase("DirectorySelected")) //$NON-NLS-1$
					return;
			}

		});
		JScrollPane dirView = new JScrollPane(directoryListPane);
		dirView.setOpaque(false);
		
		
		dirView.setMinimumSize(kMinSize);
		
		
		JPanel dirWithToolsPanle = JFactory.newJPanel();  
		dirWithToolsPanle.setLayout(new BorderLayout()); 
		dirWithToolsPanle.setOpaque(false);
		
		PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
		
	    topPanel = JFactory.newJPanel();
	    	//we need some color here since we may disable opacity someday
	    topPanel.setOpaque(true);
	    topPanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
	    topPanel.setLayout(new BorderLayout()); 
	    
	    ImageIcon icon = new ImageIcon( getToolkit().getImage( UIItems.kTick));
		selectButton = JFactory.newJButton(Messages.getString("JMultiFilePane.SelectAll"), icon, new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				directoryListPane.selectAll();
			}
		});
		Porting.getPorting().setButtonBackground( selectButton, uiSettings.getLightColor());
		Porting.getPorting().setToolbarButtonsBorder(selectButton);
		selectButton.setMargin(new Insets(3,3,3,3));
		
		icon = new ImageIcon( getToolkit().getImage( UIItems.kUnTick));
		deselectButton = JFactory.newJButton(Messages.getString("JMultiFilePane.DeselectAll"), icon, new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				directoryListPane.deselectAll();
			}
		});
		Porting.getPorting().setButtonBackground( deselectButton, uiSettings.getLightColor());
		Porting.getPorting().setToolbarButtonsBorder(deselectButton);
		deselectButton.setMargin(new Insets(3,3,3,3));
		
		
		fileInfo = JFactory.newJLabel("              "); //$NON-NLS-1$
		targetInfo = JFactory.newJLabel("              "); //$NON-NLS-1$
		progressPanel = JFactory.newJPanel();
		
		progressPanel.setOpaque(false);

		
		
		progressPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
	
		// The order of these entries fixes the indices used by kDefaultSorting and passed to
		// ImageUtils.getComparator: 0 date old to new, 1 date new to old, 2 name.
		String[] list = new String[]{Messages.getString("ByDateOld2New"), Messages.getString("ByDateNew2Old"), Messages.getString("ByName")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	
		sort = JFactory.newJComboBox(list);
		// The listener is added only after this, so the initial comparator has to be set
		// explicitly on the next line.
		sort.setSelectedIndex(kDefaultSorting);
		directoryListPane.setSortingOrder(getComparator(kDefaultSorting));
		sort.addActionListener(new ActionListener()
	    { 
	        public void actionPerformed(ActionEvent evt) {
	        	
	            //Get the source of the component, which is our combo box.
	            JComboBox comboBox = (JComboBox)evt.getSource();
	            int order = comboBox.getSelectedIndex();
	            directoryListPane.setSortingOrder(getComparator(order));
	            // Remembered for panes created later, not only for this one.
	            kDefaultSorting = order;
	        }
	    });     
        
		zoom = new JSizeSlider();
		zoom.setFocusable(false);
    	
    	File resFolder = new File (Porting.getPorting().getAppRootFolder(), "resource"); //$NON-NLS-1$
    	
    	zoom.setCurentSize(1);
    	BridevikUtils.getUISettings().fixSliderSize(zoom);
    	zoom.addChangeListener(new javax.swing.event.ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				double newSize = ((JSizeSlider)e.getSource()).getCurentSize();
				
				// Read before the cell size changes, so the list can be recentred on the same
				// point after the resize.
				int zoopPoint = directoryListPane.getZoomCenterPoint();
				
				SelctionImage.setScreenSize(newSize);
				directoryListPane.setFixedListCellSize();
				
				directoryListPane.centerOnZoomPoint(zoopPoint);
				
				// Invalidate before repaint so the layout picks up the new cell sizes.
				invalidate();
				repaint();
			}        
        });
   	 
    	topPanel.add(Box.createHorizontalStrut(getHorizontalStrut() ),BorderLayout.EAST); // preserve the progress bar from overlapping sort by
		dirWithToolsPanle.add(dirView,BorderLayout.CENTER);
		dirWithToolsPanle.setOpaque(false);
		
		// The split type only matters when the picture pane is shown.
		if(showPicturePane)
			rightPane = new JSplitPane(picturePanleSplitType, dirWithToolsPanle, pictureScrollPane);
		else
			rightPane = dirWithToolsPanle;

		 //Create left pane with file tree
	    fileListPane = JFileTree.factoryMethod( null, dir);

	    fileListPane.setOpaque(false);
		// The directory list follows the tree's property changes, so choosing a folder in the tree
		// drives the file list.
		fileListPane.addPropertyChangeListener( directoryListPane);
		
		//Set the background with a transparent panel
		TransparentBackground tb = new TransparentBackground();
		tb.add(fileListPane);

		
    	//Bolt together the left and right panes
        splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, tb, rightPane);
        
        //Make the divider
        fixSplitPaneLooks();
        
        ((JSplitPane)splitPane).setDividerSize(2);
        
        setLayout(new BorderLayout());
        // Subclasses can move the tools panel by overriding getToolsPanelLocation.
        add(topPanel, getToolsPanelLocation());//tools panel
        add(splitPane, BorderLayout.CENTER);
        
        // addTextPanel is only called for a non-empty title; it does nothing here.
        if(title != null && title.length() > 0)
       	 addTextPanel(title);
        
        // Default size of 400 x 300 until a parent resizes it through parentResized.
        setSize(400,300);
        setPreferredSize(new Dimension(400,300));
        setBackground(BridevikUtils.getUISettings().getPanelBGColor());

        toolsPanel = getToolsPanel();
		if(bShowToolPane)
			topPanel.add(getToolsPanel(),BorderLayout.CENTER);
    }
    

	/**
	 * Hook for subclasses; does nothing here.
	 */
	protected void addTextPanel(String forTitle) {
	}
 
	protected String getToolsPanelLocation(){return BorderLayout.NORTH;}

	/**
	 * Width in pixels reserved on the east side of the top panel, so the progress messages do not
	 * run into the sort controls.
	 */
	protected int getHorizontalStrut() {
		return 300;
	}

	
	/**
	 * Does nothing until splitPane is assigned, so it can be called at any point of construction.
	 */
	protected void fixSplitPaneLooks()
	{
		if(splitPane == null)
			return;
//TODO connect opacity and hide divider here!
		splitPane.setOpaque(false);
	}
	
	/**
	 * Gets a prepared label to indicate the sort by menu
	 */
	protected JLabel getSortLabel()
	{
	    ImageIcon icon = new ImageIcon( getToolkit().getImage( UIItems.kSort));
		return JFactory.newJLabel(icon);
	}
	
	/**
	 * more space to communicate info with the user about the 
	 * status of selection and progress of selection.
	 * 
	 * @return a prepared JComponent containing the information labels (such as number of 
	 * selected images)
	 */
	protected JComponent getMessagePanel()
	{
		//space for creative messages
		JPanel messagePanel  = JFactory.newJPanel();
		// Two rows: file info on top, selection count below.
		messagePanel.setLayout(new GridLayout(2,0));
		messagePanel.setOpaque(false);
    	
		messagePanel.add(fileInfo);
		fileInfo.setOpaque(false);
		targetInfo.setOpaque(false);
	    messagePanel.add(targetInfo);
	    
	    return messagePanel;
	}
	
    /**
     * Organize the tools panel by adding the most common parts:
     * -select/deselect panels on the left 
     * -messages
     * -progress panel
     * -sorting combo box on the right 
     * 
     * @return the prepared tools panel
     */
    protected JComponent getToolsPanel(){
    	
		
		//add messages in the middle
		JPanel retToolsPanel = JFactory.newJPanel();
		retToolsPanel.setLayout(new BorderLayout(3,3));
		retToolsPanel.setOpaque(false);
		
		
		
		//buttons panel
		JPanel seelctButtons= JFactory.newJPanel();
		// Two columns: select all on the left, deselect all on the right.
		seelctButtons.setLayout(new GridLayout(0,2));
		seelctButtons.setOpaque(false);
	    seelctButtons.add(selectButton);
	    seelctButtons.add(deselectButton);
    	
	    JPanel infoPanel = JFactory.newJPanel(); 
	    infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	    infoPanel.setOpaque(false);

	    infoPanel.add(getMessagePanel());
	    infoPanel.add(progressPanel);
	    
	    JPanel sortPanel = new JPanel();
	    sortPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    sortPanel.setOpaque(false);
	    sortPanel.add(getSortLabel());
	    sortPanel.add(sort);
        
	        
        // The zoom buttons are used only when both icons exist; otherwise the bare slider is
        // shown.
        if( BridevikUtils.getResourceFile("zoomOut.png").exists() &&  //$NON-NLS-1$
    			BridevikUtils.getResourceFile("zoomIn.png").exists()) //$NON-NLS-1$
		{
        	sortPanel.add( zoom.wrap( true, BridevikUtils.getResourceFile("zoomOut.png"), Messages.getString("JMultiFilePane.ZoomOut"), BridevikUtils.getResourceFile("zoomIn.png"), Messages.getString("JMultiFilePane.ZoomIn")));  //$NON-NLS-1$//$NON-NLS-2$
		}
		else
		{
			sortPanel.add( zoom);
		}
	    
	    retToolsPanel.add( SwingTools.wrapAtNaturalSize(seelctButtons), BorderLayout.WEST); 
	    retToolsPanel.add(infoPanel, BorderLayout.CENTER);
	    retToolsPanel.add( SwingTools.wrapAtNaturalSize(sortPanel), BorderLayout.EAST);        
        return retToolsPanel;
        
    }
    
	
    /**
     * 
     * @return The zoom slider
     */
    public JSizeSlider getZoomSlider(){
    	return zoom;
    }
    
    /**
     * Gets the select all button that from which it could modify it .
     * Obviously you should not add or remove parts of the panel in 
     * this case!
     * @return the select all button.
     */
    public JButton getSelectAllButton() {return selectButton; }
    
    /**
     * Gets the deselect All button. Do not remove or add anything here 
     * @return the deselect all button.
     */
    public JButton getDeselectAllButton() { return deselectButton; }
    

	/**
	 * implement the ProgressReporter interface to a limoted extend.
	 * Currently this only offers one set call: setMessage(m) which will
	 * set the progress panel with some user feed back updates while 
	 * loading the directory/folder.
	 * 
	 */
	public void setMessage(String m)
	{

		// Every call adds a new report panel; they pile up in progressPanel until finish() removes
		// them all.
		ProgressReportPanel progress = new ProgressReportPanel();
		progress.setMessageDuration(500);
		progress.setOpaque(false);
		progress.setMessage(m);
		JLabel mLabel = progress.getMessageLabel();
		
		Font messageFont = new Font("SansSerif", Font.BOLD, 12); //$NON-NLS-1$
		mLabel.setFont(messageFont);
		progressPanel.add(progress);
		repaint();	
	}
/**
 * Part of the ProgressReporter interface; does nothing here.
 */
	public void setMessageDuration(long dl)
	{
	}
/**
 * Part of the ProgressReporter interface; clears the progress panel.
 */
	public void finish() {
		progressPanel.removeAll();
	}
	
	private Comparator getComparator()	{
		int sortingType = sort.getSelectedIndex();
		return getComparator(sortingType);
	}
	
	private Comparator getComparator(int sortingType)
	{
	   	// sortingType is the combo box index, so the mapping in ImageUtils has to follow the order
	   	// of the entries in the list.
	   	return ImageUtils.getComparator(sortingType);
	}

	public List getSelectedFiles() {
		return directoryListPane.getSelectedFiles();
	}

	public void setSelectedFiles(ArrayList list) {
		directoryListPane.setSelectedFiles(list);
	}
	
	public void parentResized(Dimension newSize)
	{
		// Leaves 8 pixels on each axis, e.g. a new size of 600 x 400 gives 592 x 392.
		Dimension nSize = new Dimension(newSize.width-8,newSize.height-8);
		splitPane.setPreferredSize(nSize);
		splitPane.setMaximumSize(nSize);
		splitPane.setSize(nSize);
		int width = fileListPane.getSize().width;
		// The strut takes the current width of the file tree, so the tools line up with the right
		// pane.
		Component oldStrut = ((BorderLayout)topPanel.getLayout()).getLayoutComponent(BorderLayout.WEST);
		if(oldStrut != null)
			topPanel.remove(oldStrut);
		topPanel.add(Box.createHorizontalStrut(width),BorderLayout.WEST);
		
	}

	/**
	 * Call this method when you are about to get rid of the file chooser 
	 */
	public void aboutToClose() {
		
		directoryListPane.aboutToClose();
		
	}

	public void finish(boolean status) {}


	public boolean isbSingleSelection() {
		// Returns false when there is no directory list.
		if(directoryListPane!= null)
			return directoryListPane.isbSingleSelection();
		return false;
	}


	public void setbSingleSelection(boolean bSingleSelection) {
		if(directoryListPane!= null)
			directoryListPane.setbSingleSelection(bSingleSelection);
	}


	public void deselectAll() {
		if(directoryListPane!= null)
			directoryListPane.deselectAll();		
	}


}
