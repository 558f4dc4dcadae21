/*
 * Builds the toolbar that gives one project its eleven windows: project info, mailbox, contacts,
 * events, tasks, calendar, notes, forums, documents, invoice and resources. The constructor stores
 * the caller's process, project, folders and directory, sets up each button with a tooltip and an
 * icon, and registers one shared listener on all of them. When a button is clicked, the listener
 * matches the event source against the button fields and opens that button's window. Each window
 * is created on its first click, kept in a public field and shown again on later clicks. The
 * project-info button instead builds a new folder and dialog on every click.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class CSIProjectMenu
{
 	/**
 	 * Passed on only to the mailbox window.
 	 */
 	String _directory;	
	CSIProcess _process;
	CSIProjectInfo _project;

	/**
	 * A single listener serves every button and tells them apart by the event source, so each
	 * button must stay in a field for that comparison to work.
	 */
	SymAction lSymAction;	
	JToolBar _toolBar = new JToolBar();
    
    ImageIcon mailboxIcon;
    JButton mailboxButton = new JButton();
    
    ImageIcon contactIcon;
    JButton contactsButton = new JButton();
           
    ImageIcon eventIcon;
    JButton eventsButton = new JButton();
                          
    ImageIcon taskIcon;
    JButton tasksButton = new JButton();
                               
    ImageIcon calendarIcon;
    JButton calendarButton = new JButton();
    
    ImageIcon projectInfoIcon;
    JButton projectInfoButton = new JButton();
    
    ImageIcon notesIcon;
    JButton notesButton = new JButton();
    
    ImageIcon forumIcon;
    JButton forumButton = new JButton();
    
    ImageIcon documentIcon;
    JButton documentButton = new JButton();
    
    ImageIcon invoiceIcon;
    JButton invoiceButton = new JButton();
    
    ImageIcon resourceIcon;
    JButton resourceButton = new JButton();
    
    /**
     * Each window stays null until its button is first clicked; after that the same instance is
     * reused, so a window hidden by its close item comes back as it was left.
     */
    public CSIProjectMailboxFrame mailboxFrame = null;
    public CSIProjectContactsFrame contactsFrame = null;
    public CSIProjectEventsFrame eventsFrame = null;
    public CSIProjectTasksFrame tasksFrame = null;
    public CSIProjectCalendarFrame calendarFrame = null;
    public CSIProjectNotesFrame notesFrame = null;
    public CSIProjectForumsFrame forumFrame = null;
    public CSIProjectDocumentFrame documentFrame = null;
    public CSIProjectInvoiceFrame invoiceFrame = null;
    public CSIProjectResourceFrame resourceFrame = null;

	/**
	 * Folders come from the caller and are handed to the windows unchanged; the calendar window
	 * receives three of them.
	 */
	CSIFileDrawer _mailbox;
	CSIContactFolder _contacts;
	CSIAppFolder _eventFolder;
	CSIAppFolder _taskFolder;
	CSIAppFolder _appointmentFolder;
	
    /**
     * project must be non-null, because every tooltip is built from its name; buttons appear on
     * the toolbar in the order they are added below, starting with project info.
     */
    public CSIProjectMenu(CSIProcess process, CSIProjectInfo project, CSIFileDrawer mailbox, CSIContactFolder contacts,
    					CSIAppFolder eventFolder, CSIAppFolder taskFolder, String directory, CSIAppFolder appointmentFolder)
    {
		_process = process;
		_project = project;
		_mailbox = mailbox;
		_contacts = contacts;
		_eventFolder = eventFolder;
		_taskFolder = taskFolder;
		_appointmentFolder = appointmentFolder;
		_directory = directory;
		
        // setBounds fixes the size only where the parent positions children absolutely; under a
        // layout manager the toolbar is resized anyway.
        _toolBar.setAlignmentY((float) 0.08);
        _toolBar.setBounds(0, 0, 474, 29);
        
        projectInfoButton.setDefaultCapable(false);
        // Example: for a project named "Apollo" this tooltip reads "Apollo Project Info".
        projectInfoButton.setToolTipText(_project.getProjectName()+" Project Info");
        projectInfoButton.setMnemonic((int) 'M');
        _toolBar.add(projectInfoButton);
        // Icons go through the process's loader and are set after the button is added; setIcon
        // updates a button that is already on the toolbar.
        projectInfoIcon = _process.loadImageIcon("images/bProjectInfo.gif");
        projectInfoButton.setIcon(projectInfoIcon);
        
        mailboxButton.setDefaultCapable(false);
        mailboxButton.setToolTipText(_project.getProjectName()+" Mailbox");
        mailboxButton.setMnemonic((int) 'M');
        _toolBar.add(mailboxButton);
        mailboxIcon = _process.loadImageIcon("images/new.gif");
        mailboxButton.setIcon(mailboxIcon);
        
        contactsButton.setDefaultCapable(false);
        contactsButton.setToolTipText(_project.getProjectName()+" Contacts");
        contactsButton.setMnemonic((int) 'M');
        _toolBar.add(contactsButton);
        contactIcon = _process.loadImageIcon("images/bcontact.gif");
        contactsButton.setIcon(contactIcon);
        
        
        eventsButton.setDefaultCapable(false);
        eventsButton.setToolTipText(_project.getProjectName()+" Events");
        eventsButton.setMnemonic((int) 'M');
        _toolBar.add(eventsButton);
        eventIcon = _process.loadImageIcon("images/bevent.gif");
        eventsButton.setIcon(eventIcon);
		
		tasksButton.setDefaultCapable(false);
		tasksButton.setToolTipText(_project.getProjectName()+" Tasks");
		tasksButton.setMnemonic((int) 'M');
		_toolBar.add(tasksButton);
		taskIcon = _process.loadImageIcon("images/btask.gif");
		tasksButton.setIcon(taskIcon);
		
		calendarButton.setDefaultCapable(false);
		calendarButton.setToolTipText(_project.getProjectName()+" Calendar");
		calendarButton.setMnemonic((int) 'M');
		_toolBar.add(calendarButton);
		calendarIcon = _process.loadImageIcon("images/bNewCalendar.gif");
		calendarButton.setIcon(calendarIcon);
		
		notesButton.setDefaultCapable(false);
		notesButton.setToolTipText(_project.getProjectName()+" Notes");
		notesButton.setMnemonic((int) 'M');
		_toolBar.add(notesButton);
		notesIcon = _process.loadImageIcon("images/bNotes.gif");
		notesButton.setIcon(notesIcon);
    
    	forumButton.setDefaultCapable(false);
		forumButton.setToolTipText(_project.getProjectName()+" Forums");
		forumButton.setMnemonic((int) 'M');
		_toolBar.add(forumButton);
		forumIcon = _process.loadImageIcon("images/bForum.gif");
		forumButton.setIcon(forumIcon); 	
        
        documentButton.setDefaultCapable(false);
		documentButton.setToolTipText(_project.getProjectName()+" Documents");
		documentButton.setMnemonic((int) 'M');
		_toolBar.add(documentButton);
		documentIcon = _process.loadImageIcon("images/bDocument.gif");
		documentButton.setIcon(documentIcon);
        
        invoiceButton.setDefaultCapable(false);
		invoiceButton.setToolTipText(_project.getProjectName()+" Invoice");
		invoiceButton.setMnemonic((int) 'M');
		_toolBar.add(invoiceButton);
		invoiceIcon = _process.loadImageIcon("images/bInvoice.gif");
		invoiceButton.setIcon(invoiceIcon);
        
        resourceButton.setDefaultCapable(false);
		resourceButton.setToolTipText(_project.getProjectName()+" Resource");
		resourceButton.setMnemonic((int) 'M');
		_toolBar.add(resourceButton);
		resourceIcon = _process.loadImageIcon("images/bResource.gif");
		resourceButton.setIcon(resourceIcon);
						
        // Register the listeners
        lSymAction = new SymAction();        
        mailboxButton.addActionListener(lSymAction);
        contactsButton.addActionListener(lSymAction);
        eventsButton.addActionListener(lSymAction);
		tasksButton.addActionListener(lSymAction);
		calendarButton.addActionListener(lSymAction);
        projectInfoButton.addActionListener(lSymAction);
		notesButton.addActionListener(lSymAction);
		forumButton.addActionListener(lSymAction);
		documentButton.addActionListener(lSymAction);
		invoiceButton.addActionListener(lSymAction);
		resourceButton.addActionListener(lSymAction);
    }
    
    /**
     * Returns the same toolbar instance every time; the caller decides where to place it.
     */
    public JToolBar GetToolBar(){	return _toolBar;	}    
                    
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Sources are compared by reference (==) against the button fields, not by label or
            // action command.
            Object object = event.getSource();                                      
            
            // This test is a separate if, not part of the else-if chain below, but a source equals
            // only one button, so at most one branch runs per click.
            if (object == projectInfoButton){
                CSIAppFolder projectFolder;
                // A fresh folder is built on each click, using the static CSIProcess._process and
                // the current user's login name rather than this menu's _process field.
                projectFolder = new CSIAppFolder(true, 20, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), 
                			CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1005, "Projects.fld", 
                			CSIProcess._user.getLoginName(), false);
            	// The folder's objects are loaded before the dialog is built, so the dialog is
            	// created from a populated folder.
            	projectFolder.checkAndLoadObjects(false); 
            	           	
                // The dialog receives only the project name and the folder loaded above, not the
                // _project object.
                CSICreateProject project = new CSICreateProject(_project.getProjectName(), projectFolder);
                project.show();
                
                // dispose runs as soon as show returns and frees the dialog; the next click builds
                // a new one.
                project.dispose();
            }
            
            if (object == mailboxButton)
            {
                // The frame is created lazily on the first click; later clicks only show the
                // stored instance.
                if (mailboxFrame == null){
                    mailboxFrame = new CSIProjectMailboxFrame(_process, _project, _mailbox, _directory);                    
                }
                mailboxFrame.show();
            }
            else if (object == contactsButton){
                if (contactsFrame == null){
                    // This is the only lazily created window given the static CSIProcess._process
                    // instead of the _process field.
                    contactsFrame = new CSIProjectContactsFrame(CSIProcess._process, _project, _contacts);                    
                }
                contactsFrame.show();
            }
            else if (object == eventsButton){
                if (eventsFrame == null){
                    eventsFrame = new CSIProjectEventsFrame(_process, _project, _eventFolder);                    
                }
                eventsFrame.show();
            }
			 else if (object == tasksButton){
                if (tasksFrame == null){
                    tasksFrame = new CSIProjectTasksFrame(_process, _project, _taskFolder);                    
                }
                tasksFrame.show();
            }
			else if (object == calendarButton){
                if (calendarFrame == null){
                    // The calendar gets appointments, events and tasks together, in that argument
                    // order.
                    calendarFrame = new CSIProjectCalendarFrame(_process, _project, _appointmentFolder, _eventFolder, _taskFolder);                    
                }
                calendarFrame.show();
            }
				else if (object == notesButton){
			if (notesFrame == null){
			 // null fills the third argument, and the project name fills the fourth; in
			 // CSIProjectNotesFrame that fourth argument becomes the directory given to the notes
			 // view.
			 notesFrame = new CSIProjectNotesFrame(_process, _project, null, _project.getProjectName());                    
                }
                notesFrame.show();
            }
			else if (object == forumButton){
			if (forumFrame == null){
			 // Built with the same argument pattern as the notes window: null, then the project
			 // name.
			 forumFrame = new CSIProjectForumsFrame(_process, _project, null, _project.getProjectName());                    
                }
                forumFrame.show();
            }	
			else if (object == documentButton){
			if (documentFrame == null){
			 documentFrame = new CSIProjectDocumentFrame(_process, _project, null, _project.getProjectName());                    
                }
                documentFrame.show();
            }
            else if (object == invoiceButton){
			if (invoiceFrame == null){
			 // The invoice window is built from the events folder.
			 invoiceFrame = new CSIProjectInvoiceFrame(_process, _project, _eventFolder);                    
                }
                invoiceFrame.show();
            }	
            else if (object == resourceButton){
			if (resourceFrame == null){
			 // The resources window also takes the events folder, which it passes on to its
			 // resource view.
			 resourceFrame = new CSIProjectResourceFrame(_process, _project, _eventFolder);                    
                }
                resourceFrame.show();
            }			     	
        }
    }    
}
