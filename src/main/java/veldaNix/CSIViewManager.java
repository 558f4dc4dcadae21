/*
 * Builds the main content area from the views of whichever product packages are turned on, and
 * switches between those views. The constructor runs _initializeViews, which creates each
 * package's views and registers them in the active menu bar. It then adds each view as a card
 * here, and adds the view's left-top panel as a card with the same name in the process's left
 * panel, so one name selects both cards. A starting view is picked from the user role and the
 * packages. selectView, setCurrentView and displayView route later selections, and addProject
 * appends project views at run time.
 */
package veldaNix;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITodayView;
import quatara.commonui.CSIView;
import quatara.commonui.CSIViewManagerInterface;
import quatara.eAdmin.CSICallsView;
import quatara.eAdmin.CSIHolidayView;
import quatara.eAdmin.CSILogView;
import quatara.eAdmin.CSIPortStatusView;
import quatara.eAdmin.CSISystemInfoView;
import quatara.eAdmin.CSIUserView;
import quatara.veldaNix.CSICalendarView;
import quatara.veldaNix.CSIContactView;
import quatara.veldaNix.CSIEventsView;
import quatara.veldaNix.CSIMailboxView;
import quatara.veldaNix.CSINotesView;
import quatara.veldaNix.CSIOfficeMboxView;
import quatara.veldaNix.CSIPharmacyRequestView;
import quatara.veldaNix.CSIScheduleView;
import quatara.veldaNix.CSITaskView;
import quatara.veldaNix.CSITrashView;
import quatara.eMedical.CSIAppointmentApprovalView;
import quatara.eMedical.CSIDoctorCalendarsView;
import quatara.eMedical.CSIDoctorScheduleView;
import quatara.eMedical.CSIMessageBoardView;
import quatara.eMedical.CSINewPatientView;
import quatara.eMedical.CSIPatientView;
import quatara.projects.CSIProjectView;

import java.awt.CardLayout;
import java.awt.Dimension;

/**
 * Card container whose card names are the views' getName() values; the process's left panel uses
 * the same names, so displayView must flip both layouts together to keep them matched.
 */
public class CSIViewManager extends CSIViewManagerInterface  {
	private CSIProcess		_process;
	
	/**
	 * Stays null unless the collaboration package is on; the constructor and addProject both check
	 * for null before using it.
	 */
	private CSIAppFolder				_openProjects = null;
	/**
	 * Active-bar group index of the Projects group, equal to the number of groups created before
	 * it; with assistant and medical both on it is 3 (groups 0, 1, 2 come first). addProject
	 * reuses it to rebuild that group.
	 */
	private int							_projectPackageNumber = 0;
	private CSIActiveMenuBar			_activeBar;
	
	/**
	 * Package views stay null when their package is off; selectView null-checks the admin and
	 * assistant ones before calling them.
	 */
	public CSIUserView				_userView = null;
	public CSILogView				_logView = null;
	public CSITodayView				_todayView;
	public CSIPortStatusView		_portStatusView;
	private CSICallsView			_callsView = null;
	public CSISystemInfoView		_systemInfoView = null;
	public CSIHolidayView			_ctHolidayView = null;
	public CSIMailboxView			_ctMailboxView;
	public CSICalendarView			_ctCalendarView;
	public CSIScheduleView			_ctScheduleView;
	public CSIContactView			_ctContactView;
	public CSITaskView				_ctTaskView;
	public CSIEventsView			_ctEventsView;
	public CSINotesView				_ctNotesView;
	public CSITrashView				_ctTrashView;
	public CSIOfficeMboxView		_csiOfficeMboxView;
	
