package com.bridevik.calendar.controllers;

import com.dordefen.shared.storage.MySettings;

import java.awt.Rectangle;

/**
 * State of the template-image batch export (WindowFrame.exportTemplateImages): while the special
 * PNG export is on, the views record their placeholders into the current page's export map, with
 * locations scaled to the export resolution.
 */
public class ExporrtUtils {
	private static boolean specialPNGExport = false;
	private static double scale = 1.0;
	private static MySettings exportMap;

	public static boolean isSpecialPNGExport() {
		return specialPNGExport;
	}

	public static void SetSpecialPNGExport(boolean value) {
		specialPNGExport = value;
	}

	public static void SetScale(double value) {
		scale = value;
	}

	public static MySettings getExportMap() {
		return exportMap;
	}

	public static void setExportMap(MySettings map) {
		exportMap = map;
	}

	public static Rectangle getRect(Rectangle r) {
		return new Rectangle((int) Math.round(r.x * scale), (int) Math.round(r.y * scale),
		    (int) Math.round(r.width * scale), (int) Math.round(r.height * scale));
	}
}
