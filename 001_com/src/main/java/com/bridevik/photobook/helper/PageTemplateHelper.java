/*
 * Chooses and applies page layout templates for a book from the TemplateLink list of its BookType.
 * Each link names a template file and a list of target codes: -3000 for every page, -2000 for even
 * and -1000 for odd page numbers, 0 or more for that page number, and other negatives counted back
 * from the end. processTemplates applies each link to all of its target pages, while
 * processTemplate, getTemplateLink and selectTemplate resolve a single page number. Templates are
 * read as Page objects through MySettings1 from .xml files in the content manager's templates
 * directory, preferring a file for the user's language when one exists.
 */
package com.bridevik.photobook.helper;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.TemplateLink;

import java.io.File;
import java.util.Vector;

public class PageTemplateHelper
{
        // Fills book with layout templates according to provided 'default layout' info
        public static void processTemplates(BookType bookType, Book book)
        {
                // Links are applied in list order, so where two links target the same page the
                // later one is applied last.
                if (bookType.getTemplateLinks() != null && bookType.getTemplateLinks().size() != 0)
                {
                        for (TemplateLink link : bookType.getTemplateLinks())
                                processTemplate(book, link);
                }
        }
        
        // Fills page with layout static template according to found match
        public static void processTemplate(BookType bookType, Page page, int numOfPagesInBook)
        {
                // type has default templates defined
                if (bookType.getTemplateLinks() != null && bookType.getTemplateLinks().size() != 0)
                {
                        // The page number is matched against all links, and the template of the
                        // last matching target is used.
                        Page template = selectTemplate(bookType, page, numOfPagesInBook);
                        if (template != null) {
                                LayoutHelper.processTemplate(page, template);
                        }
                }
        }

        // Fills multiple pages with layout static template according to found match
        private static void processTemplate(Book book, TemplateLink link)
        {
                // A link whose template cannot be found or read is skipped entirely.
                Page template = loadTemplate(link.getTemplateRef());
                if (template != null)
                {
                        // Pages matched by more than one of the link's targets appear, and are
                        // processed, more than once.
                        Vector<Page> targets = selectTargets(book, link.getTarget());
                        for (Page page : targets)
                        {
                                LayoutHelper.processTemplate(page, template);
                        }
                }
        }

        // Collects the book pages matching the link targets
        private static Vector<Page> selectTargets(Book book, Vector<Integer> targets)
        {
                // Resolves each target code against the book's regular pages. Absolute targets go
                // through book.getPage: 3 gives getPage(3), and with 10 regular pages -1 gives
                // getPage(10) and -2 gives getPage(9). Even and odd use each page's own number,
                // not its position in the list.
                Vector<Page> result = new Vector<Page>();
                for (Integer target : targets)
                {
                        switch (target) {
                                case -3000: // all pages
                                        result.addAll(book.getRegularPages());
                                        break;
                                case -2000: // even pages
                                        for (Page page : book.getRegularPages())
                                        {
                                                if (page.getNumber() % 2 == 0)
                                                        result.add(page);
                                        }
                                        break;
                                case -1000: // odd pages
                                        for (Page page : book.getRegularPages())
                                        {
                                                if (page.getNumber() % 2 != 0)
                                                        result.add(page);
                                        }
                                        break;
                                default:
                                        // target >= 0 - counting from the beginning
                                        // target < 0 - counting from the end
                                        int refPage = 0;
                                        if (target < 0) {
                                                refPage = book.getRegularPages().size() + 1;
                                        }
                                        // For negative targets refPage is one past the regular
                                        // page count, so -1 picks the last page.
                                        result.add(book.getPage(refPage + target.intValue()));
                                        break;
                        }
                }
                return result;
        }
        
        /**
         * Returns the link whose target matches pageNum, or null. Every target of every link is
         * checked with no early exit, since break only leaves the switch, so the last match wins:
         * with an all-pages link followed by a link targeting page 1, page 1 gets the second link.
         * Negative targets count back from numOfPagesInBook.
         */
        public static TemplateLink getTemplateLink(BookType bookType, int pageNum, int numOfPagesInBook)
        {
                TemplateLink result = null;
                if (bookType.getTemplateLinks() != null)
                {
                        Vector<TemplateLink> templateLinks = bookType.getTemplateLinks();
                        for (TemplateLink link : templateLinks)
                        {
                                for (Integer target : link.getTarget())
                                {
                                        switch (target) {
                                                case -3000: // all pages
                                                        result = link;
                                                        break;
                                                case -2000: // even pages
                                                        if (pageNum % 2 == 0)
                                                                result = link;
                                                        break;
                                                case -1000: // odd pages
                                                        if (pageNum % 2 != 0)
                                                                result = link;
                                                        break;
                                                default:
                                                        // target >= 0 - counting from the beginning
                                                        // target < 0 - counting from the end
                                                        int refPage = 0;
                                                        if (target < 0) {
                                                                refPage = numOfPagesInBook + 1;
                                                        }
                                                        if (pageNum == refPage + target.intValue()) {
                                                                result = link;
                                                        }
                                                        break;
                                        }
                                }
                        }
                }
                return result;
        }
        
