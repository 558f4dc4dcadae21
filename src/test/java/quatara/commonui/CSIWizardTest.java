package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quatara.common.CSIProgramUtil;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;

/**
 * A user created through the new user wizard's user information step
 * (under a scratch RootDirectory) is accepted by the login's email-edition
 * check with its password, and refused with a wrong one.
 */
class CSIWizardTest
{
	@TempDir
	File _dir;

	/** Points the program's RootDirectory (KeethaMail.ini) at the scratch directory */
	private void useScratchRoot() throws Exception
	{
		// CSIUtil.getRootDirectory() prefixes %APPDATA% when it is set
		Assumptions.assumeTrue(System.getenv("APPDATA") == null);
		CSIProgramUtil.getProperties(false, null).setProperty("RootDirectory", _dir.getPath() + "/");
		// forget a root directory resolved by an earlier test in this JVM
		Field root = CSIUtil.class.getDeclaredField("_rootDirectory");
		root.setAccessible(true);
		root.set(null, null);
	}

	/** The email-edition check of CSIeAssistantProgram.login(), with the same calls */
	private static boolean login(String loginName, String password)
	{
		if (loginName.length() == 0 || password.length() == 0)
			return false;
		if (CSIUtil.isFileExist(CSIUtil.getRootUserDirectory() + "/" + loginName) == false)
			return false;
		CSIUser user = new CSIUser(CSIProcess._keethaServerConnection, "");
		user.setLoginName(loginName);
		user.read(CSIProcess._keethaServerConnection, CSIProcess._keethaFrame);
		return password.compareTo(user.getPassword()) == 0;
	}

	@Test
	void newUserLogsInWithItsPasswordOnly() throws Exception
	{
		useScratchRoot();

		CSINewUserPanel2Descriptor descriptor = new CSINewUserPanel2Descriptor();
		assertEquals("", descriptor.getUser().getLoginName());
		assertEquals(CSINewUserGetMailPanelDescriptor.IDENTIFIER, descriptor.getNextPanelDescriptor());

		CSINewUserPanel2 panel = (CSINewUserPanel2) descriptor.getPanelComponent();
		panel._firstNameField.setText("Alice");
		panel._lastNameField.setText("Smith");
		panel._loginNameField.setText("alice");
		panel._passwordField.setText("s3cret");
		panel._passwordVField.setText("s3cret");
		panel._emailField.setText("alice@example.org");

		// moving on writes <root>/user/alice/user.img
		assertTrue(descriptor.isDataValid());
		assertEquals("alice", descriptor.getUser().getLoginName());
		assertTrue(new File(_dir, "user/alice/user.img").isFile());

		assertTrue(login("alice", "s3cret"));
		assertFalse(login("alice", "wrong"));
		assertFalse(login("alice", ""));
		assertFalse(login("bob", "s3cret"));

		CSIUser user = new CSIUser(CSIProcess._keethaServerConnection, "");
		user.setLoginName("alice");
		assertEquals(0, user.read(CSIProcess._keethaServerConnection, CSIProcess._keethaFrame));
		assertEquals("Alice Smith", user.getFullName());
		assertEquals("alice@example.org", user.getEmail());

		// going back and on again rewrites the same user rather than refusing it as existing
		panel._passwordField.setText("n3w");
		panel._passwordVField.setText("n3w");
		assertTrue(descriptor.isDataValid());
		assertTrue(login("alice", "n3w"));
		assertFalse(login("alice", "s3cret"));
	}
}
