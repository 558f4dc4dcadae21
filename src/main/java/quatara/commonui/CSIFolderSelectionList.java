/*
 * Shows a modal list of folder names built from a caller's vector and records which folder the
 * user picks for one object. The constructor blocks in showDialog until the dialog closes, so
 * getSelectedFolder can be called right after construction. The inner dialog reads the outer
 * _folderList and _object, which is why both are set before it is created.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * List the folder names where object can be accepted. Provides method for
 * returning the folder name to where the object will go by selecting the
 * corresponding folder name from the list.
 */
public class CSIFolderSelectionList {

	CSIFolderListDialog dialog;
	Vector _folderList;
	CSIFolderObject _object;
	CSIAppFolder _folder;

	public CSIFolderSelectionList(
		int width,
		Vector folderList,
		String title, CSIFolderObject object)
	{
		_folderList = folderList;
		_object = object;
		dialog = new CSIFolderListDialog(CSIProcess._keethaFrame, width, title);

		dialog.showDialog();
	}
	/**
	 * @return the folder chosen in the dialog, or null if it was cancelled
	 */
	public CSIAppFolder getSelectedFolder() {
		// Null after Cancel, after the window is closed, or when no choice was accepted. It is
		// non-null only when the chosen folder's isAcceptObject returned true.
		return _folder;
	}


	class CSIFolderListDialog extends JDialog implements ActionListener {
		private boolean ok;
		private JButton okButton;
		private JButton cancelButton;

		JList listBox;
		JScrollPane scrollPane;


		public CSIFolderListDialog(Frame parent, int width, String title) {
			super(parent, title, true);
			
			Container contentPane = getContentPane();
			contentPane.setBackground(Color.gray);
			
			// setSize overrides the size given here and keeps only the position. With width 300,
			// the dialog sits at 100,300 with a size of 300 by 200.
			setBounds(100, 300, 100 + width, 500);
			setSize(width, 200);
			
			JPanel p2 = new JPanel();
			p2.setLayout(new BorderLayout());
			okButton = addButton(p2, "Ok", "North");
			cancelButton = addButton(p2, "Cancel", "South");
			p2.setBounds(27, 32, 66, 15);
			contentPane.add("East", p2);

			DefaultListModel model = new DefaultListModel();
			for (int i = 0; i < _folderList.size(); i++) {
				// List rows share indexes with _folderList, so the selected row index picks the
				// folder directly. Every element must be a CSIFolder here, and a chosen one must
				// be a CSIAppFolder.
				model.addElement(((CSIFolder) _folderList.elementAt(i)).string());
			}
			
			listBox = new JList(model) {
				public Dimension getMaximumSize() {
					return new Dimension(400, super.getMaximumSize().height);
				}
			};
			scrollPane = new JScrollPane(listBox);
			scrollPane.setSize(240, 120);
			
			contentPane.add("Center", scrollPane);			
		}

		JButton addButton(Container c, String name, String position) {
			
			JButton button = new JButton(name);
			button.addActionListener(this);
			c.add(position, button);
			return button;
		}


		public void actionPerformed(ActionEvent evt) {
			
			Object source = evt.getSource();

			if (source == okButton) {
				
				int index = listBox.getSelectedIndex();
				// Nothing selected yet
				if (index < 0)
					return;
				_folder = (CSIAppFolder) _folderList.elementAt(index);

				// If the folder refuses the object, the dialog stays open with nothing recorded,
				// so the user can pick another folder or cancel.
				if (_folder.isAcceptObject(_object)) {
					ok = true;
					setVisible(false);
					dispose();
				} else {
					_folder = null;
				}
			}
			
			if (source == cancelButton) {
				_folder = null;
				ok = false;
				setVisible(false);
				dispose();
			}
		}


		public boolean showDialog() {
			ok = false;
			show();
			return ok;
		}
	}


}
