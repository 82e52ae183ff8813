/*
 * Places a repeating sequence of images along the outline of the crop shape. The Component
 * overload of paintBorder must run first, because it fills imageSizes from defaultImageSizes and
 * the component's scale; the Graphics2D overload reads that array. The outline is measured to
 * spread the leftover length as extra spacing, then walked as flattened line segments, and each
 * image is centred at its point along the way. Every placement loads its image file again through
 * loadImage.
 */
package com.bridevik.swing.dlborders;

import com.bric.geom.MeasuredShape;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MultiplyingImageBorder extends ImageBorder implements SupportsShapes
{
    protected Vector<String> imageNames = null;
    protected Vector<Dimension> defaultImageSizes = null;
    protected ShapeBorder shape = null;
    protected Dimension[] imageSizes = null;
    
    private boolean repeat = true;

    private static final float FLATNESS = 1.0f;

    @Override
    public void printBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
	paintBorder(c, g, x, y, width, height);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
	// The sizes are recomputed on each paint, so a change in component scale takes effect
	// immediately.
	imageSizes = new Dimension[defaultImageSizes.size()];
	
	for(int i=0;i<defaultImageSizes.size();i++)
	    imageSizes[i] = scaleImageSize(c, defaultImageSizes.elementAt(i));
	
	paintBorder((Graphics2D) g, c, x, y, width, height);
    }

    public void paintBorder(Graphics2D g, Component c, int x0, int y0, int width, int height)
    {
	int i;

	float advance;
	float moveX = 0.0f, moveY = 0.0f, thisX = 0.0f, thisY = 0.0f;
	float lastX = 0.0f, lastY = 0.0f;

	float factor = 1.0f;
	float next;

	int type;
	float points[] = new float[6];
	
	// The total width of one pass through the sequence.
	int imageWidths = 0;

	for(i=0;i<imageSizes.length;i++)
	    imageWidths += imageSizes[i].width;

	MeasuredShape s = new MeasuredShape(getCrop(g, c, x0,y0,width,height));

	float pathLength = s.getDistance();

	// Whole passes that fit are counted, and the remainder is shared among them; a 1000 path with
	// passes of 300 gives i = 3 and spaceStep = 100/3 - 1, about 32.3.
	i = (int)pathLength/imageWidths; //Amount of shapes will be rounded down 
	float spaceStep = (pathLength%imageWidths)/i -1;

	AffineTransform oldT = g.getTransform();

	// Curves are flattened to straight segments with tolerance FLATNESS, so each step below is a
	// line.
	PathIterator it = new FlatteningPathIterator(getCrop(g, c, x0, y0, width, height).getPathIterator(null), FLATNESS);
	boolean first = false;

	int currentShape=0;
	// next is the distance along the current segment to the next image centre.
	next = 0.0f;
	
	int length = imageNames.size();
	advance = next;
	
	while (currentShape < length && !it.isDone())
	{
		// The distance from one image centre to the next is that image's width, plus spaceStep
		// after the last image of a sequence.
		advance = (float)imageSizes[currentShape].width + spaceStep;
		type = it.currentSegment(points);
		
		switch(type)
		{
		case PathIterator.SEG_MOVETO:
			moveX = lastX = points[0];
			moveY = lastY = points[1];
			
			first = true;
			// Each subpath restarts with an image centred exactly on its first point.
			next = 0.0f;
			break;

		case PathIterator.SEG_CLOSE:
			// The closing segment is treated as a line back to the subpath's start.
			points[0] = moveX;
			points[1] = moveY;
			/* drop through to line */
		case PathIterator.SEG_LINETO:
		
			thisX = points[0];
			thisY = points[1];
			float dx = thisX - lastX;
			float dy = thisY - lastY;
			
			float distance = (float)Math.sqrt(dx*dx + dy * dy);
			
			if(distance >= next)
			{
				float r = 1.0f/distance;
				float angle = (float)Math.atan2(dy, dx);
				
				while ((currentShape < length) && (distance >= next))
				{	
					// The centre is found by linear interpolation along the segment, using r =
					// 1/distance.
					float x = lastX + next*dx*r;
					float y = lastY + next*dy*r;
	
					Rectangle2D dst = centerOn(imageSizes[currentShape], new Point2D.Float(x, y));
					
					g.translate(dst.getX(),dst.getY());
				
					BufferedImage bi = loadImage(getImageFile(imageNames.elementAt(currentShape)),imageSizes[currentShape]);
					g.drawImage(bi,0,0,imageSizes[currentShape].width,imageSizes[currentShape].height,null);
					g.setTransform(oldT);
					
					// Centres are spaced by the width of the image just placed, plus spaceStep
					// only after the last one in the sequence. With widths 40 and 60 and spaceStep
					// 10, centres fall at 0, 40, then 110.
					advance = (float)imageSizes[currentShape].width + (currentShape == length - 1 ? spaceStep : 0.0f);
					next += advance;
					currentShape++;
					
					// With repeat set, the index wraps to 0, so the sequence starts again; the
					// loop then stops only when the path runs out.
					if(repeat)
						currentShape %= length;
				}
			}
					
			// The remaining distance carries over, so spacing continues smoothly across segment
			// joins.
			next -= distance;
			first = false;
			lastX = thisX;
			lastY = thisY;
			break;
		}
		
		it.next();
	
	}
	
}
    
    /**
     * Integer halving sets the offset, so an image 41 wide is placed 20 to the left of the point.
     */
    private Rectangle2D centerOn (Dimension src, Point2D dst)
    {
    	double center_x = dst.getX();
    	double center_y = dst.getY();
    	
    	return new Rectangle2D.Double(center_x - src.width/2,
    								  center_y - src.height/2,
    								  src.width,
    								  src.height);
    }

    public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height)
    {
	Shape result = null;
	// Insets are removed first; a shape then clips within that inset rectangle.
	if (shape != null)
	    result = shape.getCrop(g, c, x + insets.left, y + insets.top, width - insets.right - insets.left,
		    height - insets.top - insets.bottom);
	else
	    result = new Rectangle(x + insets.left, y + insets.top, width - insets.right - insets.left, height - insets.top
		    - insets.bottom);

	return result;
    }

    public void setShape(ShapeBorder shape)
    {
	this.shape = shape;
    }

    public ShapeBorder getShape()
    {
	return shape;
    }

    public boolean hasShape()
    {
	return shape != null;
    }

    public boolean supportsShapes()
    {
	return true;
    }

    public PictureBorder copy()
    {
	// The name and size vectors are shared with the original; imageSizes is left empty until the
	// copy is painted.
	MultiplyingImageBorder copy = new MultiplyingImageBorder();
	copy.insets = insets;
	copy.shape = shape;
	copy.imageDir = imageDir;
	copy.imageNames = imageNames;
	copy.defaultImageSizes = defaultImageSizes;
	
	return copy;
    }
    
    public Map getParams()
    {
	Map params = super.getParams();
	params.put("imageNames", imageNames);
	params.put("defaultImageSizes", defaultImageSizes);
	params.put("shape", shape);

	return params;
    }

    public void setParams(Map params)
    {
	super.setParams(params);
	imageNames = (Vector) params.get("imageNames");
	defaultImageSizes = (Vector) params.get("defaultImageSizes");
	shape = (ShapeBorder) params.get("shape");
    }
    
	public boolean isLocalContentAvailable() {
		// True when there are no names, or when every named file exists.
		boolean result = true;
		if(imageNames != null) {
			for(String imageName : imageNames) {
				result = result && getImageFile(imageName).exists();
			}
		}
		return result;
	}

	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		if(imageNames != null) {
			for(String imageName : imageNames) {
				if(!getImageFile(imageName).exists()) {
					result.add(getImageFile(imageName).toString());
				}
			}
		}
		
		return result;	
	}
}
