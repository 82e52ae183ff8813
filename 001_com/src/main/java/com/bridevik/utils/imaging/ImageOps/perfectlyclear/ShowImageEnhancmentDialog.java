/*
 * Dialog that shows one image from a list next to its enhanced preview. Previous and next buttons
 * cycle through the list with wraparound. The auto-enhance and auto-sharpen checkboxes and the
 * three sharpen-level radio buttons each trigger a full rebuild of the preview through showImage.
 * The shared index field is the cursor into fileList that prevImage, nextImage and showImage all
 * use. Enhancement always uses the system default parameter block, not the user default.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ShowImageEnhancmentDialog extends MyBaseDialog
{

    /**
     * Size passed both to the image loader and to the two ImageViews, so the original and enhanced
     * panes match.
     */
    Dimension defaultSize = new Dimension(360, 360);
    
    JCheckBox autoEnhance;
    JCheckBox autoSharp;
    JRadioButton sharpLow;
    JRadioButton sharpMedium;
    JRadioButton sharpHigh;
    /**
     * Position in fileList of the image being shown. It starts at 0 and is kept in range by the
     * wraparound in prevImage and nextImage.
     */
    int index = 0; 
    JPanel centerPanel;
    /**
     * Elements are read as RotatedFile in showImage.
     */
    List<RotatedFile> fileList;
    
 	public ShowImageEnhancmentDialog(Dialog parent, List<RotatedFile> fileList) {
 		this(parent, fileList, null, null);
	}
    /**
     * fileList must contain at least one element, because the constructor shows index 0 straight
     * away.
     */
    public ShowImageEnhancmentDialog(Dialog parent, List<RotatedFile> fileList, AsynchImageLoader c, ImageMetadataCache mdc)
    {
        super(parent);
  		this.fileList = fileList;
        
        JPanel panel = JFactory.newJPanel();
        panel.setLayout(new BorderLayout());
        panel.setOpaque(true);
        panel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
        getContentPane().add(panel);
        
        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BorderLayout(10, 10));
        panel.add(mainPanel, BorderLayout.CENTER);
        
        
        JPanel topPanel = JFactory.newJPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        File prevFile = new File(new File(BridevikUtils.getAppRootFolder(), "resource"), "goPrevious.png");
        JButton prev = JFactory.newJButton(new ImageIcon(prevFile.getPath()), Messages.getString("ShowImageEnhancmentDialog.PREV_IMAGE"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                prevImage();
            }
        });
        topPanel.add(prev);
        mainPanel.add(topPanel, BorderLayout.NORTH);
        File nextFile = new File(new File(BridevikUtils.getAppRootFolder(), "resource"), "goNext.png");
        JButton next = JFactory.newJButton(new ImageIcon(nextFile.getPath()), Messages.getString("ShowImageEnhancmentDialog.NEXT_IMAGE"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextImage();
            }
        });
        topPanel.add(next);
        
        JPanel buttonsPart = JFactory.newJPanel();
        mainPanel.add(buttonsPart, BorderLayout.SOUTH);
        buttonsPart.setLayout(new BorderLayout(8, 8));
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout( new FlowLayout(FlowLayout.CENTER));
        buttonsPart.add(optionsPanel, BorderLayout.NORTH);
        autoEnhance = JFactory.newJCheckBox(Messages.getString("GALLERY_IMAGE_ENHAMCMENT_YES"));
        autoEnhance.setSelected(true);
        autoEnhance.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e){
            	stateChanged();
            }
            });
        optionsPanel.add(autoEnhance);
        optionsPanel.add(Box.createHorizontalStrut(24));
        autoSharp = JFactory.newJCheckBox(Messages.getString("GALLERY_IMAGE_AUTOHSARP"));
        autoSharp.setSelected(true);
        autoSharp.addActionListener( new ActionListener() {
          public void actionPerformed(ActionEvent e){
        	  stateChanged();
         }
          });
        optionsPanel.add(autoSharp);
        ButtonGroup sharpenGroup = new ButtonGroup();
        sharpLow = JFactory.newJRadioButton(Messages.getString("GALLERY_IMAGE_AUTOHSARP_LOW"));
        sharpenGroup.add(sharpLow);
        optionsPanel.add(sharpLow);
        sharpMedium = JFactory.newJRadioButton(Messages.getString("GALLERY_IMAGE_AUTOHSARP_MEDIUM"));
        sharpenGroup.add(sharpMedium);
        optionsPanel.add(sharpMedium);
        sharpHigh = JFactory.newJRadioButton(Messages.getString("GALLERY_IMAGE_AUTOHSARP_HIGH"));
        sharpenGroup.add(sharpHigh);
        optionsPanel.add(sharpHigh);
        // The ButtonGroup allows only one level to be selected at a time. Medium is preselected,
        // which matches the level 2 that getEnhancedImage uses when neither low nor high is
        // selected.
        sharpMedium.setSelected(true);
        sharpLow.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e){
            	stateChanged();
            }
            });
        sharpMedium.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e){
        		stateChanged();
            }
        });
        sharpHigh.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e){
            	stateChanged();
            }
            });

        
        JButton OkButton = 
        	JFactory.newJButton(Messages.getString("OK"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              doOk();
              }
        }
        );
        buttonsPart.add(SwingTools.wrapAtNaturalSize(OkButton), BorderLayout.CENTER);
        
        // centerPanel must exist before showImage runs, because showImage clears and refills it.
        centerPanel = JFactory.newJPanel();
        centerPanel.setLayout(new BorderLayout(15, 15));
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        
        // Called only after every checkbox and radio button has been created, since
        // getEnhancedImage reads their selection states.
        showImage();
        
        setDialogInfo(Messages.getString("EnhanceImageCommand.EnhancePrefs"));
        pack();
        SwingTools.centerOnScreen(this, 10);
        
    }
    
    
    @Override
    public boolean doOk() {
      return super.doOk();
    
    }

    /**
     * Rebuilds the whole preview for the current index. The image is reloaded through the memory
     * manager's loader on every call, including calls made by option changes.
     */
    private void showImage() {
         
        JPanel panel = JFactory.newJPanel();
        panel.setLayout(new BorderLayout());
        // Clearing first makes each call replace the previous preview instead of adding another
        // panel beside it.
        centerPanel.removeAll();
        centerPanel.add(panel);
       
        JPanel labelPanel = JFactory.newJPanel();
        labelPanel.setLayout(new GridLayout(0, 2));
        
        labelPanel.add(JFactory.newJLabel(Messages.getString("ShowImageEnhancmentDialog.ORIGINAL"),  SwingConstants.CENTER));

        labelPanel.add(JFactory.newJLabel(Messages.getString("ShowImageEnhancmentDialog.ENHANCED"),  SwingConstants.CENTER));      
        
        panel.add(labelPanel, BorderLayout.NORTH);

        RotatedFile f = fileList.get(index);
        BufferedImage image = MemoryManager.getImageLoader().loadImage(f, defaultSize);
        
        // Both views get the file's rotation, so the original and enhanced panes are drawn the
        // same way.
        ImageView imageView = new ImageView(defaultSize, f, image, f.getRotation());
        
        BufferedImage enhancedImage =  getEnhancedImage(image);
        
        
        ImageView enhancedImageView = new ImageView(defaultSize, f, enhancedImage, f.getRotation());
        
        panel.add(SwingTools.wrapWithInset(imageView, 16), BorderLayout.WEST);
        panel.add(SwingTools.wrapWithInset(enhancedImageView, 16), BorderLayout.EAST);
          
        // After the components are swapped, the dialog has to be laid out again and repainted
        // before the new preview shows up.
        this.invalidate();
        this.validate();
        this.repaint();

    }
    
    /**
     * Sharpening is applied to the enhanced result when auto-enhance is checked, and otherwise to
     * the original. For example, with auto-enhance off, auto-sharpen on and high selected, this
     * returns sharpenImage(original, 3). With both checkboxes off, the loaded image itself is
     * returned.
     */
    private BufferedImage getEnhancedImage(BufferedImage image) {
       
    	 BufferedImage result = image;
         if (autoEnhance.isSelected())
        	 result = ImageEnhancement.enhanceImage(image, PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock());
         if (autoSharp.isSelected()) {
            int level = 2;
            if (sharpLow.isSelected()) level = 1;
            else if (sharpHigh.isSelected()) level = 3;
        	 result = BaseImageTransforms.sharpenImage(result, level);
         }
        return result;
     }
 
    
    private void prevImage() {
        
        // Wraps from the first image to the last; with three files, index 0 becomes 2.
        index = ((index == 0) ? (fileList.size() - 1) : (index - 1));
        showImage();
        
     
    }

    private void nextImage() {
       // Wraps from the last image to the first; with three files, index 2 becomes 0.
       index = ((index == fileList.size() - 1) ? 0 : (index + 1));
       showImage();
    }
    /**
     * Shared handler for every option control; each change redraws the current image with the new
     * settings.
     */
    private void stateChanged() {
        showImage();
    }

}
