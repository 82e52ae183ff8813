package com.bridevik.plugins.labprints.ui;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.popdown.DropDownButton;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.plugins.labprints.main.PrintOrderEditor;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentOptionPanel;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Prints toolbar.
 * 
 */
public class PrintsToolbar extends JToolBar {
	private AbstractButton rotatePrint = null;
	private AbstractButton rotateImageCW = null;
	private AbstractButton rotateImageCCW = null;
	private AbstractButton zoomOut = null;
	private AbstractButton zoomCancel = null;
	private AbstractButton zoomIn = null;
	private AbstractButton removeSelected = null;
	private JButton selectAll = null;
	private JButton duplicate = null;
	
	private ImageFilterPanel filters = null;
	private JToggleButton enhancement = null;
	private JToggleButton redeye = null;
	
	private EnhancmentOptionPanel enhancementOptions = null;
	
	private ProductControls productControls = null; 
	
	/** Name of the icon to use for the rotate print button. */
	public static final String rotatePrintIconName = "rotatePrint.png";
	/** Name of the icon to use for the rotate image clockwise button. */
	public static final String rotateImageCWIconName = "rotateCW.png";
	/** Name of the icon to use for the rotate image counter clockwise button. */
	public static final String rotateImageCCWIconName = "rotateCCW.png";
	/** Name of the icon to use for the zoom out button. */
	public static final String zoomOutIconName = "zoomOut.png";
	/** Name of the icon to use for the zoom cancel button. */
	public static final String zoomCancelIconName = "picZoomCancel.png";
	/** Name of the icon to use for the zoom in button. */
	public static final String zoomInIconName = "zoomIn.png";
	/** Name of the icon to use for the remove button. */
	public static final String removeSelectedIconName = "cross.png";
	/** Name of the icon to use for the select all button. */
	public static final String selectAllIconName = "selectAllOnPage.png";
	/** Name of the icon to use for the duplicate button. */
	public static final String duplicateIconName = "duplicate.png";	
	/** Name of icon to use for picture enhancement button. */
	public static final String enhancementIconName = "pfc.png";
	/** Name of icon to use for red eye reduction button. */
	public static final String redeyeconName = "RedEye.png";
	/**Icon for add all button.*/
	public static final String addAllIconName = "addAll.png";
	
