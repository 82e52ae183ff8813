package com.bridevik.porting.vm15;

import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.PortingUI;
import com.bridevik.porting.PortingVM;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.Segment;

import sun.swing.FilePane;

public class PortingVM15 extends PortingVM {

	/**
	 * @see com.bridevik.porting.PortingVM#setWindowOpaque(java.awt.Window, boolean)
	 */
	public void setWindowOpaque(Window componet, boolean val) {
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getRadialPaint(java.awt.Rectangle, int, int, float[], java.awt.Color[])
	 */
	public Paint getRadialPaint(Rectangle bounds, int width, int height, float[] dist, Color[] colors) {
		// Builds an acyclic linear gradient, not a radial one, from half the size above and left
		// of the bounds origin to half the size below and right of it. With x=10, y=20 and an
		// 18x18 size, it runs from (1,11) to (19,29). dist is ignored, and colors needs at least
		// two entries.
		return new GradientPaint(new Point(bounds.x - width / 2, bounds.y - height / 2), colors[0],
								 new Point(bounds.x + width / 2, bounds.y + height / 2), colors[1], false);
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getRadialGradientPaint(java.awt.geom.Point2D, float, float[], java.awt.Color[])
	 */
	public Paint getRadialGradientPaint(Point2D center, float radius,
			float[] fractions, Color[] colors) {

		// Builds a cyclic linear gradient from the center to a point offset by radius on both
		// axes, truncated to int. A center of (50,50) with radius 10.7 ends at (60,60). fractions
		// is ignored.
		return new GradientPaint(center, colors[0], new Point((int)(center.getX() + radius), (int)(center.getY() + radius)), colors[1], true);
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getGradientPaint(java.awt.geom.Point2D, java.awt.geom.Point2D, float[], java.awt.Color[])
	 */
	public Paint getGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors) {
		// Only colors[0] and colors[1] are used, and fractions is ignored.
		return new GradientPaint(start, colors[0], end, colors[1]);
	}

	/**
	 * cycleType is ignored as well, so the result always matches the acyclic four-argument form.
	 */
	public Paint getGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors, int cycleType) {
		return new GradientPaint(start, colors[0], end, colors[1]);
	}

	/**
	 * @see com.bridevik.porting.PortingVM#setRenderingHint(java.awt.Graphics2D, com.bridevik.porting.PortingUI.RenderingHints, com.bridevik.porting.PortingUI.RenderingHints)
	 */
	public void setRenderingHint (Graphics2D g,
			PortingUI.RenderingHints hintKey, PortingUI.RenderingHints hintValue) {
		// For the GASP text value no hint is set at all.
		if (hintValue == PortingUI.RenderingHints.VALUE_TEXT_ANTIALIAS_GASP)
			return;

		// These defaults hold for any key or value that the switches below do not map: only two
		// keys and two values are translated.
		RenderingHints.Key awtHintKey = RenderingHints.KEY_ANTIALIASING;
		Object awtHintValue = RenderingHints.VALUE_ANTIALIAS_ON;

		switch (hintKey) {
		case KEY_ANTIALIASING:
			awtHintKey = RenderingHints.KEY_ANTIALIASING;
			break;
		case KEY_STROKE_CONTROL:
			awtHintKey = RenderingHints.KEY_STROKE_CONTROL;
			break;
		default:;
		}

		switch (hintValue) {
		case VALUE_ANTIALIAS_ON:
			awtHintValue = RenderingHints.VALUE_ANTIALIAS_ON;
			break;
		case VALUE_STROKE_PURE:
			awtHintValue = RenderingHints.VALUE_STROKE_PURE;
			break;
		default:;
		}

		g.setRenderingHint(awtHintKey, awtHintValue);
	}

	/**
	 * @see com.bridevik.porting.PortingVM#isSwingUtilities2Supported()
	 */
	public boolean isSwingUtilities2Supported() {
		return false;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getLocationOnScreen(java.awt.event.MouseEvent)
	 */
	public Point getLocationOnScreen(MouseEvent ev)
	{
		// Gives the point in the source component's coordinates, unconverted.
		return ev.getPoint();
	}

	/**
	 * @see com.bridevik.porting.PortingVM#isMainMetalFileChooserSupported()
	 */
	public boolean isMainMetalFileChooserSupported() {
		return false;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#drawStringUnderlineCharAt(javax.swing.JComponent, java.awt.Graphics, java.lang.String, int, int, int)
	 */
	public void drawStringUnderlineCharAt(JComponent c, Graphics g, String text, int mnemIndex, int x, int y) {
		// Draws neither the text nor the underline.
		return; // Do nothing
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getFontMetrics(javax.swing.JComponent, java.awt.Graphics)
	 */
	public FontMetrics getFontMetrics(JComponent c, Graphics g) {
		// Callers must cope with a null result here and in the hardware-address and
		// normalized-file methods below.
		return null;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getHardwareAddress(java.net.NetworkInterface)
	 */
	public byte[] getHardwareAddress(NetworkInterface iface) throws SocketException {
		return null;
	}

    /**
     * @see com.bridevik.porting.PortingVM#isProductSupported(int)
     */
    public boolean isProductSupported(int productID)
    {
        return true;
    }

	/**
	 * Should return false if the VM needs the storage translators fix.
	 * Should return true if for used VM there is no need for such fix.
	 *
	 * @see com.bridevik.porting.PortingVM#isInitStorageTranslatorsSupported()
	 */
	public boolean isInitStorageTranslatorsSupported() {
		return false;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#uninstallFilePane(sun.swing.FilePane)
	 */
	public void uninstallFilePane(FilePane fp) { }

	/**
	 * @see com.bridevik.porting.PortingVM#getNormalizedFile(java.io.File)
	 */
	public File getNormalizedFile(File directory) throws IOException {
		return null;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getLookAndFeelClassName()
	 */
	public String getLookAndFeelClassName() {
		// Only the class name is returned; nothing is loaded here.
		return "com.bridevik.porting.mac.laf.MainLookAndFeel15";
	}

	/**
	 * Loads the named class, finds its public no-argument getFileName, and invokes it on the
	 * chooser's current UI delegate. A failed lookup or invocation throws; a non-String result or
	 * a delegate of another class fails at runtime.
	 */
	private String getChooserFilename(JFileChooser chooser, String classname)
				throws ClassNotFoundException, NoSuchMethodException,
				       InvocationTargetException, IllegalAccessException {
		Class lafChooser = Class.forName(classname);
		Method getFileName = lafChooser.getMethod("getFileName");
		String retVal =  (String)getFileName.invoke(chooser.getUI());

		return retVal;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getChooserFilename(javax.swing.JFileChooser)
	 */
	public String getChooserFilename(JFileChooser chooser) {
		String retVal = null;
		try {
			// Tries the first Aqua chooser class and falls back to the second on any exception. If
			// both fail, it logs the error and returns null.
			retVal = getChooserFilename(chooser, "apple.laf.AquaFileChooserUI");
		} catch (Exception e) {
			try {
				retVal = getChooserFilename(chooser, "apple.laf.CUIAquaFileChooser");
			} catch (Exception e2) {
				ApplicationHost.
				getInstance().
				getLogger().
				error("Cannot load XXXXAquaFileChooser.");
			}
		}

		return retVal;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#segmentChatAt(javax.swing.text.Segment, int)
	 */
	public char segmentChatAt(Segment segment, int index) {
		// The index is taken as absolute into segment.array, without the segment's offset or
		// count; anything outside the array, such as -1, yields a space.
		if (index > -1 && index < segment.array.length)
			return segment.array[index];

		return ' ';
	}

	/**
	 * @see com.bridevik.porting.PortingVM#dialogSetModalityTypeDefault(javax.swing.JDialog)
	 */
	public void dialogSetModalityTypeDefault(JDialog d) {
		// Do nothing.
	}

	/**
	 * @see com.bridevik.porting.PortingVM#bSupportsJDialogFromWindow()
	 */
	public boolean bSupportsJDialogFromWindow() {
		return false;
	}

	/**
	 * @see com.bridevik.porting.PortingVM#getJDialogFromWindow(java.awt.Window, java.lang.String)
	 */
	public JDialog getJDialogFromWindow(Window parentWin, String title) {
		// Returns a new dialog with no owner and no title; parentWin and title are not used.
		return new JDialog();
	}
}
