/*
 * Describes the running product's edition and registration state as public strings and flags. The
 * constructor sets unregistered-owner defaults, and an edition method then sets the edition,
 * connection kind and flags. The is...Edition queries compare _editionStr, which starts null, so
 * an edition method must run before them. isDemoVersion is true exactly when _versionStr holds the
 * UNREGISTERED form set by an email or home demo method.
 */
package quatara.common;

public class CTProductInfoObject {

	public String _companyName ;
	public String _registeredUserName ;
	public String _serialNumber ;
	public String _versionStr ;
	public String _editionStr ;
	public String _connection;
	public String _port = new String("8030");
	public boolean _keethaApplet = false;
	public boolean _serverClient = false;
	public boolean _adEdition = false;
	public boolean _bothEmailEdition = false;
	public String _adminName = new String("TSSAdmin");
	/**
	 * _versionStr is built from this, and isDemoVersion rebuilds the same UNREGISTERED string from
	 * it, so the two stay in step.
	 */
	private String _version = "NT 7.1.1.0" ;
	public String _productNameStr = "KeethaMail" ;
	protected boolean _registerationEdition = false ;
	
	public CTProductInfoObject()
	{
		_serialNumber = "900-081-234" ;
		// This form starts with "Version ", so isDemoVersion stays false until an unregistered
		// edition method runs.
		_versionStr = "Version " + _version ;
		_companyName =  "Standard Edition";
		_registeredUserName = "Unregistered owner";
	}

	/**
	 * Replaces the company line with the trial length; for example, 30 gives "Evaluation Period 30
	 * days".
	 */
	public void setEvalDays(int evalDays) {
		_companyName = "Evaluation Period " + evalDays + " days" ;
	}
	public void emailAdEdition() {
		_editionStr = new String("Email");
		_connection = new String("local");
		_productNameStr = new String("KeethaMail") ;
		_serverClient = false;
		_bothEmailEdition = true ;
		_adEdition = true ;
		_versionStr = "UNREGISTERED " + _version ;
	}
	
	public void emailEdition() {
		_editionStr = new String("Email");
		_connection = new String("local");
		_serverClient = false;
		_bothEmailEdition = true ;
		_versionStr = "UNREGISTERED " + _version ;
		_productNameStr = new String("KeethaMail") ;
	}

	public boolean isDemoVersion() {
		if(_versionStr.compareTo("UNREGISTERED " + _version) == 0)
			return true ;
		else
			return false ;
	}

	/**
	 * Unlike homeEdition, also marks the version unregistered, which isDemoVersion then detects.
	 */
	public void homeEditionDemo() {
		_editionStr = new String("Home");
		_connection = new String("remote");
		_serverClient = true;
		_versionStr = "UNREGISTERED " + _version ;
	}

	public void homeEdition() {
		_editionStr = new String("Home");
		_connection = new String("remote");
		_serverClient = true;
	}

	/**
	 * Edition methods change only the fields they assign, so proEdition leaves _versionStr and the
	 * email flags as an earlier call left them.
	 */
	public void proEdition() {
		_editionStr = new String("Pro");
		_connection = new String("remote");
		_serverClient = true;
		_keethaApplet = false;
		_productNameStr = new String("KeethaMailPro") ;
	}
	
	public void onlineEdition() {
		_editionStr = new String("Online");
		_connection = new String("remote");
		_productNameStr = new String("veldaNix") ;
		_keethaApplet = true;
		_serverClient = true;
	}
	
	public void onlineMedicalEdition() {
		_editionStr = new String("Online");
		_connection = new String("remote");
		_productNameStr = new String("ScheduleMeDoc") ;
		_keethaApplet = true;
		_serverClient = true;
	}
	
	public String getProductName()
	{
		return _productNameStr ;
	}
	
	public void setProductName(String productName)
	{
		_productNameStr = productName ;
	}
	
	public String CompanyName() {
		return _companyName ;
	}
	
	public String UserName() {
		return _registeredUserName ;
	}

	public String SerialNumber() {
		return _serialNumber ;
	}

	public String Version() {
		return _versionStr ;
	}

	public String getConnection() {
		return _connection;
	}
		
	public boolean isServerClient() {
		return _serverClient;
	}

	public boolean isOnlineEdition() {
		if(_editionStr.compareTo("Online") == 0)
			return true ;
		else
			return false ;
	}

	public boolean isProEdition() {
		if(_editionStr.compareTo("Pro") == 0)
			return true ;
		else
			return false ;
	}
	
	public boolean isHomeEdition() {
		if(_editionStr.compareTo("Home") == 0)
			return true ;
		else
			return false ;
	}
	
	public boolean isAdEmailEdition() {
		return _adEdition ;
	}

	public boolean isEmailEdition() {
		return _bothEmailEdition ;
	}
	
	// The following features are not available
	
	public boolean isPhoneDialer() {
		return false ;
	}

	public boolean isSMSMessaging() {
		return false ;
	}

	public boolean isSIPChat() {
		return false ;
	}

	public boolean isBilling() {
		return false ;
	}

	public boolean isDialer() {
		return false ;
	}


}