	public CSIPatientView			_patientView = null;
	
	
	public CSIDoctorCalendarsView		_ctDoctorsCalendarView;
	public CSIDoctorScheduleView		_ctDoctorScheduleView;
	public CSIPharmacyRequestView	_ctPharmacyRequestView;
	public CSIPharmacyRequestView	_ctAppointmentRequestView;
	public CSIPharmacyRequestView	_ctReferralRequestView;
	public CSIPharmacyRequestView	_ctBillingRequestView;
	public CSIPharmacyRequestView	_ctGeneralRequestView;
	public CSIPharmacyRequestView	_ctPhysicianRequestView;
	public CSINewPatientView		_ctNewPatientView;	
	public CSIMessageBoardView		_ctMessageBoardView;	
	public CSIAppointmentApprovalView		_ctApprovalView;	
		
	/**
	 * Must be non-null once the constructor finishes, because setCurrentView calls methods on the
	 * old view before replacing it.
	 */
	public CSIView					currentView;
	

	/**
	 * Reports a fixed 500 by 400 size to the enclosing layout, apart from the 500 by 500 bounds
	 * set in the constructor.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(500, 400);
		}
	/**
	 * Plain accessors; both return null when the medical package is off.
	 */
	public CSIDoctorCalendarsView doctorsCalendarView(){return _ctDoctorsCalendarView;}
	public CSIDoctorScheduleView doctorsScheduleView(){return _ctDoctorScheduleView;}

	/*----------------------------------------------------------------------------
	%%Function: Constructor
	----------------------------------------------------------------------------*/
	public CSIViewManager(CSIProcess process, CSIActiveMenuBar activeBar) {
		setBounds(0,0,500,500);
		_process = process;
		_activeBar = activeBar;
		// Must run before the add calls below, since it creates every view field and
		// _openProjects.
		_initializeViews();

		// The layout must be set before the named add calls so that each name becomes a card key.
		setLayout(new CardLayout());
		// Each block adds only the views created by the matching package block in
		// _initializeViews; the package test must match there, or getName() is called on a null
		// field.
		if( CSIProcess._productInfo.isAssistantPackage() ) {
			add(_todayView.getName(), _todayView);
			add(_ctMailboxView.getName(), _ctMailboxView);
			add(_ctCalendarView.getName(), _ctCalendarView);
			add(_ctContactView.getName(), _ctContactView);
			add(_ctTaskView.getName(), _ctTaskView);
			add(_ctEventsView.getName(), _ctEventsView);
			add(_ctTrashView.getName(), _ctTrashView);
			add(_csiOfficeMboxView.getName(), _csiOfficeMboxView);
			}
		// Admin views are created in _initializeViews but are not added to the active bar there;
		// they become cards here.
		if( CSIProcess._productInfo.isAdminPackage() ) {
			add(_userView.getName(), _userView);
			add(_logView.getName(), _logView);
			add(_portStatusView.getName(), _portStatusView);
	 		add(_systemInfoView.getName(), _systemInfoView);
			add(_ctHolidayView.getName(), _ctHolidayView);
			}
		if( CSIProcess._productInfo.isMedicalPackage() ) {
			add(_patientView.getName(), _patientView);
			add(_ctDoctorsCalendarView.getName(), _ctDoctorsCalendarView);
			add(_ctDoctorScheduleView.getName(), _ctDoctorScheduleView);	
			add(_ctPharmacyRequestView.getName(), _ctPharmacyRequestView);
			add(_ctApprovalView.getName(), _ctApprovalView);
			}
		// One card per project loaded into _openProjects, using the CSIProjectView that
		// _initializeViews attached to each project info.
		if( CSIProcess._productInfo.isCollaborationPackage() && _openProjects != null ) {
			for( int i = 0; i < _openProjects.getNumberOfObjects(); i++ ) {
				CSIProjectInfo pi = (CSIProjectInfo) _openProjects.getNth(i);
				add(pi._projectView.getName(), pi._projectView);					
				}
			}
		// now add the left top panels of the views to the assistant left panel
		CSIProcess._process._leftPanel.setLayout(new CardLayout());
		// Left-top panels are added under the same names as the main cards above, so that
		// displayView can show both with a single name.
		if( CSIProcess._productInfo.isAssistantPackage() ) {
			CSIProcess._process._leftPanel.add(_todayView.getName(),_todayView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctMailboxView.getName(),_ctMailboxView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctCalendarView.getName(), _ctCalendarView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctContactView.getName(),_ctContactView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctTaskView.getName(),_ctTaskView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctEventsView.getName(),_ctEventsView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctTrashView.getName(),_ctTrashView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_csiOfficeMboxView.getName(),_csiOfficeMboxView.getLeftTopPanel());
			}
		if( CSIProcess._productInfo.isAdminPackage()) {
			CSIProcess._process._leftPanel.add(_userView.getName(),_userView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_logView.getName(),_logView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_portStatusView.getName(),_portStatusView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_systemInfoView.getName(),_systemInfoView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctHolidayView.getName(),_ctHolidayView.getLeftTopPanel());
			}
		if( CSIProcess._productInfo.isMedicalPackage()) {
			CSIProcess._process._leftPanel.add(_patientView.getName(),_patientView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctDoctorsCalendarView.getName(),_ctDoctorsCalendarView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctDoctorScheduleView.getName(),_ctDoctorScheduleView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctPharmacyRequestView.getName(),_ctPharmacyRequestView.getLeftTopPanel());
			CSIProcess._process._leftPanel.add(_ctApprovalView.getName(),_ctApprovalView.getLeftTopPanel());
			}
		// Same project order as the main cards; each project's left panel comes from its own
		// project view.
		if( CSIProcess._productInfo.isCollaborationPackage() && _openProjects != null ) {
			for( int i = 0; i < _openProjects.getNumberOfObjects(); i++ ) {
				CSIProjectInfo pi = (CSIProjectInfo) _openProjects.getNth(i);
				CSIProcess._process._leftPanel.add(pi._projectView.getName(),pi._projectView.getLeftTopPanel());					
				}
			}

		// determine the currentview
		if( CSIProcess._user.getUserRole() == 1 ) {
			
			// Role 1 starts on the user list in a medical build, and other roles start on the
			// doctors' calendars. Without the medical package, both roles start on the mailbox
			// when the assistant package is on.
			if( CSIProcess._productInfo.isMedicalPackage()) currentView = _userView;
			else if( CSIProcess._productInfo.isAssistantPackage()) currentView = _ctMailboxView;
			}
		else {
			if( CSIProcess._productInfo.isMedicalPackage()) currentView = _ctDoctorsCalendarView;
			else if( CSIProcess._productInfo.isAssistantPackage()) currentView = _ctMailboxView;
			}

		// Fallback when neither the medical nor the assistant package picked a view.
		if( currentView == null ) currentView = _userView;

		// set the active menu and display this view
		currentView.setNewButtonMessage();
		displayView();
		}

