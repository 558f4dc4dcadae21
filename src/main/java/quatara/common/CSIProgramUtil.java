/*
 * Holds one process-wide Properties table. It is loaded lazily over built-in defaults, from an ini
 * file or, for an applet, from a supplied stream, and is written back on request. The class also
 * forwards text-file and file-transfer calls to CSIUtil and shows errors through one shared
 * message box.
 */
package quatara.common;

import quatara.commonui.CSIMessageBox;

import java.awt.Frame;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class CSIProgramUtil
{
    private static Properties _properties;
	private static CSIMessageBox _messageBox=null;

	/**
	 * Defaults go in first, so keys present in the loaded source override them and missing keys
	 * keep these values.
	 */
	private static void setDefaults()
	{
		_properties.put( "Server", "mailserver.example" );
		_properties.put( "RootDirectory", "keethamail/" );
		_properties.put( "FirstTimeUser", "YES" );
	}

    /*
     * Get application properties.
     */
    public static Properties getProperties(boolean isApplet,InputStream inputStream)
    {
	// Only the first call loads; later calls return the cached table and ignore both arguments.
	if (_properties == null)
	{
	    _properties = new Properties();
	    setDefaults();
		// Any failure, such as a missing ini file or a null stream, is caught and leaves the
		// defaults in place, plus any keys loaded before the failure.
		try
		{
			if (isApplet) 
			{
				_properties.load(inputStream);
				if (inputStream != null)
					CSIUtil.logf(2, "Using custom properties: Loaded properties");
			}
			else
			{
				FileInputStream fileStream = new FileInputStream("KeethaMail.ini");
				_properties.load(fileStream);
				fileStream.close();
			}

			CSIUtil.logf(2, "Using custom properties.");
		}
		catch (Exception e)
		{
			CSIUtil.logf(2, "Using default properties.");
		}
	}
	
	return _properties;
    }

    public static Properties setProperties(boolean isApplet)
    {
	// Does nothing before getProperties has created the table; in applet mode nothing is written,
	// but the table is still returned.
	if (_properties != null)
	{
		try
		{
			if (!isApplet) 
			{
				FileOutputStream fileStream = new FileOutputStream("KeethaMail.ini");
				// Writes the whole table, defaults included, so later loads read them back as
				// custom values.
				_properties.save(fileStream, "KeethaMailPro Don't modify");
				fileStream.close();
			}

			CSIUtil.logf(2, "Using custom properties.");
		}
		catch (Exception e)
		{
			CSIUtil.logf(2, "Using default properties.");
		}
	}
	
	return _properties;
    }


	public static String readTextFromFile(String textFileName, CSIConnectionInterface connection, String loginName, int directoryType,  java.awt.Frame keethaFrame)
	{
		String text = null;
		String localFileName = null;

		// A null or empty name gives null without calling CSIUtil; note that CSIUtil takes
		// loginName before connection.
		if ( textFileName != null && textFileName.length() != 0 )
		{
			return CSIUtil.readTextFromFile(textFileName, loginName, connection, directoryType, keethaFrame);
		}
	
		return text;
	}

	public static void ErrorMessageBox(String text, String title,   java.awt.Frame keethaFrame)
	{
		// One message box is created on first use and reused for every later error.
		if (_messageBox == null)
			_messageBox = new CSIMessageBox();
		_messageBox.ErrorMessageBox(keethaFrame, text, title);
	}

	public static String TransferDataFile(  String loginName, String filepath, String localFileName, boolean attachFile, CSIConnectionInterface connection, int directoryType,  java.awt.Frame keethaFrame )
	{ 
		return CSIUtil.TransferDataFile( loginName, filepath, localFileName, connection, attachFile, directoryType, keethaFrame);
	}



public static String writeTextToFile( String originalFile, String text, String fileCategory, CSIUser user )
{
	return CSIUtil.writeTextToFile(originalFile,text,fileCategory, user);
}


}
