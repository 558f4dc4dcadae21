/*
 * Runs a background mail-collection loop and sends outgoing mail, using JavaMail for both
 * directions. A thread created by start() calls getMail(boolean) every two minutes; it walks each
 * configured mail account, opens its remote INBOX, turns each unanswered message into a local
 * CSIMessage through createCSIMessage and processMIMEParts, and then flags every fetched message
 * answered and deleted. sendMail first expands group names in TO, CC and BCC into member
 * addresses. It then either builds a MIME message and sends it over SMTP (local client or home
 * edition) or hands it to the static temp folder so the server sends it. _getMailThread serves as
 * both the thread handle and the loop's stop signal, _getMailCount blocks overlapping collection
 * passes, and _tmpFolder is only assigned by the constructor, so an instance must exist before the
 * server-side send path runs. The static tray helpers report today's counts and a status message
 * read from the server.
 */
package quatara.commonui;

import quatara.common.ByteArrayDataSource;
import quatara.common.CSIFile;
import quatara.common.CSIFolder;
import quatara.common.CSIGroupUser;
import quatara.common.CSIMailServerConfig;
import quatara.common.CSIProductInfo;
import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;

import veldaNix.CSIViewManager;

import java.awt.Frame;
import java.awt.TrayIcon;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Controls the SMTP & POP3 operations. This class contains interfaces to
 * start and stop the mail collection thread and to send messages.
 */

public class CSIOutmailTransport implements Runnable {

    // Single thread that collects the mail.
    public Thread _getMailThread = null;

    /**
     * Main process supplied to the constructor; the instance methods use it for the mailbox,
     * status bar, progress bar and sound player.
     */
    private CSIProcess _process;

    /**
     * Re-entry guard for getMail(boolean): 0 means idle. The method sets it to 1 on entry and back
     * to 0 on a normal exit, and run() also resets it to 0 after a RuntimeException, because that
     * exception skips the reset at the end of getMail.
     */
    private int _getMailCount = 0;

    /**
     * Static, so every instance and the static sendMail share one folder, and each new instance
     * replaces it. sendMail's server-side branch pushes outgoing messages into it.
     */
    private static CSIFolder _tmpFolder;

    /**
     * True only while run() is inside getMail. getMailNow reads it so that it won't kill a thread
     * in the middle of a collection pass.
     */
    public boolean _bThreadInGetMail = false;

    /**
     * True means manual collection: getMail then skips polling the mail servers but still checks
     * phone messages and updates the new-message notice. It is reloaded from the outgoing-mail
     * settings after every pass.
     */
    public boolean _mailCollectionType = false;

    /**
     * Constructor. Creates a new CSIOutmailTransport object with the main process
     */
    public CSIOutmailTransport(CSIProcess process) {
        // Kept so that the instance methods, including the ones running on the collection thread,
        // reach the same process object.
        _process = process;
        // Builds the shared temp folder for the logged-in user over the current server connection.
        // It reuses the process's status and progress bars so that folder operations report
        // through the main window.
        _tmpFolder = new CSIFolder(false, 1, 103,
                "tempFolder", CSIProcess._user.getLoginName(),
                CSIProcess._keethaServerConnection, CSIProcess._process._statusBar,
                CSIProcess._process._progressBar, false);
        // Seeds the collection mode from the settings, so the thread's first pass already honours
        // a manual-collection choice.
        _mailCollectionType = CSIProcess._process._outmail.isManualEmailCollection();
    }

    /**
     * Stops the mail collection thread.
     */
    public void stop() {
        // Does nothing when no thread is running, so repeated calls are harmless.
        if (_getMailThread != null) {
            // Ends the thread forcibly, even while it is sleeping or inside a collection pass.
            _getMailThread.stop();
            // Clearing the field lets start() create a new thread. It is also the condition that
            // run()'s loop tests, so a thread that outlives stop() leaves its loop at the next
            // check.
            _getMailThread = null;
        }
    }

    /**
     * Starts the mail collection thread.
     */
    public void start() {
        // At most one collection thread exists at a time; calling start() while one is running has
        // no effect.
        if (_getMailThread == null) {
            _getMailThread = new Thread(this);
            _getMailThread.setName("KeethaMail:GetMail");
            // The new thread enters run(), which collects mail at once and only then sleeps.
            _getMailThread.start();
        }
    }

    /**
     * Collects the mail now, restarting the mail collection thread.
     */
    public void getMailNow() {
        // With no thread running, starting one is enough, because run() collects mail before its
        // first sleep.
        if (_getMailThread == null) {
            start();
        } else {
            // A pass already in progress is left to finish, and no second collection is started.
            if (_bThreadInGetMail) // Already getting mail
                return;

            // Restart the thread with automatic collection
            _mailCollectionType = false;
            // Stopping and starting again throws away the rest of the current two-minute sleep, so
            // the new thread collects mail right away.
            stop();
            start();
            // Resets the status text on the caller's thread; the new thread sets its own status as
            // it works.
            _process.showStatus("Ready");
        }

    }

