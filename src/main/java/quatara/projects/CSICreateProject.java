/*
 * Shows a modal dialog that edits one project's details and the list of members allowed into it.
 * The constructor loads the project's access-list folder, builds the form, and centres the window.
 * Button presses all go to actionPerformed, which saves the project and closes the dialog, or
 * adds, updates or deletes a member entry. The member list and the folder stay in the same order,
 * so a list position is used as a folder position. _userId holds the entry being edited: the
 * list-selection listener sets it, Clear and Delete reset it to null, and Add/Update reads it to
 * choose between adding and updating.
 */
package quatara.projects;

import quatara.common.CSIFolder;
import quatara.common.CSIProjectInfo;
import quatara.common.CSIUserId;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is modal, so showing it blocks the caller until Ok or Cancel calls dispose; the
 * caller can then read bOK and _projectInfo.
 */
public class CSICreateProject extends JDialog implements ActionListener {

    private static final String[] NAMESPC_COMBO_DEFAULT = { "", "#mh/%", "%" };
    protected String[] prov = { "pop3", "imap" };

    private boolean changed = false;
    /**
     * Only the Ok branch sets this to true, so it stays false after Cancel or after the window is
     * closed another way.
     */
    public boolean bOK = false;

    private JList storeList;
    private JTextField _projectNameField;
    private JTextField _loginNameField;
    private JTextField _descriptionField;
    private JTextField _telephoneField;
    private String _projectName;

    private JCheckBox _disableAccess;
    private JCheckBox _readAccess;
    private JCheckBox _writeAccess;
    private JComboBox _usersCombo;

    /**
     * This is the member entry shown in the form, or null when the next Add/Update should create a
     * new entry.
     */
    public CSIUserId _userId;
    public CSIAppFolder _ACLFolder;
    public CSIAppFolder _projectFolder;
    /**
     * Nothing in this class sets this field except the Ok branch; if it is still null at Ok, a new
     * project record is built and added to _projectFolder.
     */
    public CSIProjectInfo _projectInfo;

    public CSICreateProject(String projectName, CSIAppFolder projectFolder) {
        super(CSIProcess._keethaFrame, true);

        // With no project folder the constructor stops here, so the dialog has no components and
        // is neither packed nor positioned.
        if (projectFolder == null) {
            return;
        }

        _projectFolder = projectFolder;
        _projectName = projectName;

        // The access-list folder is built for the given project name and loaded before
        // establishContents, because getNameList reads it to fill the member list.
        _ACLFolder = new CSIAppFolder(true, 20, CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 1009, "ACL", projectName, false);
        _ACLFolder.checkAndLoadObjects(false);

        establishContents();

        // Center a fixed-size dialog on the screen
        pack();
        Dimension frameSize = getSize();
        int w = 450;
        int h = 450;

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        // This centres a fixed 450 by 450 window, for example on a 1280 by 1024 screen: x = (1280
        // - 450) / 2 = 415 and y = (1024 - 450) / 2 = 287.
        int x = (screenSize.width - w) / 2;
        int y = (screenSize.height - h) / 2;
        setSize(450, 450);
        setBounds(x, y, 450, 450);
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        if (command.equals("Ok")) {
            bOK = true;

            // For a new project the contact name from the form is set after construction, and the
            // current user's login is passed to the constructor. For an existing project the
            // contact name field is not written back.
            if (_projectInfo == null) {
                _projectInfo = new CSIProjectInfo(_projectNameField.getText(), CSIProcess._user.getLoginName(), _telephoneField.getText(), _descriptionField.getText(), CSIProcess._keethaServerConnection);
                _projectInfo.setLoginName(_loginNameField.getText());
                _projectFolder.add(_projectInfo, false);
            } else {
                _projectInfo.setProjectName(_projectNameField.getText());
                _projectInfo.setDescription(_descriptionField.getText());
                _projectInfo.setTelephone(_telephoneField.getText());
                _projectFolder.updateElement(_projectInfo);
            }
            dispose();
        } else if (command.equals("Cancel")) {
            dispose();
        } else if (command.equals("Add/Update") || command.equals("Delete")) {
            // Add/Update and Delete share one branch, and the saving flag picks between them.
            boolean saving = command.equals("Add/Update");

            changed = true;

            if (saving) {
                boolean newConfig = false;

                // A null _userId means no list entry was selected since the last Clear or Delete,
                // so a new entry is created and added instead of changing one already stored.
                if (_userId == null) {
                    newConfig = true;
                    _userId = new CSIUserId(CSIProcess._keethaServerConnection, CSIProcess._user.getLoginName());
                }

                _userId.setName((String)_usersCombo.getSelectedItem());
                _userId.setDisableAccess(_disableAccess.isSelected());
                _userId.setWriteAccess(_writeAccess.isSelected());
                _userId.setReadAccess(_readAccess.isSelected());

                if (newConfig) {
                    _ACLFolder.add(_userId, false);
                } else {
                    _ACLFolder.updateElement(_userId);
                }

                // setListData replaces the model and drops the selection. Selecting the saved name
                // again then fires SelectionListener, which sets _userId to the stored entry, so a
                // second Add/Update updates that entry and does not add it again.
                storeList.setListData(getNameList());
                storeList.setSelectedValue((String)_usersCombo.getSelectedItem(), true);
                storeList.repaint(100);
            } else {  // delete
                // The list index is used directly as the folder index, because getNameList builds
                // the list from the folder in order.
                int index = storeList.getSelectedIndex();

                if (index >= 0) {
                    _userId = (CSIUserId)_ACLFolder.getNth(index);
                    if (_userId != null) {
                        _ACLFolder.remove(_userId, _userId._position, true);
                    }
                }

                storeList.setListData(getNameList());
                storeList.repaint(100);

                // clearFields clears the list selection, but the listener ignores an index of -1.
                // Setting _userId to null after that call makes the next Add/Update create a new
                // entry.
                clearFields();
                _userId = null;
            }

        } else if (command.equals("Clear")) {
            clearFields();
            _userId = null;
        }
    }

