/*
 * Builds the list and combo cell renderers that the UI asks this factory for. Three combo
 * renderers extend MainDefaultComboBoxRenderer, and two list renderers are anonymous Substance
 * renderers created per call. GalleryWrapCellRenderer turns items into labels, and
 * UserPrefsCellRenderer turns Integer line widths into text or a drawn line sample. Both hand the
 * resulting component to the base renderer as the cell value. Line samples are cached by thickness
 * inside each renderer instance.
 */
package com.bridevik.porting.windows;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.api.renderers.MainDefaultComboBoxRenderer;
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

import org.jvnet.substance.api.renderers.SubstanceDefaultListCellRenderer;
import org.jvnet.substance.utils.SubstanceSizeUtils;

public class WindowsUIFactory extends UIFactory {
    @Override
    public DefaultListCellRenderer	getComboBoxRenderer(final JComboBox combo) {
        return new MainDefaultComboBoxRenderer(combo);
    }

    @Override
    public DefaultListCellRenderer getCalendarListCellRenderer(final JComboBox combo) {
        // Calendar combos get the line-width renderer below, so their items must be Integers.
        return new UserPrefsCellRenderer(combo);
    }

    @Override
    public DefaultListCellRenderer getGalleryWrapListCellRenderer(final JComboBox combo) {
        return new GalleryWrapCellRenderer(combo);
    }

