package com.bridevik.mpc.misc;

import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.HostedApplication;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.ImportPackageProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

/**
 *
 * <p>Description: TBD represents an unknow project type.
 * This one is empty - it provides no projects, menus or UI.
 */

public class TBDPlugIn implements ProjectProviderSPI,  HostedApplication {
    /**
     * Serves as the ID, the display name and the project type name. It is set once in the
     * constructor and never changed.
     */
    String name;

    public TBDPlugIn(String name) {
      this.name = name;
    }


    /**
     * Builds a new descriptor on every call, so two calls never return the same object.
     * getProjectType is not overridden and stays -1 from the base class.
     */
    public ApplicationDescriptor getDescriptor() {
        return new TBDApplicationDescriptor(){
                public String getID() {
                  return TBDPlugIn.this.name;
                }
                public String getName() {
                  return TBDPlugIn.this.name;
                }

                public String getBaseMessageBundleName() {
                  return "messages_cal";
                }

                public File getUserPrefsFile() {
                  return null;
                }
            };
    }

    /**
     * Returns true even though getProjectsList is always empty and no project can be created or
     * opened.
     */
    public boolean hasSupportedProjects() {
        return true;
    }

    //##########################################################
    //   Menu bar support
    //##########################################################
    /**
     * The menu bar of the current provider.
     * @return JMenuBar always null here.
     */
    protected JMenuBar getMenuBar() {
        return null;
    }


    //##########################################################
    //   Projects
    //##########################################################

    /** A list of projects that are relegated to the current provider.
     * @return List<ProjectItem> always empty here.
     */

    public List<ProjectItem> getProjectsList() {
        return new ArrayList<ProjectItem>();
    }

    /** Create a new project within the this provider
     * @return ProjectItem always null here; a "TBD" message is shown instead.
     */
    public ProjectItem newProjectItem() {
      // A fresh JFrame that is never shown is the dialog parent, so the message is not tied to the
      // application window.
      JOptionPane.showMessageDialog(new JFrame(), "TBD");
      return null;
    }

  /** Open a existing project within the this provider.
   * @param projectItem
   * @return boolean always false here.
   */
  public boolean openProjectItem(ProjectItem projectItem)  {
    return false;
  }


  /** Close a existing project..
   * @param projectItem The project to close
   * @return boolean - has the project been successfully closed.
   */
  public boolean closeProjectItem(ProjectItem projectItem) {
      // Always true, so closing a project is never refused.
      return true;
  }


  /** Save an existing project..
   * @param projectItem The project to save
   */
  public void saveProjectItem(ProjectItem projectItem) {
  }


  /** Delete a existing project..
   * @param projectItem The project to delete
   * @return boolean always false here.
   */
  public boolean deleteProjectItem(ProjectItem projectItem, boolean warn) {
      // The warn flag is ignored, and both overloads return false.
      return deleteProjectItem(projectItem);
  }


  public boolean deleteProjectItem(ProjectItem projectItem) {
    return false;
  }


  public void addProjectItemListener (ProjectItem projectItem){
  }


  public boolean allowsMultipleProjects() {
      return true;
  }



  /** Populate the fields (title, description etc.) of a project.
   * @param projectItem The project
   * @return ProjectItem the same item, for convenience.
   */
  public ProjectItem retrieveProjectItem(ProjectItem projectItem) {
      // Fills in nothing and returns the argument unchanged, including null.
      return projectItem;
  }

  /** Populate the fields (title, description etc.) of a project that is already open.
   * @param projectName The name of the project
   * @return ProjectItem always null here.
   */
  public ProjectItem retrieveProjectItem(String projectName) {
      return  null;
  }


  /** Returns the name of this Provider, as a project Type name
   */
  public String getProjectTypeName() {
    return name;
  }


   /** Called to Hook up the framework with the application
   */
  public void hookup() {
  }

  /** Called to initialize the framework.
  */
  public void init() {
  }

  /** Called to cause the framework to start.
  */
  public void start() {
  }


  /** Defines the UI of this component.
   * @return JComponent always null here.
   */
  public JComponent getUI() {
      return null;
  }


  /** Defines a list of menu bars that are related to the current provider.
   * @return List<MenuElement> always null here.
   */
  public List<MenuElement> getMainMenus() {
      // Returns null rather than an empty list, as getToolsMenus and getMenuBarActions also do.
      // Callers must test for null before iterating.
      return null;
  }


  /** Defines a list of Tools menu bars that are related to the current provider.
   * @return List<MenuElement> always null here.
   */
  public List<MenuElement> getToolsMenus() {
      return null;
  }

  /**
   * Set a new menu bar for the provided window
   */
  public void setMenuBar(JMenuBar menuBar, JFrame window) {
      // window must not be null. Swapping the menu bar changes the frame's layout, so it is
      // repainted and then validated to show the new bar.
      window.setJMenuBar(menuBar);
      window.repaint();
      window.validate();
  }

  /**
   * Get the current menu bar.
   */
  public JMenuBar getCurrentMenuBar() {
      // Returns null even after setMenuBar(menuBar, window), because no menu bar is stored.
      return null;
  }


  /**
   * Set a new menu bar for the provided application frame
   */
  public void setMenuBar(JMenuBar menuBar) {
  }


  /**
   * Defines a list actions that are related to this menu bars.
   * @return List<Action> always null here.
   */
  public List<Action> getMenuBarActions() {
      return null;
  }

  public Action getWindowCloseAction() {
      return null;
  }

  public boolean exportProjectItem(ProjectItem projectItem) {
      return false;
  }
  public ProjectItem importProjectItem() {
      return null;
  }

public void removeProjectItemListener(ProjectItem projectItem) {
    }

	@Override
	public void setMacMenuBar(JXPanel panel) {
	
	}

	@Override
	public void addProject(ImportPackageProcessor importProcessor) {
		
	}

	@Override
	public void initProducts() {
	
		
	}

	@Override
	public void rebuildToc() {
		
		
	}
}
