/*
 * Builds the export package for a calendar or cards project. initFileLists reads the saved project
 * settings and takes the images used by the Cards or Calendar canvas as main files. Other images
 * listed under "imagePanelList" become optional files. makeExportPackage then returns three
 * payloads: the project file with string substitutions, the project's thumbnail folder, and the
 * combined file list, with the optional files handed to the wizard as unused.
 */
package com.bridevik.calendar;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.CalTocItem;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportProjectWizard;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class CalCardsExport extends BaseExportProject {

	public CalCardsExport(ProjectItem item, int projectType, Component parent) {
		super(item, projectType, parent);
	}

	/**
	 * @see com.bridevik.utils.BaseExportProject#makeExportPackage(com.bridevik.utils.ExportProjectWizard)
	 */
	@Override
	protected List<ExportImportPackage.Payload> makeExportPackage(
			ExportProjectWizard wizard) {
		List<ExportImportPackage.Payload> result = new Vector<ExportImportPackage.Payload>();
		//"projectFile"
		CalTocItem calItem = (CalTocItem)((AbstractMPCPlugin.CalendarProjectItem)item).getDomainObject();
		File projectFile = calItem.getFile();
		ExportImportPackage.Payload projectPayload = new ExportImportPackage.Payload("projectFile");
		projectPayload.setToCopy(projectFile);
		// Substitutions apply only to the project file payload; the thumbnail and image payloads
		// are copied as they are.
		projectPayload.setToStringProcessing(makeExportSubsitutions());
		result.add(projectPayload);
		//"tumbnails"
		ExportImportPackage.Payload thumbnailsPayload = new ExportImportPackage.Payload("tumbnails");
		// The thumbnail folder sits under the shared thumbnail base and is named after the
		// project.
		thumbnailsPayload.setToCopy(new File(ProjectsToc.getTNBase(), calItem.getName()));
		result.add(thumbnailsPayload);
		//"mainFiles"
		ExportImportPackage.Payload mainPayload = new ExportImportPackage.Payload("mainFiles");
		mainPayload.setToCopy(combinedFileLists);
		wizard.setUnusedFiles(mainPayload, optionalFiles);
		result.add(mainPayload);
		return result;
	}

	/**
	 * @see com.bridevik.utils.BaseExportProject#initFileLists()
	 */
	@Override
	protected void initFileLists() {
		try {
			MySettings props = MySettings.factoryMethod();
			props.load(((CalTocItem)((AbstractMPCPlugin.CalendarProjectItem)item).getDomainObject())
					.getFile());
			// Cards is checked before Calendar. If the settings hold neither canvas, mainFiles
			// keeps whatever value it already had.
			CardsCanvas cards = (CardsCanvas) props.get("Cards");
			if (cards != null) {
				CardsTemplate template = (CardsTemplate) cards.GetTemplate();
				mainFiles = template.GetAllImageFiles(true);
			} else {
				MonthCanvas calendar = (MonthCanvas) props.get("Calendar");
				if (calendar != null) {
					CalTemplate template = (CalTemplate) calendar.GetTemplate();
					mainFiles = template.GetAllImageFiles(true);
					// A calendar's main set also takes the images placed on the calendar and in
					// its user info, on top of the template's images.
					mainFiles.addAll(calendar.GetCalendar().getImageList());
					mainFiles
							.addAll(calendar.GetUserInfo().getImageList());
				}
			}
			Collection c = props.getList("imagePanelList");
			optionalFiles = new ArrayList<File>();
			if (c != null) {
				optionalFiles.addAll(c);
				// Example: imagePanelList {a, b, c} with mainFiles {b} leaves {a, c} as optional
				// files.
				if (mainFiles != null && mainFiles.size() > 0)
					optionalFiles.removeAll(mainFiles);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so super.initFileLists still runs with whatever
			// lists were set before the exception.
			Debug.debug(e.getMessage());
			Debug.debug(e);
		}
		super.initFileLists();
	}

}
