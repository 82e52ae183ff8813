/*
 * Describes a book cover by integer type and material codes, an optional picture holder, a caption
 * flag, cover dimensions and front and back template references. Width, height and picture holder
 * are returned as stored while units is 0 and scaled by 0.39370078 otherwise. Units and the two
 * template pages are transient and not written by TRANSLATOR, which keeps only the template
 * reference strings. Constructing any instance fills the shared static name maps that
 * toLocalizedString reads. equals and isMaterialOnlyDifferent compare holders through
 * getPictureHolder, so the same scaling applies there.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class CoverType {

	/**
	 * Type codes are keys of typeNames; decode also uses them to choose a default material.
	 */
	public static final int COVER_TYPE_CUSTOM = 0; // arbitrary size
	public static final int COVER_TYPE_FIXED = 1; // fixed size
	public static final int COVER_TYPE_PUNCHOUT = 2; // keyhole, etc.

	/**
	 * Material codes 0 to 13 are keys of materialNames, each filled from its own message key in
	 * the constructor.
	 */
	public static final int COVER_MATERIAL_SOFT = 0;
	public static final int COVER_MATERIAL_HARD = 1;
	public static final int COVER_MATERIAL_SOFT_GLOSSY = 2;
	public static final int COVER_MATERIAL_SOFT_MATTE = 3;
	public static final int COVER_MATERIAL_HARD_GLOSSY = 4;
	public static final int COVER_MATERIAL_HARD_MATTE = 5;
	public static final int COVER_MATERIAL_HARD_LAYFLAT = 6;
	public static final int COVER_MATERIAL_TEMPLATE = 7;
	public static final int COVER_MATERIAL_SOFT_SADDLESTITCH = 8;
	public static final int COVER_MATERIAL_HARD_SADDLESTITCH = 9;
	public static final int COVER_MATERIAL_SOFT_LAYFLAT = 10;
	public static final int COVER_MATERIAL_SOFT_WIRE_O = 11;
	public static final int COVER_MATERIAL_HARD_WIRE_O = 12;
	public static final int COVER_MATERIAL_HARD_FLEX = 13;

	private int type = 0;
	private int material = 0;
	private PictureHolder pictureHolder = null;
	private boolean hasCaption = false;
	private String frontCoverTemplateRef = null;
	private String backCoverTemplateRef = null;
	private transient Page frontCoverTemplate = null;
	private transient Page backCoverTemplate = null;
	private float coverWidth = 0.0f;
	private float coverHeight = 0.0f;
	/**
	 * At 0 the dimension getters return stored values; any other value makes them scale by
	 * 0.39370078. Not restored by decode, so a decoded cover starts at 0.
	 */
	private transient int units = 0;

	/**
	 * Static and shared by all instances; every constructor call puts the same keys again,
	 * replacing earlier entries with the current Messages strings.
	 */
	private static Map<Integer, String> typeNames = new HashMap<Integer, String>();
	private static Map<Integer, String> materialNames = new HashMap<Integer, String>();

	public CoverType() {
        typeNames.put(COVER_TYPE_CUSTOM, Messages.getString("COVER_CUSTOM"));
        typeNames.put(COVER_TYPE_FIXED, Messages.getString("COVER_FIXED"));
        typeNames.put(COVER_TYPE_PUNCHOUT, Messages.getString("COVER_KEYHOLE"));

        materialNames.put( COVER_MATERIAL_SOFT, Messages.getString("COVER_SOFT"));
        materialNames.put( COVER_MATERIAL_HARD, Messages.getString("COVER_HARD"));
        materialNames.put( COVER_MATERIAL_SOFT_GLOSSY, Messages.getString("COVER_SOFT_GLOSSY"));
        materialNames.put( COVER_MATERIAL_SOFT_MATTE, Messages.getString("COVER_SOFT_MATTE"));
        materialNames.put( COVER_MATERIAL_HARD_GLOSSY, Messages.getString("COVER_HARD_GLOSSY"));
        materialNames.put( COVER_MATERIAL_HARD_MATTE, Messages.getString("COVER_HARD_MATTE"));
        materialNames.put( COVER_MATERIAL_HARD_LAYFLAT, Messages.getString("COVER_LAYFLAT"));
        materialNames.put( COVER_MATERIAL_TEMPLATE, Messages.getString("COVER_TEMPLATE"));
        materialNames.put( COVER_MATERIAL_SOFT_SADDLESTITCH, Messages.getString("COVER_SOFT_SADDLESTITCH"));
        materialNames.put( COVER_MATERIAL_HARD_SADDLESTITCH, Messages.getString("COVER_HARD_SADDLESTITCH"));
        materialNames.put( COVER_MATERIAL_SOFT_LAYFLAT, Messages.getString("COVER_SOFT_LAYFLAT"));
        materialNames.put( COVER_MATERIAL_SOFT_WIRE_O, Messages.getString("COVER_SOFT_WIRE_O"));
        materialNames.put( COVER_MATERIAL_HARD_WIRE_O, Messages.getString("COVER_HARD_WIRE_O"));
        materialNames.put( COVER_MATERIAL_HARD_FLEX, Messages.getString("COVER_HARD_FLEX"));
	}

    public int getType() { return type; }
    public void setType(int coverType) {
        this.type = coverType;
    }

    public int getMaterial() { return material; }
    public void setMaterial( int material ) { this.material = material; }

	public float getCoverWidth() {
		// With units 1 and coverWidth 21 this returns about 8.27; with units 0 it returns 21.
		return units == 0 ? coverWidth : coverWidth * 0.39370078f;
	}
	public void setCoverWidth(float width) { this.coverWidth = width; }
	public float getCoverHeight() {
		return units == 0 ? coverHeight : coverHeight * 0.39370078f;
	}
	public void setCoverHeight(float height) { this.coverHeight = height; }
	/**
	 * When scaling, a new PictureHolder with scaled x, y, width and height is returned, so changes
	 * to it do not reach the stored holder; at units 0 the stored holder itself is returned.
	 */
	public PictureHolder getPictureHolder() {
		PictureHolder result = pictureHolder;
		if(pictureHolder != null && units != 0) {
			result = new PictureHolder();
			result.setX(pictureHolder.getX() * 0.39370078f);
			result.setY(pictureHolder.getY() * 0.39370078f);
			result.setWidth(pictureHolder.getWidth() * 0.39370078f);
			result.setHeight(pictureHolder.getHeight() * 0.39370078f);
		}
		return result;
	}

	public void setPictureHolder(PictureHolder pictureHolder) {
		this.pictureHolder = pictureHolder;
	}

	public boolean hasCaption() { return hasCaption; }

	public void setHasCaption(boolean value) {
		this.hasCaption = value;
	}

	public Page getFrontCoverTemplate() {
		return frontCoverTemplate;
	}

	public void setFrontCoverTemplate(Page frontCover) {
		this.frontCoverTemplate = frontCover;
	}

	public Page getBackCoverTemplate() {
		return backCoverTemplate;
	}

	public void setBackCoverTemplate(Page backCover) {
		this.backCoverTemplate = backCover;
	}

	public String getBackCoverTemplateRef() {
		return backCoverTemplateRef;
	}

	public void setBackCoverTemplateRef(String backCoverTemplateRef) {
		this.backCoverTemplateRef = backCoverTemplateRef;
	}

	public String getFrontCoverTemplateRef() {
		return frontCoverTemplateRef;
	}

	public void setFrontCoverTemplateRef(String frontCoverTemplateRef) {
		this.frontCoverTemplateRef = frontCoverTemplateRef;
	}

	public int getUnits() { return units; }
	public void setUnits(int units) {
		this.units = units;
	}


	@Override
	public boolean equals( Object o )
	{
		// False for null or any object that is not a CoverType; hasCaption is compared, while
		// dimensions and template references are not.
		boolean result = false;

		if (o != null && o instanceof CoverType) {
			CoverType other = (CoverType)o;
			result = (this.type == other.getType() &&
					this.material == other.getMaterial() &&
					this.hasCaption == other.hasCaption());
			// When this holder is null, the result becomes false if the other has a holder and is
			// unchanged if both are null.
			if(pictureHolder != null) {
				result = result && this.getPictureHolder().equalsTo(other.getPictureHolder());
			} else if(pictureHolder == null && other.getPictureHolder() != null) {
				result = false;
			}
		}

		return result;
	}

	/*
	 * the same cover type, except for material.
	 */
	public boolean isMaterialOnlyDifferent(CoverType other)
	{
		// Unlike equals, hasCaption is ignored; the result is true only for equal type, matching
		// holders under the same rule as equals, and a different material.
		boolean result = this.type == other.getType();
		if(pictureHolder != null) {
			result = result && this.getPictureHolder().equalsTo(other.getPictureHolder());
		} else if(pictureHolder == null && other.getPictureHolder() != null) {
			result = false;
		}
		return result && this.material != other.getMaterial();
	}

	public String toLocalizedString() {
		String format = Messages.getString("COVER_PHRASE_FORMAT");
		// A value starting with ! counts as a missing translation and is replaced by {0} {1},
		// giving the type name, a space and the material name.
		if(format.startsWith("!")) {
			format= "{0} {1}";  //backup in case no translation exists
		}
		MessageFormat mf = new MessageFormat(format);
		// A code with no map entry yields null, which MessageFormat prints as the text null.
		return mf.format(new Object[]{typeNames.get(type),materialNames.get( material )});
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "CoverType"; }
		public boolean canEncode( Object o ) { return (o instanceof CoverType); }
		public Map encode( Object o ) {
			MyMap map = new MyMap();
			CoverType cover = (CoverType)o;

			map.put( "type", cover.getType());
			map.put( "material", cover.getMaterial());
			// The holder key is written only when a holder exists; decode then reads null and sets
			// none.
			if (cover.getPictureHolder() != null) {
				map.put( "holder", cover.getPictureHolder());
			}
			map.put( "hasCaption", cover.hasCaption());
			// Written through the getters, so when units is not 0 the scaled width and height are
			// stored; decode puts them back as raw values with units at 0.
			map.put( "coverWidth", cover.getCoverWidth());
			map.put( "coverHeight", cover.getCoverHeight());
			map.put( "frontCoverTemplateRef", cover.getFrontCoverTemplateRef());
			map.put( "backCoverTemplateRef", cover.getBackCoverTemplateRef());

			return map;
		}
		public Object decode( MyMap map ) {
			CoverType cover = new CoverType();
			cover.setType((Integer)map.get("type"));

			// With no stored material, fixed and punchout covers default to hard and custom covers
			// to soft; any other type keeps the initial material 0.
			if (map.get( "material") == null) {
				switch (cover.getType()) {
					case COVER_TYPE_FIXED:
						cover.setMaterial(COVER_MATERIAL_HARD);
						break;
					case COVER_TYPE_CUSTOM:
						cover.setMaterial(COVER_MATERIAL_SOFT);
						break;
					case COVER_TYPE_PUNCHOUT:
						cover.setMaterial(COVER_MATERIAL_HARD);
						break;
					default:
						break;
				}
			} else {
				cover.setMaterial((Integer)map.get("material"));
			}
			cover.setPictureHolder((PictureHolder) map.get("holder"));
			cover.setHasCaption(map.getBoolean("hasCaption", Boolean.FALSE));
			// Missing dimensions default to 0.
			cover.setCoverWidth(map.getFloat("coverWidth", new Float(0)));
			cover.setCoverHeight(map.getFloat("coverHeight", new Float(0)));
			cover.setFrontCoverTemplateRef( (String)map.get("frontCoverTemplateRef"));
			cover.setBackCoverTemplateRef( (String)map.get("backCoverTemplateRef"));

			return cover;
		}
	};


}
