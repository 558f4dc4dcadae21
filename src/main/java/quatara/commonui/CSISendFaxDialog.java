/*
 * Shows a modal dialog that collects a fax recipient, number, subject, page count and comments. On
 * Send Fax it writes them as a text cover sheet to cover.txt in the working directory and streams
 * that file to the server. The constructor builds the form through establishContents, and
 * actionPerformed handles the three buttons. The send path takes the shared server connection from
 * CSIProcess and sends, in order, request code 1021, three text fields, the cover file's length
 * and its bytes, then waits for one int reply before closing.
 */
package quatara.commonui;

import quatara.common.CSIRemoteRequest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CSISendFaxDialog extends JDialog implements ActionListener{
	private boolean changed = false;
	private JTextField _phoneNumber;	
	private JTextArea _commentsField;
	private JTextField _pages;
	private JTextField _subject;
	private JTextField _to;
	private JScrollPane _scroller;
	private String _filename;

	/**
	 * Keeps the file name, which is later sent to the server as the second text field. The form
	 * must be built before pack so pack can size it. The final geometry comes from the last call,
	 * setBounds, which places the dialog at x 100, y 200 with width 400 and height 550.
	 */
	public CSISendFaxDialog(Frame frame,String filename) {
		super(frame, true);
		_filename=new String(filename);
		establishContents();
		pack();
		Dimension dim = getSize();
		int w = 100;
		int h = 200;
		setSize(550, 400);
		setBounds(w, h, 400, 550);
	}
	
	/**
	 * Dispatches on the button label, so these strings must match the labels set in
	 * establishContents.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if(command.equals("Send Fax") ) {
			try {
				Date date=new Date();				
				File textFile = new File("cover.txt");
				// The cover file is rewritten on each send. It is fully written and closed before
				// it is reopened for reading below, so its whole length is known when sent. Each
				// heading line ends with a blank line, and the comment text follows the Comments
				// heading after three blank lines.
				FileOutputStream fout= new FileOutputStream(textFile);
				BufferedOutputStream out=new BufferedOutputStream(fout);				
				String tmp= new String("         To: "+_to.getText()+ "\n\n");
				out.write(tmp.getBytes());
				tmp= new String(" Fax Number: "+_phoneNumber.getText()+ "\n\n");
				out.write(tmp.getBytes());
				tmp= new String("       From: "+CSIProcess._user.getFirstName()+" "+CSIProcess._user.getLastName()+"\n\n");
				out.write(tmp.getBytes());
				tmp= new String("       Date: "+date.toString()+"\n\n");
				out.write(tmp.getBytes());
				tmp=new String("    Subject: "+_subject.getText()+"\n\n");
				out.write(tmp.getBytes());
				tmp=new String("      Pages: "+_pages.getText()+"\n\n");
				out.write(tmp.getBytes());
				tmp=new String("   Comments: "+"\n\n\n\n");
				out.write(tmp.getBytes());
				tmp=new String(_commentsField.getText()+"\n\n");
				out.write(tmp.getBytes());
				out.close();
				fout.close();
				// Claims the shared connection and gets the session id used by every following
				// write. The request, the three text fields, the length and the file bytes go over
				// that session in this order.
				int sessionId = CSIProcess._keethaServerConnection.checkAndSetConnectionInUse(true,CSIProcess._keethaFrame);			
				CSIRemoteRequest rpkt = new CSIRemoteRequest( 1021, 0,null,CSIProcess._keethaServerConnection._keethaId);
				rpkt.writeData(CSIProcess._keethaServerConnection,sessionId);
				CSIProcess._keethaServerConnection.sendTextField(sessionId,_phoneNumber.getText(),16);	
				CSIProcess._keethaServerConnection.sendTextField(sessionId,_filename,256);
				CSIProcess._keethaServerConnection.sendTextField(sessionId,CSIProcess._user.getLoginName(),100);
				RandomAccessFile file = null;
				byte data[] = new byte[1024];
				file = new RandomAccessFile("cover.txt", "r");
				if (file != null) {
					CSIProcess._keethaServerConnection.writeInt(sessionId,(int)file.length());
					int bytesRead = 0;
					// Reads in 1024-byte chunks and sends only bytesRead bytes of each, so a
					// 2500-byte file goes as 1024, 1024 and 452. The total length was already sent
					// as an int.
					while ((bytesRead=file.read(data)) > 0) {
						CSIProcess._keethaServerConnection.write(sessionId,data, 0, bytesRead);
					}
					file.close();
				}
				// Waits for a single int reply; its value is not checked, and the dialog closes
				// only after it arrives.
				CSIProcess._keethaServerConnection.readInt(sessionId);
				dispose();
			}catch(Exception e){
				String msg = "Exception! Unable to create send fax " + e.toString();
				System.err.println(msg);
			}
			// Runs after the try and the catch alike, so the connection is released whether or not
			// the send succeeded.
			CSIProcess._keethaServerConnection.releaseConnectionInUse(CSIProcess._keethaFrame);	
		}
		else if(command.equals("Cancel") ) {
			dispose();
		}else if(command.equals("Help")){
			// Creates and initializes the shared help object only on first use, then shows help
			// over this dialog with an empty topic.
			if( CSIProcess._process._ctKeethaHelp == null ){
				CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
				CSIKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
			}
			if( CSIProcess._process._ctKeethaHelp != null ){
				CSIKeethaHelp.showHelp(this, true,"");
			}
		}
	}
	
	/**
	 * Adds comp to panel, then sets its grid cell, span, weights, insets and fill. The panel must
	 * already use a GridBagLayout, or the cast throws ClassCastException.
	 */
	static void addToGridBag(JPanel panel, Component comp,  int fill, int anchor, int x, int y, int w, int h,double weightx, double weighty, Insets insets) {
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.insets = insets;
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
	 * Lays out the content pane as a grid: the label-and-field panel in column 1 row 0, the
	 * comments editor spanning rows 1 and 2, and the buttons at row 4. Within fieldPan, each label
	 * sits in column 0 and its field in column 1 of the same subRow, which advances after each
	 * field.
	 */
	private void establishContents() {
		setTitle("Send Fax");
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());
		int row = 0;
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag((JPanel)cont,fieldPan,GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1,0.7, 0.0,new Insets(5, 5, 5, 5));
		int subRow = 0;
		JLabel lbl = new JLabel("To:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0,new Insets(5, 5, 5, 5));
		_to=new JTextField("");
		addToGridBag(fieldPan, _to, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("FAX Phone number:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		_phoneNumber = new JTextField("");
		addToGridBag(fieldPan, _phoneNumber, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("Subject:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		_subject= new JTextField("");
		addToGridBag(fieldPan, _subject, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("Pages:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		_pages=new JTextField("");
		addToGridBag(fieldPan, _pages, GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0,new Insets(5, 5, 5, 5));
		lbl = new JLabel("Comments:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		// The Comments label takes a row of its own, because its text area lives in editorPan
		// instead.
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE,GridBagConstraints.WEST, 0, subRow++,1, 1, 0, 0,new Insets(5, 5, 5, 5));
		JPanel editorPan = new JPanel();
		editorPan.setLayout(new GridBagLayout());
		editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag((JPanel)cont,editorPan,GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 2,1.0, 0.5,new Insets(0, 0, 0, 0));
		_commentsField = new JTextArea();
		_scroller = new JScrollPane();
		_scroller.getViewport().add(_commentsField);
		_scroller.setBounds(0,0, 200+3, 200+3);
		// GridBagLayout sizes the scroller from this preferred size, 203 by 203.
		_scroller.setPreferredSize(new Dimension(200+3, 200+3));
		_commentsField.setBounds(0,0, 200, 200);
		addToGridBag(editorPan,_scroller,GridBagConstraints.BOTH,GridBagConstraints.CENTER,0,0,1,1, 1.0,1.0, new Insets(0, 0, 0, 0));
		// Buttons ...
		JPanel btnPan = new JPanel();
		// With a nonzero row count, GridLayout adds as many columns as needed, so all three
		// buttons share one row.
		btnPan.setLayout(new GridLayout(1, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
		addToGridBag((JPanel)cont,btnPan,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,4,1,1,0.7,0.0,new Insets(0, 0, 0, 0));
		JButton btn = new JButton("Send Fax");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);
	}
		
}
