/*
 * Shows the procedure codes of one application folder in a sorted table inside a single shared
 * window. The constructor loads the folder, then wires the model, sorter and table together, and
 * the buttons route to actionPerformed. Import reads a comma-separated text file, appends one code
 * record per usable line to the folder, then refreshes the model so the table shows them.
 */
package quatara.eMedical;

import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIEMRCodeTable;
import quatara.commonui.CSIEMRCodeTableModel;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSITableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class CSIEMedicalProcedureCodeTable extends JFrame implements ActionListener
{
	//Table Data Members
	CSIEMRCodeTable _EMRCodeTable;
	CSIEMRCodeTableModel _dataModel;
	CSITableSorter _sorter;
	
    public CSIAppFolder _EMRCodeFolder = null;
    /**
     * Created on the first getInstance call; later calls return the same frame with its loaded
     * folder.
     */
    public static CSIEMedicalProcedureCodeTable _instance = null;
    
    JButton _addButton = new JButton("Add Code");
    JButton _importButton = new JButton("Import ICD-9...");
    JButton _okButton = new JButton("Ok");
    
    public static CSIEMedicalProcedureCodeTable getInstance()
    {
        if(_instance == null)
            _instance = new CSIEMedicalProcedureCodeTable();
            
        return _instance;
    }
    
	/**
	 * Requires CSIProcess._process and CSIProcess._user to be set, since the folder is created
	 * with them; type 36 matches the procedure code records.
	 */
	protected CSIEMedicalProcedureCodeTable()
	{
	    _EMRCodeFolder =
	        new CSIAppFolder(true,
	                         36,
							 CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"), 
							 CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
	                         1010,
	                         "EMRCodes",
	                         CSIProcess._user.getLoginName(),
	                         false);
		// Objects are loaded before the model is built on the folder.
		_EMRCodeFolder.checkAndLoadObjects(false);
		
		_dataModel = new CSIEMRCodeTableModel(_EMRCodeFolder);
		_sorter = new CSITableSorter(_dataModel,7,false);
		_dataModel.setSorter(_sorter);
		_EMRCodeTable = new CSIEMRCodeTable(null, _EMRCodeFolder, CSIProcess._process, _sorter, _dataModel, this);
		// Columns are found by header name, so these names must match the model's column headers.
		TableColumn requestDate = _EMRCodeTable.getColumn("Code");
		requestDate.setPreferredWidth(40);
		TableColumn description = _EMRCodeTable.getColumn("Description");
		description.setPreferredWidth(100);
		description = _EMRCodeTable.getColumn("Fee1");
		description.setPreferredWidth(100);
		JScrollPane scrollpane = new JScrollPane(_EMRCodeTable);
		scrollpane.setPreferredSize(new Dimension(300,300));
		setLayout(new BorderLayout());
		add("Center", scrollpane);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		_addButton.setDefaultCapable(false);
		_addButton.setToolTipText("Add a new Procedure Code");
		_addButton.addActionListener(this);
		buttonPanel.add(_addButton);
		
		_importButton.setDefaultCapable(false);
		_importButton.setToolTipText("Import ICD-9 Codes");
		_importButton.addActionListener(this);
		buttonPanel.add(_importButton);
		
		_okButton.setDefaultCapable(true);
		_okButton.setToolTipText("Finish");
		_okButton.addActionListener(this);
		buttonPanel.add(_okButton);

		add("South", buttonPanel);
		// Makes Enter trigger Ok, which hides the window.
		getRootPane().setDefaultButton(_okButton);
		
	    setPreferredSize(new Dimension(800,300));
	    setSize(800,300);
		if(CSIProcess._process._programIcon != null)
		{
			setIconImage(CSIProcess._process._programIcon);
		}
		setTitle("Medical Procedure Code Table");
	}
	
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		// Dispatches on the action command, which for these buttons is their label text, so
		// renaming a button also requires updating the matching string here.
		if(command.equals("Add Code"))
		{
			new CSIViewEMedicalProcedureCodeFrame(CSIProcess._process,
														 null,
														 _EMRCodeFolder,
														 null,
														 true,
														 null,
														 false,
														 _dataModel);
		}
		else if(command.equals("Import ICD-9..."))
		{
			FileDialog sfd = new FileDialog(new Frame(),"Select a ICD-9 Codes file",FileDialog.LOAD);
			sfd.show();
			// getFile is null when the dialog is cancelled, and then nothing is imported.
			if(sfd.getFile() != null)
			{
				String filename = sfd.getDirectory()+sfd.getFile();
				RandomAccessFile file = null;
				try
				{
					file = new RandomAccessFile(filename,"r");
					String value = null;
					// Each line holds "code,description"
					while((value=file.readLine()) != null)
					{
						// Only the first two tokens are used, e.g. "A12,Some text,more" gives code
						// "A12" and description "Some text"; empty lines and lines with one token
						// are skipped.
						StringTokenizer st = new StringTokenizer(value,",\n");
						String code, description;
						if(st.hasMoreTokens())
						{
							code = st.nextToken();
							if(st.hasMoreTokens())
							{
								description = st.nextToken();
								CSIEMedicalProcedureCode emrCode =
									new CSIEMedicalProcedureCode(code,
																	"",
																	"",
																	"",
																	"",
																	"",
																	description,
																	"0.0",
																	"",
																	new Date(),
																	0,
																	"",
																	0,
																	CSIProcess._keethaServerConnection,
																	CSIProcess._user.getLoginName());
								// Every imported record gets fee "0.0", the current time and empty
								// other codes.
								_EMRCodeFolder.addElement(emrCode,false);
							}
						}
					}
				}
				catch(Exception ex)
				{
					// An error ends the import, but codes already added stay in the folder and the
					// model is still refreshed below.
					ex.printStackTrace();
				}
				finally
				{
					if(file != null)
					{
						try
						{
							file.close();
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				_dataModel.RefreshContents(_EMRCodeFolder,false);
			}
		}
		else if(command.equals("Ok"))
		{
			// Hides rather than disposes, so the shared instance keeps its folder and table.
			setVisible(false);
		}	
	}
}
