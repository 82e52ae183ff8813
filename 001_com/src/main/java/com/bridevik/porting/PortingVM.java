/*
 * Declares, as abstract methods, the operations whose behaviour a concrete subclass supplies:
 * window opacity, gradient and radial paints, rendering hints, font metrics and underlined text,
 * mouse screen location, file chooser and file pane handling, network hardware address, file
 * normalization, look-and-feel name, and dialog creation and modality. Several members are boolean
 * queries such as isSwingUtilities2Supported or bSupportsJDialogFromWindow. Nothing is implemented
 * here, so every behaviour and every null or failure case depends on the subclass.
 */
package com.bridevik.porting;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.Segment;

import sun.swing.FilePane;

public abstract class PortingVM {

	public abstract void setWindowOpaque(Window window, boolean bOpaque);
	/**
	 * Both radial variants take a fraction array and a color array: one places the paint by a
	 * bounding rectangle and an x,y point, the other by an explicit center and radius.
	 */
	public abstract Paint getRadialPaint(Rectangle bounds, int x, int y, float[] fFractions, Color[] colors);
	public abstract Paint getRadialGradientPaint(Point2D center, float radius, float[] fFractions, Color[] colors);
	public abstract Paint getGradientPaint(Point2D start, Point2D end, float [] fractions, Color [] colors);
	/**
	 * Same as the four-argument overload, plus an int cycleMethod whose meaning the subclass
	 * defines.
	 */
	public abstract Paint getGradientPaint(Point2D start, Point2D end, float [] fractions, Color [] colors, int cycleMethod);

	public abstract void setRenderingHint(Graphics2D g, PortingUI.RenderingHints key, PortingUI.RenderingHints value);

	public abstract boolean isSwingUtilities2Supported();
	public abstract FontMetrics getFontMetrics(JComponent c, Graphics g);
	public abstract void drawStringUnderlineCharAt(JComponent c, Graphics g, String s, int underlinedIndex, int x, int y);
	public abstract Point getLocationOnScreen(MouseEvent e);
	
	public abstract boolean isMainMetalFileChooserSupported();
	
	/**
	 * May throw SocketException.
	 */
	public abstract byte[] getHardwareAddress(NetworkInterface ni) throws SocketException;

	public abstract boolean isProductSupported(int product);
	
	public abstract boolean isInitStorageTranslatorsSupported();
	
	public abstract void uninstallFilePane(FilePane filePane);
	
	public abstract File getNormalizedFile(File file) throws IOException;
	
	public abstract String getLookAndFeelClassName();
	
	public abstract String getChooserFilename(JFileChooser chooser);
	
	public abstract char segmentChatAt(Segment segment, int i);
		
	public abstract void dialogSetModalityTypeDefault(JDialog dlg);

	public abstract boolean bSupportsJDialogFromWindow();

	/**
	 * Declared next to bSupportsJDialogFromWindow, which answers a yes-or-no question about this
	 * operation.
	 */
	public abstract JDialog getJDialogFromWindow(Window wnd, String szDialogTitle);
}
