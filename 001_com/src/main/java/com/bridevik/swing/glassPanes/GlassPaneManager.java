/*
 * Shows and hides glass panes on a JFrame or JDialog, giving any PictureGlassPane priority over
 * other panes. While a PictureGlassPane is installed and visible, showGlassPane leaves it in
 * place. While one is installed, the two-argument hideGlassPane only hides it if the caller also
 * passes a PictureGlassPane. For any other Window type, nothing is installed or hidden, and the
 * query methods return false.
 */
package com.bridevik.swing.glassPanes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class GlassPaneManager {

	public static final void showGlassPane(Window frame, Component component) {
		// A new pane is installed when the current glass pane is hidden or is not a
		// PictureGlassPane, so a hidden PictureGlassPane can still be replaced.
		if (!GlassPaneManager.glassPaneVisibale(frame) || !GlassPaneManager.highPriorityGlassPane(frame)) {
			if (frame instanceof JFrame) {
				((JFrame) frame).setGlassPane(component);
				((JFrame) frame).getGlassPane().setVisible(true);
			} else if (frame instanceof JDialog) {
				((JDialog) frame).setGlassPane(component);
				((JDialog) frame).getGlassPane().setVisible(true);
			}
		}
		// The repaint runs even when the current pane was kept or the window type was not handled.
		frame.repaint();
	}

	public static final void hideGlassPane(Window frame, Component component) {
		// This hides whatever glass pane is installed, not necessarily the given component. A help
		// pane calling this therefore leaves an installed PictureGlassPane visible.
		if (!GlassPaneManager.highPriorityGlassPane(frame) || GlassPaneManager.highPriorityPane(component)) {
			GlassPaneManager.hideGlassPane(frame);
		}
	}

	public static final void hideGlassPane(Window frame) {
		if (frame instanceof JFrame) {
			((JFrame) frame).getGlassPane().setVisible(false);
		} else if (frame instanceof JDialog) {
			((JDialog) frame).getGlassPane().setVisible(false);
		}
	}

	public static final boolean glassPaneVisibale(Window frame) {
		boolean reult = false;
		if (frame instanceof JFrame) {
			reult = ((JFrame) frame).getGlassPane().isVisible();
		} else if (frame instanceof JDialog) {
			reult = ((JDialog) frame).getGlassPane().isVisible();
		}
		return reult;
	}

	public static final boolean highPriorityPane(Component component) {
		return component instanceof PictureGlassPane;
	}

	public static final boolean highPriorityGlassPane(Window frame) {
		boolean result = false;
		Component glasspane = null;
		if (frame instanceof JFrame) {
			glasspane = ((JFrame) frame).getGlassPane();
		} else if (frame instanceof JDialog) {
			glasspane = ((JDialog) frame).getGlassPane();
		}
		return glasspane != null && glasspane instanceof PictureGlassPane;
	}

}
