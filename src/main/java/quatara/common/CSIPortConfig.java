/*
 * Keeps the settings of one port (number, enabled flag, application code, ring count, two
 * mailboxes, phone number, dial prefix, a text file name and a capability bit mask) and moves them
 * to and from a fixed-layout binary record in a CSIFile. The CSIFile constructor and saveFile must
 * visit the fields in the same order and with the same widths: five ints and five fixed-width text
 * fields totalling 424 bytes. Capabilities live in one int, which is/set/clear method triples
 * test, OR in or mask out one bit at a time. An owning folder can be attached with setFolder and
 * read back with getFolder.
 */
package quatara.common;

import java.io.IOException;

public class CSIPortConfig  extends CSIFolderObject
{
    protected int _portNumber;
    protected boolean _portEnabled;
    /**
     * Holds an int code rather than text, normally one of the *_APPLICATION constants below; the
     * short constructor defaults it to 0.
     */
    protected int _applicationName;
    protected int _numberOfRings;
    protected String _mailbox;
    protected String _defaultMailbox;
    protected String _phoneNumber;
    /**
     * Combination of the PORT_*_CAPABILITY bits; for example 0x05 means the outdial and answer
     * bits are both set.
     */
    protected int _portCapabilities;
    protected String _dialPrefix;
    /**
     * Has no setter here: only the CSIFile constructor fills it from a record, while the other
     * constructors start it empty or copy it.
     */
    protected String _textFileName;
    /**
     * Null until setFolder is called; saveFile does not write it and the copy constructor does not
     * copy it.
     */
    protected CSIFolder _owner = null;

    /**
     * Byte widths of the fixed text fields in the saved record; changing any of them shifts every
     * later field and makes records written with the old widths read wrongly.
     */
    public final int MAX_APPLICATION_NAME_LENGTH = 100;
    public final int MAX_MAILBOX_LENGTH = 50;
    public final int MAX_PHONE_NUMBER_LENGTH = 52;
    public final int MAX_FILENAME_LENGTH = 256;
    public final int MAX_DIAL_PREFIX_LENGTH = 16;

    /**
     * Each capability is a distinct single bit, so several can be held in _portCapabilities at
     * once.
     */
    public final int PORT_OUTDIAL_CAPABILITY = 0x00000001;
    public final int PORT_FAX_CAPABILITY = 0x00000002;
    public final int PORT_ANSWER_CAPABILITY = 0x00000004;
    public final int PORT_DIRECT_CALL_CAPABILITY = 0x00000008;
    public final int PORT_FAX_APPLICATION_CAPABILITY = 0x00000010;
	public final int PORT_LOGIN_CAPABILITY = 0x00000020;
	public final int PORT_SERVICE_CAPABILITY = 0x00000040;
	public final int PORT_INBAND_CTI_CAPABILITY = 0x00000080;
	public final int PORT_OFFICE_CAPABILITY = 0x00000100;
	
    //application names
    public final int VELDANIX_APPLICATION = 0;
    public final int AUTOATTENDANT_APPLICATION = 1;
    public final int MED_VELDANIX_APPLICATION = 2;

    /**
     * Builds a port from explicit values; the text file name starts empty because no parameter
     * supplies it.
     */
    public CSIPortConfig( int portNumber,
                          int  applicationName,
                          boolean portEnabled,
                          int  numberOfRings,
                          String mailbox,
                          String defaultMailbox,
                          String phoneNumber,
                          int portCapabilities,
                          String dialPrefix,
                          CSIConnectionInterface connection, String loginName)
    {
        super( 12,  connection, loginName);
        _portNumber = portNumber;
        _applicationName = applicationName;
        _portEnabled = portEnabled;
        _numberOfRings = numberOfRings;
        _mailbox = mailbox;
        _defaultMailbox = defaultMailbox;
        _textFileName = new String("");
        _phoneNumber = phoneNumber;
        _portCapabilities = portCapabilities;
        _dialPrefix = dialPrefix;
    }
     
    /**
     * Builds a disabled port with no rings, no capabilities, application code 0 and every string
     * empty.
     */
    public CSIPortConfig( int portNumber, CSIConnectionInterface connection, String loginName)
    {
        super( 12,  connection,loginName);
        _portNumber = portNumber;
        _applicationName = VELDANIX_APPLICATION;
        _portEnabled = false;
        _numberOfRings = 0;
        _mailbox = new String( "" );
        _textFileName = new String( "" );
        _defaultMailbox = new String( "" );
        _phoneNumber = new String( "" );
        _dialPrefix = new String( "" );
        _portCapabilities = 0;
    }

    /**
     * Copies every saved field from RHS; the strings are shared, which is harmless because String
     * is immutable, and _owner stays null.
     */
    public CSIPortConfig( CSIPortConfig RHS, CSIConnectionInterface connection, String loginName)
    {
        super( 12,  connection, loginName);
        _portNumber = RHS._portNumber;
        _applicationName = RHS._applicationName;
        _portEnabled = RHS. _portEnabled;
        _numberOfRings = RHS. _numberOfRings;
        _mailbox = RHS. _mailbox;
        _defaultMailbox = RHS. _defaultMailbox;
        _textFileName = RHS. _textFileName;
        _phoneNumber =RHS.  _phoneNumber;
        _dialPrefix = RHS. _dialPrefix;
        _portCapabilities = RHS. _portCapabilities;
    }

