package ds.export.excel.elem;

/**
 * This is the superclass of all classes defining the elements required to
 * export files to Microsoft Excel.
 * 
 */
public abstract class CellElement {
    

    /**
     * Creates a new element.
     * 
     * @param tag
     *  <code>int</code> element type value; not stored
     */
    public CellElement(int tag) {}

}
