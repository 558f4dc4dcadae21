// Stand-in for the Imagine calendar DateListener, which no registry serves: told of the
// date picked in a CalendarComponent.
package com.imagine.component.calendar;

import java.util.Date;

/**
 * Listens for the dates the user picks in a CalendarComponent.
 */
public interface DateListener {
	public void dateChanged(Date date);
}
