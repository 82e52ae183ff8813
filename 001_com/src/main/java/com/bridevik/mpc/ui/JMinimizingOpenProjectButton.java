/*
 * Renders a sidebar button that, when the pointer enters it, pops up a menu of the projects the
 * screen tracker currently holds. thisMouseEntered rebuilds the popup each time, either as a
 * horizontally scrolling list of projects or as a single no-projects item. It records the popup's
 * offset in menuLocation and shows it beside the button. Picking a project hides the popup and
 * switches the tracker to that project's screen. Pressing the button reshows the last popup, and
 * leaving the button or the popup hides it once the pointer is outside the popup's bounds plus a
 * platform-dependent margin.
 */
package com.bridevik.mpc.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.common.OpenProjectsListCellRenderer;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.JMinimizingButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Common button inheriting from JMinimizingButton
 */
public class JMinimizingOpenProjectButton extends JMinimizingButton
{
	/**
	 * Popup built by the latest thisMouseEntered; null until the pointer first enters, and while
	 * null a press does nothing.
	 */
	JPopupMenu menu = null;
	/**
	 * Offset from this button where menu was last shown; both branches of thisMouseEntered set it
	 * before showing, so it is non-null whenever menu is.
	 */
	Point menuLocation = null;

	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton#setTextColor()
	 */
	protected void setTextColor()
	{
		// Resting text color; paintComponent reuses the text foreground, so the folded corner
		// follows this color and the rollover color below.
		text.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton
	 */
	protected void setMOTextColor()
	{
		text.setForeground(Porting.getPortingUI().getUISettings().getLightestBgColor());
	}

	/**
	 * Constructor
	 */
	public JMinimizingOpenProjectButton()
	{
		super(Messages.getString("OPEN_PROJECTS"),    //$NON-NLS-1$
			new ImageIcon(
				(new File(ApplicationSupport.getResourceFolder(), "openProjects.png")).getPath()), //$NON-NLS-1$
			new ImageIcon(
				(new File(ApplicationSupport.getResourceFolder(), "openProjects_mo.png")).getPath()), //$NON-NLS-1$
				null);
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton#performButtonPressed()
	 */
	public void performButtonPressed(MouseEvent e) {
		if(menu != null) {
			// Reopens the same popup without rebuilding it, so its project list is as of the last
			// mouse entry.
			showMenu(menuLocation.x, menuLocation.y);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton#performButtonSelected()
	 */
	public void performButtonSelected() {
	}


	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton#thisMouseEntered(java.awt.event.MouseEvent)
	 */
	public void thisMouseEntered(MouseEvent e)
	{
		getModel().setRollover(true);
		repaint();

		// Tell the registered mouse listener that the mouse has left
		Component c = getMouseListner();
		// The listener component receives mouseExited with a null event, so its handler must not
		// read the event.
		if(c != null)
		{
			((MouseListener)c).mouseExited(null);
		}

		// Is there any projects in the tracker
		Set<ProjectItem> projects = ScreenTracker.getInstance().getProjects();

		// Build menu content
		menu = new JPopupMenu();
		// Forces a heavyweight popup window rather than one drawn inside this window's layered
		// pane.
		menu.setLightWeightPopupEnabled(false);
		menu.setLayout(new BorderLayout());
		menu.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
				{
				}
				public void mouseExited(MouseEvent e)
				{
					// Hides the popup once the exit point is outside the popup's own bounds.
					if(!((JComponent)e.getSource()).getBounds().
						contains(e.getPoint())) {
						hideMenu();
					}
				}
			});

		// A null or empty project set falls through to a menu holding only the no-projects item.
		if(projects != null && projects.size() > 0)
		{
			// Build a list model
			DefaultListModel model = new DefaultListModel();
			for (ProjectItem project : projects)
			{
				model.addElement(project);
			}

			// Create a list
			final JList projectsList = new ProjectItemList(model);
			projectsList.setOpaque(false);
			projectsList.setCellRenderer(new OpenProjectsListCellRenderer());

			// Cell size is the renderer's default size plus padding
			Dimension defaultCellSize = ((OpenProjectsListCellRenderer)projectsList.getCellRenderer()).getDefaultSize();
			// For example, a renderer default of 100 by 80 gives cells of 156 by 104.
			defaultCellSize.setSize(defaultCellSize.width + 56, defaultCellSize.height+24);

			// Set the selection mode
			projectsList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			projectsList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			projectsList.setVisibleRowCount(-1);

			// Set fixed size
			projectsList.setFixedCellWidth(defaultCellSize.width);
			projectsList.setFixedCellHeight(defaultCellSize.height);
			// Preferred width fits all projects in one row: three projects at 156 pixels give 468
			// by 104, and the scroll pane below never scrolls vertically but scrolls horizontally
			// when the row is wider than the popup.
			projectsList.setPreferredSize(new Dimension(defaultCellSize.width * projects.size(), defaultCellSize.height));
			projectsList.setDragEnabled(false);

			// Listen for selection
			projectsList.addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						ProjectItem item = (ProjectItem)projectsList.getSelectedValue();
						// getSelectedValue is null when the selection is cleared, and that event
						// is ignored.
						if(item != null)
						{
							hideMenu();
							ScreenTracker.getInstance().switchScreen(item);
						}
					}
				});

			// Make the embedded list look like menu
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout());
			panel.setOpaque(true);
			panel.setBackground(Porting.getPortingUI().getProjectPanelSettings().getMOColor());
			JScrollPane scroller = new JScrollPane(projectsList,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			panel.add(scroller, BorderLayout.CENTER);
			menu.add(panel, BorderLayout.CENTER);
			// Places the popup at the button's right edge and 68 pixels above its top; the
			// no-projects case below aligns with the top instead.
			menuLocation = new Point(getSize().width, -68);
		}
		else
		{
			menu.add(new JMenuItem(Messages.getString("MENU_NO_PROJECTS"))); //$NON-NLS-1$
			menuLocation = new Point(getSize().width, 0);
		}

