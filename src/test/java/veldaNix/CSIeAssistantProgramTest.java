package veldaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;


import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

/**
 * The start: a user made by the new user wizard is refused with a wrong
 * password, then logs in to the main window, whose side bar opens each view with its side panel.
 */
class CSIeAssistantProgramTest
{
	@Test
	void wrongPasswordIsRefusedThenTheMainWindowOpensEachView() throws Exception
	{
		CSITestSession.scratchUser();
		CSITestSession.launch();
		CSITestSession.logIn("wrong");
		// The refusal must be a dialog whose content pane holds a JOptionPane first, or the cast
		// fails.
		JDialog refused = CSITestSession.messageBox();
		JOptionPane pane = (JOptionPane) refused.getContentPane().getComponent(0);
		// Compared with the resource text, so the check follows whatever the bundle holds.
		assertEquals(CSIProcess._resources.getString("InvalidLoginName"), pane.getMessage());
		// Swing work goes through the event dispatch thread; the dialog is closed before the
		// second try.
		CSITestSession.onEdt(() -> { refused.dispose(); return null; });

		CSITestSession.logIn(CSITestSession.PASSWORD);
		CSIeAssistantProgram program = CSITestSession.ready();
		assertEquals("QuataRa " + CSIProcess._resources.getString("ProgramName") + ": Ann Tester",
				program._keethaFrame.getTitle());
		CSIViewManager views = (CSIViewManager) program.getViewManager();
		for (CSIView view : new CSIView[] { views._todayView, views._csiOfficeMboxView, views._ctTrashView,
				views._ctMailboxView, views._ctCalendarView, views._ctContactView, views._ctEventsView, views._ctTaskView })
		{
			CSITestSession.onEdt(() -> { views.setCurrentView(view); return null; });
			assertSame(view, views.getCurrentView());
			// Every view, once current, must hang its side panel in the frame's one left panel.
			assertSame(program._leftPanel, view.getLeftTopPanel().getParent(), view.getName() + "'s side panel");
		}
	}
}
