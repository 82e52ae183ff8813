/* Stand-in for the vlc.content.image decoder library: not the real library. Decoding and
 * thumbnail writing hand on to javax.imageio; images are fitted inside the asked size, keeping
 * their proportions. */
package vlc.content.image;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageDecoder {
	private final String type;

	/** type: the format name, e.g. "jpeg", "png", "tiff". */
	public ImageDecoder(String type) {
		this.type = type;
	}

	public Image decode(InputStream in, Dimension d) throws IOException {
		BufferedImage image = ImageIO.read(in);
		if (image == null) throw new IOException("no " + type + " decoder for this image");
		return fit(image, d);
	}

	public Image decode(File f, Dimension d) throws IOException {
		BufferedImage image = ImageIO.read(f);
		if (image == null) throw new IOException("no " + type + " decoder for " + f);
		return fit(image, d);
	}

	public boolean thumbnail(File src, File dst, Dimension d) throws IOException {
		return ImageIO.write(toRGB(fit((BufferedImage) decode(src, null), d)), "jpeg", dst);
	}

	public boolean thumbnail(File src, File dst1, Dimension d1, File dst2, Dimension d2) throws IOException {
		BufferedImage image = (BufferedImage) decode(src, null);
		return ImageIO.write(toRGB(fit(image, d1)), "jpeg", dst1)
				&& ImageIO.write(toRGB(fit(image, d2)), "jpeg", dst2);
	}

	private static BufferedImage fit(BufferedImage image, Dimension d) {
		if (d == null || d.width <= 0 || d.height <= 0) return image;
		double ratio = Math.min((double) d.width / image.getWidth(), (double) d.height / image.getHeight());
		if (ratio >= 1.0) return image;
		int w = Math.max(1, (int) Math.round(image.getWidth() * ratio));
		int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));
		BufferedImage result = new BufferedImage(w, h,
				image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return result;
	}

	private static BufferedImage toRGB(BufferedImage image) {
		if (image.getType() == BufferedImage.TYPE_INT_RGB) return image;
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(image, 0, 0, java.awt.Color.white, null);
		g.dispose();
		return rgb;
	}
}
