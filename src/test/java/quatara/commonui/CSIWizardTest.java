package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import quatara.common.CSIUser;
import veldaNix.CSITestSession;

/**
 * A user created through the new user wizard's user information step
 * (CSITestSession fills it in, under a scratch RootDirectory) is stored as the
 * login reads it, and going back and on again rewrites that user rather than
 * refusing it as existing (the login itself: veldaNix.CSIeAssistantProgramTest).
 */
class CSIWizardTest
{
	/** The user as the login reads it */
	private static CSIUser stored(String loginName)
	{
		// A fresh CSIUser, with only the login name set, reads the stored user.
		CSIUser user = new CSIUser(CSIProcess._keethaServerConnection, "");
		user.setLoginName(loginName);
		// Here read must return 0.
		assertEquals(0, user.read(CSIProcess._keethaServerConnection, CSIProcess._keethaFrame));
		return user;
	}

	@Test
	void newUserIsStoredAndRewrittenWhenTheStepIsDoneAgain() throws Exception
	{
		File root = CSITestSession.scratchUser();
		CSINewUserPanel2Descriptor descriptor = CSITestSession._descriptor;
		// After the user information step, the wizard goes on to the mail step.
		assertEquals(CSINewUserGetMailPanelDescriptor.IDENTIFIER, descriptor.getNextPanelDescriptor());
		assertEquals("ann", descriptor.getUser().getLoginName());
		// The user is stored under RootDirectory as user/<login>/user.img.
		assertTrue(new File(root, "user/ann/user.img").isFile());
		CSIUser user = stored("ann");
		assertEquals("secret1", user.getPassword());
		assertEquals("Ann Tester", user.getFullName());
		assertEquals("ann@localhost", user.getEmail());

		CSINewUserPanel2 panel = (CSINewUserPanel2) descriptor.getPanelComponent();
		CSITestSession.setText(panel, "_passwordField", "n3w");
		CSITestSession.setText(panel, "_passwordVField", "n3w");
		// Done again with a new password, the step rewrites the stored user instead of refusing
		// the login as existing.
		assertTrue(descriptor.isDataValid());
		assertEquals("n3w", stored("ann").getPassword());
	}
}
