/*
 * Locates, loads and caches the lab definition as MySettings, and reads product options, image
 * flags, prices and currency from it. The option and price getters all go through getLabInfo.
 * getLabInfo returns the cache once it is set and otherwise reloads the labdef XML, so an uncached
 * definition is reread on every call. Loading also registers the labprints bundle from the lab
 * folder and turns centimetre sizes into inches. getCurency works out the currency symbol and its
 * placement once, stores them in labCurency and curencyFirst, and formatPrintPrice uses both.
 */
package com.bridevik.plugins.labprints;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.LocalizationSupport;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PrintsUtils
{

	/**
	 * Cached lab definition. getLabInfo fills it only after a successful load of a file that
	 * BridevikUtils.owns rejects.
	 */
	static MySettings					labInfo		= null;

	/**
	 * Null until getCurency first runs; nothing here resets it.
	 */
	public static String				labCurency	= null;

	public static File getOrderSummaryFile()
	{
		return new File(getLabFolder(), "labform.txt");
	}

	public static File getLabFolder()
	{
		// Falls back to the application data folder when the per-user data/labs folder is missing,
		// without checking that the fallback exists.
		File labsFolder = new File(BridevikUtils.getUserAppFolder("data"), "labs");

		if (!labsFolder.exists())
			labsFolder = new File(BridevikUtils.getAppDataFolder(), "labs");

		return labsFolder;
	}

	public static Map getProductIDsMap()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Map productIDs = (Map) labsDef.get("ProductIDList");

		return productIDs;
	}

	public static Map getLabBordersMap()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Map borders = (Map) labsDef.get("Borders");

		return borders;
	}

	public static Map getLabFiltersMap()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Map filters = (Map) labsDef.get("Filters");

		return filters;
	}

	private static File getLabDefFile()
	{
		String lang = ApplicationEnvironment.getLanguageCode();
		File labDefFile = new File(PrintsUtils.getLabFolder(), "labdef" + lang + ".xml");

		// A language-specific labdef file takes precedence over the generic labdef.xml.
		if (!labDefFile.exists())
			labDefFile = new File(PrintsUtils.getLabFolder(), "labdef.xml");
		return labDefFile;
	}

	/**
	 * Keeps the longest prototypeKey value across all PrintProducts entries. Because it starts
	 * from one space, one-character values never win. Example: "4x6" and "8x10 Matte" give "8x10
	 * Matte (10.23 $)--". With no Prints section the result is " (10.23 $)--", and with no
	 * PrintProducts it is a fixed text with no suffix.
	 */
	public static String getPrototypeValue(String prototypeKey)
	{
		MySettings labInfo = PrintsUtils.getLabInfo();
		String longestValue = " ";
		Map printOptions = labInfo.getMap("Prints");
		if (printOptions != null)
		{
			printOptions = (Map) printOptions.get("PrintProducts");

			if (printOptions == null)
				return "PRINTS REGULAR PAPER";

			Set hs = printOptions.keySet();
			Iterator it = hs.iterator();
			String key = null;
			while (it.hasNext())
			{
				key = (String) it.next();
				Map map = (Map) printOptions.get(key);
				String str = (String) map.get(prototypeKey);
				if (str != null && str.length() > longestValue.length())
					longestValue = str;
			}
		}

		return longestValue + " (10.23 " + "$)--";
	}

	/**
	 * If the file is missing, or loading or localizing throws (logged), the caller gets the empty
	 * or partly filled instance and nothing is cached, so the next call tries again.
	 */
	public static MySettings getLabInfo()
	{
		MySettings labInfo;
		if (PrintsUtils.labInfo != null)
		{
			labInfo = PrintsUtils.labInfo;
			return labInfo;
		}

		labInfo = MySettings.factoryMethod();
		try
		{
			File labsDefFile = getLabDefFile();

			if (labsDefFile.exists())
			{
				labInfo.load(labsDefFile);
				localizeLabInfo(labInfo);
				if (!BridevikUtils.owns(labsDefFile))
					PrintsUtils.labInfo = labInfo;
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}

		return labInfo;
	}

	public static boolean useOriginalImages()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		// Each LabInfo flag reads false when its key is absent; the LabInfo section must exist and
		// any present value must be a Boolean.
		Object value = ((Map) labsDef.get("LabInfo")).get("UseoriginalImages");
		return value == null ? false : (Boolean) value;
	}

	public static boolean processFinalImages()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Object value = ((Map) labsDef.get("LabInfo")).get("ProcessFinalImages");
		return value == null ? false : (Boolean) value;
	}
	public static boolean scaleDownImages()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Object value = ((Map) labsDef.get("LabInfo")).get("ScaleDownImages");
		return value == null ? false : (Boolean) value;
	}

	public static int getMaxDPI()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Object value = ((Map) labsDef.get("LabInfo")).get("DPI");
		// 300 when DPI is absent.
		return value == null ? 300 : (Integer) value;
	}
	public static boolean useFolderForOutput()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		Object value = ((Map) labsDef.get("LabInfo")).get("UseFolderForOutput");
		return value == null ? false : (Boolean) value;
	}
	public static boolean printsSupported()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();
		// Prints are offered only when the definition has a Prints section, just as proofs need a
		// Proofs section.
		return labsDef != null && labsDef.getMap("Prints") != null;
	}
	public static boolean proofsSupported()
	{
		MySettings labsDef = PrintsUtils.getLabInfo();

		return labsDef != null && labsDef.getMap("Proofs") != null;
	}

	public static boolean	curencyFirst	= true;

	/**
	 * bc is in hundredths: 1234 gives "12.34" (decimal separator from the default locale), then
	 * "$12.34" or "12.34 $". getCurency runs first because its first call also sets curencyFirst.
	 */
	public static String formatPrintPrice(int bc)
	{
		String price;
		PrintsUtils.labCurency = PrintsUtils.getCurency();

		DecimalFormat df = new DecimalFormat("#0.00");
		price = df.format(bc / 100f);

		if (curencyFirst)
			price = PrintsUtils.labCurency + price;
		else
			price = price + " " + PrintsUtils.labCurency;

		return price;
	}

	public static int getProofMinimum()
	{
		// Returns -1 when LabInfo or ProofsMinimumCount is missing, or when anything else fails.
		int ans = -1;

		try
		{
			MySettings labsDef = PrintsUtils.getLabInfo();
			Map labMap = (Map) labsDef.get("LabInfo");

			ans = ((Integer) labMap.get("ProofsMinimumCount")).intValue();
		}
		catch (Exception e)
		{

			ans = -1;
		}

		return ans;

	}

	/**
	 * Tries LabInfo CurrencySymbol first, then the PRINTS.CurrencySymbol message. When that
	 * message comes back wrapped in "!", it uses the symbol of the current locale's currency. The
	 * result is stored, so this runs only once; any exception leaves "$".
	 */
	private static String getCurency()
	{
		if (PrintsUtils.labCurency == null)
		{
			PrintsUtils.labCurency = "$";
			try
			{
				MySettings labsDef = PrintsUtils.getLabInfo();
				Map labMap = (Map) labsDef.get("LabInfo");

				PrintsUtils.labCurency = (String) labMap.get("CurrencySymbol");
				if (PrintsUtils.labCurency == null)
				{
					PrintsUtils.labCurency = Messages.getString("PRINTS.CurrencySymbol");
					if (PrintsUtils.labCurency.startsWith("!") && PrintsUtils.labCurency.endsWith("!"))
					{
						Locale l = LocalizationSupport.getLocale(LocalizationSupport.getLanguageCode());
						Currency c = Currency.getInstance(l);
						PrintsUtils.labCurency = c.getSymbol(l);
					}
				}

				// An absent CurrencyBefore means the symbol goes first; otherwise its Boolean
				// value decides.
				curencyFirst = labMap != null && labMap.get("CurrencyBefore") == null ? true : (Boolean) labMap
						.get("CurrencyBefore");
			}
			catch (Exception e)
			{
				PrintsUtils.labCurency = "$";
			}
		}
		return PrintsUtils.labCurency;
	}

	/**
	 * Changes the loaded settings in place. When LabInfo units is "cm" in any case, each product's
	 * width and height are divided by 2.54, so 15.24 becomes 6.0 inches.
	 */
	private static void localizeLabInfo(MySettings labInfo)
	{
		LocalizationSupport.addBundle(PrintsUtils.getLabFolder(), "labprints", LocalizationSupport.getLanguageCode());

		// correct width and height 
		// for cm units.
		boolean cmUnits = false;
		Map labMap = labInfo.getMap("LabInfo");
		if (labMap != null)
		{
			String units = (String) labMap.get("units");
			cmUnits = units != null && units.equalsIgnoreCase("cm");
		}
		labMap = labInfo.getMap("Prints");
		if (labMap != null)
		{
			labMap = (Map) labMap.get("PrintProducts");
			if (labMap == null)
				return;

			Set<String> hs = labMap.keySet();
			Iterator<String> it = hs.iterator();
			String key = null;
			while (it.hasNext())
			{
				try
				{
					key = it.next();
					Map<String, Object> map = (Map) labMap.get(key);
					if (cmUnits)
					{
						// Width and height must be Float values. A failure is logged with the
						// product key and the loop moves on; if height fails, that product keeps
						// its converted width.
						map.put("width", ((Float) map.get("width")) / 2.54f);
						map.put("height", ((Float) map.get("height")) / 2.54f);
					}
				}
				catch (Exception e)
				{
					Debug.debug(e.getMessage() + "   ---   key:" + key);
					Debug.debug(e);
				}
			}
		}

	}

	public static String getLoclaizedname(String name)
	{
		String localized = name;
		try
		{
			// "Glossy Paper" looks up PRINTS.GlossyPaper. The name itself is the default, and it
			// is also returned if the lookup throws.
			String stringKey = name.replaceAll("\\s+", "");
			localized = Messages.getStringWithDefault("PRINTS." + stringKey, name);
		}
		catch (Exception e)
		{
			localized = name;
		}
		return localized;
	}
}
