/*
 * Shows a preview dialog in which a slider sets how strongly a template image is washed toward
 * white. The constructor builds fixed-position controls, loads the template's image scaled to the
 * preview panel, and seeds the slider from the template's stored fading. Each slider change runs
 * UpdateUI, which recomputes the preview from the untouched original through getFadedImage. The
 * chosen amount is read back with GetFadeValue. The constructor logs setup errors rather than
 * throwing them, so a failed image load leaves a partly built dialog.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ImageView;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FadeDilaog extends BaseDialog {

	JButton CancelButton=JFactory.newJButton();
	JButton OkButton=JFactory.newJButton();
	JPanel ImagePanel=JFactory.newJPanel();
	JSlider FadeSLide=JFactory.newJSlider();
	/**
	 * Static, so all instances share it, and it is read once when the class initializes; it
	 * supplies the preview border colors.
	 */
	protected static PortingUI.UISettings us=Porting.getPortingUI().getUISettings();
	TemplateImage fTempImage=null;
	/**
	 * Kept unmodified so every preview is derived from the original, and moving the slider back
	 * undoes earlier fading instead of stacking it.
	 */
	BufferedImage fOriginalImage=null;
	/**
	 * Null until initComponents creates it; UpdateUI checks this, so slider events that arrive
	 * earlier draw nothing.
	 */
	ImageView fFadedImageView=null;
	
	public FadeDilaog(JFrame frame,TemplateImage tempImage) {
		super(frame);
		try {
			initComponents(tempImage);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}
										  
	public void initComponents(TemplateImage tempImage) throws Exception {
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(230,390));
		CancelButton.setSize(new Dimension(90,23));
		CancelButton.setText(Messages.getString("CAL_CANCEL"));
		CancelButton.setVisible(true);
		
		
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(110,390));
		OkButton.setSize(new Dimension(90,23));
		OkButton.setText(Messages.getString("CAL_OKAY"));
		OkButton.setVisible(true);
		
		
		ImagePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, us.getLightestGrayColor(), us.getMediumGrayColor()));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new Point(10,10));
		ImagePanel.setSize(new Dimension(410, 310));
		ImagePanel.setVisible(true);
		
		
		FadeSLide.setAlignmentY(0.0F);
		FadeSLide.setFont(new Font("SansSerif", Font.PLAIN, 11));
		FadeSLide.setLocation(new Point(10,340));
		FadeSLide.setMajorTickSpacing(10);
		FadeSLide.setPaintTicks(true);
		FadeSLide.setSize(new Dimension(420, 40));
		// The value is set before the change listener is attached, so no preview update fires
		// here.
		FadeSLide.setValue(0);
		FadeSLide.setVisible(true);
		
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.FadeDilaog");
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(ImagePanel);
		getContentPane().add(FadeSLide);
	
		setSize(new Dimension(440,453));
		
		CancelButton.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
				CancelButtonActionPerformed(e);
			}
		});
	
		OkButton.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
				OkButtonActionPerformed(e);
			}
		});
		

		FadeSLide.addChangeListener(new ChangeListener() { 
			public void stateChanged(ChangeEvent e) { 
				FadeSLideStateChanged(e);
			}
		});
		
		fTempImage=tempImage;
		fFadedImageView=new ImageView(ImagePanel.getSize());
		File imageFile=tempImage.GetImagePath();
		// The original must be loaded before the slider is set from the template below, because
		// that call fires stateChanged whenever the value differs from 0, and UpdateUI then reads
		// fOriginalImage.
		fOriginalImage=MemoryManager.getImageLoader().loadImage(imageFile, ImagePanel.getSize());
		ImagePanel.add(fFadedImageView);
		FadeSLide.setValue(tempImage.GetImageFading());
		// This explicit call covers a stored fading of 0: setting the slider to its current value
		// fires no change event, so no preview would be drawn otherwise.
		UpdateUI();
		SetDialogInfo(Messages.getString("FadeDilaog.DIALOG_TITLE"),  //$NON-NLS-1$
						      true);
		
		}


	public void FadeSLideStateChanged(ChangeEvent e) {
		UpdateUI();
	}

	public int GetFadeValue()
	{
		return FadeSLide.getValue();
	}
	
	
	 /**
	  * Returns a new image and leaves the input untouched. fading is a percentage turned into the
	  * white overlay's alpha as fading/100f; for example 30 gives alpha 0.3, so each pixel inside
	  * fadeArea becomes 70% original and 30% white, 0 leaves it unchanged and 100 makes it white.
	  * A value outside 0 to 100 gives an alpha outside 0 to 1, which AlphaComposite.getInstance
	  * rejects with an IllegalArgumentException.
	  */
	 public static BufferedImage getFadedImage(BufferedImage image, Shape fadeArea, int fading) 
	    {
	        // The BufferedImage constructor does not accept TYPE_CUSTOM, so images of that type
	        // are copied into an ARGB image instead.
	        BufferedImage bimage =
	            new BufferedImage(image.getWidth(), image.getHeight(),
	                image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
	        Graphics2D gx = bimage.createGraphics();
	        // The whole image is first filled with the graphics context's current color, so
	        // transparent parts of the source end up over that fill rather than staying
	        // transparent.
	        gx.fillRect(0, 0, image.getWidth(), image.getHeight());
	        gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
	        gx.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
	        gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fading/100f));
	        gx.setColor(Color.white);
	        gx.fill(fadeArea);
	        gx.dispose();
	        return bimage;
	    }

	    /**
	     * Fades the whole image by passing a rectangle that covers all of it.
	     */
	    public static BufferedImage getFadedImage(BufferedImage image, int fading) 
	    {
	      return getFadedImage(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()), fading);
	    }

	private void UpdateUI()
	{
		if(fFadedImageView!=null)
		{
		 // The preview is rebuilt from the original on every call, so it reflects only the current
		 // slider value.
		 BufferedImage fImage=getFadedImage(fOriginalImage,GetFadeValue());
			 fFadedImageView.SetImage(fImage);
			 ImagePanel.repaint();
		}
	}
	
}
