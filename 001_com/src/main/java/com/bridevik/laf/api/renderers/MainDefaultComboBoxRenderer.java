/*
 * Renders combo box cells under the Substance look-and-feel. When the list uses SubstanceListUI,
 * the foreground is first interpolated from the cell's current and previous states; then text or
 * icon is filled in. The cell is then restyled with porting UI colors: a one-pixel mid-color grid
 * border, dark gray text, and alternating row backgrounds. getPreferredSize keeps empty cells one
 * text line high. MainUIResource marks an instance as a UIResource so that a look-and-feel update
 * can replace it.
 */
package com.bridevik.laf.api.renderers;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.UIResource;

import org.jvnet.lafwidget.animation.FadeKind;
import org.jvnet.substance.SubstanceListUI;
import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceApi;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.renderers.SubstanceDefaultListCellRenderer;
import org.jvnet.substance.utils.SubstanceColorSchemeUtilities;
import org.jvnet.substance.utils.SubstanceColorUtilities;
import org.jvnet.substance.utils.SubstanceSizeUtils;
import org.jvnet.substance.utils.SubstanceStripingUtils;

@SubstanceApi
public class MainDefaultComboBoxRenderer extends SubstanceDefaultListCellRenderer {
	
	private JComboBox combo;

	public MainDefaultComboBoxRenderer() {
	}
	
	/**
	 * Sets a starting empty border from Substance's cell insets for the combo's font size.
	 * getListCellRendererComponent replaces this border for each cell.
	 */
	public MainDefaultComboBoxRenderer(JComboBox combo) {
		super();
		
		this.combo = combo;
		Insets ins = SubstanceSizeUtils
				.getListCellRendererInsets(SubstanceSizeUtils
						.getComponentFontSize(combo));
		
		setBorder(new EmptyBorder(ins.top, ins.left, ins.bottom, ins.right));
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// A value that is itself a JLabel is styled and returned directly; any other value is
		// shown through this renderer.
		JComponent result = value instanceof JLabel ? (JComponent) value : this;
		ListUI listUI = list.getUI();
		if (listUI instanceof SubstanceListUI) {
			SubstanceListUI ui = (SubstanceListUI) listUI;
			// The current and previous states let the foreground fade during selection and
			// rollover animations instead of jumping between colors.
			ComponentState state = ui.getCellState(index, result);
			ComponentState prevState = ui.getPrevCellState(index);
			SubstanceColorScheme scheme = (state == ComponentState.DEFAULT ? ui
					.getDefaultColorScheme() : SubstanceColorSchemeUtilities
					.getColorScheme(list, state));

			// Falls back to a scheme lookup by state when the UI's default scheme is null.
			if (scheme == null) {
				scheme = SubstanceColorSchemeUtilities.getColorScheme(list, state);
			}

			Color color = SubstanceColorUtilities
					.getInterpolatedForegroundColor(list, index, scheme, state,
							SubstanceColorSchemeUtilities.getColorScheme(list, prevState), prevState, FadeKind.SELECTION, FadeKind.ROLLOVER);

			super.setForeground(new ColorUIResource(color));
		} else {
			if (isSelected) {
				result.setForeground(list.getSelectionForeground());
			} else {
				result.setForeground(list.getForeground());
			}
		}
		if (!isSelected && SubstanceLookAndFeel.isCurrentLookAndFeel()) {
			SubstanceStripingUtils.applyStripedBackground(list, index, result);
		}

		if (!(value instanceof JLabel)) {
			if (value instanceof Icon) {
				setIcon((Icon) value);
				setText("");
			} else {
				setIcon(null);
				// A null value shows as empty text.
				setText((value == null) ? "" : value.toString());
			}
		}
		result.setEnabled(list.isEnabled());
		result.setFont(list.getFont());
		
		Insets ins = SubstanceSizeUtils
		.getListCellRendererInsets(SubstanceSizeUtils
				.getComponentFontSize(list));

		result.setBorder(new EmptyBorder(ins.top, ins.left, ins.bottom, ins.right));
		
		result.setOpaque(false);
		// Index -1 is the cell Swing draws inside the closed combo box, so it keeps the plain
		// empty border. Row 0 gets all four edges; later rows skip the top edge so neighboring
		// rows share one line.
		if (index != -1) {
				if (index == 0) {
					result.setBorder(BorderFactory
						.createMatteBorder(1, 1, 1, 1, Porting.getPortingUI().getUISettings().getMidColor()));
				} else {
					result.setBorder(BorderFactory
							.createMatteBorder(0, 1, 1, 1, Porting.getPortingUI().getUISettings().getMidColor()));
				}
		}
		
		// Set after the state-based foreground, so all cells end up with the same dark gray text.
		result.setForeground(Porting.getPortingUI().getUISettings().getDarkestGrayColor());
		
		// even rows get the lightest background, odd rows a translucent one
		result.setBackground(Math.floor(index/2d)*2==index*1f ? 
				Porting.getPortingUI().getUISettings().getLightestBgColor() :
					SubstanceColorUtilities.getAlphaColor(
							Porting.getPortingUI().getUISettings().getExtraLightBgColor(),100));
		
		return result;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size;
		// Measuring with one space gives empty or null text the height of a text line. The text is
		// put back to empty afterwards.
		if (getText() == null || getText().equals("")) {
			setText(" ");
			size = super.getPreferredSize();
			setText("");
		} else {
			size = super.getPreferredSize();
		}
		return size;
	}
	
	public static class MainUIResource extends MainDefaultComboBoxRenderer
	implements javax.swing.plaf.UIResource {
		
		public MainUIResource(JComboBox combo) {
			super(combo);
		}

	}
}
