/*
 * Fills a combo box with installed font family names and draws each name in its own typeface when
 * it can. The constructor passes every family through shouldUseFont, which consults the static
 * SafeFontGateKeeper (a per-user file of fonts already tried) and then checks that the name is
 * renderable. Rejected entries stay as nulls in fontList, which getPrototypeDisplayValue scans to
 * size the box. CellRenderer picks each row's font, and the static drawUsingFont flag, set by
 * nofonts marker files, sends every row to SansSerif.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJLabel;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.sanselan.util.Debug;

/**
 * <p>
 * Title: JFontComboBox
 * </p>
 * 
 * <p>
 * Description: used for font selection
 * </p>
 * 
 */

public class JFontComboBox extends MyJComboBox implements MenuElement
{
    // if any of these files exists, the font names are not drawn in their own font
    static File noFontsDrawing1 = new File( BridevikUtils.getUserAppFolder(), "nofonts" );
    static File noFontsDrawing2 = new File( BridevikUtils.getAppRootFolder(), "nofonts" );
    static File noFontsDrawing3 = new File( BridevikUtils.getUserAppFolder(), "nofonts.txt" );
    static File noFontsDrawing4 = new File( BridevikUtils.getAppRootFolder(), "nofonts.txt" );
    /**
     * Static, so safefontlist is read once when the class loads and all boxes share one verdict
     * map; a family tested by one box is not tested again by the next.
     */
    private static SafeFontGateKeeper fontGateKeeper = new SafeFontGateKeeper();

    /**
     * creates a font combo box
     */
    public JFontComboBox()
    {
        this( null );
    }

    String[] fontList;

    /**
     * creates a font combobox that contains fonts without bad glyphs, and sets the selected font
     * to the passed one
     * @param theFont
     */
    public JFontComboBox( Font theFont )
    {
        JFactory.configure( this );
        GraphicsEnvironment localEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        this.fontList = localEnv.getAvailableFontFamilyNames();
        for ( int i = 0; i < this.fontList.length; i++ )
        {
            if ( shouldUseFont( this.fontList[i] ) )
            {
                this.addItem( this.fontList[i] );
                continue;
            }

            this.fontList[i] = null;
        }

        if ( theFont != null )
        {
            // In a non-editable JComboBox, a name with no matching entry leaves the selection
            // unchanged.
            setSelectedItem(theFont.getName());
        }

        setMaximumRowCount( 30 );
        setRenderer( new CellRenderer() );
    }

    /**
     * canDisplayUpTo returns -1 when every character of the string can be shown, and otherwise the
     * index of the first one that cannot. A family is dropped only when the gate keeper has it
     * recorded as failing, or when neither the family nor Serif at the box's font size can show
     * its full name. A family seen for the first time passes the gate keeper check.
     */
    public boolean shouldUseFont( String fontname )
    {
        /*
         * make sure the font does not crash the jre
         */
        boolean result = fontGateKeeper.safeToUse( fontname );
        if ( !result )
        { // return
            // early
            return result;
        }
        /*
         * make sure the font, when displayed, does not show Unicode characters
         */
        Font f = new Font( fontname, Font.PLAIN, 12 );
        try
        {
            if ( f.canDisplayUpTo( fontname ) > -1 )
            {
                // display is not correct
                f = new Font( "Serif", Font.PLAIN, this.getFont().getSize() );
                if ( f.canDisplayUpTo( fontname ) > -1 )
                {
                    result = false;
                }
            }
        }
        // an exception might be generated here if any character is not
        // available in the font.
        catch ( Exception e )
        {
            result = true;
        }
        return result;
    }

    public String getSelectedFontName()
    {
        return (String)getSelectedItem();
    }

    public void Update( Font theFont )
    {
        if ( theFont != null )
        {
            setSelectedFontName( theFont );
        }
    }

    public void setSelectedFontName( Font theFont )
    {
        disableActionEvents();
        setSelectedItem( theFont.getName() );
        enableActionEvents();
    }

    /**
     * JComboBox measures this value instead of every item: the longest accepted name, skipping
     * nulled entries. With strict greater-than, the first of several equally long names wins, and
     * the empty string comes back when every family was rejected.
     */
    public Object getPrototypeDisplayValue()
    {
        String proptname = "";

        for ( int i = 0; i < this.fontList.length; i++ )
        {
            if ( this.fontList[i] == null )
            {
                continue;
            }

            if ( this.fontList[i].length() > proptname.length() )
            {
                proptname = this.fontList[i];
            }
        }

        return proptname;
    }

    /**
     * Falls back to SansSerif in three cases: drawing in the font is switched off, the name
     * contains "fixed" in any case (for example "Fixedsys"), or the font cannot show its own name.
     */
    static Font getDisplayFont( String name, int size )
    {
        Font result = new Font( name, Font.PLAIN, size );
        try
        {

            if ( !drawUsingFont || result.getName().toLowerCase().indexOf( "fixed" ) != -1
                    || result.canDisplayUpTo( name ) > -1 )
            {
                result = new Font( "SansSerif", Font.PLAIN, size );
            }
        }
        // an exception might be generated here if any character is not
        // available in the font.
        catch ( Exception e )
        {
            result = new Font( "SansSerif", Font.PLAIN, size );
        }
        return result;
    }

