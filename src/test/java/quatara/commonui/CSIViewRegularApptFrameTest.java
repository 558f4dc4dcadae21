package quatara.commonui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HexFormat;

import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import quatara.common.CSIFolder;
import quatara.common.CSITask;
import quatara.csiobjects.CSIAppointment;
import quatara.veldaNix.CSICalendarView;
import veldaNix.CSITestSession;
import veldaNix.CSIViewManager;

/**
 * The calendar: appointments made by a double-click on a free slot
 * show in the one-day, five-day and seven-day views of the week picked in the
 * month calendar; one is moved, one deleted, an end before the start is
 * refused, and the Appointments folder read anew holds what is left; an
 * appointment over three days and a weekly one show on their days, the printed
 * week is headed by its Sunday, and a task is deleted from the Tasks box beside
 * the month.
 */
class CSIViewRegularApptFrameTest
{
	@Test
	void appointmentsShowInTheThreeViewsMoveDeleteAndReload() throws Exception
	{
		CSIViewManager views = (CSIViewManager) CSITestSession.start().getViewManager();
		CSICalendarView view = views._ctCalendarView;
		CSITestSession.onEdt(() -> { views.setCurrentView(view); return null; });

		// one day, Tue 29 Feb 2028 (late in the month): the 10:45 slot gives 10:45 to 11:00
		pick(view, 2028, 1, 29);
		CSIViewRegularApptFrame frame = doubleClick(view, 43, 2);
		assertEquals("2/29/2028 10:45 AM 11:00 AM", times(frame));
		save(frame, "Dentist", "11:30 AM");
		assertEquals("Dentist", view.getAppointment(45, 0).getSubject());

		// five days, Thu 2 Mar 2028: the 2:00 PM slot of Thursday
		toolbar("FiveDay");
		pick(view, 2028, 2, 2);
		frame = doubleClick(view, 56, 2 + 3);
		assertEquals("3/2/2028 2:00 PM 2:15 PM", times(frame));
		save(frame, "Team meeting", "3:00 PM");
		assertEquals("Dentist", view.getAppointment(43, 1).getSubject());
		assertEquals("Team meeting", view.getAppointment(59, 3).getSubject());

		// seven days from Sunday 27 Feb; the week after is empty
		toolbar("SevenDay");
		assertEquals("Dentist", view.getAppointment(43, 2).getSubject());
		assertEquals("Team meeting", view.getAppointment(56, 4).getSubject());
		pick(view, 2028, 2, 9);
		assertNull(view.getAppointment(43, 2));
		assertNull(view.getAppointment(56, 4));
		pick(view, 2028, 2, 2);

		// opening the meeting again moves it to Friday 3:00 to 4:00 PM
		frame = doubleClick(view, 56, 2 + 4);
		CSIViewRegularApptFrame edit = frame;
		CSITestSession.onEdt(() -> {
			edit._startTimeField.setSelectedDate("3/3/2028");
			edit._endTimeField.setSelectedDate("3/3/2028");
			edit._startTimeCB.setSelectedItem("3:00 PM");
			return null;
		});
		save(frame, "Team meeting", "4:00 PM");
		assertNull(view.getAppointment(56, 4));
		assertEquals("Team meeting", view.getAppointment(63, 5).getSubject());

		// Delete, confirmed, removes the dentist
		CSIMultiSpanCellTable table = table(view);
		assertFalse(table.isCellEditable(43, 2 + 2));
		CSITestSession.onEdt(() -> { table.changeSelection(43, 2 + 2, false, false); return null; });
		SwingUtilities.invokeLater(() -> view.deleteObject());
		JOptionPane confirm = message();
		CSITestSession.onEdt(() -> { CSITestSession.button(confirm, "Yes").doClick(); return null; });
		CSITestSession.waitFor(() -> view.getAppointment(43, 2) == null);

		// one day: an end before the start is refused with the program's message
		toolbar("OneDay");
		CSIViewRegularApptFrame late = doubleClick(view, 40, 2);
		CSITestSession.onEdt(() -> {
			late._subjectField.setText("Late call");
			late._startTimeCB.setSelectedItem("11:00 AM");
			late._endTimeCB.setSelectedItem("9:00 AM");
			return null;
		});
		SwingUtilities.invokeLater(() -> late.saveButton.doClick());
		JOptionPane refused = message();
		assertEquals(CSIProcess._resources.getString("EnterAValidEndTime"), refused.getMessage());
		CSITestSession.onEdt(() -> { SwingUtilities.getWindowAncestor(refused).dispose(); return null; });
		CSITestSession.onEdt(() -> { late.dispose(); return null; });

		// the Appointments folder read anew, as at the next start
		CSIAppFolder folder = new CSIAppFolder(true, 4, null, null, 102, "Appointments", CSITestSession.LOGIN, false);
		folder.checkAndLoadObjects(false);
		assertEquals(1, folder.getNumberOfObjects());
		CSIAppointment meeting = (CSIAppointment) folder.getNth(0);
		assertEquals("Team meeting", meeting.getSubject());
		assertEquals(new GregorianCalendar(2028, 2, 3, 15, 0).getTime(), meeting.getStartTime());
		assertEquals(new GregorianCalendar(2028, 2, 3, 16, 0).getTime(), meeting.getEndTime());

		// one day: an appointment from Tue 10:00 to Thu 11:00 covers Wednesday and Thursday morning
		pick(view, 2028, 2, 7);
		CSIViewRegularApptFrame trip = doubleClick(view, 40, 2);
		CSITestSession.onEdt(() -> { trip._endTimeField.setSelectedDate("3/9/2028"); return null; });
		save(trip, "Trip", "11:00 AM");
		pick(view, 2028, 2, 8);
		assertEquals("Trip", view.getAppointment(0, 0).getSubject());
		assertEquals("Trip", view.getAppointment(95, 0).getSubject());
		pick(view, 2028, 2, 9);
		assertEquals("Trip", view.getAppointment(43, 0).getSubject());
		assertNull(view.getAppointment(44, 0));

		// seven days from Sunday: a weekly appointment on Monday and Saturday marks those two columns
		CSIAppointment gym = new CSIAppointment(null, CSITestSession.LOGIN);
		gym.setSubject("Gym");
		gym.setStartTime(new GregorianCalendar(2028, 2, 6, 18, 0).getTime());
		gym.setEndTime(new GregorianCalendar(2028, 2, 6, 19, 0).getTime());
		gym.setWeekly();
		gym.setMonday(true);
		gym.setSaturday(true);
		CSITestSession.onEdt(() -> { CSIProcess._process.getFolderList().getAppointmentFolder().add(gym, false); return null; });
		toolbar("SevenDay");
		pick(view, 2028, 2, 15);
		assertNull(view.getAppointment(72, 0));
		assertEquals("Gym", view.getAppointment(72, 1).getSubject());
		assertEquals("Gym", view.getAppointment(75, 6).getSubject());

		// printed, the seven-day week is headed by its Sunday
		ByteArrayOutputStream ps = new ByteArrayOutputStream();
		CSITestSession.onEdt(() -> {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(ps));
			job.setPrintable(view);
			job.print();
			return null;
		});
		assertTrue(ps.toString(StandardCharsets.ISO_8859_1).contains(HexFormat.of().formatHex("week starting Sun Mar 12".getBytes())));

