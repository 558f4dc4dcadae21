/*
 * Drives the program's Twitter and SMS menu items against two local HTTP servers that are started
 * once for the class, then checks what those servers recorded and what the program filed in its
 * outboxes. start points twitter4j's proxy and the program's SMS gateway URL at the servers'
 * ports, then adds a contact and a group that holds it, so a group name in a To field reaches that
 * contact. Each test first chooses a send item while no options are saved, to get the prompt. It
 * then saves options through their dialog and sends through the send dialogs. choose and press
 * click through invokeLater, so a modal dialog never blocks the test thread.
 */
package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quatara.common.CSIContact;
import quatara.common.CSIFolder;
import quatara.common.CSIGroupUser;
import standin.SMSGatewayServer;
import standin.TwitterServer;
import veldaNix.CSITestSession;

/**
 * Twitter and SMS messages from the program's menus, sent to the stand-in servers of stubs/standin
 * (twitter4j through its proxy setting, the SMS gateway through veldaNix.smsGatewayURL). A contact
 * Bob Builder (Twitter ID bobtweets, mobile 447700900123) is in the group "friends".
 */
class CSITwitterSMSTest
{
	static TwitterServer _twitter;
	static SMSGatewayServer _sms;

	@BeforeAll
	static void start() throws Exception
	{
		// The scratch user's root also holds the files where the servers record what they receive.
		File root = CSITestSession.scratchUser();
		_twitter = new TwitterServer(0, new File(root, "twitter-received.txt"));
		_sms = new SMSGatewayServer(0, new File(root, "sms-received.txt"));
		System.setProperty("twitter4j.http.proxyHost", "127.0.0.1");
		// The port is read back from the server, so each property names whatever port the server
		// reports after being built with 0.
		System.setProperty("twitter4j.http.proxyPort", "" + _twitter.getPort());
		System.setProperty("veldaNix.smsGatewayURL", "http://127.0.0.1:" + _sms.getPort() + "/http/sendmsg");
		// The properties are set before the program starts, so they are in place whenever the
		// program reads them.
		CSITestSession.start();
		CSITestSession.onEdt(() -> {
			CSIContactFolder contacts = CSIProcess._process._folderList.getContactFolder();
			contacts.checkAndLoadObjects(false);
			CSIContact bob = new CSIContact("Bob", "", "Builder", "", "", "", "", "", "", "", "", "", "", "447700900123",
					"", "", "bob@localhost", "", "", "", CSIProcess._keethaServerConnection, CSITestSession.LOGIN);
			bob.setTwitterId("bobtweets");
			contacts.add(bob);
			// The group is registered by name, and its member folder (type 22) then gets Bob with
			// the same e-mail and mobile as the contact. This lets "friends" expand to
			// 447700900123 for SMS and to bobtweets for Twitter.
			CSIProcess._process._groupList.addTo("friends");
			CSIFolder friends = new CSIFolder(true, 22, 102, "friends", CSITestSession.LOGIN, CSIProcess._keethaServerConnection,
					CSIProcess._process._statusBar, CSIProcess._process._progressBar, false);
			friends.checkAndLoadObjects(false);
			friends.appendElement(new CSIGroupUser("Bob Builder", "bob@localhost", "447700900123",
					CSIProcess._keethaServerConnection, CSITestSession.LOGIN), true);
			return null;
		});
	}

	@AfterAll
	static void stop()
	{
		// Runs once after both tests.
		_twitter.stop();
		_sms.stop();
	}

	@Test
	void twitterOptionsThenAStatusUpdateAndDirectMessagesThroughAGroup() throws Exception
	{
		// The prompt shows only because no Twitter options have been saved yet for the scratch
		// user.
		assertTrue(messageAfter("Update Twitter Message").contains("\"Twitter Options\" from the Options dialog"));

		CSITwitterOptionDialog options = open("Twitter Options", CSITwitterOptionDialog.class);
		CSITestSession.setText(options, "_userField", "anntester");
		CSITestSession.setText(options, "_passwordField", "tweetpw");
		press(options, "Save");

		CSIUpdateTwitterDialog update = open("Update Twitter Message", CSIUpdateTwitterDialog.class);
		CSITestSession.setText(update, "_messageField", "Hello from veldaNix");
		press(update, "Send");

		CSISendTwitterDialog send = open("Send Twitter Message", CSISendTwitterDialog.class);
		// A group name and a plain Twitter ID mixed in one field: the group gives bobtweets, and
		// carol_t goes as written, so two direct messages follow in that order.
		CSITestSession.setText(send, "_toField", "friends;carol_t");
		CSITestSession.setText(send, "_messageField", "Meeting moved to 3pm");
		press(send, "Send");

		assertEquals(List.of("anntester: Hello from veldaNix"), received(_twitter.statuses, "user", "status"));
		assertEquals(List.of("anntester: bobtweets: Meeting moved to 3pm", "anntester: carol_t: Meeting moved to 3pm"),
				received(_twitter.directMessages, "sender", "recipient", "text"));
		// Each status update and each direct message also leaves one entry in the Twitter outbox.
		assertEquals(List.of("Twitter Update: anntester", "Twitter Direct Message: anntester", "Twitter Direct Message: anntester"),
				subjects(CSIProcess._process._mailbox.getTwitterOutbox()));
	}

