/*
 * Shows the calendar layouts listed in the layouts settings file as a browsable thumbnail list.
 * load reads that file, keeps each entry that has a supportedProducts map, wraps it as a
 * LayoutInfo, sorts the entries by item count and passes them to buildTab. buildTab replaces the
 * list model's contents and resizes the list. The renderer draws each cell from its LayoutInfo
 * thumbnail.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.calendar.util.Environment;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import javax.swing.UIManager;

public class JCalendarLayoutPanel extends BrowsePanel
{
	int orienjtation;


	public JCalendarLayoutPanel(Number calType,int layoutOrienjtation)
	{
		super(true, layoutOrienjtation);
		UIManager.getFont("Menu.font");
		this.orienjtation = layoutOrienjtation;

		load(calType,layoutOrienjtation);

		setupDnD();
	}

	public void reload(Number calType)
	{
		load(calType,orienjtation);
	}

	/**
	 * Any exception is swallowed, so a missing or unreadable layouts file leaves the list as it
	 * was and nothing is reported.
	 */
	public void load(Number calType,int layoutOrienjtation)
	{
		MySettings layouts = MySettings.factoryMethod();
		try
		{
			layouts.load(Environment.getCalendarLayoutsFile());
			ArrayList items = new ArrayList(10);

			Collection elements = layouts.values();
			for (Iterator it = elements.iterator(); it.hasNext();)
			{
				Map ellement = (Map) it.next();
				Map supportedProducts = (Map)ellement.get("supportedProducts");
				if (supportedProducts != null)
				{
					supportedProducts.values();
					items.add(new LayoutInfo(ellement));
				}
			}
			Collections.sort(items, 			
					new Comparator() {// Telling how to compare the items
						public int compare(Object o1, Object o2) {
							int count1 = ((LayoutInfo)o1).getItemCount();
							int count2 = ((LayoutInfo)o2).getItemCount();
							// Sorts in ascending order of item count: with counts 4 and 2 it
							// returns 1, so the 2-item layout comes first. Equal counts keep their
							// order because Collections.sort is stable.
							return count2 < count1 ? 1 : (count1 == count2 ? 0 : -1);
						}
					}
			);


			buildTab(items, layoutOrienjtation);
		}
		catch (Exception e)
		{
		}
	}

	protected void buildTab(ArrayList items,int layoutOrienjtation)
	{
		getData().removeAllElements();
		setLayoutOrientation(layoutOrienjtation);
		
		for (int i = 0; i < items.size(); i++)
		{
			getData().addElement(items.get(i));
		}

		resetListSize();
	}

	
	@Override
	protected void resetListSize()
	{
		// When orientationType is 1, cells are stacked vertically at a fixed width of 165, and
		// each cell takes the look-and-feel template height plus 5, so 3 layouts at height 100
		// give 315. Any other value lays the cells out in a row, sized the same way by width. The
		// current look and feel must be a BrideVikLookAndFeel, or the cast throws
		// ClassCastException.
		if (orientationType == 1)
		{
			int height = listModel.getSize() * (((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateHeight() + 5);
			getList().setPreferredSize(new Dimension(165, height));
		}
		else
		{
			int width = listModel.getSize() * (((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateWidth() + 5);
			getList().setPreferredSize(new Dimension(width, 
					((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateHeight()));
		}
	}

	@Override
	protected void setRenderer()
	{
		ImageListCellRenderer renderer = new ImageListCellRenderer(new ListCellValueProvider(){
			public File getDisplayFile(Object value)
			{
				if (value != null && value instanceof LayoutInfo)
				{
					return ((LayoutInfo)value).getThumbnail();
				}
				return null;
			}
		});
		renderer.setScreenSize(screenSize);
		dataList.setCellRenderer(renderer);

		Dimension cellSize = renderer.getScreenSize();
		// Fixed cell sizes are applied only when the renderer reports a positive width; otherwise
		// the list keeps its default cell sizing.
		if (cellSize.width > 0)
		{
			dataList.setFixedCellHeight(cellSize.height);
			dataList.setFixedCellWidth (cellSize.width);
		}
	}

}