	public void setFolder(CSIFolder folder)
	{
		_owner = folder;
	}

	public CSIFolder getFolder()
	{
		return _owner;
	}


    /**
     * Reads one record in the exact order saveFile writes it; each byte array is sized to the
     * saved width so that every following field starts where saveFile put it.
     */
    public CSIPortConfig( CSIFile configFile, CSIConnectionInterface connection, String loginName ) throws IOException
    {
        super( 12, connection, loginName );

		CSIUtil.logf(2, "CSIPortConfig read\n");

        _portNumber = configFile.readInt();

        // Any positive int counts as enabled and zero or a negative value as disabled, while
        // saveFile only ever writes 1 or 0.
        int portEnabled = configFile.readInt();
        if ( portEnabled > 0 )
            _portEnabled = true;
        else
            _portEnabled = false;

        _applicationName = configFile.readInt();
        _numberOfRings = configFile.readInt();

        byte byteArray[] = new byte[MAX_MAILBOX_LENGTH];
        configFile.read( byteArray );
        // new String decodes with the platform default charset, and trim strips leading and
        // trailing chars up to U+0020, which includes NUL padding; a 50-byte field holding "100"
        // followed by 47 zero bytes becomes "100".
        _mailbox = new String( byteArray );
        _mailbox = _mailbox.trim();

        byteArray = new byte[MAX_MAILBOX_LENGTH];
        configFile.read( byteArray );
        _defaultMailbox = new String( byteArray );
        _defaultMailbox = _defaultMailbox.trim();

        byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
        configFile.read( byteArray );
        _phoneNumber = new String( byteArray );
        _phoneNumber = _phoneNumber.trim();

        //read port capabilities
        _portCapabilities = configFile.readInt();

        //read text file name
        byteArray = new byte[MAX_FILENAME_LENGTH];
        configFile.read( byteArray );
        _textFileName = new String( byteArray );
        _textFileName = _textFileName.trim();

        byteArray = new byte[MAX_DIAL_PREFIX_LENGTH];
        configFile.read( byteArray );
        _dialPrefix = new String( byteArray );
        _dialPrefix = _dialPrefix.trim();
    }

    public int getPortNumber()
    {
        return _portNumber;
    }
    
    public void setPortNumber( int portNumber )
    {
        _portNumber = portNumber;
    }

    public boolean isPortEnabled()
    {
		return _portEnabled;
    }

    public void setPortEnabled( boolean portEnabled )
    {
        _portEnabled = portEnabled;
    }

    public int getApplicationName()
    {
        return _applicationName;
    }
    
    public void setApplicationName( int applicationName )
    {
        _applicationName = applicationName;
    }

    public int getNumberOfRings()
    {
        return _numberOfRings;
    }
    
    public void setNumberOfRings( int numberOfRings )
    {
        _numberOfRings = numberOfRings;
    }

    public String getMailbox()
    {
        return _mailbox;
    }

    public void setMailbox( String mailbox )
    {
        _mailbox = mailbox;
    }

	public String getDefaultMailbox()
    {
	   return _defaultMailbox;
    }
	
    public void setDefaultMailbox( String mailbox )
    {
        _defaultMailbox = mailbox;
    }

    public String getPhoneNumber()
    {
        return _phoneNumber;
    }

    public void setPhoneNumber( String phoneNumber )
    {
        _phoneNumber = phoneNumber;
    }

	public String getDialPrefix()
    {
		return _dialPrefix;
    }

	public void setDialPrefix( String dialPrefix )
    {
        _dialPrefix = dialPrefix;
    }

	/**
	 * Returns the masked bit, not a boolean: nonzero when set and 0 otherwise. With
	 * _portCapabilities at 0x05, isOutdial gives 1 and isFaxEnabled gives 0. The other is* methods
	 * follow the same pattern with their own bit.
	 */
	public int isOutdial()
	{
		return _portCapabilities & PORT_OUTDIAL_CAPABILITY;
	}

	/**
	 * OR sets this bit and leaves the others unchanged, so calling it twice has the same effect as
	 * calling it once.
	 */
	public void setOutdial()
	{
		_portCapabilities |= PORT_OUTDIAL_CAPABILITY;
	}

	public void clearOutdial()
	{
		// ~ flips every bit of the flag, so the AND clears only this bit; 0x05 &= ~0x01 leaves
		// 0x04.
		_portCapabilities &= (~PORT_OUTDIAL_CAPABILITY);
	}

	public int isFaxEnabled()
	{
		return _portCapabilities & PORT_FAX_CAPABILITY;
	}

	public void setFaxCapability()
	{
		_portCapabilities |= PORT_FAX_CAPABILITY;
	}

