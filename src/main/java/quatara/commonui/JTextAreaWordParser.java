package quatara.commonui;

import javax.swing.JTextArea;

/**
 * Walks the words of a JTextArea for the spelling checker (JSpellCheckDlg): gives them one by one,
 * selects the current one in the text area and replaces it there. Apostrophes inside a word belong to it;
 * hyphenated words are split in their parts or kept whole as asked; words holding digits are passed over.
 */
public class JTextAreaWordParser
{
	private JTextArea _textArea;
	private boolean _splitHyphenatedWords;
	private String _text;
	private int _start;
	private int _end;
	private int _limit;

	// selectionOnly: walk only the text selected in the text area, else all of it
	public JTextAreaWordParser(JTextArea textArea, boolean splitHyphenatedWords, boolean selectionOnly)
	{
		_textArea = textArea;
		_splitHyphenatedWords = splitHyphenatedWords;
		// The text is copied once, so edits to the text area made other than through replaceWord()
		// leave the offsets out of step.
		_text = textArea.getText();
		_limit = _text.length();
		if (selectionOnly)
		{
			// Only the selection is walked, from its start to its end.
			_start = _end = textArea.getSelectionStart();
			_limit = textArea.getSelectionEnd();
		}
	}

	// The next word of the text, or null when none is left.
	public String nextWord()
	{
		while (true)
		{
			_start = _end;
			while (_start < _limit && !Character.isLetterOrDigit(_text.charAt(_start)))
				_start++;
			if (_start >= _limit)
				return null;
			_end = _start + 1;
			// "don't" is one word. "well-known" is one word, or "well" and "known" when hyphenated
			// words are split.
			while (_end < _limit && (Character.isLetterOrDigit(_text.charAt(_end)) || joins(_end)))
				_end++;
			String word = _text.substring(_start, _end);
			// A word holding a digit, such as "mp3", is passed over and the walk goes on.
			if (!word.matches(".*\\d.*"))
				return word;
		}
	}

	// An apostrophe, or a hyphen when hyphenated words stay whole, joins the word to the letters after it.
	private boolean joins(int i)
	{
		char c = _text.charAt(i);
		// A joining mark needs a letter or digit after it within the limit, so "dogs'" gives
		// "dogs".
		return (c == '\'' || (c == '-' && !_splitHyphenatedWords))
			&& i + 1 < _limit && Character.isLetterOrDigit(_text.charAt(i + 1));
	}

	public void selectWord()
	{
		_textArea.select(_start, _end);
		_textArea.getCaret().setSelectionVisible(true);
	}

	// Puts the given word in place of the current one; the walk goes on after it.
	public void replaceWord(String word)
	{
		_textArea.replaceRange(word, _start, _end);
		_text = _text.substring(0, _start) + word + _text.substring(_end);
		// The limit moves by the change in length: replacing "colour" with "color" lowers it by 1.
		_limit += word.length() - (_end - _start);
		// The walk resumes right after the new word.
		_end = _start + word.length();
	}
}
