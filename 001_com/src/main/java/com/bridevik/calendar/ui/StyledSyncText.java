/*
 * Draws and edits a rich-text box whose content is a MyStyledDocument. A JTextPane-style
 * TextComponent is painted straight into the caller's Graphics, translated to the box and clipped
 * to it. On screen, an empty box gets a dashed outline; when printing, nothing is drawn if
 * CheckFroPalceHolder matches the text. Editing copies the template's document into a
 * TextEditDialog and wraps the result in a SetTextCommand. getTextSettingsCommand builds a
 * TextSettingsCommand that changes one attribute. createBufferedImage renders a sample styled
 * document to a JPEG file.
 */
package com.bridevik.calendar.ui;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.SetTextCommand;
import com.bridevik.calendar.commands.TextSettingsCommand;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.framework.dialogs.TextEditDialog;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.commons.lang.StringUtils;

public class StyledSyncText extends BaseSyncText {
	private static final long serialVersionUID = 1L;

	/**
	 * A one-pixel dashed stroke, 5 pixels drawn and 5 pixels skipped, used for the outline of an
	 * empty box.
	 */
	public static final BasicStroke emptyFrameStroke = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f,
			new float[] { 5.0f }, 5.0f);

	MyStyledDocument document;

	/**
	 * A single pane is reused for every paint and never added to a container. Its document and
	 * size are reset on each call.
	 */
	TextComponent screenTextPane;

	public StyledSyncText(MyStyledDocument document, boolean frame,
			int frameWidth, Color frameColor, boolean fill, Color bgColor,
			Rectangle textLocation, DrawingPane theCanvas, float rotation,
			TemplateObject theTemplateObject) {
		super(textLocation, 4, 1,
				theCanvas, false, 1, 0, Color.black, false, bgColor, rotation,
				theTemplateObject);
		String text = ((TemplateText) theTemplateObject).GetText();
		// When the text holds a year or month placeholder and the language is not "en", a font
		// with the name checked below is replaced by Arial. Style and size stay the same.
		if (StringUtils.contains(text, "%%%YEAR%%%")
				|| StringUtils.contains(text, "%%%MONTH%%%")) {
			Font font = document.getFont(3);
			String fontName = font.getName();
			String currentLanguge = theCanvas.GetTranslationTable().getCurrentLanguage();
			if (fontName.equalsIgnoreCase("ALS Script")
					&& !currentLanguge.equalsIgnoreCase("en")) {
				document.setFont(new Font("Arial", font.getStyle(), font.getSize()));
			}			
		}

		this.document = document;
		this.screenTextPane = new TextComponent();

		this.screenTextPane.setUI(new BasicEditorPaneUI());

	}

	public Command getTextSettingsCommand(int type, StyledText newTextInfo) {

		Font oldFont = document.getFont(0);
		Color oldColor = document.getColor(0);
		int align = document.getAlign(0);

		int oldJust = 1;

		// The document's alignment code is mapped to this class's justification values: 1→2, 2→3,
		// 3→4, and anything else becomes 1.
		switch (align) {
		case 1:
			oldJust = 2;
			break;

		case 2:
			oldJust = 3;
			break;

		case 3:
			oldJust = 4;
			break;
		default:
			oldJust = 1;
			break;
		}

		Font newFont = oldFont;
		Color newColor = oldColor;
		int newJust = oldJust;

		// Only the attribute chosen by type changes: 1 font name, 2 size, 3 style, 4
		// justification, 5 color. Other values leave everything as read from position 0.
		if (type == 4)
			newJust = newTextInfo.GetJust();
		else if (type == 5)
			newColor = newTextInfo.GetColor();
		else if (type == 1)
			newFont = new Font(newTextInfo.GetFont().getName(), newFont
					.getStyle(), newFont.getSize());
		else if (type == 2)
			newFont = new Font(newFont.getName(), newFont.getStyle(),
					newTextInfo.GetFont().getSize());

		else if (type == 3)
			newFont = new Font(newFont.getName(), newTextInfo.GetFont()
					.getStyle(), newFont.getSize());

		TextSettingsCommand command = new TextSettingsCommand(GetWindow(),
				getDrawingPane(), GetTemplateObject(), type, oldFont,
				oldColor, document.getPlainText(), fhJust, newFont, newColor, document
						.getPlainText(), newJust);

		return command;
	}

	public void CleanUp() {
		super.CleanUp();
	}

	public void editText(boolean select) {

		// The dialog edits a copy of the template's document, so the live document changes only
		// through the command.
		MyStyledDocument tempDoc = new MyStyledDocument(
				((TemplateText) GetTemplateObject()).getTextDocument());
		try {
			tempDoc.trimTrailings();
		} catch (BadLocationException be) {
			Debug.debug(be);
		}
		// The placeholder flag is computed after trimming, so trailing characters do not affect
		// the check.
		boolean placeHolder = CheckFroPalceHolder(tempDoc.getPlainText());

		TextEditDialog editor = new TextEditDialog(GetFrame(), tempDoc,
				placeHolder, getFillColor());

		editor.setVisible(true);
		// The status is read right after setVisible returns, so this relies on the dialog blocking
		// until it closes. Status 1 means the edit was accepted.
		if (editor.getStatus() == 1) {
			SetTextCommand command = new SetTextCommand(GetWindow(),
					getDrawingPane(), GetTemplateObject(), document,
					(MyStyledDocument) editor.getDocument());
			command.doIt();
		}
	}

	public void paintComponent(Graphics g, boolean isPrinting) {
		String text = document.getPlainText();
		// Boxes whose text matches the placeholder check are left out of printed output entirely.
		if (isPrinting && CheckFroPalceHolder(text)) {
			return;
		}
		SetUpDrawabale(g);

		super.paintComponent(g, isPrinting);

		// The clip is saved before the translate, in the caller's coordinates. It is restored only
		// after the transform, so it lands back in the same space.
		Shape saveClip = ((Graphics2D) g).getClip();

		// The shared pane is pointed at this box's document on every paint.
		screenTextPane.setDocument(document);

		((Graphics2D) g).addRenderingHints(getDefaultHints(g));

		Rectangle location = GetLocation();

		AffineTransform svTransform = ((Graphics2D) g).getTransform();
		// From here on, drawing uses coordinates relative to the box's top-left corner.
		g.translate(location.x, location.y);

		screenTextPane.setLocation(0, 0);
		screenTextPane.setSize(location.getSize().width, location.getSize().height);

		// Clip to the text area plus a small margin
		Rectangle nClip = new Rectangle(location.getSize());
		// A 100x40 box gives the clip (-4,-4,108,48), so glyphs slightly outside the box are not
		// cut off.
		nClip.grow(4, 4);
		g.clipRect(nClip.x, nClip.y, nClip.width, nClip.height);

		if (getFillColor() != null) {
			screenTextPane.setBackground(getFillColor());
		} else {
			// Without a fill color, the pane is made non-opaque so that whatever lies under the
			// box shows through.
			screenTextPane.setOpaque(false);
		}
		screenTextPane.paintComponent(g);

		// The dashed outline marks an empty or whitespace-only box on screen only.
		if (!isPrinting && (text == null || text.trim().length() == 0)) {
			Stroke svStroke = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(emptyFrameStroke);
			// Shrinking by 6 undoes the earlier grow of 4 and insets 2 more, so the 100x40 example
			// outlines (2,2,96,36).
			nClip.grow(-6, -6);
			g.setColor(Color.LIGHT_GRAY);
			((Graphics2D) g).drawRect(nClip.x, nClip.y, nClip.width, nClip.height);
			((Graphics2D) g).setStroke(svStroke);
		}

		((Graphics2D) g).setTransform(svTransform);

		((Graphics2D) g).setClip(saveClip);

		ResetDrawabale(g);
	}

	public void createBufferedImage() {

		try {
			// The image is white and 1000x1200. After scaling by 3 and offsetting by 16, the
			// 300x370 pane ends at 948x1158, inside the image.
			BufferedImage bi = new BufferedImage(1000, 1200, BufferedImage.TYPE_INT_RGB);
			Graphics2D gg = bi.createGraphics();
			gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			gg.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			gg.setBackground(Color.white);
			gg.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			gg.scale(3.0, 3.0);
			gg.translate(16, 16);
			String text = "The residents of Colorado and Washington state have voted to legalize the recreational use of marijuana, and all hell is about to break loose -- at least ideologically. "
					+ "The problem is that pot is still very much illegal under federal law, and the Obama administration must decide whether to enforce federal law in a state that has rejected the substance of that law.\n\n";

			DefaultStyledDocument doc = new DefaultStyledDocument();

			MutableAttributeSet attr = new SimpleAttributeSet();

			StyleConstants.setFontFamily(attr, "Arial");
			StyleConstants.setFontSize(attr, 9);
			StyleConstants.setForeground(attr, Color.black);

			MutableAttributeSet parAttr = new SimpleAttributeSet();
			// The sample text is inserted four times, and each copy's paragraphs get one alignment
			// in turn: left, center, right, justified.
			doc.insertString(0, text, attr);
			StyleConstants.setAlignment(parAttr, StyleConstants.ALIGN_LEFT);
			doc.setParagraphAttributes(0, doc.getLength(), parAttr, false);

			doc.insertString(doc.getLength(), text, attr);
			StyleConstants.setAlignment(parAttr, StyleConstants.ALIGN_CENTER);
			// Each copy's range is found from the end of the document back by the text length, so
			// the earlier paragraphs keep their alignment.
			doc.setParagraphAttributes(doc.getLength() - text.length(), text.length(), parAttr,
					false);

			doc.insertString(doc.getLength(), text, attr);
			StyleConstants.setAlignment(parAttr, StyleConstants.ALIGN_RIGHT);
			doc.setParagraphAttributes(doc.getLength() - text.length(), text.length(), parAttr,
					false);
			doc.insertString(doc.getLength(), text, attr);
			StyleConstants.setAlignment(parAttr, StyleConstants.ALIGN_JUSTIFIED);
			doc.setParagraphAttributes(doc.getLength() - text.length(), text.length(), parAttr,
					false);

			JTextPane tc = new JTextPane();
			tc.setBorder(BorderFactory.createLineBorder(Color.red, 1));
			tc.setDocument(doc);
			tc.setBackground(Color.white);
			tc.setLocation(0, 0);
			tc.setSize(new Dimension(300, 370));
			tc.paint(gg);

			System.out.println("Writing file: " + new Date().toString());
			File file = new File("C:\\Users\\demo\\Desktop\\text\\file.jpg");
			// The painted image is written as JPEG to a fixed path.
			ImageIO.write(bi, "jpg", file);

		} catch (Exception e) {
			// Any failure is reported only as a printed message, and the method returns normally.
			System.out.println(e.getMessage());
		}
	}
}
