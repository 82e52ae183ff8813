/*
 * Acts as the calendar-and-cards desktop application object on top of BaseApplication. init
 * registers storage translators with MySettings and records, in two static flags, whether
 * calendars and cards are supported. New work enters through newFrame(JFrame, String), which
 * either runs a launch command on the Swing thread or shows the startup dialog, then routes each
 * choice to the calendar wizard, the cards selection dialog, the fast-track actions or a file
 * chooser. Opened files go through newFrameFromFile, which offers to revert a frame already
 * showing that file or else calls loadFile, where the support flags reject unsupported frame
 * types. Each successful path hands the new frame to FrameOpened.
 */
package com.bridevik.calendar;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.CalendarMonth;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.calendar.SelectCardsDialog;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.dialogs.CalendarWizard;
import com.bridevik.calendar.dialogs.CalendarWizardInfo;
import com.bridevik.calendar.dialogs.StartupDialog;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.main.ProjectsToc;
import com.bridevik.calendar.misc.FileInfoWriter;
import com.bridevik.calendar.misc.MultiFileWriter;
import com.bridevik.calendar.misc.TranslationTable;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.RedEyeReductionImageColorOp;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Application extends BaseApplication {
	public static final String INTERNAL_APPLICATION_NAME = "Calendar";
	/**
	 * Settings key under which newFrameFromFile(Component, String) stores and reads back the
	 * folder of the last opened project.
	 */
	public static final String klast_folder_project_key = "last_project_folder_key";

	/**
	 * Both flags stay false until init runs. loadFile refuses a file whose type flag is false, and
	 * the startup fast-track choice skips its dialog when only one flag is true.
	 */
	public static boolean calendarSupported = false;
	public static boolean cardsSupported = false;
	/**
	 * Shared project table, created lazily by getToc. Read it through getToc rather than this
	 * field, which is null until the first call.
	 */
	public static ProjectsToc toc = null;
	// ----------------------------------------------------------------------------
	public String getPreferredLanguage(){
		return ApplicationEnvironment.getUserPreferences().getUserLang();
	}
	// ----------------------------------------------------------------------------
	public void init() throws Exception {
		initStorageTranslators();
		calendarSupported = CalTemplate.supportsCalendars();
		cardsSupported = CardInfo.supportsCards();
	}
	// ----------------------------------------------------------------------------
	private void initStorageTranslators() {
		MySettings.addTranslator(CalendarEvent.kTranslator);
		MySettings.addTranslator(CalendarMgr.kTranslator);
		MySettings.addTranslator(CalendarMonth.kTranslator);
		MySettings.addTranslator(UserInfo.kTranslator);
		MySettings.addTranslator(CardsTemplate.kTranslator);
		MySettings.addTranslator(CardsCanvas.kTranslator);
		MySettings.addTranslator(MonthCanvas.kTranslator);
		MySettings.addTranslator(TranslationTable.kTranslator);
		MySettings.addTranslator(CalTemplate.kTranslator);
		MySettings.addTranslator(TemplateDay.kTranslator);
		MySettings.addTranslator(TemplateImage.kTranslator);
		MySettings.addTranslator(TempMiniMonth.kTranslator);
		MySettings.addTranslator(TemplateText.kTranslator);
		MySettings.addTranslator(TemplateObject.kTranslator);
		MySettings.addTranslator(TemplateObjectVector.kTranslator);
		MySettings.addTranslator(FileInfoWriter.kTranslator);
		MySettings.addTranslator(MultiFileWriter.kTranslator);
		MySettings.addTranslator(RotatedFile.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(FadeOp.TRANSLATOR);
		MySettings.addTranslator(com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp.TRANSLATOR);
		MySettings.addTranslator(com.bridevik.utils.imaging.ImageOps.FilterOp.TRANSLATOR);
		MySettings.addTranslator(com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock.TRANSLATOR);
		MySettings.addTranslator(RedEyeReductionImageColorOp.TRANSLATOR);
		MySettings.addTranslator(com.bridevik.ui.PictureBorderDAO.TRANSLATOR);
	}
	// ----------------------------------------------------------------------------
	public File getJPEGFileName() {
		return Environment.getJpegName();
	}
	public File getOutputFolder() {
		return Environment.getTempFolder();
	}
	public File getPDFFileName() {
		return Environment.getPDFName();
	}
	public File getXMLFileName() {
		return Environment.getXMLName();
	}
	// ----------------------------------------------------------------------------
	// frame type 1 is a calendar, 2 is cards
	public boolean loadFile(File path) {
		int type = BaseFrame.mapFrameType(path);
		// The support flag for the mapped type is checked first. Because && short-circuits,
		// super.loadFile, which builds and opens the frame, is never reached for an unsupported or
		// unknown type, and the method returns false.
		return ((calendarSupported && 1 == type) ||
				(cardsSupported && 2 == type)    )  && super.loadFile(path);
	}
	
	// ----------------------------------------------------------------------------
	public boolean newFrame(final JFrame frame, final int type, int subType) {
		// Convenience overload that passes appStarting as true.
		return newFrame( frame,  type, subType, true);
	}
	// ----------------------------------------------------------------------------
	public boolean newFrame(final JFrame frame, final int type, int subType, final boolean appStarting) {
		boolean result = false;
		
		// Type 1 runs the calendar wizard and type 2 opens cards; any other type falls through the
		// switch and returns false. The result is true only when a frame was built and passed to
		// FrameOpened.
		switch (type) {
		case 1 : {
			// calendar
			Class[] paramTypes = { Component.class };
			// The wizard needs an owner component, so a JFrame is created when none is given and
			// is disposed after the wizard closes.
			JFrame owner = (frame == null ? new JFrame() : frame);
			Object[] params    = { owner };
			CalendarWizard calendarWizard = (CalendarWizard)SwingTools.newInstance(CalendarWizard.class, paramTypes, params);
			calendarWizard.show();
			final int status = calendarWizard.getStatus();
			// only the two finish states create a calendar
			if (status == 10 || status == 11) {
				CalendarWizardInfo wizardInfo = (CalendarWizardInfo)calendarWizard.getWizardInfo();
				// The two year file names are built from the chosen year and the one after it, so
				// a wizard year Y passes the names for Y and Y + 1.
				NewCalInfo calInfo = new NewCalInfo(
						wizardInfo.getTemplateFileName(),
						wizardInfo.getYear(), wizardInfo.getStartingMonth(),
						Wizard.getYearFileName(wizardInfo.getYear()),
						Wizard.getYearFileName(wizardInfo.getYear() + 1),
						wizardInfo.getVisibaleLocals(),
						wizardInfo.getWeekStartsOn(),
						wizardInfo.getDefaultHolidayDays(),
						wizardInfo.getProductID());
				BaseFrame aFrame = BaseFrame.factoryMethod(type, Application.this, calInfo);
				if (null != aFrame) {
					FrameOpened(aFrame);
					result = true;
				}
			}
			if (frame == null)
				owner.dispose();
		} break;
		case 2 : {
			// cards
			if (2 == type) {
				// Bring in selection of cards. 20 sheeeeet , cars, trading cards booklets etc.
				if (subType == -1) {
					// greeting cards (family 2) of the default 4 x 6 folded card, with "open saved"
					Class[] paramTypes = { JFrame.class, int.class, int.class, boolean.class, boolean.class };
					Object[] params    = { frame, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(), 2, true, appStarting };
					SelectCardsDialog wiz = (SelectCardsDialog)SwingTools.newInstance(SelectCardsDialog.class, paramTypes, params);
					wiz.setTitle(Messages.getString("Application.NEW_CARDS_TITLE"));
					int staus;
					// When the dialog offers only one choice it is never shown, and the status is
					// treated as 1, which creates a new document of the dialog's card type.
					if (!wiz.hasMoreThanOneOption())
						staus = 1;
					else {
						wiz.setVisible(true);
						staus = wiz.GetStatus();
					}
					// 4 opens an existing document, 1 creates a new one
					if (staus == 4) {
						// Status 4 hands over to the file chooser with the "cld" type. Any status
						// other than 1 or 4 leaves result false.
						result = newFrameFromFile(frame, "cld");
					} else if (staus == 1) {
						BaseFrame aFrame = BaseFrame.factoryMethod(type, Application.this, wiz.getCardType());
						if (null != aFrame) {
							FrameOpened(aFrame);
							result = true;
							// preFill is called only after a trading-card frame has been opened
							// successfully.
							if ((wiz.getCardType() == BridevikConstants.kProduct_Card_TradingCardsBox.getProductID()))
								aFrame.preFill();
							}
					} 
					wiz.dispose();
					Utils.brief_pause();
				} else {
					// Specific card type was requested.
					BaseFrame aFrame = BaseFrame.factoryMethod(type, Application.this, subType);
					if (null != aFrame) {
						FrameOpened(aFrame);
						result = true;
						if (subType == 69)
							aFrame.preFill();

					}
				}
			}
		} break;
		}
		return result;
	}
	// ----------------------------------------------------------------------------
	// Open a frame from a startup command or via start screen
	public boolean newFrame(final JFrame frame, final String command) {
		// Launch commands bypass the startup dialog. For any other command, or null, the dialog's
		// index picks the action. A false result calls this method again with a null command, so
		// the dialog keeps coming back until something opens or it is cancelled (index 4 or
		// negative).
		boolean result = false;
		// The anonymous SwingRunnable needs the application, so this is captured under a final
		// name.
		final BaseApplication myself = this;
		if (command != null &&
			(command.equals("kLaunchCalendarWithWizard@659387") ||
			 command.startsWith("kLaunchCcardWithWizard@659387")) ) {
			// The work runs through SwingTools.safeInvokeAndWait and passes its outcome back with
			// setResult. The outcome is read with getResult and unboxed once that call returns.
			SwingRunnable runnable = new SwingRunnable() {
				public void run() {
					boolean res = false;
					if (command.equals("kLaunchCalendarWithWizard@659387"))
						res = CalFrame.FastTrackButtonActionPerformed(frame, myself, true);
					else if (command.startsWith("kLaunchCcardWithWizard@659387")){
						int family = -1;
						// The card command may carry a family number after its fixed prefix: the
						// prefix followed by 3 gives family 3, while the bare prefix leaves -1. A
						// non-numeric suffix makes new Integer throw NumberFormatException.
						if (!command.equalsIgnoreCase("kLaunchCcardWithWizard@659387")) {
							String fsm = command.replaceAll("kLaunchCcardWithWizard@659387", "");
							family = new Integer(fsm);
						}
						res = CardsFrame.FastTrackButtonActionPerformed(frame, myself, true, family);
					}
					setResult(new Boolean( res ));
				}
            };
            SwingTools.safeInvokeAndWait(runnable);		
            result = (Boolean)runnable.getResult();
            return result;
		}
		// Index 0 opens a file, 1 starts a calendar, 2 starts cards, 3 takes the fast-track route.
		int i = StartupDialog.showStartupDialog(frame);
		if (0 == i) {
			result = newFrameFromFile(frame, " ");
		} else if (1 == i) {
			result = newFrame(null, 1, -1);
		} else if (2 == i) {
			result = newFrame(null, 2, -1);
		} else if (3 == i) {
			// If calendars are unsupported, cards are taken; otherwise, if cards are unsupported,
			// calendars are taken. Only when both are supported is the user asked. Index 0 is
			// calendar and 1 is card; Cancel or any other value gives false.
			int ptype = 0;
			if (!calendarSupported)
				ptype = 1;
			else if (!cardsSupported)
				ptype = 0;
			else {
				Object[] options1 =
						{ Messages.getString("Application.NEW_CAL"),
						  Messages.getString("Application.NEW_CARD"),
						  Messages.getString("CAL_CANCEL") };
				String msg = Messages.getString("Application.SELECT_TEXT");
				ptype = SwingTools.showOptionDialog(frame, msg,
					Messages.getString("Application.SELECT_PROJECT"),
					-1, JOptionPane.INFORMATION_MESSAGE, null, options1, options1[0]);
			}
			if (ptype == 0)
				result = CalFrame.FastTrackButtonActionPerformed(frame, this, false);
			else if (ptype == 1)
				result = CardsFrame.FastTrackButtonActionPerformed(frame, this, false);
			else
				result = false;
		} else if (4 == i || i < 0) {
			return false;
		} else {
			// shouldn't happen.
			result = newFrameFromFile(frame, " ");
		}
		if (!result) {
			result = newFrame(frame, null);
		}
		return result;
	}
	// ----------------------------------------------------------------------------
	public boolean newFrameFromFile(Component c, String type) {
		boolean result = false;
		MySettings settings = BridevikUtils.GetSettings();
		File folder	= settings.getFile(klast_folder_project_key);
		if (null == folder) {
			folder = Porting.getPorting().getDefaultSaveLocation();
		}
		File theFile = MyFormats.openFile2(c, type, folder);
		if (theFile != null) {
			settings.put(klast_folder_project_key, theFile.getParentFile());
			BridevikUtils.SaveSettings();
			result = newFrameFromFile(theFile);	
		}
		return result;
	}
	/**
	 * Returns false for null. A file already shown in a frame is not opened twice: the user is
	 * asked whether to revert, and on Yes that frame reloads from the file, is marked changed, is
	 * shown and is reported again through FrameOpened. On No the result is false. Any other file
	 * goes through loadFile.
	 */
	public boolean newFrameFromFile(File theFile) {
		boolean result = false;
		
		if (theFile == null)
			return result;
		UpdateSplashScreen();
		BaseFrame oldFrame = (BaseFrame) GetExisitingFrame(theFile);
		if (oldFrame != null) {
			
			int option = SwingTools.showConfirmDialog(GetFirstWindow(),
					Messages.getString("Application.REVERT") + theFile.getName(), "", JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				// reset all the data or reload all from file.
				// all the rest is now what it originally was.
				oldFrame.OpenFromFile(theFile);
				oldFrame.ThingsChanged();
				
				oldFrame.setVisible(true);
				FrameOpened(oldFrame);
				result = true;	
			}
		} else {
			result = loadFile(theFile);
		}
		return result;
	}	
	// ----------------------------------------------------------------------------
	public static boolean importFile(Component c) {
		DrawingPane.importFile(c);
		return true;
	}
	// ----------------------------------------------------------------------------
	public static void deleteFile(File file) {
		getToc().removeFile(file);
	}
	// ########################################################################## //
	public static ProjectsToc getToc() {
		if (null == toc)
			toc = new ProjectsToc();
		return toc;			
	}
}
