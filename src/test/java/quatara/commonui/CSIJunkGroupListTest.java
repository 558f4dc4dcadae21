package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import veldaNix.CSITestSession;
import veldaNix.CSIeAssistantProgram;

/**
 * Junk mail list and group list: two entries each, one holding "-", are read back
 * whole by the next start (they went through CSIFile's text shift, where "-" is a line end);
 * then new mail from a junk address, with or without a display name, goes to JunkMail and other
 * mail to the Inbox; a sender with a display name added with the J key in the Inbox has his next
 * mail filed to JunkMail too.
 */
class CSIJunkGroupListTest
{
	static Message mail(String from, String subject) throws Exception
	{
		// A session from empty properties is enough: the message is only built and handed in as
		// incoming mail, never sent.
		MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
		m.setFrom(new InternetAddress(from));
		m.setRecipient(Message.RecipientType.TO, new InternetAddress("ann@localhost"));
		m.setSubject(subject);
		m.setText("Body of " + subject);
		// Fills in the headers a delivered message would carry.
		m.saveChanges();
		return m;
	}

	@Test
	void listEntriesSurviveARestartAndJunkMailIsFiled() throws Exception
	{
		CSIeAssistantProgram program = CSITestSession.start();
		CSITestSession.onEdt(() -> {
			// The trailing ';' must not survive: the list reads back without it.
			program._junkList.addTo("no-reply@spam.example;");
			program._junkList.addTo("eve@junk-mail.example");
			program._groupList.addTo("my-team");
			program._groupList.addTo("friends");
			// read back as CSIeAssistantProgram.createComponents does at the next start
			program._junkList = new CSIJunkMailList(null, program._user);
			program._groupList = new CSIGroupListManager(null, program._user);
			return null;
		});
		assertEquals(List.of("no-reply@spam.example", "eve@junk-mail.example"), program._junkList._junkList);
		assertEquals(List.of("my-team", "friends"), program._groupList._groupList);
		assertTrue(program._groupList.isGroup("my-team"));

		CSIPanelFolder inbox = program._mailbox.getInbox(), junk = program._mailbox.getJunkMail();
		CSITestSession.onEdt(() -> {
			CSIOutmailTransport.createCSIMessage(inbox, mail("no-reply@spam.example", "Spam A"), program);
			// The display-name form must still match the bare address on the junk list.
			CSIOutmailTransport.createCSIMessage(inbox, mail("Eve Mass <eve@junk-mail.example>", "Spam B"), program);
			CSIOutmailTransport.createCSIMessage(inbox, mail("frank@x.example", "Hello"), program);
			return null;
		});
		// Junk mail is filed in order of arrival; only the one message from a sender not on the
		// list stays in the Inbox.
		assertEquals(2, junk.getNumberOfObjects());
		assertEquals("Spam A", junk.getNth(0).getSubject());
		assertEquals("Spam B", junk.getNth(1).getSubject());
		assertEquals(1, inbox.getNumberOfObjects());
		assertEquals("Hello", inbox.getNth(0).getSubject());

		CSIMessageFolderPanel inboxPanel = (CSIMessageFolderPanel) inbox.GetPanel();
		CSITestSession.onEdt(() -> {
			CSIOutmailTransport.createCSIMessage(inbox, mail("Dave Doe <dave@x.example>", "Dave one"), program);
			CSITestSession.select(inboxPanel, "Dave one");
			((CSIMessageListTable) inboxPanel._tableView).keyPressed(new KeyEvent(inboxPanel._tableView, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_J, 'j'));
			CSIOutmailTransport.createCSIMessage(inbox, mail("Dave Doe <dave@x.example>", "Dave two"), program);
			return null;
		});
		assertEquals(3, junk.getNumberOfObjects());
		assertEquals("Dave two", junk.getNth(2).getSubject());
	}
}
