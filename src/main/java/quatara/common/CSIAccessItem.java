/*
 * Holds one login name with read, modify and create permissions kept as int flags, where any value
 * above zero counts as granted. The four-argument constructor stores the ints exactly as given,
 * while the boolean setters only ever write 0 or 1. The is* methods test for a value above zero,
 * and the get*Permission methods return the raw int.
 */
package quatara.common;

public class CSIAccessItem {
  String _loginName;
  int _bRead = 0;
  int _bModify = 0;
  int _bCreate = 0;
    
  public CSIAccessItem() {
    _bRead = 0;
    _bModify = 0;
    _bCreate = 0;
  }
  
  /**
   * Flags are stored unchanged, so a value of 2 reads as granted through isRead() while -1 reads
   * as denied.
   */
  public CSIAccessItem(
    String loginName, int bRead, int bModify, int bCreate
  ) {
    _loginName = loginName;
    _bRead = bRead;
    _bModify = bModify;
    _bCreate = bCreate;
  }
  
  public String getLoginName() {
    return _loginName;
  }
  
  public void setLoginName(String loginName) {
    _loginName = loginName;
  }
    
  public int getReadPermission() {
    return _bRead;
  }
  
  public void setReadPermission(boolean read) {
    if(read == true) {
      _bRead = 1;
    }
    else {
      _bRead = 0;
    }
  }
  
  public boolean isRead( ) {
    if(_bRead > 0) {
      return true;
    }
    return false;
  }

  public boolean isModify( ) {
    if(_bModify > 0) {
      return true;
    }
    return false;
  }

  public boolean isCreate( ) {
    if(_bCreate > 0) {
      return true;
    }
    return false;
  }

  public int getModifyPermission() {
    return _bModify;
  }
  
  public void setModifyPermission(boolean modify) {
    if(modify== true) {
      _bModify = 1;
    }
    else {
      _bModify = 0;
    }
  }

  public int getCreatePermission() {
    return _bCreate;
  }
  
  public void setCreatePermission(boolean create) {
    if(create== true) {
      _bCreate = 1;
    }
    else {
      _bCreate = 0;
    }
  }
}
