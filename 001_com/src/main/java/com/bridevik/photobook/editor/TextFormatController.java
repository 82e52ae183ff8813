/*
 * Builds the caption formatting toolbar controls (font name and size from a shared attributes
 * panel, plus style, alignment and color controls) and turns each change they report into a
 * CaptionFormatCommand applied to the captions held in captions. The constructor creates all
 * controls, so the getters and setEnabled have something to act on afterward. updateState must be
 * called when the editor's selection changes: it decides whether the controls are enabled, picks
 * up the selected captions and copies the first caption's formatting into the controls.
 * propertyChange does nothing while captions is null or empty, which is the state updateState
 * leaves whenever formatting is not allowed.
 */
package com.bridevik.photobook.editor;

import com.bridevik.Messages;
import com.bridevik.framework.menus.FontSizeComboBox;
import com.bridevik.framework.menus.JFontComboBox;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.command.CaptionFormatCommand;
import com.bridevik.photobook.command.event.TextFormatEvent;
import com.bridevik.photobook.ui.common.FontColorControl;
import com.bridevik.photobook.ui.common.FontStyleControl;
import com.bridevik.photobook.ui.common.TextAlignmentControl;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;

public class TextFormatController implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private TextAttributesPanel commandPanel;

	private JFontComboBox fontNameCombo = null;
	private FontSizeComboBox fontSizeCombo = null;
	private FontStyleControl fontStyle = null;
	private TextAlignmentControl textAlignment = null;
	private FontColorControl fontColor = null;

	/**
	 * Target of every formatting command; set to null whenever updateState disables the controls,
	 * which makes propertyChange ignore events.
	 */
	private Vector<CaptionText> captions = null;

	private PictureEditor editor = null;
	
	/**
	 * Every component built in makeControls, in toolbar order: font name, size, style buttons,
	 * alignment buttons, then the color main and popup buttons; setEnabled toggles all of them
	 * together.
	 */
	private Vector<JComponent> controls;
	
    public TextFormatController(PictureEditor editor) {
        this.editor = editor;
        init();
    }
	
    public void init() {
        makeControls();
    }
    
    /**
     * This method updates the enable state for buttons that
     * correspond to text manipulating commands given 
     * the current selection.
     */
    public synchronized void updateState() {
        // Formatting is offered only when there is an active selection, the window's command
        // context allows activity, the selection holds text and all selected items are of one
        // kind; any other case clears captions and disables every control.
        if (editor.hasActiveItems() && 
                editor.window.getCommandContext().isActivityEnabled()) {
            if (editor.hasText() && editor.hasHomogeneousItems()) {
                captions = editor.getCaptions();
                setEnabled(true);
                // With several captions selected, the controls show the first one's formatting.
                updateControls(captions.elementAt(0));
            } else {
                captions = null;
                setEnabled(false);
            }
        } else {
            captions = null;
            setEnabled(false);
        }
    }

    private void updateControls(CaptionText caption) {
    	// Font, alignment and color are all read at index 0 of the caption's document; alignment
    	// goes through BaseText.alignmentToJust so the panel and the alignment control receive the
    	// justification form.
    	commandPanel.setup(caption.getData().getDocument().getFont(0),
    			BaseText.alignmentToJust(caption.getData().getDocument().getAlign(0)),
    			caption.getData().getDocument().getColor(0));
    	fontStyle.setFontStyle(caption.getData().getDocument().getFont(0).getStyle());
    	textAlignment.setJustification(BaseText.alignmentToJust(caption.getData().getDocument().getAlign(0)));
    	fontColor.setCurrentUserColor(caption.getData().getDocument().getColor(0));
    }

	private void makeControls() {
        commandPanel = new TextAttributesPanel(editor.window);
        // The panel is listened to only for font name and size changes; style, alignment and color
        // come from the separate controls below, whose listeners take every property.
        commandPanel.addPropertyChangeListener("FontChange", this);
        commandPanel.addPropertyChangeListener("SizeChange", this);
		
        controls = new Vector<JComponent>();

		fontNameCombo = commandPanel.getFontMenu();
		// Both combos are held at a height of 22 pixels; the size combo is also fixed at 48 wide
		// through its size, preferred and maximum size.
		fontNameCombo.setPreferredSize(new Dimension(fontNameCombo.getPreferredSize().width, 22));
        fontNameCombo.setMaximumSize(new Dimension(fontNameCombo.getMaximumSize().width, 22));
		fontNameCombo.setToolTipText(Messages.getString("FONT"));
		controls.add(fontNameCombo);

		fontSizeCombo = commandPanel.getFontSizeMenu();
        fontSizeCombo.setSize(new Dimension(48, 22));
        fontSizeCombo.setPreferredSize(new Dimension(48, 22));
        fontSizeCombo.setMaximumSize(new Dimension(48, 22));
		fontSizeCombo.setToolTipText(Messages.getString("FONT_SIZE"));
		controls.add(fontSizeCombo);
		
		fontStyle = new FontStyleControl();
		fontStyle.addPropertyChangeListener(this);
		controls.addAll(fontStyle.getControls());
		
		textAlignment = new TextAlignmentControl();
		textAlignment.addPropertyChangeListener(this);
		controls.addAll(textAlignment.getControls());
		
		fontColor = new FontColorControl(editor.window);
		fontColor.addPropertyChangeListener(this);
		// The color control contributes two buttons, the main button and its popup button, each
		// given the platform's toolbar rollover look.
		controls.add(fontColor.getMainButton());
		Porting.getPorting().setToolbarButtonsRollOver(fontColor.getMainButton());
		controls.add(fontColor.getPopupButton());
		Porting.getPorting().setToolbarButtonsRollOver(fontColor.getPopupButton());
	}
	
	public void propertyChange(PropertyChangeEvent event) {
    	String property = event.getPropertyName();
    	// Events that arrive with no selected captions, for example after updateState disabled the
    	// controls, produce no command.
    	if (captions == null || captions.isEmpty()) {
    		return;
    	}
    	// tfe only serves as the enclosing instance for the inner event classes built below; each
    	// event also carries the caption list itself.
    	TextFormatEvent tfe = new TextFormatEvent(captions);
    	// Property names are compared ignoring case; a name matching none of the branches produces
    	// no command.
    	if (property.equalsIgnoreCase("FontChange")) {
    		// Font name and size are read back from the panel rather than from the event, so the
    		// command uses whatever the panel now holds.
    		TextFormatEvent.FontEvent evt = tfe.new FontEvent(captions, commandPanel.getTextFont().getName());
			CaptionFormatCommand command = new CaptionFormatCommand(Messages.getString("CAPTION_FONT"), editor.window);
			command.actionPerformed(evt);
    	} else if (property.equalsIgnoreCase("SizeChange")) {
    		TextFormatEvent.SizeEvent evt = tfe.new SizeEvent(captions, commandPanel.getTextFont().getSize());
			CaptionFormatCommand command = new CaptionFormatCommand(Messages.getString("CAPTION_SIZE"), editor.window);
			command.actionPerformed(evt);
    	} else if (property.equalsIgnoreCase("StyleChange")) {
			int style = fontStyle.getFontStyle();
			String action = Messages.getString("FONT_STYLE");
			// Only the three pure styles get their own label; a combined value such as Font.BOLD |
			// Font.ITALIC (1 | 2 = 3) matches no case and keeps the generic FONT_STYLE label.
			switch (style) {
				case Font.PLAIN:
					action = Messages.getString("FONT_PLAIN");
					break;
				case Font.BOLD:
					action = Messages.getString("FONT_BOLD");
					break;
				case Font.ITALIC:
					action = Messages.getString("FONT_ITALIC");
					break;
			}
    		TextFormatEvent.StyleEvent evt = tfe.new StyleEvent(captions, style);
			CaptionFormatCommand command = 
				new CaptionFormatCommand(MessageFormat.format(Messages.getString("CAPTION_FONT_STYLE"), action), editor.window);
			command.actionPerformed(evt);
    	} else if (property.equalsIgnoreCase("AlignmentChange")) {
    		TextFormatEvent.AlignmentEvent evt = tfe.new AlignmentEvent(captions, textAlignment.getJustification());
			CaptionFormatCommand command = new CaptionFormatCommand(Messages.getString("CAPTION_ALIGNMENT"), editor.window);
			command.actionPerformed(evt);
    	} else if (property.equalsIgnoreCase("ColorChange")) {
    		// Only the color is taken from the event itself, by casting its new value to Color.
    		TextFormatEvent.ColorEvent evt = tfe.new ColorEvent(captions, (Color)event.getNewValue());
			CaptionFormatCommand command = new CaptionFormatCommand(Messages.getString("CAPTION_COLOR"), editor.window);
			command.actionPerformed(evt);
    	}
	}

	public void setEnabled(boolean enabled) {
		// controls is null only before makeControls has run.
		if (controls != null) {
			for (JComponent c : controls) {
				c.setEnabled(enabled);
			}
		}
	}

	public void setCaptions(Vector<CaptionText> captions) {
		// Sets the target captions directly, without changing the enabled state or the values
		// shown in the controls.
		this.captions = captions;
	}

	public Vector<JComponent> getControls() {
		// Returns the field itself, so callers get the same vector that setEnabled walks.
		return controls;
	}
	
	public JComponent getFontControl() {
		return fontNameCombo;
	}
	
	public JComponent getFontSizeControl() {
		return fontSizeCombo;
	}
	
	public Vector<JComponent> getFontStyleControls() {
		return fontStyle.getControls();
	}
	
	public Vector<JComponent> getTextAlignmentControls() {
		return textAlignment.getControls();
	}

	public Vector<JComponent> getFontColorControls() {
		return fontColor.getControls();
	}
}
