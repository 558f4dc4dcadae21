package veldaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import quatara.common.CSIFolder;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIFolderSelectionTreeNode;
import quatara.commonui.CSIMessage;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMessageListTable;
import quatara.commonui.CSIPanelFolder;

/**
 * Mailbox folders and trash: File > Mailbox > Add Mailbox Folder twice, rename one by
 * editing its node, drop a message on it; the TrashCan view lists what an earlier run deleted;
 * restore through its toolbar button and File > Restore Trash Item; Delete moves a message to
 * Trash; Remove Mailbox Folder refuses Inbox (its messages stay), does nothing with no
 * selection, removes an added folder; the folder list read at the next start says the same.
 */
class CSIMailboxFoldersTest
{
	/**
	 * A message from the given sender to the scratch user's address, with "Body of " plus the
	 * subject as its body. Each test message is told apart by its subject alone.
	 */
	static CSIMessage message(String from, String subject)
	{
		CSIMessage m = new CSIMessage(new Date(), 2, 101, from, "ann@localhost;", subject, "Body of " + subject, null);
		m.setStatus(1);
		m.SetSendTextData(true);
		return m;
	}

	/** The subjects the folder's table shows, sorted */
	static List<String> subjects(CSIMessageFolderPanel panel)
	{
		// Rows with no object behind them are skipped.
		List<String> s = new ArrayList<>();
		for (int i = 0; i < panel._dataModel.getRowCount(); i++)
			if (panel._dataModel.getObject(i) != null)
				s.add(panel._dataModel.getObject(i).getSubject());
		// Sorted so the assertions don't depend on the table's sort order. For example, rows
		// "Hello two", "Hello one" give [Hello one, Hello two].
		Collections.sort(s);
		return s;
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception
	{
		// getDeclaredField only sees fields declared on exactly this type, so the caller names the
		// class that declares it.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static TreePath path(JTree tree, String folder)
	{
		// Looks only at the root's direct children and matches on the folder's string(). Gives
		// null when no such folder exists, which the removal checks rely on.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			if (((CSIFolder) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).string().equals(folder))
				return new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
		return null;
	}

	/** Clicks the button (its folder dialog is modal), picks the folder in the dialog and clicks Ok */
	static void restoreTo(AbstractButton button, String folder) throws Exception
	{
		// invokeLater, not onEdt: the folder dialog is modal, so clicking on the EDT would not
		// return until the dialog closed.
		SwingUtilities.invokeLater(button::doClick);
		// The folder dialog is recognised as the showing JDialog that has an Ok button.
		JDialog dialog = CSITestSession.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && CSITestSession.button((JDialog) w, "Ok") != null)
					return (JDialog) w;
			return null;
		});
		CSITestSession.onEdt(() -> {
			JList list = (JList) field(dialog, dialog.getClass(), "listBox");
			list.setSelectedValue(folder, false);
			CSITestSession.button(dialog, "Ok").doClick();
			return null;
		});
		// The empty EDT round that follows lets the work queued by Ok finish before the test reads
		// the folders.
		CSITestSession.waitFor(() -> !dialog.isShowing());
		CSITestSession.onEdt(() -> null);
	}

	@Test
	void foldersTrashAndRestoreWorkFromTheMenusAndSurviveARestart() throws Exception
	{
		CSIeAssistantProgram program = CSITestSession.start();
		CSIMainMenu menu = (CSIMainMenu) program._mainMenu;
		CSIViewManager views = (CSIViewManager) program.getViewManager();
		JTree tree = (JTree) field(views._ctMailboxView._tree, views._ctMailboxView._tree.getClass(), "tree");
		CSIPanelFolder inbox = program._mailbox.getInbox();

		// an earlier run left two deleted messages in the Trash file; after a restart the drawer's
		// Trash folder is not loaded (the first start of a new user loads it while creating the drawer)
		CSITestSession.onEdt(() -> {
			CSIAppFolder earlier = new CSIAppFolder(true, 1, null, null, 102, "Trash", CSITestSession.LOGIN, false);
			earlier.add(message("bob@x.example;", "Hello one"), false);
			earlier.add(message("carol@x.example;", "Hello two"), false);
			// Reproduces the restarted state, so showing the Trash view reads the two messages
			// written through the separate folder object above.
			program._mailbox.getTrashCan()._isLoaded = false;
			inbox.add(message("dave@x.example;", "Hello three"), false);
			inbox.add(message("erin@x.example;", "Hello four"), false);
			inbox.add(message("fred@x.example;", "Hello five"), false);
			return null;
		});

		// the side bar's TrashCan entry
		CSIMessageFolderPanel trash = views._ctTrashView._folderPanel;
		CSITestSession.onEdt(() -> { views.setCurrentView(views._ctTrashView); return null; });
		assertEquals(List.of("Hello one", "Hello two"), subjects(trash));

		// File > Mailbox > Add Mailbox Folder, twice; the first renamed by editing its node
		CSITestSession.onEdt(() -> {
			views.setCurrentView(views._ctMailboxView);
			menu.addFolderItem.doClick();
			menu.addFolderItem.doClick();
			// The first added folder is "New Folder" and the second "New Folder1". Changing the
			// value through the model does what editing the node does.
			tree.getModel().valueForPathChanged(path(tree, "New Folder"), "Work");
			return null;
		});
		assertNotNull(path(tree, "New Folder1"));
		// Finding "Work" by name shows the rename reached the mailbox, not only the tree.
		CSIPanelFolder work = program._mailbox.findFolder("Work");
		assertNotNull(work);

		// restore one with the Trash view's toolbar button, the other with File > Restore Trash Item
		CSITestSession.onEdt(() -> { views.setCurrentView(views._ctTrashView); CSITestSession.select(trash, "Hello one"); return null; });
		// With the Trash view current, newButton is the restore button the comment above refers
		// to.
		restoreTo(menu.newButton, "Inbox");
		CSITestSession.onEdt(() -> { CSITestSession.select(trash, "Hello two"); return null; });
		restoreTo(menu.moveItemItem, "Work");
		assertEquals(List.of(), subjects(trash));

		// drag "Hello three" from the Inbox onto Work; Delete "Hello four" (key), "Hello five" (toolbar)
		CSIMessageFolderPanel inboxPanel = (CSIMessageFolderPanel) inbox.GetPanel();
		CSIMessageListTable inboxTable = (CSIMessageListTable) inboxPanel._tableView;
		CSITestSession.onEdt(() -> {
			views.setCurrentView(views._ctMailboxView);
			tree.setSelectionPath(path(tree, "Inbox"));
			// what the drag gesture hands over, the drop on the Work node, and the drag's end
			CSITestSession.select(inboxPanel, "Hello three");
			// The sorter maps the selected view row to the model row, so the right message is
			// copied even when the table is sorted.
			CSIMessage dragged = new CSIMessage(new CSIMessage((CSIMessage) inboxPanel._dataModel.getObject(
					inboxPanel._sorter.getIndex(inboxTable.getSelectedRow())), inbox), true, 0);
			((CSIFolderSelectionTreeNode) path(tree, "Work").getLastPathComponent()).addObject(dragged);
			// Ends the drag: the source row leaves the Inbox, which is what makes it a move.
			inboxTable.removeElement();
			CSITestSession.select(inboxPanel, "Hello four");
			inboxTable.keyPressed(new KeyEvent(inboxTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			CSITestSession.select(inboxPanel, "Hello five");
			menu.deleteButton.doClick();
			return null;
		});
		// Work holds the dragged "Hello three" and the restored "Hello two". The Inbox keeps only
		// the restored "Hello one".
		assertEquals(List.of("Hello three", "Hello two"), subjects((CSIMessageFolderPanel) work.GetPanel()));
		assertEquals(List.of("Hello one"), subjects(inboxPanel));
		assertEquals(List.of("Hello five", "Hello four"), subjects(trash));

		// Remove Mailbox Folder: refused for Inbox, nothing with no selection, done for New Folder1
		File inboxFile = new File(CSITestSession._root, "user/" + CSITestSession.LOGIN + "/Inbox");
		CSITestSession.onEdt(() -> {
			tree.setSelectionPath(path(tree, "Inbox"));
			// Refused for the Inbox. The next click has no selection and must do nothing; the
			// third removes New Folder1.
			menu.removeFolderItem.doClick();
			tree.clearSelection();
			menu.removeFolderItem.doClick();
			tree.setSelectionPath(path(tree, "New Folder1"));
			menu.removeFolderItem.doClick();
			return null;
		});
		assertNotNull(path(tree, "Inbox"));
		assertTrue(inboxFile.exists());
		// A fresh folder object reads the Inbox file, so this 1 ("Hello one") is what is on disk,
		// not what is in memory.
		assertEquals(1, new CSIAppFolder(true, 1, null, null, 102, "Inbox", CSITestSession.LOGIN, false).getNumberOfObjectsAtStart());
		assertNull(path(tree, "New Folder1"));
		assertNull(program._mailbox.findFolder("New Folder1"));

		// what the next start reads
		Vector<String> names = new Vector<>();
		program._mailbox.readFolderDrawer(names, program._user);
		// The drawer lists the built-in folders first, then Work; New Folder1 is gone from it.
		assertEquals(List.of("Inbox", "Outbox", "SMSOutbox", "Twitter", "Draft", "Trash", "JunkMail", "Work"), names);
		// Work holds Hello two and Hello three. Trash holds Hello four and Hello five, since both
		// earlier entries were restored out of it.
		assertEquals(2, new CSIAppFolder(true, 1, null, null, 102, "Work", CSITestSession.LOGIN, false).getNumberOfObjectsAtStart());
		assertEquals(2, new CSIAppFolder(true, 1, null, null, 102, "Trash", CSITestSession.LOGIN, false).getNumberOfObjectsAtStart());
	}
}
