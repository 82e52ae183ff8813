/*
 * Platform layer for newer Java runtimes that implements the PortingVM hooks by handing each call
 * straight to a JDK or Swing-internal API. Gradient factories build AWT paints from plain
 * geometry, and setRenderingHint maps the porting enums onto java.awt.RenderingHints. The
 * remaining methods are capability flags that answer true, or one-line wrappers around
 * SwingUtilities2, ShellFolder, FilePane, the Aqua file chooser UI and JDialog. No state is kept,
 * so calls can come in any order.
 */
package com.bridevik.porting.vmLatest;

import com.apple.laf.AquaFileChooserUI;
import com.bridevik.porting.PortingVM;
import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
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

import sun.awt.shell.ShellFolder;
import sun.swing.FilePane;
import sun.swing.SwingUtilities2;

public class PortingVMLatest extends PortingVM {
    
    public void setWindowOpaque(Window componet, boolean val) {
        AWTUtilities.setWindowOpaque(componet, val);
    }

    
    
    /**
     * The focus equals the center, and the circle covers the left half of the width. For example,
     * bounds at (10,20) with width 100 and height 50 give center and focus (60,45) and radius 50.
     * Integer division drops odd halves, so width 101 also gives radius 50, and height moves only
     * the center's y.
     */
    public Paint getRadialPaint(Rectangle bounds, int width, int height, float[] dist, Color[] colors) {
        return new RadialGradientPaint(bounds.x + width / 2, bounds.y + height / 2, width / 2,
                bounds.x + width / 2, bounds.y + height / 2, dist, colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
    }

    
    public Paint getRadialGradientPaint(Point2D center, float radius, float[] fractions, Color[] colors) {
        return new RadialGradientPaint(center, radius, fractions, colors);
    }

    
    public Paint getGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors) {
        return new LinearGradientPaint(start, end, fractions, colors);
    }

    
    public Paint getGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors, int cycleType) {
        // The NO_CYCLE initializer is always overwritten by the switch; its default branch gives
        // the same value.
        LinearGradientPaint.CycleMethod cycleMethod = LinearGradientPaint.CycleMethod.NO_CYCLE;
        
        // 1 = reflect, 2 = repeat, anything else = no cycle
        switch(cycleType) {
            case 1:
                cycleMethod = LinearGradientPaint.CycleMethod.REFLECT;
                break;
            case 2:
                cycleMethod = LinearGradientPaint.CycleMethod.REPEAT;
                break;
            default:
                cycleMethod = LinearGradientPaint.CycleMethod.NO_CYCLE;
    	}
        return new LinearGradientPaint(start, end, fractions, colors, cycleMethod);
    }

    
    /**
     * Key and value are mapped separately, with no check that they suit each other. An enum
     * constant without a case keeps the antialiasing default set just above.
     */
    public void setRenderingHint(Graphics2D g2d, com.bridevik.porting.PortingUI.RenderingHints hintKey, com.bridevik.porting.PortingUI.RenderingHints hintValue) {
        RenderingHints.Key awtHintKey = RenderingHints.KEY_ANTIALIASING;
        Object awtHintValue = RenderingHints.VALUE_ANTIALIAS_ON;
        switch(hintKey) {
        	case KEY_ANTIALIASING:
                awtHintKey = RenderingHints.KEY_ANTIALIASING;
                break;
        	case KEY_TEXT_ANTIALIASING:
                awtHintKey = RenderingHints.KEY_TEXT_ANTIALIASING;
                break;
        	case KEY_STROKE_CONTROL:
                awtHintKey = RenderingHints.KEY_STROKE_CONTROL;
                break;
        }
        switch(hintValue) {
        	case VALUE_ANTIALIAS_ON:
                awtHintValue = RenderingHints.VALUE_ANTIALIAS_ON;
                break;
        	case VALUE_TEXT_ANTIALIAS_GASP:
                awtHintValue = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
                break;
        	case VALUE_STROKE_PURE:
                awtHintValue = RenderingHints.VALUE_STROKE_PURE;
                break;
        }
        g2d.setRenderingHint(awtHintKey, awtHintValue);
    }
    
    
    /**
     * Always true in this runtime layer, so callers may use the SwingUtilities2 wrappers below.
     */
    public boolean isSwingUtilities2Supported() {
        return true;
    }
    
    
    public FontMetrics getFontMetrics(JComponent c, Graphics g) {
        return SwingUtilities2.getFontMetrics(c, g);
    }
    
    
    public void drawStringUnderlineCharAt(JComponent c, Graphics g, String text, int underlinedIndex, int x, int y) {
        SwingUtilities2.drawStringUnderlineCharAt(c, g, text, underlinedIndex, x, y);
    }

    
    public Point getLocationOnScreen(MouseEvent ev) {
        return ev.getLocationOnScreen();
    }

    
    public boolean isMainMetalFileChooserSupported() {
        return true;
    }
    
    
    public byte[] getHardwareAddress(NetworkInterface ni) throws SocketException {
        return ni.getHardwareAddress();
    }
    
    
    /**
     * The product argument is ignored; every product is reported as supported.
     */
    public boolean isProductSupported(int product) {
        return true;
    }
    
    
    public boolean isInitStorageTranslatorsSupported() {
        return true;
    }
    
    
    public void uninstallFilePane(FilePane filePane) {
        filePane.uninstallUI();
    }
    
    
    public File getNormalizedFile(File file) throws IOException {
        return ShellFolder.getNormalizedFile(file);
    }
    
    
    public String getLookAndFeelClassName() {
        return "com.bridevik.porting.mac.laf.MainLookAndFeel";
    }

    
    public String getChooserFilename(JFileChooser jfc) {
        // The cast needs the chooser's UI delegate to be an AquaFileChooserUI; any other delegate
        // throws ClassCastException.
        return ((AquaFileChooserUI) jfc.getUI()).getFileName();
    }
    
    
    /**
     * Reads through Segment's CharSequence charAt, so the index is relative to the segment's
     * offset, not to its backing array.
     */
    public char segmentChatAt(Segment text, int index) {
        return text.charAt(index);
    }

    
    public void dialogSetModalityTypeDefault(JDialog dlg) {
        dlg.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
    }
    
    
    public boolean bSupportsJDialogFromWindow() {
        return true;
    }
    
    
    /**
     * Uses the JDialog constructor that takes any Window as owner, which is why
     * bSupportsJDialogFromWindow answers true.
     */
    public JDialog getJDialogFromWindow(Window win, String title) {
        return new JDialog(win, title);
    }
    
}
