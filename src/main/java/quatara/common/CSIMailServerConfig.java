/*
 * Holds one mail server account's settings and reads and writes them as a fixed-width binary
 * record through CSIFile. Each string field occupies a fixed 100-byte slot. The password bytes are
 * shifted by 100 on save and shifted back on load. A body text lives in a separate file whose name
 * is part of the record, and getText(connection) loads it lazily. The class can also be dragged as
 * itself through one DataFlavor and printed as word-wrapped pages.
 */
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

public class CSIMailServerConfig extends CSIFolderObject implements Transferable, Serializable, Printable {
	/**
	 * The single flavor offered for drag and drop; getTransferData hands back this same instance
	 * rather than a copy.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CSIMailServerConfig.class, "Personal Information");
	static DataFlavor [] flavors = {INFO_FLAVOR};
	protected String _name;
	protected String _protocol;
	protected String _hostName;
	protected String _login;
	protected String _password;
	protected String _file;
	protected String _url;
	protected String _nameSpace;
	protected boolean _deleteMessages;
	protected boolean _disableMailCollection;
	protected String _folderName;
	/**
	 * Only the file constructor replaces this default; the copy constructor does not carry it
	 * over, so a copy always starts at 3.
	 */
	protected int _mailConfigVersion = 3;
	protected String _text;
	protected String _textFileName = null;
	/**
	 * Read position in _text that the printing helpers share; _printMessageText resets it to 0 on
	 * every page request, and _nextStringToPrint advances it.
	 */
	private int _index;

	/**
	 * Slot widths of the binary record, in bytes; saveFile and the CSIFile constructor must use
	 * the same widths in the same order or every later field shifts.
	 */
	public final int MAX_NAME_LENGTH = 100;
	public final int MAX_PROTOCOL_LENGTH = 100;
	public final int MAX_HOST_NAME_LENGTH = 100;
	public final int MAX_LOGIN_LENGTH = 100;
	public final int MAX_PASSWORD_LENGTH = 100;
	public final int MAX_FILE_LENGTH = 100;
	public final int MAX_URL_LENGTH = 100;
	public final int MAX_NAME_SPACE_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 100;
	public final int MAX_FOLDER_NAME_LENGTH = 100;

	public CSIMailServerConfig(String name, String protocol, String hostName, String login, String password, String file, String url, String nameSpace, String folderName, boolean deleteMessages, boolean disableMailCollection, CSIConnectionInterface connection, String loginName) {
		super(8, connection, loginName);
		_name = name;
		_protocol = protocol;
		_hostName = hostName;
		_login = login;
		_password = password;
		_file = file;
		_url = url;
		_nameSpace = nameSpace;
		_text = new String("");
		_textFileName = new String("");
		_folderName = folderName;
		_deleteMessages = deleteMessages;
		_disableMailCollection = disableMailCollection;
	}

	/**
	 * Defaults for a new, empty account: protocol "pop3", deleting messages on, and mail
	 * collection disabled.
	 */
	public CSIMailServerConfig(CSIConnectionInterface connection, String loginName) {
		super(8, connection, loginName);
		_name = new String("");
		_protocol = new String("pop3");
		_hostName = new String("");
		_login = new String("");
		_password = new String("");
		_file = new String("");
		_url = new String("");
		_nameSpace = new String("");
		_text = new String("");
		_textFileName = new String("");
		_folderName = new String("");
		_deleteMessages = true;
		_disableMailCollection = true;
	}

	/**
	 * The copy shares the same String references, which is harmless because strings are immutable.
	 */
	public CSIMailServerConfig(CSIMailServerConfig RHS, CSIConnectionInterface connection, String loginName) {
		super(8, connection, loginName);
		_name = RHS._name;
		_protocol = RHS._protocol;
		_hostName = RHS._hostName;
		_login = RHS._login;
		_password = RHS._password;
		_file = RHS._file;
		_url = RHS._url;
		_nameSpace = RHS._nameSpace;
		_text = RHS._text;
		_textFileName = RHS._textFileName;
		_folderName = RHS._folderName;
		_deleteMessages = RHS._deleteMessages;
		_disableMailCollection = RHS._disableMailCollection;
	}

