/*
 * Shows a project's contacts in a window: the constructor titles and sizes the frame, builds a
 * toolbar and File and Help menus, and places a contact view of the given folder in the centre.
 * One inner listener serves the registered controls by comparing each event's source with the
 * fields, so a new control needs both an addActionListener call and a branch in that listener.
 * Print setup state lives on the frame and carries over from one page dialog to the next.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIContactFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIViewContactFrame;
import quatara.veldaNix.CSIContactView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

public class CSIProjectContactsFrame extends JFrame
{
	String _directory;
	CSIProcess _process;
	CSIProjectInfo _project;
	CSIProjectContactsFrame _thisFrame=null;
	PrinterJob printerJob;
	PageFormat pageFormat;
	SymAction lSymAction ;

	/**
	 * The project supplies only the title, so a project named Alpha gives "Alpha Contacts"; the
	 * folder is stored so the centre view and the new-contact window work on the same contacts.
	 */
	public CSIProjectContactsFrame(CSIProcess process,CSIProjectInfo project,CSIContactFolder contacts)
	{
		//Frame
		super(project.getProjectName()+ " Contacts");

		// Icon, size and menu font come from the static shared process rather than the process
		// argument, so they follow application-wide settings.
		setIconImage(CSIProcess._process._programIcon);

		setSize(CSIProcess._width,CSIProcess._height);
		_process=process;
		_project=project;
		_contacts=contacts;
		// Kept so the inner listener can hand this frame to the splash screen as its owner.
		_thisFrame=this;

		_toolBar.setAlignmentY(0.08F);
		// Under the BorderLayout set below, the layout manager decides the toolbar's final size,
		// so these bounds hold only until the frame is laid out.
		_toolBar.setBounds(0,0,474,29);
		contactIcon=_process.loadImageIcon("images/bcontact.gif");
		contactButton.setIcon(contactIcon);
		contactButton.setToolTipText("Add the sender to contacts");
		// The button and the File menu item share one icon and reach the same branch in SymAction,
		// so they act as one command.
		contactItem.setIcon(contactIcon);
		_toolBar.add(contactButton);

		printIcon=_process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printButton.setToolTipText("Print message list");
		printItem.setIcon(printIcon);
		_toolBar.add(printButton);

		fileMenu.setText("File");
		fileMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(contactItem);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		fileMenu.add(printItem);
		closeItem.setFont(CSIProcess._process._menuFont);
		fileMenu.add(closeItem);
		helpMenu.setText("Help");
		helpMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		aboutItem.setFont(CSIProcess._process._menuFont);
		helpMenu.add(aboutItem);
		setJMenuBar(_menuBar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North",_toolBar);
		getContentPane().add("Center",new CSIContactView(_process,null,_contacts));
		contactItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printSetupItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		// A single listener instance is shared, so every branch sees the same printer job and page
		// format fields.
		lSymAction = new SymAction();
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		contactItem.addActionListener(lSymAction);
		contactButton.addActionListener(lSymAction);

	}

	/**
	 * The else-if chain compares by identity, so the first matching control wins and an unlisted
	 * source does nothing.
	 */
	class SymAction implements ActionListener
	{
    	    public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Opens a new contact window tied to this frame's folder, with the other arguments
			// left null, false or empty.
			if(object==contactButton||object==contactItem)
				new CSIViewContactFrame(_process,null,_contacts,null,false,null,"","","");
			else
				if(object==closeItem)
					CSIProjectContactsFrame.this.setVisible(false);
				else
					if(object==aboutItem)
						 CSIProcess._process.displaySplashScreen(_thisFrame);
					else
						if(object==printSetupItem)
						{
							// The printer job and default page are made on first use and then
							// reused; pageDialog returns the given format when cancelled, so
							// cancelling keeps the last chosen page.
							if(printerJob==null)
								printerJob= PrinterJob.getPrinterJob();
							if(pageFormat==null)
								pageFormat=printerJob.defaultPage();
							pageFormat=printerJob.pageDialog(pageFormat);

						}
						else
							if(object==printItem)
							{
							}
		}
    	}

	/**
	 * The folder shown in the centre view; set once in the constructor.
	 */
	CSIContactFolder _contacts;
	JMenuBar _menuBar= new JMenuBar();
	JMenu fileMenu= new JMenu();
	JMenuItem printSetupItem= new JMenuItem(_process._resources.getString("PrintSetup"));
	JMenuItem printItem= new JMenuItem(_process._resources.getString("Print"));
	JMenuItem closeItem= new JMenuItem("Close Window");
	JMenu helpMenu= new JMenu();
	JMenuItem aboutItem= new JMenuItem(_process._resources.getString("About"));
	JToolBar _toolBar= new JToolBar();
	ImageIcon contactIcon ;
	JButton contactsButton= new JButton();
	JMenuItem contactItem= new JMenuItem(_process._resources.getString("CreateAContact"));
	JButton contactButton= new JButton();
	ImageIcon printIcon  ;
	JButton printButton= new JButton();

}
