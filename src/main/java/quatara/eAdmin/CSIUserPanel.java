/*
 * Builds a panel for finding a user by login name, shown above a sorted table of the users in the
 * system's users folder. The Find button reads the user over the system connection and shows an
 * error box when the read returns non-zero. Otherwise it opens the user dialog and writes the user
 * back if the dialog reports a save. The constructor leaves the panel empty when the system is
 * null or the role is not 1, and the fields the listener uses then stay unset.
 */
package quatara.eAdmin;

import quatara.common.CSIKeethaSystemConfig;
import quatara.common.CSIUser;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSIUserDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class CSIUserPanel extends JPanel implements ItemListener {

    JScrollPane                  _scroll;
    CSIUserPanel                 _userPanel;
    CSIUsersTable                _usersTable;
    CSIUsersTableModel           _dataModel;
    CSIUsersTableSorter          _sorter;
    JPanel                       _northPanel;
    JTextField                   _loginId;
    JButton                      _findButton;
    public CSIKeethaSystemConfig _system = null;
    public CSIUserPanel          _thisPanel = null;

    /**
     * The panel must already use GridBagLayout, or the cast throws ClassCastException. The
     * component is added first and then given its constraints, with 5-pixel insets on every side.
     */
    static void addToGridBag(JPanel panel, Component comp, 
       int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty){
	GridBagLayout gbl = (GridBagLayout)panel.getLayout();
	GridBagConstraints c = new GridBagConstraints();
	c.fill = fill;
	c.gridx = x;
	c.gridy = y;
	c.gridwidth = w;
	c.gridheight = h;
	c.weightx = weightx;
	c.weighty = weighty;
	c.insets = new Insets(5, 5, 5, 5);
	panel.add(comp); 
	gbl.setConstraints(comp, c);
    }

    /**
     * Required by ItemListener; item events are ignored.
     */
    public void itemStateChanged(ItemEvent e){
        return;
    }
    
    
    // Only built for an administrator (role 1) with a known system
    public CSIUserPanel(CSIKeethaSystemConfig system, int userRole){

        // The field is assigned before the checks below, so _system is set even on a panel that
        // returns early and stays empty.
        _system = system;
        if (_system == null)
            return;

        if (userRole != 1)
            return;

	_thisPanel = this;
        
        setLayout(new BorderLayout());
        _northPanel = new JPanel();
        _northPanel.setLayout(new BoxLayout(_northPanel, BoxLayout.Y_AXIS));

        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
        searchPanel.setBorder(new TitledBorder(new EtchedBorder(), "User Information"));
        // Label
        JLabel label = new JLabel("Login name: ");
        searchPanel.add(label);
        
        _loginId = new JTextField("", 50);
        searchPanel.add(_loginId);
       
	_findButton  = new JButton("Find");
	_findButton.setDefaultCapable(true);
	searchPanel.add(_findButton);

        _northPanel.add(searchPanel);
              
        // Users table table
        _dataModel = new CSIUsersTableModel(_system.getUsersFolder());
        // The sorter wraps the model and is registered back on it, and both are wired before the
        // table is created from them.
        _sorter = new CSIUsersTableSorter(_dataModel, 1);    
        _dataModel.setSorter(_sorter);
        _usersTable = new CSIUsersTable(_system.getUsersFolder(), CSIProcess._process, _sorter, _dataModel, _system);
        
        // JTable.getColumn looks columns up by identifier and throws IllegalArgumentException when
        // none matches, so these names must match the headers the model provides.
        TableColumn userNameColumn  = _usersTable.getColumn("User Name");
        userNameColumn.setPreferredWidth(120);
        TableColumn loginNameColumn = _usersTable.getColumn("Login Name");
        loginNameColumn.setPreferredWidth(80);
        TableColumn telephoneColumn = _usersTable.getColumn("Telephone");
        telephoneColumn.setPreferredWidth(80);

        JScrollPane scrollpane = new JScrollPane(_usersTable);
        // The size follows the application's shared _width and _height, reduced by 140 and 300
        // pixels.
        scrollpane.setPreferredSize(new Dimension(CSIProcess._width-140, CSIProcess._height-300));

	_northPanel.add(scrollpane);
        add("North",_northPanel);
        
        JPanel southPanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder("Class Of Service");
        titledBorder.setTitleColor(Color.black);
        southPanel.setBorder(titledBorder);

        southPanel.setLayout(new BorderLayout());
        // Listeners
	SymAction lSymAction = new SymAction();

        // Only the Find button gets a listener; typing in the login field triggers nothing by
        // itself.
        _findButton.setToolTipText("Lookup this login name");
        _findButton.addActionListener(lSymAction);
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event){
            // beginning of the event handling
            Object object = event.getSource();          
            
            if ( object == _findButton ){
                // The user object starts with the current user's login name, which is then
                // replaced by the typed text before the read, so the read looks up the typed name.
                CSIUser user = new CSIUser(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                user.setLoginName(_loginId.getText());
                    
                  int returnValue = user.read(_system._connection, CSIProcess._keethaFrame);

                // Failure...
                if (returnValue != 0){
                    // Any non-zero result from read is reported as "User not found", whatever
                    // caused it.
                    CSIProcess._messageBox.ErrorMessageBox((JFrame)CSIProcess._keethaFrame, "User not found", "Invalid User");
                    return;
                }

                // Success. Show the user dialog
                CSIUserDialog   userDialog = new CSIUserDialog(CSIProcess._keethaFrame, user, true, CSIProcess._user.getUserRole());
                userDialog.show();
                // The user is written only when the dialog reports a save, and a null user
                // returned by the dialog is skipped.
                if ( userDialog.isSave() ) {
                    // User saved...get the user object and write
                    user = userDialog.getUser();
                    if ( user != null )
                        user.saveFile(_system._connection, CSIProcess._keethaFrame);
                }
            }
        }
    }

}
