/*
 * Shows 24 telephone ports in two columns of twelve. Each row holds a configure button, a status
 * icon, a shortened status text and a Start/Stop button, all read from the shared system config's
 * _portStatus array. showView fetches the status, rebuilds the panel and starts a low-priority
 * polling thread. That thread re-fetches the status every two minutes and schedules a rebuild on
 * the Swing event thread, and hideView interrupts it. Each rebuild recreates every row and both
 * button arrays and attaches fresh listeners, so the listeners' index lookups match the buttons
 * currently shown.
 */
package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIPortConfig;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Runnable supplies the polling loop run by _getSystemInfoThread; start checks that field for
 * null, so each view runs at most one polling thread at a time.
 */
public class CSIPortStatusView extends CSIView implements Runnable{
    JPanel                   _portStatusPanel;
    ImageIcon                statusUpIcon, statusDownIcon, statusFailIcon;
    /**
     * Both arrays are reallocated with 24 slots on every RefreshPortStatusPanel call, and slot i
     * holds the button for port i+1.
     */
    private JButton[]        _portStartStopButtons;
    private JButton[]        _portConfig;
    /**
     * Non-null only while polling runs: start creates and records it, and stop interrupts it and
     * sets the field back to null.
     */
    private Thread           _getSystemInfoThread = null;
    CSIKeethaSystemConfig    _system = null;
    /**
     * The same menu item instance is added and registered each time the action menu is
     * initialized, so actionMenuObserver can recognise it by identity.
     */
    JMenuItem                refreshItem = new JMenuItem(CSIProcess._resources.getString("Refresh"));
    
