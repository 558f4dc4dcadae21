/*
 * An appointment subtype whose six constructors pass their arguments straight to the matching
 * CSIAppointment constructor. Five of them then call setAppointmentType(3), so the type that super
 * set is replaced by 3. That type may come from an appointmentType argument, a copied record, a
 * file or a vCard. The copy constructor that takes a connection and login name does not set the
 * type, so its result keeps whatever type the superclass leaves.
 */
package quatara.csiobjects;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIFile;

import java.util.Date;

public class CSIScheduleAppointment extends CSIAppointment
{
   

   public CSIScheduleAppointment( String attendees,                
                                 String subject,                  
                                 String location,                 
                                 Date startTime,                  
                                 Date endTime,                    
                                 int allDayEvent,             
                                 int appointmentType,             
                                 int dayMask,                     
                                 int reminder,                    
                                 int reminderInterval,            
                                 int privateAppt,                 
                                 String text,                     
                                 String patientHomeNumber,        
                                 String patientName,              
                                 String dateOfBirth,CSIConnectionInterface connection,String loginName )
	{
	   super(  attendees,
	           subject,
	           location,
	           startTime,
	           endTime,
	           allDayEvent,
	           appointmentType,
	           dayMask,
	           reminder,
	           reminderInterval,
	           privateAppt,
	           text,
	           patientHomeNumber,
	           patientName,
	           dateOfBirth,connection,loginName);
	   
	   // Replaces the appointmentType argument just passed to super, so that parameter has no
	   // lasting effect here.
	   setAppointmentType( 3 );
	}

	public CSIScheduleAppointment(CSIConnectionInterface connection,String loginName)
	{
	    super(connection,loginName);
	    setAppointmentType( 3 );
	}
	
	public CSIScheduleAppointment(CSIAppointment RHS,CSIConnectionInterface connection,String loginName)
	{
	   // Unlike the other constructors, this one sets no type, so the copy can keep a type other
	   // than 3.
	   super(RHS,connection,loginName);
	}

	public CSIScheduleAppointment( CSIAppointment RHS )
	{
		// Reads RHS's connection and login name while evaluating the super arguments, so RHS must
		// not be null.
		super( RHS,RHS._connection,RHS._loginName );
		setAppointmentType( 3 );
	}
	public CSIScheduleAppointment(CSIFile appointmentFile,CSIConnectionInterface connection,String loginName) throws java.io.IOException
	{
	  // Any type the superclass reads from the file is replaced by 3 afterwards.
	  super(appointmentFile,connection,loginName);
	  setAppointmentType( 3 );
	}
	public CSIScheduleAppointment(CSIConnectionInterface connection,String loginName,String vCard)
	{
	  super(connection,loginName,vCard);
	  setAppointmentType( 3 );
	}
    

}
