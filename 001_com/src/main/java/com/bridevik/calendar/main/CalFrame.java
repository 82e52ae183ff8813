/*
 * A calendar document window: the constructor inserts calendar items into the inherited Personal
 * menu, starts the month canvas from the NewCalInfo, builds a page list of a cover plus twelve
 * months, and installs the dates and none toolbars. The single MonthCanvas in fMonthView is the
 * shared state: it is returned as drawing pane, print view and month view, and supplies the
 * calendar, template and user info that the handlers read or change. A page-list selection flows
 * through PageListPanelPropertyChange, which refreshes the outgoing page's thumbnail before
 * GoToPage. Day-look dialogs edit a clone of the template's day info and apply it through a
 * PrefCommand only when they return status 1, and getXML and getMetaData describe the job from the
 * template.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.BaseApplication;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.Alert;
import com.bridevik.calendar.calendar.CellBorderDialog;
import com.bridevik.calendar.calendar.DaysHeaderDialog;
import com.bridevik.calendar.calendar.DaysLOcationsDialog;
import com.bridevik.calendar.calendar.DaysStyleDialog;
import com.bridevik.calendar.calendar.MiniMonthPrefs;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DatesTranparencyCommand;
import com.bridevik.calendar.commands.MiniMonthSettingsCommand;
import com.bridevik.calendar.commands.PrefCommand;
import com.bridevik.calendar.dialogs.CalendarWizard;
import com.bridevik.calendar.dialogs.CalendarWizardInfo;
import com.bridevik.calendar.dialogs.KodakCalendarWizard;
import com.bridevik.calendar.main.toolbars.DatesToolBar;
import com.bridevik.calendar.main.toolbars.MyJToolBar;
import com.bridevik.calendar.main.toolbars.NoneToolBar;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.JCalendarLayoutPanel;
import com.bridevik.calendar.template.JCalendarTemplatePanel;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.menus.MySlider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platformui.BaseUI;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.ui.BrowseBordersPanel;
import com.bridevik.ui.BrowseClipartPanel;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.PictureBorderDAO;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Window of type "cal" that routes its calendar menus, sliders and wizard results to fMonthView
 * and its template.
 */
public class CalFrame extends WindowFrame implements BaseWindow, FrameCommandHandler {
	/* -------------------------------------------------------------------------- */
	private boolean fDateGridLocked = true;

	/* -------------------------------------------------------------------------- */

	public static final boolean kAllow85x11 = true;

	/* -------------------------------------------------------------------------- */

	// Linked Views
	private MonthCanvas fMonthView = new MonthCanvas();

	public String getType() {
		return "cal";
	}