	/**
	 * The counter i is the active-bar group index and is raised after each package group. Groups
	 * are therefore numbered in order: assistant (two groups), then medical, then projects. For
	 * example, assistant plus collaboration gives groups 0 and 1, then projects at 2.
	 */
	public void _initializeViews() {
		int i = 0;
		
		if( CSIProcess._productInfo.isAssistantPackage()) {
			// In each group descriptor, the last pipe field equals the number of items added to
			// that group below: 3 here, 5 for the planner and medical groups, and the project
			// count for Projects.
			_activeBar.AddGroup(i,"group0|Today|http://localhost/outlook/;http://www.yahoo.com/|1|3","today16.gif");
	   	
			_todayView = new CSITodayView(_process, _activeBar);
	   	_activeBar.AddItemToGroup(i,0,_todayView,"today|Today|today.gif|today.html;yahoo.html|1","Today");
			_csiOfficeMboxView = new CSIOfficeMboxView(_process, _activeBar);
		   _activeBar.AddItemToGroup(i,1,_csiOfficeMboxView,"officembox|OfficeMailbox|inbox.gif|trash.html|1","Today");
			_ctTrashView = new CSITrashView(_process, _activeBar);
		   _activeBar.AddItemToGroup(i,2,_ctTrashView,"trashcan|TrashCan|trash.gif|trash.html|1","Today");
		   i++;
			
			// set up the planner group
			_activeBar.AddGroup(i,"group1|myPlanner|http://localhost/outlook/;http://www.yahoo.com/|1|5","new.gif");
					
			_ctMailboxView = new CSIMailboxView(_process, _activeBar, CSIProcess._process._mailbox, 102, CSIProcess._user.getLoginName(), _process.GetUserName() );
		   _activeBar.AddItemToGroup(i,0,_ctMailboxView,"mailbox|Mailbox|inbox.gif|inbox.html|1","myPlanner");
 			// The calendar view receives the appointment, event and task folders from the process
 			// folder list. The events view below is given the same event folder.
 			_ctCalendarView = new CSICalendarView(_process, _activeBar,
											(CSIAppFolder) _process.getFolderList().getAppointmentFolder(),
											(CSIAppFolder) _process.getFolderList().getEventFolder(),
											(CSIAppFolder) _process.getFolderList().getTaskFolder(), true, null);
		   _activeBar.AddItemToGroup(i,1,_ctCalendarView,"calendar|Calendar|NewCalendar.gif|calendar.html|1","myPlanner");
			_ctContactView = new CSIContactView( _process, _activeBar, _process.getFolderList().getContactFolder() );
	   	_activeBar.AddItemToGroup(i,2,_ctContactView,"contacts|Contacts|contacts.gif|contacts.html|1","myPlanner");
			_ctEventsView = new CSIEventsView( _process, _activeBar, (CSIAppFolder) _process.getFolderList().getEventFolder() );
	   	_activeBar.AddItemToGroup(i,3,_ctEventsView,"events|Events|event32.gif|events.html|1","myPlanner");
			_ctTaskView = new CSITaskView( _process, _activeBar, CSIProcess._process._projects, 102, CSIProcess._user.getLoginName(), _process.GetUserName() );
	   	_activeBar.AddItemToGroup(i,4,_ctTaskView,"actvity|Activities|task.gif|task.html|1","myPlanner");
			i++;
			}

		// The group index continues from i, so this is group 2 with the assistant package and
		// group 0 without it.
		if( CSIProcess._productInfo.isMedicalPackage() ) {
			_activeBar.AddGroup(i,"group1|eMedical|http://localhost/outlook/;http://www.yahoo.com/|1|5","MedicalPersonal16.gif");
					
			_patientView = new CSIPatientView(_process, _activeBar);
		   _activeBar.AddItemToGroup(i,0,_patientView,"patients|Patients|patients.gif|inbox.html|1","eMedical");
			_ctDoctorsCalendarView = new CSIDoctorCalendarsView(_process, _activeBar, false);
		   _activeBar.AddItemToGroup(i,1,_ctDoctorsCalendarView,"doctor's calendar|Doctor's Calendar|calendar.gif|calendar.html|1","eMedical");
			_ctDoctorScheduleView = new CSIDoctorScheduleView(_process, _activeBar);
	   	_activeBar.AddItemToGroup(i,2,_ctDoctorScheduleView,"doctor's availability|Doctor's Availability|availability.gif|calendar.html|1","eMedical");
			_ctPharmacyRequestView = new CSIPharmacyRequestView(_process, _activeBar);
	   	_activeBar.AddItemToGroup(i,3,_ctPharmacyRequestView,"pharmacy request|Pharmacy Request|pharmacy.gif|inbox.html|1","eMedical");
			_ctApprovalView = new CSIAppointmentApprovalView(_process, _activeBar);
	   	_activeBar.AddItemToGroup(i,4,_ctApprovalView,"appointment approval|Appointment Approval|memo.gif|inbox.html|1","eMedical");
			i++;
			}

		if( CSIProcess._productInfo.isAdminPackage()) {
		
			// The admin block adds no active-bar group. It sets the group name, display name and
			// group icon directly on each view, all under "Admin", and leaves i unchanged.
			_ctHolidayView = new CSIHolidayView(_process, _activeBar);
			_ctHolidayView._groupName = "Admin";
			_ctHolidayView._name = "Holidays";
			_ctHolidayView._groupIcon = "Admin16.gif";

			_userView= new CSIUserView(_process, _activeBar, CSIProcess._process._system, CSIProcess._user.getUserRole() );
			_userView._groupName = "Admin";
			_userView._name = "Users";
			_userView._groupIcon = "Admin16.gif";
			_portStatusView = new CSIPortStatusView( _process, _activeBar, CSIProcess._process._system,  CSIProcess._user.getUserRole() );
			_portStatusView._groupName = "Admin";
			_portStatusView._name = "Ports";
			_portStatusView._groupIcon = "Admin16.gif";
			_systemInfoView = new CSISystemInfoView( _process, _activeBar, CSIProcess._process._system,  CSIProcess._user.getUserRole() );
			_systemInfoView._groupName = "Admin";
			_systemInfoView._name = "System Info";
			_systemInfoView._groupIcon = "Admin16.gif";
			_logView = new CSILogView( _process, _activeBar, CSIProcess._process._system, CSIProcess._user.getUserRole() );
			_logView._groupName = "Admin";
			_logView._name = "System Logs";
			_logView._groupIcon = "Admin16.gif";
				
			}

		if( CSIProcess._productInfo.isCollaborationPackage() ) {
			// The folder must be created and loaded before the Projects group is added, because
			// the group descriptor's item count is read from getNumberOfObjects().
			_openProjects = new CSIAppFolder(true, 20, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 101, "openProjects", CSIProcess._user.getLoginName(), false);
			_openProjects.checkAndLoadObjects(false);
			// Saved because the loop below reuses i as the item index, so after the loop i no
			// longer holds the group index.
			_projectPackageNumber = i;
			
			_activeBar.AddGroup(_projectPackageNumber,"projects|Projects|http://localhost/outlook/;http://www.yahoo.com/|1|"+_openProjects.getNumberOfObjects(),"new.gif");
					
			for(i = 0; i < _openProjects.getNumberOfObjects(); i++ ) {
				CSIProjectInfo pi = (CSIProjectInfo) _openProjects.getNth(i);
				// Each project info gets its own new view, stored on it, which the constructor
				// later turns into main and left-panel cards.
				pi._projectView = new CSIProjectView(_process, pi, _activeBar);
		   	_activeBar.AddItemToGroup(_projectPackageNumber,i,pi._projectView,"ports|"+pi.getProjectName()+"|task.gif|inbox.html|1","Projects");
				}
			}
		}
		
