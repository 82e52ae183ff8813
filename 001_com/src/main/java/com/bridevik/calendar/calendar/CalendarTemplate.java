package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.swing.ImageView;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents one calendar template.<br>
 * The current data tracked by this class includes the thumbnail image defining the template, the filename of
 * the template, the template group to which this template belongs, and a description of the template.
 */
public class CalendarTemplate {
	
	/** The current group that this template belongs to */
	String fGroup;
	
	/** The definition name of the calendar */
	String fDef;
	
	/** The filename of the calendar template file, relative to the templates folder */
	String fDefFile;
	
	/** The thumbnail image filename, relative to the thumbnails folder */
	String fIimageFile;
	
	/** The description of the calendar */
	String fDesc;

	/**
	 * Thumbnail display at 110 by 144, created even when the template is invalid.
	 */
	ImageView fImageView;
	
	/** A view of the template as a JPanel object that can be placed directly on a JList */
	JPanel fTemplateView;

	/**
	 * Create a new CalendarTemplate.
	 */
	public CalendarTemplate(String group, String def, String defFile, String imageFile, String desc) {
		fGroup = group;
		// The lookup key is "ThemeName." plus the name with every space removed; for example "Big
		// Grid" becomes "ThemeName.BigGrid".
		String ldef="ThemeName."+def; //$NON-NLS-1$
		ldef=ldef.replaceAll(" ",""); //$NON-NLS-1$ //$NON-NLS-2$
		fDef = Messages.getString(ldef);
		// Fall back to the raw name when no localized name exists
		if (fDef.equalsIgnoreCase("!"+ldef+"!")) { //$NON-NLS-1$ //$NON-NLS-2$
			fDef = def;
		}
		fDefFile = defFile;
		fIimageFile = imageFile;
		fDesc = desc;
		fImageView = new ImageView(new Dimension(110,144), new DebugFile(Environment.getCalTtemplatesThumbnailsFolder(), imageFile));
		// The view panel is built only for valid templates, so getTemplateView returns null for an
		// invalid one.
		if (isValid()) {
			// Create the template view panel
			fTemplateView = JFactory.newJPanel();
			fTemplateView.setLayout(new BoxLayout(fTemplateView, BoxLayout.Y_AXIS));
			fTemplateView.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			fImageView.setAlignmentX(JComponent.CENTER_ALIGNMENT);
			fTemplateView.add(fImageView);
			JLabel label = JFactory.newJLabel(fDef);
			label.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
			label.setAlignmentX(JComponent.CENTER_ALIGNMENT);
			fTemplateView.add(label);
		}
	}
	
	/**
	 * Get the template group.
	 */
	public String getGroup() {
		return fGroup;
	}
	
	/**
	 * Get the template name.
	 */
	public String getDef() {
		return fDef;
	}
	
	/**
	 * Get the template file name, relative to the templates folder.
	 */
	public String getDefFile() {
		return fDefFile;
	}
	
	/**
	 * Get the thumbnail image file name, relative to the thumbnails folder.
	 */
	public String getIimageFile() {
		return fIimageFile;
	}

	/**
	 * Get the template description.
	 */
	public String getDesc() {
		return fDesc;
	}

	/**
	 * Get the template thumbnail image as an ImageView instance.
	 */
	public ImageView getImageView() {
		return fImageView;
	}
	
	/**
	 * Get the template view as a JPanel that contains the thumbnail image and the template name.
	 */
	public JPanel getTemplateView() {
		return fTemplateView;
	}
	
	/**
	 * Is this a valid calendar template (e.g. does the template file exist, and does the thumbnail exist,
	 * and is the information valid?)
	 */
	public boolean isValid() {
		// This checks the file system on every call. Both the template file and the thumbnail must
		// exist, besides all five strings being non-null.
		return fGroup != null && 
				fDef != null && 
				fDefFile != null && 
				fIimageFile != null && 
				fDesc != null &&
				new DebugFile(Environment.getCalTtemplatesFolder(), fDefFile).exists() &&
				new DebugFile(Environment.getCalTtemplatesThumbnailsFolder(), fIimageFile).exists();
	}
}
