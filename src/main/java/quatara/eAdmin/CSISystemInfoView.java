/*
 * Shows a system dashboard with memory, CPU and disk monitors, a toolbar of system and alarm
 * actions, and an alarm panel, all fed from one shared system config object. showView fetches
 * hardware, application-manager and alarm data, then display passes the config to each monitor,
 * starts their surfaces, sets the start/stop icon from _systemUp and refreshes the alarm panel. A
 * low-priority background thread repeats the three fetches every minute and schedules display on
 * the Swing event thread. Polling stops when the thread field is cleared: the loop runs only while
 * that field still refers to the running thread, and the field is also checked between fetches.
 */
package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Runnable provides the one-minute polling loop, and the thread running it is recorded in
 * _getSystemInfoThread.
 */
public class CSISystemInfoView extends CSIView implements Runnable {

    public CSIKeethaSystemConfig       _system;
    CSIAlarmPanel _csiAlarmPanel;
    CSIMemoryMonitor _memMonitor;
    CSICPUMonitor _cpuMonitor;
    CSIDiskSpace _diskSpace;
    public static final int   SYS_PANEL_WIDTH = 150;
    public static final int   SYS_PANEL_HEIGHT = 100;
    JToolBar _systemToolBar = new JToolBar();
    ImageIcon systemUpIcon, systemDownIcon, saveAlarmsIcon, backupSystemIcon, ackAllAlarmsIcon, printAlarmsIcon;
    JButton _systemStatusButton = new JButton();
    JButton  _saveAlarmsButton = new JButton();
    JButton  _backupSystemButton = new JButton();
    JButton  _ackAllAlarmsButton = new JButton();
    JButton  _printAlarmsButton = new JButton();
    /**
     * Also serves as the stop signal: run keeps looping only while this still refers to the
     * running thread, so setting it to null ends polling.
     */
    private Thread             _getSystemInfoThread = null;
  
    /**
     * Returns early when the stored _system is null. Otherwise the argument, not the field, goes
     * to the monitors and the alarm panel, while the field decides the status icon; showView and
     * show keep the two the same by passing the field or assigning it first.
     */
    public void display(CSIKeethaSystemConfig system){
        //Sanity
        if (_system == null ) return;

        _memMonitor.setSystem(system);
        _memMonitor.setVisible(true);
        // Each call makes the surface visible and starts it again, and display runs on every poll,
        // so start is called on these surfaces once a minute.
        _memMonitor.surf.setVisible(true);
        _memMonitor.surf.start();
        
        _cpuMonitor.setSystem(system);
        _cpuMonitor.setVisible(true);
        _cpuMonitor.surf.setVisible(true);
        _cpuMonitor.surf.start();
        
        _diskSpace.setSystem(system);
        _diskSpace.setVisible(true);
        _diskSpace.surf.setVisible(true);
        _diskSpace.surf.start();
        
        if (_system != null) {
            // Any positive _systemUp counts as up; zero or a negative value shows the down icon
            // and the start hint.
            if (_system._systemUp > 0 ) {
                _systemStatusButton.setIcon(systemUpIcon);
                _systemStatusButton.setToolTipText("System is up; Stop system");
            }
            else{
                _systemStatusButton.setIcon(systemDownIcon);
                _systemStatusButton.setToolTipText("System is down; Start system");
            }
        }
        _csiAlarmPanel.showAlarmPanel(system);
     }

