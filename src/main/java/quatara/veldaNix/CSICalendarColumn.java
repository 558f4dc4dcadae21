/*
 * Swing panel for one calendar column that holds the appointment and schedule folders, calendar,
 * process and view given to its constructor. updateDate formats a date as "day Month year" and
 * hands it to update. updateAppointmentPanel calls clearAppointments before showAppointments.
 * numberOfAppointments scans the appointment folder for entries falling on a date. Several hooks
 * here have empty bodies or return fixed defaults.
 */
package quatara.veldaNix;

import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSICalendar;
import quatara.commonui.CSIProcess;
import quatara.csiobjects.CSIAppointment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class CSICalendarColumn extends JPanel
{

	public CSICalendar				_calPanel;
	CSIAppFolder					_appointmentFolder;
	CSIAppFolder					_scheduleFolder;
	CSIAppFolder					_holidayFolder;
	CSIProcess						_process;
	CSICalendarViewInterface		_view;
	java.util.Date					_selectedDate;
	/**
	 * The value of each column-layout constant equals the number of columns it names.
	 */
	public static final int			ONE_COLUMN_PANEL		= 1;
	public static final int			FIVE_COLUMN_PANEL	= 5;
	public static final int			SEVEN_COLUMN_PANEL	= 7;
	public int						_columnType;

	public CSICalendarColumn( CSIAppFolder apptFolder, CSIAppFolder scheduleFolder, CSICalendar calPanel,
			CSIProcess process, CSICalendarViewInterface view )
	{

		_appointmentFolder = apptFolder;
		_scheduleFolder = scheduleFolder;
		_calPanel = calPanel;
		_process = process;
		_view = view;
	}

	public void currentView()
	{

	}

	/** A day's place in the calendar, so that whole dates compare in order */
	protected int dayKey( java.util.Date d )
	{
		// getYear() counts years since 1900 and getMonth() is 0-based. Day-of-month is at most 31,
		// so multiplying by 32 keeps months from overlapping. For example, 2 March 2024 gives
		// (124*12+2)*32+2 = 47682.
		return (d.getYear() * 12 + d.getMonth()) * 32 + d.getDate();
	}

	/**
	 * Maps the 0-based Calendar month constants to English names. Any value outside
	 * JANUARY..DECEMBER yields "Month".
	 */
	private String getMonth( int month )
	{

		String monthstring;
		switch( month )
		{
			case Calendar.JANUARY:
			{
				monthstring = "January";
				break;
			}
			case Calendar.FEBRUARY:
			{
				monthstring = "February";
				break;
			}
			case Calendar.MARCH:
			{
				monthstring = "March";
				break;
			}
			case Calendar.APRIL:
			{
				monthstring = "April";
				break;
			}
			case Calendar.MAY:
			{
				monthstring = "May";
				break;
			}
			case Calendar.JUNE:
			{
				monthstring = "June";
				break;
			}
			case Calendar.JULY:
			{
				monthstring = "July";
				break;
			}
			case Calendar.AUGUST:
			{
				monthstring = "August";
				break;
			}
			case Calendar.SEPTEMBER:
			{
				monthstring = "September";
				break;
			}
			case Calendar.OCTOBER:
			{
				monthstring = "October";
				break;
			}
			case Calendar.NOVEMBER:
			{
				monthstring = "November";
				break;
			}
			case Calendar.DECEMBER:
			{
				monthstring = "December";
				break;
			}
			default:
			{
				monthstring = "Month";
				break;
			}
		}
		return monthstring;
	}

	public void updateDate( java.util.Date selectedTime )
	{

		// Adding 1900 turns getYear() into the full year, so 5 March 2024 becomes "5 March 2024".
		// A null date throws here, unlike selectedDateString.
		String dateString = new String( String.valueOf( selectedTime.getDate() ) + " " + getMonth( selectedTime.getMonth() ) + " " + ( selectedTime.getYear() + 1900 ) );

		update( selectedTime, dateString );
	}

	public String selectedDateString( java.util.Date selectedTime )
	{

		String dateString = null;
		// A null date yields an empty string instead of an exception.
		if( selectedTime == null )
		{
			dateString = new String( "" );
		}
		else
		{
			dateString = new String( String.valueOf( selectedTime.getDate() ) + " " + getMonth( selectedTime.getMonth() ) + " " + ( selectedTime.getYear() + 1900 ) );
		}

		return dateString;
	}

	public void update( java.util.Date selectedTime, String dateString )
	{

	}

	public void updateAppointmentPanel( java.util.Date selectedTime )
	{

		clearAppointments();

		showAppointments( _selectedDate, Color.blue );

	}

	public void deleteObject()
	{

	}

	public CSIAppointment deleteAppointment( int row, int col )
	{

		return null;
	}

	public void updateAppointment( CSIAppointment appointment )
	{

		_appointmentFolder.updateElement( appointment );
	}

	public void showAppointments( java.util.Date date, Color highlight )
	{

	}

	public void clearAppointments()
	{

	}

	public Color getAppointmentColor( int row, int col )
	{

		return Color.green;
	}

	public int numberOfAppointments( java.util.Date date )
	{

		int numberOfAppointments = _appointmentFolder.getNumberOfObjects();

		int count = 0;
		CSIAppointment appointment;

		// DAY_OF_WEEK is computed in the default time zone and runs from SUNDAY (1) to SATURDAY
		// (7); that value is what isDayOfWeek receives.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime( date );
		int dayofweek = gc.get( Calendar.DAY_OF_WEEK );

		// counts yearly, weekly, monthly and one-off appointments that fall on the given date
		for( int index = 0; index < numberOfAppointments; index++ )
		{
			appointment = (CSIAppointment)_appointmentFolder.getNth( index );
			// && binds tighter than ||, so there are four alternatives: yearly matches month and
			// day, weekly matches weekday, monthly matches day of month, and the last matches the
			// exact date whatever the recurrence flags. Each appointment adds at most one, and an
			// empty folder gives 0. A monthly appointment on the 31st never matches a 30-day
			// month.
			if( appointment.isYearly() && appointment.getStartTime().getMonth() == date.getMonth() && appointment.getStartTime().getDate() == date.getDate() ||
				appointment.isWeekly() && appointment.isDayOfWeek( dayofweek ) ||
				appointment.isMonthly() && appointment.getStartTime().getDate() == date.getDate() ||
				appointment.getStartTime().getYear() == date.getYear() && appointment.getStartTime().getMonth() == date.getMonth() && appointment.getStartTime().getDate() == date.getDate() )
			{
				count++;
			}
		}

		return count;
	}

	public CSIAppointment getAppointment( int row, int col )
	{

		return null;
	}

	public boolean isDoubleBookAppointment( int col )
	{

		return false;
	}

	public CSIAppFolder getFolder()
	{

		return _appointmentFolder;
	}

	public void clearSelection()
	{

	}

	public int getHour( int row )
	{

		return 0;
	}

	public int getMinute( int row )
	{

		return 0;
	}

	/**
	 * Every pageIndex, including 0, reports NO_SUCH_PAGE, so a print job renders no pages from
	 * this column.
	 */
	public int print( Graphics g, PageFormat pf, int pageIndex )
	{

		return Printable.NO_SUCH_PAGE;
	}
}
