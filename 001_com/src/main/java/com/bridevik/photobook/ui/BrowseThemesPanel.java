/*
 * A Swing panel that lists book themes of one category as thumbnails with captions. loadThemes
 * installs the nested renderer, sets the DAO thumbnail size from the chosen or default dimension
 * and keeps only themes whose layout type is not 1. The nested renderer is also used by the
 * templates panel; for each list cell it builds a small panel with the thumbnail, or a "no
 * thumbnail" label, above a bold caption.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.porting.Porting;
import com.bridevik.swing.IconLabelListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.ui.Thumbnailable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class BrowseThemesPanel extends BrowsePanel {
  
	private static final long serialVersionUID = 1L;
	
	/**
	 * Used whenever setDimension has not supplied a size, both for the renderer and for the DAO.
	 */
	private Dimension defaultDimension = new Dimension(157, 131);
	private Dimension dimension = null;
	
	public BrowseThemesPanel() {
	    this(1);
	}
    
    public BrowseThemesPanel(int orinetationType) {
        super(true, orinetationType);
        setupDnD();
    }
    
	@Override
	protected void resetListSize() {
		// Vertical mode gives one column n × (cell height + fontHeight) tall; horizontal mode
		// gives one row as tall as the screen.
		Dimension dim = (dimension != null) ? dimension : defaultDimension;;
		getList().setFixedCellWidth(dim.width);
		getList().setFixedCellHeight(dim.height + fontHeight);
		if(orientationType == 1) {
			int height = (listModel.getSize() * (dim.height + fontHeight));
			getList().setPreferredSize(new Dimension(165, height)); //TODO magic number
		} else{
			int width = (listModel.getSize() * dim.width);
			getList().setPreferredSize(new Dimension(width, screenSize.height));
		}
	}


	/**
	 * Builds a new component for every call instead of reusing one, and draws a border only around
	 * selected or focused cells.
	 */
	public static class ThemeIconLabelListCellRenderer extends IconLabelListCellRenderer {
	
		public ThemeIconLabelListCellRenderer() {
			super();
		}
		
		 
		@Override
		public Component getListCellRendererComponent(
													JList list,
													Object value,            // value to display
													int index,               // cell index
													boolean isSelected,      // is the cell selected
													boolean cellHasFocus) {  // the list and the cell have the focus
			Porting.getPortingUI().getUISettings();
			JLabel iconLabel = null;
			JTextPane textLabel = null; 
			JPanel panel = new SafeJPanel();
			panel.setOpaque(false);
			// Horizontal orientation puts the caption beside the icon; any other value stacks it
			// below.
			panel.setLayout(new BoxLayout(panel, (orientation == SwingConstants.HORIZONTAL) ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
			if (value != null && value instanceof Thumbnailable) {
                Thumbnailable thumbnailable = (Thumbnailable) value;
				// The thumbnail is asked for at the renderer's dimension, the one loadThemes or
				// loadTemplates set.
				BufferedImage image = thumbnailable.getThumbnail(dimension);
				if (image != null) {
                    iconLabel = JFactory.newJLabel();
					iconLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
					ImageIcon icon = new ImageIcon(image);
					if (iconBorder != null) iconLabel.setBorder(iconBorder);
					 iconLabel.setIcon(icon);
					 iconLabel.setOpaque(false);

				}
				String text = thumbnailable.getText();
                // Null or empty text means no caption pane is added.
                if (text != null && text.length() != 0) {
                    textLabel = new JTextPane();
                    textLabel.setForeground(new Color(60, 60, 60));
                    
                    MutableAttributeSet attrs = new SimpleAttributeSet();
                    // Negative spacing pulls wrapped caption lines closer together.
                    StyleConstants.setLineSpacing(attrs, -0.3f);
                    textLabel.setParagraphAttributes(attrs, false);
                    textLabel.setFont(new Font("Arial", Font.BOLD, textLabel.getFont().getSize()));
			       	textLabel.setText(text);
			        textLabel.setOpaque(false);
                }
			}
			// If the value is not Thumbnailable or has no image, a localized "no thumbnail" label
			// takes the icon's place.
			if(iconLabel != null) {
                panel.add(iconLabel);
		      } else {
			        panel.add(JFactory.newJLabel(Messages.getString("NO_THUMBNAIL")));
		      }
			// The glue pushes the caption to the far end of the cell.
			panel.add(Box.createVerticalGlue());
			if(textLabel != null) panel.add(textLabel);
      JComponent wrapper = SwingTools.wrapWithInset(panel, 2);

			// The 2-pixel inset is always added; the selected border goes around it, outside.
			if (isSelected || cellHasFocus) {
				wrapper = SwingTools.wrapWithBorder(wrapper, selectedBorder);
			}
			wrapper.setOpaque(false);
			return wrapper;
		}
	}

	
	 public void loadThemes(int category) {
		 // reset template data
		 listModel.clear();
		 IconLabelListCellRenderer renderer = 
			   new BrowseThemesPanel.ThemeIconLabelListCellRenderer();
		 renderer.setIconBorder();
		 renderer.setDimension((dimension != null) ? dimension : defaultDimension);
		 setRenderer(renderer);

		 BookThemeDAO dao = new BookThemeDAO();
		 dao.setThumbnailSize((dimension != null) ? dimension : defaultDimension);
		 // category 1 means all styles and is looked up as category 0
		 category = (category == 1) ? 0 : category;
		 Vector<BookTheme> themes = dao.retrieveThemes(category);
		 // A null result leaves the list empty; selection and sizing still run.
		 if (themes != null) {
			 for (Iterator<BookTheme> iter = themes.iterator(); iter.hasNext(); ) {
                 BookTheme t = iter.next();
				 // skip user-designed themes
				 if (t.getLayoutType() != 1) {
					 listModel.addElement(t);
				 }
			 }
		 }
		 getList().setSelectedIndex(0);
		 resetListSize();
   }
	 

	 /**
	  * Takes effect at the next loadThemes or resize.
	  */
	 public void setDimension(Dimension d) {
		 this.dimension = d;
	 }
}
