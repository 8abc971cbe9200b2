package widgets.beans;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document whose edits can be switched on and off.
 */
final class GatedDocument extends PlainDocument {
    /**
     * Starts closed; nothing can be typed or set until setEditable(true).
     */
    private boolean editable = false;  
    private boolean initialized = false;
	private DateField2 owner;
	
    /**
     * Constructor.
     */
    GatedDocument(DateField2 owner) {
        super();
		this.owner = owner;
    }

    /**
     * Set the editability state.
     * @param flag the new editability setting: yes or no.
     */
    public final void setEditable(boolean flag) {
        editable = flag;
   }
   
   
    /**
     * Insert text in this document if it is editable; otherwise
	 * the insertion is ignored.
     */
    @Override
    public final void insertString(int rawoffset, String str, AttributeSet a) throws BadLocationException {
        // When closed, the insert is dropped silently, so setText has no effect either.
        if( editable ) {
            super.insertString(rawoffset, str, a);
		}
    }
    
    /**
     * Delete text from this document if it is editable; otherwise
	 * the removal is ignored.
     */
    @Override
    public final void remove(int offset, int length) throws BadLocationException {
        // When closed, removals are dropped silently as well.
        if( editable ) {
            super.remove(offset, length);
		}
    }

}
