/*
 * Slider that keeps its tool tip equal to the current value and can change value without notifying
 * change listeners by clearing fFireStateChanged around setValue. The wrap methods place it in a
 * borderless, non-floating toolbar, either with one component before it or with a button on each
 * side. The file-based overloads load and optionally scale the two icons, and when no listeners
 * are given they create buttons that step the value down or up by kStep.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJSlider;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class MySlider extends SafeJSlider
{
    public MySlider( int min, int max, int def )
    {
        this( min, max, def, 1 );
    }

    public MySlider( int min, int max, int def, int defStep )
    {
        this.setMinimum( min );
        this.setMaximum( max );
        // Minimum and maximum are set before the value, so the default is applied against the new
        // range.
        this.setValue( def );
        this.kStep = defStep;
        this.setOpaque(false);
        JFactory.configure( this );
    }
    int kStep = 1;
    boolean fFireStateChanged = true;
    private Dimension fPrefSize = new Dimension(64, 30);
    
    
    /**
     * Skipping super.fireStateChanged while the flag is false is what makes setValueOnly silent;
     * the tool tip is still refreshed because setValue sets it directly.
     */
    protected void fireStateChanged()
    {
        if (fFireStateChanged)
        {
            super.fireStateChanged();
        }
    }
    
    public void disableStateChanged() { fFireStateChanged = false; }
    public void enableStateChanged() { fFireStateChanged = true; }
    public void setValueOnly(int v) { disableStateChanged(); setValue(v); enableStateChanged(); }

    /**
     * @return the value as text, used as tool tip
     */
    protected String getTextualRepresentation()
    {
        return ""+getValue();
    }
    
    /**
     * Every value change, including the step buttons and setValueOnly, passes through here and
     * refreshes the tool tip; subclasses change the text by overriding getTextualRepresentation.
     */
    public void setValue( int n )
    {
        super.setValue( n );
        setToolTipText( getTextualRepresentation() );
    }
    
	private final JComponent prpare(boolean defaultSize) {
		this.setOpaque(false);
		if (defaultSize)
			BridevikUtils.getUISettings().fixSliderSize(this);
		JToolBar result = JFactory.newJToolBar();
		result.setBorder(BorderFactory.createEmptyBorder());
		result.setMargin(new Insets(0,0,0,0));
		result.setLayout(new   FlowLayout(FlowLayout.LEFT, 0, 0));
		result.setRollover(true);
		result.setOpaque(false);
		result.setOrientation(JToolBar.HORIZONTAL);
		result.setFloatable(false); // do not need to float
		return result;
	}
    
    /**
     * The extra component goes to the left of the slider, and the toolbar is wrapped at its
     * natural size.
     */
    public JComponent wrap(boolean defaultSize, Component item) {
    	JComponent result = prpare(defaultSize);
    	result.add(item);
    	result.add(this);
    	return SwingTools.wrapAtNaturalSize(result);
    }
    
    private JComponent wrap(boolean defaultSize, Component  before, Component after) {
    	JComponent result = prpare(defaultSize);
		result.add(before);
    	result.add(this);
    	result.add(after);
    	
    	// Unlike the one-component wrap, this result is wrapped with an inset of 2 instead of at
    	// natural size.
    	return SwingTools.wrapWithInset(result, 2);
    }
    
    /**
     * just like the <code>wrap(boolean, File, File)</code> but the listeners
     * of the buttons need to be given.
     * @param defaultSize sets default size
     * @param before icon of the button before the slider
     * @param beforListner listener of the button before the slider
     * @param after icon of the button after the slider
     * @param afterListner listener of the button after the slider
     * @return
     */
    public JComponent wrap(boolean defaultSize, File before, ActionListener beforListner, File after, ActionListener afterListner) 
    {
    return wrap(defaultSize, before, beforListner, null, after, afterListner, null, null);    
    	
    }
    
    
    /**
     * Both files must be non-null because their paths are read directly. With a non-null iconSize,
     * each image is smoothly scaled to that width and height.
     */
    public JComponent wrap(boolean defaultSize, File befor, ActionListener befarListner, 
    		String beforTT, File aftert, ActionListener afterListner, String afterTT, Dimension iconSize) {
    	Image image = this.getToolkit().getImage(befor.getAbsolutePath());
    	if (iconSize != null) {
    		image = image.getScaledInstance( iconSize.width, iconSize.height, Image.SCALE_SMOOTH );
    	}
    	JButton brforeButton = JFactory.newJButton();
    	brforeButton.setIcon(new ImageIcon(image));
    	brforeButton.addActionListener(befarListner);
    	brforeButton.setMargin(new Insets(0,0,0,0));
    	Porting.getPorting().setToolbarButtonsRollOver(brforeButton);
    	if (beforTT != null)
    		brforeButton.setToolTipText(beforTT);
    	
    	// set the image for element that goes after the slider
    	Image aimage = this.getToolkit().getImage(aftert.getAbsolutePath());
    	if (iconSize != null) {
    		aimage = aimage.getScaledInstance( iconSize.width, iconSize.height, Image.SCALE_SMOOTH );
    	}
    	JButton afterButton = JFactory.newJButton();
    	afterButton.setIcon(new ImageIcon(aimage));
    	afterButton.setMargin(new Insets(0,0,0,0));
    	afterButton.addActionListener(afterListner);
    	Porting.getPorting().setToolbarButtonsRollOver(afterButton);
    	if (afterTT != null) {
    		afterButton.setToolTipText(afterTT);
    	}
    	return wrap(defaultSize, brforeButton, afterButton);
    }
    
    /**
     * to the left side of the slider will be added <code>befor</code> icon and to the right side
     * the <code>after</code> icon 
     * @param befor
     */
    public JComponent wrap(boolean defaultSize, File befor, File aftert) {
		// Six arguments with nulls resolve to the String and Dimension overload, so this gives the
		// kStep buttons with no tool tips and no scaling.
		return wrap(defaultSize, befor, null, aftert, null, null);    	
    }
    
    public JComponent wrap(boolean defaultSize, File befor, String beforTT, File aftert, String afterTT) {
    	
    	return wrap(defaultSize, befor, beforTT, aftert, afterTT,  null);
    }

    public JComponent wrap(boolean defaultSize, File befor, String beforTT, File aftert, String afterTT, Dimension iconSize) {
    	
    	// The left button lowers the value by kStep and the right button raises it; for example,
    	// value 5 with kStep 2 becomes 3 or 7.
    	return wrap(defaultSize, befor,new  ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				MySlider.this.setValue(MySlider.this.getValue() - kStep);
			}
    	}
    	,beforTT, aftert, 
    	new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				MySlider.this.setValue(MySlider.this.getValue() + kStep);
			}
    	}, afterTT, iconSize);
    }
}
