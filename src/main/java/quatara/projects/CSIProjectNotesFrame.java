/*
 * Shows one project's notes in a frame with a toolbar, File and Help menus, and a CSINotesView
 * filling the center. The constructor builds the toolbar, assembles the menus, adds the view and
 * registers one shared listener on the menu items and the new-note button. The listener acts on
 * the event source: the close item hides the frame, the about item shows the splash screen over
 * this frame, and the print-setup item runs a page dialog. The printer job and page format are
 * created on first use and kept, so each setup dialog opens with the previous choice. Because
 * close only hides the frame, the caller can show the same instance again.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIProcess;
import quatara.veldaNix.CSINotesView;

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

public class CSIProjectNotesFrame extends JFrame
{
	String _directory;	
	CSIProcess _process;
	CSIProjectInfo _project;
	
    /**
     * Holds this frame so the inner listener can pass it as the splash screen's parent; inside
     * SymAction, this refers to the listener.
     */
    CSIProjectNotesFrame _thisFrame = null;
	
	/**
	 * Both stay null until the first print setup, then last for the life of the frame.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
    		
	SymAction lSymAction;
		
	JMenuBar _menuBar = new JMenuBar();
	
	JMenu fileMenu = new JMenu();
	/**
	 * Labels are read from CSIProcess._resources during field initialisation, before the
	 * constructor body runs, so the resources must already be loaded.
	 */
	JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
	JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
  JMenuItem closeItem = new JMenuItem("Close Window");
    
	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
    
    JToolBar _toolBar = new JToolBar();
    
    ImageIcon notesIcon;
    JMenuItem notesItem = new JMenuItem("New Note");
    JButton notesButton = new JButton();
		
    ImageIcon printIcon;
    JButton printButton = new JButton();
  	
  CSIFileDrawer _notes;
   
  /**
   * project must be non-null because the title uses its name; directory is given to the notes view
   * as both of its directory arguments.
   */
  public CSIProjectNotesFrame(CSIProcess process, CSIProjectInfo project, CSIFileDrawer notes, String directory){
    super(project.getProjectName()+" Notes");
    setIconImage(CSIProcess._process._programIcon);
    // Every such frame opens at the process-wide default size.
    setSize(CSIProcess._width, CSIProcess._height);
    
    _process = process;
    _project = project;
    _notes = notes;		
    _thisFrame = this;
    _directory = directory;         
        
        _toolBar.setAlignmentY((float) 0.08);
        _toolBar.setBounds(0, 0, 474, 29);
        
                
        notesIcon = _process.loadImageIcon("images/bNotes.gif");
        notesButton.setIcon(notesIcon);
        notesButton.setToolTipText("Create a new Note");        
        // The button and the menu item share one icon.
        notesItem.setIcon(notesIcon);
        _toolBar.add(notesButton);
        
        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printButton.setToolTipText("Print message list");        
        printItem.setIcon(printIcon);
        _toolBar.add(printButton);
    
    fileMenu.setText("File");
    fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
    _menuBar.add(fileMenu);
    fileMenu.setActionCommand("File");
		
		fileMenu.setMnemonic((int) 'F');
        
        fileMenu.add(notesItem);        
        fileMenu.addSeparator();
        
        fileMenu.add(printSetupItem);		
        fileMenu.add(printItem);
		closeItem.setFont(CSIProcess._process._menuFont);
		fileMenu.add(closeItem);
                
		helpMenu.setText("Help");
		helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
		_menuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		
		helpMenu.setMnemonic((int) 'H');
		aboutItem.setFont(CSIProcess._process._menuFont);
		helpMenu.add(aboutItem);
		this.setJMenuBar(_menuBar);
    
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", _toolBar);
    // The view is built inline and no field keeps it.
    getContentPane().add("Center", new CSINotesView(_process, null, 1009, _directory, _directory));
                
		notesItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printSetupItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printItem.setFont(new java.awt.Font("TimesRoman", 0, 15));

        // Register the listeners
        lSymAction = new SymAction();        
        printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);    	
        notesItem.addActionListener(lSymAction);    	
        notesButton.addActionListener(lSymAction);    	
  }
  
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == notesButton || object == notesItem){                
            } else if (object == closeItem){
				// Hiding instead of disposing keeps the frame alive for the project menu's cached
				// reference.
				setVisible(false);
			} else if (object == aboutItem){
				CSIProcess._process.displaySplashScreen(_thisFrame);
			} else if (object == printSetupItem){
				// The job is fetched once and reused on every later setup.
				if (printerJob == null){
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null){
					pageFormat = printerJob.defaultPage();
				}
				// pageDialog returns the format passed in when the user cancels, so pageFormat
				// stays non-null and a cancel keeps the previous setup.
				pageFormat = printerJob.pageDialog(pageFormat);
			} else if (object == printItem){  
            }
    }
}
}
