/*
 * Holds the current measurement unit and its factor to a base unit of 1/72 inch, and pushes unit
 * changes to registered UnitSelectable controls. The unit starts from the default locale and can
 * be changed by key or by book type. convertValue and convertToPixels then translate between base
 * units and the chosen unit.
 */
package com.bridevik.photobook.ui;

import com.bridevik.Messages;
import com.bridevik.photobook.domain.BookType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * <code>MeasurementUnitsController</code>
 */
public class MeasurementUnitsController {

    public interface UnitSelectable {
        public void setUnits(String key);
    }

    private Vector<UnitSelectable> controls;

    private String units;

    /**
     * Base units per one current unit, for example 72 for inches or 72/2.54 ≈ 28.35 for
     * centimetres.
     */
    private double translation;

    private HashMap<String, Double> translations;

    public MeasurementUnitsController() {
        super();
        this.controls = new Vector<UnitSelectable>();
        this.units = Messages.getString("ABBR_INCH");
        this.translation = 72.0;
        this.init();
    }

    private void init() {
        this.initTranslations();
        this.initFromLocale();
    }

    private void initFromLocale() {
        String country = Locale.getDefault().getCountry();
        // Any country other than the US, including an empty country code, gets centimetres.
        if (!Locale.US.getCountry().equalsIgnoreCase(country)) {
            this.units = Messages.getString("ABBR_CM");
        }
        else {
            this.units = Messages.getString("ABBR_INCH");
        }
        this.translation = translations.get(this.units).doubleValue();
    }

    private void initTranslations() {
        this.translations = new HashMap<String, Double>();
        this.translations.put(Messages.getString("ABBR_PIXEL"), new Double(1.0));
        this.translations.put(Messages.getString("ABBR_INCH"), new Double(72));
        this.translations.put(Messages.getString("ABBR_CM"), new Double(28.346456692913385));
        this.translations.put(Messages.getString("ABBR_MM"), new Double(2.834645669291339));

    }

    public void reset() {
        this.initFromLocale();
        this.updateControls();
    }

    public void setUnits(String unitKey) {
        this.units = unitKey;
        // unitKey must be one of the localized keys added by initTranslations; any other key makes
        // get return null, and doubleValue then throws NullPointerException.
        this.translation = translations.get(unitKey).doubleValue();
        this.updateControls();
    }

    public String getUnits() {
        return this.units;
    }

    public void updateUnits(BookType bt) {
        String unitKey = (bt.getUnits() == BookType.ENGLISH_UNITS ? Messages.getString("ABBR_INCH") : Messages
                .getString("ABBR_CM"));
        this.setUnits(unitKey);
    }

    public double getTranslation() {
        return this.translation;
    }

    public HashMap<String, Double> getTranslations() {
        return this.translations;
    }

    public double convertValue(double value) {
        // Example in centimetres: 56.69 base units gives 56.69 / 28.35 ≈ 2.0.
        return value / translation;
    }

    public int convertToPixels(double value) {
        // The product is truncated toward zero: 2.5 cm is 70.87 base units and returns 70.
        return new Double(value * translation).intValue();
    }

    public synchronized void addControl(UnitSelectable control) {
        // Null controls are ignored; a duplicate control is added again and is then notified twice
        // on each change.
        if (control != null) controls.add(control);
    }

    public synchronized void removeControl(UnitSelectable control) {
        if (control != null) controls.remove(control);
    }

    private void updateControls() {
        for (UnitSelectable control : controls) {
            control.setUnits(this.units);
        }
    }

}
