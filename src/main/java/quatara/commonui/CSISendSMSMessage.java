/*
 * Sends one SMS by posting a form to an HTTP gateway and, on success, files a copy in the user's
 * SMS outbox. The gateway address is read once, when the class loads, from the
 * veldaNix.smsGatewayURL system property, with a built-in default when the property is unset.
 */
package quatara.commonui;

import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class CSISendSMSMessage {
   private static final String BASE_URL = System.getProperty("veldaNix.smsGatewayURL", "https://api.clickatell.com/http/sendmsg");

   /**
    * Sends SMS to the phone number specified
    *
    * @return true if SMS was sent successfully.
    */
   public static boolean SendSMS(String user, String password, String appId, String to, String from, String message) {
  
   	HttpClient client = null;
   	
       try
       {
		
   		  String url = BASE_URL;
          client = new HttpClient();   // Grab a real simple post method.
          PostMethod method = new PostMethod(url);
          method.setFollowRedirects(true);
          method.addParameter(new NameValuePair("user", user));
          method.addParameter(new NameValuePair("password", password));
          method.addParameter(new NameValuePair("api_id", appId));
          method.addParameter(new NameValuePair("to", to));
          method.addParameter(new NameValuePair("from", from));
          method.addParameter(new NameValuePair("text", message));
          
	      try {
	          // Success needs a 2xx status and a body that, after trimming, does not start with
	          // ERR: a 200 reply reading "ERR: 105" returns false, as does any 500 reply.
	          int status = client.executeMethod(method);
 	          String responseText = method.getResponseBodyAsString();
	          if(status >= 200 && status < 300 && responseText != null && !responseText.trim().startsWith("ERR")){
	          	  System.out.println( responseText);
	          	  // save Sent SMS Message in mailbox
             CSIPanelFolder smsFolder;
             // The copy is stored only when the mailbox has an SMS outbox; without one the send
             // still counts as successful.
             if((smsFolder = CSIProcess._process._mailbox.getSMSOutbox())!= null)
             {
               	CSIMessage message1  =  new CSIMessage(new Date(), 2, 101, from, to,
           	 								  "SMS to: "+to , message, smsFolder);
             	message1.SetSendTextData( true );
				smsFolder.add( message1, false );
             }					

   				// The finally block still releases the connection before this value reaches the
   				// caller.
   				return true;
	          }
	      } catch(Exception e) {
	          // Network and protocol errors are printed and fall through to return false.
	          e.printStackTrace();
	      } finally {
	        //Close connection
	        method.releaseConnection();
	      }
	  } catch( Throwable t ) {
			 System.out.println(t);
	 }

	  System.out.println("Unable to send SMS Message to: "+to);
         
       // Reached for a non-2xx status, an ERR reply or any exception.
       return false;
   }  

}
