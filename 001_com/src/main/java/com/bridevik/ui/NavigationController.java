/*
 * Drives four toolbar buttons and a label for stepping through the items of a JList. The buttons
 * call navigate, which selects and scrolls the list and sets currentIndex. Selection changes made
 * elsewhere arrive through valueChanged and set the same index. Both paths end in updateDisplay,
 * which enables the forward pair unless at the last index, enables the backward pair unless at
 * index 0, and asks the pluggable DisplayRenderer to set the label text. setList must run before
 * the buttons do anything useful. step 1 moves one item at a time, while step 2 pages in pairs
 * with special cases at the ends.
 */
package com.bridevik.ui;

import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NavigationController implements ListSelectionListener {
	
	private static final long serialVersionUID = 1L;
	
	private JButton goStart;
	private JButton goEnd;
	private JButton goNext;
	private JButton goPrevious;
	private JLabel display;
	private NavigationController.DisplayRenderer renderer;
	
	private boolean goStartEnabled;
	private boolean goEndEnabled;
	private boolean goNextEnabled;
	private boolean goPreviousEnabled;
	
	private JList list;
	private int currentIndex = 0;
	private int step = 1;
	
	public NavigationController() {
		init();
	}

	public void init() {
		
		makeControls();
		
		setRenderer(new BasicDisplayRenderer());

		// At this point list is still null; BasicDisplayRenderer never reads the list, so this
		// only clears the label.
		renderer.render(list, display, 0, step);
	}
	
	private void makeControls() {

		goStart = PortingUI.makeToolbarButton(new AbstractAction() {
			{
				// All four buttons start disabled and are first enabled by updateDisplay once a
				// list is set.
				setEnabled(false);
				ImageIcon icon = new ImageIcon(new File(
						BridevikUtils.getResourceDir(), "goStart.png")
						.getAbsolutePath());
				putValue(Action.SMALL_ICON, icon);
				icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
						"goStart_dis.png").getAbsolutePath());
				// "disabledIcon" and "smallIconFile" are plain string keys stored next to the
				// standard Action keys, carrying the disabled icon and the icon's file for
				// whatever reads this action's values.
				putValue("disabledIcon", icon);
				putValue("smallIconFile", new File(BridevikUtils
						.getResourceDir(), "goStart.png"));
				putValue(Action.SHORT_DESCRIPTION, Messages
						.getString("GO_FRONT_COVER"));
			}

			public void actionPerformed(ActionEvent e) {
				navigate(0);
			}
		});

		goPrevious = PortingUI.makeToolbarButton(new AbstractAction() {
			{
				setEnabled(false);
				ImageIcon icon = new ImageIcon(new File(
						BridevikUtils.getResourceDir(), "goPrevious.png")
						.getAbsolutePath());
				putValue(Action.SMALL_ICON, icon);
				icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
						"goPrevious_dis.png").getAbsolutePath());
				putValue("disabledIcon", icon);
				putValue("smallIconFile", new File(BridevikUtils
						.getResourceDir(), "goPrevious.png"));
				putValue(Action.SHORT_DESCRIPTION, Messages
						.getString("GO_PREV"));
			}

			public void actionPerformed(ActionEvent e) {
								
				// With step 2 and a list of 10, index 5 moves back 2 to 3, while index 4 moves
				// back 1 to 3. Index 1 goes to 0, and the last index 9 goes to 8.
				int dx = 0;
				
				switch(step) {
				
				case 1:
					dx = 1;
					break;
				case 2:
					// In two-page mode skip the facing page, except next to the covers
					dx = ((currentIndex % 2 == 0) || (currentIndex == 1) || (currentIndex == list.getModel().getSize() - 1)) ? 1 : 2;
					break;
				}
				
				navigate(currentIndex - dx);
			}
		});

		goNext = PortingUI.makeToolbarButton(new AbstractAction() {
			{
				setEnabled(false);
				ImageIcon icon = new ImageIcon(new File(
						BridevikUtils.getResourceDir(), "goNext.png")
						.getAbsolutePath());
				putValue(Action.SMALL_ICON, icon);
				icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
						"goNext_dis.png").getAbsolutePath());
				putValue("disabledIcon", icon);
				putValue("smallIconFile", new File(BridevikUtils
						.getResourceDir(), "goNext.png"));
				putValue(Action.SHORT_DESCRIPTION, Messages
						.getString("GO_NEXT"));
			}

			public void actionPerformed(ActionEvent e) {
				
				// With step 2 and a list of 10, index 0 goes to 1 and index 1 goes to 2. Index 2
				// jumps 2 to 4, while index 8 (size - 2) moves 1 to 9.
				int dx = 0;
				
				switch(step) {
				
				case 1:
					dx = 1;
					break;
				case 2:
					// In two-page mode skip the facing page, except next to the covers
					dx = ((currentIndex % 2== 0) && (currentIndex != 0) && currentIndex != list.getModel().getSize() - 2) ? 2 : 1;
					break;
				}
				
				navigate(currentIndex + dx);
			}
		});

		goEnd = PortingUI.makeToolbarButton(new AbstractAction() {
			{
				setEnabled(false);
				ImageIcon icon = new ImageIcon(new File(
						BridevikUtils.getResourceDir(), "goEnd.png")
						.getAbsolutePath());
				putValue(Action.SMALL_ICON, icon);
				icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
						"goEnd_dis.png").getAbsolutePath());
				putValue("disabledIcon", icon);
				putValue("smallIconFile", new File(BridevikUtils
						.getResourceDir(), "goEnd.png"));
				putValue(Action.SHORT_DESCRIPTION, Messages
						.getString("GO_BACK_COVER"));
			}

			public void actionPerformed(ActionEvent e) {
				// Targets size - 1, the last item of the current model.
				navigate(list.getModel().getSize() - 1);
			}
		});
		
		display = PortingUI.makeLabel();
		display.setOpaque(false);
		display.setHorizontalAlignment(SwingConstants.CENTER);
		display.setBorder(BorderFactory.createEmptyBorder(0, 2, 0 , 2));	
	}
	
	/**
	 * The controls come in the order start, previous, label, next, end for the caller to add.
	 */
	public Vector<JComponent> getControls() {
		
		Vector<JComponent> result = new Vector<JComponent>();
		result.add((JComponent) goStart);
		result.add((JComponent) goPrevious);
		result.add((JComponent) display);
		result.add((JComponent) goNext);
		result.add((JComponent) goEnd);
		
		return result;
	}
	
		
	public void setList(JList list) {
		
		this.list = list;
		// This listener stays registered until cleanup removes it.
		list.addListSelectionListener(this);
		updateDisplay();
	}
	
	/**
	 * setSelectedIndex may already trigger valueChanged, but currentIndex is set here as well
	 * because selecting an index that is already selected fires no event.
	 */
	private void navigate(int index) {

		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
		setCurrentIndex(index);
		updateDisplay();
	}
	
	private void updateDisplay() {
		
		// Exceptions are swallowed; for example, calling this before setList throws a
		// NullPointerException on list, which is ignored.
		try {
			// A one-item list makes index 0 both first and last, so all four buttons end up
			// disabled.
			if (currentIndex == list.getModel().getSize() - 1) {
				disableForward();
			} else {
				enableForward();
			}

			if (currentIndex == 0) {
				disableBackward();
			} else {
				enableBackward();
			}

			renderer.render(list, display, currentIndex, step);
		} catch (Exception e) {
		}
	}

	private void enableForward() {
		goEnd.setEnabled(true);
		goNext.setEnabled(true);
	}

	private void enableBackward() {
		goStart.setEnabled(true);
		goPrevious.setEnabled(true);
	}

	private void disableForward() {
		goEnd.setEnabled(false);
		goNext.setEnabled(false);
	}

	private void disableBackward() {
		goStart.setEnabled(false);
		goPrevious.setEnabled(false);
	}

	/**
	 * Leaves the label alone; saveState before this and restoreState after bring back the previous
	 * enabled flags.
	 */
	public void disable() {
		goStart.setEnabled(false);
		goPrevious.setEnabled(false);
		goEnd.setEnabled(false);
		goNext.setEnabled(false);
	}
	
	public void saveState() {
		
		goStartEnabled = goStart.isEnabled();
		goEndEnabled = goEnd.isEnabled();
		goNextEnabled = goNext.isEnabled();
		goPreviousEnabled = goPrevious.isEnabled();
	}
	
	public void restoreState() {
		
		goStart.setEnabled(goStartEnabled);
		goEnd.setEnabled(goEndEnabled);
		goNext.setEnabled(goNextEnabled);
		goPrevious.setEnabled(goPreviousEnabled);
	}

	private void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Changing step does not move currentIndex; it only refreshes buttons and label when a list is
	 * present.
	 */
	public void setStep(int step) {
		this.step = step;
		if (list != null) {
			updateDisplay();
		}
	}

	public void valueChanged(ListSelectionEvent event) {

		JList list = (JList) event.getSource();
		// Events still in an adjusting sequence are ignored, so only the settled selection updates
		// the index.
		if (!list.getValueIsAdjusting()) {
			int idx = list.getSelectedIndex();
			// No selection (-1) is treated as index 0, which disables the backward buttons.
			setCurrentIndex(idx == -1 ? 0 : idx);
			updateDisplay();
		}
	}

	public void cleanup() {
		
		if (list != null) {
			list.removeListSelectionListener(this);
		}
		list = null;
		
	}
	public void setRenderer(NavigationController.DisplayRenderer renderer) {
		this.renderer = renderer;
	}
	
	public NavigationController.DisplayRenderer getRenderer() {
		return renderer;
	}

	
	public static interface DisplayRenderer {
		public void render(JList list, JLabel display, int index, int step);
		public void setSize(JLabel display);
		public void setPrototypeValues(Vector<String> prototypeValues);
	}
	
	/**
	 * Shows the index as a number, e.g. 7 as "7", and leaves the label blank at index 0; step is
	 * not used.
	 */
	public static class BasicDisplayRenderer implements NavigationController.DisplayRenderer {
		
		private Vector<String> prototypeValues = new Vector<String>();
		
		
		public BasicDisplayRenderer() {			
			// The default prototype is the widest text that setSize reserves room for.
			String s = "998 - 999";
			prototypeValues.add(s);
		}

		public void render(JList list, JLabel display, int index, int step) {
			
			String s = "";
			if(index != 0) {
				s = Integer.toString(index);
			}
			display.setText(s);	
		}
		
		/**
		 * Measures each prototype string in the label's font on a throwaway 50x50 image's
		 * graphics. It then fixes the label's size, preferred, minimum and maximum sizes to the
		 * widest width by 24. An empty prototype vector makes Collections.max throw
		 * NoSuchElementException.
		 */
		public void setSize(JLabel display) {

			Vector<Integer> widths = new Vector<Integer>();
			
			BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB); 
			Graphics g = img.createGraphics();
			
			Font font = display.getFont();
			for (String s : prototypeValues) {
				StyledText styledText = new StyledText(s, font, Porting.getPortingUI().getUISettings().getDarkestGrayColor());
				Rectangle bounds = SimpleTextBox.getTextBoxBounds(g, styledText);
				widths.add(bounds.width);
			}
			int width = Collections.max(widths);
						
			
			// A measured width of 0 leaves the label's sizes untouched.
			if(width != 0) {
				Dimension d = new Dimension(width, 24);
				display.setSize(d);
				display.setPreferredSize(d);
				display.setMinimumSize(d);
				display.setMaximumSize(d);
			}
		}

		public Vector<String> getPrototypeValues() {

			return prototypeValues;
		}

		public void setPrototypeValues(Vector<String> prototypeValues) {

			this.prototypeValues = prototypeValues;
		}
	}

}