	/**
	 * Each view whose isRegisterView accepts the object triggers setCurrentView. If several views
	 * accept the same object, each is shown and then hidden in turn, and the last match in this
	 * order stays current.
	 */
	public void selectView(Object object) {
		if( CSIProcess._productInfo.isMedicalPackage()) {
			if( _userView.isRegisterView(object)) setCurrentView(_userView);
			if( _ctDoctorsCalendarView.isRegisterView(object)) setCurrentView(_ctDoctorsCalendarView);
			if( _ctDoctorScheduleView.isRegisterView(object)) setCurrentView(_ctDoctorScheduleView);
			if( _ctPharmacyRequestView.isRegisterView(object)) setCurrentView(_ctPharmacyRequestView);
			if( _ctApprovalView.isRegisterView(object)) setCurrentView(_ctApprovalView);
	
			if( _patientView.isRegisterView(object)) setCurrentView(_patientView);
			}
		// Admin views exist only with the admin package, hence the null checks here and at the
		// end.
		if( _portStatusView != null && _portStatusView.isRegisterView(object)) setCurrentView(_portStatusView);
		if( _ctHolidayView != null && _ctHolidayView.isRegisterView(object)) setCurrentView(_ctHolidayView);
		// These checks are limited to the assistant package and also null-check each view; the
		// trash and office mailbox views are not tested.
		if( CSIProcess._productInfo.isAssistantPackage() ) {
			if( _todayView != null && _todayView.isRegisterView(object)) setCurrentView(_todayView);
			if( _ctCalendarView != null && _ctCalendarView.isRegisterView(object)) setCurrentView(_ctCalendarView);
			if( _ctTaskView != null && _ctTaskView.isRegisterView(object)) setCurrentView(_ctTaskView);
			if( _ctMailboxView != null && _ctMailboxView.isRegisterView(object)) setCurrentView(_ctMailboxView);
			if( _ctEventsView != null && _ctEventsView.isRegisterView(object)) setCurrentView(_ctEventsView);
			if( _ctContactView != null && _ctContactView.isRegisterView(object)) setCurrentView(_ctContactView);
			}
		if( _systemInfoView != null && _systemInfoView.isRegisterView(object)) setCurrentView(_systemInfoView);	
		}
		
