/*
 * Offers page-grid choices for a proof book as radio buttons and returns the one picked. init
 * builds a proof BuildableBook from the given type and theme, and asks ProofBookLayoutBuilder for
 * grid options for the pictures, passing excludePages. It then orders the options by their integer
 * key and lays out one panel per option in a single column. getSelection reads the chosen option
 * back, and it needs init to have run first.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.GridLayout2;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.builder.ProofBookLayoutBuilder;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.ui.common.ListStruct;
import com.bridevik.photobook.ui.common.RadioButtonBrowsingPanel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;

public class ProofBookGridSelector extends JPanel {
	
	private RadioButtonBrowsingPanel listPanel = null; 
	
	
	public ProofBookGridSelector() {
		setOpaque(false);
	}
	
	public void init(BookType bookType, BookTheme bookTheme, List<File> pictures, int excludePages) {
		
		listPanel = new RadioButtonBrowsingPanel(); 
		listPanel.setData(makeListData(bookType, bookTheme, pictures, excludePages));
		Vector<JPanel> list = listPanel.makePanels();
		// The grid gets one row more than there are option panels; for example, three options give
		// a 4x1 grid.
		setLayout(new GridLayout2(list.size() + 1, 1));
        
		for(JPanel p: list)
        	add(p);
		}

	private Vector<ListStruct> makeListData(BookType bookType, BookTheme bookTheme , List<File> pictures, int excludePages ) {
		Vector<ListStruct> model = new Vector<ListStruct>();
		BuildableBook buildable = BuildableBook.getProofBook(bookType, bookTheme);
		ProofBookLayoutBuilder pfb = new ProofBookLayoutBuilder(buildable, pictures);
		HashMap<Integer,ProofBookLayoutBuilder.PageGridOption> options = pfb.calcPageSetOptions(excludePages);
		// Sort options
		Map<Integer,ProofBookLayoutBuilder.PageGridOption> sortedOptions = new TreeMap<Integer,ProofBookLayoutBuilder.PageGridOption>(options);
		for(ProofBookLayoutBuilder.PageGridOption option : sortedOptions.values()) {
			ListStruct struct = new ListStruct();
			// The option itself is stored in the struct so that getSelection can cast it back.
			struct.setObject(option);
			struct.setText(option.toLocalizedString());
			model.addElement(struct);
		}
		return model;
      }
	
	public ProofBookLayoutBuilder.PageGridOption getSelection() {
		ListStruct struct = listPanel.getSelection();
		// The cast holds because makeListData stores only PageGridOption objects in the list data.
		return (ProofBookLayoutBuilder.PageGridOption)struct.getObject();
	}

}
