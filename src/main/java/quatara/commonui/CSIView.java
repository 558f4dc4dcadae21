/*
 * Base Swing panel for the application's switchable views, which subclasses specialise by
 * overriding the empty hook methods. The constructor sizes the view from the process dimensions,
 * builds a white left-top panel and calls registerViewObserver. displayView selects this view's
 * menu bar item, sets both title bars and the new button icon, clears the title bar date,
 * initialises the view once and then calls showView.
 */
package quatara.commonui;

import quatara.common.CSIFolderObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class CSIView extends javax.swing.JPanel implements Printable
{
	public CSIActiveMenuBar 	_activeMenuBar;
	public int 			    _groupNumber = 0;
	public String 			_groupName = null;
	public String 			_groupIcon = null;

	public int 			_itemNumber = 0;
	public int 			_height = 0;
	public int 			_width = 0;
	public String 			_name;

	public String       _newButtonMessage;
	public String       _printButtonMessage;

	public ImageIcon 		viewIcon;
	public String       _url = null;
	public boolean      _urlOn = false;

    public  JMenuItem			viewItem;

	/**
	 * Set by initializeView so that _initializeView runs at most once per instance.
	 */
	private boolean bInitializedView = false;
	protected JPanel        _leftTopPanel = null;


        public JPanel getLeftTopPanel(){
        return _leftTopPanel;
    }

	public CSIView(CSIActiveMenuBar activeMenu, String name, String newButton, String printButton, String image)
	{
		_activeMenuBar = activeMenu;
		_name = name;
		_newButtonMessage = newButton;
        _printButtonMessage = printButton;

		// CSIProcess._process is dereferenced here, so it must be set before any view is
		// constructed.
		viewIcon = CSIProcess._process.loadImageIcon(image);

		// Derived from the process size; for example, 800 by 600 gives a width of 680 and a height
		// of 425.
		_width = CSIProcess._width - 120;
		_height = CSIProcess._height - 175;

		_leftTopPanel = new JPanel();
		_leftTopPanel.setPreferredSize(new Dimension(200,175));
        _leftTopPanel.setBackground(Color.white);

		// Runs inside the constructor, so a subclass override executes before that subclass's own
		// field initialisers.
		registerViewObserver();

	}

	public void _initializeView()
	{

    }
	public String newObjectName()
	{
		return new String("");
	}
	public void initializeView()
	{
		if(bInitializedView) return;

		_initializeView();
		bInitializedView = true;
	}

	public void registerViewObserver()
	{

	}

	/**
	 * Uses identity comparison, so only the exact viewItem instance matches.
	 */
	public boolean isRegisterView(Object obj)
	{
		if(viewItem == obj) return true;

		return false;

	}
	public void displayContacts(boolean print)
	{
		// Stub for contact view.
	}

	public void showInPreviewWindow(CSIFolderObject obj, boolean isPrivate, boolean printFlag)
	{
		// Stub for contact view.
	}

	public void refreshView(CSIFolderObject obj)
	{
		// Stub.
		return;
	}
	public void update()
	{
		// Stub.
		return;
	}

	public void updateDate(Date  date)
	{
		return;
	}

	public boolean actionMenuObserver(Object obj, JButton button)
	{
		return false;
	}

	public void initializeActionMenu(int buttonNo)
	{
		return;
	}
	public void deselectActionMenu()
	{
		return;
	}

	public void updateAppointmentPanel(Date date)
	{
		return;
	}

	/**
	 * Stores the menu bar coordinates and title group that displayView and setTitle read later.
	 */
	public void SetActiveBarItem(int groupNumber, int itemNumber, 
		String groupName, String groupIcon)
	{
		_groupNumber = groupNumber;
		_itemNumber = itemNumber;
		_groupName = groupName;
		_groupIcon = groupIcon;
	}

	public int getGroupNumber()
	{
		return _groupNumber;
	}

	public int getItemNumber()
	{
		return _itemNumber;
	}

	public void displayView()
	{
		// Turn on this bar item.
		_activeMenuBar.selectItem(_groupNumber, _itemNumber);

		setTitle();
		// Set the new button default icon
		CSIProcess._process._mainMenu.setNewButtonIcon(viewIcon);
                CSIProcess._process._titleBar.setDate(null, false);



		// The first display runs _initializeView; later displays skip straight to showView.
		initializeView();

		showView();
	}

	public void setTitle()
	{
		CSIProcess._process._titleBar.setTitleString(_name, "");
		CSIProcess._process._titleBar0.setTitleString(_groupName,_groupIcon);
	}

	public String getName()
	{
		return _name;
	}

	 public void setNewButtonMessage()
    {
    	// Pushes both stored messages to the main menu, then disables its message buttons.
    	CSIProcess._process._mainMenu.setNewButtonMessage(_newButtonMessage, _printButtonMessage);
        CSIProcess._process._mainMenu.setDisableMessageButtons();

    }

    public void newObject()
    {
		// Virtual function
		return;
	}

	public void deleteObject()
	{
		// Virtual function
		return;
	}

	public void setURLName(String url)
	{
    	// Throws NullPointerException when url is null.
    	_url = new String(url);
	}

	public void setURL(boolean set)
	{
    	_urlOn = set;
	}

	public boolean isURL()
	{
    	return _urlOn;
	}

	public String getURL()
	{
		return _url;
	}

	public void checkAndLoadObjects()
	{
		// Virtual function.
	}

	public void showView()
	{
		// Virtual function.
		return;
	}

	public void hideView()
	{
		// Virtual function.
		return;
	}

	public void printView()
	{
		// Virtual function.
		return;
	}

	public void deleteViewObject()
	{
		// Virtual function.
		return;
	}


	/**
	 * Every page index returns NO_SUCH_PAGE, so a print job gets no pages unless a subclass
	 * overrides this.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		return Printable.NO_SUCH_PAGE;
	}

}
