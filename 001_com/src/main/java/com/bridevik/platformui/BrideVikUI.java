/*
 * Default label configuration, which BaseUI.getInstance builds whenever the label type is missing
 * or unrecognised. It assigns the switches in setUIDEfaults and supplies its own style of shared
 * menu bar and a loading progress painter. Its placement puts pages in the top container, images
 * in the bottom one and assets in the right one.
 */
package com.bridevik.platformui;

import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platform.menubar.DLStyleSharedMenuBar;
import com.bridevik.swing.progress.LoadingProgressPainter;
import com.bridevik.swing.progress.ProgressPainter;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * This class holds all the necesary defaults for the GUI.
 */
public class BrideVikUI extends BaseUI {

    @Override
    protected void setUIDEfaults() {
        this.uiName = "BridevikUI";
        this.usedCombinedproject = false;
        // The main window is named by a fully qualified class name string, which
        // getMainMPCWindowType returns unchanged.
        this.mainMPCWindowType = "com.bridevik.mpc.ui.customui.MainWindowBrideVik";
        this.useCombineedProjectsList = false;
        this.placeAssetsWithImages = false;
        this.imagesOnTop = false;
        // 1 equals BaseUI.kNorth.
        this.assetsTabPlacment = 1;
        this.showStatusBar = true;
        this.useExpandedToolBar = false;
        this.useSingleImageRotateButton = false;
        this.enableImageSwitchDrag = true;
        this.showImagePaneTool = true;
        this.showImagePaneArea = true;
        this.showSelectedFilesWithChexbox = true;
        this.allowDrgaAddItemUI = true;

        this.showPricingWhenPossible = true;
        this.allignFlatingImageThumbnailToTop = false;
        this.projectLisrFlows = false;
        this.useDefaultWizards = true;
        // The news channel is switched off even though BaseUI defaults it to true.
        this.showNewsChannal = false;
        this.showDetailedUndoText = true;
        // NORTH is the BorderLayout constraint for the top edge.
        this.dialogProgressInfoLocation = BorderLayout.NORTH;
    }

    public SharedMenuBar getMenuBar() {
        return new DLStyleSharedMenuBar();
    }

    public void placeUIItems(JComponent top, String topPositionType, JComponent bottom, String bottomPositionType, JComponent left, String leftPositionType, JComponent right, String rightPositionType, JComponent images, JComponent pages, JComponent assets) {

        // Each panel is added only when both it and its container are non-null. The left container
        // and its constraint are not used.
        if ((top != null) && (pages != null)) {
            top.add(pages, topPositionType);
        }
        if ((bottom != null) && (images != null)) {
            bottom.add(images, bottomPositionType);
        }
        if ((right != null) && (assets != null)) {
            right.add(assets, rightPositionType);
        }

        return;
    }

    public ProgressPainter getProgressPainter() {
        // A new painter object on every call.
        return new LoadingProgressPainter();
    }
}//End of class
