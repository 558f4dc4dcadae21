/*
 * Runs a mail-composition window. The constructor builds a CSIMessage for the requested action
 * (new, forward, reply, reply-all, or reopening an outbox or draft message), lays out address,
 * subject and attachment fields above a text editor, and then shows the frame. The fields and the
 * editor hold the working copy: saveItem writes them back into the message, and isSaveNeeded
 * compares the two to decide whether closing must ask to save. One SymAction listener, attached in
 * initializeMenu, handles each wired menu item and toolbar button by testing the event source.
 * Every editor change goes to an UndoManager, whose state enables or disables the Undo and Redo
 * items.
 */
package quatara.commonui;

import quatara.common.CSIFolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CSISendMessageFrame extends JFrame
{

	/**
	 * Field initializers run before the constructor body and read CSIProcess._process and
	 * CSIProcess._resources, so both must already be set when a frame is created.
	 */
	JMenuBar 	 _sendMessageMenuBar	= new JMenuBar();
	/**
	 * Process-wide background colour used for the header panels, menus, menu items and radio
	 * buttons.
	 */
	Color   	 backgroundLabel		= CSIProcess._process._colors._messageFrameBackground;
       	JMenu        fileMenu           	= new JMenu();
       	JMenuItem    newMessageItem        	= new JMenuItem(CSIProcess._resources.getString("NewMessage"));
       	JMenuItem    printSetupItem     	= new JMenuItem(CSIProcess._resources.getString("PrintSetup"));	
       	JMenuItem    printItem          	= new JMenuItem(CSIProcess._resources.getString("Print")); 	
       	JMenuItem    closeItem          	= new JMenuItem(CSIProcess._resources.getString("Close"));  	
       	JMenuItem    sendMessageItem       	= new JMenuItem(CSIProcess._resources.getString("SendMessage")); 
	JMenu  		 editMenu			= new JMenu();
       	JMenuItem    undoItem           	= new JMenuItem(CSIProcess._resources.getString("Undo"));	    
       	JMenuItem    redoItem           	= new JMenuItem(CSIProcess._resources.getString("Redo"));	    	
       	JMenuItem    cutItem		 	= new JMenuItem(CSIProcess._resources.getString("Cut"));		
		JMenuItem	 copyItem			= new JMenuItem(CSIProcess._resources.getString("Copy"));	    
       	JMenuItem    pasteItem			= new JMenuItem(CSIProcess._resources.getString("Paste"));	    	
       	JMenuItem    clearItem			= new JMenuItem(CSIProcess._resources.getString("Clear"));	    
       	JMenuItem    selectItem			= new JMenuItem(CSIProcess._resources.getString("SelectAll"));	    
       	JMenuItem    findItem			= new JMenuItem(CSIProcess._resources.getString("Find"));	    	
       	JMenuItem    replaceItem		= new JMenuItem(CSIProcess._resources.getString("Replace"));	    
       	JMenuItem    spellCheckItem		= new JMenuItem(CSIProcess._resources.getString("SpellChecker"));	        		
       	JMenuItem    attachmentItem         = new JMenuItem(CSIProcess._resources.getString("InsertAttachment"));
       	JMenu        helpMenu           	= new JMenu();
       	JMenuItem    aboutItem        	= new JMenuItem(CSIProcess._resources.getString("About"));	    
       	JMenuItem    onlineHelpItem     	= new JMenuItem(CSIProcess._resources.getString("OnlineHelp"));
		     		
       	ImageIcon	 newMessageIcon;		
       	JButton		 newMessageButton		= new JButton();
	ImageIcon   		recordMessageIcon;
	JButton			recordMessageButton = new JButton();
	ImageIcon		playMessageIcon;
	JButton			playMessageButton = new JButton();
	ImageIcon		stopMessageIcon;
	JButton			stopMessageButton = new JButton();
	
       	ImageIcon	 attachIcon;		
       	JButton		 attachButton			= new JButton();

       	ImageIcon	 cutIcon;		
       	JButton		 cutButton				= new JButton();

       	ImageIcon	 copyIcon;
       	JButton		 copyButton				= new JButton();

       	ImageIcon	 pasteIcon;
       	JButton		 pasteButton			= new JButton();

       	ImageIcon	 printIcon;
       	JButton		 printButton			= new JButton();

       	ImageIcon	 sendMessageIcon;		
       	JButton		 sendMessageButton		= new JButton(CSIProcess._resources.getString("Send"));

       	ImageIcon	 spellCheckIcon;		
       	JButton		 spellCheckButton		= new JButton();

       	JToolBar     _sendMessageToolBar	= new JToolBar();

	JButton			_toButton = new JButton(CSIProcess._resources.getString("To"));
	JButton			_ccButton = new JButton(CSIProcess._resources.getString("Cc"));
	JButton			_bccButton = new JButton(CSIProcess._resources.getString("Bcc"));

	CSIProcess	 	_process;
	/**
	 * _message is the working message that is saved, printed and sent. _originalMessage is the
	 * message passed in. For outbox and draft actions the two are the same object.
	 */
	CSIMessage 		_message, _originalMessage;

	JTextField		_toField, _subjectField, _attachmentField;
	/**
	 * The action constants are matched by reference (==) throughout, so callers must pass these
	 * exact constants and not equal strings built elsewhere. The action text also ends up in the
	 * window title.
	 */
	public static final String NEW_MESSAGE = "New Message";
	public static final String FORWARD_MESSAGE = "Forward Message";
	public static final String REPLY_TO_MESSAGE = "Reply To Message";
	public static final String REPLY_ALL_MESSAGE = "Reply All Message";
	public static final String OUTBOX_MESSAGE = "Outbox Message";
	public static final String DRAFT_MESSAGE = "Draft Message";

	public JScrollPane		_JScrollPane;
	public JTextArea		_editor;

	/**
	 * Holds the action constant passed to the constructor. The outbox fax check, the editor setup
	 * and both close paths branch on it.
	 */
	public String			_action;

	/**
	 * Both are created lazily by Print Setup or Print. printerJob is set back to null after each
	 * print, while pageFormat is kept, so page-setup choices carry over to later prints.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;

	JTextField	_bcField;
	JTextField	_ccField;

	JRadioButton	_htmlButton;
	JRadioButton	_textButton;
	
	JCheckBox	_secureMail;
	
	/**
	 * When true, sending appends a fixed capture file name as an extra attachment. The shown code
	 * only ever sets it to false.
	 */
	boolean		_bSendCaptureFile = false;
	
	/**
	 * Lets the anonymous and inner listeners pass this frame as the owner of dialogs.
	 */
	public CSISendMessageFrame _thisFrame;

	/**
	 * Adds comp to a panel that must use GridBagLayout, or the cast throws ClassCastException. The
	 * component occupies cell (x, y), spans w by h cells, stretches by fill, and has a 5-pixel
	 * inset on every side.
	 */
	static void addToGridBag( JPanel panel, Component comp, int fill, int anchor,
				int x, int y, int w, int h, double weightx,double weighty)
	{
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill =  fill;
		c.gridx = x;
		c.gridy = y;

		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
	
		c.insets = new Insets(5,5,5,5);
		panel.add(comp);

		// GridBagLayout reads constraints at layout time, so setting them after add still takes
		// effect.
		gbl.setConstraints(comp, c);
	}

	/**
	 * toPerson is used only for NEW_MESSAGE, to prefill TO. originalMessage is required for
	 * forward, reply and reply-all, and is taken as the working message for outbox and draft.
	 */
	public CSISendMessageFrame( CSIProcess process,
				 				String action,CSIMessage originalMessage,String toPerson)
	{
		_process = process;
		_thisFrame = this;
		_action = action;
		_originalMessage = originalMessage;
		
		

		_bSendCaptureFile = false;

		// Reference comparison: passing a different String that equals "New Message" falls through
		// to the unknown-action branch.
		if ( action ==  NEW_MESSAGE )
		{		
			// The new message is built from the outgoing-mail return address and the current
			// user's login name.
			_message = new CSIMessage(CSIProcess._process._outmail.getReturnAddress(), CSIProcess._user.getLoginName());
			if ( toPerson != null )
			{
				_message.setTO(toPerson);
			}
		}
		else if ( ( action == OUTBOX_MESSAGE ) || ( action == DRAFT_MESSAGE ) )
		{
			// Outbox and draft messages are edited in place without a copy, so saveItem changes
			// the stored message object directly.
			_message = originalMessage;
		}
		else if ( action == FORWARD_MESSAGE )
		{		
			// With no original message, a status line is shown and the constructor returns before
			// any window is built or shown.
			if (originalMessage == null) 
			{
				_process.showStatus(CSIProcess._resources.getString("ForwardNullMessageObject."));
				return;
			}

			// Forwarding copies the original, then overwrites date, addressing and subject. The
			// owner becomes the current user.
			_message = new CSIMessage(originalMessage, false);
			_message.setOwner(CSIProcess._user.getLoginName());
			
			if ( _message == null ) 
			{
				_process.showStatus(CSIProcess._resources.getString("ForwardUnableToCreateMessage"));
				return;
			}

			_message.setDate(new Date());
			_message.setTO("");
			_message.setFrom(CSIProcess._process._outmail.getReturnAddress());
			// The subject gets the localized FWD prefix, so "Lunch" becomes that prefix followed
			// by "Lunch".
			_message.setSubject(CSIProcess._resources.getString("FWD")+originalMessage.getSubject());
			_message.setCC("");
			_message.setBCC("");
			if(originalMessage.getText(true, -1) == null)
			{
				_message.setText("");
			}
			else
			{
				_message.setText(originalMessage.getText(true, -1));
			}
		}
		else if ( action == REPLY_TO_MESSAGE ) 
		{
			if ( originalMessage == null ) 
			{
				_process.showStatus(CSIProcess._resources.getString("ReplyTo:Null message object."));
				return;
			}
		
			_message = new CSIMessage(originalMessage, false);

			if ( _message == null ) 
			{
				_process.showStatus(CSIProcess._resources.getString("ReplyToUnableToCreateMessageObject"));
				return;
			}
			_message.setOwner(CSIProcess._user.getLoginName());
			_message.setDate(new Date());
			_message.setFrom(CSIProcess._process._outmail.getReturnAddress());
			// The reply body quotes the original date and text between dashed lines. The reply
			// goes only to the original sender.
			_message.setText(CSIProcess._resources.getString("YouWroteOn")+originalMessage.getDate()+" \n ---------\n"+originalMessage.getText(true, -1)+"\n---------\n");
			_message.setTO(originalMessage.getFrom());
			_message.setSubject(CSIProcess._resources.getString("RE")+originalMessage.getSubject());
			_message.setCC("");
			_message.setBCC("");
		}
		else if ( action == REPLY_ALL_MESSAGE ) 
		{
			if ( originalMessage == null ) 
			{
				_process.showStatus(CSIProcess._resources.getString("ReplyAll:NullMessageObject"));
				return;
			}

			_message = new CSIMessage(originalMessage, false);
			_message.setOwner(CSIProcess._user.getLoginName());
			if ( _message == null ) 
			{
				_process.showStatus(CSIProcess._resources.getString("ReplyAll:UnableToCreateMessageObject"));
				return;
			}
			_message.setFrom(CSIProcess._process._outmail.getReturnAddress());
			String tmp = new String(CSIProcess._resources.getString("YouWroteOn")+originalMessage.getDate()+" \n ---------\n"+originalMessage.getText(true, -1));
			_message.setDate(new Date());
			_message.setText(tmp);

			// Reply-all joins the original sender and the original TO list with ';'. For example,
			// sender "a@x" and TO "b@y;c@z" give "a@x;b@y;c@z". setCC is not called, so whatever
			// CC the copy carries stays.
			_message.setTO(originalMessage.getFrom()+";"+originalMessage.getTO());
			_message.setSubject(CSIProcess._resources.getString("RE")+originalMessage.getSubject());
			_message.setBCC("");
		}
		else 
		{
			// For an unrecognized action only a status line is shown, and construction continues.
			_process.showStatus(CSIProcess._resources.getString("UnknownMessageCreationRequest"));
		}

		setIconImage(CSIProcess._process._programIcon);

		JPanel sendMessageToolBar  = new JPanel();
		JPanel headerToolBar = new JPanel();
		headerToolBar.setBackground(backgroundLabel);

		// The title ends with the action constant itself, for example "<program name> : Reply To
		// Message".
		setTitle( CSIProcess._resources.getString("ProgramName")+" : "+action );

		// initializeMenu also creates the Text/HTML radio buttons that saveItem and isSaveNeeded
		// read, so it must run before either of those can be called.
		initializeMenu();
		setJMenuBar(_sendMessageMenuBar);
		setSize(770,650);

		// Alignment 0 is FlowLayout.LEFT, with zero horizontal and vertical gaps.
		sendMessageToolBar.setLayout( new FlowLayout(0,0,0));
		sendMessageToolBar.setBounds(0,0,488,33);
		sendMessageToolBar.add( _sendMessageToolBar );

		headerToolBar.setLayout(new BorderLayout());
		headerToolBar.add("North", sendMessageToolBar);

		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());
		cont.setBackground(backgroundLabel);			

		int row=0;

		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
		fieldPan1.setBackground(backgroundLabel);

		// The inner field panel fills cont horizontally at weight 0.7 and has no vertical weight.
		addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,0,1,1, .7,0.0);

		int subRow = 0;
		// Header grid: column 0 holds the To/Cc/Bcc/attach buttons and the Subject label, and
		// column 1 holds the text fields, which take the spare width through weightx 1.0. Rows 0
		// to 4 are To, Subject, Cc, Bcc and attachments.
		addToGridBag(fieldPan1, _toButton, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,subRow,1,1, 0.0,0.0);			

	  	// 63 sets the preferred width in columns. The initial text is the message's TO, which
	  	// isSaveNeeded later compares against.
	  	_toField = new JTextField(_message.getTO(), 63);
		
		addToGridBag(fieldPan1, _toField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,subRow,1,1, 1.0,0.0);
  		subRow++;

		JLabel lbl = new JLabel(CSIProcess._resources.getString("Subject")+": ");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);

		addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,subRow,1,1, 0.0,0.0);
	
		_subjectField = new JTextField(_message.getSubject(), 63);
		addToGridBag(fieldPan1, _subjectField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,subRow,1,1, 1.0,0.0);
  		subRow++;

		lbl.setHorizontalAlignment(SwingConstants.RIGHT);

		addToGridBag(fieldPan1, _ccButton, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,subRow,1,1, 0.0,0.0);			

	  	_ccField = new JTextField(_message.getCC(), 63);
		
		addToGridBag(fieldPan1, _ccField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,subRow,1,1, 1.0,0.0);
  		subRow++;

		addToGridBag(fieldPan1, _bccButton, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,subRow,1,1, 0.0,0.0);			

	  	_bcField = new JTextField(_message.getBCC(), 63);
		
		addToGridBag(fieldPan1, _bcField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,subRow,1,1, 1.0,0.0);
  		subRow++;

		addToGridBag(fieldPan1, attachButton, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,subRow,1,1, 0.0,0.0);			

		// The attachment list is shown as one editable string. saveItem splits it back into file
		// names on ';'.
		String attachments = _message.getAttachments();
 		_attachmentField = new JTextField(attachments, 60);
		addToGridBag(fieldPan1, _attachmentField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,subRow,1,1, 1.0,0.0);
  		subRow++;
		
		
  		// For an outbox message that carries a fax file, both the Send button and the Send menu
  		// item are disabled. The message can still be edited and saved from here, but not re-sent.
  		if (_action == OUTBOX_MESSAGE && _message._faxFile != null && _message._faxFile.length() > 0  )
		{
			
			sendMessageButton.setEnabled(false);
			sendMessageItem.setEnabled(false);
		}			

		headerToolBar.add("Center", cont);

 		getContentPane().setLayout(new BorderLayout());
	
		getContentPane().add( "North", headerToolBar );
	
		_JScrollPane = new JScrollPane();
		_editor = new JTextArea();
		_JScrollPane.setOpaque(true);

  		getContentPane().add("Center", _JScrollPane);
 		_JScrollPane.setBounds(0,29,750,630);
		_JScrollPane.getViewport().add(_editor);
		_editor.setBounds(0,0,747,627);
		_editor.getDocument().addUndoableEditListener(undoHandler);
		// New, forward and reply messages get the signature after two CRLFs. The message text is
		// then updated to match the editor, so isSaveNeeded does not count the signature as a
		// change.
		if (_action != OUTBOX_MESSAGE && _action != DRAFT_MESSAGE) 
		{						
			_editor.setText(_message.getText(true, -1)+"\r\n\r\n"+process._outmail.getSignature());
			_message.setText(_editor.getText());
		}
		else
		{
			// Outbox and draft text is shown unchanged, with no signature. If the text is null the
			// editor stays empty.
			if ( _message.getText(true, -1) != null ) 
			{
				_editor.setText( _message.getText(true, -1) );
			}
		}
		// Clears the edits recorded while the editor was filled, so Undo cannot wipe the prefilled
		// text. updateUndoStatus then disables Undo and Redo.
		undo.discardAllEdits();
		updateUndoStatus();
		// Moves the caret to the start so the view opens at the top and not after the signature.
		_editor.setCaretPosition(0);

		// On window close, an unchanged message just closes. Otherwise the user is asked whether
		// to save. A result of 0 saves before closing, and any other result closes without saving.
		WindowListener l = new WindowAdapter() 
		{		
			public void windowClosing(WindowEvent e)
			{
				if ( !isSaveNeeded() ) 
				{
					dispose();
					return;
				}
	
				int button = CSIProcess._messageBox.YesNoMessageBox(_thisFrame,	
								CSIProcess._resources.getString("DoYouWantToSaveThisMessage"),
								 CSIProcess._resources.getString("SaveInformation"));
									
				if ( button == 0 ) 
				{
					saveItem();
					// New, forward and reply messages are not yet stored anywhere, so a saved copy
					// is added to the draft folder if one exists.
					if ( _action != OUTBOX_MESSAGE && _action != DRAFT_MESSAGE )
					{
						CSIPanelFolder folder = CSIProcess._process._mailbox.getDraft();
						if ( folder != null ) 
						{
							_message.SetSendTextData(true);

							folder.add(_message, false);
						}
					}
					else 
					{
						if ( _originalMessage != null ) 
						{
							CSIFolder folder = _originalMessage._folder;							
						}
					}
					dispose();
				}
			   	else 
				{
					dispose();
				}	 		
			}
		};
		addWindowListener(l);

	// The frame becomes visible only after the layout, the text and the listeners are all in
	// place.
	show();
	}

	UndoableEditListener undoHandler = new UndoHandler();
    UndoManager undo = new UndoManager();


	/**
	 * Keeps the Undo and Redo items in step with the UndoManager. It is called after every
	 * recorded edit, undo and redo.
	 */
	void updateUndoStatus() 
	{
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }

    void cutAction_actionPerformed(ActionEvent event) 
	{
        _editor.cut();
	
    }

    void copyAction_actionPerformed(ActionEvent event) 
	{
         _editor.copy();		
    }

    void pasteAction_actionPerformed(ActionEvent event) 
	{
        _editor.paste();
    }

    /**
     * UndoManager.undo throws when nothing can be undone. The exception is printed and the menu
     * states are refreshed anyway.
     */
    void undoAction_actionPerformed(ActionEvent event) 
	{
        try 
		{
            undo.undo();
        } catch (Exception e) 
		{
            e.printStackTrace();
        }
        updateUndoStatus();
    }

    /**
     * UndoManager.redo throws when nothing can be redone. The exception is printed and the menu
     * states are refreshed anyway.
     */
    void redoAction_actionPerformed(ActionEvent event) 
	{
        try 
		{
            undo.redo();
        } catch (Exception e) 
		{
            e.printStackTrace();
        }
        updateUndoStatus();
    }


    /**
     * Receives every undoable change to the editor's document, including programmatic setText and
     * replaceSelection calls.
     */
    class UndoHandler implements UndoableEditListener 
	{
        public void undoableEditHappened(UndoableEditEvent e) 
		{
            //Remember the edit and update the menus.
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }

	/**
	 * Builds the File, Edit and Help menus and the toolbar, loads icons through the process,
	 * creates the content-type radio buttons, and registers the shared SymAction listener.
	 */
	public void initializeMenu()
	{
		fileMenu.setText(CSIProcess._resources.getString("File"));	
		fileMenu.setFont( new Font("TimesRoman",Font.PLAIN,15) );
        fileMenu.setBackground(backgroundLabel);
		_sendMessageMenuBar.add(fileMenu);
		fileMenu.setActionCommand( "File" );
		fileMenu.setMnemonic( 'F' );	
		fileMenu.add(newMessageItem);
		newMessageItem.setBackground(backgroundLabel);			    	
		fileMenu.addSeparator();			
		fileMenu.add(printSetupItem);	
        printSetupItem.setBackground(backgroundLabel);			    			
		fileMenu.add(printItem);	
        printItem.setBackground(backgroundLabel);			    			
		fileMenu.addSeparator();			
		fileMenu.add(closeItem);	
        closeItem.setBackground(backgroundLabel);			    			

		newMessageItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		printSetupItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		printItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		closeItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		sendMessageItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		undoItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		redoItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		cutItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		copyItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		pasteItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		clearItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		selectItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		findItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		replaceItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		spellCheckItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		attachmentItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		aboutItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );
		onlineHelpItem.setFont( new Font("TimesRoman",Font.PLAIN,15) );

		editMenu.setText(CSIProcess._resources.getString("Edit"));	
		editMenu.setFont( new Font("TimesRoman",Font.PLAIN,15) );
        editMenu.setBackground(backgroundLabel);
		_sendMessageMenuBar.add(editMenu);
		editMenu.setActionCommand( "Edit" );
		editMenu.setMnemonic( 'E' );	
		// Undo and Redo start disabled. updateUndoStatus turns them on once the UndoManager has
		// something to offer.
		undoItem.setEnabled(false);
		editMenu.add(undoItem);
        undoItem.setBackground(backgroundLabel);
		redoItem.setEnabled(false);
		editMenu.add(redoItem);
        redoItem.setBackground(backgroundLabel);
		editMenu.add(cutItem);
        cutItem.setBackground(backgroundLabel);
		editMenu.add(copyItem);
        copyItem.setBackground(backgroundLabel);
		editMenu.add(pasteItem);
        pasteItem.setBackground(backgroundLabel);
		editMenu.add(clearItem);
        clearItem.setBackground(backgroundLabel);
		editMenu.add(selectItem);
        selectItem.setBackground(backgroundLabel);
		editMenu.addSeparator();			
		editMenu.add(findItem);
        findItem.setBackground(backgroundLabel);
		editMenu.add(replaceItem);
        replaceItem.setBackground(backgroundLabel);
		editMenu.add(spellCheckItem);
        spellCheckItem.setBackground(backgroundLabel);
		editMenu.addSeparator();			
		editMenu.add(attachmentItem);		
        attachmentItem.setBackground(backgroundLabel);
		
		helpMenu.setText(CSIProcess._resources.getString("Help"));	
		helpMenu.setFont( new Font("TimesRoman",Font.PLAIN,15) );
        helpMenu.setBackground(backgroundLabel);
		_sendMessageMenuBar.add(helpMenu);
		helpMenu.setActionCommand( "Help" );
		helpMenu.setMnemonic( 'H' );	
		helpMenu.add(	aboutItem );
        aboutItem.setBackground(backgroundLabel);
		helpMenu.add(	onlineHelpItem );
        onlineHelpItem.setBackground(backgroundLabel);


		_sendMessageToolBar.setAlignmentY((float)0.08);
		_sendMessageToolBar.setBounds(0,0,474,29);

		// setDefaultCapable(false) stops a toolbar button from becoming the root pane's default
		// button, so pressing Enter does not trigger it.
		sendMessageButton.setDefaultCapable(false);	
		sendMessageButton.setToolTipText(CSIProcess._resources.getString("SendMessage"));	
	    _sendMessageToolBar.add(sendMessageButton);		
		// 10-pixel struts separate groups of toolbar buttons.
		_sendMessageToolBar.add( Box.createHorizontalStrut( 10  ) );

		newMessageButton.setDefaultCapable(false);
		newMessageButton.setToolTipText(CSIProcess._resources.getString("CreateANewMessage"));	
		newMessageButton.setMnemonic('M');
		
	    _sendMessageToolBar.add(newMessageButton);		
		_sendMessageToolBar.add(Box.createHorizontalStrut(10));

		cutButton.setDefaultCapable(false);	
		cutButton.setToolTipText(CSIProcess._resources.getString("CutTheSelectedText"));	
	    _sendMessageToolBar.add(cutButton);		

		copyButton.setDefaultCapable(false);	
		copyButton.setToolTipText(CSIProcess._resources.getString("CopyTheSelectedText"));	
	    _sendMessageToolBar.add(copyButton);		
		
		pasteButton.setDefaultCapable(false);
		pasteButton.setToolTipText(CSIProcess._resources.getString("PasteTextFromTheClipboard"));	
	    _sendMessageToolBar.add(pasteButton);
		

		spellCheckButton.setDefaultCapable(false);	
		spellCheckButton.setToolTipText(CSIProcess._resources.getString("SpellChecker"));
	    _sendMessageToolBar.add(spellCheckButton);		

		recordMessageButton.setDefaultCapable(false);	
		recordMessageButton.setToolTipText(CSIProcess._resources.getString("RecordVideo"));	
		recordMessageButton.setMnemonic('M');
		// Icon paths are resolved by the process's loadImageIcon. Each icon is shared between a
		// button and, where one exists, the matching menu item.
		recordMessageIcon	= _process.loadImageIcon( "images/video32.gif");
		recordMessageButton.setIcon( recordMessageIcon );
		
		playMessageButton.setDefaultCapable(false);	
		playMessageButton.setToolTipText(CSIProcess._resources.getString("PlayVideo"));
		playMessageButton.setMnemonic('M');
		playMessageIcon	= _process.loadImageIcon( "images/play.gif");
		playMessageButton.setIcon( playMessageIcon );
		
		stopMessageButton.setDefaultCapable(false);	
		stopMessageButton.setToolTipText(CSIProcess._resources.getString("StopRecording"));
		stopMessageButton.setMnemonic('S');
		stopMessageIcon	= _process.loadImageIcon( "images/stopplay.gif");
		stopMessageButton.setIcon( stopMessageIcon );
		
		printButton.setDefaultCapable(false);	
		printButton.setToolTipText(CSIProcess._resources.getString("PrintThisMessage"));
	    _sendMessageToolBar.add(printButton);		

	
		newMessageIcon	= _process.loadImageIcon( "images/new.gif");
		newMessageButton.setIcon( newMessageIcon );
		newMessageItem.setIcon( newMessageIcon );
			
  
		spellCheckIcon = _process.loadImageIcon( "images/spellCheck.gif");
		spellCheckButton.setIcon( spellCheckIcon );
		spellCheckItem.setIcon( spellCheckIcon );
			
		cutIcon = _process.loadImageIcon( "images/cut.gif");
		cutButton.setIcon( cutIcon );
			 
		cutItem.setIcon( cutIcon );

		copyIcon = _process.loadImageIcon( "images/Copy.gif");
		copyButton.setIcon( copyIcon );
		copyItem.setIcon( copyIcon );

	
		printIcon = _process.loadImageIcon( "images/printmsg.gif"); 
		printButton.setIcon( printIcon );
		printItem.setIcon( printIcon );

		pasteIcon = _process.loadImageIcon( "images/paste.gif"); 
		pasteButton.setIcon( pasteIcon );
		pasteItem.setIcon( pasteIcon );

		_sendMessageToolBar.add( Box.createHorizontalStrut( 10 ) );

		attachIcon = _process.loadImageIcon( "images/attach.gif");
		attachButton.setIcon( attachIcon );
		attachButton.setDefaultCapable(false);	
		attachButton.setToolTipText(CSIProcess._resources.getString("IncludeAFileWithTheMessage"));	
 	    _sendMessageToolBar.add(attachButton);		
		_sendMessageToolBar.add(Box.createHorizontalStrut(10));						

		// Set up the radio buttons for Text and HTML
		ButtonGroup contentTypeGroup = new ButtonGroup();
		_textButton = new JRadioButton(CSIProcess._resources.getString("Text"));
		_textButton.setToolTipText( CSIProcess._resources.getString("SendANormalEmailMessage") );
		_textButton.setBackground(backgroundLabel);
		contentTypeGroup.add(_textButton);

		_htmlButton = new JRadioButton(CSIProcess._resources.getString("HTML"));
		_htmlButton.setToolTipText(CSIProcess._resources.getString("SendAHTMLEmailMessage"));
		_htmlButton.setBackground(backgroundLabel);
		contentTypeGroup.add(_htmlButton);

		// 1001 = plain text, 1002 = HTML
		if (_message._contentType == 1001) 
		{
			// If _contentType is neither value, no radio button is selected, and isSaveNeeded
			// reports a content-type change only once one is selected.
			_textButton.setSelected(true);
		}
		else if (_message._contentType == 1002) 
		{
			_htmlButton.setSelected(true);
		}

		_sendMessageToolBar.add(Box.createHorizontalStrut(10));

		// One listener instance serves all the wired sources. SymAction tells them apart by
		// identity of the event source.
		SymAction lSymAction = new SymAction();
		newMessageItem.addActionListener(lSymAction);
		printSetupItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		printButton.addActionListener(lSymAction);
		closeItem.addActionListener(lSymAction);
		sendMessageItem.addActionListener(lSymAction);
		undoItem.addActionListener(lSymAction);
		redoItem.addActionListener(lSymAction);
		cutItem.addActionListener(lSymAction);
		copyItem.addActionListener(lSymAction);
		pasteItem.addActionListener(lSymAction);
		clearItem.addActionListener(lSymAction);
		selectItem.addActionListener(lSymAction);
		findItem.addActionListener(lSymAction);
		replaceItem.addActionListener(lSymAction);
		spellCheckItem.addActionListener(lSymAction);
		attachmentItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		onlineHelpItem.addActionListener(lSymAction);
		newMessageButton.addActionListener(lSymAction);
		playMessageButton.addActionListener(lSymAction);
		stopMessageButton.addActionListener(lSymAction);
		spellCheckButton.addActionListener(lSymAction);
		attachButton.addActionListener(lSymAction);
		sendMessageButton.addActionListener(lSymAction);
		cutButton.addActionListener(lSymAction);
		copyButton.addActionListener(lSymAction);
		pasteButton.addActionListener(lSymAction);
		_toButton.addActionListener(lSymAction);
		_ccButton.addActionListener(lSymAction);
		_bccButton.addActionListener(lSymAction);

	}

	/**
	 * Copies every field, the editor text and the selected content type into _message. The
	 * attachment list is cleared first and rebuilt from the ';'-separated field. When no radio
	 * button is selected the content type is left unchanged. The method always returns true.
	 */
	public boolean saveItem()
	{		
		_message.setTO( _toField.getText() );
		_message.setSubject( _subjectField.getText() );
		_message.setText( _editor.getText() );
		_message.setCC( _ccField.getText() );
		_message.setBCC( _bcField.getText() );

		_message.clearAttachments();

		StringTokenizer st;
		String attachments = _attachmentField.getText();
		// StringTokenizer skips empty tokens, so "a.txt;;b.txt;" yields exactly "a.txt" and
		// "b.txt".
		st = new StringTokenizer(attachments, ";");
		while(st.hasMoreTokens())
		{
			String filename = st.nextToken();
			_message.addAttachment(filename);
		}						

		
		if (_htmlButton.isSelected()) 
		{
			_message._contentType = 1002;
		} 
		else if (_textButton.isSelected()) 
		{
			_message._contentType = 1001;
		}

		return true;
	}

	/**
	 * Returns true at the first field that differs from the message. It relies on getTO,
	 * getSubject, getCC and getBCC returning non-null strings, because compareTo is called on
	 * them.
	 */
	public boolean isSaveNeeded()
	{		
		if ( _message.getTO().compareTo( _toField.getText() ) != 0 )	return true;	
		if ( _message.getSubject().compareTo( _subjectField.getText() ) != 0 ) return true;

		// A null message text counts as a change only when the editor text is also null. If the
		// editor has text and the message text is null, no change is reported.
		if (_editor.getText() !=null )
		{
			if ( _message.getText(true, -1) != null && _message.getText(true, -1).compareTo( _editor.getText() ) != 0 ) return true;
		}
		else 
		{
			if ( _message.getText(true, -1) != null ) return true;
		}

		if ( _message.getCC().compareTo( _ccField.getText() ) != 0 )	return true;	
		if ( _message.getBCC().compareTo( _bcField.getText() ) != 0 )	return true;	
	
		// Each radio button is checked both ways, so either gaining or losing the selection that
		// matches the stored content type counts as a change.
		if ( _textButton.isSelected() && _message._contentType != 1001 ) return true;
		if ( ( ! _textButton.isSelected() )  && _message._contentType == 1001 ) return true;
		if ( _htmlButton.isSelected() && _message._contentType != 1002 ) return true;
		if ( ( ! _htmlButton.isSelected()) && _message._contentType == 1002 ) return true;

		String attachments = _message.getAttachments();
		// A null attachment list is treated as "", so an empty field matches a message with no
		// attachments.
		if ( attachments == null ) attachments = "";
		if ( attachments.compareTo( _attachmentField.getText() ) != 0 ) return true;
		

		return false;
	}

	/**
	 * The checks below are independent if blocks, not else-if. Each event is compared against
	 * every source, and only the blocks whose source matches run.
	 */
	class SymAction implements ActionListener
	{		
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			CSIPanelFolder folder;
			CSIMessageBox messageBox = new CSIMessageBox();
			int button;
			
			if(object == sendMessageButton || object == sendMessageItem )
			{
				// Sending saves first, so the sent message reflects the current fields. Because
				// saveItem rebuilds the attachments, the capture file is appended fresh on each
				// send.
				saveItem();
				if(_bSendCaptureFile == true)
				{
					String filename;
					filename = "testcam.avi";
					_message.addAttachment(filename);
				}
				
				// A positive result from send closes the window. Any other result keeps it open so
				// the user can correct the message and retry.
				if ( _message.send( _process, _thisFrame ) > 0 ) 
				{					
					dispose();
				}
			}

			if( object == attachButton || object == attachmentItem)
			{
				// A modal load dialog. getFile returns null when the user cancels, and then the
				// field is left as it was.
				FileDialog sfd = new FileDialog(new Frame(), 
												CSIProcess._resources.getString("AttachmentFile..."),
												FileDialog.LOAD);
				sfd.show();
				String filename;

				if(sfd.getFile() != null) 
				{
					filename = sfd.getDirectory() + sfd.getFile();
					String attachments = _attachmentField.getText();
					// Each chosen file is appended with a trailing ';'. For example, an empty
					// field plus "dir/b.txt" becomes "dir/b.txt;".
					if ( attachments == null || attachments.length() == 0 ) 
					{
						attachments = new String(filename) + ";";
					}
					else 
					{
						attachments += filename;
						attachments += ";";
					}
			
					_attachmentField.setText(attachments);
				}
			}

			if ( object == newMessageItem || object == newMessageButton ) 
			{
				// Opens a separate, independent compose window. Its constructor shows it, so the
				// reference is not needed here.
				CSISendMessageFrame sendMessageFrame = new CSISendMessageFrame(_process, NEW_MESSAGE, null, null );						   
			}

			if (object == printSetupItem) 
			{
				// Creates the job and the default page on first use. pageDialog returns the
				// original format unchanged if the user cancels.
				if ( printerJob == null )
				{
					printerJob = PrinterJob.getPrinterJob();
				}

				if ( pageFormat == null )
				{
					pageFormat = printerJob.defaultPage();
				}
	
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			                              

			if (( object == printItem ) || (object == printButton))
			{             
				// The working message is the Printable, so the current fields and editor text are
				// saved into it before printing.
				_message.setText( _editor.getText() );
				saveItem();

				if ( printerJob == null ) 
				{
					printerJob = PrinterJob.getPrinterJob();
				}

				if ( pageFormat == null )
				{
					pageFormat = printerJob.defaultPage();
				}
				
				printerJob.setPrintable( _message, pageFormat );

				// Printing happens only if the user confirms the print dialog. A PrinterException
				// is reported on standard error.
				if (printerJob.printDialog() ) 
				{
					try 
					{ 
						printerJob.print(); 
					} 
					catch (PrinterException pe) 
					{
						System.err.println(CSIProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas")); 
					}
				}

				// The job is dropped after every print attempt, and the next Print or Print Setup
				// obtains a new one. pageFormat is kept.
				printerJob = null;  		
			}	

			// Unlike the window close handler, the Close item always asks, even when nothing
			// changed. It closes on either answer.
			if ( object == closeItem )
			{
				button = CSIProcess._messageBox.YesNoMessageBox(_thisFrame,	
								CSIProcess._resources.getString("DoYouWantToSaveThisMessage"),
								CSIProcess._resources.getString("SaveInformation"));

				if ( button == 0 ) 
				{
					saveItem();
					if ( _action != OUTBOX_MESSAGE && _action != DRAFT_MESSAGE ) 
					{
						folder = CSIProcess._process._mailbox.getDraft();
						if ( folder != null ) 
						{
							_message.SetSendTextData(true);
							folder.add(_message, false);
						}
					}
				}
				dispose();
			}

			if ( object == undoItem )
			{
           		undoAction_actionPerformed(event);
			}

			if ( object == redoItem )
			{
           		redoAction_actionPerformed(event);
			}

        	if ( object == cutItem || object == cutButton ) 
			{
            	cutAction_actionPerformed(event);
        	}

		
			// The address dialog is prefilled with the current To, Cc and Bcc text. Confirming
			// replaces all three fields at once.
			if ( object == _toButton || object == _ccButton || object == _bccButton ) 
			{
				CSIAddressDialog addrDialog = new CSIAddressDialog( _thisFrame, 
												_process._folderList.getContactFolder(),
												_process,
												_toField.getText(),
												_ccField.getText(),
												_bcField.getText(),
												2 );
				
				if ( addrDialog.showDialog() ) 
				{
					_toField.setText(addrDialog.getTOList());
					_ccField.setText(addrDialog.getCCList());
					_bcField.setText(addrDialog.getBCCList());
				}
			}
		
			if ( object == copyItem || object == copyButton ) 
			{
	            copyAction_actionPerformed(event);
    	    }
		
			if ( object == pasteItem || object == pasteButton ) 
			{
    	        pasteAction_actionPerformed(event);
        	}
		
			// Selecting everything and replacing it with "" empties the editor through the
			// document, so the change is recorded and can be undone.
			if ( object == clearItem ) 
			{ 
				_editor.selectAll();
				_editor.replaceSelection("");
			}

			if ( object == selectItem ) 
			{    
				_editor.selectAll();
			}

			if ( object == findItem ) 
			{
				FindStringDialog dialog = new FindStringDialog( _thisFrame, _editor );
				dialog.showDialog();
			}

			if ( object == replaceItem ) 
			{
				FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(  _thisFrame, _editor );
				dialog.showDialog();
			}

		    if ( object == spellCheckItem || object == spellCheckButton ) 
			{
				if ( CSIProcess.isApplet() ) {
					_thisFrame.repaint();
				}

				// The parser wraps the editor directly, so spelling corrections are written
				// straight into the editor text. The option value is passed through from the
				// shared spell-checker settings.
				JTextAreaWordParser wparser = new JTextAreaWordParser( _editor, 
						CSIProcess._ssce.getOption(4096),
						false );
				JSpellCheckDlg spDlg = new JSpellCheckDlg( _thisFrame, 
						CSIProcess._ssce, wparser,
						CSIProcess._ssce.comparator, 
						CSIProcess._ssce.userLexicons );
				// Copies the minimum suggestion depth from the shared spell-checker configuration
				// before showing the dialog.
				spDlg.minSuggestDepth = CSIProcess._ssce.minSuggestDepth;
				spDlg.setVisible(true);          	
			}

        	if ( object == aboutItem ) 
			{
				CSIProcess._process.displaySplashScreen(_thisFrame);
			}

	        if ( object == onlineHelpItem) 
			{
                // The help system is created and initialized once, on first request, and kept on
                // the process, so later windows reuse it. It always opens the topic for creating a
                // new message.
                if (CSIProcess._process._ctKeethaHelp == null) {
                    CSIProcess._process._ctKeethaHelp = new CSIKeethaHelp();
                    CSIKeethaHelp.initializeHelp("veldaNixHelp/veldaNix.hs");
                }

				if (CSIProcess._process._ctKeethaHelp != null) {
					CSIKeethaHelp.showHelp(null, true, "Creating_a_New_Message");
                }         
            }		
		}
	}
}
