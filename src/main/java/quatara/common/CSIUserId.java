/*
 * Holds one user's name, login name, telephone, role code and project access bits, and saves them
 * as a fixed-width record in a CSIFile. The record is written by saveFile and read back by the
 * CSIFile constructor, so both must keep the same field order and sizes. The three access flags
 * share the single _acl bitmask and are read and changed through the paired is/set methods.
 */
package quatara.common;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/**
 * CSI name/id pair.
 *
 */

public class CSIUserId extends CSIFolderObject {
  /**
   * The <code>DataFlavor</code> representing a CSIUserId
   *
   */
  public static final DataFlavor INFO_FLAVOR =
	  new DataFlavor(CSIUserId.class, "Personal Information");

  static DataFlavor flavors[] = {INFO_FLAVOR};

  protected String _name;
  protected String _loginName1;
  protected String _telephone;
  protected int _userRole = 0;
  protected int _acl = 0;
  protected String _reserved;

  public final int MAX_NAME_LENGTH = 100;
  public final int MAX_LOGIN_NAME_LENGTH = 100;
  public final int MAX_FILENAME_LENGTH = 256;
  
  /**
   * Each flag is its own bit, so any mix fits in _acl; for example, read plus write gives 0x06.
   */
  public final int PROJECT_DISABLE_ACCESS = 0x01;
  public final int PROJECT_READ_ACCESS    = 0x02;
  public final int PROJECT_WRITE_ACCESS   = 0x04;

  public boolean isDisableAccess() 
  {
    // Masking keeps only this flag's bit, so the result is either 0 or the flag value, and any
    // other bits set in _acl do not affect it.
    int result = _acl & PROJECT_DISABLE_ACCESS;
  	
    if (result > 0) {
	  return true;
    }
  	
    return false;
  }
  
  public boolean isReadAccess() 
  {
    int result = _acl & PROJECT_READ_ACCESS;
  	
  	  if (result > 0) {
		return true;
  	  }
  	
  	  return false;
  }
  
  public boolean isWriteAccess() 
  {
    int result = _acl & PROJECT_WRITE_ACCESS;
  	
  	if (result > 0) {
	  return true;
  	}
  	
  	return false;
  }

  public void setDisableAccess(boolean value) 
  {
  	// OR sets the bit and AND with the complement clears it, leaving the other flags as they were;
  	// for example, _acl 0x06 with setReadAccess(false) becomes 0x04.
  	if (value) {
	  _acl |= PROJECT_DISABLE_ACCESS;
  	} else {
	  	_acl &= ~PROJECT_DISABLE_ACCESS;
  	}
  }

  public void setReadAccess(boolean value) 
  {
  	if (value) {
	  _acl |= PROJECT_READ_ACCESS;
  	} else {
	  	_acl &= ~PROJECT_READ_ACCESS;
  	}
  }

  public void setWriteAccess(boolean value) 
  {
  	if (value) {
	  _acl |= PROJECT_WRITE_ACCESS;
  	} else {
	  	_acl &= ~PROJECT_WRITE_ACCESS;
  	}
  }

  /**
   * Creates a new <code>CSIUserId</code>instance.
   *
   */
  public CSIUserId(String name, String loginName, String telephone, 
  	int userRole, CSIConnectionInterface connection) 
  {
	super(20, connection, loginName);
	_name = name;
	_loginName1 = loginName;
	_telephone = telephone;
	_userRole = userRole;
  }

  public CSIUserId(CSIConnectionInterface connection, String loginName) {
	super(20, connection, loginName);
	_name = new String("");
	_loginName1 = new String("");
	_telephone = new String("");
	_userRole = 0;
  }

  public CSIUserId(CSIUserId RHS, CSIConnectionInterface connection, String loginName) {
	// The strings are copied by reference and the access bits are copied as well, while _reserved
	// is not carried over.
	super(20, connection, loginName);
	_name = RHS._name;
	_loginName1 = RHS._loginName1;
	_telephone = RHS._telephone;
	_textFileName = RHS._textFileName;
	_userRole = RHS._userRole;
	_acl = RHS._acl;
  }

 /**
  * Restores a CSIUserId object from its CSIFile representation
  * 
  */
  public CSIUserId(CSIFile file, CSIConnectionInterface connection, String loginName) 
  	  throws IOException 
  {
	super(20, connection, loginName);
	// Reads name, login name and telephone at 100 bytes each, then the 256-byte text file name,
	// the role, the acl and a 128-byte block, in the same order saveFile writes them; trim removes
	// the padding left by the fixed-width fields.
	byte[] byteArray = new byte[MAX_NAME_LENGTH];
	file.read(byteArray);
	_name = new String(byteArray);
	_name = _name.trim();

	byteArray = new byte[MAX_NAME_LENGTH];
	file.read(byteArray);
	_loginName1 = new String(byteArray);
	_loginName1 = _loginName1.trim();

	byteArray = new byte[MAX_NAME_LENGTH];
	file.read(byteArray);
	_telephone = new String(byteArray);
	_telephone = _telephone.trim();
	
	byteArray = new byte[MAX_FILENAME_LENGTH];
	file.read(byteArray);
	_textFileName = new String(byteArray);
	_textFileName = _textFileName.trim();
	_userRole = file.readInt();
	_acl = file.readInt();
	// The trailing 128 bytes are read only to move past them, and their contents are not stored.
	byteArray = new byte[128];
	file.read(byteArray);
  }

  public String getName() {
	return _name;
  }

  public boolean isDoctor() {
	return (_userRole == 3);
  }

  public String getLoginName() {
	return _loginName1;
  }

  public String getTelephone() {
	return _telephone;
  }

  public void setTelephone(String telephone) {
	_telephone = telephone;
  }

  public void setName(String name) {
	_name = name;
  }

  public void setLoginName(String loginName) {
	_loginName1 = loginName;
  }

  public int getUserRole() {
	return _userRole;
  }

  public void setUserRole(int role) {
	_userRole = role;
  }

  @Override
  public void saveFile(CSIFile file, CSIUser currentUser) throws IOException {
	// Each string is padded into a fixed-size buffer, so the record length does not depend on the
	// text; changing a size or the order breaks reading records that have already been saved.
	byte[] byteArray = new byte[MAX_NAME_LENGTH];
	CSIUtil.convertToBytes(_name, byteArray, MAX_NAME_LENGTH);
    	file.write(byteArray, MAX_NAME_LENGTH);

	byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
	CSIUtil.convertToBytes(_loginName1, byteArray, MAX_LOGIN_NAME_LENGTH);
    file.write(byteArray, MAX_LOGIN_NAME_LENGTH);

	byteArray = new byte[MAX_NAME_LENGTH];
	CSIUtil.convertToBytes(_telephone, byteArray, MAX_NAME_LENGTH);
	file.write(byteArray, MAX_NAME_LENGTH);

	byteArray = new byte[MAX_FILENAME_LENGTH];
	CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
	file.write(byteArray, MAX_FILENAME_LENGTH);
	file.writeInt(_userRole);
	file.writeInt(_acl);
	byteArray = new byte[128];
	CSIUtil.convertToBytes(_reserved, byteArray, 128);
	file.write(byteArray, 128);
  }
}
