/*
 * Shows a project's events in a window: the constructor sets title, icon and size, adds a toolbar
 * and File and Help menus, and puts an events view of the given folder in the centre. A single
 * inner listener maps clicks to actions by checking which field fired the event, so each new
 * control needs registering and a matching branch there. The printer job and page format are
 * fields on the frame, so print setup choices last as long as the window does.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIViewEventFrame;
import quatara.veldaNix.CSIEventsView;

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

public class CSIProjectEventsFrame extends JFrame
{
	String _directory;
	CSIProcess _process;
	CSIProjectInfo _project;
	CSIProjectEventsFrame _thisFrame=null;
	PrinterJob printerJob;
	PageFormat pageFormat;
	SymAction lSymAction ;

	/**
	 * The title is the project name plus " Events", so a project named Alpha gives "Alpha Events";
	 * the folder is kept so the centre view and new events share it.
	 */
	public CSIProjectEventsFrame(CSIProcess process,CSIProjectInfo project,CSIAppFolder events)
	{
		//Frame
		super(project.getProjectName()+ " Events");

		// Icon, size and menu font are read from the static shared process, not the argument, so
		// this window matches the rest of the application.
		setIconImage(CSIProcess._process._programIcon);

		setSize(CSIProcess._width,CSIProcess._height);
		_process=process;
		_project=project;
		_eventFolder=events;
		// Lets the inner listener pass this frame as the splash screen's owner.
		_thisFrame=this;

		_toolBar.setAlignmentY(0.08F);
		// BorderLayout below resizes the toolbar during layout, so these bounds last only until
		// then.
		_toolBar.setBounds(0,0,474,29);
		eventIcon=_process.loadImageIcon("images/bevent.gif");
		eventButton.setIcon(eventIcon);
		eventButton.setToolTipText("New Event");
		// Button and menu item share the icon and the same listener branch, so both create an
		// event.
		eventItem.setIcon(eventIcon);
		_toolBar.add(eventButton);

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
		fileMenu.add(eventItem);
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
		getContentPane().add("Center",new CSIEventsView(_process,null,_eventFolder));
		eventItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printSetupItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		printItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		lSymAction = new SymAction();
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		eventItem.addActionListener(lSymAction);
		eventButton.addActionListener(lSymAction);

	}

	/**
	 * Checks the event source against each control in order; the first identity match runs and any
	 * other source is ignored.
	 */
	class SymAction implements ActionListener
	{
    	    public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Opens a new event window on this frame's folder, passing the current moment as its
			// date and null or false for the rest.
			if(object==eventButton||object==eventItem)
				new CSIViewEventFrame(_process,null,_eventFolder,new java.util.Date(),null,false,null,false);
			else
				if(object==closeItem)
					CSIProjectEventsFrame.this.setVisible(false);
				else
					if(object==aboutItem)
						 CSIProcess._process.displaySplashScreen(_thisFrame);
					else
						if(object==printSetupItem)
						{
							// Created lazily on the first print setup and reused; a cancelled
							// pageDialog hands back its argument, so the earlier format survives.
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
	 * The events folder shown here, set once by the constructor.
	 */
	CSIAppFolder _eventFolder;
	JMenuBar _menuBar= new JMenuBar();
	JMenu fileMenu= new JMenu();
	JMenuItem printSetupItem= new JMenuItem(_process._resources.getString("PrintSetup"));
	JMenuItem printItem= new JMenuItem(_process._resources.getString("Print"));
	JMenuItem closeItem= new JMenuItem("Close Window");
	JMenu helpMenu= new JMenu();
	JMenuItem aboutItem= new JMenuItem(_process._resources.getString("About"));
	JToolBar _toolBar= new JToolBar();
	ImageIcon eventIcon ;
	JButton eventButton= new JButton();
	/**
	 * Unlike the print and about items, this label is fixed text rather than read from the
	 * resource bundle.
	 */
	JMenuItem eventItem= new JMenuItem("New Event");
	ImageIcon printIcon  ;
	JButton printButton= new JButton();

}
