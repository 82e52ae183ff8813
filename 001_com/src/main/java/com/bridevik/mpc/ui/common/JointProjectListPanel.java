/*
 * Shows the hosted plugins' projects in a scrolling ProjectItemList and builds a separate filter
 * combo that callers fetch through getTopProjectBar and place themselves. buildProjectList gathers
 * every plugin's items into three parallel views: the master projectItems list, the list model,
 * and curentFilteredProjectItems, which mirrors what the model currently shows. Choosing a combo
 * entry runs filterProjectItems, which refills the model from projectItems either by provider or
 * in date order, so the model is not the full set. A ListDataListener on the model keeps the
 * master list in step when other code adds or removes model elements, and loadProjectItemList
 * rebuilds everything while keeping the chosen filter.
 */
package com.bridevik.mpc.ui.common;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.mpc.ui.actions.OpenProjectAction;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platform.HostedApplication;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class JointProjectListPanel extends JPanel 
{
	/**
	 * Type codes held by each FilterType entry; filterProjectItems sorts by date for the last two,
	 * and filters by provider or shows everything for the first two.
	 */
	public static final int kAllProjects= 1;
	public static final int kProjectType= 2;
	public static final int kProjectDateAscc= 3;
	public static final int kProjectDateDescc= 4;
	
	/**
	 * Built once in init and not added to this panel; callers get it from getTopProjectBar and
	 * place it themselves.
	 */
	protected JComponent _topProjectBar = null;
	ProjectItemList projectList;
	/**
	 * Mirrors the items the list model currently shows, in the same order, while projectItems
	 * holds the full set across all providers.
	 */
	ArrayList<ProjectItem>curentFilteredProjectItems;
	ArrayList<ProjectItem>projectItems;
	ListDataListener listDataListner;
	JComboBox filterCombo;

	public JointProjectListPanel () 
	{
		super();
		init();
	}
	
	private void init() 
	{
		setLayout(new BorderLayout());
		setOpaque(false);
		
		// The list must exist before the top bar, because resetProjectFilterCombo reads the list
		// model to add one entry per provider.
		buildProjectList();
		_topProjectBar = buildTopProjectBar();
		JScrollPane scrollingList = new JScrollPane(projectList);
		scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		Border empty = new EmptyBorder(0, 0, 0, 0);
		scrollingList.setBorder(empty);

		add(scrollingList, BorderLayout.CENTER);
	}
	
	public JComponent getTopProjectBar() 
	{
		return _topProjectBar;
	}
	
	/**
	 * One combo entry: toString supplies the text shown, while type and provider decide how
	 * filterProjectItems refills the list; provider is null for every entry except the
	 * per-provider ones.
	 */
	private class FilterType
	{
		String name;
		ProjectProviderSPI provider;
		int type;
		FilterType(String name, ProjectProviderSPI provider, int type)
		{
			this.name= name;
			this.provider= provider;
			this.type= type;
		}
		public String toString()
		{
			return this.name;
		}
		public ProjectProviderSPI getProvider()
		{
			return this.provider;
		}
		public int getType()
		{
			return this.type;
		}
	}
	
    static class FilterComboBoxUI extends BasicComboBoxUI
    {
        public static ComponentUI createUI(JComponent c) 
        {
        	return new FilterComboBoxUI();
        }

        /**
         * The arrow button shows an icon from the resource folder's customui subfolder and carries
         * a ButtonAttributes object, stored as a client property under that class's name, whose
         * updateBackground paints the button.
         */
        protected JButton createArrowButton() 
        {
        	File iconFile= new File(new File(ApplicationSupport.getResourceFolder(), "customui"), "dropDownArrow.png");
        	 JButton button = new JButton(new ImageIcon(iconFile.getPath()));
             ButtonAttributes attributes = new ButtonAttributes()
             {
     	        @Override
     	        public void updateBackground(Graphics g, final AbstractButton button) 
     	        {
                     final int width = button.getWidth();
                     final int height = button.getHeight();
                     // Works on a copy of the graphics so the hints and paints set here are
                     // dropped by dispose and never reach the caller's context.
                     Graphics2D graphics = (Graphics2D) g.create();
                     int offset = 0;
                     // Painting is skipped entirely when the button carries the
                     // DO_NOT_PAINT_BUTTON_BG client property.
                     if (button.getClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG) == null) 
                     {
                         graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL,
                         		RenderingHints.VALUE_STROKE_NORMALIZE));
                         graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING,
                         		RenderingHints.VALUE_DITHER_ENABLE));
                         graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                         		RenderingHints.VALUE_ANTIALIAS_ON));
                         // Rollover is checked first, so a button pressed while under the mouse
                         // takes this branch rather than the pressed one.
                         if (button.getModel().isRollover())
                         {
                             Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
                             graphics.fillRect(offset, offset, width, height);
                             // A USE_BUTTON_BG client property is used only when it holds a Paint;
                             // otherwise a vertical gradient runs from the dropdown colour at the
                             // top centre to the background colour at the bottom centre.
                             if (bgPaint == null || !(bgPaint instanceof Paint)) 
                             {
                                 Point2D start = new Point2D.Float(width * 0.5f, height * 0.0f);
                                 Point2D end = new Point2D.Float(width * 0.5f, height * 1.0f);
                                 float [] dist = {0.0f, 1.0f};
                                 Color [] colors = { KodakUISettings._hubDropdownColor, KodakUISettings._bgColor };
                                 bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
                             }
                             graphics.setPaint((Paint) bgPaint);
                             graphics.fillRect(offset, offset, width, height);
                         }
                         else if (button.getModel().isSelected()) 
                         {
                             graphics.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
                             graphics.fillRect(offset, offset, width, height);
                             graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._hubDropdownColor, width / 2, height, KodakUISettings._bgColor, true));
                             graphics.setColor(Color.green);
                             graphics.fillRect(offset, offset, width, height);
                         } 
                         else if (button.getModel().isPressed()) 
                         {
                             // A cyclic GradientPaint between the same two colours, running from
                             // top centre to bottom centre.
                             graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._hubDropdownColor, width / 2, height, KodakUISettings._bgColor, true));
                             graphics.fillRect(offset, offset, width, height);
                         } 
                         else 
                         {
                             Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
                             graphics.fillRect(offset, offset, width, height);
                             if (bgPaint == null || !(bgPaint instanceof Paint)) 
                             {
                                 Point2D start = new Point2D.Float(width * 0.5f, height * 0.0f);
                                 Point2D end = new Point2D.Float(width * 0.5f, height * 1.0f);
                                 float [] dist = {0.0f, 1.0f};
                                 Color [] colors = { KodakUISettings._hubDropdownColor, KodakUISettings._bgColor };
                                 bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
                             }
                             graphics.setPaint((Paint) bgPaint);
                             graphics.fillRect(offset, offset, width, height);
                         }
                     }
                     graphics.dispose();
     	        }
             
             };
         	attributes.setEnabledTop(KodakUISettings._hubDropdownColor);
        	attributes.setEnabledBottom(KodakUISettings._bgColor);
        	attributes.setHoverTop(KodakUISettings._hubDropdownColor);
        	attributes.setHoverBottom(KodakUISettings._bgColor);
        	attributes.setPressedTop(KodakUISettings._hubDropdownColor);
        	attributes.setPressedBottom(KodakUISettings._bgColor);
        	button.putClientProperty(ButtonAttributes.class.getName(), attributes);
            return button;
        }
        
        /**
         * Draws the closed combo's value through the renderer with index -1 and isSelected true,
         * so the field shows the renderer's gradient panel. The value sits inside bounds shrunk by
         * any ComboBox.padding insets: bounds 0,0,100x30 with padding top 2, left 4, bottom 2,
         * right 4 give x 4, y 2, width 92, height 26.
         */
        public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) 
        {
			ListCellRenderer renderer = comboBox.getRenderer();
			Component c = renderer.getListCellRendererComponent(listBox, comboBox
					.getSelectedItem(), -1, true, false);
			boolean shouldValidate = false;
			// A panel renderer is validated before painting so its child label gets laid out.
			if (c instanceof JPanel) {
				shouldValidate = true;
			}
			int x = bounds.x;
			int y = bounds.y;
			int w = bounds.width;
			int h = bounds.height;
			Insets padding = UIManager.getInsets("ComboBox.padding");
			if (padding != null) {
				x = bounds.x + padding.left;
				y = bounds.y + padding.top;
				w = bounds.width - (padding.left + padding.right);
				h = bounds.height - (padding.top + padding.bottom);
			}
			currentValuePane.paintComponent(g, c, comboBox, x, y, w, h,shouldValidate);
		}
    }
	
	private JComponent buildTopProjectBar() 
	{
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout());
		
		filterCombo= new JComboBox();
		filterCombo.setMaximumRowCount(30);
		
		filterCombo.setUI(new FilterComboBoxUI());
		// Selected cells, including the closed field painted with index -1, get a fresh JXPanel
		// with a gradient painter and the text in a left-aligned label; unselected cells reuse
		// this DefaultListCellRenderer with plain colours.
		filterCombo.setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
			{
				JXPanel hoverPanel= new JXPanel(new BorderLayout());
				if(isSelected)
				{
					hoverPanel.setOpaque(true);
					hoverPanel.setBackgroundPainter(new Painter() {
						public void paint(Graphics2D g, Object object, int w, int h) 
						{
							Point2D start = new Point2D.Float(w * 0.5f, h * 0.0f);
							Point2D end = new Point2D.Float(w * 0.5f, h * 1.0f);
							float [] dist = {0.0f, 1.0f};
							Color [] colors = { KodakUISettings._hubDropdownColor, KodakUISettings._bgColor };
							Paint p= null;
							p= Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
							g.setPaint(p);
							g.fillRect(0, 0, w, h);
						}
					});
					JLabel text= new JLabel(value.toString());
					JPanel jp= new JPanel(new BorderLayout());
					jp.add(text,BorderLayout.WEST);
					// Index -1 is the closed combo's field; the negative top inset of 5 and left
					// inset of 7 shift the text up and to the right within it.
					if (index == -1)
					{
						Border border = BorderFactory.createEmptyBorder(-5, 7, 0, 0);
						text.setBorder(border);
					}
					
					text.setForeground(KodakUISettings._fontColor);
					hoverPanel.add(jp, BorderLayout.WEST);
				}
				else
				{
					setForeground(KodakUISettings._fontColor);
					setBackground(KodakUISettings._hubListNotSelectedBgColor);
					setText(value.toString());
				}
				return isSelected ? hoverPanel : this;
				
			}
		});
		resetProjectFilterCombo();
		
		// The combo sits at the right edge inside a 16-pixel inset, and the whole bar gets a
		// further 8-pixel inset.
		panel.add(SwingTools.wrapWithInset(filterCombo, 16), BorderLayout.EAST);
		JComponent jc = SwingTools.wrapWithInset(panel, 8);
		jc.setOpaque(false);
		return jc;
	}

	/**
	 * Rebuilds the entries in a fixed order: "show all" at index 0, then one per provider, then
	 * date ascending and date descending. intervalAdded and selectFilter rely on index 0 being
	 * "show all".
	 */
	private void resetProjectFilterCombo()
	{
		filterCombo.removeAllItems();
		// Every action listener is removed, including any added outside this class, so after a
		// rebuild only the listener added below remains. Removing them before addItem also
		// matters: the model selects the first item added to an empty combo, and that selection
		// fires action events.
		ActionListener[] listeners= filterCombo.getActionListeners();
		if(listeners!= null && listeners.length>0)
		{
			for(int i=0;i<listeners.length;i++)
			{
				
				filterCombo.removeActionListener(listeners[i]);
			}
		}
		filterCombo.addItem(new FilterType(Messages.getString("FILTER_SHOW_ALl"), null, kAllProjects));
		filterCombo.setPreferredSize(new Dimension(125, 40));
		// one filter entry per distinct project provider
		HashMap<ProjectProviderSPI, Boolean> map= new HashMap<ProjectProviderSPI, Boolean>();
		// Providers are taken from the list model, so only those with items currently shown get an
		// entry; the map check keeps a provider with several items to a single entry.
		for(int i=0;i<projectList.getModel().getSize();i++)
		{
			ProjectItem item= (ProjectItem)projectList.getModel().getElementAt(i);
			if(map.get(item.getProjectProvider())==null)
			{
				ProjectProviderSPI provider= item.getProjectProvider();
				filterCombo.addItem(new FilterType(provider.getProjectTypeName(), provider, kProjectType));
				map.put(provider, Boolean.TRUE);
			}
		}
		filterCombo.addItem(new FilterType(Messages.getString("ORDER_BY_DATE"), null, kProjectDateAscc));
		filterCombo.addItem(new FilterType(Messages.getString("ORDER_BY_RECENT"), null, kProjectDateDescc));
		
		filterCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JComboBox cb= (JComboBox)evt.getSource();
				Object selected= cb.getSelectedItem();
				if(selected instanceof FilterType)
					filterProjectItems((FilterType)selected);
				
				// Because filterProjectItems refills the model with its listeners detached, the
				// panel is repainted here so the new contents show.
				JointProjectListPanel.this.repaint();
			}
		});
		
	}
	
	/**
	 * Rebuilds the model and curentFilteredProjectItems from projectItems for the chosen entry;
	 * projectItems itself is only reordered, never trimmed, so any later filter can still reach
	 * every item.
	 */
	private void filterProjectItems(FilterType filter)
	{
		curentFilteredProjectItems= new ArrayList<ProjectItem>();
		int type= filter.getType();
		DefaultListModel model= projectList.getData();
		// detach the listeners while the model is refilled
		ListDataListener[] listeres= model.getListDataListeners();
		// Without detaching, clear and addElement would reach this panel's own listener, whose
		// intervalAdded would append the shown items to projectItems again and rebuild the combo
		// mid-filter.
		if(listeres!= null && listeres.length>0)
		{
			for(int i=0;i<listeres.length; i++)
				model.removeListDataListener(listeres[i]);
		}
		
		// Date orders show every item, and the sort runs in place on projectItems, so a later
		// "show all" or provider filter keeps that date order.
		if (type == kProjectDateAscc || type == kProjectDateDescc)
		{
			model.clear();
			Collections.sort(projectItems, new Comparator()
			{
				public boolean equals(Object o) 
				{
					return false;
				}
				public int compare(Object o1, Object o2) 
				{
					Date date1;
					Date date2;
					long longTime1= ((ProjectItem)o1).getLongDate();
					long longTime2= ((ProjectItem)o2).getLongDate();
					// Numeric dates are used only when both items have a non-zero value; if either
					// is zero, both fall back to the string dates.
					if (longTime1 != 0 && longTime2 != 0) 
					{
						date1 = new Date(longTime1);
						date2 = new Date(longTime2);
					} 
					else 
					{
						// fall back to the string dates; a missing date counts as now
						String d1= ((ProjectItem)o1).getDate();
						String d2= ((ProjectItem)o2).getDate();
						// String dates go through the Date(String) parsing constructor; a null
						// string gives the current time, so an undated item sorts as the newest.
						date1 = d1 == null ? new Date() : new Date(d1); 
						date2 = d2 == null ? new Date() : new Date(d2);
					}
					
					int result= 0;
					// Ascending puts older first: times 1000 and 2000 compare as -1, so the 1000
					// item comes first; the descending branch swaps the tests and puts the 2000
					// item first. Equal times give 0.
					if(type == kProjectDateAscc)
					{
						result= date1.before(date2)?-1: date2.before(date1)?1:0;
					}
					else
					{
						result= date2.before(date1)?-1: date1.before(date2)?1:0;
					}
					return result;
				}
			});
			
			for(int i=0;i<projectItems.size(); i++)
			{
				model.addElement(projectItems.get(i));
				curentFilteredProjectItems.add(projectItems.get(i));
			}
		}
		else
		{
			model.clear();
			for(int i=0;i<projectItems.size(); i++)
			{
				ProjectItem item= projectItems.get(i);
				// Providers are matched by identity, against the same instance buildProjectList
				// stored on each item.
				if(   ((type== kAllProjects)) || (item.getProjectProvider()== filter.getProvider()))
				{
					model.addElement(projectItems.get(i));
					curentFilteredProjectItems.add(projectItems.get(i));
				}
			}
		}
		
		// Listeners go back in their original order once the model holds its final contents.
		if(listeres!= null && listeres.length>0)
		{
			for(int i=0;i<listeres.length; i++)
				model.addListDataListener(listeres[i]);
		}
	}
	
	/**
	 * Rebuilds the project list from the plugins and reapplies the current filter selection.
	 */
	public void loadProjectItemList() {
		// buildProjectList only builds when projectList is null, so the field is cleared first;
		// the old list's viewport, taken beforehand, is then pointed at the new list.
		Component viewport= projectList.getParent();
		projectList= null;
		buildProjectList();
		if(viewport instanceof JViewport)
			((JViewport)viewport).setView(projectList);
		// The entry, not the index, is remembered and matched by type and provider against the
		// rebuilt entries.
		FilterType previous= (FilterType)filterCombo.getSelectedItem();
		// The entries are rebuilt from the new list, which at this point holds every item.
		resetProjectFilterCombo();
		filterCombo.setSelectedItem(new FilterType(Messages.getString("FILTER_SHOW_ALl"), null, kAllProjects));
		selectFilter(previous);
	}
	
	/**
	 * Picks the last entry whose type and provider match previous and falls back to index 0, "show
	 * all", when previous is null or its provider is gone; setSelectedIndex fires the combo's
	 * action listener, which refilters the new list.
	 */
	private void selectFilter(FilterType previous)
	{
		int sel= 0;
		for(int i=0;i<filterCombo.getItemCount();i++)
		{
			FilterType f= (FilterType)filterCombo.getItemAt(i);
			if(previous!= null && f.getType()== previous.getType() && f.getProvider()== previous.getProvider())
				sel= i;
		}
		filterCombo.setSelectedIndex(sel);
	}
	
	/**
	 * Does nothing while projectList exists; loadProjectItemList clears the field to force a fresh
	 * list.
	 */
	private void buildProjectList() 
	{
		if(projectList== null)
		{
			// The constructor argument is -1 or 1 depending on BaseUI's isProjectLisrFlows
			// setting.
			projectList = new ProjectItemList(BaseUI.getInstance().isProjectLisrFlows()? -1:1);
			projectList.setOpenProjectCommand(new OpenProjectAction(null, projectList));
	
			DefaultListModel model = projectList.getData();
			projectItems= new ArrayList<ProjectItem>();
			curentFilteredProjectItems= new ArrayList<ProjectItem>();
			
			HashMap<String, HostedApplication> plugins = ApplicationHost.getInstance().getPlugins();
	        Set<String> keys = plugins.keySet();
	        Iterator it = keys.iterator();
	        while (it.hasNext()) 
	        {
	    		// Every hosted plugin is cast to ProjectProviderSPI, so each one registered with
	    		// ApplicationHost must implement it.
	    		ProjectProviderSPI provider = (ProjectProviderSPI)plugins.get(it.next());
	        	if(provider.hasSupportedProjects()) 
	        	{
	        		List<ProjectItem> items = provider.getProjectsList();
	        		for(ProjectItem item : items) 
	        		{
	        			// Tagging each item with its provider is what the provider filter and the
	        			// per-provider combo entries read later.
	        			item.setProjectProvider(provider);
	        			projectItems.add(item);
	        			model.addElement(item);
	        			curentFilteredProjectItems.add(item);
	        		}
	        	}
	        }
	        listDataListner= new ListDataListener()
    		{
				public void contentsChanged(ListDataEvent e) { }
	
				// Items added to the model elsewhere are mirrored into both lists, then the combo
				// is rebuilt to pick up any new provider and the list refilled to match its "show
				// all" entry, so the added item stays listed.
				public void intervalAdded(ListDataEvent e) 
				{
					DefaultListModel model= projectList.getData();
					// Index0 to index1 is inclusive, so a single added element gives one pass.
					for(int i=e.getIndex0(); i<= e.getIndex1(); i++)
					{
						projectItems.add((ProjectItem)model.getElementAt(i));
						curentFilteredProjectItems.add((ProjectItem)model.getElementAt(i));
					}
					resetProjectFilterCombo();
					filterCombo.setSelectedIndex(0);
				}
	
				// Rebuilds curentFilteredProjectItems from what the model now holds; items in the
				// old copy but no longer in the model count as removed. Example: shown A, B, C
				// with the model now holding A, C leaves B, which is then dropped from
				// projectItems.
				public void intervalRemoved(ListDataEvent e) 
				{
					DefaultListModel model= projectList.getData();
					ArrayList<ProjectItem>oldFilteredProjectItems= curentFilteredProjectItems;
					curentFilteredProjectItems= new ArrayList<ProjectItem>();
					for(int i=0;i<model.getSize(); i++)
					{	
						ProjectItem projedtItem=(ProjectItem)model.getElementAt(i);
						curentFilteredProjectItems.add(projedtItem);
						oldFilteredProjectItems.remove(projedtItem);
					}
					// whatever is left was removed from the model
					for(int i=0;i<oldFilteredProjectItems.size(); i++)
						projectItems.remove(oldFilteredProjectItems.get(i));
					// The combo is rebuilt from the remaining model items, so a provider whose
					// last shown item went away loses its entry.
					resetProjectFilterCombo();
				}
    		};
    		// The listener is attached only after the initial fill, so loading the plugins' items
    		// does not trigger intervalAdded.
    		model.addListDataListener(listDataListner);
			if (!model.isEmpty()) 
			{
				projectList.setSelectedIndex(0);
			}
		}
	}
	
	public ProjectItemList getProjectList() 
	{
		return projectList;
	}
}
