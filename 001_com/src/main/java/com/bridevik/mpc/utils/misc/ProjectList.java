/*
 * Shows TOCItem entries as tiles that wrap across rows over a gradient background. The renderer
 * builds each cell from the item's own TOC panel. A loader notifier repaints just that cell when
 * its image finishes loading. Selected cells get a rounded outline, and a double click fires the
 * open listener given to the constructor. The static buildTocPanel and the instance reload both
 * copy an item list into a new DefaultListModel: the first to create the list, the second to swap
 * the model on an existing one.
 */
package com.bridevik.mpc.utils.misc;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.plugins.TOCItem;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

public class ProjectList extends JList {
	/**
	 * Shared UI settings, read once when the class loads; both the renderer's panel color and the
	 * selection border take their grays from here.
	 */
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	/**
	 * Color stops for the gradient drawn behind the cells in paintComponent.
	 */
	Color[] colros = PrivateLabelManager.getAllInOneDesktopColor();
	public ProjectList() {
		super();
	}
	public ProjectList(ListModel model, final ActionListener openListner) {
		super(model);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);

		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// With HORIZONTAL_WRAP, a row count of -1 lets JList fit as many cells per row as the
		// current width allows, then wrap.
		setVisibleRowCount(-1);
		setOpaque(true);
		setCellRenderer(new ListCellRenderer() {

			public Component getListCellRendererComponent
					(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Final copies so the notifier below can still reach the list and the index this
				// cell was rendered for after the renderer returns.
				final JList flist = list;
				final int findex = index;
				JPanel tocPanle = ((TOCItem)value).getTocPanel(new LoaderNotifier(){

					public void setBusy(boolean isBusy) {

					}

					public void updateImage(int status, String msg, File file) {
						// getCellBounds gives null when the index is no longer in the model, for
						// example after reload has replaced it, so the repaint is skipped then.
						Rectangle bounds = flist.getCellBounds(findex, findex);
						if (bounds != null) {
							flist.repaint(bounds);
						}

					}}, us.getDarkestGrayColor());
				// Inset, optional border, inset: the border's insets are zero, so selected and
				// unselected cells come out the same size and the layout does not shift on
				// selection.
				JComponent result =  SwingTools.wrapWithInset(tocPanle,2);
				if(isSelected){

					result = SwingTools.wrapWithBorder(result, new projectsBorder());
				}
					
				result = SwingTools.wrapWithInset(result,2);
				return result;
			}
		});
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Any double click on the list fires the listener, even one on empty space; the
				// event source is this mouse adapter, not the list.
				if (e.getClickCount() == 2) {
					//Call listeners
					openListner.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleclick"));
				}
			}
		});

	}

	@Override
	public void paintComponent(Graphics g) {
		// The UI's update fills the background when the component is opaque, which would cover the
		// gradient. The flag is therefore cleared around super.paintComponent and then restored.
		boolean opaqe = this.isOpaque();
		if(opaqe){

			// A horizontal gradient, from the middle of the left edge to the middle of the right
			// edge.
			GradientBackground.paintComponent(g , colros, new Point(0,this.getSize().height/2),
					new Point(this.getSize().width,this.getSize().height/2), this.getSize());
		}
		this.setOpaque(false);
		super.paintComponent(g);
		this.setOpaque(opaqe);
	}
	public void reload(ArrayList<TOCItem> items) {
		DefaultListModel model = new DefaultListModel();
		for (Iterator<TOCItem> it = items.iterator(); it.hasNext();) {
			model.addElement(it.next());
		}
		// Setting a new model also clears the selection, so listeners on selection see it become
		// empty.
		this.setModel(model);
		this.invalidate();
		this.validate();
		this.repaint();


	}
	public static ProjectList buildTocPanel(ArrayList<TOCItem> items, ActionListener openListner) {
		DefaultListModel model = new DefaultListModel();
		for (Iterator<TOCItem> it = items.iterator(); it.hasNext();) {
			model.addElement(it.next());
		}


		return new ProjectList(model,openListner);
	}
	/**
	 * Zero insets keep the cell size unchanged. The outline is drawn at width-1 and height-1 so
	 * its stroke stays inside the cell, with corners 8 pixels across.
	 */
	class projectsBorder implements Border
	{
		public projectsBorder() { }

		public Insets getBorderInsets(Component c)
		{
			return new Insets(0,0,0,0);
		}

		public boolean isBorderOpaque()
		{
			return false;
		}	

		public void paintBorder(Component c,Graphics g,
				int x, int y,
				int width, int height)
		{
			g.setColor(us.getLightestGrayColor());	
			g.drawRoundRect(x,y,width-1,height-1,8,8);


		}		
	}




}
