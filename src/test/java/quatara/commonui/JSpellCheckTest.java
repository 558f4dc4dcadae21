package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wintertree.ssce.PropSpellingSession;

// The spelling session from SpellChecker.properties (user lexicon in a scratch directory) and the word parser.
class JSpellCheckTest
{
	@TempDir File _dir;

	private PropSpellingSession session() throws IOException
	{
		Properties properties = new Properties();
		properties.load(new FileInputStream("SpellChecker.properties"));
		properties.setProperty("UserLexicons", new File(_dir, "userdic.tlx").getPath());
		return new PropSpellingSession(properties);
	}

	private List<String> words(JTextAreaWordParser parser)
	{
		List<String> words = new ArrayList<String>();
		for (String word; (word = parser.nextWord()) != null; )
			words.add(word);
		return words;
	}

	@Test
	void checksSuggestsReplacesAndLearns() throws IOException
	{
		PropSpellingSession ssce = session();
		JTextArea editor = new JTextArea("Helo wrld, this is a tset");
		List<String> unknown = new ArrayList<String>();
		for (String word : words(new JTextAreaWordParser(editor, ssce.getOption(4096), false)))
			if (!ssce.checkWord(word))
				unknown.add(word);
		assertEquals(Arrays.asList("Helo", "wrld", "tset"), unknown);
		assertTrue(Arrays.asList(ssce.suggest("Helo", ssce.minSuggestDepth, 12)).contains("Hello"));
		assertTrue(Arrays.asList(ssce.suggest("wrld", ssce.minSuggestDepth, 12)).contains("world"));
		assertTrue(Arrays.asList(ssce.suggest("tset", ssce.minSuggestDepth, 12)).contains("test"));

		JTextAreaWordParser parser = new JTextAreaWordParser(editor, true, false);
		parser.nextWord();
		parser.replaceWord("Hello");
		parser.nextWord();
		parser.replaceWord("world");
		assertEquals("this", parser.nextWord());
		assertEquals("Hello world, this is a tset", editor.getText());

		assertFalse(ssce.checkWord("Quatara"));
		ssce.userLexicons[0].addWord("Quatara");
		assertTrue(ssce.checkWord("quatara"));
		assertTrue(session().checkWord("Quatara"));
	}

	@Test
	void splitsHyphenatedWordsAsAsked()
	{
		JTextArea editor = new JTextArea("a well-known don't 4096 mp3");
		assertEquals(Arrays.asList("a", "well", "known", "don't"), words(new JTextAreaWordParser(editor, true, false)));
		assertEquals(Arrays.asList("a", "well-known", "don't"), words(new JTextAreaWordParser(editor, false, false)));
	}
}
