/*
 * Modal dialog for picking one patient from a CSIPatientIndexFolder built in the constructor. Find
 * runs a last-name search on the folder and refills the name list from it; edits in the text
 * fields select a partial match in that list, and each settled selection loads the full CSIPatient
 * and fills the read-only detail fields. showDialog blocks until OK hides the dialog or Cancel
 * disposes it and reports which one happened, after which getPatient returns the last patient
 * selected. List positions are passed straight to the folder, so the list must stay in step with
 * the folder's order.
 */
package quatara.commonui;

import quatara.common.CSIPatient;
import quatara.common.CSIPatientIndex;
import quatara.common.CSIUtil;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSINewSelectPatientDialog extends JDialog
    implements ActionListener
{

    private JTextField _nameField;
    private JTextField _lastNameField;
    private JList      _namePatientList;
    /**
     * Supplies the icons and user for the folder; its static message box reports the empty-name
     * error.
     */
    private CSIProcess _process;

    /**
     * Set only by SelectionListener; stays null until a row is selected, so pressing OK with no
     * selection leaves getPatient returning null.
     */
    public CSIPatient _patient = null;

    /**
     * Set true only by the OK button; showDialog clears it first, so Cancel or closing the window
     * yields false.
     */
    private boolean _ok;

    //Patient Information fields
    JTextField       _fullName;
    JTextField       _Address1;
    JTextField       _Address2;
    JTextField       _Address3;
    JTextField       _dateOfBirth;
    JTextField       _reminder;
    /**
     * Find calls lastNamePatients on this folder and then rereads it to rebuild the list.
     */
    public CSIPatientIndexFolder _patientFolder = null;
    
    public CSINewSelectPatientDialog(Frame parent, CSIProcess process)
    {
        super(parent, true);
        _process = process;
        //Create a folder over the patient indexes
		_patientFolder = new CSIPatientIndexFolder(_process, 
												   _process.loadImageIcon("images/wTreeMailbox.gif"),
												   _process.loadImageIcon("images/gTreeMailbox.gif"),
												   1005,
												   "Patient",
												   CSIProcess._user, 
												   false,
												   25);
		
        // Components must exist before pack sizes the dialog, but setBounds then replaces both
        // that size and the setSize call with a 500 by 380 window at (100, 200).
        establishContents();
        pack();
        getSize();
        int leftLoc = 100;
        int topLoc = 200;
        setSize(400, 80);
        setBounds(leftLoc, topLoc, 500, 380);
    }

    public boolean showDialog() {
        _ok = false;
        // The dialog is modal, so show blocks here until OK hides it or Cancel disposes it; only
        // then is _ok read.
        show();
        return _ok;
    }

    public void actionPerformed(ActionEvent event)
    {
		String command = event.getActionCommand();

		if (command.equals("Find")) {
			// An empty last name is refused with an error box and no search runs.
			if(_lastNameField.getText().compareTo("") == 0) {
				CSIProcess._messageBox.ErrorMessageBox(this, "Please enter a last name", "Enter last name");
				return;
			}
			// The wait cursor covers only the folder search, which runs on the event thread and
			// blocks the dialog meanwhile.
			Cursor old = new Cursor(Cursor.WAIT_CURSOR);
			setCursor(old);
			_patientFolder.lastNamePatients(_lastNameField.getText(), "");
			Cursor arrow = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(arrow);
			// Replacing the list data clears the selection; the listener then sees index -1 and
			// returns, so the detail fields and _patient keep the previous patient until a new row
			// is picked.
			_namePatientList.setListData(getPatientList());
			
		}
		// OK only hides the dialog, so its fields and getPatient stay usable afterwards; Cancel
		// disposes it instead.
		if (command.equals("OK")) {
			_ok = true;
			setVisible(false);
        }
		else if (command.equals("Cancel")) {
			dispose();
		}
		
        
    }
    public CSIPatient getPatient() {
   
		return _patient;
    }
   
    public void updateName()
    {
        // Looks up the name field's text in the folder and selects that entry's full name in the
        // list, scrolling to it; the selection then fires SelectionListener, which fills the
        // detail fields. An out-of-range index or a null entry leaves the current selection
        // untouched.
        int index = _patientFolder.findPartialMatch(_nameField.getText(),true);
        if (index < 0 || index >= _patientFolder.getNumberOfObjects()) {
            return;
        }
        CSIPatientIndex patientIndex = (CSIPatientIndex)_patientFolder.getNth(index);
        if (patientIndex == null) {
            return;
        }
        // Selection is by string equality, so among duplicate full names the first one in the list
        // is chosen.
        _namePatientList.setSelectedValue(patientIndex.getFullName(), true);
    }
  

    
    private class SelectionListener implements ListSelectionListener {
        
        public void valueChanged(ListSelectionEvent event) {
            // Only the final event of a selection gesture is handled; index -1 arrives when the
            // selection is cleared, for example after Find replaces the list data.
            if (!event.getValueIsAdjusting()) {
                int index = _namePatientList.getSelectedIndex();
                if (index < 0)
                    return;
                // List row i is taken as folder entry i, which holds while the folder has no null
                // entries, since getPatientList adds names in folder order and skips nulls.
                CSIPatientIndex patientIndex = (CSIPatientIndex)_patientFolder.getNth(index);
                if (patientIndex == null)
                    return;
                SimpleDateFormat dFormat = new SimpleDateFormat("MM/dd/yyyy");
                // The index entry carries the name and a position; the full record is fetched by
                // _position and kept in _patient for getPatient.
                _patient = (CSIPatient) _patientFolder.getObject(patientIndex._position);
                _fullName.setText(patientIndex.getFullName());
                _Address1.setText(_patient.getStreet());
                _Address2.setText(_patient.getStreet2());
                // The third address line joins city, state and country as "City, State Country".
                _Address3.setText(_patient.getCity() + ", " +_patient.getState() + " "
                                   + _patient.getCountry());
                _dateOfBirth.setText(_patient.getDateOfBirth());
                 
                String reminderNum = _patient.getReminderPhone();
                // An empty reminder phone falls back to the home phone.
                if (reminderNum.length() == 0)
                    reminderNum = _patient.getHomePhone();
                _reminder.setText(reminderNum);
            }
         }
         
         
    }
    
    /**
     * Attached to both the last-name and name fields; an insert or removal in either reruns
     * updateName, which reads only the name field.
     */
    private class TextFieldDocListen implements DocumentListener {
        public void insertUpdate(DocumentEvent event)
        {
            updateName();
        }
        
        public void removeUpdate(DocumentEvent event)
        {
            updateName();
        }
        
        /**
         * Attribute changes leave the text as it is, so there is nothing to match again.
         */
        public void changedUpdate(DocumentEvent event)
        {       
        }
    }

    /**
     * Names come from the folder in its order, nulls skipped; the result is never null and is
     * empty when the folder holds no entries.
     */
    private Vector getPatientList()
    {
        Vector vector = new Vector(1, 1);
		for (int i = 0; i < _patientFolder.getNumberOfObjects(); i++) {
			CSIPatientIndex patientIndex = (CSIPatientIndex) _patientFolder.getNth(i);
			if (patientIndex == null) {
				continue;
			}
			vector.addElement(patientIndex.getFullName());
		}
        return vector;
    }

    private void establishContents()
    {
        setTitle("Select A Patient");
        Container cont = getContentPane();
        cont.setLayout(new GridBagLayout());

        // Search panel with last name lookup and patient list
        int x = 0;    // row counter;
        JPanel listPan = new JPanel();
        listPan.setLayout(new GridBagLayout());
        listPan.setBorder(new EmptyBorder(4, 4, 4, 4));
        CSIUtil.addToGridBag((JPanel)cont, listPan, 1, GridBagConstraints.CENTER,
            0, 0, 1, 2, .5, 1.0);
        x = 1;
        JLabel lbl = new JLabel("Last Name:");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        CSIUtil.addToGridBag(listPan, lbl, 0, GridBagConstraints.WEST,
            0, x++, 1, 1, 0, 0);
	
		_lastNameField = new JTextField("");
		_lastNameField.getDocument().addDocumentListener(new TextFieldDocListen());
		CSIUtil.addToGridBag(listPan, _lastNameField, 2,  GridBagConstraints.WEST,
							 0, x++, 1, 1, 1.0, 0);
		JButton findBtn = new JButton("Find");
		findBtn.addActionListener(this);
		CSIUtil.addToGridBag(listPan, findBtn, 0,  GridBagConstraints.WEST,
							 0, x++, 1, 1, 0, 0);
		lbl = new JLabel("Select a Name:");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        CSIUtil.addToGridBag(listPan, lbl, 0, GridBagConstraints.WEST,
            0, x++, 1, 1, 0, 0);
        _nameField = new JTextField("");
        _nameField.getDocument().addDocumentListener(new TextFieldDocListen());
        CSIUtil.addToGridBag(listPan, _nameField, 2,  GridBagConstraints.WEST,
            0, x++, 1, 1, 1.0, 0);
        // Before any Find, the list shows whatever the folder holds at construction.
        Vector list = getPatientList();
        if (list == null)
            _namePatientList = new JList();
        else
            _namePatientList = new JList(list);
        _namePatientList.addListSelectionListener(new SelectionListener());
        _namePatientList.setToolTipText("Patient Book");
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().add(_namePatientList);
        CSIUtil.addToGridBag(listPan, scroller, 1, GridBagConstraints.CENTER,
            0, x++, 1, 1, 1.0, 1.0);
        // This panel is added with no children; the btnPan variable is reused further down for the
        // OK and Cancel panel.
        JPanel btnPan = new JPanel();
        btnPan.setLayout(new GridLayout(3, 1, 10, 10));
        CSIUtil.addToGridBag((JPanel)cont, btnPan, 1, GridBagConstraints.NORTH,
            1, 0, 1, 2, .5, .5);
        // Panel with patient information
	
        JPanel multiListPan = new JPanel();
        multiListPan.setLayout(new GridBagLayout());
        multiListPan.setBorder(new EmptyBorder(4, 4, 4, 4));
        CSIUtil.addToGridBag((JPanel)cont,multiListPan, 1, GridBagConstraints.NORTH,
            2, 0, 1, 1, .7, 1.0);
        // fill in the multilist with patient information        
        x = 0;   //row counter;
        // Each label and its field share row x, which advances only after the field is placed.
        lbl = new JLabel("Full Name:");        
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _fullName = new JTextField("", 50);
        // Detail fields are read-only; only SelectionListener writes to them.
        _fullName.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _fullName, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);
        lbl = new JLabel("Address");
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _Address1 = new JTextField("", 50);
        _Address1.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _Address1, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);
        lbl = new JLabel(" ");
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _Address2 = new JTextField("", 50);
        _Address2.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _Address2, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);
        lbl = new JLabel(" ");
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _Address3 = new JTextField("", 50);
        _Address3.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _Address3, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);  
        lbl = new JLabel("Date of birth");
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _dateOfBirth = new JTextField("", 50);
        _dateOfBirth.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _dateOfBirth, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);        
        lbl = new JLabel("Reminder");
        CSIUtil.addToGridBag(multiListPan, lbl, 2, GridBagConstraints.CENTER,
                          0, x, 1, 1, 0, 0);
        _reminder = new JTextField("", 50);
        _reminder.setEditable(false);
        CSIUtil.addToGridBag(multiListPan, _reminder, 2, GridBagConstraints.CENTER,
                          1, x++, 1, 1, 1.0, .5);
		
        x = 0;   //row counter;
        //Now, create the ok and cancel buttons
        btnPan = new JPanel();
        btnPan.setLayout(new GridLayout(1, 2, 10, 10));
        btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
            new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
        CSIUtil.addToGridBag((JPanel)cont, btnPan, 2, GridBagConstraints.NORTH,
            2, 1, 1, 1, .7, 0);
        JButton btn = new JButton("OK");
        btn.addActionListener(this);
        btn.setDefaultCapable(true);
        btnPan.add(btn);
        btn = new JButton("Cancel");
        btn.addActionListener(this);
        btnPan.add(btn);
    }
    
}
