/*
 * Builds the order summary strip for the lab prints view: a dark header title above a hatched
 * gradient band holding a sets spinner, a picture count, an optional price and an Edit button. The
 * constructor runs layoutComponents once, which creates the labels, the spinner and a modal edit
 * dialog whose paper and size combos come from the ProductControls instance that dialog installs.
 * Callers then push data in through setOrderInfo and updateProductControls, and listen for the
 * "numberofsets" property change the spinner fires. The dialog's OK button runs the action given
 * to setApplyOrderProductAction before closing, while Cancel only closes.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.main.PrintOrderEditor;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class OrderInfoPanel extends JXPanel {
	String _bgFontName = "Nobility Casual";
	/**
	 * Created in layoutComponents and then replaced by the EditOrderDialog constructor, so after
	 * construction it is the dialog's instance.
	 */
	ProductControls productControls = null;
	/**
	 * Set through setApplyOrderProductAction; while null, OK in the edit dialog only closes it.
	 */
	Action applyOrderProductAction = null;

	JSpinner numberOfSets = null;
	/**
	 * Taken from productControls by the EditOrderDialog constructor, so these stay null until that
	 * dialog is built.
	 */
	JComboBox paper = null;
	JComboBox printSize = null;

	JLabel numberOfSetsLabel = null;
	JLabel printSizeLabel = null;
	JLabel paperLabel = null;

	EditOrderDialog editOrderDialog = null;

	JLabel header = null;
	JLabel summary = null;
	JLabel summary1 = null;
	JLabel summary2 = null;
	JLabel summary3 = null;
	JLabel summary5 = null;
	JLabel summary4 = null;

	JButton orderButton = new JButton();
	JButton _editOrderButton = null;

	/**
	 * Templates paired with summary1 to summary5 in setOrderInfo; each picks values by index from
	 * the same three-element argument array, so {1} is the print count in the order and {2} the
	 * formatted price.
	 */
	String totalFormat1 = Messages.getString("LABPRINTS_TOTAL_ORDER");
	String totalFormat2 = new String("{1}");
	String totalFormat3 = Messages.getString("LABPRINTS_TOTAL_ORDER_PICS");
	String totalFormat4 = new String("{2}");
	String totalFormat5 = new String(".");

	/**
	 * Read once when the panel is created; layoutComponents derives the band's grid gap from its
	 * width.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Shared UI settings supplying the light and dark colours and transparency used by every
	 * painter here.
	 */
	PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	public OrderInfoPanel() {
		this.setLayout(new BorderLayout());
		this.setOpaque(true);
		this.setBackground(us.getColorWithTransparency(Color.white,
				TransparencyLevel.MEDIUM_TRANSPARENCY));
		// Field initializers have already run at this point, so us, screenSize and the message
		// formats are ready for layoutComponents.
		layoutComponents();
	}

	public void initProductControls(PrintOrderEditor printOrderEditor) {
		if (productControls != null) {
			productControls.init(printOrderEditor, 1);
		}
	}

	/**
	 * Updates items related to the order
	 * 
	 * @param order
	 */
	public void setOrderInfo(PrintsOrder order) {
		// Index 0 is the total number of prints, 1 the prints in the order, 2 the price formatted
		// by PrintsUtils; order must not be null, and the labels already exist because the
		// constructor built them.
		Object args[] = new Object[3];
		args[0] = order.getNumberOfPrints();
		args[1] = order.getNumberOfprintsInorder();
		args[2] = PrintsUtils.formatPrintPrice(order.getPriceInCents());
		// The spaces around summary1 and summary3 separate each caption from the value label
		// beside it. MessageFormat formats Integer arguments with the default locale, so 1234
		// prints as 1,234 in an English locale.
		summary1.setText(MessageFormat.format(totalFormat1, args) + " ");
		summary2.setText(MessageFormat.format(totalFormat2, args));
		summary3.setText(" " + MessageFormat.format(totalFormat3, args) + " ");
		summary4.setText(MessageFormat.format(totalFormat4, args));
		summary5.setText(MessageFormat.format(totalFormat5, args));
		// Changing the spinner value fires its change listener, so this also raises the
		// numberofsets property change whenever the order's set count differs from the current
		// value.
		numberOfSets.setValue(order.getNumberOfSets());

	}

	public void updateProductControls(List<PrintControl> prints) {

		// Maps each PrintControl to its PrintProduct in list order; an empty list passes an empty
		// product list to update.
		List<PrintProduct> products = new ArrayList<PrintProduct>();
		for (PrintControl print : prints) {
			products.add(print.getPrint().getPrintProductObject());
		}

		if (productControls != null) {
			productControls.update(products);
		}
	}

	protected JXPanel getDecoratedJXPanel() {
		JXPanel retval = new JXPanel();
		retval.setOpaque(false);
		retval.setBackgroundPainter(new Painter() {
			public void paint(Graphics2D g, Object arg1, int w, int h) {
				Rectangle drawrect = new Rectangle(0, 0, w, h);
				// Vertical gradient from top centre to bottom centre, from a nearly clear light
				// colour to a half transparent dark one.
				Point2D start = new Point2D.Float(w * 0.5f, h * 0.0f);
				Point2D end = new Point2D.Float(w * 0.5f, h * 1.0f);
				float[] dist = { 0.0f, 1.0f };

				Color[] colors = {
						us.getColorWithTransparency(us.getLightColor(),
								TransparencyLevel.MOST_TRANSPARENT),

						us.getColorWithTransparency(us.getDarkColor(),
								TransparencyLevel.MEDIUM_TRANSPARENCY) };

				Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist,
						colors);
				g.setPaint(p);
				g.fill(drawrect);

				// lines
				g.setPaint(us
						.getColorWithTransparency(
								us.getColorWithTransparency(
										us.getLightColor(),
										TransparencyLevel.MEDIUM_TRANSPARENCY),
								TransparencyLevel.MEDIUM_TRANSPARENCY));
				// Each line runs from (i,0) on the top edge to (0,i) on the left edge, giving 45
				// degree hatching every 6 pixels; i runs to w+h so the far corner is covered, for
				// example w=100 and h=50 draws up to i=144, clipped to the panel.
				for (int i = 0; i < w + h; i += 6) {
					g.drawLine(i, 0, 0, i);
				}
			}
		});
		return retval;

	}

	/**
	 * Creates a component that summarizes the print jobs
	 * 
	 * @return
	 */
	protected JComponent getSetsAndPhotosAndPrice() {
		int summarySize = 14;
		summary1 = new JLabel();
		summary1.setFont(new Font(summary1.getFont().getFontName(), Font.BOLD,
				summarySize));
		summary2 = new JLabel();
		summary2.setFont(new Font(summary2.getFont().getFontName(), Font.BOLD,
				summarySize));
		summary3 = new JLabel();
		summary3.setFont(new Font(summary3.getFont().getFontName(), Font.BOLD,
				summarySize));
		summary4 = new JLabel();
		summary4.setFont(new Font(summary4.getFont().getFontName(), Font.BOLD,
				summarySize));
		summary5 = new JLabel();
		summary5.setFont(new Font(summary5.getFont().getFontName(),
				Font.PLAIN, summarySize));

		numberOfSets = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		numberOfSets.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Reads the new count from the spinner's model. The old value is always reported
				// as 0, and the count is at least 1, so the two never match and firePropertyChange
				// always delivers the numberofsets event to this panel's listeners.
				int sets = ((SpinnerNumberModel) ((JSpinner) e.getSource())
						.getModel()).getNumber().intValue();

				// Fire property change
				firePropertyChange("numberofsets", 0, sets);
			}
		});
		numberOfSets.setBackground(Color.white);
		numberOfSetsLabel = new JLabel();
		// Borrows summary5's font name, so summary5 must be created first.
		numberOfSetsLabel.setFont(new Font(summary5.getFont().getFontName(),
				Font.PLAIN, summarySize));
		numberOfSetsLabel.setText(Messages.getString("LABPRINTS_PROOF_SETS"));

		// Value label goes WEST and caption CENTER, so each pair reads as the number followed by
		// its text.
		JXPanel numOfPictures = new JXPanel(new BorderLayout());
		numOfPictures.setOpaque(false);
		summary2.setForeground(Color.white);
		summary3.setForeground(Color.white);
		numOfPictures.add(summary2, BorderLayout.WEST);
		numOfPictures.add(summary3, BorderLayout.CENTER);

		JXPanel totalPrice = new JXPanel(new BorderLayout());
		totalPrice.setOpaque(false);
		summary4.setForeground(Color.white);
		summary1.setForeground(Color.white);
		totalPrice.add(summary4, BorderLayout.WEST);
		totalPrice.add(summary1, BorderLayout.CENTER);

		JXPanel numOfSets = new JXPanel(new BorderLayout());
		numOfSets.setOpaque(false);
		numOfSets.add(numberOfSetsLabel, BorderLayout.WEST);
		numOfSets.add(numberOfSets, BorderLayout.CENTER);

		// The same 6 pixels are subtracted from the height in the rounded box painter below.
		int topBorder = 6;
		Border westBorder = new EmptyBorder(topBorder, 0, 0, 0);
		JXPanel westSideNumOfSets = new JXPanel(new FlowLayout());
		westSideNumOfSets.setOpaque(false);
		westSideNumOfSets.add(numOfSets);
		JXPanel westSideNumOfPictures = new JXPanel(new FlowLayout());
		westSideNumOfPictures.setOpaque(false);
		westSideNumOfPictures.add(numOfPictures);
		JXPanel westSideTotalPrice = new JXPanel(new FlowLayout());
		westSideTotalPrice.setOpaque(false);
		westSideTotalPrice.add(totalPrice);

		// With one row fixed, the columns follow the number of children, so without the price
		// panel the picture count fills the whole box.
		GridLayout westSideMainInfoGrid = new GridLayout(1, 2);
		westSideMainInfoGrid.setHgap(15);
		JXPanel westSideMainInfo = new JXPanel(westSideMainInfoGrid);
		westSideMainInfo.setOpaque(false);
		westSideMainInfo.setBackgroundPainter(new Painter() {
			public void paint(Graphics2D g, Object arg1, int w, int h) {
				int roundCorner = 15;
				g.setPaint(us.getColorWithTransparency(us.getDarkColor(),
						TransparencyLevel.LEAST_TRANSPARENT));
				// For h=40 the fill starts at y=3 and is 29 high, the outline starts at y=1 and is
				// 33 high; widths are w-6 from x=2 and w-2 from x=0, so the outline sits just
				// outside the fill.
				g.fillRoundRect(2, 3, w - 2 * 3, h - 5 - topBorder, roundCorner,
						roundCorner);
				g.setPaint(us.getColorWithTransparency(Color.gray,
						TransparencyLevel.MOST_TRANSPARENT));
				g.drawRoundRect(0, 1, w - 2, h - 1 - topBorder, roundCorner,
						roundCorner);

			}
		});

		westSideMainInfo.add(westSideNumOfPictures);
		// Whether the price shows is decided once, when the panel is built.
		if (BaseUI.getInstance().isShowPricingWhenPossible())
			westSideMainInfo.add(westSideTotalPrice);

		// Zero columns lets the grid add a column per child; layoutComponents later appends the
		// edit panel as a third, equally wide column.
		GridLayout westSideGrid = new GridLayout(1, 0);
		westSideGrid.setHgap(15);
		JXPanel westSide = new JXPanel(westSideGrid);
		westSide.setOpaque(false);
		westSide.setBorder(westBorder);
		westSide.add(westSideNumOfSets);
		westSide.add(westSideMainInfo);

		return westSide;
	}

	/**
	 * Overridable; getHeader reads it once when the header is built, so overriding changes the
	 * title without touching the layout.
	 */
	protected String getHeaderString() {
		return Messages.getString("LABPRINTS_ORDER_HEADER");
	}

	/**
	 * Creates a header panel for the photos information
	 * 
	 * @return
	 */
	protected JComponent getHeader() {
		header = new JLabel();
		// The second deriveFont changes only the style and keeps the 17 point size from the first.
		header.setFont(header.getFont().deriveFont(17f).deriveFont(Font.BOLD));
		header.setText(getHeaderString());

		JXPanel mainTop = new JXPanel();
		mainTop.setOpaque(true);
		mainTop.setBackground(Porting.getPortingUI().getUISettings().getDarkColor());
		mainTop.setLayout(new BoxLayout(mainTop, BoxLayout.PAGE_AXIS));
		header.setAlignmentX(CENTER_ALIGNMENT);
		header.setForeground(Color.white);

		mainTop.add(header);

		return mainTop;
	}

	protected void layoutComponents() {
		// getEditOrderDialog below replaces this instance when it builds the EditOrderDialog.
		productControls = new ProductControls();

		JComponent mainTop = getHeader();
		JXPanel main = new JXPanel(new BorderLayout());
		main.setOpaque(false);

		main.add(mainTop, BorderLayout.NORTH);

		// Built now, before any click, so the edit action and the OK and Cancel listeners find a
		// dialog in editOrderDialog to show and dispose.
		editOrderDialog = getEditOrderDialog();
		_editOrderButton = new JButton(Messages
				.getString("LABRINTS_EDIT_ORDER_BUTTON"));
		// The action is added as a listener, not set on the button, so only its actionPerformed is
		// used; the label comes from the constructor argument.
		_editOrderButton.addActionListener(getEditOrderAction());
		_editOrderButton.setAlignmentX(LEFT_ALIGNMENT);

		// center
		GridLayout mainBottomGrid = new GridLayout(1, 2);
		// Band under the header, painted with the gradient and hatching; the side borders inset
		// its content by 100 pixels.
		JXPanel mainBottom = getDecoratedJXPanel();
		mainBottom.setLayout(mainBottomGrid);
		// A fifth of the screen width, 384 pixels on a 1920 pixel wide screen.
		mainBottomGrid.setHgap(screenSize.width / 5);
		mainBottom.setBorder(new EmptyBorder(3, 100, 3, 100));
		mainBottom.setOpaque(false);
		JComponent westSide = getSetsAndPhotosAndPrice();

		JXPanel editPanel = new JXPanel(new FlowLayout());
		editPanel.setOpaque(false);
		editPanel.add(_editOrderButton);
		// Appended after getSetsAndPhotosAndPrice returns, so it becomes the third column of the
		// westSide grid.
		westSide.add(editPanel);

		mainBottom.add(westSide);

		// The header goes NORTH and the decorated band fills the centre.
		add(mainTop, BorderLayout.NORTH);
		add(mainBottom, BorderLayout.CENTER);

	}

	public void setOrderAction(Action action) {
		// setAction replaces the button's text, enabled state and listener with those of the given
		// action.
		orderButton.setAction(action);
	}

	public ProductControls getProductControls() {
		return productControls;
	}

	private Action getEditOrderAction() {
		return new AbstractAction() {
			{
				setEnabled(true);
				putValue(Action.NAME, Messages
						.getString("LABRINTS_EDIT_ORDER_BUTTON"));
				putValue(Action.LONG_DESCRIPTION, Messages
						.getString("LABRINTS_EDIT_ORDER_BUTTON"));
			}

			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so this blocks until OK or Cancel hides and disposes it;
				// the next click shows the same dialog again.
				editOrderDialog.show();
			}
		};
	}

	/* Methods to control order behavior */
	protected int getOrderType() {
		return 11;
	}

	// Dialog related stuff
	final static Dimension dialogSize = new Dimension(375, 185);

	// Returns an edit dialog
	public EditOrderDialog getEditOrderDialog() {
		// Each call makes a new dialog whose constructor replaces productControls, paper and
		// printSize on this panel, so those fields then point at the newest dialog's controls.
		EditOrderDialog dialog = new EditOrderDialog();

		// Preferred, minimum and maximum sizes match and resizing is off, so pack keeps the dialog
		// at 375 by 185.
		dialog.setPreferredSize(dialogSize);
		dialog.setSize(dialogSize);
		dialog.setMinimumSize(dialogSize);
		dialog.setMaximumSize(dialogSize);
		dialog.setTitle(Messages.getString("LABPRINTS_EDIT_ORDER"));
		dialog.setResizable(false);
		dialog.setModal(true);

		// Must follow construction, because layoutDialogComponents reads the labels and combos the
		// EditOrderDialog constructor assigned.
		layoutDialogComponents(dialog);
		dialog.pack();
		dialog.centerOnParent();

		return dialog;
	}

	private void layoutDialogComponents(final MyJDialog dialog) {
		// set a panel to paint
		JXPanel dialogPanel = new JXPanel(new BorderLayout());
		// Diagonal gradient from the light colour at the top-left corner to the lightest
		// background colour at the bottom-right.
		dialogPanel.setBackgroundPainter(new Painter() {
			public void paint(Graphics2D g, Object arg1, int w, int h) {
				Rectangle drawrect = new Rectangle(0, 0, w, h);
				Point2D start = new Point2D.Float(w * 0.0f, h * 0.0f);
				Point2D end = new Point2D.Float(w * 1.0f, h * 1.0f);
				float[] dist = { 0.0f, 1.0f };

				Color[] colors = { us.getLightColor(),
						us.getLightestBgColor() };

				Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist,
						colors);
				g.setPaint(p);
				g.fill(drawrect);
			}
		});
		// Use a border
		dialogPanel.setBorder(new EmptyBorder(10, 10, 5, 10));

		// add the panel
		dialog.getContentPane().add(dialogPanel);

		// Read-only, word-wrapped and transparent, so the warning wraps to the dialog width over
		// the painted background.
		JTextArea warning = new JTextArea(Messages
				.getString("LABPRINTS_EDIT_ORDER_WARN"));
		warning.setLineWrap(true);
		warning.setWrapStyleWord(true);
		warning.setEditable(false);
		warning.setOpaque(false);

		// Layout order parameters
		// Paper
		JXPanel paperParams = null;
		Object paperParamsItems[] = { paperLabel, paper };
		paperParams = SwingTools
				.getHorizontalLayedOutPanel(paperParamsItems);
		// Each row is 365 by 20 pixels, 10 less than the dialog width.
		Dimension paperParamsDim = new Dimension(dialogSize.width - 10, 20);
		paperParams.setPreferredSize(paperParamsDim);
		paperParams.setSize(paperParamsDim);
		paperParams.setMinimumSize(paperParamsDim);
		paperParams.setMaximumSize(paperParamsDim);

		JXPanel printSizeParams = null;
		Object printSizeParamsItems[] = { printSizeLabel, printSize };
		printSizeParams = SwingTools
				.getHorizontalLayedOutPanel(printSizeParamsItems);
		Dimension printSizeParamsDim = new Dimension(dialogSize.width - 10, 20);
		printSizeParams.setPreferredSize(printSizeParamsDim);
		printSizeParams.setSize(printSizeParamsDim);
		printSizeParams.setMinimumSize(printSizeParamsDim);
		printSizeParams.setMaximumSize(printSizeParamsDim);

		paperParams.setAlignmentX(LEFT_ALIGNMENT);
		printSizeParams.setAlignmentX(LEFT_ALIGNMENT);

		JXPanel orderParams = null;
		Object orderParamsItems[] = { new Integer(10), paperParams,
				new Integer(2), printSizeParams };
		orderParams = SwingTools.getVerticalLayedOutPanel(orderParamsItems);
		// The parameter block is fixed at 370 by 120 pixels.
		Dimension orderParamsDim = new Dimension(dialogSize.width - 5, 120);
		orderParams.setPreferredSize(orderParamsDim);
		orderParams.setSize(orderParamsDim);
		orderParams.setMinimumSize(orderParamsDim);
		orderParams.setMaximumSize(orderParamsDim);
		orderParams.setAlignmentX(CENTER_ALIGNMENT);

		JXPanel buttons = new JXPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setOpaque(false);
		JButton okButton = new JButton(Messages.getString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK runs the apply action, if one is set, before closing; Cancel only closes, so
				// the action never sees a cancelled edit.
				if (applyOrderProductAction != null) {
					applyOrderProductAction.actionPerformed(e);
				}
				editOrderDialog.setVisible(false);
				editOrderDialog.dispose();
			}
		});
		JButton cancelButton = new JButton(Messages.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editOrderDialog.setVisible(false);
				editOrderDialog.dispose();
			}
		});

		// When getPlatform returns 1 Cancel comes before OK, otherwise OK comes first.
		if (Porting.getPorting().getPlatform() == 1) {
			buttons.add(cancelButton);
			buttons.add(okButton);
		} else {
			buttons.add(okButton);
			buttons.add(cancelButton);
		}

		JXPanel center = new JXPanel(new BorderLayout());
		center.setOpaque(false);
		center.add(warning, BorderLayout.NORTH);
		center.add(orderParams, BorderLayout.CENTER);

		JLabel warningLabel = new JLabel(new ImageIcon(ApplicationSupport
				.getWarningIconFile().toString()));
		warningLabel.setOpaque(false);
		JXPanel west = new JXPanel(new BorderLayout());
		west.setOpaque(false);
		west.add(warningLabel, BorderLayout.NORTH);
		dialogPanel.add(west, BorderLayout.WEST);
		dialogPanel.add(center, BorderLayout.CENTER);
		dialogPanel.add(buttons, BorderLayout.SOUTH);

	}

	class EditOrderDialog extends MyJDialog {

		public EditOrderDialog() {
			// Parent is the application's first window, which centerOnParent later uses.
			super(ApplicationHost.getInstance().getFirstWindow());
			// Replaces the outer panel's productControls; paper and printSize below come from this
			// new instance and are laid out by layoutDialogComponents.
			productControls = new ProductControls();

			paperLabel = new JLabel(Messages
					.getString("LABPRINTS_PROOF_PAPER"));
			paper = productControls.getPaperControl();
			// Keeps each combo's natural width but fixes its height at 30.
			Dimension comboDim = new Dimension(paper.getPreferredSize().width,
					30);
			paper.setPreferredSize(comboDim);

			printSizeLabel = new JLabel(Messages
					.getString("LABPRINTS_PROOF_SIZE"));
			printSize = productControls.getProductControl();
			printSize.setForeground(Color.decode("#5086AE"));
			comboDim = new Dimension(printSize.getPreferredSize().width, 30);
			printSize.setPreferredSize(comboDim);

		}

	}

	/**
	 * The OK listener reads this field when clicked, so it can be set any time before OK is
	 * pressed.
	 */
	public void setApplyOrderProductAction(Action applyOrderProductAction) {
		this.applyOrderProductAction = applyOrderProductAction;
	}
}
