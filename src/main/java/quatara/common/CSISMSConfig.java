/*
 * Holds four text settings for SMS (user name, password, app id and sender) as a folder object of
 * type 29 and stores them as a fixed-width record. The CSIFile constructor reads the fields in the
 * same order and widths that saveFile writes them: 100, 50, 10 and 100 bytes, 260 bytes per
 * record.
 */
package quatara.common;

import java.io.IOException;

public class CSISMSConfig extends CSIFolderObject
{
	public String			_userName;
	public String			_password;
	public String			_appId;
	public String			_from;
	
	public static final int		MAX_NAME_LEN = 100;
	public static final int		MAX_PASSWORD_LEN = 50;
	public static final int		MAX_APP_ID_LEN = 10;
	public static final int		MAX_FROM_LEN = 100;
	
	public CSISMSConfig(String userName, 
						String password,
						String appId,
						String from,
						CSIConnectionInterface conn,
						String title)
	{
		super(29, conn, title);
		_userName = userName;
		_password = password;
		_appId = appId;
		_from = from;
	}
	
	/**
	 * Sets every field to an empty string so the getters never return null. Unlike the other
	 * constructors, this one takes a CSIConnection.
	 */
	public CSISMSConfig(CSIConnection conn, String title)
	{
		super(29, conn, title);
		_userName = new String("");
		_password = new String("");
		_appId = new String("");
		_from = new String("");
	}

	/**
	 * Copies the field references from RHS. Strings are immutable, so neither object can change
	 * the other's text through them.
	 */
	public CSISMSConfig(CSISMSConfig RHS, CSIConnectionInterface conn, String title)
    {
        super(29, conn, title);
        _userName = RHS._userName;
		_password = RHS._password;
		_appId = RHS._appId;
		_from = RHS._from;
    }
	
	public CSISMSConfig(CSIFile f, CSIConnectionInterface conn, String title)
        throws IOException
    {
        super (29, conn, title);
        
        // Each field is decoded with the platform default charset and then trimmed. trim removes
        // every leading and trailing char up to U+0020, NUL padding included.
        byte[] byteArray = new byte[MAX_NAME_LEN];
        f.read (byteArray);
        _userName = new String (byteArray);
       	_userName = _userName.trim ();
        byteArray = new byte[MAX_PASSWORD_LEN];
        f.read (byteArray);
        _password = new String (byteArray);
       	_password = _password.trim ();        
        byteArray = new byte[MAX_APP_ID_LEN];
        f.read (byteArray);
        _appId = new String (byteArray);
       	_appId = _appId.trim ();        
        byteArray = new byte[MAX_FROM_LEN];
        f.read (byteArray);
        _from = new String (byteArray);
       	_from = _from.trim ();       
    }

    @Override
    public void saveFile(CSIFile file, CSIUser cu)
        throws IOException
    {
        // Each field is written at its fixed width, so the record layout matches what the CSIFile
        // constructor reads back.
        byte[] byteArray = new byte[MAX_NAME_LEN];
        CSIUtil.convertToBytes (_userName, byteArray, MAX_NAME_LEN);
        file.write (byteArray, MAX_NAME_LEN);
		byteArray = new byte[MAX_PASSWORD_LEN];
        CSIUtil.convertToBytes (_password, byteArray, MAX_PASSWORD_LEN);
        file.write (byteArray, MAX_PASSWORD_LEN);
		byteArray = new byte[MAX_APP_ID_LEN];
        CSIUtil.convertToBytes (_appId, byteArray, MAX_APP_ID_LEN);
        file.write (byteArray, MAX_APP_ID_LEN);
		byteArray = new byte[MAX_FROM_LEN];
        CSIUtil.convertToBytes(_from, byteArray, MAX_FROM_LEN);
        file.write (byteArray, MAX_FROM_LEN);
    }
    
    public String getUserName ()
    {
    	return _userName;
    }
    
    public String getPassword ()
    {
    	return _password;
    }
    
    public String getAppId ()
    {
    	return _appId;
    }
    
    @Override
    public String getFrom ()
    {
    	return _from;
    }    
}