		showMenu(menuLocation.x, menuLocation.y);
	}

	/* (non-Javadoc)
	 * @see com.bridevik.swing.JMinimizingButton#thisMouseExited()
	 */
	protected void thisMouseExited(MouseEvent e)
	{
		super.thisMouseExited(e);

		// Can test against menu since it's in the context of this button
		MouseEvent menuSpaceEvent = SwingUtilities.convertMouseEvent(this, e, menu);

		// Test if it still contained
		Rectangle menuBounds = menu.getBounds();

		// Tolerance around the menu bounds, larger on platform 1
		int growth = ((Porting.getPorting().getPlatform() == 1) ? 130 : 1);

		// Now check mouse contained by inflated region
		menuBounds.grow(growth, growth);
		// grow adds the margin on every side: bounds of 200 by 100 at the origin with a margin of
		// 1 keep x from -1 up to 201 and y from -1 up to 101, and only a point outside that hides
		// the popup.
		if(!menuBounds.contains(menuSpaceEvent.getPoint()))
		{
			hideMenu();
		}
	}

	private void showMenu(int x, int y)
	{
		if(menu != null)
		{
			menu.show(this, x, y);
		}
	}

	private void hideMenu()
	{
		if(menu != null)
		{
			menu.setVisible(false);
		}
	}


	/**
	 * Extend to draw a "folded corner"
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.setColor(text.getForeground());
		Dimension size = getSize();
		int nPoints = 3;
		// Corners 12 pixels left of the top-right corner, the top-right corner itself and 12
		// pixels below it, for example (88,0), (100,0) and (100,12) on a 100-pixel-wide button.
		int[] xPoints = { size.width - 12, size.width, size.width };
		int[] yPoints = { 0, 0, 12 };
              
		g.fillPolygon(xPoints, yPoints, nPoints );
}
}