    /**
     * Shows today's new messages, appointments, activities and events in the
     * system tray. Nothing is shown if all counts are zero unless showAlways
     * is positive.
     */
    public static void CheckTodayStatus(int showAlways) {
        // The current date and time is passed to each view, which counts the entries for that day.
        Date todaysDate = new Date();
        String status;

        // Count of messages still marked as new in the local mailbox.
        int numberOfMessages = CSIProcess._process._mailbox.getNumberOfNewMessages();

        // Builds a four-line report, one "label: count" line per item, each line ending with a
        // newline.
        status = new String("");

        status += "New Messages: " + numberOfMessages + "\n";

        // Reads the calendar view through getViewManager(), while the task and event views below
        // are reached through the _ctViewMgr field; both are cast to the same view manager type.
        int numberOfAppointments = ((CSIViewManager)CSIProcess._process.getViewManager())._ctCalendarView.numberOfAppointments(todaysDate);
        status += "Appointments: " + numberOfAppointments + "\n";

        int numberOfTasks = (((CSIViewManager) CSIProcess._process._ctViewMgr)._ctTaskView)
                .numberOfTasks(todaysDate);
        status += "Activities: " + numberOfTasks + "\n";

        int numberOfEvents = (((CSIViewManager) CSIProcess._process._ctViewMgr)._ctEventsView)
                .getNumberOfEvents(todaysDate);
        status += "Events: " + numberOfEvents + "\n";

        // Any non-zero count shows the balloon. For example, 2 new messages and 0 of everything
        // else gives "New Messages: 2", "Appointments: 0", "Activities: 0", "Events: 0" in the
        // tray.
        if (numberOfMessages > 0 || numberOfAppointments > 0 || numberOfTasks > 0
                || numberOfEvents > 0)
            CSIProcess._process._systemTray.displayMessage(CSIProductInfo._productName,
                    status, TrayIcon.MessageType.INFO);
        else {
            // When all four counts are zero, the balloon appears only if showAlways is positive;
            // run() passes 0, so the periodic check stays silent on empty days.
            if (showAlways > 0) {
                CSIProcess._process._systemTray.displayMessage(CSIProductInfo._productName,
                        status, TrayIcon.MessageType.INFO);
            }
        }
    }

