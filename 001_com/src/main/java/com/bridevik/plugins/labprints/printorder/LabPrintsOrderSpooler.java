/*
 * Turns a prints order into a temporary folder that holds processed or copied JPEGs, thumbnails,
 * an XML item list, a job data file and an HTML preview. The constructor reads the pricing setting
 * and creates the working folder and a localized summary template. The caller then feeds each item
 * to prepareItem, which writes the image and adds a table row and a running total. The caller
 * finishes with finishOrder, which fills the template placeholders and writes the files.
 * updateSummary can be called afterwards to put the real order number into the preview.
 */
package com.bridevik.plugins.labprints.printorder;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.StringUtils;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.printview.LabPrintBorder;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Holds the state of one order build, so one instance serves one order, and the temporary folder
 * it creates is never reused.
 */
@SuppressWarnings("unchecked")
public class LabPrintsOrderSpooler {
    /**
     * Order being spooled; its type, set count, print count and price feed the summary rows and
     * the data file.
     */
    PrintsOrder printsOrder;

    /**
     * Caller's wish to copy source files unchanged; prepareItem honours it only when the item
     * needs no enhancement, red-eye work or final processing.
     */
    boolean useOriginal;

    /**
     * When true, colour filter and border are burned into the written JPEGs, which also rules out
     * copying originals.
     */
    boolean processFinal;

    /**
     * When true, processed images go into paper and product subfolders under images, with the
     * quantity prefixed to the file name.
     */
    boolean useFolderForOutput;

    StringBuffer orderHTML;

    /**
     * File helper used to copy originals and the first thumbnail under new names.
     */
    MyFileSystem fs;

    /**
     * Unique temporary root that finishOrder returns; every output file lives under it.
     */
    File tempPrints;

    File labPrints;

    /**
     * Thumbnail folder; preview rows point at it by the relative path "thumbnails\".
     */
    File tumbs;

    /**
     * Base folder for the print JPEGs.
     */
    File images;

    /**
     * First thumbnail written; finishOrder copies it to PDF.jpg, and it stays null if no item had
     * a thumbnail.
     */
    File orderTNFile = null;

    /**
     * HTML template text; placeholders are replaced in steps by initOrdfer, finishOrder and
     * updateSummary.
     */
    String orderSummary;
    
    /**
     * Accumulated table rows; null until the first row is added.
     */
    String itemsSummary;

    String  toytalsSummary;
    
    /**
     * Per-product quantity totals rendered into the %%%SUMMARY%%% placeholder.
     */
    OrderSummaryTotal orderSummaryTotal = new OrderSummaryTotal();

    /**
     * One OrderItem per prepared item with its output file; written to LabOdr.xml by finishOrder.
     */
    Vector<OrderItem> dp2orderItem;

    /**
     * Read once in the constructor; it hides price labels in the template and price columns in the
     * summary table.
     */
    boolean showPrice;

    /**
     * Prepare order as a folder of JPEGs & XMLs
     * 
     * Useoriginal is set to true under the following conditions useOriginal &&
     * !shouldProcessImages && !item.isHasImageEnhancment() &&
     * !item.isHasRedEyeReduction()
     */
    public LabPrintsOrderSpooler(boolean useOriginalImages, boolean processFinalImages, PrintsOrder printsOrder) {
        // Must be set before initOrdfer runs, because template localization reads it to blank the
        // price labels.
        this.showPrice = BaseUI.getInstance().isShowPricingWhenPossible();
        this.useOriginal = useOriginalImages;
        this.processFinal = processFinalImages;
        this.useFolderForOutput = PrintsUtils.useFolderForOutput();
        this.printsOrder = printsOrder;
        initOrdfer(printsOrder.getSize());
    }

