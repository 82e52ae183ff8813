/*
 * Stores an MLSEntry as its entry line, restores it, and requires the two additional facts to come
 * back with the same names and values.
 */
package com.elrorio.inet.ftp;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The MLSD entry line an MLSEntry is stored as and read back from.
 */
public class MLSEntryAssemblerTest {

    @Test
    public void anEntryWithTwoFactsReadsBackTheSame() {
        MLSEntry entry = new MLSEntry("photo.jpg");
        entry.setAdditionalFact("x.owner", "anna");
        entry.setAdditionalFact("x.group", "staff");

        MLSEntryAssembler assembler = new MLSEntryAssembler();
        MLSEntry restored = assembler.restoreEntry(assembler.storeEntry(entry));

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("x.owner", "anna");
        expected.put("x.group", "staff");
        // Map equality ignores order, so the facts may appear in any order in the line.
        assertEquals(expected, restored.getAdditionalFacts());
    }
}
