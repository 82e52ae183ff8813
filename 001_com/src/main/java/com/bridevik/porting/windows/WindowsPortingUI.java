/*
 * Installs the application's look and feel and supplies the colour sets and list renderers that
 * the rest of the UI gets from the porting layer. installLookAndFeel must run on the Event
 * Dispatch Thread, so when called from any other thread it hands itself to that thread with
 * invokeAndWait and blocks until the install finishes. Each get...Settings method builds a fresh
 * inner settings object on every call. Many colour getters return an override field when it is
 * non-null and a built-in default otherwise. The grid, project panel and gradient settings read
 * colours back through the outer getters, so a changed UISettings default also moves them.
 */
package com.bridevik.porting.windows;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.laf.api.renderers.MainDefaultComboBoxRenderer;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.PortingUI;
import com.incors.plaf.alloy.AlloyCommonBorderFactory;
import com.incors.plaf.alloy.AlloyCommonUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WindowsPortingUI extends PortingUI {
    /**
     * Off unless changed, so the two button helpers below use plain Swing: the toolbar border is
     * left as it is and the background goes through setBackground.
     */
    boolean useAlloy = false;

    @Override
    public void installLookAndFeel() {
        // Substance only installs on the Event Dispatch Thread; a caller on its own thread (a main,
        // ApplicationHost.getInstance) waits while the install runs there.
        if(!SwingUtilities.isEventDispatchThread()) {
            try {
                // The Runnable re-enters this method on the Event Dispatch Thread, where the check
                // passes and the install below runs. An exception from the hand-over is only
                // printed, so the caller goes on with whatever look and feel was already active.
                SwingUtilities.invokeAndWait(new Runnable() { public void run() { installLookAndFeel(); } });
            } catch (Exception e) {
                System.out.println("Error setting native LAF: " + e); //$NON-NLS-1$
            }
            return;
        }
        // These flags are set before the look and feel is installed and apply to frames and
        // dialogs created from now on; windows that already exist keep their current decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        boolean useSubstance = true;
        if(useSubstance) {
            try {
                // This is a JVM-wide system property that tells AWT not to erase a component's
                // background before it is painted.
                System.setProperty("sun.awt.noerasebackground", "true"); //$NON-NLS-1$ //$NON-NLS-2$

                loadUIColors();
                String uiType = BaseUI.getInstance().getUIName();
                // The UI name is compared without regard to case, and a null name falls through to
                // the default look and feel class.
                if(uiType != null && uiType.equalsIgnoreCase("KodakUI")) //$NON-NLS-1$
                    UIManager.setLookAndFeel("com.bridevik.laf.kodak.KodakLookAndFeel"); //$NON-NLS-1$
                else {
                    UIManager.setLookAndFeel("com.bridevik.laf.MainLookAndFeel"); //$NON-NLS-1$
                    // Only the default branch replaces the colour chooser delegate, and it does so
                    // after setLookAndFeel so that the entry is written over whatever the look and
                    // feel registered.
                    UIManager.getDefaults().put("ColorChooserUI", "javax.swing.plaf.basic.BasicColorChooserUI");
                }
            } catch (Exception e) {
                // Both look and feel classes are loaded by name, so a missing class or a failed
                // install ends up here and is only printed. The decoration flags set above stay
                // on.
                System.out.println("Error setting native LAF: " + e); //$NON-NLS-1$
            }
            return;
        }
    }

	public void	setToolbarButtonsBorder(AbstractButton b) {
        if(useAlloy) b.setBorder(AlloyCommonBorderFactory.createAlternativeToolBarButtonBorder());
    }

	public void	setButtonBackground(AbstractButton b, Color c) {
        if(useAlloy) AlloyCommonUtilities.set3DBackground(b, c);
        else b.setBackground(c);
    }
    
	public JComponent getInternalJMenuBarHolder() {
        // Each call returns a new panel. The zero gaps keep components added to its border regions
        // flush against each other.
        final JPanel p = JFactory.newJPanel();
        p.setLayout(new java.awt.BorderLayout(0, 0));
        return p;
    }

    @Override
	public void	setWindowOpaque(final Window componet, final boolean val) {
        // Passes its arguments straight to the shared helper and adds no checks of its own.
        PortingLite.setWindowOpaque(componet, val);
    }

    /**
     * Each getter that has an override field returns that field when it is non-null and otherwise
     * decodes its hex default, and Color.decode builds a new Color on every call. The four gray
     * getters ignore overrides. The three background getters are defined through other getters, so
     * an override of _midColor, for example, also changes getLightBgColor.
     */
    public class UISettings extends PortingUI.UISettings {
        @Override
        public Color getDarkColor() {
            return _darkColor != null ? _darkColor : Color.decode("#005b9a");
        }

        @Override
        public Color getTitleTopColor() {
            return _titleTopColor != null ? _titleTopColor : Color.decode("#94C7ED");
        }

        @Override
        public Color getTitleBottomColor() {
            return _titleBottomColor != null ? _titleBottomColor : Color.decode("#004478");
        }
        
        @Override
        public Color getMidColor() {
            return _midColor != null ? _midColor : Color.decode("#94C7ED");
        }

        @Override
        public Color getLightColor() {
            return _lightColor != null ? _lightColor : Color.decode("#C7D7E6");
        }

        @Override
        public Color getDarkestGrayColor() {
            return Color.black;
        }

        @Override
        public Color getLightestGrayColor() {
            return Color.white;
        }

        @Override
        public Color getDarkGrayColor() {
            return Color.darkGray;
        }

        @Override
        public Color getMediumGrayColor() {
            return Color.gray;
        }

        @Override
        public Color getLightestBgColor() {
            return getLightestGrayColor();
        }

        @Override
        public Color getLightBgColor() {
            return getMidColor();
        }

        @Override
        public Color getExtraLightBgColor() {
            return getLightColor();
        }
    }

    @Override
	public UISettings getUISettings() {
        // A new instance is returned on every call. The other settings classes call this getter
        // inside their own methods, so each of their colour lookups goes through a separate
        // UISettings object.
        return new UISettings();
    }

    /**
     * Colours are looked up through the outer getUISettings on every call, so the grid follows the
     * UISettings values: mid colour for the grid, dark colour for the danger zone, dark gray for
     * the bleed area and white for its frame.
     */
    public class GridSettings extends PortingUI.GridSettings {
        @Override
        public Color getGridColor() {
            return getUISettings().getMidColor();
        };

        @Override
        public Color getDrawDangerZoneColor() {
            return getUISettings().getDarkColor();
        }

        @Override
        public Color getExtraBleedSizeColor() {
            return getUISettings().getDarkGrayColor();
        }

        @Override
        public Color getExtraBleedSizeFrameColor() {
            return getUISettings().getLightestGrayColor();
        }
    }

    @Override
	public GridSettings getGridSettings() {
        return new GridSettings();
    };

    /**
     * Holds fixed RGB values, with a fill and a border for the info, warning and error levels and
     * a single border for the no-problem state. None of them has an override field.
     */
    public class BookValidatorViewSettings extends PortingUI.BookValidatorViewSettings {
        @Override
        public Color getNoproblemBorder() {
            return new Color(116, 199, 104);
        }

        @Override
        public Color getInfoFill() {
            return new Color(212, 222, 219);
        }

        @Override
        public Color getInfoBorder() {
            return new Color(118, 180, 235);
        }

        @Override
        public Color getWarningFill() {
            return new Color(255, 233, 171);
        }

        @Override
        public Color getWarningBorder() {
            return new Color(246, 211, 87);
        }

        @Override
        public Color getErrorFill() {
            return new Color(237, 209, 207);
        }

        @Override
        public Color getErrorBorder() {
            return new Color(245, 116, 172);
        }
    }

    @Override
	public BookValidatorViewSettings getBookValidatorViewSettings() {
        return new BookValidatorViewSettings();
    }

    public class ProjectPanelSettings extends PortingUI.ProjectPanelSettings {
        @Override
        public Color getButtonsEndColor() {
            return Color.green;
        }

        @Override
        public Color[] getButtonAreaBackgroundGradientColors() {
            // The three stops pair with the distribution below: index 0 at 0.0, index 1 at 0.6 and
            // index 2 at 1.0. The first stop takes the MO colour from a fresh ProjectPanelSettings
            // built by the outer getter, and each stop is then replaced by its left, mid or right
            // override when that field is non-null. The array is new on each call.
            Color[] retArr = { getProjectPanelSettings().getMOColor(), Color.decode("#3C71A0"), Color.decode("#3C71A0") };
            if(_projectButtonAreaLeftColor != null) retArr[0] = _projectButtonAreaLeftColor;
            if(_projectButtonAreaMidColor != null) retArr[1] = _projectButtonAreaMidColor;
            if(_projectButtonAreaRightColor != null) retArr[2] = _projectButtonAreaRightColor;
            return retArr;
        }

        @Override
        public float[] getButtonAreaBackgroundGradientDistribution() {
            float[] dist = { 0.0f, 0.6f, 1.0f };
            return dist;
        }

        @Override
        public Color getMOColor() {
            // Shares its default RGB with getTopButtonColor, but each of the two reads its own
            // override field.
            return _moColor != null ? _moColor : new Color(0x00, 0x44, 0x78); 
        }

        @Override
        public Color getTopButtonColor() {
            return _topButtonColor != null ? _topButtonColor : new Color(0x00, 0x44, 0x78); 
        }

        @Override
        public Color getBottomButtonColor() {
            return _bottomButtonColor != null ? _bottomButtonColor : Color.decode("#C7D7E6"); 
        }
    }

    @Override
	public ProjectPanelSettings	getProjectPanelSettings() {
        return new ProjectPanelSettings();
    }

    public class GradientBackgroundSettings extends PortingUI.GradientBackgroundSettings {
        /**
         * These three fields are set once, when the object is built, so lighterColor stays white
         * (the UISettings lightest gray) for the object's life. getProjectListColors, by contrast,
         * calls getUISettings again on every call.
         */
        private UISettings us = getUISettings();
        private Color darkerColor = Color.decode("#a4bad7");
        private Color lighterColor = us.getLightestGrayColor();

        @Override
        public Color[] getProjectListColors() {
            // Index 0 defaults to the light colour and index 1 to white. The right-named override
            // replaces index 0 and the left-named override replaces index 1.
            Color[] retArr = { getUISettings().getLightColor(), getUISettings().getLightestGrayColor() };
            if(_projectListRightColor != null) retArr[0] = _projectListRightColor;
            if(_projectListLeftColor != null) retArr[1] = _projectListLeftColor;
            return retArr;
        }

        @Override
        public float[] getProjectListDistribution() {
            float[] dist = { 0.0f, 1.0f };
            return dist;
        }

        @Override
        public Color getdarkerColor() {
            return darkerColor;
        }

        @Override
        public Color getLighterColor() {
            return lighterColor;
        }

        @Override
        public Color[] getDesktopColors() {
            Color[] retArr= {darkerColor, us.getLightColor()};
            // The bottom override applies only when a top override is also set. With only
            // _workAreaBottomColor set, the result stays {darkerColor, light colour}; with only
            // the top set, it becomes {top, light colour}.
            if( _workAreaTopColor!= null) {
                retArr[0] = _workAreaTopColor;
                if(_workAreaBottomColor != null) retArr[1] = _workAreaBottomColor;
            }
            return retArr;
        }

        @Override
        public float[] getDesktopDistribution() {
            float[] dist = { 0.0f, 1.0f };
            return dist;
        }

        @Override
        public Color[] getDesktopMacStyleColors() {
            // Each Mac-style colour array has a matching distribution array of the same length,
            // with fractions rising from 0.0. In style 1 the first non-white stop sits at 0.075,
            // so the white band is very narrow.
            Color[] retArr = { Color.WHITE, (new Color(209, 218, 228)),
            (new Color(97, 143, 178)) };
            return retArr;
        }

        @Override
        public float[] getDesktopMacStyleDistribution() {
            float[] dist = { 0.0f, 0.075f, 1.0f };
            return dist;
        }

        @Override
        public Color[] getDesktopMacStyle2Colors() {
            Color[] retArr = { Color.WHITE, (new Color(119, 155, 184)) };
            return retArr;
        }

        @Override
        public float[] getDesktopMacStyle2Distribution() {
            // Ends at 0.75 rather than 1.0, unlike the other distributions in this class.
            float[] dist = { 0.0f, 0.75f };
            return dist;
        }

        @Override
        public Color[] getDesktopMacStyle3Colors() {
            // White is repeated at the first two stops, which are 0.0 and 0.25 in the matching
            // distribution, so the first quarter stays flat white before the colour changes.
            Color[] retArr = { Color.WHITE, Color.WHITE,
            (new Color(144, 171, 196)),	(new Color(119, 155, 184)) };
            return retArr;
        }

        @Override
        public float[] getDesktopMacStyle3Distribution() {
            float[] dist = { 0.0f, 0.25f, 0.9f, 1.0f };
            return dist;
        }

        @Override
        public Color[] getDesktopMacStyle4Colors() {
            Color[] retArr = { Color.WHITE,	(new Color(152, 178, 200)),
            (new Color(119, 155, 184)) };
            return retArr;
        }

        @Override
        public float[] getDesktopMacStyle4Distribution() {
            float[] dist = { 0.0f, 0.4f, 1.0f };
            return dist;
        }

        @Override
        public Color[] getDesktopMacStyle5Colors() {
            Color[] retArr = { Color.WHITE, Color.WHITE,
            (new Color(162, 183, 204)), (new Color(119, 155, 184)) };
            return retArr;
        }

        @Override
        public float[] getDesktopMacStyle5Distribution() {
            // Has the same shape as style 3, except that the flat white span ends at 0.5 and the
            // next stop sits at 0.6538.
            float[] dist = { 0.0f, 0.5f,
            0.6538f, 1.0f };
            return dist;
        }
    }
    
    @Override
	public GradientBackgroundSettings getGradientBackgroundSettings() {
    	return new GradientBackgroundSettings();
    }
    
    public class FFProgressPainterSettings extends PortingUI.FFProgressPainterSettings {
        /**
         * Created once per settings object, and getColors returns this same array, so a caller
         * that edits it changes later results from this object. getFFProgressPainterSettings
         * builds a new object, and so a new array, on every call. Red rises from 163 to 255 across
         * the eight shades.
         */
        final Color[] colors = { new Color(163, 78, 0), 
                                 new Color(185, 92, 0), 
                                 new Color(199, 98, 0),
                                 new Color(213, 106, 0),
                                 new Color(234, 120, 0),
                                 new Color(248, 118, 0),
                                 new Color(255, 143, 22),
                                 new Color(255, 147, 50) };
        
        @Override
        public Color[] getColors() {
            return colors;
        }
    }
    
    @Override
	public FFProgressPainterSettings getFFProgressPainterSettings() {
    	return new FFProgressPainterSettings();
    }
    
    /**
     * getContrasColor and getSelection return the same RGB, and so do getRolloverColor and
     * getHighlight. Each call builds a new Color.
     */
    public class PrivateLabelManagerSettings extends PortingUI.PrivateLabelManagerSettings {

        @Override
        public Color getContrasColor() {
            return new Color(104,146,255);
        }

        @Override
        public Color getStandardColor() {
            return new Color(245, 246, 248);
        }

        @Override
        public Color getDesktopColor() {
            return new Color(127, 127, 127);
        }

        @Override
        public Color getSelection() {
            return new Color(104, 146, 255);
        }

        @Override
        public Color getRolloverColor() {
            return new Color(186, 215, 255);
        }

        @Override
        public Color getHighlight() {
            return new Color(186, 215, 255);
        }
        
    }
    
    @Override
	public PrivateLabelManagerSettings getPrivateLabelManagerSettings() {
    	return new PrivateLabelManagerSettings();
    }
 
    @Override
	public ListCellRenderer getFontComboBoxRenderer(JComboBox cb) {
        return new MainDefaultComboBoxRenderer(cb) {

            @Override
            public Component getListCellRendererComponent(JList list,
                    Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                        Component c = super.getListCellRendererComponent(list, value, index,
                                isSelected, cellHasFocus);
                        // Each font name is drawn in its own font at the renderer's current size,
                        // so every item must be non-null for toString.
                        Font f = new Font(value.toString(), Font.PLAIN, getFont()
                                .getSize());
                        try {
                            // canDisplayUpTo returns -1 only when the font can draw the whole
                            // string. Any other index means the font cannot show its own name, so
                            // the cell falls back to a plain SanSerif font; for example, a font
                            // that cannot draw the first letter returns 0. Names containing
                            // "fixed", in any case, fall back as well.
                            if (f.getName().toLowerCase().indexOf("fixed") != -1
                                    || f.canDisplayUpTo(value.toString()) > -1)
                                f = new Font("SanSerif", Font.PLAIN, getFont().getSize());
                        } catch (Exception e) {

                            // If the checks throw, the font built from the item's own name is
                            // used.
                            f = new Font(value.toString(), Font.PLAIN, getFont()
                                    .getSize());
                        }
                        c.setFont(f);
                        return c;
                    }

        };
    }

    private class LayoutListCellRenderer extends MainDefaultComboBoxRenderer {
        public LayoutListCellRenderer(JComboBox combo) {
            super(combo);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            // Items must be Integers, or the cast throws. -1, 8887 and 8888 map to their own
            // message keys. Any other number, such as 4, is passed as the argument of the
            // PICTURE_LAYOUTS message.
            final int val = ((Integer)value).intValue();
            String text = null;
            switch (val) {
            case -1: {
                text = Messages.getString("ALL_LAYOUTS");
                break;
            }
            case 8887: {
                text = Messages.getString("CUSTOM_LAYOUTS");
                break;
            }
            case 8888: {
                text = Messages.getString("STOCK_LAYOUTS_ONLY");
                break;
            }
            default: {
                text = Messages.getString("PICTURE_LAYOUTS", "" + val);
            }
            }
            JLabel result = new JLabel(text);
            // The text is wrapped in a new JLabel, and that label is handed to the base renderer
            // as the cell value, so the base class decides how it is shown.
            return super.getListCellRendererComponent(list, result, index, isSelected, cellHasFocus);
        }
    }

    @Override
	public ListCellRenderer getLayoutPanelListCellRenderer(JComboBox combo) {
        return new LayoutListCellRenderer(combo);
    }
}
