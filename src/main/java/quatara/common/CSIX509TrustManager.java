/*
 * Adapts the platform's default X.509 trust manager for the SSL connection. The constructor looks
 * it up once, and each client check, server check or issuer query is passed straight to it, so
 * which certificates are accepted follows the JDK's default trust store.
 */
package quatara.common;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the SSL connection to the Keetha server: checks the certificate
 * chain through the JDK's default trust manager (its trusted CA certificates).
 */
public class CSIX509TrustManager implements X509TrustManager
{
	private X509TrustManager _defaultTrustManager;

	public CSIX509TrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the runtime's default trust store; if several
			// X509 managers come back, the loop keeps the last one.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers())
				if (tm instanceof X509TrustManager)
					_defaultTrustManager = (X509TrustManager) tm;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("No default trust manager: " + e);
		}
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		_defaultTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		_defaultTrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return _defaultTrustManager.getAcceptedIssuers();
	}
}
