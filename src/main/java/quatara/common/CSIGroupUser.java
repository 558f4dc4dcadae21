/*
 * Holds a name, email address and mobile phone number plus a text file name, and stores them as a
 * fixed-width binary record in a CSIFile. The CSIFile constructor reads the four fields in the
 * same order and widths that saveFile writes: 100, 100, 100 and 256 bytes, 556 in all. It trims
 * the padding on the way in. The other constructors build an entry from values, from empty
 * strings, or from another entry.
 */
package quatara.common;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

public class CSIGroupUser extends CSIFolderObject {
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIGroupUser.class, "Personal Information");
	static DataFlavor[] flavors = { INFO_FLAVOR };
	
	protected String _name = null;
	protected String _email = null;
	protected String _mobilePhone = null;

	public final int MAX_NAME_LENGTH        = 100;
	public final int MAX_EMAIL_LENGTH       = 100;
	public final int MAX_MOBILE_LENGTH      = 100;
	public final int MAX_FILENAME_LENGTH    = 256;
	
	public CSIGroupUser(String name, String email, String mobilePhone, CSIConnectionInterface connection, String loginName) {
		// Every constructor passes 22 to the superclass constructor.
		super(22, connection, loginName);

		_name = name;
		_email = email;
		_mobilePhone = mobilePhone;
	}

		public CSIGroupUser(CSIConnectionInterface connection, String loginName) {
			super(22, connection, loginName);
	
			_name         = new String("");
			_email        = new String("");
			_mobilePhone  = new String("");
		}

	public CSIGroupUser(CSIGroupUser RHS, CSIConnectionInterface connection, String loginName) {
		super(22, connection, loginName);

		_name = RHS._name;
		_email = RHS._email;
		_mobilePhone = RHS._mobilePhone;
		// Only the four record fields are copied; connection and login name come from the
		// arguments.
		_textFileName = RHS._textFileName;
	}

	public CSIGroupUser(CSIFile file, CSIConnectionInterface connection, String loginName) throws IOException {
		super(22, connection, loginName);

		// The MAX_* values are instance fields but are already set here, because field
		// initializers run right after the superclass constructor returns.
		byte[] byteArray = new byte[MAX_NAME_LENGTH];
		file.read(byteArray);
		_name = new String(byteArray);
		_name = _name.trim();

		byteArray = new byte[MAX_EMAIL_LENGTH];
		file.read(byteArray);
		_email = new String(byteArray);
		_email = _email.trim();

		byteArray = new byte[MAX_MOBILE_LENGTH];
		file.read(byteArray);
		_mobilePhone = new String(byteArray);
		_mobilePhone = _mobilePhone.trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		file.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
	}

	public String getName() {
		return _name;
	}

	public String getEmail() {
		return _email;
	}

	public String getMobilePhone() {
		return _mobilePhone;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setEmail(String email) {
		_email = email;
	}

	public void setMobilePhone(String mobilePhone) {
		_mobilePhone = mobilePhone;
	}

	public void saveFile(CSIFile file, CSIUser user) throws IOException {
		// Each field is padded to its full width so the reader finds the next one at a fixed
		// offset; a width changed here must also be changed in the CSIFile constructor.
		byte[] byteArray = new byte[MAX_NAME_LENGTH];
		CSIUtil.convertToBytes(_name, byteArray, MAX_NAME_LENGTH);
		file.write(byteArray, MAX_NAME_LENGTH);

		  byteArray = new byte[MAX_EMAIL_LENGTH];
		CSIUtil.convertToBytes(_email, byteArray, MAX_EMAIL_LENGTH);
		file.write(byteArray, MAX_EMAIL_LENGTH);

		  byteArray = new byte[MAX_MOBILE_LENGTH];
		CSIUtil.convertToBytes(_mobilePhone, byteArray, MAX_MOBILE_LENGTH);
		file.write(byteArray, MAX_MOBILE_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);
	}
}
