/*
 * Runs a multi-step Swing wizard that gathers the settings for a new calendar into one shared
 * CalendarWizardInfo: print intention, product size, template, year and starting month, holidays,
 * images, captions, the mini-month choice and user events. Each step is an inner panel. Its
 * getPanel builds the view, its aboutToClose copies the user's choices into wizardInfo, and its
 * next picks the following step, sometimes jumping ahead by calling another step's next without
 * showing that step. The wizard type limits how far the path goes. A FinalMessage built with
 * autoClose true closes the wizard at once, and close always saves wizardInfo before handing off
 * to the base wizard.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;
import com.bridevik.calendar.calendar.TemplateColor;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.imagelist.JImageList;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.multifilechooser.JSlidePanel;
import com.bridevik.swing.multifilechooser.JStackedSlidePanel;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.cwroethel.swing.JPopupCalendar.JPopupCalendar;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class CalendarWizard extends BaseWizard {
	/**
	 * These three type values double as step counts, because getNumberOfSteps returns the wizard
	 * type: the full wizard has 11 steps, the new-calendar wizard 6, and the change-template
	 * wizard 3.
	 */
	public static final int kFullWizard = 11;
	public static final int kNewCalendarWizard = 6;
	public static final int kChangeTemplateWizard = 3;
	public static final Dimension defaultImageSize = new Dimension(72, 72);
	private final File kLoadingImage = new File(new File(BridevikUtils.getAppRootFolder(),"resource"),"loading.jpg");
	public static final int kSendToPrint = 10;
	/**
	 * Equals kFullWizard (11), so a comparison against either one matches the full wizard. It is
	 * also the status that every FinalMessage in this class closes with.
	 */
	public static final int kFinisheWizard = 11;
	/**
	 * Sentinel meaning "no single product", returned by getSingleSupportedPid whenever zero or
	 * several products qualify.
	 */
	public static final int kMultipleProducts = -1;
	/**
	 * Only a default; every constructor overwrites it through setWizardType before start runs.
	 */
	protected int wizardType =kFinisheWizard;

	/**
	 * Alias of this, so the inner step panels can reach the wizard's holder, buttons and parent by
	 * a short name.
	 */
	CalendarWizard theCalendarWizard = this;

	/**
	 * Opens the new-calendar wizard (6 steps) with no preselected template.
	 */
	public CalendarWizard(Component parent) {
		this(parent, (File) null, kNewCalendarWizard);
	}

	/**
	 * Chains to the four-argument constructor with a wizardInfo built beforehand, so start() sees
	 * it. The template is set only when the file is non-null and exists.
	 */
	public CalendarWizard(Component parent, File curentTemplate, int wizardType) {
		this(parent, createInfo(parent, curentTemplate), false, wizardType);
	}

	/**
	 * Passes the negated in-store flag to factoryMethod. A template path is recorded only for a
	 * file that exists; otherwise the info keeps whatever template name the factory gave it.
	 */
	static CalendarWizardInfo createInfo(Component parent, File curentTemplate) {
		CalendarWizardInfo info = CalendarWizardInfo.factoryMethod(parent, !PrivateLabelManager.inStoreSystem());
		if ((curentTemplate != null) && curentTemplate.exists()) {
			info.setTemplateFileName(curentTemplate.getAbsolutePath());
		}
		return info;
	}

	/**
	 * The single state object shared by every step. Panels read it in their constructors and
	 * getPanel, and write it in aboutToClose, so it must be assigned before start builds the first
	 * panel.
	 */
	CalendarWizardInfo wizardInfo;

	public CalendarWizard(Component parent, CalendarWizardInfo info, boolean exitOnClose) {
		this(parent, info, exitOnClose, kFullWizard);
	}

	/**
	 * Order matters here: the wizard type is set first because start and getNumberOfSteps read it,
	 * and wizardInfo is filled, with a fresh one when info is null, before start because step
	 * constructors such as SelectCalendarTemplate read it at once.
	 */
	public CalendarWizard(Component parent, CalendarWizardInfo info, boolean exitOnClose, int wizardType) {
		super(parent, Messages.getString("CalendarWizard.CAL_WIZARD"), exitOnClose);
		setWizardType(wizardType);
		wizardInfo = (info == null) ? CalendarWizardInfo.factoryMethod(parent, !PrivateLabelManager.inStoreSystem()) : info;
		
		setScreens();
		start();
	}

	/**
	 * Empty hook called before start; panels are created on demand by next instead.
	 */
	protected void setScreens() {
	}

	/**
	 * The change-template wizard never shows Welcome. It asks Welcome for its successor, which can
	 * set the print intention and skip the size step, and starts there.
	 */
	protected void start() {
		if(wizardType == CalendarWizard.kChangeTemplateWizard){
			start(new Welcome().next());
		}else{
			start(new Welcome());
		}
	}

	protected String getBGText() {
		return Messages.getString("MyFormats.CALENDARS");
	}

	/**
	 * The base wizard uses this as the total for the step indicator, so a FinalMessage, whose
	 * index is this value, always reads as the last step.
	 */
	protected int getNumberOfSteps() {
		return getWizardType();
	}

	
	/**
	 * Saving before super.close means every way out persists the collected settings, including the
	 * auto-closing FinalMessage and skipToEnd.
	 */
	protected void close(int stat) {
		wizardInfo.save();
		super.close(stat);
	}

	/**
	 * Empty hook that every getPanel calls with its finished view.
	 */
	void debugPanels(JComponent topView) {
	}

	public WizardInfo getWizardInfo() {
		return wizardInfo;
	}

	/**
	 * Base for all steps. Unless a step overrides them, Next is enabled, next returns null, the
	 * closing status is 1, and the dialog is not treated as closing.
	 */
	abstract class CalendarWizardPanel extends WizardPanel {
		public CalendarWizardPanel() {
			showBusy(false);
		}

		public abstract JComponent getPanel();

		/**
		 * Step number shown for this panel. Each subclass constructor sets it: 1 to 10 along the
		 * path, and the step count for FinalMessage.
		 */
		int index = 0;

		public int getIndex() {
			return index;
		}

		public boolean enableNext() {
			return true;
		}

		public boolean hasNext() {
			return true;
		}

		public WizardPanel next() {
			return null;
		}

		/**
		 * Building the FinalMessage with autoClose true closes the wizard from inside its
		 * constructor with status 11, so the returned panel is never really shown.
		 */
		public WizardPanel skipToEnd() {
			return new FinalMessage(kFinisheWizard, true);
		}

		public void aboutToClose() {
		}

		/**
		 * Forces the screen holder to lay out again at its new size. AddCaption and AddUserEvents
		 * override this to resize their own content as well.
		 */
		public void wizrdResized() {
			theCalendarWizard.getCurrentScreenInfoHolder().invalidate();
			theCalendarWizard.getCurrentScreenInfoHolder().validate();
			theCalendarWizard.getCurrentScreenInfoHolder().revalidate();
		}

		public int getClosingStatus() {
			return 1;
		}

		public boolean willDialogClose() {
			return false;
		}

		/**
		 * A "doubleclick" property event acts as a shortcut for Next: the busy state is shown,
		 * then the Next button is clicked in code.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "doubleclick") {
				showBusy(true);
				getNextButton().doClick();
			}
		}
	}

	final class Welcome extends CalendarWizardPanel {
		public Welcome() {
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = 1;
		}

		public JComponent getPanel() {

			// Pricing button at the top, if there is one, and the wizard description in the
			// centre.
			JPanel topPpanel = JFactory.newJPanel();
			topPpanel.setLayout(new BorderLayout());

			//Price Info
			final String pricingURL = PrivateLabelManager.getPricingInformationURL();
			// The pricing button appears only when a pricing URL is configured; clicking it opens
			// that URL through the porting layer.
			if (pricingURL != null) {
				JButton button = new JButton(new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						Porting.getPorting().openURL(pricingURL);
					}
				});
				button.setText(Messages.getString("PRICE_INFO"));
				JXPanel editPanel = new JXPanel(new FlowLayout());
				editPanel.setOpaque(false);
				editPanel.add(button);
				topPpanel.add(editPanel, BorderLayout.NORTH);
			}

			//wizard description
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));

			// The two description messages are joined with a blank line between them and wrapped
			// at 40 columns.
			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.WIZARD_INFO_1") + "\n\n" + Messages.getString("CalendarWizard.WIZARD_INFO_2"));
			ta.setLineWrap(true);
			ta.setColumns(40);
			panel.add(ta);

			topPpanel.add(panel,BorderLayout.CENTER);
			debugPanels(topPpanel);
			return topPpanel;
		}

		/**
		 * When the print choice isn't offered, the intention is forced to kPrintWithBrideVik
		 * before asking CalendarPrintIntention for its successor. The single-product check in
		 * CalendarSize reads that intention, so the order matters.
		 */
		public WizardPanel next() {
			WizardPanel result = null;
			// The print choice is offered only when printing is allowed and the app is not running
			// as an in-store system.
			if(PrivateLabelManager.canPrint() && !PrivateLabelManager.inStoreSystem())
			{
				result = new CalendarPrintIntention();
			}else
			{
				wizardInfo.setPrintIntention(CalendarPrintIntention.kPrintWithBrideVik);
				result = new CalendarPrintIntention().next();
			}
			return result;
		}
	}

	final class CalendarPrintIntention extends CalendarWizardPanel {
		/**
		 * Values stored in wizardInfo as the print intention. CalendarSize reads them to decide
		 * which products to list.
		 */
		public static final int kPrintWithBrideVik = 1;
		public static final int kPrintAtHome = 2;
		public static final int kPrintNotSure = 3;

		ButtonGroup choices = new ButtonGroup();

		/**
		 * The buttons are fields so that aboutToClose can read their state after getPanel has
		 * built the view.
		 */
		JRadioButton printAtDiligLabs = JFactory.newJRadioButton(Messages.getString("CalendarWizard.PRINT_AT_BRIDEVIK", PrivateLabelManager.getPartnerName()));
		JRadioButton printAtHome = JFactory.newJRadioButton(Messages.getString("CalendarWizard.PRINT_AT_HOME"));
		String[] params = new String[]{PrivateLabelManager.getPartnerName()};
		JRadioButton printAtNotSure = JFactory.newJRadioButton(Messages.getWrappedString("CalendarWizard.PRINT_BOTH", params, 30));

		public CalendarPrintIntention() {
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = 2;
		}

		/**
		 * Putting the buttons in one group makes them exclusive. If the stored intention is none
		 * of 1 to 3, no button starts selected.
		 */
		public JComponent getPanel() {
			choices.add(printAtDiligLabs);
			choices.add(printAtHome);
			choices.add(printAtNotSure);

			printAtDiligLabs.setSelected((wizardInfo.getPrintIntention() == kPrintWithBrideVik));
			printAtDiligLabs.setOpaque(false);

			printAtHome.setSelected((wizardInfo.getPrintIntention() == kPrintAtHome));
			printAtHome.setOpaque(false);

			printAtNotSure.setSelected((wizardInfo.getPrintIntention() == kPrintNotSure));
			printAtNotSure.setOpaque(false);

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			topBox.setOpaque(false);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.PRINT_INSTRUCTIONS_1") + "\n\n" + Messages.getWrappedString("CalendarWizard.PRINT_INSTRUCTIONS_2",
					PrivateLabelManager.getPartnerName()));
			label.setColumns(60);
			topBox.add(label);

			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 1, 0, 0));
			choicePanel.add(printAtDiligLabs);
			choicePanel.add(printAtHome);
			choicePanel.add(printAtNotSure);
			choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
			choicePanel.setOpaque(false);

			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));
			
			debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		/**
		 * When only one product qualifies, isSingleOptions has already stored that product id, so
		 * the size screen is skipped and its successor is returned straight away.
		 */
		public WizardPanel next() {
			CalendarSize cs = new CalendarSize();
			if(cs.isSingleOptions())
			{
				return cs.next();
			}
			return cs;
		}

		/**
		 * Anything other than the first two choices, including no selection at all, is saved as
		 * kPrintNotSure.
		 */
		public void aboutToClose() {
			if (printAtDiligLabs.isSelected()) {
				wizardInfo.setPrintIntention(kPrintWithBrideVik);
			}
			else if (printAtHome.isSelected()) {
				wizardInfo.setPrintIntention(kPrintAtHome);
			}
			else {
				wizardInfo.setPrintIntention(kPrintNotSure);
			}
		}
	}

	final class CalendarSize extends CalendarWizardPanel {
		/**
		 * A radio button that carries the product id it stands for and whether that product is
		 * listed for the current print intention. The setHeader call in its constructor resolves
		 * to the enclosing CalendarSize panel.
		 */
		final class myRadioButton extends JRadioButton{
			int productID;
			boolean supported;

		public myRadioButton(String name,int pid)
			{
				super(name);
				setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
				productID = pid;
			}

		public int getProductID() {
			return productID;
		}

		public boolean isSupported() {
			return supported;
		}

		public void setSupported(boolean value) {
			supported = value;
		}
		}
		ButtonGroup choices = new ButtonGroup();
		/**
		 * One button per calendar type from CalTemplate.getCalType, in the map's key order,
		 * whether or not the product is shown.
		 */
		myRadioButton[] buttons;

		public CalendarSize() {
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = 3;
		}

		/**
		 * Builds one product row: the radio button on the left and a rounded, bordered box on the
		 * right with a wrapped header, a 3-pixel gap and a wrapped description drawn in a less
		 * transparent foreground colour.
		 */
		private JComponent optionPanel(JRadioButton button, String header, String text) {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			panel.setOpaque(false);

			button.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			button.setOpaque(false);
			panel.add(button);


			Box descPanel = Box.createVerticalBox();
			descPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			descPanel.setOpaque(false);

			JTextArea headerTA = JFactory.newStaticJTextArea(header);
			headerTA.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			headerTA.setOpaque(false);
			headerTA.setLineWrap(true);
			headerTA.setWrapStyleWord(true);
			descPanel.add(headerTA);

			descPanel.add(Box.createVerticalStrut(3));

			JTextArea label = JFactory.newStaticJTextArea(text);
			label.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			label.setOpaque(false);
			label.setForeground(Porting.getPortingUI().getUISettings().getColorWithTransparency(label.getForeground(), TransparencyLevel.LEAST_TRANSPARENT));
			label.setLineWrap(true);
			label.setWrapStyleWord(true);
			descPanel.add(label);

			descPanel.setBorder(new LineBorder(Porting.getPortingUI().getUISettings().getLightColor(), 1, true));

			panel.add(descPanel);

			return panel;
		}

		/**
		 * Returns a product id only when the print intention is kPrintWithBrideVik, the job
		 * channel is 1, and exactly one of these five products is printable. With no printable
		 * product, with a second one, or under any other intention, it returns kMultipleProducts
		 * (-1). The loop stops as soon as a second printable product is found.
		 */
		private int getSingleSupportedPid()
		{
			int result = kMultipleProducts;
			int intention = wizardInfo.getPrintIntention();
			if(intention == CalendarPrintIntention.kPrintWithBrideVik && PrivateLabelManager.getJobChannelID().intValue() == 1)
			{
				int[] pids = { 	BridevikConstants.kProduct_12x18_Calendar.getProductID(),
								BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID(),
								BridevikConstants.kProduct_8_5x11_Calendar.getProductID(),
								BridevikConstants.kProduct_11x17_Calendar.getProductID(),
								BridevikConstants.kProduct_Desktop_CD_Calendar.getProductID()
							};
				for (int i = 0; i < pids.length; i++) {
					if(PrivateLabelManager.canPrintProduct(pids[i]))
					{
						// A result other than the sentinel means one printable product was already
						// found, so this match is the second one.
						if(result != kMultipleProducts)
						{
							result = kMultipleProducts;
							break;
						}
						result = pids[i];
					}
				}
		}
			return result;
		}

		/**
		 * As a side effect, a single qualifying product is written to wizardInfo at once, which is
		 * what lets CalendarPrintIntention.next and Welcome.next skip this screen.
		 */
		public boolean isSingleOptions()
		{
			boolean result = false;

			int supported = getSingleSupportedPid();
			if (supported != kMultipleProducts) {
				wizardInfo.setProductID(supported);
				result = true;
			}

			return result;
		}

		/**
		 * Returns {name, description}. Every branch overwrites both entries, so the text always
		 * comes from message keys. For an id outside the listed products the keys are built from
		 * the id, so id 42 looks up "ProductName.42".
		 */
		private String[] getProductText(int productID, String defName, String defText)
		{
			String[] result = new String[]{defName,defText};
			
			if (productID == BridevikConstants.kProduct_12x18_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.12X18");
				result[1] = Messages.getString("CalendarWizard.12X18_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_8_5x11_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.11X17");
				result[1] = Messages.getString("CalendarWizard.8.5X11_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.US");
				result[1] = Messages.getString("CalendarWizard.US_TEXT");
			}
			
			else if (productID == BridevikConstants.kProduct_11x17_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.11X17_LARGE");
				result[1] = Messages.getString("CalendarWizard.11X17_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_A4_Calendar_Small.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.A4");
				result[1] = Messages.getString("CalendarWizard.A4_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_A3_Center_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.A4_LARGE");
				result[1] = Messages.getString("CalendarWizard.A4_LARGE_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_A3_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.A3");
				result[1] = Messages.getString("CalendarWizard.A3_TEXT");
			}
			else if (productID == BridevikConstants.kProduct_Desktop_CD_Calendar.getProductID()) {
				result[0] = Messages.getString("CalendarWizard.CD");
				result[1] = Messages.getString("CalendarWizard.CD_TEXT");
			}else
			{
				result[0] = Messages.getString("ProductName." + Integer.toString(productID));
				result[1] = Messages.getString("ProductDescriptione" + Integer.toString(productID));
			}
			return result;
		}
		
		/**
		 * Size list with a fixed-size scroll area: the holder size minus 20 wide and 40 high. The
		 * title goes above it.
		 */
		public JComponent getPanel() {

			JPanel result = JFactory.newJPanel();
			result.setLayout(new BorderLayout(0, 0));
			result.setOpaque(false);

			JPanel mainPanel = JFactory.newJPanel();
			JScrollPane scrol = JFactory.newJScrollPane(mainPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrol.setOpaque(false);
			scrol.setBorder(BorderFactory.createEmptyBorder());
			result.add(scrol, BorderLayout.CENTER);

			Dimension d = theCalendarWizard.getCurrentScreenInfoHolder().getSize();
			d.width -= 20;
			d.height -= 40;
			scrol.setSize(d);
			scrol.setMaximumSize(d);
			scrol.setMinimumSize(d);
			scrol.setPreferredSize(d);

			mainPanel.setOpaque(false);
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

			//Title
			JLabel label = JFactory.newJLabel(Messages.getString("CalendarWizard.CHOOSE_SIZE"));
			label.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			result.add(label, BorderLayout.NORTH);

			int intention = wizardInfo.getPrintIntention();
			MySettings cals = CalTemplate.getCalType();
			Set keys = cals.keySet();
			Iterator it = keys.iterator();

			// Each entry of the calendar-type map is itself a map holding "productName" and
			// "productID".
			if(keys.size()>0)
				buttons = new myRadioButton[keys.size()];

			int index = 0;
			while (it.hasNext()) {
				Map product = (Map)cals.get(it.next());
				String productName = (String)product.get("productName");
				 int productID = ((Integer)product.get("productID")).intValue();

				String[] productInfo = getProductText(productID, productName, "");

				// Every product gets a button in the group, but only supported products have their
				// row added to the panel. Print-at-home lists every product, and the other
				// intentions list only the products that can be printed.
				buttons[index] = new myRadioButton("",productID);
				JComponent comp = optionPanel(buttons[index], productInfo[0], productInfo[1]);

				buttons[index].setSupported(false);
				choices.add(buttons[index]);

				if (intention == CalendarPrintIntention.kPrintWithBrideVik) {
					if (PrivateLabelManager.canPrintProduct(productID)) {
						mainPanel.add(comp);
						buttons[index].setSupported(true);
					}
				}
				else if (intention == CalendarPrintIntention.kPrintAtHome) {
					{
						mainPanel.add(comp);
						buttons[index].setSupported(true);
					}
				}
				else {
					if (PrivateLabelManager.canPrintProduct(productID)) {
						mainPanel.add(comp);
						buttons[index].setSupported(true);
					}
				}

				index++;
			}

			// The first supported button is selected, and a later supported button whose id
			// matches the stored product is selected too. The group keeps only the latest, so the
			// stored product wins when it is listed; otherwise the first listed product is chosen.
			// With listed A, B and C and stored B, A is selected first and then replaced by B.
			boolean selectedOnce = false;
			for (int i = 0; i < buttons.length; i++) {
				if(buttons[i].isSupported()){
					buttons[i].setSelected((wizardInfo.getProductID() == buttons[i].getProductID()) || ( !selectedOnce));
					selectedOnce = true;
				}
			}
			debugPanels(mainPanel);
			return result;
		}

		/**
		 * The product id is compared before and after the selected button is copied in.
		 */
		public WizardPanel next() {
			int curentSize = wizardInfo.getProductID();
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isSelected()) {
					wizardInfo.setProductID(buttons[i].getProductID());
					break;
				}
			}
			// A new product means a different template folder, so the stored template is dropped
			// and the template step falls back to the new product's default.
			if (curentSize != wizardInfo.getProductID()) {
				wizardInfo.setTemplateFileName(null);
			}
			
			return new SelectCalendarTemplate();
			
	}

		public void aboutToClose() {
		}
	}

	final class SelectCalendarTemplate extends CalendarWizardPanel {
		int tempType = -1;
		File templateFileName;
		TemplateColor _templateBgColor = null;
		/**
		 * True when the product info's "pps" value is 1. If the product info can't be read, the
		 * error is logged and the flag stays false.
		 */
		boolean singlePage = false;
		JPanel topPanel;

		public SelectCalendarTemplate() {
			tempType = wizardInfo.getCalendarType();
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = 4;
			
			try{
				Map productInfo = CalTemplate.getProductInfo(wizardInfo.getProductID());
				singlePage = ((Integer)productInfo.get("pps")).intValue() == 1;
			} catch (Exception e){
				Debug.debug("error in reading # of pages from cal");
			} 
			
			// A stored template is kept only if it sits directly in this product's template
			// folder. Otherwise it is cleared, and getPanel picks the default.
			templateFileName = wizardInfo.getTemplateFileName() != null ? new File(wizardInfo.getTemplateFileName()) : null;
			if(templateFileName != null){
				File dir = getTemplateDirectory();
				if(!templateFileName.getParentFile().equals(dir)){
					templateFileName = null;
				}
			}
			_templateBgColor = wizardInfo.getTemplateBgColor();
		}

		/**
		 * Rebuilds the whole template view in place. getPanel calls it first, and ChangeTemplate
		 * calls it again after a new template is picked. The skip button is hidden on this step.
		 */
		private void setUpPanel()
		{
			theCalendarWizard.setShowSkipButton(false);

			
			topPanel.removeAll();

			//title
			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 5, 5));
			topBox.setOpaque(false);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.CHOOSE_TEMPLATE") + "\n\n" + Messages.getString("CalendarWizard.CHOOSE_TEMPLATE_1"));
			label.setColumns(40);
			topBox.add(label);

			String captionMessage = null;
			// A result of 2 picks the "has captions" note, 1 the cover-only note, and anything
			// else the no-captions note.
			int hasCaptions = CalTemplate.hasCaptions(templateFileName);
			if(hasCaptions == 2)
				captionMessage = Messages.getString("CalendarWizard.HAS_CAPTIONS");
			else if(hasCaptions == 1)
				captionMessage = Messages.getString("CalendarWizard.HAS_COVER_CAPTIONS");
			else
				captionMessage = Messages.getString("CalendarWizard.HAS_NO_CAPTIONS");

			
			JLabel label1 = JFactory.newJLabel(Messages.getString("CalendarWizard.CURRENT_TEMPLATE") + "  (" + captionMessage + ")");
			topBox.add(label1);

			//template panel
			JXPanel tempBox = new JXPanel();
			tempBox.setOpaque(false);
			tempBox.setLayout(new BoxLayout(tempBox, BoxLayout.Y_AXIS));

			JXPanel infoBox = new JXPanel();
			infoBox.setPreferredSize(new Dimension(250, 250));
			infoBox.setMaximumSize(new Dimension(250, 250));
			infoBox.setOpaque(false);
			

			String colorSuffix = "_colors.cal";
			//if we have an old template name, we just need to remove the _colors
			if(templateFileName.getName().endsWith(colorSuffix) && (_templateBgColor == null || _templateBgColor.equals(Color.white))){
				templateFileName = new File(templateFileName.getAbsolutePath().replace(colorSuffix, ".cal"));
			}
			// The thumbnail is made from the template with the chosen background colour and page
			// mode, and is shown at 250 by 250.
			File tn = NewCalendarTemplateDialog.templateToThumbnail(templateFileName, _templateBgColor, "tn", singlePage);
			final ImageView imageView = new ImageView(new Dimension(250, 250), tn);

			// The painter anchors the image at the bottom-right corner: x is the panel width minus
			// the image width, so a 200-wide image in a 250-wide box starts at x = 50.
			infoBox.setBackgroundPainter(new Painter() {
				public void paint(Graphics2D g, Object object, int w, int h) {
					Rectangle drawrect = new Rectangle(0, 0, w, h);

					g.drawImage(imageView.getImage(), drawrect.x - imageView.getWidth() + drawrect.width, drawrect.y - imageView.getHeight() + drawrect.height, imageView.getWidth(), imageView
							.getHeight(), (JXPanel) object);
				}
			});

			infoBox.setAlignmentX(JPanel.CENTER_ALIGNMENT);

			tempBox.add(infoBox);

			JButton templateButton = JFactory.newJButton(Messages.getString("CalendarWizard.CHAMGE_TEMPLATE"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChangeTemplate();
				}
			});
			templateButton.setOpaque(false);
			templateButton.setAlignmentX(JButton.CENTER_ALIGNMENT);

			tempBox.add(templateButton);
			topBox.add(tempBox);


			topPanel.setOpaque(false);
			topPanel.add(topBox);
			debugPanels(topPanel);
			topPanel.invalidate();
			topPanel.validate();
			topPanel.revalidate();
			topPanel.repaint();
		}

		/**
		 * Looks for "<productID>.png" in the calendars folder under the misc folder, so product 7
		 * gives "7.png". Returns null when the product has no info or the file is missing.
		 */
		protected File getThumbFile() {
			File result = null;
			Map info = CalTemplate.getProductInfo(wizardInfo.getProductID());
			if (info != null) {
				String tn = "" + wizardInfo.getProductID() + ".png";
				File f = new File(new File(Environment.getCalMiscFolder(),"calendars"), tn);
				if (f.exists()) {
					result = f;
				}
			}
			return result;
		}

		/**
		 * The folder name comes from the product's "template" entry; without product info or that
		 * entry it defaults to "P". The folder sits under the calendar templates folder.
		 */
		private File getTemplateDirectory(){
			Map info = CalTemplate.getProductInfo(wizardInfo.getProductID());
			String prefix = "P";
			if(info != null){
				String p = (String)info.get("template");
				if(p != null)
					prefix = p;
			}

			return new File(Environment.getCalTtemplatesFolder(), prefix);

		}

		private File getDefaultTemplateName(){
			File folder = getTemplateDirectory();
			File templateFile;

			// The first candidate is named after the templates root folder plus "001.cal". If that
			// file is absent, the first entry in listFiles order whose name ends in ".cal" is
			// used.
			templateFile = new File(folder, folder.getParentFile().getName() + "001.cal");
			if(!templateFile.exists()){
				int index = 0;

				templateFile = folder.listFiles()[index++];

				while( ! templateFile.getName().endsWith(".cal")){
					templateFile = folder.listFiles()[index++];
				}

			}
			return templateFile;
		}

		/**
		 * A missing or rejected template is resolved to the product's default only here, when the
		 * view is first built.
		 */
		public JComponent getPanel() {
			topPanel = JFactory.newJPanel();
			topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			
			if(templateFileName == null)
				templateFileName = getDefaultTemplateName();
			
			setUpPanel();
			return topPanel;
		}

		/**
		 * The dialog gets the parent only when it is a JFrame. A status of 1 means a template was
		 * accepted, so both the template and its colour are taken and the view is rebuilt. The
		 * dialog is disposed either way.
		 */
		private void ChangeTemplate() {
			JFrame frame = theCalendarWizard.getParent() instanceof JFrame ? (JFrame) theCalendarWizard.getParent() : null;
			NewCalendarTemplateDialog dialog = new NewCalendarTemplateDialog(frame,templateFileName, _templateBgColor, singlePage);
			dialog.setVisible(true);
			if (dialog.GetStatus() == 1) {
				templateFileName = dialog.getSelectedTemplate();
				_templateBgColor = dialog.getTemplateBgColor();
				setUpPanel();
			}
			dialog.dispose();
		}

		public WizardPanel next() {

			// The change-template wizard ends here: the auto-closing FinalMessage closes the
			// wizard, and close saves the template.
			if(getWizardType() == kChangeTemplateWizard)
				return new FinalMessage(kFinisheWizard, true);

			// The per-page image counts (slot 0 the cover, then the pages) drive how many images
			// the chooser asks for and how they are spread over the pages later.
			int[] imagesOnPageCounters = CalTemplate.countImagesInTemplate(templateFileName);
			wizardInfo.setImagesOnPageCounters(imagesOnPageCounters);
			return new SelectYear();

		}

		/**
		 * Saves the template as an absolute path, along with its background colour. doSelectImages
		 * and OrgeizseImages.next read the path back from wizardInfo.
		 */
		public void aboutToClose() {
			wizardInfo.setTemplateFileName(templateFileName.getAbsolutePath());
			wizardInfo.setTemplateBgColor(_templateBgColor);

		}
	}

	final class SelectYear extends CalendarWizardPanel {
		JComboBox year_choice = JFactory.newJComboBox();
		JComboBox month_choice = JFactory.newJComboBox();

		public SelectYear() {
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = 5;
		}

		/**
		 * A stored year of 0 or more is used as is. Otherwise the current year is used during
		 * January to June, and the next year from July on.
		 */
		private int getDefaultYear()
		{
			return( wizardInfo.getYear() < 0 ? (new Date().getYear() + 1900 + (new Date().getMonth() < 6 ? 0 : 1)) : wizardInfo.getYear());
		}
		
		public JComponent getPanel() {
			
			// Skip is offered only in the full wizard and only when the year has no predefined
			// holidays, since otherwise the holiday step comes next.
			boolean showSkipToDesignButton = (!Wizard.hasPredefinedHolidays(getDefaultYear()))&&(getWizardType() == kFinisheWizard);
			theCalendarWizard.setShowSkipButton(showSkipToDesignButton);
			theCalendarWizard.getSkipButton().setEnabled(showSkipToDesignButton);

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 5, 5));

			JLabel label = JFactory.newJLabel(Messages.getString("CalendarWizard.YEAR"));
			topBox.add(label);

			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.CENTER));

			JLabel label1 = JFactory.newJLabel(Messages.getString("CalendarWizard.START_AT"));
			panel.add(label1);

			// A negative stored month, meaning none yet, starts the menu at month 0.
			BaseDialog.BuildMontjMenu(month_choice, (wizardInfo.getStartingMonth() < 0 ? 0 : wizardInfo.getStartingMonth()));
			panel.add(month_choice);

			int thisYear = getDefaultYear();
			// Offers the years 2006 to 2049, so the combo index is the year minus 2006. next and
			// aboutToClose add 2006 back.
			for (int i = 2006; i < 2050; i++) {
				year_choice.addItem("" + i);
			}
			year_choice.setSelectedIndex(thisYear - 2006);
			panel.add(year_choice);

			topBox.add(SwingTools.wrapAtNaturalSize(panel));
			debugPanels(topBox);
			return topBox;
		}

		/**
		 * Years with predefined holidays go to the holiday step. Otherwise a wizard that isn't the
		 * full one closes here, and the full wizard opens the image chooser at once through
		 * doSelectImages.
		 */
		public WizardPanel next() {
			if (Wizard.hasPredefinedHolidays(year_choice.getSelectedIndex() + 2006)) {
				return new SelectHolidays();
			}
			if (getWizardType() != kFinisheWizard) {
				return new FinalMessage(kFinisheWizard, true);
			}
			return doSelectImages();
		}

		public void aboutToClose() {

			// The combo index is turned back into a year, and the month index is stored as the
			// 0-based starting month.
			wizardInfo.setYear(year_choice.getSelectedIndex() + 2006);
			wizardInfo.setStartingMonth(month_choice.getSelectedIndex());
		}
	}

	final class SelectHolidays extends CalendarWizardPanel {
		/**
		 * Holds one checkbox per locale that is shown, in display order; aboutToClose reads them
		 * back.
		 */
		Vector<JCheckBox> fLocalCheckBox = new Vector<JCheckBox>(32, 8);

		public SelectHolidays() {
			index = 6;
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			// Skip stays available here only in the full wizard, where it leads to the
			// auto-closing final step.
			theCalendarWizard.setShowSkipButton( getWizardType() == kFinisheWizard);
			theCalendarWizard.getSkipButton().setEnabled( getWizardType() == kFinisheWizard);
		}

		public JComponent getPanel() {
			int year = wizardInfo.getYear();
			int month = wizardInfo.getStartingMonth();
			Vector visibaleLocals = wizardInfo.getVisibaleLocals();

			CalendarMgr tempCalendar;
			// Starting in month 0 needs only that year's holiday file. Any later starting month
			// runs into the next year, so that year's file is loaded as well.
			if (month == 0) {
				tempCalendar = new CalendarMgr(year, Wizard.GetYearFileName(year), visibaleLocals, null);
			}
			else {
				tempCalendar = new CalendarMgr(year, month, Wizard.GetYearFileName(year), Wizard.GetYearFileName(year + 1), visibaleLocals, null);
			}

			Vector localList = tempCalendar.GetLoacalList();

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			topBox.setOpaque(false);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.SELECT_HOLIDAYS"));
			label.setColumns(40);
			topBox.add(SwingTools.wrapInFlowLayout(label, FlowLayout.LEFT));

			topBox.add(Box.createVerticalStrut(12));

			JPanel panel = JFactory.newJPanel();
			panel.setOpaque(false);

			panel.setLayout(new GridLayout2(0, 4, 0, 0));
			JScrollPane scrol = JFactory.newJScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrol.setOpaque(false);

			// The content box is fixed at the holder size minus 10 wide and 20 high, and the
			// checkbox grid (4 columns) scrolls inside it.
			Dimension d = theCalendarWizard.getCurrentScreenInfoHolder().getSize();
			d.width -= 10;
			d.height -= 20;
			(topBox).setSize(d);
			(topBox).setMaximumSize(d);
			(topBox).setMinimumSize(d);
			(topBox).setPreferredSize(d);
			topBox.add(scrol);

			Map supportedHolidays = PrivateLabelManager.getSupportedHolidays();
			int s = localList.size();
			for (int i = 0; i < s; i++) {
				String localName = (String) localList.get(i);
				// With no supported-holidays map every locale is listed. Otherwise a locale is
				// listed only when its saved name is one of the map's values.
				if (supportedHolidays == null || supportedHolidays.containsValue(localName)) {
					String localizedName = Wizard.savedNameToDispalyName(localName);
					JCheckBox cb = JFactory.newJCheckBox(localizedName);
					cb.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
					cb.setOpaque(false);
					panel.add(cb);
					// A box starts checked when the stored list holds either the display name or
					// the saved name.
					cb.setSelected(visibaleLocals.contains(localizedName) || visibaleLocals.contains(localName));
					fLocalCheckBox.add(cb);
				}
			}
			debugPanels(topBox);
			return topBox;
		}

		public WizardPanel next() {
			if (getWizardType() == kFinisheWizard) {
				return doSelectImages();
			}
			return new FinalMessage(kFinisheWizard, true);
		}

		/**
		 * Rebuilds the visible-locale list from scratch from the checked boxes, turning display
		 * text back into saved names. The new list replaces the old one.
		 */
		public void aboutToClose() {
			Vector visibaleLocales = new Vector(5, 5);

			int s = fLocalCheckBox.size();
			for (int i = 0; i < s; i++) {
				JCheckBox cb = fLocalCheckBox.get(i);
				if (cb.isSelected()) {
					String locale = Wizard.displayNameToSavedName(cb.getText());
					visibaleLocales.add(locale);

				}
			}

			wizardInfo.setVisibaleLocals(visibaleLocales);

		}
	}

	/**
	 * Runs while moving to the next step, so the file chooser opens during the transition. The
	 * images allowed are the sum of all page counts; counts of 1 for the cover and 1 for each of
	 * 12 pages give 13.
	 */
	public CalendarWizardPanel doSelectImages() {

		CalendarWizardPanel result;
		int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();
		int maxImages = 0;
		for (int i = 0; i < imagesOnPageCounters.length; i++) {
			maxImages += imagesOnPageCounters[i];
		}

		Frame frame = theCalendarWizard.getParent() instanceof Frame ? (Frame) theCalendarWizard.getParent() : null;

		File[] files = JMultiFileChooser.selectFiles(frame, Messages.getString("CalendarWizard.SELECT_IMAGES", "" + maxImages), null, maxImages, maxImages, maxImages);
		wizardInfo.setImageFiles(files);

		// With no images chosen the reorder step is skipped. A template with no captions also
		// skips the caption step, through AddCaption's own next.
		if (files == null || files.length <= 0) {
			int hasCaptions = CalTemplate.hasCaptions(new File(wizardInfo.getTemplateFileName()));
			if(hasCaptions == 0){
				result = (CalendarWizardPanel)(new AddCaption(hasCaptions).next());
			} else {
				result = new AddCaption(hasCaptions);
			}
		}
		else {
			result = new OrgeizseImages();
		}
		
		return result;
	}

	public void setWizardType(int wizardType) {
		this.wizardType = wizardType;
	}

	public int getWizardType() {
		return wizardType;
	}

	final class OrgeizseImages extends CalendarWizardPanel {
		long t = 0;
		JImageList imageList;

		public OrgeizseImages() {
			index = 7;
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			// The wait cursor set here is reset to the default at the end of getPanel, covering
			// the time spent loading the image list.
			theCalendarWizard.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		/**
		 * Maps an image's position in the chosen list to the label of the page it lands on.
		 * Counter slot 0 is the cover, and slots 1 to 12 are the pages in order. Page i falls on
		 * month (i + startingMonth - 1) % 12 + 1. With
		 * startingMonth 3, page 1 is month 4, and page 10 is (12 % 12) + 1 = 1, which is in the
		 * following year. An index past every page returns "".
		 */
		private String getImageMonthName(int imageIndex) {
			String result = "";
			int year = wizardInfo.getYear();
			int month = wizardInfo.getStartingMonth();

			int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();

			if (imageIndex >= imagesOnPageCounters[0]) {
				int counter = imagesOnPageCounters[0];

				for (int i = 1; i < imagesOnPageCounters.length; i++) {
					int theMonth = (i + month - 1) % 12 + 1;
					if (counter + imagesOnPageCounters[i] > imageIndex) {
						int theYear = year + ((theMonth > wizardInfo.getStartingMonth()) ? 1 : 2) - 1;
						result = BaseDialog.getMonthName(theMonth - 1) + " " + theYear;
						return result;
					}
					counter += imagesOnPageCounters[i];
				}
			}
			else {
				result = Messages.getString("CalendarWizard.COVER_PAGE");
			}

			return result;

		}

		JPanel itsPanel = null;

		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout(0, 0));
			panel.setSize(theCalendarWizard.getCurrentScreenInfoHolder().getSize());
			panel.setOpaque(false);

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			topBox.setOpaque(false);
			JScrollPane scrol = JFactory.newJScrollPane(topBox, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrol.setOpaque(false);
			Dimension d = theCalendarWizard.getCurrentScreenInfoHolder().getSize();
			d.width -= 10;
			d.height -= 20;
			panel.setSize(d);
			panel.setMaximumSize(d);
			panel.setMinimumSize(d);
			panel.setPreferredSize(d);
			panel.add(scrol);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.DRAG_INSTRACTIONS"));
			label.setColumns(40);
			JPanel auto = JFactory.newJPanel();
			auto.setLayout(new FlowLayout(FlowLayout.CENTER));
			auto.add(label);
			auto.setOpaque(false);

			topBox.add(SwingTools.wrapInFlowLayout(auto, FlowLayout.CENTER));

			Vector<File> filesList = wizardInfo.getImageFiles();

			// Each image's overlay label is the page it will land on, worked out from its position
			// in the chosen list.
			String[] monthNames = new String[filesList.size()];
			for (int i = 0; i < filesList.size(); i++) {
				monthNames[i] = getImageMonthName(i);
			}

			ImageListPanel imagePanel = new ImageListPanel(filesList, 2, null);
			imagePanel.setOpaque(false);

			imageList = imagePanel.getList();
			imageList.setCellNameOverlay(monthNames);
			imageList.setOpaque(false);
			topBox.add(imagePanel);

			debugPanels(panel);
		
			itsPanel = panel;
			theCalendarWizard.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return panel;
		}

		public WizardPanel next() {
			// Routes to the caption step the same way doSelectImages does: templates with no
			// captions go straight to AddCaption's successor.
			int hasCaptions = CalTemplate.hasCaptions(new File(wizardInfo.getTemplateFileName()));
			if(hasCaptions == 0)
				return (CalendarWizardPanel)(new AddCaption(hasCaptions).next());
			else
				return new AddCaption(hasCaptions);
		}

		public void aboutToClose() {

			// Stores the list in its reordered form, so the caption step and later pages use the
			// order the user dragged into.
			wizardInfo.setImageFiles(imageList.getList());

		}
	}

	final class AddCaption extends CalendarWizardPanel {
		/**
		 * Holds 13 text fields, the cover at 0 and the 12 pages after it, matching the caption
		 * indexes aboutToClose writes. Fields are created even for hidden rows, so their stored
		 * captions are written back unchanged.
		 */
		private final Vector captionVector = new Vector(13);		
		
		int captiontype;

		public AddCaption(int type) {
			captiontype = type;
			index = 8;
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
		}

		JPanel itsPanel = null;

		public JComponent getPanel() {
			// Cleared first so that building the panel again doesn't leave stale fields ahead of
			// the new ones.
			captionVector.removeAllElements();
			JPanel panel = JFactory.newJPanel();

			panel.setOpaque(false);
			panel.setLayout(new BorderLayout(2, 2));
			panel.setSize(theCalendarWizard.getCurrentScreenInfoHolder().getSize());

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 5, 5));
			topBox.setOpaque(false);

			JScrollPane scrol = JFactory.newJScrollPane(topBox, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrol.setOpaque(false);

			panel.add(scrol);
			Dimension d = theCalendarWizard.getCurrentScreenInfoHolder().getSize();
			d.width -= 10;
			d.height -= 20;
			panel.setSize(d);
			panel.setMaximumSize(d);
			panel.setMinimumSize(d);
			panel.setPreferredSize(d);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getWrappedString("CalendarWizard.ADD_CAPTIONS"));
			label.setColumns(60);
			topBox.add(SwingTools.wrapInFlowLayout(label, FlowLayout.LEADING));

			JPanel captionPanel;

			JPanel imagePanel = JFactory.newJPanel();
			imagePanel.setOpaque(false);
			imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.PAGE_AXIS));
			topBox.add(imagePanel);

			List<File> images = wizardInfo.getImageFiles();
			int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();
			wizardInfo.getYear();
			int month = wizardInfo.getStartingMonth();
			String name = "";
			int theMonth;
			int counter = 0;

			// Here i = -1 is the cover, and 0 to 11 are the pages. The page counts are read at
			// slot i + 1, and counter is the index of the first image for the current page.
			for (int i = -1; i < 12; i++) {
				ImagePanel imageView = new ImagePanel();
				imageView.setOpaque(false);

				if(i < 0)
					name = Messages.getString("CalendarWizard.COVER_PAGE");
				else{
					theMonth = i + month;
					name = BaseDialog.getMonthName(theMonth);
				}
					// The first image of the page serves as the preview. A page past the end of
					// the list shows no image.
					File useImage = ((counter<images.size())? images.get(counter) : null);
					imageView.updateComponent(useImage, 0, false, false, name);

				// Collects the slice of images from counter for this page's count. With counts {1,
				// 2, ...}, the cover gets image 0 and the first page gets images 1 and 2.
				ArrayList<File> stackFileList = new ArrayList<File>(imagesOnPageCounters[i+1]);

				for (int j = 0; j < imagesOnPageCounters[i+1]; j++) {
					if (counter + j < images.size()) {
						stackFileList.add(images.get(counter + j));
					}
				}
				counter += imagesOnPageCounters[i+1];
				JSlidePanel slide = new JSlidePanel(imageView, false);
				slide.setOpaque(false);

				captionPanel = JFactory.newJPanel();
				captionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

				JComponent c = SwingTools.wrapWithInset((JStackedSlidePanel.createSlideStack(slide, imagesOnPageCounters[i+1], stackFileList, imageView)), 3);
				captionPanel.add(c);

				String caption = wizardInfo.getCaption(i+1);
				JLabel captionLabel = JFactory.newJLabel(Messages.getString("CalendarWizard.CAPTIONS"));
				captionPanel.add(SwingTools.wrapAtNaturalSize(captionLabel));

				JTextField theField = JFactory.newJTextField(caption, 28);
				JComponent cm = SwingTools.wrapAtNaturalSize(theField);
				cm.setOpaque(false);
				captionPanel.add(cm);

				captionPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

				boolean vis = ((captiontype == 2) || (i == -1));
				// Caption rows appear only for the cover, or for every page when the caption type
				// is 2.
				if((captiontype == 2) || (i == -1))
					imagePanel.add(captionPanel);

				captionVector.add(theField);
			}

			debugPanels(panel);
			itsPanel = panel;
			return panel;
		}

		/**
		 * Same fit as in getPanel, except that 10 pixels are taken off the height here rather than
		 * 20.
		 */
		public void wizrdResized() {
			if (itsPanel != null) {
				Dimension d = theCalendarWizard.getCurrentScreenInfoHolder().getSize();
			
				d.width -= 10;
				d.height -= 10;
				
				itsPanel.setSize(d);
				itsPanel.setMaximumSize(d);
				itsPanel.setMinimumSize(d);
				itsPanel.setPreferredSize(d);
				
				itsPanel.invalidate();
				itsPanel.validate();
				itsPanel.revalidate();
				itsPanel.repaint();
			}
		}

		public WizardPanel next() {
			WizardPanel result = null;
			// The desktop CD calendar skips the mini-month and event steps: the mini-month is
			// turned off, the event list is cleared, and the final page is shown.
			if(wizardInfo.getProductID() != BridevikConstants.kProduct_Desktop_CD_Calendar.getProductID())
			{
				result = new ShowMiniMonth();				
			}else
			{
				wizardInfo.setShowMiniMonth(false);
				wizardInfo.setCalendarEevents(new Vector());
				result = new FinalMessage(kFinisheWizard, false);
			}
			return result;
		}

		public void aboutToClose() {
			int s = captionVector.size();
			for (int i = 0; i < s; i++) {
				// Field i is saved as caption i, so hidden rows write back the text they were
				// loaded with.
				wizardInfo.setCaption(i, ((JTextField) captionVector.get(i)).getText());
			}
		}
	}

	final class ShowMiniMonth extends CalendarWizardPanel {
		ButtonGroup choices = new ButtonGroup();

		JRadioButton doShow = JFactory.newJRadioButton(Messages.getString("CalendarWizard.DISPALY"));
		JRadioButton doNotShow = JFactory.newJRadioButton(Messages.getString("CalendarWizard.DONOT_DISPALY"));

		public ShowMiniMonth() {
			index = 9;
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
		}

		public JComponent getPanel() {
			choices.add(doShow);
			choices.add(doNotShow);

			// The two buttons start from the stored boolean, so exactly one of them is selected.
			doShow.setSelected(wizardInfo.getShowMiniMonth());
			doShow.setOpaque(false);
			doNotShow.setSelected(!wizardInfo.getShowMiniMonth());
			doNotShow.setOpaque(false);

			
			JPanel topBox = JFactory.newJPanel();
			topBox.setOpaque(false);
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.DISPLAY_THUMBNAIL_QUESTION"));
			label.setColumns(40);
			label.setLineWrap(true); 
			topBox.add(label);
			
			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 1, 0, 0));
			choicePanel.add(doShow);
			choicePanel.add(doNotShow);
			choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
			choicePanel.setOpaque(false);
			
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));
			
			debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		public WizardPanel next() {

			return new AddUserEvents();
		}

		public void aboutToClose() {
			wizardInfo.setShowMiniMonth(doShow.isSelected());
		}
	}

	final class AddUserEvents extends CalendarWizardPanel {
		/**
		 * The table always has 250 rows. dates and descs are parallel arrays of strings, and an
		 * unused row holds empty strings in both.
		 */
		final int kMaxEvents = 250;
		String[] columnNames = new String[] { Messages.getString("CalendarWizard.DATE"), Messages.getString("CalendarWizard.DESCRIPTION"), "   " };

		private final String[] dates = new String[kMaxEvents];
		private final String[] descs = new String[kMaxEvents];

		// Create custom cell editor for dates
		 public class DateEditor extends AbstractCellEditor implements TableCellEditor{

			// Holds the Date to be editted
			  Date currentDate = new Date(wizardInfo.getYear()-1900, wizardInfo.getStartingMonth(),1);

			  //Create the button that opens up a calendar panel
			  JButton button;
			  JPopupCalendar popupCalendar;

			 public DateEditor() {

				 // The button shows the date in MEDIUM style and opens the popup calendar below
				 // itself when clicked.
				 button = JFactory.newJButton(DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Locale locale = ApplicationEnvironment.getLocale();
							String latin_1 = "en de fr it pt ru nl tr lt is el hr fi se";
							// A locale whose language code doesn't occur in the list string falls
							// back to English. For example "de" is found, while "ja" is not.
							if(latin_1.indexOf(locale.getLanguage()) < 0){
								locale = Locale.ENGLISH;
							}
							popupCalendar = new JPopupCalendar(locale);
							Calendar cal = Calendar.getInstance();
							cal.setTime(currentDate);
							popupCalendar.setDate(cal);
							popupCalendar.addPopupMenuListener(new PopupMenuListener() {

								// When the popup closes with a date, the new date is shown and
								// editing is stopped, so the table stores getCellEditorValue in
								// the row.
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
									if(popupCalendar.getDate()!=null){
										currentDate = popupCalendar.getDate().getTime();
										button.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate));
										stopCellEditing();
									}
								}

								public void popupMenuCanceled(PopupMenuEvent e) {
								}

								public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
								}

							});
							popupCalendar.show(button, 0, button.getHeight());
						}
					});
				 button.setBorderPainted(false);

			 }


			 public Component getTableCellEditorComponent(JTable table,
			               Object value, boolean isSelected, int row, int column) {
				 // An empty or unparsable cell starts from the first day of the starting month.
				 try {
					 currentDate = DateFormat.getDateInstance(DateFormat.MEDIUM).parse((String)value);
	             } catch (Exception e) {
	            	 currentDate = new Date(wizardInfo.getYear()-1900, wizardInfo.getStartingMonth(),1);
	             }
				 button.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate));
	         return button;
			 }

			 /**
			  * Dates are kept as MEDIUM-style strings, the same format aboutToClose parses.
			  */
			 public Object getCellEditorValue() {
				 return DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate);
			 }
		 }

		 public class DeleteButton extends AbstractCellEditor implements TableCellEditor{

			 public Component getTableCellEditorComponent(JTable table,
					               Object value, boolean isSelected, int row,  int column) {
				 JButton button = null;
				 // Only a row with a date or a description gets a delete button. Clicking it
				 // removes the row it was created for.
				 if(	(AddUserEvents.this.dates[row] != null && AddUserEvents.this.dates[row].length() > 0 )||
						(AddUserEvents.this.descs[row] != null && AddUserEvents.this.descs[row].length() > 0)){
					final int frow = row;
					 button = JFactory.newJButton("",deleteIcong, new ActionListener() {
						 public void actionPerformed(ActionEvent e) {
								deleteEvent(frow);
							 }
					 });
					 button.setBorderPainted(false);
					 return button;
			     }

				 return new JLabel("");
			}

	         public Object getCellEditorValue() {
	        	 return "";
	         }
		 }
		/**
		 * Shifts every later row up by one and blanks the last row. Deleting row 3 moves rows 4 to
		 * 249 into 3 to 248 and empties row 249. Any open edit is stopped before the table is told
		 * all its data changed.
		 */
		public void deleteEvent(int index){
			for(int i = index;i < dates.length -1; i++){
				dates[i] = dates[i+1];
				descs[i] = descs[i+1];
			}
			dates[dates.length - 1] = "";
			descs[descs.length - 1] = "";
			if (table != null) {
				if (table.getCellEditor() != null) {
					table.getCellEditor().stopCellEditing();
				}
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
			}
		}


		 ImageIcon deleteIcong;

		public AddUserEvents() {
			index = 10;
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));

			try {
				deleteIcong = new ImageIcon(Imaging.getBufferedImage(new File(BridevikUtils.getResourceDir(),"deleteMO.png"), 16));
			} catch (Exception e) {
				Debug.debug(e);
			}

			Vector events = wizardInfo.getCalendarEevents();
			
			// The default style of getDateInstance is MEDIUM, so loaded rows use the same format
			// aboutToClose parses.
			DateFormat formater = DateFormat.getDateInstance();
			formater.setLenient(true);

			// Only the first 250 stored events are loaded. An event's 1-based month becomes a
			// 0-based Date month, and the year is offset by 1900.
			for(int i=0;i < kMaxEvents;i++){
				if(i < events.size())
				{
					CalendarEvent ev = (CalendarEvent)events.get(i);
					descs[i] = ev.GetDescription();
					dates[i] = formater.format(new Date(ev.GetYaer()-1900,ev.GetMonth()-1,ev.GetDay()));
				}else
				{
					dates[i] = "";
					descs[i] = "";
				}
			}


		}

		JButton deleteIcon = null;
		JTable table = null;
		
		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout(2, 2));
			panel.setSize(theCalendarWizard.getCurrentScreenInfoHolder().getSize());

			panel.add(JFactory.newJLabel(Messages.getString("CalendarWizard.EVENTS_TEXT")), BorderLayout.NORTH);

			table = new JTable(new AbstractTableModel() {

				public String getColumnName(int col) {
					return columnNames[col].toString();
				}

				public int getRowCount() {
					return kMaxEvents;
				}

				public int getColumnCount() {
					return columnNames.length;
				}

				public Object getValueAt(int row, int col) {
					Object result;
					if (col == 0) result = dates[row];
					else if (col == 1) result = descs[row];
					else
						result = deleteIcon;
					return result;
				}

				public boolean isCellEditable(int row, int col) {
					return true;
				}

				// Only the date and description columns are stored; edits to the delete column are
				// ignored apart from the update event.
				public void setValueAt(Object value, int row, int col) {
					if (col == 0) dates[row] = (String) value;
					else if (col == 1) descs[row] = (String) value;
					fireTableCellUpdated(row, col);
				}
			});
			
			table.setRowHeight(24);

			table.setGridColor(Porting.getPortingUI().getUISettings().getDarkColor());
			//Setup Date editor
			TableColumn dateColumn = table.getColumnModel().getColumn(0);

			DateEditor datePicker = new DateEditor();
			dateColumn.setCellEditor(datePicker);

			TableColumn descriptionColumn = table.getColumnModel().getColumn(1);
			DefaultCellEditor textEditor = new DefaultCellEditor(JFactory.newJTextField());
			// A single click starts editing a description.
			textEditor.setClickCountToStart(1);
			descriptionColumn.setCellEditor(textEditor);
						
			TableColumn deleteButtonColumn = table.getColumnModel().getColumn(2);
			
			deleteButtonColumn.setCellEditor(new DeleteButton());
			// Shows the delete icon on the same rows that the DeleteButton editor turns into
			// buttons.
			deleteButtonColumn.setCellRenderer(new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					if((AddUserEvents.this.dates[row] != null && AddUserEvents.this.dates[row].length() > 0 )||
							(AddUserEvents.this.descs[row] != null && AddUserEvents.this.descs[row].length() > 0)){
					  return new JLabel(deleteIcong);
					}
					 return new JLabel("");
				}

			});
			deleteButtonColumn.setPreferredWidth(24);

			// The table viewport is the holder size minus 30 wide and 70 high, and wizrdResized
			// applies the same sizing again.
			Dimension d = (theCalendarWizard.getCurrentScreenInfoHolder().getSize());
			
			d.width -= 30;
			d.height -= 70;
			JScrollPane scrollPane = new JScrollPane( table );
			
			table.setPreferredScrollableViewportSize( d );
			panel.add(scrollPane,BorderLayout.CENTER);
			debugPanels(panel);
			
			return panel;
		}

		public void wizrdResized() {
			if(table != null){
				Dimension d = (theCalendarWizard.getCurrentScreenInfoHolder().getSize());
				d.width -= 30;
				d.height -= 70;
				
				table.setPreferredScrollableViewportSize( d );
			}
		}

		public WizardPanel next() {
			return new FinalMessage(kFinisheWizard, false);
		}

		public void aboutToClose() {
			// Stopping the active editor first commits a half-finished cell into the arrays before
			// they are read.
			if (table != null && table.getCellEditor() != null) {
				table.getCellEditor().stopCellEditing();
			}
			
			Vector events = new Vector(20, 20);
			for (int i = 0; i < dates.length; i++) {
				try {
					// A row becomes an event only when it has both a date and a description. Rows
					// that fail to parse are skipped silently, and the month is turned back to
					// 1-based.
					if(dates[i].length() > 0 && descs[i].length()>0){
						Date d = DateFormat.getDateInstance(DateFormat.MEDIUM).parse(dates[i]);
						if (d != null) {
						
							events.add(new CalendarEvent(d.getYear() + 1900, d.getMonth() + 1, d.getDate(), descs[i]));
							}
						}
					} catch (Exception e) {

					}
				}
				
				
			wizardInfo.setCalendarEevents(events);
		}
	}

	/**
	 * Last step. Its status becomes the closing status, there is no next, and the dialog treats
	 * this step as closing.
	 */
	final class FinalMessage extends CalendarWizardPanel {
		int status;

		public FinalMessage(int val) {
			this(val, false);
		}

		/**
		 * With autoClose true the wizard closes, and saves, from inside this constructor. Without
		 * it the finish text is shown and the wizard closes when the user finishes.
		 */
		public FinalMessage(int val, boolean autoClose) {
			setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
			index = getNumberOfSteps();
			status = val;
			if (autoClose) {
				close(status);
			}
		}

		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			// The finish text is three messages separated by blank lines; the last one takes the
			// configured send-to text.
			String msg = Messages.getString("CalendarWizard.WIZARD_FINISH_TEXT") + "\n\n" + Messages.getString("CalendarWizard.WIZARD_FINISH_TEXT_1") + "\n\n" + 
				Messages.getString("CalendarWizard.WIZARD_FINISH_TEXT_3", PrivateLabelManager.getSendToText());
			
			JTextArea ta = new JTextArea(msg);
			ta.setOpaque(false);
			ta.setLineWrap(true);
			ta.setWrapStyleWord(true); 
			ta.setColumns(40);
			panel.add(ta);
			debugPanels(panel);
			return panel;
		}

		public boolean hasNext() {
			return false;
		}

		public WizardPanel next() {
			return null;
		}

		public int getClosingStatus() {
			return status;
		}

		public boolean willDialogClose() {
			return true;
		}
	}
}
