/*
 * Contract for mappers that recognise a signature string and turn URI strings into File objects.
 */
package com.bridevik.swing.JFolderChooser;

import java.io.File;
import java.util.List;

public interface FileMapper {
    public boolean isMapperType(String str);

    public FileMapper getMapperInstance(String identifiant);

    public File mapFile(String uri);

    public List<File> mapFiles(List<String> uris);

}
