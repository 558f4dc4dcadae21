/*
 * Builds the wizard's first page: a title bar and a top-aligned welcome text naming the program.
 * Next points to the user information page.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The introduction step of the new user wizard: a short welcome text.
 */
public class CSINewUserPanel1Descriptor extends CSIWizardPanelDescriptor {
    /**
     * The Wizard Panel Identifier
     */
    public static final String IDENTIFIER = "INTRODUCTION_PANEL";

    public CSINewUserPanel1Descriptor() {
        String programName = CSIProcess._resources.getString("ProgramName");

        // The html tags let the label wrap the text and break it into paragraphs at each br.
        JLabel welcomeLabel = new JLabel("<html>Welcome to " + programName + ".<br><br>"
            + "This wizard sets up a new user: your login name, password and "
            + "personal details, the mail servers to collect your email from, "
            + "and the server that sends your email.<br><br>"
            + "Press Next to continue.</html>");
        welcomeLabel.setVerticalAlignment(JLabel.TOP);
        // A 10-pixel margin keeps the text off the panel's edges.
        welcomeLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(CSINewUserPanel2.createTitlePanel("Welcome to " + programName), BorderLayout.NORTH);
        panel1.add(welcomeLabel, BorderLayout.CENTER);

        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(panel1);
    }

    /**
     * Names the next page by its identifier; the wizard resolves it to the user information page.
     */
    public Object getNextPanelDescriptor() {
        return CSINewUserPanel2Descriptor.IDENTIFIER;
    }
}
