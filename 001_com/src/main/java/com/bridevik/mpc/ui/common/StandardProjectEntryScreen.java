/*
 * Builds an entry screen that shows the provider's projects in a scrolling ProjectItemList, with
 * the standard button panel and banner settings handed to the abstract base through its getters.
 * loadProjectItemList refills the list model from the provider. It reuses existing item objects
 * that match by case-insensitive name and then selects the first entry. When import/export is
 * allowed, a change on the import action triggers the same reload, so imported projects appear in
 * the list.
 */
package com.bridevik.mpc.ui.common;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.sanselan.util.Debug;

public class StandardProjectEntryScreen extends AbstractProjectEntryScreen {
    protected ProjectProviderSPI projectProvider = null;
    protected ProjectItemList projectItemList = new ProjectItemList();
    protected String bannerFile = null;
    protected String bannerTextPLFile = null;
    protected String bannerTextProductFile = null;
    protected String nonEnglishProductText = null;

    private JScrollPane scrollingList = null;
    private boolean listLoaded = false;

    public StandardProjectEntryScreen(ProjectProviderSPI projectProvider, String bannerFile, String bannerTextPLFile,
            String bannerTextProductFile) {
        this(projectProvider, bannerFile, bannerTextPLFile, bannerTextProductFile, null);
    }

    public StandardProjectEntryScreen(ProjectProviderSPI projectProvider, String bannerFile, String bannerTextPLFile,
            String bannerTextProductFile, String nonEnglishProductText) {
        super(projectProvider);

        this.projectProvider = projectProvider;
        this.bannerFile = bannerFile;
        this.bannerTextPLFile = bannerTextPLFile;
        this.bannerTextProductFile = bannerTextProductFile;
        // Under English the non-English text is dropped, so getNonEnglishProductText returns null.
        this.nonEnglishProductText = ApplicationEnvironment.getLanguageCode().equalsIgnoreCase("en") ? null : nonEnglishProductText; //$NON-NLS-1$

        setLayout(new BorderLayout(0, 0));
    }

    public StandardProjectEntryScreen(ProjectProviderSPI projectProvider) {
        this(projectProvider, null, null, null);
    }

    @Override
    protected String getNonEnglishProductText() {
        return nonEnglishProductText;
    }

    @Override
    protected String getBannerFile() {
        return bannerFile;
    }

    @Override
    protected String getBannerTextPLFile() {
        return bannerTextPLFile;
    }

    @Override
    protected String getBannerTextProductFile() {
        return bannerTextProductFile;
    }

    @Override
    protected JComponent getButtonsPanel() {
        StandardProjectButtonsPanel panel = new StandardProjectButtonsPanel(projectProvider, projectItemList);

        // The listener is attached only under the same condition that creates the import action;
        // any failure is logged and the panel is still returned.
        if (PrivateLabelManager.allowImportExport()) {
            try {
                panel.getImportButton().setChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        loadProjectItemList();
                    }
                });
            } catch (Exception e) {
                Debug.debug("exception in getButtonsPanel() - attching listner: " + e.getMessage()); //$NON-NLS-1$
            }
        }

        return panel;
    }

    @Override
    protected JComponent getMainPanel() {
        return buildMainListPanel();
    }

    /**
     * Removes any earlier scroll pane from this container before wrapping the same list in a new
     * one, so repeated calls do not leave an old pane behind.
     */
    private JComponent buildMainListPanel() {
        if (scrollingList != null) {
            remove(scrollingList);
        }
        scrollingList = new JScrollPane(projectItemList);
        scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        Border empty = new EmptyBorder(0, 0, 0, 0);
        scrollingList.setBorder(empty);

        return scrollingList;
    }

    /**
     * Linear search for the first old item whose name equals the new one ignoring case, so "Demo"
     * finds an existing "demo" object; with no match the new item itself is returned.
     */
    private ProjectItem useExisitng(ProjectItem item, List<ProjectItem> list) {
        ProjectItem result = item;
        Iterator<ProjectItem> it = list.iterator();
        while (it.hasNext()) {
            ProjectItem pi = it.next();
            if (pi.getName().equalsIgnoreCase(item.getName())) {
                result = pi;
                break;
            }

        }
        return result;
    }

    public void loadProjectItemList() {
        // Selection is cleared first because the items it refers to are about to be removed.
        projectItemList.clearSelection();

        DefaultListModel model = projectItemList.getData();
        // Old items are copied out before the model is emptied so useExisitng can still match
        // them.
        ArrayList<ProjectItem> oldItems = new ArrayList<ProjectItem>();
        Enumeration e = model.elements();
        while (e.hasMoreElements()) {
            oldItems.add((ProjectItem) e.nextElement());
        }
        if (!model.isEmpty()) {
            model.removeAllElements();
        }

        List<ProjectItem> items = projectProvider.getProjectsList();

        for (ProjectItem item : items) {
            model.addElement(useExisitng(item, oldItems));
        }

        // After each reload the first project is selected, if there is any.
        if (!model.isEmpty()) {
            projectItemList.setSelectedIndex(0);
        }

        listLoaded = true;
    }

    public ProjectItemList getProjectItemList() {
        return projectItemList;
    }
}
