package quatara.common;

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
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 This class defines a contact person.
 */

public class CSIContact 
		extends CSIFolderObject
		implements	Transferable, Serializable, Printable {
	/**
	 * A flavor built from a class carries the object as a serialized Java object, so the contact
	 * must stay Serializable when transferred outside one JVM.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIContact.class, "Personal Information");
	
	static DataFlavor[] flavors = { INFO_FLAVOR };

	protected String _lastName;

	protected String _firstName;

	protected String _middleInitial;

	protected String _company;

	protected String _jobTitle;

	protected String _street;

	protected String _street2;

	protected String _city;

	protected String _state;

	protected String _zip;

	protected String _country;

	protected String _homePhone;

	protected String _businessPhone;

	protected String _mobilePhone;

	protected String _businessFax;
  protected String _homeFax;
  
	protected String _email;
  protected String _webPage;
  protected int _catId;
  protected String _mediaFileName;
  protected String _twitterId;

	/**
	 * Maximum size of _lastName field.
	 */
	public final int MAX_LASTNAME_LENGTH = 100;

	/**
	 * Maximum size of _firstName field.
	 */
	public final int MAX_FIRSTNAME_LENGTH = 100;

	/**
	 * Maximum size of _middleInitial field.
	 */
	public final int MAX_MIDDLEINITIAL_LENGTH = 10;

	/**
	 * Maximum size of _company field.
	 */
	public final int MAX_COMPANY_LENGTH = 100;

	/**
	 * Maximum size of _jobTitle field.
	 */
	public final int MAX_JOBTITLE_LENGTH = 100;

	/**
	 * Maximum size of _street field.
	 */
	public final int MAX_STREET_LENGTH = 50;

	/**
	 * Maximum size of _city field.
	 */
	public final int MAX_CITY_LENGTH = 50;

	/**
	 * Maximum size of _state field.
	 */
	public final int MAX_STATE_LENGTH = 50;

	/**
	 * Maximum size of _zip field.
	 */
	public final int MAX_ZIP_LENGTH = 20;

	/**
	 * Maximum size of _country field.
	 */
	public final int MAX_COUNTRY_LENGTH = 50;

	/**
	 * Maximum size of _homePhone field.
	 */
	public final int MAX_HOMEPHONE_LENGTH = 20;

	/**
	 * Maximum size of _businessPhone field.
	 */
	public final int MAX_BUSINESSPHONE_LENGTH = 20;

	/**
	 * Maximum size of _mobilePhone field.
	 */
	public final int MAX_MOBILEPHONE_LENGTH = 20;

	/**
	 * Maximum size of _businessFax field.
	 */
	public final int MAX_BUSINESSFAX_LENGTH = 20;

	/**
	 * Maximum size of _homeFax field.
	 */
	public final int MAX_HOMEFAX_LENGTH = 20;

	/**
	 * Maximum size of _email field.
	 */
	public final int MAX_EMAIL_LENGTH = 50;
	
	/**
	 * Maximum size of _webPage field.
	 */
	public final int MAX_WEBPAGE_LENGTH = 100;

  /**
   * Maximum size of the _textFileName and _mediaFileName fields.
   */
  public final int MAX_FILENAME_LENGTH = 256;

  /**
   * Maximum size of _twitterId field.
   */
  public final int MAX_TWITTER_LENGTH = 20;

	/**
	 * Constructs a contact object.
	 */
	public CSIContact(int objectType, CSIConnectionInterface connection, String loginName) {
		// Only the superclass is set up; all contact fields stay null here, unlike the other
		// constructors.
		super(objectType, connection, loginName);
  }

	/**
	 * Constructs a contact object with given information.
	 */
	public CSIContact(String firstName, String middleInitial, String lastName, String company,
			String jobTitle, String street, String street2, String city, String state, String zip,
			String country, String homePhone, String businessPhone, String mobilePhone,
			String businessFax, String homeFax, String email,
			String webPage, String pager, String text, CSIConnectionInterface connection, String loginName) {

		super(6, connection, loginName);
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
		_businessFax = businessFax;
		_homeFax = homeFax;
		_email = email;
		_webPage = webPage;
    _text = text;
    _textFileName = new String("");
    _mediaFileName = new String("");
    _catId = 0;
    _twitterId = new String("");
	}

	/**
	 * Constructs empty contact object.
	 */
	public CSIContact(CSIConnectionInterface connection, String loginName) {
  	super(6, connection, loginName);
		_lastName = new String("");
		_firstName = new String("");
		_middleInitial = new String("");
		_company = new String("");
		_jobTitle = new String("");
		_street = new String("");
		_street2 = new String("");
		_city = new String("");
		_state = new String("");
		_zip = new String("");
		_country = new String("");
		_homePhone = new String("");
		_businessPhone = new String("");
		_mobilePhone = new String("");
		_businessFax = new String("");		
		_homeFax = new String("");
		_email = new String("");
		_webPage = new String("");
    _text = new String("");
    _textFileName = new String("");
    _mediaFileName = new String("");
    _catId = 0;
    _twitterId = new String("");
	}

	/**
	 * Constructs a contact object from a CSIUserId object.
	 */
	public CSIContact(CSIUserId userId, CSIConnectionInterface connection, String loginName) {
  	super(6, connection, loginName);
    
		// "A B C" gives first A, middle B, last C, and tokens after the third are ignored. With
		// two tokens, the second becomes the last name.
		String fullName = userId.getName();
  	StringTokenizer nameTokens = new StringTokenizer(fullName, " ");
		  
		  // Assign the first name of this user
  	if (nameTokens.hasMoreTokens())
  		_firstName = nameTokens.nextToken();
		
  	// Assign the middle initial of this user
		if (nameTokens.hasMoreTokens())
		  _middleInitial = nameTokens.nextToken();

		// Assign the last name of this user
		if (nameTokens.hasMoreTokens())
		  _lastName = nameTokens.nextToken();
    else {
			// With a single token no middle was read, so it is still null here and the last name
			// becomes "". With no tokens at all, the first name stays null.
			_lastName = (_middleInitial != null) ? _middleInitial : new String("");
			_middleInitial = new String("");
		}
		  
		_company = new String("");
		_jobTitle = new String("");
		_street = new String("");
		_street2 = new String("");
		_city = new String("");
		_state = new String("");
		_zip = new String("");
		_country = new String("");
		_homePhone = new String("");
		_businessPhone = new String("");
		_mobilePhone = new String("");
		_businessFax = new String("");		
		_homeFax = new String("");
		// The login name is used as the email address.
		_email = userId.getLoginName();
		_webPage = new String("");
    _text = new String("");
    _textFileName = new String("");
    _mediaFileName = new String("");
    _catId = 0;
    _twitterId = new String("");
	}

  public String nextLine(String info, int offset)
  {
    // Returns "" both for an empty line and when no newline follows offset, so callers cannot tell
    // the two apart.
    int index = info.indexOf("\n", offset);
    if( index == -1 )
      return new String("");
    return info.substring(offset, index);
  }
  
	/**
	 * Constructs a CSIContact from a vCard.
	 */
	public CSIContact(CSIConnectionInterface connection, String loginName, String vCard) {
    // Every field is set to "" first, so properties missing from the vCard end up empty rather
    // than null.
    this(connection, loginName);
		setVCard(vCard);
	}
	
  public void setVCard(String vCard)
  {
    int position = 0;  
		String line;
    // Parsing stops at the first empty line, or at a last line that has no newline after it.
    while( !(line = nextLine(vCard, position)).equals("") )
    {
      StringTokenizer lineTokens = new StringTokenizer(line, ":");
      String operand = lineTokens.nextToken();
      // END is checked before position moves, and lines after it are ignored.
      if( operand.equals("END") )
        break;
      // Skip past the line and its "\n". The NOTE branch later overrides this position.
      position += line.length() + 1;
      // A property with nothing after the colon, such as "TITLE:", leaves the field at its current
      // value.
      if( !lineTokens.hasMoreTokens() ) continue;
      // Everything after the first colon is kept, so "TITLE:a:b" gives "a:b".
      String value = line.substring(line.indexOf(':') + 1);
      
      if( operand.equals("N") )
      {
        // Parts are taken in the order last;first;middle, and parts beyond the third are ignored.
        StringTokenizer nameTokens = new StringTokenizer(value, ";");
    		if (nameTokens.hasMoreTokens())
    			_lastName = nameTokens.nextToken();
    		if (nameTokens.hasMoreTokens())
    			_firstName = nameTokens.nextToken();
    		if (nameTokens.hasMoreTokens())
    			_middleInitial = nameTokens.nextToken();
      }
      else if( operand.equals("TITLE") )
      {
        _jobTitle = value;
      }
      else if( operand.equals("ORG") )
      {
        _company = value;
      }
      else if( operand.equals("TEL;HOME;VOICE") )
      {
        _homePhone = value;
      }
      else if( operand.equals("TEL;WORK;VOICE") )
      {
        _businessPhone = value;
      }
      else if( operand.equals("TEL;CELL;VOICE") )
      {
        _mobilePhone = value;
      }
      else if( operand.equals("TEL;PAGER") )
      {
      }
      else if( operand.equals("TEL;HOME;FAX") )
      {
        _homeFax = value;
      }
      else if( operand.equals("TEL;WORK;FAX") )
      {
        _businessFax = value;
      }
      else if( operand.equals("EMAIL") )
      {
        _email = value;
      }
      else if( operand.equals("URL") )
      {
        _webPage = value;
      }
      else if( operand.startsWith("NOTE") )
      {
        // The note runs from just after "NOTE...:" in the raw vCard up to the character before the
        // first "ADR;", so it may span several lines. For "NOTE;:hi\nthere\nADR;HOME:..." the note
        // becomes "hi\nthere". Position then jumps to that ADR line so the note's inner lines are
        // not parsed as properties.
        int startIndex = vCard.indexOf( operand ) + operand.length() + 1;
        int endIndex = vCard.indexOf("ADR;");
        // With no "ADR;" after the note, indexOf gives -1 and position is already past the NOTE
        // line's newline. The note is then just the rest of that one line, and endIndex-1 drops
        // its newline.
        if( endIndex < startIndex )
          endIndex = position;
        _text = vCard.substring(startIndex, endIndex-1);
        position = endIndex;
      }
      else if( operand.startsWith("ADR;WORK") )
      {
        // An all-empty address, as getVCard writes for a contact with no address, is skipped so
        // the current fields are not overwritten with blanks.
        if( value.startsWith(";;;;;;") )
          continue;
      	setWorkAddress(value);
      }
    }
    // The file names and category are reset after parsing; the Twitter id is not.
    _textFileName = new String("");
    _mediaFileName = new String("");
    _catId = 0;
  }
  
  /**
   * Sets the street, city, state, zip and country from a vCard ADR value; empty fields keep their places.
   */
  protected void setWorkAddress(String value) {
  	// A limit of -1 keeps trailing empty parts, so positions stay fixed. For ";;1
  	// Main;Town;ST;12345;" part 2 is "1 Main", part 5 is "12345" and part 6 is "".
  	String[] addressParts = value.split(";", -1);
		_street = (addressParts.length > 2) ? addressParts[2] : new String("");
		// The vCard ADR value has no slot for a second street line, so it is always cleared here.
		_street2 = new String("");
		if (addressParts.length > 3)
			_city = addressParts[3];
		if (addressParts.length > 4)
			_state = addressParts[4];
		if (addressParts.length > 5)
			_zip = addressParts[5];
		if (addressParts.length > 6)
			_country = addressParts[6];
  }

	/**
	 * Converts a ContactPerson to a vCard.
	 */
  public String getVCard() {
    // A null note is written as an empty NOTE line.
    String text = getText(true, -1);
    String vCard = "BEGIN:VCARD\nVERSION:2.1\n";
    vCard += "N:" + getLastName() + ";" +
      getFirstName() + ";" +
      getMiddleInitial() + ";" + ";" + "\n";
    vCard += "FN:" + getFullName() + "\n";
    vCard += "TITLE:" + getJobTitle() + "\n";
    vCard += "ORG:" + getCompany() + "\n";
    vCard += "BDAY:" + "\n";
    vCard += "TEL;HOME;VOICE:" + getHomePhone() + "\n";
    vCard += "TEL;WORK;VOICE:" + getBusinessPhone() + "\n";
    vCard += "TEL;CELL;VOICE:" + getMobilePhone() + "\n";
    vCard += "TEL;CAR;VOICE:" + "\n";
    vCard += "TEL;HOME;FAX:" + getHomeFax() + "\n";
    vCard += "TEL;WORK;FAX:" + getBusinessFax() + "\n";
    vCard += "TEL;VOICE:" + "\n";
    vCard += "EMAIL:" + getEmail() + "\n";
    vCard += "URL:" + getWebPage() + "\n";
    if( text != null )
      vCard += "NOTE;:" + getText(true, -1) + "\n";
    else
      vCard +=  "NOTE;:" + "\n";
    // ADR;HOME must stay directly after NOTE, because setVCard ends the note at the first "ADR;".
    // Any line placed between them would be read back as part of the note.
    vCard += "ADR;HOME:" + ";" + ";" + ";" + ";" + ";" + ";" + "\n";
    // Keep the two leading empty parts: setWorkAddress reads street, city, state, zip and country
    // from parts 2 to 6. Street 2 is not written, so it does not survive a vCard round trip.
    vCard += "ADR;WORK:" + ";" + ";" + getStreet() + ";" + getCity() + ";" + getState() + ";" + getZip() + ";" + getCountry() + "\n";
    vCard += "ADR:" + ";" + ";" + ";" + ";" + ";" + ";" + "\n";
    vCard += "END:VCARD\n";

		return vCard;
	}

  /**
   * Constructs a new ContactPerson Object from a given ContactPerson Object.
   */
	public CSIContact(CSIContact other, CSIConnectionInterface connection, String loginName) {
  	super(6, connection, loginName);
		_lastName = other._lastName;
		_firstName = other._firstName;
		_middleInitial = other._middleInitial;
		_company = other._company;
		_jobTitle = other._jobTitle;
		_street = other._street;
		_street2 = other._street2;
		_city = other._city;
		_state = other._state;
		_zip = other._zip;
		_country = other._country;
		_homePhone = other._homePhone;
		_businessPhone = other._businessPhone;
		_mobilePhone = other._mobilePhone;
		_businessFax = other._businessFax;
		_homeFax = other._homeFax;
		_email = other._email;
		_webPage = other._webPage;
		
    _text = other._text;
    _textFileName = other._textFileName;
    _mediaFileName = other._mediaFileName;
    _catId = other._catId;
    _twitterId = other._twitterId;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// REGION:
	// Object construction/finalization
	/////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 Constructs the contact object from a contact file.

	 @param	contactFile	The file to construct the contact object from.
	 @see	CSIFile
	 @exception	IOException	This exception is thrown when reading
	 the file fails.
	 */
	 public CSIContact(CSIFile contactFile, CSIConnectionInterface connection, String loginName) throws IOException {

			super(6, connection, loginName);
      
			_textFileName = new String("");
			// Fields must be read in exactly the order and widths saveFile writes them. The string
			// slots total 1462 bytes, followed by the category id and 2 reserved bytes. Changing
			// any MAX_ width or the order breaks every existing contact file.
			_mediaFileName = new String("");
			// Read all of the object properties for this object.
			byte[] byteArray = new byte[MAX_LASTNAME_LENGTH];
			// trim drops the unused part of the slot when it is zero bytes or spaces. It also
			// strips leading or trailing whitespace the value itself had. Bytes are decoded with
			// the platform default charset.
			contactFile.read(byteArray);
			_lastName= new String(byteArray);
			_lastName = _lastName.trim();

			byteArray = new byte[MAX_FIRSTNAME_LENGTH];
			contactFile.read(byteArray);
			_firstName = new String(byteArray);
			_firstName = _firstName.trim();
			byteArray = new byte[MAX_MIDDLEINITIAL_LENGTH];
			contactFile.read(byteArray);
			_middleInitial = new String(byteArray);
			_middleInitial = _middleInitial.trim();

			byteArray = new byte[MAX_COMPANY_LENGTH];
			contactFile.read(byteArray);
			_company = new String(byteArray);
			_company = _company.trim();

			byteArray = new byte[MAX_JOBTITLE_LENGTH];
			contactFile.read(byteArray);
			_jobTitle = new String(byteArray);
			_jobTitle = _jobTitle.trim();

			byteArray = new byte[MAX_STREET_LENGTH];
			contactFile.read(byteArray);
			_street = new String(byteArray);
			_street = _street.trim();

			byteArray = new byte[MAX_STREET_LENGTH];
			contactFile.read(byteArray);
			_street2 = new String(byteArray);
			_street2 = _street2.trim();

			byteArray = new byte[MAX_CITY_LENGTH];
			contactFile.read(byteArray);
			_city = new String(byteArray);
			_city = _city.trim();

			byteArray = new byte[MAX_STATE_LENGTH];
			contactFile.read(byteArray);
			_state = new String(byteArray);
			_state = _state.trim();

			byteArray = new byte[MAX_ZIP_LENGTH];
			contactFile.read(byteArray);
			_zip = new String(byteArray);
			_zip = _zip.trim();

			byteArray = new byte[MAX_COUNTRY_LENGTH];
			contactFile.read(byteArray);
			_country = new String(byteArray);
			_country = _country.trim();

			byteArray = new byte[MAX_HOMEPHONE_LENGTH];
			contactFile.read(byteArray);
			_homePhone = new String(byteArray);
			_homePhone = _homePhone.trim();

			byteArray = new byte[MAX_BUSINESSPHONE_LENGTH];
			contactFile.read(byteArray);
			_businessPhone = new String(byteArray);
			_businessPhone = _businessPhone.trim();

			byteArray = new byte[MAX_MOBILEPHONE_LENGTH];
			contactFile.read(byteArray);
			_mobilePhone = new String(byteArray);
			_mobilePhone = _mobilePhone.trim();

			byteArray = new byte[MAX_BUSINESSFAX_LENGTH];
			contactFile.read(byteArray);
			_businessFax = new String(byteArray);
			_businessFax = _businessFax.trim();
			
			byteArray = new byte[MAX_HOMEFAX_LENGTH];
			contactFile.read(byteArray);
			_homeFax = new String(byteArray);
			_homeFax = _homeFax.trim();

			byteArray = new byte[MAX_EMAIL_LENGTH];
			contactFile.read(byteArray);
			_email = new String(byteArray);
			_email = _email.trim();
			
			byteArray = new byte[MAX_WEBPAGE_LENGTH];
			contactFile.read(byteArray);
			_webPage = new String(byteArray);
			_webPage = _webPage.trim();

      byteArray = new byte[MAX_TWITTER_LENGTH];
      contactFile.read(byteArray);
      _twitterId = new String(byteArray);
      _twitterId = _twitterId.trim();

      //
      // Notes file name
      //
      byteArray = new byte[MAX_FILENAME_LENGTH];
      contactFile.read(byteArray);
      _textFileName = new String( byteArray );
      _textFileName = _textFileName.trim();

      //
      // Media file name
      //
      byteArray = new byte[MAX_FILENAME_LENGTH];
      contactFile.read(byteArray);
      _mediaFileName = new String( byteArray );
      _mediaFileName = _mediaFileName.trim();

      //
      // ContactCategory Id
      //
      _catId = contactFile.readInt();

      //
      // 2 reserved bytes at the end of the contact record
      //
      byteArray = new byte[2];
      // The reserved bytes are read and discarded so the file is left at the end of this record.
      contactFile.read(byteArray);
	}
	/**
	 * Returns the full name of this contact.
	 */
	 public String getFullName() {
	 		String fullName;
			// Needs a non-null middle initial. "John", "Q", "Smith" gives "John Q.Smith", with no
			// space after the period.
			if (_middleInitial.length() == 0) 
			  fullName = _firstName + " " + _lastName;
			else
			  fullName = _firstName + " " + _middleInitial + "." + _lastName;
		    return fullName;
	 }
	 
  @Override
  public String getSubject()
  {
    return getFullName();
  }
    
	/**
	 * Returns the last name of this contact.
	 */
	 public String getLastName() {
		return _lastName;
	}

	/**
	 * Sets the last name of this contact.
	 */
	 public void setLastName(String lastName) {
		_lastName = lastName;
	}

   public String getTwitterId() { return _twitterId; }
   public void setTwitterId(String value) { _twitterId = value; }

   public String getFirstName() {
		return _firstName;
	}

	/**
	 * Sets the first name of this contact.
	 */
	 public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	/**
	 * Returns the middle initial of this contact.
	 */
	 public String getMiddleInitial() {
		return _middleInitial;
	}

	/**
	 * Sets the middle initial of this contact.
	 */
	 public void setMiddleInitial(String middleInitial) {
		_middleInitial = middleInitial;
	}

	/**
	 * Returns the company of this contact.
	 */
	 public String getCompany() {
		return _company;
	}

	/**
	 * Sets the company for this contact.
	 */
	 public void setCompany(String company) {
		_company = company;
	}

	/**
	 * Returns the job title of this contact.
	 */
	 public String getJobTitle() {
		return _jobTitle;
	}

	/**
	 * Sets the job title for this contact.
	 */
	 public void setJobTitle(String jobTitle) {
		_jobTitle = jobTitle;
	}

	/**
	 * Returns the street of this contact.
	 */
	 public String getStreet() {
		return _street;
	}

	/**
	 * Sets the street for this contact.
	 */
	 public void setStreet(String street) {
		_street = street;
	}

	/**
	 * Returns the street 2 of this contact.
	 */
	 public String getStreet2() {
		return _street2;
	}

	/**
	 * Sets the street 2 for this contact.
	 */
	 public void setStreet2(String street2) {
		_street2 = street2;
	}

	/**
	 * Returns the city of this contact.
	 */
	 public String getCity() {
		return _city;
	}

	/**
	 * Sets the city for this contact.
	 */
	 public void setCity(String city) {
		_city = city;
	}

	/**
	 * Returns the state of this contact.
	 */
	 public String getState() {
		return _state;
	}

	/**
	 * Sets the state for this contact.
	 */
	 public void setState(String state) {
		_state = state;
	}

	/**
	 * Returns the ZIP of this contact.
	 */
	 public String getZip() {
		return _zip;
	}

	/**
	 * Sets the ZIP for this contact.
	 */
	 public void setZip(String zip) {
		_zip = zip;
	}

	/**
	 * Returns the country of this contact.
	 */
	 public String getCountry() {
		return _country;
	}

	/**
	 * Sets the country for this contact.
	 */
	 public void setCountry(String country) {
		_country = country;
	}

	/**
	 * Returns the home telephone number of this contact.
	 */
	 public String getHomePhone() {
		return _homePhone;
	}

	/**
	 * Sets the home telephone number for this contact.
	 */
	 public void setHomePhone(String homePhone) {
		_homePhone = homePhone;
	}

	/**
	 * Returns the business telephone number for this contact.
	 */
	 public String getBusinessPhone() {
		return _businessPhone;
	}

	/**
	 * Sets the business telephone number for this contact.
	 */
	 public void setBusinessPhone(String businessPhone) {
		_businessPhone = businessPhone;
	}

	/**
	 * Returns the mobile phone number for this contact.
	 */
	 public String getMobilePhone() {
		return _mobilePhone;
	}

	/**
	 * Sets the mobile phone number for this contact.
	 */
	 public void setMobilePhone(String mobilePhone) {
		_mobilePhone = mobilePhone;
	}

	/**
	 * Returns the business fax number of this contact.
	 */
	 public String getBusinessFax() {
		return _businessFax;
	}

	/**
	 * Sets the business fax number for this contact.
	 */
	 public void setBusinessFax(String businessFax) {
		_businessFax = businessFax;
	}
	
	/**
	 * Returns the home fax number of this contact.
	 */
	 public String getHomeFax() {
		return _homeFax;
	}

	/**
	 * Sets the home fax number for this contact.
	 */
	 public void setHomeFax(String homeFax) {
		_homeFax = homeFax;
	}

	/**
	 * Returns the email of this contact.
	 */
	public String getEmail() {
		return _email;
	}

	/**
	 * Sets the email for this contact.
	 */
	public void setEmail(String email) {
		_email = email;
	}

	/**
	 * Returns the web page of this contact.
	 */
	public String getWebPage() {
		return _webPage;
	}

	/**
	 * Sets the web page for this contact.
	 */
	public void setWebPage(String webPage) {
		_webPage = webPage;
	}
	

///////////////////////////////////////////////////////////////////////////////////////
// REGION:
// Transferable Interface: 
///////////////////////////////////////////////////////////////////////////////////////

 /**
	* Returns whether the specified DataFlavor is supported by this object.
	 *
	 * @return  boolean indicating whether or not the data flavor is supported
	 * @param   df the requested flavor for the data
	 */
	 public boolean isDataFlavorSupported(DataFlavor df) {
		return (df.equals(INFO_FLAVOR));
	}

 /**
	 * Returns an object which represents the data to be transferred.  The class
	 * of the object returned is defined by the representation class of the flavor.
	 *
	 * @param df the requested flavor for the data
	 * @see DataFlavor#getRepresentationClass
	 * @exception UnsupportedFlavorException if the requested data flavor is
	 *              not supported.
	 */
	 public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException {
		// This object itself is handed over, not a copy, so the receiver sees later changes to it.
		if (df.equals(INFO_FLAVOR))
			return this;

		else
			throw new UnsupportedFlavorException(df);
	 }

 /**
	* Returns an array of DataFlavor objects indicating the flavors the data 
	* can be provided in.
	* @return an array of data flavors in which this data can be transferred
	*/
	public DataFlavor[] getTransferDataFlavors() {
	 // The same static array is returned to every caller.
	 return flavors;
	}

 ///////////////////////////////////////////////////////////////////////////////////////
 // Default Object Serialization Methods
 ///////////////////////////////////////////////////////////////////////////////////////
 private void writeObject(ObjectOutputStream out) throws IOException {
  out.defaultWriteObject();
 }

 private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
 }

///////////////////////////////////////////////////////////////////////////////////////
// REGION:
// Printable Interface: 
// This section supports printing of the contents of this object
///////////////////////////////////////////////////////////////////////////////////////
	// Fonts used for printing
	public Font _plainFont;
	public Font _headerFont;

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
	  int status;
	  Graphics2D g2d = (Graphics2D)g;

	  // Fonts used for printing
	  _plainFont = new Font("Arial", Font.PLAIN, 8);
	  _headerFont = new Font("Arial", Font.BOLD, 10);

	  // Current print page size
	  int pageImgHeight = (int)pageFormat.getImageableHeight();
	  int pageImgWidth = (int)pageFormat.getImageableWidth();
	  int pageHeight = (int)pageFormat.getHeight();

    // Account for the current page margins
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    // Set default font and color
    g2d.setFont(_plainFont);
    g2d.setColor(Color.black);

    // Set anti-aliased text and fractional metrics for text rendering
    RenderingHints hints = new RenderingHints(
        RenderingHints.KEY_TEXT_ANTIALIASING,    
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);

    //
    // Determine the width and height of the printed text lines.
    // This is used to determine the number of text lines printed 
    // per page
    //
    FontMetrics fm = g2d.getFontMetrics(_plainFont);
    int charHeight = fm.getHeight();
    int charWidth = fm.charWidth('C');

    g2d.setRenderingHints(hints);
    status = printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
      return status;
  }
  
  private int _index;

  private String nextStringToPrint(int numberOfCharacters) {
    if (_index < 0) return new String("");

    String holdString;
    if (_index + numberOfCharacters > _text.length()) 
      holdString = _text.substring( _index );
    else
      holdString = _text.substring(_index, _index + numberOfCharacters);

    // A newline ends the chunk and is consumed, so "ab\ncd" gives "ab" and moves _index by 3.
    int linefeedIndex = holdString.indexOf((int)'\n');
    if (linefeedIndex >= 0) {
      holdString = holdString.substring(0, linefeedIndex);
      _index += holdString.length() + 1;
    } else {
      if (holdString.length() == numberOfCharacters) {
        // A full chunk not ending in a space is cut at its last space. With 10 characters, "hello
        // world" gives "hello", and the next chunk starts at the space. If there is no space, the
        // full chunk is kept.
        if (holdString.charAt(numberOfCharacters-1) != (int)' ') {
          // Break the line at the last space
          for (int i = numberOfCharacters-1; i > 0; i--) {
            if (holdString.charAt(i) == (int)' ') {
              holdString = _text.substring( _index, _index + i);
              break;
            }
          }
          _index += holdString.length();
          return holdString;
        }
      }
      _index += holdString.length();
    }
    return holdString;
  }
  
  private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight,
    int numberOfCharacters, Color background, Color foreground, Font font)
  {
    int index = 0;
    // Lines are wrapped at a fixed character count with no word breaks. An empty string draws
    // nothing and returns y unchanged.
    while (index < string.length())
    {
      String holdString;
      if( index + numberOfCharacters > string.length() )
         holdString = string.substring( index );
      else
        holdString = string.substring(index, index + numberOfCharacters);
      index += holdString.length();
      // y is advanced before drawing, so the text baseline lies one line below the previous y. The
      // returned y is that of the last line drawn.
      y += charHeight;
      g.setFont(font);
      g.setColor(foreground);
      g.setBackground(background);
      g.drawString(holdString, charWidth, y);
    }
    return y;
  }
  
  private int _headerHeight = 0;
  
  public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
                         int pageImgWidth, int charWidth)
  {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;
		// Each page holds pageImgHeight minus two lines of notes, and pitop/pibot bound this
		// page's band in one continuous notes coordinate. With height 648 and charHeight 10, page
		// 1 covers 628 up to 1256.
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
		// Characters per line are estimated from the width of 'C'. With a width of 468 and 'C' 6
		// wide, lines hold 78 characters.
		int numberOfCharacters = pageImgWidth / charWidth;
		boolean modified = false;
    
  	if (pageIndex == 0) {
			g.setColor(Color.blue);
			// Blue bar behind the name line, which is drawn in white.
			g.fill3DRect(charWidth, y+2, 400, charHeight, false);
      
  		// Unlike getFullName, the period is printed even when there is no middle initial.
  		String name  = _firstName + " " + _middleInitial + "." + _lastName;
  		y = printString(g, "Name:      " + name, charWidth, y, charHeight, numberOfCharacters, 
        Color.black, Color.white, _headerFont );
  		y = printString(g, "Company:   " + _company, charWidth, y, charHeight, numberOfCharacters, 
        Color.white, Color.black, _plainFont );
  		y = printString(g, "Job Title: " + _jobTitle, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "Address:   " + _street, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "           " + _street2, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "           " + _city + ", " + _state + ", " + _zip, charWidth, y, charHeight, numberOfCharacters,
          Color.white, Color.black, _plainFont);
  		y = printString(g, "           " + _country, charWidth, y, charHeight, numberOfCharacters,
          Color.white, Color.black, _plainFont);
  		y = printString(g, "Home Phone " + _homePhone, charWidth, y, charHeight, numberOfCharacters,
          Color.white, Color.black, _plainFont);
  		y = printString(g, "Busin. Phone:" + _businessPhone, charWidth, y, charHeight, numberOfCharacters,
          Color.white, Color.black, _plainFont);
  		y = printString(g, "Mobile Phone:" + _mobilePhone, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "Busin. Fax:  " + _businessFax, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "Home Fax:    " + _homeFax, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
      y = printString(g, "TwitterID:    " + _twitterId, charWidth, y, charHeight, numberOfCharacters,
          Color.white, Color.black, _plainFont);
  		y = printString(g, "Email:    " + _email, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
  		y = printString(g, "WebPage:    " + _webPage, charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);

  		// Two blank lines before the Notes label.
  		y += charHeight; y += charHeight;
  		y = printString(g, "Notes:    ", charWidth, y, charHeight, numberOfCharacters,
        Color.white, Color.black, _plainFont);
      modified = true;
      // Later pages position their notes relative to this height.
      _headerHeight = y;
    }
    
    // 
    // Print notes
    //
    yp += _headerHeight;
    // Every call walks the notes from the start, so lines that belong to earlier pages are
    // consumed, not drawn, to bring _index to this page.
    _index = 0;
    String holdString;
    if( _text != null ) {
      while (_index < _text.length()) 
      {
        // The page is full; 0 reports that this page exists and the rest goes on the next page.
        if (yp >= pibot)
          return 0;

        if (yp < pitop) 
        {
          nextStringToPrint(numberOfCharacters);
          yp += charHeight;
          continue;
        }

        // On pages after the first, the first note line is placed two line heights down.
        if (!modified)
          y += yh + charHeight;
        else
          y += charHeight;

        modified = true;
        holdString = nextStringToPrint(numberOfCharacters);
        if( holdString.length() > 0 )
          g.drawString(holdString, charWidth, y);
        yp += charHeight;
      }
    }
    // Page 0 always exists. A later page exists only if at least one note line fell inside its
    // band.
    if( modified ) return 0;
    return NO_SUCH_PAGE;
  }

	public static Date convertDateString(String dateStr)
	{
    Calendar rightNow = Calendar.getInstance();
    String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
      "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
      
    StringTokenizer dateTokens = new StringTokenizer(dateStr);
    
    CSIUtil.logf(2, dateStr);
    // The leading token, the day of week, is skipped. The input must follow Date.toString's
    // layout: day, month, day of month, hh:mm:ss, zone, year.
    dateTokens.nextToken();           // Filter junk
    int month = 0;
    String monthStr = dateTokens.nextToken();
    // A month name that matches none of these leaves month 0, January. The index is zero-based as
    // Calendar expects.
    for( int index = 0; index < 12; index++ )
    {
      if( monthStr.compareTo( months[index]) == 0 )
      {
        month = index;
        break;
      }
    }
    // Missing tokens or non-numeric parts throw and nothing is returned.
    int date = Integer.parseInt( dateTokens.nextToken() );
    
    StringTokenizer timeTokens = new StringTokenizer(dateTokens.nextToken(), ":");
    int hour = Integer.parseInt( timeTokens.nextToken() );
    int minutes = Integer.parseInt( timeTokens.nextToken() );
    int seconds = Integer.parseInt( timeTokens.nextToken() );
    // The zone token is skipped, so the time is taken in the default time zone.
    dateTokens.nextToken();           // Filter junk
    int year = Integer.parseInt( dateTokens.nextToken() );
    CSIUtil.logf(2, year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
    
    // set leaves the milliseconds of the current time in place.
    rightNow.set( year, month, date, hour, minutes, seconds);
    return rightNow.getTime();
    
	}
  
   @Override
   public void saveFile(CSIFile file, CSIUser user) throws IOException
  {
    byte[] byteArray;
  
	// Save all contact specific data to a file for later retrieval.
    byteArray = new byte[MAX_LASTNAME_LENGTH];
    // Each field takes a slot of exactly its MAX_ width, in the same order the file constructor
    // reads them.
    CSIUtil.convertToBytes(_lastName, byteArray, MAX_LASTNAME_LENGTH);
    file.write(byteArray, MAX_LASTNAME_LENGTH);

    byteArray = new byte[MAX_FIRSTNAME_LENGTH];
    CSIUtil.convertToBytes(_firstName, byteArray, MAX_FIRSTNAME_LENGTH);
    file.write(byteArray, MAX_FIRSTNAME_LENGTH);

    byteArray = new byte[MAX_MIDDLEINITIAL_LENGTH];
    CSIUtil.convertToBytes(_middleInitial, byteArray, MAX_MIDDLEINITIAL_LENGTH);
    file.write(byteArray, MAX_MIDDLEINITIAL_LENGTH);

    byteArray = new byte[MAX_COMPANY_LENGTH];
    CSIUtil.convertToBytes(_company, byteArray, MAX_COMPANY_LENGTH);
    file.write(byteArray, MAX_COMPANY_LENGTH);

    byteArray = new byte[MAX_JOBTITLE_LENGTH];
    CSIUtil.convertToBytes(_jobTitle, byteArray, MAX_JOBTITLE_LENGTH);
    file.write(byteArray, MAX_JOBTITLE_LENGTH);

    byteArray = new byte[MAX_STREET_LENGTH];
    CSIUtil.convertToBytes(_street, byteArray, MAX_STREET_LENGTH);
    file.write(byteArray, MAX_STREET_LENGTH);

    byteArray = new byte[MAX_STREET_LENGTH];
    CSIUtil.convertToBytes(_street2, byteArray, MAX_STREET_LENGTH);
    file.write(byteArray, MAX_STREET_LENGTH);

    byteArray = new byte[MAX_CITY_LENGTH];
    CSIUtil.convertToBytes(_city, byteArray, MAX_CITY_LENGTH);
    file.write(byteArray, MAX_CITY_LENGTH);

    byteArray = new byte[MAX_STATE_LENGTH];
    CSIUtil.convertToBytes(_state, byteArray, MAX_STATE_LENGTH);
    file.write(byteArray, MAX_STATE_LENGTH);
    
    byteArray = new byte[MAX_ZIP_LENGTH];
    CSIUtil.convertToBytes(_zip, byteArray, MAX_ZIP_LENGTH);
    file.write(byteArray, MAX_ZIP_LENGTH);

    byteArray = new byte[MAX_COUNTRY_LENGTH];
    CSIUtil.convertToBytes(_country, byteArray, MAX_COUNTRY_LENGTH);
    file.write(byteArray, MAX_COUNTRY_LENGTH);

    byteArray = new byte[MAX_HOMEPHONE_LENGTH];
    CSIUtil.convertToBytes(_homePhone, byteArray, MAX_HOMEPHONE_LENGTH);
    file.write(byteArray, MAX_HOMEPHONE_LENGTH);

    byteArray = new byte[MAX_BUSINESSPHONE_LENGTH];
    CSIUtil.convertToBytes(_businessPhone, byteArray, MAX_BUSINESSPHONE_LENGTH);
    file.write(byteArray, MAX_BUSINESSPHONE_LENGTH);

    byteArray = new byte[MAX_MOBILEPHONE_LENGTH];
    CSIUtil.convertToBytes(_mobilePhone, byteArray, MAX_MOBILEPHONE_LENGTH);
    file.write(byteArray, MAX_MOBILEPHONE_LENGTH);
    
    byteArray = new byte[MAX_BUSINESSFAX_LENGTH];
    CSIUtil.convertToBytes(_businessFax, byteArray, MAX_BUSINESSFAX_LENGTH);
    file.write(byteArray, MAX_BUSINESSFAX_LENGTH);
    
    byteArray = new byte[MAX_HOMEFAX_LENGTH];
    CSIUtil.convertToBytes(_homeFax, byteArray, MAX_HOMEFAX_LENGTH);
    file.write(byteArray, MAX_HOMEFAX_LENGTH);

    byteArray = new byte[MAX_EMAIL_LENGTH];
    CSIUtil.convertToBytes(_email, byteArray, MAX_EMAIL_LENGTH);
    file.write(byteArray, MAX_EMAIL_LENGTH);
    
    byteArray = new byte[MAX_WEBPAGE_LENGTH];
    CSIUtil.convertToBytes(_webPage, byteArray, MAX_WEBPAGE_LENGTH);
    file.write(byteArray, MAX_WEBPAGE_LENGTH);

    byteArray = new byte[MAX_TWITTER_LENGTH];
    CSIUtil.convertToBytes(_twitterId, byteArray, MAX_TWITTER_LENGTH);
    file.write(byteArray, MAX_TWITTER_LENGTH);

    byteArray = new byte[MAX_FILENAME_LENGTH];
    CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);

    byteArray = new byte[MAX_FILENAME_LENGTH];
    CSIUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);

    // The category id sits between the media file name slot and the 2 reserved bytes, matching the
    // read side.
    file.writeInt(_catId);

    byteArray = new byte[2];
    byteArray[0] = (byte)0;
    byteArray[1] = (byte)0;
    file.write(byteArray, 2);
  }
  
  public boolean isFileExist( String filename ) {
    File tmpFile = new File( filename );
    return tmpFile.exists();
  }

  /**
   Backs up all files associated with "this" object.
   @param user         - the user whose files are to be backed up
   @param messageFile  - should not be used in this method.
   @see CSIFile
   */
  @Override
  public void backupFiles ( CSIFile messageFile, CSIUser user, String directory, CSIConnectionInterface connection)
  throws IOException
  {
    // Both the notes file and the media file go to the same messages subdirectory.
    CSIUtil.backupDataFile ( user.getLoginName(), _textFileName, connection, 1003, null, 
      directory + "/messages");
    CSIUtil.backupDataFile ( user.getLoginName(), _mediaFileName, connection, 1003, null, 
      directory + "/messages");
  }
}
