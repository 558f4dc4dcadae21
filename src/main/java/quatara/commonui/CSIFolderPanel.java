package quatara.commonui;

import quatara.common.CSIFolderObject;

import javax.swing.JPanel;

/**
 * Base panel; subclasses that show selectable objects override both methods.
 */
public class CSIFolderPanel extends JPanel {

  /**
   * @return the selected folder object; none by default.
   */
  public CSIFolderObject getSelectedObject() {
  	return null;	
  }
  
  /**
   * Deletes the selected object; does nothing by default.
   */
  public void deleteSelectedObject() {  	
  }

}
