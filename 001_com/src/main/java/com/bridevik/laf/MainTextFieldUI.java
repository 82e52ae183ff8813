/*
 * Paints a text field background as an extra-light fill with a mid-colour outline. The shape is
 * Substance's rounded outline when the border is a SubstanceBorder, either directly or as the
 * outside of a CompoundBorder. Any other border gets the full component rectangle. createUI builds
 * the instance through safeInvokeAndWait after Substance's creation-thread check, and it only logs
 * exceptions.
 */
package com.bridevik.laf;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.porting.Porting;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;

import org.jvnet.substance.SubstanceTextFieldUI;
import org.jvnet.substance.utils.SubstanceCoreUtilities;
import org.jvnet.substance.utils.SubstanceOutlineUtilities;
import org.jvnet.substance.utils.SubstanceSizeUtils;
import org.jvnet.substance.utils.border.SubstanceBorder;

public class MainTextFieldUI extends SubstanceTextFieldUI {

	public static ComponentUI createUI(final JComponent comp) {
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				try {
					SubstanceCoreUtilities.testComponentCreationThreadingViolation(comp);
					setResult(new MainTextFieldUI(comp));
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		return (MainTextFieldUI) runnable.getResult();
	}

	public MainTextFieldUI(JComponent c) {
		super(c);
	}

	@Override
	protected void paintBackground(Graphics g) {
		paintTextCompBackground(g, this.textField);
	}// end paintBackground()

	private static void paintTextCompBackground(Graphics g, JComponent comp) {

		Graphics2D g2d = (Graphics2D) g.create();

		// The outline is inset by half the border stroke, rounded down. A stroke of 1.5 gives an
		// inset of 0.
		int borderDelta = (int) Math.floor(SubstanceSizeUtils.getBorderStrokeWidth(SubstanceSizeUtils.getComponentFontSize(comp)) / 2.0);
		// we have either our substance border or with a compound
		// outside border
		Border compBorder = comp.getBorder();
		boolean isSubstanceBorder = (compBorder instanceof SubstanceBorder);
		// A CompoundBorder counts as Substance when its outside border is a SubstanceBorder.
		if (compBorder instanceof CompoundBorder)
			isSubstanceBorder = isSubstanceBorder || (((CompoundBorder) compBorder).getOutsideBorder() instanceof SubstanceBorder);

		// The rounded outline uses the classic button corner radius for the field's font size. The
		// painting happens on a copy of the Graphics, which is disposed at the end.
		Object contour = isSubstanceBorder ? SubstanceOutlineUtilities.getBaseOutline(comp.getWidth(), comp.getHeight(),
				SubstanceSizeUtils.getClassicButtonCornerRadius(SubstanceSizeUtils.getComponentFontSize(comp)), null, borderDelta)
				: new Rectangle(0, 0, comp.getWidth(), comp.getHeight());

		g2d.setColor(Porting.getPortingUI().getUISettings().getExtraLightBgColor());
		g2d.fill((Shape) contour);

		g2d.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		g2d.draw((Shape) contour);
		g2d.dispose();
	}// end paintTextCompBackground()
}// end class MainTextFieldUI
