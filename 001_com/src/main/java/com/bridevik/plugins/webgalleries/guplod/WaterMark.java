/*
 * Holds the settings for one watermark, either text drawn in a font and color or an image file,
 * plus its size ratio, vertical and horizontal location codes and fill and outline opacity.
 * Instances are built by constructors, changed through setters, and turned to and from a settings
 * map by the static TRANSLATOR, whose decode defaults match the field defaults below. The equals
 * method compares the fields of the chosen type together with the layout fields.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Map;

public class WaterMark
{
    /**
     * Type codes stored in wmType; equals treats any value other than kTextWatermark as an image
     * watermark.
     */
    public static int kTextWatermark = 1;
    public static int kImageWatermark = 2;

    private int wmType = kTextWatermark;
    private String text = null;
    private File logo = null;

    /**
     * These defaults (90, 2, 2) are the same values decode falls back to when a key is absent.
     */
    private int sizeRatio = 90;
    private int verticalLocation = 2;
    private int horizontalLocation = 2;

    private Font font = new Font("Serif", Font.PLAIN, 24);

    private float alphaFill;
    private float alphaOutline;

    private Color color = Color.white;

    /**
     * Outline opacity starts at 0.5 and fill at 0.15, so the outline is drawn more opaque than the
     * fill by default.
     */
    public WaterMark()
    {
        alphaFill = .15f;
        alphaOutline = 1f * .5f;
    }

    /**
     * Copies through the setters, so the font is rebuilt by setFont and the copy does not share
     * the other's Font object; a null font on other throws NullPointerException there.
     */
    public WaterMark(WaterMark other)
    {
        this();

        setWatermarkType(other.getWatermarkType());
        setLogo(other.getLogo());
        setText(other.getText());
        setSizeRatio(other.getSizeRatio());
        setVerticalLocation(other.getVerticalLocation());
        setHorizontalLocation(other.getHorizontalLocation());
        setFont(other.getFont());
        setAlphaFill(other.getAlphaFill());
        setAlphaOutline(other.getAlphaOutline());
        setColor(other.getColor());
    }

    public WaterMark(String text)
    {
        this();
        this.text = text;
        setWatermarkType(kTextWatermark);
    }

    public WaterMark(File logo)
    {
        this();
        this.logo = logo;
        setWatermarkType(kImageWatermark);
    }

    /**
     * Assigns font and color directly rather than through setFont, so the caller's Font object is
     * kept as given.
     */
    public WaterMark(String text, int waterMarkSizeRatio, int waterMarkVerticalLocation,
            int waterMarkHorizontalLocation, Font watermarkFont, Color watreMarkColor)

    {
        this(text);
        this.sizeRatio = waterMarkSizeRatio;
        this.verticalLocation = waterMarkVerticalLocation;
        this.horizontalLocation = waterMarkHorizontalLocation;
        this.font = watermarkFont;
        this.color = watreMarkColor;
    }

    public WaterMark(File logo, int waterMarkSizeRatio, int waterMarkVerticalLocation,
            int waterMarkHorizontalLocation)
    {
        this(logo);
        this.sizeRatio = waterMarkSizeRatio;
        this.verticalLocation = waterMarkVerticalLocation;
        this.horizontalLocation = waterMarkHorizontalLocation;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Only looks at the text, even for an image watermark; whitespace-only text counts as empty.
     */
    public boolean isEmpty()
    {
        return text == null || text.trim().length() == 0;
    }

    public void setText(String watermark)
    {
        this.text = watermark;
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font watermarkFont)
    {
        // Builds a fresh Font from name, style and size, so only those three carry over; a null
        // argument throws NullPointerException.
        font = new Font(watermarkFont.getName(), watermarkFont.getStyle(),  watermarkFont.getSize());
    }

    public int getSizeRatio()
    {
        return sizeRatio;
    }

    public void setSizeRatio(int waterMarkSizeRatio)
    {
        this.sizeRatio = waterMarkSizeRatio;
    }

    /**
     * Encode and decode must use the same key strings; a key written under one name and read under
     * another silently falls back to the decode default.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
    {

        public String getSignature()
        {
            return "WaterMark";
        }

        public boolean canEncode(Object obj)
        {
            return obj instanceof WaterMark;
        }

        public Map encode(Object obj)
        {
            MyMap result = new MyMap();
            WaterMark watermark = (WaterMark) obj;
            result.put("watermarkType", watermark.getWatermarkType());
            result.put("watermarkLogo", watermark.getLogo());
            result.put("watermark", watermark.getText());
            result.put("waterMarkSizeRatio", watermark.getSizeRatio());
            result.put("waterMarkVerticalLocation", watermark.getVerticalLocation());
            result.put("waterMarkHorizontalLocation", watermark.getHorizontalLocation());
            result.put("watermarkFont", watermark.getFont());

            result.put("alphaFill", watermark.getAlphaFill());
            result.put("alphaOutline", watermark.getAlphaOutline());

            result.put("color", watermark.getColor());
            return result;
        }

        public Object decode(MyMap map)
        {
            WaterMark result = new WaterMark();

            result.setWatermarkType(map.getInteger("watermarkType", kTextWatermark));
            result.setLogo(map.getFile("watermarkLogo", null));
            // A missing text key gives an empty string, not null, so a decoded watermark can
            // differ in equals from one whose text was never set.
            result.setText(map.get("watermark", ""));
            result.setSizeRatio(map.getInteger("waterMarkSizeRatio", 90));
            result.setVerticalLocation(map.getInteger("waterMarkVerticalLocation", 2));
            result.setHorizontalLocation(map.getInteger("waterMarkHorizontalLocation", 2));
            // The stored value is cast, so a non-Font value under this key throws
            // ClassCastException; a Font passes through setFont and is copied.
            result.setFont((Font) map.get("watermarkFont", new Font("Serif", Font.PLAIN, 24)));

            // Cast to Float and unboxed, so a stored null would throw NullPointerException rather
            // than use the default.
            result.setAlphaFill((Float) map.get("alphaFill", .15f));
            result.setAlphaOutline((Float) map.get("alphaOutline", .5f));
            result.setColor((Color) map.get("color", Color.WHITE));
            return result;
        }
    };

    @Override
    public boolean equals(Object obj)
    {
        boolean result = obj instanceof WaterMark;
        if (result)
        {
            WaterMark other = (WaterMark) obj;
            result = (getWatermarkType() == other.getWatermarkType());
            if (result)
            {
                if (getWatermarkType() == WaterMark.kTextWatermark)
                {

                    // Two text watermarks with null text are equal whatever their font, outline
                    // alpha or color; otherwise text, font, outline alpha and color must all
                    // match.
                    result = (getText() == null && other.getText() == null) ||
                            (getText() != null && getText().equals(other.getText()) && getFont().equals(other.getFont()) && getAlphaOutline() == other.getAlphaOutline() && getColor().equals(other.getColor()));
                }
                else
                {
                    // Image watermarks compare only the logo file here; text, font and color are
                    // ignored.
                    result = ((getLogo() == null && other.getLogo() == null) || (getLogo() != null && getLogo().equals(other.getLogo())));
                }
            }
            if (result)
            {
                // Applied to both types: location codes, size ratio and fill alpha must also
                // match, compared with exact float equality.
                result = getHorizontalLocation() == other.getHorizontalLocation() &&
                        getVerticalLocation() == other.getVerticalLocation() &&
                        getSizeRatio() == other.getSizeRatio() &&
                        getAlphaFill() == other.getAlphaFill();
            }
        }

        return result;
    }

    /**
     * Sets fill to alpha and outline to twice alpha capped at 1: 0.3 gives an outline of 0.6,
     * while 0.7 gives 1.0.
     */
    public void setAffa(float alpha)
    {
        setAlphaFill(alpha);
        setAlphaOutline(Math.min(1, alpha * 2));
    }

    public float getAlphaFill()
    {
        return alphaFill;
    }

    public void setAlphaFill(float alphaFill)
    {
        this.alphaFill = alphaFill;
    }

    public float getAlphaOutline()
    {
        return alphaOutline;
    }

    public void setAlphaOutline(float alphaOutline)
    {
        this.alphaOutline = alphaOutline;
    }

    public int getHorizontalLocation()
    {
        return horizontalLocation;
    }

    public void setHorizontalLocation(int waterMarkHorizontalLocation)
    {
        this.horizontalLocation = waterMarkHorizontalLocation;
    }

    public int getVerticalLocation()
    {
        return verticalLocation;
    }

    public void setVerticalLocation(int waterMarkVerticalLocation)
    {
        this.verticalLocation = waterMarkVerticalLocation;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public int getWatermarkType()
    {
        return wmType;
    }

    public void setWatermarkType(int WatermarkType)
    {
        this.wmType = WatermarkType;
    }

    /**
     * True only for code 1; any other stored value reads as not text.
     */
    public boolean isTextWatermark()
    {
        return wmType == kTextWatermark;
    }

    public File getLogo()
    {
        return logo;
    }

    public void setLogo(File logo)
    {
        this.logo = logo;
    }
}
