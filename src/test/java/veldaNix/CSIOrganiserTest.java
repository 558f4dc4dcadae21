package veldaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import quatara.common.CSIContact;
import quatara.common.CSIFolder;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITaskFolderPanel;
import quatara.commonui.CSITasksTable;
import quatara.commonui.CSIViewContactFrame;
import quatara.commonui.CSIViewEventFrame;
import quatara.commonui.CSIViewTaskFrame;
import quatara.veldaNix.CSIContactView;
import quatara.veldaNix.CSIEventsView;
import quatara.veldaNix.CSITaskView;

/**
 * Contacts, activities (in two task folders) and events added, edited, deleted through the
 * File menu and the views' frames and tables; nameless items refused; Refresh; Today's counts; files.
 */
class CSIOrganiserTest
{
	@Test
	void contactsActivitiesAndEventsAreAddedEditedAndDeleted() throws Exception
	{
		CSIeAssistantProgram program = CSITestSession.start();
		CSIMainMenu menu = (CSIMainMenu) program._mainMenu;
		CSIViewManager views = (CSIViewManager) program.getViewManager();

		// Contacts: two personal, one business; one edited, one deleted to the Trash
		CSIContactView contacts = views._ctContactView;
		edt(() -> views.setCurrentView(contacts));
		Window frame = open(() -> menu.contactItem.doClick(), CSIViewContactFrame.class);
		CSITestSession.setText(frame, "_firstNameField", "Alice");
		// No last name, so the save is refused and the frame stays open. The next line saves the
		// same frame.
		assertEquals("Enter a last name", saveRefused(frame));
		saveWith(frame, "_lastNameField", "Archer");
		saveWith(open(() -> menu.contactItem.doClick(), CSIViewContactFrame.class), "_firstNameField", "Carol", "_lastNameField", "Clark");
		// With Business selected, the next contact goes to the business folder. It is read back
		// from getBContactFolder below.
		edt(() -> CSITestSession.button(contacts.getLeftTopPanel(), "Business").doClick());
		saveWith(open(() -> menu.contactItem.doClick(), CSIViewContactFrame.class), "_firstNameField", "Bob", "_lastNameField", "Baker");
		assertEquals(List.of("Bob Baker"), names(contacts));
		edt(() -> CSITestSession.button(contacts.getLeftTopPanel(), "Personal").doClick());
		assertEquals(List.of("Alice Archer", "Carol Clark"), names(contacts));
		// Index 0 is Alice Archer; her city is checked after reloading, at the end.
		saveWith(open(() -> contacts.showObject(0), CSIViewContactFrame.class), "_cityField", "Shelbyville");
		// Index 1 is Carol Clark. Deleting her sends her to the Trash, as the final Trash check
		// shows.
		edt(() -> { ((JList) CSITestSession.field(contacts, "_namesList")).setSelectedIndex(1); contacts.deleteObject(); });
		assertEquals(List.of("Alice Archer"), names(contacts));

		// Activities: one in Tasks, two in an added task folder; one edited, one done, one deleted
		CSITaskView tasks = views._ctTaskView;
		edt(() -> views.setCurrentView(tasks));
		frame = open(() -> menu.taskItem.doClick(), CSIViewTaskFrame.class);
		// The refusal text comes from the bundle, unlike the contact and event messages, which are
		// literals.
		assertEquals(CSIProcess._resources.getString("EnterATaskName"), saveRefused(frame));
		saveWith(frame, "_subjectField", "Write report");
		// Still the Tasks folder, captured before the second task folder is added.
		CSIPanelFolder folder1 = (CSIPanelFolder) tasks.getCurrentFolder();
		edt(() -> menu.addTaskFolderItem.doClick());
		// The added task folder is the second one, index 1.
		CSIPanelFolder folder2 = program._projects.getNthFolder(1);
		edt(() -> tasks.displayFolderPanel(folder2));
		saveWith(open(() -> menu.taskItem.doClick(), CSIViewTaskFrame.class), "_subjectField", "Buy milk");
		saveWith(open(() -> menu.taskItem.doClick(), CSIViewTaskFrame.class), "_subjectField", "Call plumber");
		CSITasksTable table2 = ((CSITaskFolderPanel) folder2.GetPanel())._taskTable;
		saveWith(open(() -> { select(table2, "Buy milk"); table2.showObject(); }, CSIViewTaskFrame.class), "_subjectField", "Buy oat milk");
		// Column 4 is where the done state is set and read back. Refresh must not reset it.
		edt(() -> table2.setValueAt(Boolean.TRUE, row(table2, "Call plumber"), 4));
		edt(() -> menu.refreshButton.doClick());
		assertEquals(true, table2.getValueAt(row(table2, "Call plumber"), 4));
		assertTrue(row(table2, "Buy oat milk") >= 0);
		edt(() -> tasks.displayFolderPanel(folder1));
		CSITasksTable table1 = ((CSITaskFolderPanel) folder1.GetPanel())._taskTable;
		// Deleting a task asks for confirmation, which is answered with Yes.
		answer(() -> { select(table1, "Write report"); table1.deleteSelectedObject(); }, "Yes");
		assertEquals(-1, row(table1, "Write report"));

		// Events: two added, one edited, one deleted
		CSIEventsView events = views._ctEventsView;
		edt(() -> views.setCurrentView(events));
		frame = open(() -> menu.eventItem.doClick(), CSIViewEventFrame.class);
		assertEquals("Enter a event description", saveRefused(frame));
		saveWith(frame, "_subjectField", "Team party", "_categoryField", "Work");
		saveWith(open(() -> menu.eventItem.doClick(), CSIViewEventFrame.class), "_subjectField", "Dentist", "_categoryField", "Health");
		saveWith(open(() -> { select(events._eventTable, "Team party"); events._eventTable.showObject(); }, CSIViewEventFrame.class),
				"_subjectField", "Team dinner");
		edt(() -> { select(events._eventTable, "Dentist"); events._eventTable.deleteObject(); });
		assertEquals(-1, row(events._eventTable, "Dentist"));

		// Today: one open task due (the other is done), one event
		assertEquals(1, tasks.numberOfTasks(new Date()));
		// Only "Team dinner" counts, because "Dentist" was deleted.
		assertEquals(1, events.getNumberOfEvents(new Date()));

		// what a restart reads back from the files
		assertEquals(List.of("Alice Archer"), reloaded(program.getFolderList().getContactFolder()));
		assertEquals(List.of("Bob Baker"), reloaded(program.getFolderList().getBContactFolder()));
		assertEquals(List.of(), reloaded(folder1));
		assertEquals(List.of("Buy oat milk", "Call plumber"), reloaded(folder2));
		assertEquals(List.of("Team dinner"), reloaded(program.getFolderList().getEventFolder()));
		// The Trash holds the deleted contact, event and task; Carol Clark is listed by her name.
		assertEquals(List.of("Carol Clark", "Dentist", "Write report"), reloaded(program.getMailbox().getTrashCan()));
		assertEquals("Shelbyville", ((CSIContact) program.getFolderList().getContactFolder().getNth(0)).getCity());
	}

