/*
 * Shows a forum posting read-only, or composes a new one. With a posting, the header shows its
 * author, date and topic, and Reply opens a second frame in compose mode whose parent is this
 * posting and whose level is one deeper. Without one, the frame shows a topic field and an
 * editable text area. For a reply the topic is prefilled with "Re: " plus the parent's topic. Post
 * builds a posting from the current user, adds it to the folder and closes the frame.
 */
package quatara.commonui;

import quatara.common.CSIForumObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Frame that shows a forum posting with a Reply button, or, without a posting,
 * writes a new one (a reply to parentForum when given) into the forum folder.
 */
public class CSIForumFrame extends JFrame implements ActionListener
{
	CSIProcess _process;
	CSIForumObject _forum;
	CSIPanelFolder _folder;
	/**
	 * _parentId and _level are only read when posting, and go unchanged into the new posting.
	 */
	int _parentId;
	int _level;
	JTextField _topicField = new JTextField(40);
	JTextArea _editor = new JTextArea();
	JButton replyButton = new JButton("Reply");
	JButton postButton = new JButton("Post");
	JButton closeButton = new JButton(CSIProcess._resources.getString("Close"));

	public CSIForumFrame(CSIProcess process, String title, CSIForumObject forum, CSIPanelFolder folder,
			CSIForumObject parentForum, int parentId, int level)
	{
		_process = process;
		_forum = forum;
		_folder = folder;
		_parentId = parentId;
		_level = level;
		setTitle(CSIProcess._resources.getString("ProgramName") + " : " + title);
		setIconImage(CSIProcess._process._programIcon);

		JPanel headerPanel = new JPanel(new GridLayout(0, 1));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (_forum != null)
		{
			headerPanel.add(new JLabel("Author: " + _forum.getAuthor() + "    Date: " + _forum.getDateString()));
			headerPanel.add(new JLabel("Topic: " + _forum.getTopic()));
			_editor.setText(_forum.getText(true, -1));
			_editor.setEditable(false);
			buttonPanel.add(replyButton);
			replyButton.addActionListener(this);
		}
		else
		{
			if (parentForum != null)
				_topicField.setText("Re: " + parentForum.getTopic());
			JPanel topicPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			topicPanel.add(new JLabel("Topic:"));
			topicPanel.add(_topicField);
			headerPanel.add(topicPanel);
			buttonPanel.add(postButton);
			postButton.addActionListener(this);
		}
		// Starts the view at the first line rather than at the end, where setText leaves the
		// caret.
		_editor.setCaretPosition(0);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", headerPanel);
		getContentPane().add("Center", new JScrollPane(_editor));
		getContentPane().add("South", buttonPanel);
		setSize(600, 450);
		show();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == replyButton)
		{
			// The reply frame gets this posting's folder, so posting the reply adds it to the same
			// folder; this frame stays open.
			new CSIForumFrame(_process, "Reply Forum", null, _folder, _forum, _forum.getId(), _forum.getLevel() + 1);
		}
		else if (object == postButton)
		{
			// A blank or whitespace-only topic is refused with a message, and the frame stays
			// open.
			if (_topicField.getText().trim().length() == 0)
			{
				CSIProcess._messageBox.ErrorMessageBox(this, "Enter a topic for the forum.", "Invalid Topic");
				return;
			}
			// Without a folder there is nowhere to add the posting, so nothing happens and the
			// frame stays open.
			if (_folder == null)
				return;
			CSIForumObject forum = new CSIForumObject(_process.GetUserName(), _topicField.getText(),
					CSIProcess._user.getLoginName(), new Date(), CSIProcess._keethaServerConnection, _parentId, _level);
			forum.setText(_editor.getText());
			_folder.addForum(forum, true);
			dispose();
		}
		else if (object == closeButton)
			dispose();
	}
}
