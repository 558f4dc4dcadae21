/*
 * Lets the user search a folder of procedure codes and pick one in a modal dialog. The constructor
 * loads the folder's objects and builds the window; typing a keyword and pressing Find filters the
 * code descriptions, and choosing a list entry fills read-only Code, Description and Fee fields
 * and stores the chosen code in _emr. Search results are kept as two parallel vectors, the shown
 * descriptions and _indexList, so a list row number maps straight to its code object. showDialog
 * blocks until OK or Cancel and reports which one closed it.
 */
package quatara.commonui;

import quatara.common.CSIFolder;
import quatara.common.CSIUtil;
import quatara.eMedical.CSIEMedicalProcedureCode;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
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

public class CSISelectCodeDialog extends JDialog implements ActionListener
{
    private JTextField _keywordField;
    private JList _namePatientList;
    private CSIProcess _process;
    /**
     * Set only by the list selection listener, so it stays null until a row is picked and keeps
     * the last pick even if the dialog is cancelled.
     */
    public CSIEMedicalProcedureCode _emr = null;
    private boolean _ok;
    JTextField _codeField;
    JTextField _descriptionField;
    JTextField _feeField;

    /**
     * Holds the code objects matching the last search, in the same order as the descriptions shown
     * in the list; rebuilt on every search.
     */
    Vector _indexList;
    public CSIFolder _folder;


    public CSISelectCodeDialog ( JFrame frame, CSIFolder folder,  CSIProcess process)
    {
        // The true flag makes the dialog modal, which showDialog depends on to block until the
        // user answers.
        super ( frame, true );

        // Specify the folder and load the codes into the Objects
        _folder = folder;
        // Objects must be loaded before establishContents, because building the contents runs an
        // initial search over this folder.
        _folder.checkAndLoadObjects(false);
        establishContents();
        pack();
        getSize();
        int w = 100;
        int h = 200;
        setSize( 400, 80 );

        // These bounds replace the size set just above, so the dialog opens at 500 by 380 pixels.
        setBounds( 100, 300, 500, 380);

        // Assigned after the contents are built, so nothing called during construction can rely on
        // it.
        _process = process;
    }


    /**
*	Shows the dialog return true if OK is pressed, or false if not.
*/
    public boolean showDialog()
    {
	    // Reset before showing so that closing by Cancel or the window frame leaves the result
	    // false; only the OK handler sets it true.
	    _ok = false;
	    this.show();	// display the dialog
	    return _ok;
	}
	
	public void actionPerformed( ActionEvent event )
    {
        String command = event.getActionCommand();

        // Find reruns the search with the current keyword and replaces the list contents, which
        // clears any selection.
        if (command.equals("Find"))
                {
        Vector nameList = getSearchList();
        _namePatientList.setListData(nameList);
    }

        if ( command.equals( "OK" ) ){
            _ok = true;

            // Hides rather than disposes so that show() returns and showDialog can report true.
            this.setVisible( false );
        }
        else if ( command.equals( "Cancel" ) ){
            this.dispose();
        }
    }

	/**
	 * Check showDialog's result first, since this still returns a previous selection after Cancel.
	 */
	public CSIEMedicalProcedureCode getEMRCode()
	{
		return _emr;
	}

    public void updateName(){
    }


    /**
     Search for and get list of code descriptions that contain the keyword.
     */
    private Vector getSearchList(){
        Vector list = new Vector(1,1);
        _indexList = new Vector( 1, 1 );
        // Lower-casing both the keyword and each description makes the match case-insensitive; an
        // empty keyword matches every description, so the first search lists the whole folder.
        String keyword = _keywordField.getText().toLowerCase();

        for (int i =0; i < _folder.getNumberOfObjects(); i++) {
            CSIEMedicalProcedureCode emr = (CSIEMedicalProcedureCode) _folder.getNth(i);
            // Null entries from the folder are skipped and never get a row, which keeps the two
            // vectors aligned.
            if (emr == null) {
                continue;
            }
            // Substring test: for example the keyword "Knee" becomes "knee" and matches "Left knee
            // X-ray".
            if( emr.getDescription().toLowerCase().indexOf(keyword, 0 ) != -1){
                        list.addElement(emr.getDescription());       // add to queue of name list and to queue of references
                        _indexList.addElement(emr);
                    }
        }

        return list;
    }

