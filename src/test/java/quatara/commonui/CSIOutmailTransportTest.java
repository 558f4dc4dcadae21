package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import veldaNix.CSITestSession;
import veldaNix.CSIeAssistantProgram;

/**
 * The mail job against GreenMail (SMTP and POP3 on free ports, user ann / secret1): a send
 * before a return address is set is refused; Internet Options set the servers; a message with
 * an attachment sent to ann@localhost reaches the server; with the connections folder unloaded,
 * as after a restart, Send/Receive brings it into the Inbox; Reply and Forward open with RE: / FWD:.
 */
class CSIOutmailTransportTest
{
	/** Options > Internet Mail Options, as the menu opens it: fills the tabs and clicks Save */
	static void saveOptions(boolean addServer, String returnAddress) throws Exception
	{
		CSITestSession.onEdt(() -> {
			CSIMailOptionsDialog dialog = new CSIMailOptionsDialog(CSIProcess._keethaFrame);
			if (addServer)
			{
				CSITestSession.setText(dialog._getMailOptionsPanel, "nameField", "Local");
				CSITestSession.setText(dialog._getMailOptionsPanel, "hostField", "localhost");
				CSITestSession.setText(dialog._getMailOptionsPanel, "userField", "ann");
				CSITestSession.setText(dialog._getMailOptionsPanel, "passField", "secret1");
				// Add/Update puts the Local account in the list before Save writes the options.
				CSITestSession.button(dialog._getMailOptionsPanel, "Add/Update").doClick();
			}
			CSITestSession.setText(dialog._sendMailOptionsPanel, "smtpHostField", "localhost");
			CSITestSession.setText(dialog._sendMailOptionsPanel, "returnAddressField", returnAddress);
			// The field is private, so it is reached by reflection; unchecking it keeps the test
			// from playing a sound.
			Field audio = CSIGeneralMailOptionsPanel.class.getDeclaredField("_audioNotification");
			audio.setAccessible(true);
			((JCheckBox) audio.get(dialog._generalMailOptionsPanel)).setSelected(false); // no sound device here
			CSITestSession.button(dialog, "Save").doClick();
			return null;
		});
	}

	/** File > New > Message with the given fields */
	static CSISendMessageFrame compose(String subject, String attachment) throws Exception
	{
		return CSITestSession.onEdt(() -> {
			CSISendMessageFrame frame = new CSISendMessageFrame(CSIProcess._process, CSISendMessageFrame.NEW_MESSAGE, null, null);
			frame._toField.setText("ann@localhost");
			frame._subjectField.setText(subject);
			frame._editor.setText("Hello Ann,\nsee the notes.");
			frame._attachmentField.setText(attachment + ";");
			return frame;
		});
	}

	@Test
	void aMessageWithAnAttachmentIsSentAndReceived() throws Exception
	{
		// dynamicPort picks free ports, so the chosen ports are handed to the mail code through
		// the system properties below.
		GreenMail server = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		server.start();
		server.setUser("ann@localhost", "ann", "secret1");
		System.setProperty("mail.smtp.port", "" + server.getSmtp().getPort());
		System.setProperty("mail.pop3.port", "" + server.getPop3().getPort());
		// GreenMail's Jakarta Mail jar registers its own pop3 class; the program's javax.mail takes its own
		System.setProperty("mail.pop3.class", "com.sun.mail.pop3.POP3Store");
		File root = CSITestSession.scratchUser();
		CSIeAssistantProgram program = CSITestSession.start();
		File notes = new File(root, "notes.txt");
		Files.write(notes.toPath(), "attached line\n".getBytes(StandardCharsets.ISO_8859_1));

		// The return address is left empty first, so the send below must be refused.
		saveOptions(true, "");
		CSISendMessageFrame refusedFrame = compose("Refused", notes.getPath());
		// invokeLater rather than onEdt: the refusal is a modal box that would block the call
		// until closed, and messageBox waits for it from the test thread instead.
		SwingUtilities.invokeLater(() -> refusedFrame.sendMessageButton.doClick());
		JDialog refused = CSITestSession.messageBox();
		assertEquals("Enter a valid return address in sending mail options",
				((JOptionPane) refused.getContentPane().getComponent(0)).getMessage());
		CSITestSession.onEdt(() -> { refused.dispose(); refusedFrame.dispose(); return null; });

		saveOptions(false, "ann@localhost");
		CSISendMessageFrame frame = compose("Meeting notes", notes.getPath());
		CSITestSession.onEdt(() -> { frame.sendMessageButton.doClick(); return null; });
		// Waits up to 10 s for one message to reach the server.
		assertTrue(server.waitForIncomingEmail(10000, 1));
		assertEquals("Meeting notes", server.getReceivedMessages()[0].getSubject());

		// After a restart the connections folder is a new, unloaded one (CSIeAssistantProgram.createComponents)
		program._mailConnection = new CSIAppFolder(true, 8, null, null, 101, "connections", CSITestSession.LOGIN, false);
		CSIPanelFolder inbox = program._mailbox.findFolder("Inbox");
		CSITestSession.onEdt(() -> { CSITestSession.button(program._keethaFrame, "Send/Receive").doClick(); return null; });
		// Receiving does not finish within the click, so the Inbox is polled until it holds the
		// message.
		CSIMessage received = (CSIMessage) CSITestSession.waitFor(() -> inbox.getNumberOfObjects() == 1 ? inbox.getNth(0) : null);
		assertEquals("Meeting notes", received.getSubject());
		// The sender comes back in the program's list form, with a trailing ';'.
		assertEquals("ann@localhost;", received.getFrom());
		assertTrue(received.getText(true, -1).contains("see the notes."));
		assertEquals(1, received.getNumberOfAttachments());
		// The LF written to the file comes back as CRLF, the line end text is sent with in mail.
		assertEquals("attached line\r\n", new String(Files.readAllBytes(new File(received.getNthAttachment(0)).toPath()),
				StandardCharsets.ISO_8859_1));

		String[] subjects = CSITestSession.onEdt(() -> {
			CSISendMessageFrame reply = new CSISendMessageFrame(program, CSISendMessageFrame.REPLY_TO_MESSAGE, received, null);
			CSISendMessageFrame forward = new CSISendMessageFrame(program, CSISendMessageFrame.FORWARD_MESSAGE, received, null);
			String[] s = { reply._subjectField.getText(), reply._editor.getText(), forward._subjectField.getText() };
			reply.dispose();
			forward.dispose();
			return s;
		});
		// Reply and Forward add their prefix to the subject, and the reply quotes the body.
		assertEquals("RE: Meeting notes", subjects[0]);
		assertTrue(subjects[1].contains("see the notes."));
		assertEquals("FWD: Meeting notes", subjects[2]);
		server.stop();
	}
}
