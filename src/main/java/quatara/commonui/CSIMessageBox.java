/*
 * Wraps JOptionPane's static dialog calls for modal information, error and confirmation boxes.
 * Each constructor replaces the shared static _optionPane and sets its font. The instance methods
 * set that pane's background, so a constructor must have run before any of them. The
 * three-argument constructor also shows a dialog at once.
 */
package quatara.commonui;

import quatara.common.CSIUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JOptionPane;

public class CSIMessageBox 
{
    /**
     * Static and shared: every construction replaces it for all instances.
     */
    public static JOptionPane _optionPane;
    
    
    public CSIMessageBox()
    {
      _optionPane = new JOptionPane( "", JOptionPane.INFORMATION_MESSAGE );  
      _optionPane.setFont(CSIFonts.dialogboxFont);
    }	

            
	/**
	 * Blocks on a modal information dialog before the constructor returns.
	 */
	public CSIMessageBox(Component parent,String message, String title)
	{
      _optionPane = new JOptionPane( "", JOptionPane.INFORMATION_MESSAGE );  
      _optionPane.setFont(CSIFonts.dialogboxFont);
        
      _optionPane.setBackground(Color.white);
	  JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);      
	}
	
	public void MessageBox(Component parent,String message, String title)
	{
		_optionPane.setBackground(Color.white);
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);        
	}
	
	public void ErrorMessageBox(Component parent,String message, String title)
	{
		_optionPane.setBackground(Color.white);
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);          
	}
	
	//returns integer 
	// 	CANCEL_OPTION	= 2	
	// 	NO_OPTION		= 1
	//	YES_OPTION		= 0
	public int YesNoMessageBox(Component parent,String message, String title)
	{	
		_optionPane.setBackground(Color.white);
		// Also returns CLOSED_OPTION (-1) if the dialog is closed without a choice; the value is
		// logged at level 2 before it is returned.
		int retVal = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);    
		CSIUtil.logf(2,"Return Valure from Yes/No :"+retVal);
				
		return retVal;
	}
	
	//returns integer 
	// 	CANCEL_OPTION	= 2	
	// 	NO_OPTION		= 1
	//	YES_OPTION		= 0
	public int InfoMessageBox(Component parent,String message, String title)
	{	
		_optionPane.setBackground(Color.white);
		// Offers Yes, No and Cancel, so all three codes in the comment above, plus CLOSED_OPTION,
		// can come back.
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);    
	}
}
