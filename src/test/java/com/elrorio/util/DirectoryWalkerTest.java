package com.elrorio.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertFalse;

/**
 * The enumeration of the files below a directory.
 */
public class DirectoryWalkerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRootThatIsNoDirectoryHasNoFiles() throws Exception {
        File file = tmp.newFile("photo.jpg");

        assertFalse(new DirectoryWalker(file.getPath(), "*", true, false, false).hasMoreElements());
    }
}
