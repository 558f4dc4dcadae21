package quatara.commonui;

import quatara.eMedical.CSIDoctorCalendarsView;
import quatara.eMedical.CSIDoctorScheduleView;

import javax.swing.JPanel;

/**
 * Base of the view manager held by CSIProcess: the panel that shows the views.
 * Holds the current view; a product's view manager overrides what it has.
 */
public class CSIViewManagerInterface extends JPanel {
	
	/**
	 * Null until a view is set.
	 */
	protected CSIView _currentView = null;
	
	/**
	 * Null unless a subclass overrides it, so callers must allow for a manager without this view.
	 */
	public CSIDoctorCalendarsView doctorsCalendarView()
	{
		return null;
	}
	
	public CSIDoctorScheduleView doctorsScheduleView()
	{
		return null;
	}
	
	public CSIView getCurrentView()
	{
		return _currentView;
	}
	
	public void setCurrentView( CSIView view )
	{
		_currentView = view;
	}
}
