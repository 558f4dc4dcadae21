/*
 * Extends a date picker to set and read its date as a Date, a Calendar, or a "month/day/year"
 * string.
 */
package quatara.commonui;

import cc.gammasoft.date.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CSIDateField extends DatePicker {
   /**
    * Last date read by selectedDate; it is returned unchanged when the picker holds no date.
    */
   public java.util.Date _selectedTime;

   public CSIDateField() {
      super();
   }
   
   public CSIDateField(SimpleDateFormat fmt) {
      super(fmt);
   }
   
   public void setSelectedDate(java.util.Date time) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      setDate(cal);
   }
   
   public void setSelectedDate(String date) {      
      StringTokenizer st = new StringTokenizer(date + "/", "/");
      // An empty string yields no tokens and leaves the date unchanged.
      if (!st.hasMoreElements()) return;
      
      // Expected format is 'month/day/year'
      int month = new Integer(st.nextToken()).intValue();
      int day   = new Integer(st.nextToken()).intValue();
      int year  = new Integer(st.nextToken()).intValue();
      // Calendar months start at zero, so an input month of 3 is stored as 2.
      month--;
      Calendar cal = Calendar.getInstance();
      // set leaves the current time of day in the calendar.
      cal.set(year, month, day);
      setDate(cal);
   }

   public Date selectedDate() {
      if (getDate() != null)
	 _selectedTime = (getDate()).getTime();	
      return _selectedTime;
   }
   
   public String getDateString() {
      return getDateEditor().txtDate.getText();
   }

   public String selectedDateString() {
      Calendar c=null;
      if((c=getDate())!=null) {
	 
	 int day=c.get(Calendar.DAY_OF_MONTH);
	 // The month is shifted back to one-based; no field is zero-padded.
	 int month=c.get(Calendar.MONTH) + 1;
	 int year=c.get(Calendar.YEAR);
	 
        return new String(month + "/" + day + "/" + year);
      }
      else{
	  return null;
	}
	 
	 
   }

}