	public void clearFaxCapability()
	{
		_portCapabilities &= (~PORT_FAX_CAPABILITY);
	}


	public int isLoginEnabled()
	{
		return _portCapabilities & PORT_LOGIN_CAPABILITY;
	}

	public void setLoginCapability()
	{
		_portCapabilities |= PORT_LOGIN_CAPABILITY;
	}

	public void clearLoginCapability()
	{
		_portCapabilities &= (~PORT_LOGIN_CAPABILITY);
 	}

	public int isServiceEnabled()
	{
		return _portCapabilities & PORT_SERVICE_CAPABILITY;
	}

	public void setServiceCapability()
	{
		_portCapabilities |= PORT_SERVICE_CAPABILITY;
	}

	public void clearServiceCapability()
	{
		_portCapabilities &= (~PORT_SERVICE_CAPABILITY);
	}
	

	public int isOfficeEnabled()
	{
		return _portCapabilities & PORT_OFFICE_CAPABILITY;
	}

	public void setOfficeCapability()
	{
		_portCapabilities |= PORT_OFFICE_CAPABILITY;
	}

	public void clearOfficeCapability()
	{
		_portCapabilities &= (~PORT_OFFICE_CAPABILITY);
	}

	public int isInbandCTIEnabled()
	{
		return _portCapabilities & PORT_INBAND_CTI_CAPABILITY;
	}

	public void setInbandCTICapability()
	{
		_portCapabilities |= PORT_INBAND_CTI_CAPABILITY;
	}

	public void clearInbandCTICapability()
	{
		_portCapabilities &= (~PORT_INBAND_CTI_CAPABILITY);
	}

	public int isFaxApplicationEnabled()
	{
		return _portCapabilities & PORT_FAX_APPLICATION_CAPABILITY;
	}

	public void setFaxApplicationCapability()
	{
		_portCapabilities |= PORT_FAX_APPLICATION_CAPABILITY;
	}

	public void clearFaxApplicationCapability()
	{
		_portCapabilities &= (~PORT_FAX_APPLICATION_CAPABILITY);
	}

	public int isAnswerEnabled()
	{
		// Gives 4, not 1, when the answer bit is set, so a caller must test the result against 0
		// rather than 1.
		return _portCapabilities & PORT_ANSWER_CAPABILITY;
	}

	public void setAnswerCapability()
	{
		_portCapabilities |= PORT_ANSWER_CAPABILITY;
	}

	public void clearAnswerCapability()
	{
		_portCapabilities &= (~PORT_ANSWER_CAPABILITY);
	}


	public int isDirectCall()
	{
		return _portCapabilities & PORT_DIRECT_CALL_CAPABILITY;
	}

	public void setDirectCallCapability()
	{
		_portCapabilities |= PORT_DIRECT_CALL_CAPABILITY;
	}

	public void clearDirectCallCapability()
	{
		_portCapabilities &= (~PORT_DIRECT_CALL_CAPABILITY);
	}


    // saves this object into the file
    public void saveFile( CSIFile file, CSIUser user ) throws IOException
    {
        // Writes the fields in the same order and widths that the CSIFile constructor reads them.
        CSIUtil.logf(2, "CSIPortConfig save\n");

        file.writeInt( _portNumber );
        int temp;
        // Enabled is stored as the int 1 or 0.
        if ( _portEnabled )
            temp = 1;
        else
            temp = 0;
        file.writeInt(temp);
        file.writeInt(_applicationName);
        file.writeInt(_numberOfRings);

        // Each text field is copied into a fresh zero-filled array of its fixed width before
        // writing, so the record size never depends on the string length.
        byte[]  byteArray = new byte[MAX_MAILBOX_LENGTH];
		CSIUtil.convertToBytes(_mailbox, byteArray, MAX_MAILBOX_LENGTH);	
        file.write(byteArray, MAX_MAILBOX_LENGTH );

        byteArray = new byte[MAX_MAILBOX_LENGTH];
		CSIUtil.convertToBytes(_defaultMailbox, byteArray, MAX_MAILBOX_LENGTH);	
        file.write( byteArray, MAX_MAILBOX_LENGTH );

        byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
		CSIUtil.convertToBytes(_phoneNumber, byteArray, MAX_PHONE_NUMBER_LENGTH);	
        file.write(byteArray, MAX_PHONE_NUMBER_LENGTH );
     
        // Capabilities sit between the phone number and the file name, matching the read order.
        file.writeInt(_portCapabilities );

        byteArray = new byte[MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);	
        file.write(byteArray, MAX_FILENAME_LENGTH );

        byteArray = new byte[MAX_DIAL_PREFIX_LENGTH];
		CSIUtil.convertToBytes(_dialPrefix, byteArray, MAX_DIAL_PREFIX_LENGTH);	
        file.write(byteArray, MAX_DIAL_PREFIX_LENGTH );

    }

	/**
	 * Shows a one-based label: port number 0 prints as "Port 1".
	 */
	public String toString()
	{
		return new String("Port " + (_portNumber + 1) );	
	}
}
