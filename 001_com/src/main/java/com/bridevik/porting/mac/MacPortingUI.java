/*
 * Supplies the macOS user interface layer: it loads bundled TrueType fonts when the class loads,
 * sets up the look and feel, routes the system About, Preferences and Quit events to menu items,
 * and hands out colour and renderer settings. installLookAndFeel registers reflective handlers
 * through OSXAdapter, and those handlers click whatever menu items the set...MenuItem methods
 * stored. The menu items must therefore be handed over before the system events can do anything.
 * The nested settings classes read override fields from their base classes and fall back to fixed
 * colours, and each get...Settings call builds a new instance, so nothing is cached between calls.
 */
package com.bridevik.porting.mac;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.Messages;
import com.bridevik.framework.menus.JFontComboBox;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class MacPortingUI extends PortingUI {
    /**
     * Shared by the static font loader, so it must be initialised before the static block below
     * runs, which its textual order guarantees.
     */
    private static Logger _logger = Logger.getLogger(MacPortingUI.class);
    /**
     * These three items are set only when the platform is not Mac 10.4, and stay null otherwise,
     * which turns the matching system handler into a no-op.
     */
    private JMenuItem _aboutMI;
    private JMenuItem _preferencesMI;
    private JMenuItem _quitMI;
    /**
     * Toggle used by quit() so that only every other quit event clicks the stored Quit item.
     */
    private boolean _performDoClick = true;
    
    static {
        // Runs once when the class is first loaded, before any instance exists, so fonts are
        // registered before any look and feel is installed.
        installFonts();
    }
    
    /**
     * Each font is created and registered on its own, so one bad file is logged and skipped while
     * the rest still load; failures never propagate to the class initialiser.
     */
    static void installFonts() {
        try {
            File fontsFolder = new File(BridevikUtils.getResourceDir(), "fonts");
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The match is case-sensitive and checks only the ending, so a name like
                    // "x.TTF" is skipped while "xttf" would be accepted.
                    return name.endsWith("ttf");
                }
            };
            // listFiles returns null when the folder is missing or unreadable; reading length then
            // throws, and the outer catch logs it as a whole-installation failure.
            File[] listOfFiles = fontsFolder.listFiles(filter);
            for (int i = 0; i < listOfFiles.length; i++) {
                try {
                    Font font = Font.createFont(Font.TRUETYPE_FONT, new File(fontsFolder, listOfFiles[i].getName()));
                    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
                }
                catch (Exception fe) {
                    _logger.error("Installation of font file \"" + listOfFiles[i].getName() + "\" failed: " + fe.getMessage());
                }
            }
        }
        catch (Exception e) {
            _logger.error("Fonts installation failed: " + e.getMessage());
        }
    }
    
    /**
     * The system properties are set before the look and feel is installed, because Swing reads
     * them when the look and feel and menu bar are created.
     */
    public void installLookAndFeel() {
        System.setProperty("com.apple.eawt.CocoaComponent.CompatibilityMode", "false");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        boolean useSubstance = false;
        if(useSubstance) {
            try {
                System.setProperty("sun.awt.noerasebackground", "true");
                loadUIColors();
                UIManager.setLookAndFeel("com.bridevik.laf.MainLookAndFeel");
            } catch (Exception e) {
                System.out.println("Error setting native LAF: " + e);
            }
            return;
        }
        
        // Colours are loaded and the OS event handlers registered before the look and feel is
        // installed; any exception is only printed and leaves the previous look and feel in place.
        try {
            System.setProperty("sun.awt.noerasebackground", "true");
            loadUIColors();
            registerForMacOSXEvents();
            UIManager.setLookAndFeel(Porting.getPortingVM().getLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Error setting native LAF: " + e);
        }
    }
    
    /**
     * The handlers are found by reflection by name with no parameters, so renaming or adding
     * parameters to quit, about or preferences makes the lookup throw at runtime, which is only
     * printed here.
     */
    public void registerForMacOSXEvents() {
        try {
            OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("quit", (Class[])null));
            OSXAdapter.setAboutHandler(this, getClass().getDeclaredMethod("about", (Class[])null));
            OSXAdapter.setPreferencesHandler(this, getClass().getDeclaredMethod("preferences", (Class[])null));
        } catch (Exception e) {
            System.err.println("Error while loading the OSXAdapter:");
            e.printStackTrace();
        }
    }

    @Override
    public void setAboutMenuItem(JMenu m, JMenuItem mi) {
        // On Mac 10.4 the base class places the item in the menu itself; otherwise the item is
        // only kept so the system application menu event can trigger it later.
        if (Porting.getPorting().isMac10_4()) {
            super.setAboutMenuItem(m, mi);
        }
        else {
            _aboutMI = mi;
        }
    }
    
    @Override
    public void setPreferencesMenuItem(JMenu m, JMenuItem mi) {
        if (Porting.getPorting().isMac10_4()) {
            super.setPreferencesMenuItem(m, mi);
        }
        else {
            _preferencesMI = mi;
        }
    }
    
    @Override
    public void setQuitMenuItem(JMenu m, JMenuItem mi) {
        if (Porting.getPorting().isMac10_4()) {
            super.setQuitMenuItem(m, mi);
        }
        else {
            _quitMI = mi;
        }
    }
    
    /**
     * Called through OSXAdapter when the user picks About in the application menu; it fires the
     * stored item's action listeners instead of duplicating its logic.
     */
    public void about() {
        if (_aboutMI != null) {
            _aboutMI.doClick();
        }
    }
    
    public void preferences() {
        if(_preferencesMI != null) {
            _preferencesMI.doClick();
        }
        // Assumes at least one application frame exists; with none, getFrames()[0] throws an index
        // exception.
        if(Porting.getPorting().isMacStyleMenus())
        {
            Frame appFrame = ApplicationWindow.getFrames()[0];
            // Briefly show a dialog so the application frame becomes active again
            JDialog dialog = new JDialog(appFrame, "", false);
            dialog.setVisible(true);
            dialog.setVisible(false);
            appFrame.dispatchEvent(new FocusEvent(appFrame, 101));
        }
    }
    
    /**
     * Trace: with a stored item, the first call clicks it and clears the flag, and the next call
     * only resets the flag, so the third call clicks again. Without a stored item, the flag stays
     * true. It always returns false.
     */
    public boolean quit() {
        if (_performDoClick) {
            if (_quitMI != null) {
                _quitMI.doClick();
                _performDoClick = false;
            }
            else {
                _performDoClick = true;
            }
        }
        else {
            _performDoClick = true;
        }
        return false;
    }
    
    public void setWindowOpaque(Window componet, boolean val) {
        PortingLite.setWindowOpaque(componet, val);
    }
    
    /**
     * Each colour getter returns the inherited override field when it is set and otherwise a fixed
     * default, so a null override silently falls back.
     */
    public class UISettings
        extends PortingUI.UISettings 
    {
        public Color getDarkColor() {
            return (_darkColor != null) ? _darkColor : Color.decode("#005b9a"); 
        }
        
        @Override
        public Color getTitleTopColor() {
            return (_titleTopColor != null) ? _titleTopColor : Color.decode("#94C7ED"); 
        }
        
        @Override
        public Color getTitleBottomColor() {
            return (_titleBottomColor != null) ? _titleBottomColor : Color.decode("#004478"); 
        }
        
        public Color getMidColor() {
            return (_midColor != null) ? _midColor : Color.decode("#94C7ED"); 
        }
        
        public Color getLightColor() {
            return (_lightColor != null) ? _lightColor : Color.decode("#C7D7E6"); 
        }
        
        public Color getDarkestGrayColor() {
            return Color.black;
        }
        
        public Color getLightestGrayColor() {
            return Color.white;
        }
        
        public Color getDarkGrayColor() {
            return Color.darkGray;
        }
        
        public Color getMediumGrayColor() {
            return Color.gray;
        }
        
        /**
         * Background getters are aliases of the palette getters, so overriding a palette colour
         * also changes the matching background.
         */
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
    
    public UISettings getUISettings() {
        return new UISettings();
    }
    
    /**
     * Grid colours are derived from a fresh UISettings on each call, so they follow any override
     * set in those fields.
     */
    public class GridSettings extends PortingUI.GridSettings {
        @Override
        public Color getGridColor() {
            return getUISettings().getMidColor();
        }
        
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
    
    public GridSettings getGridSettings() {
        return new GridSettings();
    }
    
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
    
    public BookValidatorViewSettings getBookValidatorViewSettings() {
        return new BookValidatorViewSettings();
    }
    
    public class ProjectPanelSettings extends PortingUI.ProjectPanelSettings{
        @Override
        public Color getButtonsEndColor() {
            return Color.green;
        }
        
        /**
         * Builds a three-stop gradient, replacing each default slot on its own when its override
         * is set; it pairs index by index with the three-entry distribution below.
         */
        @Override
        public Color[] getButtonAreaBackgroundGradientColors() {
            // The first default comes from getMOColor of a new ProjectPanelSettings, so an
            // _moColor override also shifts the left end of this gradient.
            Color[] retArr = new Color[]{getProjectPanelSettings().getMOColor(), 
                                        Color.decode("#3C71A0"), Color.decode("#3C71A0")};
            if (_projectButtonAreaLeftColor != null) {
                retArr[0] = _projectButtonAreaLeftColor;
            }
            if (_projectButtonAreaMidColor != null) {
                retArr[1] = _projectButtonAreaMidColor;
            }
            if (_projectButtonAreaRightColor != null) {
                retArr[2] = _projectButtonAreaRightColor;
            }
            return retArr;
        }
        
        @Override
        public float[] getButtonAreaBackgroundGradientDistribution() {
            // Fractions must rise from 0 to 1 and match the colour array length; here 0.6 puts the
            // middle colour at 60% of the width.
            float[] dist = {0, 0.6f, 1};
            
            return dist;
        }
        
        @Override
        public Color getMOColor() {
            return (_moColor != null) ? _moColor : new Color(0, 68, 120);
        }
        
        @Override
        public Color getTopButtonColor() {
            return (_topButtonColor != null) ? _topButtonColor : new Color(0, 68, 120);
        }
        
        @Override
        public Color getBottomButtonColor() {
            return (_bottomButtonColor != null) ? _bottomButtonColor : Color.decode("#C7D7E6");
        }
    }
    
    public ProjectPanelSettings getProjectPanelSettings() {
        return new ProjectPanelSettings();
    }
    
    /**
     * The fields below are computed once, when the object is constructed, so a later change to the
     * light-grey colour is not seen by an existing instance.
     */
    public class GradientBackgroundSettings extends PortingUI.GradientBackgroundSettings {
        private UISettings us = getUISettings();
        private Color darkerColor = Color.decode("#a4bad7");
        private Color lighterColor = us.getLightestGrayColor();
        
        public  GradientBackgroundSettings() {
            super();
        } 
        
        @Override
        public Color[] getProjectListColors() {
            // Index 0 takes _projectListRightColor and index 1 takes _projectListLeftColor, each
            // only when it is non-null.
            Color[] retArr = new Color[]{getUISettings().getLightColor(), getUISettings().getLightestGrayColor()};
            if (_projectListRightColor != null) {
                retArr[0] = _projectListRightColor;
            }
            if (_projectListLeftColor != null) {
                retArr[1] = _projectListLeftColor;
            }
            return retArr;
        }
        
        @Override
        public float[] getProjectListDistribution() {
            float[] dist = {0, 1};
            
            return dist;
        }
        
        public Color getdarkerColor() {
            return darkerColor;
        }
        
        @Override
        public Color getLighterColor() {
            return lighterColor;
        }
        
        public Color[] getDesktopColors() {
            Color[] retArr = new Color[]{darkerColor, us.getLightColor()};
            // The work-area overrides are gated on the top colour; setting just the bottom colour
            // has no effect, and a top colour alone keeps the default bottom.
            if (_workAreaTopColor != null) {
                retArr[0] = _workAreaTopColor;
                if (_workAreaBottomColor != null) {
                    retArr[1] = _workAreaBottomColor;
                }
            }
            return retArr;
        }
        
        public float[] getDesktopDistribution() {
            float[] dist = {0, 1};
            
            return dist;
        }
        
        /**
         * Each Mac-style colour array pairs with the distribution of the same number, and their
         * lengths match: three, two, four, three and four stops.
         */
        public Color[] getDesktopMacStyleColors() {
            Color[] retArr = {Color.WHITE, new Color(209, 218, 228), new Color(97, 143, 178)};
            
            return retArr;
        }
        
        public float[] getDesktopMacStyleDistribution() {
            // Here 0.075 places the light middle colour at 7.5% of the span, leaving most of it
            // for the blend to the last colour.
            float[] dist = {0, 0.075f, 1};
            
            return dist;
        }
        
        public Color[] getDesktopMacStyle2Colors() {
            Color[] retArr = {Color.WHITE, new Color(119, 155, 184)};
            
            return retArr;
        }
        
        public float[] getDesktopMacStyle2Distribution() {
            // The last stop is at 0.75 rather than 1, so the two-colour blend completes three
            // quarters of the way across.
            float[] dist = {0, 0.75f};
            
            return dist;
        }
        
        public Color[] getDesktopMacStyle3Colors() {
            Color[] retArr = {Color.WHITE, Color.WHITE, new Color(144, 171, 196), new Color(119, 155, 184)};
            
            return retArr;
        }

        public float[] getDesktopMacStyle3Distribution() {
            float[] dist = {0, 0.25f, 0.90f, 1f};
            
            return dist;
        }
        
        public Color[] getDesktopMacStyle4Colors() {
            Color[] retArr = {Color.WHITE, new Color(152, 178, 200), new Color(119, 155, 184)};
            
            return retArr;
        }
        
        public float[] getDesktopMacStyle4Distribution() {
            float[] dist = {0, 0.4f, 1f};
            
            return dist;
        }
        
        public Color[] getDesktopMacStyle5Colors() {
            Color[] retArr = {Color.WHITE, Color.WHITE, new Color(162, 183, 204), new Color(119, 155, 184)};
            
            return retArr;
        }

        public float[] getDesktopMacStyle5Distribution() {
            float[] dist = {0, 0.5f, 0.6538f, 1f};
            
            return dist;
        }

    }
    
    public GradientBackgroundSettings getGradientBackgroundSettings() {
        return new GradientBackgroundSettings();
    }
    
    public class FFProgressPainterSettings extends PortingUI.FFProgressPainterSettings {
    	/**
    	 * Eight fixed colours created once per instance; getColors returns this same array, so a
    	 * caller that edits it changes this instance only, since each getFFProgressPainterSettings
    	 * call builds a new one.
    	 */
    	final Color[] colors = new Color[]{ new Color(163, 78, 0),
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
    
    public FFProgressPainterSettings getFFProgressPainterSettings() {
    	return new FFProgressPainterSettings();
    }
    
    public class PrivateLabelManagerSettings extends PortingUI.PrivateLabelManagerSettings {
        @Override
        public Color getContrasColor() {
            return new Color(104, 146, 255);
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
    
    public PrivateLabelManagerSettings getPrivateLabelManagerSettings() {
        return new PrivateLabelManagerSettings();
    }

    @Override
    public ListCellRenderer getFontComboBoxRenderer(JComboBox cb) {
        return new JFontComboBox.CellRenderer();
    }

    @Override
    public Color getPictureViewBorderColor() {
        // The mid colour is run through the current porting UI's transparency helper at
        // LEAST_TRANSPARENT before being used as the border colour.
        return Porting.getPortingUI().getUISettings().getColorWithTransparency(getUISettings().getMidColor(), TransparencyLevel.LEAST_TRANSPARENT);
    }
    
    private class LayoutListCellRenderer extends DefaultListCellRenderer {

        /**
         * The combo box is accepted but not kept; rendering depends only on the list value.
         */
        public LayoutListCellRenderer(JComboBox combo) {
            
        }

        @Override
        public Component getListCellRendererComponent
            (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The value must be a non-null Integer; any other object throws ClassCastException and
            // a null throws NullPointerException while unboxing.
            int val = (Integer)value;
            String text = null;
            // The values -1, 8888 and 8887 select fixed messages; any other number is passed as
            // the layout count, so 4 yields Messages.getString("PICTURE_LAYOUTS", "4").
            switch (val) {
            case -1:
                text = Messages.getString("ALL_LAYOUTS");
                break;
            case 8888:
                text = Messages.getString("STOCK_LAYOUTS_ONLY");
                break;
            case 8887:
                text = Messages.getString("CUSTOM_LAYOUTS");
                break;
            default:
                text = Messages.getString("PICTURE_LAYOUTS", Integer.toString(val));
                break;
            }
            JLabel result = new JLabel(text);
            // Only the text is handed to the superclass, so selection and focus colours still come
            // from DefaultListCellRenderer; the JLabel is never shown.
            return super.getListCellRendererComponent(list, result.getText(), index, isSelected, cellHasFocus);
        }
    }
    
    @Override
        public ListCellRenderer getLayoutPanelListCellRenderer(JComboBox combo) {
        return new LayoutListCellRenderer(combo);
    }
    
    @Override
    public int getLangPrefListSize() {
        return 47;
    }
}