	/**
	 * Constructor.
	 * 
	 * @param prof_type the project type
	 */
	public PrintsToolbar(int prof_type) {
		super();
		setOrientation(SwingConstants.HORIZONTAL);
		setFloatable(false);
		setLayout(new FlowLayout(FlowLayout.CENTER));
		// The background is only tinted when the settings make the toolbar opaque; a transparent
		// toolbar keeps the default background.
		setOpaque(LabPrintsUISettings.getInstance().bToolBarOpaque());

		if(isOpaque()) {
			setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(
		        		Porting.getPortingUI().getUISettings().getLightBgColor(), TransparencyLevel.MOST_TRANSPARENT));
		}
		layoutComponents(prof_type);
	}
	
	/**
	 * Sets the action of the rotate print button.
	 *
	 * @param theAction action to attach to the button
	 */
	public void setRotatePrintAction(Action theAction) {
		// The tooltip is replaced with the action's LONG_DESCRIPTION instead of the one setAction
		// takes from the action. An action without it leaves the button with no tooltip, and a
		// value that is not a String throws ClassCastException. The same rule holds for every
		// setter below.
		this.rotatePrint.setAction(theAction);
		this.rotatePrint.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the rotate image counter clockwise button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setRotateImageCCWAction(Action theAction) {
		this.rotateImageCCW.setAction(theAction);
		this.rotateImageCCW.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the rotate image clockwise button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setRotateImageCWAction(Action theAction) {
		this.rotateImageCW.setAction(theAction);
		this.rotateImageCW.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the zoom out button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setZoomOutAction(Action theAction) {
		this.zoomOut.setAction(theAction);
		this.zoomOut.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the zoom cancel button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setZoomCancelAction(Action theAction) {
		this.zoomCancel.setAction(theAction);
		this.zoomCancel.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the zoom in button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setZoomInAction(Action theAction) {
		this.zoomIn.setAction(theAction);
		this.zoomIn.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the listener for when the filter changes.
	 * 
	 * @param listener the listener
	 */
	public void setFilterListener(PropertyChangeListener listener) {
		// The listener only receives changes of the "ColorFilter" property of the filter panel.
		this.filters.addPropertyChangeListener("ColorFilter", listener);
	}
	
	/**
	 * Enables or disables the filters control.
	 * 
	 * @param state whether it should be enabled
	 */
	public void enableFilters(boolean state) {
		this.filters.setEnabled(state);
	}
	
	/**
	 * Sets the action for the image enhancement button.
	 * 
	 * @param action the action
	 */
	public void setEnhancementAction(Action action) {
		this.enhancement.setAction(action);
		this.enhancement.setToolTipText((String) action.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action for the red eye action button.
	 * 
	 * @param action the action
	 */
	public void setRedEyeAction(Action action) {
		this.redeye.setAction(action);
		this.redeye.setToolTipText((String)action.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the remove selected button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setRemoveSelectedAction(Action theAction) {
		this.removeSelected.setAction(theAction);
		this.removeSelected.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the select all button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setSelectAllAction(Action theAction) {
		this.selectAll.setAction(theAction);
		this.selectAll.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the action of the duplication button.
	 * 
	 * @param theAction action to attach to the button
	 */
	public void setDuplicateAction(Action theAction) {
		// The duplicate button only exists after insertDuplicateButton, so this must be called
		// after it.
		this.duplicate.setAction(theAction);
		this.duplicate.setToolTipText((String) theAction.getValue(Action.LONG_DESCRIPTION));
	}
	
	/**
	 * Sets the apply product to all action.
	 * 
	 * @param theAction the action
	 */
	public void setApplyProductAction(Action theAction) {
		// Product controls are not created for type 12, so this and initProductControls do nothing
		// then.
		if (this.productControls != null) {
			this.productControls.setApplyProductAction(theAction);
		}
	}
	
	/**
	 * Initializes the product controls.
	 * 
	 * @param editor the currently active editor
	 */
	public void initProductControls(PrintOrderEditor editor) {
		if (this.productControls != null) {
			this.productControls.init(editor, ProductControls.CONTROL_TYPE_PRINTS);
		}
	}
	
	
	/**
	 * Layout the components.
	 */
	private void layoutComponents(int type) {
		// Buttons appear in the order they are added here. insertDuplicateButton finds its place
		// from the position of removeSelected.
		this.selectAll = new JButton();
		BridevikUtils.customButton(this.selectAll, selectAllIconName);
		add(this.selectAll);
		addSeparator(new Dimension(2, 24));
				
		this.removeSelected = new JButton();
		BridevikUtils.customButton(this.removeSelected, removeSelectedIconName);
		add(this.removeSelected);
		addSeparator(new Dimension(2, 24));
		
		this.rotatePrint = new JButton();
		BridevikUtils.customButton(this.rotatePrint, rotatePrintIconName);
		add(this.rotatePrint);
		addSeparator(new Dimension(2, 24));
		
		this.rotateImageCCW = new JButton();
		BridevikUtils.customButton(this.rotateImageCCW, rotateImageCCWIconName);
		add(this.rotateImageCCW);
		this.rotateImageCW = new JButton();
		BridevikUtils.customButton(this.rotateImageCW, rotateImageCWIconName);
		add(this.rotateImageCW);
		addSeparator(new Dimension(2, 24));
		
		this.zoomOut = new JButton();
		BridevikUtils.customButton(this.zoomOut, zoomOutIconName);
		add(this.zoomOut);
		this.zoomCancel = new JButton();
		BridevikUtils.customButton(this.zoomCancel, zoomCancelIconName);
		add(this.zoomCancel);
		this.zoomIn = new JButton();
		BridevikUtils.customButton(this.zoomIn, zoomInIconName);
		add(this.zoomIn);
		
		this.filters = new ImageFilterPanel();
		addSeparator(new Dimension(2, 24));
		add(this.filters);
		addSeparator(new Dimension(2, 24));
		
		this.enhancement = new JToggleButton();
		BridevikUtils.customButton(this.enhancement, enhancementIconName);
		add(this.enhancement);
		
		this.redeye = new JToggleButton();
		BridevikUtils.customButton(this.redeye, redeyeconName);
		this.add(redeye);
		
		// This handler discards every command, so changes made in the enhancement options are not
		// registered for undo or redo.
		this.enhancementOptions = new EnhancmentOptionPanel(new CommandHandler() {
			public void registerCommand(CommandUndoRedo theCommand) {
			} 
		});
		
		// This runs inside the constructor, before the toolbar has a parent, so getRoot finds no
		// window and null is passed as the frame.
		DropDownButton dropDown = new DropDownButton(this.enhancement, null, (JFrame) SwingUtilities.getRoot(PrintsToolbar.this), enhancementOptions,
				this.enhancementOptions, 1, LabPrintsUISettings.getInstance().bDisplayIIDropDown());
		add(dropDown);
		 
		// proof projects (type 12) get no product controls on the toolbar
		if (type != 12) {
			this.productControls = new ProductControls();
			add(this.productControls.getPaperControl());
			JComboBox cmbCntrl= this.productControls.getProductControl();
			cmbCntrl.setForeground(Color.decode("#5086AE"));
			add(cmbCntrl);
		}
	}
	
	/**
	 * Inserts the duplicate button.
	 */
	public void insertDuplicateButton() {
		// The duplicate button and a separator go in at the index of removeSelected and push it
		// right. For example, with selectAll at 0, a separator at 1 and removeSelected at 2,
		// duplicate lands at 2, the new separator at 3 and removeSelected at 4. Each call adds
		// another button and the field keeps only the newest.
		int pos = this.getComponentIndex(this.removeSelected);
		this.duplicate = new JButton("D");
		add(this.duplicate, pos++);
		Separator s = new Separator(new Dimension(2, 24));
		add(s, pos++);
	}
	
	/**
	 * Gets the image enhancement options.
	 * 
	 * @return the enhancement options
	 */
	public PerfectlyClearParamBlock getEnhancementOptions() {
		return enhancementOptions.getParams();
	}
	
	public ProductControls getProductControls() {
		return productControls;
	}
	
	/**
	 * Updates the toolbar state from the prints.
	 * 
	 * @param prints the currently selected prints
	 */
	public void updateState(List<PrintControl> prints) {
		// A null or empty selection leaves every control as it was.
		if ((prints != null) && !(prints.isEmpty())) {
			// The first print's filter, enhancement and red eye state stands for the whole
			// selection.
			int filter = prints.get(0).getFilter();
			this.filters.setFilter(filter);
			
			// The options panel expects a two-slot array: the pictures in slot 0 and their parent
			// components, here null, in slot 1.
			Object[] items = new Object[2];
			SupportsColorOps[] pics = new SupportsColorOps[prints.size()];
			Component[] parents = null;
			
			items[0] = pics;
			items[1] = parents;
			
			int i=0;
			for (PrintControl print : prints) {
				pics[i] = print;
				++i;
			}
			this.enhancementOptions.updateState(items);
			
			if (prints.get(0).hasImageEnhancment()) {
				this.enhancement.setSelected(true);
				this.enhancement.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"));
			}
			else {
				this.enhancement.setSelected(false);
				this.enhancement.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"));
			}
			
			if (prints.get(0).hasRedEyeReduction()) {
				this.redeye.setSelected(true);
				this.redeye.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION"));
			}
			else {
				this.redeye.setSelected(false);
				this.redeye.setToolTipText(Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
			}
			
			// One product per selected print. With more than one, ProductControls greys out its
			// combos and shows the first.
			List<PrintProduct> products = new ArrayList<PrintProduct>();
			for (PrintControl print : prints) {
				products.add(print.getPrint().getPrintProductObject());
			}
			
			
			if (this.productControls != null) {
				this.productControls.update(products);
			}
		}
	}
}
