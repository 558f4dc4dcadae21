// Stand-in for the gammasoft CalendarControllerEvent, which no registry serves: tells a
// MonthView what changed in its date.
package cc.gammasoft.date;

import java.util.EventObject;

/**
 * A change of a MonthView's date: moved by a month, moved by a year, or a day picked (or
 * the date set).
 */
public class CalendarControllerEvent extends EventObject {
	public static final int MONTH_CHANGED = 0;
	public static final int YEAR_CHANGED = 1;
	public static final int DAY_CHANGED = 2;

	private int _changeType;

	public CalendarControllerEvent(Object source, int changeType) {
		super(source);
		_changeType = changeType;
	}

	public int getChangeType() {
		return _changeType;
	}
}