		// the Tasks box beside the month: Delete with more tasks than the box has rows
		CSIFolder tasks = CSIProcess._process.getFolderList().getTaskFolder();
		for (int i = 0; i < 24; i++)
			tasks.add(new CSITask("Task " + i, new Date(), new Date(), false, 0, "", 1, null, CSITestSession.LOGIN), false);
		CSIMiniTaskTable box = CSITestSession.find(CSIProcess._keethaFrame, CSIMiniTaskTable.class);
		CSITestSession.onEdt(() -> {
			view.update();
			box.changeSelection(0, 0, false, false);
			box.deleteObject();
			return null;
		});
		assertEquals(23, tasks.getNumberOfObjects());
	}

	/** Picks the day in the month calendar beside the view */
	static void pick(CSICalendarView view, int year, int month, int day) throws Exception
	{
		CSITestSession.onEdt(() -> { view._calPanel.setDate(new GregorianCalendar(year, month, day)); return null; });
	}

	/** Clicks the view's toolbar button with the given tool tip key */
	static void toolbar(String tipKey) throws Exception
	{
		String tip = CSIProcess._resources.getString(tipKey);
		CSITestSession.onEdt(() -> { find(CSIProcess._keethaFrame, tip).doClick(); return null; });
	}

	static AbstractButton find(Container container, String tip)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()))
				return (AbstractButton) c;
			if (c instanceof Container && find((Container) c, tip) != null)
				return find((Container) c, tip);
		}
		return null;
	}

	static CSIMultiSpanCellTable table(Container container)
	{
		return CSITestSession.find(container, CSIMultiSpanCellTable.class);
	}

	/** Double-clicks the cell of the shown column's table and gives the frame it opens */
	static CSIViewRegularApptFrame doubleClick(CSICalendarView view, int row, int column) throws Exception
	{
		CSIMultiSpanCellTable table = table(view.getRightColumn());
		CSITestSession.onEdt(() -> {
			table.changeSelection(row, column, false, false);
			Rectangle r = table.getCellRect(row, column, false);
			for (int count = 1; count <= 2; count++)
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + 2, r.y + 2, count, false, MouseEvent.BUTTON1));
			return null;
		});
		return CSITestSession.showing(CSIViewRegularApptFrame.class);
	}

	static String times(CSIViewRegularApptFrame frame)
	{
		return frame._startTimeField.selectedDateString() + " " + frame._startTimeCB.getSelectedItem() + " "
				+ frame._endTimeCB.getSelectedItem();
	}

	/** Writes the description and end time, clicks Save and waits for the frame to close */
	static void save(CSIViewRegularApptFrame frame, String description, String end) throws Exception
	{
		CSITestSession.onEdt(() -> {
			frame._subjectField.setText(description);
			frame._endTimeCB.setSelectedItem(end);
			frame.saveButton.doClick();
			return null;
		});
		CSITestSession.waitFor(() -> !frame.isShowing());
	}

	/** The option pane of the message dialog shown */
	static JOptionPane message() throws Exception
	{
		return (JOptionPane) CSITestSession.messageBox().getContentPane().getComponent(0);
	}
}
