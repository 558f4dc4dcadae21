/*
 * Opens a window that shows a calendar view over one project's appointment, event and task
 * folders, with a toolbar and File and Help menus. The constructor loads the icons, builds the
 * menus, and places the toolbar North and the calendar view Center. A single SymAction listener
 * handles the menu items, the toolbar calendar button and any button added through registerButton.
 * It first forwards the event source to the calendar view, then handles close, about and print
 * setup itself. The print setup state is kept on the frame between uses.
 */
package quatara.projects;

import quatara.common.CSIProjectInfo;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.veldaNix.CSICalendarView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

public class CSIProjectCalendarFrame extends JFrame {

    String  _directory;
    CSIProcess _process;
    CSIProjectInfo _project;
    CSIProjectCalendarFrame _thisFrame = null;
    /**
     * The printer job and page format are created lazily on the first print setup and kept, so
     * later setups start from the last chosen format.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;
    SymAction lSymAction;

    //**************************
    //*********MENU
    JMenuBar  _menuBar  = new JMenuBar();
    JMenu fileMenu = new JMenu();
    /**
     * These labels are read from the shared resource bundle when the frame's fields are first set
     * up, so CSIProcess._resources must be loaded before any frame is built.
     */
    JMenuItem printSetupItem = new JMenuItem(CSIProcess._resources.getString("PrintSetup"));
    JMenuItem printItem = new JMenuItem(CSIProcess._resources.getString("Print"));
    JMenuItem closeItem = new JMenuItem("Close Window");
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem(CSIProcess._resources.getString("About"));

    //***************************
    //*********TOOLBAR
    JToolBar  _toolBar  = new JToolBar();
    ImageIcon calendarIcon;
    JMenuItem calendarItem = new JMenuItem("New Appointment");
    JButton calendarButton = new JButton();

    ImageIcon printIcon;
    JButton printButton = new JButton();

    CSIAppFolder _appointmentFolder;
    CSIAppFolder _eventFolder;
    CSIAppFolder _taskFolder;

    ImageIcon oneDayIcon;
    JButton oneDayButton = new JButton();

    ImageIcon fiveDayIcon;
    JButton fiveDayButton = new JButton();

    ImageIcon sevenDayIcon;
    JButton sevenDayButton = new JButton();

    //*******************
    // CALENDAR PANEL
    CSICalendarView   _calendarPanel;

    public CSIProjectCalendarFrame(CSIProcess process, CSIProjectInfo project, CSIAppFolder appointmentFolder, CSIAppFolder eventFolder, CSIAppFolder taskFolder) {
        // The title is taken from the project, so a null project throws here before any field is
        // set.
        super(project.getProjectName() + " Calendar");

        setIconImage(CSIProcess._process._programIcon);
        setSize(CSIProcess._width, CSIProcess._height);

        _process = process;
        _project = project;
        _appointmentFolder = appointmentFolder;
        _eventFolder = eventFolder;
        _taskFolder = taskFolder;
        _thisFrame = this;

        ////////////////////////////////////
        ///////////L O A D  I C O N S //////
        ////////////////////////////////////
        oneDayIcon = _process.loadImageIcon("images/boneDayCalendar.gif");
        oneDayButton.setIcon(oneDayIcon);
        oneDayButton.setDefaultCapable(false);
        oneDayButton.setToolTipText(CSIProcess._resources.getString("OneDay"));

        fiveDayIcon = _process.loadImageIcon("images/bFiveDayCalendar.gif");
        fiveDayButton.setIcon(fiveDayIcon);
        fiveDayButton.setDefaultCapable(false);
        fiveDayButton.setToolTipText(CSIProcess._resources.getString("FiveDay"));
        fiveDayButton.setText("Day Week");
        fiveDayButton.setFont(new Font("TimesRoman",Font.PLAIN, 12));


        sevenDayIcon = _process.loadImageIcon("images/bSevenDayCalendar.gif");
        sevenDayButton.setIcon(sevenDayIcon);
        sevenDayButton.setDefaultCapable(false);
        sevenDayButton.setToolTipText(CSIProcess._resources.getString("SevenDay"));
        sevenDayButton.setText("Day Week");
        sevenDayButton.setFont(new Font("TimesRoman",Font.PLAIN, 12));

        //////////////////////////
        ///////////T O O L   B A R ///////////
        //////////////////////////
        _toolBar.setAlignmentY(0.08F);
        _toolBar.setBounds(0,0,474,29);

            calendarIcon = _process.loadImageIcon("images/bcalendar.gif");
            calendarButton.setIcon(calendarIcon);
            calendarButton.setToolTipText("Create an Appointment");
            calendarItem.setIcon(calendarIcon);
            _toolBar.add(calendarButton);

            printIcon = _process.loadImageIcon("images/printmsg.gif");
            printButton.setIcon(printIcon);
            printButton.setToolTipText("Print message list");
            printItem.setIcon(printIcon);
            _toolBar.add(printButton);

        ////////////////////////////////
        ////////////M E N U B A R ////////////
        ////////////////////////////////
        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman",Font.PLAIN, 15));
        _menuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);

