/*
 * Represents a File that also carries an image rotation in degrees and serves itself as its own
 * FileProvider. TRANSLATOR lets MySettings store it as a map of absolute path and rotation, and
 * rebuild it from that map.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.io.File;
import java.util.Map;

public class RotatedFile extends File implements FileProvider {
	private int rotation = 0;

	public RotatedFile(File dir, String name) {
		super(dir, name);
	}

	public RotatedFile(String pathname) {
		super(pathname);
	}

	public RotatedFile(String pathname, int rotation) {
		super(pathname);
		setRotation(rotation);
	}

	public RotatedFile(File file) {
		super(file.getAbsolutePath());
		// Copies the rotation from another RotatedFile; for a plain File it asks the image
		// metadata cache instead.
		setRotation((file instanceof RotatedFile) ? ((RotatedFile) file).getRotation() : MemoryManager.getImageMetadataCache().getRotation(file));
	}

	public RotatedFile(File file, int rotation) {
		super(file.getAbsolutePath());
		setRotation(rotation);
	}

	/**
	 * @return the rotation
	 */
	public int getRotation() {
		return rotation;
	}

	/**
	 * @param rotation the rotation to set
	 */
	public void setRotation(int rotation) {
		// For inputs of -360 or more, the result falls in 0..359; for example, -90 gives 270 and
		// 450 gives 90.
		this.rotation = (rotation + 360) % 360;
	}

	@Override
	public RotatedFile getFile() {
		return this;
	}

	/**
	 * Registered under the signature RotatedFile; decode reads the path back and reapplies the
	 * stored rotation through setRotation.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
			return "RotatedFile";
		}

		@Override
		public boolean canEncode(Object o) {
			return o instanceof RotatedFile;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			RotatedFile file = (RotatedFile) o;
			map.put("path", file.getAbsolutePath());
			map.put("rotation", file.getRotation());
			return map;
		}

		@Override
		public Object decode(MyMap map) {
			String path = (String) map.get("path");
			RotatedFile file = new RotatedFile(path);
			file.setRotation(map.getInteger("rotation"));
			return file;
		}
	};
}
