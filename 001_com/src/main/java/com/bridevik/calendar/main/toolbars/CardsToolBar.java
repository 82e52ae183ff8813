/*
 * Builds the card-editing toolbar: a checkbox that shows and toggles whether card backgrounds are
 * locked, an optional remove-template button, and a rotate button, each forwarding to the owning
 * CardsFrame. The lock state lives in the frame, and updateUnlockTool only redraws the checkbox
 * from a boolean. So the click handler and updateTools both read the frame first and then repaint.
 * The frame passed in must be a CardsFrame, because every handler casts to it.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.CardUISettings;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;

@SuppressWarnings({"unused", "serial"})
public class CardsToolBar extends MyJToolBar {

	JCheckBox fUnlockBackgrounds;
	JButton fDeleteTemplateButton;
	JButton fRotateCardButton;

	// Six icons: a plain, a rollover (H) and a pressed (P) form for each of the two checkbox
	// states; updateUnlockTool picks one set from the locked flag.
	ImageIcon unlockIcon = new ImageIcon(getToolkit().getImage(UIItems.kLock1));
	ImageIcon lockIcon = new ImageIcon(getToolkit().getImage(UIItems.kUnlock));
	ImageIcon unlockIconH = new ImageIcon(getToolkit().getImage(UIItems.kLock1H));
	ImageIcon lockIconH = new ImageIcon(getToolkit().getImage(UIItems.kUnlockH));
	ImageIcon unlockIconP = new ImageIcon(getToolkit().getImage(UIItems.kLock1P));
	ImageIcon lockIconP = new ImageIcon(getToolkit().getImage(UIItems.kUnlockP));

	public CardsToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {
		// Load the icons used for the lock/unlock backgrounds checkbox
		unlockIcon = new ImageIcon(getToolkit().getImage(UIItems.kLock1));
		lockIcon = new ImageIcon(getToolkit().getImage(UIItems.kUnlock));
		unlockIconH = new ImageIcon(getToolkit().getImage(UIItems.kLock1H));
		lockIconH = new ImageIcon(getToolkit().getImage(UIItems.kUnlockH));
		unlockIconP = new ImageIcon(getToolkit().getImage(UIItems.kLock1P));
		lockIconP = new ImageIcon(getToolkit().getImage(UIItems.kUnlockP));

		// Place checkbox for unlocking backgrounds
		fUnlockBackgrounds = new JCheckBox();
		// The checkbox must exist before this call, because updateUnlockTool dereferences it. The
		// initial look follows the frame's current lock state.
		boolean locked = ((CardsFrame) windowFrame).isBackgroundLocked();
		updateUnlockTool(locked);
		fUnlockBackgrounds.setOpaque(false);
		fUnlockBackgrounds.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		// Keep the foreground colour set above instead of the look and feel's
		fUnlockBackgrounds.putClientProperty(com.bridevik.porting.Porting.getPortingUI().getUISettings().DO_NOT_USE_SUBSTANCE_FG,new Boolean(true));

		fUnlockBackgrounds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The state is read before toggling, and the checkbox is redrawn with its negation
				// instead of rereading the frame. The checkbox therefore assumes
				// BackgroundLockedActionPerformed applies exactly the value passed.
				boolean locked = ((CardsFrame) windowFrame).isBackgroundLocked();
				((CardsFrame) windowFrame).BackgroundLockedActionPerformed(!locked);
				updateUnlockTool(!locked);
			}
		});

		add(SwingTools.wrapAtNaturalSize(fUnlockBackgrounds));

		addSeparator(new Dimension(2, 24));

		// Create remove template button
		fDeleteTemplateButton = WindowFrame.createTextButton(Messages.getString("CardsFrame.REMOVE_TEMPLATE"), new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				((CardsFrame) windowFrame).fDeleteTemplateButtonActionPerformed(null);

			}

		});

		// The button is always created, but it is placed, with its trailing separator, only when
		// the card settings allow a frame to be removed. Otherwise the toolbar shows just the lock
		// checkbox and the rotate button.
		if (CardUISettings.getInstance().bCanFrameBeRemoved()) {
			add(SwingTools.wrapAtNaturalSize(fDeleteTemplateButton));
			addSeparator(new Dimension(2, 24));
		}

		// Place a button for rotating all cards
		fRotateCardButton = WindowFrame.createTextButton(Messages.getString("CardsFrame.ROTATE_CARD"), new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				((CardsFrame) windowFrame).jMenuPersonalRotateActionPerformed(null);

			}

		});

		add(SwingTools.wrapAtNaturalSize(fRotateCardButton));

	}

	// Ignores the selected object and corner value and only resyncs the lock checkbox with the
	// frame, for example after the lock was changed from a menu.
	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
		boolean locked = ((CardsFrame) windowFrame).isBackgroundLocked();
		updateUnlockTool(locked);
	}

	// Example: locked = true gives a selected box with the unlock label and the unlock icon set;
	// false gives an unselected box with the lock label and the lock icons. The same icon is set
	// for the selected and unselected states, so the picture changes only through this method, not
	// through Swing's own selection toggle.
	private void updateUnlockTool(boolean locked) {

		// Icons are set for every state as well as the selection

		if (!locked) {
			fUnlockBackgrounds.setSelected(false);
			fUnlockBackgrounds.setText(Messages.getString("CardsFrame.LOCK_BACKGROUNDS"));
			fUnlockBackgrounds.setIcon(lockIcon);
			fUnlockBackgrounds.setRolloverIcon(lockIconH);
			fUnlockBackgrounds.setSelectedIcon(lockIcon);
			fUnlockBackgrounds.setRolloverSelectedIcon(lockIconH);
			fUnlockBackgrounds.setPressedIcon(lockIconP);
		} else {
			fUnlockBackgrounds.setSelected(true);
			fUnlockBackgrounds.setText(Messages.getString("CardsFrame.UNLOCK_BACKGROUNDS"));
			fUnlockBackgrounds.setIcon(unlockIcon);
			fUnlockBackgrounds.setRolloverIcon(unlockIconH);
			fUnlockBackgrounds.setSelectedIcon(unlockIcon);
			fUnlockBackgrounds.setRolloverSelectedIcon(unlockIconH);
			fUnlockBackgrounds.setPressedIcon(unlockIconP);
		}
	}

	/**
	 * @return the fRotateCardButton
	 */
	public JButton getRotateCardButton() {
		return fRotateCardButton;
	}
}
