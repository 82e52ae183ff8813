package com.bridevik.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReporter;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Builds and reads project export packages: a zip file with a package.xml
 * manifest and a number of payloads.
 */
@SuppressWarnings("unchecked")
public class ExportImportPackage {
	public static final String PACKAGE_EXTENSION = "dlp";
	private static final int BUFFER_SIZE = 512 * 1024;
	private transient File exportDestination = null;
	File packageFile = null;
	File workingDir = null;
	private Map<Integer, String> typeNames = new HashMap<Integer, String>();
	private int projectType = -1;
	private String projectName;
	private List<Payload> payloads = new Vector<Payload>();
	private static ZipFile zip = null;
	private static ProgressReporter reporter = null;

	public ExportImportPackage() {
		typeNames.put(new Integer(0), Messages.getString("PROJECT_PHOTO_BOOK"));
		typeNames.put(new Integer(1), Messages.getString("PROJECT_PHOTO_ALBUM"));
		typeNames.put(new Integer(2), Messages.getString("PROJECT_PROOF_BOOK"));
		typeNames.put(new Integer(3), Messages.getString("PROJECT_PROOF_ALBUM"));
		typeNames.put(new Integer(4), Messages.getString("PROJECT_MAGAZINE"));
		typeNames.put(new Integer(5), Messages.getString("PROJECT_CALENDAR"));
		typeNames.put(new Integer(6), Messages.getString("PROJECT_GREETING_CARD"));
		typeNames.put(new Integer(7), Messages.getString("PROJECT_PLAYING_CARD"));
		typeNames.put(new Integer(8), Messages.getString("PROJECT_BUSINESS_CARD"));
		typeNames.put(new Integer(8), Messages.getString("PROJECT_BUSINESS_CARD"));
	}

	/**
	 *
	 * @param file
	 *            File
	 */
	public void setExportDestination(File file) {
		exportDestination = file;
	}

	/**
	 *
	 * @param payload
	 *            Payload
	 */
	public void addPayload(Payload payload) {
		payloads.add(payload);
	}

	/**
	 *
	 * @param name
	 *            String
	 * @return Payload
	 */
	public Payload getPayload(String name) {
		Payload result = null;
		for (Payload payload : payloads) {
			if (payload.getName().equalsIgnoreCase(name)) {
				result = payload;
				break;
			}
		}
		return result;
	}

	/**
	 *
	 * @return Payload
	 */
	public Payload getProjectFilePayload() {
		Payload result = null;
		for (Payload payload : payloads) {
			if (payload.hasProjectFile()) {
				result = payload;
				break;
			}
		}
		return result;
	}

