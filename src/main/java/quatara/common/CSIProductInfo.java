/*
 * Decides which edition and packages apply, either from a stored product name or from a
 * registration key. A key is Base64-decoded, each char is adjusted, and the result is split on
 * newlines into product key, user name, company name and serial number. A malformed key shows an
 * error box and ends the process. Available packages are a bit mask that the is*Package methods
 * query.
 */
package quatara.common;

import quatara.commonui.CSIMessageBox;

import java.util.Properties;
import java.util.StringTokenizer;

public class CSIProductInfo extends CTProductInfoObject
{
    /**
     * Public static, so every instance shares them; the constructor and enterRegisterationKey read
     * them right after showing their dialogs.
     */
    public static String _productName=null, _registerationKey=null;
	private int _numberOfPackages =0;
	/**
	 * Package bits for _mask; a mask of 3 enables both the assistant and the medical package.
	 */
	private static int VELDANIX_PACKAGE =1, EMEDICAL_PACKAGE=2, EPROJECTS_PACKAGE=4;
	private int _mask = 0;

   	/**
   	 * Checks editions in order. If the email edition applies, only the assistant bit is set. If
   	 * the online edition applies, it returns with the mask still 0. Otherwise it falls back to the
   	 * ProductName property, showing a dialog and saving the properties when that property is
   	 * absent.
   	 */
   	public CSIProductInfo( String companyName, String userName) 
	{				  
			emailEdition();
			if(isEmailEdition() )
			{
				_mask = VELDANIX_PACKAGE;
				return;
			}
			onlineEdition();
			if(isOnlineEdition())
				return;
        Properties props = CSIProgramUtil.getProperties(false,null);
	    _productName = props.getProperty( "ProductName" );

		if(_productName == null)
		{
            QueryProductKeyDialog dialog = new QueryProductKeyDialog();
            dialog.show();
            props.put("ProductName", _productName);

           CSIProgramUtil.setProperties(false);
		}

		// Only the two recognised names switch the edition; any other name leaves it as it was.
		if ( _productName.compareTo( "EAEmail" ) == 0 )
		    emailEdition();
        else if ( _productName.compareTo( "EAPro" ) == 0 )
			proEdition();

    }

	/**
	 * Base64-decodes the text into a String using the platform charset and then raises each char,
	 * so a decoded 'a' comes out as 'f'.
	 */
	public String decodedString( String encodedString )
		{
		 String decodedString = new String(Base64.base64ToByteArray(encodedString));
		 char [] regInfo =decodedString.toCharArray();
		 int i=0;
		// shift every character of the decoded text by 5
		for(i=0;i<decodedString.length();i++)
			regInfo[i] +=5;
		String registerationInfo =  new String(regInfo);
		return registerationInfo;
		}

    public CSIProductInfo(String regKey)
		{
		init(decodedString(regKey));
		}

   /**
    * Expects newline-separated tokens in a fixed order. Each missing token shows an error and
    * calls System.exit(0), so the return that follows never runs in practice.
    */
   public void init(String regKey)
		{
		CSIMessageBox msgBox =  new CSIMessageBox();
		StringTokenizer st = new StringTokenizer(regKey,"\n");
		if(st.hasMoreTokens())
			{
			String  productKey =  st.nextToken();
			 char [] key = productKey.toCharArray();
            // The fourth char of the product key picks the edition, '5' or '2'; any other value is
            // rejected.
            if ( key[3] == '5' )
				_productName = new String("EAEmail");
            else if ( key[3] == '2')
				_productName = new String("EAPro");
            else
                {
                msgBox.ErrorMessageBox(null,"Key entered is not a valid product key. Enter a valid product key","Invalid Product Key");
                System.exit(0);
                return ;
                }
            if ( _productName.compareTo( "EAEmail" ) == 0 )
		        {
			    emailEdition();
				_mask = VELDANIX_PACKAGE;
				}
            else if ( _productName.compareTo( "EAPro" ) == 0 )
			    proEdition();
			}
		else
			{
			msgBox.ErrorMessageBox(null,"Invalid registeration key. " + _productName + " will exit now. Reinstall veldaNix and enter a valid registeration key","Invalid registeration key");
			System.exit(0);
			return ;
			}

		if(st.hasMoreTokens())
			_registeredUserName =  st.nextToken();
		else
			{	
			msgBox.ErrorMessageBox(null,"Invalid registeration key. " +_productName + " will exit now. Reinstall veldaNix and enter a valid registeration key","Invalid registeration key");
			System.exit(0);
			return ;
			}


		if(st.hasMoreTokens())
			_companyName =  st.nextToken();
		else
			{	
			msgBox.ErrorMessageBox(null,"Invalid registeration key. " +_productName + " will exit now. Reinstall veldaNix and enter a valid registeration key","Invalid registeration key");
			System.exit(0);
			return ;
			}


		if(st.hasMoreTokens())
			_serialNumber =  st.nextToken();	
		else
			{
			msgBox.ErrorMessageBox(null,"Invalid registeration key. " + _productName + " will exit now. Reinstall veldaNix and enter a valid registeration key","Invalid registeration key");
			System.exit(0);
			return ;
			}
		}

	/**
	 * Email and pro editions always get only the assistant bit, whatever mask is passed; other
	 * editions take mask as given.
	 */
	public void seteAssistantPackages(int mask)
		{
		if(isEmailEdition()== true || isProEdition() == true)
			_mask = VELDANIX_PACKAGE;
		else
			_mask = mask;
		}

   	public boolean isMedicalPackage( )
		{
		int value  = _mask&EMEDICAL_PACKAGE;
		if(value>0)
			return true;
		return false;
		}
 	public boolean isAssistantPackage()
		{
		 int value  = _mask&VELDANIX_PACKAGE;
		if(value>0)
			return true;
		return false;
		}

 	public boolean isCollaborationPackage()
		{
		 int value  = _mask&EPROJECTS_PACKAGE;
		if(value>0)
			return true;
		return false;
		}

	/**
	 * True for every edition except the email one.
	 */
	public boolean isAdminPackage()
		{
		if(isEmailEdition() == true)
			return false;
		return true;
		}

	public boolean isRegisterationEdition()
		{
		return _registerationEdition;
		}

    /**
     * Recomputes from _mask on each call: assistant counts 2, medical and collaboration count 1
     * each, so mask 7 gives 4 and mask 1 gives 2.
     */
    public int getNumberOfPackages()
		{
		_numberOfPackages =0;
		if(isMedicalPackage() ==true)
			_numberOfPackages++;
		if(isAssistantPackage() ==true)
			_numberOfPackages+=2;
		if(isCollaborationPackage() ==true)
			_numberOfPackages++;
		return _numberOfPackages;
		}

	/**
	 * Stores the key under RegInfo and saves only when the dialog leaves _registerationKey
	 * non-null; otherwise the properties are left as they were.
	 */
	public void enterRegisterationKey()
	    {
        Properties props = CSIProgramUtil.getProperties(false,null);
		EnterRegisterationKeyDialog dialog =  new EnterRegisterationKeyDialog();	
        dialog.show();
		if(_registerationKey !=null)
			{
				props.put( "RegInfo", _registerationKey);
				CSIProgramUtil.setProperties(false);
			}
		}
}
