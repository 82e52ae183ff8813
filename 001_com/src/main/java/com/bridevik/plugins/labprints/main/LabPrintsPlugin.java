/*
 * Plugin serving two project types: 11 for prints and 12 for proofs, each paired with its own
 * descriptor class. The type selects the TOC file, the support check, the descriptor and the file
 * chooser used for new projects. Each project is an XML order named after the item in the user
 * labprints folder, with a PNG thumbnail in its prints subfolder. New projects go through
 * PrintOrderEditor: the user picks files, the item and its UI are created, and the editor is then
 * bound to that UI.
 */
package com.bridevik.plugins.labprints.main;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.BaseProductPlugIn;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.labprints.ExportLabPrints;
import com.bridevik.plugins.labprints.ImportLabPrints;
import com.bridevik.plugins.labprints.LabPrintsPlugIn;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.printorder.OrderItem;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.plugins.labprints.ui.DefaultLabPrintsUI;
import com.bridevik.plugins.uTocItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.BridevikUtils;

import java.io.File;

import org.jdesktop.swingx.JXPanel;

public class LabPrintsPlugin extends BaseProductPlugIn
{

	/**
	 * Any value other than 11 is treated as proofs, except in newProjectItem, where only 12
	 * selects the proofs chooser.
	 */
	private int		projectType	= 11;

	@SuppressWarnings("unused")
	private boolean	browserUI			= false;

	public LabPrintsPlugin()
	{
		this(11);
	}

	public LabPrintsPlugin(int projectType)
	{

		// Hands the base plugin the TOC file for this type, the default cover image and the
		// thumbnail folder.
		super(projectType, new File(BridevikUtils.getUserAppFolder("labprints"),
				projectType == 11 ? "printstoc.xml"
						: "proofstoc.xml"), new RotatedFile(BridevikUtils.getResourceDir(),
				"prints_def_cover.png"), getLabPrintsTumbNailsBase());

		this.projectType = projectType;

	}

	@Override
	public boolean hasSupportedProjects()
	{
		// Whether this type is offered depends on the lab definition having a Prints or a Proofs
		// section.
		boolean supported = projectType == 11 ? PrintsUtils.printsSupported() : PrintsUtils
				.proofsSupported();

		return supported;
	}

	@Override
	public BaseProductApplicationUI getApplicationUI(ProjectItem projectItem)
	{
		BaseProductApplicationUI ui = null;
		// A new UI is built on every call; projectItem is not used.
		ui = new DefaultLabPrintsUI(projectType);
		return ui;
	}

	@Override
	public ApplicationDescriptor getDescriptor()
	{
		return projectType == 11 ? new LabPrintsApplicationDescriptor()
				: new LabProofsApplicationDescriptor();
	}

	@Override
	public boolean openProjectItem(ProjectItem projectItem)
	{
		// Reads the saved order only to record its UI type. Whatever fails while reading,
		// including errors, the base class still opens the item, and its result is returned.
		File theFile = LabPrintsPlugIn.getLabPrintsFile(((BaseProductProjectItem) projectItem).getName());
		try
		{
			PrintsOrder order = PrintsOrder.factoryMethod(theFile);
			browserUI = order.getUIType() != 0;
		}
		catch (Exception e1)
		{
			return super.openProjectItem(projectItem);

		}
		catch (Throwable e2)
		{
			return super.openProjectItem(projectItem);

		}

		return super.openProjectItem(projectItem);
	}

	@Override
	public boolean validateEntry(uTocItem tocItem)
	{
		// An entry is valid only while its order XML exists.
		return getLabPrintsFile(tocItem.getName()).exists();
	}

