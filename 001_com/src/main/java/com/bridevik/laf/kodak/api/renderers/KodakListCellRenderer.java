package com.bridevik.laf.kodak.api.renderers;

import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

/**
 * Renders selected cells as a new panel with a painted background, and unselected cells with this
 * label itself.
 */
public class KodakListCellRenderer extends DefaultListCellRenderer{

	/**
	 * Current component font color.
	 */
	protected Color _fontColor = KodakUISettings._createNewPanelFontColor;
	
	/**
	 * This property indicates whether the cell item is text or not
	 */
	public static boolean _isText = false;
	
	/**
	 * Text setting of this instance; false for an instance built without a flag.
	 */
	private boolean _textMode = false;
	
	/**
	 * Creates an instance of <code>KodakListCellRenderer</code>.
	 */	
	public KodakListCellRenderer(){
	}

	public KodakListCellRenderer(boolean isText) {
		this();
		// _isText is static and only records the last flag given; this instance keeps its own
		// setting.
		_isText = isText;
		_textMode = isText;
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// A new panel is built on each call but returned only for selected cells.
		JXPanel hoverPanel = new JXPanel(new BorderLayout());
		if(value instanceof JLabel)
			value = ((JLabel)value).getText();
		if (isSelected) {
			hoverPanel.setOpaque(true);
			hoverPanel.setBackgroundPainter(new Painter() {
				@Override
        public void paint(Graphics2D g, Object object, int w, int h) {
					Point2D start = new Point2D.Float(w * 0.5f, h * 0.0f);
					Point2D end = new Point2D.Float(w * 0.5f, h * 1.0f);
					float[] dist = {0.0f, 1.0f};
					// Both gradient stops use the same color, so the fill is flat. An index below
					// zero uses the panel background instead of the selection color.
					Color[] ca1 ={((index<0)?(BridevikUtils.getUISettings().getPanelBGColor()): KodakUISettings._dropdownSelectionBgColor),
							((index<0)?(BridevikUtils.getUISettings().getPanelBGColor()):KodakUISettings._dropdownSelectionBgColor)};
					Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
					g.setPaint(p);
					g.fillRect(0, 0, w, h);
        }
			});
			if(value == null)
				 value = new String();
			JLabel text = new JLabel(value.toString());
			JPanel jp = new JPanel(new BorderLayout());
			jp.add(text, BorderLayout.WEST);
			text.setForeground(_fontColor);
			if(_textMode)
			{
				// The cell text is used as the font name, so each entry shows in its own font. It
				// falls back to "SansSerif" when the name contains "fixed" or the font cannot
				// display the whole text.
				Font f = new Font(value.toString(), Font.PLAIN, this.getFont().getSize());
				try
				{
					if(f.getName().toLowerCase().indexOf("fixed")!=-1 || (f.canDisplayUpTo(value.toString())>-1))
						f = new Font("SansSerif", Font.PLAIN, this.getFont().getSize());
				}
				catch(Exception e)
				{
					f = new Font(value.toString(), Font.PLAIN, this.getFont().getSize());
				}
				text.setFont(f);
			}
			hoverPanel.add(jp, BorderLayout.WEST);
		} else {
			if(value == null)
				 value = new String();
			setForeground(_fontColor);
			setBackground(KodakUISettings._hubListNotSelectedBgColor);
			setText(value.toString());
			
			if(_textMode)
			{
				Font f = new Font(value.toString(), Font.PLAIN, this.getFont().getSize());
				try
				{
					if(f.getName().toLowerCase().indexOf("fixed")!=-1 || (f.canDisplayUpTo(value.toString())>-1))
						f = new Font("SansSerif", Font.PLAIN, this.getFont().getSize());
				}
				catch(Exception e)
				{
					f = new Font(value.toString(), Font.PLAIN, this.getFont().getSize());
				}
				this.setFont(f);
			}
		}
		// Selected cells return the panel; unselected cells return this label, set up above.
		return (isSelected?hoverPanel:this);
	}
}