	/**
	 * The view draws its own content first, then the overload initialises it, loads its objects
	 * and flips both card layouts.
	 */
	public void displayView() {
		currentView.displayView();
		displayView(currentView);
		}
		
	/**
	 * The old view is deselected and hidden before the reference is replaced, since afterwards it
	 * can no longer be reached here. The new view's objects and title are set before it is
	 * displayed, and displayView(view) then calls checkAndLoadObjects a second time.
	 */
	public void setCurrentView(CSIView ctView) {
		currentView.deselectActionMenu();
		currentView.hideView();
		currentView = ctView;
		currentView.setNewButtonMessage();
		currentView.checkAndLoadObjects();
		currentView.setTitle();
		displayView();
		}
		
	public CSIView getCurrentView() {
		return currentView;
		}
		
	/**
	 * A null view is ignored.
	 */
	public void displayView(CSIView view) {
		if( view == null ) return;
		view.initializeView();
		view.checkAndLoadObjects();
		view.displayContacts(false);
		view.initializeActionMenu(CSIProcess._user.getUserRole());
		// URL views switch only the main area, to the card named "browser", and leave the left
		// panel unchanged. All other views show the card with their own name in both layouts.
		if( view.isURL()) ((CardLayout) getLayout()).show(this, "browser");
		else {
			((CardLayout) getLayout()).show(this, view.getName());
			((CardLayout) CSIProcess._process._leftPanel.getLayout()).show(CSIProcess._process._leftPanel, view.getName());
			}
		}
		
