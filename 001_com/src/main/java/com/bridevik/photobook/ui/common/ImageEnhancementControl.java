/*
 * Builds a split toolbar control for image enhancement: a toggle button driven by the given
 * action, plus an arrow button that opens a popup holding a titled EnhancmentOptionPanel. The
 * arrow button follows the main button's enabled state. A PairMouseAdapter forwards hover enter
 * and exit between the two so they behave as one button. updateState selects the main button from
 * the action's command key.
 */
package com.bridevik.photobook.ui.common;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.ui.Defaults;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentOptionPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

public class ImageEnhancementControl
{
	private AbstractAction mainAction;
	private AbstractButton mainButton;
	private AbstractButton popupButton;
	private JPopupMenu popup;
	EnhancmentOptionPanel enhancementOptionPanel;
	private MainWindow window = null;
	
	public ImageEnhancementControl(AbstractAction action, MainWindow window)
	{
		super();
		mainAction = action;
		this.window = window;
		makeControls();
	}

	/**
	 * The main button is made first, the popup button second because it reads the main button's
	 * state, and the adapter last because it needs both.
	 */
	private void makeControls()
	{
		makeMainButton();
		makePopupButton();
		new PairMouseAdapter(mainButton,popupButton);
	}

	private void makeMainButton()
	{
		mainButton = new JToggleButton(mainAction){
			// Any text, including the action's name, is replaced by null, so the button shows only
			// its icon.
			@Override
			public void setText(String s){
				super.setText(null);
			}

			@Override
			public void setEnabled(boolean enabled) {
				super.setEnabled(enabled);
				// popupButton is still null while the JToggleButton constructor applies the
				// action's enabled state, because makePopupButton runs later; hence the check.
				if (popupButton != null)
					popupButton.setEnabled(enabled);
			}			
		};
		mainButton.setText(null);
		mainButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		mainButton.setDisabledIcon((ImageIcon)mainAction.getValue("disabledIcon"));
		mainButton.setMargin(new Insets(2,2,2,2));
	}
	
	private void makePopupButton()
	{
		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(true);
		panel.setLayout(new GridLayout2(0,1));
		JLabel title = new JLabel(Messages.getString("MENU_ENHANCEMENT"));
		title.setOpaque(true);
		title.setBorder(new EmptyBorder(0,5,2,0));
		title.setBackground(Defaults.getDefaultElementBorderColor());        	
		title.setForeground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		panel.add(title);
		enhancementOptionPanel = new EnhancmentOptionPanel(window);
		panel.add(enhancementOptionPanel);
		popup = new JPopupMenu();
		popup.add(panel);
		ImageIcon icon = new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "dropArrow.gif").getAbsolutePath());		
		ImageIcon dis_icon = new ImageIcon(new File(ApplicationSupport.getResourceFolder(),"dropArrow.gif").getAbsolutePath());		
		popupButton = new JButton(icon);
		// Starts with the main button's enabled state and follows it from then on.
		popupButton.setEnabled(mainButton.isEnabled());
		popupButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		popupButton.setDisabledIcon(dis_icon);
		popupButton.setMargin(new Insets(2, 2, 2, 2));
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the popup directly below the arrow button, aligned with its left edge.
				popup.show(popupButton, 0, popupButton.getHeight());
			}
		});

	}
	
	/**
	 * @param items
	 */
	public void updateState(Object[] items)
	{
		// Selected exactly when the action's command key is "imageEnhancementRemove"; any other
		// key deselects it.
		if (mainAction.getValue("ActionCommandKey").equals("imageEnhancementRemove"))
			mainButton.setSelected(true);
		else
			mainButton.setSelected(false);
		if(enhancementOptionPanel != null )
		{
		}
	}
	
	public AbstractButton getMainButton(){
		return mainButton;
	}
	
	public AbstractButton getPopupButton(){
		return popupButton;
	}
	
	/**
	 * 	Coordinates the "mouse in/out" behavior of two buttons
	 * 	to simulate a single button behavior
	 */
	class PairMouseAdapter extends MouseAdapter
	{
		
		/**
		 * The two buttons are fixed at construction; dependent is reset on every event to
		 * whichever button did not send it.
		 */
		private AbstractButton first;
		private AbstractButton second;
		private AbstractButton dependent;
		
		
		/**
		 * 
		 * @param first
		 * @param second
		 */		
		public PairMouseAdapter(AbstractButton first, AbstractButton second){
			
			this.first = first;
			this.second = second;
			// The adapter registers itself on both buttons, so the caller does not need to keep a
			// reference to it.
			first.addMouseListener(this);
			second.addMouseListener(this);
		}

		public void mouseEntered(MouseEvent e){
			detectButtons(e);
			MouseListener []listeners = dependent.getMouseListeners();
			for(int i=0;i<listeners.length;i++){
				MouseListener lsnr = listeners[i];
				// Skipping the adapter's own entries stops a forwarded event from bouncing back
				// and forth between the two buttons without end.
				if(lsnr instanceof PairMouseAdapter){
					continue;
				}
				// The event's source is switched to the other button before each call, so that
				// button's listeners act as if the mouse were over it.
				e.setSource(dependent);
				lsnr.mouseEntered(e);
			}
		} 
		
		public void mouseExited(MouseEvent e){
			detectButtons(e);
			MouseListener []listeners = dependent.getMouseListeners();
			for(int i=0;i<listeners.length;i++){
				MouseListener lsnr = listeners[i];
				if(lsnr instanceof PairMouseAdapter){
					continue;
				}
				
				e.setSource(dependent);
				lsnr.mouseExited(e);
			}
		}
		
		private void detectButtons(MouseEvent e){
			// Any source other than first counts as second.
			if(e.getSource() == first){
				dependent = second;
			}
			else{
				dependent = first;	
			}
		}
		
	}

}
