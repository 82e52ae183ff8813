/*
 * Fills a page's picture frames with image files spread across the days they were taken. execute
 * trims the frames to the number of available images, prepareDailyBuckets groups the files by
 * calendar day in date order, and autoFillByTimeSummary walks frames and days together, giving
 * each frame an unused file and moving on to later days so the chosen pictures span the time
 * range. Matches collect in the shared matched map and are applied to the frames with
 * formatPicture at the end. A first pass also requires frame and image orientation to agree; if
 * frames remain empty while firstRetry is still set, the pass is repeated once without that check.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.imaging.ImageMetadata;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public class AutofillByTimeSummary {
    private static boolean DEBUG = true;
    /**
     * Cleared before the orientation-free retry, so each instance retries at most once.
     */
    boolean firstRetry = true;
    /**
     * Frame-to-file assignments of the current pass; a file already among the values is never
     * given to a second frame.
     */
    HashMap<PictureImage, File> matched = new HashMap<PictureImage, File>();

    public void execute(EditorPage page, List<File> images) {
        boolean respectOrientation = true;
        Vector<PictureImage> initialFramesToFill = page.getEditablePictures();
        Vector<PictureImage> framesToFill = null;
        // Example: 3 images and 5 frames leave only the first 3 frames as candidates; with 5
        // images and 3 frames all frames are used.
        if (images.size() < initialFramesToFill.size()) {
            // we have less images available than the pictures in the layout.
            // In order to support proper date distribution of the images in the summary, 
            // we will first fill the frames on the page.
            framesToFill = new Vector<PictureImage>(images.size());
            for (int i = 0; i < images.size(); i++) {
                framesToFill.add(i, initialFramesToFill.elementAt(i));
            }
        } else {
            framesToFill = initialFramesToFill;
        }
        // Also keeps daysIterator.next() from running on an empty map: with no images,
        // framesToFill is always empty.
        if (!framesToFill.isEmpty()) {
            autoFillByTimeSummary(framesToFill, prepareDailyBuckets(images), respectOrientation);
        }
        if (DEBUG) {
            int k = 1;
            for (PictureImage pi : page.getEditablePictures()) {
                PhotoBookApp.getLogger().debug("Picture " + k + ": " + ImageMetadata.getBestDate(pi.getImagePath()));
                k++;
            }
        }
    }

    private TreeMap<Date, Vector<File>> prepareDailyBuckets(List<File> images) {
        TreeMap<Date, Vector<File>> days = new TreeMap<Date, Vector<File>>();
        
        File image = null;
        Date date = null;
        Date imageDate = null;
        Iterator i = images.iterator();
        while (i.hasNext()) {
            image = (File) i.next();
            imageDate = ImageMetadata.getBestDate(image);
            // Drops the time of day, so photos taken at 09:00 and 21:00 on one date share a
            // bucket; the TreeMap keeps the days in ascending order while each bucket keeps the
            // list's order.
            date = new Date(imageDate.getYear(), imageDate.getMonth(), imageDate.getDate());
            if (! days.containsKey(date)) {
                days.put(date, new Vector<File>());
            }
            days.get(date).add(image);
        }
        
        if (DEBUG) {
            for (Date day : days.keySet()) {
                PhotoBookApp.getLogger().debug("Day " + day + ":");
                for (File f : days.get(day)) {
                    PhotoBookApp.getLogger().debug("  " + f.getName() + " - " + ImageMetadata.getBestDate(f));
                }
            }
        }
        return days;
    }

    private void autoFillByTimeSummary(
            Vector<PictureImage> framesToFill,
            TreeMap<Date, Vector<File>> days, 
            boolean respectOrientation) {
        matched.clear();
        Iterator<Date> daysIterator = days.keySet().iterator();
        // Starts with the earliest day; totalDays still counts it, so it means the days from the
        // current one onward.
        Vector<File> dayImages = days.get(daysIterator.next());
        Iterator<File> dayImagesIterator = dayImages.iterator();
        
        int totalFrames = framesToFill.size();
        
        int totalDays = days.keySet().size();
        int frameCount = 0;
        int counter = 0;
        // counter counts frames for which no file was found; after totalFrames such misses the
        // loop stops even if frames are left.
        frames:
        while (
                (frameCount < totalFrames) &&
                (counter < totalFrames)) {
            PictureImage frame = framesToFill.get(frameCount);
            File file = null;
            boolean matchFound = false;
            while (dayImagesIterator.hasNext()) {
                file = dayImagesIterator.next();
                matchFound = !matched.values().contains(file);
                if (matchFound && respectOrientation) {
                    matchFound = matchFound && 
                    (LayoutHelper.determineOrientation(frame) == LayoutHelper.determineOrientation(file)); 
                }
                if (matchFound) {
                    matched.put(frame, file);
                    // After a match, move to the next day when this day has no more files or when
                    // the days left are at least the frames left. Example with 3 days and 3
                    // frames: at frameCount 0, 3 >= 3 moves on and totalDays becomes 2; at
                    // frameCount 1, 2 >= 2 moves on again, so each frame gets a different day.
                    if ((!dayImagesIterator.hasNext() || totalDays >= (totalFrames - frameCount)) && daysIterator.hasNext()) {
                        dayImages = days.get(daysIterator.next());
                        dayImagesIterator = dayImages.iterator();
                        totalDays--;
                    }
                    frameCount++;
                    continue frames;
                } else {
                        // A used or wrongly oriented file skips the rest of its day when a later
                        // day exists; on the last day the scan goes on through that day's
                        // remaining files.
                        if (daysIterator.hasNext()) {
                            dayImages = days.get(daysIterator.next());
                            dayImagesIterator = dayImages.iterator();
                            totalDays--;
                        }
                    
                }
            }
            // no image left for this frame; counts as a failed attempt
            counter++;
        }
        
        // The retry reuses days and clears matched, dropping this pass's assignments before
        // searching again without orientation.
        if (matched.keySet().size() != framesToFill.size() && firstRetry)  {
            firstRetry = false;
            autoFillByTimeSummary(framesToFill, days, false);
        }
        
        // Files are applied only here, after all searching for this pass is done.
        for (PictureImage pi : matched.keySet()) {
            pi.formatPicture(matched.get(pi));
        }
    }
}
