/*
 * Shows one project's resources in a frame with a toolbar, File and Help menus, and a
 * CSIResourceView built from the project's events folder. The constructor sets up the add-resource
 * and print buttons, the menus and the view, then attaches one listener. The listener matches the
 * event source: close hides the frame, about shows the splash screen with this frame as parent,
 * and print setup opens a page dialog. That dialog uses a printer job and page format created on
 * first use and kept between calls. Since closing only hides the frame, the project menu can show
 * the same instance again.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.veldaNix.CSIResourceView;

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

public class CSIProjectResourceFrame extends JFrame
{
	String _directory;	
	CSIProcess _process;
	CSIProjectInfo _project;
	
    /**
     * Kept so the inner listener can name this frame; inside SymAction, this is the listener.
     */
    CSIProjectResourceFrame _thisFrame = null;
	
	/**
	 * Created on the first print-setup click and reused for the rest of the frame's life.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;
    		
	SymAction lSymAction;
		
	JMenuBar _menuBar = new JMenuBar();
	
	JMenu fileMenu = new JMenu();
	/**
	 * These labels are looked up in CSIProcess._resources as the fields initialise, so the
	 * resource bundle must be ready before the frame is constructed.
	 */
	JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
	JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
  JMenuItem closeItem = new JMenuItem("Close Window");
    
	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
    
    JToolBar _toolBar = new JToolBar();
    
    ImageIcon resourceIcon;
    JButton resourceButton = new JButton();
    
    JMenuItem resourceItem = new JMenuItem("Add a resource");
		
    ImageIcon printIcon;
    JButton printButton = new JButton();
  	/**
  	 * The events folder from the caller; it is handed to the resource view below.
  	 */
  	CSIAppFolder _eventFolder;
  
	/**
	 * The title is built from project's name, so project must be non-null.
	 */
	public CSIProjectResourceFrame(CSIProcess process, CSIProjectInfo project, CSIAppFolder events){
		super(project.getProjectName()+" Resources");
		setIconImage(CSIProcess._process._programIcon);
		// Size comes from the process-wide defaults, so every such frame opens at the same size.
		setSize(CSIProcess._width, CSIProcess._height);
    
    _process = process;
    _project = project;
    _eventFolder = events;
    _thisFrame = this;
        
        _toolBar.setAlignmentY((float) 0.08);
        _toolBar.setBounds(0, 0, 474, 29);
        
                
        resourceIcon = _process.loadImageIcon("images/bResource.gif");
        resourceButton.setIcon(resourceIcon);
        resourceButton.setToolTipText("Add a resource");        
        // The button and its menu item share one icon.
        resourceItem.setIcon(resourceIcon);
        _toolBar.add(resourceButton);
                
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
        
        fileMenu.add(resourceItem);        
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
    // The view gets this frame's process, a null second argument and the events folder; no field
    // keeps the view.
    getContentPane().add("Center", new CSIResourceView(_process, null, _eventFolder));
                
		resourceItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printSetupItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
		printItem.setFont(new java.awt.Font("TimesRoman", 0, 15));

        // Register the listeners
        lSymAction = new SymAction();        
        printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);    	
        resourceItem.addActionListener(lSymAction);    	
        resourceButton.addActionListener(lSymAction);    	
  }
  
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == resourceButton || object == resourceItem){                
            } else if (object == closeItem){
				// The frame is hidden, not disposed, so the menu's stored instance can be shown
				// again.
				setVisible(false);
			} else if (object == aboutItem){
				// The frame is passed as parent so the splash screen is placed relative to this
				// window.
				CSIProcess._process.displaySplashScreen(_thisFrame);
			} else if (object == printSetupItem){
				// PrinterJob.getPrinterJob is called only once per frame.
				if (printerJob == null){
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null){
					pageFormat = printerJob.defaultPage();
				}
				// If the user cancels, pageDialog returns the format it was given, so the earlier
				// setup survives.
				pageFormat = printerJob.pageDialog(pageFormat);
			} else if (object == printItem){  
            }
    }
}
}
