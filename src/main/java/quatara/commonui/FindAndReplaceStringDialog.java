/*
 * Provides a modal find-and-replace dialog that edits a JTextArea passed in by the caller. Each
 * button routes to actionPerformed, which searches the editor's current text with String.indexOf
 * and changes it through selection and replaceSelection. Find records the match start in
 * _nextPosition, and Replace acts only on that recorded match, so Find must run before Replace.
 * Replace All finds and replaces on its own, and Cancel hides and disposes the dialog.
 */
package quatara.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FindAndReplaceStringDialog extends JDialog implements ActionListener
{
	private JButton findButton;
	private JButton replaceButton;
	private JButton replaceAllButton;
	private JButton cancelButton;
    private JTextArea _editor;
    private JTextField _findString;
    private JTextField _replaceString;
    /**
     * Start offset of the match left by the last successful Find, or -1 when there is none;
     * Replace acts only when it is 0 or more.
     */
    private int _nextPosition  = -1;

	public FindAndReplaceStringDialog( JFrame parent, JTextArea editor)
	{
		// The true flag makes the dialog modal, so showing it blocks input to the parent frame
		// until the dialog is hidden.
		super( parent, "Find and replace string", true );
		Container contentPane = getContentPane();
		contentPane.setBackground( Color.gray );
		setBounds( 100, 0, 400, 140 );

        _editor = editor;

		JPanel eastPanel = new JPanel( new BorderLayout() );
		JPanel southPanel = new JPanel( new BorderLayout() );

		findButton = addButton( eastPanel, "North", "Find" );
		replaceButton = addButton( eastPanel, "Center", "Replace" );
		replaceAllButton = addButton( southPanel, "North", "ReplaceAll" );
		cancelButton = addButton( southPanel, "Center", "Cancel" );
		// Replace All and Cancel sit in their own panel, placed below Find and Replace in the east
		// column.
		eastPanel.add( "South", southPanel );
		contentPane.add( "East", eastPanel );

	    JLabel findLabel = new JLabel( "Find :        " );
	    _findString = new JTextField( "", 20 );
        JLabel replaceLabel = new JLabel( "Replace : " );
        _replaceString = new JTextField( "", 20 );

        JPanel centerPanel = new JPanel( new BorderLayout() );

        JPanel findPanel = new JPanel( new BorderLayout() );
 	    findPanel.add( "North" , findLabel );
     	findPanel.add( "South" , _findString );

        JPanel replacePanel = new JPanel( new BorderLayout() );
        replacePanel.add( "North" , replaceLabel );
        replacePanel.add( "South" , _replaceString );

        centerPanel.add( "North" , findPanel );
        centerPanel.add( "South" , replacePanel );
        contentPane.add( "Center", centerPanel );
    }

	/**
	 * Registers this dialog as the button's listener, so actionPerformed tells the buttons apart
	 * by comparing the event source.
	 */
	JButton addButton( Container c, String layout, String name )
	{
		JButton button = new JButton( name );
		button.addActionListener( this );
		c.add( layout, button );
		return button;
	}

    JButton newButton( String name )
	{
		JButton button = new JButton( name );
		button.addActionListener( this );
		return button;
	}

	public void actionPerformed( ActionEvent evt )
	{
		Object source = evt.getSource();

		if ( source == findButton )
        {
          /*------------------------------------------------------------------
          * Set the cursor to point to the next occurance of the find string.
          * on the text area.
          *-----------------------------------------------------------------*/

           String text = _editor.getText();
           // An empty find string is ignored here and in Replace All; in Replace All, indexOf of
           // "" matches at every offset, so the loop could run without end.
           if ( _findString.getText().length() > 0 )
           {
              // Selecting a match moves the caret to its end, so repeated Finds step forward; e.g.
              // finding "ab" in "abab" selects 0..2, then 2..4, then wraps to 0.
              int caretPosition = _editor.getCaretPosition();
 			  /*-----------------------------------------------------
			  * No Match is found - so set the _nextPosition to be -1
			  *-----------------------------------------------------*/

               _nextPosition = -1;
              /*---------------------------------------------------------------
              * If the caret is located at the end, start search from the begining.
              *---------------------------------------------------------------*/
              if ( caretPosition >= text.length() )
              {
                 caretPosition = 0;
              }
              /*--------------------------------------------------------------
              * Find the Next position the matching string is located.
              *--------------------------------------------------------------*/

              _nextPosition = text.indexOf( _findString.getText(), caretPosition );

              /*--------------------------------------------------------------
              * If a next matching string is found then select it.
              * If nothing was found - clear the selection at the begining
              * of the text.
              *--------------------------------------------------------------*/
              if ( _nextPosition >= 0 )
              {
                 _editor.setSelectionStart(_nextPosition);
				 _editor.setSelectionEnd(_nextPosition+_findString.getText().length());
              }
              else
              {
                 // When no match is found, the selection collapses at offset 0, which also moves
                 // the caret there.
                 _editor.setSelectionStart(0);
			  	 _editor.setSelectionEnd(0);
              }
           }
        }
        /*----------------------------------------------------------------------
        * If the replace button is pressed, we will check whether we have already
        * found a matching string. If we have found a matching then we will replace
        * the text with _replaceString.getText().
        *--------------------------------------------------------------------*/
        if ( source == replaceButton )
        {
			if ( _nextPosition >= 0 )
			{
			   // The match is selected again because the user may have moved the selection since
			   // Find.
			   _editor.setSelectionStart(_nextPosition);				
 			   _editor.setSelectionEnd(_nextPosition + _findString.getText().length());
  			   _editor.setSelectionStart(_nextPosition);				
			   _editor.replaceSelection(_replaceString.getText());
               // Reset so a second Replace press does nothing until Find runs again.
               _nextPosition = -1;			   
			 }
        }

        if ( source == replaceAllButton )
		{
          String text = _editor.getText();
          if ( _findString.getText().length() > 0 )
          {
              // Replace All always starts at offset 0 and ignores the caret.
              int caretPosition = 0;
              
               _nextPosition = 0;
			   
              while ( _nextPosition	>= 0 )
			  {
			  	_nextPosition = text.indexOf( _findString.getText(), caretPosition );
	            if ( _nextPosition >= 0 )
    	        {
			   		_editor.setSelectionStart(_nextPosition);
	 				_editor.setSelectionEnd(_nextPosition+_findString.getText().length());
  		   			_editor.setSelectionStart(_nextPosition);
		   			_editor.replaceSelection(_replaceString.getText());
             	   // continue searching after the inserted replacement text
             	   caretPosition = _nextPosition+_replaceString.getText().length();
				   // The text is read again because each replacement shifts the offsets that
				   // follow it.
				   text = _editor.getText();
	             }
				}
              // Cleared so Replace will not act on an offset from before these edits.
              _nextPosition = -1;
			}
		}
		if ( source == cancelButton )
		{
			setVisible( false );
			dispose();
		}
	}

	public boolean showDialog()
	{
		// show() returns only after the modal dialog is closed; the result is true in every case.
		show();
		return true;
	}
}
