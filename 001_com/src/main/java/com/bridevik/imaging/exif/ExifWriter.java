/*
 * Writes EXIF fields, and for resolution also a Photoshop APP13 block, into JPEG image bytes
 * through Sanselan. The byte-array tagImage picks the fields for a tag type with getField and
 * merges them into the image's existing EXIF output set through the stream tagImage. For
 * kResolutionTag it then passes the rewritten bytes to addIptcResolutionTag. Any exception returns
 * the input bytes unchanged, so callers always get usable image data back.
 */
package com.bridevik.imaging.exif;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.iptc.IPTCBlock;
import org.apache.sanselan.formats.jpeg.iptc.JpegIptcRewriter;
import org.apache.sanselan.formats.jpeg.iptc.PhotoshopApp13Data;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ExifWriter {
    /**
     * Selector values for tagImage; kNoTag matches no branch in getField, so tagging with it
     * returns the input bytes untouched.
     */
    public static int kNoTag = -1;
    public static int kCutomeRenderedTag = 1;
    public static int kResolutionTag = 2;

    /**
     * Builds the fields for the given tag type.
     * kCutomeRenderedTag uses buf only; kResolutionTag also expects a Dimension in params[0].
     * Returns null for unknown tag types.
     */
    private static TiffOutputField[] getField(int type, byte[] buf, Object[] params) throws Exception {
        TiffOutputField[] fileds = null;

        if (type == kCutomeRenderedTag) {
            fileds = new TiffOutputField[1];
            TiffOutputSet outputSet = new TiffOutputSet();
            // CustomRendered is always written with value 1; the new TiffOutputSet is built only
            // to borrow its default byte order, and the same pattern repeats for every field
            // below.
            fileds[0] = TiffOutputField.create(TiffConstants.EXIF_TAG_CUSTOM_RENDERED, outputSet.byteOrder,
                    new Integer(1));
        } else if (type == kResolutionTag) {
            // The EXIF pixel width and length come from the image bytes themselves, while X/Y
            // resolution come from the caller's Dimension; a null params or a non-Dimension
            // params[0] throws here and tagImage falls back to buf.
            Dimension imageSzie = Sanselan.getImageSize(buf);
            fileds = new TiffOutputField[5];
            Dimension d = ((Dimension) params[0]);
            TiffOutputSet xResolutionSet = new TiffOutputSet();
            fileds[0] = TiffOutputField.create(TiffConstants.EXIF_TAG_XRESOLUTION, xResolutionSet.byteOrder,
                    new Integer(d.width));
            TiffOutputSet yResolutionSet = new TiffOutputSet();
            fileds[1] = TiffOutputField.create(TiffConstants.EXIF_TAG_YRESOLUTION, yResolutionSet.byteOrder,
                    new Integer(d.height));
            TiffOutputSet resolutionUnitSet = new TiffOutputSet();
            // The resolution unit is written as the fixed value 2, independent of params.
            fileds[2] = TiffOutputField.create(TiffConstants.EXIF_TAG_RESOLUTION_UNIT, resolutionUnitSet.byteOrder,
                    new Integer(2));
            TiffOutputSet imageWidthSet = new TiffOutputSet();
            fileds[3] = TiffOutputField.create(TiffConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, imageWidthSet.byteOrder,
                    new Integer(imageSzie.width));
            TiffOutputSet imageLengthSet = new TiffOutputSet();
            fileds[4] = TiffOutputField.create(TiffConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, imageLengthSet.byteOrder,
                    new Integer(imageSzie.height));
        }
        return fileds;
    }

    /**
     * Tags the image without extra parameters; kCutomeRenderedTag needs buf only.
     */
    public final static byte[] tagImage(byte[] buf, int tagType) {
        return tagImage(buf, tagType, null);
    }

    /**
     * Tags the image; returns the original buf if tagging fails.
     */
    public final static byte[] tagImage(byte[] buf, int tagType, Object[] params) {
        // Starting from buf means an unknown tag type, which gives null fields, returns the input
        // unchanged.
        byte[] result = buf;
        try {
            ByteArrayInputStream inStream = new ByteArrayInputStream(buf);
            TiffOutputField[] fileds = getField(tagType, buf, params);
            if (null != fileds) {
                ByteArrayOutputStream outStream = tagImage(inStream, fileds, tagType, params);
                if (tagType == kResolutionTag && params != null) {
                    // The IPTC writer reads the already EXIF-rewritten bytes, so the result
                    // carries both the new EXIF fields and the APP13 block.
                    outStream = addIptcResolutionTag(new ByteArrayInputStream(outStream.toByteArray()), tagType, params);
                }
                result = outStream.toByteArray();
                outStream.close();
            }
            inStream.close();
        } catch (Exception e) {
            Debug.debug("failed to tag image with CustomRendered tag: " + e.getMessage());
            result = buf;
        }
        return result;
    }

    /**
     * Writes the fields into both the EXIF and the root directory.
     */
    public final static ByteArrayOutputStream tagImage(InputStream inStream, TiffOutputField[] fields, int tagType,
            Object[] params) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ExifRewriter exirRiter = new ExifRewriter();
        // The set is read from the image so its existing fields are kept. A fresh set is used when
        // the image has none, or when its byte order differs from the order the fields use.
        byte[] src = inStream.readAllBytes();
        TiffOutputSet outputSet = null;
        IImageMetadata metadata = Sanselan.getMetadata(src);
        if (metadata instanceof JpegImageMetadata) {
            TiffImageMetadata exif = ((JpegImageMetadata) metadata).getExif();
            if (exif != null) {
                outputSet = exif.getOutputSet();
            }
        }
        TiffOutputSet freshSet = new TiffOutputSet();
        if (outputSet == null || outputSet.byteOrder != freshSet.byteOrder) {
            outputSet = freshSet;
        }
        TiffOutputDirectory exifDirectory = outputSet.getOrCreateExifDirectory();
        TiffOutputDirectory root = outputSet.getOrCreateRootDirectory();
        // Each tag is removed before it is added, so a value already in the image is replaced
        // rather than duplicated; the same field object goes into both the EXIF and the root
        // directory.
        for (int i = 0; i < fields.length; i++) {
            exifDirectory.removeField(fields[i].tag);
            root.removeField(fields[i].tag);
            exifDirectory.add(fields[i]);
            root.add(fields[i]);
        }
        // Writes src with the updated EXIF segment into outStream, leaving the compressed image
        // data as it is.
        exirRiter.updateExifMetadataLossless(src, outStream, outputSet);
        return outStream;
    }

    /**
     * Builds a 16-byte payload from the Dimension in params[0], wraps it as block 1005 with an
     * empty name, and writes it as the only APP13 resource, with an empty IPTC record list,
     * through JpegIptcRewriter; tagType is not read.
     */
    public final static ByteArrayOutputStream addIptcResolutionTag(InputStream inStream, int tagType, Object[] params) throws Exception {
        ByteArrayOutputStream result = null;
        Dimension d = ((Dimension) params[0]);
        byte[] newData = new byte[16];
        for (int i = 0; i < newData.length; i++) {
            newData[i] = 0;
        }
        // write width
        newData[0] = (byte) ((d.width & 0xff00) >> 8);
        newData[1] = (byte) (d.width & 0xff);
        // write height...
        newData[8] = (byte) ((d.height & 0xff00) >> 8);
        newData[9] = (byte) (d.height & 0xff);
        // Offsets 5, 7, 13 and 15 hold a fixed 1; all other bytes not set above stay 0.
        newData[5] = 1;
        newData[7] = 1;
        newData[13] = 1;
        newData[15] = 1;
        IPTCBlock res = new IPTCBlock(1005, new byte[0], newData);
        ArrayList list = new ArrayList();
        list.add(res);
        PhotoshopApp13Data data = new PhotoshopApp13Data(new ArrayList(), list);
        result = new ByteArrayOutputStream();
        new JpegIptcRewriter().writeIPTC(inStream, result, data);
        return result;
    }
}
