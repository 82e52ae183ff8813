/*
 * Builds Swing actions and commands for the picture editor from a table of command descriptors
 * keyed by command string. init must run first: it stores the action and change listeners and
 * fills the table. Each assemble method then looks up a descriptor, copies its icons, label and
 * tooltip onto a new or given object, disables it and attaches the stored listener. Action
 * wrappers pass every click on to their own listeners as a fresh event carrying the descriptor's
 * command string. The toggle variant can switch its display between a descriptor and its paired
 * opposite.
 */
package com.bridevik.photobook.editor;

import com.bridevik.Messages;
import com.bridevik.photobook.command.CommandStruct;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeListener;

public class PictureEditorCommandFactory implements PictureEditorConstants {
	/**
	 * Maps command strings to CommandStruct descriptors; it stays empty until init runs, so
	 * assembling before then finds nothing.
	 */
	private HashMap structures = new HashMap();

	private ActionListener actionListener = null;

	private ChangeListener changeListener = null;

	/**
	 * Must be called before any assemble method. Calling it again replaces the listeners for later
	 * assemblies and puts every entry again, overwriting the earlier descriptors.
	 */
	public void init(ActionListener actionListener, ChangeListener changeListener) {
		this.actionListener = actionListener;
		this.changeListener = changeListener;
		initCommandStructures();
	}

