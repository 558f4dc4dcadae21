package veldaNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIUser;
import quatara.commonui.CSIColorOptions;
import quatara.commonui.CSIUserDialog;

/**
 * Options -> User Options and Options -> Color Settings: what Save stores is
 * what the next start reads (login, colors.cfg); Cancel leaves the store as it was.
 */
class CSIOptionsTest
{
	static CSIeAssistantProgram program;

	/** One start for both tests: a second run of main in the same JVM races the first one's look and feel */
	@BeforeAll
	static void start() throws Exception
	{
		program = CSITestSession.start();
	}

	@Test
	void userOptionsSavedAreReadAtTheNextLoginAndCancelKeepsThem() throws Exception
	{
		CSIMainMenu menu = (CSIMainMenu) program._mainMenu;
		File stored = new File(CSITestSession._root, "user/" + CSITestSession.LOGIN + "/user.img");

		CSIUserDialog dialog = open(menu.editUserItem, CSIUserDialog.class, "User Information");
		CSITestSession.onEdt(() -> {
			CSITestSession.setText(dialog, "_firstNameField", "Anna");
			CSITestSession.setText(dialog, "_cityField", "Colombo");
			CSITestSession.setText(dialog, "_passwordField", "secret2");
			CSITestSession.setText(dialog, "_passwordVField", "secret2");
			CSITestSession.button(dialog, "Save").doClick();
			return null;
		});
		CSITestSession.onEdt(() -> null); // the menu's action has written the user by now
		// read back as the login does at the next start
		CSIUser user = new CSIUser(null, "");
		user.setLoginName(CSITestSession.LOGIN);
		user.read((CSIConnectionInterface) null, null);
		assertEquals("Anna Tester", user.getFullName());
		assertEquals("Colombo", user.getCity());
		assertEquals("secret2", user.getPassword());

		byte[] saved = Files.readAllBytes(stored.toPath());
		CSIUserDialog again = open(menu.editUserItem, CSIUserDialog.class, "User Information");
		CSITestSession.onEdt(() -> {
			CSITestSession.setText(again, "_firstNameField", "Zed");
			CSITestSession.setText(again, "_cityField", "Kandy");
			CSITestSession.button(again, "Cancel").doClick();
			return null;
		});
		CSITestSession.onEdt(() -> null); // the menu's action has written the user by now
		assertArrayEquals(saved, Files.readAllBytes(stored.toPath()));
	}

	@Test
	void colorsSavedAreReadAtTheNextStartAndCancelKeepsThem() throws Exception
	{
		CSIMainMenu menu = (CSIMainMenu) program._mainMenu;
		File stored = new File(CSITestSession._root, "user/" + CSITestSession.LOGIN + "/colors.cfg");
		Color red = new Color(0x99, 0, 0), yellow = new Color(0xcc, 0xff, 0x33);

		JDialog settings = open(menu.colorSettingsItem, JDialog.class, "Color Settings");
		choose(settings, "Desktop", red);
		choose(settings, "Contact Frame Background", yellow);
		choose(settings, "Desktop", null); // Cancel in the colour chooser keeps the colour
		CSITestSession.onEdt(() -> { CSITestSession.button(settings, "Save").doClick(); return null; });
		assertEquals(red, program._colors._desktopColor);

		// read back as the program does at the next start (contact colours were set to constants)
		CSIColorOptions read = new CSIColorOptions();
		read.readFile();
		assertEquals(red.getRGB(), read._desktopColor.getRGB());
		assertEquals(yellow.getRGB(), read._contactFrameBackground.getRGB());

		byte[] saved = Files.readAllBytes(stored.toPath());
		JDialog again = open(menu.colorSettingsItem, JDialog.class, "Color Settings");
		choose(again, "Desktop", Color.green);
		CSITestSession.onEdt(() -> { again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)); return null; });
		assertArrayEquals(saved, Files.readAllBytes(stored.toPath()));
	}

	/** Clicks the menu item as the user does (later, its dialog may be modal) and gives the dialog it shows */
	static <T extends Dialog> T open(AbstractButton item, Class<T> type, String title) throws Exception
	{
		SwingUtilities.invokeLater(item::doClick);
		return CSITestSession.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return type.cast(w);
			return null;
		});
	}

	/** Clicks the colour button, then picks the colour in the chooser with OK, or Cancel when null */
	static void choose(JDialog settings, String button, Color color) throws Exception
	{
		JDialog chooser = open(CSITestSession.button(settings, button), JDialog.class, "selection panel");
		CSITestSession.onEdt(() -> {
			if (color != null)
				CSITestSession.find(chooser, JColorChooser.class).setColor(color);
			CSITestSession.button(chooser, UIManager.getString(color != null ? "ColorChooser.okText" : "ColorChooser.cancelText")).doClick();
			return null;
		});
		CSITestSession.onEdt(() -> null);
	}
}
