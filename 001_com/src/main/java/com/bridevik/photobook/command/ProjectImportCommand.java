package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportImportPackage.Payload;
import com.bridevik.utils.ImportPackageProcessor;
import com.bridevik.utils.ImportProjectWizard;
import com.bridevik.utils.WizardCallback;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;

/**
 * Serves as both the wizard's package processor and its finish callback. processPackage sets the
 * copy destinations and path substitutions, and wizardFinished saves the imported project.
 */
public class ProjectImportCommand extends SimpleCommand implements
		ImportPackageProcessor, WizardCallback {

	/** Import project wizard */
	private ImportProjectWizard wizard = null;
	/** type of projects to import */
	private int projectType = -1;
	/** open project after import */
	private boolean openAfterImport = true;
    private boolean isProjectOpener = true;
	/** name of the project */
	private String projectName = null;
	/** the BookProject object to save to DAO */
	private BookProject project = null;
	ProjectProviderSPI provider;

	/**
	 * Constructor
	 * 
	 * @param label The string label that identifies this command instance
	 * @param window Main window of the application
	 */
	public ProjectImportCommand(String label, MainWindow window) {
		super(label, window);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	@Override
	public void doIt() {
		// -1 means unset. setProjectType must be called before doIt.
		if (projectType == -1)
			throw new RuntimeException(
					"Project type is not set in ProjectImportCommand");

		wizard = new ImportProjectWizard(window);

		wizard.setProjectType(projectType);
		// processPackage, wizardFinished and getBooksTOC all read the wizard field. They need doIt
		// or setWizard to have run first.
		wizard.setProcessor(this);
		wizard.setCallback(this);

		wizard.display();
	}

	/**
	 * Sets the import wizard
	 * @param wizard
	 */
	public void setWizard(ImportProjectWizard wizard) {
		this.wizard = wizard;
	}

	// ---------------------------------------------------------------------------
	// Processor Methods
	// ---------------------------------------------------------------------------

	public void processPackage(ExportImportPackage importPackage) {
		// Setting the destination for book file
		File tocFile = PhotoBookApp.getBooksTOC();

		// This type-to-TOC mapping is repeated in getBooksTOC and in ProjectExportCommand. Change
		// all of them together.
		switch (wizard.getProjectType()) {
		case 1:
			tocFile = PhotoBookApp.getAlbumsTOC();
			break;
		case 2:
			tocFile = PhotoBookApp.getProofBooksTOC();
			break;
		}

		Payload bookFilePayload = importPackage
				.getPayload("bookFile");

		// The book file is copied into the folder that holds the chosen TOC.
		bookFilePayload.setDestinationDir(tocFile.getParentFile());

		// Setting the string substitutions for pictures and modifying project name
		HashMap<String, String> substitutions = makeImportSubstitutions();

		// The name is only replaced when it differs ignoring case. A case-only change in the
		// wizard keeps the package's name.
		if (!importPackage.getProjectName().equalsIgnoreCase(
				wizard.getProjectName())) {
			importPackage.setProjectName(wizard.getProjectName());
		}

		bookFilePayload.setToStringProcessing(substitutions);
		// Setting a new destination for book pictures
		File dst = wizard.getImagesDestination();

		Payload bookPicturesPayload = importPackage
				.getPayload("bookPictures");

		bookPicturesPayload.setDestinationDir(dst);

		Payload projectPicturesPayload = importPackage
				.getPayload("projectPictures");
		projectPicturesPayload.setDestinationDir(dst);
	}

	public void wizardFinished() {

		// retrieveProject looks the project up by this field, so the field is assigned first.
		projectName = wizard.getProjectName();
		project = retrieveProject();
		project.setName(projectName);
		openAfterImport = wizard.isOpenAfterImport();

		// Save new project if no conflict is detected
		if (!this.projectExists(projectName))
			saveProject();

		if (openAfterImport && isProjectOpener) {
		}
	}

	/**
	 * Saving new project using the current dao
	 */
	private void saveProject() {
		// create save command with appropriate values and run it
		BookSaveCommand save = new BookSaveCommand("", window);

		// Saves into the TOC for the wizard's project type, not always the books TOC.
		save.setBooksTOC(getBooksTOC());
		save.setProject(project);
		save.doIt();
	}
	
	/**
	 * Retrieves the BookProject object from dao
	 */
	private BookProject retrieveProject() {
		
		File toc = getBooksTOC();
		BookProjectDAO dao = new BookProjectDAO(toc);

		return dao.retrieveProject(dao.getBookFile(projectName));
	}

	private void openProject(ProjectItem projectItem) {
	}

	/**
	 * Populates a HashMap with substitutions for import process
	 */
	private HashMap<String, String> makeImportSubstitutions() {

		HashMap<String, String> result = new HashMap<String, String>();
		// make simple substitutions
		result.put("$RESOURCE$", ApplicationSupport
				.getResourceFolder().toString());
		result.put("$USER_DIR$", ApplicationSupport
				.getUserAppRootFolder().toString());
		result.put("$USER_PIC$", wizard
				.getImagesDestination().toString());

		return result;
	}

	/**
	 * @param projectType Type of the project
	 */
	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	/**
	 * 
	 * @return True if opening project after import success
	 */
	public boolean isOpenAfterImport() {
		return openAfterImport;
	}

	/**
	 * 
	 * @return name of the project thats just imported
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Performs a check to see if a project with such name already exists
	 * 
	 * @param projectName
	 */
	public boolean projectExists(String projectName) {

		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());

		// The name is lowercased before the lookup against the summaries map.
		return dao.getSummariesAsMap(true).containsKey(
				projectName.toLowerCase());
	}

    /**
     * set if the project should be opened
     *
     * @param isProjectOpener project opened
     */
    public void setIsProjectOpener(boolean isProjectOpener) {
        this.isProjectOpener = isProjectOpener;
    }

	/**
	 * Scans the wizard to determine TOC file based on project type
	 * 
	 * @return book toc
	 */
	private File getBooksTOC() {
		File tocFile = PhotoBookApp.getBooksTOC();

		switch (wizard.getProjectType()) {
		case 1:
			tocFile = PhotoBookApp.getAlbumsTOC();
			break;
		case 2:
			tocFile = PhotoBookApp.getProofBooksTOC();
			break;
		}

		return tocFile;
	}
	
	/**
	 * 
	 * @return BookProject object
	 */
	public BookProject getProject() {
		return project;
	}

	public String getProjectFileExtension() {
		// Returned without a leading dot.
		return "phb";
	}

	public void setProjectProvider(ProjectProviderSPI provider) {
		this.provider = provider;
	}
}
