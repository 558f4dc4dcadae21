/*
 * A table of appointments whose JTable model is a sorter wrapping the appointment model. The
 * constructor links model and sorter so that each rebuild of the model's rows re-indexes the
 * sorter. displayNewPatients rebuilds rows from the folder, optionally reloading it first. The
 * Delete key is routed to deleteObject.
 */
package quatara.commonui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class CSIAppointmentReportPanel extends JTable implements KeyListener{

       CSIAppFolder        _folder;
       CSIProcess          _process;
       CSIAppointmentReportPanelModel         _dataModel;
       boolean             _miniTable = true;
       CSITableSorter      _sorter;
       CSIAppointmentReportPanel _table;
       public CSIAppointmentReportPanel(CSIProcess process,CSIAppointmentReportPanelModel model,CSITableSorter sorter,CSIAppFolder patientFolder)  {

        // The sorter, not the appointment model, is passed to JTable; setSorter lets
        // RefreshContents call reallocateIndexes after it rebuilds rows.
        super(sorter );
        _folder         = patientFolder;
        _dataModel      = model;
        _table          = this;
        _sorter         = sorter;
        _dataModel.setSorter( _sorter);

           //set the column widths
        TableColumn column;
        // getColumn looks columns up by header text, so these strings must match the shown column
        // names or JTable throws IllegalArgumentException.
        column = getColumn("Date");
        column.setPreferredWidth(40);
        column = getColumn("Patient Name");
        column.setPreferredWidth(200);

        setGridColor(Color.lightGray);

        // Clicks on the column headers are handled by the sorter.
        sorter.addMouseListenerToHeaderInTable(this);
        this.addKeyListener( this);

        //get the mouse event
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e ) {
                e.getClickCount();
            }
        });

    }

     public void displayNewPatients(boolean reloadFromFile )
     {
        // With reloadFromFile true the model reloads the folder and its objects before it rebuilds
        // the rows.
        _dataModel.RefreshContents( _folder,reloadFromFile );
     }

    public void deleteObject()
    {
    }

    public void keyPressed( KeyEvent e )
    {
        switch ( e.getKeyCode() ) {

            case KeyEvent.VK_DELETE:
            {
               deleteObject();
               break;
            }
      	}

     }
     public void keyReleased( KeyEvent e )
     {
     }

    public void keyTyped( KeyEvent e )
    {
    }
}
