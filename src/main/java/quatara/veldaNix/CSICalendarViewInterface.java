/*
 * Base view class for calendar screens, in which each operation has a default that does nothing or
 * returns a fixed value such as null, false, 0, true or green. A subclass such as CSICalendarView
 * overrides only what it uses. It holds the state shared with subclasses: the month calendar
 * panel, the process and the appointment type.
 */
package quatara.veldaNix;

import quatara.common.CSIEvent;
import quatara.common.CSIFolderObject;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;
import quatara.csiobjects.CSIAppointment;

import java.awt.Color;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTable;

public class CSICalendarViewInterface extends CSIView {

	public CSICalendar		_calPanel = null;
	public CSIProcess		_process = null;
	/**
	 * Default type 2; CSICalendarView sets 5, and getType hands the value to appointment forms.
	 */
	public int				_appointmentType = 2;

	public CSICalendarViewInterface(CSIActiveMenuBar menubar, String name,
			String toolTipText, String viewImageToolTipText, String imageString) {
		super(menubar, name, toolTipText, viewImageToolTipText, imageString);
	}

	/**
	 * Returns null here, meaning the view has no appointment column.
	 */
	public CSICalendarColumn getRightColumn() {
		return null;
	}

	/**
	 * Passes a fixed title, tooltip texts and icon to CSIView.
	 */
	public CSICalendarViewInterface(CSIProcess process, CSIActiveMenuBar menuBarInterface) {
		super(menuBarInterface, "Calendar",
				"Create a new Appointment",
				"Print the selected day's Appointments",
				"images/bcalendar.gif");
	}

	/**
	 * Gives every slot green unless a subclass picks a colour per day and time slot.
	 */
	public Color getAppointmentColor(int dayIndex, int timeSlot) {
		return Color.green;
	}

	public boolean getOnlinePatientAppointment() {
		return false;
	}

	public String getDoctor() {
		return new String("");
	}

	public boolean isValidData() {
		return true;
	}

	public int getType() {
		return _appointmentType;
	}

	public void updateDate(Date date) {
	}

	public void refreshTable() {
	}

	public void refreshView(CSIFolderObject folderObject) {
	}

	public void newObject() {
	}

	public JFrame showObject(CSIAppointment object, String modifier) {
		return null;
	}
	
	public void update() {
	}
	
	public void update(Date date, String modifier) {
	}
	
	public void updateAppointmentPanel(Date date) {
	}

	public void deleteObject() {
	}

	public CSIAppointment deleteAppointment(int x, int y) {
		return null;
	}
	
	public void updateAppointment(CSIAppointment appointment) {
	}

	public void queueReminders() {
	}
	
	public void showAppointments(Date appDate, Color color) {
	}

	public void clearAppointments() {
	}

	public int numberOfAppointments(Date date) {
		return 0;
	}

	public CSIAppointment getAppointment(int x, int y) {
		return null;
	}

	public boolean isDoubleBookAppointment(int column) {
		return false;
	}
	
	public int getHour(int yPos) {
		return 0;
	}
	
	public int getMinute(int yPos) {
		return 0;
	}
	
	public void selectATable(JTable table) {
	}

	public CSIAppFolder getFolder() {
		return null;
	}

	public CSIAppFolder getScheduleFolder() {
		return null;
	}

	public CSIAppFolder getHolidayFolder() {
		return null;
	}

	public void dispose() {
	}

	public void displayEvents(Date date) {
	}

	public void displayTasks(Date date) {
	}

	public void checkAndLoadObjects() {
	}

	public void updateEvent(CSIEvent event) {
	}

}
