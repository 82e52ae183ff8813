/*
 * Checks that LineConverter.convertCrToLf rewrites a file that uses only CR line endings in place
 * with LF endings, and that it tells each listener once, naming that same file as the target.
 */
package com.elrorio.files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The line ending conversion of text files.
 */
public class LineConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileConvertedInPlaceIsReportedAsTheTarget() throws Exception {
        File file = tmp.newFile("order.txt");
        // Two lines, each ended by a lone CR.
        Files.write(file.toPath(), "one\rtwo\r".getBytes("US-ASCII"));
        final List<File> targets = new ArrayList<File>();
        LineConverter converter = new LineConverter();
        converter.addListener(new FileChangeListener() {
            public void fileChanged(FileEvent event) {
                // Collects the target file of every event the converter sends.
                targets.add(event.getTargetFile());
            }
        });

        converter.convertCrToLf(file);

        assertEquals("one\ntwo\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
        // Exactly one event, and its target is the original file, since the conversion is done in
        // place.
        assertEquals(1, targets.size());
        assertEquals(file, targets.get(0));
    }
}
