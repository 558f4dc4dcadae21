package veldaNix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;
import quatara.commonui.CSINewUserPanel2;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSINewUserPanel2Descriptor;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISystemPasswordDialog;

/**
 * Test fixture: starts the real program in the test's JVM (its main, as the
 * README's start does) under a scratch root directory, with the user
 * "ann" / "secret1" (Ann Tester, ann@localhost) created through the new user
 * wizard's user information step and logged in through the login dialog.
 * Each test class runs in its own JVM (surefire reuseForks=false).
 */
public class CSITestSession
{
	public static final String LOGIN = "ann", PASSWORD = "secret1";
	public static File _root;
	public static CSINewUserPanel2Descriptor _descriptor;

	/** Points RootDirectory at a new scratch directory and creates the user there */
	public static File scratchUser() throws Exception
	{
		_root = Files.createTempDirectory("veldaNix").toFile();
		CSIProgramUtil.getProperties(false, null).setProperty("RootDirectory", _root.getPath() + "/");
		Field root = CSIUtil.class.getDeclaredField("_rootDirectory");
		root.setAccessible(true);
		root.set(null, null);
		CSINewUserPanel2Descriptor descriptor = _descriptor = new CSINewUserPanel2Descriptor();
		CSINewUserPanel2 panel = (CSINewUserPanel2) descriptor.getPanelComponent();
		setText(panel, "_firstNameField", "Ann");
		setText(panel, "_lastNameField", "Tester");
		setText(panel, "_loginNameField", LOGIN);
		setText(panel, "_passwordField", PASSWORD);
		setText(panel, "_passwordVField", PASSWORD);
		setText(panel, "_emailField", "ann@localhost");
		if (!descriptor.isDataValid())
			throw new IllegalStateException("user not created");
		return _root;
	}

	/** Starts the program and logs in as the scratch user; returns when the status bar says Ready */
	public static CSIeAssistantProgram start() throws Exception
	{
		if (_root == null)
			scratchUser();
		launch();
		logIn(PASSWORD);
		return ready();
	}

	/** Waits until the status bar of the started program says Ready */
	public static CSIeAssistantProgram ready() throws Exception
	{
		String ready = CSIProcess._resources.getString("Ready");
		return waitFor(() -> CSIProcess._process != null && CSIProcess._process._statusBar != null
				&& ready.equals(CSIProcess._process._statusBar._text) ? (CSIeAssistantProgram) CSIProcess._process : null);
	}

	/** Runs the program's main, as the README's start does */
	public static void launch()
	{
		Thread main = new Thread(() -> CSIeAssistantProgram.main(new String[0]), "test-main");
		main.setDaemon(true);
		main.start();
	}

	/** Waits for the login dialog and logs in as the scratch user with the given password */
	public static void logIn(String password) throws Exception
	{
		CSISystemPasswordDialog dialog = showing(CSISystemPasswordDialog.class);
		onEdt(() -> {
			setText(dialog, "_loginNameField", LOGIN);
			setText(dialog, "_passwordField", password);
			button(dialog, "Login").doClick();
			return null;
		});
	}

	/** Waits for a showing window of the type */
	public static <T extends Window> T showing(Class<T> type) throws Exception
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			return null;
		});
	}

	/** Waits for a showing message box (the dialog of a JOptionPane) */
	public static JDialog messageBox() throws Exception
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					return (JDialog) w;
			return null;
		});
	}

	/** Polls until the call gives a value (30 s at most) */
	public static <T> T waitFor(Callable<T> call) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			T value = call.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the call on the event dispatch thread and gives its value */
	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		AtomicReference<T> value = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				value.set(call.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return value.get();
	}

	/** The first component of the given class under the container */
	public static <T> T find(Container container, Class<T> type)
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container && find((Container) c, type) != null)
				return find((Container) c, type);
		}
		return null;
	}

	/** The first button under the container whose text is the given one */
	public static AbstractButton button(Container container, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container)
			{
				AbstractButton b = button((Container) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Selects the table row showing the subject, as a click does */
	public static void select(CSIMessageFolderPanel panel, String subject)
	{
		for (int row = 0; row < panel._tableView.getRowCount(); row++)
			for (int col = 0; col < panel._tableView.getColumnCount(); col++)
				if (subject.equals(panel._tableView.getValueAt(row, col)))
					panel._tableView.setRowSelectionInterval(row, row);
	}

	/** The value of a (private) field of the object */
	public static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Sets the text of a (private) text field of the object */
	public static void setText(Object owner, String field, String text) throws Exception
	{
		((JTextComponent) field(owner, field)).setText(text);
	}
}
