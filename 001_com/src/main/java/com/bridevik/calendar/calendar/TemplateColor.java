/*
 * Adds a changeable name to an RGB java.awt.Color. toString returns that name, so lists and combo
 * boxes that render items with toString show it.
 */
package com.bridevik.calendar.calendar;

import java.awt.Color;

/**
 * Color with a name.
 */
public class TemplateColor extends Color {

    protected String _templateColorName = "";

    public TemplateColor(int r, int g, int b, String name) {
        super(r, g, b);
        this._templateColorName = name;
    }

    public String getTemplateColorName() {
        return _templateColorName;
    }

    public void setTemplateColorName(String _templateColorName) {
        this._templateColorName = _templateColorName;
    }
    
    @Override
    public String toString() {
        return getTemplateColorName();
    }
}
