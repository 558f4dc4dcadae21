/*
 * Checks a new message's spell check dialog against a spelling session built from
 * SpellChecker.properties, with its user lexicon moved to a temporary file, and checks the word
 * parser's hyphen option. stopsAt waits for the dialog's word label to show each unknown word,
 * click presses a dialog button through the EDT queue, and a second session on the same properties
 * confirms that Add was kept. The second test gathers every word a JTextAreaWordParser yields.
 */
package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wintertree.ssce.PropSpellingSession;

import veldaNix.CSITestSession;

/**
 * The Spell Checker of a new message stops at each unknown word, selecting it
 * and suggesting near words; Change puts the choice in the body, Add puts the
 * word in the user lexicon, which a new session (the next start) knows.
 */
class JSpellCheckTest
{
	/**
	 * JUnit gives each test its own directory, so words added to the lexicon here stay out of
	 * other runs.
	 */
	@TempDir File _dir;

	private static void click(JSpellCheckDlg dialog, String button) throws Exception
	{
		JButton b = (JButton) CSITestSession.field(dialog, button);
		// invokeLater, because the click moves the check on and can end in a modal message box.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits until the dialog stops at the word, and gives its suggestions */
	private static List<String> stopsAt(JSpellCheckDlg dialog, JTextArea editor, String word) throws Exception
	{
		// Polls until the label shows the word, since the dialog moves on through the EDT queue.
		CSITestSession.waitFor(() -> word.equals(((JLabel) CSITestSession.field(dialog, "_wordLabel")).getText()));
		assertEquals(word, CSITestSession.onEdt(editor::getSelectedText));
		JList<?> list = (JList<?>) CSITestSession.field(dialog, "_suggestList");
		List<String> suggestions = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			suggestions.add((String) list.getModel().getElementAt(i));
		return suggestions;
	}

	@Test
	void newMessageSpellCheckChangesAndLearns() throws Exception
	{
		CSITestSession.start();
		Properties properties = new Properties();
		properties.load(new FileInputStream("SpellChecker.properties"));
		// Added words go to the temporary lexicon file instead of the one the properties name.
		properties.setProperty("UserLexicons", new File(_dir, "userdic.tlx").getPath());
		// Set after the start, so this session replaces whatever the start put there.
		CSIProcess._ssce = new PropSpellingSession(properties);

		CSISendMessageFrame frame = CSITestSession.onEdt(() -> new CSISendMessageFrame(CSIProcess._process, "New Message", null, null));
		JTextArea editor = frame._editor;
		CSITestSession.onEdt(() -> { editor.setText("Helo wrld, this is a tset"); return null; });
		SwingUtilities.invokeLater(frame.spellCheckItem::doClick);
		JSpellCheckDlg dialog = CSITestSession.showing(JSpellCheckDlg.class);

		assertTrue(stopsAt(dialog, editor, "Helo").contains("Hello"));
		CSITestSession.onEdt(() -> { CSITestSession.setText(dialog, "_changeTo", "Hello"); return null; });
		click(dialog, "_changeButton");
		assertTrue(stopsAt(dialog, editor, "wrld").contains("world"));
		// Add keeps "wrld" unchanged in the body, which the text check below confirms.
		click(dialog, "_addButton");
		assertTrue(stopsAt(dialog, editor, "tset").contains("test"));
		CSITestSession.onEdt(() -> { CSITestSession.setText(dialog, "_changeTo", "test"); return null; });
		click(dialog, "_changeButton");

		// The box shown when no unknown words are left.
		JDialog done = CSITestSession.messageBox();
		CSITestSession.onEdt(() -> { done.dispose(); return null; });
		assertEquals("Hello wrld, this is a test", CSITestSession.onEdt(editor::getText));
		// A fresh session reading the same lexicon file knows the added word.
		assertTrue(new PropSpellingSession(properties).checkWord("wrld"));
	}

	@Test
	void splitsHyphenatedWordsAsAsked()
	{
		JTextArea editor = new JTextArea("a well-known don't 4096 mp3");
		// Neither "4096" nor "mp3" comes out under either setting. The second argument decides
		// whether "well-known" is split at the hyphen.
		assertEquals(Arrays.asList("a", "well", "known", "don't"), words(new JTextAreaWordParser(editor, true, false)));
		assertEquals(Arrays.asList("a", "well-known", "don't"), words(new JTextAreaWordParser(editor, false, false)));
	}

	private static List<String> words(JTextAreaWordParser parser)
	{
		List<String> words = new ArrayList<String>();
		// nextWord returns null once the text is used up.
		for (String word; (word = parser.nextWord()) != null; )
			words.add(word);
		return words;
	}
}
