/* Stand-in for the native red-eye library (RedEye) as the picture editor's red-eye wrapper calls it through
 * com.jniwrapper: not the real library, and its own simple method. ReDetectAutoEx finds red-eye regions in the
 * RGB24 picture it is handed (compact patches of strongly red pixels, small against the picture) and keeps them
 * for the list it is handed; ReListNext walks that list; ReCorrectRegions takes the red out of those regions in
 * the picture it is handed (red brought down to the mean of green and blue, so a red pupil turns dark). */
package nativestandins;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RedEye {
    private static final long RE_OK = 0;
    private static final long RE_INVALID_PARAMETER = 0xC0000002L;
    private static final long RE_NOT_FOUND = 0x40000001L;
    private static final int RE_FORMAT_RGB24 = 5;

    /** The regions found, by the list (RE_LIST) the caller handed to ReDetectAutoEx. */
    private static final Map<Parameter, List<Structure>> lists = new WeakHashMap<Parameter, List<Structure>>();

    /** Called by com.jniwrapper.Function.invoke for every entry point of this library. */
    public static synchronized void invoke(String function, Parameter returnValue, Parameter[] arguments) {
        if ("ReDetectAutoEx".equals(function)) {
            // (image, 4 unused pointers, detection flags, list)
            ((IntegerParameter) returnValue).setValue(detect((Pointer) arguments[0], (Pointer) arguments[6]));
        } else if ("ReListNext".equals(function)) {
            // (list, previous region or a null pointer for the first) -> next region or null
            List<Structure> regions = lists.get(((Pointer) arguments[0]).getReferencedObject());
            int next = 0;
            if (arguments[1] instanceof Pointer) {
                int at = regions == null ? -1 : regions.indexOf(((Pointer) arguments[1]).getReferencedObject());
                next = at < 0 ? Integer.MAX_VALUE : at + 1;
            }
            ((Pointer) returnValue).setReferencedObject(regions != null && next < regions.size() ? regions.get(next) : null);
        } else if ("ReCorrectRegions".equals(function)) {
            // (image, list, 2 unused pointers, correction flags)
            ((IntegerParameter) returnValue).setValue(correct((Pointer) arguments[0], (Pointer) arguments[1]));
        } else {
            throw new NoSuchFunctionException(function);
        }
    }

    /** The picture an RE_IMAGE describes: size, width, height, format, then the colour planes (stride, data). */
    private static class Picture {
        int width, height, stride;
        PrimitiveArray data;
        byte[] rgb;

        Picture(Pointer image) {
            Parameter[] members = ((Structure) image.getReferencedObject()).getMembers();
            width = (int) ((IntegerParameter) members[1]).getValue();
            height = (int) ((IntegerParameter) members[2]).getValue();
            Parameter[] plane = ((Structure) ((PrimitiveArray) members[4]).getElement(0)).getMembers();
            stride = (int) ((IntegerParameter) plane[0]).getValue();
            data = (PrimitiveArray) ((Pointer) plane[1]).getReferencedObject();
            rgb = ((IntegerParameter) members[3]).getValue() == RE_FORMAT_RGB24 && data != null ? Parameter.toByteArray(data) : null;
        }

        boolean valid() {
            return rgb != null && width > 0 && height > 0 && stride >= width * 3 && rgb.length >= stride * (height - 1) + width * 3;
        }

        int at(int x, int y) {
            return y * stride + x * 3;
        }
    }

    private static boolean stronglyRed(byte[] rgb, int i) {
        int r = rgb[i] & 0xff, other = Math.max(rgb[i + 1] & 0xff, rgb[i + 2] & 0xff);
        return r >= 96 && r > 2 * other;
    }

    private static boolean reddish(byte[] rgb, int i) {
        return 2 * (rgb[i] & 0xff) > 3 * Math.max(rgb[i + 1] & 0xff, rgb[i + 2] & 0xff);
    }

    private static long detect(Pointer image, Pointer list) {
        Picture p = new Picture(image);
        if (!p.valid())
            return RE_INVALID_PARAMETER;
        List<Structure> found = new ArrayList<Structure>();
        boolean[] seen = new boolean[p.width * p.height];
        int[] stack = new int[p.width * p.height];
        int largest = Math.max(2, Math.min(p.width, p.height) / 4);
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || !stronglyRed(p.rgb, p.at(start % p.width, start / p.width)))
                continue;
            // the patch of strongly red pixels touching this one (8 neighbours)
            int top = 0, count = 0, left = p.width, right = -1, upper = p.height, lower = -1;
            seen[start] = true;
            stack[top++] = start;
            while (top > 0) {
                int k = stack[--top], x = k % p.width, y = k / p.width;
                count++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                upper = Math.min(upper, y);
                lower = Math.max(lower, y);
                for (int ny = Math.max(0, y - 1); ny <= Math.min(p.height - 1, y + 1); ny++)
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(p.width - 1, x + 1); nx++) {
                        int n = ny * p.width + nx;
                        if (!seen[n] && stronglyRed(p.rgb, p.at(nx, ny))) {
                            seen[n] = true;
                            stack[top++] = n;
                        }
                    }
            }
            int w = right - left + 1, h = lower - upper + 1;
            // an eye: a few pixels at least, small against the picture, round rather than long, mostly filled
            if (count >= 4 && w <= largest && h <= largest && w <= 2 * h && h <= 2 * w && 2 * count >= w * h) {
                Structure rect = new Structure(new Parameter[] { new UInt32(left), new UInt32(upper), new UInt32(right + 1), new UInt32(lower + 1) });
                found.add(new Structure(new Parameter[] { rect, new UInt32(count), new UInt32(0) }));
            }
        }
        lists.put(list.getReferencedObject(), found);
        return found.isEmpty() ? RE_NOT_FOUND : RE_OK;
    }

    private static long correct(Pointer image, Pointer list) {
        Picture p = new Picture(image);
        List<Structure> regions = lists.get(list.getReferencedObject());
        if (!p.valid() || regions == null)
            return RE_INVALID_PARAMETER;
        for (Structure region : regions) {
            Parameter[] rect = ((Structure) region.getMembers()[0]).getMembers();
            // the region's rectangle and the pixel around it, where the red fades out
            int left = Math.max(0, (int) ((IntegerParameter) rect[0]).getValue() - 1);
            int upper = Math.max(0, (int) ((IntegerParameter) rect[1]).getValue() - 1);
            int right = Math.min(p.width, (int) ((IntegerParameter) rect[2]).getValue() + 1);
            int lower = Math.min(p.height, (int) ((IntegerParameter) rect[3]).getValue() + 1);
            for (int y = upper; y < lower; y++)
                for (int x = left; x < right; x++) {
                    int i = p.at(x, y);
                    if (reddish(p.rgb, i))
                        p.rgb[i] = (byte) (((p.rgb[i + 1] & 0xff) + (p.rgb[i + 2] & 0xff)) / 2);
                }
        }
        p.data.setBytes(p.rgb);
        return RE_OK;
    }
}
