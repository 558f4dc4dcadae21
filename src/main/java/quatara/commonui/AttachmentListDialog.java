/*
 * Lists a message's attachments by file name and lets the user save one to disk. Double-clicking a
 * list entry or pressing Save calls storeAttachmentFile, which takes the selected name and passes
 * it to saveAttachmentFile. That method asks for a target in a native save dialog and finds the
 * attachment path whose file name matches. It then copies the file through the server connection
 * when one exists, or otherwise reads the local file directly. Done only disposes the dialog.
 */
package quatara.commonui;

import quatara.common.CSIProgramUtil;
import quatara.common.CSIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class AttachmentListDialog extends JDialog implements ActionListener
{
	public JList listBox;
	public CSIMessage _message;    
    /**
     * Click tally shared across mouseClicked calls; it resets only when it reaches 2.
     */
    private int count=0; 

    public AttachmentListDialog( JFrame f, CSIMessage message)
    {
        // Modal under f, with its title read from the shared resource bundle.
        super( f, CSIProcess._resources.getString("AttachmentFiles"), true);
		_message=message;
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());     
        JButton done = new JButton(CSIProcess._resources.getString("Done"));
        done.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        buttonPanel.add( "North", done);
        JButton save = new JButton(CSIProcess._resources.getString("Save"));
        save.addActionListener(this);        
        buttonPanel.add( "Center", save);
        JButton help = new JButton(CSIProcess._resources.getString("Help"));
				
        // Construct attachment list model and view
        DefaultListModel model = new DefaultListModel();
        // Entries hold only extracted file names, in attachment order, so saveAttachmentFile must
        // map a name back to its full path.
        for(int i=0; i<_message.getNumberOfAttachments(); i++)
		{
			String filename = new String(_message.getNthAttachment(i));
			filename = CSIUtil.ExtractFileName(filename);
			model.addElement(filename);

		}
        listBox = new JList(model)
        {
            public Dimension getMaximumSize()    
            {
                return new Dimension( 400, 50);
            }
        };
        listBox.addMouseListener(new MouseAdapter() 
		{
              public void mouseClicked(MouseEvent ev) 
              {
					// A double-click sends clickCount 1 and then 2: the first event makes count 1,
					// and the second sets it to 2 and saves. Because count is kept between calls,
					// two separate single clicks also add up to 2 and trigger a save.
					if (ev.getClickCount() == 2) count = 2;
					else count += ev.getClickCount();
                    if(count == 2) {
						count=0;
						storeAttachmentFile();
						return;
                    }
              }
		});
        JScrollPane scrollPane = new JScrollPane( listBox);
        scrollPane.setAlignmentX(0.0f);
        scrollPane.setAlignmentY(0.0f);
        scrollPane.setPreferredSize( new Dimension( 350, 50));
        getContentPane().setLayout( new BorderLayout());
        getContentPane().add( "Center", scrollPane);
        getContentPane().add( "East", buttonPanel);
        pack();
        centerDialog();
    }

	public void actionPerformed(ActionEvent e)
	{
		storeAttachmentFile();
	}
	public void storeAttachmentFile()
	{
		// With nothing selected this is null, which shows an error instead of opening the save
		// dialog.
		String filename = (String)listBox.getSelectedValue();
		if ( filename == null) {
			CSIProcess._messageBox.ErrorMessageBox(this,"Please select a file to save.", "No files selected");
			return;
		}
		filename = CSIUtil.ExtractFileName(filename);
		saveAttachmentFile(filename);
	}    
    protected void centerDialog() 
    {
        // Halves both sizes to centre the dialog: a 1920 by 1080 screen and a 500 by 200 dialog
        // give x = 960 - 250 = 710 and y = 540 - 100 = 440.
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension size = getSize();
        screenSize.height = screenSize.height/2;
        screenSize.width = screenSize.width/2;
        size.height = size.height/2;
        size.width = size.width/2;
        int y = screenSize.height - size.height;
        int x = screenSize.width - size.width;
        setLocation(x,y);
    }

	// save attachment file to disk
    public void saveAttachmentFile(String attachmentFile)
    {
        // The save FileDialog blocks until it is closed; getFile returns null on cancel, so
        // nothing is copied.
        FileDialog sfd = new FileDialog(new Frame(), CSIProcess._resources.getString("Save") + " : "+attachmentFile, FileDialog.SAVE);
		sfd.setFile(attachmentFile);
        sfd.show();
        if (sfd.getFile() == null)
			return;

        int numBytes=0;
        byte[] data = new byte[1024];
        String filename = null;
        String fileToCopyFrom = null;
        // fileToCopyFrom is set before each comparison, so the first attachment whose name matches
        // wins. With no match it keeps the last attachment's path, and it stays null only when the
        // message has no attachments.
        for(int i=0;i<_message.getNumberOfAttachments();i++) {
            filename = new String(_message.getNthAttachment(i));
			fileToCopyFrom = new String(filename);
			filename = CSIUtil.ExtractFileName(filename);
			if(filename.compareTo(attachmentFile)==0)
                break;
        }
		if(fileToCopyFrom == null)
			return;

		try {
			// With a server connection, only the file name is sent to TransferDataFile, together
			// with the user's login name, the chosen target path and the fixed arguments.
			if (CSIProcess._keethaServerConnection != null) {
				fileToCopyFrom = CSIUtil.ExtractFileName(fileToCopyFrom);
				CSIProgramUtil.TransferDataFile(CSIProcess._user.getLoginName(), fileToCopyFrom, sfd.getDirectory()+sfd.getFile(), true, CSIProcess._keethaServerConnection, 1003, CSIProcess._keethaFrame);
			}
			else {
				FileInputStream in = new FileInputStream(fileToCopyFrom);
				FileOutputStream out = new FileOutputStream(sfd.getDirectory()+sfd.getFile());
				// read returns -1 at end of file, which ends the loop; the 1024-byte buffer is
				// reused for each chunk.
				while ((numBytes = in.read(data))>0) {
					out.write(data, 0, numBytes); 
				}
				in.close();
				out.close();
			}
		}
		catch(Exception e) {
			// Any failure in either branch, such as a missing source or an unwritable target, is
			// shown in an error box rather than propagated.
			CSIProcess._messageBox.ErrorMessageBox(this, "Unable to save the attachment file: " + e.getMessage(), "Save failed");
		}
    }
}