	/** Runs the action on the EDT and waits for the frame of the type it opens */
	private static <T extends Window> T open(Runnable action, Class<T> type) throws Exception
	{
		// The frames are not modal, so running the action synchronously on the EDT returns.
		edt(() -> action.run());
		return CSITestSession.showing(type);
	}

	/** Sets the frame's text fields (name, text, ...) and clicks Save, which closes it */
	private static void saveWith(Window frame, String... fieldsAndTexts) throws Exception
	{
		// Name and text come in pairs. An odd-length list runs past the end of the array.
		for (int i = 0; i < fieldsAndTexts.length; i += 2)
			CSITestSession.setText(frame, fieldsAndTexts[i], fieldsAndTexts[i + 1]);
		edt(() -> CSITestSession.button(frame, "Save").doClick());
		// Save closes the frame, and the next step must not start before it has.
		CSITestSession.waitFor(() -> !frame.isShowing());
	}

	/**
	 * Lets the EDT steps throw checked exceptions, which a Runnable cannot.
	 */
	interface Step { void run() throws Exception; }

	private static void edt(Step step) throws Exception
	{
		CSITestSession.onEdt(() -> { step.run(); return null; });
	}

	/** Clicks Save, which must be refused with a message; closes the message and returns its text */
	private static String saveRefused(Window frame) throws Exception
	{
		// No button is given, so the message box is disposed rather than answered.
		return (String) answer(() -> CSITestSession.button(frame, "Save").doClick(), null);
	}

	/** Runs the action, waits for the message box it shows, closes it (with the given button), gives its message */
	private static Object answer(Runnable action, String button) throws Exception
	{
		// invokeLater: the message box is modal, and running the action synchronously would block
		// until it closed.
		SwingUtilities.invokeLater(action);
		JDialog dialog = CSITestSession.messageBox();
		// The message box's content pane holds the JOptionPane first; messageBox() finds it the
		// same way.
		Object message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
		edt(() -> { if (button != null) CSITestSession.button(dialog, button).doClick(); else dialog.dispose(); });
		CSITestSession.waitFor(() -> !dialog.isShowing());
		CSITestSession.onEdt(() -> null); // lets the action finish
		return message;
	}

	private static int row(JTable table, String text)
	{
		// Gives the first row where any cell's string form equals the text, or -1 when none does.
		for (int r = 0; r < table.getRowCount(); r++)
			for (int c = 0; c < table.getColumnCount(); c++)
				if (text.equals(String.valueOf(table.getValueAt(r, c))))
					return r;
		return -1;
	}

	private static void select(JTable table, String text)
	{
		// A missing text gives -1, which setRowSelectionInterval rejects, so the test fails here.
		table.setRowSelectionInterval(row(table, text), row(table, text));
	}

	private static List<String> names(CSIContactView view) throws Exception
	{
		ListModel model = ((JList) CSITestSession.field(view, "_namesList")).getModel();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++)
			names.add(String.valueOf(model.getElementAt(i)));
		return names;
	}

	/** The subjects of the folder's objects as read again from its file, sorted */
	private static List<String> reloaded(CSIFolder folder) throws Exception
	{
		return CSITestSession.onEdt(() -> {
			// Reads the folder again from its file before listing it.
			folder.refreshFolder(false);
			List<String> subjects = new ArrayList<>();
			for (int i = 0; i < folder.getNumberOfObjects(); i++)
				subjects.add(folder.getNth(i).getSubject());
			Collections.sort(subjects);
			return subjects;
		});
	}
}
