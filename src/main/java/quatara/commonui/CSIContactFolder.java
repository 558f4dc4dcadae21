/*
 * Keeps a folder of contacts sorted by last name, compared without regard to case through
 * CSIUtil.stricmp, and by first name among equal last names. Lookups and inserts narrow the search
 * range by halving it, then switch to a linear scan once few items remain. A matching last name
 * hands off to a helper that finds the run of equal names around the hit. update and add go
 * through the same ordered insert, so each change keeps the order that later searches depend on.
 */
package quatara.commonui;

import quatara.common.CSIContact;
import quatara.common.CSIFolderObject;
import quatara.common.CSIUser;
import quatara.common.CSIUtil;

import java.util.Vector;

import javax.swing.ImageIcon;

public class CSIContactFolder extends CSIAppFolder {

   /**
    * Sentinel for "not found", kept apart from -1, which find uses in best-match mode to mean
    * "sorts before the first contact".
    */
   private final int CONTACT_COULD_NOT_FOUND = -2;
   private CSIView _view = null;

   public CSIContactFolder(CSIProcess process, 
			      ImageIcon  leafIcon,
			      ImageIcon  openIcon,
			      int        id,
			      String     folderName,
			      CSIUser    user,
			      boolean    addDefaultFolders,
			      int        objType) {
      super(true, 
	    objType, 
	    leafIcon, 
	    openIcon, 
	    id, 
	    folderName, 
	    user.getLoginName(), 
	    addDefaultFolders);
   }

   public void setView(CSIView view) {
      _view = view;
   }

   /**
    * Async opens return at once; otherwise objects are loaded and the UI refreshed only while
    * _isLoaded is false.
    */
   public void checkAndLoadObjects(boolean asyncOpen) {
      int  numObjects  = 0;
      int  returnValue = 0;
     
      if (asyncOpen)
	 return;

      if (! _isLoaded) {
	 loadObjects(_connection, _user);
	 updateUI();	 
      }
   }
   
   /**
    * Linear scan that compares the argument with each contact's full name, not its last name,
    * ignoring case; the first match wins and null slots are skipped.
    */
   public CSIContact find(String lastName) {

      for (int i=0; i < getNumberOfObjects(); i++) {
	 CSIContact contact = (CSIContact) getNth(i);
	 if (contact != null) {
	    if (lastName.equalsIgnoreCase(contact.getFullName()))		
	      return contact;		   
	 }
      }
      return null;
   }
   
   /**
    * Returns the index of the first contact with this last name; with bestMatch a miss returns an
    * insertion point instead of -2. Example with Adams, Brown, Clark and key Baker: the first and
    * last checks pass, nth=1 (Brown) is greater so end=1 and nth=0, Adams is less so lastMatch=0,
    * then the short scan stops at Brown and returns 1.
    */
   public int find(String lastName, boolean bestMatch) {
      int start       = (int) 0;
      int lastMatch = (int) 0;
      int end         = getNumberOfObjects() - 1;
      int nth         = (int) ((end ) / 2);
      
      if (getNumberOfObjects() == 0) {
	 return CONTACT_COULD_NOT_FOUND;
      }
      
      // A key below the first contact is reported as -1 in best-match mode, which findPosition
      // maps to 0.
      CSIContact   contact = (CSIContact) getNth(start);
      
      if (contact != null) {
	 int comparison = CSIUtil.stricmp(lastName, contact.getLastName());
	 if (comparison == 0) {
	    return start;
	 }
	 if (comparison < 0) {
	    return (bestMatch?-1:CONTACT_COULD_NOT_FOUND);
	 }
      }
      else {
	 return CONTACT_COULD_NOT_FOUND;
      }
      
      //
      // Check whether the _position of the contact is greater than
      // the last.
      //
      contact = (CSIContact) getNth(end);
      if (contact != null) {
	 if ((CSIUtil.stricmp(lastName, contact.getLastName())) > 0) {
	    return (bestMatch?end+1:CONTACT_COULD_NOT_FOUND);
	 }
      }
      else {
	 return CONTACT_COULD_NOT_FOUND;
      }
   
      // delta is recomputed from the narrowed start and end on each pass, so the loop ends once
      // they meet.
      for (int delta=end-start; delta > 0; delta = end - start) {
	 
	 contact = (CSIContact) getNth(nth);
	 if (contact != null) {
	    if ((CSIUtil.stricmp(lastName, contact.getLastName())) == 0) {
	       // Equal names can sit before nth, so the scan from start returns the earliest one and
	       // falls back to nth.
	       for (int i=start; i <=nth; i++) {
		  contact = (CSIContact) getNth(i);
		  if (contact != null) {
		     if ((CSIUtil.stricmp(lastName, contact.getLastName())) == 0) {
			return i;
		     }
		     else if ((CSIUtil.stricmp(lastName, contact.getLastName())) < 0) {
			break;
		     }
		  }
		  else {
		     return CONTACT_COULD_NOT_FOUND;
		  }
	       }	 
	       return nth;
	    }
	    else if ((CSIUtil.stricmp(lastName, contact.getLastName())) > 0) {
	       //
	       // Contact lies between nth and end
	       //

	       lastMatch = nth;	       
	       // Within five items of end, scan linearly and record the first greater name as the
	       // insertion point; if none is greater, lastMatch stays at nth.
	       if ((end - nth) <= 5) {
		  for (int i=nth+1; i <= end; i++) {
		     contact = (CSIContact) getNth(i);
		     if (contact != null) {
			if ((CSIUtil.stricmp(lastName, contact.getLastName())) == 0) {
			   return i;
			}
			else if ((CSIUtil.stricmp(lastName, contact.getLastName())) < 0) {
			   lastMatch = i;
			   break;
			}
		     }		   
		     else {
			return CONTACT_COULD_NOT_FOUND;
		     }
		  }
		  break;
	       }
	       else {
		  start = nth;
		  nth   = start + (end - start)/2;
	       }
	    }	   
	    else {
	       //
	       // Contact lies between start and nth
	       //
	       if (delta <= 1) {
		  break;
	       }
	       else {
		  end   = nth;
		  nth   = start + (end - start)/2;
	       }
	    }
	 }
	 else {
	    return CONTACT_COULD_NOT_FOUND;
	 }
      }
      
      if (bestMatch)
	 return lastMatch;
      else      
	 return CONTACT_COULD_NOT_FOUND;
   }