	@Override
	public ProjectItem newProjectItem()
	{
		ProjectItem result = null;
		String title;
		PrintOrderEditor editor = new PrintOrderEditor(projectType);
		editor.setProjectType(projectType);

		title = (projectType == 11 ? "LABPRINTS_SELECT_IMAGES_TITLE"
				: "LABPRINTS_SELECT_IMAGES_TEXT");

		// allow selecting a folder

		File[] files = null;
		int add = -1;
		// Proofs use a plain chooser, so add stays -1; the prints chooser also returns a populate
		// status.
		if (projectType == 12)
		{
			files = JMultiFileChooser.selectFiles(ApplicationHost.getInstance().getFirstWindow(),
					Messages.getString(title), MyJFileChooser.getDefautDirectory(), 1,
					-1, -1,
					null);
		}
		else
		{
			JMultiFileChooser.FilesAndStatus fas = JMultiFileChooser.selectFiles(ApplicationHost.getInstance().getFirstWindow(),
					Messages.getString(title), MyJFileChooser.getDefautDirectory(),
					Messages.getString("LABPRINTS_POPULATE_YES"), Messages.getString("LABPRINTS_POPULATE_NO"),
					1, -1,
					null);
			files = fas.files;
			add = fas.status;
		}

		// A cancelled or empty selection returns null and creates no project.
		if (files != null && files.length > 0)
		{
			// Proofs always add the files to the order. Prints add them only on an in-store system
			// or when the status is 1. Example: prints, not in-store, status 0 gives false, so the
			// files are collected but the order stays empty.
			boolean addToOrder = projectType == 11 && InStoreManager.inStoreSystem()
					|| projectType == 11 && add == 1 || projectType == 12;

			browserUI = true;

			// The order of these steps matters. The view can be bound only after
			// super.newProjectItem has created the UI. init comes last because it calls view.init
			// with the default product.
			editor.setFiles(files, addToOrder);
			result = super.newProjectItem();
			editor.setView((DefaultLabPrintsUI) ((BaseProductProjectItem) result).getUI());

			editor.getView().markForSave(true);

			editor.init();
		}

		return result;
	}

	@Override
	protected void cleanUpProject(ProjectItem projectItem)
	{
		// Deletes the order XML and the thumbnail PNG named after the item.
		File file = new File(getLabPrintsBase(), projectItem.getName() + ".xml");
		new MyFileSystem();
		MyFileSystem.delete(file);
		file = new File(getLabPrintsTumbNailsBase(), projectItem.getName() + ".png");
		new MyFileSystem();
		MyFileSystem.delete(file);
	}

	public static File getLabPrintsFile(String baseName)
	{
		return new File(getLabPrintsBase(), baseName + ".xml");
	}

	public static File getLabPrintsBase()
	{
		return BridevikUtils.getUserAppFolder("labprints");
	}
	public static File getLabPrintsTumbNailsBase()
	{
		return new File(getLabPrintsBase(), "prints");
	}

	@Override
	public void init()
	{
		// Order item translators are registered before the base init runs.
		MySettings.addTranslator(PrintOrderItem.kTranslator);
		MySettings.addTranslator(OrderItem.kTranslator);
		super.init();
	}

	@Override
	protected BaseExportProject getExporter(ProjectItem projectItem)
	{
		return new ExportLabPrints(projectItem, ApplicationHost.getInstance().getApplication().getUI());
	}

	@Override
	protected BaseImportProject getImporter()
	{
		return new ImportLabPrints(ApplicationHost.getInstance().getApplication().getUI());
	}
	@Override
	public void addProjectItemListener(ProjectItem projectItem)
	{
		// an imported item not yet opened has no UI; its open (OpenProjectAction) registers it
		if (((BaseProductProjectItem) projectItem).getUI() != null)
			((DefaultLabPrintsUI) ((BaseProductProjectItem) projectItem).getUI()).addPropertyChangeListener(projectItem);
	}

	public void removeProjectItemListener(ProjectItem projectItem)
	{
	}

	public int getProjectType()
	{
		return projectType;
	}

	/**
	 * Only the field changes; the TOC file chosen in the constructor stays.
	 */
	public void setProjectType(int projectType)
	{
		this.projectType = projectType;
	}

	@Override
	public void setMacMenuBar(JXPanel mb)
	{
		// Requires lastProjectItem to be set and to have a UI.
		lastProjectItem.getUI().setMacMenuBar(mb);
	}

	public void initProducts()
	{
	}

	public void rebuildToc()
	{
		// Only logs a message; the TOC is not rebuilt.
		Debug.debug("Perform rebuild TOC lab prints - not yet implemented");
	}
}
