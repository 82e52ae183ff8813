/*
 * Indexed source of TOC entries: panels, optionally with a loader notifier, items, a count and a
 * presence check per index.
 */
package com.bridevik.mpc.utils.misc;

import com.dordefen.shared.image.LoaderNotifier;
import com.bridevik.plugins.TOCItem;

import javax.swing.JPanel;

public  interface ProjectTOC {

	abstract public JPanel getTocPanel(int index);

	abstract public JPanel getTocPanel(int index,LoaderNotifier n );
	abstract public TOCItem getTocItem(int index);
	abstract public int getTOCCount();
	boolean hasTOCItem(int index);
	
}
