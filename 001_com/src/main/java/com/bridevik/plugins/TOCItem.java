/*
 * Holds the details of one document or form entry and builds its Swing tile, with an image area in
 * the center and the name and date labels stacked right-aligned below it. The static getTocPanel
 * accepts any component. The instance version wraps an AsynchImageView, which loads the thumbnail
 * file in the background, and passes it through that builder. TRANSLATOR lets the settings storage
 * write an entry as a map keyed by name, coverFile and date, and read it back.
 */
package com.bridevik.plugins;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.AsynchImageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * this has details of a document or form
 *
 *
 */
public class TOCItem {
    private static final Dimension defaulrView = new Dimension(144, 144);
    protected String name;
    protected File tnFile;
    protected Object value;
    protected String date = "";

    public TOCItem() {
    }

    public TOCItem(String name, String date, RotatedFile tnFile) {
        this();
        this.name = name;
        this.date = date;
        this.tnFile = tnFile;
    }

    public JPanel getTocPanel() {
        return getTocPanel((LoaderNotifier) null, null);
    }

    public static JPanel getTocPanel(JComponent component, String name, String date) {
        return getTocPanel(component, name, date, null);
    }

    /**
     *
     * @param component - the thing at top
     * @param name - the "main name" the big one
     * @param date - description or date or something
     * @param textColor color to use when rendering the text of components
     * @return toc panel
     */
    public static JPanel getTocPanel(JComponent component, String name, String date, Color textColor) {
        // The caller's component sits in CENTER and the label column in SOUTH, so the component
        // takes any extra space.
        JPanel panel = JFactory.newJPanel();
        panel.setLayout(new BorderLayout(4, 4));
        panel.setOpaque(false);
        panel.add(component, BorderLayout.CENTER);
        final JPanel lPanel = new JPanel();
        // PAGE_AXIS stacks the name above the date, and RIGHT_ALIGNMENT on both labels keeps them
        // flush with the right edge.
        lPanel.setLayout(new BoxLayout(lPanel, BoxLayout.PAGE_AXIS));
        panel.setOpaque(false);

        JLabel text = JFactory.newJLabel(name);
        // A null textColor leaves each label with its default foreground.
        if (textColor != null) {
            text.setForeground(textColor);
        }
        text.setAlignmentX(java.awt.Component.RIGHT_ALIGNMENT);
        lPanel.add(text);
        JLabel datetext = JFactory.newJLabel(date);
        if (textColor != null) {
            datetext.setForeground(textColor);
        }
        datetext.setAlignmentX(java.awt.Component.RIGHT_ALIGNMENT);
        lPanel.add(datetext);

        lPanel.setOpaque(false);

        panel.add(lPanel, BorderLayout.SOUTH);
        panel.setOpaque(false);

        // These calls lay the panel out now, so it has its size before it is shown.
        panel.invalidate();
        panel.revalidate();
        panel.validate();

        return panel;
    }

    public JPanel getTocPanel(LoaderNotifier loadNotifier) {
        return getTocPanel(loadNotifier, null);
    }

    public JPanel getTocPanel(LoaderNotifier loadNotifier, Color textColor) {
        JPanel panel = JFactory.newJPanel();
        panel.setLayout(new BorderLayout(0, 0));
        panel.setOpaque(false);
        // With no caller notifier, a fallback repaints the image panel on each load update so the
        // finished thumbnail appears. Busy state is ignored.
        AsynchImageView image = new AsynchImageView(loadNotifier != null ? loadNotifier : new LoaderNotifier() {
            public void setBusy(boolean isBusy) {
            }

            public void updateImage(int status, String msg, File file) {
                panel.repaint();
            }
        });
        image.setFile(getTnFile());
        // Right and bottom justification keeps the thumbnail in the corner just above the
        // right-aligned labels.
        image.setHorizonthalJust(SwingConstants.RIGHT);
        image.setVerticalJust(SwingConstants.BOTTOM);
        image.setOpaque(true);
        panel.add(image, BorderLayout.CENTER);
        // The image panel becomes the component of the static builder, so the result nests two
        // panels.
        return getTocPanel(panel, getName(), getDate(), textColor);
    }

    /**
     * Builds a borderless, transparent, icon-only button with no margin, wrapped at its natural
     * size so a layout does not stretch it.
     */
    private static JComponent makeButton(File iconFile, ActionListener action) {
        JButton button = JFactory.newJButton(null, new ImageIcon(iconFile.getPath()), action);
        button.setRolloverEnabled(true);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setOpaque(false);
        return SwingTools.wrapAtNaturalSize(button);
    }

    /**
     * These hooks return the shared loader and metadata cache from MemoryManager. Subclasses may
     * override them.
     */
    protected AsynchImageLoader getImageCache() {
        return MemoryManager.getImageLoader();
    }

    protected ImageMetadataCache getImageMetaDataCache() {
        return MemoryManager.getImageMetadataCache();
    }

    public File getTnFile() {
        return tnFile;
    }

    public void setTnFile(File coverFile) {
        this.tnFile = coverFile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
        public String getSignature() {
            return "TOCItem";
        }

        public boolean canEncode(Object o) {
            return (o instanceof TOCItem);
        }

        public Map encode(Object o) {
            MyMap map = new MyMap();
            TOCItem gi = (TOCItem) o;
            map.put("name", gi.getName());
            // A null thumbnail file is left out. Value and date are not the only fields
            // at stake: value is never written, so it does not survive a save and load.
            if (gi.getTnFile() != null) {
                map.put("coverFile", gi.getTnFile().getPath());
            }
            map.put("date", gi.getDate());
            return map;
        }

        public Object decode(MyMap map) {
            // A missing coverFile leaves tnFile null, and a missing date keeps the empty-string
            // default. The cover is read back as a plain File built from the stored path.
            TOCItem gi = new TOCItem();
            gi.setName((String) map.get("name"));
            String path = (String) map.get("coverFile");
            if (path != null) {
                gi.setTnFile(new File((String) map.get("coverFile")));
            }
            String date = (String) map.get("date");
            if (date != null) {
                gi.setDate(date);
            }
            return gi;
        }
    };
}
