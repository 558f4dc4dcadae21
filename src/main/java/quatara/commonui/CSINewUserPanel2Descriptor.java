package quatara.commonui;

import quatara.common.CSIUser;

/**
 * The user information step of the new user wizard: the new user is
 * written to disk when the wizard moves on from it.
 */
public class CSINewUserPanel2Descriptor extends CSIWizardPanelDescriptor {
    /**
     * The Wizard Panel Identifier
     */
    public static final String IDENTIFIER = "USER_INFO_PANEL";

    CSINewUserPanel2 panel2 = null;

    public CSINewUserPanel2Descriptor() {
        panel2 = new CSINewUserPanel2(new CSIUser(CSIProcess._keethaServerConnection, ""));
        setPanelDescriptorIdentifier(IDENTIFIER);

        setPanelComponent(panel2);
    }

    public CSIUser getUser() {
        return panel2.getUser();
    }

    /**
     * The mail panel comes next; Back returns to the first panel.
     */
    public Object getNextPanelDescriptor() {
        return CSINewUserGetMailPanelDescriptor.IDENTIFIER;
    }

    public Object getBackPanelDescriptor() {
        return CSINewUserPanel1Descriptor.IDENTIFIER;
    }

    /**
     * Saving is the check: the wizard stays on this panel while save() returns false, and every
     * Next from here saves again.
     */
    public boolean isDataValid() {
        return panel2.save();
    }
}