	/**
	 * Constructs a zip file, puts package.xml in it and adds defined payloads to
	 * it.
	 */
	public void exportPackage() {
		// Export requires setExportDestination() first. The destination's file name also names the
		// temporary working directory.
		if (exportDestination == null) {
			throw new RuntimeException("Export destination is not specified.");
		}
		try {
			// Any leftover directory with this name is removed first, so files from an earlier run
			// never end up in the zip.
			workingDir = new File(ApplicationSupport.getTempFolder().toString() + File.separator
					+ (exportDestination).getName());
			if (workingDir.exists()) {
				MyFileSystem.delete(workingDir);
			}
			workingDir.mkdir();

			// copy all payloads into working dir
			for (Payload payload : payloads) {
				payload.setDestinationDir(workingDir);
				// Every payload copies its files flat into workingDir under their bare names. Two
				// files with the same name from different payloads therefore overwrite each other.
				boolean proceed = payload.execute();
				if (!proceed) {
					throw new RuntimeException("Exception in exportPackage.");
				}
			}

			// create zip file entries
			Vector<MyZip.AdditionFile> contents = new Vector<MyZip.AdditionFile>();
			// Only top-level files are zipped. This list is taken before makeManifest() writes
			// package.xml, so the manifest is added to contents separately and only once.
			File[] files = workingDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				contents.add(new MyZip.AdditionFile(files[i].getName(), files[i]));
			}

			// make manifest
			File manifest = makeManifest();

			// create zip file based on package dir structure
			contents.add(new MyZip.AdditionFile(manifest.getName(), manifest));
			MyZip zip = new MyZip();

			// create package zip
			zip.createZip(exportDestination, contents);

			// short pause before verifying the new file
			Debug.brief_pause(2000);
			zip.verifyZipFile(exportDestination);

		} catch (Exception e) {
			// Any failure deletes the partly written destination. It is rethrown with the message
			// only; the original exception is not attached as the cause.
			System.out.println("Exception is exportPackage " + e);
			// delete the file to avoid creating a corrupt file
			MyFileSystem.delete(exportDestination);
			throw new RuntimeException("Exception in exportPackage: " + e.getLocalizedMessage());
		} finally {
			// Runs on success and on failure, so the working copy never outlives the export.
			if (workingDir.exists()) {
				MyFileSystem.delete(workingDir);
			}
		}
	}

	/**
	 * Executes all payloads in import mode.
	 */
	public void importPackage() {
		// Requires initImportPackage() to have opened the zip, and each payload needs a
		// destination dir set by the caller. Decoded payloads carry none, and copyPayload throws
		// without one.
		try {
			for (Payload payload : payloads) {
				payload.setOperation("import");
				boolean proceed = payload.execute();
				if (!proceed) {
					throw new RuntimeException("Exception in importPackage.");
				}
			}
		} finally {
			closeZip();
		}
	}

	private static void closeZip() {
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {
				ApplicationHost.getInstance().getLogger().error("Unable to close package file", e);
			}
			zip = null;
		}
	}

	/**
	 * The keys written here must match those read in initImportPackage(). Save errors are logged
	 * and rethrown.
	 */
	private File makeManifest() {
		File result = null;
		try {
			// create package.xml
			result = new File(workingDir, "package.xml");
			MySettings props = new MySettings1();
			props.put("ProjectPackage", payloads);
			props.put("projectType", getProjectType());
			props.put("projectName", getProjectName());
			props.put("channalID", PrivateLabelManager.getPartnerID());
			props.put("sversion", ApplicationEnvironment.getStrVersion());
			props.put("version", "" + ApplicationEnvironment.getIntVersion());
			props.save(result);
		} catch (Exception e) {
			ApplicationHost.getInstance().getLogger().error("Unable to save manifest file " + result, e);
			throw new RuntimeException("Unable to save manifest file " + result + ": " + e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Open import file, get manifest, extracts project type, project name and
	 * payload descriptions and sets payloads
	 *
	 * @param parent
	 *            Component
	 * @param packageFile
	 *            File
	 */
	public void initImportPackage(Component parent, File packageFile) {
		try {
			// Kept in a static field and left open until importPackage() finishes, because
			// Payload.unzipFile reads entries from it during importPackage().
			closeZip();
			zip = new ZipFile(packageFile);

			// Read package record
			ZipEntry ze = zip.getEntry("package.xml");
			MySettings props = new MySettings1();
			props.load(zip.getInputStream(ze));

			// verify the channel id
			if (!PrivateLabelManager.getPartnerID().equalsIgnoreCase("bridevik-demo")) {
				if (!props.getString("channalID", PrivateLabelManager.getPartnerID())
						.equalsIgnoreCase(PrivateLabelManager.getPartnerID())) {
					throw new RuntimeException("Wrong channal ID for import package.");
				}
			}
			// A missing projectType falls back to -1 and is rejected below.
			setProjectType(props.getInteger("projectType", new Integer(-1)).intValue());

			if (getProjectType() == -1) {
				throw new RuntimeException("Project type is undefined in import package.");
			}

			setProjectName(props.getString("projectName"));
			if (getProjectName() == null) {
				throw new RuntimeException("Project name is not specified in import package.");
			}

			// Replaces the whole payload list. Decoded payloads hold bare file names, the default
			// "export" operation and no destination dir.
			setPayloads((List<Payload>) props.get("ProjectPackage"));
		} catch (Exception e) {
			// Failures are shown and logged but not rethrown. The caller sees only the fields that
			// were set before the error.
			String msg = Messages.getString("IMPORT_FAILURE") + ": " + e.getLocalizedMessage() + "\n\n"
					+ "Unable to read manifest file: " + packageFile + "\n\n";
			SwingTools.showMessageDialog(parent, msg);
			ApplicationHost.getInstance().getLogger().error(e.getMessage());
			ApplicationHost.getInstance().getLogger().error("Unable to read manifest file from " + packageFile, e);
			closeZip();
		}
	}

	/**
	 *
	 * @return List
	 */
	public List<Payload> getPayloads() {
		return payloads;
	}

	/**
	 *
	 * @param payloads
	 *            List
	 */
	public void setPayloads(List<Payload> payloads) {
		this.payloads = payloads;
	}

	/**
	 *
	 * @return int
	 */
	public int getProjectType() {
		return projectType;
	}

	/**
	 *
	 * @param type
	 *            int
	 */
	public void setProjectType(int type) {
		this.projectType = type;
	}

	/**
	 * Get string name for project type
	 *
	 * @param projectType
	 *            int
	 * @return String
	 */
	public String getProjectTypeName(int projectType) {
		// Returns null for type codes that are not in the map.
		return typeNames.get(new Integer(projectType));
	}

	/**
	 *
	 * @return String
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 *
	 * @param projectName
	 *            String
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setReporter(ProgressReporter reporter) {
		// Stored statically and read by every Payload, so it applies to all packages. Null turns
		// progress messages off.
		ExportImportPackage.reporter = reporter;
	}

	/**
	 * A named set of files that is copied into the package on export or
	 * extracted from it on import.
	 */
	public static class Payload {
		/**
		 * Modes supported by Payload class: a) copy to a filedir, b) copy to a
		 * filedir and search and replace values.
		 */
		public static final String EXPORT = "export";
		/**
		 * Operation values are compared case-insensitively.
		 */
		public static final String IMPORT = "import";

		// name as a key to payload
		protected String name;
		// list of files to copy to destinationDir
		protected List<File> files = null;
		// search and replace values if set
		protected HashMap<String, String> substitutes = null;
		// directory where files are copied
		protected transient File destinationDir = null;
		// export -- import operation
		private String operation = EXPORT;
		// does Payload contain a Project file
		private boolean hasProjectFile = false;
		/**
		 * Not stored in the manifest. When set, every file of this payload is extracted to this
		 * one name.
		 */
		private transient String targetFileName = null;

		/*
		 * Creates empty Payload
		 */
		Payload() {
		}

		/**
		 * Initializes name and collections.
		 *
		 * @param name
		 *            String
		 */
		public Payload(String name) {
			this.name = name;
			files = new Vector<File>();
		}

		/**
		 * @param root
		 *            File
		 */
		public void setToCopy(File root) {
			// Appends to the current list. A root that is neither a file nor a directory adds
			// nothing.
			collectFiles(files, root);
		}

		public void setToCopy(List<File> files) {
			// Files that do not exist are dropped without notice. A null list leaves files null.
			List<File> safefiles = null;
			if (files != null) {
				safefiles = new ArrayList<File>();
				for (File f : files) {
					// guard against invalid File
					if (f.exists())
						safefiles.add(f);
				}
			}
			this.files = safefiles;
		}

		/**
		 * @param substitutes
		 *            Map
		 */
		public void setToStringProcessing(HashMap<String, String> substitutes) {
			this.substitutes = substitutes;
		}

		/**
		 * Executes files and strings operation based on Payloads settings.
		 *
		 * @return boolean : true -- success, false -- failure.
		 */
		public boolean execute() {
			// Keeps going after a failed file but returns false if any copy or substitution
			// failed. Substitution runs only on files that were copied.
			boolean result = true;
			File resultFile = null; // copiedFile
			for (File file : files) {
				resultFile = copyPayload(file);
				result = result && (resultFile != null);
				if ((resultFile != null) && (substitutes != null)) {
					result = result && replaceStrings(resultFile);
				}
			}
			return result;
		}

		/**
		 * @param file
		 *            File
		 * @return File
		 */
		private File copyPayload(File file) {
			if (destinationDir == null) {
				throw new RuntimeException("Destination dir for payload " + name + " not specified.");
			}
			destinationDir.mkdirs();
			File result = null;
			try {
				// Flat copy: only the file name is kept, so subdirectory structure is lost.
				File dst = new File(destinationDir.toString() + File.separator + file.getName());

				if (operation.equalsIgnoreCase(EXPORT)) {
					if (reporter != null) {
						reporter.setMessage(Messages.getString("EXPORTING") + " " + file.getName());
					}
					(new FileIO()).copyToFile(file, dst);
					result = dst;
				} else {
					if (reporter != null) {
						reporter.setMessage(Messages.getString("IMPORTING") + " " + file.getName());
					}
					// The zip entry is looked up by bare file name, which matches how
					// exportPackage zipped the working dir.
					result = unzipFile(destinationDir, file.getName(), targetFileName);
				}
			} catch (Exception e) {
				System.out.println("Exception in copyPayload for file " + file);
				System.out.println(e);
			}
			return result;
		}

		/**
		 * @param destdir
		 *            File
		 * @param entryname
		 *            String
		 * @param targetFileName
		 *            String
		 * @return File
		 */
		public File unzipFile(File destdir, String entryname, String targetFileName) {
			String target = (null == targetFileName) ? entryname : targetFileName;
			File file = new File(destdir, target);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			try {
				// Rejects targets such as "../x" whose canonical path resolves outside destdir.
				if (!isWithinDir(destdir, file)) {
					ApplicationHost.getInstance().getLogger()
							.error("Unable to unzip " + entryname + ": target is outside " + destdir);
					return null;
				}
				ZipEntry ze = zip.getEntry(entryname);
				InputStream in = zip.getInputStream(ze);
				try {
					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					try {
						while ((len = in.read(buffer)) > 0) {
							os.write(buffer, 0, len);
						}
					} finally {
						os.close();
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				ApplicationHost.getInstance().getLogger().error("Unable to unzip " + entryname, e);
				return null;
			}
			return file;
		}

		private static boolean isWithinDir(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that base /tmp/a does not accept /tmp/ab/f as inside.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}

		/**
		 * @param file
		 *            File
		 * @return boolean
		 */
		private boolean replaceStrings(File file) {
			boolean result = false;
			try {
				FileInputStream is = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(is);
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[BUFFER_SIZE];
				int n;
				while ((n = isr.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				isr.close();
				String s = sb.toString();
				// take care of substrings inside other strings,
				// for example we may have entries like D:\ and D:\digilabs\
				// in such cases the shorter one would be substituted inside the
				// longer one, so substitutions go from longer to shorter
				int strLength = 0;
				// Keys are grouped by length so that the longest are replaced first. Order within
				// one length follows HashMap iteration and is unspecified.
				HashMap<Integer, ArrayList<String>> sortedSubstitutes = new HashMap<Integer, ArrayList<String>>();
				for (Map.Entry<String, String> entry : substitutes.entrySet()) {
					strLength = entry.getKey().length();
					if (!sortedSubstitutes.containsKey(strLength)) {
						sortedSubstitutes.put(strLength, new ArrayList<String>());
					}
					sortedSubstitutes.get(strLength).add(entry.getKey());
				}
				String src = null, dst = null;
				int max = 0;
				while (!sortedSubstitutes.isEmpty()) {
					max = Collections.max(sortedSubstitutes.keySet()).intValue();
					ArrayList<String> sources = sortedSubstitutes.get(max);
					for (String key : sources) {
						src = key; // xml
						if (operation.equalsIgnoreCase(EXPORT)) {
							// On export the key is escaped the way it appears in saved XML. For
							// example, C:\A&B becomes C:\\A&B, then C:\\A&amp;B, then
							// C:\\A&amp;amp;B.
							src = StringEscapeUtils.escapeJava(src);
							src = StringEscapeUtils.escapeXml(src);
							src = StringUtils.replaceAll(src, "&amp;", "&amp;amp;");
							// for the exporter match against the version without the
							// trailing (escaped) separator
							if (src.endsWith(File.separator)) {
								// With a backslash separator the escaped trailing separator is two
								// characters, and cutting at lastIndexOf - 1 drops both:
								// D:\\data\\ becomes D:\\data.
								src = src.substring(0, src.lastIndexOf(File.separator) - 1);
							}
						}
						// On export the value is inserted raw. On import it gets the same escaping
						// the key gets on export.
						dst = substitutes.get(key); // internal absolute
						if (operation.equalsIgnoreCase(IMPORT)) {
							dst = StringEscapeUtils.escapeJava(dst);
							dst = StringEscapeUtils.escapeXml(dst);
							dst = StringUtils.replaceAll(dst, "&amp;", "&amp;amp;");
						}

						System.out.println("Operation : " + operation + " Substitute " + src + " > " + dst);
						s = StringUtils.replaceAll(s, src, dst);
					}
					sortedSubstitutes.remove(Integer.valueOf(max));
				}

				if (operation.equalsIgnoreCase(IMPORT)
						&& Porting.getPorting().getPlatformName().equalsIgnoreCase("Macintosh")) {
					// The pattern is two backslash characters. On Macintosh each escaped pair
					// becomes the platform separator.
					s = s.replace("\\\\", File.separator);
				}

				// Overwrites the copied file in place.
				FileOutputStream os = new FileOutputStream(file);
				OutputStreamWriter out = new OutputStreamWriter(os);
				out.write(s);
				out.close();
				result = true;
			} catch (Exception e) {
				System.out.println("Exception in replaceStrings " + e);
			}
			return result;
		}

		/**
		 * Recursively inspect file tree and collects files.
		 *
		 * @param files
		 *            List
		 * @param root
		 *            File
		 */
		private void collectFiles(List<File> files, File root) {
			if (root.isFile()) {
				files.add(root);
			} else if (root.isDirectory()) {
				File[] fileList = root.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					collectFiles(files, fileList[i]);
				}
			}
		}

		/**
		 *
		 * @return String
		 */
		public String getName() {
			return name;
		}

		/**
		 *
		 * @param name
		 *            String
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 *
		 * @return String
		 */
		public String getOperation() {
			return operation;
		}

		/**
		 *
		 * @param operation
		 *            String
		 */
		public void setOperation(String operation) {
			this.operation = operation;
		}

		/**
		 *
		 * @return List
		 */
		public List<File> getFiles() {
			return files;
		}

		/**
		 * Converts List of Files into a Vector of file names.
		 * for MyMap
		 *
		 * @return Vector
		 */
		public List<String> filesToStrings() {
			// Stores names only. After a manifest round trip, files become bare-name Files that
			// import uses as zip entry names.
			List<String> result = new Vector<String>(files.size());
			for (File file : files) {
				result.add(file.getName());
			}
			return result;
		}

		/**
		 * Converts Vector of strings into List of Files.
		 * for MyMap
		 *
		 * @param paths
		 *            List
		 * @return List
		 */
		public List<File> stringsToFiles(Vector<String> paths) {
			List<File> result = new Vector<File>(paths.size());
			for (String path : paths) {
				result.add(new File(path));
			}
			return result;
		}

		/**
		 *
		 * @param files
		 *            List
		 */
		public void setFiles(List<File> files) {
			this.files = files;
		}

		/**
		 *
		 * @return File
		 */
		public File getDestinationDir() {
			return destinationDir;
		}

		/**
		 *
		 * @param destinationDir
		 *            File
		 */
		public void setDestinationDir(File destinationDir) {
			this.destinationDir = destinationDir;
		}

		/**
		 *
		 * @return boolean
		 */
		public boolean hasProjectFile() {
			return hasProjectFile;
		}

		/**
		 *
		 * @param hasProjectFile
		 *            boolean
		 */
		public void setHasProjectFile(boolean hasProjectFile) {
			this.hasProjectFile = hasProjectFile;
		}

		/**
		 *
		 * @param targetFileName
		 *            String
		 */
		public void setTargetFileName(String targetFileName) {
			this.targetFileName = targetFileName;
		}

		/**
		 *
		 * @return String
		 */
		public String getTargetFileName() {
			return targetFileName;
		}
	}

	/**
	 * Persists only name, file names and hasProjectFile. Substitutes, operation, destination dir
	 * and target name are not written.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
			return "Payload";
		}

		@Override
		public boolean canEncode(Object o) {
			return (o instanceof Payload);
		}

		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			Payload p = (Payload) o;
			map.put("name", p.getName());
			map.put("files", p.filesToStrings());
			map.put("hasProjectFile", p.hasProjectFile);
			return map;
		}

		@Override
		public Object decode(MyMap map) {
			Payload p = new Payload();
			p.setName((String) map.get("name"));
			// Files come back as bare names, not the original paths.
			p.setFiles(p.stringsToFiles((Vector) map.get("files")));
			p.setHasProjectFile(map.getBoolean("hasProjectFile", Boolean.FALSE));
			return p;
		}
	};
}
