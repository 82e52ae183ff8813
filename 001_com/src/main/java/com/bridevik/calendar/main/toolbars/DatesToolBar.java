/*
 * Builds the calendar-dates toolbar. It holds a row of text buttons, each opening a calendar-look,
 * thumbnail, localisation or setup dialog through a window frame handler with a null event, plus a
 * day transparency slider and a checkbox that toggles the base date grid lock. The grid lock state
 * is held by the CalFrame. The checkbox reads it only at build time and after its own clicks, and
 * updateTools does nothing, so changes made elsewhere are not shown here. Several handlers and the
 * checkbox code cast the window frame, so it must be a CalFrame.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.DatedFadeSlider;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;

@SuppressWarnings({ "unused", "serial" })
public class DatesToolBar extends MyJToolBar {
	
	// Slider for day transparency; only its button control sits in the toolbar, while this object
	// is kept for setup.
	protected DatedFadeSlider fDaysTranparencySlider;
	JCheckBox fUnlockDatePlain;


	public DatesToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {
		JButton daysHeader = WindowFrame.createTextButton(Messages.getString("CalFrame.DAYS_HEADER"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowFrame.jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
			}
		});

		add(SwingTools.wrapAtNaturalSize(daysHeader));

		// Narrow 2-pixel separators group the four day-look buttons; wider 15-pixel ones split off
		// the thumbnail, language, setup and slider groups.
		addSeparator(new Dimension(2, 24));

		JButton DaysCF = WindowFrame.createTextButton(Messages.getString("CalFrame.COLOR_SFONTS"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowFrame.jMenuPersonalCalendarlookColorsFontsActionPerformed(null);
			}

		});

		add(SwingTools.wrapAtNaturalSize(DaysCF));
		addSeparator(new Dimension(2, 24));
		JButton dayContent = WindowFrame.createTextButton(Messages.getString("CalFrame.DATE_CONTENT"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowFrame.jMenuPersonalCalendarlookDayContentsActionPerformed(null);
			}

		});

		add(SwingTools.wrapAtNaturalSize(dayContent));
		addSeparator(new Dimension(2, 24));

		JButton dayStyle = WindowFrame.createTextButton(Messages.getString("CalFrame.DATE_STYLE"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowFrame.jMenuPersonalCalendarlookDayFrameStyleActionPerformed(null);
			}

		});
		add(SwingTools.wrapAtNaturalSize(dayStyle));
		
		addSeparator(new Dimension(15, 24));
		// This handler and the next two cast the window frame to CalFrame, unlike the four above,
		// which call WindowFrame directly.
		JButton monthTumbnails = WindowFrame.createTextButton(Messages.getString("MiniMonthPrefs.THUMBNAILS"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CalFrame) windowFrame).MiniMonthPrefsSettingActionPerformed(null);
			}

		});
		add(SwingTools.wrapAtNaturalSize(monthTumbnails));
		
		addSeparator(new Dimension(15, 24));
		JButton otherLanguages = WindowFrame.createTextButton(Messages.getString("LocalizeDialog.TITLE"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CalFrame) windowFrame).jMenuPersonalLocalizeActionPerformed(null);
			}

		});
		add(SwingTools.wrapAtNaturalSize(otherLanguages));
		
		addSeparator(new Dimension(15, 24));
		JButton setup = WindowFrame.createTextButton(Messages.getString("CALENDAR_SETUP"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CalFrame) windowFrame).jMenuPersonalCustomiseActionPerformed(null);
			}

		});
		add(SwingTools.wrapAtNaturalSize(setup));
	

		addSeparator(new Dimension(15, 24));

		// Day transparency slider
		fDaysTranparencySlider = new DatedFadeSlider(windowFrame);
		// Initialised with null before its button control is taken and added; setEnabled then
		// makes it start active.
		fDaysTranparencySlider.init(null);
		add(SwingTools.wrapAtNaturalSize(fDaysTranparencySlider.getButtonControl()));
		fDaysTranparencySlider.setEnabled(true);

		// Place checkbox Plain/Lined Dates set
		ImageIcon unlockIcon = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_unlock.png").getAbsolutePath()));
		// Each icon is read from a named resource file by absolute path; the H and P variants
		// serve the rollover and pressed states of the locked and unlocked grid.
		ImageIcon lockIcon = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_lock.png").getAbsolutePath()));
		ImageIcon unlockIconH = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_unlockH.png").getAbsolutePath()));
		ImageIcon lockIconH = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_lockH.png").getAbsolutePath()));
		ImageIcon unlockIconP = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_unlockP.png").getAbsolutePath()));
		ImageIcon lockIconP = new ImageIcon(getToolkit()
				.getImage(BridevikUtils.getResourceFile("grid_lockP.png").getAbsolutePath()));

		// Label, selection and icons all derive from getBaseGridItemLocked. When locked, the box
		// gets the unlock label, is unselected and uses the lock icons. When unlocked, it gets the
		// lock label, is selected and uses the unlock icons.
		fUnlockDatePlain = JFactory.newJCheckBox(((CalFrame) windowFrame).getBaseGridItemLocked() ? Messages.getString("CalFrame.UNLOCK_GRID") : Messages.getString("CalFrame.LOCK_GRID"));
		fUnlockDatePlain.setOpaque(false);
		fUnlockDatePlain.setSelected(!((CalFrame) windowFrame).getBaseGridItemLocked());
		fUnlockDatePlain.setIcon(((CalFrame) windowFrame).getBaseGridItemLocked() ? lockIcon : unlockIcon);
		fUnlockDatePlain.setRolloverEnabled(true);
		fUnlockDatePlain.setRolloverIcon(((CalFrame) windowFrame).getBaseGridItemLocked() ? lockIconH : unlockIconH);
		fUnlockDatePlain.setPressedIcon(((CalFrame) windowFrame).getBaseGridItemLocked() ? lockIconP : unlockIconP);
		// Keep the foreground colour set below instead of the look and feel's
		fUnlockDatePlain.putClientProperty(
				com.bridevik.porting.Porting.getPortingUI().getUISettings().DO_NOT_USE_SUBSTANCE_FG,
				new Boolean(true));
		fUnlockDatePlain.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		// Not focusable, so clicking it leaves keyboard focus where it was.
		fUnlockDatePlain.setFocusable(false);
		Porting.getPorting().setToolbarButtonsRollOver(fUnlockDatePlain);

		fUnlockDatePlain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((CalFrame) windowFrame).jMenuPersonalCalendarlookDateLockedActionPerformed(null);
				// The state is reread after the frame's handler has toggled it, so the label and
				// pressed icon match whatever the frame settled on.
				boolean dateGridLocked = ((CalFrame) windowFrame).getBaseGridItemLocked();
				fUnlockDatePlain.setText(dateGridLocked ? Messages.getString("CalFrame.UNLOCK_GRID") : Messages.getString("CalFrame.LOCK_GRID"));
				fUnlockDatePlain.setIcon(lockIcon);

				fUnlockDatePlain.setRolloverIcon(lockIconH);

				fUnlockDatePlain.setPressedIcon(dateGridLocked ? lockIconP : unlockIconP);

				fUnlockDatePlain.setSelectedIcon(unlockIcon);

				fUnlockDatePlain.setRolloverSelectedIcon(unlockIconH);

			}
		});
		addSeparator(new Dimension(2, 24));

		add(SwingTools.wrapAtNaturalSize(fUnlockDatePlain));
	}

	// Empty: none of this toolbar's controls depend on the selected object or corner value.
	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
	}


	
}
