/*
 * Declares the operations a provider of project items must supply: listing, retrieving, creating,
 * opening, closing, saving, deleting, importing and exporting items, plus registering items as
 * listeners. AbstractProjectItem.setup registers each new item through addProjectItemListener, and
 * cleanUp removes it through removeProjectItemListener, so implementations see those two calls in
 * pairs over an item's life.
 */
package com.bridevik.spi;

import com.bridevik.utils.ImportPackageProcessor;

import java.util.List;

public interface ProjectProviderSPI {

	/**
	 * Returns A List of the available Projects
	 * @return List of ProjectItems
	 */
	public List<ProjectItem> getProjectsList();
	public ProjectItem retrieveProjectItem(ProjectItem item);
	public ProjectItem retrieveProjectItem(String path);
	public void addProject(ImportPackageProcessor project);
	public ProjectItem newProjectItem();
	public boolean openProjectItem(ProjectItem projectItem);
	public boolean deleteProjectItem(ProjectItem projectItem);
	public boolean deleteProjectItem(ProjectItem projectItem, boolean recycle);
	public boolean closeProjectItem(ProjectItem projectItem);
	public void saveProjectItem(ProjectItem projectItem);
	public ProjectItem importProjectItem();
	public boolean exportProjectItem(ProjectItem projectItem);
	public String getProjectTypeName();
	public void addProjectItemListener(ProjectItem item);
	public void removeProjectItemListener(ProjectItem item);
	public boolean allowsMultipleProjects();
	public boolean hasSupportedProjects();
	public void rebuildToc();
}
