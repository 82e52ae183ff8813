/* Stand-in for Java Advanced Imaging (javax.media.jai): not the real library. Only the two
 * operations the program calls: "stream" decodes through ImageIO, "scale" scales with Java2D. */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JAI {

	public static RenderedOp create(String operation, ParameterBlock pb) {
		return create(operation, pb, null);
	}

	/**
	 * The hints are ignored here, whereas JAI applies them to the operation it creates.
	 */
	public static RenderedOp create(String operation, ParameterBlock pb, RenderingHints hints) {
		if ("stream".equalsIgnoreCase(operation)) {
			InputStream in = (pb instanceof ParameterBlockJAI)
					? (InputStream) ((ParameterBlockJAI) pb).named.get("stream")
					: (InputStream) pb.getObjectParameter(0);
			try {
				BufferedImage image = ImageIO.read(in);
				if (image == null) throw new IllegalArgumentException("stream: no reader for this image");
				return new RenderedOp(image);
			}
			catch (IOException e) {
				throw new IllegalArgumentException("stream: " + e.getMessage(), e);
			}
		}
		if ("scale".equalsIgnoreCase(operation)) {
			BufferedImage src = (BufferedImage) pb.getRenderedSource(0);
			float xScale = pb.getFloatParameter(0);
			float yScale = pb.getFloatParameter(1);
			float xTrans = pb.getFloatParameter(2);
			float yTrans = pb.getFloatParameter(3);
			AffineTransform t = new AffineTransform(xScale, 0, 0, yScale, xTrans, yTrans);
			int w = Math.max(1, Math.round(src.getWidth() * xScale));
			int h = Math.max(1, Math.round(src.getHeight() * yScale));
			BufferedImage dst = new BufferedImage(w, h,
					src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = dst.createGraphics();
			// This stub always scales bilinearly and ignores the interpolation parameter, while
			// JAI's scale uses the one given and falls back to nearest neighbour.
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, t, null);
			g.dispose();
			return new RenderedOp(dst);
		}
		throw new IllegalArgumentException("Operation not available in this build: " + operation);
	}
}