   /**
    * Collects every contact from findPosition's index to the end whose last name starts with the
    * same character as categoryType; it stops early only at a null slot.
    */
   private void _getCategoryList(String categoryType, Vector categoryVector) {
      int position = -1;
      
      if ((position = findPosition(categoryType)) < 0)
	 return;

      for (int i = position; i < getNumberOfObjects(); i++) {
	 CSIContact contact = (CSIContact) getNth(i);
	 if (contact == null)
	    return;
	 
	 String lastName = contact.getLastName();	 
	 if (lastName.charAt(0) == categoryType.charAt(0)) {
	    categoryVector.addElement(contact);	    
	 }
      }
   }

   /**
    * Rejects null; appendElement runs first only when viewRefresh is false, then an ordered insert
    * searches the whole range from 0 to the object count.
    */
   public boolean insert(CSIContact contact, boolean viewRefresh) {
      if (contact == null)
	 return false;

      if (! viewRefresh)
	 
	 appendElement(contact, true);

      int start = 0;
      int end = getNumberOfObjects();

      return insert(contact, viewRefresh, start, end);
   }
 
   /**
    * Finds the run of equal last names around nthIndex by scanning backward and forward, then
    * inserts before the first contact whose first name is equal or greater. Example: Smith Ann at
    * 3 and Smith Carl at 4, new Smith Bob lands at 4.
    */
   public boolean insertSameLastName(CSIContact contact, boolean viewRefresh, int nthIndex) {
      int start = 0;
      int end = nthIndex;
      int middle = nthIndex;
      
      //
      // Find the range 'start' to 'end' of the contacts with the same
      // last name
      //
      for (int i=nthIndex; i >= 0; i--) {
	 CSIContact tmp = (CSIContact) getNth(i);
	 if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) != 0) {
	    //
	    // Disconmtinuity
	    //
	    start = i+1;
	    break;
	 }
      }
      
      // If the run reaches the end of the list, the forward scan never breaks and end stays at the
      // count, so insertion can be at the very end.
      end = getNumberOfObjects();
      for (int i=nthIndex; i < getNumberOfObjects(); i++) {
	 CSIContact tmp = (CSIContact) getNth(i);
	 if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) != 0) {
	    //
	    // Disconmtinuity
	    //
	    end = i;
	    break;
	 }
      }	 
      
      //
      // Insert within that range ordered by first name
      //
      for (int i=start; i < end; i++) {
	 CSIContact tmp = (CSIContact) getNth(i);
	 if (CSIUtil.stricmp(contact.getFirstName(), tmp.getFirstName()) == 0) {
	    //
	    // Insert at ith _position
	    //
	    _folderObjectList.insertElementAt(contact, i);	    
	    return true;
	 }
	 else if (CSIUtil.stricmp(contact.getFirstName(), tmp.getFirstName()) < 0) {
	    //
	    // Insert at iTh _position
	    //
	    _folderObjectList.insertElementAt(contact, i);
	    return true;
	 }
      }
      
      //
      // Insert at _position 'end'
      //
      _folderObjectList.insertElementAt(contact, end);
      return true;
   }
   
   /**
    * Recursive ordered insert over the range [start, end). Example with 12 contacts: middle 6; if
    * the key is greater, the range becomes 6..12 with middle 9, then 6..9 or 9..12, and spans
    * below five are scanned linearly.
    */
   public boolean insert(CSIContact contact, boolean viewRefresh, int start, int end) {
      int middle = start + (end - start)/2;
      int newStart = start;
      int newEnd   = end;
      
      if ((end - start) < 5) {
	 // end of 0 only happens on an empty list, so the contact becomes element 0.
	 if (end <= 0) {
	    //
	    // Empty
	    //
	    _folderObjectList.insertElementAt(contact, start);
	    return true;
	 }
	 else {
	    for (int i=start; i < end; i++) {
	       CSIContact tmp = (CSIContact) getNth(i);
	       if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) == 0) {
		  //
		  // Insert at _position 'i'
		  //
		  
		  return insertSameLastName(contact, viewRefresh, i);
	       }
	       else if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) < 0) {
		  //
		  // Insert at _position 'i'
		  //

		  _folderObjectList.insertElementAt(contact, i);
		  return true;
	       }		        
	    }
	    // Greater than every name in the range, so it goes right after it.
	    _folderObjectList.insertElementAt(contact, end);	    
	    return true;
	 }
      }
      else {
	 CSIContact tmp = (CSIContact) getNth(middle);

	 if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) == 0) {
	    //
	    // Insert at _position 'middle'
	    //
	    return insertSameLastName(contact, viewRefresh, middle);
	 }
	 else if (CSIUtil.stricmp(contact.getLastName(), tmp.getLastName()) < 0) {
	    newStart = start;
	    newEnd   = middle;
	 }
	 else {
	    //
	    // (contact > middle)
	    //
	    
	    newStart = middle;
	    newEnd   = end;
	 }
	 
	 return insert(contact,  viewRefresh, newStart, newEnd);
      }
   }

   /**
    * Null returns -2; otherwise the whole list is searched.
    */
   public int findPartialMatch(String lastName, boolean partialMatch) {
      
      if (lastName == null) {
	 return CONTACT_COULD_NOT_FOUND;
      }
      int start = 0;
      int end   = getNumberOfObjects();
      
      return findPartialMatch(lastName, partialMatch, start, end);
   }
   
   /**
    * Walks back from nthIndex to the first index of the run with this last name; returns 0 if the
    * run reaches the start of the list.
    */
   public int findSameLastName(String lastName, boolean viewRefresh, int nthIndex) {      
      int start = 0;
      int end = nthIndex;
      int middle = nthIndex;
      
      //
      // Find the first of the contacts with the same last name
      //
      for (int i=nthIndex; i >= 0; i--) {
	 CSIContact tmp = (CSIContact) getNth(i);
	 if (CSIUtil.stricmp(lastName, tmp.getLastName()) != 0) {
	    //
	    // Disconmtinuity
	    //
	    start = i+1;
	    break;
	 }
      }
      			      
      return start;
   }
   
   /**
    * Same halving as insert, but returns an index: the first contact with an equal last name, else
    * the first greater one, else end. Example with Adams, Brown, Brown, Clark: Brown gives 1, and
    * Baker also gives 1.
    */
   public int findPartialMatch(String lastName, boolean partialMatch, int start, int end) {

      int middle = start + (end - start)/2;
      int newStart = start;
      int newEnd   = end;
      
      if ((end - start) < 5) {
	 // Only an empty list has end 0, giving 0.
	 if (end <= 0) {
	    //
	    // Empty
	    //
	    return start;
	 }
	 else {
	    for (int i=start; i < end; i++) {
	       CSIContact tmp = (CSIContact) getNth(i);
	       if (CSIUtil.stricmp(lastName, tmp.getLastName()) == 0) {
		  return findSameLastName(lastName, partialMatch, i);
	       }
	       else if (CSIUtil.stricmp(lastName, tmp.getLastName()) < 0) {
		  return i;
	       }		        
	    }
	    return end;
	 }
      }
      else {
	 CSIContact tmp = (CSIContact) getNth(middle);

	 if (CSIUtil.stricmp(lastName, tmp.getLastName()) == 0) {
	    return findSameLastName(lastName, partialMatch, middle);
	 }
	 else if (CSIUtil.stricmp(lastName, tmp.getLastName()) < 0) {
	    //
	    // contact < middle
	    //
	    newStart = start;
	    newEnd   = middle;
	 }
	 else {
 	    //
	    // (contact > middle)
	    //
	    
	    newStart = middle;
	    newEnd   = end;
	 }
	 
	 return findPartialMatch(lastName,  partialMatch, newStart, newEnd);
      }
   }


   /**
    * Removing and then reinserting moves an edited contact to its sorted slot if its names
    * changed; viewRefresh is true, so no append happens.
    */
   public boolean update(CSIContact editedContact) {
      
      if (editedContact == null)
	 return false;
      
      _folderObjectList.removeElement(editedContact);
      updateElement(editedContact);
      return insert(editedContact, true);
   }

   /**
    * Maps find's results: an empty list or a miss gives -1, and "before the first" (-1) becomes 0.
    */
   public int findPosition(String contactType) {

      int pos = -1;
      if ( getNumberOfObjects() == 0)
	 return pos;

      if ((pos = find(contactType, true)) == CONTACT_COULD_NOT_FOUND) {
	 return -1;
      }
      
      if (pos == -1)
	 pos = 0;
      return pos;
   }
   
   /**
    * The cast means any object that is not a CSIContact throws ClassCastException.
    */
   public void add(CSIFolderObject fObject) {
      insert((CSIContact) fObject, true);
   }
}
