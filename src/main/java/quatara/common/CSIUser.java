/*
 * Holds one user's profile, account flags and usage counters, stores them as a fixed-width record
 * in user.img, and prints them through the Printable interface. read(connection) opens the file
 * and hands it to read(CSIFile), which fills every field in the same order that dumpFile writes
 * them; saveFile opens the file for writing and calls dumpFile. The flag getters and setters work
 * on two bit masks, _umask1 and _uStatsViolation, and both are saved with the record. Printing
 * goes from print to printObject, which draws the profile on page 0 and then pages through _text
 * with nextStringToPrint; the two share the _index cursor and _headerHeight between calls.
 */
package quatara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Every constructor passes the same leading argument 11, the connection and the login name to the
 * CSIObject constructor.
 */
public class CSIUser extends CSIObject implements Printable
{
    /**
     * Profile strings; read and dumpFile give each one a fixed slot whose width is the matching
     * MAX_*_LENGTH constant, so the record layout never depends on the string lengths.
     */
    protected   String     _lastName;
    protected   String     _firstName;
    protected   String     _middleInitial;
    protected   String     _company;
    protected   String     _jobTitle;
    protected   String     _street;
    protected   String     _street2;
    protected   String     _city;
    protected   String     _state;
    protected   String     _zip;
    protected   String     _country;
    protected   String     _homePhone;
    protected   String     _businessPhone;
    protected   String     _extension;
    protected   String     _pager;
    protected   String     _mobilePhone;
    protected   String     _businessFax;
    protected   String     _homeFax;
    protected   String     _email;
    protected   String     _webPage;
    protected   String     _text;
    /**
     * Holds the shifted form built by setPassword, not the typed text; getPassword shifts it back,
     * and read and dumpFile move the shifted form as it is.
     */
    public    String     _password;
    /**
     * Colors are kept as packed RGB ints from Color.getRGB and saved with the record.
     */
    protected   int        _color;
    protected   int        _adminColor;
    protected   String     _glenwoodId;

    public      int        _cos; /* class of service */

    /**
     * Bit mask for the INIT_USER, PASSWORD_FORMAT, PASSWORD_FORMAT2, DISABLE_USER and
     * MAKE_REMINDER_CALLS bits; it is loaded and saved with the record, so flag changes last only
     * after saveFile.
     */
    protected   int        _umask1;
    /**
     * These are instance constants, not static ones, so code needs a CSIUser object to reach them;
     * INIT_USER, DISABLE_USER and MAKE_REMINDER_CALLS have getter and setter pairs below, and
     * dumpFile sets PASSWORD_FORMAT2 itself.
     */
    public final  int      INIT_USER             = 0x1;
    public final  int      PASSWORD_FORMAT       = 0x2;
    public final  int      PASSWORD_FORMAT2      = 0x8;
    public final  int      DISABLE_USER          = 0x10;
    public final  int      MAKE_REMINDER_CALLS   = 0x20;


    /*
     * 0 - user
     * 1 - administrator
     * 2 - service
     * 3 - doctor
     */
    public static final int USER_ROLE_USER           = 0x0;
    public static final int USER_ROLE_ADMINISTRATOR  = 0x1;
    public static final int USER_ROLE_SERVICE        = 0x2;
    public static final int USER_ROLE_DOCTOR         = 0x3;

    /**
     * dumpFile resets this to 1 before each write; read loads whatever value the record holds.
     */
    protected   int        _version;
    /**
     * Loaded and saved with the record; no method in this class changes it.
     */
    protected   int        _lastUpdate;

    /* the most recently used language direction */
    protected   int        _language;
    /**
     * Loaded and saved with the record only, like _language and _lastUpdate.
     */
    protected   int        _voice;
    /**
     * Public and also set through setUserId; it is persisted as one of the trailing ints of the
     * record.
     */
    public    int        _userId;
    /* following counters maintained to enforce SP defined invariants */
    protected   int        _nMessages;
    /**
     * These counters come only from the record and are exposed by the getNumberOf* getters and
     * getMboxSize; nothing in this class changes them.
     */
    protected   int        _nAppointments;
    protected   int        _nContacts;
    protected   int        _nEvents;
    protected   int        _nTasks;
    protected   int        _nNotes;
    protected   int        _mboxSize;

    /* keep track of user's stats violation here */
    protected   int        _uStatsViolation;
    /**
     * Next survey number; getNextSurveyID hands it out, advances it and saves the record straight
     * away.
     */
    protected   int        _iSurveyID;

    /**
     * Expected to hold one of the USER_ROLE_* values; setUserRole does not check it, and
     * printObject prints an empty role for any other value.
     */
    protected   int        _userRole;


    /*
     * we keep track of user's statistics violation
     * in our attribute(uStatsViolation)and the
     * following bit masks are logically combined to
     * represent the combination of errors for a user
     * (user might have multiple stats violation)
    */
    public final  int      MAX_MESSAGES_EXCEEDED          = 0x1;
    public final  int      MAX_APPOINTMENTS_EXCEEDED      = 0x2;
    public final  int      MAX_CONTACTS_EXCEEDED          = 0x4;
    public final  int      MAX_EVENTS_EXCEEDED            = 0x8;
    public final  int      MAX_TASKS_EXCEEDED             = 0x10;
    public final  int      MAX_NOTES_EXCEEDED             = 0x20;

    /**
     * Cursor into _text during printing; nextStringToPrint moves it forward, and printObject
     * resets it to 0 on every call.
     */
    private        int        _index;

    /**
     * print creates these fonts again on each call, before printObject and printString use them.
     */
    public        Font     _plainFont;
    public        Font     _headerFont;
    public        Font     _labelFont;

    /**
     * Path of a file that removeTextFile deletes; every constructor and read set it to an empty
     * string, which removeTextFile treats as nothing to delete.
     */
    protected   String     _textFileName = null;

