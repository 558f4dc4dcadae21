/*
 * Keeps a project's name, login name, telephone, description and text file name, and reads and
 * writes them as one fixed-layout record. The record holds five text fields of 100, 100, 100, 256
 * and 100 bytes, then 128 reserved bytes, 784 in all. The CSIFile constructor and saveFile must
 * keep the same order and widths. INFO_FLAVOR lets the object be recognised in data transfer such
 * as drag and drop.
 */
package quatara.common;

import quatara.projects.CSIProjectView;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

public class CSIProjectInfo extends CSIFolderObject
{
	/**
	 * A DataFlavor built from a class uses the Java serialized-object MIME type, with
	 * CSIProjectInfo as its representation class.
	 */
	public final static DataFlavor INFO_FLAVOR = new DataFlavor( quatara.common.CSIProjectInfo.class,"Personal Information" );
 
	static DataFlavor flavors[] = { INFO_FLAVOR };

	public CSIProjectView _projectView;
	protected String _projectName;
    /**
     * Kept apart from the loginName handed to the superclass; the copy constructor takes it from
     * RHS, not from its own loginName argument.
     */
    protected String _loginName1;
    protected String _description;
    protected String _telephone;
	protected String _reserved;


	public final int MAX_NAME_LENGTH = 100;
	public final int MAX_LOGIN_NAME_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

    public CSIProjectInfo( String name, String loginName, 
							String telephone, 
							String description, 
							CSIConnectionInterface connection )
    {
        super( 39,  connection, loginName );
        _projectName = name;
        _loginName1 = loginName;
        _telephone = telephone;
        _description = description;
    }

	/**
	 * Starts every field as an empty string.
	 */
	public CSIProjectInfo( CSIConnectionInterface connection, String loginName )
	{
		super(39, connection, loginName );
		_projectName = new String("");
		_loginName1 = new String("");
		_telephone = new String("");
		_description = new String("");
		_textFileName = new String("");
	}

    public CSIProjectInfo( CSIProjectInfo RHS, CSIConnectionInterface connection, String loginName )
    {
        super( 39,  connection, loginName );

        _projectName = RHS._projectName;
        _loginName1 = RHS._loginName1;
        _telephone = RHS. _telephone;
        _textFileName = RHS._textFileName;
        _description = RHS._description;
    }

    // reads contents of the object from a file
    public CSIProjectInfo( CSIFile file, CSIConnectionInterface connection, String loginName ) throws IOException
    {
        // Reads in the order saveFile writes; each array is sized to its field width so that the
        // next field starts at the right offset.
        super( 39, connection, loginName );

        // name
        byte[] byteArray = new byte[MAX_NAME_LENGTH];
        file.read( byteArray );
        _projectName = new String( byteArray );
        _projectName = _projectName.trim();

        // login Name
        byte[] byteArray1 = new byte[MAX_LOGIN_NAME_LENGTH];
        file.read( byteArray1);
        _loginName1 = new String( byteArray1 );
        _loginName1 = _loginName1.trim();


        // Telephone reuses the 100-byte login-name width, as saveFile does.
        byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
        file.read( byteArray);
        _telephone = new String( byteArray );
        _telephone = _telephone.trim();

        // read text file name
        byteArray = new byte[MAX_FILENAME_LENGTH];
        file.read( byteArray );
        _textFileName = new String( byteArray );
        _textFileName = _textFileName.trim();

        //Description
        byte[] byteArray2 = new byte[MAX_NAME_LENGTH];
        file.read( byteArray2 );
        _description = new String( byteArray2 );
        _description = _description.trim();

        // reserved
        byteArray = new byte[128];
        // The 128 reserved bytes are read only to move past them; their contents are discarded.
        file.read( byteArray );
    }

	public String getProjectName()
	{
		return _projectName;
	}

   	public String getLoginName()
	{
		return _loginName1;
	}

	public String getTelephone()
	{
		return _telephone;
	}

 	public void setTelephone( String telephone )
	{
        _telephone = telephone;
    }

	public void setProjectName( String name )
	{
		_projectName = name;
	}

	public void setLoginName( String loginName )
	{
		_loginName1 = loginName;
	}
	public void setDescription( String name )
	{
		_description = name;
	}

    // saves this object into the file
    public void saveFile( CSIFile file, CSIUser user ) throws IOException
    {
	    // Each field is copied into a fresh zero-filled array of its width, so short values are
	    // padded with zeros, which the reader's trim removes.
	    byte[] byteArray = new byte[MAX_NAME_LENGTH];
		CSIUtil.convertToBytes( _projectName, byteArray, MAX_NAME_LENGTH );
		file.write( byteArray, MAX_NAME_LENGTH );

	    byteArray = new byte[MAX_LOGIN_NAME_LENGTH];

		CSIUtil.convertToBytes( _loginName1, byteArray, MAX_LOGIN_NAME_LENGTH );
		file.write( byteArray, MAX_LOGIN_NAME_LENGTH );

	    byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
		CSIUtil.convertToBytes( _telephone, byteArray, MAX_LOGIN_NAME_LENGTH );
		file.write( byteArray, MAX_LOGIN_NAME_LENGTH );

        // set text file name
        byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes( _textFileName, byteArray, MAX_FILENAME_LENGTH );
        file.write( byteArray, MAX_FILENAME_LENGTH );

        byteArray = new byte[MAX_NAME_LENGTH];
		CSIUtil.convertToBytes( _description, byteArray, MAX_NAME_LENGTH );	
		file.write( byteArray, MAX_NAME_LENGTH );

        // reserved
        byteArray = new byte[128];
		// The reserved block is written last so that the record keeps its full 784-byte size.
		CSIUtil.convertToBytes( _reserved, byteArray, 128 );
        file.write( byteArray, 128 );
    }
}