    /**
     * Creates the working folders and loads the template; a template read failure is only logged,
     * so orderSummary stays null in that case.
     */
    protected void initOrdfer(int itemsCount) {
        fs = new MyFileSystem();
        File temp = BridevikUtils.getTempFolder();
        if (!temp.exists())
            temp.mkdir();
        // Two random ints make the name, and the loop retries until the folder does not already
        // exist, which keeps concurrent orders apart.
        tempPrints = new File(temp, "prints" + new Random().nextInt() + new Random().nextInt());
        while (tempPrints.exists())
            tempPrints = new File(temp, "prints" + new Random().nextInt() + new Random().nextInt());
        tempPrints.mkdir();
        tumbs = new File(tempPrints, "thumbnails");
        tumbs.mkdir();
        images = new File(tempPrints, "images");
        images.mkdir();
        // Sized to the item count so adding one OrderItem per item needs no growth.
        dp2orderItem = new Vector<OrderItem>(itemsCount);

        // read the summary template
        try {
            // The template text is read as UTF-8; each localizable label is written as %%%KEY%%%.
            orderSummary = new FileIO().getTextFileUTF8(PrintsUtils.getOrderSummaryFile());
           
            // apply the localization
            String[] keys = { "LABRINTS_PRINT_ORDER_CONFIRMATION", "LABRINTS_PRINT_PRINT_COPY", "LABRINTS_PRINT_ORDER_INFO", "LABRINTS_PRINT_ORDER_INUMBER","LABRINTS_PRINT_ORDER_INUMBER_NA", "LABRINTS_PRINT_PHOTO", "LABRINTS_PRINT_NAME", "LABRINTS_PRINT_FORMAT", "LABRINTS_PRINT_OPTIONS", "LABRINTS_PRINT_COMMENTS", "LABRINTS_PRINT_PRICE", "LABRINTS_PRINT_QTY", "LABRINTS_PRINT_TOTAL", "LABRINTS_TOTAL_PRINTS", "LABRINTS_TOTAL_PRICE", "LABRINTS_TOTAL_PRICE_NOTE", "LABRINTS_TOTAL_CLOSE_WINDOW", "LABRINTS_TOTAL_ORDER_SUMMARY", "LABRINTS_PRINT_TOTAL_QTY" };
            for (int i = 0; i < keys.length; ++i) {
                String newString = Messages.getString(keys[i]);                 
                // With pricing hidden, the three price-related labels become "-" instead of their
                // localized text.
                if (! showPrice && (    keys[i].equalsIgnoreCase("LABRINTS_PRINT_TOTAL")
                                    ||  keys[i].equalsIgnoreCase("LABRINTS_TOTAL_PRICE")
                                    ||  keys[i].equalsIgnoreCase("LABRINTS_PRINT_PRICE")))
                   newString = "-";
                   
                   // apply the new string
                orderSummary = StringUtils.replaceAll(orderSummary, "%%%" + keys[i] + "%%%", newString);

            }

        } catch (Exception e) {
            // Nothing is rethrown, so the spooler still builds images even without a summary
            // template.
            Debug.debug("failed to load lab summary file");
            Debug.debug(e);
        }

    }

    /**
     * Starts the retry counter at 1.
     */
    protected void prepareItem(int index, PrintOrderItem item) throws Exception {
        prepareItem(index, item, 1);
    }

