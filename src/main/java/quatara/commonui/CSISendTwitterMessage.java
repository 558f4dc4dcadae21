/*
 * Sends to Twitter through the twitter4j client and files each successful send as a message in the
 * user's Twitter outbox. updateTwitter posts a status update and sendTwitter a direct message to
 * one screen name; both log in with a user name and password. Both return false instead of
 * throwing, printing the failure.
 */
package quatara.commonui;

import java.util.Date;

import twitter4j.DirectMessage;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class CSISendTwitterMessage {

   public static boolean updateTwitter(String user, String password, String message) {
   try {

       // A new client is built on every call, so no login state carries over between sends.
       Twitter twitter = new Twitter(user, password);
       twitter.setSource("by http://www.messenger.example");
       // A null status counts as failure and falls through to false.
       Status status = twitter.updateStatus(message);

       if(status != null){
      	  // save the sent update in the Twitter outbox
       	  CSIPanelFolder twitFolder;
		// Recording is skipped when there is no Twitter outbox; the update still returns true.
		if( (twitFolder = CSIProcess._process._mailbox.getTwitterOutbox()) != null ) {

   	 	 	// The stored recipient is the sender's own name with "@twitter.com" appended.
   	 	 	CSIMessage twitMessage  =  new CSIMessage(
              new Date(), 
              2, 
              101, 
              user, 
              user+"@twitter.com",
              "Twitter Update: "+user , 
              message,
 	 	 	  twitFolder);
 	 	 	 twitMessage.SetSendTextData( true );
			 twitFolder.add( twitMessage, false );
			}

   		return true;
   	   } 
      } catch( Throwable t ) {
			 System.out.println(t);
	  }

	  System.out.println("Unable to update Twitter Message to: "+user);
         
      return false;
   }

   public static boolean sendTwitter(String user, String password, String to, String message) {
   try {
       DirectMessage msg = null;
       Twitter twitter = new Twitter(user, password);
       twitter.setSource("by http://www.messenger.example");

       try {
           // Only a TwitterException is handled here: it shows an error box and returns false at
           // once, skipping the outbox; any other Throwable reaches the outer catch.
           msg = twitter.sendDirectMessage(to, message);
           System.out.println("Direct message successfully sent to " + msg.getRecipientScreenName());
       } catch(TwitterException te) {
    	   
    	   CSIProcess._messageBox.MessageBox( null, "Unable to Send Twitter Message to: "+to+"; "+te.getMessage(), "Error sending Twitter Message" );

           System.out.println("Failed to send message: " + te.getMessage());
           return false;
       }

       if( msg != null){
      	  // save the sent direct message in the Twitter outbox
       	  CSIPanelFolder twitFolder;
		// The outbox copy records the recipient as the screen name plus "@twitter.com".
		if( (twitFolder = CSIProcess._process._mailbox.getTwitterOutbox()) != null ) {

   	 	 	CSIMessage twitMessage  =  new CSIMessage(
              new Date(), 
              2, 
              101, 
              user, 
              to+"@twitter.com",
              "Twitter Direct Message: "+user , 
              message,
 	 	 	  twitFolder);
 	 	 	 twitMessage.SetSendTextData( true );
			 twitFolder.add( twitMessage, false );
			}

   		return true;
   	   } 
      } catch( Throwable t ) {
			 // Any other failure, including one while recording the copy, is printed and ends in
			 // false.
			 System.out.println(t);
	  }

	  System.out.println("Unable to send Twitter Message to: "+user);
         
      return false;
   }  

}
