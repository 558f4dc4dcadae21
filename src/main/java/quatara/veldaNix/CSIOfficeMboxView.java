/*
 * Shows the user's mail inbox as a page with handlers for the toolbar's new, delete and move
 * actions. The view and its folder panel share the inbox folder fetched at construction.
 * moveObject files a copy of the selected message into a patient's messages or lab reports folder,
 * first copying any fax or voice file to that patient on the server.
 */
package quatara.veldaNix;

import quatara.common.CSIFolderObject;
import quatara.common.CSIMessageObject;
import quatara.common.CSIPatient;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISendMessageFrame;
import quatara.commonui.CSIView;
import quatara.eMedical.CSISelectPatientFrame;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

/**
 * The office mailbox of the Today group: the user's inbox on a page of its own,
 * from where messages are written, deleted and filed under a patient.
 */
public class CSIOfficeMboxView extends CSIView
{
	public CSIMessageFolderPanel _folderPanel;
	CSIPanelFolder _folder;

	public CSIOfficeMboxView(CSIProcess process, CSIActiveMenuBar activeMenuBar)
	{
		super(activeMenuBar, "Office Mailbox",
			"Create a new message",
			"Print All messages in the folder",
			"images/new.gif");
		// The same inbox the panel shows; moveObject uses its login name as the owner of copied
		// files.
		_folder = process._mailbox.getInbox();
		_folderPanel = new CSIMessageFolderPanel(process, _folder, 590, 480, 150, 300, 35, null);
		setLayout(new BorderLayout());
		add("Center", _folderPanel);
	}

	public void setNewButtonMessage() {
		CSIProcess._process._mainMenu.setNewButtonMessage(_newButtonMessage, _printButtonMessage);
		CSIProcess._process._mainMenu.setEnableMessageButtons();
	}

	public void newObject() {
		new CSISendMessageFrame(CSIProcess._process, "New Message", null, null);
	}

	public void deleteObject() {
		_folderPanel.deleteSelectedObject();
	}

	// File the selected message under a patient's messages or lab reports.
	public void moveObject() {
		// Each cancel point returns silently: no selection, a non-message item, a cancelled
		// patient choice or a cancelled folder choice.
		CSIFolderObject folderObj = _folderPanel.getSelectedObject();
		if (folderObj == null || !folderObj.isMessageObject())
			return;
		CSISelectPatientFrame frame = new CSISelectPatientFrame(CSIProcess._keethaFrame);
		CSIPatient patient = frame.showDialog() ? frame.getPatient() : null;
		if (patient == null)
			return;
		String[] folderTypes = {"Messages", "Lab Reports"};
		Object folderType = JOptionPane.showInputDialog(CSIProcess._keethaFrame,
			"Patient Name: " + patient.getFullName(), "File the message under:",
			JOptionPane.QUESTION_MESSAGE, null, folderTypes, folderTypes[0]);
		if (folderType == null)
			return;
		CSIMessageObject message = (CSIMessageObject) folderObj;
		// The message's file reference is replaced by the patient's copy, so the filed message
		// points to its own file.
		if (message.IsFaxMessage())
			message._faxFile = CSIUtil.CopyServerFile(1003, message._faxFile, 1008, "tif",
				CSIProcess._keethaServerConnection, CSIProcess._keethaFrame,
				patient.getAccountNumber(), _folder.getLoginName());
		if (message.IsVoiceMailMessage())
			message._voiceFile = CSIUtil.CopyServerFile(1003, message._voiceFile, 1008, "wav",
				CSIProcess._keethaServerConnection, CSIProcess._keethaFrame,
				patient.getAccountNumber(), _folder.getLoginName());
		message.SetSendTextData(true);
		CSIAppFolder msgfolder = new CSIAppFolder(true, 1,
			CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
			CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
			1007, folderType == folderTypes[0] ? "messages" : "labReports",
			patient.getAccountNumber(), false);
		// Nothing here removes the message from the inbox; only a copy is filed under the patient.
		msgfolder.appendElement(message, false);
	}
}