	/**
	 * Does nothing when the collaboration package is off, because _openProjects is then null.
	 */
	public void addProject(CSIProjectInfo pi ) {		
		if( _openProjects == null ) return;
	
		pi._projectView = new CSIProjectView(_process, pi, _activeBar);
		// The project is added to the folder before the group is rebuilt, so the count includes
		// it. With 3 projects open, the group is rebuilt declaring 4 items and the new item goes
		// in at index 3.
		_openProjects.add(pi, false);
		
		// reset the active menu after adding this project
		_activeBar.AddGroup(_projectPackageNumber,"projects|Projects|http://localhost/outlook/;http://www.yahoo.com/|1|"+_openProjects.getNumberOfObjects(),"new.gif");
		_activeBar.AddItemToGroup(_projectPackageNumber,_openProjects.getNumberOfObjects()-1,pi._projectView,"ports|"+pi.getProjectName()+"|task.gif|inbox.html|1","Projects");
		// Refreshes the bar so the rebuilt Projects group is shown.
		_activeBar.reset();
		
		// set this to the current view
		add(pi._projectView.getName(), pi._projectView);		
		// The card is added just above. currentView is then assigned directly rather than through
		// setCurrentView, so the previous view gets no deselectActionMenu or hideView call. No
		// left-panel card is added for the new project.
		currentView = pi._projectView;
		displayView();
		}
	}