	/**
	 * Fields are read in exactly the order saveFile writes them. _text stays null here, so the
	 * first getText(connection) loads it from _textFileName. Each slot is decoded with the default
	 * charset and trimmed, which strips the padding but also any spaces the user typed at either
	 * end.
	 */
	public CSIMailServerConfig(CSIFile MailServerConfigFile, CSIConnectionInterface connection, String loginName) throws IOException {
		super(8, connection, loginName);
		_textFileName = new String("");
		CSIUtil.logf(2, "CSIMailServerConfig read\n");
		byte[] byteArray = new byte [MAX_NAME_LENGTH];
		MailServerConfigFile.read(byteArray);
		_name = new String(byteArray);
		_name = _name.trim();
		byteArray = new byte [MAX_PROTOCOL_LENGTH];
		MailServerConfigFile.read(byteArray);
		_protocol = new String(byteArray);
		_protocol = _protocol.trim();
		byteArray = new byte [MAX_HOST_NAME_LENGTH];
		MailServerConfigFile.read(byteArray);
		_hostName = new String(byteArray);
		_hostName = _hostName.trim();
		byteArray = new byte [MAX_LOGIN_LENGTH];
		MailServerConfigFile.read(byteArray);
		_login = new String(byteArray);
		_login = _login.trim();
		byteArray = new byte [MAX_PASSWORD_LENGTH];
		MailServerConfigFile.read(byteArray);
		String tmpPasswd = new String(byteArray);
		tmpPasswd = tmpPasswd.trim();

		// Stored password bytes are shifted by 100
		byte temp[] = tmpPasswd.getBytes();
		byte to[] = new byte[temp.length];
		// Trimming happens before the shift back, while the padding bytes are still below the
		// space character; shifting first would turn the padding into other bytes and trim would
		// not remove them.
		for (int i = 0; i < temp.length; i++) {
			to[i] = (byte) (temp[i] - 100);
		}

		_password = new String(to);
		byteArray = new byte [MAX_FILE_LENGTH];
		MailServerConfigFile.read(byteArray);
		_file = new String(byteArray);
		_file = _file.trim();
		byteArray = new byte [MAX_URL_LENGTH];
		MailServerConfigFile.read(byteArray);
		_url = new String(byteArray);
		_url = _url.trim();
		byteArray = new byte [MAX_NAME_SPACE_LENGTH];
		MailServerConfigFile.read(byteArray);
		_nameSpace = new String(byteArray);
		_nameSpace = _nameSpace.trim();
		byteArray = new byte [MAX_FOLDER_NAME_LENGTH];
		MailServerConfigFile.read(byteArray);
		_folderName = new String(byteArray);
		_folderName = _folderName.trim();
		// The delete flag sits between the folder name and the text file name, not next to the
		// disable flag.
		_deleteMessages = MailServerConfigFile.readBoolean();
		byteArray = new byte [MAX_FILENAME_LENGTH];
		MailServerConfigFile.read(byteArray);
		_textFileName = new String(byteArray);
		_textFileName = _textFileName.trim();
		_disableMailCollection = MailServerConfigFile.readBoolean();
		_mailConfigVersion = MailServerConfigFile.readInt();
		// Reads the two trailing bytes that saveFile writes and discards them, so the file
		// position ends just past the record.
		byteArray = new byte [2];
		MailServerConfigFile.read(byteArray);
	}

	/**
	 * A move keeps the text file because the moved record still refers to it; otherwise the file
	 * is deleted if a name is set, and the result of delete is ignored.
	 */
	public void removeTextFile(boolean isMove) {
		if (isMove)
			return;
		if (_textFileName == null || _textFileName.length() == 0)
			return;
		java.io.File messageFile = new java.io.File(_textFileName);
		messageFile.delete();
	}

	public String getName() {
		return(_name);
	}

	public void setName(String name) {
		_name = name;
	}

	public String getProtocol() {
		return(_protocol);
	}

	public void setProtocol(String protocol) {
		_protocol = protocol;
	}

	public String getHostName() {
		return(_hostName);
	}

	public void setHostName(String hostName) {
		_hostName = hostName;
	}

	public String getLogin() {
		return(_login);
	}

	public void setLogin(String login) {
		_login = login;
	}

	public String getPassword() {
		return(_password);
	}

	public void setPassword(String password) {
		_password = password;
	}

	public String getFile() {
		return(_file);
	}

	public void setFile(String file) {
		_file = file;
	}

	public String getURL() {
		return(_url);
	}

	public void setURL(String url) {
		_url = url;
	}

	public String getNameSpace() {
		return(_nameSpace);
	}

	public void setNameSpace(String nameSpace) {
		_nameSpace = nameSpace;
	}

	public boolean isDeleteMessages() {
		return(_deleteMessages);
	}

	public boolean isDisableMailCollection() {
		return(_disableMailCollection);
	}

	public void setDeleteMessages(boolean deleteMessages) {
		_deleteMessages = deleteMessages;
	}

	public void setDisableMailCollection(boolean disableMailCollection) {
		_disableMailCollection = disableMailCollection;
	}

