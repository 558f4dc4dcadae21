/*
 * Subclasses the appointment type with constructors that each pass their arguments to the matching
 * superclass constructor. All but one then set the appointment type to 2. The exception takes a
 * source appointment, a connection and a login name, and keeps whatever type the superclass
 * leaves.
 */
package quatara.eMedical;

import quatara.common.CSIConnectionInterface;
import quatara.common.CSIFile;
import quatara.csiobjects.CSIAppointment;

import java.io.IOException;
import java.util.Date;

public class CSIEMedicalAppointment extends CSIAppointment
{
	
	public CSIEMedicalAppointment(
		String attendees,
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
		String body,
		String patientNumber,
		String patientName,
		String dateOfBirth,
		CSIConnectionInterface connectionInterface,
		String id)
	{
		super(
			attendees,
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
			body,
			patientNumber,
			patientName,
			dateOfBirth,
			connectionInterface,
			id);
		// Set after super, so it overrides the appointmentType argument: a caller passing 3 still
		// ends up with type 2.
		setAppointmentType (2);
	}
	
	public CSIEMedicalAppointment(
		CSIConnectionInterface connectionInterface,
		String user)
	{
		super(connectionInterface, user);
		setAppointmentType (2);		
	}
	
	public CSIEMedicalAppointment(CSIAppointment src,
		CSIConnectionInterface connect, String loginName)
	{
		super(src, connect, loginName);
	}
	
	/**
	 * Copies using the source's own connection and login name, unlike the three-argument copy, and
	 * forces type 2.
	 */
	public CSIEMedicalAppointment(CSIAppointment appointment)
	{
		super (appointment, appointment._connection, appointment._loginName);
		setAppointmentType (2);
	}	

	public CSIEMedicalAppointment(
		CSIFile objFile,
		CSIConnectionInterface connectObj,
		String user) throws IOException
	{
		// If the superclass fails reading objFile, the IOException propagates and no object is
		// created.
		super (objFile, connectObj, user);
		setAppointmentType (2);
	}	

	public CSIEMedicalAppointment(
		CSIConnectionInterface connection,		
		String userName,
		String eMedContents)
	{
		super(connection, userName, eMedContents);
		setAppointmentType (2);
	}	
}
