package widgets.beans;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;

import ds.errmsg.Messages;

/**
 * JPasswordField with a documented maximum data entry length.
 */
public final class LimitedPasswordField extends javax.swing.JPasswordField implements CaretListener {
    private int 	maxLength = 255;
	
	/**
	 * Set the maximum data entry length in this field.
	 */
	 public final void setMaxLength(int maxLen) {
        // previousMax is not read after this.
        int previousMax = maxLength;
		maxLength = maxLen;
		
		// The tooltip shows the new limit, formatted from a message key.
		this.setToolTipText( Messages.format("password.maxlen.tooltip",String.valueOf(maxLength)));
	 }

	/**
     * The event listener list for this password field.
     */
    private javax.swing.event.EventListenerList changeListeners = null;

    /**
	 * Constructor. 
	 */ 
	public LimitedPasswordField() {
		super();		
        addCaretListener( this );
        enableInputMethods(true);
        
    }

	/**
	 * Honor data length limits.
	 */
	@Override
	public final char[] getPassword() {
		char[] contents = super.getPassword();
		// Text beyond maxLength is kept in the field but cut from the returned copy; with a limit
		// of 8 and 10 typed chars, the first 8 come back.
		if( contents.length > maxLength )  {
			char[] returned = new char[ maxLength ];
			for( int i=0;i<returned.length;i++ ) {
				returned[i] = contents[i];
			}
			return returned;
		} else {
			return contents;
		}
	}
    
    /**
     * Allows client objects to register as listeners for 
	 * ChangeEvent objects broadcast from this field.
	 */
	public final synchronized void addChangeListener(javax.swing.event.ChangeListener l) {
        
		// If this is our first change listener, create a new list
		if (changeListeners==null)
			changeListeners = new javax.swing.event.EventListenerList();
            
		changeListeners.add(javax.swing.event.ChangeListener.class, l);
	}
    

    /**
	 * Notify the change listeners of a caret movement.
	 */
    @Override
    public final void caretUpdate(  CaretEvent e) {   
        ChangeEvent ce = null;
        
		if (changeListeners==null) return;
		Object[] listeners = changeListeners.getListenerList(); 
		// Pairs are walked from last to first, sharing one ChangeEvent per caret move.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == javax.swing.event.ChangeListener.class) {
				if (ce==null)
					ce = new javax.swing.event.ChangeEvent(this);
				((javax.swing.event.ChangeListener)listeners[i+1]).stateChanged(ce);
			}
		}
    }
}
