package quatara.commonui;

import quatara.common.CSIOutmailConfig;
import quatara.common.CSIUser;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The last step of the new user wizard: the outgoing (SMTP) mail server and
 * return address, saved to the new user's outmail.cfg by the Send Email
 * options panel.
 */
public class CSINewUserOutmailPanelDescriptor extends CSIWizardPanelDescriptor {
    /**
     * The Wizard Panel Identifier
     */
    public static final String IDENTIFIER = "OUTMAIL_PANEL";

    CSISendMailOptionsPanel sendMailPanel = null;

    public CSINewUserOutmailPanelDescriptor() {
        // The panel starts from a new, empty CSIOutmailConfig.
        sendMailPanel = new CSISendMailOptionsPanel(null, new CSIOutmailConfig());

        JPanel panel4 = new JPanel(new BorderLayout());
        panel4.add(CSINewUserPanel2.createTitlePanel("Outgoing Mail Configuration"), BorderLayout.NORTH);
        panel4.add(sendMailPanel, BorderLayout.CENTER);

        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(panel4);
    }

    public Object getNextPanelDescriptor() {
        // This is the last step, so Next finishes the wizard.
        return FINISH;
    }

    public Object getBackPanelDescriptor() {
        return CSINewUserGetMailPanelDescriptor.IDENTIFIER;
    }

    public boolean isDataValid() {
        // CSIOutmailConfig saves under CSIProcess._user; the new user is not logged in yet
        CSIUser user = CSIProcess._user;
        // This is the user from the user information step, with what was entered there.
        CSIProcess._user = ((CSINewUserPanel2Descriptor) _wizard.getPanelDescriptor(
            CSINewUserPanel2Descriptor.IDENTIFIER)).getUser();
        sendMailPanel.Save();
        // The logged-in user is restored once the save is done.
        CSIProcess._user = user;
        // This step never refuses Next; its settings are saved every time.
        return true;
    }
}