    /**
     * Writes one item's image, then adds its preview row, total and OrderItem; trial counts
     * attempts after memory cleanup.
     */
    protected void prepareItem(int index, PrintOrderItem item, int trial) throws Exception {
        // The index prefix keeps names unique when two items share a source file, e.g. index 3 and
        // "IMG.jpg" give "3_IMG.jpg".
        String fileName = "" + index + "_" + item.getFile().getName();
        // Copying is allowed only when no pixel change is needed; any enhancement, red-eye fix or
        // final processing forces a re-render.
        boolean didUseOriginal = useOriginal && !item.isHasImageEnhancment() && !item.isHasRedEyeReduction() && !processFinal;
        File folder = images;
        String useName = fileName;
        if (didUseOriginal) {
            // The filter ignores the source name and always returns the index-prefixed name.
            this.fs.copy_to_folder(item.getFile(), folder, new MyFileSystem.RenamingFilter() {
                public String filter(String s) {
                    return fileName;
                }
            });
        } else {
            try {

                // The image is loaded at full size and rotated first, so the crop fractions apply
                // to the rotated frame.
                Dimension imageSize = Imaging.getImageSize(item.getFile());
                BufferedImage image = Imaging.getBufferedImage(item.getFile(), imageSize);
                image = BaseImageTransforms.RotateImage(image, item.getFile().getRotation());
                Rectangle2D.Float oCrop = item.getCrop();
                // Crop values are fractions; origin is clamped to at least 0 and size to at most
                // 1.
                Rectangle2D.Float crop = new Rectangle2D.Float(Math.max(0, oCrop.x), Math.max(0, oCrop.y), Math.min(1, oCrop.width), Math.min(1, oCrop.height));
                // Example: 4000x3000 image, crop x 0.1, y 0.2, width 0.5, height 0.5 gives the
                // pixel rectangle (400, 600, 2000, 1500).
                Rectangle imageCrop = new Rectangle((int) (image.getWidth() * crop.x), (int) (image.getHeight() * crop.y), (int) (image.getWidth() * crop.width), (int) (image.getHeight() * crop.height));
                image = BaseImageTransforms.CropImage(image, imageCrop);

                // Optional downscale to the product size at the maximum DPI, so that extra
                // resolution is dropped.
                if (PrintsUtils.scaleDownImages()) {
                    Rectangle2D.Float productSize = item.getPrintProuctSize();
                    Dimension maxSize;
                    // now ensure we re not blowing up the image
                    float dpi = PrintsUtils.getMaxDPI();

                    // Product and image orientation are matched: product 6x4 at 300 DPI gives
                    // 1800x1200 for a landscape image, and 1200x1800 for a portrait or square one,
                    // via the else branch.
                    if ((productSize.getWidth() > productSize.getHeight() && image.getWidth() > image.getHeight()) || (productSize.getWidth() < productSize.getHeight() && image.getWidth() < image.getHeight())) {
                        maxSize = new Dimension((int) (productSize.getWidth() * dpi), (int) (productSize.getHeight() * dpi));
                    } else
                        maxSize = new Dimension((int) (productSize.getHeight() * dpi), (int) (productSize.getWidth() * dpi));
                    // Scales only when both sides exceed the limit, so an image is never enlarged.
                    if (image.getWidth() > maxSize.getWidth() && image.getHeight() > maxSize.getHeight())
                        image = Imaging.scaleImage(image, maxSize);
                }

                // Enhancement and red-eye run on the cropped, scaled image, before the filter and
                // border are applied.
                if (item.isHasImageEnhancment())
                    image = BaseImageTransforms.enhanceImage(image, item.getPerfectlyClearParamBlock());
                if (item.isHasRedEyeReduction())
                    image = BaseImageTransforms.redEyeReduction(image);
                // Filter then border, so the border itself is not colour-filtered.
                if (processFinal) {
                    image = BaseImageTransforms.DoColorFilter(image, item.getFilterType());
                    image = LabPrintBorder.applyBorder(image, item.getBorderName());
                }
                // Product map keys category2 and name become nested folders when present; e.g.
                // quantity 2 turns "3_IMG.jpg" into "2__3_IMG.jpg".
                if (useFolderForOutput) {
                    Map product = item.getPrintProduct();
                    String paper = (String) product.get("category2");
                    String name = (String) product.get("name");
                    if (paper != null)
                        folder = new File(folder, paper);
                    if (name != null)
                        folder = new File(folder, name);
                    folder.mkdirs();
                    useName = "" + item.getQuantity() + "__" + useName;
                }
                // Written as JPEG at quality 90; the OrderItem later records the same folder and
                // name.
                Imaging.writeImageToJPEG(image, new File(folder, useName), 90);
                // Releases the image's resources before the next item is loaded.
                image.flush();
            } catch (Exception e) {
                // Attempts 1 to 3 free memory and retry; the fourth failure is logged and
                // rethrown, so there are at most four attempts.
                if (trial > 3) {
                    Debug.debug("Error in prepareItem: ");
                    Debug.debug(e);
                    throw e;
                }
                MemoryManager.cleanSomeMemory();
                prepareItem(index, item, trial + 1);
            } catch (OutOfMemoryError ex) {
                if (trial > 3) {
                    Debug.debug("Error in prepareItem: ");
                    Debug.debug(ex);
                    throw ex;
                }
                MemoryManager.cleanSomeMemory();
                prepareItem(index, item, trial + 1);
            }
        }

        // now handle creating the order, first thumb nail
        if(printsOrder.getType() == 12)
        {
            // For order type 12, only the first item builds a thumbnail and one summary row
            // standing for the whole order.
            if(index == 1){
                orderTNFile = createThumbnail(item, fileName);
    
                // Example: with 25 items the second cell reads "+ 24 files"; the price comes from
                // item 1 and the total is that price times all prints in the order.
                String[] summaryInfo = { "thumbnails\\" + fileName, 
                                          "+ "+ (printsOrder.getItemCount()-1) + " files", 
                                          item.getFullName(), 
                                          "&nbsp;",
                                          "Bulk Order",
                                          BaseUI.getInstance().isShowPricingWhenPossible()?  formatPrice(item.getPriceCents()):"-", 
                                          " " + printsOrder.getNumberOfprintsInorder(),
                                          BaseUI.getInstance().isShowPricingWhenPossible()? formatPrice(item.getPriceCents() *  printsOrder.getNumberOfprintsInorder()):"-" 
                                       };
    
                updateOrderSummary(index, summaryInfo);
               
            }
        }else
        {
            // create the thumb nail
            File tn = createThumbnail(item, fileName);
            // Only the first thumbnail that exists becomes the order's preview image.
            if (orderTNFile == null) 
                orderTNFile = tn;
            
            
            
            // filter , and border info 
            String colorOp = "";
            // Filter type 2 shows as black and white and 3 as sepia; other types add no label.
            if( item.getFilterType()==2)
                    colorOp = "B&amp;W" ;
            else if (item.getFilterType() == 3)
                    colorOp = "Sepia";
            
            // The border name needs a dot, since the text after the last dot is cut off, e.g.
            // "Gold.png" shows as "Gold".
            if (item.getBorderName() != null)
                    colorOp += "<BR>" + "Border: " + item.getBorderName().substring(0, item.getBorderName().lastIndexOf("."));
            // Non-breaking space keeps an empty table cell visible.
            if (colorOp.length() == 0)
                colorOp = "&nbsp;";
    
            // Cells follow the template column order; the first entry becomes the image source,
            // not a text cell.
            String[] summaryInfo = { "thumbnails\\" + fileName, 
                                              fileName, 
                                              item.getFullName(), 
                                              colorOp,
                                              "&nbsp;", 
                                              BaseUI.getInstance().isShowPricingWhenPossible()?  formatPrice(item.getPriceCents()):"-", 
                                              " " + printsOrder.getNumberOfSets() * item.getQuantity(),
                                              BaseUI.getInstance().isShowPricingWhenPossible()? formatPrice(item.getPriceCents() * item.getQuantity()):"-" 
                                            };
    
            updateOrderSummary(index, summaryInfo);
        }
        
         
         // add order item to summary Keep track of the item by name, price ,
        // and total quantity
        orderSummaryTotal.addItem(item, printsOrder.getNumberOfSets());

        // keep the order item with its output file
        dp2orderItem.add(new OrderItem(item, new File(folder, useName), didUseOriginal, printsOrder));

    }

     

