/*
 * Holds one scheduled item: its start time, reminder value, linked object, text and the time it
 * last notified. The recurrence kind is one of four type codes. A bitmask has one bit per weekday,
 * from Sunday at 0x01 to Saturday at 0x40. isDayOfWeek turns a Calendar day constant into the
 * matching bit test.
 */
package quatara.commonui;

import quatara.common.CSIObject;

import java.util.Calendar;
import java.util.Date;

class CSIScheduleObject
{
	public CSIObject 		_object	= null;
	public Date 			_startTime;
	public int  			_reminder;
	public int  			_type;
	public int  			_dayMask;
	public String           _text;
	public Date 			_lastNotifyTime;

	/**
	 * Type codes for _type. The set methods write them and the is methods compare against them, so
	 * the _type of 0 left by the no-argument constructor matches none of them.
	 */
	public static final int	_NORMAL_APPOINTMENT = 1;
	public static final int	_WEEKLY_APPOINTMENT = 2;
	public static final int	_MONTHLY_APPOINTMENT = 3;
	public static final int	_ANNUAL_APPOINTMENT = 4;

	/**
	 * Day bits combine by OR, so a mask of 0x22 sets Monday (0x02) and Friday (0x20).
	 */
	public final int _SUNDAY_APPOINTMENT = 0x01;
	public final int _MONDAY_APPOINTMENT = 0x02;
	public final int _TUESDAY_APPOINTMENT = 0x04;
	public final int _WEDNESDAY_APPOINTMENT = 0x08;
	public final int _THURSDAY_APPOINTMENT = 0x10;
	public final int _FRIDAY_APPOINTMENT = 0x20;
	public final int _SATURDAY_APPOINTMENT = 0x40;

	CSIScheduleObject()
	{
		// The last-notify time starts at the epoch, which is earlier than any real time. The other
		// fields keep their defaults: a null start time, type 0 and an empty mask.
		_lastNotifyTime = new Date(0);
	}


	CSIScheduleObject( Date start, int reminder, CSIObject object, int type, int mask, String text, Date time)
	{
		_startTime  = start;
		_reminder   = reminder;
		_object	    = object;
		_type       = type;
		_dayMask    = mask;
		_text       = text;
		_lastNotifyTime = time;
	}


	public boolean isNormal()
	{
		if(_type ==_NORMAL_APPOINTMENT)
			return true;
		else
			return false;
	}

	public boolean isWeekly()
	{
		if(_type ==_WEEKLY_APPOINTMENT)
			return true;
		else
			return false;
	}

	public boolean isMonthly()
	{
		if(_type ==_MONTHLY_APPOINTMENT)
			return true;
		else
			return false;
	}

	public boolean isYearly()
	{
		if(_type ==_ANNUAL_APPOINTMENT)
			return true;
		else
			return false;
	}

	public void setWeekly()
	{
		_type = _WEEKLY_APPOINTMENT;
	}

	public void setMonthly()
	{
		_type = _MONTHLY_APPOINTMENT;
	}

	public void setAnnual()
	{
		_type = _ANNUAL_APPOINTMENT;
	}

	public void setDay()
	{
		_type = _NORMAL_APPOINTMENT;
	}

	public boolean isSunday()
	{
		// Any set bit leaves a positive masked value, which the check reads as true.
		int value = _dayMask & _SUNDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}


	public boolean isMonday()
	{
		int value = _dayMask & _MONDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	public boolean isTuesday()
	{
		int value = _dayMask & _TUESDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	public boolean isWednesday()
	{
		int value = _dayMask & _WEDNESDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	public boolean isThursday()
	{
		int value = _dayMask & _THURSDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	public boolean isFriday()
	{
		int value = _dayMask & _FRIDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	public boolean isSaturday()
	{
		int value = _dayMask & _SATURDAY_APPOINTMENT;
		if(value > 0)
			return true;
		else
			return false;
	}

	/**
	 * Used to check if this schedule is for the day (Java Calendar.DAY_OF_WEEK)
	 */
	public boolean isDayOfWeek(int day)
	{
		// Calendar numbers Sunday as 1 through Saturday as 7, and each number maps to its own bit.
		// With a mask of 0x22, Calendar.FRIDAY returns true.
		switch (day)
		{
			case Calendar.SUNDAY :
				return isSunday();

			case Calendar.MONDAY :
				return isMonday();

			case Calendar.TUESDAY :
				return isTuesday();

			case Calendar.WEDNESDAY :
				return isWednesday();

			case Calendar.THURSDAY :
				return isThursday();

			case Calendar.FRIDAY :
				return isFriday();

			case Calendar.SATURDAY :
				return isSaturday();
		}

		return false;		// invalid value
	}


	public Date getStartTime()
	{
		return _startTime;
	}

	public int getReminder()
	{
		return _reminder;
	}

	public void setStartTime( Date time )
	{
		_startTime = time;
	}

	public void setReminder( int remind )
	{
		_reminder = remind;
	}

	public void setObject( CSIObject obj )
	{
		_object = obj;
	}

	public CSIObject getObject( CSIObject obj )
	{
		return _object;
	}

}
