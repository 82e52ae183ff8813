/*
 * Imports calendar or card projects into the projects folder. doImport shows an import wizard with
 * this object as its processor, then returns the project file recorded through
 * setImportedProjectFile. processPackage maps the payloads of an export package to the projects
 * folder, the thumbnail folder and the wizard's image folder. When the package is null or empty,
 * it reads the wizard's source file directly instead, unpacking its embedded images and rewriting
 * the image paths in its XML before saving it as a new project.
 */
package com.bridevik.calendar;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.misc.MultiFileWriter;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CalCardImport extends BaseImportProject {
	
	public CalCardImport(int projectType, Component parent){
		super(projectType, parent);
	}
	
	public File doImport() {
		
		// A new wizard is built on each call. It is stored in the inherited wizard field and given
		// this object as processor and the current project type before it is displayed.
		wizard = new CalCardsImportProjectWizard(parent);
		wizard.setProcessor(this);
		wizard.setProjectType(getProjectType());
		wizard.display();
			
		return getImportedProjectFile();
	}
	
	public  boolean projectExists(String projectName) {
		// Checks only for a file of that exact name in the projects folder.
		return new File(ProjectsToc.getProjectsFolder(), projectName).exists() ;
	}
	
	
	public String getProjectFileExtension() {
		// Project type 5 maps to the "cal" extension, every other type to "cld".
		return getProjectType() == 5?"cal":"cld";
	}
	
	protected int getProductID(File file) {
		// default product: 54 for calendars, 12 for cards
		int productID = (ImageUtils.getExtension(file).equalsIgnoreCase("cal")?54:12);
		try{
			MySettings props = MySettings.factoryMethod();
			props.load(file);
			CardsCanvas cards =  (CardsCanvas)props.get("Cards");
			if (cards != null) {
				CardsTemplate template = (CardsTemplate)cards.GetTemplate();
				productID = template.getProductID().intValue();
			} else {
				MonthCanvas calednar =  (MonthCanvas)props.get("Calendar");
				if (calednar != null) {
					CalTemplate template = (CalTemplate)calednar.GetTemplate();
					productID = template.getProductID().intValue();
				}
			}
		}catch(Exception e){
			Debug.debug(e.getMessage());
			Debug.debug(e);
		}
		return productID;

	}
		
	public void processPackage(ExportImportPackage pack) {
		// The project payload is renamed to the name from getImportedProjectFileName plus the
		// original extension: a target name "Trip" and a packaged "Old.cld" give "Trip.cld".
		// Thumbnails go to a folder of the target name under the thumbnail base, and the main
		// files go to the wizard's image destination.
		if(pack != null && pack.getPayloads() != null && pack.getPayloads().size() != 0) {
			ExportImportPackage.Payload projectPayload = pack.getPayload("projectFile");
			String targetName = getImportedProjectFileName( new File(ProjectsToc.getProjectsFolder(),projectPayload.getFiles().get(0).getName()));
			projectPayload.setDestinationDir(ProjectsToc.getProjectsFolder());
			projectPayload.setToStringProcessing(makeImportSubsitutions());
			
			String fileName = targetName+projectPayload.getFiles().get(0).getName().substring(projectPayload.getFiles().get(0).getName().lastIndexOf("."));
			projectPayload.setTargetFileName(fileName);
			setImportedProjectFile( new File(ProjectsToc.getProjectsFolder(), fileName));
			
			ExportImportPackage.Payload thumbnailsPayload = pack.getPayload("tumbnails");
			thumbnailsPayload.setDestinationDir(new File(ProjectsToc.getTNBase(), targetName));
			
			File dst = getWizard().getImagesDestination();
			ExportImportPackage.Payload mainFilesPayload = pack.getPayload("mainFiles");
			mainFilesPayload.setDestinationDir(dst);
		}else {
			importFile();
		}
	}

	private File importFile() {
		File result = null;
		File importFile = getWizard().getView().getSource();
		File imageFolder = getWizard().getImagesDestination();
		int type = DrawingPane.getFileType(importFile);
		// only cards files (type 2) are imported here
		if( type == 2){
			// Get a name for the file, we will, ultimately create a project in the correct place.
			// Lets see if the name is legit... and not being used.
			String name = importFile.getName();
			// Picks a free name by prefixing a counter: if "a.cld" exists, "1_a.cld" is tried,
			// then "2_a.cld", and so on.
			File projectFile = new File(ProjectsToc.getProjectsFolder(), name);

			// This while loop see to see if a project with that name already exists...
			int index = 1;
			while(projectFile.exists()) {
				projectFile = new File(ProjectsToc.getProjectsFolder(), "" + index++ + "_" + name);
			}
			// This is recorded before reading, and cleared again if the import below fails.
			setImportedProjectFile( projectFile );

			// It doesn't so lets create it, it will contain the Project, and all the images (in files).
			imageFolder.mkdir();

			FileInputStream fileStream = null;
			CalDataInputStream stream = null;
			FileOutputStream fileOutputStream = null;
			try{
				projectFile.createNewFile();

				Map fileMap = null;
				fileStream = new FileInputStream(importFile);
				stream = new CalDataInputStream(new BufferedInputStream(fileStream, 4096));
				// The stream starts with a UTF string and an int, both skipped. Next comes the
				// byte length of the XML that follows, and after the XML the packed files that
				// MultiFileWriter.readFiles extracts into imageFolder.
				stream.readUTF();
				stream.readInt();
				int xmlLength = stream.readInt();
				// The length is checked against the file size before the buffer is allocated, so a
				// corrupt length fails with IOException instead of a negative or oversized
				// allocation.
				if (xmlLength < 0 || xmlLength > importFile.length()) {
					throw new IOException("Invalid project data length: " + xmlLength);
				}
				byte[] buf = new byte[xmlLength];
				stream.readFully(buf);

				// Decoded with the platform default charset.
				String xmlData = new String(buf);
				fileMap = MultiFileWriter.readFiles(stream, imageFolder);

				Set keys = fileMap.keySet();
				Iterator it = keys.iterator();
				// Each key is an image path as recorded in the XML and maps to its extracted copy.
				// If the original still exists, the copy is deleted and the XML keeps the original
				// path; otherwise both the raw key and its XML-escaped form are replaced by the
				// new path.
				while(it.hasNext()) {
					String key = (String)it.next();
					File theOriginalFile = new File(key);
					File theNewFile = (File) fileMap.get(key);

					if (false == theOriginalFile.exists() ) {
						if (theNewFile != null) {
							String newFilePath = theNewFile.getAbsolutePath();

							if(new File(newFilePath).exists()){
								newFilePath = StringUtils.replaceLineBreaksForXMLSaving(newFilePath);
							}

							// Replce all the image names in the calendar file with all the new image names.
							// In below two lines, keyIndex and xmlSafeKeyIndex - are just for debugging purposes.
							int keyIndex = xmlData.indexOf(key);
							int xmlSafeKeyIndex = xmlData.indexOf(StringUtils.replaceLineBreaksForXMLSaving(key));
							if ((keyIndex < 0 ) && (xmlSafeKeyIndex < 0) ) {
								int ccc = 1;
							}

							xmlData = StringUtils.replaceStringInString(xmlData, key, newFilePath);
							xmlData = StringUtils.replaceStringInString(xmlData, StringUtils.replaceLineBreaksForXMLSaving(key), newFilePath);
						}
					} else {
						// If it exists - no need to keep it.
						theNewFile.delete();
					}
				}

				new FileIO().writeToFile(xmlData.getBytes(), projectFile);
				int pid = (projectFile.getName().endsWith("cal") ? 54 : 12 );
				// Collects the digits between "fProductID" and the next "/>" after a leading "0":
				// a line holding value="54" gives "054", which parses to 54.
				int pidOffsetStart = xmlData.indexOf("fProductID");
				if (pidOffsetStart > 0) {
					int pidOffsetEnd = xmlData.indexOf("/>", pidOffsetStart);
					String pidLine = xmlData.substring(pidOffsetStart, pidOffsetEnd);
					String pidString = "0";

					for (int i = 0; i < pidLine.length(); i++) {
						String ch = pidLine.substring(i,i + 1);
						if (org.apache.commons.lang.StringUtils.isNumeric(ch)){
							pidString = pidString + ch;
						}
					}

					pid = Integer.parseInt(pidString);
				}

			}
			catch(Exception e){
				// On any failure the partly written project file is deleted and the recorded file
				// is set to null, so no project is reported as imported.
				Debug.dumpStack();
				projectFile.delete();
				setImportedProjectFile(null);
			}
			finally{
				// When the wrapping stream exists, only it is closed; the file stream is closed
				// directly only when the wrapper was never built.
				try {
					if (stream != null)
						stream.close();
					else if (fileStream != null)
						fileStream.close();
				} catch (Exception closeError) {
					Debug.debug(closeError);
				}
				stream = null;
				fileStream = null;
				fileOutputStream = null;
			}
		}else {
			// Any file type other than 2 is not imported: the reporter shows an error and the
			// method pauses before returning.
			getWizard().getReporter().setMessage(Messages.getString("MonthCanvas.OPEN_ERROR_MESSAGE_1") + "\n" + Messages.getString("DrawingPane.IMPORT_ERREOE"));
			Debug.brief_pause(2000);
		}
		return result;
	}
}