        /**
         * Same matching as getTemplateLink, but loads the template of every matching target as it
         * goes and returns the one loaded last; null when nothing matches or that last load fails.
         */
        public static Page selectTemplate(BookType bookType, int pageNum, int numOfPagesInBook)
        {
                Page result = null;
                if (bookType.getTemplateLinks() != null)
                {
                        Vector<TemplateLink> templateLinks = bookType.getTemplateLinks();
                        for (TemplateLink link : templateLinks)
                        {
                                for (Integer target : link.getTarget())
                                {
                                        switch (target) {
                                        case -3000: // all pages
                                                result = loadTemplate(link.getTemplateRef());
                                                break;
                                        case -2000: // even pages
                                                if (pageNum % 2 == 0)
                                                        result = loadTemplate(link.getTemplateRef());
                                                break;
                                        case -1000: // odd pages
                                                if (pageNum % 2 != 0)
                                                        result = loadTemplate(link.getTemplateRef());
                                                break;
                                        default:
                                                // target >= 0 - counting from the beginning
                                                // target < 0 - counting from the end
                                               {
                                                        int refPage = 0;
                                                        if (target < 0) {
                                                                refPage = numOfPagesInBook + 1;
                                                        }
                                                        if (pageNum == refPage + target.intValue()) {
                                                                result = loadTemplate(link.getTemplateRef());
                                                        }
                                                        break;
                                               }
                                        }
                                }
                        }
                }
                return result;
        }
        
        /**
         * Matches on the page's number.
         */
        public static Page selectTemplate(BookType bookType, Page page, int numOfPagesInBook)
        {
                return selectTemplate(bookType, page.getNumber(), numOfPagesInBook);
        }
        
        /**
         * Null for a null reference, a missing file, or any exception while reading the file,
         * taking its "Template" entry as a Page or prefixing its paths, since the catch block
         * discards the error. The loaded page's image paths are given the layout elements
         * directory as prefix.
         */
        public static Page loadTemplate(String templateRef)
        {
                Page result = null;
                if (templateRef != null)
                {
                        // check if template file exists
                        File templateFile = getTemplateFile(templateRef);
                        if (templateFile != null)
                        {
                                // create settings class and read the template
                                MySettings props = new MySettings1();
                                try
                                {
                                        props.load(templateFile);
                                        result = (Page) props.get("Template");
                                        result.prefixImagePaths(ContentManager.getInstance().getLayoutsElementsDir().toString());
                                }
                                catch (Exception e)
                                {
                                }
                        }
                }
                return result;
        }

        /**
         * Tries a language-specific file first: the last four characters of templateRef are
         * replaced by "_" plus the language and ".xml", so "cover.xml" with language "de" becomes
         * "cover_de.xml". For English the suffix is empty and only the plain name is tried. If the
         * localized file is missing, templateRef itself is tried in the templates directory. Null
         * when neither exists; templateRef must be at least four characters long.
         */
        private static File getTemplateFile(String templateRef)
        {
                File result = null;

                // first check if file with the lang is present
                String lang = Environment.getUserPreferences().getUserLang();
                String suffix = lang.equalsIgnoreCase("en") ? "" : lang;
                if (suffix.length() != 0)
                        suffix = "_" + suffix;
                
                String templateName = ContentManager.getInstance().getLayoutsTemplatesDir().toString() + File.separator + templateRef.substring(0, templateRef.length() - 4) + suffix + ".xml";
                if (new File(templateName).exists())
                        result = new File(templateName);
                else
                {
                        // Second check if file is present and apply it
                        if (suffix != "")
                        {
                                templateName = ContentManager.getInstance().getLayoutsTemplatesDir().toString() + File.separator + templateRef;
                                if (new File(templateName).exists())
                                        result = new File(templateName);
                        }
                }

                return result;
        }
}
