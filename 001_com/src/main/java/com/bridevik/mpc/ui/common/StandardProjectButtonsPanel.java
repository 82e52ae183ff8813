/*
 * Builds the row of project action buttons: New, Open, Import and Export only when the private
 * label allows import/export, then Delete. Every action is created with the same provider and
 * project list, and the call order sets the button order. The import action is kept so the entry
 * screen can attach a reload listener to it.
 */
package com.bridevik.mpc.ui.common;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.ui.actions.AbstractProjectAction;
import com.bridevik.mpc.ui.actions.DeleteProjectAction;
import com.bridevik.mpc.ui.actions.ExportProjectAction;
import com.bridevik.mpc.ui.actions.ImportProjectAction;
import com.bridevik.mpc.ui.actions.NewProjectAction;
import com.bridevik.mpc.ui.actions.OpenProjectAction;
import com.bridevik.spi.ProjectProviderSPI;

public class StandardProjectButtonsPanel extends AbstractProjectButtonsPanel {
    /**
     * Stays null when import/export is not allowed, so callers must check the same flag before
     * using it.
     */
    private ImportProjectAction importButton = null;

    public StandardProjectButtonsPanel(ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
        addButtons(projectProvider, projectItemList);
    }

    private void addButtons(ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
        addButton(new NewProjectAction(projectProvider, projectItemList));
        addButton(new OpenProjectAction(projectProvider, projectItemList));

        if (PrivateLabelManager.allowImportExport()) {
            importButton = new ImportProjectAction(projectProvider, projectItemList);
            addButton(importButton);
            addButton(new ExportProjectAction(projectProvider, projectItemList));
        }

        addButton(new DeleteProjectAction(projectProvider, projectItemList));
    }

    public ImportProjectAction getImportButton() {
        return importButton;
    }

    /**
     * Passes the action's label, tooltip, icons and color to the inherited addButton and uses the
     * action itself as the click handler.
     */
    private void addButton(AbstractProjectAction action) {
        addButton(action.getText(), action.getToolTipText(), action.getIcon(), action.getDisabledIcon(), action.getMouseOverIcon(),
                action.getColor(), action);
    }
}
