/*
 * Shows prescriptions in a sortable table whose rows come from the panel model through the sorter.
 * The selected prescription opens in a view frame on Enter, on a double click, or on two single
 * clicks on the same row. Sorting changes only the view order, so each lookup first converts the
 * selected view row to a model row through the sorter.
 */
package quatara.eMedical;

import quatara.common.CSIPatient;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSIEMedicalPrescriptionPanel extends JTable implements KeyListener {
	CSIAppFolder _folder;
	CSIProcess _process;
	CSIEMedicalPrescriptionPanelModel _dataModel;
	boolean _miniTable = true;
	CSITableSorter _sorter;
	CSIEMedicalPrescriptionPanel _table;
	CSIPatient _patient;
	private int _clickCount=0;
	private int _row=-1;



	public void showObject()
	{
		int row = getSelectedRow();
		if ( row < 0 ) return;
		// Converts the view row into the model row used by the data model.
		row = _sorter.getIndex ( row );
		CSIEMedicalPrescription emr = _dataModel.getEMedicalPrescription(row);
		new CSIViewEMedicalPrescriptionFrame( CSIProcess._process, emr , _folder, _table, true, null, false, null, null, _patient);
	}


	public CSIEMedicalPrescriptionPanel ( CSIProcess process, CSIEMedicalPrescriptionPanelModel dataModel, CSITableSorter sorter, CSIAppFolder apptFolder,
			CSIPatient patient) {
		// The table's model is the sorter rather than the data model, so sorting reorders what is
		// displayed.
		super ( sorter );
		_folder = apptFolder;
		_patient = patient;
		_dataModel = dataModel;
		_table = this;

		_sorter = sorter;
		_dataModel.setSorter(_sorter);

		// These names must match the model's header names exactly; getColumn throws
		// IllegalArgumentException for a name it cannot find.
		TableColumn requestDate = getColumn ( "Date" );
		requestDate.setPreferredWidth ( 10 );

		TableColumn colum = getColumn ( "Drug" );
		colum.setPreferredWidth ( 100 );

	 	colum = getColumn ( "sig" );
	 	colum.setPreferredWidth ( 20 );

	 	TableColumn description = getColumn ( "Doctor" );
		description.setPreferredWidth ( 100);


		setGridColor ( Color.lightGray );

		sorter.addMouseListenerToHeaderInTable ( this );


		addKeyListener ( this );

		// Open the prescription on a double click, or on two single clicks on the same row.
		addMouseListener ( new MouseAdapter() {
			@Override
			public void mouseClicked ( MouseEvent ev )
			{
			  // A click on a new row records the row and its click count. A second single click on
			  // the same row brings the count to 2 and opens it. Because _row must be above 0, on
			  // the first row only a true double click opens the prescription.
			  if ( ev.getClickCount() == 2 ) {
				 _clickCount = 2;
			  }
			  else if ( _row > 0 && _row == getSelectedRow() )
				_clickCount += ev.getClickCount() ;
			  else {
				_row = getSelectedRow();
				_clickCount = ev.getClickCount();
			  }

			  if ( _clickCount == 2 ) {
				// The count resets but _row is kept, so two more single clicks on the same row
				// open it again.
				_clickCount = 0 ;
				showObject();
			  }
            }
		});


	}

	public void displayObjects ( boolean reloadFromFile ) {

		// When reloadFromFile is true, the model rereads the folder before rebuilding its rows.
		_dataModel.RefreshContents ( _folder, reloadFromFile );
	}

	public void deleteObject () {

	}

	public void keyPressed ( KeyEvent e ) {
		// Delete goes to deleteObject, and Enter opens the selected row.
		if ( e.getKeyCode() == KeyEvent.VK_DELETE ) {
			deleteObject();
		} else
			if ( e.getKeyCode() == KeyEvent.VK_ENTER  ) {
				showObject();
			}
	}

	public void keyReleased (  KeyEvent e ) {
		e.getKeyCode();
	}

	public void keyTyped ( KeyEvent e ) {
		e.getKeyCode();
	}

}
