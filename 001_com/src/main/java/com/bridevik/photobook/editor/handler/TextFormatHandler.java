/*
 * Shows a floating palette of text attribute controls just above the selected caption, and keeps
 * it pointed at whichever caption the book editor selects. The constructor builds the attributes
 * panel and registers for book item events. setupComponents builds the palette frame once, then
 * repositions and shows it on every call; deactivateEditors hides it. itemStateChanged swaps the
 * caption field and refills the panel from that caption's document, so the caption the handler
 * acts on can change after construction. commandFrame stays null until setupComponents has run, so
 * setupComponents must come before deactivateEditors.
 */
package com.bridevik.photobook.editor.handler;

import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.CaptionItemListener;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.porting.Porting;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class TextFormatHandler extends EditHandler implements CaptionItemListener {
    private static final long serialVersionUID = 1L;
    
    private CaptionText caption;
    private TextAttributesPanel commandPanel = null;
    private JInternalFrame commandFrame;
    private boolean editorVisible = false;
    private boolean initialized = false;
    private MainWindow window = null;
    
    public TextFormatHandler(CaptionText caption, MainWindow window) {
        super(caption);
        this.caption = caption;
        this.window = window;
        commandPanel = new TextAttributesPanel(2, true, window);
        // Registering here sends selection changes from the book editor to itemStateChanged for as
        // long as the handler exists.
        window.getUIContext().getBookEditor().addBookItemListener(this);
    }

    @Override
    protected GlassListener getGlassListener() {
        return new GlassListener(caption,this,window);
    }
    
    @Override
    protected void setupComponents() {
        // on first call, lazily create the command frame
        if(!initialized) {
	        commandFrame = new JInternalFrame();
	        commandFrame.getContentPane().add(commandPanel);
	        commandFrame.setClosable(true);
	        // The frame height depends on the platform code that Porting reports: 74 pixels when
	        // the code is 1, 66 otherwise.
	        commandFrame.setSize(Porting.getPorting().getPlatform() == 1 ? new Dimension(280,74) : new Dimension(280,66));
	        commandFrame.putClientProperty("JInternalFrame.isLightweight", Boolean.TRUE);
	        commandFrame.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
	        window.getUIContext().getLayeredPane().add(commandFrame,JLayeredPane.PALETTE_LAYER);
	        // listen for closing
	        commandFrame.addPropertyChangeListener(JInternalFrame.IS_CLOSED_PROPERTY,this);
	        // listen to the command panel's events
	          commandPanel.addPropertyChangeListener("FontChange",this);
	          commandPanel.addPropertyChangeListener("SizeChange",this);
	          commandPanel.addPropertyChangeListener("StyleChange",this);
	          commandPanel.addPropertyChangeListener("JustChange",this);
	          commandPanel.addPropertyChangeListener("ColorChange",this);
        }
        // This flag is set after the block so the frame and its listeners are created only once,
        // while the positioning below runs on every call.
        initialized = true;
        
	    // The start point is 3 pixels up and left of the caption; a caption at (100, 50) gives
	    // (97, 47) before conversion.
	    Point loc = new Point(caption.getLocation());
	    loc.translate(-3,-3);
	    // The caption's parent must be an EditorPage that is also a BaseDrawingPanel, or these
	    // casts throw ClassCastException.
	    EditorPage container = (EditorPage)(((EditorPage)caption.getParent()).getDrawingPanel());
	    Point p =((BaseDrawingPanel)caption.getParent()).localToGlobal(loc); 
	    p = SwingUtilities.convertPoint(container,p,window.getUIContext().getLayeredPane());
	    // Lifts the frame by its own height plus one so its bottom edge sits one pixel above the
	    // adjusted caption corner; with a height of 66 the frame moves up 67 pixels.
	    p.translate(0,-(commandFrame.getSize().height+1));
	    commandFrame.setLocation(p);
	    commandFrame.setVisible(true);
	    editorVisible = true;
    }
    
    @Override
    protected void syncEditor() {
    }
    
    @Override
    protected void syncCommandPanel() {
        // Reads the font, alignment and color at position 0 of the caption's document, so the
        // panel shows the attributes at the start of the text.
        commandPanel.setup(caption.getData().getDocument().getFont(0),
        BaseText.alignmentToJust(caption.getData().getDocument().getAlign(0)),
        caption.getData().getDocument().getColor(0));
    }
    
    @Override
    protected void deactivateEditors() {
        commandFrame.setVisible(false);
        editorVisible = false;
    }
    
    @Override
    protected void syncBackEditor() {
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
    }
    
    @Override
    protected void activateGlassPane() {
    }
    
    @Override
    protected void deactivateGlassPane() {
    }
    
    public void itemStateChanged(BookItemEvent e) {
        // Only SELECTED events are handled; if the selected item is not a CaptionText, the caption
        // is cleared and the panel disabled.
        if (e.getState() == BookItemEvent.SELECTED) {
            if (e.getItem() != null && e.getItem() instanceof CaptionText) {
                caption = (CaptionText) e.getItem();
                commandPanel.enable();
                syncCommandPanel();
            } else {
                caption = null;
                commandPanel.disable();
            }
        }
    } 
}