    /**
     * Widths in bytes of the fixed slots in the user record; read and dumpFile must use the same
     * width for a field, or every later field is read from the wrong offset.
     */
    public static final int MAX_LASTNAME_LENGTH = 100;
    public static final int MAX_FIRSTNAME_LENGTH = 100;
    public static final int MAX_MIDDLEINITIAL_LENGTH = 10;
    public static final int MAX_COMPANY_LENGTH = 100;
    public static final int MAX_JOBTITLE_LENGTH = 100;
    public static final int MAX_STREET_LENGTH = 50;
    public static final int MAX_CITY_LENGTH = 50;
    public static final int MAX_STATE_LENGTH = 50;
    public static final int MAX_ZIP_LENGTH = 20;
    public static final int MAX_COUNTRY_LENGTH = 50;
    public static final int MAX_HOMEPHONE_LENGTH = 20;
    public static final int MAX_BUSINESSPHONE_LENGTH = 20;
    public static final int MAX_EXTENSION_LENGTH = 10;
    public static final int MAX_PAGER_LENGTH = 20;
    public static final int MAX_MOBILEPHONE_LENGTH = 20;
    public static final int MAX_BUSINESSFAX_LENGTH = 20;
    public static final int MAX_HOMEFAX_LENGTH = 20;
    public static final int MAX_EMAIL_LENGTH = 50;
    public static final int MAX_WEBPAGE_LENGTH = 100;
    public static final int MAX_FILENAME_LENGTH = 256;
    public static final int MAX_PASSWORD_LENGTH = 100;
    public static final int MAX_LOGIN_NAME_LENGTH = 100;

    /*
     * flags used to indicate one/both of the sending(email/phone) values
     * are incompatible formats
     */
    public static final int INCOMPATIBLE_KEETHAMAIL            = 0x01;
    public static final int INCOMPATIBLE_KEETHAPHONE           = 0x02;

    /**
     * The full constructor sets this to the passed user, the two-argument constructor to the
     * object itself, and the copy constructor leaves it null.
     */
    public      CSIUser    _user = null;
    /**
     * Record format number; dumpFile writes it first only when _connection is non-null, and read
     * returns 1 without loading anything when the stored value differs.
     */
    public      int        _kversion = 1;


    /**
     * Builds a user from explicit values; _extension and _pager are not among the parameters and
     * stay null, which is why printObject checks them for null.
     */
    public CSIUser(String firstName, String middleInitial, String lastName,
            String company, String jobTitle,
            String street, String street2, String city, String state, String zip,
            String country, String homePhone, String businessPhone, String mobilePhone,
            String businessFax, String homeFax, String email, String webPage, String text, String password,
            String loginName, Color color, Color adminColor,
            CSIConnectionInterface connection, CSIUser user)
    {
        super(11, connection, loginName);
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
        _password = password;
        _loginName = loginName;
        // getRGB is called directly, so a null color or adminColor throws NullPointerException
        // here.
        _color = color.getRGB();
        _adminColor = adminColor.getRGB();
        _connection = connection;
        _user = user;

        // Starts as an empty string rather than null, so dumpFile has a value to pad into its
        // 12-byte slot.
        _glenwoodId = new String("");
    }

    /**
     * Builds a blank profile in which every string is empty except login name, extension and pager
     * (the last two stay null); both colors start at the value 384.
     */
    public CSIUser(CSIConnectionInterface connection, String loginName)
    {
        super(11, connection, loginName);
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
        _password = new String("");
        _loginName = loginName;
        _color = 384;
        _adminColor = 384;

        _glenwoodId = new String("");

        // _user is always null at this point, because its field initializer has just run, so a
        // blank user always refers to itself.
        if (_user == null)
      _user = this;
    }

    /**
     * Copies only the profile strings, text file name, password, login name, colors and
     * _glenwoodId from RHS; extension, pager, flags, counters, role and ids keep their defaults,
     * and _user stays null.
     */
    public CSIUser(CSIUser RHS, CSIConnectionInterface connection, String loginName)
    {
        super(11, connection, loginName);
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
        _businessFax = RHS._businessFax;
        _homeFax = RHS._homeFax;
        _email = RHS._email;
        _webPage = RHS._webPage;
        _text = RHS._text;
        _textFileName = RHS._textFileName;
        _password = RHS._password;
        _loginName = RHS._loginName;
        _color = RHS._color;
        _adminColor = RHS._adminColor;

        _glenwoodId = RHS._glenwoodId;
    }



    /**
     * Opens user.img for the login name through CSIFile and loads it with read(CSIFile); returns
     * -1 if opening throws, otherwise whatever read(CSIFile) returns (0 loaded, 1 version
     * mismatch, -1 error).
     */
    public int  read(CSIConnectionInterface connection, Frame keethaFrame)
    {
        int                  returnValue = 1;
        CSIFile               UserFile;
        try {
            UserFile = new CSIFile(1,
                    0,
                    101,
                    "user.img",
                    "rw",
                    _loginName,
                    4012,
                    connection,
                    returnValue,
                    keethaFrame, null);

            // The open is treated as failed if no file object came back or the status is not
            // positive.
            if (UserFile == null || returnValue <= 0)
            {
                return -1;
            }
        }
        catch (Exception e)
        {
            System.err.println("Error opening user file");
            System.err.println(e);
            return -1;
        }
        // The file is handed over open; read(CSIFile) is responsible for closing it.
        return read(UserFile, keethaFrame);
    }


