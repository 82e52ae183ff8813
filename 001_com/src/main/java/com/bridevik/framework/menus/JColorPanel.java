/*
 * The constructor builds the swatch grid and the buttons. Every click goes through choose, which
 * records the action and fires "ColorSelected". A listener then reads getRequasterAction and, for
 * kColorSelected, getSelectedColor. Only a swatch click changes the selected color; the "none" and
 * "more colors" buttons leave it as passed in.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The color grid shown under a color button: basic colors, the recently used colors, a "more
 * colors" button (opens the color chooser) and, when allowed, a "no color" button. A choice fires
 * the property "ColorSelected"; getRequasterAction then tells what was asked for.
 */
public class JColorPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** nothing chosen yet */
    public static final int kNoAction = 0;
    /** open the color chooser */
    public static final int kMoreColors = 1;
    /** a color of the grid was chosen */
    public static final int kColorSelected = 2;
    /** no color */
    public static final int kNoneColor = 3;

    /**
     * Sixteen colors fill exactly two rows of the eight-column grid, so recent colors always start
     * on the third row.
     */
    private static final Color[] kBasicColors = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
        Color.red, Color.orange, Color.yellow, Color.green, Color.cyan,
        Color.blue, Color.magenta, Color.pink, new Color(128, 0, 0), new Color(0, 128, 0),
        new Color(0, 0, 128)
    };

    /**
     * Starts as the color passed to the constructor, which also decides which swatch gets the
     * black border.
     */
    private Color fSelectedColor;
    private int fAction = kNoAction;

    public JColorPanel(Color current, Vector lastColors, boolean allowNone)
    {
        fSelectedColor = current;
        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Zero rows with eight columns: the grid adds rows as swatches are added, e.g. 16 basic
        // plus 3 recent colors give 3 rows.
        JPanel grid = new JPanel(new GridLayout(0, 8, 1, 1));
        for (int i = 0; i < kBasicColors.length; i++)
            grid.add(makeSwatch(kBasicColors[i]));
        if (lastColors != null)
        {
            // Each element is cast to Color, so the vector must hold only colors.
            for (int i = 0; i < lastColors.size(); i++)
                grid.add(makeSwatch((Color) lastColors.get(i)));
        }
        add(grid, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new GridLayout(1, 0, 2, 2));
        // Added first, so "none" sits left of "more colors" in the single-row button grid.
        if (allowNone)
            buttons.add(makeButton(Messages.getString("JColorPanel.None"), kNoneColor));
        buttons.add(makeButton(Messages.getString("JColorPanel.MoreColors"), kMoreColors));
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton makeSwatch(final Color color)
    {
        JButton b = new JButton();
        b.setBackground(color);
        b.setOpaque(true);
        b.setContentAreaFilled(false);
        // A swatch equal to the current color gets a black border; all others get a gray one.
        b.setBorder(BorderFactory.createLineBorder(color.equals(fSelectedColor) ? Color.black : Color.gray));
        b.setPreferredSize(new Dimension(14, 14));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                fSelectedColor = color;
                choose(kColorSelected);
            }
        });
        return b;
    }

    private JButton makeButton(String text, final int action)
    {
        JButton b = new JButton(text);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                choose(action);
            }
        });
        return b;
    }

    private void choose(int action)
    {
        fAction = action;
        // The old value is always kNoAction (0) and every action passed here is 1 to 3, so the
        // event fires on each click, even when the same choice is made twice.
        firePropertyChange("ColorSelected", kNoAction, action);
    }

    public Color getSelectedColor()
    {
        return fSelectedColor;
    }

    public int getRequasterAction()
    {
        return fAction;
    }
}
