/*
 * Pairs a PrintOrderItem with the image file actually used for it and records whether that file is
 * the original image. kTranslator encodes such a pair into a map of product code, image name,
 * total quantity, paper, product name, and a pixel crop rectangle measured on that file. decode
 * always returns null, so the map is only ever written, never read back into an OrderItem.
 */
package com.bridevik.plugins.labprints.printorder;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.imaging.Imaging;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Map;

public class OrderItem  {
	PrintOrderItem item;	
	File actualFile;
	/**
	 * When true, encode applies the item's own crop to the file; when false, the crop spans the
	 * whole file.
	 */
	boolean usedOriginalFile;
	PrintsOrder printsOrder;
	
	public OrderItem(PrintOrderItem item, File actualFile, boolean usedOriginalFile, PrintsOrder printsOrder) {
		this.item = item;
		this.actualFile = actualFile;
		this.usedOriginalFile = usedOriginalFile;
		this.printsOrder = printsOrder;
	}

	public PrintsOrder getPrintOrder() {
		return printsOrder;
	}

	public PrintOrderItem getPrintOrderItem() {
		return item;
	}
	
	public File getFile() {
		return actualFile;
	}

	public boolean didUsedOriginalFile() {
		return usedOriginalFile;
	}
	
	public static final MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature() {
			return "OrderItem";
		}
		
		public boolean canEncode(Object item) {
			return item instanceof OrderItem;
		}
		
		private void verifyCropTest(OrderItem orderItem, Map item) {
		}
		public Map encode(Object item) {
			OrderItem orderItem  = (OrderItem)item;
			MyMap translated = new MyMap();
			PrintOrderItem poi = orderItem.getPrintOrderItem();
			PrintProduct  printProduct = new PrintProduct(poi.getPrintProduct());
			translated.put("ProductInfo", printProduct.getDP2Code(poi));
			translated.put("ImageName",  orderItem.getFile().getName());
			translated.put("ImageFile",  orderItem.getFile().getName());
			// The per-item quantity is multiplied by the number of sets in the order; for example,
			// 2 prints in 3 sets gives 6.
			translated.put("Quantity", poi.getQuantity()*orderItem.getPrintOrder().getNumberOfSets());
			translated.put("ItemComments", "");
			translated.put("Paper", printProduct.getCategory2());
			translated.put("Name", printProduct.getName());

			Map imageCrop = new MyMap();
			Dimension size;
			try {
				size = Imaging.getImageSize(orderItem.getFile());
			} catch (Exception ex) { 
				Debug.debug("DP2orderItem: Error getting image size " + ex.getMessage());
				Debug.debug(ex);
				// If the size cannot be read, 640x480 is used so that a crop can still be
				// computed.
				size = new Dimension(640, 480);
			}
			
			// add size of image.
			imageCrop.put("ImageWidth", size.width);
			imageCrop.put("ImageHeight", size.height);
			
			Rectangle rectCrop = new Rectangle();
			
			// now find a crop.
			if (!orderItem.didUsedOriginalFile()) {
				rectCrop = new Rectangle(0,0,size.width,size.height);
			} else {
				Rectangle2D.Float oCrop = poi.getCrop();
				// The crop is in fractions of the image. Its origin is clamped to at least 0 and
				// its width and height to at most 1.
				Rectangle2D.Float crop = new Rectangle2D.Float(Math.max(0, oCrop.x),Math.max(0, oCrop.y),Math.min(1,oCrop.width),Math.min(1, oCrop.height) );
				
				// The crop was defined on the rotated view. A 90-degree case example: (0.1, 0.2,
				// 0.5, 0.3) becomes (0.2, 1-0.1-0.5=0.4, 0.3, 0.5). Rotations other than 90, 180
				// and 270 keep the crop as is.
				int rotation = poi.getFile().getRotation();
				
				// express the crop in the coordinates of the unrotated file.
				if (rotation == 90)
					crop.setRect(crop.y, 1- crop.x - crop.width, crop.height, crop.width);
				else if (rotation == 180) 
					crop.setRect(1-crop.width-crop.x, 1-crop.height -crop.y, crop.width, crop.height);
				else if (rotation == 270) 
					crop.setRect(1-crop.height-crop.y, crop.x, crop.height, crop.width);
				// Fractions are scaled to pixels and truncated; on a 1000x800 image, x=0.2 gives
				// 200 and height 0.5 gives 400.
				rectCrop = new Rectangle((int)(crop.x * size.width), (int)(crop.y * size.height),(int)(crop.width * size.width),(int)(crop.height * size.height));
			}
			imageCrop.put("CropX", rectCrop.x);
			imageCrop.put("CropY", rectCrop.y);
			imageCrop.put("CropWidth", rectCrop.width);
			imageCrop.put("CropHeight", rectCrop.height);
			translated.put("ImageCrop", imageCrop);
			verifyCropTest(orderItem, translated);
			return translated;
		}
		
		public Object decode(MyMap map) {
			return null;
		}
	};
	
	
}
