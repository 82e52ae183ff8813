/*
 * Layout browser with custom styling. After the base setup, it swaps in its own combo box UI and a
 * renderer that turns filter values into message texts. Its toolbar holds a save-as-layout button,
 * a delete button, a 150-pixel gap and the filter combo, and is then shown. Delete removes the
 * selected entry from the panel's data, then calls the controller's delete action with a layout
 * event that carries the removed layout.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.kodak.KodakComboBoxUI;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.layout.LayoutEditorPage;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

public class KodakBrowseLayoutPanel extends BrowseLayoutPanel {

	public KodakBrowseLayoutPanel(MainWindow window, int orinetationType) {
		super(window, orinetationType);
	}

	@Override
	protected void setupFilterableDisplay() {
		// The base call sets up filterCombo; only after that can its UI and renderer be replaced.
		super.setupFilterableDisplay();
		filterCombo.setUI(new KodakComboBoxUI());
		filterCombo.setRenderer(new KodakLayoutListCellRenderer(filterCombo));
	}

	@Override
	protected void configToolBar() {
		
		// The save button takes its behaviour and text from the window's page-save-as-layout
		// command.
		JButton saveAsLayout = new JButton();
		saveAsLayout.setAction(window.getCommandContext().getPageSaveAsLayoutCommand());
		BridevikUtils.getUISettings().prepareBWTextButton(saveAsLayout);

		JButton deleteButton = new JButton();
		deleteButton.setAction(controller.delete);
		// Set after setAction, so this text and tooltip replace the ones the action supplied.
		deleteButton.setText(Messages.getString("LAYOUT_DELETE"));
		deleteButton.setToolTipText(Messages.getString("LAYOUT_DELETE"));
		Porting.getPorting().setToolbarButtonsRollOver(deleteButton);
		// setAction already registers the delete action as a listener, so one click reaches that
		// action twice: once with the plain button event and once with the PageLayoutEvent built
		// below.
		deleteButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The index and value are read before the removal, so the event still carries the
				// layout that was just removed from the data.
				int idx = getList().getSelectedIndex();
				PageLayout layout = (PageLayout) getList().getSelectedValue();
				
				getData().remove(idx);
				PageLayoutEvent event = new PageLayoutEvent(new LayoutEditorPage(KodakBrowseLayoutPanel.this.window),layout);
				deleteButton.getAction().actionPerformed(event);								
				
				}
		});
		
		
		BridevikUtils.getUISettings().prepareBWTextButton(deleteButton);
		getToolBar().add(saveAsLayout);
		getToolBar().add(deleteButton);
		// The strut keeps 150 pixels between the buttons and the filter combo.
		getToolBar().add(Box.createHorizontalStrut(150));
		getToolBar().add(SwingTools.wrapWithInset(filterCombo, 3));
		showToolBar();
	}

}