    /**
     * Loads every field from an open user record and returns 0 on success, 1 when the stored
     * version differs from _kversion, or -1 on a null file or any exception.
     */
    public int  read(CSIFile UserFile, Frame keethaFrame)
    {
        int                  returnValue = 1;
        try {
            if (UserFile == null)
            {
                return -1;
            }

            // Seeks to 0 so the record is always read from its start, whatever position the caller
            // left the file at.
            UserFile.seek(0);

      // The version int is present only when a connection exists, which matches dumpFile writing
      // it only under the same condition; on a mismatch the file is closed and all fields are left
      // unchanged.
      if(_connection != null) {
        int version = UserFile.readInt();
        if(_kversion != version) {
          UserFile.close(keethaFrame);
          return 1;
        }
      }

            // _textFileName is not part of the record, so it is cleared on each load.
            _textFileName = new String("");
            // Each string field reads exactly its slot width, decodes it with the platform default
            // charset, and trim strips the zero padding; for example "Smith" stored as 5 bytes
            // plus 95 zero bytes comes back as "Smith".
            byte   byteArray[] = new byte[CSIUser.MAX_LASTNAME_LENGTH];

            UserFile.read(byteArray);
            _lastName = new String(byteArray);
            _lastName = _lastName.trim();

            byteArray = new byte[CSIUser.MAX_FIRSTNAME_LENGTH];
            UserFile.read(byteArray);
            _firstName = new String(byteArray);
            _firstName = _firstName.trim();

            byteArray = new byte[CSIUser.MAX_MIDDLEINITIAL_LENGTH];
            UserFile.read(byteArray);
            _middleInitial = new String(byteArray);
            _middleInitial = _middleInitial.trim();

            byteArray = new byte[MAX_COMPANY_LENGTH];
            UserFile.read(byteArray);
            _company = new String(byteArray);
            _company = _company.trim();

            byteArray = new byte[CSIUser.MAX_JOBTITLE_LENGTH];
            UserFile.read(byteArray);
            _jobTitle = new String(byteArray);
            _jobTitle = _jobTitle.trim();

            byteArray = new byte[CSIUser.MAX_STREET_LENGTH];
            UserFile.read(byteArray);
            _street = new String(byteArray);
            _street = _street.trim();

            // The second street line reuses the MAX_STREET_LENGTH slot width, as dumpFile does.
            byteArray = new byte[CSIUser.MAX_STREET_LENGTH];
            UserFile.read(byteArray);
            _street2 = new String(byteArray);
            _street2 = _street2.trim();

            byteArray = new byte[CSIUser.MAX_CITY_LENGTH];
            UserFile.read(byteArray);
            _city = new String(byteArray);
            _city = _city.trim();

            byteArray = new byte[CSIUser.MAX_STATE_LENGTH];
            UserFile.read(byteArray);
            _state = new String(byteArray);
            _state = _state.trim();

            byteArray = new byte[CSIUser.MAX_ZIP_LENGTH];
            UserFile.read(byteArray);
            _zip = new String(byteArray);
            _zip = _zip.trim();

            byteArray = new byte[CSIUser.MAX_COUNTRY_LENGTH];
            UserFile.read(byteArray);
            _country = new String(byteArray);
            _country = _country.trim();

            byteArray = new byte[CSIUser.MAX_HOMEPHONE_LENGTH];
            UserFile.read(byteArray);
            _homePhone = new String(byteArray);
            _homePhone = _homePhone.trim();

            byteArray = new byte[CSIUser.MAX_BUSINESSPHONE_LENGTH];
            UserFile.read(byteArray);
            _businessPhone = new String(byteArray);
            _businessPhone = _businessPhone.trim();

            byteArray = new byte[CSIUser.MAX_EXTENSION_LENGTH];
            UserFile.read(byteArray);
            _extension = new String(byteArray);
            _extension = _extension.trim();

            byteArray = new byte[CSIUser.MAX_PAGER_LENGTH];
            UserFile.read(byteArray);
            _pager = new String(byteArray);
            _pager = _pager.trim();

            byteArray = new byte[CSIUser.MAX_MOBILEPHONE_LENGTH];
            UserFile.read(byteArray);
            _mobilePhone = new String(byteArray);
            _mobilePhone = _mobilePhone.trim();

            byteArray = new byte[CSIUser.MAX_BUSINESSFAX_LENGTH];
            UserFile.read(byteArray);
            _businessFax = new String(byteArray);
            _businessFax = _businessFax.trim();

            byteArray = new byte[CSIUser.MAX_HOMEFAX_LENGTH];
            UserFile.read(byteArray);
            _homeFax = new String(byteArray);
            _homeFax = _homeFax.trim();

            byteArray = new byte[CSIUser.MAX_EMAIL_LENGTH];
            UserFile.read(byteArray);
            _email = new String(byteArray);
            _email = _email.trim();

            byteArray = new byte[CSIUser.MAX_WEBPAGE_LENGTH];
            UserFile.read(byteArray);
            _webPage = new String(byteArray);
            _webPage = _webPage.trim();

            // The password is loaded in its stored, shifted form; getPassword reverses the shift.
            byteArray = new byte[CSIUser.MAX_PASSWORD_LENGTH];
            UserFile.read(byteArray);
            _password = new String(byteArray);
            _password = _password.trim();

            byteArray = new byte[CSIUser.MAX_LOGIN_NAME_LENGTH];
            UserFile.read(byteArray);
            _loginName = new String(byteArray);
            _loginName = _loginName.trim();

            // After 1160 bytes of string slots come 19 ints, in exactly the order dumpFile writes
            // them.
            _cos = UserFile.readInt();

            _umask1 = UserFile.readInt();
            _version = UserFile.readInt();

            _lastUpdate = UserFile.readInt();

            _language = UserFile.readInt();

            _voice = UserFile.readInt();

            _userId =  UserFile.readInt();
            _color =  UserFile.readInt();
            _adminColor =  UserFile.readInt();
            /* following counters maintained to enforce SP defined invariants */
            _nMessages =  UserFile.readInt();
            _nAppointments =  UserFile.readInt();
            _nContacts =  UserFile.readInt();
            _nEvents =  UserFile.readInt();
            _nTasks =  UserFile.readInt();
            _nNotes =  UserFile.readInt();
            _mboxSize =  UserFile.readInt();
            /* keep track of user's stats violation here */
            _uStatsViolation =  UserFile.readInt();
            _iSurveyID = UserFile.readInt();

            _userRole = UserFile.readInt();

            // The last field is a 12-byte slot, the same literal width that dumpFile uses.
            byteArray = new byte[12];
            UserFile.read(byteArray);
            _glenwoodId = new String(byteArray);
            _glenwoodId = _glenwoodId.trim();


            // The file is closed here and in the version-mismatch branch.
            UserFile.close(keethaFrame);

            return 0;
        }
        catch (Exception e)
        {
            System.err.println("Error opening user file");
            System.err.println(e);
            return -1;
        }
    }

