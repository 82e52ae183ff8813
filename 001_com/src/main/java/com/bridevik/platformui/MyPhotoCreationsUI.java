/*
 * Label configuration that shares its main window class and menu bar type with the label that
 * places images over pages. Unlike that label, it keeps image drag switching, the image pane area,
 * checkbox file selection, drag-add items and the news channel enabled. It also turns on the
 * flowing project list. Assets stay in their own tab, which placeUIItems puts into the right
 * container, and it uses the same loading progress painter as the default label.
 */
package com.bridevik.platformui;

import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platform.menubar.KodakStyleSharedMenuBar;
import com.bridevik.swing.progress.LoadingProgressPainter;
import com.bridevik.swing.progress.ProgressPainter;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class MyPhotoCreationsUI extends BaseUI {

    /**
     * @see com.bridevik.platformui.BaseUI#setUIDEfaults()
     */
    @Override
    protected void setUIDEfaults() {
        this.uiName = "MyPhotoCreationsUI";
        this.usedCombinedproject = true;
        // This is the same window class string as the combined-project label's, so both open one
        // window implementation and differ only in the switches set here.
        this.mainMPCWindowType = "com.bridevik.mpc.ui.customui.kodakdna.MainWindowKodak";
        this.useCombineedProjectsList = true;
        // False keeps combineImageAndAssetsTabs false, so assets get a separate tab at code 3,
        // which equals kEast.
        this.placeAssetsWithImages = false;
        this.imagesOnTop = true;
        this.assetsTabPlacment = 3;
        this.showStatusBar = false;
        this.useExpandedToolBar = true;
        this.useSingleImageRotateButton = false;
        this.enableImageSwitchDrag = true;
        this.showImagePaneTool = false;
        this.showImagePaneArea = true;
        this.showSelectedFilesWithChexbox = true;
        this.allowDrgaAddItemUI = true;
        this.customHelpMenue = true;
        this.showPricingWhenPossible = false;
        this.allignFlatingImageThumbnailToTop = true;
        // Of the shown labels, this is the only one that sets projectLisrFlows to true.
        this.projectLisrFlows = true;
        this.useDefaultWizards = true;
        // The news channel is on here; both other shown labels switch it off.
        this.showNewsChannal = true;
        this.showDetailedUndoText = false;
        // NORTH is the BorderLayout constraint for the top edge.
        this.dialogProgressInfoLocation = BorderLayout.NORTH;
    }

    /**
     * @see com.bridevik.platformui.BaseUI#getMenuBar()
     */
    @Override
    public SharedMenuBar getMenuBar() {
        return new KodakStyleSharedMenuBar();
    }

    /**
     * @see com.bridevik.platformui.BaseUI#placeUIItems(javax.swing.JComponent, java.lang.String, javax.swing.JComponent, java.lang.String, javax.swing.JComponent, java.lang.String, javax.swing.JComponent, java.lang.String, javax.swing.JComponent, javax.swing.JComponent, javax.swing.JComponent)
     */
    @Override
    public void placeUIItems(JComponent top, String topPositionType, JComponent bottom, String bottomPositionType, JComponent left, String leftPositionType, JComponent right, String rightPositionType, JComponent images, JComponent pages, JComponent assets) {
        // Images go to top and pages to bottom, as in the other image-on-top label. Here, though,
        // both the container and the panel are null-checked, and assets still go into right.
        if ((top != null) && (images != null)) {
            top.add(images, topPositionType);
        }
        if ((bottom != null) && (pages != null)) {
            bottom.add(pages, bottomPositionType);
        }
        if ((right != null) && (assets != null)) {
            right.add(assets, rightPositionType);
        }

        return;
    }

    /**
     * @see com.bridevik.platformui.BaseUI#getProgressPainter()
     */
    @Override
    public ProgressPainter getProgressPainter() {
        // Uses the same painter as BrideVikUI, not the customizable one used by KodakUI.
        return new LoadingProgressPainter();
    }
}//End of class
