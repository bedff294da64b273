/*
 * Tests drive ParodyTextEditor frames directly: each builds an editor on a temporary path, edits
 * its text pane through getTp(), then checks the pane text or the saved file. Saving happens on a
 * WINDOW_CLOSING event, so save tests close the window before reading the file back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.text.AbstractDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Testy editoru: otevreni, ulozeni pri zavreni okna, Enter, start a chybove cesty.
 */
public class ParodyTextEditorTest {

	/**
	 * Opening "prvni\r\ndruhy" yields each line followed by this separator, and saving writes it
	 * after every line, so expected strings end with it.
	 */
	private static final String NR = System.lineSeparator();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Zavre okno tak, jak to dela uzivatel. */
	private static void close(ParodyTextEditor te) {
		// dispatchEvent runs the closing listeners that save, which dispose alone would not fire.
		te.dispatchEvent(new WindowEvent(te, WindowEvent.WINDOW_CLOSING));
		te.dispose();
	}

	private static String read(File f) throws Exception {
		// Decodes with the platform default charset, matching the plain getBytes() used when
		// writing.
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void openAppendsLineSeparatorToEveryLine() throws Exception {
		File f = tmp.newFile("crlf.txt");
		Files.write(f.toPath(), "prvni\r\ndruhy".getBytes());
		ParodyTextEditor te = new ParodyTextEditor(f.getPath());
		assertEquals("prvni" + NR + "druhy" + NR, te.getTp().getText());
		te.dispose();
	}

	@Test
	public void closingWindowSavesPaneLines() throws Exception {
		File f = tmp.newFile("save.txt");
		Files.write(f.toPath(), "stary".getBytes());
		ParodyTextEditor te = new ParodyTextEditor(f.getPath());
		te.getTp().setText("jedna\ndva");
		close(te);
		assertEquals("jedna" + NR + "dva" + NR, read(f));
	}

	@Test
	public void enterBeepsButNeverBlocksTheEdit() throws Exception {
		ParodyTextEditor te = new ParodyTextEditor(tmp.newFile("enter.txt").getPath());
		te.getTp().setText("ab");
		AbstractDocument doc = (AbstractDocument) te.getTp().getDocument();
		// Inserting a newline may beep, but the document still changes, as the next assertion
		// checks.
		doc.insertString(1, "\n", null);
		assertEquals("a\nb", te.getTp().getText());
		doc.replace(0, 1, "\n", null);
		assertEquals("\n\nb", te.getTp().getText());
		te.dispose();
	}

	@Test
	public void mainWithoutArgumentEditsTestTxtInHome() throws Exception {
		File home = tmp.newFolder("home");
		Files.write(new File(home, "test.txt").toPath(), "domov".getBytes());
		String oldHome = System.getProperty("user.home");
		// main looks for test.txt under user.home, so the property is swapped and restored in
		// finally even if main throws.
		System.setProperty("user.home", home.getPath());
		try {
			ParodyTextEditor.main(new String[0]);
		} finally {
			System.setProperty("user.home", oldHome);
		}
		ParodyTextEditor shown = null;
		// main returns nothing, so the visible editor is found among all frames; the last match
		// wins.
		for (Frame fr : Frame.getFrames()) {
			if (fr instanceof ParodyTextEditor && fr.isVisible()) {
				shown = (ParodyTextEditor) fr;
			}
		}
		assertTrue(shown != null);
		shown.dispose();
		assertFalse(shown.isResizable());
		assertEquals("domov" + NR, shown.getTp().getText());
	}

	@Test
	public void missingFileOrFolderIsHandledWithoutThrowing() throws Exception {
		File f = new File(tmp.getRoot(), "novy.txt");
		ParodyTextEditor te = new ParodyTextEditor(f.getPath());
		// A missing file opens as an empty pane, and closing creates it.
		assertEquals("", te.getTp().getText());
		te.getTp().setText("text");
		close(te);
		assertEquals("text" + NR, read(f));

		// Its parent folder does not exist; closing must not throw or create it.
		File nowhere = new File(tmp.getRoot(), "neni/soubor.txt");
		te = new ParodyTextEditor(nowhere.getPath());
		assertEquals("", te.getTp().getText());
		te.getTp().setText("text");
		close(te);
		assertFalse(nowhere.getParentFile().exists());
	}
}