    /**
     * Deletes the file named by _textFileName unless isMove is true or the name is null or empty;
     * the boolean result of File.delete is ignored.
     */
    public void removeTextFile(boolean isMove)
    {
        if (isMove)
        {
            return;
        }

        if (_textFileName == null || _textFileName.length() == 0)
        {
            return;
        }
                
        File        messageFile;

        messageFile = new File(_textFileName);
        messageFile.delete();
    }

    /**
     * Joins the names with a space, or puts the middle initial and a period before the last name
     * when there is one; "Ann", "Q", "Lee" gives "Ann Q.Lee". A null middle initial throws
     * NullPointerException.
     */
    public String getFullName()
    {
        String       fullName;

        if (_middleInitial.length() == 0)
      fullName = _firstName + " " + _lastName;
        else
      fullName = _firstName + " " + _middleInitial + "." + _lastName;

        return fullName;
    }

    /**
     * String conversion of a user yields the full name.
     */
    public String toString()
    {
        return getFullName();
    }

    public String  getExtension()
    {
        return _extension;
    }

    public void setExtension(String extension)
    {
        _extension = extension;
    }

    public String  getPager()
    {
        return _pager;
    }

    public void setPager(String pager)
    {
        _pager = pager;
    }

    /**
     * Uses the full name as the subject text, the same as toString.
     */
    public String getSubject()
    {
        return getFullName();
    }

    public String getLastName()
    {
        return _lastName;
    }

    public void setLastName(String lastName)
    {
        _lastName = lastName;
    }

    public String getFirstName()
    {
        return _firstName;
    }

    public void setFirstName(String firstName)
    {
       _firstName = firstName;
    }

    public void setUserId(int Id)
    {
       _userId = Id;
    }
    public String getLoginName()
    {
        return _loginName;
    }

    public void setLoginName(String loginName)
    {
        _loginName = loginName;
    }

    /**
     * Converts the stored string to a zero-padded 100-byte array, adds 11 to each byte up to the
     * first zero, then rebuilds and trims the string; a stored "V" (86) becomes "a" (97).
     */
    public String getPassword()
    {
        // decrypt password and return it.

        byte[] bb = new byte[MAX_PASSWORD_LENGTH];
        CSIUtil.convertToBytes(_password, bb, MAX_PASSWORD_LENGTH);

        int i = 0;
        for(i=0; i<MAX_PASSWORD_LENGTH; i++) {
            if(bb[i] == 0) break;
            bb[i] += 11;
        }
        bb[i] = 0;

        String buf = new String(bb);
        return new String(bb).trim();
    }

    /**
     * Does the reverse of getPassword: subtracts 11 from each byte up to the first zero and keeps
     * the trimmed result, so "a" (97) is stored as "V" (86); the change reaches disk only on the
     * next save.
     */
    public void setPassword(String password)
    {
        // encrypt password and store it.

        byte[] bb = new byte[MAX_PASSWORD_LENGTH];
        CSIUtil.convertToBytes(password, bb, MAX_PASSWORD_LENGTH);

        int i = 0;
        for(i=0; i<MAX_PASSWORD_LENGTH; i++) {
            if(bb[i] == 0) break;
            bb[i] -= 11;
        }
        bb[i] = 0;
        _password = (new String(bb)).trim();
    }

    /**
     * Tests the INIT_USER bit of _umask1; the mask comes from the record or from setInitUser.
     */
    public boolean getInitUser()
    {
        if ((_umask1 & INIT_USER) > 0)
        {
            return true;
        }
        return false;
    }

    public boolean isMakeReminderCall()
    {
      if((_umask1 & MAKE_REMINDER_CALLS) > 0)
        return true;

      return false;
    }


    /**
     * Sets or clears only the MAKE_REMINDER_CALLS bit; the other bits of _umask1 keep their
     * values.
     */
    public void setMakeReminderCall(boolean enable)
    {
      if( enable )
        _umask1 |= MAKE_REMINDER_CALLS;
      else
        _umask1 &= ~MAKE_REMINDER_CALLS;
    }

