/*
 * A calendar widget that keeps a selected date, with its time of day zeroed, in _date and passes
 * changes on to a calendar view. The constructor creates the formatter and a date listener, then
 * applies the display options and skin colours. Dates the user picks arrive through the listener,
 * which zeroes the time, ignores a date that has not changed and calls the view's updateDate.
 * setSelectedDate works in the other direction: it moves the widget and the process title bar to a
 * given date.
 */
package quatara.commonui;

import quatara.common.CSIUtil;
import quatara.veldaNix.CSICalendarViewInterface;

import com.imagine.component.calendar.CalendarComponent;
import com.imagine.component.calendar.DateListener;
import com.imagine.component.calendar.skins.CalendarSkin;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewDatePicker extends CalendarComponent {
	private SimpleDateFormat dateFormat = null;

	/**
	 * Called by the date listener on every real change, so it must be set before the user picks a
	 * date; setView can replace it later.
	 */
	CSICalendarViewInterface _calendarView;

	/**
	 * Starts as the current moment; the constructor then zeroes its hours, minutes and seconds.
	 */
	Date _date = new Date();

	public NewDatePicker(CSICalendarViewInterface calendarView) {
		super(new Date());
		_date.setHours(0);
		_date.setMinutes(0);
		_date.setSeconds(0);
		_calendarView = calendarView;
		initializeCalendarComponent();
		readParameters();
	}

	public void setView(CSICalendarViewInterface calendarView) {
		_calendarView = calendarView;

	}

	/**
	 * Returns the stored object itself, so a caller that changes it also changes the picker's
	 * value.
	 */
	public Date selectedDate() {
		CSIUtil.logf(2, "Date " + _date);
		return _date;
	}

	private void initializeCalendarComponent() {
		dateFormat = new SimpleDateFormat("MM/dd/yyyy");

		// add a listener which will listen on selected date changes
		addDateListener(new DateListener() {
			public void dateChanged(Date date) {
				// Zeroes the incoming object in place before comparing, so picking the same day
				// again matches _date and does not call updateDate a second time.
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				if (_date.getTime() != date.getTime()) {
					_date = date;
					CSIUtil.logf(2, "Date2 " + date);
					_calendarView.updateDate(_date);
				}
			}
		});
	}

	public void setSelectedDate(Date currentDate) {
		
		// Keeps the caller's own Date object and zeroes its time in place, so the caller's object
		// changes too; the title bar then gets that same truncated object.
		_date = currentDate;
		_date.setHours(0);
		_date.setMinutes(0);
		_date.setSeconds(0);
		this.setDate(_date);
		CSIProcess._process._titleBar.setDate(currentDate, false);
	}

	private void readParameters() {

		int firstDayOfWeek = 1;
		setCalendarProperty(CalendarComponent.FIRST_DAY_OF_WEEK,
				new Integer(firstDayOfWeek));
		setCalendarProperty(CalendarComponent.SHOW_WEEK, false);
		setCalendarProperty(CalendarComponent.SHOW_HOVER, true);
		setCalendarProperty(CalendarComponent.SHOW_STATUS_PANEL, true);
		setCalendarProperty(CalendarComponent.SHOW_GRID, true);
		setCalendarProperty(CalendarComponent.SHOW_EXTRA_MONTH_DAYS, false);

		// Color(int) reads each value as packed RGB with full opacity.
		getCalendarSkin().setSkinProperty(CalendarSkin.CELL_TEXT_COLOR,
				new Color(145491));
		getCalendarSkin().setSkinProperty(CalendarSkin.CELL_FILL_COLOR,
				new Color(16777215));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.SELECTED_CELL_TEXT_COLOR,
				new Color(16777215));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.SELECTED_CELL_FILL_COLOR,
				new Color(3836155));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.EXTRA_MONTH_CELL_TEXT_COLOR,
				new Color(8699898));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.WEEKEND_CELL_TEXT_COLOR,
				new Color(4231651));
		getCalendarSkin().setSkinProperty(CalendarSkin.TODAY_COLOR,
				new Color(16737792));
		getCalendarSkin().setSkinProperty(CalendarSkin.DISABLED_COLOR,
				new Color(16737792));
		getCalendarSkin().setSkinProperty(CalendarSkin.GRID_COLOR,
				new Color(8172794));
		getCalendarSkin().setSkinProperty(CalendarSkin.WEEK_CELL_TEXT_COLOR,
				new Color(16777215));
		getCalendarSkin().setSkinProperty(CalendarSkin.WEEK_CELL_FILL_COLOR,
				new Color(4305397));
		getCalendarSkin().setSkinProperty(CalendarSkin.HEADER_CELL_TEXT_COLOR,
				new Color(16777215));
		getCalendarSkin().setSkinProperty(CalendarSkin.HEADER_CELL_FILL_COLOR,
				new Color(2653692));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.HOVERED_CELL_TEXT_COLOR,
				new Color(16777215));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.HOVERED_CELL_FILL_COLOR,
				new Color(4305397));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.STATUS_PANEL_TEXT_COLOR,
				new Color(3310331));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.STATUS_PANEL_HOVERED_TEXT_COLOR,
				new Color(8369398));
		getCalendarSkin().setSkinProperty(
				CalendarSkin.STATUS_PANEL_FILL_COLOR,
				new Color(16579828));

	}

	public String getSelectedDate() {
		// Formats the component's own current date, not _date, as a two-digit month, a two-digit
		// day and a four-digit year separated by slashes.
		return dateFormat.format(getDate());
	}
}
