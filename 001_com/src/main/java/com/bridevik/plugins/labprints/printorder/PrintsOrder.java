/*
 * Keeps a list model of print order items and computes order totals in which every item's quantity
 * is multiplied by the number of sets. Items come in from files or directories, each one becoming
 * a PrintOrderItem for a chosen product and border. save writes the items, the set count, the user
 * file list and the UI type through MySettings. load reads them back, lets MissingFileMapper map
 * any files that moved, and takes the order name from the file name. A PNG thumbnail of the first
 * item can also be written.
 */
package com.bridevik.plugins.labprints.printorder;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.utils.MissingFileMapper;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class PrintsOrder extends DefaultListModel {

    /**
     * Set to 11 by the no-argument constructor; saved and loaded unchanged.
     */
    int type;
    /**
     * Multiplies both the price and the print count of the whole order.
     */
    int numberOfSets = 1;
    /**
     * Extra files kept with the order; load maps them to moved locations just like the item files.
     */
    List<File>    userFileList = new ArrayList<>();
    /**
     * Replaced on load by the file name before .xml.
     */
    String name = Messages.getString("UNTITLED");

    protected int uiType = 0;

    public PrintsOrder() {
        this(11);

    }

    
    public PrintsOrder(int type) {
        super();
        this.type = type;
    }

    /**
     * Adds price times quantity, then multiplies by sets: items at 150 cents times 2 and 300 times
     * 1 give 600, and 3 sets give 1800.
     */
    public int getPriceInCents() {
        int sum = 0;
        for (int i = 0; i < size(); i++) {
            sum += getItem(i).getPriceCents() * getItem(i).getQuantity();
        }
        return sum * getNumberOfSets();
    }
    
    public PrintOrderItem getItem(int index) {
        return (PrintOrderItem) get(index);
    }
    
    public static PrintsOrder factoryMethod(File labPrintOrder) throws Exception {
        PrintsOrder order = new PrintsOrder();
        order.load(labPrintOrder);
        return order;
    }

    /*** Creates the thumbnail image for the first print item*/

    private BufferedImage getThumbnail() {
        // Reads item 0, so the order must not be empty; createTN checks this. The rotation is
        // reduced modulo 360 before the 144 by 144 image is turned.
        RotatedFile f = getItem(0).getFile();
        BufferedImage tn = MemoryManager.getImageLoader().loadImage(f, new Dimension(144, 144));
        tn = BaseImageTransforms.RotateImage(tn, f.getRotation() % 360);
        return tn;
    }

    /** Creates and saves a thumbnail image for the first print item
     *
     * @param tn target file
     */

    public void createTN(File tn) {
        // Writes nothing for an empty order or when the first item's file no longer exists; write
        // errors are ignored.
        if (size() > 0) {
            File f = getItem(0).getFile();
            if (f.exists()) {
                try (FileOutputStream stream = new FileOutputStream(tn)) {
                    stream.write(Imaging.writeImageToPNGByteArray(getThumbnail()));
                    stream.flush();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Total prints including sets: quantities 2 and 3 over 2 sets give 10, where getNumberOfPrints
     * gives 5.
     */
    public int getNumberOfprintsInorder() {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            count+= getItem(i).getQuantity();
        }
        return (count * getNumberOfSets());
    }

    public int getNumberOfPrints() {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            count += getItem(i).getQuantity();
        }
        return count;
    }

    public void save(File file) throws Exception {
        MySettings ps = MySettings.factoryMethod();
        ps.put("type", type);
        ps.put("proofItems", getOrderItems());
        ps.put("numberOfSets", numberOfSets);
        ps.put("userFileList", userFileList);
        // save the UI type
        ps.put("uiType", uiType);
        ps.save(file);
    }

    public void load(File file) throws Exception {
        MySettings ps = MySettings.factoryMethod();
        ps.load(file);
        type = ((Integer) ps.get("type")).intValue();
        // Items go into the model before file locations are checked, so the model holds the same
        // objects whose files are replaced below.
        Vector<PrintOrderItem> printItems = (Vector) ps.get("proofItems");
        setOrderItems(printItems);
        Object fList = ps.get("userFileList");
        // the user file list may be stored as a Vector or as an ArrayList
        if (fList != null && fList instanceof Vector) {
            Vector v = (Vector) fList;
            userFileList = new ArrayList<>();
            for (int i = 0; i < v.size(); i++) {
                userFileList.add((File) v.get(i));
            }
        } else {
            userFileList = (ArrayList) fList;
        }
        // User files and item files go to the mapper together, so one pass covers both; it returns
        // replacements keyed by the old file.
        ArrayList<File> files = new ArrayList<>();
        files.addAll(userFileList);
        for (PrintOrderItem item : printItems) {
            files.add(item.getFile());
        }
        Map<File, File> map = MissingFileMapper.veriftFileLocations(ApplicationHost.getInstance().getFirstWindow(), files);
        for (PrintOrderItem item : printItems) {
            File f = map.get(item.getFile());
            if (f != null) {
                // Only items whose file got a replacement are changed; the others keep their
                // RotatedFile.
                item.setFile(new RotatedFile(f));
            }
        }
        ArrayList<File> newUserFileList = new ArrayList<>();
        for (File f : userFileList) {
            File f0 = map.get(f);
            // User files without a replacement stay at their place in the list.
            newUserFileList.add((f0 == null) ? f : f0);
        }
        userFileList = newUserFileList;
        numberOfSets = ps.getInteger("numberOfSets", 1);
        String s = file.getName();
        // The name is the file name before .xml, so orders.xml gives orders.
        name = s.substring(0, s.indexOf(".xml"));

        uiType = ps.getInteger("uiType", 0);
    }

    public int getItemCount() {
        return size();
    }

    /**
     * Returns one entry per given file. Directories and unsupported files give null entries, while
     * a directory's contents are still added to the model.
     */
    public List<PrintOrderItem> addFiles(List<File> files, Map product, String borderName) {
        List<PrintOrderItem> itemList = new ArrayList<>();
        for (File drop : files) {
            itemList.add(addFile(drop, product, borderName));
        }
        return itemList;
    }

    /**
     * Adds an image file as a print order item, or recursively the contents of a directory.
     */
    public PrintOrderItem addFile(File drop, Map product, String borderName) {
        PrintOrderItem item = null;
        // Each directory entry is added recursively; the items it creates go into the model but
        // are not returned.
        if (drop.isDirectory()) {
            File f[] = drop.listFiles(); // represents content of the directory
            if ((f != null) && (f.length > 0)) { 
                for (int i = 0; i < f.length; i++) {
                    addFile(f[i], product, borderName);
                }
            }
        } else if (Imaging.isSupportedImageType(drop)) {
            RotatedFile rf = (drop instanceof RotatedFile) ? (RotatedFile) drop : new RotatedFile(drop);
            item = new PrintOrderItem(rf, product);
            item.setBorderName(borderName);

            // The auto-correct user preference switches enhancement on for each new item.
            if (ApplicationEnvironment.getUserPreferences().getAutoCorrect()) {
                item.setHasImageEnhancment(true);
            }
            addElement(item);
        }
        return item;
    }

    /** Adds a newly created print order item
     * 
     * @param item PrintOrderItem 
     */
    
    public void addOrderItem(PrintOrderItem item) {
        addElement(item);
    }

    public void removeFile(PrintOrderItem poi) {
        removeElement(poi);
    }

    public void removeFiles(List<PrintOrderItem> pois) {
        for (PrintOrderItem poi : pois) {
            removeFile(poi);
        }
    }

    /**
     * Clears the model first, so the given items replace the current ones in the given order.
     */
    public void setOrderItems(Vector<PrintOrderItem> v) {
        removeAllElements();
        for (PrintOrderItem item : v) {
            addElement(item);
        }
    }

    /**
     * Adding to or removing from the returned Vector leaves the model unchanged, but the items
     * themselves are shared.
     */
    public Vector<PrintOrderItem> getOrderItems() {
        Vector<PrintOrderItem> vector;
        vector = new Vector(size());
        for (int i = 0; i < size(); i++) {
            vector.add(getItem(i));
        }
        return vector;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumberOfSets() {
        return numberOfSets;
    }

    public void setNumberOfSets(int numberOfSets) {
        this.numberOfSets = numberOfSets;
    }

    public List<File> getUserFileList() {
        return userFileList;
    }

    public void setUserFileList(List<File> userFileList) {
        this.userFileList = userFileList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUIType() {
        return uiType;
    }

    public void setUIType(int uiType) {
        this.uiType = uiType;
    }

}