    /**
     * Returns null and writes nothing when the item has no thumbnail image.
     */
    private File createThumbnail(PrintOrderItem item, String fileName) throws Exception {
        File result = null;
        BufferedImage  tn = item.getThumbnail();
        if (tn != null) {
            Imaging.writeImageToJPEG(tn, new File(tumbs, fileName));
            result = new File(tumbs, fileName);
            }
        return result;
    }

    /**
     * Builds one table row: the index, an image cell, then one cell per remaining info entry,
     * appended as-is without HTML escaping.
     */
    private void updateOrderSummary( int index, String[] info) {
        StringBuffer buf = new StringBuffer(1024);
        buf.append("<TR>\n");
        buf.append("<TD ALIGN=CENTER>");
        buf.append(""+index);
        buf.append("</TD>\n");

        buf.append("<TD ALIGN=CENTER>");
        buf.append("<IMG SRC=\""+ info[0] + "\"");
        buf.append("></TD>\n");

        for (int i = 1; i < info.length; ++i) {
            buf.append("<TD ALIGN=CENTER>");
            buf.append(info[i]);
            buf.append("</TD>\n");
        }

        // The first row replaces null; later rows are appended in call order.
        itemsSummary = (itemsSummary == null)? 
                       buf.toString(): 
                       itemsSummary + buf.toString();
    }

