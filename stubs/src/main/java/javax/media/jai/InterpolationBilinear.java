/* Stand-in for Java Advanced Imaging (javax.media.jai): not the real library. Marks bilinear
 * interpolation for the "scale" operation. */
package javax.media.jai;

public class InterpolationBilinear {
	public InterpolationBilinear() {
	}
}
