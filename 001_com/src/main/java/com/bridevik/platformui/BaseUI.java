/*
 * Holds the layout and feature switches for one UI label and hands out one shared instance of it.
 * getInstance picks a concrete subclass from the label type that PrivateLabelManager reports and
 * builds it once. The constructor records itself as the shared instance and then calls
 * setUIDEfaults, where each subclass assigns the protected switches that the getters here return.
 * Subclasses also supply the menu bar and the progress painter, and decide which container
 * receives the image, page and asset panels.
 */
package com.bridevik.platformui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.swing.progress.ProgressPainter;

import javax.swing.JComponent;

public abstract class BaseUI {

    /**
     * Side codes for tab placement. The subclasses store 1 and 3 in assetsTabPlacment, which equal
     * kNorth and kEast.
     */
    static public int kNorth = 1;
    static public int kSouth = 2;
    static public int kEast = 3;
    static public int kWest = 4;

    public BaseUI() {
        // This is assigned before setUIDEfaults runs, so constructing any subclass replaces the
        // shared instance, even when getInstance is not involved.
        instance = this;
        // This runs after BaseUI's own field initializers, so values set here override defaults
        // such as showPricingWhenPossible = true. A field declared in a subclass with its own
        // initializer would be reset after this call, so defaults belong in the fields declared
        // here.
        this.setUIDEfaults();
    }

    protected abstract void setUIDEfaults();

    /**
     * Package-visible so the constructor can set it. It stays null until the first UI is built.
     */
    static BaseUI instance;

    /**
     * Created lazily on the first call. The label type is compared ignoring case, and a null or
     * unrecognised type falls back to BrideVikUI.
     */
    public static BaseUI getInstance() {

        if (instance == null) {
            String uiType = PrivateLabelManager.getUIType();

            // The null check comes first, so a missing label type reaches the fallback branch
            // instead of throwing.
            if (uiType != null && uiType.equalsIgnoreCase("KodakUI")) {
                instance = new KodakUI();
            } else if (uiType != null && uiType.equalsIgnoreCase("MyPhotoCreationsUI")) {
                instance = new MyPhotoCreationsUI();
            } else {
                instance = new BrideVikUI();
            }

        }

        return instance;
    }

    protected String uiName;
    protected boolean usedCombinedproject;
    protected String mainMPCWindowType;
    protected boolean useCombineedProjectsList;
    protected boolean placeAssetsWithImages;
    protected boolean imagesOnTop;
    protected int assetsTabPlacment;
    protected boolean showStatusBar;
    protected boolean useExpandedToolBar;
    protected boolean useSingleImageRotateButton;
    protected boolean enableImageSwitchDrag;
    protected boolean showImagePaneTool;
    protected boolean showImagePaneArea;
    protected boolean showSelectedFilesWithChexbox;
    protected boolean allowDrgaAddItemUI;

    public String getUIName() {
        return uiName;
    }

    public String getMainMPCWindowType() {
        return mainMPCWindowType;
    }
    /**
     * Stays false unless a subclass sets it; BrideVikUI leaves it unset.
     */
    protected boolean customHelpMenue = false;

    /**
     * The shown subclasses build a new menu bar on every call, so each call returns a different
     * object.
     */
    public abstract SharedMenuBar getMenuBar();

    public boolean useCombineedProjectsList() {
        return useCombineedProjectsList;
    }

    /**
     * This reports the placeAssetsWithImages flag; there is no separate field behind it.
     */
    public boolean combineImageAndAssetsTabs() {
        return placeAssetsWithImages();
    }

    /**
     * Each constraint string is passed with its container to JComponent.add, so it must suit that
     * container's layout. The subclass decides which panel goes into which container.
     */
    public abstract void placeUIItems(JComponent top, String topPositionType, JComponent bottom, String bottomPositionType, JComponent left, String leftPositionType, JComponent right, String rightPositionType, JComponent images, JComponent pages, JComponent assets);

    public boolean placeAssetsWithImages() {
        return placeAssetsWithImages;
    }

    public boolean imagesOnTop() {
        return imagesOnTop;
    }

    /**
     * Compare the result against kNorth through kWest; the shown subclasses set 1 or 3.
     */
    public int getAssetsTabPlacment() {
        return assetsTabPlacment;
    }

    public boolean showStatusBar() {
        return showStatusBar;
    }

    public boolean useExpandedToolBar() {
        return useExpandedToolBar;
    }

    public boolean useSingleImageRotateButton() {
        return useSingleImageRotateButton;
    }

    public boolean enableImageSwitchDrag() {
        return enableImageSwitchDrag;
    }

    /**
     * Initializers on these later fields only hold until setUIDEfaults runs. Each shown subclass
     * assigns this one itself.
     */
    protected boolean showPricingWhenPossible = true;

    public boolean isShowImagePaneTool() {
        return showImagePaneTool;
    }

    public boolean isShowSelectedFilesWithChexbox() {
        return showSelectedFilesWithChexbox;
    }

    public boolean isAllowDrgaAddItemUI() {
        return allowDrgaAddItemUI;
    }

    protected boolean allignFlatingImageThumbnailToTop = false;

    public boolean isCustomHelpMenue() {
        return customHelpMenue;
    }

    /**
     * Indicates whether the ui should show pricing when possible.
     */
    public boolean isShowPricingWhenPossible() {
        return showPricingWhenPossible;
    }

    /**
     * Indicates whether the ui should allign the flating images thumbnail to the top of the UI.
     */
    public boolean isAllignFlatingImageThumbnailToTop() {
        return allignFlatingImageThumbnailToTop;
    }

    public boolean isShowImagePaneArea() {
        return showImagePaneArea;
    }
    protected boolean projectLisrFlows = false;

    public boolean isProjectLisrFlows() {
        return projectLisrFlows;
    }
    protected boolean useDefaultWizards = true;

    public boolean isUseDefaultWizards() {
        return useDefaultWizards;
    }
    protected boolean showNewsChannal = true;

    public boolean isShowNewsChannal() {
        return showNewsChannal;
    }

    /**
     * The shown subclasses return a new painter on every call.
     */
    public abstract ProgressPainter getProgressPainter();
    protected boolean showDetailedUndoText = true;

    public boolean isShowDetailedUndoText() {
        return showDetailedUndoText;
    }
    /**
     * A BorderLayout constraint string, NORTH or SOUTH in the shown subclasses. It stays null
     * unless setUIDEfaults assigns it.
     */
    protected String dialogProgressInfoLocation;

    public String getDialogProgressInfoLocation() {
        return dialogProgressInfoLocation;
    }
    /**
     * None of the three shown subclasses assigns this, so doesHandleMouseEvents returns false for
     * each of them.
     */
    protected boolean handleMouseEvents = false;

    public boolean doesHandleMouseEvents() {
        return handleMouseEvents;
    }
}
