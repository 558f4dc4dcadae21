/*
 * Base class for the client-side objects: each instance carries a numeric type code from the
 * constants below, the connection and login name it was created with, and an optional text body
 * and view window. The is... predicates and getObjectTypeStr read only _objectType, so a
 * subclass's kind is fixed by what it passes to the constructor, as CSINotes passes NOTES_OBJECT.
 * The icon, remove and writeData methods are empty defaults in this class, returning null or doing
 * nothing, and serialization uses the default field layout.
 */
package quatara.common;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * base class for all client-side objects.
 */
public class CSIObject implements Serializable
{
   /**
    * Type codes stored in _objectType: -1 marks an invalid object and 0 is ALL_OBJECT, ahead of
    * the concrete kinds numbered from 1 upward.
    */
   public static final int INVALID_OBJECT = -1;
   public static final int ALL_OBJECT = 0;
   public static final int MESSAGE_OBJECT = 1;
   public static final int EVENT_OBJECT = 2;
   public static final int TASK_OBJECT = 3;
   public static final int APPOINTMENT_OBJECT = 4;
   public static final int NOTES_OBJECT = 5;
   public static final int CONTACT_OBJECT = 6;
   public static final int TRASH_OBJECT = 7;
   public static final int MAIL_SERVER_CONFIG_OBJECT = 8;
   public static final int KEETHA_SYSTEM_CONFIG_OBJECT = 9;
   public static final int FOLDER_OBJECT = 10;
   public static final int USER_OBJECT = 11;
   public static final int PORT_CONFIG_OBJECT = 12;
   public static final int EMAIL_SERVER_CONFIG_OBJECT = 13;
   public static final int TREE_NODENAME_OBJECT = 14;
   public static final int LOG_OBJECT = 15;
   public static final int ALARM_OBJECT = 16;
   public static final int DELETED_OBJECT = 17;
   public static final int COS_OBJECT = 18;
   public static final int CALLPKT_OBJECT = 19;
   public static final int USERID_OBJECT = 20;
   public static final int FAVORITE_OBJECT = 21;
   public static final int GROUP_USER_OBJECT = 22;
   public static final int FORUM_OBJECT = 23;
   public static final int FOLDER_PROPERTIES_OBJECT = 24;
   public static final int PATIENT_OBJECT = 25;
   public static final int BILL_ITEM_OBJECT = 26;
   public static final int VOIP_CALL_ITEM_OBJECT = 27;
   public static final int SURVEY_OBJECT = 28;
   public static final int CSISMSConfig_OBJECT = 29;
   public static final int PHARMACY_REQUEST_OBJECT = 30;
   public static final int PATIENT_INDEX_OBJECT = 31;
   public static final int DATABASE_OBJECT = 32;
   public static final int NEW_PATIENT_OBJECT = 33;
   public static final int PATIENT_APPOINTMENT_OBJECT = 34;
   public static final int PATIENT_PHARMACY_REQUEST_OBJECT = 35;
   public static final int EMR_CODE_OBJECT = 36;
   public static final int EMR_COMPLAINT_OBJECT = 37;
   public static final int EMR_PROCEDURE_OBJECT = 38;
   public static final int PROJECTINFO_OBJECT = 39;
   public static final int DOCUMENT_OBJECT = 40;
   public static final int CLAIM_OBJECT = 41;
   public static final int CLAIM_SEND_QUEUE_ITEM_OBJECT = 42;
   public static final int EMEDICAL_LAB_OBJECT = 43;
   public static final int EMEDICAL_PRESCRIPTION_OBJECT = 44;



   /**
    * Public and never set by this class, so it is null until some caller assigns a window.
    */
   public JFrame _viewWindow = null;

   /**
    * Stored as given and may be null, as with the CSINotes copy constructor that passes no
    * connection.
    */
   public CSIConnectionInterface _connection;
   public String _loginName = null;

   public int _objectType;
   /**
    * Body text shared with subclasses; CSINotes reads and prints it, and its print code expects it
    * to be non-null.
    */
   public String _text = null;

   public CSIObject( int ObjectType, CSIConnectionInterface connection, String loginName)
   {
      _objectType = ObjectType;
      _connection = connection;
      _loginName = loginName;
   }

   public int getObjectType()
   {
      return _objectType;
   }

/**
 * Maps seven of the type codes to a display name. Each check tests a single code, so at most one
 * can match, and every other code, including folders and users, yields "Unknown".
 */
public String getObjectTypeStr()
{
if (isAppointmentObject())  return  "Appointment";
if (isAlarmObject())        return  "Alarm";
if (isMessageObject())      return  "Message";
if (isEventObject())        return  "Event";
if (isNotesObject())        return  "Notes";
if (isContactObject())      return  "Contact";
if (isTaskObject())         return  "Task";
      return  "Unknown";
}

   /**
    * True only for the INVALID_OBJECT code -1.
    */
   public boolean isObjectInvalid()
   {
      if( _objectType == INVALID_OBJECT)
         return true;
      return false;
   }

   public boolean isFolderObject()
   {
      if( _objectType == FOLDER_OBJECT)
         return true;
      return false;
   }

   public boolean isTreeNodeNameObject()
   {
      if( _objectType == TREE_NODENAME_OBJECT)
         return true;
      return false;
   }

   public boolean isAppointmentObject()
   {
      if( _objectType == APPOINTMENT_OBJECT)
          return true;
      return false;
   }

   public boolean isAlarmObject()
   {
      if( _objectType == ALARM_OBJECT)
          return true;
      return false;
   }

   public boolean isLogObject()
   {
      if( _objectType == LOG_OBJECT)
          return true;
      return false;
   }

   public boolean isKeethaSystemObject()
   {
      if( _objectType == KEETHA_SYSTEM_CONFIG_OBJECT)
         return true;
      return false;
   }

   public boolean isMessageObject()
   {
      if( _objectType == MESSAGE_OBJECT)
          return true;
      return false;
   }

   public boolean isForumObject()
   {
      if( _objectType == FORUM_OBJECT)
         return true;
      return false;
   }

   public boolean isUserObject()
   {
      if( _objectType == USER_OBJECT)
          return true;
      return false;
   }

   public boolean isEmailServerObject()
   {
      if( _objectType == EMAIL_SERVER_CONFIG_OBJECT)
          return true;
      return false;
   }

   public boolean isEventObject()
   {
      if( _objectType == EVENT_OBJECT)
          return true;
      return false;
   }

   public boolean isTaskObject()
   {
      if( _objectType == TASK_OBJECT)
          return true;
      return false;
   }

   public boolean isNotesObject()
   {
      if( _objectType == NOTES_OBJECT)
          return true;
      return false;
   }

   public boolean isContactObject()
   {
      if( _objectType == CONTACT_OBJECT)
          return true;
      return false;
   }

   public boolean isPortConfigObject()
   {
      if( _objectType == PORT_CONFIG_OBJECT)
          return true;
      return false;
   }


   /**
    * Returns null here, so a caller must handle the absence of an icon.
    */
   public ImageIcon getSelectedIcon()
   {
      return null;
   }

   public ImageIcon getCollapsedIcon()
   {
      return null;
   }

   /**
    * Does nothing in this class, whatever the move flag.
    */
   public void remove( boolean move)
   {
   }

   /**
    * Writes nothing in this class, so the stream is left unchanged.
    */
   public void writeData( DataOutputStream out) throws IOException
   {
   }

   /**
    * Standard default serialization of the fields, with nothing added.
    */
   private void writeObject( ObjectOutputStream out) throws IOException
   {
      out.defaultWriteObject();
   }

   private void readObject( ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
   }
}
