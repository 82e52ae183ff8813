/*
 * Drives a step-by-step Swing wizard that collects the settings for a printed card, gift or poster
 * into a shared CardsWizardInfo. Each screen is an inner panel whose getPanel builds its widgets,
 * whose aboutToClose writes the user's choices back into wizardInfo, and whose next builds the
 * following screen from those stored values and the family code. The order of screens therefore
 * depends on both the family and earlier answers, so a panel must not read a value before an
 * earlier panel's aboutToClose has stored it. Closing the wizard saves wizardInfo, and the final
 * panel's status becomes the dialog's closing status.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ZoomableImageView;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXPanel;

public class CardsWizard extends BaseWizard {
	/**
	 * Closing-status codes: kFinisheWizard (11) is what the final panel and skipToEnd report;
	 * kMultipleProducts (-1) is a sentinel meaning no single product applies, also compared
	 * against family in CardStyle.
	 */
	public static final int kSendToPrint = 10;
	public static final int kFinisheWizard = 11;
	public static final int kMultipleProducts = -1;
	/**
	 * Self-reference so the inner panel classes can call wizard methods such as setShowSkipButton,
	 * getSize and getParent.
	 */
	CardsWizard theCrdsWizard = this;
	CardsWizardInfo wizardInfo;
	/**
	 * Supported card descriptions, shared by CardStyle and CardType; both walk this same list to
	 * decide which choices to offer.
	 */
	List cardInfo = CardInfo.getSupportedCardList();
	/**
	 * Family code that picks the wizard's variant: 5 selects the gift or poster texts, while 3, 4
	 * and 6 skip the print-location and style screens in Welcome.next.
	 */
	protected int family;

	public CardsWizard(Component parent, CardsWizardInfo info, boolean exitOnClose, int family) {
		// The title is the card wizard title for every family except 5; for family 5 it is the
		// gift title when CardInfo.supportsGifts(5) is true and the poster title otherwise.
		super(parent, Messages.getString(family != 5 ? "CardsWizard.CARD_WIZARD"
				: (CardInfo.supportsGifts(family) ? "CardsWizard.PHOTOGIFT_WIZARD"
						: "CardsWizard.POSTER_WIZARD")),
				exitOnClose);
		this.family = family;
		// With no info supplied, a fresh one is built through the factory, passing true only
		// outside the in-store system; setScreens runs before start so a subclass hook is in place
		// before the first panel is shown.
		this.wizardInfo = (info == null) ? CardsWizardInfo.factoryMethod(parent, !PrivateLabelManager.inStoreSystem())
				: info;
		setScreens();
		start();
	}

	protected void setScreens() {
	}

	protected void start() {
		start(new Welcome());
	}

	/**
	 * One-based step counter for the screen on show; it starts at 1 for Welcome and moves with the
	 * Next and Back buttons rather than with each panel's own index field.
	 */
	protected int actualIndex = 1;

	protected void incActualIndex() {
		actualIndex++;
	}

	protected void decActualIndex() {
		actualIndex--;
	}

	protected int getActualIndex() {
		return actualIndex;
	}

	protected int getIndex() {
		return getActualIndex();
	}

	/**
	 * The counter is decremented before the base class moves back, so any step display the base
	 * class draws during the move already sees the new value.
	 */
	protected void backButtonAction() {
		decActualIndex();
		super.backButtonAction();
	}

	/**
	 * Incremented before the base class advances, mirroring backButtonAction; together they keep
	 * actualIndex equal to the number of screens the user has walked through.
	 */
	protected void nextButtonAction() {
		incActualIndex();
		super.nextButtonAction();
	}

	protected String getBGText() {
		return Messages.getString("MyFormats.CCARDS");
	}

	/**
	 * Total step count per family: 3 gives 3, 4 gives 5, 5 and 6 give 4, and 2 or any other value
	 * gives 8. FinalMessage's auto-close constructor uses this as its index.
	 */
	protected int getNumberOfSteps() {
		switch (family) {
			case 2:
				return 8;
			case 3:
				return 3;
			case 4:
				return 5;
			case 5:
			case 6:
				return 4;
			default:
				return 8;
		}
	}

	/**
	 * Saves the collected settings first so they persist whatever status the base class then
	 * closes with.
	 */
	protected void close(int stat) {
		this.wizardInfo.save();
		super.close(stat);
	}

	public WizardInfo getWizardInfo() {
		return this.wizardInfo;
	}

	void debugPanels(JComponent topView) {
	}

	/**
	 * Common base for every screen, supplying defaults: Next is always enabled, there is always a
	 * next step, closing reports status 1 and does not close the dialog, and Skip jumps straight
	 * to an auto-closing final panel.
	 */
	abstract class CardsWizardPanel extends WizardPanel {
		public CardsWizardPanel() {
			showBusy(false);
		}

		public abstract JComponent getPanel();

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
		 * Skip builds a FinalMessage with autoClose true, whose constructor calls
		 * close(kFinisheWizard) at once, so skipping ends the wizard with status 11 and saves
		 * wizardInfo.
		 */
		public WizardPanel skipToEnd() {
			return new FinalMessage(kFinisheWizard, true);
		}

		public void aboutToClose() {
			// do nothing
		}

		public void wizrdResized() {
		}

		public int getClosingStatus() {
			return 1;
		}

		public boolean willDialogClose() {
			return false;
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// A property change named "doubleclick" acts as a shortcut for Next: the busy
			// indicator is shown and the Next button is clicked programmatically.
			if (evt.getPropertyName() == "doubleclick") {
				showBusy(true);
				getNextButton().doClick();
			}
		}

	}

	/**
	 * First screen: an introductory text chosen by family, plus an optional pricing button. Its
	 * next method decides, from printing rights and family, whether the user is asked where to
	 * print or is sent straight to a later step.
	 */
	final class Welcome extends CardsWizardPanel {
		public Welcome() {
			super();
			setHeader(Messages
					.getString(family != 5 ? "CardsWizard.CARD_WIZARD"
							: (CardInfo.supportsGifts(family) ? "CardsWizard.PHOTOGIFT_WIZARD"
									: "CardsWizard.POSTER_WIZARD")));
			index = 1;
		}

		public JComponent getPanel() {
			JPanel topPpanel = JFactory.newJPanel();
			topPpanel.setLayout(new BorderLayout());
			
			// The pricing button is added only when a pricing URL is configured; the URL is copied
			// to a final local so the anonymous action can open it later.
			String pricingURL = PrivateLabelManager.getPricingInformationURL();
			if (pricingURL != null) {
				final String surl = pricingURL;
				JButton button = new JButton(new AbstractAction(){
					public void actionPerformed(ActionEvent e) {
						Porting.getPorting().openURL(surl);
					}
				});
				button.setText(Messages.getString("PRICE_INFO"));
				JXPanel editPanel = new JXPanel(new FlowLayout());
				editPanel.setOpaque(false);
				editPanel.add(button);
				topPpanel.add(editPanel, BorderLayout.NORTH);
			}
			
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			String msgKey;
			// Family 5 uses the gift or poster intro text, matching the title choice in the
			// constructor; every other family uses the generic card text.
			if (family == 5) {
				msgKey = CardInfo.supportsGifts(family) ? "CardsWizard.WIZARD_INFO_GIFT_1"
						: "CardsWizard.WIZARD_INFO_POSTERS_1";
			} else {
				msgKey = "CardsWizard.WIZARD_INFO_1";
			}
			JTextArea ta = JFactory
					.newStaticJTextArea(Messages.getString(msgKey) + "\n\n" + Messages.getString("CardsWizard.WIZARD_INFO_2"));
			ta.setLineWrap(true);
			ta.setColumns(40);
			panel.add(ta);
			
			topPpanel.add(panel, BorderLayout.CENTER);

			theCrdsWizard.debugPanels(panel);
			return topPpanel;
		}

		public WizardPanel next() {
			WizardPanel result = null;
			// PrintIntention is offered only when printing is possible, this is not the in-store
			// system, and family is not 3, 4, 5 or 6. Every other path forces printing at
			// BrideVik.
			if (PrivateLabelManager.canPrint() && !PrivateLabelManager.inStoreSystem() && family != 3
					&& family != 4 && family != 6
					&& family != 5)
				result = new PrintIntention();
			else {
				// if you can not print then your printing this somewhere else
				wizardInfo.setPrintAtBrideVik(true);
				// Each fixed-product family presets the style and type that later screens would
				// otherwise ask for. Family 3 gets a portrait postcard playing card and jumps to
				// picture selection, family 4 a portrait trader card going to template selection,
				// family 6 a landscape business card going to size selection, and family 5 clears
				// the style to -1 before size selection. Any other family reaches CardStyle with
				// print-at-BrideVik already set to true.
				if (family == 5) {
					wizardInfo.setCardStyle(-1);
					result = new CardType();
				} else if (family == 3) {
					wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
					wizardInfo.setCartType(CardsWizardInfo.kPlayingCard);
					result = new FronPagePicture();
				} else if (family == 4) {
					wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
					wizardInfo.setCartType(CardsWizardInfo.kTraderCard);
					result = new SelectCardTemplate();
				} else if (family == 6) {
					wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
					wizardInfo.setCartType(CardsWizardInfo.kBusinesssCard);
					result = new CardType();				
				} else {
					CardStyle style = new CardStyle();
					result = style;
				}
			}
			return result;
		}

	}

	/**
	 * Asks whether to print remotely or at home; the radio buttons start from the stored flag, and
	 * only aboutToClose writes the choice back.
	 */
	final class PrintIntention extends CardsWizardPanel {
		ButtonGroup choices = new ButtonGroup();
		JRadioButton sendToBrideVik = JFactory.newJRadioButton(MessageFormat
				.format(Messages.getString("CardsWizard.PRINT_AT_BRIDEVIK"), PrivateLabelManager.getPartnerName()));
		JRadioButton printAtHome = JFactory.newJRadioButton(Messages.getString("CardsWizard.PRINT_AT_HOME"));

		public PrintIntention() {
			super();
			setHeader(Messages.getString("CardsWizard.PRINT_AT_SUBTITLE"));
			index = 2;
		}

		public JComponent getPanel() {
			// Both buttons join the group inside getPanel, so at most one can be selected; the
			// initial selection mirrors isPrintAtBrideVik, so exactly one starts selected.
			choices.add(sendToBrideVik);
			choices.add(printAtHome);
			sendToBrideVik.setSelected(wizardInfo.isPrintAtBrideVik());
			sendToBrideVik.setOpaque(false);
			printAtHome.setSelected(!wizardInfo.isPrintAtBrideVik());
			printAtHome.setOpaque(false);

			JPanel topBox = JFactory.newJPanel();
			topBox.setOpaque(false);
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));

			JTextArea label = JFactory
					.newStaticJTextArea(Messages.getString("CardsWizard.PRINT_AT_MESSAGE") + "\n\n"
							+ MessageFormat.format(Messages.getString("CardsWizard.SIZE_MESSAGE"), PrivateLabelManager.getPartnerName()));
			label.setColumns(40);
			topBox.add(label);

			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 1, 0, 0));
			choicePanel.add(sendToBrideVik);
			choicePanel.add(printAtHome);
			choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));
			choicePanel.setOpaque(false);

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		public WizardPanel next() {
			return new CardStyle();
		}

		/**
		 * Stores true only when the remote-print button is selected; at-home printing is recorded
		 * as its negation.
		 */
		public void aboutToClose() {
			wizardInfo.setPrintAtBrideVik(sendToBrideVik.isSelected());
		}

	}

	/**
	 * Lets the user pick the card layout (folded or postcard, landscape or portrait, or business,
	 * playing or trader card) as image-backed radio buttons. aboutToClose maps the choice to a
	 * style constant, and for the last three also to a card type.
	 */
	final class CardStyle extends CardsWizardPanel {
		public final File kLandsacpePostcard = new File(UIItems.kLandscapePostcard);
		public final File kPortaritPostcard = new File(UIItems.kPortraitPostcard);
		public final File kLandsacpeCard = new File(UIItems.kLandscapeGreetingCard);
		public final File kPortaritCard = new File(UIItems.kPortraitGreetingCard);
		public final File kBuisnessCard = new File(UIItems.kBuisnessCard);
		public final File kPlayingCard = new File(UIItems.kPlayingCard);
		public final File kTraderCard = new File(UIItems.kTraderCard);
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
		 * Builds one choice tile: the radio button beside a 128x128 preview of imageFile with the
		 * description below it. If creating the preview throws, the tile falls back to the radio
		 * button plus a plain text label. Calling it also hides the wizard's Skip button.
		 */
		private JComponent getRadioBoxOanle(final JRadioButton rButton, final String description, final File imageFile) {
			theCrdsWizard.setShowSkipButton(false);
			JPanel p = JFactory.newJPanel();
			p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			p.setOpaque(false);
			p.add(rButton);
			rButton.setOpaque(false);
			rButton.setBorderPainted(false);
			rButton.setBorder(BorderFactory.createEmptyBorder());
			rButton.setFocusPainted(false);
			foldingCardLandSacpe.setOpaque(false);
			foldingCardPortarit.setOpaque(false);
			postCardLandscape.setOpaque(false);
			postCardPortrairt.setOpaque(false);
			businessCard.setOpaque(false);
			playingCard.setOpaque(false);
			traderCard.setOpaque(false);

			try {
				JPanel ip = JFactory.newJPanel();
				ip.setLayout(new BorderLayout(3, 3));
				ip.setOpaque(false);
				ip.add(JFactory.newJLabel("   ", SwingConstants.CENTER), BorderLayout.NORTH);
				ImageView img = new ImageView(new Dimension(128, 128), imageFile);
				img.setOpaque(true);
				ip.add(img, BorderLayout.CENTER);
				ip.add(JFactory.newJLabel(description, SwingConstants.CENTER), BorderLayout.SOUTH);
				p.add(ip);
			} catch (Exception e) {
				p.add(JFactory.newJLabel(description));
			}
			return p;
		}

		/**
		 * Looks for exactly one product the partner can print remotely. Products are checked in
		 * the order of pids and mapped to the parallel mappedIds entry; the first printable one
		 * sets the result, and a second one resets it to kMultipleProducts and stops. For example,
		 * if only the third product is printable the result is 51; if the first and fourth are
		 * printable it is -1. When not printing remotely it is always -1.
		 */
		private int getSingleSupportedPid() {
			int result = CardsWizard.kMultipleProducts;
			if ( wizardInfo.isPrintAtBrideVik()) {
				int [] mappedIds = {52, 54, 51, 50, 53, 55};
				int [] pids = {
						BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.getProductID(), 
						BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.getProductID(),
						BridevikConstants.kProduct_Card_Wallet_Box_of_36.getProductID(),
						BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.getProductID(), 
						BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.getProductID(), 
						BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.getProductID()
				};
				for (int i = 0; i < pids.length; i++) {
					if ( PrivateLabelManager.canPrintProduct(pids[i])) {
						if ( result != kMultipleProducts) {
							result = kMultipleProducts;
							break;
						}
						result = mappedIds[i];
					}
				}
			} 
			return result;
			
		}
		/**
		 * When getSingleSupportedPid finds a single product, its mapped id is stored as the card
		 * type, and the style is set to portrait card for 52 or 54 and to landscape postcard for
		 * any other id; returns whether such a single product exists.
		 */
		public boolean isSingleOptions() {
			boolean result = false;
			int supported = getSingleSupportedPid();
			if ( supported != kMultipleProducts) {
				wizardInfo.setCartType(supported);
				if ( supported == 52 || supported == 54) {
					wizardInfo.setCardStyle(CardsWizardInfo.kPortaritCard);
				} else {
					wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
				}
				result = true;
			}
			return result;
		}
		public JComponent getPanel()

		{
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

			JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CardsWizard.CHOOSE_STYLE"));

			JPanel choicePanel = JFactory.newJPanel();
			choicePanel.setLayout(new GridLayout2(0, 3, 0, 0));
			choicePanel.setOpaque(false);

			// Adds the two folded-card tiles at most once: the first card that is folded, shown
			// for this label and printable (or any shown folded card when printing at home) adds
			// both tiles, then the loop breaks.
			Iterator it = cardInfo.iterator();
			while (it.hasNext()) {
				CardInfo info = (CardInfo) it.next();
				if (info.isFolded() && PrivateLabelManager.shouldShowProduct(info.getProductID()))
					if (!wizardInfo.isPrintAtBrideVik() || ( wizardInfo.isPrintAtBrideVik() && PrivateLabelManager.canPrintProduct(info.getProductID()) )) {
					choicePanel.add(getRadioBoxOanle(foldingCardLandSacpe, Messages
							.getString("CardsWizard.LANDSCAPE_GREETING"), kLandsacpeCard));
					choicePanel.add(getRadioBoxOanle(foldingCardPortarit, Messages
							.getString("CardsWizard.PORTRAIT_GREETING"), kPortaritCard));
					
						break;
				}
			}
			// Same pattern for postcards, limited to cards of family type 2; the break keeps the
			// landscape and portrait postcard tiles from being added more than once.
			it = cardInfo.iterator();
			while (it.hasNext()) {
				CardInfo info = (CardInfo) it.next();
				if (info.isPostcard() && PrivateLabelManager.shouldShowProduct(info.getProductID())  && info.getFamilyType() == 2)
					if (!wizardInfo.isPrintAtBrideVik() || ( wizardInfo.isPrintAtBrideVik() && PrivateLabelManager.canPrintProduct(info.getProductID()) ))
					{
					choicePanel.add(getRadioBoxOanle(postCardLandscape, Messages
							.getString("CardsWizard.LANDSCAPE_POSTCARD"), kLandsacpePostcard));
					choicePanel.add(getRadioBoxOanle(postCardPortrairt, Messages
							.getString("CardsWizard.PORTRAIT_POSTCARD"), kPortaritPostcard));
					break;

				}
			}
			// Business, playing and trader choices appear only when family equals
			// kMultipleProducts. Playing cards also require printing at BrideVik.
			if (PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_BuisnessBox_of_36.getProductID()) && family == CardsWizard.kMultipleProducts)
				choicePanel.add(getRadioBoxOanle(businessCard, Messages.getString("CardsWizard.BIZ_CARD"), kBuisnessCard));

			if (PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID()) && wizardInfo.isPrintAtBrideVik() && family == CardsWizard.kMultipleProducts)
				choicePanel.add(getRadioBoxOanle(playingCard, Messages.getString("CardsWizard.DECK_OF_CARDS"), kPlayingCard));
			if (PrivateLabelManager.canPrintProduct(BridevikConstants.kProduct_Card_TradingCardsBox.getProductID()) && family == CardsWizard.kMultipleProducts)
				choicePanel.add(getRadioBoxOanle(traderCard, Messages.getString("CardsWizard.TRADER_CARDS"), kTraderCard));

			// Selection is restored from the stored style and type. Because the buttons share a
			// ButtonGroup, a later setSelected(true) replaces an earlier one, so a stored
			// landscape postcard of type business ends up on the business tile rather than on the
			// plain landscape postcard tile.
			foldingCardLandSacpe.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpeCard);
			foldingCardPortarit.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritCard);
			postCardLandscape.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpePostcard);
			postCardPortrairt.setSelected(wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard);
			businessCard.setSelected(
					wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpePostcard && wizardInfo.getCardType() == CardsWizardInfo.kBusinesssCard);
			playingCard.setSelected(
					wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard &&
					wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard);
			traderCard.setSelected(
					wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritPostcard &&
					wizardInfo.getCardType() == CardsWizardInfo.kTraderCard);
			// Only buttons actually placed on the panel (non-null parent) are considered; if none
			// of them is selected, the first placed one is selected so the user always has a
			// choice made.
			AbstractButton firstCheckBox = null; 
			boolean selected = false;
			for ( Enumeration cbs = choices.getElements(); cbs.hasMoreElements(); ) {
				AbstractButton cb =(AbstractButton) cbs.nextElement();
				if ( cb.getParent() != null) {
					if ( firstCheckBox == null) {
						firstCheckBox = cb;
					}
					selected = selected || cb.isSelected();
				}
			}
			if ( !selected ) {
				firstCheckBox.setSelected(true);
			}
			choicePanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		/**
		 * Trader cards go to template selection, business and playing cards skip sizing and go to
		 * the picture, and every other style goes to the size list.
		 */
		public WizardPanel next() {
			if (traderCard.isSelected())
				return new SelectCardTemplate();
			else if (businessCard.isSelected() || playingCard.isSelected())
				return new FronPagePicture();
			else
				return new CardType();

		}

		/**
		 * Folded and postcard choices change only the style, while business, playing and trader
		 * choices also set the type. A change of style clears the stored image placement, since
		 * the earlier placement was made for a different shape.
		 */
		public void aboutToClose() {
			int oldStyle = wizardInfo.getCardStyle();
			if (foldingCardLandSacpe.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpeCard);
			} else if (foldingCardPortarit.isSelected())
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritCard);
			else if (postCardLandscape.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
			} else if (postCardPortrairt.isSelected())
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
			else if (businessCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kLandsacpePostcard);
				wizardInfo.setCartType(CardsWizardInfo.kBusinesssCard);
			} else if (playingCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
				wizardInfo.setCartType(CardsWizardInfo.kPlayingCard);
			} else if (traderCard.isSelected()) {
				wizardInfo.setCardStyle(CardsWizardInfo.kPortaritPostcard);
				wizardInfo.setCartType(CardsWizardInfo.kTraderCard);
			}
			if (oldStyle != wizardInfo.getCardStyle())
				wizardInfo.resetImageLocation();
		}
	}

	/**
	 * Lists the concrete card sizes for the chosen style or family as radio buttons, each carrying
	 * its product id; aboutToClose stores the selected product id as the card type.
	 */
	final class CardType extends CardsWizardPanel {
		ButtonGroup choices = new ButtonGroup();
		myJRadioButton buttons[];
		/**
		 * Radio button that remembers the product id it stands for, so the selection can be turned
		 * back into a card type without a lookup.
		 */
		private class myJRadioButton extends JRadioButton {
			int productID;
			public myJRadioButton ( String name, int pid) {
				super(name);
				productID = pid;
				setOpaque(false);
			}
			public int getProductID() {
				return productID;
			}
		}

		public CardType() {
			super();
			String key;
			if (family == 5) {
				key = CardInfo.supportsGifts(family) ? "CardsWizard.SELECT_SIZE_GIFT" : "CardsWizard.SELECT_SIZE_POSTER";
			} else {
				key = "CardsWizard.SELECT_SIZE";
			}
			setHeader(Messages.getString(key));
			index = 4;
		}

		/**
		 * Re-enables the Skip button that CardStyle hid, so the user can finish from this screen
		 * onward.
		 */
		public JComponent getPanel() {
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
			// The button array is sized to the whole card list, while only shown cards are stored,
			// packed from index 0, so trailing slots stay null and later loops skip them.
			if ( cardInfo.size() > 0 ) {
				buttons = new myJRadioButton[cardInfo.size()];
			}
			int index = 0;
			for (CardInfo card; it.hasNext();) {
				card = (CardInfo) it.next();
				String name = card.getCardName();
				// Unless display units are 1, card sizes, held in points, are converted to
				// centimetres at 2.54/72 per point and appended to the name; for example 432 x 288
				// points becomes "6.10 x 10.16"-style text of 15.24 x 10.16 cm.
				if (PrivateLabelManager.getDisplayUnits() != 1) {
					double width_cm = ((double) card.getCardSize().width) * 2.54 / 72.0;
					double height_cm = ((double) card.getCardSize().height) * 2.54 / 72.0;
					NumberFormat nf = NumberFormat.getNumberInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					name += " (" + nf.format(width_cm) + " x " + nf.format(height_cm) + " cm)";
				}
				boolean showCard = false;
				if ( PrivateLabelManager.shouldShowProduct(card.getProductID())) {
					// For family 2, generic cards (family type -1) and type-2 cards are shown when
					// their shape matches the style: folded cards for the two greeting-card
					// styles, postcards otherwise. When printing remotely, cards the partner
					// cannot print are hidden. For other families a card is shown only when its
					// family type equals the wizard's family.
					if ( family == 2 && ( card.getFamilyType() == -1 || card.getFamilyType() == 2) ) {
						// When printing at BrideVik, products the partner cannot print are hidden.
						if (wizardInfo.isPrintAtBrideVik() && ( !wizardInfo.isPrintAtBrideVik() || !PrivateLabelManager.canPrintProduct(card.getProductID()) )) {
							showCard = false;
						} else {
							showCard = ((wizardInfo.getCardStyle() == CardsWizardInfo.kLandsacpeCard) || (wizardInfo.getCardStyle() == CardsWizardInfo.kPortaritCard)) ? card.isFolded() : card.isPostcard();
						}
					} else
						showCard = ( family == card.getFamilyType());
				}
				if ( showCard ) {
					
					// The display name is looked up by product id, with negative ids prefixed by
					// an underscore (id -7 gives "ProductName._7"). When the lookup returns the
					// key wrapped in exclamation marks it is treated as missing, and the computed
					// name is used instead.
					String key = "ProductName."+(card.getProductID() < 0 ? "_" : "")+Math.abs(card.getProductID());
					String cardName = Messages.getString(key);
					if ( cardName.equalsIgnoreCase("!"+key+"!") ) {
						cardName = name;
					}
					buttons[index] = new myJRadioButton(cardName, card.getProductID());
					choices.add(buttons[index]);
					choicePanel.add(buttons[index]);
					index++;
				}
			}
			// Button 0 is selected first, and any later button whose product id equals the stored
			// type then takes the group's single selection; if no id matches, the first listed
			// size stays selected.
			for ( int i = 0; i < buttons.length; i++) {
				if ( buttons[i] != null) {
					buttons[i].setSelected( i == 0 || wizardInfo.getCardType() == buttons[i].getProductID());
				}
			}
			choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
			topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)));

			theCrdsWizard.debugPanels(topBox);
			JScrollPane scroller = new JScrollPane(topBox);
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setBorder(null);
			scroller.setOpaque(false);
			// The scroller is sized to the wizard minus a margin of 20 by 40 pixels, so a long
			// size list scrolls inside the dialog instead of enlarging it.
			Dimension size = theCrdsWizard.getSize();
			scroller.setPreferredSize(new Dimension(size.width - 20, size.height - 40));

			JComponent result = new JPanel();
			result.setLayout(new BorderLayout(6, 6));
			result.setOpaque(false);
			result.add(scroller, BorderLayout.CENTER);
			return result;
		}

		/**
		 * Families 5 and 6 use no template, so any stored template file is cleared before going to
		 * picture selection; other families pick a template next.
		 */
		public WizardPanel next() {
			WizardPanel result;
			if (family == 5 || family == 6) {
				wizardInfo.setCardTemplateFile(null);
				result = new FronPagePicture();
			} else
				result = new SelectCardTemplate();
			return result;
		}

		/**
		 * Stores the first selected button's product id; if it differs from the previous type, the
		 * image placement is reset because the card dimensions may have changed.
		 */
		public void aboutToClose() {
			int oldType = wizardInfo.getCardType();
			for (int i = 0; i < buttons.length; i++)
				if ( buttons[i] != null && buttons[i].isSelected()) {
					wizardInfo.setCartType(buttons[i].getProductID());
					break;
				}
			if (oldType != wizardInfo.getCardType())
				wizardInfo.resetImageLocation();
		}
	}

	/**
	 * Shows a preview of the current card template with buttons to choose or remove one. Template
	 * changes are written to wizardInfo at once by the button handlers, so aboutToClose has
	 * nothing to store.
	 */
	final class SelectCardTemplate extends CardsWizardPanel {
		JPanel topPanel;

		public SelectCardTemplate() {
			super();
			int selectedType = wizardInfo.getCardType();
			setHeader(Messages.getString("CardsWizard.SELECT_TEMPLATE_SUBTITLE"));
			index = 5;
		}

		/**
		 * Returns a 288x288 preview of the stored template's thumbnail, or null when the chooser
		 * dialog maps the template to no thumbnail; the caller then shows a no-frame label.
		 */
		private ImageView getCardTemplateThumb() {
			ImageView iv = null;
			File cardTemplateFile = wizardInfo.getCardTemplateFile();
			File thumbFile = CardTemplateChooserDialog.fileToThumb(cardTemplateFile);
			if (thumbFile != null)
				iv = new ImageView(new Dimension(288, 288), thumbFile);
			return iv;
		}

		/**
		 * Rebuilds topPanel's contents from the current wizardInfo; it relies on getPanel having
		 * created topPanel, and it is called again after every template change so the preview
		 * stays in step with the stored file.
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
			} else
				infoBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.NO_FRAME", Integer.valueOf(0))),
						BorderLayout.CENTER);

			JPanel bPanel = JFactory.newJPanel();
			bPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			JButton templateButton = JFactory.newJButton(Messages.getString("CardsWizard.ADD_FRAME"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							ChangeTemplate();
						}
					});
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(templateButton), FlowLayout.CENTER));

			JButton removeTemplateButton = JFactory.newJButton(Messages.getString("CardsFrame.REMOVE_TEMPLATE"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							RemoveTemplate();
						}
					});
			bPanel.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(removeTemplateButton), FlowLayout.CENTER));

			topBox.add(bPanel, BorderLayout.SOUTH);

			topPanel.add(topBox);
			topPanel.invalidate();
			topPanel.validate();
			topPanel.revalidate();
			topPanel.repaint();
		}

		public JComponent getPanel() {
			topPanel = JFactory.newJPanel();
			topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			setUpPanel();
			topPanel.invalidate();
			topPanel.validate();
			topPanel.revalidate();
			topPanel.repaint();
			return topPanel;
		}

		/**
		 * Clears both the template map and file, resets the image placement and redraws the panel
		 * without a preview.
		 */
		private void RemoveTemplate() {
			wizardInfo.setCardTemplateMap(null);
			wizardInfo.setCardTemplateFile(null);
			wizardInfo.resetImageLocation();
			setUpPanel();
		}

		/**
		 * Opens the template chooser for the current card type and orientation. A non-null result
		 * is stored as the template map; the template file is then read from the map's "Side1"
		 * entry, its "item1" entry and that entry's "fileName". If any of these levels is missing,
		 * the map is still stored but the file, placement and preview stay unchanged.
		 */
		private void ChangeTemplate() {
			JFrame frame = (theCrdsWizard.getParent() instanceof JFrame) ? ((JFrame) theCrdsWizard.getParent()) : null;
			CardInfo cardInfo = CardInfo.getCardInfoByProduct(wizardInfo.getCardType());
			Map tmplateMap = CardsCanvas.GetCardTemplateChooser(frame, cardInfo, wizardInfo.isLandscape(),
					wizardInfo.getCardTemplateFile());
			if (tmplateMap != null) {
				wizardInfo.setCardTemplateMap(tmplateMap);
				Map side = (Map) tmplateMap.get("Side1");
				if (side != null) {
					MyMap item = (MyMap) side.get("item1");
					if (item != null) {
						String fileName = (String) item.get("fileName");
						wizardInfo.setCardTemplateFile(new File(fileName));
						wizardInfo.resetImageLocation();
						setUpPanel();
					}
				}
			}

		}

		public WizardPanel next() {
			return new FronPagePicture();

		}

		public void aboutToClose() {
		}
	}

	/**
	 * Lets the user choose the front image and position it with zoom, rotate and remove buttons;
	 * aboutToClose stores the file together with its placement relative to the view's bounds.
	 */
	final class FronPagePicture extends CardsWizardPanel {
		MouseHandler mouseHandler = null;
		ZoomableImageView imageView = null;

		public FronPagePicture() {
			super();
			String key;
			if (family == 5) {
				key = CardInfo.supportsGifts(family) ? "CardsWizard.CHOOSE_IMAGE_GIFT" : "CardsWizard.CHOOSE_IMAGE_POSTER";
			} else
				key = "CardsWizard.CHOOSE_IMAGE_SUBTITLE";
			setHeader(Messages.getString(key));
			index = 6;
		}

		public JComponent getPanel() {

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new BorderLayout(2, 2));

			String key;
			if (family == 5) {
				key = CardInfo.supportsGifts(family) ? "CardsWizard.CHOOSE_IMAGE_GIFT" : "CardsWizard.CHOOSE_IMAGE_POSTER";
			} else
				key = "CardsWizard.CHOOSE_IMAGE_SUBTITLE";

			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString(key) + "\n");
			ta.setColumns(40);
			topBox.add(ta, BorderLayout.NORTH);

			// The view is given a fixed size: the card's dimensions scaled to fit within 360x280,
			// so the on-screen frame keeps the card's aspect ratio, and the stored image location
			// is measured against this frame.
			imageView = new ZoomableImageView(true);
			File image = ((wizardInfo.getImageFile() == null) ? null : wizardInfo.getImageFile());
			// With no stored image, the environment's default image is shown instead.
			if (image == null)
				image = Environment.getDefaultImage();
			imageView.setFile(image);
			Dimension cardSize = wizardInfo.getCardSize();
			Dimension size = GeometricTransforms.fitInsideRect(cardSize,
					new Rectangle(0, 0, 360, 280), true).getSize();

			imageView.setSize(new Dimension(size));
			imageView.setPreferredSize(new Dimension(size));
			imageView.setMaximumSize(new Dimension(size));
			imageView.setMinimumSize(new Dimension(size));

			imageView.placeImage();
			imageView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			topBox.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(imageView), 5), BorderLayout.CENTER);

			JPanel buttonsPanle = JFactory.newJPanel();
			buttonsPanle.setLayout(new FlowLayout(FlowLayout.CENTER));
			topBox.add(SwingTools.wrapAtNaturalSize(buttonsPanle), BorderLayout.SOUTH);

			JButton imageZoomOut = createIconButton(Messages.getString("ZOOM_OUT"),
					new File(BridevikUtils.getResourceDir(), "picZoomOut.png"),
					new File(BridevikUtils.getResourceDir(), "picZoomOut_d.png"), new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							// Zoom steps change the image size by 5 in either direction; the
							// cancel button re-runs placeImage to restore the default placement.
							imageView.grow(-5);
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomOut));

			JButton imageZoomCancel = createIconButton(Messages.getString("ZOOM_CANCEL"),
					new File(BridevikUtils.getResourceDir(), "picZoomCancel.png"),
					new File(BridevikUtils.getResourceDir(), "picZoomCancel.png"), new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							imageView.placeImage();
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomCancel));

			JButton imageZoomIn = createIconButton(Messages.getString("ZOOM_IN"),
					new File(BridevikUtils.getResourceDir(), "picZoomIn.png"),
					new File(BridevikUtils.getResourceDir(), "picZoomIn_d.png"), new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							imageView.grow(+5);
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(imageZoomIn));

			JButton rotateCW = createIconButton(Messages.getString("WindowFrame.ROTATE_RIGHT_TEXT"),
					new File(UIItems.kRotateCW), new File(UIItems.kRotateCW), new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							RotatedFile file = imageView.getFile();
							// Rotation is kept within 0 to 359 by wrapping the angle around 360:
							// for example 270 + 90 gives 0, and for the opposite direction 0 - 90
							// + 360 gives 270. placeImage is re-run so the rotated image is fitted
							// again.
							imageView.setFile(new RotatedFile(file, (file.getRotation() + 90) % 360));
							imageView.placeImage();
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(rotateCW));

			JButton rotateCCW = createIconButton(Messages.getString("WindowFrame.ROTATE_LEFT_TEXT"),
					new File(UIItems.kRotateCCW), new File(UIItems.kRotateCCW), new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							RotatedFile file = imageView.getFile();
							imageView
									.setFile(new RotatedFile(file, ((file.getRotation() - 90) + 360) % 360));
							imageView.placeImage();
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(rotateCCW));

			JButton removeImage = createIconButton(Messages.getString("EventDialog.REMOVE_IMAGE"),
					new File(UIItems.kImageRemoveIcon), new File(UIItems.kImageRemoveIcon),
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							imageView.clearFile();
							imageView.repaint();
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(removeImage));

			JButton loadImage = JFactory.newJButton(Messages.getString("EventDialog.BROWSE_IMAGES"),
					new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							File f = null;
							// In the in-store system a multi-file chooser is used and only its
							// first file is taken; otherwise a single-file dialog with the default
							// image filter and a preview is opened. A cancelled choice leaves the
							// current image unchanged.
							if (PrivateLabelManager.inStoreSystem()) {
								Frame frame = (theCrdsWizard.getParent() instanceof Frame)
										? ((Frame) theCrdsWizard.getParent())
										: null;
								File[] files = JMultiFileChooser.selectFiles(frame,
										Messages.getString("CardsWizard.CHOOSE_IMAGE_SUBTITLE"),
										MyJFileChooser.getDefautDirectory());
								if (files != null && files.length > 0)
									f = files[0];
							} else {
								MyFileFilter[] filter = new MyFileFilter[1];
								filter[0] = ImageTypes.GetDefaultImageFileFilter();
								f = MyJFileChooser.openFile(theCrdsWizard.getParent(), null, null, filter, filter[0],
										new ImagePreview());
							}
							if (f != null) {
								imageView.setFile(f);
								imageView.placeImage();
							}
						}
					});
			buttonsPanle.add(SwingTools.wrapAtNaturalSize(loadImage));

			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		/**
		 * Makes an icon-only button: the text is emptied so the label appears only as a tooltip,
		 * and the content area is left unfilled so only the icon is drawn.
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

		/**
		 * Single-sided cards and playing cards have no text step and finish directly; all others
		 * go to CardText.
		 */
		public WizardPanel next() {
			if (wizardInfo.singleSideCard() || wizardInfo.getCardType() == CardsWizardInfo.kPlayingCard)
				return new FinalMessage(kFinisheWizard);
			else
				return new CardText();
		}

		public void aboutToClose() {
			wizardInfo.setImageFile(imageView.getFile());
			wizardInfo.setImageLocation(imageView.getImageLocation(), imageView.getBounds());
		}
	}

	/**
	 * Collects front and back text in fields sized by card type and size; aboutToClose copies them
	 * back as two string arrays, with null for a side that has no fields.
	 */
	final class CardText extends CardsWizardPanel {
		JTextComponent[] frontPageText = null;
		JTextComponent[] backPageText = null;
		/**
		 * Field initialisers run before the constructor body, so isTraderCard is already set when
		 * the constructor sizes the arrays below.
		 */
		boolean isTraderCard = (wizardInfo.getCardType() == CardsWizardInfo.kTraderCard);

		public CardText() {
			super();
			setHeader(Messages.getString("CardsWizard.ADD_TEXT_SUBTITLE"));
			index = 7;
			// Trader cards get 2 front fields and 6 back fields. Other cards get no front fields:
			// a card shorter than 288 points gets a single back field, family 5 gets none, and all
			// others get 3 back fields.
			if (isTraderCard) {
				frontPageText = new JTextComponent[2];
				backPageText = new JTextComponent[6];
			} else {
				Dimension cardSize = wizardInfo.getCardSize();
				if (cardSize.height < 288) {
					backPageText = new JTextComponent[1];
				} else {
					if ( family == 5 ) {
						backPageText = null;
					} else
						backPageText = new JTextComponent[3];
				}
			}
		}

		public JComponent getPanel() {

			JPanel topBox = JFactory.newJPanel();
			topBox.setLayout(new GridLayout2(0, 1, 0, 0));

			JTextArea label = JFactory.newStaticJTextArea(Messages.getWrappedString("CardsWizard.ADD_TEXT"));
			label.setColumns(40);
			topBox.add(SwingTools.wrapInFlowLayout(label, FlowLayout.CENTER, 2));

			// Trader front fields are one-line text fields labelled bottom, then side; other cards
			// would get 9-row areas, but only trader cards allocate a front array.
			if (frontPageText != null && frontPageText.length > 0) {

				topBox.add(SwingTools.wrapInFlowLayout(JFactory.newJLabel(Messages.getString("CardsWizard.FRONT_TEXT")),
						FlowLayout.CENTER, 2));

				for (int i = 0; i < frontPageText.length; i++) {
					if (isTraderCard) {
						frontPageText[i] = JFactory
								.newJTextField(wizardInfo.getCardText(i, true), 20);
						topBox.add(JFactory.newJLabel(
								(i == 0) ? Messages.getString("CardsWizard.BOTTOM")
										: Messages.getString("CardsWizard.SIDE"),
								SwingConstants.LEFT));
					} else {
						JTextArea arae = JFactory.newJTextArea(wizardInfo.getCardText(i, true));
						arae.setColumns(30);
						arae.setRows(9);
						frontPageText[i] = arae;
					}
					topBox.add(SwingTools.wrapInFlowLayout(frontPageText[i], FlowLayout.CENTER, 2));

				}
			}

			if (backPageText != null && backPageText.length > 0) {
				// The back section is titled stats for trader cards, inside for folding cards and
				// back otherwise.
				String txt = isTraderCard ? Messages.getString("CardsWizard.STATS")
						: (wizardInfo.isFoldingCard() ? Messages.getString("CardsWizard.INSIDE")
								: Messages.getString("CardsWizard.BACK"));
				topBox.add(SwingTools.wrapInFlowLayout(JFactory.newJLabel(txt), FlowLayout.CENTER, 2));

				for (int i = 0; i < backPageText.length; i++) {
					// The three-field layout frames each field with a position label above (top,
					// middle, bottom) and an example label below.
					if (backPageText.length == 3) {
						if (i == 0) {
							topBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.TOP_POSITION"),
									SwingConstants.LEFT));
						} else if (i == 1) {
							topBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.MIDDLE_POSITION"),
									SwingConstants.LEFT));
						} else {
							topBox.add(JFactory.newJLabel(Messages.getString("CardsWizard.BOTTOM_POSITION"),
									SwingConstants.LEFT));
						}

					}
					if (isTraderCard) {
						backPageText[i] = JFactory
								.newJTextField(wizardInfo.getCardText(i, false), 20);
					} else {
						// Row counts per field: with three fields the middle one gets 4 rows and
						// the outer ones 2; otherwise 12 rows are shared, at least 1 each, so one
						// field gets 12 rows. Landscape cards get 36 columns, portrait 26.
						int rows = (backPageText.length == 3) ? ((i != 1) ? 2 : 4)
								: Math.max(1, (12 / backPageText.length));
						int colums = wizardInfo.isLandscape() ? 36 : 26;
						JTextArea arae = MyFilterJTextField.getLimitedLineTextArea(rows, colums);
						arae.setText(wizardInfo.getCardText(i, false));
						arae.setOpaque(true);
						arae.setBorder(BorderFactory.createLoweredBevelBorder());
						backPageText[i] = arae;
					}
					topBox.add(SwingTools.wrapInFlowLayout(backPageText[i], FlowLayout.CENTER, 2));
					if (backPageText.length == 3) {
						if (i == 0) {
							topBox.add(
									JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_1"), SwingConstants.RIGHT));
						} else if (i == 1) {
							topBox.add(
									JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_2"), SwingConstants.RIGHT));
						} else {
							topBox.add(
									JFactory.newJLabel(Messages.getString("CardsWizard.EXPAMLE_3"), SwingConstants.RIGHT));
						}
					}
				}
			}
			theCrdsWizard.debugPanels(topBox);
			return SwingTools.wrapAtNaturalSize(topBox);
		}

		public WizardPanel next() {
			return new FinalMessage(kFinisheWizard);
		}

		public void aboutToClose() {
			// Arrays are built only for sides that have fields, so a side with no fields is passed
			// to setCardText as null.
			String[] frontText = (frontPageText == null || frontPageText.length <= 0) ? null
					: new String[frontPageText.length];
			String[] backText = (backPageText == null || backPageText.length <= 0) ? null
					: new String[backPageText.length];

			for (int i = 0; frontText != null && i < frontText.length; i++)
				frontText[i] = frontPageText[i].getText();
			for (int i = 0; backText != null && i < backText.length; i++)
				backText[i] = backPageText[i].getText();

			wizardInfo.setCardText(frontText, backText);
		}
	}

	/**
	 * Last screen: shows a closing message chosen by family and reports its status as the closing
	 * status; it offers no next step and tells the base wizard that the dialog will close.
	 */
	final class FinalMessage extends CardsWizardPanel {
		int status;

		public FinalMessage(int val) {
			super();
			setHeader(Messages.getString("CardsWizard.WIZARD_FINISH_SUBTITLE"));
			index = 8;
			status = val;
		}
		/**
		 * Used by skipToEnd: the index is set to the family's total step count, and with autoClose
		 * the wizard is closed at once with the given status, before any panel is shown.
		 */
		public FinalMessage(int val, boolean autoClose) {
			super();
			index = getNumberOfSteps();
			status = val;
			if ( autoClose ) {
				close(status);
			}
		}

		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			String msgKey1, msgKey2;
			String msg;
			// Family 5 uses the gift or poster message pair, other families the generic pair; both
			// end with the same send-to text, filled in from the private label settings.
			if (family == 5) {
				if (CardInfo.supportsGifts(family)) {
					msgKey1 = "CardsWizard.WIZARD_MESSAGE_GIFT_1";
					msgKey2 = "CardsWizard.WIZARD_MESSAGE_GIFT_2";
				} else {
					msgKey1 = "CardsWizard.WIZARD_MESSAGE_POSTER_1";
					msgKey2 = "CardsWizard.WIZARD_MESSAGE_POSTER_2";
				}
				msg = Messages.getWrappedString(msgKey1) + "\n\n" +
				Messages.getWrappedString(msgKey2) + "\n\n" +
				Messages.getWrappedString("CardsWizard.WIZARD_MESSAGE_4",
				PrivateLabelManager.getSendToText()) + "\n\n";
			} else {
				msg = Messages.getWrappedString("CardsWizard.WIZARD_MESSAGE_1") + "\n\n" +
				Messages.getWrappedString("CardsWizard.WIZARD_MESSAGE_2") + "\n\n" +
				Messages.getWrappedString("CardsWizard.WIZARD_MESSAGE_4",
				PrivateLabelManager.getSendToText()) + "\n\n";
			}
			JTextArea ta = JFactory.newStaticJTextArea(msg);
			ta.setColumns(40);
			panel.add(ta);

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
