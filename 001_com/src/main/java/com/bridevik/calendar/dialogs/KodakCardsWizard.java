/*
 * Runs a modal, multi-screen wizard that gathers everything needed to build a card or poster and
 * stores each answer in the shared wizardInfo object. start() opens the product-type screen. From
 * there the flow goes to a picture screen directly for families 5 and 6, and otherwise to a
 * category screen, then to a frame screen when a category was chosen. After that come the picture
 * screen, a crop/zoom screen and, for double-sided cards, a text screen. Each panel builds its UI
 * in getPanel and writes its answer back in aboutToClose. setScreens fills the step and number
 * maps that the panels, the progress bar and initProgress all read, so it must run before any
 * panel is built.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.framework.dialogs.KodakWizardProgress;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.dialogs.WizardStep;
import com.bridevik.framework.dialogs.WizardSubProgress;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.kodak.KodakGrayComboBoxUI;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ZoomableImageView;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFilePane;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXPanel;

/**
 * Wizard for cards and posters that replaces the base wizard's dialog layout, screen list,
 * progress grouping, sizing and navigation counter. The inner panel classes share this instance's
 * wizardInfo, family, buttons and wSize.
 */
public class KodakCardsWizard extends CardsWizard {

	/**
	 * Keys into screenSteps and screenNumbers. Each panel constructor uses its key to fetch its
	 * WizardStep, and getIndex uses it to fetch its screen number.
	 */
	protected static final String PRODUCT_PANEL = "product";
	protected static final String CATEGORY_PANEL = "category";
	protected static final String FRAME_PANEL = "frame";
	protected static final String PICTURE_PANEL = "picture";
	protected static final String CUSTOMIZEPIC_PANEL = "customizepic";
	protected static final String CAPTION_PANEL = "caption";

	/**
	 * Group ids passed to WizardStep and used as keys of _groupNames. The product, category and
	 * frame steps use the literal 1, which equals _SELECT_PRODUCT_GROUP, so initProgress merges
	 * those three into one group.
	 */
	protected static final int _SELECT_PRODUCT_GROUP = 1;
	protected static final int _SELECT_PIRCTURE_GROUP = 2;
	protected static final int _CUSTOMIZE_PICTURES_GROUP = 3;
	protected static final int _REVIEW_CONTENT_GROUP = 4;

	/**
	 * Points to this instance once setScreens has run; it stays null until then.
	 */
	KodakCardsWizard thisKodakCalendarWizard = null;

	/**
	 * Set in the constructor to the overridden getSize() minus 20 in width and 150 in height. For
	 * example, 1240x768 gives 1220x618.
	 */
	Dimension infoHolderSize;

	/**
	 * The base constructor runs first, so getSize() here uses the window-based sizing defined
	 * further down this class.
	 */
	public KodakCardsWizard(Component parent, CardsWizardInfo info, boolean exitOnClose, int family) {
		super(parent, info, exitOnClose, family);
		infoHolderSize = new Dimension(getSize().width - 20, getSize().height - 150);
	}

	@Override
	protected void start() {
		// The wizard always opens on the product-type screen. CardStyle is only reached when some
		// other code constructs it.
		this.start(new KodakCardsWizard.CardType());
	}

	/**
	 * One-based navigation counter. nextButtonAction increments it and backButtonAction decrements
	 * it before delegating, and getIndex returns it unless a panel overrides getIndex.
	 */
	protected int actualIndex = 1;

	@Override
	protected void incActualIndex() {
		actualIndex++;
	}

	@Override
	protected void decActualIndex() {
		actualIndex--;
	}

	@Override
	protected int getActualIndex() {
		return actualIndex;
	}

	@Override
	protected int getIndex() {
		return getActualIndex();
	}

	/**
	 * Style-choice screen offering folded greeting cards, postcards and business, playing and
	 * trader cards as radio buttons with preview images, all in one ButtonGroup. The chosen button
	 * decides both the stored style or type and which screen comes next.
	 */
	final class CardStyle extends CardsWizardPanel {
		/**
		 * Preview images for each style, resolved against the application root folder and shown at
		 * 128x128 next to each radio button.
		 */
		public final File kLandsacpePostcard = new File(BridevikUtils.getAppRootFolder(), UIItems.kLandscapePostcard);
		public final File kPortaritPostcard = new File(BridevikUtils.getAppRootFolder(), UIItems.kPortraitPostcard);
		public final File kLandsacpeCard = new File(BridevikUtils.getAppRootFolder(), UIItems.kLandscapeGreetingCard);
		public final File kPortaritCard = new File(BridevikUtils.getAppRootFolder(), UIItems.kPortraitGreetingCard);
		public final File kBuisnessCard = new File(BridevikUtils.getAppRootFolder(), UIItems.kBuisnessCard);
		public final File kPlayingCard = new File(BridevikUtils.getAppRootFolder(), UIItems.kPlayingCard);
		public final File kTraderCard = new File(BridevikUtils.getAppRootFolder(), UIItems.kTraderCard);

		/**
		 * Exclusive group for all seven buttons. Buttons are added to it inside getPanel rather
		 * than in the constructor.
		 */
		ButtonGroup choices = new ButtonGroup();

		JRadioButton foldingCardLandSacpe = JFactory.newJRadioButton();
		JRadioButton foldingCardPortarit = JFactory.newJRadioButton();
		JRadioButton postCardLandscape = JFactory.newJRadioButton();
		JRadioButton postCardPortrairt = JFactory.newJRadioButton();

		JRadioButton businessCard = JFactory.newJRadioButton();
		JRadioButton playingCard = JFactory.newJRadioButton();
		JRadioButton traderCard = JFactory.newJRadioButton();

		public CardStyle() {
			super();
			setHeader(Messages.getString("CardsWizard.CHOOSE_STYLE"));
			index = 3;
		}

		/**
		 * Builds one option: a flow row holding the radio button, with a box beside it containing
		 * a spacer label, the preview image and the description. It also clears the skip-button
		 * flag, so after getPanel has set that flag, any added option turns it back off.
		 */
		private JComponent getRadioBoxOanle(JRadioButton rButton, String description, File imageFile) {
			theCrdsWizard.setShowSkipButton(false);
			JPanel p = JFactory.newJPanel();
			p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			p.setOpaque(false);
			p.add(rButton);
			rButton.setOpaque(false);
			rButton.setBorderPainted(false);
			rButton.setBorder(BorderFactory.createEmptyBorder());
			rButton.setFocusPainted(false);

			// style product choices
			foldingCardLandSacpe.setOpaque(false);
			foldingCardPortarit.setOpaque(false);
			postCardLandscape.setOpaque(false);
			postCardPortrairt.setOpaque(false);
			businessCard.setOpaque(false);
			playingCard.setOpaque(false);
			traderCard.setOpaque(false);

			// If the preview image cannot be built, the option falls back to the bare description
			// label, so a missing preview file does not drop the choice.
			try {
				JPanel ip = JFactory.newJPanel();
				ip.setLayout(new BorderLayout(3, 3));
				ip.setOpaque(false);
				ip.add(JFactory.newJLabel("   ", JLabel.CENTER), BorderLayout.NORTH);
				ImageView img = new ImageView(new Dimension(128, 128), imageFile);
				img.setOpaque(true);
				ip.add(img, BorderLayout.CENTER);
				ip.add(JFactory.newJLabel(description, JLabel.CENTER), BorderLayout.SOUTH);
				p.add(ip);
			} catch (Exception e) {
				p.add(JFactory.newJLabel(description));
			}
			return p;
		}

		/**
		 * Returns a mapped id only when exactly one of the six products can be printed. A second
		 * printable product resets the result to -1 and stops the scan, and if none is printable
		 * it stays -1. Outside print-at-BrideVik mode it is always -1.
		 */
		private int getSingleSupportedPid() {
			int result = -1;
			if (wizardInfo.isPrintAtBrideVik()) {
				// Parallel to pids by position: pids[i] printable means result mappedIds[i]. For
				// example, when only the wallet box (index 2) is printable, the result is 51.
				int[] mappedIds = new int[] { 52, 54, 51, 50, 53, 55 };

				int[] pids = new int[] { BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(),
										 BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.getProductID(), 
										 BridevikConstants.kProduct_Card_Wallet_Box_of_36.getProductID(),
										 BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.getProductID(),
										 BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.getProductID(),
										 BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.getProductID() };
				for (int i = 0; i < pids.length; i++) {
					if (PrivateLabelManager.canPrintProduct(pids[i])) {
						if (result != -1) {
							result = -1;
							break;
						} else {
							result = mappedIds[i];
						}
					}
				}
			}
			return result;
		}

		/**
		 * Returns true when getSingleSupportedPid finds exactly one printable product, and in that
		 * case also stores it as the card type. Ids 52 and 54, the two folded products, get the
		 * portrait card style; every other id gets the landscape postcard style. For example, only
		 * the 4x6 postcard printable gives 50, stored with the landscape postcard style.
		 */
		public boolean isSingleOptions() {
			boolean result = false;
			int supported = getSingleSupportedPid();
			if (supported != -1) {
				wizardInfo.setCartType(supported);
				if (supported != 52 && supported != 54) {
					wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
				} else
					wizardInfo.setCardStyle(CardsWizardInfo.kPortaritCard);
				result = true;
			}
			return result;
		}

		@Override
		public JComponent getPanel() {

			// Skip is turned on here, but each getRadioBoxOanle call below turns the flag off
			// again.
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);