	private void initCommandStructures() {
		// Most entries pass the same Messages key for both the label and the tooltip text.
		structures.put(ROTATE_COMMAND_CW, new CommandStruct(ROTATE_COMMAND_CW, "rotateCW.png",
				"rotateCW_dis.png", Messages.getString("COMMAND_NAME_ROTATE_CW"),
				Messages.getString("COMMAND_NAME_ROTATE_CW")));

		structures.put(ROTATE_COMMAND_CCW, new CommandStruct(ROTATE_COMMAND_CCW,
				"rotateCCW.png", "rotateCCW_dis.png",
				Messages.getString("COMMAND_NAME_ROTATE_CCW"),
				Messages.getString("COMMAND_NAME_ROTATE_CCW")));

		structures.put(ROTATE_COMMAND_CANCEL, new CommandStruct(ROTATE_COMMAND_CANCEL,
				"rotateCancel.png", "rotateCancel_dis.png",
				Messages.getString("COMMAND_NAME_ROTATE_CANCEL"),
				Messages.getString("COMMAND_NAME_ROTATE_CANCEL")));

		structures.put(FIT_FRAME_COMMAND, new CommandStruct(FIT_FRAME_COMMAND,
				"fitFrame.png", "fitFrame_dis.png",
				Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME"),
				Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME")));

		structures.put(ZOOM_IN_COMMAND, new CommandStruct(ZOOM_IN_COMMAND, "zoomIn.png",
				"zoomIn_dis.png", Messages.getString("COMMAND_NAME_ZOOM_IN"),
				Messages.getString("COMMAND_NAME_ZOOM_IN")));

		structures.put(ZOOM_OUT_COMMAND, new CommandStruct(ZOOM_OUT_COMMAND, "zoomOut.png",
				"zoomOut_dis.png", Messages.getString("COMMAND_NAME_ZOOM_OUT"),
				Messages.getString("COMMAND_NAME_ZOOM_OUT")));

		structures.put(FILTER_COLOR_COMMAND, new CommandStruct(
				FILTER_COLOR_COMMAND, "colorOpColor.png", "colorOp_dis.png",
				Messages.getString("COMMAND_NAME_FILTER_REMOVE"),
				Messages.getString("COMMAND_NAME_FILTER_REMOVE")));

		structures.put(FILTER_BW_COMMAND, new CommandStruct(FILTER_BW_COMMAND,
				"colorOpBW.png", "colorOp_dis.png",
				Messages.getString("COMMAND_NAME_FILTER_B&W"),
				Messages.getString("COMMAND_NAME_FILTER_B&W")));

		structures.put(FILTER_SEPIA_COMMAND, new CommandStruct(
				FILTER_SEPIA_COMMAND, "colorOpSepia.png", "colorOp_dis.png",
				Messages.getString("COMMAND_NAME_FILTER_SEPIA"),
				Messages.getString("COMMAND_NAME_FILTER_SEPIA")));

		structures.put(FILTER_FADE_COMMAND, new CommandStruct(FILTER_FADE_COMMAND,
				"fade.png", "fade_dis.png",
				Messages.getString("COMMAND_NAME_FILTER_FADE"),
				Messages.getString("COMMAND_NAME_FILTER_FADE")));

		// The fade level entries have no icons and no tooltip, so their actions show only a text
		// label such as 33%.
		structures.put(FILTER_FADE_0_COMMAND, new CommandStruct(FILTER_FADE_0_COMMAND,
				null, null, Messages.getString("NONE"), null));
		structures.put(FILTER_FADE_33_COMMAND, new CommandStruct(
				FILTER_FADE_33_COMMAND, null, null, "33%", null));
		structures.put(FILTER_FADE_50_COMMAND, new CommandStruct(
				FILTER_FADE_50_COMMAND, null, null, "50%", null));
		structures.put(FILTER_FADE_66_COMMAND, new CommandStruct(
				FILTER_FADE_66_COMMAND, null, null, "66%", null));
		structures.put(FILTER_FADE_75_COMMAND, new CommandStruct(
				FILTER_FADE_75_COMMAND, null, null, "75%", null));
		structures.put(FILTER_FADE_OTHER_COMMAND, new CommandStruct(
				FILTER_FADE_OTHER_COMMAND, null, null, Messages.getString("OTHER"),
				null));

		// The removal descriptor is attached as this entry's toggle partner and is not put in the
		// map on its own, so it is reachable only through a toggle wrapper built from the parent
		// key.
		CommandStruct res = new CommandStruct(RED_EYE_REDUCTION_COMMAND, "RedEye.png",
				"RedEye.png", Messages
						.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"),
				Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));

		CommandStruct rers = new CommandStruct(RED_EYE_REDUCTION_REMOVE_COMMAND,
				"RedEyeRemove.png", "RedEyeRemove.png", Messages
						.getString("COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION"),
				Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION"));

		res.setToggleStruct(rers);

		structures.put(RED_EYE_REDUCTION_COMMAND, res);

		CommandStruct eis = new CommandStruct(ENHANCE_IMAGE_COMMAND, "pfc.png",
				"pfc_dis.png",
				Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"), Messages
						.getString("COMMAND_NAME_IMAGE_ENHANCE"));

		CommandStruct reis = new CommandStruct(ENHANCE_IMAGE_REMOVE_COMMAND,
				"pfc.png", "pfc_dis.png", Messages
						.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"), Messages
						.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"));

		eis.setToggleStruct(reis);

		structures.put(ENHANCE_IMAGE_COMMAND, eis);

		structures.put(IMAGE_REMOVE_COMMAND, new CommandStruct(IMAGE_REMOVE_COMMAND,
				null, null, Messages.getString("COMMAND_NAME_IMAGE_REMOVE"),
				Messages.getString("COMMAND_NAME_IMAGE_REMOVE")));

		CommandStruct ds = new CommandStruct(DROP_SHADOW_COMMAND, "drop_shadow.png",
				"drop_shadow_dis.png", Messages
						.getString("COMMAND_NAME_DROP_SHADOW"), Messages
						.getString("COMMAND_NAME_DROP_SHADOW"));

		CommandStruct rds = new CommandStruct(DROP_SHADOW_REMOVE_COMMAND,
				"drop_shadow.png", "drop_shadow_dis.png", Messages
						.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"), Messages
						.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"));

		ds.setToggleStruct(rds);

		structures.put(DROP_SHADOW_COMMAND, ds);
	}

	/**
	 * An unregistered key gets null from the map, and struct.command then throws
	 * NullPointerException. The action starts disabled, so the caller must enable it when the
	 * editor state allows.
	 */
	public AbstractAction assembleWrapper(String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		ActionWrapper command = new ActionWrapper(struct.command);
		command.fillValues(struct);
		command.setEnabled(false);
		command.addActionListener(actionListener);
		return command;
	}

	/**
	 * Same as assembleWrapper, but the wrapper also records the descriptor's toggle partner, if
	 * any, so that toggleTo can switch its display later.
	 */
	public AbstractAction assembleToggleWrapper(String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		ToggleActionWrapper command = new ToggleActionWrapper(struct.command);
		command.fillValues(struct);
		command.setEnabled(false);
		command.addActionListener(actionListener);
		return command;
	}

	/**
	 * Fills a command supplied by the caller instead of creating one, and subscribes the stored
	 * change listener rather than the action listener; the same object is returned.
	 */
	public SimpleCommand assembleCommand(SimpleCommand command, String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		command.fillValues(struct);
		command.setEnabled(false);
		command.addChangeListener(changeListener);
		return command;
	}

	class ActionWrapper extends AbstractAction {
		/**
		 * Holds this wrapper's own listeners in registration order; Vector's methods are
		 * themselves synchronized.
		 */
		protected Vector listeners = new Vector();

		ActionWrapper(String command) {
			super(command);
		}

		/**
		 * A null descriptor leaves the action untouched. Only the name is reset to empty when
		 * absent; icons and tooltip are set only when present, so a refill keeps the earlier
		 * values for any field the new descriptor lacks.
		 */
		protected void fillValues(CommandStruct struct) {
			if (struct != null) {
				putValue(Action.ACTION_COMMAND_KEY, struct.command);

				if ((struct.iconName != null) && (struct.iconName.length() > 0)) {
					ImageIcon icon = new ImageIcon(BridevikUtils
							.getResourceFile(struct.iconName).getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
				}

				// Stored under a custom key rather than a standard Action key, so only code
				// reading "disabledIcon" sees it; unlike the main icon, an empty name is not
				// skipped here.
				if ((struct.disabledIconName != null)) {
					ImageIcon icon = new ImageIcon(BridevikUtils
							.getResourceFile(struct.disabledIconName)
							.getAbsolutePath());
					putValue("disabledIcon", icon);
				}

				if ((struct.name != null) && (struct.name.length() > 0)) {
					putValue(Action.NAME, struct.name);
				} else {
					putValue(Action.NAME, "");
				}

				if ((struct.tooltip != null) && (struct.tooltip.length() > 0)) {
					putValue(Action.SHORT_DESCRIPTION, struct.tooltip);
				}
			}
		}

		/**
		 * Each listener gets a new event whose source is this wrapper and whose command is the
		 * current ACTION_COMMAND_KEY, so after a toggle the listeners see the armed command. The
		 * original modifiers are kept.
		 */
		public void actionPerformed(ActionEvent e) {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				ActionEvent newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
						(String) getValue(Action.ACTION_COMMAND_KEY), e
								.getModifiers());
				((ActionListener) i.next()).actionPerformed(newEvent);
			}
		}

		public synchronized void addActionListener(ActionListener l) {
			if (l != null) {
				listeners.add(l);
			}
		}

		public synchronized void removeActionListener(ActionListener l) {
			// Vector.remove drops only the first occurrence, so a listener added twice stays
			// registered once.
			if ((l != null) && listeners.contains(l)) {
				listeners.remove(l);
			}
		}
	}

	class ToggleActionWrapper extends ActionWrapper {
		private CommandStruct firstCommand = null;

		private CommandStruct secondCommand = null;

		private CommandStruct armedCommand = firstCommand;

		ToggleActionWrapper(String command) {
			super(command);
		}

		/**
		 * Records the descriptor and its partner before the base fill, which displays the first
		 * descriptor. A descriptor without a partner leaves secondCommand as it was.
		 */
		protected void fillValues(CommandStruct struct) {
			firstCommand = struct;
			if (struct.getToggleStruct() != null) {
				secondCommand = struct.getToggleStruct();
			}
			super.fillValues(struct);
		}

		public void actionPerformed(ActionEvent e) {
			super.actionPerformed(e);
		}

		/**
		 * Matching ignores case. For example, toggleTo("DROPSHADOWREMOVE") on the drop-shadow
		 * wrapper arms the remove descriptor and refills name, icons and command key from it. A
		 * string matching neither descriptor leaves the action unchanged.
		 */
		public void toggleTo(String command) {
			if (command.equalsIgnoreCase(firstCommand.command)) {
				armedCommand = firstCommand;
			} else if (command.equalsIgnoreCase(secondCommand.command)) {
				armedCommand = secondCommand;
			} else {
				return;
			}
			super.fillValues(armedCommand);
		}

		/**
		 * Flips between the two descriptors and refills the display from the one now armed.
		 */
		private void toggleArmedCommand() {
			if (armedCommand == firstCommand) {
				armedCommand = secondCommand;
			} else {
				armedCommand = firstCommand;
			}
			super.fillValues(armedCommand);
		}
	}
}
