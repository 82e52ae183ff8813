/*
 * Declares string constants for the picture editor. The command names serve in the factory both as
 * descriptor map keys and as the action command its wrappers send to listeners.
 */
package com.bridevik.photobook.editor;

public interface PictureEditorConstants {
	public static final String ROTATE_COMMAND_CW = "rotateCW";

	public static final String ROTATE_COMMAND_CCW = "rotateCCW";

	public static final String ROTATE_COMMAND_CANCEL = "rotateCancel";

	public static final String ZOOM_IN_COMMAND = "zoomIn";

	public static final String ZOOM_OUT_COMMAND = "zoomOut";

	public static final String FILTER_COLOR_COMMAND = "filterColor";

	public static final String FILTER_BW_COMMAND = "filterBW";

	public static final String FILTER_SEPIA_COMMAND = "filterSepia";

	public static final String FILTER_FADE_COMMAND = "filterFade";

	/**
	 * These are the preset fade levels. The factory labels them 33%, 50%, 66% and 75%, shows
	 * filterFade0 with the localized NONE text and filterFadeOther with the localized OTHER text.
	 */
	public static final String FILTER_FADE_0_COMMAND = "filterFade0";

	public static final String FILTER_FADE_33_COMMAND = "filterFade33";

	public static final String FILTER_FADE_50_COMMAND = "filterFade50";

	public static final String FILTER_FADE_66_COMMAND = "filterFade66";

	public static final String FILTER_FADE_75_COMMAND = "filterFade75";

	public static final String FILTER_FADE_OTHER_COMMAND = "filterFadeOther";

	public static final String COMMAND_TYPE_FINALDOIT = "FinalDoIt";

	public static final String FIT_FRAME_COMMAND = "fitFrame";

	public static final String IMAGE_REMOVE_COMMAND = "imageRemove";

	public static final String DROP_SHADOW_COMMAND = "dropShadow";

	/**
	 * The factory registers the remove variants only as toggle partners of their base commands,
	 * not as map keys of their own.
	 */
	public static final String DROP_SHADOW_REMOVE_COMMAND = "dropShadowRemove";
	
	public static final String RED_EYE_REDUCTION_COMMAND = "redEyeReduction";
	
	public static final String RED_EYE_REDUCTION_REMOVE_COMMAND = "redEyeReductionRemove";

	public static final String ENHANCE_IMAGE_COMMAND = "imageEnhancement";
	
	public static final String ENHANCE_IMAGE_REMOVE_COMMAND = "imageEnhancementRemove";

	public static final String ENHANCE_VALUE_KEY = "imageEnhancementType";

	public static final String ENHANCE_IMAGE_OPTIONS = "imageEnhancementOptions";

	public static final String ROTATION_DEGREE_KEY = "rotationDegree";

	public static final String ZOOM_VALUE_KEY = "zoomValue";

	public static final String FILTER_OP_KEY = "filterOp";

	public static final String FADE_VALUE_KEY = "fadeValue";

}
