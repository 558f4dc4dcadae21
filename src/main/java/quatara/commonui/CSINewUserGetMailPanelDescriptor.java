/*
 * Registers the mail panel with the wizard as "GET_MAIL_PANEL" and routes Back to
 * "USER_INFO_PANEL" and Next to "OUTMAIL_PANEL". The previous descriptor is passed on to the
 * panel, which reads the user's login name from it. isDataValid passes whenever the panel's save
 * does.
 */
package quatara.commonui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CSINewUserGetMailPanelDescriptor extends CSIWizardPanelDescriptor implements ActionListener {
    /**
     * The Wizard Panel Identifier
     */
    public static final String IDENTIFIER = "GET_MAIL_PANEL";
    
    CSINewUserGetMailPanel panel2 = null;
    
    public CSINewUserGetMailPanelDescriptor(CSINewUserPanel2Descriptor prev) {
        panel2 = new CSINewUserGetMailPanel(prev);
        // The panel's addCheckBoxActionListener ignores this listener, so actionPerformed here is
        // never reached through it.
        panel2.addCheckBoxActionListener(this);
        setPanelDescriptorIdentifier(IDENTIFIER);
        
        setPanelComponent(panel2);
    }
    
    public void setLoginName(String loginName) {
        panel2.setLoginName(loginName);
    }
    
    public Object getNextPanelDescriptor() {
        return "OUTMAIL_PANEL";
    }
    
    public Object getBackPanelDescriptor() {
        return "USER_INFO_PANEL";
    }
    
    public void aboutToDisplayPanel() {
    }
    
    private void setNextButtonAccordingToCheckBox() {
    }
    
    public void actionPerformed(ActionEvent evt) {
    }
    
    public boolean isDataValid() {
        return panel2.save();
    }
}
