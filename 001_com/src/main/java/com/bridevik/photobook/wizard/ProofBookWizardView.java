/*
 * Defines the proof-book wizard view. It registers its own screen sequence, estimates pages with
 * ProofBookLayoutBuilder and adds an optional cover-copy checkbox to the preview screen. It also
 * places a grid selection screen between preview and summary. Panels pass the user's choices to
 * the ProofBookWizard by casting the shared wizard field. The grid panel must be initialised
 * before its panel is shown, and its next() stores the page count and grid before initialising the
 * summary.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.Messages;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.builder.ProofBookLayoutBuilder;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.ui.ProofBookGridSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ProofBookWizardView extends EasyBookWizardView {
	/**
	 * Key under which the grid screen is stored in both screens and screenNumbers.
	 */
	protected static final String GRID_PANEL = "grid";

	public ProofBookWizardView(Component c, ProofBookWizard proofBookWizard) {
		super(c, proofBookWizard, false);
	}

	@Override
	protected int getBookTypeCategory() {
		return 2;
	}

	@Override
	protected void setScreens() {
		// Screens are numbered from 1 in registration order. With families defined, the numbers
		// run from families 1 to summary 7; otherwise they run from product 1 to summary 6.
		int i=0;
		// A local alias for the inherited map, so each put goes into the field itself.
		HashMap<String, Integer> screenNumbers = this.screenNumbers;

		if (familiesDefined) {
			screens.put("families", new SelectProductFamilyPanel());
			i++;
			screenNumbers.put("families", i);
		}

		screens.put("product", new SelectBookProductPanel());
		i++;
		screenNumbers.put("product", i);

		screens.put("theme", new SelectBookThemePanel());
		i++;
		screenNumbers.put("theme", i);

		screens.put("picture", new SelectPicturesPanel());
		i++;
		screenNumbers.put("picture", i);

		screens.put("preview", new PreviewPicturesPanel());
		i++;
		screenNumbers.put("preview", i);

		screens.put(GRID_PANEL, new SelectGridPanel());
		i++;
		screenNumbers.put(GRID_PANEL, i);

		screens.put("summary", new SummaryPanel());
		i++;
		screenNumbers.put("summary", i);

	}

	@Override
	protected String getNewProjectName() {
		return Messages.getString("PROOFBOOK_WIZARD_NAME");
	}

	@Override
	protected String getWizardName() {
		return Messages.getString("PROOFBOOK_WIZARD_NAME");
	}

	@Override
	protected String getOrientationsTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_ORIENTATION");
	}

	@Override
	protected String getSizeTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_SIZE");
	}

	@Override
	protected String getCoverTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_COVER");
	}

	@Override
	protected String getProductSelectionTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_PRODUCT");
	}

	@Override
	protected String getThemesTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_THEME");
	}

	@Override
	protected String getSelectPicturesTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SELECT_PICS");
	}

	@Override
	protected String getPreviewPicturesTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_PREVIEW_PICS");
	}

	@Override
	protected String getSummaryTitle() {
		return Messages.getString("PROOFBOOK_WIZARD_SUMMARY");
	}

	@Override
	protected String getSummaryInstr1() {
		return Messages.getString("PROOFBOOK_WIZARD_SUMMARY1");
	}

	@Override
	protected String getSummaryInstr2() {
		return Messages.getString("PROOFBOOK_WIZARD_SUMMARY2");
	}

	@Override
	protected String getFinalInstr1() {
		return Messages.getString("PROOFBOOK_WIZARD_FINAL_INST1");
	}

	@Override
	protected String getFinalInstr2() {
		return Messages.getString("PROOFBOOK_WIZARD_FINAL_INST2");
	}

	@Override
	protected String getBGText() {
		return Messages.getString("PROOF_BOOKS");
	}

	protected class SelectPicturesPanel extends EasyBookWizardView.SelectPicturesPanel {
		@Override
		protected BuildableBook getBuildableBook(BookType bookType, BookFormattingSource bf) {
			// Uses the proof-book form of BuildableBook instead of the base one.
			return BuildableBook.getProofBook(bookType, bf);
		}

		protected int getPageEstimation(int numOfPics) {
			// Stores the estimate in the inherited estimatedPages field as well as returning it.
			// The estimate is based on the currently chosen book product.
			ProofBookLayoutBuilder pbb = new ProofBookLayoutBuilder();
			estimatedPages = pbb.estimateNumberOfPages(wizard.getBookProduct(), numOfPics);
			return estimatedPages;
		}
	}
	
	protected class PreviewPicturesPanel extends EasyBookWizardView.PreviewPicturesPanel {
		/**
		 * Stays null when the cover type gives no checkbox. In that case next() clears the
		 * wizard's copy flag.
		 */
		JCheckBox copyCoverPic = null;

		@Override
		public JComponent getPanel() {
			JComponent jc = super.getPanel();
			// Cleared on every build, so a checkbox from an earlier visit cannot survive when the
			// product no longer has a custom cover.
			copyCoverPic = null;
			// Only custom cover types get the checkbox, which is placed below the base preview
			// content.
			if (wizard.getBookProduct().getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM) {
				jc.add(getCoverPicSelector(), BorderLayout.SOUTH);
			}
			return jc;
		}
		
		protected WizardPanel getNextPanel () {
			// Preview always continues to the grid screen. init() is called first so the selector
			// reflects the current product, theme and pictures.
			BookWizardPanel bwp = screens.get(GRID_PANEL);
			bwp.init();
			return bwp;
		}
		
		/**
		 * Writes the cover-copy choice to the wizard before delegating to super.next(). A missing
		 * checkbox counts as not selected.
		 */
		@Override
		public WizardPanel next() {
			((ProofBookWizard)wizard).setCopyCoverPic(copyCoverPic != null && copyCoverPic.isSelected());
			
			return super.next();
		}

		private JPanel getCoverPicSelector() {
			JPanel jp = new JPanel();
			// The transparent panel lets the wizard background show through, and the border
			// indents the checkbox 20 pixels on the left and at the bottom.
			jp.setOpaque(false);
			jp.setLayout(new FlowLayout(FlowLayout.LEFT));
			jp.setBorder(new EmptyBorder(0,20,20,0));
			
			// The checkbox starts selected, so the first picture is copied for the cover unless
			// the user unticks it.
			copyCoverPic = new JCheckBox(Messages.getString("PROOFBOOK_WIZARD_COPY_COVER_PIC"));
			copyCoverPic.setOpaque(false);
			copyCoverPic.setEnabled(true);
			copyCoverPic.setSelected(true);
	
			jp.add(copyCoverPic);
			return jp;
		}
	}
	
	protected class SelectGridPanel extends EasyBookWizardView.BookWizardPanel {
		private ProofBookGridSelector panel = null;
		
		public SelectGridPanel () {
			setHeader(Messages.getString("PROOFBOOK_WIZARD_SELECT_LAYOUT"));
		}
		
		public void init () {
			BuildableBook buildableBook = BuildableBook.getProofBook(wizard.getBookProduct(), wizard.getBookTheme());
			// Page exclusions come from the proof-book BuildableBook for the current product and
			// theme, and are passed on to the selector.
			int excludePages = buildableBook.getLayoutExclusions(1);
			
			// A new selector is built on each init, which discards any earlier selection.
			panel = new ProofBookGridSelector ();
		
			panel.init(wizard.getBookProduct(), wizard.getBookTheme(), wizard.getPictures(), excludePages);
		}

		public JComponent getPanel() {
			// Requires init() to have run first, since panel stays null until then.
			return configurePanel(panel, "");
		}

		public boolean hasNext() {
			return true;
		}

		public WizardPanel next() {
			// Copies the chosen page count and grid into the wizard and into the page estimate. It
			// then initialises the summary screen before returning it.
			ProofBookLayoutBuilder.PageGridOption page_grid = panel.getSelection();
			((ProofBookWizard)wizard).setNumOfPages(page_grid.numOfPages);
			((ProofBookWizard)wizard).setGrid(page_grid.grid);
			estimatedPages = page_grid.numOfPages;
			BookWizardPanel bwp = screens.get("summary");
			bwp.init();
			return bwp;
		}

		public int getIndex() {
			// The index comes from the number assigned in setScreens.
			return screenNumbers.get(GRID_PANEL).intValue();
		}
	}

}
