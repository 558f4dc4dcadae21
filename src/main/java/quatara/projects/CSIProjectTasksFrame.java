/*
 * Builds a window for one project's tasks, with a toolbar of icon buttons and File and Help menus,
 * and routes clicks to one inner listener. The constructor stores the process, project and task
 * folder it is given, loads icons through the process, and wires the listener to the menu items
 * and the task button. The listener tells sources apart by reference: Close hides the frame, About
 * shows the splash screen, and Print Setup opens a page dialog whose printer job and page format
 * persist in fields across calls.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;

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

public class CSIProjectTasksFrame extends JFrame
{
    String _directory;
    CSIProcess _process;
    CSIProjectInfo _project;
    /**
     * Set in the constructor so the inner listener can pass this frame as the owner to
     * displaySplashScreen.
     */
    CSIProjectTasksFrame _thisFrame = null;
    /**
     * Created lazily on the first Print Setup and then reused for the frame's lifetime.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;
    SymAction lSymAction;
    JMenuBar _menuBar = new JMenuBar();
    JMenu fileMenu = new JMenu();
    JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
    JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
    JMenuItem closeItem = new JMenuItem("Close Window");
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));
    JToolBar _toolBar = new JToolBar();
    ImageIcon taskIcon;
    JMenuItem taskItem = new JMenuItem(CSIProcess._resources.getString("CreateAContact"));
    JButton taskButton = new JButton();
    ImageIcon printIcon;
    JButton printButton = new JButton();
    CSIAppFolder _tasks;

    public CSIProjectTasksFrame(CSIProcess process, CSIProjectInfo project, CSIAppFolder tasks)
    {
        // The title is the project name plus " Tasks", so a project named Alpha gives "Alpha
        // Tasks"; project must not be null because it is used before anything else.
        super(project.getProjectName() + " Tasks");
        setIconImage(CSIProcess._process._programIcon);
        // Width and height come from static fields on CSIProcess, so every frame built this way
        // opens at the same size.
        setSize(CSIProcess._width, CSIProcess._height);
        _process = process;
        _project = project;
        _tasks = tasks;
        _thisFrame = this;
        // Create Toolbar.
        _toolBar.setAlignmentY(0.08000000000000001F);
        _toolBar.setBounds(0, 0, 474, 29);
        taskIcon = _process.loadImageIcon("images/btask.gif");
        taskButton.setIcon(taskIcon);
        taskButton.setToolTipText("Add a new Task");
        taskItem.setIcon(taskIcon);
        _toolBar.add(taskButton);
        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printButton.setToolTipText("Print message list");
        printItem.setIcon(printIcon);
        _toolBar.add(printButton);
        // Create File Menu.
        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        _menuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(taskItem);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        fileMenu.add(printItem);
        closeItem.setFont(CSIProcess._process._menuFont);
        fileMenu.add(closeItem);
        // Create Help Menu.
        helpMenu.setText("Help");
        helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        _menuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');
        aboutItem.setFont(CSIProcess._process._menuFont);
        helpMenu.add(aboutItem);
        setJMenuBar(_menuBar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", _toolBar);
        taskItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        // One listener instance serves all wired components, since it decides what to do from the
        // event source alone.
        lSymAction = new SymAction();
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        closeItem.addActionListener(lSymAction);
        aboutItem.addActionListener(lSymAction);
        taskItem.addActionListener(lSymAction);
        taskButton.addActionListener(lSymAction);
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            // Sources are compared by identity against the fields, so a component only triggers an
            // action if it is the exact instance held here.
            if(object != taskButton && object != taskItem) 
                if(object == closeItem) 
                    setVisible(false);
                else
                if(object == aboutItem) 
                    CSIProcess._process.displaySplashScreen(_thisFrame);
                else
                if(object == printSetupItem) 
                {
                    if(printerJob == null)
                        printerJob = PrinterJob.getPrinterJob();
                    // The default page is taken only on first use, so later dialogs open with the
                    // format chosen last time.
                    if(pageFormat == null)
                        pageFormat = printerJob.defaultPage();
                    // pageDialog returns the original format when the user cancels and a changed
                    // copy otherwise, so reassigning keeps the last accepted choice either way.
                    pageFormat = printerJob.pageDialog(pageFormat);
                } else
                if(object == printItem) { }
        }
    }

}
