/*
 * Fills the measured area with a grid of equal rounded squares separated by gap. The cell side
 * comes from the width divided by one of two ratios, chosen by orientation; when fewer than two
 * cells fit either way, a single rounded rectangle is drawn. Ratios, gap and arc travel through
 * the params map, with defaults of 2, 3, 4.0 and 2.
 */
package com.bridevik.swing.dlborders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

public class MultiRectangleBorder extends GeneralPathBorder
{
	protected int _ratio1, _ratio2, _arc;
	protected float _gap;

	public MultiRectangleBorder()
	{
	}

	public Shape getShape(Graphics g, Rectangle r)
	{
		GeneralPath path = new GeneralPath();
		boolean vertical = r.width < r.height;
		int ratio1 = _ratio1, ratio2 = _ratio2;
		// The ratios are ordered so that ratio1 is never larger than ratio2.
		if (ratio1 > ratio2)
		{
			int tmp = ratio2;
			ratio2 = ratio1;
			ratio1 = tmp;
		}
		// The larger ratio goes first for landscape areas and the smaller one for portrait areas.
		// The cell side is always the width divided by whichever ratio was passed first.
		int[] retVal = vertical ? getShapeMeasures(r, ratio1, ratio2) : getShapeMeasures(r, ratio2, ratio1);
		int shapeWidth = retVal[0], shapeHeight = retVal[1], shapeX = retVal[2], shapeY = retVal[3];

		float gap = _gap;
		RoundRectangle2D rect;

		int rectWidth = vertical ? shapeWidth / ratio1 : shapeWidth / ratio2;
		int arc = _arc;
		// The grid needs at least two cells across and two down, and a nonzero side, or the whole
		// area becomes one rounded rectangle.
		if (rectWidth == 0 || shapeWidth / rectWidth < 2 || shapeHeight / rectWidth < 2)
		{
			return new RoundRectangle2D.Double(shapeX, shapeY, shapeWidth, shapeHeight, arc, arc);
		}
		for (int i = 0; i < shapeWidth / rectWidth; i++)
		{
			for (int j = 0; j < shapeHeight / rectWidth; j++)
			{
				// Each cell keeps gap on all sides. With a side of 100 and a gap of 4, cell i
				// starts at shapeX + 4 + 100*i and is 92 wide; a 300x200 area gives 3 columns and
				// 2 rows.
				rect = new RoundRectangle2D.Double(shapeX + (2 * i + 1) * gap + i * (rectWidth - 2 * gap), shapeY + (2 * j + 1) * gap + j * (rectWidth - 2 * gap), rectWidth - 2 * gap, rectWidth - 2 * gap, arc,
					arc);
				path.append(rect, true);
			}
		}
		path.closePath();
		return path;
	}

	static int gcd(int a, int b)
	{
		// Euclid's method: gcd(12,8) becomes gcd(8,4), then gcd(4,0), which is 4.
		if (b == 0)
			return a;
		return gcd(b, a % b);
	}

	public Map getParams()
	{
		Map params = new HashMap();
		params.put("ratio1", new Integer(_ratio1));
		params.put("ratio2", new Integer(_ratio2));
		params.put("gap", new Float(_gap));
		params.put("arc", new Integer(_arc));
		// The superclass map is added last, so its entries replace any with the same key.
		Map sParams = super.getParams();
		params.putAll(sParams);
		return params;
	}

	public void setParams(Map params)
	{
		super.setParams(params);
		Integer ratio1 = (Integer) params.get("ratio1");
		_ratio1 = ratio1 == null ? 2 : ratio1.intValue();
		Integer ratio2 = (Integer) params.get("ratio2");
		_ratio2 = ratio2 == null ? 3 : ratio2.intValue();
		Integer arc = (Integer) params.get("arc");
		_arc = arc == null ? 2 : arc.intValue();
		Float gap = (Float) params.get("gap");
		_gap = gap == null ? 4.0f : gap.floatValue();
	}
	
	public ShapeBorder getShape()
	{
		return this;
	}

	public PictureBorder copy()
	{
		return (PictureBorder) clone();
	}
}
