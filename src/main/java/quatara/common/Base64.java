package quatara.common;

/**
 * Base64 decoding of the registration key.
 */
public class Base64
{
	/**
	 * Uses the basic decoder: characters outside the Base64 alphabet, line breaks included, throw
	 * IllegalArgumentException.
	 */
	public static byte[] base64ToByteArray(String s)
	{
		return java.util.Base64.getDecoder().decode(s);
	}
}
