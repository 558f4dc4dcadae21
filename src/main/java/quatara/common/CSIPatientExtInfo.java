/*
 * Holds a patient's extended record as public fields and moves it to and from a fixed-width binary
 * file through CSIFile. The record covers therapist, diagnosis, recall and billing details, two
 * insurance policies, demographics and an emergency contact. readFile and saveFile walk the same
 * 41 text slots and 7 date slots in one fixed order, and each text slot is sized by a MAX_*_LENGTH
 * constant, so the two methods and those constants together define the file layout. Text is copied
 * into a fixed buffer by CSIUtil.convertToBytes on write and trimmed on read, while dates travel
 * as whole seconds. Both methods use the connection and frame held statically in CSIProcess, and
 * the getters and setters only read or replace single fields.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

import java.util.Date;

/**
 * Every field starts non-null: strings are empty (or "0" for the two billing amounts) and dates
 * hold construction time, so saveFile on a fresh instance writes a complete record without using
 * its null-date fallback.
 */
public class CSIPatientExtInfo {
	
	/**
	 * Widths in bytes of each fixed text slot. readFile sizes its buffers and saveFile its writes
	 * from these same constants, so changing one width shifts every later slot and files written
	 * with the old width no longer line up. The text slots add up to 1096 bytes per record: 280
	 * for the leading fields, 296 for each policy, 40 for the two policy copays and 184 for the
	 * demographics and contact.
	 */
	public final int MAX_LOGIN_ID_LENGTH 	= 40;
	public final int MAX_FAMILY_PHYSICIAN_LENGTH = 40;
	public final int MAX_BASE_DIAGNOSIS_LENGTH = 40;
	public final int MAX_REFERRED_BY_LENGTH = 40;
	/**
	 * Balance and copay amounts are held as text in 20-byte slots; nothing in this class parses
	 * them as numbers.
	 */
	public final int MAX_BALANCE_LENGTH = 20;
	public final int MAX_COPAY_LENGTH = 20;
	public final int MAX_RECALL_TYPE_LENGTH = 20;
	public final int MAX_ACCOUNT_TYPE_LENGTH = 20;
	public final int MAX_ALLERGIES_LENGTH = 40;
	public final int MAX_INSURANCE_NAME_LENGTH = 40;
	public final int MAX_INSURANCE_ID_LENGTH = 20;
	public final int MAX_INSURANCE_ADDRESS_LENGTH = 40;
	public final int MAX_INSURANCE_ADDRESS2_LENGTH = 40;
	public final int MAX_INS_STATE_LENGTH = 4;
	public final int MAX_INS_SUBSCRIBER_LENGTH = 40;
	public final int MAX_INS_SUBSCRIBER_PHONE_LENGTH = 20;
	public final int MAX_GROUP_NUMBER_LENGTH = 20;
	public final int MAX_EMPLOYER_LENGTH = 40;
	public final int MAX_INSURANCE_TYPE_LENGTH = 20;
	public final int MAX_RELATIONSHIP_LENGTH = 40;
	public final int MAX_INSURANCE_CITY_LENGTH = 12;
	public final int MAX_SEX_LENGTH = 12;
	public final int MAX_MARRIAGE_LENGTH = 12;
	public final int MAX_SIBLING_LENGTH = 4;
	public final int MAX_RACE_LENGTH = 12;
	public final int MAX_OTHER_LENGTH = 12;
	/**
	 * Widest slot in the record at 100 bytes; it follows the five short demographic slots and
	 * precedes the 20-byte contact phone.
	 */
	public final int MAX_EMERGENCY_CONTACT_LENGTH = 100;
	public final int MAX_PHONE_LENGTH = 20;



	/**
	 * The therapist slot is sized by MAX_LOGIN_ID_LENGTH (40 bytes) in both readFile and saveFile;
	 * no separate therapist width exists.
	 */
	public String _therapist = new String("");
	/**
	 * Date fields default to the moment the object is built. saveFile stores them as whole
	 * seconds, so any millisecond part is lost after a save and reload.
	 */
	public Date _firstSeen = new Date();
	public String _familyPhysician = new String("");
	public String _baseDiagnosis = new String("");
	public Date _dxDate = new Date();
	public String _referedBy = new String("");
	public Date _recallDate = new Date();
	/**
	 * _balance and _copay start as "0", while the per-policy copays below start empty, so a new
	 * record saves these two kinds of amount differently.
	 */
	public String _balance = new String("0");
	public String _copay = new String("0");
	public String _recallType = new String("");
	public String _accountType = new String("");
	public String _allergies = new String("");
	/**
	 * The two policies use identical field sets and slot widths. In the file each policy's slots
	 * are contiguous except the copays, which both come after the second policy's relationship
	 * slot.
	 */
	public String _insurance1Name = new String("");
	public String _insurance1ID = new String("");
	public String _insurance1Address = new String("");
	public String _insurance1City = new String("");
	public String _insurance1State = new String("");
	public String _insurance1Subscriber = new String("");
	public String _insurance1SubscriberPhone = new String("");
	public Date _insurance1ValidFrom = new Date();
	public Date _insurance1ValidUntil = new Date();
	public String _insurance1GroupNumber = new String("");
	public String _insurance1EmployerName = new String("");
	public String _insurance1Type = new String("");
	public String _insurance1RelationShip = new String("");
	public String _insurance1Copay = new String("");

