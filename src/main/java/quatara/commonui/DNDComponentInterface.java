package quatara.commonui;

/**
 * 
 * All the UI components that needs drag and drop functionality must implement this interface.
 * 
 */
public interface DNDComponentInterface {
	/**
	 * Implementers receive the dropped object here.
	 */
	public void addElement( Object ob );
	public void removeElement();
}