	@Test
	void smsOptionsThenAMessageToAGroupAndANumber() throws Exception
	{
		assertTrue(messageAfter("Send SMS Message").contains("\"SMS Options\" from the Options dialog"));

		CSISMSOptionDialog options = open("SMS Options", CSISMSOptionDialog.class);
		CSITestSession.setText(options, "_userField", "annsms");
		CSITestSession.setText(options, "_passwordField", "smspw");
		CSITestSession.setText(options, "_appIdField", "3210987");
		CSITestSession.setText(options, "_fromField", "AnnTester");
		press(options, "Save");

		CSISendSMSDialog send = open("Send SMS Message", CSISendSMSDialog.class);
		CSITestSession.setText(send, "_toField", "friends;447700900456");
		CSITestSession.setText(send, "_messageField", "Running late");
		press(send, "Send");
		// the gateway's refusal (no api_id) is no sent message
		assertFalse(CSISendSMSMessage.SendSMS("annsms", "smspw", "", "447700900789", "AnnTester", "Refused"));

		// Only the two Running late messages appear, so the refused send above left no entry at
		// the gateway.
		assertEquals(List.of("annsms: 3210987: 447700900123: AnnTester: Running late",
				"annsms: 3210987: 447700900456: AnnTester: Running late"),
				received(_sms.messages, "user", "api_id", "to", "from", "text"));
		assertEquals(List.of("SMS to: 447700900123", "SMS to: 447700900456"),
				subjects(CSIProcess._process._mailbox.getSMSOutbox()));
	}

	/** Chooses the main menu's item, as a click does, without waiting for the dialog it may open */
	static void choose(String text) throws Exception
	{
		// Searches the menu bar on the EDT and hands the found item back to the test thread.
		JMenuItem item = CSITestSession.onEdt(() -> {
			JMenuBar bar = CSIProcess._process.getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++)
			{
				JMenu menu = bar.getMenu(m);
				// getMenu gives null for a bar component that is no JMenu, and getItem gives null
				// for a separator, so both are skipped.
				for (int i = 0; menu != null && i < menu.getItemCount(); i++)
					if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
						return menu.getItem(i);
			}
			throw new AssertionError("no menu item " + text);
		});
		// Clicked through invokeLater rather than inside onEdt, because an item that opens a modal
		// dialog would hold the EDT call until that dialog closed.
		SwingUtilities.invokeLater(item::doClick);
	}

	/**
	 * Chooses the item, then waits for a window of the given class to be showing.
	 */
	static <T extends Window> T open(String item, Class<T> type) throws Exception
	{
		choose(item);
		return CSITestSession.showing(type);
	}

	/** The text of the message box the menu item shows; closes it */
	static String messageAfter(String item) throws Exception
	{
		JDialog box = open(item, JDialog.class);
		// A message box's first content component is its JOptionPane. The message is read after
		// dispose, which leaves the pane's message set.
		Component pane = box.getContentPane().getComponent(0);
		CSITestSession.onEdt(() -> { box.dispose(); return null; });
		return (String) ((JOptionPane) pane).getMessage();
	}

	/** Presses the dialog's button and waits until the dialog has done its work and closed */
	static void press(Window dialog, String button) throws Exception
	{
		SwingUtilities.invokeLater(CSITestSession.button(dialog, button)::doClick);
		// isDisplayable turns false only once the dialog is disposed, so a dialog that is merely
		// hidden would keep the wait going.
		CSITestSession.waitFor(() -> !dialog.isDisplayable());
	}

	/**
	 * Joins each recorded map's values in key order with ": ". For example, keys user and status
	 * with {user=anntester, status=Hi} give "anntester: Hi". A key missing from a map gives
	 * "null".
	 */
	static List<String> received(List<Map<String, String>> kept, String... keys)
	{
		List<String> list = new ArrayList<>();
		for (Map<String, String> m : kept)
		{
			List<String> values = new ArrayList<>();
			for (String key : keys)
				values.add(m.get(key));
			list.add(String.join(": ", values));
		}
		return list;
	}

	static List<String> subjects(CSIFolder folder) throws Exception
	{
		// Loads the folder on the EDT and lists the subjects in folder order.
		return CSITestSession.onEdt(() -> {
			List<String> list = new ArrayList<>();
			folder.checkAndLoadObjects(false);
			for (int i = 0; i < folder.getNumberOfObjects(); i++)
				list.add(folder.getNth(i).getSubject());
			return list;
		});
	}
}