	/**
	 * Loads the text only when _text is null, which among the constructors shown happens only
	 * after loading from a CSIFile; the other constructors start with an empty string, so nothing
	 * is read for them.
	 */
	public String getText(CSIConnectionInterface connection) {
		if (_text == null)
			_text = CSIProgramUtil.readTextFromFile(_textFileName, connection, _loginName, 101, null);
		return(_text);
	}

	/**
	 * Returns null for a record loaded from a file until getText(connection) has run.
	 */
	public String getText() {
		return(_text);
	}

	/**
	 * Stores the text and keeps whatever file name writeTextToFile returns, which may differ from
	 * the old _textFileName.
	 */
	public void setText(String text, CSIUser user) {
		_text = text;
		_textFileName = CSIProgramUtil.writeTextToFile(_textFileName, _text, "MailServerConfig", user);
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		return(df.equals(INFO_FLAVOR));
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		if (df.equals(INFO_FLAVOR))
			return(this);
		throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return(flavors);
	}

	/**
	 * Both hooks only delegate to default serialization, so every non-transient field, the
	 * password included, is written in clear.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	/**
	 * Moves the origin to the imageable area and measures a 10-point Courier font; the width of
	 * 'C' serves as the cell width of every character.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) g;
		Font font = new Font("Courier", Font.PLAIN, 10);
		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();
		
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		g2d.setFont(font);
		g2d.setColor(Color.black);

		RenderingHints hints;
		hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(font);
		int charHeight = fm.getHeight();
		int charWidth  = fm.charWidth('C');

		g2d.setRenderingHints(hints);
		// The result is Printable's page flag: 0 means the page exists and 1 means there is no
		// such page.
		return(_printMessageText(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth));
	}

	// Returns the next printable line of _text, wrapping at a newline or the last space
	private String _nextStringToPrint(int numberOfCharacters) {
		// A negative index yields an empty line without advancing.
		if (_index < 0)
			return(new String(""));
		String holdString;
		if (_index + numberOfCharacters > _text.length())
			holdString = _text.substring(_index);
		else
			holdString = _text.substring(_index, _index + numberOfCharacters);
		// A newline inside the window ends the line there; _index skips the newline itself, so it
		// is never drawn.
		int linefeedIndex = holdString.indexOf((char) 10);
		if (linefeedIndex >= 0) {
			holdString = holdString.substring(0,linefeedIndex);
			_index += holdString.length() + 1;
		} else if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters-1) != ' ') {
			for (int i=numberOfCharacters-1; i>0; i--) {
				if (holdString.charAt(i) == ' ') {
					holdString = _text.substring(_index, _index + i);
					break;
				}
			}
			_index += holdString.length();
		} else
			_index += holdString.length();
		return(holdString);
	}

	/**
	 * Draws the string as successive slices, each one charHeight lower, and returns the last
	 * baseline used.
	 */
	private int _printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters) {
		int index = 0;
		while (index < string.length()) {
			String holdString;
			if (_index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index + numberOfCharacters);
			index += holdString.length();
			y += charHeight;
			g.drawString(holdString, charWidth, y);
		}

		return(y);
	}

	/**
	 * Assigned only on page 0 from y, which is 0 at that point, and added to the virtual position
	 * yp.
	 */
	private int _headerHeight = 0;
	private int _printMessageText(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;
		// Each page covers a band of the virtual text height two lines shorter than the imageable
		// height. With a height of 720 and a line height of 12 the band is 696, so page 1 covers
		// yp values from 696 up to 1392.
		int pitop = (pageImgHeight - yh - charHeight) * (pageIndex);
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex+1);
		// Characters per line, for example 468 / 6 = 78.
		int numberOfCharacters = pageImgWidth / charWidth;
		boolean modified = false;
		if (pageIndex == 0)
			_headerHeight = y;
		yp += _headerHeight;
		// Pages are laid out independently, so every call re-walks the text from its start.
		_index = 0;
		while (_text != null && _index < _text.length()) {						// PrintText
			if (yp >= pibot)
				return(0);
			// Lines above this page's band are consumed without drawing, so _index reaches the
			// first line of the page.
			if (yp < pitop) {
				_nextStringToPrint(numberOfCharacters);
				yp += charHeight;
				continue;
			}
			// The first drawn line is placed two line heights down, and each later line one more.
			if (modified == false)
				y += yh + charHeight;
			else
				y += charHeight;
			modified = true;
			String holdString = _nextStringToPrint(numberOfCharacters);
			if (holdString.length() > 0)
				g.drawString(holdString, charWidth, y);
			yp += charHeight;
		}
		// The page exists only if at least one line fell in its band. Empty or null text yields 1
		// even for page 0.
		if (modified == true)
			return(0);
		return(1);
	}

	/**
	 * Expects whitespace-separated tokens: a day of the week, a three-letter month, the day,
	 * hh:mm:ss, one skipped token, and the year. An unmatched month stays at index 0, and missing
	 * tokens or non-numeric fields throw from StringTokenizer or parseInt.
	 */
	public static Date convertDateString(String dateStr) {
		Calendar	rightNow = Calendar.getInstance();
		String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		StringTokenizer st = new StringTokenizer(dateStr);

		CSIUtil.logf(2, dateStr);
		st.nextToken();				// Throw away day of week

		int month = 0;
		String monthStr = st.nextToken();
		// The index is the Calendar month directly, since Calendar months count from 0; "Mar"
		// gives 2.
		for (int index=0; index<12; index++) {
			if (monthStr.compareTo(months[index]) == 0) {
				month = index;
				break;
			}
		}

		int date = Integer.parseInt(st.nextToken());

		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());

		st.nextToken();					// Skip the token before the year

		int year = Integer.parseInt(st.nextToken());
		CSIUtil.logf(2, year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
		// Only these six fields are set, so the milliseconds of the current time carry over into
		// the result.
		rightNow.set(year, month, date, hour, minutes, seconds);

		return(rightNow.getTime());
	}

	/**
	 * Writes the fields in exactly the order the CSIFile constructor reads them.
	 */
	public void saveFile(CSIFile file, CSIUser user) throws IOException {
		CSIUtil.logf(2, "CSIMailServerConfig save\n");
		byte[] byteArray = new byte [MAX_NAME_LENGTH];
		CSIUtil.convertToBytes(_name, byteArray, MAX_NAME_LENGTH);
		file.write(byteArray, MAX_NAME_LENGTH);
		byteArray = new byte [MAX_PROTOCOL_LENGTH];
		CSIUtil.convertToBytes(_protocol, byteArray, MAX_PROTOCOL_LENGTH);
		file.write(byteArray, MAX_PROTOCOL_LENGTH);
		byteArray = new byte [MAX_HOST_NAME_LENGTH];
		CSIUtil.convertToBytes(_hostName, byteArray, MAX_HOST_NAME_LENGTH);
		file.write(byteArray, MAX_HOST_NAME_LENGTH);
		byteArray = new byte [MAX_LOGIN_LENGTH];
		CSIUtil.convertToBytes(_login, byteArray, MAX_LOGIN_LENGTH);
		file.write(byteArray, MAX_LOGIN_LENGTH);
		byteArray = new byte [MAX_PASSWORD_LENGTH];
		CSIUtil.convertToBytes(_password, byteArray, MAX_PASSWORD_LENGTH);
		// Shifts the first _password.length() bytes up by 100; the CSIFile constructor undoes this
		// after trimming.
		for (int i = 0 ; i < _password.length(); i++) {
			byteArray[i] += 100;
		}

		file.write(byteArray, MAX_PASSWORD_LENGTH);
		byteArray = new byte [MAX_FILE_LENGTH];
		CSIUtil.convertToBytes(_file, byteArray, MAX_FILE_LENGTH);
		file.write(byteArray, MAX_FILE_LENGTH);
		byteArray = new byte [MAX_URL_LENGTH];
		CSIUtil.convertToBytes(_url, byteArray, MAX_URL_LENGTH);
		file.write(byteArray, MAX_URL_LENGTH);
		byteArray = new byte [MAX_NAME_SPACE_LENGTH];
		CSIUtil.convertToBytes(_nameSpace, byteArray, MAX_NAME_SPACE_LENGTH);
		file.write(byteArray, MAX_NAME_SPACE_LENGTH);

		byteArray = new byte [MAX_FOLDER_NAME_LENGTH];
		CSIUtil.convertToBytes(_folderName, byteArray, MAX_FOLDER_NAME_LENGTH);
		file.write(byteArray, MAX_FOLDER_NAME_LENGTH);
		file.writeBoolean(_deleteMessages);
		byteArray = new byte [MAX_FILENAME_LENGTH];
		CSIUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		file.write(byteArray, MAX_FILENAME_LENGTH);
		file.writeBoolean(_disableMailCollection);
		file.writeInt(_mailConfigVersion);
		// Two zero bytes close the record; the newly allocated array is already zero.
		byteArray = new byte [2];
		byteArray[0] = 0;
		byteArray[0] = 0;
		file.write(byteArray, 2);

	}

	/**
	 * Copies only the body text file into the messages subfolder of the given directory.
	 */
	public void backupFiles(CSIFile messageFile, CSIUser user, String directory, CSIConnectionInterface connection) throws IOException {
		CSIUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, directory + "/messages");
	}

}
