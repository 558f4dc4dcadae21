/*
 * Lists a patient's appointment records in a sortable table and opens or deletes the doctor-side
 * appointment that each record points to. Each CSIPatientAppointment carries a doctor login id and
 * an appointment id. For the selected row, showObject and deleteObject open that doctor's
 * Appointments folder as a new CSIAppFolder and work on the appointment by that id. Opening shows
 * the appointment in a CSIViewMedicalAppointmentFrame. Deleting removes the record from the model
 * first and then the appointment from the doctor's folder.
 */
package quatara.commonui;

import quatara.common.CSIPatientAppointment;
import quatara.csiobjects.CSIAppointment;
import quatara.eMedical.CSIEMedicalAppointment;
import quatara.eMedical.CSIViewMedicalAppointmentFrame;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

//Table listing patient appointments.  Double-click or Enter opens the
//selected appointment; Delete removes it after confirmation.  Table items
//can be sorted by column.
public class CSIPatientAppointmentPanel extends JTable implements KeyListener
{
		CSIAppFolder _folder;
		CSIProcess _process;

		CSIPatientAppointmentPanelModel _dataModel;

		boolean _miniTable = true;

		CSITableSorter _sorter;

		CSIPatientAppointmentPanel _table;

		//Following is to implement double-click
		private int _clickCount = 0;
		private int _row = -1;
		private CSIView _view = null;


	public void showObject()
	{
		 int selectedRow = getSelectedRow();

		 if (selectedRow < 0)  //get the object corresponding to selected row
		 {
				 return;
		 }

		 // Converts the view row into a model row, because sorting reorders only the view.
		 selectedRow  = _sorter.getIndex(selectedRow);

		 CSIPatientAppointment _patAppt = (CSIPatientAppointment)_dataModel.getAppointment(selectedRow);

		 if (_patAppt == null) return;

		 //Open the appointment folder of the doctor given by _patAppt
		 CSIAppFolder _appFolder = new CSIAppFolder (true, 
															4,
												(CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif")),										
												(CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif")),
											102,
                      "Appointments",
											_patAppt.getDoctorsLoginId(), false);

		 if (_appFolder == null) return;

		 // If no appointment with this id is found, the method returns before any frame is built.
		 CSIAppointment _appt = (CSIAppointment)_appFolder.getObjectById(_patAppt.getAppointmentId());
		 CSIViewMedicalAppointmentFrame _apptFrame = null;

		 String _docName = new String("");
		 String _aptDescription = new String("");
		 boolean _doubleBook = false;
		 // The double-booking flag and the subject are read only when the appointment exists;
		 // otherwise they stay false and empty.
		 if (_appt != null) {
			 _doubleBook = _appt.isDoubleBooking();
		 }

		 if (_appt != null)
		 	_aptDescription = _appt.getSubject();

		 if (_appt == null) return;

		 CSIEMedicalAppointment _ema = new CSIEMedicalAppointment(_appt);
		 _apptFrame = new CSIViewMedicalAppointmentFrame(CSIProcess._process, _ema, 
						_appFolder, _appt.getStartTime(), _appt.getEndTime(), null,
							_docName + " " + _aptDescription, false, null, 
							2, 0, _view, _doubleBook);
	}

	public CSIPatientAppointmentPanel (CSIProcess process, CSIPatientAppointmentPanelModel dataModel,
																				CSITableSorter sorter, CSIAppFolder apptFolder,
																				CSIView view)
	{
		super (sorter);
		_folder = apptFolder;
		_view = view;
		_dataModel = dataModel;
		_table = this;
		_sorter = sorter;
		// The model gets the same sorter before any column lookup. getColumn throws
		// IllegalArgumentException unless the model has columns named Date and Doctor.
		_dataModel.setSorter(_sorter);

   	TableColumn col0 = getColumn("Date");
   	col0.setPreferredWidth(40);
   	TableColumn col1 = getColumn("Doctor");
   	col1.setPreferredWidth(200);
	setGridColor(Color.lightGray);
	sorter.addMouseListenerToHeaderInTable(this);	
		addKeyListener(this);
	addMouseListener(new MouseAdapter()		{
			public void mouseClicked(MouseEvent ev)
			{
				// Counting works as in the notes table, but only a count of 2 does anything.
				// Either one double click, or two single clicks on the same row above 0, opens the
				// appointment; single clicks do not preview.
				if (ev.getClickCount() == 2)  _clickCount = 2;
				else if ((_row > 0) && (_row == getSelectedRow()))
							_clickCount += ev.getClickCount();
				else
				{
					_row = getSelectedRow();
					_clickCount = ev.getClickCount();
				}

			  if (_clickCount == 2)
				{
						_clickCount = 0;
						showObject();
				}
			}
		});

   }

	public void displayNewPatients (boolean forceReload)
	{
		_dataModel.RefreshContents(_folder, forceReload);
	}


	public void deleteObject()
	{
		int selectedRow = getSelectedRow();

		if (selectedRow < 0)  //get the appointment corresponding to selected row
		{
				return;
		}

		// Only a result of 0 continues; any other answer leaves the table and the doctor's folder
		// unchanged.
		if (CSIProcess._messageBox.YesNoMessageBox(null, "Do you want to delete this appointment?", "Delete Confirmation") != 0)
				return;

		selectedRow  = _sorter.getIndex(selectedRow);

		// The record leaves the patient's model before the doctor's folder changes. A null result
		// stops here, before the second removal.
		CSIPatientAppointment _patAppt = 
				(CSIPatientAppointment)_dataModel.removeElement(selectedRow, false);

		if (_patAppt == null) return;

		//Remove the appointment from the doctor's appointment folder
		 CSIAppFolder _appFolder = new CSIAppFolder (true, 
															4,
												(CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif")),										
												(CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif")),
											102,
                      "Appointments",
											_patAppt.getDoctorsLoginId(), false);

		_appFolder.removeObjectByID(_patAppt.getAppointmentId(), true);
	}

	// KeyListener interface methods
	public void keyPressed(KeyEvent e)
	{
			int _keyCode = e.getKeyCode();
			if (_keyCode == 127)  //delete key pressed
			{
					deleteObject();
			}
			else if (_keyCode == 10)  //enter key pressed
			{
					showObject();
			}
	}

	public void keyReleased(KeyEvent e)
	{
		int _keyCode = e.getKeyCode();
	}
	
	public void keyTyped(KeyEvent e)
	{
		int _keyCode = e.getKeyCode();
	}
}
