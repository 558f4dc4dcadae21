package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import quatara.common.CSIEvent;
import quatara.common.CSIFolder;
import veldaNix.CSIeAssistantProgram;
import veldaNix.CSITestSession;
import veldaNix.CSIViewManager;

/**
 * The start queues the stored events' reminders, each at its next date (events remind
 * yearly), the scheduler waits for the earliest, an event saved with Reminder cleared leaves it, and
 * two reminders due in the same minute both show; a weekly reminder's interval is a week.
 */
class CSISchedulerTest
{
	/**
	 * The stored events' reminders are queued at the start, each at its next date. The scheduler
	 * then waits for the earliest one. Saving an event with Reminder cleared takes it out of the
	 * queue.
	 */
	@Test
	void storedEventsRemindAtTheirNextDateTheEarliestFirst() throws Exception
	{
		CSITestSession.scratchUser();
		// Each date is midnight, so the expected reminder times compare exactly. The last-month
		// date has already passed this year.
		Date tomorrow = day(Calendar.DATE, 1), nextMonth = day(Calendar.MONTH, 1), lastMonth = day(Calendar.MONTH, -1);
		CSIFolder events = new CSIFolder(false, 2, 102, "Event", CSITestSession.LOGIN, null, null, null, false);
		// Picnic has 0 where the others have 1, and the expected maps never hold it, so it is
		// never queued.
		for (CSIEvent event : new CSIEvent[] {
				new CSIEvent("Conference", "Work", nextMonth, "", 1, 12 * 60, null, CSITestSession.LOGIN),
				new CSIEvent("Dentist", "Health", tomorrow, "", 1, 0, null, CSITestSession.LOGIN),
				new CSIEvent("Anniversary", "Home", lastMonth, "", 1, 0, null, CSITestSession.LOGIN),
				new CSIEvent("Picnic", "Home", tomorrow, "", 0, 0, null, CSITestSession.LOGIN) })
			events.add(event, false);

		// The events are saved before the start, so only the start can have queued them.
		CSIeAssistantProgram program = CSITestSession.start();
		CSIScheduler scheduler = program._scheduler;
		Calendar nextYear = Calendar.getInstance();
		nextYear.setTime(lastMonth);
		nextYear.add(Calendar.YEAR, 1);
		// Last month's date comes round again a year on. The Conference's 12 * 60 minutes puts its
		// reminder 12 hours early: 720 min = 43,200,000 ms = 12 * 3600 * 1000.
		Date anniversary = nextYear.getTime(), conference = new Date(nextMonth.getTime() - 12 * 3600 * 1000L);
		assertEquals(Map.of("Anniversary", anniversary, "Conference", conference, "Dentist", tomorrow), reminders(scheduler));
		long now = System.currentTimeMillis();
		scheduler.notifyReminders();
		// This is the wait before the next check, in milliseconds, as the comparison with
		// tomorrow's distance from now shows.
		long wait = (Long) CSITestSession.field(scheduler, "_nextSchedulerTime");
		// The margin of 1100 ms covers the time between the now read here and the scheduler's own
		// reading of the clock.
		assertTrue(Math.abs(tomorrow.getTime() - now - wait) < 1100, "waits " + wait + " ms");

		CSIFolder stored = program.getFolderList().getEventFolder();
		// The event is opened through the view on the event dispatch thread, as a user would open
		// it.
		CSITestSession.onEdt(() -> {
			for (int i = 0; i < stored.getNumberOfObjects(); i++)
				if (stored.getNth(i).getSubject().equals("Dentist"))
					((CSIViewManager) program.getViewManager())._ctEventsView.showObject((CSIEvent) stored.getNth(i), "");
			return null;
		});
		CSIViewEventFrame frame = CSITestSession.showing(CSIViewEventFrame.class);
		CSITestSession.onEdt(() -> {
			((JCheckBox) CSITestSession.field(frame, "_reminder")).setSelected(false);
			CSITestSession.button(frame, "Save").doClick();
			return null;
		});
		// Only the Dentist entry goes. The other queued reminders keep their times.
		assertEquals(Map.of("Anniversary", anniversary, "Conference", conference), reminders(scheduler));

		// two reminders due in this minute both show, one after the other
		if (Calendar.getInstance().get(Calendar.SECOND) > 50)
			Thread.sleep(10000);
		// Read after the possible sleep, so the minute cannot turn over before both reminders are
		// checked.
		now = System.currentTimeMillis();
		Date thisMinute = new Date(now - now % 60000);
		// Cleared so that the two reminders below are the only ones due.
		scheduler._scheduleQueue.clear();
		for (String subject : new String[] { "Call Bob", "Call Sue" })
			scheduler._scheduleQueue.add(new CSIScheduleObject(thisMinute, 0,
					new CSIEvent(subject, "", thisMinute, "", 1, 0, null, CSITestSession.LOGIN), 4, 0, subject, new Date(0)));
		// This runs on its own thread because each reminder box is waited for and closed here, one
		// at a time. Calling it on this thread would stop the test at the first box.
		new Thread(scheduler::notifyReminders).start();
		for (String subject : new String[] { "Call Bob", "Call Sue" })
		{
			JDialog box = CSITestSession.messageBox();
			assertEquals(subject, ((JOptionPane) box.getContentPane().getComponent(0)).getMessage());
			CSITestSession.onEdt(() -> { box.dispose(); return null; });
			// The next box is looked for only after this one has gone, so the same dialog is not
			// matched twice.
			CSITestSession.waitFor(() -> !box.isShowing());
		}

		// a weekly reminder shown a week ago is due again today, not taken for a duplicate
		int today = 1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
		// 7 * 24 * 3600 * 1000 = 604,800,000 ms.
		assertEquals(7 * 24 * 3600 * 1000L, scheduler.deltaBetweenReminders(new CSIScheduleObject(thisMinute, 0, null,
				CSIScheduleObject._WEEKLY_APPOINTMENT, today, "Gym", new Date(0))));
	}

	/** Today at midnight moved by the amount in the field */
	private static Date day(int field, int amount)
	{
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Moving comes after zeroing, so the result is still a midnight. Calendar clamps the day
		// when a month is too short, as on the 31st moved into a month of 30 days.
		day.add(field, amount);
		return day.getTime();
	}

	/** The queued reminders' texts with their next reminder times */
	private static Map<String, Date> reminders(CSIScheduler scheduler)
	{
		// Entries are keyed by text, so two queued entries with the same text would keep only one.
		Map<String, Date> reminders = new TreeMap<>();
		for (Object o : scheduler._scheduleQueue)
			reminders.put(((CSIScheduleObject) o)._text, scheduler.nextReminderTimeObject((CSIScheduleObject) o));
		return reminders;
	}
}
