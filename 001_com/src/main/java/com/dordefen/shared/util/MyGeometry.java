package com.dordefen.shared.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class MyGeometry
{
  public static Rectangle scaleToFill(Rectangle src, Rectangle target)
  {
    float width_ratio = ((float)target.width) / ((float)src.width);
    float height_ratio = ((float)target.height) / ((float)src.height);
    // The larger ratio makes the result cover the target on both axes and overflow on one.
    // Example: src 100x50 and target 200x200 give ratios 2 and 4, so the result is 400x200. A zero
    // src side gives an infinite float ratio rather than an exception.
    float useRatio = width_ratio > height_ratio ? width_ratio : height_ratio;
    // Casting truncates, so a side can come out one pixel short of the target.
    Rectangle result = new Rectangle((int)((double)src.width * useRatio), (int)((double)src.height * useRatio));
    result.setLocation(target.x + (target.width - result.width)/2, target.y + (target.height - result.height)/2);
    return result;
  }

  public static Dimension scaleToFill(Dimension src, Dimension target)
    {
    float width_ratio = ((float)target.width) / ((float)src.width);
    float height_ratio = ((float)target.height) / ((float)src.height);
    float useRatio = width_ratio > height_ratio ? width_ratio : height_ratio;
    return new Dimension((int)((double)src.width * useRatio), (int)((double)src.height * useRatio));
    }

  public static Dimension scaleToFill(Dimension src, Rectangle target)
  {
  return scaleToFill(src, target.getSize());
  }

  /**
   * it will return the Dimension that fits inside the specified dimensions
   * (limits). The new dimension will be the dimension that can be fitted such
   * that the original image aspect is preserved.
   * 
   * @param src image dimensions
   * @param limits required fitted dimension
   * @return the dimension that fits inside original dimension
   */
  public static final Dimension scaleToFit(Dimension src, Dimension limits)
  {
    return scaleToFit(src, limits, false);
  }

  /**
   * it will return the Dimension that fits inside the specified dimensions
   * (limits). The new dimension will be the dimension that can be fitted such
   * that the original image aspect is preserved.
   * 
   * @param src image dimensions
   * @param limits required fitted dimension
   * @return the dimension that fits inside original dimension
   */
  public static final Dimension scaleToFit(Dimension src, Dimension limits, boolean crop)
  {
    return scaleToFit(src, new Rectangle(limits), crop).getSize();
  }

  /**
   * This scales the new image to fit inside the specified rectangle
   * 
   * @param src
   *          original image size
   * @param limits
   *          the limits rectangle - the rectangle which the result rectangle
   *          should fit in.
   * @param crop
   *          should the image be cropped to fit the limits or the image should
   *          be fitted inside the limits (False here).
   * @return
   */
  public static final Rectangle scaleToFit(Dimension src, Rectangle limits, boolean crop)
  {
    return scaleToFit(src, limits, crop, false);
  }

  /**
   * wrapper on {@link #scaleToFit(Dimension, Rectangle, boolean, boolean)}
   * 
   * @param src
   * @param limits
   * @return
   */
  public static final Rectangle scaleDownToFit(Dimension src, Rectangle limits)
  {
    // Passes crop false and allows only shrinking; the scale factor never exceeds 1.
    return scaleToFit(src, limits, false, true);
  }

  /**
   * @return the resulting rectangle. It has the same center as the limits.
   * @see {@link #scaleToFit(Dimension, Rectangle, boolean)}
   * 
   * @param src
   * @param limits
   * @param crop
   * @param scale_down_only
   * @return
   */
  public static final Rectangle scaleToFit(Dimension src, Rectangle limits, boolean crop, boolean scale_down_only)
  {
    Rectangle result = limits;
    // A null src or limits yields null.
    if(limits != null && src != null)
    {
      // When the sizes already match, the limits object itself is returned, not a copy, so
      // changing the result changes limits.
      if(limits.width != src.width || limits.height != src.height)
      {
        // These ratios are source over limits, the inverse of the ratios in scaleToFill.
        double width_ratio = ((double)src.width) / ((double)limits.width);
        double height_ratio = ((double)src.height) / ((double)limits.height);
        Dimension output_size;
  
        // The first branch keeps limits.width and derives the height. It runs when width_ratio >
        // height_ratio, with crop true or false: the callers that pass crop true also expect src
        // fitted inside limits. Example: src 100x200, limits 100x100 gives ratios 1.0 and 2.0, so
        // the second branch sets the width to 100*100/200 = 50 and the result is 50x100.
        if(width_ratio > height_ratio)
        {
          // With scale_down_only, a source narrower than the limits keeps its own size. Only
          // width_ratio is checked in this branch.
          if(scale_down_only && width_ratio < 1.0)
          {
            output_size = new Dimension(src);
          }
          else
          {
            // The product is formed in int before conversion, so it wraps once it passes
            // Integer.MAX_VALUE.
            double new_value2d = ((double)(src.height * limits.width)) / ((double)src.width);
            int new_value2 = (int)Math.round(new_value2d);
            output_size = new Dimension(limits.width, new_value2);
          }
        }
        else
        {
          if(scale_down_only && height_ratio < 1.0)
          {
            output_size = new Dimension(src);
          }
          else
          {
            double new_value2d = ((double)(src.width * limits.height)) / ((double)src.height);
            int new_value2 = (int)Math.round(new_value2d);
            output_size = new Dimension(new_value2, limits.height);
          }
        }
  
        // the result keeps the same center as the limits.
        result = new Rectangle(limits.x + (limits.width - output_size.width) / 2, limits.y
            + (limits.height - output_size.height) / 2, output_size.width, output_size.height);
      }
    }
    else
      result = null;
    return result;
  }

  /**
   * @return center of the rectangle.
   * @param r
   *          rectangle
   * @return center of r as a point
   */
  public static final Point getRectCenter(Rectangle r)
  {
    // Integer division rounds the half size down, so a width of 5 puts the center 2 to the right
    // of x.
    return new Point(r.x + r.width / 2, r.y + r.height / 2);
  }

  /**
   * returns a rectangle of src's size whose center matches the center of dst.
   * 
   * @param src
   * @param dst
   * @return the centered rectangle.
   */
  public static final Rectangle centerOn(Dimension src, Rectangle dst)
  {
    return centerOn(new Rectangle(src), dst);
  }

  /**
   * returns a rectangle of src's size whose center matches the center of dst.
   * 
   * @param src
   * @param dst
   * @return the centered rectangle.
   */
  public static final Rectangle centerOn(Rectangle src, Rectangle dst)
  {
    int old_center_x = dst.x + dst.width / 2;
    int old_center_y = dst.y + dst.height / 2;
    // Example: dst (0,0,10,10) and src 4x4 give (3,3,4,4).
    return new Rectangle(old_center_x - src.width / 2, old_center_y - src.height / 2, src.width, src.height);
  }

  /**
   * wrapper on {@link #fitInsideRect(Dimension, Rectangle, boolean)}
   * 
   * @see {@link #fitInsideRect(Dimension, Rectangle, boolean)}
   * @param src
   *          require bounds - before fit
   * @param limits
   *          allowd bounds
   * @param crop
   *          apply crop ?
   * @return result bounds - after fit
   */
  public static final Rectangle fit(Dimension src, Rectangle limits, boolean crop)
  {
    // The flag is negated, so crop true here takes the branch that fitInsideRect takes for crop
    // false.
    return fitInsideRect(src, limits, !crop);
  }

  /**
   * Apply fitting on src bounds according to parameters
   * 
   * @param src
   *          the src bounds - the particle bounds may be changed
   * @param limits
   *          allowed bounds
   * @param crop
   *          if true, scale so src fits inside limits - empty space may
   *          appear; if false, apply crop - scale so no empty space appear -
   *          some particle bounds may not appear
   * @return the fitted bounds
   */
  public static final Rectangle fitInsideRect(Dimension src, Rectangle limits, boolean crop)
  {
    // Same centering as scaleToFit, without the scale_down_only check. Here crop true fits src
    // inside limits and crop false fills them.
    Rectangle result = limits;
    if(limits != null && src != null)
    {
      if(limits.width != src.width || limits.height != src.height)
      {
        double width_ratio = ((double)src.width) / ((double)limits.width);
        double height_ratio = ((double)src.height) / ((double)limits.height);
        Dimension output_size;
  
        if(!(width_ratio > height_ratio) ^ crop)
        {
          double new_value2d = ((double)(src.height * limits.width)) / ((double)src.width);
          int new_value2 = (int)Math.round(new_value2d);
          output_size = new Dimension(limits.width, new_value2);
        }
        else
        {
          double new_value2d = ((double)(src.width * limits.height)) / ((double)src.height);
          int new_value2 = (int)Math.round(new_value2d);
          output_size = new Dimension(new_value2, limits.height);
        }
  
        // the result keeps the same center as the limits.
        result = new Rectangle(limits.x + (limits.width - output_size.width) / 2, limits.y
            + (limits.height - output_size.height) / 2, output_size.width, output_size.height);
      }
    }
    else
      result = null;
    return result;
  }
  
  public static int Radian2Degree(double radian)
  {
    // Truncates toward zero before the modulo, and negative values wrap into 0..359. Example: -0.5
    // rad is -28.6 degrees, truncated to -28, returned as 332.
    int result = (int)(radian * 360 / (2 * Math.PI)); 
    result = result % 360;
    if(result < 0)
      result += 360;
    return result;    
  }
  
  public static double Degree2Radian(int degree)
  {
    // The modulo is applied first and keeps the sign, so -90 gives -pi/2 and 450 gives pi/2.
    return  degree % 360 * (2 * Math.PI) / 360;
  }
}
