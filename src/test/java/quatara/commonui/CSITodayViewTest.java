package quatara.commonui;

import java.awt.image.BufferedImage;
import java.util.Date;

import org.junit.jupiter.api.Test;

import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import quatara.common.CSITask;
import veldaNix.CSITestSession;
import veldaNix.CSIViewManager;

/**
 * Right after the start the Today view counts the tasks (due or overdue, not done) and the
 * events of today that an earlier session saved, before the Activities and Events views have
 * been opened (it used to count none until then).
 */
class CSITodayViewTest
{
	@Test
	void countsSavedTasksAndEventsRightAfterTheStart() throws Exception
	{
		// what an earlier session saved in the user's Tasks and Event files
		CSITestSession.scratchUser();
		String login = CSITestSession.LOGIN;
		// Yesterday is 24 hours back, which makes the Pay bills task overdue and the Dentist event
		// not today's.
		Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
		CSIFolder tasks = new CSIFolder(false, 3, 102, "Tasks", login, null, null, null, false);
		tasks.add(new CSITask("Pay bills", yesterday, yesterday, false, 0, "", 2, null, login), false);
		tasks.add(new CSITask("Write report", new Date(), new Date(), false, 0, "", 2, null, login), false);
		// A done task is not counted, so 2 tasks are expected: the overdue one and the one due
		// today.
		tasks.add(new CSITask("Call plumber", new Date(), new Date(), true, 0, "", 2, null, login), false);
		CSIFolder events = new CSIFolder(false, 2, 102, "Event", login, null, null, null, false);
		// Only today's event counts, so 1 event is expected.
		events.add(new CSIEvent("Team party", "Work", new Date(), "", 0, 0, null, login), false);
		events.add(new CSIEvent("Dentist", "Health", yesterday, "", 0, 0, null, login), false);

		CSIViewManager views = (CSIViewManager) CSITestSession.start().getViewManager();
		// (the mail thread counts the same for the tray right after the start: poll past it)
		CSITestSession.waitFor(() -> CSITestSession.onEdt(() -> {
			// Painting into an image runs the Today view's drawing without a screen. The counts
			// are then read on the same thread.
			views.setCurrentView(views._todayView);
			views._todayView.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
			return views._ctTaskView.numberOfTasks(new Date()) == 2 && views._ctEventsView.getNumberOfEvents(new Date()) == 1;
		}));
	}
}
