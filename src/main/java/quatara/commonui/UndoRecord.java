/*
 * A plain holder for an offset and two strings, with no behaviour.
 */
package quatara.commonui;

class UndoRecord 
{
    int offset;
    String origText;
    String newText;
}
