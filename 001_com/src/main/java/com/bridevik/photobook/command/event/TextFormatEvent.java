/*
 * Carries a caption formatting change as an ActionEvent whose source is the vector of captions to
 * change and whose command is always "textFormat". Each inner subclass adds one new value, so a
 * listener tells which attribute to apply by the event's class and reads the captions back with
 * getSource.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.CaptionText;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Formats the text of captions; the vector of captions is the event source. The inner classes
 * carry the one attribute that changes.
 */
public class TextFormatEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Every subclass passes through here, so all of them share id 0 and the command "textFormat";
	 * the command alone cannot tell them apart.
	 */
	public TextFormatEvent(Vector<CaptionText> captions) {
		super(captions, 0, "textFormat");
	}

	/**
	 * The subclasses are inner, not static, classes, so building one needs an enclosing
	 * TextFormatEvent instance, as in outer.new FontEvent(captions, name).
	 */
	public class FontEvent extends TextFormatEvent {
		private static final long serialVersionUID = 1L;
		private String fontName;
		public FontEvent(Vector<CaptionText> captions, String fontName) {
			super(captions);
			this.fontName = fontName;
		}
		public String getFontName() {
			return fontName;
		}
	}

	public class SizeEvent extends TextFormatEvent {
		private static final long serialVersionUID = 1L;
		private int size;
		public SizeEvent(Vector<CaptionText> captions, int size) {
			super(captions);
			this.size = size;
		}
		public int getSize() {
			return size;
		}
	}

	public class StyleEvent extends TextFormatEvent {
		private static final long serialVersionUID = 1L;
		private int style;
		public StyleEvent(Vector<CaptionText> captions, int style) {
			super(captions);
			this.style = style;
		}
		public int getStyle() {
			return style;
		}
	}

	public class AlignmentEvent extends TextFormatEvent {
		private static final long serialVersionUID = 1L;
		private int alignment;
		public AlignmentEvent(Vector<CaptionText> captions, int alignment) {
			super(captions);
			this.alignment = alignment;
		}
		public int getAlignment() {
			return alignment;
		}
	}

	public class ColorEvent extends TextFormatEvent {
		private static final long serialVersionUID = 1L;
		private Color color;
		public ColorEvent(Vector<CaptionText> captions, Color color) {
			super(captions);
			this.color = color;
		}
		public Color getColor() {
			return color;
		}
	}
}