    public CSISystemInfoView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIKeethaSystemConfig system, int userRole){
        super(activeMenuBar, "System Information", "", "Print", "images/bsystem.gif");
        
        //Load images
        systemUpIcon = CSIProcess._process.loadImageIcon("images/systemUp.gif");
        systemDownIcon = CSIProcess._process.loadImageIcon("images/systemDown.gif");
        saveAlarmsIcon = CSIProcess._process.loadImageIcon("images/save.gif");
        backupSystemIcon = CSIProcess._process.loadImageIcon("images/backup.gif");
        ackAllAlarmsIcon = CSIProcess._process.loadImageIcon("images/ackAllAlarms.gif");
        printAlarmsIcon = CSIProcess._process.loadImageIcon("images/printmsg.gif");
        
        _system = system;
        
        //Set up toolbar buttons
        _saveAlarmsButton.setIcon(saveAlarmsIcon);
        _backupSystemButton.setIcon(backupSystemIcon);
        _ackAllAlarmsButton.setIcon(ackAllAlarmsIcon);
        _printAlarmsButton.setIcon(printAlarmsIcon);
     
        // A null config is shown as a stopped system.
        if (_system != null) {
            if (_system._systemUp > 0 ) {
                _systemStatusButton.setIcon(systemUpIcon);
                _systemStatusButton.setToolTipText("System is up; Stop system");
            }
            else {
                _systemStatusButton.setIcon(systemDownIcon);
                _systemStatusButton.setToolTipText("System is down; Start system");
            }
        }
        else {
            _systemStatusButton.setToolTipText("System is down; Start system");
            _systemStatusButton.setIcon(systemDownIcon);
        }
              
        JPanel sysMonitorPanel = new JPanel();
        sysMonitorPanel.setLayout(new BoxLayout(sysMonitorPanel, BoxLayout.Y_AXIS));
        _systemToolBar.add(_systemStatusButton);
        _systemToolBar.add(_backupSystemButton);
        _systemToolBar.add(_ackAllAlarmsButton);
        _systemToolBar.add(_saveAlarmsButton);
        _systemToolBar.add(_printAlarmsButton);
        
        JPanel dashBoardPanel = new JPanel();
	dashBoardPanel.setLayout(new BoxLayout(dashBoardPanel,BoxLayout.X_AXIS));
       
        // The monitors are created after the toolbar is set up but before any display call, which
        // uses them without null checks.
        _memMonitor = new CSIMemoryMonitor();
        _cpuMonitor = new CSICPUMonitor();
        _diskSpace = new CSIDiskSpace();
        
        dashBoardPanel.add(_memMonitor);
        dashBoardPanel.add(_cpuMonitor);
        dashBoardPanel.add(_diskSpace);
        
        sysMonitorPanel.add(dashBoardPanel);
        sysMonitorPanel.add(_systemToolBar);
                
        // Exposed through getAlarmPanel, so other code reaches this same panel instance.
        _csiAlarmPanel = new CSIAlarmPanel();
        sysMonitorPanel.add(_csiAlarmPanel);
        
        add(sysMonitorPanel);
        
        // One listener serves all five toolbar buttons and tells them apart by comparing the event
        // source.
        SymAction lSymAction = new SymAction();
        // This general tooltip replaces the up/down text set above until the first display call
        // sets it again.
        _systemStatusButton.setToolTipText("Start/Stop system");
        _systemStatusButton.addActionListener(lSymAction);

        _ackAllAlarmsButton.setToolTipText("Acknowledge all alarms");
        _ackAllAlarmsButton.addActionListener(lSymAction);
        
        _saveAlarmsButton.setToolTipText("Save alarms to a file");
        _saveAlarmsButton.addActionListener(lSymAction);
        
        _printAlarmsButton.setToolTipText("Print alarms");
        _printAlarmsButton.addActionListener(lSymAction);
        
        _backupSystemButton.setToolTipText("Backup system files");
        _backupSystemButton.addActionListener(lSymAction);

        
    }

    /**
     * Fetches hardware info, then application status, then alarms, then displays, and only then
     * starts polling. _system must be non-null because its methods are called directly, and start
     * does nothing if a poll thread is already recorded.
     */
    public void showView(){
        
        _system.GetSystemInfo();
          _system.GetAppMgrInfo();
        _system.GetAlarms();
         display(_system);
        start();
    }
    
    public void hideView(){
        stop();
    }

    /**
     * Replaces the shared config and redraws at once from whatever data it already holds, without
     * fetching.
     */
    public void show(CSIKeethaSystemConfig system) {
        int mask = 0;
        _system = system;
        display(system);
    }
    
    public CSIAlarmPanel getAlarmPanel(){
        return _csiAlarmPanel;
    }
        
    /**
     * Each button is checked in its own branch. The status button calls Shutdown when _systemUp is
     * positive and StartSystem otherwise, and it doesn't change the icon itself; the next display
     * call shows the new state.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            // beginning of the event handling
            Object object = event.getSource();          
            if ( object == _ackAllAlarmsButton ){
                if (_csiAlarmPanel != null) 
                    _csiAlarmPanel.acknowledgeAllAlarms();
            }
            
            if (object == _saveAlarmsButton){
                if (_csiAlarmPanel != null )
                    _csiAlarmPanel.savePage();
            }

            if (object == _backupSystemButton){
                if (_system != null){
                    _system.backup();
                }
            }
                        
            if (object == _printAlarmsButton){
                if (_csiAlarmPanel != null )
                    _csiAlarmPanel.printPage();
            }
            
            if (object == _systemStatusButton){
                if (_system != null){
                if (_system._systemUp > 0 )
                    _system.Shutdown();
                else 
                    _system.StartSystem();
                }
            }
        }
    }
    
    public void registerViewObserver(){
    }
    
    /**
     * Only clears the field and doesn't interrupt. The polling thread notices at its next check,
     * which may come only after its current 60-second sleep ends.
     */
    public void stop() {
        if (_getSystemInfoThread != null){
            _getSystemInfoThread = null;
        }
    }

    public void start() {
        if (_getSystemInfoThread == null){
            _getSystemInfoThread = new Thread(this);
            _getSystemInfoThread.setPriority(Thread.MIN_PRIORITY);
            _getSystemInfoThread.start();
        }
    }

    /**
     * The loop condition, plus a null check after each fetch, lets a stop between fetches end the
     * run early. display is queued with invokeLater so Swing components change only on the event
     * thread. An InterruptedException is caught and ignored, so the loop checks the field again
     * and keeps going if this thread is still current.
     */
    public void run() {
        while (_getSystemInfoThread == Thread.currentThread()) {
            try {
                    // get and show system info
                    if (_system != null ) {
                        // get hardware info
                        _system.GetSystemInfo();
                        if (_getSystemInfoThread == null) return;
                        
                        // get app status
                       _system.GetAppMgrInfo();
                        if (_getSystemInfoThread == null) return;
                        
                        // get alarm status
                        _system.GetAlarms();
                        if (_getSystemInfoThread == null) return;
                        
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                display(_system);
                            }
                        });
                    }
                    
                    // The sleep is skipped when stop ran during the fetches, so the thread exits
                    // at once instead of waiting another 60 seconds.
                    if (_getSystemInfoThread == Thread.currentThread())
                        Thread.sleep(60000);
                    else
                        break;
                } catch (InterruptedException e) {
                }
            }

    }
    
}
