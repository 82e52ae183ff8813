/*
 * Describes paper sizes as a width and height in either millimetres or inches, converting to
 * either unit on request. Every predefined constant is built in millimetres through the private
 * constructor, which also stores it in a name-keyed registry that values() and valueOf() read;
 * sizes made with the public constructor are never registered. Equality, hashing and ordering all
 * work on the millimetre dimensions, not on names, so constants such as LETTER and A, or
 * LEDGER_TABLOID and B, are equal to each other.
 */
package com.teamdev.jxbrowser1.printing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PaperSize implements Serializable, Comparable<PaperSize> {
  private static final long serialVersionUID = 9190215875611371876L;

  private static final double MM_PER_INCH = 25.4;
  /**
   * Must be declared before the constants, because static initializers run in textual order and
   * each constant's constructor puts itself here. Being a TreeMap, it orders entries by name as
   * strings, so A10 sorts before A2, and a repeated name would replace the earlier entry.
   */
  private static final Map<String, PaperSize> REGISTRY = new TreeMap<String, PaperSize>();

  /**
   * Dimensions are in millimetres, width first, with width no greater than height.
   */
  public static final PaperSize AO = new PaperSize(new PageDimension(841, 1189), "A0");
  public static final PaperSize A1 = new PaperSize(new PageDimension(594, 841), "A1");
  public static final PaperSize A2 = new PaperSize(new PageDimension(420, 594), "A2");
  public static final PaperSize A3 = new PaperSize(new PageDimension(297, 420), "A3");
  public static final PaperSize A4 = new PaperSize(new PageDimension(210, 297), "A4");
  public static final PaperSize A5 = new PaperSize(new PageDimension(148, 210), "A5");
  public static final PaperSize A6 = new PaperSize(new PageDimension(105, 148), "A6");
  public static final PaperSize A7 = new PaperSize(new PageDimension(74, 105), "A7");
  public static final PaperSize A8 = new PaperSize(new PageDimension(52, 74), "A8");
  public static final PaperSize A9 = new PaperSize(new PageDimension(37, 52), "A9");
  public static final PaperSize A10 = new PaperSize(new PageDimension(26, 37), "A10");

  public static final PaperSize B0 = new PaperSize(new PageDimension(1000, 1414), "B0");
  public static final PaperSize B1 = new PaperSize(new PageDimension(707, 1000), "B1");
  public static final PaperSize B2 = new PaperSize(new PageDimension(500, 707), "B2");
  public static final PaperSize B3 = new PaperSize(new PageDimension(353, 500), "B3");
  public static final PaperSize B4 = new PaperSize(new PageDimension(250, 353), "B4");
  public static final PaperSize B5 = new PaperSize(new PageDimension(176, 250), "B5");
  public static final PaperSize B6 = new PaperSize(new PageDimension(125, 176), "B6");
  public static final PaperSize B7 = new PaperSize(new PageDimension(88, 125), "B7");
  public static final PaperSize B8 = new PaperSize(new PageDimension(62, 88), "B8");
  public static final PaperSize B9 = new PaperSize(new PageDimension(44, 62), "B9");
  public static final PaperSize B10 = new PaperSize(new PageDimension(31, 44), "B10");

  public static final PaperSize C0 = new PaperSize(new PageDimension(917, 1297), "C0");
  public static final PaperSize C1 = new PaperSize(new PageDimension(648, 917), "C1");
  public static final PaperSize C2 = new PaperSize(new PageDimension(458, 648), "C2");
  public static final PaperSize C3 = new PaperSize(new PageDimension(324, 458), "C3");
  public static final PaperSize C4 = new PaperSize(new PageDimension(229, 324), "C4");
  public static final PaperSize C5 = new PaperSize(new PageDimension(162, 229), "C5");
  public static final PaperSize C6 = new PaperSize(new PageDimension(114, 162), "C6");
  public static final PaperSize C7 = new PaperSize(new PageDimension(81, 114), "C7");
  public static final PaperSize C8 = new PaperSize(new PageDimension(57, 81), "C8");
  public static final PaperSize C9 = new PaperSize(new PageDimension(40, 57), "C9");
  public static final PaperSize C10 = new PaperSize(new PageDimension(28, 40), "C10");

  public static final PaperSize A4_03 = new PaperSize(new PageDimension(99, 210), "A4_03");
  public static final PaperSize A4_025 = new PaperSize(new PageDimension(74, 210), "A4_025");
  public static final PaperSize A4_0125 = new PaperSize(new PageDimension(37, 210), "A4_0125");

  public static final PaperSize A3_025 = new PaperSize(new PageDimension(105, 297), "A3_025");
  public static final PaperSize A5_03 = new PaperSize(new PageDimension(70, 148), "A5_03");

  public static final PaperSize RA0 = new PaperSize(new PageDimension(860, 1220), "RA0");
  public static final PaperSize RA1 = new PaperSize(new PageDimension(610, 860), "RA1");
  public static final PaperSize RA2 = new PaperSize(new PageDimension(430, 610), "RA2");
  public static final PaperSize RA3 = new PaperSize(new PageDimension(305, 430), "RA3");
  public static final PaperSize RA4 = new PaperSize(new PageDimension(215, 305), "RA4");

  public static final PaperSize RSA0 = new PaperSize(new PageDimension(900, 1280), "RSA0");
  public static final PaperSize RSA1 = new PaperSize(new PageDimension(640, 900), "RSA1");
  public static final PaperSize RSA2 = new PaperSize(new PageDimension(450, 640), "RSA2");
  public static final PaperSize RSA3 = new PaperSize(new PageDimension(320, 450), "RSA3");
  public static final PaperSize RSA4 = new PaperSize(new PageDimension(225, 320), "RSA4");

  public static final PaperSize LETTER = new PaperSize(new PageDimension(216, 279), "LETTER");
  public static final PaperSize LEGAL = new PaperSize(new PageDimension(216, 356), "LEGAL");
  public static final PaperSize EXECUTIVE = new PaperSize(new PageDimension(190, 254), "EXECUTIVE");
  public static final PaperSize LEDGER_TABLOID = new PaperSize(new PageDimension(279, 432), "LEDGER_TABLOID");

  /**
   * These share their dimensions with LETTER and LEDGER_TABLOID respectively, so equals() reports
   * them equal and compareTo() returns 0, though each is registered under its own name.
   */
  public static final PaperSize A = new PaperSize(new PageDimension(216, 279), "A");
  public static final PaperSize B = new PaperSize(new PageDimension(279, 432), "B");
  public static final PaperSize C = new PaperSize(new PageDimension(432, 559), "C");
  public static final PaperSize D = new PaperSize(new PageDimension(559, 864), "D");
  public static final PaperSize E = new PaperSize(new PageDimension(864, 1118), "E");


  /**
   * Tells how the numbers in dimension are read; conversions leave the stored values unchanged.
   */
  private MeasureUnits units;
  private PageDimension dimension;
  private String name;

  public enum MeasureUnits {
    Inches,
    Millimeters
  }


  /**
   * The name may be null, in which case toString() falls back to the default Object form.
   */
  public PaperSize(MeasureUnits units, PageDimension dimension, String name) {
    if (units == null) {
      throw new IllegalArgumentException("The units paremeter value can't be null");
    }
    if (null == dimension) {
      throw new IllegalArgumentException("The format paremeter value can't be null");
    }
    this.units = units;
    this.dimension = dimension;
    this.name = name;
  }

  /**
   * Registers only after the delegated constructor has validated and set every field.
   */
  private PaperSize(PageDimension dimension, String name) {
    this(MeasureUnits.Millimeters, dimension, name);
    REGISTRY.put(name, this);
  }

  /**
   * A4 at 210 by 297 mm becomes about 8.27 by 11.69 in. A size already in inches returns its own
   * stored dimension object rather than a new one.
   */
  public PageDimension getPageDimensionInInches() {
    if (MeasureUnits.Millimeters == units) {
      return new PageDimension(
          dimension.getWidth() / MM_PER_INCH,
          dimension.getHeight() / MM_PER_INCH
      );
    } else {
      return dimension;
    }
  }

  /**
   * An 8.5 by 11 in size becomes 215.9 by 279.4 mm, so it is not equal to LETTER, whose stored
   * values are 216 by 279.
   */
  public PageDimension getPageDimensionInMillimeters() {
    if (MeasureUnits.Inches == units) {
      return new PageDimension(
          dimension.getWidth() * MM_PER_INCH,
          dimension.getHeight() * MM_PER_INCH
      );
    } else {
      return dimension;
    }
  }

  /**
   * Compares millimetre dimensions. Equal sizes give 0, narrower and no taller gives -1, and wider
   * and no shorter gives 1. Every other pair is ordered by width, then by height.
   */
  public int compareTo(PaperSize other) {
    PageDimension thisSubordinate = getPageDimensionInMillimeters();
    PageDimension thatSubordinate = other.getPageDimensionInMillimeters();
    if (thisSubordinate.equals(thatSubordinate)) {
      return 0;
    }
    if (thisSubordinate.getWidth() < thatSubordinate.getWidth() && thisSubordinate.getHeight() <= thatSubordinate.getHeight()) {
      return -1;
    }
    if (thisSubordinate.getWidth() > thatSubordinate.getWidth() && thisSubordinate.getHeight() >= thatSubordinate.getHeight()) {
      return 1;
    }
    // Reached when one size is wider but shorter than the other. For example, LETTER (216 by 279)
    // against A4 (210 by 297) has different widths, so LETTER sorts after A4.
    int byWidth = Double.compare(thisSubordinate.getWidth(), thatSubordinate.getWidth());
    return byWidth != 0 ? byWidth : Double.compare(thisSubordinate.getHeight(), thatSubordinate.getHeight());
  }

  public MeasureUnits getMeasureUnits() {
    return units;
  }

  /**
   * Hashes the same millimetre dimension that equals() compares, keeping the two consistent.
   */
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + getPageDimensionInMillimeters().hashCode();
    return result;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // The class is final, so this matches only other PaperSize instances.
    if (getClass() != obj.getClass()) {
      return false;
    }
    PaperSize that = (PaperSize) obj;
    PageDimension thisSubordinate = getPageDimensionInMillimeters();
    PageDimension thatSubordinate = that.getPageDimensionInMillimeters();
    return thisSubordinate.equals(thatSubordinate);
  }

  public String toString() {
    if (null != name) {
      return name;
    } else {
      return super.toString();
    }
  }

  /**
   * Returns a fresh list in name order on each call, so changing it leaves the registry untouched.
   */
  public static List<PaperSize> values() {
    return new ArrayList<PaperSize>(REGISTRY.values());
  }

  /**
   * Looks up by exact, case-sensitive name and returns null for an unknown name or for any size
   * made with the public constructor.
   */
  public static final PaperSize valueOf(String literal) {
    return REGISTRY.get(literal);
  }
}
