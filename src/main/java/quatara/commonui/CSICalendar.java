/*
 * A month-view calendar that reports day selections to a calendar view and to the process title
 * bar. The constructor shrinks the navigation buttons and takes the day-header colours from the
 * process colour settings. When the controller reports change type 2, the selection may be refused
 * for online patient appointments. It is also skipped if it equals the date last given to
 * setSelectedDate. Otherwise it is recorded and pushed to the title bar and the view. The
 * superclass handler runs after every event, whatever branch was taken.
 */
package quatara.commonui;

import cc.gammasoft.date.CalendarControllerEvent;
import cc.gammasoft.date.MonthView;
import cc.gammasoft.date.MonthViewButtons;

import quatara.veldaNix.CSICalendarViewInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.GregorianCalendar;

public class CSICalendar extends MonthView{
  	public Date                 _selectedTime;
    public Date                 _setDate;
    public CSICalendarViewInterface _calendarView;

	 public CSICalendar(CSICalendarViewInterface calendarView)    {
	 	super();

	 	// The buttons are fetched, resized to 19 by 19 and given tooltips, then passed back
	 	// through setButtons.
	 	MonthViewButtons buttons= getButtons();

    	 buttons.buttonNextMonth.setPreferredSize(new Dimension(19,19 ));
    	 buttons.buttonNextYear.setPreferredSize(new Dimension(19,19));
    	 buttons.buttonPreviousMonth.setPreferredSize(new Dimension(19,19));
    	 buttons.buttonPreviousYear.setPreferredSize(new Dimension(19,19));

    	 buttons.buttonNextMonth.setToolTipText("Next month");
    	 buttons.buttonNextYear.setToolTipText("Next year");
    	 buttons.buttonPreviousMonth.setToolTipText("Previous month");
    	 buttons.buttonPreviousYear.setToolTipText("Previous year");

    	 setButtons(buttons);

        // Starts at the current time so that selectedDate and selectedDisplayDate have a value
        // before any click.
        this._selectedTime = new Date();
        this._calendarView = calendarView;
		setPreferredSize(new Dimension(190, 175));
        setBounds(0, 0, 190, 175);

        setDayBackground(Color.white);
		setDayForeground(Color.black);

		setDayHeaderBackground(CSIProcess._process._colors._dayHeaderBackground);
		setDayHeaderForeground(CSIProcess._process._colors._dayHeaderForeground);


	 }
    public void setView(CSICalendarViewInterface calendarView){
        this._calendarView = calendarView;
    }

    public void calendarControllerChanged(CalendarControllerEvent e)
 	{
 		switch(e.getChangeType())
 		{
 		   // Only change type 2 is handled here; every other type goes straight to the superclass.
 		   case 2:
             {
                // online appointments may only be made for dates after today
                if (_calendarView.getOnlinePatientAppointment()) {
                    // The cutoff is today with the hour set to 23 and the minute to 59, keeping
                    // the current seconds. Any selection whose time is at or before it, so today
                    // or an earlier day, is dropped without updating anything.
                    Date today = new Date();
                    today.setHours(23);
                    today.setMinutes(59);
                    if (getDate().getTime().getTime() <= today.getTime()) {
                        break;
                    }
                }

                if (getDate() != null) {
                    _selectedTime = getDate().getTime();
                    // A selection whose time exactly equals the last date set through
                    // setSelectedDate is not pushed again; setSelectedDate has already updated the
                    // title bar.
                    if (_setDate != null && _selectedTime.getTime() == _setDate.getTime())   {
                        break;
                    }
                    CSIProcess._process._titleBar.setDate(_selectedTime,false);
                    _calendarView.updateDate(_selectedTime);
                }

 			}
 		}

 		super.calendarControllerChanged(e);
 	}

	public Date selectedDate(){
    	return _selectedTime;
	}

	public void setSelectedDate(Date currenDate)
	{
		// _setDate is stored before setDate is called, so it is already in place when the matching
		// selection reaches calendarControllerChanged; the view itself is not told here.
		GregorianCalendar gc = new GregorianCalendar();
      	gc.setTime(currenDate);
         _setDate= currenDate;
      	setDate(gc);
        CSIProcess._process._titleBar.setDate(currenDate,false);
    }

    public void setTodaysDate()
    {
    	GregorianCalendar gc = new GregorianCalendar();
  		gc.setTime(new Date());
    }

    /**
     * Takes the zero-based month index that java.util.Date.getMonth returns; any other value gives
     * "Month".
     */
    private String getMonth(int month) {
        String monthstring;
        switch (month) {
            case 0: monthstring = "January"; break;
            case 1: monthstring = "February"; break;
            case 2: monthstring = "March"; break;
            case 3: monthstring = "April"; break;
            case 4: monthstring = "May"; break;
            case 5: monthstring = "June"; break;
            case 6: monthstring = "July"; break;
            case 7: monthstring = "August"; break;
            case 8: monthstring = "September"; break;
            case 9: monthstring = "October"; break;
            case 10: monthstring = "November"; break;
            case 11: monthstring = "December"; break;
            default: monthstring = "Month"; break;
        }
        return monthstring;
    }

	public String selectedDisplayDate()
	{
       // Date.getYear counts from 1900, hence the added 1900; the day is not zero-padded, so day 5
       // of month index 2 gives "5 March" followed by the year.
       String dateString = new String(_selectedTime.getDate()+" " + getMonth(_selectedTime.getMonth())+" " + Integer.toString(_selectedTime.getYear() + 1900) );
       return dateString;
    }
}
