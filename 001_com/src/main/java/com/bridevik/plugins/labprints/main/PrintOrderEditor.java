/*
 * Builds a prints or proofs order from chosen image files. The constructor loads the product
 * catalog and the default product for the type. setFiles collects images, going down into folders,
 * and can add them to the order with the default product's settings. setView links editor and view
 * both ways, and init must come after it because it passes the default product to the view.
 */
package com.bridevik.plugins.labprints.main;

import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.plugins.labprints.ui.DefaultLabPrintsUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PrintOrderEditor
{
	private int					projectType	= 11;

	private PrintsOrder			order		= null;

	private List<File>			files		= null;

	private DefaultLabPrintsUI	view		= null;

	private PrintProductsDAO	dao			= null;

	private PrintProduct		defaultProduct	= null;

	
	/**
	 * Products load here, so the lab definition must already have the section for this type.
	 */
	public PrintOrderEditor(int projectType)
	{
		this.projectType = projectType;
		this.order = new PrintsOrder(projectType);
		this.dao = new PrintProductsDAO();
		this.dao.loadProducts(projectType);
		defaultProduct = dao.getDefaultProduct(projectType);
	}
	
	public void init()
	{
		view.init(defaultProduct);
	}
	public List<PrintOrderItem> setFiles(File[] pics)
	{
		return setFiles(pics,true);
	}
	/**
	 * Each call replaces the files list, and pics must not be null; the capacity argument only
	 * sizes the list. When addToOrder is false, the returned list is empty and the order is
	 * unchanged.
	 */
	public List<PrintOrderItem> setFiles(File[] pics,boolean addToOrder)
	{
		List<PrintOrderItem> result = new ArrayList<PrintOrderItem>();

		List<File> newFiles = new ArrayList<File>(files == null ? 5: pics.length);

		files = newFiles;
		// recursive addition of opened images
		if (files != null && pics.length > 0)
			for (int i = 0; i < pics.length; i++)
				addFile(pics[i], files);

		if (addToOrder)
		{
			// New items take the default product's settings as a map, and the same collected list
			// then becomes the order's user file list.
			result = order.addFiles(files, defaultProduct.toMap(), null);
			order.setUserFileList(files);
		}
		return result;
	}

	// adds supported images, descending into folders
	private void addFile(File f, List<File> pics2)
	{
		// Folders whose listFiles gives null are skipped, and files that are not supported images
		// are ignored. The rest are wrapped as RotatedFile unless they already are one.
		if (f.isDirectory())
		{
			File[] ff = f.listFiles();
			if (ff != null)
				for (int i = 0; i < ff.length; i++)
				addFile(ff[i], pics2);
		}
		else if (Imaging.isSupportedImageType(f))
		{
			RotatedFile rf = (f instanceof RotatedFile ? (RotatedFile) f : new RotatedFile(f));
			pics2.add(rf);
		}
	}
	
	/**
	 * Adds the given items to the order.
	 * @param newItems
	 */
	public void addToOrder(List<PrintOrderItem> newItems)
	{
		if (newItems != null)
		{
			for (PrintOrderItem item : newItems)
			{
				order.addOrderItem(item);
			}
		}
	}
	
	
	public void setView(DefaultLabPrintsUI view)
	{
		this.view = view;
		this.view.setEditor(this);
	}
	
	/**
	 * @return Returns the view.
	 */	
	public DefaultLabPrintsUI getView()
	{
		return view;
	}
	/**
	 * @return Returns the order.
	 */
	public PrintsOrder getOrder()
	{
		return order;
	}
	/**
	 * @param order
	 *            The order to set.
	 */
	public void setOrder(PrintsOrder order)
	{
		this.order = order;
	}

	
	/**
	 * @return Returns the projectType.
	 */
	public int getProjectType()
	{
		return projectType;
	}
	/**
	 * @param projectType The projectType to set.
	 */
	public void setProjectType(int projectType)
	{
		this.projectType = projectType;
	}
	public List<File> getFiles()
	{
		return files;
	}
	/**
	 * Linear scan of the order items using File.equals, which compares path names, not file
	 * contents.
	 */
	public boolean contains(File file)
	{
		boolean result = false;
		Vector<PrintOrderItem> pois = order.getOrderItems();
		for (PrintOrderItem poi : pois)
		{
			if (poi.getFile().equals(file))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * @return Returns the defaultProduct.
	 */
	public PrintProduct getDefaultProduct()
	{
		return defaultProduct;
	}
	/**
	 * @param defaultProduct The defaultProduct to set.
	 */
	public void setDefaultProduct(PrintProduct defaultProduct)
	{
		this.defaultProduct = defaultProduct;
	}
	
	public PrintProductsDAO getDAO()
	{
		return dao;
	}
}