    @Override
    public DefaultListCellRenderer getUserPrefsListCellRenderer(final int cellWidth, final int cellHeight) {
        return new SubstanceDefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                JComponent result;
                // A label or panel passed in as the value is reused rather than copied, so the
                // foreground set here stays on that item's component. Any other value gets a new
                // label made from its toString.
                if(value instanceof JLabel) {
                    result = (JLabel)value;
                    result.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
                } else if(value instanceof JPanel) {
                    result = (JPanel)value;
                } else {
                    result = new JLabel();
                    ((JLabel)result).setText(value.toString());
                    result.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
                }
                // A new wrapper panel is built for each cell and keeps JPanel's default
                // FlowLayout. The cellWidth by cellHeight size is applied only when the user-prefs
                // setting asks for a fixed width; otherwise the panel takes its content's
                // preferred size.
                JPanel p = new JPanel();
                if(BridevikUtils.getUISettings().bUserPrefsBrowserFixedWidth()) {
                    p.setPreferredSize(new Dimension(cellWidth, cellHeight));
                    p.setSize(new Dimension(cellWidth, cellHeight));
                }
                p.add(result, BorderLayout.CENTER);
                return p;
            }
        };
    }

    @Override
    public DefaultListCellRenderer getLanguageListCellRenderer() {
        return new SubstanceDefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                JLabel label = new JLabel();
                // LanguageDef items show their name, with a flag icon only when flagFile is set
                // and exists on disk. Other items show their toString.
                if(value instanceof LanguageSelectionPanel.LanguageDef) {
                    LanguageSelectionPanel.LanguageDef ld = (LanguageSelectionPanel.LanguageDef)value;
                    label.setText(ld.name);
                    if(ld.flagFile != null && ld.flagFile.exists()) {
                        label.setIcon(new ImageIcon(ld.flagFile.toString()));
                    }
                } else {
                    label.setText(value.toString());
                }
                label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                // The label gets the list's selection background or its normal background, and is
                // then wrapped by the shared helper with an inset of 10.
                return SwingTools.wrapWithInset(label, 10);
            }
        };
    }

    private static class GalleryWrapCellRenderer extends MainDefaultComboBoxRenderer {
        private HashMap<Integer, JLabel> map = new HashMap<Integer, JLabel>();

        /**
         * Draws an image 48 pixels wide with a horizontal bar of the given thickness centred
         * vertically. For height 20 and thickness 4, the bar covers rows 8 to 11. Labels are
         * cached by thickness alone, so a later call with the same thickness but a different
         * height gets the first image back.
         */
        private JLabel getItemlabel(final int thickness, final int height) {
            JLabel l = map.get(new Integer(thickness));
            if(l == null) {
                final BufferedImage pbi = new BufferedImage(48, height, BufferedImage.TYPE_INT_ARGB);
                final Graphics2D g2d = pbi.createGraphics();

                final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
                g2d.setColor(us.getColorWithTransparency(Color.white, TransparencyLevel.FULL_TRANSPARENCY));
                g2d.drawRect(0, 0, pbi.getWidth(), pbi.getHeight());

                g2d.setColor(us.getDarkestGrayColor());
                g2d.fillRect(0, (height-thickness)/2, pbi.getWidth(), thickness);

                g2d.dispose();

                final ImageIcon icon = new ImageIcon(pbi);
                l = new JLabel(icon, JLabel.CENTER);
                map.put(new Integer(thickness), l);
            }
            return l;
        }

        public GalleryWrapCellRenderer(final JComboBox combo) {
            super(combo);
            setBorder(new EmptyBorder(0, 3, 0, 3));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object oValue, int index, boolean isSelected, boolean cellHasFocus) {

            JLabel label = null;
            // A JLabel item is returned as it is, which skips the base renderer and the selection
            // styling below.
            if(oValue instanceof JLabel) {
                return (JLabel)oValue;
            }
            // Map items are shown by their "name" entry. Any other item must be a String, or the
            // cast throws.
            if (oValue instanceof Map) {
                Map wrap = (Map)oValue;
                String name = (String)wrap.get("name"); //$NON-NLS-1$
                label = JFactory.newJLabel(name);
            } else {
                label = JFactory.newJLabel((String)oValue);
            }

            // Only selected cells are made opaque with the list's selection background; unselected
            // labels keep the factory defaults.
            if(isSelected) {
                label.setOpaque(true);
                label.setBackground(list.getSelectionBackground());
            }
            return (JComponent)super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
        }
    }

    private static class UserPrefsCellRenderer extends MainDefaultComboBoxRenderer {
        private HashMap<Integer, JLabel> map = new HashMap<Integer, JLabel>();

        /**
         * Works the same way as the line-sample builder in GalleryWrapCellRenderer, but this
         * renderer instance keeps its own cache.
         */
        private JLabel getItemlabel(final int thickness, final int height) {
            JLabel l = map.get(new Integer(thickness));
            if(l == null) {
                final BufferedImage pbi = new BufferedImage(48, height, BufferedImage.TYPE_INT_ARGB);
                final Graphics2D g2d = pbi.createGraphics();

                final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
                g2d.setColor(us.getColorWithTransparency(Color.white, TransparencyLevel.FULL_TRANSPARENCY));
                g2d.drawRect(0, 0, pbi.getWidth(), pbi.getHeight());

                g2d.setColor(us.getDarkestGrayColor());
                g2d.fillRect(0, (height-thickness)/2, pbi.getWidth(), thickness);

                g2d.dispose();

                final ImageIcon icon = new ImageIcon(pbi);
                l = new JLabel(icon, JLabel.CENTER);
                map.put(new Integer(thickness), l);
            }
            return l;
        }

        public UserPrefsCellRenderer(final JComboBox combo) {
            super(combo);
            setBorder(new EmptyBorder(0, 3, 0, 3));
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Values are Integer line widths. A negative width and zero both read "None". The
            // exception is zero while the first entry is selected and the closed combo display
            // (index -1) is being drawn, which reads "Borders".
            final int width =((Integer)value).intValue();
            JComponent result;
            if(width<0) {
                result = JFactory.newJLabel(Messages.getString("None"), SwingConstants.CENTER); //$NON-NLS-1$
            } else if(width == 0) {
                if((list.getSelectedIndex() == 0) && (index == -1))
                    result = JFactory.newJLabel(Messages.getString("Borders"), SwingConstants.CENTER); //$NON-NLS-1$
                else
                    result = JFactory.newJLabel(Messages.getString("None"), SwingConstants.CENTER); //$NON-NLS-1$
            } else {
                // For a positive width, a throwaway label gives the font size. That size in points
                // times the points-to-pixels ratio, truncated, is the image height: 12 points at a
                // ratio of 1.25 gives 15. The cached label is the same object on each call for
                // that width.
                final JLabel tmpL = JFactory.newJLabel(Messages.getString("Borders"), SwingConstants.CENTER); //$NON-NLS-1$
                final int fontSize = SubstanceSizeUtils.getComponentFontSize(tmpL);
                result = getItemlabel(width, (int)(fontSize * SubstanceSizeUtils.getPointsToPixelsRatio()));
            }
            return (JComponent)super.getListCellRendererComponent(list, result, index, isSelected, cellHasFocus);
        }
    }

}
