/*
 * Restyles the multi-file chooser pane by overriding protected hooks of JMultiFilePane, and both
 * constructors pass every argument straight to the base class. The overrides supply the sort
 * label, the dark split-pane background, a zero strut width, the south placement and contents of
 * the tools panel, and a heading text panel chosen by title. The tools panel gathers base-class
 * components (zoom, selectButton, deselectButton, progressPanel, sort) into one row, and a
 * property change listener keeps a selected-count label up to date. parentResized swaps the west
 * strut after each base resize, so it relies on the base class having put a component in
 * topPanel's west region.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.laf.kodak.KodakGrayComboBoxUI;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KodakJMultiFilePane extends JMultiFilePane {

    public KodakJMultiFilePane(File dir,
                               boolean showPicturePane,
                               boolean bShowToolPane,
                               int picturePaneSplitType,
                               int target) {

        super(dir, showPicturePane, bShowToolPane, picturePaneSplitType, target);

    }

    public KodakJMultiFilePane(File dir,
                               boolean showPicturePane,
                               boolean bShowToolPane,
                               int picturePaneSplitType,
                               int target,
                               String forTitle) {

        super(dir, showPicturePane, bShowToolPane, picturePaneSplitType, target, forTitle);

    }

    /**
     * Builds a new label on every call, coloured with the UI settings' panel foreground;
     * getToolsPanel places it just before the sort combo box.
     */
    protected JLabel getSortLabel() {

        JLabel retLabel = JFactory.newJLabel(Messages.getString("FILE_CHOOSER_SORT"));
        retLabel.setForeground(BridevikUtils.getUISettings().getPanelFGColor());

        return retLabel;

    }

    protected void fixSplitPaneLooks() {

        // Returns quietly when the split pane has not been created yet.
        if (splitPane == null) return;

        // Opacity is switched on first so that the dark background is actually filled; a
        // non-opaque component leaves its background unpainted.
        splitPane.setOpaque(true);
        splitPane.setBackground(Color.decode("#222222"));

    }

    /**
     * The Kodak layout reports no horizontal strut width to the base class.
     */
    protected int getHorizontalStrut() {

        return 0;

    }

    public void parentResized(Dimension newSize) {

        super.parentResized(newSize);
        // Runs after the base class has handled the resize and places a zero-width strut in the
        // west region of topPanel, in place of the base class's strut.
        topPanel.remove(((BorderLayout) topPanel.getLayout()).getLayoutComponent(BorderLayout.WEST));
        topPanel.add(Box.createHorizontalStrut(0), BorderLayout.WEST);

    }

    protected String getToolsPanelLocation() {

        // Puts the tools panel along the bottom edge of the pane.
        return BorderLayout.SOUTH;

    }

    protected JComponent getToolsPanel() {

        // Builds a single left-to-right row: the selection group, a 25-pixel gap, the sort group,
        // another 25-pixel gap, then the progress and message panel; every panel is non-opaque so
        // the pane's background shows through.
        JPanel retToolsPanel = new JPanel();

        retToolsPanel.setOpaque(false);

        retToolsPanel.setLayout(new BoxLayout(retToolsPanel, BoxLayout.LINE_AXIS));

        final JPanel selectButtons = JFactory.newJPanel();
        // GridLayout(0, 4) means any number of rows and four columns, so the four components added
        // below fill exactly one row of equal-width cells.
        selectButtons.setLayout(new GridLayout(0, 4));
        selectButtons.setOpaque(false);

        final JLabel selected = new JLabel();

        // The count is zero when getSelectedFiles returns null; a count of exactly 1 picks the
        // singular message key and any other count, zero included, picks the plural key, with
        // MessageFormat filling in the number, e.g. 3 files give the plural text with 3.
        int picNum = (getSelectedFiles() != null ? getSelectedFiles().size() : 0);
        selected.setText(MessageFormat.format(Messages.getString(picNum == 1 ? "WIZARD_PICTURE_SELECTED" : "WIZARD_PICTURES_SELECTED"), picNum));
        selected.setForeground(Color.cyan);
        // Reacts only to the newFileSelected property, matched ignoring case, and recomputes the
        // text the same way, so the label follows later selections without the panel being
        // rebuilt.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("newFileSelected")) {
                    int picNum = (getSelectedFiles() != null ? getSelectedFiles().size() : 0);
                    selected.setText(MessageFormat.format(Messages.getString(picNum == 1 ? "WIZARD_PICTURE_SELECTED" : "WIZARD_PICTURES_SELECTED"), picNum));
                }
            }
        });
        selectButtons.add(selected);
        selectButtons.add(zoom);
        // Both buttons are restyled as transparent text buttons before they join the grid.
        BridevikUtils.getUISettings().prepareTransparentTextButton(selectButton);
        BridevikUtils.getUISettings().prepareTransparentTextButton(deselectButton);
        selectButtons.add(selectButton);
        selectButtons.add(deselectButton);

        final JPanel infoPanel = JFactory.newJPanel();
        infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        infoPanel.setOpaque(false);

        infoPanel.add(progressPanel);
        infoPanel.add(getMessagePanel());

        final JPanel sortPanel = new JPanel();
        sortPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sortPanel.setOpaque(false);

        sortPanel.add(getSortLabel());
        // The sort combo box gets the gray Kodak UI together with its matching list cell renderer,
        // so the popup items are drawn in the same style.
        sort.setUI(new KodakGrayComboBoxUI());
        sort.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());

        sortPanel.add(sort);

        retToolsPanel.add(SwingTools.wrapAtNaturalSize(selectButtons));
        retToolsPanel.add(Box.createHorizontalStrut(25));
        retToolsPanel.add(SwingTools.wrapAtNaturalSize(sortPanel));
        retToolsPanel.add(Box.createHorizontalStrut(25));
        retToolsPanel.add(infoPanel);

        return retToolsPanel;

    }

    protected void addTextPanel(String forTitle) {

        // With no title, no text panel is added.
        if (forTitle == null)
            return;

        // The title is compared with localized message text, so it matches only when the caller
        // passed exactly that string; the wraps title gets a heading plus educational text in the
        // north region.
        if (forTitle.equals(Messages.getString("WRAPS_SELECT_IMAGES_TITLE"))) {

            add(KodakUISettings.getImageSelectionTextPanel(
                    Messages.getString("WIZARD_SELECT_PICS1"),
                    Messages.getString("WRAPS_SELECT_IMAGES_EDUCATIONAL")
            ),
                    BorderLayout.NORTH);

        }
        else if (
                forTitle.equals(Messages.getString("LABPRINTS_SELECT_IMAGES_TITLE"))
                        ) {

            // The lab prints title gets the same heading with an empty second text, and any other
            // title adds nothing.
            add(KodakUISettings.getImageSelectionTextPanel(
                    Messages.getString("WIZARD_SELECT_PICS1"),
                    ""
            ),
                    BorderLayout.NORTH);

        }

    }

    /**
     * @return Returns the zoom.
     */
    public JSizeSlider getZoomSlider() {
        return zoom;
    }

}