    /**
     * Reads the status message file from the server.
     */
    public static long statusMessage(StringBuffer message) {
        // Passed to the CSIFile constructor; the check after the constructor compares this local
        // value.
        int returnValue = 1;
        CSIFile dbFile;
        byte buffer[];
        long returnVal = 0;

        try {
            // Opens the server-side status file for reading over the current server connection.
            dbFile = new CSIFile(3, 0, 1008, "", "r", "", 4061,
                    CSIProcess._keethaServerConnection, returnValue, null, null);

            // Returns -1 when no file object is available. The caller gets -1 on any failure and 0
            // on success, with the text appended to the buffer it passed in.
            if (dbFile == null || returnValue <= 0)
                return -1;

            // At most 2048 bytes are read; any longer content is cut off.
            buffer = new byte[2048];
            dbFile.read(buffer);
            // Decodes with the platform default charset. trim() removes every character at or
            // below U+0020, which includes the zero bytes left in the unused end of the buffer, so
            // a 30-byte file yields just its 30 characters.
            message.append(new String(buffer).trim());
            dbFile = null;

            // Always 0 on this path.
            return returnVal;
        } catch (Exception e) {
            // Errors are printed to standard error and reported to the caller as -1, not thrown.
            System.err.println("Error reading status message:");
            System.err.println(e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Shows the medical status message in the system tray (medical package
     * only).
     */
    public static void CheckMedicalStatus(int showAlways) {
        // Only the medical package shows this message; other products return without touching the
        // server.
        if (CSIProcess._productInfo.isMedicalPackage()) {
            String message;
            int returnValue = 1;
            CSIFile dbFile;
            byte buffer[];
            long returnVal = 0;

            message = "";
            try {
                // Same server file and mode as statusMessage, so both methods show the same text.
                dbFile = new CSIFile(3, 0, 1008, "", "r", "",
                        4061, CSIProcess._keethaServerConnection, returnValue, null, null);

                if (dbFile == null || returnValue <= 0)
                    return;

                // Same 2048-byte limit and trailing-zero trim as statusMessage.
                buffer = new byte[2048];
                dbFile.read(buffer);
                message = new String(buffer);
                message = message.trim();
                // Closes the server file before the message is shown.
                dbFile.close(null);
                dbFile = null;
                // The message is shown whenever the read succeeds, even when it is empty after
                // trimming.
                CSIProcess._process._systemTray.displayMessage("eMedicalAssistant",
                        message, TrayIcon.MessageType.INFO);
            } catch (Exception e) {
                // Any failure is printed and swallowed, so the periodic loop in run() continues.
                System.err.println("Error reading status message:");
                System.err.println(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Main thread method that collects the mail, updates the message waiting
     * status and shows the status alerts every two minutes.
     */
    public void run() {
        // Starts cleared, so getMailNow won't mistake a freshly started thread for one that is
        // mid-collection.
        _bThreadInGetMail = false;
        // Loops until stop() or the RuntimeException handler below clears the field.
        while (_getMailThread != null) {
            try {
                // Set just around getMail, so getMailNow only backs off during the actual
                // collection and not during the alerts or the sleep.
                _bThreadInGetMail = true;
                // Uses the mode read on the previous pass; getMailNow sets it to false before
                // restarting the thread.
                getMail(_mailCollectionType);
                _process.showStatus("Ready");
                _bThreadInGetMail = false;

                // Picks up any change to the manual-collection setting for the next pass.
                _mailCollectionType = CSIProcess._process._outmail.isManualEmailCollection();
                dispatchMessages();
                // Refreshes the message-waiting indicator after each pass, so it reflects the mail
                // just collected.
                _process._mailbox.updateMWIStatus(); // Update Message waiting
                // status.
                CheckMedicalStatus(0);
                // Check Today status & Alert.
                CheckTodayStatus(0);
                // timer gets activated every two minutes
                Thread.sleep(120000);

            } catch (InterruptedException e) {
                // An interrupt only cuts the sleep short; the loop goes on while the field is
                // still set.
                _bThreadInGetMail = false;
            } catch (RuntimeException e) {
                // Unchecked errors from a pass are printed and do not escape the thread.
                e.printStackTrace();
                _bThreadInGetMail = false;
                // Clears the re-entry guard, because the exception skipped the reset at the end of
                // getMail; otherwise every later getMail call would return 0 at once.
                _getMailCount = 0;
                // Ends this loop only if the field still points at this thread. If getMailNow has
                // already installed a replacement, that new thread is left running.
                if (_getMailThread == Thread.currentThread())
                    _getMailThread = null;
            }
        }
    }

    public static void dispatchMessages() {
    }

    /**
     * Send a message to the destination.
     * 
     * @param message
     *            Current message object that needs to sent
     * @param process
     *            Current process object
     * 
     * @see CSIProcess
     * @see CSIMessage
     * 
     * @returns +ve value on success, -ve value on failure
     */
    public static int sendMail(CSIMessage message, CSIProcess process,
            Frame frame) {
        // Reused for each recipient list and later for the From, TO, CC and BCC address arrays.
        StringTokenizer st;

        // Expand any references to groups in To list.
        st = new StringTokenizer(
                new String(message.getTO() + ";"), ";");
        String expandedTo = new String();
        while (st.hasMoreTokens()) {
            String address = st.nextToken();
            // A name found in the group list is replaced by the e-mail address of each member
            // loaded from that group's folder. For example, "team;bob@x" where team holds a@x and
            // c@x becomes "a@x;c@x;bob@x;".
            if (CSIProcess._process._groupList.isGroup(address)) {
                CSIFolder groupFolder = new CSIFolder(true,
                        22, 102, address,
                        CSIProcess._user.getLoginName(),
                        CSIProcess._keethaServerConnection,
                        CSIProcess._process._statusBar,
                        CSIProcess._process._progressBar, false);
                groupFolder.checkAndLoadObjects(false);
                for (int index2 = 0; index2 < groupFolder.getNumberOfObjects(); index2++) {
                    CSIGroupUser guser = (CSIGroupUser) groupFolder
                            .getNth(index2);
                    // Every expanded address keeps a trailing ";", so a non-empty result always
                    // ends with one.
                    expandedTo += guser.getEmail() + ";";
                }
            } else {
                expandedTo += address + ";";
            }
        }
        // Writes the expanded list back, so the caller's message object now holds member addresses
        // instead of group names.
        message.setTO(expandedTo);

        // Do the same for CC list
        st = new StringTokenizer(
                new String(message.getCC() + ";"), ";");
        String expandedCc = new String();
        while (st.hasMoreTokens()) {
            String address = st.nextToken();
            // Same group expansion as for TO.
            if (CSIProcess._process._groupList.isGroup(address)) {
                CSIFolder groupFolder = new CSIFolder(true,
                        22, 102, address,
                        CSIProcess._user.getLoginName(),
                        CSIProcess._keethaServerConnection,
                        CSIProcess._process._statusBar,
                        CSIProcess._process._progressBar, false);
                groupFolder.checkAndLoadObjects(false);
                for (int index2 = 0; index2 < groupFolder.getNumberOfObjects(); index2++) {
                    CSIGroupUser guser = (CSIGroupUser) groupFolder
                            .getNth(index2);
                    expandedCc += guser.getEmail() + ";";
                }
            } else {
                expandedCc += address + ";";
            }
        }
        message.setCC(expandedCc);

        // Do the same for BCC list
        st = new StringTokenizer(
                new String(message.getBCC() + ";"), ";");
        String expandedBCc = new String();
        while (st.hasMoreTokens()) {
            String address = st.nextToken();
            // Same group expansion as for TO.
            if (CSIProcess._process._groupList.isGroup(address)) {
                CSIFolder groupFolder = new CSIFolder(true,
                        22, 102, address,
                        CSIProcess._user.getLoginName(),
                        CSIProcess._keethaServerConnection,
                        CSIProcess._process._statusBar,
                        CSIProcess._process._progressBar, false);
                groupFolder.checkAndLoadObjects(false);
                for (int index2 = 0; index2 < groupFolder.getNumberOfObjects(); index2++) {
                    CSIGroupUser guser = (CSIGroupUser) groupFolder
                            .getNth(index2);
                    expandedBCc += guser.getEmail() + ";";
                }
            } else {
                expandedBCc += address + ";";
            }
        }
        message.setBCC(expandedBCc);

        // If the network version, the server sends the email messages.
        // So we simply send the message object to the server.
        if (CSIProcess._process._localClient || CSIProcess._productInfo.isHomeEdition()) {
            CSIProcess._process._statusBar.setStatusText("Sending mail ..."
                    + message.getTO(), true);
            // Setup mail server
            Properties props = System.getProperties();
            CSIPanelFolder folder;
            props.put("mail.smtp.host", process._outmail.getSMTPHostName());
            javax.mail.Session session;

            // A non-empty user name turns on SMTP authentication, using the stored user name and
            // password through PopupAuthenticator.
            if (process._outmail.getUserName().length() > 0) {
                props.put("mail.smtp.auth", "true");
                Authenticator auth = new PopupAuthenticator(process._outmail
                        .getUserName(), process._outmail.getPassword());
                // getInstance builds a new session with the authenticator each time it is called.
                session = javax.mail.Session.getInstance(props, auth);
            } else {
                // getDefaultInstance returns the process-wide default session; its properties are
                // fixed when that session is first created.
                session = javax.mail.Session.getDefaultInstance(props, null);
            }

            try {
                // mail message
                if (message.getTO() == null
                        || message.getTO().compareTo(
                        CSIProcess._user.getLoginName() + ";") == 0) {
                    CSIPanelFolder inbox = CSIProcess._process._mailbox
                            .findFolder("Inbox");
                    // Returns 0 when the mailbox has no Inbox folder, unlike the 1 for success and
                    // -1 for errors.
                    if (inbox == null)
                        return 0;

                    message.SetSendTextData(true);
                    // A locally delivered message raises the same new-message notice and sound
                    // that getMail raises for fetched mail.
                    inbox.add(message, false);
                    // Notify the user.
                    CSIProcess._process._mainMenu.setNewMessages();

                    if (CSIProcess._process._outmail.isAudioNotification()) {
                        CSIProcess._process._soundPlayer.stop();
                        CSIProcess._process._soundPlayer.start(
                                "media/you_have_new_messages.wav",
                                CSIProcess.isApplet());
                    }
                    return 1;
                } else {
                    // A missing or empty From address stops the send with an error box and a
                    // return of -1.
                    if (message.getFrom() == null
                            || message.getFrom().compareTo("") == 0) {
                        CSIProcess._messageBox.ErrorMessageBox(frame,
                                "Enter a valid return address in sending mail options", "Valid return address is required");
                        return -1;
                    }

                    // From addresses
                    if (message.getFrom() != null) {
                        // When the From field holds several addresses, only the first is used as
                        // the sender; for "a@x;b@x" the sender is a@x.
                        st = new StringTokenizer(new String(message.getFrom()
                                + ";"), ";");
                    }

                    MimeMessage msg = new MimeMessage(session);
                    msg.setFrom(new InternetAddress(st.nextToken()));

                    // TO addresses
                    st = new StringTokenizer(new String(message.getTO() + ";"),
                            ";");
                    // A TO that holds only separators has no tokens and is rejected.
                    if (st.countTokens() <= 0) {
                        CSIProcess._messageBox.ErrorMessageBox(frame,
                                "Enter a valid recipient in the TO field", "To recipient field Error");
                        return -1;
                    }

                    // countTokens() counts the tokens not yet consumed, so it is read before the
                    // loop that consumes them to size the array.
                    InternetAddress[] toAddress = new InternetAddress[st
                            .countTokens()];
                    int index2 = 0;
                    while (st.hasMoreTokens()) {
                        String address = st.nextToken();
                        toAddress[index2++] = new InternetAddress(address);
                    }
                    msg.setRecipients(Message.RecipientType.TO, toAddress);

                    // CC addresses
                    if (message.getCC().length() > 0) {
                        st = new StringTokenizer(new String(message.getCC()
                                + ";"), ";");
                        if (st.countTokens() > 0) {
                            InternetAddress[] ccAddress = new InternetAddress[st
                                    .countTokens()];
                            index2 = 0;
                            while (st.hasMoreTokens()) {
                                String address = st.nextToken();
                                ccAddress[index2++] = new InternetAddress(
                                        address);
                            }
                            msg
                                    .setRecipients(Message.RecipientType.CC,
                                            ccAddress);
                        }
                    }

                    // BCC addresses
                    if (message.getBCC().length() > 0) {
                        st = new StringTokenizer(new String(message.getBCC()
                                + ";"), ";");
                        if (st.countTokens() > 0) {
                            InternetAddress[] bccAddress = new InternetAddress[st
                                    .countTokens()];
                            index2 = 0;
                            while (st.hasMoreTokens()) {
                                String address = st.nextToken();
                                bccAddress[index2++] = new InternetAddress(
                                        address);
                            }
                            msg.setRecipients(Message.RecipientType.BCC,
                                    bccAddress);
                        }
                    }

                    msg.setSubject(message.getSubject());

                    MimeBodyPart mbp1 = new MimeBodyPart();
                    Multipart mp = new MimeMultipart();

                    // Handle voice/fax
                    int totalAttachments = message.getNumberOfAttachments();
                    if (message.IsVoiceMailMessage()) {
                        totalAttachments++;
                    } else if (message.IsFaxMessage()) {
                        totalAttachments += 2;
                    }

                    // Attach text directly to the message if we have no attachments
                    if (totalAttachments == 0) {
                        // Content type 1002 is HTML, 1003 RTF and 1001 plain text, matching the
                        // values processMIMEParts assigns to incoming mail. For other values, the
                        // body is sent as HTML when the trimmed text starts with "<html>" in any
                        // letter case.
                        if (message._contentType == 1002) {
                            msg
                                    .setDataHandler(new DataHandler(
                                            new ByteArrayDataSource(message
                                                    .getText(true, -1),
                                                    "text/html")));
                        } else if (message._contentType == 1003) {
                            msg
                                    .setDataHandler(new DataHandler(
                                            new ByteArrayDataSource(message
                                                    .getText(true, -1),
                                                    "text/rtf")));
                        } else if (message._contentType == 1001) {
                            msg
                                    .setDataHandler(new DataHandler(
                                            new ByteArrayDataSource(message
                                                    .getText(true, -1),
                                                    "text/plain")));
                        } else if (message.getText(true, -1).trim().regionMatches(
                                true, 0, "<html>", 0, 6)) {
                            msg
                                    .setDataHandler(new DataHandler(
                                            new ByteArrayDataSource(message
                                                    .getText(true, -1),
                                                    "text/html")));
                        }
                    } else {
                        // We have attachments. Need to use mime parts now.
                        if (message._contentType == 1002) {
                            mbp1.setDataHandler(new DataHandler(
                                    new ByteArrayDataSource(message.getText(
                                            true, -1), "text/html")));
                        } else if (message._contentType == 1003) {
                            mbp1.setDataHandler(new DataHandler(
                                    new ByteArrayDataSource(message.getText(
                                            true, -1), "text/rtf")));
                        } else if (message._contentType == 1001) {
                            mbp1.setDataHandler(new DataHandler(
                                    new ByteArrayDataSource(message.getText(
                                            true, -1), "text/plain")));
                        } else if (message.getText(true, -1).trim().regionMatches(
                                true, 0, "<html>", 0, 6)) {
                            mbp1.setDataHandler(new DataHandler(
                                    new ByteArrayDataSource(message.getText(
                                            true, -1), "text/html")));
                        }
                        // The text part is added first, so the attachments follow it in the
                        // multipart.
                        mp.addBodyPart(mbp1);
                    }

                    // From here on index2 counts the attachment parts added; it decides below
                    // whether the multipart becomes the message content.
                    index2 = 0;
                    while (index2 < message.getNumberOfAttachments()) {
                        MimeBodyPart mbp2 = new MimeBodyPart();
                        String filename = new String(message
                                .getNthAttachment(index2++));
                        FileDataSource fds = new FileDataSource(filename);
                        mbp2.setDataHandler(new DataHandler(fds));
                        // Each attachment is named after the last part of its local path, not the
                        // full path.
                        mbp2.setFileName(fds.getName());
                        mp.addBodyPart(mbp2);
                    }

                    if (message.IsVoiceMailMessage()) {
                        MimeBodyPart mbp2 = new MimeBodyPart();
                        // The voice file name is resolved against the user's messages directory.
                        // Whatever path TransferDataFile returns is the file that gets attached.
                        String filename = new StringBuilder(String
                                .valueOf(CSIProcess._user
                                        .getMessagesDirectory())).append(
                                message._voiceFile).toString();
                        filename = CSIProgramUtil
                                .TransferDataFile(CSIProcess._user
                                        .getLoginName(), message._voiceFile,
                                        filename, true,
                                        CSIProcess._keethaServerConnection,
                                        1003,
                                        CSIProcess._keethaFrame);

                        FileDataSource fds = new FileDataSource(filename);
                        mbp2.setDataHandler(new DataHandler(fds));
                        mbp2.setFileName(fds.getName());
                        mp.addBodyPart(mbp2);

                        index2++;
                    } else if (message.IsFaxMessage()) {
                        // Let's check if we also have voice as well with this
                        // fax
                        if (message._voiceFile != null
                                && message._voiceFile.indexOf(".wav") != -1) {
                            MimeBodyPart mbp2 = new MimeBodyPart();
                            String filename = new StringBuilder(String
                                    .valueOf(CSIProcess._user
                                            .getMessagesDirectory())).append(
                                    message._voiceFile).toString();
                            filename = CSIProgramUtil
                                    .TransferDataFile(CSIProcess._user
                                            .getLoginName(), message._voiceFile,
                                            filename, true,
                                            CSIProcess._keethaServerConnection,
                                            1003,
                                            CSIProcess._keethaFrame);

                            FileDataSource fds = new FileDataSource(filename);
                            mbp2.setDataHandler(new DataHandler(fds));
                            mbp2.setFileName(fds.getName());
                            mp.addBodyPart(mbp2);

                            index2++;
                        }

                        // The fax file itself is always attached to a fax message, after any voice
                        // part.
                        MimeBodyPart mbp3 = new MimeBodyPart();
                        String filename = new StringBuilder(String
                                .valueOf(CSIProcess._user
                                        .getMessagesDirectory())).append(
                                message._faxFile).toString();

                        filename = CSIProgramUtil
                                .TransferDataFile(CSIProcess._user
                                        .getLoginName(), message._faxFile,
                                        filename, true,
                                        CSIProcess._keethaServerConnection,
                                        1003,
                                        CSIProcess._keethaFrame);

                        FileDataSource fds = new FileDataSource(filename);
                        mbp3.setDataHandler(new DataHandler(fds));
                        mbp3.setFileName(fds.getName());
                        mp.addBodyPart(mbp3);

                        index2++;
                    }

                    // Every multipart case adds at least one attachment part, so index2 is
                    // positive exactly when attachments exist. With no attachments it stays 0, and
                    // the single body set earlier is not replaced.
                    if (index2 > 0)
                        msg.setContent(mp);

                    msg.setSentDate(new Date());
                    // Identifies the sending program by its product name in the X-Mailer header.
                    msg.setHeader("X-Mailer", CSIProductInfo._productName
                            + " <http://www.mailer-vendor.example/>");
                    // Sends through the session the message was built with; any failure raises a
                    // MessagingException, which the handler below reports.
                    Transport.send(msg);

                    // Place it in the outbox
                    if ((folder = process._mailbox.getOutbox()) != null) {
                        CSIMessage outboxmessage = new CSIMessage(message,
                                false);
                        outboxmessage.SetSendTextData(true);
                        folder.add(outboxmessage, false);
                    }
                    return 1;
                }
            } catch (MessagingException mex) {
                if (mex != null) {
                    mex.printStackTrace();
                    Exception ex = null;
                    // The nested exception, when one exists, usually names the concrete transport
                    // error, so it is shown in place of the outer message.
                    if ((ex = mex.getNextException()) != null) {
                        ex.printStackTrace();
                    }
                    if (ex != null)
                        CSIProcess._messageBox.ErrorMessageBox(
                                frame,
                                new StringBuilder(
                                        "There was an error sending your email.\n ")
                                        .append(ex.toString()).toString(),
                                "Send Mail Error");
                    else
                        CSIProcess._messageBox
                                .ErrorMessageBox(
                                        frame,
                                        new StringBuilder(
                                                "There was an error sending your email.\n ")
                                                .append(mex.toString())
                                                .toString(),
                                        "Send Mail Error");
                }

                // Every messaging failure ends in -1, once the error has been shown to the user.
                return -1;
            }
        } else {
            // We simply add this message to the tempFolder.
            message.SetSendTextData(true);

            // The server delivers whatever arrives in the temp folder. This call needs _tmpFolder,
            // which only exists after an instance has been constructed.
            _tmpFolder.sendElement(message);
            CSIPanelFolder folder;
            // The outbox copy is added as soon as the message has been handed over, not when the
            // server actually delivers it.
            if ((folder = process._mailbox.getOutbox()) != null) {
                CSIMessage outboxmessage = new CSIMessage(message, false);
                outboxmessage.SetSendTextData(true);
                folder.add(outboxmessage, false);
            }
            // Returns success once the message is handed over; delivery errors on the server never
            // come back here.
            return 1;
        }
    }

    /**
     * Get new mail message and create Message elements for that.
     *  
     */
    public int getMail(boolean manualCollectionType) {
        CSIPanelFolder folder;
        int count = 0;

        // Without an Inbox nothing is collected, and the guard counter is left untouched.
        if ((folder = _process._mailbox.findFolder("Inbox")) == null) {
            return 0;
        }

        // A pass already running makes a second caller return 0 at once instead of fetching the
        // same mail twice.
        if (_getMailCount > 0)
            return 0;
        _getMailCount++;

        _process._statusBar.clearBolt();

        // Progress begins at 10 and moves up by 10 for each enabled account checked.
        _process._progressBar.setValue(10);
        // In manual mode the mail servers are not polled, but phone messages and the new-message
        // notice below are still handled.
        if (!manualCollectionType) {
            // Reloads the account list, so accounts added or changed since the last pass take
            // part.
            _process._mailConnection.checkAndLoadObjects(false);
            for (int index = 0; index < _process._mailConnection
                    .getNumberOfObjects(); index++) {
                CSIMailServerConfig connection = ((CSIMailServerConfig) _process._mailConnection
                        .getNth(index));

                // Disable mail collection if requested.
                if ((connection != null)
                        && !connection.isDisableMailCollection()) {
                    _process._statusBar.setStatusText(
                            new StringBuilder("Checking mail on ").append(
                                    connection.getName()).toString(), true);
                    _process._statusBar.setBolt();
                    // Collects this account into the Inbox and adds its number of new messages to
                    // the running total.
                    count += getMail(folder, connection, _process);
                    _process._statusBar.clearBolt();
                    // The bar shows the account's position: the third account sets it to 30.
                    _process._progressBar.setValue((index + 1) * 10);
                }
            }
        } // !manualCollectionType

        _process.showStatus("Ready");

        // Get Keetha phone messages
        boolean newMessages = _process._mailbox.getKeethaPhoneMessages();

        // Now notify the user
        if ((count > 0) || newMessages) {
            // Notify the user.
            _process._mainMenu.setNewMessages();
            // The sound is stopped and then restarted, so a notice already playing begins again
            // from the start.
            if (CSIProcess._process._outmail.isAudioNotification()) {
                _process._soundPlayer.stop();
                _process._soundPlayer
                        .start("media/you_have_new_messages.wav", CSIProcess
                                .isApplet());
            }

        } else {
            // No new messages.
            _process._mainMenu.setNoNewMessages();
        }
        // Resets the bar and the re-entry guard; a normal exit always gets here, so the next pass
        // can run.
        _process._progressBar.setValue(0);
        _getMailCount = 0;
        return count;
    }

    /**
     * Get new mail message for this account.
     *  
     */
    public int getMail(CSIPanelFolder ctFolder, CSIMailServerConfig connection,
            CSIProcess process) {
        // These stay null here; connection details come only from the account configuration.
        String protocol = null, host = null, user = null, password = null;
        String mbox = "INBOX";
        String url = null;

        int port = -1;
        boolean verbose = false;
        boolean debug = false;
        boolean showStructure = false;
        int count = 0;

        // A null account returns 0 without contacting any server.
        if (connection == null)
            return count;

        try {
            Properties props = System.getProperties();
            // Shares the process-wide default session and the system properties that sendMail also
            // changes.
            Session session = Session.getDefaultInstance(props, null);

            // optional : set debug on for verbose output
            session.setDebug(debug);

            Store store = null;
            // The string form carries protocol, login, password and host together.
            url = new String(connection.getProtocol() + "://"
                    + connection.getLogin() + ":" + connection.getPassword()
                            + "@" + connection.getHostName());

            if (url != null) {
                javax.mail.URLName urln = new URLName(url);
                // The URLName is rebuilt from separate fields with port -1, which makes JavaMail
                // use the protocol's default port, and an empty file part.
                urln = new URLName(connection.getProtocol(), connection
                        .getHostName(), -1, "", connection.getLogin(),
                        connection.getPassword());

                store = session.getStore(urln);
                // Connects using the credentials held in the URLName; a failed login throws and is
                // reported by the catch below.
                store.connect();
            } else {
                if (protocol != null)
                    store = session.getStore(protocol);
                else
                    store = session.getStore();

                // Connect
                if (host != null || user != null || password != null) {
                    store.connect(host, port, user, password);
                } else {
                    store.connect();
                }
            }

            // Open a Folder
            javax.mail.Folder folder = store.getDefaultFolder();
            if (folder == null) {
                return count;
            }
            // Only the server's INBOX folder is read.
            folder = folder.getFolder(mbox);
            if (folder == null) {
                return count;
            }
            try {
                // Read-write access is needed for the answered and deleted flags; if the server
                // refuses it, the folder is opened read-only instead.
                folder.open(Folder.READ_WRITE);
            } catch (MessagingException ex) {
                folder.open(Folder.READ_ONLY);
            }
            int totalMessages = folder.getMessageCount();

            // An empty mailbox is closed at once and reports 0 new messages.
            if (totalMessages == 0) {
                // Close connection
                folder.close(false);
                store.close();

                return count;
            }

            // return array of all messages in folder
            Message[] msgs = (Message[]) null;

            try {
                msgs = folder.getMessages();
            } catch (MessagingException ex) {
            }

            //
            // Attributes & Flags for all messages ..
            //
            FetchProfile fp = new FetchProfile();
            // Prefetches envelope, flags and the X-Mailer header for all messages in one batch, so
            // the loop below avoids a round trip per message.
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add("X-Mailer");
            folder.fetch(msgs, fp);

            for (int i = 0; i < msgs.length; i++) {
                //
                // Get information
                //
                Flags flags = msgs[i].getFlags();
                flags.getSystemFlags();

                double tmp = 0;

                if (msgs.length > 0) {
                    // The division is done in integers before the result is stored: message 1 of 3
                    // gives 100/3 = 33, and the last message gives 100.
                    tmp = ((i + 1) * 100 / (msgs.length));
                }

                int value = (int) tmp;
                _process._statusBar.setStatusText("Getting mail("
                        + (i + 1) + "/" + msgs.length + ") from "
                        + connection.getName(), true);
                _process._progressBar.setValue(value);

                // If not yet answered (read) proc the message
                if (flags.contains(Flags.Flag.ANSWERED) == false) {
                    if (createCSIMessage(ctFolder, msgs[i], process) == false)
                        count++;
                    // Marks each processed message so a later pass skips it even if the deletion
                    // below never takes place.
                    msgs[i].setFlag(Flags.Flag.ANSWERED, true);
                }
            }
            _process._statusBar.setStatusText("Cleaning up ...", false);
            _process._progressBar.setValue(40);
            // Mark every message as being deleted from the Inbox
            folder.setFlags(msgs, new Flags(Flags.Flag.ANSWERED), true);
            folder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);

            // Close connection . This is when the POP server deletes the
            // message
            // from the server
            folder.close(true);
            store.close();
        } catch (Exception ex) {
            CSIProcess._messageBox.ErrorMessageBox(
                    CSIProcess._keethaFrame,
                    new StringBuilder(
                            "The following error occured while getting your email from ")
                            .append(connection.getHostName()).append(".\n (Check your internet connection.)\n").append(
                            ex.toString()).toString(), "Get Mail Error");
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Save a attachment to the current user repository.
     * 
     * @param part
     *            A Part object associated with the mail.
     * @param message
     *            Current CSIMessage object that needes to be stored.
     * @param process
     *            The main process object that currently runs the application
     * 
     * @see CSIProcess
     * @see CSIMessage
     * 
     * @returns void
     */
    public static void saveAttachment(Part part, CSIMessage message,
            CSIProcess process) {
        try {
            byte[] data = new byte[1024];
            // Parts without a file name are ignored, so body text parts are never written to disk.
            if (part.getFileName() == null)
                return;

            // Keep only the file name part of the attachment name
            String filename = new String(new StringBuilder().append(
                    CSIProcess._user.getMessagesDirectory()).append("/")
                    .append(new File(part.getFileName().replace('\\', '/')).getName()).toString());

            InputStream is = part.getInputStream();

            // An existing file with the same name is overwritten.
            FileOutputStream out = new FileOutputStream(filename);

            int length;
            // Copies in 1 KB chunks until read() returns -1 at the end of the stream.
            while ((length = is.read(data)) > 0) {
                out.write(data, 0, length);
            }
            out.close();
            // The path is recorded on the message only after the file has been fully written and
            // closed; any earlier failure leaves the message without it.
            message.addAttachment(filename);
        } catch (Exception ex) {
            // Errors are printed and swallowed, so a single bad attachment doesn't stop the
            // others.
            ex.printStackTrace();
        }
    }

    /**
     * Extract all the attachements. Do this recursively to find the right
     * attchment from the MIME parts.
     * 
     * @param p
     *            A Part object associated with the mail.
     * @param message
     *            Current CSIMessage object that needes to be stored.
     * @param process
     *            The main process object that currently runs the application
     * 
     * @see CSIProcess
     * @see CSIMessage
     * 
     * @returns void
     */

    public static void extractAttachments(Part p, CSIMessage message,
            CSIProcess process) {
        try {
            // Casting to Multipart requires the part to have multipart content; for any other part
            // the cast throws and the empty handler below ignores it.
            Multipart mp = (Multipart) p.getContent();

            Part p2 = null;

            int numberOfParts = mp.getCount();
            int index = 0;

            p2 = mp.getBodyPart(0);
            while (index < numberOfParts) {
                p2 = mp.getBodyPart(index++);
                // Nested multiparts are walked recursively, so attachments at any depth are found.
                if (p2.isMimeType("multipart/*")) {
                    // A multipart sequence
                    extractAttachments(p2, message, process);
                } else {
                    // Leaf parts go to saveAttachment, which ignores parts that have no file name.
                    saveAttachment(p2, message, process);
                }
            }
        } catch (Exception mex) {
        }
    }

    /**
     * Process the MIME parts that consist of a number of attachments. We get
     * the actual text message as the first item and the other parts are
     * attachements. Extract the message text and save the attachments to local
     * repository.
     * 
     * @param p
     *            A Part object associated with the mail.
     * @param message
     *            Current CSIMessage object that needes to be stored.
     * @param process
     *            The main process object that currently runs the application
     * @param text
     * 
     * @see CSIProcess
     * @see CSIMessage
     * 
     * @returns void
     */
    public static void processMIMEParts(Part p, CSIMessage message,
            CSIProcess process, String text) {

        try {
            // If the current part type is text, this is the message
            if (p.isMimeType("text/html")) {
                try {
                    // Each text part found overwrites the message text and content type. In a
                    // multipart holding a plain part and then an HTML part, the message ends up
                    // with the HTML text and type 1002.
                    message._contentType = 1002;
                    text = (String) p.getContent();
                    message.setText(text);
                } catch (Exception mex) {
                    // The message keeps whatever text it had before; the caller's text argument is
                    // not changed by this assignment.
                    text = new String("Unable to get message text.");
                }
                return;
            }
            if (p.isMimeType("text/rtf")) {
                try {
                    message._contentType = 1003;
                    text = (String) p.getContent();
                    message.setText(text);
                } catch (Exception mex) {
                    text = new String("Unable to get message text.");
                }
                return;
            }
            // A text part with a file name, such as an attached .txt file, is not treated as the
            // body; it falls through to the attachment branch below.
            if ((p.isMimeType("text/*") || p.isMimeType("text/plain")) && p.getFileName() == null) {
                try {
                    message._contentType = 1001;
                    text = (String) p.getContent();
                    message.setText(text);
                } catch (Exception mex) {
                    text = new String("Unable to get message text.");
                }
                return;
            }
            // Each sub-part is handled by a recursive call, so bodies and attachments nested at
            // any depth are found.
            if (p.isMimeType("multipart/*")) {
                Multipart mp = (Multipart) p.getContent();

                Part p2 = null;
                int numberOfParts = mp.getCount();
                int index = 0;
                while (index < numberOfParts) {
                    p2 = mp.getBodyPart(index++);
                    processMIMEParts(p2, message, process, text);
                }
                return;
            }
            // Uses the same file-name rule and copy loop as saveAttachment. Parts with no text
            // type, no multipart type and no file name are dropped.
            if (p.getFileName() != null) {
                byte[] data = new byte[1024];

                // Keep only the file name part of the attachment name
                String filename = new String(new StringBuilder().append(
                        CSIProcess._user.getMessagesDirectory()).append("/")
                        .append(new File(p.getFileName().replace('\\', '/')).getName()).toString());

                InputStream is = p.getInputStream();

                FileOutputStream out = new FileOutputStream(filename);

                int length;
                while ((length = is.read(data)) > 0) {
                    out.write(data, 0, length);
                }
                out.close();
                message.addAttachment(filename);
                return;
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Create a Message element from mail message. This is the actual method
     * that takes the mail message and create the local message element out of
     * it. Handles normal text messages, plain text with attachments and MIME
     * parts with attachments.
     * 
     * @param ctFolder
     *            The inbox folder
     * @param m
     *            The mail message
     * @param process
     *            The main process object that currently runs the application
     * 
     * @returns true if the message was skipped or moved to the junk mail
     *          folder, false if it was passed through
     */
    public static boolean createCSIMessage(CSIPanelFolder ctFolder,
            Message m, CSIProcess process) throws Exception {
        // Each header string starts empty, so a missing header field ends up as an empty string.
        String from = new String("");
        String to = new String("");
        String subject = new String("");
        String date = new String("");
        String cc = new String("");
        String bcc = new String("");

        //
        // E-mail header information
        //
        try {
            Address[] a;

            // FROM
            if ((a = m.getFrom()) != null) {
                for (int j = 0; j < a.length; j++) {
                    // Addresses are joined with a trailing ";" after each one, e.g. "a@x;b@x;",
                    // the same form sendMail produces.
                    from += a[j].toString() + ";";
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the From addresses replaces the whole value with a
            // placeholder, discarding any addresses already read.
            from = new String("<Invalid name>");
        }

        // TO
        try {
            Address[] a;

            if ((a = m.getRecipients(Message.RecipientType.TO)) != null) {
                for (int j = 0; j < a.length; j++) {
                    to += a[j].toString() + ";";
                }
            }
        } catch (Exception ex) {
            to = new String("Invalid_To_Recipients");
        }

        // CC
        try {
            Address[] a;

            if ((a = m.getRecipients(Message.RecipientType.CC)) != null) {
                for (int j = 0; j < a.length; j++) {
                    cc += a[j].toString() + ";";
                }
            }
        } catch (Exception ex) {
            cc = new String("Invalid_Cc_Recipients");
        }

        // BCC
        try {
            Address[] a;

            if ((a = m.getRecipients(Message.RecipientType.BCC)) != null) {
                for (int j = 0; j < a.length; j++) {
                    bcc += a[j].toString() + ";";
                }
            }
        } catch (Exception ex) {
            bcc = new String("Invalid_BCc_Recipients");
        }

        // SUBJECT
        subject = m.getSubject();

        // DATE
        Date d = m.getSentDate();
        // A message without a sent date gets the literal "UNKNOWN" before conversion.
        date = (d != null) ? d.toString() : "UNKNOWN";

        // FLAGS
        Flags flags = m.getFlags();

        // Skip answered, deleted and draft messages
        Flags.Flag sf[] = flags.getSystemFlags();
        boolean first = true;
        // A message carrying the answered, deleted or draft system flag is skipped by returning
        // true, so no local message is created for it.
        for (int i = 0; i < sf.length; i++) {
            Flags.Flag f = sf[i];
            if (f == Flags.Flag.ANSWERED)
                return true;
            else if (f == Flags.Flag.DELETED)
                return true;
            else if (f == Flags.Flag.DRAFT)
                return true;
            else if (f == Flags.Flag.ANSWERED)
                return true;
        }

        //
        // E-mail body content
        //

        String text = new String("");

        // The local message is created with the converted date, the joined addresses, the subject,
        // empty text and the target folder; the body is filled in below.
        CSIMessage message = new CSIMessage(CSIMessage.convertDateString(date),
                2, 101, from, to, subject, text,
                ctFolder);

        message.setCC(cc);
        message.setBCC(bcc);
        // Sets status to 1 on every incoming message.
        message.setStatus(1);
        message.SetSendTextData(true);

        Part p = null;
        p = m;
        // The whole mail message is the root part, so the body text and all attachments come from
        // one recursive walk.
        processMIMEParts(p, message, process, text);

        // Store message to local disk
        if (CSIProcess._keethaServerConnection == null)
            message.setTextFile(CSIUtil.writeTextToFile(null, message.getText(
                    null), "msg", CSIProcess._user));

        // Filter messages
        if (CSIProcess._process._junkList != null) {
            // A sender on the junk list goes to the junk folder and the method returns true, so
            // getMail doesn't count the message as new.
            if (CSIProcess._process._junkList.find(message.getFromEmailAddress())) {
                CSIPanelFolder junkFolder = CSIProcess._process
                        .getMailbox().getJunkMail();
                // Without a junk folder, the junk sender's message falls through to the final
                // return false and is counted as new.
                if (junkFolder != null) {
                    junkFolder.add(message, false);
                    return true;
                }
            } else {
                // Messages from other senders are passed to the mailbox's block filter and
                // reported as passed through, which makes getMail count them.
                CSIProcess._process._mailbox.filterBlockMessage(message);
                return false;
            }
        }

        // Let this message pass through and get added to the Folder
        return false;
    }

}
