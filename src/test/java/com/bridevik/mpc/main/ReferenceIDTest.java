package com.bridevik.mpc.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.bridevik.utils.HTTPUtils;

/**
 * The reference ID asked for at start is checked against the lab's list on the stand-in server:
 * an issued ID passes, any other is refused (the Launcher then asks again).
 */
public class ReferenceIDTest {

	@Test
	public void onlyIssuedIdsPass() throws Exception {
		AppTestSupport.boot();
		Files.write(new File(AppTestSupport.serverRoot(), "refids.txt").toPath(), "LAB-0001\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(new HTTPUtils().verifyRefrenceID("LAB-0001"));
		assertFalse(new HTTPUtils().verifyRefrenceID("LAB-9999"));
	}
}
