/*
 * Holds one print in a lab print order: an image file with its rotation, a crop kept as fractions
 * of the image, a color filter, enhancement flags, an optional border, a quantity and a product
 * map that supplies size, price and names. Building an item from a file and a product orients the
 * print size to the image and fits a default crop. Later changes to crop, filter, border or size
 * clear the cached thumbnail, which getThumbnail rebuilds by loading, scaling, rotating, cropping,
 * filtering and bordering the image. The static translator turns items into maps and back for
 * saved settings, and copy makes an independent duplicate.
 */
package com.bridevik.plugins.labprints.printorder;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printview.LabPrintBorder;
import com.bridevik.swing.imagelist.ImageFilter;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintOrderItem implements FileProvider, ImageFilter {
    
    private RotatedFile file;                                                                                // Project image file
    /**
     * A null crop makes filterImage leave the image uncropped; setPrintProduct sets it to null
     * when the product size changes.
     */
    private Rectangle2D.Float crop;                                                                                                        // Crop as fractions of the image size
    /**
     * Null means no border; isHasBorder, the thumbnail and the translator all test for null.
     */
    String borderName = null;
    /**
     * The value 1 is the one filterImage skips, so a new item starts with no color filter applied.
     */
    private int filterType = 1;                                                                                        // ColorFilter
    private boolean hasRedEyeReduction;                                                                                                        // RedeyeReductionFlag
    private boolean hasImageEnhancment;                                                                                                        // ImageEnhancement flag
    private PerfectlyClearParamBlock perfectlyClearParamBlock;                                                                                // ImageEnhancement parameters
    /**
     * Print size in points at 72 per inch; the default of 6 by 4 inches gives 432 by 288.
     */
    private Dimension printSize = new Dimension(6 * 72, 4 * 72);

    private int quantity = 1;

    /**
     * Must be set before the size, price and name getters run, since they read it without a null
     * check; width and height are read as Float and price as Integer.
     */
    Map printProduct;                                                                                                                        // Product properties such as width, height, price and name
    
    // Cached thumbnail, cleared whenever a setting that affects it changes
    BufferedImage cachedTN = null;
    
    /**
     * Notified only by setPrintProduct(PrintProduct), and only when the product size changes.
     */
    ChangeListener changeListener = null;
    
    public PrintOrderItem() {
    }

    /**
     * Runs init, so an item built this way gets an oriented print size and a default crop; the
     * no-argument constructor, used by the translator and by copy, skips this.
     */
    public PrintOrderItem(RotatedFile f, Map printProduct) {
        this();
        init(f,printProduct);
    }

    /*
     * Sets the file and product, orients the print size like the image and computes the default crop.
     */
    private void init(RotatedFile f,Map printProduct) {
        setFile(f);
        
        this.printProduct = printProduct;
        
        // Product width and height are multiplied by 72 for points, so a 4 by 6 product becomes
        // 288 by 432.
        printSize = new Dimension((int) (((Float) printProduct.get("width")).floatValue() * 72), (int) (((Float) printProduct.get("height")).floatValue() * 72));
       
        try {
            Dimension fileSize = Imaging.getImageSize(f);
            // A 90 or 270 degree rotation shows the image on its side, so its width and height are
            // swapped before orientations are compared.
            if ((f.getRotation() == 90) || (f.getRotation() == 270)) {
                fileSize = new Dimension(fileSize.height, fileSize.width);
            }

            // Swaps the print size when image and print disagree in orientation: a 3000 by 2000
            // image with a 288 by 432 print gives 432 by 288. A square image or square print never
            // swaps.
            if (((fileSize.width > fileSize.height) && (printSize.width < printSize.height)) || ((fileSize.width < fileSize.height) && (printSize.width > printSize.height)))
            {
                printSize = new Dimension(printSize.height, printSize.width);
            }
        } catch (Exception e) {
            // When the image size cannot be read, the rotation alone decides, and a 90 or 270
            // rotation swaps the print size.
            if ((f.getRotation() == 90) || (f.getRotation() == 270)) {
                printSize = new Dimension(printSize.height, printSize.width);
            }
        }

        Dimension imageSise = null;
        try {
            imageSise = Imaging.getImageSize(f);
            if ((f.getRotation() == 90) || (f.getRotation() == 270)) {
                imageSise = new Dimension(imageSise.height, imageSise.width);
            }
            // The rectangle that fitInsideRect returns for the print size within the image is in
            // pixels; dividing by the image size stores it as fractions, so a rectangle at 0,250
            // sized 3000 by 1500 in a 3000 by 2000 image becomes 0, 0.125, 1, 0.75.
            Rectangle imageLocation = MyGeometry.fitInsideRect(printSize, new Rectangle(imageSise), true);
            crop = new Rectangle2D.Float(imageLocation.x/ (float) imageSise.width, imageLocation.y / (float) imageSise.height, imageLocation.width / (float) imageSise.width,
                imageLocation.height / (float) imageSise.height);
        } catch (Exception e) {
            // Falls back to the whole image when the size cannot be read.
            crop = new Rectangle2D.Float(0, 0, 1, 1);
        }
    }

    /**
     * Repeats the orientation step of init from the current product map but leaves the crop alone,
     * then clears the thumbnail cache.
     */
    private void setPrintSize() {
        RotatedFile f = getFile();
        try {
        	printSize = new Dimension((int) (((Float) printProduct.get("width")).floatValue() * 72), (int) (((Float) printProduct.get("height")).floatValue() * 72));
            Dimension fileSize = Imaging.getImageSize(f);
            if ((f.getRotation() == 90) || (f.getRotation() == 270)) {
                fileSize = new Dimension(fileSize.height, fileSize.width);
            }
            if (((fileSize.width > fileSize.height) && (printSize.width < printSize.height)) || ((fileSize.width < fileSize.height) && (printSize.width > printSize.height))) {
                printSize = new Dimension(printSize.height, printSize.width);
            }
        } catch (Exception e) {
            if ((f.getRotation() == 90) || (f.getRotation() == 270)) {
                printSize = new Dimension(printSize.height, printSize.width);
            }
        }
        cachedTN = null;
    }

    public RotatedFile getFile() {
        return file;
    }

    public BufferedImage getThumbnail() {
        return getThumbnail(new Dimension(120, 120), null);
    }

    public BufferedImage getThumbnail(Dimension size, final LoaderNotifier loaderNotifier) {
        // A cached thumbnail is returned as is, whatever size is asked for; it is rebuilt only
        // after a setter or a loader callback clears cachedTN.
        BufferedImage image = cachedTN != null ? cachedTN : null;

        // Make sure the cropped image determines 
        // the max h/w for thumbnail
        if(null == image) {
            try {
                // Enlarges the request so the cropped part still fills it: a 120 by 120 request
                // with crop width 0.5 and height 0.8 divides by 0.8 and asks for 150 by 150.
                // Without a crop the request is used unchanged.
                Dimension realNeededSize = new Dimension((int) (size.width / (crop != null ? Math.max(crop.width, crop.height) : 1.0F)), (int) (size.height / (crop != null ? Math.max(crop.width, crop.height) : 1.0F)));
                Dimension imageSize = Imaging.getImageSize(file);

                // Load the smallest possible image size for the crop 
                Dimension loadSize = new Dimension(realNeededSize.width, realNeededSize.height * imageSize.height / imageSize.width);
                image = MemoryManager.getImageLoader().fastLoadImage(file, loadSize, new LoaderNotifier() {
                    public void setBusy(boolean isBusy) {
                    }

                    // Each loader update drops the cache, so the next call rebuilds the thumbnail,
                    // and is passed on to the caller's notifier when there is one.
                    public void updateImage(int status, String msg, File file) {
                        cachedTN = null;
                        if (loaderNotifier != null)
                            loaderNotifier.updateImage(status, msg, file);
                    }
                });

                if(null != image) {
                    // Order matters: scale, then rotate so the crop fractions, computed on the
                    // rotated size, match the picture, then crop and filter, then add the border
                    // around the final picture.
                    image = Imaging.scaleImage(image, realNeededSize.width);
                    image = BaseImageTransforms.RotateImage(image, (file).getRotation());
                    // Now apply the image effects to the current image
                    image = filterImage(image);
                    if (getBorderName() != null) {
                        image = LabPrintBorder.applyBorder(image, getBorderName());
                    }
                    cachedTN = image; // remember it for next time
                }
            } catch (Exception e) {
                Debug.debug("error creating thumbnail");
                Debug.debug(e);
            }
        }
        return image;
    }
    
    /**
     * Crops the image and applies the color filter.
     * @param image
     * @return BufferedImage
     */
    public BufferedImage filterImage(BufferedImage image) {
        BufferedImage result = image;
        // With no image or no crop the input comes back unchanged, and the color filter is skipped
        // as well.
        if ((image != null) && (crop != null)) {
            // Fractions times pixels, truncated: crop 0.1, 0.2, 0.5, 0.5 on a 1000 by 800 image
            // gives a rectangle at 100,160 sized 500 by 400.
            Rectangle crop_rect = new Rectangle((int) (crop.x * image.getWidth()), (int) (crop.y * image.getHeight()),
                    (int) (crop.width * image.getWidth()), (int) (crop.height * image.getHeight()));
            result = BaseImageTransforms.CropImage(image, crop_rect);
            // Apply color filter
            if (filterType != 1){
                result = BaseImageTransforms.DoColorFilter(result, filterType);
            }
        }
        return result;
    }

    public void setFile(RotatedFile f) {
        file = f;
    }

    /**
     * Maps an item to named entries for saved settings and back; the signature marks those entries
     * as this type.
     */
    public static final MySettingsTranslator kTranslator = new MySettingsTranslator()
    {

       public String getSignature(){ return "PrintOrderItem";}

       public boolean canEncode(Object o) { return o instanceof PrintOrderItem; }

       public Map encode(Object o) {
           PrintOrderItem value = (PrintOrderItem) o;
           MyMap result = new MyMap();
           result.put("file", value.getFile().getPath());
           result.put("rotation", value.getFile().getRotation());
           result.put("crop", value.getCrop());
           result.put("filterType", value.getFilterType());
           result.put("hasRedEyeReduction", value.isHasRedEyeReduction());
           result.put("hasImageEnhancment", value.isHasImageEnhancment());
           // The enhancement parameters are stored only while enhancement is on, and the border
           // name only when one is set.
           if(value.isHasImageEnhancment() && (value.getPerfectlyClearParamBlock() != null)) {
           result.put("perfectlyClearParamBlock", value.getPerfectlyClearParamBlock());
           }
           result.put("printSize", value.getPrintSize());
           result.put("quantity", value.getQuantity());
           result.put("printProduct", value.getPrintProduct());
           if(value.getBorderName()!=null) {
           result.put("borderName", value.getBorderName());
           }
           return result;
       }

       public Object decode(MyMap map) {
           // Built with the no-argument constructor, so init does not run; missing entries fall
           // back to rotation 0, filter 1 and quantity 1, and the print size keeps its 432 by 288
           // default when absent.
           PrintOrderItem po = new PrintOrderItem();
           po.setFile(new RotatedFile(map.getString("file"), map.getInteger("rotation", 0)));
           po.setCrop((Rectangle2D.Float) map.get("crop"));
           po.setFilterType(map.getInteger("filterType", 1));
           po.setHasRedEyeReduction(map.getBoolean("hasRedEyeReduction", false));
           po.setHasImageEnhancment(map.getBoolean("hasImageEnhancment", false));
           po.setPerfectlyClearParamBlock((PerfectlyClearParamBlock) map.get("perfectlyClearParamBlock"));
           if(map.get("printSize")!=null){
               po.setPrintSize((Dimension) map.get("printSize"));
           }
   
           // The map form of setPrintProduct keeps the decoded crop, because it clears the crop
           // only for a new size.
           po.setPrintProduct((Map) map.get("printProduct"));
           po.setQuantity(map.getInteger("quantity", 1));
           if(map.get("borderName")!= null) {
               po.setBorderName((String)map.get("borderName"));
           }
           return po;
       }
       
    };
    public Rectangle2D.Float getCrop() {
        return crop;
    }

    /**
     * Every setter that changes the picture clears cachedTN, so the next getThumbnail call
     * rebuilds it.
     */
    public void setCrop(Rectangle2D.Float crop) {
        this.crop = crop;
        cachedTN = null;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        cachedTN = null;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isHasRedEyeReduction() {
        return hasRedEyeReduction;
    }

    public void setHasRedEyeReduction(boolean hasRedEyeReduction) {
        this.hasRedEyeReduction = hasRedEyeReduction;
        cachedTN = null;
    }

    public boolean isHasImageEnhancment() {
        return hasImageEnhancment;
    }

    public void setHasImageEnhancment(boolean hasImageEnhancment) {
        this.hasImageEnhancment = hasImageEnhancment;
        cachedTN = null;
    }

    public PerfectlyClearParamBlock getPerfectlyClearParamBlock() {
        return perfectlyClearParamBlock;
    }

    /**
     * Unlike the other picture settings, this does not clear the thumbnail cache.
     */
    public void setPerfectlyClearParamBlock(PerfectlyClearParamBlock perfectlyClearParamBlock) {
        this.perfectlyClearParamBlock = perfectlyClearParamBlock;
    }

    public Dimension getPrintSize() {
        return printSize;
    }

    public void setPrintSize(Dimension printSize) {
        this.printSize = printSize;
        cachedTN = null;
    }

    /**
     * Gives the product width and height as read from the map, not multiplied by 72 like the print
     * size.
     */
    public Rectangle2D.Float getPrintProuctSize() {
        Rectangle2D.Float r = new Rectangle2D.Float();
        r.setRect(0.0F, 0.0F, ((Float) printProduct.get("width")).floatValue(), ((Float) printProduct.get("height")).floatValue());
        return r;
    }

    // Flags when the object hasBorder 
    public boolean isHasBorder() {
        return borderName != null;
    }
    
    public void setBorderName(String name) {
        borderName = name;
        cachedTN = null;
    }

    public String getBorderName() {
        return borderName;
    }

    /**
     * Price of one print from the product's price entry; PrintsOrder multiplies it by quantity and
     * by the number of sets.
     */
    public int getPriceCents() {
        return ((Integer) printProduct.get("price"));
    }

    /**
     * Joins the category2 entry and the product name with a comma.
     */
    public String getFullName() {
        return (String) printProduct.get("category2") + ", " + getProductName();
    }

    public String getProductName() {
        return (String) printProduct.get("name");
    }

    public Map getPrintProduct() {
        return printProduct;
    }
    
    /**
     * Each call wraps the current map in a new PrintProduct.
     */
    public PrintProduct getPrintProductObject() {
        return new PrintProduct(printProduct);
    }

    public void setPrintProduct(Map printProduct) {
        setPrintProduct(printProduct, false);
    }

    /**
     * With newSize true the crop is cleared, so filterImage shows the whole image; the print size
     * and the listener are left to the caller.
     */
    public void setPrintProduct(Map printProduct, boolean newSize) {
        this.printProduct = printProduct;
        if (newSize) {
            setCrop(null);
        }
    }
    
    public void setPrintProduct(PrintProduct printProduct) {

        // Acts only when the product differs from the current map. sizeChanged is computed against
        // the old map before it is replaced; then the print size is reoriented, and the listener
        // is told only about a size change.
        if ((this.printProduct == null) || !this.printProduct.equals(printProduct.toMap())) {
            boolean sizeChanged = !printProduct.iSsameSize(this.printProduct);
            setPrintProduct(printProduct.toMap(), sizeChanged);
            setPrintSize();
            if (sizeChanged && (changeListener != null)) {
                changeListener.stateChanged(new ChangeEvent(this));
            }
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * A copy always starts with quantity 1. The path and rotation are passed to the new RotatedFile. The
     * listener and cached thumbnail are not copied, and the product map is rebuilt through
     * PrintProduct.
     */
    public PrintOrderItem copy() {
        PrintOrderItem copy = new PrintOrderItem();
        copy.file = new RotatedFile(this.file.getPath(), this.file.getRotation());
        if (this.crop != null) { copy.crop = new Rectangle2D.Float(this.crop.x, this.crop.y, this.crop.width, this.crop.height); }
        if (this.borderName != null) { copy.borderName = new String(this.borderName); }
        copy.filterType = this.filterType;
        copy.hasImageEnhancment = this.hasImageEnhancment;
        copy.hasRedEyeReduction = this.hasRedEyeReduction;
        if (this.perfectlyClearParamBlock != null) { copy.perfectlyClearParamBlock = (PerfectlyClearParamBlock) this.perfectlyClearParamBlock.clone(); }
        copy.printSize = new Dimension(this.printSize.width, this.printSize.height);
        copy.quantity = 1;
        copy.printProduct = getPrintProductObject().toMap();
        return copy;
    }
}