    /**
     * Computed once at class initialization, after the File fields it reads, so adding or removing
     * a nofonts file only matters the next time the class is loaded.
     */
    static boolean drawUsingFont = !noFontsDrawing1.exists() && !noFontsDrawing2.exists() && !noFontsDrawing4.exists() && !noFontsDrawing3.exists();

    /**
     * One label is reconfigured and returned for every row Swing paints, so text, font, size and
     * colours are set on each call rather than once.
     */
    public static class CellRenderer extends SafeJLabel implements ListCellRenderer
    {
        public CellRenderer()
        {
            super( "", SwingConstants.LEFT );
            setBorder( new EmptyBorder( 0, 3, 0, 3 ) );
            setOpaque( true );
        }

        public Component getListCellRendererComponent( JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus )
        {
            this.setText( value.toString() );
            Font f = new Font( value.toString(), Font.PLAIN, this.getFont().getSize() );
            try
            {

                if ( !drawUsingFont
                        || f.getName().toLowerCase().indexOf( "fixed" ) != -1
                        || f.canDisplayUpTo( value.toString() ) > -1 )
                {
                    f = new Font( "SansSerif", Font.PLAIN, this.getFont().getSize() );
                }
            }
            // an exception might be generated here if any character is
            // not
            // available in the font.
            catch ( Exception e )
            {
                // Unlike getDisplayFont, an exception here keeps the family's own face rather than
                // falling back to SansSerif.
                f = new Font( value.toString(), Font.PLAIN, this.getFont().getSize() );
            }
            this.setFont( f );
            this.setMaximumSize( new Dimension( 300, f.getSize() + 4 ) );
            this.setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
            this.setBackground( isSelected ? list.getSelectionBackground() : Porting.getPortingUI().getUISettings().getLightestBgColor() );
            return this;
        }
    }

    /**
     * Keeps, per font family, whether laying out its name finished, and saves the map to
     * safefontlist in the user application folder after every change.
     */
    static class SafeFontGateKeeper
    {
        MySettings mapInfo = null;
        Map<String, Boolean> fontList;
        File file = new File( BridevikUtils.getUserAppFolder(), "safefontlist" );

        public SafeFontGateKeeper()
        {
            this.mapInfo = MySettings.factoryMethod();
            try
            {
                // A missing file means nothing has been tried yet; a load error is logged and the
                // settings object is used as it stands.
                if ( this.file.exists() )
                {
                    this.mapInfo.load( this.file );
                }
            }
            catch ( Exception e )
            {
                Debug.debug( e );
            }
            // A newly created map is put into the settings under fontList so that writeList
            // persists it with them.
            this.fontList = (Map<String, Boolean> )this.mapInfo.get( "fontList" );
            if ( this.fontList == null )
            {
                this.fontList = new HashMap<String, Boolean>();
                this.mapInfo.put( "fontList", this.fontList );
            }
        }

        /**
         * FALSE is saved before the name is laid out, and TRUE only after the bounds are computed.
         * If the process dies or TextLayout throws during the attempt, the file keeps FALSE and
         * safeToUse rejects the family from then on.
         */
        private boolean verifyFont( String fontFamily )
        {
            this.fontList.put( fontFamily, Boolean.FALSE );
            this.writeList();
            Font f = new Font( fontFamily, Font.PLAIN, 12 );
            FontRenderContext frc = new FontRenderContext( new AffineTransform(), false, false );
            TextLayout layout;
            layout = new TextLayout( fontFamily, f, frc );
            layout.getBounds();
            this.fontList.put( fontFamily, Boolean.TRUE );
            this.writeList();
            return true;
        }

        private void writeList()
        {
            try
            {
                this.mapInfo.save( this.file );
            }
            catch ( Exception e )
            {
                Debug.debug( e );
            }

        }

        /**
         * Unknown families are tested and accepted; known ones return their stored verdict, so a
         * FALSE entry keeps a family out until the safefontlist file changes.
         */
        public boolean safeToUse( String fontFamily )
        {
            Boolean support = this.fontList.get( fontFamily );
            if ( support == null )
            {
                this.verifyFont( fontFamily );
                return true; // fall through optimism!
            }
            return support.booleanValue();
        }
    }


    /**
     * Lets the MenuSelectionManager route events to the box when it sits inside a menu; the
     * component handles them itself, and path and manager are ignored.
     */
    @Override
    public void processMouseEvent( MouseEvent event, MenuElement[] path,
            MenuSelectionManager manager )
    {
        super.processMouseEvent( event );
    }


    @Override
    public void processKeyEvent( KeyEvent event, MenuElement[] path,
            MenuSelectionManager manager )
    {
        super.processKeyEvent( event );
    }


    @Override
    public void menuSelectionChanged( boolean isIncluded )
    {
    }


    @Override
    public MenuElement[] getSubElements()
    {
        return new MenuElement[0];
    }


    @Override
    public Component getComponent()
    {
        return this;
    }
}
