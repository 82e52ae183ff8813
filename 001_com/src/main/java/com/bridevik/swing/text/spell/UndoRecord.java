package com.bridevik.swing.text.spell;

/**
 * One text change: newText replaced origText at offset, so undo and redo swap the two.
 */
class UndoRecord
{
	int offset;   // character offset where change was made
	String origText; // text to be undone
	String newText; // text to be redone
}