    /**
     * Call after every prepareItem call; writes LabOdr.xml, PDF.xml, PDF.jpg and preview.html into
     * the temporary root and returns it.
     */
    protected File finishOrder() throws Exception {
        MySettings settings = MySettings.factoryMethod();
        settings.put("OrderItems", dp2orderItem);
        File orderFile = new File(tempPrints, "LabOdr.xml");
        new FileIO().writeXMLFileUTF8(settings, orderFile);
        createDataFile(new File(tempPrints, "PDF.xml"));
        // The file helper's rename filter is used to copy the first thumbnail under the fixed name
        // PDF.jpg.
        if (orderTNFile != null) // write the first tnmb to PDF.jpg
            fs.copy_to_folder(orderTNFile, tempPrints, new MyFileSystem.RenamingFilter() {
                public String filter(String s) {
                    return "PDF.jpg";
                }
            });
        
        // replace all the totals       
        orderSummary = StringUtils.replaceAll(orderSummary, "%%%ORDERNUMBER%%%",  Messages.getString("LABRINTS_PRINT_ORDER_INUMBER_NA"));       
        // The order number slot gets the localized "not available" text, which updateSummary later
        // searches for and replaces.
        orderSummary = StringUtils.replaceAll(orderSummary, "%%%SUMMARY%%%", ""+orderSummaryTotal.report());
        orderSummary = StringUtils.replaceAll(orderSummary, "%%%TOTALPRINTS%%%",  "" + printsOrder.getNumberOfprintsInorder());
        orderSummary = StringUtils.replaceAll(orderSummary, "%%%TOTALPRICE%%%", (BaseUI.getInstance().isShowPricingWhenPossible()? formatPrice(printsOrder.getPriceInCents()):"--"));
        orderSummary = StringUtils.replaceAll(orderSummary, "%%%ITEM%%%",itemsSummary);
        new FileIO().writeToFileUTF8(orderSummary, new File(tempPrints, "preview.html"));
        return tempPrints;
    }
    
    
    
    /**
     * Needs finishOrder to have run first; it replaces every occurrence of the "not available"
     * text, then rewrites preview.html, and only logs failures.
     */
    public void updateSummary(String orderID)
    {
        try{
            orderSummary = StringUtils.replaceAll(orderSummary, Messages.getString("LABRINTS_PRINT_ORDER_INUMBER_NA"), orderID);
            new FileIO().writeToFile(orderSummary, new File(tempPrints, "preview.html"));
            }
        catch (Exception e) 
        {
            Debug.debug("failed to update order summary file");
            Debug.debug(e);
        }
        
    }

    private String formatPrice(int priceInCents) {
        return PrintsUtils.formatPrintPrice(priceInCents);
    }

