package com.bridevik.framework.utils;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.dordefen.shared.util.MyGeometry;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Static geometry helpers of the drawing framework. Fitting, centring and angle conversion hand on
 * to com.dordefen.shared.util.MyGeometry.
 */
public class GeometricTransforms
{
    /**
     * @see MyGeometry#fitInsideRect(Dimension, Rectangle, boolean)
     */
    public static Rectangle fitInsideRect(Dimension src, Rectangle limits, boolean crop)
    {
        return MyGeometry.fitInsideRect(src, limits, crop);
    }

    /**
     * @see MyGeometry#fit(Dimension, Rectangle, boolean)
     */
    public static Rectangle fit(Dimension src, Rectangle limits, boolean crop)
    {
        return MyGeometry.fit(src, limits, crop);
    }

    /**
     * A rectangle of src's size whose center is the center of target.
     */
    public static Rectangle centerRectOnRect(Rectangle src, Rectangle target)
    {
        return MyGeometry.centerOn(src, target);
    }

    /**
     * Places src on target so that the anchored corner or side of target stays where it is: the
     * anchor is one of BaseDrawingPanel's kTopLeft .. kTop, or kCenterAnchor. Any other value keeps
     * src's own location.
     */
    public static Rectangle positionRectOnRect(Rectangle src, Rectangle target, int anchor)
    {
        Rectangle result = new Rectangle(src);
        int right = target.x + target.width - src.width;
        int bottom = target.y + target.height - src.height;
        switch (anchor)
        {
            case BaseDrawingPanel.kTopLeft:
            case BaseDrawingPanel.kLeft:
            case BaseDrawingPanel.kTop:
                result.setLocation(target.x, target.y);
                break;
            case BaseDrawingPanel.kTopRight:
            case BaseDrawingPanel.kRight:
                result.setLocation(right, target.y);
                break;
            case BaseDrawingPanel.kBottomLeft:
            case BaseDrawingPanel.kBottom:
                result.setLocation(target.x, bottom);
                break;
            case BaseDrawingPanel.kBootomRight:
                result.setLocation(right, bottom);
                break;
            case BaseDrawingPanel.kCenterAnchor:
                result = centerRectOnRect(src, target);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The largest size of src's aspect ratio that fits inside target.
     */
    public static Dimension getRatioSize(Dimension src, Dimension target)
    {
        return scaleDimensionToFillTarget(src, new Rectangle(target));
    }

    /**
     * Scales src uniformly by the smaller of the two ratios, so the result fits inside the target
     * and keeps src's aspect ratio.
     */
    public static Dimension scaleDimensionToFillTarget(Dimension src, Rectangle target)
    {
        float width_ratio = (float) target.width / (float) src.width;
        float height_ratio = (float) target.height / (float) src.height;
        float useRatio = width_ratio > height_ratio ? height_ratio : width_ratio;
        return new Dimension((int) ((double) src.width * useRatio), (int) ((double) src.height * useRatio));
    }

    /**
     * Scales src uniformly by the larger ratio, so it covers the target, and centers it on the target.
     */
    public static Rectangle scaleRectToFillTarget(Rectangle src, Rectangle target)
    {
        float width_ratio = (float) target.width / (float) src.width;
        float height_ratio = (float) target.height / (float) src.height;
        float useRatio = width_ratio > height_ratio ? width_ratio : height_ratio;
        Rectangle result = new Rectangle((int) ((double) src.width * useRatio), (int) ((double) src.height * useRatio));
        return centerRectOnRect(result, target);
    }

    public static double degree2Radian(int degree)
    {
        return MyGeometry.Degree2Radian(degree);
    }

    public static double convertDegreesToRadians(int degree)
    {
        return degree2Radian(degree);
    }

    public static int radian2Degree(double radian)
    {
        return MyGeometry.Radian2Degree(radian);
    }
}
