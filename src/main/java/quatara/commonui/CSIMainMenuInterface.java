/*
 * Defines a menu and toolbar interface in which every method does nothing: both getters return
 * null, and the register, deregister and message-state setters have empty bodies. Callers of this
 * class itself therefore get no menu bar or toolbar. Only _actionMenu holds a real, initially
 * empty JMenu.
 */
package quatara.commonui;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

public class CSIMainMenuInterface {
	
	
	
	
	public JMenu _actionMenu = new JMenu();
	
	
	public JMenuBar GetMenuBar()
	{
		return null;
	}
	
	public void setNewButtonMessage( String messageType , String toolTip )
	{
		
	}

	public void setNewButtonIcon( ImageIcon newIcon )
	{
		
	}	
	
	public JToolBar GetToolBar()
	{
		return null;
	}
	
	public void registerMenuItem( JMenuItem menuItem )
	{
		
	}
	
	public void deRegisterMenuItem( JMenuItem menuItem )
	{
		
	}
	
	public void registerToolBarButton( JButton toolButton )
	{
		
	}
	
	public void deRegisterToolBarButton( JButton toolButton )
	{
		
	}
	
	public void setNoNewMessages()
	{
		
	}

	public void setNewMessages()
	{
		
	}

	public void registerViewMenuItem( JMenuItem menuItem )
	{
		
	}
	
	public void setDisableMessageButtons()
	{
		
	}
	
	public void setEnableMessageButtons()
	{
		
	}	
}
