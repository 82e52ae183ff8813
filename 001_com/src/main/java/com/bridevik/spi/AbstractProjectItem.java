package com.bridevik.spi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * ProjectItem is a common bass class for project items
 *
 */
abstract public class AbstractProjectItem implements ProjectItem {
    /**
     * Only one listener is held at a time. Adding another replaces the previous one.
     */
    private ProjectProviderSPI projectProvider = null;
    private PropertyChangeListener listener = null;

    protected String description = null;
    private boolean isOpen = false;


    abstract public void setDescription(String description);

    abstract public void setName(String name);

    abstract public void setThumbnail(File file);

    abstract public void setupItem(AbstractProjectItem newItem);

    /**
     * Set the ProjectProvider
     * @param projectProvider
     */
    public void setProjectProvider(ProjectProviderSPI projectProvider) {
        this.projectProvider = projectProvider;
    }

    /**
     * Get the associated ProjectProvider
     * @return
     */
    public ProjectProviderSPI getProjectProvider() {
        return this.projectProvider;
    }

    /**
     * Add a change listener.  This is used to echo appropriate changes back to the caller
     * @param listener
     */
    synchronized public void addChangeListener(PropertyChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Remove any existing change listener
     */
    synchronized public void removeChangeListener() {
        this.listener = null;
    }


    /**
     * Respond to property change events by propagating selected events back to caller
     * @param evt identifies the property that was changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only save, save-as, description, name and thumbnail changes are forwarded, matched
        // ignoring case. They are re-sent with this item as the source. Any other property is
        // dropped.
        if (evt.getPropertyName().equalsIgnoreCase(SAVE_PROPERTY) ||
            evt.getPropertyName().equalsIgnoreCase(SAVE_AS_PROPERTY) ||
            evt.getPropertyName().equalsIgnoreCase(DESCRIPTION_PROPERTY) ||
            evt.getPropertyName().equalsIgnoreCase(NAME_PROPERTY) ||
            evt.getPropertyName().equalsIgnoreCase(THUMBNAIL_PROPERTY) ) {
            if (listener != null) {
                listener.propertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue())) ;
            }
        } else if (evt.getPropertyName().equalsIgnoreCase(FAMILY_PROPERTY) && listener != null) {
            // this is a special case to allow for posible update to any containers of this item
            if (listener != null) {
                // For family changes the incoming values are not passed on. The old value is
                // always a single space and the new value is this item's current name.
                listener.propertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), " ", this.getName())) ;
            }
        }
    }

    /**
     * Mark this project item as open
     */
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Is item open
     * @return
     */
    public boolean isOpen() {
        return this.isOpen;
    }



    /**
     * Perform add appropriate status for new or cloned object.
     * @param newItem ProjectItem to be initialized
     */
    public void setup(AbstractProjectItem newItem) {
        // setupItem runs first so subclass state is copied before the shared fields. The provider
        // must be non-null, since newItem is then registered with it.
        setupItem(newItem);
        newItem.projectProvider = this.projectProvider;
        newItem.listener = this.listener;
        newItem.isOpen = this.isOpen;
        projectProvider.addProjectItemListener(newItem);
    }

    /**
     * Clean up any member variables, etc when project item is no longer needed.
     */
    synchronized public void cleanUp() {
        // Requires a provider to have been set. Unregisters this item from it, then drops the
        // listener so nothing more is echoed back.
        projectProvider.removeProjectItemListener(this) ;
        listener = null ;
        this.isOpen = false;
    }
}
