/*
 * A six-step Swing wizard that gathers a lab print order: prints or proofs, the images or folder
 * to use, whether to fill the order automatically, and which product and border to apply. Each
 * step is an inner panel class, and its next() builds the panel that follows. Each step copies its
 * choices into the shared wizardInfo in aboutToClose(). Later steps read that object: ProductType,
 * for example, uses the stored print type to pick its product list. The flow starts at Welcome,
 * skips the type question when the lab offers only one kind, and at PopulateOrder branches either
 * to ProductType or straight to FinalMessage.
 */
package com.bridevik.plugins.labprints;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.productselection.BaseProductSelectionPanel;
import com.bridevik.plugins.labprints.productselection.PrintsProductSelectionPanel;
import com.bridevik.plugins.labprints.productselection.ProofsProductSelectionPanel;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LabPrintsWizard extends BaseWizard
{
	/**
	 * Reference to the outer wizard, used by the step panels to reach its parent component and to
	 * show, hide or enable the skip button.
	 */
	LabPrintsWizard theWizard = this;
	/**
	 * Shared state for every step: each panel writes its choices here when it is left, later
	 * panels read them, and getWizardInfo hands the same object to callers.
	 */
	LabPrintsWizardInfo wizardInfo = new LabPrintsWizardInfo();
	
	public LabPrintsWizard(Component parent) 
		{
		super(parent, Messages.getString("LABPRINTS_WIZARD_TITLE"));
		// Only the first panel is given here; every later panel comes from the previous panel's
		// next().
		start(new Welcome());
		}
	@Override
	protected String getBGText() 
		{
		return Messages.getString("BUTTON_PRINTS");
		}
	@Override
	protected int getNumberOfSteps() 
		{
		// Matches the index values 1 to 6 that the step constructors assign; when Welcome skips
		// SelectType, index 2 is never shown.
		return 6;
		}

	@Override
	protected void close(int stat)
		{
		super.close(stat);
		}
	private void debugPanels(JComponent topView)
		{
		}
	/**
	 * Default behaviour shared by all steps: Next is always enabled, hasNext is true, closing
	 * reports kCompleteedSuccsesfuly, the dialog stays open and skipping jumps to FinalMessage.
	 * Subclasses supply getPanel and usually override next and aboutToClose.
	 */
	abstract class LabPrintsWizardPanel extends WizardPanel
	{
		/**
		 * Stays 0 until a subclass constructor sets its step position from 1 to 6.
		 */
		int index = 0;
		@Override
		public abstract JComponent getPanel() ;

		@Override
		public int getIndex() 
			{
			return index;
			}

		@Override
		public boolean enableNext() 
			{
			return true;
			}

		@Override
		public boolean hasNext() 
			{
			return true;
			}

		@Override
		public WizardPanel next()
			{
			return null;
			}

		@Override
		public void aboutToClose(){}

		@Override
		public void wizrdResized(){}

		@Override
		public int getClosingStatus() 
			{
			return kCompleteedSuccsesfuly;
			}

		/**
		 * Any step reached by the skip button goes straight to FinalMessage, with no product or
		 * border recorded on that path.
		 */
		@Override
		public WizardPanel skipToEnd() 
			{
			return new FinalMessage();
			}

		@Override
		public boolean willDialogClose() {
			return false;
		}

	}
	final class Welcome extends LabPrintsWizardPanel
	{
		public Welcome()
			{
			super();
			setHeader(Messages.getString("LABPRINTS_WIZARD_TITLE"));
			index = 1;
			}

		@Override
		public JComponent getPanel()
			{
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
								
			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_WIZARD_WELCOME1") + "\n\n"  + Messages.getString("LABPRINTS_WIZARD_WELCOME2"));
			ta.setColumns(40);
			panel.add(ta);

			
			theWizard.debugPanels(panel);
			return panel;
			}
		/**
		 * Decides from the lab settings whether to ask for the type. If both the Proofs and Prints
		 * maps exist, the user chooses in SelectType. Otherwise the type is fixed without asking:
		 * 11 when only Prints exists, and 12 in every other case, including when neither map
		 * exists. For example, a lab with only Proofs stores 12 and moves on to SelectImages.
		 */
		@Override
		public WizardPanel next()
			{
			MySettings labInfo = PrintsUtils.getLabInfo();
			
			boolean hasProofs = labInfo.getMap("Proofs") != null;
			boolean hasPrints = labInfo.getMap("Prints") != null;
			
			if (hasProofs && hasPrints)
				return new SelectType();

			// 11 = prints, 12 = proofs
			int type = hasPrints ? 11 : 12;	
			wizardInfo.setPrintsType(type);
			return new SelectImages();
			}
		}
	final class SelectType extends LabPrintsWizardPanel
	{
		JRadioButton printsRadioButton;
		JRadioButton proofsRadioButton;
		ButtonGroup buttonGroup;
		
		public SelectType()
			{
			super();
			String nameText = Messages.getString("LABPRINTS_TYPE_TEXT");
			setHeader(nameText);
			index = 2;
			}

		@Override
		public JComponent getPanel() 
			{
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BorderLayout(5, 5));
			p.setOpaque(false);
			
			JPanel buttonsPanel = JFactory.newJPanel();
			buttonsPanel.setLayout(new GridLayout2(2,2,6,6));
			buttonsPanel.setOpaque(false);
			
			printsRadioButton = JFactory.newJRadioButton(Messages.getString("LABPRINTS_PRINTS"));
			// The preselection comes from the stored type. If that type is neither 11 nor 12, both
			// buttons start unselected, and aboutToClose then records 12 because prints is not
			// selected.
			printsRadioButton.setSelected(wizardInfo.getPrintsType() == 11);
			printsRadioButton.setOpaque(false);
			proofsRadioButton = JFactory.newJRadioButton(Messages.getString("LABPRINTS_PROOFS"));
			proofsRadioButton.setSelected(wizardInfo.getPrintsType() == 12);
			proofsRadioButton.setOpaque(false);
			
			buttonGroup = new ButtonGroup();
			buttonGroup.add(printsRadioButton);
			buttonGroup.add(proofsRadioButton);
			
			buttonsPanel.add(printsRadioButton);
			JTextArea printsLabel = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_PRINTS_TEXT"));
			printsLabel.setColumns(30);
			buttonsPanel.add(SwingTools.wrapInFlowLayout(printsLabel, FlowLayout.LEFT));
			
			buttonsPanel.add(proofsRadioButton);
			// The lab's minimum proof count is converted to a string and substituted as the first
			// argument of the localized message pattern.
			Object[] minProofNumber = {"" + PrintsUtils.getProofMinimum()};
			String message = MessageFormat.format (Messages.getString("LABPRINTS_PROOFS_TEXT"), minProofNumber);
			JTextArea proofsLabel = JFactory.newStaticJTextArea(message);
			proofsLabel.setColumns(30);
			buttonsPanel.add(SwingTools.wrapInFlowLayout(proofsLabel, FlowLayout.LEFT));
			
			p.add(buttonsPanel, BorderLayout.CENTER);
			return  SwingTools.wrapAtNaturalSize(p);
			}
		@Override
		public WizardPanel next()
			{
			return new SelectImages();
			}
		@Override
		public void aboutToClose()
			{
			// The type is recorded only when the step is left; ProductType.loadProducts reads it
			// to choose between proof and print products.
			int type = printsRadioButton.isSelected() ? 11 : 12;	
			wizardInfo.setPrintsType(type);
			}
		
		}
	final class SelectImages extends LabPrintsWizardPanel
	{
		/**
		 * Holds either a one-element array with the chosen folder or the files from the multi-file
		 * chooser. Whichever button was used last wins, and the array stays null if neither
		 * chooser returned anything.
		 */
		File files[] = null;
		public SelectImages()
			{
			super();
			String nameText = Messages.getString("LABPRINTS_SELECT_IMAGES_TITLE");
			setHeader(nameText);
			index = 3;
			}

		@Override
		public JComponent getPanel() 
			{
			// Skipping is hidden on this step; PopulateOrder shows and enables the skip button
			// again.
			theWizard.setShowSkipButton(false);
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BorderLayout(5, 5));
			p.setOpaque(false);
			
			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_SELECT_IMAGES_TEXT") + "\n\n"); 
			ta.setColumns(40);
			p.add(ta, BorderLayout.NORTH);

			JPanel center = JFactory.newJPanel();
			center.setLayout(new GridLayout2(2, 2, 1,15));
			center.setOpaque(false);
			p.add(center, BorderLayout.CENTER);
			
			center.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(Messages.getString("LABPRINTS_SELECT_FOLDER"))));
			JButton seelctFolder = JFactory.newJButton(Messages.getString("LABPRINTS_SELECT"), new ActionListener(){ public void actionPerformed(ActionEvent e) 
					{
					File folder = MyJFileChooser.selectFolder(
							theWizard.getParent(),  
							null, 
							Messages.getString("GALLERY_SELCET_FOLDER_BUTTON"), 
							Messages.getString("GALLERY_SELCET_LOAD_BUTTON"), 
							new ImagePreview(),  
							1,
							false);
					// A cancelled folder chooser returns null, and the previous selection is kept.
					if (folder != null)
						{
						files = new File[1];
						files[0] = folder;
						}
					
					}});
			center.add(SwingTools.wrapAtNaturalSize(seelctFolder));
			center.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(Messages.getString("LABPRINTS_SELECT_IMAGES"))));
			JButton seelctFiles = JFactory.newJButton(Messages.getString("LABPRINTS_SELECT"), new ActionListener(){ public void actionPerformed(ActionEvent e) 
					{
					// The current selection is passed in as the starting choice, and -1 is given
					// for the file-count, width and height restrictions. The returned array
					// replaces files directly.
					files = JMultiFileChooser.selectFiles(
									new JFrame(), 
									Messages.getString("LABPRINTS_SELECT"),
									MyJFileChooser.getDefautDirectory(),
									-1, //filesRestriction, 
									-1, // widthRestriction,
									-1, // heightRestriction,
									files);
					}});
			center.add(SwingTools.wrapAtNaturalSize(seelctFiles));
			
			return  SwingTools.wrapAtNaturalSize(p);
			}
		@Override
		public WizardPanel next()
			{
			return new PopulateOrder();
			}
		@Override
		public void aboutToClose()
			{
			// The array is handed over as is, so it may hold a single folder, several files, or
			// null.
			wizardInfo.setFiles(files);
			}		
		}
	final class PopulateOrder extends LabPrintsWizardPanel
	{
		JRadioButton fillRB;
		JRadioButton dontFillRB;
		ButtonGroup buttonGroup;
		
		public PopulateOrder()
			{
			super();
			String nameText = Messages.getString("LABPRINTS_POPULATE_TITLE");
			setHeader(nameText);
			index = 4;
			}

		@Override
		public JComponent getPanel() 
			{
			// Re-shows the skip button that SelectImages hid, and enables it.
			theWizard.setShowSkipButton(true);
			theWizard.getSkipButton().setEnabled(true);
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BorderLayout(5, 5));
			p.setOpaque(false);
			
			JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_POPULATE_TEXT") + "\n\n"); 
			ta.setColumns(40);
			p.add(ta, BorderLayout.NORTH);

			JPanel center = JFactory.newJPanel();
			center.setLayout(new GridLayout2(0, 2, 1,15));
			center.setOpaque(false);
			p.add(center, BorderLayout.CENTER);
			
			fillRB = JFactory.newJRadioButton(Messages.getString("LABPRINTS_POPULATE_YES"));
			fillRB.setOpaque(false);
			// Filling the order is the default; the ButtonGroup added below keeps the two options
			// exclusive.
			fillRB.setSelected(true);
			center.add(SwingTools.wrapInFlowLayout(fillRB,FlowLayout.LEADING));
			JTextArea ta1 = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_POPULATE_YES1") + "\n"); 
			ta1.setColumns(20);
			center.add(SwingTools.wrapInFlowLayout(ta1,FlowLayout.LEADING));
			
			dontFillRB = JFactory.newJRadioButton(Messages.getString("LABPRINTS_POPULATE_NO"));
			dontFillRB.setOpaque(false);
			dontFillRB.setSelected(false);
			center.add(SwingTools.wrapInFlowLayout(dontFillRB,FlowLayout.LEADING));
			JTextArea ta2 = JFactory.newStaticJTextArea(Messages.getString("LABPRINTS_POPULATE_NO1") + "\n"); 
			ta2.setColumns(20);
			center.add(SwingTools.wrapInFlowLayout(ta2,FlowLayout.LEADING));
			
			buttonGroup = new ButtonGroup();
			buttonGroup.add(fillRB);
			buttonGroup.add(dontFillRB);
			
			return  SwingTools.wrapAtNaturalSize(p);
			}
		@Override
		public WizardPanel next()
			{
			// Yes leads to product and border selection. No goes straight to FinalMessage, so no
			// product or border is ever stored on that path.
			return fillRB.isSelected() ? new ProductType() : new FinalMessage();
			}
		@Override
		public void aboutToClose()
			{
			wizardInfo.setAutoAddToOprder(fillRB.isSelected());
			}		
		}
	final class ProductType extends LabPrintsWizardPanel
	{
		JComboBox printType = new JComboBox();
		JComboBox paper = new JComboBox();
		JComboBox products = new JComboBox();
		LabPrintsBorderPanel borderPanel;
		protected ArrayList<PrintProduct> printProducts;

		public ProductType()
			{
			super();
			String nameText = Messages.getString("LABPRINTS_PRINTTYPE_TITLE");
			setHeader(nameText);
			index = 5;
			}
		/**
		 * Type 12 loads proof products; 11, or any other value, loads print products.
		 */
		protected ArrayList<PrintProduct> loadProducts()
		{
		ArrayList<PrintProduct> result;
		if (wizardInfo.getPrintsType() == 12)
			result = ProofsProductSelectionPanel.loadProofProducts();
		else
			result = PrintsProductSelectionPanel.loadPPrintroducts();
		return result;
		}
		@Override
		public JComponent getPanel() 
			{
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BorderLayout(5, 5));
			p.setOpaque(false);
			
			// Products are reloaded each time the panel is built and sorted before the cascading
			// combos are filled, so the combos follow the comparator's order.
			printProducts = loadProducts();
			java.util.Collections.sort(printProducts, BaseProductSelectionPanel.getProductComparetor());
			// A prototype value fixes the width of the paper and product combos, whatever entries
			// they hold.
			paper.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
			products.setPrototypeDisplayValue("PRINTS REGULAR PAPER");
			JPanel mainPanel = JFactory.newJPanel();
			mainPanel.setLayout(new GridLayout2(0, 2, 3,3));
			
			p.add(SwingTools.wrapAtNaturalSize(mainPanel), BorderLayout.CENTER);
			products.setMaximumRowCount(20);
			products.setRenderer(BaseProductSelectionPanel.getProductListcellRenderer());
			
			borderPanel = new LabPrintsBorderPanel(null, new Dimension(96,96));

			// Fills the type, paper and product combos from the sorted list. The border preview is
			// then set for the product that ends up selected.
			BaseProductSelectionPanel.buildCategoryCombo(printProducts, printType, paper, products);
			borderPanel.reetBorders((PrintProduct) products.getSelectedItem());
			
						// listeners are detached while the dependent combos are rebuilt
						printType.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent evt) 
								{
								// Every printType listener, this one included, is removed while
								// the paper combo is rebuilt and then re-added in the same order.
								// Paper's own listener stays attached, so any selection change
								// made during the rebuild runs it, which rebuilds the products and
								// resets the borders.
								ItemListener[] listeners = printType.getItemListeners();
								if (listeners != null && listeners.length > 0)
									{
									for (int i = 0; i < listeners.length; i++)
										printType.removeItemListener(listeners[i]);
									}
								BaseProductSelectionPanel.buildPaperCombo(printProducts, printType, paper, products);
								if (listeners != null && listeners.length > 0)
									{
									for (int i = 0; i < listeners.length; i++)
										printType.addItemListener(listeners[i]);
									}
								}
						});
			
						paper.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent evt) 
								{
								// The product listeners are detached during the rebuild so the
								// border preview does not reset for each intermediate selection.
								// It is reset once afterwards, for the final product.
								ItemListener[] listeners = products.getItemListeners();
								if (listeners != null && listeners.length > 0)
									{
									for (int i = 0; i < listeners.length; i++)
										products.removeItemListener(listeners[i]);
									}
								BaseProductSelectionPanel.buildProductCombo(printProducts, printType, paper, products);
								if (listeners != null && listeners.length > 0)
									{
									for (int i = 0; i < listeners.length; i++)
										products.addItemListener(listeners[i]);
									}
								borderPanel.reetBorders((PrintProduct) products.getSelectedItem());
								}
						});
						
						products.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent evt) 
								{
								if (borderPanel != null)
									borderPanel.reetBorders((PrintProduct) products.getSelectedItem());
								}
						});
			mainPanel.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(Messages.getString("LABPRINTS_PROOF_TYPE"), 10)));
			mainPanel.add(SwingTools.wrapAtNaturalSize(printType));
			mainPanel.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(Messages.getString("LABPRINTS_PROOF_PAPER"), 10)));
			mainPanel.add(SwingTools.wrapAtNaturalSize(paper));
			mainPanel.add(SwingTools.wrapAtNaturalSize(JFactory.newJLabel(Messages.getString("LABPRINTS_PROOF_SIZE"), 10)));
			mainPanel.add(SwingTools.wrapAtNaturalSize(products));
			
			JScrollPane scroller = new JScrollPane (borderPanel);
			// The border preview is sized to the wizard width in wSize, less 15 pixels, and is 280
			// pixels high; larger border lists scroll.
			scroller.setPreferredSize(new Dimension(wSize.width - 15, 280));
						
			JPanel borderTop = JFactory.newJPanel();
			borderTop.setLayout(new BorderLayout(3, 3));
			borderTop.add(scroller);

			p.add(SwingTools.wrapWithBorderAndHeader(borderTop, BorderFactory.createEmptyBorder(), Messages.getString("LABPRINTS_PROOF_BORDERS")), BorderLayout.SOUTH);
		
			return  SwingTools.wrapAtNaturalSize(p);
			}
		@Override
		public WizardPanel next()
			{
			return new FinalMessage();
			}
		@Override
		public void aboutToClose()
			{
			// The product and border are read only when this step is left. The border comes from
			// the preview list's current selection, cast to LabBorder.
			wizardInfo.setSelectedProduct((PrintProduct) products.getSelectedItem());
			wizardInfo.setSelectedBorder((LabPrintsBorderPanel.LabBorder) borderPanel.getList().getSelectedValue());
			}
		}
	final class FinalMessage extends LabPrintsWizardPanel
	{
		int status;
		public FinalMessage()
			{
			super();
			String nameText = Messages.getString("LABPRINTS_FINISH_TITLE");
			setHeader(nameText);
			index = 6;
			}
		@Override
		public JComponent getPanel() 
			{
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			String msg =Messages.getString("LABPRINTS_FINAL_MESSAGE_1") + "\n\n";
            JTextArea ta = JFactory.newStaticJTextArea(msg);
            ta.setColumns(40);
			panel.add(ta);
			return panel;
			}
		/**
		 * Reporting no next step and willDialogClose true makes this the last step, where the
		 * dialog closes.
		 */
		@Override
		public boolean hasNext()
			{
			return false;
			}
		@Override
		public WizardPanel next()
			{
			return null;
			}
		@Override
		public boolean willDialogClose()
			{
			return true;
			}

		}
	/**
	 * Returns the same object the steps filled in, not a copy, so it shows the choices made up to
	 * the last step left.
	 */
	public LabPrintsWizardInfo getWizardInfo()
		{
		return wizardInfo;
		}

	
}
