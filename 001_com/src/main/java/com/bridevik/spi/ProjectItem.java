package com.bridevik.spi;

import com.dordefen.shared.image.LoaderNotifier;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * ProjectItem serves as an interface for various project items
 *
 */
public interface ProjectItem extends PropertyChangeListener {
    /**
     * Property names carried by change events. AbstractProjectItem compares them ignoring case, so
     * case differences in event names still match. Items are themselves PropertyChangeListeners,
     * so they can receive these events directly.
     */
    static final String SAVE_PROPERTY          = "save" ;
    static final String SAVE_AS_PROPERTY       = "saveas" ;
    static final String DESCRIPTION_PROPERTY   = "description" ;
    static final String NAME_PROPERTY          = "name" ;
    static final String THUMBNAIL_PROPERTY     = "thumbnail" ;
    static final String FAMILY_PROPERTY        = "family" ;            // used to signal item was added to or removed from containing project

    /**
     * Returns the path-name, minus extension, associated with project item
     *
     * @return
     */
    String getName();

    /**
     * Returns the file representing the thumbnail for this ProjectItem.
     *
     * @return
     */
    File getThumbnail();

    /**
     * Return the thumbnail image for this ProjectItem
     * @param notifier
     */
    BufferedImage getThumbnailImage(LoaderNotifier notifier);

    /**
     * Returns the the last modified date for the project item
     *
     * @return
     */
    String getDate() ;

    /**
     * Returns the the last modified date for the project item as a long
     *
     * @return
     */
    long getLongDate() ;

    /**
     * Return the description for this ProjectItem
     * @return
     */
    String getDescription();

    /**
     * Set the ProjectProvider
     * @param projectProvider
     */
    public void setProjectProvider(ProjectProviderSPI projectProvider);

    /**
     * Get the associated ProjectProvider
     * @return
     */
    public ProjectProviderSPI getProjectProvider();

    /**
     * Mark this project item as open
     * @param isOpen
     */
    public void setIsOpen(boolean isOpen);

    /**
     * Is item open
     * @return
     */
    public boolean isOpen();
}
