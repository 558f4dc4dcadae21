package quatara.commonui;

import quatara.common.CSIEvent;
import quatara.common.CSIObject;
import quatara.csiobjects.CSIAppointment;

import veldaNix.CSIViewManager;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * CSIScheduler
 * Keeps track of reminders of objects.
 **/

public class CSIScheduler implements Runnable{
	/**
	 * Holds CSIScheduleObject entries; notifyReminders removes entries from it while scanning it.
	 */
	protected Vector _scheduleQueue;
	private Thread _schedulerThread 	= null;
	/**
	 * A value of 0 or less tells run() to wake hourly without checking reminders.
	 */
	private long   _nextSchedulerTime 	= 86400* 1000 / 60;	// Milliseconds left till the next check, default is 24 minutes



	/**
	 * Clearing the field before the interrupt makes the loop condition in run() fail, so the old
	 * thread exits instead of looping again.
	 */
	public void stop() {
		if (_schedulerThread != null ) {
			Thread t = _schedulerThread;
			_schedulerThread = null;
			t.interrupt ();
		}
	}
	       
	/**
	 * Creates a thread only when none is registered, so calling stop() then start() swaps in a
	 * fresh thread.
	 */
	public void start() {
		if ( _schedulerThread == null ) {
		    _schedulerThread = new Thread(this);
	          _schedulerThread.setPriority(Thread.MIN_PRIORITY);
			_schedulerThread.start();
	       }
	}

	/**
	 * The outer loop keeps running only while this thread is the registered one. An interrupt
	 * always breaks the inner loop, and the outer check then decides whether to exit.
	 */
	public void run(){
		while(_schedulerThread == Thread.currentThread()) {
			try{
				while (true) {
					// Sleeps until the computed reminder time. Once notifyReminders leaves 0 here,
					// as with an empty queue, only a new queueObject call brings checks back.
					if (_nextSchedulerTime > 0) {
						Thread.sleep(_nextSchedulerTime);
						notifyReminders();
					} else {
						Thread.sleep(1000 * 3600 );	// One hour.
					}
 				}
			} catch (InterruptedException ex) {

			}
		}
	}

	/**
	 * The thread starts at construction, with an empty queue.
	 */
	public CSIScheduler () {
		_scheduleQueue = new Vector (1,1);
		start();
	}

	/**
	 * Returns the next firing time: the start time minus _reminder minutes, with seconds zeroed.
	 * If no rule matches, the result is the epoch 0 Date.
	 */
	public Date nextReminderTimeObject (CSIScheduleObject obj) {
		Date cur = new Date();
		Date ret = new Date (0);
		if (obj.isYearly()) {
// Only Month, Date  and Time counts. Get the nearest such occurances
			ret.setMonth(obj._startTime.getMonth());
			ret.setYear(cur.getYear());
			ret.setDate(obj._startTime.getDate());
			ret.setHours(obj._startTime.getHours());
			ret.setMinutes(obj._startTime.getMinutes());
			// For example, _reminder 15 moves the time back 900,000 ms.
			ret.setTime(ret.getTime() - obj._reminder* 60 * 1000 );		// Notify n minute in advance
			ret.setSeconds(0);		//Normalize seconds
			if (cur.getDate() == obj._startTime.getDate() && cur.getMonth() == obj._startTime.getMonth()) {	// If days are equal
				// Only hours are compared, so a start later in the current hour still counts as
				// upcoming.
				if (cur.getHours() <= obj._startTime.getHours()) {	//  And current hour is not past the start hour
					return ret;
				} else {
					ret.setYear(ret.getYear() + 1);		// Set to next year.
					return ret;
				}
			} else if (cur.getMonth() > obj._startTime.getMonth() || (cur.getMonth() == obj._startTime.getMonth() && cur.getDate() > obj._startTime.getDate())) {
				ret.setYear(cur.getYear() + 1);
				return ret;
			} else {
				return ret;
			}
		} else if ( obj.isWeekly()) {
			GregorianCalendar gc = new GregorianCalendar();
			// This changes the caller's _startTime as well as the local copy of today.
			obj._startTime.setSeconds(0);
			cur.setSeconds(0);
			// Only today and the next four days are tried. If none matches, ret stays at epoch 0.
			for (int i = 0; i < 5; i++) {	// Look 5 days ahead.
				gc.setTime(cur);
				int dayOfWeek = gc.get(gc.DAY_OF_WEEK);
				if( obj.isDayOfWeek(dayOfWeek)) {
					obj._startTime.getHours();
					obj._startTime.getMinutes();
					ret.setMonth(cur.getMonth());
					ret.setYear(cur.getYear());
					ret.setDate(cur.getDate());
					ret.setHours(obj._startTime.getHours());
					ret.setMinutes(obj._startTime.getMinutes());
					ret.setSeconds(0);
					ret.setTime(ret.getTime() - obj._reminder* 60 * 1000);
					ret.setSeconds(0);
					return ret;
				} else {
					cur.setDate(cur.getDate() + 1);
				}
			}
			return ret;
		} else if ( obj.isMonthly()) {
			ret.setMonth(cur.getMonth());
			ret.setYear(cur.getYear());
			ret.setDate(obj._startTime.getDate());
			ret.setHours(obj._startTime.getHours());
			ret.setMinutes(obj._startTime.getMinutes());
			ret.setTime(ret.getTime() - obj._reminder* 60 * 1000 );	// Notify n minute in advance
			ret.setSeconds(0);
			if (cur.getDate()  < obj._startTime.getDate()) {
				return ret;
			} else if (cur.getDate() == obj._startTime.getDate() && cur.getHours() <= obj._startTime.getHours()) {
				return ret;
			} else {
				// Month 12 rolls into January of the next year through Date normalisation.
				ret.setMonth(ret.getMonth() + 1);	// Set to next month.
				return ret;
			}
		} else if (obj.isNormal()){
			obj._startTime.setSeconds(0);
			ret.setTime(obj._startTime.getTime()  - obj._reminder* 60 * 1000);
			return ret;
		}
		return ret;
	}

