/*
 * Stores photo book templates as settings files and keeps a table of contents (TOC) file that
 * lists a summary of each one. A template is written to the template directory as its name plus
 * the .pht extension. Saving first cuts picture and background paths down to relative names,
 * writes the template, then reloads the TOC, adds or replaces the template's summary and writes
 * the TOC back. Loading reverses the path step, puts a default image in place of user pictures,
 * resets caption texts, and can scale pages to a book type. Descriptions are localized through a
 * properties bundle that is loaded once, and TRANSLATOR converts BookTemplate to and from its
 * stored map.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

public class BookTemplateDAO {
    /**
     * TOC settings file; setTOC also makes its parent folder the template directory.
     */
    private File toc;
    private File templateDir;
    /**
     * Folder of template element images; a picture whose file sits directly in it is saved as an
     * elements-relative path.
     */
    private File elementsDir;
    /**
     * The last TOC list read, filtered or updated; saveTOC writes whatever this holds at the time.
     */
    private Vector<BookTemplateSummary> summaries = new Vector<BookTemplateSummary>();
    private final String templateFileExtension = ".pht";

    /**
     * Folder where summary thumbnails are looked up as <thumbnailName>_tn.jpg; both constructors
     * set it from templateDir.
     */
    private String thumbnailDir;
    /**
     * Target size passed to the image loader when a thumbnail is loaded.
     */
    private Dimension thumbnailSize = new Dimension(72, 72);

    /**
     * Takes every location from the ContentManager singleton; thumbnails are read from the
     * template directory itself.
     */
    public BookTemplateDAO() {
        this.templateDir = ContentManager.getInstance().getTemplatesDir();
        this.elementsDir = ContentManager.getInstance().getTemplatesElementsDir();
        this.toc = ContentManager.getInstance().getTemplatesTOC();
        this.thumbnailDir = templateDir.toString();
    }

    public BookTemplateDAO(String fileName) {
        // setTOC also sets templateDir to the TOC file's parent folder, so templates are read and
        // written, and their thumbnails read, next to the given TOC.
        setTOC(fileName);
        this.templateDir = toc.getParentFile();
        this.thumbnailDir = templateDir.toString();
    }

    /**
     * Order matters: paths are made relative on the passed template object itself, so the caller's
     * template keeps the relative paths after saving. The TOC is updated only when writing the
     * template file did not throw, and failures are logged rather than rethrown.
     */
    public void save(BookTemplate template) {
        adjustImagePaths(template);

        MySettings props = new MySettings1();
        // The key BookTemplate is the one retrieveTemplate reads back, and TRANSLATOR encodes the
        // value stored under it.
        props.put("BookTemplate", template);
        File name = prepareTemplateFile(template);

        try {
            props.save(name);
            updateTOC(template);
        } catch (Exception e) {
            PhotoBookApp.getLogger().error("Unable to save book template " + template.getName(), e);
        }
    }

    /**
     * Overwrites the TOC file with the current summaries under the key BookTemplates; any error is
     * logged.
     */
    public void saveTOC() {
        MySettings props = new MySettings1();
        props.put("BookTemplates", summaries);

        try {
            props.save(toc);
        } catch (Exception e) {
            PhotoBookApp.getLogger().error("Unable to save book templates TOC file " + toc, e);
        }
    }

    /**
     * Loads <templateDir>/<summary name>.pht and makes it usable again: relative image paths get
     * absolute folder prefixes and captions get the default text. Any exception during loading,
     * casting or fixing leaves the result null, so callers must handle null.
     */
    public BookTemplate retrieveTemplate(BookTemplateSummary summary) {
        BookTemplate template = null;
        MySettings props = new MySettings1();
        File templateFile = prepareTemplateFile(summary.getName());
        if (templateFile != null) {
            try {
                props.load(templateFile);
                template = (BookTemplate) props.get("BookTemplate");
                fixImagePaths(template);
                // fixup of the default caption text
                fixCaptionTexts(template);
            } catch (Exception e) {
                // ignore
            }
        }
        return template;
    }

    /**
     * Returns null when the template cannot be loaded; otherwise each page, and the spine if
     * present, is scaled in place by LayoutHelper to the page size of the given book type.
     */
    public BookTemplate retrieveTemplateAndScale(BookTemplateSummary summary, BookType type) {
        BookTemplate template = retrieveTemplate(summary);
        if (template != null) {
            /*
                * First scale the pages of the template to fit into the page placeholder of the current product
                */
            Vector<Page> pages = template.getBook().getPages();
            Iterator<Page> iterator = pages.iterator();
            while (iterator.hasNext()) {
                Page page = iterator.next();
                LayoutHelper.scalePage(page, type);
            }
            if (template.getBook().getSpine() != null) {
                // scale the spine (if available)
                LayoutHelper.scalePage(template.getBook().getSpine(), type);
            }
        }
        return template;
    }

    /**
     * Replaces summaries with the list stored in the TOC, points each summary's thumbnail at
     * thumbnailDir, and replaces a non-null description key with its localized text. If loading
     * throws, the earlier summaries value is returned; if the loop throws, the list may be only
     * partly processed.
     */
    public Vector<BookTemplateSummary> retrieveTOC() {
        MySettings props = new MySettings1();
        try {
            props.load(toc);
            summaries = (Vector<BookTemplateSummary>) props.get("BookTemplates");
            // post-process summaries and update template descriptions:
            if (summaries != null) {
                for (Iterator iterator = summaries.iterator(); iterator.hasNext(); ) {
                    BookTemplateSummary summary = (BookTemplateSummary) iterator.next();
                    summary.setThumbnail(getTempThumbnailFile(summary.getThumbnailName()));
                    // get the description (a template saved by the user has none):
                    String key = summary.getDescription();
                    // For example, a key with no bundle entry, such as ocean, becomes !ocean!.
                    if (key != null)
                        summary.setDescription(localize(key));
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return summaries;
    }

    /**
     * Loaded on the first localize call and then kept for the life of this DAO instance, so a
     * later language change is not picked up by it.
     */
    private Properties bundle = null;

    /**
     * Returns the bundle value for the key, or the key wrapped in exclamation marks when the
     * bundle has no entry.
     */
    private String localize(String key) {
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
     * English gets no suffix and other languages get _<lang>; for example, de gives
     * template_descriptions_de.properties in the templates folder. If that language file does not
     * exist, the unsuffixed name is returned without checking that it exists.
     */
    public static String getBundleName() {
        String lang = Environment.getUserPreferences().getUserLang();
        String suffix = lang.equalsIgnoreCase("en") ? "" : lang;
        if (suffix.length() != 0) {
            suffix = "_" + suffix;
        }

        // check if the resource file exists before loading it:
        File file = new File(
                ContentManager.getInstance().getTemplatesDir() + File.separator + "template_descriptions" + suffix +
                        ".properties");
        if (!file.exists())
            suffix = "";
        return ContentManager.getInstance().getTemplatesDir() + File.separator + "template_descriptions" + suffix +
                ".properties";
    }

    /**
     * Reads the file as UTF-8 into UnicodeProperties. On an I/O failure the error is logged and
     * the returned Properties is empty or partly filled, but never null.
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
            PhotoBookApp.getLogger().error("Unable to load templates bundle " + e.getMessage(), e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                    in.close();
                } catch (IOException e) {
                    PhotoBookApp.getLogger().error("Unable to load templates bundle " + e.getMessage(), e);
                }
            }
        }
        return props;
    }

    /**
     * Keeps only summaries that have the product's orientation and report that they are compatible
     * with it. The filtered list replaces summaries, so a later saveTOC would write only this
     * subset. If the full TOC is null or empty, no filtering happens and that result is returned.
     */
    public Vector<BookTemplateSummary> retrieveTOC(BookProduct product) {
        Vector<BookTemplateSummary> allSummaries = retrieveTOC();
        int orientation = product.getOrientation();

        if (allSummaries != null && !allSummaries.isEmpty()) {
            summaries = new Vector<BookTemplateSummary>();
            for (Iterator iterator = allSummaries.iterator(); iterator.hasNext(); ) {
                BookTemplateSummary summary = (BookTemplateSummary) iterator.next();
                if (summary.getOrientation() == orientation && summary.isCompatible(product)) {
                    summaries.add(summary);
                }
            }
        }
        if (summaries != null && !summaries.isEmpty()) {
            summaries.trimToSize();
        }
        return summaries;
    }

    /**
     * Rereads the TOC from disk before editing so entries already in the file are kept; a read
     * failure leaves summaries as it was. The new summary replaces an entry equal to it by
     * BookTemplateSummary.equals, or is appended, and then the whole list is saved.
     */
    private void updateTOC(BookTemplate template) {
        MySettings props = new MySettings1();
        try {
            props.load(toc);
            summaries = (Vector<BookTemplateSummary>) props.get("BookTemplates");
        } catch (Exception e) {
            // ignore
        }
        BookTemplateSummary summary = prepareSummary(template);
        if (summaries != null) {
            // add summary to existing list, or replace the existing entry:
            if (!summaries.contains(summary)) {
                summaries.add(summary);
            } else {
                summaries.set(summaries.indexOf(summary), summary);
            }
        } else {
            summaries = new Vector<BookTemplateSummary>();
            summaries.add(summary);
        }
        saveTOC();
    }

    /**
     * Only the name and the thumbnail name are copied; the description and the orientation are not
     * set here.
     */
    public BookTemplateSummary prepareSummary(BookTemplate template) {
        BookTemplateSummary summary = new BookTemplateSummary();
        summary.setName(template.getName());
        summary.setThumbnailName(template.getThumbnailName());
        return summary;
    }

    private File prepareTemplateFile(String name) {
        return prepareTemplateFile(name, templateDir.toString());
    }

    /**
     * For example, name Wedding and dir /t give /t/Wedding.pht with a slash separator.
     */
    private File prepareTemplateFile(String name, String dir) {
        return new File(dir + File.separator + name + templateFileExtension);
    }

    private File prepareTemplateFile(BookTemplate template) {
        return prepareTemplateFile(template.getName());
    }

    public File getTOC() {
        return toc;
    }

    /**
     * Also moves templateDir to the TOC's parent folder so template files resolve next to the TOC;
     * thumbnailDir is not changed here.
     */
    public void setTOC(String fileName) {
        this.toc = new File(fileName);
        this.templateDir = toc.getParentFile();
    }

    public Vector getSummaries() {
        return summaries;
    }

    public void setSummaries(Vector summaries) {
        this.summaries = summaries;
    }

    public File getTemplateDirectory() {
        return templateDir;
    }

    public void setTemplateDirectory(File templateDir) {
        this.templateDir = templateDir;
    }

    public Dimension getThumbnailSize() {
        return thumbnailSize;
    }

    public void setThumbnailSize(Dimension thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    /**
     * For example, beach becomes <thumbnailDir>/beach_tn.jpg.
     */
    private File getTempThumbnailFile(String thumbnailName) {
        return new File(thumbnailDir + File.separator + thumbnailName + "_tn.jpg");
    }

    private BufferedImage loadThumbnail(String thumbnailName) {
        File thumbnailFile = getTempThumbnailFile(thumbnailName);
        return MemoryManager.getImageLoader().loadImage(thumbnailFile, this.thumbnailSize);
    }

    /**
     * Reduce image paths to relative names before the template is saved
     */
    private void adjustImagePaths(BookTemplate template) {
        // Pages and the optional spine are handled alike; fixImagePaths walks the same set on
        // load.
        Vector<Page> pages = template.getBook().getPages();
        Iterator<Page> iterator = pages.iterator();
        while (iterator.hasNext()) {
            Page page = iterator.next();
            adjustImagePaths(page);
        }
        if (template.getBook().getSpine() != null) {
            adjustImagePaths(template.getBook().getSpine());
        }
    }

    /**
     * Clipart keeps only its file name, element images become elements/<name>, and any other
     * picture gets the path default, so user photo locations are not stored. Background and
     * overlay images are cut to bare file names, and the overlay is changed only when the
     * background has an image.
     */
    private void adjustImagePaths(Page page) {
        Vector<PagePicture> pics = page.getPictures();
        File replacement = null;
        for (Iterator<PagePicture> iterator = pics.iterator(); iterator.hasNext(); ) {
            PagePicture picture = iterator.next();
            if (picture.isClipart()) {
                replacement = new File(picture.getImage().getName());
            } else if (picture.getImage().getParentFile().equals(elementsDir)) {
                replacement = new File("elements" + File.separator + picture.getImage().getName());
            } else { // user pictures
                replacement = new File("default");
            }
            picture.setImage(replacement);
        }
        if (page.getBackground() != null) {
            if (page.getBackground().getImage() != null) {
                replacement = new File(page.getBackground().getImage().getName());
                page.getBackground().setImage(replacement);
                // try templates overlay:
                if (page.getBackground().getOverlay() != null && page.getBackground().getOverlay().getImage() != null) {
                    replacement = new File(page.getBackground().getOverlay().getImage().getName());
                    page.getBackground().getOverlay().setImage(replacement);
                }
            }
        }
    }

    /**
     * Add templateDir prefix to relative image paths like template element path
     */
    private void fixImagePaths(BookTemplate template) {
        Vector<Page> pages = template.getBook().getPages();
        Iterator<Page> iterator = pages.iterator();
        while (iterator.hasNext()) {
            Page page = iterator.next();
            fixImagePaths(page);
        }
        if (template.getBook().getSpine() != null) {
            fixImagePaths(template.getBook().getSpine());
        }
    }

    /**
     * Add templateDir or clipart or backgrounds prefix to relative paths.
     */
    private void fixImagePaths(Page page) {
        // The reverse of adjustImagePaths: clipart gets the clipart folder prefix, and elements
        // paths are rebuilt from the bare name under the template elements folder. Any other
        // picture, including the saved default placeholder, gets the default image for its holder,
        // placed over the holder's full bounds from the origin.
        Vector<PagePicture> pics = page.getPictures();
        for (Iterator<PagePicture> iterator = pics.iterator(); iterator.hasNext(); ) {
            PagePicture picture = iterator.next();
            if (picture.isClipart()) {
                picture.prefixImagePath(ContentManager.getInstance().getClipartDir().toString());
            } else if (picture.getImage().toString().startsWith("elements")) {
                // keep the rotation of rotated element files when rebuilding the absolute path
                picture.setImage(picture.getImage() instanceof RotatedFile ? new RotatedFile(picture.getImage().getName(),
                                                                                             ((RotatedFile) picture.getImage()).getRotation()) : new File(
                        picture.getImage().getName()));
                picture.prefixImagePath(ContentManager.getInstance().getTemplatesElementsDir().toString());
            } else { // user pics: replace with default image
                picture.setImage(ImageUtil.getDefaultImage(picture.getHolder()));
                Rectangle2D.Float bounds = new Rectangle2D.Float(0f, 0f, picture.getHolder().getWidth(),
                                                                 picture.getHolder().getHeight());
                picture.setImageLocation(bounds);
            }
        }
        if (page.getBackground() != null) {
            fixBackground(page.getBackground());
            if (page.getBackground().getOverlay() != null) {
                fixBackground(page.getBackground().getOverlay());
            }
        }
    }

    /**
     * The stored path's prefix picks the base folder. Elements goes to the template elements
     * folder, clipart goes to the clipart folder after the prefix is stripped, and anything else
     * goes to the backgrounds folder. A RotatedFile keeps its rotation in both rebuilt cases.
     */
    private void fixBackground(PageBackground background) {
        if (background.getImage() != null) {
            if (background.getImage().toString().startsWith("elements")) {
                // keep the rotation of rotated element files when rebuilding the absolute path
                background.setImage(background.getImage() instanceof RotatedFile ? new RotatedFile(background.getImage()
                                                                                                           .getName(),
                                                                                                   ((RotatedFile) background
                                                                                                           .getImage())
                                                                                                           .getRotation()) : new File(
                        background.getImage().getName()));
                background.prefixImagePath(ContentManager.getInstance().getTemplatesElementsDir().toString());
            } else if (background.getImage().toString().startsWith("clipart")) {
                // Skips clipart plus one separator character: clipart has length 7, so
                // substring(8) of clipart/x.png gives x.png, which is then prefixed with the
                // clipart folder.
                String newName = background.getImage().toString().substring("clipart".length() + 1);
                background.setImage(background.getImage() instanceof RotatedFile ? new RotatedFile(newName,
                                                                                                   ((RotatedFile) background
                                                                                                           .getImage())
                                                                                                           .getRotation()) : new File(
                        newName));
                background.prefixImagePath(ContentManager.getInstance().getClipartDir().toString());
            } else {
                background.prefixImagePath(ContentManager.getInstance().getBackgroundsDir().toString());
            }
        }
    }

    /**
     * Replace caption texts with the default caption text
     */
    private void fixCaptionTexts(BookTemplate template) {
        // Only regular pages are processed; captions on the spine keep their stored text.
        Vector<Page> pages = template.getBook().getPages();
        Iterator<Page> iterator = pages.iterator();
        while (iterator.hasNext()) {
            Page page = iterator.next();
            if (page.getCaptions() != null) {
                Iterator<Caption> captionIterator = page.getCaptions().iterator();
                while (captionIterator.hasNext()) {
                    Caption caption = captionIterator.next();
                    caption.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
                }
            }
        }
    }

    /**
     * Converts to and from the stored form under the signature BookTemplate, using the keys name,
     * description and book. Decode rebuilds a template from exactly those three entries, and the
     * template's thumbnail name is not written by this translator.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
        public String getSignature() {
            return "BookTemplate";
        }

        public boolean canEncode(Object o) {
            return (o instanceof BookTemplate);
        }

        public Map encode(Object o) {
            MyMap map = new MyMap();
            BookTemplate template = (BookTemplate) o;
            map.put("name", template.getName());
            map.put("description", template.getDescription());
            map.put("book", template.getBook());
            return map;
        }

        public Object decode(MyMap map) {
            BookTemplate template = new BookTemplate();
            template.setName((String) map.get("name"));
            template.setDescription((String) map.get("description"));
            template.setBook((Book) map.get("book"));
            return template;
        }
    };
}
