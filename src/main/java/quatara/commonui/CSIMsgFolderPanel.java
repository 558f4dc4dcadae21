/*
 * Panel that stacks one card per folder of a file drawer in a CardLayout and tracks which folder
 * is current. Card names are the prefix plus a running index, and AddNewPanel continues that index
 * so names stay distinct.
 */
package quatara.commonui;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class CSIMsgFolderPanel extends JPanel {
	 CSIProcess _process;
	 /**
	  * Next card index, equal to the number of cards added so far.
	  */
	 int _cardIndex =0;
	 CSIAppFolder _folder = null;
	 String _prefix;
	 
	 public CSIFileDrawer _drawer = null;
	 
	 public CSIAppFolder getCurrentFolder()
     {
     	return _folder;
     }
	 
	
	 public CSIMsgFolderPanel(CSIProcess process,String prefix,CSIFileDrawer drawer) {
	  
		 setLayout(new CardLayout());
	    _process = process;
	    _prefix = prefix;
		  _drawer = drawer;

	  
	    int numberOfFolders = drawer.getNumberOfFolders();
	    _cardIndex = 0;
	    for (int loop =0; loop < numberOfFolders; loop++) {
			CSIPanelFolder folder = drawer.getNthFolder(loop);
			folder.SetViewToken(_prefix + loop);
			add(folder.GetViewToken(),folder.GetPanel());
			
			// The first folder becomes current, matching card prefix+"0" shown below; with no
			// folders _folder stays null and no card is shown.
			if (_cardIndex ==0)
				_folder = folder;
			
			_cardIndex++;
	    }
	    ((CardLayout)getLayout()).show(this, _prefix+"0");
	  }
	 
	 public void AddNewPanel(CSIPanelFolder folder) {
			 
			    folder.SetViewToken(_prefix + _cardIndex++);
				add(folder.GetViewToken(),folder.GetPanel());
	 }
	 
	 public void displayDefaultPanel()
	 {
		  // The current folder changes only if the drawer has folders; card prefix+"0" is
		  // requested either way.
		  if (_drawer.getNumberOfFolders() > 0)
			  _folder = _drawer.getNthFolder(0);
		  ((CardLayout)getLayout()).show(this, _prefix+"0");	
	 }
	 public void DisplayPanel(CSIPanelFolder folder) {
	    
	    if (folder == null)
	    return;
	    
	    _folder = folder;
	    
	    // calling this prevents from rebuilding the list if it is not necessary...
	    folder.checkAndLoadObjects(false);

	 // The card is shown by the token assigned when the folder's panel was added.
	 if (getLayout() == null)
	    	return;
	    ((CardLayout)getLayout()).show(this,folder.GetViewToken());
	  }
}
