/*
 * Base for the pages of a preferences dialog. Each subclass supplies a component for the page's
 * entry in the dialog, the panel holding its settings, and updatePrefs to save those settings into
 * a UserPrefs. The protected helper builds an entry component: an icon with a bold title under it
 * when the icon file exists, or a plain label when it does not.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public abstract class PrefProvider extends JPanel
{
	/** This provides the prefrence tab within the prefrences dailog  */
	public abstract Component getPrefUI();
	/** This provides the panel with the tab */
	public abstract Component getPrefPanel();
	public abstract void updatePrefs( UserPrefs prefs );

	/**
	 * The icon is loaded from the file's absolute path, but it is only used when iconFile exists
	 * on disk.
	 */
	protected Component getPrefUI( File iconFile, String title, Logger logger )
	{
		final ImageIcon ii = new ImageIcon( iconFile.getAbsolutePath() );
		
		if ( iconFile.exists() ) 
		{
			JLabel l = JFactory.newJLabel( title );
			Font f = l.getFont();

			Map<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
	        map.put( TextAttribute.FOREGROUND, BridevikUtils.getUISettings().getPanelFGColor() );
	        
			map.put( TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD );
			f = f.deriveFont(map);
			l.setFont(f);

			// The label's metrics use the derived bold font, so the measured width matches how the
			// title is drawn.
			FontMetrics fm = l.getFontMetrics(f);

			// We force the panel to have a size here based on its contents
			final int imageWidth = fm.stringWidth(title)>ii.getIconWidth()?fm.stringWidth(title):ii.getIconWidth();
			JPanel p = new JPanel() {
				protected void paintComponent(Graphics g) {
					try {
						Graphics2D g2d = (Graphics2D)g;
						g.drawImage(ii.getImage(), (imageWidth-ii.getIconWidth())/2,0, ii.getIconWidth(), ii.getIconHeight(), this);

					} catch (Exception ex) {
						logger.error(ex.getMessage());
					}
				}
			};
			// Height is fixed at 76 pixels for icon and title together; the 5-pixel bottom border
			// keeps the label off the lower edge.
			p.setPreferredSize(new Dimension(imageWidth, 76));
			p.setMaximumSize(new Dimension(imageWidth, 76));
			p.setSize(new Dimension(imageWidth, 76));
			p.setLayout(new BorderLayout());
			p.setBorder(new EmptyBorder(0, 0, 5, 0));
			p.add(l, BorderLayout.SOUTH);
			return p;
		}
		return JFactory.newJLabel( title );
	}
	
}
