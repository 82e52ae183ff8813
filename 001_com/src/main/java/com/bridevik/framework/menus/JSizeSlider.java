package com.bridevik.framework.menus;

/**
 * Zoom slider for thumbnail sizes: its value is a percentage of the base size, read and set as a
 * ratio (1.0 = base size).
 */
public class JSizeSlider extends MySlider
{
    private static final long serialVersionUID = 1L;

    public static final int kMinPercent = 50;
    public static final int kMaxPercent = 200;

    public JSizeSlider()
    {
        super(kMinPercent, kMaxPercent, 100, 10);
    }

    public double getCurentSize()
    {
        return getValue() / 100.0d;
    }

    public void setCurentSize(double size)
    {
        setValue((int) Math.round(size * 100.0d));
    }

    protected String getTextualRepresentation()
    {
        return "" + getValue() + "%";
    }
}
