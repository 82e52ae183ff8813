package com.bridevik.framework.uipanel;

import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

public interface SupportsColorOps
{

    /**
     * Retrieves a list of color ops
     * that classes implementing this interface use in order to enhance or change the color
     * of displayed images
     *
     * @return null or ImageColorOpsVector
     */
    public ImageColorOpsVector getColorOps();

    /**
     * This function sets a list of color ops
     * that classes implementing this interface use in order to enhance or change the color
     * of displayed images
     *
     * @param colorOpsVector a list of color ops that changes the image content color
     */
    public void setColorOps(final ImageColorOpsVector colorOpsVector);

    /**
     * Reports image enhancement support; its parameters come from getEnhancmentParams.
     */
    public boolean hasImageEnhancment();

    public PerfectlyClearParamBlock getEnhancmentParams();
}