	/*-----------------------------------------------------------------*/
	/** Main window constructor */
	/*-----------------------------------------------------------------*/
	public CalFrame(NewCalInfo calInfo, BaseApplication theApplication) {
		super(theApplication, 0);

		// Set before anything reads it: GetFileFilter, getFilePostfix and accept all use this
		// postfix, so a name such as "trip.cal" passes accept because it ends with "cal".
		fFilePosix = "cal";

		// File menu
		if (fSupportExport) {
			// The export item and its two separators are added only when the inherited
			// fSupportExport flag is set; choosing it calls the template's ExportTemplate with
			// this window.
			jMenuFile.add(JFactory.newJSeparator());
			jMenuFileExportAsTemplate = JFactory
					.newJMenuItem(
							Messages.getString("CalFrame.EXPORT_AS_TEMPLATE"),
							null,
							new ActionListener() {
								public void actionPerformed(ActionEvent ae) {
									jMenuFileExportAsTemplateActionPerformed(ae);
								}
							});


			jMenuFile.add(jMenuFileExportAsTemplate);
			jMenuFile.add(JFactory.newJSeparator());

		}


		// Personal menu
		jMenuPersonalSetTemplate = JFactory
				.newJMenuItem(
						Messages.getString("CalFrame.SELECT_TEMPLATE"),
						Messages.getString("CalFrame.SELECT_TEMPLATE_TEXT"),
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								jMenuPersonalSetTemplateActionPerformed(ae);
							}
						});
		// Calendar items go in at fixed indices 0 to 6 of the inherited Personal menu, ahead of
		// the items it already holds; each insert uses the next index, so the order here is the
		// order shown.
		jMenuPersonal.add(jMenuPersonalSetTemplate, 0);

		jMenuPersonalCustomise = JFactory
				.newJMenuItem(
						Messages.getString("CalFrame.CALENDAR_HOLIDAYS"),
						Messages.getString("CalFrame.CALENDAR_HOLIDAYS_TEXT"),
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								jMenuPersonalCustomiseActionPerformed(ae);
							}
						});
		jMenuPersonal.add(jMenuPersonalCustomise, 1);


		// The events submenu pairs a manage item, which calls ManageEvents(false), with an insert
		// item, which calls ManageEvents(true).
		JMenu jMenuEvenets = JFactory.newJMenu(Messages
				.getString("CalFrame.EVENTS"));
		jMenuPersonal.add(jMenuEvenets, 2);

		jMenuPersonalInsertEvents = JFactory
				.newJMenuItem(
						Messages.getString("CalFrame.MANAGE_EVENTS"),
						Messages.getString("CalFrame.MANAGE_EVENTS_TEXT"),
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								jMenuPersonalMangeEventsActionPerformed(ae);
							}
						});
		jMenuEvenets.add(jMenuPersonalInsertEvents);

		jMenuPersonalInsertEvent = JFactory
				.newJMenuItem(
						Messages.getString("CalFrame.INSERT_EVENT"),
						Messages.getString("CalFrame.INSERT_EVENT_TEXT"),
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								jMenuPersonalInsertEventActionPerformed(ae);
							}
						});
		jMenuEvenets.add(jMenuPersonalInsertEvent);


		// The thumbnail submenu sends "add to all" to the current page's no-argument
		// AddMiniMonthActionPerformed, while the previous, current and next items pass month
		// offsets -1, 0 and 1.
		jMenuPersonalInsertMiniMonth = JFactory.newJMenu(Messages
				.getString("CalFrame.INSERT_THUMBNAIL"));
		jMenuPersonal.add(jMenuPersonalInsertMiniMonth, 3);
		// ---

		jMenuPersonalInsertMiniMonthAll = JFactory.newJMenuItem(
				Messages.getString("CalFrame.ADD_TO_ALL"), null,
				new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				jMenuPersonalInsertMiniMonthAllActionPerformed();
			}
		});
		jMenuPersonalInsertMiniMonth.add(jMenuPersonalInsertMiniMonthAll);

		jMenuPersonalInsertMiniMonth.add(JFactory.newJSeparator());

		jMenuPersonalInsertMiniMonthPrev = JFactory.newJMenuItem(
				Messages.getString("CalFrame.PREV_MONTH"), null,
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalInsertMiniMonthActionPerformed(-1);
					}
				});
		jMenuPersonalInsertMiniMonth.add(jMenuPersonalInsertMiniMonthPrev);

		jMenuPersonalInsertMiniMonthThis = JFactory.newJMenuItem(
				Messages.getString("CalFrame.CURRENT_MONTH"), null,
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalInsertMiniMonthActionPerformed(0);
					}
				});
		jMenuPersonalInsertMiniMonth.add(jMenuPersonalInsertMiniMonthThis);

		jMenuPersonalInsertMiniMonthNext = JFactory.newJMenuItem(
				Messages.getString("CalFrame.NEXT_MONTH"), null,
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalInsertMiniMonthActionPerformed(1);
					}
				});
		jMenuPersonalInsertMiniMonth.add(jMenuPersonalInsertMiniMonthNext);

		// -- Setup Calendar Look Menu
		jMenuPersonalCalendarlook = JFactory.newJMenu(Messages
				.getString("CalFrame.CALENDAR_LOOK"));
		jMenuPersonal.add(jMenuPersonalCalendarlook, 4);
		// --+
		jMenuPersonalCalendarlookDateLocked = JFactory.newJMenuItem(Messages
				.getString("CalFrame.UNLOCK_GRID"), null, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Any Throwable from the toggle is caught here and logged through Debug,
						// so it does not propagate out of the menu listener.
						try {
							jMenuPersonalCalendarlookDateLockedActionPerformed(ae);
						} catch (Throwable e) {
							Debug.debug(e);
						}
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDateLocked);
		// --+
		jMenuPersonalCalendarlook.add(JFactory.newJSeparator());
		// --+
		jMenuPersonalCalendarlookDaysHeader = JFactory.newJMenuItem(Messages
				.getString("CalFrame.DATE_HEADER"), null, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalCalendarlookDaysHeaderActionPerformed(ae);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDaysHeader);
		// --+
		jMenuPersonalCalendarlookColorsFonts = JFactory.newJMenuItem(Messages
				.getString("CalFrame.COLOR_FONTS"), null, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalCalendarlookColorsFontsActionPerformed(ae);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookColorsFonts);
		// --+
		jMenuPersonalCalendarlookDayContents = JFactory.newJMenuItem(Messages
				.getString("CalFrame.DAY_CONTENTS"), null, new ActionListener() {

					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalCalendarlookDayContentsActionPerformed(ae);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDayContents);
		// --+
		jMenuPersonalCalendarlookDayFrameStyle = JFactory.newJMenuItem(Messages
				.getString("CalFrame.DAY_STYLE"), null, new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ae);
					}
				});
		jMenuPersonalCalendarlook.add(jMenuPersonalCalendarlookDayFrameStyle);


		jMenuPersonalLocalize = JFactory
				.newJMenuItem(
						Messages.getString("CalFrame.LOACALOZE"),
						Messages.getString("CalFrame.LOACALIZE_TEXT"),
						new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								jMenuPersonalLocalizeActionPerformed(ae);
							}
						});
		jMenuPersonal.add(jMenuPersonalLocalize, 5);


		jMenuPersonal.add(JFactory.newJSeparator(), 6);


		// initCalendar must come before BuildPageListPanel, which reads month names and years from
		// the canvas calendar, and before updateToolsTabs, which reads the template's product ID.
		fMonthView.initCalendar(this, calInfo);

		fMonthView.setVisible(true);

		fMonthView.setLocation(new Point(0, 0));

		int i = -1;
		
		Messages.getString("CalFrame.FRONT_COVER");
				
		BuildPageListPanel();
		

		SetupImagePanel();


		// The dates toolbar is registered under key 4; daysTranparencySliderChanged later looks it
		// up by that same key.
		MyJToolBar datesPanel = new DatesToolBar(this);

		// put it in a wrapper that doesn't grow
		fControlsPanel.addControls(4,
				SwingTools.wrapAtNaturalSize(datesPanel), datesPanel);

		// The none toolbar serves as both default panel and default toolbar; updateMenus refreshes
		// it with a null selection.
		MyJToolBar nonePanel = new NoneToolBar(this);
		fControlsPanel.setDefault(nonePanel);
		fControlsPanel.setDefaultToolbar(nonePanel);

		// This should really be coupled to the finishinitialization call
		initComponentsCompleted();
		// Relies on calLayouts and calTemplates already built by buildResourcesPanel, and on the
		// template being a CalTemplate.
		updateToolsTabs();
	}

	/* -------------------------------------------------------------------------- */
	/* */
	/* Commands */
	/* */
	/* -------------------------------------------------------------------------- */

	public List<Action> getProjectSpecificSpecialCommands() {

		// project specific actions
		ArrayList<Action> menuActions = new ArrayList<Action>();

		// Exposes template selection as a project command; it passes a null event, which the
		// handler never reads.
		Action testAction = new AbstractAction(Messages.getString("CalFrame.SELECT_TEMPLATE")) {
			public void actionPerformed(ActionEvent e) {
				jMenuPersonalSetTemplateActionPerformed(null);
			}
		};
		menuActions.add(testAction);

		return menuActions;
	}


	public List<MenuElement> getToolsMenus() {
		// Appends the manage-events and insert-event items built in the constructor to the
		// inherited tools menu list.
		List<MenuElement> toolsMenu = super.getToolsMenus();
		toolsMenu.add(jMenuPersonalInsertEvents);
		toolsMenu.add(jMenuPersonalInsertEvent);
		return toolsMenu;
	}

	protected JPageListPanel newPageListPanel() {
		return new JPageListPanel(this, true);
	}

	protected ContentTabs buildResourcesPanel(JImageListPanel imageListPanel) {

		// If this runs while fMonthView is still null, a canvas is created here so the resource
		// panels below have one.
		if (fMonthView == null)
			fMonthView = new MonthCanvas();
		ContentTabs tab = super.buildResourcesPanel(imageListPanel);
		// Orientation 2 when image and asset tabs are combined, otherwise 1; every browse panel
		// below is built with it.
		int oreintation = BaseUI.getInstance().combineImageAndAssetsTabs() ? 2 : 1;

		calLayouts = new JCalendarLayoutPanel(54, oreintation);
		// The layout panel takes tab slot 0; the other panels use slots 2, 9, 11, 5 and 7.
		tab.addTab(0, calLayouts);

		// Frames (also known as borders)
		bordersPanel = new BrowseBordersPanel(new PictureBorderDAO(Environment.getBordersFolder()),
				oreintation);
		bordersPanel.loadBorders(PictureBorderDAO.getNonShapeCategories());
		tab.addTab(2, bordersPanel);

		// Shapes
		shapesPanel = new BrowseBordersPanel(new PictureBorderDAO(Environment.getBordersFolder()),
				oreintation);
		shapesPanel.loadBorders(PictureBorderDAO.getShapeCategories());
		tab.addTab(9, shapesPanel);


		// Masks
		maskPanel = new BrowseBordersPanel(new PictureBorderDAO(Environment.getBordersFolder()),
				oreintation);
		// The mask panel is always built and loaded, but it is added as tab 11 only when the label
		// supports image masks.
		maskPanel.loadBorders(PictureBorderDAO.getSMaskCategories());
		if (PrivateLabelManager.supportImageMasks()) {
			tab.addTab(11, maskPanel);
		}
		// ClipArt
		BrowseClipartPanel clipArt = new BrowseClipartPanel(oreintation);
		clipArt.setClipartDirectory(Environment.getClipArtFolder());
		clipArt.loadClipart();
		tab.addTab(5, clipArt);

		calTemplates = new JCalendarTemplatePanel(54, oreintation, true);
		tab.addTab(7, calTemplates);

		return tab;

	}

	/**
	 * Applies wizard choices in order: the calendar is reloaded for the chosen year, starting
	 * month and week start with year files for year Y and Y+1, and the month menu is rebuilt so
	 * page names follow; then the template is built and set before its locals, content, optional
	 * mini-months and events are filled in.
	 */
	public void preFill(CalendarWizardInfo wizardInfo) {
		this.fMonthView.GetCalendar().Reload(wizardInfo.getYear(), wizardInfo.getStartingMonth(), wizardInfo.getWeekStartsOn(), Wizard.GetYearFileName(wizardInfo.getYear()), Wizard.GetYearFileName(wizardInfo.getYear() + 1));
		this.fMonthView.GetWindow().BuildMonthMenu();

		// Template is built from the wizard's file, background colour and product ID against the
		// images folder, and bound to this canvas.
		CalTemplate template = CalTemplate.factoryMethod(wizardInfo.getTemplateFileName(), wizardInfo.getTemplateBgColor(), Environment.getImagesFolder(), wizardInfo.getProductID(), this.fMonthView);
		this.fMonthView.SetTemplate(template);
		this.fMonthView.GetCalendar().SetShowLoacals(wizardInfo.getVisibaleLocals());
		template.SetContent(wizardInfo.getImageFiles(), null, wizardInfo.getCaptionVector());
		if (wizardInfo.getShowMiniMonth()) {
			// Mini-month thumbnails are added automatically only when the wizard asked for them.
			template.AutoAdd();
		}
		this.fMonthView.GetUserInfo().ReplaceUserEvents(wizardInfo.getCalendarEevents());
		SetupImagePanel();
		// The file list is pushed to the image panel only when present; the no-argument refresh
		// always runs.
		if (wizardInfo.getImageFiles() != null)
			updateImagePanel(wizardInfo.getImageFiles());
		updateImagePanel();
		// A prefilled calendar counts as unsaved, then ThingsChanged and DoUpdate redraw it.
		markForSave(true);
		this.fMonthView.GetWindow().ThingsChanged();

		this.fMonthView.DoUpdate();
	}

	public Desktop CreateDesktop() {
		// Desktop is bound to this window and the month canvas.
		return new CalendarDesktop(this, getDrawingPane());
	}

	public void dispose() {
		// Canvas cleanup runs before the inherited dispose tears down the window.
		fMonthView.CleanUp();
		super.dispose();
	}

	/**
	 * The same MonthCanvas is returned as drawing pane, print view and month view.
	 */
	@Override
	public DrawingPane getDrawingPane() {
		return fMonthView;
	}
	
	public PrintingView getPrintHandlerPane() {
		return fMonthView;
	}

	public DrawingPane GetMonthView() {
		return getDrawingPane();
	}

	public Page GetCurrentPage() {
		return fMonthView.GetCurrentPage();
	}

	public int getFrameType() {
		return 1;
	}

	public void BuildMonthMenu() {
		BuildPageListPanel();
	}

	public void BuildPageListPanel() {
		

		// Thirteen items: slot 0 is the cover with page value -1, matching getFirstPageIndex, and
		// slots 1 to 12 hold months with page values 0 to 11.
		JPageListPanel.PageItem labels[] = new JPageListPanel.PageItem[13];
		BufferedImage image = null;

		labels[0] = new JPageListPanel.PageItem(this, Messages.getString("CalFrame.COVER_PAGE"), image, -1);
		for (int i = 0; i < 12; i++) {
			
			
			String name1 = fMonthView.GetCalendar().GetPrimeryMonthName(i);
			// The label keeps at most the first three characters of the month name, then three
			// spaces, the year and two spaces, so "September" gives "Sep   " followed by the year;
			// a name shorter than three characters is used whole.
			int len = name1.length()<3? name1.length() : 3;
			String monthNMame = name1.subSequence(0, len)  + "   "+ fMonthView.GetCalendar().CalendarYear(i) + "  ";
			labels[i + 1] = new JPageListPanel.PageItem(this, monthNMame, image, i);
		}
		
		

		try {
			// Is a total hack, but loop is in init functions
			SwingTools.safeInvokeAndWait(new Runnable() {
				public void run() {
					try {
						fPageListPanel.insertPages(labels, TransparencyLevel.MEDIUM_TRANSPARENCY);
				
			
						setNavigationControlerInfo();

					} catch (Exception e) {

					}
				}
			});

		} catch (Exception e) {
			Debug.debug(e);
			fPageListPanel.insertPages(labels, TransparencyLevel.MEDIUM_TRANSPARENCY);
			
			
			setNavigationControlerInfo();
		}


		// The listener is created once and kept; removing before adding leaves one registration
		// however many times BuildPageListPanel runs through BuildMonthMenu or preFill.
		if (fPageListListener == null) {
			fPageListListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					PageListPanelPropertyChange(evt);
				}
			};
		}
		fPageListPanel.removePropertyChangeListener(fPageListListener);
		fPageListPanel.addPropertyChangeListener(fPageListListener);

		// Selects the visible month, so the list matches the canvas after each rebuild.
		fPageListPanel.setValue(fMonthView.GetVisibaleMonth());


	}

	public void updateCurrentPageThumbnail() {
		// Refreshes the thumbnail for the current page's index.
		UpdatePageThumbnail(getDrawingPane().GetCurrentPage().GetPageIndex());
	}

	public void BackoverButtonActionPreformed() {
		String msg = Messages.getWrappedString("CalFrame.BACK_COVER_WARNING");
		SwingTools.showMessageDialog(GetFrame(), msg);
	}

	public void updateToolsTabs() {
		// Both reloads cast the template to CalTemplate and filter by its product ID.
		calLayouts.reload(((CalTemplate) getDrawingPane().GetTemplate()).getProductID());
		calTemplates.reload(((CalTemplate) getDrawingPane().GetTemplate()).getProductID().intValue());


	}


	// UI Stuff
	/*-----------------------------------------------------------------*/
	public int getFirstPageIndex() {
		// Page value of the cover item in the page list.
		return -1;
	}

	public void aboutToChnagePages() {
		// The cached thumbnail for the outgoing month is dropped from thumbnailMap by its Integer
		// key, then an update is fired for its list index so it is redrawn before the page
		// changes.
		thumbnailMap.remove(new Integer(fMonthView.GetVisibaleMonth()));
		UpdatePageThumbnail(fPageListPanel.getIndex(fMonthView.GetVisibaleMonth()));
	}

	public int getVisibalePageIndex() {
		return fMonthView.GetVisibaleMonth();
	}

	public void PageListPanelPropertyChange(PropertyChangeEvent evt) {
		// Acts only when commands are not blocked, the property name matches case-insensitively
		// and the event's old value, an Integer, equals the visible month; then the outgoing
		// thumbnail is refreshed before moving to the newly selected page.
		if (!fBlockStateChangedCommands && evt.getPropertyName().equalsIgnoreCase("PageListPanelSelectionChanged") && fMonthView.GetVisibaleMonth() == ((Integer) evt.getOldValue()).intValue()) {
			aboutToChnagePages();
			int page = fPageListPanel.getValue();
			fMonthView.GoToPage(page);
		}
	}

	// ************************     Action Management ***************************** */
	public void jMenuPersonalSetTemplateActionPerformed(ActionEvent ae) {
		// BlockAllActions gates template, holiday and event actions while other work is running.
		if (!BlockAllActions()) {
			fMonthView.TemplateChanged();
		}
	}

	public void jMenuPersonalCustomiseActionPerformed(ActionEvent ae) {
		if (!BlockAllActions()) {
			fMonthView.PrefChanged();
		}
	}

	public void jMenuPersonalInsertEventsActionPerformed(ActionEvent ae) {
		if (!BlockAllActions()) {
			// Passes true, like jMenuPersonalInsertEventActionPerformed; the manage-events menu
			// item calls jMenuPersonalMangeEventsActionPerformed, which passes false.
			fMonthView.ManageEvents(true);
		}
	}

	// Window Manager
	/*-----------------------------------------------------------------*/
	/** Returns the correct File Filter to be used for Open and Save As */
	/*-----------------------------------------------------------------*/
	public static MyFileFilter GetFileFilter() {
		// Static so a filter can be made without a window; it pairs the postfix with the localized
		// file description.
		return new MyFileFilter(fFilePosix, Messages.getString("CalFrame.CAL_FILE"));
	}

	public MyFileFilter GetMyFileFilter() {
		return GetFileFilter();
	}

	public String getFilePostfix() {
		return fFilePosix;
	}

	// *************** Window Events

	public void updateMenus() {
		MyJToolBar tb = fControlsPanel.getDefaultToolbar();
		// The default toolbar is refreshed with no selection before the inherited menu update.
		tb.updateTools(null, 0);

		super.updateMenus();
	}


	public void ThingsChanged() {
		// Inherited change handling, then the canvas, then focus back to this window.
		super.ThingsChanged();
		fMonthView.ThingsChanged();
		requestFocus();
	}

	// window listening
	public boolean accept(File dir, String name) {
		return name.endsWith(getFilePostfix());
	}

	public void jMenuFilePageSetupActionPerformed(ActionEvent ae) {
		// Five localized warning paragraphs separated by blank lines; the inherited page setup
		// runs only on Yes, so No leaves page setup untouched.
		String message = Messages.getWrappedString("CalFrame.PAGE_SETUP_WRNING_1") + "\n\n" + Messages.getWrappedString("CalFrame.PAGE_SETUP_WRNING_2") + "\n\n" + Messages.getWrappedString("CalFrame.PAGE_SETUP_WRNING_3") + "\n\n" + Messages.getWrappedString("CalFrame.PAGE_SETUP_WRNING_4") + "\n\n" + Messages.getWrappedString("CalFrame.PAGE_SETUP_WRNING_5");

		int option = SwingTools.showConfirmDialog(this, message, "", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION)
			super.jMenuFilePageSetupActionPerformed(ae);
	}

	public String getJobPrefix() {
		return "Job";
	}

	public Number getJobTypeID() {
		return new Integer(3);
	}

	public int getProductFamily() {
		return 3;
	}


	public String getXML() {

		// When the label's XML-tag flag is set, the preferences element is wrapped in a namespaced
		// root and followed by vendorJobInfo; otherwise the result is the XML declaration plus the
		// preferences element alone.
		boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();

		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		if (useKodakXmlTags)
			result += "<jobinfo:PDF_xmlFile " 
				+ "xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\" "
				+ "xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\" "
				+ "xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";



		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
		String referedID = prefs.getUserRefrenceID();
		// Trimmed before the length test, so a list of only spaces adds no TransparencyPages
		// element.
		String transparencyPages=this.fMonthView.GetTemplate().getTransparencyPagesList().trim();
		// PagesInJob is the pane's page count times pages per sheet, for example 13 pages at 2 per
		// sheet gives 26. Only the title and RefID go through escapeXml; RefID and
		// TransparencyPages are added only when non-empty, and OrderDate is the current time in
		// milliseconds.
		result += "<Preferences use_content_not_value=\"true\">" + "<Price Type=\"String\">0</Price>" + "<PagesInJob Type=\"Integer\">" + Utils.Num2String(getDrawingPane().PagesInJob() * fMonthView.GetTemplate().GetPagesPerSheet()) + "</PagesInJob>" + "<AppID Type=\"Integer\">1</AppID>" + "<PageType Type=\"String\">" + fMonthView.GetTemplate().GetPageTypeCode() + "</PageType>" + "<CouponID Type=\"String\">" + fApplication.getPartnerID() + "</CouponID>" + "<Project Type=\"String\">" + StringEscapeUtils.escapeXml(getWindowTitle()) + "</Project>" + "<ChannelID Type=\"Integer\">" + PrivateLabelManager.getJobChannelID().intValue() + "</ChannelID>" + "<OutputType Type=\"String\">pdf</OutputType>" + "<PrintType Type=\"String\">Calendar</PrintType>" + "<Bleed Type=\"Integer\">" + PrivateLabelManager.getBleedValue() + "</Bleed>" + "<AppVersion Type=\"String\">" + ApplicationEnvironment.getStrVersion() + "</AppVersion>" + "<ProductName Type=\"String\">" + fMonthView.GetTemplate().GetProductName() + " </ProductName>" + "<OrderDate Type=\"Long\">" + System.currentTimeMillis() + "</OrderDate>" + "<ProductID Type=\"String\">" + fMonthView.GetTemplate().getProductID().intValue() + "</ProductID>" +
				((referedID != null && referedID.length() > 0) ? "<RefID Type=\"String\">" + StringEscapeUtils.escapeXml(referedID) + " </RefID>" : "")+
				((transparencyPages != null && transparencyPages.length()>0) ? "<TransparencyPages Type=\"String\">" + transparencyPages + " </TransparencyPages>" : "") +	
				"</Preferences>";


		if (useKodakXmlTags) {
			// The vendor block repeats product ID, name and page count, adds version, channel and
			// locale, then appends the project info before closing both elements.
			result += "<vendorJobInfo>" + "<kodak:ApplicationID>1</kodak:ApplicationID>" + "<kodak:ApplicationVersion>" + ApplicationEnvironment.getIntVersion() + "</kodak:ApplicationVersion>" + "<kodak:ChannelID>" + PrivateLabelManager.getJobChannelID().intValue() + "</kodak:ChannelID>" + "<kodak:Language>" + ApplicationEnvironment.getLocale().toString() + "</kodak:Language>" + "<kodak:PrintType>Calendar</kodak:PrintType>" + "<kodak:ProductID>" + fMonthView.GetTemplate().getProductID().intValue() + "</kodak:ProductID>" + "<kodak:ProductName>" + fMonthView.GetTemplate().GetProductName() + "</kodak:ProductName>" + "<kodak:Counters counterType=\"pagesInJob\">" + Utils.Num2String(getDrawingPane().PagesInJob() * fMonthView.GetTemplate().GetPagesPerSheet()) + "</kodak:Counters>";
			result += getProjectInfoData();
			result += "</vendorJobInfo>";
			result += "</jobinfo:PDF_xmlFile>";
		}

		return result;
	}


	protected String getSpecificProjectInfoData() {
		String info = "";
		try {
			// Any exception, such as a template that is not a CalTemplate or has no file, yields
			// an empty string so the caller still builds its XML.
			CalTemplate template = (CalTemplate) getDrawingPane().GetTemplate();
			info = "<kodak:UsedContent contentType=\"CalendarTemplateName\">"
					+ template.GetFileName().getName() + "</kodak:UsedContent>";

		} catch (Exception e) {
			info = "";
		}
		return info;
	}



	public Map getMetaData() {
		Map metadata = super.getMetaData();

		// Unlike getXML, this count is not multiplied by pages per sheet.
		metadata.put("PagesInJob", new Integer(Utils.Num2String(getDrawingPane().PagesInJob())));
		metadata.put("PageType", fMonthView.GetTemplate().GetPageTypeCode());
		metadata.put("PrintType", "Calendar");
		metadata.put("ProductName", fMonthView.GetTemplate().GetProductName());
		metadata.put("product_id", fMonthView.GetTemplate().getProductID());

		return metadata;
	}

	public void jMenuFileExportAsTemplateActionPerformed(ActionEvent ae) {
		fMonthView.GetTemplate().ExportTemplate(this);
	}


	public String getProductName() {
		return Messages.getString("CalFrame.CALENDAR");
	}

	protected void notSupportedSizeMessage() {
		String partnerName = PrivateLabelManager.getPartnerName();

		String msg = Messages.getWrappedString("CalFrame.CAL_SIZE_WARINING", partnerName);
		boolean canBuy = PrivateLabelManager.canBuy();
		int sel = 0;
		if (canBuy) {
			// Choices are indexed 0 cancel, 1 switch template and, only when buying is allowed, 2
			// print at home; option 1 is the default.
			String[] options = {Messages.getString("CAL_CANCEL"), Messages.getString("CalFrame.SWITCH_TEMPLATE"), Messages.getString("CalFrame.PRINT_AT_HOME") };
			sel = SwingTools.showOptionDialog(this, msg, Messages.getString("CalFrame.PRINT_AT", partnerName), 1, -1, null, options, options[1]);
		} else {
			String[] options = {Messages.getString("CAL_CANCEL"), Messages.getString("CalFrame.SWITCH_TEMPLATE") };
			sel = SwingTools.showOptionDialog(this, msg, Messages.getString("CalFrame.PRINT_AT", partnerName), 0, -1, null, options, options[1]);
		}
		// Index 1 opens template selection, index 2 opens printing, and any other result does
		// nothing.
		if (sel == 1) {

			jMenuPersonalSetTemplateActionPerformed(null);
		} else if (sel == 2) {
			jMenuFilePrintActionPerformed(null);
		}
	}

	public boolean canPrint() {
		// When the template cannot be printed through the label, an Alert names the partner; the
		// result is returned either way.
		boolean result = getDrawingPane().GetTemplate().CanPrintAtBrideVik();
		if (!result) {
			new Alert(this, Messages.getWrappedString("CalFrame.CAL_SIZE_PRINT_MESSAGE_1", PrivateLabelManager.getPartnerName()) + "\n\n" + Messages.getWrappedString("CalFrame.CAL_SIZE_PRINT_MESSAGE_2"));
		}

		return result;
	}

	public void jMenuPersonalLocalizeActionPerformed(ActionEvent ae) {

		// Only when localization reports success are the cover and all twelve month names reset;
		// these use "Month (Year)" with the full name, unlike the shortened labels from
		// BuildPageListPanel.
		if (getDrawingPane().GetTranslationTable().LocalizeCalendar(GetFrame())) {
			fPageListPanel.setName(0, Messages.getString("CalFrame.COVER_PAGE"));
			
			for (int i = 0; i < 12; i++) {
				String monthNMame = fMonthView.GetCalendar().GetPrimeryMonthName(i) + " (" + fMonthView.GetCalendar().CalendarYear(i) + ")";
				fPageListPanel.setName(i + 1, monthNMame);
			}
			fMonthView.DoUpdate();
			// After localizing, WarnForChange offers to open the day-contents dialog.
			WarnForChange();
		}
	}


	public void jMenuPersonalCalendarlookDateLockedActionPerformed(ActionEvent ae) {
		fDateGridLocked = !fDateGridLocked;
		jMenuPersonalCalendarlookDateLocked.setText(fDateGridLocked ? Messages.getString("CalFrame.UNLOCK_GRID") : Messages.getString("CalFrame.LOCK_GRID"));
	}

	/**
	 * Exposes the lock state toggled from the calendar-look menu.
	 */
	public boolean getBaseGridItemLocked() {
		return fDateGridLocked;
	}


	public void jMenuPersonalCalendarlookDaysHeaderActionPerformed(ActionEvent ae) {
		// The dialog edits a clone of the day info, so cancelling leaves the template untouched;
		// status 1 applies the edit through a PrefCommand, the dialog is always disposed, and
		// brief_pause follows.
		DaysHeaderDialog dialog = new DaysHeaderDialog(this, (TemplateDay) fMonthView.GetTemplate().GetDayInfo().clone());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			PrefCommand command = new PrefCommand(this, fMonthView, dialog.GetTemplateDay(), fMonthView.GetTemplate());
			command.doIt();
		}
		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();
	}

	public void jMenuPersonalCalendarlookColorsFontsActionPerformed(ActionEvent ae) {

		DaysStyleDialog dialog = new DaysStyleDialog(this, (TemplateDay) fMonthView.GetTemplate().GetDayInfo().clone());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			PrefCommand command = new PrefCommand(this, fMonthView, dialog.GetTemplateDay(), fMonthView.GetTemplate());
			command.doIt();
			// Colour and font edits also offer to revisit day contents through WarnForChange.
			WarnForChange();
		}
		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();
	}

	public void jMenuPersonalCalendarlookDayContentsActionPerformed(ActionEvent ae) {
		// Owned by GetFrame(), unlike the header and style dialogs; WarnForChange also opens this
		// dialog.
		DaysLOcationsDialog dialog = new DaysLOcationsDialog(GetFrame(), (TemplateDay) fMonthView.GetTemplate().GetDayInfo().clone());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			PrefCommand command = new PrefCommand(this, fMonthView, dialog.GetTemplateDay(), fMonthView.GetTemplate());
			command.doIt();
		}
		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();
	}

	/**
	 * Holds the transparency command between slider press and release; null means no drag is in
	 * progress.
	 */
	Command tempCommand = null;

	public void daysTranparencySliderPressed(MouseEvent e) {
		// MouseFeedback
		tempCommand = new DatesTranparencyCommand(fMonthView.GetWindow(), fMonthView.GetTemplate(), getDrawingPane());

	}

	public void daysTranparencySliderReleased(MouseEvent e) {
		// Release commits the previewed value with doIt, then clears the command so later slider
		// changes are ignored until the next press.
		if (tempCommand != null) {
			tempCommand.doIt();
		}
		tempCommand = null;
	}

	public void daysTranparencySliderChanged(ChangeEvent e) {
		if (tempCommand != null) {
			DatesToolBar dtb = (DatesToolBar) fControlsPanel.getToolBar(4);
			// repaint will cause the filter to apply
			tempCommand.mouseFeedback(((MySlider) e.getSource())
					.getValue());
			repaint();
		}
	}


	private final void WarnForChange() {
		// Two localized paragraphs; Yes opens the day-contents dialog, No does nothing.
		String msg = Messages.getWrappedString("CalFrame.CELL_WARNING_1") + "\n\n" + Messages.getWrappedString("CalFrame.CELL_WARNING_2") + "\n\n";

		int option = SwingTools.showConfirmDialog(this, msg, "", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION)
			jMenuPersonalCalendarlookDayContentsActionPerformed(null);
	}

	public void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ActionEvent ae) {
		CellBorderDialog dialog = new CellBorderDialog(GetFrame(), (TemplateDay) fMonthView.GetTemplate().GetDayInfo().clone());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			PrefCommand command = new PrefCommand(this, fMonthView, dialog.GetTemplateDay(), fMonthView.GetTemplate());
			command.doIt();
			// The frame type is read after the command applies, and only types 4 and 5 trigger
			// WarnForChange.
			int framType = fMonthView.GetTemplate().GetDayInfo().GetFrameType();
			if (framType == 4 || framType == 5) {
				WarnForChange();
			}
		}
		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();
	}

	public void MiniMonthPrefsSettingActionPerformed(SmallSyncMonth thumbnail) {

		// A null thumbnail means no single mini-month is targeted; otherwise its template object
		// must be a TempMiniMonth.
		MiniMonthPrefs dialog = new MiniMonthPrefs(
				getDrawingPane(),
				(thumbnail != null ? (TempMiniMonth) thumbnail.GetTemplateObject() : null),
				(CalTemplate) getDrawingPane().GetTemplate());
		dialog.setVisible(true);
		if (dialog.GetStatus() == 1) {
			// With no thumbnail, mini-months are first auto-added for whichever of previous,
			// current and next were chosen, then the settings command applies the font, colour and
			// layout options.
			if (thumbnail == null) {
				((CalTemplate) getDrawingPane().GetTemplate()).AutoAdd(dialog.doAddPrev(), dialog.doAddCurrent(), dialog.doAddNext());
			}
			MiniMonthSettingsCommand command = new MiniMonthSettingsCommand(this,
                    getDrawingPane(),
					(thumbnail != null ? (TempMiniMonth) thumbnail.GetTemplateObject() : null),
					(CalTemplate) getDrawingPane().GetTemplate(),
					dialog.GetFont(),
					dialog.GetColor(),
					dialog.GetUseHolidayColor(),
					dialog.GetMonth(),
					dialog.GetShowMonthName(),
					dialog.GetShowDayNames(),
					dialog.GetJust(),
					dialog.IsGlocalChange(),
					dialog.GetBoldDayNames());
			command.doIt();
		}
		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();
	}

	public void jMenuPersonalMangeEventsActionPerformed(ActionEvent ae) {
		if (!BlockAllActions()) {
			fMonthView.ManageEvents(false);
		}
	}

	public void jMenuPersonalInsertEventActionPerformed(ActionEvent ae) {
		if (!BlockAllActions()) {
			fMonthView.ManageEvents(true);
		}
	}

	public void jMenuPersonalInsertMiniMonthAllActionPerformed() {
		// Adds mini-months through the current page's no-argument form.
		getDrawingPane().GetCurrentPage().AddMiniMonthActionPerformed();
	}

	public void jMenuPersonalInsertMiniMonthActionPerformed(int monthOffset) {
		// monthOffset is -1, 0 or 1 from the constructor's previous, current and next items.
		getDrawingPane().GetCurrentPage().AddMiniMonthActionPerformed(monthOffset);
	}

	/* -------------------------------------------------------------------------- */
	/* */
	/* Variable declaration */
	/* */
	/* -------------------------------------------------------------------------- */
	JMenuItem	jMenuFileExportAsTemplate;
	JMenuItem jMenuPersonalSetTemplate;
	JMenuItem jMenuPersonalCustomise;
	JMenuItem jMenuPersonalInsertEvents;
	JMenuItem jMenuPersonalInsertEvent;
	JMenu jMenuPersonalCalendarlook;
	JMenuItem jMenuPersonalCalendarlookDateLocked;
	JMenuItem jMenuPersonalCalendarlookDaysHeader;
	JMenuItem jMenuPersonalCalendarlookColorsFonts;
	JMenuItem jMenuPersonalCalendarlookDayContents;
	JMenuItem jMenuPersonalCalendarlookDayFrameStyle;

	JMenuItem jMenuPersonalLocalize;
	JMenu jMenuPersonalInsertMiniMonth;

	JMenuItem jMenuPersonalInsertMiniMonthAll;
	JMenuItem jMenuPersonalInsertMiniMonthPrev;
	JMenuItem jMenuPersonalInsertMiniMonthThis;
	JMenuItem jMenuPersonalInsertMiniMonthNext;

	JCalendarLayoutPanel   calLayouts;
	BrowseBordersPanel     bordersPanel;
	BrowseBordersPanel     shapesPanel;
	BrowseBordersPanel     maskPanel;
	JCalendarTemplatePanel calTemplates;
	/**
	 * Kept so BuildPageListPanel can remove it before adding it again.
	 */
	private PropertyChangeListener fPageListListener;

	public Number getProductID() {
		// Product ID comes from the month canvas.
		return fMonthView.getProductID();
	}

	public void FastTrackButtonActionPerformed(ActionEvent e) {
		// Opens the wizard from this window without exiting on close.
		FastTrackButtonActionPerformed(GetFrame(), fApplication, false);
	}

	public static final boolean FastTrackButtonActionPerformed(JFrame f,
			BaseApplication app,
			boolean exitOnClose) {
		boolean result = false;
		// The look and feel must be BrideVikLookAndFeel, or this cast fails. Its UI settings pick
		// the default wizard or the alternate one.
		CalendarWizard wizard = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).
				getUISettings().bUseDefaultWizard() ? new CalendarWizard(f, null, exitOnClose) : new KodakCalendarWizard(f,null,exitOnClose);
				wizard.show();
				int status = wizard.getStatus();
				// Status 10 or 11 opens a new calendar window from the wizard info and returns
				// true; 10 also starts send-to-print when a frame opened, and any other status
				// returns false.
				if (status == 10 || status == 11) {
					CalFrame frame = (CalFrame) app.openFrame(wizard.getWizardInfo());
					if (frame != null && status == 10) {
						frame.jMenuFileSendToPrintActionPerformed(null);
					}
					result = true;
				}
				return result;
	}

	public void UpdatePageThumbnail( int index) {
		// firePropertyChange sends nothing when old and new values are equal, so with old value
		// fixed at 100 every index+1 other than 100 produces an event.
		firePropertyChange( "pageupdatetn", 100, index + 1);
	}

	@Override
	public BufferedImage getPageTN(int pageIndex) {
		BufferedImage bi = null;

		try {
			// Renders a copy of the print view at 212 by 212 and converts it to ARGB; any
			// Throwable is logged and null is returned.
			PrintingView lView = getPrintHandlerPane().makeCopy();
			ImageIcon icon = lView.getAsIcon(new Dimension(212, 212), pageIndex, true);
			bi = ImagingAdapter2.Image2BufferedImage(icon.getImage(),BufferedImage.TYPE_INT_ARGB);

		} catch (Throwable t) {
			Debug.debug(t);
		}

		return bi;
	}

	@Override
	public void updateMonthChoice(int index) {
		// Month index maps to list slot index+1 because slot 0 holds the cover.
		fPageListPanel.setSelected(index + 1);
	}

	public MonthCanvas getMonthView() {
		return fMonthView;
	}
}
