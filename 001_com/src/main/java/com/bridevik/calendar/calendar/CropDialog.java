/*
 * Shows a template image scaled into a 410x310 panel, with a bordered crop-rectangle overlay on
 * top, and converts the overlay's bounds back to pixels of the original image. initComponents lays
 * out the fixed-position buttons and loads a reduced copy of the image sized to the panel. It
 * records fRatio, the original width divided by the loaded width. It then places the overlay 36
 * pixels inside the visible image bounds and registers it with MouseHandler. GetCropRect later
 * uses fViewableImageBounds and fRatio to map the overlay back to original-image coordinates.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ImageView;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class CropDialog extends BaseDialog {

	JButton CancelButton = JFactory.newJButton();
	JButton OkButton = JFactory.newJButton();
	JPanel ImagePanel = JFactory.newJPanel();

	TemplateImage fTempImage = null;
	JPanel fCropRect;
	float fRatio;
	Rectangle fViewableImageBounds;

	public CropDialog(JFrame frame, TemplateImage tempImage) {
		super(frame);
		try {
			initComponents(tempImage);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	public void initComponents(TemplateImage tempImage) throws Exception {
		PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
		
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(240, 340));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText(Messages.getString("CAL_CANCEL"));
		CancelButton.setVisible(true);
		
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(120, 340));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText(Messages.getString("CAL_OKAY"));
		OkButton.setVisible(true);
		
		
		ImagePanel.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED, uiSettings.getLightestGrayColor(), uiSettings.getMediumGrayColor()));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new Point(10, 10));
		ImagePanel.setSize(new Dimension(410, 310));
		ImagePanel.setVisible(true);
		
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.CropDialog");
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(ImagePanel);

		setSize(new Dimension(438, 401));

		//
		// Register any event handlers
		//
		CancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CancelButtonActionPerformed(e);
				}
			});
		OkButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					OkButtonActionPerformed(e);
				}
			});
		
		fTempImage = tempImage;
		
		ImageView imageView = new ImageView(ImagePanel.getSize());
		File imageFile = tempImage.GetImagePath();
		BufferedImage originalImage = MemoryManager.getImageLoader().loadImage(imageFile, ImagePanel.getSize());
		imageView.SetImage(originalImage);
		// fRatio scales view pixels up to original pixels. A 4000-pixel-wide original loaded at
		// 400 pixels gives 10.0. Only widths are compared, so the same factor is applied to the
		// vertical axis.
		fRatio = (float)ImagingGlue.GetImageSize(imageFile).width/(float)originalImage.getWidth();
	
		fCropRect = JFactory.newJPanel();
		fCropRect.setOpaque(false);
		fCropRect.setBorder(MouseHandler.getBorder());
		
		
		fViewableImageBounds = imageView.getViewableImageBounds();
		// The starting crop is inset 36 pixels on every side of the drawn image, which is why
		// width and height shrink by 72.
		fCropRect.setBounds(fViewableImageBounds.x+36, fViewableImageBounds.y+36, fViewableImageBounds.width-72, fViewableImageBounds.height-72);
		
		MouseHandler.factoryMethod().add(fCropRect);
		// Swing paints lower child indices on top, so adding the overlay before the image view
		// keeps the crop rectangle above the picture.
		ImagePanel.add(fCropRect);
		ImagePanel.add(imageView);
		
		ImagePanel.repaint();
		SetDialogInfo(Messages.getString("CropDialog.CROP"), true);
	}
	
	/**
	 * Makes the overlay bounds image-relative by subtracting the image origin. It then intersects
	 * them with the image area to clip any part dragged outside, and scales by fRatio, truncating
	 * to int. For example, bounds (50,40,200,150) with the image at (10,20) become
	 * (40,20,200,150), and with fRatio 10 the result is (400,200,2000,1500).
	 */
	public Rectangle GetCropRect() {
		Rectangle b = fCropRect.getBounds();
		b.translate(-fViewableImageBounds.x, -fViewableImageBounds.y);
		b = (Rectangle)b.createIntersection(new Rectangle(fViewableImageBounds.getSize()));
		return new Rectangle((int)(b.x * fRatio), (int)(b.y * fRatio), (int)(b.width * fRatio), (int)(b.height * fRatio));
	}
}