    /**
     * Builds the job data XML as one string; wrapper namespaces and vendor tags are added only
     * when the private label asks for them.
     */
    public File createDataFile(File target) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
        String referedID = prefs.getUserRefrenceID();
        boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();
        if (useKodakXmlTags) {
            xml += "<jobinfo:PDF_xmlFile" + " xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" + " xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\"" + " xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
        } // if - kodak pref
        // The reference ID element is added only when non-empty, and is XML-escaped because it
        // comes from user preferences.
        xml += "<Preferences use_content_not_value=\"true\">" + "<Price Type=\"String\">" + formatPrice(printsOrder.getPriceInCents()) + "</Price>" + "<PagesInJob Type=\"Integer\">" + printsOrder.getNumberOfprintsInorder() + "</PagesInJob>" + "<AppID Type=\"Integer\">" + 10 + "</AppID>" + "<PageType Type=\"String\">" + BridevikConstants.kProduct_Lab_Proofs.getProductID() + "</PageType>" + "<OutputType Type=\"String\">jpg</OutputType>" + "<CouponID Type=\"String\">" + PrivateLabelManager.getPartnerID() + "</CouponID>" + "<ChannelID Type=\"Integer\">" + PrivateLabelManager.getJobChannelID().intValue() + "</ChannelID>" + "<PrintType Type=\"String\">Lab Prints</PrintType>" + "<AppVersion Type=\"String\">" + ApplicationEnvironment.getIntVersion() + "</AppVersion>" + "<ProductName Type=\"String\">" + "Lab Prints" + " </ProductName>" + "<OrderDate Type=\"Long\">" + System.currentTimeMillis() + "</OrderDate>" + "<ProductID Type=\"String\">" + BridevikConstants.kProduct_Lab_Prints.getProductID() + "</ProductID>" + ((referedID != null && referedID.length() > 0) ? ("<RefID Type=\"String\">" + StringEscapeUtils.escapeXml(referedID) + " </RefID>") : "") + "</Preferences>";
        if (useKodakXmlTags) {
            xml += "<vendorJobInfo>";
            xml += "<kodak:ApplicationID>" + 6 + "</kodak:ApplicationID>" + "<kodak:ApplicationVersion>" + ApplicationEnvironment.getIntVersion() + "</kodak:ApplicationVersion>" + "<kodak:ChannelID>" + PrivateLabelManager.getJobChannelID().intValue() + "</kodak:ChannelID>" + "<kodak:Language>" + ApplicationEnvironment.getLocale().toString() + "</kodak:Language>" + "<kodak:PrintType>Canvas</kodak:PrintType>" + "<kodak:ProductID>" + BridevikConstants.kProduct_Lab_Prints.getProductID() + "</kodak:ProductID>" + "<kodak:ProductName>" + "Lab Prints" + "</kodak:ProductName>";
            xml += "</vendorJobInfo>";
            xml += "</jobinfo:PDF_xmlFile>";
        }
        // Written with explicit UTF-8 to match the encoding in the declaration.
        OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(target), "UTF-8");
        BufferedWriter out = new BufferedWriter(outWriter);
        out.write(xml);
        out.close();
        return target;
    }

     
    /**
     * Combines items into rows by full name, ignoring case; each row keeps the unit price of its
     * first item.
     */
    class OrderSummaryTotal {
        ArrayList<ReportItem> items = new ArrayList<ReportItem>();
        class ReportItem{
                String name;
                int qty;
                int priceCents;
                
               public ReportItem(String name,int qty, int priceCents)
               {
                   this.name = name;
                   this.qty = qty;
                   this.priceCents = priceCents;
               }
               
               /**
                * Adds qty on a case-insensitive name match and ignores the price passed in.
                */
               public boolean addToItem(String name,int qty, int priceCents)
               {
                   boolean result = false;
                   if(this.name.equalsIgnoreCase(name))
                       {
                       this.qty += qty;
                       result = true;
                       }
                       
                   return result;
               }
                
                public String getName() {
                    return name;
                }
                public int getPriceCents() {
                    return priceCents;
                }
                public int getQty() {
                    return qty;
                }
        }
        
        public OrderSummaryTotal() {
        }
        
        /**
         * Example: "4x6 Glossy" with quantity 2 and 3 sets adds 6, and a later "4X6 glossy" with
         * quantity 1 makes the row total 9.
         */
        public void addItem(PrintOrderItem item, int sets) {
            String name = item.getFullName(); 
            int qty = item.getQuantity() * sets ;
            int priceCents = item.getPriceCents();
            
            for(int i =0; i <items.size(); i++)
            {
                if(items.get(i).addToItem(name, qty, priceCents))
                    return;
            }
            
            items.add(new ReportItem( name, qty,priceCents));
        }
        
         
        /**
         * Renders the totals table; the price column and the grand total row appear only when
         * showPrice is true.
         */
        public String report() {       
            
            StringBuffer buf = new StringBuffer(1024);
            buf.append("<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" >\n");
            buf.append("<tr>\n<td valign=\"top\" colspan=3 align=\"left\"><b><u>" + Messages.getString("LABRINTS_TOTAL_ORDER_SUMMARY") + "</u></b></td></tr>");
            buf.append("<tr>\n<td  align=\"center\" ><b>" + Messages.getString("LABRINTS_PRINT_FORMAT") + "</b></td>");
            buf.append("<td  align=\"center\" ><b>" + Messages.getString("LABRINTS_PRINT_TOTAL_QTY") + "</b></td>");
            if (showPrice)
                buf.append("<td  align=\"center\" ><b>" + Messages.getString("LABRINTS_TOTAL_PRICE") + "</b></td></tr>");
            // Line total is unit price times combined quantity, e.g. 50 cents times 9 adds 450
            // cents.
            int totalCost = 0;
            for(int i = 0; i<items.size(); i++){
                ReportItem item = items.get(i);
                buf.append("<tr>\n");
                buf.append("<td  align=\"center\" ><b>" + item.getName() + "</b></td>\n");
                buf.append("<td  align=\"center\" ><b>" + item.getQty() + "</b></td>\n");
                if (showPrice)
                    buf.append("<td  align=\"center\" ><b>" + formatPrice(item.getPriceCents() * item.getQty()) + "</b></td>\n");
                totalCost += item.getPriceCents() * item.getQty();
                buf.append("</tr>\n");
            }
            if (showPrice) {
                buf.append("<tr>\n");
                buf.append("<td colspan=3 align=\"right\"><b>" + Messages.getString("LABRINTS_TOTAL_PRICE") + formatPrice(totalCost) + "</b></td>\n");
                buf.append("<tr>\n</table><p>&nbsp;</p>");
            }

            return buf.toString();
        }
    }
    


}
