/*
 * Keeps a saved table of contents of calendar and card project files. It is stored as a settings
 * map in toc.xml under the user's "Calendar" app folder, keyed by each project's absolute path.
 * Each entry is a nested map holding the file, display name, thumbnail path, product id and
 * creation date. The constructor may first copy in an old ".Calendar" folder, then either rebuilds
 * entries from the projects folder or loads the saved file, and writes it back. updateTOC and
 * removeFile save at once, while readers turn entries into CalTocItem objects with fallbacks for
 * missing thumbnails and dates.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProjectsToc
{
	final static public int kCalendarType = 1;
	final static public int kCardType = 2;
	final static public int kPlayingCardType = 3;
	final static public int kTradingCardType = 4;
	final static public int kPosterType = 5;
	final static public int kBuinessCardType = 6;

	/**
	 * In-memory TOC; reload replaces it wholesale, so callers holding an old getToc() result keep
	 * a stale map.
	 */
	MySettings toc;

	/**
	 * Field initializers run before the constructor body, so both folders are set when it checks
	 * tnBase.
	 */
	File tocBase = getTocBase();

	File tnBase = getTNBase();

	File tocFile;

	public ProjectsToc()
	{

		// mkdir creates only the last level, so this relies on the Calendar folder already
		// existing.
		if (!tnBase.exists()) tnBase.mkdir();

		tocFile = new File(tocBase, "toc.xml");

		// The "bak_" sibling counts as an existing TOC, so migration and rebuild are skipped when
		// only the backup is present.
		File backupToc = new File(tocFile.getParentFile(), "bak_" + tocFile.getName());

		try
		{

			// migrate projects from the old ".Calendar" folder when no toc exists yet
			if (!tocFile.exists() && !backupToc.exists())
			{

				// The legacy folder is looked for three levels above the TOC base; copy errors are
				// only logged, so startup continues.
				File oldCal = new File(tocBase.getParentFile().getParentFile().getParentFile(), ".Calendar");

				if (oldCal.exists()) new MyFileSystem().copy_contents_to_folder(oldCal, tocBase);

			}

		} catch (Exception e)
		{

			Debug.debug(e);

		}

		toc = MySettings.factoryMethod();

		try
		{

			if (!tocFile.exists() && !backupToc.exists()) rebuildToc();
			else
				toc.load(tocFile);

			// cleanTOC has an empty body, so this step has no effect.
			cleanTOC();

			saveTOC();

		} catch (Exception e)
		{

			Debug.debug("errro loading calendar/cards toc: " + e.getMessage());

			Debug.debug(e);

			Debug.debug("Try rebuilding toc");

			// Any load or save failure falls back to a rebuild, which reloads first and then adds
			// entries for project files it finds.
			rebuildToc();
		}

	}

	public static File getTocBase()
	{

		return BridevikUtils.getUserAppFolder("Calendar");

	}

	public static File getTNBase()
	{

		return new File(getTocBase(), "tn");

	}

	public static File getProjectsFolder()
	{

		return new File(getTocBase(), "projects");

	}

	// reads the product id (calendars) or card type (cards) from the project file
	private int getProductID(File file)
	{

		// Starts at 54 and is reset to 54 or 12 by branch, so a parse failure returns that
		// branch's default.
		int pid = 54;

		try
		{

			if (file.getName().endsWith("cal"))
			{

				pid = 54;

				String info = new String(new FileIO().getBytes(file));

				// If the marker is absent, lastIndexOf gives -1 and the search for Value= starts
				// at 0. The id is the text between the next two quotes, so Value="57" yields 57.
				int index = info.lastIndexOf("fProductID");

				index = info.indexOf("Value=", index + 1);

				int index1 = info.indexOf("\"", index + 1);

				int index2 = info.indexOf("\"", index1 + 1);

				String id = info.substring(index1 + 1, index2);

				pid = new Integer(id).intValue();

			}
			else
			{

				pid = 12;

				String info = new String(new FileIO().getBytes(file));

				int index = info.lastIndexOf("fCardType");

				index = info.indexOf("Value=", index + 1);

				int index1 = info.indexOf("\"", index + 1);

				int index2 = info.indexOf("\"", index1 + 1);

				String id = info.substring(index1 + 1, index2);

				pid = new Integer(id).intValue();
			}

		} catch (Exception e)
		{

			Debug.debug(e);
		}

		return pid;

	}

	/**
	 * Adds an entry for each file in the projects folder that ends in cal or cld, has no "bak_"
	 * prefix and is not yet listed; each addition saves the TOC.
	 */
	public void rebuildToc()
	{

		reload();

		File projects = new File(getTocBase(), "projects");

		File[] files = projects.listFiles();

		// listFiles returns null when the folder is missing, and then nothing is added.
		if (files != null && files.length > 0)
		{

			for (int i = 0; i < files.length; i++)
			{

				String name = files[i].getName();

				if (!name.startsWith("bak_") && (name.endsWith("cal") || name.endsWith("cld")))
				{

					if (getItem(files[i]) == null)
					{

						updateTOC(files[i], getProductID(files[i]));

					}

				}

			}

		}

	}

	public void reload()
	{

		toc = MySettings.factoryMethod();

		try
		{

			toc.load(tocFile);

		} catch (Exception e)
		{

			Debug.debug(e);

		}

	}

	/**
	 * Returns null for unlisted files. The date prefers creationDateLong, then the string parsed
	 * by the Date(String) constructor, else now; an unparsable string also gives now.
	 */
	public CalTocItem getItem(File file)
	{

		CalTocItem result = null;

		Map item = (Map) getToc().get(file.getAbsolutePath());

		if (item != null)
		{

			Date date;

			if (item.get("creationDateLong") != null) date = new Date(((Number) item.get("creationDateLong")).longValue());
			else if (item.get("creationDate") != null)
			{
				try
				{
					date = new Date((String) item.get("creationDate"));
				} catch (IllegalArgumentException e)
				{
					date = new Date();
				}
			}
			else
				date = new Date();

			result = new CalTocItem((File) item.get("file"), (String) item.get("name"), date, new File((String) item.get("tn")), (Integer) item.get("pid"));

		}

		return result;

	}

	/**
	 * Keeps entries whose pid is in products; an entry without pid counts as defPid only when its
	 * file name ends with ext.
	 */
	private List<CalTocItem> getItems(Set products, String ext, int defPid)
	{

		ArrayList<CalTocItem> result = new ArrayList<CalTocItem>();

		Set keys = getToc().keySet();

		for (Iterator it = keys.iterator(); it.hasNext();)
		{

			Object key = it.next();

			Map item = (Map) getToc().get(key);

			Object opid = item.get("pid");

			// -9999 marks an entry with no usable pid, which is then skipped.
			int pid = -9999;

			if (opid != null) pid = ((Integer) opid).intValue();
			else
			{
				File f = (File) item.get("file");
				if (f.getName().endsWith(ext)) pid = defPid;
			}

			if (pid > -9999 && products.contains(new Integer(pid)))
			{

				String name = (String) item.get("name");

				// Strips the last extension, so "trip.cal" becomes "trip"; a name whose only dot
				// is at index 0 is kept whole.
				if (name.lastIndexOf(".") > 0) name = name.substring(0, name.lastIndexOf("."));

				RotatedFile tn = new RotatedFile(new File((String) item.get("tn")).getPath());

				// A missing thumbnail is replaced by a bundled default image: the calendar cover
				// for ".cal", the card cover otherwise.
				if (!tn.exists())
				{

					String defImageName = ext.endsWith("cal") ? "cal_def_cover.png" : "card_def_cover.png";

					tn = new RotatedFile(new File(UIItems.getResourceDir(), defImageName).getAbsolutePath());

				}

				Date creationDate = null;

				try
				{

					// The string form is parsed with the default locale first; a failure here
					// starts the search across locales below.
					if (item.get("creationDateLong") != null) creationDate = new Date(((Number) item.get("creationDateLong")).longValue());
					else if (item.get("creationDate") != null) creationDate = DateFormat.getDateInstance().parse((String) item.get("creationDate"));

				} catch (Exception e)
				{

					creationDate = null;

					Debug.debug("Exception passing creationDate in TOC file: " + e.getMessage());

					String cd = (String) item.get("creationDate");

					if (cd != null)
					{

						Debug.debug("Probably a Local issue: " + e.getMessage());

						// try every available locale and date style until one parses the stored date
						Locale[] locals = DateFormat.getAvailableLocales();

						int[] styles =
							{
								DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL
							};

						// Both loops stop at the first locale and style pair that parses, so
						// earlier locales win for ambiguous strings.
						if (locals != null && locals.length > 0)
						{

							for (int i = 0; i < locals.length && creationDate == null; i++)
							{

								for (int j = 0; j < styles.length && creationDate == null; j++)
								{

									try
									{

										DateFormat df = DateFormat.getDateInstance(styles[j], locals[i]);

										creationDate = df.parse(cd);

									} catch (Exception ex)
									{

										creationDate = null;

									}

								}

							}

						}

					}

				}

				// With no readable date, the project file's last-modified time is used, or now if
				// the file is gone.
				if (creationDate == null)
				{

					File f = (File) item.get("file");

					if (f.exists())
					{

						long modified = ((File) item.get("file")).lastModified();

						creationDate = new Date(modified);

					}
					else
					{

						creationDate = new Date();

					}
				}

				CalTocItem tocItem = new CalTocItem((File) item.get("file"), name, creationDate, tn, pid);

				result.add(tocItem);
			}

		}

		return result;

	}

	/**
	 * Family 1 selects the calendar types with ".cal" and default id 54; any other family selects
	 * that family's card types with ".cld" and 12.
	 */
	public List<CalTocItem> getProducts(int family)
	{

		Set products;

		String ext;

		int defId;

		if (family == 1)
		{

			products = CalTemplate.getCalTypesSet();

			ext = ".cal";

			defId = 54;
		}
		else
		{

			ext = ".cld";

			defId = 12;

			products = CardsTemplate.getCardsTypesSet(family);

		}

		return getItems(products, ext, defId);

	}

	/**
	 * Deletes the thumbnail, then the project file, then the entry, and saves. An exception skips
	 * the remaining steps, so the entry can outlive a failed delete.
	 */
	public void removeFile(File file)
	{

		Map item = (Map) toc.get(file.getAbsolutePath());

		if (item != null)
		{

			try
			{

				String tnName = (String) item.get("tn");
				File tn = new File(tnName);

				if (tn.exists())
				{

					new MyFileSystem().delete(tn);

				}

				if (file.exists())
				{

					new MyFileSystem().delete(file);
				}

				toc.remove(file.getAbsolutePath());

				saveTOC();

			} catch (Exception e)
			{

				Debug.debug(e);

			}

		}

	}

	private File getProjectTNBase(File file)
	{

		// Appending the hex hash of the absolute path keeps same-named projects in different
		// folders apart. A name without a dot makes substring throw.
		String tnBaseName = file.getName().substring(0, file.getName().lastIndexOf(".")) + "_" + Integer.toHexString(file.getAbsolutePath().hashCode());

		return new File(tnBase, tnBaseName);

	}

	/**
	 * Does nothing for a listed file, so an existing entry's pid is never changed here.
	 */
	public void updateTOC(File file, int pid)
	{

		Map item = (Map) toc.get(file.getAbsolutePath());

		if (item == null)
		{

			try
			{

				MySettings newItem = MySettings.factoryMethod();

				File tnPlace = getProjectTNBase(file);

				newItem.put("file", file);

				newItem.put("name", ImageUtils.getFileName(file));

				newItem.put("tn", new File(tnPlace, "tn_0.jpg").getAbsolutePath());

				newItem.put("pid", new Integer(pid));

				// Both a formatted date and epoch millis are stored; readers prefer the millis.
				newItem.put("creationDate", DateFormat.getDateInstance().format(new Date()));

				newItem.put("creationDateLong", new Date().getTime());

				tnPlace.mkdir();

				toc.put(file.getAbsolutePath(), newItem);

				saveTOC();

			} catch (Exception e)
			{

				Debug.debug(e);

			}

		}

	}

	private void saveTOC()
	{

		try
		{

			toc.save(tocFile);

		} catch (Exception e)
		{

			Debug.debug("error in saving calendar/card toc: " + e.getMessage());

			Debug.debug(e);

		}

	}

	private void cleanTOC()
	{}

	public MySettings getToc()
	{

		return toc;
	}

	public File getTnBase()
	{

		return tnBase;
	}

	private File getTnFile(File base, int index)
	{

		return new File(base, "tn_" + index + ".jpg");
	}

	/**
	 * Ensures an entry, then writes tn_<index>.jpg into the entry's thumbnail folder; index 0 is
	 * the file the entry's "tn" path names.
	 */
	public void setThumbnail(File file, int pid, BufferedImage iamge, int index)
	{

		updateTOC(file, pid);

		File tn = getProjectTN(file).getParentFile();

		tn.mkdirs();

		if (tn != null && iamge != null) try
		{

			Imaging.writeImageToJPEG(iamge, getTnFile(tn, index));

		} catch (Exception e)
		{

			Debug.debug(e);

		}

	}

	/**
	 * Returns null when the file is unlisted, the thumbnail is absent or reading fails.
	 */
	public BufferedImage getThumbnail(File file, int index)
	{

		BufferedImage result = null;

		File tn = getProjectTN(file);

		if (tn != null) tn = tn.getParentFile();

		if (tn != null)
		{

			File tnFile = getTnFile(tn, index);

			if (tnFile.exists()) try
			{

				result = Imaging.getBufferedImage(tnFile);

			} catch (Exception e)
			{}
		}

		return result;

	}

	public File getProjectTN(File file)
	{

		File result = null;

		Map item = (Map) toc.get(file.getAbsolutePath());

		if (item != null)
		{

			result = new File((String) item.get("tn"));

		}

		return result;

	}

	public boolean contains(File f)
	{

		return toc.containsKey(f.getAbsolutePath());

	}

	public String getProjectName(File file)
	{

		// Unlisted files give an empty name rather than null.
		String result = "";

		Map item = (Map) toc.get(file.getAbsolutePath());

		if (item != null)
		{

			result = (String) item.get("name");

		}

		return result;

	}

}