    public CSIPortStatusView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIKeethaSystemConfig system, int userRole){
        super(activeMenuBar, "Telephone Port Manager", "Create a new port config", 
            "Print all port configurations", "images/port.gif" );
        
        // DisplayPort falls back to a Down status for every port when this is null.
        _system = system;
        
        statusUpIcon = CSIProcess._process.loadImageIcon("images/bOkStatus.gif");
        statusDownIcon = CSIProcess._process.loadImageIcon("images/bDownStatus.gif");
        statusFailIcon = CSIProcess._process.loadImageIcon("images/bFailStatus.gif");
        
        //Port status tab content
        setLayout(new BorderLayout());
        _portStatusPanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder("Port Status Panel");
        titledBorder.setTitleColor(Color.black);
        // _width and _height are inherited from the CSIView superclass chain, since this class
        // declares neither.
        _portStatusPanel.setPreferredSize(new Dimension(_width, _height));
        _portStatusPanel.setBorder(titledBorder);
        // No rows are added here; the panel stays empty until RefreshPortStatusPanel runs from
        // showView, the refresh action or the polling thread.
        add("Center", _portStatusPanel);
        setPreferredSize(new Dimension(500, 650));
    }
        
    public void showView(){
        // Status is fetched before the rebuild so the first rows show current values, and polling
        // starts last; start does nothing if a polling thread is already recorded.
        _system.GetPortStatus();
        RefreshPortStatusPanel();
        start();
    }
    
    public void hideView(){
        // Interrupting the thread makes its sleep throw InterruptedException, which returns from
        // run and ends the polling.
        stop();
    }
    
    public void registerViewObserver(){
    }
    
    public void initializeActionMenu(int userRole) {
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
        // The shared action menu is cleared first, so items left by the previously active view
        // don't stay next to Refresh.
        actionMenu.removeAll();
        refreshItem.setFont(CSIProcess._process._menuFont);
        actionMenu.add(refreshItem);
        CSIProcess._process._mainMenu.registerMenuItem(refreshItem);
    }
    
    public void deselectActionMenu(){
        JMenu actionMenu = CSIProcess._process._mainMenu._actionMenu;
        actionMenu.removeAll();
        // Deregistering mirrors initializeActionMenu, so the main menu stops routing this item's
        // events to this view.
        CSIProcess._process._mainMenu.deRegisterMenuItem(refreshItem);
    }
    
    public boolean actionMenuObserver(Object object, JButton refreshButton) {
        // Either the menu item or the toolbar refresh button triggers a fetch and rebuild on the
        // calling thread, without waiting for the next poll.
        if (object == refreshItem || object == refreshButton){
            _system.GetPortStatus();
            RefreshPortStatusPanel();
            return true;
        }
        return true;
    }
    
    /**
     * Builds one row for a port. portNumber is one-based (1 to 24) and becomes an array index by
     * subtracting 1, so it must fit both button arrays and the system's _portStatus array. The new
     * configure and Start/Stop buttons are stored in the arrays so that the listeners can find
     * them later.
     */
    public JPanel DisplayPort(String portDescription, int portNumber){
        ImageIcon statusIcon;
        String statusString;
        boolean bPortUp = false;        
        JPanel singlePortPanel = new JPanel();
        singlePortPanel.setLayout(new BoxLayout(singlePortPanel, BoxLayout.X_AXIS));
        
        _portConfig[portNumber-1] = new JButton(portDescription);
        _portConfig[portNumber-1].setToolTipText("Configure this port");
        _portConfig[portNumber-1].setForeground(Color.black);
        singlePortPanel.add(_portConfig[portNumber-1]);
        
        if (_system != null){
            // Any status value other than 3 counts as up. Up gives the up icon and a Stop button,
            // and a status of exactly 3 gives the down icon and a Start button.
            if (_system._portStatus[(portNumber-1)]._portStatus != 3) {
                statusIcon = statusUpIcon;
                bPortUp = true;
            } else 
                statusIcon = statusDownIcon;
            statusString = _system._portStatus[(portNumber-1)]._statusStr;
        }
        else {
            statusIcon = statusDownIcon;
            statusString = new String("Down");
        }
        
        JButton portStatusButton = new JButton(statusIcon);
        portStatusButton.setBorderPainted(false);
        portStatusButton.setMaximumSize(new Dimension(25,25));
        singlePortPanel.add(portStatusButton);
        
        // The field shows at most 20 bytes of the status text, while the tooltip keeps the full
        // string; 40 is only the column-count width hint.
        JTextField portStatusField = new JTextField(_truncateString(statusString, 20), 40);
        portStatusField.setToolTipText(statusString);
        singlePortPanel.add(portStatusField);
        
        // The label defaults to Start and becomes Stop only for an up port, matching the choice
        // SymAction makes when the button is pressed.
        _portStartStopButtons[portNumber-1] = new JButton("Start"); 
        _portStartStopButtons[portNumber-1].setToolTipText("Start application on this port");
        if (bPortUp){
            _portStartStopButtons[portNumber-1].setText("Stop");
            _portStartStopButtons[portNumber-1].setToolTipText("Stop application on this port");
        }
        singlePortPanel.add(_portStartStopButtons[portNumber-1]);
        // An outer 4-pixel empty border separates the rows, and an inner 4-pixel border pads the
        // contents inside a raised etched frame.
        singlePortPanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
                             new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
                                                new EmptyBorder(4, 4, 4, 4))));
        return singlePortPanel;
    }
    
    public void RefreshPortStatusPanel(){
        int index;
        
        // Every rebuild discards all previous rows. The arrays below are replaced as well, so the
        // old listeners go away with the old buttons.
        _portStatusPanel.removeAll();
        
        _portStatusPanel.setLayout(new BoxLayout(_portStatusPanel,BoxLayout.X_AXIS));
        // This size of 24, the 24 rows added below and the loop bounds in both listeners must all
        // agree.
        _portStartStopButtons = new JButton[24];
        _portConfig = new JButton[24];
        // Ports 1 to 12 stack vertically in this column and ports 13 to 24 in the second; the
        // outer X_AXIS layout places the two columns side by side.
        JPanel firstPanel = new JPanel();
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
        
        //first set of ports
        firstPanel.add(DisplayPort(" 1:", 1));
        firstPanel.add(DisplayPort(" 2:", 2));
        firstPanel.add(DisplayPort(" 3:", 3));
        firstPanel.add(DisplayPort(" 4:", 4));
        firstPanel.add(DisplayPort(" 5:", 5));
        firstPanel.add(DisplayPort(" 6:", 6));
        firstPanel.add(DisplayPort(" 7:", 7));
        firstPanel.add(DisplayPort(" 8:", 8));
        firstPanel.add(DisplayPort(" 9:", 9));
        firstPanel.add(DisplayPort("10:", 10));
        firstPanel.add(DisplayPort("11:", 11));
        firstPanel.add(DisplayPort("12:", 12));
        _portStatusPanel.add(firstPanel);
        
        //Second set of ports
        JPanel secondPanel = new JPanel();
        secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.Y_AXIS));
        secondPanel.add(DisplayPort("13:", 13));
        secondPanel.add(DisplayPort("14:", 14));
        secondPanel.add(DisplayPort("15:", 15));
        secondPanel.add(DisplayPort("16:", 16));
        secondPanel.add(DisplayPort("17:", 17));
        secondPanel.add(DisplayPort("18:", 18));
        secondPanel.add(DisplayPort("19:", 19));
        secondPanel.add(DisplayPort("20:", 20));
        secondPanel.add(DisplayPort("21:", 21));
        secondPanel.add(DisplayPort("22:", 22));
        secondPanel.add(DisplayPort("23:", 23));
        secondPanel.add(DisplayPort("24:", 24));
        _portStatusPanel.add(secondPanel);
        // revalidate tells Swing to lay out the newly added rows again; without it the replaced
        // contents may not show until some other layout pass.
        _portStatusPanel.revalidate();
       
        // One instance of each listener serves all 24 rows, and each finds the pressed row by
        // comparing the event source with the array entries.
        SymAction lSymAction = new SymAction();
        ConfigSymAction lConfigSymAction = new ConfigSymAction();    
        for(index = 0; index < 24; index ++ ){
            _portStartStopButtons[index].addActionListener(lSymAction);
            _portConfig[index].addActionListener(lConfigSymAction);
        }
    }
    
    /**
     * Returns from unchanged when its byte form in the platform default encoding is at most max
     * bytes. Otherwise it copies the first max bytes and decodes them back into a string, so a
     * 30-byte status with max 20 becomes its first 20 bytes.
     */
    private String _truncateString(String from, int max){
        byte[] temp = from.getBytes();
        int length = temp.length;
        if (length <= max)
            return from;
        
        int i;
        byte[] to = new byte[max];
        for (i = 0; i < length && i < max; i++)
            to[i] = temp[i];
        for (int j = length; j < max; j++) // Store nulls in the extra spaces
            to[j] = 0;
        return new String(to);
    }
    
    /**
     * Scans all 24 Start/Stop buttons for the event source and passes the zero-based index, not
     * the one-based port number, to the system config.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            int index;
            // beginning of the event handling
            Object object = event.getSource();
            for (index = 0; index < 24; index++){
                if (object == _portStartStopButtons[index]){
                    // stop the port if it is up, otherwise start it
                    boolean bPortUp = false;
                    if(_system != null){
                        if (_system._portStatus[index]._portStatus != 3)
                            bPortUp = true;
                    }
                    if (bPortUp)
                        _system.StopPort(index);
                    else
                       _system.StartPort(index);
                }
            }
        }
    }
  
    /**
     * Opens the configuration dialog for the clicked port; GetNthPort receives the zero-based
     * index.
     */
    class ConfigSymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            int index;
            // beginning of the event handling
            Object object = event.getSource();
            for (index = 0; index < 24; index++){
                if (object == _portConfig[index]){
                    // open the configuration dialog for this port
                    CSIPortConfig port = _system.GetNthPort(index);
                    // If no config exists for that index, no dialog is shown and the scan stops.
                    if (port == null) return;
                    CSIPortConfigDialog portDialog = new CSIPortConfigDialog(CSIProcess._keethaFrame,_system.GetNthPort(index), _system);
                    portDialog.show();
                }
            }
        }
    }
  
    
    /**
     * Clearing the field after the interrupt lets a later start create a new thread; calling stop
     * when nothing is polling does nothing.
     */
    public void stop() {
            if (_getSystemInfoThread != null){
        _getSystemInfoThread.interrupt();
                    _getSystemInfoThread = null;
            }
    }

    public void start() {
            // This guard keeps one polling thread per view, so repeated showView calls without
            // hideView reuse the thread already running.
            if (_getSystemInfoThread == null){
        _getSystemInfoThread = new Thread(this);
        _getSystemInfoThread.setPriority(Thread.MIN_PRIORITY);
        _getSystemInfoThread.start();
            }
    }

    /**
     * Loops until interrupted. Status is fetched on this background thread, and only the panel
     * rebuild is handed to the Swing event thread through invokeLater. The 120000 ms sleep sets a
     * two-minute interval, and an interrupt is acted on when it arrives during the sleep, which
     * returns and ends the thread.
     */
    public void run(){
        while (true){
                    try{
                            if ( _system != null ) {
                                    // get port status
                                    _system.GetPortStatus();
                                    SwingUtilities.invokeLater(new Runnable(){
                                        public void run(){
                                            RefreshPortStatusPanel();
                                        }
                                    });
                            }
                        Thread.sleep(120000);
                    } catch (InterruptedException e){
                        return;
                    }
        }
    }

 
}
