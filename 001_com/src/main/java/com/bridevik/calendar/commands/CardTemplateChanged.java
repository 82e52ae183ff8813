/*
 * Replaces the elements on a card's three pages with those described by a template map as one
 * undoable command, or strips predefined backgrounds when the map is null. The constructor
 * snapshots each page's list into fOriginalPages. doIt builds each new list through setUpPage and
 * setUpEllement, installs it in the CardsTemplate and records it in fNewPages. undoIt and redoIt
 * then only swap those two arrays in. On each page, old elements that a template entry takes over,
 * and old predefined backgrounds, are left out; every other old element is appended after the
 * template's own elements.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Map;

public class CardTemplateChanged extends Command {
    DrawingPane fTheCanvas; // for updating things
    CardsTemplate fCardTemplate;

    /**
     * One slot per page index 0 to 2, matching Side1, Side2 and Side3 in doIt; the constructor
     * fills each slot with the list returned by duplicate().
     */
    TemplateObjectVector[] fOriginalPages = new TemplateObjectVector[3];;
    /**
     * Filled by doIt or removeTemplateEllements and installed again, slot by slot, by redoIt.
     */
    TemplateObjectVector[] fNewPages = new TemplateObjectVector[3];;

    /**
     * Nested maps: the top level is keyed Side1 to Side3, and each side is keyed item1, item2 and
     * so on with MyMap entries; null makes doIt call removeTemplateEllements instead.
     */
    Map fTmplateMap;

    /**
     * Points per inch. Inch rectangles are multiplied by this, so 1.5 inches becomes 108.
     */
    static final float kScreenUnits = 72.0f;

    /**
     * Undo support defaults to on.
     */
    public CardTemplateChanged(BaseWindow theWindow, DrawingPane theCanvas, CardsTemplate cardTemplate, Map templateMap) {
        this(theWindow, theCanvas, cardTemplate, templateMap, true);
    }

    public CardTemplateChanged(BaseWindow theWindow, DrawingPane theCanvas, CardsTemplate cardTemplate, Map templateMap,
            boolean supportUndo) {
        super(theWindow);
        fTheCanvas = theCanvas;
        fCardTemplate = cardTemplate;
        fSupportUndo = supportUndo;
        // The snapshot is taken here, before doIt changes anything, so undoIt can bring back the
        // pages as they were at construction.
        for (int i = 0; i < fOriginalPages.length; i++) {
            fOriginalPages[i] = cardTemplate.GetPageTemplates(i).duplicate();
        }
        fTmplateMap = templateMap;

        fCommandName = Messages.getString("CardTemplateChanged.TEMPLATE_CHANGE");
    }

    public void commit() {
        super.commit();
    }

    private File getCardBase() {
        return new File(Environment.getCardsTemplateFolder(), "CardsImages");
    }

    /**
     * Converts an inch rectangle stored under name to points by multiplying each field by 72 and
     * truncating; x 0.25 and width 4.1 give x 18 and width 295 (295.2 cut). Returns null when the
     * key is absent.
     */
    private Rectangle getInchRectangle(MyMap item, String name) {
        Rectangle result = null;
        Rectangle2D.Float iRect = (Rectangle2D.Float) item.get(name);
        if (iRect != null) {
            result = new Rectangle((int) (iRect.x * kScreenUnits), (int) (iRect.y * kScreenUnits), (int) (iRect.width * kScreenUnits),
                    (int) (iRect.height * kScreenUnits));
        }
        return result;
    }

    /**
     * Per-page counters shared by successive setUpEllement calls; -999 matches no page index, so
     * the first call always resets them.
     */
    int currentPageIndex = -999;
    /**
     * Ordinal of the last text item handled on the current page. It is pre-incremented before each
     * lookup, so the first text item asks for number 1.
     */
    int curentTextIndex = 0;
    int curentImageIndex = 0;

    /**
     * Turns one template item into page elements appended to result. Any old element it takes over
     * is added to used, so setUpPage does not append it a second time. An item with no itemType,
     * or with a background type that does not suit the page, adds nothing.
     */
    private void setUpEllement(int pageIndex, MyMap item, CardInfo info, TemplateObjectVector result, TemplateObjectVector original,
            TemplateObjectVector used) {
        String itemType = (String) item.get("itemType");

        // Counters restart when the page changes; this relies on each page's items being handled
        // together, as setUpPage does.
        if (pageIndex != currentPageIndex) {
            currentPageIndex = pageIndex;
            curentTextIndex = 0;
            curentImageIndex = 0;
        }

        if (itemType != null) {
            // For anything but a postcard, page index 1 is the centre page: it accepts only
            // doublebackground items, sizes its background from getCardSizeOnPage, and shifts text
            // past one card panel.
            boolean centerPage = !info.isPostcard() && pageIndex == 1;

            if ((!centerPage && itemType.equalsIgnoreCase("background"))
                    || (centerPage && itemType.equalsIgnoreCase("doublebackground"))) {
                String fileName = (String) item.get("fileName");

                Rectangle location = getInchRectangle(item, "location");
                int imageAngle = item.get("imageAngle", 0);

                if (fileName != null) {
                    TemplateImage bg = new TemplateImage(new File(fileName));
                    bg.setPredefinedTemplateBackground(true);
                    bg.setInternalImage();
                    bg.SetCustomization(false);

                    // With no explicit location, the background is sized by MyGeometry.scaleToFill
                    // against the card area plus bleed and centred on it.
                    if (location == null) {
                        location = new Rectangle(centerPage ? info.getCardSizeOnPage() : info.getCardSize());

                        if (info.isLandscape() != fCardTemplate.isLandscape()) { // orientation differs: swap width and height
                            location = new Rectangle(location.x, location.y, location.height, location.width);
                        }

                        // grow adds the bleed on every side: a 360x504 area at 0,0 with bleed 9
                        // becomes 378x522 at -9,-9.
                        location.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());

                        Dimension frameSize = bg.getImageSize();

                        frameSize = MyGeometry.scaleToFill(frameSize, location);

                        location = MyGeometry.centerOn(frameSize.getSize(), location);
                    }

                    bg.SetLocation(location);

                    // Bounds are computed at the background's placed size; when they are not null,
                    // a photo element is created in that area.
                    Rectangle imageMatt = ImageUtils.GetTranparancyBounds(new File(fileName), bg.GetLocation().getSize());

                    if (imageMatt != null) {
                        // Widens the area 3 points per side and moves it from image-relative to
                        // page coordinates by adding the background's origin.
                        imageMatt.grow(3, 3);

                        imageMatt.setLocation(imageMatt.x + location.x, imageMatt.y + location.y);

                        // An existing photo carries over. It takes the element from
                        // original.GetEllemnt(2, 1), or from GetEllemnt(2, 2) when the first is a
                        // predefined background; if neither exists, the default image is used.
                        TemplateImage image = (TemplateImage) original.GetEllemnt(2, 1);

                        curentImageIndex++;

                        if (image != null && image.isPredefinedTemplateBackground()) {
                            image = (TemplateImage) original.GetEllemnt(2, 2);
                        }

                        if (image == null) {
                            image = new TemplateImage(Environment.getDefaultImage());

                            image.setInternalImage();
                        }

                        used.add(image);

                        // The photo's image rectangle is its fill size centred on the area and
                        // grown 5 points per side, while the element's own location is the area
                        // itself.
                        Dimension imageSize = MyGeometry.scaleToFill(image.GetLocation().getSize(), imageMatt.getSize());

                        Rectangle imageLoc = MyGeometry.centerOn(imageSize, imageMatt);

                        imageLoc.grow(5, 5);

                        image.SetLocation(imageMatt);
                        image.setImageLocation(imageLoc);
                        image.SetRotationInfo(imageAngle);
                        image.setImageLocation();

                        // The photo is added to result before the background, so it comes earlier
                        // in the page list.
                        result.add(image);
                    }

                    result.add(bg);
                }

            } else if (itemType.equalsIgnoreCase("text")) {
                Color textColor = (Color) item.get("textColor", TemplateText.fDefaultColor);
                Font textFont = (Font) item.get("textFont", TemplateText.fDefaultFont);
                // Text locations are used as given in points, not converted from inches. The
                // translate below moves the Rectangle object held in the item itself.
                Rectangle location = (Rectangle) item.get("location", new Rectangle(100, 100, 144, 144));
                int just = item.get("just", 2);
                int angle = item.get("angle", 0);
                boolean allowTextChangeOnly = (boolean) item.get("allowTextChangeOnly", new Boolean(false));
                int maxTextLength = item.get("maxTextLength", -1);

                // Guards against get returning null for the location.
                if (location == null) {
                    location = new Rectangle(100, 100, 144, 144);
                }

                // On the centre page, text moves past the first panel: down by the card height for
                // a landscape template, otherwise right by the card width. A 360-wide portrait
                // card moves x 100 to 460.
                if (centerPage) {
                    if (fCardTemplate.isLandscape()) {
                        location.translate(0, info.getCardSize(true).height);
                    } else {
                        location.translate(info.getCardSize(false).width, 0);
                    }
                }

                String defaultText = item.get("defaultText", Messages.getString("CardTemplateChanged.YOUR_TEXT_HERE"));

                defaultText = defaultText.trim();

                // Texts are matched by order, so the nth text item takes the text of GetEllemnt(3,
                // n) on the old page. When that element exists, the user's text replaces the
                // template default and the old element is marked used.
                TemplateObject curText = original.GetEllemnt(3, ++curentTextIndex);

                if (curText != null) {
                    defaultText = ((TemplateText) curText).GetText();

                    used.add(curText);
                }

                TemplateText text = new TemplateText(location, defaultText, textFont, textColor, 4, just);

                text.SetRotationInfo(angle);

                text.setAllowTextChangeOnly(allowTextChangeOnly);

                text.setMaxTextLength(maxTextLength);

                result.add(text);
            }
        }
    }

    /**
     * Template items are read as item1, item2 and so on until the first missing key, so a gap in
     * the numbering ends the page. A null side map leaves the page unchanged and records its
     * current list as the new state.
     */
    private void setUpPage(int pageIndex, Map map, CardInfo info) {
        TemplateObjectVector result = new TemplateObjectVector(5, 5);
        TemplateObjectVector original = fCardTemplate.GetPageTemplates(pageIndex);

        TemplateObjectVector used = new TemplateObjectVector(5, 5);

        if (map != null) {
            int i = 1;

            MyMap item = (MyMap) map.get("item" + i++);

            while (item != null) {
                setUpEllement(pageIndex, item, info, result, original, used);
                item = (MyMap) map.get("item" + i++);
            }

            // Carries over the user's own elements that no item took over; old predefined
            // backgrounds are dropped, since the template supplies new ones.
            for (int j = 0; j < original.size(); j++) {
                TemplateObject to = (TemplateObject) original.get(j);

                boolean backgraoundObject = (to instanceof TemplateImage) && ((TemplateImage) to).isPredefinedTemplateBackground();

                if (!backgraoundObject && !used.contains(to)) {
                    result.add(to);
                }
            }

            fCardTemplate.SetPageTemplates(pageIndex, result);

            fNewPages[pageIndex] = result;
        } else {
            fNewPages[pageIndex] = original;
        }
    }

    /**
     * Runs when there is no template map. For each page, it drops predefined background images and
     * puts a clone of every other element into a new list.
     */
    public void removeTemplateEllements() {
        for (int i = 0; i < fOriginalPages.length; i++) {
            boolean skippedFrame = false;

            if (fOriginalPages[i] != null) {
                TemplateObjectVector result = new TemplateObjectVector(5, 5);

                for (int j = 0; j < fOriginalPages[i].size(); j++) {
                    TemplateObject to = (TemplateObject) fOriginalPages[i].get(j);

                    if (to instanceof TemplateImage && ((TemplateImage) to).isPredefinedTemplateBackground()) {
                        skippedFrame = true;
                    } else {
                        result.add(to.clone());
                    }
                }

                fCardTemplate.SetPageTemplates(i, result);

                // When a background was dropped and only one image remains, that image is resized
                // to the card area plus bleed, as a background would be. A page that held only a
                // photo and no background is left as it is.
                if (skippedFrame && result.size() == 1 && result.get(0) instanceof TemplateImage) {
                    TemplateImage to = (TemplateImage) result.get(0);

                    CardInfo info = fCardTemplate.getCardInfo();

                    Rectangle location = new Rectangle(info.getCardSize());

                    if (info.isLandscape() != fCardTemplate.isLandscape()) { // orientation differs: swap width and height
                        location = new Rectangle(location.x, location.y, location.height, location.width);
                    }

                    location.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());

                    Dimension frameSize = to.getImageSize();

                    frameSize = MyGeometry.scaleToFill(frameSize, location);

                    location = MyGeometry.centerOn(frameSize.getSize(), location);

                    to.SetLocation(location);

                    to.setImageLocation(null);
                }

                fNewPages[i] = result;
            }
        }
    }

    /**
     * Pages are built in order 0, 1, 2. If one throws, the pages already built stay installed, and
     * each still-empty slot of fNewPages takes the template's current list, so redoIt has a list
     * for every slot.
     */
    public void doIt() {
        if (fTmplateMap == null) {
            removeTemplateEllements();
        } else {
            CardInfo info = fCardTemplate.getCardInfo();
            try {
                setUpPage(0, (Map) fTmplateMap.get("Side1"), info);
                setUpPage(1, (Map) fTmplateMap.get("Side2"), info);
                setUpPage(2, (Map) fTmplateMap.get("Side3"), info);
            } catch (Exception e) {
                Debug.debug("error in card template map");
                for (int i = 0; i < fNewPages.length; i++) {
                    if (fNewPages[i] == null) {
                        fNewPages[i] = fCardTemplate.GetPageTemplates(i);
                    }
                }
            }
        }

        // The command is registered only after the pages are set; then the canvas returns to the
        // first page and repaints.
        super.doIt();

        fTheCanvas.GoToPage(0);
        fTheWindow.ThingsChanged();
        fTheCanvas.DoUpdate();

    }

    /**
     * Installs the snapshot lists themselves, and a later redo installs the fNewPages lists again.
     */
    public void undoIt() {
        for (int i = 0; i < fOriginalPages.length; i++) {
            fCardTemplate.SetPageTemplates(i, fOriginalPages[i]);
        }

        super.undoIt();

        fTheWindow.ThingsChanged();
        fTheCanvas.DoUpdate();
    }

    public void redoIt() {
        for (int i = 0; i < fNewPages.length; i++) {
            fCardTemplate.SetPageTemplates(i, fNewPages[i]);
        }

        super.redoIt();

        fTheWindow.ThingsChanged();
        fTheCanvas.DoUpdate();
    }
}
