package com.bridevik.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.swing.text.spell.JSpellCheckDlg;
import com.bridevik.swing.text.spell.JTextComponentWordParser;
import com.bridevik.utils.BridevikUtils;
import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Frame;
import java.io.File;
import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's look and feel installs by class name, and a dialog obtained through the UI
 * settings of the installed look and feel (BridevikUtils.getUISettings casts it to
 * BrideVikLookAndFeel) opens under it.
 */
public class MainLookAndFeelTest {

	/** the program's working folder, as its start command has it (cd run), for the look and feel's resources */
	@BeforeClass
	public static void runFolder() {
		System.setProperty("user.dir", new File("run").getAbsolutePath());
	}

	/** a step that may throw, run on the Swing thread */
	private interface Step {
		void run() throws Exception;
	}

	/** runs the step on the Swing thread under the program's look and feel, then puts the previous one back */
	private static void underMainLookAndFeel(final Step step) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LookAndFeel previous = UIManager.getLookAndFeel();
				try {
					UIManager.setLookAndFeel("com.bridevik.laf.MainLookAndFeel");
					step.run();
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
				finally {
					try {
						UIManager.setLookAndFeel(previous);
					}
					catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
	}

	@Test
	public void installsAndADialogOpensUnderIt() throws Exception {
		final boolean[] shown = new boolean[1];
		underMainLookAndFeel(() -> {
			assertTrue(UIManager.getLookAndFeel() instanceof BrideVikLookAndFeel);
			UISettings settings = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings();
			assertNotNull(settings);
			assertTrue(UIManager.getUI(new JButton("OK")) instanceof MainButtonUI);
			// a toggle button takes the mouse (the look and feel asks whether the point is on it)
			JToggleButton toggle = new JToggleButton("Grid");
			toggle.setSize(60, 20);
			assertTrue(toggle.contains(10, 10));

			PropSpellingSession speller = new PropSpellingSession(new Properties());
			speller.setLexicons(new Lexicon[] { new CompressedLexicon("run/resource/lex/ssceam2.clx") });
			JTextPane text = new JTextPane();
			text.setText("A tezt");
			JSpellCheckDlg dialog = BridevikUtils.getUISettings().getJSpellCheckDlg((Frame) null, speller,
					new JTextComponentWordParser(text, false, false), speller.getComparator(), new FileTextLexicon[0]);
			dialog.setModal(false);
			dialog.setVisible(true);
			shown[0] = dialog.isShowing();
			dialog.dispose();
		});
		assertTrue(shown[0]);
	}

	/** A long thin picture (a panorama strip) still gets a shadowed thumbnail in a small box. */
	@Test
	public void longThinPictureGetsAShadowedThumbnail() throws Exception {
		final BufferedImage[] thumb = new BufferedImage[1];
		underMainLookAndFeel(() -> {
			BufferedImage strip = new BufferedImage(1200, 10, BufferedImage.TYPE_INT_RGB);
			thumb[0] = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getShadowedImage(100, strip, -1, -1, 5, 0.5f);
		});
		assertNotNull(thumb[0]);
		// 100 wide plus the default shadow (5) and left margin (5)
		assertEquals(110, thumb[0].getWidth());
	}
}
