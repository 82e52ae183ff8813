package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * This dialog display a selectors allowing the grid settings
 * to be changed.
 */
public class GridDialog extends MyBaseDialog 
{
	public static final boolean kGridOn			= true;
	public static final boolean kSnapToGrid		= true;
	
	public static final int kDefaultGrid		= 36;
		
	/**
	 * These defaults mean the grid is hidden and snapping is off, but the constructor always
	 * overwrites all three.
	 */
	int 						fGridValue		= kDefaultGrid;
	boolean 					fGridState 		= !kGridOn;
	boolean						fSnapToGrid		= !kSnapToGrid;

	// Class Variable Declarations...
	JButton 	cancelButton 	= JFactory.newJButton();
	JButton 	okButton 		= JFactory.newJButton();
	JSpinner 	distanceSelector= JFactory.newJSpinner();
	JCheckBox	displayGrid		= JFactory.newJCheckBox(Messages.getString("GridDialog.DisplayGrid")); //$NON-NLS-1$
	JCheckBox	snapGrid		= JFactory.newJCheckBox(Messages.getString("GridDialog.SnapToGrid")); //$NON-NLS-1$

	/**
	 * Create the dialog with the default grid size and settings.
	 *
	 * @param parent window
	 */
	public GridDialog( JFrame parent )
	{
		// Opens with the grid hidden, snapping off and a spacing of 36.
		this( parent, !kGridOn, !kSnapToGrid, kDefaultGrid );
	}

	/**
	 * Create the dialog with the selected grid size and settings.
	 *
	 * @param parent window
	 */
	public GridDialog( JFrame parent, boolean show, boolean snap, int gridValue )
	{
		super( parent );
		// These hold the caller's values until OK is pressed, so after Cancel the getters return
		// what was passed in.
		fGridValue = gridValue;
		fGridState = show;
		fSnapToGrid = snap;

		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.setOpaque(true);
		mainPanel.setBackground( Porting.getPortingUI().getUISettings().getLightestBgColor() );
			
		getContentPane().add(mainPanel);
		
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new GridLayout(0, 1, 8, 8));
		JPanel distancePanel = JFactory.newJPanel();
		distancePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		distancePanel.add(JFactory.newJLabel(Messages.getString("GridDialog.Spacing"))); //$NON-NLS-1$
		distancePanel.add(distanceSelector);
		distancePanel.add(JFactory.newJLabel(Messages.getString("GridDialog.pixels"))); //$NON-NLS-1$
		JLabel info = JFactory.newJLabel(Messages.getString("GridDialog.pixelMeasure"), SwingConstants.LEFT); //$NON-NLS-1$
		topPanel.add(info);
		topPanel.add(distancePanel);
		topPanel.add(displayGrid);
		topPanel.add(snapGrid);
		
		mainPanel.add( 
			SwingTools.wrapWithInset( 
				SwingTools.wrapWithBorder( 
					SwingTools.wrapWithInset( topPanel, 8 )
					, BorderFactory.createEtchedBorder()
				)
			, 8 )
		);
		JPanel buttonsPart = JFactory.newJPanel();
		mainPanel.add(buttonsPart);
		
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});

		// button order depends on the platform
		if ( Porting.getPorting().getPlatform() == Porting.kMac )
		{
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);
		}else{
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}

		// SpinnerNumberModel requires min <= value <= max, so gridValue must be in 4..144. A value
		// such as 2 makes the model constructor throw.
		Integer value = new Integer (fGridValue);
		Integer min = new Integer (4);
		Integer max = new Integer (144);
		Integer step = new Integer(1);

		distanceSelector.setModel( new SpinnerNumberModel(value, min, max, step));

		displayGrid.setSelected( fGridState );
		snapGrid.setSelected( fSnapToGrid );

		setDialogInfo(Messages.getString("GridDialog.GridSetting")); //$NON-NLS-1$
		// setDialogInfo already packs and centers on the parent. The screen-centering below
		// decides the final position.
		pack();
		SwingTools.centerOnScreen( this, 10 );
	}

	/**
	 * User hit the cancel button.
	 */
	@Override
	public void doCancel()
	{
		// Nothing is read from the controls here, so the fields keep the constructor values.
		super.doCancel();
	}

	/**
	 * User hit the OK button.
	 */
	@Override
	public boolean doOk() 
	{
		// The fields must be read before super.doOk hides the modal dialog. The caller resumes
		// then and reads them through the getters.
		fGridState = displayGrid.isSelected();
		fGridValue = ((SpinnerNumberModel)distanceSelector.getModel()).getNumber().intValue();
		fSnapToGrid = snapGrid.isSelected();

		return super.doOk();
	}

	/**
	 * Return the state of the grid.
	 *
	 * @return true if the grid is displaye, false otherwise
	 */
	public final boolean getGridState() 
	{
		return fGridState;
	}
	
	/**
	 * Return the state of the snap to grid 
	 *
	 * @return true if the snap to grid is set, false otherwise
	 */
	public final boolean getSnapToGrid() 
	{
		return fSnapToGrid;
	}

	/**
	 * Return the value of the grid.
	 *
	 * @return the value of the grid
	 */
	public final int getGridValue() 
	{
		return fGridValue;
	}

};
