/* Stand-in for QuickTime for Java: not the real library. The image import/export the program
 * calls hands on to javax.imageio and Java2D. */
package quicktime.std.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import quicktime.io.QTFile;
import quicktime.util.QTHandle;

/** Writes the importer's image; only the JPEG exporter type ('JPEG') is available. */
public class GraphicsExporter {
	private static final int kJPEG = 0x4A504547;
	private GraphicsImporter importer;
	private int quality = 0x200;
	private QTFile outputFile;
	private QTHandle outputHandle;

	public GraphicsExporter(int subType) {
		// Any subtype other than the JPEG one throws here, unlike QuickTime, which also offers
		// exporters for formats such as PNG and TIFF.
		if (subType != kJPEG) throw new IllegalArgumentException("exporter not available: " + subType);
	}

	public void setInputGraphicsImporter(GraphicsImporter importer) {
		this.importer = importer;
	}

	/** QuickTime codec quality, 0 (min) to 0x400 (lossless). */
	public void setCompressionQuality(int quality) {
		this.quality = quality;
	}

	public void setOutputFile(QTFile file) {
		outputFile = file;
		outputHandle = null;
	}

	public void setOutputHandle(QTHandle handle) {
		outputHandle = handle;
		outputFile = null;
	}

	public void doExport() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		try {
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(Math.max(0f, Math.min(1f, quality / 1024f)));
			writer.setOutput(out);
			writer.write(null, new IIOImage(importer.getImage(), null, null), param);
		}
		finally {
			out.close();
			writer.dispose();
		}
		if (outputHandle != null) {
			outputHandle.setBytes(bytes.toByteArray());
		}
		else {
			OutputStream file = new java.io.FileOutputStream(outputFile);
			try {
				bytes.writeTo(file);
			}
			finally {
				file.close();
			}
		}
	}
}