            fileMenu.add(calendarItem);
            fileMenu.addSeparator();
            fileMenu.add(printSetupItem);
            fileMenu.add(printItem);
            closeItem.setFont(CSIProcess._process._menuFont);
            fileMenu.add(closeItem);

        /////////////////////////
        /////// HELP ///// ////////////
        /////////////////////////
        helpMenu.setText("Help");
        helpMenu.setFont(new Font("TimesRoman",Font.PLAIN, 15));
        _menuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);

            aboutItem.setFont(CSIProcess._process._menuFont);
            helpMenu.add(aboutItem);
        setJMenuBar(_menuBar);

        // The listener is created before the calendar view, which receives this frame.
        // registerButton therefore already has a non-null listener if the view adds buttons while
        // it is being built.
        lSymAction =  new SymAction();
        getContentPane().setLayout(new BorderLayout(0,0));
        //Populate the top of the application with the toolbar.
        getContentPane().add("North",_toolBar);

        _calendarPanel = new CSICalendarView(_process, null, _appointmentFolder, _eventFolder, _taskFolder, false, this);
        _calendarPanel._initializeView();

        //Populate the center of the application with the calendar view
        getContentPane().add("Center",_calendarPanel);

        calendarItem.setFont(new Font("TimesRoman",Font.PLAIN, 15));
        printSetupItem.setFont(new Font("TimesRoman",Font.PLAIN, 15));
        printItem.setFont(new Font("TimesRoman",Font.PLAIN, 15));
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        closeItem.addActionListener(lSymAction);
        aboutItem.addActionListener(lSymAction);
        calendarItem.addActionListener(lSymAction);
        calendarButton.addActionListener(lSymAction);
    }

    /**
     * The button joins the toolbar and reports to the same SymAction, so its clicks also reach the
     * calendar view's actionMenuObserver.
     */
    public void registerButton(JButton button) {
        button.addActionListener(lSymAction);
        _toolBar.add(button);
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Every event source is passed to the calendar view first, including the close, about
            // and print setup items, so the view sees each action before the frame reacts.
            if(_calendarPanel !=  null) {
                _calendarPanel.actionMenuObserver(object, null);
            }

            if (object == calendarButton || object == calendarItem) {
            } else if (object == closeItem) {
                    // Closing only hides the frame and does not dispose of it, so the same frame
                    // and its calendar view can be shown again.
                    CSIProjectCalendarFrame.this.setVisible(false);

            } else if(object == aboutItem) {
                    CSIProcess._process.displaySplashScreen(_thisFrame);

            } else if (object == printSetupItem) {
                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }
                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }
                // PrinterJob.pageDialog returns the format it was given if the user cancels, so a
                // cancelled dialog keeps the previous page settings.
                pageFormat = printerJob.pageDialog(pageFormat);
            } else if (object == printItem) {
            }
        }
    }
}
