package com.bridevik.utils;

import com.bridevik.spi.ProjectProviderSPI;

/**
 * The generic project import package processor interface allows product specific implementations to 
 * process imported packages in any desired manner before finalizing the import process.
 *
 */
public interface ImportPackageProcessor {
    /**
     * Processes the import package. After this, the wizard will finalize the generics 
     * of the package regardless of whether the processor is able to deal with the specific package.
     * @param pack
     */
    void processPackage(ExportImportPackage pack);
    /**
     * Returns true if a project by name as provided by the package exists.
     */
    boolean projectExists(String projectName);
    /**
     * Returns the projects standard file extension - without dot.
     */
    String getProjectFileExtension();
    /**
     * ImportProjectWizard.getProcessor() calls this only when it takes a processor from its
     * default array. A processor passed to setProcessor() does not get the wizard this way, so it
     * has to be set beforehand.
     */
    void setWizard(ImportProjectWizard wizard);
    /**
     * Set the particular project provider.
     * @param provider
     */
    void setProjectProvider(ProjectProviderSPI provider);
    /**
     * Determines what project name will be used to finally import the project if no overwrite
     * has been chosen.
     */
    String getProjectName();
    
}
