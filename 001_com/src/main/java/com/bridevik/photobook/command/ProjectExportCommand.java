/*
 * Exports the current book project as a package of three payloads, so another install can import
 * it: the project file, the user-designed pictures and the project's pictures. doIt creates an
 * ExportProjectWizard and gives it the project type before it builds the payloads, because
 * makeExportPackage reads the type back from the wizard to pick the TOC file. The project file's
 * payload also carries a map that turns absolute folder paths into tokens. The wizard is told
 * which project pictures the user pictures don't use.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.ExportImportPackage.Payload;
import com.bridevik.utils.ExportProjectWizard;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ProjectExportCommand extends SimpleCommand {
	
	private String projectName = null;
	private int projectType = -1;
	private ExportProjectWizard wizard = null;
	private BookProject project = null;

	public ProjectExportCommand(String label, MainWindow window) {
		super(label, window);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	@Override
	public void doIt() {
		// The name falls back to the open project only while unset; once filled it stays in the
		// field for later runs.
		if(projectName == null)
			projectName = window.getProject().getName();
		
		if(projectType == -1)
			throw new RuntimeException("Project type is not set in ProjectExportCommand");
		
		wizard = new ExportProjectWizard(window);
		
		// The type must be set before makeExportPackage runs on the next lines, since that method
		// reads it from the wizard.
		wizard.setProjectType(projectType);
		wizard.setProjectName(projectName);
		wizard.setPayloads(makeExportPackage());
		wizard.setExportFileName(projectName);
		
		wizard.display();
	}
	
	private List<Payload> makeExportPackage(){
		
		List<Payload> result = new Vector<Payload>();
		
		// Scan DAO for book file
		
		File tocFile = PhotoBookApp.getBooksTOC();
		
		// Type 1 selects the albums TOC and type 2 the proof-books TOC; any other value keeps the
		// books TOC.
		switch (wizard.getProjectType()){
		case 1:
			tocFile = PhotoBookApp.getAlbumsTOC();
			break;
		case 2:
			tocFile = PhotoBookApp.getProofBooksTOC();
			break;
		}
		
		BookProjectDAO dao = new BookProjectDAO(tocFile);
		File projectFile = dao.getBookFile(projectName);
		
		project = dao.retrieveProject(projectFile, false);
		
		// Scan project book object to collect all picture files
		
		Set<File> userPictures = project.getBook().getUserPictureFiles();
		List<File> projectPictures = project.getImages();
		
		// Creating payload for project file
		
		Payload bookFilePayload = new Payload("bookFile");
		
		bookFilePayload.setHasProjectFile(true);
		bookFilePayload.setToCopy(projectFile);
		// Absolute folders inside the project file are rewritten to tokens using the map built
		// from both picture collections.
		bookFilePayload.setToStringProcessing(makeExportSubstitutions(projectPictures, userPictures));
		
		result.add(bookFilePayload);
		
		// Creating payload for user designed pictures
		
		Payload bookPicturesPayload = new Payload("bookPictures");
		
		ArrayList<File> files = new ArrayList<File>();
		files.addAll(userPictures);
		
		bookPicturesPayload.setToCopy(files);
		
		result.add(bookPicturesPayload);
		
		// Creating payload for project pictures
		
		Payload projectPicturesPayload = new Payload("projectPictures");
		projectPicturesPayload.setToCopy(projectPictures);
		
		// Project pictures that no user picture matches are reported to the wizard against this
		// payload.
		wizard.setUnusedFiles(projectPicturesPayload, getUnusedFiles(projectPictures, userPictures));
		
		result.add(projectPicturesPayload);
		
		return result;
	}
	
	/**
	 * Maps each absolute folder path to a placeholder token, the reverse of what import applies.
	 * The key is a picture's parent folder, so pictures sharing a folder add one entry. For
	 * example, /p/a.jpg and /p/b.jpg both map /p to $USER_PIC$.
	 */
	private HashMap<String, String> makeExportSubstitutions(List<File> projectPictures, Set<File> userPictures){
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		// make simple substitutions
		result.put(ApplicationSupport.getResourceFolder().toString(), "$RESOURCE$");
		result.put(ApplicationSupport.getUserAppRootFolder().toString(), "$USER_DIR$");
		
		// compute and add path substitutions for pictures
		// for project pictures
		for (File file : projectPictures) {
			result.put(file.getParent(), "$USER_PIC$");
		}
		// for user pictures
		for (File file : userPictures) {
			result.put(file.getParent(), "$USER_PIC$");
		}
		
		return result;
	}
	
	/**
	 * Returns project pictures not among the user pictures, or null (not an empty list) when every
	 * one is used. Example: project {a, b, c} and user {a} give [b, c] in hash-set order.
	 */
	private List<File> getUnusedFiles(List<File> projectPictures, Set<File> userPictures){
		
		List<File> result = null;
		
		HashSet<File> allFiles = new HashSet<File>();
		allFiles.addAll(projectPictures);
		
		HashSet<File> used = new HashSet<File>();
		used.addAll(userPictures);
		
		HashSet<File> difference = new HashSet<File>(allFiles);
		difference.removeAll(used);
		
		if(!difference.isEmpty()){
			result = new Vector<File>();
			result.addAll(difference);
		}
		
		return result;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @param projectType the projectType to set
	 */
	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	/**
	 * @param window the window to set
	 */
	public void setWindow(MainWindow window) {
		// Replaces the window inherited from SimpleCommand that doIt uses.
		this.window = window;
	}
}