	public String _insurance2Name = new String("");
	public String _insurance2ID = new String("");
	public String _insurance2Address = new String("");
	public String _insurance2City = new String("");
	public String _insurance2State = new String("");
	public String _insurance2Subscriber = new String("");
	public String _insurance2SubscriberPhone = new String("");
	public Date _insurance2ValidFrom = new Date();
	public Date _insurance2ValidUntil = new Date();
	public String _insurance2GroupNumber = new String("");
	public String _insurance2EmployerName = new String("");
	public String _insurance2Type = new String("");
	public String _insurance2RelationShip = new String("");
	public String _insurance2Copay = new String("");
	
	/**
	 * Demographic slots follow both policy copays in the file, in this field order, ending with
	 * the social-security slot.
	 */
	public String _sex = new String("");
	public String _marriage = new String("");
	public String _siblings = new String("");
	public String _race = new String("");
	public String _other = new String("");
	public String _emergencyContact = new String("");
	public String _emergencyContactPhone = new String("");
	/**
	 * Kept in a 12-byte slot that both readFile and saveFile size with MAX_SEX_LENGTH, so the two
	 * uses must change together.
	 */
	public String _socialSecurity = new String("");
	
	
	// Record layout: fixed-width text fields; dates are stored as seconds since the epoch.
	public void readFile(String fileLoaction){
		// Reallocated at each slot's width before every text read, so the buffer starts
		// zero-filled and its length matches that slot exactly.
		byte[] local_arr;
		int errStatus = 1;
		try {
		// Opens patientExtInfo.cfg in "r" mode through the shared connection and frame;
		// fileLoaction is passed alongside the file name.
		CSIFile keethaGuestFile = new CSIFile(5, 1, 1007, "patientExtInfo.cfg", "r", fileLoaction, 4038, CSIProcess._keethaServerConnection, errStatus, CSIProcess._keethaFrame, null);
		if(null != keethaGuestFile && errStatus != -1 ){
		    local_arr = new byte[MAX_LOGIN_ID_LENGTH];
		    keethaGuestFile.read(local_arr);
		    // new String decodes with the platform default charset. trim then strips leading and
		    // trailing characters at or below space, which includes the zero bytes left in unused
		    // positions: a 40-byte slot holding "abc" followed by 37 zeros becomes "abc".
		    _therapist = new String(local_arr);
		    _therapist = _therapist.trim();
		    // The int is widened to long before multiplying. An int multiply would overflow past
		    // 2,147,483 seconds, about 25 days after the epoch; 2,000,000 * 1000 already exceeds
		    // Integer.MAX_VALUE.
		    long time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _firstSeen = new Date(time);
		    
		    local_arr = new byte[MAX_FAMILY_PHYSICIAN_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _familyPhysician = new String(local_arr);
		    _familyPhysician = _familyPhysician.trim();

		    local_arr = new byte[MAX_BASE_DIAGNOSIS_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _baseDiagnosis = new String(local_arr);
		    _baseDiagnosis = _baseDiagnosis.trim();

		    // The diagnosis date sits between the diagnosis text and the referred-by slot, the
		    // same position where saveFile writes it.
		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _dxDate = new Date(time);	

		    local_arr = new byte[MAX_REFERRED_BY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _referedBy = new String(local_arr);
		    _referedBy = _referedBy.trim();

		    // The recall date comes before the balance slot, matching saveFile, even though
		    // _recallType is read several slots later.
		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _recallDate = new Date(time);		    

		    local_arr = new byte[MAX_BALANCE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _balance = new String(local_arr);
		    _balance = _balance.trim();

		    local_arr = new byte[MAX_COPAY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _copay = new String(local_arr);
		    _copay = _copay.trim();

		    local_arr = new byte[MAX_RECALL_TYPE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _recallType = new String(local_arr);
		    _recallType = _recallType.trim();

		    local_arr = new byte[MAX_ACCOUNT_TYPE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _accountType = new String(local_arr);
		    _accountType = _accountType.trim();

		    local_arr = new byte[MAX_ALLERGIES_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _allergies = new String(local_arr);
		    _allergies = _allergies.trim();

		    // The first policy's eleven text slots and two dates begin here; the second policy
		    // repeats the sequence unchanged.
		    local_arr = new byte[MAX_INSURANCE_NAME_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1Name = new String(local_arr);
		    _insurance1Name = _insurance1Name.trim();

		    local_arr = new byte[MAX_INSURANCE_ID_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1ID = new String(local_arr);
		    _insurance1ID = _insurance1ID.trim();

		    local_arr = new byte[MAX_INSURANCE_ADDRESS_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1Address = new String(local_arr);
		    _insurance1Address = _insurance1Address.trim();

		    local_arr = new byte[MAX_INSURANCE_CITY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1City = new String(local_arr);
		    _insurance1City = _insurance1City.trim();

		    local_arr = new byte[MAX_INS_STATE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1State = new String(local_arr);
		    _insurance1State = _insurance1State.trim();

		    local_arr = new byte[MAX_INS_SUBSCRIBER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1Subscriber = new String(local_arr);
		    _insurance1Subscriber = _insurance1Subscriber.trim();

		    local_arr = new byte[MAX_INS_SUBSCRIBER_PHONE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1SubscriberPhone = new String(local_arr);
		    _insurance1SubscriberPhone = _insurance1SubscriberPhone.trim();

		    // Valid-from is read before valid-until, and both sit between the subscriber phone and
		    // the group number.
		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _insurance1ValidFrom = new Date(time);		    

		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _insurance1ValidUntil = new Date(time);
		    
		    local_arr = new byte[MAX_GROUP_NUMBER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1GroupNumber = new String(local_arr);
		    _insurance1GroupNumber = _insurance1GroupNumber.trim();

		    local_arr = new byte[MAX_EMPLOYER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1EmployerName = new String(local_arr);		    
		    _insurance1EmployerName = _insurance1EmployerName.trim();

		    local_arr = new byte[MAX_INSURANCE_TYPE_LENGTH];
		    keethaGuestFile.read(local_arr);		    
		    _insurance1Type = new String(local_arr);		    
		    _insurance1Type = _insurance1Type.trim();

		    local_arr = new byte[MAX_RELATIONSHIP_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1RelationShip = new String(local_arr);		    
		    _insurance1RelationShip = _insurance1RelationShip.trim();

		    // The second policy starts immediately after the first policy's relationship slot,
		    // with the same order and widths.
		    local_arr = new byte[MAX_INSURANCE_NAME_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2Name = new String(local_arr);
		    _insurance2Name = _insurance2Name.trim();

		    local_arr = new byte[MAX_INSURANCE_ID_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2ID = new String(local_arr);
		    _insurance2ID = _insurance2ID.trim();

		    local_arr = new byte[MAX_INSURANCE_ADDRESS_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2Address = new String(local_arr);
		    _insurance2Address = _insurance2Address.trim();

		    local_arr = new byte[MAX_INSURANCE_CITY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2City = new String(local_arr);
		    _insurance2City = _insurance2City.trim();

		    local_arr = new byte[MAX_INS_STATE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2State = new String(local_arr);
		    _insurance2State = _insurance2State.trim();

		    local_arr = new byte[MAX_INS_SUBSCRIBER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2Subscriber = new String(local_arr);
		    _insurance2Subscriber = _insurance2Subscriber.trim();

		    local_arr = new byte[MAX_INS_SUBSCRIBER_PHONE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2SubscriberPhone = new String(local_arr);
		    _insurance2SubscriberPhone = _insurance2SubscriberPhone.trim();

		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;
		    _insurance2ValidFrom = new Date(time);

		    time = (long)keethaGuestFile.readInt();
		    time = time*1000;		    
		    _insurance2ValidUntil = new Date(time);

		    local_arr = new byte[MAX_GROUP_NUMBER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2GroupNumber = new String(local_arr);
		    _insurance2GroupNumber = _insurance2GroupNumber.trim();

		    local_arr = new byte[MAX_EMPLOYER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2EmployerName = new String(local_arr);		    
		    _insurance2EmployerName = _insurance2EmployerName.trim();

		    local_arr = new byte[MAX_INSURANCE_TYPE_LENGTH];
		    keethaGuestFile.read(local_arr);		    
		    _insurance2Type = new String(local_arr);		    
		    _insurance2Type = _insurance2Type.trim();

		    local_arr = new byte[MAX_RELATIONSHIP_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2RelationShip = new String(local_arr);		    
		    _insurance2RelationShip = _insurance2RelationShip.trim();

		    // Both policy copays are read here, after the second policy, rather than inside each
		    // policy block; saveFile writes them at the same point.
		    local_arr = new byte[MAX_COPAY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance1Copay = new String(local_arr);		    
		    _insurance1Copay = _insurance1Copay.trim();

		    local_arr = new byte[MAX_COPAY_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _insurance2Copay = new String(local_arr);		    
		    _insurance2Copay = _insurance2Copay.trim();
		    
		    // Demographic slots, 12, 12, 4, 12 and 12 bytes wide, in the order sex, marriage,
		    // siblings, race, other.
		    local_arr = new byte[MAX_SEX_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _sex = new String(local_arr);		    
		    _sex = _sex.trim();

		    local_arr = new byte[MAX_MARRIAGE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _marriage = new String(local_arr);
		    _marriage = _marriage.trim();		    

		    local_arr = new byte[MAX_SIBLING_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _siblings = new String(local_arr);
		    _siblings = _siblings.trim();

		    local_arr = new byte[MAX_RACE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _race = new String(local_arr);
		    _race = _race.trim();

		    local_arr = new byte[MAX_OTHER_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _other = new String(local_arr);
		    _other = _other.trim();

		    local_arr = new byte[MAX_EMERGENCY_CONTACT_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _emergencyContact = new String(local_arr);
		    _emergencyContact = _emergencyContact.trim();

		    local_arr = new byte[MAX_PHONE_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _emergencyContactPhone = new String(local_arr);
		    _emergencyContactPhone = _emergencyContactPhone.trim();

		    // The social-security text is read with MAX_SEX_LENGTH, 12 bytes, matching the width
		    // saveFile writes.
		    local_arr = new byte[MAX_SEX_LENGTH];
		    keethaGuestFile.read(local_arr);
		    _socialSecurity = new String(local_arr);
		    _socialSecurity = _socialSecurity.trim();

			// Closed after the last slot has been read, with the same frame that was passed when
			// opening.
			keethaGuestFile.close(CSIProcess._keethaFrame);
		}
		}catch(Exception e){
			// Any exception from opening or reading lands here. Fields already read keep their new
			// values and later fields keep whatever they held before, so the object can mix old
			// and new data.
			System.err.println("Error opening color options file");
			System.err.println(e);
		}
	}
	
	public void saveFile(String fileLoaction){
		int errStatus = 1;
		try {			
		// Opens the same file in "rw" mode. The writes below must stay in step with readFile's
		// reads slot for slot, or every later field is read from the wrong offset.
		CSIFile keethaGuestFile = new CSIFile(5, 1, 1007, "patientExtInfo.cfg", "rw", fileLoaction, 4039, CSIProcess._keethaServerConnection, errStatus, CSIProcess._keethaFrame, null);
		
		if(null != keethaGuestFile && errStatus > 0){
			// write is given the slot width explicitly, so each slot's size on disk comes from its
			// constant, not from the string's length.
			byte[] str_arr = new byte[MAX_LOGIN_ID_LENGTH];
			CSIUtil.convertToBytes(_therapist, str_arr, MAX_LOGIN_ID_LENGTH);
			keethaGuestFile.write(str_arr,MAX_LOGIN_ID_LENGTH);
		   
			// A null date falls back to 1000 ms. It is stored as 1 and reads back as one second
			// after the epoch, not as null.
			long lTime = 1000;
		    if(null != _firstSeen){
		    	lTime = _firstSeen.getTime();
		    }
	        // Dividing by 1000 drops milliseconds: 1,700,000,000,123 ms is stored as
	        // 1,700,000,000, and readFile rebuilds 1,700,000,000,000 ms.
	        int iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    str_arr = new byte[MAX_FAMILY_PHYSICIAN_LENGTH];
			CSIUtil.convertToBytes(_familyPhysician, str_arr, MAX_FAMILY_PHYSICIAN_LENGTH);
			keethaGuestFile.write(str_arr,MAX_FAMILY_PHYSICIAN_LENGTH);
		
			str_arr = new byte[MAX_BASE_DIAGNOSIS_LENGTH];
			CSIUtil.convertToBytes(_baseDiagnosis, str_arr, MAX_BASE_DIAGNOSIS_LENGTH);
			keethaGuestFile.write(str_arr,MAX_BASE_DIAGNOSIS_LENGTH);

			// Same null fallback and seconds conversion as for the first-seen date; the pattern
			// repeats for all seven dates.
			lTime = 1000;
		    if(null != _dxDate){
		    	lTime = _dxDate.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    str_arr = new byte[MAX_REFERRED_BY_LENGTH];
			CSIUtil.convertToBytes(_referedBy, str_arr, MAX_REFERRED_BY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_REFERRED_BY_LENGTH);

			lTime = 1000;
		    if(null != _recallDate){
		    	lTime = _recallDate.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    // Balance is written from _balance, which the payment-balance accessors read and
		    // replace.
		    str_arr = new byte[MAX_BALANCE_LENGTH];
			CSIUtil.convertToBytes(_balance, str_arr, MAX_BALANCE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_BALANCE_LENGTH);

		    str_arr = new byte[MAX_COPAY_LENGTH];
			CSIUtil.convertToBytes(_copay, str_arr, MAX_COPAY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_COPAY_LENGTH);

		    str_arr = new byte[MAX_RECALL_TYPE_LENGTH];
			CSIUtil.convertToBytes(_recallType, str_arr, MAX_RECALL_TYPE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_RECALL_TYPE_LENGTH);

		    str_arr = new byte[MAX_ACCOUNT_TYPE_LENGTH];
			CSIUtil.convertToBytes(_accountType, str_arr, MAX_ACCOUNT_TYPE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_ACCOUNT_TYPE_LENGTH);

		    str_arr = new byte[MAX_ALLERGIES_LENGTH];
			CSIUtil.convertToBytes(_allergies, str_arr, MAX_ALLERGIES_LENGTH);
			keethaGuestFile.write(str_arr,MAX_ALLERGIES_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_NAME_LENGTH];
			CSIUtil.convertToBytes(_insurance1Name, str_arr, MAX_INSURANCE_NAME_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_NAME_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_ID_LENGTH];
			CSIUtil.convertToBytes(_insurance1ID, str_arr, MAX_INSURANCE_ID_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_ID_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_ADDRESS_LENGTH];
			CSIUtil.convertToBytes(_insurance1Address, str_arr, MAX_INSURANCE_ADDRESS_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_ADDRESS_LENGTH);

			str_arr = new byte[MAX_INSURANCE_CITY_LENGTH];
			CSIUtil.convertToBytes(_insurance1City, str_arr, MAX_INSURANCE_CITY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_CITY_LENGTH);

		    str_arr = new byte[MAX_INS_STATE_LENGTH];
			CSIUtil.convertToBytes(_insurance1State, str_arr, MAX_INS_STATE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_STATE_LENGTH);

		    str_arr = new byte[MAX_INS_SUBSCRIBER_LENGTH];
			CSIUtil.convertToBytes(_insurance1Subscriber, str_arr, MAX_INS_SUBSCRIBER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_SUBSCRIBER_LENGTH);

		    str_arr = new byte[MAX_INS_SUBSCRIBER_PHONE_LENGTH];
			CSIUtil.convertToBytes(_insurance1SubscriberPhone, str_arr, MAX_INS_SUBSCRIBER_PHONE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_SUBSCRIBER_PHONE_LENGTH);

			// The first policy's dates go after its subscriber phone and before its group number,
			// valid-from first.
			lTime = 1000;
		    if(null != _insurance1ValidFrom){
		    	lTime = _insurance1ValidFrom.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    lTime = 1000;
		    if(null != _insurance1ValidUntil){
		    	lTime = _insurance1ValidUntil.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    str_arr = new byte[MAX_GROUP_NUMBER_LENGTH];
			CSIUtil.convertToBytes(_insurance1GroupNumber, str_arr, MAX_GROUP_NUMBER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_GROUP_NUMBER_LENGTH);

		    str_arr = new byte[MAX_EMPLOYER_LENGTH];
			CSIUtil.convertToBytes(_insurance1EmployerName, str_arr, MAX_EMPLOYER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_EMPLOYER_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_TYPE_LENGTH];
			CSIUtil.convertToBytes(_insurance1Type, str_arr, MAX_INSURANCE_TYPE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_TYPE_LENGTH);

		    str_arr = new byte[MAX_RELATIONSHIP_LENGTH];
			CSIUtil.convertToBytes(_insurance1RelationShip, str_arr, MAX_RELATIONSHIP_LENGTH);
			keethaGuestFile.write(str_arr,MAX_RELATIONSHIP_LENGTH);

		    // The second policy's block mirrors the first in order and widths.
		    str_arr = new byte[MAX_INSURANCE_NAME_LENGTH];
			CSIUtil.convertToBytes(_insurance2Name, str_arr, MAX_INSURANCE_NAME_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_NAME_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_ID_LENGTH];
			CSIUtil.convertToBytes(_insurance2ID, str_arr, MAX_INSURANCE_ID_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_ID_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_ADDRESS_LENGTH];
			CSIUtil.convertToBytes(_insurance2Address, str_arr, MAX_INSURANCE_ADDRESS_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_ADDRESS_LENGTH);

			str_arr = new byte[MAX_INSURANCE_CITY_LENGTH];
			CSIUtil.convertToBytes(_insurance2City, str_arr, MAX_INSURANCE_CITY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_CITY_LENGTH);

		    str_arr = new byte[MAX_INS_STATE_LENGTH];
			CSIUtil.convertToBytes(_insurance2State, str_arr, MAX_INS_STATE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_STATE_LENGTH);

		    str_arr = new byte[MAX_INS_SUBSCRIBER_LENGTH];
			CSIUtil.convertToBytes(_insurance2Subscriber, str_arr, MAX_INS_SUBSCRIBER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_SUBSCRIBER_LENGTH);

		    str_arr = new byte[MAX_INS_SUBSCRIBER_PHONE_LENGTH];
			CSIUtil.convertToBytes(_insurance2SubscriberPhone, str_arr, MAX_INS_SUBSCRIBER_PHONE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INS_SUBSCRIBER_PHONE_LENGTH);

			// The second policy's dates use the same null fallback and the same position as the
			// first policy's.
			lTime = 1000;
		    if(null != _insurance2ValidFrom){
		    	lTime = _insurance2ValidFrom.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    lTime = 1000;
		    if(null != _insurance2ValidUntil){
		    	lTime = _insurance2ValidUntil.getTime();
		    }
	        iTime = (int)(lTime/1000);
		    keethaGuestFile.writeInt(iTime);

		    str_arr = new byte[MAX_GROUP_NUMBER_LENGTH];
			CSIUtil.convertToBytes(_insurance2GroupNumber, str_arr, MAX_GROUP_NUMBER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_GROUP_NUMBER_LENGTH);

		    str_arr = new byte[MAX_EMPLOYER_LENGTH];
			CSIUtil.convertToBytes(_insurance2EmployerName, str_arr, MAX_EMPLOYER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_EMPLOYER_LENGTH);

		    str_arr = new byte[MAX_INSURANCE_TYPE_LENGTH];
			CSIUtil.convertToBytes(_insurance2Type, str_arr, MAX_INSURANCE_TYPE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_INSURANCE_TYPE_LENGTH);

		    str_arr = new byte[MAX_RELATIONSHIP_LENGTH];
			CSIUtil.convertToBytes(_insurance2RelationShip, str_arr, MAX_RELATIONSHIP_LENGTH);
			keethaGuestFile.write(str_arr,MAX_RELATIONSHIP_LENGTH);

		    // Policy copays are written here, after both policy blocks, in policy order, matching
		    // readFile.
		    str_arr = new byte[MAX_COPAY_LENGTH];
			CSIUtil.convertToBytes(_insurance1Copay, str_arr, MAX_COPAY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_COPAY_LENGTH);

		    str_arr = new byte[MAX_COPAY_LENGTH];
			CSIUtil.convertToBytes(_insurance2Copay, str_arr, MAX_COPAY_LENGTH);
			keethaGuestFile.write(str_arr,MAX_COPAY_LENGTH);

			// Demographic and contact slots follow in the order readFile expects them.
			str_arr = new byte[MAX_SEX_LENGTH];
			CSIUtil.convertToBytes(_sex, str_arr, MAX_SEX_LENGTH);
			keethaGuestFile.write(str_arr,MAX_SEX_LENGTH);

		    str_arr = new byte[MAX_MARRIAGE_LENGTH];
			CSIUtil.convertToBytes(_marriage, str_arr, MAX_MARRIAGE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_MARRIAGE_LENGTH);

		    str_arr = new byte[MAX_SIBLING_LENGTH];
			CSIUtil.convertToBytes(_siblings, str_arr, MAX_SIBLING_LENGTH);
			keethaGuestFile.write(str_arr,MAX_SIBLING_LENGTH);

		    str_arr = new byte[MAX_RACE_LENGTH];
			CSIUtil.convertToBytes(_race, str_arr, MAX_RACE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_RACE_LENGTH);

		    str_arr = new byte[MAX_OTHER_LENGTH];
			CSIUtil.convertToBytes(_other, str_arr, MAX_OTHER_LENGTH);
			keethaGuestFile.write(str_arr,MAX_OTHER_LENGTH);

		    str_arr = new byte[MAX_EMERGENCY_CONTACT_LENGTH];
			CSIUtil.convertToBytes(_emergencyContact, str_arr, MAX_EMERGENCY_CONTACT_LENGTH);
			keethaGuestFile.write(str_arr,MAX_EMERGENCY_CONTACT_LENGTH);

		    str_arr = new byte[MAX_PHONE_LENGTH];
			CSIUtil.convertToBytes(_emergencyContactPhone, str_arr, MAX_PHONE_LENGTH);
			keethaGuestFile.write(str_arr,MAX_PHONE_LENGTH);

		    // The social-security slot is written 12 bytes wide with MAX_SEX_LENGTH, matching
		    // readFile.
		    str_arr = new byte[MAX_SEX_LENGTH];
			CSIUtil.convertToBytes(_socialSecurity, str_arr, MAX_SEX_LENGTH);
			keethaGuestFile.write(str_arr,MAX_SEX_LENGTH);

			// Closed after the last slot is written, with the same frame as the open.
			keethaGuestFile.close(CSIProcess._keethaFrame);
		}
		}catch(Exception e){
			// Errors are only printed to standard error and the method returns normally, so
			// callers see no exception either way.
			System.err.println("Error saving patient extended info file");
			System.err.println(e);
		}
	}
	public String getTherapist() {
		return _therapist;
	}

	public void setTherapist(String therapist) {
		this._therapist = therapist;
	}
	
	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this record and what
	 * saveFile writes next.
	 */
	public Date getFirstSeen() {
		return _firstSeen;
	}

	/**
	 * Null is accepted here; saveFile then writes 1 for this slot.
	 */
	public void setFirstSeen(Date firstSeen) {
		this._firstSeen = firstSeen;
	}

	public String getBaseDiagnosis() {
		return _baseDiagnosis;
	}

	public void setBaseDiagnosis(String baseDiagnosis) {
		this._baseDiagnosis = baseDiagnosis;
	}

	/**
	 * Returns the live diagnosis Date; mutating it changes the record.
	 */
	public Date getDxDate() {
		return _dxDate;
	}

	/**
	 * A null diagnosis date is saved as 1 second after the epoch.
	 */
	public void setDxDate(Date dxDate) {
		this._dxDate = dxDate;
	}
	public String getFamilyPhysician() {
		return _familyPhysician;
	}

	public void setFamilyPhysician(String familyPhysician) {
		this._familyPhysician=familyPhysician;
	}

	/**
	 * The getter and setter spell the name differently, but both use _referedBy.
	 */
	public String  getReferedBy() {
		return _referedBy;
	}

	public void setReferredBy(String referredBy) {
		this._referedBy = referredBy;
	}


	/**
	 * The recalled-date accessors read and replace _recallDate, the third date slot in the file.
	 */
	public Date getRecalledDate() {
		return _recallDate;
	}

	/**
	 * Null is accepted and saved through the same 1-second fallback as the other dates.
	 */
	public void setRecalledDate(Date recalledDate) {
		this._recallDate = recalledDate;
	}


	public String getRecallType() {
		return _recallType;
	}

	public void setRecallType(String recallType) {
		this._recallType = recallType;
	}


	public String getAccountType() {
		return _accountType;
	}

	public void setAccountType(String accountType) {
		this._accountType = accountType;
	}

	public String getAllergies() {
		return _allergies;
	}

	public void setAllergies(String allergies) {
		this._allergies = allergies;
	}

	/**
	 * This is the account-level _copay, saved in the slot after the balance, not a policy copay.
	 */
	public String getCopay() {
		return _copay;
	}

	public void setCopay(String copay) {
		this._copay = copay;
	}

	/**
	 * The payment-balance accessors map to _balance, stored in the 20-byte slot right after the
	 * recall date.
	 */
	public String getPaymentBalance() {
		return _balance;
	}

	public void setPaymentBalance(String paymentBalance) {
		this._balance = paymentBalance;
	}

	public String getInsurance1Name() {
		return _insurance1Name;
	}

	public void setInsurance1Name(String insurance1Name) {
		this._insurance1Name = insurance1Name;
	}

	public String getInsurance1ID() {
		return _insurance1ID;
	}

	public void setInsurance1ID(String insurance1ID) {
		this._insurance1ID = insurance1ID;
	}

	public String getInsurance1Address() {
		return _insurance1Address;
	}
	public void setInsurance1Address(String insurance1Address) {
		this._insurance1Address = insurance1Address;
	}
	public String getInsurance1City() {
		return _insurance1City;
	}
	public void setInsurance1City(String insurance1City) {
		this._insurance1City = insurance1City;
	}
	public String getInsurance1State() {
		return _insurance1State;
	}
	public void setInsurance1State(String insurance1State) {
		this._insurance1State = insurance1State;
	}
	public String getInsurance1Subscriber() {
		return _insurance1Subscriber;
	}
	public void setInsurance1Subscriber(String insurance1Subscriber) {
		this._insurance1Subscriber = insurance1Subscriber;
	}
	public String getInsurance1SubscriberPhone() {
		return _insurance1SubscriberPhone;
	}
	public void setInsurance1SubscriberPhone(String insurance1SubscriberPhone) {
		this._insurance1SubscriberPhone = insurance1SubscriberPhone;
	}
	/**
	 * Returns the live Date; changes to it reach the next saveFile.
	 */
	public Date getInsurance1ValidFrom() {
		return _insurance1ValidFrom;
	}
	public void setInsurance1ValidFrom(Date insurance1ValidFrom) {
		this._insurance1ValidFrom = insurance1ValidFrom;
	}
	/**
	 * The valid-until accessors, spelled ValidUntill, read and replace _insurance1ValidUntil.
	 */
	public Date getInsurance1ValidUntill() {
		return _insurance1ValidUntil;
	}
	public void setInsurance1ValidUntill(Date insurance1ValidUntil) {
		this._insurance1ValidUntil = insurance1ValidUntil;
	}
	public String getInsurance1GroupNumber() {
		return _insurance1GroupNumber;
	}
	public void setInsurance1GroupNumber(String insurance1GroupNumber) {
		this._insurance1GroupNumber = insurance1GroupNumber;
	}
	public String getInsurance1EmployerName() {
		return _insurance1EmployerName;
	}
	public void setInsurance1EmployerName(String insurance1EmployerName) {
		this._insurance1EmployerName = insurance1EmployerName;
	}
	public String getInsurance1Type() {
		return _insurance1Type;
	}
	public void setInsurance1Type(String insurance1Type) {
		this._insurance1Type = insurance1Type;
	}
	public String getInsurance1Relationship() {
		return _insurance1RelationShip;
	}
	public void setInsurance1Relationship(String insurance1Relationship) {
		this._insurance1RelationShip = insurance1Relationship;
	}
	/**
	 * This per-policy copay is separate from _copay and starts empty rather than "0".
	 */
	public String getInsurance1Copay() {
		return _insurance1Copay;
	}
	/**
	 * Saved after the second policy's relationship slot, not within the first policy's block.
	 */
	public void setInsurance1Copay(String copay) {
		this._insurance1Copay = copay;
	}
	public String getInsurance2Name() {
		return _insurance2Name;
	}
	public void setInsurance2Name(String insurance2Name) {
		this._insurance2Name = insurance2Name;
	}
	public String getInsurance2ID() {
		return _insurance2ID;
	}
	public void setInsurance2ID(String insurance2ID) {
		this._insurance2ID = insurance2ID;
	}
	public String getInsurance2Address() {
		return _insurance2Address;
	}
	public void setInsurance2Address(String insurance2Address) {
		this._insurance2Address = insurance2Address;
	}
	public String getInsurance2City() {
		return _insurance2City;
	}
	public void setInsurance2City(String insurance2City) {
		this._insurance2City = insurance2City;
	}
	public String getInsurance2State() {
		return _insurance2State;
	}
	public void setInsurance2State(String insurance2State) {
		this._insurance2State = insurance2State;
	}
	public String getInsurance2Subscriber() {
		return _insurance2Subscriber;
	}
	public void setInsurance2Subscriber(String insurance2Subscriber) {
		this._insurance2Subscriber = insurance2Subscriber;
	}
	public String getInsurance2SubscriberPhone() {
		return _insurance2SubscriberPhone;
	}
	public void setInsurance2SubscriberPhone(String insurance2SubscriberPhone) {
		this._insurance2SubscriberPhone = insurance2SubscriberPhone;
	}
	/**
	 * Returns the live Date of the second policy's start.
	 */
	public Date getInsurance2ValidFrom() {
		return _insurance2ValidFrom;
	}
	public void setInsurance2ValidFrom(Date insurance2ValidFrom) {
		this._insurance2ValidFrom = insurance2ValidFrom;
	}
	/**
	 * Spelled ValidUntill like the first policy's accessors; reads _insurance2ValidUntil.
	 */
	public Date getInsurance2ValidUntill() {
		return _insurance2ValidUntil;
	}
	public void setInsurance2ValidUntill(Date insurance2ValidUntil) {
		this._insurance2ValidUntil = insurance2ValidUntil;
	}
	public String getInsurance2GroupNumber() {
		return _insurance2GroupNumber;
	}
	public void setInsurance2GroupNumber(String insurance2GroupNumber) {
		this._insurance2GroupNumber = insurance2GroupNumber;
	}
	public String getInsurance2EmployerName() {
		return _insurance2EmployerName;
	}
	public void setInsurance2EmployerName(String insurance2EmployerName) {
		this._insurance2EmployerName = insurance2EmployerName;
	}
	public String getInsurance2Type() {
		return _insurance2Type;
	}
	public void setInsurance2Type(String insurance2Type) {
		this._insurance2Type = insurance2Type;
	}
	public String getInsurance2Relationship() {
		return _insurance2RelationShip;
	}
	public void setInsurance2Relationship(String insurance2Relationship) {
		this._insurance2RelationShip = insurance2Relationship;
	}
	/**
	 * The second policy copay is saved right after the first policy copay.
	 */
	public String getInsurance2Copay() {
		return _insurance2Copay;
	}
	public void setInsurance2Copay(String copay) {
		this._insurance2Copay = copay;
	}
	public String getSex() {
		return _sex;
	}
	public void setSex(String sex) {
		this._sex = sex;
	}
	public String getMarriage() {
		return _marriage;
	}
	public void setMarriage(String marriage) {
		this._marriage = marriage;
	}
	/**
	 * Siblings is free text in a 4-byte slot.
	 */
	public String getSiblings() {
		return _siblings;
	}
	public void setSiblings(String sibling) {
		this._siblings = sibling;
	}
	public String getRace() {
		return _race;
	}
	public void setRace(String race) {
		this._race = race;
	}
	public String getOther() {
		return _other;
	}
	public void setOther(String other) {
		this._other = other;
	}
	/**
	 * The emergency contact uses the 100-byte slot, the widest in the record.
	 */
	public String getEmergencyContact() {
		return _emergencyContact;
	}
	public void setEmergencyContact(String emergencyContact) {
		this._emergencyContact = emergencyContact;
	}
	/**
	 * The contact phone is stored in a 20-byte slot sized by MAX_PHONE_LENGTH.
	 */
	public String getEmergencyContactPhone() {
		return _emergencyContactPhone;
	}
	public void setEmergencyContactPhone(String emergencyContactPhone) {
		this._emergencyContactPhone= emergencyContactPhone;
	}
	/**
	 * Social-security text, stored in a 12-byte slot.
	 */
	public String getSocialSecurity() {
		return _socialSecurity;
	}
	public void setSocialSecurity(String socialSecurity) {
		this._socialSecurity = socialSecurity;
	}
}
