package quatara.commonui;

/**
* Context of any control that must have a specified behavior and has to notice it's parent about it's changes.
*/



public interface ControlContext
	{
// To be used to open the context ( already opened??)
/** Client has to take some action when the open method is called */ 
public void open();
// To be used to close the context ( already closed??)
/** Client has to take some action when the close method is called */ 
public void close();
}

// end of file
