/*
 * A modal dialog for picking a patient from a patient index folder. The constructor loads the
 * folder, then builds a list of full names, a type-ahead name field and read-only detail fields.
 * Typing in the name field asks the folder for a partial match and selects that name in the list.
 * Each final list selection loads the full patient record and fills the detail fields. showDialog
 * blocks until OK hides the dialog or Cancel disposes it, and its result tells the caller whether
 * to use getPatient.
 */
package quatara.commonui;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUtil;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSISelectPatientDialog extends JDialog implements ActionListener {
    private javax.swing.JTextField _nameField;
    private JList _namePatientList;
    private CSIProcess _process;
    /**
     * Set by SelectionListener to the full record for the selected row. It stays null until a row
     * is selected and keeps its last value after Cancel, so callers should check showDialog's
     * result first.
     */
    public CSIPatient _patient = null;
    /**
     * Set to true only by the OK button and read by showDialog once the modal show returns.
     */
    private boolean _ok;
    javax.swing.JTextField _fullName;
    javax.swing.JTextField _Address1;
    javax.swing.JTextField _Address2;
    javax.swing.JTextField _Address3;
    javax.swing.JTextField _dateOfBirth;
    javax.swing.JTextField _reminder;
    public CSIPatientIndexFolder _patientFolder;

    /**
     * Constructor - builds the user interface
     *
     * @param frame Application frame in which window will reside
     */

    public CSISelectPatientDialog(JFrame frame, CSIPatientIndexFolder patientFolder, CSIProcess process) {
        // Modal, so the show call in showDialog does not return until the dialog is hidden or
        // disposed.
        super(frame, true);

        _patientFolder = patientFolder;
        // Loaded before establishContents because getPatientList reads the folder's objects to
        // fill the name list.
        _patientFolder.checkAndLoadObjects(false);
        establishContents();

        pack();

        getSize();
        int w = 100;
        int h;
        h = 200;
        setSize(400, 80);
        // setBounds replaces the size from pack and setSize, fixing the dialog at 500 by 380 at
        // position 100,100.
        setBounds(100, 100, 500, 380);
        _process = process;

    }

    /**
     * Display the dialog and let user update information.
     *
     * @return true if user hit OK button, false otherwise
     */

    public boolean showDialog() {
        // Reset before showing so a dialog shown again after an earlier OK does not report success
        // without a new click.
        _ok = false;
        show();
        return _ok;
    }

    /**
     * Called whenever user selects a button
     *
     * @param event Event
     */

    public void actionPerformed(ActionEvent event) {

        // The command is the button's label text, so renaming either button in establishContents
        // breaks these comparisons.
        String command = event.getActionCommand();


        // If "OK" button then indicate success

        if (command.equals("OK")) {
            _ok = true;
            // Hiding rather than disposing lets showDialog return true while the selected patient
            // stays available through getPatient.
            setVisible(false);
        }

        // If "Cancel" button then indicate cancelled

        else {

            // Commands other than OK and Cancel are ignored.
            if (command.equals("Cancel")) {
                // Disposing also ends the modal show, so showDialog returns with _ok still false.
                dispose();
            }
        }
    }

    public CSIPatient getPatient() {
        return _patient;
    }

    /**
     * Called whenever the name field changes.
     * Does a scan of the current list to see if a partial match can be found
     */


    public void updateName() {

        // Asks the folder which object best matches the typed text; the range check drops negative
        // or too-large results before getNth is called.
        int i = _patientFolder.findPartialMatch(_nameField.getText(), true);

        if (i < 0 || i >= _patientFolder.getNumberOfObjects()) return;


        CSIPatientIndex p = (CSIPatientIndex) _patientFolder.getNth(i);
        if (p == null) return;
        // Selecting by name fires SelectionListener, which fills the detail fields, and true
        // scrolls the list to the name. If two patients share a full name, JList selects the first
        // of them.
        _namePatientList.setSelectedValue(p.getFullName(), true);

    }

    /** 
     * Get the patient list of this instance
     * @return the full names of the patients in the folder
     */
    private Vector getPatientList() {

        // Names are added in folder order, which SelectionListener relies on when it maps a list
        // row back to a folder object.
        Vector v = new Vector(1, 1);


        for (int i = 0; i < _patientFolder.getNumberOfObjects(); i++) {

            CSIPatientIndex p = (CSIPatientIndex) _patientFolder.getNth(i);
            if (p == null) continue;

            v.addElement(p.getFullName());
        }

        return v;

    }

    /** 
     * This creates the UI contents
     */
    private void establishContents() {

        setTitle("Select A Patient");

        Container cont = getContentPane();

        cont.setLayout(new GridBagLayout());

        JPanel pan;
        JLabel lbl;


        int row = 0;

        pan = new JPanel();
        pan.setLayout(new GridBagLayout());
        pan.setBorder(new EmptyBorder(4, 4, 4, 4));
        CSIUtil.addToGridBag((JPanel) cont, pan, 1, 10, 0, 0, 1, 2, 0.5, 1);

        lbl = new JLabel("Select a Name:");
        lbl.setHorizontalAlignment(4);
        CSIUtil.addToGridBag(pan, lbl, 0, 17, 0, 1, 1, 1, 0.0, 0.0);


        _nameField = new JTextField("");
        // Every insert or removal in the field reruns updateName, so the list selection follows
        // the text as it is typed.
        _nameField.getDocument().addDocumentListener(new TextFieldDocListen());
        CSIUtil.addToGridBag(pan, _nameField, 2, 17, 0, 2, 1, 1, 1.0, 0.0);


        Vector v = getPatientList();
        if (v == null) _namePatientList = new JList();
        else {
            _namePatientList = new JList(v);
        }

        _namePatientList.addListSelectionListener(new SelectionListener());
        _namePatientList.setToolTipText("Patient Book");

        JScrollPane sp = new JScrollPane();
        sp.getViewport().add(_namePatientList);

        CSIUtil.addToGridBag(pan, sp, 1, 10, 0, 4, 1, 1, 1.0, 1.0);
        pan = null;

        // Empty panel in the middle column

        pan = new JPanel();
        // Three-row grid with no components added; it only occupies the middle area as spacing.
        pan.setLayout(new GridLayout(3, 1, 10, 10));
        CSIUtil.addToGridBag((JPanel) cont, pan, 1, 11, 1, 0, 1, 2, 0.5, 0.5);
        pan = null;


        pan = new JPanel();
        pan.setLayout(new GridBagLayout());
        pan.setBorder(new EmptyBorder(4, 4, 4, 4));
        CSIUtil.addToGridBag((JPanel) cont, pan, 1, 11, 2, 0, 1, 1, 0.7, 1);

        lbl = new JLabel("Full Name:");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 0, 1, 1, 0.00, 0.0);
        _fullName = new javax.swing.JTextField("", 50);
        // Detail fields are read-only; only SelectionListener writes them.
        _fullName.setEditable(false);
        CSIUtil.addToGridBag(pan, _fullName, 2, 10, 1, 0, 1, 1, 1.0, 0.5);

        lbl = new JLabel("Address");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 1, 1, 1, 0.00, 0.0);
        _Address1 = new JTextField("", 50);
        _Address1.setEditable(false);
        CSIUtil.addToGridBag(pan, _Address1, 2, 10, 1, 1, 1, 1, 1.0, 0.5);

        lbl = new JLabel(" ");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 2, 1, 1, 0.00, 0.0);
        _Address2 = new JTextField("", 50);
        _Address2.setEditable(false);
        CSIUtil.addToGridBag(pan, _Address2, 2, 10, 1, 2, 1, 1, 1.0, 0.5);

        lbl = new JLabel(" ");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 3, 1, 1, 0.00, 0.0);
        _Address3 = new JTextField("", 50);
        _Address3.setEditable(false);
        CSIUtil.addToGridBag(pan, _Address3, 2, 10, 1, 3, 1, 1, 1.0, 0.5);

        lbl = new JLabel("Date of birth");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 4, 1, 1, 0.00, 0.0);
        _dateOfBirth = new JTextField("", 50);
        _dateOfBirth.setEditable(false);
        CSIUtil.addToGridBag(pan, _dateOfBirth, 2, 10, 1, 4, 1, 1, 1.0, 0.5);

        lbl = new JLabel("Reminder");
        CSIUtil.addToGridBag(pan, lbl, 2, 10, 0, 5, 1, 1, 0.00, 0.0);
        _reminder = new JTextField("", 50);
        _reminder.setEditable(false);
        CSIUtil.addToGridBag(pan, _reminder, 2, 10, 1, 5, 1, 1, 1.0, 0.5);


        pan = null;

        int subRow = 0;


        subRow++;

        pan = new JPanel();
        pan.setLayout(new GridLayout(1, 2, 10, 10));
        pan.setBorder(new CompoundBorder(
                new EmptyBorder(4, 4, 4, 4),
                new CompoundBorder(
                        new EtchedBorder(EtchedBorder.RAISED),
                        new EmptyBorder(4, 4, 4, 4))));
        CSIUtil.addToGridBag((JPanel) cont, pan, 2, 11, 2, 1, 1, 1, 0.7, 0.0);


        JButton btn;


        btn = new JButton("OK");
        // Both buttons route to actionPerformed, which tells them apart by their label text.
        btn.addActionListener(this);
        btn.setDefaultCapable(true);
        pan.add(btn);

        btn = new JButton("Cancel");
        btn.addActionListener(this);
        pan.add(btn);


    }

    private class SelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {

            // If selection has terminated

            if (!event.getValueIsAdjusting()) {


                // List row i is taken as folder object i, matching the order getPatientList used
                // to build the list.
                int i = _namePatientList.getSelectedIndex();
                if (i < 0) return;

                CSIPatientIndex p = (CSIPatientIndex) _patientFolder.getNth(i);

                if (p == null) return;

                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                // The index entry holds only summary data; its _position locates the full
                // CSIPatient record in the folder.
                _patient = (CSIPatient) _patientFolder.getObject(p._position);
                _fullName.setText(p.getFullName());
                _Address1.setText(_patient.getStreet());
                _Address2.setText(_patient.getStreet2());
                // For example, city Springfield, state IL and country USA give "Springfield, IL
                // USA".
                _Address3.setText(_patient.getCity() + ", " + _patient.getState() + " " +
                        _patient.getCountry());
                _dateOfBirth.setText(_patient.getDateOfBirth());
                String s = _patient.getReminderPhone();
                // An empty reminder phone falls back to the home phone, so the field still shows a
                // number to call.
                if (s.length() == 0) s = _patient.getHomePhone();
                _reminder.setText(s);

            }
        }

    }

    private class TextFieldDocListen implements DocumentListener {
        public void insertUpdate(DocumentEvent event) {
            updateName();
        }

        public void removeUpdate(DocumentEvent event) {
            updateName();
        }

        /**
         * Attribute changes do not alter the text, so no new match is needed.
         */
        public void changedUpdate(DocumentEvent event) {
        }
    }


}
