/*
 * Supplies the list-cell renderers that this platform's UI factory hands out for combo boxes and
 * lists: line-thickness pickers, gallery wrap choices, user-preferences browser items and language
 * choices. The calendar and gallery renderers install themselves on the combo passed to their
 * constructor, and getComboBoxRenderer installs a plain one. The user-preferences and language
 * renderers are returned for the caller to attach. Line items are drawn once as 48-pixel-wide
 * images and cached per renderer by thickness. The preference and language renderers build a fresh
 * JXPanel on every call and paint selection with gradients built from the shared UI settings
 * through the porting layer.
 */
package com.bridevik.porting.mac;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.porting.UIFactory;
import com.bridevik.swing.LanguageSelectionPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class MacUIFactory extends UIFactory {

    /**
     * Returns a renderer already installed on combo, because the renderer's constructor calls
     * setRenderer on it.
     */
    public DefaultListCellRenderer getCalendarListCellRenderer(JComboBox combo) {
        return new CalendarCellRenderer(combo);
    }

    /**
     * Renders Integer line widths: a negative value shows the "other" entry, zero shows a text
     * choice, and a positive value shows a picture of a bar that thick.
     */
    private static class CalendarCellRenderer extends DefaultListCellRenderer {
        /**
         * Cache of bar labels keyed by thickness only, so the height passed when a thickness is
         * first drawn is kept for later calls, and the same JLabel instance is returned for every
         * cell with that thickness.
         */
        private HashMap<Integer,JLabel> map = new HashMap<Integer,JLabel>();

        /**
         * Draws a horizontally centred bar of the given thickness in a 48 by height image; with
         * height 16 and thickness 2 the bar starts at (16-2)/2 = 7 and fills rows 7 and 8.
         */
        private JLabel getItemlabel(int thickness, int height) {
            JLabel l = map.get(new Integer(thickness));
            if (l == null) {
                BufferedImage pbi = new BufferedImage(48, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = pbi.createGraphics();
                PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
                // The outline is drawn in fully transparent white, so the image stays see-through
                // apart from the bar.
                g2d.setColor(uiSettings.getColorWithTransparency(Color.white,TransparencyLevel.FULL_TRANSPARENCY));
                g2d.drawRect(0, 0, pbi.getWidth(), pbi.getHeight());
                g2d.setColor(uiSettings.getDarkestGrayColor());
                g2d.fillRect(0,(height-thickness)/2,pbi.getWidth(),thickness);
                g2d.dispose();
                ImageIcon icon = new ImageIcon(pbi);
                l = new JLabel(icon,SwingConstants.CENTER);
                map.put(new Integer(thickness), l);
            }
            return l;
        }
        
        public CalendarCellRenderer(JComboBox combo) {
            combo.setRenderer(this);
            setBorder(new EmptyBorder(0,3,0,3));
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            boolean bTextOnly = true;
            Component result;
            // The value must be an Integer; any other item type fails this cast.
            int width = ((Integer)value).intValue();
            if (width < 0) {
                result = JFactory.newJLabel(Messages.getString("OtherElipsis"), SwingConstants.CENTER);
            } else if (width == 0) {
                // Index -1 is the combo's closed display: when the first item is selected it reads
                // "Borders" there, while in the open list the same zero item reads "None".
                if ((list.getSelectedIndex() == 0) && (index == -1)) {
                    result = JFactory.newJLabel(Messages.getString("Borders"), SwingConstants.CENTER);
                } else {
                    result = JFactory.newJLabel(Messages.getString("None"), SwingConstants.CENTER);    
                }
            } else {
                // A throwaway label gives the font size that the text entries use, so the bar
                // image matches their row height.
                JLabel tmpL = JFactory.newJLabel(Messages.getString("Borders"),SwingConstants.CENTER);
                int fontSize = tmpL.getFont().getSize();
                // Converts the point size to pixels at the screen resolution, e.g. a 12-point font
                // at 96 dpi gives 12 * 96 / 72 = 16 pixels.
                result = getItemlabel(width, (int)(fontSize * (Toolkit.getDefaultToolkit().getScreenResolution()/72.0)));
                bTextOnly = false;
            }
            return result;
        }

    }
    
    public DefaultListCellRenderer getGalleryWrapListCellRenderer(JComboBox combo) {
        return new GalleryWrapCellRenderer(combo);
    }
    /**
     * Renders gallery wrap choices given as JLabels, as maps holding a "name" String, or as any
     * other object shown by its toString.
     */
    private static class GalleryWrapCellRenderer extends DefaultListCellRenderer {
        private HashMap<Integer,JLabel> map = new HashMap<Integer,JLabel>();

        private JLabel getItemlabel(int thickness, int height) {
            JLabel l = map.get(new Integer(thickness));
            if (l == null) {
                BufferedImage pbi = new BufferedImage(48, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = pbi.createGraphics();
                PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
                g2d.setColor(uiSettings.getColorWithTransparency(Color.white,TransparencyLevel.FULL_TRANSPARENCY));
                g2d.drawRect(0, 0, pbi.getWidth(), pbi.getHeight());
                g2d.setColor(uiSettings.getDarkestGrayColor());
                g2d.fillRect(0,(height-thickness)/2,pbi.getWidth(),thickness);
                g2d.dispose();
                ImageIcon icon = new ImageIcon(pbi);
                l = new JLabel(icon,SwingConstants.CENTER);
                map.put(new Integer(thickness), l);
            }
            return l;
        }
        
        public GalleryWrapCellRenderer(JComboBox combo) {
            combo.setRenderer(this);
            setBorder(new EmptyBorder(0,3,0,3));
        }

        public Component getListCellRendererComponent(
                JList list,
                Object oValue,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            JLabel label = null;
            // A JLabel value is returned as it is, bypassing the default renderer and its
            // selection colours.
            if(oValue instanceof JLabel) {
                return (JLabel)oValue;
            }
            if(oValue instanceof Map<?,?>) {
                Map<?,?> wrap = (Map<?,?>)oValue;
                String name  = (String)wrap.get("name");
                label = JFactory.newJLabel(name);
            }
            else {
                label = JFactory.newJLabel(oValue.toString());
            }
            if(isSelected) {
                label.setOpaque(true);
                label.setBackground(Porting.getPortingUI().getUISettings().getDarkColor());
                label.setForeground(Color.white);
            }
            // Only the label's text reaches the result: the default renderer draws it with the
            // list's own selection and focus handling.
            return (JComponent)super.getListCellRendererComponent(list, label.getText(), index, isSelected, cellHasFocus);
        }
    }

    /**
     * Installs a plain default renderer on combo and also returns it.
     */
    public DefaultListCellRenderer getComboBoxRenderer(JComboBox combo) {
        DefaultListCellRenderer r = new DefaultListCellRenderer();
        combo.setRenderer(r);
        return r;
    }

    /**
     * cellWidth and cellHeight are applied only when the UI settings ask for a fixed-width
     * preferences browser.
     */
    public DefaultListCellRenderer getUserPrefsListCellRenderer(final int cellWidth, final int cellHeight) {
        return new DefaultListCellRenderer() {
            
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JComponent result;
                // JLabel and JPanel values go into the new wrapper panel themselves, and adding a
                // component to a container removes it from its previous parent, so the same value
                // moves into the latest panel on each call.
                if (value instanceof JLabel)
                    result = (JLabel)value;
                else if (value instanceof JPanel)
                    result = (JPanel)value;
                else{
                    result = new JLabel();
                    ((JLabel)result).setText(value.toString());
                }
                    
                JXPanel p = new JXPanel();
                if (isSelected) {
                    p.setBackgroundPainter(new Painter() {
                        public void paint(Graphics2D g, Object object, int w, int h) {
                            // Vertical gradient: the mid colour fills the top two thirds (stop
                            // 0.66) and fades to white at the bottom edge.
                            Point2D start = new Point2D.Float((float)w*0.5f, (float)h*0.0f);
                            Point2D end = new Point2D.Float((float)w*0.5f, (float)h*1.0f);
                            float[] dist = {0.66f, 1.0f};
                            Color[] ca1 = { Porting.getPortingUI().getUISettings().getMidColor() ,Color.white };
                            g.setPaint(Porting.getPortingVM().getGradientPaint(start,end,dist,ca1));
                            Rectangle rb = new Rectangle(0, 0, w, h);
                            g.fill(rb);
                        }
                    });
                }
                else {
                	p.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
                }

                if(BridevikUtils.getUISettings().bUserPrefsBrowserFixedWidth()) {
                    p.setPreferredSize(new Dimension(cellWidth,cellHeight));
                    p.setSize(new Dimension(cellWidth,cellHeight));
                }
                
                // The foreground is set on the value component itself, so a JLabel or JPanel item
                // keeps the panel foreground colour after rendering.
                result.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
                p.add(result,BorderLayout.CENTER);
                return p;
            }
        };
    }
    
    /**
     * Shows each LanguageDef as its name, plus a flag icon when the flag file exists; other values
     * show their toString.
     */
    public DefaultListCellRenderer getLanguageListCellRenderer() {
        return new DefaultListCellRenderer() {
            
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JComponent result;
                JLabel label = new JLabel();

                if (value instanceof LanguageSelectionPanel.LanguageDef) {
                    LanguageSelectionPanel.LanguageDef ld = (LanguageSelectionPanel.LanguageDef)value;
                    label.setText(ld.name);
                    if ((ld.flagFile != null) && ld.flagFile.exists()) {
                        ImageIcon ii = new ImageIcon(ld.flagFile.toString());
                        label.setIcon(ii);
                    }
                } else {
                    label.setText(value.toString());
                }
        
                // The label is wrapped before it goes into the panel, so it keeps an inset of 10
                // from the painted background.
                result = SwingTools.wrapWithInset(label, 10);
                
                JXPanel p = new JXPanel();
                if (isSelected) {
                    p.setBackgroundPainter(new Painter() {
                        public void paint(Graphics2D g, Object object, int w, int h) {
                            // Horizontal gradient: white at both sides and the dark colour, at its
                            // most transparent level, in the middle.
                            Point2D start = new Point2D.Float((float)w*0.0f, (float)h*0.5f);
                            Point2D end = new Point2D.Float((float)w*1.0f, (float)h*0.5f);
                            float[] dist = {0.0f,0.5f,1.0f};
                            Color[] ca1 = { Color.white,   Porting.getPortingUI().getUISettings().getColorWithTransparency(Porting.getPortingUI().getUISettings().getDarkColor(), TransparencyLevel.MOST_TRANSPARENT), Color.white };
                            g.setPaint(Porting.getPortingVM().getGradientPaint(start,end,dist,ca1));
                            Rectangle rb = new Rectangle(0, 0, w, h);
                            g.fill(rb);
                        }
                    });
                } else {
                    p.setBackgroundPainter(new Painter() {
                        public void paint(Graphics2D g, Object object, int w, int h) {
                            // Diagonal gradient from the light colour at the top left to white at
                            // the bottom right.
                            Point2D start = new Point2D.Float((float)w*0.0f, (float)h*0.0f);
                            Point2D end = new Point2D.Float((float)w*1.0f, (float)h*1.0f);
                            float[] dist = {0.f,1.f};
                            Color[] ca1 = { 
                                Porting.getPortingUI().getUISettings().getLightColor(),Color.white
                            };
                            g.setPaint(Porting.getPortingVM().getGradientPaint(start,end,dist,ca1));
                            Rectangle rb = new Rectangle(0, 0, w, h);
                            g.fill(rb);
                            g.setPaint(Porting.getPortingUI().getUISettings().getMidColor());
                            // This rectangle starts on the last row, so within the cell it paints
                            // a one-pixel mid-colour line along the bottom that separates
                            // neighbouring items.
                            rb = new Rectangle(0, h-1, w, h);
                            g.fill(rb);
                        }
                    });
                }
                p.add(result,BorderLayout.CENTER);
                return p;
            }
        };
    }
}
