/*
 * Replaces the base theme dialog's layout with a wizard-sized one: a large title, a theme selector
 * built from the book and the computed dialog size, and the button row at the bottom. It sizes
 * itself from the application's first window minus configured insets, with the minimum supported
 * resolution as a floor. Theme loading, the selection listener, command execution and the reporter
 * callbacks are inherited. Only doOK differs: it shows progress inside the button row, because
 * this layout has no card panel.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.KodakThemeSelector;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXPanel;

public class KodakBookThemeDialog extends BookThemeDialog {    
    
    /**
     * Themes loaded by getThemes and handed to the selector.
     */
    protected Vector<BookTheme> themes = null; 
    
    /* Constructor methods */

    public KodakBookThemeDialog(MainWindow window) {
        super(window);
    }

    public KodakBookThemeDialog(MainWindow window, Book book) {
       super(window, book);
    }

    /**
     * Initializes this dialog.
     */
    @Override
    protected void init() {
        // Runs from the superclass constructor in place of the base init, so none of the base
        // layout (the instructions and the bottom card panel) is built.
        setModal(true);
        setTitle(Messages.getString("WIZARD_THEME_TITLE"));
        
        Porting.getPortingUI().setWindowOpaque(this, false);
        
        JLabel thisTitle = new JLabel();
        thisTitle.setOpaque(false);
        thisTitle.setForeground( BridevikUtils.getUISettings().getHighlightColor() );
        thisTitle.setFont(new Font(thisTitle.getFont().getName(), thisTitle.getFont().getStyle(), 24));
        thisTitle.setText(Messages.getString("WIZARD_THEME_TITLE"));
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setOpaque(false);
        titlePanel.add(thisTitle, BorderLayout.WEST);
        
        JPanel root = JFactory.newJPanel();
        root.setOpaque(false);
        root.setLayout(new BorderLayout());
        root.setBorder(new LineBorder(Color.darkGray,10));
        // Preferred and minimum size both come from getDialogSize, which reads the host window's
        // size at this moment.
        root.setPreferredSize(getDialogSize());
        root.setMinimumSize(getDialogSize());
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", root );
        JPanel bgP = JFactory.newJPanel();
        bgP.setOpaque(false);
        bgP.setLayout(new BorderLayout());
        JPanel currentScreenInfoHolder = JFactory.newJPanel();
        currentScreenInfoHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        currentScreenInfoHolder.setOpaque(false);
        bgP.add(currentScreenInfoHolder);
        JXPanel center = new JXPanel();
        center.setOpaque(false);
        center.setLayout(new BorderLayout());
        root.add("North",titlePanel );
        root.add("Center",bgP);
        // makeButtons is inherited and sets Cancel as the default button; the later
        // setDefaultButton(ok) overrides that.
        buttonPanel = makeButtons();
        buttonPanel.setOpaque(false);
        root.setOpaque(true);
        root.setBackground( ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
        root.add("South",buttonPanel );
        // Receives the computed dialog size and the book, which is null when the one-argument
        // constructor was used.
        themeSelector = new KodakThemeSelector(getDialogSize(), _book);
        // The listener is registered before setListData and setup, unlike the base class, so any
        // selection events fired while loading already reach propertyChange.
        themeSelector.addPropertyChangeListener("selection", this);
        themes = getThemes();
        themeSelector.setListData(themes);
        themeSelector.setup();
        themeSelector.setOpaque(false);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(themeSelector, BorderLayout.CENTER);
        // The top padding is a third of the height by which the dialog exceeds the minimum
        // supported height; for example, 120 pixels of spare height gives a 40-pixel gap.
        panel.setBorder(new EmptyBorder(getPadSize().height/3, 0, 0, 0));
        bgP.add(panel);
        getRootPane().setDefaultButton(ok);
        
        // Created here but not shown until doOK puts it in the button row.
        progressPanel = new ProgressReportPanel();
        progressPanel.setOpaque(false);
        progressPanel.setMessageDuration(500);
        // Packing first gives the dialog its size, which centering needs.
        pack();
        centerOnParent();  
        
    }
    
    @Override
    public boolean doOK() {
        // turn control over to the progress report panel
        buttonPanel.removeAll();
        // The progress panel takes the buttons' place in the same row, and validate lays it out;
        // removing the buttons keeps OK from being pressed again.
        buttonPanel.add(progressPanel);
        buttonPanel.validate();
        execute();

        // DON'T dismiss this dialog, it will dismiss when finished
        return false;
    }
    
    /**
     * Each dimension is the host window's size minus the wizard inset when the window is at least
     * the minimum resolution plus that inset; otherwise a floor applies. For example, a 1400x900
     * window with 100x80 insets and a 1024x700 minimum gives 1300x820, while a 1000-pixel-wide
     * window gives a width of 1024-50=974. The height floor is the minimum height itself, without
     * the 50-pixel cut.
     */
    protected Dimension getDialogSize()
    {
        Dimension rootWindowDimension = ApplicationHost.getInstance().getFirstWindow().getSize();
        Dimension insets = BridevikUtils.getUISettings().getInsetsForWizards();
        Dimension minimumSupportedResolution = BridevikUtils.getUISettings().getMinimumResolutionSupported();
        return new Dimension ( rootWindowDimension.width >= minimumSupportedResolution.width + insets.width ? rootWindowDimension.width - insets.width : minimumSupportedResolution.width - 50 ,
                rootWindowDimension.height >= minimumSupportedResolution.height + insets.height ? rootWindowDimension.height - insets.height : minimumSupportedResolution.height ) ;
    }
    
    /**
     * Spare room beyond the minimum supported resolution; 1300x820 against 1024x700 gives 276x120.
     * Height is never negative, since the dialog height is at least the minimum height in both
     * branches, but width is -50 on the fallback branch.
     */
    protected Dimension getPadSize()
    {
        int width = getDialogSize().width - BridevikUtils.getUISettings().getMinimumResolutionSupported().width;
        int height = getDialogSize().height - BridevikUtils.getUISettings().getMinimumResolutionSupported().height;
        return new Dimension(width , height);
    }
    
    /**
     * Uses the same retrieval and thumbnail size as the base makeCenter; it is overridable, so a
     * subclass can supply another list.
     */
    protected Vector<BookTheme> getThemes()
    {
        Vector<BookTheme> result = null;
        
        BookThemeDAO dao = new BookThemeDAO();
        dao.setThumbnailSize(new Dimension(435,345));
        result = dao.retrieveThemes();
        
        return result;
    }
}
