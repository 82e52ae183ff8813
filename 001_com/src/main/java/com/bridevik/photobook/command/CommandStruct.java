package com.bridevik.photobook.command;

/**
 * Description of a command button: the action command, icon names, display name and tooltip.
 * A toggle command carries the struct of its second state.
 */
public class CommandStruct {

	public String command;
	public String iconName;
	public String disabledIconName;
	public String name;
	public String tooltip;

	private CommandStruct toggleStruct = null;

	public CommandStruct(String command, String iconName, String disabledIconName, String name, String tooltip) {
		this.command = command;
		this.iconName = iconName;
		this.disabledIconName = disabledIconName;
		this.name = name;
		this.tooltip = tooltip;
	}

	public CommandStruct getToggleStruct() {
		return toggleStruct;
	}

	public void setToggleStruct(CommandStruct toggleStruct) {
		this.toggleStruct = toggleStruct;
	}
}
