/*
 * Holds one patient's contact details as string fields and converts them between four forms. It
 * reads and writes a fixed-width binary record, either from a CSIFile or a connection session, and
 * writes it back through saveFile. It also builds and parses vCard 2.1 text, acts as a
 * drag-and-drop Transferable, and prints as a page. The two record-reading constructors and
 * saveFile must agree exactly on field order and widths: 1494 bytes of padded strings, then the
 * int mask and 2 filler bytes. Printing runs through print, which sets fonts and metrics, then
 * printObject. printObject draws the header on page 0 and wraps the notes across pages through
 * nextStringToPrint, which moves the shared _index cursor.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * One patient record; the Transferable side hands out this same object rather than a copy, and
 * Printable renders it through printObject.
 */
public class CSIPatient extends CSIContact implements Transferable,Serializable, Printable {
    /**
     * Flavor whose representation class is CSIPatient; it is the only flavor isDataFlavorSupported
     * accepts.
     */
    public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIPatient.class, "Personal Information");
    /**
     * Returned as-is by getTransferDataFlavors, so every instance shares this one array.
     */
    static DataFlavor [] flavors = { INFO_FLAVOR };
    
    /**
     * _reserved holds the pager number (getPager, TEL;PAGER in vCards), and _reminderPhone is
     * filled from TEL;WORK;FAX and printed under the business fax label.
     */
    protected String _lastName, _firstName,_middleInitial, _company, _jobTitle,	
    _street,  _street2,_city, _state, _zip, _country,
	_homePhone, _businessPhone,_mobilePhone,_reminderPhone,_homeFax,_email,_doctorsLoginId,_reserved;
    protected String _mediaFileName;
    protected String _accountNumber;
    protected String _ssNumber;
    protected String _dateOfBirth;
    /**
     * Stored as an int right after the string fields in the binary record and copied by the copy
     * constructor.
     */
    public int _mask = 0;
    /**
     * Read position in _text for nextStringToPrint; printObject resets it to 0 on every call.
     */
    private int _index;
    /**
     * Created anew by each print call, which must run before printObject draws with them.
     */
    public Font _plainFont, _labelFont, _headerFont;
    
    /**
     * Distinct bit values 1, 2 and 4, so any combination can be held in one int with |.
     */
    public static final int EMAIL_NOTIFICATION = 1;
    public static final int PHONE_NOTIFICATION = 2;
    public static final int SMS_NOTIFICATION = 4;
    
    /**
     * Byte widths of the fixed-size slots in the binary record; the readers and saveFile use the
     * same constants, so changing one alters the record layout.
     */
    public static final int MAX_LASTNAME_LENGTH = 100;
	public static final int MAX_FIRSTNAME_LENGTH = 100;
	public static final int MAX_MIDDLEINITIAL_LENGTH = 10;
	public final int MAX_COMPANY_LENGTH = 100;
	public final int MAX_JOBTITLE_LENGTH = 100;
	public final int MAX_STREET_LENGTH = 50;
	public final int MAX_CITY_LENGTH = 50;
	public final int MAX_STATE_LENGTH = 50;
	public final int MAX_ZIP_LENGTH = 20;
	public final int MAX_COUNTRY_LENGTH = 50;
	public final int MAX_HOMEPHONE_LENGTH = 20;
	public final int MAX_BUSINESSPHONE_LENGTH = 20;
	public final int MAX_MOBILEPHONE_LENGTH = 20; 
	public final int MAX_REMINDERPHONE_LENGTH = 20;
	public final int MAX_HOMEFAX_LENGTH = 20;
	public final int MAX_EMAIL_LENGTH = 50;
	public final int MAX_DOCTORS_LOGIN_ID_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;
	public final int MAX_PAGER_LENGTH = 20;
	public final int MAX_ACCOUNT_NUMBER_LENGTH = 12;
	public final int MAX_SSNUMBER_LENGTH = 6;
	public static final int CSIMESSAGES_FOLDER = 1;
	public static final int CSILABREPORTS_FOLDER = 2;
	/**
	 * Kept in a 20-byte slot of the binary record.
	 */
	public String _externalAcctNumber;
  
    
    /**
     * The parameter order (first, middle, last) differs from the field order. The file names and
     * account number start empty, and an empty account number makes getAccountNumber derive one
     * from _objectId.
     */
    public CSIPatient(String firstName,String middleInitial,String lastName,String company,String jobTitle,
            String street,String street2,String city, String state,String zip , String country,
            String homePhone,String businessPhone,String mobilePhone,String reminderPhone,
            String homeFax,String email,String doctorsLoginId,String reserved,String text,String ssNumber,
            String dateOfBirth,CSIConnectionInterface connection,String loginName  ){
        
        super(25, connection,loginName);
        
        _lastName = lastName;
        _firstName = firstName;
        _middleInitial = middleInitial;
        _company = company;
        _jobTitle = jobTitle;
	    _street = street;
	    _street2 = street2;
	    _city = city;
	    _state = state;
	    _zip = zip;
	    _country = country;
	    _homePhone = homePhone;
	    _businessPhone = businessPhone;
	    _mobilePhone = mobilePhone;
	    _reminderPhone =reminderPhone;
	    _homeFax = homeFax;
	    _email = email;
	    _doctorsLoginId = doctorsLoginId;
	    _reserved = reserved;
	    _text = text;
        _textFileName = new String("");
        _mediaFileName = new String("");
        _accountNumber = new String("");
        _ssNumber = ssNumber;
        _dateOfBirth = dateOfBirth;
        _externalAcctNumber = new String("");
     
    }
    
    /**
     * Every string field starts as an empty string rather than null, so getFullName's length
     * check, saveFile and the getters work on a fresh record.
     */
    public CSIPatient(CSIConnectionInterface connection,String loginName){
        super(25, connection,loginName);
        _lastName = new String("");
        _firstName= new String("");
        _middleInitial = new String("");
        _company = new String("");
        _jobTitle = new String("");
        _street = new String("");
        _street2= new String("");
        _city = new String("");
        _state = new String("");
        _zip = new String("");
        _country = new String("");
        _homePhone = new String("");
        _businessPhone = new String("");
        _mobilePhone = new String("");
        _reminderPhone = new String("");
        _homeFax = new String("");
        _email = new String("");
        _doctorsLoginId = new String("");
        _reserved = new String("");
        _text = new String("");
        _textFileName = new String("");
        _mediaFileName = new String("");
        _accountNumber = new String("");
        _ssNumber = new String("");
        _dateOfBirth = new String("");
        _externalAcctNumber = new String("");
    }
    
    @Override
    public String nextLine(String info,int offset){
        
        // Returns the text from offset up to, but not including, the next '\n'. It returns "" when
        // no newline follows, so a last line without a trailing newline reads as the end. For
        // "N:Doe\nEND" at offset 0 it gives "N:Doe", and at offset 6 it gives "".
        int index = info.indexOf("\n",offset);
        if ( index == -1)
			return new String("");
		else
			return info.substring(offset,index);
    }
    
	/**
	 * Fills the fields only from the card text via setVCard.
	 */
	public CSIPatient(CSIConnectionInterface connection,String loginName,String vCard){
	    super(25, connection,loginName);
	    setVCard(vCard);
	}
	@Override
	public void setVCard(String vCard){
        // Parsing stops at an END line or at the first line nextLine returns as empty.
        String line;
        int position = 0;
       while( !(line  = nextLine(vCard, position)).equals("")){
            StringTokenizer st = new StringTokenizer(line,":");
            // The property name is the text before the first ':'; for "TEL;HOME;VOICE:555" the
            // operand is "TEL;HOME;VOICE".
            String operand = st.nextToken();
            
            if ( operand.equals("END"))
                break;
            // The position moves past this line and its '\n' before dispatch, so the NOTE branch
            // can overwrite it to jump ahead.
            position += (line.length()+1);
            
            // A property with nothing after the colon, such as "BDAY:", has no second token, so it
            // is skipped and the field keeps its earlier value.
            if ( st.hasMoreTokens() ){
                // The value is cut with substring rather than the tokenizer, so colons inside it
                // survive; "URL:a:b" gives "a:b".
                String value = line.substring(line.indexOf(':') + 1);
                if ( operand.equals("N")){
                    // StringTokenizer skips empty tokens, so "Doe;John;Q;;" gives last Doe, first
                    // John, middle Q, but "Doe;;Q" puts Q into the first name.
                    StringTokenizer st2 = new StringTokenizer(value,";");
                    if ( st2.hasMoreTokens() )
                        _lastName = st2.nextToken();
                    if ( st2.hasMoreTokens() )
                        _firstName = st2.nextToken();
                    if ( st2.hasMoreTokens() )
                        _middleInitial = st2.nextToken();
                }else if (operand.equals("TITLE")){
                    _jobTitle = value;
                }else if ( operand.equals("ORG")){
                    _company = value;
                }else if ( operand.equals("TEL;HOME;VOICE")){
                    _homePhone = value;
                }else if ( operand.equals("TEL;WORK;VOICE")){
                    _businessPhone = value;
                }else if ( operand.equals("TEL;CELL;VOICE")){
                    _mobilePhone = value;
                }else if ( operand.equals("TEL;PAGER")){
                    _reserved = value;
                }else if ( operand.equals("TEL;HOME;FAX")){
                   _homeFax = value; 
                }else if ( operand.equals("TEL;WORK;FAX")){
                   _reminderPhone = value; 
                }else if ( operand.equals("EMAIL")){
                    _email = value;
                }else if ( operand.equals("URL")){
                    _doctorsLoginId = value;
                }else if ( operand.startsWith("NOTE")){
                    // A note can span several lines. The text runs from just after "NOTE...:" to
                    // the character before the next "ADR;", and position jumps to that ADR line so
                    // the note lines are not parsed as properties. For
                    // "NOTE;:hi\nthere\nADR;HOME..." the text becomes "hi\nthere".
                    int startIndex = vCard.indexOf(operand) + operand.length() + 1;
                    int endIndex = vCard.indexOf("ADR;", startIndex);
                    // With no ADR line after the note, only the rest of the current line is kept.
                    if ( endIndex < 0 )
                        _text = line.substring(operand.length() + 1);
                    else {
                        _text = vCard.substring(startIndex,endIndex-1);
                        position = endIndex;
                    }
                }else if (operand.startsWith("ADR;WORK")){
                    // A work address whose components are all empty leaves the current address
                    // untouched.
                    if ( value.startsWith(";;;;;;"))
                        continue;
                    setWorkAddress(value);
                }
            }
        }
       // A card never carries these, so they are cleared after parsing; getAccountNumber then
       // falls back to _objectId.
       _textFileName = new String("");
       _mediaFileName = new String("");
       _accountNumber = new String("");
	}
	
	@Override
	public String getVCard(){
	    // Fetched once to decide between a filled and an empty NOTE line.
	    String text = getText(true,-1);
	    String vCard = "BEGIN:VCARD\nVERSION:2.1\n";
	    // The trailing ";;" leaves the two remaining name components empty; setVCard reads back
	    // only the first three.
	    vCard += "N:"+getLastName()+";"+getFirstName()+";"+getMiddleInitial()+";;\n";
	    vCard += "FN:"+getFullName()+"\n";
	    vCard += "TITLE:"+getJobTitle()+"\n";
	    vCard += "ORG:"+getCompany()+"\n";
	    // BDAY, CAR, the bare TEL and both non-work ADR lines are always written empty. setVCard
	    // ignores them, except that the ADR;HOME line marks where a multi-line note ends.
	    vCard +="BDAY:\n";
	    vCard +="TEL;HOME;VOICE:"+getHomePhone()+"\n";
	    vCard +="TEL;WORK;VOICE:"+getBusinessPhone()+"\n";
	    vCard +="TEL;CELL;VOICE:"+getMobilePhone()+"\n";
	    vCard +="TEL;CAR;VOICE:\n";
	    vCard +="TEL;PAGER:"+getPager()+"\n";
	    vCard +="TEL;HOME;FAX:"+getHomeFax()+"\n";
	    vCard +="TEL;WORK;FAX:"+getBusinessFax()+"\n";
	    vCard +="TEL;VOICE:\n";
	    vCard +="EMAIL:"+getEmail()+"\n";
	    vCard +="URL:"+getDoctorsLoginId()+"\n";
	    if ( text != null)
	        vCard +="NOTE;:"+getText(true,-1)+"\n";
	    else
	        vCard += "NOTE;:\n";
	    vCard +="ADR;HOME:;;;;;;\n";
	    // The two leading empty components come before street, city, state, zip and country, in
	    // that order.
	    vCard +="ADR;WORK:;;"+getStreet()+";"+getCity()+";"+getState()+";"+getZip()+";"+getCountry()+"\n";
	    vCard +="ADR:;;;;;;\n";
	    
	    vCard += "END:VCARD\n";
	    
	   
	    return vCard;
	}
	
    /**
     * Copies every field by reference, including _mask, onto a record bound to the given
     * connection and login. Strings are immutable, so a later setter on either record does not
     * affect the other.
     */
    public CSIPatient(CSIPatient RHS,CSIConnectionInterface connection,String loginName){
        super(25, connection,loginName);
        _lastName = RHS._lastName;
        _firstName = RHS._firstName;
        _middleInitial = RHS._middleInitial;
        _company = RHS._company;
        _jobTitle = RHS._jobTitle;
	    _street = RHS._street;
	    _street2 = RHS._street2;
	    _city = RHS._city;
	    _state = RHS._state;
	    _zip = RHS._zip;
	    _country = RHS._country;
	    _homePhone = RHS._homePhone;
	    _businessPhone = RHS._businessPhone;
	    _mobilePhone = RHS._mobilePhone;
	    _reminderPhone = RHS._reminderPhone;
	    _homeFax = RHS._homeFax;
	    _email = RHS._email;
	    _doctorsLoginId = RHS._doctorsLoginId;
	    _reserved = RHS._reserved;
	    _mask = RHS._mask;
	    _text = RHS._text;
        _textFileName = RHS._textFileName;
        _mediaFileName = RHS._mediaFileName;
        _accountNumber = RHS._accountNumber;
        _ssNumber = RHS._ssNumber;
        _dateOfBirth = RHS._dateOfBirth;
        _externalAcctNumber = RHS._externalAcctNumber;
    }
    
	/**
	 * Reads one record from the file's current position in the same field order and widths that
	 * saveFile writes. Each slot is decoded with the platform default charset, and trim removes
	 * padding, since trim strips every leading and trailing character at or below U+0020, NUL
	 * included.
	 */
	public CSIPatient(CSIFile PatientFile,CSIConnectionInterface connection,String loginName) throws java.io.IOException{
	    super( 25, connection,loginName);
	    
	    byte buffer[];
	    _textFileName = new String( "");
        _mediaFileName = new String( "");
        _accountNumber = new String("");
        
        buffer = new byte[ MAX_LASTNAME_LENGTH ];
        PatientFile.read(buffer);
        _lastName = new String(buffer);
        _lastName = _lastName.trim();
        
        buffer = new byte[ MAX_FIRSTNAME_LENGTH ];
        PatientFile.read(buffer);
        _firstName= new String(buffer);
        _firstName = _firstName.trim();
        
        buffer = new byte[ MAX_MIDDLEINITIAL_LENGTH ];
        PatientFile.read(buffer);
        _middleInitial = new String(buffer);
        _middleInitial = _middleInitial.trim();
        
        buffer = new byte[MAX_COMPANY_LENGTH];
        PatientFile.read(buffer);
        _company = new String(buffer);
        _company = _company.trim();      		
        buffer = new byte[MAX_JOBTITLE_LENGTH];
        PatientFile.read(buffer);
        _jobTitle = new String(buffer);
        _jobTitle = _jobTitle.trim();
        buffer = new byte[MAX_STREET_LENGTH];
        PatientFile.read(buffer);
        _street = new String(buffer);
        _street = _street.trim();
        buffer = new byte[MAX_STREET_LENGTH];
        PatientFile.read(buffer);
        _street2 = new String(buffer);
        _street2 = _street2.trim();			
        buffer = new byte[MAX_CITY_LENGTH];
        PatientFile.read(buffer);
        _city = new String(buffer);
        _city = _city.trim();
        buffer = new byte[MAX_STATE_LENGTH];
        PatientFile.read(buffer);
        _state = new String(buffer);
        _state = _state.trim();		
        buffer = new byte[MAX_ZIP_LENGTH];
        PatientFile.read(buffer);
        _zip = new String(buffer);
        _zip = _zip.trim();       
        buffer = new byte[MAX_COUNTRY_LENGTH];
        PatientFile.read(buffer);
        _country = new String(buffer);
        _country = _country.trim();	
        buffer = new byte[MAX_HOMEPHONE_LENGTH];
        PatientFile.read(buffer);
        _homePhone = new String(buffer);	
        _homePhone= _homePhone.trim();
        buffer = new byte[MAX_BUSINESSPHONE_LENGTH];
        PatientFile.read(buffer);
        _businessPhone = new String(buffer);
        _businessPhone= _businessPhone.trim();
        buffer = new byte[MAX_MOBILEPHONE_LENGTH];
        PatientFile.read(buffer);
        _mobilePhone = new String(buffer);
        _mobilePhone= _mobilePhone.trim();
        buffer = new byte[MAX_REMINDERPHONE_LENGTH];
        PatientFile.read(buffer);
        _reminderPhone = new String(buffer);
        _reminderPhone= _reminderPhone.trim();
        buffer = new byte[MAX_HOMEFAX_LENGTH];
        PatientFile.read(buffer);
        _homeFax = new String(buffer);
        _homeFax= _homeFax.trim();
        buffer = new byte[MAX_EMAIL_LENGTH];
        PatientFile.read(buffer);
        _email = new String(buffer);
        _email = _email.trim();
        buffer = new byte[ MAX_DOCTORS_LOGIN_ID_LENGTH ];
        PatientFile.read(buffer);
        _doctorsLoginId= new String(buffer);
        _doctorsLoginId = _doctorsLoginId.trim(); 
        buffer = new byte[ MAX_FILENAME_LENGTH ];
        PatientFile.read(buffer);
        _textFileName = new String(buffer);
        _textFileName = _textFileName.trim();
        buffer = new byte[ MAX_FILENAME_LENGTH ];
        PatientFile.read(buffer);
        _mediaFileName = new String(buffer);
        _mediaFileName = _mediaFileName.trim();
        
        buffer = new byte[ MAX_ACCOUNT_NUMBER_LENGTH ];
        PatientFile.read(buffer);
        _accountNumber = new String(buffer);
        _accountNumber = _accountNumber.trim();
        
        buffer = new byte[ MAX_SSNUMBER_LENGTH ];
        PatientFile.read(buffer);
        _ssNumber = new String(buffer);
        _ssNumber = _ssNumber.trim();
        
        // Fixed 14-byte slot, matching the 14 bytes saveFile writes.
        buffer = new byte[14]; // date of birth
        PatientFile.read(buffer);
        _dateOfBirth = new String(buffer);
        _dateOfBirth = _dateOfBirth.trim();
        
        buffer = new byte[20]; // external acct number
        PatientFile.read(buffer);
        _externalAcctNumber = new String(buffer);
        _externalAcctNumber = _externalAcctNumber.trim();
        
        
        // The mask follows the 1494 bytes of string slots.
        _mask = PatientFile.readInt(); 
        // These 2 bytes are read and dropped so the position ends where saveFile's record ends.
        buffer = new byte[2];            
        PatientFile.read(buffer);	    
	  
	}
	
	/**
	 * Same layout and order as the file constructor, read through connection.read for the given
	 * session; both readers must stay in step with saveFile.
	 */
	public CSIPatient( int sessionId,CSIConnectionInterface connection,String loginName) throws java.io.IOException{
	    super(25, connection,loginName);
	    
	    byte buffer[];
	    _textFileName = new String( "");
        _mediaFileName = new String( "");
        _accountNumber = new String("");
        
        buffer = new byte[ MAX_LASTNAME_LENGTH ];
        connection.read(sessionId,buffer);
        _lastName = new String(buffer);
        _lastName = _lastName.trim();
        
        buffer = new byte[ MAX_FIRSTNAME_LENGTH ];
        connection.read(sessionId,buffer);
        _firstName= new String(buffer);
        _firstName = _firstName.trim();
        
        buffer = new byte[ MAX_MIDDLEINITIAL_LENGTH ];
        connection.read(sessionId,buffer);
        _middleInitial = new String(buffer);
        _middleInitial = _middleInitial.trim();
        
        buffer = new byte[MAX_COMPANY_LENGTH];
        connection.read(sessionId,buffer);
        _company = new String(buffer);
        _company = _company.trim();      		
        buffer = new byte[MAX_JOBTITLE_LENGTH];
        connection.read(sessionId,buffer);
        _jobTitle = new String(buffer);
        _jobTitle = _jobTitle.trim();
        buffer = new byte[MAX_STREET_LENGTH];
        connection.read(sessionId,buffer);
        _street = new String(buffer);
        _street = _street.trim();
        buffer = new byte[MAX_STREET_LENGTH];
        connection.read(sessionId,buffer);
        _street2 = new String(buffer);
        _street2 = _street2.trim();			
        buffer = new byte[MAX_CITY_LENGTH];
        connection.read(sessionId,buffer);
        _city = new String(buffer);
        _city = _city.trim();
        buffer = new byte[MAX_STATE_LENGTH];
        connection.read(sessionId,buffer);
        _state = new String(buffer);
        _state = _state.trim();		
        buffer = new byte[MAX_ZIP_LENGTH];
        connection.read(sessionId,buffer);
        _zip = new String(buffer);
        _zip = _zip.trim();       
        buffer = new byte[MAX_COUNTRY_LENGTH];
        connection.read(sessionId,buffer);
        _country = new String(buffer);
        _country = _country.trim();	
        buffer = new byte[MAX_HOMEPHONE_LENGTH];
        connection.read(sessionId,buffer);
        _homePhone = new String(buffer);	
        _homePhone= _homePhone.trim();
        buffer = new byte[MAX_BUSINESSPHONE_LENGTH];
        connection.read(sessionId,buffer);
        _businessPhone = new String(buffer);
        _businessPhone= _businessPhone.trim();
        buffer = new byte[MAX_MOBILEPHONE_LENGTH];
        connection.read(sessionId,buffer);
        _mobilePhone = new String(buffer);
        _mobilePhone= _mobilePhone.trim();
        buffer = new byte[MAX_REMINDERPHONE_LENGTH];
        connection.read(sessionId,buffer);
        _reminderPhone = new String(buffer);
        _reminderPhone= _reminderPhone.trim();
        buffer = new byte[MAX_HOMEFAX_LENGTH];
        connection.read(sessionId,buffer);
        _homeFax = new String(buffer);
        _homeFax= _homeFax.trim();
        buffer = new byte[MAX_EMAIL_LENGTH];
        connection.read(sessionId,buffer);
        _email = new String(buffer);
        _email = _email.trim();
        buffer = new byte[ MAX_DOCTORS_LOGIN_ID_LENGTH ];
        connection.read(sessionId,buffer);
        _doctorsLoginId= new String(buffer);
        _doctorsLoginId = _doctorsLoginId.trim(); 
        buffer = new byte[ MAX_FILENAME_LENGTH ];
        connection.read(sessionId,buffer);
        _textFileName = new String(buffer);
        _textFileName = _textFileName.trim();
        buffer = new byte[ MAX_FILENAME_LENGTH ];
        connection.read(sessionId,buffer);
        _mediaFileName = new String(buffer);
        _mediaFileName = _mediaFileName.trim();
        
        buffer = new byte[ MAX_ACCOUNT_NUMBER_LENGTH ];
        connection.read(sessionId,buffer);
        _accountNumber = new String(buffer);
        _accountNumber = _accountNumber.trim();
        
        buffer = new byte[ MAX_SSNUMBER_LENGTH ]; 
        connection.read(sessionId,buffer);
        _ssNumber = new String(buffer);
        _ssNumber = _ssNumber.trim();
         
        buffer = new byte[14]; // date of birth
        connection.read(sessionId,buffer);
        _dateOfBirth = new String(buffer);
        _dateOfBirth = _dateOfBirth.trim(); 
        
        buffer = new byte[20]; // external acct number
        connection.read(sessionId,buffer);
        _externalAcctNumber = new String(buffer);
        _externalAcctNumber = _externalAcctNumber.trim();
        
                
        // Read after the string slots, then 2 filler bytes are consumed as in the file reader.
        _mask = connection.readInt(sessionId);
        buffer = new byte[2];            
        connection.read(sessionId,buffer);  
	  
	}
	
    public String getDateOfBirth(){
        return _dateOfBirth;
    }
    public void setDateOfBirth(String time){
        _dateOfBirth = time;
    }
    public String getAccountNumber(){
        // When no account number is stored, it is built from _objectId as 11 zero-padded digits
        // and cached; an _objectId of 42 gives "00000000042". With an _objectId of 0 the result
        // stays "".
        if ( _accountNumber.length() == 0 && _objectId != 0 )
            _accountNumber = String.format("%011d",_objectId);
        return _accountNumber;
    }
    
    public void setAccountNumber(String accountNumber){
        _accountNumber = accountNumber;
    }
	@Override
	public String getFullName() {
		String name;
		// Expects a non-null middle initial. "John", "Q", "Doe" gives "John Q.Doe", with no space
		// after the period, and an empty middle gives "John Doe".
		if ( _middleInitial.length() == 0  )
		    name = _firstName + " " + _lastName;
		else	
		    name =  _firstName + " " + _middleInitial + "." + _lastName;
		return name;
	}

	@Override
	public String getSubject() {
	    // Lists and titles that show a subject get the patient's full name.
	    return getFullName();
	}
	
	@Override
	public String getLastName() {
		return _lastName;
	}
	
	@Override
	public void setLastName(String name) {
	    _lastName = name;
	}

	@Override
	public String getFirstName() {
		return _firstName;
	}
	
	@Override
	public void setFirstName(String name) {
		_firstName = name;
	}
	
	@Override
	public String getMiddleInitial() {
		return _middleInitial;
	}
	
	@Override
	public void setMiddleInitial(String value) {
	    _middleInitial = value;
	}

	@Override
	public String getCompany() {
		return _company;
	}
	
	@Override
	public void setCompany(String value) {
	    _company = value;
	}
	public String getSSNumber(){
	    return _ssNumber;
	}
	public void setSSNumber(String value){
	    _ssNumber = value;
	}
	@Override
	public String getJobTitle() {
		return _jobTitle;
	}
	@Override
	public void setJobTitle(String value) {
	    _jobTitle = value;
	}

	@Override
	public String getStreet() {
		return _street;
	}
	
	@Override
	public void setStreet(String value) {
	    _street = value;
	}
	@Override
	public String getStreet2() {
		return _street2;
	}
	
	@Override
	public void setStreet2(String value) {
	    _street2= value;
	}
	@Override
	public String getCity() {
		return _city;
	}
	
	@Override
	public void setCity(String value) {
	    _city = value;
	}
	
	@Override
	public String getState() {
		return _state;
	}
	
	@Override
	public void setState(String value) {
	    _state = value;
	}

	@Override
	public String getZip() {
		return _zip;
	}

	@Override
	public void setZip(String value) {
	    _zip = value;
	}

	@Override
	public String getCountry() {
		return _country;
	}
	
	@Override
	public void setCountry(String value) {
	    _country = value;
	}
	@Override
	public String getHomePhone() {
		return _homePhone;
	}

	@Override
	public void setHomePhone(String value) {
	    _homePhone = value;
	}
	@Override
	public String getBusinessPhone() {
		return _businessPhone;
	}

	@Override
	public void setBusinessPhone(String value) {
	    _businessPhone = value;
	}
	@Override
	public String getMobilePhone() {
		return _mobilePhone;
	}
	
	@Override
	public void setMobilePhone(String value) {
	    _mobilePhone = value;
	}

	public String getReminderPhone() {
		return _reminderPhone;
	}
	
	public void setReminderPhone(String value) {
	    _reminderPhone = value;
	}
	
	@Override
	public String getHomeFax() {
		return _homeFax;
	}

	@Override
	public void setHomeFax(String value) {
	    _homeFax = value;
	}
	
	@Override
	public String getEmail() {
		return _email;
	}

	@Override
	public void setEmail(String value) {
	    _email = value;
	}

	/**
	 * Carried in vCards as the URL property and matched against user login names by getDoctorName.
	 */
	public String getDoctorsLoginId() {
		return _doctorsLoginId;
	}

	public void setDoctorsLoginId(String value) {
	    _doctorsLoginId = value;
	}
	
	
	
	public String getExternalAccountNumber() {
		return _externalAcctNumber;
	}

	public void setExternalAccountNumber(String value) {
	    _externalAcctNumber = value;
	}

	/**
	 * The pager number lives in _reserved.
	 */
	public String getPager() {
		return _reserved;
	}

	public void setPager(String value) {
	    _reserved = value;	
	}
    public String getDoctorName() {
        String doctorsName;
        // Scans the process-wide users folder in order and returns the name of the first doctor
        // whose login name equals _doctorsLoginId exactly (case-sensitive), or "" when none
        // matches. Every entry is cast to CSIUserId.
        CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
        doctorsName = new String("");
        for ( int index = 0; index < userFolder.getNumberOfObjects(); ++index ) {
            CSIUserId user  = (CSIUserId)userFolder.getNth(index);	
            if ( user.isDoctor()  && _doctorsLoginId.compareTo( user.getLoginName()) == 0){
                doctorsName = user.getName();
                break;
            }
            	
        }
        return doctorsName;
    }
    
	@Override
	public boolean isDataFlavorSupported(DataFlavor df) {
		return df.equals(INFO_FLAVOR);
	}
    
	@Override
	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException,IOException {
		// Only INFO_FLAVOR is served, and the receiver gets this live object, so its changes show
		// up here.
		if (df.equals(INFO_FLAVOR))
	   		return this;
	  	else 
	  		throw new UnsupportedFlavorException(df);
	}
    
	@Override
	public DataFlavor [] getTransferDataFlavors() {
	  	return flavors;
	}
	/**
	* Write the patient out. 	
	*/
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes this class's non-static, non-transient fields, which include the Font fields.
		out.defaultWriteObject();	
	}
	/**
	* Read the patient back in.  
	*/
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}
    
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        // The fonts are rebuilt on each call, because printObject and printString read them from
        // the fields.
        Graphics2D g2d = (Graphics2D) g;
        _plainFont = new Font("Arial", Font.PLAIN, 10);
        _labelFont = new Font("Arial", Font.BOLD, 10);
        _headerFont = new Font("Arial", Font.BOLD, 12);
        int fh = (int) pageFormat.getImageableHeight();
        int fw = (int) pageFormat.getImageableWidth();
        int ih = (int) pageFormat.getHeight();
        
        // Shifts the origin to the imageable area's corner, so printObject can draw from 0,0.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.setFont(_plainFont);
        g2d.setColor(Color.black);
        RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
    
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_ON );  
        
        // The plain font's line height and the width of 'C' set the row spacing, the left margin
        // and the number of characters per line for the whole page.
        FontMetrics fm = g2d.getFontMetrics(_plainFont);
        int charHeight = fm.getHeight();
        int charWidth = fm.charWidth('C');
        g2d.setRenderingHints(hints);
       // Passes printObject's result straight through: 0 is Printable.PAGE_EXISTS and 1 is
       // NO_SUCH_PAGE.
       return printObject(g2d, pageIndex, fh, charHeight, fw, charWidth);
    }
    
    
    private  String nextStringToPrint(int numberOfCharacters){
        String holdString;
        // A negative cursor yields "", and printObject's loop advances on other cursor values
        // only.
        if ( _index < 0)
            return new String("");
            
         // Takes at most one line's width of text from the cursor.
         if ( (_index+numberOfCharacters) > _text.length() )
            holdString = _text.substring(_index);
        else
            holdString = _text.substring(_index,_index+numberOfCharacters);
            
        int linefeedIndex = holdString.indexOf((int)'\n');
		// A newline ends the line early and is skipped. A newline at the cursor gives "" and
		// advances by one, so blank note lines still take a row.
		if ( linefeedIndex >= 0){
		    holdString = holdString.substring(0,linefeedIndex);
			_index += holdString.length() + 1;  // found '\n' char so skip it as well
		
		}
		else{
		    // A full-width chunk that does not end in a space is cut at its last space, searching
		    // down to index 1. The cursor moves only past the kept part, so the space starts the
		    // next chunk. At width 10, "hello world again" yields "hello", then " world", then "
		    // again". With no space found, the whole chunk is kept.
		    if ( holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters-1) != ' '){
			    for ( int i = numberOfCharacters-1; i > 0; --i ) { // full line: break at the last space
				    if ( holdString.charAt(i) == ' '){
				        holdString = holdString.substring(0,i);
				        break;
				    }
			    }
			
			_index += holdString.length();	
		    }else
		        _index += holdString.length();
        }
   
       return holdString;
    
    }
    
    /**
     * Draws the string in slices of numberOfCharacters at x = charWidth. y is raised by one line
     * before each slice, so it is the baseline just drawn, and that y is returned. An empty string
     * still advances one line, so blank fields keep their row.
     */
    private int printString(Graphics2D g,String string,int charWidth,int y,int charHeight,int numberOfCharacters, Color background,Color foreground,Font font){
        int index = 0;
        int i = charHeight;
        String holdString;
        while ( index < string.length() ) {
            if ( (index+numberOfCharacters) > string.length() )
            holdString = string.substring(index);
            else
            holdString = string.substring(index,index+numberOfCharacters);
            index += holdString.length();
            y += i;
            g.setFont(font);
            g.setColor(foreground);
            g.setBackground(background);
            g.drawString( holdString, charWidth, y);
        }
        if ( string.length() == 0)
            y+=i;
        return y;
    }
    /**
     * Header height measured on page 0 and added to the notes position on every page, so page 0
     * must be rendered by this object before any later page.
     */
    private int _headerHeight = 0;
    

    
    @Override
    public int printObject(Graphics2D g,int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) { 
        int y = 0; // position of the characters from the top of the page	
	    // yp tracks the notes' position over the whole document, while y is the drawing position
	    // on this page.
	    int yp = charHeight; 
	    int yh = charHeight;
	    // Each page takes a band of pageImgHeight minus two line heights. With a height of 700 and
	    // lines of 12, page 0 covers yp 0 to 676 and page 1 covers 676 to 1352.
	    int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
	    int pibot = (pageImgHeight - yh - charHeight)* ( pageIndex + 1);
        // Characters per line: an imageable width of 468 with a 'C' width of 7 gives 66.
        int numberOfCharacters = pageImgWidth/charWidth;
        boolean modified = false;
        int index;
        SimpleDateFormat df = new SimpleDateFormat("MM.dd.yyyy");
        
        if ( pageIndex == 0){
            
            g.setColor(Color.blue);
            // A 400-wide sunken blue bar sits behind the name line, which is drawn in white header
            // font.
            g.fill3DRect(charWidth,y+2 ,400,charHeight,false);
            
            // Unlike getFullName, the period is written even when the middle initial is empty.
            String name = new String(_firstName+" "+_middleInitial+"."+_lastName);	
            y = printString(g,new String("Name:      "+name), charWidth, y, charHeight,  numberOfCharacters,Color.black,Color.white,_headerFont);
            // Labels ignore the returned y, so the value drawn at x = 150 shares the label's
            // baseline.
            printString(g,"Date Of Birth",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_dateOfBirth,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
                        
            /*
             * Print Address
             */
            printString(g,"Address:",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_street,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            y = printString(g,_street2,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            String addr = new String(_city + ", "+_state+", "+_zip);
            y = printString(g,addr,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            y = printString(g,_country,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Home Phone ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_homePhone,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Busin. Phone:",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_businessPhone,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Mobile Phone:",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_mobilePhone,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Busin. Fax:  ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_reminderPhone,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Home Fax:",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_homeFax,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Email:",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            y = printString(g,_email,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            printString(g,"Doctors Name:    ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_labelFont);
            
            // The same doctor lookup as getDoctorName, done inline.
            CSIFolder userFolder = CSIProcess._process._system.getUsersFolder();
            String doctorsName = new String("");
            for ( index = 0; index < userFolder.getNumberOfObjects(); ++index ) {
                CSIUserId user  = (CSIUserId)userFolder.getNth(index);	
                if ( user.isDoctor()  && _doctorsLoginId.compareTo( user.getLoginName()) == 0){
                    doctorsName = user.getName();
                    break;
                }
                	
            }
            y = printString(g,doctorsName,150,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
            
            // Two blank rows come before the Notes label.
            y+=charHeight;
            y+=charHeight;
            y = printString(g,"Notes:    ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
                       
                        
            modified = true;
	        // y at this point marks where the notes start on page 0.
	        _headerHeight = y;
        }
        yp += _headerHeight; 
        
        String holdString;
        // The notes are walked again from the start on every call, so each page re-derives its
        // line breaks identically, whatever order the pages are asked for.
        _index = 0;
        
		if ( _text != null){
		  while ( _index < _text.length() ) {
	            // Once the next line would fall below this page's band, the page is done.
	            if ( yp >= pibot) {
			        return 0;
		        }
				
		        // Lines that belong to earlier pages are consumed without drawing, moving both the
		        // cursor and yp.
		        if ( yp < pitop ){
		            holdString = nextStringToPrint(numberOfCharacters);
		            yp += charHeight;
		            continue;
		        }
		      
		        // The first line drawn on a page other than 0 sits two rows down from the top.
		        if ( !modified  )
			        y += ( yh + charHeight );
		        else
		            y+=charHeight;
		               
		        modified = true;
                holdString = nextStringToPrint(numberOfCharacters);
                // An empty line draws nothing but still takes a row, because yp and y both
                // advance.
                if ( holdString.length() > 0)
                    g.drawString( holdString, charWidth, y);
                
		        yp += charHeight;
	
	        }
	    }

	    // 1 is returned only when nothing was drawn, which happens for a page past the end of the
	    // notes; page 0 always counts as printed.
	    if ( modified  ) {
        
			return 0;
	    } else {
			return 1; // nothing printed (no data)
	    }
	}

    /**
     * Parses text laid out like Date.toString: weekday, month abbreviation, day, H:M:S, zone,
     * year. The zone is ignored, so the fields are set in the default calendar zone. A month token
     * not in the list stays 0 (January), a missing token throws NoSuchElementException, and a
     * non-numeric part throws NumberFormatException.
     */
    public static Date convertDateString(String dateStr){
        Calendar c = Calendar.getInstance();
        String months[] = { "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        
        StringTokenizer st = new StringTokenizer(dateStr);
        CSIUtil.logf(2,dateStr);
        String tmpStr = st.nextToken(); // ignore first token Tue,Mon, etc
        int month = 0;
        String monthStr = st.nextToken();
        for ( int index = 0; index < 12; ++index){
            if ( monthStr.compareTo(months[index]) == 0){
                // Calendar months count from 0, so "Feb" becomes 1.
                month = index;
                break;
            }
        }
        int date = ( int)Integer.parseInt(st.nextToken());
        
        StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
        int hour = ( int)Integer.parseInt(st2.nextToken());
        int minutes = ( int)Integer.parseInt(st2.nextToken());  
        int seconds = ( int)Integer.parseInt(st2.nextToken());
        tmpStr = st.nextToken(); // time zone, ignored
        int year = Integer.parseInt(st.nextToken());
        CSIUtil.logf(2,""+year+" "+month+" "+date+" "+hour+" "+minutes+" "+seconds);
       
        // set leaves the milliseconds from getInstance untouched, so the result carries the
        // current time's milliseconds.
        c.set( year,month,date,hour,minutes,seconds);
        return c.getTime(); 
    }
    /**
     * Writes the record in exactly the order and widths the two reading constructors expect. Each
     * value goes through CSIUtil.convertToBytes into a buffer of that slot's width, and exactly
     * that many bytes are written. The string slots total 1494 bytes, so a width change breaks
     * records already stored.
     */
    @Override
    public void saveFile(CSIFile file,CSIUser user) throws java.io.IOException{
        
        byte buffer[];
        
        buffer = new byte[ MAX_LASTNAME_LENGTH ];    
        CSIUtil.convertToBytes( _lastName,buffer, MAX_LASTNAME_LENGTH);
        file.write(buffer,MAX_LASTNAME_LENGTH);

        buffer = new byte[ MAX_FIRSTNAME_LENGTH ];    
        CSIUtil.convertToBytes( _firstName,buffer, MAX_FIRSTNAME_LENGTH);
        file.write(buffer,MAX_FIRSTNAME_LENGTH); 
        
        buffer = new byte[ MAX_MIDDLEINITIAL_LENGTH ];    
        CSIUtil.convertToBytes( _middleInitial,buffer, MAX_MIDDLEINITIAL_LENGTH);
        file.write(buffer,MAX_MIDDLEINITIAL_LENGTH); 
           	
		buffer = new byte[ MAX_COMPANY_LENGTH ];  
		CSIUtil.convertToBytes( _company,buffer, MAX_COMPANY_LENGTH );
        file.write(buffer,MAX_COMPANY_LENGTH);
 		        
        buffer = new byte[ MAX_JOBTITLE_LENGTH ];  
		CSIUtil.convertToBytes( _jobTitle,buffer, MAX_JOBTITLE_LENGTH );
        file.write(buffer,MAX_JOBTITLE_LENGTH);
        
  		buffer = new byte[ MAX_STREET_LENGTH ];  
		CSIUtil.convertToBytes( _street,buffer, MAX_STREET_LENGTH );
        file.write(buffer,MAX_STREET_LENGTH);
         
  		buffer = new byte[ MAX_STREET_LENGTH ];  
		CSIUtil.convertToBytes( _street2,buffer, MAX_STREET_LENGTH );
        file.write(buffer,MAX_STREET_LENGTH);   
  		
  		buffer = new byte[ MAX_CITY_LENGTH ];  
		CSIUtil.convertToBytes( _city,buffer, MAX_CITY_LENGTH );
        file.write(buffer,MAX_CITY_LENGTH);
        
        buffer = new byte[ MAX_STATE_LENGTH ];  
		CSIUtil.convertToBytes( _state,buffer, MAX_STATE_LENGTH );
        file.write(buffer,MAX_STATE_LENGTH);
            
        buffer = new byte[ MAX_ZIP_LENGTH ];  
		CSIUtil.convertToBytes( _zip,buffer, MAX_ZIP_LENGTH );
        file.write(buffer,MAX_ZIP_LENGTH);
        
        buffer = new byte[ MAX_COUNTRY_LENGTH ];  
		CSIUtil.convertToBytes( _country,buffer, MAX_COUNTRY_LENGTH );
        file.write(buffer,MAX_COUNTRY_LENGTH);
        
        buffer = new byte[ MAX_HOMEPHONE_LENGTH ];  
		CSIUtil.convertToBytes( _homePhone,buffer, MAX_HOMEPHONE_LENGTH );
        file.write(buffer,MAX_HOMEPHONE_LENGTH);
        
        buffer = new byte[ MAX_BUSINESSPHONE_LENGTH ];  
		CSIUtil.convertToBytes( _businessPhone,buffer, MAX_BUSINESSPHONE_LENGTH );
        file.write(buffer,MAX_BUSINESSPHONE_LENGTH);
        
        buffer = new byte[ MAX_MOBILEPHONE_LENGTH ];  
		CSIUtil.convertToBytes( _mobilePhone,buffer, MAX_MOBILEPHONE_LENGTH );
        file.write(buffer,MAX_MOBILEPHONE_LENGTH);
        
        buffer = new byte[ MAX_REMINDERPHONE_LENGTH ];  
		CSIUtil.convertToBytes( _reminderPhone,buffer, MAX_REMINDERPHONE_LENGTH );
        file.write(buffer,MAX_REMINDERPHONE_LENGTH);
        
        buffer = new byte[ MAX_HOMEFAX_LENGTH ];  
		CSIUtil.convertToBytes( _homeFax,buffer, MAX_HOMEFAX_LENGTH );
        file.write(buffer,MAX_HOMEFAX_LENGTH);
        
  		buffer = new byte[ MAX_EMAIL_LENGTH ];  
		CSIUtil.convertToBytes( _email,buffer, MAX_EMAIL_LENGTH );
        file.write(buffer,MAX_EMAIL_LENGTH);
                 
        buffer = new byte[ MAX_DOCTORS_LOGIN_ID_LENGTH ];  
		CSIUtil.convertToBytes( _doctorsLoginId, buffer, MAX_DOCTORS_LOGIN_ID_LENGTH );
        file.write(buffer,MAX_DOCTORS_LOGIN_ID_LENGTH);  
      
    
        buffer = new byte[ (int)MAX_FILENAME_LENGTH ];  
		CSIUtil.convertToBytes( _textFileName,buffer,(int)MAX_FILENAME_LENGTH );
        file.write(buffer,MAX_FILENAME_LENGTH); 
        
        buffer = new byte[ (int)MAX_FILENAME_LENGTH ];  
            CSIUtil.convertToBytes( _mediaFileName,buffer,(int)MAX_FILENAME_LENGTH );
        file.write(buffer,MAX_FILENAME_LENGTH); 
        
        buffer = new byte[ MAX_ACCOUNT_NUMBER_LENGTH ];
		CSIUtil.convertToBytes( _accountNumber, buffer, MAX_ACCOUNT_NUMBER_LENGTH);
        file.write(buffer,MAX_ACCOUNT_NUMBER_LENGTH);
        
        buffer = new byte[ MAX_SSNUMBER_LENGTH];  
		CSIUtil.convertToBytes( _ssNumber, buffer, MAX_SSNUMBER_LENGTH );
        file.write(buffer,MAX_SSNUMBER_LENGTH);
        // Fixed 14-byte slot, read back by the constructors with the same size.
        buffer = new byte[14]; // date of birth
		CSIUtil.convertToBytes(_dateOfBirth, buffer, 14);
        file.write(buffer,14);
        
        buffer = new byte[20]; // external acct number
		CSIUtil.convertToBytes(_externalAcctNumber, buffer, 20);
        file.write(buffer,20);
       
        
        // The mask comes after all string slots, followed by the filler the readers skip.
        file.writeInt(_mask);
        // The buffer holds 4 zero bytes, but only 2 are written, matching the 2 bytes the readers
        // discard.
        buffer = new byte[4];
        buffer[0] = 0;buffer[1] = 0;
        buffer[2] = 0;buffer[3] = 0; 
       
	    file.write(buffer,2);  
  	    	 
    }
    
    @Override
    public boolean isFileExist(String filename ){
	    // File.exists is true for a directory as well as a file, and a relative name resolves
	    // against the working directory.
	    File tmpFile = new File(filename);
		return tmpFile.exists();
    }    
}
