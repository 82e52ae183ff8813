/*
 * Keeps one lazily created, shared registry of FileMapper objects and returns the first registered
 * mapper whose isMapperType accepts a given signature.
 */
package com.bridevik.swing.JFolderChooser;

import java.util.ArrayList;
import java.util.Iterator;

public class FileMappingService {

    private static FileMappingService instanse = null;

    ArrayList<FileMapper> mappers = new ArrayList<FileMapper>();

    private FileMappingService() {
    }

    public static FileMappingService getInstance() {
        if (instanse == null)
            instanse = new FileMappingService();
        return instanse;
    }

    public void registerMapper(FileMapper mapper) {
        mappers.add(mapper);
    }

    /**
     * Mappers are checked in registration order, so an earlier mapper wins when several match;
     * returns null when none does.
     */
    public FileMapper getMapper(String signature) {
        Iterator<FileMapper> it = mappers.iterator();
        while (it.hasNext()) {
            FileMapper mapper = it.next();
            if (mapper.isMapperType(signature))
                return mapper;
        }
        return null;
    }

}