			List cInfo = cardInfo;
			choices.add(foldingCardLandSacpe);
			choices.add(foldingCardPortarit);
			choices.add(postCardLandscape);
			choices.add(postCardPortrairt);
			choices.add(businessCard);
			choices.add(playingCard);
			choices.add(traderCard);

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new BoxLayout(topBox, BoxLayout.PAGE_AXIS));
			topBox.setOpaque(false);

			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("CardsWizard.CHOOSE_STYLE"));

			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 3, 0, 0));
			choicePanel.setOpaque(false);
			// First pass: the first folded card that may be shown adds both greeting-card options.
			// The break ensures the pair is added only once, however many folded products exist.
			Iterator it = cardInfo.iterator();
			while (it.hasNext()) {
				CardInfo info = (CardInfo) it.next();
				if (info.isFolded()
					&& PrivateLabelManager.shouldShowProduct(info.getProductID())) {
					choicePanel.add(getRadioBoxOanle(foldingCardLandSacpe, Messages
					        .getString("CardsWizard.LANDSCAPE_GREETING"), kLandsacpeCard));
					choicePanel.add(getRadioBoxOanle(foldingCardPortarit, Messages
					        .getString("CardsWizard.PORTRAIT_GREETING"), kPortaritCard));
					break;
				}
			}
			// Second pass does the same for postcards, adding the landscape and portrait postcard
			// options at most once.
			it = cardInfo.iterator();
			while (it.hasNext()) {
				CardInfo info = (CardInfo) it.next();
				if (info.isPostcard()
					&& PrivateLabelManager.shouldShowProduct(info.getProductID())) {
					choicePanel.add(getRadioBoxOanle(postCardLandscape, Messages
					        .getString("CardsWizard.LANDSCAPE_POSTCARD"), kLandsacpePostcard));
					choicePanel.add(getRadioBoxOanle(postCardPortrairt, Messages.getString("CardsWizard.PORTRAIT_POSTCARD"),
					        kPortaritPostcard));
					break;
				}
			}

			// Business, playing and trader cards are offered only when no family is set (family ==
			// -1). Playing cards additionally require print-at-BrideVik mode.
			if(PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_BuisnessBox_of_36.getProductID())
					&& family == -1)
			choicePanel.add(getRadioBoxOanle(businessCard, Messages.getString("CardsWizard.BIZ_CARD"), kBuisnessCard));
				if (PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID())
						&& wizardInfo.isPrintAtBrideVik()
						&& family == -1)
					choicePanel.add(getRadioBoxOanle(playingCard, Messages.getString("CardsWizard.DECK_OF_CARDS"),
							kPlayingCard));
				if(PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_TradingCardsBox.getProductID())
						&& family == -1)
				choicePanel.add(getRadioBoxOanle(traderCard, Messages.getString("CardsWizard.TRADER_CARDS"), kTraderCard));

			// Restores the previous choice from wizardInfo. Business, playing and trader cards
			// reuse the postcard style constants, so they also check the card type. Because a
			// ButtonGroup keeps only the latest setSelected(true), a stored business card
			// (landscape postcard style plus business type) ends with businessCard selected, since
			// it is set after postCardLandscape.
			foldingCardLandSacpe.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpeCard);
			foldingCardPortarit.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritCard);
			postCardLandscape.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpePostcard);
			postCardPortrairt.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard);
			businessCard.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpePostcard
			        && wizardInfo.getCardType() == CardsWizardInfo.kBusinesssCard);
			playingCard.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard
			        && wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard);
			traderCard.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard
			        && wizardInfo.getCardType() == CardsWizardInfo.kTraderCard);

			// if nothing in the group is selected, select the first shown radio button
			AbstractButton firstCheckBox = null;
			boolean selected = false;
			for (Enumeration<AbstractButton> cbs = choices.getElements(); cbs.hasMoreElements();) {
				AbstractButton cb = cbs.nextElement();
				// Only buttons placed inside an option panel have a parent, so options hidden by
				// the checks above are neither counted nor chosen as the default.
				if (cb.getParent() != null) {
					if (firstCheckBox == null)
						firstCheckBox = cb;
					selected = selected || cb.isSelected();
				}
			}
			if (!selected) // choose the first one by default
				firstCheckBox.setSelected(true);

			// Three-pixel side padding, then the grid is wrapped at its natural size inside a flow
			// row so it does not stretch to the dialog width.
			choicePanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		@Override
		public WizardPanel next() {
			if (traderCard.isSelected()) {
				Object o = new KodakCardsWizard.SelectCardTemplate();
				return (WizardPanel) o;
			} else if (businessCard.isSelected() || playingCard.isSelected()) {
				return new SelectPicturesPanel();
			} else {
				return new CardType();
			}
		}

		@Override
		public void aboutToClose() {
			int oldStyle = wizardInfo.getCardStyle();
			if (foldingCardLandSacpe.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpeCard);
			} else if (foldingCardPortarit.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritCard);
			} else if (postCardLandscape.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
			} else if (postCardPortrairt.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
			} else if (businessCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
				wizardInfo.setCartType(CardsWizardInfo.kBusinesssCard);
			} else if (playingCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
				wizardInfo.setCartType(CardsWizardInfo.kPlayingCard);
			} else if (traderCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
				wizardInfo.setCartType(CardsWizardInfo.kTraderCard);
			}
			if (oldStyle != wizardInfo.getCardStyle()) {
				wizardInfo.resetImageLocation();
			}
		}
	}

	/**
	 * Product-type screen that lists the cards matching the current family in a selector with
	 * thumbnails. Selection-change events from the selector enable or disable Next, and the chosen
	 * cell's id and orientation become the card type and style.
	 */
	final class CardType extends CardsWizardPanel implements PropertyChangeListener {
		protected KodakProductSelector selPanel = null;
		protected int defaultSelectionIndex = 0;
		/**
		 * Saves the sub-progress bar's visibility before getPanel hides it for posters (family 5);
		 * next() restores it.
		 */
		protected boolean bSubProgressVisible = true;


		ButtonGroup choices = new ButtonGroup();

		/**
		 * Radio button that carries the product id of the card it represents.
		 */
		private class myJRadioButton extends JRadioButton {
			int productID;

			public myJRadioButton(String name, int pid) {
				super(name);
				productID = pid;
				setOpaque(false);
			}

			public int getProductID() {
				return productID;
			}
		}

		/**
		 * One slot per entry in cardInfo, filled in order only for the cards that pass the family
		 * test in getProducts, so trailing slots can stay null.
		 */
		myJRadioButton[] buttons;

		public CardType() {
			super();
			// Posters (family 5) get their own header text.
			setHeader(Messages.getString(family == 5 ? "CardsWizard.SELECT_SIZE_POSTER" : "CardsWizard.SELECT_SIZE"));
			// Reads the step registered by setScreens, so setScreens must have run before this
			// panel is constructed.
			_step = screenSteps.get(PRODUCT_PANEL);
		}

		@Override
		public JComponent getPanel() {

			// Back is hidden because this is the first screen. The sub-progress bar is hidden for
			// posters only.
			backButton.setVisible(false);
			bSubProgressVisible = subProgress.isVisible();
			subProgress.setVisible(family != 5);

			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);

			// The panel listens to the selector's "selection" property, which propertyChange turns
			// into the Next button's enabled state, and to double-clicks.
			selPanel = new KodakProductSelector(wSize);
			selPanel.addPropertyChangeListener("selection", this);
			selPanel.addDoubleClickListener(this);

			Vector<KodakListCell> products = getProducts();
			// Preselects the first list entry (defaultSelectionIndex 0).
			selPanel.setListData(products, defaultSelectionIndex);
			selPanel.setup();
			selPanel.setOpaque(false);

			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(selPanel, BorderLayout.CENTER);
			// Fixes the list area at the wizard width and 375 pixels high.
			panel.setPreferredSize(new Dimension(wSize.width, 375));

			JPanel result = JFactory.newJPanel();
			result.setLayout(new BorderLayout(0, 0));
			result.setOpaque(false);
			result.add(panel, BorderLayout.CENTER);
			// The top padding is one third of the pad height when it is positive, and 0 otherwise.
			// For example, a pad height of 90 gives 30.
			result.setBorder(new EmptyBorder((getPadSize().height > 0 ? getPadSize().height / 3 : 0 ), 0, 0, 0));
			return KodakCardsWizard.this.configurePanel(result);
		}

		/**
		 * Builds the list cells for every card whose family matches, with a localized name and
		 * description and a thumbnail. As a side effect it also rebuilds the radio buttons in
		 * buttons and selects one of them.
		 */
		protected Vector<KodakListCell> getProducts() {
			Vector<KodakListCell> products = new Vector<KodakListCell>();
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setEnabled(true);
			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			topBox.setOpaque(false);

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CardsWizard.SELECT_SIZE"));
			label.setColumns(40);
			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 1, 0, 0));
			choicePanel.setOpaque(false);

			Iterator it = cardInfo.iterator();
			if (cardInfo.size() > 0) {
				buttons = new myJRadioButton[cardInfo.size()];
			}

			int index = 0;
			while (it.hasNext()) {
				CardInfo card = (CardInfo) it.next();
				String name = card.getCardName();
				// For display units other than 1, the card size is treated as 1/72-inch units and
				// converted to centimetres with two decimals. For example, 288 x 360 becomes
				// "10.16 x 12.70 cm".
				if (PrivateLabelManager.getDisplayUnits() != 1) {
					double width_cm = (card.getCardSize().width * 2.54) / 72.;
					double height_cm = (card.getCardSize().height * 2.54) / 72.;
					NumberFormat nf = NumberFormat.getNumberInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					name = name + " (" + nf.format(width_cm) + " x " + nf.format(height_cm) + " cm)";
				}
				// A card is listed when its family equals the wizard family. For family 2 it is
				// also listed when the card has no family (-1) and is folded or a postcard.
				if ((family == card.getFamilyType())
					|| (family != 5
						&& family == 2
						&& card.getFamilyType() == -1
						&& (card.isFolded() || card.isPostcard()))) {

					// Negative product ids are written with a leading underscore, so -12 gives the
					// key "ProductName._12" and 12 gives "ProductName.12".
					String productID = (card.getProductID() < 0 ? "_" : "") + Math.abs(card.getProductID());
					String key = "ProductName." + productID;
					String cardName = Messages.getString(key);
					// A lookup that comes back as the key wrapped in exclamation marks counts as
					// missing, so the card's own (possibly size-suffixed) name is used instead.
					if (cardName.equalsIgnoreCase("!" + key + "!")) {
						cardName = name;
					}
					// The description key has no dot after "ProductDescriptione". A missing
					// description falls back to the display name.
					key = "ProductDescriptione" + productID;
					String cardDesc = Messages.getString(key);
					if (cardDesc.equalsIgnoreCase("!" + key + "!")) {
						cardDesc = cardName;
					}

					buttons[index] = new myJRadioButton(cardName, card.getProductID());

					// For family 2, each card appears twice: once with orientation 1 and the
					// landscape suffix, and once with orientation 2 and the portrait suffix, each
					// using its orientation-specific thumbnail. Other families get one cell with
					// the plain thumbnail.
					if (family == 2) {
						products.add(new KodakCardListCell(card.getProductID(), cardName + " "
								+ Messages.getString("WIZARD_LANDSCAPE"), cardDesc,
								getProductThumb(card, 1)
								, 1));
						products.add(new KodakCardListCell(card.getProductID(), cardName + " "
								+ Messages.getString("WIZARD_PORTRAIT"), cardDesc,
								getProductThumb(card, 2)
								, 2));
					} else {
						products.add(new KodakCardListCell(card.getProductID(), cardName, cardDesc,
								getProductThumb(card)));
					}
					choices.add(buttons[index]);
					choicePanel.add(buttons[index]);
					index++;

				}
			}
			// Selects button 0 and any button whose product equals the stored card type. Within
			// the ButtonGroup the later selection wins, so a matching button after index 0 ends up
			// selected.
			for (int i = 0; i < buttons.length; ++i){
				if (buttons[i]!=null) {				
					buttons[i].setSelected(i == 0 || wizardInfo.getCardType() == buttons[i].getProductID());
				}
			}
			choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));
			theCrdsWizard.debugPanels(topBox);
			return products;
		}

		@Override
		public WizardPanel next() {
			cancelButton.setVisible(false);
			backButton.setVisible(true);
			subProgress.setVisible(bSubProgressVisible);
			WizardPanel result;
			if (family == 5 || family == 6) {
				wizardInfo.setCardTemplateFile(null);
				result = new SelectPicturesPanel();
			} else
				result = new SelectCardCategory();
			return result;
		}

		@Override
		public void aboutToClose() {
			int oldType = wizardInfo.getCardType();
			KodakCardListCell product = (KodakCardListCell) selPanel.getSelection();
			wizardInfo.setCartType(product.getId());
			wizardInfo.setCardStyle(product.getOrientation());
			if (oldType != wizardInfo.getCardType()) {
				wizardInfo.resetImageLocation();
			}
		}

		/**
		 * Uses the registered screen number (1 for the product screen) rather than the running
		 * counter.
		 */
		@Override
		public int getIndex() {
			return screenNumbers.get(PRODUCT_PANEL).intValue();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if (evt.getNewValue() != null) {
				getNextButton().setEnabled(((Boolean) evt.getNewValue()).booleanValue());
			}
		}
	}

	/**
	 * Category screen listing a "none" entry followed by one entry per template-thumbnail
	 * subfolder. The chosen folder becomes wizardInfo's category, which decides whether the frame
	 * screen follows.
	 */
	final class SelectCardCategory extends CardsWizardPanel implements PropertyChangeListener {
		File templateFileName;
		boolean singlePage = false;

		protected KodakProductSelector selPanel = null;
		protected int defaultSelectionIndex = 0;
		protected File[] files = null;

		JPanel topPanel;

		public SelectCardCategory() {
			super();
			int productID = wizardInfo.getCardType();
			setHeader(Messages.getString("CardsWizard.SELECT_TEMPLATE_SUBTITLE"));
			_step = screenSteps.get(CATEGORY_PANEL);
		}

		/**
		 * Returns a 288x288 view of the thumbnail that CardTemplateChooserDialog.fileToThumb maps
		 * the current template file to, or null when it maps to none.
		 */
		private ImageView getCardTemplateThumb() {
			ImageView iv = null;
			File cardTemplateFile = wizardInfo.getCardTemplateFile();
			File thumbFile = com.bridevik.calendar.dialogs.CardTemplateChooserDialog.fileToThumb(cardTemplateFile);
			if (thumbFile != null) {
				iv = new ImageView(new Dimension(288, 288), thumbFile);
			}
			return iv;
		}

		/**
		 * Rebuilds topPanel with an instruction label, the current template thumbnail (or a "no
		 * frame" label) and buttons to change or remove the template. It then forces a layout and
		 * repaint so the swapped content shows at once.
		 */
		private void setUpPanel() {
			topPanel.removeAll();
			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new BorderLayout(5, 5));
			JLabel label = JFactory.newJLabel(Messages.getString("CardsWizard.SELECT_TEMPLATE") + "\n\n");
			topBox.add(label, BorderLayout.NORTH);

			JPanel infoBox = JFactory.newJPanel();
			infoBox.setLayout(new BorderLayout(8, 8));
			infoBox.setBorder(BorderFactory.createEtchedBorder());
			topBox.add(infoBox, BorderLayout.CENTER);

			ImageView iv = getCardTemplateThumb();
			if (iv != null) {
				infoBox.add(iv, BorderLayout.CENTER);
			} else {
				infoBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.NO_FRAME", Integer
				        .valueOf(0))), BorderLayout.CENTER);
			}

			JPanel bPanel = JFactory.newJPanel();
			bPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

			JButton templateButton = JFactory.newJButton(Messages.getString("CardsWizard.ADD_FRAME"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SelectCardCategory.this.ChangeTemplate();
				}
			});
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(templateButton), FlowLayout.CENTER));

			JButton removeTemplateButton = JFactory.newJButton(Messages.getString("CardsFrame.REMOVE_TEMPLATE"),
			        new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
					        SelectCardCategory.this.RemoveTemplate();
				        }
			        });
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(removeTemplateButton),
			        FlowLayout.CENTER));

			topBox.add(bPanel, BorderLayout.SOUTH);

			topPanel.add(topBox);
			topPanel.invalidate();
			topPanel.validate();
			topPanel.revalidate();
			topPanel.repaint();
		}

		@Override
		public JComponent getPanel() {
			theCrdsWizard.setShowSkipButton(false);
			theCrdsWizard.getSkipButton().setVisible(false);
			theCrdsWizard.getSkipButton().setEnabled(false);

			// A template selector with the category renderer is stored in the product-selector
			// field. It uses the same "selection" listener and double-click wiring as the product
			// screen.
			selPanel = new KodakTemplateSelector(wSize, new KodakCalendarTemplateCatListCellRenderer());
			selPanel.addPropertyChangeListener("selection", this);
			selPanel.addDoubleClickListener(this);

			Vector<KodakCardListCell> products = getCategories();
			selPanel.setListData(products, defaultSelectionIndex);
			selPanel.setup();
			selPanel.setOpaque(false);

			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(selPanel, BorderLayout.CENTER);
			panel.setPreferredSize(new Dimension(wSize.width, 375));

			JPanel result = JFactory.newJPanel();
			result.setLayout(new BorderLayout(0, 0));
			result.setOpaque(false);
			result.add(panel, BorderLayout.CENTER);
			result.setBorder(new EmptyBorder((getPadSize().height > 0 ? getPadSize().height / 3 : 0 ), 0, 0, 0));

			return KodakCardsWizard.this.configurePanel(result);
		}

		/**
		 * The first cell, "none", has a blank 335x280 image and a null template. Each subfolder of
		 * the thumbs folder then adds a cell whose template is that folder. A folder named "No
		 * Frame" instead supplies the thumbnail for the "none" cell.
		 */
		protected Vector<KodakCardListCell> getCategories() {
			Vector<KodakCardListCell> templates = new Vector<KodakCardListCell>();

			templates.add(new KodakCardListCell(wizardInfo.getCardType(), Messages
			        .getString("WIZARD_CATEGORIES_NONE"), "", new BufferedImage(335, 280,
			        BufferedImage.TYPE_INT_RGB), null));

			File categories = Environment.getCardsTemplateThumbsFolder();
			FileFilter folderFilter = new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory();
				}

				public String getDescription() {
					return "Folders Only";
				}
			};
			files = categories.listFiles(folderFilter);

			for (int i = 0; i < files.length; i++) {
				// Category thumbnails sit beside the folders and are named after them plus an
				// orientation suffix. For example, folder "Birthday" in landscape uses
				// "Birthday_h.jpg", and in portrait "Birthday_v.jpg".
				File thumbfile = new File(categories, files[i].getName() + "_"
				        + (wizardInfo.isLandscape() ? "h" : "v") + ".jpg");

				BufferedImage thumb = MemoryManager.getImageLoader().loadImage(thumbfile,
				        KodakUISettings.getThumbDimension(), true);

				if (files[i].getName().equals("No Frame")) {
					templates.elementAt(0).setThumbnail(thumb);
				} else {
					// The label key drops spaces and ampersands from the folder name. For example,
					// "Love & Romance" looks up "ChooserDialog.LoveRomance" and falls back to the
					// folder name.
					templates.add(new KodakCardListCell(wizardInfo.getCardType(), Messages.getStringWithDefault(
					        "ChooserDialog." + files[i].getName().replaceAll(" ", "").replaceAll("&", ""),
					        files[i].getName()),
					        "", thumb, files[i]));
				}
			}
			return templates;
		}

		/**
		 * Clears both the template map and the template file, resets image placement and redraws
		 * the summary area.
		 */
		private void RemoveTemplate() {
			wizardInfo.setCardTemplateMap(null);
			wizardInfo.setCardTemplateFile(null);
			wizardInfo.resetImageLocation();
			setUpPanel();
		}

		/**
		 * Opens the template chooser for the current card and orientation, parented to the
		 * wizard's JFrame when there is one. A returned map is stored as-is. The template file is
		 * updated only when the path "Side1", then "item1", then "fileName" is fully present.
		 */
		private void ChangeTemplate() {
			JFrame frame = ((theCrdsWizard.getParent() instanceof JFrame) ? (JFrame) theCrdsWizard.getParent() : null);
			CardInfo cardInfo = CardInfo.getCardInfoByProduct(wizardInfo.getCardType());
			Map tmplateMap = CardsCanvas.GetCardTemplateChooser(frame, cardInfo, wizardInfo.isLandscape(),
			        wizardInfo.getCardTemplateFile());
			if (null != tmplateMap) {
				wizardInfo.setCardTemplateMap(tmplateMap);
				Map side = (Map) tmplateMap.get("Side1");
				if (null != side) {
					MyMap item = (MyMap) side.get("item1");
					if (null != item) {
						String fileName = (String) item.get("fileName");
						wizardInfo.setCardTemplateFile(new File(fileName));
						wizardInfo.resetImageLocation();
						setUpPanel();
					}
				}
			}
		}

		@Override
		public WizardPanel next() {
			KodakCardListCell product = (KodakCardListCell) selPanel.getSelection();
			wizardInfo.setCategory(product.getTemplate());
			if (wizardInfo.getCategory() == null) {
				return new SelectPicturesPanel();
			} else
				return new SelectCardTemplate();
		}

		@Override
		public void aboutTogoBack() {
			if (family != 5 && family != 6) {
				cancelButton.setVisible(true);
				backButton.setVisible(false);
			}
		}

		@Override
		public void aboutToClose() {
			File noFrameTemplateFile = getNoFrameTemplateFile();
			if (wizardInfo.getCategory() == null && noFrameTemplateFile != null)
				wizardInfo.setCardTemplateFile(noFrameTemplateFile);
		}

		@Override
		public int getIndex() {
			return screenNumbers.get(CATEGORY_PANEL).intValue();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if (evt.getNewValue() != null) {
				getNextButton().setEnabled(((Boolean) evt.getNewValue()).booleanValue());
			}
		}
	}

	/**
	 * Folder name, looked up inside the frames folder, whose files supply the frame-less
	 * templates.
	 */
	protected static final String noFrameFolderName = "No Frame";
	static File landscapeNoFrame = null;
	static File horizaontalNoFrame = null;
	static {
		try {
			File noFrameFolder = new File(Environment.getCardsTemplateFrameFolder(), noFrameFolderName);
			File[] noFrames = noFrameFolder.listFiles();
			landscapeNoFrame = noFrames[0];
			horizaontalNoFrame = noFrames[1];
			if (Imaging.getImageSize(landscapeNoFrame).width < Imaging.getImageSize(landscapeNoFrame).height) {
				File tmp = landscapeNoFrame;
				landscapeNoFrame = horizaontalNoFrame;
				horizaontalNoFrame = tmp;

			}
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Returns null unless both frame-less files were found. Otherwise it returns the wide file for
	 * landscape cards and the other file for portrait cards.
	 */
	protected File getNoFrameTemplateFile() {
		if (horizaontalNoFrame == null || landscapeNoFrame == null)
			return null;
		else
			return wizardInfo.isLandscape() ? landscapeNoFrame : horizaontalNoFrame;
	}

	/**
	 * Frame screen: a category combo above a thumbnail list of the frames that fit the current
	 * orientation. The selected thumbnail is mapped back to its frame file in aboutToClose through
	 * getFrameFromThumb.
	 */
	final class SelectCardTemplate extends CardsWizardPanel implements FilterableDisplay, PropertyChangeListener {
		File templateFileName;
		boolean singlePage = false;

		protected KodakCardFrameSelector selPanel = null;
		protected int defaultSelectionIndex = 0;
		protected File[] files = null;

		JPanel topPanel;

		/**
		 * Cells currently loaded into the list, initially those of the "No Frame" category.
		 */
		protected List<KodakCardListCell> allProducts = new ArrayList<KodakCardListCell>();

		public SelectCardTemplate() {
			super();
			int productID = wizardInfo.getCardType();
			setHeader(Messages.getString("CardsWizard.SELECT_TEMPLATE_SUBTITLE"));
			_step = screenSteps.get(FRAME_PANEL);
		}

		private ImageView getCardTemplateThumb() {
			ImageView iv = null;
			File cardTemplateFile = wizardInfo.getCardTemplateFile();
			File thumbFile = com.bridevik.calendar.dialogs.CardTemplateChooserDialog.fileToThumb(cardTemplateFile);
			if (thumbFile != null) {
				iv = new ImageView(new Dimension(288, 288), thumbFile);
			}
			return iv;
		}

		private void setUpPanel() {
			topPanel.removeAll();
			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new BorderLayout(5, 5));
			JLabel label = JFactory.newJLabel(Messages.getString("CardsWizard.SELECT_TEMPLATE") + "\n\n");
			topBox.add(label, BorderLayout.NORTH);

			JPanel infoBox = JFactory.newJPanel();
			infoBox.setLayout(new BorderLayout(8, 8));
			infoBox.setBorder(BorderFactory.createEtchedBorder());
			topBox.add(infoBox, BorderLayout.CENTER);

			ImageView iv = getCardTemplateThumb();
			if (iv != null) {
				infoBox.add(iv, BorderLayout.CENTER);
			} else {
				infoBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.NO_FRAME", Integer
				        .valueOf(0))), BorderLayout.CENTER);
			}

			JPanel bPanel = JFactory.newJPanel();
			bPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

			JButton templateButton = JFactory.newJButton(Messages.getString("CardsWizard.ADD_FRAME"), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SelectCardTemplate.this.ChangeTemplate();
				}
			});
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(templateButton), FlowLayout.CENTER));

			JButton removeTemplateButton = JFactory.newJButton(Messages.getString("CardsFrame.REMOVE_TEMPLATE"),
			        new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
					        SelectCardTemplate.this.RemoveTemplate();
				        }
			        });
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(removeTemplateButton),
			        FlowLayout.CENTER));

			topBox.add(bPanel, BorderLayout.SOUTH);

			topPanel.add(topBox);
			topPanel.invalidate();
			topPanel.validate();
			topPanel.revalidate();
			topPanel.repaint();
		}

		@Override
		public JComponent getPanel() {
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(new EmptyBorder(0, 0, 0, 0));
			panel.setOpaque(false);

			// The frame selector reports selection changes through addProductSelectionListener,
			// and double-clicks through the listener below.
			selPanel = new KodakCardFrameSelector();
			selPanel.addProductSelectionListener(this);
			selPanel.addDoubleClickListener(this);

			JPanel comboPanel = new JPanel(new BorderLayout());
			comboPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			comboPanel.setOpaque(false);
			JPanel listPanel = new JPanel(new BorderLayout());
			listPanel.setOpaque(false);

			// The panel registers itself as the combo's filter target. filter(Object) reloads the
			// list for the chosen category cell.
			selPanel.getFilterCombo().setFilterable(this);
			JComboBox cb = selPanel.getFilterCombo();
			cb.setUI(new KodakGrayComboBoxUI());
			cb.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());
			// Up to 24 categories are shown before the combo's popup scrolls.
			cb.setMaximumRowCount(24);
			comboPanel.add(cb, BorderLayout.EAST);
			// Keeps the combo row 20 pixels high while keeping its natural width.
			comboPanel.setPreferredSize(new Dimension(comboPanel.getPreferredSize().width, 20));

			JScrollPane sp = selPanel.getSctollingList();
			sp.setBorder(null);
			sp.setOpaque(false);
			listPanel.add(sp, BorderLayout.CENTER);

			// The thumbnail list gets the full wizard width and 330 pixels of height.
			listPanel.setPreferredSize(new Dimension(wSize.width, 330));

			panel.setOpaque(false);
			panel.setBorder(new EmptyBorder(0, 0, 0, 0));
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout());
			panel.add(comboPanel, BorderLayout.NORTH);
			panel.add(listPanel, BorderLayout.CENTER);

			panel.setBorder(new EmptyBorder((getPadSize().height > 0 ? getPadSize().height / 3 : 0 ), 
					0, 0, 0));

			// load the "No Frame" templates and init filters
			allProducts = getProducts("No Frame");
			selPanel.setListData(allProducts);
			initFilters();
			// Next starts enabled only when loading the list left a selection.
			getNextButton().setEnabled(selPanel.getSelection() != null);

			return KodakCardsWizard.this.configurePanel(panel);
		}

		/**
		 * Inserts each category folder except "No Frame" into the combo at its folder index, and
		 * selects the one whose name equals the stored category's name. Index 0 is the fallback.
		 * Because getCategory().getName() is called for every folder, a category must be stored
		 * before this screen is shown.
		 */
		private void initFilters() {
			File categories = Environment.getCardsTemplateThumbsFolder();
			FileFilter folderFilter = new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory() && !file.getName().equals("No Frame");
				}

				public String getDescription() {
					return "Folders Only";
				}
			};
			File[] catFiles = categories.listFiles(folderFilter);
			for (int i = 0; i < catFiles.length; i++) {
				selPanel.getFilterCombo().insertItemAt(
				        new KodakListCell(i, catFiles[i].getName(), Messages.getStringWithDefault(
				                "ChooserDialog."
				                        + catFiles[i].getName().replaceAll(" ", "").replaceAll("&", ""),
				                catFiles[i].getName()), null), i);
				if (catFiles[i].getName().equals(wizardInfo.getCategory().getName()))
					selPanel.getFilterCombo().setSelectedIndex(i);
			}
			if (selPanel.getFilterCombo().getSelectedIndex() < 0)
				selPanel.getFilterCombo().setSelectedIndex(0);
		}

		/**
		 * Builds one cell per thumbs subfolder, labelled with the raw folder name and carrying no
		 * template. The orientation thumbnail is loaded at 335x280.
		 */
		protected Vector<KodakCardListCell> getTemplates() {
			Vector<KodakCardListCell> templates = new Vector<KodakCardListCell>();

			File categories = Environment.getCardsTemplateThumbsFolder();
			FileFilter folderFilter = new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory();
				}

				public String getDescription() {
					return "Folders Only";
				}
			};
			files = categories.listFiles(folderFilter);

			for (int i = 0; i < files.length; i++) {
				File thumbfile = new File(categories, files[i].getName() + "_"
				        + (wizardInfo.isLandscape() ? "h" : "v") + ".jpg");

				BufferedImage thumb = MemoryManager.getImageLoader().loadImage(thumbfile, new Dimension(335, 280),
				        false);

				templates.add(new KodakCardListCell(wizardInfo.getCardType(), files[i].getName(), "",
				        thumb, null));
			}
			return templates;
		}

		/**
		 * Same reset as the category screen: clears the template map and file and the image
		 * placement, then redraws.
		 */
		private void RemoveTemplate() {
			wizardInfo.setCardTemplateMap(null);
			wizardInfo.setCardTemplateFile(null);
			wizardInfo.resetImageLocation();
			setUpPanel();
		}

		/**
		 * Same chooser flow as the category screen. The template file changes only when "Side1" /
		 * "item1" / "fileName" are all present in the returned map.
		 */
		private void ChangeTemplate() {
			JFrame frame = ((theCrdsWizard.getParent() instanceof JFrame) ? (JFrame) theCrdsWizard.getParent() : null);
			CardInfo cardInfo = CardInfo.getCardInfoByProduct(wizardInfo.getCardType());
			Map tmplateMap = CardsCanvas.GetCardTemplateChooser(frame, cardInfo, wizardInfo.isLandscape(),
			        wizardInfo.getCardTemplateFile());
			if (null != tmplateMap) {
				wizardInfo.setCardTemplateMap(tmplateMap);
				Map side = (Map) tmplateMap.get("Side1");
				if (null != side) {
					MyMap item = (MyMap) side.get("item1");
					if (null != item) {
						String fileName = (String) item.get("fileName");
						wizardInfo.setCardTemplateFile(new File(fileName));
						wizardInfo.resetImageLocation();
						setUpPanel();
					}
				}
			}
		}

		@Override
		public WizardPanel next() {
			return new SelectPicturesPanel();
		}

		@Override
		public void aboutToClose() {
			KodakCardListCell product = selPanel.getSelection();
			wizardInfo.setCardTemplateFile(getFrameFromThumb(product.getTemplate()));
		}

		@Override
		public int getIndex() {
			return screenNumbers.get(FRAME_PANEL).intValue();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if (evt.getNewValue() != null) {
				// Any non-null selection enables Skip. Next follows whether a frame is selected.
				getSkipButton().setEnabled(true);
				getNextButton().setEnabled(selPanel.getSelection() != null);
			}
		}

		/**
		 * Of the filter callbacks, only filter(Object) acts. The other overloads do nothing,
		 * getFilters returns null and the count getters return 0.
		 */
		public void filter(Vector<FilterCategories.FilterCategory> filters) {
		}

		public void filter(FilterCategories.FilterCategory filter) {
		}

		/**
		 * Lists image files in the category's thumbnail folder whose shape matches the card: width
		 * greater than height for landscape, width at most height for portrait. For example,
		 * 400x300 passes for landscape only. The extension test is a case-sensitive suffix match.
		 */
		protected List<KodakCardListCell> getProducts(String category) {
			List<KodakCardListCell> products = new ArrayList<KodakCardListCell>();
			File categoryThumbs = new File(Environment.getCardsTemplateThumbsFolder(), category);
			FileFilter folderFilter = new FileFilter() {
				public boolean accept(File file) {
					Dimension size = null;
					// If the image size cannot be read, the file is accepted on its extension
					// alone and the orientation test is skipped.
					try {
						size = Imaging.getImageSize(file);
					} catch (Exception e) {
						e.printStackTrace();
						return !file.isDirectory()
						        && (file.getName().endsWith("jpg") || file.getName().endsWith("jpeg")
						                || file.getName().endsWith("bmp") || file.getName().endsWith("gif") || file
						                .getName().endsWith("png"));
					}
					return !file.isDirectory()
					        && (file.getName().endsWith("jpg") || file.getName().endsWith("jpeg")
					                || file.getName().endsWith("bmp") || file.getName().endsWith("gif") || file
					                .getName().endsWith("png"))
					        && (wizardInfo.isLandscape() ? (size.width > size.height) : size.width <= size.height);
				}

				public String getDescription() {
					return "Non-folders Only";
				}
			};
			files = categoryThumbs.listFiles(folderFilter);

			// Each accepted file becomes a cell whose template is the thumbnail file itself,
			// scaled to the configured thumb dimension.
			for (int i = 0; i < files.length; i++) {
				BufferedImage thumb = MemoryManager.getImageLoader().loadImage(files[i],
				        KodakUISettings.getThumbDimension(), false);
				products
				        .add(new KodakCardListCell(wizardInfo.getCardType(), files[i].getName(), "", thumb, files[i]));

			}
			return products;
		}

		/**
		 * The filter argument is the category cell chosen in the combo, and its name is the folder
		 * name. The list model is cleared and refilled while marked as adjusting, then the first
		 * row is selected so Next has something to act on.
		 */
		public void filter(Object filter) {
			List<KodakCardListCell> products = getProducts(((KodakListCell) filter).getName());

			selPanel.getList().setValueIsAdjusting(true);
			selPanel.getListModel().clear();
			if (products != null) {
				for (KodakCardListCell product : products) {
					selPanel.getListModel().addElement(product);
				}
				selPanel.getList().setValueIsAdjusting(false);
				selPanel.getList().setSelectedIndex(0);
			}

			selPanel.getList().setValueIsAdjusting(false);

		}

		public void filter(String filter) {
		}

		public FilterCategories getFilters() {
			return null;
		}

		public int getMode() {
			return 0;
		}

		public int getVisibleRowCount() {
			return 0;
		}

		public void setCategoryNameDisplay(String categoryName) {
		}
	}

	/**
	 * Maps a frame thumbnail to its frame file: it looks in the frames folder's subfolder with the
	 * same name as the thumbnail's folder and returns the first listed file whose name starts with
	 * the thumbnail's base name. For example, thumbs/Birthday/balloons.jpg matches
	 * frames/Birthday/balloons_big.png. It returns null when nothing matches or the folder cannot
	 * be listed.
	 */
	protected static File getFrameFromThumb(File thumb) {

		FileFilter folderFilter = new FileFilter() {
			public boolean accept(File file) {
				try {
					// A name without a dot makes substring throw. The exception is caught and the
					// file rejected, so such a thumbnail yields null.
					return file.getName().startsWith(
					        thumb.getName().substring(0, thumb.getName().lastIndexOf(".")));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			public String getDescription() {
				return "thumb match";
			}
		};
		File frameFolder = new File(Environment.getCardsTemplateFrameFolder(), thumb.getParentFile().getName());
		File[] frames = frameFolder.listFiles(folderFilter);
		if (frames == null || frames.length == 0)
			return null;
		else
			return frames[0];
	}

	/**
	 * Single-picture screen built on a multi-file chooser pane. It adds zoom and deselect controls
	 * to the bottom bar and must restore that bar to just the skip button when leaving, whether by
	 * Next or Back.
	 */
	protected final class SelectPicturesPanel extends CardsWizardPanel {
		/**
		 * -1 is passed to the chooser as both the minimum and maximum picture count.
		 */
		protected int minPictures = -1;
		protected int maxPictures = -1;
		protected JLabel infoMessage = new JLabel();
		protected JLabel pageEstimation = new JLabel();

		JMultiFilePane _panel = null;
		JMultiFileChooser _chooser = null;
		private ActionListener backListener = null;
		/**
		 * Files chosen the last time this screen closed, handed back to the chooser so returning
		 * to the screen keeps the selection.
		 */
		File[] files = null;

		public SelectPicturesPanel() {
			super();
			setHeader(Messages.getString("WIZARD_SELECT_A_PICTURE_TITLE"));
			_step = screenSteps.get(PICTURE_PANEL);
		}

		public void init() {
		}

		@Override
		public JComponent getPanel() {
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);
			JPanel panel = JFactory.newJPanel();
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout());
			// showPictureSelector replaces _panel, so the scroll pane must be built after this
			// call to wrap the new pane.
			showPictureSelector(_panel);
			JScrollPane sp = new JScrollPane(_panel);
			sp.setOpaque(true);
			sp.setBackground(KodakUISettings._hubListNotSelectedBgColor);
			sp.setBorder(null);
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			sp.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));
			panel.add(sp, BorderLayout.CENTER);
			return KodakCardsWizard.this.configurePanel(panel);

		}

		private void showPictureSelector(JPanel p) {

			// The chooser is parented to the wizard's Frame when there is one, and to no frame
			// otherwise.
			Frame frame = (KodakCardsWizard.this.getParent() instanceof Frame) ? (Frame) KodakCardsWizard.this.getParent()
			        : null;
			File dir = null;
			// The title falls back to "SelectFile" when the picture-selection string is null.
			// Because dir stays null, the chooser opens in the default directory.
			_chooser = JMultiFileChooser.factoryMethod(frame,
			        Messages.getString("WIZARD_SELECT_PICS3") == null ? Messages.getString("SelectFile") : Messages
			                .getString("WIZARD_SELECT_PICS3"), (dir != null ? dir : MyJFileChooser
			                .getDefautDirectory()), -1, minPictures, maxPictures, files, false);
			_panel = _chooser.getPane();
			_panel.setbSingleSelection(true);
			// Next is enabled when the chooser already holds files, for example after coming back
			// to this screen.
			getNextButton().setEnabled(_chooser.getFileList() != null && _chooser.getFileList().length > 0);
			_panel.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equalsIgnoreCase("newFileSelected")) {
						// A "newFileSelected" event carries the current selection list. Next is
						// enabled only when that list is non-null and not empty.
						nextButton.setEnabled(evt.getNewValue() != null && ((ArrayList) evt.getNewValue()).size() > 0);
					}
				}
			});

			// The left inset is a third of the wizard width minus 180. For example, a width of
			// 1240 gives 233.
			bottomMidPanel.setBorder(new EmptyBorder(0, wSize.width / 3 - 180, 0, 50));
			bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));
			bottomMidPanel.add(Box.createHorizontalStrut(50));

			JLabel minus = new JLabel("-");
			minus.setFont(minus.getFont().deriveFont(20f));
			// Negative top insets raise the enlarged "-" and "+" glyphs to line up with the
			// slider.
			minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
			minus.setForeground(KodakUISettings._wizardPicSelectorInOut);
			bottomMidPanel.add(minus);

			bottomMidPanel.add(_panel.getZoomSlider());
			JLabel plus = new JLabel("+");
			plus.setFont(plus.getFont().deriveFont(20f));
			plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
			plus.setForeground(KodakUISettings._wizardPicSelectorInOut);
			bottomMidPanel.add(plus);
			bottomMidPanel.add(Box.createHorizontalStrut(50));
			JButton b = _panel.getDeselectAllButton();
			((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
			bottomMidPanel.add(b);
			// Removes the listener added on an earlier showing, so rebuilding the pane does not
			// stack several Back handlers.
			if (backListener != null)
				backButton.removeActionListener(backListener);
			// One-shot Back handler: it unregisters itself, puts the skip button back as the only
			// content of the bottom bar and re-enables Next for the previous screen.
			backListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					backButton.removeActionListener(this);
					bottomMidPanel.removeAll();
					bottomMidPanel.add(skipButton, BorderLayout.CENTER);
					getNextButton().setEnabled(true);
				}
			};
			backButton.addActionListener(backListener);

		}

		/**
		 * Fills the limits message with the minimum and maximum picture counts.
		 */
		private String getSelectorMessage() {
			Object[] args = { minPictures, maxPictures };
			return MessageFormat.format(Messages.getString("WIZARD_SELECT_PICS_LIMITS"), args);
		}

		/**
		 * The selected-picture count passed to the message is always 0.
		 */
		private String getInfoMessage() {
			int pics = 0;
			pics = 0;
			return MessageFormat.format(Messages.getString("WIZARD_SELECTED_PICS"), Integer.valueOf(pics));
		}

		@Override
		public boolean hasNext() {
			return true;
		}

		@Override
		public void aboutTogoBack() {
			if (family == 5 || family == 6) {
				cancelButton.setVisible(true);
				backButton.setVisible(false);
			}
		}

		@Override
		public void aboutToClose() {
			// Keeps the chooser's file list only when the pane has a selection. The first file is
			// stored as the image, wrapped in a RotatedFile. With no selection the stored image is
			// left as it was.
			files = _panel.getSelectedFiles().size() > 0 ? _chooser.getFileList() : null;
			Vector v = new Vector();
			if (files != null && files.length != 0) {
				for (Iterator i = Arrays.asList(files).iterator(); i.hasNext();) {
					File f = (File) i.next();
					v.add(f);
				}
			}
			RotatedFile selection = null;
			if (null != v && !v.isEmpty()) {
				selection = new RotatedFile((File) v.firstElement());
			}

			if (null != selection)
				wizardInfo.setImageFile(selection);

		}

		@Override
		public WizardPanel next() {
			// Moves on to cropping. Before leaving it removes the Back handler and restores the
			// bottom bar to the skip button only, undoing what showPictureSelector added.
			CardsWizardPanel screen = null;

			screen = new CustomizePicture();
			backButton.removeActionListener(backListener);

			bottomMidPanel.removeAll();
			bottomMidPanel.add(skipButton, BorderLayout.CENTER);
			return screen;

		}

		@Override
		public int getIndex() {
			return screenNumbers.get(PICTURE_PANEL).intValue();
		}
	}

	/**
	 * Crop and zoom screen: a zoomable preview with the card's proportions plus zoom, reset,
	 * rotate and remove buttons. Its result is the image file with its rotation and the image's
	 * placement within the preview.
	 */
	final class CustomizePicture extends CardsWizardPanel {
		MouseHandler mouseHandler = null;
		ZoomableImageView imageView = null;

		public CustomizePicture() {
			super();
			setHeader(Messages.getString(family == 5 ? "CardsWizard.CHOOSE_IMAGE_POSTER"
			        : "CardsWizard.CHOOSE_IMAGE_SUBTITLE"));
			_step = screenSteps.get(CUSTOMIZEPIC_PANEL);
		}

		@Override
		public JComponent getPanel() {
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);
			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new BorderLayout(2, 2));
			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString(family == 5 ? "CardsWizard.CHOOSE_IMAGE_POSTER"
			        : "CardsWizard.CHOOSE_IMAGE_SUBTITLE")
			        + "\n");
			ta.setColumns(40);
			topBox.add(ta, BorderLayout.NORTH);

			imageView = new ZoomableImageView(true);
			// Without a chosen picture, the environment's default image is shown.
			File image = (wizardInfo.getImageFile() == null) ? null : wizardInfo.getImageFile();
			if (image == null)
				image = Environment.getDefaultImage();
			imageView.setFile(image);
			Dimension cardSize = wizardInfo.getCardSize();
			// The preview size is the card size fitted into a 360x280 box. Setting the minimum,
			// preferred, maximum and current sizes to it stops layouts from stretching the preview
			// away from the card shape.
			Dimension size = GeometricTransforms
			        .fitInsideRect(cardSize, new Rectangle(0, 0, 360, 280), true).getSize();
			imageView.setSize(new Dimension(size));
			imageView.setPreferredSize(new Dimension(size));
			imageView.setMaximumSize(new Dimension(size));
			imageView.setMinimumSize(new Dimension(size));
			imageView.placeImage();
			imageView.setBorder(BorderFactory.createLineBorder(KodakUISettings._bgColor));
			topBox.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(imageView), 5), BorderLayout.CENTER);

			JPanel buttonsPanle = JFactory.newJPanel();
			buttonsPanle.setLayout(new FlowLayout(FlowLayout.CENTER));
			topBox.add(SwingTools.wrapAtNaturalSize(buttonsPanle), BorderLayout.SOUTH);

			JButton imageZoomOut = createIconButton(Messages.getString("ZOOM_OUT"), "page_zoom_out.png",
			        new ActionListener() {
				        public void actionPerformed(ActionEvent ae) {
					        // Zoom out and zoom in change the image size by 5 per click. The
					        // middle button calls placeImage to return to the initial placement.
					        imageView.grow(-5);
				        }
			        });
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomOut));

			JButton imageZoomCancel = createIconButton(Messages.getString("ZOOM_CANCEL"), "picZoomCancel.png",
			        new ActionListener() {
				        public void actionPerformed(ActionEvent ae) {
					        imageView.placeImage();
				        }
			        });
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomCancel));

			JButton imageZoomIn = createIconButton(Messages.getString("ZOOM_IN"), "page_zoom_in.png", new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					imageView.grow(5);
				}
			});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomIn));

			JButton rotateCW = createIconButton(Messages.getString("WindowFrame.ROTATE_RIGHT_TEXT"), "rotateCW.png",
			        new ActionListener() {
				        public void actionPerformed(ActionEvent ae) {
					        RotatedFile file = imageView.getFile();
					        // Rotation advances by 90 degrees modulo 360, for example 270 to 0.
					        // Counter-clockwise adds 360 before the modulo so 0 becomes 270
					        // instead of -90. Each rotation re-places the image.
					        imageView.setFile(new RotatedFile(file, (file.getRotation() + 90) % 360));
					        imageView.placeImage();
				        }
			        });
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(rotateCW));

			JButton rotateCCW = createIconButton(Messages.getString("WindowFrame.ROTATE_LEFT_TEXT"), "rotateCCW.png",
			        new ActionListener() {
				        public void actionPerformed(ActionEvent ae) {
					        RotatedFile file = imageView.getFile();
					        imageView.setFile(new RotatedFile(file, (file.getRotation() - 90 + 360) % 360));
					        imageView.placeImage();
				        }
			        });
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(rotateCCW));

			JButton removeImage = createIconButton(Messages.getString("EventDialog.REMOVE_IMAGE"), "cross.png",
			        new ActionListener() {
				        public void actionPerformed(ActionEvent ae) {
					        // Clearing the image also goes back to the picture screen through
					        // backButtonAction, which decrements the navigation counter.
					        imageView.clearFile();
					        imageView.repaint();
					        backButtonAction();
				        }
			        });
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(removeImage));

			// Browse handler: in-store systems pick through the multi-file chooser and keep the
			// first file, while others use a single-file dialog with the default image filter and
			// preview. A chosen file replaces the preview image and is re-placed.
			JFactory.newJButton(Messages.getString("EventDialog.BROWSE_IMAGES"), new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					File f = null;
					if (PrivateLabelManager.inStoreSystem()) {
						Frame frame = (theCrdsWizard.getParent() instanceof Frame) ? (Frame) theCrdsWizard.getParent()
						        : null;
						File[] files = JMultiFileChooser.selectFiles(frame, Messages.getString("CardsWizard.CHOOSE_IMAGE_SUBTITLE"), MyJFileChooser.getDefautDirectory());
						if (files != null && files.length > 0) {
							f = files[0];
						}
					} else {
						MyFileFilter[] filter = new MyFileFilter[] { ImageTypes.GetDefaultImageFileFilter() };
						f = MyJFileChooser.openFile(theCrdsWizard.getParent(), null, null, filter, filter[0],
						        new ImagePreview());
					}
					if (f != null) {
						imageView.setFile(f);
						imageView.placeImage();
					}
				}
			});

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		/**
		 * Makes an icon-only button from a resource icon name, with the text as tooltip, no
		 * content fill and a 1-pixel margin.
		 */
		protected JButton createIconButton(String toolTiptext, String iconFilename, ActionListener action) {
			JButton button = JFactory.newJButton();
			BridevikUtils.customButton(button, iconFilename);
			button.setText("");
			button.addActionListener(action);
			button.setToolTipText(toolTiptext);
			button.setContentAreaFilled(false);
			button.setOpaque(false);
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setFocusPainted(false);
			return button;
		}

		/**
		 * Same styling as the other overload, but with explicit files for the normal and disabled
		 * icons.
		 */
		private JButton createIconButton(String toolTiptext, File icon, File disIcon, ActionListener action) {
			JButton button = JFactory.newJButton();
			button.setIcon(new ImageIcon(icon.getAbsolutePath()));
			button.setDisabledIcon(new ImageIcon(disIcon.getAbsolutePath()));
			button.setText("");
			button.addActionListener(action);
			button.setToolTipText(toolTiptext);
			button.setContentAreaFilled(false);
			button.setOpaque(false);
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setFocusPainted(false);
			return button;
		}

		@Override
		public WizardPanel next() {
			if (wizardInfo.singleSideCard() || wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard) {
				return null;
			}
			return new CardText();
		}

		@Override
		public boolean hasNext() {
			if (wizardInfo.singleSideCard() || wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard) {
				return false;
			}
			return true;
		}

		@Override
		public void aboutToClose() {
			wizardInfo.setImageFile(imageView.getFile());
			wizardInfo.setImageLocation(imageView.getImageLocation(), imageView.getBounds());
		}

		@Override
		public int getIndex() {
			return screenNumbers.get(CUSTOMIZEPIC_PANEL).intValue();
		}

		@Override
		public int getClosingStatus() {
			if (wizardInfo.singleSideCard() || wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard) {
				return 11;
			} else {
				return 0;
			}
		}

		@Override
		public boolean willDialogClose() {
			if (wizardInfo.singleSideCard() || wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Caption screen. The number of front and back text fields depends on the card type and size,
	 * and the texts are stored in wizardInfo when the screen closes.
	 */
	final class CardText extends CardsWizardPanel {
		JTextComponent[] frontPageText = null;
		JTextComponent[] backPageText = null;
		/**
		 * Field initializers run before the constructor body, so isTraderCard is already set when
		 * the constructor sizes the arrays.
		 */
		boolean isTraderCard = wizardInfo.getCardType() == CardsWizardInfo.kTraderCard;

		public CardText() {
			super();
			setHeader(Messages.getString("CardsWizard.ADD_TEXT_SUBTITLE"));
			// This screen writes both the inherited index and its registered step.
			index = 7;
			_step = screenSteps.get(CAPTION_PANEL);

			// Trader cards get 2 front and 6 back fields. Other cards get no front fields, and the
			// back count comes from the card: height under 288 gives 1 field (for example 252),
			// posters (family 5) get none, and the rest get 3.
			if (isTraderCard) {
				frontPageText = new JTextComponent[2];
				backPageText = new JTextComponent[6];
			} else {
				Dimension cardSize = wizardInfo.getCardSize();
				if (cardSize.height < 288) {
					backPageText = new JTextComponent[1];
				} else if (family == 5) {
					backPageText = null;
				} else {
					backPageText = new JTextComponent[3];
				}
			}
		}

		@Override
		public JComponent getPanel() {
			theCrdsWizard.setShowSkipButton(true);
			theCrdsWizard.getSkipButton().setVisible(true);
			theCrdsWizard.getSkipButton().setEnabled(true);

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));
			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CardsWizard.ADD_TEXT"));
			label.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			label.setColumns(40);
			topBox.add(SwingTools.wrapInFlowLayout(label, FlowLayout.CENTER, FlowLayout.RIGHT));
			if (null != frontPageText && frontPageText.length > 0) {
				JLabel l = JFactory.newJLabel(Messages.getString("CardsWizard.FRONT_TEXT"));
				l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
				topBox.add(SwingTools.wrapInFlowLayout(l, FlowLayout.CENTER, FlowLayout.RIGHT));
				for (int i = 0; i < frontPageText.length; i++) {
					// Trader front fields are 20-column text fields, labelled as bottom text
					// (first) and side text (second). Other cards would get 30x9 text areas.
					if (isTraderCard) {
						frontPageText[i] = JFactory.newJTextField(wizardInfo.getCardText(i, true), 20);
						l = JFactory.newJLabel(i == 0 ? Messages.getString("CardsWizard.BOTTOM") : Messages
						        .getString("CardsWizard.SIDE"), JLabel.LEFT);
						l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
						topBox.add(l);
					} else {
						JTextArea arae = JFactory.newJTextArea(wizardInfo.getCardText(i, true));
						arae.setColumns(30);
						arae.setRows(9);
						frontPageText[i] = arae;
					}
					topBox.add(SwingTools.wrapInFlowLayout(frontPageText[i], FlowLayout.CENTER, FlowLayout.RIGHT));
				}
			}
			if (null != backPageText && backPageText.length > 0) {
				// The back heading reads as statistics for trader cards, inside text for folding
				// cards and back text otherwise.
				String txt = isTraderCard ? Messages.getString("CardsWizard.STATS") : wizardInfo.isFoldingCard() ? Messages
				        .getString("CardsWizard.INSIDE")
				        : Messages.getString("CardsWizard.BACK");
				JLabel l = JFactory.newJLabel(txt);
				l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
				topBox.add(SwingTools.wrapInFlowLayout(l, FlowLayout.CENTER, FlowLayout.RIGHT));

				for (int i = 0; i < backPageText.length; i++) {
					// The three-field layout puts a top, middle or bottom label before each field
					// and a matching example label after it.
					if (backPageText.length == 3) {
						l = JFactory.newJLabel(txt);
						l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
						if (i == 0) {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.TOP_POSITION"), JLabel.LEFT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						} else if (i == 1) {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.MIDDLE_POSITION"), JLabel.LEFT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						} else {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.BOTTOM_POSITION"), JLabel.LEFT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						}
					}
					if (isTraderCard) {
						backPageText[i] = JFactory.newJTextField(wizardInfo.getCardText(i, false), 20);
					} else {
						// Rows are 2, 4, 2 for the three-field layout, and otherwise 12 divided by
						// the field count with a minimum of 1, so a single field gets 12 rows.
						// Columns are 36 for landscape cards and 26 for portrait cards.
						int rows = backPageText.length == 3 ? (i != 1 ? 2 : 4) : Math.max(1, 12 / backPageText.length);
						int colums = wizardInfo.isLandscape() ? 36 : 26;
						JTextArea arae = MyFilterJTextField.getLimitedLineTextArea(rows, colums);
						arae.setText(wizardInfo.getCardText(i, false));
						arae.setOpaque(true);
						arae.setBorder(BorderFactory.createLoweredBevelBorder());
						backPageText[i] = arae;
					}
					topBox.add(SwingTools.wrapInFlowLayout(backPageText[i], FlowLayout.CENTER, FlowLayout.RIGHT));
					if (backPageText.length == 3) {
						if (i == 0) {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_1"), JLabel.RIGHT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						} else if (i == 1) {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_2"), JLabel.RIGHT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						} else {
							l = JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_3"), JLabel.RIGHT);
							l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
							topBox.add(l);
						}
					}
				}

			}

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);

		}

		@Override
		public WizardPanel next() {
			return null;
		}

		@Override
		public int getClosingStatus() {
			return 11;
		}

		@Override
		public boolean willDialogClose() {
			return true;
		}

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public void aboutToClose() {
			String[] frontText = frontPageText == null || frontPageText.length <= 0 ? null
			        : new String[frontPageText.length];
			String[] backText = backPageText == null || backPageText.length <= 0 ? null : new String[backPageText.length];
			for (int i = 0; frontText != null && i < frontText.length; i++) {
				frontText[i] = frontPageText[i].getText();
			}
			for (int i = 0; backText != null && i < backText.length; i++) {
				backText[i] = backPageText[i].getText();
			}
			wizardInfo.setCardText(frontText, backText);
		}
	}

	@Override
	protected void init(String title, boolean standalone, boolean alignCenter) {
		this.standalone = standalone;
		this.alignCenter = alignCenter;
		dialog.setResizable(false);
		_bgText = getBGText();
		dialog.setModal(true);
		dialog.setTitle(title);
		Porting.getPortingUI().setWindowOpaque(dialog, false);
		root = JFactory.newJPanel();
		root.setLayout(new BorderLayout());
		root.setBorder(new LineBorder(KodakUISettings._wizardNotCurrentStepBottom, 10));
		root.setPreferredSize(wSize);
		root.setMinimumSize(wSize);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", root);
		imagePanel = new JXPanel();

		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(false);
		bgP.setLayout(new BorderLayout());

		currentScreenInfoHolder = JFactory.newJPanel();
		currentScreenInfoHolder.setLayout(new BorderLayout());
		bgP.add(currentScreenInfoHolder, BorderLayout.WEST);

		JXPanel center = new JXPanel();
		center.setLayout(new BorderLayout());

		root.add("Center", bgP);
		root.setOpaque(true);
		root.setBackground(((BrideVikLookAndFeel) (javax.swing.UIManager.getLookAndFeel())).getUISettings()
		        .getPanelBGColor());
		bottomPanel.setBorder(new EmptyBorder(0, 0, KodakUISettings.wizardBottomMarin(), 0));
		root.add("South", bottomPanel);

		JXPanel buttonPanel = new JXPanel();
		buttonPanel.setLayout(new BorderLayout());

		// A top rule plus a 5-pixel gap, combined below as the border of the progress panel.
		Border out = BorderFactory.createMatteBorder(1, 0, 0, 0, us.getMidColor());

		Border in = BorderFactory.createEmptyBorder(5, 0, 0, 0);

		backButton = getNavButton(Messages.getString("Back"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backButtonAction();
			}
		}, false);

		nextButton = getNavButton(Messages.getString("Next"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButtonAction();
			}
		}, true);

		cancelButton = getNavButton(Messages.getString("Cancel"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonAction();

				// With Mac-style menus, after cancelling, an empty non-modal dialog is shown and
				// disposed on the first application frame, and a FocusEvent built with id 101 is
				// dispatched to that frame.
				if (Porting.getPorting().isMacStyleMenus()) {
					final Frame appFrame = ApplicationWindow.getFrames()[0];
					JDialog dialog = new JDialog(appFrame, "", false);
					dialog.setVisible(true);
					dialog.setVisible(false);
					dialog.dispose();
					appFrame.dispatchEvent(new FocusEvent(appFrame, 101));
					
				}
			}
		}, false);

		JPanel tb = new JPanel();
		tb.setOpaque(false);
		BoxLayout bl = new BoxLayout(tb, BoxLayout.LINE_AXIS);
		tb.setLayout(bl);

		BridevikUtils.getUISettings().fixWizardButton(cancelButton);
		BridevikUtils.getUISettings().fixWizardButton(backButton);
		BridevikUtils.getUISettings().fixWizardButton(nextButton);
		tb.add(cancelButton);
		tb.add(backButton);
		tb.add(nextButton);

		// The skip button gets separate icons for normal, disabled and mouse-over states. It is
		// then restyled as bold 14-point transparent text. Setting the hover colour relies on a
		// ButtonAttributes object already stored under that class-name client property.
		skipButton = getButton(Messages.getString("Skip"), new File(BridevikUtils.getResourceDir(),
		        "wizardSkip.png"), new File(BridevikUtils.getResourceDir(), "skipDisabled.png"), new File(
		        BridevikUtils.getResourceDir(), "skipMO.png"), Porting.getPortingUI().getUISettings().getDarkColor(),
		        2, false, new ActionListener() {
			        public void actionPerformed(ActionEvent e) {
				        skipButtonAction();
			        }
		        });

		BridevikUtils.getUISettings().prepareTransparentTextButton(skipButton);
		skipButton.setFont(new java.awt.Font(skipButton.getFont().getName(), java.awt.Font.BOLD, 14));
		skipButton.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		ButtonAttributes ba = (ButtonAttributes) skipButton.getClientProperty(ButtonAttributes.class.getName());
		ba.setHoverTextColor(KodakUISettings._hubDropdownColor);
		skipButton.putClientProperty(ButtonAttributes.class.getName(), ba);

		buttonPanel.add(BorderLayout.EAST, tb);

		subProgress = new WizardSubProgress();

		buttonPanel.add(BorderLayout.WEST, subProgress);

		// Holds only the skip button until the picture screen temporarily adds its zoom controls.
		bottomMidPanel = new JXPanel(new BorderLayout());
		bottomMidPanel.setOpaque(false);
		bottomMidPanel.add(skipButton, BorderLayout.CENTER);

		buttonPanel.add(BorderLayout.CENTER, bottomMidPanel);
		buttonPanel.setOpaque(false);
		buttonPanel.setBorder(new EmptyBorder(0, 20, 0, 20));
		// Next is the default button, so Enter advances the wizard.
		dialog.getRootPane().setDefaultButton(nextButton);

		bottomPanel.setOpaque(false);
		bottomPanel.add(buttonPanel, "buttons");

		progressPanel = new ProgressReportPanel();
		progressPanel.setBorder(BorderFactory.createCompoundBorder(out, in));
		progressPanel.setOpaque(false);

		bottomPanel.add(progressPanel, "progress");
		 // Resizes are forwarded to the current panel. Anything it throws is logged so the resize
		 // itself continues.
		 dialog.addComponentListener(new ComponentAdapter() {
			 @Override
			public void componentResized(ComponentEvent e) {
				 try {
				 	if (curentWizardPanel!=null) {
						curentWizardPanel.wizrdResized();	 
					 }
				 } catch (Throwable t) {
					Debug.debug(t);
				}
			 }
		 });
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window takes the same path as the Cancel button.
				cancelButtonAction();
			}
		});

		dialog.pack();

		dialog.centerOnParent();

	}

	@Override
	protected void setScreens() {
		thisKodakCalendarWizard = this;
		screenSteps = new HashMap<String, WizardStep>();
		screenNumbers = new HashMap<String, Integer>();
		_groupNames = new HashMap<Integer, String>();

		_groupNames.put(Integer.valueOf(_SELECT_PRODUCT_GROUP), Messages
		        .getString("WIZARD_CHOOSE_PRODUCT_GROUP_TITLE"));
		_groupNames.put(Integer.valueOf(_SELECT_PIRCTURE_GROUP), Messages
		        .getString("WIZARD_SELECT_A_PICTURE_GROUP_TITLE"));
		_groupNames.put(Integer.valueOf(_CUSTOMIZE_PICTURES_GROUP), Messages
		        .getString("WIZARD_CUSTOMIZE_PICTURE"));
		_groupNames.put(Integer.valueOf(_REVIEW_CONTENT_GROUP), Messages
		        .getString("WIZARD_REVIEW_CONTENT_GROUP_TITLE"));

		int start = 0;
		screenSteps.put(PRODUCT_PANEL, new WizardStep(1, Messages.getString(family == 5 ? "WIZARD_CHOOSE_A_POSTER_TYPE"
		        : "WIZARD_CHOOSE_A_CARD_TYPE"), Messages.getString("WIZARD_TYPE_N_SIZE")));
		screenNumbers.put(PRODUCT_PANEL, Integer.valueOf(++start));
		screenSteps.put(
		        CATEGORY_PANEL,
		        new WizardStep(1, Messages.getString("WIZARD_CHOOSE_A_CATEGORY"), Messages.getString("WIZARD_CATEGORY")));
		screenNumbers.put(CATEGORY_PANEL, Integer.valueOf(++start));
		screenSteps.put(FRAME_PANEL, new WizardStep(1, Messages.getString("WIZARD_CHOOSE_A_FRAME"), Messages
		        .getString("WIZARD_FRAME")));
		screenNumbers.put(FRAME_PANEL, Integer.valueOf(++start));

		screenSteps.put(PICTURE_PANEL, new WizardStep(_SELECT_PIRCTURE_GROUP, Messages
		        .getString("WIZARD_SELECT_A_PICTURE_TITLE"), Messages.getString("WIZARD_YOU_MAY_CHOOSE_1_PIC"), ""));
		screenNumbers.put(PICTURE_PANEL, Integer.valueOf(++start));
		screenSteps.put(CUSTOMIZEPIC_PANEL, new WizardStep(_CUSTOMIZE_PICTURES_GROUP, Messages
		        .getString("WIZARD_CUSTOMIZE_PICTURE"), Messages.getString("WIZARD_ROTATE_CROP_OR_ZOOM"), ""));
		screenNumbers.put(CUSTOMIZEPIC_PANEL, Integer.valueOf(++start));
		screenSteps.put(CAPTION_PANEL, new WizardStep(_REVIEW_CONTENT_GROUP, Messages
		        .getString("WIZARD_ADD_A_MESSAGE"), ""));
		screenNumbers.put(CAPTION_PANEL, Integer.valueOf(++start));
	}

	@Override
	protected void initProgress() {
		Collection<String> keys = screenSteps.keySet();
		Iterator<String> it = keys.iterator();

		WizardStep[] steps = new WizardStep[keys.size()];

		while (it.hasNext()) {
			String itn = it.next();
			steps[screenNumbers.get(itn).intValue() - 1] = screenSteps.get(itn);
		}

		ArrayList<WizardStep> alSteps = new ArrayList<WizardStep>();
		int currentGroup = -1;
		int currentGroupIndex = -1;
		for (int i = 0; i < steps.length; i++) {
			if (currentGroup != steps[i].getGroup()) {
				alSteps.add(steps[i]);
				currentGroupIndex = i;
			} else {
				steps[currentGroupIndex].addSubStep(steps[i]);
			}
			currentGroup = steps[i].getGroup();
		}

		_steps = WizardStep.arrayListToWizardStepArray(alSteps);
		subProgress.setSteps(_steps);
		progress = new KodakWizardProgress(_steps, _groupNames);
	}

	/**
	 * Shows the current step's subtitle and group in the bottom sub-progress bar when the current
	 * panel has a step.
	 */
	protected void updateBottomProgress() {
		if (curentWizardPanel.getStep() != null && curentWizardPanel.getStep() != null)
			subProgress.updateBottomProgress(curentWizardPanel.getStep().getSubTitle(), curentWizardPanel.getStep()
			        .getGroup());
	}

	@Override
	protected Dimension getSize() {
		Dimension rootWindowDimension = ApplicationHost.getInstance().getFirstWindow().getSize();
		Dimension insets = BridevikUtils.getUISettings().getInsetsForWizards();
		Dimension minimumSupportedResolution = BridevikUtils.getUISettings().getMinimumResolutionSupported();
		return new Dimension(rootWindowDimension.width >= (minimumSupportedResolution.width + insets.width) ? (rootWindowDimension.width - insets.width)
		        : minimumSupportedResolution.width - 50,
		        rootWindowDimension.height >= (minimumSupportedResolution.height + insets.height) ? (rootWindowDimension.height - insets.height)
		                : minimumSupportedResolution.height);
	}

	@Override
	protected void updateButtons(String header) {
		updateBottomProgress();
		if (progress != null && curentWizardPanel.getStep() != null)
			((KodakWizardProgress) progress).setCurrent(curentWizardPanel.getStep().getGroup(), curentWizardPanel
			        .getStep().getTitle(), curentWizardPanel.getStep().getEducationalNote());
		backButton.setEnabled(!opsStack.empty());

		if (curentWizardPanel != null && !curentWizardPanel.hasNext()) { 
			getSkipButton().setVisible(false); // hide skip button when no more panels
			getNextButton().setText(Messages.getString("WIZARD_DONE"));		
		} else
			getNextButton().setText(Messages.getString("Next"));
	}

	@Override
	public JPanel configurePanel(JPanel child) {
		JPanel parent = new JPanel();
		parent.setLayout(new BoxLayout(parent, BoxLayout.LINE_AXIS));
		parent.setOpaque(false);
		parent.setPreferredSize(new Dimension(wSize.width - 20, parent.getPreferredSize().height));
		
		parent.add(child);
		return parent;
	}

	@Override
	protected void backButtonAction() {
		decActualIndex();
		super.backButtonAction();
	}

	@Override
	protected void nextButtonAction() {
		incActualIndex();
		super.nextButtonAction();
	}

	@Override
	protected String getBGText() {
		return Messages.getString("MyFormats.CCARDS");
	}

	@Override
	protected int getNumberOfSteps() {
		switch (family) {
			case 2: {
				return 8;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 5;
			}
			case 5:
			case 6:{
				return 4;
			}
			default:
				return 8;
		}
	}

	@Override
	protected void close(int stat) {
		wizardInfo.save();
		super.close(stat);
	}

	@Override
	public WizardInfo getWizardInfo() {
		return wizardInfo;
	}
	
	/**
	 * Fallback thumbnail file name, looked up in _thumbsFolder.
	 */
	protected final static String  _defaultThumbName = "defaultThumbnail.png";

	protected final static File _thumbsFolder;

	static {
		// Product thumbnails live in a "cards" folder under the miscellaneous folder, resolved
		// once when the class loads.
		_thumbsFolder = new File(Environment.getCalMiscFolder(), "cards");

	}

	/**
	 * Inserts an orientation suffix before the extension: orientation 1 turns "card.png" into
	 * "card_h.png" and 2 into "card_v.png", while other values keep the name. If that file is
	 * missing, or the name has no dot and substring throws, the plain thumbnail is used.
	 */
	public static BufferedImage getProductThumb(CardInfo info, int orientation) {
		String thumbName = info.getThumbName();
		if (thumbName == null)
			return getProductThumb(thumbName);
		try {
			String orientationThumbName = thumbName.substring(0,thumbName.lastIndexOf('.')) 
			+ (orientation == 1 ? "_h" : (orientation == 2 ? "_v" : ""))
			+ '.' +thumbName.substring(thumbName.lastIndexOf('.')+1);
			File thumbFile = null;
			thumbFile = new File(_thumbsFolder,orientationThumbName);
			if (thumbFile == null || !thumbFile.exists()) 
				return getProductThumb(thumbName);		
			return getProductThumb(orientationThumbName);			
		} catch (Exception e){
			return getProductThumb(thumbName);
		}
	}

	public static BufferedImage getProductThumb(CardInfo info) {
		String thumbName = info.getThumbName();
		return getProductThumb(thumbName);
	}

	/**
	 * A null name or a missing file falls back to the default thumbnail. The result is loaded at
	 * 190x190.
	 */
	public static BufferedImage getProductThumb(String thumbName) {		
		File thumbFile = null;
		if (thumbName == null)
			thumbFile = new File(_thumbsFolder,_defaultThumbName);		
		else{
			thumbFile = new File(_thumbsFolder,thumbName);
			if (thumbFile == null || !thumbFile.exists()) 
				thumbFile = new File(_thumbsFolder,_defaultThumbName);
		}

		BufferedImage thumb = MemoryManager.getImageLoader().loadImage(thumbFile, new Dimension(190, 190),
		        false);
		return thumb;		
	}

}
