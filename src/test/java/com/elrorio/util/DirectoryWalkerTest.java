/*
 * Tests DirectoryWalker's enumeration on real temporary folders and its name-pattern matching. The
 * walk helper collects a recursive walk's File elements as sorted paths, so the assertions do not
 * depend on enumeration order. The symbolic-link tests check two things: a linked folder is walked
 * under the root's path, and a link back to an ancestor does not make the walk repeat.
 */
package com.elrorio.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The enumeration of the files below a directory.
 */
public class DirectoryWalkerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRootThatIsNoDirectoryHasNoFiles() throws Exception {
        File file = tmp.newFile("photo.jpg");

        // A regular file as root gives an empty enumeration from the start.
        assertFalse(new DirectoryWalker(file.getPath(), "*", true, false, false).hasMoreElements());
    }

    @Test
    public void aLinkedFolderIsWalkedBelowTheRoot() throws Exception {
        File root = tmp.newFolder("album");
        File elsewhere = tmp.newFolder("other", "pics");
        new File(elsewhere, "b.jpg").createNewFile();
        // stray.jpg sits beside the linked folder, not inside it, so it must not appear.
        new File(elsewhere.getParentFile(), "stray.jpg").createNewFile();
        Files.createSymbolicLink(new File(root, "linked").toPath(), elsewhere.toPath());

        List<String> found = walk(root);
        // Expected paths start from the root's canonical path and keep the link name, so the
        // walker must report linked/b.jpg, not the path of the link's target.
        String base = root.getCanonicalPath() + File.separator;
        assertEquals(Collections.singletonList(base + "linked" + File.separator + "b.jpg"), found);
    }

    @Test
    public void aLinkBackToAnAncestorIsNotWalkedAgain() throws Exception {
        File root = tmp.newFolder("album");
        File sub = new File(root, "sub");
        sub.mkdir();
        new File(root, "a.jpg").createNewFile();
        new File(sub, "b.jpg").createNewFile();
        // sub/up points back to root; following it would list a.jpg and sub/b.jpg again under
        // sub/up.
        Files.createSymbolicLink(new File(sub, "up").toPath(), root.toPath());

        List<String> found = walk(root);
        String base = root.getCanonicalPath() + File.separator;
        assertEquals(Arrays.asList(base + "a.jpg", base + "sub" + File.separator + "b.jpg"), found);
    }

    @Test
    public void aTrailingStarAlsoMatchesNoCharacters() {
        DirectoryWalker walker = new DirectoryWalker(tmp.getRoot().getPath(), "photo*", false, false, false);

        // The star takes zero characters, so photo* matches photo.
        assertTrue(walker.matchesPattern("photo*", "photo"));
    }

    @Test
    public void aStarInOneAlternativeDoesNotLetALaterAlternativeMatchTheRest() {
        DirectoryWalker walker = new DirectoryWalker(tmp.getRoot().getPath(), "*.jpg|thumbs.db", false, false, false);

        // Each alternative must match the whole name: *.jpg fails on old-thumbs.db, and thumbs.db
        // is not equal to it.
        assertFalse(walker.matchesPattern("*.jpg|thumbs.db", "old-thumbs.db"));
    }

    /** The files a recursive walk below the root gives, sorted. */
    private static List<String> walk(File root) {
        List<String> found = new ArrayList<String>();
        DirectoryWalker walker = new DirectoryWalker(root.getPath(), "*", true, false, false);
        while (walker.hasMoreElements()) {
            found.add(((File) walker.nextElement()).getPath());
        }
        Collections.sort(found);
        return found;
    }
}