    /**
*	Establish the dialog menu contents.
*
*/
    private void establishContents()
    {
        setTitle( "Select a code");

        Container cont = getContentPane();
        cont.setLayout( new GridBagLayout() );

        JLabel label;
        JButton btn;
        int ypos = 0;

	// Set up the panel to hold the list
        JPanel listPan = new JPanel();
		listPan.setLayout( new GridBagLayout() );
        listPan.setBorder(new EmptyBorder(4,4,4,4));
		CSIUtil.addToGridBag( (JPanel) cont, listPan, 1, GridBagConstraints.CENTER,
				0, 0, 1, 2, 0.5, 1.0 );

        label = new JLabel("Enter a keyword:");
        label.setHorizontalAlignment( SwingConstants.RIGHT );
        CSIUtil.addToGridBag( listPan, label, 0, GridBagConstraints.WEST, 0, 1, 1, 1, 0.0, 0.0 );
        _keywordField = new JTextField( "" );
        // The listener reacts to every insert or removal in the keyword field; filtering itself
        // happens only when Find is pressed.
        _keywordField.getDocument().addDocumentListener( new TextFieldDocListen() );
        CSIUtil.addToGridBag( listPan, _keywordField, 2, GridBagConstraints.WEST, 0, 2, 1, 1, 1.0, 0.0 );

       // Now add the list of code descriptions
        Vector nameList = getSearchList();
        if ( nameList == null )
        {
            _namePatientList = new JList();
        }
        else
        {
            _namePatientList = new JList( nameList );
        }
        _namePatientList.addListSelectionListener( new SelectionListener() );
        _namePatientList.setToolTipText( "Medical Codes" );
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().add( _namePatientList );
        CSIUtil.addToGridBag( listPan, scroller, 1, GridBagConstraints.CENTER, 0, 4, 1, 1, 1.0, 1.0 );

	//Add the buttons to the middle
		JPanel btnPan = new JPanel();
		btnPan.setLayout( new GridLayout( 3, 1, 10, 10 ) );
		CSIUtil.addToGridBag( (JPanel) cont, btnPan, 1, GridBagConstraints.NORTH, 1, 0, 1, 2, 0.5, 0.5 );
		
	// Now setup the code info panel
		ypos = 0;
		JPanel multiListPan = new JPanel();
        multiListPan.setLayout( new GridBagLayout() );
        multiListPan.setBorder(new EmptyBorder(4,4,4,4));
        CSIUtil.addToGridBag( (JPanel) cont, multiListPan, 1, GridBagConstraints.NORTH, 2, 0, 1, 1, 0.7, 1.0 );	

        btn = new JButton( "Find" );
        btn.addActionListener( this );
        btn.setDefaultCapable( true );
        // Each label is placed at the current row and its field then takes the same row before
        // ypos advances, so Find is row 0 and Code, Description and Fee fill rows 1 to 3.
        CSIUtil.addToGridBag( multiListPan, btn, 2, GridBagConstraints.CENTER, 1, ypos++, 1, 1, 1.0, 0.5 );

        label = new JLabel( "Code:");
        CSIUtil.addToGridBag( multiListPan, label, 2, GridBagConstraints.CENTER, 0, ypos, 1, 1, 0.0, 0.0 );
        _codeField = new JTextField( "", 50 );
        _codeField.setEditable(false);
        CSIUtil.addToGridBag( multiListPan, _codeField, 2, GridBagConstraints.CENTER, 1, ypos++, 1, 1, 1.0, 0.5 );

        label = new JLabel( "Description");
        CSIUtil.addToGridBag( multiListPan, label, 2, GridBagConstraints.CENTER, 0, ypos, 1, 1, 0.0, 0.0 );
        _descriptionField = new JTextField( "", 50);
        _descriptionField.setEditable(false);
        CSIUtil.addToGridBag( multiListPan, _descriptionField, 2, GridBagConstraints.CENTER, 1, ypos++, 1, 1, 1.0, 0.5 );

        label = new JLabel( "Fee:");
        CSIUtil.addToGridBag( multiListPan, label, 2, GridBagConstraints.CENTER, 0, ypos, 1, 1, 0.0, 0.0 );
        _feeField = new JTextField( "", 50 );
        _feeField.setEditable(false);
        CSIUtil.addToGridBag( multiListPan, _feeField, 2, GridBagConstraints.CENTER, 1, ypos++, 1, 1, 1.0, 0.5 );

	// Add the OK and cancel buttons
		ypos = 0;
        btnPan = new JPanel();
        btnPan.setLayout( new GridLayout( 1, 2, 10, 10 ) );
        btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4 ),
			new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED ), new EmptyBorder( 4, 4, 4, 4 ) ) ) );
        CSIUtil.addToGridBag( (JPanel) cont, btnPan, 2, GridBagConstraints.NORTH, 2, 1, 1, 1, 0.7, 0.0 );

        btn = new JButton( "OK" );
        btn.addActionListener( this );
        btn.setDefaultCapable( true );
        btnPan.add( btn );


        btn = new JButton( "Cancel" );
        btn.addActionListener( this );
        btnPan.add( btn );

    }


//	Listens to all actions that take place in the list
    private class SelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            // Waits for the final event of a mouse drag so the fields update once per selection.
            if (!event.getValueIsAdjusting())
            {
                // get the index and set the values of multilistitems.
                int index = _namePatientList.getSelectedIndex();

                // The index is -1 when the selection is cleared, for example after a new search
                // replaces the list data.
                if ( index >= 0){

                    // Relies on _indexList being in the same order as the list rows built by
                    // getSearchList.
                    _emr = (CSIEMedicalProcedureCode)_indexList.elementAt(index);
                   _codeField.setText(_emr.getProcedureCode());
                   _descriptionField.setText(_emr.getDescription());
                   _feeField.setText(_emr.getFee(1));
                }
            }
        }
    }

    private class TextFieldDocListen implements DocumentListener
    {
        public void insertUpdate( DocumentEvent event ){
            CSISelectCodeDialog.this.updateName();
        }

        public void removeUpdate( DocumentEvent event ){
            CSISelectCodeDialog.this.updateName();
        }

        /**
         * Called only for attribute changes, not text edits, so nothing is done here.
         */
        public void changedUpdate( DocumentEvent event ){
        }
    }

}
