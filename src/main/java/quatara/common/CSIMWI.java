package quatara.common;

import quatara.commonui.CSIProcess;

/**
 * This class is used to hold the MWI indicator status for
 * a mailbox service.
 *
*/
public class CSIMWI {
	//
	//  = TRUE => there are unseen messages
	//
	private static boolean _state = false;


	public final static int MAILBOX_NUM_LENGTH    = 64;

	/**
	* This method is used to initialize the MWI indicator state
	*
	* @param newMessages
	*/
	public static void initMWIIndicator(int newMessages) {

		// Sets the cached state without contacting the server, so the next setMWIIndicator only
		// sends a request on a real change.
		if (newMessages > 0)
			_state = true;
		else
			_state = false;
	}



	/**
	 * This method is used to set the MWI indicator
	 *
	 * @param newMessages
	 * @param mailbox
	 */
	public static void setMWIIndicator(int newMessages, String mailbox) {
		boolean state;

		if (newMessages > 0)
			state = true;
		else
			state = false;

		// The server is contacted only when the on/off state differs from the cached one. A change
		// in count alone sends nothing.
		if (state != _state ) {
			CSIConnectionInterface connection = CSIProcess._keethaServerConnection;
			if (connection != null) {
				int sessionId = connection.checkAndSetConnectionInUse(true, null);

				CSIRemoteRequest rpkt = new CSIRemoteRequest(1019, 0,
										null, connection._keethaId);
				try {
					rpkt.writeData(connection, sessionId);

					byte[] byteArray = new byte[MAILBOX_NUM_LENGTH];
					// The mailbox is sent padded to a fixed 64 bytes.
					CSIUtil.convertToBytes(mailbox, byteArray, MAILBOX_NUM_LENGTH);
					connection.write(sessionId, byteArray, 0, MAILBOX_NUM_LENGTH);
					connection.writeInt(sessionId, newMessages);
					// The reply int is read to consume the response. Its value is ignored.
					connection.readInt(sessionId);
				} catch (Exception e) {
					System.err.println("Error setting MWI indicator");
					System.err.println(e);
				}

				// Runs after the catch, so the connection is released even when the request fails.
				connection.releaseConnectionInUse(null);
			}
		}
		// The cache is updated even when there is no connection or the request failed, so
		// repeating the same state will not retry.
		_state = state;
	}
}
