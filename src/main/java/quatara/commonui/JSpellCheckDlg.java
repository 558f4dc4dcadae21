/*
 * Runs a modal spelling check over a JTextArea, driven by a JTextAreaWordParser and a
 * PropSpellingSession. Making the dialog visible first searches for a word the session does not
 * accept. Each button acts on the current word and then advances with nextUnknownWord. When the
 * parser runs out of words, a completion message is shown and the dialog is disposed. Words chosen
 * with Ignore All are kept in a set ordered by the given WordComparator.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.UserLexicon;
import com.wintertree.ssce.WordComparator;

/**
 * Modal spelling check of an editor: goes from one word no lexicon knows to the next, selecting it in
 * the editor, and offers near words to change it to. Ignore, Ignore All, Change, Add (to the user lexicon), Close.
 */
public class JSpellCheckDlg extends JDialog implements ActionListener
{
	/**
	 * Copied from the session at construction and passed as the depth to every suggest call; being
	 * public, it can be changed before the dialog is shown.
	 */
	public int minSuggestDepth;
	private PropSpellingSession _session;
	private JTextAreaWordParser _parser;
	private UserLexicon[] _userLexicons;
	private Set<String> _ignoreAll;
	private String _word;
	private JLabel _wordLabel = new JLabel();
	private JTextField _changeTo = new JTextField(20);
	private JList<String> _suggestList = new JList<String>();
	private JButton _ignoreButton;
	private JButton _ignoreAllButton;
	private JButton _changeButton;
	private JButton _addButton;
	private JButton _closeButton;

	public JSpellCheckDlg(Frame parent, PropSpellingSession session, JTextAreaWordParser parser,
		WordComparator comparator, UserLexicon[] userLexicons)
	{
		super(parent, "Spell Checker", true);
		_session = session;
		_parser = parser;
		_userLexicons = userLexicons;
		// A TreeSet tests membership with the comparator, not equals, so any word the comparator
		// ranks equal to an ignored word is ignored too.
		_ignoreAll = new TreeSet<String>(comparator);
		minSuggestDepth = session.minSuggestDepth;

		Container contentPane = getContentPane();
		setBounds(100, 100, 420, 260);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel wordPanel = new JPanel(new GridLayout(2, 2, 4, 4));
		wordPanel.add(new JLabel("Not in dictionary : "));
		_wordLabel.setForeground(Color.red);
		wordPanel.add(_wordLabel);
		wordPanel.add(new JLabel("Change to : "));
		wordPanel.add(_changeTo);

		JPanel centerPanel = new JPanel(new BorderLayout(4, 4));
		centerPanel.add("North", wordPanel);
		JPanel suggestPanel = new JPanel(new BorderLayout());
		suggestPanel.add("North", new JLabel("Suggestions : "));
		suggestPanel.add("Center", new JScrollPane(_suggestList));
		centerPanel.add("Center", suggestPanel);
		contentPane.add("Center", centerPanel);

		JPanel buttonPanel = new JPanel(new GridLayout(5, 1, 4, 4));
		_ignoreButton = addButton(buttonPanel, "Ignore");
		_ignoreAllButton = addButton(buttonPanel, "Ignore All");
		_changeButton = addButton(buttonPanel, "Change");
		_addButton = addButton(buttonPanel, "Add");
		_closeButton = addButton(buttonPanel, "Close");
		// Add is enabled only when at least one user lexicon is given, and it always writes to the
		// first one.
		_addButton.setEnabled(userLexicons.length > 0);
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add("North", buttonPanel);
		contentPane.add("East", eastPanel);
		// Enter presses Change, which replaces the word with the "Change to" text.
		getRootPane().setDefaultButton(_changeButton);

		_suggestList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Selecting a suggestion copies it into the "Change to" field. The null check
				// skips events fired when the selection is cleared.
				if (_suggestList.getSelectedValue() != null)
					_changeTo.setText(_suggestList.getSelectedValue());
			}
		});
	}

	JButton addButton(Container c, String name)
	{
		JButton button = new JButton(name);
		button.addActionListener(this);
		c.add(button);
		return button;
	}

	// Finds the first unknown word before showing; when there is none, only says so.
	public void setVisible(boolean visible)
	{
		// If no unknown word remains, nextUnknownWord has already shown the message and disposed
		// the dialog, so it is never shown. Otherwise super.setVisible blocks while the modal
		// dialog is open.
		if (visible && !nextUnknownWord())
			return;
		super.setVisible(visible);
	}

	// Walks on to the next word no lexicon knows and shows it with its suggestions;
	// when none is left, says the check is complete and closes.
	private boolean nextUnknownWord()
	{
		// Words the session accepts, and words in the Ignore All set, are passed over without
		// stopping.
		while ((_word = _parser.nextWord()) != null)
		{
			if (_session.checkWord(_word) || _ignoreAll.contains(_word))
				continue;
			_parser.selectWord();
			_wordLabel.setText(_word);
			// Up to 12 suggestions are requested. The field is first filled with the word itself,
			// but selecting the first suggestion then replaces it through the list listener.
			String[] suggestions = _session.suggest(_word, minSuggestDepth, 12);
			_suggestList.setListData(suggestions);
			_changeTo.setText(_word);
			if (suggestions.length > 0)
				_suggestList.setSelectedIndex(0);
			return true;
		}
		JOptionPane.showMessageDialog(getOwner(), "Spell check complete.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		// This goes through the overridden setVisible; with false it skips the search and only
		// hides the dialog.
		setVisible(false);
		dispose();
		return false;
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();

		if (source == _closeButton)
		{
			setVisible(false);
			dispose();
			return;
		}
		// Ignore All records the word and then advances; a plain Ignore only advances.
		if (source == _ignoreAllButton)
			_ignoreAll.add(_word);
		if (source == _changeButton)
			_parser.replaceWord(_changeTo.getText());
		if (source == _addButton)
		{
			try
			{
				// If writing to the lexicon fails, the error is shown and the method returns
				// before advancing, so the same word stays current.
				_userLexicons[0].addWord(_word);
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Every button except Close, and except a failed Add, ends by moving on to the next
		// unknown word.
		nextUnknownWord();
	}
}