    // /* keep track of user's stats violation here */
    public boolean isMaxMessagesExceeded()
    {
        // Each isMax* method tests one bit of _uStatsViolation as loaded from the record, so
        // several can be true at once; a value of 0x5 reports both messages and contacts exceeded.
        if ((_uStatsViolation & MAX_MESSAGES_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }
    public boolean isMaxAppointmentsExceeded()
    {
        if ((_uStatsViolation & MAX_APPOINTMENTS_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }
    public boolean isMaxContactsExceeded()
    {
        if ((_uStatsViolation & MAX_CONTACTS_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }
    public boolean isMaxEventsExceeded()
    {
        if ((_uStatsViolation & MAX_EVENTS_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }
    public boolean isMaxTaskExceeded()
    {
        if ((_uStatsViolation & MAX_TASKS_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }
    public boolean isMaxNotesExceeded()
    {
        if ((_uStatsViolation & MAX_NOTES_EXCEEDED) > 0)
        {
            return true;
        }
        return false;
    }


    /**
     * Sets or clears only the INIT_USER bit, leaving the other bits in _umask1 as they were.
     */
    public void setInitUser(boolean bInitUser)
    {
        if (bInitUser == true)
        {
            _umask1 |= INIT_USER;
        }
        else
        {
            _umask1 &= ~INIT_USER;
        }
    }

    /**
     * Tests the DISABLE_USER bit, which setUserDisabled sets or clears without touching other
     * bits.
     */
    public boolean getUserDisabled()
    {
      if ((_umask1 & DISABLE_USER) > 0)
          return true;

      return false;
    }
    public void setUserDisabled(boolean bDisableUser)
    {
      if (bDisableUser)
        _umask1 |= DISABLE_USER;
      else
          _umask1 &= ~DISABLE_USER;
    }



    //		///////////////////////////////////////////////////////////////////////////
    //		/////////////////////             GETTERS AND SETTERS           ///////////////
    //		///////////////////////////////////////////////////////////////////////////

    public String getGlenwoodId()
    {
        return this._glenwoodId;
    }
    /**
     * dumpFile writes this value into a 12-byte slot, and read trims the padding when it loads it
     * back.
     */
    public void setGlenwoodId(String value)
    {
        this._glenwoodId = value;
    }
    public String getMiddleInitial()
    {
        return _middleInitial;
    }

    public void setMiddleInitial(String middleInitial)
    {
        _middleInitial = middleInitial;
    }

    public String getCompany()
    {
        return _company;
    }

    public void setCompany(String c)
    {
        _company = c;
    }

    public String getJobTitle()
    {
        return _jobTitle;
    }

    public void setJobTitle(String jobTitle)
    {
       _jobTitle = jobTitle;
    }

    public String getStreet()
    {
        return _street;
    }

    public void setStreet(String street)
    {
       _street = street;
    }
    public String getStreet2()
    {
        return _street2;
    }

    public void setStreet2(String street2)
    {
       _street2 = street2;
    }


    public String getCity()
    {
        return _city;
    }

    public void setCity(String city)
    {
       _city = city;
    }

    public String getState()
    {
        return _state;
    }

    public void setState(String state)
    {
       _state = state;
    }

    public String getZip()
    {
        return _zip;
    }

    public void setZip(String zip)
    {
       _zip = zip;
    }

    public String getCountry()
    {
        return _country;
    }

    public void setCountry(String country)
    {
       _country = country;
    }

    public String getHomePhone()
    {
        return _homePhone;
    }

    public void setHomePhone(String homePhone)
    {
       _homePhone = homePhone;
    }

    public String getBusinessPhone()
    {
        return _businessPhone;
    }

    public void setBusinessPhone(String businessPhone)
    {
       _businessPhone = businessPhone;
    }

    public String getMobilePhone()
    {
        return _mobilePhone;
    }

    public void setMobilePhone(String mobilePhone)
    {
       _mobilePhone = mobilePhone;
    }

    public String getBusinessFax()
    {
        return _businessFax;
    }

    public void setBusinessFax(String businessFax)
    {
       _businessFax = businessFax;
    }

    public String getHomeFax()
    {
        return _homeFax;
    }

    public void setHomeFax(String homeFax)
    {
       _homeFax = homeFax;
    }

    public String getEmail()
    {
        return _email;
    }

    public void setEmail(String email)
    {
       _email = email;
    }


    public String getWebPage()
    {
        return _webPage;
    }

    public void setWebPage(String webPage)
    {
       _webPage = webPage;
    }


    public int getNumberOfMessages()
    {
        return _nMessages;
    }
    /**
     * Returns the current survey number, then saves the record with the incremented counter; if
     * _iSurveyID is 5, the caller gets 5 and the file holds 6, so each call rewrites the whole
     * file.
     */
    public int getNextSurveyID(CSIConnectionInterface connection)
    {
        int returnID = _iSurveyID++;
        // The save happens at once so that the next number survives even if nothing else saves the
        // user.
        saveFile(connection, null);

        return returnID;
    }
    public int getNumberOfAppointments()
    {
        return _nAppointments;
    }
    public int getUserRole()
    {
        return _userRole;
    }
    /**
     * No range check; values outside USER_ROLE_* still persist but print as a blank role.
     */
    public void setUserRole(int userRole)
    {
        _userRole = userRole;
    }
    public int getNumberOfContacts()
    {
        return _nContacts;
    }
    public int getNumberOfEvents()
    {
        return _nEvents;
    }
    public int getNumberOfTasks()
    {
        return _nTasks;
    }
    public int getNumberOfNotes()
    {
        return _nNotes;
    }
    public int getMboxSize()
    {
        return _mboxSize;
    }

    /**
     * Writes the login name, zero-padded to MAX_LOGIN_NAME_LENGTH bytes, into directory/user.id
     * without a connection; if the open fails it returns without reporting anything.
     */
    public void WriteUserId(String directory, Frame keethaFrame)
    {
        int returnValue = 1;
        CSIFile file = new CSIFile(       1,
                1,
                100,
                directory + "/user.id",
                "rw",
                this._loginName,
                4013,
                null,
                returnValue,
                keethaFrame, null);
        if(file == null || returnValue <= 0) return;
        byte bb[] = new byte[MAX_LOGIN_NAME_LENGTH];
        CSIUtil.convertToBytes(_loginName, bb, MAX_LOGIN_NAME_LENGTH);
        file.write(bb, MAX_LOGIN_NAME_LENGTH);
        file.close(keethaFrame);
    }



    public String getText()
    {
        return _text;
    }

    public void setText(String text)
    {
       _text = text;
    }

    /**
     * Parses text in Date.toString layout (weekday, month abbreviation, day, hh:mm:ss, zone, year)
     * into a Date in the default time zone; missing tokens throw NoSuchElementException and bad
     * numbers throw NumberFormatException, and neither is caught here.
     */
    public static Date convertDateString(String dateStr)
    {
        // The calendar starts at the current time; set overwrites the date and time fields, but
        // the millisecond field keeps the current time's value.
        Calendar rightNow = Calendar.getInstance();

        int month = 0;
        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        StringTokenizer st = new StringTokenizer(dateStr);
        String token;

        CSIUtil.logf(2, dateStr);
        // The first token is the weekday name and is discarded.
        token = st.nextToken();

        // The month token is matched against English abbreviations to get a zero-based index, so
        // "Mar" gives 2; an unmatched token leaves month at 0, January.
        token = st.nextToken();
        //
        //find the index in the months array
        //
        for (int count = 0; count < 12; count++)
        {
            if (token.compareTo(months[count]) == 0)
            {
                month = count;
                break;
            }
        }

        //
        //next is the date
        //
        token = st.nextToken();
        int dateInt = Integer.parseInt(token);
        token = st.nextToken();
        // The time token is split on colons, so "09:05:30" gives hour 9, minutes 5 and seconds 30.
        StringTokenizer st2 = new StringTokenizer(token, ":");
        token = st2.nextToken();

        int hour = Integer.parseInt(token);
        token = st2.nextToken();
        int minutes = Integer.parseInt(token);
        token = st2.nextToken();
        int seconds = Integer.parseInt(token);

        // The zone token is read and discarded, so the fields are taken as default-zone time.
        token = st.nextToken();

        token = st.nextToken();
        int year = Integer.parseInt(token);
        CSIUtil.logf(2,  Integer.toString(year) + " " +  Integer.toString(month) + " " +
                         Integer.toString(dateInt) + " " + Integer.toString(hour) +
                         " " + Integer.toString(minutes) + " " + Integer.toString(seconds));


        // Calendar months are zero-based, which matches the index taken from the months array.
        rightNow.set(   year,
                month,
                dateInt,
                hour,
                minutes,
                seconds);
        return rightNow.getTime();
    }



    /**
     * Opens user.img for the login name in write mode and has dumpFile write and close the whole
     * record; open failures return quietly, and exceptions are printed.
     */
    public void saveFile(CSIConnectionInterface connection, Frame keethaFrame)
    {
        int                  returnValue = 1;
        try {
            CSIFile file = new CSIFile(1,
                    1,
                    101,
                    "user.img",
                    "rw",
                    _loginName,
                    4013,
                    connection,
                    returnValue,
                    keethaFrame, null);

            if (file == null || returnValue <= 0)
            {
                return;
            }

            // Writing starts at offset 0 so the new record overwrites the old one in place.
            file.seek(0);
            dumpFile(file, keethaFrame);
        }
        catch (Exception e)
        {
            System.err.println("Error saving user file");
            System.err.println(e);
            return;
        }
    }

    /**
     * Writes the record in the exact order and widths that read(CSIFile) expects, so any change
     * here needs the same change there; it closes the file when done and prints any exception.
     */
    public void dumpFile(CSIFile file, Frame keethaFrame)
    {
        int                  returnValue = 1;
        try {
            // The version int is written only when a connection exists, matching the condition in
            // read.
            if (_connection != null)
                file.writeInt(_kversion);
            // Each string is converted into a zero-filled array of its slot width and written in
            // full, so every slot takes its fixed size whatever the string's length.
            byte bb[] = new byte[MAX_LASTNAME_LENGTH];
            CSIUtil.convertToBytes(_lastName, bb, MAX_LASTNAME_LENGTH);
            file.write(bb, MAX_LASTNAME_LENGTH);

            bb = new byte[MAX_FIRSTNAME_LENGTH];
            CSIUtil.convertToBytes(_firstName, bb, MAX_FIRSTNAME_LENGTH);
            file.write(bb,   MAX_FIRSTNAME_LENGTH);

            bb = new byte[MAX_MIDDLEINITIAL_LENGTH];
            CSIUtil.convertToBytes(_middleInitial, bb, MAX_MIDDLEINITIAL_LENGTH);
            file.write(bb,   MAX_MIDDLEINITIAL_LENGTH);

            bb = new byte[MAX_COMPANY_LENGTH];
            CSIUtil.convertToBytes(_company, bb, MAX_COMPANY_LENGTH);
            file.write(bb,  MAX_COMPANY_LENGTH);

            bb = new byte[MAX_JOBTITLE_LENGTH];
            CSIUtil.convertToBytes(_jobTitle, bb, MAX_JOBTITLE_LENGTH);
            file.write(bb,  MAX_JOBTITLE_LENGTH);

            bb = new byte[MAX_STREET_LENGTH];
            CSIUtil.convertToBytes(_street, bb, MAX_STREET_LENGTH);
            file.write(bb,  MAX_STREET_LENGTH);

            bb = new byte[MAX_STREET_LENGTH];
            CSIUtil.convertToBytes(_street2, bb, MAX_STREET_LENGTH);
            file.write(bb,  MAX_STREET_LENGTH);

            bb = new byte[MAX_CITY_LENGTH];
            CSIUtil.convertToBytes(_city, bb, MAX_CITY_LENGTH);
            file.write(bb,  MAX_CITY_LENGTH);

            bb = new byte[MAX_STATE_LENGTH];
            CSIUtil.convertToBytes(_state, bb, MAX_STATE_LENGTH);
            file.write(bb,  MAX_STATE_LENGTH);

            bb = new byte[MAX_ZIP_LENGTH];
            CSIUtil.convertToBytes(_zip, bb, MAX_ZIP_LENGTH);
            file.write(bb,           MAX_ZIP_LENGTH);

            bb = new byte[MAX_COUNTRY_LENGTH];
            CSIUtil.convertToBytes(_country, bb, MAX_COUNTRY_LENGTH);
            file.write(bb,           MAX_COUNTRY_LENGTH);

            bb = new byte[MAX_HOMEPHONE_LENGTH];
            CSIUtil.convertToBytes(_homePhone, bb, MAX_HOMEPHONE_LENGTH);
            file.write(bb, MAX_HOMEPHONE_LENGTH);

            bb = new byte[MAX_BUSINESSPHONE_LENGTH];
            CSIUtil.convertToBytes(_businessPhone, bb, MAX_BUSINESSPHONE_LENGTH);
            file.write(bb,              MAX_BUSINESSPHONE_LENGTH);

            bb = new byte[MAX_EXTENSION_LENGTH];
            CSIUtil.convertToBytes(_extension, bb, MAX_EXTENSION_LENGTH);
            file.write(bb,              MAX_EXTENSION_LENGTH);

            bb = new byte[MAX_PAGER_LENGTH];
            CSIUtil.convertToBytes(_pager, bb, MAX_PAGER_LENGTH);
            file.write(bb, MAX_PAGER_LENGTH);

            bb = new byte[MAX_MOBILEPHONE_LENGTH];
            CSIUtil.convertToBytes(_mobilePhone, bb, MAX_MOBILEPHONE_LENGTH);
            file.write(bb,  MAX_MOBILEPHONE_LENGTH);

            bb = new byte[MAX_BUSINESSFAX_LENGTH];
            CSIUtil.convertToBytes(_businessFax, bb, MAX_BUSINESSFAX_LENGTH);
            file.write(bb,   MAX_BUSINESSFAX_LENGTH);

            bb = new byte[MAX_HOMEFAX_LENGTH];
            CSIUtil.convertToBytes(_homeFax, bb, MAX_HOMEFAX_LENGTH);
            file.write(bb,   MAX_HOMEFAX_LENGTH);

            bb = new byte[MAX_EMAIL_LENGTH];
            CSIUtil.convertToBytes(_email, bb, MAX_EMAIL_LENGTH);
            file.write(bb,          MAX_EMAIL_LENGTH);

            bb = new byte[MAX_WEBPAGE_LENGTH];
            CSIUtil.convertToBytes(_webPage, bb, MAX_WEBPAGE_LENGTH);
            file.write(bb,       MAX_WEBPAGE_LENGTH);

            bb = new byte[MAX_PASSWORD_LENGTH];
            CSIUtil.convertToBytes(_password, bb, MAX_PASSWORD_LENGTH);
            // The PASSWORD_FORMAT2 bit is set before _umask1 is written further down, so the saved
            // mask carries it and the in-memory mask changes too.
            _umask1 |= PASSWORD_FORMAT2;

            file.write(bb,   MAX_PASSWORD_LENGTH);

            bb = new byte[MAX_LOGIN_NAME_LENGTH];
            CSIUtil.convertToBytes(_loginName, bb, MAX_LOGIN_NAME_LENGTH);
            file.write(bb,   MAX_LOGIN_NAME_LENGTH);


            // The record version is forced to 1 on every save, whatever was loaded.
            _version =  1;


            // 19 ints follow in the same order that read loads them.
            file.writeInt(_cos);
            file.writeInt(_umask1);
            file.writeInt(_version);
            file.writeInt(_lastUpdate);
            file.writeInt(_language);
            file.writeInt(_voice);
            file.writeInt(_userId);

            file.writeInt(_color);
            file.writeInt(_adminColor);
            // following counters maintained to enforce SP defined invariants
            file.writeInt(_nMessages);
            file.writeInt(_nAppointments);
            file.writeInt(_nContacts);
            file.writeInt(_nEvents);
            file.writeInt(_nTasks);
            file.writeInt(_nNotes);
            file.writeInt(_mboxSize);

            file.writeInt(_uStatsViolation);

            file.writeInt(_iSurveyID);

            file.writeInt(_userRole);

            bb = new byte[12];
            CSIUtil.convertToBytes(_glenwoodId, bb, 12);
            file.write(bb,   12);

            // The file is closed here, so a caller cannot write more to it after dumpFile.
            file.close(keethaFrame);
        }
        catch (Exception e)
        {
            System.err.println("Error saving user file");
            System.err.println(e);
            return;
        }
    }

    /**
     * Concatenates the root directory, "user/" and the login name with no separator added before
     * "user/".
     */
    public String getUserDirectory()
    {
        return CSIUtil.getRootDirectory()      +
            "user/"             +
            _loginName;
    }
    //
    //This method returns the user's message directory
    //
    public String getMessagesDirectory()
    {
        // Builds the same path with "/messages" appended and creates the directory on any call
        // where it does not yet exist.
        String   messageDir = CSIUtil.getRootDirectory()  +
                              "user/"         +
                              _loginName      +
                              "/messages";
        if (CSIUtil.isFileExist(messageDir) == false)
        {
            CSIUtil.mkdir(messageDir);
        }
        return messageDir;
    }


    /**
     * Printable callback: it sets up the fonts, moves the origin to the imageable area, turns on
     * text antialiasing and fractional metrics, measures the plain font, and lets printObject draw
     * the page and choose the return code.
     */
    public int  print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        Graphics2D cga = (Graphics2D) g;

        //
        // sets shared fonts
        //
        _plainFont = new Font("Arial", Font.PLAIN, 10);
        _labelFont = new Font("Arial", Font.BOLD, 10);
        _headerFont = new Font("Arial", Font.BOLD, 12);

        //
        // page dimensions
        //
        int pageImgHeight = (int)(pageFormat.getImageableHeight());
        int pageImgWidth  = (int)(pageFormat.getImageableWidth());
        int pageHeight    = (int)(pageFormat.getHeight());

        //
        // translate the origin
        //
        cga.translate(pageFormat.getImageableX(),
                      pageFormat.getImageableY());


        //
        // set printing font
        //
        cga.setFont(_plainFont);

        //
        // set foreground colour
        //
        cga.setColor(Color.black);


        //
        // text rendering hints
        //
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                                               RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
               RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        //
        // derive other rendering parameters from current font
        //
        FontMetrics fm = cga.getFontMetrics(_plainFont);
        // The line height comes from the font metrics, and the width of 'C' serves both as the
        // left margin and as the divisor that gives characters per line.
        int charHeight = (int)(fm.getHeight()),
            charWidth =  (int)(fm.charWidth('C'));

        //
        // set rendering hint
        //
        cga.setRenderingHints(rh);

        return printObject(cga, pageIndex,
                           pageImgHeight , charHeight,
                           pageImgWidth  , charWidth);
    }

    //
    // extract next line
    //
    private String nextStringToPrint(int numberOfCharacters)
    {
        // A negative cursor yields an empty line and leaves the cursor unchanged.
        if(_index < 0) return new String("");

        String holdString = null;

        // Near the end of _text the remainder is taken, so the chunk can be shorter than the line
        // width.
        if(_index + numberOfCharacters > _text.length())
            holdString = _text.substring(_index);
        else
            holdString = _text.substring(_index, _index + numberOfCharacters);

        // A newline ends the line early and the cursor skips past it, so "a\n\nb" yields "a", then
        // "", then "b".
        int linefeedIndex = holdString.indexOf('\n');
        if(linefeedIndex >= 0) {
      holdString = holdString.substring(0, linefeedIndex);
      _index += holdString.length() + 1; // +1 for the '\n'
    }
    else
    {
        // break a full line at its last space
        if(holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters-1) != ' ') {
            // The search stops at index 1, so a chunk with no space after position 0 is kept whole
            // and the word is split at the line width.
            for(int k=numberOfCharacters-1; k>0; k--) {
                if(holdString.charAt(k) == ' ') {
                    holdString = _text.substring(_index, _index + k);
                    break;
                }
            }

            _index += holdString.length();
      }
        else _index += holdString.length();
    }
    return holdString;
    }
    //
    // method for printing attribute strings
    //
    private int printString(Graphics2D g, String string,
                            int charWidth, int y,
                            int charHeight,
                            int numberOfCharacters,
              Color background, Color foreground, Font font)
    {
        // Breaks the string into chunks of numberOfCharacters and draws each one on a new line at
        // x = charWidth, returning the baseline of the last line drawn.
        String holdString;
        int index = 0;
        while(index < string.length()) {
          if(index + numberOfCharacters > string.length())
            holdString = string.substring(index);
          else
            holdString = string.substring(index, index + numberOfCharacters);

          index += holdString.length();

          // y moves down before drawing, so the first chunk sits one line below the y that was
          // passed in.
          y += charHeight;
    	g.setFont(font);
    	g.setColor(foreground);
    	g.setBackground(background);
    	g.drawString(holdString, charWidth, y);
    }

    // An empty string still takes one line, so a blank field keeps its row in the profile listing.
    if(string.length() == 0) y += charHeight;
    return y;
    }

    /**
     * True only for role value 3, USER_ROLE_DOCTOR.
     */
    public boolean isDoctor()
    {
        return (_userRole == USER_ROLE_DOCTOR);
    }

    /**
     * Baseline reached after the profile block on page 0; later pages reuse it to locate text, so
     * page 0 must be rendered first by the same object.
     */
    private int _headerHeight = 0;

    //
    // render one page: user details on the first page, then the text
    //
     public int  printObject(Graphics2D g, int pageIndex,
                             int pageImgHeight , int charHeight,
                             int pageImgWidth  , int charWidth)
    {
        // Draws one page and returns PAGE_EXISTS if it drew anything or filled the page, otherwise
        // NO_SUCH_PAGE; text positions yp are counted as one continuous column across all pages.
        int               y = 0;

        //
        // begin- and end-of-page parameters
        //
        int yp = charHeight, yh = charHeight;

        // Each page holds a band of pageImgHeight minus two line heights; with height 700 and
        // charHeight 12, page 0 covers yp 0 to 676 and page 1 covers 676 to 1352.
        int pitop = (pageImgHeight - yh - charHeight)*(pageIndex),
            pibot = (pageImgHeight - yh - charHeight)*(pageIndex+1);

        //
        //  define page rendering parameters
        //
        boolean modified = false;

        //
        // actually synthesize page
        // print header if on first page
        //
        int numberOfCharacters = pageImgWidth / charWidth;

        // Only page 0 prints the profile block, with each label at the left margin and its value
        // at x = 100.
        if(pageIndex ==  0)
        {
            // A green 400-wide bar, one line tall, is drawn just under the top, and the name is
            // then drawn over it in white.
            g.setColor(new Color(8, 128, 16));
            //
            // print user header
            //
            g.fill3DRect(charWidth, y+2, 400, charHeight, false);

            // Unlike getFullName, the period is always inserted here, even when the middle initial
            // is empty.
            String name = _firstName    + " " +
                  _middleInitial + "." +
                  _lastName;


            y = printString(g, "Name:      " + name, charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);

            // Label calls discard the returned y, so each label and its value land on the same
            // baseline; only the value call advances y.
            printString(g, "Company:   ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _company, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Job Title: ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _jobTitle, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Address:   ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _street, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g, _street2, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g, _city + ", " + _state + ", " + _zip, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
            y = printString(g, _country, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Home Phone ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _homePhone, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Busin. Phone:", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _businessPhone, 100, y,  charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Extension:",  charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            // Extension and pager can still be null from the constructors, so they are printed as
            // blanks instead.
            y = printString(g, _extension == null ? "" : _extension, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Mobile Phone:",  charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _mobilePhone, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Busin. Fax:  ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _businessFax, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Home Fax:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _homeFax, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Pager:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _pager == null ? "" : _pager, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "Email:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _email, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "WebPage:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);
            y = printString(g, _webPage, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            printString(g, "User Role:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _labelFont);

            // Any role outside the four known values prints as an empty string.
            String userRole = new String("");
            switch(_userRole) {
              case  USER_ROLE_USER:            userRole = new String("User");
                                               break;
              case  USER_ROLE_ADMINISTRATOR:   userRole = new String("Administrator");
                                               break;
              case  USER_ROLE_SERVICE:         userRole = new String("Service");
                                               break;
              case  USER_ROLE_DOCTOR:          userRole = new String("Doctor");
                                               break;
            };
            y = printString(g, userRole, 100, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

            // Setting modified makes page 0 report PAGE_EXISTS even when _text is empty.
            modified = true;

            // Later pages read this value to offset yp, since they do not redraw the profile
            // block.
            _headerHeight = y;
        }


        // Text starts one line below the profile block in the continuous column, which lines page
        // 0's text up under the header.
        yp += _headerHeight;

        //
        // scan the text from its beginning
        //
        _index = 0;

        if(_text != null)
        {
            while(_index < _text.length())
            {
                // Once yp reaches the bottom of this page's band the page is full, and the rest of
                // the text is left for the next page index.
                if (yp >= pibot)
                {
                    //
                    // height breach; page is full
                    //
                    return Printable.PAGE_EXISTS;
                }
                else if(yp < pitop)
                {
                    // Lines that belong to earlier pages advance the cursor and yp but are not
                    // drawn.
                    nextStringToPrint(numberOfCharacters);
                    yp += charHeight;
                    continue;
                }

                //
                // leave room for the header before the first printed line
                //
                if(modified == false)
                {
                    // On a page without a profile block, the first printed line starts two line
                    // heights down; with charHeight 12 its baseline is 24.
                    y += (yh + charHeight);
                }
                else y += charHeight;

                //
                // propagate modification
                //
                modified = true;

                //
                // extract line for printing
                //
                String holdString = nextStringToPrint(numberOfCharacters);

                //
                // output line if any
                //
                if(holdString.length() > 0)
                    g.drawString(holdString, charWidth, y);

                // yp advances one line per extracted line, even for empty lines from consecutive
                // newlines, so the page breaks match the skipping done on later pages.
                yp += charHeight;
            }
        }
        // A page past the end of the text draws nothing and returns NO_SUCH_PAGE, which ends the
        // print job; if all text fits on page 0, page 1 skips every line and stops here.
        return (modified ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE);
    }
}
