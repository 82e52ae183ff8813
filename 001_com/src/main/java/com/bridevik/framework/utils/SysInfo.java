package com.bridevik.framework.utils;

import com.bridevik.porting.Porting;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Logs the platform description and every system property, sorted by name, between start and end
 * marker lines.
 */
public class SysInfo {
	private String platformDesc = null;
	private Properties sysProps = null;
	@SuppressWarnings("unused")
	private String javaClasspath = null;

	/** The system property name for GRE home */
	public static final String greHomeName = "GRE_HOME";
	public static final String dlGreHomeName = "DL_GRE_HOME";

	public SysInfo() {
		init();
	}

	private void init() {
		platformDesc = Porting.getPorting().getPlatformDescription();
		sysProps = System.getProperties();
	}

	public void log(Logger logger) {
		logger.info("***********************************");
		logger.info("System Information - start:");

		logger.info(platformDesc);

		// name/value pairs
		Enumeration propertyNames = sysProps.propertyNames();
		// from the Vector docs: "As of the Java 2 platform v1.2, this class has
		// been retrofitted to implement List, so that it becomes a part of
		// Java's collection framework."
		// Vector allows us to use Collections.sort(listToSort);
		Vector nameList = new Vector(Collections.list(propertyNames));
		// Sorting gives a stable, searchable order across runs.
		Collections.sort(nameList);

		for (int i = 0; i < nameList.size(); i++) {
			String name = (String) nameList.get(i);
			// line.separator is skipped because its value is raw control characters that would
			// split the log entry.
			if (name.equalsIgnoreCase("line.separator")) {
				continue;
			}

			String value = sysProps.getProperty(name);
			logger.info(name + ": " + value);
		}

		// Other stuff
		String gre_home = System.getProperty(greHomeName);
		if (gre_home != null) {
			logger.info(greHomeName + "=" + gre_home);
		}
		gre_home = System.getProperty(dlGreHomeName);
		if (gre_home != null) {
			logger.info(dlGreHomeName + "=" + gre_home);
		}
		logger.info("System Information - end");
	}

}