    /**
     * Builds the display names of the access-list entries in folder order. Null entries are
     * skipped, and with an empty folder the result is an empty Vector, never null.
     */
    private Vector getNameList() {
        Vector list = new Vector(1,1);

        for (int index = 0; index < _ACLFolder.getNumberOfObjects(); index++) {
            CSIUserId config = (CSIUserId)_ACLFolder.getNth(index);
            if (config == null) {
                continue;
            }
            list.addElement(config.getName());
        }

        return list;
    }

    private void updateURL() {
    }

    private String getStoreURL(boolean hidePassword) {
        return("");
    }

    /**
     * This assumes the accounts combo holds at least one item, because JComboBox rejects index 0
     * when it is empty. It resets the form to the first account with no access boxes ticked.
     */
    private void clearFields() {
        _usersCombo.setSelectedIndex(0);
        storeList.getSelectionModel().clearSelection();
        _usersCombo.repaint(50);

        _disableAccess.setSelected(false);
        _writeAccess.setSelected(false);
        _readAccess.setSelected(false);
    }

    private class ComboItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                updateURL();
            }
        }
    }

    // Shared document listener that refreshes the URL on text changes.
    private class TextFieldDocListen implements DocumentListener {
        public void insertUpdate(DocumentEvent event) {
            updateURL();
        }
        public void removeUpdate(DocumentEvent event) {
            updateURL();
        }
        public void changedUpdate(DocumentEvent event) {
        }
    }

    /**
     * The panel must already use a GridBagLayout, or the cast fails with a ClassCastException. The
     * component is added first, then a fresh GridBagConstraints is attached for its cell position,
     * span, fill and weights.
     */
    static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty) {
    GridBagLayout gbl = (GridBagLayout)panel.getLayout();
    GridBagConstraints c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.weightx = weightx;
        c.weighty = weighty;
        panel.add(comp);
        gbl.setConstraints(comp, c);
    }

    /**
     * The dialog uses a BorderLayout: project fields go North, the member editor Center, and
     * Ok/Cancel South. Each group of fields gets its own row counter, which is advanced after the
     * field in each row is placed.
     */
    private void establishContents() {
        setTitle("Project Details");

        setLayout(new BorderLayout());
        int row = 0;

        /////// Create project information configuration panel ///////
        JPanel projectInfoPanel = new JPanel();
        projectInfoPanel.setLayout(new GridBagLayout());
        projectInfoPanel.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));

        int subRow1 = 0;

        // Project Name Label and Field
        JLabel label = new JLabel("Project Name:");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setForeground(Color.black);
        addToGridBag(projectInfoPanel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow1, 1, 1, 0, 0);

        _projectNameField = new JTextField(_projectName);
        // The project name comes from the constructor argument and cannot be edited here, though
        // Ok still writes the field's text into the project record.
        _projectNameField.setEditable(false);
        addToGridBag(projectInfoPanel, _projectNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow1++, 1, 1, 1.0, 0);

        // Description Label and Field
        label = new JLabel("Description:");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setForeground(Color.black);

        addToGridBag(projectInfoPanel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow1, 1, 1, 0, 0);
        _descriptionField = new JTextField();
        addToGridBag(projectInfoPanel, _descriptionField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow1++, 1, 1, 1.0, 0);

        // Contact Name Label and Field
        label = new JLabel("Contact name:");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setForeground(Color.black);

        addToGridBag(projectInfoPanel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow1, 1, 1, 0, 0);
        _loginNameField = new JTextField();
        addToGridBag(projectInfoPanel, _loginNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow1++, 1, 1, 1.0, 0);

        // Telephone Label and Field
        label = new JLabel("Contact number:");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setForeground(Color.black);

        addToGridBag(projectInfoPanel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow1, 1, 1, 0, 0);
        _telephoneField = new JTextField();
        addToGridBag(projectInfoPanel, _telephoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow1++, 1, 1, 1.0, 0);

        add("North", projectInfoPanel);

        ////// CENTER ///////
        JPanel memberPanel = new JPanel();
        memberPanel.setLayout(new GridBagLayout());
        memberPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Project Members"));

        //  List of project members
        JPanel listPan = new JPanel();
        listPan.setLayout(new GridBagLayout());
        listPan.setBorder(new EmptyBorder(4, 4, 4, 4));
        // The list panel spans two grid rows on the left, column 0, so the member fields (row 0)
        // and the Add/Update, Clear and Delete buttons (row 1) stack beside it in column 1.
        addToGridBag(memberPanel, listPan, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 2, 0.5, 1);

        Vector nameList = getNameList();
        if (nameList == null) {
            storeList = new JList();
        } else {
            storeList = new JList(nameList);
        }
        storeList.addListSelectionListener(new SelectionListener());
        storeList.setToolTipText("Project Member list");

        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().add(storeList);
        addToGridBag(listPan, scroller, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0, 1, 1, 1, 1);

        // Member details fields
        JPanel fieldPan = new JPanel();
        fieldPan.setLayout(new GridBagLayout());
        fieldPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
        addToGridBag(memberPanel, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, .7, 0);
        int subRow = 0;

        // 1st ROW project member
        JLabel lbl = new JLabel("Project Member:");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);

        addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);

        _usersCombo = new JComboBox();
        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();

        // The combo lists every system account by name in users-folder order. SelectionListener
        // later matches stored entries against these names.
        for (int index = 0; index < userFolder.getNumberOfObjects(); index++) {
            CSIUserId user = (CSIUserId)userFolder.getNth(index);
            _usersCombo.addItem(user.getName());
        }
        _usersCombo.setEditable(false);
        _usersCombo.setToolTipText("List of System Accounts");
        _usersCombo.addItemListener(new ComboItemListener());
        _usersCombo.setForeground(Color.black);


        addToGridBag(fieldPan, _usersCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

        _disableAccess = new JCheckBox("Disable Access to Project");
        _disableAccess.setForeground(Color.black);
        addToGridBag(fieldPan, _disableAccess, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow++, 2, 1, 1.0, 0);

        _writeAccess = new JCheckBox("Write Access to Project");
        _writeAccess.setForeground(Color.black);
        addToGridBag(fieldPan, _writeAccess, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow++, 2, 1, 1.0, 0);

        _readAccess = new JCheckBox("Read Access to Project");
        _readAccess.setForeground(Color.black);
        addToGridBag(fieldPan, _readAccess, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow++, 2, 1, 1.0, 0);

        // PUSH BUTTONS
        JPanel btnPan = new JPanel();
        btnPan.setLayout(new GridLayout(2, 2, 10, 10));
        btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
        addToGridBag(memberPanel, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, .7, 0);
        JButton btn = new JButton("Add/Update");
        btn.addActionListener(this);
        btnPan.add(btn);
        btn = new JButton("Clear");
        btn.addActionListener(this);
        btnPan.add(btn);
        btn = new JButton("Delete");
        btn.addActionListener(this);
        btnPan.add(btn);

        add("Center", memberPanel);

        /////// BUTTON BAR ///////
        JPanel mainBtnPan = new JPanel();
        mainBtnPan.setLayout(new GridLayout(2, 2, 10, 10));
        mainBtnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
        btn = new JButton("Ok");
        btn.addActionListener(this);
        btn.setDefaultCapable(true);
        mainBtnPan.add(btn);
        // Making Ok the root pane's default button means Enter anywhere in the dialog saves and
        // closes it.
        getRootPane().setDefaultButton(btn);
        btn = new JButton("Cancel");
        btn.addActionListener(this);
        mainBtnPan.add(btn);

        add("South", mainBtnPan);
    }

    /**
     * Loads the selected access-list entry into the form. Events still marked as adjusting are
     * ignored, so a drag across the list loads only the final row.
     */
    private class SelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            if (!event.getValueIsAdjusting()) {
                int index = storeList.getSelectedIndex();

                if (index >= 0) {
                    _userId = (CSIUserId)_ACLFolder.getNth(index);

                    if (_userId != null) {
                        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
                        // The combo is set to the system account whose name matches the entry
                        // exactly. If no account matches, the combo keeps its previous choice
                        // while the checkboxes still load from the entry.
                        for (int userIndex = 0; userIndex < userFolder.getNumberOfObjects(); userIndex++) {
                            CSIUserId systemUser = (CSIUserId)userFolder.getNth(userIndex);
                            if (_userId.getName().compareTo(systemUser.getName()) == 0) {
                                    _usersCombo.setSelectedItem(systemUser.getName());
                                    break;
                            }
                        }

                        _disableAccess.setSelected(_userId.isDisableAccess());

                        _writeAccess.setSelected(_userId.isWriteAccess());

                        _readAccess.setSelected(_userId.isReadAccess());

                        _usersCombo.repaint(50);
                    }
                }
            }
        }
    }
}
