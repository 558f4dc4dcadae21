/*
 * Builds a project invoice window titled with the project's name plus " Invoices". It has a
 * toolbar, File and Help menus, and a CSIInvoiceView in the centre that gets the process and the
 * event folder passed in. One inner listener handles every registered control by comparing the
 * event source. Close hides the frame, About shows the application splash screen over it, and
 * Print Setup opens a page dialog. The printerJob and pageFormat fields persist between Print
 * Setup uses, so the page settings last as long as the frame does.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.veldaNix.CSIInvoiceView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class CSIProjectInvoiceFrame extends JFrame
{
	String _directory;
	CSIProcess _process;
	CSIProjectInfo _project;
	/**
	 * Holds a reference to the frame so the inner SymAction listener can pass it on, since inside
	 * the listener `this` is the listener, not the frame.
	 */
	CSIProjectInvoiceFrame _thisFrame = null;
    PrinterJob printerJob;
    PageFormat pageFormat;
	
	CSIAppFolder _eventFolder;

	public CSIProjectInvoiceFrame(CSIProcess process, CSIProjectInfo project, CSIAppFolder events)
	{	
		// The project must be non-null, because its name is read to build the title before any
		// field of this frame is set.
		super(project.getProjectName() + " Invoices");

		setIconImage(CSIProcess._process._programIcon);
		setSize(CSIProcess._width, CSIProcess._height);

		_process = process;
		_project = project;
		_eventFolder = events;

		_thisFrame = this;
		// The toolbar, buttons and menu items are declared below the constructor. Java still runs
		// their field initializers before this body, right after the superclass constructor, so
		// they already exist here.
		_toolBar.setAlignmentY((float) 0.08); 
		_toolBar.setBounds(0,0,474,29); 
		invoiceIcon = _process.loadImageIcon("images/bInvoice.gif");
		invoiceButton.setIcon(invoiceIcon);
		invoiceButton.setToolTipText("Upload an Invoice");
		invoiceItem.setIcon(invoiceIcon);
		_toolBar.add(invoiceButton); 

		printIcon = _process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printButton.setToolTipText("Print message list");
		printItem.setIcon(printIcon);
		_toolBar.add(printButton); 

		fileMenu.setText("File"); 
		fileMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(this.fileMenu); 

		fileMenu.setActionCommand("File"); 
		fileMenu.setMnemonic('F');

		fileMenu.add(this.invoiceItem);
		fileMenu.addSeparator();
		fileMenu.add(this.printSetupItem);
		fileMenu.add(this.printItem);
		closeItem.setFont(CSIProcess._process._menuFont);
		fileMenu.add(this.closeItem);

		helpMenu.setText("Help"); 
		helpMenu.setFont(new Font("TimesRoman",Font.PLAIN,15));
		_menuBar.add(this.helpMenu); 
		helpMenu.setActionCommand("Help"); 
		helpMenu.setMnemonic('H');
		aboutItem.setFont(CSIProcess._process._menuFont);
		helpMenu.add(this.aboutItem); 

		this.setJMenuBar(_menuBar); 

		getContentPane().setLayout(new BorderLayout()); 
		this.getContentPane().add( "North", _toolBar); 

		// The invoice view is created with the event folder given to the constructor, and a null
		// second argument.
		CSIInvoiceView iView = new CSIInvoiceView(_process, null, _eventFolder);

		this.getContentPane().add( "Center", iView);

		this.invoiceItem.setFont(new Font("TimesRoman",Font.PLAIN,15));
		this.printSetupItem.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,15));
		this.printItem.setFont(new java.awt.Font("TimesRoman",Font.PLAIN,15));

		// One listener instance serves every control registered below, and actionPerformed tells
		// the controls apart by identity with `==` on the event source.
		lSymAction = new SymAction();
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		invoiceItem.addActionListener(lSymAction);
		invoiceButton.addActionListener(lSymAction);
	}

	javax.swing.JMenuBar _menuBar = new javax.swing.JMenuBar();
	javax.swing.JMenu fileMenu    = new javax.swing.JMenu();
	javax.swing.JMenuItem printSetupItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("PrintSetup"));
	javax.swing.JMenuItem printItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("Print"));
	javax.swing.JMenuItem closeItem = new javax.swing.JMenuItem("Close Window");

	javax.swing.JMenu helpMenu    = new javax.swing.JMenu();
	javax.swing.JMenuItem aboutItem = new javax.swing.JMenuItem(CSIProcess._resources.getString("About"));
	javax.swing.JToolBar _toolBar = new javax.swing.JToolBar();

	javax.swing.ImageIcon invoiceIcon;
	javax.swing.JButton invoiceButton = new javax.swing.JButton();
	javax.swing.JMenuItem invoiceItem = new javax.swing.JMenuItem("Upload an Invoice");

	javax.swing.ImageIcon printIcon;
	javax.swing.JButton printButton = new javax.swing.JButton();

	SymAction lSymAction;

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();

			if (object == invoiceButton || object == invoiceItem)
			{
			}
			else if (object == closeItem)
			{ 						
				// Hiding rather than disposing keeps the frame and its page settings, so showing
				// it again restores the same state.
				setVisible(false);
			} 

			else if (object == aboutItem)
			{ 						
            	// Uses the shared static process rather than the `_process` field, with this frame
            	// passed as the splash screen's owner.
            	CSIProcess._process.displaySplashScreen(_thisFrame);

			} 
			else if (object == printSetupItem)
			{ 						
            	// The printer job is created on the first Print Setup and reused afterwards, so
            	// later dialogs start from the same job.
            	if (printerJob == null)
            		printerJob = PrinterJob.getPrinterJob();

            	if (pageFormat == null)
            		pageFormat = printerJob.defaultPage();

            	// PrinterJob.pageDialog returns the original PageFormat when the user cancels, so
            	// cancelling leaves the stored page settings unchanged.
            	pageFormat = printerJob.pageDialog(pageFormat);
			}
			else if (object == printItem)
			{ 	
			}
		}
	}
}
