/*
 * Lists the calendar templates available for a product as thumbnails in a browsable list. The
 * constructor and reload both go through load, which resolves the product's template folder and
 * scans its tn subfolder for thumbnails. Each thumbnail is mapped back to its template file, and
 * only existing .cal files are kept; these are sorted and used to rebuild the list model. The
 * list's preferred size is then recomputed from the look and feel's template cell size, and the
 * renderer draws each entry from its thumbnail file.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;
import com.bridevik.calendar.util.Environment;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

public class JCalendarTemplatePanel extends BrowsePanel
{
	public JCalendarTemplatePanel( int productID, int layoutOrienjtation)
	{
		this( productID, layoutOrienjtation, true);
	}

	public JCalendarTemplatePanel( int productID, int layoutOrienjtation, boolean bTransparent)
	{
		super( bTransparent, layoutOrienjtation);
		UIManager.getFont( "Menu.font");

		load( productID);

		setupDnD();
	}

	public void reload( int productID)
	{
		load( productID);
	}

	/**
	 * The folder is a subfolder of the calendar templates folder, named by the product's
	 * "template" entry; when the product info or that entry is null, the subfolder is "P".
	 */
	private File getTemplateDirectory( int productID)
	{
		Map info = CalTemplate.getProductInfo( productID);
		String prefix = "P";
		if( info != null)
		{
			String p = (String) info.get( "template");
			if( p != null)
				prefix = p;
		}

		return new File( Environment.getCalTtemplatesFolder(), prefix);
	}

	/**
	 * Null is rejected, so a thumbnail with no matching template is skipped; the ".cal" suffix
	 * check is case-sensitive.
	 */
	private boolean isTemplateFile( File file)
	{
		return file != null
			&& file.isFile()
			&& file.getName().endsWith( ".cal");
	}

	public void load( int productID)
	{
		File templateDir = getTemplateDirectory( productID);
		File tnDir = new File( templateDir, "tn");

		File[] thumbs = tnDir.listFiles( new NewCalendarTemplateDialog.NoTopImageFilter());
		
		ArrayList<File> list = new ArrayList<File>();
		// listFiles gives null when tn is missing or unreadable, so the loop is skipped and the
		// list ends up empty rather than failing.
		for( int i = 0; thumbs != null && i < thumbs.length; i++)
		{
			File tFile = com.bridevik.calendar.calendar.NewCalendarTemplateDialog.thumbnailToTemplate( thumbs[ i]);
			if( isTemplateFile( tFile))
				list.add( tFile);
		}
		// Sorts by the files' natural path order, so the list order does not depend on directory
		// listing order.
		Collections.sort( list);

		buildTab( list);
	}

	protected void buildTab( List<File> files)
	{
		// Clearing first makes reload replace the entries instead of appending to them.
		getData().removeAllElements();
		for( File f : files)
			getData().addElement( new CalTemplateFile( f));
	
		resetListSize();
	}

	/**
	 * When orientationType is 1, the height is the count times (cell height + 5) at a fixed width
	 * of 165; for example, 4 templates with a cell height of 100 give 4 × 105 = 420. Otherwise the
	 * width grows the same way from the cell width.
	 */
	protected void resetListSize() {
		if (this.orientationType == 1) {
			int height = this.listModel.getSize() * (((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateHeight() + 5);
			this.getList().setPreferredSize(new Dimension(165, height));
		} else {
			int width = this.listModel.getSize() * (((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateWidth() + 5);
			this.getList().setPreferredSize(new Dimension(width, ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateHeight()));
		}

	}

	/**
	 * The installed look and feel must be a BrideVikLookAndFeel, and each list value must be a
	 * CalTemplateFile, which buildTab ensures.
	 */
	protected void setRenderer() {
		ImageListCellRenderer renderer = new ImageListCellRenderer(new ListCellValueProvider() {
			public File getDisplayFile(Object value) {
				return ((CalTemplateFile)value).getTNFile();
			}
		});
		renderer.setScreenSize(this.screenSize);
		this.dataList.setCellRenderer(renderer);
		this.dataList.setFixedCellHeight(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateHeight());
		this.dataList.setFixedCellWidth(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getCalTemplateWidth());
	}
	
}
