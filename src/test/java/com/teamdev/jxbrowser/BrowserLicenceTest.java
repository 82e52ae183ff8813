/*
 * Checks that BrowserFactory refuses a licence file signed with a freshly generated key, even with
 * that key's public half placed beside the licence on the class path.
 */
package com.teamdev.jxbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrowserLicenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A licence file signed with a key pair of one's own, its public key put beside the licence
	 * classes on the class path, is refused: BrowserFactory does not load.
	 */
	@Test
	public void licenceSignedWithOwnKeyIsRefused() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		File root = tmp.getRoot();
		File pub = new File(root, "com/teamdev/license/license.pub");
		pub.getParentFile().mkdirs();
		// The public key is written in its X.509 encoded form at the resource path under the
		// temporary root.
		Files.write(pub.toPath(), keys.getPublic().getEncoded());
		String text = "Product: com.teamdev.jxbrowser\nVersion: 2.0\nLicensed to: Tester\nLicense type: Development\n"
				+ "Expiration date: 01-01-2099\nGeneration date: 01-01-2020\nLicense info: own key\n";
		// SHA1withDSA over the UTF-8 licence text; the signature is then appended as a base64
		// Signature line.
		Signature signer = Signature.getInstance("SHA1withDSA");
		signer.initSign(keys.getPrivate());
		signer.update(text.getBytes(StandardCharsets.UTF_8));
		File licence = new File(root, "META-INF/browser.license");
		licence.getParentFile().mkdirs();
		Files.write(licence.toPath(), (text + "Signature: " + Base64.getEncoder().encodeToString(signer.sign()) + "\n")
				.getBytes(StandardCharsets.UTF_8));

		URL classes = BrowserFactory.class.getProtectionDomain().getCodeSource().getLocation();
		// The temporary root is listed before the classes' location, and the parent is the
		// platform loader. BrowserFactory is therefore loaded afresh from these URLs, with the
		// temporary resources found first, not reused from the test's class path.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {root.toURI().toURL(), classes},
				ClassLoader.getPlatformClassLoader())) {
			// Initializing the class runs its static code; the licence failure arrives as
			// ExceptionInInitializerError with the message as its cause.
			Class.forName(BrowserFactory.class.getName(), true, loader);
			fail("BrowserFactory loaded with a licence signed by an own key");
		} catch (ExceptionInInitializerError e) {
			assertEquals("com.teamdev.jxbrowser license check failed: No valid license found.", e.getCause().getMessage());
		}
	}
}
