/*
 * Provides the mailbox screen: it adds mailbox folders, opens a compose window, prints the current
 * folder as a paged listing and files a selected message into a patient's folder. Printing runs
 * from print, which sets the fonts and text metrics, to printObject, which picks the rows for the
 * requested page, to printString, which draws each piece of text. The two fonts are fields set in
 * print and read by printObject, so printObject depends on print having run first. Filing a
 * message needs a selected table row, a patient chosen in a modal picker and an Ok in
 * SelectPatientBoxDialog, in that order.
 */
package quatara.veldaNix;

import quatara.common.CSIFolder;
import quatara.common.CSIFolderObject;
import quatara.common.CSIMessageObject;
import quatara.common.CSIPatient;
import quatara.common.CSIUtil;
import quatara.commonui.CSIActiveMenuBar;
import quatara.commonui.CSIAppFolder;
import quatara.commonui.CSIFileDrawer;
import quatara.commonui.CSIMessage;
import quatara.commonui.CSIMessageFolderPanel;
import quatara.commonui.CSIMessageListTableModel;
import quatara.commonui.CSIPanelFolder;
import quatara.commonui.CSIProcess;
import quatara.commonui.CSISendMessageFrame;
import quatara.eMedical.CSISelectPatientFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CSIMailboxView extends CSIMultiFolderView implements Printable {
    public CSIMailboxView(CSIProcess process, CSIActiveMenuBar activeMenuBar, CSIFileDrawer fileDrawer,
                          int dirType, String subDirectory, String rootName)
	{
		// Hands the Mailbox title, the new and print button texts and the new-message icon to the
		// shared multi-folder view, along with the drawer and directory settings it was given.
		super (process, activeMenuBar, 1, "Mailbox", "Create a new message",
			"Print All messages in the folder",
			"images/new.gif", fileDrawer, dirType, subDirectory, rootName);
	}

	public void addPanelFolder() {
		// The new folder is created in the process-wide mailbox and then added to both the tree
		// and the message panel, so the two views list the same folders.
		CSIPanelFolder folder = 
			CSIProcess._process._mailbox.addNewFolder (null, null, false);
    	_tree.addFolder (folder);
		_msgFolderPanel.AddNewPanel (folder);
	}

	public void registerViewObserver () {
		viewItem = new JMenuItem( CSIProcess._resources.getString("ViewMailboxItem") );
		CSIProcess._process._mainMenu.registerViewMenuItem(viewItem);
	}
    public void setNewButtonMessage() {
        // Pushes this view's new and print button texts to the main menu before enabling the
        // message buttons.
        CSIProcess._process._mainMenu.setNewButtonMessage (_newButtonMessage, _printButtonMessage);
        CSIProcess._process._mainMenu.setEnableMessageButtons();
    }
    
	public String printDateToString(Date date)
	{
		/* Nasty code to convert date to string. */
		String startMonth = Integer.toString(date.getMonth()+1);
		if (startMonth.length() < 2) startMonth = "0" + startMonth;
		String startDate = Integer.toString(date.getDate());
		if (startDate.length() < 2) startDate = "0" + startDate;
		String dateStr = startMonth + "/" + startDate + "/" + Integer.toString(date.getYear()+1900);
		return dateStr;
	} 
	
	/**
	 * Gives a string of exactly truncLength characters: "Hello world" with 5 gives "Hello", and
	 * "Hi" with 5 gives "Hi" followed by three spaces. A null string throws at the length call.
	 */
	public String printFormatString(String string, int truncLength)
	{
		// truncate the string if it is larger than truncLength 
		if(string.length() > truncLength)
			return string.substring(0,truncLength);

		// padd the length for remaining characters
		int fillLength = truncLength - string.length();

		byte[] byteArray = new byte[fillLength];
		for(int index = 0; index < fillLength; index++) {
			// Byte 32 is the ASCII space, so the padding is made of blanks.
			byteArray[index] = (byte)32;
		}

		String tmp = new String(byteArray);
		return string + tmp;
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		{
			Graphics2D g2d = (Graphics2D) g;
			int res = 1;
			CSIFolder folder = null;
		
			// The fonts are rebuilt on every page call and stored in fields that printObject
			// reads.
			_plainFont = new Font("Arial", Font.PLAIN, 8);
			_headerFont = new Font("Arial", Font.BOLD, 10);
			
			// Get the height and width of the printable area on the page
			int pageImgHeight = (int)pageFormat.getImageableHeight();
			int pageImgWidth = (int)pageFormat.getImageableWidth();
			int pageHeight = (int)pageFormat.getHeight();
			
			// Moves the origin to the printable area's corner, so all later coordinates start at
			// the margin.
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			// Set the Font type and color.
			g2d.setFont(_plainFont);
			g2d.setColor(Color.black);
			  
			RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
									  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
					  RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			FontMetrics fm = g2d.getFontMetrics(_plainFont);

			int charHeight = fm.getHeight();
			// The width of 'C' serves as the column unit; printObject places its columns at 1, 10,
			// 15 and 35 of these units.
			int charWidth = fm.charWidth('C');
			g2d.setRenderingHints(hints);
			res = printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth); 
			
			return res;
		} 
		
	/**
	 * Draws the text one line below y and returns that new baseline. The loop ends after one pass
	 * because index jumps to the full string length, so each call advances y by exactly
	 * charHeight.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, 
							Color background, Color foreground, Font f)
	{
		int index = 0;
		
		while(index < string.length()) {
			String holdString = string;
			index += holdString.length();
			y += charHeight; 
			g.setFont(f);
			g.setColor(foreground); 
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		return y;
	}

	private int _headerHeight = 0;
	/**
	 * Returns PAGE_EXISTS only when at least one message row was drawn, so a page past the end of
	 * the folder, an empty folder or a missing folder gives NO_SUCH_PAGE and ends the print job.
	 */
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		int	y = 0;
		int yp = charHeight;
		int yh = charHeight;
		int pitop = (pageImgHeight-yh-charHeight)*pageIndex;
		int pibot = (pageImgHeight-yh-charHeight)*(pageIndex+1);
		
		int numberOfCharacters = pageImgWidth / charWidth;
		Object ob;
		CSIMessage message = null;
		boolean modified = false;
		CSIFolder folder = null;
	
		if( pageIndex == 0) {
			// Page 0 starts a new print job, so the running print position is reset here.
			_printIndex = 0;
		}
		folder = getCurrentFolder();
		if (folder == null)
		{
			return Printable.NO_SUCH_PAGE;
		}
		/* print Group Name */
		g.setColor(Color.green);
		// Draws a green bar 400 units wide under the header line; the folder name is then drawn
		// over it in white header font.
		g.fill3DRect (charWidth, y+2, 400, charHeight, false);
		y = printString (g,folder.string()+" ",charWidth,y,charHeight,numberOfCharacters, Color.black, Color.white, _headerFont);
		
		// Rows per page is the number of text lines that fit, less one for the header, and never
		// below one. For example, an imageable height of 648 with a line height of 12 gives 54 - 1
		// = 53 rows, so page 1 covers messages 53 through 105.
		int rowsPerPage = Math.max(1, pageImgHeight / charHeight - 1);
		for(int index = pageIndex * rowsPerPage; index < folder.getNumberOfObjects() && index < (pageIndex + 1) * rowsPerPage; index++)
		{
			int line; 
			ob = folder.getNth(index);
			message = new CSIMessage((CSIMessageObject) ob, folder);
			if(message != null) {
				// All four columns receive the same starting line, so they share one baseline, and
				// y ends exactly one line lower for the next message.
				line = y;
				y = printString(g, printDateToString(message.getDate()), charWidth, line, charHeight, numberOfCharacters,
						 Color.white, Color.black, _plainFont);
				y = printString(g, message.getStatus()+" ", charWidth*10, line, charHeight, numberOfCharacters,
						 Color.white, Color.black, _plainFont);
				String category = "";
				// The sender is cut to 25 characters so it stays short of the subject column at 35
				// character widths.
				if(message.getFrom().length() > 25) {
					category = (message.getFrom().substring(0, 25));
				} else category = message.getFrom();
				y = printString(g, category + " ", charWidth*15, line, charHeight, numberOfCharacters,
				 Color.white, Color.black, _plainFont);
				y = printString(g, printFormatString(message.getSubject(), 100) + " ", charWidth*35, line, charHeight, numberOfCharacters,
				 Color.white, Color.black, _plainFont);
				// Records the index of the next message still to be printed.
				_printIndex = index + 1;
				modified = true;
			}
		} // EOF Object data
	
		if(modified) { 
			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}
	public void newObject() {
        // Opens the compose window with no recipient or reply data filled in.
        new CSISendMessageFrame (CSIProcess._process, "New Message", null, null);
     }
     
	public void moveObject() {
		
		// The panel folder is looked up by the current folder's name, so its table and model match
		// what the user sees.
		CSIPanelFolder folder = CSIProcess._process.getMailbox().findFolder(_msgFolderPanel.getCurrentFolder()._string);
		CSIMessageFolderPanel msgPanel = (CSIMessageFolderPanel)folder._folderPanel;
		JTable table = msgPanel._tableView;
		CSIMessageListTableModel dataModel = msgPanel._dataModel;
		if( table == null || dataModel == null)
			return;
		int row = table.getSelectedRow(); 
		if( row < 0) {
			return;
		}
		// The selected row is a view index in the sorted table; the sorter maps it to the model
		// index that getObject expects.
		row = msgPanel._sorter.getIndex(row);
		CSIFolderObject folderObj = dataModel.getObject(row);
		if(folderObj == null) {
			return;
		}
		CSISelectPatientFrame frame = new CSISelectPatientFrame( CSIProcess._keethaFrame);
		CSIPatient patient = null;
		// The patient picker blocks until it closes; patient stays null if it returns false, and
		// the method then stops.
		if( frame.showDialog()) {
			patient = frame.getPatient();
		}
		if(patient == null) {
			return;
		}
		/* ask which patient folder the message should be filed under */
		SelectPatientBoxDialog dialog = new SelectPatientBoxDialog( patient.getFullName());
		
		// The dialog is modal, so show returns only after Ok, Cancel or a window close has
		// disposed it.
		dialog.show();
		if(dialog._bPressedCancel == true) {
			return;
		}
		// The cast assumes every object in a mailbox table is a CSIMessageObject.
		CSIMessageObject message = (CSIMessageObject) folderObj;
		if(message.IsFaxMessage() == true) {
			// Fax and voice attachments are copied on the server into the patient's account, and
			// the message is updated to point at the returned copy before it is filed.
			String mediaFile = CSIUtil.CopyServerFile(1003,
				 message._faxFile,  1008, "tif",
				 CSIProcess._keethaServerConnection, CSIProcess._keethaFrame,
				 patient.getAccountNumber(), folder._loginName);
			 message._faxFile = mediaFile;
		}
		if(message.IsVoiceMailMessage() == true) {
			String mediaFile = CSIUtil.CopyServerFile(1003,
				 message._voiceFile, 1008, "wav",
				 CSIProcess._keethaServerConnection, CSIProcess._keethaFrame,
				 patient.getAccountNumber(), folder._loginName);
			message._voiceFile =  mediaFile;
		}
		// The send-text flag is set before the message is appended to the patient folder.
		message.SetSendTextData(true);
		// Any choice other than "Messages", which here means "Lab Reports", files the message into
		// the patient's labReports folder.
		if(dialog.getFolderType().compareTo("Messages") == 0) {
			CSIAppFolder msgfolder = new CSIAppFolder(true, 1,
								CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
								CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
								1007, "messages", patient.getAccountNumber(), false);
			msgfolder.appendElement( message, false);
		}
		else {
			CSIAppFolder msgfolder = new CSIAppFolder(true, 1,
								CSIProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
								CSIProcess._process.loadImageIcon("images/gTreeMailbox.gif"), 
								1007, "labReports", patient.getAccountNumber(), false);
			msgfolder.appendElement( message, false);
		}
	}

	/**
	 * Modal dialog that shows the chosen patient's name and lets the user pick which patient
	 * folder type receives the message.
	 */
	class SelectPatientBoxDialog extends JDialog implements ActionListener {
  
        private JTextField _patientName;
        /**
         * Starts as true, so closing the window without pressing a button counts as Cancel.
         */
        public Boolean _bPressedCancel = true;
        /**
         * The combo lists these strings, and getFolderType returns one of them; moveObject checks
         * for "Messages" exactly.
         */
        protected String[] _folderTypeStr = {"Messages", "Lab Reports"};
        private JComboBox _folderTypeCombo;
        String _patient;
        public SelectPatientBoxDialog(String patient) {
            // Invoke the superclass (Dialog)
            super( CSIProcess._keethaFrame, true);
			_patient = patient;
            // Build the dialog's GUI interface
            establishContents();
            pack();
            getSize();
            // Place the dialog near the middle of the screen
            int w = 100;
            int h = 200;
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension screenSize = tk.getScreenSize();
            int x = (screenSize.width - w)/2;
            int y = (screenSize.height - h)/2;
            setSize(200,300);
            setBounds(x, y, 300, 200);
        }
        
        public void actionPerformed( ActionEvent event) {
            // A JButton's action command defaults to its label, which is why the labels "Ok" and
            // "Cancel" are compared here.
            String command = event.getActionCommand();
            
            if ( command.equals( "Cancel")) {
                _bPressedCancel = true;
                dispose();
                return;
            }
            
            if ( command.equals( "Ok")) {
                _bPressedCancel = false;
                dispose();
                return;
            }
            // Any other command closes the dialog and leaves the cancel flag unchanged.
            dispose();
        }
        
		public boolean isPressedCancel(){
			return _bPressedCancel;
		}
	
		public String getFolderType() {
             // Valid only after establishContents has built the combo, which the constructor does.
             return (String)_folderTypeCombo.getSelectedItem();
        }

        void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
            int x, int y, int w, int h, double weightx, double weighty) {
            // The panel must already use a GridBagLayout, or this cast throws ClassCastException.
            GridBagLayout gbl = (GridBagLayout) panel.getLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.fill = fill;
            c.gridx = x;
            c.gridy = y;
            c.gridwidth = w;
            c.gridheight = h;
            c.weightx = weightx;
            c.weighty = weighty;
            panel.add(comp);
            // Constraints are attached after the add, so they replace whatever default the layout
            // gave the component.
            gbl.setConstraints(comp,c);
        }
        
        private void establishContents() {
            // Set the title and modality
            setTitle("File the message under:");
            setModal(true);
            // Get the content pane and set its layout
            Container cont = getContentPane();
            cont.setLayout(new GridBagLayout());
            
            int row = 0;
            
            // Create a panel to hold the content of the dialog
            JPanel fieldPan = new JPanel();
            fieldPan.setLayout(new GridBagLayout());
            fieldPan.setBorder(new EmptyBorder(4,4,4,4));
            // The field panel goes in grid cell (1,0) of the content pane and the button panel in
            // (1,1) below it.
            addToGridBag((JPanel)cont,fieldPan,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,0,1,1,0.7,0.0);
            
            int subRow = 0;
            
            // Add labels and fields
            JLabel lbl = new JLabel("Patient Name:");
            lbl.setHorizontalAlignment(SwingConstants.RIGHT);
            lbl.setForeground(Color.black); 
            addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,GridBagConstraints.WEST,0,subRow,1,1,0.0,0.0);
             // Create the patient name field
            _patientName = new JTextField(_patient);
            // subRow++ moves the folder-type combo onto the next row, below the patient name.
            addToGridBag(fieldPan,_patientName,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,subRow++,1,1,1.0,0.0);
			Vector providers = new Vector();
			for( int i = 0; i < _folderTypeStr.length; ++i)	{
			  providers.addElement(_folderTypeStr[i]);
			}
			_folderTypeCombo = new JComboBox(providers);
			_folderTypeCombo.setEditable(false);
			_folderTypeCombo.setToolTipText("List of Patient Folders");
			addToGridBag(fieldPan,_folderTypeCombo, GridBagConstraints.NONE,GridBagConstraints.WEST,0,subRow++,1,1,0.0,0.0);
            // Create a panel to house the buttons
            JPanel btnPan = new JPanel();
            btnPan.setLayout(new GridLayout(2,2,10,10));
            btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
                new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
                new EmptyBorder(4,4,4,4))));
            addToGridBag((JPanel)cont,btnPan, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTH,1,1,1,1,0.7,0.0);
            
            // BUTTON: Setup the Ok Button
            JButton btn = new JButton("Ok");
            btn.addActionListener(this);
            btn.setDefaultCapable(true);
            btnPan.add(btn);
            // Making Ok the root pane's default button lets Enter accept the dialog.
            getRootPane().setDefaultButton(btn);
            
            
            // BUTTON: Setup the Cancel Button
            btn = new JButton("Cancel");
            btn.addActionListener(this);
            btnPan.add(btn);
       }    
    } 
    private class IHyperlinkListener implements HyperlinkListener{
        public void hyperlinkUpdate( HyperlinkEvent e ) {
            HyperlinkEvent.EventType type = e.getEventType();
             Object source = e.getSource();
            URL url = e.getURL();
            if ( type == HyperlinkEvent.EventType.ACTIVATED){

            }
            else if ( type == HyperlinkEvent.EventType.ENTERED ){

            }
            else if ( type == HyperlinkEvent.EventType.EXITED ){

            }
        }
    }
            
}
