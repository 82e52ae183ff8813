/*
 * Keeps all book themes in one settings file under the key BookThemes and reads them back. Saving
 * one theme loads the list without localization, appends the theme and writes the sorted list
 * back. Loading sorts the themes and their backgrounds, cuts background files to bare names, and
 * points each theme at its _tn.jpg thumbnail. When asked, it also translates names and categories
 * through a descriptions bundle that is loaded once. Lookups by type or id use the localized load,
 * and TRANSLATOR converts BookTheme to and from its stored map, filling defaults for missing
 * entries.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

public class BookThemeDAO {
    /**
     * The settings file that holds the whole theme list.
     */
    private File file;
    private String thumbnailDirectory;
    private Dimension thumbnailSize = new Dimension(64, 40);
    /**
     * Loaded on the first localize call and then reused by this instance.
     */
    private Properties bundle = null;

    public BookThemeDAO() {
        this.file = ContentManager.getInstance().getThemesFile();
        this.thumbnailDirectory = ContentManager.getInstance().getThemesDir().toString();
    }

    /**
     * Loads without localization so stored names stay as keys rather than translated text. The
     * theme is appended without a duplicate-id check, and a failed load gives an empty list, so
     * the file would then hold only the new theme.
     */
    public void save(BookTheme theme) {
        Vector<BookTheme> themes = retrieveThemes(false);
        if (themes == null) {
            themes = new Vector<BookTheme>();
        }
        themes.add(theme);
        save(themes);
    }

    /**
     * Trims and sorts the given vector in place by BookTheme's natural order before writing;
     * errors are logged.
     */
    public void save(Vector<BookTheme> themes) {
        MySettings props = new MySettings1();
        themes.trimToSize();
        Collections.sort(themes);
        props.put("BookThemes", themes);

        try {
            props.save(file);
        } catch (Exception e) {
            PhotoBookApp.getLogger().error("Unable to save book themes", e);
        }
    }

    public File getThemeFile() {
        return file;
    }

    /**
     * Returns an empty vector when loading the file throws, and null when the file holds no
     * BookThemes entry. Passing false keeps raw keys, which save depends on. An exception inside
     * the loop is logged, and the list may then be only partly processed.
     */
    public Vector<BookTheme> retrieveThemes(boolean processNLS) {
        Vector<BookTheme> themes = new Vector<BookTheme>();

        MySettings props = new MySettings1();

        try {
            props.load(file);
            themes = (Vector<BookTheme>) props.get("BookThemes");
            if (themes != null) {
                themes.trimToSize();
                Collections.sort(themes);
                for (Iterator iter = themes.iterator(); iter.hasNext(); ) {
                    BookTheme theme = (BookTheme) iter.next();

                    // fix relative file paths
                    fixBackgrounds(theme);
                    // remember the Thumbnail file path:
                    theme.setThumbnail(getThumbnailFile(theme.getThumbnailName()));

                    // do we have connected backgrounds ?
                    if (theme.getBackgrounds() != null && !theme.getBackgrounds().isEmpty()) {
                        Collections.sort(theme.getBackgrounds());
                    }
                    if (processNLS) {
                        // process NLS support:
                        processNlsSupport(theme);
                    }
                }
            }
        } catch (Exception e) {
            PhotoBookApp.getLogger().error("Unable to retrieve book themes", e);
        }
        return themes;
    }

    public Vector<BookTheme> retrieveThemes() {
        return retrieveThemes(true);
    }

    /**
     * Matches the exact type value over the localized list; the result is never null and is empty
     * when nothing matches or loading fails.
     */
    public Vector<BookTheme> retrieveThemes(int type) {
        Vector<BookTheme> result = new Vector<BookTheme>();
        Vector<BookTheme> themes = retrieveThemes();

        if (themes != null && themes.size() > 0) {
            for (BookTheme theme : themes) {
                if (theme.getType() == type) {
                    result.add(theme);
                }
            }
        }

        return result;
    }

    /**
     * Ids are compared ignoring case, so travel finds a theme stored as Travel; the first match is
     * returned, or null if there is none.
     */
    public BookTheme retrieveTheme(String id) {
        BookTheme result = null;
        Vector<BookTheme> themes = retrieveThemes();
        if (themes == null) {
            return null;
        }

        for (BookTheme theme : themes) {
            if (theme.getId().equalsIgnoreCase(id)) {
                result = theme;
                break;
            }
        }
        return result;
    }

    /**
     * For example, spring becomes <themes folder>/spring_tn.jpg.
     */
    private File getThumbnailFile(String thumbnailName) {
        return new File(thumbnailDirectory + File.separator + thumbnailName + "_tn.jpg");
    }

    private BufferedImage loadThumbnail(String thumbnailName) {
        File thumbnailFile = getThumbnailFile(thumbnailName);
        if (thumbnailFile.exists()) {
            return MemoryManager.getImageLoader().loadImage(thumbnailFile);
        }
        return null;
    }

    /**
     * Remove relative paths prefix
     */
    private void fixBackgrounds(BookTheme theme) {
        // Keeps only the file name of each non-empty background; for example, a stored a/b/c.jpg
        // becomes c.jpg.
        Vector<ThemeBackground> backgrounds = theme.getBackgrounds();
        if (backgrounds != null && !backgrounds.isEmpty()) {
            for (ThemeBackground background : backgrounds) {
                if (!background.isEmptyBackground()) {
                    background.setFile(new File(background.getFile().getName()));
                }
            }
        }
    }

    public Dimension getThumbnailSize() {
        return thumbnailSize;
    }

    public void setThumbnailSize(Dimension thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    /**
     * The name is always localized; the category is left as is when it is Undefined, the value
     * decode sets when none was stored.
     */
    private void processNlsSupport(BookTheme theme) {
        theme.setName(localize(theme.getName()));
        if (!theme.getCategory().equalsIgnoreCase("Undefined"))
            theme.setCategory(localize(theme.getCategory()));
    }

    /**
     * Translates the given key to the user language using the theme descriptions bundle.
     */
    private String localize(String key) {
        // For example, a key Summer with no bundle entry gives !Summer!.
        String result = '!' + key + '!';
        if (bundle == null) {
            bundle = loadBundle(getBundleName());
        }
        try {
            String value = bundle.getProperty(key);
            if (value != null) {
                result = value;
            }
        } catch (MissingResourceException e) {
            // ignore
        }

        return result;
    }

    /**
     * I/O errors are ignored here, unlike in the template bundle loader; the result is never null,
     * though it may be empty.
     */
    public static Properties loadBundle(String bundleName) {
        UnicodeProperties props = new UnicodeProperties();
        FileInputStream inStream = null;
        InputStreamReader in = null;
        try {
            inStream = new FileInputStream(bundleName);
            in = new InputStreamReader(inStream, "UTF8");
            props.load(in);
        } catch (IOException e) {
            // ignore
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return props;
    }

    /**
     * Same lookup as for templates, but using descriptions[_lang].properties in the themes folder.
     * For example, fr with no descriptions_fr.properties falls back to descriptions.properties.
     */
    public static String getBundleName() {
        String lang = Environment.getUserPreferences().getUserLang();
        String suffix = lang.equalsIgnoreCase("en") ? "" : lang;
        if (suffix.length() != 0)
            suffix = "_" + suffix;

        // check if the resource file exists before loading it:
        File file = new File(
                ContentManager.getInstance().getThemesDir() + File.separator + "descriptions" + suffix + ".properties");
        if (!file.exists())
            suffix = "";
        return ContentManager.getInstance().getThemesDir() + File.separator + "descriptions" + suffix + ".properties";
    }

    /**
     * Encode and decode use the same key names, so renaming a key stops existing theme files from
     * reading back that value.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            return "BookTheme";
        }

        public boolean canEncode(Object o) {
            return (o instanceof BookTheme);
        }

        public Map encode(Object o) {
            MyMap map = new MyMap();

            BookTheme theme = (BookTheme) o;
            map.put("id", theme.getId());
            map.put("name", theme.getName());
            map.put("thumbnailName", theme.getThumbnailName());
            map.put("l_layouts", theme.getL_layouts());
            map.put("p_layouts", theme.getP_layouts());
            map.put("s_layouts", theme.getS_layouts());
            map.put("borders", theme.getBorders());
            map.put("backgrounds", theme.getBackgrounds());
            map.put("frontCoverLTemplateRef", theme.getFrontCoverLTemplateRef());
            map.put("frontCoverPTemplateRef", theme.getFrontCoverPTemplateRef());
            map.put("frontCoverSTemplateRef", theme.getFrontCoverSTemplateRef());
            map.put("backCoverLTemplateRef", theme.getBackCoverLTemplateRef());
            map.put("backCoverPTemplateRef", theme.getBackCoverPTemplateRef());
            map.put("backCoverSTemplateRef", theme.getBackCoverSTemplateRef());
            map.put("displayOrder", theme.getDisplayOrder());
            map.put("category", theme.getCategory());
            map.put("type", theme.getType());
            map.put("captionColor", theme.getCaptionColor());
            map.put("usedropshadow", theme.isUseDropShadows());
            map.put("layoutType", theme.getLayoutType());

            return map;
        }

        public Object decode(MyMap map) {
            BookTheme theme = new BookTheme();

            // fall back to the name when no id was stored
            String id = map.getString("id") != null ? map.getString("id") : map.getString("name");
            theme.setId(id);

            theme.setName((String) map.get("name"));
            theme.setThumbnailName((String) map.get("thumbnailName"));
            theme.setL_layouts(map.getVector("l_layouts"));
            theme.setP_layouts(map.getVector("p_layouts"));
            theme.setS_layouts(map.getVector("s_layouts"));
            theme.setBorders(map.getVector("borders"));
            theme.setBackgrounds(map.getVector("backgrounds"));
            theme.setFrontCoverLTemplateRef((String) map.get("frontCoverLTemplateRef"));
            theme.setFrontCoverPTemplateRef((String) map.get("frontCoverPTemplateRef"));
            theme.setFrontCoverSTemplateRef((String) map.get("frontCoverSTemplateRef"));
            theme.setBackCoverLTemplateRef((String) map.get("backCoverLTemplateRef"));
            theme.setBackCoverPTemplateRef((String) map.get("backCoverPTemplateRef"));
            theme.setBackCoverSTemplateRef((String) map.get("backCoverSTemplateRef"));
            // Defaults for missing entries: display order -1, category Undefined, type 0, no drop
            // shadows and layout type 0.
            theme.setDisplayOrder(map.getInteger("displayOrder", -1));
            theme.setCategory(map.getString("category", "Undefined"));
            theme.setType(map.getInteger("type", 0));
            theme.setCaptionColor((Color) map.get("captionColor"));
            theme.setUseDropShadows(map.getBoolean("usedropshadow", false));
            theme.setLayoutType(map.getInteger("layoutType", 0));

            return theme;
        }

    };
}
