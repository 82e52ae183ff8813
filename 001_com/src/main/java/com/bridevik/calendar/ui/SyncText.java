/*
 * Draws a block of styled text inside a rectangle on a drawing pane. The text is wrapped to the
 * rectangle's width and each wrapped line is aligned left, centered or right. The text is held as
 * a vector of StyledText runs, and the first run supplies the text, font and color that the
 * getters report and that edit commands carry. The inner LosArray lazily builds the wrapped
 * TextLayout lines and their total height, and it is invalidated on every bounds change or text
 * edit so the next paint rebuilds it. Editing opens a text area in a popup over the scaled
 * location and, as the popup hides, runs a TextSettingsCommand with the typed text.
 */
package com.bridevik.calendar.ui;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.TextSettingsCommand;
import com.bridevik.calendar.controllers.ExporrtUtils;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.swing.MyFilterJTextField;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class SyncText extends BaseSyncText {

	private static final long serialVersionUID = 1L;
	private static final boolean optimizedDrawing = true;
	/**
	 * Runs of StyledText drawn in order. Element 0 is read by the getters, the edit commands and
	 * paintComponent, so the vector must never be empty while the object is in use.
	 */
	public Vector fTextVector;

	/**
	 * Current drawing position reused across paints. paintComponent resets it, then moves y down
	 * by each line's ascent, descent and leading; y is an int, so fractional metrics are truncated
	 * at each step.
	 */
	Point pen = new Point(0, 0);
	/**
	 * Cache of wrapped lines and their height. Anything that changes the text or the width must
	 * call invalidate() on it.
	 */
	LosArray losArray = new LosArray();

	public SyncText(String theText, Font theFont, Color theColor,
			Rectangle textLocation, int vJust, int hJust,
			DrawingPane theCanvas, TemplateObject theTemplateObject) {
		this(theText, theFont, theColor, textLocation, vJust, hJust, theCanvas,
				false, theTemplateObject);
	}

	public SyncText(String theText, Font theFont, Color theColor,
			Rectangle textLocation, int vJust, int hJust, DrawingPane theCanvas,
			boolean frame, TemplateObject theTemplateObject) {
		super(textLocation, vJust, hJust, theCanvas, frame, theTemplateObject);
		fTextVector = new Vector(1, 0);
		// A null text is stored as an empty string.
		fTextVector.addElement(new StyledText(theText == null ? "" : theText,
				theFont, theColor));
	}

	public SyncText(Rectangle textLocation, Vector theText,
			DrawingPane theCanvas, TemplateObject theTemplateObject) {
		// Uses vJust 4 and hJust 1, which paintComponent treats as top-aligned and left-aligned.
		// The passed vector is kept by reference, not copied, so later changes by the caller
		// appear here.
		super(textLocation, 4, 1, theCanvas, false, theTemplateObject);
		fTextVector = theText;
	}

	public SyncText(Rectangle textLocation, String theText, Font aFont,
			Color aColor, DrawingPane theCanvas,
			TemplateObject theTemplateObject) {
		this(theText, aFont, aColor, textLocation, 4, 1, theCanvas, false,
				theTemplateObject);

		fTextVector = new Vector(1, 0);
		fTextVector.addElement(new StyledText(theText == null ? "" : theText,
				aFont, aColor));
	}

	public SyncText(String theText, Font theFont, Color theColor,
			Rectangle textLocation, int vJust, int hJust, DrawingPane theCanvas,
			boolean frame, int frameWidth, int frameCorner, Color frameColor,
			boolean fill, Color bgColor, double rotation,
			TemplateObject theTemplateObject) {
		super(textLocation, vJust, hJust, theCanvas, frame, frameWidth,
				frameCorner, frameColor, fill, bgColor, rotation,
				theTemplateObject);
		SetRotation(rotation);

		fTextVector = new Vector(1, 0);
		fTextVector.addElement(new StyledText(theText == null ? "" : theText,
				theFont, theColor));
	}

	@Override
	public Command getTextSettingsCommand(int type, StyledText newTextInfo) {
		// Starts from run 0's font and color and the object's horizontal justification, then
		// overrides only the attribute chosen by type. For example, type 2 with a 14-point
		// newTextInfo keeps the current family and style but sets size 14. An unknown type yields
		// a command whose new values equal the old ones.
		Font newFont = ((StyledText) fTextVector.get(0)).GetFont();
		int newJust = fhJust;
		Color newColor = ((StyledText) fTextVector.get(0)).GetColor();

		// 4: justification, 5: color, 1: font family, 2: font size, 3: font style
		if (type == 4) {
			newJust = newTextInfo.GetJust();
		} else if (type == 5) {
			newColor = newTextInfo.GetColor();
		} else if (type == 1) {
			newFont = new Font(newTextInfo.GetFont().getName(),
					newFont.getStyle(), newFont.getSize());

		} else if (type == 2) {
			newFont = new Font(newFont.getName(), newFont.getStyle(),
					newTextInfo.GetFont().getSize());

		} else if (type == 3) {
			newFont = new Font(newFont.getName(),
					newTextInfo.GetFont().getStyle(), newFont.getSize());
		}

		// Old and new text are both GetText(), so this command changes formatting only.
		TextSettingsCommand command = new TextSettingsCommand(GetWindow(), // Drawable
				// surface
				getDrawingPane(), GetTemplateObject(), // Template Object
				-1, ((StyledText) fTextVector.get(0)).GetFont(), // old Text Font
				((StyledText) fTextVector.get(0)).GetColor(), // old Text Color
				GetText(), // old Text content
				fhJust, // old Justification
				newFont, newColor, GetText(), newJust);

		return command;
	}

	/**
	 * The three getters read run 0 only; any other runs are ignored.
	 */
	public String GetText() {
		return ((StyledText) fTextVector.elementAt(0)).GetText();
	}

	public Font GetFont() {
		return ((StyledText) fTextVector.elementAt(0)).GetFont();
	}

	public Color GetColor() {
		return ((StyledText) fTextVector.elementAt(0)).GetColor();
	}

	@Override
	public void CleanUp() {
		super.CleanUp();
		fTextVector.removeAllElements();
		fTextVector = null;
		losArray = null;
	}

	@Override
	public void editText(boolean select) {
		final double scale = fTheCanvas.GetScale();

		final JTextArea area = (((TemplateText) fTheTemplateObject)
				.limitTextLength()) ? MyFilterJTextField
				.getLimitedLenthTextArea(((TemplateText) fTheTemplateObject)
						.getMaxTextLength()) : JFactory.newJTextArea();

		if (((TemplateText) fTheTemplateObject).limitTextLength())
			area.setColumns(((TemplateText) fTheTemplateObject)
					.getMaxTextLength());

		// Location converted to screen scale. Its height is raised to at least twice the scaled
		// preferred text height so the editor has room to grow. For example, a preferred height of
		// 20 at scale 1.5 gives 30, so the height becomes at least 60.
		Rectangle loc = fTheCanvas.ScaleRect(GetLocation());
		{
			Font oF = GetFont();
			int textHight = (int) (scale * getPreferedVericalSize(oF, GetText(),
					loc.width).getHeight());
			loc.height = Math.max(loc.height, textHight * 2);
		}
		area.setPreferredSize(loc.getSize());
		area.setMaximumSize(loc.getSize());
		area.setMinimumSize(loc.getSize());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		{
			Font oF = GetFont();
			// Scales the font size by the canvas zoom, truncated to an int, so the editor matches
			// the drawn text.
			Font nf = new Font(oF.getFontName(), oF.getStyle(),
					(int) (oF.getSize2D() * scale));
			area.setFont(nf);
		}
		area.setForeground(GetColor());
		Color bg = ((TemplateText) fTheTemplateObject).GetFillInfo();

		// When the template has fill info, the area shows the object's fBgColor, not the value
		// returned by GetFillInfo.
		if (bg != null) {
			area.setBackground(fBgColor);
			area.setOpaque(true);
		}

		// White text on no fill, or text colored the same as the fill, gets a gray background so
		// it stays readable while editing.
		if (GetColor().equals(bg)
				|| ((bg == null) && GetColor().equals(Color.white))) {
			area.setBackground(Color.GRAY);
			area.setOpaque(true);
		}
		area.setText(GetText());

		final JPopupMenu popup = JFactory.newJPopupMenu();

		popup.add(area);

		popup.setPreferredSize(loc.getSize());
		popup.setMaximumSize(loc.getSize());
		popup.setMinimumSize(loc.getSize());

		SyncText localThis = this;

		// The typed text is committed in popupMenuWillBecomeInvisible; popupMenuCanceled adds
		// nothing on its own.
		popup.addPopupMenuListener(new PopupMenuListener() {
			final SyncText itself = localThis;

			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				ChangeTextOnlyActionPerformed(area.getText(), itself);
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

		});

		fTheCanvas.DispalyPopUpMenu(popup, loc.x, loc.y);

		area.requestFocus();
		// With select, all text is highlighted for overtyping; otherwise the caret goes to the
		// end.
		if (select) {
			area.selectAll();
			losArray.invalidate();
			area.repaint();
		} else {
			area.setCaretPosition(area.getText().length());
		}
		Select(true);
		losArray.invalidate();
		area.repaint();
	}

	public void ChangeTextOnlyActionPerformed(String text, SyncText itself) {
		TemplateText to = (TemplateText) itself.GetTemplateObject();

		// Old and new font and color are identical and the justification comes from the template,
		// so only the text content changes.
		TextSettingsCommand command = new TextSettingsCommand(itself
				.GetWindow(), // Drawable surface
				itself.getDrawingPane(), to, // Template Object
				-1, GetFont(), // old Text Font
				GetColor(), // old Text Color
				GetText(), // old Text content
				to.GetJust(), // old Justification
				GetFont(), GetColor(), text, to.GetJust());

		// The cache is invalidated before doIt so the next paint re-wraps the new text.
		losArray.invalidate();
		command.doIt();
		Utils.brief_pause();
	}

	/**
	 * Wraps subLine to width with LineBreakMeasurer and sums each line's ascent, descent and
	 * leading. Each line is re-laid out after its trailing spaces are dropped. Because result is
	 * an int, the compound addition truncates at every line. An empty string returns 0.
	 */
	private static int getParagraphSize(String subLine, Font font,
			FontRenderContext frc, int width) {
		int result = 0;

		AttributedString as = new AttributedString(subLine);
		as.addAttribute(TextAttribute.FONT, font, 0, subLine.length());

		final AttributedCharacterIterator styledText = as.getIterator();
		final LineBreakMeasurer measurer = new LineBreakMeasurer(styledText,
				frc);

		float wrappingWidth = width;

		while (measurer.getPosition() < subLine.length()) {
			int start = measurer.getPosition();
			TextLayout layout = measurer.nextLayout(wrappingWidth);

			int end = measurer.getPosition();

			// Steps end back over trailing spaces but keeps at least one character. For example,
			// "ab  " with start 0 and end 4 stops at end 2.
			for (; end > start + 1; --end) {
				if (subLine.charAt(end - 1) != ' ') {
					break;
				}
			}

			layout = new TextLayout(subLine.substring(start, end), font, frc);

			result += (layout.getAscent() + layout.getDescent() + layout
					.getLeading());

		}

		return result;
	}

	/**
	 * Estimates the height of text wrapped to width. The trimmed text gets a closing newline, and
	 * each newline ends a segment that starts one past the previous newline. A segment of two or
	 * more characters adds its wrapped height; a shorter one adds one max-character line height.
	 * The total starts at one line height and finally loses the height of a "\n" paragraph. For
	 * example, "Hi" gives one line height plus the height of "Hi" minus the height of "\n".
	 */
	public static Dimension getPreferedVericalSize(Font font, String text,
			int width) {
		Dimension result = new Dimension(0, 0);

		String localText = text.trim();
		localText += '\n';

		StringCharacterIterator it = new StringCharacterIterator(localText);

		int nlIndex = 1;

		int start = 0;
		int end = -1;
		// Uses an identity, non-antialiased, integer-metrics context, so heights can differ
		// slightly from LosArray, which uses antialiasing and fractional metrics.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(),
				false, false);

		int lingHeight = (int) font.getMaxCharBounds(frc).getHeight();
		int height = lingHeight;
		for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
			if (c == '\n') {
				nlIndex++;
				start = end + 1;
				end = it.getIndex();
				if (end - start > 1) {
					height += getParagraphSize(localText.substring(start, end),
							font, frc, width);
				} else {
					height += lingHeight;
				}
			}
		}

		result = new Dimension(width,
				height - getParagraphSize("\n", font, frc, width));

		return result;
	}

	/**
	 * Largest max-character height over all runs, using getFontToUse for each run; returns 0 when
	 * there are no runs.
	 */
	public int getFontHeight() {
		int result = 0;

		for (int i = 0; i < fTextVector.size(); i++) {
			StyledText styledtext = (StyledText) fTextVector.elementAt(i);
			Font useFont = getFontToUse(styledtext);
			FontRenderContext frc = new FontRenderContext(new AffineTransform(),
					false, false);
			result = Math.max(result, (int) useFont.getMaxCharBounds(frc)
					.getHeight());
		}

		return result;
	}

	/**
	 * Height comes from the cached layouts and width from the current location, so it reflects the
	 * last wrap.
	 */
	public Dimension getPreferedVericalSize() {
		Dimension result = new Dimension(0, 0);

		result = new Dimension(fLocation.width, losArray.getVerticalHight());
		return result;
	}

	@Override
	public void paintComponent(Graphics g, boolean isPrinting) {

		/*
		 * Suppress printing of place holder text elements
		 */
		if (isPrinting
				&& CheckFroPalceHolder(((StyledText) fTextVector.elementAt(0))
						.GetText()))
			return;

		/*
		 * Special PNG Export: suppress the text object view and record the
		 * placeholder's position and style instead
		 */
		if (ExporrtUtils.isSpecialPNGExport()
				&& CheckFroPalceHolder(((StyledText) fTextVector.elementAt(0))
						.GetText())) {

			// For the special PNG export, location, font, color and justification are recorded
			// instead of drawing. A negative run justification falls back to fhJust, and 2 maps to
			// CENTER, 1 to LEFT and any other value to RIGHT.
			MySettings textinfo = MySettings.factoryMethod();
			textinfo.put("location", fLocation);
			textinfo
					.put("font", ((StyledText) fTextVector.elementAt(0))
							.GetFont());
			textinfo
					.put("color", ((StyledText) fTextVector.elementAt(0))
							.GetColor());

			int Just = ((StyledText) fTextVector.elementAt(0)).GetJust();
			Just = Just < 0 ? fhJust : Just;
			textinfo
					.put(
							"just",
							(Just == 2 ? "CENTER"
									: (Just == 1 ? "LEFT"
											: "RIGHT")));

			/*
			 * Cumulative Place Holder List
			 */
			ExporrtUtils.getExportMap().put("textItem", textinfo);
			return;
		}

		if (isDrawOnBackground()) {
			// A height of 4 or less, such as 0 when no run has visible text, draws no backing.
			int height = getPreferedVericalSize().height;
			
			if (height > 4) {
				Rectangle rr = drawOnBackgroundFrame != null ? drawOnBackgroundFrame
						: GetLocation();

				// Backing spans rr's width and the text height, starting at rr's x and the
				// location's y.
				Rectangle bounds = new Rectangle(rr.width, height);
				bounds.setLocation(rr.getLocation().x, GetLocation().y );
				Rectangle newClip = rr;

				float rrarc = 6;

				// A single short run with no explicit frame gets a pill sized to its text and
				// right-aligned in rr. Text of at most two trimmed characters is measured as "30",
				// so one- and two-digit values get the same width. For example, with rr width 100
				// and text width 20, width is 24 and x moves by 76. The corner arc becomes half
				// the font size.
				if (drawOnBackgroundFrame == null
						&& fTextVector.size() == 1
						&& GetText().length() < 6) {
					StyledText styledtext = (StyledText) fTextVector
							.elementAt(0);
					String text = (styledtext.GetText().trim().length() > 2) 
							? styledtext.GetText().trim()
							: "30";
					
					TextLayout layout = new TextLayout(text, getFontToUse(styledtext),
							((Graphics2D) g).getFontRenderContext());

					int width = (int) layout.getBounds().getWidth() + 4;
					
					bounds.x = bounds.x + bounds.width - width;
					bounds.width = width;
					
					newClip .grow(4, 3);

					rrarc = styledtext.GetFont().getSize2D() / 2;
					
					bounds.grow(2, 1);
				} else {
					// If the text top is at most 8 pixels below rr's top, the backing is stretched
					// up to rr.y.
					if (bounds.y - 8 <= rr.y) {
						bounds.height += (bounds.y - rr.y);
						bounds.y = rr.y;
					}
				}

				Shape saveClip = ((Graphics2D) g).getClip();
				g.setClip(newClip);
				Color svColor = g.getColor();
				
				Composite svComposite = ((Graphics2D) g).getComposite();
				
				// PDF output sets transparency through its own saved state; other graphics use an
				// SRC_OVER AlphaComposite at the same level.
				if (g instanceof DLPdfGraphics2D) {
					((DLPdfGraphics2D) g).saveState();
					((DLPdfGraphics2D) g)
							.setTranparencyState(PrivateLabelManager
									.getBackgraoungUnderTextLevel());
				} else {
					((Graphics2D) g)
							.setComposite(AlphaComposite.getInstance(
									AlphaComposite.SRC_OVER, PrivateLabelManager
											.getBackgraoungUnderTextLevel()));
				}
				
				g.setColor(Color.white);
				
				RoundRectangle2D rr2 = new RoundRectangle2D.Float(bounds.x,
						bounds.y, bounds.width, bounds.height, rrarc, rrarc);

				((Graphics2D) g).fill(rr2);
				
				if (g instanceof DLPdfGraphics2D) {
					((DLPdfGraphics2D) g).restoreState();
				}

				((Graphics2D) g).setComposite(svComposite);
				g.setColor(svColor);
				g.setClip(saveClip);
			}
		}
		SetUpDrawabale(g);
		super.paintComponent(g, isPrinting);

		RenderingHints rh = ((Graphics2D) g).getRenderingHints();

		Shape saveClip = ((Graphics2D) g).getClip();

		// Grows the clip by 4 pixels on each side so glyphs that overhang the box are not cut; the
		// clip is restored afterwards.
		if (saveClip != null) {

			Rectangle clipRect = saveClip.getBounds();
			clipRect.grow(4, 4);

			((Graphics2D) g).setClip(clipRect);
		}

		try {
			final float wrappingWidth = fLocation.width;

			((Graphics2D) g).addRenderingHints(getDefaultHints(g));

			// vJust 2 centers the text block vertically with a halving shift. For example, a
			// height of 100 with text 40 starts at y + 30. Any other value starts at the top.
			pen
					.setLocation(
							fLocation.x,
							(fvJust != 2) ? (fLocation.y)
									: (fLocation.y + ((fLocation.height - getPreferedVericalSize().height) >> 1)));

			// getTextLayouts must run before styledText is read, because building the layouts is
			// what fills that parallel list with one run per wrapped line.
			java.util.ArrayList<TextLayout> layouts = losArray
					.getTextLayouts();

			java.util.ArrayList<StyledText> styledText = losArray.styledText;

			for (int i = 0; i < layouts.size(); i++) {

				g.setColor(styledText.get(i).GetColor());

				// A negative run justification falls back to the object's fhJust.
				int localJust = styledText.get(i).GetJust();

				localJust = localJust < 0 ? fhJust : localJust;

				TextLayout layout = layouts.get(i);

				float dx = 0f;
				float advance = 0;

				// If getAdvance throws, the visible advance, which excludes trailing whitespace,
				// is used instead.
				try {
					advance = layout.getAdvance();
				} catch (Exception e) {
					Debug.debug(e);
					advance = layout.getVisibleAdvance();
				}

				// 1: left, 2: center, 3: right
				switch (localJust) {
				case 1:
					dx = 0f;
					break;
				case 2:
					dx = (wrappingWidth - advance) / 2f;
					break;
				case 3:
					dx = wrappingWidth - advance;
					break;
				default:
					break;
				}

				// Moves pen to the baseline before drawing; descent and leading are added after
				// drawing to reach the next line's top.
				pen.y += layout.getAscent();

				// Translates and then restores the transform so one line's offset does not carry
				// into the next. A failure drawing one line is ignored and the remaining lines
				// still draw.
				java.awt.geom.AffineTransform svTransform = ((Graphics2D) g)
						.getTransform();
				try {
					((Graphics2D) g).translate(pen.x + dx, (float) pen.y);
					layout.draw((Graphics2D) g, 0, 0);
				} catch (Exception e) {
				} finally {
					((Graphics2D) g).setTransform(svTransform);
				}

				pen.y += layout.getDescent() + layout.getLeading();
			}

		} catch (Exception e) {
			Debug.debug(e);
		}

		if (saveClip != null) {
			((Graphics2D) g).setClip(saveClip);
		}

		if (rh != null) {
			((Graphics2D) g).setRenderingHints(rh);
		}

		ResetDrawabale(g);
		return;

	}

	@Override
	public void setBounds(Rectangle realRect) {
		super.setBounds(realRect);
		losArray.invalidate();
	}

	@Override
	public void Resize(Rectangle newRect) {
		super.setBounds(newRect);
		losArray.invalidate();
	}

	private class LosArray {
		/**
		 * A height of -1 means not computed yet, and null layouts mean not built yet. invalidate
		 * resets both; styledText is replaced whenever layouts are rebuilt.
		 */
		int verticlaHeight = -1;

		java.util.ArrayList<java.awt.font.TextLayout> layouts = null;
		java.util.ArrayList<StyledText> styledText = null;

		public LosArray() {
		}

		public void invalidate() {
			verticlaHeight = -1;
			layouts = null;
		}

		/**
		 * Sums ascent, descent and leading of every wrapped line, building the layouts first if
		 * needed.
		 */
		private void calculateVerticalLayout() {

			java.util.ArrayList<TextLayout> layouts = getTextLayouts();

			verticlaHeight = 0;

			for (int i = 0; i < layouts.size(); i++) {
				TextLayout layout = layouts.get(i);

				verticlaHeight += layout.getAscent() + layout.getDescent()
						+ layout.getLeading();
			}

		}

		public int getVerticalHight() {
			if (verticlaHeight < 0)
				calculateVerticalLayout();
			return verticlaHeight;
		}

		public java.util.ArrayList<StyledText> getColors() {
			return styledText;
		}

		public java.util.ArrayList<TextLayout> getTextLayouts() {
			if (layouts == null)
				buildLayouts();
			return layouts;
		}

		/**
		 * Fills layouts and the parallel styledText list with one entry per wrapped line. If no
		 * run has text besides whitespace and line breaks, both lists stay empty, so the height is
		 * 0 and nothing is drawn.
		 */
		private void buildLayouts() {

			layouts = new java.util.ArrayList<TextLayout>();
			styledText = new java.util.ArrayList<StyledText>();

			boolean hasText = false;

			for (int i = 0; i < fTextVector.size(); i++) {

				StyledText styledtext = (StyledText) fTextVector.elementAt(i);

				String text = styledtext.GetText();

				text = StringUtils.replaceAll(text, "\n", "");
				text = StringUtils.replaceAll(text, "\r", "");

				text = text.trim();

				if (text.length() > 0) {
					hasText = true;
					break;
				}
			}

			if (!hasText)
				return ;

			try {
				for (int i = 0; i < fTextVector.size(); i++) {
					StyledText styledtext = (StyledText) fTextVector
							.elementAt(i);

					Font useFont = getFontToUse(styledtext);

					// Clamps font sizes below 1 up to 1 so measuring has a positive size.
					if (useFont.getSize() < 1) {
						useFont = new Font(useFont.getName(), useFont
								.getStyle(), 1);
					}

					String lineText = styledtext.GetText();

					// Holds the index of each '\n' followed by the text length. With 256 or more
					// newlines in one run the index goes out of range; the exception is caught
					// below, and lines built so far are kept.
					int[] lineBreakes = new int[256];

					StringCharacterIterator it = new StringCharacterIterator(
							lineText);

					int nlIndex = 0;

					/*
					 * Calculation break the text into lines 
					 */
					for (char c = it.first(); c != CharacterIterator.DONE; c = it
							.next()) {
						if (c == '\n') {
							lineBreakes[nlIndex++] = it.getIndex();
						}
					}

					lineBreakes[nlIndex] = lineText.length();

					int start = 0;
					int end = lineBreakes[0];

					/*
					 * Line by line processing for Font support
					 */
					for (int j = 0; j <= nlIndex; j++) {

						String subLine;

						// An empty line becomes a single space so blank lines still take a line of
						// height. For example, "a\n\nb" has breaks [1, 2, 4] and yields "a", " "
						// and "b".
						if (start < end) {
							subLine = lineText.substring(start, end);
						} else {
							subLine = " ";
						}

						if (subLine.length() > 0) {

							AttributedString as = new AttributedString(subLine);

							as
									.addAttribute(TextAttribute.FONT, useFont,
											0, subLine.length());

							final AttributedCharacterIterator attCharIteraotr = as
									.getIterator();

							FontRenderContext frc = new FontRenderContext(null,
									true, true);

							final LineBreakMeasurer measurer = new LineBreakMeasurer(
									attCharIteraotr, frc);
							final float wrappingWidth = fLocation.width;

							// A wrapping width of 2 or less produces no lines.
							while (measurer.getPosition() < subLine.length()
									&& wrappingWidth > 2) {

								int start1 = measurer.getPosition();
								TextLayout layout = measurer
										.nextLayout(wrappingWidth);

								int end1 = measurer.getPosition();

								// Drops trailing spaces as getParagraphSize does, keeping at least
								// one character per line.
								for (; end1 > start1 + 1; --end1) {
									if (subLine.charAt(end1 - 1) != ' ') {
										break;
									}
								}

								layout = new TextLayout(subLine.substring(
										start1, end1), useFont, frc);

								layouts.add(layout);
								styledText.add(styledtext);
							}
						}

						start = end + 1;
						end = lineBreakes[j + 1];
					}
				}
			} catch (Exception e) {
				Debug.debug(e);
			}

		};

	}

};