	/**
	 * Length of one period, measured back from now: one year, back to the previous matching
	 * weekday (at most 7 days), or one month. Any other type gives 0.
	 */
	public long deltaBetweenReminders(CSIScheduleObject obj) {
		Date cur = new Date();
		if (obj.isYearly()) {
			Date nextYear = new Date(cur.getTime());
			nextYear.setYear(cur.getYear() - 1);
			return cur.getTime() - nextYear.getTime();
		} else if ( obj.isWeekly()) {
			Date nextWeek = new Date(cur.getTime());
			GregorianCalendar gc = new GregorianCalendar();
			for (int i = 0; i < 7; i++) {
				nextWeek.setDate(nextWeek.getDate() - 1);
				gc.setTime(nextWeek);
				if (obj.isDayOfWeek(gc.get(gc.DAY_OF_WEEK))) {
					break;
				}
			}
			return cur.getTime() - nextWeek.getTime();
		} else if ( obj.isMonthly()) {
			Date nextMonth = new Date(cur.getTime());
			nextMonth.setMonth(cur.getMonth() - 1);
			return cur.getTime() - nextMonth.getTime();
		}
		return 0;
	}

	/**
	 * Fires reminders due in the current minute, drops past one-shot entries, and sets the sleep
	 * until the earliest future one.
	 */
	public void notifyReminders() {
		Date cur = new Date(0);
		Date curLong = new Date();
		int secs = curLong.getSeconds();	// Adjust time for accurracy
		CSIViewManager vm = (CSIViewManager) CSIProcess._process.getViewManager();
		Date nextReminderTime = new Date (0);
		cur.setMonth(curLong.getMonth());
		cur.setYear(curLong.getYear());
		cur.setDate(curLong.getDate());
		cur.setHours( curLong.getHours());
		cur.setMinutes( curLong.getMinutes());
		// Truncated to the minute so it can equal the values from nextReminderTimeObject. The
		// dropped seconds are kept in secs for the sleep calculation.
		cur.setSeconds(0);
		_nextSchedulerTime = 0;
		for (int i = 0; i < _scheduleQueue.size(); i++) {
			CSIScheduleObject o = (CSIScheduleObject) _scheduleQueue.elementAt(i);
			Date d = nextReminderTimeObject (o);		// Need to figure out when is the next reminder time.
			cur.setSeconds(0);
			// Exact equality: a reminder fires only if this check runs within its minute.
			if (d.getTime() == cur.getTime()) {
// Same time as current time !
				if (o._lastNotifyTime.getTime() != 0 ){
// Already notified previously, must be periodic reminder , check if the deltaBetweenReminders makes sense
					long delta = deltaBetweenReminders(o);
					// A repeating entry fires again only when exactly one period has passed since
					// it last fired.
					if (o._lastNotifyTime.getTime() + delta == d.getTime()) {
// Enough time has elapsed from last notify time, allow reminder.
						o._lastNotifyTime.setTime(0);
					} else {
// Must be duplicate notification, take no action
						continue;
					}
				} 
				if (o._object.isAppointmentObject()) {
					CSIAppointment apt = (CSIAppointment) o._object;
					apt._reminderNotifyTime = new Date (d.getTime ());
					vm._ctCalendarView.updateAppointment ( apt );
					
					 JFrame frame = vm._ctCalendarView.showObject((CSIAppointment)o._object,"This is a reminder");
					 CSIProcess._messageBox.MessageBox(frame, o._text, "This is a reminder");
					if (o._type == 1) {		// Single reminder
						apt.setNotified(); 
					}
					// Every entry fired in this pass shares the same cur Date object.
					o._lastNotifyTime = cur;		// Record last notify time so we won't duplicate the reminders.
				} else if (o._object.isEventObject()) {
					CSIEvent eve = (CSIEvent) o._object;
					eve._reminderNotifyTime = new Date (d.getTime ());
					vm._ctCalendarView.updateEvent ( eve );
					vm._ctEventsView.showObject((CSIEvent)o._object,"This is a reminder");
					CSIProcess._messageBox.MessageBox(null, o._text, "This is a reminder");
					if (o._type == 1) {		// Single reminder
						eve.setNotified(); 
					}
					o._lastNotifyTime = cur;		// Record last notify time so we won't duplicate the reminders.
				}
				if (o._type == 1 || o._object.isEventObject()) {
// All done with this Schedule object
					_scheduleQueue.removeElement(o);
				}
				// Rescans from the start because removals shift the indexes. Entries already fired
				// fail the period check above and are skipped.
				i = -1;		// Restore loop begin
			} else if (d.getTime() < cur.getTime()) {
// In past date, drop single reminders and events
				if (o._type == 1 || o._object.isEventObject()) {
					_scheduleQueue.removeElement(o);
				}
			} else if (nextReminderTime.getTime() == 0) {
				nextReminderTime = d;
			} else if (d.getTime() > cur.getTime() && nextReminderTime.getTime() > d.getTime()) {
				nextReminderTime = d;
			}
			// Recomputed on every iteration; the last iteration decides the sleep.
			if (nextReminderTime.getTime() == 0) {
				_nextSchedulerTime = 24 * 3600 * 1000/ 60;
			} else {
				// Example: next reminder at 10:30:00, now 10:12:45. cur is 10:12:00 and secs is
				// 45, so 1,080,000 − 45,000 = 1,035,000 ms.
				_nextSchedulerTime = nextReminderTime.getTime() - (cur.getTime() + secs * 1000);
			}
		}

	}

// pContext can point to an CSIEventOjject (or derived), so when Reminders are triggered, user may view the object.
	public void queueObject(CSIObject pContext, Date startTime, int reminder, int type, int weekMask, String text, Date dateToRemind) {
		// Stopping first interrupts the current sleep, so the restarted thread sleeps for the
		// newly computed time.
		stop();
		for (int i = 0; i < _scheduleQueue.size(); i++) {
			CSIScheduleObject dupObj = (CSIScheduleObject) _scheduleQueue.elementAt(i);
			// Matches by object identity. Only the first entry is removed, keeping one reminder
			// per context.
			if (dupObj._object == pContext) {	// Look for any duplicates in reminder an remove them first.
				_scheduleQueue.removeElement(dupObj);
				break;
			}
		}
		CSIScheduleObject obj = new CSIScheduleObject(startTime,
		 reminder,pContext, type, weekMask, text, dateToRemind); 
		_scheduleQueue.addElement(obj);			// Add a new one.
		_nextSchedulerTime = 0;
		notifyReminders();
		start();
	}

//Delete the reminder queued for the context
	public void deleteReminder (CSIObject context) {
		// The scheduler thread is not restarted, so its current sleep keeps its old length.
		for (int i = 0; i < _scheduleQueue.size(); i++) {
			CSIScheduleObject dupObj = (CSIScheduleObject) _scheduleQueue.elementAt(i);
			if (dupObj._object == context) {	// Look for any duplicates in appointment an remove them first.
				_scheduleQueue.removeElement(dupObj);
				break;
			}
		}
	}
}
