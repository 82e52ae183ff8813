/*
 * Label configuration that combines the project list and puts images with assets on top. It hides
 * the status bar, the image pane tool and area, and checkbox file selection, and it turns on the
 * custom help menu. Its menu bar style and customizable progress painter differ from the default
 * label's, and its placement swaps images and pages relative to it.
 */
package com.bridevik.platformui;

import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platform.menubar.KodakStyleSharedMenuBar;
import com.bridevik.swing.progress.CustomizableProgressPainter;
import com.bridevik.swing.progress.ProgressPainter;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class KodakUI extends BaseUI {

    @Override
    protected void setUIDEfaults() {
        this.uiName = "KodakUI";
        this.usedCombinedproject = true;
        this.mainMPCWindowType = "com.bridevik.mpc.ui.customui.kodakdna.MainWindowKodak";
        this.useCombineedProjectsList = true;
        // True here also makes combineImageAndAssetsTabs return true.
        this.placeAssetsWithImages = true;
        this.imagesOnTop = true;
        // 3 equals BaseUI.kEast.
        this.assetsTabPlacment = 3;
        this.showStatusBar = false;
        this.useExpandedToolBar = true;
        this.useSingleImageRotateButton = true;
        this.enableImageSwitchDrag = false;
        this.showImagePaneTool = false;
        this.showImagePaneArea = false;
        this.showSelectedFilesWithChexbox = false;
        this.allowDrgaAddItemUI = false;

        // Set explicitly because BaseUI defaults it to false.
        this.customHelpMenue = true;
        this.showPricingWhenPossible = false;
        this.allignFlatingImageThumbnailToTop = true;
        this.projectLisrFlows = false;
        this.useDefaultWizards = false;
        this.showNewsChannal = false;
        this.showDetailedUndoText = false;
        // SOUTH is the BorderLayout constraint for the bottom edge; of the shown labels, only this
        // one puts dialog progress info there.
        this.dialogProgressInfoLocation = BorderLayout.SOUTH;
    }

    public SharedMenuBar getMenuBar() {
        return new KodakStyleSharedMenuBar();
    }

    /**
     * Images go into top and pages into bottom, the reverse of BrideVikUI. Only the children are
     * null-checked, so top and bottom must be non-null whenever images or pages are given. Assets,
     * left and right are ignored.
     */
    public void placeUIItems(JComponent top, String topPositionType, JComponent bottom, String bottomPositionType, JComponent left, String leftPositionType, JComponent right, String rightPositionType, JComponent images, JComponent pages, JComponent assets) {
        if (images != null) {
            top.add(images, topPositionType);
        }
        if (pages != null) {
            bottom.add(pages, bottomPositionType);
        }
    }

    /**
     * @see com.bridevik.platformui.BaseUI#getProgressPainter()
     */
    @Override
    public ProgressPainter getProgressPainter() {
        // A new painter object on every call.
        return new CustomizableProgressPainter();
    }
}//End of class
