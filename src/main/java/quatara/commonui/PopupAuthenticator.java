/*
 * Gives JavaMail the same stored user name and password each time a session asks for credentials,
 * as a new PasswordAuthentication.
 */
package quatara.commonui;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class PopupAuthenticator extends Authenticator {
	String _userName;
	String _password;
	public PopupAuthenticator(String userName, String password) {
		_userName=userName;
		_password=password;
	}

	public PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(_userName, _password);
	}
}
